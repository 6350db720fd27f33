/*
 * Parcelable entry whose fields travel in a fixed order: the Parcel constructor must read them in
 * exactly the order writeToParcel writes them, so a new field goes in at the same position in
 * both. The two plain constructors fill only file with parent or icon; everything else keeps the
 * Java defaults, with type 0, time 0, selected false and strings null, until setters run.
 */
package yw.wemet.ngageapp.n_gallery.ui.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the in-app gallery: a folder of the FileTree or a file (type FileType.FOLDER or
 * FileType.FILE). file holds the name or absolute path, parent the folder it lies in. Entries
 * read from chat rows also carry the packet id, the decrypted key and the subject ("image",
 * "video", "audio", "file", ...) of their message. Parcelable, so the selected items can be handed
 * to the viewer screen.
 */
public class FileItem implements Parcelable {

    private String file;
    private String parent;
    private String subject;
    private String message;
    private String packetID;
    private String cryptKey;
    private String thumnail;
    private long time;
    /**
     * FileType value; 0 until setType is called, so entries from the two constructors carry no
     * type yet.
     */
    private int type;
    /**
     * Tick state in the gallery; it travels in the Parcel, so the viewer screen sees which items
     * were picked.
     */
    private boolean selected;
    /** Drawable shown for the entry in plain file listings. */
    public int icon;

    public FileItem(String file, String parent) {
        this.file = file;
        this.parent = parent;
    }

    public FileItem(String file, int icon) {
        this.file = file;
        this.icon = icon;
    }

    protected FileItem(Parcel in) {
        file = in.readString();
        parent = in.readString();
        subject = in.readString();
        message = in.readString();
        packetID = in.readString();
        cryptKey = in.readString();
        thumnail = in.readString();
        time = in.readLong();
        type = in.readInt();
        // selected crosses the Parcel as one byte, 1 or 0, read back as true for any non-zero
        // byte.
        selected = in.readByte() != 0;
        icon = in.readInt();
    }

    /**
     * Required by the Parcelable contract; Android finds it by this exact name to rebuild entries.
     */
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (file, parent, subject, message, packetID, cryptKey, thumnail, time, type,
        // selected, icon) must match the Parcel constructor exactly, or fields come back shifted
        // into the wrong slots.
        dest.writeString(file);
        dest.writeString(parent);
        dest.writeString(subject);
        dest.writeString(message);
        dest.writeString(packetID);
        dest.writeString(cryptKey);
        dest.writeString(thumnail);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(icon);
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * message has only a setter; it still goes through the Parcel with the other fields.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getPacketID() {
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public String getThumnail() {
        return thumnail;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
