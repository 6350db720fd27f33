/*
 * Wraps a framework TimePicker that is set up once from the constructor's hour, minute and
 * 12/24-hour mode and is then read back through getters.
 */
package yw.wemet.ngageapp.date_time_picker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * The clock face of the time picker: holds the hour and minute being picked.
 */
public class RadialPickerLayout extends FrameLayout {
    private final TimePicker timePicker;

    public RadialPickerLayout(Context context, int hour, int minute, boolean is24HourMode) {
        super(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24HourMode);
        // setHour takes 0-23 in either mode; 12-hour mode changes only how the hour is displayed.
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        addView(timePicker);
    }

    public int getHours() {
        return timePicker.getHour();
    }

    public int getMinutes() {
        return timePicker.getMinute();
    }

    public boolean getIsCurrentlyAmOrPm() {
        // getHour is 0-23, so true means PM: 13 gives true and 0 gives false.
        return timePicker.getHour() >= 12;
    }
}
