/*
 * Holds one cell's box and rotation as raw strings, exactly as the template JSON gives them.
 */
package yw.wemet.ngageapp.collage.model;

/**
 * One cell of a collage or gif template: its box in the template's own pixels (left, top,
 * width, height) and its rotation in degrees, kept as the strings the template JSON gives.
 */
public class CollageData {

    /**
     * All values stay strings here; callers must parse them to numbers and handle null or
     * malformed input themselves.
     */
    private String left;
    private String top;
    private String width;
    private String height;
    private String rotate;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }
}
