/*
 * Builds and sends an event invitation. The user enters a topic, description, address and map
 * location, picks start and end dates and times through shared picker dialogs, toggles attendee
 * and photo-sharing options, and may attach gallery photos. Each attached photo is uploaded in the
 * background; its server path is appended to a comma-joined list, and a 35x35 thumbnail is written
 * to a temp folder that feeds a horizontal strip. Pressing save renders the invitation row to a
 * JPEG, validates the form, converts the picked fields to UTC ISO strings and posts them; a
 * success reply is stored locally and handed to a sharing task. Pick the date before the time,
 * because the time check reads the date fields stored by onDateSet.
 */
package yw.wemet.ngageapp.chats;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.WebviewCom;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.doodleplus.NewEventImageAdapter;
import yw.wemet.ngageapp.location.Location;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

/**
 * Activity that handles its own clicks and receives the date and time picker results. The pickers
 * are opened through the listener held by WebviewCom, and onCreate registers this activity with
 * WebviewCom.
 */
public class NewEventActivity extends NgageBaseFragmentActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    TextView textStartDate, textStartTime, textEndDate, textEndTime, textInviteFriends, textAddPhotos;
    TextView inviteTextMine, checkAttendee, checkPhotoSharing, tvMapLocation;
    Button textBack;
    EditText editTopic, editDescription, editEventAdd;
    EditText editMapLocation;
    private TextView ngageGreenLogoLeft;
    private TextView icoMine, icoOther;
    LinearLayout linearPhotosharing, linearAttendees;
    private LinearLayout linearChatRowParent;
    private HorizontalListView lsvSavePhotos;
    /**
     * "lat,lng" string built from the map location result; null until one arrives, and
     * getShortCode replaces null with "" before sending.
     */
    String latLong;
    /**
     * Attendee option flag, either 0 or 1, flipped by clicks on the numberAttendees view and sent
     * as the "attendees" parameter.
     */
    int intNumberAttendees = 0;
    /**
     * Photo-sharing option flag, either 0 or 1, flipped by clicks on the linearPhotoshare view and
     * sent as "photoSharing".
     */
    int intPhotosharing = 0;
    /**
     * Grows by "path," for each successful upload, so two uploads give "a.jpg,b.jpg," with a
     * trailing comma; sent as mediafileUpload and stays "" when no photo was attached.
     */
    String serverImageUrl = "";
    /**
     * Request code that onActivityResult matches for a location result; it differs from the
     * gallery code 1, so the two results are told apart.
     */
    int MAP_LOCATION_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_event_activity);
        language = new AppLanguageContainer(this);
        // init must run first: initTheme and the focus listener below dereference the views it
        // binds.
        init();
        WebviewCom.getInstance().registerListener(this);
        AppThemeClass applytheme = NgageApplication.getInstance().getThemeClass();
        if (applytheme != null)
            initTheme(applytheme);
        // Recomputes topicname on every focus change, whether focus is gained or lost. An empty
        // field yields the default topic, so topicname stays null only until the field first gains
        // or loses focus.
        editTopic.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                topicname = null;
                if (editTopic.getText().toString().length() == 0) {
                    topicname = "Let's have a Call";
                } else {
                    topicname = editTopic.getText().toString();
                }
            }
        });
        // Runs after init; its label is only read later, when a gallery result arrives with no
        // network.
        initAppLanguage();
    }

    /**
     * Localized title for the no-network alert shown after a gallery pick; it falls back to
     * English when the language table lacks the key.
     */
    String netwrkisuLbl;

    /**
     * Reads the language id from default preferences ("LangCode", 0 when absent) and loads the
     * strings for page "25" through DBOpenHelper. Only netwrkisuLbl is taken from them.
     */
    private void initAppLanguage() {
        int lang_id;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        lang_id = prefs.getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(this);
        HashMap<String, String> applangData = db.getLanguageForPage("25", lang_id);
        if (applangData != null && applangData.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = applangData.get("netwrkisuLbl");
        } else {
            netwrkisuLbl = "Network Issue";
        }

    }

    /**
     * Binds every view used later and registers this activity as the click listener on each
     * tappable one; onClick then dispatches on the view id.
     */
    private void init() {
        textBack = (Button) findViewById(R.id.imvBack);
        textStartDate = (TextView) findViewById(R.id.tvConStartDate);
        textStartTime = (TextView) findViewById(R.id.tvConStartTime);
        textEndDate = (TextView) findViewById(R.id.tvConEndDate);
        textEndTime = (TextView) findViewById(R.id.tvConEndTime);
        tvMapLocation = (TextView) findViewById(R.id.tvMapLocation);
        textInviteFriends = (TextView) findViewById(R.id.imvSave);
        textAddPhotos = (TextView) findViewById(R.id.textAddPhotos);
        checkAttendee = (TextView) findViewById(R.id.checkAttendee);
        checkPhotoSharing = (TextView) findViewById(R.id.checkPhotoSharing);
        lsvSavePhotos = (HorizontalListView) findViewById(R.id.lsvSaveOptions);
        linearChatRowParent = (LinearLayout) findViewById(R.id.linearChatRowParent);
        editTopic = (EditText) findViewById(R.id.edtEventTopic);
        icoMine = (TextView) findViewById(R.id.icoMine);
        editDescription = (EditText) findViewById(R.id.edtdescription);
        editEventAdd = (EditText) findViewById(R.id.eventAddress);
        editMapLocation = (EditText) findViewById(R.id.mapLocation);
        inviteTextMine = (TextView) findViewById(R.id.inviteTextMine);
        linearAttendees = (LinearLayout) findViewById(R.id.linearPhotoshare);
        linearPhotosharing = (LinearLayout) findViewById(R.id.numberAttendees);
        ngageGreenLogoLeft = (TextView) findViewById(R.id.ngageGreenLogoLeft);

        // The back button and the icoMine view show glyphs from the SvgFont typeface, so the
        // typeface must be set before the glyph text.
        textBack.setTypeface(SvgFont.getTypeFace(this));
        textBack.setText("\uE603");

        icoMine.setTypeface(SvgFont.getTypeFace(this));
        icoMine.setText("\ue696");

        linearAttendees.setOnClickListener(this);
        linearPhotosharing.setOnClickListener(this);
        textBack.setOnClickListener(this);
        textStartDate.setOnClickListener(this);
        textStartTime.setOnClickListener(this);
        textEndDate.setOnClickListener(this);
        textEndTime.setOnClickListener(this);
        tvMapLocation.setOnClickListener(this);
        textInviteFriends.setOnClickListener(this);
        textAddPhotos.setOnClickListener(this);
        FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS();

    }

    /**
     * Each colour is applied only when the theme string is non-null and non-empty.
     * Color.parseColor throws IllegalArgumentException on a malformed string, and nothing here
     * catches it, so the exception would leave onCreate.
     */
    private void initTheme(AppThemeClass theme) {
        if (theme.getArtpg_cmntbx_borclr() != null && !theme.getArtpg_cmntbx_borclr().equalsIgnoreCase("")) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(1, Color.parseColor(theme.getArtpg_cmntbx_borclr()));
            editTopic.setBackgroundDrawable(drawable);
            editDescription.setBackgroundDrawable(drawable);
            editEventAdd.setBackgroundDrawable(drawable);
            editMapLocation.setBackgroundDrawable(drawable);
        }
        // Order matters here. setBackgroundColor replaces the bordered drawable set just above,
        // and the popup input colour further down replaces this colour in turn, so the last
        // non-empty setting wins.
        if (theme.getArtpg_cmntbx_bgclr() != null && !theme.getArtpg_cmntbx_bgclr().equalsIgnoreCase("")) {
            editTopic.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbx_bgclr()));
            editDescription.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbx_bgclr()));
            editEventAdd.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbx_bgclr()));
            editMapLocation.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbx_bgclr()));
        }
        if (theme.getArtpg_cmntbx_txtclr() != null && !theme.getArtpg_cmntbx_txtclr().equalsIgnoreCase("")) {
            editTopic.setTextColor(Color.parseColor(theme.getArtpg_cmntbx_txtclr()));
            editDescription.setTextColor(Color.parseColor(theme.getArtpg_cmntbx_txtclr()));
            editEventAdd.setTextColor(Color.parseColor(theme.getArtpg_cmntbx_txtclr()));
            editMapLocation.setTextColor(Color.parseColor(theme.getArtpg_cmntbx_txtclr()));
        }
        if (theme.getArtpg_cmntbtn_bgclr() != null && !theme.getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
            textStartDate.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
            textStartTime.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
            textEndDate.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
            textEndTime.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
            tvMapLocation.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
            textAddPhotos.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
            textInviteFriends.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
        }
        if (theme.getArtpg_cmntbtn_txtclr() != null && !theme.getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
            textStartDate.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
            textStartTime.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
            textEndDate.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
            textEndTime.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
            tvMapLocation.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
            textAddPhotos.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
            textInviteFriends.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
        }

        if (theme.getApp_head_bk_btn_icon() != null && !theme.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
            ngageGreenLogoLeft.setTextColor(Color.parseColor(theme.getApp_head_bk_btn_icon()));
        }
        if (theme.getApp_head_bk_btn_icon() != null && !theme.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
            textBack.setTextColor(Color.parseColor(theme.getApp_head_bk_btn_icon()));
        }
        if (theme.getApp_head_bk_btn_icon() != null && !theme.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
            textBack.setTextColor(Color.parseColor(theme.getApp_head_bk_btn_icon()));
        }

        // The header and body layouts are looked up here only for colouring; each is touched only
        // when its colour is present.
        RelativeLayout rltname = (RelativeLayout) findViewById(R.id.headerLayout);
        if (theme.getApp_head_bgclr() != null && !theme.getApp_head_bgclr().equalsIgnoreCase("")) {
            rltname.setBackgroundColor(Color.parseColor(theme.getApp_head_bgclr()));
        }
        LinearLayout llrname = (LinearLayout) findViewById(R.id.nameLayout);
        if (theme.getApp_body_bgclr() != null && !theme.getApp_body_bgclr().equalsIgnoreCase("")) {
            llrname.setBackgroundColor(Color.parseColor(theme.getApp_body_bgclr()));
        }

        // This runs after the comment-box background block, so when both colours are set these
        // input colours are the ones shown.
        if (theme.getPopdet_inp_bgclr() != null && !theme.getPopdet_inp_bgclr().equalsIgnoreCase("")) {
            editTopic.setBackgroundColor(Color.parseColor(theme.getPopdet_inp_bgclr()));
            editDescription.setBackgroundColor(Color.parseColor(theme.getPopdet_inp_bgclr()));
            editEventAdd.setBackgroundColor(Color.parseColor(theme.getPopdet_inp_bgclr()));
            editMapLocation.setBackgroundColor(Color.parseColor(theme.getPopdet_inp_bgclr()));
        }
        if (theme.getPopdet_inp_txtclr() != null && !theme.getPopdet_inp_txtclr().equalsIgnoreCase("")) {
            editTopic.setHintTextColor(Color.parseColor(theme.getPopdet_inp_txtclr()));
            editDescription.setHintTextColor(Color.parseColor(theme.getPopdet_inp_txtclr()));
            editEventAdd.setHintTextColor(Color.parseColor(theme.getPopdet_inp_txtclr()));
            editMapLocation.setHintTextColor(Color.parseColor(theme.getPopdet_inp_txtclr()));
        }

        View divider = (View) findViewById(R.id.divider);
        if (theme.getOptpg_abt_div_lineclor() != null && !theme.getOptpg_abt_div_lineclor().equalsIgnoreCase("")) {
            divider.setBackgroundColor(Color.parseColor(theme.getOptpg_abt_div_lineclor()));
        }
        TextView endDate = (TextView) findViewById(R.id.endDateHeader);
        TextView startDate = (TextView) findViewById(R.id.startdateheader);
        if (theme.getCreat_grp_subhead_txtcolr() != null && !theme.getCreat_grp_subhead_txtcolr().equalsIgnoreCase("")) {
            endDate.setTextColor(Color.parseColor(theme.getCreat_grp_subhead_txtcolr()));
            startDate.setTextColor(Color.parseColor(theme.getCreat_grp_subhead_txtcolr()));
        }
        TextView checkText = (TextView) findViewById(R.id.text_checkAttendees);
        TextView checkPhotoText = (TextView) findViewById(R.id.text_checkPhotoSharing);
        if (theme.getCreat_grp_subhead_txtcolr() != null && !theme.getCreat_grp_subhead_txtcolr().equalsIgnoreCase("")) {
            checkText.setTextColor(Color.parseColor(theme.getCreat_grp_subhead_txtcolr()));
            checkPhotoText.setTextColor(Color.parseColor(theme.getCreat_grp_subhead_txtcolr()));
        }
        FrameLayout frame1 = (FrameLayout) findViewById(R.id.frameLayout1);
        FrameLayout frame2 = (FrameLayout) findViewById(R.id.frameLayout);
        if (theme.getAdd_frnds_box_linecolr() != null && !theme.getAdd_frnds_box_linecolr().equalsIgnoreCase("")) {
            frame1.setBackgroundColor(Color.parseColor(theme.getAdd_frnds_box_linecolr()));
            frame2.setBackgroundColor(Color.parseColor(theme.getAdd_frnds_box_linecolr()));
        }

    }

    /**
     * Moment of the save press. SaveInvitation.onPreExecute recomputes these three fields, and the
     * UTC form is the one that ends up in the rendered invitation text.
     */
    private long callTime;
    private String dateTimeOfCallLocal;
    String dateTimeOfCallInISO;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvBack:
                finish();
                break;
            // Builds the invitation text from the stored user name, topicname and the local time.
            // It then picks a unique file name "N_INVITATION<millis>.jpeg" and starts
            // SaveInvitation, which renders the row and then submits the event.
            case R.id.imvSave:
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                callTime = calendar.getTimeInMillis();
                dateTimeOfCallInISO = TimeUtil.convertToUtc(date);
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                dateTimeOfCallLocal = formatter.format(date);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                String username = sp.getString("NgageUserName", null);
                inviteTextMine.setText("Join " + username + " for  " + topicname + " on " + dateTimeOfCallLocal);
                invitation_path = FolderDirectories.get_NGAGE_FOLDER_IMAGE() + "/N_INVITATION"
                        + System.currentTimeMillis() + ".jpeg";
                // The path also lives in the static invitation_path, which showResultShortCode
                // reads later to attach the image to the share.
                new SaveInvitation().execute(invitation_path, linearChatRowParent);

                break;
            case R.id.linearPhotoshare:
                // 0 becomes 1 and colours the box with the theme's friends-box colour, or the
                // default blue when there is no theme. 1 becomes 0 and paints it white. With a
                // theme whose colour is empty, the flag flips but the box keeps its colour.
                if (intPhotosharing == 0) {
                    intPhotosharing = 1;
                    if (NgageApplication.getInstance().getThemeClass() != null) {
                        AppThemeClass applytheme = NgageApplication.getInstance().getThemeClass();
                        if (applytheme.getAdd_frnds_box_colr() != null
                                && !applytheme.getAdd_frnds_box_colr().equalsIgnoreCase("")) {
                            checkPhotoSharing.setBackgroundColor(Color.parseColor(applytheme.getAdd_frnds_box_colr()));
                        }
                    } else {
                        checkPhotoSharing.setBackgroundColor(Color.parseColor("#3388cc")); // blue

                    }
                } else {
                    intPhotosharing = 0;
                    checkPhotoSharing.setBackgroundColor(Color.parseColor("#FFFFFF")); // white

                }
                break;
            case R.id.numberAttendees:

                // Same toggle as photo sharing, applied to the attendee box and
                // intNumberAttendees.
                if (intNumberAttendees == 0) {
                    intNumberAttendees = 1;
                    if (NgageApplication.getInstance().getThemeClass() != null) {
                        AppThemeClass applytheme = NgageApplication.getInstance().getThemeClass();
                        if (applytheme.getAdd_frnds_box_colr() != null
                                && !applytheme.getAdd_frnds_box_colr().equalsIgnoreCase("")) {
                            checkAttendee.setBackgroundColor(Color.parseColor(applytheme.getAdd_frnds_box_colr()));
                        }
                    } else {
                        checkAttendee.setBackgroundColor(Color.parseColor("#3388cc")); // blue

                    }
                } else {
                    intNumberAttendees = 0;
                    checkAttendee.setBackgroundColor(Color.parseColor("#FFFFFF")); // white
                }

                break;
            case R.id.textAddPhotos:
                openGallery();
                break;
            case R.id.tvConEndDate:
                // The flag tells onDateSet and onTimeSet to fill the end fields. It is cleared
                // only once a pick is accepted, so a rejected pick keeps it set.
                endDateFlag = true;
                WebviewCom.getInstance().getListener().showDatePicker(this, false);
                break;
            case R.id.tvConEndTime:
                endDateFlag = true;
                WebviewCom.getInstance().getListener().showTimePicker(this, false);
                break;
            case R.id.tvConStartDate:
                // Start counterpart of endDateFlag; it routes the next accepted pick into the
                // start fields and the start ISO values.
                startDateFlag = true;
                WebviewCom.getInstance().getListener().showDatePicker(this, false);
                break;
            case R.id.tvConStartTime:
                startDateFlag = true;
                WebviewCom.getInstance().getListener().showTimePicker(this, false);
                break;
        }

    }

    /**
     * Request code for the gallery pick launched in openGallery and matched in onActivityResult.
     */
    private int REQUEST_PICK_IMAGE_FOR_BACKGROUND = 1;

    /**
     * A null intent, as when the picker is cancelled, skips both branches. A result code other
     * than RESULT_OK is also ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_PICK_IMAGE_FOR_BACKGROUND && resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                // The content URI is resolved to a file path, because UploadImage builds a File
                // from it for the multipart body.
                String mediaPath = UtilFunctions.getRealPathFromURI(getApplicationContext(), selectedImage);
                if (UtilFunctions.getInstance().isNetworkAvailable(this)) {
                    // From Honeycomb on, the thread pool executor lets the upload run alongside
                    // other AsyncTasks instead of waiting behind them in the serial queue.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new UploadImage(mediaPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new UploadImage(mediaPath).execute();
                    }
                } else {
                    UtilFunctions.getInstance()
                            .showModAlert(this, netwrkisuLbl,
                                    MainApp.getInstance().getString(R.string.nonetwork_articleComment),
                                    "\ue960");
                }
            } else if (requestCode == MAP_LOCATION_REQUEST_CODE && resultCode == RESULT_OK) {
                // The location parcel fills the map field with its address. Its coordinates are
                // joined as text, so 12.5 and 77.25 become "12.5,77.25".
                Location location = data.getParcelableExtra("location");
                data.getStringExtra("locationType");
                editMapLocation.setText(location.getAddress());
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                latLong = String.valueOf(lat) + "," + String.valueOf(lng);
            }

        }
    }

    /**
     * Validates the form, then sends the event. The checks run in order: topic, description, start
     * date, start time, end date, end time, address, map location. The first failure shows one
     * alert and sends nothing.
     */
    private void callApiForShortCode() {
        String eventname = editTopic.getText().toString();
        String inputplaceEvent = editDescription.getText().toString();
        String eventAddress = editEventAdd.getText().toString();
        String mapLocation = editMapLocation.getText().toString();

        String Startdate = textStartDate.getText().toString();
        String StartTime = textStartTime.getText().toString();
        String endDate = textEndDate.getText().toString();
        String endTime = textEndTime.getText().toString();
        if (eventname != null && eventname.equalsIgnoreCase("")) {
            if (language.evntNameAlrt != null && !language.evntNameAlrt.equalsIgnoreCase("")) {
                UtilFunctions.getInstance().showAlert(this, language.evntNameAlrt);
            } else {
                UtilFunctions.getInstance().showAlert(this, " Event Topic should be Entered");
            }
        } else if (inputplaceEvent != null && inputplaceEvent.equalsIgnoreCase("")) {
            if (language.evntStartDteAlrt != null && !language.evntStartDteAlrt.equalsIgnoreCase("")) {
                UtilFunctions.getInstance().showAlert(this, language.evntStartDteAlrt);
            } else {
                UtilFunctions.getInstance().showAlert(this, " Event Description should be Entered");
            }
        } else if (Startdate != null && Startdate.contains("When")) {
            UtilFunctions.getInstance().showAlert(this, " Event Start Date should be Entered");
        } else if (StartTime != null && StartTime.contains("At")) {
            UtilFunctions.getInstance().showAlert(this, " Event Start Time should be Entered");
        } else if (endDate != null && endDate.contains("When")) {
            UtilFunctions.getInstance().showAlert(this, " Event End Date should be Entered");
        } else if (endTime != null && endTime.contains("At")) {
            UtilFunctions.getInstance().showAlert(this, " Event End Time should be Entered");
        } else if (eventAddress != null && eventAddress.equalsIgnoreCase("")) {
            UtilFunctions.getInstance().showAlert(this, " Event Address should be Entered");
        } else if (mapLocation != null && mapLocation.equalsIgnoreCase("")) {
            UtilFunctions.getInstance().showAlert(this, " Event Map Location should be Entered");
        } else {
            // These plain concatenations are sent only if the ISO conversion below throws;
            // otherwise both are overwritten.
            String startdate = Startdate + "" + StartTime;
            String enddate = endDate + "" + endTime;

            try {
                // Calendar.getInstance keeps the current seconds and milliseconds, and only the
                // picked fields replace the rest. monthIso is 0-based. Example: day 5, monthIso 2,
                // hour 14, minute 30 in a UTC+5:30 zone formats as that day at T09:00 UTC, plus
                // the current seconds and milliseconds.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, dayIso);
                calendar.set(Calendar.MONTH, monthIso);
                calendar.set(Calendar.YEAR, yearIso);
                calendar.set(Calendar.HOUR_OF_DAY, hourIso);
                calendar.set(Calendar.MINUTE, minIso);

                // The literal 'Z' is correct only because the formatter's zone is set to UTC on
                // the next line.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date mDate = new Date();
                mDate.setTime(calendar.getTimeInMillis());
                String strDate = sdf.format(mDate);
                startdate = strDate;

                // The end fields are set by the pickers; the checks above stop a request without
                // them.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.DAY_OF_MONTH, day1Iso);
                calendar1.set(Calendar.MONTH, month1Iso);
                calendar1.set(Calendar.YEAR, year1Iso);
                calendar1.set(Calendar.HOUR_OF_DAY, hour1Iso);
                calendar1.set(Calendar.MINUTE, min1Iso);

                Date mDate1 = new Date();
                mDate1.setTime(calendar1.getTimeInMillis());
                String strDate1 = sdf.format(mDate1);
                enddate = strDate1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Start and end times are folded into the ISO date strings, so the separate time
            // parameters are sent as "0".
            getShortCode(eventname, inputplaceEvent, startdate, "0", enddate, "0", eventAddress, mapLocation);
        }
    }

    /**
     * Parses "dd-MM-yyyy HH:mm" as UTC and formats it with the same pattern in the device zone;
     * 10:00 UTC in a UTC+2 zone becomes 12:00. An unparsable input leaves date null, so format
     * then throws instead of returning.
     */
    private String getLocalTimeFromUtc(String inputDateStr) throws ParseException {
        String outputPattern = "dd-MM-yyyy HH:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = inputFormat.parse(inputDateStr);
        } catch (ParseException e) {
            PrintUtil.printStackTrace(e);
        }
        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
        outputFormat.setTimeZone(tz);
        String outputDateStr = outputFormat.format(date);
        return outputDateStr;
    }

    /**
     * Posts the event to the eventInvits endpoint. The loader shown here is closed by
     * showResultShortCode when a reply arrives. A null result shows the error alert instead.
     */
    private void getShortCode(String eventname, String inputplaceEvent, String startdate, String txtStartTime,
                              String enddate, String txtEndTime, String eventAddress, String mapLocation) {
        WebServiceTask.WebServiceCallback callback = new WebServiceTask.WebServiceCallback() {

            @Override
            public void processResult(Object result) {
                try {
                    if (result != null) {
                        showResultShortCode(String.valueOf(result));

                        Log.e("", " response of server == " + result);
                    } else {
                        UtilFunctions.getInstance().showErrorAlert(NewEventActivity.this);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        };
        NgageFacade.getInstance().setContext(this);
        UtilFunctions.getInstance();
        UtilFunctions.showLoader(this);
        // The base URL is the first entry of getUrl's array; the endpoint path is appended to it.
        String url = UtilFunctions.getInstance().getUrl(this)[0] + "Subscriptionmodule/eventInvits";

        // Starts from the app's default request parameters and appends the event fields.
        // eventtempid is the current time in milliseconds.
        List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(this);
        long eventTimeStamp = System.currentTimeMillis();
        if (latLong == null) {
            latLong = "";
        }
        params.add(new BasicNameValuePair("inputevent", eventname));
        params.add(new BasicNameValuePair("inputdefault", inputplaceEvent));
        params.add(new BasicNameValuePair("txtStartDate", startdate));
        params.add(new BasicNameValuePair("txtStartTime", txtStartTime));
        params.add(new BasicNameValuePair("eventtempid", String.valueOf(eventTimeStamp)));
        params.add(new BasicNameValuePair("txtEndDate", enddate));
        params.add(new BasicNameValuePair("txtEndTime", txtEndTime));
        params.add(new BasicNameValuePair("attendees", String.valueOf(intNumberAttendees)));
        params.add(new BasicNameValuePair("photoSharing", String.valueOf(intPhotosharing)));
        params.add(new BasicNameValuePair("latlong", latLong));
        params.add(new BasicNameValuePair("address", eventAddress));
        params.add(new BasicNameValuePair("inputplaceevent", mapLocation));
        params.add(new BasicNameValuePair("mediafileUpload", serverImageUrl));
        NgageFacade.getInstance().getActivityLogResult(url, params, this, callback);

    }

    /**
     * Expects ResponseHeader.request_type equal to "success", case-insensitively, and
     * ResponseDetail.event_info. The event is stored through Chat_DataSource under the user's own
     * XMPP id, and a "myEvents" sharing task then runs with the saved invitation image. Any other
     * request_type shows the error alert. Missing keys and JSON errors end quietly.
     */
    private void showResultShortCode(String result) {
        UtilFunctions.closeLoader();
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("ResponseHeader")) {
                    JSONObject jheader = json.getJSONObject("ResponseHeader");
                    if (jheader.has("request_type")) {
                        if (jheader.getString("request_type").equalsIgnoreCase("success")) {
                            if (json.has("ResponseDetail")) {
                                JSONObject object = json.getJSONObject("ResponseDetail");
                                if (object.has("event_info")) {
                                    JSONObject eventInfo = object.getJSONObject("event_info");
                                    Chat_DataSource cds = new Chat_DataSource(this);
                                    String sendingUserId = UtilFunctions.getInstance().getSelfXMPPID(this);

                                    cds.insertJsonData(eventInfo.toString(), sendingUserId, "0");
                                    SocialPlatform platform = new SocialPlatform();
                                    platform.setType("myEvents");
                                    platform.setData(eventInfo.toString());
                                    platform.setActivity(this);
                                    platform.setImgPath(invitation_path);
                                    platform.setShortCodeActivate(false);
                                    platform.setContext(this);
                                    UtilFunctions.getInstance().setActivity(this);
                                    new NgageSharingHelper.NgageSharing(platform)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                }
                            }
                        } else {
                            UtilFunctions.getInstance().showErrorAlert(this);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            UtilFunctions.getInstance().showErrorAlert(this);
        }
    }

    /**
     * Created in onCreate before init. It supplies the localized alert strings; each use falls
     * back to English when its string is null or empty.
     */
    AppLanguageContainer language = null;

    /**
     * Opens the system image picker on external storage; the choice returns to onActivityResult
     * under request code 1.
     */
    private void openGallery() {
        Intent gallIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallIntent, REQUEST_PICK_IMAGE_FOR_BACKGROUND);
    }

    /**
     * The last date given by the picker, even a rejected one. onTimeSet uses it for its past-time
     * check, and it is reset to 0 after a time is accepted.
     */
    private int currentday;
    private int currentmonth;
    private int currentyear;
    private boolean endDateFlag = false;
    private boolean startDateFlag = false;

    @Override
    // DateTime
    public void onDateSet(DatePickerDialog dateDialog, int year, int monthOfYear, int dayOfMonth, boolean isSelected) {
        this.currentday = dayOfMonth;
        currentmonth = (++monthOfYear);
        this.currentyear = year;
        String monthOfYear1 = Integer.toString(monthOfYear);
        String dayOfMonth1 = Integer.toString(dayOfMonth);

        // reject a date that lies before now

        Calendar cal_1 = Calendar.getInstance();
        cal_1.setTimeInMillis(System.currentTimeMillis());

        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear - 1, dayOfMonth);

        if (cal_1.getTimeInMillis() > cal.getTimeInMillis()) {
            Toast.makeText(this, "Can't Select Past Date", Toast.LENGTH_SHORT).show();
            // A rejected date only shows a toast and clears the dialog's static dateSelect;
            // closeMe runs only in the accepted branch, so the dialog stays open.
            DatePickerDialog.dateSelect = false;
        } else {

            // Zero-padding gives fixed "yyyy-MM-dd" text; March 7 of a year becomes
            // "<year>-03-07".
            if (monthOfYear1.length() == 1) {
                monthOfYear1 = "0" + monthOfYear1;
            }
            if (dayOfMonth1.length() == 1) {
                dayOfMonth1 = "0" + dayOfMonth1;
            }
            String date = year + "-" + monthOfYear1 + "-" + dayOfMonth1;
            // Whichever flag is set receives the date. Both fields are filled if both flags are
            // set.
            if (startDateFlag) {
                this.dayIso = dayOfMonth;
                this.monthIso = monthOfYear - 1;
                this.yearIso = year;
                textStartDate.setText(date);
                this.startDateFlag = false;
            }
            if (endDateFlag) {
                this.day1Iso = dayOfMonth;
                this.month1Iso = monthOfYear - 1;
                this.year1Iso = year;
                textEndDate.setText(date);
                this.endDateFlag = false;
            }
            dateDialog.closeMe();
        }

    }

    /**
     * Picked start and end parts used by callApiForShortCode. The months are 0-based for
     * Calendar.MONTH, and all values are 0 until a pick sets them.
     */
    int dayIso, monthIso, yearIso, hourIso, minIso, day1Iso, month1Iso, year1Iso, hour1Iso, min1Iso;
    private String topicname;

    @Override
    // DateTime
    public void onTimeSet(TimePickerDialog timeDialog, RadialPickerLayout view, int hourOfDay, int minute, boolean isSelected) {
        Calendar cal_1 = Calendar.getInstance();
        cal_1.setTimeInMillis(System.currentTimeMillis());

        String hourOfDay1 = Integer.toString(hourOfDay);
        String minute1 = Integer.toString(minute);

        Calendar cal = Calendar.getInstance();
        cal.set(currentyear, currentmonth - 1, currentday, hourOfDay, minute);

        if (cal_1.getTimeInMillis() > cal.getTimeInMillis()) {
            if (language.timeAlert != null && !language.timeAlert.equalsIgnoreCase("")) {
                Toast.makeText(this, language.timeAlert, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Can't Select Past Time", Toast.LENGTH_SHORT).show();
            }

        } else {

            // Pads single digits, so 9:5 shows as "09:05".
            if (hourOfDay1.length() == 1) {
                hourOfDay1 = "0" + hourOfDay1;
            }
            if (minute1.length() == 1) {
                minute1 = "0" + minute1;
            }
            String time = hourOfDay1 + ":" + minute1;

            if (startDateFlag) {
                this.hourIso = hourOfDay;
                this.minIso = minute;
                textStartTime.setText(time);
                this.startDateFlag = false;
            }

            if (endDateFlag) {
                textEndTime.setText(time);
                this.hour1Iso = hourOfDay;
                this.min1Iso = minute;
                this.endDateFlag = false;
            }
            timeDialog.closeMe();
            // Clearing the stored date forces a fresh date pick before the next time pick passes
            // the past-time check.
            currentday = 0;
            currentmonth = 0;
            currentyear = 0;
        }
    }

    /**
     * Static, so one path is shared by every instance. showResultShortCode passes it to the
     * sharing task as the image to share.
     */
    public static String invitation_path;

    /**
     * Drives the save sequence: show the loader and set the invitation text, render the row to
     * invitation_path, then submit the form if the network is up.
     */
    private class SaveInvitation extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            // The text is set before onPostExecute renders the row, so the saved image includes
            // it. The UTC timestamp and the "" name default here replace the text set in onClick.
            UtilFunctions.getInstance().showLoader(NewEventActivity.this);
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            callTime = calendar.getTimeInMillis();
            dateTimeOfCallInISO = TimeUtil.convertToUtc(date);
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            dateTimeOfCallLocal = formatter.format(date);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NewEventActivity.this);
            String username = sp.getString("NgageUserName", "");
            inviteTextMine.setText("Join " + username + " for  " + topicname + " on " + dateTimeOfCallInISO);
        }

        @Override
        protected String doInBackground(Object... obj) {

            String savePath = (String) obj[0];
            LinearLayout linearchat = (LinearLayout) obj[1];
            // The background step returns a constant; all real work happens in onPreExecute and
            // onPostExecute.
            return "All Done!";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // the invitation view is rendered to a file on the UI thread
            saveinvitation(invitation_path, linearChatRowParent);
            UtilFunctions.getInstance().closeLoader();
            if (UtilFunctions.getInstance().isNetworkAvailable(NewEventActivity.this)) {
                // The network check comes after the image is saved. When offline, the JPEG stays
                // on disk but no request is sent.
                callApiForShortCode();
            } else {
                UtilFunctions.getInstance().showAlert(NewEventActivity.this, "No Network Available !");
            }

        }
    }

    /**
     * Rebuilds the thumbnail strip from every file in the temp folder. If listFiles returns null,
     * the loop's exception is caught and the list stays empty. An empty list leaves any earlier
     * adapter in place.
     */
    private void showSavedImages() {
        List<String> savedImages = new ArrayList<>();
        File path = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS());
        if (path.exists()) {
            File[] fileArray = path.listFiles();
            try {
                for (File file : fileArray) {
                    String backPath = FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS() + "/" + file.getName();
                    File backImage = new File(backPath);
                    if (backImage.exists()) {
                        savedImages.add(backPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (savedImages.size() > 0) {
            NewEventImageAdapter adapter = new NewEventImageAdapter(getApplicationContext(), savedImages);
            lsvSavePhotos.setAdapter(adapter);
        }
    }

    /**
     * Deletes the temp thumbnail folder; showSavedImages lists the whole folder, so leftover files
     * would otherwise show up with the next event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("", " Eror in on destroy method ");
        File path;
        try {
            path = new File(FolderDirectories.NGAGE_FOLDER_TEMP_CAMERAPLUS);
            if (path.exists()) {
                UtilFunctions.getInstance().deletePack(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws linearChatRowParent into a bitmap and writes it to the given path; the row must
     * already be laid out on screen for the drawing to have content.
     */
    private void saveinvitation(String path, LinearLayout layout) {
        Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(linearChatRowParent);
        UtilFunctions.getInstance().saveBitmap(path, bitmap);
    }

    /**
     * Uploads one gallery image as a multipart POST and, on success, adds its server path and a
     * thumbnail to the screen.
     */
    class UploadImage extends AsyncTask<String, Void, String> {
        String path;
        private String stringURL;

        public UploadImage(String mediaPath) {
            super();
            this.path = mediaPath;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The upload URL is the media link plus request_type upload_attachment_native and
                // the version and session suffix from UtilFunctions.
                stringURL = UtilFunctions.getInstance().getMediaLink(NewEventActivity.this)
                        + "?request_type=upload_attachment_native"
                        + UtilFunctions.getInstance().getVersionSession(NewEventActivity.this);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(stringURL);
                File file = new File(path);
                FileBody fileBody = new FileBody(file);
                MultipartEntity multipartEntityBuilder = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                // The file goes in the multipart field "uploaded". BROWSER_COMPATIBLE mode writes
                // browser-style part headers.
                multipartEntityBuilder.addPart("uploaded", fileBody);
                httppost.setEntity(multipartEntityBuilder);
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();
                if (resEntity != null) {
                    // Returns the trimmed response body. An empty entity or any exception,
                    // including a missing file, ends with null.
                    return EntityUtils.toString(resEntity).trim();
                }
            } catch (NullPointerException exception) {
                PrintUtil.printStackTrace(exception);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            UtilFunctions.closeLoader();
            try {
                // result is the server's answer to the upload made in doInBackground, or null when
                // the upload failed there.
                if (result != null) {
                    // The local file is decoded again here for the thumbnail. If decoding fails,
                    // the server path is still appended, but createScaledBitmap then throws and is
                    // caught, so no thumbnail is saved.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    String strServerPath = result;
                    Log.e("", " Image Server path ===== " + strServerPath);
                    JSONObject obj = new JSONObject(strServerPath);
                    JSONObject ResponseDetail = obj.getJSONObject("ResponseDetail");
                    JSONObject upload_content = ResponseDetail.getJSONObject("upload_content");
                    // Expects ResponseDetail.upload_content.upload_content_path. A missing key
                    // throws JSONException before anything is appended.
                    serverImageUrl += upload_content.getString("upload_content_path") + ",";
                    if (bitmap != null) {
                        lsvSavePhotos.setVisibility(View.VISIBLE);
                    }
                    Bitmap compressedImage;
                    // Scales to exactly 35x35 without keeping the aspect ratio.
                    compressedImage = Bitmap.createScaledBitmap(bitmap, 35, 35, true);
                    // The thumbnail is named by the current milliseconds with no extension;
                    // SaveEventImage writes it as PNG.
                    String nameImage = FolderDirectories.get_NGAGE_FOLDER_TEMP_CAMERAPLUS() + "/"
                            + System.currentTimeMillis();
                    new SaveEventImage().execute(nameImage, compressedImage);
                }
            } catch (NullPointerException exception1) {
                PrintUtil.printStackTrace(exception1);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            UtilFunctions.closeLoader();
        }
    }

    /**
     * Writes a thumbnail bitmap to the temp folder and then refreshes the strip. The returned
     * stream is always null.
     */
    class SaveEventImage extends AsyncTask<Object, Void, InputStream> {
        private String saveImagePath;
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(NewEventActivity.this);
        }

        @Override
        protected InputStream doInBackground(Object... params) {

            try {

                saveImagePath = (String) params[0];
                bitmap = (Bitmap) params[1];
                File file = new File(saveImagePath);
                // Clears any existing file or directory at the path first, so the output stream
                // writes a fresh file.
                if (file.exists()) {
                    FileStorageUtils.deleteRecursively(file);
                }

                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    bitmap = null;
                    UtilFunctions.closeLoader();

                } catch (Exception exception1) {
                    PrintUtil.printStackTrace(exception1);
                    UtilFunctions.closeLoader();
                }
            } catch (Exception exception) {
                PrintUtil.printStackTrace(exception);
                UtilFunctions.closeLoader();
            }
            return null;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
            UtilFunctions.closeLoader();
            // Reloads the strip from the whole folder, so it shows every thumbnail saved so far,
            // not just the new one.
            showSavedImages();
        }
    }

    /**
     * Required by the time picker listener; dismissing the dialog changes nothing, so
     * startDateFlag and endDateFlag keep their values.
     */
    @Override
    public void onDismissTimeDialog() {

    }

    /**
     * Required by the date picker listener; like the time dismissal, it leaves every field as it
     * was.
     */
    @Override
    public void onDismissDateDialog() {

    }

}
