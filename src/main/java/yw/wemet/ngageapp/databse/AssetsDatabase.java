/*
 * Runs the reads and writes for the "assets.db" SQLite file, which it reaches through
 * SmsDatabaseHelper. Callers pass in SQL with "?" placeholders plus JSON arrays, and each write
 * method binds the JSON values by position inside one transaction and returns "success" or "fail".
 * A caught exception makes a method return "" or null instead, and rolls the transaction back. The
 * read methods turn each cursor row into a JSON object keyed by column name, with every value read
 * as a string. getInstance creates one shared instance on first use.
 */
package yw.wemet.ngageapp.databse;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

public class AssetsDatabase {

	private static final String TAG = AssetsDatabase.class.getSimpleName();
	public static SQLiteDatabase myWritableDb;
	public static Context context;
	private static AssetsDatabase assetsDatabase;

    public static int DATABASEVERSION = 1;
    /**
     * The database file name every method passes to SmsDatabaseHelper via getAssetDB.
     */
    public static String MY_DATBASE_ASSETS= "assets.db";
    public static String MY_DATBASE_NAME;
	public static final String TABLE_ASSETS_NAME = "assets_master"; //holds the assets details
	public static final String TABLE_CATEGORY_NAME = "category_master"; //holds the category details

    /**
     * CATEGORY_ID and CAT_ID hold the same column name.
     */
    public static final String CATEGORY_ID="cat_id";
    
    public static final String ASSETS_TYPE = "assets_type";
    
    public static final String CATEGORY_TYPE = "category_type";

    public static final String CAT_ID="cat_id";
    
    public static final String CATEGORY_JSON="category_json";

    public static final String ASSETS_DETAILS_JSON="assets_details_json";
    public static final String ASSETS_PRICE_DETAILS="price_details";
    public static final String ASSETS_LANGUAGE="language";
    public static final String CATEGORY_NAME="category_name";
    public static final String CATEGORY_DESCRIPTION="category_description";
    public static final String CATEGORY_LAST_USED_DATE="category_last_used_date";

    public static AssetsDatabase getInstance() {
        if (assetsDatabase == null) {
            assetsDatabase = new AssetsDatabase();
        }

        return assetsDatabase;
    }
    /**
     * Each element of arr must be an inner array of at least six strings, bound to placeholders
     * 1–6, so the query needs six placeholders. Only the last insert decides the result: if that
     * one returns -1 the method reports "fail".
     */
    public String bulkInsertIntoCategory(Context c, String query, JSONArray arr){
        // Starts at a value other than -1, so an empty array inserts nothing yet reports
        // "success".
        long result = -11;
        try {
            SQLiteDatabase db = getAssetDB(c).getWritableDatabase();
            // All rows go in one transaction; an exception skips setTransactionSuccessful, rolls
            // the transaction back and returns "".
            db.beginTransactionNonExclusive();
            try {
            SQLiteStatement stmt = db.compileStatement(query);
            for (int i = 0; i < arr.length(); i++) {
                JSONArray value = arr.getJSONArray(i);
                stmt.bindString(1, value.getString(0));
                stmt.bindString(2, value.getString(1));
                stmt.bindString(3, value.getString(2));
                stmt.bindString(4, value.getString(3));
                stmt.bindString(5, value.getString(4));
                stmt.bindString(6,value.getString(5));
                result = stmt.executeInsert();
                // Clears the six values so none carry over into the next row's insert.
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
            return result == -1 ? "fail" : "success";
            } finally {
                db.endTransaction();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return "";
    }
    /**
     * Binds the "value" of element i to placeholder i+1, so the query needs one placeholder per
     * array element, and it runs once after all values are bound.
     */
    public String updateCategoryTable(Context c, String query, JSONArray arr){
        try{
            SQLiteDatabase db = getAssetDB(c).getWritableDatabase();
            db.beginTransactionNonExclusive();
            try {
            SQLiteStatement stmt = db.compileStatement(query);
            long result = 0;
            for(int i=0;i<arr.length(); i++){
                JSONObject categoryObject = arr.getJSONObject(i);
                if(!categoryObject.has("value")){
                    // Returns without committing, so the transaction is rolled back.
                    return "fail";
                }
                String value = categoryObject.getString("value");
                stmt.bindString(i+1, value);
            }
            // With an empty array nothing runs and result stays 0, which reports "success".
            if(arr.length() > 0) result = stmt.executeInsert();

            stmt.clearBindings();
            db.setTransactionSuccessful();

            return result == -1 ? "fail" : "success";
            } finally {
                db.endTransaction();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Exceptions here return null, whereas the bulk inserts return "".
        return null;
    }


    /**
     * Runs the caller's raw SQL and returns the rows as a JSON array string, with each column read
     * as text. Because org.json's put drops a key whose value is null, NULL columns are missing
     * from a row. On an error, the rows collected so far are returned, or "[]".
     */
    public String selectQuery(Context c, String query){
        Cursor cursor = null;
        JSONArray responseJSONArray = new JSONArray();
        try{
            cursor = getAssetDB(c).getReadableDatabase().rawQuery(query, null);

            while(cursor != null && cursor.moveToNext()){
                int columnCount = cursor.getColumnCount();
                JSONObject eachRow = new JSONObject();

                for(int i=0; i<columnCount; i++){
                    if(cursor.getColumnName(i) != null) {
                        eachRow.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                responseJSONArray.put(eachRow);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return responseJSONArray.toString();
    }

    /**
     * An empty limit picks the query by category type alone; otherwise the limit and id are passed
     * in too. limit must not be null, since equalsIgnoreCase is called on it.
     */
    public String getCategoryQuery(Context c, String cat_type,String id,String limit){
        String catQuery="";
        if(limit.equalsIgnoreCase("")) {
            catQuery = DbQueries.getCategoryJson_ByCategoryType_category_masterTable(cat_type);
        }else{
            catQuery = DbQueries.getCategoryJson_ByCategoryTypeWithLimit_category_masterTable(cat_type,limit,id);
        }

        Cursor cursor = null;
        JSONArray responseJSONArray = new JSONArray();
        try{
            cursor = getAssetDB(c).getReadableDatabase().rawQuery(catQuery, null);

            while(cursor != null && cursor.moveToNext()){
                int columnCount = cursor.getColumnCount();
                JSONObject eachRow = new JSONObject();

                for(int i=0; i<columnCount; i++){
                    if(cursor.getColumnName(i) != null) {
                        eachRow.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                responseJSONArray.put(eachRow);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return responseJSONArray.toString();
    }
    
    /**
     * Reads columns by position: 0 as the details JSON array, 1 as the price array, 2 as the
     * language array, 3 as the category id. Empty columns are skipped. If several rows come back,
     * later non-empty values overwrite earlier ones. A value that isn't a valid JSON array throws,
     * is caught, and leaves the object partly filled.
     */
    public JSONObject getCategoryDetails(Context c, String categoryType, String cat_id){
        Cursor cursor = null;
        JSONObject RowtobeReturned = new JSONObject();

        String query = null;
        // A null or empty cat_id selects the query by asset type alone.
        if(TextUtils.isEmpty(cat_id) || cat_id.equalsIgnoreCase("")) {
            query = DbQueries.getAssetsDetailsJson_PriceDetails_Language_CatId_ByAssetsType_assets_masterTable(categoryType);
        }else{
            query = DbQueries.getAssetsDetailsJson_PriceDetails_Language_CatId_ByAssetsType_And_catId_assets_masterTable(categoryType,cat_id);
        }

        try{
            cursor = getAssetDB(c).getReadableDatabase().rawQuery(query, null);

            while(cursor != null && cursor.moveToNext()){
                if(!TextUtils.isEmpty(cursor.getString(0))){
                    RowtobeReturned.put(ASSETS_DETAILS_JSON, new JSONArray(cursor.getString(0)));
                }
                if(!TextUtils.isEmpty(cursor.getString(1))){
                    RowtobeReturned.put(ASSETS_PRICE_DETAILS, new JSONArray(cursor.getString(1)));
                }
                if(!TextUtils.isEmpty(cursor.getString(2))){
                    RowtobeReturned.put(ASSETS_LANGUAGE, new JSONArray(cursor.getString(2)));
                }
                if(!TextUtils.isEmpty(cursor.getString(3))){
                    RowtobeReturned.put(CAT_ID, cursor.getString(3));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }


        return RowtobeReturned;
    }

    /**
     * Each inner array supplies four strings, plus a fifth unless the category id is "chatt" (any
     * case). For "chatt" rows, placeholder 5 stays unbound after clearBindings, which SQLite
     * inserts as NULL, so the query still needs five placeholders.
     */
    public String bulkInsertIntoAssetsTable(Context c, String query, JSONArray arr){
        long result = -11;
        try {
            SQLiteDatabase db = getAssetDB(c).getWritableDatabase();
            db.beginTransactionNonExclusive();
            try {
            SQLiteStatement stmt = db.compileStatement(query);
            for (int i = 0; i < arr.length(); i++) {

                JSONArray value = arr.getJSONArray(i);

                String categoryId=value.getString(0);
                String assetsType=value.getString(1);
                String assetsTypeJson=value.getString(2);
                String assetsDetailsJson=value.getString(3);
                String assetsDetailsJsonLastUpdated = "";

                stmt.bindString(1,categoryId);
                stmt.bindString(2,assetsType);
                stmt.bindString(3,assetsTypeJson);
                stmt.bindString(4,assetsDetailsJson);

                // Non-"chatt" rows must have a fifth element, or getString throws and the whole
                // batch rolls back.
                if(!categoryId.equalsIgnoreCase("chatt")) {
                    assetsDetailsJsonLastUpdated = value.getString(4);
                    stmt.bindString(5, assetsDetailsJsonLastUpdated);
                }

                result = stmt.executeInsert();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
            return result == -1 ? "fail" : "success";
            } finally {
                db.endTransaction();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return "";
    }
    public String updateAssetstTable(Context c, String query, JSONArray arr){
        try{
            SQLiteDatabase db = getAssetDB(c).getWritableDatabase();
            db.beginTransactionNonExclusive();
            try {
            SQLiteStatement stmt = db.compileStatement(query);
            long result = 0;
            // Only the first row is used; an empty array returns null and commits nothing.
            if(arr.length() > 0){
                // Reads three strings from the first inner array for placeholders 1–3.
                JSONArray value = arr.getJSONArray(0);

                String category_id=value.getString(0);
                String assets_type=value.getString(1);
                String assets_type_json=value.getString(2);



                stmt.bindString(1,category_id);
                stmt.bindString(2,assets_type);
                stmt.bindString(3,assets_type_json);
                result = stmt.executeInsert();

                stmt.clearBindings();
                db.setTransactionSuccessful();

                return result == -1 ? "fail" : "success";
            }
            } finally {
                db.endTransaction();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached on an empty array or a caught exception.
        return null;
    }

    /**
     * Every method fetches the helper through this call instead of keeping a database handle.
     */
    public SmsDatabaseHelper getAssetDB(Context ctx){
	    return SmsDatabaseHelper.getInstance(ctx, MY_DATBASE_ASSETS, "0");
    }
}
