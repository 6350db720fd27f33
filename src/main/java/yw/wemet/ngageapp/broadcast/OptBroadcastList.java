/*
 * Builds a list of broadcast groups, one entry per distinct group name in broadcastlisttable, with
 * each group's members folded into comma-joined strings. getBroadcastList runs a distinct-name
 * query, then a per-name query over that group's member rows. It packs the joined ids, names,
 * numbers and XMPP ids, plus a member count, into a BroadcastGroup and binds the resulting list to
 * a fresh BroadcastListAdapter. The list is rebuilt in onCreate, in every onResume, and when the
 * CreateBroadcast screen started by the continue button returns. Tapping a row only shows a toast
 * with its position.
 */
package yw.wemet.ngageapp.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.util.AppUtils;

public class OptBroadcastList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private Button continueButton;

    /**
     * groupName through ids are scratch fields overwritten on each member row. After a group's
     * loop they hold that group's last row, and that row is where the BroadcastGroup gets both of
     * its group names.
     */
    private String groupName;
    private String groupNameOriginal;
    private String number;
    private String xmpp_ids;
    private String name;
    private String ids;
    private ArrayList<ArrayList<BroadcastGroup>> broadCast;
    private BroadcastListAdapter adapter;


    /**
     * Each call builds a new list and a new adapter from scratch, so repeated calls replace the
     * shown groups rather than append to them. If the outer query returns no rows, no adapter is
     * created and the ListView keeps whatever it had. Exceptions are printed and swallowed, and
     * the finally block still closes the outer cursor, database and helper.
     */
    private void getBroadcastList() {
        ChatDatabaseHelper chatHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null, memberCursor;
        try {
            chatHelper = new ChatDatabaseHelper(getApplicationContext());
            db = chatHelper.getReadableDatabase();
            String selectQuery = "select distinct(broadcast_groupname) from broadcastlisttable";
            cursor = db.rawQuery(selectQuery, null);
            broadCast = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                if (!cursor.isAfterLast()) {

                    // Holds one BroadcastGroup per group name that has member rows; a name whose
                    // member query returns nothing is skipped rather than added empty.
                    ArrayList<BroadcastGroup> broadCastGroupArray = new ArrayList<>();

                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        groupName = cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.KEY_BROADCAST_GROUPNAME));
                        String memberQuery = "SELECT * FROM broadcastlisttable where broadcast_groupname = ? ";
                        // This per-group cursor is closed at the end of each pass; the finally
                        // block only closes the outer cursor.
                        memberCursor = db.rawQuery(memberQuery, new String[]{String.valueOf(groupName)});
                        Log.e("cursor2 count", "::" + memberCursor.getCount());

                        if (memberCursor.getCount() > 0) {
                            // Each value gets a trailing comma, so members with ids 7 and 9 yield
                            // "7,9,". A null column is appended as the text "null" by Java string
                            // concatenation.
                            String allIds = "";
                            String allNames = "";
                            String allNumbers = "";
                            String allXmppIds = "";

                            memberCursor.moveToFirst();
                            while (!memberCursor.isAfterLast()) {
                                groupName = memberCursor.getString(memberCursor.getColumnIndex(ChatDatabaseHelper.KEY_BROADCAST_GROUPNAME));
                                groupNameOriginal = memberCursor.getString(memberCursor.getColumnIndex(ChatDatabaseHelper.KEY_GROUPNAME2));
                                ids = memberCursor.getString(memberCursor.getColumnIndex(ChatDatabaseHelper.KEY_IDS));
                                allIds = allIds + ids + ",";
                                name = memberCursor.getString(memberCursor.getColumnIndex(ChatDatabaseHelper.KEY_NAME));
                                allNames = allNames + name + ",";
                                number = memberCursor.getString(memberCursor.getColumnIndex(ChatDatabaseHelper.KEY_NUMBER));
                                allNumbers = allNumbers + number + ",";
                                xmpp_ids = memberCursor.getString(memberCursor.getColumnIndex(ChatDatabaseHelper.KEY_XMPP_IDS));
                                allXmppIds = allXmppIds + xmpp_ids + ",";
                                Log.e("ids", ":" + ids);
                                Log.e("name", ":" + name);
                                Log.e("number", ":" + number);
                                Log.e("xmpp_ids", ":" + xmpp_ids);
                                Log.e("grpname", "::" + groupName);
                                Log.e("ssssssssssssss", "sssssssssssssssssss");
                                Log.e("IIIII", ":" + allIds);
                                Log.e("NNNN", ":" + allNames);
                                Log.e("NUMBER", ":" + allNumbers);
                                Log.e("xxxxxx", ":" + allXmppIds);
                                memberCursor.moveToNext();
                            }
                            BroadcastGroup broadCastGroup = new BroadcastGroup();
                            broadCastGroup.setIds(allIds);
                            broadCastGroup.setNumber(allNumbers);
                            broadCastGroup.setXmpp_ids(allXmppIds);
                            broadCastGroup.setGroupname(groupName);
                            broadCastGroup.setName(allNames);
                            broadCastGroup.setGroupname2(groupNameOriginal);
                            // The member count is the number of rows the per-group query returned;
                            // for example, three rows produce an ids string like "a,b,c," and a
                            // count of 3.
                            broadCastGroup.setCount(memberCursor.getCount());
                            Log.e("Cast", ":" + broadCastGroup);


                            broadCastGroupArray.add(broadCastGroup);


                        }
                        memberCursor.close();
                        Log.e("Array", ":" + broadCastGroupArray);
                        cursor.moveToNext();

                    }
                    // Records the number of groups found through AppUtils before the list is
                    // bound.
                    AppUtils.getInstance().createActivityLogFile(OptBroadcastList.this, 135, null,
                            null, null, null, "" + broadCastGroupArray.size());
                    Log.e("list size", "::" + broadCastGroupArray.size());

                    // The adapter is built over this call's broadCastGroupArray, so each reload
                    // needs a new adapter rather than a notify on the old one.
                    adapter = new BroadcastListAdapter(OptBroadcastList.this, R.layout.n_row_broadcast_chat, broadCastGroupArray);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (chatHelper != null) {
                chatHelper.close();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getBroadcastList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes after a toast without setting a result for any caller.
        AppUtils.showToast(OptBroadcastList.this.getApplicationContext(), "Back");
        this.finish();
    }

    @Override
    public void onClick(View v) {

        // Only the continue button has a case. It starts CreateBroadcast with request code 0, so
        // onActivityResult reloads the list afterwards.
        switch (v.getId()) {
            case R.id.buttonContinue:
                Intent broadCast = new Intent(this, CreateBroadcast.class);
                startActivityForResult(broadCast, 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.opt_broadcastlist);

            listView = (ListView) findViewById(R.id.listcontact);
            listView.setOnItemClickListener(this);
            continueButton = (Button) findViewById(R.id.buttonContinue);
            continueButton.setOnClickListener(this);
            getBroadcastList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        AppUtils.showToast(OptBroadcastList.this, "Position" + position);

    }


    @Override
    protected void onResume() {
        try {
            super.onResume();
            getBroadcastList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
