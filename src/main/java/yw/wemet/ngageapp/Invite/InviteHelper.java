/*
 * Shows a dialog listing the device's share targets and sends an invite through the one the user
 * taps. showDialog sets the description from the language table (page 59, key inviteDescptnLbl),
 * or a default text, and fills a grid from getList. getList keeps the plain-text ACTION_SEND
 * targets whose package is not in social_data_master, or all of them if the query throws. A tap
 * looks for a stored template by the target's lowercase label; if none is found, it requests
 * templates and then invites with the matching or "all" list, or with no template. The last dialog
 * lives in a static field so isDialogOpen can dismiss it; showDialog needs an instance built with
 * an Activity.
 */
package yw.wemet.ngageapp.Invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.Sharing.InviteTemplate;
import yw.wemet.ngageapp.Sharing.LoadInvitationJson;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.Sharing.TemplateInvite;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.know.DatabaseHandler;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;

public class InviteHelper {

    /**
     * Shared instance from getInstance, built without an activity, so only members that do not
     * touch activity or context, such as isDialogOpen, fit it.
     */
    private static InviteHelper inviteHelper;
    /**
     * Static so any instance can dismiss the dialog opened by the latest showDialog call; each
     * call replaces it.
     */
    private static Dialog shareDialog;
    /**
     * Map from lowercase platform to template list, built in the reply handler below and read in
     * its finally block.
     */
    HashMap<String, List<TemplateInvite>>finalHmTemplate =null;
    Activity activity;
    Context context;
    /**
     * Passed unchanged as the platform argument of every invite call.
     */
    SocialPlatform soacial ;

public InviteHelper(){}

    public InviteHelper(Activity activity, SocialPlatform soacial){
        this.activity = activity;
        context = activity;
        this.soacial = soacial;
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static InviteHelper getInstance(){

        if (inviteHelper == null){
            inviteHelper = new InviteHelper();
        }
        return inviteHelper;
    }

    /**
     * Dismisses the last dialog shown, if any; the static field keeps pointing to it afterwards.
     */
    public void isDialogOpen(){
        if (shareDialog!=null){
            shareDialog.dismiss();
        }
    }

    public void showDialog() {

        shareDialog = new BaseDialog(activity);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.add_new_dialog);
        WindowManager.LayoutParams wmlp = shareDialog.getWindow().getAttributes();
        // The animation style is written into the window's attributes before the dialog is shown.
        wmlp.windowAnimations = R.style.DialogAnimation;
        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout lnrGridShare = (LinearLayout) shareDialog.findViewById(R.id.llGridShare);
        lnrGridShare.setVisibility(View.VISIBLE);
        shareDialog.getWindow().setGravity(Gravity.TOP) ;

        TextView tv = (TextView) shareDialog.findViewById(R.id.tvInviteDescptn);



        // LangCode defaults to 0 when no value has been saved; it selects which language's rows
        // are read for page 59.
        int selectedApp = PreferenceManager.
                getDefaultSharedPreferences(activity).getInt("LangCode", 0);


        DBOpenHelper mDbOpenHelper = new DBOpenHelper(activity);

        HashMap<String, String> pageResourceMap = mDbOpenHelper.getLanguageForPage("59", selectedApp);

        // A null map or a missing key falls back to the built-in English text followed by the app
        // name.
        if (pageResourceMap!=null && pageResourceMap.containsKey("inviteDescptnLbl")){
            tv.setText(pageResourceMap.get("inviteDescptnLbl"));
        }else {
            tv.setText("Select from the below platforms to invite your friends to join " + Constants.APP_NAME);
        }

        // Final so the click handler reads the same list that backs the grid, which keeps grid
        // positions and list indexes aligned.
        final List<GridClass> list = getList();

        // A SocialPlatform created for this dialog does the sending; the soacial field is only
        // passed to it as an argument.
        final SocialPlatform socialObj = new SocialPlatform();
        socialObj.setActivity(activity);

        InviteGridView adapter = new InviteGridView(activity,list);

        GridView grid = (GridView) shareDialog.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                HashMap<String,List<TemplateInvite>>hashMapTemplate = new HashMap<>();
                final ResolveInfo resolveInfo = list.get(position).getResolveInfo();

                LoadInvitationJson loadInvitationJson = new LoadInvitationJson();
                // Looks up a stored template by the tapped target's lowercase label; for example,
                // a label "Mail" looks up "mail".
                InviteTemplate inviteTemplate =  loadInvitationJson.loadData(list.get(position).getLabel().toLowerCase());
                if (inviteTemplate != null){

                    hashMapTemplate = loadInvitationJson.createHashMapOfTemplateInvites(inviteTemplate.getInviteTemplate().getTemplatedetail());
                    final List<TemplateInvite>templateList ;
                    // A list stored under the exact label is used first, otherwise the "all"
                    // entry; if neither key exists, null is passed on.
                    if (hashMapTemplate.containsKey(list.get(position).getLabel().toLowerCase())){
                        templateList = hashMapTemplate.get(list.get(position).getLabel().toLowerCase());
                    }else {
                        templateList = hashMapTemplate.get("all");
                    }
                    socialObj.inviteTemplate(resolveInfo,activity,templateList,soacial);
                }else {
                    // With no stored template, templates are requested for this target, and the
                    // invite is sent from the callback once a reply arrives.
                    socialObj.requestTemplateForInvite(true,new Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            List< TemplateInvite>clientList = new ArrayList<>();

                            try {
                                // The reply is turned into text and parsed as JSON. Only a
                                // ResponseDetail member yields templates; any other reply leaves
                                // clientList empty.
                                JSONObject jObj = new JSONObject(String.valueOf(object));

                                if (jObj.has("ResponseDetail")) {
                                    InviteTemplate inviteTemplate = new Gson().fromJson(jObj.getString("ResponseDetail"), InviteTemplate.class);
                                    clientList = inviteTemplate.getInviteTemplate().getTemplatedetail();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // For each template in the reply, the map is rebuilt from the
                                // whole list and that template is parsed against this target. A
                                // JSONException on one entry is logged, and the loop moves on to
                                // the next.
                                for (int i = 0; i < clientList.size(); i++) {
                                    try {
                                        finalHmTemplate = loadInvitationJson.createHashMapOfTemplateInvites(clientList);
                                        socialObj.parseTemplateDetail(clientList.get(i), resolveInfo, finalHmTemplate);
                                    } catch (JSONException e) {
                                        PrintUtil.printStackTrace(e);
                                    }
                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }finally {
                                // Invite with the template of the response's platform, or the generic one
                                List<TemplateInvite> templateList ;
                                // This runs even after a failure above; with an empty clientList
                                // or no map built, the invite goes out without a template.
                                if (clientList.isEmpty() || finalHmTemplate == null){
                                    socialObj.inviteWithoutTemplate(resolveInfo, activity,soacial);
                                }else {
                                    // The platform of the first template in the reply picks the
                                    // list, with "all" as the fallback, as in the stored case
                                    // above.
                                    if (finalHmTemplate.containsKey(clientList.get(0).getPlatform().toLowerCase())){
                                        templateList = finalHmTemplate.get(clientList.get(0).getPlatform().toLowerCase());
                                    }else {
                                        templateList = finalHmTemplate.get("all");
                                    }
                                    socialObj.inviteTemplate(resolveInfo,activity,templateList,soacial);
                                }
                            }

                        }

                        @Override
                        public void onError(Object object) {
                            // A failed request still sends the invite, just without a template.
                            socialObj.inviteWithoutTemplate(resolveInfo, activity,soacial);
                        }
                    },resolveInfo);
                }

            }
        });

        shareDialog.show();
    }

    private List<GridClass> getList() {
        // Any activity that accepts plain-text ACTION_SEND counts as a possible share target.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resolvedList = pm.queryIntentActivities(
                shareIntent, 0);
        List<GridClass> socialApps = new ArrayList<>();
        List<GridClass>appList = new ArrayList<>();
        DatabaseHandler dbHandler = new DatabaseHandler();
        dbHandler.getDatabaseHandlerDB().getReadableDatabase();
        Cursor cursor = null;
        try {
            // The package names in rows with ngage_family '6' decide which share targets are left
            // out below.
            cursor = dbHandler.getDatabaseHandlerDB().getReadableDatabase().rawQuery("select package_name , logo , platform_name from social_data_master where ngage_family = '6'",null);
            // An empty result leaves appList empty, so every share target is kept.
            if (cursor != null && cursor.getCount()>0){
                cursor.moveToFirst();
                do {
                    GridClass gClass = new GridClass();
                    gClass.setLabel(cursor.getString(cursor.getColumnIndex("platform_name")));
                    gClass.setPkgName(cursor.getString(cursor.getColumnIndex("package_name")));
                    gClass.setLogoUrl(cursor.getString(cursor.getColumnIndex("logo")));
                    appList.add(gClass);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            // If the query throws, the filter is skipped and every share target is returned with
            // its label, resolve info and package name.
            PrintUtil.printStackTrace(e);
            for (int i = 0; i < resolvedList.size(); i++) {
                GridClass gClass = new GridClass();
                gClass.setLabel(resolvedList.get(i).loadLabel(context.getPackageManager()).toString());
                gClass.setResolveInfo(resolvedList.get(i));
                gClass.setPkgName(resolvedList.get(i).activityInfo.applicationInfo.packageName);
                socialApps.add(gClass);
            }
            return socialApps;
        }finally {
            // Runs on both paths, including the early return from the catch block.
            if (cursor!=null)
                cursor.close();
        }
        // Keep only the share targets that are not listed in the social data table
        boolean isAvailable = false;
        // A target is dropped when its activity's package equals any listed package. Example: with
        // targets from packages a, b and c and b listed, the grid gets a and c.
        for (int i =0;i<resolvedList.size();i++){
            isAvailable = false;
            for (int j=0;j<appList.size();j++){
                if (resolvedList.get(i).activityInfo.packageName.equals(appList.get(j).getPkgName())){
                    isAvailable=true;
                    break;
                }
            }
            if (!isAvailable){
                GridClass gClass = new GridClass();
                gClass.setLabel(resolvedList.get(i).loadLabel(context.getPackageManager()).toString());
                gClass.setResolveInfo(resolvedList.get(i));
                // The kept entry's package name is taken from the activity's application info,
                // while the comparison above uses the activity's own package name.
                gClass.setPkgName(resolvedList.get(i).activityInfo.applicationInfo.packageName);
                socialApps.add(gClass);
            }
        }
        return socialApps;
    }

}
