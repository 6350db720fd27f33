/*
 * A plain mutable bean with no checks. Every field keeps its Java default (null strings, 0 unread,
 * false scramble) until a setter runs.
 */
package yw.wemet.ngageapp.recent_section.models;

/**
 * One thread of a group as the thread lists show it: its id and jid name, the name shown, its
 * unread count, the time of its last activity (milliseconds as text, "0" when none) and whether
 * its chat is scrambled.
 */
public class ThreadInfo {
    private String threadId;
    /**
     * Serves both as the row's fallback name and as the jid extra when the thread opens.
     */
    private String threadName;
    /**
     * Can be null; the thread rows then show threadName.
     */
    private String threadDisplayName;
    /**
     * In ThreadAdapter, a value of zero or less leaves the badge empty.
     */
    private int unreadCount;
    /**
     * Kept as text and parsed with Long.parseLong by ThreadAdapter, so a null or non-numeric value
     * shows no time instead of failing.
     */
    private String datetime;
    private boolean scrambleStatus;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getThreadDisplayName() {
        return threadDisplayName;
    }

    public void setThreadDisplayName(String threadDisplayName) {
        this.threadDisplayName = threadDisplayName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public boolean getscrambleStatus() {
        return scrambleStatus;
    }

    public void setscrambleStatus(boolean scrambleStatus) {
        this.scrambleStatus = scrambleStatus;
    }
}
