/*
 * Builds the user-facing sentence for a failed remote operation from two parts. The first part
 * names the transfer: an upload or versioned download by file name, otherwise a general transfer
 * failure. The second part names the reason, looked up from the result code. When the code has a
 * known reason, both parts are joined through the error_message_with_cause string; otherwise only
 * the first part is returned. Success, or a null result, gives null.
 */
package com.owncloud.android.utils;

import android.content.res.Resources;

import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.operations.DownloadVersionedFileOperation;
import com.owncloud.android.operations.UploadFileOperation;

import yw.wemet.ngageapp.R;

/**
 * Turns the result of a failed transfer into a sentence for the user: what failed (the file of
 * the operation) and, when the result tells, why.
 */
public class ErrorMessageAdapter {

    private ErrorMessageAdapter() {
    }

    /**
     * The message for the result of the operation; null for a successful result.
     */
    public static String getErrorCauseMessage(RemoteOperationResult result, RemoteOperation operation,
                                              Resources res) {
        // Null is the only return for success, so callers can use it to decide whether to show
        // anything.
        if (result == null || result.isSuccess()) {
            return null;
        }
        // The first part depends only on the operation's class; for any other operation, including
        // null, a general transfer failure text is used.
        String what = describeOperation(operation, res);
        int causeId = causeOf(result.getCode());
        // A cause id of 0 means the code has no listed reason, so only the first part is shown.
        if (causeId == 0) {
            return what;
        }
        // For example, an upload of a.jpg ending with QUOTA_EXCEEDED gives the upload-failed text
        // for a.jpg, joined with the quota cause text.
        return res.getString(R.string.error_message_with_cause, what, res.getString(causeId));
    }

    private static String describeOperation(RemoteOperation operation, Resources res) {
        // instanceof is false for null, so a null operation falls through to the general text.
        if (operation instanceof UploadFileOperation) {
            return res.getString(R.string.uploader_upload_failed_content,
                    ((UploadFileOperation) operation).getFileName());
        }
        if (operation instanceof DownloadVersionedFileOperation) {
            return res.getString(R.string.downloader_download_failed_content,
                    ((DownloadVersionedFileOperation) operation).getFileName());
        }
        return res.getString(R.string.error_transfer_failed);
    }

    /**
     * Maps a result code to a string resource id for the reason; several related codes share one
     * text, for example both SSL codes.
     */
    private static int causeOf(RemoteOperationResult.ResultCode code) {
        switch (code) {
            case UNAUTHORIZED:
                return R.string.error_cause_unauthorized;
            case FORBIDDEN:
            case SHARE_FORBIDDEN:
                return R.string.error_cause_forbidden;
            case FILE_NOT_FOUND:
                return R.string.error_cause_file_not_found;
            case LOCAL_FILE_NOT_FOUND:
                return R.string.error_cause_local_file_not_found;
            case LOCAL_STORAGE_FULL:
                return R.string.error_cause_local_storage_full;
            case QUOTA_EXCEEDED:
                return R.string.error_cause_quota_exceeded;
            case CONFLICT:
            case SYNC_CONFLICT:
                return R.string.error_cause_conflict;
            case NO_NETWORK_CONNECTION:
                return R.string.error_cause_no_network;
            case TIMEOUT:
                return R.string.error_cause_timeout;
            case HOST_NOT_AVAILABLE:
            case WRONG_CONNECTION:
            case INCORRECT_ADDRESS:
                return R.string.error_cause_host_not_available;
            case SSL_ERROR:
            case SSL_RECOVERABLE_PEER_UNVERIFIED:
                return R.string.error_cause_ssl;
            case INVALID_CHARACTER_IN_NAME:
                return R.string.error_cause_invalid_character;
            case DELAYED_FOR_WIFI:
                return R.string.error_cause_delayed_for_wifi;
            case DELAYED_FOR_CHARGING:
                return R.string.error_cause_delayed_for_charging;
            case CANCELLED:
                return R.string.error_cause_cancelled;
            // Codes not listed here, such as UNKNOWN_ERROR, return 0, which callers read as having
            // no reason to show.
            default:
                return 0;
        }
    }
}
