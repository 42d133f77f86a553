/*
 * Wraps one `SvgPath` and exposes it as a `Shape`, forwarding drawing, bounds, clip path and hit
 * testing to it. `drawOutline` ignores its rectangle and draws the plain path, while `draw` uses
 * the layered drawing with a bitmap matrix.
 */
package com.lorvivia.collageeditor.svg;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorvivia.collageeditor.grid.Shape;

/**
 * Delegates to an SvgPath instance
 */
public class SvgShape implements Shape {

    /**
     * The same object is returned by `getDelegate`, so refreshing it changes this shape.
     */
    SvgPath delegate;
    public SvgShape(SvgPath path) {
        delegate = path;
    }

    public void draw(Canvas canvas, Paint drawPaint, Paint strokePaint, Rect srcBounds, Matrix bitmapMatrix) {
        delegate.drawLayered(canvas, drawPaint, strokePaint, srcBounds, bitmapMatrix);
    }

    public RectF getBounds() {
        return delegate.getBounds();
    }

    public SvgPath getDelegate() { return delegate; }
    /**
     * The `rectF` argument is not used; only the paint reaches the path.
     */
    public void drawOutline(Canvas canvas, RectF rectF, Paint paint) {
        delegate.draw(canvas, paint);
    }

    public void drawSelectionOutline(Canvas canvas, int accentColor, int strokePadding) {
        delegate.drawOutline(canvas, accentColor, strokePadding);
    }

    public Path getPath() {
        return delegate.getPath();
    }

    public boolean contains(Point point) {
        return delegate.hitTest(point);
    }
}
