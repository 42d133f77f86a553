/*
 * Checks the collage's editing menus, mostly on a two-photo collage started with startCollage and
 * a menu chosen through openMenu. The grid and frame menus fill scroll_buttons_layout with buttons
 * tagged by asset path, so scrollButtons waits for them, and tags and buttonTagged find a button
 * by its tag. Results are read from AppEditor.currentConfig, from cell layout params or from
 * pixels of render(collage). The SVG tests build SvgPath objects directly and hit-test points
 * given in a 0-1000 space scaled to the collage size. The mask test redraws each SvgShape alone
 * and compares it with the collage's maskBitmap.
 */
package com.lorvivia.collageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorvivia.collageeditor.grid.Border;
import com.lorvivia.collageeditor.svg.SvgCollageView;
import com.lorvivia.collageeditor.svg.SvgPath;
import com.lorvivia.collageeditor.svg.SvgShape;
import com.lorvivia.collageeditor.template.CollageLayoutView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The grid, background, frame, ratio and shape menus on a collage of two photos.
 */
public class MenusTest extends AppTestBase {

    /**
     * Buttons are added some time after the menu opens, so this waits until at least one exists.
     */
    private static ViewGroup scrollButtons(MainActivity activity) {
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.scroll_buttons_layout);
        waitFor(() -> buttons.getChildCount() > 0);
        return buttons;
    }

    /**
     * Tags in child order, so an index into this list is also a child index.
     */
    private static List<Object> tags(ViewGroup buttons) {
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            tags.add(buttons.getChildAt(i).getTag());
        }
        return tags;
    }

    /**
     * When no button has the tag, indexOf gives -1 and getChildAt(-1) returns null.
     */
    private static View buttonTagged(ViewGroup buttons, Object tag) {
        return buttons.getChildAt(tags(buttons).indexOf(tag));
    }

    @Test
    public void theGridMenuShowsTheGridsOfThePhotoCountAndRelaysTheCollage() {
        MainActivity activity = startCollage(0, 1);
        openMenu(activity, R.id.bottom_menu_layout_grid);
        ViewGroup buttons = scrollButtons(activity);
        // Two photos list only two-cell grids: three unfixed layouts, then two fixed shapes.
        assertEquals(Arrays.asList("grids/collageunfixed/grid_02_a.xml", "grids/collageunfixed/grid_02_b.xml",
                "grids/collageunfixed/grid_02_c.xml", "grids/collagefixed/shape_02_a.xml",
                "grids/collagefixed/shape_02_b.xml"), tags(buttons));
        // A freshly made preview is 240 pixels wide.
        assertEquals(240, ((BitmapDrawable) ((ImageView) buttons.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        // A shape grid puts an SvgCollageView in place, keeping both photos in order.
        buttonTagged(buttons, "grids/collagefixed/shape_02_a.xml").performClick();
        assertTrue(AppEditor.currentConfig.collageView instanceof SvgCollageView);
        assertEquals(2, AppEditor.currentConfig.collageView.getImageListSize());
        assertSame(AppEditor.currentConfig.bitmaps.get(1),
                ((BitmapDrawable) AppEditor.currentConfig.collageView.getImageView(1).getDrawable()).getBitmap());

        // An unfixed grid brings back a CollageLayoutView.
        buttonTagged(buttons, "grids/collageunfixed/grid_02_b.xml").performClick();
        CollageView collage = AppEditor.currentConfig.collageView;
        assertTrue(collage instanceof CollageLayoutView);
        // Stacked: the first cell keeps the lower half free.
        RelativeLayout.LayoutParams top = (RelativeLayout.LayoutParams) collage.getImageView(0).getLayoutParams();
        assertTrue(top.bottomMargin > AppEditor.currentConfig.height / 2);
    }

    @Test
    public void aSecondOpenUsesTheCachedPreviewsAndStoredCounts() throws Exception {
        MainActivity activity = startCollage(0, 1);
        openMenu(activity, R.id.bottom_menu_layout_grid);
        scrollButtons(activity);
        // After the first open, the photo count of each grid asset is in preferences: shape_04_a
        // holds 4.
        activity.pressBackButton(null);
        Context context = activity;
        assertEquals(4, context.getSharedPreferences("grid_images_count_key", Context.MODE_PRIVATE)
                .getInt("grids/collagefixed/shape_04_a.xml", 0));
        // A 7x7 PNG written over the cached preview of grid_02_a: if the next open reads the
        // cache, the first button shows 7 pixels instead of the 240 of a fresh preview.
        File cached = new File(context.getFilesDir(), "images/grids_p/collageunfixed/grid_02_a.xml.png");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        openMenu(activity, R.id.bottom_menu_layout_grid);
        ViewGroup buttons = scrollButtons(activity);
        assertEquals(7, ((BitmapDrawable) ((ImageView) buttons.getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aKnobDragMovesItsDividerUnlessACellWouldNotFit() {
        MainActivity activity = startCollage(0, 1);
        openMenu(activity, R.id.bottom_menu_layout_grid);
        scrollButtons(activity);
        CollageLayoutView collage = (CollageLayoutView) AppEditor.currentConfig.collageView;
        // The layout's first border and its drag knob; its ratio moves with x, so it divides the
        // two cells side by side.
        Border divider = collage.nodes.get(0);
        View knob = divider.knob;
        assertEquals(View.VISIBLE, knob.getVisibility());
        RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams) collage.getImageView(0).getLayoutParams();
        int rightMarginBefore = left.rightMargin;

        // The knob is touched at its own centre, in its own coordinates, then dragged 30 pixels
        // right.
        float x = knob.getWidth() / 2f;
        float y = knob.getHeight() / 2f;
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        float moved = divider.ratio;
        // The ratio starts at 0.5 and grows by the drag over the collage width: with width 600,
        // 0.5 + 30/600 = 0.55.
        assertEquals(0.5f + 30f / AppEditor.currentConfig.width, moved, 0.001f);
        left = (RelativeLayout.LayoutParams) collage.getImageView(0).getLayoutParams();
        // The left cell's right margin shrinks by the same 30 pixels, within one pixel of
        // rounding.
        assertEquals(rightMarginBefore - 30, left.rightMargin, 1);

        // A 3000-pixel drag would leave the right cell no room, so the ratio keeps its last
        // accepted value.
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 3000, y, 0));
        assertEquals(moved, divider.ratio, 0f);
    }

    @Test
    public void theBackgroundMenuTilesAPatternPaintsAColourAndScales() throws Exception {
        MainActivity activity = startCollage(0, 1);
        openMenu(activity, R.id.bottom_menu_layout_background);
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.linearLayoutStyleBgButtons);
        // The third tile is tagged with the asset path of its pattern.
        String pattern = (String) tiles.getChildAt(2).getTag();
        assertTrue(pattern.startsWith("images/backgrounds/"));
        tiles.getChildAt(2).performClick();
        idle();
        Bitmap tile = BitmapFactory.decodeStream(activity.getAssets().open(pattern));
        CollageView collage = AppEditor.currentConfig.collageView;
        // The check expects the pattern to be drawn from the collage's corner at its own size, so
        // pixel (1,1) matches the decoded asset's pixel (1,1).
        assertEquals(tile.getPixel(1, 1), render(collage).getPixel(1, 1));

        SeekBar scale = (SeekBar) activity.findViewById(R.id.sliderbar_bg_scale);
        // The full slider gives a background scale of 7.5.
        scale.setProgress(100);
        assertEquals(7.5f, collage.getBackgroundScale(), 0.0001f);

        // The untagged first tile opens the colour list.
        tiles.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.colors_layout).getVisibility());
        idle();
        RecyclerView colors = (RecyclerView) activity.findViewById(R.id.color_recycler_view);
        colors.getChildAt(0).performClick();
        // The first colour of the list paints the background #2f70e1.
        assertEquals(Color.parseColor("#2f70e1"), render(collage).getPixel(1, 1));

        // The menu's view made again holds its tiles again.
        android.support.v4.app.Fragment menu = AppEditor.CollageConfig.menuFragment;
        // Detaching and attaching rebuilds the fragment's view, so the lookup below finds a new
        // tile container, which must hold as many tiles as before.
        activity.getSupportFragmentManager().beginTransaction().detach(menu).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(menu).commitNow();
        assertEquals(tiles.getChildCount(),
                ((ViewGroup) activity.findViewById(R.id.linearLayoutStyleBgButtons)).getChildCount());
    }

    @Test
    public void theBackgroundScaleSliderMapsBothWays() {
        MainActivity activity = startCollage(0);
        openMenu(activity, R.id.bottom_menu_layout_background);
        SeekBar scale = (SeekBar) activity.findViewById(R.id.sliderbar_bg_scale);
        // The slider maps 0 to 0.15, 50 to 1 and 100 to 7.5, so its two halves span 0.85 and 6.5.
        scale.setProgress(0);
        assertEquals(0.15f, AppEditor.currentConfig.collageView.getBackgroundScale(), 0.0001f);
        scale.setProgress(50);
        assertEquals(1f, AppEditor.currentConfig.collageView.getBackgroundScale(), 0.0001f);
        scale.setProgress(100);
        // After closing and reopening, the stored scale maps back to slider position 100.
        activity.pressBackButton(null);
        openMenu(activity, R.id.bottom_menu_layout_background);
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.sliderbar_bg_scale)).getProgress());
    }

    @Test
    public void theFrameMenuLaysAFrameOverTheCollageAndNoFrameRemovesIt() {
        MainActivity activity = startCollage(0, 1);
        openMenu(activity, R.id.bottom_menu_layout_border);
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.scroll_buttons_layout);
        // The no-frame button, then one per frame of images/frames.
        waitFor(() -> buttons.getChildCount() == 6);
        // Five frame buttons follow the untagged no-frame button.
        List<Object> tags = tags(buttons);
        assertNull(tags.get(0));
        // Frame tags begin with the 20 characters of "images/frames/basic/".
        assertEquals("images/frames/basic/", ((String) tags.get(1)).substring(0, 20));
        CollageView collage = AppEditor.currentConfig.collageView;
        // Pixel (2,2), near the corner, without a frame.
        int before = render(collage).getPixel(2, 2);

        buttons.getChildAt(1).performClick();
        assertEquals(tags.get(1), AppEditor.currentConfig.frameAsset);
        assertNotEquals(before, render(collage).getPixel(2, 2));

        // The null-tagged button clears frameAsset and restores the frameless pixel exactly.
        buttons.getChildAt(0).performClick();
        assertNull(AppEditor.currentConfig.frameAsset);
        assertEquals(before, render(collage).getPixel(2, 2));
    }

    @Test
    public void theRatioMenuResizesTheCollageAndItsCells() {
        MainActivity activity = startCollage(0, 1);
        // Side of the square collage before any ratio is chosen.
        int size = AppEditor.currentConfig.size;
        openMenu(activity, R.id.bottom_menu_layout_ratio);
        findByText(activity.findViewById(R.id.ratio_buttons_layout), "16:9").performClick();
        idle();
        CollageView collage = AppEditor.currentConfig.collageView;
        assertEquals(size, collage.getWidth());
        // 16:9 keeps the width and sets the height to size * 9 / 16, rounded: 720 gives 405.
        assertEquals(Math.round(size * 9 / 16f), collage.getHeight());
        assertEquals(collage.getHeight(), AppEditor.currentConfig.height);
        View cell = collage.getImageView(0);
        // The cell fills the height less a margin of 2% of the size at each end, truncated: for
        // 720 that is 14 per side, so 405 - 28 = 377.
        assertEquals(collage.getHeight() - 2 * (int) (0.02f * size), cell.getHeight());

        findByText(activity.findViewById(R.id.ratio_buttons_layout), "3:4").performClick();
        idle();
        // 3:4 keeps the height at size and narrows the width to three quarters.
        assertEquals(Math.round(size * 3 / 4f), collage.getWidth());
        assertEquals(size, collage.getHeight());
    }

    @Test
    public void theShapeMenuChangesLinesCornersShadowsAndShadowColour() {
        MainActivity activity = startCollage(0, 1);
        openMenu(activity, R.id.bottom_menu_layout_shape);
        CollageView collage = AppEditor.currentConfig.collageView;
        View cell = collage.getImageView(0);
        int cellWidth = cell.getWidth();

        ((SeekBar) activity.findViewById(R.id.sliderbar_line_thickness)).setProgress(50);
        idle();
        // Progress 50 gives a line thickness of 0.05, and the thicker lines narrow the cell.
        assertEquals(0.05f, AppEditor.currentConfig.lineThickness, 0.0001f);
        assertTrue(cell.getWidth() < cellWidth);

        // A rounded corner shows the background where the photo's corner was.
        int corner = Math.round(0.05f * AppEditor.currentConfig.width) + 1;
        // The point sits one pixel past an inset of 5% of the width, just inside the photo's
        // corner: for width 720, 36 + 1 = 37.
        int photo = render(collage).getPixel(corner, corner);
        ((SeekBar) activity.findViewById(R.id.sliderbar_corner_radius)).setProgress(60);
        idle();
        // Progress 60 gives a corner radius of 60.
        assertEquals(60f, AppEditor.currentConfig.cornerRadius, 0f);
        assertNotEquals(photo, render(collage).getPixel(corner, corner));

        // The shadow falls into the gap between the cells, in the shadow colour.
        int gapX = AppEditor.currentConfig.width / 2;
        // The middle of the collage lies in the gap between the two side-by-side cells.
        int gapY = AppEditor.currentConfig.height / 2;
        int gap = render(collage).getPixel(gapX, gapY);
        ((SeekBar) activity.findViewById(R.id.sliderbar_shadow_size)).setProgress(40);
        idle();
        // Progress 40 gives a shadow size of 10.
        assertEquals(10f, AppEditor.currentConfig.shadowSize, 0f);
        int shadow = render(collage).getPixel(gapX, gapY);
        assertNotEquals(gap, shadow);
        RecyclerView colors = (RecyclerView) activity.findViewById(R.id.color_recycler_view);
        colors.getChildAt(3).performClick();
        idle();
        // The fourth colour of the list is #e5000f, so the gap pixel turns clearly red.
        assertEquals(Color.parseColor("#e5000f"), AppEditor.currentConfig.shadowColor);
        int red = render(collage).getPixel(gapX, gapY);
        assertTrue(Color.red(red) > Color.green(red) + 20);

        // The inner shadow darkens the photo along its edges.
        int edgeX = cell.getLeft() + 3;
        // Three pixels in from the cell's left edge, on the gap's row, before any inner shadow.
        int edge = render(collage).getPixel(edgeX, gapY);
        ((SeekBar) activity.findViewById(R.id.sliderbar_inner_shadow)).setProgress(40);
        idle();
        // The same progress of 40 gives an inner shadow size of 10.
        assertEquals(10, AppEditor.currentConfig.innerShadowSize);
        assertNotEquals(edge, render(collage).getPixel(edgeX, gapY));
    }

    /** Whether a point given in the 0-1000 design space falls inside the shape the path draws. */
    private static boolean hits(SvgPath path, int x, int y) {
        // Integer scaling: x = 500 on a 720-wide collage maps to 500 * 720 / 1000 = 360.
        return path.hitTest(new Point(x * AppEditor.currentConfig.width / 1000, y * AppEditor.currentConfig.height / 1000));
    }

    /**
     * Takes no second or fourth constructor argument, only the data and an optional composite mode
     * name, and calls refresh before the path is tested or drawn.
     */
    private static SvgPath shape(String data, String mode) {
        SvgPath path = new SvgPath(data, null, mode, null);
        path.refresh();
        return path;
    }

    @Test
    public void shapePathDataTakesRelativeCommandsArcsAfterCurvesAndOverlaps() {
        // A collage is started only so currentConfig supplies the width and height that hits
        // scales by.
        startCollage(0);
        // Relative lines after an absolute move.
        SvgPath square = shape("M 100 100 l 800 0 l 0 800 l -800 0 z", null);
        assertTrue(hits(square, 700, 700));
        assertFalse(hits(square, 50, 50));
        // A relative move after a close starts from the closed subpath's start: the left half is cut.
        SvgPath half = shape("M 1000 0 L 1000 1000 L 0 1000 L 0 0 Z m -500 0 l 0 1000 l -500 0 l 0 -1000 z", null);
        assertFalse(hits(half, 400, 100));
        assertTrue(hits(half, 750, 500));
        // An arc straight after a curve: a hump over a half disc.
        SvgPath dome = shape("M 100 300 Q 500 100 900 300 A 400 400 0 0 1 100 300 Z", null);
        // (500, 600) lies in the half disc below the chord at y 300, and (500, 250) lies in the
        // hump above it.
        assertTrue(hits(dome, 500, 600));
        assertTrue(hits(dome, 500, 250));

        // DST_IN keeps what all three segments share.
        SvgPath overlap = shape("M 0 0 L 1000 0 L 1000 1000 L 0 1000 Z M 0 0 L 600 0 L 600 1000 L 0 1000 Z "
                + "M 0 0 L 1000 0 L 1000 600 L 0 600 Z", "DST_IN");
        // drawLayered renders the three subpaths in black onto a blank bitmap the size of the
        // collage.
        int width = AppEditor.currentConfig.width;
        int height = AppEditor.currentConfig.height;
        Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        overlap.drawLayered(new Canvas(drawn), paint, null, new Rect(0, 0, width, height), new Matrix());
        // At 3/10 across and down, the point lies in all three rectangles and is opaque; at 8/10
        // across, it is outside the 600-wide one and stays clear.
        assertEquals(255, Color.alpha(drawn.getPixel(width * 3 / 10, height * 3 / 10)));
        assertEquals(0, Color.alpha(drawn.getPixel(width * 8 / 10, height * 3 / 10)));
    }

    @Test
    public void aShapeGridsShadowMaskTakesEachShapeOnce() {
        MainActivity activity = startCollage(0, 1);
        openMenu(activity, R.id.bottom_menu_layout_grid);
        // The two-shape grid makes the collage draw its cells as SvgShape objects into a mask.
        buttonTagged(scrollButtons(activity), "grids/collagefixed/shape_02_a.xml").performClick();
        openMenu(activity, R.id.bottom_menu_layout_shape);
        ((SeekBar) activity.findViewById(R.id.sliderbar_shadow_size)).setProgress(40);
        // A shadow size of 10 gives each shape a soft edge in the mask.
        idle();
        CollageView collage = AppEditor.currentConfig.collageView;
        // Maps the collage's full size onto sourceRect, so each shape drawn alone lines up pixel
        // for pixel with maskBitmap.
        Matrix toMask = new Matrix();
        toMask.setRectToRect(new RectF(0, 0, AppEditor.currentConfig.width, AppEditor.currentConfig.height),
                new RectF(collage.sourceRect), Matrix.ScaleToFit.FILL);
        Bitmap[] alone = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            // Each shape is drawn alone, with the collage's own paint, onto a blank bitmap the
            // size of sourceRect.
            alone[i] = Bitmap.createBitmap(collage.sourceRect.width(), collage.sourceRect.height(), Bitmap.Config.ARGB_8888);
            ((SvgShape) collage.imageDescriptions.get(i)).draw(new Canvas(alone[i]), collage.paint, null, collage.sourceRect, toMask);
        }
        // Where only the first shape's soft edge lies, the mask is that edge as it is drawn alone.
        int edges = 0;
        for (int y = 0; y < alone[0].getHeight(); y++) {
            for (int x = 0; x < alone[0].getWidth(); x++) {
                int alpha = Color.alpha(alone[0].getPixel(x, y));
                // Only partly transparent pixels of the first shape where the second draws nothing
                // are compared. Drawing the shape twice would build up alpha there, so a 50% edge
                // would read about 75% and fail the one-step tolerance.
                if (alpha > 0 && alpha < 255 && Color.alpha(alone[1].getPixel(x, y)) == 0) {
                    assertEquals(alpha, Color.alpha(collage.maskBitmap.getPixel(x, y)), 1);
                    edges++;
                }
            }
        }
        // Fails if the loop found no such pixel, so the test cannot pass without comparing
        // anything.
        assertTrue(edges > 0);
    }
}
