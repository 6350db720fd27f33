/*
 * When its broadcast arrives, cancels the helper's end-time and location alarms. It then reloads
 * the full fence list from the chat data source and rebuilds that day's alarms from it.
 */
package yw.wemet.ngageapp.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;

public class MidnightGeoReceiver extends BroadcastReceiver {
    ArrayList<GeoFenceModalClass> GeoFenceArrayList;
    ArrayList<ModalCalss> modalClassList;

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceHelperClasss.getInstance().cancelEndTimeAlarm(context);
        GeofenceHelperClasss.getInstance().cancelLocationAlarm(context);
        checkCriteriaForLocation(context);
    }

    public void checkCriteriaForLocation(Context context) {

        Chat_DataSource datasource = new Chat_DataSource(context);
        GeoFenceArrayList = datasource.getFenceDetails();
        // An empty or null list sets no new alarms, so both alarms stay cancelled until a later
        // broadcast.
        if (GeoFenceArrayList != null && GeoFenceArrayList.size() > 0) {
            modalClassList = GeofenceHelperClasss.getInstance().getListForTheDay(GeoFenceArrayList);
            GeofenceHelperClasss.getInstance().setAlarm(modalClassList, GeoFenceArrayList, context);
        }
    }


}
