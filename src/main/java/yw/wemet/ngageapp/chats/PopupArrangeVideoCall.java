/*
 * Screen for arranging a video call, either immediately or at a future date and time picked
 * through a date dialog followed by a time dialog. Clicks are routed through onClick. The "later"
 * route goes onDateSet, then onTimeSet, then setDateTime, which records callTime, a UTC string and
 * a local display string. Submit or "now" starts SaveInvitation. Its onPostExecute renders the
 * invitation layout to a JPEG and calls sendInvite, which fills a SocialPlatform and starts the
 * sharing task. When opened with the OutsideNgage extra, sending or going back finishes this
 * screen and relaunches SplashActivity with an exit flag.
 */
package yw.wemet.ngageapp.chats;

import android.content.Intent;
import android.graphics.Bitmap;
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
 * Receives its own click events and the picker callbacks, so every dialog opened here reports back
 * to this instance.
 */
public class PopupArrangeVideoCall extends NgageBaseFragmentActivity implements View.OnClickListener, SchedulechatDialog.TimeInterface,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private TextView ngageGreenLogoLeft;
    private Button btnNow, btnLater;
    private TextView calendertxt;
    private TextView setTimeTxt;
    private LinearLayout laterCallLayout;
    AppLanguageContainer language = null;
    TextView tvConferenceDateTime;
    private TextView tvContactImageother, tvCallTypeOther;
    /**
     * Static, so it is shared across instances. Each submit or "now" click sets it to a new
     * timestamped JPEG name in the sharing folder, and SaveInvitation later reads it both to write
     * the image and to pass the path on.
     */
    public static String Video_invitation_path;
    Bundle bundleSavedInstance;
    /**
     * Picker selection carried from onDateSet to onTimeSet; month is zero-based as in Calendar, so
     * 0 means January.
     */
    int currentday, currentmonth, currentyear, currenthour, currentmin;
    /**
     * Epoch milliseconds of the call, refreshed on each "now" action and set from the pickers on
     * the later route.
     */
    Long callTime;
    TextView imvSave, tvSelectedParticipants;
    Button imvBack;
    private String topicname;
    private EditText edtTopic, description;
    private TextView tvParticipantsOther;
    private LinearLayout video_invitation, idlinearConferenceOther;
    /**
     * Starts true; btnNow sets it true and btnLater sets it false, and onPreExecute re-stamps the
     * time only while it is true.
     */
    boolean isNow = true;

    /**
     * Set from the launching intent; it decides whether sendInvite reuses the intent's
     * SocialPlatform and whether leaving relaunches SplashActivity.
     */
    private boolean outsideNgage = false;

    EditText edtSearch;

    private SocialPlatform socialPlat;

    private String ngageUserName = "";

    private RelativeLayout rl_invitation;

    private LinearLayout linearTime;

    private ScrollView mainScrollView;

    /**
     * The local string stays null until a "now" action or setDateTime runs, which the later-route
     * submit check relies on; the ISO string is already seeded in onCreate.
     */
    String dateTimeOfCallLocal, dateTimeOfCallInISO;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and the findViewById calls that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_conference_video_audio_layout);
        imvBack = (Button) findViewById(R.id.imvBack);
        imvBack.setTypeface(SvgFont.getTypeFace(this));
        imvBack.setText("\ue603");
        language = new AppLanguageContainer(this);
        btnNow = (Button) findViewById(R.id.btnNow);
        btnLater = (Button) findViewById(R.id.btnLater);
        btnNow.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        imvSave = (TextView) findViewById(R.id.submitbtn);

        ngageGreenLogoLeft = (TextView) findViewById(R.id.ngageGreenLogoLeft);

        tvConferenceDateTime = (TextView) findViewById(R.id.btnLater);
        tvConferenceDateTime.setOnClickListener(this);
        laterCallLayout = (LinearLayout) findViewById(R.id.laterCallLayout);
        setTimeTxt = (TextView) findViewById(R.id.setTimeTxt);
        imvSave = (TextView) findViewById(R.id.submitbtn);
        imvSave.setOnClickListener(this);
        imvBack.setOnClickListener(this);
        tvParticipantsOther = (TextView) findViewById(R.id.tvParticipantsOther);
        edtTopic = (EditText) findViewById(R.id.edtCallTopic);
        description = (EditText) findViewById(R.id.description);
        rl_invitation = (RelativeLayout) findViewById(R.id.rl_invitation);
        tvContactImageother = (TextView) findViewById(R.id.tvContactImageother);
        tvCallTypeOther = (TextView) findViewById(R.id.tvCallTypeOther);
        tvContactImageother.setTypeface(SvgFont.getTypeFace(this));
        tvContactImageother.setText("\ue6d3");

        idlinearConferenceOther = (LinearLayout) findViewById(R.id.idlinearConferenceOther);
        linearTime = (LinearLayout) findViewById(R.id.linearTime);
        linearTime.setOnClickListener(this);
        mainScrollView = (ScrollView) findViewById(R.id.mainScrollView);
        calendertxt = (TextView) findViewById(R.id.calendertxt);

        // The theme is optional; without it the layout's own colours stay.
        if (NgageApplication.getInstance().getThemeClass() != null)
            initTheme(NgageApplication.getInstance().getThemeClass());

        ngageUserName = PreferenceManager.getDefaultSharedPreferences(PopupArrangeVideoCall.this).getString("NgageUserName", "");

        // Seeds callTime and the UTC string with the current moment so a call has a time before
        // any button is pressed.
        Calendar calendar = Calendar.getInstance();
        Date dt = calendar.getTime();
        callTime = calendar.getTimeInMillis();
        dateTimeOfCallInISO = TimeUtil.convertToUtc(dt);


        // The header text later built from topicname uses this value read at creation; the topic
        // actually posted is read from the field again in sendInvite.
        topicname = null;
        if (edtTopic.getText().toString().length() == 0) {
            topicname = "Let's have a Call";
        } else {
            topicname = edtTopic.getText().toString();
        }
        if (description.getText().toString().length() != 0) {
            description.getText().toString();
        }

        // A SocialPlatform passed in under SOCIAL is kept and filled in by sendInvite instead of a
        // new one being created.
        if (getIntent().hasExtra("OutsideNgage")) {
            outsideNgage = getIntent().getBooleanExtra("OutsideNgage", false);
            if (getIntent().hasExtra("SOCIAL"))
                socialPlat = getIntent().getParcelableExtra("SOCIAL");
        }
    }

    /**
     * Each colour is applied only when its theme value is non-null and non-empty, e.g. a value
     * like "#FF0000". Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse, so a malformed value stops onCreate.
     */
    private void initTheme(AppThemeClass themeClass) {
        if (themeClass.getApp_head_bk_btn_icon() != null && !themeClass.getApp_head_bk_btn_icon().equalsIgnoreCase(""))
            ngageGreenLogoLeft.setTextColor(Color.parseColor(themeClass.getApp_head_bk_btn_icon()));
        if (themeClass.getArtpg_cmntbtn_bgclr() != null && !themeClass.getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
            btnNow.setBackgroundColor(Color.parseColor(themeClass.getArtpg_cmntbtn_bgclr()));
            btnLater.setBackgroundColor(Color.parseColor(themeClass.getArtpg_cmntbtn_bgclr()));
            imvSave.setBackgroundColor(Color.parseColor(themeClass.getArtpg_cmntbtn_bgclr()));
            setTimeTxt.setBackgroundColor(Color.parseColor(themeClass.getArtpg_cmntbtn_bgclr()));
            calendertxt.setBackgroundColor(Color.parseColor(themeClass.getArtpg_cmntbtn_bgclr()));
        }

        if (themeClass.getPopdet_head_left_icon() != null && !themeClass.getPopdet_head_left_icon().equalsIgnoreCase(""))
            calendertxt.setTextColor(Color.parseColor(themeClass.getPopdet_head_left_icon()));

        if (themeClass.getArtpg_cmntbtn_txtclr() != null && !themeClass.getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
            btnNow.setTextColor(Color.parseColor(themeClass.getArtpg_cmntbtn_txtclr()));
            btnLater.setTextColor(Color.parseColor(themeClass.getArtpg_cmntbtn_txtclr()));
            imvSave.setTextColor(Color.parseColor(themeClass.getArtpg_cmntbtn_txtclr()));
            setTimeTxt.setTextColor(Color.parseColor(themeClass.getArtpg_cmntbtn_txtclr()));
        }

        if (themeClass.getOptpg_abt_div_lineclor() != null && !themeClass.getOptpg_abt_div_lineclor().equalsIgnoreCase(""))
            findViewById(R.id.view10).setBackgroundColor(Color.parseColor(themeClass.getOptpg_abt_div_lineclor()));

        if (themeClass.getApp_head_bk_btn_icon() != null && !themeClass.getApp_head_bk_btn_icon().equalsIgnoreCase(""))
            imvBack.setTextColor(Color.parseColor(themeClass.getApp_head_bk_btn_icon()));

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        if (themeClass.getApp_head_bgclr() != null && !themeClass.getApp_head_bgclr().equalsIgnoreCase(""))
            relativeLayout.setBackgroundColor(Color.parseColor(themeClass.getApp_head_bgclr()));

        if (themeClass.getPopdet_inp_bgclr() != null && !themeClass.getPopdet_inp_bgclr().equalsIgnoreCase("")) {
            edtTopic.setBackgroundColor(Color.parseColor(themeClass.getPopdet_inp_bgclr()));
            description.setBackgroundColor(Color.parseColor(themeClass.getPopdet_inp_bgclr()));
        }
        if (themeClass.getPopdet_inp_txtclr() != null && !themeClass.getPopdet_inp_txtclr().equalsIgnoreCase("")) {
            edtTopic.setHintTextColor(Color.parseColor(themeClass.getPopdet_inp_txtclr()));
            description.setHintTextColor(Color.parseColor(themeClass.getPopdet_inp_txtclr()));
        }

        ScrollView scrollView = (ScrollView) findViewById(R.id.mainScrollView);
        if (themeClass.getApp_body_bgclr() != null && !themeClass.getApp_body_bgclr().equalsIgnoreCase(""))
            scrollView.setBackgroundColor(Color.parseColor(themeClass.getApp_body_bgclr()));
    }

    /**
     * Dispatches by view id. Submit and "now" both end in SaveInvitation, while "later" and the
     * time row open the date picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imvBack:
                finish();
                break;
            case R.id.submitbtn: {
                // A new file name each time, "N_INVITATION" followed by the current milliseconds,
                // so repeated sends do not overwrite one image.
                Video_invitation_path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/N_INVITATION" + System.currentTimeMillis() + ".jpeg";
                String dateTimeOfcall;
                // On the "now" route the time is re-stamped. Otherwise the time part is left
                // empty, because the local string set by setDateTime already contains the time in
                // "dd MMM yyyy hh:mm a" form.
                if (isNow) {
                    final Calendar calendar = Calendar.getInstance();
                    Date dt = calendar.getTime();
                    callTime = calendar.getTimeInMillis();
                    dateTimeOfCallInISO = TimeUtil.convertToUtc(dt);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                    dateTimeOfCallLocal = simpleDateFormat.format(dt);

                    SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    dateTimeOfcall = simpleDateFormatTime.format(dt);
                    tvParticipantsOther.setText(topicname + " on \n\n" + dateTimeOfCallLocal + "\n\n" + dateTimeOfcall);
                } else {
                    dateTimeOfcall = "";
                }
                tvParticipantsOther.setText(topicname + " on \n\n" + dateTimeOfCallLocal + "\n\n" + dateTimeOfcall);
                // The time row being visible selects the scheduled route. With no local string
                // recorded, an alert is shown and break leaves the switch without sending
                // anything.
                if (linearTime.getVisibility() == View.VISIBLE) {
                    if (dateTimeOfCallLocal == null) {
                        UtilFunctions.getInstance().showAlert(PopupArrangeVideoCall.this, "Please select conference date time");
                        break;
                    }
                    isNow = false;
                    // The clicked view id travels as the third parameter so sendInvite can choose
                    // which topic and description to post.
                    new SaveInvitation().execute(Video_invitation_path, rl_invitation, R.id.submitbtn);
                } else {
                    // Scheduled row hidden: the call is treated as immediate, and the local string
                    // gets date and time together in one format.
                    isNow = true;
                    final Calendar calendar = Calendar.getInstance();
                    Date dt = calendar.getTime();
                    callTime = calendar.getTimeInMillis();
                    dateTimeOfCallInISO = TimeUtil.convertToUtc(dt);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                    dateTimeOfCallLocal = simpleDateFormat.format(dt);
                    new SaveInvitation().execute(Video_invitation_path, rl_invitation, R.id.submitbtn);
                }
                break;
            }
            // Sends at once with the current time. sendInvite always posts the default topic and
            // an empty description for this id, whatever the fields hold.
            case R.id.btnNow: {
                isNow = true;
                laterCallLayout.setVisibility(View.GONE);
                Calendar calendar1 = Calendar.getInstance();
                Date dt1 = calendar1.getTime();
                callTime = calendar1.getTimeInMillis();
                dateTimeOfCallInISO = TimeUtil.convertToUtc(dt1);
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                dateTimeOfCallLocal = simpleDateFormat1.format(dt1);

                SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                String dateTimeOfcall = simpleDateFormatTime.format(dt1);
                tvParticipantsOther.setText(topicname + " on \n\n" + dateTimeOfCallLocal + "\n\n" + dateTimeOfcall);

                String callSessionId1;
                if (UtilFunctions.getInstance().getCallSessionId() == null) {
                    String callSessionId = UtilFunctions.randomString(10);
                    callSessionId1 = String.valueOf(callSessionId);
                } else {
                    callSessionId1 = UtilFunctions.getInstance().getCallSessionId();
                }

                // Same naming scheme as submit, so each invitation image gets its own file.
                Video_invitation_path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + "/N_INVITATION" + System.currentTimeMillis() + ".jpeg";
                new SaveInvitation().execute(Video_invitation_path, rl_invitation, R.id.btnNow);
                break;
            }
            // Reveals the scheduling layout, shows the calendar icon and opens the date picker at
            // today, limited to years 1985 through 2028.
            case R.id.btnLater:
                laterCallLayout.setVisibility(View.VISIBLE);
                isNow = false;
                calendertxt.setTypeface(SvgFont.getTypeFace(this));
                calendertxt.setText("\ue696");
                calendertxt.setVisibility(calendertxt.VISIBLE);
                Calendar calendar = Calendar.getInstance();
                final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PopupArrangeVideoCall.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true, false);

                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), "datepicker");

                // When the field is non-null, the listener is re-attached to a picker fragment
                // found under the "datepicker" tag.
                if (bundleSavedInstance != null) {
                    DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");
                    if (dpd != null)
                        dpd.setOnDateSetListener(this);

                }
                break;
            // Tapping the time row reopens the same date-then-time sequence so the chosen moment
            // can be changed.
            case R.id.linearTime:
                final Calendar calender_onClick = Calendar.getInstance();
                final DatePickerDialog datePickerDialog1 = DatePickerDialog.newInstance(PopupArrangeVideoCall.this, calender_onClick.get(Calendar.YEAR), calender_onClick.get(Calendar.MONTH), calender_onClick.get(Calendar.DAY_OF_MONTH), true, false);

                datePickerDialog1.setYearRange(1985, 2028);
                datePickerDialog1.setCloseOnSingleTapDay(true);
                datePickerDialog1.show(getSupportFragmentManager(), "datepicker");

                if (bundleSavedInstance != null) {
                    DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");
                    if (dpd != null)
                        dpd.setOnDateSetListener(this);
                }
                break;
        }
    }

    /**
     * Carries one send from the UI thread and back. The field id is written in doInBackground and
     * read in onPostExecute, which runs after it.
     */
    private class SaveInvitation extends AsyncTask<Object, Integer, String> {

        int id;

        @Override
        protected void onPreExecute() {
            // The loader shown here is closed in onPostExecute after the image is saved.
            UtilFunctions.showLoader(PopupArrangeVideoCall.this);
            // Re-stamps at the moment of sending, so a "now" call carries the send time rather
            // than the time the screen opened.
            if (isNow) {
                final Calendar calendar = Calendar.getInstance();
                Date dt = calendar.getTime();
                callTime = calendar.getTimeInMillis();
                dateTimeOfCallInISO = TimeUtil.convertToUtc(dt);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                dateTimeOfCallLocal = simpleDateFormat.format(dt);

                SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                String dateTimeOfcall = simpleDateFormatTime.format(dt);
                tvParticipantsOther.setText(topicname + " on \n\n" + dateTimeOfCallLocal + "\n\n" + dateTimeOfcall);
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            //0 - image path, 1 - Relative Layout, 2 - id of the clicked view
            RelativeLayout shareLayout = (RelativeLayout) params[1];
            String path = (String) params[0];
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
            // The image is written before sendInvite so the file at Video_invitation_path exists
            // when its path is handed to the sharing task.
            saveinvitation(Video_invitation_path, rl_invitation);
            UtilFunctions.closeLoader();
            sendInvite(id);
        }

        /**
         * Uses the session id held by UtilFunctions when there is one; otherwise a random
         * 10-character string becomes the session for this invitation.
         */
        private void sendInvite(int id) {
            String callSessionId;

            if (UtilFunctions.getInstance().getCallSessionId() == null) {
                callSessionId = UtilFunctions.randomString(10);
                callSessionId = String.valueOf(callSessionId);
            } else {
                callSessionId = UtilFunctions.getInstance().getCallSessionId();
            }

            // In-app use builds a fresh SocialPlatform tied to this activity. The outside route
            // keeps the intent's object, and the setters below overwrite only these fields.
            if (!outsideNgage) {
                socialPlat = new SocialPlatform();
                socialPlat.setActivity(PopupArrangeVideoCall.this);
            }
            socialPlat.setContext(PopupArrangeVideoCall.this);
            socialPlat.setType("Video_Call");
            socialPlat.setCallTime(callTime);
            socialPlat.setDateTimeOfCallLocal(dateTimeOfCallLocal);
            socialPlat.setDateTimeOfCallInISO(dateTimeOfCallInISO);
            socialPlat.setImgPath(Video_invitation_path);
            socialPlat.setSession(callSessionId);
            String des;
            String topicNamePost;
            // btnNow always posts the default topic and an empty description. submitbtn reads the
            // fields only while the scheduling layout is visible, and an empty topic falls back to
            // "Let's have a Call".
            switch (id) {
                case R.id.btnNow:
                    socialPlat.setTopicName("Let's have a Call");
                    des = "";
                    socialPlat.setDescription(des);
                    break;
                case R.id.submitbtn:
                    if (laterCallLayout.getVisibility() == View.VISIBLE) {
                        if (edtTopic.getText().toString().length() == 0) {
                            topicNamePost = "Let's have a Call";
                        } else {
                            topicNamePost = edtTopic.getText().toString();
                        }
                        if (description.getText().toString().length() == 0) {
                            des = "";
                        } else {
                            des = description.getText().toString();
                        }
                        socialPlat.setTopicName(topicNamePost);
                        socialPlat.setDescription(des);
                    } else {
                        socialPlat.setTopicName("Let's have a Call");
                        des = "";
                        socialPlat.setDescription(des);
                    }
                    break;
            }

            // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
            // is not queued behind other AsyncTasks.
            new NgageSharingHelper.NgageSharing(socialPlat).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The outside route ends here: CLEAR_TOP with NEW_TASK starts SplashActivity with
            // exit=true after this screen finishes.
            if (outsideNgage) {
                finish();
                Intent i = new Intent(PopupArrangeVideoCall.this, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("exit", true);
                startActivity(i);
            }
        }
    }

    /**
     * Captures rl_invitation as a bitmap and writes it to the given path; it reads views, so it
     * must be called on the UI thread.
     */
    private void saveinvitation(String path, RelativeLayout layout) {
        Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(rl_invitation);
        UtilFunctions.getInstance().saveBitmap(path, bitmap);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The outside route then relaunches
        // SplashActivity with the same flags and exit extra as sendInvite.
        super.onBackPressed();
        finish();
        if (outsideNgage) {
            Intent i = new Intent(this, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("exit", true);
            startActivity(i);
        }
    }

    /**
     * Builds the chosen moment on a Calendar of now, so seconds and milliseconds keep their
     * current values. For example, hrs 14 and min 5 give a local string ending "02:05 PM", and
     * that string is shown in setTimeTxt.
     */
    @Override
    public void setDateTime(int year, int month, int day, int hrs, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hrs);
        calendar.set(Calendar.MINUTE, min);
        Date dt = calendar.getTime();
        callTime = calendar.getTimeInMillis();
        dateTimeOfCallInISO = TimeUtil.convertToUtc(dt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
        dateTimeOfCallLocal = simpleDateFormat.format(dt);
        setTimeTxt.setText(dateTimeOfCallLocal);
    }

    /**
     * Shows an alert for the first check that fails and returns false: empty topic, then empty
     * description, then setTimeTxt still containing the word "Date", which is read as no time
     * chosen.
     */
    private boolean validation() {
        boolean isTrue;
        if (edtTopic.getText().toString().length() == 0) {
            UtilFunctions.getInstance().showAlert(PopupArrangeVideoCall.this, "Please enter conference topic");
            isTrue = false;
        } else if (description.getText().toString().length() == 0) {
            UtilFunctions.getInstance().showAlert(PopupArrangeVideoCall.this, "Please enter description ");
            isTrue = false;
        } else if (setTimeTxt.getText().toString().length() > 0 && setTimeTxt.getText().toString().contains("Date")) {
            UtilFunctions.getInstance().showAlert(PopupArrangeVideoCall.this, "Please select conference date time");
            isTrue = false;
        } else
            isTrue = true;
        return isTrue;
    }

    /**
     * Closing the date dialog needs no action; any earlier chosen time stays recorded.
     */
    @Override
    public void onDismissDateDialog() {

    }

    /**
     * Closing the time dialog likewise keeps the last recorded time.
     */
    @Override
    public void onDismissTimeDialog() {

    }

    /**
     * Rejects days before today. set(y, m, d) keeps the current clock fields, and selectedDate is
     * created after currentDate, so choosing today gives a value at or after now and passes, while
     * yesterday is about a day earlier and shows the toast.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, boolean isTimeFromPicker) {
        Calendar calendar = Calendar.getInstance();

        currentyear = year;
        currentmonth = monthOfYear;
        currentday = dayOfMonth;

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(currentyear, currentmonth, currentday);
        if (currentDate.getTimeInMillis() > selectedDate.getTimeInMillis()) {
            Toast.makeText(PopupArrangeVideoCall.this, "Can't Select Past Date", Toast.LENGTH_SHORT).show();
        } else {
            // The date dialog is closed only for an accepted day; a rejected day leaves it open
            // for another choice.
            view.closeMe();
            // The time picker opens at the current hour and minute, and its listener is this
            // activity.
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(PopupArrangeVideoCall.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false, false);
            timePickerDialog.show(getSupportFragmentManager(), "timepicker");

            if (bundleSavedInstance != null) {
                TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag("timepicker");
                if (tpd != null)
                    tpd.setOnTimeSetListener(this);
            }
        }
    }


    /**
     * Rejects a moment earlier than now. The five-argument set keeps selectedDate's own seconds,
     * which are taken after the current time. So choosing the current minute passes, while a
     * minute earlier on the same day shows the toast.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, boolean isTimeFromPicker) {
        currenthour = hourOfDay;
        currentmin = minute;
        Calendar calendar = Calendar.getInstance();
        // Put Current Date
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Put selected Date
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(currentyear, currentmonth, currentday, currenthour, currentmin);

        if (calendar.getTimeInMillis() > selectedDate.getTimeInMillis()) {
            Toast.makeText(PopupArrangeVideoCall.this, "Can't Select Past Time", Toast.LENGTH_SHORT).show();
        } else {
            // Only an accepted time closes the dialog and records the call time through
            // setDateTime.
            view.closeMe();
            setDateTime(currentyear, currentmonth, currentday, currenthour, currentmin);
        }
    }


}
