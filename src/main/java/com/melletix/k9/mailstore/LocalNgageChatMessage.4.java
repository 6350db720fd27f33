package com.melletix.k9.mailstore;

import android.content.Intent;
import android.database.Cursor;
import com.melletix.k9.helper.Utility;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mailstore.LockableDatabase.DbCallback;
import com.melletix.k9.mailstore.LockableDatabase.WrappedException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.chats.blink.WebwievBroadcast;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.sms.pojo.SmsInboxData;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class LocalNgageChatMessage extends OutgoingMessage {
    private LocalStore localStore;
    private SQLiteDatabase smsDb;

    public String geScreenShotStatusForSender(final String sender_jid) {
        Cursor cursor = null;
        String screenshot_status = "";
        try {
            cursor = localStore.database.execute(false, new DbCallback<Cursor>() {

                @Override
                public Cursor doDbWork(final SQLiteDatabase db)
                        throws WrappedException, MessagingException {

                    try {
                        String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
                        String[] selectionArgs = new String[]{sender_jid};
                        Cursor temp = db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS}, selection, selectionArgs, null, null, null);
                        return temp;
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }

            });

            if (cursor != null && cursor.moveToNext()) {
                screenshot_status = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return screenshot_status;
    }

    public String getBlinkIntervalFromMsgId(final String msgId) {
        Cursor cursor = null;
        String blink_interval = "";
        try {
            cursor = localStore.database.execute(false, new DbCallback<Cursor>() {

                @Override
                public Cursor doDbWork(final SQLiteDatabase db)
                        throws WrappedException, MessagingException {

                    try {
                        String selection = "message=?";
                        String[] selectionArgs = new String[]{msgId};
                        Cursor temp = db.query("chats", new String[]{"blink_interval"}, selection, selectionArgs, null, null, null);
                        return temp;
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return null;
                }

            });

            if (cursor != null && cursor.moveToNext()) {
                blink_interval = cursor.getString(cursor.getColumnIndex("blink_interval"));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return blink_interval;
    }

    public HashMap<String, Boolean> getFeatureActivation() {
        HashMap<String, Boolean> hashMap = null;

        try {
            hashMap = localStore.database.execute(false, new DbCallback<HashMap<String, Boolean>>() {
                @Override
                public HashMap<String, Boolean> doDbWork(final SQLiteDatabase db)
                        throws WrappedException, MessagingException {
                    HashMap<String, Boolean> map = new HashMap<>();
                    try {
                        String FEATURE_SELECT_QUERY = DbQueries.getFeatureActivation_Master_Premium_featureTable();
                        Cursor fCursor = db.rawQuery(FEATURE_SELECT_QUERY, null);
                        if (fCursor != null && fCursor.moveToNext()) {
                            String f_id = fCursor.getString(fCursor.getColumnIndex("feature_id"));
                            switch (f_id) {
                                case "3":
                                    map.put("3", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "3", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                                    break;
                                case "85":
                                    map.put("85", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "85", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                                    break;
                                case "193":
                                    map.put("193", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "193", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                                    break;
                                case "206":
                                    map.put("206", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "206", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                                    break;
                                case "197":
                                    map.put("197", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "197", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                                    break;
                                case "32":
                                    map.put("32", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "32", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                                    break;
                                case "196":
                                    map.put("196", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "196", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                                    break;
                                case "15":
                                    map.put("15", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "15", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return map;
                }
            });
        } catch (Exception e) {
            //do nothing
        }
        return hashMap;
    }

    public HashMap<String, Boolean> getSmsFeatureActivation() {
        HashMap<String, Boolean> hashMap = new HashMap<>();
        try {
            String FEATURE_SELECT_QUERY = DbQueries.getSmsFeatureActivation_Master_Premium_featureTable();
            Cursor fCursor = smsDb.rawQuery(FEATURE_SELECT_QUERY, null);
            if (fCursor != null && fCursor.moveToNext()) {
                String f_id = fCursor.getString(fCursor.getColumnIndex("feature_id"));
                switch (f_id) {
                    case "3":
                        hashMap.put("3", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "3", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                        break;
                    case "85":
                        hashMap.put("85", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "85", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                        break;
                    case "193":
                        hashMap.put("193", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "193", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                        break;
                    case "206":
                        hashMap.put("206", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "206", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                        break;
                    case "197":
                        hashMap.put("197", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "197", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                        break;
                    case "32":
                        hashMap.put("32", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "32", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                        break;
                    case "196":
                        hashMap.put("196", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "196", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                        break;
                    case "15":
                        hashMap.put("15", getFeatureActivatedStatus(fCursor.getString(fCursor.getColumnIndex("status")), "15", fCursor.getString(fCursor.getColumnIndex("expiry_date"))));
                        break;
                }
            }
            return hashMap;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return hashMap;
        }
    }

    // A feature is active when its status is "1" and its expiry date lies in the future.
    public boolean getFeatureActivatedStatus(String status, String feature_id, String expiryDate) {
        boolean statusEnable = false;
        try {
            if (status != null && status.equalsIgnoreCase("1") && expiryDate != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(expiryDate));
                Calendar currentTime = Calendar.getInstance();
                long time = c.getTimeInMillis();
                long current_time = currentTime.getTimeInMillis();
                if (time > current_time) {
                    statusEnable = true;
                }
            }
        } catch (Exception ignored) {
        }
        return statusEnable;
    }

    public boolean extractMail(final String packetID) {
        boolean isExtracted = false;
        try {
            isExtracted = localStore.database.execute(false, new DbCallback<Boolean>() {
                @Override
                public Boolean doDbWork(final SQLiteDatabase db) throws WrappedException, MessagingException {
                    return DeleteManager.getInstance().deleteEntryFromChats(packetID, db, "1");
                }
            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return isExtracted;
    }

    public boolean extractAllMail(final String sender_jid, final String accountAddress) {
        boolean isExtracted = false;
        try {
            isExtracted = localStore.database.execute(false, new DbCallback<Boolean>() {
                @Override
                public Boolean doDbWork(final SQLiteDatabase db) throws WrappedException, MessagingException {
                    return DeleteManager.getInstance().deleteAllEntryFromChats(sender_jid, db);
                }
            });

            if (isExtracted) {
                if (MyJavaScriptInterface.webView != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("extract_email", "");
                    jsonObject.put("f_xmpp_id", sender_jid);
                    jsonObject.put("account_address", accountAddress);
                    jsonObject.put("account_type", "email");
                    Intent intent = new Intent(WebwievBroadcast.WEBVIEW_CALL);
                    intent.putExtra("methodName", "extractAllEmail");
                    intent.putExtra("data", jsonObject.toString());
                    intent.putExtra("type", "extract");
                    MainApp.getInstance().sendBroadcast(intent);
                }
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return isExtracted;
    }

    public void extractAllSmsMail(final String senderJid, final String accountNumber) {
        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(accountNumber));
            SQLiteDatabase sqLiteDatabase = UtilFunctions.getSqliteInstance(smsDatabaseHelper, smsDatabaseHelper.getDatabaseName());
            boolean isExtracted = DeleteManager.getInstance().deleteAllEntryFromChats(senderJid, sqLiteDatabase);
            String selectionArgs = DbQueries.extractAllSmsMail_join_sms_chatsTables(senderJid);
            List<SmsInboxData> smsInboxDataList = smsDatabaseHelper.getAllSmsADisplay(selectionArgs, "");
            String number = "";
            String f_name = "";
            for (int i = 0; i < smsInboxDataList.size(); i++) {
                number = smsInboxDataList.get(i).getAddress();
                f_name = smsInboxDataList.get(i).getAccount_display_name();
            }
            if (isExtracted) {
                if (MyJavaScriptInterface.webView != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("extract_sms", "");
                    jsonObject.put("f_xmpp_id", senderJid);
                    jsonObject.put("f_number", number);
                    jsonObject.put("f_name", f_name);
                    jsonObject.put("account_address", UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
                    jsonObject.put("account_type", "sms");
                    Intent intent = new Intent(WebwievBroadcast.WEBVIEW_CALL);
                    intent.putExtra("methodName", "extractAllSms");
                    intent.putExtra("data", jsonObject.toString());
                    intent.putExtra("type", "extract");
                    MainApp.getInstance().sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public boolean isFriend(final String email) {
        try {
            return localStore.database.execute(false, new DbCallback<Boolean>() {
                @Override
                public Boolean doDbWork(final SQLiteDatabase db) throws WrappedException, MessagingException {
                    String sql = DbQueries.getEmailandXmppJid_ngageconTable(email);
                    Cursor cursor = db.rawQuery(sql, null);
                    boolean isFriend = false;
                    if (cursor != null && cursor.moveToFirst()) {
                        isFriend = true;
                    }
                    return isFriend;
                }
            });
        } catch (MessagingException e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }

    public String getBlinkInterval(final String sender_jid) {
        String blink_interval = null;
        try {
            blink_interval = localStore.database.execute(false, new DbCallback<String>() {
                @Override
                public String doDbWork(final SQLiteDatabase db)
                        throws WrappedException, MessagingException {

                    Cursor cursor = null;
                    String blinkinterval = "";
                    try {
                        String selection = DatabaseHandler.COL_FEATURE_JID + "=?";
                        String[] selectionArgs = new String[]{sender_jid};
                        cursor = db.query(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, new String[]{DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER, DatabaseHandler.COL_FEATURE_AUTOBLINK}, selection, selectionArgs, null, null, null);
                        if (cursor != null && cursor.moveToNext()) {
                            String auto_blink = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK));
                            if (auto_blink != null && !auto_blink.equals("")) {
                                if (auto_blink.equals("1")) {
                                    blinkinterval = cursor.getString(cursor.getColumnIndex(DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER));
                                }
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    return blinkinterval;
                }
            });
        } catch (Exception e) {
            //do nothing
        }
        return blink_interval;
    }

    public String getPublicKey(final String xmppJid) {
        final String fetchQuery = DbQueries.getPublicKeyFromXmppJid_ngageconTable(xmppJid);
        Cursor cursor = null;
        String key = null;
        try {
            cursor = localStore.database.execute(false, new DbCallback<Cursor>() {
                @Override
                public Cursor doDbWork(final SQLiteDatabase db)
                        throws WrappedException, MessagingException {
                    return db.rawQuery(fetchQuery, null);
                }
            });

            if (cursor != null && cursor.moveToNext()) {
                key = cursor.getString(cursor.getColumnIndex("public_key"));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            Utility.closeQuietly(cursor);
        }
        return key;
    }
}
