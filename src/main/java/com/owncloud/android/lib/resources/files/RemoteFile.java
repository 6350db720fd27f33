/*
 * Turns one response of a PROPFIND multistatus into a read-only record of a file or folder: its
 * path below the DAV root, mime type, sizes, times, ETag and the server's extra properties.
 * getPropertyNames gives the set of properties the listing asks for, and the constructor reads the
 * same names back. Missing or unparseable values become 0, null or an empty ETag rather than
 * failing. A folder is marked only by its MIME_DIR mime type, which isFolder checks.
 */
package com.owncloud.android.lib.resources.files;

import android.net.Uri;

import com.owncloud.android.lib.common.network.WebdavUtils;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.MultiStatusResponse;
import org.apache.jackrabbit.webdav.property.DavProperty;
import org.apache.jackrabbit.webdav.property.DavPropertyName;
import org.apache.jackrabbit.webdav.property.DavPropertyNameSet;
import org.apache.jackrabbit.webdav.property.DavPropertySet;
import org.apache.jackrabbit.webdav.xml.Namespace;

import org.w3c.dom.Node;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * A file or folder on the server as a PROPFIND reports it: the standard WebDAV properties and the
 * server's own ones (id, permissions, favorite, owner, and the app's encryption and cloud marks).
 */
public class RemoteFile implements Serializable {

    private static final long serialVersionUID = 3130865437811248451L;

    /** Namespace of the server's own properties. */
    public static final Namespace OC_NAMESPACE = Namespace.getNamespace("oc", "http://owncloud.org/ns");
    /** Mime type given to folders. */
    public static final String MIME_DIR = "DIR";

    /**
     * Path below the DAV root; folders always end in "/", and the root itself is "/".
     */
    private String mRemotePath;
    private String mMimeType;
    /**
     * getcontentlength as reported; 0 when it is missing, which is usual for folders.
     */
    private long mLength;
    private long mCreationTimestamp;
    private long mModifiedTimestamp;
    private String mEtag;
    private String mPermissions;
    private String mRemoteId;
    /**
     * The server's own size; for a file whose size is missing or 0 it falls back to mLength.
     */
    private long mSize;
    private boolean mIsFavorite;
    private boolean mIsEncrypted;
    private String mPacketId;
    private int mCloudType;
    private String mCloudExtra;
    private int mKeepOriginalFile;
    private boolean mIsCollaboration;
    private String mOwnerId;
    private String mOwnerDisplayName;

    /**
     * The properties a PROPFIND asks for.
     */
    static DavPropertyNameSet getPropertyNames() {
        // Seven standard WebDAV properties plus twelve in OC_NAMESPACE; the constructor reads back
        // exactly these names, so a property added here must also be read there.
        DavPropertyNameSet names = new DavPropertyNameSet();
        names.add(DavPropertyName.DISPLAYNAME);
        names.add(DavPropertyName.GETCONTENTTYPE);
        names.add(DavPropertyName.RESOURCETYPE);
        names.add(DavPropertyName.GETCONTENTLENGTH);
        names.add(DavPropertyName.GETLASTMODIFIED);
        names.add(DavPropertyName.CREATIONDATE);
        names.add(DavPropertyName.GETETAG);
        for (String name : new String[]{"permissions", "id", "size", "favorite", "owner-id",
                "owner-display-name", "is_enc", "packet_id", "cloud_type", "cloud_extra",
                "keep_original_file_cloud", "is_collaboration"}) {
            names.add(DavPropertyName.create(name, OC_NAMESPACE));
        }
        return names;
    }

    /**
     * The entry of one PROPFIND response.
     *
     * @param response    one response of the multistatus answer
     * @param davRootPath path of the DAV root on the server, cut from the front of the href
     */
    RemoteFile(MultiStatusResponse response, String davRootPath) {
        // The href is decoded first so davRootPath can be found in it. Example: davRootPath "/dav"
        // and href "/dav/Docs/a%20b.txt" give "/Docs/a b.txt". The root is searched anywhere in
        // the href, not only at its start, and when it is not found the whole href is kept.
        String href = Uri.decode(response.getHref());
        int root = href.indexOf(davRootPath);
        String path = root >= 0 ? href.substring(root + davRootPath.length()) : href;
        // An href equal to the DAV root leaves nothing after it, so the root becomes "/".
        if (path.length() == 0) {
            path = "/";
        }
        mRemotePath = path;

        // Only properties the server answered with 200 are read; properties it could not give are
        // simply absent and take their defaults below.
        DavPropertySet props = response.getProperties(HttpStatus.SC_OK);

        DavProperty<?> resourceType = props.get(DavPropertyName.RESOURCETYPE);
        boolean isFolder = resourceType != null && isCollection(resourceType.getValue());
        if (isFolder) {
            mMimeType = MIME_DIR;
            // The trailing slash lets folder paths be queued and compared as folder paths.
            if (!mRemotePath.endsWith("/")) {
                mRemotePath += "/";
            }
        } else {
            String contentType = text(props, DavPropertyName.GETCONTENTTYPE);
            // Parameters after ";" are dropped, so "text/plain; charset=UTF-8" becomes
            // "text/plain"; a file without a content type is treated as application/octet-stream.
            mMimeType = contentType != null ? contentType.split(";")[0] : "application/octet-stream";
        }

        mLength = number(text(props, DavPropertyName.GETCONTENTLENGTH));
        Date modified = WebdavUtils.parseResponseDate(text(props, DavPropertyName.GETLASTMODIFIED));
        // 0 when the date is missing or cannot be parsed.
        mModifiedTimestamp = modified != null ? modified.getTime() : 0;
        Date created = WebdavUtils.parseResponseDate(text(props, DavPropertyName.CREATIONDATE));
        mCreationTimestamp = created != null ? created.getTime() : 0;
        String etag = text(props, DavPropertyName.GETETAG);
        // Quotes are removed, so "\"5f3a\"" becomes "5f3a"; a missing ETag becomes "" rather than
        // null.
        mEtag = etag != null ? etag.replace("\"", "") : "";

        mPermissions = oc(props, "permissions");
        mRemoteId = oc(props, "id");
        mSize = number(oc(props, "size"));
        // For files only: folders keep the server's size even when it is 0.
        if (!isFolder && mSize == 0) {
            mSize = mLength;
        }
        // The boolean marks are true only for the exact text "1"; any other value or a missing one
        // means false.
        mIsFavorite = "1".equals(oc(props, "favorite"));
        mOwnerId = oc(props, "owner-id");
        mOwnerDisplayName = oc(props, "owner-display-name");
        mIsEncrypted = "1".equals(oc(props, "is_enc"));
        mPacketId = oc(props, "packet_id");
        // Parsed as a long and narrowed to int; missing or non-numeric text gives 0.
        mCloudType = (int) number(oc(props, "cloud_type"));
        mCloudExtra = oc(props, "cloud_extra");
        mKeepOriginalFile = (int) number(oc(props, "keep_original_file_cloud"));
        mIsCollaboration = "1".equals(oc(props, "is_collaboration"));
    }

    /**
     * A resourcetype value is either one DOM node or a collection of them; it counts as a folder
     * when any node has the local name "collection", whatever its namespace prefix.
     */
    private static boolean isCollection(Object value) {
        if (value instanceof Node) {
            return "collection".equals(((Node) value).getLocalName());
        }
        if (value instanceof Collection) {
            for (Object node : (Collection<?>) value) {
                if (isCollection(node)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The text of a property, or null when it is missing or has no value.
     */
    private static String text(DavPropertySet props, DavPropertyName name) {
        DavProperty<?> prop = props.get(name);
        return prop != null && prop.getValue() != null ? String.valueOf(prop.getValue()) : null;
    }

    private static String oc(DavPropertySet props, String name) {
        return text(props, DavPropertyName.create(name, OC_NAMESPACE));
    }

    /**
     * Trims before parsing, so " 42 " gives 42, while null, "" or "4.2" give 0.
     */
    private static long number(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isFolder() {
        return MIME_DIR.equals(mMimeType);
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public long getLength() {
        return mLength;
    }

    public long getCreationTimestamp() {
        return mCreationTimestamp;
    }

    public long getModifiedTimestamp() {
        return mModifiedTimestamp;
    }

    public String getEtag() {
        return mEtag;
    }

    public String getPermissions() {
        return mPermissions;
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    /**
     * Size on the server; for a folder, the size of all it holds.
     */
    public long getSize() {
        return mSize;
    }

    public boolean getIsFavorite() {
        return mIsFavorite;
    }

    public boolean getIsEncrypted() {
        return mIsEncrypted;
    }

    public String getPacketId() {
        return mPacketId;
    }

    public int getCloudType() {
        return mCloudType;
    }

    public String getCloudExtra() {
        return mCloudExtra;
    }

    public int getKeepOriginalFile() {
        return mKeepOriginalFile;
    }

    public boolean getIsCollaboration() {
        return mIsCollaboration;
    }

    public String getmOwnerId() {
        return mOwnerId;
    }

    public String getOwnerDisplayName() {
        return mOwnerDisplayName;
    }
}
