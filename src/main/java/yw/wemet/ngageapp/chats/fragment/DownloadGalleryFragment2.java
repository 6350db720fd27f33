/*
 * Shows one tab of a downloadable-content gallery as a ListView, picking its loader from the
 * numeric "catid" argument and fetching further pages as the user drags to the end of the list.
 * onViewCreated reads the arguments and calls setOriginalList, which either restores the tab's
 * list from the shared LRU cache keyed by tab id or calls that category's loader; the scroll
 * listener and search() call the same loaders with the current offset or a search string. Most
 * result handlers append to or replace a per-category list, cache non-search lists, record the
 * size used as the next page offset, and then create or refresh an adapter. The flags
 * isSearchActive and isSearchListPrinted switch those handlers between append-and-cache mode and
 * replace-and-show mode. The host activity's search button is disabled while a page request is
 * pending, and the host is cast to DownloadGallery throughout.
 */
package yw.wemet.ngageapp.chats.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.Cache.Cache;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.chats.StickerAdapter;
import yw.wemet.ngageapp.collage.CollageMakerHelper;
import yw.wemet.ngageapp.collage.adapter.DownloadGalleryCollageAdapter;
import yw.wemet.ngageapp.doodleplus.Category;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.doodleplus.Svg_StructureAdapter;
import yw.wemet.ngageapp.giffy.GiffyMakerHelper;
import yw.wemet.ngageapp.giffy.adapter.GifieAdapter;
import yw.wemet.ngageapp.komime.KomimeHelper;
import yw.wemet.ngageapp.komime.adapter.KomimeAdapter;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.model.BannerInfo;
import yw.wemet.ngageapp.model.StickerGreetingResponseDetail;
import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.model.category_manager.ThemeCategoryManager;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

/**
 * One instance serves a single category and tab, both fixed once in onViewCreated. The arguments
 * must contain KEY_TABID for any view wiring to happen, and KEY_CATID must parse as an int,
 * because setOriginalList, search() and the scroll listener all run Integer.parseInt on it.
 */
public class DownloadGalleryFragment2 extends Fragment {

    // Key values
    public static String KEY = "key";
    public static String KEY_MEDIATYPEID = "mediaTypeId";
    /**
     * Not final, and shared by every instance because it is static. showResult and
     * handleDoodlePlusData reassign it from the intent's "type_id" extra, so later bundle lookups
     * through this field use whatever key it holds at that time.
     */
    public static String KEY_SENDTYPE_ID = "sendType_id";
    public static String KEY_CATID = "catid";
    public static String KEY_TABID = "tabid";

    public static final int NO_CATEGORY = 1;
    /**
     * StickerAdapter shared by categories 2, 3, 4, 5, 8 and 11. While it is null, the sticker,
     * greeting, font and theme loaders show the centre spinner and build a new adapter; once it
     * exists, a non-search page only triggers notifyDataSetChanged on the grown list.
     */
    public StickerAdapter adapter;
    /**
     * Adapter for categories 13 and 14. The two are built with opposite boolean flag pairs, so the
     * pair passed here depends on which of the two tabs this instance serves.
     */
    public DownloadGalleryCollageAdapter adapterCollagePublish;
    public KomimeAdapter adapterKomime;
    private GifieAdapter adapterGifie;
    /**
     * Accumulated decoration (category 9) rows across pages. It is replaced rather than appended
     * to while a search is active, and otherwise cached under tabid so setOriginalList can restore
     * it without a request.
     */
    public ArrayList<Category> decorationList;
    public ListView list;
    /**
     * Row layout holding the paging spinner. It is added to the list as a footer when a page
     * request starts, and each result handler removes it again.
     */
    public View footer;
    /**
     * Made visible only when a search comes back with zero rows; setOriginalList hides it again.
     */
    public TextView noResults;
    /**
     * Centre spinner shown for a first load or a search. progressbar, declared next, is the
     * smaller spinner inside the footer row.
     */
    private ProgressBar pbFragment;
    private ProgressBar progressbar;

    /**
     * Together with stickerGif and module, passed to SVGStructureHelper.isMediaTypeCompatible to
     * decide which decoration categories are kept.
     */
    public boolean stickerCutout;
    public SVGStructureHelper.MODULE module;
    /**
     * Overwritten from intent extras by initDecoration, showResult and handleDoodlePlusData.
     * initDecoration stamps its value on every decoration category as the category type id.
     */
    public String ActiveResult = "0";
    public boolean stickerGif;
    public Svg_StructureAdapter adapterSVG = null;
    /**
     * True from search() until setOriginalList resets it. While true, handlers rebuild their list
     * and adapter from scratch, skip caching and passListSize, and the scroll listener requests no
     * pages.
     */
    public boolean isSearchActive = false;
    /**
     * Set by handleDoodlePlusData when it starts a fresh canvasList, and cleared once the adapter
     * is built. While it is true, loadOther does not show the centre spinner.
     */
    boolean initialLoading = false;
    /**
     * Set only when the list enters SCROLL_STATE_TOUCH_SCROLL, so flings and programmatic scrolls
     * alone never start a page load. It is cleared as soon as a page request is issued.
     */
    boolean userScrolled = false;
    /**
     * Rows for greetings (2), stickers (3) and fonts (11). Each instance serves one catid, so
     * these categories never share it at run time.
     */
    ArrayList<ThemeDetail> stickersList;
    ArrayList<BannerInfo> canvasBannerInfo;
    ArrayList<ThemeDetail> chatthemelist = null;
    /**
     * Shared by categories 13, 14 and 15, which is safe because a single instance only ever loads
     * one of them.
     */
    List<yw.wemet.ngageapp.collage.model.Category> listCategorypublish;
    // fragment variables
    private ArrayList<ThemeDetail> canvasList;
    private ArrayList<yw.wemet.ngageapp.giffy.model.Category> listCategoryGifie;
    private Bundle bundle;
    private String tabid;
    private String catid;
    private String key;
    private String sendType_id;
    private String mediaTypeId;
    private Chat_DataSource dataSource;
    /**
     * Item count after the last non-search page, set through passListSize. The scroll listener
     * copies it into offset, so it is both the next request offset and the index of the first row
     * that page will add.
     */
    private int listSize = 0;
    /**
     * Sent as the "offset" parameter or passed to the helpers as a string. It is also used with
     * setSelection after a page is appended, which scrolls to the first new row.
     */
    private int offset = 0;
    /**
     * Set on every touch and cleared when a page request fires, so one touch gesture starts at
     * most one request.
     */
    private boolean islistTouched = false;
    /**
     * Set once search results have been put on screen. It keeps the scroll listener from
     * requesting pages into a search list until setOriginalList clears it.
     */
    private boolean isSearchListPrinted = false;
    /**
     * Stored into offset when a non-search page comes back empty. Because 333 % 25 = 8, any check
     * of offset % 25 made before offset is reassigned fails. The scroll listener, however,
     * overwrites offset with listSize before its own check.
     */
    private int END_INDICATION_OFFSET = 333;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_download_gallery2, container, false);
    }

    /**
     * Tints both spinners with the theme's popup header colour, so it needs pbFragment and
     * progressbar to be assigned first. An empty or null colour leaves the default tint, while a
     * string Color.parseColor cannot read throws IllegalArgumentException.
     */
    private void initTheme() {
        AppThemeClass app = NgageApplication.getInstance().getThemeClass();
        if (app != null) {
            if (app.getPopdet_head_bgclr() != null && !app.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                // MULTIPLY combines the spinner drawable's own colours with the theme colour
                // instead of painting a flat fill.
                pbFragment.getIndeterminateDrawable().setColorFilter(Color.parseColor(app.getPopdet_head_bgclr()), PorterDuff.Mode.MULTIPLY);
                progressbar.getIndeterminateDrawable().setColorFilter(Color.parseColor(app.getPopdet_head_bgclr()), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bundle = getArguments();
        // All setup lives inside this check. Without KEY_TABID the list gets no adapter and no
        // listeners, and the fields read here stay null.
        if (bundle != null && bundle.containsKey(KEY_TABID)) {
            tabid = bundle.getString(KEY_TABID);
            catid = bundle.getString(KEY_CATID);
            key = bundle.getString(KEY);
            sendType_id = bundle.getString(KEY_SENDTYPE_ID);
            // module is stored as a Parcelable under the literal key "module", not through one of
            // the KEY_ constants.
            module = bundle.getParcelable("module");
            stickerGif = bundle.getBoolean("stickerGif");
            stickerCutout = bundle.getBoolean("stickerCutout");
            mediaTypeId = bundle.getString(KEY_MEDIATYPEID);
            list = (ListView) view.findViewById(R.id.listView1);
            noResults = (TextView) view.findViewById(R.id.noResults);
            pbFragment = (ProgressBar) view.findViewById(R.id.pbFragment);

            // Inflated with a null parent, so it is not yet part of any hierarchy. The scroll
            // listener attaches it with addFooterView for each page request.
            footer = getActivity().getLayoutInflater().inflate(R.layout.progress_bar, null);
            progressbar = footer.findViewById(R.id.progressBar);
            // Must follow the findViewById calls for pbFragment and progressbar, since initTheme
            // dereferences both.
            initTheme();
            // false allows a network load when the cache holds nothing for this tab, so the first
            // page is fetched here.
            setOriginalList(false);

            // Returning false lets the ListView still handle the event; this listener only records
            // that a real touch happened.
            list.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    islistTouched = true;
                    return false;
                }
            });

            list.setOnScrollListener(new AbsListView.OnScrollListener() {

                // First visible row from the previous onScroll call. Comparing against it lets the
                // listener ignore callbacks while the user scrolls back up.
                private int mLastFirstVisibleItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only a finger drag counts. A fling that follows a drag still benefits,
                    // because the flag stays set until a request is issued.
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        userScrolled = true;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Paging runs only outside search mode, after a touch, and after a drag; each
                    // condition is consumed or reset elsewhere so a single gesture cannot queue
                    // several requests.
                    if (!isSearchActive && !isSearchListPrinted) {
                        if (islistTouched) {
                            if (userScrolled) {
                                // True when the last row is on screen and the list has not moved
                                // upward. Example: firstVisibleItem 15, visibleItemCount 10 and
                                // totalItemCount 25 give 15 + 10 = 25, so a page is requested.
                                if (visibleItemCount + firstVisibleItem == totalItemCount && this.mLastFirstVisibleItem <= firstVisibleItem) {
                                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(false);
                                    // Cleared so one touch triggers at most one page request. The
                                    // search button stays disabled until a result handler, or the
                                    // end check below, enables it again.
                                    islistTouched = false;
                                    // The next page starts right after the rows already shown.
                                    // Example: 25 rows loaded gives offset 25, and that page's
                                    // rows are appended from index 25.
                                    offset = listSize;
                                    PrintUtil.logError(" offset,tab---", "   ,   " + String.valueOf(offset) + "," + String.valueOf(tabid));
                                    PrintUtil.logError("ListScroll isSearchActive,isSearchListPrinted-- ", String.valueOf(isSearchActive) + "," + String.valueOf(isSearchListPrinted));
                                    // load the next page only while full pages of 25 keep arriving
                                    if (offset % 25 == 0) {

                                        // Cleared before the request so further onScroll callbacks
                                        // during the same drag cannot start a second request.
                                        userScrolled = false;
                                        // Each result handler removes this footer again, whether
                                        // rows arrived or the page came back empty.
                                        list.addFooterView(footer);
                                        progressbar.setVisibility(View.VISIBLE);

                                        // Throws NumberFormatException if catid is not numeric.
                                        // Cases 2 and 3 share one loader that derives its greeting
                                        // flag from catid itself.
                                        switch (Integer.parseInt(catid)) {

                                            case 2:
                                                //Greeting
                                                handleStickerGreeting(true, null);
                                                break;

                                            case 3:
                                                //Sticker
                                                handleStickerGreeting(true, null);
                                                break;
                                            // App theme, chat theme and doodle plus pages go
                                            // through CallJson, which asks the server when online
                                            // and otherwise reads a cached file.
                                            case 4:
                                            case 5:
                                                //App Theme,Chat Theme
                                                CallJson(catid, null);
                                                break;

                                            case 8:
                                                //Doodle Plus
                                                CallJson(catid, null);
                                                break;

                                            case 9:
                                                handleDecoration(true, null);
                                                break;

                                            case 11:
                                                handleFont(true, null);
                                                break;
                                            case 13:
                                                //Collage
                                                handleCollageApi(true, null);
                                                break;
                                            case 14:
                                                //Klippy
                                                handleGifApi(true, null);
                                                break;
                                            case 15:
                                                handleKomimeeApi(true, null);
                                                break;
                                            case 16:
                                                handleGifieApi(true, null);
                                                break;

                                            // Any other catid has no pager, so the loader and
                                            // footer spinner are simply hidden.
                                            default:
                                                UtilFunctions.closeLoader();
                                                progressbar.setVisibility(View.INVISIBLE);
                                                break;

                                        }
                                    } else {
                                        // A partial page means the server has no more rows.
                                        // Example: 37 rows gives 37 % 25 = 12, so paging stops and
                                        // the search button is enabled again.
                                        progressbar.setVisibility(View.GONE);
                                        ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                    // Updated on every callback, including ones filtered out above, so the
                    // upward-scroll check always compares against the most recent position.
                    this.mLastFirstVisibleItem = firstVisibleItem;

                }
            });

        }
    }

    /**
     * Clears the list, puts the fragment into search mode and asks the category's loader for
     * matches. Loaders then replace rather than extend their lists and skip caching;
     * setOriginalList leaves search mode.
     */
    public void search(String searchString) {
        // Removing the adapter clears the old rows at once, so stale rows are not shown while the
        // search request is in flight.
        list.setAdapter(null);
        //searchString:   search by
        switch (Integer.parseInt(catid)) {

            case 2:
                //Greeting
                isSearchActive = true;
                pbFragment.setVisibility(View.VISIBLE);
                handleStickerGreeting(true, searchString);
                break;
            case 3:
                //Sticker
                isSearchActive = true;
                pbFragment.setVisibility(View.VISIBLE);
                handleStickerGreeting(true, searchString);
                break;

            case 9:
                //Decoration
                isSearchActive = true;
                pbFragment.setVisibility(View.VISIBLE);
                handleDecoration(true, searchString);
                break;

            case 11:
                //Font
                isSearchActive = true;
                pbFragment.setVisibility(View.VISIBLE);
                handleFont(true, searchString);
                break;

            case 13:
                //Collage
                isSearchActive = true;
                pbFragment.setVisibility(View.VISIBLE);
                handleCollageApi(true, searchString);
                break;

            case 14:
                //Klippy
                isSearchActive = true;
                pbFragment.setVisibility(View.VISIBLE);
                handleGifApi(true, searchString);
                break;
            case 15:
                //Komime
                isSearchActive = true;
                pbFragment.setVisibility(View.VISIBLE);
                handleKomimeeApi(true, searchString);
                break;
            case 16:
                //Gifie
                isSearchActive = true;
                pbFragment.setVisibility(View.VISIBLE);
                handleGifieApi(true, searchString);
                break;

            // For catids 4, 5 and 8 this behaves like the cases above. Any other catid still
            // reaches CallJson, but without setting isSearchActive, so its results are handled
            // like a normal page.
            default:
                //App Theme,Chat Theme,Doodle Plus and others
                if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
                    //Server Call
                    if (catid.equalsIgnoreCase("5") || catid.equalsIgnoreCase("4") || catid.equalsIgnoreCase("8")) {
                        isSearchActive = true;
                        pbFragment.setVisibility(View.VISIBLE);
                        CallJson(catid, searchString);
                    } else {
                        CallJson(catid, searchString);
                    }
                } else {
                    // Nothing is requested and no search flag changes when the device is offline.
                    UtilFunctions.getInstance().showAlert(getActivity(), "Poor internet connectivity. Please wait...");
                }
                break;
        }
    }

    /**
     * Loads decoration categories for the current tab through SVGStructureHelper, passing offset
     * and the search string. The callback keeps only categories compatible with module and the
     * sticker flags, then hands them to initDecoration.
     */
    private void handleDecoration(boolean loadFromServer, String searchString) {

        try {
            // The centre spinner is only needed before the first page; later pages show the footer
            // spinner instead.
            if (adapterSVG == null)
                pbFragment.setVisibility(View.VISIBLE);
            SVGStructureHelper.getinstance().loadDecorationCategoryWithoutdecorationInfo(getActivity(), sendType_id, key, loadFromServer,
                new SVGStructureHelper.IDecorationCategoryHelper() {
                    @Override
                    public void onCategoryLoadingComplete(List<Category> categoryList) {

                        List<Category> catlist = new ArrayList<Category>();
                        if (categoryList.size() > 0) {
                            for (int i = 0; i < categoryList.size(); i++) {
                                Category cat = categoryList.get(i);
                                if (SVGStructureHelper.getinstance().isMediaTypeCompatible(cat, module, stickerCutout, stickerGif)) {
                                    catlist.add(cat);
                                }
                            }
                            // listSize grows by the unfiltered server count, so the next offset
                            // matches the server's paging. Example: 25 earlier plus 25 returned,
                            // of which 20 are compatible, gives listSize 50 although only 45 rows
                            // are shown.
                            if (!isSearchActive) {
                                passListSize(categoryList.size() + listSize);
                            }
                            // Called whenever the server returned at least one category, even if
                            // filtering left catlist empty.
                            initDecoration(catlist);
                        } else if (categoryList.size() == 0) {
                            ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                            if (isSearchActive) {
                                PrintUtil.logError("Search results not found--", "");
                                list.setAdapter(null);
                                pbFragment.setVisibility(View.GONE);
                                noResults.setVisibility(View.VISIBLE);
                            } else {
                                // Outside search mode an empty page marks the end of paging rather
                                // than showing the no-results text.
                                offset = END_INDICATION_OFFSET;
                            }
                            list.removeFooterView(footer);
                        }
                    }

                    @Override
                    public void onBannerLoadingComplete(List<BannerInfo> bannerInfoList) {
                    }

                    @Override
                    public void onError() {

                    }

                }, module, tabid, String.valueOf(offset), searchString);
        } catch (Exception e) {
            // Failures thrown while starting the request are only logged; the spinners keep their
            // current state.
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Lets the host activity hide the footer spinner; it is only touched when it is currently
     * VISIBLE.
     */
    public void hideProgressonSearch() {
        if (progressbar.getVisibility() == View.VISIBLE) {
            progressbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends the filtered categories to decorationList, or starts a new list for the first page
     * or a search. It caches non-search lists, then either builds the SVG adapter or refreshes it
     * and scrolls to the first new row.
     */
    private void initDecoration(List<Category> categoryList) {
        {

            if (decorationList == null || isSearchActive) {
                decorationList = new ArrayList<Category>();
            }
            // Read from the intent extra keyed "22" on every page, so a later page overwrites the
            // value used for earlier ones.
            ActiveResult = getActivity().getIntent().getStringExtra("22");

            for (Category category : categoryList) {
                // String.valueOf turns a missing extra into the text "null" rather than a null
                // reference.
                category.setCategory_type_id(String.valueOf(ActiveResult));
                decorationList.add(category);
            }

            if (!isSearchActive) {
                // Only non-search lists are cached, so setOriginalList restores the full tab list
                // after a search ends.
                Cache.getInstance().getLru().put(tabid, decorationList);
                PrintUtil.logError("Original List is cached", "--");
            }

            // A new adapter is needed for the first page and for every search, because search
            // replaces decorationList with a new object.
            if (adapterSVG == null || isSearchActive) {

                adapterSVG = new Svg_StructureAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                    decorationList, sendType_id, module, mediaTypeId,key, getActivity().getIntent().getStringExtra("DecorationType"));

                list.setAdapter(adapterSVG);
                adapterSVG.notifyDataSetChanged();
                if (isSearchActive) {
                    isSearchListPrinted = true;
                    PrintUtil.logError("New Search list printed with ", String.valueOf(decorationList.size()));
                }
                if (!isSearchActive) {
                    PrintUtil.logError("Original  list printed for TAB : " + tabid + "with length : ", String.valueOf(decorationList.size()));
                }

                pbFragment.setVisibility(View.GONE);

            } else {
                if (categoryList.size() > 0 && !isSearchActive) {
                    list.removeFooterView(footer);
                    adapterSVG.notifyDataSetChanged();
                    // offset still holds the size before this page, which is the index of the
                    // first appended row, so the list jumps to the new rows.
                    list.setSelection(offset);
                    PrintUtil.logError("Original list updated", "--");
                }
            }
            // Removed on both paths; removing a footer that is not attached is harmless for
            // ListView.
            list.removeFooterView(footer);
            ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
        }
    }

    /**
     * Posts a font listing request to the font_plus asset endpoint. The response is parsed by
     * showResult, which also starts downloads of listed fonts that are missing locally.
     */
    private void handleFont(final boolean loadFromServer, final String searchString) {

        if (stickersList == null)
            pbFragment.setVisibility(View.VISIBLE);

        WebServiceTask.WebServiceCallback wsCallBack = new WebServiceTask.WebServiceCallback() {

            // A null result shows the generic error alert. The loader is closed in both cases,
            // while exceptions from showResult are only logged.
            @Override
            public void processResult(Object result) {
                try {
                    if (result != null) {
                        showResult(String.valueOf(result), searchString);
                        PrintUtil.logError(" Calling showRESULT()", "--");
                    } else {
                        UtilFunctions.getInstance().showErrorAlert(getActivity());
                    }
                    UtilFunctions.closeLoader();
                } catch (Exception e) {

                    PrintUtil.printStackTrace(e);
                }
            }
        };

        NgageFacade.getInstance().setContext(getActivity());
        String urls[] = UtilFunctions.getInstance().getAssetUrl(getActivity());
        List<NameValuePair> payload = RestMethods.getinstance().commonpaylod(getActivity(), UtilFunctions.getInstance().getUserId(MainApp.getInstance()));


        // refresh=1 is added whenever loadFromServer is true, which every caller in this class
        // passes.
        if (loadFromServer) {
            payload.add(new BasicNameValuePair("refresh", "1"));
        }
        if (tabid != null && tabid.length() > 0) {
            payload.add(new BasicNameValuePair("tab", tabid));
        }
        // A null search string means normal paging. An empty search string sends neither offset
        // nor searchby, so the server receives an unfiltered request with no offset.
        if (searchString == null) {
            payload.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        }

        if (searchString != null && searchString.length() > 0) {
            payload.add(new BasicNameValuePair("searchby", searchString));
        }

        // urls[0] is the asset base URL returned by getAssetUrl; the endpoint path is appended
        // directly.
        String url = urls[0] + "Assets/" + "font_plus";
        NgageFacade.getInstance().getActivityRestResult(url, payload, getActivity(), wsCallBack);

    }

    /**
     * Chooses a local fallback file by catid, then goes to the server through loadOther when
     * online, or renders that file through showResult when offline. This method does not write the
     * file.
     */
    private void CallJson(String catid, String searchString) {

        File appthemefile = null;
        String FileName = null;

        try {
            if (catid.equalsIgnoreCase("5")) {
                FileName = "AppthemeJson.txt";
                appthemefile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + FileName);
            } else if (catid.equalsIgnoreCase("9")) {
                FileName = FolderDirectories.get_NGAGE_TEMP_SVGSTRUCTURE_FOLDER() + File.separator + sendType_id + ".txt";
                appthemefile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + FileName);
            } else if (catid.equalsIgnoreCase("3")) {
                FileName = "StickerGreetingJson.txt";
                appthemefile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + FileName);
            } else if (catid.equalsIgnoreCase("2")) {
                FileName = "GreetingJson.txt";
                appthemefile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + FileName);
            } else {
                // For any other catid FileName stays null, so the path ends in "/null" through
                // string concatenation.
                appthemefile = new File(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + FileName);
            }

            // The network is checked first, so an existing file is only used when the device is
            // offline.
            if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
                loadOther(searchString);
            } else if (appthemefile.exists()) {
                // An offline device with no matching file gets no response and no alert.
                showResult(UtilFunctions.getInstance().readFile(FolderDirectories.get_NGAGE_FOLDER_TEMP() + "/" + FileName), searchString);
            }
        } catch (Exception e) {

            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Same request without the refresh parameter.
     */
    public void loadOther(String searchString) {

        loadOther(false, searchString);
    }

    /**
     * Builds the asset request for fonts, doodle plus, app themes or chat themes from the current
     * tab, offset and search string. The callback hides the centre spinner and passes the raw text
     * to showResult.
     */
    public void loadOther(final boolean loadFromServer, final String searchString) {

        WebServiceTask.WebServiceCallback wsCallBack = new WebServiceTask.WebServiceCallback() {

            @Override
            public void processResult(Object result) {
                try {
                    pbFragment.setVisibility(View.GONE);
                    if (result != null) {
                        showResult(String.valueOf(result), searchString);
                    } else {
                        UtilFunctions.getInstance().showErrorAlert(getActivity());
                    }
                } catch (Exception e) {

                    PrintUtil.printStackTrace(e);
                }
            }
        };

        // The centre spinner is shown only for a first request (offset 0) outside a doodle plus
        // reload.
        if (!initialLoading) {
            if (offset == 0)
                pbFragment.setVisibility(View.VISIBLE);
        }
        NgageFacade.getInstance().setContext(getActivity());
        String urls[] = UtilFunctions.getInstance().getAssetUrl(getActivity());
        List<NameValuePair> payload = RestMethods.getinstance().commonpaylod(getActivity(), UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        if (loadFromServer) {
            payload.add(new BasicNameValuePair("refresh", "1"));
        }
        String url = null;
        // tab, offset and searchby are only sent when tabid is non-empty, so without a tab the
        // request carries no paging data at all.
        if (tabid != null && tabid.length() > 0) {
            payload.add(new BasicNameValuePair("tab", tabid));

            if (searchString == null) {
                payload.add(new BasicNameValuePair("offset", String.valueOf(offset)));
            }

            if (searchString != null && searchString.length() > 0)
                payload.add(new BasicNameValuePair("searchby", searchString));
        }

        if (catid.equalsIgnoreCase("11"))
            url = urls[0] + "Assets/" + "font_plus";
        else if (catid.equalsIgnoreCase("8")) {
            // Doodle plus requests also carry a fixed key parameter.
            payload.add(new BasicNameValuePair("key", "dbng"));
            url = urls[0] + "Assets/" + "asset_categoryv1";
        } else if (catid.equalsIgnoreCase("5"))
            url = urls[0] + "Assets/" + "app_theme_catv1";
        else if (catid.equalsIgnoreCase("4"))
            url = urls[0] + "Assets/" + "chat_theme_catv1";

        // url stays null for any catid other than 11, 8, 5 or 4 and is passed on as it is.
        NgageFacade.getInstance().getActivityRestResult(url, payload, getActivity(), wsCallBack);

    }

    /**
     * Parses a server response whose ResponseHeader.request_type must equal "success"; any other
     * status is silently ignored. An array ResponseDetail is read as theme categories for 4 and 5
     * and as fonts otherwise, and an object ResponseDetail goes to the doodle plus, app theme or
     * chat theme handlers.
     */
    private void showResult(String content, String searchString) {
        JSONObject response;

        // A new data source is created on every call.
        dataSource = new Chat_DataSource(getActivity());
        if (content != null) {
            try {
                try {
                    response = new JSONObject(content);
                    JSONObject statusObj = response.getJSONObject("ResponseHeader");
                    String status = statusObj.getString("request_type");

                    if (status.equals("success")) {
                        // Category pages for 4 and 5 append to chatthemelist; a search starts it
                        // over.
                        if (chatthemelist == null || isSearchActive) {
                            chatthemelist = new ArrayList<ThemeDetail>();
                        }
                        if (response.has("ResponseDetail") && response.get("ResponseDetail") instanceof JSONArray) {
                            if (catid.equalsIgnoreCase("4") || catid.equalsIgnoreCase("5")) {
                                //Chat Theme and App Theme
                                if (response.has("publish_show")) {
                                    response.getString("publish_show");
                                }
                                if (response.has("banner_info")) {
                                    List<BannerInfo> list = new ArrayList<>();
                                    Object object = response.get("banner_info");
                                    if (object instanceof JSONObject) {
                                        JSONObject bannerInfo = response.getJSONObject("banner_info");
                                        list.add(ProductManagerHelper.getinstance().parseBannerInfo(bannerInfo));
                                    } else if (object instanceof JSONArray) {
                                        JSONArray array = response.getJSONArray("banner_info");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject bannerInfo = (JSONObject) array.get(i);
                                            list.add(ProductManagerHelper.getinstance().parseBannerInfo(bannerInfo));
                                        }
                                    }
                                }
                                JSONArray jArray = response.getJSONArray("ResponseDetail");
                                // An empty array re-enables search, then shows the no-results text
                                // in search mode or marks the end of paging otherwise.
                                if (jArray.length() == 0) {
                                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                                    if (isSearchActive) {
                                        PrintUtil.logError("Search results not found--", "");
                                        list.setAdapter(null);
                                        pbFragment.setVisibility(View.GONE);
                                        noResults.setVisibility(View.VISIBLE);
                                    } else {
                                        offset = END_INDICATION_OFFSET;
                                    }
                                    list.removeFooterView(footer);
                                } else {
                                    // Declared outside the loop, so an element missing a field
                                    // keeps the previous element's value for it.
                                    String cat_id = null;
                                    String imagecatname = null;
                                    String img = null, desc = null;
                                    String count = null;
                                    boolean isDbUpdated = false;

                                    // The manager is created for app themes ("appt") when catid is
                                    // "5" and for chat themes ("chatt") otherwise.
                                    ThemeCategoryManager manager = new ThemeCategoryManager(catid.equalsIgnoreCase("5") ? "appt" : "chatt");
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject object = jArray.getJSONObject(i);
                                        if (object.has("cat_id")) {
                                            cat_id = object.getString("cat_id");
                                        }
                                        if (object.has("imagecatname")) {
                                            imagecatname = object.getString("imagecatname");
                                        }
                                        if (object.has("img")) {
                                            img = object.getString("img");
                                        }
                                        if (object.has("desc")) {
                                            desc = object.getString("desc");
                                        }
                                        if (object.has("count")) {
                                            count = object.getString("count");
                                        }
                                        if (object.has("flag")) {
                                            object.getString("flag");
                                        }
                                        ThemeDetail theme = new ThemeDetail();
                                        theme.setName("Chat Theme");
                                        theme.setCat_id(catid);
                                        theme.setSubcat_id(cat_id);
                                        theme.settheme_cat_id(cat_id);
                                        theme.setName(imagecatname);
                                        theme.setImage(img);
                                        theme.settheme_desc(desc);
                                        theme.settheme_count(count);
                                        chatthemelist.add(theme);
                                        // isDbUpdated becomes true after the first push that
                                        // returns true and stays so. Example: pushes returning
                                        // false, true, false lead to one save() after the loop.
                                        boolean pushed = manager.push(theme, true);
                                        if (!isDbUpdated) {
                                            isDbUpdated = pushed;
                                        }
                                    }
                                    if (isDbUpdated) {
                                        manager.save();
                                    }
                                    // The cached object is the whole accumulated chatthemelist,
                                    // and listSize becomes its total size.
                                    if (!isSearchActive) {
                                        Cache.getInstance().getLru().put(tabid, chatthemelist);
                                        passListSize(chatthemelist.size());
                                        PrintUtil.logError("Original List is cached", "--");
                                    }
                                    if (adapter == null || isSearchActive) {
                                        adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item,
                                            chatthemelist, false);
                                        list.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        if (isSearchActive) {
                                            isSearchListPrinted = true;
                                            PrintUtil.logError("New Search list printed with ", String.valueOf(chatthemelist.size()));
                                        }
                                        if (!isSearchActive) {
                                            PrintUtil.logError("Original  list printed for TAB : " + tabid + "with length : ", String.valueOf(chatthemelist.size()));
                                        }

                                        pbFragment.setVisibility(View.GONE);
                                    } else {
                                        // Reached only for a later non-search page, since a search
                                        // always takes the branch above.
                                        if (jArray.length() > 0 && !isSearchActive) {
                                            list.removeFooterView(footer);
                                            adapter.notifyDataSetChanged();
                                            list.setSelection(offset);
                                            PrintUtil.logError("Original list updated", "--");
                                        }
                                    }
                                    list.removeFooterView(footer);
                                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                                }
                            } else {
                                //Font and remaining categories
                                if (bundle.getString(KEY_SENDTYPE_ID) != null) {
                                    KEY_SENDTYPE_ID = getActivity().getIntent().getStringExtra("type_id");
                                }
                                // Read from the intent extra keyed "33"; the font rows built below
                                // do not use it.
                                ActiveResult = getActivity().getIntent().getStringExtra("33");

                                if (response.has("banner_info")) {
                                    List<BannerInfo> list = new ArrayList<>();
                                    Object object = response.get("banner_info");
                                    if (object instanceof JSONObject) {
                                        JSONObject bannerInfo = response.getJSONObject("banner_info");
                                        list.add(ProductManagerHelper.getinstance().parseBannerInfo(bannerInfo));
                                    } else if (object instanceof JSONArray) {
                                        JSONArray array = response.getJSONArray("banner_info");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject bannerInfo = (JSONObject) array.get(i);
                                            list.add(ProductManagerHelper.getinstance().parseBannerInfo(bannerInfo));
                                        }
                                    }
                                }

                                // Auto download fonts that are not yet stored locally
                                if (response.has("autodownload_info")) {
                                    List<AutoDownloadInfo> listauto = new ArrayList<>();
                                    Object object = response.get("autodownload_info");
                                    if (object instanceof JSONObject) {
                                        JSONObject autoDownloadInfo = response.getJSONObject("autodownload_info");
                                        listauto.add(ProductManagerHelper.getinstance().parseAutoDownloadInfo(autoDownloadInfo));
                                    } else if (object instanceof JSONArray) {
                                        JSONArray array = response.getJSONArray("autodownload_info");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject autoDownloadInfo = (JSONObject) array.get(i);
                                            listauto.add(ProductManagerHelper.getinstance().parseAutoDownloadInfo(autoDownloadInfo));
                                        }
                                    }
                                    for (int k = 0; k < listauto.size(); k++) {
                                        String fontname = listauto.get(k).getAuto_download_zip();
                                        if (fontname != null) {
                                            // Takes the file name after the last slash. Example:
                                            // "fonts/abc.zip" gives start 6 and "abc.zip"; a value
                                            // with no slash gives start 0 and the whole string.
                                            int start = fontname.lastIndexOf("/") + 1;
                                            String filename = fontname.substring(start);
                                            String outFilePath = FolderDirectories.get_NGAGE_FOLDER_FONTS() + "/" + filename;
                                            File fontfile = new File(outFilePath);
                                            // A download is started only for fonts whose file is
                                            // not yet in the fonts folder.
                                            if (!fontfile.exists()) {
                                                UtilFunctions.getInstance().downloadFonts(getActivity(), fontname);
                                            }
                                        }
                                    }
                                }

                                // An empty font array ends paging or shows no results, exactly as
                                // for theme categories above.
                                if (response.has("ResponseDetail") && response.get("ResponseDetail") instanceof JSONArray && response.getJSONArray("ResponseDetail").length() == 0) {
                                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);

                                    if (isSearchActive) {
                                        PrintUtil.logError("Search results not found--", "");
                                        list.setAdapter(null);
                                        pbFragment.setVisibility(View.GONE);
                                        noResults.setVisibility(View.VISIBLE);
                                    } else {
                                        offset = END_INDICATION_OFFSET;
                                    }
                                    list.removeFooterView(footer);
                                } else {
                                    if (response.has("ResponseDetail") && response.get("ResponseDetail") instanceof JSONArray) {
                                        JSONArray jArray = response.getJSONArray("ResponseDetail");
                                        if (stickersList == null || isSearchActive) {
                                            stickersList = new ArrayList<ThemeDetail>();
                                        }

                                        // getString throws JSONException when any of these keys is
                                        // missing, which abandons the whole page in the catch
                                        // below.
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject object = jArray.getJSONObject(i);
                                            String font_name = object.getString("font_name");
                                            object.getString("font_id");
                                            String font_path = object.getString("font_path");
                                            String font_img = object.getString("font_img");
                                            String tandc = object.getString("tandc");
                                            ThemeDetail theme = new ThemeDetail();
                                            theme.setZipUrl(font_path);
                                            theme.setName(font_name);
                                            theme.setImage(font_img);
                                            theme.setIsFont(true);
                                            if (tandc != null) {
                                                theme.setLicense(tandc);
                                            }
                                            stickersList.add(theme);
                                            // Setting the category after add still affects the
                                            // stored row, because the list holds the same object.
                                            theme.setCat_id(catid);
                                        }

                                        // Cached with listSize set to the accumulated total, so
                                        // the next offset continues after the last font row.
                                        if (!isSearchActive) {
                                            Cache.getInstance().getLru().put(tabid, stickersList);
                                            passListSize(stickersList.size());
                                            PrintUtil.logError("Original List is cached", "--");
                                        }

                                        if (adapter == null || isSearchActive) {
                                            adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item,
                                                    stickersList, false);
                                            list.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            if (isSearchActive) {
                                                isSearchListPrinted = true;
                                                PrintUtil.logError("New Search list printed with ", String.valueOf(stickersList.size()));
                                            }
                                            if (!isSearchActive) {
                                                PrintUtil.logError("Original  list printed for TAB : " + tabid + "with length : ", String.valueOf(stickersList.size()));
                                            }

                                            pbFragment.setVisibility(View.GONE);
                                        } else {
                                            if (jArray.length() > 0 && !isSearchActive) {
                                                list.removeFooterView(footer);
                                                adapter.notifyDataSetChanged();
                                                list.setSelection(offset);
                                                PrintUtil.logError("Original list updated", "--");
                                            }
                                        }

                                        list.removeFooterView(footer);
                                        ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                                    }
                                }
                            }
                        } else if (response.has("ResponseDetail") && response.get("ResponseDetail") instanceof JSONObject) {

                            // Object-shaped details carry a full theme or doodle structure and are
                            // routed by catid; other catids are ignored here.
                            JSONObject theme_info = response.getJSONObject("ResponseDetail");
                            if (catid.equalsIgnoreCase("8")) {
                                handleDoodlePlusData(theme_info, searchString);

                            } else if (catid.equalsIgnoreCase("5")) {
                                handleAppThemeData(theme_info, searchString);
                            } else if (catid.equalsIgnoreCase("4")) {
                                handleChatThemeData(theme_info, searchString);
                            }


                        }
                    }
                } catch (final JSONException e) {
                    // JSON errors are only logged, so the spinners and footer keep their state.
                    PrintUtil.printStackTrace(e);
                }
            } catch (final Exception e1) {
                PrintUtil.printStackTrace(e1);
                UtilFunctions.closeLoader();
                UtilFunctions.getInstance().showSmtgWrongAlert(getActivity());
            }
        } else {
            // A null response closes the loader and tells the user the server sent nothing.
            UtilFunctions.closeLoader();
            UtilFunctions.getInstance().showAlert(getActivity(), "No response from server");
        }

    }

    /**
     * Builds a new chat theme list from theme_data.themeinfo, dropping themes whose ids belong to
     * app-theme defaults, and replaces the adapter with it. The list is not paged, cached or
     * counted into listSize.
     */
    private void handleChatThemeData(JSONObject theme_info, String searchString) {
        try {
            ArrayList<ThemeDetail> list = new ArrayList<>();
            ArrayList<ThemeDetail> listDefaultTheme = new ArrayList<>();

            // Ids of chat themes tied to app themes, checked against each theme id below.
            List<String> listIdDefaultTheme = UtilFunctions.getInstance().getDefaultChatThemeIdAssociatedWithAppTheme();

            // themeinfo may be a single object or an array; the two branches below handle each
            // shape.
            Object object = theme_info.getJSONObject("theme_data").get("themeinfo");
            String publish_show = theme_info.getJSONObject("theme_data").getString("publish_show");

            if (object instanceof JSONArray) {
                JSONArray jArray = theme_info.getJSONObject("theme_data").getJSONArray("themeinfo");
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject themeInfo = jArray.getJSONObject(i);

                        String themeid = themeInfo.getString("themeid");

                        // get id and first check if default theme is downloaded with app. Only the one not downloaded should be displayed in list.
                        if(!listIdDefaultTheme.contains(themeid)) {
                            if (publish_show != null && publish_show.equals("1")) {

                            }

                            ThemeDetail detail = new ThemeDetail();
                            detail.setName(themeInfo.getString("themename"));

                            detail.setSubcat_id(themeid);
                            detail.setCat_id(catid);
                            detail.setImage(themeInfo.getString("theme_thumb"));
                            detail.setDescription("");
                            detail.setZipUrl(themeInfo.getString("zip"));
                            // themestatus must be an integer string; otherwise
                            // NumberFormatException leaves this method and reaches showResult's
                            // generic catch.
                            int currentstatus = Integer.parseInt(themeInfo.getString("themestatus"));
                            detail.setPublish(currentstatus);
                            list.add(detail);
                        }
                    }
                }

            } else {
                JSONObject themeInfo = (JSONObject) object;
                String themeid = themeInfo.getString("themeid");
                ThemeDetail detail = new ThemeDetail();
                detail.setName(themeInfo.getString("themename"));
                detail.setSubcat_id(themeid);
                detail.setCat_id(catid);
                detail.setImage(themeInfo.getString("theme_thumb"));

                detail.setDescription("");
                detail.setZipUrl(themeInfo.getString("zip"));
                detail.setPublish(1);
                int currentstatus = Integer.parseInt(themeInfo.getString("themestatus"));

                // if current object is default theme and associated with any app theme
                if(listIdDefaultTheme.contains(themeid))
                    listDefaultTheme.add(detail);
                else
                    list.add(detail);
            }
            // The adapter is rebuilt each call, so this list replaces whatever the ListView showed
            // before.
            UtilFunctions.closeLoader();
            adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, list, false);
            this.list.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Appends doodle plus categories to canvasList, or replaces it during a search, and caches
     * non-search lists under the tab id.
     * An empty category array marks the end of paging.
     */
    private void handleDoodlePlusData(JSONObject ResponseDetail, String searchString) {
        try {

            // A first load or a search starts a new list and forces a new adapter further down.
            if (canvasList == null || isSearchActive) {
                initialLoading = true;
                canvasList = new ArrayList<ThemeDetail>();
            }

            // Banners accumulate across pages; only the first call creates the list.
            if (canvasBannerInfo == null) {
                initialLoading = true;
                canvasBannerInfo = new ArrayList<BannerInfo>();
            }
            try {
                if (bundle.getString(KEY_SENDTYPE_ID) != null) {
                    KEY_SENDTYPE_ID = getActivity().getIntent().getStringExtra("type_id");
                }
                // Read from the intent extra keyed "44". Failures reading the intent are logged
                // and parsing continues.
                ActiveResult = getActivity().getIntent().getStringExtra("44");
            } catch (Exception e) {

                PrintUtil.printStackTrace(e);
            }
            // banner_info may be one object or an array; both shapes are parsed into
            // canvasBannerInfo.
            if (ResponseDetail.has("banner_info")) {
                if (canvasBannerInfo == null) {
                    initialLoading = true;
                    canvasBannerInfo = new ArrayList<BannerInfo>();
                }
                Object object = ResponseDetail.get("banner_info");
                if (object instanceof JSONObject) {
                    JSONObject bannerInfo = ResponseDetail.getJSONObject("banner_info");
                    canvasBannerInfo.add(ProductManagerHelper.getinstance().parseBannerInfo(bannerInfo));
                } else if (object instanceof JSONArray) {
                    JSONArray array = ResponseDetail.getJSONArray("banner_info");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bannerInfo = (JSONObject) array.get(i);
                        canvasBannerInfo.add(ProductManagerHelper.getinstance().parseBannerInfo(bannerInfo));
                    }
                }

            }
            // The category node may be an object or an array; a missing node throws JSONException
            // and ends the method.
            Object obj = ResponseDetail.getJSONObject("doodle_strucutre").get("category");
            // An empty category array ends paging without touching the list.
            if (obj instanceof JSONArray && ((JSONArray) obj).length() == 0) {
                ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                progressbar.setVisibility(View.GONE);
                offset = END_INDICATION_OFFSET;
            } else {
                if (obj instanceof JSONArray) {
                    JSONArray jArray = ResponseDetail.getJSONObject("doodle_strucutre").getJSONArray("category");
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject categoryInfo = jArray.getJSONObject(i);
                            String cat_id = categoryInfo.getString("catid");
                            ThemeDetail detail = new ThemeDetail();
                            detail.setName(categoryInfo.getString("catname"));
                            detail.setSubcat_id(cat_id);
                            detail.setCat_id(catid);
                            detail.setImage(categoryInfo.getString("icon"));
                            detail.setDescription(categoryInfo.getString("description"));

                            canvasList.add(detail);

                        }
                    }

                } else {
                    JSONObject categoryInfo = (JSONObject) obj;
                    String cat_id = categoryInfo.getString("catid");
                    ThemeDetail detail = new ThemeDetail();
                    detail.setName(categoryInfo.getString("catname"));
                    detail.setSubcat_id(cat_id);
                    detail.setCat_id(catid);
                    detail.setImage(categoryInfo.getString("icon"));
                    detail.setDescription(categoryInfo.getString("description"));

                    canvasList.add(detail);

                }
                // Only non-search lists are cached and counted, matching the other category
                // handlers.
                if (!isSearchActive) {
                    Cache.getInstance().getLru().put(tabid, canvasList);
                    passListSize(canvasList.size());
                }

                // A first load or search gets a new adapter; a later page only notifies the
                // existing one.
                if (initialLoading) {
                    initialLoading = false;
                    pbFragment.setVisibility(View.GONE);
                    adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, canvasList, true);

                } else {
                    adapter.notifyDataSetChanged();
                    progressbar.setVisibility(View.INVISIBLE);


                }
                // Set again on both paths; setSelection(offset) then scrolls to the first row of
                // the new page, or to row 0 on a first load.
                list.setAdapter(adapter);
                list.removeFooterView(footer);
                list.setSelection(offset);
                ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Builds a new app theme list from theme_data.theme_info and replaces the adapter with it. The
     * list is not paged, cached or counted into listSize.
     */
    private void handleAppThemeData(JSONObject ResponseDetail, String searchString) {
        try {
            ArrayList<ThemeDetail> list = new ArrayList<>();

            Object object = ResponseDetail.getJSONObject("theme_data").get("theme_info");
            // getString throws when publish_show is missing, which aborts the whole parse.
            ResponseDetail.getJSONObject("theme_data").getString("publish_show");

            if (object instanceof JSONArray) {
                JSONArray jArray = ResponseDetail.getJSONObject("theme_data").getJSONArray("theme_info");
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject themeInfo = jArray.getJSONObject(i);

                        ThemeDetail detail = new ThemeDetail();
                        detail.setName(themeInfo.getString("theme_name"));
                            // default_theme_chat may be one object or an array. For an array each
                            // zip overwrites the last, so the final entry's zip is kept.
                            if (themeInfo.has("default_theme_chat") && themeInfo.get("default_theme_chat") instanceof JSONObject) {
                                JSONObject defaultThemeChat = themeInfo.getJSONObject("default_theme_chat");
                                detail.setChattheme(defaultThemeChat.getString("zip"));
                            } else if (themeInfo.has("default_theme_chat") && themeInfo.get("default_theme_chat") instanceof JSONArray) {
                                JSONArray chatTheme = themeInfo.getJSONArray("default_theme_chat");
                                for (int j = 0; j < chatTheme.length(); j++) {
                                    detail.setChattheme(chatTheme.getJSONObject(j).getString("zip"));
                                }

                            }

                        detail.setSubcat_id(themeInfo.getString("theme_id"));
                        detail.setCat_id(catid);
                        detail.setImage(themeInfo.getString("background_thumb"));
                        detail.setDescription("");
                        detail.setZipUrl(themeInfo.getString("theme_zip"));
                        // themestatus must be an integer string, or NumberFormatException reaches
                        // showResult's generic catch.
                        int currentstatus = Integer.parseInt(themeInfo.getString("themestatus"));
                        detail.setPublish(currentstatus);
                        list.add(detail);


                    }


                }

            } else {

                JSONObject themeInfo = (JSONObject) object;

                ThemeDetail detail = new ThemeDetail();
                detail.setName(themeInfo.getString("theme_name"));
                detail.setSubcat_id(themeInfo.getString("theme_id"));
                detail.setCat_id(catid);
                detail.setImage(themeInfo.getString("background_thumb"));
                detail.setDescription("");
                detail.setZipUrl(themeInfo.getString("theme_zip"));
                int currentstatus = Integer.parseInt(themeInfo.getString("themestatus"));
                detail.setPublish(currentstatus);
                list.add(detail);

            }
            // The loader is closed before the adapter is replaced.
            UtilFunctions.closeLoader();
            adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, list, false);
            this.list.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Loads category 14 rows through the collage helper with the flag pair (false, true) and shows
     * them with a DownloadGalleryCollageAdapter built with the same pair. The pair is the reverse
     * of the one used by handleCollageApi.
     */
    private void handleGifApi(final boolean loadFromServer, final String searchString) {
        if (adapterCollagePublish == null)
            pbFragment.setVisibility(View.VISIBLE);

        CollageMakerHelper.getinstance().loadCollageCategory(getActivity(), loadFromServer, new CollageMakerHelper.CollageCategoryListner() {
            @Override
            public void onResponse(List<yw.wemet.ngageapp.collage.model.Category> mList, String publish_show) {
                // A non-empty page is appended, or a search starts a new list; the empty case
                // further down ends paging or shows no results.
                if (mList != null && mList.size() > 0) {

                    if (listCategorypublish == null || isSearchActive) {
                        listCategorypublish = new ArrayList<>();
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        listCategorypublish.add(mList.get(i));
                    }
                    if (!isSearchActive) {
                        Cache.getInstance().getLru().put(tabid, listCategorypublish);
                        passListSize(listCategorypublish.size());
                        PrintUtil.logError("Original List is cached for Klippy", "--");
                    }


                    // A new adapter is built for the first page or any search, otherwise the
                    // existing one is refreshed and scrolled to offset.
                    if (adapterCollagePublish == null || isSearchActive) {
                        adapterCollagePublish = new DownloadGalleryCollageAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                                listCategorypublish, false, true);
                        list.setAdapter(adapterCollagePublish);
                        adapterCollagePublish.notifyDataSetChanged();
                        pbFragment.setVisibility(View.GONE);
                        if (isSearchActive) {
                            isSearchListPrinted = true;
                            PrintUtil.logError("New Search list printed for Klippy with ", String.valueOf(listCategorypublish.size()));
                        }
                        if (!isSearchActive) {
                            PrintUtil.logError("Original  list printed for Klippy for TAB : " + tabid + "with length : ", String.valueOf(listCategorypublish.size()));
                        }
                    } else {

                        if (mList.size() > 0 && !isSearchActive) {
                            list.removeFooterView(footer);
                            adapterCollagePublish.notifyDataSetChanged();
                            list.setSelection(offset);
                            PrintUtil.logError("Original list updated for Klippy", "--");
                        }
                    }

                    list.removeFooterView(footer);
                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                } else if (mList.size() == 0) {
                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                    if (isSearchActive) {
                        PrintUtil.logError("Search results not found for Klippy--", "");
                        list.setAdapter(null);
                        pbFragment.setVisibility(View.GONE);
                        noResults.setVisibility(View.VISIBLE);
                    } else {
                        offset = END_INDICATION_OFFSET;
                    }
                    list.removeFooterView(footer);
                }
            }

            @Override
            public void onBannerLoadingComplete(List<BannerInfo> bannerInfoList) {

            }

            @Override
            public void onError() {

            }
        }, false, true, tabid, String.valueOf(offset), searchString);

    }

    /**
     * Loads Komime categories for the tab, offset and search string. The pages share
     * listCategorypublish with the collage tabs and are shown with a KomimeAdapter.
     */
    private void handleKomimeeApi(final boolean loadFromServer, final String searchString) {
        if (adapterKomime == null)
            pbFragment.setVisibility(View.VISIBLE);
        KomimeHelper.getinstance().loadKomimeCategory(getActivity(), loadFromServer, new KomimeHelper.KomimeCategoryListner() {
            @Override
            public void onResponse(List<yw.wemet.ngageapp.collage.model.Category> mList) {
                if (mList != null && mList.size() > 0) {

                    // Started over for the first page or a search, otherwise extended by each
                    // page.
                    if (listCategorypublish == null || isSearchActive) {
                        listCategorypublish = new ArrayList<>();
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        listCategorypublish.add(mList.get(i));
                    }
                    // listSize becomes the accumulated total, so the next scroll requests the page
                    // after it.
                    if (!isSearchActive) {
                        Cache.getInstance().getLru().put(tabid, listCategorypublish);
                        passListSize(listCategorypublish.size());
                        PrintUtil.logError("Original List is cached for Komime", "--");
                    }

                    if (adapterKomime == null || isSearchActive) {
                        adapterKomime = new KomimeAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                                listCategorypublish, true, false);
                        list.setAdapter(adapterKomime);
                        adapterKomime.notifyDataSetChanged();
                        if (isSearchActive) {
                            isSearchListPrinted = true;
                            PrintUtil.logError("New Search list printed for Komime with ", String.valueOf(listCategorypublish.size()));
                        }
                        if (!isSearchActive) {
                            PrintUtil.logError("Original  list printed for Komime for TAB : " + tabid + "with length : ", String.valueOf(listCategorypublish.size()));
                        }

                        pbFragment.setVisibility(View.GONE);
                    } else {
                        // Only non-search later pages reach here, since a search always rebuilds
                        // the adapter above.
                        if (mList.size() > 0 && !isSearchActive) {
                            list.removeFooterView(footer);
                            adapterKomime.notifyDataSetChanged();
                            list.setSelection(offset);
                            PrintUtil.logError("Original list updated for Komime", "--");
                        }
                    }

                    list.removeFooterView(footer);
                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                } else if (mList.size() == 0) {
                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                    if (isSearchActive) {
                        PrintUtil.logError("Search results not found for Komime--", "");
                        list.setAdapter(null);
                        pbFragment.setVisibility(View.GONE);
                        noResults.setVisibility(View.VISIBLE);
                    } else {
                        offset = END_INDICATION_OFFSET;
                    }
                    list.removeFooterView(footer);
                }
            }

            @Override
            public void onBannerLoadingComplete(List<BannerInfo> bannerInfoList) {

            }

            @Override
            public void onError() {

            }
        }, tabid, String.valueOf(offset), searchString);

    }

    /**
     * Loads Gifie categories into listCategoryGifie and shows them with a GifieAdapter, following
     * the same append, cache and paging steps as the Komime loader.
     */
    private void handleGifieApi(final boolean loadFromServer, final String searchString) {
        if (adapterGifie == null)
            pbFragment.setVisibility(View.VISIBLE);
        GiffyMakerHelper.getinstance().loadGiffyCategory(getActivity(), loadFromServer, new GiffyMakerHelper.GiffyCategoryListner() {
            @Override
            public void onResponse(List<yw.wemet.ngageapp.giffy.model.Category> mList) {
                if (mList != null && mList.size() > 0) {

                    if (listCategoryGifie == null || isSearchActive) {
                        listCategoryGifie = new ArrayList<>();
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        listCategoryGifie.add(mList.get(i));
                    }
                    // Caching under tabid lets setOriginalList restore these rows after a search
                    // ends.
                    if (!isSearchActive) {
                        Cache.getInstance().getLru().put(tabid, listCategoryGifie);
                        passListSize(listCategoryGifie.size());
                        PrintUtil.logError("Original List is cached for Komime", "--");
                    }

                    // Only the first page or a search creates the adapter.
                    if (adapterGifie == null || isSearchActive) {
                        adapterGifie = new GifieAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item, listCategoryGifie);
                        list.setAdapter(adapterGifie);
                        adapterGifie.notifyDataSetChanged();
                        if (isSearchActive) {
                            isSearchListPrinted = true;
                            PrintUtil.logError("New Search list printed for Komime with ", String.valueOf(listCategoryGifie.size()));
                        }
                        if (!isSearchActive) {
                            PrintUtil.logError("Original  list printed for Komime for TAB : " + tabid + "with length : ", String.valueOf(listCategoryGifie.size()));
                        }

                        pbFragment.setVisibility(View.GONE);
                    } else {
                        if (mList.size() > 0 && !isSearchActive) {
                            list.removeFooterView(footer);
                            adapterGifie.notifyDataSetChanged();
                            list.setSelection(offset);
                            PrintUtil.logError("Original list updated for Komime", "--");
                        }
                    }

                    list.removeFooterView(footer);
                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                } else if (mList.size() == 0) {
                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                    if (isSearchActive) {
                        PrintUtil.logError("Search results not found for Komime--", "");
                        list.setAdapter(null);
                        pbFragment.setVisibility(View.GONE);
                        noResults.setVisibility(View.VISIBLE);
                    } else {
                        // An empty non-search page marks the end of paging.
                        offset = END_INDICATION_OFFSET;
                    }
                    list.removeFooterView(footer);
                }
            }

            @Override
            public void onError() {

            }
        }, tabid, String.valueOf(offset), searchString);

    }

    /**
     * Loads collage categories (13) with the flag pair (true, false) and shows them with a
     * DownloadGalleryCollageAdapter built with the same pair.
     */
    private void handleCollageApi(final boolean loadFromServer, final String searchString) {
        if (adapterCollagePublish == null)
            pbFragment.setVisibility(View.VISIBLE);

        CollageMakerHelper.getinstance().loadCollageCategory(getActivity(), loadFromServer, new CollageMakerHelper.CollageCategoryListner() {
            @Override
            public void onResponse(List<yw.wemet.ngageapp.collage.model.Category> mList, String publish_show) {
                if (mList != null && mList.size() > 0) {

                    if (listCategorypublish == null || isSearchActive) {
                        listCategorypublish = new ArrayList<>();
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        listCategorypublish.add(mList.get(i));
                    }
                    // Cached and counted only outside search mode.
                    if (!isSearchActive) {
                        Cache.getInstance().getLru().put(tabid, listCategorypublish);
                        passListSize(listCategorypublish.size());
                        PrintUtil.logError("Original List is cached for Kollage", "--");
                    }

                    // A search rebuilds the adapter so the result list replaces the cached one on
                    // screen.
                    if (adapterCollagePublish == null || isSearchActive) {
                        adapterCollagePublish = new DownloadGalleryCollageAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                                listCategorypublish, true, false);
                        list.setAdapter(adapterCollagePublish);
                        adapterCollagePublish.notifyDataSetChanged();
                        if (isSearchActive) {
                            isSearchListPrinted = true;
                            PrintUtil.logError("New Search list printed for Kollage with ", String.valueOf(listCategorypublish.size()));
                        }
                        if (!isSearchActive) {
                            PrintUtil.logError("Original  list printed for Kollage for TAB : " + tabid + "with length : ", String.valueOf(listCategorypublish.size()));
                        }

                        pbFragment.setVisibility(View.GONE);
                    } else {
                        if (mList.size() > 0 && !isSearchActive) {
                            list.removeFooterView(footer);
                            adapterCollagePublish.notifyDataSetChanged();
                            list.setSelection(offset);
                            PrintUtil.logError("Original list updated for Kollage", "--");
                        }
                    }

                    list.removeFooterView(footer);
                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                } else if (mList.size() == 0) {
                    ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                    if (isSearchActive) {
                        PrintUtil.logError("Search results not found for Kollage--", "");
                        list.setAdapter(null);
                        pbFragment.setVisibility(View.GONE);
                        noResults.setVisibility(View.VISIBLE);
                    } else {
                        offset = END_INDICATION_OFFSET;
                    }
                    list.removeFooterView(footer);
                }
            }

            @Override
            public void onBannerLoadingComplete(List<BannerInfo> bannerInfoList) {

            }

            @Override
            public void onError() {

            }
        }, true, false, tabid, String.valueOf(offset), searchString);

    }

    /**
     * Loads greeting (catid "2") or sticker (catid "3") subcategories for the tab, offset and
     * search string, then converts each into a ThemeDetail row.
     */
    public void handleStickerGreeting(final boolean loadFromServer, final String searchString) {
        boolean isGreeting = false;
        if (catid.equals("2"))
            isGreeting = true;
        if (adapter == null)
            pbFragment.setVisibility(View.VISIBLE);
        ProductManagerHelper.getinstance().loadStickerGreeting(getActivity(), isGreeting, new ProductManagerHelper.StickerGreetingListner() {

            @Override
            public void onResponse(StickerGreetingResponseDetail response) {
                // The response must carry an asset structure. A null category or subcategory list
                // leaves the list and footer unchanged.
                yw.wemet.ngageapp.model.Category category = response.getAssetStrucutre().getCategory();
                if (category != null) {
                    List<Subcat> subCatlist = category.getSubcatinfo().getListSubcat();

                    if (subCatlist != null) {
                        int length = subCatlist.size();
                        if (length != 0) {
                            // Started over for the first page or a search, otherwise extended with
                            // this page's rows.
                            if (stickersList == null || isSearchActive) {
                                stickersList = new ArrayList<ThemeDetail>();
                            }
                            for (int i = 0; i < length; i++) {

                                Subcat subCat = subCatlist.get(i);
                                int flag = subCat.getFlag();
                                String cat_id = String.valueOf(subCat.getSubcat_cat_id());
                                String subcatId = String.valueOf(subCat.getSubcat_id());
                                String catDecription = subCat.getDescription();
                                String catName = subCat.getSubcat_nme();
                                String catImage = subCat.getSubcat_icon_path();

                                ThemeDetail theme = new ThemeDetail();
                                theme.setPublish(subCat.getPublish());
                                theme.setFlag(flag);
                                theme.setName(catName);
                                theme.setSubcat_id(subcatId);
                                theme.setImage(catImage);
                                theme.setCat_id(cat_id);
                                // String.valueOf turns the age into text, so any age value becomes
                                // a string.
                                theme.setAge(String.valueOf(subCat.getAge()));
                                theme.setDescription(catDecription);
                                theme.setZipUrl(subCat.getZip());
                                theme.setlistlanguageInfosticker(subCat.getLanguage());
                                stickersList.add(theme);
                            }

                            // After caching, listSize equals the accumulated total, which becomes
                            // the next offset.
                            if (!isSearchActive) {
                                Cache.getInstance().getLru().put(tabid, stickersList);
                                passListSize(stickersList.size());
                                PrintUtil.logError("Original List is cached", "--");
                            }
                            if (adapter == null || isSearchActive) {
                                adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, stickersList, false);
                                list.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                if (isSearchActive) {
                                    isSearchListPrinted = true;
                                    PrintUtil.logError("New Search list printed with ", String.valueOf(stickersList.size()));
                                }
                                if (!isSearchActive) {
                                    PrintUtil.logError("Original  list printed for TAB : " + tabid + "with length : ", String.valueOf(stickersList.size()));
                                }

                                pbFragment.setVisibility(View.GONE);
                            } else {
                                // Only reached for later non-search pages, because the branch
                                // above handles any search.
                                if (length > 0 && !isSearchActive) {
                                    list.removeFooterView(footer);
                                    adapter.notifyDataSetChanged();
                                    list.setSelection(offset);
                                    PrintUtil.logError("Original list updated", "--");
                                }
                            }

                            list.removeFooterView(footer);
                            ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                        } else if (length == 0) {
                            ((DownloadGallery) getActivity()).imvSearch.setEnabled(true);
                            if (isSearchActive) {
                                PrintUtil.logError("Search results not found--", "");
                                list.setAdapter(null);
                                pbFragment.setVisibility(View.GONE);
                                noResults.setVisibility(View.VISIBLE);
                            } else {
                                // An empty non-search page marks the end of paging.
                                offset = END_INDICATION_OFFSET;
                            }
                            list.removeFooterView(footer);
                        }
                    }
                }

            }

            @Override
            public void onError() {

            }
        }, loadFromServer, tabid, String.valueOf(offset), searchString);

    }

    /**
     * Records the row count that the scroll listener copies into offset for the next page.
     */
    private void passListSize(int newAdapterCount) {
        listSize = newAdapterCount;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Leaves search mode and shows this tab's cached list, or loads it when the cache is empty.
     * With disableCall true a cache miss requests nothing and leaves the ListView as it is.
     */
    public void setOriginalList(boolean disableCall) {
        isSearchListPrinted = false;
        isSearchActive = false;
        noResults.setVisibility(View.GONE);
        pbFragment.setVisibility(View.GONE);

        // catid must be numeric here, as in the scroll listener and search().
        switch (Integer.parseInt(catid)) {

            case 2:
                //Greeting

                stickersList = (ArrayList<ThemeDetail>) Cache.getInstance().getLru().get(tabid);
                if (stickersList != null) {
                    adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, stickersList, false);
                    list.setAdapter(adapter);
                    PrintUtil.logError("setOriginalList()--", "Original List for TAB : " + tabid + "with size : " + stickersList.size() + " set from cache ");
                } else if (!disableCall)
                    handleStickerGreeting(true, null);
                break;

            case 3:
                //Sticker

                stickersList = (ArrayList<ThemeDetail>) Cache.getInstance().getLru().get(tabid);
                if (stickersList != null) {
                    adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, stickersList, false);
                    list.setAdapter(adapter);
                    // With notify-on-change, adapter methods that modify the data refresh the list
                    // automatically.
                    adapter.setNotifyOnChange(true);
                    PrintUtil.logError("setOriginalList()--", "Original List for TAB : " + tabid + "with size : " + stickersList.size() + " set from cache ");
                } else if (!disableCall)
                    handleStickerGreeting(true, null);
                break;

            case 9:
                //Decoration

                decorationList = (ArrayList<Category>) Cache.getInstance().getLru().get(tabid);
                if (decorationList != null) {
                    adapterSVG = new Svg_StructureAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                        decorationList, sendType_id, module, mediaTypeId,key, getActivity().getIntent().getStringExtra("DecorationType"));
                    list.setAdapter(adapterSVG);
                } else if (!disableCall)
                    handleDecoration(true, null);
                break;
            case 11:
                //Font
                stickersList = (ArrayList<ThemeDetail>) Cache.getInstance().getLru().get(tabid);
                if (stickersList != null) {
                    // Fonts restored from the cache use the font row layout.
                    adapter = new StickerAdapter(getActivity(), R.layout.fontdownload_item, stickersList, false);
                    list.setAdapter(adapter);
                } else if (!disableCall)
                    handleFont(true, null);
                break;

            case 13:
                //Collage
                listCategorypublish = (ArrayList<yw.wemet.ngageapp.collage.model.Category>) Cache.getInstance().getLru().get(tabid);
                if (listCategorypublish != null) {
                    adapterCollagePublish = new DownloadGalleryCollageAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                            listCategorypublish, true, false);
                    list.setAdapter(adapterCollagePublish);
                } else if (!disableCall)
                    handleCollageApi(true, null);
                break;
            case 14:
                //Collage
                listCategorypublish = (ArrayList<yw.wemet.ngageapp.collage.model.Category>) Cache.getInstance().getLru().get(tabid);
                if (listCategorypublish != null) {
                    adapterCollagePublish = new DownloadGalleryCollageAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                            listCategorypublish, false, true);
                    list.setAdapter(adapterCollagePublish);
                    PrintUtil.logError("setOriginalList()--", "Original List for TAB : " + tabid + "with size : " + listCategorypublish.size() + " set from cache ");
                } else if (!disableCall)
                    handleGifApi(true, null);
                break;

            case 15:
                //Komime
                listCategorypublish = (ArrayList<yw.wemet.ngageapp.collage.model.Category>) Cache.getInstance().getLru().get(tabid);
                if (listCategorypublish != null) {
                    adapterKomime = new KomimeAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                            listCategorypublish, true, false);
                    list.setAdapter(adapterKomime);
                    PrintUtil.logError("setOriginalList()--", "Original List for TAB : " + tabid + "with size : " + listCategorypublish.size() + " set from cache ");
                } else if (!disableCall)
                    handleKomimeeApi(true, null);
                break;

            case 16:
                //Gifie
                listCategoryGifie = (ArrayList<yw.wemet.ngageapp.giffy.model.Category>) Cache.getInstance().getLru().get(tabid);
                if (listCategoryGifie != null) {
                    adapterGifie = new GifieAdapter((DownloadGallery) getActivity(), R.layout.stickerdownload_item,
                            listCategoryGifie);
                    list.setAdapter(adapterGifie);
                    PrintUtil.logError("setOriginalList()--", "Original List for TAB : " + tabid + "with size : " + listCategoryGifie.size() + " set from cache ");

                } else if (!disableCall)
                    handleGifieApi(true, null);
                break;


            // This branch needs the network even when the rows are cached; offline it only shows
            // the connectivity alert.
            default:
                //App Theme,Chat Theme,Doodle Plus and others

                if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
                    //Server Call

                    if (catid.equalsIgnoreCase("5")) {
                        chatthemelist = (ArrayList<ThemeDetail>) Cache.getInstance().getLru().get(tabid);
                        if (chatthemelist != null) {
                            adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, chatthemelist, false);
                            list.setAdapter(adapter);
                        } else if (!disableCall) {
                            CallJson(catid, null);
                        }
                    } else if (catid.equalsIgnoreCase("4")) {
                        chatthemelist = (ArrayList<ThemeDetail>) Cache.getInstance().getLru().get(tabid);
                        if (chatthemelist != null) {
                            adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, chatthemelist, false);
                            list.setAdapter(adapter);
                        } else if (!disableCall) {
                            CallJson(catid, null);
                        }
                    } else if (catid.equalsIgnoreCase("8")) {
                        //Doodle Plus
                        canvasList = (ArrayList<ThemeDetail>) Cache.getInstance().getLru().get(tabid);
                        if (canvasList != null) {
                            adapter = new StickerAdapter(getActivity(), R.layout.stickerdownload_item, canvasList, true);
                            list.setAdapter(adapter);
                        } else if (!disableCall)
                            CallJson(catid, null);
                    } else {
                        // Any other catid always calls CallJson, regardless of disableCall.
                        CallJson(catid, null);
                    }

                } else {
                    // Offline the list is left as it is and the user sees the connectivity alert.
                    UtilFunctions.getInstance().showAlert(getActivity(), "Poor internet connectivity. Please wait...");
                }
                break;
        }
    }
}
