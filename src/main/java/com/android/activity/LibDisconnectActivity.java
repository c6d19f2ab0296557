/*
 * Shows a disconnect report screen built from intent extras. onCreate wraps a layout supplied by
 * the subclass inside a shared shell, colours the toolbar from named theme colours, and fills the
 * country, traffic and duration views. Each view is looked up by id and skipped when the subclass
 * layout lacks it, so layouts may omit any of them. The toolbar up button and the back key both
 * close the screen with the same stay/right_out transition.
 */
package com.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.android.dialog.RateDialog;
import com.android.utils.ResourceHelper;
import com.bosticdev.yellowtiger.R;
import com.bumptech.glide.Glide;

public abstract class LibDisconnectActivity extends LibBaseActivity {
    TextView tvCountry;
    ImageView ivCountry;
    TextView tvUp;
    TextView tvDown;
    TextView tvDuration;
    View close;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_disconnect);

        FrameLayout container = findViewById(R.id.container);
        // Inflated without a parent, so the root's layout_ attributes from the XML are ignored and
        // addView gives it the container's default params.
        View content = getLayoutInflater().inflate(getLayoutId(), null);
        container.addView(content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection deprecation
        getSupportActionBar().setTitle(Html.fromHtml("<font color='" + ResourceHelper.getColor(getApplicationContext(), "ActionBarTextColor", 0) + "'>Disconnected Report</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ResourceHelper.getColor(getApplicationContext(), "ActionBarColor", 0)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.menu_back);
        // Tints the back arrow with the same colour as the title text; SRC_ATOP keeps the arrow's
        // shape and replaces its colour.
        upArrow.setColorFilter(ResourceHelper.getColor(getApplicationContext(), "ActionBarTextColor", 0), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        Intent i = getIntent();
        String country = i.getExtras().getString("country_name", "");
        String image = i.getExtras().getString("image", "");
        // Defaults fill in when a key is absent, for example a missing "uploaded" extra shows
        // "0KB".
        String uploaded = i.getExtras().getString("uploaded", "0KB");
        String downloaded = i.getExtras().getString("downloaded", "0KB");
        String duration = i.getExtras().getString("duration", "00:00:00");
        // These ids are searched in the whole view tree, including the inflated subclass content,
        // which is why each result is null-checked below.
        tvCountry = findViewById(R.id.disconnect_tvCountry);
        ivCountry = findViewById(R.id.disconnect_ivCountry);
        tvUp = findViewById(R.id.disconnect_upload);
        tvDown = findViewById(R.id.disconnect_download);
        tvDuration = findViewById(R.id.disconnect_duration);
        close = findViewById(R.id.disconnect_close);

        if (tvCountry != null) {
            tvCountry.setText(country);
        }
        // An empty image URL skips Glide, so the view keeps whatever image the layout gives it.
        if (ivCountry != null && image != null && image.length() > 0) {
            Glide.with(getApplicationContext()).load(image).into(ivCountry);
        }
        if (tvUp != null) {
            tvUp.setText(uploaded);
        }
        if (tvDown != null) {
            tvDown.setText(downloaded);
        }
        if (tvDuration != null) {
            tvDuration.setText(duration);
        }
        if (close != null) {
            // Goes through onBackPressed rather than finish so the exit animation below is
            // applied.
            close.setOnClickListener(v -> {
                onBackPressed();
            });
        }

        // Runs at the end of every onCreate, so it also runs when the activity is recreated.
        RateDialog.show(LibDisconnectActivity.this);
    }

    /**
     * Layout resource inflated into the shell's container; it may hold any of the disconnect_ ids.
     */
    public abstract int getLayoutId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the activity finishes so it replaces the default exit animation: the screen
        // beneath stays still while this one slides out to the right.
        overridePendingTransition(R.anim.stay, R.anim.right_out);
    }
}
