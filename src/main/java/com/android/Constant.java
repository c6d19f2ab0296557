/*
 * Shared string keys and a two-day timeout used across the library.
 */
package com.android;

/**
 * The library constants.
 */
public class Constant {
    // Country
    public static final String PRE_COUNTRY = "current_country2";

    // Connect status
    public static final String KEY_TIME_VPN_START = "timeStartVpn";


    public static final String DATA_LOCATION = "a";

    /**
     * The product 172,800,000 is computed as an int and fits, then widens to long milliseconds.
     */
    public static final long CONNECTION_TIMEOUT = 2 * 24 * 60 * 60 * 1000; // 2 days
}
