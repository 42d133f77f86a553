package com.lorvivia.collageeditor.grid;

public class ImageEntry {

    public int kind;

    public int imageWidthDp;

    public String label;

    public String path;

    public int order;

    /**
     * Fields take the arguments as passed; path is basePath unchanged.
     */
    public ImageEntry(int kind, String label, int order, String basePath, int imageWidthDp) {
        this.kind = kind;
        this.label = label;
        this.order = order;
        this.path = basePath;
        this.imageWidthDp = imageWidthDp;
    }
}
