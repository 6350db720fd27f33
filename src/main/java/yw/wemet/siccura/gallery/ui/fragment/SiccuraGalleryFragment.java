/*
 * Shows one folder of gallery files as a two-column list, with a floating menu for importing
 * images, creating an album and taking a photo. listDirectory picks a FileDataStorageManager from
 * the account type and works out which folder to show, then passes it to swapDirectory.
 * swapDirectory loads, filters and sorts that folder's items, can keep only shared items, adds a
 * "Shared With Me" entry at the root, starts downloads for files with no local copy, and then
 * hands mFiles to the adapter on the UI thread. The fragment listens to EventBus only between
 * onStart and onStop, and privacy events update the rows already shown.
 */
package yw.wemet.siccura.gallery.ui.fragment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.nileshp.multiphotopicker.photopicker.activity.PickImageActivity;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.db.PreferenceManager;
import com.owncloud.android.files.services.FileDownloader;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.dialog.CreateFolderDialogFragment;
import com.owncloud.android.ui.events.RefreshUIforPrivacy;
import com.owncloud.android.ui.events.RemovedFileEvent;
import com.owncloud.android.ui.fragment.ExtendedOCListFragment;
import com.owncloud.android.ui.fragment.FileFragment;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.siccura.gallery.ui.activity.SiccuraGalleryActivity;
import yw.wemet.siccura.gallery.ui.adapter.EqualSpacingItemDecoration;
import yw.wemet.siccura.gallery.ui.adapter.SiccuraGalleryAdapter;
import yw.wemet.siccura.gallery.ui.tasks.DecryptionTask;

/**
 * A Fragment that lists all files and folders in a given path.
 * <p/>
 */
public class SiccuraGalleryFragment extends Fragment implements OnRemoteOperationListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag under which the create-album dialog is added to the activity's fragment manager.
     */
    private static final String DIALOG_CREATE_FOLDER = "DIALOG_CREATE_FOLDER";
    public static String TAG = SiccuraGalleryFragment.class.getSimpleName();
    /**
     * Spacing handed to EqualSpacingItemDecoration, which is only added in the uniform grid used
     * when mShowFab is true.
     */
    public static int GRID_MARGIN = 10;
    private ExtendedOCListFragment.SearchType currentSearchType;
    private SiccuraGalleryAdapter mAdapter;
    AsyncTask remoteOperationAsyncTask;
    public SwipeRefreshLayout swipeContainer;
    /**
     * Set by createImageFile to the absolute path of the latest camera target file, and empty
     * until the first capture.
     */
    public String mCurrentPhotoPath = "";
    /**
     * List the adapter shows. swapDirectory replaces this reference and passes the new one through
     * setmFiles, and sets it to null when no storage manager is given.
     */
    Vector<OCFile> mFiles = new Vector<>();
    /**
     * Holds mFiles in sortOcFolder order, taken before the date sort. In shared-folder mode it is
     * rebuilt to hold only the filtered items, so in that mode it matches mFiles.
     */
    Vector<OCFile> mFilesAll = new Vector<>();
    File[] mLocalFiles = null;
    Vector<File> mLocalFilesAll = new Vector<>();
    boolean searchFragment = false;
    /**
     * Controls whether the floating menu shows, grid versus staggered layout, item spacing, and
     * whether the album subtitle is written.
     */
    boolean mShowFab = true;
    /**
     * When true, swapDirectory keeps only images and folders created by other users and adds no
     * "Shared With Me" entry.
     */
    boolean mIsSharedFolder = false;
    boolean mIsSharedWithMe = false;
    private FileFragment.ContainerActivity mContainerActivity;
    /**
     * Folder shown last, used by listDirectory when it gets a null directory.
     */
    private OCFile mFile = null;
    private boolean mLocalFolderPicker = false;
    /**
     * When true, swapDirectory keeps only folders.
     */
    private boolean mJustFolders;
    private RecyclerView mRecyclerView;
    private Set<String> pathList = new HashSet<>();

    FloatingActionsMenu mFabMain;
    FloatingActionButton mImportImage, mCreateAlbum, mTakePicture;

    /**
     * These flags live only in fields, not in the fragment arguments, so a fragment that the
     * framework recreates through the no-argument constructor falls back to the defaults.
     */
    public SiccuraGalleryFragment(boolean mShowFab) {
        this.mShowFab = mShowFab;
    }

    public SiccuraGalleryFragment() {
    }

    public SiccuraGalleryFragment(boolean isShowFab, boolean isSharedFolder, boolean isSharedWithme) {
        this.mShowFab = isShowFab;
        this.mIsSharedFolder = isSharedFolder;
        this.mIsSharedWithMe = isSharedWithme;
    }

    /**
     * Null until onCreateView has run.
     */
    public SiccuraGalleryAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * A swipe calls this. The spinner is stopped in the final UI step of swapDirectory.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Inflates the layout, colours every floating button with the theme's first colour, and builds
     * the adapter over the current mFiles. The cast means the host activity must be a
     * FileActivity, or a ClassCastException is thrown.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.siccura_device_gallery_fragment, null);

        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);

        mFabMain = (FloatingActionsMenu) v.findViewById(R.id.fab_main);
        // Hiding the whole menu also hides its three child buttons.
        mFabMain.setVisibility(mShowFab ? View.VISIBLE : View.GONE);

        AddFloatingActionButton addButton = (AddFloatingActionButton) mFabMain.findViewById(R.id.fab_expand_menu_button);
        // Color.parseColor throws IllegalArgumentException if the theme string is not a colour it
        // can parse.
        addButton.setColorNormal(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        addButton.setColorPressed(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

        mImportImage = (FloatingActionButton) v.findViewById(R.id.btn_import_image);
        mCreateAlbum = (FloatingActionButton) v.findViewById(R.id.fab_mkdir);
        mTakePicture = (FloatingActionButton) v.findViewById(R.id.btn_take_image);

        mImportImage.setColorNormal(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        mCreateAlbum.setColorNormal(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        mTakePicture.setColorNormal(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

        mImportImage.setColorPressed(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        mCreateAlbum.setColorPressed(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        mTakePicture.setColorPressed(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

        mImportImage.setOnClickListener(this);
        mCreateAlbum.setOnClickListener(this);
        mTakePicture.setOnClickListener(this);
        mRecyclerView = (RecyclerView) v.findViewById(android.R.id.list);
        // The adapter first holds the same vector as mFiles. Later listings replace it through
        // setmFiles.
        mAdapter = new SiccuraGalleryAdapter(true, getActivity(), null, null, true, mFiles, mShowFab, ((FileActivity) getActivity()).getAccount());
        // With stable ids, RecyclerView expects each item to report a fixed, unique id, so rows
        // keep their views across notifyDataSetChanged.
        mAdapter.setHasStableIds(true);
        // Both layouts have two columns: a uniform grid when the menu shows, a vertical staggered
        // grid when it does not.
        RecyclerView.LayoutManager lLayout = mShowFab ? new GridLayoutManager(getActivity(), 2) : new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lLayout);
        if (mShowFab)
            mRecyclerView.addItemDecoration(new EqualSpacingItemDecoration(GRID_MARGIN));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        return v;
    }

    /**
     * Delivered on the main thread. It acts only for "DEVICEGALLERY" events, when the adapter has
     * items and its account name matches the event address, ignoring case. It then finds the first
     * item with the same remote id. If f_stopCopyForward is "1" (any case), cf_status becomes "1".
     * Any other non-null value sets "0", and null leaves it as it was. The row is redrawn in every
     * case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUIforPrivacy event) {
        if (event.account_type.equalsIgnoreCase("DEVICEGALLERY") && getmAdapter() != null && getmAdapter().getItemCount() > 0) {
            SiccuraGalleryAdapter siccuraGalleryAdapter = getmAdapter();
            // An exception during the scan is printed and the rest of the event is dropped.
            try {
                if (siccuraGalleryAdapter.getmAccount().name.equalsIgnoreCase(event.account_address)) {
                    // Counts along with the loop so it matches the adapter position passed to
                    // notifyItemChanged.
                    int pos = 0;
                    for (OCFile ocFile : siccuraGalleryAdapter.getmFiles()) {
                        if (ocFile.getRemoteId().equals(event.remoteId)) {
                            if (event.f_stopCopyForward != null) {
                                if (event.f_stopCopyForward.equalsIgnoreCase("1"))
                                    siccuraGalleryAdapter.getmFiles().get(pos).cf_status = "1";
                                else
                                    siccuraGalleryAdapter.getmFiles().get(pos).cf_status = "0";
                            }
                            siccuraGalleryAdapter.notifyItemChanged(pos);
                            break;
                        }
                        pos++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivered on an EventBus background thread, so it must not touch views. It builds a storage
     * manager for the event's account. For each removed file shared with the user, and only when a
     * manager was found, it calls getSelfXMPPID with the email mapped from the account address.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(final RemovedFileEvent event) {
        try {
            String account_address = event.account_address;
            String account_type = event.account_type;
            FileDataStorageManager fileDataStorageManager = null;
            // Cloud-box types are looked up by name through AccountUtils, and "GDRIVE" among
            // device accounts of type "com.google". Other types leave the manager null.
            if (UtilFunctions.getInstance().isCloudBoxAccountType(account_type)) {
                fileDataStorageManager = new FileDataStorageManager(AccountUtils.getOwnCloudAccountByName(MainApp.getInstance(), event.account_address), MainApp.getInstance().getContentResolver(), account_type);
            } else if (account_type.equalsIgnoreCase("GDRIVE")) {
                AccountManager accountManager = AccountManager.get(MainApp.getInstance());
                Account[] accounts = accountManager.getAccountsByType("com.google");
                for (Account account : accounts) {
                    if (account.name.equalsIgnoreCase(account_address)) {
                        fileDataStorageManager = new FileDataStorageManager(account, MainApp.getInstance().getContentResolver(), account_type);
                        break;
                    }
                }
            }
            for (OCFile file1 : event.ocFiles) {
                if (file1.isSharedWithMe() && fileDataStorageManager != null)
                    UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(account_address));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber is registered twice, so this call must stay
        // paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the picker for 1 to 20 images in the theme colours. It starts from the
            // activity, so the result reaches the activity's onActivityResult.
            case R.id.btn_import_image:
                Intent intent = new Intent(getActivity(), PickImageActivity.class);
                intent.putExtra("KEY_LIMIT_MAX_IMAGE", 20);
                intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                intent.putExtra("KEY_THEME_COLOR_1", AppThemeConstansts.getInstance().getCOLOUR_1());
                intent.putExtra("KEY_THEME_COLOR_2", AppThemeConstansts.getInstance().getCOLOUR_2());
                getActivity().startActivityForResult(intent, 1001);
                break;
            case R.id.fab_mkdir:
                CreateFolderDialogFragment dialog =
                        CreateFolderDialogFragment.newInstance(new OCFile("/SecureGallery/"), "", "NKOZA", "Create Album", true);
                dialog.show(getActivity().getSupportFragmentManager(), DIALOG_CREATE_FOLDER);
                break;
            // The target file is created before any permission check, so a failed creation only
            // logs and nothing is launched.
            case R.id.btn_take_image:
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Log.i(TAG, "IOException");
                }
                if (photoFile != null) {
                    // The capture starts only when both CAMERA and READ_EXTERNAL_STORAGE are
                    // granted. If either is missing, checkMyCameraPermission is called.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            // Uses request code 1001, the same as image import, so the code alone
                            // does not tell the two results apart.
                            getActivity().startActivityForResult(takePictureIntent, 1001);
                        } else
                            checkMyCameraPermission();
                    } else
                        checkMyCameraPermission();
                }
                break;
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures folder. The prefix is the current time in
     * milliseconds, which always meets createTempFile's three-character minimum, and
     * createTempFile adds digits to make the name unique. It throws IOException if the folder
     * cannot be written.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "" + new Date().getTime();
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Called from the camera branch when a needed permission is not granted.
     */
    public void checkMyCameraPermission() {
    }

    /**
     * The host must implement FileFragment.ContainerActivity. That interface supplies the storage
     * manager listDirectory prefers, and a host without it fails here with a message naming the
     * interface.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log_OC.i(TAG, "onAttach");
        try {
            mContainerActivity = (FileFragment.ContainerActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + FileFragment.ContainerActivity.class.getSimpleName());
        }
    }

    /**
     * Uses the container's storage manager if there is one, otherwise one for the current ownCloud
     * account. "GDRIVE" swaps in a manager for the matching device account, and "DROPBOX" one for
     * an account built from the name. The folder is the argument, or else mFile, or else "/". If
     * the root is missing too, it returns without changes. A file is replaced by its parent folder
     * before swapDirectory runs.
     */
    public void listDirectory(OCFile directory, boolean MoveButtonsEnabled, boolean isflashbackSearchForced, String account_type, String account_name) {
        FileDataStorageManager fileDataStorageManager = null;
        if (mContainerActivity != null)
            fileDataStorageManager = mContainerActivity.getStorageManager();
        else
            fileDataStorageManager = new FileDataStorageManager(
                    AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance()),
                    MainApp.getInstance().getContentResolver());
        // If no device account matches, the earlier manager is kept.
        if (account_type.equalsIgnoreCase("GDRIVE")) {
            AccountManager accountManager = AccountManager.get(MainApp.getInstance());
            Account[] accounts = accountManager.getAccountsByType("com.google");
            for (Account account : accounts) {
                if (account.name.equalsIgnoreCase(account_name)) {
                    fileDataStorageManager = new FileDataStorageManager(account, MainApp.getInstance().getContentResolver());
                    break;
                }
            }
        } else if (account_type.equalsIgnoreCase("DROPBOX")) {
            Account account = new Account(account_name, "DROPBOX");
            fileDataStorageManager = new FileDataStorageManager(account, MainApp.getInstance().getContentResolver());
        }

        if (fileDataStorageManager != null) {
            if (directory != null)
                Log.e(TAG, directory.getFileName() + " -- " + directory.getParentId() + " -- " + directory.hashCode());
            if (directory == null) {
                directory = mFile;
                if (directory == null) {
                    directory = fileDataStorageManager.getFileByPath("/");
                    if (directory == null)
                        return; // database is somehow broken
                }
            }
            // Goes up only one level, to the file's parent id.
            if (!directory.isFolder()) {
                Log_OC.w(TAG, "You see, that is not a directory -> " + directory.toString());
                directory = fileDataStorageManager.getFileById(directory.getParentId());
            }
            swapDirectory(directory, fileDataStorageManager, isflashbackSearchForced, account_name, account_type);
            if (mFile != null)
                mFile.equals(directory);
            // Saved only after swapDirectory, so later calls with a null directory reload this
            // folder.
            mFile = directory;
        }
    }

    /**
     * Does nothing unless a FileActivity is attached. The current ownCloud account is used for
     * creator checks and downloads. The list is built in this order: folder content, folders only
     * if mJustFolders, hidden and duplicate removal unless hidden files are enabled, sortOcFolder,
     * a copy into mFilesAll, then the date sort.
     */
    public void swapDirectory(OCFile directory, FileDataStorageManager storageManager, boolean isflashbackSearchForced, String account_name, String account_type) {
        FileActivity fileActivity = (FileActivity) getActivity();
        if (fileActivity != null) {
            Account account = AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance());
            Log.e(TAG, directory.getFileId() + " == " + directory.hashCode());
            if (storageManager != null) {
                mFiles = storageManager.getFolderContent(directory, isflashbackSearchForced);
                Log.e(TAG, directory.getFileId() + " == " + directory.hashCode() + " ** " + mFiles.size());
                if (mJustFolders)
                    mFiles = getFolders(mFiles);
                if (!PreferenceManager.showHiddenFilesEnabled(MainApp.getInstance()))
                    mFiles = filterHiddenFiles(mFiles);
                mFiles = FileStorageUtils.sortOcFolder(mFiles);
                mFilesAll.clear();
                mFilesAll.addAll(mFiles);
                // mFilesAll is copied before this date sort, so it keeps the sortOcFolder order
                // while mFiles is reordered by modification date, newest first.
                FileStorageUtils.sortOcFolderDescDateModified(mFiles);
                try {
                    if (getActivity() != null) {
                        // runOnUiThread runs this at once if already on the UI thread, and later
                        // otherwise, so it may see mFiles before or after the shared filter and
                        // the extra entry below. The header shows the first item, and the subtitle
                        // counts every item as a photo with "0 Videos".
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mFiles.size() >= 1) {
                                    setActionbarImage(mFiles.get(0));
                                }
                                if (!mShowFab) {
                                    if (getActivity() instanceof SiccuraGalleryActivity) {
                                        ((SiccuraGalleryActivity) getActivity()).getSupportActionBar().setSubtitle(mFiles.size() + " Photos \u2022 " + "0 Videos");
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Walks a copy because mFiles is cleared and refilled. An item is kept only if its
                // creator differs from the user name taken from the account, and it is either a
                // folder or an image by its name with the Siccura extension stripped. Kept items
                // are marked encrypted, and mFilesAll serves as the holding list.
                if (mIsSharedFolder) {
                    mFilesAll.clear();
                    Vector<OCFile> mFilesRef = new Vector<>(mFiles);
                    for (OCFile ocFile : mFilesRef) {
                        if (!ocFile.getFile_creator().equals(StringUtils.parseName(account.name)) && (MimeTypeUtil.isImage(MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(ocFile.getFileName()))) || ocFile.isFolder())) {
                            ocFile.setEncrypted(true);
                            mFilesAll.add(ocFile);
                        }
                    }
                    mFiles.clear();
                    mFiles.addAll(mFilesAll);
                }

                // Adds a placeholder folder with id -999 and mimetype "DIR" after sorting, so at
                // the root of "/SecureGallery/" it always comes last.
                if (!mIsSharedFolder && directory.getRemotePath().equals("/SecureGallery/")) {
                    OCFile ocFile = new OCFile("/Shared With Me/");
                    ocFile.setFileId(-999L);
                    ocFile.setRemoteId("-999");
                    ocFile.setMimetype("DIR");
                    mFiles.add(ocFile);
                }

                // Walks an unchanged copy, so pos points to the same item in mFiles. Each file
                // that is not downloaded, not a folder, has a remote id and has no file at its
                // default save path starts FileDownloader and is flagged as downloading.
                int pos = 0;
                Vector<OCFile> mFilesRef = new Vector<>(mFiles);
                for (OCFile file : mFilesRef) {
                    if (!file.isDown() && !file.isFolder() && file.getRemoteId() != null) {
                        File filed = new File(FileStorageUtils.getDefaultSavePathFor(account.name, file));
                        if (!filed.exists()) {
                            Intent i = new Intent(getActivity(), FileDownloader.class);
                            i.putExtra("ACCOUNT", account);
                            i.putExtra("FILE", file);
                            i.putExtra("EXTRA_ACCOUNT_TYPE", "DEVICEGALLERY");
                            mFiles.get(pos).setDownloading(true);
                            // From API 26, a service started from the background must use
                            // startForegroundService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getActivity().startForegroundService(i);
                            } else {
                                getActivity().startService(i);
                            }
                        }
                    }
                    pos++;
                }
            } else {
                // The adapter gets this null list in the UI step below.
                mFiles = null;
                mFilesAll.clear();
            }
            try {
                if (getActivity() != null) {
                    // Uses mAdapter, so onCreateView must have run. It also stops the
                    // pull-to-refresh spinner.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setmFiles(mFiles);
                            mAdapter.notifyDataSetChanged();
                            if (swipeContainer != null)
                                swipeContainer.setRefreshing(false);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only works inside SiccuraGalleryActivity when it has a header view. The thumbnail path is
     * the account's temporary path plus "Thumb_" plus the stripped name, for example
     * "Thumb_beach.jpg". An existing thumbnail is loaded through Glide. Otherwise the file key for
     * the user's XMPP id goes to DecryptionTask along with the path and header view. With no key,
     * the default icon is shown.
     */
    private void setActionbarImage(OCFile ocFile) {
        if (getActivity() instanceof SiccuraGalleryActivity) {
            SiccuraGalleryActivity getAlbumsActivity = (SiccuraGalleryActivity) getActivity();

            if (getAlbumsActivity.headerImageView != null) {
                String new_name = ocFile.getFileName();
                new_name = CryptoHelper.stripSiccuraExtension(new_name);
                String thumbPath = FileStorageUtils.getInternalTemporalPath(getAlbumsActivity.getAccount().name) + "Thumb_" + new_name;

                if (new File(thumbPath).exists()) {
                    Glide.with(getActivity()).load(new File(thumbPath)).centerCrop().placeholder(R.drawable.piclist_icon_default).into(getAlbumsActivity.headerImageView);
                } else {
                    String key = getAlbumsActivity.getStorageManager().getFileKey(UtilFunctions.getSelfXMPPID(MainApp.getInstance()), ocFile);
                    if (key != null) {
                        DecryptionTask decryptionTask = new DecryptionTask(getActivity(), key, getAlbumsActivity.getAccount().name, ocFile, thumbPath, getAlbumsActivity.headerImageView);
                        decryptionTask.execute();
                    } else
                        Glide.with(getActivity()).load(R.drawable.piclist_icon_default).placeholder(R.drawable.piclist_icon_default).into(getAlbumsActivity.headerImageView);
                }
            }
        }
    }

    /**
     * Returns a new vector with only the folders, in their original order. Empty input gives an
     * empty result.
     */
    public Vector<OCFile> getFolders(Vector<OCFile> mFiles2) {
        Vector<OCFile> mFolders = new Vector<OCFile>();
        for (int i = 0; i < mFiles2.size(); i++) {
            OCFile file = mFiles2.get(i);
            if (file.isFolder())
                mFolders.add(file);
        }
        return mFolders;
    }

    /**
     * Drops hidden items and any item equal to one already kept, so the first of two equal entries
     * survives. Each contains call scans the output, so large folders cost quadratic time.
     */
    public Vector<OCFile> filterHiddenFiles(Vector<OCFile> tempFiles) {
        Vector<OCFile> filtered = new Vector<OCFile>();
        for (int i = 0; i < tempFiles.size(); i++) {
            OCFile file = tempFiles.get(i);
            if (!file.isHidden() && !filtered.contains(file))
                filtered.add(file);
        }
        return filtered;
    }

    /**
     * Keeps folders and items whose name, with the Siccura extension stripped, maps to an image
     * type. The result is a new vector in input order.
     */
    public Vector<OCFile> filterFolderAndMediaFiles(Vector<OCFile> tempFiles) {
        Vector<OCFile> filtered = new Vector<OCFile>();
        for (int i = 0; i < tempFiles.size(); i++) {
            OCFile file = tempFiles.get(i);
            File oCfileNew = new File(CryptoHelper.stripSiccuraExtension(file.getFileName()));
            if (MimeTypeUtil.isImage(oCfileNew) || file.isFolder())
                filtered.add(file);
        }
        return filtered;
    }


    /**
     * Hands every result to the host, which must be a SiccuraGalleryActivity or the cast throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((SiccuraGalleryActivity) getActivity()).callOnActivityResult(requestCode, resultCode, data);
    }

}
