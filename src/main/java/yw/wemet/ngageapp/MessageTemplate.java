/*
 * A plain holder with one field; msg stays null until setmsg is called.
 */
package yw.wemet.ngageapp;

/**
 * One ready-made message of a template category; the text may hold HTML markup.
 */
public class MessageTemplate {

    private String msg;

    public String getmsg() {
        return msg;
    }

    public void setmsg(String msg) {
        this.msg = msg;
    }
}
