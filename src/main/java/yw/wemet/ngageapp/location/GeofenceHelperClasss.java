/*
 * Plans location-tracking alarms from a day's list of time bands. getListForTheDay turns each
 * entry's column for today into a start/end pair in local time. setAlarm then does three things:
 * it picks the running or next band (getClosestBand); it widens that band through the bands that
 * overlap it and takes the smallest sampling interval among them (getalarmInterval,
 * getAlarmIntervalLoop); and it schedules a repeating LocationBroadcast alarm from the band's
 * start and a one-shot EndBroadcast alarm at the widened end. The selection state lives in
 * instance fields of one shared object, so the steps must run in the order setAlarm uses. All
 * times are H:m:s strings for the current day, and timeGap compares them with the clock in whole
 * minutes.
 */
package yw.wemet.ngageapp.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class is used to set and cancel the Alarm for Location detection and to stop as per the end time
 */


public class GeofenceHelperClasss {
    /**
     * Created on the first getInstance call; the selection state that setAlarm leaves in the
     * fields below stays on this object between calls.
     */
    static GeofenceHelperClasss geofenceHelperClasss;
    /**
     * Index i here must describe the same entry as index i of modalCalsses, because
     * getalarmInterval and getAlarmIntervalLoop read COL_INTERVAL by that index.
     */
    ArrayList<GeoFenceModalClass> modalClassArrayList;
    /**
     * modalCalsses is the day's list last passed to setAlarm; modalClassList is rebuilt by each
     * getListForTheDay call and returned to its caller.
     */
    ArrayList<ModalCalss> modalCalsses, modalClassList = null;
    /**
     * minInterval is the repeat period in minutes, set by getalarmInterval; lowestPos is the band
     * index chosen by getClosestBand, or -1 when no band qualifies.
     */
    int minInterval, lowestPos;

    /**
     * Returns the same object on every call after the first.
     */
    public static GeofenceHelperClasss getInstance() {
        if (null != geofenceHelperClasss) {
            return geofenceHelperClasss;
        } else {
            return geofenceHelperClasss = new GeofenceHelperClasss();
        }
    }

    /**
     * set Alarm for the nearest location entries and if the entry is passed the starttime then start new alarm for the end time
     *
     * @param modalCalsses         list
     * @param modalClassArrayList  list
     * @param context              context
     */

    public void setAlarm(ArrayList<ModalCalss> modalCalsses, ArrayList<GeoFenceModalClass> modalClassArrayList, Context context) {
        this.modalCalsses = modalCalsses;
        this.modalClassArrayList = modalClassArrayList;

        // Must run first: getalarmInterval reads lowestPos and in turn sets minInterval, which
        // setAlarmForLocation uses as the repeat period.
        getClosestBand();
        int alarmInterval = getalarmInterval();

        // An empty list schedules nothing and cancels nothing, so alarms set earlier stay in
        // place.
        if (modalCalsses.size() > 0) {
            // With no qualifying band, lowestPos is -1 and getalarmInterval also yields -1, so
            // neither alarm is set. It returns lowestPos directly when modalClassArrayList is
            // empty; otherwise get(-1) throws inside its try and is swallowed.
            if (lowestPos != -1)
                setAlarmForLocation(modalCalsses.get(lowestPos).startTime, context);

            if (alarmInterval != -1)
                setAlarmForEndTime(modalCalsses.get(alarmInterval).endTime, context);
        }
    }

    /**
     * Select the closest available location entry
     *
     * @return always 0; the selected entry is stored in lowestPos
     */

    public int getClosestBand() {

        // A running band (start gap below zero, end gap above zero) replaces the pick whenever it
        // started earlier than the current minimum, so it always wins over bands still to come.
        // Ended bands are never chosen; otherwise an upcoming band with a smaller positive gap
        // replaces the pick. Example at 09:00 with 08:00-10:00 and 09:30-11:00: the first gives
        // -60 with end gap 60 and is taken, and the second's 30 is not below -60, so lowestPos is
        // 0.
        lowestPos = -1;
        long minTime = 0, time;
        for (int i = 0; i < modalCalsses.size(); i++) {

            time = timeGap(modalCalsses.get(i).startTime);
            if (time < 0) {
                if (time < minTime) {
                    if (timeGap(modalCalsses.get(i).endTime) > 0) {
                        minTime = time;
                        lowestPos = i;
                    }
                }
            } else if (minTime == 0) {
                minTime = time;
                lowestPos = i;
            } else {
                if (time < minTime) {
                    minTime = time;
                    lowestPos = i;
                }
            }
        }

        return 0;
    }

    /**
     * set alarm for end time
     *
     * @param endTime
     * @param context
     */

    private void setAlarmForEndTime(String endTime, Context context) {
        // Needs three numeric parts; with fewer, nothing is scheduled, and a non-numeric part
        // throws NumberFormatException out to setAlarm.
        String[] timeSplit = endTime.split(":");

        // The time is set on today's date, so an end time already passed gives a trigger in the
        // past, which AlarmManager fires at once.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (timeSplit.length > 2) {

            calendar.set(Calendar.SECOND, Integer.parseInt(timeSplit[2]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(timeSplit[1]));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplit[0]));

            // Request code 1 with EndBroadcast is what cancelEndTimeAlarm rebuilds to cancel this
            // alarm; it also keeps this alarm apart from the location alarm's code 0.
            int ALARM_ID = 1;
            PendingIntent intent = PendingIntent.getBroadcast(context, ALARM_ID, new Intent(context, EndBroadcast.class), PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake a sleeping device; setting again with an equal PendingIntent
            // replaces the earlier alarm.
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), intent);
        }
    }

    /**
     * Set Alarm in the given interval for picking the location
     *
     * @param startTime
     * @param context
     */

    private void setAlarmForLocation(String startTime, Context context) {

        String[] timeSplit = startTime.split(":");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (timeSplit.length > 2) {

            calendar.set(Calendar.SECOND, Integer.parseInt(timeSplit[2]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(timeSplit[1]));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplit[0]));

            // Code 0 with LocationBroadcast matches the PendingIntent cancelLocationAlarm
            // rebuilds.
            int ALARM_ID = 0;
            PendingIntent intent = PendingIntent.getBroadcast(context, ALARM_ID, new Intent(context, LocationBroadcast.class), PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // A start already passed means the band is running, so sampling begins now; otherwise
            // it begins at today's start time. Both repeat every minInterval minutes, so 15 gives
            // 900000 ms.
            if (GeofenceHelperClasss.getInstance().timeGap(startTime) < 0) {
                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), minInterval * 60000, intent);
            } else
                alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), minInterval * 60000, intent);
        }
    }

    /**
     * get Alarm Interval
     *
     * @return position of the entry whose end time is used for the end alarm
     */

    public int getalarmInterval() {
        // Defaults to lowestPos, which comes back unchanged when modalClassArrayList is null or
        // empty.
        int alarmIntervalId = this.lowestPos;
        long interTime = 0;
        boolean calldingIntam = false;
        // Parsed times carry no date of their own, so compareTo orders them by time of day only.
        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss");
        ArrayList<Integer> integers = new ArrayList<>();

        try {


            if (modalClassArrayList != null && modalClassArrayList.size() > 0) {

                for (int i = 0; i < modalCalsses.size(); i++) {


                    Date date1, date2, date3;
                    date1 = sdf.parse(modalCalsses.get(i).startTime);
                    // With lowestPos -1 this get throws; the catch swallows it, and the -1 default
                    // is returned, which setAlarm reads as no end alarm.
                    date2 = sdf.parse(modalCalsses.get(this.lowestPos).startTime);
                    date3 = sdf.parse(modalCalsses.get(this.lowestPos).endTime);

                    // Date.compareTo returns -1, 0 or 1. An entry is taken when it starts with the
                    // chosen band or starts before the band's end and ends after its start, meaning it overlaps.
                    if (date1.compareTo(date2) == 0 || ((date1.compareTo(date2) == 1) && (date1.compareTo(date3) == 0))
                            || (date1.compareTo(date3) == -1 && timeGap(modalCalsses.get(i).endTime) > timeGap(modalCalsses.get(this.lowestPos).startTime))) {
                        integers.add(i);
                    }
                }
                // The chosen band always matches its own start, so integers is not empty whenever
                // lowestPos is valid.
                minInterval = Integer.parseInt(modalClassArrayList.get(integers.get(0)).COL_INTERVAL);

                // The first match sets the reference end gap, and a match ending after it becomes
                // the candidate and triggers a further pass. Example at 09:10 with 09:00-10:00
                // (interval 15) chosen and 09:30-11:00 (interval 5): both match, the candidate is
                // index 1, minInterval becomes 5, and the search continues from 11:00.
                for (int i = 0; i < integers.size(); i++) {

                    if (i == 0) {
                        interTime = timeGap(modalCalsses.get(integers.get(i)).endTime);
                        alarmIntervalId = integers.get(0);
                    } else if (interTime < timeGap(modalCalsses.get(integers.get(i)).endTime)) {
                        alarmIntervalId = integers.get(i);
                        calldingIntam = true;
                    }

                    // Keeps the smallest COL_INTERVAL, in minutes, among all matching bands.
                    if (Integer.parseInt(modalClassArrayList.get(integers.get(i)).COL_INTERVAL) < minInterval) {
                        minInterval = Integer.parseInt(modalClassArrayList.get(integers.get(i)).COL_INTERVAL);
                    }

                }


            }
        } catch (Exception e) {
        }
        // A later-ending overlap was found, so the span is widened to its end and searched again.
        if (calldingIntam) {
            alarmIntervalId = getAlarmIntervalLoop(modalCalsses.get(this.lowestPos).startTime, modalCalsses.get(alarmIntervalId).endTime, alarmIntervalId);
        }
        return alarmIntervalId;
    }

    /**
     * Follow overlapping entries until the one with the latest end time is found
     *
     * @param st start time of the band
     * @param et end time of the current candidate
     * @param id position of the current candidate
     * @return position of the entry with the latest end time
     */
    public int getAlarmIntervalLoop(String st, String et, int id) {
        // Uses the same matching as getalarmInterval against the span st..et, recursing while some
        // match ends after et. Example with 09:00-10:00 chosen, plus 09:30-11:00 and 10:45-12:00:
        // the first pass gives 09:30-11:00; this pass with et 11:00 finds 10:45-12:00; the next
        // finds nothing later, so index 2 is returned.
        int aIntervalId = id;
        long interTime = 0;
        interTime = timeGap(et);
        boolean calldingIntam = false;
        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss");
        ArrayList<Integer> integers = new ArrayList<>();

        try {
            for (int i = 0; i < modalCalsses.size(); i++) {


                Date date1, date2, date3;
                date1 = sdf.parse(modalCalsses.get(i).startTime);
                date2 = sdf.parse(st);
                date3 = sdf.parse(et);

                if (date1.compareTo(date2) == 0 || ((date1.compareTo(date2) == 1) && (date1.compareTo(date3) == 0))
                        || (date1.compareTo(date3) == -1 && timeGap(modalCalsses.get(i).endTime) > timeGap(st))) {
                    integers.add(i);
                }
            }
            // Math.min keeps the minimum from earlier passes; in this pass only matches ending
            // after et can lower it further.
            minInterval = Math.min(minInterval, Integer.parseInt(modalClassArrayList.get(integers.get(0)).COL_INTERVAL));

            for (int i = 0; i < integers.size(); i++) {

                if (interTime < timeGap(modalCalsses.get(integers.get(i)).endTime)) {
                    aIntervalId = integers.get(i);
                    calldingIntam = true;

                    if (Integer.parseInt(modalClassArrayList.get(integers.get(i)).COL_INTERVAL) < minInterval) {
                        minInterval = Integer.parseInt(modalClassArrayList.get(integers.get(i)).COL_INTERVAL);
                    }
                }

            }
        } catch (Exception e) {

        }
        if (calldingIntam) {
            // Passes the band's own start again, so st stays fixed across passes and only et
            // grows.
            aIntervalId = getAlarmIntervalLoop(modalCalsses.get(this.lowestPos).startTime, modalCalsses.get(aIntervalId).endTime, aIntervalId);
        }
        return aIntervalId;

    }

    /**
     * calculate the remaining minutes to start and end the location fetch
     *
     * @param msg time for calculating the difference
     * @return difference between now and the desired time
     */

    public long timeGap(String msg) {

        // Minutes from now to msg on today's clock, seconds dropped; past times are negative. At
        // 09:40:10, 10:15:00 gives 60 + (15 - 40) = 35. Any parse failure returns 0, the same as a
        // time in the current minute.
        try {
            String currtime = getCurrenttime();
            long hours = getHours("" + msg) - getHours("" + currtime);
            long mint = getMin("" + msg) - getMin("" + currtime);
            long diff = (hours * 60L + mint) / 1L;
            return diff;

        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Throws when the part is missing or not numeric; timeGap catches this.
     */
    public int getHours(String time) {
        String[] splitTime = time.split(":");
        return Integer.parseInt(splitTime[0]);
    }

    public int getMin(String time) {
        String[] splitTime = time.split(":");
        return Integer.parseInt(splitTime[1]);
    }

    public String getCurrentDate() {

        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date todayDate = new Date();
        // Formatted in UTC, so near local midnight the result can differ from the device's local
        // date.
        currentDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        return currentDate.format(todayDate);
    }

    public String getCurrentDay() {

        // Day name is in English, the names storeList matches.
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return format.format(new Date());
    }

    public String getCurrenttime() {
        Date now = new Date();
        // HH writes hours 00-23, the form whose hour and minute timeGap subtracts.
        SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm:ss");
        String currentTime = sdfs.format(now.getTime());
        return currentTime;

    }

    /**
     * Cancel the alarm for end
     *
     * @param context
     */

    public void cancelEndTimeAlarm(Context context) {
        try {
            int ALARM_ID = 1;
            // Must equal the PendingIntent from setAlarmForEndTime (same code and receiver) for
            // cancel to match it; any failure is swallowed.
            PendingIntent intent = PendingIntent.getBroadcast(context, ALARM_ID, new Intent(context, EndBroadcast.class), PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(intent);

        } catch (Exception e) {
        }


    }

    /**
     * Cancel the alarm for location fetch
     *
     * @param context
     */
    public void cancelLocationAlarm(Context context) {
        try {
            int ALARM_ID = 0;
            // Rebuilds the code-0 LocationBroadcast PendingIntent from setAlarmForLocation, so
            // cancel stops the repeating alarm.
            PendingIntent intent = PendingIntent.getBroadcast(context, ALARM_ID, new Intent(context, LocationBroadcast.class), PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(intent);

        } catch (Exception e) {
        }


    }


    /**
     * get list for the today
     *
     * @param modalClassArrayList
     * @return entries of the current day
     */
    public ArrayList<ModalCalss> getListForTheDay(ArrayList<GeoFenceModalClass> modalClassArrayList) {
        // Items come out in the order of modalClassArrayList, which keeps the index pairing
        // setAlarm relies on.
        modalClassList = new ArrayList<>();

        String currDay = getCurrentDay();
        for (int i = 0; i < modalClassArrayList.size(); i++) {
            storeList(modalClassArrayList, currDay, i);
        }
        return modalClassList;
    }


    /**
     * store list as per day
     *
     * @param modalClassArrayList
     * @param currDay
     * @param i
     */

    private void storeList(ArrayList<GeoFenceModalClass> modalClassArrayList, String currDay, int i) {
        // Each source entry adds exactly one item; if currDay matches no day name, the item keeps
        // its default fields.
        ModalCalss modalCalss = new ModalCalss();
        if (currDay.equalsIgnoreCase("monday")) {
            // A day column holds start||end; the pipes are escaped because | is regex alternation.
            // Without || there is no index 1 and this throws.
            String[] splittedTime = modalClassArrayList.get(i).COL_MONDAY.split("\\|\\|");
            modalCalss.b_id = modalClassArrayList.get(i).COL_BOUND_ID;
            modalCalss.startTime = utctoLocalDate(splittedTime[0]);
            modalCalss.endTime = utctoLocalDate(splittedTime[1]);
        } else if (currDay.equalsIgnoreCase("tuesday")) {
            String[] splittedTime = modalClassArrayList.get(i).COL_TUESDAY.split("\\|\\|");
            modalCalss.b_id = modalClassArrayList.get(i).COL_BOUND_ID;
            modalCalss.startTime = utctoLocalDate(splittedTime[0]);
            modalCalss.endTime = utctoLocalDate(splittedTime[1]);
        } else if (currDay.equalsIgnoreCase("wednesday")) {
            String[] splittedTime = modalClassArrayList.get(i).COL_WEDNSEDAY.split("\\|\\|");
            modalCalss.b_id = modalClassArrayList.get(i).COL_BOUND_ID;
            modalCalss.startTime = utctoLocalDate(splittedTime[0]);
            modalCalss.endTime = utctoLocalDate(splittedTime[1]);
        } else if (currDay.equalsIgnoreCase("thursday")) {
            String[] splittedTime = modalClassArrayList.get(i).COL_THURSDAY.split("\\|\\|");
            modalCalss.b_id = modalClassArrayList.get(i).COL_BOUND_ID;
            modalCalss.startTime = utctoLocalDate(splittedTime[0]);
            modalCalss.endTime = utctoLocalDate(splittedTime[1]);
        } else if (currDay.equalsIgnoreCase("friday")) {
            String[] splittedTime = modalClassArrayList.get(i).COL_FRIDAY.split("\\|\\|");
            modalCalss.b_id = modalClassArrayList.get(i).COL_BOUND_ID;
            modalCalss.startTime = utctoLocalDate(splittedTime[0]);
            modalCalss.endTime = utctoLocalDate(splittedTime[1]);
        } else if (currDay.equalsIgnoreCase("saturday")) {
            String[] splittedTime = modalClassArrayList.get(i).COL_SATURDAY.split("\\|\\|");
            modalCalss.b_id = modalClassArrayList.get(i).COL_BOUND_ID;
            modalCalss.startTime = utctoLocalDate(splittedTime[0]);
            modalCalss.endTime = utctoLocalDate(splittedTime[1]);
        } else if (currDay.equalsIgnoreCase("sunday")) {
            String[] splittedTime = modalClassArrayList.get(i).COL_SUNDAY.split("\\|\\|");
            modalCalss.b_id = modalClassArrayList.get(i).COL_BOUND_ID;
            modalCalss.startTime = utctoLocalDate(splittedTime[0]);
            modalCalss.endTime = utctoLocalDate(splittedTime[1]);
        }

        modalClassList.add(modalCalss);
    }


    /**
     * global time to local time
     *
     * @param time time from the backend
     * @return fetch time has local
     */

    public String utctoLocalDate(String time) {
        // Stays empty when any step fails, so callers then get an empty string.
        String localtime = "";
        try {

            // KK reads hours 0-11; the parsed time is then shifted by the device zone's current
            // offset.
            SimpleDateFormat sdf = new SimpleDateFormat("KK:mm:ss");
            sdf.setTimeZone(Calendar.getInstance().getTimeZone());
            Date date = (sdf.parse(time));
            String timezoneID = Calendar.getInstance().getTimeZone().getID();

            TimeZone tz = TimeZone.getTimeZone(timezoneID);
            SimpleDateFormat destFormat = new SimpleDateFormat("kk:mm:ss");
            destFormat.setTimeZone(tz);

            // Adds the offset in effect now, not the one for the parsed 1970 date. With offset
            // +05:30, 06:30:00 becomes 12:00 and is written 12:00:00.
            Date convertedDate = new Date(date.getTime() + tz.getOffset(System.currentTimeMillis()));

            SimpleDateFormat sdfamerica = new SimpleDateFormat("H:mm");
            // Re-reads the shifted hour and minute; H:mm ignores the seconds.
            Date parsedDate = sdfamerica.parse(sdf.format(convertedDate.getTime()));
            localtime = sdf.format(parsedDate);
            // kk writes hours 1-24, so midnight comes out as 24.
            localtime = destFormat.format(convertedDate.getTime());
            int validateTime;
            validateTime = Integer.parseInt(localtime.split(":")[0]);
            // Example: offset -06:30 and input 06:30:00 give midnight, written 24:00:00 by kk, so
            // the KK form 00:00:00 is used instead.
            if (validateTime > 23)
                localtime = sdf.format(parsedDate);
        } catch (Exception e) {
        }

        return localtime;
    }
}
