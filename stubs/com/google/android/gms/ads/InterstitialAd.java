// Stand-in for the mobile ads SDK: a full-screen ad that never reaches an ad network. With the
// test fill on, it loads, and its show closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        MobileAds.load(new AdListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The ad is used up and closed at once. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
