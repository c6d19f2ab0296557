/*
 * Robolectric checks of the main screen's dialogs and the screens they lead to. They cover the
 * change-server dialog's attention text as the stub VPN connects, and the server change by
 * rewarded video, both with an ad and with none. They also cover the rating dialog and its saved
 * "rate_count", the rating prompt on the disconnect report, and the contact, share and policy
 * intents from both the drawer and the menu screen. The helpers act on whichever dialog was shown
 * last and read started intents in the order they were started. The tests share state through
 * Saver's "rate_count" and ConfigHandler's current config.
 */
package com.bosticdev.yellowtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.valtavo.App;
import com.valtavo.ConfigHandler;
import com.valtavo.tiger.Prefrences;
import com.valtavo.tiger.VideoController;
import com.valtavo.vpnlib.Saver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import java.util.function.IntConsumer;

public class DialogsTest extends AppTestBase {

    /**
     * Throws ClassCastException if the most recently shown dialog is not an androidx AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Each call opens a fresh change-server dialog and reads it. Null means the attention line is
     * hidden, not that its text is empty.
     */
    private static String attention(Activity activity) {
        activity.findViewById(R.id.main_change).performClick();
        TextView text = latestDialog().findViewById(R.id.attention_txt);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /**
     * Acts on the dialog shown last. It calls idle(0) before returning so that callers can check
     * toasts and saved counts right away.
     */
    private static void rate(float stars) {
        AlertDialog dialog = latestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * getNextStartedActivity takes intents off the shadow's queue in order, so repeated calls see
     * successive starts. The intent the user would pick is unwrapped from the chooser's
     * EXTRA_INTENT.
     */
    private static Intent chosen(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The three taps must come in this order, because each check takes the next started intent. A
     * mail URI such as mailto:a@b gives a@b as its scheme-specific part. The policy tap is
     * expected to start VIEW directly, with no chooser.
     */
    private static void assertContactSharePolicy(Activity screen, IntConsumer tap, int contact, int share, int policy) {
        tap.accept(contact);
        Intent mail = chosen(screen);
        assertEquals(screen.getString(R.string.contact_email), mail.getData().getSchemeSpecificPart());
        assertEquals(screen.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        tap.accept(share);
        assertEquals("https://play.google.com/store/apps/details?id=com.bosticdev.yellowtiger", chosen(screen).getStringExtra(Intent.EXTRA_TEXT));
        tap.accept(policy);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(screen.getString(R.string.policy_link), view.getDataString());
    }

    @Test
    public void changeServerAttentionFollowsTheVpnState() throws Exception {
        // With a null prepare result, VpnService.prepare reports that permission is already
        // granted, so connecting goes ahead with no consent screen.
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = launch();
        assertEquals(null, attention(activity));
        activity.findViewById(R.id.main_connect).performClick();
        // Right after the connect tap the stub engine is still CONNECTING, and the dialog shows
        // the second text.
        assertEquals(activity.getString(R.string.Attention_txt2), attention(activity));
        // 1000 ms matches the stub engine's handshake delay. After it, the state has moved on and
        // the dialog shows the first text.
        idle(1000);
        assertEquals(activity.getString(R.string.Attention_txt1), attention(activity));
    }

    @Test
    public void rewardedVideoChangesTheServer() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = launch();
        String first = ConfigHandler.getConfig().getConfigDatas();
        activity.findViewById(R.id.main_change).performClick();
        AlertDialog dialog = latestDialog();
        // The stub rewarded video plays through inside the click, so the toast and the new config
        // can be checked with no idle.
        dialog.findViewById(R.id.video_card).performClick();
        assertEquals(activity.getString(R.string.ServerChanged), ShadowToast.getTextOfLatestToast());
        assertNotEquals(first, ConfigHandler.getConfig().getConfigDatas());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAnAdTheServerChangesAfterFiveSeconds() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // Empty unit ids make the stub ad load fail. The VideoController is rebuilt after the ids
        // are cleared.
        Prefrences.getEditor().putString("admob_rewardvideo_1", "").putString("admob_rewardvideo_2", "").commit();
        App.videoController = new VideoController(app);
        MainActivity activity = launch();
        String first = ConfigHandler.getConfig().getConfigDatas();
        activity.findViewById(R.id.main_x10).performClick();
        latestDialog().findViewById(R.id.video_card).performClick();
        // At 4900 ms the config is unchanged, and 100 ms later it has changed: the fallback fires
        // at 5000 ms after the tap.
        idle(4900);
        assertEquals(first, ConfigHandler.getConfig().getConfigDatas());
        idle(100);
        assertEquals(activity.getString(R.string.ServerChanged2), ShadowToast.getTextOfLatestToast());
        assertNotEquals(first, ConfigHandler.getConfig().getConfigDatas());
    }

    @Test
    public void ratingAsksAgainOnZeroAndEndsOnAnyOtherRating() throws Exception {
        MainActivity activity = launch();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        AlertDialog first = latestDialog();
        // A zero rating gives the error toast and a new rating dialog, and it leaves the count at
        // 0.
        rate(0);
        assertEquals(activity.getString(R.string.rateError), ShadowToast.getTextOfLatestToast());
        assertNotEquals(first, latestDialog());
        assertEquals(0, Saver.readInt(activity, "rate_count", 0));

        rate(2);
        assertEquals("Thanks for Rating us", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, Saver.readInt(activity, "rate_count", 0));

        Saver.write(activity, "rate_count", 0);
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        rate(5);
        assertEquals("https://play.google.com/store/apps/details?id=com.bosticdev.yellowtiger",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(-1, Saver.readInt(activity, "rate_count", 0));
    }

    @Test
    public void disconnectReportPromptsForARatingEveryFifthTime() {
        Intent report = new Intent(app, DisconnectActivity.class).putExtra("country_name", "Germany");
        // With 3 stored, the first report shows no dialog and the second shows one.
        Saver.write(app, "rate_count", 3);
        Robolectric.buildActivity(DisconnectActivity.class, report).setup();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        Robolectric.buildActivity(DisconnectActivity.class, report).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // With -1 stored, the report shows no prompt and the value stays -1.
        Saver.write(app, "rate_count", -1);
        Robolectric.buildActivity(DisconnectActivity.class, report).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(-1, Saver.readInt(app, "rate_count", 0));
    }

    @Test
    public void drawerAndMenuScreenOpenContactSharePolicyRateAndBack() throws Exception {
        MainActivity activity = launch();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertContactSharePolicy(activity, id -> drawer.getMenu().performIdentifierAction(id, 0),
                R.id.nav_contact_us, R.id.nav_share, R.id.nav_policy);

        activity.findViewById(R.id.main_menu).performClick();
        // The menu screen is built from the intent that the main_menu tap started.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertContactSharePolicy(menu, id -> menu.findViewById(id).performClick(), R.id.menu_contact, R.id.menu_share, R.id.menu_policy);
        menu.findViewById(R.id.menu_rate).performClick();
        assertTrue(latestDialog().isShowing());
        menu.findViewById(R.id.backBtn).performClick();
        assertTrue(menu.isFinishing());
    }
}
