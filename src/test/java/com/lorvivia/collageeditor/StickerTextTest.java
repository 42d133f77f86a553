/*
 * Drives the sticker and text menus on collages and checks sticker touch handling, the ten-sticker
 * limit, text styling and the removal of empty text. It also checks that ImageStore applies a
 * photo's EXIF orientation when decoding. pickSticker clicks a grid cell much as a tap would.
 * stickers reads the current config's sticker list, which the checks inspect after menus close.
 */
package com.lorvivia.collageeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.collage.StickerView;
import app.colorpicker.ColorAdapter;
import app.text2.OutlinedTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import photo.media.ImageStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Stickers and text on a collage of three photos; and a photo's EXIF orientation.
 */
public class StickerTextTest extends AppTestBase {

    private static void pickSticker(GridView grid, int position) {
        // Passes a view built by the adapter rather than null, and uses the position as the row id
        // too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static List<StickerView> stickers() {
        return AppEditor.currentConfig.getStickers();
    }

    @Test
    public void pickedStickersGoOnTheCollageAndMoveTurnScaleAndGo() {
        MainActivity activity = startCollage(0, 1, 2);
        openMenu(activity, R.id.bottom_menu_layout_sticker);
        ListView folders = (ListView) activity.findViewById(R.id.sticker_fragment_drawer_list);
        // Two sticker folders, the second titled Stars. The grid shows 12 stickers.
        assertEquals(2, folders.getAdapter().getCount());
        View row = folders.getAdapter().getView(1, null, folders);
        assertEquals("Stars", ((TextView) row.findViewById(R.id.text_view)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.sticker_fragment_grid);
        assertEquals(12, grid.getAdapter().getCount());
        pickSticker(grid, 0);
        pickSticker(grid, 3);
        // OK places the picked stickers on the collage and closes the menu.
        activity.findViewById(R.id.imageButtonTextTopOk).performClick();
        idle();
        assertEquals(2, stickers().size());
        assertNull(AppEditor.CollageConfig.menuFragment);

        StickerView sticker = stickers().get(1);
        float x = sticker.getX();
        // A 20-pixel drag in the sticker's own coordinates is expected to move it 20 times its
        // scale on screen. At scale 2 that is 40.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 10, 0));
        assertEquals(x + 20 * sticker.getScaleX(), sticker.getX(), 0.5f);
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 10, 0));
        // A tap selects it.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 10, 0));
        assertSame(sticker, AppEditor.currentConfig.activeSticker);

        // The sticker layer holds the selected sticker's control and delete buttons beside it.
        ViewGroup layer = AppEditor.currentConfig.stickerLayer;
        View control = null;
        View delete = null;
        // Finds the buttons by simple class name among the visible children of the layer. If
        // several match, the last one wins.
        for (int i = 0; i < layer.getChildCount(); i++) {
            View child = layer.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getClass().getSimpleName().equals("ControlButton")) {
                control = child;
            }
            if (child.getVisibility() == View.VISIBLE && child.getClass().getSimpleName().equals("DeleteButton")) {
                delete = child;
            }
        }
        float scale = sticker.getScaleX();
        // Dragging the control outward both enlarges and turns the sticker.
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, -10, 0));
        assertTrue(sticker.getScaleX() > scale);
        assertNotEquals(0f, sticker.getRotation(), 0.1f);
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, -10, 0));

        // Circling the control a quarter turn about the sticker's centre turns it a quarter turn.
        float rotation = sticker.getRotation();
        scale = sticker.getScaleX();
        // toCentre runs from the control's centre to the sticker's centre. The move turns the
        // control's offset (-a, -b) about the sticker into (b, -a), a quarter turn at the same
        // distance. For example, with toCentre (10, 0) the move is by (10, -10), taking the offset
        // from (-10, 0) to (0, -10).
        float half = control.getWidth() / 2f;
        float toCentreX = sticker.getX() + sticker.getWidth() / 2f - control.getX() - half;
        float toCentreY = sticker.getY() + sticker.getHeight() / 2f - control.getY() - half;
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, half, half, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                half + toCentreX + toCentreY, half + toCentreY - toCentreX, 0));
        assertEquals(rotation + 90, sticker.getRotation(), 1f);
        assertEquals(scale, sticker.getScaleX(), scale * 0.02f);

        // The delete button acts on ACTION_UP alone. The sticker left is the other one.
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, stickers().size());
        assertTrue(stickers().get(0) != sticker);
    }

    @Test
    public void atMostTenStickersArePicked() {
        MainActivity activity = startCollage(0);
        openMenu(activity, R.id.bottom_menu_layout_sticker);
        GridView grid = (GridView) activity.findViewById(R.id.sticker_fragment_grid);
        // Eleven picks; the eleventh is refused with the limit toast formatted with 10, and the
        // header reads 10 selected.
        for (int i = 0; i < 11; i++) {
            pickSticker(grid, i);
        }
        assertEquals(String.format(activity.getString(R.string.sticker_fragment_limit_exceed), 10), ShadowToast.getTextOfLatestToast());
        assertEquals("10 selected", ((TextView) activity.findViewById(R.id.textViewTextTopAlert)).getText().toString());
        // Unpicking one makes room again.
        pickSticker(grid, 0);
        // Unpicking sticker 0 frees a slot, so sticker 11 gets in and OK places 10.
        pickSticker(grid, 11);
        activity.findViewById(R.id.imageButtonTextTopOk).performClick();
        assertEquals(10, stickers().size());
    }

    @Test
    public void aTypedTextStickerTakesFontColourTextureBorderAndShadow() {
        MainActivity activity = startCollage(0, 1, 2);
        openMenu(activity, R.id.bottom_menu_layout_text);
        // Opening the text menu adds one OutlinedTextView as the first sticker, with a visible
        // EditText as its first child. Its text follows what is typed.
        OutlinedTextView text = (OutlinedTextView) stickers().get(0);
        EditText editor = (EditText) text.getChildAt(0);
        assertEquals(View.VISIBLE, editor.getVisibility());
        editor.setText("Hi");
        idle();
        assertEquals("Hi", text.getText());
        Bitmap plain = render(text);

        activity.findViewById(R.id.text_menu_layout_font).performClick();
        idle();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.view_pager_font_selector);
        assertEquals(2, pages.getAdapter().getCount());
        // Serif is the second font view in the first layout of the first page.
        TextView serif = (TextView) pages.getChildAt(0).findViewById(R.id.text_fonts_layout_0).findViewById(R.id.text_font_view_1);
        assertEquals("Serif", serif.getText().toString());
        serif.performClick();
        idle();
        Bitmap serifText = render(text);
        assertTrue(!plain.sameAs(serifText));

        activity.findViewById(R.id.text_menu_layout_color).performClick();
        idle();
        RecyclerView colors = (RecyclerView) activity.findViewById(R.id.color_recycler_view);
        colors.getChildAt(3).performClick();
        // The fourth swatch sets this text colour.
        assertEquals(Integer.valueOf(Color.parseColor("#e5000f")), text.getTextColor());
        // A swatch picked while out of sight shows as picked once it is scrolled to.
        int last = colors.getAdapter().getItemCount() - 1;
        ((ColorAdapter) colors.getAdapter()).select(last);
        colors.scrollToPosition(last);
        idle();
        // After binding, the selected holder's background is main_ui_color.
        assertEquals(activity.getResources().getColor(R.color.main_ui_color),
                ((ColorDrawable) colors.findViewHolderForAdapterPosition(last).itemView.getBackground()).getColor());
        // Picking the first background texture clears the text colour to null. Moving the slider
        // to 100 gives a background scale of 7.5.
        activity.findViewById(R.id.drawables_show_button).performClick();
        ((ViewGroup) activity.findViewById(R.id.text_fragment_layout_backgrounds)).getChildAt(0).performClick();
        assertNull(text.getTextColor());
        ((SeekBar) activity.findViewById(R.id.sliderbar_text_bg_scale)).setProgress(100);
        assertEquals(7.5f, text.getTextBgScale(), 0.0001f);

        activity.findViewById(R.id.text_menu_layout_border).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.color_recycler_view)).getChildAt(0).performClick();
        // In the border menu the first swatch sets the border colour and a positive border size.
        assertEquals(Integer.valueOf(Color.parseColor("#2f70e1")), text.getBorderColor());
        assertTrue(text.getBorderSize() > 0);

        activity.findViewById(R.id.text_menu_layout_shadow).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.color_recycler_view)).getChildAt(1).performClick();
        // In the shadow menu the second swatch sets the shadow colour. The shadow size is then
        // negative.
        assertEquals(Integer.valueOf(Color.parseColor("#53d76a")), text.getShadowColor());
        assertTrue(text.getShadowSize() < 0);
        // Colour, texture, border and shadow together change the render from the serif-only one.
        assertTrue(!serifText.sameAs(render(text)));
    }

    @Test
    public void aTextStickerLeftEmptyGoesWhenTheMenuCloses() {
        MainActivity activity = startCollage(0);
        openMenu(activity, R.id.bottom_menu_layout_text);
        assertEquals(1, stickers().size());
        // Closing the text menu with nothing typed removes its text sticker.
        activity.pressBackButton(null);
        idle();
        assertEquals(0, stickers().size());
    }

    @Test
    public void aPhotosExifOrientationIsAppliedWhenItLoads() {
        MainActivity activity = startCollage(0);
        // Decodes the stub through a file URI, outside the media store.
        Bitmap photo = ImageStore.getInstance().decodeSampledBitmap(activity,
                Uri.fromFile(new File("stubs/media/Camera/photo_3.jpg")), 1);
        // Stored 200x100 with a white square at its top left; turned a quarter clockwise.
        assertEquals(100, photo.getWidth());
        assertEquals(200, photo.getHeight());
        // ORing with 0x0f0f0f sets each colour channel's low four bits, so the result equals WHITE
        // only if alpha is full and each channel is at least 240. For example, 0xFFF2F5F8 passes.
        assertEquals(Color.WHITE, photo.getPixel(80, 20) | 0x0f0f0f);
        assertNotEquals(Color.WHITE, photo.getPixel(20, 20) | 0x0f0f0f);
    }
}
