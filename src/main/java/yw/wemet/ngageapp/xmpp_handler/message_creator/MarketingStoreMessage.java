/*
 * Stores a chat message through a numbered state: createDbConnection opens the chat database,
 * populateBuilder fills the shared builder from the recent row and contact, storeMessage inserts
 * the chats row and builds the recent entry, then updateUI and showNotification act on what
 * earlier steps reached. Each step reads the state the previous one left: -1 stops everything, 1
 * means the row was inserted, 2 that the recent entry exists, and 3, 6 and 4 mark chat-screen
 * delivery, recent-list update and notification. All steps read and write the same configBuilder
 * fields, so they must run in that order.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Message;

import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendMessageForUIChangeEvent;
import yw.wemet.ngageapp.notification.utility.NotificationItem;
import yw.wemet.ngageapp.notification.utility.NotificationManager;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class MarketingStoreMessage extends AbstractMessageStore
{
	public Context context = null;
	/**
	 * When false the row is still inserted but marked deleted, and showNotification no longer
	 * waits for the recent list to be updated.
	 */
	boolean saveToDb = true;
	
	public MarketingStoreMessage(Context context, AbstractMessageBuilder builder , boolean save) 
	{
		super(context, builder);
		this.context = context;
		this.configBuilder = builder;
		this.saveToDb = save;
	}
	@Override
	public void storeMessage() 
	{
		// -1 is set by a failed database open or left by the duplicate check, and ends the
		// pipeline.
		if(state == -1)
			return;
		
		try
		{
			if(state == 0)
			{
				try
				{
					ContentValues values = new ContentValues();
					
					values.put("flag", configBuilder.chatFlag);
					values.put("sender", configBuilder.sender);
					values.put("reciever", configBuilder.receiver);
					values.put("time", configBuilder.time);
					values.put("message", configBuilder.message);
					values.put("subject", configBuilder.subject);
					values.put("mediaLocalPath", configBuilder.chatMediaPath);
					values.put("read_status", configBuilder.readStatus);
					values.put("delivery_status", configBuilder.deliveryStatus);
					values.put("packetID", configBuilder.packetId);
					values.put("blink_interval", configBuilder.blinkInterval);
					values.put("grp_sender", configBuilder.grpSender);
					values.put(Chat_Db_Helper.COLUMN_SENDERNAME, configBuilder.scheduleTime);
					values.put("public_status", configBuilder.publicStatus);
					values.put("greet_seen", configBuilder.greetSeen);
					values.put("IsTranslated", configBuilder.translated);
					values.put("sequence_id", configBuilder.sequenceId);
					values.put("show", configBuilder.show);
					// A message that is not to be kept is written with deleted "1" rather than
					// skipped, so it still gets a row id.
					values.put("deleted", (saveToDb?configBuilder.deleted:"1"));
					values.put("extract", configBuilder.extract);
					values.put("file_size", configBuilder.fileSize);
					values.put("schedule_status", configBuilder.scheduleStatus);
					
					// The message key is stored RSA-encrypted with the public key for the user's
					// own mobile number, and only once the user is registered.
					if(UtilFunctions.getIsRegistered(context) && configBuilder.cryptKey!=null)
					{
						values.put("yek", CryptoHelper.encryptWithRSA(configBuilder.cryptKey,
								CryptoHelper.getPublicKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()))));
					}
					values.put("is_encrypted", configBuilder.isEncrypted);
					
					long id = db.insert("chats",null, values);
					// Only a real row id moves on; the thumbnail row and ChatMessages both reuse
					// this id, so nothing else is written when the insert fails.
					if(id > 0)
					{
						if(configBuilder.thumbnail != null)
						{
							insertThumbnail(id, configBuilder.packetId, configBuilder.sender, configBuilder.receiver, configBuilder.thumbnail);
						}
						
						chat = createChatMessage(id);
						
						state = 1;
					}
				}
				catch (Exception e)
				{
					PrintUtil.printStackTrace(e);
				}
			}
			
			// A failed insert leaves state 0, so no recent entry is built for it.
			if(state == 1 && configBuilder.updateRecent)
			{
				checkIfSelfMessage();
				
				try
				{
					recentChat = createRecentChat();
					
					state = 2;
				}
				catch (Exception e) 
				{
					PrintUtil.printStackTrace(e);
				}
			}
		}
		catch(Exception e)
		{
			PrintUtil.printStackTrace(e);
		}
	}
	
	private void checkIfSelfMessage()
	{
		if(configBuilder.chatPartnerJid.equalsIgnoreCase(UtilFunctions.getSelfXMPPID() ))
		{
			// For a message from self the receiver becomes the partner, and the unread count added
			// in populateBuilder is taken back, since the user does not need to read their own
			// message.
			configBuilder.chatPartnerJid  = configBuilder.receiver; 
			//reduce the count if the readstatus is zero
			if(configBuilder.readStatus!= null && configBuilder.readStatus.equalsIgnoreCase("0") && configBuilder.showCounter)
				configBuilder.unreadCount -= 1;
			
			configBuilder.showCounter = false;
		}
	}

	@Override
	public void createDbConnection() 
	{
		try
		{
			db = new Chat_Db_Helper().getChatDb().getWritableDatabase();
		}
		catch(Exception e)
		{
			PrintUtil.printStackTrace(e);
			state = -1;
		}
	}
	@Override
	public void populateBuilder() 
	{
		// The state is checked after isDuplicate so whatever state that call leaves can end the
		// fill before any query.
		isDuplicate();
		
		if(state == -1)
			return;
		// if the chat partner is self then the receiver is the chat partner
		
		String chatPartnerJid = configBuilder.isMine?configBuilder.receiver:configBuilder.sender;
		
		// This local JID is used only for the lookup; configBuilder.chatPartnerJid itself is
		// replaced later, in checkIfSelfMessage.
		chatPartnerJid = (configBuilder.chatPartnerJid.equalsIgnoreCase(UtilFunctions.getSelfXMPPID())?configBuilder.receiver:chatPartnerJid);
		
		// The left join keeps the recent row even with no saved contact, and the CASE takes the
		// contact's public status over the recent row's one.
		String selectQuery = " select re.[unread_count], re.[mediaLocalPath], re.[blink_interval], re.["
				+ Chat_Db_Helper.BLOCK_STATUS
				+ "], re.[column1], re.[column2], re.[column3],  ng.StealthMode,  ng.contact_username , ng.contact_no , CASE when ng.[public_privat_status] is null  then re.[public_status]  else ng.[public_privat_status]  End as public_privat_status from [recent] as re left join [ngagecon] as ng on  re.[packetID] = ng.[xmpp_jid]where re.[packetID] = ? ";
		
		int unreadCount = 0;
		String mediaPath = null;
		int category = 0;
		String stealthMode = null;
		String publicStatus = null;
		String blinkInterval = null;
		int blockStatus = 0;
		String contactName = null;
		String phoneNumber = null;
		String plainText = null;
		String grpName = null;
		
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(chatPartnerJid) });
			// With no recent row all values keep their defaults: unread 0, category 0, names and
			// statuses null.
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				
				unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
				category = cursor.getInt(cursor.getColumnIndex("column1"));
				mediaPath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));
				phoneNumber = cursor.getString(cursor.getColumnIndex("contact_no"));
				contactName = cursor.getString(cursor.getColumnIndex("contact_username"));
				
				stealthMode = String.valueOf(cursor.getInt(cursor.getColumnIndex("StealthMode")));
				publicStatus = cursor.getString(cursor.getColumnIndex("public_privat_status"));
				blinkInterval = cursor.getString(cursor.getColumnIndex("blink_interval"));
				blockStatus = cursor.getInt(cursor.getColumnIndex(Chat_Db_Helper.BLOCK_STATUS));
				plainText = cursor.getString(cursor.getColumnIndex("column2"));
				grpName = cursor.getString(cursor.getColumnIndex("column3"));
			}
			
			// An unread message that shows a counter adds one to the stored count, e.g. 3 stored
			// becomes 4; read or counter-less messages keep the stored value.
			unreadCount = ((configBuilder.readStatus!= null && 
					configBuilder.readStatus.equalsIgnoreCase("0") &&configBuilder.showCounter? (unreadCount + 1): unreadCount));
			
			configBuilder.unreadCount = unreadCount;
			configBuilder.category = category;
			
			// Without a saved number the user part of the partner JID is used as the number.
			if(phoneNumber == null)
			{
				phoneNumber = StringUtils.parseName(configBuilder.chatPartnerJid);
			}
			
			// Category 0 falls back to the number and category 1 to the recent row's mediaPath;
			// any other category leaves chatPartnerName as the builder had it.
			if(category == 0)
			{
				configBuilder.chatPartnerName = (contactName == null?phoneNumber:contactName);
			}
			else if(category == 1)
			{
				configBuilder.chatPartnerName = (contactName == null?mediaPath:contactName);
			}
			
			// An empty or missing blink interval becomes "0" so that the parse below can always
			// read a number.
			blinkInterval = (blinkInterval == null || blinkInterval.equalsIgnoreCase("")?"0":blinkInterval);
			
			// StealthMode is set whenever a row was found; only with no row does the stealth fall
			// back to blinkInterval, which is then "0", giving stealth 0.
			configBuilder.stealth = Integer.parseInt(stealthMode == null?blinkInterval:stealthMode);
			
			// Values missing from the database keep what the builder already held instead of being
			// cleared.
			configBuilder.publicStatus = (publicStatus == null?configBuilder.publicStatus:publicStatus);
			configBuilder.blockStatus = blockStatus ;
			configBuilder.column2 = (plainText  == null?configBuilder.column2:plainText);
			configBuilder.column3 = (grpName  == null?configBuilder.column3:grpName);
		}
		catch(Exception e)
		{
			PrintUtil.printStackTrace(e);
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
	}
	
	
	
	@Override
	public void updateUI()
	{
		if(state == -1)
			return;
		// Only a message whose recent entry was built (state 2) reaches the UI.
		if(state != 2)
			return;
		
		// When the sender's chat is open the message goes to the chat screen and the recent list
		// is left alone.
		if(ChatPatner.isChatPatner(configBuilder.sender))
		{
			Message msg = new Message();
			msg.obj= chat;
			
			PrintUtil.systemPrint("Msg sent to ui");
			
			UtilFunctions.postOnUIEventBus(new SendMessageForUIChangeEvent(msg , null));
			state = 3;
		}
		else 
		{
			// Recent list and counter are only touched for public status "0" or the app's private
			// number; any other status leaves state at 2.
			if(configBuilder.publicStatus.equalsIgnoreCase("0") || configBuilder.publicStatus.equalsIgnoreCase(String.valueOf(MainApp.getInstance().getPrivateNo())))
			{
				UpdateManager.getInstance().updateRecentChat(recentChat);
				
				if(configBuilder.showCounter)
				{
					UpdateManager.getInstance().updateRecentChatCount(ChatType.CHAT);
				}
				
				state = 6;
			}
		}
		
	}
	@Override
	public void showNotification()
	{
		if(state == -1)
			return;
		// With saveToDb true a notification needs state 6, so messages shown in an open chat or
		// held back by their status get none; with saveToDb false the state is ignored.
		if((!configBuilder.showNotification) || ((state != 6) && saveToDb) )
			return;
		
		// A packet already notified is not shown again.
		if(isNotified(configBuilder.packetId))
			return;
		
		//decrypt message
		String message = CryptoHelper.decryptString(configBuilder.message, configBuilder.cryptKey);
		
		createNotification(configBuilder.chatPartnerName, configBuilder.chatPartnerJid, configBuilder.subject, 
				message, configBuilder.packetId,configBuilder.publicStatus);
		// State 4 marks the message as notified.
		state = 4;
	}
	
	@Override
	public void isDelay()
	{
		boolean isDelay = false;
		try
		{
			// An exception here leaves isDelay false, so the message is handled as current.
			isDelay = SmackUtil.isDelay(configBuilder.isoTime);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(isDelay)
		{
			configBuilder.performTask = false; //a delayed call is turned into a missed call
			// An audio-call subject becomes "missedaudiocall" and every other subject becomes
			// "missedcall".
			configBuilder.subject = configBuilder.subject.equals(Subject.AUDIOCALL)?"missedaudiocall":"missedcall";
		}
	}
	
	public void createNotification(String name, String from, String subject, String message, String packetId, String publicStatus) {
		NotificationItem noti = new NotificationItem();
		noti.setMessage(message);
		noti.setSubject(subject);

		// The notification is private unless the status is "0", ignoring case; null or any other
		// value counts as private.
		if(publicStatus == null)
			 noti.setPrivate(true);
		else if(publicStatus!= null && publicStatus.equalsIgnoreCase("0"))
			 noti.setPrivate(false);
		else
			noti.setPrivate(true);

		noti.setName(name);
		// Only the part before the first '@' is kept, e.g. "12345@host" gives "12345".
		noti.setFromName(from.split("@")[0]);
		noti.setChatType(ChatType.CHAT);
		noti.setExtraInfo(configBuilder.extras);

		NotificationManager.getInstance().createNotification(noti);
	}
	
	
	public RecentChat createRecentChat()
	{
		RecentChat recentChat = new RecentChat();
		// The recent entry's id comes from recentFlag, not from the inserted row id.
		recentChat.setId(String.valueOf(configBuilder.recentFlag));
		
		//if subject contains a safe as keyword then message is showed as safe chat instead of actual message
		if(configBuilder.subject != null && configBuilder.subject.contains("safe"))
			recentChat.setMessage("Safe Chat");
		else
			recentChat.setMessage((configBuilder.cryptKey == null?configBuilder.message:CryptoHelper.decryptString(configBuilder.message, configBuilder.cryptKey)));
		
		recentChat.setSender(configBuilder.sender);
		recentChat.setReciever(configBuilder.receiver);
		recentChat.setSubject(configBuilder.subject);
		recentChat.setDatetime(String.valueOf(configBuilder.time));
		// The recent entry is keyed by the partner JID, while the message packet id goes into
		// chatId and the partner name into mediaPath.
		recentChat.setPacketID(configBuilder.chatPartnerJid);
		recentChat.setChatId(configBuilder.packetId);
		recentChat.setMediaPath(configBuilder.chatPartnerName);
		recentChat.setReadStatus(configBuilder.readStatus);
		recentChat.setAvatar(configBuilder.avatar);
	    
		//If the privacy settings are set to nobody then make the isprofileprivacy true
				Privacy privacy = PrivacySetting.getInstance(context).getPrivacy(PrivacySetting.Type.PROFILEPHOTO, configBuilder.chatPartnerJid);
				// Only a NOBODY profile-photo setting marks the profile private; every other
				// setting shows it.
				if(privacy == Privacy.NOBODY)
				{
					recentChat.setProfilePrivacy(true);
					
				}
				else
					recentChat.setProfilePrivacy(false);
				
				//Set self receipts status
				recentChat.setDeliveryStatus(configBuilder.deliveryStatus);
				
				recentChat.setPublicstatus(configBuilder.publicStatus);
				
				// With a theme loaded its list text color is used only when set; an empty theme
				// color leaves no color set, and the random color is used only without a theme.
				if(NgageApplication.getInstance().getThemeClass()!=null)
	        	{
	        		if(NgageApplication.getInstance().getThemeClass()!=null && NgageApplication.getInstance().getThemeClass().getList_prof_txtclr()!=null && !NgageApplication.getInstance().getThemeClass().getList_prof_txtclr().equalsIgnoreCase(""))
	        		{
	        			recentChat.setRandomColor(Color.parseColor(NgageApplication
	    						.getInstance().getThemeClass().getList_prof_txtclr()));
	        		}
	        		
	        	}
	        	else 
	        	{
	        		//Set random color value
					recentChat.setRandomColor(context.getResources().getColor(UtilFunctions.getInstance().getRandomColor(null)));

	        	}
				
				//Set the scramble chat status
				String receiverJid = configBuilder.chatPartnerJid;
				recentChat.setScrambleChat(UtilFunctions.getInstance().isScrambleChat(context, receiverJid));
					
				recentChat.setUnreadCounter(String.valueOf(configBuilder.unreadCount));
				// The blink interval shown in the recent list is the stealth value resolved in
				// populateBuilder.
				recentChat.setBlinkInterval(String.valueOf(configBuilder.stealth));
		return recentChat;
	}	
	
	public ChatMessages createChatMessage(long id)
	{
		ChatMessages chat = new ChatMessages();
		
		chat.setMine(configBuilder.isMine);
        // The row id is cast to int, so the chat keeps only the low 32 bits of the insert id.
        chat.setId((int) id);
		chat.setFlag(configBuilder.chatFlag);
		chat.setSender(configBuilder.sender);
		chat.setReciever(configBuilder.receiver);
		chat.setTime(configBuilder.time);
		chat.setchatTime(Long.valueOf(configBuilder.time));
		chat.setMessage(configBuilder.message);
		chat.setSubject(configBuilder.subject);
		chat.setPacketID(configBuilder.packetId);
		chat.setPublicStatus(configBuilder.publicStatus);
		chat.setMediaPath(configBuilder.chatMediaPath);
		chat.setReadStatus(configBuilder.readStatus);
		chat.setChatSequence(configBuilder.sequenceId);
		chat.setBlinkinterval(configBuilder.blinkInterval);
		chat.setGrpSender(configBuilder.grpSender);
		chat.setScheduleStatus(configBuilder.scheduleStatus);
		
		//check if the received message is of type thumbnail 
		if(configBuilder.thumbnail != null)
			chat.setThumbnail(configBuilder.thumbnail);
		
		// The chat time is set again from the stored time string, giving the same value as the
		// earlier setchatTime call.
		chat.setchatTime(Long.valueOf(chat.getTime()));
		chat.setSenderName(configBuilder.chatPartnerName);
		chat.setCryptKey(configBuilder.cryptKey);
		chat.setIsEncrypted(configBuilder.isEncrypted);
		
		return chat;
	}
	
	
	/**
	 * The thumbnail row links to the message by the chats row id and packet id.
	 */
	public  void insertThumbnail(long id, String chatId, String senderID, String receiverID, String thumbData)
	{
		ContentValues values = null;
		
		try {
			values = new ContentValues();

			values
				.put("id", id);
			values.put("packet_id",
					chatId);
			values.put("sender_Jid",
					senderID);
			values.put("receiver_Jid",
					receiverID);
			values.put("thumbData",
					thumbData);
			db.insert("chatThumb", null,
					values);
		} 
		catch (Exception e) 
		{
			// Errors are only logged, so the message row stays even when its thumbnail is not
			// saved.
			PrintUtil.printStackTrace(e);
		}
	}
}
