/*
 * Sends an email verification code to the server in the background and reports the result on the
 * UI thread. onPreExecute shows a loader. doInBackground posts eid, code and an encrypted
 * timestamp, then parses the JSON reply into isSuccess or errorMsg. AsyncTask runs onPostExecute
 * after doInBackground, so both fields are ready when it closes the loader and shows either the
 * success text plus the callback, or an error alert.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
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

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class EmailVerifyAsync extends AsyncTask<Void, Void, Void> {

	/**
	 * Becomes true only when ResponseHeader.request_type equals "success", ignoring case.
	 */
	boolean isSuccess = false;
	private Context context = null;
	/**
	 * Stays null unless an "error" reply carries ResponseDetail.responce_msg; null leads to the
	 * generic message.
	 */
	private String errorMsg = null;
	private String code = null;
	/**
	 * Text shown in the success alert before the callback runs.
	 */
	private final String success;
	public EmailVerify emailVerify;

	public EmailVerifyAsync(Context context, String code, String success, EmailVerify emailVerify) {
		this.context = context;
		this.code = code;
		this.success = success;
		this.emailVerify = emailVerify;
	}

	/**
	 * Callback run only on success, after the success alert has been shown.
	 */
	public interface EmailVerify {
		public void isEmailVerify();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		UtilFunctions.showLoader(context);

	}

	@Override
	protected Void doInBackground(Void... params) {
		String ws_resp = null;
		try {

			String eid = UtilFunctions.getInstance().getUserId(context);

			String[] url = UtilFunctions.getInstance().getUrl(context);
			String urlV = url[0] + "Registration/online_email_verification";
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(urlV);
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();

			MainApp mainApp = MainApp.getInstance();

			RestMethods restMethods = RestMethods.getinstance();
			restMethods.commonpaylod(context, UtilFunctions.getInstance().getUserId(mainApp));
			params1.add(new BasicNameValuePair("eid", eid));
			params1.add(new BasicNameValuePair("code", code));
			// t_dt carries the current UTC time, encrypted with CryptoHelper's RSA private key.
			params1.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
			httpPost.setEntity(new UrlEncodedFormEntity(params1));

			HttpResponse execute = client.execute(httpPost);
			HttpEntity httpEntity = execute.getEntity();
			StringBuilder total = new StringBuilder();
			// Lines are joined without separators, which JSONObject parsing tolerates.
			BufferedReader r = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
			String line;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
			ws_resp = total.toString();
			JSONObject jobj = new JSONObject(ws_resp);

			// A reply without ResponseHeader leaves isSuccess false and errorMsg null, so the
			// generic alert appears.
			if (jobj.has("ResponseHeader")) {
				JSONObject responseHeader = jobj.getJSONObject("ResponseHeader");
				String status = responseHeader.getString("request_type");
				if (status.equalsIgnoreCase("success")) {
					isSuccess = true;
				} else if (status.equalsIgnoreCase("error")) {
					// An error reply without ResponseDetail throws JSONException here; it is
					// caught below and errorMsg stays null.
					JSONObject jsonObject = jobj.getJSONObject("ResponseDetail");
					if (jsonObject.has("responce_msg")) {
						errorMsg = jsonObject.getString("responce_msg");
					}
				}
			}

		} catch (Exception e) {
			// Network and parse failures are swallowed here, so onPostExecute shows "Something
			// went wrong".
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
		UtilFunctions.closeLoader();

		if (isSuccess) {
			try {
				// If showSuccessAlert throws, isEmailVerify is skipped, but the keyboard is still
				// hidden.
				UtilFunctions.getInstance().showSuccessAlert(context, success);
				emailVerify.isEmailVerify();

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
			UtilFunctions.getInstance().hideKeyboard();
		} else {
			if (errorMsg != null) {
				UtilFunctions.getInstance().showModAlert1(context, errorMsg);
			} else {
				UtilFunctions.getInstance().showModAlert1(context, "Something went wrong");
			}
		}
	}
}
