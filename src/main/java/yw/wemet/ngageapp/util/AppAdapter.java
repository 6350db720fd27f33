/*
 * Shows installed share targets as rows with a label and an icon, and when a row is tapped builds
 * a share intent for the chosen app from the article title, link text, image path and JSON payload
 * held in the fields. The click handler picks the intent shape by matching substrings of the
 * target's package and class names, then launches that intent. If a network is available, it then
 * calls share through the executor's UI thread to report the share to the server, and after that
 * it dismisses the dialog. On a success reply, share raises the stored share count in the feed
 * table chosen by code.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.know.DatabaseHandler;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.wavemark.ResponseModal;

public class AppAdapter extends ArrayAdapter<ResolveInfo> {
    private String title;
    /**
     * Link text appended to the share message; the click handler reassigns it when isFromGo is
     * set, so the rewritten value carries over to later taps on the same adapter.
     */
    private String text;
    private String imagePath;
    /**
     * Sent to the server by share as spid, feed_id and rdpt; sharePoints also seeds the local
     * share count that share increments.
     */
    private String spid, wpid, sharePoints;
    private Activity con;
    /**
     * Article payload forwarded to the in-app chat target, both encrypted inside a ChatMessages
     * and raw as the JSONOBJECT extra.
     */
    private String jsonString;
    private Dialog dialog;
    /**
     * Selects which local table share updates after a success reply: 1 newsfeeds, 2 sfeeds, 3
     * celebfeeds; any other value updates no table.
     */
    private int code;
    /**
     * When true, the branches that check it rewrite the tail of text from the "&ini=" marker and
     * replace the share note, and the in-app chat branch reads responseModal.
     */
    boolean isFromGo = false;
    /**
     * Read only in the in-app chat branch when isFromGo is true; the shorter constructor leaves it
     * null and isFromGo false, so that read never happens there.
     */
    ResponseModal responseModal = null;
    private PackageManager pm = null;

    /**
     * Builds an adapter without go-area data, so no branch rewrites the link and responseModal is
     * never read.
     */
    AppAdapter(Activity context, PackageManager pm, List<ResolveInfo> apps, String title, String text, String imagePath, String jsonString,
               String spid, String sharePoints, String wpid, Dialog dialog, int code) {
        super(context, R.layout.drawer_list_item, apps);

        this.pm = pm;
        con = context;
        this.title = title;
        this.text = text;
        this.imagePath = imagePath;
        this.jsonString = jsonString;
        this.spid = spid;
        this.wpid = wpid;
        this.sharePoints = sharePoints;
        this.dialog = dialog;
        this.code = code;
    }

    /**
     * Adds the go-area response and flag; with isFromGo true, text must contain "&ini=" because
     * the share branches cut it at that marker, and responseModal must be non-null for the in-app
     * chat branch.
     */
    AppAdapter(Activity context, PackageManager pm, List<ResolveInfo> apps, String title, String text, String imagePath, String jsonString,
               String spid, String sharePoints, String wpid, Dialog dialog, int code, ResponseModal responseModal, boolean isFromGo) {
        super(context, R.layout.drawer_list_item, apps);
        this.pm = pm;
        con = context;
        this.title = title;
        this.text = text;
        this.imagePath = imagePath;
        this.jsonString = jsonString;
        this.spid = spid;
        this.wpid = wpid;
        this.sharePoints = sharePoints;
        this.dialog = dialog;
        this.code = code;
        this.isFromGo = isFromGo;
        this.responseModal = responseModal;
    }

    /**
     * Reuses convertView when the list passes one back and inflates a new row only otherwise;
     * bindView sets the bubble, initial and icon visibility on every call, so a recycled row keeps
     * no stale state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = newView(parent);

        bindView(position, convertView);

        return (convertView);
    }

    private View newView(ViewGroup parent) {
        // attachToRoot is false so the list view, not the inflater, adds the row to parent.
        return (con.getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false));
    }

    /**
     * Fills the row from the ResolveInfo at position, using pm to load its label and icon, and
     * installs a click listener that carries out the whole share for that target.
     */
    private void bindView(final int position, View row) {
        final TextView bubble = (TextView) row.findViewById(R.id.bubble);
        // The bubble and the initial are hidden and the icon is shown, since each row stands for
        // an app with its own icon.
        bubble.setVisibility(View.GONE);
        TextView label = (TextView) row.findViewById(R.id.rank);
        label.setText(getItem(position).loadLabel(pm));

        final TextView tvInitial = (TextView) row.findViewById(R.id.tvInitial);

        final ImageView pp = (ImageView) row.findViewById(R.id.pp);
        pp.setVisibility(View.VISIBLE);
        tvInitial.setVisibility(View.GONE);

        pp.setImageDrawable(getItem(position).loadIcon(pm));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This one ACTION_SEND intent is filled by whichever branch below uses it; the
                // text-only branches and the chat branch build their own intents instead.
                final Intent intent = new Intent(Intent.ACTION_SEND);
                String shareNote = "";
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(con);
                String defaultText = "";
                // Language code defaults to 0 when none is stored.
                int LangCode = sharedPreferences.getInt("LangCode", 0);
                DBOpenHelper dbOpenHelper = new DBOpenHelper(con);
                HashMap<String, String> language = dbOpenHelper
                        .getLanguageForPage("60", LangCode);
                // Looks up the article label on language page 60 for the stored code; a null map
                // or missing key leaves defaultText empty.
                if (language != null && language.containsKey("Article_Lbl")) {
                    defaultText = language.get("Article_Lbl");
                }

                // Default note; branches that apply the isFromGo rewrite replace it with the
                // powered-by line.
                shareNote = "I was reading " + title + " on " + Constants.APP_NAME + ". I thought you might be interested in reading it too.";
                ActivityInfo activityInfo = getItem(position).activityInfo;

                // Built from the resolved activity; used both for the name matching below and to
                // address the launched intent explicitly.
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // pick the share format by the selected target app
                if (!name.getPackageName()
                        .toLowerCase()
                        .contains("com.android.mms")
                        && !name.getClassName().toLowerCase()
                        .contains("com.android.mms.ui.ComposeMessageActivity") && !name.getPackageName().toLowerCase().contains("hike") &&
                        !name.getClassName().toLowerCase().contains("hike") && !name.getPackageName().toLowerCase().contains("com.facebook.orca") &&
                        !name.getPackageName().toLowerCase().contains("com.tencent.mm")) {
                    // Branches are tried in order and the first substring match wins, so a class
                    // name containing "facebook" takes this path before any later check, and a
                    // name containing "compose" takes the mail-style branch ahead of the in-app
                    // chat one.
                    if (name.getPackageName().toLowerCase().contains("com.facebook.katana") || name.getClassName()
                            .toLowerCase()
                            .contains("facebook")) {

                        if (isFromGo) {
                            text = text.substring(0, text.indexOf("&ini=")) + "&ini=" + UtilFunctions.getInstance().getUserId(con) + "&fid=" +
                                    UtilFunctions.getInstance().getUserId(con) + "&pf=facebook";
                            shareNote = "Powered by " + Constants.APP_NAME + ".";
                        }

                        shareAppLinkViaFacebook(con, name.getPackageName().toLowerCase(), title, text, shareNote, imagePath);

                    } else if (name.getPackageName().toLowerCase().contains("com.whatsapp")) {
                        // Text-only intent addressed by package alone, carrying title, text and
                        // note with no image stream.
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                                title + "\n\n" + text + "\n\n\n" + shareNote);

                        con.startActivity(whatsappIntent);
                    } else if (name.getPackageName().toLowerCase().contains("compose") || name.getClassName()
                            .toLowerCase()
                            .contains("compose")) {
                        // Mail-style targets get subject, body and the image as a file URI stream;
                        // imagePath must be non-null since new File(null) throws
                        // NullPointerException.
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                title);
                        if (isFromGo) {
                            text = text.substring(0, text.indexOf("&ini=")) + "&ini=" + UtilFunctions.getInstance().getUserId(con) + "&fid="
                                    + UtilFunctions.getInstance().getUserId(con) + "&pf=mail";
                            shareNote = "Powered by " + Constants.APP_NAME + ".";
                        }
                        intent.putExtra(Intent.EXTRA_TEXT,
                                title + "\n" + text + "\n" + shareNote);

                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(imagePath)));
                        intent.setPackage(name.getPackageName()
                                .toLowerCase());
                        intent.setType("image/*");
                        // Grants the receiving app read access to the URIs carried by the intent;
                        // the explicit component then sends it straight to the tapped activity.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setComponent(new ComponentName(name.getPackageName(), name.getClassName()));
                        con.startActivity(intent);
                    } else if (name.getPackageName().toLowerCase().contains("yw.wemet.ngageapp") || name.getClassName()
                            .toLowerCase()
                            .contains("n-gage")) {

                        // For the app's own chat, the article JSON is encrypted with a freshly
                        // generated key, and the message, key and sender are stored through
                        // setChatMessage before the chat activity starts.
                        ChatMessages cModal = new ChatMessages();
                        cModal.setSender(UtilFunctions.getInstance().getSelfXMPPID(con));
                        cModal.setSubject(Subject.ARTICLE);
                        String key = CryptoHelper.generateCryptKey();
                        cModal.setMediaPath("");
                        cModal.setMessage(CryptoHelper.encryptStringWithBase64(jsonString, key));
                        cModal.setCryptKey(key);
                        UtilFunctions.getInstance().setChatMessage(cModal);

                        Intent chatIntent = new Intent(Intent.ACTION_SEND);
                        chatIntent.setComponent(new ComponentName(name.getPackageName(), name.getClassName()));
                        chatIntent.putExtra("JSONOBJECT", jsonString);
                        if (isFromGo) {

                            // Go-area extras carry the banner, project, experience and point
                            // values from responseModal; platform_id and activity_id are the
                            // constant 1 and platform_name the constant "ngage".
                            chatIntent.putExtra("isFromGoArea", true);
                            chatIntent.putExtra("project_id", responseModal.getProject_id());
                            chatIntent.putExtra("banner_id", responseModal.getId());
                            chatIntent.putExtra("exp_id", responseModal.getExp_Id());
                            chatIntent.putExtra("platform_id", 1);
                            chatIntent.putExtra("activity_point", responseModal.getShare_point());
                            chatIntent.putExtra("activity_id", 1);
                            chatIntent.putExtra("platform_name", "ngage");
                            chatIntent.putExtra("localPath", imagePath);

                        }
                        con.startActivity(chatIntent);

                    } else if (name.getPackageName().toLowerCase().contains("com.whatsapp") || name.getClassName()
                            .toLowerCase()
                            .contains("com.whatsapp")) {
                        // This and each branch after it repeat the mail-style intent and differ
                        // only in the pf value written by the marker rewrite.
                        if (isFromGo) {
                            text = text.substring(0, text.indexOf("&ini=")) + "&ini=" + UtilFunctions.getInstance().getUserId(con) + "&fid="
                                    + UtilFunctions.getInstance().getUserId(con) + "&pf=whatsapp";
                            shareNote = "Powered by " + Constants.APP_NAME + ".";
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                title);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                title + "\n\n" + text + "\n\n" + shareNote);

                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(imagePath)));
                        intent.setPackage(name.getPackageName()
                                .toLowerCase());
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setComponent(new ComponentName(name.getPackageName(), name.getClassName()));
                        con.startActivity(intent);
                    } else if (name.getPackageName().toLowerCase().contains("apps.plus ") || name.getClassName()
                            .toLowerCase()
                            .contains("gateway.gatewayactivity")) {
                        if (isFromGo) {
                            text = text.substring(0, text.indexOf("&ini=")) + "&ini=" + UtilFunctions.getInstance().getUserId(con) + "&fid="
                                    + UtilFunctions.getInstance().getUserId(con) + "&pf=googleplus";
                            shareNote = "Powered by " + Constants.APP_NAME + ".";
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                title);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                title + "\n\n" + text + "\n\n" + shareNote);

                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(imagePath)));
                        intent.setPackage(name.getPackageName()
                                .toLowerCase());
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setComponent(new ComponentName(name.getPackageName(), name.getClassName()));
                        con.startActivity(intent);
                    } else if (name.getPackageName().toLowerCase().contains("android.talk") || name.getClassName()
                            .toLowerCase()
                            .contains("hangouts")) {
                        if (isFromGo) {
                            text = text.substring(0, text.indexOf("&ini=")) + "&ini=" + UtilFunctions.getInstance().getUserId(con) + "&fid="
                                    + UtilFunctions.getInstance().getUserId(con) + "&pf=hangouts";
                            shareNote = "Powered by " + Constants.APP_NAME + ".";
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                title);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                title + "\n\n" + text + "\n\n" + shareNote);

                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(imagePath)));
                        intent.setPackage(name.getPackageName()
                                .toLowerCase());
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setComponent(new ComponentName(name.getPackageName(), name.getClassName()));
                        con.startActivity(intent);
                    } else if (name.getPackageName().toLowerCase().contains("chaton") || name.getClassName()
                            .toLowerCase()
                            .contains("chaton.intentcontrolleractivity")) {
                        if (isFromGo) {
                            text = text.substring(0, text.indexOf("&ini=")) + "&ini=" + UtilFunctions.getInstance().getUserId(con) + "&fid="
                                    + UtilFunctions.getInstance().getUserId(con) + "&pf=chaton";
                            shareNote = "Powered by " + Constants.APP_NAME + ".";
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                title);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                title + "\n\n" + text + "\n\n" + shareNote);

                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(imagePath)));
                        intent.setPackage(name.getPackageName()
                                .toLowerCase());
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setComponent(new ComponentName(name.getPackageName(), name.getClassName()));
                        con.startActivity(intent);
                    } else {
                        // Fallback for any target no earlier check matched: the same mail-style
                        // intent, with pf=mail in the rewritten link.
                        if (isFromGo) {
                            text = text.substring(0, text.indexOf("&ini=")) + "&ini=" + UtilFunctions.getInstance().getUserId(con) + "&fid="
                                    + UtilFunctions.getInstance().getUserId(con) + "&pf=mail";
                            shareNote = "Powered by " + Constants.APP_NAME + ".";
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                title);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                title + "\n\n" + text + "\n\n" + shareNote);

                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(imagePath)));
                        intent.setPackage(name.getPackageName()
                                .toLowerCase());
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setComponent(new ComponentName(name.getPackageName(), name.getClassName()));
                        con.startActivity(intent);

                    }
                } else {

                    // Targets caught by the outer exclusion list get a text/plain intent with no
                    // image stream, and the rewritten link carries its own pf value.
                    if (isFromGo) {
                        text = text.substring(0, text.indexOf("&ini=")) + "&ini=" + UtilFunctions.getInstance().getUserId(con) + "&fid="
                                + UtilFunctions.getInstance().getUserId(con) + "&pf=hike";
                        shareNote = "Powered by " + Constants.APP_NAME + ".";
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            title);
                    intent.putExtra(Intent.EXTRA_TEXT,
                            title + "\n\n" + text + "\n\n" + shareNote);

                    intent.setPackage(name.getPackageName()
                            .toLowerCase());
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setComponent(new ComponentName(name.getPackageName(), name.getClassName()));
                    con.startActivity(intent);
                }

                // Network-issue title comes from language page 25, falling back to "Network Issue"
                // when the map or key is missing.
                String networkText = null;
                DBOpenHelper dbOpenHelper_net = new DBOpenHelper(con);
                HashMap<String, String> language_net = dbOpenHelper_net
                        .getLanguageForPage(
                                "25",
                                LangCode);
                if (language_net != null && language_net.containsKey("netwrkisuLbl")) {
                    networkText = language_net.get("netwrkisuLbl");
                } else {
                    networkText = "Network Issue";
                }
                // The share intent is already launched here; only the server report depends on
                // connectivity, and without it the user just sees the alert.
                if (UtilFunctions.getInstance().isNetworkAvailable(con)) {
                    StrictMode
                            .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                    .detectNetwork().detectAll().build());

                    // share is posted to the UI thread through the executor rather than called
                    // inline.
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            share(wpid, spid, sharePoints);
                        }
                    });

                } else {
                    UtilFunctions
                            .getInstance()
                            .showModAlert(
                                    con,
                                    networkText,
                                    MainApp.getInstance().getString(
                                            R.string.nonetwork_articleComment),
                                    "\ue960");
                }
                // Runs after every branch that returns normally, whether or not the report was
                // sent.
                dialog.dismiss();
            }

        });
    }

    /**
     * Sends a text-only intent addressed to the package "com.facebook.katana"; if starting it
     * throws, such as ActivityNotFoundException when that app is absent, it instead opens the web
     * sharer URL with the same text through ACTION_VIEW.
     */
    private void shareAppLinkViaFacebook(Activity mActivity, String packageName, String title, String text, String shareNote, String imagePath) {
        try {
            Intent sharingIntent = new Intent();
            sharingIntent.setPackage("com.facebook.katana"); //package name of the app
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + text + "\n\n\n" + shareNote);

            mActivity.startActivity(sharingIntent);


        } catch (Exception e) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + title + "\n\n" + text + "\n\n\n" + shareNote;
            sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            mActivity.startActivity(sharingIntent);
        }
    }

    /**
     * Reports a share with the default request parameters plus advtid "0", the feed id, the points
     * value and spid. Local data changes only when the reply's message is success.
     */
    public void share(String wpid, String spid, String shareArtCount) {

        List<NameValuePair> list = RestMethods.getinstance().getDefaultRequestParameters(con);
        String advetId = "0";
        list.add(new BasicNameValuePair("advtid", advetId));
        list.add(new BasicNameValuePair("feed_id", wpid));
        list.add(new BasicNameValuePair("rdpt", shareArtCount));
        list.add(new BasicNameValuePair("spid", spid));
        ApiDictionary.getIntance().shareArticle(list, "Seeds/share_article_collect_points", new Callback() {
            @Override
            public void onSuccess(Object result) {
                String res = String.valueOf(result);
                if (res != null) {
                    try {
                        // The response is parsed from the server result, so the message and
                        // wp_id come from the server.
                        JSONObject jsonArr =
                                new JSONObject(
                                        res);
                        // The reply must be an object whose ResponseDetail holds responce_msg and
                        // wp_id; a missing key throws JSONException, which skips the update.
                        JSONObject mainJsonObj =
                                jsonArr.getJSONObject(
                                        "ResponseDetail");
                        final String msg =
                                mainJsonObj
                                        .getString("responce_msg");
                        // The wp_id from the reply, not the wpid argument, selects the row to
                        // update.
                        final String wpid =
                                mainJsonObj
                                        .getString("wp_id");
                        // The comparison ignores case, so "SUCCESS" counts as well.
                        if (msg.equalsIgnoreCase("success")) {
                            DBOpenHelper dbOpenHelper = new DBOpenHelper(
                                    con);
                            // The update goes through DatabaseHandler's writable database.
                            SQLiteDatabase db = new DatabaseHandler()
                                    .getDatabaseHandlerDB()
                                    .getWritableDatabase();
                            ContentValues cv = new ContentValues();
                            // Null or empty counts as 0, so "3" becomes 4 and "" becomes 1; a
                            // non-numeric string makes parseInt throw NumberFormatException, which
                            // the JSONException catch does not handle.
                            int shareCount = shareArtCount != null &&
                                    !shareArtCount
                                            .equalsIgnoreCase("") ? Integer
                                    .parseInt(shareArtCount)
                                    : 0;
                            shareCount = shareCount + 1;
                            cv.put("share_art_count",
                                    shareCount);
                            // share_count is reset to "0" in the same update.
                            cv.put("share_count", "0");

                            // With any code other than 1, 2 or 3 the ContentValues are built but
                            // nothing is written.
                            if (code == 1) {
                                db.update("newsfeeds", cv,
                                        "wpid=? ",
                                        new String[]{wpid});
                            } else if (code == 2) {
                                db.update("sfeeds", cv,
                                        "wpid=? ",
                                        new String[]{wpid});
                            } else if (code == 3) {
                                db.update("celebfeeds", cv,
                                        "wpid=? ",
                                        new String[]{wpid});
                            }

                        }
                    } catch (JSONException e) {
                        // Malformed replies are only logged, leaving local counts unchanged.
                        PrintUtil.printStackTrace(e);
                    }
                } else {
                    UtilFunctions.getInstance().showSmtgWrongAlert(con);
                }
            }

            // Errors from the request are ignored, so the local counts stay as they were.
            @Override
            public void onError(Object error) {

            }
        });

    }
}
