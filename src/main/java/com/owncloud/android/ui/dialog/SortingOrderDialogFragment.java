package com.owncloud.android.ui.dialog;

/**
 * Namespace of the listener that hears the sort order the user chose for a file list.
 */
public class SortingOrderDialogFragment {

    private SortingOrderDialogFragment() {
    }

    public interface OnSortingOrderListener {
        /**
         * @param selection one of the sort orders of {@link com.owncloud.android.utils.FileStorageUtils}
         */
        void onSortingOrderChosen(int selection);
    }
}
