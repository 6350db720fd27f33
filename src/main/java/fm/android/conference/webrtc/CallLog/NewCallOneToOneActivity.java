/*
 * Shows the user's contacts as a searchable list from which a one-to-one call is started. onCreate
 * runs initAppLanguage before init, because init displays the label that initAppLanguage picks.
 * init reads the "fromCallLog" extra, binds the views, applies the theme and starts
 * LoadContactsFromDatabase. That task runs getMyFrindsList and builds the ContactListAdapter off
 * the UI thread, then attaches the adapter (or a no-data adapter) on the UI thread, and typing in
 * the search box filters that adapter. Call permissions go from callPermission through
 * checkPermission, which stores the callback and requests audio, plus camera when asked.
 * onPermissionFinalResult then either reports success to the callback or sends the user to
 * settings.
 */
package fm.android.conference.webrtc.CallLog;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.PermissionFragment;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.ContactListAdapter;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PermissionCallback;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class NewCallOneToOneActivity extends NgageBaseFragmentActivity implements View.OnClickListener, PermissionFragment,
        PermissionListener {
    private ListView list;
    ContactListAdapter adapterContactCustom;
    private NewCallOneToOneActivity activity;
    private Button btnBack;
    private TextView search_blk;
    private int countNgage, nonNGcount2, nonNGcount;
    private String Activearea = "";
    private EditText etSearchFriends;
    /**
     * Set to getMyFrindsList's argument; it is null after the initial load, which is the only call
     * shown.
     */
    private CharSequence searchStringGlobal;
    /**
     * Created in init before the load starts; getMyFrindsList clears and refills this same list
     * and returns it, so the adapter holds this object.
     */
    private ArrayList<ContactInfo> listMyFriends;
    private TextView newOne2one;
    private LinearLayout NewOneToOneActivity_imageView1, nameLayout;
    private TextView ngageGreenLogoLeft, ngageBlueLogoRight;
    private RelativeLayout headerLayout;
    /**
     * Stored only when checkPermission starts a request, and read back when the result arrives in
     * onPermissionFinalResult.
     */
    public PermissionCallback booleanCallback;
    /**
     * Filled by initAppLanguage, with an English fallback; init shows it in the header, so init
     * must run after initAppLanguage.
     */
    String onetoneLbl;

    Intent intent;
    /**
     * Taken from the "fromCallLog" extra in init and passed into ContactListAdapter.
     */
    boolean isFromCall = false;

    /**
     * From Honeycomb on, execute queues tasks serially, so the thread pool executor is used to let
     * this load run without waiting behind other AsyncTasks; older versions use plain execute.
     */
    private void LoadFriendList(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            new LoadContactsFromDatabase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        else
            new LoadContactsFromDatabase().execute(new String[0]);
    }

    /**
     * onPreExecute shows the loader, doInBackground queries and builds the adapter on a worker
     * thread, and onPostExecute hides the loader and attaches the adapter on the UI thread.
     */
    class LoadContactsFromDatabase extends AsyncTask<String, Void, List<ContactInfo>> {

        @Override
        protected List<ContactInfo> doInBackground(String... params) {
            List<ContactInfo> contactInfolist = getMyFrindsList(null);
            // The adapter field is written on the worker thread and stays null until then, which
            // the search watcher in init checks for.
            adapterContactCustom = new ContactListAdapter(NewCallOneToOneActivity.this,
                    R.layout.n_row_contacts, contactInfolist,  isFromCall);
            return contactInfolist;
        }

        @Override
        protected void onPostExecute(final List<ContactInfo> result) {
            super.onPostExecute(result);
            AppUtils.getInstance();
            AppUtils.closeLoader();
            // An empty list shows a no-data adapter with a fixed message instead of the contact
            // adapter.
            if(result != null) {
                if(result.size() > 0) {
                    list.setAdapter(adapterContactCustom);
                } else {
                    list.setAdapter(AppUtils.getNoDataFoundAdapter(getApplicationContext(),
                            "No n-gage Friends Found",
                            5));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance();
            AppUtils.showLoader(NewCallOneToOneActivity.this);
        }
    }

    /**
     * Builds one of two queries, reads every row into a ContactInfo, and returns listMyFriends.
     * Rows with a null uid are skipped. The charSequence argument is stored, not used as a filter.
     * If an exception is thrown partway through, the list keeps the rows read so far. Both the
     * cursor and the database are closed in finally.
     */
    private List<ContactInfo> getMyFrindsList(CharSequence charSequence) {

        searchStringGlobal = charSequence;
        listMyFriends.clear();
        ContactDatabase objDb = new ContactDatabase(getApplicationContext());

        // The column order fixes the indexes read below: 0 uid, 1 contact_no, 2 username, 3
        // avatar, 4 xmpp_jid, 5 public/private status, 6 privacy code, 7 stealth jid, 8
        // contact_type.
        String column = " n.uid, n.contact_no, n.contact_username, n.avatar, n.xmpp_jid, n.public_privat_status, p."+ContactDatabase.PRIVACY_CODE_COLUMN+", s."+ContactDatabase.JID_COLUMN+", n.contact_type";

        boolean mPrivateAreaFlag = MainApp.getInstance().getPrivateAreaFlag();
        Cursor c = null;
        String querys12;
        // Both queries drop hidden contacts, StealthMode 2 and contact_type 1, and sort
        // case-insensitively by username; only the non-private-area query also requires
        // public_privat_status '0'.
        if(mPrivateAreaFlag){
            querys12 = "SELECT "+column+" FROM ngagecon n " +
                    " LEFT OUTER JOIN "+ContactDatabase.PRIVACY_TABLE+
                    " p\tON n.contact_no = p."+ContactDatabase.CONTACT_NO_COLUMN+
                    " LEFT OUTER JOIN "+ContactDatabase.STEALTH_TABLE+
                    " s\tON n.xmpp_jid = s."+ContactDatabase.JID_COLUMN+" where n."+
                    ContactDatabase.HIDDEN_COLUMN+"=0 AND n.StealthMode != 2  AND n.contact_type != 1   ORDER BY LOWER(n.contact_username) ASC";
        } else {
            querys12 = "SELECT "+column+" FROM ngagecon n " +
                    " LEFT OUTER JOIN "+ContactDatabase.PRIVACY_TABLE+
                    " p\tON n.contact_no = p."+ContactDatabase.CONTACT_NO_COLUMN+
                    " LEFT OUTER JOIN "+ContactDatabase.STEALTH_TABLE+
                    " s\tON n.xmpp_jid = s."+ContactDatabase.JID_COLUMN+" where n.public_privat_status='0' AND n."+
                    ContactDatabase.HIDDEN_COLUMN+"=0 AND n.StealthMode != 2  AND n.contact_type != 1   ORDER BY LOWER(n.contact_username) ASC";
        }


        try {
            c = objDb.getReadableDatabase().rawQuery(querys12, null);
            if (c.moveToFirst()) {
                do {
                    ContactInfo contactInfo = new ContactInfo();
                    if (null != c.getString(0)) {
                        contactInfo.setUserid(c.getString(0));
                        String number = null;
                        number = c.getString(1);
                        contactInfo.setNumber(number);
                        String name = c.getString(2);
                        // A missing or empty username falls back to the number, so a contact
                        // stored with name "" and number "12345" is listed as "12345".
                        if (null == name || name.equals("")) {
                            name = number;
                        }
                        contactInfo.setUserName(name);
                        contactInfo.setPicUrl(c.getString(3));
                        contactInfo.setJid(c.getString(4));
                        contactInfo.setPrivate_token(c.getString(5));

                        // privacy code joined from the privacy table for this contact_no
                        int level = c.getInt(6);
                        // set Privacy Level
                        contactInfo.setPrivacyCode(level);


                        // Column 7 comes from the LEFT OUTER JOIN on the stealth table, so it is
                        // non-null only when a stealth row exists for this contact's jid.
                        if (c.getString(7) != null) {
                            contactInfo.setStealthModeOn(true);
                        } else {
                            contactInfo.setStealthModeOn(false);
                        }
                        // Looked up by name rather than index 8; a null type leaves the
                        // marketing-user value unset.
                        String mContacttype = c.getString(c.getColumnIndex("contact_type"));
                        if (null != mContacttype) {
                            contactInfo.setMarketingUser(mContacttype);
                        }

                        // The contact color is set only when a theme with a non-empty list text
                        // color exists; otherwise it is left at its default.
                        if (NgageApplication.getInstance().getThemeClass() != null) {
                            if (NgageApplication.getInstance().getThemeClass() != null &&
                                    NgageApplication.getInstance().getThemeClass().getList_prof_txtclr() != null && !NgageApplication.getInstance().getThemeClass().getList_prof_txtclr().equalsIgnoreCase(""))
                                contactInfo.setRandomColor(Color.parseColor(NgageApplication.getInstance().getThemeClass().getList_prof_txtclr()));
                        }

                        listMyFriends.add(contactInfo);

                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (objDb != null) {
                objDb.close();
            }

        }
        return listMyFriends;
    }

    /**
     * Reads the "LangCode" preference (default 0) and fetches the strings for page "10". The parse
     * of int plus "" yields the same int. The label falls back to English when its key is missing.
     * The search hint is set only when its key is present, which is why the search box is bound
     * here, before init binds it again.
     */
    private void initAppLanguage() {
        int langCode=Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                this).getInt("LangCode", 0)+"");

        LanguageStore mLangStore = new LanguageStore(this);
        HashMap<String,String> dataLangObj=mLangStore.getLanguageForPage("10",langCode);

        if(null!=dataLangObj && dataLangObj.containsKey("new1t1callLbl")){
            onetoneLbl = dataLangObj.get("new1t1callLbl");
        }else {
            onetoneLbl = "New One to One Call";
        }
        if(null!=dataLangObj && dataLangObj.containsKey("grp_create_grp_add_particpnts_hint")){
            etSearchFriends=(EditText)findViewById(R.id.NewOneToOneActivity_etSearchFriends);
            etSearchFriends.setHint(dataLangObj.get("grp_create_grp_add_particpnts_hint"));

        }

    }

    /**
     * Applies each theme color only when that value is non-empty, and uses the header color for
     * the status bar as well. Every value must be a string Color.parseColor accepts, such as
     * "#RRGGBB", or it throws out of init.
     */
    private void initTheme() {
        if(NgageApplication.getInstance().getThemeClass() != null){
            AppTheme mAppTheme = NgageApplication.getInstance().getThemeClass();
            if(mAppTheme != null && mAppTheme.getNew_chat_head_txtcolr() != null
                    && !mAppTheme.getNew_chat_head_txtcolr().equalsIgnoreCase("")) {
                newOne2one.setTextColor(Color.parseColor(mAppTheme.getNew_chat_head_txtcolr()));
            }
            if(mAppTheme != null && mAppTheme.getApp_body_bgclr() != null
                    && !mAppTheme.getApp_body_bgclr().equalsIgnoreCase("")) {
                nameLayout.setBackgroundColor(Color.parseColor(mAppTheme.getApp_body_bgclr()));
            }
            /*****************************************************
             * Updating The style for theme
             ****************************************************/
            if(mAppTheme != null && mAppTheme.getApp_head_bgclr() != null
                    && !mAppTheme.getApp_head_bgclr().equalsIgnoreCase("")) {
                headerLayout.setBackgroundColor(Color.parseColor(mAppTheme.getApp_head_bgclr()));
                GUIUtils.setStatusBarColor(NewCallOneToOneActivity.this , Color.parseColor(mAppTheme.getApp_head_bgclr()));
            }
            if(mAppTheme != null && mAppTheme.getApp_head_bk_btn_icon() != null
                    && !mAppTheme.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
                btnBack.setTextColor(Color.parseColor(mAppTheme.getApp_head_bk_btn_icon()));
            }
            if(mAppTheme.getLogo_left_svg_color() != null
                    && !mAppTheme.getLogo_left_svg_color().equalsIgnoreCase("")){
                ngageGreenLogoLeft.setTextColor(Color.parseColor(mAppTheme.getLogo_left_svg_color()));
            }
            if(mAppTheme.getLogo_right_svg_color() != null
                    && !mAppTheme.getLogo_right_svg_color().equalsIgnoreCase("")){
                ngageBlueLogoRight.setTextColor(Color.parseColor(mAppTheme.getLogo_right_svg_color()));

            }

        }
    }



    /**
     * PermissionFragment entry point; all the work is done in checkPermission.
     */
    @Override
    public void callPermission(PermissionCallback booleanCallback, boolean isCameraPermissionRequired) {
        checkPermission( booleanCallback,  isCameraPermissionRequired);
    }

    /**
     * While another request is ongoing the call does nothing: the callback is neither stored nor
     * invoked. Audio is always requested, and camera is added when isCameraPermissionRequired is
     * true.
     */
    public void checkPermission(PermissionCallback booleanCallback, boolean isCameraPermissionRequired) {
        if (!PermissionRequestManager.isRequestOngoing()) {
            this.booleanCallback = booleanCallback;
            // REQUEST_CALL_PERMISSIONS is answered in onPermissionFinalResult
            if (isCameraPermissionRequired) {
                checkPermissions(NewCallOneToOneActivity.this, REQUEST_CALL_PERMISSIONS,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            } else {
                checkPermissions(NewCallOneToOneActivity.this, REQUEST_CALL_PERMISSIONS,
                        Manifest.permission.RECORD_AUDIO);
            }


        }
    }

    public void init() {

        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras; a missing "fromCallLog" key reads as false.
        isFromCall = bundle.getBoolean("fromCallLog");

        newOne2one=(TextView)findViewById(R.id.NewOneToOneActivity_textView1);
        newOne2one.setText(onetoneLbl);

        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
        if(MainApp.getInstance().getPrivateAreaFlag()){
            // Passes 60 × 1000 = 60,000 ms.
            startAccessThread(60*1000L);
        }

        btnBack=(Button)findViewById(R.id.NewOneToOneActivity_btnBack);
        btnBack.setTypeface(FontHelper.getTypeFace(this));
        // Each of these views gets FontHelper's typeface before its text, so the escaped
        // characters are drawn in that font.
        btnBack.setText("\ue603");
        NewOneToOneActivity_imageView1 = (LinearLayout) findViewById(R.id.NewOneToOneActivity_imageView1);
        ngageGreenLogoLeft = (TextView) findViewById(R.id.ngageGreenLogoLeft);
        ngageGreenLogoLeft.setTypeface(FontHelper.getTypeFace(this));
        ngageGreenLogoLeft.setText("\ue653");
        ngageBlueLogoRight = (TextView) findViewById(R.id.ngageBlueLogoRight);
        ngageBlueLogoRight.setTypeface(FontHelper.getTypeFace(this));
        ngageBlueLogoRight.setText("\ue654");
        search_blk=(TextView)findViewById(R.id.search_blk);
        search_blk.setTypeface(FontHelper.getTypeFace(this));
        search_blk.setText("\ue640");
        btnBack.setOnClickListener(this);
        // Must exist before LoadFriendList, because getMyFrindsList clears and fills it.
        listMyFriends = new ArrayList<ContactInfo>();
        list = (ListView) findViewById(R.id.NewOneToOneActivity_list);
        etSearchFriends = (EditText) findViewById(R.id.NewOneToOneActivity_etSearchFriends);


        // Runs after the views it colors are bound, otherwise it would hit null views.
        initTheme();

        activity = this;
        // Starts the background load last, once the list view and listMyFriends are ready.
        LoadFriendList();


        /* Text Chnage Listener */
        etSearchFriends.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String strSearch = etSearchFriends.getText().toString();
                // Text containing an apostrophe is not passed to the filter, so typing "o'n"
                // leaves the results from "o" showing.
                if(null!=strSearch && !strSearch.contains("'") && adapterContactCustom != null){
                    // Skipped if the user types before the background load has created the adapter.
                    adapterContactCustom.getFilter().filter(strSearch);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }



    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.NewOneToOneActivity_btnBack:
                finish();
                break;

            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newonetoone);
        // Language strings load first, because init reads onetoneLbl.
        initAppLanguage();
        init();

    }


    @Override
    public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report,
            List<PermissionResponse> response, final PermissionToken permissionToken) {

        // A non-empty response list shows the rationale before the report is examined.
        if(null != response && response.size()>0)
            PermissionHelper.showPermissionRationale(NewCallOneToOneActivity.this, permissionToken, requestCode);

        if(report != null) {
            // With nothing denied, only REQUEST_CALL_PERMISSIONS reaches the stored callback, and
            // only ever with true. A non-permanent denial does nothing, and a permanent denial
            // opens the app settings.
            if (report.getDeniedPermissionResponses().size() == 0) {
                switch (report.getPermissionRequestCode()) {
                    case REQUEST_CALL_PERMISSIONS:
                        // Only REQUEST_CALL_PERMISSIONS, the code checkPermission uses, reports
                        // success to the saved callback.
                        booleanCallback.invoke(true);
                        break;
                    default:
                        break;
                }
            } else if (report.getDeniedPermissionResponses().size() > 0 && !report.isAnyPermissionPermanentlyDenied()) {
                if (report.getPermissionRequestCode() == 11) {
                }

            } else if (report.isAnyPermissionPermanentlyDenied()) {
                PermissionHelper.goToSettings(NewCallOneToOneActivity.this);
            }
        }

    }
}
