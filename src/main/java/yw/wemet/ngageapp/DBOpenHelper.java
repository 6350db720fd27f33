/*
 * Stores and reads the app's local SQLite data through the helper that getNgageDB returns; each
 * method gets a readable or writable database from it on every call. The public static strings
 * hold table names, column names and create statements, and the methods here use only the login,
 * MenuInstruction, InstructionInfo, subpageinfo and AppLanguage tables. Menu and sub-page rows
 * keep JSON text, which the read methods turn into MainPageInfo and SubPageInfo objects. An
 * is_show flag on menu and sub-page rows hides an entry once it is set to 0. AppLanguage rows
 * carry translations per module and language, plus an Update_Availability flag that
 * insertAppLanguage writes as "0", updateAppLangStatus sets to "1" and checkForUpdateRequired
 * reads back. Most methods catch their exception, log it through PrintUtil and return an empty or
 * default result.
 */
package yw.wemet.ngageapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.liveseeds.MainPageInfo;
import yw.wemet.ngageapp.liveseeds.SubPageInfo;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

@SuppressWarnings("deprecation")
public class DBOpenHelper {
    /**
     * Passed to SmsDatabaseHelper.getInstance in getNgageDB; the constructor stores it as given.
     */
    private final Context context;

    public static final int VERSION = 7;
    /**
     * Database file name handed to SmsDatabaseHelper.getInstance by getNgageDB.
     */
    public static final String NAME = "ngagedb.sqlite";

    public static final String TABLE_MENUISTRUCTION = "MenuInstruction";
    public static final String TABLE_ISTRUCTION_INFO = "InstructionInfo";
    public static final String TABLE_SUBPAGE_INFO = "subpageinfo";
    public static final String TABLE_APPLANGUAGE = "AppLanguage";

    /**
     * Same text as COLUMN_MENU_ID; this constant is used against MenuInstruction and the other
     * against InstructionInfo.
     */
    public static final String COLUMN_MENUISTRUCTION_ID = "menu_id";
    public static final String COLUMN_MENUISTRUCTION_NAME = "menu_name";
    public static final String COLUMN_MENUISTRUCTION_LINK = "menu_link";

    public static final String COLUMN_MENU_ID = "menu_id";
    public static final String COLUMN_MENU_NAME = "menu_name";
    public static final String COLUMN_SUB_MENU_ID = "sub_menu_id";
    public static final String COLUMN_SUB_SUB_MENU_ID = "sub_sub_menu_id";
    public static final String COLUMN_PAGE_ID = "page_id";
    /**
     * Autoincrement key of subpageinfo; lookups and flag updates go by COLUMN_SUBPAGE_PAGEID
     * instead.
     */
    public static final String COLUMN_SUBPAGE_ID = "spid";
    public static final String COLUMN_SUBPAGE_PAGEID = "subpage_id";
    public static final String COLUMN_SUBPAGE_TITLE = "title";
    public static final String COLUMN_SUBPAGE_DESCRIPTION = "description";
    /**
     * subpageinfo names this column "menuid", unlike "menu_id" in the two menu tables.
     */
    public static final String COLUMN_SUBPAGE_MENU_ID = "menuid";
    public static final String COLUMN_SUBPAGE_SUB_MENU_ID = "sub_menu_id";
    public static final String COLUMN_SUBPAGE_SUB_SUB_MENU_ID = "sub_sub_menu_id";
    public static final String COLUMN_SUBPAGE_PAGEORDER = "page_order";
    public static final String COLUMN_SUBPAGE_RAWDATA = "rawdata";

    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_SUB_MENU_INFO = "sub_menu_info";
    public static final String COLUMN_SUB_PAGE_INFO = "sub_page_info";
    /**
     * Present in MenuInstruction and subpageinfo with default '1'; 0 marks the entry as hidden.
     */
    public static final String COLUMN_IS_SHOW = "is_show";

    public static final String COLUMN_APPLANGUAGE_ID = "Id";
    public static final String COLUMN_APPLANGUAGE_MODULEID = "ModuleId";
    public static final String COLUMN_APPLANGUAGE_MODULE = "Module";
    public static final String COLUMN_APPLANGUAGE_FIELDID = "FieldId";
    public static final String COLUMN_APPLANGUAGE_FIELDNAME = "FieldName";
    public static final String COLUMN_APPLANGUAGE_DEFAULTTEXT = "DefaultText";
    public static final String COLUMN_APPLANGUAGE_TRANSLATEDID = "TranslatedId";
    public static final String COLUMN_APPLANGUAGE_TRANSLATEDTEXT = "TranslatedText";
    public static final String COLUMN_APPLANGUAGE_LANGUAGEID = "LanguageId";
    /**
     * Text flag: insertAppLanguage writes "0", updateAppLangStatus writes "1",
     * checkForUpdateRequired selects rows equal to 1.
     */
    public static final String COLUMN_APPLANGUAGE_UPDATE_AVAILABLE = "Update_Availability";
    /**
     * getAllNameVO reads this table by position: column 0 is login_userid and column 2 is
     * login_name.
     */
    public static String sqlQueryCategories = "create table login ( login_userid text, ColumnQrCodeSelf text, login_name text) ;";
    
    /**
     * menu_id is an autoincrement key, yet insertMenuInfo always supplies it, so a repeated id
     * conflicts with the existing row.
     */
    public static String CREATE_MENUISTRUCTION_TABLE = "create table MenuInstruction "
            + "( menu_id integer primary key autoincrement, "
            + "menu_name text, "
            + "menu_link text, " 
            + "sub_menu_info text, "
            + "is_show int DEFAULT '1') ;";
    
    /**
     * No key here, so several rows can share menu_id or page_id; the title getters read only the
     * first match.
     */
    public static String CREATE_ISTRUCTION_INFO_TABLE = "create table InstructionInfo "
            + "( menu_id integer , "
            + "menu_name text, "
            + "sub_menu_id int, " 
            + "sub_sub_menu_id int, "
            + "page_id int, " 
            + "title text, " 
            + "sub_page_info text) ;";
    
    /**
     * Every id column is text, so int arguments are turned into strings before they are compared
     * with subpage_id.
     */
    public static String CREATE_SUBPAGE_TABLE = "create table subpageinfo "
            + "( spid integer primary key autoincrement, "
            + "subpage_id text , "
            + "title text, " 
            + "description text, "
            + "menuid text, " 
            + "sub_menu_id text, " 
            + "sub_sub_menu_id text, " 
            + "page_order text, "
            + "rawdata text, "
            + "is_show integer DEFAULT '1') ;";
            

    public static String sqlQuerycausescontact = "create table causes ( cause_user_points int, cause_image text, cause_title text, cause_count_gift int, cause_date_gift text, cause_description text, cause_costdonation int, cause_location int, cause_type text, causer_id text, total_pts int) ;";
    public static String sqlQuerymydonatedtable = "create table donated_table ( donated_image text, donated_title text, donated_total_points text, donation_cause_costdonation int) ;";
    public static String sqlQuerymyseedstable = "create table myseeds ( seedpoint int, total_seed_points int, seedtype text) ;";
    public static String sqlQuerymyseedstwotable = "create table myseedstwo ( seedEarntype int, seedEarnpoint text, seedEarndate text, seedEarnart_id int, seedEarnart_title int) ;";
    public static String sqlQueryloctable = "create table loctable ( location text) ;";
    public static String sqlQuerytypetable = "create table typetable ( type text) ;";
    /**
     * Id is the only key column and insertAppLanguage never binds it; Update_Availability defaults
     * to '0'.
     */
    public static String sqlQueryAppLanguageTable = "create table AppLanguage ( Id integer primary key autoincrement, ModuleId text , Module text, FieldId text, FieldName text, DefaultText text, TranslatedId text, TranslatedText text, LanguageId text, Update_Availability text DEFAULT '0') ";

    public DBOpenHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds one ContactVO per login row. Returns an empty list when there are no rows or the query
     * fails.
     */
    public List<ContactVO> getAllNameVO() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<ContactVO> allNameVOList = null;
        try {
            // The list is created before the database is opened, so a failure returns an empty
            // list, or the rows read before the failure.
            allNameVOList = new ArrayList<ContactVO>();
            db = getNgageDB().getReadableDatabase();
            c = db.rawQuery("SELECT  * FROM login", null);
            if (c.moveToFirst()) {
                do {
                    ContactVO dbVO = new ContactVO();
                    dbVO.setId(c.getString(0));
                    // Index 2 skips ColumnQrCodeSelf at index 1.
                    dbVO.setFirstName(c.getString(2));
                    allNameVOList.add(dbVO);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return allNameVOList;
    }

    /**
     * @param userId
     * @return the login name, "0" when it is empty
     */
    public String getusername(String userId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        String whichUsername = null;
        try {

            String selectQuery = "SELECT login_name FROM login where login_userid=?";
            db = getNgageDB().getReadableDatabase();
            // String.valueOf turns a null userId into the text "null", which is then matched as a
            // value.
            c = db.rawQuery(selectQuery, new String[] { String.valueOf(userId) });
            c.moveToFirst();
            // With no matching row the cursor stays before the first row, getString throws, the
            // catch logs it and null is returned instead of "0".
            whichUsername = c.getString(0);
            if (whichUsername == null || whichUsername.isEmpty()) {
                whichUsername = "0";
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return whichUsername;
    }

    public void insertInstructionInfo(int menu_id, String menu_name,
            int sub_menu_id, int sub_sub_menu_id, int page_id, String title,
            String sub_page_info) {
        try {
            SQLiteDatabase db = getNgageDB().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_MENU_ID, menu_id);
            values.put(COLUMN_MENU_NAME, menu_name);
            values.put(COLUMN_SUB_MENU_ID, sub_menu_id);
            values.put(COLUMN_SUB_SUB_MENU_ID, sub_sub_menu_id);
            values.put(COLUMN_PAGE_ID, page_id);
            values.put(COLUMN_TITLE, title);
            values.put(COLUMN_SUB_PAGE_INFO, sub_page_info);

            // insert returns -1 on a failed write without throwing, so a bad row goes unnoticed
            // here.
            db.insert(TABLE_ISTRUCTION_INFO, null, values);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
    
    public void insertSubPageInfo(String SpUpPAGEID, String spUpTITLE,
                  String SpUpdescription, String SpUpmenuID, String SpUpSubMenuID,
                  String SpUpSubSubMenuID, String pageorder, String spUprawdata) {
      try {
        SQLiteDatabase db = getNgageDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        
        values.put(COLUMN_SUBPAGE_PAGEID,SpUpPAGEID);
        values.put(COLUMN_SUBPAGE_TITLE,spUpTITLE);
        values.put(COLUMN_SUBPAGE_DESCRIPTION,SpUpdescription);
        values.put(COLUMN_SUBPAGE_MENU_ID,SpUpmenuID);
        values.put(COLUMN_SUBPAGE_SUB_MENU_ID,SpUpSubMenuID);
        values.put(COLUMN_SUBPAGE_SUB_SUB_MENU_ID,SpUpSubSubMenuID);
        values.put(COLUMN_SUBPAGE_PAGEORDER,pageorder);
        values.put(COLUMN_SUBPAGE_RAWDATA,spUprawdata);
  
        // insertOrThrow throws on a failed write, and the catch below logs it; spid and is_show
        // get their column defaults.
        long id = db.insertOrThrow(TABLE_SUBPAGE_INFO, null, values);
        
        System.out.println("insert id = " + id);
      } catch (Exception e) {
        PrintUtil.printStackTrace(e);
      }
    }

    public void insertMenuInfo(String menu_id, String menu_name,
            String menu_link, String sub_menu_info) {
        try {
            SQLiteDatabase db = getNgageDB().getWritableDatabase();
            ContentValues values = new ContentValues();
            // parseInt throws NumberFormatException for text such as "abc", the catch logs it and
            // no row is written.
            values.put(COLUMN_MENUISTRUCTION_ID,
                    Integer.parseInt(menu_id));
            values.put(COLUMN_MENUISTRUCTION_NAME, menu_name);
            values.put(COLUMN_MENUISTRUCTION_LINK, menu_link);
            values.put(COLUMN_SUB_MENU_INFO, sub_menu_info);

            db.insert(TABLE_MENUISTRUCTION, null, values);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void getMenuIDInstructionInfo() {
        SQLiteDatabase db = null;
        Cursor c = null;

        
        // The text '1' is compared with an integer-affinity column, so SQLite converts it and it
        // matches rows with menu_id 1.
        String SELECT_QUERY = "SELECT menu_id FROM InstructionInfo where menu_id='1'";

        db = getNgageDB().getReadableDatabase();
        c = db.rawQuery(SELECT_QUERY, null);
        
        if (c.getCount() != 0) {
            c.moveToFirst();
            c.getInt(0);
        }
    }

    public List<MainPageInfo> getAllInstructionInfoDetails(int menu_id) {
        List<MainPageInfo> tableList = new ArrayList<>();
        MainPageInfo tb;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {

            // menu_id is an int, so it is appended without quotes; for 4 the query ends "menu_id =
            // 4".
            String SELECT_QUERY = "SELECT * FROM InstructionInfo where menu_id = "
                    + menu_id;
            db = getNgageDB().getReadableDatabase();
            c = db.rawQuery(SELECT_QUERY, null);

            if (c != null) {
                // A row whose sub_page_info is not valid JSON throws out of the loop; the catch
                // keeps the rows parsed so far, and those are returned.
                while (c.moveToNext()) {

                    int index = c.getColumnIndex(COLUMN_SUB_PAGE_INFO);
                    String str = c.getString(index);

                    JSONObject rawData = new JSONObject(str);
                    tb = new MainPageInfo(rawData);
                    tableList.add(tb);
                }
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tableList;
    }

    public List<SubPageInfo> getAllSubpageInfoDetails(String subpageID) {
      
        List<SubPageInfo> tableList = new ArrayList<>();
        SubPageInfo tbSUB;
        SQLiteDatabase db = null;
        Cursor c = null;

        try {

          String SELECT_QUERY = "SELECT * FROM subpageinfo where subpage_id = ?";
            db = getNgageDB().getReadableDatabase();
            // subpage_id is a text column, so the id is bound as a string and all sub pages
            // sharing it are returned.
            c = db.rawQuery(SELECT_QUERY, new String[] { String.valueOf(subpageID) });

            if (c != null) {
                while (c.moveToNext()) {

                    // rawdata holds the JSON from insertSubPageInfo; parsing stops at the first
                    // row that fails, as in getAllInstructionInfoDetails.
                    int index = c.getColumnIndex(COLUMN_SUBPAGE_RAWDATA);
                    String str = c.getString(index);

                    JSONObject rawData = new JSONObject(str);
                    tbSUB = new SubPageInfo(rawData);
                    tableList.add(tbSUB);
                }
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tableList;
    }

    public int setDontShowMeAgain(int menuID, boolean isShow1) {
        int status = 0;
        try {
            SQLiteDatabase db = getNgageDB().getWritableDatabase();
            ContentValues args = new ContentValues();
            // When isShow1 is false args stays empty; update rejects empty values, the catch logs
            // it and 0 is returned, so only true changes the row.
            if (isShow1) {
                args.put(COLUMN_IS_SHOW, 0);
            }
            // Returns the number of rows changed; 0 means no menu with that id or a failed update.
            status = db.update(TABLE_MENUISTRUCTION, args, COLUMN_MENUISTRUCTION_ID + " = ?", new String[] { menuID + "" });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return status;
    }
    
    public int setDontShowMeAgainSubPageinfo(int spuPageID, boolean isShow) {
      int status1 = 0;
      try {
          SQLiteDatabase db = getNgageDB().getWritableDatabase();
          ContentValues args1 = new ContentValues();
          if (isShow) {
              args1.put(COLUMN_IS_SHOW, 0);
          }
          // The int is matched as text, 12 becoming "12", and every subpageinfo row with that
          // subpage_id is hidden together.
          status1 = db.update(TABLE_SUBPAGE_INFO, args1, COLUMN_SUBPAGE_PAGEID + " = ?", new String[] { spuPageID + "" });
      } catch (Exception e) {
          PrintUtil.printStackTrace(e);
      }
      return status1;
  }

    public boolean isDontShowMeAgain(int menuID) {
        // Defaults to true, so a missing row or a failed query reads as "show"; only a stored 0
        // gives false.
        boolean isShow = true;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT " + COLUMN_IS_SHOW + " FROM "+
                    TABLE_MENUISTRUCTION + " where " + COLUMN_MENUISTRUCTION_ID + " = " + menuID;
            db = getNgageDB().getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // menu_id is the key of MenuInstruction, so at most one row comes back.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int colIndex = cursor.getColumnIndex(COLUMN_IS_SHOW);
                    int val = cursor.getInt(colIndex);
                    if (val == 0) {
                        isShow = false;
                    } else {
                        isShow = true;
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isShow;
    }
    
    public boolean isDontShowMeAgainSubpageInfo(String spuPageID) {
      // Defaults to true when no row matches or the query fails.
      boolean isShow1 = true;
      SQLiteDatabase db = null;
      Cursor cursor = null;
      try {
          String sql = "SELECT " + COLUMN_IS_SHOW + " FROM "+
                  TABLE_SUBPAGE_INFO + " where " + COLUMN_SUBPAGE_PAGEID + " = ?";
          db = getNgageDB().getReadableDatabase();
          cursor = db.rawQuery(sql, new String[] { String.valueOf(spuPageID) });
          if (cursor != null) {
              if (cursor.getCount() > 0) {
                  // Several rows can share subpage_id; only the first row's flag decides the
                  // result.
                  cursor.moveToFirst();
                  int colIndex = cursor.getColumnIndex(COLUMN_IS_SHOW);
                  int val = cursor.getInt(colIndex);
                  if (val == 0) {
                      isShow1 = false;
                  } else {
                      isShow1 = true;
                  }
              }
          }
      } catch (Exception e) {
          PrintUtil.printStackTrace(e);
      } finally {
          if (cursor != null) {
              cursor.close();
          }
      }
      return isShow1;
  }

    public String getMenuTitle(String menuID) {

        SQLiteDatabase db = null;
        Cursor c = null;
        String menuTitle = null;
        
        String SELECT_QUERY = "SELECT title FROM InstructionInfo where menu_id=?";
        db = getNgageDB().getReadableDatabase();
        // No try block here, so database exceptions reach the caller; with no match the title
        // stays null.
        c = db.rawQuery(SELECT_QUERY, new String[] { String.valueOf(menuID) });
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                menuTitle = c.getString(0);
            }
        }
        return menuTitle;
    }
    
    public String getPageStructureTitle(String pageID) {

      SQLiteDatabase db = null;
      Cursor c = null;
      String subPageTitle = null;
      
      String SELECT_QUERY = "SELECT title FROM InstructionInfo where page_id=?";
      db = getNgageDB().getReadableDatabase();
      // Returns the title of the first InstructionInfo row with this page_id, or null when none
      // matches.
      c = db.rawQuery(SELECT_QUERY, new String[] { String.valueOf(pageID) });
      if (c != null) {
          if (c.getCount() > 0) {
              c.moveToFirst();
              subPageTitle = c.getString(0);
          }
      }
      
      return subPageTitle;
  }

    /**
     * To insert AppLanguage Table
     * 
     * @param moduleId
     * @param Module
     * @param FieldId
     * @param FieldName
     * @param DefaultText
     * @param TranslatedId
     * @param TranslatedText
     * @param LanguageId
     */
    public void insertAppLanguage(String moduleId, String Module,
            String FieldId, String FieldName, String DefaultText,
            String TranslatedId, String TranslatedText, String LanguageId) {
        try {
            SQLiteDatabase db = getNgageDB().getWritableDatabase();

            // INSERT OR REPLACE can only replace on a key clash, and Id is never bound, so each
            // call inserts a new row.
            SQLiteStatement insertAppLanguage = db
                    .compileStatement("INSERT OR REPLACE INTO "
                            + TABLE_APPLANGUAGE + " (" + COLUMN_APPLANGUAGE_MODULEID + ","
                            + COLUMN_APPLANGUAGE_MODULE + " ," + COLUMN_APPLANGUAGE_FIELDID + " ,"
                            + COLUMN_APPLANGUAGE_FIELDNAME + " , "
                            + COLUMN_APPLANGUAGE_DEFAULTTEXT + ","
                            + COLUMN_APPLANGUAGE_TRANSLATEDID + ","
                            + COLUMN_APPLANGUAGE_TRANSLATEDTEXT + ","
                            + COLUMN_APPLANGUAGE_LANGUAGEID + ","
                            + COLUMN_APPLANGUAGE_UPDATE_AVAILABLE + ") VALUES ( ?,?,?,?,?,?,?,?,?)");

            UtilFunctions fx = UtilFunctions.getInstance();
            // On API level 11 and above a non-exclusive transaction is used so reads can go on
            // meanwhile; older levels fall back to beginTransaction.
            if (fx.getOsAPILevel() >= Build.VERSION_CODES.HONEYCOMB) {
                db.beginTransactionNonExclusive();
            } else {
                db.beginTransaction();
            }
            try {
            // bindString throws IllegalArgumentException on a null argument; that is not an
            // SQLException, so it passes the catch below after endTransaction rolls back.
            insertAppLanguage.bindString(1, moduleId);
            insertAppLanguage.bindString(2, Module);
            insertAppLanguage.bindString(3, FieldId);
            insertAppLanguage.bindString(4, FieldName);
            insertAppLanguage.bindString(5, DefaultText);
            insertAppLanguage.bindString(6, TranslatedId);
            insertAppLanguage.bindString(7, TranslatedText);
            insertAppLanguage.bindString(8, LanguageId);
            // Each new row starts with no update pending; updateAppLangStatus later flips this to
            // "1".
            insertAppLanguage.bindString(9, "0");

            insertAppLanguage.execute();
            insertAppLanguage.clearBindings();
            // Marked successful only after execute, so a failed insert is rolled back by
            // endTransaction.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /***
     * compare languageId for new Selected Language
     * 
     * @param langId
     * @return true when no rows are stored for the language
     */
    public boolean isExist(String langId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        // Stays false when the query fails, so an error reads as "rows exist".
        boolean isExist = false;
        try {
            new DBOpenHelper(context);
            db = getNgageDB().getReadableDatabase();

            c = db.rawQuery("SELECT COUNT(*) from " + TABLE_APPLANGUAGE
                    + " where " + COLUMN_APPLANGUAGE_LANGUAGEID + " =?",
                    new String[] { String.valueOf(langId) });
            

            if (c != null && c.moveToNext()) {
                // Returns true only when the count is 0; for a language with 40 stored rows it
                // returns false.
                if (c != null && c.getInt(0) > 0) {
                    isExist = false;
                    c.close();
                } else {
                    isExist = true;
                    c.close();
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return isExist;
    }

    /**
     * To get the Translated Text with Module Id and field name
     * 
     * @param MODULE_NAME_CONSTANT
     * @param languageId
     * @return field name to translated text
     */
    public HashMap<String, String> getLanguageForPage(
            String MODULE_NAME_CONSTANT, int languageId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        HashMap<String, String> mapValues = new HashMap<>();
        try {

            db = getNgageDB().getReadableDatabase();
            // Square brackets quote the identifiers; languageId is inlined as a quoted literal, 3
            // becoming '3', to match the text LanguageId column.
            String sql = "select " + "[" + COLUMN_APPLANGUAGE_FIELDNAME + "]"
                    + "," + "[" + COLUMN_APPLANGUAGE_TRANSLATEDTEXT + "]"
                    + " from " + "[" + TABLE_APPLANGUAGE + "]" + " where "
                    + "[" + COLUMN_APPLANGUAGE_LANGUAGEID + "] " + "= " + "'"
                    + languageId + "'" + " and " + "[" + COLUMN_APPLANGUAGE_MODULEID
                    + "] " + "= ?";
            c = db.rawQuery(sql, new String[] { String.valueOf(MODULE_NAME_CONSTANT) });

            // Loops until moveToNext fails; rows with the same FieldName overwrite earlier ones,
            // so the last one read wins.
            while (c != null) {
                if (c.moveToNext()) {
                    int firstColumn = c
                            .getColumnIndex(COLUMN_APPLANGUAGE_FIELDNAME);
                    String fieldName = c.getString(firstColumn);
                    int secondColumn = c
                            .getColumnIndex(COLUMN_APPLANGUAGE_TRANSLATEDTEXT);
                    String translatedText = c.getString(secondColumn);
                    mapValues.put(fieldName, translatedText);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Empty when no rows match or the query fails.
        return mapValues;
    }

    public void deleteForParticularAppLang(String languageId, Context context) {
        try {
            SQLiteDatabase db = getNgageDB().getWritableDatabase();
            // Removes every AppLanguage row of this language, across all modules.
            db.delete(TABLE_APPLANGUAGE, COLUMN_APPLANGUAGE_LANGUAGEID +" =?",
                    new String[] { languageId });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void updateAppLangStatus(String languageId, Context context) {
        SQLiteDatabase db = null;
        try {
            db = getNgageDB().getWritableDatabase();
            ContentValues cValues = new ContentValues();

            // Marks every row of the language, so checkForUpdateRequired then lists this language
            // once.
            cValues.put(COLUMN_APPLANGUAGE_UPDATE_AVAILABLE, "1");

            db.update(TABLE_APPLANGUAGE, cValues,
                    COLUMN_APPLANGUAGE_LANGUAGEID + " =?",
                    new String[] { languageId });

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public ArrayList<String> checkForUpdateRequired() {
        SQLiteDatabase db = null;
        Cursor c = null;
        ArrayList<String> forUpdateList = new ArrayList<>();
        try {
            db = getNgageDB().getReadableDatabase();
            // Update_Availability has text affinity, so the number 1 is compared as '1' and
            // matches the "1" written by updateAppLangStatus.
            c = db.rawQuery("select DISTINCT " + COLUMN_APPLANGUAGE_LANGUAGEID
                    + " from " + TABLE_APPLANGUAGE + " where "
                    + COLUMN_APPLANGUAGE_UPDATE_AVAILABLE + " = 1", null);

            // DISTINCT gives one entry per language, however many of its rows are flagged.
            while (c != null && c.moveToNext()) {
                forUpdateList.add(c.getString(c
                        .getColumnIndex(COLUMN_APPLANGUAGE_LANGUAGEID)));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return forUpdateList;
    }

    public ArrayList<String> getListOfDwnloadedLang() {
        SQLiteDatabase db = null;
        Cursor c = null;
        ArrayList<String> downDloadLangList = null;
        try {

            downDloadLangList = new ArrayList<>();
            db = getNgageDB().getReadableDatabase();
            // Lists each language id with at least one stored row; the parentheses only group the
            // column name.
            c = db.rawQuery("select DISTINCT (" + COLUMN_APPLANGUAGE_LANGUAGEID
                    + ")" + " from " + TABLE_APPLANGUAGE, null);

            while (c != null && c.moveToNext()) {
                downDloadLangList.add(c.getString(0));
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return downDloadLangList;

    }
    
    public void deleteAppLanguage(String LanguageId) {
		
		// Unlike deleteForParticularAppLang, this has no try block, so a failed delete reaches the
		// caller; the result is the count of deleted rows.
		int delete_status = getNgageDB().getReadableDatabase().delete(
				TABLE_APPLANGUAGE, COLUMN_APPLANGUAGE_LANGUAGEID + "=?", new String[] { LanguageId });
		
		// Only a non-zero count is logged.
		if(delete_status > 0){
			Log.e("AppLanguaeCount", String.valueOf(delete_status));
		}
  	}

    /**
     * Every database access in this class goes through this call, which asks SmsDatabaseHelper for
     * the helper by file name and the fixed "0" argument.
     */
    public SmsDatabaseHelper getNgageDB() {
        return SmsDatabaseHelper.getInstance(context, DBOpenHelper.NAME, "0");
    }

}
