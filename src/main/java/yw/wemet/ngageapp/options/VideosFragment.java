/*
 * Shows a videos web page in a WebView and keeps it in step with connectivity. onCreateView builds
 * the page address from the stored language code, user id and theme, loads it or a bundled offline
 * page, and wires the clients. The fragment registers with NetworkManager there and unregisters in
 * onDestroy. The isNetwork flag links the reconnect callback to the chrome client, so the real
 * address is reloaded only after a blank page finishes. Touching the page hides the activity's
 * favourite button and menu tab until the finger lifts.
 */
package yw.wemet.ngageapp.options;

import a_vcard.android.util.Log;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import yw.wemet.ngageapp.JavaScriptInterface;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;

public class VideosFragment extends Fragment implements NetworkChangeListener {
    WebView webView;

    String url = null;
    private ProgressBar progressBarVideo;
    /**
     * Set only by onNetworkConnected and cleared on disconnect or once the blank page finishes, so
     * true means a reload is pending.
     */
    private boolean isNetwork = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OptionsActivity.hideOptionHeaderLayout();
        OptionsActivity.hideNgageLogo();
        View view = inflater.inflate(R.layout.videos_fragment, null);
        OptionsActivity.previousFragment = 13;
        webView = view.findViewById(R.id.VideosFrag_webview);

        NetworkManager.getInstance().registerNetworkChangeListener(this);

        onTouch();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity(), webView, ""), "Android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setHorizontalScrollBarEnabled(true);


        progressBarVideo = (ProgressBar) view.findViewById(R.id.progressBarVideo);
        // A stored code of 0, also the default when the key is absent, leaves lang_id out of the
        // query; code 3 adds "&lang_id=3".
        int langCode = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("LangCode", 0);
        if (langCode != 0) {
            url = "https://videos.example/?user_id="
                    + UtilFunctions.getInstance().getUserId(getActivity()) + "&lang_id="+langCode+"&platform=Android&app_theme_id="+UtilFunctions.getInstance().getAppTheme(getActivity());
        } else {
            url = "https://videos.example/?user_id="
                    + UtilFunctions.getInstance().getUserId(getActivity()) + "&platform=Android&app_theme_id="+UtilFunctions.getInstance().getAppTheme(getActivity());
        }
        if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
            if(url != null) webView.loadUrl(url);
        } else {
            // Offline start hides the activity's status text and shows the bundled page; since
            // isNetwork is false, that page reaching 100 hides the progress bar.
            getActivity().findViewById(R.id.tvNetworkStatus).setVisibility(View.GONE);
            webView.loadUrl("file:///android_asset/no-internet.html");
        }
        // This client replaces the one set earlier. The flag is cleared before loading url, so url
        // reaching 100 later only hides the bar instead of reloading again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100 && !isNetwork) {
                    progressBarVideo.setVisibility(View.GONE);
                }
                else if(progress == 100 && isNetwork)
                {
                    // Reload the real page once the placeholder has finished after reconnecting
                    isNetwork = false;
                    if(url != null) webView.loadUrl(url);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.i("URL Inside webview", "Processing webview url click...");
                // Links on the same host as the fragment's own url stay in the WebView, and any
                // other host goes to the system as ACTION_VIEW. Returning true tells the WebView
                // the click was handled here.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(VideosFragment.this.url).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        return view;
    }
    private void onTouch() {
        // Acts only when hosted by OptionsActivity. Returning false lets the WebView still receive
        // every event, so scrolling and taps keep working.
        webView.setOnTouchListener(new View.OnTouchListener() {


            @Override

            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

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

        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the status text when leaving while offline, as the offline start path does.
        if (!UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
            getActivity().findViewById(R.id.tvNetworkStatus).setVisibility(View.GONE);
    }

    public interface backButton {
        void backButton();
    }

    @Override
    public void onDestroy() {
        OptionsActivity.showOptionHeaderLayout();
        OptionsActivity.showNgageLogo();

        // Unregistering before the WebView is destroyed stops connectivity callbacks from loading
        // pages into a destroyed view.
        NetworkManager.getInstance().unregisterNetworkChangeListener(this);
        closeWebView();
        super.onDestroy();

    }

    public void closeWebView() {
        // Clears cache and history before destroy; an exception is only printed, so onDestroy
        // still reaches super.onDestroy.
        try {
            if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void onNetworkConnected() {
        // With the flag set, the chrome client sees the blank page finish and then loads url; the
        // visible bar covers the gap.
        isNetwork = true;
        progressBarVideo.setVisibility(View.VISIBLE);
        webView.loadUrl("about:blank");
    }

    @Override
    public void onNetworkDisconnected() {
        // Clearing the flag makes the offline page's finish hide the bar instead of triggering a
        // reload.
        isNetwork = false;
        progressBarVideo.setVisibility(View.VISIBLE);
        webView.loadUrl("file:///android_asset/no-internet.html");
    }
}
