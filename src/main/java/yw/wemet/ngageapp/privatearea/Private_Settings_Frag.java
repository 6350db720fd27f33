/*
 * Settings screen for one private area: shows the creation and subscription-end dates, changes the
 * area password and deletes the whole area. onCreate first collects shared state: the area number
 * from MainApp, the user id from LanguageStore, the stored password from the local privatearea
 * table and a localized network-error text. Only then does it wire the two buttons. A password
 * change passes a chain of local checks and then runs ResetPasswordTask. Deletion asks for
 * confirmation and then runs DeletePrivateAreaTask. Both tasks POST a form to the server in
 * doInBackground and return the raw response stream. onPostExecute reads that stream on the main
 * thread and acts only when ResponseHeader.request_type is "success".
 */
package yw.wemet.ngageapp.privatearea;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.ContactVO;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.FolderPaths;
import yw.wemet.ngageapp.util.MainApp;

public class Private_Settings_Frag extends NgageBaseFragmentActivity {

    private Private_Settings_Frag activity;
    private String privateAreaNo;
    private TextView changePasswordButton;
    TextView deleteAreaButton;
    private EditText existingPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private TextView accountCreatedText;
    private TextView subscriptionEndsText;
    private String userId;
    private PrivateAreaDbHelper dbHelper;
    String oldPassword;
    String newPassword;
    private String savedPassword;
    String confirmPassword;
    private String createdTime;
    int passwordCheckResult;
    String networkErrorMessage;
    /**
     * Both fields are bound to the same view id.
     */
    TextView renewText, renewTextAlt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_settings_frag_layout);
        activity = this;
        SharedPreferences mySPrefs = PreferenceManager
                .getDefaultSharedPreferences(activity);
        createdTime = mySPrefs.getString("PrivateAreacreatedtime", "");
        dbHelper = new PrivateAreaDbHelper(activity);
        // This handle is closed only at the end of onCreate, after loadSavedPassword has opened
        // and closed its own handle.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        privateAreaNo = String.valueOf(MainApp.getInstance().getPrivateNo());
        LanguageStore languageStore = new LanguageStore(activity);
        List<ContactVO> contacts = languageStore.getAllNameVO();
        // The loop keeps no list, so userId ends as the id of the last contact returned. An empty
        // list leaves userId null, and null is then sent as user_id by both tasks.
        for (ContactVO contact : contacts) {
            userId = contact.getId();
        }
        String createDate = dbHelper.getareacreatedate(privateAreaNo);
        // Must run after privateAreaNo is set on the line above, because the query filters on it.
        loadSavedPassword();
        dbHelper.close();
        loadNetworkMessage();
        renewText=(TextView)findViewById(R.id.textRenewSub);
        renewTextAlt=(TextView)findViewById(R.id.textRenewSub);
        deleteAreaButton = (TextView) findViewById(R.id.textDltPvtArea);
        accountCreatedText = (TextView) findViewById(R.id.textAccountCreate);
        subscriptionEndsText = (TextView) findViewById(R.id.textSubEnds);
        existingPasswordField = (EditText) findViewById(R.id.edtexistpswd);
        newPasswordField = (EditText) findViewById(R.id.edtnewpswd);
        confirmPasswordField = (EditText) findViewById(R.id.edtconfirmpswd);
        changePasswordButton = (TextView) findViewById(R.id.textChangepswd);
        // Only a "th" suffix is stripped, so "12th Mar, 2020" becomes "12 Mar, 2020" and matches
        // the pattern. The parse result is discarded and serves only as a format check. Text that
        // does not match throws ParseException, and both labels keep their layout text. The end
        // date is one year after the current date, not after the parsed creation date.
        try {
            SimpleDateFormat curFormat = new SimpleDateFormat("dd MMM, yyyy");
            Calendar c = Calendar.getInstance();
            String day = createDate.replace("th","");
            curFormat.parse(day);
            c.add(Calendar.YEAR, 1);
            Date newDate = c.getTime();
            accountCreatedText.setText("Account created : "+day);
            subscriptionEndsText.setText("Subscription Ends: "+curFormat.format(newDate));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is used only for the checkpassword count and is closed before any
                // dialog is shown.
                final PrivateAreaDbHelper dbHelper = new PrivateAreaDbHelper(activity);
                oldPassword = existingPasswordField.getText().toString();
                newPassword = newPasswordField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();
                passwordCheckResult = dbHelper.checkpassword(newPassword);
                dbHelper.close();
                // The checks run in a fixed order, and each failure shows one dialog and stops.
                // The order is: any field empty, new password shorter than 4, confirmation not
                // equal to the new one, old password not equal to savedPassword, and a positive
                // checkpassword count. Only after all of these pass does the network test run. For
                // example, "abc" fails the length check before the old password is looked at.
                if (oldPassword.isEmpty() || newPassword.isEmpty()
                        || confirmPassword.isEmpty()) {
                    new AlertDialog.Builder(activity)
                            .setMessage("Please enter your password.")
                            .setTitle("")
                            .setCancelable(true)
                            .setNeutralButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                } else {
                    if (newPassword.length() < 4) {
                        new AlertDialog.Builder(activity)
                                .setMessage("Password must be atleast 4 Characters")
                                .setTitle("")
                                .setCancelable(true)
                                .setNeutralButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    } else {
                        if (!confirmPassword.equals(newPassword)) {
                            new AlertDialog.Builder(activity)
                                    .setMessage("Your passwords do not match. Please check and try again.")
                                    .setTitle("")
                                    .setCancelable(true)
                                    .setNeutralButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                        } else {
                            // When no row was found, savedPassword is still null, so equals
                            // returns false and the user sees the wrong-old-password message.
                            if (oldPassword.equals(savedPassword)) {
                                if (passwordCheckResult > 0) {
                                    Log.v("passcount", String.valueOf(passwordCheckResult));
                                    new AlertDialog.Builder(activity)
                                            .setMessage("Error in set up private area")
                                            .setTitle("")
                                            .setCancelable(true)
                                            .setNeutralButton(
                                                    android.R.string.ok,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            // Only the new and confirm fields are cleared, so
                                                            // the correct old password stays entered for another
                                                            // try.
                                                            newPasswordField.setText("");
                                                            confirmPasswordField.setText("");
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                } else {
                                    // The task is started only when a network is available.
                                    // Otherwise a modal alert with the localized network text is
                                    // shown and nothing is sent.
                                    if(AppUtils.getInstance().isNetworkAvailable(activity))
                                        new ResetPasswordTask(userId, newPassword,privateAreaNo).execute();
                                    else

                                        AppUtils.getInstance().showModAlert(activity,networkErrorMessage, MainApp.getInstance().getString(R.string.nonetwork_articleComment),"\ue960");
                                }
                            } else {
                                new AlertDialog.Builder(activity)
                                        .setMessage("Please enter your correct old password.")
                                        .setTitle("")
                                        .setCancelable(true)
                                        .setNeutralButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                            }
                        }
                    }
                }
            }
        });
        // The OK (neutral) button starts the deletion, while the positive button is labelled
        // cancel and only dismisses. Without a network, the confirm dialog stays open behind the
        // alert.
        deleteAreaButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setMessage("All data saved in the Private Area will be permanently deleted. Are you sure?")
                        .setTitle("")
                        .setCancelable(true)
                        .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if(AppUtils.getInstance().isNetworkAvailable(activity)) {
                                    new DeletePrivateAreaTask(userId, privateAreaNo).execute();
                                    dialog.dismiss();
                                } else AppUtils.getInstance().showModAlert(activity,networkErrorMessage, MainApp.getInstance().getString(R.string.nonetwork_articleComment),"\ue960");
                            }}).setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .show();
            }
        });

        // The policy is installed after the listeners are attached, so it covers later work on
        // this thread, such as the tasks' onPostExecute. It does not cover the database reads
        // above.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectNetwork().detectAll().build();
        StrictMode.setThreadPolicy(policy);

        if (db != null) {
            db.close();
        }
        if (languageStore != null) {
            languageStore.close();
        }

    }

    /**
     * Deletes the area on the server, then removes its local row and folder and copies the
     * database file. The line field is only scratch space for the read loop.
     */
    class DeletePrivateAreaTask extends AsyncTask<Void, Void, InputStream> {

        private String userId;
        private String password;
        private String privateAreaNo;
        private String line;

        /**
         * The second argument is the area number.
         */
        public DeletePrivateAreaTask(String userId, String quotes) {
            this.userId = userId;
            this.password = password;
            this.privateAreaNo = quotes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showLoader(activity);
        }

        /**
         * Sends user_id, private_area, app version, session key and app_id "1" as a URL-encoded
         * form. Any exception, inner or outer, leaves the stream null, and onPostExecute treats
         * null as a failed request.
         */
        @Override
        protected InputStream doInBackground(Void... params) {
            InputStream is = null;
            try {
                String url = AppUtils.getInstance().getUrl(activity)[0] + "Account/delete_private_area";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", userId));
                nameValuePairs.add(new BasicNameValuePair("private_area",
                        privateAreaNo));
                nameValuePairs.add(new BasicNameValuePair("version", AppUtils
                        .getInstance().getApplicationVersionName(activity)));
                nameValuePairs.add(new BasicNameValuePair("s_id", AppUtils
                        .getInstance().getSessionKey(activity)));
                nameValuePairs.add(new BasicNameValuePair("app_id", "1"));
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    System.out.println("response entity " + response.getEntity());
                    System.out.println(" response " + response.toString());
                    System.out.println("received contacts form server ");
                    is = entity.getContent();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return is;
        }

        /**
         * The body is read line by line into one string, so line breaks are dropped before JSON
         * parsing. On success, the local row is deleted first, then the folder, then the database
         * file is copied, then the loader is closed and the activity finishes. A request_type
         * other than "success", or a JSON error, leaves the screen open. A null stream shows the
         * generic error alert.
         */
        @Override
        protected void onPostExecute(InputStream result) {
            super.onPostExecute(result);
            PrivateAreaDbHelper dbHelper = null;
            try{
                dbHelper = new PrivateAreaDbHelper(activity);
                if (result != null) {
                    Log.e("Result", "" + result);
                    StringBuilder sb = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(result));
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                            Log.e("Data1", "" + line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("Error3", "" + e);
                    }
                    Log.e("ResultsBuilder", sb.toString());

                    try {
                        JSONObject jsonresponce = new JSONObject(
                                sb.toString());
                        JSONObject resheader = jsonresponce
                                .getJSONObject("ResponseHeader");
                        String requestType = resheader.getString("request_type");
                        if (requestType.equals("success")) {
                            dbHelper.delete(privateAreaNo,
                                    activity);
                            // Removes the folder named "area" plus the number under the private
                            // folder. For area 3 that is the "area3" folder.
                            File dir = new File(
                                    FolderPaths.get_NGAGE_FOLDER_PRIVATE()
                                            + File.separator + "area"
                                            + privateAreaNo);
                            boolean isDeleted = deleteDir(dir);
                            System.out.println("File isDeleted = "
                                    + isDeleted);
                            exportDatabase();
                            AppUtils.closeLoader();
                            finish();

                        }
                    } catch (Exception k) {
                        k.printStackTrace();
                    }

                } else {
                    AppUtils.getInstance().showSmtgWrongAlert(activity);
                }

            }catch(Exception z)
            {
                z.printStackTrace();
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }

        }

        /**
         * Copies the whole private-area database file from the app's databases directory, under
         * the platform data directory, into the app's files directory under the same name.
         * transferFrom copies from position 0 for source.size() bytes. It is called after the
         * local row is deleted, so the copy reflects that deletion. Copy errors are only logged,
         * and both channels stay open when the copy fails.
         */
        private void exportDatabase() {

            try {
                Log.e("inside export", "expdb");
                File sd = activity.getFilesDir();
                File data = Environment.getDataDirectory();
                FileChannel source = null;
                FileChannel destination = null;
                String currentDBPath = "/data/" + "yw.wemet.ngageapp"
                        + "/databases/ngageprivatearea";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, "ngageprivatearea");
                try {
                    source = new FileInputStream(currentDB).getChannel();
                    destination = new FileOutputStream(backupDB).getChannel();
                    destination.transferFrom(source, 0, source.size());
                    source.close();
                    destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Deletes depth-first, because File.delete cannot remove a non-empty directory. It returns
         * false at the first child that fails, leaving the remaining children in place. A plain
         * file is deleted directly. A path that does not exist returns false.
         */
        public boolean deleteDir(File dir) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        }

    }

    /**
     * Reads the password column of every privatearea row with this area number. The loop
     * overwrites savedPassword each time, so the last row wins. With no row, savedPassword stays
     * null. The cursor, the helper and the database handle are closed in finally, even when the
     * query throws.
     */
    private void loadSavedPassword() {
        Cursor cpr = null;
        PrivateAreaDbHelper Pdbh = null;
        SQLiteDatabase db = null;
        try {
            Pdbh = new PrivateAreaDbHelper(activity);
            db = Pdbh.getReadableDatabase();

            cpr = db.rawQuery("SELECT * from privatearea" + " where private_area_no="
                    + privateAreaNo, null);
            if (cpr != null) {
                System.out.println("cursor1 is not null");
                cpr.moveToFirst();
            }

            if (cpr.getCount() > 0) {
                System.out.println(" cursor1 is not null 1");
                if (!cpr.isAfterLast()) {
                    System.out.println(" cursor1 is not null 2");
                    cpr.moveToFirst();
                    while (!cpr.isAfterLast()) {
                        savedPassword = cpr.getString(cpr.getColumnIndex("password"));
                        cpr.moveToNext();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cpr != null) {
                cpr.close();
            }
            if (Pdbh != null) {
                Pdbh.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Looks up the "netwrkisuLbl" label for page "25" in the language stored under LangCode,
     * defaulting to code 0. When the map is null or lacks the key, it falls back to "Network
     * Issue". Both button handlers use this text for their no-network alert.
     */
    private void loadNetworkMessage() {
        SharedPreferences mySPrefs = PreferenceManager
                .getDefaultSharedPreferences(activity);
        int languageCode = mySPrefs.getInt("LangCode", 0);
        LanguageStore lStore = new LanguageStore(activity);
        HashMap<String, String> langDetails = lStore.getLanguageForPage("25", languageCode);
        if (langDetails != null && langDetails.containsKey("netwrkisuLbl")) {
            networkErrorMessage = langDetails.get("netwrkisuLbl");
        } else {
            networkErrorMessage = "Network Issue";
        }
    }


    /**
     * Sends the new password to the server and, on success, stores it in the local table and
     * closes the screen.
     */
    class ResetPasswordTask extends AsyncTask<Void, Void, InputStream> {
        private String userId;
        private String password;
        private String privateAreaNo;
        private String line;

        /**
         * The second argument is the new password and the third is the area number.
         */
        public ResetPasswordTask(String userId, String quotes,String privateareano
                                 ) {
            this.userId = userId;
            this.password = quotes;
            this.privateAreaNo = privateareano;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showLoader(activity);
        }

        /**
         * Same form as the delete request plus private_password. Only an IOException is caught
         * inside, and anything else is caught by the outer catch. In every failure case the stream
         * is null.
         */
        @Override
        protected InputStream doInBackground(Void... params) {
            InputStream is = null;
            try {
                String url = AppUtils.getInstance().getUrl(activity)[0] + "Common/reset_privatearea_password";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", userId));
                nameValuePairs.add(new BasicNameValuePair("private_area",
                        privateAreaNo));
                nameValuePairs.add(new BasicNameValuePair("private_password", password));
                nameValuePairs.add(new BasicNameValuePair("version", AppUtils
                        .getInstance().getApplicationVersionName(activity)));
                nameValuePairs.add(new BasicNameValuePair("s_id", AppUtils
                        .getInstance().getSessionKey(activity)));
                nameValuePairs.add(new BasicNameValuePair("app_id", "1"));
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    System.out.println("response entity " + response.getEntity());
                    System.out.println(" response " + response.toString());
                    System.out.println("received contacts form server ");
                    is = entity.getContent();

                } catch (final IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return is;
        }

        /**
         * The loader is closed before parsing. The local password is updated only after the server
         * reports "success", so the local copy never gets ahead of the server. Any other
         * request_type, or a null stream, shows the generic error alert. Malformed JSON is only
         * logged, by the outer catch.
         */
        @Override
        protected void onPostExecute(InputStream result) {
            super.onPostExecute(result);
            PrivateAreaDbHelper dbHelper = null;
            try{
                dbHelper = new PrivateAreaDbHelper(activity);
                if (result != null) {
                    Log.e("Result", "" + result);
                    StringBuilder sb = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(result));

                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                            Log.e("Data1", "" + line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("Error3", "" + e);
                    }
                    Log.e("ResultsBuilder", sb.toString());
                    AppUtils.closeLoader();
                    JSONObject resheader = new JSONObject(sb.toString())
                            .getJSONObject("ResponseHeader");
                    if (resheader.getString("request_type").equals("success")) {
                        dbHelper.updatepassword(privateAreaNo,
                                password, activity);
                        finish();
                    } else {
                        AppUtils.getInstance().showSmtgWrongAlert(activity);
                    }


                } else {
                    AppUtils.getInstance().showSmtgWrongAlert(activity);
                }

            }catch(Exception z)
            {
                z.printStackTrace();
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
        }
    }

}
