package yw.wemet.ngageapp.recent_section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.friends.FriendsDatabaseHelper;
import yw.wemet.ngageapp.groupChat.ConferenceCallTasks;
import yw.wemet.ngageapp.groupChat.GroupChatDatabaseHandler;
import yw.wemet.ngageapp.groupChat.ThreadDatabaseHelper;
import yw.wemet.ngageapp.options.FeatureDetailFetcher;
import yw.wemet.ngageapp.recent_section.adapters.ThreadAdapter;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.recent_section.recent_updater.ThreadUpdateListener;
import yw.wemet.ngageapp.recent_section.models.ThreadInfo;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.DialogHelper;
import yw.wemet.ngageapp.util.NgageApplication;

public class GroupThreadActivity extends NgageBaseFragmentActivity implements ThreadUpdateListener {
    Context context;
    RecyclerView recyclerView;
    ThreadAdapter adapter;
    List<GroupRecentChat> recentChats;
    private RecentChatManager recentManager;
    List<ThreadInfo> threads = null;
    TextView backArrow, groupNameView, membersView, videoCallButton, initialsView;
    ImageView avatarView;
    String avatarUrl, mediaPath, memberNames, firstThreadId;

    String groupId, groupAvatarJid;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    GroupRecentChat groupChat;
    HashMap<String, String> languageStrings;
    int position;
    public AppTheme appTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread);
        context = GroupThreadActivity.this;
        // Must run before everything else, because initView() and setToolbarImage() read mediaPath
        // and avatarUrl, which are set here. If the intent has no "GroupObject" extra, groupChat
        // is null and this call throws.
        fetchDetails();
        initToolbar();
        recentManager = RecentChatManager.getInstance();
        initView();
        initRecycleryView();
        // Must run after initView() and initRecycleryView(): it uses avatarView and initialsView,
        // and initadapter() below sets an adapter on recyclerView, so both have to exist first.
        setToolbarImage();
        initadapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void initView() {
        backArrow = (TextView) findViewById(R.id.imgbackarrow);
        groupNameView = (TextView) findViewById(R.id.expand_groupname);
        membersView = (TextView) findViewById(R.id.expand_groupmembers);

        videoCallButton = (TextView) findViewById(R.id.expand_videocall);
        videoCallButton.setTypeface(FontHelper.getTypeFace(context));
        videoCallButton.setText("\uE6D3");
        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils.getInstance().isFeatureActivated(context, AppConstants.FEATURE_CONFERENCE_CALL)) {
                    // Uses the group passed in the intent, which is the group shown on this screen.
                    startConferenceCall(groupChat.getId(), groupChat.getGroupServerName(), mediaPath);
                } else {
                    new FeatureDetailFetcher().callFeatureDetailOnline(AppConstants.FEATURE_CONFERENCE_CALL,"",context);
                }
            }
        });

        backArrow.setTypeface(FontHelper.getTypeFace(context));
        backArrow.setText("\uE603");
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        avatarView = (ImageView) findViewById(R.id.imagethread);
        initialsView = (TextView) findViewById(R.id.imagethreadinitial);
        // appTheme is only assigned at the end of this method, so on the first pass this block is
        // skipped. The check is on the background colour, but the text colour is what gets parsed,
        // and Color.parseColor throws if that string is empty or malformed.
        if(appTheme!=null) {
            if (appTheme.getPopdet_hlfcncl_btn_bgclr() != null && !appTheme.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                initialsView.setTextColor(Color.parseColor(appTheme.getPopdet_hlfcncl_btn_txtclr()));
            }
        }
        groupNameView.setText(mediaPath);
        backArrow.setBackgroundResource(R.drawable.selector_hover_effect_background);
        appTheme = NgageApplication.getInstance().getThemeClass();
    }

    public void initadapter() {
        threads = loadThreads(groupId);
        adapter = new ThreadAdapter(threads, GroupThreadActivity.this, groupChat);
        recyclerView.setAdapter(adapter);
        // The list object is shared with the adapter and sorted in place, and only after
        // setAdapter. The first draw still shows the sorted order, because the RecyclerView has
        // not laid out yet.
        sortThreads(threads);
        // loadThreads returns an empty list on an empty result or on any query error, so there
        // may be no first thread.
        firstThreadId = threads.isEmpty() ? null : threads.get(0).getThreadId();
        loadMemberNames();
    }

    public void initRecycleryView() {
        recentChats = recentManager.getListSoftReferenceGroup();
        recyclerView = (RecyclerView) findViewById(R.id.design_bottom_sheet);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    // loads the threads of the given group from the database, newest first
    private ArrayList<ThreadInfo> loadThreads(String s) {
        ArrayList<ThreadInfo> threads = new ArrayList<ThreadInfo>();
        ThreadDatabaseHelper helper = new ThreadDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();

            // The LEFT JOINs keep threads that have no recent row; ifnull turns their unread count
            // and time into 0, so those threads sort last. GROUP BY Thread_id collapses the
            // duplicate rows that happen when several recent or premium rows match one thread
            // name.
            cursor = db.rawQuery("select th.*, ifnull(re.[unread_count], 0) as unread_count, ifnull(re.time, 0) as time,  pr.[scramble_status] from [Thread_table] as th LEFT JOIN [recent] as re ON re.[packetID] = th.[Thread_name] LEFT JOIN [premium_feature] as pr ON pr.[jid] = th.[Thread_name]  where th.[Praent_grp_id] = ? group by th.[Thread_id];", new String[]{s});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ThreadInfo thread = new ThreadInfo();
                    thread.setThreadName(cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.COLUMN_THREAD_NAME)));
                    thread.setThreadId(cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.COLUMN_THREAD_ID)));
                    thread.setThreadDisplayName(cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.COLUMN_THREAD_DISPLAY_NAME)));
                    thread.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unread_count")));
                    // String.valueOf turns a null column into the text "null". The ifnull in the
                    // query keeps time non-null, which the comparators depend on:
                    // Long.parseLong("null") would throw.
                    thread.setDatetime(String.valueOf(cursor.getString(cursor.getColumnIndex("time"))));

                    String scrambleFlag = cursor.getString(cursor.getColumnIndex(FriendsDatabaseHelper.COLUMN_SCRAMBLE_STATUS));
                    // Only the exact value "1", case-insensitively, counts as scrambled. A missing
                    // premium_feature row gives null and therefore false.
                    if (scrambleFlag != null && scrambleFlag.equalsIgnoreCase("1"))
                        thread.setscrambleStatus(true);
                    else
                        thread.setscrambleStatus(false);

                    threads.add(thread);

                    // The list is re-sorted after every row. The result is the same as sorting
                    // once at the end, because sortThreads runs again after loading anyway.
                    if (threads.size() > 1) {
                        Collections.sort(threads, new Comparator<ThreadInfo>() {
                            @Override
                            public int compare(ThreadInfo lhs, ThreadInfo rhs) {
                                // The comparator never returns 0 for two equal timestamps. This
                                // breaks the Comparator contract, and for larger lists TimSort may
                                // throw "Comparison method violates its general contract".
                                if (lhs.getDatetime() != null && rhs.getDatetime() != null) {
                                    long lhsTime = Long.parseLong(lhs.getDatetime());
                                    long rhsTime = Long.parseLong(rhs.getDatetime());
                                    if (rhsTime > lhsTime) {
                                        return 1;
                                    } else {
                                        return -1;
                                    }
                                } else {
                                    return 0;
                                }
                            }
                        });
                    }
                    cursor.moveToNext();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the cursor. Nothing reads the cursor after the loop,
            // so the order has no effect here.
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
            if (cursor != null)
                cursor.close();
        }


        return threads;
    }

    public void fetchDetails() {
        Intent threadIntent = this.getIntent();
        groupChat = threadIntent.getParcelableExtra("GroupObject");
        // The default is 1, not 0.
        position = threadIntent.getIntExtra("position", 1);
        groupId = groupChat.getId();
        groupAvatarJid = groupChat.getGroupJidAvatar();
        avatarUrl = groupChat.getAvatar();
        mediaPath = groupChat.getMediaPath();
    }

    public void setToolbarImage() {

        if (avatarUrl != null) {
            ImageLoader.getInstance().loadGifImage(avatarView, avatarUrl);
        } else {
            avatarView.setImageResource(R.drawable.man);
            String initials = "";
            // Guards substring against an empty name. A null mediaPath is not guarded and throws.
            if (mediaPath.length() > 0) {
                initials = mediaPath.substring(0, 1).toUpperCase();
            }
            initialsView.setText(initials);
        }
    }

    // asks for confirmation, then opens the group's conference call thread or creates it
    private void startConferenceCall(String gId, String gName, String mediaPath) {
        final String ownerJid = gName;
        // "Conference Call".substring(0, 4).toLowerCase() is "conf". So for gName "g1", the result
        // is "conf_g1". This id identifies the group's single call thread and is what
        // isThreadExists looks up.
        String videoCallJid = "Conference Call".substring(0, 4).toLowerCase() + "_" + ownerJid;

        final DialogHelper dialogHelper = DialogHelper.getInstance();
        dialogHelper.createDialog(context);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GroupThreadActivity.this);
        int langCode = pref.getInt("LangCode", 0);

        LanguageStore lang = new LanguageStore(context);

        languageStrings = lang.getLanguageForPage("18", langCode);

        String strtConferenceCall = "Conference Call";
        if (languageStrings.containsKey("grpConferenceStartHeader")) {
            strtConferenceCall = languageStrings.get("grpConferenceStartHeader");
        }

        String strtConferenceCallAlrt = "Do you want to start Conference Call ?";
        if (languageStrings.containsKey("grpConferenceStartAlrt")) {
            strtConferenceCallAlrt = languageStrings.get("grpConferenceStartAlrt");
        }

        HashMap<String, String> pageStrings = lang.getLanguageForPage("59", langCode);

        String cancelLbl = "Cancel";
        if (pageStrings.containsKey("cancelLbl")) {
            cancelLbl = pageStrings.get("cancelLbl");
        }

        String okLbl = "Ok";
        // This null check comes after pageStrings has already been dereferenced above, so it never
        // prevents a NullPointerException there.
        if (pageStrings != null) {
            if (pageStrings.containsKey("okLbl")) {
                okLbl = pageStrings.get("okLbl");
            }
        }
        dialogHelper.configureDialog(strtConferenceCall, strtConferenceCallAlrt, cancelLbl, okLbl, 0, "\uE960", new DialogCallback() {
            @Override
            public void onOk() {
                dialogHelper.closeDialog();
                String friendlyName = "Conference Call";
                // Opens the existing call thread directly when there is one. Otherwise the
                // background task creates it on the thread pool, so the UI thread is not blocked.
                String threadId = AppUtils.getInstance().isThreadExists(context, videoCallJid);
                if (threadId != null) {
                    Intent videoCallInt = new Intent(context, MessageActivity.class);
                    videoCallInt.putExtra("chat_name", friendlyName);
                    videoCallInt.putExtra("jid", videoCallJid);
                    // ownerJid is the group's server name without a domain, so the group suffix is
                    // appended to form the full group JID.
                    videoCallInt.putExtra("mainGroupJid", ownerJid + AppConstants.GROUP_DOMAIN_SUFFIX);
                    videoCallInt.putExtra("thread", "thread");
                    videoCallInt.putExtra("thread_id", threadId);
                    videoCallInt.putExtra("groupName", mediaPath);
                    videoCallInt.putExtra("groupId", gId);
                    videoCallInt.putExtra("groupAvatar", "");
                    videoCallInt.putExtra("MN", AppUtils.getInstance().getSelfMobileNo(context));
                    videoCallInt.putExtra("Media", "Conference Call");
                    videoCallInt.putExtra("avatar", "");
                    videoCallInt.putExtra("make_group_call", true);
                    context.startActivity(videoCallInt);
                } else {
                    new ConferenceCallTasks.ConferenceCallTask(gId, videoCallJid, friendlyName, ownerJid, mediaPath, GroupThreadActivity.this, MainActivity.activityInstance, groupChat.getPacketID(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onCancel() {
                dialogHelper.closeDialog();
            }
        });
        dialogHelper.showDialog();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sum is computed but never used. The loop would throw if threads were still null at
        // this point.
        int totalcount = 0;
        for (int i = 0; i < threads.size(); i++) {
            totalcount = totalcount + threads.get(i).getUnreadCount();
        }

        // Unregistered on pause and re-registered on resume, so updateGroupRecent only runs while
        // the screen is in the foreground.
        recentManager.unregisterThreadUpdater(GroupThreadActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        recentManager.registerThreadUpdater(GroupThreadActivity.this);
        // Reloads from the database on each resume, so changes made while paused show up. Together
        // with onCreate, this means the data loads twice on first launch.
        initadapter();
    }

    private void loadMemberNames() {
        SQLiteDatabase db = null;
        List<String> memberIds = new ArrayList<>();
        try {
            ThreadDatabaseHelper helper = new ThreadDatabaseHelper(this);
            db = helper.getReadableDatabase();
            // Only the first thread's members are listed, after sorting, so this is the thread
            // with the most recent activity.
            String query = "SELECT t." + ThreadDatabaseHelper.COLUMN_THREAD_ID + ",t." + ThreadDatabaseHelper.COLUMN_PARENT_GROUP_ID + ",t." + ThreadDatabaseHelper.COLUMN_THREAD_NAME + ",tu." + ThreadDatabaseHelper.S_NO + ",tu." + ThreadDatabaseHelper.MOBILENO + ",tu." + ThreadDatabaseHelper.USERNAME + " from " + ThreadDatabaseHelper.TABLE_THREAD + " as t ,Thread_user_table tu where t." + ThreadDatabaseHelper.COLUMN_THREAD_ID + " = tu." + ThreadDatabaseHelper.COLUMN_THREAD_ID + " and tu." + ThreadDatabaseHelper.COLUMN_THREAD_ID + " = ?;";
            Cursor cursor = db.rawQuery(query, new String[]{firstThreadId});
            Log.e("", " Cursor thread count is == " + cursor.getCount());
            // getCount runs before the null check, so a null cursor would throw first. When the
            // count is 0, the cursor, helper and db are not closed.
            if (cursor.getCount() > 0 && cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String user = cursor.getString(cursor.getColumnIndex(ThreadDatabaseHelper.USERNAME));
                    // The user's own id is excluded. Names containing the text "null" are also
                    // skipped, which filters out placeholder strings.
                    if (user != null && !user.equals(AppUtils.getSelfXMPPID())) {
                        String userName = AppUtils.getInstance().getDatabaseHandlerFriends(this).getNgageUserName(user);
                        if (userName != null && !userName.contains("null")) {
                            memberIds.add(userName);
                        }
                    }
                    cursor.moveToNext();
                }

                cursor.close();
                helper.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every name, including the last, ends with a trailing comma, e.g. "Ann,Bob,".
        for (int i = 0; i < memberIds.size(); i++) {
            if (i == 0) {
                memberNames = memberIds.get(i) + ",";
            } else {
                memberNames += memberIds.get(i) + ",";
            }
        }

        // With no members, memberNames keeps its old value. It is null on the first call, so the
        // view shows "null".
        membersView.setText("" + memberNames);
    }

    public void Refreshdata() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needed because updateGroupRecent may be called off the UI thread, and the
                // adapter has to be notified on the UI thread.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateGroupRecent(GroupRecentChat recentChat) {
        try {
            GroupChatDatabaseHandler dbHandler = new GroupChatDatabaseHandler(GroupThreadActivity.this);
            String groupId = dbHandler.getGroupIdFromThreadName(recentChat.getPacketID());
            // getGroupIdFromThreadName may return null for an unknown thread. The
            // NullPointerException that follows is caught below, so that update is silently
            // dropped.
            if (groupId.equals(groupChat.getId())) {
                for (int i = 0; i < threads.size(); i++) {

                    ThreadInfo tinfo = threads.get(i);

                    if (threads.get(i).getThreadName().equals(recentChat.getPacketID())) {
                        int unreadCount = threads.get(i).getUnreadCount();
                        threads.get(i).setUnreadCount(unreadCount + 1);

                        // The local clock is used instead of the server time, so this thread sorts
                        // to the top right away.
                        threads.get(i).setDatetime(String.valueOf(System.currentTimeMillis()));
                        Refreshdata();
                    }
                }

                // sorting threads again by latest activity
                sortThreads(threads);

                Refreshdata();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // sorts threads by time, newest first
    private void sortThreads(List<ThreadInfo> threads) {
        Collections.sort(threads, new Comparator<ThreadInfo>() {
            @Override
            public int compare(ThreadInfo lhs, ThreadInfo rhs) {
                if (lhs.getDatetime() != null && rhs.getDatetime() != null) {
                    long lhsTime = Long.valueOf(lhs.getDatetime());
                    long rhsTime = Long.valueOf(rhs.getDatetime());
                    if (rhsTime > lhsTime) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return 0;
                }
            }
        });
    }
}
