/*
 * Background task that copies newer chat rows and their thumbnails from the app's own database
 * into the external database. A loader is shown before the work starts. The external database
 * first gets its upgrade step, then its newest chat time becomes the cutoff, with the
 * constructor's time as the fallback. The internal database is attached as "i", and the chats
 * after the cutoff plus their chatThumb rows are inserted in one transaction. Afterwards the
 * loader closes and the callback runs on the main thread, even if the copy failed.
 */
package yw.wemet.ngageapp.databse;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class UltimateProcessing extends AsyncTask<Void, Void, Void> {
    Context context;
    String time;
    Callback callback;

    public UltimateProcessing(Context context, String time, Callback callback){
        this.context = context;
        this.time = time;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        UtilFunctions.showLoader(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SQLiteDatabase externalDatabase = UtilFunctions.getInstance().getExternalDBConnection(context);
        new UpgradeDatabase().onSiccuraDbUpgrade(externalDatabase, externalDatabase.getVersion());
        // The CAST orders times as numbers, so 10 sorts above 9 where text order would put "9"
        // first.
        Cursor cursor = externalDatabase.rawQuery("select time from chats order by CAST(time as INTEGER) desc limit 1", null);
        if(cursor != null && cursor.moveToFirst()) {
            if (!StringUtils.isNullOrEmpty(cursor.getString(0))) {
                // Only a non-empty newest time replaces the fallback, so an empty external chats
                // table keeps the constructor value.
                time = cursor.getString(0);
            }
        }
        // The time is pasted into the SQL unquoted, so it must be a numeric string.
        String filterClause = " where CAST(time as INTEGER) > " + time + " ";
        try{
            externalDatabase.execSQL("ATTACH DATABASE '"+context.getDatabasePath(SmsDatabaseHelper.getMyDatabasePath()).toString()+"' as i");
            externalDatabase.beginTransaction();
            // SELECT * needs both chats tables to have the same columns in the same order.
            externalDatabase.execSQL("INSERT INTO chats SELECT * FROM i.chats " + filterClause);
            // Thumbnails come in through a join with i.chats on packet id and use the same cutoff,
            // so they match the chats copied above.
            externalDatabase.execSQL("insert into chatThumb SELECT ch.* FROM i.chats as c inner join i.chatThumb as ch on c.packetID = ch.packet_id " + filterClause);
            externalDatabase.setTransactionSuccessful();
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }finally {
            if(cursor != null) {
                cursor.close();
            }
            // Skipped when ATTACH failed before beginTransaction, in which case no transaction
            // is open.
            if (externalDatabase.inTransaction()) {
                externalDatabase.endTransaction();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        UtilFunctions.closeLoader();
        // Runs after doInBackground even when the copy threw, since that exception is caught
        // there.
        callback.invoke();
    }
}
