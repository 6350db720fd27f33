/*
 * Builds a file's detail view as one padded TextView, with no layout file. newInstance packs the
 * file and the account into the fragment's arguments, and onCreateView reads the file back from
 * them. It then fills the file_details string resource with the name, the MIME type, the size as
 * readable units and the modification time as date plus time. The fragment therefore has to be
 * created through newInstance, because onCreateView reads getArguments() without a null check.
 * When the stored file is null, the view is returned with no text.
 */
package com.owncloud.android.ui.fragment;

import android.accounts.Account;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.owncloud.android.datamodel.OCFile;

import yw.wemet.ngageapp.R;

/**
 * Shows the details of one file: its name, type, size and when it was last changed.
 */
public class FileDetailFragment extends Fragment {

    private static final String ARG_FILE = "FILE";
    private static final String ARG_ACCOUNT = "ACCOUNT";

    public static FileDetailFragment newInstance(OCFile fileToDetail, Account account) {
        FileDetailFragment frag = new FileDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FILE, fileToDetail);
        args.putParcelable(ARG_ACCOUNT, account);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView details = new TextView(inflater.getContext());
        // The padding comes from a dimension resource, so it is in pixels for this screen's
        // density and the same on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.file_details_padding);
        details.setPadding(padding, padding, padding, padding);
        OCFile file = getArguments().getParcelable(ARG_FILE);
        if (file != null) {
            details.setText(getString(R.string.file_details,
                    file.getFileName(),
                    file.getMimetype() != null ? file.getMimetype() : "",
                    Formatter.formatFileSize(inflater.getContext(), file.getFileLength()),
                    DateUtils.formatDateTime(inflater.getContext(), file.getModificationTimestamp(),
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)));
        }
        return details;
    }
}
