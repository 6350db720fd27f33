/*
 * Asks the user to confirm removing one or more files or folders, then hands the chosen files to
 * the host activity's file-operations helper, or deletes a local file directly, depending on the
 * account type. The static factories choose a singular or plural, file or folder message and store
 * it, the button labels, the files and the optional account strings in the fragment arguments.
 * onCreateDialog reads those arguments back into fields, registers this fragment as its own
 * confirmation listener and recolours the buttons when the dialog is shown. onConfirmation and
 * onCancel then branch on the account type and finish the gallery popup host afterwards.
 */
package com.owncloud.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.owncloud.android.datamodel.OCFile;
import yw.nkoza.ui.activity.ComponentsGetter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.siccura.gallery.ui.activity.SiccuraGalleryPopupActivity;

/**
 * Dialog requesting confirmation before removing a file or folder.
 */

public class RemoveFilesDialogFragment extends ConfirmationDialogFragment implements
        ConfirmationDialogFragment.ConfirmationDialogFragmentListener {

    /**
     * Argument keys for the file list and the two account strings; they are written by the
     * factories and read back in onCreateDialog.
     */
    private static final String ARG_TARGET_FILES = "TARGET_FILES";
    private static final String ARG_TARGET_ACCOUNT = "TARGET_ACCOUNT";
    private static final String ARG_ACCOUNT_TYPE = "TARGET_ACCOUNT_TYPE";
    /**
     * These fields stay null until onCreateDialog runs, so the confirmation callbacks depend on it
     * having run first.
     */
    private Collection<OCFile> mTargetFiles;
    private ArrayList<OCFile> mTargetFileList;
    private String account_address, account_type;

    /**
     * Picks the message from the count and kinds of the files. For example, one folder gives the
     * single-folder alert, while three plain files give the plural files alert. An empty list
     * takes the plural branch with hasFolder false and so gets the files alert.
     */
    public static RemoveFilesDialogFragment newInstance(ArrayList<OCFile> files) {
        RemoveFilesDialogFragment frag = new RemoveFilesDialogFragment();
        Bundle args = new Bundle();

        boolean hasFolder = false;

        boolean hasDown = false;
        boolean hasAvailableOffline = false;
        for (OCFile file : files) {
            hasFolder |= file.isFolder();

            hasDown |= file.isDown();
            hasAvailableOffline |= file.isAvailableOffline();
        }

        int messageStringId = R.string.confirmation_remove_files_alert; // default text

        if (files.size() == 1) {
            // for single file
            if (files.get(0).isFolder()) {
                messageStringId = R.string.confirmation_remove_folder_alert;
            } else {
                messageStringId = R.string.confirmation_remove_file_alert;
            }
        } else {
            // for multiple files
            if (hasFolder) {
                messageStringId = R.string.confirmation_remove_folders_alert;
            } else {
                messageStringId = R.string.confirmation_remove_files_alert;
            }
        }

        args.putInt("resource_id", messageStringId);

        // Only a single selection passes its file name with the message; multiple selections pass
        // no names.
        if (files.size() == 1) {
            args.putStringArray("string_array", new String[]{files.get(0).getFileName()});
        }

        args.putInt("positive_btn_res", R.string.common_yes);
        args.putInt("neutral_btn_res", R.string.common_no);
        args.putInt("negative_btn_res", -1);
        args.putParcelableArrayList(ARG_TARGET_FILES, files);

        frag.setArguments(args);
        return frag;
    }

    /**
     * Builds the same arguments as the list-only factory and adds the account address and type,
     * which decide the removal branch later.
     */
    public static RemoveFilesDialogFragment newInstance(ArrayList<OCFile> files, String account_address,
                                                        String account_type) {
        RemoveFilesDialogFragment frag = new RemoveFilesDialogFragment();
        Bundle args = new Bundle();

        boolean hasFolder = false;

        boolean hasDown = false;
        boolean hasAvailableOffline = false;
        for (OCFile file : files) {
            hasFolder |= file.isFolder();

            hasDown |= file.isDown();
            hasAvailableOffline |= file.isAvailableOffline();
        }

        int messageStringId = R.string.confirmation_remove_files_alert; // default text

        if (files.size() == 1) {
            // for single file
            if (files.get(0).isFolder()) {
                messageStringId = R.string.confirmation_remove_folder_alert;
            } else {
                messageStringId = R.string.confirmation_remove_file_alert;
            }
        } else {
            // for multiple files
            if (hasFolder) {
                messageStringId = R.string.confirmation_remove_folders_alert;
            } else {
                messageStringId = R.string.confirmation_remove_files_alert;
            }
        }

        args.putInt("resource_id", messageStringId);

        if (files.size() == 1) {
            args.putStringArray("string_array", new String[]{files.get(0).getFileName()});
        }

        args.putInt("positive_btn_res", R.string.common_yes);
        args.putInt("neutral_btn_res", R.string.common_no);
        args.putInt("negative_btn_res", -1);
        args.putParcelableArrayList(ARG_TARGET_FILES, files);
        args.putString(ARG_TARGET_ACCOUNT, account_address);
        args.putString(ARG_ACCOUNT_TYPE, account_type);

        frag.setArguments(args);
        return frag;
    }

    /**
     * Wraps one file in a list so that the list factory builds the message and arguments.
     */
    public static RemoveFilesDialogFragment newInstance(OCFile file) {
        ArrayList<OCFile> files = new ArrayList<OCFile>();
        files.add(file);
        return newInstance(files);
    }

    public static RemoveFilesDialogFragment newInstance(OCFile file, String accountName, String accountType) {
        ArrayList<OCFile> files = new ArrayList<OCFile>();
        files.add(file);
        return newInstance(files, accountName, accountType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The same parcelable list is read twice: once as a Collection for removeFiles, and once
        // as an ArrayList for indexed access to its first entry.
        mTargetFiles = getArguments().getParcelableArrayList(ARG_TARGET_FILES);
        mTargetFileList = getArguments().getParcelableArrayList(ARG_TARGET_FILES);
        // Fragments built without account strings get empty strings here, so the callbacks take
        // their non-account else branch instead of hitting a null.
        account_address = getArguments().getString(ARG_TARGET_ACCOUNT, "");
        account_type = getArguments().getString(ARG_ACCOUNT_TYPE, "");
        // Routes the parent dialog's button callbacks back into this fragment's onConfirmation,
        // onNeutral and onCancel.
        setOnConfirmationListener(this);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (dialogInterface instanceof AlertDialog) {
                    // Color.parseColor throws on a colour string it cannot parse; the catch logs
                    // it, and the buttons keep whatever styling was already applied.
                    try {
                        ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_2()));
                        // Takes the button layer out of the layered drawable and fills it with the
                        // first theme colour to form the positive button's background.
                        GradientDrawable choiceDrawable = (GradientDrawable)
                                ((LayerDrawable) (getResources().getDrawable(R.drawable.layout_button_drw)))
                                        .findDrawableByLayerId(R.id.dialogbutton);
                        choiceDrawable.setColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(choiceDrawable);
                        // Looks up the layer again and fills it white for the neutral button,
                        // whose text uses the first theme colour.
                        choiceDrawable = (GradientDrawable)
                                ((LayerDrawable) (getResources().getDrawable(R.drawable.layout_button_drw)))
                                        .findDrawableByLayerId(R.id.dialogbutton);
                        choiceDrawable.setColor(Color.WHITE);
                        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEUTRAL)
                                .setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEUTRAL).setBackground(choiceDrawable);
                    } catch (Exception exep) {
                        exep.printStackTrace();
                    }
                }
            }
        });

        return dialog;
    }

    @Override
    public void onConfirmation(String callerTag) {
        // The host activity must implement ComponentsGetter, or this cast throws
        // ClassCastException.
        ComponentsGetter cg = (ComponentsGetter) getActivity();
        OCFile workingDir = null;
        // A non-empty account type selects a branch by case-insensitive match; only the type
        // matched by isCloudBoxAccountType calls removeFiles here.
        if (account_type.length() > 0) {
            if (account_type.equalsIgnoreCase("GDRIVE")) {
                if (getActivity() instanceof EmailWebviewActivity) {

                } else {

                }
            } else if (UtilFunctions.getInstance().isCloudBoxAccountType(account_type)) {
                cg.getFileOperationsHelper().removeFiles(mTargetFiles, false, false, null, null, workingDir);
            } else if (account_type.equalsIgnoreCase("DROPBOX")) {
                if (getActivity() instanceof EmailWebviewActivity) {
                    if (mTargetFileList.size() > 0) {
                        // The working directory is built from the first target's parent remote
                        // path; the size check keeps an empty list from throwing.
                        workingDir = new OCFile(mTargetFileList.get(0).getParentRemotePath());
                    }
                }
            } else if (account_type.equalsIgnoreCase("BOX")) {
                if (getActivity() instanceof EmailWebviewActivity) {
                    if (mTargetFileList.size() > 0) {
                        workingDir = new OCFile(mTargetFileList.get(0).getParentRemotePath());
                    }
                }
            } else if (account_type.equalsIgnoreCase("LOCALSTORAGE")) {
                if (mTargetFileList.size() > 0) {
                }
            }
        } else {
            // With no account type, every target is passed to removeFiles with false as the second
            // flag and a null working directory.
            cg.getFileOperationsHelper().removeFiles(mTargetFiles, false, false, null, null, workingDir);
        }

        // Runs after every branch, so a gallery popup host is closed whether or not anything was
        // removed.
        hideHtmlPopup();
    }

    private void hideHtmlPopup() {
        // Only finishes the host when it is the gallery popup activity; any other host stays open.
        if (getActivity() instanceof SiccuraGalleryPopupActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onNeutral(String callerTag) {

    }

    @Override
    public void onCancel(String callerTag) {
        ComponentsGetter cg = (ComponentsGetter) getActivity();
        OCFile workingDir = null;
        // Mirrors onConfirmation, but the "NKOZA" type and the empty type call removeFiles with
        // true as the second flag.
        if (account_type.length() > 0) {
            if (account_type.equalsIgnoreCase("GDRIVE")) {
                if (getActivity() instanceof EmailWebviewActivity) {

                } else {

                }
            } else if (account_type.equalsIgnoreCase("NKOZA")) {
                cg.getFileOperationsHelper().removeFiles(mTargetFiles, true, false, null, null, workingDir);
            } else if (account_type.equalsIgnoreCase("LOCALSTORAGE")) {
                if (mTargetFileList.size() > 0) {
                    // For local storage, only the first target is deleted, straight from its
                    // storage path with File.delete rather than through the helper.
                    File f = new File(mTargetFileList.get(0).getStoragePath());
                    f.delete();
                }
            }
        } else {
            cg.getFileOperationsHelper().removeFiles(mTargetFiles, true, false, null, null, null);
        }
        hideHtmlPopup();
    }
}
