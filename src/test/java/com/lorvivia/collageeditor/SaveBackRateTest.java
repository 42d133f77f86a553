/*
 * Drives the collage screen through saving, the result screen, back handling, the rate prompt and
 * the banner areas, using the AppTestBase helpers startCollage, openMenu, render, idle and
 * waitFor. Before each test a reflective write sets the static RateActivity field enabled back to
 * true, so the prompt counts as not yet shown in this process. save clicks the top save button and
 * waits for the result screen. answered reads the doHide flag that the rate and no-thanks answers
 * store in rate_activity.prefs. A test that needs a later process within itself calls newProcess
 * again through newProcessUnchecked.
 */
package com.lorvivia.collageeditor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.lorvivia.collageeditor.gallery.GalleryFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saving and the result screen, back, the rate prompt and the ads.
 */
public class SaveBackRateTest extends AppTestBase {

    /** Each test starts as a new process would, where the rate prompt has not shown yet. */
    @Before
    public void newProcess() throws Exception {
        // The field is static, so setBoolean takes null for the instance. setAccessible lets the
        // write reach the field even if it is not public.
        Field enabled = RateActivity.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Returns only once the result image view is in the hierarchy, so callers can read the result
     * screen straight away.
     */
    private static void save(MainActivity activity) {
        activity.findViewById(R.id.button_top_save).performClick();
        waitFor(() -> activity.findViewById(R.id.image_saved_image) != null);
    }

    /**
     * A missing flag reads as false, so a prompt never answered and cleared preferences both count
     * as unanswered.
     */
    private static boolean answered(Context context) {
        return context.getSharedPreferences("rate_activity.prefs", Context.MODE_PRIVATE).getBoolean("doHide", false);
    }

    @Test
    public void saveWritesTheCollageAsAJpegAndShowsItOnTheResultScreen() {
        // The expected colour is sampled from the on-screen render at the centre of cell 1 before
        // saving, then compared with the matching point of the saved file.
        MainActivity activity = startCollage(0, 1);
        CollageView collage = AppEditor.currentConfig.collageView;
        View cell = collage.getImageView(1);
        int x = cell.getLeft() + cell.getWidth() / 2;
        int y = cell.getTop() + cell.getHeight() / 2;
        int expected = render(collage).getPixel(x, y);
        save(activity);

        // The media store knows where it went: under PhotoCollage on external storage.
        String saved;
        // Finds the saved file in the media store by a LIKE match on its path: any .jpg under a
        // PhotoCollage folder. Only the first row is checked.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.MIME_TYPE},
                MediaStore.Images.ImageColumns.DATA + " LIKE ?", new String[]{"%/PhotoCollage/%.jpg"}, null)) {
            assertTrue(row.moveToFirst());
            saved = row.getString(0);
            assertEquals("image/jpeg", row.getString(1));
        }
        Bitmap jpeg = BitmapFactory.decodeFile(saved);
        // The file is 1024 by 1024 whatever the collage's size on screen.
        assertEquals(1024, jpeg.getWidth());
        assertEquals(1024, jpeg.getHeight());
        // Scales the on-screen point into the file. For example, x 240 on a 480-wide collage maps
        // to 240 * 1024 / 480 = 512.
        int pixel = jpeg.getPixel(x * jpeg.getWidth() / collage.getWidth(), y * jpeg.getHeight() / collage.getHeight());
        // Red and blue may each differ by up to 12 to allow for JPEG loss. Green is not compared.
        assertEquals(Color.red(expected), Color.red(pixel), 12);
        assertEquals(Color.blue(expected), Color.blue(pixel), 12);
        // The result screen shows it within the decoder's pixel limit (921,600 at density 1).
        assertEquals(960, ((ImageView) activity.findViewById(R.id.image_saved_image)).getDrawable().getIntrinsicWidth());

        // setup re-enabled the prompt, so saving also starts RateActivity. It is the next started
        // activity, ahead of the share chooser.
        assertEquals(RateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.image_saved_share_button).performClick();
        // The share button starts a chooser. Its wrapped intent in EXTRA_INTENT carries the JPEG
        // type and a media content URI.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().startsWith("content://media/"));

        // Back leaves the result screen but keeps the activity. After a second save, home finishes
        // it.
        activity.findViewById(R.id.button_top_back).performClick();
        idle();
        assertNull(activity.findViewById(R.id.image_saved_image));
        assertFalse(activity.isFinishing());
        save(activity);
        activity.findViewById(R.id.button_top_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAMenuAndOtherwiseAsksBeforeQuitting() {
        // The first back only closes the open ratio menu and shows no dialog. With no menu open,
        // back asks first: the negative button stays and the positive button finishes.
        MainActivity activity = startCollage(0);
        openMenu(activity, R.id.bottom_menu_layout_ratio);
        activity.onBackPressed();
        assertNull(AppEditor.CollageConfig.menuFragment);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInTheGalleryLeavesTheAlbumThenSubmits() {
        // Started with no photos, the activity opens on the gallery fragment. The first back
        // leaves the album view, so the grid goes. The second back submits the one picked photo,
        // which gives a one-image collage and closes the menu.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GalleryFragment gallery = (GalleryFragment) AppEditor.CollageConfig.menuFragment;
        pickPhotos(gallery, 0);
        activity.onBackPressed();
        idle();
        assertNull(gallery.getView().findViewById(R.id.grid));
        activity.onBackPressed();
        waitFor(() -> AppEditor.currentConfig.collageView != null && AppEditor.currentConfig.collageView.getImageListSize() == 1);
        assertNull(AppEditor.CollageConfig.menuFragment);
    }

    @Test
    public void theRatePromptsAnswersAndWhatEachStores() {
        // Remind me later finishes without storing an answer. It still uses up this process's one
        // showing, so showIfNeeded is false until enabled is reset.
        RateActivity later = Robolectric.buildActivity(RateActivity.class).setup().get();
        later.findViewById(R.id.remind).performClick();
        assertTrue(later.isFinishing());
        assertFalse(answered(later));
        // Once a process: asked again only in a later one.
        assertFalse(RateActivity.showIfNeeded(later));
        newProcessUnchecked();
        assertTrue(RateActivity.showIfNeeded(later));

        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        // Rate opens the store page and stores doHide, so even a new process no longer shows the
        // prompt.
        rate.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.lorvivia.collageeditor", shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(answered(rate));
        assertTrue(RateActivity.isRated(rate));
        newProcessUnchecked();
        assertFalse(RateActivity.showIfNeeded(rate));

        // Clearing the preferences and resetting enabled start the no-thanks path from scratch. No
        // thanks also finishes and stores doHide.
        rate.getSharedPreferences("rate_activity.prefs", Context.MODE_PRIVATE).edit().clear().commit();
        newProcessUnchecked();
        RateActivity noThanks = Robolectric.buildActivity(RateActivity.class).setup().get();
        noThanks.findViewById(R.id.cancel_btn).performClick();
        assertTrue(noThanks.isFinishing());
        assertTrue(answered(noThanks));
    }

    /**
     * Rethrows the reflection exceptions as AssertionError, so tests can call newProcess without
     * declaring Exception.
     */
    private void newProcessUnchecked() {
        try {
            newProcess();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void theBannerAreaIsOneBannerHighAtAFractionalDensity() {
        // hdpi is density 1.5, so the 75-pixel height expected on both screens is 50 dp, one
        // standard banner.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(75, start.findViewById(R.id.admob_view_container).getLayoutParams().height);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(75, main.findViewById(R.id.admob_view_container).getLayoutParams().height);
    }

    @Test
    public void theAdsGoThroughTheStandInAndARatedUserSeesNoneOnTheResult() {
        // On the collage screen the banner shows, and showAdIfReady reports no ad ready.
        MainActivity activity = startCollage(0);
        AdView banner = (AdView) activity.findViewById(R.id.admob_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(InterstitialAdHelper.showAdIfReady());
        save(activity);
        View resultBanner = AppEditor.CollageConfig.menuFragment.getView().findViewById(R.id.admob_view);
        assertEquals(View.VISIBLE, resultBanner.getVisibility());
        activity.findViewById(R.id.button_top_back).performClick();
        idle();

        // Setting doHide directly stands for a user who has answered the prompt. The result
        // screen's banner is then GONE while the saved image still shows.
        activity.getSharedPreferences("rate_activity.prefs", Context.MODE_PRIVATE).edit().putBoolean("doHide", true).commit();
        save(activity);
        resultBanner = AppEditor.CollageConfig.menuFragment.getView().findViewById(R.id.admob_view);
        assertEquals(View.GONE, resultBanner.getVisibility());
        assertNotNull(activity.findViewById(R.id.image_saved_image));
    }
}
