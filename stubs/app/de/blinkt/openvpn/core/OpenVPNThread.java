// Stand-in for the OpenVPN engine, which can't be had here: no tunnel is opened and no traffic
// flows. A config with a "remote" line goes CONNECTING -> CONNECTED after a short handshake; one
// without goes CONNECTING -> NOPROCESS as a failure. stop() disconnects.
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class OpenVPNThread {
    public enum State { NOPROCESS, CONNECTING, CONNECTED }

    public interface StateListener {
        void updateState(State state, boolean failed, long in, long out);
    }

    private static final long HANDSHAKE_MS = 1000;
    private static final Pattern REMOTE = Pattern.compile("^\\s*remote\\s", Pattern.MULTILINE);

    private static volatile State state = State.NOPROCESS;
    private static StateListener listener;
    private static Handler handler;

    /**
     * The engine's one-time setup; the stand-in has nothing to set up.
     */
    public static void configAll() {
    }

    /**
     * The option string of a value: its Base64 encoding.
     */
    public static String getOptions(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static void setStateListener(StateListener stateListener) {
        listener = stateListener;
    }

    public static State getState() {
        return state;
    }

    public static synchronized void start(String config) {
        stop();
        boolean reachable = REMOTE.matcher(config).find();
        setState(State.CONNECTING, false);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> setState(reachable ? State.CONNECTED : State.NOPROCESS, !reachable), HANDSHAKE_MS);
    }

    public static synchronized void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (state != State.NOPROCESS) {
            setState(State.NOPROCESS, false);
        }
    }

    private static void setState(State newState, boolean failed) {
        state = newState;
        StateListener current = listener;
        if (current != null) {
            current.updateState(newState, failed, 0, 0);
        }
    }
}
