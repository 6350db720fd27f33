/*
 * Builds lists of FileItem objects for a gallery screen from one of three sources and hands each
 * list to a Callback. The three sources are a plain directory on disk, chat media rows read from
 * the chat database, and a shared folder on disk. run() picks the branch from the what code given
 * to the constructor: the private-gallery branch lists the File path, while the other branches
 * read currentDirectory. For tree navigation it defers to FileTree; for Sent/Receive entries it
 * queries the database and decrypts keys, thumbnails and messages per row. setCallback must be
 * called before run(), since every branch reports through callback.
 */
package yw.wemet.ngageapp.n_gallery.interactor;

import android.database.Cursor;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileQueries;
import yw.wemet.ngageapp.n_gallery.fileHelper.FileTree;
import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class FileInteractor implements yw.wemet.ngageapp.presenter.interactor.UIInteractor {

    /**
     * Set only by the FileItem constructor, so it is null when the File constructor is used; only
     * loadFileList reads it.
     */
    private FileItem currentDirectory;
    Callback callback;
    /**
     * Request code compared against the FileTree constants in run() and loadFileList() to choose
     * which list to build.
     */
    private int what;
    private File path;
    /**
     * Collects the private-gallery listing and is passed to onSuccess. It is never cleared, so a
     * second run() on the same instance adds to the earlier entries.
     */
    private List<FileItem> fileList = new ArrayList<>();


    /**
     * Used for the private-gallery branch, where path is the directory to list and
     * currentDirectory stays null.
     */
    public FileInteractor(File path, int what) {
        this.what = what;
        this.path = path;
    }

    /**
     * Used for tree navigation, where fileItem is the entry whose parent or children are wanted
     * and path stays null.
     */
    public FileInteractor(FileItem fileItem, int what) {
        this.what = what;
        this.currentDirectory = fileItem;
    }

    /**
     * Must be set before run(); onError, onSuccess and every loading branch dereference callback.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        if (what == FileTree.iWantChildPrivateGallery) {
            loadPrivateGalleryFileList();
        } else {
            loadFileList();
        }
    }

    /**
     * Forwards to the callback; the private-gallery branch uses it to report problems without
     * stopping.
     */
    public void onError(Object o) {
        callback.onError(o);
    }


    /**
     * Lists path on disk, with directories before files, and turns each name into a FileItem.
     * Directories get the folder icon and type 0; files keep the file icon and get type 1.
     */
    private void loadPrivateGalleryFileList() {
        // Make sure the directory exists before listing it
        try {
            // mkdirs returns false when the directory already exists, which is ignored. A
            // SecurityException is reported through onError, but execution still continues to the
            // exists() check.
            path.mkdirs();
        } catch (SecurityException e) {
            PrintUtil.printStackTrace(e);
            onError(null);
        }
        if (path.exists()) {
            // List all of the files and folders into a String array
            FilenameFilter filenameFilter;
            String[] fileList = this.path.list(filenameFilter = new FilenameFilter() {

                public boolean accept(File dir, String filename) {
                    File sel = new File(dir, filename);
                    // Skips hidden entries and names containing "Ngage"
                    return (sel.isFile() || sel.isDirectory())
                            && !sel.isHidden() && !sel.getName().contains("Ngage");

                }
            });
            // list returns null when path is not a directory or cannot be read; an empty array
            // lets the sort and loop run and yields an empty result.
            if (fileList == null) {
                onError("Path cannot be listed.");
                fileList = new String[0];
            }
            // Directories first, then files, each sorted by name
            Arrays.sort(fileList, new Comparator<String>() {
                @Override
                public int compare(final String lhs, final String rhs) {
                    File lhsFile = new File(path, lhs);
                    File rhsFile = new File(path, rhs);
                    // Example: a directory "Zeta" against the file "a.jpg" returns -1, so "Zeta"
                    // comes first. Two directories such as "Apps" and "music" fall back to
                    // case-insensitive name order.
                    if (lhsFile.isDirectory()) {
                        if (rhsFile.isFile()) {
                            return -1;
                        } else {
                            return lhs.compareToIgnoreCase(rhs);
                        }
                    } else {
                        if (rhsFile.isFile()) {
                            return lhs.compareToIgnoreCase(rhs);
                        } else {
                            return 1;
                        }
                    }
                }
            });
            for (int i = 0; i < fileList.length; i++) {
                // Adds the entry at index i so the following get(i) calls address it; the icon
                // defaults to the file icon and is replaced below for directories.
                this.fileList.add(i, new FileItem(fileList[i], R.drawable.ic_file));
                // Convert into file path
                File sel = new File(path, fileList[i]);
                if (sel.isDirectory()) {
                    this.fileList.get(i).icon = R.drawable.ic_folder;
                    this.fileList.get(i).setType(0);
                    Log.d("DIRECTORY", this.fileList.get(i).getFile());
                } else {
                    Log.d("FILE", this.fileList.get(i).getFile());
                    this.fileList.get(i).setType(1);
                }
            }
        } else {
            onError("Path does not exist.");
        }

        // Reached on every path, including after onError, so the callback also receives the list,
        // which may be empty.
        callback.onSuccess(this.fileList);
    }


    /**
     * Resolves the parent or children of currentDirectory. Entries named "Sent" or "Receive",
     * compared case-insensitively, use getParent() rather than the entry's own name. If what is
     * neither iWantParent nor iWantChild, no callback is made.
     */
    private void loadFileList() {

        if (what == FileTree.iWantParent) {
            // Going back from a Sent/Receive entry lists the directory named by its parent value
            // instead of asking FileTree for a parent of the entry name.
            if (currentDirectory.getFile().equalsIgnoreCase("Sent") || currentDirectory.getFile().equalsIgnoreCase("Receive")) {
                callback.onSuccess(FileTree.getDirectory(currentDirectory.getParent()));
            } else {
                callback.onSuccess(FileTree.getParentDirectory(currentDirectory.getFile()));
            }

        } else if (what == FileTree.iWantChild) {

            // Children of Sent/Receive come from the chat database, with getParent() passed as the
            // player id. "CrossPlatform" reads the shared folder, and every other entry is listed
            // by FileTree.
            if (currentDirectory.getFile().equalsIgnoreCase("Sent") || currentDirectory.getFile().equalsIgnoreCase("Receive")) {
                callback.onSuccess(retrieveData(currentDirectory.getFile(), currentDirectory.getParent()));
            } else if (currentDirectory.getFile().equalsIgnoreCase("CrossPlatform")) {
                callback.onSuccess(retrieveDataForCrossPlatform(currentDirectory.getFile(), currentDirectory.getParent()));
            } else {
                callback.onSuccess(FileTree.getDirectory(currentDirectory.getFile()));
            }
        }
    }

    /**
     * Reads one player's received media rows, or sent rows when selected is "Sent", and builds a
     * decrypted FileItem per row. Each row's "yek" column is Base64-decoded and RSA-decrypted with
     * the private key for the device's own mobile number. That key then decrypts the thumbnail and
     * message and is stored on the item.
     */
    public List<FileItem> retrieveData(String selected, String playerId) {
        String playerId2 = playerId.toLowerCase();
        List<FileItem> mChatList = new ArrayList<>();
        Cursor mChatCursor = null;
        List<String> packets_To_Remove = new ArrayList<>();
        String query = FileQueries.getSubjectWiseReceivedQuery(playerId2);
        // The received query is the default; only "Sent", in any case, switches it, so any other
        // value such as "Receive" reads received rows.
        if (selected.equalsIgnoreCase("Sent")) {
            query = FileQueries.getSubjectWiseSentQuery(playerId2);
        }
        Chat_Db_Helper mChatDbHelper = new Chat_Db_Helper();
        try {
            mChatCursor = mChatDbHelper.getChatDb().getReadableDatabase().rawQuery(query, null);
            if (mChatCursor != null && mChatCursor
                    .getCount() > 0) {
                mChatCursor.moveToFirst();
                do {


                    String localPath = mChatCursor
                            .getString(
                                    mChatCursor.getColumnIndex("mediaLocalPath"));
                    String packetId = mChatCursor
                            .getString(
                                    mChatCursor.getColumnIndex("packetID"));

                    String subject = mChatCursor
                            .getString(
                                    mChatCursor.getColumnIndex("subject"));
                    String thumbnail = mChatCursor
                            .getString(
                                    mChatCursor.getColumnIndex("thumbData"));
                    String time = mChatCursor
                            .getString(
                                    mChatCursor.getColumnIndex("time"));
                    String message = mChatCursor
                            .getString(
                                    mChatCursor.getColumnIndex("message"));

                    // Inside a do-while, continue jumps to the moveToNext() condition, so the row
                    // without a local path is skipped and the loop does not end.
                    if (localPath == null) {
                        continue;
                    }
                    // Collapses doubled slashes, e.g. "/media//pic.jpg" becomes "/media/pic.jpg".
                    if (localPath.contains("//")) {
                        localPath = localPath.replace("//", "/");
                    }
                    String decryptedKey = CryptoHelper.decryptWithRSA(
                            Base64.decode(mChatCursor
                                    .getString(mChatCursor.getColumnIndex("yek"))),
                            CryptoHelper.getPrivateKey(UtilFunctions
                                    .getInstance().getSelfMobileNo(MainApp
                                            .getInstance())));
                    // If decryption returns null, the stored thumbnail text is kept as it is.
                    if (thumbnail != null) {
                        String decryptedThumbNail = CryptoHelper.decryptString(
                                thumbnail, decryptedKey);
                        if (decryptedThumbNail != null) {
                            thumbnail = decryptedThumbNail;
                        }
                    }

                    String decryptedMessage = CryptoHelper.decryptString(
                            message, decryptedKey);

                    FileItem chatItem = new FileItem(localPath, selected);
                    chatItem.setPacketID(packetId);
                    chatItem.setCryptKey(decryptedKey);
                    chatItem.setSubject(subject);
                    chatItem.setType(1);
                    // A missing time leaves the item's default. A non-numeric time throws
                    // NumberFormatException, which the catch below handles by ending the whole
                    // loop.
                    if (time != null) {
                        chatItem.setTime(Long.parseLong(time));
                    }
                    chatItem.setMessage(decryptedMessage);
                    if (thumbnail != null) {
                        chatItem.setThumnail(thumbnail);
                    }

                    mChatList.add(chatItem);

                } while (mChatCursor.moveToNext());
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (mChatCursor != null) {
                mChatCursor.close();
            }
        }

        return mChatList;
    }


    /**
     * Lists regular files in the shared sharing folder as FileItems, using each file's MIME-based
     * subject and its last-modified time. playerId is not read. If the folder is missing, the list
     * is empty.
     */
    public List<FileItem> retrieveDataForCrossPlatform(String selected, String playerId) {


        List<FileItem> mChatList = new ArrayList<>();

        File f = new File(FolderDirectories.get_NGAGE_FOLDER_SHARING());

        if (!f.exists()) {
            return mChatList;
        }

        // Subdirectories are skipped; only plain files become items.
        for (File fi : f.listFiles()) {
            if (!fi.isDirectory()) {
                FileItem fileItem = new FileItem(fi.getAbsolutePath(), selected);
                fileItem.setSubject(getSubjectFromFile(fi.getAbsoluteFile()));
                fileItem.setType(1);
                fileItem.setTime(fi.lastModified());
                // Only image and video items get a Base64 thumbnail; audio and other files have
                // none set here.
                if (fileItem.getSubject().equals("image")) {
                    fileItem.setThumnail(UtilFunctions.getInstance().createBase64FromImage(fi.getAbsolutePath()));
                } else if (fileItem.getSubject().equals("video")) {
                    fileItem.setThumnail(UtilFunctions.getInstance().createBase64VideoThumbnail(fi.getAbsolutePath()));
                }

                mChatList.add(fileItem);
            }
        }
        return mChatList;
    }


    /**
     * Takes the text after the last dot, e.g. "clip.MP4" gives "MP4". With no dot, lastIndexOf
     * returns -1, so the whole name is looked up. Unknown extensions map to
     * "application/octet-stream".
     */
    private String getMimeType(File file) {
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            return "application/octet-stream";
        }
        return mime;
    }

    /**
     * Reduces a MIME type to image, audio, video or file by substring. For example, "video/mp4"
     * gives "video", and the octet-stream fallback gives "file".
     */
    private String getSubjectFromFile(File file) {
        String subject = getMimeType(file);
        if (subject.contains("image")) {
            return "image";
        } else if (subject.contains("audio")) {
            return "audio";
        } else if (subject.contains("video")) {
            return "video";
        } else {
            return "file";
        }

    }
}
