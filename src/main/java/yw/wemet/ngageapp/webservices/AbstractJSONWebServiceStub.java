package yw.wemet.ngageapp.webservices;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Base for the web service stubs: all calls go through one shared HTTP client and come back as a
 * parsed JSONObject, or null where no request is sent.
 */
public abstract class AbstractJSONWebServiceStub {

	private static final String LOG_TAG = AbstractJSONWebServiceStub.class
			.getSimpleName();

	/**
	 * The Class HttpClient.
	 */
	public static class HttpClient extends DefaultHttpClient {

		/** The Constant SO_TIMEOUT_IN_SECONDS. */
		public static final int SO_TIMEOUT_IN_SECONDS = 30;

		/** The Constant CONNECTION_TIMEOUT_IN_SECONDS. */
		public static final int CONNECTION_TIMEOUT_IN_SECONDS = 20;

		/** The Constant CONNECTION_NO_TIMEOUT. */
		public static final int CONNECTION_NO_TIMEOUT = 0;

		/** The Constant MAX_TOTAL_CONNECTIONS. */
		public static final int MAX_TOTAL_CONNECTIONS = 6;

		/** The Constant MAX_CONNECTIONS_PER_ROUTE. */
		public static final int MAX_CONNECTIONS_PER_ROUTE = 4;

		/** The http client. */
		private static HttpClient httpClient;

		static {
			// Built once when the class is first loaded, so every stub shares one client and one
			// connection pool.
			httpClient = buildHttpClient();
		}

		/**
		 * Instantiates a new http client.
		 * 
		 * @param conman
		 *            the conman
		 * @param params
		 *            the params
		 */
		public HttpClient(ClientConnectionManager conman, HttpParams params) {
			super(conman, params);
		}

		/**
		 * Builds the http client.
		 * 
		 * @return the http client
		 */
		public static HttpClient buildHttpClient() {
			// The pool allows at most 6 connections in total and 4 to any one host; extra requests
			// wait for a free connection.
			HttpParams params = new BasicHttpParams();

			ConnManagerParams.setMaxTotalConnections(params,
					MAX_TOTAL_CONNECTIONS);
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));

			// HTTP 1.1 enablen
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// UTF-8 encoden
			HttpProtocolParams.setContentCharset(params, "UTF_8");
			// With Expect: 100-continue off, the body goes out with the headers, with no wait for
			// an interim reply.
			HttpProtocolParams.setUseExpectContinue(params, false);

			// Standard TCP/IP Verbindungstimeout
			HttpConnectionParams.setConnectionTimeout(params,
					CONNECTION_TIMEOUT_IN_SECONDS * 1000);
			// HTTP Socket_timeout
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT_IN_SECONDS
					* 1000);

			// Schemes registrieren, die der Client unterstützt
			SchemeRegistry schreg = new SchemeRegistry();
			schreg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// Plain HTTP uses port 80 and HTTPS port 443 unless the URL gives another port.
			schreg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// Manager für die Verbindungen, Threadsafe
			ClientConnectionManager conman = new ThreadSafeClientConnManager(
					params, schreg);

			// The thread-safe connection manager lets tasks on several threads share this client
			// at once.
			HttpClient httpClient = new HttpClient(conman, params);

			UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
					"USERNAME", "PASSWORD");
			// A port of -1 in the scope matches any port, so these credentials are offered to
			// every host and port.
			httpClient.getCredentialsProvider().setCredentials(
					new AuthScope(AuthScope.ANY_HOST, -1),
					upc);

			// add the request interceptor to ensure that authentication
			// is sent on first request
			httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
				@Override
				public void process(HttpRequest request, HttpContext context)
						throws HttpException, IOException {
					AuthState authState = (AuthState) context
							.getAttribute("http.auth.target-scope");
					CredentialsProvider credsProvider = (CredentialsProvider) context
							.getAttribute("http.auth.credentials-provider");
					HttpHost targetHost = (HttpHost) context
							.getAttribute("http.target_host");
					// Basic auth is set up before the first request, so it does not first need a
					// 401 challenge. When a scheme is already set, the state is left as it is.
					if (authState.getAuthScheme() == null) {
						Credentials creds = credsProvider
								.getCredentials(new AuthScope(targetHost
										.getHostName(), targetHost.getPort()));
						if (creds != null) {
							authState.setAuthScheme(new BasicScheme());
							authState.setCredentials(creds);
						}
					}
				}
			}, 0);

			return httpClient;
		}

		/**
		 * Gets the single instance of HttpClient.
		 * 
		 * @return single instance of HttpClient
		 */
		public static DefaultHttpClient getInstance() {
			// Returns the shared client built in the static block; it is never rebuilt.
			return httpClient;
		}
	}

	/**
	 * Execute webservice call.
	 * 
	 * @param url
	 *            the url
	 * @param postValuePairs
	 *            the post value pairs
	 * @return the object
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 * @throws JSONException
	 *             the jSON exception
	 * @throws HttpRequestException
	 *             the http request exception
	 * @throws ServerSideErrorException
	 *             the server side error exception
	 */
	public static Object executeWebserviceCall(String url,
			JSONObject postValuePairs) throws UnsupportedEncodingException,
			JSONException, HttpRequestException, ServerSideErrorException {
		// The body must be a JSON object. An empty or non-object response throws JSONException
		// here.
		String responseString = executeHttpPostRequest(url, postValuePairs);
		return parseJSONResponse(new JSONObject(responseString));
	}

	public static Object executeWebserviceCall(String url,
			List<NameValuePair> postValuePairs, Context mContext)
			throws UnsupportedEncodingException, JSONException,
			HttpRequestException, ServerSideErrorException {
		// The no-network label is looked up with the saved "LangCode" (0 when unset) for page
		// "25", and falls back to "Network Issue". The lookup runs before the null check on
		// mContext below.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		int langCode = prefs.getInt("LangCode", 0);
		DBOpenHelper dBOpenHelper = new DBOpenHelper(mContext);
		HashMap<String, String> languagePageWise = dBOpenHelper
				.getLanguageForPage("25", langCode);
		String Networkissue = "Network Issue";
		if (languagePageWise != null
				&& languagePageWise.containsKey("netwrkisuLbl")) {
			Networkissue = languagePageWise.get("netwrkisuLbl");
		}

		// check if network is available or not
		if (mContext != null) {
			boolean isNetworkAvailable = UtilFunctions.getInstance()
					.isNetworkAvailable(mContext);
			if (isNetworkAvailable) {
				String responseString = executeHttpPostRequest(url,
						postValuePairs);
				return parseJSONResponse(new JSONObject(responseString));
			} else {
				// network is not available
				if (mContext instanceof Activity) {
					UtilFunctions.getInstance().showModAlert((Activity)mContext,
									Networkissue,
									MainApp.getInstance().getString(R.string.nonetwork_articleComment),
									"\ue960");
				} else {
					Toast.makeText(
							mContext,
							MainApp.getInstance().getString(R.string.nonetwork_articleComment),
							Toast.LENGTH_LONG).show();
				}
				// Without a network no request is sent and null is returned, so callers must check
				// for null.
				return null;
			}

		}

		// Also returned when mContext is null.
		return null;
	}

	/**
	 * Execute webservice call.
	 * 
	 * @param url
	 *            the url
	 * @return the object
	 * @throws JSONException
	 *             the jSON exception
	 * @throws ServerSideErrorException
	 *             the server side error exception
	 * @throws HttpRequestException
	 *             the http request exception
	 */
	protected static Object executeWebserviceCall(String url)
			throws JSONException, ServerSideErrorException,
			HttpRequestException {
		return parseJSONResponse(new JSONObject(executeHttpGetRequest(url)));
	}

	/**
	 * Execute http post request.
	 * 
	 * @param url
	 *            the url
	 * @param jb
	 * @return the string
	 * @throws HttpRequestException
	 *             the http request exception
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 */
	private static String executeHttpPostRequest(String url, JSONObject jb)
			throws HttpRequestException, UnsupportedEncodingException {
		HttpPost httppost = new HttpPost(url);

		StringEntity se = null;
		if (jb != null) {
			se = new StringEntity(jb.toString(), "UTF-8");
			se.setContentEncoding(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);

			int len = jb.length();

			Iterator<String> iteratorObject = jb.keys();
			while (iteratorObject.hasNext()) {
				String key_ = iteratorObject.next();
				System.out.println("Json child " + key_);
			}
		}

		return executeHttpRequest(httppost);
	}

	private static String executeHttpPostRequest(String url,
			List<NameValuePair> jb) throws HttpRequestException,
			UnsupportedEncodingException {
		HttpPost httppost = new HttpPost(url);
		// Only this form-post path sets the "ngage_android" user agent.
		httppost.getParams().setParameter("http.useragent", "ngage_android");
		if (jb != null) {
			// With a null list the POST is sent with no body.
			httppost.setEntity(new UrlEncodedFormEntity(jb));
		}
		return executeHttpRequest(httppost);
	}

	/**
	 * Execute http get request.
	 * 
	 * @param url
	 *            the url
	 * @return the string
	 * @throws HttpRequestException
	 *             the http request exception
	 */
	private static String executeHttpGetRequest(String url)
			throws HttpRequestException {

		HttpGet httpget = new HttpGet(url);
		return executeHttpRequest(httpget);
	}

	/**
	 * Execute http request.
	 * 
	 * @param req
	 *            the req
	 * @return the string
	 * @throws HttpRequestException
	 *             the http request exception
	 */
	private static String executeHttpRequest(HttpUriRequest req)
			throws HttpRequestException {

		String returnString = null;
		HttpResponse response;

		DefaultHttpClient httpclient = HttpClient.getInstance();
		try {
			response = httpclient.execute(req);

			// check the response code - if it is <> 200 then throw an HttpRequestException
			// to ensure that we don't try to parse errors as json responses
			StatusLine statusLine = response.getStatusLine();

			// Anything other than 200, including other 2xx codes, fails here, so an error page is
			// never parsed as JSON.
			if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
				Log.w(LOG_TAG, "Error " + statusLine.getStatusCode()
						+ " for URL " + req.getURI());
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				throw new HttpRequestException(req.getMethod() + " "
						+ req.getURI() + "failed with status code "
						+ statusLine.getStatusCode() + " "
						+ response.getStatusLine());
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// Stays null when there is no entity; new JSONObject(null) in the callers then
				// throws.
				returnString = EntityUtils.toString(entity);
			}
		} catch (IOException ioe) {
			// The request is aborted so its connection goes back to the pool and is not left half
			// read.
			req.abort();
			Log.w(LOG_TAG, "Error for URL " + req.getURI(), ioe);
			throw new HttpRequestException(
					"I/O exception retrieving URL " + req.getURI(), ioe);
		}
		return returnString;
	}

	/**
	 * Parses the json response.
	 * 
	 * @param json
	 *            the json
	 * @return the object
	 * @throws JSONException
	 *             the jSON exception
	 * @throws ServerSideErrorException
	 *             the server side error exception
	 */
	private static Object parseJSONResponse(JSONObject json)
			throws JSONException, ServerSideErrorException {
		// Returns the object unchanged and never throws ServerSideErrorException.
		return json;

	}

}
