/*
 * Holds one folder's names, color, icon data, remote path and parent, plus check and subfolder
 * flags, as a bean with getters and setters. Folders sort by remote path ignoring case. The class
 * is Serializable for Java object streams and declares Parcelable for Android parcels.
 */
package yw.nkoza.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OCFolder implements Parcelable, Comparable<OCFolder>, Serializable {
    String iconId;
    String default_name;
    String local_name;
    String id;
    String color;

    String remotePath;
    String parent;
    /**
     * Both flags start false until a setter changes them.
     */
    boolean isSubFolder = false;
    boolean isChecked = false;
    int folder_icon;

    String iconBase64;

    public OCFolder() {
    }

    public OCFolder(Parcel src) {}

    public String getIconBase64() {
        return iconBase64;
    }

    public void setIconBase64(String iconBase64) {
        this.iconBase64 = iconBase64;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSubFolder() {
        return isSubFolder;
    }

    public void setIsSubFolder(boolean isSubFolder) {
        this.isSubFolder = isSubFolder;
    }

    /**
     * Writes the same isChecked field as setChecked, so either setter can be used.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getDefault_name() {
        return default_name;
    }

    public void setDefault_name(String default_name) {
        this.default_name = default_name;
    }

    public String getLocal_name() {
        return local_name;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getFolder_icon() {
        return folder_icon;
    }

    public void setFolder_icon(int folder_icon) {
        this.folder_icon = folder_icon;
    }

    /**
     * Compares remote paths without regard to case, so "/Photos" and "/photos" give 0 and sort
     * together. A null remotePath on either folder throws NullPointerException.
     */
    @Override
    public int compareTo(OCFolder another) {
        return  remotePath.compareToIgnoreCase(another.remotePath);
    }

    /**
     * Android calls this to rebuild folders from a Parcel through the Parcel constructor, and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<OCFolder> CREATOR = new Parcelable.Creator<OCFolder>(){

        @Override
        public OCFolder createFromParcel(Parcel src){
            return new OCFolder(src);
        }

        @Override
        public OCFolder[] newArray(int i) {
            // The new array has i slots, each null.
            return new OCFolder[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    @Override
    public String toString() {
        // A folder named Docs, colored red, at /Docs prints as "Name :- Docs >> Color red >>
        // /Docs".
        return "Name :- "+default_name+" >> Color "+color+" >> "+remotePath;
    }

    @Override
    public int describeContents() {
        // Returning 0 marks the parceled content as holding no file descriptors.
        return 0;
    }
}
