/*
 * Edges of a layout grid. Four shared static borders frame the unit square, at ratio 0 for `LEFT`
 * and `TOP` and 1 for `RIGHT` and `BOTTOM`. Inner borders carry their ratio along the axis, links
 * to neighbouring borders and an optional knob view. `LayoutCell` compares its edges to these
 * statics by reference to tell outer edges from inner ones.
 */
package com.lorvivia.collageeditor.grid;

import android.widget.ImageView;

public abstract class Border {
    public static final Border BOTTOM = new HorizontalGridNode(1.0f);
    public static final Border LEFT = new VerticalGridNode(0.0f);

    public static final Border RIGHT = new VerticalGridNode(1.0f);
    public static final Border TOP = new HorizontalGridNode(0.0f);


    public Border startNeighbor;
    public Border endNeighbor;

    public float ratio;

    public LayoutCell knobCell;

    public ImageView knob;

    public Border(float ratio) {
        this.ratio = ratio;
    }

    public static class VerticalGridNode extends Border {
        public VerticalGridNode(float ratio) {
            super(ratio);
        }
    }

    public static class HorizontalGridNode extends Border {
        public HorizontalGridNode(float ratio) {
            super(ratio);
        }
    }
}
