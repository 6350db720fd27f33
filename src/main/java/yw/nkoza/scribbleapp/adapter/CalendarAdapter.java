/*
 * Builds the cells of a one-month calendar grid for an AdapterView. The constructor sets a
 * Calendar to the 1st of the month and keeps two numbers: how many blank cells come before day 1
 * and how many days the month has. getCount, getItem and getView all work from those two numbers,
 * with positions below leadingBlanks mapping to 0 and later positions to day numbers. Each cell is
 * a square TextView whose side is one seventh of the screen width, so seven cells fill a row.
 */
package yw.nkoza.scribbleapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The days of one month for a seven-column grid, Sunday first: blank cells before the first day,
 * then 1 to the month's last day. The chosen day (or, without one, today) is highlighted.
 */
public class CalendarAdapter extends BaseAdapter {

    private static final int DAYS_IN_WEEK = 7;

    private final Context context;
    private final int selectedDay;
    private final int leadingBlanks;
    private final int daysInMonth;
    private final int cellSize;

    /**
     * @param month 0 for January, as Calendar.MONTH counts
     */
    public CalendarAdapter(Context context, int month, int year, DisplayMetrics metrics) {
        // Passes today's day when month/year is the current month, else 0; no day equals 0, so
        // nothing is highlighted.
        this(context, todayIn(month, year), month, year, metrics);
    }

    public CalendarAdapter(Context context, int day, int month, int year, DisplayMetrics metrics) {
        this.context = context;
        this.selectedDay = day;
        Calendar first = Calendar.getInstance();
        // clear() resets every field, including the time of day, so set() gives exactly the 1st of
        // the month with nothing left over from now.
        first.clear();
        first.set(year, month, 1);
        // DAY_OF_WEEK counts SUNDAY as 1, so this gives 0 to 6 blanks; a month starting on a
        // Wednesday (4) gets 3 blank cells.
        leadingBlanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Integer division, so a 1080 px wide screen gives 154 px cells and leaves 2 px unused.
        cellSize = metrics.widthPixels / DAYS_IN_WEEK;
    }

    /** Today's day of the month when month/year is the current month, else 0 (none). */
    private static int todayIn(int month, int year) {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.MONTH) == month && today.get(Calendar.YEAR) == year
                ? today.get(Calendar.DAY_OF_MONTH) : 0;
    }

    @Override
    public int getCount() {
        return leadingBlanks + daysInMonth;
    }

    /**
     * The day of the month shown at position, or 0 for a blank cell.
     */
    @Override
    public Integer getItem(int position) {
        return position < leadingBlanks ? 0 : position - leadingBlanks + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the previous position's look, so every property below is set again
        // on each call, including the non-selected case.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        cell.setGravity(Gravity.CENTER);
        int day = getItem(position);
        cell.setText(day == 0 ? "" : String.valueOf(day));
        // Blank cells give day 0, and the day != 0 test keeps them plain even when selectedDay is
        // 0.
        boolean selected = day != 0 && day == selectedDay;
        cell.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        cell.setBackgroundColor(selected ? Color.parseColor("#e9aa2c") : Color.TRANSPARENT);
        return cell;
    }
}
