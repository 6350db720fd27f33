/*
 * Shows the contacts who are not yet members of a given group chat, so the user can pick some to
 * add. onCreate reads the group id, group XMPP address and owner from the intent. It queries the
 * local contact database, leaving out current members and the user's own number, and turns each
 * row into a ContactItem stamped with group and owner data for a ParticipantAdapter. The adapter
 * calls back through ParticipantCallback: selection counts drive a snackbar whose ADD action calls
 * adapter.addUser, and message callbacks go onto app event buses. setUpToolbar must run before
 * setupSearch and setupListeners, because it finds the views they use.
 */
package yw.wemet.ngageapp.groupChat;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.eventbus.events.GroupJidEvent;
import yw.wemet.ngageapp.eventbus.events.MessageBusEvent;
import yw.wemet.ngageapp.eventbus.notifications.GroupMessageEvent;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.friends.ContactItem;
import yw.wemet.ngageapp.recent_section.SearchToolbarHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class Add_users extends NgageBaseFragmentActivity implements ParticipantAdapter.ParticipantCallback {

    Toolbar toolbar;
    /**
     * User name read from preferences in onCreate; until then it is empty. It is both the number
     * excluded by the query and the value each contact number is compared against.
     */
    String currentUser = "";
    ListView contactList;
    private ParticipantAdapter adapter;
    /**
     * Rebuilt on every loadContacts call and handed to the adapter as its backing list.
     */
    private ArrayList<ContactItem> contacts;
    CoordinatorLayout coordinatorLayout;
    private String myUserId;
    /**
     * publicKey stays null unless the intent carries "publicKeyRSA"; loadContacts only checks
     * whether it is null, which turns on the key clause in the query.
     */
    private String  username, groupId, groupXmpp, ownerXmpp, groupName, publicKey=null;
    Typeface iconTypeface;
    private LinearLayout toolbarLayout;
    private TextView ngageGreenLogo;
    private TextView ngageBlueLogo;
    TextView searchButton;
    private RelativeLayout searchView;
    private EditText searchEditText;
    private CardView searchCard;
    private ImageView searchBackButton;
    private ImageView clearSearchButton;
    /**
     * Built once in setupSnackbar and reused by handleSnackBar, which replaces its text with the
     * selection count.
     */
    public Snackbar snackbar;
    AppBarLayout appBarLayout;
    Button backButton;

    /**
     * The language code defaults to 0 when unset. The heading is replaced only when page "18" has
     * an "AddCnct_Lbl" entry, so otherwise the layout's own text stays.
     */
    private void loadLabels() {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
        int langCode = pre.getInt("LangCode", 0);
        LanguageStore helper = new LanguageStore(this);
        //get all the labels for this page
        HashMap<String, String> labels = helper.getLanguageForPage("18", langCode);

        if (labels != null) {
            if (labels.containsKey("AddCnct_Lbl")) {
                ((TextView) findViewById(R.id.textParticipants)).setText(labels.get("AddCnct_Lbl"));
            }
        }
    }

    /**
     * Builds one SQL query on ngagecon from the flags and returns the matching rows as Contact
     * objects in case-insensitive user name order. The first placeholder, inside the member
     * subquery, binds groupId, and the second binds nonContactNumber against contact_no. Any
     * exception is printed and yields whatever was read so far, so callers get an empty list,
     * never null, when nothing matches or the query fails.
     */
    public List<Contact> getAllngageContactsExceptGroup(boolean includeFriendsOfUser, String nonContactNumber, boolean contactsWithKey){
        SQLiteDatabase db_read = null;
        Cursor cursor = null;
        List<Contact> contactList = new ArrayList<Contact>();
        ContactDatabase contactDB = new ContactDatabase(MainApp.getInstance());
        String query;
        String exclude_friends_sql = "";
        // This local shadows the publicKey field; left empty it adds nothing to the query.
        String publicKey = "";
        // uids of the members already in this group
        String group = " SELECT "+ ContactDatabase.COLUMN_MEMBER_UID +" from "
                + ContactDatabase.TABLE_GROUP_MEMBERS + " where " + ContactDatabase.COLUMN_GROUP_ID + " = ? ";

        // With includeFriendsOfUser false, rows whose contact_type is 1 are filtered out;
        // loadContacts always passes false.
        if(!includeFriendsOfUser){
            exclude_friends_sql = "AND [contact_type] != 1" ;
        }
        if(contactsWithKey){
            publicKey =" and (public_key != null or public_key != '0') ";
        }

        // Both branches skip rows unless block_status is 0 and StealthMode is not 2. In the
        // private area, rows whose public_privat_status equals the current private number or 0
        // pass; otherwise only status '0' passes.
        if(MainApp.getInstance().getPrivateAreaFlag()) {
            query = "SELECT * FROM ngagecon where  block_status=0 AND (StealthMode != 2 ) AND" +
                    " ( public_privat_status =" + MainApp.getInstance().getPrivateNo() +
                    " OR public_privat_status = 0 )" + exclude_friends_sql + " and uid not in (" + group +
                    ") and contact_no != ? " + publicKey + " ORDER BY LOWER(contact_username) ASC";
        }else{
            query = "SELECT * FROM ngagecon where public_privat_status='0' AND block_status=0 AND (StealthMode != 2 ) " +
                    exclude_friends_sql + " and uid not in (" + group +
                    ") and contact_no != ? " + publicKey + " ORDER BY LOWER(contact_username) ASC";
        }
        try {
            db_read = contactDB.getReadableDatabase();
            // The argument order must match the order the placeholders appear in the text: group
            // subquery first, then contact_no.
            cursor =  db_read.rawQuery(query, new String[]{String.valueOf(groupId), String.valueOf(nonContactNumber)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    Contact contact = new Contact();
                    // SELECT * is read by position, so these indexes 0 to 14 rely on the column
                    // order of the ngagecon table.
                    contact.setUID(cursor.getString(0));
                    contact.setCONTACTNO(cursor.getString(1));
                    contact.setCONTACT_USERNAME(cursor.getString(2));
                    contact.setEMAIL(cursor.getString(3));
                    contact.setAVATAR(cursor.getString(4));
                    contact.setONLINE_STATUS(cursor.getString(5));
                    contact.setCONTACT_TYPE(cursor.getString(6));
                    contact.setIS_FRIEND(cursor.getString(7));
                    contact.setCON_DESC(cursor.getString(8));
                    contact.setCONTACT_STATUS_MSG(cursor.getString(9));
                    contact.setPUBLIC_PRIVAT_STATUS(cursor.getString(10));
                    contact.setCHAT_THEME(cursor.getString(11));
                    contact.setSOCIAL_PRESENCE(cursor.getString(12));
                    contact.setXMPP_JID(cursor.getString(13));
                    contact.setFLAG(cursor.getString(14));
                    contactList.add(contact);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor and database even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
            if (db_read != null) {
                db_read.close();
            }
        }
        return contactList;
    }

    /**
     * Turns the query result into adapter rows and attaches the adapter to the list. It shows a
     * loader while working and shows an alert when no rows come back.
     */
    private void loadContacts(String publicKey) {
        try{
            AppUtils.showLoader(this);
            // The key filter is on only when the intent supplied a key; currentUser is passed so
            // the user's own number is excluded in SQL.
            List<Contact> allContacts = getAllngageContactsExceptGroup(false, currentUser, publicKey != null);
            contacts = new ArrayList<ContactItem>();
            for (Iterator<Contact> contactIterator = allContacts.iterator(); contactIterator.hasNext(); ) {
                Contact c = contactIterator.next();
                // A second exclusion that ignores case, which the SQL "!=" does not: a stored
                // number "Abc" with currentUser "abc" passes the query but is skipped here.
                if (currentUser.compareToIgnoreCase(c.getCONTACTNO()) == 0) {
                    continue;
                }
                ContactItem contactItem = new ContactItem();
                contactItem.setUserid(c.getUID());
                contactItem.setNgageUser(true);
                contactItem.setNumber(c.getCONTACTNO());

                // fall back to the number when there is no user name
                if (c.getCONTACT_USERNAME() == null
                        || c.getCONTACT_USERNAME().length() == 0
                        || c.getCONTACT_USERNAME().compareToIgnoreCase("") == 0 || c.getCONTACT_USERNAME().compareToIgnoreCase("null") == 0) {
                    contactItem.setUserName(c.getCONTACTNO());
                } else {
                    contactItem.setUserName(c.getCONTACT_USERNAME());
                }
                contactItem.setStatus(c.getONLINE_STATUS());

                contactItem.setNgageUser(true);
                contactItem.setJid(c.getXMPP_JID());
                // Every row carries the group's XMPP address and id, the user's id and the owner's
                // XMPP address, copied from the activity fields set in onCreate.
                contactItem.setGrp_xmpp(groupXmpp);
                contactItem.setGrp_id(groupId);
                contactItem.setPicUrl(c.getAVATAR());
                contactItem.setMy_user_id(myUserId);
                contactItem.setSelf_xmpp(ownerXmpp);
                contacts.add(contactItem);
            }
            // The adapter is created only when there are rows; otherwise it stays null, which the
            // search watcher checks before filtering.
            if (contacts.size() > 0) {
                adapter = new ParticipantAdapter(this, R.layout.add_participant_user, contacts);
                contactList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                AppUtils.getInstance().showAlert(this,"No Ngage contacts!");
            }
            AppUtils.closeLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Live search: every text change shows the clear button when the field has text and hides it
     * when empty. It filters the adapter with the field's whole current text, not only the changed
     * part.
     */
    private void setupSearch() {
        clearSearchButton.setImageResource(R.drawable.ic_close);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchValue = Add_users.this.searchEditText.getText().toString();
                if (searchValue.length() > 0) {
                    Add_users.this.clearSearchButton.setVisibility(View.VISIBLE);
                    System.out.println("----->" + s);
                } else {
                    Add_users.this.clearSearchButton.setVisibility(View.GONE);
                    System.out.println("----->" + s);
                }
                if (Add_users.this.adapter != null) {
                    Add_users.this.adapter.filter(searchValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to "" fires onTextChanged, which hides the clear button and
                // filters with an empty string; toggleSoftInput flips the keyboard's current
                // state.
                if (Add_users.this.searchEditText.getText().toString().length() != 0) {
                    Add_users.this.searchEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });
    }

    /**
     * The back arrow on the search card closes search through the helper and expands the app bar
     * again, undoing what the toolbar search button does.
     */
    private void setupListeners() {
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchToolbarHelper.handleToolBar(Add_users.this, Add_users.this.searchCard, Add_users.this.toolbar, Add_users.this.searchEditText);
                appBarLayout.setExpanded(true, true);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering already happened as the user typed, so the search key only hides the
                // keyboard, and only for non-blank text. It still returns true to consume the
                // action, while other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = Add_users.this.searchEditText.getText().toString().trim();
                    if (searchText.length() > 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Add_users.this.searchEditText.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The snackbar is indefinite, so it stays until handleSnackBar sees a zero count or ADD is
     * pressed; the "users : " text is replaced by the first count shown.
     */
    private void setupSnackbar() {
        snackbar = Snackbar.make(coordinatorLayout, "users : " ,
                Snackbar.LENGTH_INDEFINITE)
                .setAction("ADD", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.addUser();
                        snackbar.dismiss();
                    }
                });
    }

    /**
     * The body sits in one try: if anything throws, for example split on a missing GRP_XMPP extra,
     * the error is printed and the remaining setup steps are skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_ngagegroup);
            contactList = (ListView) findViewById(R.id.listngageg);
            GUIUtils.setListScrolling(contactList);

            groupName = getIntent().getStringExtra("gn");
            groupId = getIntent().getStringExtra("GRP_ID");
            groupXmpp = getIntent().getStringExtra("GRP_XMPP");
            ownerXmpp = getIntent().getStringExtra("grp_owner");

            // Posts only the local part of the group address, the text before the first '@':
            // "team1@conf" gives "team1".
            AppUtils.postOnGroupChatBus(new GroupJidEvent(groupXmpp.split("@")[0]));

            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
            if (getIntent().hasExtra("publicKeyRSA")) {
                publicKey = getIntent().getStringExtra("publicKeyRSA");
            }
            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
            // When no user name is stored, the four-letter text "null" is used as the current
            // user.
            username = sharedPreferences1.getString("username", "null");
            currentUser = username;
            myUserId = AppUtils.getInstance().getUserId(this);
            // Runs before the toolbar setup; it needs contactList, groupId, groupXmpp, ownerXmpp
            // and myUserId, all set above.
            loadContacts(publicKey);
            loadLabels();

            // Must be assigned before setUpToolbar, which applies it to the two logo views.
            iconTypeface = MainApp.getTypeFace();
            setUpToolbar();
            initTheme();
            setupSearch();
            setupListeners();
            setupSnackbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void groupNotificationMessage(String from, String fromId, String chatid, String message, String fileType, String sticker, String doctype) {
        AppUtils.postOnGroupChatBus(new GroupMessageEvent(this, from, fromId, chatid, message, fileType, sticker, doctype));
    }

    @Override
    public void sendMessage1(Message message) {
        AppUtils.postOnMessageBus(new MessageBusEvent(message));
    }

    @Override
    public void handleSnackBar(int count) {
        if (count > 0) {
            snackbar.setText("" + count);
            snackbar.show();
        } else {
            snackbar.dismiss();
        }
    }

    /**
     * Finds the toolbar, logo, search and back views and wires their clicks; setupSearch,
     * setupListeners and onBackPressed rely on the views found here.
     */
    public void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Before Lollipop the list gets bottom padding of 65dp plus the toolbar's layout height.
        // At density 2 with a 112px toolbar: 65*2+0.5 = 130.5, truncated to 130, plus 112 gives
        // 242px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int contentPadding = (int) (65 * getResources().getDisplayMetrics().density + 0.5f);
            int andoid_bar_size = toolbar.getLayoutParams().height;
            int final_padding = contentPadding + andoid_bar_size;
            contactList.setPadding(0, 0, 0, final_padding);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        searchView = (RelativeLayout) findViewById(R.id.view_search);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        toolbarLayout = (LinearLayout) toolbar.findViewById(R.id.l1);
        ngageGreenLogo = (TextView) toolbarLayout.findViewById(R.id.ngageGreenLogoLeft);
        ngageGreenLogo.setTypeface(iconTypeface);
        // These characters are glyph codes in the icon typeface set on the line before.
        ngageGreenLogo.setText("\ue653");
        ngageBlueLogo = (TextView) toolbarLayout.findViewById(R.id.ngageBlueLogoRight);
        ngageBlueLogo.setTypeface(iconTypeface);
        ngageBlueLogo.setText("\ue654");
        searchEditText = (EditText) findViewById(R.id.edit_text_search);
        searchCard = (CardView) findViewById(R.id.card_search);
        searchBackButton = (ImageView) findViewById(R.id.image_search_back);
        clearSearchButton = (ImageView) findViewById(R.id.clearSearch);


        searchButton = (TextView) toolbarLayout.findViewById(R.id.action_search);
        searchButton.setTypeface(FontHelper.getTypeFace(this));
        searchButton.setText("\ue640");
        // Opening search collapses the app bar; the search back arrow and onBackPressed expand it
        // again.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchToolbarHelper.handleToolBar(Add_users.this, searchCard, toolbar, searchEditText);
                appBarLayout.setExpanded(false, true);
            }
        });

        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setTypeface(FontHelper.getTypeFace(this));
        backButton.setText("\ue603");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Color.parseColor throws on a malformed colour string; the catch keeps that from leaving
        // setUpToolbar, though colours not yet applied keep their defaults.
        try {
            if (appThemeContainer != null) {
                if (appThemeContainer.getApp_head_srch_btn_icon() != null) {
                    ngageBlueLogo.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
                    ngageGreenLogo.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
                    searchButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_srch_btn_icon()));
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {
        if (searchCard.getVisibility() == CardView.VISIBLE) {
            SearchToolbarHelper.handleToolBar(this, searchCard, toolbar, searchEditText);
            appBarLayout.setExpanded(true, true);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Applies theme colours only when a theme class exists. Each body and header colour is skipped
     * when null, and most are also skipped when empty. There is no try here, so a colour string
     * that fails to parse reaches onCreate's catch, and setupSearch, setupListeners and
     * setupSnackbar are then skipped.
     */
    public void initTheme() {
        if (NgageApplication.getInstance().getThemeClass() != null) {
            RelativeLayout allusers = (RelativeLayout) findViewById(R.id.editButton);
            if (appThemeContainer.getApp_body_bgclr() != null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase("")) {
                allusers.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
            }
            TextView textParticipants = (TextView) findViewById(R.id.textParticipants);
            if (appThemeContainer.getCreat_grp_subhead_txtcolr() != null && !appThemeContainer.getCreat_grp_subhead_txtcolr().equalsIgnoreCase("")) {
                textParticipants.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_subhead_txtcolr()));
            }

            if (appThemeContainer != null) {
                if (appThemeContainer.getApp_head_bgclr() != null) {
                    // The header colour also tints the status bar, so both match.
                    appBarLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                    GUIUtils.setStatusBarColor(Add_users.this,Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                }

            }
            if (appThemeContainer.getApp_head_bk_btn_icon() != null && !appThemeContainer.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
                backButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
            }
        }
    }
}
