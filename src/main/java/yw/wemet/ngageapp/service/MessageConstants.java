package yw.wemet.ngageapp.service;

/**
 * Values carried by message receipts.
 */
public class MessageConstants {
    /**
     * Status of a receipt that reports the message as read; a receipt without a status reports
     * delivery. Same value as XmppConfigureFile.DISPLAYED, which the offline receipts use.
     */
    public static final String READ_STATUS = "displayed";
}
