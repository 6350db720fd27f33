/*
 * Shows a store preview for one collage or Klipy category and lets the user download or remove its
 * packs. When the read-storage permission is already granted, setup reads the intent extras and
 * the shared collage category, loads localized labels, then asks CollageMakerHelper for the
 * category's masters. Each master goes into a free, gold or unpublished grid according to its
 * price code, and each grid has a bulk button that either downloads missing packs or removes all
 * packs, depending on whether every pack is already on disk. An Updater receiver listens for
 * UPDATE_COLLAGE_DOWNLOAD from setup until onStop, and again from each onRestart; it recounts the
 * packs on disk and refreshes the grids. The refreshStore flag it sets makes back navigation
 * return RESULT_OK with the category id and index.
 */
package yw.wemet.ngageapp.collage;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.ExpandableHeightGridView;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.chats.SetStoreHeader;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.collage.adapter.StorePreviewAdapterCollage;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.model.LanguageDialog;
import yw.wemet.ngageapp.model.LanguageFilterAdapter;
import yw.wemet.ngageapp.model.OnLangDialogClicked;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class CollageStorePreview extends NgageBaseFragmentActivity implements OnClickListener{
	private ImageView imvLogo;private TextView txtTitle,txtDesc,txtPrice,txtDownload;
	private ExpandableHeightGridView gridStorePics,gridStorePicsGold,gridStoreunpublish;
	/**
	 * One adapter per grid (free, gold, unpublished); each is replaced on every master load, and
	 * the Updater receiver and the click handlers refresh these same instances.
	 */
	private StorePreviewAdapterCollage adapter,adapterGold;private RelativeLayout rlGridView;
	private LinearLayout llPriceDownload,ll_gridfree,ll_gridgold,ll_gridUnPublish;private Button imvBack;
	private StorePreviewAdapterCollage adapterunpublish;
	private RelativeLayout rlProgressBar,toolbarContainer;private LinearLayout imvHeadLogo;
	public List<Master> listFree;private String folderPath,folderPathall;
	/**
	 * refreshStore becomes true once any download broadcast arrives, and onBackPressed reads it to
	 * pick the activity result; isCollage selects collage or Klipy wording and header section and
	 * is also passed to the master loader along with isGif.
	 */
	public List<Master> listGold;private Intent i;public boolean refreshStore;private boolean isCollage,isGif;
	private TextView txtfreedesc, txtgolddesc,txtunpublish;private CollageStorePreview activity;
	private TextView tvName,tvdownload_all,tvdownload_all_gold,tvdownload_all_Unpublish;
	private int catid,langcode;private String assetIcon,assetName,description;
	private ArrayList<Master> listUnpublish;
	/**
	 * Each isAll flag is true only when every master in that list had its pack found on disk at
	 * the last count; onClick uses it to decide whether its bulk button removes packs or downloads
	 * the missing ones.
	 */
	private Updater updater;private boolean isAllGold,isAllFree,isAllUnpublish;
	private ArrayList<LanguageInfoStickers> listlanguageInfosticker;
	private TextView ngageGreenLogoLeft, ngageBlueLogoRight;
	private LanguageFilterAdapter languageFilterAdapter;String tabid;
	private String selectedLangs;
	/**
	 * removelist holds the change records delivered with each master load; handleupdatedelete
	 * applies them to packs already on disk.
	 */
	Category category;private String goldSubHdr,goldHdr;private ArrayList<ChangeMaster> removelist;
	private int index;
	/**
	 * folderPathmain is the root for collage packs, and each master's packs live under
	 * folderPathmain + "/" + its cat_id; catId is the category's string id used for loading and in
	 * the result, separate from the int catid extra.
	 */
	private String catId,folderPathmain= FolderDirectories.get_NGAGE_FOLDER_COLLAGE();
	private TextView storepreview_tv_opendrawer;private String textfree;
	private String textgold;String collage_alert,collage_alert1,klipy_alert,klipy_alert1;
	Boolean isdownloadmore=false;
	GradientDrawable gd,gd1;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_preview);
		int hasReadPermission = ContextCompat.checkSelfPermission(CollageStorePreview.this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (hasReadPermission == PackageManager.PERMISSION_GRANTED) {
			init();
		} else {
			checkStoragePermission();
		}
	}
	/**
	 * Each extra is read only when present, so a missing one keeps its default (0, false or null);
	 * tabid stays null without its extra and is passed as is to the master loader.
	 */
	private void init(){
		i=getIntent();
		if(i!=null && i.hasExtra("catid")){
			catid=i.getIntExtra("catid", 0);
		}
		if(i!=null && i.hasExtra("index")){
			index=i.getIntExtra("index", 0);
		}
		if(i!=null && i.hasExtra("isCollage")){
			isCollage=i.getBooleanExtra("isCollage", false);
		}
		if(i!=null && i.hasExtra("isGif")){
			isGif=i.getBooleanExtra("isGif", false);
		}
		if(i!=null && i.hasExtra("isdownloadmore")){
			isdownloadmore=i.getBooleanExtra("isdownloadmore", false);
		}
		if(i!=null && i.hasExtra("tabid")){
			tabid=i.getStringExtra("tabid");
		}
		// The category comes from the UtilFunctions singleton, not from the intent, and is
		// dereferenced without a null check, so it must be set before this activity starts.
		category=UtilFunctions.getInstance().getCollageCategory();
		assetName=category.getCat_name();
		assetIcon=category.getCat_icon();
		catId=category.getCat_id();

		SharedPreferences langPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored LangCode, 0 when absent, is both the language for label lookups and the
		// initial language filter used by initStoreData.
		langcode = langPrefs.getInt("LangCode", 0);
		// findViewById must run before initAppLanguage, because initAppLanguage writes to
		// txtunpublish, which findViewById assigns.
		findViewById();
		initAppLanguage();
	}

	/**
	 * Replaces the free, gold and unpublished headings with text from language pages "44" and
	 * "22"; when a page or key is missing the layout's own text stays.
	 */
	private void initAppLanguage(){
		DBOpenHelper helper=new DBOpenHelper(this);
		HashMap<String,String> lang = helper.getLanguageForPage("44", langcode);
		if(lang!=null && lang.containsKey("StckrFrCat")) {
			TextView store_free = (TextView) findViewById(R.id.store_free);
			store_free.setText(lang.get("StckrFrCat"));
		}
		if(lang!=null && lang.containsKey("StckrGldCat")) {
			TextView store_gold = (TextView) findViewById(R.id.tv_gold);
			store_gold.setText(lang.get("StckrGldCat"));
		}

		HashMap<String,String> langBtn = helper.getLanguageForPage("22", langcode);
		if(langBtn!=null && langBtn.containsKey("unpublishedTag")) {
			txtunpublish.setText(langBtn.get("unpublishedTag"));
		}

	}
	/**
	 * This private no-argument method only shares the Activity method's name; every call with an
	 * id argument inside it still resolves to Activity.findViewById(int). Besides binding views it
	 * picks the alert texts, starts the first data load and registers the receiver.
	 */
	private void findViewById(){
		activity=this;
		toolbarContainer = (RelativeLayout)findViewById(R.id.ll);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The theme colour is applied to the status bar, toolbar and spinner only when the header
		// colour is non-empty; Color.parseColor throws on a string it cannot parse.
		if(appThemeContainer!=null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase("")) {
			GUIUtils.setStatusBarColor(activity, Color.parseColor(appThemeContainer.getApp_head_bgclr()));
			toolbarContainer.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
			progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(appThemeContainer.getApp_head_bgclr()), PorterDuff.Mode.MULTIPLY);
		}
		imvLogo=(ImageView)findViewById(R.id.storepreview_imvMenu);
		txtTitle=(TextView)findViewById(R.id.storepreview_textTitle);
		txtDesc=(TextView)findViewById(R.id.storepreview_textDesc);
		txtPrice=(TextView)findViewById(R.id.storepreview_textPrice);
		txtDownload=(TextView)findViewById(R.id.storepreview_textDownload);
		rlGridView=(RelativeLayout)findViewById(R.id.storepreview_rlGridview);
		storepreview_tv_opendrawer=(TextView)findViewById(R.id.storepreview_tv_opendrawer);
		storepreview_tv_opendrawer.setOnClickListener(this);
		tvName=(TextView)findViewById(R.id.tv_name);
		// The header text comes from SetStoreHeader using section "13" for collage and "14"
		// otherwise.
		tvName.setText(SetStoreHeader.setSectionOnTextview(isCollage?"13":"14", null, this));
		txtDownload.setVisibility(View.GONE);
		gridStorePics=(ExpandableHeightGridView)findViewById(R.id.storepreview_gridview);
		gridStorePics.setExpanded(true);
		gridStorePicsGold=(ExpandableHeightGridView)findViewById(R.id.storepreview_gridview_gold);
		gridStorePicsGold.setExpanded(true);
		llPriceDownload=(LinearLayout)findViewById(R.id.StorePreview_llPriceDownload);
		llPriceDownload.setVisibility(View.GONE);
		imvBack=(Button)findViewById(R.id.imvBack);
		imvBack.setOnClickListener(this);
		txtfreedesc=(TextView)findViewById(R.id.storepreview_txtfreedesc);
		txtgolddesc=(TextView)findViewById(R.id.storepreview_txtgolddesc);
		txtunpublish=(TextView)findViewById(R.id.ll_gridUnPublish_tvunpblish);
		storepreview_tv_opendrawer.setVisibility(View.VISIBLE);
		tvdownload_all=(TextView)findViewById(R.id.tvdownload_all);
		tvdownload_all.setOnClickListener(CollageStorePreview.this);
		tvdownload_all_gold=(TextView)findViewById(R.id.tvdownload_all_gold);
		tvdownload_all_gold.setOnClickListener(CollageStorePreview.this);
		tvdownload_all_Unpublish=(TextView)findViewById(R.id.tvdownload_all_Unpublish);
		tvdownload_all_Unpublish.setOnClickListener(CollageStorePreview.this);
		ll_gridfree=(LinearLayout)findViewById(R.id.ll_gridfree);
		ll_gridgold=(LinearLayout)findViewById(R.id.ll_gridgold);
		ll_gridUnPublish=(LinearLayout)findViewById(R.id.ll_gridUnPublish);
		gridStoreunpublish=(ExpandableHeightGridView)findViewById(R.id.storepreview_gridview_unpublish);
		gridStoreunpublish.setExpanded(true);
		// The back button draws its icon as a glyph from the SvgFont typeface rather than from an
		// image.
		imvBack.setTypeface(SvgFont.getTypeFace(this));
		imvBack.setText("\ue6ce");
		imvHeadLogo=(LinearLayout)findViewById(R.id.imvHeadLogo);
		imvHeadLogo.setVisibility(View.GONE);
		rlProgressBar=(RelativeLayout)findViewById(R.id.rlprogressBar);
		if(assetName!=null){
			txtTitle.setText(assetName);
		}
		if(description!=null && !description.equalsIgnoreCase("{}")){ txtDesc.setText(description);}
		if(assetIcon!=null){
			ImageLoader.getInstance().loadGifImage(imvLogo, assetIcon);
		}
		// Page "44" is read again here for the language-filter label and the four alert keys; any
		// key that is missing leaves its field null, and the fallbacks below handle that.
		HashMap<String,String> lang = new DBOpenHelper(this).getLanguageForPage("44", langcode);
		if(lang!=null && lang.containsKey("StckrLanFil")) {
			storepreview_tv_opendrawer.setText(lang.get("StckrLanFil"));
		}
		if(lang!=null && lang.containsKey("collage_alert")) {
			collage_alert=lang.get("collage_alert");
		}
		if(lang!=null && lang.containsKey("collage_alert1")) {
			collage_alert1=lang.get("collage_alert1");
		}
		if(lang!=null && lang.containsKey("klipy_alert")) {
			klipy_alert=lang.get("klipy_alert");
		}
		if(lang!=null && lang.containsKey("klipy_alert1")) {
			klipy_alert1=lang.get("klipy_alert1");
		}
		// The descriptions above the free and gold grids use the localized alert when present,
		// otherwise a built-in English sentence; for example, with isCollage false and no
		// klipy_alert1 entry, textgold becomes the Klipy Gold subscription sentence.
		if(isCollage)
		{
			if (collage_alert!=null)
			{
				textfree= collage_alert;
			}
			else
			{
				textfree="Enjoy the following complimentary Collage frames available within this category.";
			}

			if (collage_alert1!=null)
			{
				textgold=collage_alert1;
			}
			else
			{
				textgold="For access to the following Collage frames, subscribe and download to use the Gold Tier.";
			}
		}
		else
		{
			if (klipy_alert!=null)
			{
				textfree= klipy_alert;
			}
			else
			{
				textfree="Enjoy the following complimentary Klipy templates available within this category.";
			}

			if (klipy_alert1!=null)
			{
				textgold=klipy_alert1;
			}
			else
			{
				textgold="For access to the following Klipy templates, subscribe and download to use the Gold subscription.";
			}
		}


		// The first load filters by the stored language code; the receiver is registered only
		// after this call has been started.
		initStoreData(false,"");
		updater=new Updater();
		IntentFilter intentFilter=new IntentFilter(Constants.UPDATE_COLLAGE_DOWNLOAD);
		// Priority 2000 only affects the order in which receivers get an ordered broadcast; higher
		// values are called earlier.
		intentFilter.setPriority(2000);
		// The receiver is registered here and unregistered in onStop. It is registered again in
		// onRestart, so updates after a stop and resume are received.
		registerReceiver(updater, intentFilter);
	}

	private ArrayList<Master> listMaster;
	/**
	 * Starts an asynchronous master load only when the network is available; offline, the visible
	 * state and selectedLangs stay unchanged. A language update uses the ids picked in the dialog,
	 * and otherwise the stored language code is used; an empty filter is sent as "0".
	 */
	private void initStoreData(boolean isLanguageupdate,String langIds){
        boolean isConnected=UtilFunctions.getInstance().isNetworkAvailable(getApplicationContext());
        if(isConnected){
            rlProgressBar.setVisibility(View.VISIBLE);
			rlGridView.setVisibility(View.GONE);
			if(isLanguageupdate){
				selectedLangs=langIds;
			}else{
				selectedLangs=String.valueOf(langcode);
			}
			// The loader calls back with a Collage; the callback hides the spinner, rebuilds the
			// three lists and runs the display helpers in a fixed order.
			CollageMakerHelper.getinstance().loadCollageMaster(this,catId, new CollageMakerHelper.CollageMasterListner() {
				@Override
				public void onMasterLoadingComplete(Collage collage) {
					rlProgressBar.setVisibility(View.GONE);
					rlGridView.setVisibility(View.VISIBLE);
					// The empty lists created here are replaced right away by the collage's own
					// lists, so listMaster and removelist end up as whatever the loader returns.
					listMaster=new ArrayList<Master>();
					removelist=new ArrayList<ChangeMaster>();
					listMaster = collage.getListMaster();
					removelist= collage.getRemovelist();
					listlanguageInfosticker=collage.getListLangInfoStkr();
					listFree=new ArrayList<Master>();
					listGold=new ArrayList<Master>();
					listUnpublish=new ArrayList<Master>();

                        // Masters are split by their price string: "1" goes to free, "3" to gold,
                        // "0" to unpublished, and null or any other value is dropped. For example,
                        // prices "1","3","2",null give one free and one gold master, and the other
                        // two are shown nowhere.
                        for (int j = 0; j < listMaster.size(); j++) {
                        String feature_id=listMaster.get(j).getPrice();
                        if(feature_id!=null){
                            if(feature_id.equals("1")){
                                listFree.add(listMaster.get(j));
                            }
                            else if(feature_id.equals("3")){
                                listGold.add(listMaster.get(j));
                            }else if(feature_id.equals("0")){
                                listUnpublish.add(listMaster.get(j));
                            }
                        }
                    }
						// The order matters: showUnpublish hides the free and gold buttons when
						// unpublished masters exist, and showdownloadall then shows them again if
						// either list is non-empty. For example, 2 free, 0 gold and 3 unpublished
						// end with only the free button visible.
						showPublish();
						showUnpublish();
						showdownloadall();
						handleupdatedelete(removelist,listMaster);

				}
				// For each of the free and gold lists, binds a fresh adapter and counts how many
				// packs already exist on disk; when all do, the bulk button reads Remove All with
				// the red background, otherwise Download All with the normal one.
				private void showPublish(){
					if(listFree.size()>0){
						int appCount=0;
						for (int j = 0; j < listFree.size(); j++) {
							tvdownload_all.setVisibility(View.VISIBLE);
							String zipUrl=listFree.get(j).getZip_path();
							// folderPathall is a shared field overwritten on each pass, so after
							// the loop it holds the last master's category folder; click handlers
							// recompute it before they use it.
							folderPathall=folderPathmain +"/"+listFree.get(j).getCat_id();
							boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPathall, zipUrl);
							if(isExistPack){appCount++;}
						}
						ll_gridfree.setVisibility(View.VISIBLE);
						txtfreedesc.setText(textfree);
						adapter =new StorePreviewAdapterCollage(CollageStorePreview.this, R.layout.store_item,listFree);
						gridStorePics.setAdapter(adapter);

						// For example, 4 free masters with all 4 packs on disk set isAllFree true
						// and show Remove All Free; with 3 on disk it shows Download All Free.
						if(listFree.size()==appCount){
							isAllFree=true;
							tvdownload_all.setText("Remove All Free");
							tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);
						}else{
							isAllFree=false;
							tvdownload_all.setText("Download All Free");
							tvdownload_all.setBackgroundResource(R.drawable.store_bg);
						}
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}else{
						tvdownload_all.setVisibility(View.GONE);
					}
					if(listGold.size()>0){
						ll_gridgold.setVisibility(View.VISIBLE);
						txtgolddesc.setText(textgold);
						tvdownload_all_gold.setVisibility(View.VISIBLE);
						adapterGold =new StorePreviewAdapterCollage(CollageStorePreview.this, R.layout.store_item,listGold);
						gridStorePicsGold.setAdapter(adapterGold);

						int count=0;
						for (int j = 0; j < listGold.size(); j++){
							String zipUrl=listGold.get(j).getZip_path();
							folderPath=folderPathmain +"/"+listGold.get(j).getCat_id();
							boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl);
							if(isExistPack){count++;}
						}
						if(listGold.size()==count){
							isAllGold=true;
							tvdownload_all_gold.setText("Remove All Gold");
							tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
						}else{
							isAllGold=false;
							tvdownload_all_gold.setText("Download All Gold");
							tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg);
						}
						// Gold activation is checked with the first gold master's feature id only;
						// when it is not activated, the red background overrides the one set just
						// above, whatever the label says.
						boolean isActivated=UtilFunctions
								.getInstance()
								.isFeatureActivated(activity,
										listGold.get(0).getFeatures_id() );
						if(!isActivated){
							tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
						}
						if(adapterGold!=null){
							adapterGold.notifyDataSetChanged();
						}
					}else{
						tvdownload_all_gold.setVisibility(View.GONE);
					}
				}
				// Same counting and labelling as showPublish for unpublished masters, and it also
				// hides the free and gold bulk buttons; showdownloadall may show those buttons
				// again afterwards.
				private void showUnpublish(){
					if(listUnpublish.size()>0){
						ll_gridUnPublish.setVisibility(View.VISIBLE);
						tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
						tvdownload_all.setVisibility(View.GONE);
						tvdownload_all_gold.setVisibility(View.GONE);
						adapterunpublish =new StorePreviewAdapterCollage(CollageStorePreview.this, R.layout.store_item,listUnpublish);
						gridStoreunpublish.setAdapter(adapterunpublish);

						int count=0;
						for (int j = 0; j < listUnpublish.size(); j++){
							String zipUrl=listUnpublish.get(j).getZip_path();
							folderPath=folderPathmain +"/"+listUnpublish.get(j).getCat_id();
							boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl);
							if(isExistPack){count++;}
						}
						if(listUnpublish.size()==count){
							isAllUnpublish=true;
							tvdownload_all_Unpublish.setText("Remove All");
							tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg_red);
						}else{
							isAllUnpublish=false;
							tvdownload_all_Unpublish.setText("Download All");
							tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
						}

						if(adapterunpublish!=null){
							adapterunpublish.notifyDataSetChanged();
						}
					}else{
						tvdownload_all_Unpublish.setVisibility(View.GONE);
					}
				}
				// Decides the final button visibility: if any free or gold masters exist, their
				// buttons win and the unpublished button is hidden; only when both lists are empty
				// does the unpublished button show.
				private void showdownloadall()
				{
					if(listFree.size()>0 || listGold.size()>0){
						tvdownload_all_Unpublish.setVisibility(View.GONE);
						if(listFree.size()>0) {
							tvdownload_all.setVisibility(View.VISIBLE);
						}
						if(listGold.size()>0) {
							tvdownload_all_gold.setVisibility(View.VISIBLE);
						}

					}else if(listUnpublish.size()>0){
						tvdownload_all_Unpublish.setVisibility(View.VISIBLE);
						tvdownload_all.setVisibility(View.GONE);
						tvdownload_all_gold.setVisibility(View.GONE);
					}
				}
			},isCollage,isGif ,selectedLangs.equals("")?"0":selectedLangs,tabid);
		}
	}

	/**
	 * Applies each change record to installed packs: it finds the master whose id equals the
	 * change's asset id and builds its pack folder as root/cat_id/master_id. With subscription "0"
	 * that folder is only deleted; otherwise an existing folder is deleted, then downloaded again
	 * into the category folder if the change's feature id is "0" or that feature is activated. A
	 * change for a pack not on disk does nothing.
	 */
	private void handleupdatedelete(ArrayList<ChangeMaster> lst,List<Master> list){
		String zip_path = null;
		String pack_path=null,cat_path=null;
		// The paths are reset for each change. A change whose id matches no master is skipped.
		for(int i=0;i<lst.size();i++){
			zip_path=null;pack_path=null;cat_path=null;
			String asset_change_id=lst.get(i).getAsset_change_id();
			String subscription=lst.get(i).getSubscription();
			for(int p=0;p<list.size();p++){
				// getMaster_id is called on every master, so each master must have a non-null id.
				if(list.get(p).getMaster_id().equals(asset_change_id)) {
					zip_path = list.get(p).getZip_path();
					String FolderSticker=FolderDirectories.get_NGAGE_FOLDER_COLLAGE();
					pack_path=FolderSticker+"/"+list.get(p).getCat_id()+"/"+ list.get(p).getMaster_id();
					cat_path=FolderSticker+"/"+list.get(p).getCat_id();
					break;
				}
			}
			if(pack_path==null){continue;}
			//if remove
			if(subscription.equals("0")){
				File file=new File(pack_path);
				if(file.exists()){
					UtilFunctions.getInstance().deletePack(file);
				}
			}else{
				File file=new File(pack_path);
				if(file.exists()){
					UtilFunctions.getInstance().deletePack(file);
					//if free then download
					if(lst.get(i).getChange_feature_id().equals("0")){
						boolean isExistPack=UtilFunctions.getInstance().checkPackExist(pack_path, zip_path);
						if(!isExistPack){ UtilFunctions.getInstance().downloadCollageZip(activity, zip_path,cat_path);}
					}else{
						boolean isActivated=UtilFunctions.getInstance().isFeatureActivated(this, lst.get(i).getChange_feature_id());
						if(isActivated){
							boolean isExistPack=UtilFunctions.getInstance().checkPackExist(pack_path, zip_path);
							if(!isExistPack){ UtilFunctions.getInstance().downloadCollageZip(activity,zip_path,cat_path);}
						}
					}
				}
			}
		}
	}

	/**
	 * Re-registers the same receiver with the same action and priority, pairing with the
	 * unregister in onStop, so broadcasts are received again after the activity comes back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (updater != null) {
			IntentFilter filter = new IntentFilter(Constants.UPDATE_COLLAGE_DOWNLOAD);
			filter.setPriority(2000);
			registerReceiver(updater, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// call is wrapped; when init never ran, updater is null and the call is skipped.
		if(updater!=null){try{unregisterReceiver(updater);}catch(Exception ex){PrintUtil.printStackTrace(ex);}}
	}
	/**
	 * Runs on the main thread for each download-update broadcast and marks the store as changed
	 * for the result. For each non-empty list it recounts packs on disk, sets each master's status
	 * and refreshes that grid. A full count switches that list's button to Remove All; a partial
	 * count only clears the flag and leaves the label as it was, for example Downloading.
	 */
	public class Updater extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshStore=true;
			if(adapter!=null){adapter.notifyDataSetChanged();}
			if(adapterGold!=null){adapterGold.notifyDataSetChanged();}
			if(adapterunpublish!=null){adapterunpublish.notifyDataSetChanged();}
			if(listFree!=null && listFree.size()>0){
				boolean isExistPack=false;int appCount=0;
				int count=listFree.size();
				for(int j=0; j < count; j++){

					String zipUrl=listFree.get(j).getZip_path();
					folderPath=folderPathmain +"/"+listFree.get(j).getCat_id();
					isExistPack=UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl);
					if(isExistPack){
						appCount++;
					}
					listFree.get(j).setStatus("Downloaded");
				}
				if(count==appCount){
					isAllFree=true;
					tvdownload_all.setText("Remove All Free");
					tvdownload_all.setBackgroundResource(R.drawable.store_bg_red);
				}else{
					isAllFree=false;
				}
				if(adapter!=null){adapter.notifyDataSetChanged();}
			}
			if(listGold!=null && listGold.size()>0){
				boolean isExistPack=false;int appCount=0;
				int count=listGold.size();
				for(int j=0; j < count; j++){

					String zipUrl=listGold.get(j).getZip_path();
					folderPath=folderPathmain +"/"+listGold.get(j).getCat_id();
					isExistPack=UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl);
					if(isExistPack){
						appCount++;
					}
					listGold.get(j).setStatus("Downloaded");
				}
				if(count==appCount){
					isAllGold=true;
					tvdownload_all_gold.setText("Remove All Gold");
					tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg_red);
				}else{
					isAllGold=false;
				}
				if(adapterGold!=null){adapterGold.notifyDataSetChanged();}
			}
			if(listUnpublish!=null && listUnpublish.size()>0){
				boolean isExistPack=false;int appCount=0;
				int count=listUnpublish.size();
				for(int j=0; j < count; j++){

					String zipUrl=listUnpublish.get(j).getZip_path();
					folderPath=folderPathmain +"/"+listUnpublish.get(j).getCat_id();
					isExistPack=UtilFunctions.getInstance().checkPackExist(folderPath, zipUrl);
					if(isExistPack){
						appCount++;
					}
					listUnpublish.get(j).setStatus("Downloaded");
				}
				if(count==appCount){
					isAllUnpublish=true;
					tvdownload_all_Unpublish.setText("Remove All");
					tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg_red);
				}else{
					isAllUnpublish=false;
				}
				if(adapterunpublish!=null){adapterunpublish.notifyDataSetChanged();}
			}
			
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imvBack) {
				onBackPressed();
		} else if (id == R.id.tvdownload_all) {
				// When not all free packs are present, only missing packs are downloaded and
				// marked Downloading, and the label changes only if at least one download started.
				// Otherwise each present pack is removed, then the flag and button are reset to
				// the download state.
				if(!isAllFree){
					int count=listFree.size();
					for(int j=0; j < count; j++){
						String zipUrl=listFree.get(j).getZip_path();
						folderPathall=folderPathmain +"/"+listFree.get(j).getCat_id();
						boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPathall, zipUrl);
						if(!isExistPack){
							UtilFunctions.getInstance().downloadCollageZip(this, zipUrl,folderPathall);
							listFree.get(j).setStatus("Downloading");
							tvdownload_all.setText("Downloading");
							if(adapter!=null){adapter.notifyDataSetChanged();}
						}
					}
				}else{
					isAllFree=false;
					tvdownload_all.setText("Download All Free");
					tvdownload_all.setBackgroundResource(R.drawable.store_bg);
					int count=listFree.size();
					for(int j=0; j<count; j++){
						String zipUrl=listFree.get(j).getZip_path();
						folderPathall=folderPathmain +"/"+listFree.get(j).getCat_id();
						boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPathall, zipUrl);
						if(isExistPack){
							// The pack folder name is the zip file name without its extension; for
							// example, zip path a/b/frame12.zip in folder root/7 removes
							// root/7/frame12 and root/7/frame12.zip. The zip path needs a dot
							// after its last slash, or substring throws.
							File file=new File(folderPathall+"/"+zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf(".")));
							UtilFunctions.getInstance().deletePack(file);
							File fileDeleteZIPApack=new File(folderPathall+"/"+zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."))+".zip");
							if(fileDeleteZIPApack.exists()){fileDeleteZIPApack.delete();}

							if(adapter!=null){adapter.notifyDataSetChanged();}
						}
					}
					// Only the first master's category folder is examined, and get(0) relies on
					// the list being non-empty, which holds because this button is shown only for
					// a non-empty list; the folder is deleted when exactly one entry is left in
					// it.
					String folderPathSpecial=folderPathmain +"/"+listFree.get(0).getCat_id();
					File file=new File(folderPathSpecial);
					File[] listfiles=file.listFiles();

					if (listfiles != null && listfiles.length == 1) {
						UtilFunctions.getInstance().deletePack(file);
					}
				}
		} else if (id == R.id.tvdownload_all_gold) {
				// Gold downloads and removals are gated by the first gold master's feature id;
				// without activation the premium popup is shown and no files are touched.
				String feature_id=listGold.get(0).getFeatures_id();
				boolean isActivated=UtilFunctions
						.getInstance()
						.isFeatureActivated(activity,
								feature_id );
				if(isActivated){
					if(!isAllGold){
						int count=listGold.size();
						for(int j=0; j < count; j++){
							String zipUrl=listGold.get(j).getZip_path();
							folderPathall=folderPathmain +"/"+listGold.get(j).getCat_id();
							boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPathall, zipUrl);
							if(!isExistPack){
								UtilFunctions.getInstance().downloadCollageZip(this, zipUrl,folderPathall);
								listGold.get(j).setStatus("Downloading");
								tvdownload_all_gold.setText("Downloading");
								if(adapterGold!=null){adapterGold.notifyDataSetChanged();}
							}
						}
					}else{
						isAllGold=false;
						tvdownload_all_gold.setText("Download All Gold");
						tvdownload_all_gold.setBackgroundResource(R.drawable.store_bg);
						int count=listGold.size();
						for(int j=0; j<count; j++){
							String zipUrl=listGold.get(j).getZip_path();
							folderPathall=folderPathmain +"/"+listGold.get(j).getCat_id();
							boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPathall, zipUrl);
							if(isExistPack){
								File file=new File(folderPathall+"/"+zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf(".")));
								UtilFunctions.getInstance().deletePack(file);
								File fileDeleteZIPApack=new File(folderPathall+"/"+zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."))+".zip");
								if(fileDeleteZIPApack.exists()){fileDeleteZIPApack.delete();}

								if(adapterGold!=null){adapterGold.notifyDataSetChanged();}
							}
						}
						String folderPathSpecial=folderPathmain +"/"+listGold.get(0).getCat_id();
						File file=new File(folderPathSpecial);
						File[] listfiles=file.listFiles();

						// listFiles returns null when the folder is missing or cannot be read.
						// As in the free branch, a null result is checked.
						if (listfiles != null && listfiles.length == 1) {
							UtilFunctions.getInstance().deletePack(file);
						}
					}

				}else{
					showcollagepopup(feature_id);
				}
		} else if (id == R.id.storepreview_tv_opendrawer) {
				// The language dialog gets an empty list when no master load has supplied one yet,
				// and opens with the current filter preselected. Confirming with nothing selected
				// shows an alert; otherwise the store reloads with the chosen ids as the new
				// filter.
				if(listlanguageInfosticker==null) {listlanguageInfosticker =new ArrayList<LanguageInfoStickers>();}
				final ArrayList<LanguageInfoStickers> listlanguageInfoStickers=listlanguageInfosticker;
				final LanguageDialog dialog= LanguageDialog.getInstance();
				dialog.setCurrentLanguage(selectedLangs);
				dialog.createDialog(this);
				dialog.langlistDialog(listlanguageInfoStickers, new OnLangDialogClicked() {
					@Override
					public void onFilterOk(String chkboxids) {
						dialog.closeDialog();
						if(chkboxids.equals("")){
							UtilFunctions.getInstance().showAlert(CollageStorePreview.this, "Please select language.");
						}else{
							initStoreData(true, chkboxids);
						}
					}
					@Override
					public void onCancel() {
						dialog.closeDialog();
					}
				});
				dialog.showDialog();
		} else if (id == R.id.tvdownload_all_Unpublish) {
				// Same download or remove logic as the free button, applied to unpublished masters
				// and with no activation check.
				if(!isAllUnpublish){
					int count=listUnpublish.size();
					for(int j=0; j < count; j++){
						String zipUrl=listUnpublish.get(j).getZip_path();
						folderPathall=folderPathmain +"/"+listUnpublish.get(j).getCat_id();
						boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPathall, zipUrl);
						if(!isExistPack){
							UtilFunctions.getInstance().downloadCollageZip(this, zipUrl,folderPathall);
							listUnpublish.get(j).setStatus("Downloading");
							tvdownload_all_Unpublish.setText("Downloading");
							if(adapterunpublish!=null){adapterunpublish.notifyDataSetChanged();}
						}
					}
				}else{
					isAllUnpublish=false;
					tvdownload_all_Unpublish.setText("Download All");
					tvdownload_all_Unpublish.setBackgroundResource(R.drawable.store_bg);
					int count=listUnpublish.size();
					for(int j=0; j<count; j++){
						String zipUrl=listUnpublish.get(j).getZip_path();
						folderPathall=folderPathmain +"/"+listUnpublish.get(j).getCat_id();
						boolean isExistPack=UtilFunctions.getInstance().checkPackExist(folderPathall, zipUrl);
						if(isExistPack){
							File file=new File(folderPathall+"/"+zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf(".")));
							UtilFunctions.getInstance().deletePack(file);
							File fileDeleteZIPApack=new File(folderPathall+"/"+zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."))+".zip");
							if(fileDeleteZIPApack.exists()){fileDeleteZIPApack.delete();}

							if(adapterunpublish!=null){adapterunpublish.notifyDataSetChanged();}
						}
					}
					String folderPathSpecial=folderPathmain +"/"+listUnpublish.get(0).getCat_id();
					File file=new File(folderPathSpecial);
					File[] listfiles=file.listFiles();

					if (listfiles != null && listfiles.length == 1) {
						UtilFunctions.getInstance().deletePack(file);
					}
				}
		}
	}

	/**
	 * Builds a dialog that can't be cancelled, so only its two buttons close it; header and text
	 * fall back to English when goldHdr or goldSubHdr is null. The confirm button closes the
	 * dialog and opens the premium feature details for feature_id.
	 */
	private void showcollagepopup(final String feature_id){
		String header=goldHdr==null?"Gold Tier":goldHdr;
		String subHeader=goldSubHdr==null?"Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.":goldSubHdr;
		final AppThemeClass theme = NgageApplication.getInstance().getThemeClass();

		final Dialog customDialog = new Dialog(activity);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(false);
		customDialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = activity.getLayoutInflater();
		View v = inflater.inflate(R.layout.mute_popup, null);
		customDialog.setContentView(v);
		Window window= customDialog.getWindow();
		float width=UtilFunctions.getInstance().getScreenWidth(activity);
		float percent=90;
		// The dialog width is 90 percent of the screen width; for example, 1080 px gives 972 px,
		// with height wrapping its content.
		double finalwidth=(width/100)*percent;
		customDialog.getWindow().setLayout((int)finalwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		TextView text=(TextView)customDialog.findViewById(R.id.textcontent);
		Button cancel=(Button)customDialog.findViewById(R.id.button_clearconversation_cancel);
		text.setText(subHeader);
		TextView txtheader=(TextView)customDialog.findViewById(R.id.header_clearconversation);
		txtheader.setText(header);
		Button mute=(Button)customDialog.findViewById(R.id.button_clearconversation_ok);
		mute.setTypeface(SvgFont.getTypeFace(activity));
		mute.setText("\ue618");
		//setup theme setting
		UtilFunctions.getInstance().initTheme(customDialog, theme);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		mute.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				new PremiumFeatureHelper().callFeatureDetailOnline(feature_id, "", activity);
			}
		});
		// Showing a dialog on a destroyed activity fails, so on API levels where isDestroyed is
		// checked here the dialog is shown only while the activity is alive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (activity != null && !activity.isDestroyed()) { customDialog.show(); }
		} else {
			if (activity != null) {customDialog.show();}
		}
	}

	@Override
	public void onBackPressed() {
		if(refreshStore){
			Intent intent=new Intent();
			intent.putExtra("catid", catId);
			intent.putExtra("index", index);
			setResult(RESULT_OK,intent);
		}else{
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
