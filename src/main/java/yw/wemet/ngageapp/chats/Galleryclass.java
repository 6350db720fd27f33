/*
 * A mutable bean filled field by field through setters. Nothing is derived or checked, so
 * mediaPath and ogMediaPath, or thumbnail and ogThumbnail, each hold whatever their setter was
 * last given and can differ or be null independently.
 */
package yw.wemet.ngageapp.chats;

/**
 * One media item of a conversation's gallery: the file, its thumbnail, whose it is and when it
 * was sent. The "og" values keep the original (still encrypted) path and thumbnail.
 */
public class Galleryclass {

    private String packetId;
    private String subject;
    private String mediaPath;
    private String ogMediaPath;
    private String thumbnail;
    private String ogThumbnail;
    /**
     * Carried unchanged next to the paths; this class does no encryption or decryption with it.
     */
    private String cryptKey;
    /**
     * False until set, so an item counts as not the user's own by default.
     */
    private boolean mine;
    /**
     * Zero until setChatTime is called, so an unset item sorts as the earliest of any items with
     * non-negative times.
     */
    private long chatTime;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getOgMediaPath() {
        return ogMediaPath;
    }

    public void setOgMediaPath(String ogMediaPath) {
        this.ogMediaPath = ogMediaPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOgThumbnail() {
        return ogThumbnail;
    }

    public void setOgThumbnail(String ogThumbnail) {
        this.ogThumbnail = ogThumbnail;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public long getChatTime() {
        return chatTime;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }
}
