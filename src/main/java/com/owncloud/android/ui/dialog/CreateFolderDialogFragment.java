package com.owncloud.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.utils.FileStorageUtils;

import java.util.ArrayList;
import java.util.List;

import yw.nkoza.datamodel.OCFolder;
import yw.nkoza.ui.activity.ComponentsGetter;
import yw.wemet.ngageapp.R;

/**
 * Asks for the name of a new folder inside a parent folder and has the hosting activity (a
 * {@link ComponentsGetter}) create it.
 */
public class CreateFolderDialogFragment extends DialogFragment {

    private static final String ARG_PARENT_FOLDER = "PARENT_FOLDER";
    private static final String ARG_TITLE = "TITLE";
    private static final String ARG_ENCRYPTED = "ENCRYPTED";

    public static CreateFolderDialogFragment newInstance(OCFile parentFolder) {
        return newInstance(parentFolder, null, null, null, false);
    }

    /**
     * @param accountAddress account the folder belongs to; the hosting activity's account is used
     * @param accountType    type of that account
     * @param title          title of the dialog, or null for the default
     * @param isEncrypted    whether the new folder holds encrypted files
     */
    public static CreateFolderDialogFragment newInstance(OCFile parentFolder, String accountAddress,
                                                         String accountType, String title, boolean isEncrypted) {
        CreateFolderDialogFragment frag = new CreateFolderDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARENT_FOLDER, parentFolder);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_ENCRYPTED, isEncrypted);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final OCFile parentFolder = getArguments().getParcelable(ARG_PARENT_FOLDER);
        final boolean encrypted = getArguments().getBoolean(ARG_ENCRYPTED, false);
        String title = getArguments().getString(ARG_TITLE);

        final EditText nameInput = new EditText(requireActivity());
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        nameInput.setHint(R.string.create_folder_hint);

        return new AlertDialog.Builder(requireActivity())
                .setTitle(title != null && !title.isEmpty() ? title : getString(R.string.create_folder_title))
                .setView(nameInput)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createFolder(parentFolder, nameInput.getText().toString(), encrypted);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
    }

    private void createFolder(OCFile parentFolder, String name, boolean encrypted) {
        String newName = FileStorageUtils.removeInvalidCharacterFromFileOrFolderName(name);
        if (newName.isEmpty() || parentFolder == null) {
            Toast.makeText(getActivity(), R.string.create_folder_empty_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(getActivity() instanceof ComponentsGetter)) {
            return;
        }
        OCFolder folder = new OCFolder();
        folder.setRemotePath(parentFolder.getRemotePath() + newName + OCFile.PATH_SEPARATOR);
        List<OCFolder> folders = new ArrayList<>();
        folders.add(folder);
        ((ComponentsGetter) getActivity()).getFileOperationsHelper().createMultipleFolder(encrypted, folders);
    }
}
