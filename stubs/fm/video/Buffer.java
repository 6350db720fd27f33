// Stand-in for part of the video library (fm.video) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.video;

/** A frame to render: size, rotation and planes. */
public class Buffer {
    private int width;
    private int height;
    private int rotate;
    private Plane[] planes;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int value) {
        rotate = value;
    }

    public Plane[] getPlanes() {
        return planes;
    }

    public void setPlanes(Plane[] value) {
        planes = value;
    }
}
