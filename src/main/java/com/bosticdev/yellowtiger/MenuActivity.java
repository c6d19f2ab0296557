/*
 * Supplies the library's menu screen with this app's layout, contact email, policy link and app
 * name, each read from its resources.
 */
package com.bosticdev.yellowtiger;

import com.android.activity.LibMenuActivity;

public class MenuActivity extends LibMenuActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_menu;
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
