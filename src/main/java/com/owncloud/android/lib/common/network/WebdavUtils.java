/*
 * Stateless helpers used around WebDAV requests: parsing server date strings, percent-encoding
 * remote paths for request URIs, and reading a normalised ETag from a response.
 */
package com.owncloud.android.lib.common.network;

import android.net.Uri;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers for WebDAV addresses and answers.
 */
public class WebdavUtils {

    /**
     * Tried in this order and the first that parses wins, so a string matching several patterns is
     * read with the earliest of them.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "EEE MMM dd HH:mm:ss zzz yyyy",
            "EEEEEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMMM d HH:mm:ss yyyy"
    };

    private WebdavUtils() {
    }

    /**
     * The date in any of the formats WebDAV servers send, or null if none fits.
     */
    public static Date parseResponseDate(String date) {
        if (date == null) {
            return null;
        }
        for (String format : DATE_FORMATS) {
            // A fresh SimpleDateFormat per attempt because that class is not thread-safe; GMT
            // applies when the string itself names no zone, and Locale.US keeps day and month
            // names English.
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return parser.parse(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /**
     * Percent-encodes every character of the path but the separators; a path without a leading
     * "/" gets one.
     */
    public static String encodePath(String remoteFilePath) {
        // Example: "a b/c" becomes "/a%20b/c"; an empty path becomes "/".
        String encodedPath = Uri.encode(remoteFilePath, "/");
        if (!encodedPath.startsWith("/")) {
            encodedPath = "/" + encodedPath;
        }
        return encodedPath;
    }

    /**
     * The ETag of the answer without its quotes, or "" when there is none.
     */
    public static String getEtagFromResponse(HttpMethod method) {
        // The OC-ETag header is preferred over the standard ETag when both are present.
        Header eTag = method.getResponseHeader("OC-ETag");
        if (eTag == null) {
            eTag = method.getResponseHeader("oc-etag");
        }
        if (eTag == null) {
            eTag = method.getResponseHeader("ETag");
        }
        if (eTag == null) {
            eTag = method.getResponseHeader("etag");
        }
        String result = "";
        if (eTag != null) {
            result = eTag.getValue();
            // A weak tag W/"x" and a strong tag "x" both come out as x, since the weak prefix and
            // all quotes are removed.
            if (result.startsWith("W/")) {
                result = result.substring(2);
            }
            result = result.replace("\"", "");
        }
        return result;
    }
}
