/*
 * Adapts lists of GridClass items into a grid of icon-and-label cells, each inflated from
 * R.layout.gridview_single. Each constructor fills the shared list either by pairing a fixed array
 * of drawable resource ids with a label array, picked by flag, or by wrapping caller-supplied
 * GridClass entries that carry Drawables. getView recycles cells through ViewHolder, and
 * populateView picks how to bind each cell by flag. The schedule-count constructor also records
 * each icon and label as a JSON object in ChatArray.chats, which getJson returns as text.
 * DownloadIcon can fill drawableTemp from a URL; the Drawable-based constructors read drawableTemp
 * while they run.
 */
package yw.wemet.ngageapp.Sharing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.getChatArray;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CustomGridView extends BaseAdapter {
    Context context;
    String[] label;
    /**
     * Picks the icon and label set in the constructors, the branch getLabel returns, and how
     * populateView binds each cell.
     */
    int flag;
    int[] imageId;
    /**
     * The items in display order; getCount, getItem and getView all index into it.
     */
    ArrayList<GridClass> list = null;
    getChatArray ChatArray = new getChatArray();
    /**
     * Text shown in the counter badge of the schedule-chat cell; it is set only by the
     * three-argument String constructor.
     */
    String scheduleCount;
    List<GridClass> resInfo;
    PackageManager pmManager;
    /**
     * When non-null, the Drawable-based constructors use this one image for every item instead of
     * the app icon from each ResolveInfo. It is written only by DownloadIcon, and it is read only
     * while a constructor runs, so a later download does not change items already built.
     */
    Drawable drawableTemp = null;
    SocialPlatform shareObj;

    /**
     * The flag must be 0, 2 or 3, because only those branches assign imageId and label before the
     * loop reads them.
     */
    public CustomGridView(Context context, int flag) {
        this.context = context;
        this.flag= flag;
        list = new ArrayList<>();
        if (this.flag == 0) {
            imageId = new int[]{R.drawable.back_btn,
                    R.drawable.n_stickers,
                    R.drawable.doodle,
                    R.drawable.gifimage,
                    R.drawable.collage,
                    R.drawable.photo_active,
                    R.drawable.n_cards,
                    R.drawable.text,
                    R.drawable.camera,
                    R.drawable.ngagegallery,
                    R.drawable.gallery,
                    R.drawable.send_document,
                    R.drawable.badges,
                    R.drawable.decorations,
                    R.drawable.labels,
                    R.drawable.speeches,
                    R.drawable.video_note,
                    R.drawable.voice_msg_plus,
                    R.drawable.arrange_video_chat,
                    R.drawable.discover_me,
                    R.drawable.text_template
            };
            label = getLabel();
        }
        else if (this.flag == 2) {
            imageId = new int[]{
                    R.drawable.n_cards,
                    R.drawable.collage,
                    R.drawable.gifimage,
                    R.drawable.ngagegallery,
                    R.drawable.gallery,
                    R.drawable.camera,
                    R.drawable.photo_active,
                    R.drawable.location,
                    R.drawable.share_contact,
                    R.drawable.chat_makeover,
                    R.drawable.send_document
            };
            label= getLabel();

        }
        else if (this.flag == 3) {
            // Flag 3 renders through getDrawId in populateView, which these int-only items never
            // set.
            imageId = new int[]{
                    R.drawable.n_stickers,
                    R.drawable.gifimage,
                    R.drawable.collage,
                    R.drawable.doodle,
                    R.drawable.n_cards,
                    R.drawable.arrange_video_chat,
                    R.drawable.ngagegallery
            };
            label = getLabel();
        }

        // Index i pairs imageId[i] with label[i], so each icon array and its getLabel branch must
        // be the same length. For flag 0 that is 21 icons and 21 labels, and index 0 pairs
        // back_btn with the back label.
        for (int i = 0; i < imageId.length; i++) {
            GridClass gridClass = new GridClass(imageId[i], label[i]);
            list.add(gridClass);
        }

    }

    /**
     * Wraps caller-built entries. When outsideNgage is true, each entry's own Drawable (getDrawId)
     * is reused and no ResolveInfo is needed. When it is false, each entry must carry a
     * ResolveInfo, because its icon is loaded from it.
     */
    public CustomGridView(Context context, int flag, List<GridClass> resInfo, PackageManager pmManager, boolean outsideNgage) {
        this.context = context;
        this.flag= flag;
        this.resInfo = resInfo;
        this.pmManager = pmManager;
        list = new ArrayList<>();
        for (int i=0; i<resInfo.size(); i++) {
            String logoUrl = resInfo.get(i).getLogoUrl();

            // The resolved app icon is only needed when the item is not an outside-Ngage entry
            Drawable drawIcon = null;
            if (!outsideNgage) {
                // If a downloaded image is present, it replaces every resolved app icon.
                if (drawableTemp == null) {
                    // The icon is resolved through the context's PackageManager, not the pmManager
                    // argument.
                    drawIcon = resInfo.get(i).getResolveInfo().loadIcon(context.getPackageManager());
                }
                else {
                    drawIcon = drawableTemp;
                }
            }
            // The new items keep only a Drawable, label and package name, so their imageId is 0.
            // Only the flag 3 branch of populateView reads getDrawId.
            GridClass gridClass =
                    outsideNgage
                            ?new GridClass(resInfo.get(i).getDrawId(), resInfo.get(i).getLabel(), resInfo.get(i).getPkgName())
                            :new GridClass(drawIcon, resInfo.get(i).getLabel(), resInfo.get(i).getPkgName())
                    ;
            list.add(gridClass);
        }
    }
    /**
     * Same as the constructor above with outsideNgage false: every resInfo entry must have a
     * ResolveInfo set, unless drawableTemp is already non-null.
     */
    public CustomGridView(Context context, int flag, List<GridClass> resInfo, PackageManager pmManager) {
        this.context = context;
        this.flag= flag;
        this.resInfo = resInfo;
        this.pmManager = pmManager;
        list = new ArrayList<>();
        for (int i=0; i<resInfo.size(); i++) {
            String logoUrl = resInfo.get(i).getLogoUrl();

            Drawable drawIcon;
            if (drawableTemp == null) {
                drawIcon = resInfo.get(i).getResolveInfo().loadIcon(context.getPackageManager());
            }
            else {
                drawIcon = drawableTemp;
            }
            GridClass gridClass = new GridClass(drawIcon, resInfo.get(i).getLabel(), resInfo.get(i).getPkgName());
            list.add(gridClass);
        }
    }

    /**
     * The label list comes from getLabel, and only its flag 5 branch has the 11 entries that line
     * up with these 11 icons. Each item also carries shareObj and is marked outsideNgage true.
     */
    public CustomGridView(Context context, int flag, SocialPlatform shareObj) {
        this.context = context;
        this.flag= flag;
        this.shareObj = shareObj;
        list = new ArrayList<>();
        imageId = new int[]{
                R.drawable.back_btn,
                R.drawable.n_stickers,
                R.drawable.photo_active,
                R.drawable.collage,
                R.drawable.doodle,
                R.drawable.gifimage,
                R.drawable.n_cards,
                R.drawable.arrange_video_chat,
                R.drawable.phone_conf_call,
                R.drawable.ngagegallery,
                R.drawable.option_popup
        };
        label= getLabel();
        for (int i = 0; i < imageId.length; i++) {
            GridClass gridClass = new GridClass(imageId[i], label[i], shareObj, true);
            list.add(gridClass);
        }
    }

    /**
     * Accepts flag 4 (attachment buttons) or flag 1 (option menu). Any other flag leaves imageId
     * null when the loop below reads it.
     */
    public CustomGridView(Context context, int flag, String scheduleCount) {
        this.context = context;
        this.flag= flag;
        this.scheduleCount = scheduleCount;
        list = new ArrayList<>();

        if (this.flag == 4) {
            imageId = new int[]{
                    R.drawable.back_btn,
                    R.drawable.send_document,
                    R.drawable.gallery,
                    R.drawable.camera,
                    R.drawable.doodle
            };
            // Flag 4 has its own five labels, because getLabel returns null for flag 4.
            label = getLabelForBtnAttachment();
        }
        else if (this.flag == 1) {
            imageId = new int[]{
                    R.drawable.back_btn,
                    R.drawable.invite_to_ngage,
                    R.drawable.add_friends,
                    R.drawable.reminder,
                    R.drawable.app_theme,
                    R.drawable.schedule_chat_new_icon,
                    R.drawable.devicemakeover,
                    R.drawable.go_invite,
                    R.drawable.preemiumfeature,
                    R.drawable.option_popup,
                    R.drawable.live_broadcast,
                    R.drawable.profile,
                    R.drawable.logo_nkoza_72
            };
            label= getLabel();
        }


        // Replaces any earlier list, so after this constructor getJson holds exactly the entries
        // built here. No other constructor assigns ChatArray.chats.
        ChatArray.chats = new ArrayList<JSONObject>();

        for (int i = 0; i < imageId.length; i++) {
            JSONObject jsonobj=new JSONObject();
            try {
                // Each entry has the form {"img": resource id, "name": label}. For flag 1, index 0
                // gives the back_btn id with the back label.
                jsonobj.put("img",imageId[i]);
                jsonobj.put("name",label[i]);
                ChatArray.chats.add(jsonobj);
                GridClass gridClass = new GridClass(imageId[i], label[i]);
                list.add(gridClass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Each branch must match, one for one, the icon array its flag builds. It returns null for
     * flag 4 and for any unknown flag.
     */
    private String[] getLabel() {
        if (flag == 0) {
            return new String[]{
                    context.getResources().getString(R.string.pri_area_bck_Paswdpopup),
                    context.getResources().getString(R.string.lngpss_non_n_gage_n_sticker),
                    context.getResources().getString(R.string.lngpss_non_ngage_doodlepls),
                    context.getResources().getString(R.string.klipyLabel),
                    context.getResources().getString(R.string.collageLabel),
                    context.getResources().getString(R.string.picActiveLabel),
                    context.getResources().getString(R.string.lngpss_non_ngage_n_cards),
                    context.getResources().getString(R.string.lngpss_non_ngage_Txt_emoticons),
                    context.getResources().getString(R.string.cameraPlus),
                    context.getResources().getString(R.string.ngageGalleryLabel),
                    context.getResources().getString(R.string.deviceGalleryLabel),
                    context.getResources().getString(R.string.documentLabel),
                    context.getResources().getString(R.string.Bd_Lbl),
                    context.getResources().getString(R.string.De_Lbl),
                    context.getResources().getString(R.string.lbL_Lbl),
                    context.getResources().getString(R.string.Spech_Lbl),
                    context.getResources().getString(R.string.lngpss_non_ngage_video_msg),
                    context.getResources().getString(R.string.plsClk_nonngage_voicemsgTxt),
                    context.getResources().getString(R.string.Event_pop_arngVid_cht),
                    context.getResources().getString(R.string.DiscoverMe_Lbl),
                    context.getResources().getString(R.string.txt_templt_Lbl)
            };
        }
        else if (flag == 1) {
            return new String[]{
                    context.getResources().getString(R.string.pri_area_bck_Paswdpopup),
                    context.getResources().getString(R.string.inviteNgage),
                    context.getResources().getString(R.string.friends_lbl_addfriends),
                    context.getResources().getString(R.string.reminderLabel),
                    context.getResources().getString(R.string.lbl_appThemeheader),
                    context.getResources().getString(R.string.schedule_chat),
                    context.getResources().getString(R.string.deviceMakeOverLabel),
                    context.getResources().getString(R.string.go_lbl_buttontext),
                    context.getResources().getString(R.string.option_lbl_premium_feature),
                    context.getResources().getString(R.string.footer_options),
                    context.getResources().getString(R.string.L_Events_Lbl),
                    context.getResources().getString(R.string.option_lbl_profile),
                    "N-Koza"
            };
        }
        else if (flag == 2) {
            return new String[]{
                    context.getResources().getString(R.string.lngpss_non_ngage_n_cards),
                    context.getResources().getString(R.string.collageLabel),
                    context.getResources().getString(R.string.klipyLabel),
                    context.getResources().getString(R.string.ngageGalleryLabel),
                    context.getResources().getString(R.string.deviceGalleryLabel),
                    context.getResources().getString(R.string.plsClk_nonngage_cameraTxt),
                    context.getResources().getString(R.string.picActiveLabel),
                    context.getResources().getString(R.string.chat_attachment_current_loc),
                    context.getResources().getString(R.string.chat_attachment_share_loc),
                    context.getResources().getString(R.string.chattheme_gallery_popupheader),
                    context.getResources().getString(R.string.chat_attachment_send_File)
            };
        }
        else if (flag == 3) {
            return new String[]{
                    context.getResources().getString(R.string.lngpss_non_n_gage_n_sticker),
                    context.getResources().getString(R.string.klipyLabel),
                    context.getResources().getString(R.string.collageLabel),
                    context.getResources().getString(R.string.lngpss_non_ngage_doodlepls),
                    context.getResources().getString(R.string.lngpss_non_ngage_n_cards),
                    context.getResources().getString(R.string.Event_pop_arngVid_cht),
                    context.getResources().getString(R.string.ngageGalleryLabel)
            };
        }
        else if (flag == 5) {
            // These 11 labels line up with the 11 icons of the SocialPlatform constructor. Index 0
            // is a close label, where the other lists use the back label.
            return new String[]{
                    context.getResources().getString(R.string.ddle_clse_lbl),
                    context.getResources().getString(R.string.lngpss_non_n_gage_n_sticker),
                    context.getResources().getString(R.string.picActiveLabel),
                    context.getResources().getString(R.string.collageLabel),
                    context.getResources().getString(R.string.lngpss_non_ngage_doodlepls),
                    context.getResources().getString(R.string.klipyLabel),
                    context.getResources().getString(R.string.lngpss_non_ngage_n_cards),
                    context.getResources().getString(R.string.videoCallLabel),
                    context.getResources().getString(R.string.plsClk_audio_cht_hdr),
                    context.getResources().getString(R.string.ngageGalleryLabel),
                    context.getResources().getString(R.string.disble_ngage_plslbl),
            };
        }
        else {
            return null;
        }

    }

    /**
     * Returns eight labels for the option items. No icon array in this class is built with them.
     */
    private String[] getLabelForOptions() {
        return new String[]{
                context.getResources().getString(R.string.pri_area_bck_Paswdpopup),
                context.getResources().getString(R.string.lngpss_non_ngage_n_cards),
                context.getResources().getString(R.string.collageLabel),
                context.getResources().getString(R.string.klipyLabel),
                context.getResources().getString(R.string.ngageGalleryLabel),
                context.getResources().getString(R.string.deviceGalleryLabel),
                context.getResources().getString(R.string.plsClk_nonngage_cameraTxt),
                context.getResources().getString(R.string.picActiveLabel)
        };
    }

    /**
     * Its five labels match, in order, the five flag 4 icons: back, document, gallery, camera and
     * doodle.
     */
    private String[] getLabelForBtnAttachment() {
        return new String[]{
                context.getResources().getString(R.string.pri_area_bck_Paswdpopup),
                context.getResources().getString(R.string.documentLabel),
                context.getResources().getString(R.string.deviceGalleryLabel),
                context.getResources().getString(R.string.plsClk_nonngage_cameraTxt),
                context.getResources().getString(R.string.lngpss_non_ngage_doodlepls)
        };
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Returns the chats list as text, for example [{"img":…,"name":"…"}]. It is filled only by the
     * scheduleCount constructor.
     */
    public String getJson() {
        return this.ChatArray.chats.toString();
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so the item id cannot tell cells apart; callers can use
        // getItem or the GridClass stored in the image tag.
        return 0;
    }

    /**
     * Downloads an image from urlLoad in the background and stores it in the enclosing adapter's
     * drawableTemp. The loader is shown before the download and closed after it, on the UI thread.
     */
    public class DownloadIcon extends AsyncTask<Void, Void, Void> {
        Context context;
        String urlLoad;

        DownloadIcon(Context context, String urlLoad) {
            this.context = context;
            this.urlLoad = urlLoad;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(this.context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(urlLoad);
                // BitmapFactory.decodeStream returns null when the stream cannot be decoded. In
                // that case the BitmapDrawable below still makes drawableTemp non-null.
                Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                drawableTemp = new BitmapDrawable(this.context.getResources(), bmp);
            } catch (IOException e) {
                // On a network error the exception is only printed, drawableTemp keeps its
                // previous value, and onPostExecute still closes the loader.
                System.out.println(e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            UtilFunctions.closeLoader();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // A null convertView means there is no recycled cell, so one is inflated and its views are
        // looked up once and cached in the tag. A recycled cell reuses the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_single, parent, false);
            viewHolder = initView(new ViewHolder(convertView), convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled cells alike, so every visible field must be set again
        // here.
        populateView(viewHolder, list.get(position), convertView);
        return convertView;
    }

    /**
     * Binds the image, label and counter views from the cell layout into the holder and returns
     * that same holder.
     */
    private ViewHolder initView(ViewHolder viewHolder, View convertView) {
        viewHolder.img = (ImageView) convertView.findViewById(R.id.grid_image);
        viewHolder.text = (TextView) convertView.findViewById(R.id.textlabel);
        viewHolder.counter = (TextView) convertView.findViewById(R.id.tvTotalScheduleChat);

        return viewHolder;
    }

    /**
     * Flag 3 draws the item's Drawable, and every other flag draws its resource id. In every
     * branch the GridClass is stored as the image's tag so that code holding the ImageView can
     * read the item back.
     */
    private ViewHolder populateView(ViewHolder viewHolder, GridClass gridClass, View convertView) {
        if(flag==3) {
            viewHolder.img.setImageDrawable(gridClass.getDrawId());
            viewHolder.text.setText(gridClass.getLabel());
            viewHolder.img.setTag(gridClass);
        }
        else if(flag==5) {
            viewHolder.img.setImageResource(gridClass.getImageId());
            viewHolder.text.setText(gridClass.getLabel());
            viewHolder.img.setTag(gridClass);
        }
        else {
            viewHolder.img.setImageResource(gridClass.getImageId());
            viewHolder.text.setText(gridClass.getLabel());
            viewHolder.img.setTag(gridClass);
            // The schedule cell is found by comparing its label, ignoring case, with the localized
            // schedule_chat string. Only that cell makes the counter visible and shows
            // scheduleCount.
            if(gridClass.getLabel().equalsIgnoreCase(context.getResources().getString(R.string.schedule_chat))) {
                viewHolder.counter.setVisibility(View.VISIBLE);
                viewHolder.counter.setText(scheduleCount);
            }
        }

        return viewHolder;
    }

    /**
     * Caches one cell's three views, so that recycled cells skip findViewById.
     */
    public class ViewHolder {
        public ImageView img;
        public TextView text;
        public TextView counter;

        ViewHolder(View v) {
            img = (ImageView) v.findViewById(R.id.grid_image);
            text = (TextView) v.findViewById(R.id.textlabel);
            counter = (TextView) v.findViewById(R.id.tvTotalScheduleChat);
        }
    }

}
