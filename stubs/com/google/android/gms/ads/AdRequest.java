// Stand-in for the Google Mobile Ads SDK's AdRequest: an ad request made by its Builder.
// No ad service answers it, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** The test device id that stands for an emulator. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    /** The error code reported when a request is answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
