/*
 * Screen for creating a broadcast list: it fills a ListView with app contacts from ContactDatabase
 * through a ContactAdapter, lets the user name the list and tick members, then writes one
 * broadcast row per ticked contact into MessageStore and opens MessageActivity in broadcast mode.
 * onCreate binds the views, applies the theme colours, then loads the contacts. Both of those
 * later steps write into views found earlier in onCreate, so that order is needed. The adapter
 * calls back through changeText to update the member counter. onClick reads the selection flags
 * back from the adapter's rows at submit time.
 */
package yw.wemet.ngageapp.broadcast;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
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
import java.util.Iterator;
import java.util.List;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.friends.ContactItem;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;

/**
 * Serves as the click listener for both header buttons and as the adapter's listener, so this
 * activity owns the counter text.
 */
public class CreateBroadcast extends NgageBaseFragmentActivity implements View.OnClickListener, ContactAdapter.ContactAdapterListener {
    private ArrayList<ContactItem> contacts;
    private ContactAdapter contactAdapter;
    private ListView contactList;
    /**
     * Number of contacts matched by the last buildContactList query.
     */
    private int participantTotal;
    private EditText searchInput;
    private Button continueButton;
    private EditText broadcastNameInput;
    private TextView searchIcon;
    private Button backButton;
    private TextView greenLogo, blueLogo;
    private TextView participantCount;
    /**
     * Last filter passed to buildContactList; null means no filter was applied.
     */
    private CharSequence searchQuery;
    private ContactDatabase contactDatabase;
    private RelativeLayout headerLayout;
    private LinearLayout nameLayout;
    private TextView textBroadcast;
    private LinearLayout groupHeadLayout;
    private LinearLayout imageLayout;
    private TextView subheadText;
    /**
     * Read from the name field at submit; it is used as both name arguments of each stored row and
     * as both the GN and GN1 extras.
     */
    private String broadcastName;
    /**
     * Set true in onCreate only when the launching intent carries both ISPRIVATE and PRIVATE_KEY.
     */
    private boolean privateMode = false;
    /**
     * When non-null, loadContacts queries getAllngageContactspvt with this key instead of the full
     * contact list.
     */
    private String privateKey;
    /**
     * Left-hand part of the counter text set in loadContacts, so the counter starts at "0/300".
     */
    private String privateAreaNo = "0";
    /**
     * The broadcast db.
     */
    public MessageStore broadcastDb;

    /**
     * Builds a new contacts list from the database, narrowed by filter when it is not null. The
     * list given to the adapter is left untouched, so its rows and selections are kept.
     */
    private List<ContactItem> buildContactList(CharSequence filter) {
        searchQuery = filter;
        List<ContactItem> rebuilt = new ArrayList<ContactItem>();
        ContactDatabase contactDBObject = new ContactDatabase(
                CreateBroadcast.this);
        String my_jid = AppUtils.getInstance().getUserId(CreateBroadcast.this);

        List<Contact> allContactsfrmDB = null;

        // A null filter loads every app contact; otherwise the database query applies the filter
        // text.
        if (null == filter)
            allContactsfrmDB = contactDBObject.getAllngageContacts(false);
        else
            allContactsfrmDB = contactDBObject.getAllngageFiltererdContacts(filter, false);
        participantTotal = allContactsfrmDB.size();
        for (Iterator<Contact> iterator = allContactsfrmDB.iterator(); iterator.hasNext(); ) {
            Contact contact = iterator.next();
            ContactItem contactItem = new ContactItem();
            // The FB flag is set only when the stored status for the JID is non-null and contains
            // the character "2" anywhere; for example "12" sets it, while "1" or null clears it.
            String fbStatus = contactDBObject.getFBStatus(contact.getXMPP_JID());
            if (fbStatus != null && fbStatus.contains("2")) {
                contactItem.setFBUser(true);
            } else {
                contactItem.setFBUser(false);
            }
            contactItem.setNgageUser(true);
            contactItem.setUserid(contact.getUID());
            contactItem.setNumber(contact.getCONTACTNO());
            contactItem.setPicUrl(contact.getAVATAR());
            contactItem.setUserName(contact.getCONTACT_USERNAME());
            contactItem.setStatus(contact.getONLINE_STATUS());
            contactItem.setNgageUser(true);
            contactItem.setJid(contact.getXMPP_JID());
            contactItem.setMy_id(my_jid);
            contactItem.setPrivate_token(contact.getPUBLIC_PRIVAT_STATUS());

            // Flags the row when the privacy setting for this contact's profile photo is NOBODY;
            // any other level clears the flag.
            if (Privacy.NOBODY == PrivacySetting.getInstance(CreateBroadcast.this).getPrivacy(PrivacySetting.Type.PROFILEPHOTO, contact.getXMPP_JID())){
                contactItem.setPrivacyProfile(true);
            }else{
                contactItem.setPrivacyProfile(false);
            }
            // Only the first row built while the application-wide first-load flag is set keeps its
            // default online-status colour. That row clears the flag, and every later row, in this
            // call and in later calls, gets colour 0.
            if(NgageApplication.getInstance().isFirstTimeLoaded()){
                NgageApplication.getInstance().setFirstTimeLoaded(false);
            }else{
                contactItem.setOnlineStatusColor(0);
            }
            rebuilt.add(contactItem);
        }
        return rebuilt;
    }

    /**
     * Load contacts.
     */
    private void loadContacts() {
        try {
            List<Contact> allContactsfrmDB = null;

            contactDatabase = new ContactDatabase(this);

            // Both branches build the same items and differ only in the query: with a key the
            // private-key query is used, otherwise all app contacts are loaded.
            if (privateKey != null) {
                allContactsfrmDB = contactDatabase.getAllngageContactspvt(privateKey, false);
                // A fresh list replaces any earlier one, and the adapter built below holds this
                // list with its selection flags.
                this.contacts = new ArrayList<ContactItem>();

                for (Iterator<Contact> itr = allContactsfrmDB.iterator(); itr
                        .hasNext(); ) {
                    Contact contact = itr.next();
                    ContactItem contactItem = new ContactItem();
                    contactItem.setNgageUser(true);

                    contactItem.setUserid(contact.getUID());
                    contactItem.setNumber(contact.getCONTACTNO());
                    contactItem.setUserName(contact.getCONTACT_USERNAME());
                    contactItem.setStatus(contact.getONLINE_STATUS());
                    contactItem.setNgageUser(true);
                    contactItem.setJid(contact.getXMPP_JID());
                    contactItem.setPvtNo(contact.getPUBLIC_PRIVAT_STATUS());
                    contactItem.setPicUrl(contact.getAVATAR());
                    this.contacts.add(contactItem);
                }
            } else {
                allContactsfrmDB = contactDatabase.getAllngageContacts(false);
                this.contacts = new ArrayList<ContactItem>();

                for (Iterator<Contact> itr = allContactsfrmDB.iterator(); itr
                        .hasNext(); ) {
                    Contact contact = itr.next();
                    ContactItem contactItem = new ContactItem();
                    contactItem.setNgageUser(true);

                    contactItem.setUserid(contact.getUID());
                    contactItem.setNumber(contact.getCONTACTNO());
                    contactItem.setUserName(contact.getCONTACT_USERNAME());
                    contactItem.setStatus(contact.getONLINE_STATUS());
                    contactItem.setNgageUser(true);
                    contactItem.setJid(contact.getXMPP_JID());
                    contactItem.setPvtNo(contact.getPUBLIC_PRIVAT_STATUS());
                    contactItem.setPicUrl(contact.getAVATAR());
                    this.contacts.add(contactItem);
                }
            }

            // The adapter gets this.contacts itself; onClick later reads the same rows, with their
            // selection flags, back through the adapter.
            contactAdapter = new ContactAdapter(this, R.layout.n_row_broadcast_contacts, this.contacts);
            contactList.setAdapter(contactAdapter);

            // The counter starts from privateAreaNo, normally "0", giving "0/300"; later updates
            // arrive through changeText.
            participantCount.setText(privateAreaNo + "/" + 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the adapter with the new count text; for example "3" becomes "3/300".
     */
    @Override
    public void changeText(String text) {
        participantCount.setText(text + "/" + 300);
    }

    /**
     * Inits the theme.
     */
    public void initTheme() {
        // Each colour is applied only when its theme value is non-null and non-empty.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (appThemeContainer != null) {

            if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                headerLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            }

            if (appThemeContainer.getApp_body_bgclr() != null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase("")) {
                nameLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
            }

            if (appThemeContainer.getCreat_grp_head_txtcolr() != null && !appThemeContainer.getCreat_grp_head_txtcolr().equalsIgnoreCase("")) {
                textBroadcast.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_head_txtcolr()));
            }

            if (appThemeContainer.getCreat_grp_subhead_txtcolr() != null && !appThemeContainer.getCreat_grp_subhead_txtcolr().equalsIgnoreCase("")){
                subheadText.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_subhead_txtcolr()));
                // The subheading colour also colours the participant counter.
                participantCount.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_subhead_txtcolr()));
            }

            if (appThemeContainer.getCreat_grp_head_bgcolr() != null && !appThemeContainer.getCreat_grp_head_bgcolr().equalsIgnoreCase("")) {
                groupHeadLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getCreat_grp_head_bgcolr()));
            }

            if (appThemeContainer.getApp_head_bk_btn_icon() != null && !appThemeContainer.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
                backButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
            }

            if (appThemeContainer.getPopdet_head_right_icon() != null && !appThemeContainer.getPopdet_head_right_icon().equalsIgnoreCase("")) {
                continueButton.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_right_icon()));
            }

            if (appThemeContainer.getLogo_left_svg_color() != null && !appThemeContainer.getLogo_left_svg_color().equalsIgnoreCase("")) {
                greenLogo.setTextColor(Color.parseColor(appThemeContainer.getLogo_left_svg_color()));
            }

            if (appThemeContainer.getLogo_right_svg_color() != null && !appThemeContainer.getLogo_right_svg_color().equalsIgnoreCase("")) {
                blueLogo.setTextColor(Color.parseColor(appThemeContainer.getLogo_right_svg_color()));
            }
            // The body background colour is applied to both the name area and the contact list.
            if (appThemeContainer.getApp_body_bgclr() != null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase("")) {
                contactList.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // NAME, XmppId and Admin are built as comma-terminated lists; for example two ticked rows
        // give NAME "Ann,Bob," with a trailing comma.
        List<ContactItem> curContacts = null;

        String curNumber = "";
        String curIds = "";
        String XmppId = "";
        String Admin = "";
        String curXmppId = "";
        int count = 0;
        // A new ActivityHelper is built on each click to read its configured alert texts.
        ActivityHelper activityHelper = new ActivityHelper(this);

        if (v.getId() == R.id.btnContineous) {

            broadcastName = broadcastNameInput.getText().toString();

            // An empty name shows the empty-name alert instead; a name made only of spaces is not
            // equal to "" and is accepted.
            if (broadcastName.length() >= 0 && !broadcastName.equals("")) {

                try {
                    // The adapter's current rows, including their selection flags, are what is
                    // read here.
                    curContacts = contactAdapter.onRetainNonConfigurationInstance();

                    // The first pass only counts ticked rows, so the minimum-member check happens
                    // before anything is written.
                    for (ContactItem row : curContacts) {
                        if (row.isSelected()) {
                            count++;
                        }
                    }

                    String NAME = "";

                    // At least two ticked members are needed. With 0 or 1 ticked, the alert shows,
                    // the joined strings are cleared, and nothing is stored.
                    if (count > 1) {
                        for (ContactItem row : curContacts) {
                            if (row.isSelected()) {
                                curNumber = row.getNumber();
                                String temp = row.getUserName();
                                if (temp == null || temp.equalsIgnoreCase("")) {
                                    temp = curNumber;
                                }

                                curXmppId = row.getJid();
                                curIds = row.getUserid();
                                NAME = NAME + temp + ",";
                                XmppId = XmppId + curXmppId + ",";
                                Admin = Admin + curIds + ",";

                                // Each ticked contact becomes its own row in the broadcast table.
                                // The last value is getPrivateNo as text when MainApp's
                                // private-area flag is set, and "0" otherwise.
                                if (MainApp.getInstance().getPrivateAreaFlag()) {
                                    broadcastDb.createbroadcasttable(temp, curNumber, curXmppId, curIds, broadcastName, broadcastName, String.valueOf(MainApp.getInstance().getPrivateNo()));
                                } else {
                                    broadcastDb.createbroadcasttable(temp, curNumber, curXmppId, curIds, broadcastName, broadcastName, "0");
                                }
                            }
                        }
                    } else {
                        // A configured non-empty minimum-users message takes precedence over the
                        // built-in English text.
                        if (activityHelper.minimumUsersAlert != null && !activityHelper.minimumUsersAlert.equalsIgnoreCase("")) {
                            AppUtils.getInstance().showModAlert1(CreateBroadcast.this, activityHelper.minimumUsersAlert);
                        } else {
                            AppUtils.getInstance().showModAlert1(CreateBroadcast.this, "You must select more than 1 user");
                        }
                        Admin = "";
                        XmppId = "";
                        NAME = "";
                    }

                    // On success this opens MessageActivity with the joined names, user IDs and
                    // JIDs, then closes this screen. The screen closes even if starting the
                    // activity throws, because only the inner block catches that.
                    if (count > 1) {
                        if (curContacts != null && curContacts.size() > 0) {
                            try {
                                // Two activity-log entries are written before the chat screen is
                                // opened.
                                AppUtils.getInstance().createActivityLogFile(this, 136, null, null, null, null, null);
                                AppUtils.getInstance().createActivityLogFile(this, 141, null, null, null, null, null);
                                Intent intent = new Intent(this, MessageActivity.class);
                                intent.putExtra("GN", broadcastName);
                                intent.putExtra("GN1", broadcastName);
                                intent.putExtra("NAME", NAME);
                                intent.putExtra("broadcast", true);
                                intent.putExtra("IDS", Admin);
                                // ISPRIVATE is always sent as "private"; private_area_no is added
                                // only when the private-area flag is set.
                                intent.putExtra("ISPRIVATE", "private");
                                if (MainApp.getInstance().getPrivateAreaFlag()) {
                                    intent.putExtra("private_area_no", String.valueOf(MainApp.getInstance().getPrivateNo()));
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("XMPP", XmppId);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        AppUtils.getInstance().hideKeyboard();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                String ch = "";

                // Unlike the minimum-users alert, a configured empty string is shown as it is
                // here; only null falls back to the default text.
                if (activityHelper.emptyNameAlert != null)
                    ch = activityHelper.emptyNameAlert;
                else
                    ch = "Please enter Broadcast Name";

                AppUtils.getInstance().showModAlert1(CreateBroadcast.this, ch);

            }
        } else if (v.getId() == R.id.btnBack) {
            // Back only closes the screen; nothing has been stored at this point.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only SQLException is caught around the setup below.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.message_broadcast);
            new ActivityHelper(this);
            NgageApplication.getInstance().getThemeClass();

            // Private mode needs both extras; with only one of them the screen lists all contacts.
            if (getIntent().hasExtra("ISPRIVATE") && getIntent().hasExtra("PRIVATE_KEY")) {
                privateMode = true;
                privateKey = getIntent().getStringExtra("PRIVATE_KEY");
            }
            AppUtils.getInstance().createActivityLogFile(this, 122, null, null, null, null, null);
            AppUtils.getInstance().createActivityLogFile(this, 128, null, null, null, null, null);
            headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
            continueButton = (Button) findViewById(R.id.btnContineous);
            continueButton.setTypeface(FontHelper.getTypeFace(this));
            // These buttons and labels show glyphs from FontHelper's typeface as their text rather
            // than images.
            continueButton.setText("\ue618");
            participantCount = (TextView) findViewById(R.id.participantCount);
            backButton = (Button) findViewById(R.id.btnBack);
            backButton.setTypeface(FontHelper.getTypeFace(this));
            backButton.setText("\ue603");
            nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
            textBroadcast = (TextView) findViewById(R.id.textBroadcast);
            subheadText= (TextView) findViewById(R.id.textView1);
            groupHeadLayout = (LinearLayout) findViewById(R.id.lay1);
            imageLayout = (LinearLayout) findViewById(R.id.imageView1);
            greenLogo = (TextView) findViewById(R.id.ngageGreenLogoLeft);
            greenLogo.setTypeface(FontHelper.getTypeFace(this));
            greenLogo.setText("\ue653");
            blueLogo = (TextView) findViewById(R.id.ngageBlueLogoRight);
            blueLogo.setTypeface(FontHelper.getTypeFace(this));
            blueLogo.setText("\ue654");
            searchIcon = (TextView) findViewById(R.id.search_blk);
            searchIcon.setTypeface(FontHelper.getTypeFace(this));
            searchIcon.setText("\ue640");
            backButton.setOnClickListener(this);
            broadcastNameInput = (EditText) findViewById(R.id.etBroadcastName);
            continueButton.setOnClickListener(this);
            contactList = (ListView) findViewById(R.id.list);
            searchInput = (EditText) findViewById(R.id.etSearchFriends);
            broadcastDb = new MessageStore(this);
            // initTheme and loadContacts both write into the views bound above, so they must run
            // after the findViewById calls.
            initTheme();
            loadContacts();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        NgageApplication.getInstance().setActiveTabMenu(10);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query_text = searchInput.getText().toString();
                // Text containing an apostrophe is ignored, so the list keeps its last filter. For
                // example, typing "O'N" stays filtered on "O" once the quote is typed.
                if (query_text != null && !query_text.contains("'")) {
                    buildContactList(query_text);
                    // The adapter narrows its own rows by the same text, so the rows it holds keep
                    // their selection flags.
                    if (contactAdapter != null) {
                        contactAdapter.filter(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
