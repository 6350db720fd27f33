/*
 * Shows text-template categories as pages of a ViewPager with a thumbnail tab strip and returns
 * the chosen message to the caller. onCreate checks read-storage permission; when it is granted,
 * startTemplateFragmentActivity binds views, starts the asynchronous category load and applies
 * localized labels. The category callback reaches setTextTemplateCategory, which orders the
 * categories and installs a pager adapter of TextTemplateFragment pages. Each page's onViewCreated
 * calls back into setTextTemplateListView to fill its list from a cached file or from the network.
 * Sending an item returns its text under KEY_MESSAGE, and personalizing opens DoodlePlusActivity
 * and forwards that activity's result.
 */
package yw.wemet.ngageapp.templates.text;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.CanvasBackground;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.OnControlListner;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.doodleplus.PagerSlidingThumbTabStrip;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.templates.text.adapter.TextTemplateItemAdapter;
import yw.wemet.ngageapp.templates.text.model.CatInfo;
import yw.wemet.ngageapp.templates.text.model.TemplateInfo;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class TextTemplateFragmentActivity extends NgageBaseFragmentActivity {


    public static String KEY_SEND_BUTTON_CLICK = "send_click";
    TextView tvBack, text_back, text_decorate;
    SVGStructureHelper.MODULE module = SVGStructureHelper.MODULE.DOODLE;
    RelativeLayout parent_background_texttemplate;
    LinearLayout llStoreContainer, llStoreAllContainer, llStoreAllContainerMenu;
    TextView tvStoreSVG, tvStoreSVGCaption, tvStoreSVGAll;
    private RelativeLayout rlCategory;
    private ProgressBar progressBar;
    private PagerSlidingThumbTabStrip pagerSlidingThumbTabStrip;
    private ViewPager viewPager;
    private boolean fromChat;
    private int refreshIndex;
    private ArrayList<CatInfo> reArrangedCategory;
    private String refreshcatid;
    TextView text_store;
    String noAssetLbl = null;
    private int REQUEST_CODE_PERSONALIZE = 1;

    public static final String KEY_MESSAGE = "msg";
    private boolean isStoragePermissionGrant = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        setContentView(R.layout.activity_texttemplate);
        // When permission is missing, only checkStoragePermission runs, so in that branch none of
        // the view fields are bound and no categories are loaded.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startTemplateFragmentActivity();
        } else {
            checkStoragePermission();
        }
    }


    /**
     * Takes no arguments, so it does not override Activity.findViewById(int). initView and
     * initAppLanguage dereference these fields and need them bound first.
     */
    private void findViewById() {

        parent_background_texttemplate = findViewById(R.id.parent_background_texttemplate);
        tvBack = findViewById(R.id.TextTemplateFragmentActivity_tvBack);
        tvStoreSVG = findViewById(R.id.TextTemplateFragmentActivity_tvStoreSVG);
        tvStoreSVGCaption = findViewById(R.id.TextTemplateFragmentActivity_tvStoreSVGCaption);
        tvStoreSVGAll = findViewById(R.id.TextTemplateFragmentActivity_tvStoreSVGAll);

        llStoreContainer = findViewById(R.id.TextTemplateFragmentActivity_llStoreContainer);
        llStoreAllContainer = findViewById(R.id.TextTemplateFragmentActivity_llStoreAllContainer);
        llStoreAllContainerMenu = findViewById(R.id.TextTemplateFragmentActivity_llStoreAllContainerMenu);
        pagerSlidingThumbTabStrip = findViewById(R.id.TextTemplateFragmentActivity_pagerSlidingThumbTabStrip);
        viewPager = findViewById(R.id.TextTemplateFragmentActivity_viewpager);
        progressBar = findViewById(R.id.TextTemplateFragmentActivity_progressBar);
        rlCategory = findViewById(R.id.TextTemplateFragmentActivity_rlCategory);
        text_back = findViewById(R.id.TextTemplateFragmentActivity_textBack);
        text_store = findViewById(R.id.TextTemplateFragmentActivity_tvStore);
        text_decorate = findViewById(R.id.TextTemplateFragmentActivity_tvTypeName);
    }

    /**
     * Reads LangCode from the default shared preferences, falling back to 0, and fetches the label
     * map for page "62". Each label is replaced only when the map has its key, so a missing key
     * keeps the layout's own text. noAssetLbl stays null if its key is absent.
     */
    public void initAppLanguage() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int langCode = prefs.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        HashMap<String, String> stringTextHashMap = dbOpenHelper.getLanguageForPage("62", langCode);

        if (stringTextHashMap != null && stringTextHashMap.containsKey("stckr_bk_lbl")) {
            String password = stringTextHashMap.get("stckr_bk_lbl");
            text_back.setText(password);
        }

        if (stringTextHashMap != null && stringTextHashMap.containsKey("stckr_dwnldMr_lbl")) {
            String password = stringTextHashMap.get("stckr_dwnldMr_lbl");
            tvStoreSVGCaption.setText(password);
        }
        if (stringTextHashMap != null && stringTextHashMap.containsKey("stckr_stre_lbl")) {
            String password = stringTextHashMap.get("stckr_stre_lbl");
            text_store.setText(password);
        }
        if (stringTextHashMap != null && stringTextHashMap.containsKey("ddle_decrte_lbl")) {
            String password = stringTextHashMap.get("ddle_decrte_lbl");
            text_decorate.setText(password);
        }

        if (stringTextHashMap != null && stringTextHashMap.containsKey("ddle_noasset_lbl")) {
            noAssetLbl = stringTextHashMap.get("ddle_noasset_lbl");

        }
    }

    /**
     * fromChat changes only when the extra is present and otherwise keeps its false default. It
     * must be set before the background choice below and before any click handler copies it into
     * an intent.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("fromChat"))
            fromChat = intent.getBooleanExtra("fromChat", false);
        UtilFunctions.showLoader(this);
        // The loader shown just above is closed in both callbacks, so it does not stay on screen
        // after either success or failure.
        TextTemplateHelper.getInstance().loadTemplateCategory(this, new TextTemplateHelper.ITextTemplateCategoryListner() {
            @Override
            public void onLoadCategory(List<CatInfo> listCatInfo) {
                UtilFunctions.closeLoader();
                setTextTemplateCategory(listCatInfo);
            }

            @Override
            public void onError() {
                // On error the loader shown above is closed and the progress bar is hidden.
                UtilFunctions.closeLoader();
                progressBar.setVisibility(View.GONE);
            }
        });


        // When coming from chat, the shared canvas background is used; otherwise the default
        // background for this context is used. Both paths fall back to ngage_girl_black_bg when
        // that background is null. Any exception is only printed, which leaves the layout's own
        // background.
        try {
            if (fromChat) {
                if (CanvasBackground.getInstance().getBackground() != null) {
                    parent_background_texttemplate.setBackground(CanvasBackground.getInstance().getBackground());
                } else {
                    parent_background_texttemplate.setBackground(getResources().getDrawable(R.drawable.ngage_girl_black_bg));
                }
            } else {
                Drawable backgroundDrawable = CanvasBackground.getInstance().getBackgroundForDefault(this);
                if (backgroundDrawable != null)
                    parent_background_texttemplate.setBackground(backgroundDrawable);
                else {
                    backgroundDrawable = getResources().getDrawable(R.drawable.ngage_girl_black_bg);
                    parent_background_texttemplate.setBackground(backgroundDrawable);
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * A null or empty list changes nothing. reArrangedCategory is created once and kept across
     * calls.
     */
    public void setTextTemplateCategory(List<CatInfo> listCatInfo) {
        if (listCatInfo != null && listCatInfo.size() > 0) {
            if (reArrangedCategory == null) {
                reArrangedCategory = new ArrayList<>();
            }
            // With refreshcatid set, listCatInfo is not read; instead, the entry at refreshIndex
            // moves to the front. For example, [A,B,C] with refreshIndex 2 becomes [C,A,B].
            if (refreshcatid != null) {
                reArrangedCategory.add(0, reArrangedCategory.remove(refreshIndex));
            } else {
                // Categories with a folder named by their id under the collage folder are inserted
                // at the front, and the others are appended. Front insertion reverses the order
                // among them: A (folder), B (none), C (folder) gives [A], then [A,B], then
                // [C,A,B].
                for (int i = 0; i < listCatInfo.size(); i++) {
                    CatInfo catInfo = listCatInfo.get(i);
                    String categPath = FolderDirectories.get_NGAGE_FOLDER_COLLAGE() + "/" + catInfo.getCat_id();
                    File categoryFile = new File(categPath);
                    if (categoryFile.exists()) {
                        reArrangedCategory.add(0, catInfo);
                    } else {
                        reArrangedCategory.add(catInfo);
                    }
                }
            }
            // The adapter receives the reArrangedCategory reference itself, so later reordering of
            // that list changes what the adapter reads.
            TextTemplateFragmentPagerAdapter textTemplateFragmentPagerAdapter = new TextTemplateFragmentPagerAdapter(getSupportFragmentManager(), reArrangedCategory);

            viewPager.setAdapter(textTemplateFragmentPagerAdapter);
            pagerSlidingThumbTabStrip.setViewPager(viewPager);
            textTemplateFragmentPagerAdapter.notifyDataSetChanged();
            pagerSlidingThumbTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {



                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            if (listCatInfo != null && listCatInfo.size() > 0) {
                // The pager opens on index 0, which after the reordering above is the first
                // category in reArrangedCategory.
                viewPager.setCurrentItem(0);
            }


        }
    }

    /**
     * Runs once per page view, with the Bundle built in the pager adapter's getItem. All the views
     * looked up here belong to that page's layout, not to the activity.
     */
    public void setTextTemplateListView(View view, Bundle bundle) {
        final String catId = bundle.getString(TextTemplateFragment.KEY_CATID);
        String catName = bundle.getString(TextTemplateFragment.KEY_CATNAME);

        final List<TemplateInfo> listTempInfo = new ArrayList<>();
        final ListView listview = view.findViewById(R.id.Template_listviewItem);
        TextView tvEmpty = view.findViewById(R.id.Template_tvEmpty);
        final LinearLayout ll_download_more_Decoration = view.findViewById(R.id.ll_download_more_Decoration);
        TextView tvCategoryName = view.findViewById(R.id.Template_tvCategoryName);
        tvCategoryName.setText(catName);

        final TextTemplateItemAdapter adapter = new TextTemplateItemAdapter(this, listTempInfo);


        // The cache file is <catId>.txt in the temporary text-template folder. When it exists, it
        // is read and parsed synchronously, and the list is shown straight away.
        String path = FolderDirectories.get_NGAGE_TEMP_TEXTTEMPLATE_FOLDER()+File.separator + catId + ".txt";
        File file = new File(path);
        if (file.exists()) {
            String readFile = UtilFunctions.getInstance().readFile(path);
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setResult(readFile);
           listTempInfo.addAll(TextTemplateHelper.getInstance().showResultTemplateInfo(baseResponse, catId));
            ll_download_more_Decoration.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        } else {
            // With no cache, the list is hidden and the download-more and empty views are shown.
            // Without a network, or when the load reports an error, this empty state stays.
            listview.setVisibility(View.GONE);
            ll_download_more_Decoration.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            if (UtilFunctions.getInstance().isNetworkAvailable(this)) {

                TextTemplateHelper.getInstance().loadTemplateMessages(this, catId, new TextTemplateHelper.ITextTemplateMessageListner() {
                    @Override
                    public void onLoadMessages(List<TemplateInfo> listTemplateInfo) {
                        // listTempInfo is the list passed to the adapter's constructor, so the
                        // contents are replaced in place and the adapter is notified rather than
                        // rebuilt.
                        listTempInfo.clear();
                        listTempInfo.addAll(listTemplateInfo);
                        adapter.notifyDataSetChanged();
                        ll_download_more_Decoration.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError() {

                    }
                });
            }

        }


        // The adapter is attached after either branch, so the cached items show at once and
        // network results arrive later through the callback above.
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Tapping an item opens DoodlePlusActivity with the fromChat flag, the item's message and
        // the module id for TEXT_TEMPLATE, under request code REQUEST_CODE_PERSONALIZE (1).
        adapter.setOnViewClickListner(new OnViewClickListner() {
            @Override
            public void onClick(int position) {

                Intent doodleIntent = new Intent(TextTemplateFragmentActivity.this, DoodlePlusActivity.class);
                doodleIntent.putExtra("fromChat", fromChat);
                doodleIntent.putExtra("text_message", adapter.getItem(position).getMsg());
                doodleIntent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.TEXT_TEMPLATE));
                startActivityForResult(doodleIntent,REQUEST_CODE_PERSONALIZE);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        // The send control returns the item's message under KEY_MESSAGE with RESULT_OK and closes
        // this screen.
        adapter.setOnControlListner(new OnControlListner() {
            @Override
            public void onSendClick(int position) {
                String customeText = adapter.getItem(position).getMsg();
                Intent intent = new Intent();
                intent.putExtra(KEY_MESSAGE, customeText);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the personalize request, any result code and its data, including a cancel, are
        // passed on unchanged and this screen closes. Other request codes go only to super.
        if (requestCode == REQUEST_CODE_PERSONALIZE){
            setResult(resultCode, data);
            finish();
        }
    }

    private void startTemplateFragmentActivity(){
        // Views must be bound before initView and initAppLanguage, because both dereference the
        // view fields.
        findViewById();
        initView();
        initAppLanguage();
    }

    /**
     * Keeps its own empty list unless it is given a non-empty one, in which case it stores that
     * reference.
     */
    public class TextTemplateFragmentPagerAdapter extends FragmentStatePagerAdapter {

        List<CatInfo> listCatInfo = new ArrayList<>();

        public TextTemplateFragmentPagerAdapter(FragmentManager fm, List<CatInfo> listCatInfo) {
            super(fm);
            if (listCatInfo != null && listCatInfo.size() > 0)
                this.listCatInfo = listCatInfo;
        }

        @Override
        public Fragment getItem(int position) {

            CatInfo catInfo = listCatInfo.get(position);

            TextTemplateFragment textTemplateFragment = new TextTemplateFragment();
            Bundle args = new Bundle();
            args.putString(TextTemplateFragment.KEY_CATID, catInfo.getCat_id());
            args.putString(TextTemplateFragment.KEY_CATNAME, catInfo.getCat_name());
            textTemplateFragment.setArguments(args);
            return textTemplateFragment;
        }

        @Override
        public int getCount() {
            return listCatInfo.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the category's icon path, not its name.
            return listCatInfo.get(position).getIcon_path();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the
            // ViewPager recreate all pages instead of keeping their old fragments.
            return POSITION_NONE;
        }
    }


}
