/*
 * Parses an SVG-style path string in a 0–1000 coordinate space into one PathSegment per move
 * command, in pixels for the canvas size held in AppEditor.currentConfig, and draws the segments
 * as one shape. The first segment is the base shape, and each later one is cut out of it (DST_OUT)
 * or intersected with it (DST_IN). The constructor reads the points. refresh then offsets each
 * polygon with Clipper by the configured line offset and builds the Android Paths, so it must run
 * before drawing, because plain segments have no Path until then. Drawing uses xfermodes on
 * hardware canvases and Region operations elsewhere, and hitTest renders a small copy to sample
 * one pixel.
 */
package com.lorvivia.collageeditor.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.util.Log;

import com.lorvivia.collageeditor.AppEditor;
import com.lorvivia.collageeditor.utils.Clipper;
import com.lorvivia.collageeditor.utils.PathDataParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SvgPath {
    /**
     * Canvas size in pixels, taken from the config in buildSegments, with 1000 used when the
     * config value is 0.
     */
    private int width;
    private int height;
    /**
     * Filled by buildPath for the first segment only: one int array per drawn piece, led by a tag
     * (1 line, 2 arc, 3 cubic, 4 oval, 5 quad) and followed by its pixel coordinates; cleared at
     * the start of each refresh.
     */
    private final List<int[]> ops = new LinkedList<int[]>();
    /**
     * Config-sized bitmap that drawOutline clears and refills with the filled shape on each call.
     */
    private Bitmap mask;
    private String pathData;
    /**
     * Maps a subpath index to the scale point read by parseOverrides; a segment with an entry uses
     * PathSegment.applyScale instead of separate width and height scaling.
     */
    private Map<Integer, double[]> overrides = new HashMap<Integer, double[]>();
    /**
     * Subpath indices whose segments keep a fixed Path that is fitted into an offset bounding box,
     * rather than being offset point by point.
     */
    private List<Integer> noClipIndices = new LinkedList<Integer>();
    /**
     * Scratch rectangle shared by getBounds, buildPath, refresh, hitTest and the parser's close
     * step; each of them overwrites it.
     */
    private RectF bounds = new RectF();
    /**
     * Clip data used for segments with at most one point, which refresh does not pass to the
     * Clipper.
     */
    private double[] origin = new double[] {0};
    private PorterDuff.Mode mode;
    private List<PathSegment> segments;
    /**
     * +1 for DST_OUT and -1 for DST_IN; it multiplies the line offset for every segment after the
     * first.
     */
    private int modeSign;

    public SvgPath(String data, String scales, String modeStr, String noClipStr)
    {
        pathData = data;
        if (scales != null)
            parseOverrides(scales);
        // A null mode string selects DST_OUT, and the comparisons ignore case, so "dst_in" also
        // selects DST_IN.
        if (modeStr == null || modeStr.equalsIgnoreCase("DST_OUT")) {
            mode = PorterDuff.Mode.DST_OUT;
            modeSign = 1;
        }
        else if (modeStr.equalsIgnoreCase("DST_IN")) {
            mode = PorterDuff.Mode.DST_IN;
            modeSign = -1;
        }
        if (noClipStr != null)
        {
            // noClipStr is a semicolon-separated list of integers such as "1;3"; each entry goes
            // through Integer.parseInt, which throws NumberFormatException on anything else.
            String[] indices = noClipStr.split(";");
            for(String index : indices)
                noClipIndices.add(Integer.parseInt(index));
        }
        buildSegments();
    }

    private void buildSegments()
    {
        mask = Bitmap.createBitmap(AppEditor.currentConfig.width, AppEditor.currentConfig.height, Bitmap.Config.ARGB_8888);
        height = AppEditor.currentConfig.height == 0? 1000 : AppEditor.currentConfig.height;
        width = AppEditor.currentConfig.width == 0? 1000 : AppEditor.currentConfig.width;
        segments = new ArrayList<PathSegment>();
        int n = pathData.length();
        PathDataParser p = new PathDataParser(pathData, 0);
        p.skipWhitespace();
        // Subpath counter; the first move makes it 0, matching the indices used in overrides and
        // noClipIndices.
        int index = -1;
        float sx = 0, sy = 0, lx = 0, ly = 0, x, y, x1, y1, x2, y2;
        char cmd = 0, prev = 0;
        PathSegment segment = null;
        while (p.position < n) {
            cmd = pathData.charAt(p.position);
            // A number where a command letter is expected repeats the previous command. After M or
            // m it becomes L or l (prev - 1, since 'L' comes just before 'M' in ASCII), and after
            // a drawing command that command is reused; in both cases the parser does not advance,
            // so nextFloat reads the number. Otherwise p.advance() is called and cmd stays a
            // digit, which the default branch logs.
            if ((cmd == '-' || cmd == '+' || (cmd >= '0' && cmd <= '9'))  && (prev != 0)) {
                if (prev == 'm' || prev == 'M') cmd = (char)(prev - 1);
                else if (Character.toLowerCase(prev) != 'l' && Character.toLowerCase(prev) != 'h' && Character.toLowerCase(prev) != 'v' && Character.toLowerCase(prev) != 'c' && Character.toLowerCase(prev) != 's' && Character.toLowerCase(prev) != 'q' && Character.toLowerCase(prev) != 't' && Character.toLowerCase(prev) != 'a') p.advance();
                else cmd = prev;
            }else p.advance();
            // prev keeps the implied command, so a run of number pairs after M keeps producing
            // lines.
            prev = cmd;
            switch (cmd) {
                case 'M':
                case 'm':
                {
                    if (cmd == 'M')
                    {
                        sx = lx = x = p.nextFloat();
                        sy = ly = y = p.nextFloat();
                    }
                    else
                    {
                        // a relative move starts the new subpath at the current point plus the offset
                        x = p.nextFloat();
                        y = p.nextFloat();
                        sx = lx += x;
                        sy = ly += y;
                    }
                    // Each move starts a new segment, and the points and commands after it belong
                    // to that segment until the next move.
                    segment = new PathSegment();
                    int i = ++index;
                    // The override must be applied before addPoint below, because applyScale sets
                    // the offset and scale that toPixels uses for every point of this segment.
                    double[] scaledInfo = overrides.get(i);
                    if (scaledInfo != null)
                    {
                        segment.scaled = true;
                        segment.applyScale(scaledInfo);
                    }
                    if (noClipIndices.contains(i))
                        segment.plain = false;
                    segments.add(segment);
                    // The start point becomes the first coordinate pair of the segment, which
                    // buildPath moves to.
                    segment.addPoint(lx, ly);
                    break;
                }
                case 'Q':
                case 'q':
                {
                    x1 = p.nextFloat();
                    y1 = p.nextFloat();
                    x2 = p.nextFloat();
                    y2 = p.nextFloat();
                    if (cmd == 'q') {
                        x1 += lx;
                        y1 += ly;
                        x2 += lx;
                        y2 += ly;
                    }
                    // The command is keyed by points.size(), the index in the flat x,y list where
                    // the control point is stored next; for example, a Q right after the move is
                    // keyed at 2 and its end point sits at 4.
                    Map<Character, double[]> quadCommand = new HashMap<Character, double[]>();
                    quadCommand.put('Q', new double[]{});
                    segment.commands.put(segment.points.size(), quadCommand);
                    segment.addPoint(x1, y1);
                    segment.addPoint(x2, y2);
                    lx = x2;
                    ly = y2;
                    break;
                }
                case 'C':
                case 'c':
                {
                    x1 = p.nextFloat();
                    y1 = p.nextFloat();
                    x2 = p.nextFloat();
                    y2 = p.nextFloat();
                    float x3 = p.nextFloat(), y3 = p.nextFloat();
                    if (cmd == 'c') {
                        x1 += lx;
                        y1 += ly;
                        x2 += lx;
                        y2 += ly;
                        x3 += lx;
                        y3 += ly;
                    }
                    Map<Character, double[]> cubicCommand = new HashMap<Character, double[]>();
                    cubicCommand.put('C', new double[]{});
                    // Keyed at the first control point, so buildPath finds the second control
                    // point at key+2 and the end point at key+4.
                    segment.commands.put(segment.points.size(), cubicCommand);
                    segment.addPoint(x1, y1);
                    segment.addPoint(x2, y2);
                    segment.addPoint(x3, y3);
                    lx = x3;
                    ly = y3;
                    break;
                }
                case 'T':
                case 't':
                case 'L':
                case 'l':
                {
                    x = p.nextFloat();
                    y = p.nextFloat();
                    if (cmd == 'l') {
                        lx += x;
                        ly += y;
                    }
                    else {
                        lx = x;
                        ly = y;
                    }
                    // Lines get no command entry; buildPath draws a line to any pair that has no
                    // key.
                    segment.addPoint(lx, ly);
                    break;
                }
                case 'Z':
                case 'z':
                {
                    // close point set, convert to path
                    lx = sx;
                    ly = sy;
                    // The collected pixel coordinates become the polygon that Clipper offsets on
                    // each refresh.
                    double[] currentSegment = new double[segment.points.size()];
                    for(int i = 0; i < currentSegment.length; i++)
                    {
                        currentSegment[i] = segment.points.get(i);
                    }
                    // Plain segments get no Path here; refresh builds it from the offset polygon.
                    if (segment.plain) {
                        segment.clipper.setPolygon(currentSegment);
                    }
                    else {
                        // Non-plain segments get their Path now from the unoffset points, and the
                        // Clipper only gets the four corners of its bounding box, whose offset
                        // copy refresh uses as the target rectangle.
                        segment.path = segment.buildPath(currentSegment, false);
                        segment.path.computeBounds(bounds, true);
                        segment.clipper.setPolygon(new double[]{bounds.left, bounds.top, bounds.right, bounds.top, bounds.right, bounds.bottom, bounds.left, bounds.bottom});
                    }
                    break;
                }
                // arc
                case 'A':
                case 'a':
                {
                    // l and s are the large-arc and sweep flags, and theta is the ellipse rotation
                    // in degrees.
                    float a = p.nextFloat(), b = p.nextFloat(), theta = p.nextFloat();
                    int l = p.nextFlag(), s = p.nextFlag();
                    x = p.nextFloat();
                    y = p.nextFloat();
                    if (cmd == 'a') {
                        x += lx;
                        y += ly;
                    }
                    // the arc is later drawn with arcTo, so its center and angles are computed here
                    float[] arcInfo = computeArc(lx, ly, x, y, a, b, theta, l, s);
                    // computeArc returns the center in path units plus the start angle and sweep
                    // in degrees; rx and ry here hold the rounded center, not radii.
                    float rx = Math.round(arcInfo[0]), ry = Math.round(arcInfo[1]), theta1 = arcInfo[2], deltatheta = arcInfo[3];
                    Map<Character, double[]> arcCommand = new HashMap<Character, double[]>();
                    // An end point equal to the start in x and within 1 unit in y is treated as a
                    // full circle.
                    if (lx == x && Math.abs(ly - y) <= 1) {
                        // circle case
                        double[] arcCenter = segment.toPixels(rx, ry);
                        // The radius scales with the smaller canvas side, so a = 100 on a 720×1280
                        // canvas gives 72 pixels and the circle stays round.
                        double radius = a * Math.min(width, height) / 1000f;
                        // The circle replaces every earlier point of the segment with the four
                        // corners of its bounding square, keyed 'R' at 0, so buildPath adds one
                        // oval and stops.
                        segment.points.clear();
                        arcCommand.put('R', new double[]{});
                        segment.commands.put(0, arcCommand);
                        segment.points.addAll(Arrays.asList(arcCenter[0] - radius, arcCenter[1] - radius, arcCenter[0] + radius, arcCenter[1] - radius, arcCenter[0] + radius, arcCenter[1] + radius, arcCenter[0] - radius, arcCenter[1] + radius));
                    }
                    else {
                        // ratioed arc case
                        double startAngle = Math.toRadians(theta1);
                        double endAngle = Math.toRadians(theta1 + deltatheta);
                        double cx = rx, cy = ry;
                        // The two helper points lie on a circle of radius a around the center, at
                        // the start and end angles, moved 100 units along the tangent in a
                        // direction set by the sign of the sweep; they shape only the polygon that
                        // Clipper offsets, since buildPath skips them.
                        double startX = cx + Math.cos(-startAngle) * a + Math.sin(-startAngle) * (deltatheta < 0? -100 : 100);
                        double startY = -Math.sin(-startAngle) * a + cy + Math.cos(-startAngle) * (deltatheta < 0? -100 : 100);
                        double endX = Math.cos(-endAngle) * a + cx + Math.sin(-endAngle) * (deltatheta < 0? 100 : -100);
                        double endY = -Math.sin(-endAngle) * a + cy + Math.cos(-endAngle) * (deltatheta < 0? 100 : -100);
                        double[] arcCenter = segment.toPixels(cx, cy);
                        // Stores the pixel center, the rotation and both flags; buildPath
                        // recomputes the radius from this center and the actual start point.
                        arcCommand.put('A', new double[]{arcCenter[0], arcCenter[1], theta, l, s});
                        // Keyed at the current point, two entries before the end of the list, so
                        // buildPath finds the current point, the two helpers and the end point at
                        // i, i+2, i+4 and i+6.
                        segment.commands.put(segment.points.size() - 2, arcCommand);
                        segment.addPoint(startX, startY);
                        segment.addPoint(endX, endY);
                        segment.addPoint(x, y);
                    }
                    lx = x;
                    ly = y;
                    break;
                }
                default:
                    Log.w("Parser-SVG", "Invalid command: " + cmd);
                    p.advance();
                    break;
            }
            p.skipWhitespace();
        }
    }

    /**
     * The first segment is drawn with the paint's current xfermode and each later one with mode,
     * so DST_OUT erases a cut-out from the canvas and DST_IN keeps only the overlap; the paint's
     * own xfermode is restored at the end.
     */
    public void drawWithXfermode(Canvas canvas, Paint paint, Matrix matrix)
    {
        Xfermode oldMode = paint.getXfermode();
        for(int i = 0; i < segments.size(); i++) {
            Path path = segments.get(i).path;
            if (i > 0)
                paint.setXfermode(new PorterDuffXfermode(mode));
            if (matrix == null)
                canvas.drawPath(path, paint);
            else {
                // Transforming into a new Path leaves the stored segment path in pixel space for
                // the next draw.
                Path maskPath = new Path();
                path.transform(matrix, maskPath);
                canvas.drawPath(maskPath, paint);
            }
        }
        paint.setXfermode(oldMode);
    }

    public int getSegmentCount() {
        return segments.size();
    }

    /**
     * Returns the shared bounds field, so a caller that needs the value across later calls must
     * copy it. When the first segment has no Path yet, left > right and top > bottom, which RectF
     * treats as empty.
     */
    public RectF getBounds() {
        Path path = segments.get(0).path;
        if (path != null)
            path.computeBounds(bounds, true);
        else
        {
            bounds.left = width;
            bounds.right = 0;
            bounds.top = height;
            bounds.bottom = 0;
        }
        return bounds;
    }

    // Create overrides for the segments like : seg index : x scale , y scale; next segment index: ...
    private void parseOverrides(String scales)
    {
        double[] scaleInfo;
        for (String pair : scales.split(";")) {
            String index = pair.split(":")[0];
            // An entry with only an index gets the point 500,500, the middle of the 0–1000 space.
            String scale = pair.split(":").length > 1 ? pair.split(":")[1] : "500,500";
            // Integer.parseInt throws on decimals or missing parts, so "2:300.5,700" or "2:300"
            // fails.
            scaleInfo = new double[]{Integer.parseInt(scale.split(",")[0]), Integer.parseInt(scale.split(",")[1])};
            overrides.put(Integer.parseInt(index), scaleInfo);
        }
    }

    /**
     * Combines the segments with Regions clipped to the canvas rectangle: each later segment is
     * subtracted from the running result (DIFFERENCE), or intersected with it when mode is DST_IN,
     * and the final boundary path is drawn once with the paint unchanged.
     */
    public void drawWithRegion(Canvas canvas, Paint paint, Matrix matrix)
    {
        Xfermode oldMode = paint.getXfermode();
        Region rgn = new Region(0, 0, AppEditor.currentConfig.width, AppEditor.currentConfig.height);
        Path segmentPath, maskPath = null;
        for(int i = 0; i < segments.size(); i++) {
            segmentPath = segments.get(i).path;
            if (matrix != null)
            {
                Path path = new Path();
                segmentPath.transform(matrix, path);
                segmentPath = path;
            }
            if (i > 0)
            {
                Region.Op maskOp;
                    if (!mode.equals(PorterDuff.Mode.DST_IN))
                        maskOp = Region.Op.DIFFERENCE;
                    else
                        maskOp = Region.Op.INTERSECT;
                Region maskRgn = new Region();
                // The running result is turned back into a Region on each step, because Region.op
                // works only on regions.
                maskRgn.setPath(maskPath, rgn);
                Region segmentRgn = new Region();
                segmentRgn.setPath(segmentPath, rgn);
                maskRgn.op(segmentRgn, maskOp);
                maskPath = maskRgn.getBoundaryPath();
            }
            else
                maskPath = segmentPath;
        }
        canvas.drawPath(maskPath, paint);
        paint.setXfermode(oldMode);
    }

    /**
     * Rebuilds all segments when the config size differs from the one they were built for, then
     * turns each polygon into its offset Path for the current config.
     */
    public void refresh()
    {
        if (height != AppEditor.currentConfig.height || width != AppEditor.currentConfig.width || height == 0)
            buildSegments();
        double[] clipInfo;
        int segIndex = -1;
        ops.clear();
        for(PathSegment segment : segments) {
            segIndex++;
            // Only segments with more than one point are offset; a lone move point uses origin.
            if (segment.points.size() > 2)
            {
                // The first segment gets a negative offset and later ones get lineOffset times
                // modeSign. With lineOffset 8 that is -8 for the first, +8 for DST_OUT cut-outs and
                // -8 for DST_IN ones. Only the first polygon of the result is used.
                double cp = segIndex == 0 ? -AppEditor.currentConfig.lineOffset : AppEditor.currentConfig.lineOffset * modeSign;
                clipInfo = segment.clipper.offset(cp, AppEditor.currentConfig.widthRatio, AppEditor.currentConfig.heightRatio, AppEditor.currentConfig.halfWidth, AppEditor.currentConfig.halfHeight)[0];
            }
            else
                clipInfo = origin;
            if (segment.plain) {
                segment.path = segment.buildPath(clipInfo, segIndex == 0);
            }
            else
            {
                // scale the path towards the intended clip bounds
                RectF target = new RectF((float) clipInfo[0], (float) clipInfo[1], (float) clipInfo[4], (float) clipInfo[5]);
                segment.path.computeBounds(bounds, true);
                Matrix matrix = new Matrix();
                matrix.setRectToRect(bounds, target, Matrix.ScaleToFit.CENTER);
                segment.path.transform(matrix);
            }
        }
    }
   /**
    * One subpath: its pixel points, the command markers keyed by position in that list, the
    * Clipper holding its polygon, and the Path built from them. It reads the outer width, height
    * and bounds, and writes ops.
    */
   private class PathSegment
   {
       private Path path;
       private Clipper clipper = new Clipper();
       private double scale;
       /**
        * The key is the index in points of the command's first coordinate; each inner map holds
        * one letter ('Q', 'C', 'A' or 'R') with its data.
        */
       private Map<Integer, Map<Character, double[]>> commands = new HashMap<Integer, Map<Character, double[]>>();
       /**
        * Flat list x0, y0, x1, y1, …, already in pixels.
        */
       private List<Double> points = new LinkedList<Double>();
       private boolean scaled = false;
       private double[] offset = {0, 0};
       /**
        * True for segments whose polygon is offset and rebuilt point by point, and false for those
        * listed in noClipIndices.
        */
       private boolean plain = true;

       /**
        * Without an override, a point maps by width/1000 and height/1000 separately and is
        * truncated, so 500,500 on 720×1280 gives 360,640; with one, both axes share one scale
        * after adding offset, and the result is rounded.
        */
       double[] toPixels(double x, double y)
       {
           if (scaled)
               return new double[]{ (int)Math.round((x + offset[0]) * scale), (int)Math.round((y + offset[1]) * scale) };
           return new double[]{ (int)(x * width / 1000), (int)(y * height / 1000) };
       }

       void addPoint(double x, double y)
       {
           double[] px = toPixels(x , y);
           points.add(px[0]);
           points.add(px[1]);
       }

       /**
        * For 720×1280 and point 500,500: offsetWidth ≈ 1.389, scaleWidth = 1000 and scaleHeight ≈
        * 1777.8, so offset = 0, ≈ 388.9 and scale = 0.72. toPixels(500,500) then gives 360,640,
        * the same place as unscaled but without stretching the y axis.
        */
       void applyScale(double[] scaleInfo)
       {
           float offsetWidth = 1000f / Math.min(width, height);
           float scaleWidth =  width * offsetWidth, scaleHeight = height * offsetWidth;
           offset[0] = ((scaleInfo[0] * scaleWidth / 1000) - scaleInfo[0]);
           offset[1] = ((scaleInfo[1] * scaleHeight / 1000) - scaleInfo[1]);
           scale = Math.min(width / 1000f, height / 1000f);
       }

       /**
        * Walks coords in x,y pairs. A pair with a command key draws that curve or arc and jumps
        * past its extra points, any other pair after the first adds a line, and when the index
        * reaches the end the path is closed back to the first point. With main set, each piece is
        * also recorded in ops.
        */
       private Path buildPath(double[] coords, boolean main) {
           Path _path = new Path();
           for (int i = 0; i < coords.length; ) {
               // The first pair only sets the start; the command lookup still runs for it, because
               // an arc or circle may be keyed at 0.
               if (i == 0 && coords.length > 1)  _path.moveTo((float) coords[i], (float) coords[i + 1]);
               Map<Character, double[]> command = this.commands.get(i);
               if (command != null) {
                   Character c = command.keySet().iterator().next();
                   switch (c) {
                       // Round
                       case 'R':
                           // Coordinates 0,1 and 4,5 are the square's top-left and bottom-right
                           // corners, and the early return drops anything after them.
                           bounds.set((float) coords[i], (float) coords[i + 1], (float) coords[i + 4], (float) coords[i + 5]);
                           _path.addOval(bounds, Path.Direction.CW);
                           if (main)
                               ops.add(new int[] { 4, (int) coords[i], (int) coords[i + 1], (int)coords[i + 4], (int)coords[i + 5] });
                           return _path;
                       // Quad
                       case 'Q': {
                           // If the end point would lie past the array, the first point is used,
                           // so the curve ends at the start.
                           int index = i + 2 >= coords.length ? 0 : i + 2;
                           _path.quadTo((float) coords[i], (float) coords[i + 1], (float) coords[index], (float) coords[index + 1]);
                           if (main)
                               ops.add(new int[] { 5, (int) coords[i - 2], (int) coords[i - 1], (int)coords[i], (int)coords[i + 1], (int)coords[index], (int)coords[index + 1] });
                           // This stops on the end point, where an arc that follows is keyed.
                           i += 2;
                           break;
                       }
                       // Cubic
                       case 'C': {
                           int index = i + 4 >= coords.length ? 0 : i + 4;
                           _path.cubicTo((float) coords[i], (float) coords[i + 1], (float) coords[i + 2], (float) coords[i + 3], (float) coords[index], (float) coords[index + 1]);
                           if (main)
                               ops.add(new int[] { 3, (int) coords[i - 2], (int) coords[i - 1], (int)coords[i], (int)coords[i + 1], (int)coords[i + 2], (int)coords[i + 3], (int)coords[index], (int)coords[index + 1] });
                           i += 4;
                           break;
                       }
                       // Arc
                       case 'A': {
                           double[] data = command.get('A');
                           float cx = (float) data[0], cy = (float) data[1],
                                   arcRadius = (float)Math.sqrt(Math.pow(cx - coords[i], 2) + Math.pow(cy - coords[i + 1], 2));
                           int index = i + 6 >= coords.length ? 0 : i + 6;
                           // computeArc is used here only for the angles passed to arcTo; the
                           // stored center is used instead of its center output.
                           float[] arcInfo = computeArc((float)coords[i], (float)coords[i + 1], (float)coords[index], (float)coords[index + 1], arcRadius, arcRadius, (float) data[2], (int)data[3], (int)data[4]);
                           bounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
                           // arcTo adds a line from the current point to the arc start when the
                           // two differ.
                           _path.arcTo(bounds, arcInfo[2], arcInfo[3]);
                           if (main)
                               ops.add(new int[] { 2, (int) coords[i], (int) coords[i + 1], (int)coords[index], (int)coords[index + 1], (int)arcRadius, (int)arcRadius, (int)arcInfo[2], (int)arcInfo[3] });
                           // i+6 lands on the end point, which the next pass draws as a line and
                           // records, unless a command is keyed there.
                           i += 6;
                           break;
                       }
                   }
               } else {
                   // The first pair was used by moveTo, so it adds no line.
                   if (i > 1) {
                       _path.lineTo((float) coords[i], (float) coords[i + 1]);
                       if (main)
                        ops.add(new int[] { 1, (int)coords[i - 2], (int)coords[i - 1], (int)coords[i], (int)coords[i + 1] });
                   }
                   i += 2;
               }
               // Every step moves i by an even count, so with an even-length array the index lands
               // exactly on the length and the path is closed once.
               if (i == coords.length) {
                   _path.lineTo((float) coords[0], (float) coords[1]);
                   _path.close();
               }
           }
           return _path;
       }
   }

   /**
    * The base segment's path, which is null for a plain segment until refresh has run.
    */
   public Path getPath()
   {
       return segments.get(0).path;
   }

    public void draw(Canvas canvas, Paint paint)
    {
        draw(canvas, paint, null);
    }

    public void draw(Canvas canvas, Paint paint, Matrix matrix)
    {
        // Hardware canvases combine the segments with xfermodes, software canvases with regions
        if (canvas.isHardwareAccelerated())
            drawWithXfermode(canvas, paint, matrix);
        else
            drawWithRegion(canvas, paint, matrix);
    }

    /**
     * Maps each stored path by displayMatrix and draws the base segment with paint and the
     * optional strokePaint. DST_OUT segments go straight onto the canvas. Each DST_IN segment is
     * first rendered into a rect-sized bitmap, which is then drawn over rect with DST_IN.
     */
    public void drawLayered(Canvas canvas, Paint paint, Paint strokePaint, Rect rect, Matrix displayMatrix)
    {
        Xfermode oldMode = paint.getXfermode();
        Path path, transPath;
        Canvas layeredCanvas;
        Bitmap regionBm;
        for(int index = 0; index < segments.size(); index++) {
            path = segments.get(index).path;
            // Copying before the transform keeps the stored path in pixel space for later
            // refreshes and draws.
            transPath = new Path(path);
            transPath.transform(displayMatrix);
            if (index == 0) {
                canvas.drawPath(transPath, paint);
                if (strokePaint != null)
                    canvas.drawPath(transPath, strokePaint);
            }
            else {
                if (mode.equals(PorterDuff.Mode.DST_OUT)) {
                    paint.setXfermode(new PorterDuffXfermode(mode));
                    canvas.drawPath(transPath, paint);
                    if (strokePaint != null)
                        canvas.drawPath(transPath, strokePaint);
                }
                else
                {
                    // A new bitmap is created for each DST_IN segment; the path is drawn into it
                    // at the bitmap's own origin.
                    regionBm = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                    layeredCanvas = new Canvas(regionBm);
                    // the previous segment left DST_IN on the paint, which would draw nothing here
                    paint.setXfermode(oldMode);
                    layeredCanvas.drawPath(transPath, paint);
                    if (strokePaint != null)
                        layeredCanvas.drawPath(transPath, strokePaint);
                    paint.setXfermode(new PorterDuffXfermode(mode));
                    canvas.drawBitmap(regionBm, rect, rect, paint);
                }
            }
        }
        paint.setXfermode(oldMode);
    }

    /**
     * Strokes every segment in color at width size, then fills the mask with the shape and draws
     * it over the canvas with DST_IN. Within the config-sized rectangle, this clears everything
     * outside the shape, including the outer half of each stroke.
     */
    public void drawOutline(Canvas canvas, int color, int size)
    {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setColor(color);
        p.setStrokeWidth(size);
        p.setStyle(Paint.Style.STROKE);
        for(int index = 0; index < segments.size(); index++) {
            Path path = segments.get(index).path;
            canvas.drawPath(path, p);
        }
        Rect rct = new Rect(0, 0, AppEditor.currentConfig.width, AppEditor.currentConfig.height);
        mask.eraseColor(Color.TRANSPARENT);
        Canvas maskCanvas = new Canvas(mask);
        p.setStyle(Paint.Style.FILL);
        // A null matrix keeps the mask in the same pixel coordinates as the unscaled strokes
        // above.
        draw(maskCanvas, p, null);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        p.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(mask, rct, rct, p);
    }

    // Tests whether a point falls inside the drawn shape, using a downscaled rendering
    public boolean hitTest(Point p)
    {
        // On 720×1280 the area is 72×128 and both ratios are 0.1, so a touch at 360,640 samples
        // pixel 36,64. The bitmap canvas is not hardware-accelerated, so draw combines segments
        // with regions, and any non-transparent pixel, including an anti-aliased edge, counts as a
        // hit.
        RectF area = new RectF(0, 0, width / 10, height / 10);
        Bitmap bm = Bitmap.createBitmap((int)area.width(), (int)area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        clearPaint.setColor(Color.WHITE);
        Matrix displayMatrix = new Matrix();
        bounds.set(0, 0, width, height);
        displayMatrix.setRectToRect(bounds, area, Matrix.ScaleToFit.CENTER);
        draw(canvas, clearPaint, displayMatrix);
        float ratioX = area.width() / width, ratioY = area.height() / height;
        int x = (int) (p.x * ratioX);
        int y = (int) (p.y * ratioY);
        // Points outside the bitmap miss.
        if (x >= 0 && y >= 0 && x < bm.getWidth() && y < bm.getHeight())
        {
            if (bm.getPixel(x, y) == Color.TRANSPARENT)
                return false;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Converts an SVG endpoint arc (start, end, radii a and b, rotation theta in degrees, both
     * flags) into center form, returning {cx, cy, start angle, sweep} with the angles in degrees
     * and the center in the input's units.
     */
    private float[] computeArc(float lx, float ly, float x, float y, float a, float b, float theta, int largeArcFlag, int sweepFlag) {
        // Conversion from endpoint to center parametrization
        float rx = a, ry = b, x1 = lx, y1 = ly, x2 = x, y2 = y;
        float[] ret = new float[4];

        rx = Math.abs(rx);
        ry = Math.abs(ry);

        double angle = (3.1415927f * theta / 180f);
        float sinTheta = (float) Math.sin(angle), cosTheta = (float) Math.cos(angle);

        // Half the chord, rotated by -theta into the ellipse's own frame.
        float hdx = (x1 - x2) / 2f, hdy = (y1 - y2) / 2f;
        float x1p = cosTheta * hdx + sinTheta * hdy;
        float y1p = -sinTheta * hdx + hdy * cosTheta;

        float lamN = (x1p * x1p) / (rx * rx) + (y1p * y1p) / (ry * ry);
        // Multiplying by 1.001 means a ratio above about 0.999 also triggers the scaling, which
        // then makes the radii slightly larger than the smallest that reach both points; a ratio
        // of exactly 1 scales them by about 1.0005.
        lamN = lamN * 1.001f;
        if (lamN > 1) {
            float l = (float) Math.sqrt(lamN);
            rx *= l;
            ry *= l;
        }
        float num = (float) Math.sqrt(((rx * rx) * (ry * ry) - (rx * rx) * (y1p * y1p) - (ry * ry) * (x1p * x1p)) / ((rx * rx) * (y1p * y1p) + (ry * ry) * (x1p * x1p)));
        // Equal flags take the negative root, which picks the other of the two possible centers.
        if (largeArcFlag == sweepFlag) num *= -1;
        float cxp = num * rx * y1p / ry;
        float cyp = -num * ry * x1p / rx;

        // Rotates the center back by theta and moves it to the chord's midpoint.
        float cx = cosTheta * cxp - sinTheta * cyp + (x1 + x2) / 2f;
        float cy = sinTheta * cxp + cosTheta * cyp + (y1 + y2) / 2f;

        float dx = (x1p - cxp) / rx;
        float dy = (y1p - cyp) / ry;
        float deltatheta1 = angleBetween(1f, 0f, dx, dy);
        float deltatheta2 = angleBetween(dx, dy, (-x1p - cxp) / rx, (-y1p - cyp) / ry);

        float t1 = deltatheta1, t2 = deltatheta2;
        // Sweep flag 0 forces a negative sweep and flag 1 a positive one, by a full turn; for
        // example, 270 with flag 0 becomes -90.
        if (sweepFlag == 0 && t2 > 0) t2 -= 360f;
        else if (sweepFlag != 0 && t2 < 0) t2 += 360f;

        ret[0] = cx;
        ret[1] = cy;
        ret[2] = t1;
        ret[3] = t2;

        return ret;
    }

    /**
     * Returns the difference of the two atan2 angles in degrees; Java's % keeps the sign of the
     * dividend, so the result lies strictly between -360 and 360.
     */
    private float angleBetween(float ux, float uy, float vx, float vy) {
        // angle between the two vectors
        double a1 = Math.atan2(ux, uy) - Math.atan2(vx, vy);
        return (float) Math.toDegrees(a1) % 360.0f;
    }
}
