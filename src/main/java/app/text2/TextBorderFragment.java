/*
 * Drives the text menu's border panel: a horizontal color list sets the border color and a slider
 * sets the border width. Both are written to the parent TextMenuFragment's textView. The slider
 * maps linearly through borderScale, and onResume reads the text's current width and color back
 * into the slider and list.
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

public class TextBorderFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private TextMenuFragment textMenu;
    private RecyclerView colorList;
    private ColorAdapter colorAdapter;
    /**
     * Pixels of border per slider step, set in onCreateView; whatever the slider's maximum, the
     * full slider spans a quarter of 150 dp.
     */
    private float borderScale;

    /**
     * Read by the color listener to test and set the width.
     */
    SeekBar borderSizeBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_text_menu_border, container, false);
        textMenu = (TextMenuFragment) this.getParentFragment();

        colorList = view.findViewById(R.id.color_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        int menuUiColor = getResources().getColor(R.color.menu_ui_bg_color);
        int editUiColor = getResources().getColor(R.color.main_ui_color);
        colorAdapter = new ColorAdapter(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                textMenu.textView.setBorderColor(color);
                // Choosing a color while the width is zero moves the slider to 10, which through
                // onProgressChanged gives the border a visible width.
                if (borderSizeBar.getProgress() == 0)
                    borderSizeBar.setProgress(10);
            }
        }, menuUiColor, editUiColor);
        colorList.setAdapter(colorAdapter);
        colorList.setItemAnimator(new DefaultItemAnimator());

        borderSizeBar = view.findViewById(R.id.sliderbar_text_border_size);
        borderSizeBar.setOnSeekBarChangeListener(this);

        // 150 dp in pixels, divided by the slider maximum and by 4. For example, at density 2 with
        // a maximum of 100: 300 / 100 / 4 = 0.75 px per step, so progress 100 gives 75 px.
        borderScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0f, getResources().getDisplayMetrics()) / borderSizeBar.getMax() / 4.0f;
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sliderbar_text_border_size:
                // Width grows linearly from 0 at progress 0, e.g. progress 10 at 0.75 px per step
                // gives 7.5 px.
                float borderSize = borderScale * progress;
                textMenu.textView.setBorderSize(borderSize);
                break;
            default:
                break;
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

        // set slider according to text setting; the listener is off so the truncated step does
        // not write a smaller size back
        borderSizeBar.setOnSeekBarChangeListener(null);
        borderSizeBar.setProgress((int) (textMenu.textView.getBorderSize() / borderScale));
        borderSizeBar.setOnSeekBarChangeListener(this);

        Integer borderColor = textMenu.textView.getBorderColor();
        // Without a border color, nothing in the list is marked and no scroll is started.
        int index = (borderColor == null ? -1 : colorAdapter.colorIndex(borderColor));
        final int position = index;
        if (index > -1) {
            // Selects once scrolling settles, then removes itself so it fires only once.
            final RecyclerView.OnScrollListener selectWhenIdle = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                    if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        colorList.removeOnScrollListener(this);
                        colorAdapter.select(position);
                    }
                }
            };
            colorList.addOnScrollListener(selectWhenIdle);
            // Also selects directly, so the item is marked even if no scroll event follows; a row
            // already shown needs no scroll, so its listener goes at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (colorList.findViewHolderForAdapterPosition(position) != null)
                        colorList.removeOnScrollListener(selectWhenIdle);
                    colorList.smoothScrollToPosition(position);
                    colorAdapter.select(position);
                }
            }, 5);
        }
    }
}
