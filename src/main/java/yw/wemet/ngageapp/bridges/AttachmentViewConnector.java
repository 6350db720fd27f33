/*
 * Contract a host implements so attachment code can refresh a thumbnail, toggle one attachment's
 * buttons, show or hide a loading dialog, and post work to the main thread.
 */
package yw.wemet.ngageapp.bridges;

import com.fsck.k9.mailstore.AttachmentViewInfo;

public interface AttachmentViewConnector {
    void refreshAttachmentThumbnail(final AttachmentViewInfo attachment);

    void disableAttachmentButtons(final AttachmentViewInfo attachment);

    void enableAttachmentButtons(final AttachmentViewInfo attachment);

    void hideAttachmentLoadingDialogOnMainThread();

    void showAttachmentLoadingDialog();

    void runOnMainThread(Runnable runnable);
}
