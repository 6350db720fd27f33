/*
 * Lets the user build and share a phone-call invitation card, either for the current moment or for
 * a date and time picked through a date dialog followed by a time dialog. The fields callTime,
 * dateTimeOfCallInISO and dateTimeOfCallLocal are shared state: onCreate, the "now" paths and the
 * picker chain onDateSet, onTimeSet, setDateTime all write them, and sendInvite reads them.
 * Pressing Now or Submit sets the image path and card text, then runs SaveInvitation. Its
 * onPostExecute renders the card view to a JPEG and calls sendInvite, which fills a SocialPlatform
 * and starts NgageSharing. When launched with the OutsideNgage extra, the activity reuses the
 * SocialPlatform passed in the intent and returns to SplashActivity after sending or on back.
 */
package yw.wemet.ngageapp.chats;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Class that is responsible to provide form filling interface for generating
 * messaging card specifically for Call
 */

public class PopupArrangeAudioCallConference extends NgageBaseFragmentActivity implements View.OnClickListener, SchedulechatDialog.TimeInterface, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private TextView ngageGreenLogoLeft;
    private TextView tvCallTypeOther;
    private EditText edtTopic;
    private EditText description;
    private TextView setTimeTxt;
    AppLanguageContainer language = null;
    private Button btnNow;
    private Button btnLater;
    private LinearLayout laterCallLayout;
    private LinearLayout linearTime;
    private LinearLayout layoutcall;
    /**
     * Static, so it keeps its value across instances; it is reassigned before each SaveInvitation
     * run and read again in onPostExecute and sendInvite as the JPEG target.
     */
    public static String Audio_invitation_path;
    /**
     * Scheduled call moment in epoch milliseconds, kept in step with the two string fields below.
     */
    Long callTime;
    /**
     * Starts true; btnLater sets it false, and the Submit branch resets it from the visibility of
     * laterCallLayout.
     */
    boolean isNow = true;
    String dateTimeOfCallInISO;
    /**
     * Display text in the pattern "dd MMM yyyy hh:mm a" in the default locale, so hour 14 and
     * minute 30 show as "02:30 PM".
     */
    String dateTimeOfCallLocal;
    private TextView tvParticipantsOther;
    EditText edtSearch1, edtTopic1;
    private RelativeLayout rl_invitation;
    private TextView tvContactImageother;
    Button imvBack1;
    private TextView imvSave1;

    private TextView calendertxt;

    /**
     * Date chosen in onDateSet, held so onTimeSet can join it with the chosen time; currentmonth
     * is zero-based, as Calendar.MONTH expects.
     */
    int currentyear, currentmonth, currentday, currenthour, currentmin;
    private boolean outsideNgage = false;
    /**
     * Comes from the intent only in the OutsideNgage case; otherwise sendInvite replaces it with a
     * new instance on each send.
     */
    private SocialPlatform socialPlat;
    /**
     * Read from default SharedPreferences under "NgageUserName"; it is an empty string when the
     * key is absent, and then the card text reads "Join  for ...".
     */
    private String ngageUserName = "";
    private String topicname;
    /**
     * Checked before the dialog listeners are reattached to picker fragments found by tag.
     */
    Bundle bundleSavedInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_conference_video_audio_layout);
        language = new AppLanguageContainer(this);

        imvBack1 = (Button) findViewById(R.id.imvBack);
        imvBack1.setTypeface(SvgFont.getTypeFace(this));
        imvBack1.setText("\ue603");
        calendertxt = (TextView) findViewById(R.id.calendertxt);
        imvSave1 = (TextView) findViewById(R.id.submitbtn);
        tvCallTypeOther = (TextView) findViewById(R.id.tvCallTypeOther);
        layoutcall = (LinearLayout) findViewById(R.id.layoutcall);
        layoutcall.setBackgroundColor(Color.parseColor("#3BB3C3"));
        tvContactImageother = (TextView) findViewById(R.id.tvContactImageother);
        tvContactImageother.setTypeface(SvgFont.getTypeFace(this));
        tvContactImageother.setText("\ue604");
        imvSave1.setOnClickListener(this);
        imvBack1.setOnClickListener(this);


        btnNow = (Button) findViewById(R.id.btnNow);
        btnLater = (Button) findViewById(R.id.btnLater);

        btnNow.setOnClickListener(this);
        btnLater.setOnClickListener(this);

        laterCallLayout = (LinearLayout) findViewById(R.id.laterCallLayout);


        linearTime = (LinearLayout) findViewById(R.id.linearTime);
        linearTime.setOnClickListener(this);

        ngageGreenLogoLeft = (TextView) findViewById(R.id.ngageGreenLogoLeft);
        ngageGreenLogoLeft.setText("Phone Chat");

        rl_invitation = (RelativeLayout) findViewById(R.id.rl_invitation);


        btnLater.setOnClickListener(this);
        // edtTopic and edtTopic1 are bound to the same view, R.id.edtCallTopic; the topic text is
        // read through edtTopic and theme colours are applied through edtTopic1.
        edtTopic = (EditText) findViewById(R.id.edtCallTopic);
        setTimeTxt = (TextView) findViewById(R.id.setTimeTxt);
        edtTopic1 = (EditText) findViewById(R.id.edtCallTopic);

        tvParticipantsOther = (TextView) findViewById(R.id.tvParticipantsOther);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ngageUserName = prefs.getString("NgageUserName", "");

        tvCallTypeOther.setText("Phone Chat Invitation");
        description = (EditText) findViewById(R.id.description);


        //GIVE DEFAULT DATA
        Calendar calendar = Calendar.getInstance();
        Date startDate = calendar.getTime();
        callTime = calendar.getTimeInMillis();
        dateTimeOfCallInISO = TimeUtil.convertToUtc(startDate);

        topicname = null;
        // At this point the field is usually still empty, so topicname becomes "Let's have a
        // Call"; btnNow later uses this value as it stands.
        if (edtTopic.getText().toString().length() == 0) {
            topicname = "Let's have a Call";
        } else if (edtTopic.getText().toString().length() > 0) {
            topicname = edtTopic.getText().toString();

        }


        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
        dateTimeOfCallLocal = dateFormat.format(startDate);
        // The SOCIAL parcelable is read only inside the OutsideNgage check, so outside that case
        // socialPlat stays null until sendInvite creates one.
        if (getIntent().hasExtra("OutsideNgage")) {
            outsideNgage = getIntent().getBooleanExtra("OutsideNgage", false);
            if (getIntent().hasExtra("SOCIAL")) {
                socialPlat = getIntent().getParcelableExtra("SOCIAL");
            }
        }

        // Theming is optional; with no theme object the colours from the layout stay as they are.
        if (NgageApplication.getInstance().getThemeClass() != null) {
            AppThemeClass atc = NgageApplication.getInstance().getThemeClass();
            initTheme(atc);
        }


    }

    /**
     * Applies each theme colour only when its string is non-null and non-empty; Color.parseColor
     * throws IllegalArgumentException for an unrecognised colour string.
     */
    private void initTheme(AppThemeClass atc) {


        if (atc.getApp_head_bk_btn_icon() != null && !atc.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
            imvBack1.setTextColor(Color.parseColor(atc.getApp_head_bk_btn_icon()));
        }

        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);

        if (atc.getApp_head_bgclr() != null && !atc.getApp_head_bgclr().equalsIgnoreCase("")) {
            headerLayout.setBackgroundColor(Color.parseColor(atc.getApp_head_bgclr()));
        }

        if (atc.getPopdet_inp_bgclr() != null && !atc.getPopdet_inp_bgclr().equalsIgnoreCase("")) {
            edtTopic1.setBackgroundColor(Color.parseColor(atc.getPopdet_inp_bgclr()));
            description.setBackgroundColor(Color.parseColor(atc.getPopdet_inp_bgclr()));
        }

        if (atc.getPopdet_inp_txtclr() != null && !atc.getPopdet_inp_txtclr().equalsIgnoreCase("")) {
            edtTopic1.setHintTextColor(Color.parseColor(atc.getPopdet_inp_txtclr()));
            description.setHintTextColor(Color.parseColor(atc.getPopdet_inp_txtclr()));
        }


        // One theme colour is shared by the Now, Later and Submit buttons and by both time labels.
        if (atc.getArtpg_cmntbtn_bgclr() != null && !atc.getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
            btnNow.setBackgroundColor(Color.parseColor(atc.getArtpg_cmntbtn_bgclr()));
            btnLater.setBackgroundColor(Color.parseColor(atc.getArtpg_cmntbtn_bgclr()));
            imvSave1.setBackgroundColor(Color.parseColor(atc.getArtpg_cmntbtn_bgclr()));
            setTimeTxt.setBackgroundColor(Color.parseColor(atc.getArtpg_cmntbtn_bgclr()));
            calendertxt.setBackgroundColor(Color.parseColor(atc.getArtpg_cmntbtn_bgclr()));

        }

        if (atc.getArtpg_cmntbtn_txtclr() != null && !atc.getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
            btnNow.setTextColor(Color.parseColor(atc.getArtpg_cmntbtn_txtclr()));
            btnLater.setTextColor(Color.parseColor(atc.getArtpg_cmntbtn_txtclr()));
            imvSave1.setTextColor(Color.parseColor(atc.getArtpg_cmntbtn_txtclr()));
            setTimeTxt.setTextColor(Color.parseColor(atc.getArtpg_cmntbtn_txtclr()));

        }
        // calendertxt takes its text colour from this key, not from the button text colour above.
        if (atc.getPopdet_head_left_icon() != null && !atc.getPopdet_head_left_icon().equalsIgnoreCase("")) {
            calendertxt.setTextColor(Color.parseColor(atc.getPopdet_head_left_icon()));
        }


        ScrollView _scrollViewLocationGuide = (ScrollView) findViewById(R.id.mainScrollView);
        if (atc.getApp_body_bgclr() != null && !atc.getApp_body_bgclr().equalsIgnoreCase("")) {
            _scrollViewLocationGuide.setBackgroundColor(Color.parseColor(atc.getApp_body_bgclr()));
        }


    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: back, submit, send now, schedule, or change the picked time.
        switch (v.getId()) {
            case R.id.imvBack:
                finish();
                break;
            case R.id.submitbtn:
                // Builds a unique file name from the sharing folder and the current millis; for
                // example, millis 12345 gives "<folder>/N_INVITATION12345.jpeg".
                Audio_invitation_path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/N_INVITATION" + System.currentTimeMillis() + ".jpeg";
                // An empty topic box falls back to the same default topic used in onCreate and
                // sendInvite.
                topicname = edtTopic.getText().toString().length() == 0 ? "Let's have a Call" : edtTopic.getText().toString();

                // For a Now call the time is refreshed here, so the card shows the moment of
                // sending rather than the moment onCreate ran.
                if (isNow) {
                    Calendar calendar = Calendar.getInstance();
                    Date startDate = calendar.getTime();

                    callTime = calendar.getTimeInMillis();
                    dateTimeOfCallInISO = TimeUtil.convertToUtc(startDate);

                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                    dateTimeOfCallLocal = dateFormat.format(startDate);
                    tvParticipantsOther.setText("Join " + ngageUserName + " for a Video Call to " + topicname + " on " + dateTimeOfCallLocal);

                } else {

                    // A scheduled call keeps the time set by setDateTime; if the picker chain
                    // never completed, that is still the time captured in onCreate.
                    tvParticipantsOther.setText("Join " + ngageUserName + " for a Video Call to " + topicname + " on " + dateTimeOfCallLocal);
                }
                // The visibility of laterCallLayout, not the earlier isNow value, decides the
                // final mode: visible keeps the picked time, hidden resets everything to now.
                if (laterCallLayout.getVisibility() == View.VISIBLE) {
                    isNow = false;
                    // The button id travels through the task so that sendInvite can choose which
                    // topic and description to attach.
                    new SaveInvitation().execute(Audio_invitation_path, rl_invitation, R.id.submitbtn);
                } else {

                    isNow = true;
                    Calendar calendar = Calendar.getInstance();
                    Date startDate = calendar.getTime();

                    callTime = calendar.getTimeInMillis();
                    dateTimeOfCallInISO = TimeUtil.convertToUtc(startDate);

                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                    dateTimeOfCallLocal = dateFormat.format(startDate);

                    new SaveInvitation().execute(Audio_invitation_path, rl_invitation, R.id.submitbtn);


                }


                break;
            case R.id.btnNow:
                // Hides the schedule section and sends at once; Submit is not needed for this
                // path.
                laterCallLayout.setVisibility(View.GONE);
                isNow = true;
                Date startDate = Calendar.getInstance().getTime();
                Calendar calendar = Calendar.getInstance();
                Date startDate1 = calendar.getTime();

                callTime = calendar.getTimeInMillis();
                dateTimeOfCallInISO = TimeUtil.convertToUtc(startDate1);

                DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                dateTimeOfCallLocal = dateFormat.format(startDate1);

                Audio_invitation_path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/N_INVITATION" + System.currentTimeMillis() + ".jpeg";

                // Uses topicname as last computed, either in onCreate or by an earlier Submit, and
                // does not reread the topic box.
                tvParticipantsOther.setText("Join " + ngageUserName + " for a Video Call to " + topicname + " on " + dateTimeOfCallLocal);
                new SaveInvitation().execute(Audio_invitation_path, rl_invitation, R.id.btnNow);
                break;

            case R.id.btnLater:
                // Marks the call as scheduled and shows the section where the picked time is
                // displayed.
                isNow = false;
                laterCallLayout.setVisibility(View.VISIBLE);

                calendertxt.setTypeface(SvgFont.getTypeFace(this));
                calendertxt.setText("\ue696");
                calendertxt.setVisibility(View.VISIBLE);

                Calendar ccalendar = Calendar.getInstance();
                int year = ccalendar.get(Calendar.YEAR);
                int month = ccalendar.get(Calendar.MONTH);
                int day = ccalendar.get(Calendar.DAY_OF_MONTH);
                // The date picker opens on today; the chosen date then flows to onDateSet.
                DatePickerDialog datePickerDialog =
                        DatePickerDialog.newInstance(PopupArrangeAudioCallConference.this, year, month, day, true, false);

                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), "datepicker");

                // Attaches this activity as the listener of any date picker fragment found under
                // the "datepicker" tag, so that fragment reports its result here.
                if (bundleSavedInstance != null) {
                    DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");
                    if (dpd != null) {
                        dpd.setOnDateSetListener(PopupArrangeAudioCallConference.this);
                    }
                }
                break;
            // Tapping the time row starts the same date-then-time chain again, so the user can
            // change a scheduled time.
            case R.id.linearTime:

                Calendar c = Calendar.getInstance();
                int myear = c.get(Calendar.YEAR);
                int mmonth = c.get(Calendar.MONTH);
                int mday = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog1 =
                        DatePickerDialog.newInstance(PopupArrangeAudioCallConference.this, myear, mmonth, mday, true, false);

                datePickerDialog1.setYearRange(1985, 2028);
                datePickerDialog1.setCloseOnSingleTapDay(true);
                datePickerDialog1.show(getSupportFragmentManager(), "datepicker");

                if (bundleSavedInstance != null) {
                    DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");
                    if (dpd != null) {
                        dpd.setOnDateSetListener(PopupArrangeAudioCallConference.this);
                    }
                }

                break;
        }
    }


    /**
     * Validates the topic, description and date before saving the invitation
     */
    private boolean validation() {

        if (edtTopic1.getText().toString().length() == 0) {
            UtilFunctions.getInstance().showAlert(this, "Please enter conference topic");
            return false;
        }
        if (description.getText().toString().length() == 0) {
            UtilFunctions.getInstance().showAlert(this, "Please enter Description ");

            return false;
        }

        if (btnLater.getText().toString().length() > 0) {
            if (btnLater.getText().toString().contains("Date")) {

                UtilFunctions.getInstance().showAlert(this, "Please select conference date time");
                return false;
            }
        }


        return true;
    }

    /**
     * After the normal back handling, an OutsideNgage launch also starts SplashActivity with
     * CLEAR_TOP, NEW_TASK and the "exit" extra.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (outsideNgage) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exit", true);
            startActivity(intent);
        }
    }

    /**
     * Starts from the current time and overrides the year, month, day, hour and minute, so seconds
     * and milliseconds come from now. For example, mm 2 (March, zero-based), hr24 14 and min 30
     * give a label ending in "02:30 PM".
     */
    @Override
    public void setDateTime(int yy, int mm, int dd, int hr24, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, yy);
        calendar.set(Calendar.MONTH, mm);
        calendar.set(Calendar.DAY_OF_MONTH, dd);
        calendar.set(Calendar.HOUR_OF_DAY, hr24);
        calendar.set(Calendar.MINUTE, min);

        Date eventDate = calendar.getTime();
        callTime = calendar.getTimeInMillis();
        // Both the UTC and local strings come from the same Date, so they stay consistent with
        // callTime.
        dateTimeOfCallInISO = TimeUtil.convertToUtc(eventDate);

        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

        dateTimeOfCallLocal = dateFormat.format(eventDate);
        setTimeTxt.setText(dateTimeOfCallLocal);
    }

    /**
     * No action is needed when the dialog is dismissed; the last set time stays in place.
     */
    @Override
    public void onDismissDateDialog() {

    }

    @Override
    public void onDismissTimeDialog() {

    }

    /**
     * Rejects a day earlier than today. c.set(year, month, day) keeps the current clock time, and
     * c is built after cc, so picking today gives c >= cc and passes, while yesterday fails, shows
     * a toast and leaves the dialog open.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, boolean fromyearpicker) {
        // Captured to seed the time picker with the current hour and minute.
        Calendar calendar = Calendar.getInstance();
        currentyear = year;
        currentmonth = monthOfYear;
        currentday = dayOfMonth;

        Calendar cc = Calendar.getInstance();
        cc.setTimeInMillis(System.currentTimeMillis());


        Calendar c = Calendar.getInstance();
        c.set(currentyear, currentmonth, currentday);


        if (cc.getTimeInMillis() > c.getTimeInMillis()) {
            Toast.makeText(this, "Can't Select Past Date", Toast.LENGTH_SHORT).show();
        } else {
            // The date dialog is closed only on a valid day; then the time picker opens.
            dialog.closeMe();

            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(PopupArrangeAudioCallConference.this, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false, false, false);
            timePickerDialog.show(getSupportFragmentManager(), "timepicker");
            // Attaches this activity as the listener of any time picker fragment found under the
            // "timepicker" tag.
            if (bundleSavedInstance != null) {
                TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag("timepicker");
                if (tpd != null) {
                    tpd.setOnTimeSetListener(PopupArrangeAudioCallConference.this);
                }
            }
        }
    }

    /**
     * Joins the stored date with the chosen hour and minute; the seconds come from now, so the
     * current minute passes, while an earlier minute on today's date shows a toast and keeps the
     * dialog open.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, RadialPickerLayout timePickerView, int hour, int minute, boolean ampm) {
        currenthour = hour;
        currentmin = minute;


        Calendar cc = Calendar.getInstance();
        cc.setTimeInMillis(System.currentTimeMillis());


        Calendar c = Calendar.getInstance();
        c.set(currentyear, currentmonth, currentday, currenthour, currentmin);

        if (cc.getTimeInMillis() > c.getTimeInMillis()) {
            Toast.makeText(this, "Can't Select Past Time", Toast.LENGTH_SHORT).show();
        } else {
            // Only a valid time closes the dialog and commits it through setDateTime.
            view.closeMe();
            setDateTime(currentyear, currentmonth, currentday, currenthour, currentmin);
        }

    }

    /**
     * Takes params in the order image path, layout, button id. The view is rendered in
     * onPostExecute on the UI thread; the background step only records the id.
     */
    private class SaveInvitation extends AsyncTask<Object, Integer, String> {


        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes values set in the
         * background step visible in the later UI-thread callback.
         */
        int id;

        @Override
        protected void onPreExecute() {
            // The loader appears before any work; for a Now call the time and card text are
            // refreshed again here so they match the send moment.
            UtilFunctions.showLoader(PopupArrangeAudioCallConference.this);
            if (isNow) {
                Calendar calendar = Calendar.getInstance();
                Date startDate = calendar.getTime();

                callTime = calendar.getTimeInMillis();
                dateTimeOfCallInISO = TimeUtil.convertToUtc(startDate);

                DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                dateTimeOfCallLocal = dateFormat.format(startDate);
                tvParticipantsOther.setText("Join " + ngageUserName + " for a Video Call to " + topicname + " on " + dateTimeOfCallLocal);

            }
        }

        @Override
        protected String doInBackground(Object... params) {
            RelativeLayout layoutToConvert = (RelativeLayout) params[1];
            String savePath = (String) params[0];
            // The id arrives as a boxed Integer in an Object array and is turned back into an int
            // through its string form.
            id = Integer.parseInt(String.valueOf(params[2]));
            return "All Done!";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            saveinvitation(Audio_invitation_path, rl_invitation);
            UtilFunctions.closeLoader();
            sendInvite(id);
        }
    }

    /**
     * Uses the call session id from UtilFunctions, or a random 10-character one when none exists,
     * then copies the shared time fields and image path into the SocialPlatform.
     */
    private void sendInvite(int id) {

        String session = UtilFunctions.getInstance().getCallSessionId();

        if (session == null) {
            session = String.valueOf(UtilFunctions.randomString(10));
        }
        // In the OutsideNgage case the instance passed in the intent is kept, and setActivity is
        // not called on it.
        if (!outsideNgage) {
            socialPlat = new SocialPlatform();
            socialPlat.setActivity(this);
        }
        socialPlat.setContext(this);
        socialPlat.setType("Audio_Call");
        socialPlat.setCallTime(callTime);
        socialPlat.setDateTimeOfCallLocal(dateTimeOfCallLocal);
        socialPlat.setDateTimeOfCallInISO(dateTimeOfCallInISO);
        socialPlat.setImgPath(Audio_invitation_path);
        socialPlat.setSession(session);

        // btnNow always sends the default topic with an empty description. Submit uses the typed
        // text only while the schedule section is visible, and each field falls back on its own;
        // for example, topic "Budget" with an empty description sends "Budget" and "".
        switch (id) {
            case R.id.btnNow:
                socialPlat.setTopicName("Let's have a Call");
                socialPlat.setDescription("");
                break;
            case R.id.submitbtn:
                //ADDING TOPIC AND DETAILS
                String topic = "Let's have a Call";
                String details = "";
                if (laterCallLayout.getVisibility() == View.VISIBLE) {
                    if (edtTopic.getText().toString().length() != 0) {
                        topic = edtTopic.getText().toString();
                    }
                    if (description.getText().toString().length() != 0) {
                        details = description.getText().toString();
                    }
                    socialPlat.setTopicName(topic);
                    socialPlat.setDescription(details);
                } else {
                    socialPlat.setTopicName("Let's have a Call");
                    socialPlat.setDescription("");
                }
                break;
            default:
                break;
        }


        // Runs on the thread-pool executor, so sharing does not wait behind other AsyncTasks on
        // the default serial executor.
        new NgageSharingHelper.NgageSharing(socialPlat).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // An OutsideNgage send closes this screen and returns to SplashActivity with the "exit"
        // extra, as onBackPressed does.
        if (outsideNgage) {
            finish();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exit", true);
            startActivity(intent);
        }

    }

    /**
     * Draws rl_invitation into a bitmap and writes it to savePath.
     */
    private void saveinvitation(String savePath, RelativeLayout layoutToConvert) {
        UtilFunctions.getInstance().saveBitmap(savePath, UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(rl_invitation));
    }

}
