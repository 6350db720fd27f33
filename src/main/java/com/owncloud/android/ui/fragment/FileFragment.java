/*
 * Declares only the ContainerActivity contract, which file fragments use to reach their host
 * activity. Fragments test getActivity() against it before calling back. Through it they get the
 * account's components, open details and report folder moves and transfers.
 */
package com.owncloud.android.ui.fragment;

import com.owncloud.android.datamodel.OCFile;

import yw.nkoza.ui.activity.ComponentsGetter;

/**
 * Namespace of what a screen showing file fragments must offer them.
 */
public class FileFragment {

    private FileFragment() {
    }

    /**
     * The activity hosting file fragments: gives them the account's components and hears of the
     * user's moves through the files.
     */
    public interface ContainerActivity extends ComponentsGetter {

        /**
         * Shows the details of a file.
         */
        void showDetails(OCFile file);

        /**
         * The user opened a folder of the list.
         */
        void onBrowsedDownTo(OCFile folder);

        /**
         * A transfer of the file started or ended.
         */
        void onTransferStateChanged(OCFile file, boolean downloading, boolean uploading);
    }
}
