package com.lorvivia.collageeditor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Ratio menu: each button's text, such as "4:3", is the width to height ratio the collage takes
 * within the square the screen allows.
 */
public class RatioFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu_ratio, container, false);
        ViewGroup buttons = root.findViewById(R.id.ratio_buttons_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        String[] parts = ((TextView) v).getText().toString().split(":");
        float ratio = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
        int size = AppEditor.currentConfig.size;
        // The longer side takes the whole square; e.g. 4:3 in 900 gives 900x675.
        if (ratio >= 1) {
            AppEditor.currentConfig.resizeLayout(size, Math.round(size / ratio));
        } else {
            AppEditor.currentConfig.resizeLayout(Math.round(size * ratio), size);
        }
    }
}
