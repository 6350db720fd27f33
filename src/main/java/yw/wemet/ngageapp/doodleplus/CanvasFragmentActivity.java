/*
 * Shows doodle canvas categories as ViewPager pages with a thumbnail tab strip. The store button
 * either opens a download web view or, in delete mode, deletes the selected canvas assets. Once
 * storage read permission is granted, the views are bound and categories load asynchronously
 * through SVGStructureHelper. setCanvas then builds reArrangedSubcatList from orgCatlist: a
 * synthetic Recent entry goes at index 0, and categories that have downloaded items come before
 * the rest. When a store screen returns, setCanvas runs again to move the returned category to
 * index 1 and select it, and any page change leaves delete mode.
 */
package yw.wemet.ngageapp.doodleplus;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.doodleplus.adapter.DoodleBgPageAdapter;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class CanvasFragmentActivity extends NgageBaseFragmentActivity {
	
	private RelativeLayout parent;
	private LinearLayout tvBack;
	private TextView tvStoreSVG;
	private TextView tvStoreSVGCaption;
	private TextView tvStoreSVGAll;
	private LinearLayout llStoreContainer;
	private LinearLayout llStoreAllContainer;
	private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
	public ViewPager viewPager;
	private ProgressBar progressBar;
	private DoodleBgPageAdapter pageAdapter;
	/**
	 * Categories exactly as the loader returned them; each successful load replaces its contents,
	 * and setCanvas reads it as the source order.
	 */
	private List<CanvasInfo> orgCatlist = new ArrayList<>();
	/**
	 * Page order for the adapter: index 0 is the synthetic Recent entry, which has no subcat id,
	 * and real categories start at index 1.
	 */
	public ArrayList<CanvasInfo> reArrangedSubcatList;
	private Updater updater;
	/**
	 * True while in delete mode, which the store button click and page changes check.
	 */
	private boolean canvassLongClicked;
	public List<String> listDeleteCanvassPath;
	private boolean fromplus;
	public static String INDEX_CANVAS;
	private TextView text_back, text_store;
    public String recentAlrt;
    /**
     * Page index returned by the download-more screen; setCanvas(true, 0) moves the category at
     * this index to position 1.
     */
    private int refreshIndex;
    String text_download_more,text_delete;
    public static String BG = "BG";
    public static final String KEY_IMAGEPATH = "imagepath";

    public static String type_id;
    public static String LISTITEM = "LISTITEM";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen is forced only below Jelly Bean; newer versions keep the normal window.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.new_chat_greetstick_dialog);

		// Building the screen lists files under external storage, so it starts only once read
		// permission is held; otherwise the permission flow is left to checkStoragePermission.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			startCanvasFragmentActivity();

		} else {
			checkStoragePermission();
		}


	}

	/**
	 * Reads the language code from default preferences (0 if unset) and fills labels from pages
	 * 60, 59 and 62. The back and store labels keep their layout text when a key is missing. The
	 * download, delete and recent-alert strings fall back to English, because
	 * resetCanvassLongCliked and other code use them later.
	 */
	private void initAppLanguage() {
		DBOpenHelper db = new DBOpenHelper(this);
		int langCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
		db.getLanguageForPage("25", langCode);
		HashMap<String, String> txt_lang = db.getLanguageForPage("60", langCode);

		if (txt_lang != null && txt_lang.containsKey("stckr_bk_lbl"))
			text_back.setText(txt_lang.get("stckr_bk_lbl"));

		if (txt_lang != null && txt_lang.containsKey("stckr_dwnldMr_lbl")){
			text_download_more=txt_lang.get("stckr_dwnldMr_lbl");
			tvStoreSVGCaption.setText(txt_lang.get("stckr_dwnldMr_lbl"));

		}else{
			text_download_more="Download More";
		}

		txt_lang = db.getLanguageForPage("59", langCode);
		if (txt_lang != null && txt_lang.containsKey("deleteLbl"))
			text_delete=txt_lang.get("deleteLbl");
		else
			text_delete="Delete";

		txt_lang = db.getLanguageForPage("62", langCode);
		if (txt_lang != null && txt_lang.containsKey("recentAlrt"))
			recentAlrt=txt_lang.get("recentAlrt");
		else
			recentAlrt="No Recent in this Category.";

		if (txt_lang != null && txt_lang.containsKey("stckr_stre_lbl"))
			text_store.setText(txt_lang.get("stckr_stre_lbl"));

	}

	private void findViewById() {
		parent = (RelativeLayout) findViewById(R.id.parent_greeting);
		tvBack = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_tvBack);
		tvStoreSVG = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVG);
		tvStoreSVGCaption = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
		tvStoreSVGAll = (TextView) findViewById(R.id.ChatGreetStickDialog_tvStoreSVGAll);
		llStoreContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreContainer);
		llStoreAllContainer = (LinearLayout) findViewById(R.id.ChatGreetStickDialog_llStoreAllContainer);
		pagerSlidingThumbTabStrip = (PagerSlidingThumbTabStrip) findViewById(R.id.ChatGreetStickDialog_pagerSlidingThumbTabStrip);
		viewPager = (ViewPager) findViewById(R.id.ChatGreetStickDialog_viewpager);
		progressBar = (ProgressBar) findViewById(R.id.ChatGreetStickDialog_progressBar);
		text_back = (TextView) findViewById(R.id.text_back);
		text_store = (TextView) findViewById(R.id.text_store);
	}

	/**
	 * The progress bar stays visible until the loader answers. A null or empty answer leaves
	 * orgCatlist and the pager untouched.
	 */
	private void initView() {

		Intent intent=getIntent();
		if (intent!=null && intent.hasExtra("fromPlus")){
			fromplus = intent.getBooleanExtra("fromPlus",false);
		}
		progressBar.setVisibility(View.VISIBLE);
		// orgCatlist is cleared before refilling, so a second callback replaces the categories
		// instead of appending to them.
		SVGStructureHelper.getinstance().loadCanvas(this,new CanvasHelper() {
			@Override
			public void onLoadCanvasResponse(ArrayList<CanvasInfo> canvasInfo) {

				progressBar.setVisibility(View.GONE);
				if(canvasInfo!=null && canvasInfo.size()>0){
					if(orgCatlist.size()>0)orgCatlist.clear();
					orgCatlist.addAll(canvasInfo);
					setCanvas();
				}
			}
		});

		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		try
		{
			// The fromPlus extra picks the default background rather than the current one; any
			// failure while applying it is only logged.
			if (fromplus)
			{
				changeBackground(parent, CanvasBackground.getInstance().getBackgroundForDefault(this));
			}
			else
			{
				changeBackground(parent, CanvasBackground.getInstance().getBackground());
			}
		} catch (Exception e)
		{
			PrintUtil.printStackTrace(e);
		}


	}

	public void setCanvas(){
		setCanvas(false,0);
	}

	/**
	 * With setRecent false, the page list is rebuilt from orgCatlist. With setRecent true, the
	 * existing list is reordered so one category sits at index 1. Either way a new adapter is
	 * bound and the tab strip is reattached.
	 */
	private void setCanvas(boolean setRecent, int recentId) {

		if(setRecent){
			int recentIndex = -1;
			// A non-zero recentId is matched against subcat ids parsed with Integer.parseInt, so a
			// non-numeric id throws NumberFormatException.
			if(recentId != 0) {
				// Starts at 1 to skip the Recent entry, and matches only categories that have
				// downloaded thumbnails.
				for (int i = 1; i < reArrangedSubcatList.size(); i++) {
					CanvasInfo cInfo = reArrangedSubcatList.get(i);
					String path = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS()+"/"+cInfo.getSubcat_id();

					boolean recent = checkCanvasList(path);

					int pCInfo = Integer.parseInt(cInfo.getSubcat_id());
					if (recent) {
						if (recentId == pCInfo) {
							recentIndex = i;
							break;
						} else {
							continue;
						}
					}
				}
				// Example: with [Recent, a, b, c] and a match at index 3, the list becomes
				// [Recent, c, a, b].
				if (recentIndex != -1) {
					reArrangedSubcatList.add(1, reArrangedSubcatList.remove(recentIndex));
				}
				else{
					// If no downloaded category matched, the category is looked up in orgCatlist.
					// indexOf compares by reference and works because both lists hold the same
					// objects. The category is moved to index 1 if present past index 0, otherwise
					// inserted there.
					for (int j = 1; j < orgCatlist.size(); j++) {
						CanvasInfo cInfo = orgCatlist.get(j);
						int pCInfo = Integer.parseInt(cInfo.getSubcat_id());
						if (recentId == pCInfo) {
							int existingIndex = reArrangedSubcatList.indexOf(cInfo);
							if (existingIndex > 0) {
								reArrangedSubcatList.add(1, reArrangedSubcatList.remove(existingIndex));
							} else {
								reArrangedSubcatList.add(1,cInfo);
							}
							break;
						}
					}
				}
			}else{
				// A catid of 0 falls back to the page index returned by the download screen.
				reArrangedSubcatList.add(1,reArrangedSubcatList.remove(refreshIndex));
			}
		}else if(orgCatlist != null){
			if(reArrangedSubcatList==null) reArrangedSubcatList = new ArrayList<>();
			else reArrangedSubcatList.clear();
			// Each category with downloaded items is inserted at the front, so those come out in
			// reverse load order. For loaded order [A, B, C] where A and C have items, the list
			// becomes [C, A, B].
			for (int i = (0); i < orgCatlist.size(); i++) {
				CanvasInfo cInfo = orgCatlist.get(i);
				String title = cInfo.getName();
				String path = FolderDirectories.get_NGAGE_FOLDER_DOODLEPLUS()+"/"+cInfo.getSubcat_id();
				boolean recent = checkCanvasList(path);
				if (recent) {
					reArrangedSubcatList.add(0, cInfo);
				} else {
					reArrangedSubcatList.add(cInfo);
				}
			}

			// Recent is prepended only when at least one category exists, so an empty load gives
			// an empty pager.
			if (reArrangedSubcatList.size() > 0) {
				CanvasInfo recent = new CanvasInfo();
				recent.setName("Recent");
				recent.setImage("https://apix.ngageapp.com/uploads/s3-icons/icons/recent.png");
				reArrangedSubcatList.add(0, recent);
			}
		}
		pageAdapter = new DoodleBgPageAdapter(getSupportFragmentManager(),reArrangedSubcatList);
		viewPager.setAdapter(pageAdapter);
		pageAdapter.notifyDataSetChanged();
		pagerSlidingThumbTabStrip.setViewPager(viewPager);

		// Listeners and the current page are set only when there is at least one real category
		// besides Recent.
		if(reArrangedSubcatList != null && reArrangedSubcatList.size() > 1)
		{
			if (setRecent)
				viewPager.setCurrentItem(1);
			else
				viewPager.setCurrentItem(0);

			llStoreAllContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDoodlePlusStore();
				}
			});

			llStoreContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// In delete mode the click deletes the collected paths and leaves delete mode.
					// Otherwise it opens the download screen for the current page's subcategory.
					if (canvassLongClicked) {

						// bulk delete operation
						SVGStructureHelper.getinstance().deleteCanvassAsset(listDeleteCanvassPath);
						resetCanvassLongCliked();
						pageAdapter.notifyDataSetChanged();
					} else {
						int mIndex = viewPager.getCurrentItem();
						String catid = "8";
						CanvasInfo cInfo = reArrangedSubcatList.get(mIndex);
						Intent intent = new Intent(CanvasFragmentActivity.this, DownloadGalleryWebview.class);
						intent.putExtra("catid", catid);
						intent.putExtra("key", "dbng");
						intent.putExtra("index",mIndex);
						intent.putExtra("subcatid",String.valueOf(cInfo.getSubcat_id()));
						// REQUEST_CODE_OPEN_DOWNLOAD_MORE returns the page index and catid, which
						// onActivityResult uses to move that category to index 1.
						startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);
					}

				}
			});

			pagerSlidingThumbTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				int mScrollState;
				// Makes sure one drag past the last page opens the store only once. The flag is
				// cleared when a new drag starts or the pager goes idle.
				boolean isDownloadGalleryOpened = false;

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					System.out.println("onPageScrolled");
					// dragging past the last page opens the store
					if (mScrollState == ViewPager.SCROLL_STATE_DRAGGING && position == reArrangedSubcatList.size() - 1 && !isDownloadGalleryOpened) {
						isDownloadGalleryOpened = true;
						openDoodlePlusStore();
					}

				}

				@Override
				public void onPageScrollStateChanged(int state) {

					switch (state) {
						case ViewPager.SCROLL_STATE_DRAGGING:
							isDownloadGalleryOpened = false;
							mScrollState = state;
							break;
						case ViewPager.SCROLL_STATE_IDLE:
							isDownloadGalleryOpened = false;
							mScrollState = state;
							break;
						case ViewPager.SCROLL_STATE_SETTLING:
							mScrollState = state;
							break;
					}

				}

				@Override
				public void onPageSelected(int position) {
					System.out.println("onPageSelected");
					if (canvassLongClicked) {
						resetCanvassLongCliked();
						pageAdapter.notifyDataSetChanged();
					}
					// Page 0 (Recent) hides the per-category store button and keeps the store-all
					// button.
					if (position == 0) {
						llStoreContainer.setVisibility(View.GONE);
						llStoreAllContainer.setVisibility(View.VISIBLE);
					} else {
						llStoreContainer.setVisibility(View.VISIBLE);
						llStoreAllContainer.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	
	/**
	 * Opens the store with no page index; the returned catid is handled in onActivityResult under
	 * REQUEST_CODE_OPEN_STORE.
	 */
	private void openDoodlePlusStore(){
		Intent intent = new Intent(CanvasFragmentActivity.this, DownloadGalleryWebview.class);
		intent.putExtra("catid", "8");
		intent.putExtra("key", "dbng");
		startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_STORE);
	}

	/**
	 * Leaves delete mode by restoring the download icon and caption, showing the store-all button,
	 * and emptying the pending delete list.
	 */
	public void resetCanvassLongCliked() {
		canvassLongClicked = false;
		tvStoreSVG.setBackgroundResource(R.drawable.icon_download_more);
		tvStoreSVGCaption.setText(text_download_more);
		llStoreAllContainer.setVisibility(View.VISIBLE);
		if(listDeleteCanvassPath !=null)
			listDeleteCanvassPath.clear();
	}

	/**
	 * Enters delete mode with a fresh, empty list of paths to delete, which the store button click
	 * then passes to deleteCanvassAsset.
	 */
	public void onCanvassLongClicked() {
		canvassLongClicked = true;
		tvStoreSVG.setBackgroundResource(R.drawable.icon_delete);
		tvStoreSVGCaption.setText(text_delete);
		llStoreAllContainer.setVisibility(View.GONE);
		listDeleteCanvassPath = new ArrayList<String>();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// REQUEST_CODE_OPEN_DOWNLOAD_MORE is handled whatever the result code; catid may come back
		// as an Integer or a String, and both are parsed to an int.
		if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE)
		{
			if (data!=null)
			{
				if(data.hasExtra("index")){
					refreshIndex=data.getIntExtra("index",0);
				}
				if(data.getExtras().get("catid") instanceof Integer){
					setCanvas(true,data.getIntExtra("catid",0));
				}else{
					String catid = data.getStringExtra("catid");
					if(catid!=null) {
						setCanvas(true, Integer.parseInt(catid));
					}
				}
			}
		}
		else if (requestCode == NgageRequestCode.REQUEST_CODE_OPEN_STORE)
		{
			// The store result is used only on RESULT_OK with a catid extra; a catid of 0 reuses
			// the last refreshIndex.
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					if (data.hasExtra("catid"))
					{
						if(data.getExtras().get("catid") instanceof Integer){
							setCanvas(true,data.getIntExtra("catid",0));
						}else{
							String catid = data.getStringExtra("catid");
							if(catid!=null)
								setCanvas(true, Integer.parseInt(catid));
						}
					}
				}
			}
		}
	}

	/**
	 * Accepts the moduleid extra of an asset-updater broadcast.
	 */
	public class Updater extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent != null && intent.hasExtra("moduleid")){
				int mId = intent.getIntExtra("moduleid", 0);
			}
		}

	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// A new receiver is registered on every resume and unregistered on every pause, so the two
		// calls always stay paired.
		updater = new Updater();
		IntentFilter intentFilter = new IntentFilter("yw.wemet.ngageapp.ASSET_UPDATER");
		intentFilter.setPriority(2000);
		registerReceiver(updater, intentFilter);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterReceiver(updater);
	}
	/**
	 * Views must be bound before initView and initAppLanguage, since both write to those view
	 * fields.
	 */
	private void startCanvasFragmentActivity(){
		findViewById();
		initView();
		initAppLanguage();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the back press is handled, writing the in-memory recent canvas list to
		// preferences.
		CanvasRecentManager.getInstance(this).saveRecents();
	}


	/**
	 * Returns true if any readable subdirectory of path has a thumb image that
	 * getImagePathFromExtension can resolve, for example folder/12/item/thumb. A missing or
	 * unreadable folder makes listFiles return null, which gives false.
	 */
	public boolean checkCanvasList(String  path){
		boolean isVisible = false;
		File[] files=new File(path).listFiles();
		if(files !=null)
		for (File file : files)
		{
			if (file.canRead() && file.exists())
			{
				if (file.isDirectory())
				{
					String path_id=path+"/"+file.getName();
					String imgPath_id = UtilFunctions.getInstance().getImagePathFromExtension(path_id + "/thumb");
					if (imgPath_id != null)
					{
						isVisible = true;
						break;
					}

				}
			}
		}
		return isVisible;

	}


}
