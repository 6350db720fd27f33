/*
 * Dispatches method names called from a web view for safe-app settings and recovery options to
 * PasswordManagerSafeApp, to JavaScriptResponseHandler or to cached preferences. Each call to
 * loadSettingOptionWebview first creates the SafeAppHelper and preference references and hands the
 * static webview and current activity to PasswordManagerSafeApp. It then registers a response
 * callback before it dispatches. That callback keeps the extra_param, module_id and
 * callback_method of the call that registered it. It receives results by method name: a verified
 * OTP stores new PINs and refreshes the recovery list, and a recovery-password match counts wrong
 * attempts and blocks the app at the third. Results return to JavaScript through
 * UtilFunctions.bridgeResponse or webview.evaluateJavascript on the UI thread. Because the class
 * is a singleton, wrongPassCount lasts across calls.
 */
package yw.wemet.ngageapp.options;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.bridges.JavaScriptResponseHandler;
import yw.wemet.ngageapp.eventbus.chat.IPModeChangedNetworkEvent;
import yw.wemet.ngageapp.options.hideApp.PasswordManagerSafeApp;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class SettingOptionActivity {
    /**
     * Static and set from outside this class; used only to run the block callback in JavaScript,
     * and checked for null there.
     */
    public static WebView webview;
    /**
     * volatile together with the synchronized getInstance, so only one instance is ever created
     * and shared.
     */
    private static volatile SettingOptionActivity settingOptionActivity;
    /**
     * These names are compared in both switch statements and must equal the method names the page
     * sends.
     */
    private final String METHOD_WEBVIEW_VISIBLE = "Method_Webview_Visible";
    private final String METHOD_GET_RECOVERY_EMAIL_LIST = "GetRecoveryEmailList";
    private final String METHOD_ADD_RECOVERY_EMAIL_LIST = "AddRecoveryEmailList";
    private final String METHOD_VERIFY_RECOVERY_EMAIL_MOBILE = "VerifyRecoveryEmailMobile";
    private final String METHOD_EDIT_RECOVERY_OPTION = "editRecoveryOption";
    private final String METHOD_DELETE_RECOVERY_OPTION = "deleteRecoveryOption";
    private final String METHOD_SENDDIRECT = "sendDirect";
    private final String METHOD_CHECK_RECOVERY_PASSWORD = "checkRecoveryPassword";
    private final String METHOD_MATCH_RECOVERY_PASSWORD = "matchRecoveryPassword";
    public String RECOVERY_EMAIL_LIST = "RecoveryEmail_List";
    public String DEFAULT_RECOVERY_EMAIL_LIST = "";
    String mCurrentPhotoPath = "";
    private String mCameraPhotoPath;
    /**
     * Preference key under which the recovery password is read in the match branch.
     */
    private String RECOVERY_PASSWORD = "safeAppVisiblePin";
    private String nc;
    private String Type_Email = "1";
    private String Type_Mobile = "2";
    private String Type_Child = "1";
    private String Type_Parent = "0";
    private ValueCallback<Uri[]> mFilePathCallback;
    private boolean isOtpVerified = false;
    /**
     * Counts consecutive failed recovery-password matches; only a successful match resets it.
     */
    private int wrongPassCount = 0;
    private String KEY_BLOCK_APP = "appBlock";
    private SafeAppHelper safeAppHelper;
    private SharedPreferences recoveryPreferences;
    private String extra_param;
    private String module_id;
    private SharedPreferences.Editor editor;
    boolean progres = false;

    public static synchronized SettingOptionActivity getInstance() {
        if (settingOptionActivity == null) {
            settingOptionActivity = new SettingOptionActivity();
        }
        return settingOptionActivity;
    }

    public void loadSettingOptionWebview(final String execute_method, final String module_id, final String callback_method, final String extra_param) {
        // Recreated on every call, so the callback registered below always uses fresh helper and
        // preference references.
        safeAppHelper = new SafeAppHelper(MainApp.getAppContext());
        recoveryPreferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getAppContext());
        editor = recoveryPreferences.edit();

        // The web view, current activity and call parameters must be set on PasswordManagerSafeApp
        // before any of its methods in the switch are called.
        PasswordManagerSafeApp.getInstance().setParameter(webview, MainApp.get_currActivity(),
                module_id, callback_method, extra_param);
        //Initialize All response Callback
        InitializeResponseBooleanCallback(extra_param, module_id, callback_method);


        // An unrecognised method name does nothing beyond the setup above, and so does
        // METHOD_WEBVIEW_VISIBLE.
        switch (execute_method) {
            case METHOD_WEBVIEW_VISIBLE:
                break;
            case METHOD_CHECK_RECOVERY_PASSWORD:
                JavaScriptResponseHandler JSResponseHandler;
                // Checking the recovery password passes this call's callback name and extra_param
                // straight to the handler.
                JSResponseHandler = new JavaScriptResponseHandler(callback_method, extra_param, null);
                JSResponseHandler.checkOrVerifyPassword(null);
                break;
            case METHOD_MATCH_RECOVERY_PASSWORD:

                PasswordManagerSafeApp.getInstance().matchRecoveryPassword(METHOD_MATCH_RECOVERY_PASSWORD);

                break;
            case METHOD_GET_RECOVERY_EMAIL_LIST:
                // The cached list is sent back only if it parses and has a non-empty "child"
                // array; otherwise it is fetched again. For example, a stored {"child":[]}
                // triggers a fetch.
                String recoveryEmailList = recoveryPreferences.getString(this.RECOVERY_EMAIL_LIST, this.DEFAULT_RECOVERY_EMAIL_LIST);
                try {
                    if (!StringUtils.isNullOrEmpty(recoveryEmailList)) {
                        JSONObject jsonObject = new JSONObject(recoveryEmailList);
                        JSONArray jsonArray = jsonObject.getJSONArray("child");
                        if (!StringUtils.isNullOrEmpty(jsonObject.toString()) && jsonArray.length() > 0) {
                            final String finalRecoveryEmailList = recoveryEmailList;

                            // The bridge response is sent on the UI thread.
                            ExecutorModule.provideExecutor().runOnUiThread(() -> {
                                UtilFunctions.bridgeResponse(callback_method, finalRecoveryEmailList);
                            });
                        } else {

                            PasswordManagerSafeApp.getInstance().recoveryEmailListFromApiServer(METHOD_GET_RECOVERY_EMAIL_LIST);
                        }
                    } else {

                        PasswordManagerSafeApp.getInstance().recoveryEmailListFromApiServer(METHOD_GET_RECOVERY_EMAIL_LIST);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                break;
            case METHOD_ADD_RECOVERY_EMAIL_LIST:
                PasswordManagerSafeApp.getInstance().getOTPForRecoverEmailOrMobile(METHOD_ADD_RECOVERY_EMAIL_LIST);
                break;
            case METHOD_VERIFY_RECOVERY_EMAIL_MOBILE:
                PasswordManagerSafeApp.getInstance().verifyOTPForRecoverEmailOrMobile(METHOD_VERIFY_RECOVERY_EMAIL_MOBILE);
                break;
            case METHOD_EDIT_RECOVERY_OPTION:
                PasswordManagerSafeApp.getInstance().editOptionRecoverEmailOrMobile(METHOD_EDIT_RECOVERY_OPTION);
                break;
            case METHOD_DELETE_RECOVERY_OPTION:
                // Delete is the only action that also receives module_id, the callback name and
                // extra_param.
                PasswordManagerSafeApp.getInstance().deleteOptionRecoverEmailOrMobile(METHOD_DELETE_RECOVERY_OPTION, module_id, callback_method, extra_param);
                break;

        }
    }
    /**
     * The first parameter receives extra_param; the lambda captures it with the module and
     * callback of this call.
     */
    private void InitializeResponseBooleanCallback(String execute_prd, String module_id, String callabck_method) {

        PasswordManagerSafeApp.getInstance().setCallBack((methodName, successResponse, source, optionMailOrMbl, isNewImplementation, extra_param) -> {

            JSONObject jsonObject = null;
            try {
                // extra_param is parsed here so the verify branch can read its is_private_password
                // flag.
                jsonObject = new JSONObject(execute_prd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the verify and match branches act; the other listed names fall through as
            // no-ops.
            switch (methodName) {
                case METHOD_GET_RECOVERY_EMAIL_LIST:
                    break;
                case METHOD_ADD_RECOVERY_EMAIL_LIST:
                    break;
                case METHOD_EDIT_RECOVERY_OPTION:
                    break;
                case METHOD_VERIFY_RECOVERY_EMAIL_MOBILE:
                    try {
                        JSONObject jsonObject1 = new JSONObject(successResponse);
                        if (jsonObject1.has("ResponseHeader")) {
                            JSONObject childobjofheaderPart = jsonObject1.getJSONObject("ResponseHeader");
                            String typeString = childobjofheaderPart.getString("request_type");
                            if (typeString.equalsIgnoreCase("success")) {
                                isOtpVerified = true;
                                String isPrivateAndVisiblePass = "";
                                if (jsonObject.has("is_private_password"))
                                    isPrivateAndVisiblePass = jsonObject.getString("is_private_password");

                                // In the new implementation, a non-empty verified value becomes a
                                // PIN. If is_private_password is "1", its MD5 hex becomes the
                                // private-area PIN; otherwise the raw value is set as both the
                                // visible and the invisible PIN.
                                if (isNewImplementation) {
                                    if (!StringUtils.isNullOrEmpty(optionMailOrMbl)) {
                                        String encodeData = optionMailOrMbl;
                                        if (!StringUtils.isNullOrEmpty(isPrivateAndVisiblePass) && (isPrivateAndVisiblePass.equals("1"))) {
                                            String pass = null;
                                            try {
                                                MessageDigest md = MessageDigest.getInstance("MD5");
                                                byte[] digest = md.digest(optionMailOrMbl.getBytes());
                                                BigInteger bigInt = new BigInteger(1, digest);
                                                String hashText = bigInt.toString(16);
                                                // BigInteger drops leading zeros, so a digest whose
                                                // first byte is 0x0f prints 31 hex digits and gets
                                                // one "0" prepended, giving 32.
                                                while (hashText.length() < 32) {
                                                    hashText = "0" + hashText;
                                                }
                                                pass = hashText;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            safeAppHelper.setSafeVisibleAppPrivateAreaPin(pass);

                                        } else {
                                            safeAppHelper.setSafeVisibleAppPin(encodeData);
                                            safeAppHelper.setSafeInvisibleAppPin(encodeData);
                                        }

                                    } else {
                                        // The toast is posted to the UI thread because this
                                        // callback may run on another thread.
                                        ExecutorModule.provideExecutor().runOnUiThread(()->{
                                            Toast.makeText(MainApp.getAppContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                                        });
                                    }
                                }

                                // After any successful verification, new implementation or not,
                                // the recovery list is fetched again.
                                ExecutorModule.provideExecutor().runOnUiThread(()->{
                                    PasswordManagerSafeApp.getInstance().recoveryEmailListFromApiServer(METHOD_GET_RECOVERY_EMAIL_LIST);
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case METHOD_CHECK_RECOVERY_PASSWORD:
                    break;
                case METHOD_MATCH_RECOVERY_PASSWORD:

                    String recovery_password = "";
                    // Returns null if no recovery password was ever stored, which counts as a
                    // mismatch.
                    recovery_password = recoveryPreferences.getString(RECOVERY_PASSWORD, null);

                    // optionMailOrMbl holds the entered password here, compared without regard to
                    // case.
                    if (recovery_password != null && recovery_password.equalsIgnoreCase(optionMailOrMbl)) {

                        JavaScriptResponseHandler JSResponseHandler;
                        // On a match, the JavaScript handler receives the registering call's
                        // callback and extra_param, and the failure count is reset.
                        JSResponseHandler = new JavaScriptResponseHandler(callabck_method, execute_prd, null);
                        JSResponseHandler.checkOrVerifyPassword(null);
                        wrongPassCount = 0;
                        return;
                    } else {
                        // The first and second misses report "1,false" and "2,false". The third
                        // and any later miss blocks the app and calls the page with, for example,
                        // "3,true".
                        wrongPassCount++;
                        if (wrongPassCount < 3) {
                            ExecutorModule.provideExecutor().runOnUiThread(() -> {
                                // wrongPassCount is a field, so its value is read when the
                                // Runnable runs, not when it is posted.
                                UtilFunctions.bridgeResponse(callabck_method, wrongPassCount + ",false");
                            });
                        } else {//case block app

                            ExecutorModule.provideExecutor().runOnUiThread(() -> {
                                safeAppHelper.setBlockMyApp(true);
                                if (webview != null)
                                    webview.evaluateJavascript("javascript:" + callabck_method + "(" + wrongPassCount + ",true)", null);
                            });
                        }
                    }
            }
        });
    }


    /**
     * Event-bus style handler for IPModeChangedNetworkEvent; it closes the loader whatever the
     * event's response.
     */
    public void onEvent(IPModeChangedNetworkEvent event) {
        UtilFunctions.closeLoader();
        // After the api calling is done,close loader
        event.getResponse().equalsIgnoreCase("error");
    }

}
