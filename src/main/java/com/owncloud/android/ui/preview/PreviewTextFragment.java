/*
 * Accepts a file as plain text only when it is a downloaded non-folder file whose type is text.
 */
package com.owncloud.android.ui.preview;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.utils.MimeTypeUtil;

/**
 * Which files can be shown as plain text.
 */
public class PreviewTextFragment {

    private PreviewTextFragment() {
    }

    public static boolean canBePreviewed(OCFile file) {
        return file != null && !file.isFolder() && file.isDown() && MimeTypeUtil.isText(file);
    }
}
