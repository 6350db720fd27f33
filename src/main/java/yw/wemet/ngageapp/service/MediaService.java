/*
 * Runs media work one intent at a time on the service's worker thread, choosing the job by the
 * intent's action: download chat media, upload chat media, fetch theme, greeting, sticker or
 * thumbnail packages, send a timed chat, or fetch a QR code. Each job streams data through
 * Media_Util, records the result through Chat_DataSource and, for most jobs, announces it by
 * broadcast. Per-request values such as chat, subject, serverPath and localPath live in instance
 * fields, so each request overwrites the last one. uploaded() and broadcastIntent() read those
 * fields, so they only make sense after upload() has filled them for the same chat.
 */
package yw.wemet.ngageapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.InputStream;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Media_Util;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.MediaReceiver;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class MediaService extends IntentService {

    /**
     * Friend id read from the upload extras.
     */
    public int frnUserId;
    /**
     * Name of the action being handled, or empty for an action that matches no branch.
     */
    public String requestType;
    public Context context;
    public Chat_DataSource dataSource;
    public boolean timeChat = false;
    Intent serviceIntent;
    ChatMessages chat = null;
    /**
     * Per-request state, reused across requests because handling is sequential; serverPath starts
     * empty so an unmatched upload subject yields an empty path.
     */
    String type, jid, name, username, subject, time,publicStatus,filePath,serverPath = "", path = "", localPath = "";
    Media_Util media;
    /**
     * Parts of a timed chat's schedule, filled only when an upload's TimeChat flag is set.
     */
    int mMonth, mYear, mHour, mDay, mMinute;
    /**
     * Subject from the last non-chat download intent; download() falls back to it when a chat's
     * subject is the empty string.
     */
    private String downloadsubject;
    private String downloadserverpath;
    private String subcategory;
    private int count;

    public MediaService() {
        super("MediaService");
    }

    public MediaService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        System.out.println("inside intentservice handleintent");
        // Actions are matched ignoring case; any other action sets requestType to empty and does
        // nothing else.
        if(intent.getAction().equalsIgnoreCase("download")){
            requestType = "download";
            download(intent);
        }else if(intent.getAction().equalsIgnoreCase("upload")) {
            requestType = "upload";
            upload(intent);
        }else if(intent.getAction().equalsIgnoreCase("DownloadTheme")){
            requestType = "DownloadTheme";
            DownloadTheme(intent);
        }else if(intent.getAction().equalsIgnoreCase("TimeChat")){
            requestType = "TimeChat";
            sendTimeChat(intent.getExtras().getString("Message"),intent.getExtras().getString("Time"),
                    intent.getExtras().getString("jid"),intent.getExtras().getString("packetId"));
        }else if(intent.getAction().equalsIgnoreCase("downloadQrCode")){
            requestType = "downloadQrCode";
            DownloadQrCode(intent);
        }else{
            requestType = "";
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("inside intentservice onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the service is put in the foreground with a notification under
            // id 1.
            startForeground(1, UtilFunctions.getInstance().createNotificationBuilder("Media Service").build());
        }
        // Created here so every handler can use it, since onCreate runs before the first
        // onHandleIntent.
        dataSource = new Chat_DataSource(this);
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("inside intentservice on destroy");
        stopSelf();
    }

    /**
     * The "Message" extra arrives as number; after the send, the packet is marked with a single
     * tick in the database and a local MESSAGE_STATUS broadcast tells listeners the same packet
     * id.
     */
    public void sendTimeChat(String number, String time, String jid, String packetID) {
        media = new Media_Util(MediaService.this);
        media.sendTimeChat(number, time, jid, packetID);
        // A local instance that hides the field of the same name.
        Chat_DataSource dataSource = new Chat_DataSource(MediaService.this);
        dataSource.updateSingleTick(packetID);
        Intent resultIntent = new Intent(Constants.MESSAGE_STATUS);
        resultIntent.putExtra("type", "singleTick");
        resultIntent.putExtra("packetID", packetID);
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
    }

    /**
     * With a chat extra, downloads its media, saves it and marks the chat as state 2; without one,
     * fetches a theme, greeting or sticker package and sends no broadcast. Any exception is
     * printed and stops the job, so nothing is broadcast on failure.
     */
    public void download(Intent intent) {

        try {

            System.out.println(" downloading media from the server");

            chat = intent.getExtras().getParcelable("chat");
            if (chat != null) {

                if(chat.getSubject() != null) {

                    media = new Media_Util(MediaService.this, chat);

                    subject = chat.getSubject();
                    // The enclosing check already excludes null, so only an empty subject takes
                    // the fallback.
                    if (subject == null || subject.equalsIgnoreCase("")) {
                        subject = downloadsubject;
                    }

                    publicStatus = chat.getPublicStatus();
                    Log.e("Status",""+publicStatus);

                    // For an incoming media chat the message body holds the server path.
                    serverPath = chat.getMessage();

                    if (subject.equalsIgnoreCase("image") || subject.equalsIgnoreCase("safe_image")) {

                        System.out.println("packetId inside image "+chat.getPacketID());

                        InputStream is = (InputStream) media.media_download(subject, serverPath);

                        // publicStatus "0" saves through save_media, anything else through
                        // save_privatemedia; for example a "safe_image" with status "1" is saved
                        // under the type "image".
                        if (publicStatus.equals("0")) {
                            localPath = media.save_media(subject, is,publicStatus);
                        } else {
                            localPath = media.save_privatemedia("image", is,publicStatus);
                        }
                    } else if (subject.equalsIgnoreCase("audio") || subject.equalsIgnoreCase("safe_audio") ||
                            subject.equalsIgnoreCase("attach_audio") || subject.equalsIgnoreCase("safe_attach_audio")) {
                        System.out.println(" received audio file");
                        System.out.println("packetId inside audio "+chat.getPacketID());
                        InputStream is = (InputStream) media.media_download(subject, serverPath);
                        // Audio is always saved through save_media whatever the status;
                        // "safe_audio" reaches the last branch and is saved as "safe_audio".
                        if(subject.equalsIgnoreCase("audio") || subject.equalsIgnoreCase("attach_audio")) {
                            localPath = media.save_media(subject, is,publicStatus);
                        }else if(subject.equalsIgnoreCase("safe_attach_audio")){
                            localPath = media.save_media("safe_attach_audio", is,publicStatus);
                        }else{
                            localPath = media.save_media("safe_audio", is,publicStatus);

                        }
                        System.out.println(" done audio ");
                    } else if (subject.equalsIgnoreCase("video") || subject.equalsIgnoreCase("safe_video")) {
                        System.out.println(" received video file "+serverPath);
                        InputStream is = (InputStream) media.media_download(subject, serverPath);
                        // Same public/private split as images, but the original video type is
                        // kept.
                        if(publicStatus.equals("0")) {
                            if(subject.equalsIgnoreCase("video")) {
                                localPath = media.save_media("video", is, publicStatus);
                            }else{
                                localPath = media.save_media("safe_video", is, publicStatus);

                            }
                        }else{
                            if(subject.equalsIgnoreCase("video")) {
                                localPath = media.save_privatemedia("video", is, publicStatus);
                            }else{
                                localPath = media.save_privatemedia("safe_video", is, publicStatus);

                            }
                        }

                    } else if (subject.equalsIgnoreCase("blink-image")) {
                        InputStream is = (InputStream) media.media_download(subject, serverPath);
                        if (publicStatus.equals("0")) {
                            localPath = media.save_media("blink-image", is,publicStatus);
                        } else {
                            localPath = media.save_privatemedia("blink-image", is,publicStatus);
                        }
                    } else if (subject.equalsIgnoreCase("blink-audio") || subject.equalsIgnoreCase("blink_attach_audio")) {
                        System.out.println(" received audio file");
                        System.out.println("packetId inside audio "+chat.getPacketID());
                        InputStream is = (InputStream) media.media_download(subject, serverPath);
                        localPath = media.save_media(subject, is,publicStatus);
                        System.out.println(" done audio ");
                    } else if (subject.equalsIgnoreCase("blink-video")) {
                        System.out.println(" received video file "+serverPath);
                        InputStream is = (InputStream) media.media_download("blink-video", serverPath);
                        if(publicStatus.equals("0")) {
                            localPath = media.save_media("blink-video", is,publicStatus);
                        }else{
                            localPath = media.save_privatemedia("blink-video", is,publicStatus);
                        }
                    }
                    // The path and state are written before the chat object is changed, and then
                    // written again with the updated chat's media path.
                    dataSource.updateMediaPath(chat.getPacketID(),localPath);
                    dataSource.updateState(chat.getPacketID(), 2);
                    chat.setFlag(2);
                    chat.setMediaPath(localPath);
                    dataSource.updateMediaPathWithPacketId(chat.getPacketID(),chat.getMediaPath(),false,null);
                    // Sent as an ordinary broadcast aimed at MediaReceiver with the MEDIA action,
                    // carrying the updated chat.
                    Intent resultIntent = new Intent(MediaService.this, MediaReceiver.class);
                    resultIntent.putExtra("type", "downloaded");
                    resultIntent.putExtra("chatObj", chat);
                    resultIntent.setAction(Constants.MEDIA);
                    sendBroadcast(resultIntent);
                }
                else{
                    System.out.println("Subject media download is null");
                }



            }else{
                downloadsubject=intent.getStringExtra("subject");
                downloadserverpath=intent.getStringExtra("serverpath");
                String themename=intent.getStringExtra("themename");
                subcategory=intent.getStringExtra("subcategory");
                Media_Util media = new Media_Util(this);
                // Only these three subjects are fetched here; thumbnails are handled only by
                // DownloadTheme.
                if(downloadsubject.equalsIgnoreCase("downloadtheme") || downloadsubject.equalsIgnoreCase("downloadgreetings") || downloadsubject.equalsIgnoreCase("downloadstickers")) {
                    InputStream is = (InputStream) media.media_download(downloadsubject, downloadserverpath);
                    localPath = media.downloadtheme(downloadsubject, is, themename,subcategory);
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Downloads and unpacks a theme, greeting, sticker or thumbnail package, then announces the
     * saved path by local broadcast; other subjects do nothing.
     */
    private void DownloadTheme(Intent intent) {

        try {
            System.out.println(" downloading media from the server");
            downloadsubject=intent.getStringExtra("subject");
            downloadserverpath=intent.getStringExtra("serverpath");
            String themename=intent.getStringExtra("themename");
            String subcategory=intent.getStringExtra("subcategory");
            // Count is passed back unchanged in the broadcast, 0 when the extra is absent.
            count = intent.getIntExtra("count",0);
            Media_Util media = new Media_Util(this);
            if(downloadsubject.equalsIgnoreCase("downloadtheme") || downloadsubject.equalsIgnoreCase("downloadgreetings") || downloadsubject.equalsIgnoreCase("downloadstickers") ||
            downloadsubject.equalsIgnoreCase("downloadthumbnails")) {
                InputStream is = (InputStream) media.media_download(downloadsubject,downloadserverpath);
                localPath = media.downloadtheme(downloadsubject, is, themename,subcategory);
                Intent resultIntent;
                // Stickers and thumbnails go to STICKER listeners, themes and greetings to MEDIA
                // listeners.
                if(downloadsubject.equalsIgnoreCase("downloadstickers") || downloadsubject.equalsIgnoreCase("downloadthumbnails")){
                    resultIntent = new Intent(Constants.STICKER);
                }else{
                    resultIntent = new Intent(Constants.MEDIA);
                }
                resultIntent.putExtra("type", "DownloadTheme");
                resultIntent.putExtra("path", localPath);
                resultIntent.putExtra("subject",downloadsubject);
                resultIntent.putExtra("subcategory",subcategory);
                resultIntent.putExtra("count",count);
                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Saves a QR code image when the subject is "downloadQrCode"; it has no exception handling and
     * sends no broadcast.
     */
    public void DownloadQrCode(Intent intent){
        downloadsubject=intent.getStringExtra("subject");
        downloadserverpath=intent.getStringExtra("serverpath");
        Media_Util media = new Media_Util(this);
        if(downloadsubject.equalsIgnoreCase("downloadQrCode")) {
            InputStream is = (InputStream) media.media_download(downloadsubject,downloadserverpath);
            localPath = media.downloadQrCode(downloadsubject, is);
        }

    }

    /**
     * Reads the upload extras, uploads the chat's local file under its subject and stores the
     * returned server path; for type "broadcast_upload" nothing is written or broadcast here.
     */
    public void upload(Intent intent) {

        Bundle bundle = intent.getExtras();
        chat = intent.getExtras().getParcelable("chatO");
        type = bundle.getString("type");
        timeChat = bundle.getBoolean("TimeChat");
        time = bundle.getString("time");
        jid = bundle.getString("jid");
        username = bundle.getString("username");
        name = bundle.getString("name");
        publicStatus = bundle.getString("publicStatus");
        Log.e("Status",""+publicStatus);
        // The subject and file path come from the chat object, not from the extras.
        subject = chat.getSubject();
        frnUserId = bundle.getInt("frnUserId");

        filePath = chat.getMediaPath();
        // The assignment stores the TimeChat flag and the if then tests that same value.
        if (timeChat = intent.getExtras().getBoolean("TimeChat")) {
            mHour = intent.getExtras().getInt("hour");
            mMinute = intent.getExtras().getInt("minute");
            mMonth = intent.getExtras().getInt("month");
            mYear = intent.getExtras().getInt("year");
            mDay = intent.getExtras().getInt("Day");
        }

        Media_Util media = new Media_Util(this, chat);
        serverPath = "";
        if (subject.equalsIgnoreCase("video")) {
            // media_upload sends the file and fetch_media_path pulls the server path out of its
            // reply; a subject that matches no branch leaves serverPath empty.
            serverPath = media.fetch_media_path(media.media_upload("video", filePath));
        } else if (subject.equalsIgnoreCase("image")) {
            System.out.println("messgae activity filepath is messasgeactivity " + filePath);
            serverPath = media.fetch_media_path(media.media_upload("image", filePath)
            );
        }else if (subject.equalsIgnoreCase("safe_image")) {
            System.out.println("messgae activity filepath is messasgeactivity " + filePath);
            serverPath = media.fetch_media_path(media.media_upload("safe_image", filePath)
            );
        }else if (subject.equalsIgnoreCase("audio") || subject.equalsIgnoreCase("attach_audio")) {

            serverPath = media.fetch_media_path(media.media_upload(subject, filePath));
            System.out.println(" servier path inside background " + serverPath);

        } else if (subject.equalsIgnoreCase("safe_audio") || subject.equalsIgnoreCase("safe_attach_audio")) {
            serverPath = media.fetch_media_path(media.media_upload(subject, filePath));
            System.out.println(" servier path inside background " + serverPath);
        } else if (subject.equalsIgnoreCase("blink-video")) {
            serverPath = media.fetch_media_path(media.media_upload("blink-video", filePath)
            );
        } else if (subject.equalsIgnoreCase("safe_video")) {
            serverPath = media.fetch_media_path(media.media_upload("safe_video", filePath));
            System.out.println(" servier path inside background " + serverPath);
        } else if (subject.equalsIgnoreCase("blink-image")) {
            System.out.println("messgae activity filepath is messasgeactivity " + filePath);
            serverPath = media.fetch_media_path(media.media_upload("blink-image", filePath));
        } else if (subject.equalsIgnoreCase("blink-audio") || subject.equalsIgnoreCase("blink_attach_audio")) {
            serverPath = media.fetch_media_path(media.media_upload(subject, filePath));
            System.out.println(" servier path inside background " + serverPath);
        }

        if (!type.equalsIgnoreCase("broadcast_upload")) {
            dataSource.updateState(chat.getPacketID(),2);
            dataSource.updateMediaPathWithPacketId(chat.getPacketID(),chat.getMediaPath(),false,null);
            // A random 8-character string fills the stanza-id slot until uploaded() writes the
            // real stanza id.
            dataSource.updateServerPath(chat.getId(), UtilFunctions.getInstance().randomString(8), serverPath, null);
            broadcastIntent();
        }

    }

    /**
     * Fills an outgoing message from the last upload's subject and server path, requests a
     * delivery receipt, and stores the message's stanza id as the chat's packet id.
     */
    public void uploaded(Message message) {

        message.setSubject(subject);

        // Blink subjects prefix the interval to the path; an interval of 5 with path "p" gives the
        // body "5#p".
        if (subject.contains("blink"))
            message.setBody(chat.getBlinkinterval() + "#" + serverPath);
        else
            message.setBody(serverPath);

        DeliveryReceiptManager.addDeliveryReceiptRequest(message);
        chat.setPacketID(message.getStanzaId());

        System.out.println(" server path is " + serverPath);
        dataSource.updateServerPath(chat.getId(), message.getStanzaId(), serverPath, null);
        broadcastIntent();

    }

    /**
     * Puts the server path into the chat's message before the chat is put in the intent, so
     * receivers get the updated object; sent by local broadcast with the MEDIA action.
     */
    public void broadcastIntent() {
        Intent intent = new Intent(MediaService.this, MediaReceiver.class);
        intent.putExtra("type", "uploaded");
        intent.putExtra("id", String.valueOf(chat.getId()));
        intent.putExtra("serverPath", serverPath);
        chat.setMessage(serverPath);
        intent.putExtra("chatO", chat);
        intent.setAction(Constants.MEDIA);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
