/*
 * Plain holder for one placed Discover-Me item: a remote and a local gif path, an integer box with
 * a float rotation, and the text it reveals. All of it is filled and read through setters and
 * getters, with no checks or conversion.
 */
package yw.wemet.ngageapp.doodleplus.discoverme;

/**
 * One placed item of a Discover-Me picture: the gif (remote and local path), its box on the sender's screen (left, top, width, height, rotation) and the text it reveals.
 */
public class DMItem {

    private String gifurl;
    private String gifurl_local;
    /**
     * The box values are integers stored as given; nothing here checks that width and height are
     * positive.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    private float rotation;
    private String discover;

    public void setGifurl(String gifurl) {
        this.gifurl = gifurl;
    }

    public String getGifurl_local() {
        return gifurl_local;
    }

    public void setGifurl_local(String gifurl_local) {
        this.gifurl_local = gifurl_local;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public String getDiscover() {
        return discover;
    }

    public void setDiscover(String discover) {
        this.discover = discover;
    }
}
