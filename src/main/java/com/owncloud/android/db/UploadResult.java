/*
 * Maps how an upload attempt ended to a small set of outcomes that are stored as integers and read
 * back. fromOperationResult folds the many result codes of an upload operation into these
 * outcomes, getValue gives the integer to store, and fromValue turns a stored integer back into an
 * outcome.
 */
package com.owncloud.android.db;

import com.owncloud.android.lib.common.operations.RemoteOperationResult;

/**
 * How the last attempt of a stored upload ended, kept in the uploads table as its value.
 */
public enum UploadResult {
    /**
     * The numbers are what get stored, so an existing number must not change or be reused, or
     * stored rows would read back as a different outcome.
     */
    UNKNOWN(-1),
    UPLOADED(0),
    NETWORK_CONNECTION(1),
    CREDENTIAL_ERROR(2),
    FOLDER_ERROR(3),
    CONFLICT_ERROR(4),
    FILE_ERROR(5),
    PRIVILEDGES_ERROR(6),
    CANCELLED(7),
    FILE_NOT_FOUND(8),
    DELAYED_FOR_WIFI(9),
    SERVICE_INTERRUPTED(10),
    DELAYED_FOR_CHARGING(11);

    private final int value;

    UploadResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant; a number no constant has, such as 12, comes back as UNKNOWN, just as
     * -1 does.
     */
    public static UploadResult fromValue(int value) {
        for (UploadResult result : values()) {
            if (result.value == value) {
                return result;
            }
        }
        return UNKNOWN;
    }

    /**
     * The stored outcome for the result of an upload operation.
     */
    public static UploadResult fromOperationResult(RemoteOperationResult result) {
        switch (result.getCode()) {
            case OK:
                return UPLOADED;
            case NO_NETWORK_CONNECTION:
            case HOST_NOT_AVAILABLE:
            case TIMEOUT:
            case WRONG_CONNECTION:
            case INCORRECT_ADDRESS:
            case SSL_ERROR:
            case SSL_RECOVERABLE_PEER_UNVERIFIED:
                return NETWORK_CONNECTION;
            case ACCOUNT_EXCEPTION:
            case UNAUTHORIZED:
                return CREDENTIAL_ERROR;
            // A missing remote path counts as a folder problem, while a missing local file has its
            // own outcome below.
            case FILE_NOT_FOUND:
                return FOLDER_ERROR;
            case LOCAL_FILE_NOT_FOUND:
                return FILE_NOT_FOUND;
            case CONFLICT:
            case SYNC_CONFLICT:
                return CONFLICT_ERROR;
            case LOCAL_STORAGE_NOT_COPIED:
            case INVALID_CHARACTER_IN_NAME:
                return FILE_ERROR;
            case FORBIDDEN:
                return PRIVILEDGES_ERROR;
            case CANCELLED:
                return CANCELLED;
            case DELAYED_FOR_WIFI:
                return DELAYED_FOR_WIFI;
            case DELAYED_FOR_CHARGING:
                return DELAYED_FOR_CHARGING;
            // Any code not listed here is stored as UNKNOWN.
            default:
                return UNKNOWN;
        }
    }
}
