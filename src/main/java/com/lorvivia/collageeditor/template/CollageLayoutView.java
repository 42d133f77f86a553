/*
 * Shows a grid collage whose cells are read from path outlines in an asset, and lets the user drag
 * the inner grid lines with knobs. loadLayoutFromAsset drives setup: loadImageDescriptions turns
 * each path's "d" attribute into points via parsePathData, and buildCell turns those points into a
 * LayoutCell and records its inner borders in nodes. mergeDuplicateNodes then folds the copies
 * that adjacent cells produce, and one RoundedCellView per cell and one KnobView per eligible
 * border are added to overlayLayout. imageDescriptions and imageViews are parallel lists matched
 * by index. A drag changes a border's ratio through dragNode, after which layoutCells recomputes
 * every cell's margins from the shared currentConfig and the knobs are repositioned.
 */
package com.lorvivia.collageeditor.template;

import static com.lorvivia.collageeditor.AppEditor.currentConfig;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvivia.collageeditor.CollageView;
import com.lorvivia.collageeditor.R;
import com.lorvivia.collageeditor.grid.Border;
import com.lorvivia.collageeditor.grid.LayoutCell;
import com.lorvivia.collageeditor.utils.PathDataParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CollageLayoutView extends CollageView<LayoutCell, RoundedCellView> {

    /**
     * Inner grid borders of the loaded layout, rebuilt by loadImageDescriptions; buildCell only
     * adds borders it creates, so the outer Border.LEFT, TOP, RIGHT and BOTTOM constants are not
     * in this list.
     */
    public List<Border> nodes = null;

    /**
     * Handle for one border; its touches move that border.
     */
    private class KnobView extends ImageView {

        private final Border node;

        public KnobView(Context context, Border node) {
            super(context);
            this.node = node;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            // Touch coordinates are relative to the knob, so adding its left and top gives the
            // position in the parent layout, the same space as touchPoint.
            int x = getLeft() + (int) event.getX(0);
            int y = getTop() + (int) event.getY(0);

            Point point = new Point(x, y);

            // Only single-pointer gestures move the border; with two or more fingers the event is
            // still consumed but does nothing.
            if (event.getPointerCount() == 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_POINTER_2_DOWN:
                    case MotionEvent.ACTION_DOWN:
                        // A press starts a fresh drag: the border becomes the selection and
                        // touchPoint becomes the reference for later deltas.
                        selectedItem = null;
                        touchPoint = point;
                        if (node != null) {
                            selectedItem = node;
                            layoutCells();
                            for (RoundedCellView imageView : imageViews) {
                                imageView.refreshTransform();
                            }
                        }
                        // a press also applies the drag right away
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_POINTER_2_UP:
                    case MotionEvent.ACTION_UP:
                        // On a press touchPoint was just set to this point, so dragNode sees a
                        // zero delta and only re-validates and re-lays out; on release it applies
                        // the movement since the last move event.
                        if (selectedItem instanceof Border) {
                            dragNode(x, y);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (selectedItem instanceof Border) {
                            dragNode(x, y);
                            // Moving the reference to the current point makes each move apply only
                            // the distance since the previous event.
                            touchPoint = point;
                        }
                }
            }
            // Returning true for every event, including the down, keeps the following move and up
            // events coming to this knob.
            return true;
        }
    }

    public CollageLayoutView(Context context) {
        super(context);
    }

    // Joins collinear borders of the same kind that overlap or touch; rescans after every merge.
    private void mergeDuplicateNodes() {
        boolean hasMerge;
        do {
            hasMerge = false;
            search:
            for (int j = 0; j < nodes.size(); j++) {
                Border node = nodes.get(j);
                for (int k = 0; k < nodes.size(); k++) {
                    Border fused = nodes.get(k);
                    // Two borders are candidates when they are distinct, of the same class and at
                    // exactly the same ratio; the same parsed coordinate divided by 1000 yields
                    // identical floats, so exact comparison matches copies from adjacent cells.
                    if (node.ratio == fused.ratio && node.getClass().equals(fused.getClass()) && node != fused && nodes.contains(fused)) {
                        // A border's span runs from its endNeighbor's ratio (0 without one) to its
                        // startNeighbor's ratio (1 without one). Example: node spans 0..0.5 and
                        // fused spans 0.5..1, so rA == lB and node takes over fused's
                        // startNeighbor, reaching 1.
                        float lA = node.endNeighbor != null ? node.endNeighbor.ratio : 0f;
                        float lB = fused.endNeighbor != null ? fused.endNeighbor.ratio : 0f;
                        float rA = node.startNeighbor != null ? node.startNeighbor.ratio : 1f;
                        float rB = fused.startNeighbor != null ? fused.startNeighbor.ratio : 1f;
                        // When fused lies inside node's span, no link changes; fused is just
                        // dropped.
                        if (lA <= lB && rA >= rB) {
                            hasMerge = true;
                        } else if (rA == lB) {
                            hasMerge = true;
                            node.startNeighbor = fused.startNeighbor;
                        } else if (lA == rB) {
                            hasMerge = true;
                            node.endNeighbor = fused.endNeighbor;
                        }
                        // After a merge, cell edges and neighbor links that pointed at fused are
                        // redirected to node so they stop referring to a removed border.
                        if (hasMerge) {
                            nodes.remove(fused);
                            for (LayoutCell desc : imageDescriptions) {
                                if (desc.leftEdge == fused) {
                                    desc.leftEdge = node;
                                } else if (desc.topEdge == fused) {
                                    desc.topEdge = node;
                                } else if (desc.rightEdge == fused) {
                                    desc.rightEdge = node;
                                } else if (desc.bottomEdge == fused) {
                                    desc.bottomEdge = node;
                                }
                            }
                            for (Border border : nodes) {
                                if (border.endNeighbor == fused) {
                                    border.endNeighbor = node;
                                } else if (border.startNeighbor == fused) {
                                    border.startNeighbor = node;
                                }
                            }
                            // The list changed under both loops, so the scan restarts through the
                            // outer do-while until a full pass finds nothing to merge.
                            break search;
                        }
                    }
                }
            }
        } while (hasMerge);
    }

    /**
     * Centers each knob on its border, halfway along its knobCell. Example for a vertical border:
     * height 1000, top margin 100 and bottom margin 300 give i = 1000 - 300 - 600/2 = 400, the
     * middle of 100..700. x is width * ratio, and half the knob's measured size is subtracted so
     * the knob's center lands on that point.
     */
    private void updateKnobLayout() {
        // Relies on createKnobs having set knob and knobCell on the borders it visits.
        for (Border node : nodes) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) node.knob.getLayoutParams();
            LayoutCell desc = node.knobCell;
            if (node instanceof Border.VerticalGridNode) {
                int i = currentConfig.height - (int) desc.bottomMargin - (int) (currentConfig.height - desc.bottomMargin - desc.topMargin) / 2;
                params.setMargins((int) (currentConfig.width * node.ratio) - node.knob.getMeasuredWidth() / 2, i - node.knob.getMeasuredHeight() / 2, 0, 0);
            } else {
                int i = currentConfig.width - (int) desc.rightMargin - (int) (currentConfig.width - desc.rightMargin - desc.leftMargin) / 2;
                params.setMargins(i - node.knob.getMeasuredWidth() / 2, (int) (currentConfig.height * node.ratio) - node.knob.getMeasuredHeight() / 2, 0, 0);
            }
            node.knob.setLayoutParams(params);
        }
    }

    /**
     * A border gets a knob from the cell where it is the right edge and its endNeighbor is the top
     * edge, or where it is the bottom edge and its endNeighbor is the left edge. That cell becomes
     * node.knobCell, which updateKnobLayout uses for placement.
     */
    private void createKnobs() {
        // One params object is shared by all knobs; their positions are set later by
        // updateKnobLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (Border node : nodes) {
            for (LayoutCell desc : imageDescriptions) {
                // A border without an endNeighbor gets no knob here.
                if (node.endNeighbor != null) {
                    if ((desc.topEdge == node.endNeighbor && desc.rightEdge == node) || (desc.leftEdge == node.endNeighbor && desc.bottomEdge == node)) {
                        node.knobCell = desc;
                        node.knob = new KnobView(getContext(), node);

                        node.knob.setLayoutParams(params);
                        // A right-edge match is a vertical border and gets grid_adjust_knob; a
                        // bottom-edge match is horizontal and gets grid_adjust_knob_v.
                        node.knob.setBackgroundResource(desc.rightEdge == node ? R.drawable.grid_adjust_knob : R.drawable.grid_adjust_knob_v);
                        // Measuring with an unspecified size records the knob's natural size,
                        // which updateKnobLayout halves to center the knob before any layout pass
                        // has run.
                        node.knob.measure(0, 0);
                        overlayLayout.addView(node.knob);
                        // Knobs start hidden until setAdjustKnobsVisibility shows them.
                        node.knob.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Recomputes each cell's pixel margins from the current size and line thickness and applies
     * them to the view at the same index. The result of fits is ignored here; dragNode is where it
     * rejects moves. Callers that also need the images refitted call refreshTransform afterwards.
     */
    void layoutCells() {
        for (int k = 0; k < imageDescriptions.size(); k++) {
            LayoutCell desc = imageDescriptions.get(k);
            RoundedCellView imgView = imageViews.get(k);
            desc.fits(currentConfig.width, currentConfig.height, currentConfig.lineThickness);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins((int) desc.leftMargin, (int) desc.topMargin, (int) desc.rightMargin, (int) desc.bottomMargin);
            imgView.setLayoutParams(params);
        }
        // The shadow follows the cell geometry, so it is redrawn only while shadows are on.
        if (currentConfig.shadowSize > 0) {
            updateShadow();
        }
    }

    /**
     * Applies the visibility to every knob, positions the knobs now, and positions them again via
     * post once pending UI work, such as layout, has run.
     */
    public void setAdjustKnobsVisibility(int visibility) {
        for (Border n : nodes) {
            n.knob.setVisibility(visibility);
        }
        updateKnobLayout();
        post(new Runnable() {
            @Override
            public void run() {
                updateKnobLayout();
            }
        });
    }

    @Override
    public void setCornerRadius(float roundingRadius) {
        // The radius is kept in currentConfig.cornerRadius, which transformImages also reads.
        currentConfig.cornerRadius = roundingRadius;
        if (imageViews != null) {
            for (RoundedCellView imageView : imageViews) {
                imageView.setCornerRadius(currentConfig.cornerRadius);
            }
        }
        // The shadow follows the corner shape, so it is refreshed when shadows are on.
        if (currentConfig.shadowSize > 0) {
            updateShadow();
        }
    }

    @Override
    public void setLineThickness(float thickness) {
        // A thicker line shrinks every cell, so margins are recomputed and each image refits its
        // new bounds.
        currentConfig.lineThickness = thickness;
        layoutCells();
        for (RoundedCellView imageView : imageViews) {
            imageView.refreshTransform();
        }
    }

    @Override
    public void setShadowSize(float size) {
        // Zero or negative sizes switch the shadow off: the value is clamped to 0 and the shadow
        // background is removed.
        if (size <= 0) {
            currentConfig.shadowSize = 0f;
            shadowView.setBackgroundDrawable(null);
        } else {
            currentConfig.shadowSize = size;
            updateShadow();
        }
    }

    @Override
    public void loadLayoutFromAsset(AssetManager assetManager, String asset) {
        // Order matters: borders are merged before any view or knob exists. Cell views are added
        // before knobs, so the knobs are drawn above them. Knobs are created only for the borders
        // that survived the merge.
        imageDescriptions = loadImageDescriptions(assetManager, asset);
        mergeDuplicateNodes();
        overlayLayout.removeAllViews();
        imageViews.clear();
        for (int i = 0; i < imageDescriptions.size(); i++) {
            RoundedCellView imgView = new RoundedCellView(getContext(), this);
            // Bitmaps pair with cells by index; cells beyond the loaded bitmaps start empty.
            imgView.setImageBitmap(currentConfig.bitmaps.size() > i ? currentConfig.bitmaps.get(i) : null);
            imageViews.add(imgView);
            overlayLayout.addView(imgView);
        }
        layoutCells();
        applyShapeSettings();
        createKnobs();
    }

    @Override
    protected int indexAt(Point touchPoint) {
        // Returns the index of the first cell whose inner rectangle strictly contains the point,
        // or -1. Example: with width 1000, a cell with left margin 10 and right margin 505 covers
        // x in (10, 495); x = 10 itself lies on the gap and matches nothing.
        int index = 0;
        if (imageDescriptions != null) {
            for (LayoutCell lImageDesc : imageDescriptions) {
                if (touchPoint.x > lImageDesc.leftMargin && touchPoint.x < currentConfig.width - lImageDesc.rightMargin) {
                    if (touchPoint.y > lImageDesc.topMargin && touchPoint.y < currentConfig.height - lImageDesc.bottomMargin) {
                        return index;
                    }
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Turns the finger's movement since touchPoint into a ratio change along the border's axis.
     * Example: a vertical border at 0.40 on a 1000-pixel-wide collage, dragged from x 400 to 450,
     * moves to 0.40 + 50/1000 = 0.45.
     */
    private void dragNode(float touchX, float touchY) {
        float delta;
        float ratio;
        float position = touchX;
        Border node = (Border) selectedItem;
        if (node instanceof Border.HorizontalGridNode) {
            delta = touchPoint.y;
            ratio = currentConfig.height;
            position = touchY;
        } else {
            //VerticalGridNode
            delta = touchPoint.x;
            ratio = currentConfig.width;
        }
        float val = node.ratio + ((position - delta) / ratio);
        float prevVal = node.ratio;
        node.ratio = val;
        // Each cell recomputes its margins with the new ratio; a false result marks a cell that no
        // longer fits.
        for (LayoutCell desc : imageDescriptions) {
            if (!desc.fits(currentConfig.width, currentConfig.height, currentConfig.lineThickness)) {
                // The move is undone as soon as any cell stops fitting. layoutCells then
                // recomputes every cell with the restored ratio.
                node.ratio = prevVal;
                break;
            }
        }
        layoutCells();
        for (RoundedCellView imageView : imageViews) {
            imageView.refreshTransform();
        }
        // Knobs are repositioned whether the move was kept or undone.
        updateKnobLayout();
    }

    @Override
    public void resizeCollage(int newWidth, int newHeight) {
        super.resizeCollage(newWidth, newHeight);
        // Cell margins are pixel values derived from currentConfig's size, so they are recomputed
        // after the resize.
        layoutCells();
    }

    @Override
    protected void transformImages(Matrix boundMatrix) {
        // Draws every cell as a filled rounded rectangle into the mask. Margins and corner radius
        // are scaled by 0.3, and the right and bottom sides are measured back from the mask's own
        // size, so the rectangles sit in the mask's coordinates.
        for (LayoutCell ld : imageDescriptions) {
            maskCanvas.drawRoundRect(
                    new RectF(
                            ld.leftMargin * 0.3f,
                            ld.topMargin * 0.3f,
                            maskBitmap.getWidth() - ld.rightMargin * 0.3f,
                            maskBitmap.getHeight() - ld.bottomMargin * 0.3f
                    ),
                    currentConfig.cornerRadius * 0.3f, currentConfig.cornerRadius * 0.3f, paint);
        }
    }

    /**
     * Reads absolute M, L and Z commands into flat x,y pairs and logs any other command. Example:
     * "M0,0 L500,0 L500,1000 L0,1000 Z" gives [0,0, 500,0, 500,1000, 0,1000, 0,0]. The array has
     * room for five points, four M/L points plus the closing Z.
     */
    private float[] parsePathData(String pathData) {
        float[] xyData = new float[10];
        int from = 0;
        char prevCmd = '\0';
        int len = pathData.length();
        PathDataParser parser = new PathDataParser(pathData, from);
        for (parser.skipSeparators(); parser.position < len; parser.skipSeparators()) {
            char cmd = pathData.charAt(parser.position);
            // a number without a command repeats the previous one; after a move it continues as a line
            boolean repeated = false;
            switch (cmd) {
                case '+':
                case '-':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    if (prevCmd == 'm' || prevCmd == 'M') {
                        // Subtracting 1 maps 'M' to 'L' and 'm' to 'l'.
                        cmd = (char) (prevCmd - 1);
                        repeated = true;
                    } else if ("lhvcsqta".indexOf(Character.toLowerCase(prevCmd)) >= 0) {
                        cmd = prevCmd;
                        repeated = true;
                    }
            }
            // Only an explicit command letter is consumed and remembered; for a repeated command
            // the parser stays on the number.
            if (!repeated) {
                parser.advance();
                prevCmd = cmd;
            }
            switch (cmd) {
                case 'Z':
                    // Z copies the first point into the next slot without advancing from, which
                    // closes the outline.
                    xyData[from] = xyData[0];
                    xyData[from + 1] = xyData[1];
                    continue;
                case 'L':
                case 'M': {
                    float x = parser.nextFloat();
                    float y = parser.nextFloat();
                    xyData[from] = x;
                    xyData[from + 1] = y;
                    from += 2;
                }
                break;
                default: {
                    Log.w("Parser", "Invalid command: " + cmd);
                    parser.advance();
                }
            }
        }
        return xyData;
    }

    /**
     * Turns outline points in 0..1000 template units into a cell with four edges. Points on 0 or
     * 1000 set the outer Border constants, while a segment inside the frame creates a new border
     * at coordinate/1000. The direction of the segment picks the side: moving right is a top edge,
     * left a bottom edge, down a right edge and up a left edge.
     */
    private LayoutCell buildCell(float[] pts) {
        Border currNode;
        Border leftEdge = null;
        Border topEdge = null;
        Border rightEdge = null;
        Border bottomEdge = null;
        float prevY = -1;
        float prevX = -1;
        // Example: for M0,0 L500,0 L500,1000 L0,1000 Z only the segment from (500,0) down to
        // (500,1000) is interior. It yields a vertical border at 0.5 that becomes rightEdge, with
        // TOP and BOTTOM as its neighbors; the other edges are LEFT, TOP and BOTTOM.
        for (int i = 0; i < pts.length; i += 2) {
            float x = pts[i];
            float y = pts[i + 1];
            // Outer edges are recognized from the coordinate alone, so a point on the frame sets
            // them before any segment is seen.
            if (x == 0f) {
                leftEdge = Border.LEFT;
            } else if (x == 1000f) {
                rightEdge = Border.RIGHT;
            }
            if (y == 0f) {
                topEdge = Border.TOP;
            } else if (y == 1000f) {
                bottomEdge = Border.BOTTOM;
            }
            // The first point has no predecessor, so segments start from the second point.
            if (i > 0) {
                float dx = x - prevX;
                if (Math.abs(dx) > 0) {
                    // Segments along the top or bottom frame create no border; only interior y
                    // values do.
                    if (y > 0 && y < 1000) {
                        currNode = new Border.HorizontalGridNode(0f);
                        currNode.ratio = y / 1000f;
                        nodes.add(currNode);
                        // Moving right traces a top edge, which becomes the top end (endNeighbor)
                        // of the inner side borders found so far.
                        if (dx > 0) {
                            if (leftEdge != null) {
                                if (leftEdge != Border.LEFT) {
                                    leftEdge.endNeighbor = currNode;
                                }
                            }
                            if (rightEdge != null) {
                                if (rightEdge != Border.RIGHT) {
                                    rightEdge.endNeighbor = currNode;
                                }
                            }
                            topEdge = currNode;
                        } else {
                            // Moving left traces a bottom edge, which becomes the bottom end
                            // (startNeighbor) of the inner side borders found so far.
                            if (leftEdge != null) {
                                if (leftEdge != Border.LEFT) {
                                    leftEdge.startNeighbor = currNode;
                                }
                            }
                            if (rightEdge != null) {
                                if (rightEdge != Border.RIGHT) {
                                    rightEdge.startNeighbor = currNode;
                                }
                            }
                            bottomEdge = currNode;
                        }
                        // The new border's ends are the side edges known at this moment. An edge
                        // not reached yet stays null here and may be linked when that edge is
                        // traced.
                        currNode.endNeighbor = leftEdge;
                        currNode.startNeighbor = rightEdge;
                    }
                }
                float dy = y - prevY;
                if (Math.abs(dy) > 0) {
                    if (x > 0 && x < 1000) {
                        currNode = new Border.VerticalGridNode(0f);
                        currNode.ratio = x / 1000f;
                        nodes.add(currNode);
                        // Moving down traces a right edge, which becomes the right end
                        // (startNeighbor) of known inner top and bottom borders; moving up traces
                        // a left edge, which becomes their left end (endNeighbor).
                        if (dy > 0) {
                            if (topEdge != null) {
                                if (topEdge != Border.TOP) {
                                    topEdge.startNeighbor = currNode;
                                }
                            }
                            if (bottomEdge != null) {
                                if (bottomEdge != Border.BOTTOM) {
                                    bottomEdge.startNeighbor = currNode;
                                }
                            }
                            rightEdge = currNode;
                        } else {
                            if (topEdge != null) {
                                if (topEdge != Border.TOP) {
                                    topEdge.endNeighbor = currNode;
                                }
                            }
                            if (bottomEdge != null) {
                                if (bottomEdge != Border.BOTTOM) {
                                    bottomEdge.endNeighbor = currNode;
                                }
                            }
                            leftEdge = currNode;
                        }
                        currNode.endNeighbor = topEdge;
                        currNode.startNeighbor = bottomEdge;
                    }
                }
            }
            prevX = x;
            prevY = y;
        }
        LayoutCell imageDesc = new LayoutCell();
        imageDesc.leftEdge = leftEdge;
        imageDesc.topEdge = topEdge;
        imageDesc.rightEdge = rightEdge;
        imageDesc.bottomEdge = bottomEdge;
        return imageDesc;
    }

    @Override
    public List<LayoutCell> loadImageDescriptions(AssetManager assetManager, String filePath) {
        // Starts a fresh nodes list for buildCell to fill; a null path yields no cells and no
        // borders.
        nodes = new ArrayList<>();
        List<LayoutCell> imageDesc = new ArrayList<>();
        if (filePath == null) {
            return imageDesc;
        }
        NodeList cellList = loadPathNodes(assetManager, filePath);
        // Each path element's "d" attribute describes one cell. The cells keep document order,
        // which is also the order of the cell views and bitmaps.
        for (int k = 0; k < cellList.getLength(); k++) {
            Node cell = cellList.item(k);
            imageDesc.add(buildCell(parsePathData(cell.getAttributes().getNamedItem("d").getNodeValue())));
        }
        return imageDesc;
    }

}
