/*
 * Shows a theme download screen with three filter tabs, a header image and a list. onCreate wires
 * the views, replaces the static themeList with an empty list and opens MessageStore. If the
 * network is available it calls getDownloadUrl for page 1; otherwise it shows a localized alert.
 * getDownloadUrl shows a loader and passes a request URL to NgageFacade, and its callback binds a
 * ThemeGalleryAdapter over themeList to the ListView. Tab taps change only colours, the header
 * image and which indicator is visible.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.FolderPaths;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

public class DownloadThemeGallery extends NgageBaseFragmentActivity implements
		View.OnClickListener {
	private TextView popularTab, newTab, freeTab;
	private View popularIndicator, newIndicator, freeIndicator;
	private ImageView headerImage;
	private ImageView menuButton, backButton;
	/**
	 * Static, so other code in the app can reach it; onCreate replaces it with a new empty list
	 * each time the screen is created.
	 */
	static List<ThemeContainer> themeList;
	private ThemeGalleryAdapter adapter;
	private ListView listView;
	static MessageStore themeDb;
	private DownloadThemeGallery activity;

	/**
	 * Resets all three tabs to the default colour first, so only the chosen one ends up black; it
	 * also swaps the header image and leaves only that tab's indicator visible.
	 */
	private void selectTab(TextView selectedTab) {
		popularTab.setTextColor(getResources()
				.getColor(R.color.defualtTextColor));
		newTab.setTextColor(getResources().getColor(R.color.defualtTextColor));
		freeTab.setTextColor(getResources().getColor(R.color.defualtTextColor));
		if (selectedTab.getId() == R.id.tvPopular) {
			popularTab.setTextColor(getResources().getColor(R.color.black));
			headerImage.setImageResource(R.drawable.themes_mostpopular);
			freeIndicator.setVisibility(View.GONE);
			newIndicator.setVisibility(View.GONE);
			popularIndicator.setVisibility(View.VISIBLE);

		} else if (selectedTab.getId() == R.id.tvFree) {
			freeTab.setTextColor(getResources().getColor(R.color.black));
			headerImage.setImageResource(R.drawable.themes_free);
			freeIndicator.setVisibility(View.VISIBLE);
			newIndicator.setVisibility(View.GONE);
			popularIndicator.setVisibility(View.GONE);
		} else if (selectedTab.getId() == R.id.tvNew) {
			newTab.setTextColor(getResources().getColor(R.color.black));
			headerImage.setImageResource(R.drawable.themes_new);
			freeIndicator.setVisibility(View.GONE);
			newIndicator.setVisibility(View.VISIBLE);
			popularIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * A request is sent only when page_number is 1; the loader is shown before that check.
	 */
	public void getDownloadUrl(final Context context, int page_number,
			int category_id, int service_group_id, String[] themeTablecount) {
		WebServiceTask.WebServiceCallback themeDownloaded = new WebServiceTask.WebServiceCallback() {

			// Builds the adapter over themeList as it stands when the response arrives, not from
			// the result argument.
			@Override
			public void processResult(Object result) {

				adapter = new ThemeGalleryAdapter(activity,
						R.layout.stickerdownload_item, themeList);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}
		};
		AppUtils.showLoader(activity);
		// The facade is given this context before the download call that follows.
		NgageFacade.getInstance().setContext(context);
		String userid = AppUtils.getInstance().getUserId(DownloadThemeGallery.this);
		if (page_number == 1) {
			String value = "";
			StringBuilder stickersValue = new StringBuilder();

			for (String st : themeTablecount) {
				stickersValue.append(st).append(",");
				value = stickersValue.toString();
			}

			for (String stickergroup : themeDb.checkthemenamecount()) {

				String apppath = FolderPaths.storagePath + "/" + FolderPaths.appFolderName;
				String destinationPath = apppath + "/Themes/" + stickergroup;
				File ffCheck = new File(destinationPath);
				if (!ffCheck.exists()) {
					String newtablevalues;
					String stickerid = themeDb
							.getthemeid(stickergroup);
					String oldvalue = value.replaceAll(stickerid, "");
					String resultValue = oldvalue;
					int lastComma = resultValue.lastIndexOf(",");
					if (lastComma >= 0) {
						String firstPart = resultValue.substring(0, lastComma);
						String secondPart = resultValue.substring(lastComma + 1);
						newtablevalues = firstPart + secondPart;
					} else {
						newtablevalues = resultValue;
					}
					String newvalue = newtablevalues.replaceAll(",,", ",");

					value = newvalue;
				}
			}

			int width = AppUtils.getInstance().getScreenWidth(activity);
			int height = AppUtils.getInstance().getScreenHeight(activity);
			String[] urldata = AppUtils.getInstance().getUrl(
					activity);
			// The URL joins the first element from getUrl, the theme request type, the user id, a
			// fixed 960_640 dimension and the version session suffix.
			String url = urldata[0]
					+ "&request_type=theme_filesv1"
					+ "&user_id="
					+ userid
					+ "&dimension=960_640"
					+ AppUtils.getInstance()
							.getVersionSession(activity);

			NgageFacade.getInstance().getDownloadResult(url, context,
					themeDownloaded);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tvPopular) {
			selectTab(popularTab);

		} else if (v.getId() == R.id.tvNew) {
			selectTab(newTab);
		} else if (v.getId() == R.id.tvFree) {
			selectTab(freeTab);
		} else if (v.getId() == R.id.imvMenu) {
			headerImage.setImageResource(R.drawable.themes_all);
			popularTab.setTextColor(getResources().getColor(
					R.color.defualtTextColor));
			newTab.setTextColor(getResources().getColor(R.color.defualtTextColor));
			freeTab.setTextColor(getResources()
					.getColor(R.color.defualtTextColor));
			freeIndicator.setVisibility(View.GONE);
			newIndicator.setVisibility(View.GONE);
			popularIndicator.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_gallery);
		// activity must be set before the helpers and callbacks below use it.
		activity = this;
		themeList = new ArrayList<ThemeContainer>();
		themeList.clear();
		listView = (ListView) findViewById(R.id.listView1);
		// themeDb must exist before checkthemetablecount below and before getDownloadUrl reads it.
		themeDb = new MessageStore(
				activity);
		popularTab = (TextView) findViewById(R.id.tvPopular);
		popularTab.setOnClickListener(this);
		menuButton = (ImageView) findViewById(R.id.imvMenu);
		menuButton.setOnClickListener(this);
		newTab = (TextView) findViewById(R.id.tvNew);
		headerImage = (ImageView) findViewById(R.id.imageView1);
		newTab.setOnClickListener(this);
		freeTab = (TextView) findViewById(R.id.tvFree);
		freeTab.setOnClickListener(this);
		popularIndicator = findViewById(R.id.view1);
		newIndicator = findViewById(R.id.view2);
		freeIndicator = findViewById(R.id.view3);
		backButton = (ImageView) findViewById(R.id.imvBack);
		headerImage.setImageResource(R.drawable.themes_mostpopular);
		int langCode = PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt("LangCode", 0);
		LanguageStore langaugeStore = new LanguageStore(activity);
		HashMap<String, String> pageLabelsMap;
		// Labels come from page "25" of the language store for the saved LangCode, which defaults
		// to 0; a missing map or key falls back to "Network Issue".
		pageLabelsMap = langaugeStore.getLanguageForPage("25", langCode);
		final String networkIssueMsg, netwrkisuLbl;
		if (pageLabelsMap != null) {
			if(pageLabelsMap.containsKey("netwrkisuLbl")){
				netwrkisuLbl = pageLabelsMap
						.get("netwrkisuLbl");
			}else{
				netwrkisuLbl = "Network Issue";
			}
		}else{
			netwrkisuLbl = "Network Issue";
		}
		networkIssueMsg = MainApp
				.getInstance().getString(R.string.nonetwork_articleComment);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		String[] checktheme = themeDb.checkthemetablecount();
		// Without a network no request is made, and an alert shows the localized title with the
		// app's no-network message.
		if (AppUtils.getInstance().isNetworkAvailable(getApplicationContext()))

			getDownloadUrl(DownloadThemeGallery.this, 1, 0, 0, checktheme);
		else {
			AppUtils.getInstance().showModAlert(activity, netwrkisuLbl,
					networkIssueMsg, "\ue960");
		}

	}
}
