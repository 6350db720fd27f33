/*
 * Opens the camera as soon as the screen appears and uploads the captured photo to the user's
 * ownCloud account under "/SecureGallery/Main Album/". onCreate checks camera permission, and
 * onResume calls the base takeImageFromCamera. The overridden createImageFile picks a timestamped
 * file in the public Pictures folder and records its path in mCurrentPhotoPath. onActivityResult
 * then passes that path to uploadImages. A cancelled capture sets executeOnStop, so onStop
 * finishes the activity.
 */
package yw.wemet.ngageapp;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.lib.common.accounts.AccountUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ShortcutCameraActivity extends NgageBaseFragmentActivity {

    private boolean is_onCreate=false;
    /**
     * This is set only when the capture is cancelled, and it makes onStop close the screen.
     */
    private boolean executeOnStop=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_camera);

        System.out.println("Shortcut : onCreate");

        checkCameraPermission(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_TAKE_PHOTO) {
            try {
                if(resultCode == RESULT_OK) {
                    System.out.println("Shortcut : onActivityResultOK");

                    // A LinkedHashSet keeps insertion order, so the uploader's path arrays follow
                    // the order in which paths were added.
                    Set<String> uriList = new LinkedHashSet<String>();
                    uriList.add(mCurrentPhotoPath);

                    uploadImages(uriList);

                }else if(resultCode == RESULT_CANCELED){
                    System.out.println("Shortcut : onActivityResultCANCELED");
                    // onStop is called directly so that the screen closes immediately, without
                    // waiting for the system to stop it.
                    executeOnStop = true;
                    onStop();
                }else{
                    System.out.println("Shortcut : onActivityResult_else");
                }
            }catch (Exception e){
                PrintUtil.printStackTrace(e);
            }
        }
    }

    private void uploadImages(Set<String> psFilePath) {
        try {
            if (psFilePath.size() > 0) {
                String domain = UtilFunctions.getNextcloudUrl(ShortcutCameraActivity.this,UtilFunctions.getDefaultMobileNo(ShortcutCameraActivity.this)).substring(8).replaceAll("\\/", "");
                String username = UtilFunctions.getNextcloudUserName(ShortcutCameraActivity.this, UtilFunctions.getDefaultMobileNo(ShortcutCameraActivity.this));
                Account ac = com.owncloud.android.authentication.AccountUtils.getOwnCloudAccountByName(ShortcutCameraActivity.this, AccountUtils.buildAccountName(Uri.parse(domain), username));
                String[] filePath = new String[psFilePath.size()];
                String[] mimeType = new String[psFilePath.size()];

                // The set is copied into a plain array in iteration order, because the uploader
                // takes arrays.
                Iterator iterator = psFilePath.iterator();
                int c = 0;
                while (iterator.hasNext()) {
                    filePath[c] = (String) iterator.next();
                    c++;
                }

                String[] remotePath = new String[filePath.length];
                for (int i = 0; i < filePath.length; i++) {

                    // Every file goes into the same album folder under its local file name, and
                    // then CryptoHelper.setSiccuraExtension rewrites the name's extension.
                    remotePath[i] = "/SecureGallery/Main Album/";
                    remotePath[i] += new File(filePath[i]).getName();
                    remotePath[i] = CryptoHelper.setSiccuraExtension(remotePath[i], true);

                }

                FileUploader.UploadRequester requester = new FileUploader.UploadRequester();
                // The local and remote path arrays are handed to the uploader index for index. The
                // account lookup must have succeeded, because ac.name is read here; any exception
                // is caught and logged.
                requester.uploadNewFile(ShortcutCameraActivity.this, ac, filePath, remotePath, null, Integer.valueOf(1), true, 0, false, false, ac.name, "DEVICEGALLERY", true,true,mimeType);

            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * This overrides the base version so that captures go to the shared Pictures directory, which
     * is created if missing. createTempFile inserts random digits between the millisecond
     * timestamp prefix and ".jpg".
     */
    @Override
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = "" + new Date().getTime();
        String imageFileName = timeStamp;
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The base class's mCurrentPhotoPath is what onActivityResult uploads, so it is set here
        // before the camera app is launched.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("Shortcut : onResume");
        // The camera is launched on every resume, including the resume that follows a finished
        // capture.
        super.takeImageFromCamera();
    }

    @Override
    public void onStop() {

        super.onStop();
        System.out.println("Shortcut : onStop");
        if(executeOnStop)
            finish();
    }

}
