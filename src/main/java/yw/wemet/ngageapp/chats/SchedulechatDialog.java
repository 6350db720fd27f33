/*
 * Shows a dialog where the user steps a date and time up or down with plus and minus buttons for
 * year, month, day, hour and minute, and hands the chosen values back to the hosting context.
 * ShowSchedulechatDialog must run first: it sets the working Calendar `c` to the current moment,
 * records that moment in the start fields, finds the views, applies translated labels and one of
 * two colour themes, and shows the dialog. Every button goes through onClick, which changes `c`
 * and redraws the number labels from it. The minus buttons read those labels back and compare them
 * with the start fields, so they stop at the moment the dialog opened. Date buttons also notify an
 * optional DateWatcher, and the set button passes the parsed labels to the context if it
 * implements TimeInterface.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Dialog that is also the click listener for all eleven of its buttons, so every press is
 * dispatched by view id in onClick. The Calendar `c` is the single source of truth, and the text
 * labels are always rewritten from it after a change.
 */
public class SchedulechatDialog extends Dialog implements View.OnClickListener {

    // UI variable.
    private TextView textHeader;
    /**
     * Step buttons for each field, plus the set button; they are TextViews so they can be coloured
     * by either theme.
     */
    private TextView year_plus, month_plus, day_plus, year_minus, month_minus, day_minus, setdate, hour_plus, hour_minus,
            min_plus, min_minus;
    /**
     * Selects which Calendar field the hour buttons change and display: HOUR (0 to 11) for
     * HOUR_12, HOUR_OF_DAY (0 to 23) for HOUR_24.
     */
    public static final int HOUR_24 = 24;
    public static final int HOUR_12 = 12;

    /**
     * Scratch values parsed from the on-screen labels inside onClick, used for the start-moment
     * checks and for the value handed back by the set button.
     */
    private int currentday, currentmonth, currentyear, currenthour, currentmin;
    /**
     * The moment captured when the dialog opens, with the month 1-based to match the month label;
     * the minus buttons use it as a lower limit and year-plus wraps back to startYear.
     */
    private int startday, startmonth, startYear, starthour, startmin;
    private TextView textyear, textmonth, textday, texthour, textmin;
    /**
     * Optional observer told about date changes; null means no one is notified.
     */
    DateWatcher mDateWatcher = null;
    /**
     * Working calendar, created in ShowSchedulechatDialog; any method that reads it before that
     * call would fail on a null reference.
     */
    private Calendar c;
    /**
     * Starts in 24-hour mode, so the hour label shows HOUR_OF_DAY values such as 15 rather than 3.
     */
    private int currentTimeFormate = HOUR_24;


    /**
     * Rows of the layout that only the chat theme recolours with its body background.
     */
    private LinearLayout llBox1, llBox2, llBox3, llBox4, llBox5;
    private TextView tvTitle, tvYear, tvMonth, tvDAy, tvHour, tvMinute;
    /**
     * Kept for preferences, the label database, the typeface and the result callback; it must be
     * an Activity because ShowSchedulechatDialog casts it for SvgFont.
     */
    private Context context;

    public SchedulechatDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Upper year limit for year-plus; reaching it wraps the year back to startYear. setEndYear and
     * setStartYear can replace it.
     */
    private int endYear = 2100;

    /**
     * Builds and shows the dialog. A non-empty theme string chooses the app theme, and null or ""
     * chooses the chat theme. The window and content setup must finish before show(), and the
     * digit filters are installed only afterwards, once `c` is set.
     */
    protected void ShowSchedulechatDialog(String theme) {
        Window window = getWindow();
        // Android requires window features to be requested before setContentView, which runs
        // further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        // The same Calendar instance becomes both the working value and the source of the start
        // limits, so the dialog opens at "now" and cannot be stepped below it.
        startYear = (c = Calendar.getInstance()).get(Calendar.YEAR);
        startmonth = c.get(Calendar.MONTH) + 1;
        startday = c.get(Calendar.DAY_OF_MONTH);
        starthour = c.get(Calendar.HOUR_OF_DAY);
        startmin = c.get(Calendar.MINUTE);
        // Inflated without a parent because it becomes the dialog's content view at the end of
        // this method.
        View view = getLayoutInflater().inflate(R.layout.date_and_time_selection, null);

        tvTitle = (TextView) view.findViewById(R.id.textView1);
        tvYear = (TextView) view.findViewById(R.id.textYear);
        tvMonth = (TextView) view.findViewById(R.id.textMonth);
        tvDAy = (TextView) view.findViewById(R.id.textDay);

        tvHour = (TextView) view.findViewById(R.id.textHour);
        tvMinute = (TextView) view.findViewById(R.id.textMinute);

        llBox1 = (LinearLayout) view.findViewById(R.id.llBox1);
        llBox2 = (LinearLayout) view.findViewById(R.id.llBox2);
        llBox3 = (LinearLayout) view.findViewById(R.id.llBox3);
        llBox4 = (LinearLayout) view.findViewById(R.id.llBox4);
        llBox5 = (LinearLayout) view.findViewById(R.id.llBox5);

        // Language code 0 is used when none is stored; the map holds the translated strings for
        // this screen, keyed by label name.
        int langCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        HashMap<String, String> translatedLabelMap = new DBOpenHelper(context)
                .getLanguageForPage("22", langCode);
        // Each caption is replaced only if its key exists, so a missing translation leaves the
        // layout's own text in place.
        if (translatedLabelMap.containsKey("schedule_popupHeader_lbl")) {
            String tempStr = translatedLabelMap.get("schedule_popupHeader_lbl");
            tvTitle.setText(tempStr);
        }
        if (translatedLabelMap.containsKey("schedule_popup_year")) {
            String tempStr = translatedLabelMap.get("schedule_popup_year");
            tvYear.setText(tempStr);
        }
        if (translatedLabelMap.containsKey("schedule_popup_month")) {
            String tempStr = translatedLabelMap.get("schedule_popup_month");
            tvMonth.setText(tempStr);
        }
        if (translatedLabelMap.containsKey("schedule_popup_day")) {
            String tempStr = translatedLabelMap.get("schedule_popup_day");
            tvDAy.setText(tempStr);
        }
        if (translatedLabelMap.containsKey("schedule_popup_hour")) {
            String tempStr = translatedLabelMap.get("schedule_popup_hour");
            tvHour.setText(tempStr);
        }
        if (translatedLabelMap.containsKey("schedule_popup_minute")) {
            String tempStr = translatedLabelMap.get("schedule_popup_minute");
            tvMinute.setText(tempStr);
        }

        year_plus = (TextView) view.findViewById(R.id.imageplusYear);
        year_plus.setOnClickListener(this);

        month_plus = (TextView) view.findViewById(R.id.imageplusMonth);
        month_plus.setOnClickListener(this);

        day_plus = (TextView) view.findViewById(R.id.imageplusDay);
        day_plus.setOnClickListener(this);

        year_minus = (TextView) view.findViewById(R.id.imageminusYear);
        year_minus.setOnClickListener(this);

        month_minus = (TextView) view.findViewById(R.id.imageminusMonth);
        month_minus.setOnClickListener(this);

        day_minus = (TextView) view.findViewById(R.id.imageminusDay);
        day_minus.setOnClickListener(this);

        // The set button shows an icon glyph from the SvgFont typeface instead of a word, which is
        // why its typeface is changed before its text.
        setdate = (TextView) view.findViewById(R.id.btndateset);
        setdate.setBackgroundResource(R.drawable.selector_hover_effect_background);
        Typeface typeface = SvgFont.getTypeFace((Activity)context);
        setdate.setTypeface(typeface);
        setdate.setText("\ue618");
        setdate.setOnClickListener(this);

        hour_plus = (TextView) view.findViewById(R.id.imageplusHour);
        hour_plus.setOnClickListener(this);

        hour_minus = (TextView) view.findViewById(R.id.imageminusHour);
        hour_minus.setOnClickListener(this);

        min_plus = (TextView) view.findViewById(R.id.imageplusMin);
        min_plus.setOnClickListener(this);

        min_minus = (TextView) view.findViewById(R.id.imageminusMin);
        min_minus.setOnClickListener(this);

        // Each number label starts at the same fields the start limits were read from, so labels
        // and limits agree when the dialog opens.
        textyear = (TextView) view.findViewById(R.id.textyear);
        textyear.setText(String.valueOf(c.get(Calendar.YEAR)));

        textmonth = (TextView) view.findViewById(R.id.textmonth);
        textmonth.setText(String.valueOf(c.get(Calendar.MONTH) + 1));

        textday = (TextView) view.findViewById(R.id.textday);
        textday.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));

        texthour = (TextView) view.findViewById(R.id.texthour);
        texthour.setText(String.valueOf(c.get(Calendar.HOUR_OF_DAY)));

        textmin = (TextView) view.findViewById(R.id.textmin);
        textmin.setText(String.valueOf(c.get(Calendar.MINUTE)));

        // Refers to the same view as tvTitle (both use R.id.textView1), so either theme colours
        // the one header.
        textHeader = (TextView) view.findViewById(R.id.textView1);
        if (theme != null && !theme.equalsIgnoreCase("")) {
            initTheme();
        } else {
            initChatTheme();
        }
        // Content is set before show(), so the dialog appears with the inflated layout.
        setContentView(view);
        show();
        // Runs after `c` and the day and year labels exist, because it reads the month length from
        // `c` and sets filters on those labels.
        initFilterNumericDigit();
    }

    /**
     * Setting Theme color.
     */
    private void initTheme() {
        // If the application has no theme object, the layout's default colours stay. Each colour
        // below is applied only when its string is non-null and non-empty. A non-empty string that
        // Color.parseColor cannot read (for example a missing '#') would throw here, since nothing
        // catches it.
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (themeClass != null) {
            if (themeClass.getPopdet_head_bgclr() != null && !themeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                textHeader.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_head_bgclr()));
            }
            if (themeClass.getPopdet_head_txtclr() != null && !themeClass.getPopdet_head_txtclr().equalsIgnoreCase("")) {
                textHeader.setTextColor(Color.parseColor(themeClass
                        .getPopdet_head_txtclr()));
            }
            // One icon colour is shared by all ten plus and minus buttons.
            if (themeClass.getPopdet_body_icon_colr() != null && !themeClass.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
                year_minus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));
                year_plus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));

                month_minus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));
                month_plus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));

                day_plus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));
                day_minus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));

                min_plus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));
                min_minus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));

                hour_plus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));
                hour_minus.setTextColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_colr()));

            }
            // One background colour is shared by all ten step buttons.
            if (themeClass.getPopdet_body_icon_bgcolr() != null && !themeClass.getPopdet_body_icon_bgcolr().equalsIgnoreCase("")) {
                year_minus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));
                year_plus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));

                month_minus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));
                month_plus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));

                day_plus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));
                day_minus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));

                min_plus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));
                min_minus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));

                hour_plus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));
                hour_minus.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_body_icon_bgcolr()));
            }
            // The set button takes the theme's submit-button colours.
            if (themeClass.getPopdet_fullsbt_btn_bgclr() != null && !themeClass.getPopdet_fullsbt_btn_bgclr().equalsIgnoreCase("")) {
                setdate.setBackgroundColor(Color.parseColor(themeClass
                        .getPopdet_fullsbt_btn_bgclr()));
            }
            if (themeClass.getPopdet_fullsbt_btn_txtclr() != null && !themeClass.getPopdet_fullsbt_btn_txtclr().equalsIgnoreCase("")) {
                setdate.setTextColor(Color.parseColor(themeClass
                        .getPopdet_fullsbt_btn_txtclr()));
            }
        }
    }

    /**
     * Applies the most recently used chat theme from default preferences. Compared with initTheme,
     * this also colours the number labels, their captions and the five row backgrounds, and it
     * gives the set button the theme's cancel-button colours.
     */
    private void initChatTheme() {
        SharedPreferences globalPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Read as a comma-separated list, and the split below expects a stored value.
        String preferenceString = globalPref.getString("recentTheme", null);
        ThemeContainer theme = null;
        // A single stored entry with no commas gives a one-element list, and that entry is then
        // used.
        String[] prefThemeString = (preferenceString.split(","));
        List<String> our_words_with_commas = Arrays.asList(prefThemeString);
        // The most recent theme is the last entry of the list.
        preferenceString = our_words_with_commas.get(our_words_with_commas
                .size() - 1);
        // If the theme JSON cannot be parsed, the JSONException is only logged, `theme` stays null
        // and no chat colours are applied.
        try {
            UtilFunctions utilFunctions = UtilFunctions.getInstance();
            utilFunctions.getThemeJson(preferenceString);
            theme = new ThemeContainer(null);

        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        // Each colour is applied only when present and non-empty, the same rule as in initTheme.
        if (theme != null) {
            if (theme.getPopup_head_bgclr() != null && !theme.getPopup_head_bgclr().equalsIgnoreCase("")) {
                tvTitle.setBackgroundColor(Color.parseColor(theme
                        .getPopup_head_bgclr()));
            }
            if (theme.getPopup_head_txtclr() != null && !theme.getPopup_head_txtclr().equalsIgnoreCase("")) {
                tvTitle.setTextColor(Color.parseColor(theme
                        .getPopup_head_txtclr()));
            }
            // The cancel-button colours are used for the set button here.
            if (theme.getPopup_fullcncl_btn_bgclr() != null && !theme.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                setdate.setBackgroundColor(Color.parseColor(theme
                        .getPopup_fullcncl_btn_bgclr()));
            }
            if (theme.getPopup_fullcncl_btn_txtclr() != null && !theme.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                setdate.setTextColor(Color.parseColor(theme
                        .getPopup_fullcncl_btn_txtclr()));
            }
            // One input text colour is shared by the five number labels and the five caption
            // labels.
            if (theme.getPopup_inp_txtclr() != null && !theme.getPopup_inp_txtclr().equalsIgnoreCase("")) {
                textyear.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
                texthour.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
                textmonth.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
                textday.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
                textmin.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));

                tvYear.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
                tvHour.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
                tvMonth.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
                tvDAy.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
                tvMinute.setTextColor(Color.parseColor(theme
                        .getPopup_inp_txtclr()));
            }
            if (theme.getPopup_body_icon_colr() != null && !theme.getPopup_body_icon_colr().equalsIgnoreCase("")) {
                year_minus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));
                year_plus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));

                month_minus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));
                month_plus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));

                day_plus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));
                day_minus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));

                min_plus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));
                min_minus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));

                hour_plus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));
                hour_minus.setTextColor(Color.parseColor(theme
                        .getPopup_body_icon_colr()));

            }
            if (theme.getPopup_body_icon_bgcolr() != null && !theme.getPopup_body_icon_bgcolr().equalsIgnoreCase("")) {
                year_minus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));
                year_plus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));

                month_minus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));
                month_plus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));

                day_plus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));
                day_minus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));

                min_plus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));
                min_minus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));

                hour_plus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));
                hour_minus.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_icon_bgcolr()));
            }
            // The body background is applied to the five rows, not to the whole dialog.
            if (theme.getPopup_body_bgclr() != null && !theme.getPopup_body_bgclr().equalsIgnoreCase("")) {

                llBox1.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_bgclr()));
                llBox2.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_bgclr()));
                llBox3.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_bgclr()));
                llBox4.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_bgclr()));
                llBox5.setBackgroundColor(Color.parseColor(theme
                        .getPopup_body_bgclr()));

            }
        }
    }

    /**
     * Sends hour and minute to the time labels.
     */
    private void sendToDisplay() {
        // In 12-hour mode HOUR_OF_DAY 15 shows as 3, with no AM/PM marker; in 24-hour mode it
        // shows as 15.
        if (currentTimeFormate == HOUR_12) {
            texthour.setText(String.valueOf(this.c
                    .get(Calendar.HOUR)));
        } else {
            texthour.setText(String.valueOf(this.c
                    .get(Calendar.HOUR_OF_DAY)));
        }
        // Minutes are shown without zero padding, so 5 minutes reads "5". The minute-minus check
        // parses that label back as an integer, and this form suits it.
        textmin.setText(String.valueOf(this.c
                .get(Calendar.MINUTE)));
    }

    /**
     * Changes the day digit filter based on the number of days
     * in the current month.
     */
    private void changeFilter() {
        try {
            int currentDigit;
            // The day limit follows the month now held in `c`, for example 29 for February 2024
            // and 31 for March, and is recomputed whenever the month or year may have changed.
            currentDigit = this.c.getActualMaximum(Calendar.DAY_OF_MONTH);
            InputFilterMinMax filterMinMax = new InputFilterMinMax(1,
                    currentDigit);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = filterMinMax;
            textday.setFilters(filters);
        } catch (Exception e) {
            // If the filter cannot be installed, the day label is at least resynced from `c`.
            textday.setText("" + this.c.get(Calendar.DAY_OF_MONTH));
            PrintUtil.printStackTrace(e);

        }
    }

    /**
     * Limits the day field to the days of the month and the year field to four digits.
     */
    private void initFilterNumericDigit() {
        try {
            int currentDigit;
            // Same day limit as changeFilter, applied once when the dialog opens.
            currentDigit = this.c.getActualMaximum(Calendar.DAY_OF_MONTH);
            InputFilterMinMax filterMinMax = new InputFilterMinMax(1,
                    currentDigit);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = filterMinMax;
            textday.setFilters(filters);

            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(4);
            textyear.setFilters(FilterArray);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        }
    }

    /**
     * Notifies the date watcher of the current calendar.
     */
    private void sendToListener() {
        // Sends the live Calendar rather than a snapshot. Only the month, day and year buttons
        // call this, so hour and minute steps are not reported.
        if (mDateWatcher != null) {
            mDateWatcher.onDateChanged(this.c);
        }
    }

    /**
     * Swaps the end year and start year if start is greater than end.
     */
    private void swapStartEndYear() {
        // Keeps startYear not greater than endYear. For example, start 2050 and end 2000 become
        // start 2000 and end 2050.
        if (startYear > endYear) {
            int temp = startYear;
            startYear = endYear;
            endYear = temp;
        }
        // After the check, the working date jumps to endYear and the date labels are redrawn, so
        // changing either limit moves the shown year to the upper one.
        this.c.set(Calendar.YEAR, endYear);

        textmonth.setText(String.valueOf(this.c
                .get(Calendar.MONTH) + 1));
        textyear.setText(String.valueOf(this.c.get(Calendar.YEAR)));
        textday.setText(String.valueOf(this.c
                .get(Calendar.DAY_OF_MONTH)));
    }

    public int getStartYear() {
        return startYear;
    }

    /**
     * Accepts only 1901 to 2099, because both bounds are exclusive; 1900 and 2100 throw
     * NumberFormatException. It requires ShowSchedulechatDialog to have run, because
     * swapStartEndYear uses `c` and the labels.
     */
    public void setStartYear(int startYear) throws Exception {
        if (startYear < 2100 && startYear > 1900)
            this.startYear = startYear;
        else
            throw new NumberFormatException(
                    "StartYear should be in the range of 1900 to 2100");

        swapStartEndYear();
    }

    /**
     * Redraws only the three date labels from `c`; hour-plus calls it after a step that may cross
     * midnight.
     */
    public void reset() {
        textmonth.setText(String.valueOf(this.c
                .get(Calendar.MONTH) + 1));
        textyear.setText(String.valueOf(this.c.get(Calendar.YEAR)));
        textday.setText(String.valueOf(this.c
                .get(Calendar.DAY_OF_MONTH)));
    }

    public int getEndYear() {
        return endYear;
    }

    /**
     * Same exclusive 1900 to 2100 range and same dependence on ShowSchedulechatDialog as
     * setStartYear, followed by the same swap and jump to endYear.
     */
    public void setEndYear(int endYear) throws Exception {
        if (endYear < 2100 && endYear > 1900)
            this.endYear = endYear;
        else
            throw new NumberFormatException(
                    "endYear should be in the range of 1900 to 2100");

        swapStartEndYear();
    }

    /**
     * Replaces any earlier watcher, since only one is held.
     */
    public void setDateChangedListener(DateWatcher dateWatcher) {
        mDateWatcher = dateWatcher;
    }

    /**
     * After this, date changes are no longer reported.
     */
    public void removeDateChangedListener() {
        mDateWatcher = null;
    }

    /**
     * Each branch changes `c` first and then rewrites the labels from it. The minus branches first
     * parse the labels to compare them with the start moment, so those labels must hold plain
     * integers. A parse failure in a step branch is caught and logged, but the set-button branch
     * has no catch.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageplusMonth) {
            try {
                // Calendar clamps the day when the month is shorter. For example, Jan 31 2023 plus
                // one month gives Feb 28 2023, which is why the day label and filter are refreshed
                // too.
                this.c.add(Calendar.MONTH, 1);
                textmonth.setText(String.valueOf(this.c.get(Calendar.MONTH) + 1));
                textyear.setText(String.valueOf(this.c.get(Calendar.YEAR)));
                textday.setText(String.valueOf(this.c.get(Calendar.DAY_OF_MONTH)));
                changeFilter();
                sendToListener();
            } catch (Exception e) {
                Log.e("", e.toString());
            }

        } else if (view.getId() == R.id.imageminusMonth) {

            try {
                // Parsed from the labels rather than `c`, so the comparison uses exactly what the
                // user sees.
                currentyear = Integer.parseInt(textyear.getText().toString());
                currentmonth = Integer.parseInt(textmonth.getText().toString());
                // Never go back before the starting month.
                if (startYear != currentyear || startmonth != currentmonth) {
                    this.c.add(Calendar.MONTH, -1);
                    textmonth.setText(String.valueOf(this.c.get(Calendar.MONTH) + 1));
                    textyear.setText(String.valueOf(this.c.get(Calendar.YEAR)));
                    textday.setText(String.valueOf(this.c.get(Calendar.DAY_OF_MONTH)));
                }
                // The filter and the watcher are refreshed even when the step was refused at the
                // start month.
                changeFilter();
                sendToListener();
            } catch (Exception e) {
                Log.e("", e.toString());
            }


        } else if (view.getId() == R.id.imageplusDay) {
            try {
                // Stepping past the month end rolls the month and year, for example Dec 31 2024 to
                // Jan 1 2025, so all three date labels are redrawn.
                textday.requestFocus();
                this.c.add(Calendar.DAY_OF_MONTH, 1);
                textmonth.setText(String.valueOf(this.c.get(Calendar.MONTH) + 1));
                textyear.setText(String.valueOf(this.c.get(Calendar.YEAR)));
                textday.setText(String.valueOf(this.c.get(Calendar.DAY_OF_MONTH)));
                sendToListener();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (view.getId() == R.id.imageminusDay) {

            try {
                textday.requestFocus();
                // The step is refused only when year, month and day all equal the start date. For
                // example, opened on 2024-05-10, pressing minus at 10/5/2024 returns early without
                // notifying the watcher, while at 11/5/2024 it steps to the 10th.
                int n = 0;
                currentyear = Integer.parseInt(textyear.getText().toString());
                currentmonth = Integer.parseInt(textmonth.getText().toString());
                currentday = Integer.parseInt(textday.getText().toString());
                if ((startYear == currentyear) && (startmonth == currentmonth)) {
                    {
                        n = startday;
                        if (n == currentday) {
                            return;
                        }
                    }
                }
                // Going back from the 1st rolls to the previous month's last day, for example Mar
                // 1 2024 to Feb 29 2024.
                this.c.add(Calendar.DAY_OF_MONTH, -1);
                textmonth.setText(String.valueOf(this.c.get(Calendar.MONTH) + 1));
                textyear.setText(String.valueOf(this.c.get(Calendar.YEAR)));
                textday.setText(String.valueOf(this.c.get(Calendar.DAY_OF_MONTH)));
                sendToListener();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (view.getId() == R.id.imageplusYear) {
            try {
                textyear.requestFocus();
                // Wraps instead of passing endYear: with startYear 2024 and endYear 2100, plus at
                // 2100 jumps back to 2024. Adding a year to Feb 29 2024 gives Feb 28 2025, so the
                // day label and filter are refreshed.
                if (this.c.get(Calendar.YEAR) >= endYear)
                    this.c.set(Calendar.YEAR, startYear);
                else
                    this.c.add(Calendar.YEAR, 1);

                textmonth.setText(String.valueOf(this.c.get(Calendar.MONTH) + 1));
                textyear.setText(String.valueOf(this.c.get(Calendar.YEAR)));
                textday.setText(String.valueOf(this.c.get(Calendar.DAY_OF_MONTH)));
                changeFilter();
                sendToListener();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (view.getId() == R.id.imageminusYear) {
            try {
                textyear.requestFocus();
                // Only the year is held at startYear; the month and day kept in `c` are not
                // compared here.
                if (c.get(Calendar.YEAR) > startYear) {
                    this.c.add(Calendar.YEAR, -1);
                }

                textmonth.setText(String.valueOf(this.c.get(Calendar.MONTH) + 1));
                textyear.setText(String.valueOf(this.c.get(Calendar.YEAR)));
                textday.setText(String.valueOf(this.c.get(Calendar.DAY_OF_MONTH)));
                changeFilter();
                sendToListener();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (view.getId() == R.id.imageplusHour) {
            texthour.requestFocus();
            try {
                // Calendar.add rolls the date when the hour passes midnight in either mode, so
                // the date labels are redrawn along with the time labels.
                if (currentTimeFormate == HOUR_12) {
                    this.c.add(Calendar.HOUR, 1);
                } else {
                    this.c.add(Calendar.HOUR_OF_DAY, 1);
                }
                // sendToDisplay redraws the time labels, and reset redraws the date labels in case
                // the hour step changed the day.
                sendToDisplay();
                reset();
            } catch (Exception e) {
                Log.e("", e.toString());
            }

        } else if (view.getId() == R.id.imageminusHour) {

            texthour.requestFocus();
            try {
                // The step is refused only on the start day at the start hour. The hour label is
                // compared with starthour, which was read as HOUR_OF_DAY, matching the label in
                // 24-hour mode.
                int n = 0;
                currentyear = Integer.parseInt(textyear.getText().toString());
                currentmonth = Integer.parseInt(textmonth.getText().toString());
                currentday = Integer.parseInt(textday.getText().toString());
                currenthour = Integer.parseInt(texthour.getText().toString());
                if ((startYear == currentyear) && (startmonth == currentmonth) && (startday == currentday)) {
                    {
                        n = starthour;
                        if (n == currenthour) {
                            return;
                        }
                    }
                }
                // The step follows the display mode, and sendToDisplay then redraws only the hour
                // and minute labels.
                if (currentTimeFormate == HOUR_12) {
                    this.c.add(Calendar.HOUR, -1);
                } else {
                    this.c.add(Calendar.HOUR_OF_DAY, -1);
                }

                sendToDisplay();
            } catch (Exception e) {
                Log.e("", e.toString());
            }


        } else if (view.getId() == R.id.imageplusMin) {

            textmin.requestFocus();
            try {
                // Adding a minute at :59 rolls into the next hour, so the hour label is redrawn
                // along with the minute.
                c.add(Calendar.MINUTE, 1);
                sendToDisplay();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else if (view.getId() == R.id.imageminusMin) {
            textmin.requestFocus();
            try {
                // The step is refused only when every label from year to hour equals the start
                // moment and the minute equals startmin. For example, opened at 14:30, minus at
                // 14:30 on the start day does nothing, while at 14:31 it goes to 14:30.
                int n = 0;
                currentyear = Integer.parseInt(textyear.getText().toString());
                currentmonth = Integer.parseInt(textmonth.getText().toString());
                currentday = Integer.parseInt(textday.getText().toString());
                currenthour = Integer.parseInt(texthour.getText().toString());
                currentmin = Integer.parseInt(textmin.getText().toString());
                if ((startYear == currentyear) && (startmonth == currentmonth) && (startday == currentday) && (starthour == currenthour)) {
                    {
                        n = startmin;
                        if (n == currentmin) {
                            return;

                        }
                    }
                }
                // At :00 this rolls back into the previous hour, and both time labels are redrawn.
                c.add(Calendar.MINUTE, -1);
                sendToDisplay();
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }


        } else if (view.getId() == R.id.btndateset) {

            // The values come from the labels, so month is 1-based and hour follows the current
            // display mode; text that is not a whole number would throw here, since this branch
            // has no catch.
            currentyear = Integer.parseInt(textyear.getText().toString());
            currentmonth = Integer.parseInt(textmonth.getText().toString());
            currentday = Integer.parseInt(textday.getText().toString());
            currenthour = Integer.parseInt(texthour.getText().toString());
            currentmin = Integer.parseInt(textmin.getText().toString());
            // The result is delivered only to a context that implements TimeInterface; otherwise
            // the dialog closes without reporting anything.
            if (context instanceof TimeInterface) {
                ((TimeInterface) context).setDateTime(currentyear, currentmonth, currentday, currenthour, currentmin);
            }
            this.dismiss();
            this.dismiss();
        }
    }

    /**
     * Returns the short month name in the default locale for a 1-based month, for example 3 gives
     * "Mar" in English. It uses a fresh Calendar and does not read or change `c`.
     */
    public String setDate(int month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, hence the minus one.
        cal.set(Calendar.MONTH, month - 1);

        Date date = cal.getTime();

        // "MMM" is the abbreviated month pattern of SimpleDateFormat, following the device locale.
        SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.getDefault());

        return format.format(date);
    }

    /**
     * Receives the live working Calendar after each month, day or year step.
     */
    public interface DateWatcher {
        void onDateChanged(Calendar c);
    }

    public interface TimeInterface {
        /**
         * Gets the chosen values exactly as parsed from the labels when the set button is pressed,
         * with the month 1-based.
         */
        void setDateTime(int year, int month, int day, int hour, int min);
    }

}
