/*
 * A menu for the selected collage image: rotate, zoom, flip, delete, edit, replace from the
 * gallery, or swap with another image. Every action uses the static selectedIndex and reaches the
 * collage through AppEditor.currentConfig, updating its bitmaps and uris and then the matching
 * view. Replacing opens a one-picture GalleryFragment child, whose result returns through
 * onSelectionSubmitted. Editing starts ImageEditorLauncher, whose result returns through
 * onActivityResult. Swapping takes two steps: the swap button arms a flag, and the next touch-down
 * on the root view picks the partner image.
 */
package com.lorvivia.collageeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import com.lorvivia.collageeditor.gallery.GalleryFragment;

import photo.media.ImageEditorLauncher;
import photo.media.ImageStore;

public class ImageMenuFragment extends Fragment
        implements GalleryFragment.GalleryCallback, BackPressHandler {
    /**
     * Static, so it is shared by all instances of this fragment. It is -1 until setSelectedIndex
     * is called, and menu clicks index the collage with it.
     */
    private static int selectedIndex = -1;
    private GalleryFragment libraryFragment;
    private View swapButton;
    private View libraryButton;
    /**
     * True from a swap-button press until the next touch-down. Any menu click and onStop also
     * clear it.
     */
    private boolean awaitingSwap;
    private HorizontalScrollView menuScrollView;

    /**
     * Lets an open gallery child consume the press. With no gallery open, this fragment reports it
     * unhandled.
     */
    @Override
    public boolean handleBackPress() {
        return libraryFragment != null
                && libraryFragment.handleBackPress();
    }

    /**
     * Does nothing when the index is outside bitmaps or the image has no uri.
     */
    public void editSelectedImage() {
        if (selectedIndex < 0 || selectedIndex >= AppEditor.currentConfig.bitmaps.size()
                || AppEditor.currentConfig.uris.get(selectedIndex) == null) {
            return;
        }
        // The editor writes to a new cache file named after the current time.
        ImageEditorLauncher.startEditor(this,
                AppEditor.currentConfig.uris.get(selectedIndex),
                Uri.fromFile(new File(getActivity().getCacheDir(), "."
                        + System.currentTimeMillis())), selectedIndex);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After re-creation the child manager has restored the gallery already, so the field is
        // re-linked by its tag instead of adding a second one.
        if (savedInstanceState != null) {
            libraryFragment = (GalleryFragment) getChildFragmentManager().findFragmentByTag(GalleryFragment.class.getCanonicalName());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri newUri = ImageEditorLauncher.getEditedUri(requestCode, resultCode, data, true);
        // Only a non-null edited uri changes anything. The newly decoded picture then replaces the
        // selected slot.
        if (newUri != null) {
            final CollageView collageView = AppEditor.currentConfig.collageView;
            ImageStore instance = ImageStore.getInstance();
            final Bitmap bitmap = instance.decodeSampledBitmap(getActivity().getApplicationContext(), newUri, AppEditor.currentConfig.uris.size());
            // replaceImageBitmap also stores the bitmap in config.bitmaps, so only uris needs a
            // separate update.
            collageView.replaceImageBitmap(bitmap, selectedIndex);
            AppEditor.currentConfig.uris.set(selectedIndex, newUri);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // One shared listener handles every menu button by id. The root's touch listener catches
        // the second touch of a swap.
        final View root = inflater.inflate(R.layout.fragment_menu_image, container, false);
        menuScrollView = root.findViewById(R.id.image_menu_scroll_view);
        final View.OnClickListener menuClickListener = new MenuClickListener();

        swapButton = root.findViewById(R.id.image_button_image_swap);
        swapButton.setOnClickListener(menuClickListener);
        libraryButton = root.findViewById(R.id.image_button_image_library);
        libraryButton.setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_filter).setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_delete).setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_rotate90_cw).setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_rotate_cw).setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_rotate_ccw).setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_zoom_in).setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_zoom_out).setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_flip_horiz).setOnClickListener(menuClickListener);
        root.findViewById(R.id.image_button_image_flip_vert).setOnClickListener(menuClickListener);
        root.setOnTouchListener(new SwapTouchListener());

        // Once the scroll view is attached, it jumps to x=200, and a second posted task animates
        // it back to 0, so the row visibly slides into place.
        menuScrollView.post(new Runnable() {
            public void run() {
                menuScrollView.scrollTo(200, 0);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        menuScrollView.smoothScrollTo(0, 0);
                    }
                });
            }
        });

        return root;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A swap that is still pending does not survive leaving the screen.
        awaitingSwap = false;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public void onSelectionSubmitted(List<Bitmap> bitmaps, List<Uri> uris) {
        // The gallery allows one pick, so only the first bitmap and uri are used. An empty result
        // still closes the gallery below.
        if (bitmaps.size() > 0) {
            AppEditor.currentConfig.bitmaps.set(selectedIndex, bitmaps.get(0));
            AppEditor.currentConfig.uris.set(selectedIndex, uris.get(0));
            AppEditor.currentConfig.collageView.replaceImageBitmap(bitmaps.get(0), selectedIndex);
        }
        // The gallery child is removed and its field cleared whether or not a picture was chosen.
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(libraryFragment);
        transaction.commit();
        libraryFragment = null;
    }

    /**
     * Any click cancels a pending swap. The selected image view is fetched before the switch, so
     * every button needs a valid selectedIndex.
     */
    private class MenuClickListener implements View.OnClickListener {
        public void onClick(final View v) {
            awaitingSwap = false;
            final ZoomRotateImageView imageView = AppEditor.currentConfig.collageView.getImageView(selectedIndex);

            switch (v.getId()) {
                case R.id.image_button_image_delete:
                    final CollageView collageView = AppEditor.currentConfig.collageView;
                    // Removes the image from the config and the collage, reloads the default grid
                    // and closes this editor.
                    collageView.removeImage(selectedIndex);
                    MainActivity.instance.loadDefaultGrid();
                    MainActivity.instance.closeCurrentEditor();
                    break;
                case R.id.image_button_image_filter:
                    editSelectedImage();
                    break;
                case R.id.image_button_image_flip_horiz:
                    imageView.flip(2);
                    break;
                case R.id.image_button_image_flip_vert:
                    imageView.flip(1);
                    break;
                case R.id.image_button_image_library:
                    // Tagged with the class name so onActivityCreated can find it after
                    // re-creation. executePendingTransactions applies the add immediately.
                    libraryFragment = new GalleryFragment();
                    libraryFragment.setMaxCount(1);
                    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.fragments_layout, libraryFragment, GalleryFragment.class.getCanonicalName());
                    transaction.commit();
                    getChildFragmentManager().executePendingTransactions();
                    break;
                case R.id.image_button_image_rotate90_cw:
                    imageView.setRotationAngle(90);
                    break;
                case R.id.image_button_image_rotate_ccw:
                    imageView.setRotationAngle(-1);
                    break;
                case R.id.image_button_image_rotate_cw:
                    imageView.setRotationAngle(1);
                    break;
                case R.id.image_button_image_swap:
                    awaitingSwap = true;
                    Toast.makeText(getContext(), R.string.select_second_image, Toast.LENGTH_SHORT).show();
                    break;
                case R.id.image_button_image_zoom_in:
                    imageView.zoomBy(1.05f);
                    break;
                case R.id.image_button_image_zoom_out:
                    imageView.zoomBy(0.95f);
                    break;
            }
        }
    }

    /**
     * While a swap is armed, consumes every touch on the root. The first down that hits a
     * different image exchanges the two slots.
     */
    private class SwapTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            if (awaitingSwap) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int[] location = new int[2];
                    final CollageView collageView = AppEditor.currentConfig.collageView;
                    collageView.getLocationOnScreen(location);
                    // Raw screen position minus the collage's screen origin gives collage
                    // coordinates. For example, raw (400,900) with the collage at (0,300) becomes
                    // (400,600).
                    final Point localPos = new Point((int)event.getRawX() - location[0], (int)event.getRawY() - location[1]);
                    int index = collageView.indexAt(localPos);
                    if (index > -1 && index != selectedIndex) {
                        // Both lists are swapped so each bitmap stays paired with its uri. Then
                        // each slot's view is refreshed from its new bitmap.
                        Collections.swap(AppEditor.currentConfig.bitmaps, selectedIndex, index);
                        Collections.swap(AppEditor.currentConfig.uris, selectedIndex, index);
                        final AppEditor.CollageConfig currentConfig = AppEditor.currentConfig;
                        currentConfig.collageView.replaceImageBitmap(currentConfig.bitmaps.get(selectedIndex), selectedIndex);
                        currentConfig.collageView.replaceImageBitmap(currentConfig.bitmaps.get(index), index);
                    }
                    // A down on empty space or on the same image also ends swap mode, with no
                    // change.
                    awaitingSwap = false;
                }
                return true;
            }
            // When not armed, returns false so the touch is handled normally.
            return false;
        }
    }
}
