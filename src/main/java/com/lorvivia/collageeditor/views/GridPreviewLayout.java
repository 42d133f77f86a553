package com.lorvivia.collageeditor.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.RelativeLayout;

import com.lorvivia.collageeditor.CollageView;
import com.lorvivia.collageeditor.svg.SvgCollageView;
import com.lorvivia.collageeditor.template.CollageLayoutView;

/**
 * Offscreen preview of a grid asset. It holds the collage view that MainActivity.applyGridAsset
 * would choose for the asset: SvgCollageView under "grids/collagefixed", CollageLayoutView
 * otherwise.
 */
public class GridPreviewLayout extends RelativeLayout {
    private CollageView collageView;
    private int backgroundColor;

    public GridPreviewLayout(Context context) {
        super(context);
    }

    public void setCustomBackgroundColor(int color) {
        backgroundColor = color;
        if (collageView != null) {
            collageView.setCustomBackgroundColor(color);
        }
    }

    /**
     * Swaps the collage view when the asset needs the other kind, then loads the asset into it.
     */
    public void loadLayoutFromAsset(AssetManager assets, String assetName) {
        boolean fixed = assetName.startsWith("grids/collagefixed");
        if (collageView == null || fixed != (collageView instanceof SvgCollageView)) {
            removeAllViews();
            collageView = fixed ? new SvgCollageView(getContext()) : new CollageLayoutView(getContext());
            addView(collageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            collageView.setCustomBackgroundColor(backgroundColor);
        }
        collageView.loadLayoutFromAsset(assets, assetName);
    }

    public int getImageListSize() {
        return collageView == null ? 0 : collageView.getImageListSize();
    }
}
