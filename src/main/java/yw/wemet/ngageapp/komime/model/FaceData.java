/*
 * Holds one face picture's path, creation time and gallery tick as plain mutable fields. Identity
 * rests on the path alone: creationTime and checked are ignored by equals and hashCode, so a set
 * or list lookup finds a face by its file whatever its tick state.
 */
package yw.wemet.ngageapp.komime.model;

/**
 * A face picture kept for Komime: its file path, when it was made, and whether it is ticked in the face gallery.
 * Two FaceData are equal when they name the same file.
 */
public class FaceData {

    private String path;
    private long creationTime;
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        // True only when this path is non-null and equals obj's path, so an instance whose path is
        // still null is equal to no object, itself included, while hashCode gives it 0.
        return obj instanceof FaceData && path != null && path.equals(((FaceData) obj).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
