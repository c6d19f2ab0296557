/*
 * Checks ad fallback and tracking: each test sets one slot's preference to an empty string so that
 * slot fails, lets the main looper run, then checks that the next slot loaded, what analytics
 * logged, or what the native container holds.
 */
package com.bosticdev.yellowtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.android.utils.FirebaseHelper;
import com.valtavo.tiger.FullControler;
import com.valtavo.tiger.Prefrences;
import com.valtavo.tiger.VideoController;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    @Test
    public void interstitialFallsBackToTheSecondSlotAndReloadsOnClose() {
        Prefrences.getEditor().putString("full1", "").commit();
        FullControler ads = new FullControler(app);
        idle(0);
        assertFalse(ads.full1.isLoaded());
        assertTrue(ads.full2.isLoaded());
        // Showing uses the second slot, which counts as not loaded until idling lets it load
        // again.
        ads.showAd();
        assertFalse(ads.full2.isLoaded());
        idle(0);
        assertTrue(ads.full2.isLoaded());
    }

    @Test
    public void rewardedVideoFallsBackToTheSecondSlotAndTracksItsTiming() {
        Prefrences.getEditor().putString("admob_rewardvideo_1", "").commit();
        VideoController video = new VideoController(app);
        idle(0);
        assertTrue(video.isLoaded());
        assertTrue(tracked("Failed_RewardVideo_1"));
        assertTrue(tracked("Load_RewardVideo_2"));
    }

    @Test
    public void nothingIsTrackedWhenTrackingIsOff() {
        // The flag is static and shared by every test, so finally restores it even when building
        // the controller throws.
        FirebaseHelper.doTracking = false;
        try {
            new VideoController(app);
            idle(0);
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
        // A height of 300 is what AdmobNativeView gives any size code other than 100 and 120.
        assertEquals(300, container.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void noNativeAdWhenTurnedOff() throws Exception {
        Prefrences.getEditor().putBoolean("ad_natived_enable", false).commit();
        assertEquals(0, ((ViewGroup) launch().findViewById(R.id.native_init2)).getChildCount());
    }
}
