/*
 * Hosts the collage editor, keeping every piece of editor state in the static
 * AppEditor.currentConfig so it survives activity recreation. A fresh start opens the gallery. The
 * picked photos arrive in onSelectionSubmitted, which resets the canvas (initViews), builds a
 * collage view (applyGridAsset), fills its slots (setCollageImages), and then has loadDefaultGrid
 * pick a grid whose slot count matches the photo count. Bottom-menu buttons, image taps and
 * sticker taps all open their menu through showFragment, which records the fragment and its tag so
 * onCreate can find it again after recreation. closeCurrentEditor undoes that. Saving renders the
 * collage on the UI thread, writes a JPEG in the background and then shows the result fragment.
 */
package com.lorvivia.collageeditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorvivia.collageeditor.gallery.GalleryFragment;
import com.lorvivia.collageeditor.svg.SvgCollageView;
import com.lorvivia.collageeditor.template.CollageLayoutView;
import com.pnikosis.materialishprogress.ProgressWheel;
import photo.media.AssetFileLister;
import photo.media.ForegroundChecker;
import photo.media.ImageStore;
import app.collage.StickerView;
import app.sticker.StickerFragment;
import app.text2.OutlinedTextView;
import app.text2.TextMenuFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends FragmentActivity implements CollageView.OnImageTappedListener,
         GalleryFragment.GalleryCallback {

    /**
     * Directory for saved collages under the external storage root, computed once when the class
     * loads.
     */
    private static final String collageDir = Environment.getExternalStorageDirectory().toString() + "/PhotoCollage";
    private ImageStore photoSaver = ImageStore.getInstance();

    /**
     * Container for the menu, gallery and result fragments; it is visible only while one of them
     * is open.
     */
    FrameLayout fragmentsLayout;
    /**
     * curtainMask and progressWheel are shown only while a save runs.
     */
    View curtainMask;
    ProgressWheel progressWheel;
    private AssetManager assets;
    private AssetFileLister assetLoader;
    /**
     * A single instance is reused for every image tap, so onImageTapped can set the selected index
     * on it before it is shown.
     */
    private ImageMenuFragment imageMenuFragment;

    private View admobContainer;
    public AdView adView = null;
    /**
     * Static, so it outlives recreation of the activity; onStop resets it only when the whole app
     * has left the foreground.
     */
    private static boolean missingImagesLoaded;

    /**
     * Bottom-menu button drawn as selected; closeCurrentEditor and the next menu call deselect it.
     */
    private View selectedMenuButton;

    private View topBackButton;
    /**
     * Static handle that CollageResultFragment uses to reach the running activity.
     */
    public static MainActivity instance;

    /**
     * Failed ad loads are ignored by the empty listener, so the banner area simply stays empty.
     */
    private void initAds() {
        adView = (AdView) findViewById(R.id.admob_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called on each new photo selection and on restore. It creates a fresh ImageMenuFragment and
     * resets the canvas geometry and the collage view through setupCanvas.
     */
    private void initViews() {
        curtainMask = findViewById(R.id.curtain_mask_view);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        progressWheel.stopSpinning();
        assets = getAssets();
        assetLoader = new AssetFileLister(this);
        imageMenuFragment = new ImageMenuFragment();
        setupCanvas();
    }

    /**
     * Collage side length is the smaller of screen height × 500/800 and screen width, scaled by
     * 0.8 on large screens. For example, on 1080×1920: 1920×0.625 = 1200, min(1200, 1080) = 1080,
     * and a large screen gives 864.
     */
    private void setupCanvas() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        AppEditor.CollageConfig config = AppEditor.currentConfig;
        config.screenWidth = metrics.widthPixels;
        config.screenHeight = metrics.heightPixels;
        double maxPixels = Math.min(config.screenHeight * 500f/800f ,config.screenWidth);
        double coeff = AppEditor.CollageConfig.isLargeScreen(this)? 0.8 : 1.0;
        AppEditor.currentConfig.setSquareSize((int) (coeff * maxPixels));
        AppEditor.currentConfig.computeRatios();
        //create background
        AppEditor.CollageConfig.placeholderBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Fills the 10×10 placeholder stored statically in CollageConfig with the menu background
        // color.
        Canvas canvas = new Canvas(AppEditor.CollageConfig.placeholderBitmap);
        int colorBackground = ContextCompat.getColor(this, R.color.menu_ui_bg_color);
        canvas.drawColor(colorBackground);
        // collageView and stickerLayer are cleared after attach, so the next applyGridAsset always
        // builds a new collage view.
        AppEditor.currentConfig.attach(this);
        config.collageView = null;
        config.stickerLayer = null;
    }

    /**
     * Yes finishes the activity and drops the collage; no only dismisses the dialog. The view
     * argument is unused, so onBackPressed can pass null.
     */
    public void alertDeleteCollage(View view) {
        (new AlertDialog.Builder(this)).setMessage(R.string.quit_editor_message)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        }).create().show();
    }

    /**
     * Largest number of photos the gallery lets the user pick when the editor starts fresh.
     */
    public static int getDefaultMaxCount() {
        return 9;
    }

    /**
     * The picked photos come back through onSelectionSubmitted. Active images are deselected so no
     * highlight stays on the canvas behind the gallery.
     */
    public void openGallery(int maxCount) {
        fragmentsLayout.setVisibility(View.VISIBLE);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setMaxCount(maxCount);
        showFragment(fragment, 0, 0);
        AppEditor.currentConfig.clearActive();
    }

    /**
     * With the primary config and no photos chosen yet, for example when the gallery is closed
     * without a pick, this falls through to the default back behaviour, which ends the activity.
     */
    public void closeCurrentEditor() {
        if(AppEditor.currentConfig != AppEditor.alternateConfig) {
            if(AppEditor.currentConfig.uris.size() == 0) {
                super.onBackPressed();
                return;
            }
        }
        if (selectedMenuButton != null) {
            selectedMenuButton.setSelected(false);
            selectedMenuButton = null;
        }
        AppEditor.currentConfig.clearActive();
        AppEditor.currentConfig.activeSticker = null;
        if(AppEditor.CollageConfig.menuFragment != null) {
            // commitNow removes the menu fragment synchronously, before its container's views are
            // cleared below.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(AppEditor.CollageConfig.menuFragment);
            ft.commitNow();
        }
        AppEditor.CollageConfig.menuFragment = null;
        AppEditor.CollageConfig.menuFragmentTag = null;
        fragmentsLayout.removeAllViews();
        fragmentsLayout.setVisibility(View.GONE);
        topBackButton.setVisibility(View.GONE);
        showAdViews();
    }

    public void hideAdViews() {
        adView.setVisibility(View.GONE);
        admobContainer.setVisibility(View.GONE);
    }

    /**
     * Scans grids/collageunfixed in sorted name order on a background thread and returns the first
     * grid whose image count equals the number of chosen URIs. With three photos, the first sorted
     * grid holding three images wins. With empty preferences, each grid's count comes from parsing
     * its asset. Otherwise the count comes from the int stored under the grid name, where an
     * absent name counts as 0. No match gives null, which applyGridAsset receives on the UI
     * thread.
     */
    public void loadDefaultGrid() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String[] gridNames = assetLoader.listChildren("grids/collageunfixed");
                Arrays.sort(gridNames);
                for(String name : gridNames) {
                    if(AppEditor.currentConfig.getPreferences().getAll().size() == 0) {
                        if (AppEditor.currentConfig.collageView.loadImageDescriptions(assets, name).size() == AppEditor.currentConfig.uris.size()) {
                            return name;
                        }
                    } else {
                        int imageCount = AppEditor.currentConfig.getPreferences().getInt(name, 0);
                        if(imageCount == AppEditor.currentConfig.uris.size()) {
                            return name;
                        }
                    }
                }
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                applyGridAsset(result);
            }
        }.execute();
    }

    /**
     * An open menu that implements BackPressHandler can consume the press first. With nothing
     * selected and no menu open, back asks whether to quit. Otherwise it only closes the current
     * menu.
     */
    @Override
    public void onBackPressed() {
        if(AppEditor.CollageConfig.menuFragment instanceof BackPressHandler) {
            if(((BackPressHandler)AppEditor.CollageConfig.menuFragment).handleBackPress()) return;
        }
        if(AppEditor.currentConfig.countActive() == 0 && AppEditor.CollageConfig.menuFragment == null) {
            alertDeleteCollage(null);
        } else {
            closeCurrentEditor();
        }
    }

    public void onTopBarToggled(boolean isShown) {
    }

    /**
     * Highlights the pressed button and picks the menu from its id. An image view from
     * onImageTapped maps to the shared imageMenuFragment. The top back button is shown afterwards
     * so the menu can be closed.
     */
    public void onButtomMenuCall(View button) {
        Fragment fragment;
        if (selectedMenuButton != null) {
            selectedMenuButton.setSelected(false);
        }
        selectedMenuButton = button;
        selectedMenuButton.setSelected(true);

        fragmentsLayout.setVisibility(View.VISIBLE);
        switch (button.getId()) {
            case R.id.bottom_menu_layout_grid:
                fragment = new StyleGridFragment();
                break;
            case R.id.bottom_menu_layout_background:
                fragment = new MenuBackgroundFragment();
                break;
            case R.id.bottom_menu_layout_border:
                fragment = new StyleFrameFragment();
                break;
            case R.id.bottom_menu_layout_ratio:
                fragment = new RatioFragment();
                break;
            case R.id.bottom_menu_layout_shape:
                fragment = new ShapeFragment();
                break;
            case R.id.bottom_menu_layout_sticker:
                fragment = new AssetImageFragment();
                // Opening the sticker menu deselects the collage images.
                AppEditor.currentConfig.clearActive();
                break;
            case R.id.bottom_menu_layout_text:
                // The class-equality test deactivates any active sticker that is not exactly
                // OutlinedTextView, so the text menu opens with either a text sticker or nothing
                // active.
                StickerView sticker = AppEditor.currentConfig.activeSticker;
                if(sticker != null && !OutlinedTextView.class.equals(sticker.getClass())) {
                    AppEditor.currentConfig.activeSticker.setActive(false);
                    AppEditor.currentConfig.activeSticker = null;
                }
                fragment = new TextMenuFragment();
                break;
            case R.id.grid_image_view:
                fragment = imageMenuFragment;
                break;
            default:
                fragment = null;
                break;

        }
        showFragment(fragment, 0, 0);
        topBackButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other keyboardHidden values, such as undefined, leave the flag as it was.
        switch(newConfig.keyboardHidden) {
            case Configuration.HARDKEYBOARDHIDDEN_NO:
                AppEditor.currentConfig.hardKeyboardShown = true;
                break;
            case Configuration.HARDKEYBOARDHIDDEN_YES:
                AppEditor.currentConfig.hardKeyboardShown = false;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static config is created before super.onCreate, which can recreate saved fragments.
        if(AppEditor.currentConfig == null) {
            AppEditor.init();
        }
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.activity_main);
        fragmentsLayout = (FrameLayout) findViewById(R.id.fragments_layout);
        topBackButton = findViewById(R.id.button_top_back);

        initAds();
        // After recreation the fragment manager holds a new fragment instance, so the static
        // reference is looked up again by the saved tag.
        if (AppEditor.CollageConfig.menuFragmentTag != null) {
            AppEditor.CollageConfig.menuFragment =
                    getSupportFragmentManager().findFragmentByTag(AppEditor.CollageConfig.menuFragmentTag);
        }
        if(savedInstanceState == null) {
            openGallery(getDefaultMaxCount());
        } else {
            // Restored without any chosen photos, there is nothing to edit, so every leftover
            // fragment is removed and the activity finishes.
            if(AppEditor.currentConfig == null || AppEditor.currentConfig.uris == null || AppEditor.currentConfig.uris.size() == 0) {
                List<Fragment> frags = getSupportFragmentManager().getFragments();
                if(frags != null) {
                    for(Fragment frag : frags) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(frag);
                        ft.commitAllowingStateLoss();
                    }
                }
                finish();
            } else {
                topBackButton.setVisibility(AppEditor.CollageConfig.menuFragment != null ? View.VISIBLE : View.GONE);
                // Size, stickers, bitmaps and URIs are copied first, because initViews resets the
                // config's size, view and sticker layer.
                int width = AppEditor.currentConfig.width;
                int height = AppEditor.currentConfig.height;
                List<StickerView> stickers = AppEditor.currentConfig.getStickers();
                LinkedList<Bitmap> bitmaps = new LinkedList<>();
                LinkedList<Uri> uris = new LinkedList<>();
                bitmaps.addAll(AppEditor.currentConfig.bitmaps);
                uris.addAll(AppEditor.currentConfig.uris);
                initViews();
                // Order matters: the grid view must exist before setCollageImages fills its slots
                // and before resizeLayout restores the saved size.
                applyGridAsset(AppEditor.currentConfig.gridAsset);
                setCollageImages(bitmaps, uris);
                if(AppEditor.currentConfig.gridAsset == null) {
                    loadDefaultGrid();
                }
                AppEditor.currentConfig.resizeLayout(width, height);
                // A view can have only one parent, so each sticker is detached from its old layer
                // before it is added to the new one.
                for (StickerView image : stickers) {
                    if (image.getParent() != null) {
                        ((ViewGroup) image.getParent()).removeView(image);
                    }
                    AppEditor.currentConfig.stickerLayer.addView(image);
                }
            }
        }
        // Banner height in pixels is its dp height times the screen density, for example 50 dp ×
        // 3.0 = 150 px.
        admobContainer = findViewById(R.id.admob_view_container);
        admobContainer.getLayoutParams().height = (int) (getResources().getDisplayMetrics().density * AdSize.BANNER.getHeight());
        admobContainer.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An interstitial is requested on every resume.
        InterstitialAdHelper.loadAd(this, getString(R.string.admob_result_interstitial_unit_id));
        // Missing images are loaded only on the first resume since the app came to the
        // foreground.
        if (!missingImagesLoaded) {
            missingImagesLoaded = true;
            if (AppEditor.currentConfig.collageView != null)
                AppEditor.currentConfig.collageView.loadMissingImages();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(!ForegroundChecker.isAppInForeground(getApplicationContext())) {
            missingImagesLoaded = false;
        }

    }

    public void showAdViews() {
        admobContainer.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * The top back button first tries to hide the soft keyboard of the focused view. If that
     * succeeds, focus moves to the decor view and the menu stays open. Only when no keyboard was
     * hidden does it close the current menu.
     */
    public void pressBackButton(View view) {
        boolean res = false;
        View currentFocus = getCurrentFocus();
        if(currentFocus != null) {
            res = AppEditor.CollageConfig.setKeyboardVisible(this, currentFocus, false);
            if(res) {
                getWindow().getDecorView().requestFocus();
            }
        }
        if(!res) {
            closeCurrentEditor();
        }
    }

    public void saveCollageImage(View view) {
        // Selection is cleared and menus are closed before the capture in onPreExecute, so the
        // capture is taken with nothing selected.
        AppEditor.currentConfig.clearActive();
        closeCurrentEditor();
        new AsyncTask<Void, Void, Uri>() {
            private Bitmap bitmap;

            @Override
            protected Uri doInBackground(Void... params) {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // The file name follows year-month-day_hour.minute.second with a 1–24 hour, so two
                // saves in the same second get the same name.
                long timeNow = System.currentTimeMillis();
                CharSequence dateAdd = DateFormat.format("yyyy-MM-dd_kk.mm.ss", timeNow);

                String filenameFull = dateAdd + ".jpg";
                Uri uri = photoSaver.saveBitmap(getContentResolver(), filenameFull, timeNow, collageDir, filenameFull, bitmap, null);
                bitmap.recycle();
                return uri;
            }

            @Override
            protected void onPreExecute() {
                // The capture, 1024 px wide at the collage's ratio, is taken here, on the UI thread,
                // before doInBackground compresses it. doInBackground recycles it after saving.
                bitmap = AppEditor.currentConfig.collageView.renderBitmap(1024, 1024 * AppEditor.currentConfig.height / AppEditor.currentConfig.width);
                // With a 4:3 collage, for example 800×600, the capture is 1024 × 600 / 800 = 768
                // px high, using integer division.
                super.onPreExecute();
                progressWheel.spin();
                curtainMask.setVisibility(View.VISIBLE);
            }
            @Override
            protected void onPostExecute(Uri uri) {
                super.onPostExecute(uri);
                curtainMask.setVisibility(View.GONE);
                progressWheel.stopSpinning();
                showResultFragment(uri);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the grid name and then makes sure a collage view of the right kind exists. Names
     * under grids/collagefixed get an SvgCollageView, and any other name, including null, gets a
     * CollageLayoutView. A new view is centered at the config size and then receives the layout,
     * shape settings, background, frame and the existing sticker layer. A fitting view only
     * reloads the layout and shapes.
     */
    public void applyGridAsset(String assetName) {
        AppEditor.currentConfig.gridAsset = assetName;
        View primaryLayout = findViewById(R.id.collage_layout);
        boolean fixed = AppEditor.currentConfig.gridAsset != null && AppEditor.currentConfig.gridAsset.startsWith("grids/collagefixed");
        // the collage view is recreated when there is none or its type does not fit the grid
        if (AppEditor.currentConfig.collageView == null ||
                (fixed && CollageLayoutView.class.equals(AppEditor.currentConfig.collageView.getClass()))
                || (!fixed && SvgCollageView.class.equals(AppEditor.currentConfig.collageView.getClass()))) {
            // The sticker layer is detached from the old view so that it can be re-added to the
            // new one.
            if(AppEditor.currentConfig.collageView != null) {
                if(AppEditor.currentConfig.stickerLayer != null) {
                    AppEditor.currentConfig.collageView.removeView(AppEditor.currentConfig.stickerLayer);
                }
                ((RelativeLayout)primaryLayout).removeView(AppEditor.currentConfig.collageView);
            }
            if(fixed) {
                AppEditor.currentConfig.collageView = new SvgCollageView(this);
            } else {
                AppEditor.currentConfig.collageView = new CollageLayoutView(this);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppEditor.currentConfig.width, AppEditor.currentConfig.height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            AppEditor.currentConfig.collageView.setLayoutParams(layoutParams);
            ((RelativeLayout) primaryLayout).addView(AppEditor.currentConfig.collageView);
            AppEditor.currentConfig.collageView.loadLayoutFromAsset(assets, AppEditor.currentConfig.gridAsset);
            AppEditor.currentConfig.collageView.applyShapeSettings();
            // Background priority: a backgroundColor other than -1 is used as the background color,
            // then backgroundAsset, then white.
            if (AppEditor.currentConfig.backgroundColor != -1) {
                AppEditor.currentConfig.collageView.setCustomBackgroundColor(AppEditor.currentConfig.backgroundColor);
            } else if (AppEditor.currentConfig.backgroundAsset != null) {
                AppEditor.currentConfig.collageView.setBackground(AppEditor.currentConfig.backgroundAsset);
            } else {
                AppEditor.currentConfig.collageView.setCustomBackgroundColor(Color.parseColor("#ffffff"));
            }
            AppEditor.currentConfig.collageView.setFrameDrawable(AppEditor.currentConfig.frameAsset);
            if (AppEditor.currentConfig.stickerLayer != null) {
                AppEditor.currentConfig.collageView.addView(AppEditor.currentConfig.stickerLayer);
            }
        } else {
            AppEditor.currentConfig.collageView.loadLayoutFromAsset(assets, AppEditor.currentConfig.gridAsset);
            AppEditor.currentConfig.collageView.applyShapeSettings();
        }
        // The sticker layer is created once and then reused across grid changes.
        if (AppEditor.currentConfig.stickerLayer == null) {
            AppEditor.currentConfig.stickerLayer = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(AppEditor.currentConfig.width, AppEditor.currentConfig.height);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            AppEditor.currentConfig.stickerLayer.setLayoutParams(layoutParams2);
            AppEditor.currentConfig.collageView.addView(AppEditor.currentConfig.stickerLayer);
        }
        // The sticker layer is raised above the image slots, so stickers stay on top after any
        // grid change.
        AppEditor.currentConfig.stickerLayer.bringToFront();
    }

    @Override
    public void onImageTapped(int index) {
        ZoomRotateImageView image = AppEditor.currentConfig.collageView.getImageView(index);
        imageMenuFragment.setSelectedIndex(index);
        AppEditor.currentConfig.activity.onButtomMenuCall(image);
    }

    /**
     * The given lists become the config's lists, and bitmap i goes into slot i in list order.
     */
    private void setCollageImages(List<Bitmap> bitmaps, List<Uri> uris) {
        AppEditor.currentConfig.uris = uris;
        AppEditor.currentConfig.bitmaps = bitmaps;
        for (int i = 0; i < AppEditor.currentConfig.bitmaps.size(); i++) {
            AppEditor.currentConfig.collageView.replaceImageBitmap(AppEditor.currentConfig.bitmaps.get(i), i);
        }
    }

    /**
     * The tag comes from fragment.toString(). A fragment that already has a tag, such as the
     * reused image menu, is replaced without a new tag. executePendingTransactions runs the
     * replace at once, so the fragment is attached when this returns.
     */
    public void showFragment(Fragment fragment, int animIn, int animOut) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(animIn, animOut);
        AppEditor.CollageConfig.menuFragmentTag = fragment.toString();
        if(fragment.getTag() == null) {
            ft.replace(R.id.fragments_layout, fragment, AppEditor.CollageConfig.menuFragmentTag);
            ft.commit();
        } else {
            ft.replace(R.id.fragments_layout, fragment);
            ft.commit();
        }
        AppEditor.CollageConfig.menuFragment = fragment;
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Tapping the active sticker again does nothing. Otherwise the previous sticker is
     * deactivated, a text sticker opens the text menu, and any other sticker closes the open menu.
     */
    public void setActiveTile(StickerView tile) {
        if(AppEditor.currentConfig.activeSticker == tile) return;
        if(AppEditor.currentConfig.activeSticker != null) {
            AppEditor.currentConfig.activeSticker.setActive(false);
        }
        AppEditor.currentConfig.activeSticker = tile;
        if(tile instanceof OutlinedTextView) {
            AppEditor.currentConfig.activity.onButtomMenuCall(AppEditor.currentConfig.activity.findViewById(R.id.bottom_menu_layout_text));
        } else {
            closeCurrentEditor();
        }
    }

    /**
     * Ads are hidden while the result slides in, and the rating prompt may be launched on top of
     * it.
     */
    public void showResultFragment(Uri uri) {
        fragmentsLayout.setVisibility(View.VISIBLE);
        ResultFragment fragment = new CollageResultFragment();
        fragment.setImageUri(uri);
        hideAdViews();
        showFragment(fragment, R.anim.slide_in_right, 0);
        RateActivity.showIfNeeded(this);
    }

    /**
     * Runs when the gallery submits a selection, replacing any previous collage with the new
     * photos.
     */
    @Override
    public void onSelectionSubmitted(List<Bitmap> bitmaps, List<Uri> uris) {
        // initViews clears collageView, so the null grid builds a fresh view. gridAsset is
        // then null, so a matching grid is always looked up afterwards.
        initViews();
        applyGridAsset(null);
        setCollageImages(bitmaps, uris);
        closeCurrentEditor();
        if(AppEditor.currentConfig.gridAsset == null) {
            loadDefaultGrid();
        }
    }

    /**
     * Sticker menu whose chosen asset paths are decoded one by one into StickerViews on the
     * sticker layer. An asset that fails to open is logged and skipped, and the menu closes
     * afterwards. The activity reference is taken in onCreateView, so callbacks rely on the view
     * having been created.
     */
    public static class AssetImageFragment extends StickerFragment {
        private MainActivity activity;

        @Override
        public void onStickersChosen(String[] assets) {
            for(int i = 0; i < assets.length; i++) {
                try (InputStream in = activity.assets.open(assets[i])) {
                    StickerView sticker = new StickerView(activity, BitmapFactory.decodeStream(in));
                    AppEditor.currentConfig.stickerLayer.addView(sticker);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            activity.closeCurrentEditor();
        }

        @Override
        public void onSelectionCleared() {
            activity.closeCurrentEditor();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = super.onCreateView(inflater, container, savedInstanceState);
            this.activity = (MainActivity) getActivity();
            return v;
        }
    }

    /**
     * Back returns from the result to the editor; home ends the editor activity.
     */
    public static class CollageResultFragment extends ResultFragment {
        @Override
        public void onBackClicked() {
            instance.closeCurrentEditor();
        }

        @Override
        public void onHomeClicked() {
            instance.finish();
        }
    }
}
