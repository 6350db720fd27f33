/*
 * Displays a contact received as vCard text and lets the user save it to the device's contacts.
 * onCreate parses the text with UtilFunctions.readVCards into ContactData entries, each tagged
 * with an int type, then binds the views and calls handleContact. handleContact puts the name and
 * photo in the header and every other entry in a ContactShowAdapter list. The parsed list stays in
 * hmContact and is read again by onClick, which maps each type onto ContactsContract insert extras
 * and opens the system new-contact screen. findViewById must run before handleContact, which
 * writes into the views it binds.
 */
package yw.wemet.ngageapp.chats;

import a_vcard.android.syncml.pim.vcard.ContactStruct;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ContactShow extends Activity implements View.OnClickListener {

    private Intent intent;
    /**
     * Parsed entries in vCard order; assigned once in onCreate and shared by handleContact and
     * onClick.
     */
    private ArrayList<ContactData> hmContact;
    private ArrayList<ContactStruct.PhoneData> phoneList;

    private TextView send_ContactNew,  send_ContactcontactName, tvInitial;
    private ImageView bckButton, send_ContactimvAvatar;
    private ListView listView;
    private String chatMode;
    /**
     * Despite its name, this holds the full value of the last type-0 (name) entry; the one-letter
     * form is kept in the local intials.
     */
    private String initial = "";
    private String photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_contact);
        intent = getIntent();
        // The whole contact arrives as one vCard string under the "hm" extra.
        hmContact = UtilFunctions.readVCards( intent.getStringExtra("hm"));
        findViewById();
        handleContact();

    }

    private void handleContact() {

        ArrayList<ContactData> hmTempContact = new ArrayList<ContactData>();

        // name (0) and photo (5) are shown in the header, not in the list
        for(ContactData data : hmContact)
        {
            if(data.getType() != 0 && data.getType() != 5)
                hmTempContact.add(data);
        }

        ContactShowAdapter adapter = new ContactShowAdapter(ContactShow.this, hmTempContact);
        listView.setAdapter(adapter);

        // Records whether a type-5 photo entry was shown; without one the header falls back to a
        // letter badge.
        boolean photoFlag=false;

        String intials = "";
        for (ContactData component : hmContact) {
            switch (component.getType()) {
                case 0: {
                    initial = component.getValue();
                    // Takes the first character of the name, upper-cased, e.g. "alice" gives "A";
                    // this needs a non-empty name, and with several type-0 entries the last one
                    // wins.
                    intials = initial.substring(0, 1).toUpperCase();
                    send_ContactcontactName.setText(initial);
                    break;
                }
                case 5: {
                    photo = component.getValue();
                    tvInitial.setVisibility(View.GONE);
                    // Byte to bitmap
                    byte[] decoded2 = Base64.decode(photo, Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory
                            .decodeByteArray(decoded2, 0, decoded2.length);

                    // bitmap to ByteArray---------------
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The decoded bitmap is re-encoded as PNG and decoded again; PNG is lossless,
                    // so the quality argument 0 has no effect, and the second bitmap is the one
                    // shown.
                    bmp.compress(Bitmap.CompressFormat.PNG, 0, baos);
                    byte[] byteArray = baos.toByteArray();

                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    send_ContactimvAvatar.setImageBitmap(bitmap);
                    photoFlag = true;
                    break;
                }

            }
        }
        // With no photo, the initial letter replaces the avatar image, and the image view is
        // hidden so the two do not overlap.
        if(!photoFlag)
        {
            tvInitial.setText(intials);
            tvInitial.setVisibility(View.VISIBLE);
            send_ContactimvAvatar.setVisibility(View.GONE);
        }
    }


    /**
     * Takes no arguments, so it overloads rather than overrides Activity.findViewById(int); the
     * calls inside resolve to that inherited version.
     */
    private void findViewById() {
        phoneList = new ArrayList<ContactStruct.PhoneData>();
        send_ContactimvAvatar = (ImageView) findViewById(R.id.send_contact_imvAvatar);
        send_ContactcontactName = (TextView) findViewById(R.id.send_contact_contactName);
        tvInitial = (TextView) findViewById(R.id.send_contact_tvInitial);
        listView = (ListView)findViewById(R.id.details_list);

        send_ContactNew = (TextView) findViewById(R.id.send_contact_new);
        send_ContactNew.setOnClickListener(this);
        bckButton=(ImageView)findViewById(R.id.send_contact_imvback);
        bckButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send_contact_new) {

            boolean phoneFlag = false;
            ArrayList<ContentValues> data = new ArrayList<ContentValues>();
            // Insert.ACTION on Contacts.CONTENT_URI opens the contacts app's new-contact editor,
            // prefilled from the extras added below.
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
            for(ContactData component : hmContact)
            {
                switch (component.getType())
                {
                    case 0:
                    {
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, component.getValue());
                        break;
                    }
                    case 1:
                    {

                        // The first phone goes to PHONE and every later one to SECONDARY_PHONE, so
                        // numbers A, B, C end as PHONE=A and SECONDARY_PHONE=C.
                        if(!phoneFlag) {
                            intent.putExtra(ContactsContract.Intents.Insert.PHONE, component.getValue());
                            phoneFlag = true;
                        }
                        else {
                            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, component.getValue());
                        }
                        break;
                    }
                    case 4:
                    {
                        // webURL
                        ContentValues newValues = new ContentValues();
                        newValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                        newValues.put(ContactsContract.CommonDataKinds.Website.DATA, component.getValue());
                        data.add(newValues);

                        // The same list is put again after each add, so the DATA extra always
                        // holds every website and photo row collected so far.
                        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
                        break;
                    }
                    case 2:
                    {
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, component.getValue());
                        break;
                    }
                    case 3:
                    {
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, component.getValue());

                        break;
                    }
                    case 5:
                    {
                        // Photo
                        ContentValues dataRow = new ContentValues();
                        dataRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

                        // The photo row stores the raw image bytes decoded from Base64, not the
                        // Base64 text.
                        dataRow.put(ContactsContract.CommonDataKinds.Photo.PHOTO, Base64.decode(component.getValue(), Base64.DEFAULT));

                        data.add(dataRow);
                        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
                        break;
                    }
                    case 7:
                    {
                        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, component.getValue());
                        break;
                    }
                    case 8:
                    {
                        intent.putExtra(ContactsContract.Intents.Insert.NOTES, component.getValue());
                        break;
                    }
                }
            }

            // This screen closes once the editor is launched, so saving does not return here.
            startActivity(intent);
            finish();
        }
        else if(view.getId() == R.id.send_contact_imvback){
            // The back icon leaves without saving anything.
            onBackPressed();
            finish();
        }
    }
}
