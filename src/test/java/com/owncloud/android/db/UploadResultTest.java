/*
 * Checks how UploadResult is derived from an operation's result code and from a stored number: an
 * UNAUTHORIZED code is kept as CREDENTIAL_ERROR and a missing local file as FILE_NOT_FOUND.
 */
package com.owncloud.android.db;

import static org.junit.Assert.assertEquals;

import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;

import org.junit.Test;

/**
 * How the end of an upload is kept in the uploads table.
 */
public class UploadResultTest {

    @Test
    public void failedUploadIsStoredWithItsCause() {
        assertEquals(UploadResult.CREDENTIAL_ERROR,
                UploadResult.fromOperationResult(new RemoteOperationResult(ResultCode.UNAUTHORIZED)));
        assertEquals(UploadResult.FILE_NOT_FOUND,
                UploadResult.fromOperationResult(new RemoteOperationResult(ResultCode.LOCAL_FILE_NOT_FOUND)));
        // A stored value that matches no entry, such as 99, reads back as UNKNOWN.
        assertEquals(UploadResult.UNKNOWN, UploadResult.fromValue(99));
    }
}
