/*
 * Start screen showing an image gallery with entries into the collage maker and the photo editor.
 * A picked photo goes to an external editor started through ImageEditorLauncher, with an output
 * file in the PhotoEditor directory. The edited result comes back in onActivityResult and is shown
 * in a result fragment. currentFragment tracks the overlay on top of the start screen, either the
 * picker gallery or the result. Its tag is kept statically so it can be found after recreation.
 * The banner is hidden while a result is shown and shown again when that overlay closes.
 */
package com.lorvivia.collageeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorvivia.collageeditor.gallery.GalleryFragment;
import photo.media.ImageEditorLauncher;

import java.io.File;
import java.util.List;

public class StartActivity extends FragmentActivity
        implements AdapterView.OnItemClickListener, GalleryFragment.GalleryCallback {

    /**
     * Static handle used by StartResultFragment to reach the running activity.
     */
    private static StartActivity instance;

    private static String photoEditorDir = Environment.getExternalStorageDirectory().toString() + "/PhotoEditor";

    private View adContainer;
    private AdView adView;
    /**
     * Static, so the tag of the last overlay survives recreation of the activity within the same
     * process.
     */
    private static String fragmentTag;
    public Fragment currentFragment = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any overlay, such as the picker gallery, is removed first. The result fragment is shown
        // only when the launcher yields an edited Uri.
        if (currentFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(currentFragment);
            ft.commit();
            currentFragment = null;
        }
        Uri resultUri = ImageEditorLauncher.getEditedUri(requestCode, resultCode, data, false);
        if (resultUri != null) {
            adContainer.setVisibility(View.GONE);
            currentFragment = new StartResultFragment();
            fragmentTag = StartResultFragment.class.getCanonicalName();
            ((ResultFragment) currentFragment).setImageUri(resultUri);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragments_layout, currentFragment, fragmentTag);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // An overlay that implements BackPressHandler can consume the press. Otherwise back closes
        // the overlay, or leaves the screen when there is none.
        if(currentFragment instanceof BackPressHandler) {
            if(((BackPressHandler)currentFragment).handleBackPress()) return;
        }
        if (currentFragment == null) super.onBackPressed();
        else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(currentFragment);
            ft.commit();
            currentFragment = null;
            // The result screen hid the ads; nothing covers them now.
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        instance = this;
        if(savedInstanceState == null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.start_image_gallery, new StartImageGalleryFragment());
            trans.commit();
        } else {
            // After recreation, the overlay is found again through the static tag.
            currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        }
        adContainer = findViewById(R.id.admob_view_container);
        // Banner height is the banner's dp height times the density, as in the collage editor.
        adContainer.getLayoutParams().height = (int) (getResources().getDisplayMetrics().density * AdSize.BANNER.getHeight());
        adContainer.requestLayout();
        adView = findViewById(R.id.admob_view);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The gallery adapter's items are image Uris.
        Uri image = (Uri) (parent.getAdapter().getItem(position));
        openEditor(image);
    }

    public void rateApp(View view) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(goToMarket);
    }

    public void showApps(View view) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        // Search for the publisher's apps on Google Play.
        goToMarket.setData(Uri.parse("market://search?q=pub:Example%20Apps"));
        startActivity(goToMarket);
    }

    public void startCollageMaker(View view) {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the gallery as an overlay limited to one photo; the pick returns through
     * onSelectionSubmitted.
     */
    public void startPhotoEditor(View view) {
        final GalleryFragment galleryFragment = new GalleryFragment();
        currentFragment = galleryFragment;
        galleryFragment.setMaxCount(1);
        fragmentTag = GalleryFragment.class.getCanonicalName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragments_layout, currentFragment, fragmentTag);
        ft.commit();
    }

    @Override
    public void onSelectionSubmitted(List<Bitmap> bitmaps, List<Uri> uris) {
        onPhotoListPicked(uris);
    }

    /**
     * An empty pick closes the gallery if it is visible, and otherwise falls back to the default
     * back behaviour.
     */
    public void onPhotoListPicked(List<Uri> urls) {
        if (urls.size() > 0) {
            openEditor(urls.get(0));
        } else {
            if(currentFragment != null && currentFragment.isVisible()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(currentFragment);
                ft.commit();
                currentFragment = null;
            } else super.onBackPressed();
        }
    }

    /**
     * Preloads an interstitial, creates the output directory if needed, and names the output after
     * the current time before starting the editor with request code 0.
     */
    private void openEditor(Uri input) {
        InterstitialAdHelper.loadAd(this, getString(R.string.admob_result_interstitial_unit_id));

        File photoEditorDirFile = new File(photoEditorDir);
        photoEditorDirFile.mkdirs();
        long timeNow = System.currentTimeMillis();
        CharSequence dateAdd = DateFormat.format("yyyy-MM-dd_kk.mm.ss", timeNow);
        String filenameFull = dateAdd + ".jpg";
        Uri output = Uri.fromFile(new File(photoEditorDir + "/" + filenameFull));
        ImageEditorLauncher.startEditor(this, input, output, 0);
    }

    /**
     * Both buttons close the result overlay through onBackPressed and show the banner again.
     */
    public static class StartResultFragment extends ResultFragment {
        @Override
        public void onBackClicked() {
            instance.onBackPressed();
            instance.adContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHomeClicked() {
            instance.onBackPressed();
            instance.adContainer.setVisibility(View.VISIBLE);
        }
    }


}
