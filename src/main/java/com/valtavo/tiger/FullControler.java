/*
 * Manages two interstitial ads whose unit IDs, and the AdMob app ID, come from Prefrences with
 * fallback defaults. The constructor initializes MobileAds, wires a listener to each ad and starts
 * loading only the first ad. The second ad is requested only when the first fails to load. Each ad
 * reloads itself after it is closed, and showAd shows whichever ad is ready, preferring full1.
 */
package com.valtavo.tiger;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class FullControler {
    /**
     * Set by the listeners on load, failure and close, and cleared by showAd; showAd itself asks
     * the ads whether they are ready instead of reading these flags.
     */
    public boolean isLoaded1=false,isLoaded2=false;
    public InterstitialAd full1,full2;
    public FullControler(Context context) {
        MobileAds.initialize(context,Prefrences.getString("app_base","ADMOB_APP_ID_PLACEHOLDER"), null);
        full1=new InterstitialAd(context);
        full1.setAdUnitId(Prefrences.getString("full1","ADMOB_FULL1_UNIT_ID_PLACEHOLDER"));
        full2=new InterstitialAd(context);
        full2.setAdUnitId(Prefrences.getString("full2","ADMOB_FULL2_UNIT_ID_PLACEHOLDER"));




        full1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isLoaded1=true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                isLoaded1=false;
                // Fallback: full2 is requested only after full1 fails, so full2 stays unloaded
                // while full1 keeps succeeding.
                loadAd2();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps full1 ready for the next showAd call.
                isLoaded1=false;
                full1.loadAd(new AdRequest.Builder().build());
            }
        });
        full2.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                isLoaded2=true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                isLoaded2=false;
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                isLoaded2=false;
                // Only full2 is reloaded here; full1 is not touched by this close.
                full2.loadAd(new AdRequest.Builder().build());
            }
        });
        loadAd1();
    }
    public void loadAd1(){
        full1.loadAd(new AdRequest.Builder().build());
    }
    public void loadAd2(){
        full2.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Shows full1 if it is ready, else full2, else nothing; the finally block clears both flags on
     * every path, including the early return and the case where no ad was shown.
     */
    public void showAd(){
        try {
            if(full1.isLoaded()){
                full1.show();
                return;
            }
            if(full2.isLoaded()){
                full2.show();
            }
        }finally {
            isLoaded1=false;
            isLoaded2=false;
        }
    }
}
