// Stand-in for the Google Mobile Ads SDK, which can't be had here: no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationId, Object settings) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    public interface LoadResult {
        void loaded(boolean success);
    }

    /**
     * An ad of a non-empty unit id loads, one of an empty unit id fails; the answer comes later on
     * the main thread, as the SDK's does.
     */
    public static void load(String adUnitId, LoadResult result) {
        boolean success = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> result.loaded(success));
    }
}
