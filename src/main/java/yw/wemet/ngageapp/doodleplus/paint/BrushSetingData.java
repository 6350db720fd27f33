/*
 * Holds only the stamp angle, which starts at 0 and has no setter in this class. clone copies
 * fields through Object.clone, and that copy is complete because the only field is a primitive.
 */
package yw.wemet.ngageapp.doodleplus.paint;

/**
 * Settings of the bitmap brush, shared through MainApp; each brush stroke draws with its own
 * clone so later changes to the shared settings leave it as it was.
 */
public class BrushSetingData implements Cloneable {

    /** Rotation of the brush stamp, in degrees. */
    private float angle;

    public float getAngle() {
        return angle;
    }

    @Override
    public BrushSetingData clone() throws CloneNotSupportedException {
        return (BrushSetingData) super.clone();
    }
}
