/*
 * Loads a conversation's rows from the chat database on a background executor, decrypts them into
 * ChatMessages, and adds synthetic load-more and unread-marker rows. It then sorts everything by
 * time and hands the list to the attached View on the UI thread. showList appends to the list
 * given through setList in place, so the showLoadMore and unreadMessagePosition fields carry over
 * between loads. The same pass collects read receipts for incoming messages and, outside group
 * chats, runs SingleTickThread over outgoing messages. Amend state (isAmendFlag plus the single
 * entry in parameters) is shared by setAmendObj, getAmendId and upload, while initPrivacy and
 * setTheme load images off the main thread and report through the same View.
 */
package yw.wemet.ngageapp.presenter.chats;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.MessageHelper;
import yw.wemet.ngageapp.chats.ReadMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.chat.ReadEvent;
import yw.wemet.ngageapp.eventbus.chat.SingleTickMessageSendEvent;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.interactor.UIInteractor;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.progressbar.Progress;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.stealthmode.StealthDatasource;
import yw.wemet.ngageapp.util.BitmapScaler;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ChatViewPresenter {
    View view;
    /**
     * Conversation rows shown by the View. showList appends to and sorts this list in place, so a
     * mutable list must be set through setList before loading.
     */
    List<ChatMessages> listChatMessages = Collections.emptyList();
    String chatType;
    String jid;
    /**
     * Index the View scrolls to after a load: the last unread marker, else the last row, else the
     * page size after a load-more. It is kept between calls.
     */
    int unreadMessagePosition = 0;
    /**
     * Holds at most one entry, the message being amended; setAmendObj replaces or clears it.
     */
    List<ChatMessages> parameters = new ArrayList<>();
    MediaPlayer sentSound;
    int oldCount = 0;
    boolean isAmendFlag;
    /**
     * True while a load-more placeholder from addLoadMore is in listChatMessages; it stops a
     * second one from being added.
     */
    boolean showLoadMore = false;
    int position;
    String chat_name;
    /**
     * Number of rows returned by the latest page query; after a load-more page it becomes the
     * scroll position.
     */
    int setListSelection = 0;
    boolean hasMine = false;
    /**
     * Read receipts gathered for incoming messages during the latest showList; replaced at the
     * start of each run.
     */
    List<ReadMessage> listReadMessage = new ArrayList<>();
    /**
     * Answers whether a group sender is in stealth mode while rows are built.
     */
    StealthDatasource stealthDatasource = new StealthDatasource(MainApp.getInstance());
	List<ChatMessages> chatList;

    public ChatViewPresenter(Activity activity,String chatType,String jid) {
                this.chatType = chatType;
                this.jid = jid;
    }

    /* Sets the view's reference inside presenter. */
    public void setView(View view) {
        this.view = view;
    }

    public void setList(List<ChatMessages> listChatMessages) {
        this.listChatMessages = listChatMessages;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setChat_name(String chat_name) {
        this.chat_name = chat_name;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.sentSound = mediaPlayer;
    }

    public boolean getAmendFlag(){

        return isAmendFlag;
    }

    public void setAmendFlag(boolean amendFlag){

        isAmendFlag = amendFlag;
    }

    public ChatMessages getAmendObj(){

        return parameters.get(0);
    }

    /**
     * A non-null argument becomes the sole amend target. Null resets the stored target's amend
     * flag to 0, empties the holder and clears isAmendFlag, so getAmendObj and getAmendId need a
     * fresh target afterwards.
     */
    public void setAmendObj(ChatMessages amendObj){

        if(amendObj != null) {
            parameters.clear();
            parameters.add(amendObj);
        }else{
            ChatMessages chatMessages = parameters.get(0);
            if(chatMessages != null) {

                chatMessages.setAmendFlag(0);
            }
            parameters.clear();
            this.isAmendFlag = false;
        }
    }

    /**
     * Returns the packet ID of the stored amend target, or null when the stored entry itself is
     * null.
     */
    public String getAmendId(){

        ChatMessages amendObj = parameters.get(0);
        if(amendObj != null){

            return amendObj.getPacketID();

        }

        return null;
    }

    public int getPosition(){

        return position;
    }

    public void setPosition(int position){

        this.position = position;
    }

    public boolean isAmendMessage(){

        return isAmendFlag;
    }

    /**
     * When amending, the new message is tagged with the packet ID of the stored target before it
     * is queued with the "upload" action on the application's media queue.
     */
    public void upload(ChatMessages amendObj){

        if(isAmendFlag){

            amendObj.setAmendId(parameters.get(0).getPacketID());
        }

        NgageApplication.getInstance().putInMediaQueue(amendObj,"upload");
    }

    /**
     * Runs on the single-thread executor, so loads happen one after another. A loadMoreTime of 0
     * loads the newest page; a non-zero time loads the page for that time and updates the
     * load-more placeholder. Results are appended to listChatMessages, sorted, and posted to the
     * View on the UI thread.
     */
    public void showList(final long loadMoreTime){

        ExecutorModule.provideExecutor().submitSingleThreadTask(new UIInteractor() {
            @Override
            public void run() {

                String readSettings = HelperUtil.getReadSettings();
                listReadMessage = new ArrayList<>();
                String id = UtilFunctions.getSelfXMPPID();
                String selfNo = id;
                String reciever = jid;
                // Group chats key rows by the name part of both IDs rather than the full
                // addresses.
                if(chatType.equalsIgnoreCase(ChatType.GROUPCHAT)){
                    selfNo = StringUtils.parseName(id);
                    reciever = StringUtils.parseName(reciever);
                }

                Cursor cur = null;
                Cursor cursorCount = null;
                try{

                    Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
                    SQLiteDatabase chat_db_helper_ReadableDatabase = chat_db_helper.getChatDb().getReadableDatabase();

                    cursorCount = chat_db_helper_ReadableDatabase.rawQuery(DbQueries.getChatCountQuery_chatsTable(selfNo, reciever), null);

                    // Stays -1 if the count query returns no row or a non-numeric value, which
                    // keeps both load-more checks below false.
                    int noOfMsg = -1;

                    if (cursorCount != null && cursorCount.getCount() > 0) {
                        cursorCount.moveToFirst();
                        try {
                            noOfMsg = Integer.parseInt(cursorCount
                                    .getString(0));
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }

                    int count = noOfMsg + 0;

                    // Loading an older page: offset counts stored rows not yet listed, and the
                    // list size includes the placeholder and any markers. With a count of 60 and
                    // 26 listed, offset is 34 and the placeholder stays. With a count of 40 it is
                    // 14, so the placeholder is dropped from index 0, where sorting put it because
                    // its time is 1.
                    if (loadMoreTime != 0){
                        int offset = count - listChatMessages.size();
                        if(offset > 25){
                            if (!showLoadMore)
                                listChatMessages.add(addLoadMore());
                        }else {
                            showLoadMore = false;
                            if (listChatMessages.get(0).getSubject().equalsIgnoreCase(Subject.SHOW_LOADMORE))
                                listChatMessages.remove(0);
                        }
                    } else {
                        // First page: more than 25 stored messages means older ones exist, so a
                        // placeholder is added once.
                        if (count > 25) {
                            if (!showLoadMore)
                                listChatMessages.add(addLoadMore());
                        }
                    }

                    if (loadMoreTime != 0){
                        cur = chat_db_helper_ReadableDatabase.rawQuery(DbQueries.getUserChatQuery_chats_chatThumbTables(selfNo, reciever, loadMoreTime), null);
                    } else {
                        cur = chat_db_helper_ReadableDatabase.rawQuery(DbQueries.getUserChatQuery_chats_chatsThumbTables(selfNo, reciever), null);
                    }

                    // Recorded before iterating so that a load-more can scroll to the boundary of
                    // the newly added page.
                    setListSelection = cur.getCount();
                    String subject;
                    long latestChatTime = 0;
                    boolean unreadFlag = false;
                    while (cur != null && cur.moveToNext()) {
                        ChatMessages csm  = new ChatMessages();
                        subject = cur.getString(cur.getColumnIndex("subject"));
                        if(subject != null)
                            csm.setSubject(subject);
                        int _id = cur.getInt(cur.getColumnIndex("id"));
                        csm.setId(_id);
                        String sender = cur.getString(cur.getColumnIndex("sender"));
                        csm.setSender(sender);
                        // Rows whose sender equals the own ID (or own name in groups) are
                        // outgoing; a null sender leaves the mine flag at its default.
                        if((sender != null) && (sender.compareToIgnoreCase(selfNo) == 0)){
                            csm.setMine(true);
                            hasMine = true;
                        }else{
                            if(sender != null){
                                csm.setMine(false);
                            }
                        }
                        csm.setExtractStatus(cur.getInt(cur.getColumnIndex("extract")));
                        csm.setReciever(cur.getString(cur.getColumnIndex("reciever")));
                        String isTranslated = cur.getString(cur.getColumnIndex("IsTranslated"));
                        if(isTranslated != null){

                            if(isTranslated.equalsIgnoreCase("1")){
                                csm.setTranslated(true);
                            }
                        }
                        String time = cur.getString(cur.getColumnIndex("time"));
                        // The time column is stored as text; a non-numeric value throws
                        // NumberFormatException, which ends the whole load in the catch below.
                        csm.setchatTime(Long.valueOf(time));
                        csm.setUtcTime(TimeUtil.getUtcFromTimestamp(Long.valueOf(time)));

                        if(subject != null && subject.equalsIgnoreCase("broken_message")){

                            csm.setMetaData(cur.getString(cur.getColumnIndex("metadata")));
                        }

                        int isEncrypted = cur.getInt(cur.getColumnIndex("is_encrypted"));
                        csm.setIsEncrypted(isEncrypted);
                        String message = cur.getString(cur.getColumnIndex("message"));
                        String cryptKey = cur.getString(cur.getColumnIndex("yek"));
                        // A per-message key is stored RSA-encrypted and Base64-encoded. It is
                        // decrypted first, kept on the message, and used for the body here and for
                        // the thumbnail later. Without a key, bodies whose subject does not
                        // contain "prism" go through the app-wide decrypt and the rest stay as
                        // stored.
                        if(cryptKey != null && !cryptKey.equalsIgnoreCase("")){
                            cryptKey = CryptoHelper.decryptWithRSA(
                                    Base64.decode(cryptKey),
                                    reciever,
                                    chatType.equalsIgnoreCase(ChatType.GROUPCHAT),
                                    isEncrypted);
                            csm.setCryptKey(cryptKey);
                            message  = CryptoHelper.decryptString(message, cryptKey);
                        } else {
                            // subject can be null here; such rows go through the app-wide decrypt.
                            if (subject == null || !subject.contains("prism"))
                                message = UtilFunctions.getInstance()
                                        .getSecurityAndoid()
                                        .decrypt(message);
                        }

                        String playTime = cur.getString(cur.getColumnIndex("playtime"));
                        if(playTime != null){

                            csm.setPlayTime(Integer.parseInt(playTime));
                        }

                        // Call events and the group-icon event show fixed text chosen by direction
                        // instead of the stored body; an incoming icon change keeps the stored
                        // body.
                        if("videocall".equalsIgnoreCase(subject)){
                            if(csm.isMine){
                                csm.setMessage("You made a video call");
                            }else{
                                csm.setMessage("You received a video call");
                            }
                        }else if("audiocall".equalsIgnoreCase(subject)){
                            if(csm.isMine){
                                csm.setMessage("You made an audio call");
                            }else{
                                csm.setMessage("You received an audio call");
                            }
                        }else if ("group_avatar_changed".equalsIgnoreCase(subject)){
                            if(csm.isMine){
                                csm.setMessage("You changed this group's icon");
                            } else{
                                csm.setMessage(message);
                            }
                        }else{
                            csm.setMessage(message);
                        }

                        String readstatus = cur.getString(cur.getColumnIndex("read_status"));
                        csm.setReadStatus(readstatus);
                        // Notes that an incoming unread row has been seen in this pass.
                        if(!csm.isMine && csm.getReadStatus() != null && csm.getReadStatus().equals("0")){
                            unreadFlag = true;
                        }
                        // The first row with read status "1" after an unread incoming row gets an
                        // unread marker. The marker's time is that row's time plus one, so after
                        // sorting it sits just after that row. Its count field is the list size at
                        // that moment, minus one when the placeholder is present; for example, a
                        // size of 11 including the placeholder gives 10.
                        if(unreadFlag && csm.getReadStatus().equals("1") && unreadFlag == true) {
                            int index = listChatMessages.size();
                            if (showLoadMore)
                                index -= 1;
                            listChatMessages.add(addUnreadMessage(csm.getChatTime(), index));
                            unreadFlag = false;
                        }
                        String deliveryStatus = cur.getString(cur.getColumnIndex("delivery_status"));
                        csm.setDeliveryStatus(deliveryStatus == null ? "0" : deliveryStatus);
                        csm.setMediaPath(cur.getString(cur.getColumnIndex("mediaLocalPath")));
                        csm.setPacketID(cur.getString(cur.getColumnIndex("packetID")));
                        csm.setPublicStatus(cur.getString(cur.getColumnIndex("public_status")));
						
						String grpSender = cur.getString(cur.getColumnIndex("grp_sender"));
                        csm.setGrpSender(grpSender);
                        // Broadcast rows get no sender name. In groups, the sender's stealth state
                        // chooses between "Anonymous" and a looked-up name for incoming rows. In
                        // one-to-one chats only incoming theme rows get the chat name.
                        if(!chatType.equalsIgnoreCase(ChatType.BROADCAST)){
                            if(chatType.equalsIgnoreCase(ChatType.GROUPCHAT)){
                                if(stealthDatasource.isStealth(grpSender)){
                                    csm.setStealth(true);
                                }
                                if(!csm.isMine()){
                                    if(csm.isStealth()){
                                        csm.setSenderName("Anonymous");
                                    }else{
                                        csm.setSenderName(UtilFunctions.getInstance().getGrpSenderName(MainApp.getInstance(),csm.getGrpSender()));
                                    }
                                }
                            }else{
                                if(Subject.THEME.equalsIgnoreCase(csm.getSubject())){
                                    if(!csm.isMine())
                                        csm.setSenderName(chat_name);
                                }
                            }
                        }
                        // For an outgoing contact card, the seen field holds the card's number
                        // when that number belongs to an app user, or an empty string otherwise.
                        // Every other row takes the stored greet_seen value.
                        boolean report = "contact".equalsIgnoreCase(csm.getSubject());
                        if(report && csm.isMine()){
                            UtilFunctions utilFunctions = UtilFunctions.getInstance();

                            HashMap<String, String> map = utilFunctions.readVCard(message);
                            boolean isNgageUser = new DatabaseHandler().isNgageuserFromString(map.get("number").toString());
                            if (isNgageUser)
                                csm.setSeen(map.get("number").toString());
                            else
                                csm.setSeen("");
						}else
				            csm.setSeen(cur.getString(cur.getColumnIndex("greet_seen")));
                        csm.setDummyTimestamp(Long.parseLong(time));
                        String blinkinterval = cur.getString(cur.getColumnIndex("blink_interval"));
                        csm.setBlinkinterval(blinkinterval);
                        String scheduledMsg = cur.getString(cur.getColumnIndex("schedule_status"));
                        csm.setScheduleStatus(scheduledMsg);
                        int isUploading = cur.getInt(cur.getColumnIndex("flag"));
                        csm.setFlag(isUploading);
                        // Progress state is built from the upload flag and later tied to the row
                        // id.
                        Progress progress = MessageHelper.createProg(isUploading);
                        String showStatus = cur.getString(cur.getColumnIndex("show"));
                        csm.setShow(showStatus);
                        String fileSize = cur.getString(cur.getColumnIndex("file_size"));
                        csm.setFilesize(fileSize);
                        String image = cur.getString(cur.getColumnIndex("thumbData"));
                        String chiper_text = image;
                        // The thumbnail is decrypted with the per-message key when both exist; if
                        // either is missing or decryption throws, the stored value is used as is.
                        try {
                            if ((!StringUtils.isNullOrEmpty(cryptKey))
                                    && (!StringUtils.isNullOrEmpty(chiper_text))) {

                                chiper_text = CryptoHelper.decryptString(chiper_text, cryptKey);
                            } else
                                chiper_text = null;
                        } catch (Exception e) {
                            chiper_text = null;
                        }
                        if(chiper_text != null)
                            csm.setThumbnail(chiper_text);
                        else
                            csm.setThumbnail(image);
                        progress.setId(_id);
                        csm.setProgressObject(progress);

                        // Incoming rows with a delivery status below 3 need a read receipt. In
                        // groups it is addressed to the group sender's full address, otherwise to
                        // the sender. A non-numeric status throws here and ends the whole load in
                        // the catch below.
                        if(!csm.isMine()) {
                            String ID;
                            if((Integer.parseInt(csm.getDeliveryStatus())) < 3){

                                if(chatType.equalsIgnoreCase(ChatType.GROUPCHAT)) {
                                    String number = csm.getGrpSender() + "@" + Constants.SERVER_IP;
                                    String messageID = csm.getPacketID();
                                    ID = number;
                                    listReadMessage.add(new ReadMessage(ID, messageID));
                                } else{
                                    ID = csm.getSender();
                                    String messageID = csm.getPacketID();
                                    listReadMessage.add(new ReadMessage(ID, messageID));
                                }
                            }
                        }
                        csm.setChatType(chatType.toString());
                        listChatMessages.add(csm);
                        latestChatTime = latestChatTime < csm.getChatTime() ? csm.getChatTime() : latestChatTime;
                    }
                    oldCount = listChatMessages.size();

                } catch (NumberFormatException e) {

                    PrintUtil.printStackTrace(e);

                } catch (Exception e) {

                    PrintUtil.printStackTrace(e);

                } finally {

                    // Both cursors are closed even when a row fails to parse.
                    if(cur != null)
                        cur.close();
                    if(cursorCount != null)
                        cursorCount.close();
                }

                // Receipts are sent after the cursors close. Groups also raise the group counter
                // by the receipt count, and the ReadEvent is skipped when the read setting is "2".
                if(listReadMessage.size() > 0) {
                    if(chatType.equalsIgnoreCase(ChatType.GROUPCHAT)){
                        UpdateManager.getInstance().changeGroupCounter(listReadMessage.size());
                    }
                    if (!readSettings.equalsIgnoreCase("2")) {
                        UtilFunctions.postOnMessageBus(new ReadEvent(listReadMessage));
                    }
                }

                // Sorting by time moves the placeholder (time 1) to the front and each unread
                // marker just after its row; the loop then keeps the index of the last marker.
                sortChatMsgList(listChatMessages);
                for(int i = 0 ; i < listChatMessages.size() ; i++){
                    String sub = listChatMessages.get(i).getSubject();
                    if("unread".equalsIgnoreCase(sub))
                        unreadMessagePosition = i;
                }

                // The single-tick check runs only outside group chats.
                if(!chatType.equalsIgnoreCase(ChatType.GROUPCHAT)) {
                    new SingleTickThread(listChatMessages).start();
                }

                // The fallback is the last row, or 0 for an empty list. A marker found at index 0
                // also falls back to the last row, and after a load-more the size of the page just
                // read wins.
                int index = (listChatMessages.size() > 0) ? (listChatMessages.size() - 1) : 0;
                if (unreadMessagePosition == 0)
                    unreadMessagePosition = index;
                if (loadMoreTime != 0)
                    unreadMessagePosition = setListSelection;

                if (view != null){

                    // The View is only touched on the UI thread here.
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            view.updateChatList(listChatMessages, unreadMessagePosition);
                        }
                    });
                }

            }
        });

    }

    /**
     * Looks up who may see the contact's profile photo. A visible photo is loaded at size 40 only
     * for one-to-one chats. When the setting is missing or NOBODY, groups load their default
     * picture instead and other chats get nothing. The View is called on the UI thread only if a
     * bitmap was loaded.
     */
    public void initPrivacy(final boolean isGroup, final boolean isBroadcast, final String imgPath, final String defaultPicName){

        ExecutorModule.provideExecutor().submitSingleThreadTask(new UIInteractor() {
            @Override
            public void run() {

                Bitmap bitmap = null;
                MainApp mainApp = MainApp.getInstance();
                Privacy privacyToDpPic = PrivacySetting.getInstance(mainApp).getPrivacy(PrivacySetting.Type.PROFILEPHOTO, jid);
                if (privacyToDpPic != null && !privacyToDpPic.equals(Privacy.NOBODY)) {
                    if (!isGroup && !isBroadcast && !privacyToDpPic.equals(Privacy.NOBODY)) {
                        bitmap = UtilFunctions.getThumbNailBitmap(mainApp, imgPath, jid, 40);
                    }
                } else if (isGroup) {
                    bitmap = UtilFunctions.getThumbNailBitmap(mainApp, imgPath, defaultPicName, 40);
                }

                if(view != null && bitmap != null){
                    final Bitmap finalBmp = bitmap;
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.getBitmapFromPrivacySetting(finalBmp);
                        }
                    });
                }
            }
        });

    }

    /**
     * Runs on the general executor rather than the single-thread one. Picks the first existing
     * file among portrait.png, .jpg and .jpeg in the theme folder and builds a scaler for the
     * given width. The scaler stays null when the folder check fails, path is null or an exception
     * is thrown. The View callback is made directly on the worker thread, not posted to the UI
     * thread.
     */
    public void setTheme(final int width, final String path, final String toUser){

        ExecutorModule.provideExecutor().submitTask(new UIInteractor() {
            @Override
            public void run() {

                String filePath = "";
                BitmapScaler scaler = null;
                try {
                    if (UtilFunctions.getInstance().isImageFolderPathExist(path)) {

                        if (path != null) {
                            String path1 = path + "/portrait.png";
                            String path2 = path + "/portrait.jpg";
                            String path3 = path + "/portrait.jpeg";
                            if (new File(path1).exists()) {
                                filePath = path1;
                            } else if (new File(path2).exists()) {
                                filePath = path2;
                            } else if (new File(path3).exists()) {
                                filePath = path3;
                            }
                            File file = new File(filePath);
                            scaler = new BitmapScaler(file, width);

                        }
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }

                if(view != null)
                    view.getBitmapScalarForTheme(scaler,toUser);
            }
        });
    }

    /**
     * Sorts ascending by chat time. Entries with equal times keep their relative order.
     */
    private void sortChatMsgList(List<ChatMessages> chat){
        // A null list is left untouched.
        if(chat != null)
            Collections.sort(chat, new Comparator<ChatMessages>() {
                public int compare(ChatMessages o1, ChatMessages o2) {
                        return Long.compare(o1.getChatTime(), o2.getChatTime());
                    }
                });
    }

    /**
     * Builds the load-more placeholder: an outgoing row with time 1, so sorting puts it first, and
     * status "2". It also sets the showLoadMore field, so the result must end up in the list for
     * that flag to hold.
     */
    public ChatMessages addLoadMore(){

        ChatMessages showLoadMore = new ChatMessages();
        showLoadMore.setSubject(Subject.SHOW_LOADMORE);
        showLoadMore.setPacketID("0");
        showLoadMore.setSender("0");
        showLoadMore.setReciever("0");
        showLoadMore.setMine(true);
        showLoadMore.setMessage("Show Load More");
        showLoadMore.setDeliveryStatus("2");
        showLoadMore.setchatTime(1L);
        this.showLoadMore = true;
        return showLoadMore;
    }

    /**
     * Builds an unread marker one time unit after the given time, so it sorts right after that
     * row. The position argument is stored through setNoOfUnreadMessages.
     */
    public ChatMessages addUnreadMessage(long time,int position){

        time += 1;
        ChatMessages unreadMessage = new ChatMessages();
        unreadMessage.setSubject(Subject.UNREAD);
        unreadMessage.setPacketID("0");
        unreadMessage.setSender("0");
        unreadMessage.setReciever("0");
        unreadMessage.setMine(true);
        unreadMessage.setMessage("unread messages");
        unreadMessage.setDeliveryStatus("2");
        unreadMessage.setNoOfUnreadMessages(position);
        unreadMessage.setchatTime(time);
        return unreadMessage;
    }

    /**
     * Finds outgoing messages still at delivery status "1". It reports them with a
     * SingleTickMessageSendEvent only if some outgoing message at status "2" or "3" follows one of
     * them in list order.
     */
    public class SingleTickThread extends Thread{

        List<ChatMessages> list = null;
        List<ChatMessages> singleTickList = new ArrayList<ChatMessages>();
        boolean flag = false;

        public SingleTickThread(List<ChatMessages> list){

            this.list = list;
        }

        /**
         * The thread is started, and then the scan runs inside start itself, on the calling
         * thread, over the same list the View receives.
         */
        public synchronized void start(){

            super.start();
            if(list == null){
                return;
            }

            for(ChatMessages cm : list){

                processSingleTickMessage(cm);
            }

            if(flag && singleTickList.size() > 0){

                UtilFunctions.postOnMessageBus(new SingleTickMessageSendEvent(singleTickList));
            }
        }

        /**
         * Status "1" messages are collected, and a later "2" or "3" sets flag once something has
         * been collected. For example, statuses 1,1,2 post two messages, while 2,1 post none. The
         * placeholder and marker rows are outgoing with status "2", so a marker after a status-1
         * message also sets flag.
         */
        public void processSingleTickMessage(ChatMessages chatMessages){

            if(!chatMessages.isMine()){
                return;
            }

            if(chatMessages.getDeliveryStatus().equalsIgnoreCase("1")){

                singleTickList.add(chatMessages);
            }else if(chatMessages.getDeliveryStatus().equalsIgnoreCase("2") ||
                    chatMessages.getDeliveryStatus().equalsIgnoreCase("3")){

                if(singleTickList.size() > 0 && !flag){

                    flag = true;
                }
            }
        }
    }
    /**
     * Callbacks the chat screen implements; E is the row type passed to updateChatList.
     */
    public interface View<E>{

        public void updateChatList(List<E> list,int unreadMessagePosition);

        public void getBitmapFromPrivacySetting(Bitmap bitmap);

        public void getBitmapScalarForTheme(BitmapScaler scaler,String toUser);
    }

    /**
     * Logs when the presenter is garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        PrintUtil.systemPrint(" chatview presenter finalized. ");
    }

}
