/*
 * Fragment for the account options screen. onCreateView inflates the layout and applies language
 * and theme. It also gives each row both a touch listener and a click listener. A click opens a
 * sub-screen only while the network is available; otherwise a localized alert appears. Most rows
 * replace the tab content with another fragment, while change number starts a separate activity.
 * Touches hide the options activity's favourite button and menu tab while a finger is down and
 * show them again on release.
 */
package yw.wemet.ngageapp.options;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.CustomizedButton;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AccountActivity extends Fragment implements View.OnClickListener, View.OnTouchListener {

    EditText edittextdelphoneno, editoldphonecode;
    private LinearLayout netusage, changenumber, deleteaccount, llMyRecruiter, llMyQrCode;
    private TextView tvMyRecruiterArrow,tvMyQrCodeArrow,btn1RightArrow, btn2RightArrow;

    private Button btnDelete;
    private String userid;
    String ccode;
    private String stroldphno;
    private String strnewphno;
    private String stroldcode;
    private String strnewcode;
    private EditText editoldphno;
    private EditText editnewphno;
    private EditText editoldcode;
    private EditText editnewcode;
    private Button btnDone;
    protected Dialog dialogno;
    private String pvt_NO;
    public String uPhone;
    public String line;
    LinearLayout countryselect;
    public int indiaIndex = 0;

    JSONArray jsonArray;
    ArrayList<String> arrayCountry;
    TextView tvchangenotv;
    TextView tveditcountry;
    LinearLayout mainLay;
    TextView changenotext;
    private CustomizedButton btnNext;
    private boolean isprivate = false;
    String netwrkisuLbl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout_* attributes of the inflated root view are not applied
        // against the container.
        View rootView = inflater.inflate(R.layout.account_layout_fragment, null);
        SvgFont.initFont(getActivity());

        OptionsActivity.previousFragment = 1;
        OptionsActivity.showBackButton();

        new AppLanguageContainer(getActivity()).initAccountActivity(rootView);

        netusage = rootView.findViewById(R.id.buttonnetwkusage);
        netusage.setOnTouchListener(this);
        changenumber = rootView.findViewById(R.id.buttonchangenumber);
        changenumber.setOnTouchListener(this);
        deleteaccount = rootView.findViewById(R.id.buttondeleteaccount);
        deleteaccount.setOnTouchListener(this);
        btn1RightArrow = rootView.findViewById(R.id.btn1RightArrow);
        btn2RightArrow = rootView.findViewById(R.id.btn2RightArrow);
        tvMyRecruiterArrow = rootView.findViewById(R.id.tvMyRecruiterArrow);
        tvMyQrCodeArrow = rootView.findViewById(R.id.tvMyQrCodeArrow);
        llMyRecruiter = rootView.findViewById(R.id.llMyRecruiter);
        llMyRecruiter.setOnTouchListener(this);
        llMyQrCode = rootView.findViewById(R.id.llMyQrCode);
        llMyQrCode.setOnTouchListener(this);
        mainLay = rootView.findViewById(R.id.mainLay);
        mainLay.setOnTouchListener(this);

        SvgFont.initSvgAccActivityFrag(rootView, getActivity());
        userid = UtilFunctions.getInstance().getUserId(getActivity());
        netusage.setOnClickListener(this);
        changenumber.setOnClickListener(this);
        deleteaccount.setOnClickListener(this);
        llMyRecruiter.setOnClickListener(this);
        llMyQrCode.setOnClickListener(this);


        // This must run before any click can arrive, because the offline alert in onClick uses
        // netwrkisuLbl as its title.
        initAppLanguage();

        // A missing theme class leaves the views as inflated from the layout.
        AppThemeClass appTheme = NgageApplication.getInstance().getThemeClass();
        if(appTheme!=null){
            appTheme.initAccount(rootView,getActivity());
        }

        return rootView;
    }

    /**
     * Looks up the strings for page "25" in the language stored under "LangCode", which defaults
     * to 0. "Network Issue" is used both when no map comes back and when the map lacks
     * "netwrkisuLbl".
     */
    private void initAppLanguage(){
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int lanCode = myPrefs.getInt("LangCode",0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(getActivity());
        HashMap<String,String> hashMap = dbOpenHelper.getLanguageForPage("25",lanCode);
        if(hashMap!=null){
            if(hashMap.containsKey("netwrkisuLbl")){
                netwrkisuLbl = hashMap.get("netwrkisuLbl");
            }else {
                netwrkisuLbl = "Network Issue";
            }
        }else {
            netwrkisuLbl = "Network Issue";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        netusage = null;
        changenumber = null;
        deleteaccount = null;
        llMyRecruiter = null;
        llMyQrCode = null;
    }

    @Override
    public void onClick(View v) {
        // Every row, including change number, is gated on the network check; none opens offline.
        if(UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
            // The first three ids form one else-if chain and the recruiter and QR-code checks are
            // separate ifs. The ids differ, so at most one branch runs per click.
            if (v.getId() == R.id.buttonnetwkusage) {
                // The new fragment replaces the content of android.R.id.tabcontent. No back-stack
                // entry is added, so the system back button does not return to this screen through
                // the fragment manager.
                getFragmentManager().beginTransaction()
                        .replace(
                                android.R.id.tabcontent,
                                new NetworkusageActivity()).commit();
            } else if (v.getId() == R.id.buttonchangenumber) {
                ShowchangeNumberDialog();

            } else if (v.getId() == R.id.buttondeleteaccount) {
                getFragmentManager().beginTransaction().replace(
                        android.R.id.tabcontent,
                        new DeleteAccountActivity()).commit();
            }
            if (v.getId() == R.id.llMyRecruiter) {
                getFragmentManager().beginTransaction().replace(
                        android.R.id.tabcontent,
                        new MyRecruiterActivity()).commit();
            }
            if (v.getId() == R.id.llMyQrCode) {
                getFragmentManager().beginTransaction().replace(
                        android.R.id.tabcontent,
                        new MyQrCodeActivity()).commit();
            }
        }
        else  {
            // The title comes from initAppLanguage, the message from a string resource, and the
            // last argument is passed to showModAlert exactly as written.
            UtilFunctions.getInstance().showModAlert(getActivity(),netwrkisuLbl,MainApp.getInstance().getString(R.string.nonetwork_articleComment),"\ue960");
        }
    }

    private void ShowchangeNumberDialog() {
        Intent intent=new Intent(getActivity(),ChangeNumberActivity.class);
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition animation when ChangeNumberActivity
        // opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN://whenever view is pressed. Press event
                // getActivity can differ from OptionsActivity. The buttons are touched
                // only in that activity.
                if(getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;
            case MotionEvent.ACTION_MOVE://while the finger moves, keep the buttons hidden
                if(getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                    break;
            case MotionEvent.ACTION_UP:
                // Releasing the finger restores the button and menu tab that ACTION_DOWN and
                // ACTION_MOVE hid.
                if(getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                }
                    break;
        }

        // Returning false leaves the event unconsumed, so the view's click listener still receives
        // the tap and onClick runs.
        return false;
    }
}
