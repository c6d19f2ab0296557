package com.valtavo.vpnlib;

/**
 * The VPN is connected or not. onResume marks a state replayed on resume rather than a change.
 * in and out carry the traffic of a connection that ended.
 */
public class ConnectEvent {
    public boolean isConnect;
    public boolean onResume;
    public String in;
    public String out;

    public ConnectEvent(boolean isConnect, boolean onResume) {
        this.isConnect = isConnect;
        this.onResume = onResume;
    }
}
