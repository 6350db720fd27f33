/*
 * Shows a chat group's profile screen: its name, its avatar or first letter, its member list, and
 * buttons to mute, block, edit, add members to, or delete and leave the group. Each onResume
 * re-registers the group-update listener and the event bus, then reloads members from the local
 * thread database on a worker thread. Each row read overwrites the shared groupXmpp, isBlocked and
 * isMuted fields, which the buttons, dialogs and edit screen then use. Mute, block and exit are
 * confirmed through DialogHelper and, when a network is available, handed to ConferenceCallTasks;
 * the exit result comes back through onEvent. A contact returned to onActivityResult is copied
 * from the device address book into the contact database, and then the contact sync service is
 * started.
 */
package yw.wemet.ngageapp.groupChat;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.recent_section.recent_updater.GroupUpdateListener;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.service.SyncAPICIntentService;
import yw.wemet.ngageapp.stealthmode.StealthDatasource;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.DialogHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.SqlQueries;

/**
 * Screen state lives in fields shared by the UI thread, the member-loading thread and the dialog
 * callbacks. The activity receives group-update callbacks and event-bus events only between
 * onResume and onPause.
 */
public class GroupProfile extends NgageBaseFragmentActivity {

    private TextView participantsText;
    private TextView logoLeft;
    private TextView editIcon;
    private TextView logoRight;
    private Button addParticipantButton;
    public StealthDatasource contextHelper;
    private int screenWidth;
    private GroupMemberAdapter memberAdapter;
    private String userId;
    String emptyText = "";
    private Button deleteButton;
    private String selfXmppId;
    private String groupServerName;
    private TextView initialText;
    /**
     * Becomes true each time the edit screen returns with request code 1, and is sent back to this
     * screen's caller as isimagechanged; nothing resets it.
     */
    boolean imageChanged = false;
    TextView backButton;

    /**
     * The same list instance is handed to GroupMemberAdapter in setAdapter, so it is refilled with
     * clear and addAll rather than reassigned; assigning a new list would leave the adapter
     * showing the old one.
     */
    ArrayList<GroupRecentChat> members;
    GroupRepository groupRepository;
    Button blockButton, muteButton;

    boolean initialized = false;

    /**
     * Group flags held as strings: "0" means not blocked or not muted, null is treated like "0",
     * and any other value counts as set. They are filled from member rows, flipped by the dialogs
     * and passed to the edit screen.
     */
    String isBlocked = "";
    String isMuted = "";
    /**
     * Built while members load, from the groupName column followed by the group server string; it
     * is null until the first row is read.
     */
    private String groupXmpp;

    /**
     * Holds the localized labels; each one is used only when it is non-null and non-empty, and
     * otherwise the English text beside it is shown.
     */
    private yw.wemet.ngageapp.util.ActivityHelper uiStrings;

    private String phoneNo;

    private ImageView profileImage;
    private ListView membersList;
    private TextView groupNameText;
    private String groupName;
    private String groupId;
    String avatar;
    
    /**
     * Reads the saved language code, 0 when absent, and takes the network-issue, OK and Cancel
     * labels from two language pages, falling back to English when a page or key is missing. It
     * must run before any dialog is configured, because the dialogs pass these fields straight
     * through.
     */
    private void loadLabels(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GroupProfile.this);
        int prefLangCode = prefs.getInt("LangCode", 0);
        LanguageStore store = new LanguageStore(GroupProfile.this);
        HashMap<String,String>map = store.getLanguageForPage("25", prefLangCode);
        if(map!=null && map.containsKey("netwrkisuLbl")){
            networkIssueLabel = map.get("netwrkisuLbl");
        }else
            networkIssueLabel = "Network Issue";
        // map is reused for the second page, so the OK and Cancel lookups see only that page.
        map = store.getLanguageForPage("59", prefLangCode);
        if(map!=null && map.containsKey("okLbl")){
            okLabel = map.get("okLbl");
        }else
            okLabel = "Ok";
        if(map!=null && map.containsKey("cancelLbl")){
            cancelLabel = map.get("cancelLbl");
        }else
            cancelLabel = "Cancel";
    }
    
    /**
     * Registered with RecentChatManager in onResume and removed in onPause, so these callbacks
     * reach the screen only while it is resumed. Only the block, unblock, mute and unmute
     * callbacks do anything; the rest are empty.
     */
    public GroupUpdateListener groupUpdateListener = new GroupUpdateListener() {

        @Override
        public void updateRecentCounter(RecentChat recent) {
        }

        @Override
        public void newGroupCreated() {

        }

        @Override
        public void updateRecent(RecentChat recent) {

        }

        @Override
        public void updateGroupRecent(GroupRecentChat recent) {

        }

        @Override
        public void deleteRecent(String grpid) {

        }

        @Override
        public void blockGroup(String grpid) {
            blockButton.setText("Unblock Group");
            // Keeps isBlocked in step with the label, so the next tap on the block button offers
            // the opposite action.
            isBlocked = "1";
        }

        @Override
        public void unblockGroup(final String grpid) {
            blockButton.setText("Block Group");
            isBlocked = "0";
        }

        @Override
        public void muteGroup(String grpid) {
            // The mute callbacks change only the button text; isMuted keeps its value until the
            // next member load or mute dialog.
            muteButton.setText("UnMute Group");
        }

        @Override
        public void unmuteGroup(String grpid) {
            muteButton.setText("Mute Group");
        }

    };

    /**
     * Filled by loadLabels at the start of onCreate and used by every dialog on this screen.
     */
    String networkIssueLabel,cancelLabel,okLabel;

    /**
     * Picks the label from the flag: "0" or null shows the localized mute label, or "Mute Group"
     * without one; any other value, for example "1", shows "Unmute Group".
     */
    private void updateMuteButton(String isMuted){
        if(isMuted!=null){
            if(isMuted.equals("0")){
                if(uiStrings.muteGroupLabel != null && !uiStrings.muteGroupLabel.equalsIgnoreCase("")) {
                    muteButton.setText(uiStrings.muteGroupLabel);
                }else
                    muteButton.setText("Mute Group");
            }else {
                muteButton.setText("Unmute Group");
            }
        }else {
            if(uiStrings.muteGroupLabel != null && !uiStrings.muteGroupLabel.equalsIgnoreCase("")) {
                muteButton.setText(uiStrings.muteGroupLabel);
            }else
                muteButton.setText("Mute Group");
        }
    }

    /**
     * Builds the confirmation text from isBlocked: "0" or null asks to block, and anything else
     * asks to unblock. A non-empty localized confirm text replaces both English wordings and is
     * followed by the quoted group name and " ?". For example, with no localized text, isBlocked
     * "1" and groupName Team, the message reads: Are you sure you would like to UnBlock the group
     * "Team" ?
     */
    private void showBlockDialog(){
        final DialogHelper dialog = DialogHelper.getInstance();
        dialog.createDialog(GroupProfile.this);
        String msg = "";
        if(isBlocked!=null) {
            if (isBlocked.equals("0")) {
                if (uiStrings.blockGroupConfirmText != null && !uiStrings.blockGroupConfirmText.equalsIgnoreCase("")){
                    msg = uiStrings.blockGroupConfirmText + "\"" + groupName + "\" ?";
                }else
                    msg = "Are you sure you would like to Block the group \"" + groupName + "\" ?";
            } else {
                if(uiStrings.blockGroupConfirmText != null && !uiStrings.blockGroupConfirmText.equalsIgnoreCase("")){
                    msg = uiStrings.blockGroupConfirmText + "\"" + groupName + "\" ?";
                }else
                    msg = "Are you sure you would like to UnBlock the group \"" + groupName + "\" ?";
            }
        }else{
            if(uiStrings.blockGroupConfirmText != null && !uiStrings.blockGroupConfirmText.equalsIgnoreCase("")){
                msg = uiStrings.blockGroupConfirmText + "\"" + groupName + "\" ?";
            }else
                msg = "Are you sure you would like to Block the group \"" + groupName + "\" ?";
        }
        String title = "";
        if(uiStrings.blockGroupLabel != null && !uiStrings.blockGroupLabel.equalsIgnoreCase("")){
            title = uiStrings.blockGroupLabel;
        }else
            title = "Block Group";
        dialog.configureDialog(title, msg, cancelLabel, okLabel, 0,"\ue960",new DialogCallback() {

            @Override
            public void onOk() {
                try {
                    // Flips the stored block flag between "0" and "1"; a null flag is treated as
                    // unblocked and becomes "1". The flag is changed only when the request is sent.
                    String newBlocked;
                    if(isBlocked!=null){
                        if(isBlocked.equals("0"))
                            newBlocked = "1";
                        else
                            newBlocked = "0";
                    }else
                        newBlocked = "1";
                    AppUtils.getInstance().getUserId(GroupProfile.this);
                    // When no network is available, an alert is shown and isBlocked is left
                    // unchanged, because the new value is assigned only inside this branch.
                    if (AppUtils.getInstance().isNetworkAvailable(GroupProfile.this)) {
                        isBlocked = newBlocked;
                        ConferenceCallTasks conferenceTasks = new ConferenceCallTasks();
                        // The callback ignores the result. The button label changes through
                        // updateBlockButton on the next member load, or through the listener's
                        // block and unblock callbacks.
                        conferenceTasks.blockUnblockgroup(groupId, isBlocked, new yw.wemet.ngageapp.recent_section.chat.Callback() {
                            @Override
                            public void invoke(String groupId, int blockStatus, boolean facePalmedIt) {

                            }
                        });
                    } else {
                        AppUtils.getInstance().showModAlert(GroupProfile.this, networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog also closes when an exception was
                // printed.
                dialog.closeDialog();
            }

            @Override
            public void onCancel() {
                dialog.closeDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * The parameter shadows the field of the same name. "0" (any case) or null gives the localized
     * block label, or "Block Group" without one; any other value gives "Unblock Group".
     */
    private void updateBlockButton(String isBlocked) {
        if (isBlocked != null) {
            if (isBlocked.equalsIgnoreCase("0")) {
                if(uiStrings.blockGroupLabel != null && !uiStrings.blockGroupLabel.equalsIgnoreCase("")){
                    blockButton.setText(uiStrings.blockGroupLabel);
                }else
                    blockButton.setText("Block Group");
            } else {
                blockButton.setText("Unblock Group");
            }
        } else {
            if(uiStrings.blockGroupLabel != null && !uiStrings.blockGroupLabel.equalsIgnoreCase("")){
                blockButton.setText(uiStrings.blockGroupLabel);
            }else
                blockButton.setText("Block Group");
        }
    }

    /**
     * Same shape as the block dialog: "0" or null asks to mute, using the localized text when
     * present, and any other value asks to unmute in English. The title is the mute label
     * whichever action is offered.
     */
    private void showMuteDialog(){
        final DialogHelper dialog = DialogHelper.getInstance();
        dialog.createDialog(GroupProfile.this);
        String msg = "";
        if(isMuted!=null){
            if(isMuted.equals("0")){
                if(uiStrings.muteGroupConfirmText != null && !uiStrings.muteGroupConfirmText.equalsIgnoreCase("")){
                    msg = uiStrings.muteGroupConfirmText + "\"" + groupName + "\" ? ";
                }else
                    msg = "Are you sure you would like to mute the group \"" + groupName + "\" ? ";
            }else{
                msg = "Are you sure you would like to Unmute the group \"" + groupName + "\" ? ";
            }
        }else{
            if(uiStrings.muteGroupConfirmText != null && !uiStrings.muteGroupConfirmText.equalsIgnoreCase("")) {
                msg = uiStrings.muteGroupConfirmText + "\"" + groupName + "\" ? ";
            }else
                msg = "Are you sure you would like to mute the group \"" + groupName + "\" ? ";
        }
        String title = "";
        if(uiStrings.muteGroupLabel != null && !uiStrings.muteGroupLabel.equalsIgnoreCase("")){
            title = uiStrings.muteGroupLabel;
        }else
            title = "Mute Group";
        dialog.configureDialog(title, msg, cancelLabel, okLabel, 0,"\ue960",new DialogCallback() {

            @Override
            public void onOk() {
                try {
                    // Same flip as the block flag: "0" or null becomes "1", and anything else
                    // becomes "0"; isMuted takes the new value only when the network check passes.
                    String newMuted;
                    if(isMuted!=null){
                        if(isMuted.equals("0"))
                            newMuted = "1";
                        else
                            newMuted = "0";
                    }else
                        newMuted = "1";
                    String uid = AppUtils.getInstance().getUserId(GroupProfile.this);
                    // Replaces the calling thread's StrictMode policy with one that detects every
                    // violation type, network access on this thread included.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork()
                            .detectAll().build());
                    if (AppUtils.getInstance().isNetworkAvailable(GroupProfile.this)) {
                        isMuted = newMuted;
                        // From Honeycomb on, the task runs on the shared thread pool rather than
                        // the serial default executor, so it is not queued behind other
                        // AsyncTasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new ConferenceCallTasks.GroupMuteTask(uid, groupId, isMuted, GroupProfile.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else
                            new ConferenceCallTasks.GroupMuteTask(uid, groupId, isMuted, GroupProfile.this).execute();
                    } else {
                        AppUtils.getInstance().showModAlert(GroupProfile.this, "Network Issue", MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.closeDialog();
            }

            @Override
            public void onCancel() {
                dialog.closeDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Loading members also refreshes group-wide state: groupXmpp, isBlocked and isMuted are
     * overwritten for every row, so the values from the last row are the ones kept.
     */
    private void loadGroupMembers() {
        // Runs on a worker thread so the database read stays off the UI thread. Rows are gathered
        // in a local list and copied into the list the adapter displays on the UI thread, where the
        // adapter is refreshed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SQLiteDatabase db = null;
                Cursor cursor = null;
                final ArrayList<GroupRecentChat> loaded = new ArrayList<GroupRecentChat>();
                try {
                    // Cleared first, so a group that returns no rows leaves groupXmpp null instead
                    // of a value from an earlier load.
                    groupXmpp = null;
                    ThreadDatabaseHelper databaseHelper = new ThreadDatabaseHelper(GroupProfile.this);
                    db = databaseHelper.getReadableDatabase();
                    // Each row describes one member and also carries group-wide columns such as
                    // the owner, the block and mute flags and the group name, as the reads below
                    // show.
                    cursor = db.rawQuery(SqlQueries.getGroupMemberDetails(groupId), null);
                    while (cursor != null && cursor.moveToNext()) {
                        GroupRecentChat message = new GroupRecentChat();
                        message.setXmpp(cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.COLUMN_XMPP)));
                        message.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                        String mobNo=cursor.getString(cursor.getColumnIndex("contact_no"));
                        String uname=cursor.getString(cursor.getColumnIndex("contact_username"));
                        String subject=cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.COLUMN_SUBJECT));
                        message.setMobile_no(mobNo);
                        // The member whose number matches the own XMPP id is labelled "You".
                        // Others show the saved contact username when there is one, and otherwise
                        // the subject column.
                        if(mobNo!=null && mobNo.equalsIgnoreCase(AppUtils.getSelfXMPPID())){
                            message.setSubject("You");
                        }else{
                            if(uname==null)
                                message.setSubject(subject);
                            else
                                message.setSubject(uname);
                        }
                        message.setOwner(cursor.getString(cursor.getColumnIndex("groupowener")));
                        // The group address is the groupName column followed directly by the
                        // server string, with nothing put between them.
                        groupXmpp = cursor.getString(cursor.getColumnIndex("groupName")) + AppUtils.getInstance().getGroupServerIP(GroupProfile.this);
                        message.setGrp_xmpp(groupXmpp);
                        isBlocked = cursor.getString(cursor.getColumnIndex("group_isstop"));
                        isMuted = cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.COLUMN_IS_MUTED));
                        message.setGrp_id(cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.COLUMN_GROUP_ID)));
                        message.setId(cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.COLUMN_ID)));
                        // A StealthMode value of 0 maps to stealth true, and any other value maps
                        // to false.
                        message.setStealth(cursor.getInt(cursor.getColumnIndex("StealthMode"))==0?true:false);
                        message.setBlockflag(cursor.getString(cursor.getColumnIndex("flag")));
                        loaded.add(message);
                    }
                    // The rows are handed over only after the cursor loop finishes. The UI
                    // runnable touches only the copied list, so closing the cursor and database in
                    // finally does not affect it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            members.clear();
                            members.addAll(loaded);
                            memberAdapter.notifyDataSetChanged();
                            // notifyEveryWhere reads members.get(0) for the owner, so it runs only
                            // when at least one row came back; an empty group keeps the button
                            // labels it already had.
                            if (members.size() > 0) {
                                notifyEveryWhere();
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure is printed and the list stays as onResume cleared it, because the
                    // UI runnable is posted only after the loop completes.
                    PrintUtil.printStackTrace(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Applies theme colours only when the application has a theme class, and each colour only when
     * its string is non-null and non-empty. Color.parseColor throws IllegalArgumentException on a
     * malformed string, and onCreate calls this method outside its try block. The view fields used
     * here must already be assigned, which onCreate does before calling it.
     */
    public void initTheme() {

        if (NgageApplication.getInstance().getThemeClass() != null) {

            RelativeLayout upper = (RelativeLayout) findViewById(R.id.lintitlepri);
            String headerBgColor = appThemeContainer.getApp_head_bgclr();
            if (headerBgColor != null && !headerBgColor.equalsIgnoreCase(""))
                upper.setBackgroundColor(Color.parseColor(headerBgColor));

            RelativeLayout edit = (RelativeLayout) findViewById(R.id.editButton);

            ImageView profileImageView = (ImageView) findViewById(R.id.imgViewlogo);
            String createGroupHeaderBgColor = appThemeContainer.getCreat_grp_head_bgcolr();
            if (createGroupHeaderBgColor != null && !createGroupHeaderBgColor.equalsIgnoreCase("")) {
                edit.setBackgroundColor(Color.parseColor(createGroupHeaderBgColor));
                profileImageView.setBackgroundColor(Color.parseColor(createGroupHeaderBgColor));
            }

            String headingTxtColor = appThemeContainer.getCreat_grp_head_txtcolr();
            if (headingTxtColor != null && !headingTxtColor.equalsIgnoreCase(""))
                groupNameText.setTextColor(Color.parseColor(headingTxtColor));

            View view = (View) findViewById(R.id.view1);
            String bodyBgColor = appThemeContainer.getProf_hor_sep_borclr();
            if (bodyBgColor != null && !bodyBgColor.equalsIgnoreCase(""))
                view.setBackgroundColor(Color.parseColor(bodyBgColor));

            LinearLayout bodyLayout1 = (LinearLayout) findViewById(R.id.linearsecond);

            String bodyBgColor1 = appThemeContainer.getApp_body_bgclr();
            if (bodyBgColor1 != null && !bodyBgColor1.equalsIgnoreCase(""))
                bodyLayout1.setBackgroundColor(Color.parseColor(bodyBgColor1));

            TextView participantsTextView = (TextView) findViewById(R.id.textParticipants);
            String membersTitleTxtColor = appThemeContainer.getCreat_grp_subhead_txtcolr();
            if (membersTitleTxtColor != null && !membersTitleTxtColor.equalsIgnoreCase(""))
                participantsTextView.setTextColor(Color.parseColor(membersTitleTxtColor));

            LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.listLayout);

            String screenBgColor = appThemeContainer.getApp_body_bgclr();
            if (screenBgColor != null && !screenBgColor.equalsIgnoreCase(""))
                bodyLayout.setBackgroundColor(Color.parseColor(screenBgColor));


            String headerBackBtntxtColor = appThemeContainer.getApp_head_bk_btn_icon();
            if (headerBackBtntxtColor != null && !headerBackBtntxtColor.equalsIgnoreCase(""))
                backButton.setTextColor(Color.parseColor(headerBackBtntxtColor));

            String leftLogotxtColor = appThemeContainer.getLogo_left_svg_color();
            if (leftLogotxtColor != null && !leftLogotxtColor.equalsIgnoreCase(""))
                logoLeft.setTextColor(Color.parseColor(leftLogotxtColor));

            String rightLogotxtColor = appThemeContainer.getLogo_right_svg_color();
            if (rightLogotxtColor != null && !rightLogotxtColor.equalsIgnoreCase(""))
                logoRight.setTextColor(Color.parseColor(rightLogotxtColor));

            String listProfBgColor = appThemeContainer.getList_prof_bgclr1();
            if (listProfBgColor != null && !listProfBgColor.equalsIgnoreCase(""))
                initialText.setBackgroundColor(Color.parseColor(listProfBgColor));

            String listProfTxtColor = appThemeContainer.getList_prof_txtclr();
            if (listProfTxtColor != null && !listProfTxtColor.equalsIgnoreCase(""))
                initialText.setTextColor(Color.parseColor(listProfTxtColor));

            // The back-button colour is reused for the edit icon, so both header glyphs share one
            // colour.
            String headForegroundColor = appThemeContainer.getApp_head_bk_btn_icon();
            if (headForegroundColor != null && !headForegroundColor.equalsIgnoreCase(""))
                editIcon.setTextColor(Color.parseColor(headForegroundColor));

            // One background colour and one text colour are shared by all four action buttons.
            String postbtnbgcolor = appThemeContainer.getArtpg_cmntbtn_bgclr();
            if (postbtnbgcolor != null && !postbtnbgcolor.equalsIgnoreCase("")) {
                blockButton.setBackgroundColor(Color.parseColor(postbtnbgcolor));
                muteButton.setBackgroundColor(Color.parseColor(postbtnbgcolor));
                addParticipantButton.setBackgroundColor(Color.parseColor(postbtnbgcolor));
                deleteButton.setBackgroundColor(Color.parseColor(postbtnbgcolor));
            }

            String postbtntxtcolor = appThemeContainer.getArtpg_cmntbtn_txtclr();
            if (postbtntxtcolor != null && !postbtntxtcolor.equalsIgnoreCase("")) {
                blockButton.setTextColor(Color.parseColor(postbtntxtcolor));
                muteButton.setTextColor(Color.parseColor(postbtntxtcolor));
                addParticipantButton.setTextColor(Color.parseColor(postbtntxtcolor));
                deleteButton.setTextColor(Color.parseColor(postbtntxtcolor));
            }
        }
    }

    //This method reads contacts and inserts it in database
    public void insertDatawoAsyn(String conts) {
        // Runs on the calling thread; when called from onActivityResult that is the UI thread, so
        // the provider queries and the bulk insert hold it until they finish.
        final long startTimeInsertContact = System.nanoTime();
        long lastUpdatedContactTime = 0;
        ArrayList<Contact> contList = new ArrayList<Contact>();
        ContactDatabase mMyDB = new ContactDatabase(GroupProfile.this);
        // Slot layout passed to Contact: 0 is the id, 1 the name, 2 to 11 phone numbers and 12 to
        // 23 email addresses. Unfilled slots get the string "null", not a null reference.
        String options[] = new String[24];

        Uri data = Email.CONTENT_URI;
        ContentResolver cr = getContentResolver();


        // Matches only the contact whose _ID equals conts and that has at least one phone number,
        // so the outer loop runs at most once.
        Cursor cur = cr.query(Contacts.CONTENT_URI, null,
                Contacts.HAS_PHONE_NUMBER + "!=0 AND "
                        + Contacts._ID + " = ?", new String[]{String.valueOf(conts)}, null);
        if (cur.getCount() > 0) {

            while (cur.moveToNext()) {
                int indexM = 2;
                String id = cur.getString(cur.getColumnIndex(Contacts._ID));
                options[0] = id;
                String name = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
                if (name == null) {
                    // Contacts without a display name are skipped
                    options[1] = "";
                    continue;
                }
                options[1] = name;


                try {
                    // Keeps the newest CONTACT_LAST_UPDATED_TIMESTAMP seen. A missing or
                    // non-numeric value is printed and skipped, which leaves the running maximum
                    // unchanged.
                    long lastUpdatedTime = Long.parseLong(cur.getString(cur.getColumnIndex(Contacts.CONTACT_LAST_UPDATED_TIMESTAMP)));
                    if(lastUpdatedTime>lastUpdatedContactTime)
                        lastUpdatedContactTime = lastUpdatedTime;

                } catch (Exception e1) {
                    try {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                if (Integer.parseInt(cur.getString(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {

                    // Query and loop for every phone number of the contact
                    Cursor pCur = cr.query(Phone.CONTENT_URI, null,
                            Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                    while (pCur.moveToNext()) {
                        // Every non-digit is removed, so "+1 (555) 010-2030" becomes
                        // "15550102030"; a number that ends up empty is skipped without using a
                        // slot.
                        String number = pCur.getString(pCur.getColumnIndex(
                                Phone.DATA1)).replaceAll("[^0-9]", "");
                        Log.e("Number", number);
                        if (number != null && number.compareToIgnoreCase("") != 0) {
                            options[indexM] = number;
                            indexM++;
                        }

                        // Stops once slot 10 is filled and indexM reaches 11. Example: two usable
                        // numbers fill slots 2 and 3 and leave indexM at 4, and the padding loop
                        // then writes "null" into slots 4 to 11.
                        if (indexM == 11) {
                            break;
                        }
                    }

                    pCur.close();
                }
                // For compensating Empty contacts
                for (; indexM <= 11; indexM++)
                    options[indexM] = "null";
                // Check Email ID's for the contact
                Cursor emailCur = cr.query(data,
                        null,
                        Email.CONTACT_ID + " = ?",
                        new String[]{id}, null);
                // Addresses start at slot 12, because the padding loop always leaves indexM at 12.
                // The loop breaks when indexM reaches 23, and the padding after it fills the
                // remaining slots up to 23.
                while (emailCur.moveToNext()) {


                    options[indexM] = emailCur.getString(
                            emailCur.getColumnIndex(Email.DATA));
                    indexM++;
                    if (indexM == 23)
                        break;
                }
                if (emailCur != null) {
                    emailCur.close();
                }
                // For compensating Empty contacts
                for (; indexM <= 23; indexM++)
                    options[indexM] = "null";

                String dummy = "";
                System.out.println("Check = " + options[0] + " " + options[1] + " " + options[2] + " "
                        + options[3] + " " + options[4] + " " + options[5] + " " + options[6]
                        + " " + options[7] + " " + options[8] + " " + options[9] + " " + options[10]
                        + " " + options[11] + " " + options[12] + " " + options[13] + " " + options[14]
                        + " " + options[15] + " " + options[16] + " " + options[17] + " " + options[18]
                        + " " + options[19] + " " + options[20] + " " + options[21] + options[22] + options[23]);
                try {
                    // If building the Contact fails, the error is printed and that contact is left
                    // out of contList; the bulk insert still runs for any others.
                    contList.add(new Contact(options[0], options[1], options[2], options[3], options[4], options[5], options[6], options[7],
                            options[8], options[9], options[10], options[11], options[12], options[13], options[14], options[15], options[16], options[17],
                            options[18], options[19], options[20], options[21], options[22], options[23], "0", dummy));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("Id", id);

            }


        }
        if (cur != null) {
            cur.close();
        }
        if (mMyDB != null) {
            mMyDB.close();
        }
        final long duration = System.nanoTime() - startTimeInsertContact;
        Log.e("TIme", "Time for Inserting Contacts" + duration / 1000000 + " ms.");

        // Bulk Insertion
        insertFast(contList);
        // lastUpdatedContactTime stays 0 when no timestamp was parsed, and that 0 is stored.
        AppUtils appUtils = new AppUtils();
        appUtils.setLastUpdatedContactTime(lastUpdatedContactTime,this);
        // The read-complete broadcast is sent only while the synced flag is still false, so later
        // imports do not send it again.
        if (!AppUtils.getInstance().isContactSynced(this)) {
            AppUtils.getInstance().setSyncContact(this,true);
            Intent readStatus = new Intent(AppConstants.ACTION_CONTACTS_READ);
            readStatus.putExtra("read_status", "done");
            sendBroadcast(readStatus);
        }
        // An empty message to syncHandler starts the sync service from the handler's thread.
        Message msg = syncHandler.obtainMessage();
        syncHandler.sendMessage(msg);
    }

    boolean syncPending = false;

    /**
     * Polls the sync service's static flag every three seconds on its own thread and ends once the
     * flag is true. An interrupt is printed and polling continues.
     */
    Runnable waitForSyncTask = new Runnable() {

        @Override
        public void run() {
            while (!SyncAPICIntentService.contactSyncDone) {
                Log.e("Flag", "isApiCngageContactSynced = false");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The Handler is built without a Looper argument, so it binds to the looper of the thread that
     * creates the activity. Each message starts SyncAPICIntentService with the phone-number and
     * group-address extras, then starts a new polling thread.
     */
    Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(GroupProfile.this, SyncAPICIntentService.class);
            intent.putExtra("PHONE_NO", phoneNo);
            intent.putExtra("GRP_XMPP", groupXmpp);
            startService(intent);
            new Thread(waitForSyncTask).start();
        }
    };

    // This method used for Bulk Insertion
    public void insertFast(ArrayList<Contact> contList) {
        // Writes every contact inside one transaction so the rows commit together. From API 11 on
        // the transaction is non-exclusive, which lets other connections keep reading meanwhile.
        final long startTimeInsertContact = System.nanoTime();
        SQLiteDatabase db = new ContactDatabase(this).getWritableDatabase();
        if (AppUtils.getInstance().getOsAPILevel() >= Build.VERSION_CODES.HONEYCOMB) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
        // INSERT OR REPLACE replaces a row that clashes with an existing unique key instead of
        // failing. The 26 placeholders map, in order, to the 26 listed columns.
        SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO device ( id ,name ,mobile1 ,mobile2 ,mobile3 ,mobile4 ,mobile5 ,mobile6 ,mobile7, mobile8 ,mobile9 ,mobile10 ,email1 ,email2  ,email3 ,email4 ,email5  ,email6 ,email7 ,email8 ,email9  ,email10 ,fbid ,gmailid  ,servercheck  ,version) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ,?,?,?,?,?,? ,?,?)");

        for (int i = 0; i < contList.size(); i++) {
            System.out.println("Check 1 = " + contList.get(i).getname() + " "
                    + contList.get(i).getmobile1());
            stmt.bindString(1, contList.get(i).getID());
            stmt.bindString(2, contList.get(i).getname());
            stmt.bindString(3, contList.get(i).getmobile1());
            stmt.bindString(4, contList.get(i).getmobile2());
            stmt.bindString(5, contList.get(i).getmobile3());
            stmt.bindString(6, contList.get(i).getmobile4());
            stmt.bindString(7, contList.get(i).getmobile5());
            stmt.bindString(8, contList.get(i).getmobile6());
            stmt.bindString(9, contList.get(i).getmobile7());
            stmt.bindString(10, contList.get(i).getmobile8());
            stmt.bindString(11, contList.get(i).getmobile9());
            stmt.bindString(12, contList.get(i).getmobile10());
            stmt.bindString(13, contList.get(i).getemail1());
            stmt.bindString(14, contList.get(i).getemail2());
            stmt.bindString(15, contList.get(i).getemail3());
            stmt.bindString(16, contList.get(i).getemail4());
            stmt.bindString(17, contList.get(i).getemail5());
            stmt.bindString(18, contList.get(i).getemail6());
            stmt.bindString(19, contList.get(i).getemail7());
            stmt.bindString(20, contList.get(i).getemail8());
            stmt.bindString(21, contList.get(i).getemail9());
            stmt.bindString(22, contList.get(i).getemail10());
            // The fbid and gmailid columns get the fixed strings shown here for every row.
            stmt.bindString(23, "fid");
            stmt.bindString(24, "gid");
            stmt.bindString(25, contList.get(i).getservercheck());
            stmt.bindString(26, contList.get(i).getDataVersion());
            stmt.execute();
            // Bindings are cleared so no value from one contact carries into the next row.
            stmt.clearBindings();

        }
        // Reached only when every row has executed; an exception from a row passes to the caller
        // before the commit.
        db.setTransactionSuccessful();
        db.endTransaction();

        final long duration = System.nanoTime() - startTimeInsertContact;
        Log.e("TIme", "Time for Inserting Contacts" + duration / 1000000 + " ms.");
        if (db != null) {
            db.close();
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread, and it needs members to be
     * non-empty. The add button shows only when the first member's owner matches this user,
     * comparing only the parts before "@": "u1@a" and "u1@b" count as equal.
     */
    public void notifyEveryWhere() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                memberAdapter.notifyDataSetChanged();
                if (members.get(0).getOwner().split("@")[0]
                        .equalsIgnoreCase(selfXmppId.split("@")[0])) {
                    addParticipantButton.setVisibility(View.VISIBLE);
                } else {
                    addParticipantButton.setVisibility(View.GONE);
                }
                updateMuteButton(isMuted);
                updateBlockButton(isBlocked);
                if(uiStrings.participantsLabel != null && !uiStrings.participantsLabel.equalsIgnoreCase("")) {
                    // Example with 5 members and the default limit: "Participants ( 5/300)".
                    participantsText.setText(uiStrings.participantsLabel + "( " + members.size() + " /" + userLimit + ")");
                }else
                    participantsText.setText("Participants ( " + members.size() + "/" + userLimit + ")");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode != RESULT_OK && data != null) {
                return;
            }
            switch (requestCode) {
                // Request 1 is the edit screen started from the edit icon.
                case 1:
                    // Set whether or not the image actually changed, and passed back to this
                    // screen's caller below.
                    imageChanged = true;
                    if (data.hasExtra("profileimage")) {
                        String url = data.getStringExtra("profileimage");
                        // A non-empty URL that does not contain "undefined" is loaded at 70 by 70;
                        // anything else falls back to the group's first letter.
                        if (url!=null && url.length() > 0 && !url.contains("undefined")) {
                            // Load the new group image into the image view
                            profileImage.setVisibility(View.VISIBLE);
                            initialText.setVisibility(View.GONE);
                            ImageLoader.getInstance().loadImageWithHeightWidth(profileImage, url, 70, 70);
                        } else {
                            // To show character in circle image
                            initialText.setVisibility(View.VISIBLE);
                            profileImage.setVisibility(View.GONE);
                            if (groupName != null)
                                initialText.setText(
                                        groupName.substring(0, 1).toUpperCase());
                        }
                    }
                    boolean isGroupNameChanged = false;
                    isGroupNameChanged = data.hasExtra("isgroupnamechanged")?data.getBooleanExtra("isgroupnamechanged", isGroupNameChanged):isGroupNameChanged;
                    if (isGroupNameChanged) {
                        groupName = data.getStringExtra("group_changed_name");
                        groupNameText.setText(groupName);
                    }

                    // This setResult sets what the screen returns when it later finishes: the
                    // image flag and the group address.
                    Intent intent = new Intent();
                    intent.putExtra("isimagechanged", imageChanged);
                    intent.putExtra("grp_xmpp",groupXmpp);
                    setResult(RESULT_OK, intent);
                    break;
                // Request 3 returns a contact URI; its last path segment is used as the contact
                // _ID for the import.
                case 3:

                    Uri uri = data.getData();
                    String sid = uri.getLastPathSegment();
                    insertDatawoAsyn(sid);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Only SQLException is caught around this setup. The avatar, the mute and block listeners,
        // the theme and the user limit are handled after the try block.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.n_new_group_profile);

            loadLabels();

            screenWidth = AppUtils.getInstance().getScreenWidth(GroupProfile.this);
            // The list must exist before setAdapter, which hands this same list to the adapter.
            members = new ArrayList<GroupRecentChat>();
            membersList = (ListView) findViewById(R.id.listView1);
            setAdapter();
            contextHelper = new StealthDatasource(this);

            profileImage = (ImageView) findViewById(R.id.imgViewlogo);
            muteButton = (Button) findViewById(R.id.textMutegroup);
            blockButton = (Button) findViewById(R.id.textBlockGroup);

            // Created before any label is read. The block and mute labels set here stay until the
            // first member load updates them.
            uiStrings = new yw.wemet.ngageapp.util.ActivityHelper(this);

            if(uiStrings.muteGroupLabel != null && !uiStrings.muteGroupLabel.equalsIgnoreCase("")){
                muteButton.setText(uiStrings.muteGroupLabel);
            }

            if(uiStrings.blockGroupLabel != null && !uiStrings.blockGroupLabel.equalsIgnoreCase("")){
                blockButton.setText(uiStrings.blockGroupLabel);
            }

            backButton = (TextView) findViewById(R.id.btnBack);
            backButton.setTypeface(FontHelper.getTypeFace(GroupProfile.this));
            // The glyph strings are drawn with the icon typeface that FontHelper supplies.
            backButton.setText("\ue603");

            logoLeft = (TextView) findViewById(R.id.ngageGreenLogoLeft);
            logoLeft.setTypeface(FontHelper.getTypeFace(GroupProfile.this));
            logoLeft.setText("\ue653");
            logoRight = (TextView) findViewById(R.id.ngageBlueLogoRight);
            logoRight.setTypeface(FontHelper.getTypeFace(GroupProfile.this));
            logoRight.setText("\ue654");
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork()
                    .detectAll().build());

            groupNameText = (TextView) findViewById(R.id.editText1);
            participantsText = (TextView) findViewById(R.id.textParticipants);
            editIcon = (TextView) findViewById(R.id.editgrpProfile);
            editIcon.setTypeface(FontHelper.getTypeFace(GroupProfile.this));
            editIcon.setText("\ue60b");
            addParticipantButton = (Button) findViewById(R.id.btnAddParticipant);
            deleteButton = (Button) findViewById(R.id.butndel);
            groupRepository = new GroupRepository(GroupProfile.this);
            userId = AppUtils.getInstance().getUserId(GroupProfile.this);
            selfXmppId = AppUtils.getSelfXMPPID(GroupProfile.this);
            // Group name, id and server name come from the launching intent; a missing extra
            // leaves that field null.
            groupName = getIntent().getStringExtra("chat_name");
            groupId = getIntent().getStringExtra("GRP_ID");
            groupServerName = getIntent().getStringExtra("GRP_SERVER_NAME");


            initialText = (TextView) findViewById(R.id.tvInitial);

            groupNameText.setText(groupName);
            backButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            editIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the current members, flags, user limit and group address to the edit
                    // screen with request code 1, which onActivityResult handles.
                    Intent intent = new Intent(GroupProfile.this,
                            EditGroupProfile.class);
                    intent.putExtra("chat_name", groupName);
                    intent.putExtra("GRP_ID", groupId);
                    intent.putExtra("GRP_SERVER_NAME", groupServerName);
                    intent.putExtra("avatar", avatar);
                    intent.putParcelableArrayListExtra("listOfUsers", members);
                    intent.putExtra("isBlocked", isBlocked);
                    intent.putExtra("isMuted", isMuted);
                    intent.putExtra("groupUserLimit",userLimit);
                    intent.putExtra("GRP_XMPP", groupXmpp);
                    startActivityForResult(intent, 1);
                }
            });

            deleteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String title = "Delete and Exit Group";

                    showDeleteDialog(groupName,title);
                }

                private void showDeleteDialog(String groupName,String title){
                    final DialogHelper dialog = DialogHelper.getInstance();
                    dialog.createDialog(GroupProfile.this);
                    String msg = "";
                    if(uiStrings.deleteGroupConfirmText != null && !uiStrings.deleteGroupConfirmText.equalsIgnoreCase("")){
                        msg = uiStrings.deleteGroupConfirmText + "\"" + groupName + "\" group?";
                    }else
                        msg = "Are you sure you would like to Delete and Exit "
                                + "the \"" + groupName + "\" group?";
                    if(uiStrings.deleteGroupLabel != null && !uiStrings.deleteGroupLabel.equalsIgnoreCase("")){
                        title = uiStrings.deleteGroupLabel;
                    }
                    dialog.configureDialog(title, msg, cancelLabel, okLabel, 0,"\ue960",new DialogCallback() {

                        @Override
                        public void onOk() {
                            // The dialog closes first and then the exit request starts. The loader
                            // shown below is closed in onEvent when the delete result arrives.
                            dialog.closeDialog();
                            try {
                                StrictMode
                                        .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                                .detectNetwork().detectAll().build());
                                if (AppUtils.getInstance()
                                        .isNetworkAvailable(GroupProfile.this)) {
                                    String groupServerid;
                                    if (groupServerName.contains("@")) {
                                        groupServerid = groupServerName;
                                    } else {
                                        groupServerid = groupServerName.split("@")[0];
                                    }
                                    AppUtils.showLoader(GroupProfile.this);
                                    new ConferenceCallTasks.GroupExitTask(userId, groupId, groupServerid, GroupProfile.this)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    AppUtils.getInstance().showModAlert(GroupProfile.this, networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                            dialog.closeDialog();
                        }
                    });
                    dialog.showDialog();
                }
            });

            addParticipantButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(GroupProfile.this, Add_users.class);
                        intent.putExtra("gn", groupName);
                        intent.putExtra("GRP_ID",groupId);
                        intent.putExtra("GRP_XMPP",groupXmpp);
                        // grp_owner is set to this user's own XMPP id; notifyEveryWhere shows this
                        // button only to the group's owner.
                        intent.putExtra("grp_owner", selfXmppId);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();

        }

        // avatar is kept for the edit screen. A usable URL loads asynchronously and hides the
        // letter view on success; onError does nothing, so the views keep their layout visibility.
        avatar = getIntent().getStringExtra("avatar");
        if (avatar!=null && !avatar.equals("") && !avatar.contains("undefined")) {
            ImageLoader.getInstance().loadImageCallback(profileImage, avatar, new Callback() {

                @Override
                public void onSuccess(Object success) {
                    initialText.setVisibility(View.GONE);
                }

                @Override
                public void onError(Object error) {

                }
            });
        } else {
            initialText.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);
            // substring(0, 1) needs a non-empty name; "design team" shows "D".
            if (groupName != null)
                initialText.setText(groupName.substring(0, 1).toUpperCase());
        }
        muteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMuteDialog();
            }
        });

        blockButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showBlockDialog();
            }
        });

        // Called after every themed view field has been assigned above.
        initTheme();

        // Read last in onCreate, with "300" when the preference is absent. It is used by
        // notifyEveryWhere and ParticipantCounter, which run only after onCreate.
        userLimit = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE).getString(AppUtils.getInstance().groupUserLimitKey,"300");
    }

    /**
     * Event-bus handler, active between onResume and onPause. It closes the loader from the exit
     * flow in both cases, then finishes the screen on success or shows an error alert otherwise.
     */
    public void onEvent(GroupDeleteEvent event){
        if(event.IsDeleteGroup()) {
            AppUtils.closeLoader();
            finish();
            Toast.makeText(this," Group deleted ",Toast.LENGTH_SHORT).show();
        }else{
            AppUtils.closeLoader();
            AppUtils.getInstance().showAlert(GroupProfile.this,"Error occured");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both registrations end here, so no group update or bus event reaches a paused screen.
        RecentChatManager.getInstance().unregisterGroupUpdater(groupUpdateListener);
        AppUtils.unregisterUIEventBus(this);
    }

    @Override
    protected void onResume() {
        // Runs on first start as well, which is where the first member load happens. The list is
        // cleared and the adapter refreshed before reloading, so old members are not shown while
        // the worker thread reads.
        super.onResume();
        AppUtils.registerUIEventBus(this);
        RecentChatManager.getInstance().registerGroupUpdater(groupUpdateListener);
        members.clear();
        memberAdapter.notifyDataSetChanged();
        loadGroupMembers();
    }

    String userLimit;

    /**
     * Lets the adapter rewrite the participant count. It always uses the English "Participants"
     * text, whereas notifyEveryWhere prefers the localized label.
     */
    class ParticipantCounter implements GroupMemberAdapter.Counter {

        public void updateCounter(String total){
            participantsText.setText("Participants ( " + total + " /" + userLimit + ")");
        }
    }

    /**
     * Called from onCreate while groupXmpp is still null, so the adapter receives null for it. The
     * member list is shared with the adapter and updated in place.
     */
    public void setAdapter() {
        memberAdapter = new GroupMemberAdapter(GroupProfile.this, R.layout.new_grp_profile_member,
                members, null, groupXmpp,new ParticipantCounter());
        membersList.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
    }
}
