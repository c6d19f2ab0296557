/*
 * Binds the library's disconnect screen to this app's layout and app name, both read from its
 * resources.
 */
package com.bosticdev.yellowtiger;

import com.android.activity.LibDisconnectActivity;

public class DisconnectActivity extends LibDisconnectActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_disconnect;
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }
}
