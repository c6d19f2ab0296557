package com.valtavo.vpnlib;

/**
 * The VPN is setting up a connection.
 */
public class ConnectingEvent {
}
