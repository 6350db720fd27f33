/*
 * Singleton that fetches a chat attachment over HTTP, writes it into the app's receive folder and
 * broadcasts progress as it goes. media_download sends a POST, stores the expected length in
 * lenghtOfFile and returns the response body stream. save_media must come next with that stream,
 * because its progress math divides by that length. The static cancel flag is polled during the
 * copy to stop it, and cancelDownload or DownloadService.updateFailedMedia reset it. The outcome
 * is carried in the chat flag: 2 when saved, 0 when failed or cancelled.
 */
package yw.wemet.ngageapp.MediaManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ProgressReceiver;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.networkusage.NetworkUsage;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class MediaDownloader {
    static MediaDownloader downloader;
    long lenghtOfFile;
    public Context context;
    HttpClient httpClient;
    HttpPost post;
    HttpURLConnection httpUrlConnection;
    HttpResponse response;
    long totalSize;
    public Activity activity;
    public int id;
    public ChatMessages chat;
    public int lastProgress = 0;
    /**
     * Volatile, so a value written on another thread is seen by the copy loop in save_media.
     */
    public static volatile boolean cancel;
    public ChatMessages uploadChat;

    private MediaDownloader() {
    }

    private MediaDownloader(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static MediaDownloader getInstance(Context context) {
        if (downloader == null) {
            downloader = new MediaDownloader(context);
        }
        return downloader;
    }


    /**
     * Marks the chat as not downloaded; the stream is left for save_media to close.
     */
    public void cancel(ChatMessages chat) {
        chat.setFlag(0);
    }

    /**
     * Sends a HEAD request and returns the reported length, or -1 when the length is unknown or
     * the request fails.
     */
    private int getFileSize(URL url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD");
            conn.getInputStream();
            return conn.getContentLength();
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Aborts the POST in flight and shuts down the client's connections. A copy blocked in
     * save_media then fails into its inner catch, which reports the transfer as cancelled.
     */
    public void cancel() {
        try {
            if (post != null) {
                post.abort();
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }


    public Object media_download(String path) {
        System.out.println("media download \tpath is " + path);
        try {

            httpClient = new DefaultHttpClient();
            post = new HttpPost(path);

            // Registers https on port 443 with the default SSL socket factory of the Apache
            // client.
            httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            response = httpClient.execute(post);

            System.out.println(" data " + response.getEntity());
            final HttpEntity entity = response.getEntity();
            // The entity gives -1 when the length is unknown; the code then searches for a header
            // named Contentlength, ignoring case.
            lenghtOfFile = entity.getContentLength();
            try {
                if (lenghtOfFile == -1) {
                    Header[] headers = response.getAllHeaders();
                    for (Header header : headers) {
                        if(header.getName().equalsIgnoreCase("Contentlength")){
                            lenghtOfFile = Long.valueOf(header.getValue());
                            PrintUtil.systemPrint(" Contentlength value in headers is " + header.getValue());
                        }
                    }
                }
            }catch (Exception e){
                PrintUtil.printStackTrace(e);
            }
            // A zero length becomes 1 so the progress division in save_media cannot divide by
            // zero.
            if (lenghtOfFile == 0) {
                lenghtOfFile = 1;
            }

            PrintUtil.systemPrint("file size before download" + lenghtOfFile);
            try {
                NetworkUsage.mediaRecievedSize(entity.getContentLength());
            }catch (Exception e){
                PrintUtil.printStackTrace(e);
            }

            // The caller receives the raw body stream and must close it; any exception above
            // yields null.
            return (entity != null) ? entity.getContent() : null;


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            PrintUtil.printApiLogFile("Exception in media_download() , file size: " , "Exception", path);
            return null;
        }


    }

    public ChatMessages save_media(ChatMessages chat, Object data, String type) {
        try {
            String username;
            // The key owner is the sender for the user's own messages and the receiver otherwise.
            if (chat.isMine)
                username = chat.getSender();
            else
                 username = chat.getReciever();
            // Media is stored with the encrypted extension by default unless the EncryptMedia
            // preference is off.
            boolean isEncryptionRequired = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("EncryptMedia", true);

            String sym_key = chat.getCryptKey();

            // With no symmetric key on the chat, the device-encrypted key is RSA-decrypted with
            // the user's private key, or with the group sender's key for group messages.
            if(StringUtils.isNullOrEmpty(sym_key)) {
                byte[] deviceEncKey  = Base64.decode(chat.getEncKey(), Base64.NO_WRAP);

                String privateKey = chat.getGrpSender() == null ?
                        CryptoHelper.getPrivateKey(username) : //For individual chats
                        new GroupChat_DataSource(UtilFunctions.getSelfXMPPID(username).split("@")[0]).getPrivateKey(chat.getGrpSender()); //For group chats


                CryptoHelper.decryptWithRSA(deviceEncKey, privateKey);
            }

            // A null stream, from a failed request, gives flag 0 without creating a file.
            if (data == null) {
                chat.setFlag(0);
                return chat;
            }

            lastProgress = 0;
            String root = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD + "/"
                    + FolderDirectories.APP_NAME;
            System.out.println(" inside receive update  root " + root);
            File path = new File(root + "/");
            if (!path.exists()) {
                path.mkdir();
            }

            // The name is a type prefix, a random number from 0 to 9999 and the extension after
            // the last dot. For example, a subject of image and a message ending in a.jpg gives
            // IMG-42.jpg.
            int random = new Random().nextInt(10000);
            InputStream is = (InputStream) data;
            String msgText = CryptoHelper.stripSiccuraExtension(chat.getMessage());
            String extension = msgText.substring((msgText.lastIndexOf(".") + 1));
            String name = "File-" + random + "." + extension;

            // A null subject makes this switch throw, and the outer catch then returns flag 0.
            switch (chat.getSubject()) {
                case "image":
                    name = "IMG-" + random + "." + extension;
                    break;
                case "video":
                    name = "Video-" + random + "." + extension;
                    break;
                case "audio":
                    name = "Audio-" + random + "." + extension;
                    break;
                case "file":
                    name = "File-" + random + "." + extension;
                    break;
                default:
                    name = "File-" + random + "." + extension;
                    break;
            }

            String location = FolderDirectories.get_NGAGE_FOLDER_FILE_RECEIVE() + "/";

            // The encrypted extension is used when the preference is on or the chat already has a
            // symmetric key.
            String media_path = isEncryptionRequired || sym_key != null ? location + CryptoHelper.setSiccuraExtension(name) : location  + name;
            chat.setMediaPath(media_path);

            File storageLocation = new File(media_path);
            // The canonical path must stay under the receive folder. An extension holding ../ that
            // resolves outside it is refused, and the stream is closed with flag 0.
            if (!isInsideFolder(storageLocation, new File(location))) {
                is.close();
                chat.setFlag(0);
                return chat;
            }
            try {

                OutputStream output = new FileOutputStream(storageLocation);
                byte buffer[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = is.read(buffer)) != -1) {
                    total += count;
                    // Percent of lenghtOfFile read so far: 51200 of 102400 bytes gives 50. A
                    // broadcast goes out at 0, at 100, or when the value is more than 5 above the
                    // last one sent.
                    int progressp = (int) ((total * 100l) / lenghtOfFile);
                    if ((progressp > (lastProgress + 5) || progressp == 100 || progressp == 0)) {
                        sendProgressBroadcast(chat, progressp, totalSize);
                    }
                    // The check comes before write, so the chunk just read is not saved;
                    // cancel(chat) leaves flag 0.
                    if (cancel) {
                        cancel(chat);
                        break;

                    }
                    output.write(buffer, 0, count);


                }
                output.flush();
                output.close();
                is.close();
                // Sets flag 2 for a full copy; after a cancel it only clears the flag, so the flag
                // stays 0.
                cancelDownload(chat);

                return chat;
            } catch (Exception e) {
                // Setting cancel here makes cancelDownload clear it again and leave flag 0.
                chat.setFlag(0);
                cancel = true;
                cancelDownload(chat);
                return chat;
            }

        } catch (Exception e) {

            chat.setFlag(0);
            e.printStackTrace();
            return chat;
        }
    }


    /**
     * The separator suffix keeps a sibling folder such as receive2 from matching receive.
     */
    private static boolean isInsideFolder(File file, File folder) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(folderPath + File.separator);
    }

    private void cancelDownload(ChatMessages chat) {
        if(!cancel)
            chat.setFlag(2);
        else
            cancel = false;
    }

    /**
     * Sent through the current activity; lastProgress is updated so the 5-point step in save_media
     * counts from the last value sent.
     */
    public void sendProgressBroadcast(ChatMessages chat, int progress, long totalSize) {
        Intent intent = new Intent(context, ProgressReceiver.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("progress", progress);
        intent.putExtra("type", "download");
        intent.putExtra("chatObj", chat);
        intent.putExtra("progress", progress);
        intent.putExtra("totalSize", totalSize);
        intent.setAction(Constants.MEDIASTATUS);
        MainApp.get_currActivity().sendBroadcast(intent);
        lastProgress = progress;
    }

}
