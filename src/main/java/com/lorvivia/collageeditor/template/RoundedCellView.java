/*
 * Draws one collage cell's image, clipped to a rounded rectangle when a corner radius or shadow is
 * set, and adds a rounded accent outline while selected. onDraw paints the shape or shadow into an
 * offscreen layer, then runs the inherited drawing with SRC_IN. drawSelectedOutline uses the mask
 * bitmap that setSelected(true) allocates.
 */
package com.lorvivia.collageeditor.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.lorvivia.collageeditor.CollageView;
import com.lorvivia.collageeditor.ZoomRotateImageView;

public class RoundedCellView extends ZoomRotateImageView {
    private Bitmap maskBitmap;
    private float cornerRadius = 0;

    public RoundedCellView(Context context, CollageView parent) {
        super(context, parent);
        this.touchEnabled = true;
        this.scaled = false;
        resetMatrix();
    }

    private void drawSelectedOutline(Canvas canvas) {
        // The outline is first stroked around imageBounds. The mask is then filled with the same
        // rounded rectangle and drawn with DST_IN, which keeps only canvas pixels inside it and
        // cuts away the stroke's outer part and the area past the corners. The paint's previous
        // mode is restored at the end.
        Xfermode savedXfermode = this.drawPaint.getXfermode();
        this.drawPaint.setAntiAlias(true);
        this.drawPaint.setColor(this.accentColor);
        this.drawPaint.setStrokeWidth(this.strokePadding);
        this.drawPaint.setStyle(Paint.Style.STROKE);
        this.drawPaint.setXfermode(null);
        canvas.drawRoundRect(this.imageBounds, this.cornerRadius, this.cornerRadius, this.drawPaint);
        this.maskBitmap.eraseColor(0);
        Canvas m = new Canvas(this.maskBitmap);
        this.drawPaint.setStyle(Paint.Style.FILL);
        m.drawRoundRect(this.imageBounds, this.cornerRadius, this.cornerRadius, this.drawPaint);
        this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Rect rect = new Rect();
        this.imageBounds.round(rect);
        canvas.drawBitmap(this.maskBitmap, rect, rect, this.drawPaint);
        this.drawPaint.setXfermode(savedXfermode);
    }

    @Override
    protected void onLayoutBounds(int left, int top, int right, int bottom) {
        // Stores the size that getMainPath uses.
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
    }

    @Override
    protected Path getMainPath() {
        Path path = new Path();
        // The main path is a plain rectangle over the whole view; rounding happens in onDraw.
        path.addRect(new RectF(0, 0, (float) this.viewWidth, (float) this.viewHeight), Path.Direction.CW);
        return path;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        RectF roundRect = new RectF(0, 0, getWidth(), getHeight());
        // Without rounding or shadow the image is drawn directly. Otherwise saveLayer opens an
        // offscreen layer, the shape is drawn into it first, and restoreToCount composites the
        // result back.
        if (this.cornerRadius > 0 || this.shadowSize > 0) {

            int saveCount = canvas.saveLayer(this.imageBounds, null, Canvas.ALL_SAVE_FLAG);
            if (this.shadowSize > 0) {
                drawShadow(canvas);
            } else {
                canvas.drawRoundRect(roundRect, this.cornerRadius, this.cornerRadius, this.drawPaint);
            }
            Xfermode previousXfermode = this.drawPaint.getXfermode();
            // With SRC_IN on drawPaint, anything drawn with it keeps only the pixels the shape
            // already covers in the layer.
            this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);
            if (isSelected()) {
                drawSelectedOutline(canvas);
            }
            this.drawPaint.setXfermode(previousXfermode);
            canvas.restoreToCount(saveCount);
            return;
        }
        super.onDraw(canvas);
        if (isSelected()) {
            drawSelectedOutline(canvas);
        }
    }

    public void setCornerRadius(float roundingRadius) {
        this.cornerRadius = roundingRadius;
        invalidate();
    }

    @Override
    public void setSelected(boolean value) {
        super.setSelected(value);
        if (value) {
            // The mask takes the view's size at selection time and is reallocated on every
            // selection.
            this.maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void drawContent(Canvas canvas, Rect boundsRect, Matrix matrix) {
        RectF boundsRectF = new RectF(boundsRect);
        // The radius is scaled by 0.3, the same factor transformImages applies to its mask.
        canvas.drawRoundRect(boundsRectF, this.cornerRadius * 0.3f, this.cornerRadius * 0.3f, this.drawPaint);
        canvas.drawRoundRect(boundsRectF, this.cornerRadius * 0.3f, this.cornerRadius * 0.3f, this.strokePaint);
    }
}
