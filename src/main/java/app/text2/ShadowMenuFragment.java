/*
 * Edits the shadow of the parent TextMenuFragment's text sticker: a horizontal color list sets its
 * color and a slider sets its offset. Slider progress becomes a negative shadow size through
 * offsetStep, and onResume runs that conversion backward to restore the slider and highlight the
 * current color. The slider is checked when a color is picked, so a first color choice also gives
 * the shadow a nonzero size.
 */
package app.text2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.colorpicker.ColorAdapter;
import com.lorvivia.collageeditor.R;

public class ShadowMenuFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private TextMenuFragment textMenu;

    private RecyclerView colorRecycler;
    private ColorAdapter colorAdapter;
    private float offsetStep;

    SeekBar offsetSlider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View menu = inflater.inflate(R.layout.include_text_menu_shadow, container, false);
        textMenu = (TextMenuFragment) getParentFragment();
        colorRecycler = menu.findViewById(R.id.color_recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(manager);

        int bgColor = getResources().getColor(R.color.menu_ui_bg_color);
        int fgColor = getResources().getColor(R.color.main_ui_color);
        colorAdapter = new ColorAdapter(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                textMenu.textView.setShadowColor(color);
                // drawContent skips the shadow while its size is 0, so picking a color with the
                // slider at 0 moves it to 20, which through onProgressChanged gives the shadow a
                // visible offset.
                if (offsetSlider.getProgress() == 0) {
                    offsetSlider.setProgress(20);
                }
            }
        }, bgColor, fgColor);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setItemAnimator(new DefaultItemAnimator());

        offsetSlider = menu.findViewById(R.id.sliderbar_text_shadow_offset);
        offsetSlider.setProgress(0);
        offsetSlider.setOnSeekBarChangeListener(this);
        // Splits 10 dp over the slider range and divides by 4. Example with density 2 and a
        // maximum of 100: 20 / 100 / 4 = 0.05 per step, so progress 20 gives a size of -1, an
        // offset of -8, and a shadow 8 px right of and below the text.
        offsetStep = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics())
                / offsetSlider.getMax() / 4;

        return menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId())
        {
            case R.id.sliderbar_text_shadow_offset:
                // The sign is flipped so that growing progress moves the shadow right and down.
                textMenu.textView.setShadowSize(-progress * offsetStep);
            break;
            default:
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        int colorIndex;
        // This reverses onProgressChanged to restore the slider from the sticker's current size,
        // with the listener off so the truncated step does not write a smaller size back.
        offsetSlider.setOnSeekBarChangeListener(null);
        // Example with a step of 0.05: a size of -1 gives -(-1 / 0.05) = 20.
        offsetSlider.setProgress((int) - (textMenu.textView.getShadowSize() / offsetStep));
        offsetSlider.setOnSeekBarChangeListener(this);
        Integer color = textMenu.textView.getShadowColor();
        if (color == null) {
            // -1 marks no shadow color, and any index below 0 skips the selection.
            colorIndex = -1;
        }
        else {
            colorIndex = colorAdapter.colorIndex(color);
        }

        if (colorIndex > -1) {
            final int position = colorIndex;
            // select the current shadow color once scrolling to it has finished
            final RecyclerView.OnScrollListener selectWhenIdle = new RecyclerView.OnScrollListener () {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView,
                                                  int newState) {
                    switch (newState)
                    {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            colorRecycler.removeOnScrollListener(this);
                            colorAdapter.select(position);
                            break;
                        default:
                    }
                }
            };
            // Registered before the scroll starts, so the idle state at the end of
            // smoothScrollToPosition selects the swatch and removes the listener.
            colorRecycler.addOnScrollListener(selectWhenIdle);
            // Selection also happens here after a 5 ms delay, so the swatch gets selected even if
            // the scroll listener never sees an idle state; a swatch already shown needs no
            // scroll, so its listener goes at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (colorRecycler.findViewHolderForAdapterPosition(position) != null)
                        colorRecycler.removeOnScrollListener(selectWhenIdle);
                    // The scroll and the selection run in either case; if the listener is still
                    // registered, the swatch is selected again when the scroll ends.
                    colorRecycler.smoothScrollToPosition(position);
                    colorAdapter.select(position);
                }
            }, 5);
        }

    }
}
