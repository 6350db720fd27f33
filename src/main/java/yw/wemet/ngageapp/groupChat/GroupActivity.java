/*
 * Lets the user create a group chat by listing contacts from the local contact database, ticking
 * members, typing a group name (with an emoji keyboard) and optionally attaching a cropped group
 * picture, then starting ConferenceCallTasks.CreateGroupTask. The picture goes from the source
 * dialog to the camera or gallery, into tempPhotoFile, through the crop screen and into imagePath.
 * The create button then either runs UploadGroupImageTask, whose onPostExecute calls GroupCreate,
 * or calls GroupCreate at once. GroupCreate builds comma-joined member lists and a generated room
 * name, starts the task and reloads the contact list. A Connection_Service bound in onResume and
 * unbound in onPause supplies the service instance handed to the create task.
 */
package yw.wemet.ngageapp.groupChat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.janmuller.android.simplecropimage.CropImage;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.friends.ContactItem;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.FolderPaths;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.dialog.ThemedDialog;

/**
 * Implements OnItemClickListener to toggle a row's selection, and TextChangeListener so the
 * adapter can push the selected count into the participant label.
 */
public class GroupActivity extends NgageBaseFragmentActivity implements AdapterView.OnItemClickListener, ContactSelectAdapter.TextChangeListener {

    /**
     * Member limit kept as text and shown as the denominator of the participant label;
     * loadContacts falls back to "300".
     */
    private String MAX_GROUP_MEM;
    String networkIssueText;
    private ContactSelectAdapter ContactsAdapter;
    ArrayList<ContactItem> contactList;
    public String groupName;
    public Button createButton;
    public EditText etGroupName;
    /**
     * Holds the typed group name first and is then overwritten in GroupCreate by the generated
     * room name; isMemberInGroup builds its lookup key from whatever value it holds at the time.
     */
    String threadName;
    Button backBtn;
    MessageStore dataHelper;
    private Intent intentService;
    TextView title_group_members;
    TextView subtitle;
    private String currentUserId;
    private String selfXmppId;
    /**
     * Set only in onServiceConnected, so it stays null until the binding started in onResume
     * completes; GroupCreate passes it to the task as it is.
     */
    private Connection_Service mService;
    private ServiceConnection mConnection;
    private ListView list;
    private TextView participantCountView;
    LinearLayout linearLGroup;
    /**
     * Comma-joined lists filled by GroupCreate; entry i of each list belongs to the same selected
     * contact because all four are appended in the same loop pass.
     */
    String memberNames = "", memberNumbers = "",memberJids = "",memberUserIds = "";
    private EditText etSearchFriends;
    /**
     * Server paths filled by UploadGroupImageTask; they stay null when no picture was uploaded and
     * keep their last value between create attempts.
     */
    private String uploadContentPath, uploadOriginalPath;
    private View emojiBar;
    EmojiconsPopup emojiconPopup;
    TextView emoticonButton;
    /**
     * One scratch file shared by the camera screen, the gallery copy and the crop screen; it is
     * chosen at the end of onCreate.
     */
    private File tempPhotoFile;
    private LinearLayout imageView1;
    private TextView ngageGreenLogoLeft, ngageBlueLogoRight;
    private TextView search_blk;
    private ImageView imCreateGroup;
    /**
     * RESULT_CROP, SELECT_PHOTO and CAMERA_REQUEST are distinct request codes that
     * onActivityResult uses to tell the three returning screens apart.
     */
    private static final int RESULT_CROP = 8;
    private boolean isPrivate = false;
    private String privateno;
    /**
     * Only set at its declaration, so the label reads "0/" plus the limit until the adapter calls
     * changeText.
     */
    private String selectedCount = "0";
    /**
     * imagePath is set after a successful crop and decides whether the create button uploads a
     * picture first; uploadUrl is rebuilt on every upload.
     */
    private String imagePath,uploadUrl;
    private static final int SELECT_PHOTO = 0;
    private static final int CAMERA_REQUEST = 100;


    private boolean isMemberInGroup(String userId) {
        Cursor cursor = null;
        SQLiteDatabase db;
        GroupDatabase groupDb = new GroupDatabase(this);
        db = groupDb.getReadableDatabase();
        String csr = "SELECT * from grouplist where groupName = ?;";
        // The key comes from threadName, which has no value yet when onCreate first calls
        // loadContacts, so Java string concatenation starts the key with the text "null" in that
        // case.
        cursor = db.rawQuery(csr, new String[]{threadName + "@conference." + AppUtils.getInstance().getServerIP(this)});
        String memberNames = null;
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0 && (!cursor.isAfterLast())) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    memberNames = cursor.getString(cursor.getColumnIndex("memberNames"));
                    cursor.moveToNext();
                }

            }
        }
        if (memberNames != null) {
            // Each split entry is compared whole, so "u1" does not match an entry "u12".
            String[] arrMembers = memberNames.split(",");
            for (int i = 0; i < arrMembers.length; i++) {
                if (userId.compareToIgnoreCase(arrMembers[i]) == 0) {
                    Log.e("USER EXIST", userId);
                    return true;
                }
            }
        }
        if (groupDb != null) groupDb.close();
        if (db != null) db.close();
        if (cursor != null) cursor.close();
        Log.e("USER NOT EXIST", userId);
        return false;
    }




    /**
     * Connects the emoji popup to the group name field: an emoji tap adds its text, the popup's
     * backspace deletes from the field, and keyboard open and close show or hide the emoji bar. It
     * needs emojiBar and etGroupName, so onCreate calls it only after those views are found.
     */
    private void initEmojiconPopup() {
        emojiconPopup = new EmojiconsPopup(emojiBar, getApplicationContext());
        emojiconPopup.setSizeForSoftKeyboard();
        emojiconPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                // append adds the emoji at the end of the text, not at the cursor position.
                etGroupName.append(emojicon.getEmoji());
            }
        });
        emojiconPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // Builds a delete key press and dispatches it to the field, so the popup's
                // backspace removes text through the same path as the keyboard's delete key.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                etGroupName.dispatchKeyEvent(event);
            }
        });
        emojiconPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
                emojiBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onKeyboardClose() {
                // Closing the keyboard also closes the popup and hides the bar, so neither stays
                // on screen by itself.
                if (emojiconPopup.isShowing()) {
                    emojiconPopup.dismiss();
                }
                emojiBar.setVisibility(View.GONE);
            }
        });
        emojiconPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                etGroupName.append(emojicon.getEmoji());
            }
        });
        emojiconPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onEmojiconBackspaceClicked(View v) {
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                etGroupName.dispatchKeyEvent(event);
            }
        });
    }

    /**
     * Opens or closes the emoji popup. With the keyboard already up the popup shows at once;
     * otherwise the field is made focusable and focused, the popup is queued with
     * showAtBottomPending and the keyboard is requested.
     */
    private void toggleEmojiPopup(View v) {
        if (!emojiconPopup.isShowing()) {
            v.setVisibility(View.VISIBLE);
            if (emojiconPopup.isKeyBoardOpen()) {
                emojiconPopup.showAtBottom();
            } else {
                etGroupName.setFocusableInTouchMode(true);
                etGroupName.requestFocus();
                emojiconPopup.showAtBottomPending();
                final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etGroupName, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            emojiconPopup.dismiss();
        }
    }


    /**
     * Only prepares the intent and the callback; bindToService does the binding from onResume, so
     * this must run in onCreate before the first onResume.
     */
    private void initServiceConnection() {
        intentService = new Intent(this, Connection_Service.class);
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // The binder is cast to Connection_Service.LocalBinder, so it must come from the
                // Connection_Service named in intentService.
                Connection_Service.LocalBinder binder = (Connection_Service.LocalBinder) service;
                mService = binder.getInstance();

            }
        };

    }


    private void bindToService() {
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(intentService, mConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the bind in onResume, so binds and unbinds stay balanced across pause and
        // resume.
        unbindService(mConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindToService();
    }



    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so closing
     * them is the caller's job, as onActivityResult does.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Reads the language code from default preferences (0 when absent) and takes the
     * "netwrkisuLbl" label for page "25" from LanguageStore, falling back to "Network Issue" when
     * the map or the key is missing.
     */
    private void loadNetworkIssueText() {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        int langCode = preferences.getInt("LangCode", 0);
        LanguageStore mLanguagestore = new LanguageStore(this);
        HashMap<String, String> langaugeStore = mLanguagestore.getLanguageForPage("25", langCode);
        if (langaugeStore != null && langaugeStore.containsKey("netwrkisuLbl")) {
            networkIssueText = langaugeStore.get("netwrkisuLbl");
        } else {
            networkIssueText = "Network Issue";
        }
    }

    /**
     * Sends tempPhotoFile to the crop screen with a 1:1 aspect ratio and scaling on; the answer
     * returns to onActivityResult under RESULT_CROP.
     */
    private void launchCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, tempPhotoFile.getPath());
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, 1);
        intent.putExtra(CropImage.ASPECT_Y, 1);
        startActivityForResult(intent, RESULT_CROP);
    }

    /**
     * Rebuilds contactList from the contact database, skipping contacts without a UID and those
     * isMemberInGroup finds in the current group row, then installs a new adapter and resets the
     * participant label. New items are created without calling setSelected, so earlier ticks are
     * lost on every reload. Any exception is printed and the rest of the rebuild is skipped.
     */
    private void loadContacts() {
        try {
            final ContactDatabase databaseHelper = new ContactDatabase(this);
            List<Contact> contacts = databaseHelper.getAllngageContacts(false);
            contactList = new ArrayList<ContactItem>();
            for (Contact contact : contacts) {
                if (contact.getUID() != null) {
                    Log.e("UID FROM DATABASE", contact.getUID());
                    // Runs one grouplist query per contact that has a UID.
                    boolean isExist = isMemberInGroup(contact.getUID());
                    if (!isExist) {
                        final ContactItem contactItem = new ContactItem();
                        contactItem.setUserid(contact.getUID());
                        contactItem.setNgageUser(true);
                        contactItem.setNumber(contact.getCONTACTNO());
                        contactItem.setUserName(contact.getCONTACT_USERNAME());
                        contactItem.setStatus(contact.getONLINE_STATUS());
                        contactItem.setNgageUser(true);
                        contactItem.setAvatar(contact.getAVATAR());
                        contactItem.setJid(contact.getXMPP_JID());
                        contactList.add(contactItem);
                    }
                } else {
                    Log.e("UID NULL", "______________----------------------------------------------------------______________");
                }
            }
            ContactsAdapter = new ContactSelectAdapter(this, R.layout.new_row_grp_contacts, contactList);
            list.setAdapter(ContactsAdapter);
            // The limit is read from the app's shared preferences only when at least one contact
            // is listed; with an empty list the field keeps its earlier value, and the check below
            // turns null or empty into "300". Example: no stored key and two contacts gives
            // "0/300".
            if (contactList.size() > 0) {
                SharedPreferences appPrefs = getSharedPreferences(AppUtils.getInstance().prefsName, MODE_PRIVATE);
                MAX_GROUP_MEM = appPrefs.getString(AppUtils.getInstance().groupLimitKey, "300");
            }
            if (MAX_GROUP_MEM == null || MAX_GROUP_MEM.equalsIgnoreCase(""))
                MAX_GROUP_MEM = "300";
            String valPartcipant = selectedCount + "/" + MAX_GROUP_MEM;
            participantCountView.setText(valPartcipant);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters here: list and participantCountView are found before loadContacts uses them,
     * initServiceConnection runs before onResume binds, and the emoji popup and network text are
     * prepared after their views exist. Any exception in the try block, such as Color.parseColor
     * rejecting a malformed theme colour, skips the rest of that block, listener setup included,
     * while the steps after the block still run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            dataHelper = new MessageStore(this);
            setContentView(R.layout.new_group_layout);
            AppUtils.getInstance().createActivityLogFile(this, 109, null, null, null, null, null);
            list = (ListView) findViewById(R.id.list);
            selfXmppId = AppUtils.getSelfXMPPID(this);
            participantCountView = (TextView) findViewById(R.id.participantCount);
            initServiceConnection();
            loadContacts();
            currentUserId = AppUtils.getInstance().getUserId(this);

            imCreateGroup = (ImageView) findViewById(R.id.ivGroupPic);
            createButton = (Button) findViewById(R.id.btnCreateGroup);
            createButton.setTypeface(FontHelper.getTypeFace(GroupActivity.this));
            // The button text is a single glyph from the icon font set just above, not a readable
            // word; the other icon views below work the same way.
            createButton.setText("\ue618");
            imageView1 = (LinearLayout) findViewById(R.id.imageView1);
            ngageGreenLogoLeft = (TextView) findViewById(R.id.ngageGreenLogoLeft);
            ngageGreenLogoLeft.setTypeface(FontHelper.getTypeFace(GroupActivity.this));
            ngageGreenLogoLeft.setText("\ue653");
            ngageBlueLogoRight = (TextView) findViewById(R.id.ngageBlueLogoRight);
            ngageBlueLogoRight.setTypeface(FontHelper.getTypeFace(GroupActivity.this));
            ngageBlueLogoRight.setText("\ue654");
            search_blk = (TextView) findViewById(R.id.search_blk);
            search_blk.setTypeface(FontHelper.getTypeFace(GroupActivity.this));
            search_blk.setText("\ue640");
            emojiBar = (LinearLayout) findViewById(R.id.emojibar);
            etGroupName = (EditText) findViewById(R.id.etGroupName);
            emoticonButton = (TextView) findViewById(R.id.btnemoticon);
            emoticonButton.setTypeface(FontHelper.getTypeFace(GroupActivity.this));
            emoticonButton.setText("\ue60c");
            title_group_members = (TextView) findViewById(R.id.textView1);
            subtitle = (TextView) findViewById(R.id.textView2);
            RelativeLayout relativeLayoutHeader = (RelativeLayout) findViewById(R.id.headerLayout);
            LinearLayout nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
            etSearchFriends = (EditText) findViewById(R.id.etSearchFriends);
            backBtn = (Button) findViewById(R.id.btnBack);
            backBtn.setTypeface(FontHelper.getTypeFace(GroupActivity.this));
            backBtn.setText("\ue603");
            ActivityHelper activityHelper = new ActivityHelper(this);
            linearLGroup = (LinearLayout) findViewById(R.id.linearLGroup);
            // The private flag and number are set only when both extras are present.
            if(getIntent().hasExtra("PRIVATE_KEY") && getIntent().hasExtra("PVT_NO")){
                isPrivate = true;
                privateno = getIntent().getStringExtra("PVT_NO");
            }

            // Each theme colour is applied only when a theme is loaded and that value is neither
            // null nor empty; otherwise the layout's own colour stays.
            if (NgageApplication.getInstance().getThemeClass() != null) {
                AppTheme themeClass = NgageApplication.getInstance().getThemeClass();
                if (themeClass.getApp_head_bgclr() != null && !themeClass.getApp_head_bgclr().equalsIgnoreCase("")) {
                    relativeLayoutHeader.setBackgroundColor(Color.parseColor(themeClass.getApp_head_bgclr()));
                    GUIUtils.setStatusBarColor(this, Color.parseColor(themeClass.getApp_head_bgclr()));
                }
                if (themeClass.getProf_prsnlinfo_txtclr() != null && !themeClass.getProf_prsnlinfo_txtclr().equalsIgnoreCase(""))
                    emoticonButton.setTextColor(Color.parseColor(themeClass.getProf_prsnlinfo_txtclr()));
                if (themeClass.getApp_body_bgclr() != null && !themeClass.getApp_body_bgclr().equalsIgnoreCase(""))
                    nameLayout.setBackgroundColor(Color.parseColor(themeClass.getApp_body_bgclr()));
                if (themeClass.getCreat_grp_head_txtcolr() != null && !themeClass.getCreat_grp_head_txtcolr().equalsIgnoreCase(""))
                    title_group_members.setTextColor(Color.parseColor(themeClass.getCreat_grp_head_txtcolr()));
                if (themeClass.getCreat_grp_subhead_txtcolr() != null && !themeClass.getCreat_grp_subhead_txtcolr().equalsIgnoreCase("")) {
                    subtitle.setTextColor(Color.parseColor(themeClass.getCreat_grp_subhead_txtcolr()));
                    participantCountView.setTextColor(Color.parseColor(themeClass.getCreat_grp_subhead_txtcolr()));
                }
                if (themeClass.getCreat_grp_head_bgcolr() != null && !themeClass.getCreat_grp_head_bgcolr().equalsIgnoreCase(""))
                    linearLGroup.setBackgroundColor(Color.parseColor(themeClass.getCreat_grp_head_bgcolr()));
                if (themeClass.getApp_head_bk_btn_icon() != null && !themeClass.getApp_head_bk_btn_icon().equalsIgnoreCase(""))
                    backBtn.setTextColor(Color.parseColor(themeClass.getApp_head_bk_btn_icon()));
                if (themeClass.getPopdet_head_right_icon() != null && !themeClass.getPopdet_head_right_icon().equalsIgnoreCase(""))
                    createButton.setTextColor(Color.parseColor(themeClass.getPopdet_head_right_icon()));
                if (themeClass.getLogo_left_svg_color() != null && !themeClass.getLogo_left_svg_color().equalsIgnoreCase(""))
                    ngageGreenLogoLeft.setTextColor(Color.parseColor(themeClass.getLogo_left_svg_color()));
                if (themeClass.getLogo_right_svg_color() != null && !themeClass.getLogo_right_svg_color().equalsIgnoreCase(""))
                    ngageBlueLogoRight.setTextColor(Color.parseColor(themeClass.getLogo_right_svg_color()));
            }

            etGroupName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Records activity log entry 112 after every edit of the group name, so each
                    // keystroke adds an entry.
                    AppUtils.getInstance().createActivityLogFile(GroupActivity.this, 112, null, null, null, null, null);
                }
            });


            etSearchFriends.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = etSearchFriends.getText().toString();
                    // Filtering is skipped while the search text contains an apostrophe, so the
                    // list keeps its previous filter until the apostrophe is removed; the adapter
                    // can still be null if loadContacts failed.
                    if (text != null && !text.contains("'")) {
                        if (ContactsAdapter != null)
                            ContactsAdapter.filter(s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });




            emoticonButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleEmojiPopup(v);
                }
            });
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    GroupActivity.this.finish();
                }
            });

            // The name is trimmed and must not be empty. With a cropped picture the upload task
            // runs first and calls GroupCreate when it ends; without one GroupCreate(false) runs
            // at once. groupName keeps the typed name, while threadName is rewritten later.
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    groupName = threadName = etGroupName.getText().toString().trim();
                    if (threadName.length() > 0) {
                        if (imagePath != null && imagePath.length() > 0) {
                            try {
                                // Installs a thread policy that detects network use and the other
                                // StrictMode checks on the calling thread before the upload
                                // starts.
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().detectAll()
                                        .build();
                                StrictMode.setThreadPolicy(policy);
                                if (AppUtils.getInstance().isNetworkAvailable(GroupActivity.this)){
                                    // From Honeycomb on, executeOnExecutor runs the task on the
                                    // shared thread pool instead of the default serial executor;
                                    // older versions use execute.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        new UploadGroupImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    else
                                        new UploadGroupImageTask().execute();
                                }else{
                                    // With no network nothing is uploaded or created;
                                    // networkIssueText was loaded at the end of onCreate.
                                    AppUtils.getInstance().showModAlert(GroupActivity.this, networkIssueText, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                           GroupCreate(false);
                        }
                    } else {
                        // The fixed English text is used only when ActivityHelper has no
                        // group-name message.
                        String msg = "";
                        if (null != activityHelper) {
                            if (null != activityHelper.groupNameRequiredMsg) {
                                msg = activityHelper.groupNameRequiredMsg;
                            } else {
                                msg = "Please enter a Group name.";
                            }
                        }
                        AppUtils.getInstance().showModAlert1(GroupActivity.this, msg);
                    }

                }
            });

            imCreateGroup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    showChangePhotoDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picks the scratch photo file in the app folder when external storage is mounted and in
        // app-private storage otherwise; this runs even if the try block above failed.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(FolderPaths.appFolder, "temp_photo1.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo1.jpg");
        }
        initEmojiconPopup();
        loadNetworkIssueText();
        RecentChatManager.getInstance().clearRecentGroupChatList();
    }

    /**
     * Collects ticked contacts from the adapter and, when at least two are selected, builds the
     * member lists and a room name and starts CreateGroupTask; with fewer it shows the
     * select-friends message. In every branch it then reloads the contacts, which clears all
     * ticks. isSuccess is passed through to the task unchanged.
     */
    public void GroupCreate(final boolean isSuccess) {
        ActivityHelper activityHelper = new ActivityHelper(this);
        int count = 0;
        memberNames = memberNumbers = memberJids = memberUserIds = "";
        // The adapter returns its item list through onRetainNonConfigurationInstance; only each
        // item's isSelected flag decides membership here.
        List<ContactItem> selectedItems = ContactsAdapter != null ? ContactsAdapter.onRetainNonConfigurationInstance() : null;
        for (ContactItem contactItem : selectedItems) {
            if (contactItem.isSelected()) {
                count++;
                String name = contactItem.getUserName();
                // Every entry gets a trailing comma, and the last one is cut off below. Example:
                // selected ids "a" and "b" give "a,b," and then "a,b".
                memberNames = memberNames + name + ",";
                String number = contactItem.getNumber();
                memberNumbers = memberNumbers + number + ",";
                String jid = contactItem.getJid();
                memberJids = memberJids + jid + ",";
                String uid = contactItem.getUserid();
                memberUserIds = memberUserIds + uid + ",";
            }
        }
        if (count >= 2) {
            if (memberUserIds != null && memberUserIds.compareToIgnoreCase("") != 0 && memberUserIds.length() > 0) {
                memberNames = memberNames.substring(0, memberNames.length() - 1);
                memberNumbers = memberNumbers.substring(0, memberNumbers.length() - 1);
                memberJids = memberJids.substring(0, memberJids.length() - 1);
                memberUserIds = memberUserIds.substring(0, memberUserIds.length() - 1);
                // Pattern.quote makes the listed symbols literal inside the character class. If
                // the name contains any of them, every character other than ASCII letters and
                // digits is removed, spaces included.
                String pattern = ".*[" + Pattern.quote("!@#$%^&*()_-+':;><?") + "].*";
                if (threadName.matches(pattern)) {
                    Log.e("", " THread  contaians special characters" + pattern);
                    threadName = threadName.replaceAll("[^a-zA-Z0-9]", "");
                }
                // Thread name: at most four characters of the group name, then user id and timestamp
                threadName = threadName.replace(" ", "");
                if (threadName.length() > 4) {
                    threadName = threadName.substring(0, Math.min(threadName.length(), 4));
                }
                long timeStamp = System.currentTimeMillis();
                // Example: "Team 42" has none of the symbols, loses its space to become "Team42",
                // is cut to "Team", and ends as "team_" plus the user id plus "_" plus the current
                // milliseconds. A name stripped to nothing leaves only the underscore and the
                // suffix.
                threadName = threadName.toLowerCase() + "_" + AppUtils.getInstance().getUserId(GroupActivity.this) + "_" + timeStamp;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    // Arguments in order: the service, MainApp's private number, the creator's
                    // user id, member ids, the original picture path, the room name, the typed
                    // group name, "welcome" plus the room name, "Welcome To " plus the group name,
                    // the content picture path, false, and isSuccess. Both picture paths are null
                    // when no upload has run.
                    new ConferenceCallTasks.CreateGroupTask(GroupActivity.this, mService,MainApp.getInstance().getPrivateNo(), currentUserId, memberUserIds, uploadOriginalPath, threadName, groupName, "welcome" + threadName, "Welcome To " + groupName, uploadContentPath, false,isSuccess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else {
                    new ConferenceCallTasks.CreateGroupTask(GroupActivity.this, mService,MainApp.getInstance().getPrivateNo(), currentUserId, memberUserIds, uploadOriginalPath, threadName, groupName, "welcome" + threadName, "Welcome To " + groupName, uploadContentPath, false,isSuccess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AppUtils.getInstance().showAlert(GroupActivity.this, "Please select contacts");
            }
        }else{
            String msg = "";
            if (null != activityHelper) {
                if (null != activityHelper.selectFriendsMsg) {
                    msg = activityHelper.selectFriendsMsg;
                } else {
                    msg = "Please select at least 2 friends to join the Group.";
                }
            }
            AppUtils.getInstance().showModAlert1(GroupActivity.this, msg);
        }
        // The reload runs right after the task is started, so the isMemberInGroup filter sees
        // whatever grouplist row exists under the new room name at that moment.
        loadContacts();
    }

    /**
     * Uploads imagePath as the multipart field "uploaded" to the media link with request_type
     * upload_profile_group and the version/session suffix, then reads both server paths from
     * ResponseDetail.upload_content. The loader is shown before the request and closed when the
     * task finishes.
     */
    class UploadGroupImageTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showLoader(GroupActivity.this);
        }

        /**
         * Returns the original-file path on success and null on any failure: no response entity, a
         * network error, or a missing JSON key. Failures go to AppUtils.handleException. The two
         * path fields are written here on the worker thread and read by GroupCreate after
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            String imgPath = null;
            uploadUrl = AppUtils.getInstance().getMediaLink(GroupActivity.this) + "?request_type=" + "upload_profile_group" + AppUtils.getInstance().getVersionSession(GroupActivity.this);
            String responseStr = null;
            try {
                String mediumLocalPath = imagePath;

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(uploadUrl);
                File imageFile = new File(mediumLocalPath);
                FileBody fileBody = new FileBody(imageFile);
                MultipartEntity multipartContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                multipartContent.addPart("uploaded", fileBody);
                post.setEntity(multipartContent);

                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    // The response body is trimmed before JSON parsing.
                    responseStr = EntityUtils.toString(entity).trim();

                    try {
                        JSONObject res = new JSONObject(responseStr);
                        JSONObject resp = res.getJSONObject("ResponseDetail");
                        JSONObject uploadContent = resp.getJSONObject("upload_content");
                        uploadContentPath = uploadContent.getString("upload_content_path");
                        uploadOriginalPath = uploadContent.getString("upload_file_path_original");
                        // Activity log entry 110 is written only after both paths were parsed.
                        AppUtils.getInstance().createActivityLogFile(GroupActivity.this, 110, null, null, null, null, null);
                        imgPath = uploadOriginalPath;
                    } catch (NullPointerException ne) {
                        AppUtils.closeLoader();
                        AppUtils.handleException(getApplicationContext(), GroupActivity.class, ne);

                    } catch (Exception e) {
                        AppUtils.closeLoader();
                        AppUtils.handleException(getApplicationContext(), GroupActivity.class, e);

                    }

                }

            } catch (NullPointerException ne) {
                AppUtils.closeLoader();
                AppUtils.handleException(getApplicationContext(), GroupActivity.class, ne);

            } catch (Exception e) {
                AppUtils.closeLoader();
                AppUtils.handleException(getApplicationContext(), GroupActivity.class, e);

            }
            return imgPath;
        }

        /**
         * GroupCreate runs on either outcome: a non-null result passes false and a null result
         * passes true.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AppUtils.closeLoader();
            if (result != null)
                GroupCreate(false);
            else
                GroupCreate(true);
        }

    }

    //host the dialog
    protected void showChangePhotoDialog() {
        // Builds the themed picture-source dialog: the left footer picks from the gallery under
        // SELECT_PHOTO, and the right footer opens ImageVideoCamera under CAMERA_REQUEST. Both
        // close the dialog after starting their screen, and tapping outside does not close it.
        ActivityHelper activityHelper = new ActivityHelper(this);
        final Dialog dialog = new ThemedDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chng_profile_popup);
        Window window = dialog.getWindow();
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        TextView imvGallery = (TextView) dialog.findViewById(R.id.imvGallery);
        imvGallery.setTypeface(FontHelper.getTypeFace(this));
        imvGallery.setText("\ue60d");
        TextView imvCamera = (TextView) dialog.findViewById(R.id.imvCamera);
        imvCamera.setTypeface(FontHelper.getTypeFace(this));
        imvCamera.setText("\ue619");
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView chooseGallery = (TextView) dialog.findViewById(R.id.chooseGallery);
        TextView chooseCamera = (TextView) dialog.findViewById(R.id.chooseCamera);
        LinearLayout llfotterCancel = (LinearLayout) dialog.findViewById(R.id.llfotterCancel);
        LinearLayout llfotterSend = (LinearLayout) dialog.findViewById(R.id.llfotterSend);

        if (NgageApplication.getInstance().getThemeClass() != null) {
            AppTheme themeClass = NgageApplication.getInstance().getThemeClass();
            // The half-cancel theme colours style the gallery side and the half-submit colours
            // style the camera side, each applied only when non-empty.
            if(themeClass.getPopdet_hlfcncl_btn_bgclr() !=null && !themeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                chooseGallery.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_bgclr()));
                AppUtils.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel),themeClass.getPopdet_hlfcncl_btn_bgclr());
            }
            if(themeClass.getPopdet_hlfcncl_btn_txtclr() !=null && !themeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase(""))
                chooseGallery.setTextColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_txtclr()));
            if(themeClass.getPopdet_hlfsbt_btn_bgclr() !=null && !themeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))
                chooseCamera.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
            if(themeClass.getPopdet_hlfsbt_btn_txtclr() !=null && !themeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                chooseCamera.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
                AppUtils.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend),themeClass.getPopdet_hlfsbt_btn_txtclr());
            }
            if(themeClass.getPopdet_head_bgclr() !=null && !themeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))
                title.setTextColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));
            if(themeClass.getPopdet_fullcncl_btn_txtclr() !=null && !themeClass.getPopdet_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                imvGallery.setTextColor(Color.parseColor(themeClass.getPopdet_fullcncl_btn_txtclr()));
                imvCamera.setTextColor(Color.parseColor(themeClass.getPopdet_fullcncl_btn_txtclr()));
            }
        }

        // Labels come from ActivityHelper when it has them; otherwise the layout's text stays.
        if (null != activityHelper) {
            if (null != activityHelper.changePhotoTitle) {
                title.setText(activityHelper.changePhotoTitle);
            }
            if (null != activityHelper.galleryLabel) {
                chooseGallery.setText(activityHelper.galleryLabel);
            }
            if (null != activityHelper.cameraLabel) {
                chooseCamera.setText(activityHelper.cameraLabel);
            }
        }

        llfotterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                GroupActivity.this.startActivityForResult(intent, SELECT_PHOTO);
                dialog.dismiss();
            }
        });

        llfotterSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a camera only an alert is shown; the dialog is dismissed in both cases.
                if (AppUtils.getInstance().isCameraAvailable(GroupActivity.this)) {
                    Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        Intent cameraIntent = new Intent(GroupActivity.this, ImageVideoCamera.class);
                        cameraIntent.putExtra("isFront", false);
                        cameraIntent.putExtra("isImage", true);
                        // The camera screen gets tempPhotoFile's path, which is the file
                        // launchCropImage later hands to the crop screen.
                        cameraIntent.putExtra("filepath", tempPhotoFile.getPath());
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else{
                    AppUtils.getInstance().showAlert(GroupActivity.this,"The use of this feature requires access to the device camera.");
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, final int pos, long arg3) {
        // Flips the selection of the item at pos in contactList together with the row's CheckBox,
        // so GroupCreate's count matches what is ticked on screen.
        CheckBox option = (CheckBox) v.findViewById(R.id.check);
        ContactItem contactItem = contactList.get(pos);
        if (contactItem.isSelected()) {
            contactItem.setSelected(false);
            option.setChecked(false);
        } else {
            contactItem.setSelected(true);
            option.setChecked(true);
        }

    }

    @Override
    public void changeText(String text) {
        // Called by ContactSelectAdapter with the selected count as text; example: "3" with the
        // default limit gives "3/300".
        String participantCount = text + "/" + GroupActivity.this.MAX_GROUP_MEM;
        participantCountView.setText(participantCount);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera success and gallery success both end in launchCropImage on tempPhotoFile; crop
        // success stores imagePath and shows the preview. A cancelled result, or a gallery or crop
        // result with no data, does nothing.
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                launchCropImage();
            }
        }else if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && null != data) {
            try {
                // The gallery picture is copied into tempPhotoFile so cropping and uploading work
                // on a local file; if opening or copying throws, the exception is printed and no
                // crop starts.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                launchCropImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (requestCode == RESULT_CROP && resultCode == RESULT_OK && null != data && null != data) {
            // A crop result is accepted only while the network is available; otherwise imagePath
            // keeps its earlier value and the alert is shown.
            if(AppUtils.getInstance().isNetworkAvailable(GroupActivity.this)) {
                String result = data.getStringExtra(CropImage.IMAGE_PATH);
                if (result != null) {
                    // The returned path is only checked for null; the preview and imagePath both
                    // use tempPhotoFile, so they show whatever the crop screen left in that file.
                    Bitmap bm = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                    imagePath = tempPhotoFile.getPath();
                    imCreateGroup.setImageBitmap(bm);
                }
            }else{
                AppUtils.getInstance().showModAlert(GroupActivity.this, networkIssueText, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
            }
        }
    }
}
