package com.lorvivia.collageeditor.utils;

/**
 * Reads numbers and flags from SVG path data. position is the index of the next unread character;
 * callers read the command letters themselves and move past them with advance.
 */
public class PathDataParser {
    public int position;
    private final String data;

    public PathDataParser(String data, int position) {
        this.data = data;
        this.position = position;
    }

    /**
     * Skips white space and commas.
     */
    public void skipSeparators() {
        while (position < data.length()
                && (Character.isWhitespace(data.charAt(position)) || data.charAt(position) == ',')) {
            position++;
        }
    }

    public void skipWhitespace() {
        while (position < data.length() && Character.isWhitespace(data.charAt(position))) {
            position++;
        }
    }

    public void advance() {
        position++;
    }

    /**
     * Reads a signed decimal with an optional exponent, e.g. "-1.5e2". A second dot starts the
     * next number, so "0.5.5" reads as 0.5 and then .5.
     */
    public float nextFloat() {
        skipSeparators();
        int start = position;
        if (position < data.length() && (data.charAt(position) == '+' || data.charAt(position) == '-')) {
            position++;
        }
        boolean dot = false;
        while (position < data.length()) {
            char c = data.charAt(position);
            if (c == '.' && !dot) {
                dot = true;
            } else if (c < '0' || c > '9') {
                break;
            }
            position++;
        }
        if (position < data.length() && (data.charAt(position) == 'e' || data.charAt(position) == 'E')) {
            int mark = position++;
            if (position < data.length() && (data.charAt(position) == '+' || data.charAt(position) == '-')) {
                position++;
            }
            if (position < data.length() && Character.isDigit(data.charAt(position))) {
                while (position < data.length() && Character.isDigit(data.charAt(position))) {
                    position++;
                }
            } else {
                // an "e" without digits is not part of the number
                position = mark;
            }
        }
        return Float.parseFloat(data.substring(start, position));
    }

    /**
     * Reads an arc flag, a single 0 or 1 that needs no separator after it.
     */
    public int nextFlag() {
        skipSeparators();
        char c = data.charAt(position);
        if (c != '0' && c != '1') {
            throw new NumberFormatException("Invalid arc flag '" + c + "' at " + position);
        }
        position++;
        return c - '0';
    }
}
