/*
 * Keeps one shared interstitial ad. loadAd replaces it with a new instance and requests an ad that
 * also lists the emulator as a test device; showAdIfReady shows it only once loaded and reports
 * whether it did.
 */
package com.lorvivia.collageeditor;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {

    private static InterstitialAd interstitial;

    public static void loadAd(Context context, String unitId) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(unitId);
        interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
    }

    public static boolean showAdIfReady() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            return true;
        }
        return false;
    }
}
