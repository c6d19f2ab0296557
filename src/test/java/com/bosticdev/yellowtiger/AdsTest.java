package com.bosticdev.yellowtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.android.utils.FirebaseHelper;
import com.valtavo.tiger.FullControler;
import com.valtavo.tiger.Prefrences;
import com.valtavo.tiger.VideoController;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTestBase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean tracked(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith(event));
    }

    @Test
    public void interstitialFallsBackToTheSecondSlotAndReloadsOnClose() {
        Prefrences.getEditor().putString("full1", "").commit();
        FullControler ads = new FullControler(app);
        idle();
        assertFalse(ads.full1.isLoaded());
        assertTrue(ads.full2.isLoaded());
        ads.showAd();
        assertFalse(ads.full2.isLoaded());
        idle();
        assertTrue(ads.full2.isLoaded());
    }

    @Test
    public void rewardedVideoFallsBackToTheSecondSlotAndTracksItsTiming() {
        Prefrences.getEditor().putString("admob_rewardvideo_1", "").commit();
        VideoController video = new VideoController(app);
        idle();
        assertTrue(video.isLoaded());
        assertTrue(tracked("Failed_RewardVideo_1"));
        assertTrue(tracked("Load_RewardVideo_2"));
    }

    @Test
    public void nothingIsTrackedWhenTrackingIsOff() {
        FirebaseHelper.doTracking = false;
        try {
            new VideoController(app);
            idle();
        } finally {
            FirebaseHelper.doTracking = true;
        }
        assertFalse(tracked("Load_RewardVideo_1"));
    }

    @Test
    public void nativeAdFallsBackToTheNextSlotAtItsSize() throws Exception {
        Prefrences.getEditor().putString("native1", "").commit();
        ViewGroup container = launch().findViewById(R.id.native_init2);
        assertEquals(1, container.getChildCount());
        assertEquals(300, container.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void noNativeAdWhenTurnedOff() throws Exception {
        Prefrences.getEditor().putBoolean("ad_natived_enable", false).commit();
        assertEquals(0, ((ViewGroup) launch().findViewById(R.id.native_init2)).getChildCount());
    }
}
