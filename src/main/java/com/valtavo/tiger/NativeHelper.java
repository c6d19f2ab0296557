/*
 * Collects native ad views in the order setAdmob1 and setAdmob2 are called, all sharing one
 * activity and container. load links each entry to the following one through setNextAd and then
 * loads only the first, so later entries are reached through the linked ads.
 */
package com.valtavo.tiger;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NativeHelper {
    private ViewGroup container;
    private Activity activity;

    private List<INativeAd> adList=new ArrayList<>();

    private AdmobNativeView admobNativeView1,admobNativeView2;
    public NativeHelper(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }
    public void setAdmob1(String unitId, int size){
        admobNativeView1=new AdmobNativeView(activity,container,unitId,size);
        adList.add(admobNativeView1);
    }
    public void setAdmob2(String unitId, int size){
        admobNativeView2=new AdmobNativeView(activity,container,unitId,size);
        adList.add(admobNativeView2);
    }
    /**
     * Example: with both setters called, view1 gets view2 as its next ad and only view1.load()
     * runs here; a single entry gets no next ad, and an empty list does nothing.
     */
    public void load(){
        if(adList.size()!=0) {
            // chain each ad to the next one as its fallback
            for (int i = 0; i < adList.size() - 1; i++) {
                INativeAd iNativeAd = adList.get(i);
                INativeAd iNativeAd2 = adList.get(i + 1);
                if(iNativeAd!=null)
                    iNativeAd.setNextAd(iNativeAd2);
            }
            adList.get(0).load();
        }
    }
}
