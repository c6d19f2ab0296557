/*
 * Runs two rewarded video ads as primary and fallback, and reports their load timings to Firebase
 * Analytics when FirebaseHelper.doTracking is set. The ads, the reward flag, the analytics handle
 * and the start time are static, so all instances share them and each constructor call overwrites
 * them. showAd records which dialog should react. The reward callback sets isRewarded, and the
 * close callback calls changeServer(false) on that dialog only when the reward was earned, then
 * starts loading the primary ad again.
 */
package com.valtavo.tiger;

import android.content.Context;
import android.os.Bundle;

import com.android.dialog.ChangeDialog;
import com.android.dialog.X10Dialog;
import com.android.utils.FirebaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class VideoController {

    private ChangeDialog changeDialog;
    private X10Dialog x10Dialog;
    /**
     * Set only in the constructor, so every reported duration is measured from construction,
     * including the durations of later reloads.
     */
    private static long begin;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static boolean isRewarded;
    private static RewardedVideoAd rewardedAd1,rewardedAd2;
    public VideoController(Context context){
        // A failure here is swallowed; track skips logging while mFirebaseAnalytics is null.
        try {
            if(FirebaseHelper.doTracking)
            {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
        } catch (Exception e) {
        }
        begin=System.currentTimeMillis();
        rewardedAd1 =MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd1.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                long finish=System.currentTimeMillis();
                track("Load_RewardVideo_1",finish-begin);
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // After showAd only one dialog is non-null, and clearing isRewarded in the first
                // branch stops the second branch from also firing. If neither dialog is set, the
                // flag stays true until the next showAd resets it.
                if(isRewarded){
                    if(changeDialog!=null){
                        isRewarded=false;
                        changeDialog.changeServer(false);
                    }
                }
                if(isRewarded){
                    if(x10Dialog!=null){
                        isRewarded=false;
                        x10Dialog.changeServer(false);
                    }
                }
                // Both close handlers reload the primary ad, never the fallback.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                isRewarded=true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // The fallback ad is requested only when the primary fails to load.
                loadRewardedVideoAd2();
                long finish=System.currentTimeMillis();
                track("Failed_RewardVideo_1",finish-begin);
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        rewardedAd2=MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd2.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                long finish=System.currentTimeMillis();
                track("Load_RewardVideo_2",finish-begin);
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if(isRewarded){
                    if(changeDialog!=null){
                        isRewarded=false;
                        changeDialog.changeServer(false);
                    }
                }
                if(isRewarded){
                    if(x10Dialog!=null){
                        isRewarded=false;
                        x10Dialog.changeServer(false);
                    }
                }
                // The fallback's close also reloads the primary ad, so the fallback is loaded
                // again only after another primary failure.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                isRewarded=true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                long finish=System.currentTimeMillis();
                // A failed fallback is only tracked; nothing here retries it.
                track("Failed_RewardVideo_2",finish-begin);
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        loadRewardedVideoAd();
    }
    private void loadRewardedVideoAd() {
        rewardedAd1.loadAd(Prefrences.getString("admob_rewardvideo_1","ADMOB_REWARDVIDEO1_UNIT_ID_PLACEHOLDER"), new AdRequest.Builder().build());
    }
    private void loadRewardedVideoAd2() {
        rewardedAd2.loadAd(Prefrences.getString("admob_rewardvideo_2","ADMOB_REWARDVIDEO2_UNIT_ID_PLACEHOLDER"), new AdRequest.Builder().build());
    }
    /**
     * Clears the other dialog and the reward flag before showing, so a reward from an earlier view
     * cannot trigger this dialog. Prefers the primary ad; if neither ad is loaded, nothing is
     * shown and the dialog is only remembered.
     */
    public void showAd(ChangeDialog changeDialog) {
        this.x10Dialog=null;
        this.changeDialog=changeDialog;
        isRewarded=false;
        if (rewardedAd1.isLoaded()) {
            rewardedAd1.show();
            return;
        }
        if (rewardedAd2.isLoaded()) {
            rewardedAd2.show();
            return;
        }

    }
    /**
     * Same flow as the ChangeDialog overload, with the X10Dialog as the dialog that changeServer
     * is called on after a rewarded close.
     */
    public void showAd(X10Dialog x10Dialog) {
        this.changeDialog=null;
        this.x10Dialog=x10Dialog;

        isRewarded=false;
        if (rewardedAd1.isLoaded()) {
            rewardedAd1.show();
            return;
        }
        if (rewardedAd2.isLoaded()) {
            rewardedAd2.show();
            return;
        }

    }
    /**
     * True when showAd would find either ad ready to show.
     */
    public boolean isLoaded(){
        if(rewardedAd1.isLoaded()||rewardedAd2.isLoaded())
            return true;
        return false;
    }

    /**
     * Logs an event named after itemName, with item ID "Admob" and the duration as text; for
     * example, a load 1500 ms after construction logs content "duration : 1500". Nothing is logged
     * when tracking is off or the analytics handle is null.
     */
    private void track(String itemName, long time) {
        if(FirebaseHelper.doTracking)
        {
            if(mFirebaseAnalytics!=null){
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Admob");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);

                bundle.putString("content", "duration : "+time);

                mFirebaseAnalytics.logEvent(itemName, bundle);
            }

        }
    }
}
