package com.melletix.k9.mailstore;

import a_vcard.android.text.TextUtils;

import android.content.ContentValues;
import android.database.Cursor;
import com.melletix.k9.K9;
import com.melletix.k9.helper.Utility;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.XmppData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.model.EmailDomain;
import yw.wemet.ngageapp.remider.AddReminder;
import yw.wemet.ngageapp.remider.ReminderPojo;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class LocalNgageChatMessage extends OutgoingMessage {

	SmsDatabaseHelper smsDatabaseHelper;
	private SQLiteDatabase smsDb;
	private LocalStore localStore;
	
	public long insertDomainList(List<EmailDomain> domainList) {
		if (domainList == null)
			return 0;

		smsDb = smsDatabaseHelper.getWritableDatabase();
		SQLiteStatement stmt = smsDb
				.compileStatement("INSERT OR REPLACE INTO "
						+ "domain_list"
						+ "(domain_name, imap_host, imap_port, pop_host, pop_port, smtp_host, smtp_port, exchange_host, exchange_port) "
						+ "VALUES(?,?,?,?,?,?,?,?,?)");
		smsDb.beginTransactionNonExclusive();
		int rows_inserted = 0;
		try {
			if (K9.DEBUG) {
				PrintUtil.printEmailLogFile("Email Domain List"
						+ " : about to insert Email domains "
						+ domainList.size());
				PrintUtil.logVerbose("Email Domain List",
						"about to insert Email domains " + domainList.size());
			}

			for (rows_inserted = 0; rows_inserted < domainList.size(); rows_inserted++) {
				EmailDomain chatMessage = null;
				chatMessage = domainList.get(rows_inserted);
				stmt.bindString(1, chatMessage.getDomain_name());
				if (!StringUtils.isNullOrEmpty(chatMessage.getImap_host()))
					stmt.bindString(2, chatMessage.getImap_host());
				else
					stmt.bindNull(2);
				if (!StringUtils.isNullOrEmpty(chatMessage.getImap_port()))
					stmt.bindString(3, chatMessage.getImap_port());
				else
					stmt.bindString(3, "993");
				if (!StringUtils.isNullOrEmpty(chatMessage.getPop_host()))
					stmt.bindString(4, chatMessage.getPop_host());
				else
					stmt.bindNull(4);
				if (!StringUtils.isNullOrEmpty(chatMessage.getPop_port()))
					stmt.bindString(5, chatMessage.getPop_port());
				else
					stmt.bindString(5, "995");
				stmt.bindString(6, chatMessage.getSmtp_host());
				if (!StringUtils.isNullOrEmpty(chatMessage.getSmtp_port()))
					stmt.bindString(7, chatMessage.getSmtp_port());
				else
					stmt.bindString(7, "465");
				if (!StringUtils.isNullOrEmpty(chatMessage.getExchange_host()))
					stmt.bindString(8, chatMessage.getExchange_host());
				else
					stmt.bindNull(8);
				if (!StringUtils.isNullOrEmpty(chatMessage.getExchange_port()))
					stmt.bindString(9, chatMessage.getExchange_port());
				else
					stmt.bindNull(9);
				stmt.execute();
				stmt.clearBindings();
			}
			smsDb.setTransactionSuccessful();
			smsDb.endTransaction();
			if (K9.DEBUG) {
				PrintUtil.printEmailLogFile("Email Domain List"
						+ " : Email domain list inserting success "
						+ (rows_inserted - 1));
				PrintUtil.logVerbose("Email Domain List",
						"Email domain list inserting success "
								+ (rows_inserted - 1));
			}
		} catch (Exception e) {
			// Do not leave the transaction open when a row fails
			if (smsDb.inTransaction())
				smsDb.endTransaction();
			if (K9.DEBUG) {
				PrintUtil.printEmailLogFile("Email Domain List"
						+ " : Email domain list inserting error " + e);
				PrintUtil.logVerbose("Email Domain List",
						"Email domain list inserting error " + e);
			}
		}
		return rows_inserted;
	}
	
	public EmailDomain getDomainDetail(String domain_name) {
		EmailDomain chatMessage = null;
		Cursor cr = null;
		try {
			smsDb = smsDatabaseHelper.getWritableDatabase();
			String query = DbQueries.getAllDataByDomainName_domain_listTable(domain_name);
			cr = smsDb.rawQuery(query, null);

			if (cr != null & cr.getCount() > 0) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					chatMessage = new EmailDomain();
					chatMessage.setDomain_name(cr.getString(cr.getColumnIndex(DatabaseHandler.DOMAIN_NAME)));
					chatMessage.setImap_host(cr.getString(cr.getColumnIndex(DatabaseHandler.IMAP_HOST)));
					chatMessage.setImap_port(cr.getString(cr.getColumnIndex(DatabaseHandler.IMAP_PORT)));
					chatMessage.setPop_host(cr.getString(cr.getColumnIndex(DatabaseHandler.POP_HOST)));
					chatMessage.setPop_port(cr.getString(cr.getColumnIndex(DatabaseHandler.POP_PORT)));
					chatMessage.setSmtp_host(cr.getString(cr.getColumnIndex(DatabaseHandler.SMTP_HOST)));
					chatMessage.setSmtp_port(cr.getString(cr.getColumnIndex(DatabaseHandler.SMTP_PORT)));
					chatMessage.setExchange_host(cr.getString(cr.getColumnIndex(DatabaseHandler.EXCHANGE_HOST)));
					chatMessage.setExchange_port(cr.getString(cr.getColumnIndex(DatabaseHandler.EXCHANGE_PORT)));
					cr.moveToNext();
				}
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} finally {
			Utility.closeQuietly(cr);
		}
		return chatMessage;
	}
	

	public String getNgageUserId(String xmppJid, String accountType) {
		String uid = "0";
		try {
			final String query = DbQueries.getNgageUserId_ngageconTable(xmppJid);
			Cursor cr = null;
			if (accountType.equalsIgnoreCase("1"))
				cr = localStore.database.execute(false,
						new LockableDatabase.DbCallback<Cursor>() {
							@Override
							public Cursor doDbWork(SQLiteDatabase db)
									throws LockableDatabase.WrappedException, MessagingException {
								try {
									return db.rawQuery(query, null, null);
								} catch (Exception e) {
									PrintUtil.printStackTrace(e);
									return null;
								}

							}
						});
			else if (accountType.equalsIgnoreCase("2"))
				cr = (smsDb = smsDatabaseHelper.getReadableDatabase()).rawQuery(query,
						null);

			if (cr != null && cr.getCount() > 0) {
				cr.moveToFirst();
				uid = cr.getString(0);
			}
		} catch (Exception e) {
		}
		return uid;
	}

	public String getNgageUserName(String xmppJid, String accountType) {
		String userName = "";
		try {
			final String query = DbQueries.getUserNameByJid_ngageconTable(xmppJid);
			Cursor cr = null;
			if (accountType.equalsIgnoreCase("1"))
				cr = localStore.database.execute(false,
						new LockableDatabase.DbCallback<Cursor>() {
							@Override
							public Cursor doDbWork(SQLiteDatabase db)
									throws LockableDatabase.WrappedException, MessagingException {
								try {
									return db.rawQuery(query, null, null);
								} catch (Exception e) {
									PrintUtil.printStackTrace(e);
									return null;
								}

							}
						});

			else if (accountType.equalsIgnoreCase("2"))
				cr = smsDb.rawQuery(query, null);

			if (cr != null && cr.getCount() > 0) {
				cr.moveToFirst();
				userName = cr.getString(0);
			}
		} catch (Exception e) {
			System.out.println("Exception : " + e);
		}
		return userName;
	}

	public Map<Integer, List<XmppData>> getContactDataForCompose(final String value, boolean isLocalId) {
		List<XmppData> encList = new ArrayList<XmppData>();
		List<XmppData> notEncList = new ArrayList<XmppData>();
		Map<Integer, List<XmppData>> dataList = new HashMap<Integer, List<XmppData>>();
		String query = null;
		if (!StringUtils.isNullOrEmpty(value)) {
			if(isLocalId)
				query = DbQueries.getAllData_byUid_ngageconTable(value.substring(value.lastIndexOf("_") + 1));
			else{
				PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: to get the contact data from db 01 : ");
				query = DbQueries.getContactDataForCompose_query(value );
				PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: to get the contact data from db 02: query is " + query);
			}
			
			Cursor cr = null;

			try {
				cr = SmsDatabaseHelper.getInstance(MainApp.getInstance(),SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()))
						.getReadableDatabase().rawQuery(query, null);
				if(cr != null)
					PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: cursor after executing query : ");
				while (cr != null && cr.moveToNext()) {
					PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: cursor while  ");
					XmppData xmppData = new XmppData();
					xmppData.setContactUserName(cr.getString(cr
							.getColumnIndex("contact_username")));
					xmppData.setUid(cr.getString(cr
							.getColumnIndex("uid")));
					xmppData.setEmail(cr.getString(cr
							.getColumnIndex(Chat_Db_Helper.EMP_EMAIL)));
					xmppData.setXmpp_id(cr.getString(cr
							.getColumnIndex("xmpp_jid")));
					xmppData.setPublic_key(cr.getString(cr
							.getColumnIndex("public_key")));
					if(xmppData.getPublic_key() != null){
						PrintUtil.printEmailLogFile(" entered getContactDataForCompose :: add xmppData 'encList' ");
						encList.add(xmppData);
						PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::xmppData is : "+xmppData);
					}
						

				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::exception  is : "+e.getMessage());
				PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::exception stackStrace is : "+e.getStackTrace());
			} finally {
				Utility.closeQuietly(cr);
			}

		}

		dataList.put(0, notEncList);
		dataList.put(1, encList);
		PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::return dataList is : "+dataList);
		PrintUtil.printEmailLogFile(" entered getContactDataForCompose ::return dataList is : "+dataList.size());
		return dataList;
	}

	

	public boolean insertReminder(String accountType, String reminderId, String remJson, String alarmDatetime, String createdDatetime,
			String contentId, String reminderStatus, String reminderType, String reminderNotes, String isCalender, String accountAddress, String packetId) {
		
		String calenderFlag = "0";
		boolean flag = false;
		
		if(isCalender.equals("true"))
			calenderFlag = "1";
		
		long id=0;
		
		try {
			
			ContentValues cv = new ContentValues();

			cv.put("reminder_id", reminderId);
			cv.put("account_address", accountAddress);
			cv.put("account_type", accountType);
			cv.put("reminder_notes", reminderNotes);
			cv.put("content_id", contentId);
			cv.put("reminder_datetime", alarmDatetime);
			cv.put("created_datetime", createdDatetime);
			cv.put("reminder_type", reminderType);
			cv.put("reminder_status", reminderStatus);
			cv.put("is_calender", calenderFlag);
			cv.put("reminder_json", remJson);
			cv.put("packet_id", packetId);

			smsDb = smsDatabaseHelper.getWritableDatabase();

			id = smsDb.insert(DatabaseHandler.TABLE_REMINDER, null, cv);
			
			if (id > 0) 
			{
				if (!accountType.equalsIgnoreCase("IM")) 
				{
					try {

						String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
						smsDb = SmsDatabaseHelper.getInstance(MainApp.getInstance(),dbName).getWritableDatabase();

						id = smsDb.insert(DatabaseHandler.TABLE_REMINDER, null,cv);
						
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return flag;
		}
		if(id > 0)
			flag =  true;
		
		return flag;
	}
	
	public String getReminderValue(String column ,String reminderId) {
		Cursor cr = null;
		String value = null;
		String query = DbQueries.getReminderValue_reminderTable(column ,reminderId);

		try {
			smsDb = smsDatabaseHelper.getReadableDatabase();
			cr = smsDb.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cr != null && cr.moveToFirst() && !TextUtils.isEmpty(cr.getString(cr.getColumnIndex(column)))) 
			value =  cr.getString(cr.getColumnIndex(column));

		return value;
	}

	public boolean updateReminder(String accountType, String reminderId, String reminderStatus) {
		long id = 0;
		boolean flag = false;
		try 
		{
			ContentValues cv = new ContentValues();

			if(!reminderId.equals(""))
				cv.put("reminder_id", reminderId);
			if(!reminderStatus.equals(""))
			cv.put("reminder_status", reminderStatus);

			smsDb = smsDatabaseHelper.getWritableDatabase();
			id = smsDb.update(DatabaseHandler.TABLE_REMINDER, cv, "reminder_id =?",new String[] { reminderId });
			
			if (id > 0) 
			{
				if (!accountType.equalsIgnoreCase("IM")) 
				{
					try 
					{
						String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
						smsDb = SmsDatabaseHelper.getInstance(MainApp.getInstance(),dbName).getWritableDatabase();

						id = smsDb.update(DatabaseHandler.TABLE_REMINDER, cv, "reminder_id =?", new String[] { reminderId });
						
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			return flag;
		}
		if(id > 0)
			flag =  true;
		
		return flag;
	}

	public int deleteeReminder(String reminderId, String accountType) {
		int result = 0;
		try {
			
			smsDb =  smsDatabaseHelper.getReadableDatabase();
			result =  smsDb.delete(DatabaseHandler.TABLE_REMINDER,"reminder_id =?", new String[] { reminderId });
			if (result > 0) {
				if (!accountType.equalsIgnoreCase("IM")) {
					try {

						String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
						smsDb = SmsDatabaseHelper.getInstance(MainApp.getInstance(),dbName).getWritableDatabase();

						result = smsDb.delete(DatabaseHandler.TABLE_REMINDER, "reminder_id =?",new String[] { reminderId });
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return result;
	}
	
	public List<ReminderPojo> getReminderListing(String[] dbNames,final LocalNgageChatMessage localNgageChatMessage, String email_type, final String email_address) 
	{
		List<ReminderPojo> listReminder = new ArrayList<ReminderPojo>();
		String dbName;
		SQLiteDatabase db;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(localNgageChatMessage.smsDb.getPath(), null);
			String externalDataBaseCount = "";

			/* Attach the external databases */
			for (int i = 0; i < dbNames.length; i++) {
				dbName = dbNames[i];
				db.execSQL("ATTACH DATABASE '" + MainApp.getInstance().getDatabasePath(dbName + ".db").getPath() +"' AS myExternalDb_" + i);

				externalDataBaseCount += " UNION ALL SELECT * from myExternalDb_" + i + ".reminder ";

			}

			final String str = externalDataBaseCount;
			String query = DbQueries.getReminderListing_reminderTable(str);

			Cursor cursor = db.rawQuery(query, null);
	
			AddReminder add = new AddReminder();
			while (cursor != null && cursor.moveToNext()) 
			{
				ReminderPojo getReminderDesc = new ReminderPojo();
				getReminderDesc.setContent_id(cursor.getString(cursor.getColumnIndex("content_id")));
				getReminderDesc.setRemind_type(cursor.getString(cursor.getColumnIndex("reminder_type")));
				getReminderDesc.setAccount_type(cursor.getString(cursor.getColumnIndex("account_type")));
				getReminderDesc.setEmail_address(cursor.getString(cursor.getColumnIndex("account_address")));
				getReminderDesc.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("reminder_datetime")));
				getReminderDesc.setReminderNote(cursor.getString(cursor.getColumnIndex("reminder_notes")));
				getReminderDesc.setReminder_id(cursor.getString(cursor.getColumnIndex("reminder_id")));
				getReminderDesc.setIscalander(cursor.getString(cursor.getColumnIndex("is_calender")));
				
				String packetId = add.getReminderValues("packet_id", cursor.getString(cursor.getColumnIndex("reminder_id")));
				String privateKey = CryptoHelper.getPrivateKey(cursor.getString(cursor.getColumnIndex("account_address")));
				if (cursor.getString(cursor.getColumnIndex("account_type")).equalsIgnoreCase("NKOZA"))
					privateKey = CryptoHelper.getPrivateKey(UtilFunctions.mapAndGetEmailAddress(cursor.getString(cursor.getColumnIndex("account_address"))));
				
				String encodedKey = UtilFunctions.getvalue_FromChatsTable(cursor.getString(cursor.getColumnIndex("account_type")), "yek", packetId, cursor.getString(cursor.getColumnIndex("account_address")));
				String reminder_Json = null;
				String additionalReminder = "";
				
				if(!StringUtils.isNullOrEmpty(encodedKey))
				{
					String key = CryptoHelper.decryptWithRSA(Base64.decode(encodedKey), privateKey);
					String encReminder_Json = add.getReminderValues("reminder_json", cursor.getString(cursor.getColumnIndex("reminder_id")));
					reminder_Json = CryptoHelper.decryptString(encReminder_Json, key);
					if(!StringUtils.isNullOrEmpty(reminder_Json))
					{
						JSONObject json = new JSONObject(reminder_Json);
						if(json.has("additionalReminder"))
							additionalReminder = json.getString("additionalReminder");
					}
					
					getReminderDesc.setAdditionalReminder(additionalReminder);
				}
				
					listReminder.add(getReminderDesc);
			}

			/* Detach External Database */
			for (int i = 0; i < dbNames.length; i++) 
				db.execSQL("DETACH myExternalDb_" + i);
			
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		return listReminder;
	}
	
	public String getTitleFromMessageId(final String message_id){
		String subject=null;
		try {
				Cursor cursor = localStore.database.execute(false,
						new LockableDatabase.DbCallback<Cursor>() {
							@Override
							public Cursor doDbWork(SQLiteDatabase db)
									throws LockableDatabase.WrappedException, MessagingException {
								return db.rawQuery(DbQueries.getTitleFromMessageId_messagesTable(message_id), null);
							}
						});
							
			
			while(cursor!=null && cursor.moveToNext())
			subject = cursor.getString(cursor.getColumnIndex("subject"));
			
		} catch (Exception e) {
		}
		return subject;
	}

}
