/*
 * Loads one native express ad into a container and, when the load fails, starts the slot set
 * through setNextAd, so linked slots are tried in order until one loads.
 */
package com.valtavo.tiger;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * One native ad slot: shows its ad in the container, sized by its size code, or hands on to the
 * next slot when the load fails.
 */
public class AdmobNativeView implements INativeAd {
    private final Activity activity;
    private final ViewGroup container;
    private final String unitId;
    private final int size;
    /**
     * Null ends the chain: a failed load then leaves the container as it was.
     */
    private INativeAd nextAd;

    public AdmobNativeView(Activity activity, ViewGroup container, String unitId, int size) {
        this.activity = activity;
        this.container = container;
        this.unitId = unitId;
        this.size = size;
    }

    @Override
    public void load() {
        NativeExpressAdView adView = new NativeExpressAdView(activity);
        // Full width; the height is 100 or 120 for those two size codes and 300 for any other
        // code, so an unknown code gets the tallest ad.
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, size == SIZE_100 ? 100 : size == SIZE_120 ? 120 : 300));
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Emptying the container first makes a later load replace the old ad instead of
                // adding a second view.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (nextAd != null) {
                    nextAd.load();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void setNextAd(INativeAd ad) {
        nextAd = ad;
    }
}
