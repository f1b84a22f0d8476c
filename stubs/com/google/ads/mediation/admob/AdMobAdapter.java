// Stand-in for the mobile ads SDK: names the ad network whose extras a request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
