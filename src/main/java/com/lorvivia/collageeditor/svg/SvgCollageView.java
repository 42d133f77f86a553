/*
 * Collage view whose cells are SVG paths read from an asset file. `loadLayoutFromAsset` parses
 * each path node into an `SvgShape`, creates one `ShapeImageView` per shape with the config bitmap
 * at the same index, and decides whether masks need an offscreen bitmap. Line-thickness, shadow
 * and size changes write into `AppEditor.currentConfig`, then refresh every shape path and the
 * shadow before redrawing. `indexAt` hit-tests shapes in list order, so where shapes overlap the
 * first match wins.
 */
package com.lorvivia.collageeditor.svg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvivia.collageeditor.AppEditor;
import com.lorvivia.collageeditor.CollageView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SvgCollageView extends CollageView<SvgShape, ShapeImageView> {

    private Canvas offscreenCanvas;
    private Bitmap offscreenBitmap;

    private boolean useOffscreen;

    public SvgCollageView(Context context) {
        super(context);

    }

    @Override
    public List<SvgShape> loadImageDescriptions(AssetManager assets, String filename) {
        // A null filename yields an empty layout.
        if (filename == null) {
            return new ArrayList<>();
        }

        NodeList nodes = loadPathNodes(assets, filename);

        List<SvgShape> descriptions = new ArrayList<>();

        for (int i=0; i<nodes.getLength(); ++i) {
            Node item = nodes.item(i);
            NamedNodeMap attrs = item.getAttributes();

            // Each path node needs a `d` attribute, or this call throws. The other three
            // attributes are optional and reach `SvgPath` as null.
            String path = attrs.getNamedItem("d").getNodeValue();
            Node fixedRatioCoordsNode = attrs.getNamedItem("fixedRatioCoords");
            Node xfermodeNode = attrs.getNamedItem("xfermode");
            Node noOffsetPathsNode = attrs.getNamedItem("noOffsetPaths");

            String fixedRatioCoords = null;
            String xfermode = null;
            String noOffsetPaths = null;

            if (fixedRatioCoordsNode != null) {
                fixedRatioCoords = fixedRatioCoordsNode.getNodeValue();
            }

            if (xfermodeNode != null) {
                xfermode = xfermodeNode.getNodeValue();
            }

            if (noOffsetPathsNode != null) {
                noOffsetPaths = noOffsetPathsNode.getNodeValue();
            }

            SvgPath svgPath = new SvgPath(path, fixedRatioCoords, xfermode, noOffsetPaths);
            // Refreshed before wrapping, so each shape has geometry as soon as it loads.
            svgPath.refresh();

            SvgShape imageDescription = new SvgShape(svgPath);
            descriptions.add(imageDescription);
        }

        return descriptions;
    }

    @Override
    protected int indexAt(Point point) {
        if (imageDescriptions == null) {
            return -1;
        }

        for (int i=0; i<imageDescriptions.size(); ++i) {
            SvgShape d = imageDescriptions.get(i);
            if (d.contains(point)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void loadLayoutFromAsset(AssetManager assets, String path) {
        imageDescriptions = loadImageDescriptions(assets, path);

        // Old views are removed first, so repeated loads replace the cells instead of stacking
        // them.
        overlayLayout.removeAllViews();
        imageViews.clear();

        for(int i=0;i<imageDescriptions.size(); i++) {
            ShapeImageView imageView = new ShapeImageView(getContext(), this);
            // When there are fewer bitmaps than shapes the later cells stay empty; extra bitmaps
            // are ignored.
            imageView.setImageBitmap((AppEditor.currentConfig.bitmaps.size() > i)
                    ? AppEditor.currentConfig.bitmaps.get(i)
                    : null);
            imageView.setImageDescriptor(imageDescriptions.get(i));

            imageViews.add(imageView);
            overlayLayout.addView(imageView);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (AppEditor.currentConfig.shadowSize > 0.0f) {
            updateShadow();
        }

        useOffscreen = false;
        for (SvgShape shape : imageDescriptions) {
            // One shape with more than one segment turns offscreen masking on for the whole
            // layout.
            if (shape.getDelegate().getSegmentCount() > 1) {
                useOffscreen = true;
                break;
            }
        }

        invalidate(new Rect(0, 0, getWidth(), getHeight()));


    }

    @Override
    public void setLineThickness(float lineThickness) {
        AppEditor.currentConfig.lineThickness = lineThickness;

        // `computeRatios` runs before the paths refresh, so `lineOffset` and the ratios are
        // current when the paths rebuild.
        AppEditor.currentConfig.computeRatios();
        refreshPaths();

        if (AppEditor.currentConfig.shadowSize > 0.0f) {
            updateShadow();
        }

        // All bounds are refreshed before the second loop refreshes any transform.
        for (ShapeImageView imageView : imageViews) {
            imageView.refreshBounds();
            imageView.postInvalidate(0, 0, getWidth(), getHeight());
        }

        for (ShapeImageView imageView : imageViews) {
            imageView.refreshTransform();
            imageView.updateBounds();
        }
    }

    /*
     * Border shadow size
     */
    @Override
    public void setShadowSize(float shadowSize) {
        AppEditor.currentConfig.shadowSize = shadowSize;

        // Unlike the other callers, this updates the shadow even when the size is zero.
        updateShadow();

        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    @Override
    public void resizeCollage(int width, int height) {
        // The superclass applies the new size first, then the paths and shadow are rebuilt at it.
        super.resizeCollage(width, height);

        refreshPaths();

        // Update border shadow
        if (AppEditor.currentConfig.shadowSize > 0.0f) {
            updateShadow();
        }

        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }
    private void refreshPaths() {
        for (ShapeImageView imageView : imageViews) {
            imageView.getImageDescriptor().getDelegate().refresh();
        }
    }

    /**
     * Offscreen mode clears the bitmap once per shape, so each shape, with its cut-outs, is drawn
     * onto maskCanvas once.
     */
    @Override
    protected void transformImages(Matrix childTransform) {

        if (useOffscreen) {
            if (offscreenBitmap == null) {
                // Made at sourceRect size on first use. releaseShadowBitmaps drops it, so a later
                // call recreates it at the current size.
                offscreenBitmap = Bitmap.createBitmap(sourceRect.width(), sourceRect.height(), Bitmap.Config.ARGB_8888);
                offscreenCanvas = new Canvas(offscreenBitmap);

            }
            for(int i=0;i<imageDescriptions.size(); i++) {
                // Erasing before each shape stops earlier shapes from being composited again.
                offscreenBitmap.eraseColor(Color.TRANSPARENT);
                // Drawn with a null stroke paint; the result is then copied onto `maskCanvas` at
                // `sourceRect`.
                imageDescriptions.get(i).draw(offscreenCanvas, paint, null, sourceRect, childTransform);
                maskCanvas.drawBitmap(offscreenBitmap, null, sourceRect, paint);
            }
        } else {
            for(int i=0;i<imageDescriptions.size(); i++) {
                // With only single-segment shapes, each one draws straight onto the mask.
                imageDescriptions.get(i).draw(maskCanvas, paint, null, sourceRect, childTransform);
            }
        }
    }

    @Override
    protected void releaseShadowBitmaps() {
        super.releaseShadowBitmaps();

        if (offscreenBitmap != null) {
            offscreenBitmap.recycle();
        }
        // Nulling the field lets `transformImages` recreate the bitmap at the next size.
        offscreenBitmap = null;
    }

}
