/*
 * Shows a broadcast group's media messages full screen in a swipeable pager. onCreate reads the
 * group key and a start index from the launching intent. It then calls loadMediaItems, which
 * queries that group's image, audio, attached audio and video rows in ascending time order. Each
 * row's subject and local media path are copied into mediaItems, and the list is handed to a
 * FullScreenPagerAdapter before the pager jumps to the start index.
 */
package yw.wemet.ngageapp.broadcast;

import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatMessage;
import yw.wemet.ngageapp.chats.FullScreenPagerAdapter;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;

public class FullGalleryView_broadcast extends NgageBaseFragmentActivity {

    private LanguageStore sessionHelper;
    List<ChatMessage> mediaItems = new ArrayList<>();
    private ViewPager pager;
    private FullScreenPagerAdapter pagerAdapter;
    /**
     * Start page index from the "position" extra, defaulting to 0. It indexes the same
     * time-ordered list the gallery grid shows, so tapping the third grid cell (index 2) opens
     * page 2.
     */
    private int position;
    private String mediaPath;
    private String groupName;

    /**
     * Runs once, from onCreate. The pager is only given an adapter when the query returns at least
     * one row, so with no matching rows the pager stays empty. Any exception is printed and
     * swallowed, and the finally block closes the cursor, helper and database whether or not
     * loading succeeded.
     */
    private void loadMediaItems() {
        ChatDatabaseHelper chatHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            chatHelper = new ChatDatabaseHelper(getApplicationContext());
            db = chatHelper.getReadableDatabase();
            String selectQuery = "SELECT * from broadcastchattable where (groupname_bradcast = ?) and ((sub_broadcast='image') or (sub_broadcast='audio') or (sub_broadcast='attach_audio') or (sub_broadcast='video')) order by time_broadcast Asc";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupName)});
            if (cursor != null) {
                cursor.moveToFirst();
            }
            if (cursor.getCount() > 0 && !cursor.isAfterLast()) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatMessage message = new ChatMessage();
                    message.setSubject(cursor.getString(cursor.getColumnIndex(ChatDatabaseHelper.KEY_SUBJECT)));
                    // Kept in a field but only read back on the next line. Each row overwrites it,
                    // so after the loop it holds the last row's path.
                    mediaPath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));
                    message.setMediaPath((mediaPath));
                    mediaItems.add(message);
                    cursor.moveToNext();
                }
                pagerAdapter = new FullScreenPagerAdapter(FullGalleryView_broadcast.this, mediaItems);
                pager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                // Runs after the adapter is attached and notified, so the index refers to pages
                // that are already loaded.
                pager.setCurrentItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (chatHelper != null) {
                chatHelper.close();
            }
            if (db != null) {
                db.close();
            }

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_fullscreen_view);
            pager = (ViewPager) findViewById(R.id.pager);
            sessionHelper = new LanguageStore(FullGalleryView_broadcast.this);
            // Must be set before loadMediaItems, which binds it as the query parameter. A missing
            // extra gives null, which String.valueOf turns into the text "null", and that text is
            // what the query then looks up.
            groupName = getIntent().getStringExtra("Group_name_original");
            position = getIntent().getIntExtra("position", 0);
            Log.e("Position", ":" + position);
            loadMediaItems();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
