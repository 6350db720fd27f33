/*
 * Shows the app's network usage statistics as a fragment inside the options screen. onCreateView
 * logs an analytics event, loads localized strings, applies the optional theme, binds the text
 * views and fills them through datadisp. The reset button opens a confirmation dialog; its OK
 * action deletes the stored usage rows and runs datadisp again, so the labels show the values read
 * after the reset. Touches on the scroll view and its inner layout hide or show the host
 * activity's favourite button and menu tab. The text view fields must be bound before datadisp
 * runs, and appLang must be loaded before the reset dialog reads it.
 */
package yw.wemet.ngageapp.options;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.networkusage.NetworkUsage;
import yw.wemet.ngageapp.networkusage.NetworkUsageDatasource;
import yw.wemet.ngageapp.networkusage.NetworkUsageModel;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Implements OnTouchListener so that one listener, this fragment, serves both the scroll view and
 * the layout inside it.
 */
public class NetworkusageActivity extends Fragment implements View.OnTouchListener {

    private String pvt_NO;
    private LinearLayout mainLay;
    private ScrollView scrollView;
    /**
     * Localized strings from AppLanguageContainer, set in onCreateView and read later by the reset
     * click listener, which falls back to English text for each missing key.
     */
    HashMap<String,String> appLang;
    private boolean isprivate = false;
    Button resetbButton;

    /**
     * Bound in onCreateView and written only by datadisp. The reset listener can call datadisp
     * safely because the listener only runs after onCreateView has finished binding them.
     */
    private TextView textsent,textrecived,textMediasent,textMediarecieved,textmessagerecieved,textmessagesent,totalbytesent,totalbyterecieved;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.networkusage_fragment, null);
        // Set before the try block, so this static field of OptionsActivity is updated even if
        // later setup throws.
        OptionsActivity.previousFragment= 8;
        // Any exception during setup is only printed, and the view is still returned. For example,
        // if theming throws, the text views stay unbound and datadisp is never called, so the
        // screen shows the layout's default text.
        try {

            new AnalyticsConfiguration.Builder()
                    .getScreenName("view network usage")
                    .getEventCatagory("options > account settings > network usage")
                    .getEventAction("on_create")
                    .getEventLabel("on_create")
                    .getEventValue(null)
                    .build()
                    .eventConfig(getActivity());

            // appLang is assigned here, before the reset listener is attached, so the listener
            // never sees the map unset.
            appLang = new AppLanguageContainer(getActivity()).initOptionAccountNetworkSettingPage(v);

            AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
            // Theming is optional: when the application holds no theme object, the layout keeps
            // its own colors.
            if (appThemeClass != null) {
                appThemeClass.initNetworkUsage(v, getActivity());
            }

            SvgFont.initFont(getActivity());

            OptionsActivity.showBackButton();

            resetbButton = (Button) v.findViewById(R.id.button133);
            resetbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String header_reset_stats = appLang.containsKey("option_netwrk_settn_resetStatsHeader") ? appLang.get("option_netwrk_settn_resetStatsHeader") : "Reset Statistics";
                    String sub_header_reset_stats = appLang.containsKey("option_netwrk_settn_resetStatsSubHeader") ? appLang.get("option_netwrk_settn_resetStatsSubHeader") : "Are you sure you want to Reset statistics ?";
                    String ok_reset_stats = appLang.containsKey("option_netwrk_settn_resetStats_ok") ? appLang.get("option_netwrk_settn_resetStats_ok") : "OK";
                    String cncl_reset_stats = appLang.containsKey("option_netwrk_settn_resetStats_cancel") ? appLang.get("option_netwrk_settn_resetStats_cancel") : "Cancel";

                    final Dialog dialogClear = new BaseDialog(getActivity());
                    dialogClear.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflatedialog = getActivity().getLayoutInflater();
                    final View dialogLayoutClear = inflatedialog.inflate(R.layout.clear_conversation_mod, null);
                    dialogClear.setContentView(dialogLayoutClear);

                    // The dialog is 70% of the screen width; for a width of 1080 px that is 1080 /
                    // 100 * 70 = 756 px.
                    float poupSizeWidthper = UtilFunctions.getInstance().getScreenWidth(getActivity()) / 100.0F * 70.0F;
                    // WRAP_CONTENT is -2; it survives the float round trip and is cast back to -2,
                    // so the dialog height wraps its content.
                    float poupSizeWidthperHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialogClear.getWindow().setLayout((int) poupSizeWidthper, (int) poupSizeWidthperHeight);
                    // With a transparent window background, only the inflated layout's own
                    // background is visible around the dialog content.
                    dialogClear.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    final TextView cancel = (TextView) dialogLayoutClear.findViewById(R.id.button_clearconversation_cancel);
                    final TextView ok = (TextView) dialogLayoutClear.findViewById(R.id.button_clearconversation_ok);
                    // Must run after setContentView, because initThemePopUp looks up the header
                    // and buttons through the dialog rather than through dialogLayoutClear.
                    initThemePopUp(dialogClear);

                    final TextView textViewHeader = (TextView) dialogLayoutClear.findViewById(R.id.header_clearconversation);

                    final TextView textViewHeaderSub = (TextView) dialogLayoutClear.findViewById(R.id.clearconversation_content);

                    textViewHeaderSub.setText(sub_header_reset_stats);
                    textViewHeader.setText(header_reset_stats);
                    ok.setText(ok_reset_stats);
                    cancel.setText(cncl_reset_stats);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialogClear.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes the stored usage rows. datadisp then reads
                            // NetworkUsage.getAllData again so the labels show the values after
                            // the reset, and only after that is the dialog dismissed.
                            NetworkUsageDatasource NetworkUsageDatasource = new NetworkUsageDatasource(getActivity());
                            NetworkUsageDatasource.deleteRowFromNetWorkUsage();
                            datadisp();
                            dialogClear.dismiss();
                        }
                    });
                    dialogClear.show();
                }
            });

            textsent=(TextView)v.findViewById(R.id.textsent);
            textrecived=(TextView)v.findViewById(R.id.textrecived);
            textMediasent=(TextView)v.findViewById(R.id.textMediasent);
            textMediarecieved=(TextView)v.findViewById(R.id.textMediarecieved);
            textmessagerecieved=(TextView)v.findViewById(R.id.textmessagerecieved);
            textmessagesent=(TextView)v.findViewById(R.id.textmessageSent);
            totalbytesent=(TextView)v.findViewById(R.id.texttotalBytesent);
            totalbyterecieved=(TextView)v.findViewById(R.id.texttotalByterecieved);

            this.scrollView = (ScrollView) v.findViewById(R.id.scrollView1);
            // Both the scroll view and the layout inside it get this listener, so touches on
            // either one reach onTouch.
            scrollView.setOnTouchListener(this);
            mainLay = (LinearLayout) v.findViewById(R.id.mainLay);
            mainLay.setOnTouchListener(this);

            // Fills the labels for the first time. A parsing failure in datadisp here is caught by
            // the surrounding catch.
            datadisp();

        }
        catch(Exception e){
            e.printStackTrace();
        }

        return v;
    }
    /**
     * Applies each theme color only when its string is non-null and not empty; otherwise the
     * layout's default is kept. Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse, and this method does not catch it.
     */
    protected void initThemePopUp(Dialog dialogate) {
        final AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        if (appThemeClass != null) {

            final TextView header = (TextView) dialogate.findViewById(R.id.header_clearconversation);
            if (appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                header.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
            }

            final TextView cancel = (TextView) dialogate.findViewById(R.id.button_clearconversation_cancel);
            final TextView ok = (TextView) dialogate.findViewById(R.id.button_clearconversation_ok);


            if (appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                cancel.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_bgclr()));
                // Besides the button itself, the footer container llfotterCancel is tinted with
                // the same color through UtilFunctions.
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialogate.findViewById(R.id.llfotterCancel), appThemeClass.getPopdet_hlfcncl_btn_bgclr());
            }

            if (appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                cancel.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_txtclr()));
            }

            if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                ok.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));
            }

            if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                ok.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
                // Tints the send-side footer container llfotterSend with the same color through
                // UtilFunctions.
                UtilFunctions.getInstance().setDrawableColorButton(dialogate.findViewById(R.id.llfotterSend), appThemeClass.getPopdet_hlfsbt_btn_txtclr());

            }

        }
    }
    /**
     * Reads a NetworkUsageModel snapshot and writes it to the bound text views. The two counts are
     * set directly. The six byte fields are parsed with Long.parseLong and formatted by
     * ConversionByteCount with the flag true. A null or non-numeric field makes parseLong throw
     * NumberFormatException, which is not caught here.
     */
    private void datadisp() {
    NetworkUsageModel mfdObj=NetworkUsage.getAllData();
        textsent.setText(mfdObj.getMsgSent());
        textrecived.setText(mfdObj.getMsgRec());
        textMediasent.setText(UtilFunctions.ConversionByteCount(Long.parseLong(mfdObj.getMediaByteSent()),true));
        textMediarecieved.setText(UtilFunctions.ConversionByteCount(Long.parseLong(mfdObj.getMediaByteRec()),true));
        textmessagerecieved.setText(UtilFunctions.ConversionByteCount(Long.parseLong(mfdObj.getMsgByteRec()),true));
        textmessagesent.setText(UtilFunctions.ConversionByteCount(Long.parseLong(mfdObj.getMsgByteSent()),true));
        totalbytesent.setText(UtilFunctions.ConversionByteCount(Long.parseLong(mfdObj.getTotalMsgSent()),true));
        totalbyterecieved.setText(UtilFunctions.ConversionByteCount(Long.parseLong(mfdObj.getTotalMsgRec()),true));
    }

    /**
     * On ACTION_DOWN and ACTION_MOVE the host's favourite button and menu tab are hidden, and on
     * ACTION_UP they are shown again. This only happens when the host is an OptionsActivity, and
     * the calls go through the instance held by NgageApplication rather than through
     * getActivity().
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
        return false;
    }
}
