/*
 * Contract between picker views and their host: selection callbacks, change-listener registration,
 * selected day, year bounds, week start and vibration requests.
 */
package yw.wemet.ngageapp.date_time_picker.date;

interface DatePickerController {
    void onDayOfMonthSelected(int year, int month, int day);

    void onYearSelected(int year);

    void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener onDateChangedListener);

    SimpleMonthAdapter.CalendarDay getSelectedDay();

    int getMinYear();

    int getMaxYear();

    int getFirstDayOfWeek();

    void tryVibrate();
}
