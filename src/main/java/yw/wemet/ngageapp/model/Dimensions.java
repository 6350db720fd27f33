/*
 * Abstract base for placement values: rotation, left, top, height and width, all strings starting
 * null. The fields are public, but subclasses must implement every getter and setter.
 */
package yw.wemet.ngageapp.model;

public abstract class Dimensions {
    public String rotate = null;
    public String left = null;
    public String top = null;
    public String height = null;
    public String width = null;

    public abstract String getHeight();

    public abstract String getLeft();

    public abstract String getRotate();

    public abstract String getTop();

    public abstract String getWidth();

    public abstract void setHeight(String height);

    public abstract void setLeft(String left);

    public abstract void setRotate(String rotate);

    public abstract void setTop(String top);

    public abstract void setWidth(String width);
}
