/*
 * Shows favourite banners in a list, each row with a title, an image loaded from a URL, a
 * background colour and a delete control. Row views are reused through a ViewHolderItem kept in
 * the view's tag, and every getView call rebinds the current item through populateHolder. Tapping
 * delete opens a confirmation dialog whose texts come from the language table for page "28", with
 * English fallbacks. Confirming removes the item from the values list, refreshes the adapter and
 * calls db.Updatewavemark with "0".
 */
package yw.wemet.ngageapp.wavemark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.know.DatabaseHandler;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Adapter listing favourite banners
 *
 */
public class FavBannerAdapter extends ArrayAdapter<ResponseModal> implements Filterable {

    /**
     * This is the same list object the caller passed in, so getCount, getItem and getView read it
     * directly, and a confirmed delete removes entries from the caller's list as well.
     */
    List<ResponseModal> values;
    List<ResponseModal> favfeedslist;
    private final Activity activity;
    private int viewResourceId;
    private DatabaseHandler db;
    int codediff;
    Typeface font;

     /**
      * Caches the row's child views so findViewById runs only once per inflated row.
      */
     static class ViewHolderItem {
        TextView tvRank;
        ImageView imvBookmark;
        TextView imvDelete;
        public LinearLayout linearBookmark;
    }

    public FavBannerAdapter(Activity activity, int viewResourceId, List<ResponseModal> objects) {
        super(activity, viewResourceId, objects);
        this.activity = activity;
        this.values = objects;
        this.viewResourceId = viewResourceId;
        db = new DatabaseHandler();
    }

    @Override
    public int getCount() {
        return values.size();
    }


    @Override
    public long getItemId(int position) {
        // The position serves as the id, so after a removal the ids of the following rows shift
        // down by one.
        return position;
    }

    @Override
    public ResponseModal getItem(int position) {
        return values.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderItem holder;
        final ResponseModal fav = values.get(position);
        // The layout is inflated only when there is no recycled view; a recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(viewResourceId, parent, false);
            holder = initHolder(new ViewHolderItem(), convertView, fav, codediff);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        // Runs on every call, new or recycled, because a recycled row may still show another
        // banner's content.
        holder = populateHolder(holder, convertView, fav, codediff);
        return convertView;
    }

    /**
     * Create holder for layout
     *
     * @param holder      -ViewHolderItem
     * @param view        -view
     * @param fav         -response model
     * @param codediff    -unused
     * @return the filled holder
     */
    private ViewHolderItem initHolder(ViewHolderItem holder, View view, ResponseModal fav, int codediff) {
        holder.imvBookmark = (ImageView) view.findViewById(R.id.pp);
        holder.imvDelete = (TextView) view.findViewById(R.id.bubble);
        holder.tvRank = (TextView) view.findViewById(R.id.rank);
        holder.linearBookmark = (LinearLayout) view.findViewById(R.id.linearBookmark);
        return holder;
    }

    private ViewHolderItem populateHolder(ViewHolderItem holder, View view, final ResponseModal fav, int codediff) {

        // The "LangCode" preference defaults to 0 when it has not been stored.
        int prefLangCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
        final HashMap<String, String> language;
        // The language map is loaded again each time a row is bound, and the dialog's texts are
        // read from it as well.
        language = new DBOpenHelper(activity).getLanguageForPage("28",
                prefLangCode);
        String bannerForHeader;
        if (language.containsKey("banner_remove_header")) {
            bannerForHeader = language.get("banner_remove_header");
        } else {
            bannerForHeader = "Remove Banner";
        }
        holder.tvRank.setText(fav.getTitle());
        ImageLoader.getInstance().loadGifImage(holder.imvBookmark, fav.getImageUrl());
        holder.linearBookmark.setBackgroundColor(activity.getResources().getColor(UtilFunctions.getInstance().getRandomColor()));
        // A new listener is set on every bind and replaces the previous one, so the click always
        // acts on the item currently shown in this row.
        holder.imvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearConversation(bannerForHeader);
            }


            /**
             * Display Alert message to confirm delete action, it removes the banner from favourites
             *
             * @param header - dialog title
             */
            private void ClearConversation(String header) {
                final Dialog dialogClear = new BaseDialog(activity);
                Window window = activity.getWindow();
                dialogClear.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View promptsView = (activity.getLayoutInflater()).inflate(R.layout.clear_conversation, null);
                window.setGravity(Gravity.CENTER);
                dialogClear.setContentView(promptsView);

                TextView clrcontent = (TextView) promptsView
                        .findViewById(R.id.clearconversation_content);
                if (language.containsKey("banner_remove_alert")) {
                    clrcontent.setText(language.get("banner_remove_alert"));
                } else {
                    clrcontent.setText("Are you sure you would like to remove this banner from your favourites?");
                }

                Button btnCancel = (Button) promptsView
                        .findViewById(R.id.button_clearconversation_cancel);
                Button btnOk = (Button) promptsView
                        .findViewById(R.id.button_clearconversation_ok);

                // icon glyph from the SVG font
                btnOk.setTypeface(SvgFont.getTypeFace(activity));
                btnOk.setText("\ue618");

                TextView titlecontent = (TextView) promptsView
                        .findViewById(R.id.header_clearconversation);
                titlecontent.setText(header);
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogClear.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // List.remove(Object) removes the first entry equal to fav;
                            // notifyDataSetChanged then redraws the list before the database
                            // update runs.
                            values.remove(fav);
                            notifyDataSetChanged();
                            // The id is sent as a String together with the flag "0"; if this call
                            // throws, the item has already been removed from the list, and the
                            // exception is only printed.
                            db.Updatewavemark(fav.getProject_id(),
                                    String.valueOf(fav.getId()), "0");
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                        // Runs after the try/catch, so the dialog closes whether or not the
                        // removal succeeded.
                        dialogClear.dismiss();
                    }
                });
                dialogClear.show();
            }
        });
        return holder;
    }


}
