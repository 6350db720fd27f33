/*
 * Lists a broadcast group's media messages as a grid with a total count, and opens the full-screen
 * viewer at the tapped item. onCreate reads two group names from the intent, attaches a
 * GalleryAdapter backed by the mediaItems list and wires the back button. It then calls
 * loadMediaItems, which fills that same list from broadcastchattable and refreshes the grid. The
 * tap handler forwards the original group name and the grid index, so FullGalleryView_broadcast
 * can rebuild the same list and open at the same item.
 */
package yw.wemet.ngageapp.broadcast;

import android.content.Intent;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatMessage;
import yw.wemet.ngageapp.chats.GalleryAdapter;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;

/**
 * This class is used to access Gallery
 */
public class Gallery_broadcast extends NgageBaseFragmentActivity {

    /**
     * Shared with the adapter created in onCreate. loadMediaItems appends into this list, so the
     * grid shows the new rows without a new adapter being built.
     */
    List<ChatMessage> mediaItems = new ArrayList<>();
    private GridView gridView;
    private String groupName;
    /**
     * Key used for the database query and passed on to the full-screen view; groupName is only
     * logged.
     */
    private String groupNameOriginal;
    private GalleryAdapter adapter;
    private String mediaPath;
    private TextView countView;


    /**
     * Selects image, audio, attach_audio and video rows for the group, oldest first. The count
     * label is set from the raw row count before any row is read, so 2 images and 1 video show 3.
     * The query text and ordering must stay in step with FullGalleryView_broadcast, because grid
     * positions are used there as page indexes.
     */
    private void loadMediaItems() {
        ChatDatabaseHelper chatHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            chatHelper = new ChatDatabaseHelper(getApplicationContext());
            db = chatHelper.getReadableDatabase();


            String selectQuery = "SELECT * from broadcastchattable where (groupname_bradcast = ?) and ((sub_broadcast='image') or (sub_broadcast='audio') "
                    + " or (sub_broadcast='attach_audio') or (sub_broadcast='video')) order by time_broadcast Asc";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupNameOriginal)});
            countView.setText(String.valueOf(cursor.getCount()));

            if (cursor != null) {
                cursor.moveToFirst();
            }

            if (cursor.getCount() > 0 && !cursor.isAfterLast()) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatMessage message = new ChatMessage();
                    message.setSubject(cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.KEY_SUBJECT)));
                    mediaPath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));
                    message.setMediaPath((mediaPath));
                    mediaItems.add(message);
                    cursor.moveToNext();
                }
                // Re-attaching the same adapter and notifying makes the grid redraw with the rows
                // just appended to mediaItems.
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs both on success and after any caught exception. Exceptions are printed,
            // not rethrown, so the screen stays open with whatever was loaded.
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
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.gallery_activity);
            gridView = (GridView) findViewById(R.id.gridView1);

            groupName = getIntent().getStringExtra("Group_name");
            countView = (TextView) findViewById(R.id.textView1);
            groupNameOriginal = getIntent().getStringExtra("Group_name_original");

            Log.e("GP", groupName);
            Log.e("Gp2", groupNameOriginal);

            // The adapter must exist before loadMediaItems runs, because that method only calls
            // setAdapter and notifyDataSetChanged on it and never creates one.
            adapter = new GalleryAdapter(this, R.layout.galleryitem, mediaItems, null);
            gridView.setAdapter(adapter);

            ImageButton backButton = (ImageButton) findViewById(R.id.btnBack);

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Gallery_broadcast.this.finish();
                }
            });

            loadMediaItems();

            // Registered after loading. The position passed on is the grid index, which matches
            // the viewer's page index because both screens run the same ordered query for the same
            // group.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = new Intent(Gallery_broadcast.this, FullGalleryView_broadcast.class);
                    intent.putExtra("position", position);
                    intent.putExtra("Group_name_original", groupNameOriginal);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
