/*
 * Fragment that shows an interests web page in a WebView, passing the user ID, theme ID and
 * language code as query parameters and exposing a JavaScript bridge named "Android". It registers
 * for network changes when its view is created and unregisters on destroy. Losing the network
 * loads a bundled offline page. Regaining it first loads a blank page and then, once that load
 * completes, loads the interests page again; isNetwork carries that pending reload to the progress
 * handler.
 */
package yw.wemet.ngageapp.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import yw.wemet.ngageapp.JavaScriptInterface;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;
import yw.wemet.ngageapp.util.network_util.NetworkManager;

public class MyLifestyleInterest extends Fragment implements NetworkChangeListener
{

	String				user_id;
	int					langCode;
	int					activeThemeid;
	WebView				webView;
	/**
	 * True only from onNetworkConnected until the blank page finishes loading; while it is true,
	 * the progress handler knows a reload is due.
	 */
	private boolean		isNetwork	= false;
	private ProgressBar progressBarMyLifeStyle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;
		OptionsActivity.hideOptionHeaderLayout();

		view = inflater.inflate(R.layout.mylifestyleinterest_new, null);

		NetworkManager.getInstance().registerNetworkChangeListener(this);

		activeThemeid = UtilFunctions.getInstance().getAppTheme(getActivity());
		langCode = UtilFunctions.getInstance().getLanguageCode(getActivity());
		user_id = UtilFunctions.getInstance().getUserId(getActivity());
		progressBarMyLifeStyle = (ProgressBar) view.findViewById(R.id.progressBarMyLifeStyle);
		OptionsActivity.previousFragment = 2;
		OptionsActivity.showBackButton();

		webView = ((WebView) view.findViewById(R.id.webviewInterest));

		onTouch();
		webView.getSettings().setJavaScriptEnabled(true);

		webView.addJavascriptInterface(new JavaScriptInterface(getActivity(), webView), "Android");

		// With false, only the in-memory cache is cleared and files on disk are kept.
		webView.clearCache(false);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());

		if (UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
		{
			webView.loadUrl("https://interests.lifestyle.example/?user_id=" + user_id + "&app_theme_id=" + activeThemeid
					+ "&lang_id=" + langCode);
		}
		else
		{
			// When offline, hides the network status view and shows the bundled offline page
			// instead.
			getActivity().findViewById(R.id.tvNetworkStatus).setVisibility(View.GONE);
			webView.loadUrl("file:///android_asset/no-internet.html");
		}
		// This client replaces the plain WebChromeClient set above, so it is the one that receives
		// progress updates.
		webView.setWebChromeClient(new WebChromeClient()
		{
			public void onProgressChanged(WebView view, int progress)
			{
				// After a reconnect the blank page finishes loading first,
				// then the interests page is loaded again
				if (progress == 100 && !isNetwork)
				{
					progressBarMyLifeStyle.setVisibility(View.GONE);
				}
				else if (progress == 100 && isNetwork)
				{
					// Cleared before the reload so that this load's own 100% progress takes the
					// first branch and hides the spinner instead of reloading again.
					isNetwork = false;
					progressBarMyLifeStyle.setVisibility(View.VISIBLE);
					webView.loadUrl("https://interests.lifestyle.example/?user_id=" + user_id + "&app_theme_id=" + activeThemeid
							+ "&lang_id=" + langCode);
				}
			}
		});

		return view;
	}

	private void onTouch()
	{
		webView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getAction();
				switch (action)
				{
					// A finger going down or moving hides the favourite button and menu tab, and
					// lifting it shows them again; this happens only when the host is
					// OptionsActivity.
					case MotionEvent.ACTION_DOWN:
					{

						if (getActivity() instanceof OptionsActivity)
						{
							NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
							NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
						}
						break;
					}
					case MotionEvent.ACTION_UP:
					{

						if (getActivity() instanceof OptionsActivity)
						{
							NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
							NgageApplication.getInstance().getOptionsActivity().showMenuTab();
						}

						break;
					}
					case MotionEvent.ACTION_MOVE:
					{

						if (getActivity() instanceof OptionsActivity)
						{
							NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
							NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
						}
						break;
					}
				}
				// Returning false leaves the event to the WebView, so scrolling and taps still
				// work while the buttons are hidden.
				return false;
			}

		});
	}

	public interface backButton
	{
		public void backButton();
	}

	private volatile WebChromeClient	mWebChromeClient;
	private volatile WebViewClient		mWebViewClient;

	@Override
	public void onPause()
	{
		super.onPause();

		if (!UtilFunctions.getInstance().isNetworkAvailable(getActivity()))
		{
			getActivity().findViewById(R.id.tvNetworkStatus).setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		OptionsActivity.showOptionHeaderLayout();
		NetworkManager.getInstance().unregisterNetworkChangeListener(this);
	}

	@Override
	public void onNetworkConnected()
	{
		isNetwork = true;
		progressBarMyLifeStyle.setVisibility(View.VISIBLE);
		// Loading a blank page makes onProgressChanged reach 100 while isNetwork is true, which
		// then triggers the reload of the interests page.
		webView.loadUrl("about:blank");

	}

	@Override
	public void onNetworkDisconnected()
	{
		// Cleared so that the offline page finishing to load only hides the spinner.
		isNetwork = false;
		progressBarMyLifeStyle.setVisibility(View.VISIBLE);
		webView.loadUrl("file:///android_asset/no-internet.html");
	}
}
