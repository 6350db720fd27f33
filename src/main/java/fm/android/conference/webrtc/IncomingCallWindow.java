/*
 * Shows an incoming-call screen in a fragment and reports the user's answer to its host activity
 * through the Communication interface. onCreateView reads the caller's jid, name and sessionId
 * from the arguments, then init fills in the caller's name, picture or initial, and the button
 * handlers. Accept and reject call sendCall directly. The text-reject button opens a dialog that
 * sends a preset or typed reply and then a REJECT. While resumed, a local "CallRejected" broadcast
 * or a 35-second timer ends the screen through destroy; onPause cancels both, and onResume sets
 * them up again.
 */
package fm.android.conference.webrtc;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import com.meg7.widget.CircleImageView;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.events.popup.VideoCallPopUpEvent;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.view.ViewUtil;
import yw.wemet.ngageapp.util.AppUtils;

public class IncomingCallWindow extends Fragment {
    View rootView;
    Button btnAcceptCall,btnRejectCall,btnRejectText;
    TextView tvCallerName,tvInitial;
    CircleImageView ivPic;
    public Intent incomingIntent;
    App app;
    public Context context;
    ImageView themeBackground;
    private Timer timer;
    /**
     * These fields are filled from the argument keys "type", "jid", "name" and "sessionId", and
     * they stay null when the fragment has no arguments.
     */
    String type,jid,name,sessionId;
    Bundle bundle;
    TextView svgVideoCallImage,callingStatus;
    /**
     * This is the host activity, cast in onCreateView, so it is non-null from then on.
     */
    public Communication communication;
    public static enum Type { ACCEPT, REJECT}
    String callType ="";
    String url;
    /**
     * The host activity must implement this interface, because onCreateView casts getActivity() to
     * it and throws ClassCastException otherwise.
     */
    public interface Communication {
        /**
         * This is called with ACCEPT by the accept button, and with REJECT by the reject button
         * and by the reject-text dialog's OK button.
         */
        public void sendCall(Type t , String jid , String sessionId);

        /**
         * The dialog's OK handler always calls this before it calls sendCall with REJECT.
         */
        public void sendRejectText(String text);
        /**
         * This is called from the CancelCall receiver and from the timer task, which runs on the
         * Timer's own thread rather than the UI thread.
         */
        public void destroy();
    }

    /**
     * Closes the screen when a local "CallRejected" broadcast arrives. It is registered in
     * onResume and unregistered in onPause.
     */
    BroadcastReceiver CancelCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(" cancel call has been called ");
            communication.destroy();
        }
    };

    /**
     * This must run after rootView is inflated; ivPic and themeBackground are looked up
     * separately.
     */
    private void findViews(){
        btnAcceptCall = rootView.findViewById(R.id.btnAcceptCall);
        btnRejectCall = rootView.findViewById(R.id.btnReject);
        tvCallerName = rootView.findViewById(R.id.tvCallerName);
        tvInitial = rootView.findViewById(R.id.tvInitial);
        btnRejectText = rootView.findViewById(R.id.btnRejectText);
        svgVideoCallImage = rootView.findViewById(R.id.videoCallsvgImage);
        callingStatus = rootView.findViewById(R.id.callingstatus);
    }

    String peerId;
   /**
    * Runs from onCreateView after the arguments and app are read. app stays null if
    * App.getInstance failed, since that failure is only printed, so it is checked before use.
    */
   private void init(){
        // This is the same themeBackground view that onCreateView stores in the field, and the
        // video-call branch below hides it.
        initAppTheme((ImageView) rootView.findViewById(R.id.themeBackground));
       findViews();
       btnAcceptCall.setTypeface(FontHelper.getTypeFace(getActivity()));
       // The button text is a single private-use character drawn by the typeface from FontHelper,
       // so the typeface is set before the text.
       btnAcceptCall.setText("\uE99A");
       btnRejectCall.setTypeface(FontHelper.getTypeFace(getActivity()));
       btnRejectCall.setText("\uE99B");
       btnRejectText.setTypeface(FontHelper.getTypeFace(getActivity()));
       btnRejectText.setText("\uE99D");

        AppUtils.getInstance().setChatCircularBgDrawableColor(btnRejectCall, "#D60202");
        AppUtils.getInstance().setChatCircularBgDrawableColor(btnAcceptCall, "#308D4D");
        AppUtils.getInstance().setChatCircularBgDrawableColor(btnRejectText, "#fcBc00");

       // For video calls the status label changes and the theme background is hidden. If app is
       // null, the audio layout is kept.
       if(app!=null && app.isVideoCall()){
           callingStatus.setText(MainApp.getInstance().getString(R.string.IncmgVideoClLbl));
           themeBackground.setVisibility(View.GONE);
        }
        // When the result is "0", the caller's name is shown, or a value SmackUtil.seperate
        // derives from the jid if the name is null or empty. Any other result shows "Unknown",
        // unless the private-area flag is set, in which case the name is shown.
        String from = AppUtils.getInstance().checkUserType(context,jid);

        if(from.equalsIgnoreCase("0")){
            if(name==null || name.equalsIgnoreCase("")) {
                tvCallerName.setText(SmackUtil.seperate(jid,"@",0));
            }
            else {
                tvCallerName.setText(name);
            }
        }else {
            if(!MainApp.getInstance().getPrivateAreaFlag()){
                tvCallerName.setText("Unknown");
            }else{
                tvCallerName.setText(name);
            }
        }

        ivPic = rootView.findViewById(R.id.ivPic);
        // Any exception from the thumbnail lookup or from setInitial is only printed, so the
        // picture or initial may stay blank while the rest of the screen is still built.
        try {
            if(from.equalsIgnoreCase("0")){
                // the profile picture is looked up by the user's JID
                Bitmap b = AppUtils.getThumbNailBitmap(context,"userprofiles",jid,50);
                if(b!=null) {
                    ivPic.setImageBitmap(b);
                } else {
                    setInitial(name);
                }
            }else {
                setInitial("Unknown");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                communication.sendCall(Type.ACCEPT , jid , sessionId);
                // This static flag is set only after the accept has been passed to the host.
                BaseCallActivity.incomingCallAccepted = true;
            }
        });

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                communication.sendCall(Type.REJECT , jid , sessionId);

            }
        });
        initRejectText();
    }
    /**
     * This holds the preset reply last tapped. Because it is a field, a choice made in an earlier
     * opening of the dialog is still there in the next one.
     */
    String msg = null;
    private void initAppTheme( ImageView imgTheme)
    {
        ViewUtil.setBackgroundImageResource(imgTheme, R.drawable.ngage_girl_black_bg);
    }

    /**
     * Each click builds and shows a new dialog.
     */
    public void initRejectText(){
        btnRejectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog aleart = new AlertDialog.Builder(getActivity()).create();
                // The list rows come from this array by position, so msg = values[position] picks
                // the tapped text.
                String[] values = { "I am busy, I will call you back ... "
                        , "Sorry, I can't talk right now.", "Can I call you later?"
                        , "'I'm in a meeting"
                };
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                View ChangeStatusView = layoutInflater.inflate(R.layout.editprofile_changestatus_popup, null);
                final EditText edStatus = (EditText) ChangeStatusView.findViewById(R.id.EditProfile_ChangeStatuspopup_edStatus);
                edStatus.setHint(" Type.... ");

                // The dialog is 70 percent of the screen width; for example, a 1080 px wide screen
                // gives 1080 / 100 * 70 = 756 px.
                double w = AppUtils.getInstance().getScreenWidth(MainApp.getInstance()) / 100.0F * 70.0F;
                aleart.getWindow().setLayout((int) w, ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView header = ChangeStatusView.findViewById(R.id.header);
                ListView listView = (ListView) ChangeStatusView.findViewById(R.id.EditProfile_ChangeStatuspopup_lvStatus);
                TextView imgClose = ChangeStatusView.findViewById(R.id.imgclose);
                // With the close icon hidden, the dialog's own controls for closing are Cancel and
                // a successful OK.
                imgClose .setVisibility(View.GONE);
                aleart.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                final TextView EditProfile_ChangeStatuspopup_btnCancel = (TextView) ChangeStatusView.findViewById(R.id.EditProfile_ChangeStatuspopup_btnCancel);
                final TextView EditProfile_ChangeStatuspopup_btnOk = (TextView) ChangeStatusView.findViewById(R.id.EditProfile_ChangeStatuspopup_btnOk);
                aleart.setView(ChangeStatusView);

                AppTheme appTheme = NgageApplication.getInstance().getThemeClass();

                // Each theme colour is applied only when it is non-null and non-empty.
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                if(appTheme.getPopdet_head_bgclr()!=null && !appTheme.getPopdet_head_bgclr().equalsIgnoreCase("")){
                    header.setTextColor(Color.parseColor(appTheme.getPopdet_head_bgclr()));
                }
                if(appTheme.getPopdet_hlfcncl_btn_bgclr()!=null && !appTheme.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")){
                    EditProfile_ChangeStatuspopup_btnCancel.setBackgroundColor(Color.parseColor(appTheme.getPopdet_hlfcncl_btn_bgclr()));
                    AppUtils.getInstance().setDrawableColorButtonDr(ChangeStatusView.findViewById(R.id.llfotterCancel),appTheme.getPopdet_hlfcncl_btn_bgclr() );
                }

                if(appTheme.getPopdet_hlfcncl_btn_txtclr()!=null && !appTheme.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")){
                    EditProfile_ChangeStatuspopup_btnCancel.setTextColor(Color.parseColor(appTheme.getPopdet_hlfcncl_btn_txtclr()));
                }
                if(appTheme.getPopdet_hlfsbt_btn_bgclr()!=null && !appTheme.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")){
                    EditProfile_ChangeStatuspopup_btnOk.setTextColor(Color.parseColor(appTheme.getPopdet_hlfsbt_btn_bgclr()));
                }

                if(appTheme.getPopdet_hlfsbt_btn_txtclr()!=null && !appTheme.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")){
                    EditProfile_ChangeStatuspopup_btnOk.setBackgroundColor(Color.parseColor(appTheme.getPopdet_hlfsbt_btn_txtclr()));
                    AppUtils.getInstance().setDrawableColorButton(ChangeStatusView.findViewById(R.id.llfotterSend),appTheme.getPopdet_hlfsbt_btn_txtclr() );
                }
                // Tapping a row marks it selected and stores its text as the pending reply.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        view.setSelected(true);
                        msg = values[position];
                    }
                });

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                        R.layout.call_reject_text,values);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                aleart.show();

                EditProfile_ChangeStatuspopup_btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String statusText = msg;
                        if(edStatus.getText().length() > 0){
                            statusText = edStatus.getText().toString();
                        }
                        if(communication != null && statusText!=null && statusText.trim().length()>0 ){
                            communication.sendRejectText(statusText);
                            // The reply text goes out first, then the REJECT.
                            communication.sendCall(Type.REJECT , jid , sessionId);
                            aleart.dismiss();
                        }
                    }
                });
            EditProfile_ChangeStatuspopup_btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    aleart.dismiss();
                }
            });
            }
        });
    }

    /**
     * A new Timer is made on each call because a cancelled Timer cannot schedule tasks again.
     * After 35000 ms (35 s) with no pause, the task calls destroy on the timer thread.
     */
    public void initTimer(){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                communication.destroy();
            }
        }, 35000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.incoming_call,container,false);
        context = getActivity();
        communication = (Communication) getActivity();
        themeBackground = (ImageView) rootView.findViewById(R.id.themeBackground);
        // This Timer is replaced by the one initTimer creates in onResume.
        timer = new Timer();
        bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            jid = bundle.getString("jid");
            name = bundle.getString("name");
            sessionId = bundle.getString("sessionId");
        }
        try {
            // If this throws, the error is only printed and app stays null, which init checks
            // before it reads isVideoCall.
            app= App.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops a pending automatic destroy while the fragment is not in the
        // foreground.
        if(timer != null) {
            timer.cancel();
        }
        // This matches the registration in onResume, so the receiver is live only between resume
        // and pause.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(CancelCall);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(CancelCall,
                new IntentFilter("CallRejected"));
        initTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * app must be non-null here, because it is used without a check.
     */
    public void sendPopUpEvent(){
            AppUtils.postStickyOnUIEventBus(new VideoCallPopUpEvent(app.isVideoCall()));
    }

    /**
     * The initial is the uppercased first character of the name, or of the jid when the name is
     * null; for example, "bob" gives "B". An empty name makes substring throw, and init's catch
     * absorbs that.
     */
    public void setInitial(String name){
        String initial;
        if(name != null){
            initial = name.substring(0,1).toUpperCase();
        }else {
            initial = jid.substring(0,1).toUpperCase();
        }
        tvInitial.setVisibility(View.VISIBLE);
        tvInitial.setText(initial);
    }
}
