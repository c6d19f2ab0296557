/*
 * Shows a simple menu screen whose buttons go back, open an email chooser, the rate dialog, a
 * share chooser or the policy link, with the subclass supplying the layout, email and policy link.
 */
package com.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;

import com.android.dialog.RateDialog;
import com.bosticdev.yellowtiger.R;

public abstract class LibMenuActivity extends LibBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from the subclass, and it must contain every view id looked up in
        // initView.
        setContentView(getLayoutId());
        initView();
    }

    private void initView() {
        // Each of these ids must exist in the subclass layout, since the listeners are set without
        // null checks.
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());

        findViewById(R.id.menu_contact).setOnClickListener(v -> sendEmail(getEmail()));
        findViewById(R.id.menu_rate).setOnClickListener(v -> rate());
        findViewById(R.id.menu_share).setOnClickListener(v -> share());
        findViewById(R.id.menu_policy).setOnClickListener(v -> startPolicyView());
    }

    private void startPolicyView() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPolicyLink())));
    }

    private void sendEmail(String email) {
        Intent myIntent = new Intent(
                android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getAppName());
        startActivity(Intent.createChooser(myIntent, "Send email..."));
    }

    private void share() {
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share URL")
                .setText("https://play.google.com/store/apps/details?id=" + getPackageName())
                .startChooser();
    }

    private void rate() {
        RateDialog.showWithoutCount(this);
    }

    @Override
    public void onStop() {
        // Sets the exit animation for this menu screen.
        overridePendingTransition(R.anim.left_out, R.anim.stay);

        super.onStop();
    }

    public abstract int getLayoutId();

    public abstract String getEmail();

    public abstract String getPolicyLink();
}
