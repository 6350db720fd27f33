/*
 * Turns every way a remote operation can end into one object: a success flag, a ResultCode and,
 * where available, the HTTP status, phrase, exception, redirect target and authentication
 * challenges. Constructors for codes, HTTP answers and exceptions each derive the code; operations
 * then attach what they read through the setters. Callers test isSuccess or getCode, read the
 * payload, and use getLogMessage for logs. Instances are Serializable, so everything stored in the
 * data fields must be too for serialization to work.
 */
package com.owncloud.android.lib.common.operations;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.owncloud.android.lib.common.accounts.AccountUtils;
import com.owncloud.android.lib.common.network.CertificateCombinedException;
import com.owncloud.android.lib.resources.files.FileVersion;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.DavException;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * The outcome of a remote operation: a {@link ResultCode}, the HTTP status and phrase when there
 * was an answer, the exception when there was none, and the data the operation read.
 */
public class RemoteOperationResult implements Serializable {

    private static final long serialVersionUID = 4968939884332372230L;

    /**
     * Header names are lower-cased before they are compared with these, so any capitalisation the
     * server uses matches.
     */
    private static final String HEADER_LOCATION = "location";
    private static final String HEADER_WWW_AUTHENTICATE = "www-authenticate";

    /**
     * Besides HTTP failures, the codes cover local storage, account, share and scheduling outcomes
     * that operations set through the ResultCode constructor; only the three OK codes count as
     * success.
     */
    public enum ResultCode {
        OK,
        OK_SSL,
        OK_NO_SSL,
        UNHANDLED_HTTP_CODE,
        UNAUTHORIZED,
        FILE_NOT_FOUND,
        INSTANCE_NOT_CONFIGURED,
        UNKNOWN_ERROR,
        WRONG_CONNECTION,
        TIMEOUT,
        INCORRECT_ADDRESS,
        HOST_NOT_AVAILABLE,
        NO_NETWORK_CONNECTION,
        SSL_ERROR,
        SSL_RECOVERABLE_PEER_UNVERIFIED,
        BAD_OC_VERSION,
        CANCELLED,
        INVALID_LOCAL_FILE_NAME,
        INVALID_OVERWRITE,
        CONFLICT,
        SYNC_CONFLICT,
        LOCAL_STORAGE_FULL,
        LOCAL_STORAGE_NOT_MOVED,
        LOCAL_STORAGE_NOT_COPIED,
        LOCAL_FILE_NOT_FOUND,
        ACCOUNT_NOT_NEW,
        ACCOUNT_NOT_FOUND,
        ACCOUNT_EXCEPTION,
        INVALID_CHARACTER_IN_NAME,
        SHARE_NOT_FOUND,
        SHARE_FORBIDDEN,
        INVALID_MOVE_INTO_DESCENDANT,
        INVALID_COPY_INTO_DESCENDANT,
        QUOTA_EXCEEDED,
        FORBIDDEN,
        LOCK_FAILED,
        DELAYED_FOR_WIFI,
        DELAYED_FOR_CHARGING,
        DELAYED_IN_POWER_SAVE_MODE,
        SERVICE_UNAVAILABLE
    }

    /**
     * The defaults describe a failure with no answer: not successful, status -1, UNKNOWN_ERROR.
     */
    private boolean mSuccess = false;
    private int mHttpCode = -1;
    private String mHttpPhrase = null;
    private Exception mException = null;
    private ResultCode mCode = ResultCode.UNKNOWN_ERROR;
    private String mRedirectedLocation = null;
    private String mLastPermanentLocation = null;
    /**
     * Starts empty and is never null, so getAuthenticateHeaders can be iterated without a check.
     */
    private ArrayList<String> mAuthenticate = new ArrayList<>();
    /**
     * mData, mResponseData and mFileVersionDataMap stay null until an operation sets them.
     */
    private ArrayList<Object> mData = null;
    private Object mResponseData = null;
    private Map<String, FileVersion> mFileVersionDataMap = null;
    private boolean mDuplicateFile = false;

    public RemoteOperationResult(ResultCode code) {
        mCode = code;
        // Success follows from the code alone: OK, OK_SSL and OK_NO_SSL count; every other code,
        // CANCELLED included, is a failure.
        mSuccess = (code == ResultCode.OK || code == ResultCode.OK_SSL || code == ResultCode.OK_NO_SSL);
    }

    /**
     * A result that only says whether the operation worked.
     */
    public RemoteOperationResult(boolean success) {
        // Carries no HTTP status, so getHttpCode stays -1.
        this(success ? ResultCode.OK : ResultCode.UNKNOWN_ERROR);
    }

    public RemoteOperationResult(boolean success, int httpCode, Header[] headers) {
        this(success, httpCode, null, headers);
    }

    /**
     * Maps the HTTP status to a code: a success is OK, known failure statuses get their own code,
     * any other failure UNHANDLED_HTTP_CODE. Location and WWW-Authenticate headers are kept.
     */
    public RemoteOperationResult(boolean success, int httpCode, String httpPhrase, Header[] headers) {
        mSuccess = success;
        mHttpCode = httpCode;
        mHttpPhrase = httpPhrase;

        // A success is always OK whatever the status, so a 204 marked successful also gives OK; a
        // failure with status 0 or below keeps UNKNOWN_ERROR.
        if (success) {
            mCode = ResultCode.OK;
        } else if (httpCode > 0) {
            // Example: false with 412 gives SYNC_CONFLICT and false with 400 gives
            // UNHANDLED_HTTP_CODE; a 500 is read as INSTANCE_NOT_CONFIGURED.
            switch (httpCode) {
                case HttpStatus.SC_UNAUTHORIZED:
                    mCode = ResultCode.UNAUTHORIZED;
                    break;
                case HttpStatus.SC_FORBIDDEN:
                    mCode = ResultCode.FORBIDDEN;
                    break;
                case HttpStatus.SC_NOT_FOUND:
                    mCode = ResultCode.FILE_NOT_FOUND;
                    break;
                case HttpStatus.SC_CONFLICT:
                    mCode = ResultCode.CONFLICT;
                    break;
                case HttpStatus.SC_PRECONDITION_FAILED:
                    mCode = ResultCode.SYNC_CONFLICT;
                    break;
                case HttpStatus.SC_LOCKED:
                    mCode = ResultCode.LOCK_FAILED;
                    break;
                case HttpStatus.SC_INSUFFICIENT_STORAGE:
                    mCode = ResultCode.QUOTA_EXCEEDED;
                    break;
                case HttpStatus.SC_SERVICE_UNAVAILABLE:
                    mCode = ResultCode.SERVICE_UNAVAILABLE;
                    break;
                case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                    mCode = ResultCode.INSTANCE_NOT_CONFIGURED;
                    break;
                default:
                    mCode = ResultCode.UNHANDLED_HTTP_CODE;
                    break;
            }
        }

        if (headers != null) {
            for (Header header : headers) {
                // When several Location headers arrive the last one wins; every WWW-Authenticate
                // value is kept, in arrival order.
                String name = header.getName().toLowerCase();
                if (HEADER_LOCATION.equals(name)) {
                    mRedirectedLocation = header.getValue();
                } else if (HEADER_WWW_AUTHENTICATE.equals(name)) {
                    mAuthenticate.add(header.getValue());
                }
            }
        }
        // Only a 301 records the target as the last permanent location; other redirections leave
        // it null until setLastPermanentLocation is called.
        if (mRedirectedLocation != null && httpCode == HttpStatus.SC_MOVED_PERMANENTLY) {
            mLastPermanentLocation = mRedirectedLocation;
        }
    }

    /**
     * A result built from an executed method: its status, phrase and response headers.
     */
    public RemoteOperationResult(boolean success, HttpMethod httpMethod) {
        // Takes the success flag from the caller; the status only picks the code when that flag is
        // false.
        this(success, httpMethod.getStatusCode(), httpMethod.getStatusText(), httpMethod.getResponseHeaders());
    }

    /**
     * A failed result for an exception; the code tells the kind of failure.
     */
    public RemoteOperationResult(Exception e) {
        mException = e;
        mSuccess = false;

        // Order matters where types overlap: socket, timeout, malformed URL, unknown host, SSL and
        // HTTP exceptions are all IOExceptions, so they are tested before the catch-all
        // IOException branch. Both the operation's own and Android's OperationCanceledException
        // mean cancellation.
        if (e instanceof OperationCancelledException || e instanceof OperationCanceledException) {
            mCode = ResultCode.CANCELLED;
        } else if (e instanceof AccountUtils.AccountNotFoundException) {
            mCode = ResultCode.ACCOUNT_NOT_FOUND;
        } else if (e instanceof AuthenticatorException) {
            mCode = ResultCode.ACCOUNT_EXCEPTION;
        } else if (e instanceof SocketException) {
            mCode = ResultCode.WRONG_CONNECTION;
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            mCode = ResultCode.TIMEOUT;
        } else if (e instanceof MalformedURLException || e instanceof IllegalArgumentException) {
            mCode = ResultCode.INCORRECT_ADDRESS;
        } else if (e instanceof UnknownHostException) {
            mCode = ResultCode.HOST_NOT_AVAILABLE;
        } else if (e instanceof CertificateCombinedException) {
            // Example: a certificate plus an expiry reason gives SSL_RECOVERABLE_PEER_UNVERIFIED;
            // no certificate gives SSL_ERROR.
            mCode = ((CertificateCombinedException) e).isRecoverable()
                    ? ResultCode.SSL_RECOVERABLE_PEER_UNVERIFIED : ResultCode.SSL_ERROR;
        } else if (e instanceof SSLException) {
            mCode = ResultCode.SSL_ERROR;
        } else if (e instanceof DavException) {
            mCode = ResultCode.UNHANDLED_HTTP_CODE;
            // This is the only exception branch that fills in the HTTP status.
            mHttpCode = ((DavException) e).getErrorCode();
        } else if (e instanceof HttpException) {
            mCode = ResultCode.UNHANDLED_HTTP_CODE;
        } else if (e instanceof IOException) {
            mCode = ResultCode.WRONG_CONNECTION;
        } else {
            // Anything unmatched, runtime exceptions included, is UNKNOWN_ERROR.
            mCode = ResultCode.UNKNOWN_ERROR;
        }
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isCancelled() {
        return mCode == ResultCode.CANCELLED;
    }

    /**
     * True only for results built from an exception.
     */
    public boolean isException() {
        return mException != null;
    }

    public ResultCode getCode() {
        return mCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public String getHttpPhrase() {
        return mHttpPhrase;
    }

    public Exception getException() {
        return mException;
    }

    /**
     * The objects the operation read, e.g. RemoteFile or OCShare entries; null if it read none.
     * Raw, so that callers may view it as a list of the type they expect.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getData() {
        return mData;
    }

    /**
     * Stores the caller's list reference as is; it is not copied.
     */
    public void setData(ArrayList<Object> data) {
        mData = data;
    }

    public Object getResponseData() {
        return mResponseData;
    }

    public void setResponseData(Object responseData) {
        mResponseData = responseData;
    }

    public Map<String, FileVersion> getFileVersionDataMap() {
        return mFileVersionDataMap;
    }

    public void setFileVersionDataMap(Map<String, FileVersion> fileVersionDataMap) {
        mFileVersionDataMap = fileVersionDataMap;
    }

    /**
     * True when the upload found the same file already on the server and kept it as a new version.
     */
    public boolean isDuplicateFile() {
        return mDuplicateFile;
    }

    public void setDuplicateFile(boolean duplicateFile) {
        mDuplicateFile = duplicateFile;
    }

    /**
     * The last Location header of the answer, whatever the status; null when none was sent or the
     * result was not built from headers.
     */
    public String getRedirectedLocation() {
        return mRedirectedLocation;
    }

    public String getLastPermanentLocation() {
        return mLastPermanentLocation;
    }

    /**
     * Overwrites any value taken from a 301 answer.
     */
    public void setLastPermanentLocation(String lastPermanentLocation) {
        mLastPermanentLocation = lastPermanentLocation;
    }

    /**
     * A redirection to a SAML identity provider, seen in the Location header.
     */
    public boolean isIdPRedirection() {
        // The match ignores case: "SAML" anywhere in the Location, e.g. in a path segment, or
        // "wayf" marks the redirection.
        return mRedirectedLocation != null
                && (mRedirectedLocation.toUpperCase().contains("SAML")
                || mRedirectedLocation.toLowerCase().contains("wayf"));
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show in this result.
     */
    public ArrayList<String> getAuthenticateHeaders() {
        return mAuthenticate;
    }

    /**
     * A short text for logs telling what happened.
     */
    public String getLogMessage() {
        // An exception decides the text before the code does, so a result built from an exception
        // never reaches the code switch.
        if (mException != null) {
            if (mException instanceof OperationCancelledException) {
                return "Operation cancelled by the caller";
            } else if (mException instanceof SocketException) {
                return "Socket exception";
            } else if (mException instanceof SocketTimeoutException) {
                return "Socket timeout exception";
            } else if (mException instanceof ConnectTimeoutException) {
                return "Connect timeout exception";
            } else if (mException instanceof MalformedURLException) {
                return "Malformed URL exception";
            } else if (mException instanceof UnknownHostException) {
                return "Unknown host exception";
            } else if (mException instanceof CertificateCombinedException) {
                return ((CertificateCombinedException) mException).isRecoverable()
                        ? "SSL recoverable exception" : "SSL exception";
            } else if (mException instanceof SSLException) {
                return "SSL exception";
            } else if (mException instanceof DavException) {
                return "Unexpected WebDAV exception";
            } else if (mException instanceof HttpException) {
                return "HTTP violation";
            } else if (mException instanceof IOException) {
                return "Unrecovered transport exception";
            } else if (mException instanceof AccountUtils.AccountNotFoundException) {
                return "Account not found";
            }
            // Any other exception type is logged with its own message.
            return "Unexpected exception: " + mException.getMessage();
        }
        switch (mCode) {
            case INSTANCE_NOT_CONFIGURED:
                return "The file server is not configured";
            case NO_NETWORK_CONNECTION:
                return "No network connection";
            case BAD_OC_VERSION:
                return "No valid file server version was found at the server";
            case LOCAL_STORAGE_FULL:
                return "Local storage full";
            case LOCAL_STORAGE_NOT_MOVED:
                return "Error while moving file to final directory";
            case ACCOUNT_NOT_NEW:
                return "Account already existing when creating a new one";
            case INVALID_CHARACTER_IN_NAME:
                return "The file name contains an forbidden character";
            default:
                // Example: a failed 404 gives "Operation finished with HTTP status code 404
                // (fail)"; a result built from a code alone shows -1.
                return "Operation finished with HTTP status code " + mHttpCode + " ("
                        + (isSuccess() ? "success" : "fail") + ")";
        }
    }
}
