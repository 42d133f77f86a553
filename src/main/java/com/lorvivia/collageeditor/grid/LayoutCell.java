/*
 * A grid cell bounded by four `Border` references; `fits` turns their ratios into pixel margins
 * and reports whether any space remains.
 */
package com.lorvivia.collageeditor.grid;

public class LayoutCell implements Shape {


    public Border topEdge;
    public Border rightEdge;
    public Border bottomEdge;
    public Border leftEdge;

    public float leftMargin;
    public float bottomMargin;
    public float topMargin;
    public float rightMargin;

    public LayoutCell() {}

    public Boolean fits(float width, float height, float gap) {

        // Outer edges get a full gap and inner edges half a gap plus the edge offset. Example: at
        // 1000x800 with gap 0.01, `gapP` is 10, so a left edge at 0.5 gives 5+500=505. The margins
        // stay in the fields after the call.
        float gapP = gap * Math.max(width, height);

        topMargin = (topEdge == Border.TOP)
                ? gapP
                : (gapP / 2) + topEdge.ratio * height;

        bottomMargin = (bottomEdge == Border.BOTTOM)
                ? gapP
                : (gapP / 2) + (1.0f - bottomEdge.ratio) * height;

        leftMargin = (leftEdge == Border.LEFT)
                ? gapP
                : (gapP / 2) + leftEdge.ratio * width;

        rightMargin = (rightEdge == Border.RIGHT)
                ? gapP
                : (gapP / 2) + (1.0f - rightEdge.ratio) * width;

        return (width - leftMargin - rightMargin >= 0.0f) &&
                (height - topMargin - bottomMargin >= 0.0f);
    }
}
