/*
 * Drives the main screen's connect flow with Robolectric against the server replacement:
 * permission request and grant, connect and disconnect with the report screen, cancel while
 * connecting, failover to the next config, and the timeout work. Tests click views, advance the
 * main looper with idle, and read VpnManager state, views, toasts, started intents and the unique
 * "timeout" work.
 */
package com.bosticdev.yellowtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.valtavo.ConfigHandler;
import com.valtavo.server.model.Configs;
import com.valtavo.tiger.Prefrences;
import com.valtavo.vpnlib.VpnManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

public class ConnectTest extends AppTestBase {

    /**
     * Resource id the ImageView's drawable was created from, so the button's icon can be compared
     * with drawable ids.
     */
    private static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Throws when no work was ever enqueued under the unique name "timeout".
     */
    private static WorkInfo.State timeoutWork() throws Exception {
        return WorkManager.getInstance().getWorkInfosForUniqueWork("timeout").get().get(0).getState();
    }

    @Test
    public void tapBeforeSyncSaysDataIsSyncing() throws Exception {
        // With the server stopped, every request of the launch fails and stores nothing, so the
        // tap finds no synced data.
        server.stop();
        MainActivity activity = launch();
        activity.findViewById(R.id.main_connect).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Data is syncing"));
    }

    @Test
    public void tapWithoutPermissionAsksForItAndConnectsAfterTheGrant() throws Exception {
        MainActivity activity = launch();
        // No prepare result has been set, so the click starts the permission request rather than
        // connecting.
        activity.findViewById(R.id.tv_status).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertFalse(VpnManager.getInstance().isConnecting());

        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // Replays the pause and resume that a real return from the permission screen brings.
        controller.pause().resume();
        assertTrue(VpnManager.getInstance().isConnecting());
        idle(1000);
        assertTrue(VpnManager.getInstance().isConnected());
    }

    @Test
    public void connectThenDisconnectOpensTheReport() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = launch();
        activity.findViewById(R.id.main_connect).performClick();
        assertTrue(VpnManager.getInstance().isConnecting());
        // The timeout work is enqueued at the connect; CANCELLED after the disconnect shows it is
        // dropped before it runs.
        assertEquals(WorkInfo.State.ENQUEUED, timeoutWork());
        idle(1000);
        assertTrue(VpnManager.getInstance().isConnected());
        assertEquals(R.drawable.btn_dis_connect, imageOf(activity, R.id.main_connect));
        assertEquals(1000, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        // Event names end in the country code of the config in use, US in the server data.
        assertTrue(tracked("connected_US"));

        activity.findViewById(R.id.main_btnConnect).performClick();
        assertFalse(VpnManager.getInstance().isConnected());
        assertEquals(R.drawable.btn_connect, imageOf(activity, R.id.main_connect));
        assertEquals(WorkInfo.State.CANCELLED, timeoutWork());
        assertTrue(tracked("disconnect_US"));

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisconnectActivity.class.getName(), report.getComponent().getClassName());
        // The report screen is built from the intent the main screen started, as the system would.
        DisconnectActivity screen = Robolectric.buildActivity(DisconnectActivity.class, report).setup().get();
        assertEquals("United States", ((TextView) screen.findViewById(R.id.disconnect_tvCountry)).getText().toString());
        assertEquals("0KB", ((TextView) screen.findViewById(R.id.disconnect_upload)).getText().toString());
        // Only the seconds field is left open, since the time between connect and disconnect
        // varies.
        assertTrue(((TextView) screen.findViewById(R.id.disconnect_duration)).getText().toString().matches("00 : 00 : \\d\\d"));
    }

    @Test
    public void tapWhileConnectingCancelsWithoutAReport() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = launch();
        // The config in use before the clicks; the cancel must leave it last in the list.
        String first = ConfigHandler.getConfig().getConfigDatas();
        activity.findViewById(R.id.main_connect).performClick();
        // The second tap comes while still connecting and cancels the attempt.
        activity.findViewById(R.id.main_connect).performClick();
        idle(1000);
        assertFalse(VpnManager.getInstance().isConnecting() || VpnManager.getInstance().isConnected());
        // No progress timer is left running after the cancel.
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(WorkInfo.State.CANCELLED, timeoutWork());
        // A cancelled config is kept, at the end of the list.
        Configs configs = Prefrences.getConfigs();
        assertEquals(first, configs.getConfig().get(configs.getConfig().size() - 1).getConfigDatas());
    }

    @Test
    public void failingConfigMovesToTheNextConfig() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // "ZGV2IHR1bgo=" has no remote line, "cmVtb3RlIGEgMQo=" is "remote a 1".
        Prefrences.setConfigs(new Gson().fromJson("{config:[{countryShort:'US',configDatas:'ZGV2IHR1bgo='},"
                + "{countryShort:'US',configDatas:'cmVtb3RlIGEgMQo='}]}", Configs.class), "AUTO");
        // Stored under "AUTO", the country key ConfigHandler uses when none is picked, so
        // ConfigHandler finds these two configs.
        MainActivity activity = launch();
        activity.findViewById(R.id.main_connect).performClick();
        idle(1000);
        assertFalse(VpnManager.getInstance().isConnecting() || VpnManager.getInstance().isConnected());
        assertTrue(tracked("connect_fail_US"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());

        // The failed first config was dropped, so this tap uses the next one.
        activity.findViewById(R.id.main_connect).performClick();
        idle(1000);
        assertTrue(VpnManager.getInstance().isConnected());
    }

    @Test
    public void timeoutWorkStopsTheVpn() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = launch();
        activity.findViewById(R.id.main_connect).performClick();
        idle(1000);
        // The first idle completes the connect; this one stops 2000 ms short of the point where
        // the test expects the timeout, so the VPN must still be up.
        idle(172_803_000L - 2000);
        assertTrue(VpnManager.getInstance().isConnected());
        idle(2000);
        assertFalse(VpnManager.getInstance().isConnected());
        assertEquals(DisconnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
