package com.brivivel.android.utils;

import android.webkit.MimeTypeMap;

import com.brivivel.android.datamodel.OCFile;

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

    public static boolean isAudio(OCFile file) {
        return isAudio(getMimeType(file));
    }

    private static String getMimeType(OCFile file) {
        String mimeType = file.getMimetype();
        if (mimeType == null || DEFAULT_MIME_TYPE.equals(mimeType)) {
            mimeType = getBestMimeTypeByFilename(file.getFileName());
        }
        return mimeType;
    }
}
