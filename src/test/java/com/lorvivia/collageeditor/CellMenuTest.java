/*
 * Drives a three-photo collage through touch events and the cell image menu, checking each action
 * against the cell's image matrix and the shared AppEditor state. Every test starts from
 * startCollage(0, 1, 2). tapCell then selects a cell, after which menuFragment is expected to hold
 * an ImageMenuFragment, and the menu's buttons are clicked by id. photoBounds maps the drawable's
 * intrinsic rectangle through the image matrix, and assertCovers reads that result, as values
 * reads the matrix, so every geometric check depends on the cell applying its transform through
 * getImageMatrix. pinch builds the two-pointer events that the zoom test dispatches.
 */
package com.lorvivia.collageeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.lorvivia.collageeditor.gallery.GalleryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cell's image menu and moving and zooming a photo in its cell, on three photos.
 */
public class CellMenuTest extends AppTestBase {

    /** Taps the middle of cell index of the collage, as a finger would. */
    private static void tapCell(int index) {
        CollageView collage = AppEditor.currentConfig.collageView;
        View cell = collage.getImageView(index);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // The event goes to the collage, not the cell, so the collage must route it by hit
        // testing; the point comes from the cell's layout offsets and lands on its centre as long
        // as the cell sits directly in the collage.
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Lets queued work from the tap finish before the caller checks which menu is showing.
        idle();
    }

    /** Where the photo of a cell lies, in the cell's coordinates. */
    private static RectF photoBounds(ZoomRotateImageView cell) {
        // Starts from the drawable's intrinsic size, so the rectangle is in cell coordinates only
        // after the matrix maps it: a 160-wide photo scaled by 2 and shifted by -40 spans -40 to
        // 280.
        RectF bounds = new RectF(0, 0, cell.getDrawable().getIntrinsicWidth(), cell.getDrawable().getIntrinsicHeight());
        cell.getImageMatrix().mapRect(bounds);
        return bounds;
    }

    /**
     * Passes when the mapped photo reaches every edge of the cell, allowing half a pixel of float
     * error per side; the failure message is the photo rectangle.
     */
    private static void assertCovers(ZoomRotateImageView cell) {
        RectF photo = photoBounds(cell);
        assertTrue(photo.toString(), photo.left <= 0.5f && photo.top <= 0.5f
                && photo.right >= cell.getWidth() - 0.5f && photo.bottom >= cell.getHeight() - 0.5f);
    }

    /**
     * Copies the nine matrix entries so tests can index MSCALE_X, MSCALE_Y and MSKEW_Y.
     */
    private static float[] values(ZoomRotateImageView cell) {
        float[] values = new float[9];
        cell.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void theImageMenuTurnsZoomsAndFlipsThePhotoWhichStillCoversItsCell() {
        MainActivity activity = startCollage(0, 1, 2);
        tapCell(1);
        assertTrue(AppEditor.CollageConfig.menuFragment instanceof ImageMenuFragment);
        ZoomRotateImageView cell = AppEditor.currentConfig.collageView.getImageView(1);
        // Width before zooming, the base for the 5% check below.
        float width = photoBounds(cell).width();

        activity.findViewById(R.id.image_button_image_zoom_in).performClick();
        // One zoom-in step scales the photo width by 1.05: a 400-pixel-wide photo becomes 420,
        // within half a pixel.
        assertEquals(width * 1.05f, photoBounds(cell).width(), 0.5f);
        assertCovers(cell);
        activity.findViewById(R.id.image_button_image_zoom_out).performClick();
        assertCovers(cell);

        // A horizontal flip makes the X scale negative, then the vertical flip makes the Y scale
        // negative, and the photo must still fill the cell after both.
        activity.findViewById(R.id.image_button_image_flip_horiz).performClick();
        assertTrue(values(cell)[Matrix.MSCALE_X] < 0);
        activity.findViewById(R.id.image_button_image_flip_vert).performClick();
        assertTrue(values(cell)[Matrix.MSCALE_Y] < 0);
        assertCovers(cell);

        activity.findViewById(R.id.image_button_image_rotate90_cw).performClick();
        activity.findViewById(R.id.image_button_image_rotate_cw).performClick();
        float[] turned = values(cell);
        // atan2 of the skew-Y and scale-X entries gives the matrix angle. The two flips amount to
        // a 180-degree turn, so after the 90-degree step and the fine clockwise step the expected
        // angle is 91 + 180 = 271; atan2 reports it as -89, hence the added 360.
        assertEquals(91 + 180, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])) + 360, 0.5);
        activity.findViewById(R.id.image_button_image_rotate_ccw).performClick();
        // Turning back by the fine step must still leave no gap at the cell's edges.
        assertCovers(cell);
    }

    @Test
    public void swapExchangesThePhotosOfTwoCellsButNotOfOne() {
        MainActivity activity = startCollage(0, 1, 2);
        // Snapshot of the URIs before any swap, since the list in currentConfig is the one a swap
        // reorders.
        List<Uri> picked = Arrays.asList(AppEditor.currentConfig.uris.toArray(new Uri[0]));
        tapCell(0);
        // While a swap is pending, the second cell is chosen by touching the menu fragment's view,
        // not the collage.
        View menu = AppEditor.CollageConfig.menuFragment.getView();
        CollageView collage = AppEditor.currentConfig.collageView;
        // Points for the menu are built from the collage's on-screen origin plus the cell's
        // offset, 5 pixels inside the cell's top-left corner.
        int[] origin = new int[2];
        collage.getLocationOnScreen(origin);

        // Tapping the selected cell itself changes nothing.
        activity.findViewById(R.id.image_button_image_swap).performClick();
        // The swap button first asks for the second image with a toast.
        assertEquals(activity.getString(R.string.select_second_image), ShadowToast.getTextOfLatestToast());
        View first = collage.getImageView(0);
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                origin[0] + first.getLeft() + 5, origin[1] + first.getTop() + 5, 0));
        assertEquals(picked, AppEditor.currentConfig.uris);

        activity.findViewById(R.id.image_button_image_swap).performClick();
        View third = collage.getImageView(2);
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                origin[0] + third.getLeft() + 5, origin[1] + third.getTop() + 5, 0));
        // Swapping cells 0 and 2 exchanges their URIs and leaves cell 1: [a, b, c] becomes [c, b,
        // a].
        assertEquals(Arrays.asList(picked.get(2), picked.get(1), picked.get(0)), AppEditor.currentConfig.uris);
        // The bitmap list is reordered with the URIs, and cell 0 now draws the very bitmap stored
        // at index 0.
        assertSame(AppEditor.currentConfig.bitmaps.get(0),
                ((android.graphics.drawable.BitmapDrawable) collage.getImageView(0).getDrawable()).getBitmap());
    }

    @Test
    public void libraryReplacesThePhotoFromTheGallery() {
        MainActivity activity = startCollage(0, 1, 2);
        tapCell(2);
        // The library button hosts a GalleryFragment inside the menu fragment, tagged with its
        // canonical class name.
        activity.findViewById(R.id.image_button_image_library).performClick();
        idle();
        GalleryFragment library = (GalleryFragment) AppEditor.CollageConfig.menuFragment.getChildFragmentManager()
                .findFragmentByTag(GalleryFragment.class.getCanonicalName());
        openAlbum(library, "Holidays");
        clickItem(library.getView(), R.id.grid, 0);
        // Picking replaces cell 2's photo rather than adding a cell, so the count stays at three.
        assertEquals(3, AppEditor.currentConfig.uris.size());
        // The URI now at cell 2 is none of cameraPhotos, so the Holidays pick took its place.
        assertTrue(!cameraPhotos(activity).contains(AppEditor.currentConfig.uris.get(2)));
        assertEquals(320, AppEditor.currentConfig.bitmaps.get(2).getWidth());
    }

    @Test
    public void deleteDropsTheCellsPhotoAndRelaysTheRest() {
        MainActivity activity = startCollage(0, 1, 2);
        // Cell 2's URI, which must slide down to index 1 once cell 1 is deleted.
        Uri kept = AppEditor.currentConfig.uris.get(2);
        tapCell(1);
        activity.findViewById(R.id.image_button_image_delete).performClick();
        // The relayout is awaited by polling the cell count until it drops to two.
        waitFor(() -> AppEditor.currentConfig.collageView.getImageListSize() == 2);
        // With two photos left, the collage takes the first two-cell grid, grid_02_a.
        assertEquals("grids/collageunfixed/grid_02_a.xml", AppEditor.currentConfig.gridAsset);
        assertEquals(kept, AppEditor.currentConfig.uris.get(1));
        assertSame(AppEditor.currentConfig.bitmaps.get(1),
                ((android.graphics.drawable.BitmapDrawable) AppEditor.currentConfig.collageView.getImageView(1).getDrawable()).getBitmap());
    }

    @Test
    public void filterHandsThePhotoToTheEditorAndItsAnswerReplacesIt() throws Exception {
        MainActivity activity = startCollage(0, 1, 2);
        Uri photo = AppEditor.currentConfig.uris.get(0);
        tapCell(0);
        activity.findViewById(R.id.image_button_image_filter).performClick();
        // The filter button starts an activity for a result whose data is the cell's photo URI.
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(photo, editor.intent.getData());

        // The host plays the editor, which overwrote its output file.
        Uri output = editor.intent.getParcelableExtra("extra-output-uri");
        // Writes a real JPEG at the output path so that decoding the answer yields a bitmap;
        // Files.copy without options throws if the target already exists.
        Files.copy(Paths.get("stubs/media/Holidays/photo_2.jpg"), Paths.get(output.getPath()));
        // The answer carries the changed flag and the output URI under EXTRA_STREAM.
        Intent answer = new Intent().putExtra("bitmap-changed", true).putExtra(Intent.EXTRA_STREAM, output);
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, answer);
        idle();
        // Cell 0's URI becomes the file URI of the output path.
        assertEquals(Uri.fromFile(new File(output.getPath())), AppEditor.currentConfig.uris.get(0));
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) AppEditor.currentConfig.collageView.getImageView(0).getDrawable()).getBitmap();
        // The shown bitmap is the new photo, 160 pixels wide.
        assertEquals(160, shown.getWidth());
    }

    @Test
    public void draggingMovesThePhotoInItsCellAndPinchingZoomsIt() {
        startCollage(0, 1, 2);
        CollageView collage = AppEditor.currentConfig.collageView;
        ZoomRotateImageView cell = collage.getImageView(0);
        RectF before = photoBounds(cell);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // A one-finger drag of 20 pixels to the left, sent as down, move and up to the collage.
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - 20, y, 0));
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - 20, y, 0));
        // The photo follows the finger exactly: a left edge at -10 ends at -30.
        assertEquals(before.left - 20, photoBounds(cell).left, 0.5f);
        assertCovers(cell);

        // Each pointer needs a distinct id; the first keeps the default 0 and the second gets 1.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        float width = photoBounds(cell).width();
        // The first finger goes down alone, with a count of 1, so only its coordinates are used.
        collage.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, fingers, x, y, x, y, 1));
        // ACTION_POINTER_DOWN with pointer index 1 shifted into bits 8 and up (0x100) marks the
        // second finger joining, 40 pixels below the first.
        collage.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 0x100, fingers, x, y - 20, x, y + 20, 2));
        // Spreading the fingers from 40 to 120 pixels apart triples their distance; the check asks
        // only for more than 1.2 times the width.
        collage.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, fingers, x, y - 60, x, y + 60, 2));
        assertTrue(photoBounds(cell).width() > width * 1.2f);
        assertCovers(cell);
    }

    /**
     * Builds one multi-pointer event from the first count entries of the two pairs, with unit
     * precision and zero device, edge flags, source and flags.
     */
    private static MotionEvent pinch(int action, MotionEvent.PointerProperties[] fingers,
                                     float x0, float y0, float x1, float y1, int count) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, count, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
