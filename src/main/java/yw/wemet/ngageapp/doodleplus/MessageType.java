/*
 * Holds the chosen mode, the interval string and the scheduled day, month, year, hour and minute,
 * all given through setters only.
 */
package yw.wemet.ngageapp.doodleplus;

/**
 * The chat mode chosen for the next outgoing message (e.g. blink or scheduled), with its blink
 * interval and the scheduled date and time; kept on MainApp.
 */
public class MessageType {

    private String type;
    private String interval;
    /**
     * The date and time parts are stored exactly as given with no range checks, so the month
     * numbering is whatever the caller used.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mHour;
    private int mMinute;

    public void setType(String type) {
        this.type = type;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setmDay(int mDay) {
        this.mDay = mDay;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public void setmHour(int mHour) {
        this.mHour = mHour;
    }

    public void setmMinute(int mMinute) {
        this.mMinute = mMinute;
    }
}
