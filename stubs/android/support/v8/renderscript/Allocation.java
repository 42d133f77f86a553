// Stand-in for the RenderScript support library's Allocation: a copy of a bitmap's pixels
// that scripts read and write, and that copyTo writes back into a bitmap.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    final int width;
    final int height;
    /** The pixels as Bitmap.getPixels gives them: non-premultiplied ARGB, row by row. */
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** The bitmap must be ARGB_8888 to match Element.U8_4. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Only ARGB_8888 bitmaps are supported, not " + bitmap.getConfig());
        }
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    /** The bitmap must be mutable and of the allocation's size. */
    public void copyTo(Bitmap bitmap) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("Bitmap size " + bitmap.getWidth() + "x" + bitmap.getHeight()
                    + " does not match the allocation's " + width + "x" + height);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Releases the allocation; this copy holds no memory beside its pixel array. */
    public void destroy() {
    }
}
