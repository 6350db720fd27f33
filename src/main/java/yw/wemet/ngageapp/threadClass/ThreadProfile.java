/*
 * Shows the participant list of one chat thread. onCreate reads the thread id, chat name and an
 * optional group mode from the intent, binds the views, then calls loadMembers and then initTheme.
 * loadMembers joins the thread table with Thread_user_table to build one GroupChatThread per user.
 * It marks the group owner as admin and resolves display names, showing the local user as "You".
 * In group mode the list uses BlockMemberAdapter and the block button passes that adapter's
 * members to ContactDatabase; otherwise ProfileMemberAdapter is used and the button does nothing.
 */
package yw.wemet.ngageapp.threadClass;

import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.groupChat.GroupChatThread;
import yw.wemet.ngageapp.groupChat.ThreadDatabaseHelper;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;

public class ThreadProfile extends NgageBaseFragmentActivity {

	/**
	 * Rebuilt by each loadMembers call and handed to whichever adapter is created there.
	 */
	List<GroupChatThread> members = null;

	private ListView memberList = null;

	ActivityHelper contactsHelper = null;

	private TextView backButton = null;

	private LinearLayout listLayout = null;

	private TextView leftLogo = null;

	private TextView rightLogo = null;

	private String threadId;

	private String chatName;

	/**
	 * Only one of these two adapters is created, chosen by fromGroup; the block button depends on
	 * this one being non-null.
	 */
	BlockMemberAdapter blockMemberAdapter = null;

	ProfileMemberAdapter memberAdapter = null;

	RelativeLayout blockUserButton;

	private TextView blockText;

	String groupId;

	/**
	 * Set only when the intent carries a "from" extra; it selects the adapter and shows the block
	 * controls.
	 */
	Boolean fromGroup = false;
	TextView participantCount;
	TextView headerTitle;

	/**
	 * Needs memberList and participantCount to be bound before it runs, and threadId to be set;
	 * onCreate arranges both before calling it.
	 */
	private void loadMembers() {
		
		try {
			members = null;
			// A fresh list means a repeated call does not append the same users twice.
			members = new ArrayList<GroupChatThread>();
			ThreadDatabaseHelper threadhelp = new ThreadDatabaseHelper(this);
			SQLiteDatabase db = threadhelp.getReadableDatabase();

			// The join yields one row per user of the thread, and the thread id is bound as a
			// parameter rather than concatenated.
			String select = "SELECT t."
					+ ThreadDatabaseHelper._THREAD_ID
					+ ",t."
					+ ThreadDatabaseHelper.THREAD_NAME
					+ ",t."
					+ ThreadDatabaseHelper.THREAD_JID
					+ ",tu."
					+ ThreadDatabaseHelper.USER_NAME
					+ ",tu."
					+ ThreadDatabaseHelper.USER_AVATAR
					+ ",tu."
					+ ThreadDatabaseHelper.USER_JID
					+ ",Praent_grp_id"
					+ " from "
					+ ThreadDatabaseHelper.TABLE_NAME
					+ " as t ,Thread_user_table tu where t."
					+ ThreadDatabaseHelper._THREAD_ID
					+ " = tu."
					+ ThreadDatabaseHelper._THREAD_ID
					+ " and tu."
					+ ThreadDatabaseHelper._THREAD_ID
					+ " = ?;";


			Cursor cursor = db.rawQuery(select, new String[] { threadId });
			
			// The displayed count is the number of joined rows, so a thread with 4 users shows
			// "4".
			participantCount.setText("" + cursor.getCount());
			
			Log.e("", " Cursor thread count is == " + cursor.getCount());
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					// Keeps only the part before "@", so "alice@host" gives "alice", which is
					// compared with display names below.
					String owener = AppUtils.getSelfXMPPID().split("@")[0];
					String groupOwener = null;
					// Taken from the first row only, before the loop starts.
					String groupChatId = cursor.getString(cursor
							.getColumnIndex("Praent_grp_id"));
					if (groupChatId != null) {
						// The owner stays null when there is no parent group id or no matching
						// grouplist row.
						Cursor groupCursor = db
								.rawQuery(
										"SELECT groupowener,groupName from grouplist where roomid=?;",
										new String[] { groupChatId });
						if (groupCursor != null) {
							if (groupCursor.getCount() > 0) {
								if (groupCursor.moveToFirst()) {
									groupOwener = groupCursor
											.getString(groupCursor
													.getColumnIndex("groupowener"));
									groupCursor
											.getString(groupCursor
													.getColumnIndex("groupName"));
								}
							}
						}
					}

					while (!(cursor.isAfterLast())) {
						GroupChatThread groupParticipants = new GroupChatThread();
						// The stored thread jid gets the group server address appended.
						groupParticipants
								.setThread_jid((cursor.getString(cursor
										.getColumnIndex(ThreadDatabaseHelper.THREAD_JID)))
										+ AppUtils.getInstance()
												.getGroupServerIP(this)
										);
						groupParticipants.setUserAvatar(cursor
								.getString(cursor
										.getColumnIndex(ThreadDatabaseHelper.USER_AVATAR)));
						String userId = cursor.getString(cursor
								.getColumnIndex(ThreadDatabaseHelper.USER_JID));
						groupParticipants.setUser_jids(userId);
						// equalsIgnoreCase(null) returns false, so with no known owner nobody is
						// marked admin.
						if (userId.equalsIgnoreCase(groupOwener)) {
							groupParticipants.setAdmin(true);
						} else {
							groupParticipants.setAdmin(false);

						}
						// A name from the friends database takes priority over the name stored
						// with the thread.
						String userName = AppUtils.getInstance()
								.getDatabaseHandlerFriends(this)
								.getNgageUserName(userId);
						if (userName == null) {
							// fall back to the name stored with the thread user
							userName = cursor.getString(cursor
									.getColumnIndex(ThreadDatabaseHelper.USER_NAME));
						}
						// The null check guards the comparison; a name equal to the local user's
						// id part is shown as "You".
						if (userName != null)
							if (userName.equalsIgnoreCase(owener)) {
								userName = "You";
							}
						groupParticipants.setUserName(userName);
						members.add(groupParticipants);
						cursor.moveToNext();

					}
					// The block adapter also receives the parent group id, which the profile
					// adapter does not take.
					if(fromGroup){
						blockMemberAdapter = new BlockMemberAdapter(this,
								R.layout.grp_member_block_layout, members, null,groupChatId);
						memberList.setAdapter(blockMemberAdapter );
						
					} else {
						memberAdapter = new ProfileMemberAdapter(this,
							R.layout.grp_profile_member_layout, members, null);
						memberList.setAdapter(memberAdapter);
					}

					cursor.close();
					threadhelp.close();
					db.close();
				}
			}
		} catch (Exception e) {
			// Any failure in the query or the loop is only printed; the screen keeps whatever had
			// been set before it.
			e.printStackTrace();
		}

	}

	/**
	 * Each colour is applied only when its theme string is non-null and non-empty;
	 * Color.parseColor throws IllegalArgumentException on a malformed string. Every view used here
	 * must already be bound, which is why onCreate calls this after the lookups.
	 */
	public void initTheme() {
		if (appThemeContainer != null) {
			RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.lintitlepri);
			if (appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
				headerLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
				// The block button reuses the header background colour.
				blockUserButton.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
			}
			
			// CreateGroupHeaderBackColor
			if (appThemeContainer.getCreat_grp_head_bgcolr() != null && !appThemeContainer.getCreat_grp_head_bgcolr().equalsIgnoreCase("")) {
				headerTitle.setBackgroundColor(Color.parseColor(appThemeContainer.getCreat_grp_head_bgcolr()));
			}
			// CreateGroupHeaderTextColor
			if (appThemeContainer.getCreat_grp_head_txtcolr() != null && !appThemeContainer.getCreat_grp_head_txtcolr().equalsIgnoreCase("")) {
				headerTitle.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_head_txtcolr()));
			}
			View view = findViewById(R.id.view1);
			// profile_horizontalSeparatorColor
						if (appThemeContainer.getProf_hor_sep_borclr() != null && !appThemeContainer.getProf_hor_sep_borclr().equalsIgnoreCase("")) {
							view.setBackgroundColor(Color.parseColor(appThemeContainer.getProf_hor_sep_borclr()));
			}
			RelativeLayout ParticipantsLayout = (RelativeLayout) findViewById(R.id.relparticipants);
			if (appThemeContainer.getApp_body_bgclr() != null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase("")) {
				// The body colour is applied both here and to the list area further down.
				ParticipantsLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
			}
			TextView Participants = (TextView) findViewById(R.id.participants);
			if (appThemeContainer.getCreat_grp_subhead_txtcolr() != null && !appThemeContainer.getCreat_grp_subhead_txtcolr().equalsIgnoreCase("")) {
				Participants.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_subhead_txtcolr()));
				participantCount.setTextColor(Color.parseColor(appThemeContainer.getCreat_grp_subhead_txtcolr()));
			}
			// bodyBackgroundColor
			if (appThemeContainer.getApp_body_bgclr() != null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase("")) {
				listLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
				memberList.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
			}
			// backbuticoncolor
			if (appThemeContainer.getApp_head_bk_btn_icon() != null && !appThemeContainer.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
				backButton.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
				// The block label takes the back icon colour.
				blockText.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
			}
			// LogoleftColor
			if (appThemeContainer.getLogo_left_svg_color() != null && !appThemeContainer.getLogo_left_svg_color().equalsIgnoreCase("")) {
				leftLogo.setTextColor(Color.parseColor(appThemeContainer.getLogo_left_svg_color()));
			}
			// LogorightColor
			if (appThemeContainer.getLogo_right_svg_color() != null && !appThemeContainer.getLogo_right_svg_color().equalsIgnoreCase("")) {
				rightLogo.setTextColor(Color.parseColor(appThemeContainer.getLogo_right_svg_color()));
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threadprofileactivity);

		contactsHelper = new ActivityHelper(this);
		memberList = (ListView) findViewById(R.id.listView1);
		// A missing Thread_ID leaves threadId null, which skips loading below.
		threadId = getIntent().getStringExtra("Thread_ID");
		chatName=getIntent().getStringExtra("chat_name");
		blockUserButton = (RelativeLayout) findViewById(R.id.blockuserbutton);
		blockText = (TextView) findViewById(R.id.blocktext);

		// Only the presence of "from" matters; its value is never read.
		if (getIntent().hasExtra("from")) {
			fromGroup = true;
			groupId = getIntent().getStringExtra("grp_id");
			blockUserButton.setVisibility(View.VISIBLE);
			blockText.setVisibility(View.VISIBLE);
		}
		
		headerTitle = (TextView) findViewById(R.id.threadName);
		
		backButton = (TextView) findViewById(R.id.btnBack);
		backButton.setTypeface(FontHelper.getTypeFace(this));
		backButton.setText("\uE603");

		// Logo
		leftLogo = (TextView) findViewById(R.id.ngageGreenLogoLeft);
		leftLogo.setTypeface(FontHelper.getTypeFace(this));
		leftLogo.setText("\uE653");

		rightLogo = (TextView) findViewById(R.id.ngageBlueLogoRight);
		rightLogo.setTypeface(FontHelper.getTypeFace(this));
		rightLogo.setText("\uE654");

		participantCount = (TextView) findViewById(R.id.participantCount);
		listLayout = (LinearLayout) findViewById(R.id.layoutList);
		headerTitle.setText(chatName);
		
		Log.e("", " Inside Thread Profile  thread id is ===" + chatName);

		// Without a thread id, the list stays empty and the count keeps its layout text.
		if (threadId != null) {
			loadMembers();
		}

		backButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// Runs after loadMembers, so the colours apply to views already filled with data.
		initTheme();
		
		blockUserButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				// Outside group mode there is no block adapter, so a tap is ignored.
				if (blockMemberAdapter == null) {
					return;
				}
				// The adapter's own ThreadMemberInfo list is passed, not the GroupChatThread list
				// built in loadMembers.
				List<ThreadMemberInfo> memebrInfo = blockMemberAdapter.members;
				
				ContactDatabase cd = new ContactDatabase(ThreadProfile.this);
				cd.block_user_ingroup(ThreadProfile.this, memebrInfo);

			}
		});

	}

}
