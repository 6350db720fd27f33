/*
 * Decides whether the remove action of a gallery menu is visible for the files the user chose. The
 * filter is built with the selection, the number of files in the list, the account and the
 * component getter. filterGalleryMenu then hides removal when the selection is empty or too large,
 * holds a file shared with the user, or has a file that its own flag or a bound downloader or
 * uploader reports as being transferred.
 */
package com.owncloud.android.files;

import android.accounts.Account;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.FileDownloader;
import com.owncloud.android.files.services.FileUploader;

import java.util.Collection;

import yw.nkoza.ui.activity.ComponentsGetter;
import yw.wemet.ngageapp.R;

/**
 * Decides which file actions a menu offers for the chosen files: an action a file does not allow,
 * or that would clash with a running transfer, is hidden.
 */
public class FileMenuFilter {

    /**
     * Used only to bound the size of a selection made in a list.
     */
    private final int mNumberOfAllFiles;
    private final Collection<OCFile> mFiles;
    private final Account mAccount;
    private final ComponentsGetter mComponentsGetter;

    /**
     * @param numberOfAllFiles how many files the list shows
     * @param files            the chosen files
     * @param context          the screen of the menu (the actions need no more of it)
     * @param overflowMenu     the actions are shown in an overflow menu of one item; all
     *                         actions are filtered the same way
     */
    public FileMenuFilter(int numberOfAllFiles, Collection<OCFile> files, Account account,
                          ComponentsGetter cg, Context context, boolean overflowMenu) {
        mNumberOfAllFiles = numberOfAllFiles;
        mFiles = files;
        mAccount = account;
        mComponentsGetter = cg;
    }

    /**
     * Shows or hides the actions of a gallery item's menu.
     *
     * @param inSingleFileFragment the menu belongs to one item rather than to a selection
     */
    public void filterGalleryMenu(Menu menu, boolean inSingleFileFragment) {
        // Menus without a remove item are left untouched.
        MenuItem remove = menu.findItem(R.id.action_remove_file);
        if (remove != null) {
            // Example: with 3 files chosen in a list of 2 and not in a single-item screen, 3 <= 2
            // fails and removal is hidden; in a single-item screen the size test is skipped.
            boolean allowed = !mFiles.isEmpty() && (inSingleFileFragment || mFiles.size() <= mNumberOfAllFiles)
                    && !anyTransferring();
            // One file shared with the user is enough to hide removal for the whole selection.
            for (OCFile file : mFiles) {
                allowed &= !file.isSharedWithMe();
            }
            remove.setVisible(allowed);
        }
    }

    /**
     * True when a chosen file is being downloaded or uploaded now.
     */
    private boolean anyTransferring() {
        // Without a component getter or account no transfer can be looked up, so nothing counts as
        // transferring.
        if (mComponentsGetter == null || mAccount == null) {
            return false;
        }
        FileDownloader.FileDownloaderBinder downloader = mComponentsGetter.getFileDownloaderBinder();
        FileUploader.FileUploaderBinder uploader = mComponentsGetter.getFileUploaderBinder();
        for (OCFile file : mFiles) {
            if (file.isDownloading()
                    || (downloader != null && downloader.isDownloading(mAccount, file))
                    || (uploader != null && uploader.isUploading(mAccount, file))) {
                return true;
            }
        }
        return false;
    }
}
