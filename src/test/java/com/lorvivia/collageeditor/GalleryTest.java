/*
 * Runs the photo picker: album list, selection strip and its counter text, camera capture, the
 * empty-submit toast, and the collage built from the chosen photos. openGallery starts
 * MainActivity and takes the GalleryFragment it leaves in AppEditor.CollageConfig.menuFragment.
 * Photos are picked by clicking grid items, and a click on the counter view submits them. Several
 * tests wait with waitFor until currentConfig.collageView holds the expected number of cells
 * before they check uris, bitmaps and gridAsset.
 */
package com.lorvivia.collageeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lorvivia.collageeditor.gallery.GalleryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking photos in the gallery, and the collage they make.
 */
public class GalleryTest extends AppTestBase {

    /**
     * MainActivity set up with no photos shows the gallery as the current menu, and that fragment
     * is returned.
     */
    private static GalleryFragment openGallery() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return (GalleryFragment) AppEditor.CollageConfig.menuFragment;
    }

    /**
     * Counter text in the form "picked / Max.limit", such as "4 / Max.9".
     */
    private static String count(GalleryFragment gallery) {
        return ((TextView) gallery.getView().findViewById(R.id.preview_image_text_view)).getText().toString();
    }

    @Test
    public void pickedPhotosFillTheCollageCells() {
        // The picking order 2, 0, 1 is kept in the URI list, not sorted back to album order.
        MainActivity activity = startCollage(2, 0, 1);
        AppEditor.CollageConfig config = AppEditor.currentConfig;
        java.util.List<Uri> camera = cameraPhotos(activity);
        assertEquals(java.util.Arrays.asList(camera.get(2), camera.get(0), camera.get(1)), config.uris);
        assertEquals(3, config.collageView.getImageListSize());
        // Each cell draws the same bitmap object that the config's list holds at its index.
        for (int i = 0; i < 3; i++) {
            assertSame(config.bitmaps.get(i),
                    ((android.graphics.drawable.BitmapDrawable) config.collageView.getImageView(i).getDrawable()).getBitmap());
        }
    }

    @Test
    public void theDefaultGridIsTheFirstWithAsManyCellsAsPhotos() {
        // One photo gives the single-cell grid_01_a.
        startCollage(0);
        assertEquals("grids/collageunfixed/grid_01_a.xml", AppEditor.currentConfig.gridAsset);

        GalleryFragment gallery = openGallery();
        // Three Camera photos first, so the pick below from the second album makes four across two
        // albums.
        pickPhotos(gallery, 0, 1, 2);
        // Back to the album list, then a photo of the second album.
        gallery.getView().findViewById(R.id.imageButtonGalleryBack).performClick();
        idle();
        openAlbum(gallery, "Holidays");
        clickItem(gallery.getView(), R.id.grid, 0);
        // The counter sums picks across albums: three plus one.
        assertEquals("4 / Max.9", count(gallery));
        gallery.getView().findViewById(R.id.preview_image_count_view).performClick();
        waitFor(() -> AppEditor.currentConfig.collageView.getImageListSize() == 4);
        // Four photos select the first four-cell grid, grid_04_a.
        assertEquals("grids/collageunfixed/grid_04_a.xml", AppEditor.currentConfig.gridAsset);
    }

    @Test
    public void theStripHoldsAtMostMaxPhotosAndADeletedSlotShiftsTheRest() {
        GalleryFragment gallery = openGallery();
        // Each album shows its name and photo count.
        android.widget.ListView albums = (android.widget.ListView) gallery.getView().findViewById(R.id.gallery_album_list_view);
        java.util.Set<String> titles = new java.util.HashSet<>();
        // Renders each album row to read its title, the album name followed by its photo count in
        // brackets.
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            titles.add(((TextView) albums.getAdapter().getView(i, null, albums).findViewById(R.id.item_title)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Camera(3)", "Holidays(2)")), titles);
        // Ten picks against a limit of nine: the tenth is refused and the counter stops at 9.
        pickPhotos(gallery, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0);
        assertEquals("9 / Max.9", count(gallery));

        // Clearing empties the strip, so the next three clicks make a fresh selection.
        gallery.getView().findViewById(R.id.image_button_gallery_clear).performClick();
        assertEquals("0 / Max.9", count(gallery));
        clickItem(gallery.getView(), R.id.grid, 0);
        clickItem(gallery.getView(), R.id.grid, 1);
        clickItem(gallery.getView(), R.id.grid, 2);
        android.view.ViewGroup strip = (android.view.ViewGroup) gallery.getView().findViewById(R.id.preview_image_scroll_container_view);
        // Deletes the first slot, leaving two.
        strip.getChildAt(0).findViewById(R.id.item_preview_delete_button).performClick();
        assertEquals("2 / Max.9", count(gallery));
        gallery.getView().findViewById(R.id.preview_image_count_view).performClick();
        // collageView stays null until the first submission, so the wait checks it before counting
        // cells.
        waitFor(() -> AppEditor.currentConfig.collageView != null && AppEditor.currentConfig.collageView.getImageListSize() == 2);
        // The second and third photos moved up to slots 0 and 1.
        java.util.List<Uri> camera = cameraPhotos(AppEditor.currentConfig.activity);
        // Slot 0's photo, the first Camera photo, is absent, so the deletion removed it from the
        // list rather than leaving a gap.
        assertEquals(java.util.Arrays.asList(camera.get(1), camera.get(2)), AppEditor.currentConfig.uris);
        // The cleared photos' bitmaps went with them.
        assertEquals(2, AppEditor.currentConfig.bitmaps.size());
    }

    @Test
    public void submittingNothingSaysSo() {
        GalleryFragment gallery = openGallery();
        // With nothing picked, the counter click only shows a toast and makes no collage view.
        gallery.getView().findViewById(R.id.preview_image_count_view).performClick();
        assertEquals(gallery.getString(R.string.select_one_image), ShadowToast.getTextOfLatestToast());
        assertNull(AppEditor.currentConfig.collageView);
    }

    @Test
    public void theCameraPhotoJoinsTheStrip() throws Exception {
        GalleryFragment gallery = openGallery();
        Activity activity = gallery.getActivity();
        // The camera button sends ACTION_IMAGE_CAPTURE with the file URI the photo must be written
        // to.
        gallery.getView().findViewById(R.id.image_button_gallery_make_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The host plays the camera app.
        Files.copy(Paths.get("stubs/media/Holidays/photo_2.jpg"), Paths.get(photo.getPath()));
        // An empty result intent suffices, since the photo is read from the EXTRA_OUTPUT path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        // The capture enters the strip as one pick.
        assertEquals("1 / Max.9", count(gallery));
        gallery.getView().findViewById(R.id.preview_image_count_view).performClick();
        waitFor(() -> AppEditor.currentConfig.collageView != null && AppEditor.currentConfig.collageView.getImageListSize() == 1);
        // The collage's only URI is the capture path, decoded at 160 pixels wide.
        assertEquals(photo, AppEditor.currentConfig.uris.get(0));
        assertEquals(160, AppEditor.currentConfig.bitmaps.get(0).getWidth());
    }

    @Test
    public void backFromAnAlbumOnTheStartScreenShowsTheAlbumsAgain() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen's photo editor shows a GalleryFragment as the activity's current
        // fragment.
        activity.startPhotoEditor(null);
        idle();
        GalleryFragment gallery = (GalleryFragment) activity.currentFragment;
        openAlbum(gallery, "Camera");
        gallery.getView().findViewById(R.id.imageButtonGalleryBack).performClick();
        idle();
        // After back, the photo grid is gone from the view tree and the album list is shown again.
        assertNull(gallery.getView().findViewById(R.id.grid));
        assertTrue(gallery.getView().findViewById(R.id.gallery_album_list_view).isShown());
    }
}
