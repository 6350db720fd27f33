/*
 * Carries the face placement values read from item JSON as text, with getters only, so each value
 * must be parsed to a number before it can be used to place or turn the face.
 */
package yw.wemet.ngageapp.komime.model;

/**
 * Where a face goes on a Komime body picture: the face box in the picture's own pixels (left,
 * top, width, height) and its rotation in degrees, as the item JSON gives them (strings).
 */
public class ImageData {

    private String left;
    private String top;
    private String width;
    private String height;
    private String rotate;

    public String getLeft() {
        return left;
    }

    public String getTop() {
        return top;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getRotate() {
        return rotate;
    }
}
