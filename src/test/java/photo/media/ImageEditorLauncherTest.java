/*
 * Checks how ImageEditorLauncher.getEditedUri reads the editor's answer after startEditor has sent
 * it a photo from the media folder. Each test builds the Intent the editor would return, with a
 * changed flag, the output uri and the input stream. It then looks up the input photo's media
 * store row by its path to see what the call did to that row.
 */
package photo.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvivia.collageeditor.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the editor's answer, as ImageEditorLauncher reads it.
 */
public class ImageEditorLauncherTest extends AppTestBase {
    /**
     * row() matches this against the data column, so it must be the same absolute path that the
     * media store holds for the photo.
     */
    private final String photo = new File("stubs/media/Camera/photo_1.jpg").getAbsolutePath();
    private final Uri output = Uri.fromFile(new File("target/edited.jpg"));
    private ContentResolver resolver;

    @Before
    public void startEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        resolver = activity.getContentResolver();
        ImageEditorLauncher.startEditor(activity, Uri.fromFile(new File(photo)), output, 0);
    }

    private Intent answer(boolean changed) {
        return new Intent().putExtra("bitmap-changed", changed).putExtra("extra-output-uri", output)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photo)));
    }

    private Cursor row() {
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATE_TAKEN}, MediaStore.Images.ImageColumns.DATA + " = ?",
                new String[]{photo}, null);
    }

    @Test
    public void noImageUnlessTheEditorChangedItAndAnsweredThisRequest() {
        // Each line breaks one condition: request code 2 where only 1 is answered, a cancelled
        // result, or an answer saying the bitmap did not change.
        assertNull(ImageEditorLauncher.getEditedUri(2, Activity.RESULT_OK, answer(true), false));
        assertNull(ImageEditorLauncher.getEditedUri(1, Activity.RESULT_CANCELED, answer(true), false));
        assertNull(ImageEditorLauncher.getEditedUri(1, Activity.RESULT_OK, answer(false), false));
    }

    @Test
    public void aNewImageIsTheOutputAndTheInputRowIsTouched() {
        // Read before the call, so a date taken at or after it shows that the call rewrote the
        // input row.
        long before = System.currentTimeMillis();
        assertEquals(output, ImageEditorLauncher.getEditedUri(1, Activity.RESULT_OK, answer(true), false));
        try (Cursor cursor = row()) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getLong(0) >= before);
        }
    }

    @Test
    public void anOverwrittenImageIsTheInputFileAndLeavesTheMediaStore() {
        // With true as the last argument the edit replaced the input, so the input uri comes back
        // and no row for its path is left.
        assertEquals(Uri.fromFile(new File(photo)), ImageEditorLauncher.getEditedUri(1, Activity.RESULT_OK, answer(true), true));
        try (Cursor cursor = row()) {
            assertEquals(0, cursor.getCount());
        }
    }
}
