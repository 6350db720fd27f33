/*
 * Button whose setText swaps any non-empty text for its translation in the language stored under
 * "languagech" in default shared preferences. The text acts as the element id in the Languagetrans
 * table, matched together with lang_id through DatabaseHandler.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import yw.wemet.ngageapp.friends.DatabaseHandler;

public class CustomizedButton extends Button {

	Context context;
	
	public static String TABLE_LANGUAGE_TRANS="Languagetrans";

	public CustomizedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.e("",
				" Customized  button setext constructor 1 is called");
		this.context = context;
	}

	public CustomizedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.e("",
				" Customized  button setext constructor 2 is called");
		this.context = context;
	}

	public CustomizedButton(Context context) {
		super(context);
		Log.e("",
				" Customized  button setext constructor 3 is called");
		this.context = context;
	}

	/**
	 * This also runs while TextView's constructor applies XML text, before the context field is
	 * assigned. setButtonText uses getContext(), which is already available at that point.
	 */
	@Override
	public void setText(CharSequence type, TextView.BufferType bufferType) {

		Log.e("", "   inside customized button text is = " + type);
		// Empty or null text is passed straight to the parent, so the old text is cleared.
		if (type == null || type.length() == 0) {
			super.setText(type, bufferType);
		} else {
			super.setText(setButtonText(type), bufferType);
			Log.e("",
					" Customized  button setext method of  button  is called");
		}

	}

	/**
	 * Language "1" or "2" goes to the database lookup, and any other number gives an empty label.
	 * A non-numeric preference throws NumberFormatException out through setText.
	 */
	private CharSequence setButtonText(CharSequence associateID) {
		int val;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		String langselected = pref.getString("languagech", "1");
		val = Integer.parseInt(langselected);

		switch (val) {
		case 1:
			associateID = getTextfromDatabase(val, associateID);
			break;
		case 2:
			associateID = getTextfromDatabase(val, associateID);
			break;
		default:
			return "";
		}
		return associateID;
	}

	/**
	 * Runs a query on every non-empty setText call and reads only the first matching row.
	 */
	private String getTextfromDatabase(int langNum, CharSequence associateID) {
		DatabaseHandler database_handler = new DatabaseHandler();
		SQLiteDatabase mdb = database_handler.getDatabaseHandlerDB()
				.getReadableDatabase();
		Cursor cursor = mdb.rawQuery("SELECT actual_id FROM "
				+ TABLE_LANGUAGE_TRANS + " where " + "element_id = ? AND lang_id = ?",
				new String[] { String.valueOf(associateID), String.valueOf(langNum) });
		
		String actualID = "";
		// When no row matches, the empty string is returned.
		if (cursor.moveToFirst()) {
			actualID=cursor.getString(cursor.getColumnIndex("actual_id"));
		}
		return actualID;
	}

}
