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

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(AdListener adListener) {
        setAdListener(adListener);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void a(AdRequest request) {
        loadAd(request);
    }

    public void loadAd(AdRequest request) {
        loading = true;
        MobileAds.load(new AdListener() {
            @Override
            public void a() {
                loading = false;
                loaded = true;
                if (adListener != null) adListener.a();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    /** Is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Is loading. */
    public boolean b() {
        return loading;
    }

    /** Show: the ad is used up and closed at once. */
    public void c() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) adListener.b();
    }
}
