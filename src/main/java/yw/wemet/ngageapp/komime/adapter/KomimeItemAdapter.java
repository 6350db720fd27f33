/*
 * Shows collage templates (Master items) in a grid, with each cell scaled to a fixed share of the
 * screen width. Each cell draws the template image, then lays face views and an optional text area
 * over it, all sized by the same scale factor. getView reuses a cached holder, resets it in
 * initView, and then fills it and wires its listeners in populateHolder. Taps record the item in
 * recents and then either render the cell to a PNG and encrypt it for direct send, or hand a
 * collage path to the edit callback. The showDeleteIcon flag and the checked flags on the shared
 * values list switch taps into selection mode.
 */
package yw.wemet.ngageapp.komime.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.komime.KomimeHelper;
import yw.wemet.ngageapp.komime.KomimiRecentManager;
import yw.wemet.ngageapp.komime.model.ImageData;
import yw.wemet.ngageapp.komime.model.TextAreaData;
import yw.wemet.ngageapp.model.TrackInfo;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class KomimeItemAdapter extends BaseAdapter {
    /**
     * Backing list, shared with the caller; populateHolder and resetCheckedData change its items
     * in place (new height, gif, direct-send and checked flags).
     */
    public List<Master> values;
    private Context activity;
    /**
     * Cell width in pixels; it is the width every template is scaled to and is sent as the width
     * in the direct-send payload.
     */
    private int screenwidthnew = 0;
    /**
     * Receives long clicks always, and clicks only in delete mode or from the checkbox; it may be
     * null, and every call is guarded.
     */
    public OnViewClickListner refreshListner = null;
    public boolean showDeleteIcon;
    private String facePath;
    private String enteredText;
    private boolean isKeyboard;

    public KomimeItemAdapter(Context activity, List<Master> values, String _facePath, String enteredText) {
        init(activity, values, _facePath, enteredText, false);
    }

    public KomimeItemAdapter(Context activity, List<Master> values, String _facePath, String enteredText, boolean isKeyboard) {
        init(activity, values, _facePath, enteredText, isKeyboard);
    }

    public boolean isShowDeleteIcon() {
        return showDeleteIcon;
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
    }

    /**
     * Both constructors route here so that field setup and the cell-width calculation happen in
     * one place. For example, a 1080 px screen gives cells 270 px wide in keyboard mode and 540 px
     * otherwise.
     */
    public void init(Context activity, List<Master> values, String _facePath, String enteredText, boolean isKeyboard) {
        this.facePath = _facePath;
        this.activity = activity;
        this.values = values;
        this.enteredText = enteredText;
        this.showDeleteIcon = false;

        int screenwidth = UtilFunctions.getInstance().getScreenWidth(activity);
        this.isKeyboard = isKeyboard;
        // Keyboard shows four items per row, otherwise two
        screenwidthnew = screenwidth / (isKeyboard ? 4 : 2);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    /**
     * An empty list returns null. A non-empty list with an out-of-range position throws from
     * List.get.
     */
    @Override
    public Master getItem(int position) {
        if (values.size() > 0) {
            return values.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHold {
        ImageView imvImage;
        CheckBox checkDelete;
        FrameLayout fmFaceContainer;
        RelativeLayout parent;
        public LinearLayout llControls, llSend, llEdit;
        public TextView asset_tvSend, asset_tvEdit;
        public ProgressBar progressBar;
    }

    /**
     * Recycled rows keep their holder in the view tag. initView must run before populateHolder
     * because recycled cells still carry the previous item's overlays and visibility.
     */
    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {
        ViewHold holder = null;

        if (null == itemView) {
            LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflator.inflate(R.layout.komime_item, viewGroup, false);
            holder = initHolder(new ViewHold(), itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHold) itemView.getTag();
        }

        initView(holder);
        populateHolder(holder, position);
        return itemView;
    }

    private ViewHold initHolder(ViewHold holder, View itemView) {
        holder.imvImage = itemView.findViewById(R.id.imvImage);
        holder.checkDelete = itemView.findViewById(R.id.chkDelete);
        holder.fmFaceContainer = itemView.findViewById(R.id.fmFaceContainer);
        holder.parent = itemView.findViewById(R.id.parent);

        holder.llControls = itemView.findViewById(R.id.KomimeItem_llControls);
        holder.llSend = itemView.findViewById(R.id.KomimeItem_llSend);
        holder.llEdit = itemView.findViewById(R.id.KomimeItem_llEdit);
        holder.asset_tvSend = itemView.findViewById(R.id.KomimeItem_llSend_tvsend);
        holder.asset_tvEdit = itemView.findViewById(R.id.KomimeItem_llEdit_tvedit);
        holder.progressBar = itemView.findViewById(R.id.KomimeItem_progressBar);

        return holder;
    }

    /**
     * Restores the defaults that populateHolder then selectively overrides. Clearing the container
     * drops the previous item's face and text views so they do not stack.
     */
    private void initView(ViewHold holder) {
        holder.llSend.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        holder.llControls.setVisibility(View.GONE);
        holder.fmFaceContainer.removeAllViews();
    }


    private ViewHold populateHolder(final ViewHold holder, final int position) {

        final Master master = values.get(position);

        // A literal "null" string, an empty string or a missing value all fall back to a 220 by
        // 250 source size.
        String image_width_height = master.getImage_width_height();
        if ("null".equalsIgnoreCase(image_width_height)) {
            image_width_height = "220,250";
        }

        String[] widthHeight = null;
        if (image_width_height != null && image_width_height.length() > 0) {
            widthHeight = image_width_height.split(",");
        } else {
            widthHeight = new String[]{"220", "250"};
        }
        // Scale the asset's original size down to the cell width
        float scaleFactor = (float) Integer.parseInt(widthHeight[0]) / (float) screenwidthnew;
        // Heights keep the source aspect ratio. For a 220,250 source in a 540 px cell, scaleFactor
        // is about 0.407 and scaledHeight is (int)613.6, which is 613. In a 270 px keyboard cell
        // the height is 306.
        int scaledHeight = (int) (Integer.parseInt(widthHeight[1]) / scaleFactor);
        // The stored height is reused later as the height in the direct-send payload.
        master.setNewHeight(scaledHeight);
        if (isShowDeleteIcon()) {
            holder.checkDelete.setVisibility(View.VISIBLE);
        } else {
            holder.checkDelete.setVisibility(View.GONE);
        }

        // The checkbox state is reset from the model on every bind so recycled rows do not show
        // another item's selection.
        if (master.isChecked()) {
            holder.checkDelete.setChecked(true);
        } else {
            holder.checkDelete.setChecked(false);
        }

        // Any failure while parsing, inflating or loading is only logged. The row is then returned
        // partly filled, possibly without click listeners.
        try {
            String imagePath = master.getCollage_image_localpath();
            // When the local image file is missing, no overlays, size or image are applied, but
            // the listeners below are still attached.
            if (new File(imagePath).exists()) {
                if (imagePath != null) {

                    List<ImageData> listChilds = master.getImage_data();
                    String coloredFaceName = master.getFace_color();
                    // Each face view gets the same scaleFactor as the background, so overlay
                    // positions follow the scaled image.
                    for (int i = 0; i < listChilds.size(); i++) {
                        holder.fmFaceContainer.addView(KomimeHelper.getinstance().inflateFaceView(activity, listChilds.get(i), scaleFactor, facePath, coloredFaceName, isKeyboard));
                    }

                    TextAreaData textAreaData = master.getTextAreaData();
                    if (textAreaData != null) {
                        AutoResizeEditText autoResizeEditText = KomimeHelper.getinstance().inflateTextView(activity, textAreaData, scaleFactor, enteredText);
                        holder.fmFaceContainer.addView(autoResizeEditText);

                        // When the text area needs a font zip whose font file is not on disk yet,
                        // the text and the send and edit controls stay hidden and the spinner
                        // shows instead.
                        if (textAreaData.getTextarea_font_zip() != null) {
                            String filepath = KomimeHelper.getinstance().getFontFilePath(textAreaData.getTextarea_font_zip());
                            if (filepath != null && new File(filepath).exists()) {
                                holder.progressBar.setVisibility(View.GONE);
                                autoResizeEditText.setVisibility(View.VISIBLE);
                                holder.llControls.setVisibility(View.VISIBLE);
                            } else {
                                holder.progressBar.setVisibility(View.VISIBLE);
                                autoResizeEditText.setVisibility(View.GONE);
                                holder.llControls.setVisibility(View.GONE);
                            }
                        } else {
                            autoResizeEditText.setVisibility(View.VISIBLE);
                            holder.llControls.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Templates without a text area show the controls straight away.
                        holder.llControls.setVisibility(View.VISIBLE);
                    }
                }

                // One params object sizes both the background and the overlay container, so they
                // line up exactly.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenwidthnew, scaledHeight);
                holder.fmFaceContainer.setLayoutParams(params);
                holder.imvImage.setLayoutParams(params);
                ImageLoader.getInstance().loadGifImage(holder.imvImage, imagePath);

                // Gif status comes only from the last path segment containing ".gif". Gif
                // templates lose the send button, and their flag sends edit to the original file
                // instead of a rendered PNG.
                String maserIcon = Uri.parse(imagePath).getLastPathSegment();
                boolean isGif = maserIcon.contains(".gif");
                if (isGif) {
                    holder.llSend.setVisibility(View.GONE);
                    master.setIsGif(true);
                }
            }

            holder.imvImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (refreshListner != null) {
                        refreshListner.onLongClick(position);
                    }
                    // Returning false leaves the long press unconsumed, so Android also delivers
                    // the following click to the click listener below.
                    return false;
                }
            });


            // In delete mode a tap toggles selection through the listener. Otherwise it behaves
            // like Edit.
            holder.imvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showDeleteIcon) {
                        if (refreshListner != null) {
                            refreshListner.onClick(position);
                        }
                    } else {
                        master.setIsDirectSend(false);
                        pushRecent(position);
                        sendOrEdit(holder, master);
                    }
                }
            });

            holder.checkDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListner != null) {
                        refreshListner.onClick(position);
                    }
                }
            });


            holder.llSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    master.setIsDirectSend(true);
                    pushRecent(position);
                    sendOrEdit(holder, master);
                }
            });

            holder.llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    master.setIsDirectSend(false);
                    pushRecent(position);
                    sendOrEdit(holder, master);
                }
            });

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return holder;
    }

    /**
     * Sets category, asset id and a fixed key on the shared app tracking object, then adds the
     * template to the recents manager.
     */
    public void pushRecent(int position) {
        Master master = values.get(position);

        TrackInfo trackInfo = MainApp.getInstance().getTrackObject();

        trackInfo.setCat_id(master.getCat_id());
        trackInfo.setAsset_id(master.getMaster_id());
        trackInfo.setKey("bong");

        KomimiRecentManager.getInstance(activity).push(master);
    }

    /**
     * Both branches capture holder.parent, so the rendered bitmap includes the background, faces
     * and text exactly as laid out in the cell.
     */
    private void sendOrEdit(ViewHold holder, Master master) {
        try {
            if (master.isDirectSend()) {
                // Without a bitmap listener, direct send does nothing, so no file is written and
                // no key is generated.
                if (bitmapListner != null) {
                    String crpytKey = CryptoHelper.generateCryptKey();
                    // The current time in milliseconds makes each temporary file name unique per
                    // call.
                    String fileName = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/N_Doodle_plus" + System.currentTimeMillis() + ".png";
                    Bitmap collageBitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(holder.parent);
                    UtilFunctions.getInstance().createPNGFileFormBitmap(collageBitmap, fileName);

                    String newImagePath = null;
                    // When the PNG was written, the path sent is the encrypted copy, named by
                    // setSiccuraExtension. When it was not written, the raw PNG path is passed on
                    // unencrypted.
                    if (new File(fileName).exists()) {
                        newImagePath = CryptoHelper.encryptMyFile(fileName, crpytKey, CryptoHelper.setSiccuraExtension(fileName));
                    } else {
                        newImagePath = fileName;
                    }

                    // The payload carries only an image, with empty audio and gif URLs. Width and
                    // height are joined with an underscore, for example "540_613".
                    JSONObject jvalue = new JSONObject();
                    jvalue.put("imageurl", newImagePath);
                    jvalue.put("audiourl", "");
                    jvalue.put("gifurl", "");
                    jvalue.put("width_height", screenwidthnew + "_" + master.getNewHeight());

                    // The key is passed along with the payload so that the receiver can decrypt
                    // the image.
                    bitmapListner.onBitmapDirectSend(jvalue.toString(), crpytKey);
                }

            } else {
                String collagePath = null;
                // Gif templates skip rendering, because a bitmap capture would freeze the
                // animation to a single frame.
                if (master.isGif()) {
                    collagePath = master.getCollage_image_localpath();
                } else {
                    String fileName = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/N_Doodle_plus" + System.currentTimeMillis() + ".png";
                    Bitmap collageBitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(holder.parent);
                    UtilFunctions.getInstance().createPNGFileFormBitmap(collageBitmap, fileName);
                    collagePath = fileName;
                }

                bitmapListner.onBitmapEdit(collagePath, master);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public OnViewClickListner getOnViewClickListnerr() {
        return this.refreshListner;
    }

    public void setOnViewClickListner(OnViewClickListner onViewClickListner) {
        this.refreshListner = onViewClickListner;
    }

    private OnBitmapListner bitmapListner;

    public void setOnBitmapListner(OnBitmapListner listner) {
        bitmapListner = listner;
    }


    /**
     * Clears every selection flag and redraws, so each bound checkbox is unchecked again. A null
     * list is ignored.
     */
    public void resetCheckedData() {
        if (values != null) {
            for (Master model : values) {
                if (model.isChecked()) {
                    model.setChecked(false);
                }
            }
            this.notifyDataSetChanged();
        }
    }


    /**
     * Implemented by the host to receive either an encrypted image ready for sending, or a collage
     * path for editing.
     */
    public interface OnBitmapListner {
        /**
         * The string argument is the JSON payload built in sendOrEdit, and secretKey is the key
         * that encrypted its image.
         */
        void onBitmapDirectSend(String string, String secretKey);

        /**
         * collagePath is either the gif's local path or a freshly rendered PNG, and master is the
         * tapped template with its flags updated.
         */
        void onBitmapEdit(String collagePath, Master master);
    }

}
