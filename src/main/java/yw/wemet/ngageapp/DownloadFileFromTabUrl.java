/*
 * Downloads one tab's zip into the internal directory on a background thread, then on the main
 * thread decrypts it, unzips it into a "webview" folder and, if unzipping succeeds, stores the
 * version in default shared preferences under the tab name. doInBackground returns null for
 * success and an error string for failure. onPostExecute calls unzipwebview only on null. The tab
 * name and version are fixed at construction, and they decide the "<tab>.zip" and "<tab>_dec.zip"
 * file names.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.Compress;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DownloadFileFromTabUrl extends AsyncTask<String, String, String> {
    String[] f_url;
    int version = 0;
    String tabName;
    Context context;
    public DownloadFileFromTabUrl(Context context, String tabName, int version) {
        this.context=context;
        this.tabName=tabName;
        this.version=version;
    }

    @Override
    protected void onPreExecute() {
        UtilFunctions.bridgeResponse("showToast", "'Downloading File please wait...'");
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {

            String myDir = FolderDirectories.INTERNAL_DIRECTORY;
            System.out.println("Downloading");
            URL url = new URL(f_url[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // A non-200 reply becomes a message such as "Server returned HTTP 404 Not Found",
            // which onPostExecute logs instead of unzipping.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            connection.getContentLength();
            // The body is read from a second stream opened on the URL itself, not from the
            // connection checked above; the content length read just before is discarded.
            InputStream inputstream = new BufferedInputStream(url.openStream(), 8*1024);



            // An existing zip with the same tab name is overwritten.
            OutputStream output = new FileOutputStream(myDir+"/"+tabName+".zip");
            byte data[] = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((count = inputstream.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            inputstream.close();
            connection.disconnect();

        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
            // Any exception becomes a non-null result, so onPostExecute takes the error branch.
            return e.toString();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {

        // null is the success marker set at the end of doInBackground.
        if (result == null) {
            UtilFunctions.bridgeResponse("showToast", "'File Downloaded succesfully...'");
            unzipwebview(context,version);
        } else {
            Log.e("Error: ", result);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    /**
     * Reads the downloaded zip, decrypts it with the key bytes turned back into a String into
     * "<tab>_dec.zip", then unzips that file into the webview folder.
     */
    public void unzipwebview(Context context, int version){

        try {
            String folderName = FolderDirectories.INTERNAL_DIRECTORY;

            InputStream decrypted = new FileInputStream(folderName+"/"+tabName+".zip");
            byte[] passKey = "WEBVIEW_DECRYPTION_KEY_PLACEHOLDER".getBytes();

            String  zipPath = folderName+"/"+tabName+"_dec.zip";
            CryptoHelper.decryptMyFileWebview(decrypted, new String(passKey), zipPath);

            String location = folderName+"/webview";

            Compress compress = new Compress();
            boolean unzipSuccess = compress.unZip(zipPath, location, true);
            Log.d("enc test",String.valueOf(unzipSuccess));

           // The version is stored only when unZip reports true, so a failed extraction leaves the
           // previously stored version for this tab in place.
           if (unzipSuccess) {
               SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
               SharedPreferences.Editor editor = sharedPreferences.edit();
               editor.putInt(tabName, version);
               editor.apply();
           }

        } catch (Exception e){
            // Failures here are only printed, and no version is recorded.
            PrintUtil.printStackTrace(e);
        }
    }
}
