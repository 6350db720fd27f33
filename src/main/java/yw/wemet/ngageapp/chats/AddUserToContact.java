/*
 * Lets the user confirm a name and phone number passed in by the launching Intent, then either
 * hand them back to the caller or save them to the device contacts. onCreate copies the intent
 * extras into fields and prefills both edit boxes. The save listener reads the edited text and
 * acts only when both values are non-empty. It then branches on the isPrivateArea flag: when set,
 * it returns the pair as an OK result; otherwise it writes them through the legacy Contacts
 * provider.
 */
package yw.wemet.ngageapp.chats;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.friends.ContactDatabase;

public class AddUserToContact extends NgageBaseFragmentActivity {
	
	
	
	EditText usernameEdit;
	EditText contactEdit;
	Button saveButton;
	Button cancelButton;
	 String email;
	 String uid, contactDesc;
	  
	  String isFriend, contactType, onlineStatus, phoneNumber, jid, avatar;
	  private boolean privateArea;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewuser);
		
		 // When the extra is absent this defaults to false, so saving goes to the contacts
		 // provider.
		 privateArea = getIntent().getBooleanExtra("isPrivateArea", false);

		
		
		usernameEdit = (EditText) findViewById(R.id.editusername);
		contactEdit = (EditText)findViewById(R.id.editcontact);	
		saveButton = (Button)findViewById(R.id.editbtn);
		cancelButton =(Button)findViewById(R.id.cancelbtn);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling setResult, so a caller waiting for a result gets the
				// default cancelled code.
				finish();
				
			}
		});
		

		Intent iin= getIntent();
		phoneNumber = iin.getStringExtra("phonenos");
		contactEdit.setText(phoneNumber);
		Log.e("User Phone no ", " phone = "+phoneNumber);
		String name = iin.getStringExtra("username");
		usernameEdit.setText(name);
		Log.e("User name ", " name  = "+name);
		jid = iin.getStringExtra("jid");
		avatar = iin.getStringExtra("avatar");
		uid =  iin.getStringExtra("uid");
		 email =  iin.getStringExtra("email");
		 contactDesc = iin.getStringExtra("contactdesc");
		 contactType = iin.getStringExtra("contacttype");
		 onlineStatus = iin.getStringExtra("onlinistatus");
		isFriend = iin.getStringExtra("isFriend");

		
		
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ContactDatabase con = new ContactDatabase(AddUserToContact.this);
				
				String  contactname = usernameEdit.getText().toString();
				
				String number = contactEdit.getText().toString();
				
				// If either box is empty the tap does nothing and the screen stays open.
				if(!contactname.equalsIgnoreCase("") && !contactname.equalsIgnoreCase(null) &&
						
						!number.equalsIgnoreCase("") && !number.equalsIgnoreCase(null)){
					
					if(privateArea){
						
						// The edited values go back under the extras "name" and "phonenumber".
						Intent intent = new Intent();
						
						intent.putExtra("name", contactname);
						intent.putExtra("phonenumber", number);
						setResult(RESULT_OK, intent);
						
						finish();
					}
					else{
									// Insert the person through the legacy Contacts provider, then add the mobile number under its phones directory
									ContentValues values = new ContentValues();
									values.put(Contacts.People.NUMBER, number);
									values.put(Contacts.People.TYPE, Contacts.Phones.TYPE_CUSTOM);
									values.put(Contacts.People.LABEL, contactname);
									values.put(Contacts.People.NAME, contactname);
									Uri uri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);
									// Appending the phones directory to the new person's Uri
									// attaches the number row to that person.
									Uri numberUri = Uri.withAppendedPath (uri, Contacts.People.Phones.CONTENT_DIRECTORY);
									// Cleared so the person columns from the first insert are not
									// sent with the phone row.
									values.clear();
									values.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE);
									values.put(Contacts.People.Phones.NUMBER, number);
									getContentResolver().insert(numberUri, values);
									
									finish();
						
					
				
				
			}
					}}
		});
		
		
		
		
	}

}
