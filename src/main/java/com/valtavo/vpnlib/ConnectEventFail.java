package com.valtavo.vpnlib;

/**
 * A connection attempt failed.
 */
public class ConnectEventFail {
}
