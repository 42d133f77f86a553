package com.lorvivia.collageeditor.grid;

/**
 * Marker interface for collage shapes.
 */
public interface Shape {

}
