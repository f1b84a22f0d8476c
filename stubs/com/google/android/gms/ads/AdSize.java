// Stand-in for the mobile ads SDK: a banner's size in dp; -1 is the full width.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize g = new AdSize(-1, -2);

    public AdSize(int width, int height) {
    }
}
