/*
 * Launches the Adobe image editor from a fragment or activity with a fixed request code, then
 * turns its result into a URI. buildIntent stores the launching context in a static field that
 * getEditedUri later uses for its content resolver, so an editor must be launched in this process
 * before a result is handled. Every launch asks for a 5-megapixel JPEG at quality 90 with a 1024
 * preview.
 */
package photo.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;

import java.io.File;

public class ImageEditorLauncher {
    private static int requestCode = 1;
    private static Context context;

    public static void startEditor(Fragment fragment, Uri inputUri, Uri outputUri, int maxSize) {
        fragment.startActivityForResult(buildIntent(fragment.getContext(), inputUri, outputUri), requestCode);
    }

    public static void startEditor(Activity activity, Uri inputUri, Uri outputUri, int maxSize) {
        activity.startActivityForResult(buildIntent(activity, inputUri, outputUri), requestCode);
    }

    private static Intent buildIntent(Context thisContext, Uri inputUri, Uri outputUri) {
        // Saved for getEditedUri, which needs a content resolver but receives no context; without
        // a prior launch in this process it is null.
        context = thisContext;
        return new AdobeImageIntent.Builder(thisContext)
                .setData(inputUri) // the input image
                .withOutput(outputUri)
                .withOutputFormat(Bitmap.CompressFormat.JPEG) // set the output format
                .withOutputSize(MegaPixels.Mp5) // set the output size in mega-pixels
                .withOutputQuality(90) // set the quality
                .saveWithNoChanges(false)
                .withPreviewSize(1024)
                .build();
    }

    public static Uri getEditedUri(int requestCode, int resultCode, Intent data, boolean overWrite) {
        Uri result = null;
        // The parameter shadows the static field, hence the qualified name. Another request code,
        // a cancelled result or an unchanged image leaves result null.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageEditorLauncher.requestCode) {
            Uri input = data.getParcelableExtra(Intent.EXTRA_STREAM);
            final Bundle extraOutputBundle = data.getExtras();
            if (extraOutputBundle != null && extraOutputBundle.getBoolean("bitmap-changed")) {
                ContentResolver resolver = context.getContentResolver();
                if (overWrite) {
                    // Removes the media store row whose file path equals the input's path;
                    // observers are notified only when at least one row was deleted. The returned
                    // URI is a file URI for that same path.
                    int mediaRows = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{input.getPath()});
                    if (mediaRows > 0)
                        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
                    result = Uri.fromFile(new File(input.getPath()));
                } else {
                    ContentValues values = new ContentValues(1);
                    // Stamps the input's row with the current time as date taken, then hands back
                    // the editor's own output URI.
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                    resolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{input.getPath()});
                    result = data.getParcelableExtra("extra-output-uri");
                }
            }
        }
        return result;
    }
}
