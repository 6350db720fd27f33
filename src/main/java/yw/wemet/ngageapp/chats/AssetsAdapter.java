/*
 * Shows a list of image file paths as square thumbnails in a grid and lets the user pick some of
 * them for deletion, then deletes the picked files or the theme and pack folders that hold them.
 * Each row's checkbox writes into listSelected and into the static itemToDelete list, so the
 * selection is shared by every adapter instance and by the static deleteThemeAssets method. The
 * deletion methods read itemToDelete, remove folders and sibling .zip files, reset the active
 * theme when its folder is gone and record that in the static isDeleted flag. deleteThemeAssets
 * reports that flag through the static Refresh callback registered with setRefreshCallBack.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AssetsAdapter extends BaseAdapter {
    private Context activity;
    public List<String> values;
    /**
     * Paths picked for deletion, shared across all instances because it is static; the delete
     * methods that succeed through their main branch clear it afterwards.
     */
    public static List<String> itemToDelete = new ArrayList<>();
    /**
     * Read by populateHolder to show or hide each row's checkbox; both constructors reset it to
     * false.
     */
    public static boolean showDeleteIcon;
    /**
     * Becomes true only when a deletion removes the currently active chat or app theme; both
     * constructors reset it to false.
     */
    public static boolean isDeleted;
    /**
     * Side length in pixels of each square thumbnail, used for both the placeholder view and the
     * image loader.
     */
    private int screenwidth;
    private final int width;
    /**
     * One flag per entry in values, filled with false at construction. It is only resized when
     * deleteAsset removes entries, so other changes to values leave it out of step.
     */
    public List<Boolean> listSelected = new ArrayList<>();
    /**
     * Null selects the small grid sizing in the three-argument constructor; any other value
     * selects half-screen sizing.
     */
    String type = null;
    private OnViewClickListner refreshListner;

    public AssetsAdapter(Context activity, List<String> values) {
        this.activity = activity;
        this.values = values;
        isDeleted = false;
        showDeleteIcon = false;
        screenwidth = UtilFunctions.getInstance().getScreenWidth(activity);
        // A third of the screen width minus 50, capped at 130: on a 1080 px screen 360 - 50 = 310
        // is capped to 130, on a 360 px screen it is 120 - 50 = 70.
        screenwidth = screenwidth / 3 - 50;
        if (screenwidth > 130)
            screenwidth = 130;
        width = UtilFunctions.getInstance().getScreenWidth(activity);
        for (int i = 0; i < values.size(); i++) {
            listSelected.add(false);
        }
    }

    public AssetsAdapter(Context activity, List<String> values, String type) {
        this.activity = activity;
        this.values = values;
        isDeleted = false;
        showDeleteIcon = false;
        this.type = type;
        // With a null type this matches the two-argument constructor; otherwise the thumbnail is
        // half the screen width with no cap, e.g. 540 on a 1080 px screen.
        if (type == null) {
            screenwidth = UtilFunctions.getInstance().getScreenWidth(activity);
            screenwidth = screenwidth / 3 - 50;
            if (screenwidth > 130)
                screenwidth = 130;
        } else {
            screenwidth = UtilFunctions.getInstance().getScreenWidth(activity);
            screenwidth = 50 * screenwidth / 100;
        }
        width = UtilFunctions.getInstance().getScreenWidth(activity);
        for (int i = 0; i < values.size(); i++) {
            listSelected.add(false);
        }
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public String getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates grid_assets only when no recycled view is given and caches its child views in a
     * ViewHold tag; a recycled row is always reset by initView before populateHolder fills it for
     * the new position.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold holder = null;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.grid_assets, viewGroup, false);
            holder = initHolder(new ViewHold(), view);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        initView(holder);
        holder = populateHolder(holder, i, view);

        return view;
    }

    /**
     * Clears state left by a previous position so a recycled row starts unchecked with its
     * controls hidden.
     */
    private void initView(ViewHold holder) {
        holder.chkAssetDelete.setChecked(false);
        holder.llControls.setVisibility(View.GONE);
    }

    private ViewHold initHolder(ViewHold holder, View v) {
        holder.imvImage = (ImageView) v.findViewById(R.id.imvImage);
        holder.imvDummyImage = (ImageView) v.findViewById(R.id.imvDummyImage);
        holder.chkAssetDelete = (CheckBox) v.findViewById(R.id.chkAssetDelete);
        holder.llControls = (LinearLayout) v.findViewById(R.id.GridAssets_llControls);
        return holder;
    }

    /**
     * Shows or hides the checkbox from showDeleteIcon, wires selection for this position and loads
     * the image at values[position] at screenwidth by screenwidth.
     */
    private ViewHold populateHolder(ViewHold holder, final int position, View v) {

        if (showDeleteIcon) {
            holder.chkAssetDelete.setVisibility(View.VISIBLE);
        } else {
            holder.chkAssetDelete.setVisibility(View.GONE);
        }

        // The listener captures this row's position. Toggling adds or removes the path in
        // itemToDelete and flips listSelected at the same index. The box is checked again from
        // listSelected so a recycled row shows its current selection.
        holder.chkAssetDelete.setChecked(listSelected.get(position));
        holder.chkAssetDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listSelected.get(position) == false) {
                    itemToDelete.add(values.get(position));
                    listSelected.set(position, true);
                } else {
                    itemToDelete.remove(values.get(position));
                    listSelected.set(position, false);
                }
            }
        });
        // Any exception while sizing or loading the image is only printed, so one bad path leaves
        // that cell empty instead of breaking the grid.
        try {
            String url = values.get(position);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    screenwidth, screenwidth);

            holder.imvDummyImage.setLayoutParams(lp);
            ImageLoader.getInstance().loadImageWithHeightWidth(holder.imvImage, url, screenwidth, screenwidth);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return holder;
    }

    /**
     * Asks for confirmation before deleting the chat theme folders behind the paths in
     * itemToDelete; the passed dialog is dismissed on every outcome. Labels come from the language
     * map for page "22" with English fallbacks.
     */
    public static void deleteThemeAssets(final Activity activity, final String categoryId, final String activeThemeId, final String jid, final Dialog dialog) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // LangCode defaults to 0 when not stored.
        int langId = sharedPreferences.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        final HashMap<String, String> languageMapList = dbOpenHelper.getLanguageForPage("22", langId);


        if (itemToDelete.size() > 0) {
            final Dialog dialog1 = new BaseDialog(activity);
            Window win = activity.getWindow();
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.clear_conversation, null);
            dialog1.setContentView(layout);
            int percent = 90;
            // 90 percent of the screen width, e.g. 1080 / 100f * 90 = 972 px.
            int dialogWidth = (int) ((UtilFunctions.getInstance().getScreenWidth(activity.getApplicationContext()) / (float) 100) * percent);
            dialog1.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.CENTER);
            String message = "";
            // With several items the message gives the count; with one item it depends on the
            // category, and a category other than "4" or "5" leaves the message empty.
            if (itemToDelete.size() > 1) {
                message = " Do you want to delete these " + itemToDelete.size() + " items ?";
            } else if (categoryId.equalsIgnoreCase("4")) {
                if (languageMapList.containsKey("cht_them_Delt_hdr1")) {
                    message = languageMapList.get("cht_them_Delt_hdr1");
                } else {
                    message = "Do you want to Delete Chat Makeover?";
                }
            } else if (categoryId.equalsIgnoreCase("5")) {
                if (languageMapList.containsKey("app_them_Delt_hdr1")) {
                    message = languageMapList.get("app_them_Delt_hdr1");
                } else {
                    message = "Do you want to Delete App Makeover?";
                }
            }

            TextView tvmsg = (TextView) layout.findViewById(R.id.clearconversation_content);
            tvmsg.setText(message);

            TextView headerTxt = (TextView) layout.findViewById(R.id.header_clearconversation);

            if (categoryId.equalsIgnoreCase("4")) {
                if (languageMapList.containsKey("cht_them_Delt_hdr")) {
                    headerTxt.setText(languageMapList.get("cht_them_Delt_hdr"));
                } else {
                    headerTxt.setText("Delete Chat Makeover");
                }
            } else if (categoryId.equalsIgnoreCase("5")) {
                if (languageMapList.containsKey("app_them_Delt_hdr")) {
                    headerTxt.setText(languageMapList.get("app_them_Delt_hdr"));
                } else {
                    headerTxt.setText("Delete App Makeover");
                }
            }

            Button button_clearconversation_cancel = (Button) layout
                    .findViewById(R.id.button_clearconversation_cancel);
            Button button_clearconversation_ok = (Button) layout
                    .findViewById(R.id.button_clearconversation_ok);

            // The OK button shows an icon glyph from the SvgFont typeface rather than plain text.
            button_clearconversation_ok.setTypeface(SvgFont.getTypeFace(activity));
            String yesCode = "\ue618";
            button_clearconversation_ok.setText(yesCode);
            // Cancel closes both dialogs and leaves itemToDelete as it is, so the selection
            // survives.
            button_clearconversation_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog1.dismiss();
                    dialog.dismiss();
                }
            });
            button_clearconversation_ok.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Only category "4" deletes anything; for other categories OK just closes the
                    // dialogs and leaves itemToDelete untouched.
                    if (categoryId.equals("4")) {
                        boolean reset = false;
                        for (int i = 0; i < itemToDelete.size(); i++) {
                            String filepath = itemToDelete.get(i);
                            // The theme folder is the parent of the selected file, e.g.
                            // ".../themes/12/bg.png" gives ".../themes/12", whose last segment
                            // "12" is later compared to activeThemeId.
                            int endIndex = filepath.lastIndexOf("/");
                            String themePath = filepath.substring(0, endIndex);
                            File pack = new File(themePath);
                            boolean deleted = false;
                            // Only files directly inside the folder are removed before the folder
                            // itself; the folder delete result decides whether the theme counts as
                            // deleted.
                            if (pack.exists() && pack.isDirectory()) {
                                String[] children = pack.list();
                                for (int j = 0; j < children.length; j++) {
                                    new File(pack + "/", children[j]).delete();
                                }
                                deleted = pack.delete();
                            }
                            // The downloaded archive sits beside the folder with the same name
                            // plus ".zip" and is removed whether or not the folder delete
                            // succeeded.
                            File zipFile = new File(themePath + ".zip");
                            if (zipFile.exists())
                                zipFile.delete();
                            int startIndex = themePath.lastIndexOf("/") + 1;
                            themePath = themePath.substring(startIndex, themePath.length());
                            // When the active theme's folder is removed, the chat theme for jid is
                            // reset to an empty id (when a jid is given) and isDeleted is set so
                            // the refresh callback learns of it.
                            if (deleted) {
                                if (activeThemeId != null && themePath.equalsIgnoreCase(activeThemeId)) {
                                    if (jid != null)
                                        UtilFunctions.getInstance().insertOrUpdateChatTheme(activity, "", jid);
                                    reset = deleted;
                                    isDeleted = reset;
                                }
                            }
                        }
                        // The count is read before itemToDelete is cleared on the next step.
                        String s = " item has been deleted successfully";

                        if (itemToDelete.size() > 1)
                            s = " items has been deleted successfully";

                        UtilFunctions.getInstance().showAlert(activity, itemToDelete.size() + s);
                        itemToDelete.clear();
                    }
                    // The callback runs after any OK press, whatever the category, and receives
                    // isDeleted as it stands, which may be true from an earlier deletion.
                    dialog1.dismiss();
                    dialog.dismiss();
                    // callback to refresh data
                    if (refreshFlag != null)
                        refreshFlag.refreshThemeData(isDeleted);

                }
            });

            dialog1.show();
        } else {
            if (languageMapList.containsKey("chat_theme_empty_delete")) {
                UtilFunctions.getInstance().showAlert(activity, languageMapList.get("chat_theme_empty_delete"));
            } else {
                UtilFunctions.getInstance().showAlert(activity, "Please select item to delete");
            }
            dialog.dismiss();
        }
    }

    /**
     * Deletes app themes without a dialog: for each selected path the parent folder name is taken
     * as the app theme id and both that folder and the chat theme folder mapped from it are
     * removed together with their .zip files. It neither clears itemToDelete nor shows a success
     * message.
     */
    public void deleteAppThemeAssets(Activity activity) throws JSONException {
        if (itemToDelete.size() > 0) {
            for (int i = 0; i < itemToDelete.size(); i++) {
                String filepath = itemToDelete.get(i);
                // As in deleteThemeAssets, the parent folder of the file is the theme folder and
                // its last segment is the id.
                int endIndex = filepath.lastIndexOf("/");
                String themePath = filepath.substring(0, endIndex);

                int startIndex = themePath.lastIndexOf("/") + 1;

                String AppthemeId = themePath.substring(startIndex, themePath.length());
                String ChatThemeId = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId(AppthemeId);

                File pack = new File(themePath);
                UtilFunctions.getInstance().deletePack(pack);
                File zipFile = new File(themePath + ".zip");
                if (zipFile.exists())
                    zipFile.delete();
                // The cached theme object is dropped on every iteration, so later reads cannot use
                // the removed theme.
                NgageApplication.getInstance().setThemeClass(null);

                // The chat theme mapped from the app theme lives under the themes folder by its
                // own id.
                String themeFilePath = FolderDirectories.get_NGAGE_FOLDER_THEMES() + "/" + ChatThemeId;

                File packthemeid = new File(themeFilePath);
                boolean deleted = UtilFunctions.getInstance().deletePack(packthemeid);
                File zipFileThemeId = new File(themeFilePath + ".zip");
                if (zipFileThemeId.exists())
                    zipFileThemeId.delete();

                // getAppTheme gives 0 when no app theme is active, so 0 never matches. Only the
                // chat theme folder's delete result gates the reset to theme 0.
                int activeThemeId = UtilFunctions.getInstance().getAppTheme(activity);
                if (deleted) {

                    if (AppthemeId != null && activeThemeId != 0 && AppthemeId.equalsIgnoreCase(String.valueOf(activeThemeId))) {
                        UtilFunctions.getInstance().setAppTheme(activity, 0, null);
                        isDeleted = deleted;
                    }
                }
            }
        } else {
            UtilFunctions.getInstance().showAlert(activity, "Please select item to delete");
        }
    }

    /**
     * Deletes the selected assets and returns the result of the last delete attempted, false if
     * nothing was selected or no selected path existed.
     */
    public boolean deleteAsset() {
        boolean deleted = false;
        if (itemToDelete.size() > 0) {

            // If user wants to delete all the items from directory
            if (itemToDelete.size() == values.size()) {
                // The check compares counts only: when as many paths are selected as there are
                // items, the whole pack folder is deleted instead of single files, and values and
                // listSelected are left unchanged.
                for (int i = 0; i < itemToDelete.size(); i++) {
                    String filepath = itemToDelete.get(i);
                    String[] split = filepath.split("/");
                    if (filepath.contains(FolderDirectories.get_NGAGE_FOLDER_STICKER())) {
                        // split[7] is the eighth element of the path split on "/"; with a leading
                        // "/" the first element is empty, so in "/s1/s2/s3/s4/s5/s6/s7/f.png" it
                        // is "s7", taken as the pack folder name.
                        String stickerPath = FolderDirectories.get_NGAGE_FOLDER_STICKER() + File.separator + split[7];
                        File pack = new File(stickerPath);
                        deleted = UtilFunctions.getInstance().deletePack(pack);

                        // The zip is removed only after the folder delete succeeded, and then its
                        // result overwrites deleted. Paths under neither the sticker nor the
                        // greetings folder are skipped.
                        if (deleted == true) {
                            File zipFile = new File(stickerPath + ".zip");
                            if (zipFile.exists())
                                deleted = zipFile.delete();
                        }

                        System.out.println("file deleted = " + deleted);

                    } else if (filepath.contains(FolderDirectories.get_NGAGE_FOLDER_GREETINGS())) {
                        String greetingsPath = FolderDirectories.get_NGAGE_FOLDER_GREETINGS() + File.separator + split[7];
                        File pack = new File(greetingsPath);
                        deleted = UtilFunctions.getInstance().deletePack(pack);

                        if (deleted == true) {
                            File zipFile = new File(greetingsPath + ".zip");
                            if (zipFile.exists())
                                deleted = zipFile.delete();
                        }
                        System.out.println("file deleted = " + deleted);
                    }
                    System.out.println("" + split.length);
                }
            } else {
                // Partial selection: each existing file is deleted on its own; paths no longer on
                // disk are skipped and stay in values.
                for (int i = 0; i < itemToDelete.size(); i++) {
                    String filepath = itemToDelete.get(i);
                    File file = new File(filepath);
                    if (file.exists()) {
                        deleted = file.delete();

                        // The deleted entry is removed from values and listSelected together.
                        int index = values.indexOf(filepath);
                        if (index >= 0) {
                            values.remove(index);
                            listSelected.remove(index);
                        }
                    }
                }
            }

            // The count is read before itemToDelete is cleared below.
            String s = "item has been deleted successfully";

            if (itemToDelete.size() > 1)
                s = "items has been deleted successfully";

            UtilFunctions.showToast(activity, itemToDelete.size() + s);
            itemToDelete.clear();
        }
        return deleted;
    }

    /**
     * Stores one static listener shared by all instances; a later call replaces the earlier one.
     */
    public static void setRefreshCallBack(Refresh flag) {
        refreshFlag = flag;
    }

    private static Refresh refreshFlag;

    /**
     * Called by deleteThemeAssets after OK with true when the active chat theme was among the
     * deleted folders.
     */
    interface Refresh {
        void refreshThemeData(boolean isDeleted);
    }

    /**
     * Row views found once in initHolder and reused through the view tag to avoid repeated
     * findViewById calls.
     */
    class ViewHold {
        ImageView imvImage;
        ImageView imvDummyImage;
        CheckBox chkAssetDelete;
        public LinearLayout llControls;
    }

}
