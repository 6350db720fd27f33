/*
 * Each request method starts a new anonymous WebServiceTask whose getWebServiceResult calls one
 * NgageWSStub method with the captured arguments and passes the callback to execute. JSON,
 * server-side and HTTP exceptions are logged and swallowed there, so the task result is then null;
 * UnsupportedEncodingException is not caught and leaves getWebServiceResult. Each request method
 * itself returns null at once, so results reach callers only through the callback. The stored
 * context is separate from the context each request method receives.
 */
package yw.wemet.ngageapp.webservices;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * A facade that creates Webservice tasks for Ngage services.
 */
public class NgageFacade {

	/** The Constant LOG_TAG. */
	public static final String LOG_TAG = NgageFacade.class.getSimpleName();

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static NgageFacade mInstance = new NgageFacade();
	/** The m context. */
	private Context mContext;

	/**
	 * Gets the single instance of NgageFacade.
	 * 
	 * @return single instance of NgageFacade
	 */
	public static NgageFacade getInstance() {
		return mInstance;
	}

	/**
	 * Gets the urlresult.
	 * 
	 * @param searchTerm
	 *            the url
	 * @param context
	 *            the context
	 * @param callback
	 *            the callback
	 * @return the urlresult
	 */
	public String getUrlResult(final String searchTerm, final Context context,
			WebServiceTask.WebServiceCallback callback) {
		// A fresh task per call, so concurrent calls do not share task state.
		new WebServiceTask() {
			@Override
			protected Object getWebServiceResult() {
				Object result = null;
				try {
					// searchTerm is used as the full URL and fetched with GET; the stub does not
					// use the context.
					result = NgageWSStub.getSearchResult(searchTerm, context);
				} catch (JSONException e) {
					Log.i(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (ServerSideErrorException e) {
					Log.i(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (HttpRequestException e) {
					Log.i(NgageFacade.LOG_TAG, e.getMessage(), e);
				}
				// Still null if any caught exception occurred before the assignment.
				return result;
			}
		}.execute(callback);
		// Always null; the real result is delivered only through the callback.
		return null;
	}

	public String getDownloadResult(final String searchTerm,
			final Context context, WebServiceTask.WebServiceCallback callback) {
		new WebServiceTask() {
			@Override
			protected Object getWebServiceResult() {
				Object result = null;
				try {
					// Also a plain GET of the given URL, returning the response JSON as a string.
					result = NgageWSStub.getdownloadtheme(searchTerm, context);
				} catch (JSONException e) {
					Log.i(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (ServerSideErrorException e) {
					Log.i(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (HttpRequestException e) {
					Log.i(NgageFacade.LOG_TAG, e.getMessage(), e);
				}
				return result;
			}
		}.execute(callback);
		return null;
	}

	public String getActivityLogResult(final String url,
			final List<NameValuePair> activityList, final Context context,
			final WebServiceTask.WebServiceCallback callback) {
		new WebServiceTask() {

			@Override
			protected Object getWebServiceResult()
					throws UnsupportedEncodingException {
				Object result = null;
				try {
					// Form-encoded POST; the stub returns null when the context is null or no
					// network is available, after the user has been alerted.
					result = NgageWSStub.getUploadActivityLogResult(url,
							activityList, context);
				} catch (JSONException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (ServerSideErrorException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (HttpRequestException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				}
				return result;
			}

		}.execute(callback);
		return null;
	}

	public String getActivityRestResult(final String url,
			final List<NameValuePair> nameValuePairs, final Context context,
			final WebServiceTask.WebServiceCallback callback) {
		new WebServiceTask() {

			@Override
			protected Object getWebServiceResult()
					throws UnsupportedEncodingException {
				Object result = null;
				try {
					// Same POST path as the activity log call, with the network check.
					result = NgageWSStub.getUploadActivityRestResult(url,
							nameValuePairs, context);
				} catch (JSONException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (ServerSideErrorException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (HttpRequestException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				}
				return result;
			}

		}.execute(callback);
		return null;
	}

	public String getActivityPostResult(final String url,
			final List<NameValuePair> activityList, final Context context,
			final WebServiceTask.WebServiceCallback callback) {

		new WebServiceTask() {

			@Override
			protected Object getWebServiceResult()
					throws UnsupportedEncodingException {
				Object result = null;
				try {
					// Uses the same stub call and arguments as getActivityLogResult.
					result = NgageWSStub.getUploadActivityLogResult(url,
							activityList, context);
				} catch (JSONException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (ServerSideErrorException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				} catch (HttpRequestException e) {
					Log.e(NgageFacade.LOG_TAG, e.getMessage(), e);
				}
				return result;
			}

		}.execute(callback);
		return null;
	}

	/**
	 * Gets the context.
	 * 
	 * @return the context
	 */
	public Context getContext() {
		// Not read by any request method in this class; they use their own context argument.
		return mContext;
	}

	/**
	 * Sets the context.
	 * 
	 * @param context
	 *            the new context
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

}
