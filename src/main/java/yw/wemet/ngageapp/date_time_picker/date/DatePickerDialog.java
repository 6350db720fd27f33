/*
 * Builds the date dialog from a framework DatePicker wrapped in an AccessibleDateAnimator, with an
 * OK button below it. newInstance stores the listener, the starting day and the flags before any
 * view exists. onCreateView reads minYear, maxYear and selectedDay once, so setYearRange has to be
 * called before the dialog is shown. Every change in the picker runs through onDayOfMonthSelected,
 * which replaces selectedDay, moves the animator, ticks, notifies the change listeners and, in
 * single-tap mode, calls reportDate. The OK button calls reportDate directly, and reportDate sets
 * the static dateSelect flag, which all instances share.
 */
package yw.wemet.ngageapp.date_time_picker.date;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date picker shown as a dialog fragment. A picked day is reported through OnDateSetListener:
 * at once when "close on single tap" is set, else when Done is pressed. The dialog stays open
 * until the listener accepts the date and calls closeMe(), so a refused date can be picked
 * again. Backing out reports onDismissDateDialog().
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController {

    /**
     * True once a day has been picked; the callers reset it when they refuse the date or time.
     */
    public static boolean dateSelect = false;

    /**
     * monthOfYear counts 0-11, as Calendar does, because it is passed on unchanged from
     * newInstance or DatePicker; this class always passes false for fromYearPicker.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, boolean fromYearPicker);

        /**
         * Called from onCancel, after a back press or a touch outside; it is not called when
         * closeMe dismisses the dialog.
         */
        void onDismissDateDialog();
    }

    /**
     * Fired after selectedDay has been replaced, so getSelectedDay already returns the new day.
     */
    public interface OnDateChangedListener {
        void onDateChanged();
    }

    /**
     * Bounds used until setYearRange is called; onCreateView turns them into the picker's min and
     * max dates.
     */
    static final int DEFAULT_MIN_YEAR = 1900;
    static final int DEFAULT_MAX_YEAR = 2100;

    private OnDateSetListener listener;
    /**
     * Notified in registration order; nothing here removes a listener once it is added.
     */
    private final List<OnDateChangedListener> changedListeners = new ArrayList<OnDateChangedListener>();
    /**
     * Replaced on each pick rather than changed in place; reportDate reads it, and onCreateView
     * reads it for the starting day.
     */
    private SimpleMonthAdapter.CalendarDay selectedDay;
    private int minYear = DEFAULT_MIN_YEAR, maxYear = DEFAULT_MAX_YEAR;
    private boolean vibrate, closeOnSingleTapDay;
    /**
     * Null until onCreateView runs, which is why onDayOfMonthSelected checks it.
     */
    private AccessibleDateAnimator animator;

    /**
     * month is 0-based, so 0 is January; the values go straight into CalendarDay and, later, into
     * DatePicker.init.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
                                               boolean vibrate, boolean closeOnSingleTapDay) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.selectedDay = new SimpleMonthAdapter.CalendarDay(year, month, day);
        dialog.vibrate = vibrate;
        dialog.closeOnSingleTapDay = closeOnSingleTapDay;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    /**
     * Limits the years that can be picked.
     *
     * @throws IllegalArgumentException when maxYear is before minYear
     */
    public void setYearRange(int minYear, int maxYear) {
        // Equal years are accepted and limit picking to that one year; the check runs before
        // either field changes, so a refused call leaves the old range in place.
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    /**
     * Closes the dialog once the listener has accepted the date.
     */
    public void closeMe() {
        // a dialog that is not showing has nothing to close
        if (isAdded()) {
            // dismissAllowingStateLoss still closes the dialog after the activity has saved its
            // state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature must be requested before content is set; the fragment attaches the view
        // returned by onCreateView only later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        animator = new AccessibleDateAnimator(context, null);
        DatePicker picker = new DatePicker(context);
        // Range is January 1 of minYear to December 31 of maxYear, both at local midnight because
        // CalendarDay clears the time fields.
        picker.setMinDate(new SimpleMonthAdapter.CalendarDay(minYear, Calendar.JANUARY, 1).getTimeInMillis());
        picker.setMaxDate(new SimpleMonthAdapter.CalendarDay(maxYear, Calendar.DECEMBER, 31).getTimeInMillis());
        // init sets the starting day and the change callback together, so every day the user moves
        // to reaches onDayOfMonthSelected.
        picker.init(selectedDay.year, selectedDay.month, selectedDay.day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                onDayOfMonthSelected(year, monthOfYear, dayOfMonth);
            }
        });
        animator.addView(picker);
        // Gives the animator the starting day; later picks update it in onDayOfMonthSelected.
        animator.setDateMillis(selectedDay.getTimeInMillis());
        root.addView(animator);

        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the day last picked; the dialog stays open until the listener calls
                // closeMe.
                reportDate();
            }
        });
        root.addView(done);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A dialog restored without a listener just closes, and nothing is reported.
        if (listener != null) {
            listener.onDismissDateDialog();
        }
    }

    private void reportDate() {
        // Set before the listener runs, so the listener already sees true and can clear it to
        // refuse the date.
        dateSelect = true;
        if (listener != null) {
            listener.onDateSet(this, selectedDay.year, selectedDay.month, selectedDay.day, false);
        }
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // A new object, so a CalendarDay obtained earlier from getSelectedDay keeps the old value.
        selectedDay = new SimpleMonthAdapter.CalendarDay(year, month, day);
        if (animator != null) {
            animator.setDateMillis(selectedDay.getTimeInMillis());
        }
        tryVibrate();
        for (OnDateChangedListener changed : changedListeners) {
            changed.onDateChanged();
        }
        // In single-tap mode every change is reported at once, with no need to press OK.
        if (closeOnSingleTapDay) {
            reportDate();
        }
    }

    @Override
    public void onYearSelected(int year) {
        // Only the year changes; month and day are kept as they are. There is no vibration, no
        // animator update and no report here, unlike the day path.
        selectedDay = new SimpleMonthAdapter.CalendarDay(year, selectedDay.month, selectedDay.day);
        for (OnDateChangedListener changed : changedListeners) {
            changed.onDateChanged();
        }
    }

    @Override
    public void registerOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        changedListeners.add(onDateChangedListener);
    }

    @Override
    public SimpleMonthAdapter.CalendarDay getSelectedDay() {
        return selectedDay;
    }

    @Override
    public int getMinYear() {
        return minYear;
    }

    @Override
    public int getMaxYear() {
        return maxYear;
    }

    @Override
    public int getFirstDayOfWeek() {
        // Follows the default locale, for example Sunday in some locales and Monday in others.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /**
     * A short tick on each pick when vibration was asked for and the device allows it.
     */
    @Override
    public void tryVibrate() {
        // Needs an attached activity to reach the system service; the pulse lasts 5 ms.
        if (vibrate && getActivity() != null) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            try {
                if (vibrator != null) {
                    vibrator.vibrate(5);
                }
            } catch (SecurityException e) {
                // no vibrate permission: picking works without the tick
            }
        }
    }
}
