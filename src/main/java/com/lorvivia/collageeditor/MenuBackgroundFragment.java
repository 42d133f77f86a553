/*
 * Builds the background menu and sends each choice straight to the collage view in
 * `AppEditor.currentConfig`. `onCreateView` inflates the layout, wires the colour list and the
 * scale slider, and lists the background asset paths. `onStart` then adds a colour-picker tile
 * followed by one tile per path to a layout found through the activity, doing this once per
 * created view. A single click listener tells the tiles apart by id and tag, and `onResume` maps
 * the current background scale back onto the slider.
 */
package com.lorvivia.collageeditor;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import app.colorpicker.ColorAdapter;
import photo.media.AssetFileLister;

/**
 * Background menu: asset image tiles, a color list and a scale slider. Every change goes to
 * AppEditor.currentConfig.collageView.
 */
public class MenuBackgroundFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private View bitmapsLayout;
    private View colorsLayout;
    private String[] backgroundPaths;
    private boolean buttonsLoaded;

    private SeekBar scaleSeekBar;

    /**
     * The id check comes first, so the down button is handled before the tag test whatever its tag
     * is.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.color_down_button) {
                colorsLayout.setVisibility(View.GONE);
                bitmapsLayout.setVisibility(View.VISIBLE);
            } else if (v.getTag() == null) {
                colorsLayout.setVisibility(View.VISIBLE);
                bitmapsLayout.setVisibility(View.GONE);
            } else {
                // The tag holds the asset path set in `onStart`, which is passed to the collage
                // view as-is.
                String path = v.getTag().toString();
                AppEditor.currentConfig.collageView.setBackground(path);
            }
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_bg, container, false);

        bitmapsLayout = rootView.findViewById(R.id.bitmaps_layout);
        colorsLayout = rootView.findViewById(R.id.colors_layout);
        rootView.findViewById(R.id.color_down_button).setOnClickListener(clickListener);
        scaleSeekBar = rootView.findViewById(R.id.sliderbar_bg_scale);
        scaleSeekBar.setOnSeekBarChangeListener(this);

        RecyclerView recyclerView = rootView.findViewById(R.id.color_recycler_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        int defaultColor = getResources().getColor(R.color.menu_ui_bg_color);
        int activeColor = getResources().getColor(R.color.main_ui_color);
        recyclerView.setAdapter(new ColorAdapter(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // Colours go straight to the collage view; nothing is stored in this fragment.
                AppEditor.currentConfig.collageView.setCustomBackgroundColor(color);
            }
        }, defaultColor, activeColor));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The paths are kept for `onStart`, which builds one tile for each entry.
        backgroundPaths =  (new AssetFileLister(getActivity())).listChildren("images/backgrounds");

        // A new view has no tiles yet, even when this instance made them for an earlier view.
        buttonsLoaded = false;

        return rootView;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() != R.id.sliderbar_bg_scale) {
            return;
        }

        float scale;
        // Piecewise mapping with 50 at the middle: progress 25 gives 0.85*25/50+0.15=0.575,
        // progress 60 gives 6.5*10/50+1=2.3, and progress 100 gives 7.5.
        if (progress < 50) {
            scale = (0.85f * progress) / 50 + 0.15f;
        } else {
            scale = (6.5f * (progress - 50)) / 50 + 1.0f;
        }

        AppEditor.currentConfig.collageView.setBackgroundScale(scale);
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

        // Inverse of onProgressChanged. The int cast truncates, so a float round trip can land one
        // step low; the listener is off while the slider is set, so the scale is not written back.
        float scale = AppEditor.currentConfig.collageView.getBackgroundScale();
        int progress;
        if (scale < 1.0f) {
            // Example: a scale of 0.575 gives 50*0.425/0.85=25, which matches the forward mapping.
            progress = (int) (50 * (scale - 0.15f) / 0.85f);
        } else {
            progress = (int) (50 * (scale - 1.0f) / 6.5f) + 50;
        }
        scaleSeekBar.setOnSeekBarChangeListener(null);
        scaleSeekBar.setProgress(progress);
        scaleSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (buttonsLoaded) {
            return;
        }

        // Example: screenHeight 360 gives 30 for the button and 3 for the margin, so the horizontal
        // margins are 6.
        int buttonSize = AppEditor.currentConfig.screenHeight / 12;
        int buttonMargin = AppEditor.currentConfig.screenHeight / 120;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        params.setMargins(2 * buttonMargin, buttonMargin, 2 * buttonMargin, buttonMargin);

        // Looked up through the activity, not the fragment's root view. When it is absent no tiles
        // are added, yet `buttonsLoaded` still becomes true.
        LinearLayout bitmapsLayout = getActivity().findViewById(R.id.linearLayoutStyleBgButtons);

        if (bitmapsLayout != null) {
            try {
                // Starting at -1 puts the colour-picker tile ahead of the asset tiles.
                for (int i=-1; i<backgroundPaths.length; ++i) {

                    ImageView imageView = new ImageView(getActivity());
                    if (i==-1) {
                        imageView.setBackgroundResource(R.drawable.color_picker);
                    } else {
                        String asset = backgroundPaths[i];

                        DrawableRequestBuilder builder = Glide.with(getContext())
                                .load(Uri.parse("file:///android_asset/"+asset).toString());
                        builder.centerCrop();
                        builder.into(imageView);

                        imageView.setTag(asset);
                    }

                    // Every tile shares the same `params` object and therefore the same size and
                    // margins.
                    imageView.setLayoutParams(params);


                    bitmapsLayout.addView(imageView);
                    imageView.setOnClickListener(clickListener);

                }
            } catch (Exception e) {
                // Any exception stops further tiles from being added and keeps those already
                // added.
                e.printStackTrace();
            }
        }

        buttonsLoaded = true;
    }

}
