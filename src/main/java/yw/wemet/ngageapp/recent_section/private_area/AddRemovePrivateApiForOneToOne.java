/*
 * Marks or unmarks one contact as private on the server and copies the result into local storage.
 * A caller passes the contact, the private area number and a status. The shared single instance
 * keeps these in fields, sends the request through ApiDictionary, and right away shows the new
 * state on the RecentChat and fires the callback. A successful reply is parsed in Receive_Request,
 * which writes the contact's private flag and token to the contact and recent-chat tables and
 * moves that user's group threads into or out of the current private area. A failed request sets
 * the RecentChat back and fires the callback again.
 */
package yw.wemet.ngageapp.recent_section.private_area;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AddRemovePrivateApiForOneToOne {
    /**
     * Created by getIntance on first use and then reused, so every caller shares the fields below.
     * A later call overwrites them, and Receive_Request reads db and context from whichever call
     * came last.
     */
    private static AddRemovePrivateApiForOneToOne single_instance = null;
    private final Context context1 = MainApp.getInstance();
    String apistr;
    String ngageid;
    String pvt_area;
    String status;
    Activity context;
    RecentChat conts;
    JSONArray jsonarray;
    JSONObject jsonobject;
    DatabaseHandler db;
    /**
     * Holds the parsed reply: index 0 is uid, 1 isprivate, 2 private_token and 3 jid.
     */
    String[] ngagefield = new String[15];
    long timeElapsed;
    String userid;
    Callback callback;

    /**
     * Private so that instances come only from getIntance.
     */
    private AddRemovePrivateApiForOneToOne() {
    }

    public static AddRemovePrivateApiForOneToOne getIntance() {
        if (single_instance == null) {
            single_instance = new AddRemovePrivateApiForOneToOne();
        }
        return single_instance;
    }


    /**
     This API will Mark and Unmark the Contact as Private Contact
     @param conts is holding RecentChat info.
     @param pvt_area is holding the value for Private Area like 0,1,2......
     @param status "0" removes the contact from the private area
     @param callback Callback for status refresh.
     * */
    public void addRemovePrivateApiForOneToOne(String userid,String engageid,String pvt_area,String status,RecentChat conts,Callback callback,Activity context){
        {
            this.userid=userid;
            // When engageid is null, the id is the packet ID up to the first "@" (a packet ID of
            // the form id@domain yields id), so conts must then be non-null.
            if(engageid!=null){
                this.ngageid=engageid;
            }else{
                this.ngageid = conts.getPacketID().split("@")[0];
            }

            this.pvt_area=pvt_area;
            this.status = status;
            this.context=context;
            Log.v("unlock","constraction");
            // A new DatabaseHandler is made on each call, and Receive_Request stores the reply
            // through this field.
            db = new DatabaseHandler();
            this.conts = conts;
            this.callback = callback;
            // The loader is shown here and closed at the end of this method, right after the
            // request is queued.
            UtilFunctions.showLoader(context);
            // The request is built and sent inside this Runnable. ngageid is read from the field
            // when the Runnable runs, while pvt_area and status are this call's own arguments.
            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts from the default request parameters and adds the three that name the
                    // contact, the area and the new status.
                    List<NameValuePair> nameValuePairs = RestMethods.getinstance().getDefaultRequestParameters(context);
                    nameValuePairs.add(new BasicNameValuePair("engage_id",ngageid));
                    nameValuePairs.add(new BasicNameValuePair("private_area",pvt_area));
                    nameValuePairs.add(new BasicNameValuePair("status",status));
                    ApiDictionary.getIntance().addOrRemovePrivateAreaOneToOne(nameValuePairs, new yw.wemet.ngageapp.presenter.result.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            Receive_Request(String.valueOf(object));
                        }

                        @Override
                        public void onError(Object object) {
                            // Undoes the early change made below. A failed removal (status "0")
                            // puts the contact back in pvt_area, and a failed add puts it back to
                            // public "0".
                            try{
                                if(status.compareToIgnoreCase("0")==0){
                                    conts.setPublicstatus(pvt_area);
                                }else{
                                    conts.setPublicstatus("0");
                                }
                                callback.invoke();
                            }catch(Exception e){
                                PrintUtil.printStackTrace(e);
                            }
                            Toast.makeText(context, "Error occured from server...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }
        // This runs right after the request is queued, not after the reply. The contact shows its
        // new state until the server call fails, when it is set back.
        try{
            UtilFunctions.closeLoader();
            // The comparison ignores case, so only the text "0" means removal. Any other status,
            // such as "1", stores pvt_area as the contact's public status.
            if(status.compareToIgnoreCase("0")==0){//removed private
                conts.setPublicstatus("0");
            }else{
                conts.setPublicstatus(pvt_area);
            }
            // The callback fires here with the early state and again from onError if the request
            // fails, so the listener must cope with two calls.
            callback.invoke();
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Uses the same rule as the end of addRemovePrivateApiForOneToOne: closes the loader, sets the
     * RecentChat status from the status and pvt_area fields, then fires the callback.
     */
    protected void onPostExecute(String result) {
        try{
            UtilFunctions.closeLoader();
            if(status.compareToIgnoreCase("0")==0){//removed private
                conts.setPublicstatus("0");
            }else{
                conts.setPublicstatus(pvt_area);
            }
            callback.invoke();
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
    }



    /**
     This called on successfully api response.
     @param result is holding response value
     * */
    public void Receive_Request(String result)
    {
        try
        {
            // Expects ResponseHeader.request_type, and on success ResponseDetail.contact with uid,
            // isprivate, private_token and jid. Any missing key throws JSONException and shows the
            // server error toast.
            JSONObject response = new JSONObject(result);
            JSONObject responseHeader = response.getJSONObject("ResponseHeader");
            String requestType = responseHeader.getString("request_type");

            // Only the request_type "success" is acted on. Any other value just shows the error
            // toast and leaves local data unchanged.
            if (requestType.equals("success")) {
                JSONObject responseDetail = response.getJSONObject("ResponseDetail");

                JSONObject contact = responseDetail.getJSONObject("contact");

                ngagefield[0] = contact.getString("uid");
                ngagefield[1] = contact.getString("isprivate");
                ngagefield[2] = contact.getString("private_token");
                ngagefield[3] = contact.getString("jid");


                // The text "{}" counts as no value and gets a default: empty text for uid, token
                // and jid, and "0" (not private) for isprivate.
                if (ngagefield[0].equals("{}"))
                    ngagefield[0] = "";
                if (ngagefield[1].equals("{}"))
                    ngagefield[1] = "0";
                if (ngagefield[2].equals("{}"))
                    ngagefield[2] = "";
                if (ngagefield[3].equals("{}"))
                    ngagefield[3] = "";

                // Both tables receive the same isprivate and jid values, so the contact list and
                // the recent chats stay in step.
                db.update_privatearea_ngagecon(ngagefield[1], ngagefield[2], ngagefield[3]);//marking the contact is private or non private
                new Chat_Db_Helper().updateRecentPrivateContact(ngagefield[1], ngagefield[3]);//updatinf the recent Chat table entry

                // Update private status for group threads.
                GroupChat_DataSource groupChat_dataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                // Looks up group threads tied to the contact's uid. A null list skips the group
                // step entirely.
                List<String> threadOwnerIds = groupChat_dataSource.getGroupIdFromUserId(context, ngagefield[0]);
                if(threadOwnerIds != null) {
                    for (String threadOwnerId : threadOwnerIds) {
                        // This tests isprivate for "1". Groups are moved into the current private
                        // area number, or back to public (0) otherwise.
                        if (ngagefield[1].equalsIgnoreCase("1")) {
                            // The area number comes from MainApp's current private number, not
                            // from the pvt_area of this request.
                            groupChat_dataSource.updateGroupPublicPrivateStatus(MainApp.getInstance().getPrivateNo(), threadOwnerId, String.valueOf(MainApp.getInstance().getPrivateNo()));
                            UtilFunctions.getInstance().updateThreadPublicPrivateStatus(MainApp.getInstance().getPrivateNo(), threadOwnerId, context);
                        } else {
                            groupChat_dataSource.updateGroupPublicPrivateStatus(0, threadOwnerId, "0");
                            UtilFunctions.getInstance().updateThreadPublicPrivateStatus(0, threadOwnerId, context);
                        }
                    }
                }
            } else {
                Toast.makeText(context, "Error occured from server...", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            Toast.makeText(context, "Error occured from server...", Toast.LENGTH_SHORT).show();
            PrintUtil.printStackTrace(e);
        }
        catch (SQLException e){
            Toast.makeText(context, "Error occured while updating database...", Toast.LENGTH_SHORT).show();
            PrintUtil.printStackTrace(e);
        }
        catch (Exception e) {
            Toast.makeText(context, "Something went wrong...", Toast.LENGTH_SHORT).show();
            PrintUtil.printStackTrace(e);
        }
    }
}
