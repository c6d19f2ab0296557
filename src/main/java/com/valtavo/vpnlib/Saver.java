/*
 * Keeps long and int values in the private "saver" preferences file, one key per value; writes and
 * clears are applied in the background, while reads see them at once.
 */
package com.valtavo.vpnlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across starts: connect times and the rate counter.
 */
public class Saver {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("saver", Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void write(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns the default when the key is absent; a key stored as an int throws ClassCastException
     * here.
     */
    public static long readLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static int readInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void clear(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
