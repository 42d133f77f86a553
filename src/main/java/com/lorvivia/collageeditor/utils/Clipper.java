package com.lorvivia.collageeditor.utils;

/**
 * Offsets a closed polygon, given as a flat x,y list in pixels. The result keeps the point count
 * and order, because callers key curves by point index.
 */
public class Clipper {
    private double[] polygon = new double[0];

    public void setPolygon(double[] xy) {
        polygon = xy.clone();
    }

    /**
     * Moves every edge delta px outward (a negative delta moves it inward), with each corner on
     * the bisector of its two edges, then scales the result about (halfWidth, halfHeight) by the
     * two ratios. Result [0] is the polygon.
     */
    public double[][] offset(double delta, double widthRatio, double heightRatio, int halfWidth, int halfHeight) {
        int n = polygon.length / 2;
        // The sign of the shoelace area tells the winding, and so which side of an edge is out.
        double area = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            area += polygon[2 * i] * polygon[2 * j + 1] - polygon[2 * j] * polygon[2 * i + 1];
        }
        double side = area >= 0 ? 1 : -1;
        double[] result = new double[n * 2];
        for (int i = 0; i < n; i++) {
            double x = polygon[2 * i];
            double y = polygon[2 * i + 1];
            double[] in = normal(neighbour(i, -1), i, side);
            double[] out = normal(i, neighbour(i, 1), side);
            double dot = in[0] * out[0] + in[1] * out[1];
            // The corner moves along the bisector, delta / cos(half angle) far; a corner that
            // turns straight back moves along its edge normal only.
            if (1 + dot > 1e-6) {
                x += delta * (in[0] + out[0]) / (1 + dot);
                y += delta * (in[1] + out[1]) / (1 + dot);
            } else {
                x += delta * in[0];
                y += delta * in[1];
            }
            result[2 * i] = halfWidth + (x - halfWidth) * widthRatio;
            result[2 * i + 1] = halfHeight + (y - halfHeight) * heightRatio;
        }
        return new double[][]{result};
    }

    /**
     * The nearest point before (step -1) or after (step 1) point i that lies elsewhere, or i itself
     * when all points coincide.
     */
    private int neighbour(int i, int step) {
        int n = polygon.length / 2;
        for (int k = 1; k < n; k++) {
            int j = ((i + step * k) % n + n) % n;
            if (polygon[2 * j] != polygon[2 * i] || polygon[2 * j + 1] != polygon[2 * i + 1]) {
                return j;
            }
        }
        return i;
    }

    /**
     * The outward unit normal of the edge from point a to point b; zero for an empty edge.
     */
    private double[] normal(int a, int b, double side) {
        double dx = polygon[2 * b] - polygon[2 * a];
        double dy = polygon[2 * b + 1] - polygon[2 * a + 1];
        double length = Math.hypot(dx, dy);
        if (length == 0) {
            return new double[]{0, 0};
        }
        return new double[]{side * dy / length, -side * dx / length};
    }
}
