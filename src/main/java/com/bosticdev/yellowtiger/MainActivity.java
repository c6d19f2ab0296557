/*
 * Configures the library's main screen for this app: its layout, the screen classes it opens for
 * country choice and for the disconnect report, and the server, contact email, policy link and app
 * name read from string resources.
 */
package com.bosticdev.yellowtiger;

import android.content.Intent;

import com.android.activity.LibDisconnectActivity;
import com.android.activity.LibMainActivity;
import com.android.activity.LibSelectCountryActivity;
import com.android.dialog.ChangeDialog;
import com.android.dialog.X10Dialog;

public class MainActivity extends LibMainActivity {

    @Override
    public void onOpen() {
        // Each click builds a fresh dialog or starts the menu screen; the layout must hold all
        // three ids, or findViewById returns null and onOpen throws.
        findViewById(R.id.main_change).setOnClickListener(v -> new ChangeDialog().show(this));
        findViewById(R.id.main_x10).setOnClickListener(v -> new X10Dialog().show(this));
        findViewById(R.id.main_menu).setOnClickListener(v -> startActivity(new Intent(this, MenuActivity.class)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_activity_main;
    }

    @Override
    public Class<? extends LibSelectCountryActivity> getSelectCountryClass() {
        return SelectCountryActivity.class;
    }

    @Override
    public Class<? extends LibDisconnectActivity> getDisconnectClass() {
        return DisconnectActivity.class;
    }

    @Override
    public String getServer() {
        return getString(R.string.server);
    }

    @Override
    public String getEmail() {
        return getString(R.string.contact_email);
    }

    @Override
    public String getPolicyLink() {
        return getString(R.string.policy_link);
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }
}
