/*
 * Runs one auto-burn pass in the background through WorkManager, using values passed in the work's
 * input data. It resolves the owner account from self_jid to the matching message database: an
 * email account's local store, or the SMS database for both SMS and IM accounts. It then hands
 * that database, with the contact, timer, side and mode, to DeleteManager.autoBurn. An exception
 * that escapes the setup or the burn makes the work report failure.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fsck.k9.Account;
import com.fsck.k9.mail.MessagingException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AutoBurnWork extends Worker {
    public AutoBurnWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            String chatmode = getInputData().getString("chatmode");
            String timer = getInputData().getString("timer");
            String jid = getInputData().getString("jid");
            String selection = getInputData().getString("selection");
            String self_jid = getInputData().getString("self_jid");
            boolean im = getInputData().getBoolean("im", false);
            // getAccountID gives an "id,kind" string, and values[1] picks the database. A value
            // with no comma throws here and fails the work.
            String[] values = UtilFunctions.getAccountID(self_jid).split("\\,");
            // Stays null when the kind matches none of the three branches or the id is empty, and
            // autoBurn is still called with null.
            SQLiteDatabase liteDatabase = null;
            if (values[1].equalsIgnoreCase("email")) {
                if (values[0] != null && !values[0].equals("")) {
                    Account account = UtilFunctions.getAccountByEmail(values[0], null);
                    try {
                        // Only a MessagingException is caught here, leaving liteDatabase null;
                        // other exceptions reach the outer catch and fail the work.
                        liteDatabase = UtilFunctions.getDbOfEmailAcc(account.getLocalStore());
                    } catch (MessagingException e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            } else if (values[1].equalsIgnoreCase("sms")) {
                if (values[0] != null && !values[0].equals("")) {
                    try {
                        // SMS and IM accounts share this database lookup, which is named from
                        // self_jid rather than from values[0].
                        SmsDatabaseHelper smsMessageDatabase = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(self_jid));
                        liteDatabase = UtilFunctions.getSqliteInstance(smsMessageDatabase, smsMessageDatabase.getDatabaseName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (values[1].equalsIgnoreCase("im")) {
                if (values[0] != null && !values[0].equals("")) {
                    try {
                        SmsDatabaseHelper smsMessageDatabase = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(self_jid));
                        liteDatabase = UtilFunctions.getSqliteInstance(smsMessageDatabase, smsMessageDatabase.getDatabaseName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // selection must be a decimal integer string; a missing or malformed value throws
            // NumberFormatException and the work fails.
            DeleteManager.getInstance().autoBurn(jid, timer, Integer.parseInt(selection), liteDatabase, MainApp.getInstance(), im, chatmode);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return ListenableWorker.Result.failure();
        }
        // Only a run that completed without an exception reaches here.
        return ListenableWorker.Result.success();
    }
}
