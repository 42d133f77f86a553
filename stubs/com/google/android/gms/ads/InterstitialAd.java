// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a full-screen ad that never loads,
// so isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No ad service is asked, so the unit id is not kept.
    }

    public void loadAd(AdRequest request) {
        // No ad service answers, so nothing is loaded.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded: nothing to show.
    }
}
