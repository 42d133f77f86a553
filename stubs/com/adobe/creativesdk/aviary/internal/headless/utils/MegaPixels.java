// Stand-in for the Adobe Creative SDK image editor's MegaPixels: an output size for the edited
// image, in megapixels.
package com.adobe.creativesdk.aviary.internal.headless.utils;

public enum MegaPixels {
    Mp5(5);

    private final int megaPixels;

    MegaPixels(int megaPixels) {
        this.megaPixels = megaPixels;
    }

    public int getMegaPixels() {
        return megaPixels;
    }
}
