// Stand-in for the mobile ads SDK: the callbacks an ad tells its listener.
package com.google.android.gms.ads;

public class AdListener {

    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load with an error code. */
    public void a(int errorCode) {
    }

    /** The ad was closed. */
    public void b() {
    }

    /** The user left the app from the ad. */
    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }
}
