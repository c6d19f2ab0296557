package com.android.utils;

public class FirebaseHelper {
    /**
     * Analytics events are logged only while this is on.
     */
    public static boolean doTracking = true;
}
