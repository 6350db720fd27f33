/*
 * Utility methods for copying, moving and deleting files, clearing the app's temporary media
 * folders, collecting encrypted files from a directory tree, and extracting an extension from a
 * URL or path. moveFile is built on copyFile and deleteFile. Every delete goes through
 * FileStorageUtils.deleteRecursively, so a directory path removes its whole contents. Failures are
 * logged through PrintUtil and reported as a false result rather than thrown.
 */
package yw.wemet.ngageapp.FileManager;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;

public class FileUtil {
    public static boolean copyFile(File sourceFile, File destinationFile) {
        boolean BackUpDone=false;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        // Copying a file onto itself would open a FileOutputStream on the source, truncating it
        // before it is read, so this case returns false with nothing touched.
        if (sourceFile.equals(destinationFile)){
            return false;
        }
        try {
            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(destinationFile).getChannel();
            // The whole source, from offset zero to its current size, is handed to the output
            // channel in one call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            BackUpDone=true;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            BackUpDone=false;
        } finally {
            if (inChannel!=null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
            }
            if (outChannel!=null){
                try {
                    outChannel.close();
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }
        return BackUpDone;
    }
    public static boolean moveFile(File sourceFile, File destinationFile) {
        boolean moveDone=false;
        try {
            // The source is deleted only after a successful copy, so a failed copy leaves the
            // original in place and returns false.
            if (copyFile(sourceFile,destinationFile)){
                moveDone= deleteFile(sourceFile.getAbsolutePath());
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return moveDone;
    }
    public static void delTmpFileWithDirectory(String filePath){
        // Only paths containing "_Tmp" are deleted; any other path, or null, is ignored.
        if (filePath!=null && filePath.contains("_Tmp")){
            deleteFile(filePath);
            File file=new File(filePath);
            // The parent folder is removed only if deleting the file left it empty.
            if (file.getParentFile().isDirectory() && file.getParentFile().list().length==0){
                deleteFile(file.getParentFile().getAbsolutePath());
            }
        }
    }

    public static void deleteAllTempFolder() {
        try {
            // Each temporary folder under FolderDirectories is removed with all its contents; an
            // exception stops the remaining deletions.
            FileStorageUtils.deleteRecursively(new File(FolderDirectories.NGAGE_FOLDER_AUDIO_SENT_TMP));
            FileStorageUtils.deleteRecursively(new File(FolderDirectories.NGAGE_FOLDER_VIDEO_SENT_TMP));
            FileStorageUtils.deleteRecursively(new File(FolderDirectories.NGAGE_FOLDER_IMAGE_SENT_TMP));
            FileStorageUtils.deleteRecursively(new File(FolderDirectories.NGAGE_FOLDER_FILE_SENT_TEMP));
            FileStorageUtils.deleteRecursively(new File(FolderDirectories.NGAGE_TEMP_COLLAGE_FOLDER));
            FileStorageUtils.deleteRecursively(new File(FolderDirectories.NGAGE_FOLDER_GIF_TMP));
        }catch (Exception ex){
            PrintUtil.printStackTrace(ex);
        }
    }

    public static boolean deleteFile(String path){
        boolean deleteDone=false;
        try {
            File file = new File(path);
            // A path that does not exist returns false without trying a delete.
            if (file.exists())
                deleteDone= FileStorageUtils.deleteRecursively(file);
        }catch (Exception ex){
            PrintUtil.printStackTrace(ex);
        }
        return deleteDone;
    }
    public static void addFileIfEnc(File file, List<File> files) {
        if (file.isFile()) {
            if (CryptoHelper.isSiccuraExtension(file.getAbsolutePath()))
                files.add(file);
        }

    }
    /**
     * Walks the tree depth first, adding matching files to the caller's list; children are listed
     * with listFiles, which gives null for an unreadable directory, and that case returns early.
     */
    public static void getFiles(File dir, List<File> files){
            if ((dir!=null) && (dir.isDirectory())) {
                File[] children = dir.listFiles();
                if (children == null)
                    return;
                for (File f : children) {
                    if ((f != null) && (f.isDirectory()))
                        getFiles(f, files);
                    else
                        addFileIfEnc(f,files);
                }
            }
    }
    /**
     * For example "a/b.JPG?x=1" loses its query to give "a/b.JPG", then the text after the last
     * dot gives "jpg"; a path with no dot returns null.
     */
    public static String fileExt(String url) {
        if (url.indexOf("?")>-1) {
            url = url.substring(0,url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            // Anything from a '%' or '/' onward is cut, so "pdf%20v2" becomes "pdf".
            if (ext.indexOf("%")>-1) {
                ext = ext.substring(0,ext.indexOf("%"));
            }
            if (ext.indexOf("/")>-1) {
                ext = ext.substring(0,ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }
}
