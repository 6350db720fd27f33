/*
 * Lets the user rename a group. The current name arrives in the GROUP_NAME extra and fills the
 * text box, and every way out ends the screen with RESULT_OK. Save puts the edited text in the
 * new_grp_name extra, while back and cancel return an Intent with no extras. The caller therefore
 * tells a rename from a dismissal only by whether that extra is present.
 */
package yw.wemet.ngageapp.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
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

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class Editgrpname extends Activity
{
	private EditText editgrp_name;
	private Button cancel_button,save_button;
	private String grp_name,grp_id;
	public Context context;
	/**
	 * Static and replaced on every onCreate, so all instances share the data source created most
	 * recently.
	 */
	public static GroupChat_DataSource groupDataSource;
	ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only android.database.SQLException is caught here, and any other exception thrown during
		// setup leaves onCreate.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.editgrp_name_layout);
			editgrp_name = (EditText) findViewById(R.id.editText1);
			cancel_button = (Button) findViewById(R.id.button1);
			save_button = (Button) findViewById(R.id.button2);
			groupDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editgrp_name.getWindowToken(), 0);
			grp_name = getIntent().getStringExtra("GROUP_NAME");
			Log.e("GRP_Name", grp_name);
			grp_id = getIntent().getStringExtra("GROUP_ID");
			editgrp_name.setText(grp_name, TextView.BufferType.EDITABLE);

			editgrp_name.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}
			});
			back = (ImageButton) findViewById(R.id.btnBack);

			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent returnIntent = new Intent();
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			});
			cancel_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent returnIntent = new Intent();
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			});
			save_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any text that is not empty is accepted, including text made only of spaces.
					// An empty box shows an alert and keeps the screen open.
					if(editgrp_name.getText().length()>0) {

						Intent returnIntent = new Intent();
						// The text is sent as typed, with no trimming, and the caller decides
						// whether it differs from the old name.
						returnIntent.putExtra("new_grp_name", editgrp_name.getText().toString());
						setResult(RESULT_OK, returnIntent);
						finish();
					}else{
						UtilFunctions.getInstance().showAlert(Editgrpname.this, "Please enter a Group name.");
					}
				}
			});

		} catch (SQLException e) {
			PrintUtil.printStackTrace(e);
		}


	}
}
