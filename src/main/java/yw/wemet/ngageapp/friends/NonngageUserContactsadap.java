/*
 * Shows contacts in a list row by row and lets the user narrow the list by name; the flag chosen
 * at construction picks either checkbox multi-select (0) or a row with a Send footer (1 or 2). The
 * list on screen is values, while origValues keeps the full list, so filtering and resetData can
 * always rebuild from it. getView inflates or reuses a row, initHolder caches its views in a
 * ViewHold stored as the row tag, and populateHolder binds one Contact to it. Selection state
 * lives on the Contact objects themselves. The template helpers cast the hosting Activity to
 * FriendsActivity and pass the invite templates to it.
 */
package yw.wemet.ngageapp.friends;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.Sharing.TemplateInvite;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class NonngageUserContactsadap extends ArrayAdapter<Contact> implements Filterable {
    /**
     * The list that getCount, getItem and getView index by position; after filtering it is the
     * filtered list.
     */
    List<Contact> values;
    /**
     * The full contact list, which is the same reference as values at construction; the filter
     * reads it but never replaces it.
     */
    List<Contact> origValues;
    /**
     * Row positions recorded when a row is selected by a click in flag-0 mode.
     */
    List<Integer> post;
    /**
     * Gains one entry, the value 1, for each click that selects a row.
     */
    final ArrayList<Integer> selectedchk = new ArrayList();
    public Fragment fragment;
    /**
     * 0 shows checkboxes for multi-select; 1 or 2 shows the Send footer instead, and
     * getDefaultMessage reads 1 as SMS and any other value as email.
     */
    int flag;
    DatabaseHandler dbinvite = null;
    Activity context;
    public HashMap<String, List<TemplateInvite>> hmTemplate;
    private NonngageuserFilter nonngageuserFilter;
    private int viewResourceId;
    /**
     * Drawable resource for the avatar mask, taken from getMaskType; 0 means no mask and gives the
     * avatar a plain margin instead.
     */
    private int mask;
    public AppThemeClass appThemeContainer;

    public NonngageUserContactsadap(Activity context, int viewResourceId, List<Contact> values, int flag) {
        // The superclass gets the same list, but this class overrides getCount and getItem to read
        // values.
        super(context, viewResourceId, values);
        this.viewResourceId = viewResourceId;
        this.context = context;
        this.values = values;
        this.origValues = values;
        dbinvite = new DatabaseHandler();
        post = new ArrayList<>();
        this.flag = flag;
        this.mask = UtilFunctions.getInstance().getMaskType(context);
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
    }

    /**
     * Joins every shown contact's name with no separator, for example "Ann" and "Bo" give "AnnBo",
     * and returns "" when the list is null or empty.
     */
    public String getname() {
        String noname = "";
        if (values != null && values.size() > 0) {
            for (Contact userEntry : values) {
                noname = noname + userEntry.getname();
            }
        }
        return noname;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Contact getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the Contact's hashCode, so two contacts with equal hashes share an id.
        return values.get(position).hashCode();
    }

    /**
     * Clears the selected flag only on contacts in the current (possibly filtered) list. It does
     * not notify, so checkboxes already on screen change only when their rows are bound again.
     */
    public void refreshCheckBox() {
        if (values != null && values.size() > 0) {
            for (Contact nonnguserent : values) {
                if (nonnguserent.isSelected()) {
                    nonnguserent.setSelected(false);
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Contact u = values.get(position);
        final NonngageUserContactsadap.ViewHold holder;
        if (convertView == null) {
            holder = new NonngageUserContactsadap.ViewHold();

            convertView = vi.inflate(viewResourceId, parent, false);
            initHolder(holder, convertView, u);
            convertView.setTag(holder);
        } else {
            holder = (NonngageUserContactsadap.ViewHold) convertView.getTag();
            // Drops any listener left on a reused checkbox, so the setChecked calls in
            // populateHolder trigger no handler.
            holder.ckbox.setOnCheckedChangeListener(null);
        }
        populateHolder(holder, convertView, u, position);
        return convertView;
    }

    private ViewHold initHolder(ViewHold holder, View convertView, Contact u) {

        holder.userName = (TextView) convertView.findViewById(R.id.tvName);
        holder.imvImage = (ImageView) convertView.findViewById(R.id.imvAvatar);
        holder.tvInitial = (TextView) convertView.findViewById(R.id.tvInitial);
        holder.ckbox = (CheckBox) convertView.findViewById(R.id.checkboxinvite);
        holder.datetext = (TextView) convertView.findViewById(R.id.textdateid);
        holder.imvAvatarMask = (ImageView) convertView.findViewById(R.id.imvAvatarMask);
        holder.fmAvatar = (FrameLayout) convertView.findViewById(R.id.fmAvatar);
        holder.textmessage = (TextView) convertView.findViewById(R.id.textmessage);
        holder.sendBtn = (TextView) convertView.findViewById(R.id.txtSend);
        holder.inviteSend = (TextView) convertView.findViewById(R.id.angry_btn);
        holder.linearContactsParent = (LinearLayout) convertView.findViewById(R.id.linearContactsParent);
        holder.llfotterSend = (LinearLayout) convertView.findViewById(R.id.llfotterSend);
        holder.invitelayoutHeader = (LinearLayout) convertView.findViewById(R.id.invitelayoutHeader);
        return holder;
    }

    private ViewHold populateHolder(final ViewHold holder, View convertView, Contact u, final int position) {

        // The row height is set to whatever getAdapterWidth returns, cast to int.
        double screenWidth = UtilFunctions.getInstance().getAdapterWidth(context);
        ViewGroup.LayoutParams params = holder.linearContactsParent.getLayoutParams();
        params.height = (int) screenWidth;
        holder.linearContactsParent.requestLayout();
        if (flag == 0) {
            // Restores the checkbox from the Contact's stored selection, because recycled rows
            // would otherwise keep the previous contact's state.
            if (values.get(position).isSelected()) {
                holder.ckbox.setChecked(true);
            } else {
                holder.ckbox.setChecked(false);
            }
        } else if (flag == 1 || flag == 2) {
            holder.ckbox.setVisibility(View.GONE);
            holder.llfotterSend.setVisibility(View.VISIBLE);
            holder.inviteSend.setVisibility(View.VISIBLE);
            // Localized label for the send button
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            int langCode = sharedPreferences.getInt("LangCode", 0);
            DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
            HashMap<String, String> data = dbOpenHelper.getLanguageForPage("59", langCode);
            if (data != null && data.containsKey("sendLbl")) {
                holder.inviteSend.setText(data.get("sendLbl"));
            } else {
                holder.inviteSend.setText("Send");
            }

            if(appThemeContainer != null) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // theme values must be valid color strings; null or empty values are skipped.
                if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                    holder.inviteSend.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));
                }
                if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                    holder.inviteSend.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
                    UtilFunctions.getInstance().setDrawableColorButton(convertView.findViewById(R.id.llfotterSend), appThemeContainer.getPopdet_hlfsbt_btn_txtclr());
                }
            }
        }

        String contactName = u.getname();
        holder.userName.setText(contactName);

        // Contacts that are not plus-message entries show their message text in place of the
        // checkbox; the text is set only when it is non-empty.
        if (!u.isPlusMsg()) {

            holder.ckbox.setVisibility(View.GONE);
            holder.textmessage.setVisibility(View.VISIBLE);
            if (u.getMessage() != null && !u.getMessage().equalsIgnoreCase("")) {
                holder.textmessage.setText(u.getMessage());
            }

        } else {
            if (flag == 0) {
                holder.ckbox.setVisibility(View.VISIBLE);
            }
            holder.textmessage.setVisibility(View.GONE);
        }

        holder.tvInitial.setVisibility(View.VISIBLE);
        // substring(0, 1) needs a name of at least one character; an empty name makes it throw.
        // For example, "maria" shows "M".
        holder.tvInitial.setText(holder.userName.getText().toString().substring(0, 1).toUpperCase());

        final int colorCodeView;

        // The theme's profile text color wins; without it, the color comes from a resource picked
        // by getRandomColor from the uppercase initial.
        if (appThemeContainer != null && NgageApplication.getInstance().getThemeClass().getList_prof_txtclr() != null) {
            colorCodeView = Color.parseColor(NgageApplication.getInstance().getThemeClass().getList_prof_txtclr());
        } else {
            colorCodeView = context.getResources().getColor(UtilFunctions.getInstance().getRandomColor(holder.userName.getText().toString().substring(0, 1).toUpperCase()));
        }

        holder.imvAvatarMask.setColorFilter(colorCodeView);
        holder.tvInitial.setTextColor(colorCodeView);
        // With a mask, the mask's filter color set just above is replaced by a theme-derived
        // color, or by white when there is no theme.
        if (mask != 0) {
            holder.imvAvatarMask.setVisibility(View.VISIBLE);
            holder.imvAvatarMask.setImageResource(mask);

            if (NgageApplication.getInstance().getThemeClass() != null) {
                AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
                int colorCode = UtilFunctions.getInstance().getRandomAppThemeColor("", appThemeClass);
                holder.imvAvatarMask.setColorFilter(colorCode);
            } else {
                holder.imvAvatarMask.setColorFilter(Color.parseColor("#FFFFFF"));
            }
        } else {
            // Converts 7dp to pixels using the display density; at density 2.0 this gives 14px of
            // margin on each side of the avatar frame.
            int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(pixel, pixel, pixel, pixel);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.fmAvatar.setLayoutParams(layoutParams);
        }


        if (flag == 1 || flag == 2) {
            holder.inviteSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


        // The whole row, not the checkbox, handles taps. Clicks in flag-0 mode toggle the
        // Contact's selected flag and the checkbox directly, and update post and selectedchk to
        // match.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle selection only in multi-select mode
                if (flag == 0) {
                    if (values.get(position).isSelected()) {
                        if (post.size() != 1) {
                            post.remove(1);
                            holder.ckbox.setChecked(false);

                        } else {

                            //Already one record exist
                            if (context instanceof FriendsActivity) {
                                // Runs only when the host is a FriendsActivity; in that case
                                // deselecting the single recorded row empties post.
                                holder.ckbox.setChecked(false);
                                post.clear();
                            }
                        }
                        values.get(position).setSelected(false);
                    } else {
                        holder.ckbox.setChecked(true);
                        selectedchk.add(1);
                        post.add(position);
                        values.get(position).setSelected(true);
                    }
                }
            }
        });


        return holder;

    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends the invite message to the given contact, loading the templates first if needed.
     */
    private void sendMessageToContact(Contact contact) {
        // Casts the Activity to FriendsActivity, so any other host throws ClassCastException. When
        // chkTmplate() is true, templates are fetched through loadTemplateData; otherwise the
        // activity's own cached templates are used.
        if (((FriendsActivity) context).chkTmplate()) {

            loadTemplateData(contact);

        } else {
            HashMap<String, List<TemplateInvite>> templateMessage = ((FriendsActivity) context).getTemplateMessage();
            ((FriendsActivity) context).checkforTemplateMessage(templateMessage, contact, flag);
        }


    }

    /**
     * Get multiple Contacts if any
     */
    private ArrayList getMultipleContactsIfAny(Context context, String rawcontactid) {
        DatabaseHandler databaseHandler = new DatabaseHandler();
        String squery = "select mobile1 from device where rawcontactid = ?";
        SQLiteDatabase sqldb;
        Cursor cursor = null;
        ArrayList contactArray = new ArrayList<String>();
        try {
            sqldb = databaseHandler.getDatabaseHandlerDB().getReadableDatabase();
            cursor = sqldb.rawQuery(squery, new String[]{String.valueOf(rawcontactid)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    contactArray.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactArray;
    }

    /**
     * Uses the "sms" templates when flag is 1 and "email" otherwise. It returns null when that
     * list is missing or has no template marked default (1). If several are marked default, the
     * last one wins.
     */
    private String getDefaultMessage(HashMap<String, List<TemplateInvite>> hmTemplate, int flag) {
        List<TemplateInvite> lstTemplate;

        if (flag == 1) {
            lstTemplate = hmTemplate.get("sms");
        } else {
            lstTemplate = hmTemplate.get("email");
        }

        String defaultMsg = null;
        if (lstTemplate != null && lstTemplate.size() > 0) {
            for (TemplateInvite templateInvite : lstTemplate) {
                try {
                    if (templateInvite.getDefaultValue() == 1) {
                        // A null template text becomes "Welcome to " plus the app name. The
                        // referral suffix is then added: text "Join me", link L, code C and
                        // template id 5 give "Join me L=C&t=5".
                        defaultMsg = templateInvite.getTemplateMessage() == null ? "Welcome to " + Constants.APP_NAME : templateInvite.getTemplateMessage();
                        defaultMsg = defaultMsg + " " + UtilFunctions.getInstance().getRefferelLink(getContext()) + "=" + UtilFunctions.getInstance().getReffererCode(getContext()) + "&t=" + templateInvite.getTemplateId();
                    }
                } catch (Exception e) {
                    // A failure while building one template's message clears that template's
                    // default mark and moves on to the rest.
                    templateInvite.setDefaultValue(0);
                    PrintUtil.printStackTrace(e);
                }

            }
        }

        return defaultMsg;
    }

    /**
     * Objective: Load template data of invite friends
     */
    private void loadTemplateData(final Contact selContact) {
        // Sets up the invite-friends template load with short codes and plus mode switched off.
        SocialPlatform sharePlatform = new SocialPlatform();
        sharePlatform.setType("Invite_Friends");

        sharePlatform.setActivity(context);
        sharePlatform.setContext(context);
        sharePlatform.setShortCodeActivate(false);
        sharePlatform.setPlus(false);
        // The callback is registered before loadInviteFriendsTemplate runs. When it fires, it
        // caches the map in hmTemplate and passes it, with the chosen contact and flag, to
        // FriendsActivity.
        sharePlatform.setTemplateCallBack(new SocialPlatform.TemplateMsg() {
            @Override
            public void UpdateTemplate(HashMap<String, List<TemplateInvite>> hmTemplate) {
                NonngageUserContactsadap.this.hmTemplate = hmTemplate;

                ((FriendsActivity) context).checkforTemplateMessage(hmTemplate, selContact, flag);

            }
        });
        sharePlatform.loadInviteFriendsTemplate();
    }

    /**
     * Objective: Search/filter persons on the basis of name
     */

    @Override
    public Filter getFilter() {
        // Creates the filter once on first use and reuses it for every later query.
        if (nonngageuserFilter == null)
            nonngageuserFilter = new NonngageuserFilter();

        return nonngageuserFilter;
    }

    /**
     * Shows the full list again without running the filter.
     */
    public void resetData() {
        values = origValues;
        notifyDataSetChanged();
    }


    //Activity Interface
    public interface TemplateMessage {
        /**
         * Has the same signature the adapter calls on FriendsActivity after templates load.
         */
        void checkforTemplateMessage(HashMap<String, List<TemplateInvite>> hmTemplate, Contact contact, int flag);
    }

    private class NonngageuserFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // An empty constraint returns the full list, which publishResults puts in values on
            // the UI thread.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = origValues;
                filterResults.count = origValues.size();
            } else {
                List<Contact> nUserProducts = new ArrayList<Contact>();

                // Filters origValues, so each query searches the full list. Matching is a
                // case-insensitive substring test.
                for (Contact p : origValues) {
                    if (p.getname().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        nUserProducts.add(p);
                    }
                    // Results are assigned inside the loop, so when origValues is empty they keep
                    // null values and count 0, which publishResults treats as an empty list.
                    filterResults.values = nUserProducts;
                    filterResults.count = nUserProducts.size();

                }

            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence s, FilterResults results) {
            // No matches swaps in a new empty list and invalidates the view. Otherwise the result
            // list becomes values, and because it is a new list, origValues stays intact.
            if (results.count == 0) {
                values = new ArrayList<Contact>();
                notifyDataSetInvalidated();
            } else {
                values = (List<Contact>) results.values;
                notifyDataSetChanged();
            }

        }

    }


    /**
     * Caches one row's child views so that reused rows skip findViewById; it is stored as the
     * row's tag.
     */
    public class ViewHold {
        TextView userName;
        TextView textmessage;
        CheckBox ckbox;
        ImageView imvImage;
        TextView datetext;
        TextView tvInitial;
        LinearLayout invitelayoutHeader;
        ImageView imvAvatarMask;
        private TextView inviteSend;
        public FrameLayout fmAvatar;
        public LinearLayout linearContactsParent;
        public LinearLayout llfotterSend;
        public TextView sendBtn;

    }


}
