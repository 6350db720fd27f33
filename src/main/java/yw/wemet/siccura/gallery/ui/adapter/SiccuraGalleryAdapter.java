/*
 * Shows a vector of OCFile entries as a RecyclerView grid of encrypted gallery items, with album
 * tiles when isRoot is true and image tiles otherwise. For each position, onBindViewHolder picks a
 * representative file (for a folder, its most recently modified child), finds its decryption key,
 * and loads a thumbnail in one of four ways: a decrypted file already in the temporary folder,
 * stored thumbnail bytes, a DecryptionTask, or a default drawable. MainViewHolder turns taps into
 * navigation: it opens a folder in a new gallery activity, previews an image (decrypting it on
 * demand or requesting its key), or opens the popup activity. The adapter keeps the caller's
 * vector itself, and every constructor overwrites the static sort settings in FileStorageUtils.
 */
package yw.wemet.siccura.gallery.ui.adapter;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.datamodel.ThumbnailsCacheManager;
import com.owncloud.android.db.PreferenceManager;
import com.owncloud.android.files.FileMenuFilter;
import yw.nkoza.ui.activity.ComponentsGetter;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.dialog.RemoveFilesDialogFragment;
import com.owncloud.android.ui.interfaces.OCFileListFragmentInterface;
import com.owncloud.android.ui.preview.PreviewImageActivity;
import com.owncloud.android.utils.DisplayUtils;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.view.CustomPDFView;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.siccura.gallery.ui.activity.SiccuraGalleryActivity;
import yw.wemet.siccura.gallery.ui.activity.SiccuraGalleryPopupActivity;
import yw.wemet.siccura.gallery.ui.tasks.DecryptionTask;

public class SiccuraGalleryAdapter extends RecyclerView.Adapter<SiccuraGalleryAdapter.MainViewHolder> {
    private static final String TAG = SiccuraGalleryAdapter.class.getSimpleName();
    public static final int showFilenameColumnThreshold = 4;
    public Context mContext;
    private boolean mHideItemOptions;
    private FileDataStorageManager mStorageManager;
    /**
     * Items being displayed, kept as the caller's own vector reference; getItemCount treats null
     * as an empty list, but the bind and click code index it directly.
     */
    private Vector<OCFile> mFiles = null;
    /**
     * Starts as an empty vector and is only read through getmFilesAll.
     */
    private Vector<OCFile> mFilesAll = new Vector<OCFile>();
    private ArrayList<ThumbnailsCacheManager.ThumbnailGenerationTask> asyncTasks = new ArrayList<>();
    private Account mAccount;
    private OCFileListFragmentInterface OCFileListFragmentInterface;
    private boolean mJustFolders;
    private ComponentsGetter mTransferServiceGetter;
    private OCFile currentDirectory;
    FileDataStorageManager fileDataStorageManager;
    /**
     * The user's own XMPP id, passed to the storage manager to look up the per-user key of a file.
     */
    String xmppId;
    /**
     * Theme colour 6. The three constructors that take an account or an isRoot flag set it; the
     * first constructor leaves it null.
     */
    String textColor;
    private WebView webView;
    /**
     * Defaults to true, so the constructors without an isRoot argument produce album tiles in
     * onCreateViewHolder.
     */
    boolean isRoot = true;

    /**
     * Uses the account currently selected in the app. It copies the saved sort order and direction
     * into static FileStorageUtils fields, so building any adapter changes sorting for every other
     * user of those fields. It then starts the thumbnail disk cache initialisation, creates a
     * storage manager bound to that account, and reads the own XMPP id.
     */
    public SiccuraGalleryAdapter(boolean justFolders, Context context,
                                 ComponentsGetter transferServiceGetter,
                                 OCFileListFragmentInterface ocFileListFragmentInterface,
                                 boolean hideItemOptions, Vector<OCFile> listFiles) {
        OCFileListFragmentInterface = ocFileListFragmentInterface;
        mJustFolders = justFolders;
        mContext = context;
        mAccount = AccountUtils.getCurrentOwnCloudAccount(mContext);
        mHideItemOptions = hideItemOptions;
        mTransferServiceGetter = transferServiceGetter;
        FileStorageUtils.mSortOrder = PreferenceManager.getSortOrder(mContext);
        FileStorageUtils.mSortAscending = PreferenceManager.getSortAscending(mContext);
        // execute runs the cache setup as an AsyncTask, so the cache may still be opening while
        // the first rows bind.
        new ThumbnailsCacheManager.InitDiskCacheTask().execute(new File[0]);
        mFiles = listFiles;
        mStorageManager = new FileDataStorageManager(mAccount, mContext.getContentResolver());
        xmppId = UtilFunctions.getSelfXMPPID(mContext);
        Log.e(TAG, xmppId);
    }

    /**
     * Same steps as the first constructor, but it uses the given account instead of the current
     * one and also sets textColor.
     */
    public SiccuraGalleryAdapter(boolean justFolders, Context context,
                                 ComponentsGetter transferServiceGetter,
                                 OCFileListFragmentInterface ocFileListFragmentInterface,
                                 boolean hideItemOptions, Vector<OCFile> listFiles, Account account) {
        OCFileListFragmentInterface = ocFileListFragmentInterface;
        mJustFolders = justFolders;
        mContext = context;
        mAccount = account;
        mHideItemOptions = hideItemOptions;
        mTransferServiceGetter = transferServiceGetter;
        FileStorageUtils.mSortOrder = PreferenceManager.getSortOrder(mContext);
        FileStorageUtils.mSortAscending = PreferenceManager.getSortAscending(mContext);
        new ThumbnailsCacheManager.InitDiskCacheTask().execute(new File[0]);
        mFiles = listFiles;
        mStorageManager = new FileDataStorageManager(mAccount, mContext.getContentResolver());
        xmppId = UtilFunctions.getSelfXMPPID(mContext);
        textColor = AppThemeConstansts.getInstance().getCOLOUR_6();
        Log.e(TAG, xmppId);
    }

    /**
     * Uses the current account like the first constructor, but takes isRoot explicitly so an
     * adapter for a folder's contents can use the image tile layout.
     */
    public SiccuraGalleryAdapter(boolean justFolders, Context context,
                                 ComponentsGetter transferServiceGetter,
                                 OCFileListFragmentInterface ocFileListFragmentInterface,
                                 boolean hideItemOptions, Vector<OCFile> listFiles, boolean isRoot) {
        OCFileListFragmentInterface = ocFileListFragmentInterface;
        mJustFolders = justFolders;
        mContext = context;
        mAccount = AccountUtils.getCurrentOwnCloudAccount(mContext);
        mHideItemOptions = hideItemOptions;
        mTransferServiceGetter = transferServiceGetter;
        FileStorageUtils.mSortOrder = PreferenceManager.getSortOrder(mContext);
        FileStorageUtils.mSortAscending = PreferenceManager.getSortAscending(mContext);
        new ThumbnailsCacheManager.InitDiskCacheTask().execute(new File[0]);
        mFiles = listFiles;
        mStorageManager = new FileDataStorageManager(mAccount, mContext.getContentResolver());
        xmppId = UtilFunctions.getSelfXMPPID(mContext);
        this.isRoot = isRoot;
        textColor = AppThemeConstansts.getInstance().getCOLOUR_6();
        Log.e(TAG, xmppId);
    }

    /**
     * Full form that takes both the account and isRoot; the shorter constructors repeat these same
     * steps with defaults.
     */
    public SiccuraGalleryAdapter(boolean justFolders, Context context,
                                 ComponentsGetter transferServiceGetter,
                                 OCFileListFragmentInterface ocFileListFragmentInterface,
                                 boolean hideItemOptions, Vector<OCFile> listFiles, boolean isRoot, Account account) {
        OCFileListFragmentInterface = ocFileListFragmentInterface;
        mJustFolders = justFolders;
        mContext = context;
        mAccount = account;
        mHideItemOptions = hideItemOptions;
        mTransferServiceGetter = transferServiceGetter;
        FileStorageUtils.mSortOrder = PreferenceManager.getSortOrder(mContext);
        FileStorageUtils.mSortAscending = PreferenceManager.getSortAscending(mContext);
        new ThumbnailsCacheManager.InitDiskCacheTask().execute(new File[0]);
        mFiles = listFiles;
        mStorageManager = new FileDataStorageManager(mAccount, mContext.getContentResolver());
        xmppId = UtilFunctions.getSelfXMPPID(mContext);
        this.isRoot = isRoot;
        textColor = AppThemeConstansts.getInstance().getCOLOUR_6();
        Log.e(TAG, xmppId);
    }

    /**
     * Returns the largest power of two that keeps half of each dimension, divided by that power,
     * at or above the requested size. Example: outWidth 1600, outHeight 1200, request 200x200
     * gives halves 800 and 600. The loop passes at 1 and 2, and at 4 the height gives 150, which
     * is below 200, so it returns 4 and decodes to 400x300. An image already within the request,
     * or with zero dimensions, gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Both halves must stay at or above the request, so the smaller side sets the limit
            // and the decoded image never falls below reqWidth x reqHeight.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * The viewType argument is ignored, so every row in one adapter uses the same layout: the
     * album tile when isRoot is true, otherwise the image tile.
     */
    @Override
    public SiccuraGalleryAdapter.MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.siccura_gallery_grid_item, null);
        if (isRoot) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.siccura_gallery_album_grid_item, null);
        }
        PrintUtil.logError(TAG, isRoot ? "siccura_gallery_album_grid_item" : "siccura_gallery_grid_item");
        // Create a new view holder
        return new SiccuraGalleryAdapter.MainViewHolder(v);
    }

    /**
     * Looks up each child view once and sends clicks on the card, the settings button and the
     * share button to onClick. Both layouts must contain cardView, settingsButton and share_btn,
     * because the constructor calls setOnClickListener on them directly.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView image;
        private final TextView title;
        private final ImageView type;
        private final ImageButton menuButton;
        private final ImageButton syncStatusButton;
        private final LinearLayout counterBar;
        private final TextView counterValue;
        private final ImageView thumbnailDarkener;
        private final RelativeLayout mainHeaderContainer;
        private final View cardView;
        private final ImageView share_btn;
        private final View bar;
        ProgressBar progress;

        /**
         * Set to the bound position in onBindViewHolder; onClick reads getAdapterPosition instead.
         */
        public int tmpposition = 0;

        private MainViewHolder(View view) {
            super(view);
            mainHeaderContainer = view.findViewById(R.id.header_container);
            image = view.findViewById(R.id.file_image);
            title = view.findViewById(R.id.title);
            type = view.findViewById(R.id.type);
            menuButton = (ImageButton) view.findViewById(R.id.settingsButton);
            syncStatusButton = view.findViewById(R.id.syncStatusButton);
            counterBar = view.findViewById(R.id.counterLayout);
            counterValue = view.findViewById(R.id.counter);
            thumbnailDarkener = view.findViewById(R.id.thumbnailDarkener);
            cardView = view.findViewById(R.id.cardView);
            progress = view.findViewById(R.id.progress);
            share_btn = view.findViewById(R.id.share_btn);
            bar = view.findViewById(R.id.bar);
            cardView.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            share_btn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Chooses the action from the id of the clicked view. The card and settings cases wrap
            // their work in try/catch, so a failed lookup or cast only prints a stack trace.
            switch (v.getId()) {
                case R.id.cardView:
                    try {
                        // Leaves early when the adapter position is past the list size; any
                        // exception from the lookups below is caught and printed at the end of
                        // this case.
                        if (mFiles.size() < getAdapterPosition()) return;
                        // A folder opens in a new gallery activity. ACTIVITY_TYPE is true and
                        // IS_SHARED_WITH_ME is false for every file id except -999, which gets the
                        // opposite values.
                        if (mFiles.get(getAdapterPosition()).isFolder()) {
                            Intent intent = new Intent(mContext, SiccuraGalleryActivity.class);
                            intent.putExtra("FILE", mFiles.get(getAdapterPosition()));
                            intent.putExtra("ACTIVITY_TYPE", (mFiles.get(getAdapterPosition()).getFileId() != -999 ? true : false));
                            intent.putExtra("IS_SHARED_WITH_ME", mFiles.get(getAdapterPosition()).getFileId() == -999 ? true : false);
                            mContext.startActivity(intent);
                            return;
                        }
                        // For a file, the steps are tried in order: show an already decrypted
                        // copy, decrypt now if a key is stored, or else ask for the key.
                        OCFile ocFile = mFiles.get(getAdapterPosition());
                        String key = mStorageManager.getFileKey(xmppId, ocFile);
                        String fileName = CryptoHelper.stripSiccuraExtension(ocFile.getFileName());
                        // Builds the same temporary name as onBindViewHolder, "Thumb_" plus the
                        // file name with its extension stripped, so a thumbnail decrypted during
                        // binding is reused here without decrypting again.
                        String tmpOutpath = FileStorageUtils.getInternalTemporalPath(mAccount.name) + "Thumb_" + fileName;
                        File filePath = new File(tmpOutpath);

                        if (filePath.exists()) {
                            Intent activity = new Intent(mContext, CustomPDFView.class);
                            activity.putExtra("mediaPath", tmpOutpath);
                            activity.putExtra("mimeType", "IMG");
                            // The storage path is pointed at the decrypted temporary copy before
                            // the file is put into the intent, so the preview activity reads the
                            // plain image and not the encrypted download.
                            ocFile.setStoragePath(tmpOutpath);
                            Intent showDetailsIntent = new Intent(mContext, PreviewImageActivity.class);
                            showDetailsIntent.putExtra("com.owncloud.android.ui.activity.FILE", ocFile);
                            showDetailsIntent.putExtra("com.owncloud.android.ui.activity.ACCOUNT", mAccount);
                            showDetailsIntent.putExtra("IS_AVAILABLE", filePath.exists());
                            showDetailsIntent.putExtra("SHOW_DRAWER", false);
                            // The preview is opened with the drawer hidden and with copy and
                            // forward turned off.
                            showDetailsIntent.putExtra("ALLOW_COPY_FORWARD", false);
                            mContext.startActivity(showDetailsIntent);
                        } else if (null != key) {
                            try {
                                String iinpath = FileStorageUtils.getSavePath(mAccount.name) + ocFile.getRemotePath();
                                String outFilePath = CryptoHelper.decryptMyFile(iinpath, key, tmpOutpath);

                                if (outFilePath != null) {
                                    Intent intentAttach = new Intent(mContext, CustomPDFView.class);
                                    intentAttach.putExtra("mediaPath", tmpOutpath);
                                    intentAttach.putExtra("mimeType", "IMG");
                                    mContext.startActivity(intentAttach);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A snackbar needs an Activity, so with any other context the tap does
                            // nothing. A blink_email file with is_deleted equal to 1 only shows a
                            // message; any other file shows a wait message and sends a key request
                            // tagged DEVICEGALLERY.
                            if (mContext instanceof Activity) {
                                if(ocFile.chat_subject.equals("blink_email") && ocFile.getIs_Deleted() == 1){
                                    DisplayUtils.showSnackMessage((Activity) mContext, "You Viewed a Blink Image !!!");
                                }else {
                                    DisplayUtils.showSnackMessage((Activity) mContext, "Please Wait Fetching Key !!!");
                                    UtilFunctions.getInstance().requestKeys(ocFile, mAccount, mContext, "DEVICEGALLERY", UtilFunctions.getSelfXMPPID());
                                }
                            }

                        }

                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }



                    break;
                // Builds the file actions menu for the tapped file and, unless its id is -999,
                // also starts the popup activity with ARG_IS_DIRECT_SHARE set to 0.
                case R.id.settingsButton:
                    try {
                        PopupMenu popup = new PopupMenu(mContext, menuButton);
                        popup.inflate(R.menu.file_actions_menuv2);
                        // The casts require mContext to be a FileActivity. A ClassCastException
                        // here, or from the SiccuraGalleryActivity cast below, is caught and
                        // printed.
                        FileMenuFilter mf = new FileMenuFilter(mFiles.size(), Collections.singleton(mFiles.get(getAdapterPosition())),
                                ((FileActivity) mContext).getAccount(), (FileActivity) mContext, mContext,
                                true);
                        mf.filterGalleryMenu(popup.getMenu(), true);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                int itemId = item.getItemId();
                                // Only the remove action is handled, by showing a confirmation
                                // dialog for the file. The listener returns true for every item,
                                // so no item falls through to other handlers.
                                if (itemId == R.id.action_remove_file) {
                                    try {
                                        RemoveFilesDialogFragment  newFragment = RemoveFilesDialogFragment.newInstance(mFiles.get(getAdapterPosition()));
                                        newFragment.show(((SiccuraGalleryActivity) mContext).getSupportFragmentManager(), "CONFIRMATION_FRAGMENT");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                return true;
                            }
                        });

                        if (mFiles.get(getAdapterPosition()).getFileId() != -999) {
                            Intent showDetailsIntent = new Intent(mContext, SiccuraGalleryPopupActivity.class);
                            showDetailsIntent.putExtra("com.owncloud.android.ui.activity.FILE", mFiles.get(getAdapterPosition()));
                            showDetailsIntent.putExtra("com.owncloud.android.ui.activity.ACCOUNT", mAccount);
                            showDetailsIntent.putExtra("ARG_IS_DIRECT_SHARE", 0);
                            mContext.startActivity(showDetailsIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Opens the same popup activity as the settings button, but with
                // ARG_IS_DIRECT_SHARE set to 1. This case has no try/catch, so a failing lookup
                // here is not caught.
                case R.id.share_btn:

                    if (mFiles.get(getAdapterPosition()).getFileId() != -999) {
                        Intent showDetailsIntent = new Intent(mContext, SiccuraGalleryPopupActivity.class);
                        showDetailsIntent.putExtra("com.owncloud.android.ui.activity.FILE", mFiles.get(getAdapterPosition()));
                        showDetailsIntent.putExtra("com.owncloud.android.ui.activity.ACCOUNT", mAccount);
                        showDetailsIntent.putExtra("ARG_IS_DIRECT_SHARE", 1);
                        mContext.startActivity(showDetailsIntent);
                    }

                    break;

            }
        }
    }

    /**
     * The title always comes from the listed entry, while the thumbnail, the button visibility and
     * the progress bar come from the representative file chosen below. As a result, an album tile
     * shows its newest child.
     */
    @Override
    public void onBindViewHolder(SiccuraGalleryAdapter.MainViewHolder mainViewHolder, int position) {
        mainViewHolder.tmpposition = position;
        mainViewHolder.title.setText(mFiles.get(position).getFileName());
        OCFile ocFile = mFiles.get(position);
        int type = R.drawable.piclist_icon_default;

        if (mStorageManager != null) {
            // For a folder whose id is not -999, its children are sorted newest first by
            // modification date and the first one stands in for the folder. An empty folder keeps
            // the folder itself.
            if (mFiles.get(position).isFolder() && !(mFiles.get(position).getFileId() == -999)) {
                Vector<OCFile> listFiles = mStorageManager.getFolderContent(mFiles.get(position), false);
                FileStorageUtils.sortOcFolderDescDateModified(listFiles);
                if(listFiles.size()>=1)
                ocFile = listFiles.get(0);
            }
            // A key stored on the file takes priority; otherwise the key is looked up by the own
            // XMPP id. A null value means the file has no key yet.
            String key = ocFile.getEncryptFileKey();
            String value = null;
            if (key != null) {
                value = key;
            } else value = mStorageManager.getFileKey(xmppId, ocFile);
            String fileName = CryptoHelper.stripSiccuraExtension(ocFile.getFileName());
            String tmpOutpathThumb = FileStorageUtils.getInternalTemporalPath(mAccount.name) + "Thumb_" + fileName;
            // Checks the encrypted download at the default save path, separate from the decrypted
            // thumbnail in the temporary folder.
            boolean isFileDownloaded = new File(FileStorageUtils.getDefaultSavePathFor(mAccount.name, ocFile)).exists();

            // A cf_status of "0" hides sharing but keeps the menu. A file with a creator shows the
            // share button: green when shared with a sharee, grey otherwise, if cf_status is "1"
            // or the creator matches parseName of the account name, and hidden in other cases.
            // With no creator and a cf_status other than "0", visibilities are left as they were,
            // so a recycled holder keeps the previous item's state.
            if (ocFile.cf_status != null && ocFile.cf_status.equalsIgnoreCase("0")) {
                mainViewHolder.share_btn.setVisibility(View.GONE);
                mainViewHolder.menuButton.setVisibility(View.VISIBLE);
                mainViewHolder.bar.setVisibility(View.VISIBLE);
            } else if (null != ocFile.getFile_creator()) {
                mainViewHolder.share_btn.setVisibility(View.VISIBLE);
                mainViewHolder.menuButton.setVisibility(View.VISIBLE);
                mainViewHolder.bar.setVisibility(View.VISIBLE);


                if (ocFile.cf_status != null && ocFile.cf_status.equalsIgnoreCase("0")) {
                    mainViewHolder.share_btn.setVisibility(View.GONE);
                    mainViewHolder.menuButton.setVisibility(View.VISIBLE);
                    mainViewHolder.bar.setVisibility(View.VISIBLE);
                } else if ((ocFile.cf_status != null && ocFile.cf_status.equalsIgnoreCase("1")) || ocFile.getFile_creator().equalsIgnoreCase(StringUtils.parseName(mAccount.name))) {

                    if (ocFile.isSharedWithSharee()) {
                        mainViewHolder.share_btn.setImageResource(R.drawable.share_green);
                    } else {
                        mainViewHolder.share_btn.setImageResource(R.drawable.share_grey);
                    }

                } else {
                    mainViewHolder.share_btn.setVisibility(View.GONE);
                    mainViewHolder.menuButton.setVisibility(View.VISIBLE);
                    mainViewHolder.bar.setVisibility(View.VISIBLE);
                }
            }

            // Requests the key only for files that have a chat subject, are not blink_email, have
            // is_deleted not equal to 1, and have no key yet. Every bind of such a file sends
            // another request until a key is stored.
            if (ocFile.chat_subject != null && !ocFile.chat_subject.equals("blink_email") && (ocFile.getIs_Deleted() != 1) && !(null != value)) {
                UtilFunctions.getInstance()
                        .requestKeys(ocFile, mAccount, mContext, "DEVICEGALLERY", UtilFunctions.getSelfXMPPID());

            }
            // Stored thumbnail bytes are used when there is neither a key nor a decrypted
            // thumbnail, or when the file is not downloaded but has a remote id. If the bytes are
            // null, the default drawable is loaded instead.
            if ((null == value && !new File(tmpOutpathThumb).exists())||(!ocFile.isDown() && !isFileDownloaded && ocFile.getRemoteId()!=null)) {

                byte[] bytes=UtilFunctions.getInstance().getThumbBytes(FileDataStorageManager.getEmailDb(mAccount.name),ocFile);
                if(bytes!=null)
                Glide.with(mContext)
                        .load(bytes)
                        .placeholder(R.drawable.piclist_icon_default)
                        .into(mainViewHolder.image);
                else
                Glide.with(mContext)
                        .load(type)
                        .placeholder(R.drawable.piclist_icon_default)
                        .into(mainViewHolder.image);
            } else {
                // A decrypted thumbnail that already exists is loaded straight from disk.
                // Otherwise DecryptionTask gets the key, the account name, the file, the target
                // path and the ImageView, so the task can write the thumbnail and fill that view.
                if(new File(tmpOutpathThumb).exists()){
                    PrintUtil.logError(TAG,"File Exists ...."+position);
                    Glide.with(mContext)
                            .load(new File(tmpOutpathThumb))
                            .placeholder(R.drawable.piclist_icon_default)
                            .into(mainViewHolder.image);
                }else {

                    PrintUtil.logError(TAG,"Decryption Task ...."+position);
                    new DecryptionTask(mContext, value, mAccount.name, ocFile, tmpOutpathThumb, mainViewHolder.image).execute();
                }
                // Points the file's storage path at the thumbnail path, matching what the click
                // handler does before a preview; any exception here loads the default drawable.
                try {
                    String iinpath = FileStorageUtils.getSavePath(mAccount.name) + ocFile.getRemotePath();
                    // Picture storage path
                    ocFile.setStoragePath(tmpOutpathThumb);
                    // Sample size for a 200x200 thumbnail
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = calculateInSampleSize(options, 200, 200);
                    options.inJustDecodeBounds = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Glide.with(mContext)
                            .load(type)
                            .placeholder(R.drawable.piclist_icon_default)
                            .into(mainViewHolder.image);
                }



            }
        } else {
            // Without a storage manager no key or thumbnail can be looked up, so only the default
            // drawable is shown.
            Glide.with(mContext)
                    .load(type)
                    .placeholder(R.drawable.piclist_icon_default)
                    .into(mainViewHolder.image);

        }
        // Reflects the download state of the representative file, which for an album is its newest
        // child, not the folder.
        if (ocFile.isDownloading()) {
            mainViewHolder.progress.setVisibility(View.VISIBLE);
        } else {
            mainViewHolder.progress.setVisibility(View.GONE);
        }
    }


/**
 * A null list counts as zero items, so the grid stays empty until a vector is supplied.
 */
@Override
public int getItemCount() {
        return (mFiles != null) ? mFiles.size() : 0;
        }

public Vector<OCFile> getmFilesAll() {
        return mFilesAll;
        }

public Vector<OCFile> getmFiles() {
        return mFiles;
        }

/**
 * Replaces the reference only; the owner must call a RecyclerView notify method afterwards for the
 * grid to show the new items.
 */
public void setmFiles(Vector<OCFile> mFiles) {
        this.mFiles = mFiles;
        }

public FileDataStorageManager getmStorageManager() {
        return mStorageManager;
        }

public Account getmAccount() {
        return mAccount;
        }

public OCFileListFragmentInterface getOCFileListFragmentInterface() {
        return OCFileListFragmentInterface;
        }

public OCFile getCurrentDirectory() {
        return currentDirectory;
        }

public FileDataStorageManager getFileDataStorageManager() {
        return fileDataStorageManager;
        }

public String getXmppId() {
        return xmppId;
        }

public boolean isRoot() {
        return isRoot;
        }

/**
 * Uses the file id as the item id; RecyclerView relies on it only when stable ids are turned on.
 */
@Override
public long getItemId(int position) {
        return mFiles.get(position).getFileId();
        }

/**
 * Changes the given file's storage path to the decrypted path, then builds a preview intent with
 * the drawer hidden. IS_AVAILABLE reflects whether the encrypted file exists, and
 * ALLOW_COPY_FORWARD is true only when canForward is "0". A null canForward throws a
 * NullPointerException.
 */
public Intent buildImageIntent(OCFile file, String decryptedImagePath, File encryFile, String canForward) {
        file.setStoragePath(decryptedImagePath);
        Intent showDetailsIntent = new Intent(mContext, PreviewImageActivity.class);
        showDetailsIntent.putExtra("com.owncloud.android.ui.activity.FILE", file);
        showDetailsIntent.putExtra("com.owncloud.android.ui.activity.ACCOUNT", mAccount);
        showDetailsIntent.putExtra("IS_AVAILABLE", encryFile.exists());
        showDetailsIntent.putExtra("SHOW_DRAWER", false);
        showDetailsIntent.putExtra("ALLOW_COPY_FORWARD", canForward.equals("0") ? true : false);
        return showDetailsIntent;

    }
}
