/*
 * Shows the Nkoza cloud files in an OCFileListFragment and picks the folder it opens at. onCreate
 * places the list fragment under a tag. onAccountSet checks for an account and storage manager,
 * works out the start folder, makes it the activity's current file and tells the list to show it.
 * onBrowsedDownTo then keeps that current file in step as the user opens folders.
 */
package yw.nkoza.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.fragment.FileFragment;
import com.owncloud.android.ui.fragment.OCFileListFragment;

import yw.wemet.ngageapp.R;

/**
 * The Nkoza documents: the folders and files of the user's Nkoza cloud account. It opens at the
 * root, or, when started from a file reminder ("FILE" extra), at the folder of that file.
 */
public class FileDisplayActivity extends FileActivity implements FileFragment.ContainerActivity {

    private static final String TAG_LIST_OF_FILES = "LIST_OF_FILES";
    public static final String EXTRA_FILE = "FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nkoza_file_display);
        // After a recreation the fragment manager brings back the list under its tag, so adding it
        // again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.left_fragment_container, new OCFileListFragment(), TAG_LIST_OF_FILES)
                    .commit();
        }
    }

    @Override
    public void onAccountSet(boolean stateWasRecovered) {
        super.onAccountSet(stateWasRecovered);
        // Without an account or storage manager there is nothing to list, so the screen says so
        // and closes.
        if (getAccount() == null || getStorageManager() == null) {
            Toast.makeText(this, "No Nkoza account is set up.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        OCFile folder = null;
        OCFile reminded = getIntent().getParcelableExtra(EXTRA_FILE);
        // From a reminder, the start is the parent folder of the reminded file, looked up by its
        // remote path.
        if (reminded != null)
            folder = getStorageManager().getFileByPath(reminded.getParentRemotePath());
        // The root is used when there is no reminder or the parent folder lookup gives null.
        if (folder == null)
            folder = getStorageManager().getFileByPath(OCFile.ROOT_PATH);
        setFile(folder);
        OCFileListFragment list = getListOfFilesFragment();
        // Nothing is listed when the tag finds no OCFileListFragment, and on a recovered state the
        // list is not told to list the folder again.
        if (list != null && !stateWasRecovered)
            list.listDirectory(folder, false, false);
    }

    private OCFileListFragment getListOfFilesFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_LIST_OF_FILES);
        return fragment instanceof OCFileListFragment ? (OCFileListFragment) fragment : null;
    }

    @Override
    public void showDetails(OCFile file) {
    }

    @Override
    public void onBrowsedDownTo(OCFile folder) {
        setFile(folder);
    }

    @Override
    public void onTransferStateChanged(OCFile file, boolean downloading, boolean uploading) {
    }
}
