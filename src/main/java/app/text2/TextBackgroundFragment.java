/*
 * Drives the text menu's color and background panel. A horizontal color list sets the text color,
 * image buttons built from assets under images/backgrounds set a bitmap behind the text, and a
 * slider sets that background's scale. Every change goes straight to the parent TextMenuFragment's
 * textView, so this fragment must be a child of that fragment. onResume reads the text's current
 * color and scale back into the list and slider, and onStart adds the background buttons once,
 * after onCreateView has listed the assets.
 */
package app.text2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.colorpicker.ColorAdapter;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorvivia.collageeditor.AppEditor;
import com.lorvivia.collageeditor.R;
import photo.media.AssetFileLister;

import java.io.IOException;
import java.io.InputStream;

public class TextBackgroundFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private TextMenuFragment textMenu;

    private ColorAdapter colorAdapter;
    private RecyclerView colorList;
    private SeekBar bgScaleBar;
    private View colorsLayout, bitmapsLayout;
    private ImageView drawablesButton;

    private String[] backgroundAssets;

    private AssetManager assets;

    private boolean loaded;

    /**
     * Two buttons swap which panel is shown. Any other view reaching this listener is a background
     * button whose tag holds its asset path; a view without a tag falls back to showing the
     * colors.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.color_down_button:
                    colorsLayout.setVisibility(View.VISIBLE);
                    bitmapsLayout.setVisibility(View.GONE);
                    break;
                case R.id.drawables_show_button:
                    colorsLayout.setVisibility(View.GONE);
                    bitmapsLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (view.getTag() == null) {
                        colorsLayout.setVisibility(View.VISIBLE);
                        bitmapsLayout.setVisibility(View.GONE);
                        break;
                    }
                    String path = (String) view.getTag();
                    Bitmap textBitmap = null;
                    // Decodes the whole image from the assets and hands it to the text; if the
                    // asset can't be opened, the error is printed and the text keeps its current
                    // bitmap.
                    try (InputStream in = assets.open(path)) {
                        textBitmap = BitmapFactory.decodeStream(in);
                        textMenu.textView.setTextBitmap(textBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_text_menu_color, container, false);
        textMenu = (TextMenuFragment) this.getParentFragment();

        bitmapsLayout = view.findViewById(R.id.bitmaps_layout);
        colorsLayout = view.findViewById(R.id.colors_layout);
        drawablesButton = view.findViewById(R.id.drawables_show_button);
        drawablesButton.setOnClickListener(clickListener);
        view.findViewById(R.id.color_down_button).setOnClickListener(clickListener);
        bgScaleBar = view.findViewById(R.id.sliderbar_text_bg_scale);
        bgScaleBar.setOnSeekBarChangeListener(this);

        colorList = view.findViewById(R.id.color_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        int menuUiColor = getResources().getColor(R.color.menu_ui_bg_color);
        int editUiColor = getResources().getColor(R.color.main_ui_color);
        colorAdapter = new ColorAdapter(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                textMenu.textView.setTextColor(color);
            }
        }, menuUiColor, editUiColor);
        colorList.setAdapter(colorAdapter);
        colorList.setItemAnimator(new DefaultItemAnimator());

        // Asset names are listed here, but the buttons are made in onStart, which also needs the
        // activity's background row.
        backgroundAssets = new AssetFileLister(getActivity()).listChildren("images/backgrounds");
        assets = getContext().getAssets();
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sliderbar_text_bg_scale:
                float min = 0.15f;
                float max = 1.0f;
                // Piecewise scale: below 50, each step adds 0.017 to a floor of 0.15; from 50,
                // each step adds 0.13 to 1.0. For example, progress 0 gives 0.15, 50 gives 1.0,
                // and 100, if the slider reaches it, gives 7.5; the left half shrinks the
                // background and the right half enlarges it.
                float scale = progress < 50 ? progress * 0.85f / 50.0f + min : (progress - 50.0f) * 6.5f / 50.0f + max;
                textMenu.textView.setTextBgScale(scale);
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

        Integer textColor = textMenu.textView.getTextColor();
        // A missing text color gives -1, so nothing in the list is marked and no scroll starts.
        int index = (textColor == null ? -1 : colorAdapter.colorIndex(textColor));
        final int position = index;
        if (index > -1) {
            // Marks the color when a scroll to it comes to rest, then unregisters itself so later
            // scrolls don't mark it again.
            final RecyclerView.OnScrollListener selectWhenIdle = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        colorList.removeOnScrollListener(this);
                        colorAdapter.select(position);
                    }
                }
            };
            colorList.addOnScrollListener(selectWhenIdle);
            // Runs 5 ms later on the main thread, scrolling to the color and also marking it
            // straight away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A row already shown needs no scroll, so no idle state would remove the
                    // listener.
                    if (colorList.findViewHolderForAdapterPosition(position) != null)
                        colorList.removeOnScrollListener(selectWhenIdle);
                    colorList.smoothScrollToPosition(position);
                    colorAdapter.select(position);
                }
            }, 5);
        }

        float textBgScale = textMenu.textView.getTextBgScale();
        int progress = 0;
        // Inverse of onProgressChanged, e.g. 0.575 → 25 and 4.25 → 75. Truncation can land one
        // step low, so the listener is off while the slider is set and the scale stays as it is.
        if (textBgScale < 1.0f)
            progress = (int) (50 * (textBgScale - 0.15f) / 0.85f);
        else
            progress = (int) (50 * (textBgScale - 1.0f) / 6.5f) + 50;
        bgScaleBar.setOnSeekBarChangeListener(null);
        bgScaleBar.setProgress(progress);
        bgScaleBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment starts; the flag keeps the buttons from being added
        // again.
        if (loaded)
            return;

        // Sizes follow the screen width, e.g. 1080 px gives a 9 px small margin, an 18 px normal
        // margin and 90 px square buttons.
        final int smallMargin = AppEditor.currentConfig.screenWidth / 120;
        final int normalMargin = smallMargin * 2;
        final int buttonSize = AppEditor.currentConfig.screenWidth / 12;
        LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        backgroundLayoutParams.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
        drawablesButton.setLayoutParams(backgroundLayoutParams);

        // One params object is shared by every background button, so all get the same size and
        // margins.
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        bgParams.setMargins(normalMargin, smallMargin, normalMargin, smallMargin);

        // The row is looked up among the activity's views rather than this fragment's. If it isn't
        // there, no buttons are added, yet loaded is still set, so onStart won't try again.
        LinearLayout bgLayout = getActivity().findViewById(R.id.text_fragment_layout_backgrounds);
        if (bgLayout != null) {
            try {
                for (int i = 0; i < backgroundAssets.length; i++) {
                    ImageButton bgButton = new ImageButton(getActivity());
                    String path = backgroundAssets[i];
                    DrawableRequestBuilder bgRequest = Glide.with(getContext())
                            .load(Uri.parse("file:///android_asset/" + path).toString());
                    bgRequest.centerCrop();
                    bgRequest.crossFade();
                    bgRequest.into(bgButton);
                    // The tag carries the asset path that the click listener opens.
                    bgButton.setTag(path);
                    bgButton.setLayoutParams(bgParams);
                    bgLayout.addView(bgButton);
                    bgButton.setOnClickListener(clickListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loaded = true;
    }
}
