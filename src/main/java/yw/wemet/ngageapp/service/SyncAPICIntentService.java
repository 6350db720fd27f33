/*
 * Checks the phone's contacts against a server and merges the server's reply into the local
 * contact, chat and group databases. onHandleIntent reads the intent extras and picks one of three
 * paths. The Facebook path and the supplied-JSON path post once through Server_Request and parse
 * the result with Receive_Request. Otherwise getAsyncgetjsonData runs syncContacts, which sends
 * contacts in batches until the database query comes back empty. The static flags
 * contactSyncRunning and contactSyncDone let other code see whether a batch sync is in progress or
 * has finished.
 */
package yw.wemet.ngageapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactDatabase;
import yw.wemet.ngageapp.groupChat.GroupChatDatabaseHandler;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.TimeUtils;

public class SyncAPICIntentService extends IntentService {

	/**
	 * Used only when xmppId is set and a returned contact's JID matches it, so callers passing
	 * xmppIdExtra must also pass handlerExtra.
	 */
	private ResultReceiver resultReceiver;
	public String xmppId = null;
	String userId;
	Context context;
	private String phoneNo, groupXmpp;
	private boolean isFacebook;
	/**
	 * Both flags are set back only when syncContacts returns normally; if it throws,
	 * contactSyncRunning stays true.
	 */
	public static boolean contactSyncDone = false;
	public static boolean contactSyncRunning = false;
	private ContactDatabase friendsDatabase;

	public SyncAPICIntentService() {
		super(SyncAPICIntentService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		context = this.getApplicationContext();

		// Without a network the intent is dropped, and no result is sent to the receiver.
		if (!AppUtils.getInstance().isNetworkAvailable(context))
			return;
		phoneNo = intent.getStringExtra("PHONE_NO");
		groupXmpp = intent.getStringExtra("GRP_XMPP");
		xmppId = intent.getStringExtra(xmppIdExtra);
		resultReceiver = intent.getParcelableExtra(handlerExtra);
		userId = AppUtils.getInstance().getUserId(context);
		if (userId == null) {
			return;
		}
		String contactJson = intent.getStringExtra(contactJsonExtra);
		isFacebook = intent.getBooleanExtra("isFacebook", false);
		// The Facebook flag wins over contactJson and sends an empty contact list.
		if (isFacebook) {
			Receive_Request(Server_Request("", userId, true));
		} else if (contactJson != null) {
			Receive_Request(Server_Request(contactJson, userId, true));
		} else {
			getAsyncgetjsonData();
		}

	}

	/**
	 * Intent extra keys and result bundle keys shared with callers; they are mutable statics, so
	 * every caller reads their current values.
	 */
	public static String contactJsonExtra = "contactjson";
	public static String xmppIdExtra = "xmpp_id";
	public static String handlerExtra = "handler";
	public static String jidExtra = "jid";
	public static String nameExtra = "name";

	long elapsedNanos;

	private void syncContacts(boolean isXmppCheck) throws JSONException,
			IOException {
		boolean finish = false, commonContactLaoded = false;
		// Each pass re-queries the contacts; the loop ends only when that query returns an empty
		// list.
		while (!finish) {
			friendsDatabase = new ContactDatabase(context);

			List<Contact> list = friendsDatabase
					.getAllContactsForServerCheckZero(false);
			int total = list.size();
			if (total > 0) {

				String jsonString = AppUtils.getInstance().getJsonForAPICRequest(list, true);
				String fileName = "";
				if (!fileName.equals("")) {
					// remove last comma
					fileName = fileName.substring(0, fileName.length() - 1);
				}
				// The only caller passes true, so each batch is posted as form data; the other
				// branch uploads a compressed file instead.
				if (isXmppCheck) {
					String server_resp = Server_Request(jsonString, userId,
							isXmppCheck);
					Receive_Request(server_resp);
				} else {

					Object object = AppUtils.getInstance().getCompressedFile(
							context, fileName);

					if (object != null) {
						File file = (File) object;


						String[] URL = AppUtils.getInstance().getUrl(context);
						String baseUrl = URL[0];
						// Builds the URL as base + "?request_type=check_con_xmpp&user_id=" + user
						// id, followed by whatever getVersionSession appends.
						baseUrl = baseUrl
								+ "?"
								+ "request_type"
								+ "=check_con_xmpp"
								+ "&"
								+ "user_id"
								+ "="
								+ AppUtils.getInstance().getUserId(context)
								+ AppUtils.getInstance()
										.getVersionSession(context);

						Log.e("sendjson url  ", baseUrl);

						HttpClient httpClient = new DefaultHttpClient();
						HttpPost httpPost = new HttpPost(baseUrl);

						// Set the body of the post
						FileBody isb = new FileBody(file);
						MultipartEntity entity = new MultipartEntity(
								HttpMultipartMode.BROWSER_COMPATIBLE);
						entity.addPart("uploaded", isb);
						httpPost.setEntity(entity);
						HttpResponse response = httpClient.execute(httpPost);
						HttpEntity reply = response.getEntity();
						if (reply != null) {

							String server_resp = EntityUtils.toString(reply)
									.trim();
							Receive_Request(server_resp);
						}
						// After the upload, both the compressed file and mycontacts.json are
						// removed from app storage.
						file.delete();
						File fjson = new File(context.getFilesDir()
								+ "/mycontacts.json");
						if (fjson.exists()) {
							fjson.delete();
						}
					}
				}
				// The loop depends on this call shrinking the next query's result; without it the
				// same batch would be returned and sent forever.
				AppUtils
						.getInstance()
						.getDatabaseHandlerFriends(context)
						.updateDeviceContactServerCheck(list);
				// Records that at least one batch was sent, which stops the empty-list request
				// below.
				if (!commonContactLaoded) {
					commonContactLaoded = true;
				}
			} else if (total == 0) {
				// If the first query is already empty, one request with an empty contact list
				// still fetches the server's contact data before the loop ends.
				if (!commonContactLaoded) {
					String server_resp = Server_Request("", userId, isXmppCheck);
					Receive_Request(server_resp);
				}
				finish = true;
			} else {
				if (AppUtils.getInstance().isContactSynced(context)) {
					finish = true;
				} else {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The friend broadcast goes out only when the synced flag moves from false to true.
		if (!AppUtils.getInstance().isAPICContactSynced(context)) {
			AppUtils.getInstance().setAPICContactSynced(context, true);

			AppUtils.getInstance().sendFriendBroadcast(this.context);
		}

		contactSyncDone = true;
		contactSyncRunning = false;

	}

	public void getAsyncgetjsonData() {
		contactSyncDone = false;
		contactSyncRunning = true;
		AppUtils.getInstance().setAPICContactSynced(context, false);
		try {

			syncContacts(true);
			long nanoTime = System.nanoTime();
			elapsedNanos = System.nanoTime() - nanoTime;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void Receive_Request(String server_response) {
		final ContactDatabase deviceContact = new ContactDatabase(
				context);
		try {

			// A null response from a failed Server_Request makes this throw; the outer catch then
			// skips all processing.
			JSONObject json_object = new JSONObject(server_response);
			json_object = json_object.getJSONObject("ResponseDetail");
			JSONObject contact = null;
			try {
				contact = json_object.getJSONObject("contacts");
			} catch (JSONException e) {

				e.printStackTrace();

			}

			JSONArray jsonArray = new JSONArray();

			// The server may send "contact" as a single object or as an array; both become
			// jsonArray. Without a "count" key the array stays empty and nothing is stored.
			if (json_object.has("count")) {
				int count = Integer.parseInt(json_object.getString("count"));
				Object recipientList = contact.get("contact");
				if (recipientList != null
						&& recipientList instanceof JSONObject) {
					jsonArray.put(contact.getJSONObject("contact"));
				} else if (recipientList != null
						&& recipientList instanceof JSONArray) {
					jsonArray = contact.getJSONArray("contact");
				}
			}
			ArrayList<Contact> ngageConttact = new ArrayList<Contact>();
			List<Contact> unkowContact = new ArrayList<Contact>();

			for (int i = 0; i < jsonArray.length(); i++) {
				System.out.println("inserting the contact");
				Contact newContact = null;
				AppUtils appUtils = AppUtils.getInstance();
				ContactDatabase database = appUtils
						.getDatabaseHandlerFriends(context);
				JSONObject reponseContact = jsonArray.getJSONObject(i);
				newContact = appUtils.parseContactJson(reponseContact);
				String number = newContact.getCONTACTNO();
				String name = newContact.getCONTACT_USERNAME();
				// Status "0" contacts take their name from the device address book by number,
				// falling back to the database's name lookup. They are queued for the notification
				// when chkifUserExists returns 0 and the JID is not the user's own.
				if (newContact.status.equalsIgnoreCase("0")) {
					String contactName = AppUtils.getInstance()
							.getContactName(
									newContact.getCONTACTNO(),context);
					if (contactName == null || contactName.equals("")) {
						contactName = database
								.getdeviceContactNameORDefaultName(
										newContact.getCONTACTNO(),
										newContact.getCONTACT_USERNAME());
					}

					newContact.setCONTACT_USERNAME(contactName);
					int isChkLiveEJab = deviceContact
							.chkifUserExists(newContact.xmppId);

					if (isChkLiveEJab == 0
							&& !newContact.xmppId.equalsIgnoreCase(AppUtils
									.getSelfXMPPID()))
						unkowContact.add(newContact);
				} else {
					// Other statuses get their name from the database lookup only.
					newContact.setCONTACT_USERNAME(database
							.getdeviceContactNameORDefaultName(number, name));
				}
				newContact.setContactId(AppUtils.getInstance()
						.getDatabaseHandlerFriends(context)
						.getdeviceContactId(newContact.getCONTACTNO()));
				ngageConttact.add(newContact);
				
				// When the caller asked about one JID, the matching contact's name and JID are
				// sent to the receiver with result code 1.
				if (xmppId != null) {
					String xmppJid = newContact.getXMPP_JID();
					if (xmppJid != null && xmppId.equals(xmppJid)) {
						Bundle bundle = new Bundle();
						bundle.putString(nameExtra,
								newContact.getCONTACT_USERNAME());
						bundle.putString(jidExtra, newContact.getXMPP_JID());
						resultReceiver.send(1, bundle);
						
					}
				}

			}

			// Contacts are stored in one batch, and recent chat entries are then renamed to match.
			if (ngageConttact.size() > 0) {
				 deviceContact.insertngage(ngageConttact);
				 ChatDatabaseHelper chatHelper = new ChatDatabaseHelper(
						 context);
				 chatHelper.updateRecentChatUsernameFast(ngageConttact);
				if (unkowContact.size() > 0) {
					String usnersAvailable = "";
					// Builds the summary text. Traces: 1 name gives "A"; 2 names give "A , B"; 3
					// names give "A , B" (index 2 is skipped and the loop ends); 4 or more give "A
					// , B and 2 others" at index 3, where the count is size minus 2.
					for (int i = 0; i < unkowContact.size(); i++) {
						if (i == 0) {

							usnersAvailable = usnersAvailable
									+ unkowContact.get(i).getCONTACT_USERNAME();
						} else if (i < 2) {
							usnersAvailable = usnersAvailable
									+ " , "
									+ unkowContact.get(i)
											.getCONTACT_USERNAME();
						} else if (i <= 2) {
							continue;
						} else {
							usnersAvailable = usnersAvailable + " and "
									+ (unkowContact.size() - 2) + " others";
							break;
						}
					}
					usnersAvailable = usnersAvailable
							+ " available on n-gage";
					// A single new user with a non-empty number puts that number on the
					// notification; otherwise "0" is passed.
					if (unkowContact.size() == 1
							&& !unkowContact.get(0).getCONTACTNO()
									.equalsIgnoreCase("")) {
						AppUtils
								.getInstance()
								.generateNotification(this.context,
										usnersAvailable,
										AppUtils.getID(),
										unkowContact.get(0)
												.getCONTACTNO());
					} else {
						AppUtils
								.getInstance()
								.generateNotification(this.context,
										usnersAvailable,
										AppUtils.getID(), "0");
					}

				}

			}

			// When a phone number and group came with the intent, the member's stored name is
			// written into that group.
			if (jsonArray.length() > 0) {
				ContactDatabase db = new ContactDatabase(
						context);
				if (phoneNo != null) {
					String username = db.searchname(phoneNo);
					if (username != null && !username.equals("")) {

						GroupChatDatabaseHandler usersGroupDatabaseHandler = new GroupChatDatabaseHandler(
								context);

						usersGroupDatabaseHandler
								.updateUser_nameInGroup_Name(
										username, groupXmpp, phoneNo);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts a URL-encoded form and returns the whole response body as one string, or null on an
	 * encoding, protocol or IO error. With the new request type, the path is appended to the base
	 * URL and request_type is sent only when isjid is false.
	 */
	public String Server_Request(String contactData, String user_id,
			boolean isjid) {

		String[] URL = AppUtils.getInstance().getUrl(context);
		String baseUrl = URL[0];
		if (AppUtils.getInstance().isNewContactRequestType())
			baseUrl = baseUrl+"Contact/check_con_xmppLive";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httPost = new HttpPost(baseUrl);
		String server_response = null;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		if (isjid) {
			if (!AppUtils.getInstance().isNewContactRequestType()){
			param.add(new BasicNameValuePair("request_type", "check_con_xmpp"));
			}
		} else {
			param.add(new BasicNameValuePair("request_type",
					"chk_con_ngageb1Liveejab"));
		}
		String sid = AppUtils.getInstance().getSessionKey(context);
		param.add(new BasicNameValuePair("s_id", sid));

		String version = AppUtils.getInstance().getApplicationVersionName(
				context);
		param.add(new BasicNameValuePair("version", version));

		param.add(new BasicNameValuePair("user_id", user_id));
		param.add(new BasicNameValuePair("cn", contactData));
		param.add(new BasicNameValuePair("total_ngage_count", String
				.valueOf(AppUtils.getInstance()
						.getDatabaseHandlerFriends(context).getNgageCount())));

		String mobileIMIENO = AppUtils.getInstance().getDeviceId(context);
		param.add(new BasicNameValuePair("emie_no", mobileIMIENO));
		param.add(new BasicNameValuePair("app_id", "1"));

		
		// t_dt carries the current UTC time, encrypted with CryptoHelper's RSA private key.
		String timestamp = CryptoHelper
				.encryptWithRSAPrivateKey(TimeUtils.UTCfromLocalTime());
		param.add(new BasicNameValuePair("t_dt", timestamp));
		try {
			httPost.setEntity(new UrlEncodedFormEntity(param));
			Log.e("API C", "Request: API C Request to server");
			HttpResponse response = httpClient.execute(httPost);
			HttpEntity custEntity = response.getEntity();
			InputStream in = custEntity.getContent();
			StringBuilder builder = new StringBuilder();
			InputStreamReader inputReader = new InputStreamReader(in);
			BufferedReader bfReader = new BufferedReader(inputReader);
			String string;
			// readLine strips line breaks, so the returned JSON is joined without newlines.
			while ((string = bfReader.readLine()) != null) {
				builder.append(string);
			}
			server_response = builder.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return server_response;
	}
}
