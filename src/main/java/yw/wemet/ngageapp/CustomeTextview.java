/*
 * TextView subclass that turns an element id into display text for the language chosen in default
 * shared preferences. setCustomtext reads "languagech" (default "1"). For language 1 or 2 it looks
 * up actual_id in the Languagetrans table, matching element_id to the given text and lang_id to
 * the language. It returns the result and does not set it on the view.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.PrintUtil;

public class CustomeTextview extends TextView {
	String langselected;
	Context context;
	public static String TABLE_LANGUAGE_TRANS="Languagetrans";

	public CustomeTextview(Context context) {
		super(context);
		this.context = context;
	}

	public CustomeTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CustomeTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Returns "Null" when context is null. Returns the input unchanged for other language numbers
	 * or on any exception, including a non-numeric preference. When no row matches, it returns an
	 * empty string.
	 */
	public CharSequence setCustomtext(CharSequence string) {
		if (context != null) {
			SharedPreferences pref;
			try {
				pref = PreferenceManager.getDefaultSharedPreferences(context);
				langselected = pref.getString("languagech", "1");
				int val = Integer.parseInt(langselected);
				switch (val) {
				case 1:
					string = setStringtoText(val, string);
					
					break;
				case 2:

					string = setStringtoText(val, string);
					
					break;
				default:
					return string;
				}
			} catch (NumberFormatException e) {
				PrintUtil.printStackTrace(e);
				return string;
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
				return string;
			}
		} else {
			return "Null";
		}
		return string;
	}

	private String setStringtoText(int lang_id, CharSequence string) {
		try {
			DatabaseHandler database_handler=new DatabaseHandler();
			SQLiteDatabase mdb=database_handler.getDatabaseHandlerDB().getReadableDatabase();
			Cursor cursor=mdb.rawQuery("SELECT actual_id FROM "+TABLE_LANGUAGE_TRANS+" where "+ "element_id = ? AND lang_id = ?",
					new String[] { String.valueOf(string), String.valueOf(lang_id) });
			String actual_id = "";
				// Only the first matching row is read; an empty or null cursor gives "".
				if(cursor!=null && cursor.getCount() >0){
					cursor.moveToFirst();
					actual_id=cursor.getString(cursor.getColumnIndex("actual_id"));	
					return 	actual_id;			
				}else{
					return 	actual_id;
				}
		} catch (Exception e) {
			
			PrintUtil.printStackTrace(e);
			return "";
		}
	}

}
