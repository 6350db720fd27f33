// Stand-in for part of the video library (fm.video) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.video;

/** How a renderer fits video into its view. */
public enum Scale {
    Contain(1),
    Cover(2),
    Stretch(3);

    private final int value;

    Scale(int value) {
        this.value = value;
    }

    public int getAssignedValue() {
        return value;
    }

    public static Scale getByAssignedValue(int value) {
        for (Scale scale : values()) {
            if (scale.value == value) {
                return scale;
            }
        }
        return null;
    }
}
