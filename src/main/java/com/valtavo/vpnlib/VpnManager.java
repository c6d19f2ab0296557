package com.valtavo.vpnlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.valtavo.tiger.Prefrences;

import de.blinkt.openvpn.core.OpenVPNThread;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts and stops the VPN engine and posts its state changes as events while a screen is
 * resumed: ConnectingEvent, ConnectEvent(true, false), ConnectEventFail, and on the end of a
 * connection ConnectEvent(false, false) with its traffic.
 */
public class VpnManager implements OpenVPNThread.StateListener {
    private static VpnManager instance;
    private OpenVPNThread.State lastState;

    public static synchronized VpnManager getInstance() {
        if (instance == null) {
            instance = new VpnManager();
        }
        return instance;
    }

    /**
     * True once the user has allowed this app's VPN.
     */
    public boolean checkVpnAvailable(Context context) {
        return VpnService.prepare(context) == null;
    }

    /**
     * Asks for the VPN permission; the answer comes back with request code 70.
     */
    public void startRequestActivity(Activity activity) {
        Intent intent = VpnService.prepare(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, 70);
        }
    }

    public void startVpn(Activity activity, String configDatas) {
        OpenVPNThread.start(Prefrences.decodeBase64(configDatas));
    }

    public void stopVpn(Context context) {
        OpenVPNThread.stop();
    }

    public boolean isConnected() {
        return OpenVPNThread.getState() == OpenVPNThread.State.CONNECTED;
    }

    public boolean isConnecting() {
        return OpenVPNThread.getState() == OpenVPNThread.State.CONNECTING;
    }

    public void onResume(Activity activity) {
        lastState = OpenVPNThread.getState();
        OpenVPNThread.setStateListener(this);
    }

    public void onPause(Activity activity) {
        OpenVPNThread.setStateListener(null);
    }

    @Override
    public void updateState(OpenVPNThread.State state, boolean failed, long in, long out) {
        OpenVPNThread.State previous = lastState;
        lastState = state;
        if (failed) {
            EventBus.getDefault().post(new ConnectEventFail());
        } else if (state == OpenVPNThread.State.CONNECTING) {
            EventBus.getDefault().post(new ConnectingEvent());
        } else if (state == OpenVPNThread.State.CONNECTED) {
            EventBus.getDefault().post(new ConnectEvent(true, false));
        } else if (previous == OpenVPNThread.State.CONNECTED) {
            ConnectEvent event = new ConnectEvent(false, false);
            event.in = in / 1024 + "KB";
            event.out = out / 1024 + "KB";
            EventBus.getDefault().post(event);
        }
    }
}
