/*
 * Shows how long each of a fixed set of messaging apps has been used. The screen reveals a row for
 * each app that can take a plain-text share and fills in usage times for the packages listed in
 * SharingConstant.nPlusPackages. Each time is read from a stored preference keyed "time_" plus the
 * package name and formatted as hours:minutes:seconds.
 */
package yw.wemet.ngageapp.options;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SharingConstant;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class NgageUsedTimeActivity extends Fragment {

    /**
     * Each layout row starts in the state set by the layout and is made visible only when its app
     * is found among the installed share targets.
     */
    RelativeLayout whatsapp, hike, imo, messenger, line,viber;
    TextView timeUsed, whatsapp_name_tv, hike_name_tv, line_name_tv, viber_name_tv, messanger_name_tv, imo_name_tv;
    TextView time_use_whatsapp, time_use_hike, time_use_imo, time_use_messanger, time_use_viber, time_use_line;
    JSONArray jsArray;

    public static NgageUsedTimeActivity newInstance() {
        return new NgageUsedTimeActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records this screen in OptionsActivity.previousFragment.
        OptionsActivity.previousFragment = 14;
        View v = inflater.inflate(R.layout.ngage_used_time_layout, container, false);
        // A new array for each created view, so every displayed package is added once per view.
        jsArray = new JSONArray();
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        if (appThemeClass != null) {
            appThemeClass.initNgageUsedTime(v, getActivity());
        }

        whatsapp = (RelativeLayout) v.findViewById(R.id.relNgageUseTime_whatsapp);
        hike = (RelativeLayout) v.findViewById(R.id.relNgageUseTime_hike);
        imo = (RelativeLayout) v.findViewById(R.id.relNgageUseTime_imo);
        line = (RelativeLayout) v.findViewById(R.id.relNgageUseTime_line);
        messenger = (RelativeLayout) v.findViewById(R.id.relNgageUseTime_messenger);
        viber = (RelativeLayout) v.findViewById(R.id.relNgageUseTime_viber);
        whatsapp_name_tv = (TextView) v.findViewById(R.id.whatsapp_name_tv);
        hike_name_tv = (TextView) v.findViewById(R.id.hike_name_tv);
        imo_name_tv = (TextView) v.findViewById(R.id.imo_name_tv);
        line_name_tv = (TextView) v.findViewById(R.id.line_name_tv);
        viber_name_tv = (TextView) v.findViewById(R.id.viber_name_tv);
        messanger_name_tv = (TextView) v.findViewById(R.id.messanger_name_tv);

        time_use_whatsapp = (TextView) v.findViewById(R.id.time_use_whatsapp);
        time_use_hike = (TextView) v.findViewById(R.id.time_use_hike);
        time_use_imo = (TextView) v.findViewById(R.id.time_use_imo);
        time_use_line = (TextView) v.findViewById(R.id.time_use_line);
        time_use_viber = (TextView) v.findViewById(R.id.time_use_viber);
        time_use_messanger = (TextView) v.findViewById(R.id.time_use_messanger);

        // Apps are found by asking the package manager which activities accept an ACTION_SEND
        // intent of type text/plain, so an installed app without such a share target gets no row.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);

        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;

            // Packages are matched with contains and the first matching branch wins, so a package
            // whose name contains one of these strings also shows that app's row.
            if (packageName.contains("com.whatsapp")) {
                whatsapp.setVisibility(View.VISIBLE);
            } else if (packageName.contains("com.facebook.orca")) {
                messenger.setVisibility(View.VISIBLE);
            } else if (packageName.contains("com.bsb.hike")) {
                hike.setVisibility(View.VISIBLE);
            } else if (packageName.contains("com.viber.voip")) {
                viber.setVisibility(View.VISIBLE);
            } else if (packageName.contains("com.imo.android.imoim")) {
                imo.setVisibility(View.VISIBLE);
            } else if (packageName.contains("jp.naver.line")) {
                line.setVisibility(View.VISIBLE);
            }
        }
        // Times are filled only for packages in nPlusPackages; a visible row whose package is not
        // listed keeps the layout's text.
        if (SharingConstant.nPlusPackages != null) {
            for (int i = 0; i < SharingConstant.nPlusPackages.length; i++) {
                if (SharingConstant.nPlusPackages[i].contains("com.whatsapp")) {
                    time_use_whatsapp.setText(setTimeUsed(SharingConstant.nPlusPackages[i]));
                } else if (SharingConstant.nPlusPackages[i].contains("com.facebook.orca")) {
                    time_use_messanger.setText(setTimeUsed(SharingConstant.nPlusPackages[i]));
                } else if (SharingConstant.nPlusPackages[i].contains("com.bsb.hike")) {
                    time_use_hike.setText(setTimeUsed(SharingConstant.nPlusPackages[i]));
                } else if (SharingConstant.nPlusPackages[i].contains("com.viber.voip")) {
                    time_use_viber.setText(setTimeUsed(SharingConstant.nPlusPackages[i]));
                } else if (SharingConstant.nPlusPackages[i].contains("com.imo.android.imoim")) {
                    time_use_imo.setText(setTimeUsed(SharingConstant.nPlusPackages[i]));
                } else if (SharingConstant.nPlusPackages[i].contains("jp.naver.line")) {
                    time_use_line.setText(setTimeUsed(SharingConstant.nPlusPackages[i]));
                }
            }
        }
        return v;
    }

    /**
     * Returns the formatted time for the package, or "0:0:0" when the stored value is zero or
     * less, and appends the package name and raw millisecond value to jsArray.
     */
    public String setTimeUsed(String packageName) {
        String date;
        if (UtilFunctions.getInstance().getNgageUsedTimePref(getActivity(), "time_" + packageName) > 0) {
            date = calculateTime(UtilFunctions.getInstance().getNgageUsedTimePref(getActivity(), "time_" + packageName));

        } else {
            date = "0:0:0";
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("packagename", packageName);
            jsonObj.put("usage", UtilFunctions.getInstance().getNgageUsedTimePref(getActivity(), "time_" + packageName));
            jsArray.put(jsonObj);
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        return date;
    }

    /**
     * Hours are the full count and are never reduced by days; minutes and seconds are remainders.
     * For 3,725,000 ms: hours 1, minutes 62 − 60 = 2, seconds 3,725 − 62·60 = 5, giving "1:2:5".
     * The parts are not zero-padded.
     */
    public String calculateTime(long duration) {

        int Days = (int) TimeUnit.MILLISECONDS.toDays(duration);
        long Hours = TimeUnit.MILLISECONDS.toHours(duration);
        long Minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - (TimeUnit.MILLISECONDS.toHours(duration) * 60);
        long Seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - (TimeUnit.MILLISECONDS.toMinutes(duration) * 60);
        String finalDate = "" + Hours + ":" + Minutes + ":" + Seconds;
        return finalDate;
    }
}
