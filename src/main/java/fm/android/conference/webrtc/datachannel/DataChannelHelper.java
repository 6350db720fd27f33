/*
 * Builds and reads the peer-to-peer chat messages that go over the data channel, and collects
 * undelivered chats so they can be sent again. resendOfflineP2PMessages calls
 * getUnDeliveredMessage, which reads matching rows from the chat database and calls getThumbnail
 * for each row on the same open database. The tick methods build an acknowledgement packet and
 * send it as a string over the connection held for the remote JID. Failures are caught and logged,
 * so callers get null, an empty list or nothing sent instead of an exception.
 */
package fm.android.conference.webrtc.datachannel;

import android.content.Context;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.util.Xml;
import android.view.LayoutInflater;

import fm.android.conference.webrtc.datachannel.packet.D2DMessage;
import fm.android.conference.webrtc.datachannel.packet.D2DMessageComposer;
import fm.android.conference.webrtc.datachannel.packet.D2DMessageParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.xmlpull.v1.XmlPullParser;
import org.jxmpp.jid.impl.JidCreate;

import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.SqlQueries;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.AppUtils;

public class DataChannelHelper {

	LayoutInflater inflater;
	boolean result = false;
	/**
	 * Cached lazily by resendOfflineP2PMessages and shared by every call after the first; the tick
	 * methods look up their own instance instead.
	 */
	static DataChannelApp dataChannelApp;

	public static Message
			composeP2PMesssage(Message.Type type, String to, final String subject, String packetID, final String body) {

		Message message = new Message();
		message.setStanzaId(packetID);
		message.setType(type);
		message.setTo(JidCreate.fromOrThrowUnchecked(to));
		message.setChat_Sent(TimeUtils.UTCfromLocalTime());
		message.setSubject(subject);
		message.setBody(body);

		// Adds a delivery receipt request, so the receiving client is asked to confirm the message
		// arrived.
		DeliveryReceiptRequest.addTo(message);

		return message;
	}

	public static int generateSessionId() {
		// nextInt(90) gives 0 to 89, so the id is always two digits, from 10 to 99.
		return (10 + new Random().nextInt(90));
	}

	public static String generateThreadId() {

		// Math.random() * 9000 is below 9000, so after the cast and the added 1000 the id is 1000
		// to 9999, always four digits.
		return String.valueOf((int) (Math.random() * 9000) + 1000);
	}

	public static D2DMessage getD2DMessageFromString(String data) {

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new StringReader(data));
			// Moves past any prolog to the first start tag, which the D2D parser expects to be its
			// root element.
			parser.nextTag();
			return D2DMessageParser.parseD2DMessage(parser);
		} catch (Exception e) {

			PrintUtil.printStackTrace(e);
		}

		// Reached only when parsing threw, so null means the data could not be parsed.
		return null;

	}

	// Closes the given database when done.
	public static String getThumbnail(String packet_id, ChatDatabaseHelper mDbHelper, SQLiteDatabase db) {

		Cursor c = null;

		String listDisplayImage = null, SQL = "select thumbData from chatThumb where packet_id = ?";

		try {

			c = db.rawQuery(SQL, new String[] { packet_id });

			// Only the first matching row is read; with no row or a failed query the result stays
			// null.
			if (c != null) {
				if (c.moveToNext()) {
					listDisplayImage = c.getString(0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (c != null)
				c.close();

			if (db != null)
				db.close();
		}

		return listDisplayImage;
	}

	public static List<ChatMessages> getUnDeliveredMessage(Context context, String jid) {

		ChatDatabaseHelper dbhelper = new ChatDatabaseHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		Cursor cursor = null;
		List<ChatMessages> chatmsgList = new ArrayList<>();

		// Keeps only rows sent to this JID that are undelivered, not deleted, marked p2p, not
		// group, not scheduled, with non-empty text, not in the broadcast table and not a call
		// event; SqlQueries.UnDeliveredMsgs is appended directly after these conditions.
		String SQL = "Select flag,sender,reciever,time,message,subject,packetID,grp_sender,sequence_id,blink_interval,file_size "
				+ "from chats where reciever = ? AND delivery_status = 0 AND deleted = 0 AND p2p = 1 AND grp_sender LIKE '' AND schedule_status = 0 AND message NOT LIKE '' AND message NOT NULL AND packetID NOT IN (Select packet_id from broadcastchattable)  AND subject != 'videocall' AND subject != 'audiocall'"
				+ SqlQueries.UnDeliveredMsgs + ";";

		try {

			cursor = db.rawQuery(SQL, new String[] { jid });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					ChatMessages chatmsg = new ChatMessages();

					chatmsg.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
					chatmsg.setSender(cursor.getString(cursor.getColumnIndex("sender")));
					chatmsg.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
					chatmsg.setTime(cursor.getString(cursor.getColumnIndex("time")));
					// The message column is stored encrypted and is decrypted here, so the list
					// holds readable text.
					chatmsg.setMessage(AppUtils.getInstance()
							.getSecurityAndoid()
							.decrypt(cursor.getString(cursor.getColumnIndex("message"))));
					chatmsg.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
					chatmsg.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));
					chatmsg.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
					chatmsg.setBlinkinterval(cursor.getString(cursor.getColumnIndex("blink_interval")));
					chatmsg.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));
					chatmsg.setFilesize(cursor.getString(cursor.getColumnIndex("file_size")));

					// getThumbnail closes db, so an extra reference is taken first to keep db open
					// for the remaining rows.
					db.acquireReference();
					chatmsg.setThumbnail(getThumbnail(chatmsg.getPacketID(), dbhelper, db));

					chatmsgList.add(chatmsg);

					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();

			// Releases the reference opened by getReadableDatabase; every reference taken inside
			// the loop has already been released by getThumbnail.
			if (db != null)
				db.close();
		}

		// Empty rather than null when no row matches or the query fails.
		return chatmsgList;
	}

	public static void resendOfflineP2PMessages(String jid, Context ctx) {

		// One Message object is reused, and its fields are overwritten for each undelivered row
		// before it is sent.
		Message msg = new Message();

		try {
			List<ChatMessages> messages = getUnDeliveredMessage(ctx, jid);

			for (int i = 0; i < messages.size(); i++) {

				ChatMessages message = messages.get(i);

				String body = message.getMessage();

				msg.setTo(JidCreate.fromOrThrowUnchecked(jid));
				msg.setFrom(JidCreate.fromOrThrowUnchecked(AppUtils.getSelfXMPPID(ctx)));
				msg.setStanzaId(message.getPacketID());
				msg.setChat_Sent(TimeUtils.UTCfromLocalTime());
				msg.setType(Message.Type.chat);
				msg.setSubject(message.getSubject());
				// The text was already decrypted by getUnDeliveredMessage, so it is sent in
				// readable form.
				msg.setBody(message.getMessage());

				if (dataChannelApp == null)
					dataChannelApp = DataChannelApp.getInstance(ctx);

				dataChannelApp.sendMessage(msg);
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

	}

	public void sendTick(DataChannelMessages msgResponse) {

		try {

			D2DMessage d2dMessage = D2DMessageComposer.composeTickMessage(msgResponse);

			String remoteJid = null;

			// For a chat the acknowledgement goes back to the sender (from). For a groupchat it
			// goes to the room (to). For any other type remoteJid stays null.
			if (msgResponse.getType().equalsIgnoreCase(Message.Type.chat.toString()))
				remoteJid = msgResponse.getFrom();
			else if (msgResponse.getType().equalsIgnoreCase(Message.Type.groupchat.toString()))
				remoteJid = msgResponse.getTo();

			DataChannelApp dataChannelApp = DataChannelApp.getInstance(MainApp.getInstance());
			// The packet goes over the data channel as raw text from D2DMessage.toString(), not as
			// a Smack stanza.
			dataChannelApp.getConnectionForJid(remoteJid).sendString(d2dMessage.toString());

		} catch (Exception e) {

			PrintUtil.printStackTrace(e);
		}
	}

	public void sendTickForMedia(DataChannelMessages msgResponse) {

		try {

			// Same routing as sendTick; only the packet differs, because it is built by the media
			// tick composer.
			D2DMessage d2dMessage = D2DMessageComposer.composeMediaTickMessage(msgResponse);

			String remoteJid = null;

			if (msgResponse.getType().equalsIgnoreCase(Message.Type.chat.toString()))
				remoteJid = msgResponse.getFrom();
			else if (msgResponse.getType().equalsIgnoreCase(Message.Type.groupchat.toString()))
				remoteJid = msgResponse.getTo();

			DataChannelApp dataChannelApp = DataChannelApp.getInstance(MainApp.getInstance());
			dataChannelApp.getConnectionForJid(remoteJid).sendString(d2dMessage.toString());

		} catch (Exception e) {

			PrintUtil.printStackTrace(e);
		}
	}
}
