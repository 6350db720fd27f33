package com.brivivel.android.ui.preview;

import com.brivivel.android.datamodel.OCFile;
import com.brivivel.android.utils.MimeTypeUtil;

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
