package yw.wemet.ngageapp.webservices;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.LRUCache;

/**
 * The Class NgageWSStub.
 */
public final class NgageWSStub extends AbstractJSONWebServiceStub {

	/** The c cache. */
	private static LRUCache<String, SoftReference<Object>> cCache = new LRUCache<String, SoftReference<Object>>(
			5);

	/**
	 * Instantiates a new Ngage WS stub.
	 */
	private NgageWSStub() {

	}

	/**
	 * Put to cache.
	 * 
	 * @param url
	 *            the url
	 * @param value
	 *            the value
	 */
	@SuppressWarnings("unused")
	private static void putToCache(String url, Object value) {
		cCache.put(url, new SoftReference<Object>(value));
	}

	/**
	 * Gets the from cache.
	 * 
	 * @param url
	 *            the url
	 * @return the from cache
	 */
	@SuppressWarnings("unused")
	private static Object getFromCache(String url) {
		SoftReference<Object> v = cCache.get(url);
		// Null both for a missing key and for a value the GC has already freed.
		return (v == null ? null : v.get());
	}

	/**
	 * Gets the search result.
	 * 
	 * @param url
	 *            the url
	 * @return the search result
	 * @throws JSONException
	 *             the jSON exception
	 * @throws ServerSideErrorException
	 *             the server side error exception
	 * @throws HttpRequestException
	 *             the http request exception
	 */
	public static String getSearchResult(String url, Context _ctx)
			throws JSONException, ServerSideErrorException,
			HttpRequestException {

		// Throws NullPointerException if the response was parsed and then came back as null; here
		// it comes back unchanged.
		JSONObject searchResult = (JSONObject) executeWebserviceCall(url);
		return searchResult.toString();
	}

	public static String getUploadActivityLogResult(String url,
			List<NameValuePair> activityList, Context _ctx)
			throws JSONException, ServerSideErrorException,
			HttpRequestException, UnsupportedEncodingException {
		// Null means no request was sent, because there was no network or no context.
		JSONObject searchResult = (JSONObject) executeWebserviceCall(url,
				activityList, _ctx);
		// null when there is no network
		return searchResult == null ? null : searchResult.toString();
	}

	public static String getUploadActivityRestResult(String url,
			List<NameValuePair> nameValuePairs, Context _ctx)
			throws JSONException, ServerSideErrorException,
			HttpRequestException, UnsupportedEncodingException {
		JSONObject searchResult = (JSONObject) executeWebserviceCall(url,
				nameValuePairs, _ctx);
		return searchResult == null ? null : searchResult.toString();
	}

	public static String getUploadActivityPostResult(String url,
			List<NameValuePair> nameValuePairs, Context _ctx)
			throws JSONException, ServerSideErrorException,
			HttpRequestException, UnsupportedEncodingException {
		// Same as the rest variant: a form POST, with a null result when no network is available.
		JSONObject searchResult = (JSONObject) executeWebserviceCall(url,
				nameValuePairs, _ctx);
		return searchResult == null ? null : searchResult.toString();
	}

	public static String getdownloadtheme(String url, Context _ctx)
			throws JSONException, ServerSideErrorException,
			HttpRequestException {
		// A GET request. The context is not used.
		JSONObject searchResult = (JSONObject) executeWebserviceCall(url);
		return searchResult.toString();
	}
}
