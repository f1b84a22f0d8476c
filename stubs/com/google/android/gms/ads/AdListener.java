// Stand-in for the mobile ads SDK: the callbacks an ad tells its listener.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    /** The user left the app from the ad. */
    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
