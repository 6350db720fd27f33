/*
 * An AsyncTask that deletes the app's local data, reports the deletion to the server and then ends
 * the process. onPreExecute reads the user id, URL array, device id and session key.
 * doInBackground clears preferences, files, database tables, notifications and the badge, stores
 * those four values under the acrp_ keys, and posts to burn_success, clearing the keys when the
 * server reports success. onPostExecute calls System.exit(0), and getApiCallRequiredPref returns
 * the stored values, or null.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.notification.utility.SafeAppNotificationUtil;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.BedgeUtils;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.Script;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AppBurn extends AsyncTask {
	Context context;
	String uid;
	String s_id;
	String[] data;
	String imei;
	/**
	 * Keys for the values needed by the burn_success report; they are written after the wipe and
	 * removed only when the server confirms success.
	 */
	String REQUIRED_UID = "acrp_uid";
	String REQUIRED_URL = "acrp_url";
	String REQUIRED_IMEI = "acrp_imei";
	String REQUIRED_SID = "acrp_sid";
	/**
	 * When true, doInBackground ends by writing "isBurnFromBg" = "1" to the encrypted key-value
	 * preferences.
	 */
	boolean isFromDeviceRestart;

	public AppBurn(Context context) {
		this.context = context;
	}

	public AppBurn(Context context, boolean isFromDeviceRestart) {
		this.context = context;
		this.isFromDeviceRestart = isFromDeviceRestart;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Read before doInBackground clears preferences and files, so the report below uses values
		// captured ahead of the wipe.
		uid = UtilFunctions.getInstance().getUserId(context);
		data = UtilFunctions.getInstance().getUrl(context);
		imei = UtilFunctions.getDeviceId(context);
		s_id = UtilFunctions.getInstance().getSessionKey(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		if (Constants.SELF_JID != null) {
			Constants.SELF_JID = null;
		}
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		UtilFunctions.getInstance().clearApplicationData(context.getApplicationContext());
		// commit() writes at once, so the clear is finished before the preference files are
		// deleted below.
		sharedPreferences.edit().clear().commit();
		// Deletes every preference file in the app's shared_prefs folder, including files not
		// cleared by name in this method.
		File dir = new File("/data/data/" + context.getPackageName() + "/shared_prefs/");
		String[] children = dir.list();
		for (int i = 0; i < children.length; i++) {
			new File(dir, children[i]).delete();
		}
		File file = new File(FolderDirectories.get_FOLDER_PATH());
		UtilFunctions.getInstance().deletePack(file);
		SharedPreferences sh_Pref = context.getSharedPreferences("shpf_ngage", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sh_Pref.edit();
		editor.clear();
		editor.commit();
		Script.DeleteAllTableGT deleteAllTableGT = new Script.DeleteAllTableGT();
		deleteAllTableGT.setChatDb(true);// setting falg to delete all rows from chat db
		deleteAllTableGT.setGroupDb(true); // setting falg to delete all rows from group db
		deleteAllTableGT.setContactDb(true);// setting falg to delete all rows from contact db
		deleteAllTableGT.setKnowDb(true);// setting falg to delete all rows from knoe db
		deleteAllTableGT.setPrivateDb(true);// setting falg to delete all rows from private db
		deleteAllTableGT.setProfileUserDb(true);// setting falg to delete all rows from profileuser db
		deleteAllTableGT.setNgagedb_sqlite(true);// setting falg to delete all rows from databse
		new Script().deleteAllTables(deleteAllTableGT, context);
		// The private area is closed only when its flag on MainApp is set.
		if(MainApp.getInstance().getPrivateAreaFlag()){
			UpdateManager.getInstance().closePrivateArea();
		}
		BedgeUtils.clearBadge(context);
		new AnalyticsConfiguration.Builder().getScreenName("delete account").getEventCatagory("options > account settings > delete account").getEventAction("button_click").getEventLabel("yesDeleteAcc").getEventValue(null).build().eventConfig(context);

		// Wrapped so that a failure while clearing notifications is logged and does not stop the
		// server report below.
		try{
			NotificationUtil.getInstance(context).clearNotification();
			SafeAppNotificationUtil.getInstance(context).clearNotification();
		}catch(Exception e){
			PrintUtil.printStackTrace(e);
		}

		// Written after all the clearing above, so these keys survive the wipe; the URL is
		// data[0], or null when getUrl returned null.
		setApiCallRequiredPref(uid, data != null ? data[0] : null, imei, s_id);
		// The result is ignored here; on failure the values stored just above stay in place.
		sendBurnSuccess(); 
		if (isFromDeviceRestart) {
			UtilFunctions.getInstance().getKeyValueEncryptedPreference(context).edit().putString("isBurnFromBg", "1").commit();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		// Ends the whole process once the background work returns, whatever the server report's
		// outcome.
		System.exit(0);
	}

	/**
	 * Only a response that serverResponse accepts clears the four keys; a null or rejected
	 * response leaves them stored.
	 */
	private boolean sendBurnSuccess(){
		String resp = serverRequest();
		if (serverResponse(resp)) {
			setApiCallRequiredPref(null, null, null, null);
			return true;
		}
		return false;
	}

	private String serverRequest()
	{
		try
		{
			// The path is appended directly to data[0], with no separator added.
			String SERVER_URL = data[0] + "Common/burn_success";
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(SERVER_URL);
			// The common payload plus imei_no and app_burn = "0", sent as a form-encoded POST
			// body.
			List<NameValuePair> list = RestMethods.getinstance().commonpaylod(context, uid);
			list.add(new BasicNameValuePair("imei_no", imei));
			list.add(new BasicNameValuePair("app_burn", "0"));
			post.setEntity(new UrlEncodedFormEntity(list));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
			String line = null;
			// Lines are joined without newline characters; any exception along the way is logged
			// and the method returns null.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			PrintUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Returns true only for JSON with a ResponseHeader whose request_type equals "success"
	 * ignoring case, e.g. {"ResponseHeader":{"request_type":"SUCCESS"}}; a null response, invalid
	 * JSON or a missing key gives false.
	 */
	private boolean serverResponse(String response) {
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("ResponseHeader")) {
					if (jsonObject.getJSONObject("ResponseHeader").getString("request_type").equalsIgnoreCase("success")) {
						return true;
					}
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * Passing null to putString removes that key from SharedPreferences, so the all-null call in
	 * sendBurnSuccess deletes the four entries.
	 */
	public void	setApiCallRequiredPref(String uid, String url, String imei, String sid)
	{
		SharedPreferences.Editor editor= PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit();
		editor.putString(REQUIRED_UID, uid);
		editor.putString(REQUIRED_URL, url);
		editor.putString(REQUIRED_IMEI, imei);
		editor.putString(REQUIRED_SID, sid);
		editor.commit();
	}
	
	/**
	 * Returns uid, url, imei and sid in that order only when all four are stored; if any is
	 * missing it returns null, not an empty list.
	 */
	public ArrayList getApiCallRequiredPref()
	{
		ArrayList<String> values= null;
		SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
		String requiredUid= preferences.getString(REQUIRED_UID, null);
		String requiredUrl= preferences.getString(REQUIRED_URL, null);
		String requiredImei= preferences.getString(REQUIRED_IMEI, null);
		String requiredSid= preferences.getString(REQUIRED_SID, null);
		
		if (requiredUid!=null && requiredUrl!=null&& requiredImei!=null&&requiredSid!=null)
		{
			values= new ArrayList<>();
			values.add(requiredUid);
			values.add(requiredUrl);
			values.add(requiredImei);
			values.add(requiredSid);
		}
		
		return values;
	}

}
