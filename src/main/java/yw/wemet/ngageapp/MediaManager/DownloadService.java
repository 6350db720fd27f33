/*
 * Runs queued media transfers for chat messages on the IntentService worker thread. onCreate binds
 * the shared MediaManager queue and the downloader and uploader singletons. onHandleIntent pops
 * one Media and routes it to downloadMedia or upload. Each finished transfer writes its outcome to
 * the chat database, broadcasts it to MediaReceiver, then pops the next queued item, so one intent
 * can drain the whole queue before setStarted(false). getResponseFromApi ends an upload; it is
 * reached from an intent carrying isGetUrl, or from upload's error path with a null result.
 */
package yw.wemet.ngageapp.MediaManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.File;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.MediaReceiver;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class DownloadService extends IntentService {


    String type;
    String time;
    public Media media;
    public MediaManager mediaManager;
    public Chat_DataSource dataSource;
    public Context context;
    public boolean unBind = false;
    public boolean timeChat = false;
    public int frnUserId;
    public MediaDownloader downloader = null;
    public MediaUploader uploader = null;

    public String requestType;

    /**
     * Set to the message of the last downloaded chat; broadcastIntent sends it as the serverPath
     * extra.
     */
    String serverPath = "";
    /**
     * The message in progress; updateFailedMedia reads this field, so each caller assigns it
     * before calling that method.
     */
    ChatMessages chat = null;

    public DownloadService(String name) {
        super(name);

    }

    public DownloadService() {
        super("MediaService");
    }

    String subject;
    String filePath;
    @Override
    protected void onHandleIntent(Intent intent) {

        System.out.println("inside intentservice handleintent");
        // An intent with isGetUrl reports an upload result, and that result is handled before the
        // queue is read.
        boolean isGetUrl = intent.getBooleanExtra("isGetUrl", false);
        if (isGetUrl) {
            getResponseFromApi(intent.getStringExtra("url"), (ChatMessages) intent.getParcelableExtra("chat"));
        }

        try {
            // A missing or empty queue ends the handler without starting any transfer.
            if (mediaManager.list == null || mediaManager.list.size() < 1)
                return;
            media = mediaManager.list.remove();
            chat = media.getChat();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // The type is compared ignoring case; any type other than download or upload is dropped.
        if (media.getType().equalsIgnoreCase("download")) {
            downloadMedia(chat);
        } else if (media.getType().equalsIgnoreCase("upload")) {
            upload(chat);
        }
    }

    String jid;
    String username;

    @Override
    public IBinder onBind(Intent intent) {
        // Bound callers get the same upload-result handling as started ones.
        boolean isGetUrl = intent.getBooleanExtra("isGetUrl", false);
        if (isGetUrl) {
            getResponseFromApi(intent.getStringExtra("url"), (ChatMessages) intent.getParcelableExtra("chat"));
        }
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        dataSource = new Chat_DataSource(this);
        this.context = this;
        mediaManager = MediaManager.getInstance();
        downloader = MediaDownloader.getInstance(getApplicationContext());
        uploader = MediaUploader.getInstance(getApplicationContext());

        // From Android 8.0 the service runs in the foreground, under notification id 1, while it
        // works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForeground(1, createNotificationBuilder("Downloading Media").build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("inside intentservice on destroy");
        stopSelf();
    }

    public void downloadMedia(ChatMessages chat) {
        // A null chat is skipped here and by the check below.
        this.chat = chat;
        // putCurrent marks this chat id as the transfer in progress.
        if (chat != null)
            mediaManager.putCurrent(String.valueOf(chat.getId()));
        Object result = null;
        try {
            // Only chats with a subject are fetched; any other chat goes straight to the queue
            // step below.
            if (chat != null && chat.getSubject() != null) {

                serverPath = chat.getMessage();
                // media_download returns the open response stream or null. save_media writes that
                // stream to disk and sets flag 2 on success, or 0 on failure or cancel.
                result = downloader.media_download(chat.getMessage());

                chat = downloader.save_media(chat, result, "Image");

                dataSource.updateMediaPath(chat.getPacketID(), chat.getMediaPath());
                mediaManager.removeId(chat.getId());
                // Flag 2 means the file was saved: the state is stored, the current id is cleared
                // and MediaReceiver gets a "downloaded" broadcast. Any other flag is reported as
                // an error.
                if (chat.getFlag() == 2) {
                    System.out.println(" media flag was 2");
                    dataSource.updateState(chat.getPacketID(), 2);
                    mediaManager.putCurrent(null);
                    Intent viewDoc = new Intent(this, MediaReceiver.class);
                    viewDoc.putExtra("type", "downloaded");
                    viewDoc.putExtra("chatObj", chat);
                    viewDoc.setAction("ngage.MEDIA");
                    sendBroadcast(viewDoc);

                } else {

                    this.chat = chat;
                    updateFailedMedia();

                }

            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            updateFailedMedia();

        }

        System.out.println(" media queue size is " + mediaManager.checkSize());
        // Drains the queue by recursion: each finished download pops and starts the next item, one
        // stack frame deeper per queued item.
        if (mediaManager.checkSize() > 0) {
            System.out.println(" media donwload again ");
            Media media = mediaManager.remove();
            if (media.getType().equalsIgnoreCase("download")) {
                downloadMedia(media.getChat());
            } else {
                upload(media.getChat());
            }


        } else {
            System.out.println(" media killing the downloadservice");
            // With the queue empty, the manager is marked as not started.
            mediaManager.setStarted(false);
        }

    }

    /**
     * Works on the chat field, which callers set to the failing message before calling.
     */
    public void updateFailedMedia() {
        // A failure first resets the flag to 0, in memory and in the database.
        chat.setFlag(0);
        dataSource.updateState(chat.getPacketID(), 0);
        Intent viewDoc = new Intent(this, MediaReceiver.class);

        // The cancel flag is consumed here so the next transfer does not read as cancelled; a
        // transfer that was not cancelled gets a 500 ms pause instead.
        if (MediaDownloader.cancel) {
            MediaDownloader.cancel = false;
            viewDoc.putExtra("error_msg", "Cancelled");

        } else {
            try {
                Thread.sleep(500);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // With no network this message replaces any "Cancelled" text, since putExtra overwrites
        // the same key.
        if (!UtilFunctions.getInstance().isNetworkAvailable(context)) {
            viewDoc.putExtra("error_msg", getResources().getString(R.string.network_not_available));

        } else if (!UtilFunctions.getInstance().isNetworkAvailable(context)) {
            viewDoc.putExtra("error_msg", "Some error occured. Please try again later.");
        }


        // The error broadcast carries type MediaError, the chat id, flag 0 and the chat itself on
        // the Constants.MEDIA action.
        viewDoc.putExtra("type", "MediaError");
        viewDoc.putExtra("packetId", chat.getId());
        viewDoc.putExtra("chat_flag", chat.getFlag());
        viewDoc.putExtra("packetId",chat.getId());
        viewDoc.putExtra("chatObj", chat);
        viewDoc.setAction(Constants.MEDIA);
        sendBroadcast(viewDoc);
    }

    public void upload(ChatMessages chat) {
        try{
            mediaManager.putCurrent(String.valueOf(chat.getId()));
            type = chat.getChatType();
            time = chat.getUtcTime();
            jid = chat.getReciever();
            username = chat.getSender();
            subject = chat.getSubject();
            filePath = chat.getMediaPath();
            // The uploader keeps the chat being uploaded in this shared field.
            uploader.uploadChat = chat;
            // The uploader skips a missing file without a word, so that failure is raised here.
            if (!new File(chat.getMediaPath()).exists())
                throw new IllegalStateException("No media file at " + chat.getMediaPath());
            uploader.getUploadedFileUrlv2(chat.getMediaPath(), chat.getMediaPath(), chat);

        }
        catch (Exception e){
            PrintUtil.printStackTrace(e);
            // Any failure here is sent to getResponseFromApi with a null result, so it is recorded
            // and the queue moves on.
            if (chat != null)
                getResponseFromApi(null, chat);
        }
    }



    public void getResponseFromApi(String result, ChatMessages chat) {

        // A non-empty URL is encrypted with the chat's key, version and IV before it is stored.
        // The in-memory chat keeps the plain URL as its body and gets flag 2.
        if (!StringUtils.isNullOrEmpty(result)) {
            String encryptedUrl  = CryptoHelper.encryptStringWithBase64(result, chat.getCryptKey(), chat.getEnc_version(), chat.getIv_parameter_ym());
            dataSource.updateMediaPathWithPacketId(chat.getPacketID(), chat.getMediaPath(), true,  encryptedUrl);
            chat.setFlag(2);
            chat.setBody(result);
            broadcastIntent(chat);
            PrintUtil.systemPrint("FLAG_UPDATED_TWO_FOR " + chat.getPacketID() );

        } else if (StringUtils.isNullOrEmpty(result)) {
            chat.setFlag(0);
            dataSource.updateState(chat.getPacketID(), chat.getFlag());
            this.chat = chat;
            updateFailedMedia();
        }

        // Both outcomes clear the current id and continue with the next queued item. Unlike
        // downloadMedia, an item of unknown type is dropped here and not uploaded.
        mediaManager.putCurrent(null);
        mediaManager.removeId(chat.getId());
        if (mediaManager.checkSize() > 0) {
            System.out.println(" media donwload again ");
            Media media = mediaManager.remove();
            if (media.getType().equalsIgnoreCase("download")) {
                downloadMedia(media.getChat());
            } else if (media.getType().equalsIgnoreCase("upload")) {
                upload(media.getChat());
            }
        } else {
            System.out.println(" media killing the downloadservice");
            mediaManager.setStarted(false);
        }

    }





    /**
     * Tells MediaReceiver the upload finished, with the id as a string, and stores state 2 for the
     * packet.
     */
    public void broadcastIntent(ChatMessages chat) {
        Intent viewDoc = new Intent(this, MediaReceiver.class);
        viewDoc.putExtra("type", "uploaded");
        viewDoc.putExtra("id", String.valueOf(chat.getId()));
        viewDoc.putExtra("serverPath", serverPath);
        viewDoc.putExtra("chatObj", chat);
        viewDoc.setAction(Constants.MEDIA);
        sendBroadcast(viewDoc);
        dataSource.updateState(chat.getPacketID(), 2);

    }

    /**
     * Builds the notification shown while the service runs in the foreground.
     */
    private NotificationCompat.Builder createNotificationBuilder(String notificationText) {
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(getApplicationContext());

        final String ticker = getString(R.string.notification_bg_media_ticker);
        final String title = getString(R.string.notification_bg_media_title);
        final String text = notificationText;

        mBuilder.setSmallIcon(R.drawable.sicurra_notification_icon);
        mBuilder.setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis());

        NotificationCompat.Builder builder = mBuilder;

        // Android 8.0 and later require a channel id for the notification to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "NOTIFICATION_CHANNEL_MEDIA";
            builder.setChannelId(id);

        }
        return builder;
    }

}
