/*
 * Background task that asks the server for the XMPP password of a jid and stores it locally.
 * doInBackground posts the jid, the platform and the default request parameters to the
 * Account/echange endpoint, then reads the JSON reply. On a success header with a password, it
 * saves the password and hands it to the callback. Callbacks run on the background thread, since
 * they are invoked from doInBackground.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;

public class UpdateXmppPassword extends AsyncTask<Void, Void, Void> {

	private Context context;
	private String jid;
	yw.wemet.ngageapp.presenter.result.Callback callback;

	public UpdateXmppPassword(Context c, String jid, yw.wemet.ngageapp.presenter.result.Callback callback) {
		this.context = c;
		this.jid = jid;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {		
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// A null jid falls back to the user's own XMPP id.
			if(jid == null) {
				jid = UtilFunctions.getSelfXMPPID();
			}
			// The first entry returned by getUrl is used as the base address.
			String urlService = UtilFunctions.getInstance().getUrl(context)[0] + "Account/echange";
			HttpClient client = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(urlService);
			
			List<NameValuePair> parameters = RestMethods.getinstance().getDefaultRequestParameters(context);			
			parameters.add(new BasicNameValuePair("jid", jid));
			parameters.add(new BasicNameValuePair("platform", "android"));		
			
			httpPost.setEntity(new UrlEncodedFormEntity(parameters));
			// Registers HTTPS on port 443 with the default SSL socket factory before the request
			// is sent.
			client.getConnectionManager().getSchemeRegistry()
					.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
						
			HttpResponse response = client.execute(httpPost);
			HttpEntity httpEntity = response.getEntity();
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
			String line = null;
			// Lines are joined without separators before JSON parsing.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			String resposeString = sb.toString();

			JSONObject jObjectLogin = new JSONObject(resposeString);
			if (jObjectLogin.has("ResponseHeader")) {
				JSONObject headerjobject = jObjectLogin.getJSONObject("ResponseHeader");
				String request_type = headerjobject.getString("request_type");
				
				// A non-success header or a reply without a password ends the task with no
				// callback at all.
				if(request_type.equalsIgnoreCase("success")) {
					JSONObject jsonObjectResp = jObjectLogin.getJSONObject("ResponseDetail");
					if(jsonObjectResp.has("password")) {
						String pass = jsonObjectResp.getString("password");
						String selfJid = UtilFunctions.getInstance().getSelfMobileNo(context, UtilFunctions.getDefaultMobileNo(context));
						// Stored under the user's own mobile number rather than the jid that was
						// sent.
						UtilFunctions.getInstance().setXmppPassord(pass, selfJid);
						if(callback != null)
							callback.onSuccess(pass);	
						PrintUtil.printXmppLogFile("XMPP password has been updated ...!");
						return null;
					}				
				}
			}
		} catch (Exception e) {
			// Any exception, including a malformed reply, reports onError with a null argument.
			if (callback != null)
				callback.onError(null);
			PrintUtil.printStackTrace(e);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
