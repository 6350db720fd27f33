/*
 * Shows a list of upcoming calls and events and handles their join, share and delete actions. Each
 * UpcomingCallInfo is drawn in one of three forms: an app call (neither non-Ngage nor my-event), a
 * "my event" read from a JSON object, or a non-Ngage event. getView reuses rows through a ViewHold
 * stored in the row tag. initView hides both layouts, then populateHolder fills the row and
 * attaches its listeners. A long press on the row or a tap on Join opens onLongClick_'s popup,
 * whose OK button opens the item's link. Delete actions remove the item from Chat_DataSource and
 * then call refresh() on the Activity if it implements communication. Labels come from
 * DBOpenHelper page maps, with English fallbacks.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.MyEvents.AllEventsFragment;
import yw.wemet.ngageapp.MyEvents.DeleteEventsListener;
import yw.wemet.ngageapp.MyEvents.SentEventsFragment;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Adapter over UpcomingCallInfo whose rows can be one of three kinds, each chosen per item in
 * populateHolder.
 */
public class UpcomingCallAdapter extends ArrayAdapter<UpcomingCallInfo> {


    /**
     * Kept as an Activity, not a plain Context, because onLongClick_ calls getWindow and
     * getLayoutInflater on it, and the dialogs and startActivity calls need it.
     */
    private final Activity context;
    private int viewResourceId;
    /**
     * The same list object passed to super; the conference delete removes from it by position and
     * then calls notifyDataSetChanged.
     */
    List<UpcomingCallInfo> values;
    /**
     * Set only through setFragment; read only by the OK handler's instanceof checks.
     */
    Fragment thisFragment;
    /**
     * Page "21" map; supplies the participants label added after the participant count.
     */
    HashMap<String, String> lang;
    /**
     * language is page "25" and supplies the offline alert title; language1 is page "12" and
     * supplies the Join, delete-dialog and join-alert strings.
     */
    HashMap<String, String> language, language1;
    /**
     * Overwritten by the RSVP click handler before each use.
     */
    private String url = "www.google.com";
    /**
     * Application-wide theme colours; every use is guarded by a null check and an empty-string
     * check.
     */
    public AppThemeClass appThemeContainer;
    DeleteEventsListener deleteEventsListener;
    UpdateManager updateManager;

    /**
     * Reads the three label maps once, so a language change made after construction only shows in
     * a new adapter.
     */
    public UpcomingCallAdapter(Activity context, int resourceId, List<UpcomingCallInfo> values) {
       super(context,resourceId,values);
        this.context = context;
        this.values = values;
        this.viewResourceId =resourceId;
        appThemeContainer           = NgageApplication.getInstance().getThemeClass();
        this.updateManager = UpdateManager.getInstance();
        // 0 is used as the language code when the "LangCode" preference was never written.
        int loginUsrLangCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        DBOpenHelper db = new DBOpenHelper(context);

        language1 = db.getLanguageForPage("12", loginUsrLangCode);
        lang = db.getLanguageForPage("21", loginUsrLangCode);
        language = db.getLanguageForPage("25", loginUsrLangCode);


    }
    /**
     * Standard view-holder recycling: the holder is created once per inflated row, and every call
     * resets and rebinds it for the item at position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only used when a new row must be inflated.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHold hold;

        if (convertView == null) {

            // attachToRoot is false because the ListView adds the row to parent itself.
            convertView     = inflater.inflate(viewResourceId, parent, false);
            hold            = initHolder(new ViewHold(),convertView);
            convertView.setTag(hold);

        }else{
            // A recycled row brings its holder through the tag set when it was first inflated.
            hold            = (ViewHold) convertView.getTag();
        }

        // Must run before populateHolder so a recycled row does not keep the previous item's
        // layout visible; populateHolder then shows the one it needs.
        initView(hold);
        populateHolder(hold, values.get(position), position,convertView);

        return convertView;
    }


    private void initView(ViewHold hold) {
        hold.linearUpcoming_event.setVisibility(View.GONE);
        hold.linearUpcoming.setVisibility(View.GONE);
    }
    /**
     * Looks up every row view once; the four tvUser fields and llUsers are later pointed at popup
     * views by onLongClick_.
     */
    private ViewHold  initHolder(ViewHold hold, View view) {

        hold.linearUpcoming_event               =   view.findViewById(R.id.linearUpcoming_event);
        hold.tvName                             =   view.findViewById(R.id.Row_Upcomingcall_tvName);
        hold.img_event                          =   view.findViewById(R.id.img_event);
        hold.tvName_event                       =   view.findViewById(R.id.Row_Upcomingcall_tvName_event);
        hold.tvDateTime                         =   view.findViewById(R.id.Row_Upcomingcall_tvDateTime);
        hold.tvJoin                             =   view.findViewById(R.id.Row_Upcomingcall_tvJoin);
        hold.Relative_delete                     = view.findViewById(R.id.Relative_delete);
        hold.Relative_delete_event               = view.findViewById(R.id.Relative_delete_my_events);
        hold.eventdateInfo                     = view.findViewById(R.id.eventdateInfo);
        hold.llUsers                            =   view.findViewById(R.id.Row_Upcomingcall_llUsers);
        hold.Relative_userdata                  =   view.findViewById(R.id.Relative_userdata);
        hold.tvUser1                            =   view.findViewById(R.id.Row_Upcomingcall_tvUser1_event);
        hold.tvUser2                            =   view.findViewById(R.id.Row_Upcomingcall_tvUser2);
        hold.tvUser3                            =   view.findViewById(R.id.Row_Upcomingcall_tvUser3_event);
        hold.tvUser4                            =   view.findViewById(R.id.Row_Upcomingcall_tvUser4);
        hold.linearUpcoming                     =   view.findViewById(R.id.linearUpcoming);
        hold.row_usr_count                      =   view.findViewById(R.id.row_usr_count);
        return hold;
    }
    /**
     * Applies theme colours, fills the row for the item's kind and attaches click, long-click and
     * delete listeners; it runs on every bind, so each listener captures this call's info and
     * position.
     */
    private ViewHold populateHolder(ViewHold holder, final UpcomingCallInfo info, final int position,View view) {
        holder.Relative_delete.setTypeface(SvgFont.getTypeFace(context));
        holder.Relative_delete.setText("\ue60a");
        holder.Relative_delete_event.setTypeface(SvgFont.getTypeFace(context));
        holder.Relative_delete_event.setText("\ue60a");
        // Each theme colour is applied only when its string is non-empty; the Join colours are
        // also reused for the delete glyph.
        if(appThemeContainer != null){
            if( appThemeContainer.getUpcming_call_join_txtcolr() != null && !appThemeContainer.getUpcming_call_join_txtcolr().equalsIgnoreCase(""))
            {
                holder.tvJoin.setTextColor(Color.parseColor(appThemeContainer.getUpcming_call_join_txtcolr()));
                holder.Relative_delete.setTextColor(Color.parseColor(appThemeContainer.getUpcming_call_join_txtcolr()));
            }
            if( appThemeContainer.getUpcming_call_join_bgcolr() != null && !appThemeContainer.getUpcming_call_join_bgcolr().equalsIgnoreCase(""))
            {
                holder.tvJoin.setBackgroundColor(Color.parseColor(appThemeContainer.getUpcming_call_join_bgcolr()));
                holder.Relative_delete.setBackgroundColor(Color.parseColor(appThemeContainer.getUpcming_call_join_bgcolr()));
            }
            if( appThemeContainer.getUpcming_call_banner_titlecolr() != null && !appThemeContainer.getUpcming_call_banner_titlecolr().equalsIgnoreCase(""))
                holder.tvName.setTextColor(Color.parseColor(appThemeContainer.getUpcming_call_banner_titlecolr()));
            if( appThemeContainer.getUpcming_call_banner_timecolr() != null && !appThemeContainer.getUpcming_call_banner_timecolr().equalsIgnoreCase(""))
                holder.tvDateTime.setTextColor(Color.parseColor(appThemeContainer.getUpcming_call_banner_timecolr()));
            if( appThemeContainer.getUpcming_call_banner_bgcolr() != null && !appThemeContainer.getUpcming_call_banner_bgcolr().equalsIgnoreCase(""))
                holder.linearUpcoming.setBackgroundColor(Color.parseColor(appThemeContainer.getUpcming_call_banner_bgcolr()));


        }
        // Non-Ngage items take the last branch; the rest split into app calls and my events.
        if(!info.isNonNgageEvents()){
            if(!info.isMyEvent()){
                holder.linearUpcoming.setVisibility(View.VISIBLE);
                holder.linearUpcoming_event.setVisibility(View.GONE);
                holder.Relative_userdata.setVisibility(View.VISIBLE);
                holder.tvDateTime.setVisibility(View.VISIBLE);
                holder.tvName.setText(info.getCallname());
                holder.tvJoin.setVisibility(View.VISIBLE);
                // Falls back to the English "Join" when the page map is missing or has no entry.
                if(language1 != null && language1.containsKey("plsClk_myevnt_Join")){
                    holder.tvJoin.setText(language1.get("plsClk_myevnt_Join"));
                }
                else{
                    holder.tvJoin.setText("Join");
                }
                holder.img_event.setTypeface(SvgFont.getTypeFace(context));
                // Both the "Video_Call" type and the conference video type get the video glyph;
                // every other type gets the other glyph.
                if(info.getType().equalsIgnoreCase("Video_Call") || info.getType().equalsIgnoreCase(Subject.CONFERENCE_VIDEO_CALL))
                    holder.img_event.setText("\ue6d3");
                else
                    holder.img_event.setText("\ue6d2");
                holder.img_event.setTextColor(Color.parseColor("#40E0D0"));
                // Converts the UTC string to local time, turns it into a millisecond timestamp
                // string, parses that and formats it as "<weekday> at <dd MMM yyyy> at <hh:mm a>".
                holder.tvDateTime.setText(getLocalTimeFromUtcDay(Long.parseLong(TimeUtil.getTimestamp(TimeUtil.getLocalTimeFromUtc(info.getCalldateTime())))));

                int count = info.getParticipantsCount();

                // With zero participants the count text is not set in this bind. With 3 and no map
                // key the text is "3 Participants"; the map label is appended with no space added,
                // so it must carry its own leading space.
                if(count != 0){
                    if(lang.containsKey("view_profile_broadcast_participants")){
                        holder.row_usr_count.setText(count + lang.get("view_profile_broadcast_participants"));
                    }
                    else{
                        holder.row_usr_count.setText(count + " Participants");
                    }
                }
            }else{
                // My-event items take their name, icon and start time from the JSON object instead
                // of the info fields.
                holder.linearUpcoming_event.setVisibility(View.VISIBLE);
                holder.linearUpcoming.setVisibility(View.GONE);
                JSONObject jsonObject = info.getMyEventJsonObj();
                try {
                    holder.tvName_event.setText(jsonObject.getString("event_name"));
                    holder.img_event.setTypeface(SvgFont.getTypeFace(context));
                    holder.img_event.setText("\ue699");
                    holder.img_event.setTextColor(Color.parseColor("#FF0000"));
                    // Reads event_start_datetime and formats it the same way as the call time
                    // above.
                    holder.eventdateInfo.setText(getLocalTimeFromUtcDay(Long.parseLong(TimeUtil.getTimestamp(TimeUtil.getLocalTimeFromUtc(jsonObject.getString("event_start_datetime"))))));
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }
                // Deletes the event by id from the local store; this handler does not remove it
                // from values, so the list only changes if the hosting Activity implements
                // communication and refreshes.
                holder.Relative_delete_event.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final GeneralDialogIcon clearDialog = GeneralDialogIcon.getInstance();
                        clearDialog.createDialog(context);
                        clearDialog.configureDialog("Delete Events","Do you want to delete this event ?",
                                "Cancel", "Ok", 0, "\ue960", new OnDialogClicked() {
                            @Override
                            public void onOk() {
                                clearDialog.closeDialog();
                                String eventId = info.getIdEvents();
                                // With a null event id the dialog just closes and nothing is
                                // deleted.
                                if(eventId != null){
                                    Chat_DataSource ds =new Chat_DataSource(context);
                                    ds.deleteEvents(info.getIdEvents());
                                    if( context instanceof communication){
                                        ( (communication) context).refresh();
                                    }
                                    UtilFunctions.getInstance().showSuccessAlert(context, "Event deleted successfully");

                                }
                            }

                            @Override
                            public void onCancel() {
                                clearDialog.closeDialog();
                            }
                        });

                        clearDialog.showDialog();
                    }
                });

                // A long press shares the event: the JSON text, the Activity and an image path
                // taken from a static field of NewEventActivity go to the sharing task.
                holder.linearUpcoming_event.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        SocialPlatform socialPlatform = new SocialPlatform();
                        socialPlatform.setType("myEvents");
                        socialPlatform.setData(jsonObject.toString());
                        socialPlatform.setActivity(context);
                        socialPlatform.setContext(context);
                        socialPlatform.setImgPath(NewEventActivity.invitation_path);
                        UtilFunctions.getInstance().setActivity(context);
                        NgageSharingHelper.NgageSharing myTask = new NgageSharingHelper.NgageSharing(socialPlatform);
                        // THREAD_POOL_EXECUTOR lets this task run in parallel with other
                        // AsyncTasks instead of waiting on the serial executor.
                        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Returning true consumes the long press, so the click handler does not
                        // also run when the finger is lifted.
                        return true;
                    }
                });

                // Opens the event's rsvpurl in a viewer with the user id appended. "&user_id="
                // assumes the URL already has a query string, e.g. "...?e=5" becomes
                // "...?e=5&user_id=<id>". Without an rsvpurl key the tap does nothing.
                holder.linearUpcoming_event.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // item clicked
                        if(jsonObject.has("rsvpurl")){
                            try {
                                url = jsonObject.getString("rsvpurl");
                                url = url + "&user_id=" + UtilFunctions.getInstance().getUserId(context);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            } catch (JSONException e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }

                    }
                });

            }
        }else{
            // Non-Ngage items use the same row layout as app calls but show their own title.
            holder.linearUpcoming.setVisibility(View.VISIBLE);
            holder.linearUpcoming_event.setVisibility(View.GONE);
            String distName = info.getNonNgageTitle();
            holder.tvName.setText(distName);
            holder.img_event.setTypeface(SvgFont.getTypeFace(context));
            // Only the "Video_Call" type gets the video glyph here; unlike the app-call branch,
            // the conference video type is not checked.
            if (info.getType().equalsIgnoreCase("Video_Call"))
                holder.img_event.setText("\ue6d3");
            else
                holder.img_event.setText("\ue6d2");
            holder.img_event.setTextColor(Color.parseColor("#40E0D0"));
            holder.tvDateTime.setVisibility(View.VISIBLE);
            // An empty or null date leaves tvDateTime with whatever text it already had.
            if (info.getCalldateTime() != null && !info.getCalldateTime().equalsIgnoreCase("")) {
                holder.tvDateTime.setText(getLocalTimeFromUtcDay(Long.parseLong(TimeUtil.getTimestamp(TimeUtil.getLocalTimeFromUtc(info.getCalldateTime())))));
            }
        }
        // A long press on any row, and a tap on Join below, open the same join popup; true
        // consumes the long press so no click follows.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onLongClick_(info,holder,position);
                return true;
            }
        });
        holder.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLongClick_(info,holder,position);

            }
        });
        // Deletes a call after confirmation; header and message come from page "12" and button
        // labels from page "59", each with an English fallback.
        holder.Relative_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final GeneralDialogIcon dialogFragment = GeneralDialogIcon.getInstance();
                dialogFragment.createDialog(context);
                String deleteCallHdr = "Delete Conference", deleteCallMsg = "Do you want to delete this conference ?";
                if(language1.containsKey("remndrDelHdr")){
                    deleteCallHdr = language1.get("remndrDelHdr");
                }
                if(language1.containsKey("remndrDelMsg")){
                    deleteCallMsg = language1.get("remndrDelMsg");
                }
                String cancelBtn = "Cancel", okBtn = "Ok";
                int user_language_code = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
                DBOpenHelper db = new DBOpenHelper(context);
                HashMap<String, String>  language59 = db.getLanguageForPage("59", user_language_code);

                if(language59.containsKey("cancelLbl")){
                    cancelBtn = language59.get("cancelLbl");
                }

                if(language59.containsKey("okLbl")){
                    okBtn = language59.get("okLbl");
                }

                dialogFragment.configureDialog(deleteCallHdr, deleteCallMsg,
                        cancelBtn, okBtn, 0, "\ue960", new OnDialogClicked() {
                    @Override
                    public void onOk() {
                        Chat_DataSource ds = new Chat_DataSource(context);
                        // Reads the item at the position captured when the row was bound.
                        UpcomingCallInfo upcomingCall = values.get(position);
                        // A non-Ngage item is deleted by session id only; any other item is
                        // deleted as an upcoming call by packet id and also by session id.
                        if (upcomingCall.isNonNgageEvents()) {
                            ds.deleteNonNgageEvents(upcomingCall.getSessionId());
                        } else {
                            ds.deleteUpcomingCall(upcomingCall.getPacketId());
                            ds.deleteNonNgageEvents(upcomingCall.getSessionId());
                        }
                        if( context instanceof communication){
                            ( (communication) context).refresh();
                        }

                        dialogFragment.closeDialog();

                        // Removing shifts every later item down one place; notifyDataSetChanged
                        // rebinds the visible rows so their listeners capture the new positions.
                        values.remove(position);
                        notifyDataSetChanged();

                        // Tells the update manager about the deleted packet id and clears its
                        // recent chat list.
                        updateManager.deleteEvent(upcomingCall.getPacketId());
                        UpdateManager.getInstance().clearRecentChatList();
                    }

                    @Override
                    public void onCancel() {
                        dialogFragment.closeDialog();
                    }
                });
                dialogFragment.showDialog();
            }
        });
        return  holder;
    }



    /**
     * Opens the join popup for an item when the network is available, otherwise shows a network
     * alert. Non-Ngage items show only a question; other items show name, date, time and up to
     * four participants. OK opens the item's link. Any exception is logged rather than thrown to
     * the caller.
     */
    public void  onLongClick_(final UpcomingCallInfo info, ViewHold holder, final int position){
        try {
            if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
                final Dialog dialogClear = new BaseDialog(context);
                Window window = context.getWindow();
                dialogClear.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater li = context.getLayoutInflater();
                final View promptsView = li.inflate(R.layout.myevents_longclick_popup, null);
                dialogClear.setContentView(promptsView);
                window.setGravity(Gravity.CENTER);
                // The dialog is 70% of the screen width: for a 1080 px screen, 1080 / 100 = 10.8,
                // and 10.8 × 70 = 756 px.
                double containerWidth = UtilFunctions.getInstance().getScreenWidth(context) / 100.0f;
                double widthPerc = (containerWidth * 70); //70 in %
                int width = (int) widthPerc;
                dialogClear.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                // A transparent window background lets the popup layout's own background and shape
                // show.
                dialogClear.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogClear.setCanceledOnTouchOutside(false);
                TextView clearConversationContent = promptsView.findViewById(R.id.clearconversation_content);
                if (info.isNonNgageEvents()) {
                    if (language1.containsKey("joinCallAlrt")) {
                        clearConversationContent.setText(language1.get("joinCallAlrt"));
                    } else {
                        clearConversationContent.setText("Would you like to join the call now?");
                    }

                } else {
                    // Points the holder's user fields at the popup's views, so the loop below
                    // fills the popup rather than the row.
                    holder.llUsers = promptsView.findViewById(R.id.Row_Upcomingcall_llUsers);
                    holder.llUsers.setVisibility(View.VISIBLE);
                    holder.tvUser1 = promptsView.findViewById(R.id.Row_Upcomingcall_tvUser1_event);
                    holder.tvUser2 = promptsView.findViewById(R.id.Row_Upcomingcall_tvUser2);
                    holder.tvUser3 = promptsView.findViewById(R.id.Row_Upcomingcall_tvUser3_event);
                    holder.tvUser4 = promptsView.findViewById(R.id.Row_Upcomingcall_tvUser4);
                    holder.tvdate = promptsView.findViewById(R.id.date);
                    holder.tvtime = promptsView.findViewById(R.id.time);
                    holder.tvtime.setVisibility(View.VISIBLE);
                    String dateTime = getLocalTimeFromUtcDay(Long.parseLong(TimeUtil.getTimestamp(TimeUtil.getLocalTimeFromUtc(info.getCalldateTime()))));
                    // Parts are day of week, date and time
                    String[] str = dateTime.split(" at ");

                    // tvtime gets the third part, and tvdate gets the weekday and date on two
                    // lines; this needs the exact " at " layout built by getLocalTimeFromUtcDay.
                    clearConversationContent.setText(info.getCallname());
                    holder.tvtime.setText(str[2]);
                    String tt = str[0] + "\n" + str[1];
                    holder.tvdate.setText(tt);
                    // Each participant's name is read from getMediaPath; only the first four are
                    // shown and any more are skipped.
                    List<ChatMessages> list = info.getUsers();
                    for (int j = 0; j < list.size(); j++) {
                        ChatMessages chatMessage = list.get(j);
                        String name = chatMessage.getMediaPath();
                        String status = chatMessage.getDeliveryStatus();
                        // Status "0" maps to wait, "1" to a single tick, "2" to a double tick, and
                        // "3" or "4" to the blue tick; any other non-null value gives 0, which
                        // sets no drawable.
                        int delivery = R.drawable.blue_tick;
                        if (status != null && status.equals("0")) {
                            delivery = R.drawable.wait;
                        } else if (status != null && status.equals("1")) {
                            delivery = R.drawable.single_tick;
                        } else if (status != null && status.equals("2")) {
                            delivery = R.drawable.double_tick;
                        } else if (status != null && status.equals("3")) {
                            delivery = R.drawable.blue_tick;
                        } else if (status != null && status.equals("4")) {
                            delivery = R.drawable.blue_tick;
                        } else {
                            delivery = 0;
                        }
                        if (j == 0) {
                            holder.tvUser1.setVisibility(View.VISIBLE);
                            holder.tvUser1.setText(name);
                            // A null status leaves the text view's drawables unchanged.
                            if (status != null)
                                holder.tvUser1.setCompoundDrawablesWithIntrinsicBounds(delivery, 0, 0, 0);

                        }
                        if (j == 1) {
                            holder.tvUser2.setVisibility(View.VISIBLE);
                            holder.tvUser2.setText(name);
                            if (status != null)
                                holder.tvUser2.setCompoundDrawablesWithIntrinsicBounds(delivery, 0, 0, 0);
                        }
                        if (j == 2) {
                            holder.tvUser3.setVisibility(View.VISIBLE);
                            holder.tvUser3.setText(name);
                            if (status != null)
                                holder.tvUser3.setCompoundDrawablesWithIntrinsicBounds(delivery, 0, 0, 0);
                        }
                        if (j == 3) {
                            holder.tvUser4.setVisibility(View.VISIBLE);
                            holder.tvUser4.setText(name);
                            if (status != null)
                                holder.tvUser4.setCompoundDrawablesWithIntrinsicBounds(delivery, 0, 0, 0);
                        }
                    }
                }


                final TextView clearConversationCancel = promptsView.findViewById(R.id.button_clearconversation_cancel);
                TextView clearConversationOk = promptsView.findViewById(R.id.button_clearconversation_ok);

                // Page "59" button labels are read from the database again each time the popup
                // opens.
                int user_language_code = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
                DBOpenHelper db = new DBOpenHelper(context);
                HashMap<String, String> language59 = db.getLanguageForPage("59", user_language_code);
                if (language59.containsKey("cancelLbl")) {
                    clearConversationCancel.setText(language59.get("cancelLbl"));
                } else {
                    clearConversationCancel.setText("Cancel");
                }
                if (language59.containsKey("okLbl")) {
                    clearConversationOk.setText(language59.get("okLbl"));
                } else {
                    clearConversationOk.setText("Ok");
                }


                String eventTitle = "";

                // The header is the video label for either video type and the audio label
                // otherwise.
                if (info != null) {
                    if (info.getType().equalsIgnoreCase(Subject.CONFERENCE_VIDEO_CALL) || info.getType().equalsIgnoreCase("Video_Call")) {
                        eventTitle = MainApp.getInstance().getString(R.string.videoCallLabel);
                    } else {
                        eventTitle = MainApp.getInstance().getString(R.string.audioCalLbl);
                    }
                }


                TextView clearconvheader = promptsView.findViewById(R.id.header_clearconversation);
                clearconvheader.setText(eventTitle);

                // Cancel only dismisses the dialog.
                clearConversationCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogClear.dismiss();
                    }
                });

                if (appThemeContainer != null) {
                    if (appThemeContainer.getPopdet_head_bgclr() != null && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                        clearconvheader.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
                    }

                    if (appThemeContainer.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                        clearConversationCancel.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfcncl_btn_bgclr()));
                        // Besides the button, the footer container behind Cancel is tinted with
                        // the same colour.
                        UtilFunctions.getInstance().setDrawableColorButtonDr(dialogClear.findViewById(R.id.llfotterCancel), appThemeContainer.getPopdet_hlfcncl_btn_bgclr());
                    }

                    if (appThemeContainer.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                        clearConversationCancel.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfcncl_btn_txtclr()));
                    }

                    if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                        clearConversationOk.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));
                    }

                    if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                        clearConversationOk.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
                        // The footer container behind OK is tinted with the same colour passed to
                        // the OK background.
                        UtilFunctions.getInstance().setDrawableColorButton(dialogClear.findViewById(R.id.llfotterSend), appThemeContainer.getPopdet_hlfsbt_btn_txtclr());
                    }
                }

                clearConversationOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialogClear.dismiss();

                            // Uses the item at the position captured when the row was bound, read
                            // again at click time.
                            if (values.get(position).getLink() != null) {
                                Intent viewIntent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse(values.get(position).getLink()));
                                // NEW_TASK lets the viewer start as its own task.
                                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                viewIntent.setPackage("com.android.chrome");
                                try {
                                    context.startActivity(viewIntent);
                                } catch (ActivityNotFoundException ex) {
                                    viewIntent.setPackage(null);
                                    context.startActivity(viewIntent);
                                }
                            } else if (thisFragment != null && thisFragment instanceof AllEventsFragment) {
                            } else if (thisFragment != null && thisFragment instanceof SentEventsFragment) {
                            }
                        } catch (Exception e) {
                            // Any failure while opening the link is logged, and the dialog has
                            // already been dismissed.
                            PrintUtil.printStackTrace(e);
                        }
                    }
                });
                dialogClear.show();
            } else {
                // Picks the localized network-issue title, or "Network Issue", and stores it in
                // the netwrkisuLbl field before showing the alert.
                if (language.containsKey("netwrkisuLbl")) {
                    netwrkisuLbl = language.get("netwrkisuLbl");
                } else {
                    netwrkisuLbl = "Network Issue";
                }
                UtilFunctions.getInstance().showModAlert(context, netwrkisuLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
            }
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Per-row cache of views, kept in the row tag; tvtime and tvdate are only set from the popup
     * layout.
     */
    public class ViewHold{
        LinearLayout llUsers;
        RelativeLayout relative_2;
        public RelativeLayout Relative_userdata;
        TextView tvName,tvDateTime,tvJoin;
        public TextView tvName_event,row_usr_count,Relative_delete,Relative_delete_event, img_event, eventdateInfo;
        TextView tvUser1,tvUser2,tvUser3,tvUser4;
        public TextView tvtime,tvdate;
        LinearLayout linearUpcoming;
        public LinearLayout linearUpcoming_event;
    }

    /**
     * Holds the most recent network-issue title; written only in onLongClick_'s offline branch.
     */
    String  netwrkisuLbl;


    /**
     * Formats a millisecond instant in the device's default time zone as "<weekday> at <dd MMM
     * yyyy> at <hh:mm a>"; the two " at " separators are what onLongClick_ splits into three
     * parts. The weekday formatter uses the default locale implicitly.
     */
    public String getLocalTimeFromUtcDay(long myTimeInMillis) {

        Date dt = new Date(myTimeInMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy",
                Locale.getDefault());
        String day = simpleDateFormat.format(dt);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE");
        String dayOfTheWeek = simpleDateFormat1.format(dt);
        String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(dt);
        return dayOfTheWeek+" at "+day +" at "+ time;
    }

    /**
     * Same formatting without the weekday, giving "<dd MMM yyyy> at <hh:mm a>".
     */
    public String getLocalTimeFromUtc(long myTimeInMillis){
        Date dt = new Date(myTimeInMillis);
        String day = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault()).format(dt);
        String time = new SimpleDateFormat("hh:mm a",Locale.getDefault()).format(dt);
        return day + " at " + time;
    }

    /**
     * Stores the fragment used by the popup's OK handler in its instanceof checks.
     */
    public void setFragment(Fragment fragment) {
        thisFragment = fragment;
    }
    /**
     * A hosting Activity that implements this is asked to reload after a delete; if the Activity
     * does not implement it, no refresh is requested.
     */
    interface  communication {
        void refresh();
    }
    /**
     * Uses the position as the id, so an item's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }



}
