/*
 * Every method maps onto one android.util.Log call: the level comes from the method, the tag from
 * a constant, from the caller, or from TAG as fallback. Messages go through String.valueOf, so a
 * null message prints as the text null instead of reaching Log, which rejects a null message.
 */
package yw.wemet.ngageapp.util;

import android.util.Log;

/**
 * The app's one logging door. Every message goes to logcat under a tag that names the area it
 * comes from (cloud, e-mail, XMPP, API, ...), so one area can be followed with a logcat filter.
 * Nothing here throws: a logging call never breaks the code around it.
 */
public class PrintUtil {

    /**
     * The fallback tag: used whenever a caller passes a null tag, and for systemPrint and both
     * stack-trace helpers.
     */
    public static final String TAG = "Ngage";
    private static final String TAG_API = "NgageApi";
    private static final String TAG_CLOUD = "NgageCloud";
    private static final String TAG_DB = "NgageDb";
    private static final String TAG_EMAIL = "NgageEmail";
    private static final String TAG_REGISTRATION = "NgageRegistration";
    private static final String TAG_SICCURA = "NgageSiccura";
    private static final String TAG_BRIDGE = "NgageBridge";
    private static final String TAG_XMPP = "NgageXmpp";

    public static void logDebug(String tag, String message) {
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void systemPrint(String message) {
        // Info level under TAG, unlike the area helpers, which write at debug level.
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * The stack trace goes to logcat with the exception, so the cause is kept.
     */
    public static void printStackTrace(Throwable e) {
        if (e != null) {
            // The exception goes in as the third argument, so logcat prints the full trace with
            // its causes; a null message shows as null.
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Some callers hand the error's text instead of the exception; it is logged as an error.
     */
    public static void printStackTrace(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void printApiLogFile(String message) {
        Log.d(TAG_API, String.valueOf(message));
    }

    /**
     * One line per API call: the request type, what was sent or received, and the detail.
     */
    public static void printApiLogFile(String requestType, String direction, String detail) {
        // Concatenation turns null parts into the text null, so the line always has three fields,
        // e.g. login | sent | {...}.
        Log.d(TAG_API, requestType + " | " + direction + " | " + detail);
    }

    public static void printCloudLogFile(String message) {
        Log.d(TAG_CLOUD, String.valueOf(message));
    }

    public static void printDbLog(String message) {
        Log.d(TAG_DB, String.valueOf(message));
    }

    public static void printEmailLogFile(String message) {
        Log.d(TAG_EMAIL, String.valueOf(message));
    }

    /**
     * The second argument names the log the message belongs to; it becomes the tag.
     */
    public static void printLogFile(String message, String logName) {
        // A null logName falls back to TAG; sendAuditLog uses this with the name Audit.
        Log.d(logName == null ? TAG : logName, String.valueOf(message));
    }

    public static void printRegistrationLogFile(String message) {
        Log.d(TAG_REGISTRATION, String.valueOf(message));
    }

    public static void printSiccuraLogFile(String message) {
        Log.d(TAG_SICCURA, String.valueOf(message));
    }

    /**
     * A web page bridge call: its kind (request, response, exception), the bridge method and the
     * detail.
     */
    public static void printWebviewBridgeLogs(String kind, String method, String detail) {
        // Same three-field layout as printApiLogFile, under the bridge tag.
        Log.d(TAG_BRIDGE, kind + " | " + method + " | " + detail);
    }

    public static void printXmppLogFile(String message) {
        Log.d(TAG_XMPP, String.valueOf(message));
    }
}
