/*
 * Reschedules geofence alarms when the battery-low or battery-okay broadcast arrives. It first
 * cancels the helper's end-time and location alarms. It then reads fence details from the chat
 * data source: the low-battery set on battery low, the full set on battery okay. From these it
 * builds the day's schedule and sets alarms again.
 */
package yw.wemet.ngageapp.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;

public class LowBatteryReciever extends BroadcastReceiver {
    ArrayList<GeoFenceModalClass> GeoFenceArrayList;
    ArrayList<ModalCalss> modalClassList;

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceHelperClasss.getInstance().cancelEndTimeAlarm(context);
        GeofenceHelperClasss.getInstance().cancelLocationAlarm(context);
        checkCriteriaForLocation(context, intent);
    }

    public void checkCriteriaForLocation(Context context, Intent intent) {
        Chat_DataSource datasource = new Chat_DataSource(context);
        // Expects a non-null action. Any other action leaves the list as it was, which is null on
        // a fresh receiver, so no alarms are set.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            GeoFenceArrayList = datasource.getFenceDetailsForLowBattery();
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            GeoFenceArrayList = datasource.getFenceDetails();
        }
        // An empty or null list sets no alarms, and both alarms stay cancelled.
        if (GeoFenceArrayList != null && GeoFenceArrayList.size() > 0) {
            modalClassList = GeofenceHelperClasss.getInstance().getListForTheDay(GeoFenceArrayList);
            GeofenceHelperClasss.getInstance().setAlarm(modalClassList, GeoFenceArrayList, context);
        }
    }


}
