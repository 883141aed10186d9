package com.aes.lovelockscreen.util;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad helper: the ad network's SDK is not served here and ad
 * services are not rebuilt. It loads and shows no ad.
 */
public class AdMobInterstitialHelper {

    public AdMobInterstitialHelper(Activity activity) {
    }

    public void load() {
    }

    public void show() {
    }
}
