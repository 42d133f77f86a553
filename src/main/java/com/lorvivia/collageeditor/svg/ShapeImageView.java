/*
 * Image view clipped to one SVG shape. The shape descriptor supplies the path, the layout bounds
 * and the outline, while the superclass draws the bitmap with its zoom and rotation. `onDraw`
 * paints the shape into an isolated layer and then draws the image with `SRC_IN`, so only pixels
 * inside the shape remain. Without a descriptor or a drawable it draws exactly like the
 * superclass.
 */
package com.lorvivia.collageeditor.svg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

import com.lorvivia.collageeditor.ZoomRotateImageView;

public class ShapeImageView extends ZoomRotateImageView {

    private SvgShape imageDescriptor = null;

    public ShapeImageView(Context context, SvgCollageView collage) {
        super(context, collage);

        resetMatrix();
    }

    @Override
    protected Path getMainPath() {
        // Throws a `NullPointerException` until `setImageDescriptor` has run.
        return imageDescriptor.getPath();
    }

    public SvgShape getImageDescriptor() {
        return imageDescriptor;
    }

    public void setImageDescriptor(SvgShape imageDescriptor) {
        this.imageDescriptor = imageDescriptor;
        invalidate();
    }

    public void refreshBounds() {
        // Re-reads the shape's bounds; `SvgCollageView` calls this after a line-thickness change
        // rebuilds the paths.
        onLayoutBounds(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
        setMinScale(true);
    }

    @Override
    protected void drawContent(Canvas canvas, Rect srcBounds, Matrix bitmapMatrix) {
        imageDescriptor.draw(canvas, drawPaint, strokePaint, srcBounds, bitmapMatrix);
    }

    @Override
    protected void onLayoutBounds(int left, int top, int right, int bottom) {
        if (imageDescriptor != null) {
            // The shape's float bounds are truncated to ints for the view size and offsets: a left
            // edge of 10.7 gives an `offsetX` of 10.
            RectF bounds = imageDescriptor.getBounds();

            viewWidth = (int) bounds.width();
            viewHeight = (int) bounds.height();

            offsetY = (int) bounds.top;
            offsetX = (int) bounds.left;

        } else {
            offsetY = 0;
            offsetX = 0;
            viewWidth = right - left;
            viewHeight = bottom - top;
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (imageDescriptor == null || drawable == null) {
            super.onDraw(canvas);
            return;
        }

        // The layer isolates this view's drawing, so `SRC_IN` composes against the shape mask
        // alone and not the rest of the canvas.
        int saveId = canvas.saveLayer(imageBounds, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // Either branch paints the pixels that the `SRC_IN` draw below keeps.
        if (shadowSize > 0) {
            drawShadow(canvas);

        } else {
            imageDescriptor.drawOutline(canvas, imageBounds, drawPaint);
        }

        Xfermode xfermode = drawPaint.getXfermode();
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        super.onDraw(canvas);

        // The previous xfermode is restored so later draws with `drawPaint` are not masked.
        drawPaint.setXfermode(xfermode);

        if (isSelected()) {
            imageDescriptor.drawSelectionOutline(canvas, accentColor, strokePadding);
        }

        // Restoring the layer composites the masked image and outline onto the canvas.
        canvas.restoreToCount(saveId);

    }
}
