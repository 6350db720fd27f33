/*
 * Shows one category of downloaded app themes, or the recently used ones, in a grid, and handles
 * picking, multi-select delete mode and the download-more link. onViewCreated reads the arguments
 * bundle, then builds a ThemeDataAdapter in one of two ways: from a scan of the category folder,
 * or from AppthemeRecentManager. It then attaches a click listener that either applies a theme or
 * toggles selection. The fragment must run inside AppthemeFragmentActivity, because nearly every
 * step casts getActivity() to it and reads or writes its fields (themeflag, selection lists, alert
 * texts, viewPager). The static themeflag is shared by every instance of this fragment and is sent
 * on in the download-more intent.
 */
package yw.wemet.ngageapp.chats.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.chats.AppthemeFragmentActivity;
import yw.wemet.ngageapp.chats.AppthemeRecentManager;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.chats.OnThemeViewClickListner;
import yw.wemet.ngageapp.chats.ThemeController;
import yw.wemet.ngageapp.chats.ThemeData;
import yw.wemet.ngageapp.chats.ThemeDataAdapter;
import yw.wemet.ngageapp.chats.ThemeHelper;
import yw.wemet.ngageapp.model.TrackInfo;
import yw.wemet.ngageapp.observer.StickerGreetingObserver;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class AppthemeFragment extends Fragment {
    AppThemeClass appThemeContainer1;
    String folderpath, cat;
    /**
     * Filled in step during the folder scan, one entry per readable subdirectory: its absolute
     * path and its directory name.
     */
    List<String> themeFolderPaths, listThemeId;
    /**
     * Keys of the arguments bundle read in onViewCreated; the caller must supply them there.
     */
    public static final String KEY_CAT = "cat";
    public static final String KEY_CAT_NAME = "cat_name";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_FOLDERPATH = "folderpath";
    public static final String KEY_ISRECENT = "recent";
    /**
     * Only set in recent mode; holds the recent entries that still have an image file on disk.
     */
    private ArrayList<ThemeData> listtheme;
    /**
     * Static, so the last value read from KEY_FLAG holds for all instances; per the inline note, 0
     * means decoration and 1 means app icon.
     */
    public static int themeflag;
    Dialog dialog = null;
    LinearLayout llDownloadMore = null;
    String cat_name;


    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout supplies the grid, the empty-state text, the download-more bar and the
        // category title looked up in onViewCreated.
        View rootView = inflater.inflate(R.layout.template_gridviewitem_sticker, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // All setup runs inside this try, so any exception is only logged and the view stays as
        // far as it got built.
        try {
            Bundle data = getArguments();
            GridView gv = view.findViewById(R.id.Template_gridviewItem);
            final TextView tvEmptyTxt = view.findViewById(R.id.Template_tvEmpty);
            llDownloadMore = view.findViewById(R.id.ll_download_more_Decoration);
            TextView downloadMore = view.findViewById(R.id.download_more_Decoration);
            TextView btn_downloadMore = view.findViewById(R.id.download_more_Decoration_yes);
            TextView themeSelectItem = view.findViewById(R.id.Template_tvCategoryName);

            // Language code comes from the default preferences (0 when unset) and picks labels for
            // page "62"; the button text only changes when the map has the key, otherwise the
            // layout text stays.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int mCurrLang = pref.getInt("LangCode", 0);
            DBOpenHelper mdbOBJ = new DBOpenHelper(getActivity());
            HashMap<String, String> mMap = mdbOBJ.getLanguageForPage("62", mCurrLang);
            if (mMap != null) {
                if (mMap.containsKey("stckr_dwnld_lbl")) {
                    btn_downloadMore.setText(mMap.get("stckr_dwnld_lbl"));
                }

            }

            tvEmptyTxt.setTextColor(Color.BLACK);
            btn_downloadMore.setTextColor(Color.BLACK);

            // Defaults to the category mode; it switches to recent mode only when the bundle has
            // KEY_ISRECENT and its value is true.
            boolean bIsRecent = false;

            if (data.containsKey(KEY_ISRECENT)) {
                bIsRecent = data.getBoolean(KEY_ISRECENT, true);
            }

            UtilFunctions.getInstance().getScreenWidth(getActivity());
            ThemeDataAdapter settingGridAdapter2 = null;

            if (data.containsKey(KEY_CAT_NAME)) {
                cat_name = data.getString(KEY_CAT_NAME);
            }
            themeSelectItem.setText(cat_name);
            // Stored in the static field, so it also changes what the download-more intent sends
            // from any other instance.
            if (data.containsKey(KEY_FLAG)) {
                themeflag = data.getInt(KEY_FLAG);   //0-decoration  //1-Appticon
            }
            // Category mode needs both a KEY_FOLDERPATH argument and an existing folder; if either
            // is missing, the download-more bar and an empty-state message are shown instead of
            // the grid.
            if (!bIsRecent) {
                if (data.containsKey(KEY_FOLDERPATH)) {
                    folderpath = data.getString(KEY_FOLDERPATH);
                    if (data.containsKey(KEY_CAT)) {
                        cat = data.getString(KEY_CAT);
                    }

                    if (new File(folderpath).exists()) {
                        gv.setVisibility(View.VISIBLE);
                        FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();
                        final File[] listOfFiles = new File(folderpath).listFiles();
                        appThemeContainer1 = new AppThemeClass();
                        List<String> listThumbIcon = new ArrayList<>();

                        themeFolderPaths = new ArrayList<>();
                        listThemeId = new ArrayList<String>();
                        if (listOfFiles != null) {
                            File absFile;
                            for (File tempFile : listOfFiles) {
                                // Only readable directories count as themes; plain files in the
                                // category folder are skipped.
                                if (tempFile.canRead() && tempFile.exists() && tempFile.isDirectory()) {
                                    String themePath = tempFile.getAbsolutePath();

                                    absFile = new File(themePath);
                                    themePath = absFile.getAbsolutePath();
                                    File[] addingnos = absFile.listFiles();

                                    // Thumbnail lookup tries png, then jpg, then jpeg, and keeps
                                    // the first that exists; a directory with none adds no
                                    // thumbnail, so with three theme folders where one lacks a
                                    // thumbnail, listThumbIcon ends with 2 entries while
                                    // themeFolderPaths has 3.
                                    File fileThumbIcon_png = new File(tempFile.getAbsolutePath() + "/thumb_icon.png");
                                    if (fileThumbIcon_png.exists()) {
                                        listThumbIcon.add(tempFile.getAbsolutePath() + "/thumb_icon.png");
                                    } else {
                                        File fileThumbIcon_jpg = new File(tempFile.getAbsolutePath() + "/thumb_icon.jpg");
                                        if (fileThumbIcon_jpg.exists()) {
                                            listThumbIcon.add(tempFile.getAbsolutePath() + "/thumb_icon.jpg");
                                        } else {
                                            File fileThumbIcon_jpeg = new File(tempFile.getAbsolutePath() + "/thumb_icon.jpeg");
                                            if (fileThumbIcon_jpeg.exists()) {
                                                listThumbIcon.add(tempFile.getAbsolutePath() + "/thumb_icon.jpeg");
                                            }
                                        }
                                    }
                                    themeFolderPaths.add(tempFile.getAbsolutePath());
                                    listThemeId.add(tempFile.getName());
                                }
                            }
                        }
                        // The adapter is built by ThemeHelper straight from folderpath; it does
                        // not read the lists filled by the scan above.
                        settingGridAdapter2 = ThemeHelper.getinstance().getAppthemeAdapterDynamically(folderpath, getActivity());
                        gv.setAdapter(settingGridAdapter2);
                    } else {

                        llDownloadMore.setVisibility(View.VISIBLE);
                        gv.setVisibility(View.GONE);
                        tvEmptyTxt.setVisibility(View.VISIBLE);
                        // The activity's two alert texts are used only when both are non-null,
                        // joined by a newline; otherwise the built-in English text is shown.
                        if (((AppthemeFragmentActivity) getActivity()).appthm_alert != null && ((AppthemeFragmentActivity) getActivity()).appthm_alert1 != null) {
                            tvEmptyTxt.setText(((AppthemeFragmentActivity) getActivity()).appthm_alert + "\n" + ((AppthemeFragmentActivity) getActivity()).appthm_alert1);
                        } else {
                            tvEmptyTxt.setText("Customise the app according to your taste or the mood of your conversations with Makeovers. You have access to some complementary Makeovers in every category.\n\n \n" +
                                    "For a small fee, upgrade to the Gold subscription and gain access to all the Makeovers.");
                        }
                    }


                } else {
                    // Same empty state as a missing folder, for a bundle with no folder path at
                    // all.
                    llDownloadMore.setVisibility(View.VISIBLE);
                    gv.setVisibility(View.GONE);
                    tvEmptyTxt.setVisibility(View.VISIBLE);
                    if (((AppthemeFragmentActivity) getActivity()).appthm_alert != null && ((AppthemeFragmentActivity) getActivity()).appthm_alert1 != null) {
                        tvEmptyTxt.setText(((AppthemeFragmentActivity) getActivity()).appthm_alert + "\n" + ((AppthemeFragmentActivity) getActivity()).appthm_alert1);
                    } else {
                        tvEmptyTxt.setText("Customise the app according to your taste or the mood of your conversations with Makeovers. You have access to some complementary Makeovers in every category.\n\n \n" +
                                "For a small fee, upgrade to the Gold subscription and gain access to all the Makeovers.");
                    }
                }


            } else {
                // This branch runs only when bIsRecent is true, so this read returns true as well
                // and listtheme is always built here.
                boolean isRecent = data.getBoolean(KEY_ISRECENT, true);
                if (isRecent) {
                    listtheme = new ArrayList<>();

                    listtheme.addAll(AppthemeRecentManager.getInstance(getActivity(), ((AppthemeFragmentActivity) getActivity()).themeflag));
                    // drop recent entries whose image file no longer exists
                    for (int i = 0; i < listtheme.size(); i++) {
                        File fileToCheck = new File(listtheme.get(i).getImagepath());
                        if (!fileToCheck.exists()) {
                            ThemeData themeData = listtheme.get(i);
                            AppthemeRecentManager.getInstance(getContext(), AppthemeFragmentActivity.themeflag).pull(themeData);
                        }
                    }
                    listtheme.clear();
                    listtheme.addAll(AppthemeRecentManager.getInstance(getActivity(), ((AppthemeFragmentActivity) getActivity()).themeflag));//All Recent in this category.
                }
                // With no entries left, the activity's recent_alert is shown if set, else a
                // default text; the adapter is still attached over the empty list.
                if (listtheme.size() > 0) {
                    gv.setVisibility(View.VISIBLE);
                    tvEmptyTxt.setVisibility(View.GONE);
                } else {
                    tvEmptyTxt.setVisibility(View.VISIBLE);
                    if (((AppthemeFragmentActivity) getActivity()).recent_alert != null) {
                        tvEmptyTxt.setText(((AppthemeFragmentActivity) getActivity()).recent_alert);
                    } else {
                        tvEmptyTxt.setText("No Recent in this Category.");
                    }

                }
                settingGridAdapter2 = new ThemeDataAdapter(getActivity(), listtheme);
                gv.setAdapter(settingGridAdapter2);
            }

            // Final copies so the anonymous listener below can capture the mode and the adapter.
            boolean finalisRecent = bIsRecent;
            ThemeDataAdapter finalSettingGridAdapter1 = settingGridAdapter2;
            settingGridAdapter2.setOnThemeViewClickListner(new OnThemeViewClickListner() {
                public JSONObject sampleSticker;

                @Override
                public void onLongClick(int position) {
                    // Long-press toggles delete mode, and only in category mode; in recent mode it
                    // does nothing.
                    if (!finalisRecent) {
                        if (finalSettingGridAdapter1 != null) {
                            // Leaving delete mode resets the activity flag, tells the observer,
                            // shows the download-more bar, clears both selection lists and
                            // unchecks all items in the adapter.
                            if (finalSettingGridAdapter1.showDeleteIcon) {
                                finalSettingGridAdapter1.showDeleteIcon = false;
                                ((AppthemeFragmentActivity) getActivity()).assetLongClicked = false;
                                StickerGreetingObserver stickerGreetingObserver = ((MainApp) getActivity().getApplication()).getStickerGreetingObserver();
                                if (stickerGreetingObserver != null) {
                                    stickerGreetingObserver.refreshStickerGreetingDialogFragment(false);
                                }
                                ((AppthemeFragmentActivity) getActivity()).showDownloadMore();
                                if (((AppthemeFragmentActivity) getActivity()).listDeleteItemsPath != null) {
                                    ((AppthemeFragmentActivity) getActivity()).listDeleteItemsPath.clear();
                                }
                                if (((AppthemeFragmentActivity) getActivity()).listObject != null) {
                                    ((AppthemeFragmentActivity) getActivity()).listObject.clear();
                                }
                                finalSettingGridAdapter1.resetCheckedData();
                            } else {
                                // Entering delete mode makes fresh selection lists on the activity
                                // and checks the long-pressed item as the first selection.
                                finalSettingGridAdapter1.showDeleteIcon = true;
                                ((AppthemeFragmentActivity) getActivity()).assetLongClicked = true;
                                StickerGreetingObserver stickerGreetingObserver = ((MainApp) getActivity().getApplication()).getStickerGreetingObserver();
                                if (stickerGreetingObserver != null) {
                                    stickerGreetingObserver.refreshStickerGreetingDialogFragment(true);
                                }
                                ((AppthemeFragmentActivity) getActivity()).showDelete();
                                ((AppthemeFragmentActivity) getActivity()).listDeleteItemsPath = new ArrayList<>();
                                ((AppthemeFragmentActivity) getActivity()).listObject = new ArrayList<>();
                                ThemeData recentdata = finalSettingGridAdapter1.getItem(position);
                                recentdata.setChecked(true);
                                String recentthemeid = recentdata.getRecentthemeid();
                                int currentAppTheme = UtilFunctions.getInstance().getAppTheme(getActivity());
                                // The Integer is unboxed, so this is a numeric compare: an id of
                                // "12" matches a current theme of 12 and sets isThemeSet, which
                                // marks that the active theme is among the selection.
                                if (Integer.valueOf(recentthemeid) == currentAppTheme) {
                                    ((AppthemeFragmentActivity) getActivity()).isThemeSet = true;
                                }
                                ((AppthemeFragmentActivity) getActivity()).listDeleteItemsPath.add(recentdata.getImagepath());
                                ((AppthemeFragmentActivity) getActivity()).listObject.add(recentdata);
                            }
                            // Redraws the grid so the delete icons and check marks match the new
                            // state.
                            finalSettingGridAdapter1.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onClick(int position, List<ThemeData> listdata) {
                    // In delete mode a tap only toggles selection; the path list and the object
                    // list are changed together, so they stay in the same order and size.
                    if (finalSettingGridAdapter1.showDeleteIcon) {
                        ThemeData recentdata = finalSettingGridAdapter1.getItem(position);
                        if (recentdata.isChecked()) {
                            recentdata.setChecked(false);
                            ((AppthemeFragmentActivity) getActivity()).listDeleteItemsPath.remove(recentdata.getImagepath());
                            ((AppthemeFragmentActivity) getActivity()).listObject.remove(recentdata);

                        } else {
                            recentdata.setChecked(true);
                            String recentthemeid = recentdata.getRecentthemeid();
                            int currentAppTheme = UtilFunctions.getInstance().getAppTheme(getActivity());
                            if (Integer.valueOf(recentthemeid) == currentAppTheme) {
                                ((AppthemeFragmentActivity) getActivity()).isThemeSet = true;
                            }
                            ((AppthemeFragmentActivity) getActivity()).listDeleteItemsPath.add(recentdata.getImagepath());
                            ((AppthemeFragmentActivity) getActivity()).listObject.add(recentdata);
                        }
                        finalSettingGridAdapter1.notifyDataSetChanged();
                    } else {
                        // Outside delete mode, a category item is first recorded for tracking and
                        // pushed to the recent list; a recent item is applied directly. Either
                        // way, flag 0 sets the wallpaper and any other value applies the theme.
                        if (!finalisRecent) {
                            ThemeData data = finalSettingGridAdapter1.getItem(position);
                            SetTrackInfo( data.getImagepath());

                            // Uses the activity's themeflag, not this fragment's static one, to
                            // pick the recent list and the action.
                            int appthemeflag = ((AppthemeFragmentActivity) getActivity()).themeflag;
                            AppthemeRecentManager.getInstance(getActivity(), appthemeflag).push(data);
                            if (appthemeflag == 0) {

                                setDevicemakeover(position);
                            } else {

                                callIntent(position);
                            }
                        } else {

                            int appthemeflag = ((AppthemeFragmentActivity) getActivity()).themeflag;
                            if (appthemeflag == 0) {

                                setDevicemakeover(position);
                            } else {

                                callIntent(position);
                            }
                        }
                    }
                }

                private void callIntent(int position) {
                    ThemeData themeDataNew = finalSettingGridAdapter1.getItem(position);
                    String recentthemeid = themeDataNew.getRecentthemeid();
                    String path = themeDataNew.getFolderName();
                    // The category id is the second-to-last path segment: for "a/17/203" the split
                    // gives ["a","17","203"], size 3, so cat becomes "17". The path needs at least
                    // two segments, or the index is -1.
                    String[] splitString = path.split("/");
                    int size = splitString.length;
                    if (splitString != null && size > 0) {
                        cat = splitString[size - 2];  //json cat Id
                    }

                    // The app theme is saved before the matching chat theme is resolved, so it
                    // stays set even if that lookup fails.
                    UtilFunctions.getInstance().setAppTheme(getActivity(), position, path);
                    String chatThemeId = null;
                    // A failed lookup is only logged and leaves chatThemeId null, which takes the
                    // default chat theme below.
                    try {
                        chatThemeId = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId2(path);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }

                    String chatThemePath;
                    if (chatThemeId != null) {
                        chatThemePath = FolderDirectories.get_NGAGE_FOLDER_ASSO_THEMES() + "/" + cat + "/" + chatThemeId;
                        // parseInt needs a numeric id; a non-numeric one throws here, after the
                        // app theme is already saved.
                        UtilFunctions.getInstance().setChatTheme(getActivity(), Integer.parseInt(chatThemeId), chatThemePath);
                    } else {
                        chatThemeId = ThemeController.getInstance().getDefaultChattheme_id(getContext());
                        chatThemePath = ThemeController.getInstance().getDefaultChattheme_path(getContext());
                        UtilFunctions.getInstance().setChatTheme(getActivity(), Integer.parseInt(chatThemeId), chatThemePath);
                    }


                    // The result carries the theme id, path and category but is sent with
                    // RESULT_CANCELED, so the caller must read the extras under that code.
                    Intent intent = new Intent();
                    intent.putExtra("id", recentthemeid);
                    intent.putExtra("path", path);
                    intent.putExtra("cat", cat);
                    getActivity().setResult(Activity.RESULT_CANCELED, intent);
                    getActivity().finish();

                }

                // Decodes the splash image from the theme folder and sets it as the device
                // wallpaper only if the file exists; wallpaper errors are logged. It then re-runs
                // the theme class layout setup and closes the activity.
                private void setDevicemakeover(int position) {
                    ThemeData themeData = finalSettingGridAdapter1.getItem(position);
                    String path = themeData.getFolderName();
                    File file = null;
                    String splashPath = UtilFunctions.getInstance().getSplashScreenPath2(path);
                    Bitmap mBitmap = UtilFunctions.getInstance().getBitmapFromFile(new File(splashPath));
                    WallpaperManager wallpaper = WallpaperManager.getInstance(getActivity());
                    try {
                        file = new File(splashPath);
                        if (file.exists()) {
                            wallpaper.setBitmap(mBitmap);

                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }

                    if (NgageApplication.getInstance().getThemeClass() != null) {
                        NgageApplication.getInstance().getThemeClass().initLayout(getActivity());
                    }
                    getActivity().finish();
                }

            });
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }


        // Registered outside the try, after setup. It finds the current category through the pager
        // position, so reArrangedSubcatList must be ordered like the pager pages.
        llDownloadMore.setOnClickListener(new View.OnClickListener() {
            // Never changes, so setUnpblish is always called with false.
            Boolean bool = false;

            public void onClick(View view) {

                int pos = ((AppthemeFragmentActivity) getActivity()).viewPager.getCurrentItem();
                ThemeDetail themeDetail = ((AppthemeFragmentActivity) getActivity()).reArrangedSubcatList.get(pos);
                NgageSharePreferences.getInstance().setUnpblish(getActivity(), bool);
                // With no network, an alert with the activity's network texts is shown instead of
                // opening the download screen.
                boolean b = UtilFunctions.getInstance().isNetworkAvailable(getActivity());
                if (b) {
                    Intent intent = new Intent(getActivity(), DownloadGalleryWebview.class);
                    intent.putExtra("key", "appt");
                    intent.putExtra("catid", "5");
                    intent.putExtra("subcatid", themeDetail.getTheme_cat_id());
                    intent.putExtra("subcat_name", themeDetail.getName());
                    intent.putExtra("index", pos);
                    intent.putExtra("flag", themeflag);//0-Decoration,1-ApplIcon.
                    // Started from the activity, so the result goes to the activity's
                    // onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);
                } else {
                    UtilFunctions.getInstance().showModAlert(getActivity(), ((AppthemeFragmentActivity) getActivity()).netwrkisuLbl, ((AppthemeFragmentActivity) getActivity()).networkMsg, "\ue960");
                }
            }
        });

    }

        /**
         * Fills the shared track object from an image path: the asset id is the name of the
         * image's folder, and the category id is the folder two levels above that. For
         * /r/A/B/C/x.png this gives asset "C" and category "A". The path needs that much depth, or
         * getParentFile returns null.
         */
        public void SetTrackInfo(String path)
        {
            File file = new File(path);
            File sub1 = new File( file.getAbsolutePath() );
            String parentFileName = sub1.getParentFile().getName();
            TrackInfo trackInfo  =MainApp.getTrackObject();
            trackInfo.setAsset_id( parentFileName );

            File sub2 = new File(sub1.getParentFile().getAbsolutePath() );
            File sub3 = new File(sub2.getParentFile().getAbsolutePath() );
            String catId = sub3.getParentFile().getName();
            trackInfo.setCat_id(catId);
            // The key is always "appt", the same value sent as "key" in the download-more intent.
            trackInfo.setKey("appt");
        }
}
