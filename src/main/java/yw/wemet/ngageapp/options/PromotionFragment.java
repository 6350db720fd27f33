/*
 * Shows a screen where the user types a promotional code and submits it to the promo-code API, and
 * also accepts the same request from a WebView bridge. onCreateView loads localized labels with
 * English fallbacks and themes the submit button. It also wires a click handler that checks for a
 * non-blank code and a network connection before calling callPromotionApi. Both callPromotionApi
 * overloads build a promoCode helper, whose execute method shows a loader, sends the code,
 * refreshes premium features on success and reports the outcome through the stored bridge callback
 * names. The static parsePromoResponse turns a raw JSON reply into onSuccess or onError calls on a
 * supplied Callback.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class PromotionFragment extends Fragment {
    EditText editPromoCode;
    Button promoSubmit;
    WebView webView;
    /**
     * Bridge callback names read by promoCode.execute when it reports a result; only the
     * four-argument callPromotionApi assigns them.
     */
    String succesBridgeCallback;
    String errorBridgeCallback;
    Runnable mRunnable;
    String cancelLbl;
    /**
     * Localized texts filled in onCreateView, each taken from the page labels when present or from
     * a fixed English default.
     */
    String prmtnAltr1=null;
    String prmtnAltr2=null;
    String successHr=null;
    String failureHr=null;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.promotion_layout_options, null);
       editPromoCode = (EditText) rootView.findViewById(R.id.editPromotionCode);
        OptionsActivity.previousFragment = 16;
        promoSubmit = (Button) rootView.findViewById(R.id.btnPromoSubmit);

        // Each of the four lookups below uses the label map from AppLanguageContainer when the map
        // is non-null and holds the key, and otherwise uses a fixed English string.
        HashMap<String, String> fetchlabels=new AppLanguageContainer(getActivity()).initPromotionPage(rootView);
        if (fetchlabels!=null && fetchlabels.containsKey("PrmtnsSubHdr"))
            prmtnAltr1=fetchlabels.get("PrmtnsSubHdr");
        else
            prmtnAltr1= "Please enter a promotional code";

        if (fetchlabels!=null && fetchlabels.containsKey("PrmtnsAlrt"))
            prmtnAltr2=fetchlabels.get("PrmtnsAlrt");
        else
            prmtnAltr2="No Network Available !";

        if (fetchlabels!=null && fetchlabels.containsKey("PrmtnsSuc"))
            successHr=fetchlabels.get("PrmtnsSuc");
        else
         successHr="Success";

        if (fetchlabels!=null && fetchlabels.containsKey("PrmtnsFal"))
            failureHr=fetchlabels.get("PrmtnsFal");
        else
            failureHr="Failure";

        AppThemeClass mAppThemeClass = NgageApplication.getInstance().getThemeClass();
        // The button is recoloured only when a theme exists and its popup header colour is
        // non-empty. Color.parseColor throws IllegalArgumentException for text it cannot parse, so
        // the stored value must be a valid colour string such as #RRGGBB.
        if (mAppThemeClass != null && (mAppThemeClass.getPopdet_head_bgclr() != null && !(mAppThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")))) {

            promoSubmit.setBackgroundColor(Color.parseColor(mAppThemeClass.getPopdet_head_bgclr()));
        }
        promoSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Labels are reloaded on every tap: the LangCode preference (default 0) selects
                // the language, and page "25" supplies netwrkisuLbl, which falls back to "Network
                // Issue".
                String strPromoCode = editPromoCode.getText().toString().trim();
                int serverVal = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("LangCode", 0);
                HashMap<String, String> fetchlabel = new DBOpenHelper(getActivity()).getLanguageForPage("25", serverVal);
                String networkIssueLbl = "Network Issue";
                if (fetchlabel!=null && fetchlabel.containsKey("netwrkisuLbl"))
                    networkIssueLbl=fetchlabel.get("netwrkisuLbl");
                // A blank or whitespace-only code, for example "  " trimmed to "", shows
                // prmtnAltr1 and returns before the network check or any request.
                if (strPromoCode == null || strPromoCode.length() <= 0) {

                    UtilFunctions.getInstance().showModAlert1(getActivity(), prmtnAltr1);
                    return;
                }

                // The request goes out only when a connection is available; otherwise an alert
                // shows the localized network label with a string resource as its body.
                if(UtilFunctions.getInstance().isNetworkAvailable(getActivity())){
                    callPromotionApi(strPromoCode);
                }else{
                    UtilFunctions.getInstance().showModAlert(getActivity(),networkIssueLbl,
                           MainApp.getInstance().getString(R.string.nonetwork_articleComment),"\ue960");
                }
            }
        });
        return rootView;
    }

    private void callPromotionApi(String promoCode) {
        // Used by the button path. Unlike the public overload, it does not set webView or the
        // bridge callback names, so execute reports through whatever values those fields already
        // hold.
        promoCode postPromoCode = new promoCode(promoCode);
        postPromoCode.execute();

    }

    public void callPromotionApi(String promoCode, WebView webView, String succesBridgeCallback, String errorBridgeCallback) {
        // Stores the WebView and callback names before executing, because the promoCode callbacks
        // read these fields when they report the result.
        this.succesBridgeCallback = succesBridgeCallback;
        this.errorBridgeCallback = errorBridgeCallback;
        this.webView = webView;
        promoCode postPromoCode = new promoCode(promoCode);
        postPromoCode.execute();

    }


    /**
     * Holds the code to send; both callPromotionApi overloads create a new instance for each
     * submission.
     */
    private class promoCode {
        String promoCode, line;


        public promoCode(String promoCode) {
            this.promoCode = promoCode;
        }

        public void execute() {

            // Each of the four handlers below (premium-update success and error, API error, and
            // the exception catch) calls closeLoader for this loader.
            UtilFunctions.showLoader(getActivity());
            // Starts from the app's default request parameters and appends promocode and
            // platform=Android. The list is changed with add, so getDefaultRequestParameters must
            // return a modifiable list.
            List<NameValuePair> requestNameValie = RestMethods.getinstance().getDefaultRequestParameters(getActivity());
            requestNameValie.add(new BasicNameValuePair("promocode", promoCode));
            requestNameValie.add(new BasicNameValuePair("platform", "Android"));
            try {
                ApiDictionary.getIntance().promoCodeApi(requestNameValie, getActivity(), new Callback() {
                    @Override
                    public void onSuccess(Object json) {

                        //If user success, update his values
                        final Object objectmain=json;
                        // The preferences file is named after the part of the self XMPP ID before
                        // '@', so "user42@host" gives "user42". is_master defaults to an empty
                        // string when absent.
                        SharedPreferences prefs = getActivity().
                                getSharedPreferences(UtilFunctions.getSelfXMPPID(getActivity()).split("@")[0],
                                        Context.MODE_PRIVATE);
                        String serverResponse=prefs.getString("is_master", "");
                        UtilFunctions.getInstance().updatePremiumFeature(getActivity(), true,null,serverResponse, new Callback() {
                            @Override
                            public void onSuccess(Object json) {
                                UtilFunctions.closeLoader();
                                // The success payload is the original API response text wrapped in
                                // single quotes, so {"a":1} becomes '{"a":1}'.
                                UtilFunctions.bridgeResponse(succesBridgeCallback, "'" + objectmain.toString() + "'");
                            }

                            @Override
                            public void onError(Object json) {
                                UtilFunctions.closeLoader();
                                // A null error object only closes the loader, with no bridge call;
                                // otherwise a fixed message is sent instead of the update's error
                                // text.
                                if(json!=null) {
                                    UtilFunctions.bridgeResponse(errorBridgeCallback, "'" + "Something went wrong" + "'");
                                }
                            }
                        }, null);


                    }

                    @Override
                    public void onError(Object json) {
                        UtilFunctions.closeLoader();
                        if(json!=null) {
                            // The API's own error text is forwarded, wrapped in single quotes; a
                            // null error sends nothing through the bridge.
                            UtilFunctions.bridgeResponse(errorBridgeCallback, "'" + json.toString() + "'");
                        }
                    }
                });
            } catch (Exception e) {
                // An exception thrown while starting the request shows a native alert and also
                // reports a generic message through the error bridge.
                PrintUtil.printStackTrace(e);
                UtilFunctions.getInstance().showAlert(getActivity(),"Error Occured !");
                UtilFunctions.closeLoader();
                UtilFunctions.bridgeResponse(errorBridgeCallback, "'" + "Something went wrong" + "'");
            }
        }


    }

    /**
     * A null input returns without calling respCallback. Some other paths also end with no
     * callback: a header without request_type, a success when is_master is not "1", or a missing
     * responce_msg.
     */
    public static void parsePromoResponse(String jsonResponse, Context aContext, Callback respCallback) {
        if (jsonResponse == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            // getJSONObject throws if ResponseHeader is missing or the text is not JSON; the outer
            // catch then calls onError(null).
            JSONObject jObjResponseHeader = jsonObject.getJSONObject("ResponseHeader");

            if (jObjResponseHeader.has("request_type")) {
                // request_type is compared case-insensitively, so "SUCCESS" and "success" both
                // take this branch; any other value goes to the failure branch.
                if (jObjResponseHeader.getString("request_type").equalsIgnoreCase("success")) {
                    SharedPreferences prefs = aContext.
                            getSharedPreferences(UtilFunctions.getSelfXMPPID(aContext).split("@")[0],
                                    Context.MODE_PRIVATE);
                    String serverResponse=prefs.getString("is_master", "");
                  // Success is reported only when the stored is_master is "1"; for any other value
                  // the method ends with no callback.
                  if(serverResponse.equalsIgnoreCase("1")) {
                         try{
                             JSONObject jobjResponseDetail=jsonObject.getJSONObject("ResponseDetail");
                            if(jobjResponseDetail.has("responce_msg")){
                                String respMsg= jobjResponseDetail.getString("responce_msg");
                                respCallback.onSuccess(respMsg);
                            }
                         }catch(JSONException je){
                             PrintUtil.printStackTrace(je);
                         }
                    }
                } else {
                    // For example,
                    // {"ResponseHeader":{"request_type":"failure"},"ResponseDetail":{"responce_msg":"Invalid
                    // code"}} calls onError("Invalid code"). Without ResponseDetail, the exception
                    // leads to onError(null) instead.
                    JSONObject jobjResponseDetail=jsonObject.getJSONObject("ResponseDetail");
                    if(jobjResponseDetail.has("responce_msg")){
                        String respMsg= jobjResponseDetail.getString("responce_msg");
                        respCallback.onError(respMsg);
                    }

                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

            respCallback.onError(null);
        }
    }
    private void showPopUp(String strHeading, String strBody, final String symbol) {
        final GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
        dialog.createDialog(getActivity());
       int serverVal = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("LangCode", 0);
       HashMap<String, String> fetchlabel = new DBOpenHelper(getActivity()).getLanguageForPage("59", serverVal);
        if (fetchlabel!=null && fetchlabel.containsKey("okLbl"))
           cancelLbl=fetchlabel.get("okLbl");
        else
            cancelLbl="Ok";
        dialog.configureDialog(strHeading, strBody, cancelLbl, 2, symbol, new OnDialogClicked() {

            @Override
            public void onOk() {
                dialog.closeDialog();
            }

            @Override
            public void onCancel() {
                dialog.closeDialog();
            }
        });
        dialog.showDialog();

    }


 private void successCallback(){
     mRunnable = new Runnable() {
         @Override
         public void run() {
             if(webView!=null) {
                 UtilFunctions.bridgeResponse(succesBridgeCallback,"");
             }
         }
     };

     getActivity().runOnUiThread(mRunnable);
 }

    private void errorCallback(){
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if(webView!=null) {
                    UtilFunctions.bridgeResponse(errorBridgeCallback,"");
                }
            }
        };

        getActivity().runOnUiThread(mRunnable);
    }

}
