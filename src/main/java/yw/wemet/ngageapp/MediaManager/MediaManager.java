/*
 * Coordinates queued media transfers for chat messages through one shared instance. addToQueue
 * records the chat id in id, marks the message queued in the database and on the object,
 * broadcasts a "queued" intent and appends the Media to list; it starts DownloadService when that
 * service is not already running. remove() hands out entries in insertion order. The static
 * current string holds the id of the transfer in progress, and stop uses it to choose between
 * dropping a waiting entry and cancelling the live MediaDownloader or MediaUploader.
 * sendFailedBroadcast resets the state and clears the id, so the chat can be queued again.
 */
package yw.wemet.ngageapp.MediaManager;

import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.MediaReceiver;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class MediaManager implements MediaListener {

    /**
     * Ids of chats that are queued or in transfer. isPresent adds to it, and removeId or
     * sendFailedBroadcast take ids out; addToQueue does not queue a chat whose id is here again.
     */
    public HashSet<Integer> id = new HashSet<Integer>();
    public HashMap<String, String> queue=new HashMap<>();
    /**
     * Pending transfers in FIFO order: addToQueue appends at the tail and remove() takes from the
     * head.
     */
    LinkedList<Media> list = new LinkedList<Media>();
    private static MediaManager mediaManager;
    public static final String DOWNLOAD = "download";
    public static final String UPLOAD = "upload";
    public Chat_DataSource dataSource;
    boolean started = false;
    boolean allowed = false;
    boolean isServiceRunning = false;
    private ChatMessages chat;
    /**
     * Id of the chat whose transfer is active, in the text form of getId(). stop and
     * sendFailedBroadcast compare it with String.valueOf(chat.getId()). Because it is static and
     * volatile, a write from one thread is seen by the others.
     */
    public static volatile String current;

    private MediaManager() {

    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized MediaManager getInstance() {
        if (mediaManager == null) {
            mediaManager = new MediaManager();
        }
        return mediaManager;
    }

    public static String getCurrent() {
        return current;
    }

    /**
     * Takes the oldest queued Media. LinkedList.remove() throws NoSuchElementException when the
     * list is empty, so callers should check checkSize() first.
     */
    public Media remove() {
        System.out.println("media removing next object to download");
        return list.remove();
    }


    /**
     * Tests and claims in one call: it returns true if the id is already tracked, and otherwise
     * adds the id and returns false. A second call for the same chat therefore returns true. Use
     * isQueued to check without that side effect.
     */
    public boolean isPresent(ChatMessages cm) {
        int k = cm.getId();
        if (id.contains(k)) {
            return true;

        } else {
            synchronized (this) {
                id.add(k);
            }
            return false;
        }
    }


    public void removeId(int k) {

        id.remove(k);
    }

    public void putCurrent(String s) {
        current = s;
    }


    @Override
    public void addToQueue(Media m) {
        // Checked before queuing: if the service is not running, the new entry triggers a start;
        // otherwise only the entry is added.
        isServiceRunning = UtilFunctions.getInstance().isMyServiceRunning(DownloadService.class, MainApp.getInstance());
        chat = m.getChat();
        dataSource = new Chat_DataSource(MainApp.getInstance());
        if(id!=null) {
            // isPresent both filters duplicates and records the id, so a message that is already
            // queued or in transfer is ignored here.
            if (!isPresent(chat)) {
                synchronized (this) {
                    // State 1 is stored in the database and on the object before the "queued"
                    // broadcast, so receivers get the message with flag 1.
                    dataSource.updateState(chat.getPacketID(), 1);
                    chat.setFlag(1);
                    Intent i = new Intent(MainApp.get_currActivity(), MediaReceiver.class);
                    i.putExtra("type", "queued");
                    i.putExtra("chatObj", chat);
                    i.setAction(Constants.MEDIA);
                    MainApp.get_currActivity().sendBroadcast(i);
                    list.add(m);
                    System.out.println(" media added in  the queue" + chat.getId());
                    if (!isServiceRunning) {
                        startDownload();
                        setStarted(true);
                    } else {
                        System.out.println(" media download service started");
                    }
                }
            }
        }
    }


    /**
     * Removes every entry whose packet id matches, ignoring case, and reports whether any matched.
     * An empty list returns true, which stop treats as a removal and answers with a MediaError
     * broadcast.
     */
    @Override
    public boolean removeFromQueue(Media media) {
        boolean removed = false;
        String uid = media.getPacketId();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (uid.equalsIgnoreCase(list.get(i).getPacketId())) {
                    list.remove(i);
                    removed = true;
                }
            }
            return removed;
        }
        return true;

    }

    @Override
    public int checkSize() {

        return list.size();
    }

    @Override
    public void stopUpload(Media m) {
        stop(m);
    }

    @Override
    public void startDownload() {
        start();
    }

    @Override
    public void stopDownload(Media m) {
        stop(m);

    }

    /**
     * Branches on whether the media is the active transfer. If current is null or names another
     * chat, the entry is only waiting: it is taken off the list, a MediaError broadcast is sent
     * when removal reports true, and the id is released.
     */
    public void stop(Media m) {
        MediaDownloader downloader;
        ChatMessages chat = m.getChat();
        if (current == null || !current.equalsIgnoreCase(String.valueOf(chat.getId()))) {
            boolean remove = removeFromQueue(m);
            if (remove) {

                sendFailedBroadcast(chat, "MediaError");
            }
            removeId(chat.getId());

        } else {
            // The active transfer is cancelled through the shared downloader or uploader. For a
            // download, the static MediaDownloader.cancel flag is raised before cancel() is
            // called.
            MediaUploader uploader = MediaUploader.getInstance(MainApp.getInstance());
             if (m.getType().equalsIgnoreCase(DOWNLOAD)) {
                MediaDownloader.cancel = true;
                downloader = MediaDownloader.getInstance(MainApp.getInstance());
                if (downloader != null) {
                    try {
                        downloader.cancel();
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            } else if (m.getType().equalsIgnoreCase(UPLOAD)){
                if (uploader != null) {
                    try {
                        uploader.cancel();
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
                 // After an upload is cancelled, a queue match releases the id and resets the
                 // uploader's chat flag to 0; with no match, cancel() is called a second time.
                 boolean remove = removeFromQueue(m);
                 if (remove) {
                     removeId(chat.getId());
                     uploader.uploadChat.setFlag(0);

                 }else{
                     try {
                         uploader.cancel();
                     } catch (Exception e) {
                         PrintUtil.printStackTrace(e);
                     }
                 }

             }else{
                // A type that is neither download nor upload (compared ignoring case) is reported
                // with type "stop" and reset through sendFailedBroadcast.
                sendFailedBroadcast(chat,"stop");
            }
        }
    }

    /**
     * Resets the state to 0 in the database and on the object, broadcasts the error, and clears
     * the id, and current when it is this chat, so the chat can be queued again.
     */
    public void sendFailedBroadcast(ChatMessages chat,String typeP) {
        dataSource = new Chat_DataSource(MainApp.getInstance());
        dataSource.updateState(chat.getPacketID(), 0);
        chat.setFlag(0);
        Intent i = new Intent(MainApp.get_currActivity(), MediaReceiver.class);
        // error_msg holds the network string resource when no network is available, and a generic
        // message otherwise.
        if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
            i.putExtra("error_msg", MainApp.getInstance().getResources().getString(R.string.network_not_available));
        } else {
            if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                i.putExtra("error_msg", "Some error occured. Please try again later.");
            }
        }
        i.putExtra("type", typeP);
        // packetId carries the numeric chat id, not getPacketID(). chat_flag is read after
        // setFlag(0), so it is 0.
        i.putExtra("packetId", chat.getId());
        i.putExtra("chat_flag", chat.getFlag());
        i.putExtra("chatObj", chat);
        i.setAction(Constants.MEDIA);
        MainApp.get_currActivity().sendBroadcast(i);
        // current is cleared only when it names this chat, so a failure of a waiting item leaves
        // the active transfer's marker in place.
        if (current != null && current.equalsIgnoreCase(String.valueOf(chat.getId()))) {
            mediaManager.putCurrent(null);
        }
        mediaManager.removeId(chat.getId());
    }

    @Override
    public void resumeUpload(Media m) {
    }

    @Override
    public void resumeDownload(Media m) {

    }

    public void start() {
        System.out.println("media starting downloadService ");
        Intent d = new Intent(MainApp.getInstance(), DownloadService.class);
        d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 26, a background app must use startForegroundService, and the started service
        // must then call startForeground promptly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            MainApp.getInstance().startForegroundService(d);
        } else {
            MainApp.getInstance().startService(d);
        }
    }

    public boolean started() {

        return started;
    }

    public void setStarted(boolean bool) {

        started = bool;
    }

    /**
     * Read-only counterpart of isPresent: reports whether the id is tracked without adding it.
     */
    public boolean isQueued(ChatMessages chatMessages) {

        int uId = chatMessages.getId();
        if (id.contains(uId)) {
            return true;
        } else {
            return false;
        }
    }
}
