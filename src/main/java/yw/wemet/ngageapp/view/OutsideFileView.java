/*
 * Runs twice for each opened file. The first pass resolves the incoming Uri to a local path,
 * copying any content that is not a plain file Uri. It then remembers the path in a static field
 * and hands it to SplashActivity. The second pass arrives with the flag and the same path; it
 * clears the field and opens the viewer. Every pass finishes at once, whatever the outcome.
 */
package yw.wemet.ngageapp.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import yw.wemet.ngageapp.SplashActivity;

/**
 * Opens a file handed to the app from outside ("open with"). A file arriving from another app
 * first goes through SplashActivity (lock and registration checks), which starts this screen again
 * with "fromOutsideFileView" and the "FilePath"; the file is then shown in CustomPDFView with the
 * media type worked out from its extension.
 */
public class OutsideFileView extends Activity {

    /** The path last handed to SplashActivity, awaited back from it in this process. */
    private static String pendingPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("FilePath");
        // A launch counts as the return from the splash only if the flag is set and the path
        // equals the one remembered in this process. A different path, or a process restart that
        // has cleared pendingPath, is handled as a new arrival.
        boolean fromSplash = intent.getBooleanExtra("fromOutsideFileView", false)
                && filePath != null && filePath.equals(pendingPath);
        // Dropping an unmatched FilePath extra means that path is never opened directly; the path
        // can then come only from the intent's data.
        if (!fromSplash) filePath = null;
        if (filePath == null && intent.getData() != null) {
            Uri data = intent.getData();
            if ("file".equals(data.getScheme())) {
                filePath = data.getPath();
            } else {
                // content from another app: only this screen may read it, so a copy goes on
                File copy = CustomPDFView.copyFileToTemp(this, data);
                // A failed copy leaves the path null, which leads to the "File not found" toast
                // below.
                filePath = copy == null ? null : copy.getAbsolutePath();
            }
        }
        if (filePath == null || filePath.length() == 0) {
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
        } else if (!fromSplash) {
            // This is stored before the splash is started so that the intent coming back can be
            // matched against it.
            pendingPath = filePath;
            Intent splash = new Intent(this, SplashActivity.class);
            splash.putExtra("fromOutsideFileView", true);
            splash.putExtra("FilePath", filePath);
            startActivity(splash);
        } else {
            // Clearing the path means a second delivery of the same return intent no longer
            // matches, so it goes back through the splash.
            pendingPath = null;
            Intent viewer = new Intent(this, CustomPDFView.class);
            viewer.putExtra("mediaPath", filePath);
            viewer.putExtra("mimeType", getMimeType(filePath));
            startActivity(viewer);
        }
        // Finishes in all three branches, including the error branch, so this screen never stays
        // on the back stack.
        finish();
    }

    /** The CustomPDFView media type of a file name: IMG, VIDEO, AUDIO, DOC, XLS, PPT, else PDF. */
    static String getMimeType(String filePath) {
        String name = filePath.toLowerCase(Locale.US);
        // The extension is whatever follows the last dot. For "/sdcard/Report.DOCX" it is "docx",
        // which gives DOC. With no dot, lastIndexOf gives -1, so the whole lowercased path is
        // compared. For "/a.b/file" the result is "b/file", which matches no case.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "IMG";
            case "mp4":
            case "3gp":
            case "mkv":
            case "webm":
                return "VIDEO";
            case "mp3":
            case "m4a":
            case "aac":
            case "wav":
            case "ogg":
            case "amr":
                return "AUDIO";
            case "doc":
            case "docx":
                return "DOC";
            case "xls":
            case "xlsx":
                return "XLS";
            case "ppt":
            case "pptx":
                return "PPT";
            default:
                // Any extension not listed, including one with no match at all, is opened as a
                // PDF.
                return "PDF";
        }
    }
}
