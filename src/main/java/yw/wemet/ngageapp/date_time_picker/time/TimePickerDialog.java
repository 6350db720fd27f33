/*
 * Builds the time dialog: newInstance stores the initial values, and onCreateView reads them once
 * to build a RadialPickerLayout with an OK button. The layout is kept in a field, and the click
 * handler reads it when OK is pressed. The values reported are therefore whatever the clock shows
 * at that moment. Each press reports again, and nothing here closes the dialog except closeMe and
 * a cancel.
 */
package yw.wemet.ngageapp.date_time_picker.time;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

/**
 * Time picker shown as a dialog fragment. Done reports the hour (0-23) and minute through
 * OnTimeSetListener; the dialog stays open until the listener accepts the time and calls
 * closeMe(). Backing out reports onDismissTimeDialog().
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        /**
         * hourOfDay is 0-23 whatever the display mode, and pm is true for 12-23; timePickerView is
         * the live layout, not a copy.
         */
        void onTimeSet(TimePickerDialog view, RadialPickerLayout timePickerView, int hourOfDay, int minute, boolean pm);

        /**
         * Called only from onCancel; dismissing through closeMe does not report it.
         */
        void onDismissTimeDialog();
    }

    private OnTimeSetListener listener;
    /**
     * Read only in onCreateView; changing them after the view exists has no effect.
     */
    private int initialHour, initialMinute;
    private boolean is24HourMode;
    /**
     * Null until onCreateView runs; only the OK handler reads it.
     */
    private RadialPickerLayout timePicker;

    /**
     * @param vibrate        accepted for the callers' sake; picking a time gives no tick
     * @param closeOnPick    accepted for the callers' sake; the listener closes the dialog
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode, boolean vibrate, boolean closeOnPick) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.initialHour = hourOfDay;
        dialog.initialMinute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the dialog once the listener has accepted the time.
     */
    public void closeMe() {
        // a dialog that is not showing has nothing to close
        if (isAdded()) {
            // dismissAllowingStateLoss also works after the activity has saved its state, where
            // dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the content view is attached, which happens after this method
        // returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        timePicker = new RadialPickerLayout(context, initialHour, initialMinute, is24HourMode);
        root.addView(timePicker);
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The hour is passed both as 0-23 and through the pm flag; the listener also
                    // receives the layout so it can read the values again.
                    listener.onTimeSet(TimePickerDialog.this, timePicker, timePicker.getHours(),
                            timePicker.getMinutes(), timePicker.getIsCurrentlyAmOrPm());
                }
            }
        });
        root.addView(done);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Without a listener the cancel closes the dialog silently.
        if (listener != null) {
            listener.onDismissTimeDialog();
        }
    }
}
