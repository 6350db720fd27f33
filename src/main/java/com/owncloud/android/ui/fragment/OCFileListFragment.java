/*
 * Keeps the folder being listed and its filtered, sorted contents, and sends each listing as JSON
 * to a script function of an attached WebView. Its own view is a single centred TextView that
 * appears only when the list is empty. listDirectory is the central path. It picks a storage
 * manager (a given account address, or else the host activity's manager), resolves which folder to
 * list, filters and sorts the children, pushes them to the page and updates the empty message.
 * onFileClicked and onBrowseUp move through folders by calling listDirectory. The static account
 * fields are shared by every instance and decide which records the short overloads and onBrowseUp
 * read.
 */
package com.owncloud.android.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yw.wemet.ngageapp.R;

/**
 * The list of the files of one folder. The list itself is drawn by the web page the screen hands
 * in with {@link #setWebView(WebView)}: each listing is passed to the page's JavaScript function
 * {@value #JS_LIST_CALLBACK} as a JSON array of files. The fragment's own view only shows the
 * message for an empty folder.
 *
 * The hosting activity must be a {@link FileFragment.ContainerActivity}.
 */
public class OCFileListFragment extends Fragment {

    public static final String ARG_JUST_FOLDERS = OCFileListFragment.class.getName() + ".JUST_FOLDERS";
    public static final String ARG_ALLOW_CONTEXTUAL_ACTIONS = OCFileListFragment.class.getName() + ".ALLOW_CONTEXTUAL";
    public static final String ARG_HIDE_FAB = OCFileListFragment.class.getName() + ".HIDE_FAB";
    public static final String ARG_HIDE_ITEM_OPTIONS = OCFileListFragment.class.getName() + ".HIDE_ITEM_OPTIONS";

    /**
     * Package-visible name of the page function; the page must define a function with this name,
     * taking the file array and the account type.
     */
    static final String JS_LIST_CALLBACK = "fileListUpdated";

    /** The cloud account the lists are read for, when it is not the screen's own account. */
    public static String current_account_address;
    /** The type of that cloud account ("NKOZA", "BOX", "DROPBOX", ...). */
    public static String current_account_type;

    /** Path of the last photo taken from the list, or "". */
    public String mCurrentPhotoPath = "";

    /**
     * Null until the first successful listing; afterwards a null argument to listDirectory lists
     * this folder again.
     */
    private OCFile mFile = null;
    private WebView mWebView;
    private TextView mEmptyView;
    private String mEmptyMessage;
    private int mEmptyIcon;
    private boolean mTintEmptyIcon;
    /**
     * Reused across listings: it is cleared and refilled each time, and its emptiness decides
     * whether the empty message shows.
     */
    private final List<OCFile> mFiles = new ArrayList<>();

    /**
     * May be set before or after the view exists; listings made while no WebView is set are not
     * sent, and are not queued either.
     */
    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEmptyView = new TextView(inflater.getContext());
        mEmptyView.setGravity(Gravity.CENTER);
        // Applies any message set before the view existed, since the setters only store their
        // values while the view is null.
        showEmptyMessage();
        return mEmptyView;
    }

    @Override
    public void onDestroyView() {
        // Dropped so that the later setters and listings skip the view instead of touching one
        // that is no longer shown.
        mEmptyView = null;
        super.onDestroyView();
    }

    /**
     * The folder listed now.
     */
    public OCFile getCurrentFile() {
        return mFile;
    }

    /**
     * Lists the folder again.
     */
    public void listDirectory(boolean onlyOnDevice, boolean fromSearch) {
        // Passes null as the folder, so the folder listed now is listed again, using the static
        // account fields.
        listDirectory(null, onlyOnDevice, fromSearch);
    }

    public void listDirectory(OCFile directory, boolean onlyOnDevice, boolean fromSearch) {
        listDirectory(directory, onlyOnDevice, fromSearch, current_account_type, current_account_address);
    }

    /**
     * Lists a folder: the given one, or for a file its folder, or with null the folder listed now
     * (the root at first). With an account address, the folder is read from that cloud account's
     * records instead of the screen's account.
     *
     * @param onlyOnDevice only the files already downloaded
     * @param fromSearch   the listing answers a search; kept for the page, the list is the same
     */
    public void listDirectory(OCFile directory, boolean onlyOnDevice, boolean fromSearch,
                              String accountType, String accountAddress) {
        // A non-null address builds a manager for that account on every call; otherwise the host's
        // manager is used, and a host that is not a ContainerActivity ends the listing with
        // nothing changed.
        FileDataStorageManager storageManager = accountAddress != null
                ? new FileDataStorageManager(accountAddress) : getContainerStorageManager();
        if (storageManager == null) {
            return;
        }
        // On the very first listing there is no current folder, so the root path is looked up.
        if (directory == null) {
            directory = mFile != null ? mFile : storageManager.getFileByPath(OCFile.ROOT_PATH);
        }
        if (!directory.isFolder()) {
            directory = storageManager.getFileByPath(directory.getParentRemotePath());
        }
        mFile = directory;

        // With no arguments bundle, files are not filtered out.
        boolean justFolders = getArguments() != null && getArguments().getBoolean(ARG_JUST_FOLDERS, false);
        mFiles.clear();
        for (OCFile file : storageManager.getFolderContent(directory, onlyOnDevice)) {
            // Hidden entries are always skipped, and with ARG_JUST_FOLDERS set only folders
            // remain.
            if (file.isHidden() || (justFolders && !file.isFolder())) {
                continue;
            }
            mFiles.add(file);
        }
        // Sorted by OCFile's natural ordering, so the page receives the files already in order.
        Collections.sort(mFiles);
        // The list goes to the page before the empty view is updated, and both read the same
        // mFiles.
        sendListToPage(accountType);
        showEmptyMessage();
    }

    private FileDataStorageManager getContainerStorageManager() {
        return getActivity() instanceof FileFragment.ContainerActivity
                ? ((FileFragment.ContainerActivity) getActivity()).getStorageManager() : null;
    }

    private void sendListToPage(String accountType) {
        if (mWebView == null) {
            return;
        }
        // The whole file list is serialised with Gson into the call's first argument. Single
        // quotes are removed from the account type because it is placed inside a single-quoted
        // script string; a null type is passed as the literal null.
        final String script = "javascript:" + JS_LIST_CALLBACK + "("
                + new GsonBuilder().create().toJson(mFiles) + ","
                + (accountType == null ? "null" : "'" + accountType.replace("'", "") + "'") + ")";
        // Posting runs the script on the WebView's thread, which evaluateJavascript requires,
        // whatever thread listDirectory was called on.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The field is read again when the post runs, so a WebView unset in between is not
                // used.
                if (mWebView != null) {
                    mWebView.evaluateJavascript(script, null);
                }
            }
        });
    }

    /**
     * Opens a folder, or shows the details of a file, through the hosting activity.
     */
    public void onFileClicked(OCFile file) {
        if (file == null) {
            return;
        }
        // The host is optional here: without a ContainerActivity, a folder is still listed, but
        // nothing is reported and a file tap does nothing.
        FileFragment.ContainerActivity container = getActivity() instanceof FileFragment.ContainerActivity
                ? (FileFragment.ContainerActivity) getActivity() : null;
        if (file.isFolder()) {
            // The folder is listed before the host is told of the move, so getCurrentFile already
            // returns the new folder when onBrowsedDownTo runs.
            listDirectory(file, false, false);
            if (container != null) {
                container.onBrowsedDownTo(file);
            }
        } else if (container != null) {
            container.showDetails(file);
        }
    }

    /**
     * Goes to the parent of the folder listed now.
     *
     * @return how many folders up it went: 0 at the root, else 1
     */
    public int onBrowseUp() {
        // At the root, or before any listing, there is nowhere to go, and 0 tells the caller it
        // was not handled.
        if (mFile == null || OCFile.ROOT_PATH.equals(mFile.getRemotePath())) {
            return 0;
        }
        // The storage manager is chosen the same way as in listDirectory, so going up reads the
        // same account's records.
        FileDataStorageManager storageManager = current_account_address != null
                ? new FileDataStorageManager(current_account_address) : getContainerStorageManager();
        if (storageManager == null) {
            return 0;
        }
        // The parent is passed as a folder and not as null, so mFile becomes that parent;
        // onlyOnDevice and fromSearch are reset to false.
        listDirectory(storageManager.getFileByPath(mFile.getParentRemotePath()), false, false);
        return 1;
    }

    /**
     * The message shown when the folder is empty.
     *
     * @param tintIcon whether the icon takes the text colour
     */
    public void setMessageForEmptyList(int headline, int message, int icon, boolean tintIcon) {
        // Headline and message are joined into one text on two lines; getString needs the fragment
        // to be attached.
        mEmptyMessage = getString(headline) + "\n" + getString(message);
        mEmptyIcon = icon;
        mTintEmptyIcon = tintIcon;
        showEmptyMessage();
    }

    /**
     * Shows that the folder is being loaded instead of the empty message.
     */
    public void setEmptyListLoadingMessage() {
        mEmptyMessage = getString(R.string.wait_a_moment);
        // Icon id 0 means no icon; showEmptyMessage checks for exactly that value.
        mEmptyIcon = 0;
        showEmptyMessage();
    }

    private void showEmptyMessage() {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.setText(mEmptyMessage);
        Context context = mEmptyView.getContext();
        // An icon id that yields no drawable is treated the same as having no icon.
        Drawable icon = mEmptyIcon != 0 ? ContextCompat.getDrawable(context, mEmptyIcon) : null;
        if (icon != null && mTintEmptyIcon) {
            // mutate keeps the tint on this copy, so other users of the same drawable resource are
            // not tinted.
            icon = icon.mutate();
            icon.setTint(mEmptyView.getCurrentTextColor());
        }
        mEmptyView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // The text is always updated, but it is shown only while the list has no files, including
        // before the first listing.
        mEmptyView.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
