// Stand-in for the Google Mobile Ads SDK's AdSize: a banner's size in dp.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width in dp. */
    public int getWidth() {
        return width;
    }

    /** The height in dp. */
    public int getHeight() {
        return height;
    }
}
