/*
 * Binds a list of RecentChat call entries to RecyclerView rows and handles the actions each row
 * offers. onBindViewHolder resets a recycled row with initDefaultState, then fills it with
 * populateHolder. populateHolder sets the avatar or initial letter, the name, the call-direction
 * label, and the date and time, and it wires the click handlers. A long press or the menu icon
 * opens longClickPopUp, which leads to deleteCallLog's confirmation and deleteCallLogFromDB's soft
 * delete. The call icon passes a network check, a stealth check and a permission request before
 * onClickCallingPopup offers audio or video. Searching runs through RecentChatFilter, which
 * filters oriValues and swaps the displayed recentCallList; clearFilter and resetData point it
 * back at oriValues.
 */
package fm.android.conference.webrtc.CallLog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.Dexter.listener.PermissionFragment;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.ThemedDialog;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.server.callback.ImageLoadCallback;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.PermissionCallback;
import yw.wemet.ngageapp.util.DialogHelper;
import yw.wemet.ngageapp.util.AvatarMaskHelper;
import yw.wemet.ngageapp.stealthmode.StealthDatasource;
import yw.wemet.ngageapp.stealthmode.StealthMode;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;

/**
 * Implements Filterable so a search box can narrow the rows. recentCallList is what the adapter
 * counts and shows, and oriValues is the full list the filter searches.
 */
public class CallLogRecyclerAdapter extends RecyclerView.Adapter<CallLogRecyclerAdapter.MyViewHolder> implements Filterable {
    // Context
    Context context;
    private String date;
    LayoutInflater inflater;

    /**
     * Screen width from AppUtils, read once in the constructor. Both popups size themselves to 70%
     * of it.
     */
    private int width;
    CallLogFragment callLogFragment;

    /**
     * Set through setFragment. The call buttons request permissions, and so start calls, only when
     * this is a PermissionFragment; otherwise a tap past the network and stealth checks does
     * nothing.
     */
    public Fragment fragment;

    /**
     * Created lazily by getFilter and reused for every later search.
     */
    RecentChatFilter recentChatFilter;

    String time = null;
    /**
     * Set by populateHolder for the row being bound and passed straight on to setTime. Its value
     * therefore reflects only the most recently bound row.
     */
    boolean isMine = false;

    /**
     * Holds the result of the latest isStealth call.
     */
    public boolean stealthOn = false;

    // Data for this adapter
    public List<RecentChat> recentCallList;
    /**
     * Full, unfiltered list. The constructor stores the same list object in both fields, so until
     * a filter result replaces recentCallList, changes made through one name show through the
     * other.
     */
    List<RecentChat> oriValues;
    public AppTheme appThemeContainer;

    StealthDatasource stealth;
    StealthUIHelper stealthHelper;
    StealthMode stealthMode;

    /**
     * Shared helper used for the mini profile popup and for placing audio or video calls.
     */
    CallLogMiniProfile callLogMiniProfile;

    /**
     * Keeps the caller's list object rather than a copy, so later addToList and clearAndAdd calls
     * change that same list. The theme, screen width and stealth helpers are read or built once
     * here and reused for every row.
     */
    public CallLogRecyclerAdapter(Context context, List<RecentChat> recentCallList) {
        this.recentCallList = recentCallList;
        this.oriValues = recentCallList;

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        width = AppUtils.getInstance().getScreenWidth(context);
        appThemeContainer = NgageApplication.getInstance().getThemeClass();

        stealth = new StealthDatasource(context);
        stealthHelper = new StealthUIHelper(context);
        stealthMode = new StealthMode(context);

        callLogMiniProfile = new CallLogMiniProfile();
    }

    /**
     * Rows are recycled, so each bind first clears what a previous entry may have left behind. The
     * name colour returns to black, because the private-area colour is set only for some rows. The
     * avatar image and initial are hidden, and both icon buttons get their icon-font text in black
     * at 40% alpha.
     */
    private void initDefaultState(MyViewHolder holder) {

        holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
        holder.tvInitial.setVisibility(View.GONE);
        holder.imvAvatar.setVisibility(View.GONE);
        // Every image source and background is cleared in turn, so no bitmap, drawable or resource
        // from the previous entry can show while a new avatar loads.
        holder.imvAvatar.setBackgroundResource(0);
        holder.imvAvatar.setImageDrawable(null);
        holder.imvAvatar.setBackground(null);
        holder.imvAvatar.setImageBitmap(null);
        holder.imvAvatar.setImageResource(0);

        holder.imvVideoCall.setTypeface(MainApp.getTypeFace());
        holder.imvVideoCall.setText("\uE6D2");

        holder.imvVideoCall.setTextColor(Color.BLACK);
        holder.imvVideoCall.setAlpha(0.4f);
        holder.imvLongClick.setTypeface(MainApp.getTypeFace());
        holder.imvLongClick.setText("\ue956");

        holder.imvLongClick.setTextColor(Color.BLACK);
        holder.imvLongClick.setAlpha(0.4f);



    }


    /**
     * Looks up the same row views as the MyViewHolder constructor, storing them into an existing
     * holder.
     */
    private void initHolder(MyViewHolder holder, View convertView) {
        holder.fmAvatar = (FrameLayout) convertView.findViewById(R.id.fmAvatar);
        holder.imvAvatarMask = (ImageView) convertView.findViewById(R.id.imvAvatarMask);
        holder.rlProfile = (RelativeLayout) convertView.findViewById(R.id.RlProfilePic);
        holder.imvAvatar = (ImageView) convertView.findViewById(R.id.imvAvatar);
        holder.tvInitial = (TextView) convertView.findViewById(R.id.tvInitial);
        holder.imvVideoCall = (TextView) convertView.findViewById(R.id.imvVideoCall);
        holder.imvLongClick = (TextView) convertView.findViewById(R.id.imvLongClick);
        holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holder.tvCallType = (TextView) convertView.findViewById(R.id.tvcallType);
        holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        holder.tvCallCounter = (TextView) convertView.findViewById(R.id.tvCallCounter);
        holder.llCallLayout = (LinearLayout) convertView.findViewById(R.id.llCallLayout);
    }

    /**
     * Reads the entry at position from recentCallList, so position must be valid for the list
     * currently shown. The display name comes from getMediaPath and the JID from getPacketID. The
     * fallback name is the part of that JID before the @, as Smack's parseName returns it.
     */
    private void populateHolder(MyViewHolder holder, final int position) {
        final RecentChat recentChat = recentCallList.get(position);

        final String username = recentChat.getMediaPath();
        final String sender = recentChat.getSender();
        recentChat.getReciever();
        recentChat.getDeliveryStatus();
        final String jid = recentChat.getPacketID();
        final String avatar = recentChat.getAvatar();
        String publicstatus = recentChat.getPublicstatus();
        final String datetime = recentChat.getDatetime();
        String subject = recentChat.getSubject();
        String unknownUser = StringUtils.parseName(jid);

        // With an avatar path, the image loads asynchronously, and the row falls back to the
        // initial letter only in onError. Without a path, the initial is shown at once.
        if (avatar != null) {
            ImageLoader.getInstance().loadImageCallback(holder.imvAvatar, avatar, new ImageLoadCallback() {
                @Override
                public void onSuccess(Object data) {
                    holder.tvInitial.setVisibility(View.GONE);
                }

                @Override
                public void onError(Object data) {
                    String pseudoName = unknownUser != null ? unknownUser : "";
                    holder.tvInitial.setVisibility(View.VISIBLE);
                    holder.imvAvatar.setVisibility(View.GONE);
                    // Uses the first character of the stored name, upper-cased, or else of the JID
                    // user part; for example, a name "kim" shows "K".
                    holder.tvInitial
                            .setText(username != null && username.length() > 0 ? username.substring(0, 1).toUpperCase() : pseudoName.substring(0, 1).toUpperCase());
                    // The theme's text colour applies only when it is set and non-empty.
                    // Color.parseColor expects a form such as #RRGGBB.
                    if (appThemeContainer != null && appThemeContainer.getList_prof_txtclr() != null && !appThemeContainer.getList_prof_txtclr().equalsIgnoreCase("")) {
                        int textColor = Color.parseColor(appThemeContainer.getList_prof_txtclr());
                        holder.tvInitial.setTextColor(textColor);
                    }
                }
            });
        } else {
            String pseudoName = unknownUser != null ? unknownUser : "";
            holder.tvInitial.setVisibility(View.VISIBLE);
            holder.tvInitial
                    .setText(username != null && username.length() > 0 ? username.substring(0, 1).toUpperCase() : pseudoName.substring(0, 1).toUpperCase());
            if (appThemeContainer != null && appThemeContainer.getList_prof_txtclr() != null && !appThemeContainer.getList_prof_txtclr().equalsIgnoreCase("")) {
                int textColor = Color.parseColor(appThemeContainer.getList_prof_txtclr());
                holder.tvInitial.setTextColor(textColor);
            }
        }

        // Row height is set to what AppUtils.getAdapterWidth returns, truncated to int.
        // requestLayout is needed so the new height takes effect on a recycled row that was
        // already laid out.
        double height = AppUtils.getInstance().getAdapterWidth(context);
        holder.llCallLayout.getLayoutParams().height = (int) height;
        holder.llCallLayout.requestLayout();

        // The returned value is used as a drawable resource id, with 0 meaning none. A non-zero id
        // is drawn over the avatar and tinted with a theme colour, or with white when there is no
        // theme. With 0, AppUtils.loadMaskImage sets the mask instead.
        int maskIndex = AvatarMaskHelper.getMaskType(context);
        if (maskIndex != 0) {
            holder.imvAvatarMask.setVisibility(View.VISIBLE);
            holder.imvAvatarMask.setImageResource(maskIndex);
            if (appThemeContainer != null) {
                int backColor = AppUtils.getInstance().getRandomAppThemeColor("", appThemeContainer);
                holder.imvAvatarMask.setColorFilter(backColor);

            } else {
                holder.imvAvatarMask.setColorFilter(Color.parseColor("#FFFFFF"));
            }
        } else {
            AppUtils.getInstance().loadMaskImage(holder.imvAvatarMask, appThemeContainer);
        }

        // The stored name takes priority; otherwise the JID user part is shown.
        if (username != null && username.length() > 0) {
            holder.tvName.setText(username);
        } else if (unknownUser != null) {
            holder.tvName.setText(unknownUser);
        }

        // highlight contacts from the private area
        if (MainApp.getInstance().getPrivateAreaFlag() && publicstatus.equalsIgnoreCase("1")) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.privateNameColor));
        }

        // An entry whose sender matches the user's own XMPP ID is outgoing and gets a blue label;
        // every other entry is treated as incoming. Only the subjects videocall and audiocall set
        // a direction label here. isMine records the direction for setTime's format choice.
        if (sender != null && sender.equalsIgnoreCase(AppUtils.getInstance().getSelfXMPPID())) {
            if (subject.equalsIgnoreCase("videocall")) {
                holder.tvCallType.setText(MainApp.getInstance().getString(R.string.outVideoClLbl));
            } else if (subject.equalsIgnoreCase("audiocall")) {
                holder.tvCallType.setText(MainApp.getInstance().getString(R.string.outPhneClLbl));
            }
            holder.tvCallType.setTextColor(context.getResources().getColor(R.color.tabBlue));
            isMine = true;
        } else {
            if (subject.equalsIgnoreCase("videocall")) {
                holder.tvCallType.setText(MainApp.getInstance().getString(R.string.IncmgVideoClLbl));
            } else if (subject.equalsIgnoreCase("audiocall")) {
                holder.tvCallType.setText(MainApp.getInstance().getString(R.string.IncmgAudClLbl));
            }
            holder.tvCallType.setTextColor(context.getResources().getColor(R.color.doubletick));
            isMine = false;
        }
        // Missed-call subjects are checked after the direction branch, so their label and the wait
        // colour override the outgoing or incoming styling. For example, subject "missedaudiocall"
        // from another sender ends up with the missed phone label, not an incoming one.
        if (subject.equalsIgnoreCase("missedcall")) {
            holder.tvCallType.setText(MainApp.getInstance().getString(R.string.MsdVidClLbl));
            holder.tvCallType.setTextColor(context.getResources().getColor(R.color.wait));
        } else if (subject.equalsIgnoreCase("missedaudiocall")) {
            holder.tvCallType.setText(MainApp.getInstance().getString(R.string.MsdPhneClLbl));
            holder.tvCallType.setTextColor(context.getResources().getColor(R.color.wait));
        }


        // datetime must be epoch milliseconds as a decimal string. Both helpers parse it with
        // Long.parseLong, which throws NumberFormatException for null or non-numeric text.
        setDate(holder, datetime);
        setTime(holder, datetime, isMine);

        // The long press and the menu icon both open the same options popup, bound to this entry
        // and to its position at bind time.
        holder.llCallLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickPopUp(recentChat, position);
                return true;
            }
        });

        holder.imvLongClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickPopUp(recentChat, position);
            }
        });

        // Without a network, a localized alert is shown. With a network, a contact in stealth mode
        // gets the stealth dialog instead of a call. Otherwise permissions are requested with the
        // flag true, the same value the video choice uses, and only a grant opens the call
        // chooser.
        holder.imvVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.getInstance().isNetworkAvailable(context)) {
                    // Stealth is looked up by getJid(), not by the getPacketID value held in jid
                    // above.
                    if (isStealth(recentChat.getJid())) {
                        showStealthDialog(recentChat.getJid());
                    } else {
                        if (fragment != null && fragment instanceof PermissionFragment) {
                            ((PermissionFragment) fragment).callPermission(new PermissionCallback() {
                                @Override
                                public void invoke(boolean granted) {
                                    if (granted) {
                                        onClickCallingPopup(recentChat, context, username);
                                    }
                                }
                            }, true);
                        }
                    }
                } else {
                    // The title comes from language page "25" for the saved LangCode (default 0).
                    // The English title stays when the map or the key is missing.
                    int selectedLangCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
                    LanguageStore chatLangStore = new LanguageStore(context);
                    HashMap<String, String> netErrorMap = chatLangStore.getLanguageForPage("25", selectedLangCode);

                    String title = "Network Issue";
                    if (netErrorMap != null && netErrorMap.containsKey("netwrkisuLbl"))
                        title = netErrorMap.get("netwrkisuLbl");

                    AppUtils.getInstance().showModAlert(context, title, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                }
            }
        });

        holder.imvAvatarMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar mask opens the mini profile with this entry's name, avatar
                // and JID.
                callLogMiniProfile.showMiniProfile(context, username, avatar, jid, recentChat);
            }
        });

    }

    /**
     * Inserts at index 0 so the newest call appears first, then redraws every row. While a filter
     * result is showing, this changes the filtered list, not oriValues.
     */
    public void addToList(RecentChat chat) {
        recentCallList.add(0, chat);
        notifyDataSetChanged();
    }

    /**
     * Reports whether the recent table holds any row whose chatId equals the given id. A query
     * exception is logged and read as false. deleteCallLogFromDB calls it with the same id it just
     * soft-deleted.
     */
    public boolean checkForLastMessage(SQLiteDatabase db, String chatId) {

        boolean isLastmsg = false;
        Cursor cursor = null;

        String query = "Select * from recent where chatId = ?";


        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(chatId)});
            if (cursor != null && cursor.getCount() > 0) {
                isLastmsg = true;
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return isLastmsg;
    }

    /**
     * Replaces the contents in place without notifying the RecyclerView, so the caller must
     * refresh the view. Because both fields start as the same object, this also replaces the full
     * list while no filter result is shown.
     */
    public void clearAndAdd(List<RecentChat> list) {
        recentCallList.clear();
        recentCallList.addAll(list);
    }

    /** Restores the unfiltered list. */
    public void clearFilter(){
        // Points back at the full list object itself, not a copy, so later edits through
        // recentCallList reach oriValues as well.
        recentCallList=oriValues;
        notifyDataSetChanged();
    }

    /**
     * Asks for confirmation before deleting. Texts come from language pages "49" and "59" for the
     * saved LangCode, with English fallbacks. The row leaves the screen only after a successful
     * soft delete.
     */
    public void deleteCallLog(final RecentChat recentChat, final int position) {
        LanguageStore deleatetLangStore = new LanguageStore(context);
        int selectedLangCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        HashMap<String, String> chatlongpressMap = deleatetLangStore.getLanguageForPage("49", selectedLangCode);
        HashMap<String, String> commonLayoutMap = deleatetLangStore.getLanguageForPage("59", selectedLangCode);


        String delete_txt = "Do you want to delete call log ?";
        String title = "Delete";

        String cancelTxt = "Cancel";
        String okTxt = "Ok";

        if (chatlongpressMap.containsKey("chatLogDeleteAlrt")) {

            delete_txt = chatlongpressMap.get("chatLogDeleteAlrt");

        }
        if (chatlongpressMap.containsKey("chatLongPressdelete")) {

            title = chatlongpressMap.get("chatLongPressdelete");

        }

        if (commonLayoutMap != null && commonLayoutMap.containsKey("cancelLbl"))
            cancelTxt = commonLayoutMap.get("cancelLbl");

        if (commonLayoutMap != null && commonLayoutMap.containsKey("okLbl"))
            okTxt = commonLayoutMap.get("okLbl");

        // The callbacks close the same DialogHelper instance that createDialog and configureDialog
        // prepared, and showDialog is called only after configuration.
        final DialogHelper dialog = DialogHelper.getInstance();
        dialog.createDialog(context);
        dialog.configureDialog(title, delete_txt, cancelTxt, okTxt, 0, "\ue960", new DialogCallback() {
            @Override
            public void onCancel() {
/*At cancel button click*/
                dialog.closeDialog();

            }

            @Override
            public void onOk() {
                dialog.closeDialog();
                // deleteCallLog passes the entry's chatId as the packetID. The list is changed
                // only when the database reports an updated row, so a failed delete leaves the
                // entry visible.
                if (deleteCallLogFromDB(recentChat.getSubject(), recentChat.getChatId(), recentChat.getJid())) {

                    // position was captured at bind time and indexes the list shown then. While a
                    // filter result is showing, the full list is a different object and loses the
                    // same entry by equality. Otherwise both fields name one list, and a single
                    // remove is enough.
                    recentCallList.remove(position);
                    if (oriValues != recentCallList) {
                        oriValues.remove(recentChat);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        dialog.showDialog();

    }

    /**
     * Soft delete: sets the deleted column to "1" on the chats row with this packetID instead of
     * removing the row. This happens only for subjects that isCall accepts; any other subject
     * updates nothing and returns false. Exceptions are printed and give false, and the database
     * is closed in finally.
     */
    public boolean deleteCallLogFromDB(String subject, String packetID, String jid) {
        SQLiteDatabase database = null;
        boolean isDeleted = false;
        ChatDatabaseHelper dbh = new ChatDatabaseHelper(context);
        try {
            database = dbh.getWritableDatabase();
            int rec_int = 0;
            // for updating the row
            ContentValues values = new ContentValues();
            values.put("deleted", "1");
            if (isCall(subject)) {
                rec_int = database.update("chats", values, "packetID = ?", new String[]{packetID});
            }
            if (rec_int > 0) {
                isDeleted = true;

                // When a row changed and the recent table still has an entry with this id,
                // CheckForLastEntryInRecent refreshes the recent entry for the contact, using the
                // same open database before it is closed.
                if (checkForLastMessage(database, packetID)) {


                    CheckForLastEntryInRecent.getInstance().updateRecentChat(jid, context, database);
                }
            } else {
                isDeleted = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (database != null)
                database.close();
        }

        return isDeleted;
    }

    /**
     * Keeps entries whose name (getMediaPath) contains the search text ignoring case, or whose
     * sender or receiver contains it case-sensitively. For example, "ann" matches the name "Anna"
     * but not, on its own, the sender "Annex". Sender and receiver must be non-null. An empty
     * search keeps every entry, since contains("") is true.
     */
    public List<RecentChat> filterList(String search, List<RecentChat> items) {
        List<RecentChat> filtered = new ArrayList<>();

        for (RecentChat recentChat : items) {
            if ((recentChat.getMediaPath() != null && recentChat.getMediaPath().toLowerCase().contains(search.toString().toLowerCase()))
                    || recentChat.getSender().contains(search.toString())
                    || recentChat.getReciever().contains(search.toString())) {
                filtered.add(recentChat);
            }
        }
        return filtered;
    }

    /**
     * Returns the one cached RecentChatFilter, so all searches share it.
     */
    @Override
    public Filter getFilter() {
        if (recentChatFilter == null) {
            recentChatFilter = new RecentChatFilter();
        }
        return recentChatFilter;
    }

    @Override
    public int getItemCount() {
        return recentCallList.size();
    }

    /**
     * Case-insensitive membership test over seven call subjects: the CallActions constants plus
     * the two missed-call strings. A null subject gives false.
     */
    public boolean isCall(String subject) {
        if (subject != null) {
            String[] audioCallCases = {CallActions.AUDIO_CALL, CallActions.VIDEO_CALL, CallActions.ENDED_CALL, "missedcall", "missedaudiocall", CallActions.DECLINED_CALL, CallActions.BUSY_CALL};
            for (String value : audioCallCases) {
                if (value.equalsIgnoreCase(subject)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks StealthMode about the contact by JID and also stores the answer in stealthOn.
     */
    public boolean isStealth(String contactJid) {
        stealthOn=stealthMode.isStealthModeActivate(StealthMode.TYPE.jid, contactJid);

        return stealthOn;
    }

    /**
     * Builds the row options dialog, which has a header, a delete entry and a cancel button, each
     * themed and localized. Choosing delete closes this dialog first, then deleteCallLog opens its
     * own confirmation for the same entry and position.
     */
    public void longClickPopUp(final RecentChat recentChat, final int position) {
        LanguageStore deleatetLangStore = new LanguageStore(context);
        int selectedLangCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        HashMap<String, String> chatlongpressMap = deleatetLangStore.getLanguageForPage("49", selectedLangCode);
        deleatetLangStore.getLanguageForPage("59", selectedLangCode);

        final Dialog dialog = new ThemedDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog.getLayoutInflater().inflate(R.layout.popup_call_log, null));
        Window window = dialog.getWindow();

        //		Width in percentage
        double M_WIDTH = (float) width / 100 * 70;
        dialog.getWindow().setLayout((int) M_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView deleteTxt = (TextView) dialog.findViewById(R.id.text_Delete);
        TextView selectTitle = (TextView) dialog.findViewById(R.id.selectTitle);

        // Each theme colour applies only when it is non-empty. getPopdet_hlfsbt_btn_bgclr colours
        // the cancel text, while getPopdet_hlfsbt_btn_txtclr fills the cancel background and tints
        // the footer drawable.
        if (appThemeContainer != null) {

            if (appThemeContainer != null && appThemeContainer.getPopdet_head_bgclr() != null && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                int color = Color.parseColor(appThemeContainer.getPopdet_head_bgclr());
                selectTitle.setTextColor(color);
            }
            if (appThemeContainer != null && appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                int color = Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr());
                btnCancel.setTextColor(color);
            }
            if (appThemeContainer != null && appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                int color = Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr());
                btnCancel.setBackgroundColor(color);
                View view = dialog.findViewById(R.id.rrfooterlayout);
                AppUtils.getInstance().setDrawableColorButtonDr(view, appThemeContainer.getPopdet_hlfsbt_btn_txtclr());

            }
        }

        // Localized header and delete labels from page "49" replace the layout's default text when
        // the keys exist.
        if (chatlongpressMap.containsKey("chatLongPressHeader"))
            selectTitle.setText(chatlongpressMap.get("chatLongPressHeader"));

        if (chatlongpressMap.containsKey("chatLongPressdelete"))
            deleteTxt.setText(chatlongpressMap.get("chatLongPressdelete"));

        // Common
        int selectedLangCode1 = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        LanguageStore commonLayoutStore = new LanguageStore(context);
        HashMap<String, String> commonLayoutMap1 = commonLayoutStore.getLanguageForPage("59", selectedLangCode1);
        if (commonLayoutMap1.containsKey("cancelLbl")) {
            btnCancel.setText(commonLayoutMap1.get("cancelLbl"));
        }


        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCallLog(recentChat, position);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Reset must come before populate; the reverse order would wipe the values just bound.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        initDefaultState(holder);
        populateHolder(holder, position);

    }

    /**
     * Shows a chooser between an audio and a video call to this entry, using the context parameter
     * for the dialog and the calls. Each choice dismisses the dialog, requests permissions through
     * the fragment, and calls makeCall only when they are granted. The video choice also needs a
     * camera and otherwise shows an alert.
     */
    public void onClickCallingPopup(final RecentChat recentChat, final Context context, final String contactName) {
        final Dialog dialog = new ThemedDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.call_layout_mod);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();

//		Width in percentage
        double M_WIDTH = (float) width / 100 * 70;
        dialog.getWindow().setLayout((int) M_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        TextView headerTxt = (TextView) dialog.findViewById(R.id.textHeader);
        TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);

        // Returning false leaves the touch unconsumed, so the click listener set below still
        // fires.
        btnClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return false;
            }
        });

        TextView btnvoicecall = (TextView) dialog.findViewById(R.id.btnVoiceCall);
        TextView btnvideocall = (TextView) dialog.findViewById(R.id.btnVideoCall);

        // Adding the call icons in the popup menu.
        TextView audioCallBtn = (TextView) dialog.findViewById(R.id.startAudioImv);
        audioCallBtn.setTypeface(FontHelper.getTypeFace(context));
        audioCallBtn.setText("\uE6D2");
        TextView videoCallBtn = (TextView) dialog.findViewById(R.id.startVideoImv);
        videoCallBtn.setTypeface(FontHelper.getTypeFace(context));
        videoCallBtn.setText("\uE6D3");

        RelativeLayout layoutCallVoice = (RelativeLayout) dialog.findViewById(R.id.layoutCallAudio);
        RelativeLayout layoutCallVideo = (RelativeLayout) dialog.findViewById(R.id.layoutcallVideo);

//		getting language
        int selectedLangCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        LanguageStore chatDialogLangStore = new LanguageStore(context);
        HashMap<String, String> chatDialogLangMap = chatDialogLangStore.getLanguageForPage("22", selectedLangCode);
        if (chatDialogLangMap.containsKey("chat_lbl_make_voice_call")) {
            btnvoicecall.setText(chatDialogLangMap.get("chat_lbl_make_voice_call"));
        }
        if (chatDialogLangMap.containsKey("chat_lbl_make_video_call")) {
            btnvideocall.setText(chatDialogLangMap.get("chat_lbl_make_video_call"));
        }
        // The header joins the localized prefix and the name with a space; for example, "Call" and
        // "kim" give "Call kim". Without the key, the English "Call " prefix is used.
        if (chatDialogLangMap.containsKey("chat_dialog_callTag")) {
            headerTxt.setText(chatDialogLangMap.get("chat_dialog_callTag") + " " + contactName);
        } else {
            headerTxt.setText("Call " + contactName);
        }


        // The close label comes from language page "29" on the same LanguageStore.
        HashMap<String, String> common_layout = chatDialogLangStore.getLanguageForPage("29", selectedLangCode);
        if (common_layout != null && common_layout.containsKey("optn_abt_thirdParty_close")) {
            btnClose.setText(common_layout.get("optn_abt_thirdParty_close"));
        }


            // Audio requests permissions with the flag false, while video uses true; the flag is
            // passed unchanged to callPermission.
            layoutCallVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (fragment != null && fragment instanceof PermissionFragment) {
                        ((PermissionFragment) fragment).callPermission(new PermissionCallback() {
                            @Override
                            public void invoke(boolean granted) {
                                if (granted) {
                                    callLogMiniProfile.makeCall(recentChat, CallActions.AUDIO_CALL, context);

                                }
                            }
                        }, false);
                    }
                }
            });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        layoutCallVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records activity code 120 through AppUtils before the dialog closes and before
                // the camera check.
                AppUtils.getInstance().createActivityLogFile(context, 120, null, null, null, null, null);
                dialog.dismiss();

                if (AppUtils.getInstance().isCameraAvailable(context)) {

                    if (fragment != null && fragment instanceof PermissionFragment) {
                        ((PermissionFragment) fragment).callPermission(new PermissionCallback() {
                            @Override
                            public void invoke(boolean granted) {
                                if (granted) {

                                    callLogMiniProfile.makeCall(recentChat, CallActions.VIDEO_CALL, context);

                                }
                            }
                        }, true);
                    }
                } else {
                    AppUtils.getInstance().showAlert(context, "The use of this feature requires access to the device camera.");
                }

            }
        });


        // Reads the theme again at show time into a local variable that hides the field. The body
        // icon colour tints both call icons and the header text.
        if (NgageApplication.getInstance().getThemeClass() != null) {
            AppTheme appThemeContainer = NgageApplication.getInstance().getThemeClass();

            if (appThemeContainer.getPopdet_body_icon_colr() != null && !appThemeContainer.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
                int color = Color.parseColor(appThemeContainer.getPopdet_body_icon_colr());
                audioCallBtn.setTextColor(color);
                videoCallBtn.setTextColor(color);
            }
            if (appThemeContainer.getPopdet_body_icon_colr() != null && !appThemeContainer.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
                int color = Color.parseColor(appThemeContainer.getPopdet_body_icon_colr());
                headerTxt.setTextColor(color);
            }
            if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                int color = Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr());
                btnClose.setTextColor(color);
            }
            if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                int color = Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr());
                btnClose.setBackgroundColor(color);
                View view = dialog.findViewById(R.id.llfooterclose);
                AppUtils.getInstance().setDrawableColorButtonDr(view, appThemeContainer.getPopdet_hlfsbt_btn_txtclr());

            }
        }

        dialog.show();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        // MyViewHolder then looks up the row views once per inflated row.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.call_log_layout_new, parent, false));
    }

    /**
     * Does the same as clearFilter but without notifying the RecyclerView, so the caller must
     * refresh the view.
     */
    public void resetData() {
        recentCallList = oriValues;
    }

    /**
     * Compares formatted day strings rather than raw timestamps. A match with today's string shows
     * the today label. A match with the string for now minus 86400000 ms (24 hours) shows the
     * yesterday label. Anything else shows the formatted date itself.
     */
    public void setDate(MyViewHolder holder, String datetime) {
        Long timeinmilis = Long.parseLong(datetime);

        holder.tvDate.setVisibility(View.VISIBLE);

        String dateformobject = TimeUtils.getDateForCall(timeinmilis);


        if (TimeUtils.getDateForCall(System.currentTimeMillis()).equalsIgnoreCase(dateformobject)) {
            holder.tvDate.setText(MainApp.getInstance().getString(R.string.tdaytv));

        } else if (TimeUtils.getDateForCall(System.currentTimeMillis() - 86400000).equalsIgnoreCase(dateformobject)) {
            holder.tvDate.setText(MainApp.getInstance().getString(R.string.ystrdytv));

        } else {
            holder.tvDate.setText(dateformobject);
        }

    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Outgoing calls use TimeUtils' default hour-minute format and incoming ones use
     * INCOMING_TIME_FORMAT; the isMine argument decides which.
     */
    public void setTime(MyViewHolder holder, String datetime, boolean isMine) {
        Long timeinmilis = Long.parseLong(datetime);

        String dateformobject;

        if (isMine) {
            dateformobject = TimeUtils.getHoursMinutes(timeinmilis, context);
        } else {
            dateformobject = TimeUtils.getHoursMinutes(timeinmilis, context, TimeUtils.INCOMING_TIME_FORMAT);
        }

          holder.tvTime.setText(dateformobject);

    }

    /**
     * Delegates to the StealthUIHelper built in the constructor.
     */
    public void showStealthDialog(String jid) {
        stealthHelper.showStealthDialog(jid);
    }


    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread. That is why only publishResults swaps recentCallList and notifies the RecyclerView.
     */
    public class RecentChatFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterRes = new FilterResults();
            List<RecentChat> searchData;

            // Searches the full list every time, so a narrower query never depends on the previous
            // result. If oriValues is null, the count stays 0 and no values are set.
            List<RecentChat> allData = oriValues;

            if (allData != null) {
                searchData = filterList(constraint.toString(), allData);
                filterRes.values = searchData;
                filterRes.count = searchData.size();
            }
            return filterRes;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterRes) {

            // A zero count shows a fresh empty list. oriValues is left untouched, so clearFilter
            // can still restore it.
            if (filterRes.count == 0) {
                recentCallList = new ArrayList<>();
                notifyDataSetChanged();
            } else {
                recentCallList = (List<RecentChat>) filterRes.values;
                notifyDataSetChanged();
            }

        }

    }

    /**
     * Caches the row's views once at creation, so each bind can update them without repeating
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fmAvatar;
        ImageView imvAvatarMask;
        RelativeLayout rlProfile;
        ImageView imvAvatar;
        TextView tvInitial, imvAudioCall, imvVideoCall, imvLongClick;
        TextView tvName, tvCallType, tvDate, tvTime,tvCallCounter;
        LinearLayout llCallLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            fmAvatar = (FrameLayout) itemView.findViewById(R.id.fmAvatar);
            imvAvatarMask = (ImageView) itemView.findViewById(R.id.imvAvatarMask);
            rlProfile = (RelativeLayout) itemView.findViewById(R.id.RlProfilePic);
            imvAvatar = (ImageView) itemView.findViewById(R.id.imvAvatar);
            tvInitial = (TextView) itemView.findViewById(R.id.tvInitial);
            imvVideoCall = (TextView) itemView.findViewById(R.id.imvVideoCall);
            imvLongClick = (TextView) itemView.findViewById(R.id.imvLongClick);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCallType = (TextView) itemView.findViewById(R.id.tvcallType);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvCallCounter=(TextView)itemView.findViewById(R.id.tvCallCounter);
            llCallLayout = (LinearLayout) itemView.findViewById(R.id.llCallLayout);
        }
    }

}
