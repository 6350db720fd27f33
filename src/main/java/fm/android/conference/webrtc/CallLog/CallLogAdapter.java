/*
 * Binds call-log entries (RecentChat records) to list rows and handles the actions each row
 * offers. getRowView inflates a row or reuses one, resets it with initDefaultState, and then
 * populateHolder fills in the avatar, name, call type, date and time and attaches the listeners.
 * The call button runs a network check, a stealth check and a permission request before it reaches
 * onClickCallingPopup, where the user picks an audio or video call that CallLogMiniProfile places.
 * A long press, or the menu button, opens longClickPopUp. Its delete action goes through
 * deleteCallLog and deleteCallLogFromDB, which flag the chat row as deleted and then drop the
 * entry from the inherited list.
 */
package fm.android.conference.webrtc.CallLog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.ThemedDialog;
import yw.wemet.ngageapp.Dexter.listener.PermissionFragment;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.recent_section.adapter.RecentListAdapter;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.PermissionCallback;
import yw.wemet.ngageapp.util.DialogHelper;
import yw.wemet.ngageapp.util.AvatarMaskHelper;
import yw.wemet.ngageapp.stealthmode.StealthMode;
import yw.wemet.ngageapp.stealthmode.StealthDatasource;
import yw.wemet.ngageapp.stealthmode.StealthUIHelper;

/**
 * Adapter over the inherited recentChatList, where each element is one call entry. The positions
 * passed to the row listeners are indexes into that list.
 */
public class CallLogAdapter extends RecentListAdapter<RecentChat> {
    /**
     * Screen width in pixels, read once at construction. Both dialogs size themselves to 70% of
     * it.
     */
    private int width;
    /**
     * Holds the result of the most recent isStealth call.
     */
    public boolean stealthOn = false;
    /**
     * Theme snapshot taken at construction. It may be null, and then the default colors from the
     * layouts stay in place.
     */
    public AppTheme appThemeContainer;
    Context context;
    /**
     * Shared field overwritten on every row bind. The asynchronous avatar error callback reads
     * this field when it runs, not a copy taken at bind time.
     */
    String unknownUser;
    LayoutInflater inflater;
    StealthUIHelper stealthHelper;
    CallLogFragment callLogFragment;
    private String date;

    StealthDatasource stealth;
    StealthMode stealthMode;
    CallLogMiniProfile callLogMiniProfile;
    String time = null;
    /**
     * Set to true when a row's sender is the user's own XMPP ID. setTime receives it to choose the
     * time format.
     */
    boolean isMine = false;

    /**
     * The Context must supply the layout inflater service. The stealth and profile helpers built
     * here are kept for the adapter's lifetime and shared by every row.
     */
    public CallLogAdapter(Context context, List<RecentChat> recentChatList) {
        super(recentChatList);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        width = AppUtils.getInstance().getScreenWidth(context);
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
        stealth = new StealthDatasource(context);
        stealthHelper = new StealthUIHelper(context);
        stealthMode = new StealthMode(context);
        callLogMiniProfile = new CallLogMiniProfile();

    }

    /**
     * An entry is kept when its display name (the media path) contains the filter ignoring case,
     * or when its sender or receiver contains the filter with case respected. For example, filter
     * "Ann" keeps name "anna" and sender "Ann@x", but not a row whose only match is sender
     * "ann@x". An empty filter matches any non-null field, because every string contains "".
     */
    @Override
    public List<RecentChat> filterList(String filter, List<RecentChat> listTOfilter) {
        // Results go into a new list, and the list passed in is left unchanged.
        List<RecentChat> filteredList = new ArrayList<>();
        for (RecentChat modal : listTOfilter) {
            if ((modal.getMediaPath() != null && modal.getMediaPath().toLowerCase().contains(filter.toString().toLowerCase())) || modal.getSender().contains(filter.toString()) || modal.getReciever().contains(filter.toString())) {
                filteredList.add(modal);
            }
        }
        return filteredList;
    }


    @Override
    public View getRowView(int position, View convertView, ViewGroup parent) {
        CallLogHolder holder;
        if (convertView == null) {
            holder = new CallLogHolder();
            convertView = inflater.inflate(R.layout.call_log_layout, parent,
                    false);
            holder = initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CallLogHolder) convertView.getTag();
        }
        // The reset runs before populating because a recycled row still carries the colors,
        // visibility and images of the entry it showed last.
        initDefaultState(holder);
        populateHolder(holder, convertView, position);
        return convertView;
    }

    /**
     * Fills one row from the entry at the given position and reattaches all click handlers. The
     * final locals are captured by those handlers and by the image callback.
     */
    private void populateHolder(final CallLogHolder holder, View convertView, final int position) {
        final RecentChat recentChat = recentChatList.get(position);
        // The media path field holds the contact's display name here. It drives the initial
        // letter, the row title, the mini profile and the calling dialog header.
        final String username = recentChat.getMediaPath();
        String sender = recentChat.getSender();
        recentChat.getReciever();
        recentChat.getDeliveryStatus();
        final String jid = recentChat.getPacketID();
        final String avatar = recentChat.getAvatar();
        String publicStatus = recentChat.getPublicstatus();
        String datetime = recentChat.getDatetime();
        String subject = recentChat.getSubject();
        // Smack's parseName returns the part of the JID before '@', so "bob@host/res" gives "bob".
        // This is the fallback name and initial when the display name is empty.
        unknownUser = StringUtils.parseName(jid);
        // With an avatar URL, the initial letter appears only if loading fails. onSuccess just
        // hides the initial.
        if (avatar != null) {
            ImageLoader.getInstance().loadImageCallback(holder.imvAvatar, avatar, new Callback() {
                @Override
                public void onSuccess(Object obj) {
                    holder.tvInitial.setVisibility(View.GONE);
                }

                @Override
                public void onError(Object obj) {
                    holder.tvInitial.setVisibility(View.VISIBLE);
                    holder.imvAvatar.setVisibility(View.GONE);
                    // The initial is the first letter of the display name, or else the first
                    // letter of the JID user part, upper-cased. For example, "maria" gives "M".
                    String as = username != null && username.length() > 0 ? username.substring(0, 1).toUpperCase() : unknownUser.substring(0, 1).toUpperCase();
                    holder.tvInitial.setText(as);
                    if (appThemeContainer != null) {
                        if (appThemeContainer.getList_prof_txtclr() != null && !appThemeContainer.getList_prof_txtclr().equalsIgnoreCase("")) {
                            holder.tvInitial.setTextColor(Color.parseColor(appThemeContainer.getList_prof_txtclr()));
                        }
                    }
                }
            });
        } else {
            // Without an avatar URL, the initial letter is always shown instead of an image.
            String as;
            if (username != null && username.length() > 0) {
                as = username.substring(0, 1).toUpperCase();
            } else {
                as = unknownUser.substring(0, 1).toUpperCase();
            }
            holder.tvInitial.setVisibility(View.VISIBLE);
            if (appThemeContainer != null) {
                // The theme color is applied only when it is non-empty. Color.parseColor expects
                // forms such as "#RRGGBB" and throws IllegalArgumentException for anything it
                // cannot parse.
                if (appThemeContainer.getList_prof_txtclr() != null) {
                    if (!appThemeContainer.getList_prof_txtclr().equalsIgnoreCase("")) {
                        holder.tvInitial.setTextColor(Color.parseColor(appThemeContainer.getList_prof_txtclr()));
                    }
                }
            }
            holder.tvInitial.setText(as);
        }
        // Row height comes from AppUtils.getAdapterWidth, truncated to int. requestLayout makes
        // the new height take effect, including on a recycled row.
        double val = AppUtils.getInstance().getAdapterWidth(context);
        holder.llCallLayout.getLayoutParams().height = (int) val;
        holder.llCallLayout.requestLayout();
        // A non-zero mask type is a drawable resource drawn over the avatar and tinted with a
        // theme color, or with white when there is no theme. Zero instead insets the avatar frame
        // on every side and centres it in its parent.
        int i = AvatarMaskHelper.getMaskType(context);
        if (i != 0) {
            holder.imvAvatarMask.setVisibility(View.VISIBLE);
            holder.imvAvatarMask.setImageResource(i);
            if (appThemeContainer != null) {
                holder.imvAvatarMask.setColorFilter(AppUtils.getInstance().getRandomAppThemeColor("", appThemeContainer));
            } else {
                holder.imvAvatarMask.setColorFilter(Color.parseColor("#FFFFFF"));
            }
        } else {
            // 7dp converted to pixels for the screen density. At density 3.0 this is 7 × 3 = 21px
            // per side.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(margin, margin, margin, margin);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.fmAvatar.setLayoutParams(params);
        }
        // The title prefers the display name and falls back to the JID user part.
        if (username != null && username.length() > 0) {
            holder.tvName.setText(username);
        } else if (unknownUser != null) {
            holder.tvName.setText(unknownUser);
        }
        // In private-area mode, entries whose public status is "1" get the private name color.
        // initDefaultState restores black for every other row.
        if (MainApp.getInstance().getPrivateAreaFlag()) {
            if (publicStatus.equalsIgnoreCase("1")) {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.privateNameColor));
            }
        }
        // The call is outgoing when the sender equals the user's own XMPP ID, ignoring case. Video
        // and audio subjects then get the outgoing labels in blue, and isMine is set. Any other
        // sender counts as incoming and gets the incoming labels.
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
        }
        // The missed subjects are checked after the direction branch, so they override that label
        // and color. For example, a "missedcall" entry whose sender is the user still ends up with
        // the missed video label in the wait color.
        if (subject.equalsIgnoreCase("missedcall")) {
            holder.tvCallType.setText(MainApp.getInstance().getString(R.string.MsdVidClLbl));
            holder.tvCallType.setTextColor(context.getResources().getColor(R.color.wait));
        } else if (subject.equalsIgnoreCase("missedaudiocall")) {
            holder.tvCallType.setText(MainApp.getInstance().getString(R.string.MsdPhneClLbl));
            holder.tvCallType.setTextColor(context.getResources().getColor(R.color.wait));
        }
        // Both methods expect datetime to be epoch milliseconds as decimal text. Long.parseLong
        // throws NumberFormatException for anything else, including null.
        setDate(holder, datetime);
        setTime(holder, datetime, isMine);
        // Listeners are reattached on every bind so that a recycled row acts on its current entry
        // and position, not on the one it showed before.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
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
        // Without a network, the button shows a localized network alert. Stealth-protected
        // contacts get the stealth dialog instead of a call. Otherwise a permission request runs,
        // and the calling popup opens only when permission is granted. Nothing happens if fragment
        // is null or is not a PermissionFragment.
        holder.imvVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.getInstance().isNetworkAvailable(context)) {
                    if (isStealth(recentChat.getJid())) {
                        showStealthDialog(recentChat.getJid());
                    } else {
                        if (fragment != null)
                            if (fragment instanceof PermissionFragment)
                                ((PermissionFragment) fragment).callPermission(new PermissionCallback() {
                                    @Override
                                    public void invoke(boolean isGranted) {
                                      if(isGranted)
                                          onClickCallingPopup(recentChat, context, username);
                                    }
                                },true);

                    }
                } else {
                    // The language code defaults to 0 when it has never been stored. If the label
                    // is missing, the alert title falls back to "Network Issue".
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    int langCode = pref.getInt("LangCode", 0);
                    LanguageStore store = new LanguageStore(context);
                    HashMap<String, String> map = store.getLanguageForPage("25", langCode);
                    String netissueLbl = map != null && map.containsKey("netwrkisuLbl") ? map.get("netwrkisuLbl") : "Network Issue";
                    AppUtils.getInstance().showModAlert(context, netissueLbl, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\uE960");

                }
            }
        });
        // Tapping the avatar mask opens the mini profile with the same name, avatar and packet ID
        // shown in the row.
        holder.imvAvatarMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogMiniProfile.showMiniProfile(context, username, avatar, jid, recentChat);
            }
        });
    }

    /**
     * Builds and shows the dialog for choosing between an audio and a video call with this
     * contact. Each choice dismisses the dialog first and places the call only after its
     * permission request reports success.
     */
    public void onClickCallingPopup(final RecentChat chat, final Context ctx, final String username) {
        final Dialog dialog = new ThemedDialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.call_layout_mod);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The dialog is 70% of the screen width, so 1080px gives 756px. Its height wraps the
        // content.
        double val = (width / 100f) * 70f;
        dialog.getWindow().setLayout((int) val, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        TextView header_text = (TextView) dialog.findViewById(R.id.textHeader);
        final TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
        // Returning false lets the touch go on to the click listener. This handler only applies
        // the pressed background on ACTION_DOWN.
        btnClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnClose.setBackgroundResource(R.drawable.selector_hover_effect_background);
                }
                return false;
            }
        });
        TextView audioCall_text = (TextView) dialog.findViewById(R.id.btnVoiceCall);
        TextView videoCall_text = (TextView) dialog.findViewById(R.id.btnVideoCall);
        TextView tvAudioCall = (TextView) dialog.findViewById(R.id.startAudioImv);
        tvAudioCall.setBackgroundResource(R.drawable.selector_hover_effect_background);
        tvAudioCall.setTypeface(FontHelper.getTypeFace(ctx));
        tvAudioCall.setText("\ue6d2");
        TextView tvVideoCall = (TextView) dialog.findViewById(R.id.startVideoImv);
        tvVideoCall.setBackgroundResource(R.drawable.selector_hover_effect_background);
        tvVideoCall.setTypeface(FontHelper.getTypeFace(ctx));
        tvVideoCall.setText("\ue6d3");
        RelativeLayout linearCallLayout = (RelativeLayout) dialog.findViewById(R.id.layoutCallAudio);
        RelativeLayout linearVideoCallLayout = (RelativeLayout) dialog.findViewById(R.id.layoutcallVideo);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        int langCode = pref.getInt("LangCode", 0);
        LanguageStore store = new LanguageStore(ctx);
        // Labels come from the language store. A missing key leaves the layout's own text, and the
        // header then falls back to "Call " followed by the name.
        HashMap<String, String> map = store.getLanguageForPage("22", langCode);
        if (map.containsKey("chat_lbl_make_voice_call"))
            audioCall_text.setText(map.get("chat_lbl_make_voice_call"));
        if (map.containsKey("chat_lbl_make_video_call"))
            videoCall_text.setText(map.get("chat_lbl_make_video_call"));
        if (map.containsKey("chat_dialog_callTag")) {
            String callHeader = map.get("chat_dialog_callTag");
            header_text.setText(callHeader + " " + username);
        } else
            header_text.setText("Call " + username);
        // The close label comes from a different page map, and that map is null-checked before
        // use.
        HashMap<String, String> maplang = store.getLanguageForPage("29", langCode);
        if (maplang != null)
            if (maplang.containsKey("optn_abt_thirdParty_close"))
                btnClose.setText(maplang.get("optn_abt_thirdParty_close"));

        // For an audio call, the dialog is dismissed first, then permission is requested with the
        // false flag. makeCall with AUDIO_CALL runs only if permission is granted.
        linearCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if(fragment!=null)
                    if(fragment instanceof PermissionFragment)
                        ((PermissionFragment)fragment).callPermission(new PermissionCallback() {
                            @Override
                            public void invoke(boolean isGranted) {
                                if(isGranted)
                                    callLogMiniProfile.makeCall(chat, CallActions.AUDIO_CALL, ctx);
                            }
                        },false);


            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        linearVideoCallLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The activity log entry is written before the camera check, so it is recorded
                // even when the camera is unavailable.
                AppUtils.getInstance().createActivityLogFile(ctx, 120, null, null, null, null, null);
                dialog.dismiss();
                // When no camera is available, a plain alert replaces the permission request and
                // the call. When one is available, the true flag is requested, the same one the
                // row's call button uses.
                if (AppUtils.getInstance().isCameraAvailable(ctx)) {
                    if(fragment!=null)
                        if(fragment instanceof PermissionFragment)
                            ((PermissionFragment)fragment).callPermission(new PermissionCallback() {
                                @Override
                                public void invoke(boolean isGranted) {
                                    if(isGranted)
                                        callLogMiniProfile.makeCall(chat, CallActions.VIDEO_CALL, ctx);

                                }
                            },true);

                } else AppUtils.getInstance().showAlert(ctx, "The use of this feature requires access to the device camera.");

            }
        });
        // Theme colors are applied only when the theme exists and each value is non-empty.
        // Otherwise the layout defaults remain.
        if (NgageApplication.getInstance().getThemeClass() != null) {
            AppTheme theme = NgageApplication.getInstance().getThemeClass();
            if (theme.getPopdet_body_icon_colr() != null) {
                if (!theme.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
                    tvAudioCall.setTextColor(Color.parseColor(theme.getPopdet_body_icon_colr()));
                    tvVideoCall.setTextColor(Color.parseColor(theme.getPopdet_body_icon_colr()));
                }
            }
            if (theme.getPopdet_body_icon_colr() != null && theme.getPopdet_body_icon_bgcolr() != null) {
                if (!theme.getPopdet_body_icon_bgcolr().equalsIgnoreCase("")) {
                    header_text.setTextColor(Color.parseColor(theme.getPopdet_body_icon_colr()));
                }
            }
            if (theme.getPopdet_hlfsbt_btn_bgclr() != null) {
                if (!theme.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                    btnClose.setTextColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_bgclr()));
                }
            }
            if (theme.getPopdet_hlfsbt_btn_txtclr() != null) {
                if (!theme.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                    btnClose.setBackgroundColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_txtclr()));
                    AppUtils.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfooterclose), theme.getPopdet_hlfsbt_btn_txtclr());
                }
            }

        }
        // The dialog is shown last, so all text, listeners and colors are set before it appears.
        dialog.show();
    }

    /**
     * Called only for freshly inflated rows. Each id must exist in call_log_layout, because
     * findViewById returns null for a missing id and that null would be stored in the holder.
     */
    private CallLogHolder initHolder(CallLogHolder holder, View convertView) {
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


        return holder;
    }

    /**
     * Puts every view the row binds back to a neutral state: a black name, a hidden initial and
     * avatar, and the two action icons restyled. This way nothing from a previous entry stays
     * visible.
     */
    private void initDefaultState(CallLogHolder holder) {
        holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
        holder.tvInitial.setVisibility(View.GONE);
        holder.imvAvatar.setVisibility(View.GONE);
        // The avatar's image and background are both cleared, so a recycled row cannot flash the
        // previous contact's picture while the new one loads.
        holder.imvAvatar.setBackgroundResource(0);
        holder.imvAvatar.setImageDrawable(null);
        holder.imvAvatar.setBackground(null);
        holder.imvAvatar.setImageBitmap(null);
        holder.imvAvatar.setImageResource(0);
        holder.imvVideoCall.setBackgroundResource(R.drawable.selector_hover_effect_background);
        holder.imvVideoCall.setTypeface(MainApp.getTypeFace());
        holder.imvVideoCall.setText("\ue6d2");
        holder.imvVideoCall.setTextColor(Color.BLACK);
        // The action icons are drawn black at 40% opacity on the hover-effect background.
        holder.imvVideoCall.setAlpha(0.4f);
        holder.imvLongClick.setBackgroundResource(R.drawable.selector_hover_effect_background);
        holder.imvLongClick.setTypeface(MainApp.getTypeFace());
        holder.imvLongClick.setText("\ue956");
        holder.imvLongClick.setTextColor(Color.BLACK);
        holder.imvLongClick.setAlpha(0.4f);

    }

    /**
     * Formats the call's hour and minute. Outgoing calls use TimeUtils' default format, and
     * incoming calls pass TimeUtils.timeFormat explicitly.
     */
    public void setTime(CallLogHolder holder, String datetime, boolean isMine) {
        Long timestamp = Long.parseLong(datetime);
        String formattedTime = isMine ? TimeUtils.getHoursMinutes(timestamp, context)
                : TimeUtils.getHoursMinutes(timestamp, context, TimeUtils.timeFormat);
        holder.tvTime.setText(formattedTime);

    }

    /**
     * Compares formatted day strings, not timestamps. A call whose string matches today's shows
     * the today label. One matching the date of now minus 86,400,000 ms (24 × 60 × 60 × 1000, one
     * day) shows the yesterday label. Any other call shows its formatted date.
     */
    public void setDate(CallLogHolder holder, String datetime) {
        Long timestamp = Long.parseLong(datetime);
        holder.tvDate.setVisibility(View.VISIBLE);
        String callDate = TimeUtils.getDateForCall(timestamp);
        String dateToday = TimeUtils.getDateForCall(System.currentTimeMillis());
        String yesterday = TimeUtils.getDateForCall(System.currentTimeMillis() - 86400000L);
        if (dateToday.equalsIgnoreCase(callDate)) {
            holder.tvDate.setText(MainApp.getInstance().getString(R.string.tdaytv));
        } else if (yesterday.equalsIgnoreCase(callDate)) {
            holder.tvDate.setText(MainApp.getInstance().getString(R.string.ystrdytv));
        } else holder.tvDate.setText(callDate);
    }

    /**
     * Case-insensitive membership test against the known call subjects, stopping at the first
     * match. Null returns false, and "MissedCall" matches "missedcall".
     */
    public boolean isCall(String msgType) {
        boolean flag = false;
        String[] call = {CallActions.AUDIO_CALL, CallActions.VIDEO_CALL, CallActions.INCOMING_CALL, "missedcall", "missedaudiocall", CallActions.MISSED_CALL, CallActions.OUTGOING_CALL};
        if (msgType != null) {
            for (String string : call) {
                if (string.equalsIgnoreCase(msgType)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Opens the row's options dialog with a localized title, a delete action and a cancel button.
     * Delete closes this dialog and hands off to the confirmation in deleteCallLog.
     */
    public void longClickPopUp(final RecentChat recentChat, final int postitn) {
        LanguageStore languageStore = new LanguageStore(context);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int langcode = pref.getInt("LangCode", 0);
        HashMap<String, String> languagemap = languageStore.getLanguageForPage("49", langcode);
        languageStore.getLanguageForPage("59", langcode);

        final Dialog dialog = new ThemedDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog.getLayoutInflater().inflate(R.layout.popup_call_log, null));
        Window window = dialog.getWindow();
        // Same sizing as the calling dialog: 70% of the screen width, with the height wrapping the
        // content.
        double val = (width / 100f) * 70f;
        dialog.getWindow().setLayout((int) val, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCanceledOnTouchOutside(false);
        final TextView tvCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        final TextView tvDelete = (TextView) dialog.findViewById(R.id.text_Delete);
        TextView selectTitle = (TextView) dialog.findViewById(R.id.selectTitle);
        if (appThemeContainer != null) {
            if (appThemeContainer.getPopdet_head_bgclr() != null && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                selectTitle.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
            }
            if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                tvCancel.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));
            }
            if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                tvCancel.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
                AppUtils.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), appThemeContainer.getPopdet_hlfsbt_btn_txtclr());
            }
        }
        if (languagemap.containsKey("chatLongPressHeader")) {
            String selectMsg = languagemap.get("chatLongPressHeader");
            selectTitle.setText(selectMsg);
        }
        if (languagemap.containsKey("chatLongPressdelete")) {
            String delete = languagemap.get("chatLongPressdelete");
            tvDelete.setText(delete);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int langCode = preferences.getInt("LangCode", 0);
        HashMap<String, String> map1 = new LanguageStore(context).getLanguageForPage("59", langCode);
        if (map1.containsKey("cancelLbl")) {
            String cancel = map1.get("cancelLbl");
            tvCancel.setText(cancel);
        }
        // The options dialog is dismissed before the confirmation opens, so only one dialog is on
        // screen at a time.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCallLog(recentChat, postitn);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Asks for confirmation before deleting. The texts start as English defaults and are replaced
     * by page "49" and page "59" translations when those keys exist. OK removes the entry only if
     * the database update reports success.
     */
    public void deleteCallLog(final RecentChat recentChat, final int postitn) {
        LanguageStore languageStore = new LanguageStore(context);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int langcode = pref.getInt("LangCode", 0);
        HashMap<String, String> languagemap = languageStore.getLanguageForPage("49", langcode);
        HashMap<String, String> langMap = languageStore.getLanguageForPage("59", langcode);
        String deleteMsg = "Do you want to delete call log ?", delete = "Delete", cancel = "Cancel", ok = "Ok";
        if (languagemap.containsKey("chatLogDeleteAlrt"))
            deleteMsg = languagemap.get("chatLogDeleteAlrt");
        if (languagemap.containsKey("chatLongPressdelete"))
            delete = languagemap.get("chatLongPressdelete");
        if (langMap != null) {
            if (langMap.containsKey("cancelLbl"))
                cancel = langMap.get("cancelLbl");
            if (langMap.containsKey("okLbl"))
                ok = langMap.get("okLbl");
        }
        final DialogHelper dialogHelper = DialogHelper.getInstance();
        dialogHelper.createDialog(context);
        // The callbacks run after the user answers. Both paths close the shared DialogHelper
        // dialog first.
        dialogHelper.configureDialog(delete, deleteMsg, cancel, ok, 0, "\uE960", new DialogCallback() {
            @Override
            public void onCancel() {
                dialogHelper.closeDialog();
            }

            @Override
            public void onOk() {
                dialogHelper.closeDialog();
                if (deleteCallLogFromDB(recentChat.getSubject(), recentChat.getChatId(), recentChat.getJid())) {
                    // postitn is an int, so List.remove(int) removes by index, not by object. The
                    // position captured at bind time must still point to this entry when OK is
                    // pressed.
                    recentChatList.remove(postitn);
                    notifyDataSetChanged();
                }
            }
        });

        dialogHelper.showDialog();
    }

    /**
     * Returns true when at least one row in the recent table has this chatId. Any query error is
     * logged and yields false.
     */
    public boolean checkForLastMessage(SQLiteDatabase db, String chatId) {
        boolean result = false;
        String check = "Select * from recent where chatId = ?";
        try {
            Cursor cursor = db.rawQuery(check, new String[]{chatId});
            if (cursor != null && cursor.getCount() > 0)
                result = true;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return result;

    }

    /**
     * Soft-deletes one call entry by setting deleted to "1" on the chats row whose packetID equals
     * chatId. Subjects that isCall rejects leave the count at 0, so nothing changes and false is
     * returned.
     */
    public boolean deleteCallLogFromDB(String subject, String chatId, String jid) {
        SQLiteDatabase db = null;
        ChatDatabaseHelper chatDatabaseHelper = new ChatDatabaseHelper(context);
        boolean result = false;
        try {
            db = chatDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("deleted", "1");
            int deletedRows = 0;
            if (isCall(subject)) {
                // The row stays in the table with only its flag changed. Zero affected rows, for
                // example an unknown chatId, gives false.
                deletedRows = db.update("chats", contentValues,
                        "packetID = ?", new String[]{chatId});

            }
            if (deletedRows > 0) {
                result = true;
                // When a recent row exists for this chatId, the recent entry for the contact's JID
                // is refreshed through the same open database. This happens before the finally
                // block closes that database.
                if (checkForLastMessage(db, chatId))
                    CheckForLastEntryInRecent.getInstance().updateRecentChat(jid, context, db);
            } else
                result = false;
        } catch (Exception e) {
            // Any exception leaves result false. The database is still closed in finally.
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

        return result;
    }

    /**
     * Asks StealthMode whether stealth is active for this JID. As a side effect, the answer is
     * stored in stealthOn.
     */
    public boolean isStealth(String jid) {
        stealthOn = stealthMode.isStealthModeActivate(StealthMode.TYPE.jid, jid);
        return stealthOn;
    }


    /**
     * Hands the JID to StealthUIHelper, which shows the stealth dialog for it.
     */
    public void showStealthDialog(String item) {
        stealthHelper.showStealthDialog(item);
    }
}
