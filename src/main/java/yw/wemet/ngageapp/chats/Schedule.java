/*
 * Plain holder of one scheduled message with no logic of its own. All four fields are strings, so
 * the send time keeps whatever text form the caller stores, and every field is null until it is
 * set.
 */
package yw.wemet.ngageapp.chats;

/**
 * A scheduled message waiting to be sent: its packet id, receiver, subject and send time.
 */
public class Schedule {

    private String pcktId;
    private String receiver;
    private String subject;
    private String time;

    public String getPcktId() {
        return pcktId;
    }

    public void setPcktId(String pcktId) {
        this.pcktId = pcktId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
