/*
 * Shows a dialog in which the user types a title and description, picks a category, a date and a
 * time, and then saves them as a calendar appointment linked to the file passed in when the
 * fragment was created. When the dialog is built, the selected date and time start at the current
 * moment. The nested date and time picker fragments write the user's choice into static fields and
 * static TextViews, which the outer dialog reads when Add is pressed. The shared static eventData
 * holds the chosen category. Its value comes from the spinner on save, or from the separate list
 * dialog's item clicks.
 */
package yw.nkoza.ui.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.ui.fragment.OCFileListFragment;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.nkoza.utils.Validator;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The dialog and its own view clicks are both handled here. The positive button is routed to
 * onClick(DialogInterface, int) from the show listener, and the icon and text views call
 * onClick(View).
 */
public class ReminderFragment extends DialogFragment implements
        DialogInterface.OnClickListener, View.OnClickListener {

    private EditText titletxt, descptntxt;
    /**
     * These are static so that the static nested picker and list fragments can update the labels
     * of the current dialog. They point at the views of the most recently built dialog.
     */
    private static TextView datetxt, timetxt, remtxt;
    /**
     * The month is zero-based, as in Calendar.MONTH and DatePicker, and the hour is 0–23. The
     * current moment sets them in initializeVariable, and the picker callbacks overwrite them.
     */
    private static int selctdyear, selctdday, selctdmonth, selctdhr, selctdmin;
    long _eventId;
    /**
     * This is the category text shared across fragments. The Add handler sets it from the spinner,
     * and the list dialog sets it from item clicks.
     */
    public static String eventData;
    /**
     * The category list. Index 0 is the "Select One" placeholder, which the Add handler rejects.
     */
    private static ArrayList<String> myStringArray;
    /**
     * The file read from the "FILE" argument in onCreateDialog. It is passed along with the
     * appointment when it is saved.
     */
    OCFile mFile;
    AppCompatSpinner spinner;
    List<EditText> mFields = new ArrayList<>();
    Validator mValidator = new Validator(getActivity());
    /**
     * Replaced in initializeVariable by a form that holds the title and description validators.
     */
    Form mForm = new Form();

    public ReminderFragment() {

    }

    /**
     * Stores the file under the "FILE" key so that onCreateDialog can read it back through
     * getArguments().
     */
    public static ReminderFragment newInstance(
            OCFile mFile) {
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        args.putParcelable("FILE", mFile);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the positive button does anything here. It is reached through the custom click listener
     * installed in onShow, so the dialog stays open unless this method dismisses it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // if Add (positive) button is clicked
        if (which == Dialog.BUTTON_POSITIVE) {
            Calendar beginTime = Calendar.getInstance();
            // Calendar.set leaves seconds and milliseconds at their current values, so only the
            // picked year, month, day, hour and minute come from the user.
            beginTime.set(selctdyear, selctdmonth, selctdday, selctdhr,
                    selctdmin);
            // The picked moment in epoch milliseconds. It is passed below as both the start and
            // the end time.
            long endtime = beginTime.getTimeInMillis();

            // The spinner's selection overwrites whatever the list dialog may have stored in
            // eventData.
            eventData = spinner.getSelectedItem().toString();
            // Both text fields must be non-empty and the category must not be the placeholder.
            // Otherwise a toast is shown and the dialog stays open for correction.
            if(mForm.validate() && !eventData.equalsIgnoreCase("Select One")){
                // The category is passed as the second text argument, along with a fixed 1 and two
                // flags.
                UtilFunctions.pushAppointmentsToCalender(
                        getActivity(), titletxt.getText().toString(),
                        eventData, descptntxt.getText().toString(), 1, endtime, endtime, true, false,mFile);
                // Dismissed only after a successful push, because the positive button's automatic
                // dismissal was replaced in onShow.
                dialog.dismiss();
            }else{
                Toast.makeText(getActivity(),"Please Fill all the Fields !!! ",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Inserts an event that runs one hour from startMillis into the calendar with id 1, in the
     * device's current time zone. It can add a 30-minute alert reminder and then asks for an
     * expedited manual sync of the first Google account, if there is one. Any exception, including
     * one from a failed insert, is caught and logged.
     */
    public void addEvent(Context context, String title, String description, long startMillis, long endMillis, boolean enableReminder) {
        Calendar beginTime = Calendar.getInstance();
        try {
            int calID = 1;
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(Events.DTSTART, startMillis);
            // 3600000 ms is one hour, so an event starting at 10:00 ends at 11:00.
            values.put(Events.DTEND, startMillis + (3600000));
            values.put(Events.TITLE, title);
            values.put(Events.CALENDAR_ID, calID);
            values.put(Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
            System.out.println(Calendar.getInstance().getTimeZone().getID());
            values.put(Events.ACCESS_LEVEL, Events.ACCESS_PUBLIC);
            values.put(Events.DESCRIPTION, description);
            Uri uri = cr.insert(Events.CONTENT_URI, values);
            // The provider's returned Uri ends in the new event's numeric id. If the insert
            // returns null, this line throws, and the catch below logs it.
            _eventId = Long.parseLong(uri.getLastPathSegment());

            if (enableReminder) {
                ContentValues reminders = new ContentValues();
                reminders.put(CalendarContract.Reminders.EVENT_ID, _eventId);
                // With METHOD_ALERT, a value of 30 alerts the user half an hour before DTSTART.
                reminders.put(CalendarContract.Reminders.MINUTES, 30); // Add reminder 30 minutes earlier
                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri uri2 = context.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminders);
            }

            // The expedited and manual flags ask the sync framework to run this sync right away
            // rather than wait for its schedule.
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

            AccountManager mAccountManager = AccountManager.get(getActivity());
            //get Google account
            Account[] accounts = mAccountManager.getAccountsByType("com.google");
            // Devices with no Google account skip the sync, and the event stays local.
            if (accounts.length > 0) {
                //sync
                ContentResolver.requestSync(accounts[0], CalendarContract.AUTHORITY, extras);
            }
        } catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Same insert as the overload above, but it also sets a status and HAS_ALARM, adds no reminder
     * row, and ignores location, alarms and sync. It always requests a sync when a Google account
     * exists.
     */
    public void addEvent(Context context, String title, String description, String location, int status, long startMillis, long endMillis, boolean alarms, boolean sync) {
        Calendar cal = Calendar.getInstance();
        try {
            int calID = 1;
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(Events.DTSTART, startMillis);
            values.put(Events.DTEND, startMillis + (3600000));
            values.put(Events.STATUS, status);
            // This marks the event as having an alarm, although this overload inserts no reminder
            // row of its own.
            values.put(Events.HAS_ALARM, 1);
            values.put(Events.TITLE, title);
            values.put(Events.DESCRIPTION, description);
            values.put(Events.CALENDAR_ID, calID);
            values.put(Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
            System.out.println(Calendar.getInstance().getTimeZone().getID());
            values.put(Events.ACCESS_LEVEL, Events.ACCESS_PUBLIC);
            Uri uri = cr.insert(Events.CONTENT_URI, values);
            _eventId = Long.parseLong(uri.getLastPathSegment());
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

            AccountManager mAccountManager = AccountManager.get(getActivity());
            //get Google account
            Account[] accounts = mAccountManager.getAccountsByType("com.google");
            if (accounts.length > 0) {
                //sync
                ContentResolver.requestSync(accounts[0], CalendarContract.AUTHORITY, extras);
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.remaindrbg, null);
        // Binding the views first seeds the static date and time fields and the form, which the
        // spinner and button setup below rely on.
        initializeVariable(view);
        // The same ten entries that EventFragment builds, so a position means the same category in
        // both places.
        myStringArray = new ArrayList<String>(Arrays.asList("Select One", "Medical Checkup", //storing string resources into Array
                "Insurance Renewal", "Dinner", "BreakFast", "Anniversary",
                "Make a call", "Send an sms", "Pick Up", "Buy a gift"));
        spinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                myStringArray));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view).setPositiveButton(R.string.placeholder_calender_add, this)
                .setNegativeButton(R.string.common_cancel, this).setTitle(R.string.placeholder_reminder_title);
        android.app.Dialog dlg = builder.create();
        // The listener is swapped once the dialog is shown, because only then does getButton
        // return the real button. The replacement routes clicks to onClick without the
        // AlertDialog's automatic dismissal, so validation failures keep the dialog open. The
        // negative button keeps its default behavior, which dismisses the dialog.
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface d) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReminderFragment.this.onClick(d, Dialog.BUTTON_POSITIVE);
                    }
                });
            }
        });
        // Opens the soft keyboard when the dialog appears, so the user can type the title straight
        // away.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Read on every dialog creation, so mFile is set before the positive button can be
        // pressed.
        mFile = getArguments().getParcelable("FILE");
        return dlg;
    }

    /**
     * Finds the dialog's views, shows the current date and time as the default choice, stores them
     * in the static selection fields, registers this fragment as the click handler and builds the
     * validation form.
     */
    private void initializeVariable(View view) {
        titletxt = view.findViewById(R.id.titletxt);
        descptntxt = view.findViewById(R.id.descptntxt);
        ImageView imageViewDt = view.findViewById(R.id.imageViewDt);
        ImageView imageViewTime = view.findViewById(R.id.imageViewTime);
        ImageView imageViewRem = view.findViewById(R.id.imageViewRem);
        datetxt = view.findViewById(R.id.datetxt);
        timetxt = view.findViewById(R.id.timetxt);
        remtxt = view.findViewById(R.id.remTypext);
        spinner = view.findViewById(R.id.remType);
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvAddCalender = view.findViewById(R.id.addCalender);

        Calendar c = Calendar.getInstance();
        // %1$02d pads to two digits. For example, day 5 in month index 2 shows as "05-03-"
        // followed by the year, because MONTH is zero-based and needs the +1 only for display.
        String strDate = String.format("%1$02d", c.get(Calendar.DAY_OF_MONTH))
                + "-"
                + String.format("%1$02d", c.get(Calendar.MONTH) + 1)
                + "-"
                + c.get(Calendar.YEAR);
        datetxt.setText(strDate);
        String strTime = String.format("%1$02d", c.get(Calendar.HOUR_OF_DAY)) + ":"
                + String.format("%1$02d", c.get(Calendar.MINUTE));
        timetxt.setText(strTime);
        // These values must match the labels above, so that pressing Add without using a picker
        // saves the moment that is shown.
        selctdyear = c.get(Calendar.YEAR);
        selctdday = c.get(Calendar.DAY_OF_MONTH);
        selctdmonth = c.get(Calendar.MONTH);
        selctdhr = c.get(Calendar.HOUR_OF_DAY);
        selctdmin = c.get(Calendar.MINUTE);


        imageViewDt.setOnClickListener(this);
        imageViewTime.setOnClickListener(this);
        imageViewRem.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAddCalender.setOnClickListener(this);

        NotEmptyValidator nev = new NotEmptyValidator(getActivity());
        Validate validateText = new Validate(titletxt);
        validateText.addValidator(new NotEmptyValidator(getActivity()));
        Validate desc = new Validate(descptntxt);
        desc.addValidator(new NotEmptyValidator(getActivity()));

        // A fresh Form for each built view. Its validators check only the views bound just above.
        mForm = new Form();
        mForm.addValidates(validateText);
        mForm.addValidates(desc);
    }

    /**
     * Cancel adds a file list fragment to the activity's left container. The date and time icons
     * open their picker dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // action for "Cancel Button"
            case R.id.cancel:
                // The file list is added with the tag "LIST_OF_FILES" on top of whatever that
                // container already holds. The reminder dialog itself is not dismissed here.
                OCFileListFragment progressFragment = new OCFileListFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(R.id.left_fragment_container, progressFragment, "LIST_OF_FILES");
                fragmentTransaction.commit();
                break;
            // action for "date picker".
            case R.id.imageViewDt:
                // The picker writes its result into the outer class's static fields and the date
                // label through onDateSet.
                DialogFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(getActivity()
                        .getSupportFragmentManager(), "datePicker");
                break;

            // action for "Time Picker".
            case R.id.imageViewTime:
                // The picker writes its result into the outer class's static fields and the time
                // label through onTimeSet.
                DialogFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.show(getActivity()
                        .getSupportFragmentManager(), "timePicker");
                break;

        }
    }

    /**
     * A date picker that opens on today and writes the chosen date into ReminderFragment's static
     * selection and date label.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // setMinDate below uses the current moment, so earlier days cannot be picked but today
            // can.
            final Calendar c = Calendar.getInstance();
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    this, year, month, day);
            // Setting Minimum Date
            datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
            return datePickerDialog;
        }

        /**
         * The month arrives zero-based and is stored that way, so it matches Calendar.set in the
         * Add handler.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            selctdyear = year;
            selctdmonth = month;
            selctdday = day;
            datetxt.setText(String.valueOf(day + "-" + (month + 1) + "-" + year));
            // The label is set to the zero-padded day-month-year form that initializeVariable also
            // uses.
            String str = String.format("%1$02d", day) + "-"
                    + String.format("%1$02d", month + 1) + "-" + year;
            datetxt.setText(str);
            Log.e("Values", "year" + year + "Month" + month + "Day" + day);
        }
    }

    /**
     * A time picker that opens at the current time, uses 12- or 24-hour mode according to the
     * device setting, and writes the choice into the static hour, minute and time label.
     */
    public static class TimePickerFragment extends DialogFragment implements
            TimePickerDialog.OnTimeSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            c.getTimeInMillis();
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * hourOfDay is always 0–23, whatever the picker's display mode, which matches the
         * HOUR_OF_DAY field used by Calendar.set.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Do something with the time chosen by the user

            selctdhr = hourOfDay;
            selctdmin = minute;
            timetxt.setText(String.format("%1$02d", hourOfDay) + ":"
                    + String.format("%1$02d", minute));
            Log.e("Values", "Hour" + hourOfDay + "Min" + minute);
        }
    }

    /**
     * A plain dialog that lists the categories as single-choice rows. It records the clicked
     * category in eventData and copies it into the outer fragment's remtxt label when OK is
     * pressed.
     */
    public static class EventFragment extends DialogFragment implements
            View.OnClickListener {

        private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Loading category for user selection
                eventData = myStringArray.get(position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        };

        /**
         * This is the listener attached to the list. Each click overwrites eventData, so the last
         * row clicked before OK wins.
         */
        private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Loading category for user selection
                eventData = myStringArray.get(position);
            }

        };

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.eventlist);
            ListView lv1 = (ListView) dialog.findViewById(R.id.listView);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.cancel);
            TextView tvOk = (TextView) dialog.findViewById(R.id.ok);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // remtxt must already be bound by a ReminderFragment view. If no row was clicked, OK
            // shows whatever eventData held before.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remtxt.setText(eventData);
                    dialog.dismiss();
                }
            });
            // Replaces the shared static list, so positions from this dialog index the same list
            // that the click handler reads.
            myStringArray = new ArrayList<String>(Arrays.asList("Select One",
                    "Medical Checkup", "Insurance Renewal", "Dinner",
                    "BreakFast", "Anniversary", "Make a call", "Send an sms",
                    "Pick Up", "Buy a gift"));// storing string resources into Array
            // The single-choice row layout shows a radio button per entry. The selection shown is
            // managed by the ListView itself.
            lv1.setAdapter(new ArrayAdapter<String>(getActivity(),
                    android.R.layout.select_dialog_singlechoice, myStringArray));
            lv1.setOnItemClickListener(mMessageClickedHandler);
            return dialog;
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * A list adapter over the given strings. getCount reports the list size, and each row is
         * inflated fresh from the simple one-line layout.
         */
        private class EventAdpater extends BaseAdapter {
            private Context context;
            private ArrayList<String> listdata;

            public EventAdpater(Context context, ArrayList<String> listdata) {
                this.context = context;
                this.listdata = listdata;
            }

            @Override
            public int getCount() {
                return listdata.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent,
                        false);
                return convertView;
            }
        }
    }
}
