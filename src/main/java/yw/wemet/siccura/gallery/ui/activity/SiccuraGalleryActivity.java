/*
 * Shows the secure gallery in one of two layouts: a tabbed pager over the gallery root (or the
 * shared-with-me root), or a collapsing-toolbar album view with buttons to import, create and
 * photograph. Both layouts are backed by a single SiccuraGalleryFragment. onCreate resolves the
 * Nextcloud account from stored settings and picks the current OCFile. Receivers registered in
 * onResume and removed in onPause re-list that fragment when a sync, upload or download touches
 * the current folder. Picked or photographed images return through onActivityResult, which
 * computes their remote save paths and, when KEY_UPLOAD_TO_SERVER is false and the folder has no
 * sharees, encrypts each into a temporary file and deletes its source.
 */
package yw.wemet.siccura.gallery.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.widget.SubtitleCollapsingToolbarLayout;
import com.nileshp.multiphotopicker.photopicker.activity.PickImageActivity;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.FileDownloader;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.lib.common.accounts.AccountUtils;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.operations.RefreshFolderOperation;
import com.owncloud.android.syncadapter.FileSyncAdapter;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.activity.OnEnforceableRefreshListener;
import com.owncloud.android.ui.dialog.SortingOrderDialogFragment;
import com.owncloud.android.ui.events.BlinkFeatureEvent;
import com.owncloud.android.ui.events.FolderCreatedEvent;
import com.owncloud.android.ui.fragment.FileFragment;
import com.owncloud.android.utils.DataHolderUtil;
import com.owncloud.android.utils.FileStorageUtils;
import yw.wemet.ngageapp.util.BooleanCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.options.hideApp.BackgroundAppListener;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.recent_updater.ChatUpdateListener;
import yw.wemet.ngageapp.recent_section.recent_updater.CounterListener;
import yw.wemet.ngageapp.recent_section.recent_updater.StealthListener;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.siccura.gallery.ui.adapter.SectionsPagerAdapter;
import yw.wemet.siccura.gallery.ui.adapter.SiccuraGalleryAdapter;
import yw.wemet.siccura.gallery.ui.fragment.SiccuraGalleryFragment;

/**
 * Acts as the FileFragment container for the gallery fragment and implements many chat, counter
 * and stealth listener interfaces whose methods here are left empty. Only sync, transfer, click
 * and activity-result handling do real work.
 */
public class SiccuraGalleryActivity extends FileActivity implements Callback, yw.wemet.ngageapp.util.Callback,AdapterView.OnItemClickListener,BooleanCallback,  FileFragment.ContainerActivity, OnEnforceableRefreshListener, ChatUpdateListener, SortingOrderDialogFragment.OnSortingOrderListener, BackgroundAppListener, CounterListener, StealthListener, View.OnClickListener {

    /**
     * Only created in the non-album layout, where it feeds the ViewPager with one page for
     * shared-with-me and two otherwise.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Single fragment instance reused by both layouts and returned by getListOfFilesFragment, so
     * every refresh path reaches this same object.
     */
    SiccuraGalleryFragment mSiccuraGalleryFragment;
    /**
     * Tag for the create folder dialog fragment
     */
    private static final String DIALOG_CREATE_FOLDER = "DIALOG_CREATE_FOLDER";
    protected static final long DELAY_TO_REQUEST_REFRESH_OPERATION_LATER = 550;
    private DownloadFinishReceiver mDownloadFinishReceiver;
    /**
     * Set true on a full-sync start and recomputed by later sync broadcasts; it stays true until a
     * full-sync-end or shares-synced event arrives.
     */
    boolean mSyncInProgress = false;
    private SyncBroadcastReceiver mSyncBroadcastReceiver;
    private UploadFinishReceiver mUploadFinishReceiver;
    /**
     * Only account_type gets the initial value "NKOZA"; account_address starts null and is built
     * in onCreate before any receiver or refresh can use it.
     */
    String account_address, account_type = "NKOZA";
    /**
     * These defaults are overwritten in onCreate from intent extras, each defaulting to false
     * there, so an intent without ACTIVITY_TYPE gives the tabbed, non-album layout.
     */
    boolean isAlbumActivity = true, isSharedWithMeActivity = false, isSharedWithMe = false;
    /**
     * Shown in the "Shared By" subtitle of the album layout; onCreate replaces a null or empty
     * extra with this placeholder again.
     */
    String ownerName = "Anonymous";
    FloatingActionsMenu mFabMain;
    FloatingActionButton mImportImage, mCreateAlbum, mTakePicture;
    public ImageView headerImageView;
    private SiccuraGalleryAdapter mAdapter;
    private FileFragment.ContainerActivity mContainerActivity;
    private boolean mJustFolders;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and screen recordings, and
        // off the recent-apps thumbnail.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initBaseTheme();

        // Called after super.onCreate so the activity's intent and window are available; the
        // status bar gets the theme's first colour before any layout is inflated.
        isAlbumActivity = getIntent().getBooleanExtra("ACTIVITY_TYPE", false);
        isSharedWithMeActivity = getIntent().getBooleanExtra("IS_SHARED_WITH_ME_ACTIVITY", false);
        isSharedWithMe = getIntent().getBooleanExtra("IS_SHARED_WITH_ME",false);
        ownerName = getIntent().getStringExtra("OWNER_NAME");
        if(StringUtils.isNullOrEmpty(ownerName))
            ownerName="Anonymous";

        // The first constructor argument is the inverse of the album flag, so the fragment is told
        // whether it is showing the top-level gallery rather than an album's contents.
        mSiccuraGalleryFragment = new SiccuraGalleryFragment(!isAlbumActivity,isSharedWithMeActivity,isSharedWithMe);

        account_address = AccountUtils.buildAccountName(Uri.parse(UtilFunctions.getNextcloudUrl(this, UtilFunctions.getDefaultMobileNo(this)).substring(8).replaceAll("\\/", "")), UtilFunctions.getNextcloudUserName(this, UtilFunctions.getDefaultMobileNo(this)));
        // With no matching account on the device, account setup is launched and onCreate returns
        // before any layout or current file is set.
        if (com.owncloud.android.authentication.AccountUtils.getOwnCloudAccountByName(SiccuraGalleryActivity.this, account_address) == null) {
            EmailWebviewActivity.startAccountSetupActivity(SiccuraGalleryActivity.this);
            return;
        }
        setAccount(com.owncloud.android.authentication.AccountUtils.getOwnCloudAccountByName(SiccuraGalleryActivity.this, account_address));
        // The account must be set before getStorageManager is used below, since the storage
        // manager is read for that account.
        onAccountSet(true);
        if (!isAlbumActivity) {
            setContentView(R.layout.siccura_gallery_activity);
            account_address = account_address;
            OCFile file1;
            // Falls back to a fresh FileDataStorageManager for the same account when the inherited
            // one is not yet available.
            if (getStorageManager() != null)
                file1 = getStorageManager().getSecureGalleryFileByPath("/SecureGallery/");
            else
                file1 = new FileDataStorageManager(getAccount(), getContentResolver()).getSecureGalleryFileByPath("/SecureGallery/");

            // When the gallery root is not yet in the local database, a bare OCFile with the same
            // path stands in for it, so later getRemotePath calls still see "/SecureGallery/".
            if(file1!= null)
                setFile(file1);
            else
                setFile(new OCFile("/SecureGallery/"));

            // Shared-with-me replaces the gallery root with the account root "/", which the title
            // line below turns into "Shared With Me".
            if (isSharedWithMeActivity) {
                OCFile sharedWithMeFile = getStorageManager().getFileByPath("/");
                setFile(sharedWithMeFile);
            }

            Toolbar toolbar=findViewById(R.id.my_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getFile().getFileName().equals("/") ? "Shared With Me" : getFile().getFileName());
            // Create the adapter that will return a fragment for each section of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), mSiccuraGalleryFragment, isSharedWithMeActivity ? 1 : 2);

            // Set up the ViewPager with the sections adapter.
            mViewPager = findViewById(R.id.container);
            // The pager must have its adapter before setupWithViewPager, because the TabLayout
            // builds its tabs from the adapter's pages.
            mViewPager.setAdapter(mSectionsPagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(mViewPager);
        } else {
            // setTheme is applied before setContentView so the album layout is inflated with the
            // toolbar theme.
            setTheme(R.style.Theme_ownCloud_Toolbar2);
            setContentView(R.layout.siccura_gallery_album_activity_v2);
            headerImageView =  findViewById(R.id.expandedImage);
            // The album to show arrives as a parcelable OCFile under "FILE";
            // getFile().getFileName() below needs it to be present.
            setFile((OCFile)getIntent().getParcelableExtra("FILE"));

            if(isSharedWithMeActivity){
                OCFile sharedWithMeFile = getStorageManager().getFileByPath("/");
                setFile(sharedWithMeFile);
            }

            Toolbar toolbar=findViewById(R.id.my_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getFile().getFileName());

            SubtitleCollapsingToolbarLayout collapsingToolbarLayout =
                    findViewById(R.id.collapsing_toolbar);
            // The subtitle naming the sharer appears only for albums shared with the user.
            if (isSharedWithMe) {
                collapsingToolbarLayout.setSubtitle("Shared By - "+ownerName);
                collapsingToolbarLayout.setCollapsedSubtitleTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_2()));
            }
            collapsingToolbarLayout.setContentScrimColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            collapsingToolbarLayout.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

            mFabMain = findViewById(R.id.fab_main2);
            // Albums shared with the user hide the whole action menu, so import, new album and
            // camera are available only for the user's own albums.
            mFabMain.setVisibility(isSharedWithMe ? View.GONE : View.VISIBLE);
            // Looks up the library's internal expand button inside the menu so its normal and
            // pressed colours can follow the theme colour.
            AddFloatingActionButton fabMainIcon = mFabMain.findViewById(com.getbase.floatingactionbutton.R.id.fab_expand_menu_button);
            fabMainIcon.setColorNormal(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            fabMainIcon.setColorPressed(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            mImportImage = findViewById(R.id.btn_import_image);
            mCreateAlbum = findViewById(R.id.fab_mkdir);
            mTakePicture = findViewById(R.id.btn_take_photo);
            mImportImage.setColorNormal(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            mCreateAlbum.setColorNormal(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            mTakePicture.setColorNormal(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            mImportImage.setColorPressed(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            mCreateAlbum.setColorPressed(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            mTakePicture.setColorPressed(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));


            // Each of these three buttons routes to onClick here; the switch there handles only
            // the import and camera ids.
            mImportImage.setOnClickListener(this);
            mCreateAlbum.setOnClickListener(this);
            mTakePicture.setOnClickListener(this);

            mRecyclerView = (RecyclerView) findViewById(android.R.id.list);


            // Replaces whatever is in fragment_container with the shared gallery fragment; the
            // tabbed branch instead reaches the fragment through SectionsPagerAdapter.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mSiccuraGalleryFragment).commit();
        }
    }

    @Override
    public void onSafeAppVisibleChange() {

    }

    public void setupTheme() {

    }

    ViewPager mViewPager;

    @Override
    public void initBaseTheme() {
        // Colours the status bar with the theme's first colour; it is called once from onCreate,
        // before either layout is built.
        GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
    }

    /**
     * This and the following empty overrides satisfy the chat, counter and network listener
     * interfaces; none of those events changes this screen.
     */
    @Override
    public void changeStealthStatus(String remoteId, boolean status) {

    }


    @Override
    public void removeCounter(int number, String jid) {

    }

    @Override
    public void addChatCounter(int number) {

    }

    @Override
    public void addGroupCounter(int number) {

    }

    @Override
    public void addGroupThreadCounter(int number) {

    }

    @Override
    public void addCallCounter(int number) {

    }

    @Override
    public void unblockUser(String jid) {

    }

    @Override
    public void onIPModeListener() {

    }

    @Override
    public void onNetworkModeListener() {

    }



    @Override
    protected void onResume() {
        // Each resume creates and registers fresh receivers; onPause unregisters the same
        // instances and nulls them, so the two calls must stay paired.
        super.onResume();

        // Listen for sync messages
        IntentFilter syncIntentFilter = new IntentFilter(FileSyncAdapter.EVENT_FULL_SYNC_START);
        syncIntentFilter.addAction(FileSyncAdapter.EVENT_FULL_SYNC_END);
        syncIntentFilter.addAction(FileSyncAdapter.EVENT_FULL_SYNC_FOLDER_CONTENTS_SYNCED);
        syncIntentFilter.addAction(RefreshFolderOperation.EVENT_SINGLE_FOLDER_CONTENTS_SYNCED);
        syncIntentFilter.addAction(RefreshFolderOperation.EVENT_SINGLE_FOLDER_SHARES_SYNCED);
        mSyncBroadcastReceiver = new SyncBroadcastReceiver();
        // Sync events from both the full sync adapter and single-folder refreshes share one
        // receiver, which sorts them by action.
        registerReceiver(mSyncBroadcastReceiver, syncIntentFilter);

        // Listen for upload messages
        IntentFilter uploadIntentFilter = new IntentFilter(FileUploader.getUploadFinishMessage());

        mUploadFinishReceiver = new UploadFinishReceiver();
        registerReceiver(mUploadFinishReceiver, uploadIntentFilter);

        // Listen for download messages
        IntentFilter downloadIntentFilter = new IntentFilter(FileDownloader.getDownloadAddedMessage());
        // Download-added and download-finished both go to the same receiver, so the list refreshes
        // when a download starts as well as when it ends.
        downloadIntentFilter.addAction(FileDownloader.getDownloadFinishMessage());
        mDownloadFinishReceiver = new DownloadFinishReceiver();
        registerReceiver(mDownloadFinishReceiver, downloadIntentFilter);


        // Re-lists the current file on resume only for the account built in onCreate, and never in
        // shared-with-me mode, where the file is the account root.
        if (getAccount() != null && getAccount().name.equals(account_address) && getListOfFilesFragment() != null&&!isSharedWithMeActivity) {
            getListOfFilesFragment().listDirectory(getFile(), false, false, "NKOZA", getAccount().name);
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean ignoreETag) {


    }

    /**
     * Updates sync state and the fragment's listing from sync broadcasts, and always clears the
     * sticky broadcast and its stored result afterwards.
     */
    private class SyncBroadcastReceiver extends BroadcastReceiver {

        /**
         * {@link BroadcastReceiver} to enable syncing feedback in UI
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String event = intent.getAction();
                Log_OC.d(TAG, "Received broadcast " + event);
                String accountName = intent.getStringExtra(FileSyncAdapter.EXTRA_ACCOUNT_NAME);
                String synchFolderRemotePath = intent.getStringExtra(FileSyncAdapter.EXTRA_FOLDER_PATH);
                // The broadcast carries only a key; the RemoteOperationResult itself is fetched
                // from DataHolderUtil and deleted again further down.
                RemoteOperationResult synchResult = (RemoteOperationResult) DataHolderUtil.getInstance().retrieve(intent.getStringExtra(FileSyncAdapter.EXTRA_RESULT));
                // Events for other accounts, or arriving before a storage manager exists, skip the
                // UI update but still reach the SSL check below.
                boolean sameAccount = (getAccount() != null && accountName.equals(getAccount().name) && getStorageManager() != null);

                if (sameAccount) {

                    if (FileSyncAdapter.EVENT_FULL_SYNC_START.equals(event)) {
                        mSyncInProgress = true;

                    } else {
                        // Both the current file and the current directory are re-read from the
                        // database so that changes written by the sync are picked up.
                        OCFile currentFile = (getFile() == null) ? null : getStorageManager().getFileByPath(getFile().getRemotePath());
                        OCFile currentDir = (getCurrentDir() == null) ? null : getStorageManager().getFileByPath(getCurrentDir().getRemotePath());

                        if (currentDir == null) {
                            // current folder is no longer known locally
                            currAccountType.equalsIgnoreCase("NKOZA");

                        } else {
                            // A non-folder that has disappeared locally is replaced by its
                            // directory, so setFile below never receives null in this branch.
                            if (currentFile == null && !getFile().isFolder()) {
                                // currently selected file was removed in the server, and now we know it
                                currentFile = currentDir;
                            }

                            // Only a sync of the folder being shown triggers a re-list; syncs of
                            // other folders just update the stored file.
                            if (currentDir.getRemotePath().equals(synchFolderRemotePath)) {
                                SiccuraGalleryFragment fragment = getListOfFilesFragment();
                                if (fragment != null) {
                                    fragment.listDirectory(currentDir, MainApp.isOnlyOnDevice(), false, "NKOZA", getAccount().name);


                                }
                            }
                            setFile(currentFile);

                        }
                        // Example: a single-folder contents-synced event leaves the flag true,
                        // while a full-sync-end or single-folder shares-synced event sets it
                        // false.
                        mSyncInProgress = (!FileSyncAdapter.EVENT_FULL_SYNC_END.equals(event) && !RefreshFolderOperation.EVENT_SINGLE_FOLDER_SHARES_SYNCED.equals(event));

                        if (RefreshFolderOperation.EVENT_SINGLE_FOLDER_CONTENTS_SYNCED.equals(event) && synchResult != null) {
                            synchResult.isSuccess();
                        }

                        // The broadcast is sticky, so without removal it would be delivered again
                        // on the next registration in onResume.
                        removeStickyBroadcast(intent);

                        // delete received result
                        String resultId = intent.getStringExtra(FileSyncAdapter.EXTRA_RESULT);
                        DataHolderUtil.getInstance().delete(resultId);

                        Log_OC.d(TAG, "Setting progress visibility to " + mSyncInProgress);
                    }
                }
                // An unverified-certificate result is kept in mLastSslUntrustedServerResult for
                // any event, including events for other accounts.
                if (synchResult != null && synchResult.getCode().equals(RemoteOperationResult.ResultCode.SSL_RECOVERABLE_PEER_UNVERIFIED)) {
                    mLastSslUntrustedServerResult = synchResult;
                }

            } catch (RuntimeException e) {
                // clean up the sticky broadcast and the stored result
                removeStickyBroadcast(intent);
                // On any runtime failure the same cleanup runs; a failure of the delete itself is
                // swallowed so the receiver never throws.
                String resultId = intent.getStringExtra(FileSyncAdapter.EXTRA_RESULT);
                try {
                    DataHolderUtil.getInstance().delete(resultId);

                } catch (RuntimeException e2) {
                    // ignored
                }
            }

        }

    }


    @Override
    public void goStealth(String remoteId) {

    }

    @Override
    public void deleteRecent(String remoteId) {

    }

    @Override
    public void onBackPressed() {
        // delete temporary files in the background
        Runnable runnable = new Runnable() {
            // Runs on a new thread so deleting files does not block the UI; listFiles returns null
            // when the temporary directory is missing or unreadable.
            public void run() {
                File[] files = new File(FileStorageUtils.getInternalTemporalPath("")).listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    file.delete();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
        // finish is called right away without waiting for the deletion thread, and
        // super.onBackPressed is never called.
        finish();
    }

    @Override
    public void showDetails(OCFile file) {

    }

    @Override
    public void updateProfilePic(String jid, String profilePicPath) {

    }

    @Override
    public void updateRecent(RecentChat recentChat) {

    }

    @Override
    public void updateRecentCounter(RecentChat recentChat) {

    }

    @Override
    public void updateGroupRecent(GroupRecentChat update) {

    }

    @Override
    public void removeStealth(String remoteId) {

    }

    @Override
    public void onBrowsedDownTo(OCFile folder) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The home button goes through onBackPressed so temporary files are deleted on that
            // exit path as well.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Public entry point for forwarding an activity result (for example from the fragment) into
     * the upload handling below.
     */
    public void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike account_address, currAccountType is initialised at declaration with the same "NKOZA"
     * value used in listDirectory calls.
     */
    Vector<OCFile> mFiles = new Vector<>();

    Vector<OCFile> mFilesAll = new Vector<>();
    File[] mLocalFiles = null;
    Vector<File> mLocalFilesAll = new Vector<>();

    String currAccountType = "NKOZA";

    boolean searchFragment = false;
    private RecyclerView mRecyclerView;
    /**
     * Holds the latest sync result whose code was SSL_RECOVERABLE_PEER_UNVERIFIED, set only by
     * SyncBroadcastReceiver.
     */
    private RemoteOperationResult mLastSslUntrustedServerResult = null;
    private OCFile mFile = null;
    private boolean mLocalFolderPicker = false;
    /**
     * A set, so the same picked path listed twice is handled once; it is cleared at the start of
     * each request, and its iteration order is unspecified.
     */
    private Set<String> pathList = new HashSet<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result other than RESULT_CANCELED starts the upload handling, including results
        // from both request 1001 sources, the picker and the camera.
        if (resultCode != Activity.RESULT_CANCELED) {
            requestUploadOfFilesFromFileSystem(data, resultCode);
        }

    }


    private void requestUploadOfFilesFromFileSystem(Intent data, int resultCode) {

        // Defaults to true when the result has no extras, for example from the camera, so the
        // local encryption branch below runs only when the picker explicitly sends
        // KEY_UPLOAD_TO_SERVER as false.
        boolean encrypt = true;
        if (data != null && data.getExtras() != null)
            encrypt = data.getExtras().getBoolean("KEY_UPLOAD_TO_SERVER", true);


            pathList.clear();
            // Picker results carry their paths in KEY_DATA_RESULT; with no such list, the
            // fragment's mCurrentPhotoPath is used, provided it is not empty.
            if (data != null && data.getExtras() != null && data.getExtras().getStringArrayList("KEY_DATA_RESULT") != null) {
                if (data.getExtras() != null && data.getExtras().getStringArrayList("KEY_DATA_RESULT") != null) {
                    pathList.addAll(data.getExtras().getStringArrayList("KEY_DATA_RESULT"));
                }
            } else if (!getListOfFilesFragment().mCurrentPhotoPath.isEmpty()) {
                pathList.add(getListOfFilesFragment().mCurrentPhotoPath);
            }

        // Copies the set into an array so uploadPaths and savePaths can be indexed together below.
        int j = 0;
        String uploadPaths[] = new String[pathList.size()];
        for (String value : pathList) {

            uploadPaths[j] = value;
            j++;
        }

        String[] savePaths = new String[uploadPaths.length];
        String s = getCurrentDir().getRemotePath();

        // Uploads made at the gallery root go into an album: the first child's remote path is
        // appended, or "Main Album/" when the root has no children. Example: with no children,
        // "/SecureGallery/" becomes "/SecureGallery/Main Album/".
        if (s.equalsIgnoreCase("/SecureGallery/")) {

            Vector<OCFile> files = getStorageManager().getFolderContent(new OCFile("/SecureGallery/"), false);
            if (files.size() >= 1)
                s = s + files.get(0).getRemotePath();
            else if (files.size() == 0)
                s = s + "Main Album/";
        }


        for (int i = 0; i < uploadPaths.length; i++) {
            // Each save path is the folder path plus the picked file's own name, then passed
            // through CryptoHelper.setSiccuraExtension. Example: "/SecureGallery/Main Album/" with
            // a picked ".../IMG_1.jpg" gives "/SecureGallery/Main Album/IMG_1.jpg" before the
            // extension step.
            savePaths[i] = s + new File(uploadPaths[i]).getName();
            savePaths[i] = CryptoHelper.setSiccuraExtension(savePaths[i]);
        }


        // The sharee flag is computed from stored shares only while it is false, so a folder once
        // marked shared is never re-checked here.
        if (!getCurrentDir().isSharedWithSharee()) {
            getCurrentDir().setShareWithSharee(getStorageManager().getSharesWithForAFile(getCurrentDir().getRemotePath(), getAccount().name).size() > 0);
        }

        // files are encrypted locally only when not uploaded to the server and the folder isn't shared
        if (!encrypt && !getCurrentDir().isSharedWithSharee()) {
            for (int i = 0; i < uploadPaths.length; i++) {
                Log_OC.e(TAG, "Encrypting File " + uploadPaths);
                // The encrypted copy goes into the account's temporary folder under the picked
                // file's name; its parent directories are created when missing.
                String filePath = FileStorageUtils.getTemporalPath(getAccount().name) + File.separator + new File(uploadPaths[i]).getName();
                if (!new File(filePath).getParentFile().exists())
                    new File(filePath).getParentFile().mkdirs();
                // A new key is generated for every file, so no two files in one batch share a key.
                String key = CryptoHelper.generateCryptKey();
                String file = CryptoHelper.encryptMyFile(uploadPaths[i], key, filePath);
                // encryptMyFile returning null means encryption failed; in that case the source
                // file is left untouched.
                if (file != null) {
                    String msgId = new Message().getStanzaId();
                    String ownerId = UtilFunctions.getInstance().getUserIdSP(UtilFunctions.mapAndGetEmailAddress(getAccount().name));
                    File encryptedFile = new File(filePath);
                    File encryptedMoveFile = new File(FileStorageUtils.getSavePath(getAccount().name) + File.separator + savePaths[i]);

                    // The unencrypted source is deleted only after a successful encryption.
                    File fileToDelete = new File(uploadPaths[i]);
                    if (fileToDelete.exists())
                        fileToDelete.delete();
                }
            }
        }
    }


    @Override
    public void invoke() {
    }

    @Override
    public void invoke(String typeA, String typeB, String type, String folderId) {
    }

    @Override
    public void onSortingOrderChosen(int selection) {

    }

    @Override
    public void onTransferStateChanged(OCFile file, boolean downloading, boolean uploading) {

    }

    @Override
    public void onError(Object object) {

    }

    @Override
    public void onSuccess(Object object) {

    }

    /**
     * Refreshes the file list when an upload into the current folder finishes
     */
    private class UploadFinishReceiver extends BroadcastReceiver {
        /**
         * {@link BroadcastReceiver}  upload action
         * <p>
         * Triggered by FileUploader broadcast {@link FileUploader#getUploadFinishMessage()}
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the listing when an upload for this account lands at or below the current
            // directory, and always removes the sticky broadcast in finally.
            try {
                String uploadedRemotePath = intent.getStringExtra("REMOTE_PATH");
                String accountName = intent.getStringExtra("ACCOUNT_NAME");
                // A missing ACCOUNT_NAME extra makes equals throw here; the catch logs it, and the
                // finally block still removes the broadcast.
                boolean sameAccount = getAccount() != null && accountName.equals(getAccount().name);
                OCFile currentDir = getCurrentDir();
                boolean isDescendant = (currentDir != null) && (uploadedRemotePath != null) && (uploadedRemotePath.startsWith(currentDir.getRemotePath()));

                if (sameAccount && isDescendant) {
                    String linkedToRemotePath = intent.getStringExtra("LINKED_TO");
                    // With no LINKED_TO path the refresh always runs; otherwise it runs only when
                    // the current directory lies under that linked path.
                    if (linkedToRemotePath == null || isAscendant(linkedToRemotePath)) {
                        refreshListOfFilesFragment(false);
                    }
                }

                boolean uploadWasFine = intent.getBooleanExtra("RESULT", false);
                boolean renamedInUpload = getFile().getRemotePath().equals(intent.getStringExtra("OLD_REMOTE_PATH"));
                boolean sameFile = getFile().getRemotePath().equals(uploadedRemotePath);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);

            } finally {
                if (intent != null) {
                    removeStickyBroadcast(intent);
                }
            }
        }

        /**
         * Prefix test on remote paths. Example: current "/SecureGallery/Trip/" with linked
         * "/SecureGallery/" gives true, and the reverse pair gives false.
         */
        private boolean isAscendant(String linkedToRemotePath) {
            OCFile currentDir = getCurrentDir();
            return (currentDir != null && currentDir.getRemotePath().startsWith(linkedToRemotePath));
        }
    }


    /**
     * Delivered on the main thread by the event bus, so the list can be refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FolderCreatedEvent event) {

        refreshListOfFilesFragment(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlinkFeatureEvent event) {
        // Only DEVICEGALLERY events whose remoteId matches the shown file close the screen; a null
        // remote id on the file throws and is caught and logged.
        if (event.account_type.equalsIgnoreCase("DEVICEGALLERY")&&getFile()!=null) {
            try {
                if (getFile().getRemoteId().equals(event.remoteId)) {
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    @Override
    protected void onPause() {

        // Unregisters from the UI event bus before the receivers, and super.onPause runs last,
        // after all three receivers are gone.
        UtilFunctions.unregisterUIEventBus(this);
        // The null checks skip receivers that were never registered; resetting each to null keeps
        // a second onPause from unregistering the same receiver twice.
        if (mSyncBroadcastReceiver != null) {
            unregisterReceiver(mSyncBroadcastReceiver);
            mSyncBroadcastReceiver = null;
        }

        if (mUploadFinishReceiver != null) {
            unregisterReceiver(mUploadFinishReceiver);
            mUploadFinishReceiver = null;
        }

        if (mDownloadFinishReceiver != null) {
            unregisterReceiver(mDownloadFinishReceiver);
            mDownloadFinishReceiver = null;
        }

        super.onPause();
    }

    /**
     * Lists getFile() rather than getCurrentDir(), and uses the activity's account_type and
     * account_address.
     */
    public void refreshListOfFilesFragment(boolean reloadData) {
        SiccuraGalleryFragment fileListFragment = getListOfFilesFragment();
        if (fileListFragment != null) {
            // reloadData passes straight through; every caller in this class passes false.
            fileListFragment.listDirectory(getFile(), MainApp.isOnlyOnDevice(), reloadData, account_type, account_address);

        }
    }


    /**
     * Refreshes the file list when a download into the current folder is added or finishes
     */
    private class DownloadFinishReceiver extends BroadcastReceiver {
        /**
         * {@link BroadcastReceiver}  download action
         * <p>
         * Triggered by FileDownloader {@link FileDownloader#getDownloadFinishMessage()}
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same filtering as uploads: refresh only when a download for this account is at or
            // below the current directory, and always remove the sticky broadcast.
            try {
                boolean sameAccount = isSameAccount(intent);
                String downloadedRemotePath = intent.getStringExtra("REMOTE_PATH");
                // The download behaviour extra is read but does not change what this receiver
                // does.
                String behaviour = intent.getStringExtra("DOWNLOAD_BEHAVIOUR");
                boolean isDescendant = isDescendant(downloadedRemotePath);

                if (sameAccount && isDescendant) {
                    String linkedToRemotePath = intent.getStringExtra("LINKED_TO");
                    if (linkedToRemotePath == null || isAscendant(linkedToRemotePath)) {
                        refreshListOfFilesFragment(false);
                    }

                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);

            } finally {
                if (intent != null) {
                    removeStickyBroadcast(intent);
                }
            }
        }

        /**
         * Null-safe on both sides, so an intent without ACCOUNT_NAME counts as a different account
         * instead of throwing.
         */
        private boolean isSameAccount(Intent intent) {
            String accountName = intent.getStringExtra("ACCOUNT_NAME");
            return accountName != null && getAccount() != null && accountName.equals(getAccount().name);
        }

        /**
         * Example: current "/SecureGallery/" and downloaded "/SecureGallery/Trip/a.jpg" gives
         * true; a null path or null directory gives false.
         */
        private boolean isDescendant(String downloadedRemotePath) {
            OCFile currentDir = getCurrentDir();
            return (currentDir != null && downloadedRemotePath != null && downloadedRemotePath.startsWith(currentDir.getRemotePath()));
        }

        private boolean isAscendant(String linkedToRemotePath) {
            OCFile currentDir = getCurrentDir();
            return (currentDir != null && currentDir.getRemotePath().startsWith(linkedToRemotePath));
        }
    }


    /**
     * Always returns the fragment created in onCreate, which is null only if onCreate returned
     * early, and logs an error-level message on every call.
     */
    private SiccuraGalleryFragment getListOfFilesFragment() {

        Log_OC.e(TAG, "Access to unexisting list of files fragment!!");
        return mSiccuraGalleryFragment;
    }

    /**
     * Returns this activity itself, so getActivity() calls here act on the activity directly.
     */
    private Activity getActivity() {
        return this;
    }


    @Override
    public void onClick(View v) {
        // Only the import and camera buttons are handled; the create-album button's clicks fall
        // through the switch and do nothing.
        switch (v.getId()) {

            case R.id.btn_import_image:
                Intent appIntent = new Intent(getActivity(), PickImageActivity.class);
                // The picker is limited to between 1 and 20 images and is given both theme
                // colours; its result returns under request code 1001.
                appIntent.putExtra("KEY_LIMIT_MAX_IMAGE", 20);
                appIntent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                appIntent.putExtra("KEY_THEME_COLOR_1",AppThemeConstansts.getInstance().getCOLOUR_1());
                appIntent.putExtra("KEY_THEME_COLOR_2",AppThemeConstansts.getInstance().getCOLOUR_2());
                getActivity().startActivityForResult(appIntent, 1001);

                // Collapses the floating menu after launching the picker; mFabMain is set only in
                // the album layout.
                if (mFabMain != null)
                    mFabMain.collapse();
                break;

            case R.id.btn_take_photo:
                File photoFile = null;
                try {
                    // When createImageFile throws, photoFile stays null and the camera is not
                    // launched.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Log.i(TAG, "IOException");
                }

                // The camera starts only with a target file and both camera and read-storage
                // permissions already granted; otherwise the click does nothing and no permission
                // is requested.
                if (photoFile != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera writes to this file URI and its result also arrives under 1001.
                    // Without KEY_DATA_RESULT in that result, the upload code uses the fragment's
                    // mCurrentPhotoPath.
                    Uri photoURI = Uri.fromFile(photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    getActivity().startActivityForResult(takePictureIntent, 1001);
                }
                break;
        }
    }
}
