/*
 * Reads the premium feature table in the signed-in user's SMS database. For the first row with app
 * id 6016 and status '0', it starts an activation update task that carries that row's feature id,
 * product id, image and SKU. The query, the cursor handling and the task launch all happen inside
 * getPremiumFeaturestatus_updateserver.
 */
package yw.wemet.ngageapp.InApp;

import android.content.Context;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class InAppPurchaseHelper {

    /**
     * Handed to the activation update task as its activation date; no method in this class assigns
     * it.
     */
    private String activation_date=null;

    public void getUnregisterPremiumFeaturelist(){
        Chat_DataSource dataSource = new Chat_DataSource(MainApp.getInstance());
    }

    /**
     * Sends the activation of the first premium feature with status '0' to the server.
     */
    public void getPremiumFeaturestatus_updateserver(){
        SQLiteDatabase db =null ;
        Cursor cursor =null;
        try{
            // With limit 1 at most one row comes back, so each call starts at most one update
            // task; status is compared as the text '0'.
            String sql = "SELECT status,feature_id,product_id,product_image,feature_skuid FROM Master_Premium_feature where "+ DatabaseHandler.COLUMN_APP_ID+" = 6016 and status = '0' limit 1";
            // The database is chosen by the name derived from the signed-in user's XMPP id, so
            // each account reads its own table.
            db = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID())).getReadableDatabase();
            cursor = db.rawQuery(sql,null);
            if (cursor!=null) {
                String feature_id=null,product_id=null,product_image=null,feature_skuid=null;
                // On a fresh cursor moveToNext moves to the first row; an empty result starts no
                // task.
                if (cursor.moveToNext()) {
                    feature_id = (cursor.getString(cursor.getColumnIndex("feature_id")));
                    product_id = (cursor.getString(cursor.getColumnIndex("product_id")));
                    product_image = cursor.getString(cursor.getColumnIndex("product_image"));
                    feature_skuid = cursor.getString(cursor.getColumnIndex("feature_skuid"));
                    // The task is only started here and is not awaited; the empty string and the
                    // two nulls fill its remaining arguments.
                    new PremiumFeatureHelper.PremiumFeatureActivationUpdateAsync(MainApp.getInstance(), product_id, activation_date, feature_id, product_image, feature_skuid,"",null,null).executeOnExecutor();
                }
            }
        }catch (Exception e){
            // Any failure, from opening the database to starting the task, is only logged, and the
            // caller gets no signal.
            PrintUtil.printStackTrace(e);
        }finally {
            // The cursor is closed even when the query or the task start throws.
            if (cursor!=null) {
                cursor.close();
            }
        }
    }

    public void insertPremiumFeatureDB(String featureid,String productid, String productImage, String feature_skuid,Context context,String status,String featureName,String featureValue,String featureType){
    }
}
