/*
 * Shows a remote status page in a WebView, or a bundled no-internet page when the device is
 * offline or the page fails to load. onCreateView marks the screen in OptionsActivity, reads two
 * localized strings and shows a global loader. It then installs a WebViewClient whose
 * onPageFinished closes that loader, so the loader must be shown before any load starts. The
 * fragment also listens to touches on the WebView to hide and show the OptionsActivity controls.
 */
package yw.wemet.ngageapp.options;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class SystemStatus extends Fragment implements View.OnTouchListener {

    WebView webview;
    ProgressDialog progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same shared static field the other options fragments write; 4 is this screen's value.
        OptionsActivity.previousFragment = 4;
        OptionsActivity.showBackButton();
        // Inflated with a null parent, so the XML root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.systemstatus_fragment, null);
        webview=(WebView)view.findViewById(R.id.systemstau);
        webview.setOnTouchListener(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        AlertDialog alert=new AlertDialog.Builder(getActivity()).create();
        // Language code from default shared preferences, 0 when never stored; together with page
        // key "22" it selects rows from the local database.
        int langCode = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("LangCode", 0);
        DBOpenHelper localDatabase = new DBOpenHelper(getActivity());
        HashMap<String,String> langData=localDatabase.getLanguageForPage("22",langCode);
        // The English fallbacks stay in place unless the language table for page 22 holds the
        // matching keys.
        String pls_wait="please wait",loading="loading";
        if(langData.containsKey("option_sys_status_pls_wait"))
            pls_wait = langData.get("option_sys_status_pls_wait");
        if(langData.containsKey("option_sys_status_loading"))
            loading= langData.get("option_sys_status_loading");
        UtilFunctions.showLoader(getActivity());
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every link is loaded in this same WebView; returning true stops the system from
                // handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
            @Override public void onPageFinished(WebView view, String url) {
                // Also runs for the bundled error page, so the loader closes whichever page ends
                // up shown.
                UtilFunctions.closeLoader();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the bundled offline page.
                view.loadUrl("file:///android_asset/no-internet.html");
            }
        });

        // Connectivity is checked only once here; if the device goes offline later, only
        // onReceivedError handles it.
        if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
            webview.loadUrl("https://status.example/");
        }
        else {
            webview.loadUrl("file:///android_asset/no-internet.html");
        }
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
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

        // Returning false lets the WebView scroll and handle taps itself.
        return false;
    }
}
