/*
 * Hosts the image picker: a child container for the album list and image grid, a hidden camera
 * fragment, and a horizontal strip of preview slots for the chosen images. selectImage adds a slot
 * and fills it through addImage, which stores a URI and a decoded bitmap at the selected index in
 * the parallel uris and bitmaps lists. previewViews and the strip's children keep the same order
 * as those lists. A selection ends in submit, which hands both lists to the GalleryCallback found
 * on the parent fragment or, failing that, on the activity. Child fragments call back into this
 * class to show and hide screens, reset the selection and submit.
 */
package com.lorvivia.collageeditor.gallery;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.lorvivia.collageeditor.AppEditor;
import com.lorvivia.collageeditor.BackPressHandler;
import com.lorvivia.collageeditor.R;
import com.lorvivia.collageeditor.camera.CameraFragment;

import photo.media.ImageStore;

import java.util.LinkedList;
import java.util.List;

public class GalleryFragment extends Fragment implements
        BackPressHandler {

    private static final String STATE_MAX_COUNT = "maxCount";
    /**
     * Parallel to uris by index. An entry may be null until loadBitmap decodes its image, and
     * reset and removePreview recycle entries before dropping them.
     */
    private final LinkedList<Bitmap> bitmaps = new LinkedList<>();
    /**
     * Holds the URI of each preview slot in order; a null entry marks a slot with no image.
     */
    private final LinkedList<Uri> uris = new LinkedList<>();
    private FragmentActivity activity;
    private HorizontalScrollView scrollView;
    private LinearLayout previewContainer;
    private CameraFragment cameraFragment;
    private GalleryCallback listener;
    private List<View> previewViews = new LinkedList<>();
    /**
     * maxCount caps the number of slots and is saved across recreation; selectedIndex is the slot
     * addImage fills next; previewCount is the number of slots in the strip.
     */
    private int maxCount, selectedIndex, previewCount;
    private AnimatorSet animator = new AnimatorSet();
    private TextView countText;

    /**
     * Reads uris at every slot index, so uris must be at least previewCount long when this is
     * called. For example, three slots with two URIs and maxCount 5 give "2 / Max.5".
     */
    private void updatePreviewCount() {
        int count = 0;
        for (int i = 0; i < previewCount; i++) {
            if (uris.get(i) != null) {
                count++;
            }
        }

        countText.setText(count + " / Max." + maxCount);
    }

    /**
     * Closes the camera or the image list if one of them is shown, otherwise submits the selection.
     */
    @Override
    public boolean handleBackPress() {
        final List<Fragment> fs = getChildFragmentManager().getFragments();
        // In a fresh creation the album list and then the camera are added first, so a third child
        // means an image list is open on top of them.
        if ((fs != null && fs.size() > 2 && fs.get(2) != null) || cameraFragment.isVisible()) {
            hideChildFragment();
        } else {
            submit();
        }
        return true;
    }

    /**
     * Appends a slot to the strip, makes it the selected slot and increments previewCount. It does
     * not add to uris, so the caller has to fill the slot.
     */
    public void addPreview() {
        final View child = LayoutInflater.from(activity).inflate(
                R.layout.item_preview_in_scroll, null, false);

        final int targetIndex = previewCount;
        child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPreview(v);
            }
        });
        final ImageView img = child
                .findViewById(R.id.item_preview_holder);
        img.setSelected(true);

        ImageView deleteButton = child.findViewById(R.id.item_preview_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The slot's position is looked up at click time through previewViews rather than
                // taken from targetIndex, because deleting an earlier slot shifts the later
                // indexes.
                final View slot = (View) v.getParent();
                ImageView image = slot.findViewById(R.id.item_preview_image_view);
                image.setImageBitmap(null);

                int index = previewViews.indexOf(slot);
                removePreview(index);
                updatePreviewCount();

                v.setVisibility(View.INVISIBLE);
                selectPreview(slot);
            }
        });

        // An image is shown only if uris already holds one at this index. Through selectImage it
        // does not, so the slot starts empty and addImage fills it.
        if (uris.size() > targetIndex && uris.get(targetIndex) != null) {
            final ImageView previewImage = child.findViewById(R.id.item_preview_image_view);
            DrawableRequestBuilder request = Glide.with(activity).load(Uri.parse(uris.get(targetIndex).toString()));
            request.centerCrop();
            request.crossFade();
            request.into(previewImage);
            deleteButton.setVisibility(View.VISIBLE);
        }

        previewContainer.addView(child);
        previewViews.add(child);
        selectedIndex = previewCount;
        previewCount++;
    }

    public boolean hideChildFragment() {
        final FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fs = childFragmentManager.getFragments();
        // Camera visibility is checked first. Otherwise the most recently added child is acted on,
        // and only that branch returns true and notifies AppEditor.CollageConfig.
        Fragment backFragment = fs.get(fs.size() - 1);

        // Detaching keeps cameraFragment in the manager, so the make-photo button re-attaches the
        // same instance. fs must be non-empty, because get(size - 1) throws on an empty list.
        if (cameraFragment.isVisible()) {
            final FragmentTransaction ft = childFragmentManager.beginTransaction();

            ft.detach(cameraFragment);
            ft.commit();
        } else if (backFragment != null) {
            final FragmentTransaction ft = childFragmentManager.beginTransaction();
            ft.remove(backFragment);
            ft.commit();

            AppEditor.CollageConfig.onFragmentRemoved();
            return true;
        }

        return false;
    }

    /**
     * Recycles every held bitmap and zeroes all counters. It uses previewContainer and countText,
     * so it can only run after onCreateView has bound them; AlbumFragment and the clear button
     * both call it.
     */
    public void reset() {
        previewContainer.removeAllViews();
        previewViews.clear();
        previewCount = 0;
        selectedIndex = 0;
        uris.clear();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        updatePreviewCount();
    }

    /**
     * Only the strip's views are removed here. The uris and bitmaps fields themselves are passed
     * to the callback, and the lists and counters keep their contents.
     */
    public void submit() {
        previewContainer.removeAllViews();
        listener.onSelectionSubmitted(bitmaps, uris);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // The default of 1 applies when the key is absent. The camera is found by the tag it
            // was added under, because onCreateView only creates it when there is no saved state.
            maxCount = savedInstanceState.getInt(STATE_MAX_COUNT, 1);

            cameraFragment = (CameraFragment) getChildFragmentManager()
                    .findFragmentByTag(CameraFragment.class.getCanonicalName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.activity = getActivity();
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);

        this.previewContainer = root
                .findViewById(R.id.preview_image_scroll_container_view);

        this.countText = root.findViewById(R.id.preview_image_text_view);
        scrollView = root.findViewById(R.id.preview_image_scroll_view);

        reset();
        // The album list is added and executed at once, and its onCreateView calls reset on this
        // fragment, so the strip views must already be bound above.
        if (savedInstanceState == null) {
            showChildFragment(new AlbumFragment());
        }

        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (savedInstanceState == null) {
            cameraFragment = new CameraFragment();
            ft.add(R.id.fragment_camera_container, cameraFragment,
                    CameraFragment.class.getCanonicalName());

            ft.hide(cameraFragment);
            ft.commit();
            // Running the transaction now means the camera is already added and hidden before any
            // click handler can reach it.
            getChildFragmentManager().executePendingTransactions();
        }

        root.findViewById(R.id.preview_image_count_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the list size is checked, so a list holding only null entries still
                        // submits.
                        if (uris.size() > 0) {
                            submit();
                        } else {
                            Toast.makeText(getContext(), R.string.select_one_image, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        root.findViewById(R.id.image_button_gallery_make_photo)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        // A camera detached by hideChildFragment is re-attached, while one still
                        // hidden from onCreateView is shown. Pending transactions run before
                        // onCameraShown, so the camera is on screen when it is notified.
                        if (cameraFragment.isDetached()) {
                            ft.attach(cameraFragment);
                            ft.commit();
                        } else {
                            ft.show(cameraFragment);
                            ft.commit();
                        }

                        getChildFragmentManager().executePendingTransactions();
                        cameraFragment.onCameraShown();
                    }
                });

        root.findViewById(R.id.image_button_gallery_clear)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        reset();
                    }
                });

        // The parent fragment is preferred; otherwise the activity is cast, which throws
        // ClassCastException if neither implements GalleryCallback.
        listener = (GalleryCallback) (getParentFragment() instanceof GalleryCallback
                ? getParentFragment() : getActivity());
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_MAX_COUNT, maxCount);
    }

    /**
     * bitmaps grows by at most one entry per call, so a bitmap is decoded only when index is at
     * most bitmaps.size(). For example, with two bitmaps and index 3, one null is added, the size
     * becomes 3 and the method returns without decoding.
     */
    private void loadBitmap(final int index) {
        if (uris.get(index) != null) {
            if (bitmaps.size() <= index) {
                bitmaps.add(null);
            }
            if (bitmaps.size() <= index) {
                return;
            }

            Bitmap bitmap = ImageStore.getInstance().decodeSampledBitmap(
                    activity, uris.get(index), previewCount);
            bitmaps.set(index, bitmap);
        }
    }

    public void selectImage(Uri uri) {
        // At the cap a tap is ignored; for example, with maxCount 4 and four slots. maxCount stays
        // 0 until setMaxCount is called or state is restored, so until then every tap returns
        // here.
        if (previewCount == maxCount) {
            return;
        }

        // addPreview makes the new slot the selected one, so addImage below fills it.
        addPreview();
        if (animator.isRunning()) {
            animator.cancel();
        }

        // The new slot is the last child. If it is not visible, the strip is scrolled to its end,
        // and the scroll view clamps to its range.
        final View lastPreview = previewContainer.getChildAt(previewCount - 1);

        final Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        if (!lastPreview.getLocalVisibleRect(scrollBounds)) {
            scrollView.scrollTo(previewContainer.getWidth(), 0);
        }

        addImage(uri);
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }

    public void showChildFragment(Fragment fragment) {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fragment_gallery_container, fragment);
        ft.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Fills the selected slot with the image. A slot that already holds a URI is first dropped
     * through removePreview, which also removes its view. uris grows by at most one null entry,
     * and the method returns without storing the URI when that is not enough to reach
     * selectedIndex.
     */
    public void addImage(Uri uri) {
        final View child = previewContainer.getChildAt(selectedIndex);

        ImageView previewImage = null;
        if (child != null) {

            previewImage = child
                    .findViewById(R.id.item_preview_image_view);

            DrawableRequestBuilder request = Glide.with(activity).load(uri.toString());
            request.centerCrop();
            request.crossFade();
            request.into(previewImage);

            View deleteButton = child
                    .findViewById(R.id.item_preview_delete_button);
            deleteButton.setVisibility(View.VISIBLE);

            if (uris.size() > selectedIndex && uris.get(selectedIndex) != null) {
                removePreview(selectedIndex);
            }

            if (uris.size() <= selectedIndex) {
                uris.add(null);
            }

            if (uris.size() <= selectedIndex) {
                return;
            }
            uris.set(selectedIndex, uri);

            loadBitmap(selectedIndex);

            // With maxCount 1, the single pick submits at once.
            if (maxCount == 1) {
                submit();
            } else {
                updatePreviewCount();
                // select the next empty preview, wrapping around to the start
                for (int i = selectedIndex; i < previewCount; i++) {
                    if (uris.get(i) == null) {
                        selectPreview(previewContainer.getChildAt(i));
                        return;
                    }
                }

                // The second pass from 0 covers empty slots before selectedIndex. If no slot is
                // empty, the selection stays where it was.
                for (int i = 0; i < previewCount; i++) {
                    if (uris.get(i) == null) {
                        selectPreview(previewContainer.getChildAt(i));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes the index from bitmaps, uris, previewViews and the strip together, so all four stay
     * aligned. bitmaps must have an entry at the index, or get throws. Recycling comes before
     * removal so the pixel memory is released, and System.gc only asks for a collection.
     */
    private void removePreview(int index) {
        if (bitmaps.get(index) != null) {
            bitmaps.get(index).recycle();
        }
        bitmaps.remove(index);
        uris.remove(index);

        View vPreview = previewViews.remove(index);
        previewContainer.removeView(vPreview);

        previewCount--;

        System.gc();
    }

    /**
     * Clears the highlight on every slot, then takes selectedIndex from the view's position in
     * previewViews; a view not in that list gives -1.
     */
    public void selectPreview(View child) {
        for (int i = 0; i < previewContainer.getChildCount(); i++) {
            View view = previewContainer.getChildAt(i)
                    .findViewById(R.id.item_preview_holder);
            view.setSelected(false);
        }

        selectedIndex = previewViews.indexOf(child);
        View img = child.findViewById(R.id.item_preview_holder);
        img.setSelected(true);

    }

    /**
     * Receives the picked bitmaps and URIs in slot order, as the parallel lists held here.
     */
    public interface GalleryCallback {

        void onSelectionSubmitted(List<Bitmap> bitmaps, List<Uri> uris);
    }
}
