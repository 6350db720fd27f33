/*
 * Pairs a fixed width with a selection flag that starts false. Only setSelected changes the flag,
 * so keeping just one entry selected across a list is left to the caller.
 */
package yw.wemet.ngageapp.doodleplus.model;

/**
 * One stroke width offered in the doodle brush/eraser size list, and whether it is the width in
 * use.
 */
public class SizeData {

    private final int size;
    private boolean selected;

    public SizeData(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
