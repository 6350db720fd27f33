/*
 * Runs a chat backup for the current user. process compares the public key stored in the external
 * chat database with userPublicKey. When they match and a last-backup time is stored in the
 * default SharedPreferences, it runs an UltimateProcessing task from that time. Otherwise it asks
 * for an 8-character password, may save encrypted keys, and starts ChatBackupPreocessAsync. Both
 * routes record backupStartTime just before starting their task and, on completion, store it as
 * lastChatBackupTime and then call the constructor's callback, which process therefore needs to be
 * non-null.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.util.HashMap;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.UltimateProcessing;
import yw.wemet.ngageapp.dialog.PasswordDialog;
import yw.wemet.ngageapp.options.ChatBackupPreocessAsync;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.presenter.result.Result;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

public class BackupAndRestore {

    Callback callback;
    Context context;
    String userPublicKey;
    String email;
    PasswordDialog passwordDialog;
    String encryption, entrpswrdmsg, wrongpswordalert, pswrdmissmatch, error;
    Activity activity;
    WebView webView;
    String successResponse,errorResponse,backUpMsg;
    /**
     * Set in milliseconds just before a task starts. saveTimeOfLastBackup stores this value rather
     * than the completion time.
     */
    String backupStartTime;

    /**
     * Leaves userPublicKey and callback null, so this instance suits calls such as
     * isPublicKeyColumnExist or saveTimeOfLastBackup(String), not process.
     */
    public BackupAndRestore(Context context) {
        this.context = context;
    }

    public BackupAndRestore(String userPublicKey, Context context,final Callback callback) {
        this.context = context;
        this.userPublicKey = userPublicKey;
        this.callback = callback;
    }

    public BackupAndRestore(String userPublicKey, String email, Context context,final Callback callback) {
        this.context = context;
        this.userPublicKey = userPublicKey;
        this.email = email;
        this.callback = callback;
    }

    public BackupAndRestore(String userPublicKey, Activity activity, WebView webView, String successResponse, String errorResponse, final Callback callback) {
        this.context = activity;
        this.userPublicKey = userPublicKey;
        this.activity = activity;
        this.errorResponse = errorResponse;
        this.successResponse = successResponse;
        this.webView = webView;
        this.callback = callback;
    }

    /**
     * Example: a stored key "ABC" and a userPublicKey of "abc" match, because equalsIgnoreCase is
     * used. A missing key, a different key, or no saved time all lead to the password prompt.
     */
    public void process()
    {
        String pb_key = isPublicKeyColumnExist(true);

        boolean isPublic_key_exist = false;
        if( pb_key != null && pb_key.equalsIgnoreCase(userPublicKey))
        {
            isPublic_key_exist = true;
        }

        if(isPublic_key_exist)
        {
            String lastBackupTime = getTimeOfLastBackup();
            if(lastBackupTime != null)
                ultimateProcessing(context, lastBackupTime);
            else
                encryptAndSaveMyKeys(context);
        }else
        {
            encryptAndSaveMyKeys(context);
        }
    }

    /**
     * Returns the public key stored in Chat_Db_Helper.TABLE_ENCR of the external or the
     * internal chat database, or null if there is none.
     * **/
    public String isPublicKeyColumnExist(boolean external) {
        Chat_Db_Helper chatHelper = new Chat_Db_Helper();
        Cursor cursor = null;
        String pbkey = null;
        try {
            SQLiteDatabase db;
            if(external)
                db = UtilFunctions.getInstance().getExternalDBConnection(context);
            else
                db = chatHelper.getChatDb().getReadableDatabase();

            String SELECT_QUERY = "SELECT * FROM " + Chat_Db_Helper.TABLE_ENCR;
            cursor = db.rawQuery(SELECT_QUERY, null);

            // Only the first row is read. An empty table or any exception gives null, which
            // process treats the same as a mismatched key.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                pbkey = cursor.getString(cursor.getColumnIndex(Chat_Db_Helper.COLUMN_PB_YEK));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return pbkey;
    }

    private void processBackUp(boolean isEncrypted, String email) {
        // Wraps the caller's callback so the backup time is saved before that callback runs.
        Callback backupTaskProcessCompleted = new Callback() {
            @Override
            public void invoke() {
                saveTimeOfLastBackup();
                callback.invoke();
            }
        };

        backupStartTime = String.valueOf(System.currentTimeMillis());
        new ChatBackupPreocessAsync(isEncrypted, context,backupTaskProcessCompleted,email).execute();
    }

    private void ultimateProcessing(final Context context, String lastBackupTime)
    {
        UltimateProcessing ultimateProcessing;
        ultimateProcessing = new UltimateProcessing(context, lastBackupTime, new Callback() {
            @Override
            public void invoke() {
                saveTimeOfLastBackup();
                callback.invoke();
            }
        });
        backupStartTime = String.valueOf(System.currentTimeMillis());
        ultimateProcessing.execute();
    }

    private void encryptAndSaveMyKeys(final Context context) {

        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        // UI strings are looked up for page "65" and then page "12" in the saved language code.
        // Each missing key falls back to a fixed English text.
        int langCode = prf.getInt("LangCode", 0);
        DBOpenHelper dbHelper = new DBOpenHelper(context);
        HashMap<String, String> hmap = dbHelper.getLanguageForPage("65", langCode);
        if(hmap.containsKey("encyptn_header"))
            encryption = hmap.get("encyptn_header");
        else
            encryption = "Encryption";
        if(hmap.containsKey("entr_pswrd_msg"))
            entrpswrdmsg = hmap.get("entr_pswrd_msg");
        else
            entrpswrdmsg = "Please enter password...";
        if(hmap.containsKey("wrong_pswrd_alert"))
            wrongpswordalert = hmap.get("wrong_pswrd_alert");
        else
            wrongpswordalert = "Entered password should be 8 digit.";
        if(hmap.containsKey("pswrd_missmatch_alert"))
            pswrdmissmatch = hmap.get("pswrd_missmatch_alert");
        else
            pswrdmissmatch = "Password does not match.";

        /************ below code uses the language code for the error message ****************/

        HashMap<String, String> hmap1 = dbHelper.getLanguageForPage("12", langCode);
        // A null map for page "12" also falls back to the default error text.
        if(hmap1 != null)
        {
            if(hmap1.containsKey("SrvrSomethingWrg"))
            {
                error = hmap1.get("SrvrSomethingWrg");
            }else
                error = "Something went wrong, PLease try again later.";
        }else
            error = "Something went wrong, PLease try again later.";


        passwordDialog = new PasswordDialog(context, encryption, true, new Result() {
            @Override
            public void onSuccess(OnSuccess onSuccess) {
                // Checks run in order: empty password, empty confirmation, length not 8, then
                // mismatch. Each failure shows an alert and leaves the dialog open for another
                // try. Example: "abcd1234" with "abcd1235" passes both length checks but fails the
                // match.
                String password = ((CallbackResult) onSuccess).getPassword();
                String confirmPassword = ((CallbackResult) onSuccess).getConfirmPassword();
                if (password.equalsIgnoreCase("")) {
                    UtilFunctions.getInstance().showModAlert1(context, entrpswrdmsg);
                } else if (confirmPassword.equalsIgnoreCase("")) {
                    UtilFunctions.getInstance().showModAlert1(context, entrpswrdmsg);
                } else if (password.length() != 8) {
                    UtilFunctions.getInstance().showModAlert1(context, wrongpswordalert);
                } else if (confirmPassword.length() != 8) {
                    UtilFunctions.getInstance().showModAlert1(context, wrongpswordalert);
                } else if (!(password.equals(confirmPassword))) {
                    UtilFunctions.getInstance().showModAlert1(context, pswrdmissmatch);
                } else {
                    passwordDialog.dismiss();
                    boolean isEncryptionKeySaved = false;
                    // Keys are encrypted and saved only when email is known. With a null email or
                    // a failed save, the backup still runs, with isEncrypted false.
                    if (email != null)
                        isEncryptionKeySaved = CryptoHelper.encryptAndSaveMyKeys(password, email, context);

                    processBackUp(isEncryptionKeySaved, email);
                }
            }

            @Override
            public void onError(OnError onError) {
                // Only dismisses the dialog: no backup starts and the callback is not invoked.
                passwordDialog.dismiss();
            }
        });
        passwordDialog.showDialog();
    }

    /**
     * Stores the given value only, without the broadcast done by the no-argument overload.
     */
    public void saveTimeOfLastBackup(String lastBackupTime) {
        String NEW_COLUMNS = "lastChatBackupTime";
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        prf.edit().putString(NEW_COLUMNS, lastBackupTime).commit();
    }

    public void saveTimeOfLastBackup() {
        // Falls back to the current time when this instance never started a task.
        String lastBackupTime = backupStartTime != null ? backupStartTime : String.valueOf(System.currentTimeMillis());
        String NEW_COLUMNS = "lastChatBackupTime";
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        prf.edit().putString(NEW_COLUMNS, lastBackupTime).commit();
        // In centralized mode the new time is also broadcast under "com.TIME_UPDATE" with the
        // package name, app id and self XMPP id.
        if(SmsDatabaseHelper.isDbPathCentralize())
        {
            Intent timeUpdateIntent = new Intent("com.TIME_UPDATE");
            timeUpdateIntent.putExtra("packageName", context.getPackageName());
            timeUpdateIntent.putExtra("app_id", "6016");
            timeUpdateIntent.putExtra("self_xmpp", UtilFunctions.getSelfXMPPID());
            timeUpdateIntent.putExtra("backUpTime_flag", lastBackupTime);
            context.sendBroadcast(timeUpdateIntent);
        }
    }

    /**
     * Null when no backup was ever saved, which sends process to the password prompt.
     */
    private String getTimeOfLastBackup() {
        String NEW_COLUMNS = "lastChatBackupTime";
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        return prf.getString(NEW_COLUMNS, null);
    }
}
