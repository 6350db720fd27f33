/*
 * A mutable bean filled through setters. The gallery adapters match its subject by substring after
 * lowercasing, so both "Image" and "image/jpeg" count as images, and a null subject matches
 * nothing.
 */
package yw.wemet.ngageapp.chats;

/**
 * A media item of a gallery grid: its subject (image, audio, video) and local file.
 */
public class ChatMessage {

    private String subject;
    private String mediaPath;
    private boolean mine;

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

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}
