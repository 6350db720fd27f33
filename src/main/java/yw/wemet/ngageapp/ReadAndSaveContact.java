/*
 * Reads the phone's address book through a ContentResolver and turns each phone number and each
 * valid email into ContactInfo rows, which are handed to ContactSyncing.insertDeviceDetailTable in
 * batches. startReadingContact resets the shared static progress state and stores the context and
 * account name, then calls getContactList on API levels above 17. While reading, progress is
 * published through readCountString and the UtilFunctions progress bar; at the end the newest
 * contact-update timestamp is saved and the sync step moves to 2. getGoogleContacts separately
 * fetches the chosen Google account's connections through the People API and builds ContactNode
 * entries, one per distinct email address.
 */
package yw.wemet.ngageapp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.EmailAddress;
import com.google.api.services.people.v1.model.ListConnectionsResponse;
import com.google.api.services.people.v1.model.Person;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.friends.ContactChildNode;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.ContactNode;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ReadAndSaveContact {

    /**
     * Static, so other code can see the result without a reference to this instance; it becomes
     * true only after getContactList finishes its final flush and saves the timestamp.
     */
    public static boolean isDeviceContactLoaded = false;
    /**
     * Progress text in the form "read/total", for example "3/120" after the third of 120 contacts;
     * it is reset to an empty string each time a read starts.
     */
    public static String readCountString;
    /**
     * Set to true when a read starts.
     */
    public static boolean isDeviceContactLoadedRunning = false;
    /**
     * Context stored by startReadingContact; getContactList needs it for the ContentResolver and
     * for saving the sync flag and timestamp, so startReadingContact must run first.
     */
    Context c;
    /**
     * Global instance of the JSON factory.
     */
    public static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
    /**
     * Global instance of the HTTP transport.
     */
    public static HttpTransport httpTransport = null;
    /**
     * Account name passed to the last getGoogleContacts call.
     */
    String currAccountName;


    /**
     * Account name passed to startReadingContact; getContactList passes it to setSyncingStep when
     * the read finishes.
     */
    public String acc_name;
    SQLiteDatabase acc_db;


    public void startReadingContact(Context c,String acc_name) {
        this.c=c;
        this.acc_name=acc_name;
        // The shared progress fields are cleared before the new read begins, so readers never see
        // the count or the loaded flag left from an earlier run.
        readCountString = null;
        readCountString = "";
        isDeviceContactLoaded = false;
        isDeviceContactLoadedRunning = true;

            // On API level 17 or below, nothing is read and isDeviceContactLoaded stays false.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                getContactList();


    }
    /**
     * Makes one blocking People API call for the connections of "people/me" with names, emails and
     * phone numbers. Each email value is handled once, tracked in hsVal; a repeated address on the
     * same or another person is skipped. An IOException is logged and the method ends with
     * whatever was built so far.
     */
    public void getGoogleContacts(final String s_acc_name,final String s_liginid){
        final ArrayList<ContactNode> contactLists=new ArrayList<ContactNode>();
        final ContactNode contactNode=new ContactNode();
        final ArrayList<ContactChildNode> contactChildNodes=new ArrayList<>();
        final ContactChildNode childEmail=new ContactChildNode();
        currAccountName=s_acc_name;
        try {
            // A new transport is made for each call and stored in the shared static field.
            httpTransport = new NetHttpTransport();
            // Google Accounts
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(MainApp.getInstance(),
                    Arrays.asList(new String[]{"https://www.googleapis.com/auth/contacts.readonly"}));
            // The credential uses the account given by the caller; the read-only contacts scope is
            // the only permission requested.
            credential.setSelectedAccountName(s_acc_name);
            PeopleService peopleService= new PeopleService
                    .Builder(httpTransport, JSON_FACTORY, credential)
                    .build();
            ListConnectionsResponse response=peopleService.people().connections()
                    .list("people/me")
                    .setRequestMaskIncludeField("person.names,person.emailAddresses,person.phoneNumbers")
                    .execute();
            List<Person> connections = response.getConnections();
            HashMap<String, String> hsVal = new HashMap<String, String>();
            if (connections != null) {
                for (Person person : connections) {
                    List<EmailAddress> emailAddresses = person.getEmailAddresses();
                    if (emailAddresses != null) {
                        for (EmailAddress email : emailAddresses) {
                            Log.e("GOOGLE FRIEND", email.getDisplayName() + " ** " + email.getValue());
                            // The id is random in the range -32768 to 32767; the value 65536 gives
                            // 32768 values on each side of zero. The same id is set on both the
                            // child and the node, which links them.
                            int id=new Random().nextInt(65536) - 32768;
                            if(!hsVal.containsKey(email.getValue())){
                                hsVal.put(email.getValue(),"");
                                childEmail.setId(id + "");
                                contactNode.setId(id + "");
                                // The node name comes from the person's first name entry; when the
                                // person has no names, the email value is written to the child
                                // instead.
                                if(person.getNames()!=null && person.getNames().size()>0) {
                                    contactNode.setName(person.getNames().get(0).getDisplayName());
                                }
                                else
                                {
                                    childEmail.setEmail(email.getValue());
                                }
                                // A non-empty email value overrides the child's email and adds its
                                // hash.
                                if(email.getValue() != null && email.getValue().compareToIgnoreCase("") != 0)
                                {
                                    childEmail.setEmail(email.getValue().toString());
                                    childEmail.setData_hash(UtilFunctions.generateHashString(email.getValue().toString()));
                                }
                                contactChildNodes.add(childEmail);
                                contactNode.setChildArray(contactChildNodes);
                                contactLists.add(contactNode);
                            }
                        }
                    }
                }
            }
        }
        catch (IOException e) {
            PrintUtil.printStackTrace(e);
            try {
                PrintUtil.printStackTrace(e);
            }
            catch (ClassCastException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void getContactList()
    {




        try {


            // Marks the contact sync as not done before reading starts.
            UtilFunctions.getInstance().setSyncContact(c, false);
            long time = System.nanoTime();

            String acc_id = "";
            // The account prefix comes from the stored "unique_device_id" preference; if that is
            // null or empty, the Android id is used.
            String acc_id1 = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getString("unique_device_id", "");
            if (StringUtils.isNullOrEmpty(acc_id1)) {
                acc_id = UtilFunctions.getAndroidId(MainApp.getInstance());
            } else {
                acc_id = acc_id1;
            }

            String contactID = "";
            int temp = 0;
            String name_raw_cont_id = null;
            long varTs = 0;
            long timestampDevice = 0;
            ContentResolver cr = c.getContentResolver();
            // Queries every aggregated contact with all columns; each row gives a name, a
            // raw-contact id and the time it was last updated.
            Cursor phones = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            int contact_cnt = 0;
            String name = null;
            int phoneCount = 0;
            if (phones != null)
                contact_cnt = phones.getCount();
            if (contact_cnt > 0) {
                // The total is shared with ContactSyncing, presumably so getPercentage can turn a
                // running count into a percentage.
                ContactSyncing.TOTAL_COUNT = phones.getCount();
                ArrayList<ContactInfo> contactInfoArrayList = new ArrayList<ContactInfo>();
                int cnt = 0;

                // The null check is repeated inside the loop condition; a null cursor reads no
                // rows.
                while ((phones != null ? phones.moveToNext() : false)) {
                    ContactSyncing.isSyncingInProgress = "1";
                    cnt++;
                    readCountString = cnt + "/" + contact_cnt;

                    name_raw_cont_id = phones.getString(phones.getColumnIndex("name_raw_contact_id"));
                    // Builds the parent id, for example "abc" and raw id "42" give "abc#42"; with
                    // no prefix, the raw id alone is used.
                    if (StringUtils.isNullOrEmpty(acc_id))
                        contactID = name_raw_cont_id;
                    else
                        contactID = acc_id + "#" + name_raw_cont_id;
                    name = phones.getString(phones.getColumnIndex("display_name"));
                    String photo_uri = phones.getString(phones.getColumnIndex("photo_thumb_uri"));
                    String contactstatus = phones.getString(phones.getColumnIndex(
                            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));

                    long timeStamp = 0;
                    // A missing timestamp counts as 0, so timestampDevice ends as the largest
                    // value seen across all rows.
                    if (contactstatus != null) {
                        timeStamp = Long.parseLong(contactstatus);
                    }
                    varTs = timeStamp;
                    if (varTs > timestampDevice)
                        timestampDevice = varTs;
                    temp = UtilFunctions.getInstance().getPercentage(cnt);

                    // percent_check only moves forward. For example, with percent_check at 40, a
                    // temp of 38 still reports 40, and a temp of 45 reports 45. A temp of 100 is
                    // changed to the previous value, so 100 is reported only on the end-of-read
                    // paths.
                    if (temp <= percent_check)
                        UtilFunctions.getInstance().setContactProgressBar(1, percent_check + "", cnt + "");
                    else {
                        if (temp == 100) {
                            temp = percent_check;
                        }
                        percent_check = temp;
                        UtilFunctions.getInstance().setContactProgressBar(1, percent_check + "", cnt + "");
                    }
                    Log.d("Progressbar", "temp - " + cnt + "---" + percent_check);


                    int hasPhoneNumber = phones.getInt(phones.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    // Contacts that have no phone number skip the phone query; their emails are
                    // still read below.
                    if (hasPhoneNumber > 0) {
                        // Looks up every phone row that belongs to the same raw contact, and each
                        // one becomes its own ContactInfo.
                        Cursor c_num = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.NAME_RAW_CONTACT_ID + " = ?"
                                , new String[]{name_raw_cont_id}, null);
                        while (c_num.moveToNext()) {
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.setParentId(contactID);
                            contactInfo.setName(name);
                            String number = c_num.getString(c_num.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Numbers with letters are stored as type "s_id" with account type
                            // "2". Other numbers go through validateNumber; if that throws, the
                            // raw number is kept. They are stored as "mobile" with account type
                            // "0".
                            if (UtilFunctions.isAlphaNumeric(number)) {
                                contactInfo.setGroupType("s_id");
                                contactInfo.setAccount_type("2");
                            } else {
                                try {
                                    number = UtilFunctions.validateNumber(number);
                                }
                                catch (Exception e)
                                {
                                    PrintUtil.logVerbose("Exception in ReadAndSaveContact in validation phone number",""+e.toString());
                                }
                                contactInfo.setGroupType("mobile");
                                contactInfo.setAccount_type("0");
                            }
                            Log.i("Reading IM Contact", number);
                            contactInfo.setServerCheck("0");
                            // The hash is taken from the number after validation, so it matches
                            // the contact data stored on the next lines.
                            contactInfo.setHash(UtilFunctions.generateHashString(number));
                            contactInfo.setType(ContactSyncing.INPUT_SOURCE_PHONE);
                            contactInfo.setContactData(number);
                            contactInfoArrayList.add(contactInfo);
                        }
                        c_num.close();
                        // Counts one per contact that has numbers, not one per number; each valid
                        // email below also adds one.
                        phoneCount++;
                    }


                    //for checking email num
                    try {
                        // Email rows are read in their own try block, so a failure here is logged
                        // and the read goes on to the next contact.
                        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Email.NAME_RAW_CONTACT_ID + "=?",
                                new String[]{name_raw_cont_id}, null);
                        boolean isValid;
                        String hash_val;
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                ContactInfo contactInfo = new ContactInfo();
                                String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                isValid = UtilFunctions.validateEmail(email);
                                hash_val = UtilFunctions.generateHashString(email);
                                // Only addresses that pass validateEmail are stored, with account
                                // type "1"; invalid ones are skipped.
                                if (isValid) {
                                    contactInfo.setParentId(contactID);
                                    contactInfo.setName(name);
                                    contactInfo.setHash(hash_val);
                                    contactInfo.setGroupType("email");
                                    contactInfo.setContactData(email);
                                    contactInfo.setAccount_type("1");
                                    contactInfo.setServerCheck("0");
                                    contactInfo.setType(ContactSyncing.INPUT_SOURCE_PHONE);
                                    contactInfoArrayList.add(contactInfo);
                                    phoneCount++;

                                }

                            }
                        }
                        cursor.close();
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                        PrintUtil.printDbLog("Error in Reading phonebook contacts" + e.getMessage());
                    }

                    // When the counter reaches exactly 500, the collected rows are inserted as one
                    // batch. The list is cleared and the counter reset only after the insert
                    // succeeds.
                    if (phoneCount == 500) {
                        try {
                            PrintUtil.logVerbose("SyncContact ", phoneCount + "    array size id " + contactInfoArrayList.size());
                            try {
                                ContactSyncing.getInstance().insertDeviceDetailTable(contactInfoArrayList);
                                contactInfoArrayList.clear();
                                phoneCount = 0;
                            }
                            catch (Exception e)
                            {
                                PrintUtil.printStackTrace(e);
                            }
                            // timestampDevice keeps the largest timestamp seen among all the
                            // contacts read so far.
                            if (varTs > timestampDevice)
                                timestampDevice = varTs;
                        }
                        catch (Exception e)
                        {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }


                try {
                    // Inserts whatever is left after the last batch of 500.
                    if (contactInfoArrayList.size() > 0) {
                        PrintUtil.logVerbose("SyncContact ", phoneCount + "    array size id " + contactInfoArrayList.size());

                        try {
                            ContactSyncing.getInstance().insertDeviceDetailTable(contactInfoArrayList);
                            contactInfoArrayList.clear();
                        }
                        catch (Exception e)
                        {
                            PrintUtil.printStackTrace(e);
                        }

                    }

                    if (phones != null) {
                        phones.close();
                    }
                    // Turns elapsed nanoseconds into milliseconds, for example 2,500,000,000 ns
                    // becomes 2500 ms.
                    time = System.nanoTime() - time;
                    time /= 1000000;

                    Log.e("TIme", "Time for Inserting Contacts" + time + " ms.");

                    PrintUtil.logVerbose("SyncContact ", "  last  array size id " + contactInfoArrayList.size());

                    UtilFunctions obj = new UtilFunctions();
                    // Saves the newest last-updated timestamp seen across all contacts, from the
                    // contacts provider.
                    obj.setLastUpdatedContactTime(timestampDevice, c);

                    // Moves the sync for acc_name to step 2; this runs only when every step above
                    // succeeded.
                    ContactSyncing.getInstance().setSyncingStep(MainApp.getInstance(), acc_name, 2);

                    isDeviceContactLoaded = true;


                } catch (Exception e) {
                    // On any failure after the loop, the progress bar is set to mode 2 at 100 so
                    // the display ends, and isDeviceContactLoaded stays false.
                    UtilFunctions.getInstance().setContactProgressBar(2, "100", "0");
                    PrintUtil.printStackTrace(e);
                }
            } else {
                // An empty address book, or a null cursor, ends the progress bar at once without
                // inserting anything.
                UtilFunctions.getInstance().setContactProgressBar(2, "100", "0");
            }

        } catch (Exception e) {
            UtilFunctions.getInstance().setContactProgressBar(2, "100", "0");
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Kept in a field, not a local variable, so the last reported percentage carries over between
     * calls on the same instance; a reused instance starts its next read from that value.
     */
    int percent_check = 0;


}
