package com.owncloud.android.utils;

import android.webkit.MimeTypeMap;

import com.owncloud.android.datamodel.OCFile;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Mime types of files by their names, and what kind of media a type is.
 */
public class MimeTypeUtil {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private MimeTypeUtil() {
    }

    /**
     * The mime type of the file's extension; application/octet-stream when it is unknown.
     */
    public static String getBestMimeTypeByFilename(String filename) {
        String extension = "";
        int dot = filename != null ? filename.lastIndexOf('.') : -1;
        if (dot >= 0) {
            extension = filename.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        String mimeType = extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null && filename != null) {
            mimeType = URLConnection.guessContentTypeFromName(filename.toLowerCase(Locale.ROOT));
        }
        return mimeType != null ? mimeType : DEFAULT_MIME_TYPE;
    }

    /**
     * The mime type of the file at the path, by its name.
     */
    public static String getMimeTypeFromPath(String path) {
        return getBestMimeTypeByFilename(path);
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("video/");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("audio/");
    }

    /**
     * By the file's stored type, or by its name when the stored one tells nothing.
     */
    public static boolean isImage(OCFile file) {
        return isImage(getMimeType(file));
    }

    /**
     * By the name of the local file.
     */
    public static boolean isImage(File file) {
        return file != null && isImage(getBestMimeTypeByFilename(file.getName()));
    }

    public static boolean isAudio(OCFile file) {
        return isAudio(getMimeType(file));
    }

    public static boolean isVideo(OCFile file) {
        return isVideo(getMimeType(file));
    }

    /**
     * Plain text of any kind ("text/..."), by the file's stored type or its name.
     */
    public static boolean isText(OCFile file) {
        String mimeType = getMimeType(file);
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("text/");
    }

    private static String getMimeType(OCFile file) {
        String mimeType = file.getMimetype();
        if (mimeType == null || DEFAULT_MIME_TYPE.equals(mimeType)) {
            mimeType = getBestMimeTypeByFilename(file.getFileName());
        }
        return mimeType;
    }
}
