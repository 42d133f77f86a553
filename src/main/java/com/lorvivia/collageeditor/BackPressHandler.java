/*
 * Declares one hook through which a component reports whether it handled a back press.
 */
package com.lorvivia.collageeditor;

public interface BackPressHandler {
    boolean handleBackPress();
}
