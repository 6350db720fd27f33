/*
 * Shows and edits the signed-in user's profile (name, status, email, address, birth date, phone
 * and avatar) inside the options screen. On create it reads the last row of the local userprofile
 * table and fills the views from it, unless isEmpty reports no usable row. Each edit button
 * toggles its field between a TextView and an EditText, using the button's own glyph text as the
 * mode flag; leaving edit mode with changed values starts SaveProfile, which replaces the local
 * row and posts the form to the server. Avatar changes go through the gallery or an in-app camera
 * into a temp file that onActivityResult handles, and UploadImage posts an image as multipart and
 * stores the returned avatar URL. The strUser* fields hold the current profile and are read and
 * written both on the UI thread and inside the background tasks.
 */
package yw.wemet.ngageapp.options;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.chat_util.Media_Util;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ProfileActivity extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so the
     * three values must stay distinct.
     */
    final int REQUEST_CODE_GALLERY = 0x1;
    final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    final int REQUEST_CODE_CROP_IMAGE = 0x3;
    /**
     * The temp picture path is built from this name in two places, onClick for the image button
     * and UploadImage.onPostExecute, with the same rule: the shared-storage folder when media is
     * mounted, otherwise the app's internal files directory.
     */
    private final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Localized strings returned by AppLanguageContainer.initMyProfile; both background tasks look
     * up their failure alerts here and fall back to English text when a key is missing.
     */
    HashMap<String, String> language;
    ScrollView scrollView;
    TextView btnEditName, btnEditStatus, btnEditPersonDtls, btnEditImage, textMobile;
    EditText editName, editStatus, editEmail, editAddress;
    TextView textStatus, textEmail, textAddress, textName, textDob;

    View view;
    ImageView imageUser;
    /**
     * Target file for a new avatar. It stays null until the image button is clicked; the gallery
     * branch copies the picked image into it and the camera activity is given its path.
     */
    private File mFileTemp;
    /**
     * Title for the no-network alerts, filled by initAppLanguage before any alert can be shown.
     */
    String netwrkisuLbl;
    Activity activity;
    String userId;
    int mYear, mMonth, mDay;
    Bundle bundleSavedInstance;
    String dateTimeOfCallLocal;
    String dateTimeOfCallInISO;
    Long callTime;
    /**
     * Current profile values shared by parseResponse, getofflinedata, the three edit methods and
     * SaveProfile, which writes non-empty edited values back into them from its background thread.
     */
    String strUserName, strUserContactNo, strUserEmailId, strUserImageIcon, strUserAddress, strUserStatus, strUserDob;
    /**
     * Local file of the avatar image; it comes from the database row, from LoadImage, or from
     * UploadImage's save_media call, and is stored in every ProfileUser row this class writes.
     */
    private String localPath;
    /**
     * Avatar URL taken from the upload response and stored in the replaced profile row.
     */
    private String serverImageUrl;
    String ccode;
    int currentyear, currentmonth;
    /**
     * onDateSet passes currenthour and currentmin to setDateTime; nothing in this class assigns
     * them, so they keep their default of 0.
     */
    int currentday, currenthour, currentmin;
    /**
     * Path of the image handed to updateProfilePic; UploadImage.doInBackground reads it as the
     * file to upload.
     */
    private String tempPath = null;
    /**
     * True while the personal-details section is in edit mode; the birthday text opens the date
     * picker only while this is set.
     */
    private boolean edtPersonalDetails = false;
    /**
     * Result of the most recent checkCameraPermission call; it keeps its value between dialog
     * openings until the next check.
     */
    private boolean isCameraPermissioGrant = false;


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public ProfileActivity() {
    }


    /**
     * Order matters: activity must be assigned before findViewById, which uses it for typefaces
     * and preferences, and findViewById must run before getofflinedata, which writes into the
     * bound view fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // the container at this point.
        view = inflater.inflate(R.layout.profile_new, null);

        activity = getActivity();
        SvgFont.initFont(getActivity());

        OptionsActivity.previousFragment = 2;
        OptionsActivity.showBackButton();

        findViewById(view);
        initAppLanguage();
        // userId is read later by UploadImage when building its upload URL.
        userId = (UtilFunctions.getInstance().getUserId(activity));
        AppLanguageContainer appLanguageContainer = new AppLanguageContainer(activity);
        language = appLanguageContainer.initMyProfile(view);
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (themeClass != null) {
            themeClass.initLayoutForProfile(view, this.activity);
        }

        // When isEmpty is true (no rows, or a blank name), nothing is loaded here; the only action
        // is an alert when the device is offline.
        if (isEmpty()) {
            if (!UtilFunctions.getInstance().isNetworkAvailable(activity)) {
                UtilFunctions.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
            }
        } else {
            // A stored profile exists, so the fields and avatar are filled from the local
            // database.
            getofflinedata();
        }

        new AnalyticsConfiguration.Builder()
                .getScreenName("view Profile").getEventCatagory("options > profile")
                .getEventAction("on_create").getEventLabel("on_create").getEventValue(null).build()
                .eventConfig(getActivity());

        return view;
    }

    /**
     * Reads the LangCode preference (default 0) and looks up page "25" strings in the local
     * language table; if the page or key is missing, the English label is used.
     */
    private void initAppLanguage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int langCode = preferences.getInt("LangCode", 0);
        HashMap page = (new DBOpenHelper(activity)).getLanguageForPage("25", langCode);
        if (page != null && page.containsKey("netwrkisuLbl")) {
            this.netwrkisuLbl = (String) page.get("netwrkisuLbl");
        } else {
            this.netwrkisuLbl = "Network Issue";
        }
    }

    /**
     * Returns true when the userprofile table has no rows or its last row's profile_name is "",
     * and false when the name is non-empty, when it is null, or when any exception occurs. As a
     * side effect it sets strUserName. The finally block closes the cursor on every path,
     * including the early returns.
     */
    public boolean isEmpty() {

        Cursor cursor = null;
        try {
            try {
                DatabaseHandlerOpt dbHandlerObj = new DatabaseHandlerOpt(getActivity());
                SQLiteDatabase DBOpener = dbHandlerObj.getDBHandlerOpt().getReadableDatabase();
                cursor = DBOpener.rawQuery("SELECT * from userprofile", null);
                if (cursor.getCount() > 0) {
                    // The last row is taken as the current profile, the same convention
                    // getofflinedata and the row-replacing code rely on.
                    cursor.moveToLast();

                    strUserName = cursor.getString(cursor.getColumnIndex("profile_name"));
                    boolean result = strUserName != null && strUserName.equalsIgnoreCase("");

                    return result;

                } else {
                    return true;
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);

                // A failed read counts as "not empty", so onCreateView goes on to getofflinedata,
                // which has its own catch.
                return false;
            }
        } finally {
            if (cursor != null)
                cursor.close();

        }
    }

    /**
     * Binds the view fields, gives the edit buttons and field icons their glyphs in the SvgFont
     * typeface, wires the click listeners, applies localized hints from page "28" and installs a
     * scroll touch listener.
     */
    private void findViewById(View rootView) {
        imageUser = (ImageView) rootView.findViewById(R.id.imageUser);
        textName = (TextView) rootView.findViewById(R.id.txtusername);
        textEmail = (TextView) rootView.findViewById(R.id.textEmailUser);
        textAddress = (TextView) rootView.findViewById(R.id.textaddress);
        textDob = (TextView) rootView.findViewById(R.id.textBirthday);
        textMobile = (TextView) rootView.findViewById(R.id.textphone_1);
        textStatus = (TextView) rootView.findViewById(R.id.txtstatus);

        editName = (EditText) rootView.findViewById(R.id.editNameUser);
        editStatus = (EditText) rootView.findViewById(R.id.editStatus);
        editEmail = (EditText) rootView.findViewById(R.id.editEmailUser);
        editAddress = (EditText) rootView.findViewById(R.id.editAddress);

        btnEditName = (TextView) rootView.findViewById(R.id.btnEditName);
        btnEditImage = (TextView) rootView.findViewById(R.id.editBtnImage);
        btnEditStatus = (TextView) rootView.findViewById(R.id.editBtnStatus);
        btnEditPersonDtls = (TextView) rootView.findViewById(R.id.editBtnPersonDtls);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_1);

        // All four edit buttons start with the same glyph; the edit methods compare the button
        // text with it to tell whether the field is currently in view mode.
        btnEditImage.setTypeface(SvgFont.getTypeFace(activity));
        btnEditImage.setText("\ue60b");
        btnEditImage.setOnClickListener(this);
        // The birthday text is clickable at all times, but onClick opens the picker only in
        // personal-details edit mode.
        textDob.setOnClickListener(this);

        btnEditName.setTypeface(SvgFont.getTypeFace(activity));
        btnEditName.setText("\ue60b");
        btnEditName.setOnClickListener(this);

        btnEditStatus.setTypeface(SvgFont.getTypeFace(activity));
        btnEditStatus.setText("\ue60b");
        btnEditStatus.setOnClickListener(this);

        btnEditPersonDtls.setTypeface(SvgFont.getTypeFace(activity));
        btnEditPersonDtls.setText("\ue60b");
        btnEditPersonDtls.setOnClickListener(this);

        SharedPreferences LangPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int Langcode = LangPreferences.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        HashMap<String, String> languageForPage = dbOpenHelper.getLanguageForPage("28", Langcode);
        // Hints are replaced only for keys that exist, otherwise the layout's own hints stay.
        if (languageForPage != null) {
            if (languageForPage.containsKey("AddManuallyEamilIdHint")) {
                editEmail.setHint(languageForPage.get("AddManuallyEamilIdHint"));
            }

            if (languageForPage.containsKey("ProfAddresshint")) {
                editAddress.setHint(languageForPage.get("ProfAddresshint"));
            }
        }
        // While a finger is down or moving, the host's favourite button and menu tab are hidden;
        // on lift they are shown again. Returning false leaves the event to the ScrollView, so
        // scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // instanceof is false when getActivity() returns null or another host, so
                        // the options activity is touched only when it hosts this fragment.
                        if (getActivity() instanceof OptionsActivity) {
                            NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                            NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                        }

                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (getActivity() instanceof OptionsActivity) {
                            NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                            NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (getActivity() instanceof OptionsActivity) {
                            NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                            NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                        }
                        break;
                }

                return false;
            }
        });

        // Uses the view field rather than rootView; both are the same object here because
        // onCreateView assigns view before calling this method.
        TextView txtBirthday = (TextView) view.findViewById(R.id.imgBirthday_1);
        txtBirthday.setTypeface(SvgFont.getTypeFace(getActivity()));
        txtBirthday.setText("\ue61e");

        TextView txtEmail = (TextView) view.findViewById(R.id.imgemailicon_1);
        txtEmail.setTypeface(SvgFont.getTypeFace(getActivity()));
        txtEmail.setText("\ue621");

        TextView txtAddress = (TextView) view.findViewById(R.id.imgaddressicon_1);
        txtAddress.setTypeface(SvgFont.getTypeFace(getActivity()));
        txtAddress.setText("\ue622");

        TextView txtPhone = (TextView) view.findViewById(R.id.imgphicon_1);
        txtPhone.setTypeface(SvgFont.getTypeFace(getActivity()));
        txtPhone.setText("\ue623");
    }

    /**
     * Builds a Calendar from the given fields. Seconds and milliseconds keep the current time's
     * values, since the instance starts at now. Month is zero-based: year 1990, month 4, day 7
     * gives "07 May 1990" in an English default locale.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute) {


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        Date date = calendar.getTime();
        this.callTime = calendar.getTimeInMillis();
        // Keeps the epoch time and the UTC string from TimeUtil.convertToUtc alongside the
        // displayed text.
        dateTimeOfCallInISO = TimeUtil.convertToUtc(date);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String dob = simpleDateFormat.format(date);

        // editUserPersonalDetails later reads this displayed text as the new date of birth, so
        // this format is what gets saved.
        this.textDob.setText(dob);
    }

    /**
     * Stores the picked date, then compares it with the present moment: a later date shows a toast
     * and leaves the dialog open, while an earlier one closes the dialog and updates the birthday
     * text.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, boolean hide) {

        this.currentyear = year;
        this.currentmonth = monthOfYear;
        this.currentday = dayOfMonth;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(currentyear, currentmonth, currentday);

        long todayMillis = calendar.getTimeInMillis(); // Today
        long selectedMillis = selectedCalendar.getTimeInMillis(); // Selected date
        // A date of birth in the future is rejected
        if (todayMillis < selectedMillis) {
            Toast.makeText(getActivity(), "Can't Select This Date", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is closed only for an accepted date, so after a rejection the user can
            // pick again in the same dialog.
            dialog.closeMe();
            setDateTime(currentyear, currentmonth, currentday, currenthour, currentmin);
        }


    }

    /**
     * Part of the listener interface; this class opens no TimePickerDialog, so there is nothing to
     * handle.
     */
    @Override
    public void onTimeSet(TimePickerDialog dialog, RadialPickerLayout timePickerView, int hourOfDay, int minute, boolean pm) {
    }

    /**
     * Part of the date listener interface; dismissal needs no action here.
     */
    @Override
    public void onDismissDateDialog() {
    }

    /**
     * Part of the time listener interface; dismissal needs no action here.
     */
    @Override
    public void onDismissTimeDialog() {
    }

    /**
     * Dispatches by view id. The text-edit buttons close the soft keyboard before toggling, and
     * the image button sets mFileTemp before its choice dialog appears, so both picture paths have
     * a target file.
     */
    @Override
    public void onClick(View v) {

        InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);


        switch (v.getId()) {
            case R.id.btnEditName:

                // Only closes the keyboard when the input method is currently accepting text.
                if (inputMethodManager.isAcceptingText()) {
                    UtilFunctions.getInstance().closeKeyboard(activity, view);
                }
                editUserName();
                break;
            case R.id.editBtnImage:

                // The temp file location is chosen again on each click, so a change in the storage
                // mount state between clicks moves the target.
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    mFileTemp = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD, TEMP_PHOTO_FILE_NAME);
                } else {
                    mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);
                }

                changeProfilePic();
                break;
            case R.id.editBtnStatus:


                if (inputMethodManager.isAcceptingText()) {
                    UtilFunctions.getInstance().closeKeyboard(activity, view);
                }
                editUserStatus();
                break;
            case R.id.editBtnPersonDtls:

                if (inputMethodManager.isAcceptingText()) {
                    UtilFunctions.getInstance().closeKeyboard(activity, view);
                }
                editUserPersonalDetails();
                break;

            case R.id.textBirthday:

                // The picker opens at today's date with years limited to 1900 through 2028 and
                // closes after a single tap on a day.
                if (edtPersonalDetails == true) {
                    final Calendar calendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH), true, false);
                    datePickerDialog.setYearRange(1900, 2028);
                    datePickerDialog.setCloseOnSingleTapDay(true);
                    datePickerDialog.show(getFragmentManager(), "datepicker");

                    // When a saved-state bundle is present, a picker that the fragment manager
                    // restored under the "datepicker" tag is given this fragment as its listener
                    // again.
                    if (bundleSavedInstance != null) {
                        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("datepicker");
                        if (dpd != null) {
                            dpd.setOnDateSetListener(this);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void callUserInfoApi() {
        UtilFunctions.showLoader(activity);

    }

    /**
     * Expects a ResponseHeader whose request_type is "success" and a ResponseDetail.user_info
     * object. Keys that are present are copied into the strUser* fields, the views are filled, the
     * avatar is downloaded and saved through LoadImage, and a ProfileUser row is appended. Missing
     * structure skips the update silently; the loader is closed on both the normal and the
     * exception path.
     */
    private void parseResponse(String response) {
        /*
 		 * Parsing JSON data
 		 */

        try {
            JSONObject jsonObject;
            JSONObject responseHeaderObject;
            JSONObject responseDetailObj;
            jsonObject = new JSONObject(response);
			/*
			 * Parsing the response header to check success or not
			 */

            if (jsonObject.has("ResponseHeader")) {
                responseHeaderObject = jsonObject
                        .getJSONObject("ResponseHeader");
                if (responseHeaderObject.has("request_type")
                        && responseHeaderObject.getString("request_type")
                        .equalsIgnoreCase("success")) {
                    if (jsonObject.has("ResponseDetail")) {
                        responseDetailObj = jsonObject
                                .getJSONObject("ResponseDetail");

                        if (responseDetailObj.has("user_info")) {
                            JSONObject userInferObj = responseDetailObj
                                    .getJSONObject("user_info");

                            if (userInferObj.has("username")) {
                                strUserName = userInferObj
                                        .getString("username");
                            }
                            if (userInferObj.has("ngage_mobile")) {
                                strUserContactNo = userInferObj
                                        .getString("ngage_mobile");
                            }
                            if (userInferObj.has("contact_email")) {
                                strUserEmailId = userInferObj
                                        .getString("contact_email");
                            }
                            if (userInferObj.has("user_status_msg")) {
                                strUserStatus = userInferObj
                                        .getString("user_status_msg");
                            }
                            if (userInferObj.has("contact_avatar")) {
                                strUserImageIcon = userInferObj
                                        .getString("contact_avatar");
                            }
                            if (userInferObj.has("dob")) {
                                strUserDob = userInferObj.getString("dob");
                            }
                            if (userInferObj.has("address")) {
                                strUserAddress = userInferObj.getString("address");

                            }

                            // A field whose text is "{}" is treated as absent: it becomes empty,
                            // except the date of birth, which becomes the "Select DOB" prompt.
                            if (strUserName != null && strUserName.equalsIgnoreCase("{}")) {
                                strUserName = "";
                            }
                            if (strUserContactNo != null && strUserContactNo.equalsIgnoreCase("{}")) {
                                strUserContactNo = "";
                            }
                            if (strUserEmailId != null && strUserEmailId.equalsIgnoreCase("{}")) {
                                strUserEmailId = "";
                            }
                            if (strUserImageIcon != null && strUserImageIcon.equalsIgnoreCase("{}")) {
                                strUserImageIcon = "";
                            }
                            if (strUserAddress != null && strUserAddress.equalsIgnoreCase("{}")) {
                                strUserAddress = "";
                            }
                            if (strUserDob != null && strUserDob.equalsIgnoreCase("{}")) {
                                strUserDob = "Select DOB";
                            }
                            if (strUserStatus != null && strUserStatus.equalsIgnoreCase("{}")) {
                                strUserStatus = "";
                            }

                            textName.setText(strUserName);

                            SharedPreferences preferences =
                                    PreferenceManager.getDefaultSharedPreferences(activity);
                            ccode = preferences.getString("countryphcode", "");
                            // Phone is shown as "+", the stored country code, "-", then the
                            // number; for example code "44" and number "12345" display
                            // "+44-12345".
                            textMobile.setText("+" + ccode + "-" + strUserContactNo);
                            textEmail.setText(strUserEmailId);
                            textAddress.setText(strUserAddress);
                            // If no dob key arrived and strUserDob is still null, this call throws
                            // and the outer catch closes the loader, so the status, avatar and
                            // database steps below are skipped.
                            if ((strUserDob).contains("1 Jan 1970")) {
                                textDob.setText("Select DOB");
                                strUserDob = "Select DOB";
                            } else {
                                textDob.setText(strUserDob);
                            }
                            textStatus.setText(strUserStatus);

                            // LoadImage downloads and saves the avatar on the calling thread; the
                            // bitmap is then decoded from the saved local file.
                            if (strUserImageIcon.length() > 0) {

                                localPath = LoadImage(strUserImageIcon);

                                Bitmap bmImg = BitmapFactory
                                        .decodeFile(localPath);
                                imageUser.setImageBitmap(bmImg);
                            }
                            // This path appends a row without deleting older ones; readers take
                            // the last row, so the newest data wins.
                            DatabaseHandlerOpt dbHandlerObj = new DatabaseHandlerOpt(
                                    activity);

					/*
					 * adding user information to database for current session
					 */
                            dbHandlerObj.addProfileUser(new ProfileUser(
                                    strUserName, strUserContactNo, strUserEmailId,
                                    strUserAddress, "", "", strUserImageIcon,
                                    localPath, strUserStatus, strUserDob));


                        }
                    }
                }
            }
            UtilFunctions.closeLoader();
        } catch (Exception e) {
            UtilFunctions.closeLoader();
            e.printStackTrace();
        }
    }

    /**
     * A non-OK result that carries an intent returns at once, and a cancelled crop returns too.
     * Otherwise the gallery branch copies the picked content into mFileTemp, the camera branch
     * goes straight on (the camera activity was given mFileTemp's path), and the crop branch
     * alerts when data is missing or the device is offline. super is called last, in its own try.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            if (data != null) {

                return;
            }
        }

        if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CODE_CROP_IMAGE) {
            return;
        }


        try {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:

                    try {
                        // data.getData() is the picked content URI. Copying its stream into
                        // mFileTemp turns it into a plain file path for later steps. A null intent
                        // throws here and is caught and logged by the inner catch.
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startCropImage();
                    } catch (Exception e) {
                        Log.e("", "Error while creating temp file", e);
                    }
                    break;

                case REQUEST_CODE_TAKE_PICTURE:
                    startCropImage();
                    break;

                case REQUEST_CODE_CROP_IMAGE:

                    if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {

                        if (data == null) {


                            UtilFunctions.getInstance().showAlert(activity,
                                    "Error Occured");
                        }

                    } else {
                        UtilFunctions.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the switch returns before the super call.
            return;
        }
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCropImage() {
    }

    /**
     * Opens the URL with URL.getContent, casts the result to an InputStream, and lets
     * Media_Util.save_media store it under the "profileServer" tag, returning the saved path. Any
     * failure, such as a malformed URL, a network error or a failed cast, is logged and yields
     * null. The network I/O runs on whatever thread calls it.
     */
    private String LoadImage(String profileImageUrl) {
        InputStream is;
        try {
            is = (InputStream) new URL(profileImageUrl).getContent();
            Media_Util Media = new Media_Util();

            return Media.save_media("profileServer", is, "");
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return null;
    }

    /**
     * Downloads the avatar named by strUserImageIcon off the UI thread. The field is read when the
     * task runs, not when it is created, and onPostExecute shows the saved file on the UI thread.
     */
    class Download extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {

            return LoadImage(strUserImageIcon);
        }

        @Override
        protected void onPostExecute(String image) {
            super.onPostExecute(image);

            Bitmap bmImg = BitmapFactory.decodeFile(image);
            imageUser.setImageBitmap(bmImg);

        }
    }

    /**
     * Two-state toggle keyed on the button glyph. In view mode it opens the editor prefilled with
     * the current name, puts the cursor at the end and swaps the glyph. In edit mode it copies the
     * text back and starts SaveProfile when the name changed and the device is online. Offline,
     * the shown name is already updated but nothing is saved. An empty name is replaced by
     * strUserName inside SaveProfile.
     */
    private void editUserName() {
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (btnEditName.getText().equals("\ue60b")) {

            editName.setVisibility(View.VISIBLE);
            editName.setText(textName.getText());
            editName.setSelection(editName.getText().length());
            textName.setVisibility(View.GONE);
            btnEditName.setTypeface(SvgFont.getTypeFace(activity));
            btnEditName.setText("\ue618");
            // The theme colour is applied only when it is a non-blank string; Color.parseColor
            // accepts forms such as "#RRGGBB" and throws on text it cannot parse.
            if(themeClass != null && themeClass.getProf_prsnlinfo_txtclr() != null && !(themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))) {
                btnEditName.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
            }

            return;

        } else {

            textName.setVisibility(View.VISIBLE);
            String newName = editName.getText().toString();
            textName.setText(editName.getText().toString());
            editName.setVisibility(View.GONE);
            btnEditName.setTypeface(SvgFont.getTypeFace(activity));
            btnEditName.setText("\ue60b");
            if(themeClass != null && themeClass.getProf_prsnlinfo_txtclr() != null && !(themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))) {
                btnEditName.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
            }

            // The comparison is exact and case-sensitive; an unchanged name starts no save.
            if (!newName.equals(strUserName)) {

                if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
                    // Replaces the calling thread's StrictMode policy with one that permits
                    // everything; the policy stays on that thread after this method returns.
                    StrictMode.ThreadPolicy policy =
                            new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    // From Honeycomb on, execute() runs tasks one at a time, so executeOnExecutor
                    // with the thread pool lets this task run alongside others; older versions use
                    // plain execute().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new ProfileActivity.SaveProfile(newName, strUserAddress, strUserEmailId, strUserContactNo,
                                strUserStatus, strUserDob, strUserImageIcon, localPath).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new ProfileActivity.SaveProfile(newName, strUserAddress, strUserEmailId, strUserContactNo,
                                strUserStatus, strUserDob, strUserImageIcon, localPath).execute();
                    }


                } else {

                    UtilFunctions.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                }
            }
        }
    }

    /**
     * Same toggle as editUserName for the status field, and on leaving edit mode it also recolours
     * the status text. A changed status is saved when online; clearing it to empty saves the old
     * status, because SaveProfile replaces an empty value with strUserStatus.
     */
    private void editUserStatus() {
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (btnEditStatus.getText().equals("\ue60b")) {
            editStatus.setVisibility(View.VISIBLE);
            editStatus.setText(textStatus.getText());
            editStatus.setSelection(editStatus.getText().length());
            textStatus.setVisibility(View.GONE);
            btnEditStatus.setTypeface(SvgFont.getTypeFace(activity));
            btnEditStatus.setText("\ue618");
            if(themeClass != null && themeClass.getProf_prsnlinfo_txtclr() != null && !(themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))) {
                btnEditStatus.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
            }

        } else {
            textStatus.setVisibility(View.VISIBLE);
            String newStatus = editStatus.getText().toString();
            textStatus.setText(editStatus.getText().toString());
            editStatus.setVisibility(View.GONE);
            btnEditStatus.setTypeface(SvgFont.getTypeFace(activity));
            btnEditStatus.setText("\ue60b");
            if(themeClass != null && themeClass.getProf_prsnlinfo_txtclr() != null && !(themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))) {
                textStatus.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
            }
            if(themeClass != null && themeClass.getProf_prsnlinfo_txtclr() != null && !(themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))) {
                btnEditStatus.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
            }

            if (!newStatus.equals(strUserStatus)) {
                if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {

                    StrictMode.ThreadPolicy policy =
                            new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                        new ProfileActivity.SaveProfile(strUserName, strUserAddress, strUserEmailId, strUserContactNo,
                                newStatus, strUserDob, strUserImageIcon, localPath).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {

                        new ProfileActivity.SaveProfile(strUserName, strUserAddress, strUserEmailId, strUserContactNo,
                                newStatus, strUserDob, strUserImageIcon, localPath).execute();
                    }


                } else {
                    UtilFunctions.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                }
            }

        }
    }

    /**
     * Toggles the email and address editors together and sets edtPersonalDetails, which gates the
     * birthday picker. On leaving edit mode it reads the date of birth from the birthday text,
     * validates a non-empty email, and saves when any of the three values changed and the device
     * is online.
     */
    private void editUserPersonalDetails() {
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if (btnEditPersonDtls.getText().equals("\ue60b")) {
            edtPersonalDetails = true;
            editEmail.setVisibility(View.VISIBLE);
            editEmail.setText(textEmail.getText());
            editEmail.setSelection(editEmail.getText().length());
            textEmail.setVisibility(View.GONE);

            editAddress.setVisibility(View.VISIBLE);
            editAddress.setText(textAddress.getText());
            editAddress.setSelection(editAddress.getText().length());
            textAddress.setVisibility(View.GONE);

            btnEditPersonDtls.setTypeface(SvgFont.getTypeFace(activity));
            btnEditPersonDtls.setText("\ue618");
            if (themeClass != null && themeClass.getProf_prsnlinfo_txtclr() != null && !(themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))) {
                editAddress.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
                btnEditPersonDtls.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
                editEmail.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
            }

        } else {
            edtPersonalDetails = false;
            textEmail.setVisibility(View.VISIBLE);
            String newEmail = editEmail.getText().toString();
            textEmail.setText(editEmail.getText().toString());
            editEmail.setVisibility(View.GONE);

            textAddress.setVisibility(View.VISIBLE);
            String newAddress = editAddress.getText().toString();
            textAddress.setText(editAddress.getText().toString());
            editAddress.setVisibility(View.GONE);

            // The date of birth is taken from the displayed text, as written by setDateTime or
            // getofflinedata, not from a separate picked value.
            String newDob = textDob.getText().toString();
            btnEditPersonDtls.setTypeface(SvgFont.getTypeFace(activity));
            btnEditPersonDtls.setText("\ue60b");
            if (themeClass != null && themeClass.getProf_prsnlinfo_txtclr() != null && !(themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))) {
                editAddress.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
                btnEditPersonDtls.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
                editEmail.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
            }

            // An empty email skips validation, and SaveProfile then keeps the old email. A
            // non-empty invalid one shows an alert and reopens both editors holding the rejected
            // text, so it can be corrected.
            if (newEmail.length() > 0 && !this.isEmailValid(newEmail)) {
                UtilFunctions.getInstance().showAlert(activity, "Please enter valid email id.");
                editEmail.setVisibility(View.VISIBLE);
                editEmail.setText(textEmail.getText());
                editEmail.setSelection(editEmail.getText().length());
                textEmail.setVisibility(View.GONE);

                editAddress.setVisibility(View.VISIBLE);
                editAddress.setText(textAddress.getText());
                editAddress.setSelection(editAddress.getText().length());
                textAddress.setVisibility(View.GONE);
                btnEditPersonDtls.setTypeface(SvgFont.getTypeFace(activity));
                btnEditPersonDtls.setText("\ue618");
                if (themeClass != null && themeClass.getProf_prsnlinfo_txtclr() != null && !(themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))) {
                    editAddress.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
                    btnEditPersonDtls.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
                    editEmail.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
                }

            } else {
                // Any one change triggers a save. For example, after picking a new date the text
                // "07 May 1990" differs from the stored value and starts SaveProfile, while an
                // untouched "Select DOB" equal to the stored prompt does not.
                if (!newEmail.equals(strUserEmailId) || !newAddress.equals(strUserAddress) || !newDob.equals(strUserDob)) {

                    if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {

                        StrictMode.ThreadPolicy policy =
                                new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                            new ProfileActivity.SaveProfile(strUserName, newAddress, newEmail, strUserContactNo,
                                    strUserStatus, newDob, strUserImageIcon, localPath).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {

                            new ProfileActivity.SaveProfile(strUserName, newAddress, newEmail, strUserContactNo,
                                    strUserStatus, newDob, strUserImageIcon, localPath).execute();
                        }


                    } else {
                        UtilFunctions.getInstance().showModAlert(activity, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
                }
            }

        }
    }

    /**
     * Shows a choice dialog with gallery and in-app camera options; each option dismisses the
     * dialog after acting.
     */
    private void changeProfilePic() {
        final Dialog dialog = new BaseDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.wayofprofilepic, null));
        LinearLayout gallery = (LinearLayout) dialog.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openGallery(); //open gallery
                dialog.dismiss();
            }
        });
        LinearLayout ngagePic = (LinearLayout) dialog.findViewById(R.id.ngagepic);
        ngagePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a camera, the permission check runs first. takePicture is called from
                // this dialog only when all permissions are already granted.
                boolean temp = UtilFunctions.getInstance().isCameraAvailable(activity);
                // isCameraPermissioGrant is updated synchronously by checkCameraPermission. If a
                // prompt is shown instead, the dialog still closes, and the user chooses this
                // option again after granting.
                if(temp) {
                    checkCameraPermission();
                    if (isCameraPermissioGrant) {
                        takePicture();
                    }
                }else{
                    UtilFunctions.getInstance().showAlert(activity, "The use of this feature requires access to the device camera.");
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Checks camera and both storage permissions for this package through PackageManager. The
     * grant flag is true only when none of the three is denied; if any is denied,
     * UtilFunctions.showPermissionDesc is asked to explain all three with request code 55.
     */
    public void checkCameraPermission(){
        int camera = activity.getPackageManager().checkPermission(Manifest.permission.CAMERA
                , activity.getPackageName());

        int readSdCard = activity.getPackageManager()
                .checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity.getPackageName());

        int writeSdCard = activity.getPackageManager()
                .checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName());
        isCameraPermissioGrant = camera != PackageManager.PERMISSION_DENIED && readSdCard != PackageManager.PERMISSION_DENIED && writeSdCard != PackageManager.PERMISSION_DENIED;
        if(camera == PackageManager.PERMISSION_DENIED || readSdCard == PackageManager.PERMISSION_DENIED || writeSdCard == PackageManager.PERMISSION_DENIED){
            UtilFunctions.getInstance().showPermissionDesc(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 55, null);
        }
    }

    /**
     * The picked image comes back in onActivityResult under REQUEST_CODE_GALLERY, with its content
     * URI in the intent data.
     */
    private void openGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Launches ImageVideoCamera for a still photo from the back camera, written to mFileTemp's
     * path. mFileTemp must already be set by the image-button click; otherwise getPath throws, and
     * the error is caught and logged.
     */
    private void takePicture() {
        try {
            Intent intent = new Intent(getActivity(), ImageVideoCamera.class);
            intent.putExtra("isFront", false);
            intent.putExtra("isImage", true);
            intent.putExtra("filepath", mFileTemp.getPath());
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; for example 2500 bytes are
     * written as 1024, 1024 and 452. It neither flushes nor closes either stream, so the caller
     * owns both.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = input.read(buffer)) != -1)
            output.write(buffer, 0, bytesRead);
    }

    /**
     * Shows the image at once and records its path in tempPath for UploadImage. The upload starts
     * only when online; offline the preview stays but nothing is stored.
     */
    private void updateProfilePic(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        tempPath = imagePath;
        imageUser.setImageBitmap(bitmap);
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ProfileActivity.UploadImage().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ProfileActivity.UploadImage().execute();
            }


        }


    }

    /**
     * Shows the loader, posts the tempPath file as multipart to the media link, reads the new
     * avatar URL from ResponseDetail.contacts.contact.contact_avatar, replaces the local profile
     * row, and finally deletes the temp picture file.
     */
    class UploadImage extends AsyncTask<String, Void, String> {
        private String stringURL;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(activity);
        }

        @Override
        protected String doInBackground(String... string) {

            try {

                // The getVersionSession result is appended directly after the user id with no
                // separator between them.
                stringURL = UtilFunctions.getInstance().getMediaLink(activity) + "?request_type=upload_profile_native_attachment&"
                        + "user_id=" + userId + "" + UtilFunctions.getInstance().getVersionSession(activity);

                Log.e("", "String url ========== " + stringURL);
                String path = tempPath;

                Media_Util media_util = new Media_Util();
                // The image is first copied into app media storage under the "profile" tag. That
                // saved path becomes localPath, written here from the background thread, and goes
                // into the stored row.
                localPath = media_util.save_media("profile", path, "0");

                HttpClient httpHead = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(stringURL);
                // The file uploaded is the original tempPath file, not the saved copy, sent in the
                // form part named "uploaded".
                File file = new File(path);
                FileBody fileBody = new FileBody(file);
                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                multipartEntity.addPart("uploaded", fileBody);
                httpPost.setEntity(multipartEntity);

                // Registers the default SSL socket factory for https on port 443 in this client's
                // scheme registry before the request runs.
                SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
                httpHead.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
                HttpResponse httpResponse = httpHead.execute(httpPost);

                String response = EntityUtils.toString(httpResponse.getEntity());
                response = response.trim();
                // Returns the trimmed body. Any exception yields null, which onPostExecute reports
                // with the upload-failure alert.
                return response;

            } catch (NullPointerException nullPointerException) {
                PrintUtil.printStackTrace(nullPointerException);

            } catch (Exception exception) {
                PrintUtil.printStackTrace(exception);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            UtilFunctions.closeLoader();
            try {

                if (result != null) {
                    JSONObject rootObject = new JSONObject(result);
                    // A missing ResponseDetail, contacts, contact or contact_avatar key throws
                    // JSONException, which is only logged, so no alert appears in that case.
                    JSONObject responseDetailObj = rootObject.getJSONObject("ResponseDetail");
                    JSONObject contactsObj = responseDetailObj.getJSONObject("contacts");
                    JSONObject contactObj = contactsObj.getJSONObject("contact");
                    serverImageUrl = contactObj.getString("contact_avatar");
                    DatabaseHandlerOpt dbHandlerObj = new DatabaseHandlerOpt(activity);

					/*
					 * deleting user profile information from database for
					 * current session
					 */
                    try {

                        // Deletes the row for this phone number before adding the new one, so
                        // last-row readers see the fresh avatar URL and local path.
                        dbHandlerObj.deleteProfileUser(strUserContactNo);
					/*
					 * adding user information to database for current session
					 */
                        Log.e("", " local path inside image upload == "+localPath);
                        dbHandlerObj.addProfileUser(new ProfileUser(strUserName,
                                strUserContactNo, strUserEmailId, strUserAddress, "", "",
                                serverImageUrl, localPath,strUserStatus,strUserDob));

                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                } else {
                    if (language.containsKey("profil_alrt_profi_updFail2")) {
                        UtilFunctions.getInstance().showAlert(getActivity(), language.get("profil_alrt_profi_updFail2"));
                    } else {
                        UtilFunctions.getInstance().showAlert(getActivity(), "Your Profile Image Uploading fail.please try again!");
                    }
                }

            } catch (NullPointerException e) {
                PrintUtil.printStackTrace(e);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }

            // The temp path is rebuilt with the same rule as in onClick, and the file is deleted
            // whether or not the upload succeeded.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mFileTemp = new File(FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD, TEMP_PHOTO_FILE_NAME);
            } else {
                mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);
            }
            if (mFileTemp.exists())
                mFileTemp.delete();
            UtilFunctions.closeLoader();


        }
    }

    /**
     * The constructor captures the edited values. doInBackground merges them with the current
     * fields: a non-empty argument overwrites the shared field, and an empty or null one is
     * replaced by it, so blank edits never erase stored data. It then replaces the local row,
     * stores the user name preference and posts the form. onPostExecute parses the reply or shows
     * a failure alert.
     */
    class SaveProfile extends AsyncTask<String, Void, InputStream> {

        /**
         * line serves as the read buffer for onPostExecute's loop; post holds the request URL.
         */
        String post, userName, userAddress, userEmail, userImagepath, userStatus, userDob, userlocalImagePath, line;

        /**
         * The contact-number and image-icon parameters are not stored; doInBackground uses the
         * fragment's strUserContactNo and strUserImageIcon fields instead.
         */
        public SaveProfile(String userName, String userAddress, String userEmail, String strUserContactNo, String userStatus, String dob, String strUserImageIcon, String localPath) {
            this.userName = userName;
            this.userAddress = userAddress;
            this.userEmail = userEmail;
            this.userStatus = userStatus;
            this.userDob = dob;
            this.userlocalImagePath = localPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(activity);
        }

        @Override
        protected InputStream doInBackground(String... params) {
            InputStream inputStream = null;
            try {
                // For example, userName "abc" sets strUserName to "abc", while userName "" becomes
                // the current strUserName, so the saved name is never blank unless the stored one
                // is.
                if (userName != null && !userName.equalsIgnoreCase("")) {
                    strUserName = userName;
                } else {
                    userName = strUserName;

                }
            } catch (Exception e) {
                userName = strUserName;

            }
            try {
                if (userAddress != null && !userAddress.equalsIgnoreCase("")) {
                    strUserAddress = userAddress;
                } else {
                    userAddress = strUserAddress;

                }
            } catch (Exception e) {
                userAddress = strUserAddress;

            }
            try {
                // The constructor never sets userImagepath, so it is null here and always takes
                // strUserImageIcon.
                if (userImagepath == null || userImagepath.equalsIgnoreCase("")) {
                    userImagepath = strUserImageIcon;

                }
            } catch (Exception e) {
                userImagepath = strUserImageIcon;

            }
            try {
                if (userStatus != null && !userStatus.equalsIgnoreCase("")) {
                    strUserStatus = userStatus;
                } else {
                    userStatus = strUserStatus;

                }
            } catch (Exception e) {
                userStatus = strUserStatus;

            }
            try {
                if (userEmail != null && !userEmail.equalsIgnoreCase("")) {
                    strUserEmailId = userEmail;
                } else {
                    userEmail = strUserEmailId;

                }
            } catch (Exception e) {
                userEmail = strUserEmailId;

            }

            try {
                if (userDob != null && !userDob.equalsIgnoreCase("")) {
                    strUserDob = userDob;
                } else {
                    userDob = strUserDob;

                }
            } catch (Exception e) {
                userDob = strUserDob;

            }

            // The local row is replaced before the network call, so local data shows the edit even
            // when the post later fails.
            DatabaseHandlerOpt dbDeleteHandlerObj = new DatabaseHandlerOpt(activity);
            try {
                dbDeleteHandlerObj.deleteProfileUser(strUserContactNo);
					/*
					 * adding user information to database for current session
					 */
                dbDeleteHandlerObj.addProfileUser(new ProfileUser(userName, strUserContactNo,
                        userEmail, userAddress, "", "", userImagepath, localPath,userStatus,userDob));
                // Stores the merged name through setUserNameSP as well.
                UtilFunctions.getInstance().setUserNameSP(activity, userName);

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }


            // The endpoint is the first base URL from getUrl followed by "Account/save_my_data".
            post = UtilFunctions.getInstance().getUrl(activity)[0] + "Account/save_my_data";

            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(post);
            // commonpaylod supplies the shared request fields for the user id, which is looked up
            // with the application context; the profile fields are appended after them.
            List<NameValuePair> namevaluepair = RestMethods.getinstance().commonpaylod(activity, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
            namevaluepair.add(new BasicNameValuePair(
                    "username", userName));
            namevaluepair.add(new BasicNameValuePair(
                    "ngage_mobile", strUserContactNo));
            namevaluepair.add(new BasicNameValuePair(
                    "email", userEmail));
            namevaluepair.add(new BasicNameValuePair(
                    "dob", userDob));
            namevaluepair.add(new BasicNameValuePair(
                    "address", userAddress));
            namevaluepair.add(new BasicNameValuePair(
                    "status_msg", userStatus));
            namevaluepair.add(new BasicNameValuePair("app_version", UtilFunctions.getInstance().getApplicationVersionName(activity)));

            HttpResponse httpResponse = null;
            HttpEntity httpEntity = null;
            try {
                post = post.replace(" ", "%20");
                Log.e("", " string url is  ====== " + post);
                // The fields are sent as an application/x-www-form-urlencoded body.
                httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
                SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
                client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
                httpResponse = client.execute(httpPost);
                httpEntity = httpResponse.getEntity();
                System.out.println("response entity " + httpResponse.getEntity());
                System.out.println(" response " + httpResponse.toString());
                System.out.println("received contacts form server ");
                // The response body is read here in the background, and onPostExecute reads the
                // buffered copy.
                inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(httpEntity));


            } catch (MalformedURLException e) {
                PrintUtil.printStackTrace(e);

            } catch (IOException e) {
                PrintUtil.printStackTrace(e);

            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
            // The loader is closed before parsing, so it disappears whether the body is usable or
            // not.
            UtilFunctions.closeLoader();
            if (inputStream != null) {
                StringBuilder resultsBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream));


                try {
                    // Lines are joined without separators, which is harmless for JSON.
                    while ((line = reader.readLine()) != null) {
                        resultsBuilder.append(line);
                        Log.e("Data1uid", "" + line);
                    }
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);

                    Log.e("Error3", "" + e);
                }
                String results = resultsBuilder.toString();
                Log.e("ResultsBuilder", resultsBuilder.toString());
                JSONObject rootObject = null;
                try {
                    Log.e("Error3", "1");

                    rootObject = new JSONObject(results);
                    Log.e("Error3", rootObject.toString());

                    // Only the presence of ResponseDetail is checked before updateEditInterest
                    // runs; a body without it throws JSONException, which is logged with no alert.
                    JSONObject responseDetailsObject = rootObject.getJSONObject("ResponseDetail");

                    Log.e("Error3", responseDetailsObject.toString());
                    new DatabaseHandlerOpt(activity).updateEditInterest();
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }

            } else {

                // The language map comes from onCreateView; without the key the English text is
                // used.
                if (language.containsKey("profil_alrt_profi_updFail")) {
                    UtilFunctions.getInstance().showAlert(activity, language.get("profil_alrt_profi_updFail"));
                } else {
                    UtilFunctions.getInstance().showAlert(activity, "Profile Update Fail");
                }
            }
        }
    }

    /**
     * Reads the last userprofile row and, for each column, sets the matching shared field and
     * shows it when non-null. Status comes from the "nickname" column and address from
     * "profile_city". When the local avatar file is missing and a server icon URL is set, Download
     * fetches it if online; otherwise the local file is decoded. An empty table makes getString
     * throw, and the catch only logs.
     */
    private void getofflinedata() {
        Cursor cursor = null;
        try {

            DatabaseHandlerOpt dbHandlerObj = new DatabaseHandlerOpt(getActivity());
            SQLiteDatabase DBOpener = dbHandlerObj.getDBHandlerOpt().getReadableDatabase();
            cursor = DBOpener.rawQuery("SELECT * from userprofile", null);
            cursor.moveToLast();
            strUserName = cursor.getString(cursor.getColumnIndex("profile_name"));
            if (strUserName != null) {
                textName.setText(strUserName);
            }
            strUserContactNo = cursor.getString(cursor.getColumnIndex("phone_number"));
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            ccode = preferences.getString("countryphcode", "");
            if (strUserContactNo != null) {
                // Same phone format as parseResponse: "+", country code, "-", then number.
                textMobile.setText("+" + ccode + "-" + strUserContactNo);
            }
            strUserEmailId = cursor.getString(cursor.getColumnIndex("email_id"));
            if (strUserEmailId != null) {
                textEmail.setText(strUserEmailId);
            }
            strUserImageIcon = cursor.getString(cursor.getColumnIndex("profile_image"));
            localPath = cursor.getString(cursor.getColumnIndex("localProfilePic"));
            Log.e("", " local path inside image upload == " + localPath);
            strUserStatus = cursor.getString(cursor.getColumnIndex("nickname"));
            if (strUserStatus != null) {
                textStatus.setText(strUserStatus);
            }
            strUserDob = cursor.getString(cursor.getColumnIndex("birthdate"));
            if (strUserDob != null) {
                textDob.setText(strUserDob);
            }
            strUserAddress = cursor.getString(cursor.getColumnIndex("profile_city"));
            if (strUserAddress != null) {
                textAddress.setText(strUserAddress);
            }
            File mediafile = null;
            if (localPath != null) {
                mediafile = new File(localPath);
            }
            // The local file is reused only if the path is set and the file still exists;
            // otherwise the server copy is needed.
            if (localPath == null || mediafile == null || !mediafile.exists()) {

                // A null strUserImageIcon throws here; the outer catch logs it and the avatar
                // stays unset.
                if (strUserImageIcon.length() > 0) {
                    if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                            new ProfileActivity.Download().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {

                            new ProfileActivity.Download().execute();
                        }

                    } else {
                        UtilFunctions.getInstance().showModAlert(getActivity(), netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
                }
            } else {
                Bitmap bmImg = BitmapFactory.decodeFile(localPath);
                imageUser.setImageBitmap(bmImg);
            }


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
