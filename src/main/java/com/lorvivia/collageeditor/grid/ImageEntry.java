/*
 * Plain holder for one album entry: bucket id, cover id and path, display name and image count.
 * The constructor's argument order differs from the field order, so callers must match the
 * parameters.
 */
package com.lorvivia.collageeditor.grid;

public class ImageEntry {

    public int bucketId;

    public int coverId;

    public String coverPath;

    public String name;

    public int imageCount;

    /**
     * Fields take the arguments as passed.
     */
    public ImageEntry(int bucketId, String coverPath, int imageCount, String name, int coverId) {
        this.bucketId = bucketId;
        this.coverPath = coverPath;
        this.imageCount = imageCount;
        this.name = name;
        this.coverId = coverId;
    }
}
