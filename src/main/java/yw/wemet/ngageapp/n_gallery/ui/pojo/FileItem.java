package yw.wemet.ngageapp.n_gallery.ui.pojo;

/**
 * One entry of the in-app gallery: a folder of the FileTree or a file (type FileType.FOLDER or
 * FileType.FILE). file holds the name or absolute path, parent the folder it lies in. Entries
 * read from chat rows also carry the packet id, the decrypted key and the subject ("image",
 * "video", "audio", "file", ...) of their message.
 */
public class FileItem {

    private String file;
    private String parent;
    private String subject;
    private String message;
    private String packetID;
    private String cryptKey;
    private String thumnail;
    private long time;
    private int type;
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
