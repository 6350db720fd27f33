/*
 * Runs the copy on the task's background thread: doInBackground calls the recursive copyFolder
 * from the asset folder to the target path and turns any IOException into false. For each asset
 * path, copyFolder decides whether it is a folder, because it lists children, or a file, because
 * it lists none.
 */
package yw.wemet.ngageapp;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Copies a folder of the assets (the web modules shipped with the app) into a folder on the
 * device, keeping its tree. Files already there are overwritten. The result tells whether every
 * file was copied.
 */
public class ModuleFolderTask extends AsyncTask<Void, Void, Boolean> {

    private final String assetFolder;
    private final String targetPath;

    public ModuleFolderTask(String assetFolder, String targetPath) {
        this.assetFolder = assetFolder;
        this.targetPath = targetPath;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The assets come from the application instance, so the task needs no context of its
            // own.
            copyFolder(MainApp.getInstance().getAssets(), assetFolder, new File(targetPath));
            return true;
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }

    private void copyFolder(AssetManager assets, String from, File to) throws IOException {
        String[] names = assets.list(from);
        // A path with no children is copied as a file; an empty asset folder looks the same and is
        // also opened as a file.
        if (names == null || names.length == 0) {
            // The parent folder is created first, because the target file may sit in a folder that
            // does not exist yet.
            File parent = to.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = assets.open(from);
            OutputStream out = new FileOutputStream(to);
            try {
                // Copies in 8 KB chunks. read returns -1 only at the end of the asset, and only
                // the bytes actually read are written.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed even when a read or a write throws.
                in.close();
                out.close();
            }
            return;
        }
        to.mkdirs();
        for (String name : names) {
            // Asset paths are joined with "/", so with "modules" and a child "a" the asset
            // "modules/a" is copied to targetPath/a.
            copyFolder(assets, from + "/" + name, new File(to, name));
        }
    }
}
