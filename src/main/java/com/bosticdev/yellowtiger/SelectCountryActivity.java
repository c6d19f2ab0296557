/*
 * Uses the library's country list screen as it is, under this app's package.
 */
package com.bosticdev.yellowtiger;

import com.android.activity.LibSelectCountryActivity;

public class SelectCountryActivity extends LibSelectCountryActivity {
}
