/*
 * Shows a grid of the image, audio and video messages exchanged with one chat partner and opens a
 * full view of the item tapped. onCreate reads the partner id from the "jid" extra and looks up
 * the user's own id, then calls loadChatMedia. That method queries the chat database and fills two
 * parallel lists: messages for the adapter and mediaPaths for click handling. Both lists are
 * filled in the same loop, so a grid position indexes the same row in each. Tapping an item passes
 * its path, position and the partner id to FullGalleryView.
 */
package yw.wemet.ngageapp.chats;

import android.content.Intent;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.ContactVO;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.util.AppUtils;

public class GalleryActivity extends NgageBaseFragmentActivity {

	private GridView gridView;
	private GalleryAdapter galleryAdapter;
	private String selfId, receiverId,mediaPath;
	String otherJid;
	private LanguageStore contactStore;
	private String contactId;
	private TextView countText;
	/**
	 * Local media path for each row, kept in the same order as messages.
	 */
	private ArrayList<String> mediaPaths;
	

	List<ChatMessage> messages = new ArrayList<ChatMessage>();

	/**
	 * Must run after selfId, otherJid, countText, gridView and galleryAdapter are set, since the
	 * query and the result display use them.
	 */
	private void loadChatMedia() {

		mediaPaths = new ArrayList<String>();
		SQLiteDatabase database = null;
		String query = "";
		Cursor chatRecord = null;
		ChatDatabaseHelper chatDatabaseHelper=null;
		try {
			chatDatabaseHelper = new ChatDatabaseHelper(
					getApplicationContext());
			database = chatDatabaseHelper.getReadableDatabase();
			// Matches rows in either direction between the two ids, restricted to the media
			// subjects, oldest first.
			query = "SELECT * from chats where ((sender=? and reciever= ?) or (sender=?and reciever=?)) and ((subject='image') or (subject='audio') or (subject='attach_audio')   or (subject='video')) order by time Asc";

			// String.valueOf turns a null id into the text "null" rather than passing null as a
			// bind argument.
			chatRecord = database.rawQuery(query, new String[] { String.valueOf(selfId),
					String.valueOf(otherJid), String.valueOf(otherJid), String.valueOf(selfId) });
			// The count label shows the number of matching rows before any of them are read.
			countText.setText(String.valueOf(chatRecord.getCount()));
			if (chatRecord != null) {
				chatRecord.moveToFirst();
			}

			if (chatRecord != null) {
				if (chatRecord.getCount() > 0 && !chatRecord.isAfterLast()) {
					chatRecord.moveToFirst();
					while (!chatRecord.isAfterLast()) {
						ChatMessage message = new ChatMessage();
						// Self or other XMPP ID
						String xmppID = chatRecord.getString(chatRecord
								.getColumnIndex("sender"));
						// The sender is compared case-insensitively to decide which side of the
						// conversation the item belongs to.
						if (xmppID.compareToIgnoreCase(selfId) == 0) {
							message.setMine(true);
						} else {
							message.setMine(false);
						}

						message.setSubject(chatRecord.getString(chatRecord.getColumnIndex("subject")));
						mediaPath = chatRecord
								.getString(chatRecord
										.getColumnIndex("mediaLocalPath"));
						message.setMediaPath(mediaPath);
						
						// Cursor positions run 0, 1, 2 in this loop, so inserting at the position
						// appends and keeps mediaPaths aligned with messages.
						mediaPaths.add(chatRecord.getPosition(), mediaPath);

						messages.add(message);
						chatRecord.moveToNext();
					}
					gridView.setAdapter(galleryAdapter);
					galleryAdapter.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {

			// Any failure is only printed; rows read before it stay in both lists.
			e.printStackTrace();

		} finally {
			// Cursor, database and helper are closed in that order whether or not reading failed.
			if (null != chatRecord) {
				chatRecord.close();
			}
			if (null != database) {
				database.close();
			}
			if (null != chatDatabaseHelper) {
				chatDatabaseHelper.close();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);
		gridView = (GridView) findViewById(R.id.gridView1);
		receiverId = getIntent().getStringExtra("RID");
		otherJid = getIntent().getStringExtra("jid");

		countText = (TextView) findViewById(R.id.textView1);
		
		ImageButton backButton = (ImageButton) findViewById(R.id.btnBack);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is bound to the messages list before it is filled; loadChatMedia rebinds it
		// and notifies it once rows exist.
		galleryAdapter = new GalleryAdapter(GalleryActivity.this,
				R.layout.galleryitem, messages, null);
		gridView.setAdapter(galleryAdapter);
		StringBuffer sb = new StringBuffer();

		contactStore = new LanguageStore(this);
		List<ContactVO> contacts = contactStore.getAllNameVO();

		// Set before loadChatMedia, which uses it in the query and to mark the user's own
		// messages.
		selfId=AppUtils.getInstance().getSelfXMPPID(GalleryActivity.this);

		// After the loop contactId holds the id of the last contact in the list.
		for (ContactVO contactVO : contacts) {
			sb.append("Id: " + contactVO.getId()).append(" ,First Name: ")
					.append(contactVO.getFirstName()).append(" ,Last Name: ")
					.append(contactVO.getLastName()).append("\n");

			contactId = contactVO.getId();
		}

		loadChatMedia();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes mediaPaths directly because that list follows the adapter's
				// order.
				if (mediaPaths != null && mediaPaths.size() > 0) {
				Intent intent = new Intent(GalleryActivity.this,
						FullGalleryView.class);
				intent.putExtra("position", position);
				intent.putExtra("MediaPath", mediaPaths.get(position));
				intent.putExtra("JID", otherJid);
				startActivity(intent);
			}}

		});

	}

}
