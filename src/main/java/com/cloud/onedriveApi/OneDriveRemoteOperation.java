/*
 * Wraps a Microsoft Graph client to read, list, create, upload, download, rename, move, copy,
 * delete and share items in a OneDrive drive, and to read the signed-in user. Each public method
 * builds its request from one of two private helpers: one addresses an item by id, the other by a
 * path under the drive root. Both helpers start from the drive chosen by getDriveRequestBuilder,
 * which falls back to the user's own drive when no drive id is given. The only shared state is the
 * injected client, so the methods can be called in any order. Some reads turn a 404 into a null
 * result, and the rest let GraphServiceException propagate.
 */
package com.cloud.onedriveApi;

import android.app.Activity;

import com.google.gson.JsonPrimitive;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.Drive;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.models.DriveItemCopyParameterSet;
import com.microsoft.graph.models.DriveItemCreateLinkParameterSet;
import com.microsoft.graph.models.DriveItemInviteParameterSet;
import com.microsoft.graph.models.DriveRecipient;
import com.microsoft.graph.models.Folder;
import com.microsoft.graph.models.ItemReference;
import com.microsoft.graph.models.Permission;
import com.microsoft.graph.models.User;
import com.microsoft.graph.requests.DriveItemCollectionPage;
import com.microsoft.graph.requests.DriveItemInviteCollectionPage;
import com.microsoft.graph.requests.DriveItemRequestBuilder;
import com.microsoft.graph.requests.DriveItemVersionCollectionPage;
import com.microsoft.graph.requests.DriveRequestBuilder;
import com.microsoft.graph.requests.DriveSharedWithMeCollectionPage;
import com.microsoft.graph.requests.GraphServiceClient;
import com.microsoft.graph.requests.PermissionCollectionPage;
import com.zalmetro.account.OnedriveAccount;

import java.io.InputStream;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.LinkedList;

import okhttp3.Request;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Request information or upload file/folders to OneDrive
 */
public class OneDriveRemoteOperation {

    /**
     * Client that every request is built from; it is set once in a constructor and never replaced.
     */
    private GraphServiceClient<Request> graphClient;

    /**
     * Asks OnedriveAccount for a Graph client for the given activity and account name, then hands
     * it to the other constructor; a failure while getting the client surfaces as the declared
     * Exception.
     */
    public OneDriveRemoteOperation(final Activity activity, String accoutName) throws Exception {
        this(OnedriveAccount.getOneDriveService(activity, accoutName));
    }

    public OneDriveRemoteOperation(GraphServiceClient<Request> graphClient) {
        this.graphClient = graphClient;
    }

    /**
     * A null or empty id maps to /me/drive, the signed-in user's default drive; any other value
     * maps to /drives/{id}, which is how a drive other than the user's own is reached.
     */
    private DriveRequestBuilder getDriveRequestBuilder(String driveId) {
        if (StringUtils.isNullOrEmpty(driveId)) {
            return graphClient.me().drive();
        }
        return graphClient.drives(driveId);
    }

    /**
     * Item addressed by id inside the chosen drive; the id is passed on unchecked.
     */
    private DriveItemRequestBuilder getDriveItemRequestBuilder(String itemId, String driveId) {
        return getDriveRequestBuilder(driveId).items(itemId);
    }

    /**
     * Item addressed by a path relative to the drive root, so "/Docs/a.txt" becomes
     * root:/Docs/a.txt.
     */
    private DriveItemRequestBuilder getDriveItemRequestBuilderByPath(String path, String driveId) {
        // Only the first leading slash is removed, so "//x" still becomes "/x"; a null path throws
        // NullPointerException at startsWith.
        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "");
        }
        return getDriveRequestBuilder(driveId).root().itemWithPath(path);
    }

    //region Info
    //--------------------------------------------------------------------------

    /**
     * GET https://graph.microsoft.com/v1.0/me
     */
    public User readUser() throws Exception {
        return graphClient.me().buildRequest().get();
    }

    /**
     * GET https://graph.microsoft.com/v1.0/me/drive
     */
    public Drive readDrive(String driveId) throws Exception {
        return getDriveRequestBuilder(driveId).buildRequest().get();
    }

    /**
     * GET /me/drive/root
     */
    public DriveItem readRootFolder(String driveId) throws Exception {
        // A 404 on the root becomes a plain Exception with a user-facing hint, with the Graph
        // error kept as its cause; any other Graph error is rethrown unchanged.
        try {
            return getDriveRequestBuilder(driveId).root().buildRequest().get();
        } catch (GraphServiceException exception) {
            if (exception.getResponseCode() == 404) {
                throw new Exception("Root folder not found. Login OneDrive account from official website.", exception);
            }

            throw exception;
        }
    }

    /** GET /me/drive/items/{item-id} */
    public DriveItem readRemoteFile(String itemId, String driveId) throws Exception {
        return getDriveItemRequestBuilder(itemId, driveId).buildRequest().get();
    }

    /** GET /me/drive/items/{item-id}:/{path} */
    public DriveItem readRemoteFile(String itemId, String path, String driveId) throws Exception {
        try {
            // The path is resolved relative to the item with the given id, so that item acts as
            // the starting folder.
            return getDriveItemRequestBuilder(itemId, driveId).itemWithPath(path).buildRequest().get();
        } catch (GraphServiceException e) {
            // A missing item is reported as null rather than as an exception, so callers can test
            // whether it exists; other status codes still throw.
            if (e.getResponseCode() == 404) {
                return null;
            }
            throw e;
        }
    }

    /** GET /me/drive/root:/{{folder_name}} */
    public DriveItem readRemoteFileByPath(String path, String driveId) throws Exception {
        try {
            return getDriveItemRequestBuilderByPath(path, driveId).buildRequest().get();
        } catch (GraphServiceException e) {
            // Same rule for the path lookup: null means nothing exists at that path.
            if (e.getResponseCode() == 404) {
                return null;
            }
            throw e;
        }
    }
    //--------------------------------------------------------------------------
    //endregion

    //region Folder related
    //--------------------------------------------------------------------------

    /** GET /me/drive/root/children */
    public DriveItemCollectionPage listRootFolderContent() throws Exception {
        // Always lists the user's own root, because the drive id is null, and returns only the
        // first page the service sends; later pages must be fetched through the page's next
        // request.
        return getDriveRequestBuilder(null).root().children().buildRequest().get();
    }

    /** GET /me/drive/items/{items-id}/children */
    public DriveItemCollectionPage listFolderContent(String itemId) throws Exception {
        // Passes a null drive id, so the folder is looked up in the user's own drive.
        return listFolderContent(itemId, null);
    }

    /** GET /me/drive/items/{items-id}/children */
    public DriveItemCollectionPage listFolderContent(String itemId, String driveId) throws Exception {
        return getDriveItemRequestBuilder(itemId, driveId).children().buildRequest().get();
    }


    /** GET /me/drive/root:/Folder_name:/children */
    public DriveItemCollectionPage listFolderContentByPath(String path) throws Exception {
        // Path variant that is also fixed to the user's own drive.
        return getDriveItemRequestBuilderByPath(path, null).children().buildRequest().get();
    }

    /** GET /me/drive/sharedWithMe */
    public DriveSharedWithMeCollectionPage listSharedWithMeFolderContent() throws Exception {
        return getDriveRequestBuilder(null).sharedWithMe().buildRequest().get();
    }

    /**
     * POST /me/drive/root/children
     */
    public DriveItem createRemoteFolderOnRoot(String name) throws Exception {
        DriveItem driveItem = new DriveItem();
        driveItem.name = name;

        driveItem.folder = new Folder();
        // The conflictBehavior value "fail" makes the POST fail when a child with the same name
        // already exists, instead of renaming or replacing it. The annotation is sent as an extra
        // JSON property because the model has no field for it. The empty Folder facet is what
        // marks the new item as a folder.
        driveItem.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("fail"));
        return getDriveRequestBuilder(null).root().children().buildRequest().post(driveItem);
    }

    /**
     * POST /me/drive/items/{parent-item-id}/children
     */
    public DriveItem createRemoteFolder(String name, String parentId, String driveId) throws Exception {
        DriveItem driveItem = new DriveItem();
        driveItem.name = name;

        driveItem.folder = new Folder();
        driveItem.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("fail"));
        // Same payload as the root variant, posted under the children of the parent item in the
        // chosen drive.
        return getDriveItemRequestBuilder(parentId, driveId).children().buildRequest().post(driveItem);
    }

    /**
     * POST /me/drive/root:/{parent-path}:/children
     */
    public DriveItem createRemoteFolderByPath(String name, String parentPath, String driveId) throws Exception {
        DriveItem driveItem = new DriveItem();
        driveItem.name = name;
        driveItem.folder = new Folder();
        driveItem.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("fail"));
        // The parent is located by path under the root, using the same slash handling as the other
        // path lookups.
        return getDriveItemRequestBuilderByPath(parentPath, driveId).children().buildRequest().post(driveItem);
    }
    //--------------------------------------------------------------------------
    //endregion


    //region File related
    //--------------------------------------------------------------------------

    /** GET /me/drive/items/{items-id}/content */
    public InputStream getRemoteFileInputStream(String itemId, String driveId) throws Exception {
        // Returns the raw content stream; the caller owns the stream and must close it.
        return getDriveItemRequestBuilder(itemId, driveId).content().buildRequest().get();
    }

    /** GET /me/drive/root:/file_name:/content */
    public InputStream getRemoteFileInputStreamByPath(String filePath) throws Exception {
        return getDriveItemRequestBuilderByPath(filePath, null).content().buildRequest().get();
    }

    /** GET /me/drive/items/{items-id}/versions/{version-id}/content */
    public InputStream getRemoteFileInputStream(String itemId, String versionId, String driveId) throws Exception {
        // Content of one stored version, with versionId taken, for example, from listFileVersion.
        return getDriveItemRequestBuilder(itemId, driveId).versions(versionId).content().buildRequest().get();
    }

    /** GET /me/drive/root:/file_name:/versions/{version-id}/content */
    public InputStream getRemoteFileInputStreamByPath(String filePath, String versionId) throws Exception {
        return getDriveItemRequestBuilderByPath(filePath, null).versions(versionId).content().buildRequest().get();
    }

    /** PUT /me/drive/items/{parent-item-id}:/{file-path}:/content */
    public DriveItem uploadFile(String itemId, String filePath, String driveId, byte[] bytes) throws Exception {
        // Sends the whole byte array in one PUT to a path under the parent item, which creates the
        // file or replaces its content.
        return getDriveItemRequestBuilder(itemId, driveId).itemWithPath(filePath).content().buildRequest().put(bytes);
    }

    /** PUT /me/drive/root:/{file-path}:/content */
    public DriveItem uploadFileByPath(String filePath, String driveId, byte[] bytes) throws Exception {
        return getDriveItemRequestBuilderByPath(filePath, driveId).content().buildRequest().put(bytes);
    }

    /** PUT /me/drive/items/{item-id}/content */
    public DriveItem uploadFile(String itemId, String driveId, byte[] bytes) throws Exception {
        // Replaces the content of an existing item identified by id.
        return getDriveItemRequestBuilder(itemId, driveId).content().buildRequest().put(bytes);
    }

    /**
     * The PATCH carries only a name, so the service changes the name and leaves the other
     * properties alone.
     */
    public DriveItem renameRemoteFile(String newName, String itemId, String driveId) throws Exception {
        DriveItem driveItem = new DriveItem();
        driveItem.name = newName;
        return getDriveItemRequestBuilder(itemId, driveId).buildRequest().patch(driveItem);
    }

    public DriveItem deleteRemoteFile(String itemId, String driveId) throws Exception {
        return getDriveItemRequestBuilder(itemId, driveId).buildRequest().delete();
    }

    public DriveItem deleteRemoteFileByPath(String filePath, String driveId) throws Exception {
        return getDriveItemRequestBuilderByPath(filePath, driveId).buildRequest().delete();
    }

    /** PATCH /me/drive/items/{item-id} */
    public DriveItem moveRemoteFile(String itemName, String newParentId, String itemId, String driveId) throws Exception {
        // A move is a PATCH that sets parentReference.id to the destination folder. The name is
        // sent as well, so passing a different name renames the item during the move.
        DriveItem newItem = new DriveItem();
        newItem.name = itemName;
        ItemReference itemReference = new ItemReference();
        itemReference.id = newParentId;
        newItem.parentReference = itemReference;

        return getDriveItemRequestBuilder(itemId, driveId).buildRequest().patch(newItem);
    }

    /**
     * POST /me/drive/items/{item-id}/copy {"parentReference": {"driveId": "string", "id": "string"}}
     * @param newParentId parent_id
     * @param itemId item_id
     * @param driveId driver_id
     */
    public DriveItem copyRemoteFile(String newParentId, String itemId, String driveId) throws Exception {
        // The destination reference reuses the source drive id, so the copy lands in the same
        // drive. With a null drive id the reference carries no drive id, and the request goes to
        // /me/drive.
        ItemReference itemReference = new ItemReference();
        itemReference.driveId = driveId;
        itemReference.id = newParentId;
        return getDriveItemRequestBuilder(itemId, driveId).copy(DriveItemCopyParameterSet.newBuilder().withParentReference(itemReference).build()).buildRequest().post();
    }
    //--------------------------------------------------------------------------
    //endregion

    //region version related
    //--------------------------------------------------------------------------
    public DriveItemVersionCollectionPage listFileVersion(String itemId, String driveId) throws Exception {
        // Lists the stored versions of the file, first page only.
        return getDriveItemRequestBuilder(itemId, driveId).versions().buildRequest().get();
    }

    public Permission createSharableLink(String itemId, boolean edit, String password, long expirationTime, String driveId) throws Exception {
        // True gives an edit link; false gives a read-only view link.
        String type = edit ? "edit" : "view";
        // expirationTime is in epoch milliseconds, and zero or less means no expiry (null). For
        // example, 86400000 becomes 1970-01-02T00:00Z. It is converted to a UTC OffsetDateTime
        // because the parameter set takes that type.
        OffsetDateTime expiredDate = expirationTime > 0 ? (new Date(expirationTime)).toInstant().atOffset(ZoneOffset.UTC) : null;
        DriveItemRequestBuilder driveItemRequestBuilder = getDriveItemRequestBuilder(itemId, driveId);
        return driveItemRequestBuilder.createLink(
                DriveItemCreateLinkParameterSet
                    .newBuilder()
                    .withType(type)
                    .withExpirationDateTime(expiredDate)
                    .withPassword(password)
                    .build())
                .buildRequest()
                .post();
    }

    public DriveItemInviteCollectionPage shareRemoteFile(String itemId, String email, String driveId) throws Exception {
        // Shares with no password or expiry by passing nulls to the full overload.
        return shareRemoteFile(itemId, email, driveId, null, null);
    }

    public DriveItemInviteCollectionPage shareRemoteFile(String itemId, String email, String driveId, String password, String expirationDate) throws Exception {
        // Exactly one recipient is invited, identified by email.
        DriveRecipient driveRecipient = new DriveRecipient();
        driveRecipient.email = email;

        LinkedList<DriveRecipient> driveRecipientList = new LinkedList();
        driveRecipientList.add(driveRecipient);

        LinkedList<String> roles = new LinkedList();
        // Always grants write access; this method offers no read-only role.
        roles.add("write");

        DriveItemRequestBuilder driveItemRequestBuilder = getDriveItemRequestBuilder(itemId, driveId);
        // Sign-in is required, so the recipient must authenticate. With sendInvitation set to
        // false the service sends no email, so the caller must tell the recipient. The expiry here
        // is a string, unlike createSharableLink, which takes milliseconds.
        return driveItemRequestBuilder.invite(
                DriveItemInviteParameterSet
                    .newBuilder()
                    .withRequireSignIn(true)
                    .withRoles(roles)
                    .withSendInvitation(false)
                    .withMessage(null)
                    .withRecipients(driveRecipientList)
                    .withExpirationDateTime(expirationDate)
                    .withPassword(password)
                .build())
            .buildRequest()
            .post();
    }

    public PermissionCollectionPage listShareUser(String itemId, String driveId) throws Exception {
        // Lists the permissions on the item, such as links and invited users; first page only.
        return getDriveItemRequestBuilder(itemId, driveId).permissions().buildRequest().get();
    }

    public Permission getShareUser(String itemId, final String permissionId, String driveId) throws Exception {
        // Reads one permission by its id, which comes from listShareUser.
        return getDriveItemRequestBuilder(itemId, driveId).permissions(permissionId).buildRequest().get();
    }

    /**
     * Deleting a permission revokes that share; permissionId comes from listShareUser.
     */
    public Permission unShareUser(String itemId, final String permissionId, String driveId) throws Exception {
        return getDriveItemRequestBuilder(itemId, driveId).permissions(permissionId).buildRequest().delete();
    }
    //--------------------------------------------------------------------------
    //endregion
}
