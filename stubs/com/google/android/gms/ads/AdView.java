// Stand-in for the mobile ads SDK: a banner view that never reaches an ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored. The outcome is posted to the main looper and depends only on the
     * test fill switch, not on any ad network.
     */
    public void loadAd(AdRequest request) {
        MobileAds.load(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
