// Stand-in for the Google Mobile Ads SDK's AdListener: the callback an ad view reports a
// failed load to. It does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
