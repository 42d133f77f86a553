/*
 * Shows a bitmap inside one collage cell and keeps imageMatrix, its only transform, in step with
 * drags, pinches, rotation, flips and zoom. Each gesture posts a change onto the matrix and then
 * calls updateBounds. updateBounds undoes the offset and rotation, pushes the image to cover
 * boundsRect, and applies them again. setMinScale derives boundsRect and the smallest allowed zoom
 * from the outline that getMainPath returns. drawContent is also used by drawShadow to paint a
 * blurred inner shadow with RenderScript.
 */
package com.lorvivia.collageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view that zooms, pans, rotates and flips its bitmap via matrix transforms,
 * keeping the image clamped to the bounds of its outline path.
 */
public abstract class ZoomRotateImageView extends ImageView implements View.OnTouchListener {
    protected int accentColor;
    protected Bitmap shadowBitmap;
    protected Bitmap previewBitmap;
    protected Canvas previewCanvas;
    protected final Paint strokePaint;
    /**
     * Nine density-independent pixels in screen pixels, e.g. density 2.0 gives 18.
     */
    protected int strokePadding;
    /**
     * Serves as the blur radius in drawShadow and, multiplied by 1.6, as the stroke width.
     */
    protected int shadowSize;

    protected int offsetX;
    protected int offsetY;

    /**
     * The smallest zoom at which the image still covers boundsRect. scaleBy raises any smaller
     * zoom to this value.
     */
    protected float minScale;
    /**
     * Upper zoom limit that scaleBy enforces only when zooming in.
     */
    protected float maxScale = 100;
    protected Matrix imageMatrix;
    protected final float[] matrixValues = new float[9];
    /**
     * False while the placeholder is shown, which makes handleTouch ignore input.
     */
    protected Boolean hasBitmap = false;
    /**
     * Set once the user pinches, after which refreshTransform skips its scale-mode call.
     */
    protected Boolean scaled = false;
    /**
     * A value of -1 means the image has not been fitted since the last bitmap change, so setFrame
     * re-centres it.
     */
    protected float fitScale = -1;
    protected Boolean touchEnabled = true;
    //measuring
    private final RectF boundsRect = new RectF();
    /**
     * Scratch rectangle for the image's mapped extent inside updateBounds.
     */
    private final RectF transformedRect = new RectF();
    /**
     * Accumulated rotation in degrees. Java's % keeps the sign, so the value stays within (-360,
     * 360).
     */
    private float rotationAngle;
    protected int imageWidth;
    protected int imageHeight;
    protected int viewWidth;
    protected int viewHeight;
    protected RectF imageBounds;
    protected Paint drawPaint;

    private final RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    /**
     * Polyline copy of the outline, rebuilt only when forced or still null.
     */
    private Path contourPath;

    private int lastX;
    private int lastY;
    /**
     * True from the time a second finger goes down until a release leaves at most one pointer.
     */
    private boolean multiTouch;
    private float lastDistance;

    public ZoomRotateImageView(Context context, final CollageView mainView) {
        super(context);

        setId(R.id.grid_image_view);
        accentColor = ContextCompat.getColor(context, R.color.main_ui_color);
        strokePadding = (int) (context.getResources().getDisplayMetrics().density * 9);

        renderScript = RenderScript.create(context);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // DST_OUT makes strokes erase what lies beneath them instead of painting colour.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));        
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    //region components

    private void recycleBitmaps() {
        // Frees the shadow buffers so that drawShadow allocates new ones at the new view size.
        if (previewBitmap != null)
            previewBitmap.recycle();
        if (shadowBitmap != null)
            shadowBitmap.recycle();
        shadowBitmap = null;
        previewBitmap = null;
    }

    /**
     * Takes both x values first and then both y values.
     */
    protected float distance(float x0, float x1, float y0, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Normalises the pinch distance in handleTouch so the zoom speed does not depend on the view
     * size.
     */
    protected float diagonal() {
        return (float) Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);
    }

    protected void resetMatrix() {
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        imageMatrix = new Matrix();
        setImageMatrix(imageMatrix);
        rotationAngle = 0;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        }
    }

    /**
     * A factor of 1 changes the size only when the current zoom lies outside [minScale, maxScale],
     * so these calls just re-apply the limits. Passing true skips the re-centring translate.
     */
    public void refreshTransform() {
        if (!scaled) {
            scaleBy(1, viewWidth / 2, viewHeight / 2, true);
        }
        if (!hasBitmap) {
            scaleBy(1, viewWidth / 2, viewHeight / 2, false);
        }
    }

    public RectF getRect() {
        return new RectF(offsetX, offsetY, offsetX + viewWidth, offsetY + viewHeight);
    }

    /**
     * Returns the length of the matrix's first column, which rotation and mirroring leave
     * unchanged. Example: scale 2 rotated 90° gives entries 0 and 2, so the result is 2.
     */
    protected float getScale() {
        final float[] matrix = new float[9];
        imageMatrix.getValues(matrix);
        return (float) Math.sqrt(matrix[0] * matrix[0] + matrix[3] * matrix[3]);
    }

    public float getTranslateX() {
        return getMatrixValue(imageMatrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return getMatrixValue(imageMatrix, Matrix.MTRANS_Y);
    }

    //endregion

    //region touch

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Forwards the event to ImageView's default handling, not to handleTouch.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // handleTouch runs only while touch is enabled, and both paths return false.
        if (!touchEnabled) return false;
        handleTouch(event);
        return false;
    }

    /**
     * @param left   Left position, relative to parent
     * @param top    Top position, relative to parent
     * @param right  Right position, relative to parent
     * @param bottom Bottom position, relative to parent
     * @return True if the new frame is different than the previous one, else false.
     */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        onLayoutBounds(left, top, right, bottom);
        // The condition reduces to fitScale < 0 || !hasBitmap. The image is re-centred after a new
        // bitmap or while the placeholder shows, and otherwise the user's pan and zoom are kept.
        if ((hasBitmap && fitScale < 0) || !hasBitmap) {
            centerImage(right, bottom);
        }
        // Recomputes the minimum zoom for a fitted real bitmap, or for any non-accelerated view.
        if ((hasBitmap && fitScale >= 0) || !isHardwareAccelerated()) {
            setMinScale(true);
        }
        updateBounds();
        // imageBounds is replaced and the shadow buffers freed only when super reports a changed
        // frame.
        boolean changed = super.setFrame(left, top, right, bottom);
        if (changed) {
            recycleBitmaps();
            imageBounds = new RectF(0, 0, getWidth(), getHeight());
        }
        return changed;
    }

    /**
     * Called with the new frame before the image matrix is fitted to it.
     */
    protected abstract void onLayoutBounds(int left, int top, int right, int bottom);

    protected abstract void drawContent(Canvas canvas, Rect bounds, Matrix pathMatrix);

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            hasBitmap = false;
            // A null bitmap is replaced by the shared placeholder, and hasBitmap false then blocks
            // touch input.
            bitmap = AppEditor.CollageConfig.placeholderBitmap;
        } else {
            hasBitmap = true;
        }
        super.setImageBitmap(bitmap);
        // Uses the drawable's own paint, so drawShadow draws with the same paint object as the
        // image.
        drawPaint = ((BitmapDrawable) getDrawable()).getPaint();
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setColor(Color.WHITE);
        // fitScale -1 makes the next setFrame re-centre the image. resetMatrix also reloads
        // imageWidth and imageHeight from the new drawable.
        fitScale = -1;
        resetMatrix();
        // An angle of 0 adds no rotation, because resetMatrix zeroed it, but it still runs
        // setMinScale and updateBounds against the new image.
        setRotationAngle(0);
        requestLayout();
        invalidate();
    }

    public void setInnerShadowSize(int size) {
        shadowSize = size;
        invalidate();
    }

    public void setTouchEnabled(Boolean touch) {
        touchEnabled = touch;
    }

    /**
     * Builds boundsRect in the image's unrotated frame. With no rotation this is the view
     * rectangle; otherwise it is the bounding box of the outline rotated back by -rotationAngle.
     * minScale is then chosen so the image covers that box.
     */
    protected void setMinScale(boolean force) {
        final Matrix m = new Matrix();
        m.postRotate(-rotationAngle, viewWidth / 2, viewHeight / 2);

        if (rotationAngle == 0) {
            boundsRect.set(0, 0, viewWidth, viewHeight);
            m.mapRect(boundsRect);
        } else {
            if (contourPath == null || force) {
                // Samples every contour of the outline at unit steps along its length into one
                // polyline, with moveTo at d == 0 to start each contour.
                PathMeasure pathMeasure = new PathMeasure(getMainPath(), false);
                contourPath = new Path();
                //collect all outer paths into one
                do {
                    final float length = pathMeasure.getLength();
                    float[] coordinates = new float[2];
                    for (float d = 0; d < length; d += 1) {
                        pathMeasure.getPosTan(d, coordinates, null);
                        if (d == 0) {
                            contourPath.moveTo(coordinates[0], coordinates[1]);
                        } else {
                            contourPath.lineTo(coordinates[0], coordinates[1]);
                        }
                    }
                } while (pathMeasure.nextContour());
            }
            contourPath.computeBounds(boundsRect, true);
            // preTranslate shifts the outline so its bounds start at the origin before the
            // rotation about the view centre is applied.
            m.preTranslate(-boundsRect.left, -boundsRect.top);
            final Path result = new Path();
            contourPath.transform(m, result);
            result.computeBounds(boundsRect, true);
        }

        // Keeps the larger of the width and height ratios so both sides are covered. Example:
        // bounds 200x300 on a 400x400 image gives 0.5, but 0.5*400 = 200 < 300, so minScale
        // becomes 0.75.
        minScale = boundsRect.width() / imageWidth;
        if (minScale * imageHeight < boundsRect.height()) {
            minScale = boundsRect.height() / imageHeight;
        }
        // A factor of 1 then lifts the current zoom up to the new minimum if it is below it.
        scaleBy(1, viewWidth / 2, viewHeight / 2, false);
    }

    public void setRotationAngle(float angle) {
        // The argument is a change, not an absolute angle. Example: 350 plus 20 gives 370 % 360 =
        // 10.
        rotationAngle += angle;
        rotationAngle %= 360;
        imageMatrix.postRotate(angle, offsetX + viewWidth / 2, offsetY + viewHeight / 2);
        setImageMatrix(imageMatrix);
        // false reuses the cached outline, because rotation does not change the outline itself.
        setMinScale(false);
        scaleBy(1, viewWidth / 2, viewHeight / 2, false);
        updateBounds();
    }

    public void setScaled(boolean aScaled) {
        scaled = aScaled;
    }

    public void blurInto(Bitmap source, Bitmap destination, float radius) {
        // The blur script is created on first use and reused. Source and destination are expected
        // to be the same size in an 8-bit RGBA layout to match U8_4.
        if (blurScript == null) {
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }
        Allocation allocationIn = Allocation.createFromBitmap(renderScript, source);
        Allocation allocationOut = Allocation.createFromBitmap(renderScript, destination);

        blurScript.setInput(allocationIn);
        // ScriptIntrinsicBlur accepts only radii greater than 0 and at most 25, so shadowSize must
        // stay in that range.
        blurScript.setRadius(radius);
        blurScript.forEach(allocationOut);
        allocationOut.copyTo(destination);
        allocationIn.destroy();
        allocationOut.destroy();
    }

    /**
     * Moves the image back so that it covers the bounds rectangle,
     * or centers it where it is smaller than the bounds.
     */
    public void updateBounds() {
        // These two steps move the matrix into the axis-aligned frame that boundsRect uses, and
        // the last two steps of the method undo them.
        imageMatrix.postTranslate(-offsetX, -offsetY);
        imageMatrix.postRotate(-rotationAngle, viewWidth / 2, viewHeight / 2);
        transformedRect.set(0, 0, imageWidth, imageHeight);
        imageMatrix.mapRect(transformedRect);
        // getScale ignores rotation, so these values are the image's size in the unrotated frame.
        final int scaledW = (int) (imageWidth * getScale());
        final int scaledH = (int) (imageHeight * getScale());

        //check right bounds and anchor, bring in if it's too far
        if (transformedRect.left < boundsRect.left - (scaledW - boundsRect.width())) {
            // Example: bounds left 0, width 100 and scaledW 150 let the left edge range from -50
            // to 0, so a left edge at -80 is moved by +30 to -50.
            imageMatrix.postTranslate(boundsRect.left - (transformedRect.left + scaledW - boundsRect.width()), 0);
        }

        //check left bounds and anchor, bring in if it's too far
        if (transformedRect.left > boundsRect.left) {
            imageMatrix.postTranslate(boundsRect.left - transformedRect.left, 0);
        }

        //check bottom bounds and anchor, bring in if it's too far
        if (transformedRect.top < boundsRect.top - (scaledH - boundsRect.height())) {
            imageMatrix.postTranslate(0, boundsRect.top - (transformedRect.top + scaledH - boundsRect.height()));
        }

        //check top bounds and anchor, bring in if it's too far
        if (transformedRect.top > boundsRect.top) {
            imageMatrix.postTranslate(0, boundsRect.top - transformedRect.top);
        }

        //if the scaled image is smaller than the bounds, center it
        if (scaledW < boundsRect.width()) {
            // When the image is smaller than the bounds, the clamps above have pinned it to the
            // left or top edge, so shifting by half the gap centres it.
            imageMatrix.postTranslate((boundsRect.width() - scaledW) / 2, 0);
        }
        if (scaledH < boundsRect.height()) {
            imageMatrix.postTranslate(0, (boundsRect.height() - scaledH) / 2);
        }

        // The rotation is re-applied about the same centre it was removed around, before the
        // offset is added back.
        imageMatrix.postRotate(rotationAngle, viewWidth / 2, viewHeight / 2);
        imageMatrix.postTranslate(offsetX, offsetY);
        setImageMatrix(imageMatrix);
    }

    //endregion

    private void centerImage(int newWidth, int newHeight) {
        imageMatrix.reset();
        // Fits the image to cover the view. It starts from the width ratio and switches to the
        // height ratio when the image would be too short. Example: view 300x200 and image 600x300
        // give 0.5, but 300*0.5 = 150 < 200, so the fit becomes about 0.667.
        fitScale = (float) viewWidth / imageWidth;
        int xTrans = 0, yTrans = 0;
        if (imageHeight * fitScale < viewHeight) {
            fitScale = (float) viewHeight / imageHeight;
            imageMatrix.postScale(fitScale, fitScale);
            xTrans = (newWidth - viewWidth) / 2;
        } else {
            imageMatrix.postScale(fitScale, fitScale);
            yTrans = (newHeight - viewHeight) / 2;
        }
        imageMatrix.postTranslate(xTrans, yTrans);
        setImageMatrix(imageMatrix);
        // Starting minScale at the fit stops the user from zooming out past covering the view.
        minScale = fitScale;
        scaleBy(1, viewWidth / 2, viewHeight / 2, false);
    }

    //region matrix
    public void scaleBy(float scaleFactor, int imageX, int imageY, boolean scale) {
        // Adjusts the factor so the resulting zoom stays within [minScale, maxScale], and the
        // upper limit applies only to factors >= 1. Example: current zoom 1.0 and minScale 1.2
        // turn a factor of 1 into 1.2.
        final float newScale = scaleFactor * getScale();
        if (newScale < minScale) {
            scaleFactor = minScale / getScale();
        }
        if (scaleFactor >= 1 && scaleFactor * getScale() > maxScale) {
            scaleFactor = maxScale / getScale();
        }
        imageMatrix.postScale(scaleFactor, scaleFactor);

        // postScale works about the origin. Scaling by f about point c equals scaling about the
        // origin and then shifting by (1-f)·c, so this translate makes it a scale about the view
        // centre. It is skipped in scale mode and before the view has a size.
        if (!scale && viewHeight > 0 && viewWidth > 0) {
            imageMatrix.postTranslate((1 - scaleFactor) * (offsetX + viewWidth / 2),
                    (1 - scaleFactor) * (offsetY + viewHeight / 2));
        }
        setImageMatrix(imageMatrix);
    }

    public void zoomBy(float scaleFactor) {
        scaleBy(scaleFactor, viewWidth / 2, viewHeight / 2, false);
        updateBounds();
    }

    public void flip(int flipMode) {
        // The rotation is removed, the image is mirrored, and the rotation is re-applied, so the
        // mirror follows the on-screen axis.
        imageMatrix.postRotate(-rotationAngle, offsetX + viewWidth / 2, offsetY + viewHeight / 2);
        final float absRotationAngle = Math.abs(rotationAngle);
        // skewX is true when |rotationAngle| lies from 45 to 135 or from 225 to 315, where the
        // on-screen axes are swapped. Example: 90° with mode 2 takes the else branch and mirrors
        // with (1, -1).
        boolean skewX = !((absRotationAngle < 45) || (absRotationAngle > 315) ||
                ((absRotationAngle > 135) && (absRotationAngle < 225)));
        if (flipMode == 2 && !skewX || flipMode == 1 && skewX) {
            imageMatrix.postScale(-1, 1, offsetX + viewWidth / 2, offsetY + viewHeight / 2);
        } else {
            imageMatrix.postScale(1, -1, offsetX + viewWidth / 2, offsetY + viewHeight / 2);
        }
        imageMatrix.postRotate(rotationAngle, offsetX + viewWidth / 2, offsetY + viewHeight / 2);
        setImageMatrix(imageMatrix);
        updateBounds();
    }

    protected void drawShadow(Canvas canvas) {
        // Draws the shadow only while the view fits within the configured collage size.
        if (getWidth() <= AppEditor.currentConfig.width && getHeight() <= AppEditor.currentConfig.height) {
            if (previewBitmap == null) {
                // The buffers are 30% of the view size to make the blur cheaper, e.g. a 300x200
                // view gives 90x60. A side under 4 px rounds to 0, which createBitmap rejects.
                previewBitmap = Bitmap.createBitmap((int) (getWidth() * 0.3f), (int) (getHeight() * 0.3f), Bitmap.Config.ARGB_8888);
                previewCanvas = new Canvas(previewBitmap);

                shadowBitmap = Bitmap.createBitmap(previewBitmap.getWidth(), previewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            previewBitmap.eraseColor(Color.TRANSPARENT);
            shadowBitmap.eraseColor(Color.WHITE);

            Matrix previewMatrix = new Matrix();
            final Matrix newMatrixR = new Matrix();
            final RectF clipBounds = new RectF(0, 0, previewBitmap.getWidth(), previewBitmap.getHeight());
            // previewMatrix maps view coordinates into the small buffer, and newMatrixR maps the
            // blurred result back up to view size.
            previewMatrix.setRectToRect(imageBounds, clipBounds, Matrix.ScaleToFit.FILL);
            newMatrixR.setRectToRect(clipBounds, imageBounds, Matrix.ScaleToFit.FILL);
            // The stroke width is 1.6 times the blur radius, e.g. shadowSize 10 gives 16.
            strokePaint.setStrokeWidth(shadowSize * 1.6f);

            drawContent(previewCanvas, new Rect(0, 0, (int) clipBounds.right, (int) clipBounds.bottom), previewMatrix);

            shadowBitmap.eraseColor(Color.WHITE);
            blurInto(previewBitmap, shadowBitmap, shadowSize);
            // Draws with drawPaint, the image drawable's own paint set up in setImageBitmap.
            canvas.drawBitmap(shadowBitmap, newMatrixR, drawPaint);
        }
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        // Reuses the matrixValues buffer instead of allocating an array on each call.
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    protected abstract Path getMainPath();

    //endregion

    public void handleTouch(MotionEvent event) {
        // Touch input is ignored while the placeholder is shown.
        if (!hasBitmap) return;
        final int fingers = event.getPointerCount();
        // getAction is not masked, so pointer-down and pointer-up events carry the pointer index.
        // The _2_ cases match the second finger, and events for later fingers fall to default.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // Two or more fingers record the starting spread for a pinch, while one finger
                // records the drag origin.
                if (fingers >= 2) {
                    lastDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    multiTouch = true;
                    scaled = true;
                } else {
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                }
                //fall through to reset the multi-touch state
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_UP:
                // The pointer count in an up event still includes the lifting finger. multiTouch
                // therefore stays true until the final release, and a finger left over after a
                // pinch does not pan.
                if (event.getPointerCount() <= 1) {
                    multiTouch = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (fingers >= 2 && multiTouch) {
                    final float newDistance = distance(event.getX(0), event.getX(1),
                            event.getY(0), event.getY(1));
                    // The zoom factor is the change in finger spread divided by the view diagonal,
                    // then squared. Example: a diagonal of 500 and a spread growing by 50 px give
                    // 0.1, so the zoom is multiplied by 1.21.
                    final float factor = (newDistance - lastDistance) / diagonal();
                    lastDistance = newDistance;
                    scaleBy((1 + factor) * (1 + factor), viewWidth / 2, viewHeight / 2, false);
                    scaled = true;
                    updateBounds();
                } else if (!multiTouch) {
                    // dx and dy are previous minus current position, so translating by -dx and -dy
                    // moves the image with the finger.
                    int dx = lastX - (int) event.getX();
                    int dy = lastY - (int) event.getY();
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    imageMatrix.postTranslate(-dx, -dy);
                    updateBounds();
                }
                break;
            default:
                break;
        }
    }
}
