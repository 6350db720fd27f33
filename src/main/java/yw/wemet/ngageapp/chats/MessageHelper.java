/*
 * Helper methods for the chat screens. They map numeric download states to Progress objects, build
 * an outgoing media ChatMessages entry and match a phone number against a contacts cursor. They
 * also copy the chats database to the app's storage folder and read a contact's public/private
 * status from the ngagecon table. The Context constructor gets an XMPP connection from
 * Chat_Connection and the user's own XMPP id before any method runs.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.jivesoftware.smack.XMPPConnection;

import yw.wemet.ngageapp.chat_util.Chat_Connection;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.progressbar.Progress;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class MessageHelper {
	public static String COLUMN_XMPP_ID = "xmpp_id";
	public static String COLUMN_NGAGE_ID = "ngage_id";
	String thread_jid ;
	public XMPPConnection connection;
	public Chat_Connection con;
	public Progress progress;
	String username;
	String grp_name;
	public Context context;

	public MessageHelper(){
		
	}
	
	/**
	 * Maps a stored integer to a download state: 0 not started, 1 downloading, 2 complete, 3
	 * error, 4 retry, 5 queued. Any other value returns a Progress whose state was never set.
	 * Unlike createProgress, it is static and leaves no instance state behind.
	 */
	public static Progress createProg(int num){
		Progress progress = new Progress();
		switch (num) {
			case 0:
				progress.setDownloadState(Progress.STATE.NOT_STARTED);
				break;
			case 1:
				progress.setDownloadState(Progress.STATE.DOWNLOADING);
				break;
	
			case 2:
				progress.setDownloadState(Progress.STATE.COMPLETE);
				break;
			case 3:
				progress.setDownloadState(Progress.STATE.ERROR);
				break;
			case 4:
				progress.setDownloadState(Progress.STATE.RETRY);
				break;
			case 5:
				progress.setDownloadState(Progress.STATE.QUEUED);
				break;
			default:
				break;
		}
		return progress;
	}
	
	/**
	 * Builds a ChatMessages marked as sent by this user with delivery status "0", the text in the
	 * subject, an empty body and the current hours and minutes. The time is formatted with
	 * context, which only the Context constructor sets.
	 */
	public ChatMessages createMediaMessage(String message, String message_id, String contentType){
		ChatMessages obj = new ChatMessages();
		obj.setSubject(message);
		obj.setMessage("");
		obj.setMine(true);
		obj.setDeliveryStatus("0");
		obj.setTime(TimeUtil.getHoursMinutes(TimeUtil.getTime(),context));
		return obj;
	}
	
	public MessageHelper(Context context) {
		this.context=context;
		con = new Chat_Connection();
		connection = con.getConnection();
		username = UtilFunctions.getInstance().getSelfXMPPID(context);
	}

	
	/**
	 * Returns the current epoch milliseconds as decimal text, so two calls in the same millisecond
	 * give the same string.
	 */
	public String getRandomString(){
		Long tsLong = System.currentTimeMillis();
		String ts = tsLong.toString();
		return ts;
	}
	
	
	/**
	 * Returns true when no cursor row matches and false once one does. Each row loses parentheses,
	 * hyphens and spaces and is cut to its last ten characters, so "(987) 654-3210" and "+91 98765
	 * 43210" both become "9876543210". The cursor is read to its end and closed.
	 */
	public boolean isSavedContact(String number, Cursor phones) {
		// Only the last ten characters of the given number are compared, e.g. "+919876543210"
		// becomes "9876543210".
		number = number.substring(Math.max(0, number.length() - 10));
		boolean isUnsaved = true;
		while (phones.moveToNext()) {
			String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			if (phoneNumber == null) continue;
			phoneNumber = phoneNumber.replaceAll("\\(", "");
			phoneNumber = phoneNumber.replaceAll("\\  ", ""); 
			phoneNumber = phoneNumber.replaceAll("\\-", "");
			phoneNumber = phoneNumber.replaceAll("\\)", ""); 
			phoneNumber = phoneNumber.replaceAll(" ", ""); 
			if (phoneNumber != null) {
				if (phoneNumber.length() > 10) {
					phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
				}
				if (number.equalsIgnoreCase(phoneNumber)) {
					isUnsaved = false;
				}
			}
		}
		phones.close();
		return isUnsaved;
	}
	
	
	/**
	 * Same mapping as createProg, but the result is also kept in the progress field, replacing any
	 * earlier one.
	 */
	public Progress createProgress(int downloadState) {
		progress = new Progress();
		switch (downloadState) {
			case 0:
				progress.setDownloadState(Progress.STATE.NOT_STARTED);
				break;
			case 1:
				progress.setDownloadState(Progress.STATE.DOWNLOADING);
				break;
			case 2:
				progress.setDownloadState(Progress.STATE.COMPLETE);
				break;
			case 3:
				progress.setDownloadState(Progress.STATE.ERROR);
				break;
	
			case 4:
				progress.setDownloadState(Progress.STATE.RETRY);
				break;

			case 5:
				progress.setDownloadState(Progress.STATE.QUEUED);
				break;
			default:
				break;
		}
		return progress;
	}
	
	/**
	 * Copies chats.db from the app's data directory to Ngage/chats.db under the storage folder,
	 * overwriting any earlier copy. An IOException, such as a missing source, is reported through
	 * UtilFunctions and logged.
	 */
	public void exportdb(){
        final String inFileName = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;
        File dbFile = new File(inFileName);
        String databasePath="/data/yw.wemet.ngageapp/databases/chats.db";
        File dbFile1 = Environment.getDataDirectory();
        File dbFile2=new File(dbFile1,databasePath);
        
        File file = new File(dbFile,"/Ngage/chats.db");
        FileChannel src;
    	try {
    		src = new FileInputStream(dbFile2).getChannel();
    		FileChannel dst = new FileOutputStream(file).getChannel();
    		// transferFrom copies src.size() bytes into the destination starting at position 0.
    		dst.transferFrom(src, 0, src.size());
    		src.close();
    		dst.close();
		} catch (IOException e) {
			UtilFunctions.handleException(NgageApplication.getInstance(),MessageActivity.class,e);
			PrintUtil.printStackTrace(e);
		}
    }
	
	/**
	 * Progress for a download not yet begun: size 100, progress 0.
	 */
	public Progress  getProgressObj(){
		
		Progress prog = new Progress();
		prog.setFileSize(100l);
		prog.setDownloadState(Progress.STATE.NOT_STARTED);
		prog.setProgress(0);
		
		return prog;
	}
	
	/**
	 * Returns the public_privat_status stored for jid. When several rows match, the last one read
	 * wins. It returns "0" when no row matches or the query throws.
	 */
	public String chkPrivateno(String jid){

		String Is_Public_Privat = "0";

		String Query = "SELECT  public_privat_status FROM ngagecon where xmpp_jid = ?";

		Cursor C = null;
		try {
			C = new DatabaseHandler().getDatabaseHandlerDB().getReadableDatabase().rawQuery(Query, new String[]{jid});
			if (C.getCount() > 0) {

				C.moveToFirst();
				if (!C.isAfterLast()) {
					C.moveToFirst();
					while (!C.isAfterLast()) {

						Is_Public_Privat = C.getString(C.getColumnIndex("public_privat_status"));
						C.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			if (C != null) {
				C.close();
			}
		}

		return Is_Public_Privat;
	}
}
