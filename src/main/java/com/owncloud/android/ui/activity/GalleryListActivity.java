/*
 * Shows a grid of media folders found under a chosen folder path, each with a few file previews.
 * onCreate builds the toolbar and the RecyclerView, then starts an AsyncTask that runs load off
 * the UI thread. load asks MediaProvider for the folders and turns each one into a
 * SyncedFolderDisplayItemV2. For files that pass the CryptoHelper extension check, each
 * FileMetaData entry holds thumb text and a name parsed from UtilFunctions; for other files it
 * holds a MediaStore mini-thumbnail path. The items are sorted and given to
 * GalleryFolderListAdapter in onPostExecute, and the result field is written on the background
 * thread and read on the UI thread once the task ends. The V1 merge and factory methods do the
 * same work for SyncedFolderDisplayItem, but load only uses the V2 path.
 */
package com.owncloud.android.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileMetaData;
import com.owncloud.android.datamodel.MediaFolder;
import com.owncloud.android.datamodel.MediaFolderType;
import com.owncloud.android.datamodel.MediaProvider;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.datamodel.SyncedFolder;
import com.owncloud.android.datamodel.SyncedFolderDisplayItem;
import com.owncloud.android.datamodel.SyncedFolderDisplayItemV2;
import com.owncloud.android.datamodel.SyncedFolderProvider;
import com.owncloud.android.lib.resources.shares.ShareType;
import com.owncloud.android.lib.resources.status.OwnCloudVersion;
import com.owncloud.android.ui.adapter.GalleryFolderListAdapter;
import com.owncloud.android.ui.decoration.MediaGridItemDecoration;
import com.owncloud.android.ui.dialog.SyncedFolderPreferencesDialogFragment;
import com.owncloud.android.utils.ThemeUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class GalleryListActivity extends FileActivity implements GalleryFolderListAdapter.ClickListener {

    private static final String TAG = GalleryListActivity.class.getSimpleName();

    /**
     * Intent extra keys. ALBUM_TITLE sets the collapsing toolbar title, and ALBUM_FOLDER_PATH
     * replaces the default folderPath handed to MediaProvider.
     */
    public static final String ALBUM_TITLE = "AlbumTitle";
    public static final String ALBUM_FOLDER_PATH = "AlbumFolderPath";

    private RecyclerView mRecyclerView;

    private GalleryFolderListAdapter mAdapter;

    private SyncedFolderProvider mSyncedFolderProvider;

    private SyncedFolderPreferencesDialogFragment mSyncedFolderPreferencesDialogFragment;

    private RelativeLayout mCustomFolderRelativeLayout;
    private LinearLayout mProgress;
    private TextView mEmpty;

    /**
     * Root path for the folder query. It stays "/" unless the launching intent carries
     * ALBUM_FOLDER_PATH.
     */
    public String folderPath = "/";
    /**
     * Written by doInBackground and read in onPostExecute, so it only holds the loaded list after
     * the task finishes.
     */
    List<SyncedFolderDisplayItemV2> result = new ArrayList();
    private boolean showSidebar = true;

    /**
     * Name compared with equals, so the match is case-sensitive. Among disabled items with
     * non-null names, a folder with exactly this name sorts ahead of the others.
     */
    public static final String PRIORITIZED_FOLDER = "Camera";


    /**
     * Sizes the buffer to the file length cast to int, reads it in one read call and closes the
     * stream. Any I/O error propagates to the caller.
     */
    public static byte[] loadFileAsBytesArray(String fileName) throws Exception {

        File file = new File(fileName);
        int length = (int) file.length();
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
        byte[] bytes = new byte[length];
        reader.read(bytes, 0, length);
        reader.close();

        return bytes;
    }

    public static String getThumbnailData(Bitmap thumbail) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // PNG is lossless, so the quality argument of 100 has no effect. The bytes are then
        // Base64-encoded with DEFAULT flags, which wraps the output with line breaks.
        thumbail.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] data = bos.toByteArray();

        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static boolean isMediaUri(Uri uri) {
        // Accepts only URIs whose authority is "media", ignoring case, which is the authority
        // MediaStore content URIs use.
        return "media".equalsIgnoreCase(uri.getAuthority());
    }

    /**
     * Returns null for non-media URIs, for a type containing neither "video" nor "image", for an
     * empty cursor, and when the query throws, because the exception is swallowed.
     */
    public static Bitmap getThumbnail(Context context, Uri uri, String type) {

        if (!isMediaUri(uri)) {
            Log.e(TAG, "You can only retrieve thumbnails for images and videos.");
            return null;
        }

        Bitmap bitmap = null;
        if (uri != null) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    // Takes the first column of the first row and passes it as the id argument to
                    // the MediaStore thumbnail lookup.
                    final int orientation = cursor.getInt(0);
                    // Checks "video" before "image", so a type string containing both gets a video
                    // thumbnail.
                    if (type.contains("video")) {
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, orientation, MediaStore.Video.Thumbnails.MINI_KIND, null);
                    } else if (type.contains("image")) {
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, orientation, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    }
                }
            } catch (Exception e) {
            } finally {
                // Closing in finally releases the cursor even when the query or the thumbnail
                // lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return bitmap;
    }

    public static String getExtension(String uri) {
        if (uri == null) {
            return null;
        }

        // Uses the last dot, and the returned extension keeps it. For example, "a.tar.gz" gives
        // ".gz", "photo" gives "", and "name." gives ".".
        int dot = uri.lastIndexOf(".");
        if (dot >= 0) {
            return uri.substring(dot);
        } else {
            // No extension.
            return "";
        }
    }

    public static String getMimeType(File file) {

        String extension = getExtension(file.getName());

        // substring(1) strips the leading dot before the MimeTypeMap lookup. For example,
        // "clip.mp4" looks up "mp4", while a name with no dot falls back to
        // "application/octet-stream".
        if (extension.length() > 0)
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));

        return "application/octet-stream";
    }

    /**
     * Return sorted list of synced folder items
     *
     * @param syncFolderItems list of items
     * @return sorted list of items
     */
    public static List<SyncedFolderDisplayItem> sortSyncedFolderItems(List<SyncedFolderDisplayItem> syncFolderItems) {
        // Sorts the caller's list in place and returns that same list.
        Collections.sort(syncFolderItems, new Comparator<SyncedFolderDisplayItem>() {
            @Override
            public int compare(SyncedFolderDisplayItem o1, SyncedFolderDisplayItem o2) {
                // Null items sort first, so any later branch can dereference both items.
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                }


                // When both items are enabled, they are ordered only by lowercased name, and the
                // PRIORITIZED_FOLDER rule does not apply.
                if (o1 != null && o2 != null && o1.isEnabled() && o2.isEnabled()) {
                    return o1.getFolderName().toLowerCase().compareTo(o2.getFolderName().toLowerCase());
                } else if (o1.isEnabled()) {
                    return -1;
                } else if (o2.isEnabled()) {
                    return 1;
                } else if (o1.getFolderName() == null && o2.getFolderName() == null) {
                    return 0;
                } else if (o1.getFolderName() == null) {
                    return -1;
                } else if (o2.getFolderName() == null) {
                    return 1;
                } else if (PRIORITIZED_FOLDER.equals(o1.getFolderName()) && PRIORITIZED_FOLDER.equals(o2.getFolderName())) {
                    return 0;
                } else if (PRIORITIZED_FOLDER.equals(o1.getFolderName())) {
                    return -1;
                } else if (PRIORITIZED_FOLDER.equals(o2.getFolderName())) {
                    return 1;
                }

                return o1.getFolderName().toLowerCase().compareTo(o2.getFolderName().toLowerCase());
            }
        });
        return syncFolderItems;
    }

    /**
     * Same ordering rules as sortSyncedFolderItems, applied to V2 items, also sorting in place and
     * returning the given list.
     */
    public static List<SyncedFolderDisplayItemV2> sortSyncedFolderItemsV2(List<SyncedFolderDisplayItemV2> syncFolderItems) {
        Collections.sort(syncFolderItems, new Comparator<SyncedFolderDisplayItemV2>() {
            @Override
            public int compare(SyncedFolderDisplayItemV2 o1, SyncedFolderDisplayItemV2 o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                }


                if (o1 != null && o2 != null && o1.isEnabled() && o2.isEnabled()) {
                    return o1.getFolderName().toLowerCase().compareTo(o2.getFolderName().toLowerCase());
                } else if (o1.isEnabled()) {
                    return -1;
                } else if (o2.isEnabled()) {
                    return 1;
                } else if (o1.getFolderName() == null && o2.getFolderName() == null) {
                    return 0;
                } else if (o1.getFolderName() == null) {
                    return -1;
                } else if (o2.getFolderName() == null) {
                    return 1;
                } else if (PRIORITIZED_FOLDER.equals(o1.getFolderName()) && PRIORITIZED_FOLDER.equals(o2.getFolderName())) {
                    return 0;
                } else if (PRIORITIZED_FOLDER.equals(o1.getFolderName())) {
                    return -1;
                } else if (PRIORITIZED_FOLDER.equals(o2.getFolderName())) {
                    return 1;
                }

                return o1.getFolderName().toLowerCase().compareTo(o2.getFolderName().toLowerCase());
            }
        });
        return syncFolderItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated.
        showSidebar = false;
        setContentView(R.layout.synced_folders_layout);

        setupToolbar();
        CollapsingToolbarLayout info = findViewById(R.id.collapsing_toolbar);

        // Falls back to the synced-folders string when no album title is passed.
        if (getIntent().hasExtra(ALBUM_TITLE)) {
            info.setTitle(getIntent().getStringExtra(ALBUM_TITLE));
        } else {
            info.setTitle(getString(R.string.drawer_synced_folders));
        }

        if (getIntent().hasExtra(ALBUM_FOLDER_PATH)) {
            folderPath = getIntent().getStringExtra(ALBUM_FOLDER_PATH);
        }

        mCustomFolderRelativeLayout = findViewById(R.id.custom_folder_toolbar);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Posting to the toolbar defers this block until after layout, so getHeight returns the
        // measured toolbar height rather than 0.
        findViewById(R.id.toolbar).post(() -> {
            // In expert mode the custom folder bar is shown on a coloured app bar.
            if (preferences.getBoolean("expert_mode", false)) {
                mCustomFolderRelativeLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.app_bar).setBackgroundColor(
                        getResources().getColor(R.color.filelist_icon_backgorund));

            } else {
                // Otherwise the app bar shrinks to the toolbar's height, the collapsing layout
                // only keeps the enter-always scroll flag, and the custom folder bar is hidden.
                findViewById(R.id.app_bar).getLayoutParams().height = findViewById(R.id.toolbar).getHeight();

                AppBarLayout.LayoutParams params =
                        (AppBarLayout.LayoutParams) info.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                info.setLayoutParams(params);
                mCustomFolderRelativeLayout.setVisibility(View.GONE);
            }
        });

        // Must run before the AsyncTask below, because onPostExecute and load both use mAdapter,
        // which is created here.
        setupContent();

        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            // The action bar title is set to the synced-folders string, whatever title was given
            // to the collapsing toolbar above.
            ThemeUtils.setColoredTitle(getSupportActionBar(), getString(R.string.drawer_synced_folders));
            appBar.setDisplayHomeAsUpEnabled(true);
        }

        ThemeUtils.themingEnabled();

        result = new ArrayList<SyncedFolderDisplayItemV2>();
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread, hiding the grid, showing the progress view
                // and opening a blocking loading dialog.
                setListShown(false);
                showLoadingDialog(("Loading Please Wait !!!"));
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                int width = getResources().getInteger(R.integer.media_grid_width);
                // Runs on a worker thread. At this point the adapter has no items, so load does
                // the full query instead of returning null.
                result = load(width * 2, false);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                dismissLoadingDialog();
                setListShown(true);
                // Back on the UI thread, the list is handed to the adapter, and then the progress
                // view is swapped back for the grid.
                mAdapter.setSyncFolderItems(result);
                mAdapter.notifyDataSetChanged();

            }


        };
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing on the serial default executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back-stack handling.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSyncStatusToggleClick(int section, SyncedFolderDisplayItemV2 syncedFolder) {
    }

    private void setupContent() {
        mRecyclerView = findViewById(android.R.id.list);
        mProgress = findViewById(android.R.id.progress);
        mEmpty = findViewById(android.R.id.empty);

        // The same column count drives both the adapter and the GridLayoutManager, so item sizing
        // matches the grid.
        int columns = getResources().getInteger(R.integer.media_grid_width);
        boolean lightVersion = getResources().getBoolean(R.bool.syncedFolder_light);

        mAdapter = new GalleryFolderListAdapter(this,
                columns,
                this,
                lightVersion);
        mSyncedFolderProvider = new SyncedFolderProvider(getContentResolver());

        GridLayoutManager layoutManager = new GridLayoutManager(this, columns);

        // The adapter is given the layout manager before the RecyclerView is.
        mAdapter.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        mRecyclerView.addItemDecoration(new MediaGridItemDecoration(spacing));

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_view);

    }

    private List<SyncedFolderDisplayItemV2> load(int newColumns, boolean forceReload) {
        // Returns null when the adapter already has items and no reload is forced. Callers that
        // pass the result to the adapter must handle that null.
        if (mAdapter.getItemCount() > 0 && !forceReload) {
            return null;
        }

        SyncedFolderProvider syncedFolderProvider = new SyncedFolderProvider(getContentResolver());
        // MediaProvider is queried with the literal 8 and the current folderPath.
        List<MediaFolder> mediaFolders = MediaProvider.getImageFoldersV2(getContentResolver(), 8, GalleryListActivity.this, folderPath);

        List<SyncedFolder> syncedFolders = syncedFolderProvider.getSyncedFolders();
        // Passing an empty synced-folder list means the merge map is empty, so every media folder
        // becomes a fresh display item from createSyncedFolderFromMediaFolderV2.
        List<SyncedFolderDisplayItemV2> result = mergeFolderDataV2(new ArrayList<>(), mediaFolders);
        result = sortSyncedFolderItemsV2(result);
        for (SyncedFolderDisplayItemV2 item : result) {
            for (FileMetaData path : item.getFilePaths()) {
                // Entries flagged as encrypted get their thumb text and display name from the file
                // name again. The returned string must contain a comma, or index 1 is out of
                // range.
                if (path.getIs_enc() == 1) {
                    File file = new File(path.getFilePath());
                    String thumbondata = UtilFunctions.getThumbDatafromChats(file.getName());
                    String thumb_text = thumbondata.split(",")[0];
                    String text = thumbondata.split(",")[1];
                    path.setThumbpath(thumb_text);
                    path.setFileName(text);
                }
            }
        }
        try {
            // After sorting, only the first folder's file list is reversed. An exception here is
            // printed and the list is still returned.
            if (result.size() >= 1) {
                Collections.reverse(result.get(0).getFilePaths());
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return result;
    }

    private void setListShown(boolean isList) {
        // Guard for calls made before setupContent has bound the views.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(isList ? View.VISIBLE : View.GONE);

            mProgress.setVisibility(isList ? View.GONE : View.VISIBLE);

            // The empty view only appears when the list is shown and the adapter holds no items,
            // and never while loading.
            if (isList && mAdapter.getItemCount() == 0) {
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mEmpty.setVisibility(View.GONE);
            }
        }
    }

    private int getAppropiatePermissions(ShareType shareType, OCFile file, String accountName) {

        // values are share permission bit masks (read = 1, update = 2, create = 4, delete = 8, share = 16)
        boolean federated = ShareType.FEDERATED.equals(shareType);
        // With the masks above, a file shared with the user gets read only (1).
        if (file.isSharedWithMe()) {
            return 1;
        }

        // Federated shares get folder 31 (1+2+4+8+16) and file 15 (1+2+4+8) when the server
        // supports non-reshareable federated shares, otherwise folder 15 and file 3 (1+2).
        if (federated) {
            OwnCloudVersion serverVersion = AccountUtils.getServerVersion(
                    AccountUtils.getOwnCloudAccountByName(MainApp.getInstance(), accountName));
            if (serverVersion != null && serverVersion.isNotReshareableFederatedSupported()) {
                return file.isFolder() ? 31 : 15;
            }
            return file.isFolder() ? 15 : 3;
        }

        // Other share types get folder 31 (all bits) and file 19 (read 1 + update 2 + share 16).
        return file.isFolder() ? 31 : 19;
    }

    @Override
    public void onSyncFolderSettingsClick(int section, SyncedFolderDisplayItemV2 syncedFolder) {
    }

    private List<String> getDisplayFilePathList(File[] files) {
        List<String> filePaths = null;

        // Returns null, not an empty list, when there are no files. At most the first 7 paths of
        // the given order are kept.
        if (files != null && files.length > 0) {
            filePaths = new ArrayList<>();

            for (int i = 0; i < 7 && i < files.length; i++) {
                filePaths.add(files[i].getAbsolutePath());
            }
        }

        return filePaths;
    }

    /**
     * Builds up to 7 FileMetaData entries and returns null for a null or empty array. Each file
     * that fails the extension check gets the thumbnail path looked up for the single id passed
     * in, so those files share one thumbnail path.
     */
    private List<FileMetaData> getDisplayFilePathListV2(File[] files, long id) {
        List<FileMetaData> filePaths = null;

        if (files != null && files.length > 0) {
            filePaths = new ArrayList<>();

            for (int i = 0; i < 7 && i < files.length; i++) {
                int is_encry = 0;
                String filename = files[i].getName();

                String thumb_text = "null";
                // Files that pass the CryptoHelper extension check take their thumb text and
                // display name from the two comma-separated parts UtilFunctions returns for the
                // file name, and are flagged 1.
                if (CryptoHelper.isSiccuraExtension(files[i].getAbsolutePath())) {
                    thumb_text = UtilFunctions.getThumbDatafromChats(files[i].getName()).split(",")[0];
                    filename = UtilFunctions.getThumbDatafromChats(files[i].getName()).split(",")[1];
                    is_encry = 1;
                } else {
                    thumb_text = getThumbPath(id);
                    is_encry = 0;
                }
                filePaths.add(new FileMetaData(is_encry, thumb_text, files[i].getAbsolutePath(), filename));
            }
        }

        return filePaths;
    }

    /**
     * Returns the DATA column of the first MediaStore mini-thumbnail row for the image id, or null
     * when there is no such row. The cursor is closed either way.
     */
    public String getThumbPath(long id) {
        String thumbpath = null;
        ContentResolver crThumb = getContentResolver();
        Cursor cur = MediaStore.Images.Thumbnails.queryMiniThumbnail(crThumb, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        String[] dataColumn = {MediaStore.Images.Thumbnails.DATA};
        if ((cur != null) && (cur.getCount() > 0)) {
            cur.moveToFirst();
            int thumbpathid = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            thumbpath = cur.getString(thumbpathid);
        }
        if (cur != null) {
            cur.close();
        }
        return thumbpath;
    }

    private SyncedFolderDisplayItem createSyncedFolderWithoutMediaFolder(SyncedFolder syncedFolder) {
        // getFileList never returns null, so files.length below is safe even when the folder is
        // missing or unreadable.
        File syncFolder = new File(syncedFolder.getLocalPath());
        File[] files = getFileList(syncFolder);
        List<String> filePaths = getDisplayFilePathList(files);

        return new SyncedFolderDisplayItem(
                syncedFolder.getId(),
                syncedFolder.getLocalPath(),
                syncedFolder.getRemotePath(),
                syncedFolder.getWifiOnly(),
                syncedFolder.getChargingOnly(),
                syncedFolder.getSubfolderByDate(),
                syncedFolder.getAccount(),
                syncedFolder.getUploadAction(),
                syncedFolder.isEnabled(),
                filePaths,
                syncFolder.getName(),
                files.length,
                syncedFolder.getType());
    }

    private SyncedFolderDisplayItemV2 createSyncedFolderWithoutMediaFolderV2(SyncedFolder syncedFolder) {
        File syncFolder = new File(syncedFolder.getLocalPath());
        File[] files = getFileList(syncFolder);
        // The synced folder's own id, not a per-file MediaStore id, is used for the thumbnail
        // lookup of unencrypted files.
        List<FileMetaData> filePaths = getDisplayFilePathListV2(files, syncedFolder.getId());
        return new SyncedFolderDisplayItemV2(
                syncedFolder.getId(),
                syncedFolder.getLocalPath(),
                syncedFolder.getRemotePath(),
                syncedFolder.getWifiOnly(),
                syncedFolder.getChargingOnly(),
                syncedFolder.getSubfolderByDate(),
                syncedFolder.getAccount(),
                syncedFolder.getUploadAction(),
                syncedFolder.isEnabled(),
                filePaths,
                syncFolder.getName(),
                files.length,
                syncedFolder.getType());
    }

    private File[] getFileList(File folder) {
        // Only regular entries are kept, and subdirectories are skipped.
        File[] files = folder.listFiles(file -> !file.isDirectory());

        if (files != null) {
            // Oldest first, by last-modified time, so the 7-entry preview lists take the oldest
            // files.
            Arrays.sort(files, (object1, object2) -> Long.valueOf(object1.lastModified()).compareTo(object2.lastModified()));
        } else {
            // listFiles returns null for a missing or unreadable folder, and an empty array keeps
            // the callers' length checks valid.
            files = new File[0];
        }

        return files;
    }

    private Map<String, SyncedFolder> createSyncedFoldersMap(List<SyncedFolder> syncedFolders) {
        Map<String, SyncedFolder> syncedFoldersMap = new HashMap<>();

        if (syncedFolders != null) {
            // convert list of synced folders to map
            for (SyncedFolder syncedFolder : syncedFolders) {
                // The key joins local path and type, for example "/sdcard/Pics-CUSTOM". A later
                // folder with the same path and type replaces an earlier one.
                syncedFoldersMap.put(syncedFolder.getLocalPath() + "-" + syncedFolder.getType(), syncedFolder);
            }
        }

        return syncedFoldersMap;
    }

    private List<SyncedFolderDisplayItem> mergeFolderData(List<SyncedFolder> syncedFolders,
                                                          List<MediaFolder> mediaFolders) {
        Map<String, SyncedFolder> syncedFoldersMap = createSyncedFoldersMap(syncedFolders);
        List<SyncedFolderDisplayItem> items = new ArrayList<>();
        SyncedFolder syncedFolder;

        for (MediaFolder mediaFolder : mediaFolders) {
            // Matches media folders to synced folders by the same path-type key used in
            // createSyncedFoldersMap.
            if (syncedFoldersMap.containsKey(mediaFolder.absolutePath + "-" + mediaFolder.type)) {
                // get synced folder, merge data and add to list for display

                syncedFolder = syncedFoldersMap.get(mediaFolder.absolutePath + "-" + mediaFolder.type);
                // Removing the match leaves only unmatched synced folders in the map for the final
                // loop.
                syncedFoldersMap.remove(mediaFolder.absolutePath + "-" + mediaFolder.type);

                // CUSTOM synced folders ignore the MediaStore data and list their directory on
                // disk instead.
                if (MediaFolderType.CUSTOM == syncedFolder.getType()) {
                    items.add(createSyncedFolderWithoutMediaFolder(syncedFolder));
                } else {
                    items.add(createSyncedFolder(syncedFolder, mediaFolder));
                }
            } else {
                // create new synced folder for display
                items.add(createSyncedFolderFromMediaFolder(mediaFolder));
            }
        }

        // Unmatched synced folders are appended after all media-folder items, in HashMap iteration
        // order.
        for (SyncedFolder remaining : syncedFoldersMap.values()) {
            // add remaining synced folders that have no matching media folder
            items.add(createSyncedFolderWithoutMediaFolder(remaining));
        }

        return items;
    }

    /**
     * Same merge as mergeFolderData, producing V2 items whose file lists carry FileMetaData.
     */
    private List<SyncedFolderDisplayItemV2> mergeFolderDataV2(List<SyncedFolder> syncedFolders,
                                                              List<MediaFolder> mediaFolders) {
        Map<String, SyncedFolder> syncedFoldersMap = createSyncedFoldersMap(syncedFolders);
        List<SyncedFolderDisplayItemV2> items = new ArrayList<>();
        SyncedFolder syncedFolder;

        for (MediaFolder mediaFolder : mediaFolders) {
            if (syncedFoldersMap.containsKey(mediaFolder.absolutePath + "-" + mediaFolder.type)) {
                // get synced folder, merge data and add to list for display

                syncedFolder = syncedFoldersMap.get(mediaFolder.absolutePath + "-" + mediaFolder.type);
                syncedFoldersMap.remove(mediaFolder.absolutePath + "-" + mediaFolder.type);

                if (MediaFolderType.CUSTOM == syncedFolder.getType()) {
                    items.add(createSyncedFolderWithoutMediaFolderV2(syncedFolder));
                } else {
                    items.add(createSyncedFolderV2(syncedFolder, mediaFolder));
                }
            } else {
                // create new synced folder for display
                items.add(createSyncedFolderFromMediaFolderV2(mediaFolder));
            }
        }

        for (SyncedFolder remaining : syncedFoldersMap.values()) {
            // add remaining synced folders that have no matching media folder
            items.add(createSyncedFolderWithoutMediaFolderV2(remaining));
        }

        return items;
    }

    private SyncedFolderDisplayItem createSyncedFolderFromMediaFolder(MediaFolder mediaFolder) {
        // Long.MIN_VALUE marks an item with no stored synced-folder id. It is created disabled,
        // with the remote path under the instant-upload path and the current account's name.
        return new SyncedFolderDisplayItem(
                Long.MIN_VALUE,
                mediaFolder.absolutePath,
                getString(R.string.instant_upload_path) + "/" + mediaFolder.folderName,
                true,
                false,
                false,
                AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance()).name,
                2,
                false,
                mediaFolder.filePaths,
                mediaFolder.folderName,
                mediaFolder.numberOfFiles,
                mediaFolder.type
        );
    }

    private SyncedFolderDisplayItemV2 createSyncedFolderFromMediaFolderV2(MediaFolder mediaFolder) {
        List<FileMetaData> list = new ArrayList<>();
        // _idindex advances for every file path, so mediaFolder._id must line up with filePaths.
        // For example, with paths a.jpg, b (encrypted), c.jpg, ids at indexes 0 and 2 are used.
        int _idindex = 0;
        for (String filePath : mediaFolder.filePaths) {
            String filename = new File(filePath).getName();
            String thumb_text = "null";
            int is_encry = 0;
            if (CryptoHelper.isSiccuraExtension(filePath)) {
                thumb_text = UtilFunctions.getThumbDatafromChats(filename).split(",")[0];
                filename = UtilFunctions.getThumbDatafromChats(filename).split(",")[1];
                is_encry = 1;
            } else {
                thumb_text = getThumbPath(mediaFolder._id.get(_idindex));
                is_encry = 0;
            }
            // Incremented for encrypted files too, keeping the id index aligned with the path
            // index.
            _idindex += 1;
            list.add(new FileMetaData(is_encry, thumb_text, filePath, filename));
        }
        return new SyncedFolderDisplayItemV2(
                Long.MIN_VALUE,
                mediaFolder.absolutePath,
                getString(R.string.instant_upload_path) + "/" + mediaFolder.folderName,
                true,
                false,
                false,
                AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance()).name,
                2,
                false,
                list,
                mediaFolder.folderName,
                mediaFolder.numberOfFiles,
                mediaFolder.type
        );
    }

    private SyncedFolderDisplayItem createSyncedFolder(SyncedFolder syncedFolder, MediaFolder mediaFolder) {
        // Settings come from the stored synced folder, while file list, name, count and type come
        // from the media folder.
        return new SyncedFolderDisplayItem(
                syncedFolder.getId(),
                syncedFolder.getLocalPath(),
                syncedFolder.getRemotePath(),
                syncedFolder.getWifiOnly(),
                syncedFolder.getChargingOnly(),
                syncedFolder.getSubfolderByDate(),
                syncedFolder.getAccount(),
                syncedFolder.getUploadAction(),
                syncedFolder.isEnabled(),
                mediaFolder.filePaths,
                mediaFolder.folderName,
                mediaFolder.numberOfFiles,
                mediaFolder.type
        );
    }

    /**
     * V2 variant of createSyncedFolder, converting the media folder's paths into FileMetaData the
     * same way as createSyncedFolderFromMediaFolderV2.
     */
    private SyncedFolderDisplayItemV2 createSyncedFolderV2(SyncedFolder syncedFolder, MediaFolder mediaFolder) {
        List<FileMetaData> list = new ArrayList<>();
        int _idindex = 0;
        for (String filePath : mediaFolder.filePaths) {
            String filename = new File(filePath).getName();
            String thumb_text = "null";
            int is_encry = 0;
            if (CryptoHelper.isSiccuraExtension(filePath)) {
                thumb_text = UtilFunctions.getThumbDatafromChats(filename).split(",")[0];
                filename = UtilFunctions.getThumbDatafromChats(filename).split(",")[1];
                is_encry = 1;
            } else {
                thumb_text = getThumbPath(mediaFolder._id.get(_idindex));
                is_encry = 0;
            }
            _idindex += 1;
            list.add(new FileMetaData(is_encry, thumb_text, filePath, filename));
        }
        return new SyncedFolderDisplayItemV2(
                syncedFolder.getId(),
                syncedFolder.getLocalPath(),
                syncedFolder.getRemotePath(),
                syncedFolder.getWifiOnly(),
                syncedFolder.getChargingOnly(),
                syncedFolder.getSubfolderByDate(),
                syncedFolder.getAccount(),
                syncedFolder.getUploadAction(),
                syncedFolder.isEnabled(),
                list,
                mediaFolder.folderName,
                mediaFolder.numberOfFiles,
                mediaFolder.type
        );
    }
}
