/*
 * Stand-in for the ad service: ads are not rebuilt here, so the banner and the interstitial show
 * nothing.
 */
package com.lanlenor.videoeditor.otherapp;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class LoadAds {
    public static void loadAdmob(Context context, LinearLayout layout) {
    }

    public static void loadInterstitialAds(Context context, Activity activity) {
    }
}
