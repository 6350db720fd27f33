package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.adapter.AbstractAdapter;
import yw.wemet.ngageapp.chats.adapter.ChatAdapterHelper;
import yw.wemet.ngageapp.chats.adapter.ChatHolder;
import yw.wemet.ngageapp.chats.adapter.HeaderView;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.options.DatabaseHandlerOpt;
import yw.wemet.ngageapp.presenter.chats.ChatViewPresenter;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.DimensionFetcher;

public class ChatAdapter extends AbstractAdapter<ChatMessages> implements AudioPlayerHelper.AudioPlayerListner {
    protected String namesMine, namesOther;
    public static int imageWidth = 0;
    public static Custom_MediaPlayer globalmediaPlayer;

    public final long FOUR_HOURS = 14400000L;
    private Boolean onlineFlg = false;

    private String Name;
    private boolean isPlaying;

    protected static MediaPlayer mp;
    private int width;


    Activity activity;
    Context context;
    LayoutInflater inflater;
    ChatViewPresenter chatViewPresenter;
    private String chatType;
    List<ChatMessages> chats;
    List<ChatMessages> listPlayInSequence;
    List<ChatMessages> listUnreadMessages;
    List<ChatMessages> listBlinkChats;
    private CommunicateAdapter communicateActivity;
    public Chat_DataSource chatDatasource;
    private GroupChat_DataSource grpDataSource;
    int fontSize;

    private ChatAdapterHelper chatAdapterHelper;

    private String url = "http://google.com";
    String sender = "", receiver = "";

    int count = 0;
    int oldCount;
    long starttime = 0;

    boolean checkIsMine= true;

    AlertDialog alertDialog;
    private String langOri;
    private String codeOri;
    int newMsgCount = 0;

    boolean isSafePasswordSet = false;
    String safePassword= "";
    int blinkTime = 0;
    Vibrator vibe = null;
    private String sender_n;
    private String sender_name;
    public static int screenWidth;
    public static boolean scrambleChat = false;
    int maxTextWidth = 0;

    int defaultTextColor;
    int defaultTimeTextColor;
    List<Integer> listAudioPlaying = new ArrayList<>();
    RecentChat recentChat;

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
        int width= UtilFunctions.getInstance().getScreenWidth(this.context);
        // Bubble and image width is half the screen and text may take 65%, for example 1080 px
        // gives 540 and 702.
        screenWidth = width*50/100;
        imageWidth = screenWidth;
        maxTextWidth = width*65/100;
        this.width = screenWidth;

        try {
            if (context instanceof MessageActivity) {
                communicateActivity = (CommunicateAdapter) context;
            }
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }

        // Overwrites the half-width value set above with the full screen width.
        this.width = UtilFunctions.getInstance().getScreenWidth(this.context);
        chatDatasource = new Chat_DataSource(activity);
        grpDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
        DatabaseHandlerOpt db = new DatabaseHandlerOpt(context);

        safePassword = db.getsafepassword();

        // An empty stored password means no safe password is set; any other value turns the flag
        // on.
        if (safePassword.equalsIgnoreCase("")){
            isSafePasswordSet = false;
        }
        else {
            isSafePasswordSet = true;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Falls back to 12 when the "fonts" preference has never been saved.
        fontSize = sharedPref.getInt("fonts", 12);
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        defaultTextColor = this.context.getResources().getColor(R.color.black);
        defaultTimeTextColor = this.context.getResources().getColor(R.color.black);

        // The player helper is a shared instance, so its playlist is cleared here and this adapter
        // registers as its listener.
        AudioPlayerHelper.getInstance().clearPlaylist();
        AudioPlayerHelper.getInstance().registerListner(this);
    }


    /**
     * Only stops and releases a player that is currently playing; a paused or finished player is
     * left in place and mp keeps pointing to it.
     */
    public static void stopAudioCurrent(){
        if(mp!=null && mp.isPlaying()) {
            mp.stop();
            mp.release();
            mp = null;

        }
    }


    /**
     * Only recolors the layer with id chat_bubble_corner_item; a background that is not a
     * LayerDrawable, a missing layer or a bad color string is caught and printed, leaving the view
     * unchanged.
     */
    public static void setDrawableColor(View view, String hexColor){

        try {
            LayerDrawable layerDrawable = (LayerDrawable) view.getBackground();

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
     * The view type is stored on each message, so onCreateViewHolder must have a case for every
     * value a message can carry.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessages chat = chats.get(position);
        return chat.getViewType();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        if(holder instanceof ChatHolder) {
            getChatView((ChatHolder) holder,position);
        }
        else if(holder instanceof HeaderView){
            getHeaderView((HeaderView) holder,position);
        }

    }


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
     * RecyclerView binding path: every step runs on a recycled holder, so each pass first resets
     * it with initHolder before filling it for this position; any exception is printed and leaves
     * the row partly bound.
     */
    public void getChatView(ChatHolder chatViewHolder,int position)
    {
        try {
            ChatMessages chat = chats.get(position);
            // Passes 0, not position; initHolder does not read its second argument.
            initHolder(chatViewHolder, 0);
            populateHolder(chatViewHolder,chat, position);
            addClickEvent(chatViewHolder, position);
            handleMultipleForward(chatViewHolder,chat);
            // Runs after populateHolder and looks at the previous row, so it depends on chats
            // staying in display order.
            initDateHeader(chat,chatViewHolder,position);
            changeview(chatViewHolder,position);
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
    }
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
     * Compares calendar-date strings, not elapsed time: today's date gives the "today" label, the
     * date 24 hours back gives "yesterday", and anything else shows the raw date string.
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
        // Consumes long presses on the header so they do not reach the row behind it.
        chatViewHolder.myDateHeader.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * A plain tap on the bottom bar, time, type label or tick opens the same handler as a long
     * press. The position is captured when the row is bound, so the listeners must be set again
     * whenever the row is rebound.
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
     * Resets the header every time because holders are reused, then shows it only on the first row
     * or when the date differs from the previous row's date.
     */
    public void initDateHeader(ChatMessages chat, ChatHolder chatViewHolder,int position){

        chatViewHolder.myDateHeader.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        chatViewHolder.myDateHeader.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        chatViewHolder.myDateHeader.setText("");
        chatViewHolder.myDateHeader.setVisibility(View.GONE);
        chatViewHolder.myDateHeader.setBackgroundResource(R.drawable.notification_bubble);
        chatViewHolder.myDateHeader.setMaxWidth(this.maxTextWidth);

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
     * Puts every reused child view back to its default before a message is bound. A field is set
     * to its default only when it can be non-null in the given view type; the blocks for each type
     * touch views that exist only in that layout.
     */
    private void initHolder(ChatHolder holder, int selectedPosition) {
        // Type 4 keeps its tvMessage layout and visibility; every other type hides the message and
        // resets its size.
        if(holder.tvMessage!= null && holder.viewType== 4){
            holder.tvMessage.setText("");
            holder.tvMessage.setTextColor( defaultTextColor);
            holder.tvMessage.setTextSize(fontSize);
        }
        else
        {
            // This branch runs whenever tvMessage is null, not only for other view types, so
            // tvMessage must exist in every ChatHolder.
            holder.tvMessage.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.tvMessage.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.tvMessage.setText("");
            holder.tvMessage.setVisibility(View.GONE);
            holder.tvMessage.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.tvMessage.setMaxWidth(maxTextWidth);
            holder.tvMessage.setTextColor( defaultTextColor);
            holder.tvMessage.setTextSize(fontSize);
        }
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
        // Type 7 lays out its upper bar horizontally and centered; all other types use a vertical
        // bar.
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
        if (holder.viewType == 2) {
            initCenter(holder);
            holder.tvTaptoOpen.setVisibility(View.GONE);

            holder.tv3Dots.setVisibility(View.GONE);
            holder.tvCrossIcon.setVisibility(View.GONE);
            holder.tvRetryIcon.setVisibility(View.GONE);

            // setMargins is called after the params are assigned; it still applies because the
            // same params object is modified, but the margin shows only after the next layout
            // pass.
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.llBottomBar.setLayoutParams(layout_params);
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
            // Type 3 sets a fixed width on the chat holder instead of wrap content.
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
            // Type 5 sets a fixed header height.
            PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) holder.llHeader.getLayoutParams();
            params.height = DimensionFetcher.getType5HolderDimen();
            holder.tvCrossIcon.setVisibility(View.GONE);
            holder.tvRetryIcon.setVisibility(View.GONE);
            holder.tvProgress.setVisibility(View.GONE);
            holder.tvMediaPlayBackTime.setVisibility(View.GONE);
            // The audio seekbar starts disabled; user seeking must be turned on later during
            // binding.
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
     * One params object is shared by the icon and the center text; changing its fields through one
     * view also changes them for the other.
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
    public void initCenterViewType3(ChatHolder holder){
        holder.imvIcon.setBackgroundResource(0);
        holder.imvIcon.setImageDrawable(null);
        holder.imvIcon.setBackground(null);
        holder.imvIcon.setVisibility(View.GONE);

        holder.tvCenter.setVisibility(View.GONE);
        holder.tvCenter.setText("");
    }
    /**
     * The time goes to tvTime1 only for an unopened "safe_text" message; every other message uses
     * tvTime. getSubject() must not return null here.
     */
    private void populateHolder(final ChatHolder holder, final ChatMessages chat,final int position) {
        String strTime;

        if(chat.isMine) {
            strTime = TimeUtil.getHoursMinutes(chat.getChatTime(), this.context);
        }
        else {
            strTime = TimeUtil.getHoursMinutes(chat.getChatTime(), this.context,TimeUtil.RECV);
        }
        if(chat.getSubject().equalsIgnoreCase("safe_text") && !chat.isOpened){
            this.handleTime(holder.tvTime1, strTime);
        }
        else {
            this.handleTime(holder.tvTime, strTime);
        }

        ThemeContainer themeContainer = this.themeContainer;
    }

    /**
     * Callbacks to the hosting screen. It is only attached when the context is a MessageActivity,
     * so the field can stay null for any other host.
     */
    public interface CommunicateAdapter{
        void onLoadMoreClick();
        void uploadMedia(ChatMessages chat, String event);
        void sendExtractMsg(Message msg);
        void sendReceipt(String packetId, String to);
        void resendMessage(ChatMessages message);
        void sendReadMessage(String to, String from);


        boolean getCopyForwardStatus(String msgId);
        boolean isStealth();

    }
}
