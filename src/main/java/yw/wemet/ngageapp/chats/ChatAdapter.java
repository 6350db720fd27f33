/*
 * Binds ChatMessages to a RecyclerView for one chat screen. Each row's layout comes from the
 * message's view type, and every tap and long press is decided by the message's subject string.
 * Each bind resets a recycled ChatHolder, fills in the time and rewires listeners for the current
 * position, then applies forward checkboxes, the date header and the edit highlight, in that
 * order. Taps lead to viewers, the media download queue, safe-password dialogs or the long-press
 * action popup. Callbacks share the chats list, the static MediaPlayer, listAudioPlaying and the
 * multi-select and scramble flags, and they cast the host context to MessageActivity,
 * CommunicateAdapter and MultipleForward.
 */
package yw.wemet.ngageapp.chats;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.owncloud.android.utils.FileStorageUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.NavigationActivity2;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.Sharing.TemplateInvite;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.adapter.AbstractAdapter;
import yw.wemet.ngageapp.chats.adapter.ChatAdapterHelper;
import yw.wemet.ngageapp.chats.adapter.ChatHolder;
import yw.wemet.ngageapp.chats.adapter.HeaderView;
import yw.wemet.ngageapp.chats.translator.GetLanguage;
import yw.wemet.ngageapp.chats.translator.TranslateText;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.deletemodel.DeleteManager;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.options.DatabaseHandlerOpt;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.options.SafePinAsynctask;
import yw.wemet.ngageapp.presenter.chats.ChatViewPresenter;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.ActivitySwitcher;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.DimensionFetcher;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ChatAdapter extends AbstractAdapter<ChatMessages> implements AudioPlayerHelper.AudioPlayerListner {
    protected String namesMine, namesOther;
    /**
     * Half of the screen width in pixels, set by every constructor call. Because it is static,
     * other readers see the value from whichever adapter was built last.
     */
    public static int imageWidth = 0;
    public static Custom_MediaPlayer globalmediaPlayer;

    /**
     * 4 h × 60 min × 60 s × 1000 ms = 14,400,000 ms. checkTime computes the same four-hour span
     * itself.
     */
    public final long FOUR_HOURS = 14400000L;
    private Boolean onlineFlg = false;

    private String Name;
    private boolean isPlaying;

    /**
     * One player shared by every ChatAdapter instance because it is static. handleAudioPlayer
     * creates it lazily; stopAudioCurrent releases it and sets it back to null, but only while it
     * is playing.
     */
    protected static MediaPlayer mp;
    /**
     * Ends up as the full screen width in pixels, because the constructor first assigns the half
     * width and then overwrites it. The safe-password, action and translate dialogs size
     * themselves to 70 percent of this value.
     */
    private int width;


    Activity activity;
    Context context;
    LayoutInflater inflater;
    ChatViewPresenter chatViewPresenter;
    private String chatType;
    /**
     * The same list object handed to the superclass. add, remove, delete and every click handler
     * index into it by adapter position, so a position captured in a listener only stays correct
     * until the list changes and the rows are rebound.
     */
    List<ChatMessages> chats;
    List<ChatMessages> listPlayInSequence;
    List<ChatMessages> listUnreadMessages;
    List<ChatMessages> listBlinkChats;
    /**
     * Non-null only when the context is a MessageActivity. The load-more header calls through it.
     */
    private CommunicateAdapter communicateActivity;
    public Chat_DataSource chatDatasource;
    private GroupChat_DataSource grpDataSource;
    /**
     * Text size read once from the "fonts" preference (default 12). It is reapplied to every
     * message view on each bind.
     */
    int fontSize;

    private ChatAdapterHelper chatAdapterHelper;

    /**
     * Fallback that showNewEventDialog opens when the event JSON lacks its RSVP keys. As a field,
     * it keeps the last RSVP link stored, and later events without those keys open that link.
     */
    private String url = "http://google.com";
    String sender = "", receiver = "";

    int count = 0;
    int oldCount;
    long starttime = 0;

    /**
     * Returned by the translate helper when no language list is cached and the network is down.
     */
    boolean checkIsMine= true;

    AlertDialog alertDialog;
    private String langOri;
    private String codeOri;
    int newMsgCount = 0;

    /**
     * Decides whether checkSafePassword asks for the existing password or offers to create one. It
     * is initialised from the stored safe password and set to true by the SafePinAsynctask
     * callback.
     */
    boolean isSafePasswordSet = false;
    String safePassword= "";
    int blinkTime = 0;
    Vibrator vibe = null;
    private String sender_n;
    private String sender_name;
    /**
     * Half of the screen width in pixels, shared statically like imageWidth.
     */
    public static int screenWidth;
    /**
     * Static flag, visible to every adapter. When true, image and icon taps return early, the
     * long-press popup is suppressed for subjects that UtilFunctions.isMedia rejects, and event
     * taps only generate placeholder text.
     */
    public static boolean scrambleChat = false;
    /**
     * 65 percent of the screen width. Message text and the date header wrap at this many pixels.
     */
    int maxTextWidth = 0;

    /**
     * Both colours are black. initHolder restores them on each bind so that a themed colour from a
     * previous row does not carry over to the next message.
     */
    int defaultTextColor;
    int defaultTimeTextColor;
    /**
     * Adapter positions of rows whose in-row audio was started by handleAudioPlayer. Only the
     * first entry is ever read, to clear that row's playing flag when another clip starts.
     */
    List<Integer> listAudioPlaying = new ArrayList<>();
    RecentChat recentChat;

    /**
     * Stores its inputs, derives the widths from the screen, loads the safe-password state and the
     * font size, and attaches to the AudioPlayerHelper singleton. The activity doubles as the
     * context for every dialog and as the target of the casts in click handlers. The list passed
     * in becomes both the superclass list and chats.
     */
    public ChatAdapter(Activity activity, List<ChatMessages> chatlist, String chatType, ThemeContainer themeContainer,
                       boolean onlineFlg, ChatViewPresenter chatViewPresenter) {
        super(chatlist);
        this.chatViewPresenter = chatViewPresenter;
        chatAdapterHelper = new ChatAdapterHelper();
        vibe = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        this.onlineFlg = onlineFlg;

        this.chatType = chatType;
        this.chats = chatlist;
        this.activity = activity;
        this.context = activity;
        this.isVideoPlay = false;
        this.themeContainer = themeContainer;

        oldCount = chatlist.size();
        // Worked example: a 1080 px wide screen gives screenWidth and imageWidth 540 and
        // maxTextWidth 702 (1080 × 65 / 100). Integer arithmetic truncates, so a 1081 px screen
        // gives the same 540 and 702.
        int width= UtilFunctions.getInstance().getScreenWidth(this.context);
        screenWidth = width*50/100;
        imageWidth = screenWidth;
        maxTextWidth = width*65/100;
        this.width = screenWidth;

        // The cast only happens for a MessageActivity host, so any other context leaves
        // communicateActivity null. A MessageActivity that does not implement CommunicateAdapter
        // throws ClassCastException, which is caught and logged.
        try {
            if (context instanceof MessageActivity) {
                communicateActivity = (CommunicateAdapter) context;
            }
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }

        // Overwrites the half width set above. Dialog sizing therefore uses the full screen width:
        // 70 percent of 1080 px is 756 px.
        this.width = UtilFunctions.getInstance().getScreenWidth(this.context);
        chatDatasource = new Chat_DataSource(activity);
        grpDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
        DatabaseHandlerOpt db = new DatabaseHandlerOpt(context);

        // An empty stored value means no safe password exists yet. Taps on protected messages then
        // go to createSafePassword instead of verifySafePassword.
        safePassword = db.getsafepassword();

        if (safePassword.equalsIgnoreCase("")){
            isSafePasswordSet = false;
        }
        else {
            isSafePasswordSet = true;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The preference is an int in scaled pixels as given to setTextSize. It is read only here,
        // so a change takes effect when the next adapter is built.
        fontSize = sharedPref.getInt("fonts", 12);
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        defaultTextColor = this.context.getResources().getColor(R.color.black);
        defaultTimeTextColor = this.context.getResources().getColor(R.color.black);

        // Clearing first drops any playlist an earlier adapter left in the shared helper.
        // Registering makes this adapter receive onPlay, onPause and onComplete callbacks by
        // packet id, which toggle the playing flag on the matching message.
        AudioPlayerHelper.getInstance().clearPlaylist();
        AudioPlayerHelper.getInstance().registerListner(this);
    }


    /**
     * Stops and frees the shared player only while it is playing. A paused or idle player stays in
     * place, non-null, and handleAudioPlayer reuses it.
     */
    public static void stopAudioCurrent(){
        if(mp!=null && mp.isPlaying()) {
            mp.stop();
            mp.release();
            mp = null;

        }
    }


    /**
     * Recolours only the GradientDrawable layer with id chat_bubble_corner_item inside a
     * LayerDrawable background, leaving other layers untouched. A background of another class, a
     * layer of another type, or a colour string that Color.parseColor rejects (such as "red1")
     * throws. The catch only logs it, so the view keeps its current colour. "#FF3366" and similar
     * hex strings are accepted.
     */
    public static void setDrawableColor(View view, String hexColor){

        try {
            LayerDrawable layerDrawable = (LayerDrawable) view.getBackground();

            // A view without any background has nothing to recolour.
            if(layerDrawable==null)
                return ;

            GradientDrawable mygrad = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.chat_bubble_corner_item);

            if(mygrad!=null)
                mygrad.setColor(Color.parseColor(hexColor));

        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * The view type is stored on each message, so rows of different kinds mix in one list. The
     * value 6 selects the header holder in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessages chat = chats.get(position);
        return chat.getViewType();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every value other than 6, including values not listed, yields a ChatHolder carrying that
        // viewType. initHolder, applyChatTheme and addClickEvent later branch on it. The parent
        // ViewGroup is not passed to either holder.
        RecyclerView.ViewHolder holder ;
        switch (viewType) {
            case 1:
                holder = new ChatHolder(null,viewType);
                break ;
            case 2:
                holder = new ChatHolder(null,viewType);
                break ;
            case 3:
                holder = new ChatHolder(null,viewType);
                break ;
            case 4:
                holder = new ChatHolder(null,viewType);
                break ;
            case 5:
                holder = new ChatHolder(null,viewType);
                break ;
            case 6:
                holder = new HeaderView(null,viewType);
                break ;
            case 7:
                holder = new ChatHolder(null,viewType);
                break ;
            default:
                holder = new ChatHolder(null,viewType);
                break ;
        }
        return holder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left untouched.
        if(holder instanceof ChatHolder) {
            getChatView((ChatHolder) holder,position);
        }
        else if(holder instanceof HeaderView){
            getHeaderView((HeaderView) holder,position);
        }

    }


    /**
     * Variant for recycled row views that takes its holder from the view's tag. It runs reset,
     * populate, click wiring and forward checkboxes, but not the date header or edit highlight
     * that the RecyclerView path adds.
     */
    @Override
    public View getChatView(int position, View convertView, ViewGroup parent)
    {
        ChatHolder chatViewHolder = null;

        if (convertView == null)
        {
            convertView.setTag(null);
        }
        else
        {
            chatViewHolder = (ChatHolder) convertView.getTag();
        }
        ChatMessages chat = chats.get(position);
        initHolder(chatViewHolder, position);
        populateHolder(chatViewHolder,chat, position);
        addClickEvent(chatViewHolder, position);
        handleMultipleForward(chatViewHolder,chat);
        return (convertView);
    }
    /**
     * The order matters. initHolder clears whatever a recycled holder showed last, and
     * populateHolder writes fresh values. handleMultipleForward runs after addClickEvent, so in
     * selection mode its listeners replace the bubble and row tap handlers. Any exception is
     * logged, so one bad message does not stop later rows from binding.
     */
    public void getChatView(ChatHolder chatViewHolder,int position)
    {
        try {
            ChatMessages chat = chats.get(position);
            initHolder(chatViewHolder, 0);
            populateHolder(chatViewHolder,chat, position);
            addClickEvent(chatViewHolder, position);
            handleMultipleForward(chatViewHolder,chat);
            initDateHeader(chat,chatViewHolder,position);
            changeview(chatViewHolder,position);
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
    }
    /**
     * Header rows are reset to a full-width vertical container and given the load-more listener.
     * An out-of-range position throws while the message is fetched and is logged before the header
     * is touched.
     */
    public void getHeaderView(HeaderView chatViewHolder,int position)
    {
        try {
            ChatMessages chat = chats.get(position);
            initHolderForHeader(chatViewHolder);
            addHeaderClickEvent(chatViewHolder,position);
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        PrintUtil.systemPrint("view recycled");
    }

    /**
     * Chooses the label by comparing formatted date strings. A message from today shows the
     * "today" string. A message whose date equals that of now minus 86,400,000 ms (24 hours) shows
     * "yesterday". Anything else shows the date text itself.
     */
    public void setCurrentDate(ChatHolder chatViewHolder,int position,ChatMessages chat){
        chatViewHolder.myDateHeader.setVisibility(View.VISIBLE);
        String strChatDate = TimeUtil.getDate(chat.getChatTime());
        String todaDate = TimeUtil.getDate(System.currentTimeMillis());
        if(todaDate.equalsIgnoreCase(strChatDate)){
            chatViewHolder.myDateHeader.setText(MainApp.getInstance().getString(R.string.tdaytv));
        }
        else{
            // one day earlier than now
            if(TimeUtil.getDate(System.currentTimeMillis()-86400000L).equalsIgnoreCase(strChatDate)){
                chatViewHolder.myDateHeader.setText(MainApp.getInstance().getString(R.string.ystrdytv));
            }
            else {
                chatViewHolder.myDateHeader.setText(strChatDate);
            }
        }
        // Returning true consumes a long press on the header, so it opens nothing.
        chatViewHolder.myDateHeader.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Installs tap listeners, not long-press listeners: tapping the bottom bar, the time, the
     * chat-type text or the tick opens the action popup for this position. Only the bottom bar is
     * null-checked. If a layout lacks one of the others, the resulting exception is logged after
     * the earlier listeners were already set.
     */
    public void addLongClick(ChatHolder chatViewHolder, final int position){
        try {
            if (chatViewHolder.llBottomBar != null)
                chatViewHolder.llBottomBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLongPressed(position);
                    }
                });
            chatViewHolder.tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatViewHolder.tvChatType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatViewHolder.tvTick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Hides the header, then shows it for the first row or whenever this message's date string
     * differs from the previous message's. Example: messages at 23:50 and 00:10 on consecutive
     * days format to different dates, so the second row gets a header. Two messages on the same
     * day show it only above the first.
     */
    public void initDateHeader(ChatMessages chat, ChatHolder chatViewHolder,int position){

        chatViewHolder.myDateHeader.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        chatViewHolder.myDateHeader.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        chatViewHolder.myDateHeader.setText("");
        chatViewHolder.myDateHeader.setVisibility(View.GONE);
        chatViewHolder.myDateHeader.setBackgroundResource(R.drawable.notification_bubble);
        chatViewHolder.myDateHeader.setMaxWidth(this.maxTextWidth);

        // Position 0 has no previous row to compare against, so it always shows a date.
        if(position==0){
            setCurrentDate(chatViewHolder,position,chat);
        }
        else{
            String strChatDate = TimeUtil.getDate(chat.getChatTime());
            String strPrevDate = TimeUtil.getDate(chats.get(position-1).getChatTime());
            if(!strChatDate.equalsIgnoreCase(strPrevDate)){
                setCurrentDate(chatViewHolder,position,chat);
            }
            else {
                chatViewHolder.myDateHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns every view a holder may show to a neutral state. RecyclerView reuses holders, so
     * visibility, text, colour or size left by the previous message would otherwise show through.
     * Shared views are reset first, then the per-type block hides or sizes the type-specific
     * parts.
     */
    private void initHolder(ChatHolder holder, int selectedPosition) {
        // Type 4 keeps its message view's visibility and layout size and only resets text, colour
        // and size. Every other type collapses the message view and restores wrap-content sizing,
        // a transparent background and the 65 percent width cap.
        if(holder.tvMessage!= null && holder.viewType== 4){
            holder.tvMessage.setText("");
            holder.tvMessage.setTextColor( defaultTextColor);
            holder.tvMessage.setTextSize(fontSize);
        }
        else
        {
            holder.tvMessage.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.tvMessage.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.tvMessage.setText("");
            holder.tvMessage.setVisibility(View.GONE);
            holder.tvMessage.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.tvMessage.setMaxWidth(maxTextWidth);
            holder.tvMessage.setTextColor( defaultTextColor);
            holder.tvMessage.setTextSize(fontSize);
        }
        // Type 1 images are only hidden and resized. Other types also drop their background and
        // bitmap, so a stale picture cannot reappear when the view is shown again.
        if (holder.imvImage!= null && holder.viewType == 1) {
            holder.imvImage.setVisibility(View.GONE);
            holder.imvImage.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.imvImage.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        else if(holder.imvImage!= null){
            holder.imvImage.setBackgroundResource(0);
            holder.imvImage.setImageDrawable(null);
            holder.imvImage.setImageBitmap(null);
            holder.imvImage.setImageResource(0);
            holder.imvImage.setVisibility(View.GONE);
            holder.imvImage.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.imvImage.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        if (holder.tvChatType != null) {
            holder.tvChatType.setText("");
            holder.tvChatType.setVisibility(View.GONE);
            holder.tvChatType.setTextColor(context.getResources().getColor(R.color.black));
        }

        if (holder.tvTick != null) {
            holder.tvTick.setText("");
            holder.tvTick.setVisibility(View.GONE);
        }
        // The time stays visible on every row, drawn at 60 percent opacity.
        if (holder.tvTime != null) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setTextColor(defaultTimeTextColor);
            holder.tvTime.setAlpha(0.6f);
            holder.tvTime.setText("");
        }
        if (holder.llChatHolder != null) {
            holder.llChatHolder.setBackgroundResource(0);
            holder.llChatHolder.setBackground(null);
            holder.llChatHolder.setOrientation(LinearLayout.VERTICAL);
        }
        if (holder.progressBar != null) {
            holder.progressBar.setProgress(0);
            holder.progressBar.setVisibility(View.GONE);
        }
        if (holder.circularProgress!=null){
            holder.circularProgress.setProgress(0);
            holder.circularProgress.setVisibility(View.GONE);
        }
        if(holder.circularProgressFail != null){
            holder.circularProgressFail.setProgress(0);
            holder.circularProgressFail.setVisibility(View.GONE);
        }
        // Type 7 lays its upper bar out horizontally and centred. All other types use a vertical
        // bar, and both have their background cleared.
        if(holder.viewType==7){
            if (holder.llUpperBar != null) {
                holder.llUpperBar.setOrientation(LinearLayout.HORIZONTAL);
                holder.llUpperBar.setGravity(Gravity.CENTER);
                holder.llUpperBar.setBackgroundResource(0);
                holder.llUpperBar.setBackground(null);
            }
        }
        else{
            if (holder.llUpperBar != null) {
                holder.llUpperBar.setOrientation(LinearLayout.VERTICAL);
                holder.llUpperBar.setBackgroundResource(0);
                holder.llUpperBar.setBackground(null);
            }
        }
        if(holder.tvGrpSender != null){
            holder.tvGrpSender.setVisibility(View.GONE);
        }
        if(holder.chkSelection != null){
            holder.chkSelection.setVisibility(View.GONE);
        }
        if(holder.tvTaptoOpen != null){
            holder.tvTaptoOpen.setVisibility(View.GONE);
        }
        if(holder.llFloatBar != null){
            holder.llFloatBar.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.llFloatBar.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.llFloatBar.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        if(holder.frameLayout != null){
            holder.frameLayout.setBackgroundResource(0);
            holder.frameLayout.setBackground(null);
        }
        if(holder.seekbar != null){
            holder.seekbar.setProgress(0);
        }
        // Type 2 hides the centre content and the transfer controls, stretches the bottom bar to
        // the parent width and removes its top padding.
        if (holder.viewType == 2) {
            initCenter(holder);
            holder.tvTaptoOpen.setVisibility(View.GONE);

            holder.tv3Dots.setVisibility(View.GONE);
            holder.tvCrossIcon.setVisibility(View.GONE);
            holder.tvRetryIcon.setVisibility(View.GONE);

            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.llBottomBar.setLayoutParams(layout_params);
            // The margins are set on the same LayoutParams object after it was attached, so they
            // apply on the next layout pass: 5 px above the bottom bar and none elsewhere.
            layout_params.setMargins(0, 5, 0, 0);
            this.chatAdapterHelper.setTopPadding(context, holder.llBottomBar, 0);
            holder.llSafeContainer.setVisibility(View.GONE);
        }
        else if (holder.viewType == 1) {
            holder.headerLinear.setVisibility(View.VISIBLE);
            holder.llSafeContainer.setVisibility(View.GONE);
            holder.llBottomBar1.setVisibility(View.GONE);
            holder.tv3DotsRight.setVisibility(View.GONE);
            holder.tv3DotsLeft.setVisibility(View.GONE);
        }
        else if (holder.viewType == 3){
            initCenterViewType3(holder);
            holder.tv3Dots.setVisibility(View.GONE);
            holder.tvHeader.setText("");
            holder.tvMessage.setText("");
            holder.rlTop.setVisibility(View.VISIBLE);
            holder.llContainer.setVisibility(View.VISIBLE);
            holder.llBottom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            holder.llDateTimeLayout.setVisibility(View.GONE);
            this.chatAdapterHelper.setTopPadding(context, holder.llHeader, 30);
            holder.imvScramble.setVisibility(View.GONE);
            holder.llMidle.setVisibility(View.VISIBLE);
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.lltvHeader.setVisibility(View.VISIBLE);
            holder.llSafeContainer.setVisibility(View.GONE);
            holder.tvCrossIcon.setVisibility(View.GONE);
            holder.tvRetryIcon.setVisibility(View.GONE);
            // The holder width comes from DimensionFetcher instead of wrapping its content, so
            // every type 3 row has the same width.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getChatHolder().getLayoutParams();
            params.width = DimensionFetcher.getType3HolderDimen();
            params.height= PercentRelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        else if(holder.viewType==4){
            holder.rlUpperBar.setBackgroundResource(0);
        }
        else if(holder.viewType==5){
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.llSeekBarContainer.setVisibility(View.VISIBLE);
            holder.rlTop.setVisibility(View.VISIBLE);
            holder.tvTopView.setVisibility(View.VISIBLE);
            holder.tvGrpSender.setVisibility(View.VISIBLE);
            holder.llSafeContainer.setVisibility(View.GONE);
            holder.imvIcon.setVisibility(View.GONE);
            PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) holder.llHeader.getLayoutParams();
            params.height = DimensionFetcher.getType5HolderDimen();
            holder.tvCrossIcon.setVisibility(View.GONE);
            holder.tvRetryIcon.setVisibility(View.GONE);
            holder.tvProgress.setVisibility(View.GONE);
            holder.tvMediaPlayBackTime.setVisibility(View.GONE);
            // The seek bar is disabled so the user cannot drag it. Its progress comes only from
            // the polling task in handleAudioPlayer.
            holder.seekbar.setEnabled(false);
        }
        else if(holder.viewType==7){
            holder.tvRetryMessage.setVisibility(View.GONE);
            holder.tvRetryMessage.setText("");
        }
        else {
            initCenter(holder);
        }

    }
    /**
     * Header rows only need their container reset and stretched to the full parent width.
     */
    public void initHolderForHeader(HeaderView v1){

        if (v1.llChatHolder != null) {
            v1.llChatHolder.setBackgroundResource(0);
            v1.llChatHolder.setBackground(null);
            v1.llChatHolder.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            v1.llChatHolder.setLayoutParams(layout_params);
        }
    }



    /**
     * One wrap-content LayoutParams instance is assigned to both the icon and the centre text,
     * replacing whatever size a previous row gave them. Both are hidden and emptied.
     */
    public void initCenter(ChatHolder holder){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.imvIcon.setBackgroundResource(0);
        holder.imvIcon.setImageDrawable(null);
        holder.imvIcon.setBackground(null);
        holder.imvIcon.setVisibility(View.GONE);
        holder.imvIcon.setLayoutParams(params);

        holder.tvCenter.setLayoutParams(params);
        holder.tvCenter.setVisibility(View.GONE);
        holder.tvCenter.setText("");
    }
    /**
     * Clears the icon and centre text like initCenter, but leaves their existing layout params in
     * place.
     */
    public void initCenterViewType3(ChatHolder holder){
        holder.imvIcon.setBackgroundResource(0);
        holder.imvIcon.setImageDrawable(null);
        holder.imvIcon.setBackground(null);
        holder.imvIcon.setVisibility(View.GONE);

        holder.tvCenter.setVisibility(View.GONE);
        holder.tvCenter.setText("");
    }
    /**
     * Fills only the timestamp. Own messages use the default format, and received ones pass
     * TimeUtil.RECV. A null subject throws here, and getChatView catches it.
     */
    private void populateHolder(final ChatHolder holder, final ChatMessages chat,final int position) {
        String strTime;

        if(chat.isMine) {
            strTime = TimeUtil.getHoursMinutes(chat.getChatTime(), this.context);
        }
        else {
            strTime = TimeUtil.getHoursMinutes(chat.getChatTime(), this.context,TimeUtil.RECV);
        }
        // An unopened safe_text message writes its time into tvTime1. Every other message,
        // including an opened safe_text, uses tvTime.
        if(chat.getSubject().equalsIgnoreCase("safe_text") && !chat.isOpened){
            this.handleTime(holder.tvTime1, strTime);
        }
        else {
            this.handleTime(holder.tvTime, strTime);
        }

        ThemeContainer themeContainer = this.themeContainer;
    }

    /**
     * Callbacks the host activity provides. The adapter reaches them by casting its context, so a
     * host without this interface throws ClassCastException on resend and on the copy-forward
     * check.
     */
    public interface CommunicateAdapter{
        void onLoadMoreClick();
        void uploadMedia(ChatMessages chat, String event);
        void sendExtractMsg(Message msg);
        void sendReceipt(String packetId, String to);
        void resendMessage(ChatMessages message);
        void sendReadMessage(String to, String from);


        /**
         * Queried with a message's group-sender value. When it returns true, copy, forward and
         * share are withheld from messages that are not one's own.
         */
        boolean getCopyForwardStatus(String msgId);
        boolean isStealth();

    }

    /**
     * Host-side collection of messages picked for multi-forward. The adapter adds or removes a
     * message each time its selection changes, and asks the host to show the forward bar.
     */
    public interface MultipleForward {

        void addChatObject(ChatMessages chatMessages);

        void removeChatObject(ChatMessages chatMessages);

        void showMultipleForwardLayout(boolean show);

    }

    /**
     * Shows a selection checkbox on eligible rows while multi-select is on, and keeps it in step
     * with the message's own selected flag. That flag is the source of truth because holders are
     * recycled. Tapping the bubble or the row toggles the box and updates the host's list. Tapping
     * the box itself reads the state the box has already switched to.
     */
    public void handleMultipleForward(final ChatHolder holder, final ChatMessages chat) {


        // Eligible while multi-select is on: text other than the blink placeholder, images, both
        // location kinds, articles, banners, audio, attached audio, contacts, emoticons, video,
        // and events only when they are one's own. Anything else loses its checkbox.
        if (isMultipleMsgSelected && ((chat.getSubject().equalsIgnoreCase("text")
                && !chat.getMessage().equalsIgnoreCase("You had a blink message"))
                || chat.getSubject().equalsIgnoreCase("image")
                || chat.getSubject().equalsIgnoreCase("other_location")
                || chat.getSubject().equalsIgnoreCase("current_location")
                || chat.getSubject().equalsIgnoreCase(Subject.ARTICLE)
                || chat.getSubject().equalsIgnoreCase(Subject.BANNER)
                || chat.getSubject().equalsIgnoreCase("audio")
                || chat.getSubject().equalsIgnoreCase("attach_audio")
                || chat.getSubject().equalsIgnoreCase("contact")
                || chat.getSubject().equalsIgnoreCase(Subject.EMOTICONS)
                || (chat.getSubject().equalsIgnoreCase("events") && chat.isMine)
                || chat.getSubject().equalsIgnoreCase("video"))) {


            // When the copy-forward check is true, only one's own messages get a visible box;
            // otherwise every eligible message does. The tap listeners below are installed either
            // way.
            if (((CommunicateAdapter) context).getCopyForwardStatus(chat.getGrpSender())) {

                if (chat.isMine) {
                    holder.chkSelection.setVisibility(View.VISIBLE);
                    holder.chkSelection.setTextColor(context.getResources().getColor(R.color.black));
                }

            } else {
                holder.chkSelection.setVisibility(View.VISIBLE);
                holder.chkSelection.setTextColor(context.getResources().getColor(R.color.black));
            }

            // Replaces the bubble tap listener from addClickEvent, so while selecting, a tap
            // toggles selection instead of opening content.
            holder.llChatHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.chkSelection.isChecked()) {
                        chat.setThisIsSelectedForForward(false);
                        holder.chkSelection.setChecked(false);
                        ((MultipleForward) context).removeChatObject(chat);
                    } else {
                        holder.chkSelection.setChecked(true);
                        chat.setThisIsSelectedForForward(true);
                        ((MultipleForward) context).addChatObject(chat);
                    }
                }
            });

            holder.llChatRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.chkSelection.isChecked()) {
                        chat.setThisIsSelectedForForward(false);
                        holder.chkSelection.setChecked(false);
                        ((MultipleForward) context).removeChatObject(chat);
                    } else {
                        holder.chkSelection.setChecked(true);
                        chat.setThisIsSelectedForForward(true);
                        ((MultipleForward) context).addChatObject(chat);
                    }
                }
            });

            // A checkbox flips its checked state before its click listener runs, so isChecked
            // already reports the new state here. That is the reverse of the two listeners above,
            // which flip the box themselves.
            holder.chkSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.chkSelection.isChecked()) {
                        chat.setThisIsSelectedForForward(true);
                        ((MultipleForward) context).addChatObject(chat);
                    } else {
                        chat.setThisIsSelectedForForward(false);
                        ((MultipleForward) context).removeChatObject(chat);
                    }
                }
            });


        } else {
            holder.chkSelection.setVisibility(View.GONE);
        }

        // Restores the checkbox from the model on every bind. Without this, a recycled holder
        // would show the previous message's tick.
        if (chat.isThisIsSelectedForForward()) {
            holder.chkSelection.setChecked(true);
        } else {
            holder.chkSelection.setChecked(false);
        }

    }

    /**
     * Colours a bound row from the active theme. Own messages use the sent bubble and text
     * colours, and received ones use the received colours, falling back to defualtChatMineColor
     * when a bubble colour is empty. Types 3 and 5 use the sent bubble colour and the secondary
     * colour whatever the direction, and type 4 paints its upper bar. A failure such as a
     * malformed colour is logged and leaves the row partly coloured.
     */
    public void applyChatTheme(ChatHolder holder, int position, ChatMessages chat, boolean translation) {
        try {
            String sntMsgBubbleColorCode = themeContainer.getSnt_msg_bubble_f();
            String rcvMsgBubbleColorCode = themeContainer.getRec_msg_buble_e();
            String sntMsgTxtColorCode = themeContainer.getSent_msg_txt_a1();
            String rcvMsgTxtColorCode = themeContainer.getRec_msg_txt_a1();

            String secondaryColor = themeContainer.getEmo_icon_bgclr();
            //sec color handling
            if (holder.llSafeContainer != null && holder.llSafeContainer.getVisibility() == View.VISIBLE) {
                // While the safe container is visible, its message bubble and icon take the
                // secondary colour.
                setDrawableColor(holder.tvSafeMsg, secondaryColor);
                holder.imvSafeIcon.setColorFilter(Color.parseColor(secondaryColor));
                try {
                    LayerDrawable safeBackground = (LayerDrawable) holder.tvSafeMsg.getBackground();
                } catch (Exception e) {

                }

                // The container's own corner layer takes the sent bubble colour, even for received
                // messages.
                try {
                    LayerDrawable safeParent = (LayerDrawable) holder.llSafeContainer.getBackground();
                    GradientDrawable shape = (GradientDrawable) safeParent.findDrawableByLayerId(R.id.chat_bubble_corner_item);
                    if (shape != null) {
                        shape.setColor(Color.parseColor(sntMsgBubbleColorCode));
                    }
                } catch (Exception e) {
                }

            }

            // Own messages branch by view type before the generic bubble path below.
            if (chat.isMine) {
                // Type 3 also tints the bottom section's rounded-corner layer with the secondary
                // colour, which the received-message branch does not do.
                if (holder.viewType == 3) {
                    setDrawableColor(holder.llHeader, sntMsgBubbleColorCode);
                    setDrawableColor(holder.llCircular, sntMsgBubbleColorCode);
                    ChatAdapterHelper.setTextColor(holder.tvTopView, secondaryColor);
                    try {
                        LayerDrawable itemBackground = (LayerDrawable) holder.llBottom.getBackground();
                        GradientDrawable shape = (GradientDrawable) itemBackground.findDrawableByLayerId(R.id.bottom_round_corner_item);
                        if (shape != null) {
                            shape.setColor(Color.parseColor(secondaryColor));
                        }
                    } catch (Exception e) {
                    }

                } else if (holder.viewType == 5) {
                    setDrawableColor(holder.llHeader, sntMsgBubbleColorCode);
                    setDrawableColor(holder.llCircular, sntMsgBubbleColorCode);
                    ChatAdapterHelper.setTextColor(holder.tvTopView, secondaryColor);
                    ChatAdapterHelper.setTextColor(holder.tvRetryIcon, secondaryColor);
                    // MULTIPLY multiplies the thumb's pixels by the secondary colour, so the
                    // thumb's own shading stays visible under the tint instead of being replaced.
                    holder.seekbar.getThumb().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.MULTIPLY);

                } else if (holder.viewType == 4) {
                    setDrawableColor(holder.rlUpperBar, sntMsgBubbleColorCode);
                    holder.tvMessage.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    // The same colour goes to the bubble and to the upper bar's corner layer so
                    // the two pieces match. An empty colour falls back to a plain default
                    // background.
                    if (!StringUtils.isNullOrEmpty(sntMsgBubbleColorCode)) {
                        setDrawableColor(holder.llChatHolder, sntMsgBubbleColorCode);
                        try {
                            LayerDrawable itemBackground = (LayerDrawable) holder.llUpperBar.getBackground();
                            GradientDrawable shape = (GradientDrawable) itemBackground.findDrawableByLayerId(R.id.chat_bubble_corner_item);
                            if (shape != null) {
                                shape.setColor(Color.parseColor(sntMsgBubbleColorCode));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // setBackgroundColor replaces the layered bubble drawable with a flat
                        // colour.
                        holder.llChatHolder.setBackgroundColor(context.getResources().getColor(R.color.defualtChatMineColor));
                    }
                    if (!StringUtils.isNullOrEmpty(sntMsgTxtColorCode)) {
                        ChatAdapterHelper.setTextColor(holder.tvMessage, sntMsgTxtColorCode);
                    }
                }
            } else {
                // For received messages, types 3, 5 and 4 still read the sent bubble colour. Only
                // the generic path uses the received colours.
                if (holder.viewType == 3) {
                    setDrawableColor(holder.llHeader, sntMsgBubbleColorCode);
                    setDrawableColor(holder.llCircular, sntMsgBubbleColorCode);
                    ChatAdapterHelper.setTextColor(holder.tvTopView, secondaryColor);
                } else if (holder.viewType == 5) {
                    setDrawableColor(holder.llHeader, sntMsgBubbleColorCode);
                    setDrawableColor(holder.llCircular, sntMsgBubbleColorCode);
                    ChatAdapterHelper.setTextColor(holder.tvTopView, secondaryColor);
                    ChatAdapterHelper.setTextColor(holder.tvRetryIcon, secondaryColor);
                    holder.seekbar.getThumb().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.MULTIPLY);

                } else if (holder.viewType == 4) {
                    setDrawableColor(holder.rlUpperBar, sntMsgBubbleColorCode);
                } else {
                    if (!StringUtils.isNullOrEmpty(rcvMsgBubbleColorCode)) {
                        setDrawableColor(holder.llChatHolder, rcvMsgBubbleColorCode);
                        try {
                            LayerDrawable itemBackground = (LayerDrawable) holder.llUpperBar.getBackground();
                            GradientDrawable shape = (GradientDrawable) itemBackground.findDrawableByLayerId(R.id.chat_bubble_corner_item);
                            if (shape != null) {
                                shape.setColor(Color.parseColor(rcvMsgBubbleColorCode));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        holder.llChatHolder.setBackgroundColor(context.getResources().getColor(R.color.defualtChatMineColor));
                    }
                    if (!StringUtils.isNullOrEmpty(rcvMsgTxtColorCode)) {
                        ChatAdapterHelper.setTextColor(holder.tvMessage, rcvMsgTxtColorCode);
                    }
                }
            }

            // Translated messages end with white text on message, time and chat type, overriding
            // any theme text colour set above.
            if (translation) {
                holder.tvMessage.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvTime.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvChatType.setTextColor(context.getResources().getColor(R.color.white));
            }


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Cycles the bubble text through the translations stored for this packet, one language per
     * tap, and stores the next index on the message. Example with three stored languages: count 0
     * shows the first and becomes 1, then 2, then 3. At 3 the count equals the list size and
     * resets to 0, so the fourth tap shows the first again.
     */
    public void setTranslateText(ChatHolder holder, int position) {
        String languageCode = null;
        ChatMessages chat = chats.get(position);
        String pktID = chat.getPacketID();
        Chat_Db_Helper chatDbHelper = new Chat_Db_Helper();
        Chat_DataSource chatDataSource = new Chat_DataSource(context);
        int i = chat.getTranslatedCount();
        ArrayList<String> arrayList = chatDbHelper.getLanguageArrayList(pktID);
        // Wrap-around happens before indexing, so the index is always within the list when at
        // least one language is stored.
        if (i == arrayList.size()) {
            chat.setTranslatedCount(0);
            i = 0;
        }
        // The count only advances when a translated text is found for that language. A missing
        // text leaves both the view and the count unchanged.
        if (arrayList != null && arrayList.size() > 0) {
            languageCode = arrayList.get(i);
            String messageText = chatDataSource.chk_for_lang_translation(pktID, languageCode);

            if (messageText != null) {
                holder.tvMessage.setText(messageText);
                i++;
                chat.setTranslatedCount(i);
            }
        }

    }

    /**
     * Only a header whose message subject is "show_loadmore" reacts to taps. It asks the host to
     * load older messages through communicateActivity, which is set only for a MessageActivity
     * host.
     */
    public void addHeaderClickEvent(final HeaderView headerView, final int position) {
        if (headerView.tvLoadMore != null) {
            headerView.tvLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String chatSubject = chats.get(position).getSubject();

                    switch (chatSubject) {
                        case "show_loadmore":
                            communicateActivity.onLoadMoreClick();
                            break;
                    }

                }
            });
        }
    }

    /**
     * Paints the row translucent blue while its message is the one being edited (isamend 1).
     * Otherwise it paints the row transparent, which is needed because holders are recycled.
     */
    public void changeview(ChatHolder holder, int position) {
        ChatMessages chat = chats.get(position);
        if (chat.isamend == 1) {
            holder.llChatRow.setBackgroundColor(context.getResources().getColor(R.color.transparentBlue));
        } else {
            holder.llChatRow.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

    }

    /**
     * Rewires every interactive view for this position on each bind, because the listeners capture
     * the position. A view keeps only its last OnClickListener, so later assignments below
     * override earlier ones. For type 1, the message-text tap set here is replaced by the subject
     * switch further down, and handleMultipleForward can later replace the bubble tap.
     */
    public void addClickEvent(final ChatHolder chatHolder, final int position) {

        // Type 1 rows open the action popup from both three-dot buttons, the header strip, the
        // generic three-dot button and, when present, tvTime1.
        if (chatHolder.viewType == 1) {
            chatHolder.tv3DotsLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatHolder.tv3DotsRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatHolder.headerLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            chatHolder.tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatMessages chatMessage = chats.get(position);
                }
            });
            chatHolder.tv3Dots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });


            chatHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });

            if (chatHolder.tvTime1 != null) {
                chatHolder.tvTime1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLongPressed(position);
                    }
                });
            }

        } else if (chatHolder.viewType == 5) {
            addLongClick(chatHolder, position);
            chatHolder.tv3Dots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLongPressed(position);
                }
            });
            // The top view acts only when READ_EXTERNAL_STORAGE is already granted. Otherwise the
            // tap does nothing, and no permission request is made.
            chatHolder.tvTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        imvIconClick(chatHolder, position);
                    }

                }
            });
        } else {
            if (chatHolder.tv3Dots != null) {
                chatHolder.tv3Dots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLongPressed(position);
                    }
                });
            }

            addLongClick(chatHolder, position);
        }


        // A bubble tap advances the translation cycle for translated messages and opens the
        // contact viewer for contact messages. Other subjects ignore the tap.
        if (chatHolder.llChatHolder != null)
            chatHolder.llChatHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    if (chatMessages.isTranslated())
                        setTranslateText(chatHolder, position);
                    if (chatMessages.getSubject().equalsIgnoreCase("contact"))
                        handleContact(chatMessages);
                }
            });

        if (chatHolder.llChatHolder != null) {
            // Returning false leaves the long press unconsumed, so when the finger lifts, the
            // view's tap listener can run as well.
            chatHolder.llChatHolder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPressed(position);
                    return false;
                }
            });
        }

        if (chatHolder.imvImage != null) {
            chatHolder.imvImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPressed(position);
                    return false;
                }
            });
        }

        if (chatHolder.llUpperBar != null) {

            chatHolder.llUpperBar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPressed(position);
                    return false;
                }
            });
        }

        if (chatHolder.llUpperBar != null) {
            chatHolder.llUpperBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    if (chatMessages.getSubject().equalsIgnoreCase("contact"))
                        handleContact(chatMessages);
                }
            });
        }

        if (chatHolder.llHeader != null) {
            chatHolder.llHeader.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPressed(position);
                    return false;
                }
            });
        }

        // A message-text tap first advances any translation, then dispatches on subject.
        // Conference links older than four hours show an expiry toast, events open the RSVP page,
        // a broken message is marked once, and plain text opens the action popup. Subjects not
        // listed do nothing.
        if (chatHolder.tvMessage != null) {
            chatHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    String subject = chatMessages.getSubject();
                    if (chatMessages.isTranslated()) {
                        setTranslateText(chatHolder, position);
                    }
                    switch (subject) {
                        case "conference_video_call": {
                            // checkTime is true once the message is at least four hours old. A
                            // link created 5 hours ago shows the toast, and one created 3 hours
                            // ago opens the dialog.
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceVideoDialog(chatMessages);
                            }
                            break;
                        }

                        case "conference_audio_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceAudioDialog(chatMessages);
                            }
                            break;
                        }

                        case "events": {
                            showNewEventDialog(chatMessages);
                            break;
                        }

                        // Acts only while the metadata is null. It becomes "1" in both the
                        // database and the model, the whole list rebinds, and later taps find the
                        // metadata set and do nothing.
                        case "broken_message": {
                            if (chatMessages.getMetaData() == null) {
                                new Chat_DataSource(context).updateMetadataStatus(chatMessages.getPacketID(), "1");
                                chatMessages.setMetaData("1");
                                ChatAdapter.this.notifyDataSetChanged();
                                // Builds a JSON object holding the packet id and the public key
                                // for this device's own mobile number. A JSONException is printed
                                // and skipped.
                                JSONObject map = new JSONObject();
                                try {
                                    map.put("packetId", chatMessages.getPacketID());
                                    String publicKey = CryptoHelper.getPublicKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()));
                                    map.put("publicKey", publicKey);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }

                        case "text": {
                            onLongPressed(position);
                            break;
                        }
                    }
                }
            });
        }

        // The centre text handles contact, file, conference, event and safe subjects. Translated
        // messages first advance their translation.
        if (chatHolder.tvCenter != null) {
            chatHolder.tvCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    String subject = chatMessages.getSubject();
                    if (chatMessages.isTranslated()) {
                        setTranslateText(chatHolder, position);
                    }
                    switch (subject) {
                        case "contact": {
                            String mobNumber;
                            // Concatenating with "" turns a missing "number" entry into the text
                            // "null" rather than throwing.
                            String contactnumber = "" + UtilFunctions.getInstance().readVCard(chatMessages.message).get("number");

                            // A number containing a plus sign is reduced to its digits, so "+1
                            // 555-0100" becomes "15550100". A number without one is kept as
                            // written, spaces included.
                            if (contactnumber.contains("+")) {
                                mobNumber = contactnumber.replaceAll("[^0-9]", "");
                            } else {
                                mobNumber = contactnumber;
                            }

                            // For one's own contact card, an empty seen value sends an invite to
                            // that number. Otherwise the current MessageActivity finishes and a
                            // chat with that number opens. Received contact cards open in the
                            // contact viewer.
                            if (chatMessages.isMine()) {
                                if (StringUtils.isNullOrEmpty(chatMessages.getSeen())) {
                                    inviteToNgage(mobNumber);
                                } else {
                                    if (context instanceof MessageActivity) {
                                        ((MessageActivity) context).finish();
                                    }
                                    ActivitySwitcher.switchToMessageActivity(context, chatMessages, mobNumber);
                                }
                            } else {
                                handleContact(chatMessages);
                            }
                            break;
                        }

                        case "blink-contact": {
                            handleContact(chatMessages);
                            break;
                        }

                        case "blink-file": {
                            // One's own blink file opens directly. A received one opens at flag 2,
                            // and any other flag queues a download.
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.getFlag() == 2) {
                                    onClickSendFile(chatMessages);
                                } else {
                                    downloadMedia(chatMessages);
                                }
                            }
                            break;
                        }

                        // A received file is downloaded at flag 0 and opened at flag 2. Any other
                        // flag leaves the tap without effect.
                        case "file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    onClickSendFile(chatMessages);
                                }
                            }
                            break;
                        }

                        case "conference_video_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceVideoDialog(chatMessages);
                            }
                            break;
                        }

                        case "conference_audio_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceAudioDialog(chatMessages);
                            }
                            break;
                        }

                        case "events": {
                            showNewEventDialog(chatMessages);
                            break;
                        }

                        // A received safe contact stays locked until the safe password has been
                        // entered, which sets its opened flag.
                        case "safe_contact": {
                            if (chatMessages.isMine()) {
                                handleContact(chatMessages);
                            } else {
                                if (chatMessages.isOpened()) {
                                    handleContact(chatMessages);
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        // A received safe file asks for the password until opened. After that it
                        // opens at flag 2 and queues a download at any other flag.
                        case "safe_file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        onClickSendFile(chatMessages);
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                    }
                }
            });
        }

        // The safe container sends unopened messages to the password dialog. Opened ones only
        // advance their translation.
        if (chatHolder.llSafeContainer != null) {
            chatHolder.llSafeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    String subject = chatMessages.getSubject();
                    if (chatMessages.isTranslated()) {
                        setTranslateText(chatHolder, position);
                    }
                    if (!chatMessages.isOpened()) {
                        checkSafePassword(position, subject);
                    }
                }
            });
        }


        if (chatHolder.tvChatType != null) {
            chatHolder.tvChatType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    if (chatMessages.isTranslated())
                        setTranslateText(chatHolder, position);
                }
            });
        }

        // Same permission gate as the type 5 top view: without READ_EXTERNAL_STORAGE the icon tap
        // is ignored.
        if (chatHolder.imvIcon != null) {
            chatHolder.imvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        imvIconClick(chatHolder, position);
                    }
                }
            });
        }

        // The cross icon cancels an in-flight transfer for the listed media subjects: an upload
        // for one's own messages and a download for others. Any subject not listed is ignored.
        if (chatHolder.tvCrossIcon != null) {

            chatHolder.tvCrossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);

                    switch (chatMessages.getSubject()) {
                        case "image": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "video": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "file": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "personal_stickers_other": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "personal_greetings_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "photo_active": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "collage": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "komime": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-personal_stickers_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-personal_greetings_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-photo_active": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-collage": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-komime": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-file": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-image": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-video": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_image": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_video": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_collage": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_komime": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_photo_active": {
                            handleCross(chatMessages);
                            break;
                        }
                        case "safe_personal_stickers_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_personal_greetings_other": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "discover_me": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-discover_me": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_discover_me": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink-audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "attach_audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "safe_attach_audio": {
                            handleCross(chatMessages);
                            break;
                        }

                        case "blink_attach_audio": {
                            handleCross(chatMessages);
                            break;
                        }

                    }
                }
            });
        }

        // The retry icon restarts the transfer for the same family of media subjects through
        // handleRetry. Subjects not listed do nothing.
        if (chatHolder.tvRetryIcon != null) {

            chatHolder.tvRetryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessages chatMessages = chats.get(position);
                    switch (chatMessages.getSubject()) {

                        case "image": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "video": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "file": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "personal_stickers_other": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "personal_greetings_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "photo_active": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "collage": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "komime": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "blink-personal_stickers_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-personal_greetings_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-photo_active": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-collage": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-komime": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "blink-image": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-file": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-video": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_image": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "safe_video": {
                            handleRetry(chatMessages);
                            break;
                        }
                        case "safe_collage": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_komime": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_photo_active": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_personal_stickers_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_personal_greetings_other": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "discover_me": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "attach_audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_attach_audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink_attach_audio": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "blink-discover_me": {
                            handleRetry(chatMessages);
                            break;
                        }

                        case "safe_discover_me": {
                            handleRetry(chatMessages);
                            break;
                        }

                    }
                }
            });
        }

        // Image taps are checked in order: multi-select turns the tap into a selection toggle,
        // scramble mode ignores it, and only then does the subject decide what opens.
        if (chatHolder.imvImage != null) {
            chatHolder.imvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ChatMessages chatMessages = chats.get(position);
                    String subject = chatMessages.getSubject();

                    // Returning here keeps a selection tap from also opening the media.
                    if (isMultipleMsgSelected) {
                        handleMultipleForward(chatHolder, chatMessages);
                        return;
                    }
                    if (scrambleChat)
                        return;
                    switch (subject) {
                        // Safe media follow one pattern. One's own opens directly. A received one
                        // asks for the safe password until opened, then opens at flag 2 or queues
                        // a download at any other flag.
                        case "safe_collage": {

                            if (chatMessages.isMine()) {
                                ChatHelper.openCollageDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openCollageDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_komime": {
                            if (chatMessages.isMine()) {
                                ChatHelper.openKomimeDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openKomimeDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_photo_active": {
                            if (chatMessages.isMine()) {
                                ChatHelper.openPhotoActiveDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openPhotoActiveDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        // One's own safe greeting opens only at flag 2. Received ones follow the
                        // usual safe pattern.
                        case "safe_personal_greetings_other": {
                            if (chatMessages.isMine()) {
                                if (chatMessages.getFlag() == 2) {
                                    ChatHelper.openGreetingDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                                }
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openGreetingDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        // Only received safe stickers react: an unopened one asks for the
                        // password, and an opened one below flag 2 is downloaded.
                        case "safe_personal_stickers_other": {
                            if (!chatMessages.isMine()) {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }

                            break;
                        }

                        case "safe_audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        isVideoPlay = true;
                                        ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "safe_video": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        isVideoPlay = true;
                                        ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }


                        // Unprotected greeting, collage, komime and photo_active messages open
                        // only at flag 2. Their blink variants open whatever the flag.
                        case "personal_greetings_other": {

                            if (chatMessages.getFlag() == 2) {
                                ChatHelper.openGreetingDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            }

                            break;
                        }

                        case "collage": {

                            if (chatMessages.getFlag() == 2) {
                                ChatHelper.openCollageDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                            }

                            break;
                        }

                        // Blink collages open without any flag or ownership check.
                        case "blink-collage": {
                            ChatHelper.openCollageDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);
                            break;
                        }

                        case "komime": {

                            if (chatMessages.getFlag() == 2) {
                                ChatHelper.openKomimeDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);

                            }

                            break;
                        }

                        case "blink-komime": {
                            ChatHelper.openKomimeDialog(chatMessages, context, chatMessages, ChatAdapter.this, position);
                            break;
                        }

                        case "photo_active": {

                            if (chatMessages.getFlag() == 2) {
                                ChatHelper.openPhotoActiveDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            }

                            break;
                        }

                        // One's own image opens from its local path. In a broadcast chat it is
                        // keyed by broadcast group name and packet id; otherwise by receiver and
                        // row id. A received image downloads at flag 0 and opens at flag 2.
                        case "image": {
                            if (chatMessages.isMine()) {
                                if (chatType.equalsIgnoreCase(ChatType.BROADCAST))
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getBroadcastGroupname(), chatMessages.getMediaPath(), chatMessages.getPacketID(), true);
                                else
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getReciever(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getSender(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                                }
                            }
                            break;
                        }

                        case "blink-image": {
                            if (chatMessages.isMine()) {
                                if (chatType.equalsIgnoreCase(ChatType.BROADCAST))
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getBroadcastGroupname(), chatMessages.getMediaPath(), chatMessages.getPacketID(), true);
                                else
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getReciever(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getSender(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                                }
                            }
                            break;
                        }

                        case "blink-video": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }

                        case "blink-audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }

                        case "audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }

                        case "attach_audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }


                        case "safe_attach_audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        isVideoPlay = true;
                                        ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "blink_attach_audio": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 2) {
                                    isVideoPlay = true;
                                    ChatHelper.openAudioPlayer(context, chatMessages.getMediaPath());
                                }
                            }
                            break;
                        }

                        case "blink-personal_greetings_other": {

                            ChatHelper.openGreetingDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            break;
                        }

                        case "blink-photo_active": {

                            ChatHelper.openPhotoActiveDialog(chatMessages, context, chatMessages.getMediaPath(), chatMessages.getCryptKey(), ChatAdapter.this, position);

                            break;
                        }

                        case "safe_image": {
                            if (chatMessages.isMine()) {
                                if (chatType.equalsIgnoreCase(ChatType.BROADCAST))
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getBroadcastGroupname(), chatMessages.getMediaPath(), chatMessages.getPacketID(), true);
                                else
                                    ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getReciever(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openImageViewer(chatMessages, context, position, chatMessages.getSender(), chatMessages.getMediaPath(), chatMessages.getId(), null);
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        // safe_text always opens the password step, for own and received messages
                        // alike. On success the message is marked opened and rebinds.
                        case "safe_text": {
                            checkSafePassword(position, subject);
                            break;
                        }

                        case "article": {
                            handleArticles(chatMessages);
                            break;
                        }

                        // Plain and blink location taps go straight to handleLocation. Safe ones
                        // need the password first when received and unopened.
                        case "current_location":
                        case "other_location": {
                            handleLocation(chatMessages);
                            break;
                        }

                        // Own safe locations open directly. Received ones wait for the opened
                        // flag.
                        case "safe_current_location":
                        case "safe_other_location": {

                            if (chatMessages.isMine()) {
                                handleLocation(chatMessages);
                            } else {
                                if (chatMessages.isOpened()) {
                                    handleLocation(chatMessages);
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        case "blink_current_location":
                        case "blink_other_location": {
                            handleLocation(chatMessages);
                            break;
                        }

                        // The prism subjects open the message text as a URL. prism_activate
                        // appends the user id and prism_report_view does not.
                        case "prism_report_view": {
                            showPrismReport(chatMessages.getMessage());
                            break;
                        }

                        // Banners go to handleArticle, while article subjects go to
                        // handleArticles.
                        case "banner": {
                            handleArticle(chatMessages);
                            break;
                        }

                        case "prism_activate": {
                            showPrism(chatMessages.getMessage());
                            break;
                        }

                        case "blink-file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.getFlag() == 2) {
                                    onClickSendFile(chatMessages);
                                } else {
                                    downloadMedia(chatMessages);
                                }
                            }
                            break;
                        }
                        case "file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else if (chatMessages.getFlag() == 2) {
                                    onClickSendFile(chatMessages);
                                }
                            }
                            break;
                        }
                        case "safe_file": {
                            if (chatMessages.isMine()) {
                                onClickSendFile(chatMessages);
                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        onClickSendFile(chatMessages);
                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }
                            break;
                        }

                        // A received safe attached video at flag 0 downloads before the opened
                        // check, so the password prompt only appears for other flags. Once opened,
                        // flag 2 plays it and any other flag downloads it again.
                        case "safe_attach_video": {
                            if (chatMessages.isMine()) {
                                isVideoPlay = true;
                                ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                            } else {
                                if (chatMessages.getFlag() == 0) {
                                    downloadMedia(chatMessages);
                                } else {
                                    if (chatMessages.isOpened()) {
                                        if (chatMessages.getFlag() == 2) {
                                            isVideoPlay = true;
                                            ChatHelper.openVideoPlayer(context, chatMessages.getMediaPath());
                                        } else {
                                            downloadMedia(chatMessages);
                                        }
                                    } else {
                                        checkSafePassword(position, subject);
                                    }
                                }
                            }
                            break;
                        }

                        case "conference_video_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceVideoDialog(chatMessages);
                            }
                            break;
                        }

                        case "conference_audio_call": {
                            if (checkTime(chatMessages.getChatTime())) {
                                Toast.makeText(context, "Session Expired. Create new link", Toast.LENGTH_SHORT).show();
                            } else {
                                showConferenceAudioDialog(chatMessages);
                            }
                            break;
                        }

                        case "events": {
                            showNewEventDialog(chatMessages);
                            break;
                        }

                        // Plain and blink discover-me items open without a flag check. The safe
                        // variant follows the usual safe pattern.
                        case "discover_me": {

                            ChatHelper.openDiscoverMeDialog(chatMessages, context, chatMessages.getMediaPath(), ChatAdapter.this, position);

                            break;
                        }

                        case "blink-discover_me": {

                            ChatHelper.openDiscoverMeDialog(chatMessages, context, chatMessages.getMediaPath(), ChatAdapter.this, position);
                            break;
                        }

                        case "safe_discover_me": {

                            if (chatMessages.isMine()) {
                                ChatHelper.openDiscoverMeDialog(chatMessages, context, chatMessages.getMediaPath(), ChatAdapter.this, position);

                            } else {
                                if (chatMessages.isOpened()) {
                                    if (chatMessages.getFlag() == 2) {
                                        ChatHelper.openDiscoverMeDialog(chatMessages, context, chatMessages.getMediaPath(), ChatAdapter.this, position);

                                    } else {
                                        downloadMedia(chatMessages);
                                    }
                                } else {
                                    checkSafePassword(position, subject);
                                }
                            }

                            break;
                        }

                    }
                }
            });
        }
    }

    /**
     * At flag 2 there is nothing to retry. For one's own message, upload only fills in a missing
     * chat type. A received message goes back on the download queue.
     */
    private void handleRetry(ChatMessages chat) {
        if (chat.isMine()) {
           if(chat.getFlag()!=2){
               upload(chat);
           }

        } else {
           if(chat.getFlag()!=2){
               downloadMedia(chat);
           }


        }
    }

    /**
     * The message's direction decides which transfer the application cancels: "upload" for one's
     * own message, "download" otherwise.
     */
    private void handleCross(ChatMessages chat) {
        if (chat.isMine()) {
            NgageApplication.getInstance().cancelDownloading(chat, "upload");
        } else {
            NgageApplication.getInstance().cancelDownloading(chat, "download");
        }
    }

    /**
     * Opens a file message in another app through ACTION_VIEW. A missing file shows an alert. Any
     * exception, including the case where no installed app handles the intent, shows the "No App"
     * toast.
     */
    public void onClickSendFile(ChatMessages chat) {

        File OpenFile = null;

        try {
            OpenFile = new File(chat.getMediaPath());
            if (OpenFile.exists()) {
                isVideoPlay = true;
                // Encrypted files are decrypted first. The other app receives the decrypted copy,
                // never the stored file.
                if (CryptoHelper.isSiccuraExtension(chat.getMediaPath())) {
                    String actualFilename = null;
                    if (chat.getCryptKey() == null) {
                        actualFilename = UtilFunctions.getInstance().DecryptionFile(chat.mediaPath);
                    } else {
                        // Example: a stored path of "/media/report.pdf" plus the encrypted suffix
                        // strips to "/media/report.pdf" and yields "pdf". The file then decrypts
                        // to the decryption folder path followed by ".pdf".
                        String decrtptedPath = CryptoHelper.stripSiccuraExtension(chat.getMediaPath());
                        String extenstion = decrtptedPath.substring(decrtptedPath.lastIndexOf(".") + 1, decrtptedPath.length());
                        extenstion = FolderDirectories.get_NGAGE_FILE_DECRYPTION() + "." + extenstion;
                        actualFilename = CryptoHelper.decryptMyFile(chat.getMediaPath(), chat.getCryptKey(), extenstion);
                    }

                    // A null result or one of length 0 or 1 counts as a failed decryption, and
                    // nothing opens.
                    if (actualFilename != null && (actualFilename.length() > 1)) {

                        File file = new File(actualFilename);

                        // For "report.pdf" the extension is "pdf", which MimeTypeMap maps to
                        // "application/pdf". An unknown extension yields a null MIME type, and the
                        // intent carries no type.
                        String extension = actualFilename.substring(actualFilename.lastIndexOf(".") + 1, actualFilename.length());

                        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), mimetype);
                        context.startActivity(intent);
                    }

                } else {
                    // Unencrypted files are opened in place by their own path.
                    File file = new File(chat.getMediaPath());
                    String extension = chat.getMediaPath().substring(chat.getMediaPath().lastIndexOf(".") + 1, chat.getMediaPath().length());
                    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                    context.startActivity(intent);
                }
            } else {
                UtilFunctions.getInstance().showAlert(context, "No Media Found !");
            }
        } catch (Exception e) {
            Toast.makeText(context, "No App to perform this task ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Default overload for sticker-style messages whose media path is a JSON object holding the
     * audio location.
     */
    private void handleAudioPlayer(final ChatHolder holder, final ChatMessages chat, final int position) throws JSONException {
        handleAudioPlayer(holder,chat,position,true);

    }

    /**
     * Plays, pauses or restarts one message's clip on the shared static player. A new player
     * decrypts when needed, requests audio focus, prepares synchronously and starts. An existing
     * player pauses when isPlaying is true, and otherwise resets and starts the clip from the
     * beginning. Non-asset clips get a seek-bar polling task. Completion clears the flags and
     * deletes the decrypted copy. Player errors are logged, and the list refreshes every time.
     */
    private void handleAudioPlayer(final ChatHolder holder,final ChatMessages chat, final int position,boolean isAsset) throws JSONException {

        // Starting this clip while another plays stops the player and clears the playing flag on
        // the first recorded row, so only one row shows as playing. The stopped player is neither
        // released nor nulled, so the next branch reuses it.
        if (!chat.isPlaying()) {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
                isPlaying = false;

                if (listAudioPlaying.size() > 0) {
                    int listPosition = listAudioPlaying.get(0);

                    chats.get(listPosition).setPlaying(false);
                    listAudioPlaying.clear();

                }

            }

        }


        String utlActualPath = null;
        // For assets the media path is JSON, and "audio_path" wins over "audiourl". If neither key
        // exists, the path stays null.
        if(isAsset) {
            JSONObject jsonObject = new JSONObject(chat.getMediaPath());
            if(jsonObject.has("audio_path")){
        utlActualPath = jsonObject.getString("audio_path");
            }else if(jsonObject.has("audiourl")){
                utlActualPath = jsonObject.getString("audiourl");
            }

        }else{
            utlActualPath = chat.getMediaPath();
        }





        AudioManager audio = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        try {
            // A fresh player is reset before use and prepared synchronously, so playback has
            // started by the time this call returns.
            if (mp == null) {
                mp = new MediaPlayer();
                mp.reset();
                // Encrypted audio is decrypted to one fixed folder path, and playback reads that
                // copy. Every clip reuses the same path, so starting a clip overwrites the
                // previous copy.
                if (CryptoHelper.isSiccuraExtension(utlActualPath)) {
                    if (chat.getCryptKey() == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(utlActualPath, "audio", false,
                                "");
                    } else {
                        CryptoHelper.decryptMyFile(utlActualPath, chat.getCryptKey(), FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                    }
                    utlActualPath = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();

                }
                // Focus is requested with the context cast to an audio-focus listener. A host that
                // is not one throws ClassCastException, which is logged, and playback continues
                // without focus.
                try {
                    //Request audio focus for play back
                    audio.requestAudioFocus((AudioManager.OnAudioFocusChangeListener)context,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);

                }catch (Exception e){
                    PrintUtil.printStackTrace(e);
                }
                // prepare blocks the calling thread, here the UI thread of the tap, until the data
                // source is ready.
                mp.setDataSource(context, Uri.fromFile(new File(utlActualPath)));
                mp.prepare();
                mp.start();
                chat.setPlaying(true);
                if(isAsset) {
                    holder.imvIcon.setImageResource(android.R.drawable.ic_media_pause);
                }
                // The position is recorded so that a later start of a different clip can find and
                // unflag this row.
                listAudioPlaying.add(position);

            } else if (mp != null) {
                // isPlaying is this adapter's own flag, not the player's state. It decides between
                // pausing and restarting.
                if (isPlaying) {
                    chat.setPaused(true);


                    isPlaying = false;

                    mp.pause();
                    chat.setPlaying(false);
                    if(isAsset) {
                        holder.imvIcon.setImageResource(android.R.drawable.ic_media_play);
                    }

                    listAudioPlaying.clear();

                    // The decrypted copy is deleted on pause. The resume path below therefore
                    // decrypts again and, after reset, plays from the start rather than from the
                    // paused point.
                    File f = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                    if (f.exists()) {
                        FileStorageUtils.deleteRecursively(f);
                    }
                } else {

                    // reset returns the player to its idle state so a new data source can be set.
                    chat.setPaused(false);
                    isPlaying = true;
                    mp.reset();
                    if (CryptoHelper.isSiccuraExtension(utlActualPath)) {
                        if (chat.getCryptKey() == null) {
                            UtilFunctions.getInstance().DecryptionAudioOrVideo(utlActualPath, "audio", false,
                                    "");
                        } else {
                            CryptoHelper.decryptMyFile(utlActualPath, chat.getCryptKey(), FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                        }
                        utlActualPath = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();

                    }

                    mp.setDataSource(context, Uri.fromFile(new File(utlActualPath)));
                    mp.prepare();
                    mp.start();
                    chat.setPlaying(true);

                    if(isAsset) {
                        holder.imvIcon.setImageResource(android.R.drawable.ic_media_pause);
                    }
                    listAudioPlaying.add(position);


                }
            }
            // A seek-bar task starts only for non-asset clips that actually started. The position
            // captured at start is the row refreshed on each update.
            if (!isAsset && listAudioPlaying.size() > 0) {
                // Polls the player once a second to update the seek bar progress
                new AsyncTask<Integer, Integer, String>() {
                    int pos = 0;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Integer... aurl) {
                         pos = aurl[0];

                        // The loop ends when the player is released, stops, or the message's
                        // playing flag clears, as pause and completion do. Each pass stores the
                        // percentage and the elapsed milliseconds on the message before asking
                        // that row to redraw.
                        while (mp != null && mp.isPlaying() && chat.isPlaying()) {
                            int progress = getProgressPercentage(mp.getCurrentPosition(), mp.getDuration());
                            chat.setSeekBarProgress(progress);

chat.setCurrentPlayTime(mp.getCurrentPosition());
                                PrintUtil.systemPrint("progress = "+progress);

                            PrintUtil.systemPrint("CURRENTDURATION = "+mp.getCurrentPosition());
                            publishProgress(progress);
                            try {
                                // One update per second limits redraws; progress between updates
                                // is not shown.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                PrintUtil.printStackTrace(e);
                            }

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String url) {
                        super.onPostExecute(url);

                        // Once polling ends, the stored progress returns to 0 and the row's
                        // progress text shows the player's current position.
                        chat.setSeekBarProgress(0);
                        if(mp!=null) {
                            holder.tvProgress.setText(TimeUtil.getMediaPlayTimeFormat(mp.getCurrentPosition()));
                            notifyItemChanged(pos);
                        }
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                        notifyItemChanged(pos);

                    }
                }.execute(position);
                // A maximum of 100 matches the whole-percent values from getProgressPercentage.
                holder.seekbar.setMax(100);
            }


            // The listener is reattached on every call. On completion it clears both playing flags
            // and the recorded positions, deletes the decrypted copy and refreshes the whole list.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    isPlaying = false;
                    chat.setPlaying(false);
                    if(isAsset) {
                        holder.imvIcon.setImageResource(android.R.drawable.ic_media_play);
                    }else{
                        chat.setSeekBarProgress(0);


                    }
                    listAudioPlaying.clear();
                    File f = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                    if (f.exists()) {
                        FileStorageUtils.deleteRecursively(f);
                    }
                    notifyDataSetChanged();


                }


            });

        } catch (IllegalArgumentException e) {
            PrintUtil.printStackTrace(e);
        } catch (SecurityException e) {
            PrintUtil.printStackTrace(e);
        } catch (IllegalStateException e) {
            PrintUtil.printStackTrace(e);
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);

        }
        // Runs after every branch, including the logged failures, so icons and flags on screen
        // follow the model.
        notifyDataSetChanged();
    }

    /**
     * Function to get Progress percentage
     *
     * @param currentDuration
     * @param totalDuration
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        // Works in whole seconds, truncating first: 45,800 ms of 180,000 ms becomes 45 of 180
        // seconds, which is 25 percent. A total under one second gives 0 seconds. 0 of 0 is NaN,
        // which intValue turns into 0.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;


        // return percentage
        return percentage.intValue();
    }

    /**
     * Opens the RSVP link of an event message in a browser. The user name lookup at the start does
     * not affect what opens. In scramble mode nothing opens; only placeholder text of the
     * message's length is generated.
     */
    public void showNewEventDialog(ChatMessages chat) {
        final DatabaseHandler db = new DatabaseHandler();
        db.getNgageUserName(chat.getSender());
        if (scrambleChat) {
            int lenghth = chat.getMessage().length();
            UtilFunctions.getInstance().getLoremIpsum(lenghth);
        } else {

            String jSonStr = chat.getMessage();

            JSONObject json = null;
            try {
                json = new JSONObject(jSonStr);
                // All three keys, "event_name", "event_start_datetime" and "rsvpurl", must be
                // present. Otherwise the url field keeps its earlier value.
                if (json != null && json.has("event_name") && json.has("event_start_datetime") && json.has("rsvpurl")) {
                        url = json.getString("rsvpurl");
                    url = url + "&user_id=" + UtilFunctions.getInstance().getUserId(activity);
                }
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }

            // Invalid JSON or missing keys still reach this point, so the default or previously
            // stored link is what opens.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            activity.startActivity(i);
        }


    }

    /**
     * Opens an article message inside NavigationActivity2 by building a web URL from the message's
     * JSON.
     */
    protected void handleArticles(ChatMessages chatMessages) {
        try {
            JSONObject json = new JSONObject(chatMessages.getMessage());
            Intent intent = new Intent(context, NavigationActivity2.class);
            int cmLangCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode",0);

            // The URL combines the web path for id 7 from UpdateManagerWebView, a fixed app_id,
            // this user's server id, the saved language code (0 when unset) and the article's
            // wp_id. A missing wp_id throws and is logged, so nothing opens.
            intent.putExtra("url", new UpdateManagerWebView().getUrlPath(7) + "&app_id=6016&server_user_id=" + UtilFunctions.getInstance().getUserId(context)+"&lid="+cmLangCode + "&wp_id=" + json.getString("wp_id"));
            context.startActivity(intent);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Banner taps either open a dated link or look up a user id, depending on the message JSON.
     * Invalid JSON is logged and nothing happens.
     */
    protected void handleArticle(ChatMessages chatMessages) {
        try {
            JSONObject json = new JSONObject(chatMessages.getMessage());


            // Example of the date window for messages with "isFromGo": with a start of yesterday
            // and an end of tomorrow the link opens, but not on the start or end day itself. Dates
            // are compared as whole yyyy-MM-dd days, and a parse failure is logged.
            if (json!=null && (json.has("isFromGo"))) {
                try {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                    String strFrom = json.getString("StartDate");

                    String strTo = json.getString("EndDate");

                    String strCurrentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


                    Date dateFrom = df.parse(strFrom);
                        Date dateTo = df.parse(strTo);
                        Date dateCurrentTo = df.parse(strCurrentDate);

                        String url = json.getString("URL");
                        if(dateFrom!=null && dateCurrentTo!=null && dateTo!=null) {
                            // Open the link only while today lies strictly between the start and end dates
                            if (url != null && (dateFrom.compareTo(dateCurrentTo)) < 0 && (dateCurrentTo.compareTo(dateTo) < 0)) {
                                Intent i = new Intent(Intent.ACTION_VIEW);


                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            }
                        }

                }catch (Exception e){
                    PrintUtil.printStackTrace(e);
            }
                } else if (UtilFunctions.getInstance().getReffererCode(context) != null && (chatMessages.getSender() != UtilFunctions.getSelfXMPPID(context))) {
                    // The receiver id is cut at the first "@", so "abc@host" becomes "abc" before
                    // the id lookup in UtilFunctions. An id without "@" is passed unchanged.
                    String jidSender = chatMessages.getReciever();
                    String jid = jidSender;
                    if (jidSender.contains("@")) {
                        jid = jidSender.substring(0, jidSender.indexOf("@"));
                    }
                    UtilFunctions.getUserNgageId(context, jid);
                }


        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Sends an invitation to the given contact using the host's invite templates. When chkTmplate
     * is true they are fetched first through SocialPlatform; otherwise the host's cached templates
     * are used. The host must be a MessageActivity.
     */
    public void inviteToNgage(String contact) {
        if (((MessageActivity)context).chkTmplate()) {
            loadTemplateData(contact);
        } else {
            HashMap<String, List<TemplateInvite>> templateMessage = (((MessageActivity) context).getTemplateMessage());
            ((MessageActivity) context).checkforTemplateMessage(templateMessage, contact, 1);


        }
    }

    /**
     * Fetches the invite templates asynchronously. The callback then hands them and the selected
     * contact to the host with mode 1, the same as the cached path.
     */
    private void loadTemplateData(final String selContact) {


        SocialPlatform SocialPlatformHndler = new SocialPlatform();
        SocialPlatformHndler.setType("Invite_Friends");
        SocialPlatformHndler.setActivity((Activity) context);
        SocialPlatformHndler.setContext(context);
        SocialPlatformHndler.setShortCodeActivate(false);
        SocialPlatformHndler.setPlus(false);
        SocialPlatformHndler.setTemplateCallBack(new SocialPlatform.TemplateMsg() {
            @Override
            public void UpdateTemplate(HashMap<String, List<TemplateInvite>> templateData) {
                ((MessageActivity) context).checkforTemplateMessage(templateData, selContact, 1);
            }
        });
        SocialPlatformHndler.loadInviteFriendsTemplate();

    }

    /**
     * Opens the chat screen for a recent-chat entry.
     */
    public void handleMineContact(RecentChat selectedRecentChat) {
        ActivitySwitcher.switchToMessageActivity(context, selectedRecentChat);

    }

    /**
     * Passes the raw message text, which holds the contact card, to ContactShow under the "hm"
     * extra.
     */
    public void handleContact(ChatMessages chat) {
        String msg = chat.getMessage();
        Intent intent = new Intent(activity, ContactShow.class);
        intent.putExtra("hm", msg);
        activity.startActivity(intent);


    }

    /**
     * Looks the number up through the contacts PhoneLookup filter URI and reports whether at least
     * one row matches.
     */
    public boolean contactExists(Activity context, String number) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cur = context.getContentResolver().query(lookupUri,null,null,null,null);
        try {



            // The finally block closes the cursor even on the early return.
            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }

    /**
     * Offers a single "Save Contact" item. Choosing it writes the message text as UTF-8 to a .vcf
     * file named by the message's dummy timestamp, then opens that file as text/x-vcard. Write
     * errors are logged and nothing opens.
     */
    protected void saveContactDialog(final ChatMessages chat) {
        final CharSequence[] items = {"Save Contact"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Save Contact")) {
                    OutputStreamWriter writer = null;
                    try {
                        // The same timestamp always gives the same file name, so saving the same
                        // contact again overwrites the earlier file.
                        File vcfFile = new File(FileStorageUtils.getSiccuraDir() + "/" + chat.getDummyTimestamp() + ".vcf");
                        writer = new OutputStreamWriter(new FileOutputStream(vcfFile), "UTF-8");
                        writer.write(chat.getMessage());
                        writer.close();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(vcfFile), "text/x-vcard");
                        context.startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        PrintUtil.printStackTrace(e);
                    } catch (FileNotFoundException e) {
                        PrintUtil.printStackTrace(e);
                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                    }


                }

            }
        });
        android.app.AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Queues the message on the application's shared media queue as a download.
     */
    public void downloadMedia(ChatMessages chat) {
        NgageApplication.getInstance().putInMediaQueue(chat, "download");
    }

    public void handleTime(TextView textTime, String time) {
        textTime.setText(time);
    }

    public void changeLayoutGravity(LinearLayout.LayoutParams params, int gravity) {
        params.gravity = gravity;
    }

    public void changeChatBubble(View chatViewBg, Drawable bubbleDrawable) {
        chatViewBg.setBackground(bubbleDrawable);
    }

    /**
     * Both mutators work on the shared list and refresh every row, not just the changed one.
     * remove drops the first element equal to the given object.
     */
    @Override
    public void add(ChatMessages object) {
        this.chats.add(object);
        notifyDataSetChanged();
    }

    @Override
    public void remove(ChatMessages object) {
        this.chats.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Asks for the existing safe password and compares it with the value read from the database at
     * tap time. An empty entry or a mismatch shows an alert and leaves the dialog open. A match
     * marks the message opened, sets its subject to the subject passed in, refreshes the list,
     * closes the dialog and hides the keyboard.
     */
    private void verifySafePassword(int position, String tempSubject) {
        try {
            final Dialog dialog = new BaseDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.safe_password_popup);
            Window window = dialog.getWindow();

            // 70 percent of the full screen width: 1080 px gives 756 px. The height wraps the
            // content.
            double d = width / 100.0f * 70;
            dialog.getWindow().setLayout((int) d,
                    ActionBar.LayoutParams.WRAP_CONTENT);

            window.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);

            TextView textenterPass = (TextView) dialog
                    .findViewById(R.id.textenterPass);
            final EditText edtPassword = (EditText) dialog
                    .findViewById(R.id.edtSafePassword);
            final TextView mbutton = (TextView) dialog.findViewById(R.id.btnOK);
            // Each popup colour is applied only when its theme value is non-empty.
            if (themeContainer != null) {
                if (themeContainer.getPopup_head_bgclr() != null && !themeContainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                    textenterPass
                            .setTextColor(Color.parseColor(themeContainer
                                    .getPopup_head_bgclr()));
                }
                if (themeContainer.getPopup_fullcncl_btn_bgclr() != null && !themeContainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                    mbutton.setBackgroundColor(Color
                            .parseColor(themeContainer
                                    .getPopup_fullcncl_btn_bgclr()));
                    UtilFunctions.getInstance()
                            .setDrawableColorButtonDr(
                                    dialog.findViewById(R.id.rrfooterlayout),
                                    themeContainer
                                            .getPopup_fullcncl_btn_bgclr());
                }
                if (themeContainer.getPopup_fullcncl_btn_txtclr() != null && !themeContainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                    mbutton.setTextColor(Color
                            .parseColor(themeContainer
                                    .getPopup_fullcncl_btn_txtclr()));
                }
            }
            mbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatabaseHandlerOpt opt = new DatabaseHandlerOpt(
                            activity);
                    // The stored password is read fresh on every tap, so a password created
                    // earlier in this session is honoured.
                    String password = edtPassword.getText().toString();
                    String savedPassword = opt.getsafepassword();
                    // compareTo is case-sensitive, so "Abc1" does not unlock a message protected
                    // with "abc1".
                    if (password == null || password.length() == 0) {
                        UtilFunctions.getInstance().showModAlert1(activity, "Please enter your Safe Chat password to view the message.");
                    } else if (password.compareTo(savedPassword) != 0) {
                        UtilFunctions
                                .getInstance()
                                .showModAlert1(
                                        activity,
                                        "The password you entered is incorrect. Please check and try again.");

                    } else if (password.compareTo(savedPassword) == 0) {
                        // The position was captured when the dialog opened. If the list changed
                        // since then, the flag lands on whichever message now sits at that index.
                        chats.get(position).setOpened(true);
                        chats.get(position).setSubject(tempSubject);
                        notifyDataSetChanged();
                        dialog.dismiss();
                        UtilFunctions.getInstance().hideKeyboard();

                    }
                }
            });
            dialog.show();
        } catch (Exception s) {
            s.printStackTrace();
        }
    }

    /**
     * Lets the user choose a safe password before opening a protected message. Both entries must
     * be non-empty and identical. Matching entries start SafePinAsynctask only when a network
     * connection is available, and its callback marks the password as set, so the next protected
     * tap goes to verification.
     */
    private void createSafePassword(int position, String tempSubject) {
        ThemeContainer themecontainer = NgageApplication.getInstance().getThemecontainer();
        final Dialog dialog = new BaseDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_safe_password);
        Window window = dialog.getWindow();

        double d = width / 100.0f * 70;
        dialog.getWindow().setLayout((int) d,
                ActionBar.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        TextView textenterPass = (TextView) dialog.findViewById(R.id.safeTextOther);
        final EditText edtSafePassword = (EditText) dialog.findViewById(R.id.edtSafePassword);
        final EditText edtReEnterSafePassword = (EditText) dialog.findViewById(R.id.edtReEnterSafePassword);
        final LinearLayout mlayout = (LinearLayout) dialog.findViewById(R.id.safeLinearOther);
        final TextView mbutton = (TextView) dialog.findViewById(R.id.btnOK);

        if (themecontainer != null) {
            if (themecontainer.getPopup_head_bgclr() != null && !themecontainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                textenterPass.setTextColor(Color.parseColor(themecontainer.getPopup_head_bgclr()));
            }
            if (themecontainer.getPopup_fullcncl_btn_bgclr() != null && !themecontainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                mbutton.setBackgroundColor(Color
                        .parseColor(themecontainer
                                .getPopup_fullcncl_btn_bgclr()));
                UtilFunctions.getInstance()
                        .setDrawableColorButtonDr(
                                dialog.findViewById(R.id.rrfooterlayout),
                                themecontainer
                                        .getPopup_fullcncl_btn_bgclr());
            }

            if (themecontainer.getPopup_fullcncl_btn_txtclr() != null && !themecontainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                mbutton.setTextColor(Color.parseColor(themecontainer.getPopup_fullcncl_btn_txtclr()));
            }
        }

        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = edtSafePassword.getText().toString();
                String passwordReenter = edtReEnterSafePassword.getText().toString();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                int languageCode = sharedPref.getInt("LangCode", 0);
                DBOpenHelper mydb = new DBOpenHelper(activity);
                HashMap<String, String> labels = mydb.getLanguageForPage("25", languageCode);
                String message = "";
                if (labels != null && labels.containsKey("netwrkisuLbl")) {
                    message = labels.get("netwrkisuLbl");
                }
                // Checks run in order and stop at the first failure: empty password, empty
                // confirmation, then mismatch.
                if (password == null || password.length() == 0) {
                    UtilFunctions.getInstance().showModAlert1(activity, "Please enter a valid password (any combination of 8 numbers and letters).");
                } else if (passwordReenter == null || passwordReenter.length() == 0) {
                    UtilFunctions.getInstance().showModAlert1(activity, "Please confirm your password.");
                } else if (password.compareTo(passwordReenter) != 0) {
                    UtilFunctions.getInstance().showModAlert1(activity, "Your passwords do not match. Please check and try again.");
                } else {
                    try {
                        // Without a network the task never starts, an alert is shown, and
                        // isSafePasswordSet stays false.
                        boolean isNtwrkAvailable = UtilFunctions.getInstance().isNetworkAvailable(activity);
                        if (isNtwrkAvailable) {
                            ChatMessages chat = chats.get(position);
                            // The dialog is handed to the task, so this click handler does not
                            // close it.
                            new SafePinAsynctask(activity, passwordReenter,
                                    ChatAdapter.this, chat, tempSubject, dialog,
                                    new SafePinAsynctask.SafepasswordSet() {
                                @Override
                                public void safePasswordSet() {
                                    isSafePasswordSet = true;

                                }
                            }, false).execute();

                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Network not available.");
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    safePassword = password;
                }
            }
        });
        dialog.show();

    }

    // True when the given time lies at least four hours in the past
    public boolean checkTime(long createdTime) {
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        // 4 × 60 × 60 × 1000 = 14,400,000 ms. A createdTime exactly four hours old counts as
        // expired because the test is less-than-or-equal.
        long mill = 4 * 60 * 60 * 1000;
        long dbTime = time - mill;
        if (createdTime <= dbTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends this user's id as a query parameter. A null URL opens nothing.
     */
    public void showPrism(String prism_url) {
        if (prism_url != null) {
            prism_url += "&user_id=" + UtilFunctions.getInstance().getUserId(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(prism_url));
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the report URL as given, without adding the user id. A null URL opens nothing.
     */
    public void showPrismReport(String prism_url) {
        if (prism_url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(prism_url));
            activity.startActivity(intent);
        }
    }

    /**
     * Routes protected-message taps by whether a safe password exists. The subject is passed
     * through so a successful unlock can set it on the message.
     */
    protected void checkSafePassword(int position, String tempSubject) {
        if (isSafePasswordSet) {
            verifySafePassword(position, tempSubject);
        } else {
            createSafePassword(position, tempSubject);
        }
    }

    /**
     * Builds and shows the action popup for one message. Options are hidden in layers, and each
     * later block can hide what an earlier one showed, so a rule added near the end wins. Labels
     * come from localized page tables with English fallbacks, and colours from the theme.
     */
    @Override
    public void onLongPressed(final int position) {
        // While an edit is pending, any long press clears the edited message's flag, drops the
        // presenter's reference and refreshes, so the highlight from changeview disappears. No
        // popup opens.
        if(chatViewPresenter.getAmendFlag())
        {
            chatViewPresenter.getAmendObj().setAmendFlag(0);
            notifyDataSetChanged();
            chatViewPresenter.setAmendObj(null);
            return;
        }

        final ChatMessages chat = chats.get(position);
        // Unread markers, video-call rows, extract messages and group system notices never get a
        // popup.
        if (chat.subject.equalsIgnoreCase("unread") || chat.subject.equalsIgnoreCase("videocall") || chat.subject.contains("extract") || (chat.subject.equalsIgnoreCase("group_avatar_changed")) || (chat.subject.equalsIgnoreCase("group_subject_changed")) ||
                (chat.subject.equalsIgnoreCase("group_exit")) || (chat.subject.equalsIgnoreCase("group_user_added")) || (chat.subject.equalsIgnoreCase("group_user_removed")))
            return;

        // During multi-select, long presses do nothing; selection is driven by taps.
        if (isMultipleMsgSelected) {
            return;
        }

        // The popup opens for any subject UtilFunctions.isMedia accepts. Otherwise the chat must
        // not be scrambled, the subject must contain neither "theme" nor "audiocall", and the
        // message text must exist and not be the blink or video-call placeholder.
        if (!((chat != null && !scrambleChat && !chat.getSubject().contains("theme") && !chat.getSubject().contains("audiocall") && (chat.getMessage() != null && !chat.getMessage().contains("You had a blink message") && !chat.getMessage().contains("You made a video call"))) || (UtilFunctions.isMedia(chat.getSubject())))) {
            return;
        }

        final Dialog dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The host must be a MessageActivity here, since its inflater is used.
        LayoutInflater li = ((MessageActivity) context).getLayoutInflater();

        //Creating a view to get the dialog box
        View confirmDialog = li.inflate(R.layout.chatpopup_mod, null);

        dialog.setContentView(confirmDialog);
        Window window = dialog.getWindow();
        // (width / 100) × 70 pixels, which is 756 for a 1080-pixel width.
        double width2 = width / 100f;

        width2 = width2 * 70f;
        dialog.getWindow().setLayout((int) width2, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout linearlayout_1 = (LinearLayout) dialog.findViewById(R.id.linearlayout_select_1);
        TextView selectTitle = (TextView) dialog.findViewById(R.id.selectTitle);
        TextView text_Extract = (TextView) dialog.findViewById(R.id.text_Extract);
        // Extract starts visible only when that feature is activated. Later blocks may still hide
        // it.
        if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID)) {
            text_Extract.setVisibility(View.VISIBLE);
        } else {
            text_Extract.setVisibility(View.GONE);
        }
        TextView text_Forward = (TextView) dialog.findViewById(R.id.text_Forward);
        TextView shareText = (TextView) dialog.findViewById(R.id.shareText);
        TextView text_Translate = (TextView) dialog.findViewById(R.id.text_Translate);

        TextView text_Delete = (TextView) dialog.findViewById(R.id.text_Delete);
        TextView text_Copy = (TextView) dialog.findViewById(R.id.text_Copy);

        TextView emendText = (TextView) dialog.findViewById(R.id.emendText);
        View view7 = dialog.findViewById(R.id.chatpopup_view7);

        TextView markSafeText = (TextView) dialog.findViewById(R.id.markSafeText);
        View view9 = dialog.findViewById(R.id.chatpopup_view9);
        // Edit Message is offered only for one's own messages outside broadcast chats, and only
        // for the listed subjects.
        if (chat.isMine && !chatType.equalsIgnoreCase(ChatType.BROADCAST) && (
                (chat.getSubject().equalsIgnoreCase("text")) || (chat.getSubject().equalsIgnoreCase("collage")) || (chat.getSubject().equalsIgnoreCase("image")) ||
                        (chat.getSubject().equalsIgnoreCase("photo_active")) || (chat.getSubject().equalsIgnoreCase("personal_greetings_other")) ||
                        (chat.getSubject().equalsIgnoreCase("personal_stickers_other")) || (chat.getSubject().equalsIgnoreCase("discover_me")) ||
                        (chat.getSubject().equalsIgnoreCase("plus_discover_me")) || (chat.getSubject().equalsIgnoreCase("audio")) ||
                        (chat.getSubject().equalsIgnoreCase("video")) || (chat.getSubject().equalsIgnoreCase("safe_collage")) ||
                        (chat.getSubject().equalsIgnoreCase("safe_photo_active")) || (chat.getSubject().equalsIgnoreCase("safe_personal_greetings_other")) ||
                        (chat.getSubject().equalsIgnoreCase("safe_personal_stickers_other")) || (chat.getSubject().equalsIgnoreCase("safe_image")) ||
                        (chat.getSubject().equalsIgnoreCase("safe_text")) || (chat.getSubject().equalsIgnoreCase("safe_audio")) || (chat.getSubject().equalsIgnoreCase("safe_video")) ||
                        (chat.getSubject().equalsIgnoreCase("current_location")) || (chat.getSubject().equalsIgnoreCase("safe_current_location")) ||
                        (chat.getSubject().equalsIgnoreCase("file")) || (chat.getSubject().equalsIgnoreCase("safe_file")) || (chat.getSubject().equalsIgnoreCase("contact")) ||
                        (chat.getSubject().equalsIgnoreCase("safe_contact")))) {
            emendText.setVisibility(View.VISIBLE);
            view7.setVisibility(View.VISIBLE);
        } else {
            emendText.setVisibility(View.GONE);
            view7.setVisibility(View.GONE);
        }

        // One's own contact cards cannot be shared.
        if (chat.isMine && chat.getSubject().equalsIgnoreCase("contact")) {
            shareText.setVisibility(View.GONE);
        }
        // Forward is shown for messages that are not safe, sticker, collage, komime, photo_active
        // or discover_me kinds, that carry no blink interval, and that are one's own, at flag 2,
        // or text or location. Otherwise forward and share are hidden.
        if (!chat.getSubject().equalsIgnoreCase("safe_text") && !chat.getSubject().equalsIgnoreCase(Subject.SAFE) &&
                !chat.getSubject().equalsIgnoreCase("safe_current_location") &&
                !chat.getSubject().equalsIgnoreCase("safe_other_location") &&
                !chat.getSubject().equalsIgnoreCase("safe_audio") && !chat.getSubject().equalsIgnoreCase("safe_contact") &&
                !chat.getSubject().equalsIgnoreCase("safe_image") && !chat.getSubject().equalsIgnoreCase("safe_collage") &&
                !chat.getSubject().equalsIgnoreCase("safe_komime") && !chat.getSubject().equalsIgnoreCase("safe_personal_greetings_other") &&
                !chat.getSubject().equalsIgnoreCase("safe_personal_stickers_other") && !chat.getSubject().equalsIgnoreCase("safe_video") &&
                !chat.getSubject().equalsIgnoreCase("safe_attach_audio") && !chat.getSubject().equalsIgnoreCase("personal_stickers_other") &&
                !chat.getSubject().equalsIgnoreCase("collage") && !chat.getSubject().equalsIgnoreCase("safe_collage") &&
                !chat.getSubject().equalsIgnoreCase("komime") && !chat.getSubject().equalsIgnoreCase("safe_komime") &&
                !chat.getSubject().equalsIgnoreCase("photo_active") && !chat.getSubject().equalsIgnoreCase("safe_photo_active") &&
                !chat.getSubject().equalsIgnoreCase("discover_me") && !chat.getSubject().equalsIgnoreCase("safe_discover_me") &&
                (chat.getBlinkinterval() == null || chat.getBlinkinterval().length() <= 0) &&
                (chat.isMine() || chat.getFlag() == 2 || chat.getSubject().equalsIgnoreCase("text") ||
                        chat.getSubject().equalsIgnoreCase("current_location") ||
                        chat.getSubject().equalsIgnoreCase("other_location"))) {
            text_Forward.setVisibility(View.VISIBLE);
        } else {
            text_Forward.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            // In that case, copy and translate remain only for opened messages.
            if (chat.isOpened()) {
                text_Copy.setVisibility(View.VISIBLE);
                text_Translate.setVisibility(View.VISIBLE);
            } else {
                text_Copy.setVisibility(View.GONE);
                text_Translate.setVisibility(View.GONE);
            }
        }

        // The mark item toggles: a subject containing "safe" offers unmarking, and others offer
        // marking.
        if (chat.getSubject().contains("safe")) {
            markSafeText.setText(MainApp.getInstance().getString(R.string.Mrk_UnSafe_Lbl));
        } else {
            markSafeText.setText(MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl));
        }
        // Blink, poke, broken and public-key messages cannot be marked at all.
        if (chat.getSubject().contains("blink") || chat.getSubject().equalsIgnoreCase("poke") ||
                chat.getSubject().equalsIgnoreCase("broken_message") || chat.getSubject().equalsIgnoreCase("save_public_key")) {
            markSafeText.setVisibility(View.GONE);
            view9.setVisibility(View.GONE);
        } else {
            markSafeText.setVisibility(View.VISIBLE);
            view9.setVisibility(View.VISIBLE);
        }

        // Blink attached audio cannot be copied.
        if (chat.getBlinkinterval() != null && chat.getBlinkinterval().length() > 0 && chat.getSubject().equalsIgnoreCase("blink_attach_audio")) {
            text_Copy.setVisibility(View.GONE);
        }
        // Banners and conference links cannot be copied, and received ones cannot be translated.
        if (chat.getSubject().equalsIgnoreCase(Subject.BANNER) || (chat.getSubject().equalsIgnoreCase(Subject.CONFERENCE_VIDEO_CALL)) ||
                (chat.getSubject().equalsIgnoreCase(Subject.CONFERENCE_AUDIO_CALL))) {
            text_Copy.setVisibility(View.GONE);
            if (!chat.isMine) {
                text_Translate.setVisibility(View.GONE);
            }

        }
        final TextView text_Resend = (TextView) dialog.findViewById(R.id.text_Resend);
        final TextView text_Info = (TextView) dialog.findViewById(R.id.text_Info);
        final TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        final RelativeLayout llBottomLayout = (RelativeLayout) dialog.findViewById(R.id.ll_bottom_layout);
        final View view3 = dialog.findViewById(R.id.chatpopup_view3);
        final View view4 = dialog.findViewById(R.id.chatpopup_view4);
        final View view1 = dialog.findViewById(R.id.chatpopup_view1);
        final View view2 = dialog.findViewById(R.id.chatpopup_view2);
        final View view5 = dialog.findViewById(R.id.chatpopup_view5);
        final View view0 = dialog.findViewById(R.id.chatpopup_view0);
        final View view6 = dialog.findViewById(R.id.chatpopup_view6);
        // This local name shadows the alertDialog field, so every listener below that dismisses
        // alertDialog closes this popup, not the premium-feature dialog held in the field.
        Dialog alertDialog=dialog;
        // When the host restricts copying and forwarding, other people's messages lose copy,
        // forward and share.
        if (((CommunicateAdapter) context).getCopyForwardStatus(chat.getGrpSender()) && !chat.isMine) {
            text_Copy.setVisibility(View.GONE);
            text_Forward.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }
        // Protected messages (one's own safe_text or any of the listed safe kinds) lose forward,
        // translate, copy and share, together with their separators.
        if ((chat.getSubject().equalsIgnoreCase("safe_text") && chat.isMine()) || chat.getSubject().equalsIgnoreCase(Subject.SAFE) ||
                chat.getSubject().equalsIgnoreCase("safe_current_location") ||
                chat.getSubject().equalsIgnoreCase("safe_other_location") ||
                chat.getSubject().equalsIgnoreCase("safe_audio") || chat.getSubject().equalsIgnoreCase("safe_contact") || chat.getSubject().equalsIgnoreCase("safe_image") || chat.getSubject().equalsIgnoreCase("safe_video")
                || chat.getSubject().equalsIgnoreCase("safe_attach_audio")) {
            text_Forward.setVisibility(View.GONE);
            text_Translate.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
        }

        // English defaults, used whenever the language tables lack a key.
        String mLabel = "Copy", mEmend = "Edit Message";
        String mResend = "Resend", mSelect = "Select", mInfo = "Info";
        String mExtract = "Extract", mForward = "Forward", mTranslate = "Translate";
        String mDelete = "Delete";
        String mShare = "Share";
        // Page "49" supplies most labels, page "62" the delete label and page "59" the cancel
        // label, all for the saved language code (0 when unset).
        SharedPreferences elsettings = PreferenceManager.getDefaultSharedPreferences(activity);
        int LangCode = elsettings.getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        HashMap<String, String> alanguage = dbOpenHelper.getLanguageForPage("49", LangCode);
        HashMap<String, String> stickerlanguage = dbOpenHelper.getLanguageForPage("62", LangCode);
        if (alanguage != null) {
            if (alanguage.containsKey("chatLongPressHeader")) {
                mSelect = (String) alanguage.get("chatLongPressHeader");
            }
            if (alanguage.containsKey("chatLongPressExtract")) {
                mExtract = (String) alanguage.get("chatLongPressExtract");
            }
            if (alanguage.containsKey("chatLongPressFwd")) {
                mForward = (String) alanguage.get("chatLongPressFwd");
            }
            if (alanguage.containsKey("chatLongPresstrans")) {
                mTranslate = (String) alanguage.get("chatLongPresstrans");
            }
            if (stickerlanguage.containsKey("stckr_del_lbl")) {
                mDelete = (String) stickerlanguage.get("stckr_del_lbl");
            }
            if (alanguage.containsKey("chatLongPresscpy")) {
                mLabel = (String) alanguage.get("chatLongPresscpy");
            }
            if (alanguage.containsKey("chatLongPressShare")) {
                mShare = (String) alanguage.get("chatLongPressShare");
            }
            if (alanguage.containsKey("editmsgLbl")) {
                mEmend = (String) alanguage.get("editmsgLbl");
            }
            if (alanguage.containsKey("onetooneChat_longpress_resend")) {
                mResend = (String) alanguage.get("onetooneChat_longpress_resend");
                text_Resend.setText(mResend);
            }
            if (alanguage.containsKey("group_onlongclk_viewInfo")) {
                mInfo = (String) alanguage.get("group_onlongclk_viewInfo");
                text_Info.setText(mInfo);
            }
        }

        // Only the cancel button text comes from page "59". The button keeps its layout text when
        // the key is absent.
        HashMap<String, String> clanguage = dbOpenHelper.getLanguageForPage("59", LangCode);
        if (clanguage != null) {
            if (clanguage.containsKey("cancelLbl")) {
                btnCancel.setText(clanguage.get("cancelLbl"));
            }
        }

        selectTitle.setText(mSelect);
        text_Extract.setText(mExtract);
        text_Forward.setText(mForward);
        text_Translate.setText(mTranslate);
        text_Delete.setText(mDelete);
        text_Copy.setText(mLabel);
        shareText.setText(mShare);
        emendText.setText(mEmend);

        // Info is hidden for received messages, and for own messages whose group sender is empty.
        // A null group sender leaves it visible.
        if (chat != null && !chat.isMine) {
            text_Info.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
            text_Extract.setVisibility(View.GONE);
        } else if (chat != null && chat.getGrpSender() != null && chat.getGrpSender().length() == 0) {
            text_Info.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);

        }
        // Own messages are never offered translation.
        if (chat.isMine) {
            text_Translate.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }
        // Popup colours come from the theme when present. Without a theme, every separator is
        // drawn in a fixed grey.
        if (themeContainer != null) {
            if (themeContainer.getPopup_head_bgclr() != null && !themeContainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                selectTitle.setTextColor(Color.parseColor(themeContainer.getPopup_head_bgclr()));
            }
            if (themeContainer.getPopup_fullcncl_btn_bgclr() != null && !themeContainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
                btnCancel.setBackgroundColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(alertDialog.findViewById(R.id.ll_bottom_layout), themeContainer.getPopup_fullcncl_btn_bgclr());
            }
            if (themeContainer.getPopup_fullcncl_btn_txtclr() != null && !themeContainer.getPopup_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
                btnCancel.setTextColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_txtclr()));
            }
            if (themeContainer.getPopup_inp_txtclr() != null && !themeContainer.getPopup_inp_txtclr().equalsIgnoreCase("")) {
                text_Resend.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Copy.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Delete.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Extract.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Forward.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Info.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                text_Translate.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                shareText.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                emendText.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
                markSafeText.setTextColor(Color.parseColor(themeContainer.getPopup_inp_txtclr()));
            }
            if (themeContainer.getPopup_seperator() != null && !themeContainer.getPopup_seperator().equalsIgnoreCase("")) {
                view2.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view1.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view3.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view4.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view5.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view0.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view6.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view7.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
                view9.setBackgroundColor(Color.parseColor(themeContainer.getPopup_seperator()));
            }
        } else {
            // The same grey is used for all nine separators.
            view2.setBackgroundColor(Color.parseColor("#666666"));
            view1.setBackgroundColor(Color.parseColor("#666666"));
            view3.setBackgroundColor(Color.parseColor("#666666"));
            view4.setBackgroundColor(Color.parseColor("#666666"));
            view5.setBackgroundColor(Color.parseColor("#666666"));
            view0.setBackgroundColor(Color.parseColor("#666666"));
            view6.setBackgroundColor(Color.parseColor("#666666"));
            view7.setBackgroundColor(Color.parseColor("#666666"));
            view9.setBackgroundColor(Color.parseColor("#666666"));
        }
        // Stickers and blink text from others, and every greeting, poke, collage, photo_active,
        // discover_me and komime, cannot be forwarded, translated, copied or shared.
        if (((chat.getSubject().contains("stickers") || chat.getSubject().equalsIgnoreCase("blink-text")) && !chat.isMine()) ||
                (chat.getSubject().compareToIgnoreCase("personal_greetings_other") == 0) || (chat.getSubject().compareToIgnoreCase("safe_personal_greetings_other") == 0) || (chat.getSubject().compareToIgnoreCase("blink-personal_greetings_other") == 0) ||
                (chat.getSubject().compareToIgnoreCase("poke") == 0) || (chat.getSubject().compareToIgnoreCase("collage") == 0) || (chat.getSubject().compareToIgnoreCase("photo_active") == 0) || (chat.getSubject().compareToIgnoreCase("discover_me") == 0) || (chat.getSubject().compareToIgnoreCase("komime") == 0)) {
            text_Forward.setVisibility(View.GONE);
            text_Translate.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }
        // Blink media, contacts and locations keep forward but lose translate and copy.
        if (chat.getSubject().compareToIgnoreCase("blink-image") == 0 || chat.getSubject().compareToIgnoreCase("blink-video") == 0 ||
                chat.getSubject().compareToIgnoreCase("blink-audio") == 0 || chat.getSubject().compareToIgnoreCase(Subject.BLINKCONTACT) == 0
                || chat.getSubject().compareToIgnoreCase(Subject.BLINK_LOCATION) == 0 ||
                chat.getSubject().compareToIgnoreCase(Subject.BLINK_OTHER_LOCATION) == 0) {
            text_Translate.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);

        }
        // if button is clicked, close the custom dialog
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // An own message with delivery status "0" offers Resend and hides copy, forward, extract
        // and share, along with most separators.
        if (chat.isMine && chat.getDeliveryStatus().compareToIgnoreCase("0") == 0) {
            text_Resend.setVisibility(View.VISIBLE);
            view0.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);
            text_Forward.setVisibility(View.GONE);
            text_Extract.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }

        // Final per-subject adjustments, applied after every rule above. For text, an activated
        // extract feature hides translate on own messages; otherwise extract is hidden.
        if (chat.subject.equalsIgnoreCase("text")) {
            if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID) && chat.isMine) {
                text_Translate.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
            } else {
                text_Extract.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
            }
        } else if (chat.subject.equalsIgnoreCase("file") || chat.subject.equalsIgnoreCase("safe_file")
                || chat.subject.equalsIgnoreCase("blink-file")) {
            // Files keep only options outside copying, sharing and translation, such as delete and
            // resend.
            text_Forward.setVisibility(View.GONE);
            text_Translate.setVisibility(View.GONE);
            text_Copy.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
        } else if (chat.subject.equalsIgnoreCase("article")) {
            // Articles never show copy or translate. Extract survives only for own articles with
            // the feature activated.
            if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID) && chat.isMine) {
                text_Copy.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                text_Extract.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }
            text_Translate.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else if (chat.subject.equalsIgnoreCase("events")) {
            // Own events keep forward. Received events also lose forward and share.
            if (chat.isMine) {
                text_Translate.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                text_Translate.setVisibility(View.GONE);
                text_Forward.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);
            }
        } else if (chat.subject.equalsIgnoreCase("image") || chat.subject.equalsIgnoreCase("audio") || chat.subject.equalsIgnoreCase("attach_audio") ||
                chat.subject.equalsIgnoreCase("video") || chat.subject.equalsIgnoreCase("contact")) {
            // Images, audio, video and contacts never show copy or translate. Extract survives
            // only for own messages with the feature activated.
            if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID) && chat.isMine) {
                text_Copy.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                text_Extract.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                text_Copy.setVisibility(View.GONE);
            }
            text_Translate.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else if (chat.subject.equalsIgnoreCase("current_location") || chat.subject.equalsIgnoreCase("other_location")) {
            // Locations never show translate. Without the extract feature, own locations also lose
            // extract.
            if (!UtilFunctions.getInstance().isFeatureActivated(context, Constants.EXTRACT_FEATURE_ID)) {
                if (chat.isMine) {
                    text_Extract.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                }
            }
            text_Translate.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }

        // Broadcast chats never offer extract.
        if (chatType.equalsIgnoreCase(ChatType.BROADCAST)) {
            text_Extract.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }

        // Resend writes the adapter's chat type onto the message before handing it to the host.
        text_Resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof CommunicateAdapter) {
                    if (context instanceof CommunicateAdapter) {
                        chat.setChatType(chatType);
                        // Media is resent only when it is at flag 2, while other subjects always
                        // are. The toast appears either way.
                        if (!UtilFunctions.isMedia(chat.getSubject()) || chat.getFlag() == 2)
                            ((CommunicateAdapter) context).resendMessage(chat);
                    }
                    if (alanguage != null && alanguage.containsKey("msg_resend_onLongClk_alert")) {
                        Toast.makeText(context, alanguage.get("msg_resend_onLongClk_alert"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Trying to resend this message", Toast.LENGTH_SHORT).show();
                    }
                    alertDialog.dismiss();
                }
            }
        });
        // Delete asks for confirmation in a second dialog, with localized header, message and
        // button labels.
        text_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String mHeader = "Delete Message";
                    String mMessage = "Do you want to delete this message?";
                    if (alanguage != null && alanguage.containsKey("chat_onLongPress_delMsgHeader")) {
                        mHeader = (String) alanguage.get("chat_onLongPress_delMsgHeader");
                    }
                    if (alanguage != null && alanguage.containsKey("chat_onLongPress_delMsgAlrt")) {
                        mMessage = (String) alanguage.get("chat_onLongPress_delMsgAlrt");
                    }
                    SharedPreferences elsettings = PreferenceManager.getDefaultSharedPreferences(activity);
                    int LangCode = elsettings.getInt("LangCode", 0);
                    DBOpenHelper db = new DBOpenHelper(activity);
                    HashMap<String, String> language = db.getLanguageForPage("59", LangCode);
                    String mOk = "Ok";
                    String mCancel = "Cancel";
                    if (language != null && language.containsKey("okLbl")) {
                        mOk = (String) language.get("okLbl");
                    }
                    if (language != null && language.containsKey("cancelLbl")) {
                        mCancel = (String) language.get("cancelLbl");
                    }
                    final GeneralDialogIcon dialogIcon=GeneralDialogIcon.getInstance();
                    dialogIcon.createDialog(activity);
                    // OK removes the message from storage and from the list. Cancel closes both
                    // dialogs.
                    dialogIcon.configureDialog(mHeader, mMessage, mCancel, mOk, 0, "\uE960", new OnDialogClicked() {
                        @Override
                        public void onOk() {

                            // When the message is not the last one and already has a date section,
                            // that section is recomputed from its dummy timestamp before deletion.
                            if ((chats.size() - 1) > position) {
                                if (chat.getDateSection() != null) {
                                    chat.setDateSection(TimeUtil.getDate(chat.getDummyTimestamp()));
                                }
                            }
                            Chat_DataSource source = new Chat_DataSource(context);
                            // Broadcast messages go through deleteBroadcastChat. Others also
                            // remove their media files when the subject is media and a path
                            // exists, then delete the database row.
                            if (chatType.equalsIgnoreCase(ChatType.BROADCAST)) {
                                source.deleteBroadcastChat(chat.getPacketID());
                            } else {
                                Chat_Db_Helper db = new Chat_Db_Helper();
                                if (UtilFunctions.isMedia(chat.getSubject()) && chat.getMediaPath() != null) {
                                    DeleteManager.getInstance().deleteMediafiles(chat.getSubject(), chat.getMediaPath());
                                }
                                db.deleteRow(chat.getPacketID(), true);
                                // Deleting the last message rebuilds the recent-chats entry for
                                // the current chat partner.
                                if (position == chats.size() - 1) {
                                    source.deleteAndReplaceMsgsFromRecent(ChatPatner.getChatPatner());
                                }
                            }
                            // Removing by object and then refreshing every row rebinds each
                            // listener with its new position.
                            chats.remove(chat);
                            notifyDataSetChanged();
                            alertDialog.dismiss();
                            dialogIcon.closeDialog();

                        }

                        @Override
                        public void onCancel() {
                            alertDialog.dismiss();
                            dialogIcon.closeDialog();
                        }
                    });
                    dialogIcon.showDialog();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
        text_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // Copies getMessage as plain text, so for non-text subjects the clipboard receives
        // whatever the message field stores.
        text_Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", chat.getMessage());
                clipboard.setPrimaryClip(clip);
                alertDialog.dismiss();

            }
        });

        // Marking needs the mark-as-safe feature. Without it, this popup closes and the premium
        // dialog appears.
        markSafeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.MARK_AS_SAFE_FEATURE_ID)) {
                    final GeneralDialogIcon dialogIcon=GeneralDialogIcon.getInstance();
                    dialogIcon.createDialog(context);
                    String mHeader;
                    String mMessage;
                    if (chat.getSubject().contains("safe")) {
                        mHeader = MainApp.getInstance().getString(R.string.Mrk_UnSafe_Lbl);
                        if (alanguage != null && alanguage.containsKey("unsafeMsgLbl")) {
                            mMessage = (String) alanguage.get("unsafeMsgLbl");
                        } else {
                            mMessage = "Are you sure you would like to mark this message as unsafe ?";
                        }
                    } else {
                        mHeader = MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl);
                        if (alanguage != null && alanguage.containsKey("safeMsgLbl")) {
                            mMessage = (String) alanguage.get("safeMsgLbl");
                        } else {
                            mMessage = "Are you sure you would like to mark this message as safe ?";
                        }
                    }

                    dialogIcon.configureDialog(mHeader, mMessage, MainApp.getInstance().getString(R.string.cancelLbl),
                            MainApp.getInstance().getString(R.string.okLbl), 0, "\uE960", new OnDialogClicked() {
                                @Override
                                public void onOk() {
                                    dialogIcon.closeDialog();
                                    Chat_Db_Helper db = new Chat_Db_Helper();
                                    // The database row is updated first. Only when that succeeds
                                    // does the subject change to findSafeSubject's result, and the
                                    // success text follows the new subject.
                                    if (db.updateMessageAsSafe(chat.getPacketID(), chat.getSubject())) {
                                        chat.setSubject(db.findSafeSubject(chat.getSubject()));
                                        alertDialog.dismiss();
                                        notifyDataSetChanged();
                                        if (chat.getSubject().contains("safe")) {
                                            UtilFunctions.getInstance().showSuccessAlert(context, MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl));
                                        } else {
                                            UtilFunctions.getInstance().showSuccessAlert(context, MainApp.getInstance().getString(R.string.Mrk_UnSafe_Lbl));
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    dialogIcon.closeDialog();
                                }
                            });
                    dialogIcon.showDialog();

                } else {
                    alertDialog.dismiss();
                    showPremiumFeatureDialog(MainApp.getInstance().getString(R.string.Mrk_Safe_Lbl), Constants.MARK_AS_SAFE_FEATURE_ID);
                }
            }
        });
        // Forward switches the adapter into multi-select. This message is pre-selected and handed
        // to the host, the host shows its forward bar, and the refresh makes handleMultipleForward
        // draw checkboxes. While the flag stays on, long presses open nothing.
        text_Forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isMultipleMsgSelected = true;
                ((MultipleForward) context).showMultipleForwardLayout(true);
                chat.setThisIsSelectedForForward(true);
                ((MultipleForward) context).addChatObject(chat);
                notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });

        text_Extract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                shareChatObject(chat);
            }
        });

        // Editing needs its feature. When activated, the presenter records the position and
        // message, the message's amend flag becomes 1, and the refresh highlights it through
        // changeview. The next long press cancels the edit.
        emendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilFunctions.getInstance().isFeatureActivated(context, Constants.EDIT_MESSAGE_FEATURE_ID)) {
                    chatViewPresenter.setAmendFlag(true);
                    chatViewPresenter.setPosition(position);
                    chats.get(position).setAmendFlag(1);
                    chatViewPresenter.setAmendObj(chats.get(position));
                    notifyDataSetChanged();
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                    showPremiumFeatureDialog(emendText.getText().toString(), Constants.EDIT_MESSAGE_FEATURE_ID);
                }
            }
        });

        // Opens a language picker for translating this message, or the premium dialog when the
        // remaining usage is too small.
        text_Translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                    long transUsageCount = UtilFunctions.getInstance().getTranslateUsageCount(Constants.TRANSLATE_CHAT_FEATURE_ID, activity);
                    // The remaining usage count must exceed the message length: a count of 500
                    // allows a 120-character message, while a 600-character one shows the premium
                    // dialog.
                    if (transUsageCount > chat.getMessage().length()) {

                        final Dialog dialog = new BaseDialog(activity);
                        dialog.requestWindowFeature(
                                Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setContentView(R.layout.language_layout);

                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        NumberPicker np = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
                        //To deEnable the dynamic update of selected item
                        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                        Window window = dialog.getWindow();
                        double width2 = width / 100f;
                        width2 = width2 * 70f;
                        dialog.getWindow().setLayout((int) width2, LinearLayout.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.CENTER);

                        final TextView selectTitle = (TextView) dialog.findViewById(R.id.selectTitle);
                        TextView buttonSet = (TextView) dialog.findViewById(R.id.buttonSet);
                        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);

                        TextView translate_count = (TextView) dialog.findViewById(R.id.translate_count);
                        final LinearLayout llfotterCancel = (LinearLayout) dialog.findViewById(R.id.llfotterCancel);
                        final ImageView store_background = (ImageView) dialog.findViewById(R.id.store_background);
                        final TextView store_text = (TextView) dialog.findViewById(R.id.store_text);
                        store_text.setTypeface(MainApp.getTypeFace());
                        store_text.setText("\uE67A");
                        store_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UtilFunctions.getInstance().initThemePremiumFeatureDg("Translate", activity);
                            }
                        });
                        // The remaining count is shown only when it is positive.
                        if (transUsageCount > 0) {
                            translate_count.setVisibility(View.VISIBLE);
                            translate_count.setText(String.valueOf(transUsageCount));
                        }
                        llfotterCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The language dialog takes its colours from the application theme, not
                        // from the adapter's themeContainer.
                        ThemeContainer theme = NgageApplication.getInstance().getThemecontainer();
                        if (theme != null) {
                            if (theme.getPopup_head_bgclr() != null && !theme.getPopup_head_bgclr().equalsIgnoreCase("")) {
                                selectTitle.setTextColor(Color.parseColor(theme.getPopup_head_bgclr()));
                                translate_count.setTextColor(Color.parseColor(theme.getPopup_head_bgclr()));
                            }
                            if (theme.getPopup_hlfsbt_btn_txtclr() != null && !theme.getPopup_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                                btnCancel.setTextColor(Color.parseColor(theme.getPopup_hlfsbt_btn_txtclr()));
                            }
                            if (theme.getPopup_hlfcncl_btn_txtclr() != null && !theme.getPopup_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                                btnCancel.setBackgroundColor(Color.parseColor(theme.getPopup_hlfcncl_btn_txtclr()));
                                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), theme.getPopup_hlfcncl_btn_txtclr());
                            }
                            if (theme.getPopup_hlfsbt_btn_bgclr() != null && !theme.getPopup_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                                buttonSet.setBackgroundColor(Color.parseColor(theme.getPopup_hlfsbt_btn_bgclr()));
                                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), theme.getPopup_hlfsbt_btn_bgclr());
                                store_background.setColorFilter(Color.parseColor(theme.getPopup_hlfsbt_btn_bgclr()));
                            }
                            if (theme.getPopup_hlfsbt_btn_txtclr() != null && !theme.getPopup_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                                buttonSet.setTextColor(Color.parseColor(theme.getPopup_hlfsbt_btn_txtclr()));
                                store_text.setTextColor(Color.parseColor(theme.getPopup_hlfsbt_btn_txtclr()));
                            }
                        }

                        dialog.show();
                        // Fills the language picker after the dialog is already visible.
                        isEmptychkforLang(chat.getPacketID(), dialog, chat);
                    } else {
                        UtilFunctions.getInstance().initThemePremiumFeaturDialog("Translate", context);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }

            // Parallel lists: arrayCountry holds the picker labels and arrayCode the language code
            // at the same index. indexValue is the index last chosen.
            private ArrayList<String> arrayCode;

            private ArrayList<String> arrayCountry;
            public int indexValue = 0;

            // Uses the locally cached language list when one exists, filling the picker and wiring
            // the send button, and returns true. Otherwise, with a network connection, it starts
            // GetLanguage with the message and packet id and returns false. With no cache and no
            // network it shows an alert.
            private boolean isEmptychkforLang(final String pckt_id, final Dialog alertDialog, final ChatMessages chatObj) {
                final Chat_Db_Helper db = new Chat_Db_Helper();
                // getdata("0") returns the language names at index 0 and the matching codes at
                // index 1.
                ArrayList<ArrayList<String>> arraylimg = db.getdata("0");
                if (arraylimg != null && arraylimg.size() > 0) {
                    arrayCountry = new ArrayList<String>();
                    arrayCode = new ArrayList<String>();
                    arrayCountry = arraylimg.get(0);
                    arrayCode = arraylimg.get(1);

                    int len = arrayCountry.size();
                    final String[] strarray = new String[len];
                    for (int i = 0; i < len; i++) {
                        String str = arrayCountry.get(i);
                        strarray[i] = str;
                    }

                    final NumberPicker np = (NumberPicker) alertDialog.findViewById(R.id.numberPicker1);
                    TextView buttonSet = (TextView) alertDialog.findViewById(R.id.buttonSet);
                    TextView btnCancel = (TextView) alertDialog.findViewById(R.id.btnCancel);
                    final LinearLayout llfotterSend = (LinearLayout) alertDialog.findViewById(R.id.llfotterSend);

                    // Picker values run from 0 to the count minus 1 and display the names. With 3
                    // languages the range is 0 to 2.
                    np.setMaxValue(len - 1);
                    np.setMinValue(0);
                    np.setDisplayedValues(strarray);
                    // Each scroll updates the adapter-level codeOri and langOri as well as this
                    // helper's index.
                    np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            codeOri = arrayCode.get(newVal);
                            indexValue = newVal;
                            langOri = arrayCountry.get(newVal);
                        }
                    });

                    // If the user never scrolls, indexValue stays 0 and the first language is
                    // used. The translation runs asynchronously, and its callback refreshes the
                    // list.
                    llfotterSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            UtilFunctions.getInstance();
                            if (UtilFunctions.isNetworkAvailable(context)) {
                                TranslateText transtext = new TranslateText(activity, new Callback() {
                                    @Override
                                    public void invoke() {
                                        notifyDataSetChanged();
                                    }
                                });
                                transtext.execute(chat.getMessage(), arrayCode.get(indexValue), pckt_id, arrayCountry.get(indexValue), alertDialog, chatObj);
                                dialog.dismiss();
                            } else {
                                UtilFunctions.getInstance().showAlert(activity, "Network not available.");
                            }
                        }
                    });
                    return true;
                } else {
                    // The network check comes first, so without a connection no request starts.
                    if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
                        // Replaces the calling thread's StrictMode policy with one that detects
                        // every violation type before GetLanguage starts.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .detectNetwork().detectAll().build();
                        StrictMode.setThreadPolicy(policy);
                        GetLanguage btp = new GetLanguage(activity, new Callback() {
                            @Override
                            public void invoke() {
                                notifyDataSetChanged();
                            }
                        });
                        btp.execute(chat.getMessage(), pckt_id, alertDialog, chatObj);
                        return false;
                    } else {
                        UtilFunctions.getInstance().showAlert(activity, "Network not available..");
                        return checkIsMine;
                    }
                }
            }
        });
        dialog.show();


    }

    /**
     * Shares the message through a SocialPlatform filled by getSubjectSharing. Failures are logged
     * and nothing is shared.
     */
    private void shareChatObject(ChatMessages chat) {

        try {
            SocialPlatform platform = new SocialPlatform();

            platform = (SocialPlatform) getSubjectSharing(platform, chat);

            NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(platform);

            // Running on the thread-pool executor lets the sharing task proceed in parallel with
            // other AsyncTasks instead of waiting behind them.
            ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        }


    }

    /**
     * Fills the sharing platform by subject. Text goes as data; image, video and audio go as a
     * decrypted temporary copy; conference calls go as topic, times, session id and path. Any
     * other subject leaves the type empty. Errors are logged, and the platform is returned as
     * filled so far.
     */
    private SocialPlatform getSubjectSharing(SocialPlatform platform, ChatMessages chat) {

        try {
            String type = "";
            String path = "";
            // Every non-text subject is decrypted to a temporary path first, and the switch below
            // decides where that path goes.
            if (chat.subject!=null && !chat.subject.equalsIgnoreCase("text")) {
                    path = CryptoHelper.decryptMyFile(chat.mediaPath, chat.getCryptKey(), CryptoHelper.getTempCrossPlatFormFilePath(chat.mediaPath, chat.subject));

            }

            switch (chat.subject) {

                case "image": {
                    platform.setImgPath(path);
                    type = "images";
                    break;
                }

                case "text": {
                    platform.setData(chat.message);
                    platform.setShortCodeActivate(false);
                    type = "text/Emojicon";
                    break;
                }

                case "video": {
                    platform.setData(path);
                    type = "video_Recording";
                    break;
                }

                case "audio": {
                    platform.setData(path);
                    type = "audio_Recording";

                    break;
                }

                // Conference messages hold JSON with "topic", "local_date_time" and "session_id".
                // A missing key throws and leaves the platform without a type.
                case "conference_audio_call": {
                    platform.setData(path);
                    JSONObject json = new JSONObject(chat.getMessage());
                    platform.setTopicName(json.getString("topic"));
                    platform.setDateTimeOfCallInISO(chat.getUtcTime());
                    platform.setDateTimeOfCallLocal(json.getString("local_date_time"));
                    platform.setCallTime(chat.getChatTime());
                    platform.setDescription("hello");
                    platform.setSession(json.getString("session_id"));
                    platform.setData(path);
                    platform.setIsFromNgageVideoInv(true);
                    type = "Audio_Call";
                    break;
                }

                case "conference_video_call": {
                    JSONObject json = new JSONObject(chat.getMessage());
                    platform.setTopicName(json.getString("topic"));
                    platform.setDateTimeOfCallInISO(chat.getUtcTime());
                    platform.setDateTimeOfCallLocal(json.getString("local_date_time"));
                    platform.setCallTime(chat.getChatTime());
                    platform.setDescription("hello");
                    platform.setSession(json.getString("session_id"));
                    platform.setData(path);
                    platform.setIsFromNgageVideoInv(true);
                    type = "Video_Call";
                    break;
                }
            }
            // Type, context and activity are set after the switch, so an exception inside the
            // switch leaves all three unset.
            platform.setType(type);
            platform.setContext(context);
            platform.setActivity(activity);

        } catch (Exception e) {
        PrintUtil.printStackTrace(e);
        }


        return platform;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onComplete(Context context) {

    }

    /**
     * Finds the first message whose packet id matches, ignoring case, and sets its playing flag.
     * Only that first match changes.
     */
    @Override
    public void onPlay(String packetId) {
        for (int i = 0; i < chats.size(); i++) {
            ChatMessages models = chats.get(i);
            if (models.getPacketID().equalsIgnoreCase(packetId)) {
                models.setPlaying(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Clears the playing flag on the first message with a matching packet id.
     */
    @Override
    public void onPause(String packetId) {
        for (int i = 0; i < chats.size(); i++) {
            ChatMessages models = chats.get(i);
            if (models.getPacketID().equalsIgnoreCase(packetId)) {
                models.setPlaying(false);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same as onPause: the finished message's playing flag clears and the list refreshes.
     */
    @Override
    public void onComplete(String packetId) {
        for (int i = 0; i < chats.size(); i++) {
            ChatMessages models = chats.get(i);
            if (models.getPacketID().equalsIgnoreCase(packetId)) {
                models.setPlaying(false);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Fills in a chat type only when the message has none: GROUPCHAT for a group-chat adapter, and
     * CHAT for every other chat type, broadcast included.
     */
    public void upload(ChatMessages message) {
        if (message.getChatType() == null) {

            if (chatType.equals(ChatType.GROUPCHAT)) {
                message.setChatType(ChatType.GROUPCHAT);
            } else {
                message.setChatType(ChatType.CHAT);
            }

        }

    }

    /**
     * Handles taps on the media icon. A position that no longer exists is logged and ignored. The
     * same multi-select and scramble checks as image taps come first. Then, at flag 2 the media
     * plays or opens; otherwise one's own message goes to upload and a received one is queued for
     * download.
     */
    private void imvIconClick(ChatHolder holder, int adapterPosition) {
        String type;
        ChatMessages models;

        try {
            models = chats.get(adapterPosition);
            type = models.getSubject();

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return;
        }
        // Selection mode turns the tap into a checkbox toggle instead.
        if (isMultipleMsgSelected) {
            handleMultipleForward(holder, models);
            return;
        }
        if (scrambleChat) {
            return;
        }

        switch (type) {
            // Own images go to upload whatever their flag. Received images download unless they
            // are at flag 2.
            case "image":
            case "safe_image":
                if (models.isMine()) {
                    upload(models);
                    break;
                }
                if (models.getFlag() != 2) {
                    downloadMedia(models);
                }
                break;

            // Voice and attached audio play inside the row with isAsset false, so the seek-bar
            // polling runs and the path is used as stored.
            case "attach_audio":
            case "blink_attach_audio":
            case "audio":
                if (models.isMine()) {
                    if (models.getFlag() != 2) {
                        upload(models);
                    } else {
                        try {
                            handleAudioPlayer(holder, models, adapterPosition, false);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                } else {
                    if (models.getFlag() != 2) {
                        downloadMedia(models);
                    } else {
                        isVideoPlay = true;
                        try {
                            handleAudioPlayer(holder, models, adapterPosition, false);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
                break;

            // Video opens the player with the message key, so encrypted video can be handled
            // there.
            case "video":
            case "safe_video":
            case "blink-video":
                if (models.isMine()) {
                    if (models.getFlag() != 2) {
                        upload(models);
                    } else {
                        isVideoPlay = true;
                        ChatHelper.openVideoPlayer(context, models.getMediaPath(), models.getCryptKey());
                    }
                } else {
                    if (models.getFlag() != 2) {
                        downloadMedia(models);
                    } else {
                        isVideoPlay = true;
                        ChatHelper.openVideoPlayer(context, models.getMediaPath(), models.getCryptKey());
                    }
                }
                break;

            case "safe_personal_greetings_other":
                if (models.isMine()) {
                    if (models.getFlag() != 2) {
                        upload(models);
                    } else {
                        ChatHelper.openGreetingDialog(models, context, models.getMediaPath(), this, adapterPosition);
                    }
                } else {
                    if (models.getFlag() != 2) {
                        downloadMedia(models);
                    } else {
                        ChatHelper.openGreetingDialog(models, context, models.getMediaPath(), this, adapterPosition);
                    }
                }
                break;

            // The media path is JSON, and its "audio_path" plays in the separate audio player,
            // with no flag or ownership check. A missing key is logged.
            case "safe_personal_stickers_other":
                try {
                    String path = new JSONObject(models.getMediaPath()).getString("audio_path");
                    ChatHelper.openAudioPlayer(context, path);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }


                break;

            case "safe_attach_video":
                if (models.isMine()) {
                    if (models.getFlag() != 2) {
                        upload(models);
                    } else {
                        isVideoPlay = true;
                        ChatHelper.openVideoPlayer(context, models.getMediaPath());
                    }
                } else {
                    if (models.getFlag() != 2) {
                        downloadMedia(models);
                    } else {
                        isVideoPlay = true;
                        ChatHelper.openVideoPlayer(context, models.getMediaPath());
                    }
                }
                break;

            case "safe_audio":
            case "safe_attach_audio":
            case "blink-audio":
                if (models.isMine()) {
                    if (models.getFlag() != 2) {
                        upload(models);
                    } else {
                        isVideoPlay = true;
                        try {
                            handleAudioPlayer(holder, models, adapterPosition, false);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                } else {
                    if (models.getFlag() != 2) {
                        downloadMedia(models);
                    } else {
                        isVideoPlay = true;
                        try {
                            handleAudioPlayer(holder, models, adapterPosition, false);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
                break;

            case "blink-image":
                if (models.isMine()) {
                    upload(models);
                    break;
                }
                if (models.getFlag() != 2) {
                    downloadMedia(models);
                } else {
                    ChatHelper.openImageViewer(models, context, adapterPosition, models.getReciever(), models.getMediaPath(), models.getId(), null);
                }
                break;

            case "events":
                showNewEventDialog(models);
                break;

            // Sticker-style types use the asset overload: the media path is JSON and the row icon
            // toggles between play and pause.
            case "personal_stickers_other":
            case "personal_greetings_other":
            case "collage":
            case "komime":
            case "photo_active":
                if (models.isMine()) {
                    if (models.getFlag() != 2) {
                        upload(models);
                    } else {
                        try {
                            handleAudioPlayer(holder, models, adapterPosition);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                } else {
                    if (models.getFlag() != 2) {
                        downloadMedia(models);
                    } else {
                        try {
                            handleAudioPlayer(holder, models, adapterPosition);
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }
                break;

            case "file":
            case "blink-file":
            case "safe_file":
                if (models.isMine()) {
                    if (models.getFlag() != 2) {
                        upload(models);
                    } else {
                        onClickSendFile(models);
                    }
                } else {
                    if (models.getFlag() != 2) {
                        downloadMedia(models);
                    } else {
                        onClickSendFile(models);
                    }
                }

                break;

            // Own safe collages and komime go to upload. Received ones download below flag 2 and
            // open in the audio player at flag 2.
            case "safe_collage":
            case "safe_komime":
                if (models.isMine()) {
                    upload(models);
                    break;
                }
                if (models.getFlag() != 2) {
                    downloadMedia(models);
                } else {
                    isVideoPlay = true;
                    ChatHelper.openAudioPlayer(context, models.getMediaPath());
                }
                break;

            // Discover-me items open their dialog at flag 2; below it they upload or download by
            // direction.
            case "discover_me":
            case "safe_discover_me":
                if (models.isMine()) {
                    if (models.getFlag() != 2) {
                        upload(models);
                    } else {
                        ChatHelper.openDiscoverMeDialog(models, context, models.getMediaPath(), this, adapterPosition);
                    }
                } else {
                    if (models.getFlag() != 2) {
                        downloadMedia(models);
                    } else {
                        // Only the safe variant sets isVideoPlay before opening.
                        if (type.equals("safe_discover_me")) {
                            isVideoPlay = true;
                        }
                        ChatHelper.openDiscoverMeDialog(models, context, models.getMediaPath(), this, adapterPosition);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows a premium-feature notice built with the custom AlertDialog builder. OK requests the
     * feature details online, and Cancel just closes the notice.
     */
    private void showPremiumFeatureDialog(String featureName, final String featureId) {

        int LangCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        HashMap languageHm = dbOpenHelper.getLanguageForPage("49", LangCode);

        String header = featureName;
        // The sub-header is the feature name followed directly by the localized "preFeatureLbl"
        // text, or by the English fallback when page "49" lacks it.
        String subHeader = featureName + ((languageHm!=null && languageHm.containsKey("preFeatureLbl")) ? (String) languageHm.get("preFeatureLbl") : "is a premium feature...");
        String positiveText = context.getResources().getString(R.string.okLbl);
        String negativeText = context.getResources().getString(R.string.cancelLbl);
        // The built dialog is stored in the alertDialog field so its own callbacks can close it. A
        // second notice replaces the reference to the first.
        alertDialog = new AlertDialog.Builder(context)
                .setHeader(header)
                .setSubHeader(subHeader)
                .setPositiveText(positiveText)
                .setNegativeText(negativeText)
                .setSVG("\ue960")
                .setCallback(new OnDialogClicked() {
                    @Override
                    public void onOk() {
                        alertDialog.closeDialog();
                        PremiumFeatureHelper helper = new PremiumFeatureHelper();
                        helper.callFeatureDetailOnline(featureId, "", ChatAdapter.this.context);
                    }

                    @Override
                    public void onCancel() {
                        alertDialog.closeDialog();
                    }
                })
                .build();
        alertDialog.showDialog();
    }

    public void handleLocation(ChatMessages models) {

    }

    public void showConferenceAudioDialog(ChatMessages models) {

    }

    public void showConferenceVideoDialog(ChatMessages models) {

    }

}
