/*
 * Lists the distinct broadcast list names stored in broadcastlisttable. For each name, the rows
 * belonging to the current private number are merged into one BroadcastGroup with comma-terminated
 * ids, names, numbers and JIDs. The groups are shown through BroadcastListAdapter, or through a
 * no-data adapter when there are none. onResume and onActivityResult both reload the list, and the
 * continue button opens CreateBroadcast for a result, forwarding the private key.
 */
package yw.wemet.ngageapp.broadcast;

import android.content.Intent;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.MainApp;

/**
 * 
 * BroadcastList class
 * 
 * Which displays all broadcast lists. And click button for create the new group
 * and add the user.
 * 
 */
public class BroadcastList extends NgageBaseFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;
	private Button continueButton;
	/**
	 * Filled and returned by loadBroadcastLists, which clears it first; callers assign the
	 * returned list back to this same field.
	 */
	ArrayList<BroadcastGroup> broadcastLists;
	private String groupName;
	/**
	 * Opened per load and closed and nulled in that load's finally block.
	 */
	SQLiteDatabase database;

	private BroadcastListAdapter adapter;
	private String privateKey;
	private boolean fromPrivate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.broadcastlist_layout);

			// Both extras must be present; otherwise privateKey stays null, yet the continue
			// button still forwards it.
			if (getIntent().hasExtra("ISPRIVATE")
					&& getIntent().hasExtra("PRIVATE_KEY")) {

				fromPrivate = true;
				privateKey = getIntent().getStringExtra("PRIVATE_KEY");
			}

			listView = (ListView) findViewById(R.id.listViewbroadcast);
			listView.setOnItemClickListener(this);
			continueButton = (Button) findViewById(R.id.buttonContinue);
			continueButton.setOnClickListener(this);

			loadBroadcastLists();

			broadcastLists = new ArrayList<BroadcastGroup>();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * 
	 * loadBroadcastLists
	 * 
	 * Loads the broadcast lists from the database.
	 */
	private ArrayList<BroadcastGroup> loadBroadcastLists() {
		ChatDatabaseHelper databaseHelper = null;
		Cursor cursor = null;
		try {
			// Clearing the shared list keeps repeated loads from onResume and onActivityResult
			// from appending duplicate groups.
			broadcastLists.clear();

			databaseHelper = new ChatDatabaseHelper(
					getApplicationContext());

			database = databaseHelper.getReadableDatabase();
			cursor = database
					.rawQuery(
							"select distinct(broadcast_groupname) from broadcastlisttable",
							null);

			// With no names at all, the loop and the activity log are skipped and an empty list is
			// returned.
			if (cursor != null && cursor.getCount() > 0
					&& !cursor.isAfterLast()) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					groupName = cursor
							.getString(cursor

							.getColumnIndex(ChatDatabaseHelper.BROADCAST_GROUP_NAME_COLUMN));

					// Each name is queried again for the rows of the current private number; a
					// name with no rows for that number yields no group.
					Cursor members = database
							.rawQuery("SELECT * FROM broadcastlisttable where broadcast_groupname = ?"
									+ " and broadcast_pvt_no = ?",
									new String[] { String.valueOf(groupName),
											String.valueOf(MainApp.getInstance().getPrivateNo()) });
					// One list per name, its members' values each followed by a comma.
					if (members.getCount() > 0) {
						BroadcastGroup group = new BroadcastGroup();
						// For two rows with ids 5 and 7, ids becomes "5,7,", and names, numbers
						// and JIDs are built the same way.
						String ids = "", names = "", numbers = "", xmppIds = "";
						while (members.moveToNext()) {
							ids = ids + members.getString(members.getColumnIndex(ChatDatabaseHelper.KEY_IDS)) + ",";
							names = names + members.getString(members.getColumnIndex(ChatDatabaseHelper.KEY_NAME)) + ",";
							numbers = numbers + members.getString(members.getColumnIndex(ChatDatabaseHelper.KEY_NUMBER)) + ",";
							xmppIds = xmppIds + members.getString(members.getColumnIndex(ChatDatabaseHelper.KEY_XMPP_IDS)) + ",";
							// Overwritten on every row, so the group keeps the last row's value.
							group.setGroupname2(members.getString(members.getColumnIndex(ChatDatabaseHelper.KEY_GROUPNAME2)));
						}
						group.setGroupname(groupName);
						group.setIds(ids);
						group.setName(names);
						group.setNumber(numbers);
						group.setXmpp_ids(xmppIds);
						group.setCount(members.getCount());
						broadcastLists.add(group);
					}
					members.close();
					cursor.moveToNext();
				}
				// Logged only when at least one name was found, with the group count passed as a
				// string.
				AppUtils.getInstance().createActivityLogFile(this,
						135, null, null,
						null, null, "" + broadcastLists.size());
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			// Cursor, helper and database are each closed and nulled, whether the load succeeded
			// or threw.
			if (cursor != null) {

				cursor.close();

				cursor = null;
			}
			if (databaseHelper != null) {

				databaseHelper.close();

				databaseHelper = null;

			}

			if (database != null) {
				database.close();

				database = null;

			}

		}
		return broadcastLists;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a list row only shows a toast with its position.
		AppUtils.showToast(this,
				"Position" + position);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonContinue) {
			Intent broadactCastIntent = new Intent(BroadcastList.this,
					CreateBroadcast.class);
			broadactCastIntent.putExtra("PRIVATE_KEY", privateKey);
			broadactCastIntent.putExtra("ISPRIVATE", "isPrivate");
			// onActivityResult reloads the list on any result code when CreateBroadcast returns.
			startActivityForResult(broadactCastIntent, 0);
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			broadcastLists = loadBroadcastLists();
			if (broadcastLists != null && broadcastLists.size() > 0) {
				adapter = new BroadcastListAdapter(BroadcastList.this,
						R.layout.n_row_broadcast_chat, broadcastLists);
				listView.setAdapter(adapter);
			} else {
				listView.setAdapter(AppUtils.getNoDataFoundAdapter(
						getApplicationContext(),
						"Create your broadcast list and start chatting", 5));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads regardless of requestCode and resultCode; onResume also runs after returning, so
		// the list is loaded twice.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			broadcastLists = new ArrayList<BroadcastGroup>();
			broadcastLists = loadBroadcastLists();
			if (broadcastLists != null && broadcastLists.size() > 0) {
				adapter = new BroadcastListAdapter(BroadcastList.this,
						R.layout.n_row_broadcast_chat, broadcastLists);
				listView.setAdapter(adapter);
			} else {
				listView.setAdapter(AppUtils.getNoDataFoundAdapter(
						getApplicationContext(),
						"Create your broadcast list and start chatting", 5));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onBackPressed() {
		// The activity finishes in both cases; the flag only decides whether a console message is
		// printed.
		if (!fromPrivate) {
			System.out.print("In BroadcastList.java");
		}
		finish();
	}
}
