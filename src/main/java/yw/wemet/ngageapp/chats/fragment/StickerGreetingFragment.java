/*
 * Shows one page of sticker or greeting-card assets in a grid, drawn from a local folder, from the
 * recent-use list, or replaced by an explanatory message with a download-more panel. onViewCreated
 * reads the arguments bundle, picks the data source, fills the localized texts and wires the
 * adapter callbacks. Delete-mode selection is shared with the hosting AssetFragmentActivityNew
 * through its public lists and flags, which this fragment writes directly. Sending an asset pushes
 * it onto the recent list before the activity sends it. The download-more panel opens a web
 * gallery through the parent activity when the network is available.
 */
package yw.wemet.ngageapp.chats.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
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

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.AssetData;
import yw.wemet.ngageapp.chats.AssetDataAdapter;
import yw.wemet.ngageapp.chats.AssetFragmentActivityNew;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.doodleplus.OnControlListner;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.model.StickerGreetingRecentManager;
import yw.wemet.ngageapp.model.Subcat;
import yw.wemet.ngageapp.model.helper.ProductManagerHelper;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * Expects an arguments bundle built with the KEY_ constants below, and must be hosted by
 * AssetFragmentActivityNew, because every callback casts getActivity() to that type.
 */
public class StickerGreetingFragment extends Fragment {
    /**
     * Arguments are read only in onViewCreated, so they must be set before the fragment's view is
     * created.
     */
    public static final String KEY_ISRECENT = "isrecent";
    public static final String KEY_FOLDERPATH = "folderpath";
    public static final String KEY_CATNAME = "catname";
    public static final String KEY_ISGREETING = "isGreeting";
    /**
     * Kept as a field so the click listener attached after the try block can reach it; it is
     * assigned only inside that try.
     */
    LinearLayout llDownloadMore = null;
    /**
     * Holds the last asset tapped outside delete mode; the same object is also handed to the
     * activity.
     */
    private AssetData dataedit;
    /**
     * Stays false unless the bundle carries KEY_ISRECENT as true. It chooses between the recent
     * list and the folder, and long-press delete mode works only when it is false.
     */
    private boolean isRecentView;
    private boolean isGreeting;
    //Language code
    String dwnldmrLbl, netwrkisuLbl, networkMsg, deleteLbl, noRecentAlert;
    /**
     * Localized text pairs from AppLanguageContainer. A pair is shown only when both halves are
     * non-null; otherwise an English fallback sentence is used.
     */
    String stickr, stickr1, ncard, ncard1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.template_gridviewitem_sticker, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Everything from reading arguments to wiring the adapter sits in one try, so any
        // exception is logged through HandleException and setup stops at that point.
        try {

            // The bundle is dereferenced directly, so arguments must have been set.
            Bundle bundle = getArguments();
            isGreeting = bundle.getBoolean(KEY_ISGREETING, false);
            String catname = bundle.getString(KEY_CATNAME);
            GridView mGridView = view.findViewById(R.id.Template_gridviewItem);
            TextView resultView = view.findViewById(R.id.Template_tvEmpty);
            llDownloadMore = view.findViewById(R.id.ll_download_more_Decoration);
            TextView tvDownloadMore = view.findViewById(R.id.download_more_Decoration);
            TextView tvDownloadMore_yes = view.findViewById(R.id.download_more_Decoration_yes);
            TextView treeCategoryName = view.findViewById(R.id.Template_tvCategoryName);
            //Language Code
            AppLanguageContainer msgCont = new AppLanguageContainer(getActivity());
            this.stickr = msgCont.stickr;
            this.stickr1 = msgCont.stickr1;
            this.ncard = msgCont.ncard;
            this.ncard1 = msgCont.ncard1;
            this.noRecentAlert = msgCont.noRecentAlert;
            // Fills netwrkisuLbl and networkMsg, which are used only by the download-more click
            // handler when there is no network.
            initAppLanguage();
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // LangCode defaults to 0 when it was never saved; initAppLanguage reads the same key
            // with the same default.
            int langCode = share.getInt("LangCode", 0);
            // Only the download button label is overridden from page "62", and only when the key
            // exists, so the layout's own text stays otherwise.
            HashMap<String, String> langMap = new DBOpenHelper(getActivity()).getLanguageForPage("62", langCode);
            if (langMap != null && langMap.containsKey("stckr_dwnld_lbl")) {
                tvDownloadMore_yes.setText(langMap.get("stckr_dwnld_lbl"));
            }
            treeCategoryName.setText(catname);

            // Starts empty so the adapter below still gets a non-null list when the folder is
            // missing or there are no recents.
            List<AssetData> data = new ArrayList<>();
            // Without this key, isRecentView keeps its default of false and the folder path is
            // used.
            if (bundle.containsKey(KEY_ISRECENT)) {
                isRecentView = bundle.getBoolean(KEY_ISRECENT);
            }
            if (!isRecentView) {
                if (bundle.containsKey(KEY_FOLDERPATH)) {
                    String accessPath = bundle.getString(KEY_FOLDERPATH);
                    File folder = new File(accessPath);
                    // If the folder exists, its assets fill the grid. If it is missing, the grid
                    // is hidden and the message and download-more panel are shown instead.
                    if (folder.exists()) {
                        mGridView.setVisibility(View.VISIBLE);
                        llDownloadMore.setVisibility(View.GONE);
                        // Replaces the empty list with whatever the helper loads from this path.
                        data = ProductManagerHelper.getinstance().loadLocalAsset(accessPath);
                    } else {
                        llDownloadMore.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.GONE);
                        resultView.setVisibility(View.VISIBLE);
                        // param chooses which localized pair to use and is embedded in the English
                        // fallback text.
                        String param = "Stickers";
                        if (isGreeting) {
                            param = "Greeting Cards";
                        }
                        //Return Language by param
                        if (param.equalsIgnoreCase("Stickers")) {
                            if (stickr != null && stickr1 != null) {
                                resultView.setText(stickr + "\n" + stickr1);
                            } else {
                                resultView.setText("With all our " + param + ", you have the ability to personalise and make them your own. In each sticker set, like this one, you have access to some complimentary stickers. \n\nTo gain access to others within all the sets, upgrade to the Gold subscription. For a small upgrade fee, you will have access to all our stickers for a 12 month period.");
                            }
                        } else {
                            if (ncard != null && ncard1 != null) {
                                resultView.setText(ncard + "\n" + ncard1);
                            } else {
                                resultView.setText("With all our " + param + ", you have the ability to personalise and make them your own. In each sticker set, like this one, you have access to some complimentary stickers. \n\nTo gain access to others within all the sets, upgrade to the Gold subscription. For a small upgrade fee, you will have access to all our stickers for a 12 month period.");
                            }
                        }
                    }
                } else {
                    // A bundle without a folder path is handled like a missing folder: the
                    // download-more panel and message replace the grid.
                    llDownloadMore.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    String param = "Stickers";
                    if (isGreeting) {
                        param = "Greeting Cards";
                    }
                    //Return Language by param
                    if (param.equalsIgnoreCase("Greeting Cards")) {
                        if (stickr != null && stickr1 != null) {
                            resultView.setText(stickr + "\n" + stickr1);
                        } else {
                            resultView.setText("With all our " + param + ", you have the ability to personalise and make them your own. In each sticker set, like this one, you have access to some complimentary stickers. \n\nTo gain access to others within all the sets, upgrade to the Gold subscription. For a small upgrade fee, you will have access to all our stickers for a 12 month period.");
                        }
                    } else {
                        if (ncard != null && ncard1 != null) {
                            resultView.setText(ncard + "\n" + ncard1);
                        } else {
                            resultView.setText("With all our " + param + ", you have the ability to personalise and make them your own. In each sticker set, like this one, you have access to some complimentary stickers. \n\nTo gain access to others within all the sets, upgrade to the Gold subscription. For a small upgrade fee, you will have access to all our stickers for a 12 month period.");
                        }
                    }
                }
            } else {
                if (bundle.getBoolean(KEY_ISRECENT, true)) {
                    // Copies the recent entries for the current kind, selected by isGreeting, into
                    // the local list.
                    data.addAll(StickerGreetingRecentManager.getInstance(getActivity(), isGreeting));
                    // drop recent entries whose image file no longer exists
                    for (int i = 0; i < data.size(); i++) {
                        // data is its own ArrayList filled by addAll, so pulling entries from the
                        // manager inside this loop does not shift the indices being walked.
                        File file = new File(data.get(i).getImagepath());
                        if (!file.exists()) {
                            AssetData asset = data.get(i);
                            StickerGreetingRecentManager.getInstance(getContext(), isGreeting).pull(asset);
                        }
                    }
                    // Re-reads the manager after pruning so the grid holds only the surviving
                    // entries; five recents with two missing files leave three items.
                    data.clear();
                    data.addAll(StickerGreetingRecentManager.getInstance(getActivity(), isGreeting));
                    // An empty list after pruning hides the grid and shows the "no recently used"
                    // message instead.
                    if (data.size() > 0) {
                        mGridView.setVisibility(View.VISIBLE);
                        resultView.setVisibility(View.GONE);
                    } else {
                        mGridView.setVisibility(View.GONE);
                        resultView.setVisibility(View.VISIBLE);

                        // param comes from string resources. It is prefixed with noRecentAlert
                        // when the localized pair is present, otherwise with English text.
                        String param = MainApp.getInstance().getString(R.string.lngpss_non_n_gage_n_sticker);
                        if (isGreeting) {
                            param = MainApp.getInstance().getString(R.string.lngpss_non_ngage_n_cards);
                        }//Return Language by param
                        if (param.equalsIgnoreCase("Greeting Cards")) {
                            if (stickr != null && stickr1 != null) {
                                resultView.setText(noRecentAlert + " " + param);
                            } else {
                                resultView.setText("You have no recently used  " + param);
                            }
                        } else {
                            if (ncard != null && ncard1 != null) {
                                resultView.setText(noRecentAlert + " " + param);
                            } else {
                                resultView.setText("You have no recently used  " + param);
                            }
                        }
                    }
                }
            }
            // One adapter over data serves the grid. The callbacks below read items back from it
            // by position, and keep the delete-mode flag and checked state on it.
            AssetDataAdapter adapter = new AssetDataAdapter(getActivity(), data);
            mGridView.setAdapter(adapter);

            // The selection and send state lives partly in the adapter and partly in the parent
            // activity's public fields, and both are updated here together.
            adapter.setOnViewClickListner(new OnViewClickListner() {
                @Override
                public void onLongClick(int position) {

                    // In the recent view a long press does nothing; delete mode is only available
                    // for folder assets.
                    if (!isRecentView && adapter != null) {

                        // A second long press leaves delete mode: it clears both flags, shows
                        // download-more again, empties both selection lists and unchecks every
                        // item.
                        if (adapter.showDeleteIcon) {
                            adapter.showDeleteIcon = false;
                            ((AssetFragmentActivityNew) getActivity()).assetLongClicked = false;
                            //Allow to download more assests after cancel, implemented in parent activity
                            ((AssetFragmentActivityNew) getActivity()).showDownloadMore();
                            if (((AssetFragmentActivityNew) getActivity()).listDeleteItemsPath != null) {
                                ((AssetFragmentActivityNew) getActivity()).listDeleteItemsPath.clear();
                            }
                            if (((AssetFragmentActivityNew) getActivity()).listObject != null) {
                                ((AssetFragmentActivityNew) getActivity()).listObject.clear();
                            }
                            adapter.resetCheckedData();//reset check box selection
                        } else {
                            // The first long press enters delete mode, allocates fresh selection
                            // lists on the activity and preselects the pressed item, so the
                            // selection starts with one entry.
                            adapter.showDeleteIcon = true;
                            ((AssetFragmentActivityNew) getActivity()).assetLongClicked = true;
                            //implemented in parent activity
                            ((AssetFragmentActivityNew) getActivity()).showDelete();
                            ((AssetFragmentActivityNew) getActivity()).listDeleteItemsPath = new ArrayList<>();
                            ((AssetFragmentActivityNew) getActivity()).listObject = new ArrayList<>();
                            AssetData assetData = adapter.getItem(position);
                            assetData.setChecked(true);
                            ((AssetFragmentActivityNew) getActivity()).listDeleteItemsPath.add(assetData.getImagepath());
                            ((AssetFragmentActivityNew) getActivity()).listObject.add(assetData);
                        }
                        // Redraws the grid so delete icons and checkboxes match the new mode.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onClick(int position) {
                    try {
                        // In delete mode a tap toggles the item in both the path list and the
                        // object list, keeping the two lists in step.
                        if (adapter.showDeleteIcon) {
                            AssetData assetData = adapter.getItem(position);
                            if (assetData.isChecked()) {
                                assetData.setChecked(false);
                                ((AssetFragmentActivityNew) getActivity()).listDeleteItemsPath.remove(assetData.getImagepath());
                                ((AssetFragmentActivityNew) getActivity()).listObject.remove(assetData);
                            } else {
                                assetData.setChecked(true);
                                ((AssetFragmentActivityNew) getActivity()).listDeleteItemsPath.add(assetData.getImagepath());
                                ((AssetFragmentActivityNew) getActivity()).listObject.add(assetData);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Outside delete mode the tap passes the folder name and JSON path to
                            // the activity, stores the asset there and records tracking by its
                            // image path.
                            dataedit = adapter.getItem(position);
                            String accessMode = dataedit.getJsonPath();
                            String folderName = dataedit.getFolderName();
                            ((AssetFragmentActivityNew) getActivity()).sendStickerGreeting(folderName, accessMode);
                            ((AssetFragmentActivityNew) getActivity()).dataedit = dataedit;
                            ((AssetFragmentActivityNew) getActivity()).SetTrackInfo(dataedit.getImagepath());
                        }
                    } catch (Exception ex) {
                        // Errors from a tap are logged and swallowed, so they do not propagate out
                        // of the click callback.
                        PrintUtil.printStackTrace(ex);
                        HandleException log = new HandleException();
                        log.writeAssetLog(ex);
                    }
                }
            });

            adapter.setOnControlListner(new OnControlListner() {
                @Override
                public void onSendClick(int position) {
                    // The asset is pushed to the recent list before sending, so it appears in the
                    // recent view the next time that view is built.
                    AssetData asset = adapter.getItem(position);
                    StickerGreetingRecentManager.getInstance(getActivity(), isGreeting).push(asset);
                    ((AssetFragmentActivityNew) getActivity()).sendDirect(asset);
                }
            });

        } catch (Exception ex) {
            // Setup failures are logged to the asset log. Listeners after the failing step are not
            // attached.
            PrintUtil.printStackTrace(ex);
            HandleException log = new HandleException();
            log.writeAssetLog(ex);
        }

        /*Download More*/
        llDownloadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network connection, an alert is shown using the labels loaded by
                // initAppLanguage instead of opening the gallery.
                if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
                    // The pager index selects the Subcat from reArrangedSubcatList, so that list's
                    // order must match the pager pages.
                    int currentPosition = ((AssetFragmentActivityNew) getActivity()).viewPager.getCurrentItem();
                    Boolean unpblish = false;
                    // Stores false for the unpublish flag in shared preferences before the gallery
                    // opens.
                    NgageSharePreferences.getInstance().setUnpblish(getActivity(), unpblish);
                    Subcat subcat = ((AssetFragmentActivityNew) getActivity()).reArrangedSubcatList.get(currentPosition);
                    Intent intent = new Intent(getActivity(), DownloadGalleryWebview.class);
                    // catid is sent as a string: "3" with key "stng" for stickers, "2" with key
                    // "grng" for greeting cards.
                    int catid_t = 3;
                    if (isGreeting) {
                        catid_t = 2;
                    }
                    intent.putExtra("catid", String.valueOf(catid_t));
                    if (isGreeting) {
                        intent.putExtra("key", "grng");
                    } else {
                        intent.putExtra("key", "stng");
                    }
                    intent.putExtra("subcatid", String.valueOf(subcat.getSubcat_id()));
                    // index carries the pager position together with the subcategory id.
                    intent.putExtra("index", currentPosition);
                    // Started from the activity with REQUEST_CODE_OPEN_DOWNLOAD_MORE, so the result
                    // goes to the parent activity rather than to this fragment.
                    getActivity().startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_OPEN_DOWNLOAD_MORE);

                } else {
                    UtilFunctions.getInstance().showModAlert(getActivity(), netwrkisuLbl, networkMsg, "\ue960");
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only delegates to the superclass; all setup happens in onViewCreated.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loads the page "25" labels for the saved LangCode. Each label falls back to English when the
     * map is null or lacks its key, so both fields are always non-null after this call.
     */
    private void initAppLanguage() {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int langCode = share.getInt("LangCode", 0);
        HashMap<String, String> langMap = new DBOpenHelper(getActivity()).getLanguageForPage("25", langCode);
        if (langMap != null && langMap.containsKey("netwrkisuLbl")) {
            netwrkisuLbl = langMap.get("netwrkisuLbl");
        } else {
            netwrkisuLbl = "Network Issue";
        }
        if (langMap != null && langMap.containsKey("nointrntcontyLbl")) {
            networkMsg = langMap.get("nointrntcontyLbl");
        } else {
            networkMsg = "No internet connectivity.";
        }
    }

}
