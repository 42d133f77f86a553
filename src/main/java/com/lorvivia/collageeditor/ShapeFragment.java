/*
 * Fills the shape menu's sliders from the current collage config and sends each slider move, and
 * each colour picked in the horizontal colour list, to the current config's collage view. Slider
 * positions and collage values convert by fixed factors: thickness times 1000, radius as is, and
 * both shadows times 4. The collage view of AppEditor.currentConfig must exist whenever the menu
 * opens or a slider moves.
 */
package com.lorvivia.collageeditor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.colorpicker.ColorAdapter;

/**
 * Shape menu: line thickness, corner radius, shadow size, inner shadow size and shadow colour of
 * the collage. Each slider runs 0 to 100.
 */
public class ShapeFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu_shape, container, false);
        // The config is read once here. Later slider moves look up currentConfig again, so they
        // reach whichever config is current at that moment.
        AppEditor.CollageConfig config = AppEditor.currentConfig;
        // The sliders start at the current values, the inverse of onProgressChanged.
        initSlider(root, R.id.sliderbar_line_thickness, config.lineThickness * 1000);
        initSlider(root, R.id.sliderbar_corner_radius, config.cornerRadius);
        // Example: shadowSize 6.25 sets 25. innerShadowSize is an int, so 3 sets 12.
        initSlider(root, R.id.sliderbar_shadow_size, config.shadowSize * 4);
        initSlider(root, R.id.sliderbar_inner_shadow, config.innerShadowSize * 4);

        RecyclerView colors = root.findViewById(R.id.color_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colors.setLayoutManager(layoutManager);
        // A colour tap goes straight to the collage view of the config current at tap time. The
        // two colour resources are only passed on to ColorAdapter.
        colors.setAdapter(new ColorAdapter(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                AppEditor.currentConfig.collageView.setShadowColor(color);
            }
        }, getResources().getColor(R.color.menu_ui_bg_color), getResources().getColor(R.color.main_ui_color)));
        return root;
    }

    private void initSlider(View root, int id, float progress) {
        SeekBar slider = root.findViewById(id);
        // The progress is set before the listener is attached, so this starting value never
        // reaches onProgressChanged and opening the menu does not rewrite the collage.
        slider.setProgress(Math.round(progress));
        slider.setOnSeekBarChangeListener(this);
    }

    /**
     * Thickness is progress / 1000 of the longer side, the radius progress px, and both shadows
     * progress / 4, a blur radius of up to 25.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CollageView collageView = AppEditor.currentConfig.collageView;
        // fromUser is ignored, so progress set from code also reaches the collage. Ids other than
        // the four sliders fall through.
        switch (seekBar.getId()) {
            case R.id.sliderbar_line_thickness:
                collageView.setLineThickness(progress / 1000f);
                break;
            case R.id.sliderbar_corner_radius:
                collageView.setCornerRadius(progress);
                break;
            case R.id.sliderbar_shadow_size:
                collageView.setShadowSize(progress / 4f);
                break;
            case R.id.sliderbar_inner_shadow:
                // This is integer division: progress 10 gives 2, and 3 gives 0.
                collageView.setInnerShadowSize(progress / 4);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
