/*
 * Finishes a profile-picture download for the web view. On success it records the stored file's
 * path, decrypts a copy to a temporary location, builds a base64 thumbnail from the copy, deletes
 * the copy, and sends the thumbnail under the success name. All state is fixed at construction:
 * the encrypted file, its AES key, the thumbnail size and the reply names. An empty or missing
 * file, a failed thumbnail, or any exception goes to sendExceptionToWebview under the error name,
 * and so does onError.
 */
package yw.wemet.ngageapp;

import com.cloud.util.ImageProcessor;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;

import org.json.JSONObject;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

class ProfilePictureCallback implements Callback {
    final MyJavaScriptInterface javaScriptInterface;
    final File finalProfilePicFile;
    final String fxmppId;
    final String userAvatar;
    final SmsDatabaseHelper dbhelper;
    final String AESKey;
    final String selfXmppId;
    final int width;
    final int height;
    final JSONObject jsonObject;
    final String getProfilePictureInNativeSuccess;
    final String json;
    final String getProfilePictureInNativeError;

    ProfilePictureCallback(MyJavaScriptInterface javaScriptInterface, File finalProfilePicFile, String fxmppId, String userAvatar, SmsDatabaseHelper dbhelper, String AESKey, String selfXmppId, int width, int height, JSONObject jsonObject, String getProfilePictureInNativeSuccess, String json, String getProfilePictureInNativeError) {
        this.javaScriptInterface=javaScriptInterface;
        this.finalProfilePicFile=finalProfilePicFile;
        this.fxmppId=fxmppId;
        this.userAvatar=userAvatar;
        this.dbhelper=dbhelper;
        this.AESKey=AESKey;
        this.selfXmppId=selfXmppId;
        this.width=width;
        this.height=height;
        this.jsonObject=jsonObject;
        this.getProfilePictureInNativeSuccess=getProfilePictureInNativeSuccess;
        this.json=json;
        this.getProfilePictureInNativeError=getProfilePictureInNativeError;
    }

    @Override
    public void onSuccess(Object result) {
        try
        {
            // File.length returns 0 for a missing file as well as an empty one, so both cases take
            // the "Unable to download file" branch.
            if(finalProfilePicFile.length() > 0)
            {
                // The path is saved before decryption, so it stays recorded even if a later step
                // fails.
                UtilFunctions.saveProfilePicPath(fxmppId, userAvatar,
                        finalProfilePicFile.getAbsolutePath(),
                        dbhelper);
                // The decrypted copy goes to a temporary path with the source's name, and the
                // source file stays encrypted.
                File outputFile = new File(FileStorageUtils.getIMTempPath(finalProfilePicFile.getName()));
                CryptoHelper.decryptMyFileData(finalProfilePicFile.getAbsolutePath(), AESKey, 1,
                        null, outputFile.getAbsolutePath(), selfXmppId, "LOCALSTORAGE",
                        null, "");
                // The decrypted copy exists only long enough to build the thumbnail at the
                // caller's width and height. It is deleted before the reply is sent.
                String base64String = ImageProcessor.getInstance().createBase64Thumbnail(outputFile.getAbsolutePath(),width,height , 100);
                FileStorageUtils.deleteRecursively(outputFile);
                if(!StringUtils.isNullOrEmpty(base64String))
                {
                    jsonObject.put("output_file", outputFile.getAbsolutePath());
                    jsonObject.put("base64_data", base64String);
                    javaScriptInterface. sendMessageToWebView(getProfilePictureInNativeSuccess,jsonObject.toString());
                }
                else
                throw new Exception("Failed to create base64 data");
            }
            else UtilFunctions.sendExceptionToWebview(json,getProfilePictureInNativeError,"Unable to download file",null);
        }
        catch (Exception e6) {
            e6.printStackTrace();
            // The error text sent is the download result's string form, not the exception message.
            UtilFunctions.sendExceptionToWebview(json, getProfilePictureInNativeError,
                    result.toString(), null);

        }
    }

    @Override
    public void onError(Object result) {
        UtilFunctions.sendExceptionToWebview(json, getProfilePictureInNativeError,
                result.toString(), null);
    }
}
