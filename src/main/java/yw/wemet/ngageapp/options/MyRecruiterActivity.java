/*
 * Shows and sets the user's recruiter on a fragment screen. When a recruiter is known, a panel
 * shows its name and a masked number; otherwise a form asks for a country, a number and a repeated
 * confirmation of both. On creation it shows any recruiter cached in default shared preferences
 * under Refferalname and Refferalnumber. When online it then refreshes that recruiter with the
 * myRecruiterUpdate background POST, and the string verdict from parseResponseforget picks the
 * panel to show. The form goes through recruitFriendsNumber and calltoSetRecruiter, and a QR scan
 * started with request code 1 returns through onActivityResult; every success path re-reads
 * preferences before masking the number with getShowName.
 */
package yw.wemet.ngageapp.options;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SetRecruiterUsingQRCode;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.builders.param.RecruiterConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.response_pojo.GetRecruiter_ResponseDetail;
import yw.wemet.ngageapp.apiservice.response_pojo.Userinfo;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.country.CountryPopup;
import yw.wemet.ngageapp.country.CountrySelectionListener;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Implements OnTouchListener so a single listener, registered on the layouts, the edit fields and
 * the save button, hides the floating favourite button and the menu tab while a finger is down or
 * moving, and shows them again when it lifts.
 */
public class MyRecruiterActivity extends Fragment implements  View.OnTouchListener{
    /**
     * recruiterDialog holds the entry form and refferallay the known-recruiter panel. Success
     * paths show refferallay and hide recruiterDialog, while a status other than 1 from the get
     * call does the opposite.
     */
    LinearLayout mobileLayout, confirmLayout, recruiterDialog, refferallay;
    private TextView tvName, tvNumber,subhead1, subhead2;
    LinearLayout mainLay;
    EditText editCountryDialog;
    EditText editCountrycode, editMobileNo, editConfirmMobileNo, editConfirmCountrycode, name;
    Button recruitFriendNext, scanbut;
    String cCode, cName;
    /**
     * Local copy of the recruiter name and full number read from default shared preferences under
     * the same key names. An empty string means none is known. Each success path reloads both, so
     * getShowName masks the current number.
     */
    String Refferalname,Refferalnumber;
    /**
     * Labels for this page from AppLanguageContainer. recruitFriendsNumber takes its mismatch
     * message from key delte_no_alert when it is present and keeps its English default otherwise.
     */
    HashMap<String, String> appLang;
    View view;
    int lang_id;
    String enteredCountryCode,enteredMobileNo;
    ScrollView scrollView;
    AlertDialog alertDialog;

    public JSONArray jsonArray;
    JSONArray countryJsonArray;
    public int countryIndex = 0;
    ArrayList<String> arrayCountry = new ArrayList<>();
    private ArrayAdapter<String> adapterCountry;
    String ccode;
    private String countryText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myrecruiter_fragmentnew,null);
        OptionsActivity.previousFragment=8;

        //initializing language
        appLang = new AppLanguageContainer(getActivity()).initRecruiterPage(view);

        // initializing Theme
        AppThemeClass appTheme = NgageApplication.getInstance().getThemeClass();
        if(appTheme!=null)
            appTheme.initMyRecruit(view, getActivity());

        ////need for dynamic language changes
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Fetches the translated network-issue label for page 25 in the saved language (default
        // 0). If the table is null or lacks netwrkisuLbl, the English default stays. It is used
        // only by the offline alert near the end of this method.
        int languageCode = sharedPreferences.getInt("LangCode",0);
        DBOpenHelper dbHandler=new DBOpenHelper(getActivity());
        HashMap<String,String> applnglablesObj = dbHandler.getLanguageForPage("25", languageCode);

        String networkIssueLabel="Network Issue";
        if(applnglablesObj!=null)
        if (applnglablesObj.containsKey("netwrkisuLbl"))
        {
            networkIssueLabel = applnglablesObj.get("netwrkisuLbl");
        }
        SvgFont.initFont(getActivity());
        OptionsActivity.showBackButton();

        mainLay = (LinearLayout)view.findViewById(R.id.mainrel);
        mainLay.setOnTouchListener(this);
        subhead1 = (TextView) view.findViewById(R.id.subhead);
        subhead2 = (TextView)view.findViewById(R.id.subhead2);
        scrollView = (ScrollView)view.findViewById(R.id.scrollviewone);
        scrollView.setOnTouchListener(this);
        recruiterDialog = (LinearLayout) view.findViewById(R.id.linearlayone);
        tvName = (TextView) view.findViewById(R.id.refferal);
        name = (EditText) view.findViewById(R.id.name);
        editCountryDialog = (EditText)view.findViewById(R.id.countryName);
        tvNumber = (TextView) view.findViewById(R.id.pass);
        refferallay = (LinearLayout) view.findViewById(R.id.linearlaytwo);
        refferallay.setOnTouchListener(this);
        recruitFriendNext = (Button) view.findViewById(R.id.savebut);
        scanbut = (Button) view.findViewById(R.id.scanbut);
        recruitFriendNext.setOnTouchListener(this);
        editCountrycode = (EditText) view.findViewById(R.id.countrycode1);
        editCountrycode.setOnTouchListener(this);
        editMobileNo = (EditText) view.findViewById(R.id.number1);
        editMobileNo.setOnTouchListener(this);
        editConfirmCountrycode = (EditText) view.findViewById(R.id.countrycode2);
        editConfirmCountrycode.setOnTouchListener(this);
        editConfirmMobileNo = (EditText) view.findViewById(R.id.number2);
        editConfirmMobileNo.setOnTouchListener(this);
        mobileLayout = (LinearLayout) view.findViewById(R.id.linear1);
        mobileLayout.setOnTouchListener(this);
        confirmLayout = (LinearLayout) view.findViewById(R.id.linear2);
        confirmLayout.setOnTouchListener(this);
        lang_id = UtilFunctions.getInstance().getLanguageCode(getActivity());
        editCountryDialog.setOnTouchListener(this);
        // The country field is not focusable, so the keyboard never opens for it. A click opens the
        // country list, whose choice fills the country and both code fields.
        editCountryDialog.setFocusable(false);
        editCountryDialog.setClickable(true);
        editCountryDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // With no connection the country list is not opened, and a single-button alert with
               // the no-network string is shown instead.
               if (! UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
                    showAlertDialog(MainApp.getInstance().getString(R.string.nonetwork_articleComment));
                } else {
                    new CountryPopup().initiatePopupWindow(view, getActivity(), new CountrySelectionListener() {
                        @Override
                        public void onCountrySelected(String countryName, String phoneCode) {
                            // The chosen phone code is written into both code fields. The
                            // confirmation check in recruitFriendsNumber compares those two
                            // fields, so a code picked here always passes that part of the check.
                            editCountryDialog.setText(countryName);
                            editCountrycode.setText(phoneCode);
                            editConfirmCountrycode.setText(phoneCode);
                        }
                    });
                }
            }
        });
        name.setOnTouchListener(this);

        final RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        // Treats the soft keyboard as open when the root view is taller than this layout by more
        // than a third of the root height. Example: root 1920 and parent 1200 gives a difference
        // of 720, which is more than 640, so the menu tab and toolbar are hidden. With a parent of
        // 1800 the difference is 120 and they are shown. The check runs on every global layout
        // pass.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = parentLayout.getRootView().getHeight() - parentLayout.getHeight();
                if (heightDiff > parentLayout.getRootView().getHeight() / 3) {
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTabAndToolbar();
                    Log.e("open", "open");
                } else {
                    Log.e("close", "close");
                    NgageApplication.getInstance().getOptionsActivity().ShowMenuTabAndToolbar();
                }
            }
        });
        SharedPreferences cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
        // Both values default to empty. Both must be non-empty below for the cached panel to
        // appear, and they are also the baseline that later server numbers are compared against.
        Refferalname = cfen.getString("Refferalname", "");
        Refferalnumber = cfen.getString("Refferalnumber", "");
        scanbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(getActivity(), SetRecruiterUsingQRCode.class);
                // Request code 1 is the code onActivityResult checks before it reads the scan
                // result.
                startActivityForResult(intent, 1);
            }
        });
        recruitFriendNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is looked up again at click time, so it follows whatever language code
                // is saved when the button is pressed rather than when the view was built.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                int languageCode = sharedPreferences.getInt("LangCode",0);
                DBOpenHelper dbHandler=new DBOpenHelper(getActivity());
                HashMap<String,String> applnglablesObj = dbHandler.getLanguageForPage("25", languageCode);

                String networkIssueLabel="Network Issue";
                if(applnglablesObj!=null)
                if (applnglablesObj.containsKey("netwrkisuLbl"))
                {
                    networkIssueLabel = applnglablesObj.get("netwrkisuLbl");
                }
                recruitFriendsNumber(networkIssueLabel);
            }
        });
        // Online: a cached recruiter is shown at once with its number masked, and the background
        // fetch runs in both branches. Its onPostExecute may then replace the shown values or
        // switch to the entry form.
        if(UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
            if (!Refferalname.equals("") && !Refferalnumber.equals(""))
            {
                refferallay.setVisibility(View.VISIBLE);
                subhead2.setVisibility(View.VISIBLE);
                subhead1.setVisibility(View.GONE);
                recruiterDialog.setVisibility(View.GONE);
                String nname = getShowName(Refferalnumber);
                tvName.setText("" + Refferalname);
                tvNumber.setText("" + nname);
                new myRecruiterUpdate().execute();
            }
            else {
                new myRecruiterUpdate().execute();
            }
        }else {
            // Offline: only the cache is shown, the subheads keep their laid-out state and no
            // fetch runs. With no cache, a modal network-issue alert is shown and the panels are
            // left as inflated.
            if (!Refferalname.equals("") && !Refferalnumber.equals(""))
            {
                refferallay.setVisibility(View.VISIBLE);
                recruiterDialog.setVisibility(View.GONE);
                String nname = getShowName(Refferalnumber);
                tvName.setText("" + Refferalname);
                tvNumber.setText("" + nname);
            }
            else {
                UtilFunctions.getInstance().showModAlert(getActivity(), networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
            }
        }
        return view;
    }

    /**
     * Builds and shows a single-button alert with no header on the UI thread through
     * ExecutorModule, so callers on any thread can use it. The dialog is kept in alertDialog so
     * that its cancel callback can close it.
     */
    private void showAlertDialog(final String subhead) {
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog =new AlertDialog.Builder(getActivity())
                        .wantSingleButton(true)
                        .isHeader(false)
                        .setSubHeader(subhead)
                        .setSVG("\ue960")
                        .setCallback(new OnDialogClicked() {
                            @Override
                            public void onCancel() {
                                alertDialog.closeDialog();
                            }

                            @Override
                            public void onOk() {

                            }
                        })
                       .build();

                alertDialog.showDialog();
            }
        });
    }

    /**
     * Parses a recruiter response and returns the user's name and mobile in that order. A missing
     * key is simply not added, so index 0 is not always the name. It closes the loader first, and
     * a response without a ResponseHeader yields an empty list. Malformed JSON or a missing
     * ResponseDetail throws JSONException to the caller.
     */
    private List<String> parseResponse(String result) throws JSONException {
        UtilFunctions.closeLoader();
        List<String> list = new ArrayList<>();
        JSONObject mainParseObj;
        mainParseObj = new JSONObject(result);
        Log.e(" "," response details =======>>>>>>"+ result);

        ////need for dynamic language changes
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int languageCode = sharedPreferences.getInt("LangCode",0);
        DBOpenHelper dbHandler=new DBOpenHelper(getActivity());
        HashMap<String,String> applnglablesObj = dbHandler.getLanguageForPage("25", languageCode);

        String networkIssueLabel="Network Issue";
        if(applnglablesObj!=null)
        if (applnglablesObj.containsKey("netwrkisuLbl"))
        {
            networkIssueLabel = applnglablesObj.get("netwrkisuLbl");
        }
        if( mainParseObj.has("ResponseHeader"))
        {
            JSONObject ResponseHeaderObj = mainParseObj.getJSONObject("ResponseHeader");
            String requestType = null;
            String msgErr = null;
            if(ResponseHeaderObj.has("request_type"))
                requestType = ResponseHeaderObj.getString("request_type");
            // An error response adds nothing to the list. Only the "not n-gage User" message
            // reaches the user as an alert, "Error On Insert" is only logged, and any other
            // message is ignored.
            if (requestType != null && requestType.equalsIgnoreCase("error")) {
                if(mainParseObj.has("ResponseDetail"))
                {
                    JSONObject ResponseDetailObj = mainParseObj.getJSONObject("ResponseDetail");
                    msgErr = ResponseDetailObj.getString("req_msg");
                }
                if(msgErr != null && msgErr.equalsIgnoreCase("Number you enter is not n-gage User"))
                {
                    UtilFunctions.getInstance().showAlert(getActivity(),msgErr);
                }
                else if(msgErr != null && msgErr.equalsIgnoreCase("Error On Insert"))
                {
                    Log.e("","request type is error");
                }
            }

            else {
                // getJSONObject throws if ResponseDetail is absent, so a success header without a
                // detail ends in a JSONException rather than an empty list.
                JSONObject ResponseDetailObj = mainParseObj.getJSONObject("ResponseDetail");


                if (ResponseDetailObj != null && ResponseDetailObj.has("req_msg")) {

                    String reqmsg = ResponseDetailObj.getString("req_msg");
                    // Both branches store the detail JSON under RecruiterJson, set
                    // isAlreadyRecruited to true and collect the same fields. The req_msg value
                    // therefore changes nothing in the result.
                    if (reqmsg != null && reqmsg.equalsIgnoreCase("Already Recurited"))
                    {
                        putJsonResponseinPrefernce(ResponseDetailObj.toString(), "RecruiterJson");
                        putIsAlreadyRecruited(true, "isAlreadyRecruited");
                        if (ResponseDetailObj != null && ResponseDetailObj.has("userinfo")) {
                            JSONObject userinfoObj = ResponseDetailObj.getJSONObject("userinfo");
                            if (userinfoObj != null) {
                                if(userinfoObj.has("username"))
                                {
                                    String name = userinfoObj.getString("username");
                                    // The server sends the literal text {} for an empty field. It
                                    // is replaced by a dash so the panel shows "-" instead of
                                    // braces.
                                    if(name.equals("{}"))
                                        name = "-";
                                    list.add(name);
                                }
                                if(userinfoObj.has("ngage_mobile"))
                                {
                                    String mobile = userinfoObj.getString("ngage_mobile");
                                    if(mobile.equals("{}"))
                                        mobile="-";
                                    list.add(mobile);
                                }

                            }
                        }
                    }
                    else {

                        putJsonResponseinPrefernce(ResponseDetailObj.toString(), "RecruiterJson");
                        putIsAlreadyRecruited(true, "isAlreadyRecruited");
                        if (ResponseDetailObj != null && ResponseDetailObj.has("userinfo")) {
                            JSONObject userinfoObj = ResponseDetailObj.getJSONObject("userinfo");
                            if (userinfoObj != null) {
                                if (userinfoObj.has("username")) {
                                    String name = userinfoObj.getString("username");
                                    if (name.equals("{}"))
                                        name = "-";
                                    list.add(name);
                                }
                                if (userinfoObj.has("ngage_mobile")) {
                                    String mobile = userinfoObj.getString("ngage_mobile");
                                    if (mobile.equals("{}"))
                                        mobile = "-";
                                    list.add(mobile);
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Fills the panel from the referrer data that UtilFunctions keeps. Only request_type Success
     * with ResponseDetail.userinfo fills the two fields, and a missing username or mobile sets
     * null, which a TextView shows as empty. Any other request type shows the generic error alert,
     * and JSON errors are only printed.
     */
    private void showRefferedUser() {
        try {
            refferallay.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject((UtilFunctions.getInstance().getReffererData(getActivity())));

            JSONObject responseHeaderObj = null;
            if (jsonObject.has("ResponseHeader")) {
                responseHeaderObj = jsonObject.getJSONObject("ResponseHeader");
            }

            if (responseHeaderObj.has("request_type")) {
                String typeOfreq = responseHeaderObj.getString("request_type");
                if (typeOfreq.equalsIgnoreCase("Success")) {
                    if (jsonObject.has("ResponseDetail")) {
                        JSONObject objResponseDetail = jsonObject.getJSONObject("ResponseDetail");
                        if (objResponseDetail.has("userinfo")) {
                            JSONObject objUserInfo = objResponseDetail.getJSONObject("userinfo");
                            String userName = null;
                            if (objUserInfo.has("username")) {
                                userName = objUserInfo.getString("username");
                            }
                            tvName.setText(userName);
                            String mobileNo = null;
                            if (objUserInfo.has("ngage_mobile")) {
                                mobileNo = objUserInfo.getString("ngage_mobile");
                            }
                            tvNumber.setText(mobileNo);

                        }
                    }
                } else {
                    UtilFunctions.getInstance().showErrorAlert(getActivity());
                }

            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }
    /**
     * Fills the panel from the ResponseDetail JSON that parseResponse saved under RecruiterJson in
     * activity preferences. That saved object is the detail itself, so userinfo sits at its top
     * level. An empty or missing entry leaves the fields unchanged. Any exception is printed and
     * swallowed.
     */
    private void showRecruitedFriend() {
        try {
            refferallay.setVisibility(View.VISIBLE);
            String json = getJsonResponsefromPrefernce("RecruiterJson");
            Log.e("", " Hello REsponse stored in Preference === > " + json);
            if(json != null && !json.equalsIgnoreCase(""))
            {
                JSONObject jsonObject = new JSONObject((json));

                if (jsonObject.has("userinfo")) {
                    JSONObject objUserInfo = jsonObject.getJSONObject("userinfo");
                    if (objUserInfo != null) {
                        if (objUserInfo.has("username")) {
                            String userName = objUserInfo.getString("username");
                            if(userName.equals("{}") )
                                userName = "-";
                            tvName.setText(userName);
                        }
                        String mobileNo = null;
                        if (objUserInfo.has("ngage_mobile")) {
                            mobileNo = objUserInfo.getString("ngage_mobile");
                            if(mobileNo.equals("{}") )
                                mobileNo = "-";

                            tvNumber.setText(mobileNo);
                        }
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }


    public void putJsonResponseinPrefernce(String json, String JsonKey){
        // Uses the hosting activity's private preferences, a store separate from the default
        // preferences that hold Refferalname and Refferalnumber. commit writes synchronously on
        // the calling thread. getActivity must not be null, so the fragment has to be attached.
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(JsonKey, json);
        editor.commit();
    }

    public String getJsonResponsefromPrefernce(String JsonKey){
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        String json = preferences.getString(JsonKey,"");
        return json;
    }

    /**
     * Same activity-private store as putJsonResponseinPrefernce. getIsAlreadyRecruited reads it
     * back and returns false when the key was never written.
     */
    public void putIsAlreadyRecruited(boolean isAlreadyRecruited, String key) {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, isAlreadyRecruited);
        editor.commit();
    }

    public boolean getIsAlreadyRecruited(String key) {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        Boolean isRecruited = (preferences.getBoolean(key, false));
        return isRecruited;
    }

    /**
     * Validates the form in a fixed order and stops at the first failure: a country must be
     * chosen, then the confirmation must match, then the number must differ from the user's own.
     * Only after all three pass does the connection check run and the set call go out. Each field
     * is trimmed before comparing.
     */
    private void recruitFriendsNumber(String networkIssueLabel) {
        String countryCode = editCountrycode.getText().toString().trim();
        String cNumber = editMobileNo.getText().toString().trim();
        // By what they read, confrmText holds the confirmation country code and confrmCode holds
        // the confirmation mobile number.
        String confrmText = editConfirmCountrycode.getText().toString().trim();
        String confrmCode = editConfirmMobileNo.getText().toString().trim();
        String nametxt = name.getText().toString().trim();
        countryText = editCountryDialog.getText().toString().trim();
        if (countryCode.length() > 0) {

        }
        if (confrmText.length() > 0) {

        }

        // Rejects an empty country and the literal "Country", in any letter case, as an unselected
        // choice.
        if (countryText.compareToIgnoreCase("") == 0 || countryText.equalsIgnoreCase("Country")) {
            UtilFunctions.getInstance().showAlert(getActivity(), "Please select the country.");

        } else if (confrmText.compareToIgnoreCase(countryCode) != 0 || confrmCode.compareToIgnoreCase(cNumber) != 0) {
            String msg="Entered country or Mobile number is wrong .";
            if (appLang.containsKey("delte_no_alert")) {
                msg = appLang.get("delte_no_alert");
            }
            UtilFunctions.getInstance().showAlert(getActivity(), msg);
        } else if (cNumber.compareToIgnoreCase(UtilFunctions.getInstance().getSelfMobileNo(getActivity())) == 0) {
            UtilFunctions.getInstance().showAlert(getActivity(), "You shouldn't enter your own number !");

        } else {
            // Offline, the modal network-issue alert uses the label passed in from the click
            // handler.
            if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
                if(countryText.compareToIgnoreCase("") != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        calltoSetRecruiter(cNumber, countryCode, nametxt);
                    } else {
                        calltoSetRecruiter(cNumber, countryCode, nametxt);
                    }
                }else {
                    UtilFunctions.getInstance().showAlert(getActivity(),"You shouldn't enter name !");

                }
            } else {
                UtilFunctions.getInstance().showModAlert(getActivity(), networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                }
                break;


        }
        return false;
    }


    /**
     * Runs on the worker thread of myRecruiterUpdate and turns a get_my_recruiter response into a
     * verdict for onPostExecute. It returns "server_error" by default and for an error header,
     * "update" when status is 1 with a new number, "allready" when status is 1 with the cached
     * number, and "nullvalue" when status is 0. Any other status also stays "server_error".
     */
    private String parseResponseforget(String response) throws JSONException {
        UtilFunctions.closeLoader();
        JSONObject mainParseObj;
        mainParseObj = new JSONObject(response);
        Log.e(" "," response details =======>>>>>>"+ response);
        String str="server_error";

        ////need for dynamic language changes
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int languageCode = sharedPreferences.getInt("LangCode",0);
        DBOpenHelper dbHandler=new DBOpenHelper(getActivity());
        HashMap<String,String> applnglablesObj = dbHandler.getLanguageForPage("25", languageCode);

        String networkIssueLabel="Network Issue";
        if(applnglablesObj!=null)
        if (applnglablesObj.containsKey("netwrkisuLbl"))
        {
            networkIssueLabel = applnglablesObj.get("netwrkisuLbl");
        }
        if( mainParseObj.has("ResponseHeader"))
        {
            JSONObject ResponseHeaderObj = mainParseObj.getJSONObject("ResponseHeader");
            String requestType = null;
            if(ResponseHeaderObj.has("request_type"))
                requestType = ResponseHeaderObj.getString("request_type");
            // An error request type keeps the default "server_error", which onPostExecute shows as
            // a server-issue alert.
            if (requestType != null && requestType.equalsIgnoreCase("error")) {
            }

            else {
                JSONObject ResponseDetailObj = mainParseObj.getJSONObject("ResponseDetail");


                if (ResponseDetailObj != null && ResponseDetailObj.has("status")) {

                    String status = ResponseDetailObj.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        // On status 1, userinfo, username and ngage_mobile are required.
                        // getJSONObject and getString throw if any is missing, and the worker's
                        // catch then shows the something-went-wrong alert.
                        JSONObject Userinfo = mainParseObj.getJSONObject("ResponseDetail");
                        JSONObject done = Userinfo.getJSONObject("userinfo");
                        String name = done.getString("username");
                        String number = done.getString("ngage_mobile");
                        // Only a number that differs from the cached one is written to default
                        // preferences, name first and then number, each with a synchronous commit.
                        // The field copies are not changed here; onPostExecute reloads them from
                        // preferences.
                        if (!Refferalnumber.equals(number)) {
                            SharedPreferences cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                            cfen.edit().putString("Refferalname", "" + name).commit();
                            cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                            cfen.edit().putString("Refferalnumber", "" + number).commit();
                            str = "update";
                        } else {
                                str = "allready";
                        }
                    } else {
                        if (status.equalsIgnoreCase("0")) {
                            str = "nullvalue";
                        }
                    }
                }

            }
        }
        return str;
    }

    // masks all but the last four digits of the recruiter number
    public String getShowName(String number) {
        // Builds one asterisk for each character beyond the last four, then appends the tail of
        // Refferalnumber from that index. Every caller passes Refferalnumber itself, so both
        // strings are the same. Example: 9876543210 has 10 characters, so the loop adds 6 stars
        // and substring(6) gives 3210, for ******3210.
        int num = number.length();
        String str = null;
        int i;
        for (i = 0; i < num - 4; i++) {
            if (str != null) {
                str = str + "*";
            } else {
                str = "*";
            }
        }
        str = str + Refferalnumber.substring(i);
        return str;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 1 from the scan button with a non-null intent. Any result
        // other than "update" leaves the screen as it is.
        if (requestCode == 1 && data != null) {
            String att = data.getStringExtra("result");
            if ("update".equals(att)) {
                recruiterDialog.setVisibility(View.GONE);
                refferallay.setVisibility(View.VISIBLE);
                subhead2.setVisibility(View.GONE);
                subhead1.setVisibility(View.VISIBLE);
                // Takes the new recruiter from default preferences, not from the returned intent,
                // and then shows subhead1 as the set path in calltoSetRecruiter does.
                SharedPreferences cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                Refferalname = cfen.getString("Refferalname", "");
                Refferalnumber = cfen.getString("Refferalnumber", "");
                String nname = getShowName(Refferalnumber);
                tvName.setText("" + Refferalname);
                tvNumber.setText("" + nname);
            }
        }
    }

    /**
     * Requests get_my_recruiter through ApiFactory with the session key, app version, user id and
     * an RSA-encrypted UTC timestamp. On status 1 it saves a changed recruiter and shows the panel
     * with subhead2. On any other status it shows the entry form with subhead1. Errors are ignored
     * and the screen is left unchanged.
     */
    public void calltoRecruiterUpdate() {
        ApiConfig.Configuration configuration = new ApiConfig.Configuration();
        configuration.setType("common/get_my_recruiter");
        configuration.setApp_id("6016");
        configuration.setS_id(UtilFunctions.getInstance().getSessionKey(getActivity()));
        configuration.setVersion(UtilFunctions.getInstance().getApplicationVersionName(getActivity()));
        configuration.setUser_id(UtilFunctions.getInstance().getUserId(getActivity()));
        // The current UTC time is encrypted with the RSA private key held by CryptoHelper and sent
        // as the T_Dt parameter.
        configuration.setT_Dt(CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime()));

        ApiConfig requestConfig = configuration.configure();

        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(requestConfig);

        if(apiInteractor != null) {
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    GetRecruiter_ResponseDetail responseDetail = (GetRecruiter_ResponseDetail) response;
                    if (responseDetail.getStatus().equals("1")) {
                        Userinfo userinfo = responseDetail.getUserinfo();
                        String engage_id = userinfo.getEngageId();
                        String name = userinfo.getUsername();
                        String number = userinfo.getNgageMobile();
                        String phoneCode = userinfo.getPhonecode();
                        // Preferences are written only when the returned number differs from the
                        // cached one. The reload just below reads them back either way, so the
                        // fields always show the stored values.
                        if (!Refferalnumber.equals(number)) {
                            SharedPreferences cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                            cfen.edit().putString("Refferalname", "" + name).commit();
                            cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                            cfen.edit().putString("Refferalnumber", "" + number).commit();

                        }
                        recruiterDialog.setVisibility(View.GONE);
                        refferallay.setVisibility(View.VISIBLE);
                        subhead2.setVisibility(View.VISIBLE);
                        subhead1.setVisibility(View.GONE);
                        SharedPreferences cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                        Refferalname = cfen.getString("Refferalname", "");
                        Refferalnumber = cfen.getString("Refferalnumber", "");
                        String nname = getShowName(Refferalnumber);
                        tvName.setText("" + Refferalname);
                        tvNumber.setText("" + nname);
                    }
                    else {
                        recruiterDialog.setVisibility(View.VISIBLE);
                        refferallay.setVisibility(View.GONE);
                        subhead2.setVisibility(View.GONE);
                        subhead1.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError(Object error) {

                }
            });
        }

        ApiFactory.requestApi(apiInteractor);
    }

    /**
     * Normalizes the code and number, hashes their concatenation and posts them to
     * set_my_recruiter. Example: code +91 becomes 91, and number 919876543210 starts with 91, so
     * it becomes 9876543210 and the hash input is 919876543210. A number that contains + drops its
     * first three characters, which covers a plus sign followed by a two-digit code.
     */
    public void calltoSetRecruiter(String number, String code,String name) {
        if (code.contains("+")) {
            code = code.substring(1,code.length());

        }
        if (number.contains("+")) {
            number = number.substring(3,number.length());

        }else if(number.length() >= 2 && number.substring(0,2).equalsIgnoreCase(code)){
            number = number.substring(2,number.length());
        }
        // The hash is taken over the normalized code plus number, so it matches the phonecode and
        // mobile values sent beside it.
        String hash_value = UtilFunctions.generateHashString(code + number);

        RecruiterConfig.Configuration configuration = new RecruiterConfig.Configuration();
        configuration.setType("common/set_my_recruiter");
        configuration.setApp_id("6016");
        configuration.setHash_Cn(hash_value);
        configuration.setS_id(UtilFunctions.getInstance().getSessionKey(getActivity()));
        configuration.setVersion(UtilFunctions.getInstance().getApplicationVersionName(getActivity()));
        configuration.setUser_id(UtilFunctions.getInstance().getUserId(getActivity()));
        configuration.setPhonecode(code);
        configuration.setmobile(number);
        configuration.setName(name);
        // A manual entry sends an empty QR code value.
        configuration.setQrcode("");
        configuration.setT_Dt(CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime()));


        RecruiterConfig recruiterConfig = configuration.configure();

        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(recruiterConfig);

        if(apiInteractor != null) {
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    GetRecruiter_ResponseDetail responseDetail = (GetRecruiter_ResponseDetail) response;
                    // On status 1 it saves a changed recruiter, swaps the form for the panel and
                    // shows subhead1, not the subhead2 shown after a get. Any other status and any
                    // error leave the form on screen with no message.
                    if (responseDetail.getStatus().equals("1")) {
                        Userinfo userinfo = responseDetail.getUserinfo();
                        String engage_id = userinfo.getEngageId();
                        String name = userinfo.getUsername();
                        String number = userinfo.getNgageMobile();
                        String phoneCode = userinfo.getPhonecode();
                        if (!Refferalnumber.equals(number)) {
                            SharedPreferences cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                            cfen.edit().putString("Refferalname", "" + name).commit();
                            cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                            cfen.edit().putString("Refferalnumber", "" + number).commit();

                        }
                        recruiterDialog.setVisibility(View.GONE);
                        refferallay.setVisibility(View.VISIBLE);
                        subhead2.setVisibility(View.GONE);
                        subhead1.setVisibility(View.VISIBLE);
                        SharedPreferences cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                        Refferalname = cfen.getString("Refferalname", "");
                        Refferalnumber = cfen.getString("Refferalnumber", "");
                        String nname = getShowName(Refferalnumber);
                        tvName.setText("" + Refferalname);
                        tvNumber.setText("" + nname);
                    }

                }

                @Override
                public void onError(Object error) {

                }
            });
        }

        ApiFactory.requestApi(apiInteractor);
    }

    /**
     * Fetches the current recruiter over a plain HTTP POST on a worker thread. The loader is shown
     * before the request and closed in onPostExecute. resultValue carries the verdict from the
     * worker thread to the UI thread and stays null when any step fails.
     */
    private class myRecruiterUpdate extends AsyncTask<Void, Void, Void> {
        String app_id,version, str, user_id,session_id;
        String resultValue;

        public myRecruiterUpdate() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(getActivity());
        }
        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = null;
            String responseString = null;
            UtilFunctions.getInstance().getVersionSession(getActivity());

                // The endpoint is the first base URL that UtilFunctions returns for this activity,
                // followed by common/get_my_recruiter. The form body is the default parameter list
                // from RestMethods.
                String url = UtilFunctions.getInstance().getUrl(getActivity())[0] + "common/get_my_recruiter";
                httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                List<NameValuePair> nameValuePairs = RestMethods.getinstance().getDefaultRequestParameters(getActivity());
                try {
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response;
                    try {
                        response = httpClient.execute(post);
                        HttpEntity entity = response.getEntity();

                        System.out.println("response entity " + response.getEntity());
                        System.out.println(" response " + response.toString());
                        System.out.println("received contacts form server ");
                        StringBuilder builder = null;
                        try {
                            builder = new StringBuilder();
                            InputStream is = entity.getContent();
                            BufferedReader reader = null;
                            if (is != null) {
                                reader = new BufferedReader(new InputStreamReader(is));
                            }

                            try {
                                // readLine drops line breaks, so the body is joined into one line
                                // before JSON parsing. The field str only serves as the line
                                // buffer.
                                while ((str = reader.readLine()) != null) {
                                    builder.append(str);
                                }

                            } catch (IOException e) {

                                PrintUtil.printStackTrace(e);
                            }
                            responseString = builder.toString();
                            if (responseString != null) {
                                // Parsing happens here on the worker thread. Only the verdict
                                // string is kept, and all view changes wait for onPostExecute.
                                resultValue = parseResponseforget(responseString);

                            } else {
                                UtilFunctions.getInstance().showErrorAlert(getActivity());

                            }
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                            UtilFunctions.closeLoader();
                            UtilFunctions.getInstance().showSmtgWrongAlert(getActivity());

                        }
                    } catch (ClientProtocolException e) {
                        PrintUtil.printStackTrace(e);
                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                    }

                } catch (UnsupportedEncodingException e) {
                    System.out.println(" url encode error");
                    PrintUtil.printStackTrace(e);
                }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UtilFunctions.closeLoader();
            // A null verdict means the request or parse failed before setting it, so the cached
            // view from onCreateView is kept.
            if (resultValue == null) {
                return;
            }
            // "update" and "allready" both show the panel with subhead2. Preferences were already
            // written on the worker thread for an update, so reading them here picks up either
            // case.
            if (resultValue.equals("update") || resultValue.equals("allready")) {
                recruiterDialog.setVisibility(View.GONE);
                refferallay.setVisibility(View.VISIBLE);
                subhead2.setVisibility(View.VISIBLE);
                subhead1.setVisibility(View.GONE);
                SharedPreferences cfen = PreferenceManager.getDefaultSharedPreferences(MainApp.context);
                Refferalname = cfen.getString("Refferalname", "");
                Refferalnumber = cfen.getString("Refferalnumber", "");
                String nname = getShowName(Refferalnumber);
                tvName.setText("" + Refferalname);
                tvNumber.setText("" + nname);
            }
            else if (resultValue.equals("nullvalue")) {
                recruiterDialog.setVisibility(View.VISIBLE);
                refferallay.setVisibility(View.GONE);
                subhead2.setVisibility(View.GONE);
                subhead1.setVisibility(View.VISIBLE);
            }
            else if (resultValue.equals("server_error")) {
                UtilFunctions.getInstance().showModAlert(getActivity(), "Server Issue", "Server Issue", "\ue960");            }
        }
    }

}
