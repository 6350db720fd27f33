/*
 * On create, the screen registers with UpdateManager for private-area changes, publishes itself in
 * the static fields, and builds a two-line list. Rows are read from recentChats by position, while
 * the adapter itself holds only names. Each refresh runs a RecentChatInteractor on the executor
 * and posts the result to the UI thread. There the list, the empty text and the title with
 * UpdateManager's unread count are rebuilt. onDestroy unregisters and clears the static fields
 * only if they still point to this instance.
 */
package yw.wemet.ngageapp.recent_section;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.presenter.Presenter;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.interactor.RecentChatInteractor;
import yw.wemet.ngageapp.privatearea.Private_Gallery_Main_frag;
import yw.wemet.ngageapp.recent_section.private_area.PrivateAreaListener;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.ActivitySwitcher;
import yw.wemet.ngageapp.util.MainApp;

/**
 * The recent chats screen, where registration ends: the one-to-one conversations, newest first,
 * read again whenever the screen comes back or the private area opens or closes. A tap opens the
 * conversation as the recent list does (ActivitySwitcher). Other screens reach the running
 * instance through the static fields.
 */
public class MainActivity extends NgageBaseFragmentActivity implements PrivateAreaListener {

    /**
     * The running recent screen, null when there is none.
     */
    public static MainActivity instance;
    /**
     * Same object as instance; the two fields are always set and cleared together.
     */
    public static MainActivity activityInstance;
    /**
     * Whether the private area is open; kept in step by MainApp.setPrivateAreaFlag.
     */
    public static boolean isPrivateAreaOpen = false;
    /**
     * Path of the picture the camera was last asked to write; read back when the camera returns.
     */
    public static String cameraImagePopup;

    /**
     * Rows and taps read this list by position, so it must match the adapter's name list in length
     * and order. showRecentChats keeps the two in step by filling both in one loop.
     */
    private final List<RecentChat> recentChats = new ArrayList<RecentChat>();
    private ArrayAdapter<String> adapter;
    private TextView titleView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_main);
        UpdateManager.getInstance().registerPrivateAreaListener(this);
        instance = this;
        activityInstance = this;
        titleView = (TextView) findViewById(R.id.recent_title);
        emptyView = (TextView) findViewById(R.id.recent_empty);
        ListView listView = (ListView) findViewById(R.id.recent_list);
        // The adapter writes its name into text1; getView then overwrites text1 and fills text2
        // from the chat itself.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
                new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                RecentChat chat = recentChats.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(displayName(chat));
                ((TextView) row.findViewById(android.R.id.text2)).setText(chat.getMessage());
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(recentChats.get(position));
            }
        });
        // Set by GeoNotifyReciever when the geo-fence notification asks for the location permission.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("permission", false)) {
            // The flag is reset before asking, so the permission is requested once for each time
            // the flag is set, not on every later onCreate.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("permission", false).apply();
            checkLocationPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so chats that changed while another screen was in front appear.
        // onCreate relies on this for the first load.
        loadRecentChats();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateManager.getInstance().unregisterPrivateAreaListener(this);
        // Guard: destroying an older instance after a newer one was created must not clear the
        // newer reference.
        if (instance == this) {
            instance = null;
        }
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    public void openPrivateArea(int secretCode) {
        // Set before the reload is submitted, so anything that reads the static flag during that
        // load sees the area as open.
        isPrivateAreaOpen = true;
        // "private gallery" was chosen: the area's pictures open instead of its chats alone.
        if (MainApp.getInstance().getPrivateGalleryFlag()) {
            Intent gallery = new Intent(this, Private_Gallery_Main_frag.class);
            gallery.putExtra("private_area_no", String.valueOf(secretCode));
            startActivity(gallery);
        }
        // The list reloads whether or not the gallery was started.
        loadRecentChats();
    }

    @Override
    public void closePrivateArea() {
        isPrivateAreaOpen = false;
        loadRecentChats();
    }

    /**
     * Reads the recent list off the UI thread and shows it when it arrives.
     */
    private void loadRecentChats() {
        // Each load uses a new interactor and presenter. Loads can overlap, and whichever result
        // is posted last is the one that stays on screen.
        RecentChatInteractor interactor = new RecentChatInteractor();
        interactor.setPresenter(new Presenter() {
            @Override
            public void update(final List<?> chats) {
                // update is not assumed to arrive on the main thread; the views are touched only
                // inside the posted Runnable.
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRecentChats(chats);
                    }
                });
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onLoad() {
            }
        });
        ExecutorModule.provideExecutor().submitTask(interactor);
    }

    void showRecentChats(List<?> chats) {
        // Both lists are rebuilt from scratch. Every element is cast to RecentChat, so a list
        // holding anything else ends the refresh with a ClassCastException.
        recentChats.clear();
        List<String> names = new ArrayList<String>();
        for (Object chat : chats) {
            recentChats.add((RecentChat) chat);
            names.add(displayName((RecentChat) chat));
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(recentChats.isEmpty() ? View.VISIBLE : View.GONE);
        int unread = UpdateManager.getInstance().getChatCounter();
        // With an unread count of 3, the title uses recent_title_unread formatted with 3; a count
        // of 0 or less uses the plain title.
        titleView.setText(unread > 0 ? getString(R.string.recent_title_unread, unread) : getString(R.string.recent_title));
    }

    /**
     * The contact's name when known, else its jid.
     */
    private static String displayName(RecentChat chat) {
        // The media path serves as the display name; when it is null or empty, the jid is shown.
        String name = chat.getMediaPath();
        return name != null && name.length() > 0 ? name : chat.getJid();
    }

    private void openChat(RecentChat chat) {
        ActivitySwitcher.switchToMessageActivity(this, chat);
    }
}
