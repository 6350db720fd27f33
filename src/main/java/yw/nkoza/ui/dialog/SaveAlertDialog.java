/*
 * Shows a title-less dialog built from the save_camera_dialog layout. newInstance packs a single
 * path or a list of paths, plus the parent folder, into the argument bundle. onCreateView reads
 * them back into fields when the view is built. Clicks on the done text close the dialog.
 */
package yw.nkoza.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import com.owncloud.android.datamodel.OCFile;
import yw.wemet.ngageapp.R;

public class SaveAlertDialog extends DialogFragment implements View.OnClickListener {


    private static final String ARG_PARENT_FOLDER = "PARENT_FOLDER";
    private static String FILEARRAYPATH = "FILEARRAYLIST";
    private static String FILEPATH = "FILEPATH";
    private static String ISMULTIPLE;
    private EditText editKeywrd , newFile;
    private String filePath = null;
    private ArrayList <String> fileList;
    private OCFile parentFile;
    private String filename ;
    private boolean isMultiple = false;

    /**
     * If the list is null or empty, no path is stored, so filePath and fileList both read back as
     * null. When isMultiple is false, only the first element is kept: for a list of three paths,
     * just the first goes under FILEPATH.
     */
    public static SaveAlertDialog newInstance(ArrayList <String> _file, OCFile parentFile, boolean isMultiple) {
        SaveAlertDialog fragment = new SaveAlertDialog();
        Bundle args = new Bundle();
        args.putBoolean(ISMULTIPLE, isMultiple);
        if (_file != null && _file .size()>0) {
           if (!isMultiple) args.putString(FILEPATH, _file .get(0));
            else  args.putStringArrayList(FILEARRAYPATH, _file);
        }
        args.putParcelable(ARG_PARENT_FOLDER, parentFile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.save_camera_dialog, null);
        // The no-title feature has to be requested before the dialog's content is shown, and
        // onCreateView runs before that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TextView donetxt = (TextView) view.findViewById(R.id.donetxt);
        editKeywrd = (EditText) view.findViewById(R.id.keywrdedt);
        newFile = (EditText) view.findViewById(R.id.filenameedt);
        donetxt.setOnClickListener(this);
        editKeywrd.setOnClickListener(this);
        newFile.setOnClickListener(this);
       // The fields are refilled from the arguments bundle each time the view is created. At most
       // one of filePath and fileList is non-null, depending on isMultiple.
       this.filePath = getArguments().getString(FILEPATH);
        parentFile = (OCFile) getArguments().getParcelable(ARG_PARENT_FOLDER);
        fileList = getArguments().getStringArrayList(FILEARRAYPATH);
        isMultiple = getArguments().getBoolean(ISMULTIPLE);

        return view;
    }



    @Override
    public void onClick(View view) {
        // The two edit fields also send their clicks here, but only the done text's id matches a
        // case.
        switch (view.getId()){
            case R.id.donetxt :

                // Closes the dialog without reading the keyword or file name fields.
                dismiss();


        }
    }
}
