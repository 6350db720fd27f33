/*
 * Preview screen for a contact card before it is sent. The vCard text from the "vCarddata" extra
 * is parsed into ContactData entries. Entries other than the name (type 0) and the photo (type 5)
 * are listed in a ContactAdapter. The header shows the name, and either the decoded photo or the
 * name's first letter. Send returns the title and the unchanged vCard text as RESULT_OK. The
 * static getVardFormat reads a contact's card text from the contacts provider.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class SendContact extends NgageBaseFragmentActivity implements
        View.OnClickListener {
    private ImageView send_ContactimvAvatar;
    private TextView tvInitial;
    private TextView send_ContactcontactName;
    private TextView send_Contactcancel;
    private TextView send_Contactsend;
    private Intent activityIntent;
    /**
     * Returned unchanged on send, not rebuilt from the parsed entries.
     */
    private String vCarddata;
    ListView listView;
    ImageView bckButton;

    LinearLayout send_contact_headerlay;
    /**
     * Holds the contact's full name, taken from the type 0 entry, and is returned as the "title"
     * extra.
     */
    String initial = "";
    String photo = "";

    /**
     * Every parsed entry, including the name and photo, which the list leaves out.
     */
    ArrayList<ContactData> hmContact;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.send_contact);
        init();
    };

    private void init() {
        // Views must be found before initTheme, which colours them, and before handleContact,
        // which fills them.
        findViewById();
        initTheme();
        activityIntent = getIntent();
        vCarddata = activityIntent.getExtras().getString("vCarddata");
        handleContact(vCarddata);
    }

    /**
     * Applies the theme colour to the status bar, header and buttons.
     */
    private void initTheme() {
                // Theming applies only when a colour is configured, and Color.parseColor needs a
                // format it accepts, such as "#RRGGBB".
                if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                    GUIUtils.setStatusBarColor(this,Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                    send_contact_headerlay.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                    send_Contactcancel.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                    send_Contactsend.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                    send_Contactcancel.setTextColor(Color.WHITE);
                    send_Contactsend.setTextColor(Color.WHITE);

                    }
    }

    /**
     * Takes no arguments, so it overloads rather than overrides Activity.findViewById; the calls
     * inside it use the Activity method by id.
     */
    private void findViewById() {
        send_contact_headerlay=(LinearLayout)findViewById(R.id.send_contact_headerlay);
        send_ContactimvAvatar = (ImageView) findViewById(R.id.send_contact_imvAvatar);
        send_ContactcontactName = (TextView) findViewById(R.id.send_contact_contactName);
        tvInitial = (TextView) findViewById(R.id.send_contact_tvInitial);
        listView = (ListView) findViewById(R.id.details_list);
        send_Contactcancel = (TextView) findViewById(R.id.send_contact_cancel);
        send_Contactcancel.setOnClickListener(this);
        send_Contactsend = (TextView) findViewById(R.id.send_contact_send);
        send_Contactsend.setOnClickListener(this);
        bckButton=(ImageView)findViewById(R.id.send_contact_imvback);
        bckButton.setOnClickListener(this);


    }

    /**
     * The parameter holds vCard text, not a photo id.
     */
    private void handleContact(String photoIdori) {
        hmContact = UtilFunctions.readVCards(photoIdori);
        ArrayList<ContactData> hmContactDummyList = new ArrayList<ContactData>();
        // The list gets only detail entries; type 0 (name) and type 5 (photo) go to the header
        // instead.
        for (ContactData data : hmContact) {
            if (data.getType() != 0 && data.getType() != 5)
                hmContactDummyList.add(data);
        }
        ContactAdapter adapter = new ContactAdapter(this, hmContactDummyList);
        listView.setAdapter(adapter);
        String initialsWord = "";
        boolean isPhotoPresent = false;
        for (ContactData data : hmContact) {
            if (data.getType() == 0) {
                initial = data.getValue();
                // If several type 0 entries exist, the last one wins; "anna" gives the initial
                // "A".
                initialsWord = data.getValue().substring(0, 1).toUpperCase();
                send_ContactcontactName.setText(initial);
            }
            if (data.getType() == 5) {
                photo = data.getValue();
                // The initial is hidden as soon as a photo entry appears, even if decoding fails;
                // the check after the loop shows it again when no photo decodes.
                tvInitial.setVisibility(View.GONE);
                // Flag 0 is Base64.DEFAULT.
                byte[] imageAsBytes = Base64.decode(photo.getBytes(), 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0,
                        imageAsBytes.length);
                // An undecodable photo is skipped and leaves isPhotoPresent false.
                if (bitmap == null)
                    continue;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap goes through a PNG encode and decode before display; PNG ignores the
                // quality argument 0, so the image is not degraded.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                byte[]  byteArray = stream.toByteArray();

                Bitmap  compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                send_ContactimvAvatar.setImageBitmap(compressedBitmap);
                isPhotoPresent = true;
            }

        }
        // Without a decoded photo, the avatar is hidden and the uppercase first letter of the name
        // stands in for it.
        if (!isPhotoPresent) {
            tvInitial.setText(initialsWord);
            tvInitial.setVisibility(View.VISIBLE);
            send_ContactimvAvatar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_contact_cancel) {
            finish();
        } else if (v.getId() == R.id.send_contact_send) {

            // The check reads the static hmContact on ContactAdapter, not this activity's list;
            // with no entries a toast is shown and the screen stays open.
            if (ContactAdapter.hmContact.size() < 1)
                Toast.makeText(this, "Please Select Contact Detail", Toast.LENGTH_SHORT).show();
            else {
                Intent intent = new Intent();
                intent.putExtra("title", initial);
                // The original vCard text is sent back, including entries hidden from the list.
                intent.putExtra("vCarddata", vCarddata);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
        else if(v.getId()==R.id.send_contact_imvback)
        {
            // Going back sets no result, so the caller receives RESULT_CANCELED.
            onBackPressed();
        }
    }

    /**
     * The card's text of the contact with this lookup key, as the contacts app exports it.
     */
    @SuppressWarnings("deprecation")
    public static String getVardFormat(Context context, String id) {

        String VCF = "";
        Uri contactMarker = ContactsContract.Contacts.CONTENT_VCARD_URI;

        AssetFileDescriptor fd;
        try {
            Uri myUri = Uri.withAppendedPath(contactMarker, id);
            fd = context.getContentResolver().openAssetFileDescriptor(myUri, "r");
            FileInputStream fis = fd.createInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = fis.read(buf)) != -1)
                out.write(buf, 0, n);
            // Decoded with the platform default charset.
            VCF = new String(out.toByteArray());
            // Prints the whole card to standard output.
            System.out.println("VACRD :" + VCF);
            try {
                // The parsed result is discarded; this call only logs whether the text fails to
                // parse.
                UtilFunctions.readVCardForString(VCF);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);

            }
        } catch (FileNotFoundException e) {
            PrintUtil.printStackTrace(e);
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
        return VCF;
    }

    private void createVCard(String id) {
    }

}
