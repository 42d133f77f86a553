// Stand-in for the Adobe Creative SDK image editor's AdobeImageIntent: its Builder makes the
// Intent that asks the external photo editor app to edit one image. The editor is another
// program; its answer (RESULT_OK, "bitmap-changed", EXTRA_OUTPUT_URI, Intent.EXTRA_STREAM)
// comes from whoever plays the host.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;

public class AdobeImageIntent {

    public static final String ACTION_EDIT = "aviary.intent.action.EDIT";
    public static final String IMAGE_TYPE = "image/*";

    /** The uri the edited image is written to (a Uri). */
    public static final String EXTRA_OUTPUT_URI = "extra-output-uri";
    /** The output format, a Bitmap.CompressFormat name (a String). */
    public static final String EXTRA_OUTPUT_FORMAT = "extra-output-format";
    /** The output size in megapixels (an int). */
    public static final String EXTRA_OUTPUT_MEGAPIXELS = "extra-output-megapixels";
    /** The output quality, 0 to 100 (an int). */
    public static final String EXTRA_OUTPUT_QUALITY = "extra-output-quality";
    /** Whether the editor saves the output even if nothing was changed (a boolean). */
    public static final String EXTRA_SAVE_WITH_NO_CHANGES = "extra-save-with-no-changes";
    /** The longest side of the editor's preview, in pixels (an int). */
    public static final String EXTRA_PREVIEW_SIZE = "extra-preview-size";

    public static class Builder {

        private final Intent intent = new Intent(ACTION_EDIT);
        private Uri data;

        public Builder(Context context) {
        }

        public Builder setData(Uri uri) {
            data = uri;
            return this;
        }

        public Builder withOutput(Uri uri) {
            intent.putExtra(EXTRA_OUTPUT_URI, uri);
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_OUTPUT_FORMAT, format.name());
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            intent.putExtra(EXTRA_OUTPUT_MEGAPIXELS, size.getMegaPixels());
            return this;
        }

        public Builder withOutputQuality(int quality) {
            intent.putExtra(EXTRA_OUTPUT_QUALITY, quality);
            return this;
        }

        public Builder saveWithNoChanges(boolean save) {
            intent.putExtra(EXTRA_SAVE_WITH_NO_CHANGES, save);
            return this;
        }

        public Builder withPreviewSize(int size) {
            intent.putExtra(EXTRA_PREVIEW_SIZE, size);
            return this;
        }

        /** Returns a new Intent each call: the input uri as data, typed image/*, and the extras. */
        public Intent build() {
            Intent result = new Intent(intent);
            result.setDataAndType(data, IMAGE_TYPE);
            return result;
        }
    }
}
