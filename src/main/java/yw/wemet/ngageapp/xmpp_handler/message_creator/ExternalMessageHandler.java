/*
 * Turns a received ChatMessages object into a receive configuration and hands it to a
 * StoreChatMessage, which runs the full incoming-message flow. handleMessage dispatches on the
 * subject: text, image and poke each have a handler, and any other subject is ignored. The
 * handlers differ only in what they copy: media adds the thumbnail, media path and delivery
 * status, and poke first looks up the last theme id. Each handler treats a message as a group
 * message when its grpSender is non-empty, and marks it read when ChatPatner reports the chat as
 * open.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.MessageStatus;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ExternalMessageHandler {


    public void handleMessage(ChatMessages chatMessage) {

        String subject = chatMessage.getSubject();

        // A switch on a String compares with equals, so matching is case-sensitive; for example,
        // "Image" matches no case and nothing happens.
        switch (subject) {
            case "text":
                processTextMessage(chatMessage);
                break;
            case "image":
                processMediaMessage(chatMessage);
                break;
            case "poke":
                processPoke(chatMessage);
                break;

        }
    }

    /**
     * Passes the same positional arguments as getBuilder plus the message thumbnail. The leading
     * false and the fixed trailing values are the same for every message.
     */
    ReceiveMessageConfiguration.Builder getMediaBuilder(ChatMessages chatMessage) {

        return new ReceiveMessageConfiguration.Builder(false, chatMessage.getSender(),
                chatMessage.getReciever(),
                chatMessage.getMessage(),
                chatMessage.getSubject(),
                chatMessage.getPacketID(),
                chatMessage.getTime(), null, null, null, "0", "", "", null, null)
                .setThumbnail(chatMessage.getThumbnail());
    }

    ReceiveMessageConfiguration.Builder getBuilder(ChatMessages chatMessage) {

        return new ReceiveMessageConfiguration.Builder(false, chatMessage.getSender(),
                chatMessage.getReciever(),
                chatMessage.getMessage(),
                chatMessage.getSubject(),
                chatMessage.getPacketID(),
                chatMessage.getTime(), null, null, null, "0", "", "", null, null);

    }

    public void processTextMessage(ChatMessages chatMessages) {

        // Example: a grpSender of "" or null gives a one-to-one message, and any other value makes
        // it a group message.
        boolean isGroupChat = !StringUtils.isNullOrEmpty(chatMessages.getGrpSender());

        try {
            // The configured builder is passed to the message store, which processes the
            // incoming message.
            getMessageStore(getBuilder(chatMessages)
                    .doYouWantToUpdateCounter(true)
                    .doYouWantToUpdateRecent(true)
                    .setBlinkInterval(chatMessages.getBlinkinterval())
                    .setReadStatus(isOpen(chatMessages.getSender(), isGroupChat)?
                            MessageStatus.READ: MessageStatus.UNREAD)
                    .isGroupChat(isGroupChat)
                    .setGrpSender(chatMessages.getGrpSender())
                    .setKeyForCryptography(chatMessages.getCryptKey())
                    .setEncryption(chatMessages.getIsEncrypted())).processIncomingMessage();

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * For group chats, Constants.GROUP_ADDRESS is appended to the sender before the ChatPatner
     * check, so the check sees the group address rather than the bare sender.
     */
    public boolean isOpen(String sender,boolean isGroupChat) {
        if (isGroupChat) {
            sender += Constants.GROUP_ADDRESS;
        }
        if(ChatPatner.isChatPatner(sender)){
            return true;
        }

        return false;
    }

    /**
     * Each call builds a fresh configuration and creates a new store over it, using the
     * application instance as context.
     */
    public AbstractMessageStore getMessageStore(ReceiveMessageConfiguration.Builder builder) {
        return
                new StoreChatMessage(MainApp.getInstance(), builder.build());
    }


    public void processPoke(ChatMessages chatMessages) {

        Chat_DataSource chat_dataSource = new Chat_DataSource(MainApp.getInstance());

        boolean isGroupChat = !StringUtils.isNullOrEmpty(chatMessages.getGrpSender());

        // Passes true as the group flag only for group messages.
        if (isGroupChat)
            chat_dataSource.getLastThemeId(chatMessages.getSender(), chatMessages.getReciever(), true);
        else
            chat_dataSource.getLastThemeId(chatMessages.getSender(), chatMessages.getReciever(), false);

        try {
           // As with text, this builder is passed to a store.
           getMessageStore(getBuilder(chatMessages)
                   .setBlinkInterval(chatMessages.getBlinkinterval())
                   .doYouWantToUpdateCounter(true)
                   .doYouWantToUpdateRecent(true)
                   .setReadStatus(isOpen(chatMessages.getSender(), isGroupChat)? MessageStatus.READ: MessageStatus.UNREAD)
                   .isGroupChat(isGroupChat)
                   .setGrpSender(chatMessages.getGrpSender())
                   .setKeyForCryptography(chatMessages.getCryptKey())
                   .setEncryption(chatMessages.getIsEncrypted())).processIncomingMessage();

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    //Builds and stores a received media message
    public void processMediaMessage(ChatMessages chatMessage) {

        boolean isGroupChat = !StringUtils.isNullOrEmpty(chatMessage.getGrpSender());

        ReceiveMessageConfiguration.Builder chatBuilder = null;

        try {

            // Unlike the text and poke handlers, this one also carries the media path and the
            // delivery status from the received message.
            chatBuilder = getMediaBuilder(chatMessage)
                    .doYouWantToUpdateCounter(true)
                    .doYouWantToUpdateRecent(true)
                    .setBlinkInterval(chatMessage.getBlinkinterval())
                    .setReadStatus(isOpen(chatMessage.getSender(), isGroupChat) ? MessageStatus.READ : MessageStatus.UNREAD)
                    .isGroupChat(isGroupChat)
                    .setGrpSender(chatMessage.getGrpSender())
                    .setChatMediaPath(chatMessage.getMediaPath())
                    .setDeliveryStatus(chatMessage.getDeliveryStatus())
                    .setKeyForCryptography(chatMessage.getCryptKey())
                    .setEncryption(chatMessage.getIsEncrypted());

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        getMessageStore(chatBuilder).processIncomingMessage();
    }

}
