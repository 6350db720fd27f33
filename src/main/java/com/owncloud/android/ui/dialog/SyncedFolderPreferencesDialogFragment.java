package com.owncloud.android.ui.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog for the upload settings of a synced folder; the gallery screen keeps a reference to
 * it but does not offer these settings.
 */
public class SyncedFolderPreferencesDialogFragment extends DialogFragment {
}
