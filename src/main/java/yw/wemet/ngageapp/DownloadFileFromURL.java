/*
 * Downloads a file into the sharing folder and then hands it to a sharing task chosen by the
 * subject. onPreExecute runs first. For subject "article" it reads the title, ids, counts, feed
 * URL and attachment from the JSON array in data. It uses the attachment as the URL when urls is
 * empty, and it derives saveFilePath. doInBackground skips the network for "text/Emojicon" or when
 * the file already exists; otherwise it writes a ".tmp" file and renames it. onPostExecute then
 * calls shareOnSocial1 or builds a SocialPlatform, depending on the subject.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

class DownloadFileFromURL extends AsyncTask<String, String, String> {

    /**
     * Filled from the article JSON in onPreExecute and read back in onPostExecute.
     */
    private String title, attachment, feedUrl, wpid, share_count, spid, reward_points;
    private String subject;
    String urls,saveFilePath;
    Activity context;
    private String isPublicOrPrivate;
    String localPath;
    private String data;
    /**
     * Set when the target file already exists, so the cached copy is shared without downloading
     * again.
     */
    private boolean isFileExist = false;
    /**
     * Created only in the default branch of onPostExecute; runOnUiThread depends on it being
     * assigned first.
     */
    private Handler handler;
    public DownloadFileFromURL(Activity context, String subject, String urls,String data){
        this.subject = subject;
        this.urls = urls;
        this.context = context;
        this.isPublicOrPrivate=isPublicOrPrivate;
        this.localPath = localPath;
        this.data = data;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        UtilFunctions.showLoader(context);


        // The comparison ignores case, so "Article" also triggers parsing.
        if(data != null && subject.equalsIgnoreCase("article")){

            try {
                JSONArray a = new JSONArray(data);

                // Every element is read in order, so a key present in several elements ends up
                // with the value from the last one.
                for (int i = 0; i < a.length(); i++) {
                    JSONObject object = a.getJSONObject(i);
                    if (object.has("wpid"))
                        wpid = object.getString("wpid");
                    if (object.has("title"))
                        title = object.getString("title");
                    if (object.has("spid"))
                        spid = object.getString("spid");
                    if (object.has("share_count"))
                        share_count = object.getString("share_count");
                    if (object.has("reward_points"))
                        reward_points = object.getString("reward_points");
                    if (object.has("feedUrl"))
                        feedUrl =  object.getString("feedUrl");
                    if (object.has("attachment"))
                        attachment =  object.getString("attachment");
                }
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }

        }

        if(urls.equalsIgnoreCase("") && attachment != null)
            urls=attachment;

        if(this.localPath==null || this.localPath=="") {
            // Takes the last path segment, e.g. "a/b/pic.jpg" gives "pic.jpg"; a URL ending in '/'
            // gives an empty name.
            String fileName = urls.substring(urls.lastIndexOf('/') + 1, urls.length());
            saveFilePath = FolderDirectories.NGAGE_FOLDER_SHARING + File.separator + fileName;
        }else {
            saveFilePath = FolderDirectories.NGAGE_FOLDER_SHARING + File.separator + this.localPath;
        }


    }

    @Override
    protected String doInBackground(String... f_url) {
        try {
            // For emoji text the urls string is the content itself, so nothing is fetched.
            if(!subject.equalsIgnoreCase( "text/Emojicon" )) {
                URL url = new URL(urls);
                File file = new File(saveFilePath);
                // Parent folders are created only when the file is absent; an existing file marks
                // the download as unnecessary.
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                }else
                    isFileExist=true;
                if(!isFileExist) {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    int responseCode = conn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        conn.getHeaderField("Content-Disposition");
                        conn.getContentType();
                        conn.getContentLength();


                        InputStream inputStream = conn.getInputStream();

                        // Writing to ".tmp" and renaming afterwards means a copy interrupted by an
                        // exception stops before the rename and leaves only the temporary file.
                        File tmpFile = new File(saveFilePath + ".tmp");


                        FileOutputStream outputStream = new FileOutputStream(tmpFile);

                        int bytesRead = -1;
                        byte[] buffer = new byte[4096];
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        outputStream.close();
                        inputStream.close();
                        tmpFile.renameTo(file);

                    } else {
                        // A non-200 reply is only printed; onPostExecute still runs and shares
                        // saveFilePath even if no file was written.
                        System.out.println("No file to download. Server replied HTTP code: " + responseCode);
                    }
                    conn.disconnect();
                }

            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        }

        // The result is always null and onPostExecute does not inspect it.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Closes the loader shown in onPreExecute.
        UtilFunctions.closeLoader();
        if(subject.equalsIgnoreCase( "article" )) {

            // JSON errors are only printed, and the partly filled object is still passed on.
            JSONObject obj_share = new JSONObject();
            try {
                obj_share.put("title", title);
                obj_share.put("attachment", attachment);
                obj_share.put("wp_id", wpid);
                obj_share.put("sponsorid", spid);
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }

            UtilFunctions.getInstance().shareOnSocial1(context, wpid, title, feedUrl, saveFilePath, obj_share.toString(), spid, share_count,1);
        }else if(subject.equalsIgnoreCase( "video_Recording" )){

           SocialPlatform socialPlatform =  new SocialPlatform();
           socialPlatform.setContext(context);
           socialPlatform.setActivity(context);


            // The path is attached only when the file exists; otherwise the platform carries just
            // the type.
            File file = new File(saveFilePath);
            if (file.exists()) {
                socialPlatform.setData(file.getAbsolutePath());
            }
            socialPlatform.setType( "video_Recording" );
            NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
            ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }else if(subject.equalsIgnoreCase("text/Emojicon")){

            SocialPlatform socialPlatform =  new SocialPlatform();
            socialPlatform.setContext(context);
            socialPlatform.setActivity(context);

            if(urls!=null) {
                socialPlatform.setData(urls);
            }

            socialPlatform.setType( "text/Emojicon" );
            NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
            ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }else{
            // The handler is bound to the context's main looper and must exist before
            // runOnUiThread posts to it.
            handler = new Handler(context.getMainLooper());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    SocialPlatform socialPlatform = new SocialPlatform();

                    socialPlatform.setType("images");

                    socialPlatform.setImgPath(saveFilePath);
                    // The activity comes from the UtilFunctions singleton, while the context is
                    // this task's activity.
                    socialPlatform.setActivity(UtilFunctions.getInstance().getActivity());
                    socialPlatform.setContext(context);

                    NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(socialPlatform);
                    ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });
        }
    }

    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
