/*
 * Keeps editor-wide collage state in static fields. `init` builds two `CollageConfig` objects and
 * points `currentConfig` at the first one, and `select` switches `currentConfig` between the two.
 * Each `CollageConfig` holds the chosen images, asset names, view references and sizing values.
 * `getPreferences` returns null until `attach` has run, and `setSize` must run before
 * `computeRatios` so the ratios use the current width and height. The sticker helpers read the
 * sticker layer's children on every call rather than keeping a list, so they always see the views
 * attached at that moment. `menuFragmentTag`, `placeholderBitmap` and `menuFragment` are static,
 * so both configs share them.
 */
package com.lorvivia.collageeditor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import app.collage.StickerView;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds two CollageConfig instances and the one currently selected.
 */
public class AppEditor {

    public static class CollageConfig {
        public List<Bitmap> bitmaps = new LinkedList<>();
        public List<Uri> uris = new LinkedList<>();

        public String frameAsset;
        public String backgroundAsset;

        public static String menuFragmentTag;

        public static Bitmap placeholderBitmap;

        // Collage parameters
        public CollageView collageView;
        public RelativeLayout stickerLayer;
        public static Fragment menuFragment;
        public int screenHeight;
        public MainActivity activity;

        public float lineThickness;
        public float shadowSize;
        public float cornerRadius;

        public int shadowColor;

        // Computed values
        public double widthRatio, heightRatio, minRatio;
        /**
         * Set by `computeRatios`: the rounded line width divided by `minRatio`, then rounded
         * again.
         */
        public int lineOffset;

        public int width, height;
        public int halfWidth, halfHeight;
        public int innerShadowSize, screenWidth;
        public int size;
        public int gap;

        /**
         * -1 means no colour: the background is an asset image, or white.
         */
        public int backgroundColor = -1;
        public StickerView activeSticker = null;
        public boolean hardKeyboardShown;

        public String gridAsset;
        private SharedPreferences preferences;

        /**
         * Only the shadow colour gets a start value here; the size and ratio fields stay zero
         * until `setSize` and `computeRatios` run.
         */
        public CollageConfig() {
            shadowColor = Color.BLACK;
        }
        public void attach(MainActivity activity) {
            this.activity = activity;
            // The preferences name is fixed, so every config attached to any activity reads and
            // writes the same private store.
            preferences = this.activity.getSharedPreferences("grid_images_count_key", Context.MODE_PRIVATE);
        }

        /**
         * Only StickerView children, in child order. Returns an empty list when there is no
         * sticker layer.
         */
        public List<StickerView> getStickers() {
            List<StickerView> result = new LinkedList<>();
            // A shortcut only: the loop below would also produce an empty list.
            if (stickerLayer == null || stickerLayer.getChildCount() == 0) {
                return result;
            }

            for (int i=0; i< stickerLayer.getChildCount(); ++i) {
                View child = stickerLayer.getChildAt(i);
                // Children that are not `StickerView` are skipped, so `clearActive` and
                // `countActive` never see them.
                if (child instanceof StickerView) {
                    result.add((StickerView) child);
                }
            }
            return result;
        }

        /**
         * Called after the gallery closes an album's image list, which drops its thumbnails.
         * Static, because the gallery also runs on the start screen, where no config exists yet.
         */
        public static void onFragmentRemoved() {
            System.gc();
        }

        public SharedPreferences getPreferences() {
            return preferences;
        }

        public void clearActive() {
            List<StickerView> stickers = getStickers();
            for (StickerView sticker : stickers) {
                sticker.setActive(false);
            }
        }

        /**
         * Call after setSize. Example: 1000x800 with thickness 0.02 gives
         * round(800*0.02/1000*600)=10. widthRatio is 0.98, heightRatio is 0.975, and lineOffset is
         * round(10/0.975)=10. A zero width or height yields infinite or NaN ratios instead of
         * throwing.
         */
        public void computeRatios() {
            int minDimension = Math.min(width, height);
            // The value is rounded to a whole number but kept as a double. The division by 1000
            // happens in float and the multiplication by 600 in double.
            double lineDeciPixels = Math.round(minDimension * lineThickness / 1000.0f * 600.0);

            widthRatio = 1.0 - (2 * Math.abs(lineDeciPixels)) / width;
            heightRatio = 1.0 - (2 * Math.abs(lineDeciPixels)) / height;
            minRatio = Math.min(widthRatio, heightRatio);

            // `minRatio` is the smaller axis ratio, so the offset grows by the side that shrinks
            // most.
            lineOffset = (int) Math.round(lineDeciPixels / minRatio);
        }

        /**
         * Rebuilds the sticker list on each call, so the count matches the layer's children at
         * call time.
         */
        public int countActive() {
            int count = 0;
            List<StickerView> stickers = getStickers();
            for (StickerView sticker : stickers) {
                if (sticker.getActive()) {
                    ++count;
                }
            }
            return count;
        }
        public void setSize(int width, int height) {


            this.width = width;
            this.height = height;
            // Integer division rounds odd sizes down: a width of 201 gives a `halfWidth` of 100.
            halfWidth= width / 2;
            halfHeight = height / 2;
        }

        /**
         * The collage view is resized first, then the sticker layer is re-centered at that size.
         */
        public void resizeLayout(int width, int height) {
            // Both `collageView` and `stickerLayer` must already be set; either being null throws
            // a `NullPointerException`.
            this.collageView.resizeCollage(width, height);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayer.setLayoutParams(params);
        }

        public void setSquareSize(int size) {
            // `size` is kept alongside `width` and `height` for square layouts, and `setSize` then
            // recomputes the halves.
            this.size = size;
            this.setSize(size, size);
        }

        public static boolean isLargeScreen(Context context) {
            Configuration config = context.getResources().getConfiguration();
            // `SCREENLAYOUT_SIZE_MASK` isolates the size bits, so this is true only for
            // extra-large layouts.
            return ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    Configuration.SCREENLAYOUT_SIZE_XLARGE);
        }

        /**
         * Returns the `InputMethodManager` result, or false when there is no view to act on.
         */
        public static boolean setKeyboardVisible(Activity activity, View view, boolean visible) {
            if (view != null) {
                InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (visible)
                    return imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                else
                    return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return false;
        }

    }

    private static CollageConfig defaultConfig;
    public static CollageConfig alternateConfig;
    public static CollageConfig currentConfig;

    /**
     * Must be called once before any use of `currentConfig`. A second call replaces both configs
     * and discards their state.
     */
    public static void init() {
        defaultConfig = new CollageConfig();
        alternateConfig = new CollageConfig();

        // `lineThickness` is set only on the default config; the alternate config keeps 0 until
        // something assigns it.
        currentConfig = defaultConfig;
        currentConfig.lineThickness = 0.02f;
    }

    public static void select(boolean alternate) {
        // Nothing is copied between the configs; each object keeps its own field values.
        currentConfig = (alternate) ? alternateConfig : defaultConfig;
    }


}
