/*
 * Launches the start screen through the manifest's launch intent and checks its photo strip, its
 * buttons and the one-photo editor flow. launch asserts that the launcher is StartActivity, builds
 * it with that intent and idles so the strip's photos can load. strip reads the GridView as the
 * first child of the gallery container. The editor-flow test plays the external editor: it copies
 * a stub photo to the output URI it was given and feeds back a result, which the start screen
 * shows and shares.
 */
package com.lorvivia.collageeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvivia.collageeditor.gallery.GalleryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start screen, editing one photo, rate and more apps.
 */
public class StartScreenTest extends AppTestBase {

    private StartActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher activity changes, rather than testing the wrong
        // screen.
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private GridView strip(StartActivity activity) {
        // Relies on the grid being the gallery container's first child.
        return (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.start_image_gallery)).getChildAt(0);
    }

    @Test
    public void theLauncherOpensTheStartScreenWithThePhotosAndButtons() {
        StartActivity activity = launch();
        GridView strip = strip(activity);
        // Both albums of stubs/media: three photos and two.
        assertEquals(5, strip.getAdapter().getCount());
        // Strip items are media-store content URIs, not file paths.
        assertTrue(strip.getAdapter().getItem(0).toString().startsWith("content://media/external/images/media/"));
        for (String label : new String[]{"Collage maker", "Photo editor", "Rate", "More apps"}) {
            assertNotNull(label, findByText(activity.getWindow().getDecorView(), label));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admob_view).getVisibility());
    }

    @Test
    public void tappingAPhotoHandsItToTheEditor() {
        StartActivity activity = launch();
        GridView strip = strip(activity);
        Uri photo = (Uri) strip.getAdapter().getItem(1);
        // Clicks position 1 with id 1 and no item view. The editor is started for a result with
        // that photo as its data.
        strip.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(photo, editor.intent.getData());
        Uri output = editor.intent.getParcelableExtra("extra-output-uri");
        // Only the output's folder is checked: PhotoEditor on external storage. The file name is
        // free.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoEditor").getPath(),
                new File(output.getPath()).getParent());
    }

    @Test
    public void thePhotoEditorButtonPicksOnePhotoAndTheEditorsAnswerShowsTheResult() throws Exception {
        StartActivity activity = launch();
        findByText(activity.getWindow().getDecorView(), "Photo editor").performClick();
        idle();
        // After the Photo editor button, the gallery is the activity's currentFragment.
        GalleryFragment gallery = (GalleryFragment) activity.currentFragment;
        pickPhotos(gallery, 0);
        // One photo is enough: it goes to the editor at once.
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(editor);

        // The host plays the editor: it writes the edited image and answers.
        Uri output = editor.intent.getParcelableExtra("extra-output-uri");
        Files.copy(Paths.get("stubs/media/Holidays/photo_1.jpg"), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        // The answer carries bitmap-changed, the output URI and the original photo in
        // EXTRA_STREAM.
        Intent answer = new Intent().putExtra("bitmap-changed", true).putExtra("extra-output-uri", output)
                .putExtra(Intent.EXTRA_STREAM, editor.intent.getData());
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, answer);
        idle();

        ImageView image = (ImageView) activity.findViewById(R.id.image_saved_image);
        // The result screen shows the edited image at an intrinsic width of 320. The banner
        // container stays hidden until back leaves that screen.
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
        assertEquals(View.GONE, activity.findViewById(R.id.admob_view_container).getVisibility());
        activity.findViewById(R.id.image_saved_share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing sends the edited output, not the original photo.
        assertEquals(output, share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.button_top_back).performClick();
        idle();
        assertEquals(null, activity.findViewById(R.id.image_saved_image));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admob_view_container).getVisibility());
    }

    @Test
    public void collageMakerRateAndMoreAppsOpenTheirScreens() {
        StartActivity activity = launch();
        View window = activity.getWindow().getDecorView();
        findByText(window, "Collage maker").performClick();
        // Each click's started intent is read before the next click.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        findByText(window, "Rate").performClick();
        assertEquals("market://details?id=com.lorvivia.collageeditor", shadowOf(activity).getNextStartedActivity().getDataString());
        findByText(window, "More apps").performClick();
        // Only the URI scheme is checked for More apps.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }
}
