/*
 * Lets the user pick at least two contacts from the local contact database and schedules a
 * conference call with them, using the topic, times, description and session id passed in the
 * launching Intent. onCreate reads those extras, fills the list, and keeps a shallow copy of the
 * full list. Taps toggle selection on the shared ContactItem objects and keep a static counter
 * that drives the "Invite Friends (n)" label. Save checks the selection, asks for calendar
 * permission and builds one JSON body, which it stores per recipient in MessageStore and
 * broadcasts through the bound Connection_Service. The service is bound in onResume and unbound in
 * onPause, so sending only works while the activity is in front.
 */
package yw.wemet.ngageapp.chats;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONObject;

import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.friends.ContactItem;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.ToastUtil;

public class SelectParticiPantsVideoCall extends NgageBaseFragmentActivity implements TextWatcher, OnClickListener, OnItemClickListener, PermissionListener {
    ListView participantList;
    Button backButton;
    TextView searchButton;
    TextView saveButton;
    /**
     * ISO date and time of the call from the "dateTimeOfCallInISO" extra; sent as "date_time" in
     * the message body.
     */
    String dateTimeOfCall;
    String localDateTime;
    /**
     * Epoch time from the "Calltime" extra, 0 if absent; used as both start and end of the
     * calendar entry.
     */
    Long callTime;
    Intent serviceIntent;
    private ServiceConnection serviceConnection;
    private TextView closeButton;
    private String description;
    /**
     * Shallow clone of the full list taken in initData, before any search, so it holds the same
     * ContactItem objects the adapter first showed; validateSelection and scheduleCall read
     * selection only from here.
     */
    private ArrayList<ContactItem> contactsSnapshot;
    private String launchActivity = null;
    /**
     * Backing list given to the adapter; loadParticipants creates it and loadContacts clears and
     * refills it on every search keystroke.
     */
    private ArrayList<ContactItem> contacts;
    private RelativeLayout searchLayout;
    private RelativeLayout headerLayout;

    private ContactDatabase contactsManager;

    protected Connection_Service connectionService;
    EditText searchInput;
    ContactListAdapter adapter;
    private int contactCount;
    /**
     * Last keyword passed to loadContacts, or null when the unfiltered list was loaded.
     */
    private CharSequence searchQuery;
    String selectedNames = "";
    String selectedNumbers = "";
    String selectedJids = "";
    String selectedUserIds = "";
    private boolean hasPrivateNo = false;
    /**
     * Decimal text of MainApp's private number, set only when that number is nonzero;
     * loadParticipants branches on whether it is null.
     */
    private String privateNo;
    public MessageStore messageStore;
    private String sessionId;
    String topicName;

    /**
     * Static, so it outlives any single activity instance; onCreate resets it to 0 and
     * updateSelection can overwrite it from outside.
     */
    static int selectedCount = 0;
    /**
     * Static so that the static updateSelection can reach it; it holds the view of the most
     * recently created instance.
     */
    static TextView inviteCountText;

    /**
     * Rebuilds the contacts list from the database, filtered by selection when it is not null, and
     * returns that same list object rather than a copy.
     */
    private List<ContactItem> loadContacts(String selection) {
        searchQuery = selection;
        // Clearing in place keeps the list reference the adapter was built with, so the adapter
        // sees the refreshed rows.
        this.contacts.clear();
        ContactDatabase contactsDB = new ContactDatabase(this);
        String my_Jid = AppUtils.getInstance().getUserId(this);
        List<Contact> contactsList;

        if (selection == null) {
            contactsList = contactsDB.getAllngageContacts(false);
        } else {
            contactsList = contactsDB.getAllngageFiltererdContacts(selection, false);
        }

        contactCount = contactsList.size();

        for (Contact c : contactsList) {
            ContactItem item = new ContactItem();
            String isFacebookfrnd = contactsDB.getFBStatus(c.getXMPP_JID());
            // A status string containing "2" marks the contact as a Facebook friend; null or any
            // other value clears the flag.
            if (isFacebookfrnd != null && isFacebookfrnd.contains("2")) {
                item.setFBUser(true);
            } else {
                item.setFBUser(false);
            }

            item.setNgageUser(true);
            item.setUserid(c.getUID());
            item.setNumber(c.getCONTACTNO());
            item.setPicUrl(c.getAVATAR());
            item.setUserName(c.getCONTACT_USERNAME());
            item.setStatus(c.getONLINE_STATUS());
            // Setting if contact is ngage user
            item.setNgageUser(true);
            item.setJid(c.getXMPP_JID());
            item.setMy_id(my_Jid);
            item.setPrivate_token(c.getPUBLIC_PRIVAT_STATUS());
            // check for profile photo
            PrivacySetting pm = PrivacySetting.getInstance(this);
            Privacy pl = pm.getPrivacy(PrivacySetting.Type.PROFILEPHOTO, c.getXMPP_JID());
            // Only the NOBODY level hides the profile photo; every other privacy level leaves it
            // visible.
            if (Privacy.NOBODY == pl) {
                item.setPrivacyProfile(true);
            } else {
                item.setPrivacyProfile(false);
            }
            // The application's first-time flag is used up by the first contact processed: that
            // item keeps its default status colour, and every later item, including those of later
            // calls, gets colour 0.
            if (NgageApplication.getInstance().isFirstTimeLoaded()) {
                NgageApplication.getInstance().setFirstTimeLoaded(false);
            } else {
                item.setOnlineStatusColor(0);
            }
            this.contacts.add(item);
        }
        return this.contacts;
    }

    /**
     * Must run before bindConnection, since it creates both the Intent and the callback that
     * bindService uses; initData does this from onCreate, ahead of the first onResume.
     */
    private void initServiceConnection() {
        serviceIntent = new Intent(this, Connection_Service.class);

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder of the service returns the serviceInstance
                // object; save it locally so that the activity can access the service
                Connection_Service.LocalBinder localBinder;
                localBinder = (Connection_Service.LocalBinder) service;
                // Until this callback fires, connectionService stays null and scheduleCall cannot
                // broadcast.
                connectionService = localBinder.getInstance();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
            }
        };
    }

    private void unbindConnection() {
        try {
            // Android throws IllegalArgumentException when the connection is not currently bound,
            // for example if binding never succeeded; it is caught so onPause still completes.
            unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void bindConnection() {
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Order matters: views must exist before loadParticipants sets the adapter, and the snapshot
     * is cloned only after the list is filled.
     */
    private void initData() {
        initViews();
        initServiceConnection();

        // retrieve the date & time to send to server
        dateTimeOfCall = getIntent().getStringExtra("dateTimeOfCallInISO").trim();

        //retrieve the Local Date and time
        localDateTime = getIntent().getStringExtra("dateTimeOfCallLocal").trim();

        //retrieve call time from intent
        callTime = getIntent().getLongExtra("Calltime", 0L);

        // retrieve the selected topic from intent
        topicName = getIntent().getStringExtra("TopicName").trim();

        //retrieve the description from intent
        description = getIntent().getStringExtra("Description").trim();

        //retrieve the sessionId from intent
        sessionId = getIntent().getStringExtra("SessionId").trim();

        // A private number of 0 means none is set, so hasPrivateNo stays false and privateNo stays
        // null.
        if (MainApp.getInstance().getPrivateNo() != 0) {
            hasPrivateNo = true;
            privateNo = String.valueOf(MainApp.getInstance().getPrivateNo());
        }
        messageStore = new MessageStore(this);

        loadParticipants();
        // ArrayList.clone copies the list but not its elements, so selecting an item in contacts
        // also shows up here.
        contactsSnapshot = (ArrayList<ContactItem>) contacts.clone();
    }

    private void initViews() {
        inviteCountText = (TextView) findViewById(R.id.tvSelectedParticipants);
        backButton = (Button) findViewById(R.id.imvBack);
        backButton.setTypeface(FontHelper.getTypeFace(this));
        backButton.setText("\ue603");
        saveButton = (TextView) findViewById(R.id.imvSave);
        closeButton = (TextView) findViewById(R.id.imgclose);
        closeButton.setTypeface(FontHelper.getTypeFace(this));
        closeButton.setText("\ue606");
        searchLayout = (RelativeLayout) findViewById(R.id.layoutsearch);
        searchButton = (TextView) findViewById(R.id.imvSearch);
        searchButton.setBackgroundResource(R.drawable.selector_hover_effect_background);
        searchButton.setTypeface(FontHelper.getTypeFace(this));
        searchButton.setText("\ue640");
        participantList = (ListView) findViewById(R.id.lsvParticipants);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);

        initTheme();

        // attach listener to widgets
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        participantList.setOnItemClickListener(this);
        searchInput = (EditText) findViewById(R.id.edtSearch);
        searchInput.addTextChangedListener(this);

        // The close control works in two steps: with text in the box it only clears it (which runs
        // onTextChanged and reloads the full list); with an empty box it slides the search bar
        // away. The keyboard is hidden in both cases.
        closeButton.setOnClickListener(new OnClickListener() {
            private InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

            @Override
            public void onClick(View view) {
                if (searchInput.getText().toString().trim().equalsIgnoreCase("")) {
                    searchLayout.startAnimation(AppUtils.getInstance()
                            .getAnimation(getApplicationContext(), R.anim.slide_out_left));
                    searchLayout.setVisibility(View.GONE);
                } else {
                    searchInput.setText("");
                }
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        });
    }

    /**
     * Skips the request while another permission request is in progress; request code 778 is
     * matched again in onPermissionFinalResult to write the calendar entry.
     */
    private void requestCalendarPermission() {
        if (!PermissionRequestManager.isRequestOngoing()) {
            checkPermissions(this, 778, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        }
    }

    /**
     * Returns true only when at least two snapshot items are selected; for zero or one it shows an
     * alert and returns false. For example, three selected contacts give count 3 and true.
     */
    private boolean validateSelection() {

        boolean error = false;
        int count = 0;
        for (ContactItem contact : contactsSnapshot) {
            if (contact.isSelected()) {
                // Each selected item adds one more to the static counter, on top of the value
                // onItemClick already keeps.
                selectedCount++;
                count++;
                String name = contact.getUserName();
                String number = contact.getNumber();
                String userJid = contact.getJid();
                String userId = contact.getUserid();
                // The fields append to what earlier calls left, each entry ending in a comma; for
                // example "Ann" and "Bob" give "Ann,Bob,".
                selectedNames += name + ",";
                selectedNumbers += number + ",";
                // Only the part before "@" is kept, so "123@host" becomes "123"; a JID with no "@"
                // is kept whole.
                if (userJid.contains("@")) {
                    userJid = userJid.split("@")[0];
                }
                selectedJids += userJid + ",";
                selectedUserIds += userId + ",";
            }
        }

        if (count == 0) {
            AppUtils.getInstance().showAlert(this, "Please select participants");
            error = false;
        } else if (count < 2) {
            AppUtils.getInstance().showAlert(this, "Please select at least 2 friends to Make The Conferance Call.");
            error = false;
        } else {
            error = true;
        }
        return error;

    }

    /**
     * Builds one JSON body for all recipients, stores a message row and a recent-chat row for each
     * selected contact under the same packet ID, then broadcasts the message to their JIDs. Any
     * exception, including a null connectionService before the service connects, ends in the
     * failure alert; rows already stored stay stored.
     */
    private void scheduleCall() {
        try {
            PrivateNoChecker pc = new PrivateNoChecker(this);
            List<String> list = new ArrayList<String>();
            JSONObject object = new JSONObject();
            String subject = CallActions.CONFERENCE_CALL_SUBJECT;
            String my_id = AppUtils.getSelfXMPPID(this);
            String chatSent = TimeUtils.UTCfromLocalTime();
            long chatReceived = System.currentTimeMillis();
            Message message = new Message();
            message.setType(Message.Type.chat);
            message.setSubject(subject);
            message.setChat_Sent(chatSent);
            // The receipt request is added before the packet ID is read below, so every stored row
            // uses the ID of this single message.
            DeliveryReceiptManager.addDeliveryReceiptRequest(message);

            object.put("session_id", sessionId);
            object.put("topic", topicName);
            object.put("date_time", dateTimeOfCall);
            object.put("local_date_time", localDateTime);
            object.put("description", description);

            // The sender comes first in the numbers list. For example, self "111@host" with
            // selected "222@host" and "333@host" builds "111,222,333,", and the substring below
            // removes the last comma to give "111,222,333".
            String self_number = my_id.split("@")[0];
            String numbers = self_number + ",";
            for (ContactItem contact : contactsSnapshot) {
                if (contact.isSelected()) {
                    String number = contact.getJid().split("@")[0];
                    numbers += number + ",";
                }
            }
            numbers = numbers.substring(0, numbers.length() - 1);

            object.put("numbers", numbers);
            String body = object.toString();
            for (ContactItem contact : contactsSnapshot) {
                if (contact.isSelected()) {
                    String number = contact.getNumber();
                    String name = contact.getUserName();
                    // A missing or empty user name falls back to the phone number, so the
                    // recent-chat entry always has a label.
                    if (name == null || name.equalsIgnoreCase(""))
                        name = number;
                    String userJid = contact.getJid();
                    list.add(userJid);
                    String userId = contact.getUserid();
                    pc.chkPrivateno(userJid);
                    messageStore.createMessage(0, chatReceived, my_id, userJid, body, subject, "", "0", "1",
                            message.getPacketID(), "", "", "", "", "0", "#b");
                    // The user id must parse as an int; a non-numeric id throws
                    // NumberFormatException here and stops the loop at that contact.
                    messageStore.createrecent(Integer.parseInt(userId), chatReceived, my_id, userJid, body, subject,
                            name, null, "1", null, userJid, message.getPacketID(), "");
                }
            }
            message.setBody(body);
            connectionService.sendBroadcast(message, list);
            AppUtils.closeLoader();
            // The activity finishes only when the user dismisses the success alert, not as soon as
            // the broadcast is sent.
            AppUtils.getInstance().showAlert(this, "Conference call has been scheduled", "\ue618", new Callback() {
                @Override
                public void invoke() {
                    finish();
                }
            });
        } catch (Exception e) {
            AppUtils.getInstance().showAlert(SelectParticiPantsVideoCall.this, "Failed to schedule conference call!");
            e.printStackTrace();
        }
    }

    /**
     * Fills contacts from getAllngageContacts(true) and attaches the adapter; on any exception it
     * only prints the trace, which can leave contacts null and the list empty.
     */
    private void loadParticipants() {
        try {
            contactsManager = new ContactDatabase(this);
            List<Contact> contactsList;
            // Both branches run the same query and set the same fields, so the presence of a
            // private number does not change the rows shown.
            if (privateNo != null) {
                contactsList = contactsManager.getAllngageContacts(true);
                contacts = new ArrayList<ContactItem>();
                for (Contact c : contactsList) {
                    ContactItem item = new ContactItem();
                    item.setNgageUser(true);
                    item.setUserid(c.getUID());
                    item.setNumber(c.getCONTACTNO());
                    item.setUserName(c.getCONTACT_USERNAME());
                    item.setStatus(c.getONLINE_STATUS());
                    item.setNgageUser(true);
                    item.setJid(c.getXMPP_JID());
                    item.setPvtNo(c.getPUBLIC_PRIVAT_STATUS());
                    item.setPicUrl(c.getAVATAR());
                    contacts.add(item);
                }
            } else {
                contactsList = contactsManager.getAllngageContacts(true);
                contacts = new ArrayList<ContactItem>();

                for (Contact c : contactsList) {
                    ContactItem item = new ContactItem();
                    item.setNgageUser(true);
                    item.setUserid(c.getUID());
                    item.setNumber(c.getCONTACTNO());
                    item.setUserName(c.getCONTACT_USERNAME());
                    item.setStatus(c.getONLINE_STATUS());
                    item.setNgageUser(true);
                    item.setJid(c.getXMPP_JID());
                    item.setPvtNo(c.getPUBLIC_PRIVAT_STATUS());
                    item.setPicUrl(c.getAVATAR());
                    contacts.add(item);
                }
            }

            // The adapter gets the same list object that loadContacts later clears and refills.
            adapter = new ContactListAdapter(this, R.layout.n_row_broadcast_contacts, contacts);
            participantList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lets other code set the selection count and refresh the label; a value of 4 is ignored and
     * changes neither the count nor the label.
     */
    public static void updateSelection(int select) {
        if (select != 4) {
            selectedCount = select;
            inviteCountText.setText("Invite Friends (" + String.valueOf(selectedCount) + ")");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs only when the application has a theme class; each colour is applied only when its
     * string is non-empty, and Color.parseColor throws IllegalArgumentException for text it cannot
     * parse.
     */
    public void initTheme() {
        if (NgageApplication.getInstance().getThemeClass() != null) {
            if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                headerLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            }
            if (appThemeContainer.getApp_head_bk_btn_icon() != null && !appThemeContainer.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
                backButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
            }
            if (appThemeContainer.getPopdet_head_right_icon() != null && !appThemeContainer.getPopdet_head_right_icon().equalsIgnoreCase("")) {
                saveButton.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_right_icon()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvBack:
                finish();
                break;
            case R.id.imvSave:
                // The calendar request is only started here; scheduleCall runs right away, and the
                // calendar entry is written later in onPermissionFinalResult once the permission
                // is granted.
                if (validateSelection()) {
                    AppUtils.showLoader(this);
                    requestCalendarPermission();
                    scheduleCall();
                }
                break;
            case R.id.imvSearch:
                searchLayout.startAnimation(AppUtils.getInstance().getAnimation(getApplicationContext(), R.anim.slide_in_left));
                searchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the static count, which would otherwise carry the value left by an earlier
        // instance.
        selectedCount = 0;
        setContentView(R.layout.activity_arrange_conference_call);

        if (getIntent().hasExtra("LAUNCH_ACTIVITY"))
            launchActivity = getIntent().getStringExtra("LAUNCH_ACTIVITY");
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
        // chkBox is looked up but not used in this method.
        final TextView chkBox = (TextView) view.findViewById(R.id.chkSelect);
        // Position indexes into contacts, which after a search holds only the filtered rows, so
        // the row shown and the item toggled come from the same list.
        final ContactItem contact = contacts.get(position);
        if (contact.isSelected()) {
            contact.setSelected(false);
            // contains and indexOf depend on ContactItem equality; writing the item back makes the
            // snapshot hold the toggled object, so the selection is seen by validateSelection and
            // scheduleCall.
            if (contactsSnapshot.contains(contact)) {
                int index = contactsSnapshot.indexOf(contact);
                contactsSnapshot.set(index, contact);
            }
            selectedCount--;
            // At zero selections the save control is greyed out and no longer clickable; the next
            // selection makes it clickable again and turns it white.
            if (selectedCount == 0) {
                saveButton.setClickable(false);
                saveButton.setTextColor(Color.parseColor("#575757"));
            }

            inviteCountText.setText("Invite Friends (" + String.valueOf(selectedCount) + ")");
        } else {
            contact.setSelected(true);
            if (contactsSnapshot.contains(contact)) {
                int index = contactsSnapshot.indexOf(contact);
                contactsSnapshot.set(index, contact);
            }
            selectedCount++;
            saveButton.setClickable(true);
            saveButton.setTextColor(Color.parseColor("#ffffff"));
            inviteCountText.setText("Invite Friends (" + String.valueOf(selectedCount) + ")");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindConnection();
    }

    @Override
    public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report, List<PermissionResponse> acceptedPermissionResponses,
                                        PermissionToken token) {
        // Code 778 is the calendar request from requestCalendarPermission; only when nothing was
        // denied is the entry written, with callTime as both start and end.
        ToastUtil.showTempShortToast("Arrange");
        if (acceptedPermissionResponses != null && acceptedPermissionResponses.size() > 0)
            PermissionHelper.showPermissionRationale(SelectParticiPantsVideoCall.this, token, requestCode);
        if (report != null) {
            if (report.getDeniedPermissionResponses().size() == 0) {
                switch (report.getPermissionRequestCode()) {
                    case 778:

                        try {
                            AppUtils.pushAppointmentsToCalender(this, "n-gage Conference Call", "You have scheduled a call on n-gage", "n-gage", 1, callTime, callTime, true, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                PermissionHelper.goToSettings(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding again on each resume pairs with the unbind in onPause, so connectionService is
        // refreshed whenever the activity returns to the front.
        bindConnection();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke reloads from the database and then filters the adapter; a keyword
        // containing an apostrophe skips both steps and leaves the list as it was.
        String searchKeyword = searchInput.getText().toString();
        if (searchKeyword != null && !searchKeyword.contains("'")) {
            loadContacts(searchKeyword);
            if (adapter != null)
                adapter.filter(s.toString());
        }
    }

}
