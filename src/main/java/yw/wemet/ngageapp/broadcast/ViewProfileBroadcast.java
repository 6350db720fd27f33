/*
 * Shows the members of one broadcast list. It reads the list's rows from the local chat database,
 * leaves out blocked contacts, and fills a ListView, a title and a member count. onCreate binds
 * the views, applies the theme colours and does the first load. onRestart and onActivityResult
 * clear the list and load it again, so the rows are re-read from the database. loadMembers also
 * builds a comma-joined string of the XMPP ids of the rows, which the add button passes to the
 * Add_userbroadcast screen together with both group names.
 */
package yw.wemet.ngageapp.broadcast;

import android.content.Intent;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class ViewProfileBroadcast extends NgageBaseFragmentActivity {

    /**
     * A new adapter is made on each load that finds rows; the field is kept so the next load can
     * notify it after clearing the shared list.
     */
    private BroadcastMemberAdapter membersAdapter;
    /**
     * Backing list shared with the adapter; it is created in onCreate before the first load and
     * cleared at the start of each load.
     */
    List<BroadcastGroup>broadcast_members;
    String selectedgroup=null;
    private ListView memberList;
    /**
     * Value of the GROUP_NAME extra; it is only forwarded to the add screen as Group_name.
     */
    private String groupName;
    /**
     * Comma-joined XMPP ids from the last load, blocked contacts included; reset to an empty
     * string at the start of each load.
     */
    private String addedMmaabers=null;
    /**
     * Value of the GROUP_NAME_ORGINAL extra; every load queries by it, and it is forwarded to the
     * add screen as Group_name_original.
     */
    private String string;
    private TextView broadcastNameView;
    private TextView participantCountView;
    private TextView participantsLabel;
    private TextView backButton;
    private TextView leftLogoView;
    private TextView rightLogoView;
    private int screenWidth;

    private Button add_button;



    /**
     * Reloads the rows whose broadcast_groupname column equals groupname. The old members are
     * cleared and the adapter is notified first, so stale rows are gone before the query runs. Any
     * exception is printed and swallowed, and the finally block closes the cursor and the database
     * this call opened through its own helper.
     */
    void loadMembers(String groupname) {
        Cursor cursor=null;
        SQLiteDatabase db=null;
        try {
            addedMmaabers ="";
            if (broadcast_members!=null){
                broadcast_members.clear();
                if (membersAdapter!=null){
                    membersAdapter.notifyDataSetChanged();
                }
            }

            ChatDatabaseHelper helper = new ChatDatabaseHelper(getApplicationContext());
            db = helper.getReadableDatabase();
            String group_name="",group_original="";
            String finalquery = "SELECT * FROM broadcastlisttable where broadcast_groupname =? ";

            // The name is bound as a selection argument rather than joined into the SQL text;
            // String.valueOf turns a null name into the text "null".
            cursor = db.rawQuery(finalquery, new String[]{String.valueOf(groupname)});

            // With zero rows the title and count are left untouched, so they keep whatever they
            // showed before.
            if (cursor.getCount()>0) {
                // Before moveToFirst the cursor sits before the first row, so this check passes
                // whenever rows exist.
                if (!cursor.isAfterLast()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        BroadcastGroup broadCastMembers=new BroadcastGroup();

                        group_name = cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.COLUMN_GROUP_NAME));

                        group_original= cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.COLUMN_GROUP_NAME_ORIGINAL));

                        String ids = cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.COLUMN_IDS));
                        String name = cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.COLUMN_NAME));
                        String no = cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.COLUMN_NUMBER));
                        String xmpp_ids = cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.COLUMN_XMPP_ID));
                        // Blocked contacts are kept out of the displayed list, but their id is
                        // still appended to addedMmaabers below.
                        boolean chkBlockedStatus = AppUtils.getInstance().chkContactIfBlocked(xmpp_ids,ViewProfileBroadcast.this);

                        if (!chkBlockedStatus) {
                            broadCastMembers.setXmpp_ids(xmpp_ids);
                            broadCastMembers.setNumber(no);
                            broadCastMembers.setName(name);
                            broadCastMembers.setIds(ids);
                            broadCastMembers.setGroupname(group_name);
                            broadcast_members.add(broadCastMembers);
                        }
                        cursor.moveToNext();
                        // An empty id adds nothing and any other id is prefixed with a comma, so
                        // ids a, "" and b give ",a,b". A null id throws here, which ends the load
                        // through the catch before the adapter is set.
                        if (xmpp_ids.equals("")) {
                            addedMmaabers = addedMmaabers + (xmpp_ids);
                        } else {
                            addedMmaabers = addedMmaabers + "," + (xmpp_ids);
                        }
                    }
                }
                // Each load binds a new adapter over the same list object.
                membersAdapter = new BroadcastMemberAdapter(this, R.layout.broadcast_member_layout, broadcast_members, null);
                memberList.setAdapter(membersAdapter);
                // group_name and group_original hold the last row read; either branch shows the
                // original-name column, since the first runs only when both values match.
                if (group_name.equals(group_original)) {
                    broadcastNameView.setText(group_name);
                } else {
                    broadcastNameView.setText(group_original);
                }
                // Counts only the unblocked members shown, so five rows with one blocked contact
                // show "( 4 )".
                participantCountView.setText("( " + broadcast_members.size() + " )");
                membersAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null){
                cursor.close();
            }
            if (db!=null){
                db.close();
            }
        }

    }
    /**
     * Colours the header, status bar, title, separator, body, labels, add button and icon glyphs
     * from the inherited theme container. Each colour is applied only when its string is non-null
     * and non-empty. It uses views bound in onCreate, so it must run after those lookups.
     * Color.parseColor throws on a malformed string; that escapes this method and is caught by
     * onCreate's try, which skips the rest of setup.
     */
    public void initTheme() {
        if (appThemeContainer != null) {
            RelativeLayout linhead = (RelativeLayout) findViewById(R.id.lintitlepri);

            RelativeLayout linbody = (RelativeLayout) findViewById(R.id.relparticipants);


            if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
                linhead.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
                GUIUtils.setStatusBarColor(this,
                        Color.parseColor(appThemeContainer.getApp_head_bgclr()));
            }

            if (appThemeContainer.getCreat_grp_head_bgcolr() != null && !appThemeContainer.getCreat_grp_head_bgcolr().equalsIgnoreCase("")) {
                broadcastNameView.setBackgroundColor(Color.parseColor(appThemeContainer.getCreat_grp_head_bgcolr()));
            }
            if (appThemeContainer.getCreat_grp_head_txtcolr() != null && !appThemeContainer.getCreat_grp_head_txtcolr().equalsIgnoreCase("")) {
                broadcastNameView.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_head_txtcolr()));
            }

            View view1 = findViewById(R.id.view1);

            if (appThemeContainer.getProf_hor_sep_borclr() != null && !appThemeContainer.getProf_hor_sep_borclr().equalsIgnoreCase("")) {
                view1.setBackgroundColor(Color.parseColor(appThemeContainer.getProf_hor_sep_borclr()));
            }




            if (appThemeContainer.getApp_body_bgclr() != null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase("")) {
                linbody.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
            }

            if (appThemeContainer.getCreat_grp_subhead_txtcolr() != null && !appThemeContainer.getCreat_grp_subhead_txtcolr().equalsIgnoreCase("")) {
                participantsLabel.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_subhead_txtcolr()));
            }

            if (appThemeContainer.getOptpg_optlst_btn_bgclr() != null && !appThemeContainer.getOptpg_optlst_btn_bgclr().equalsIgnoreCase("")) {
                add_button.setBackgroundColor(Color.parseColor(appThemeContainer.getOptpg_optlst_btn_bgclr()));
            }

            if (appThemeContainer.getOptpg_optlst_btn_txtclr() != null && !appThemeContainer.getOptpg_optlst_btn_txtclr().equalsIgnoreCase("")) {
                add_button.setTextColor(Color.parseColor(appThemeContainer.getOptpg_optlst_btn_txtclr()));
            }

            // The body colour goes on this list layout as well as on relparticipants.
            LinearLayout linbg = (LinearLayout) findViewById(R.id.LayoutList);


            if (appThemeContainer.getApp_body_bgclr() != null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase("")) {
                linbg.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
            }

            if (appThemeContainer.getApp_head_bk_btn_icon() != null && !appThemeContainer.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
                backButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
            }
            if (appThemeContainer.getLogo_left_svg_color() != null && !appThemeContainer.getLogo_left_svg_color().equalsIgnoreCase("")) {
                leftLogoView.setTextColor(Color.parseColor(appThemeContainer.getLogo_left_svg_color()));
            }
            if (appThemeContainer.getLogo_right_svg_color() != null && !appThemeContainer.getLogo_right_svg_color().equalsIgnoreCase("")) {
                rightLogoView.setTextColor(Color.parseColor(appThemeContainer.getLogo_right_svg_color()));
            }
        }
    }


    /**
     * Clears and reloads on every result, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        broadcast_members.clear();
        loadMembers(string);


    }

    /**
     * All setup sits in one try, so an exception at any step is printed and the later steps are
     * skipped.
     */
    @Override
   protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_profile_layout_broadcast);
            screenWidth=AppUtils.getInstance().getScreenWidth(this);
            NgageApplication.getInstance().getThemeClass();
        Intent i=getIntent();
        groupName =i.getStringExtra("GROUP_NAME");
        // The original name, not GROUP_NAME, is the key loadMembers queries by.
        string =i.getStringExtra("GROUP_NAME_ORGINAL");
            broadcastNameView=(TextView)findViewById(R.id.BroadcastName);
            participantCountView=(TextView)findViewById(R.id.participantCount);

            backButton=((TextView)findViewById(R.id.btnBack));
            backButton.setTypeface(FontHelper.getTypeFace(this));
            // These three views show code points drawn with the FontHelper typeface set just
            // before each one.
            backButton.setText("\ue603");

            leftLogoView=((TextView)findViewById(R.id.ngageGreenLogoLeft));
            leftLogoView.setTypeface(FontHelper.getTypeFace(this));
            leftLogoView.setText("\ue653");

            rightLogoView=((TextView)findViewById(R.id.ngageBlueLogoRight));
            rightLogoView.setTypeface(FontHelper.getTypeFace(this));
            rightLogoView.setText("\ue654");

        // The list must exist before loadMembers adds to it, and initTheme must run only after
        // every view it colours is bound.
        broadcast_members =new ArrayList<>();
        memberList = (ListView) findViewById(R.id.listView1);
            participantsLabel=(TextView)findViewById(R.id.participants);

        registerForContextMenu(memberList);
        add_button = (Button) findViewById(R.id.butnadd);
        initTheme();

        loadMembers(string);

        final ActivityHelper activityHelper = new ActivityHelper(this);

        add_button.setOnClickListener(new View.OnClickListener() {
          @Override
           public void onClick(View v) {
            Intent iadd = new Intent(ViewProfileBroadcast.this, Add_userbroadcast.class);
            iadd.putExtra("Group_name", groupName);
                iadd.putExtra("Group_name_original", string);
                // loadMembers has already set addedMmaabers by the time this listener exists, so
                // it is not null; an empty string sends no added_member extra.
                if (!addedMmaabers.equalsIgnoreCase("")) {
                    iadd.putExtra("added_member", addedMmaabers);
                }
            ViewProfileBroadcast.this.startActivity(iadd);
          }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs when the user comes back to this stopped activity, for example from the add screen, so
     * the members are read from the database again; the current list is logged at error level
     * first.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Array", ":" + broadcast_members);
        broadcast_members.clear();
        loadMembers(string);



    }}
