// Stand-in for the mobile ads SDK: reaches no ad network. Loads fail with no fill unless a test
// turns fill on with setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    public static final int ERROR_CODE_NO_FILL = 3;

    private static boolean testFill = false;

    /** Only a test calls this, so the app's branches for a loaded ad can be reached. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public static void initialize(Context context, String appId) {
    }

    // Tells the listener the outcome on the main thread, as the SDK does once a load ends.
    static void load(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testFill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
