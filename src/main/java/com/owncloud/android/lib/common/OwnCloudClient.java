/*
 * Extends the Commons HttpClient with a base server address, credentials and a redirect setting
 * applied on each request. The constructor sets the user agent and anonymous credentials;
 * setCredentials or clearCredentials later apply other credentials, and executeMethod sets
 * redirect following on each bodiless method before running it. WebDAV addresses are built by
 * appending fixed paths to the base address, the newer files root also adding the encoded user
 * name of the credentials.
 */
package com.owncloud.android.lib.common;

import android.net.Uri;

import com.owncloud.android.lib.common.utils.Log_OC;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;

import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP client bound to one file server: its base address, the credentials it sends and whether it
 * follows redirections. WebDAV addresses are derived from the base address.
 */
public class OwnCloudClient extends HttpClient {

    private static final String TAG = OwnCloudClient.class.getSimpleName();

    /** WebDAV root of the files of the logged-in user. */
    public static final String WEBDAV_PATH = "/remote.php/webdav";
    /** Root of the newer DAV tree: files, versions and trash of every user. */
    public static final String NEW_WEBDAV_PATH = "/remote.php/dav";
    private static final String USER_AGENT = "Mozilla/5.0 (Android) file-sync-client";

    private Uri mBaseUri;
    private OwnCloudCredentials mCredentials = null;
    private boolean mFollowRedirects = true;

    public OwnCloudClient(Uri baseUri, HttpConnectionManager connectionMgr) {
        super(connectionMgr);
        if (baseUri == null) {
            throw new IllegalArgumentException("Tried to create a client with a NULL base URI");
        }
        mBaseUri = baseUri;
        getParams().setParameter("http.useragent", USER_AGENT);
        // Gives a new client anonymous credentials, so mCredentials is set before any request.
        clearCredentials();
    }

    /**
     * Sends these credentials with every later request; null means anonymous.
     */
    public void setCredentials(OwnCloudCredentials credentials) {
        if (credentials != null) {
            mCredentials = credentials;
            // The credentials apply themselves to this client, so the client does not need to know
            // their kind.
            mCredentials.applyTo(this);
        } else {
            clearCredentials();
        }
    }

    public void clearCredentials() {
        // An existing anonymous object is reused; either way it is applied to the client again.
        if (!(mCredentials instanceof OwnCloudCredentialsFactory.OwnCloudAnonymousCredentials)) {
            mCredentials = OwnCloudCredentialsFactory.getAnonymousCredentials();
        }
        mCredentials.applyTo(this);
    }

    public OwnCloudCredentials getCredentials() {
        return mCredentials;
    }

    /**
     * The user name of the credentials, which is also the user's id in DAV addresses.
     */
    public String getUserId() {
        return mCredentials != null ? mCredentials.getUsername() : null;
    }

    /**
     * Runs the method; requests without a body follow redirections when the client does.
     */
    @Override
    public int executeMethod(HttpMethod method) throws IOException, HttpException {
        // Commons HttpClient does not redirect methods with a body automatically, so only bodiless
        // methods, such as GET, get the client's setting.
        if (!(method instanceof EntityEnclosingMethod)) {
            method.setFollowRedirects(mFollowRedirects);
        }
        return super.executeMethod(method);
    }

    /**
     * Reads and drops the rest of a response body so that the connection can be used again.
     */
    public void exhaustResponse(InputStream responseBodyAsStream) {
        if (responseBodyAsStream != null) {
            try {
                byte[] buffer = new byte[1024];
                // Reads 1024 bytes at a time until read returns -1 at end of stream; the stream is
                // closed only if reading finished without an exception.
                while (responseBodyAsStream.read(buffer) >= 0) {
                    // drop it
                }
                responseBodyAsStream.close();
            } catch (IOException io) {
                Log_OC.e(TAG, "Unexpected exception while exhausting not interesting HTTP response; will be IGNORED", io);
            }
        }
    }

    public Uri getWebdavUri() {
        return Uri.parse(mBaseUri + WEBDAV_PATH);
    }

    /**
     * The root of the newer DAV tree; with filesUri, the files root of the current user in it.
     */
    public Uri getNewWebdavUri(boolean filesUri) {
        if (filesUri) {
            // Example: user id "a b" gives the base address followed by
            // "/remote.php/dav/files/a%20b".
            return Uri.parse(mBaseUri + NEW_WEBDAV_PATH + "/files/" + Uri.encode(getUserId()));
        }
        return Uri.parse(mBaseUri + NEW_WEBDAV_PATH);
    }

    public Uri getBaseUri() {
        return mBaseUri;
    }

    /**
     * The change affects only addresses built afterwards; credentials stay as they are.
     */
    public void setBaseUri(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("URI cannot be NULL");
        }
        mBaseUri = uri;
    }

    public boolean isFollowRedirects() {
        return mFollowRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        // Read on each executeMethod call, so it takes effect from the next request.
        mFollowRedirects = followRedirects;
    }
}
