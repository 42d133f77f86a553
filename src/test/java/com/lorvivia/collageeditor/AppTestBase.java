package com.lorvivia.collageeditor;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvivia.collageeditor.gallery.GalleryFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host for the app's tests: the media-store stand-in over stubs/media, a fresh editor
 * config (the app keeps it static, and one process runs every test), and waits for background
 * work that posts back to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void setUpHost() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AppEditor.currentConfig = null;
        AppEditor.CollageConfig.menuFragment = null;
        AppEditor.CollageConfig.menuFragmentTag = null;
    }

    /** Idles the main looper until the condition holds, letting background threads run between. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void idle() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickItem(View root, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        list.performItemClick(null, position, position);
        idle();
    }

    /** Opens the album whose title starts with the name, as the album list shows it. */
    static void openAlbum(GalleryFragment gallery, String name) {
        AdapterView<?> albums = (AdapterView<?>) gallery.getView().findViewById(R.id.gallery_album_list_view);
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            if (((com.lorvivia.collageeditor.grid.ImageEntry) albums.getAdapter().getItem(i)).name.equals(name)) {
                clickItem(gallery.getView(), R.id.gallery_album_list_view, i);
                return;
            }
        }
        throw new AssertionError("no album " + name);
    }

    /** The Camera album's photos in the order its image list shows them. */
    static java.util.List<android.net.Uri> cameraPhotos(android.content.Context context) {
        for (com.lorvivia.collageeditor.grid.ImageEntry album : photo.media.ImageStore.getInstance().getBucketList(context)) {
            if (album.name.equals("Camera")) {
                return photo.media.ImageStore.getInstance().getImageUris(context, album.bucketId);
            }
        }
        throw new AssertionError("no Camera album");
    }

    /** Picks photos of the Camera album (three of them) through the gallery's own fragments. */
    static void pickPhotos(GalleryFragment gallery, int... positions) {
        openAlbum(gallery, "Camera");
        for (int position : positions) {
            clickItem(gallery.getView(), R.id.grid, position);
        }
    }

    /** Opens the collage maker and submits the given photos of the Camera album. */
    static MainActivity startCollage(int... positions) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GalleryFragment gallery = (GalleryFragment) AppEditor.CollageConfig.menuFragment;
        pickPhotos(gallery, positions);
        gallery.getView().findViewById(R.id.preview_image_count_view).performClick();
        waitFor(() -> AppEditor.currentConfig.collageView != null
                && AppEditor.currentConfig.collageView.getImageListSize() == positions.length);
        return activity;
    }

    /** The view under root whose text is the given label, as a user finds a button. */
    static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the view draws, as a bitmap of its size. */
    static android.graphics.Bitmap render(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Opens a bottom menu with its button and lets it settle. */
    static void openMenu(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
    }
}
