// Stand-in for the Google Mobile Ads SDK's native ad view (see MobileAds): a plain box of the ad's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Unlike the SDK's view, which is a ViewGroup that renders the ad inside it, this stub is a
 * TextView showing "Ad" on gray.
 */
public class NativeExpressAdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };

    public NativeExpressAdView(Context context) {
        super(context);
        setText("Ad");
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.load(adUnitId, success -> {
            if (success) {
                float density = getResources().getDisplayMetrics().density;
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.getHeight() * density)));
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
