/*
 * Screen for renaming a broadcast list: it looks up the stored broadcast ID for the original name
 * passed in the intent, lets the user type a new name, and on save writes it through MessageStore
 * keyed by that ID. The new name is returned as the activity result. The lookup runs in onCreate
 * before the views are bound, and the save handler uses the groupName it sets. Back and cancel
 * finish with RESULT_OK and no extra, so a caller can tell a save only by the new_grp_name extra.
 */
package yw.wemet.ngageapp.broadcast;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SecondActivity;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.util.AppUtils;

public class EditBroadcastName extends NgageBaseFragmentActivity {
      /**
       * Holds the BROADCAST_ID column found by loadGroupName, not a name; stays "" when no row
       * matches.
       */
      String groupName = "";
    private EditText nameInput;
    private Button cancelButton;
    private Button saveButton;
    private String currentName;
    private String initialName;
    /**
     * Latest text seen by the watcher; it is only logged on save, and the saved value is read from
     * the field itself.
     */
    private String typedName;
    private String originalName;

    private ImageButton backButton;

    public MessageStore broadcastDb;

    /**
     * Reads every row whose broadcast_groupname equals originalGN and keeps the ID from the last
     * row, because each row overwrites groupName. For example, rows with IDs "7" then "9" leave
     * "9".
     */
    private void loadGroupName(String originalGN) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ChatDatabaseHelper cd = new ChatDatabaseHelper(
                getApplicationContext());
        try {

            try {
                db = cd.getReadableDatabase();
                // The name is bound as a query parameter, so quotes inside it need no escaping.
                cursor = db.rawQuery(
                        "SELECT * FROM broadcastlisttable where broadcast_groupname = ?",
                        new String[]{originalGN});
                if (cursor.getCount() > 0) {

                    if (!cursor.isAfterLast()) {

                        cursor.moveToFirst();

                        while (cursor.isAfterLast() == false) {

                            groupName = cursor
                                    .getString(
                                            cursor.getColumnIndex(ChatDatabaseHelper.BROADCAST_ID));

                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Cursor, helper and database are released whether or not the query failed.
            if (cursor != null) {
                cursor.close();
            }
            if (cd != null) {
                cd.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
            AppUtils.handleException(getApplicationContext(), SecondActivity.class, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editgrp_name_layout);

        originalName = getIntent().getStringExtra("Group_name_original");
        loadGroupName(originalName);
        broadcastDb = new MessageStore(this);
        nameInput = (EditText) findViewById(R.id.editText1);
        cancelButton = (Button) findViewById(R.id.button1);
        saveButton = (Button) findViewById(R.id.button2);

        initialName = getIntent().getStringExtra("Group_name");
        Log.e("GGGGGGGGGG", initialName);

        // The keyboard is hidden and the field starts empty rather than holding the current name.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        nameInput.setText("", TextView.BufferType.EDITABLE);

        nameInput.setLongClickable(false);
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each text change writes an activity-log entry with code 130, the same code the
                // save writes.
                AppUtils.getInstance().createActivityLogFile(EditBroadcastName.this, 130, null, null, null, null, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                typedName = s.toString();

            }
        });

        backButton = (ImageButton) findViewById(R.id.btnBack);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        currentName = nameInput.getText().toString();

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String text = nameInput.getText().toString().trim();
                // A name that is empty or only whitespace after trimming is rejected with a toast
                // and the screen stays open.
                if (nameInput.getText().toString().trim().isEmpty()) {

                    Toast.makeText(EditBroadcastName.this, "Cannot be blank",
                            Toast.LENGTH_SHORT).show();

                } else if (nameInput.getText().length() <= 0) {

                    Toast.makeText(EditBroadcastName.this,
                            "Broadcast name cannot be empty!",
                            Toast.LENGTH_SHORT).show();

                } else {

                    Log.e("Present", ":" + typedName);
                    Log.e("edit",
                            ":" + nameInput.getText().toString());


                    // The untrimmed text is saved and returned, so leading or trailing spaces are
                    // kept. The row is chosen by groupName, the ID found by loadGroupName.
                    broadcastDb.changebroadcastname(nameInput.getText().toString(),
                            groupName);
                    AppUtils.getInstance().createActivityLogFile(EditBroadcastName.this, 130, null, null, null, null, null);
                    Intent intent = new Intent();
                    intent.putExtra("new_grp_name",
                            nameInput.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
