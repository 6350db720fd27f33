/*
 * Supplies clock readings and converts between epoch milliseconds and date-time text. A
 * server-to-device offset, set through storeTimeDifference and kept in Constants.TIME_DIFFERENCE,
 * is added to the device clock by getTime, the UTC builders and getHumanReadableFormat. The
 * three-argument getHoursMinutes subtracts it again. UTC text follows
 * yyyy-MM-dd'T'HH:mm:ss(.SSS)'Z', and the converters parse in one zone and reformat in another.
 * Parse failures are logged through PrintUtil and mostly answered with an empty string, zero or
 * null rather than thrown.
 */
package yw.wemet.ngageapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.background_detecter.BackgroundDetecter;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class TimeUtil {
	
	/**
	 * Preference key under which storeTimeDifference persists the offset.
	 */
	public static String TIME_DIFFERENCE = "time_difference";
	
	/**
	 * The two-argument getHoursMinutes passes SENT to the three-argument form.
	 */
	public static int SENT = 0;
	public static int RECV = 1;
	
	/**
	 * Has no zone set, so it reads and writes in the device's default zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Example: a device clock of 1,000,000 ms with an offset of 5,000 gives 1,005,000.
	 */
	public static long getTime(){
		return System.currentTimeMillis() + Constants.TIME_DIFFERENCE;
	}
	
	public static String UTCfromLocalTime() {
		return UTCfromLocalTimeForCall();
	}
	
	/**
	 * Formats the offset-corrected clock as UTC with milliseconds and a literal Z; the English
	 * locale keeps the digits ASCII whatever the device language.
	 */
	public static String UTCfromLocalTimeForCall() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis() + getTimeDifference());
        Date dt = cal.getTime();
        
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(dt);
	}
	
	/**
	 * Date half of the corrected UTC clock; UTCfromLocalTimeGeo gives the time half from its own
	 * clock reading.
	 */
	public static String UTCfromLocalDateGeo() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis() + getTimeDifference());
		Date date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(date);
	}
	
	public static String UTCfromLocalTimeGeo() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis() + getTimeDifference());
		Date date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(date);
	}
	
	/**
	 * Applies no offset; the formatting is done by convertToUtc.
	 */
	public static String getUtcFromTimestamp(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return convertToUtc(date);
	}
	
	public static String getUTCfromGivenDateTime(Calendar calendar) {
		Date date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
	}
	
	public static String convertToUtc(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
	}
	
	/**
	 * Since 'Z' is quoted and no zone is set, the text is read in the device zone: under
	 * UTC+02:00, 10:00 in the text becomes 08:00 UTC. Returns epoch milliseconds as text, or an
	 * empty string on failure.
	 */
	public static String getTimestamp(String date) {
		SimpleDateFormat simpleFormat = null;
		simpleFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        try {
        	Date dstr = simpleFormat.parse(date);
            return String.valueOf(dstr.getTime());
        } catch (ParseException e) {
        	PrintUtil.printStackTrace(e);
            return "";
        }
	}
	
	/**
	 * Identical to getTimestamp.
	 */
	public static String getTimestampForCall(String date) {	
		SimpleDateFormat simpleFormat = null;
		simpleFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        try {
        	Date dstr = simpleFormat.parse(date);
            return String.valueOf(dstr.getTime());
        } catch (ParseException e) {
        	PrintUtil.printStackTrace(e);
            return "";
        }
	}
	
	/**
	 * Same as getTimestamp for text without the millisecond field; text that still has .SSS fails
	 * at the dot and yields an empty string.
	 */
	public static String getTimestampWithoutMillis(String date) {
		SimpleDateFormat simpleFormat = null;
		simpleFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        try {
        	Date dstr = simpleFormat.parse(date);
            return String.valueOf(dstr.getTime());
        } catch (ParseException e) {
        	PrintUtil.printStackTrace(e);
            return "";
        }
	}
	
	/**
	 * Parses a yyyy-MM-dd date as local midnight in the device zone and returns its epoch
	 * milliseconds, or 0 when parsing fails.
	 */
	public static long getTimestampOfArticle(String date) {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
        	Date dstr = simpleFormat.parse(date);
            return dstr.getTime();
        } catch (ParseException e) {
        	PrintUtil.printStackTrace(e);
            return 0;
        }
	}
	
	/**
	 * Reads the text as UTC and rewrites the same instant in the device's zone, keeping the
	 * pattern and its literal Z suffix.
	 */
	public static String getLocalTimeFromUtc(String dateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = sdf.parse(dateString);
			Log.e("UTC TIME 2", sdf.format(date));
		} catch (ParseException e1) {
			PrintUtil.printStackTrace(e1);
		}

		// Here you can set the other time zone also
		TimeZone tz = Calendar.getInstance().getTimeZone();

		// Example: under UTC+05:30, 10:00:00.000 UTC comes out as 15:30:00.000 with the Z suffix
		// kept.
		SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		destFormat.setTimeZone(tz);

		String result = destFormat.format(date);

		return result;

	}
	
	/**
	 * Formats the instant in UTC with the caller's pattern, parses that text back as UTC and
	 * formats the result in the device's default zone, so the caller gets local text in the given
	 * pattern.
	 */
	public static String getDateFromUTCTimestamp(long timeInMillis, String pattern) {
		String dateString = null;
		
	    try {
	    	String UTC = "UTC";
	    	Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(UTC));
	        calendar.setTimeInMillis(timeInMillis);
	        dateString = android.text.format.DateFormat.format(pattern, calendar).toString();
	        
	        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
	        formatter.setTimeZone(TimeZone.getTimeZone(UTC));
	        Date date = formatter.parse(dateString);
	        
	        SimpleDateFormat localSimpleFormat = new SimpleDateFormat(pattern);
	        localSimpleFormat.setTimeZone(TimeZone.getDefault());
	        dateString = localSimpleFormat.format(date);
	        
	        return dateString;
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	    
	    // Reached only after an exception: holds null if the UTC formatting step failed, or the
	    // UTC-formatted text if a later step failed.
	    return dateString;
	}
	
	/**
	 * Same conversion as getLocalTimeFromUtc, without milliseconds.
	 */
	public static String getLocalTimeFromUtcWithoutMillis(String dateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = sdf.parse(dateString);
			Log.e("UTC TIME 2", sdf.format(date));
		} catch (ParseException e1) {
			PrintUtil.printStackTrace(e1);
		}

		// Here you can set the other time zone also
		TimeZone tz = Calendar.getInstance().getTimeZone();

		SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
		destFormat.setTimeZone(tz);

		String result = destFormat.format(date);

		return result;

	}

	/**
	 * Same conversion as getLocalTimeFromUtcWithoutMillis.
	 */
	public static String getServerDifferenceTime(String dateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = sdf.parse(dateString);
			Log.e("UTC TIME 2", sdf.format(date));
		} catch (ParseException e1) {
			PrintUtil.printStackTrace(e1);
		}

		// Here you can set the other time zone also
		TimeZone tz = Calendar.getInstance().getTimeZone();

		SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
		destFormat.setTimeZone(tz);

		String result = destFormat.format(date);

		return result;

	}
	
	/**
	 * In this pattern "M" means month, "m" means minutes and "y" means year, in both the parser
	 * and the output.
	 */
	public static String getLocalTimeFromUtcForComments(String dateString) {
		// Single-letter fields are written without zero padding, so 09:05:07 in local time comes
		// out as 9:5:7.
		SimpleDateFormat sdf = new SimpleDateFormat("d-M-y H:m:s", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = sdf.parse(dateString);
			Log.e("UTC TIME 2", sdf.format(date));
		} catch (ParseException e1) {
			PrintUtil.printStackTrace(e1);
		}

		// Here you can set the other time zone also
		TimeZone tz = Calendar.getInstance().getTimeZone();

		SimpleDateFormat destFormat = new SimpleDateFormat("d-M-y H:m:s", Locale.getDefault());
		destFormat.setTimeZone(tz);

		String result = destFormat.format(date);

		return result;

	}
	
	/**
	 * Uses the device clock without the stored offset.
	 */
	public static String getLocalDateTime(){
		Date currentDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(currentDate);
	}
	
	public static String getCurrentTime(){
		Date currentDate = new Date();
        // HH is the 24-hour field, so 14:05 is written as 14:05 PM in an English locale and 09:05
        // as 09:05 AM.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm aa", Locale.getDefault());
        return formatter.format(currentDate);
	}
	
	/**
	 * Unpadded, e.g. 9:05 gives 9:5.
	 */
	public static String getHoursMinutes(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Date date = calendar.getTime();
		return String.valueOf(date.getHours()) + ":" + String.valueOf(date.getMinutes());
	}

	public static String getHoursMinutes(long timestamp, Context context) {
		return getHoursMinutes(timestamp, context, SENT);
	}

	public static String getHoursMinutes(long timestamp, Context context, int sent) {
		// Removes the offset that getTime adds, turning a corrected stamp back into device-clock
		// time before the hour and minute are read in the device zone.
		timestamp -= Constants.TIME_DIFFERENCE;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);

		Date date = calendar.getTime();
		String hr = String.valueOf(date.getHours());
		String mm = String.valueOf(date.getMinutes());
		
		Log.e("HR", hr);
		Log.e("MM", mm);

		String am_pm = "";

		boolean timeformat = android.text.format.DateFormat.is24HourFormat(context);

		// 12-hour mode maps 13 to 1 PM, keeps 12 as 12 PM and leaves 0 as 0 AM, which the padding
		// below writes as 00.
		if (!timeformat) {
			am_pm = "PM";

			if (Integer.parseInt(hr) >= 12) {
				if (Integer.parseInt(hr) != 12)
					hr = String.valueOf(Integer.parseInt(hr) - 12);
			} else
				am_pm = "AM";

		} else {
			am_pm = "";
		}

		// Zero-pads both fields; in 24-hour mode am_pm is empty, so 9:05 becomes 09:05 with a
		// trailing space.
		hr = Integer.parseInt(hr) < 10 ? "0" + hr : hr;
		mm = Integer.parseInt(mm) < 10 ? "0" + mm : mm;

		return hr + ":" + mm + " " + am_pm;
	}
	
	/**
	 * Device zone and locale, without the stored offset.
	 */
	public static String getDate(long timestamp){
		Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
        return formatter.format(date);
	}

	public static String getDateForCall(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
		return formatter.format(date);
	}
	
	/**
	 * The result is also echoed to standard output.
	 */
	public static String getDateTimeFromMiliSeconds(long milliSeconds) {

			long timeStamp = milliSeconds ;
	         
			Date date = new Date(timeStamp); 

			SimpleDateFormat df2 =new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());

			String dateText = df2.format(date); 

			System.out.println("section date = " + dateText);
			return dateText;
		
	}
	
	/**
	 * Month names and the AM/PM marker must match the device locale used to parse them; returns
	 * epoch milliseconds as text, or an empty string on failure.
	 */
	public static String getTimestampUpcomingCall(String date) {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
        try {
            Date dstr = simpleFormat.parse(date);
            return String.valueOf(dstr.getTime());
        } catch (ParseException e) {
        	PrintUtil.printStackTrace(e);
            return "";
        }
	}
	
	/**
	 * Persists the offset with a synchronous commit, then updates the in-memory copy that getTime,
	 * getTimeDifference and getHoursMinutes read.
	 */
	public static void storeTimeDifference(int timeDifference) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit();
		editor.putInt(TIME_DIFFERENCE, timeDifference);
		editor.commit();
		Constants.TIME_DIFFERENCE = timeDifference;
	}
	
	public static int getTimeDifference() {
		return Constants.TIME_DIFFERENCE;
	}
	
	/**
	 * Takes epoch milliseconds as decimal text and reports true once the device clock is strictly
	 * more than two hours past them; null gives false, and non-numeric text throws
	 * NumberFormatException.
	 */
	public static boolean compareTime(String lastInteracted) {
		boolean isSessionEnded = false;
		if (lastInteracted != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(Long.parseLong(lastInteracted));
			cal.add(Calendar.HOUR, 2);
			System.out.println("Cal before = " + cal.getTime());

			Calendar cal2 = Calendar.getInstance();
			System.out.println("Cal now = " + cal2.getTime());

			int compare = cal.compareTo(cal2);
			// Example: last interaction at 10:00 and now exactly 12:00 gives false; one
			// millisecond later gives true.
			if (cal2.after(cal)) {
				isSessionEnded = true;
			} else {
				isSessionEnded = false;
			}
		} else {
			isSessionEnded = false;
		}
		return isSessionEnded;
	}

	/**
	 * Reports only the largest non-zero unit of elapsed device-clock time, e.g. 90 minutes gives 1
	 * hour ago and 25 hours gives 1 day ago.
	 */
	public static String getTimeinHumanReadableFormat(long stamp) {
		long oneSecond = 1000; // Milliseconds
		long oneMinute = oneSecond * 60;
		long oneHour = oneMinute * 60;
		long oneDay = oneHour * 24;

		long now = System.currentTimeMillis();
		long timespent = now - stamp;
		String finalString = "";
		StringBuffer text = new StringBuffer("");
		if (timespent >= oneSecond) {
			long days = timespent / oneDay;
			if (days > 0) {
				timespent -= oneDay * days;
				text.append(days);
				text.append(" day");
				text.append(days>1? "s" : "");
				finalString = text.toString();
			}

			long hours = timespent / oneHour;
			if (hours > 0 && finalString.equals("")) {
				timespent -= oneHour * hours;
				text.append(hours);
				text.append(" hour");
				text.append(hours>1? "s" : "");
				finalString = text.toString();
			}
			
			long minutes = timespent / oneMinute;
			if (minutes > 0 && finalString.equals("")) {
				timespent -= oneMinute * minutes;
				text.append(minutes);
				text.append(" minute");
				text.append(minutes>1? "s" : "");
				finalString = text.toString();
			}
			
			long seconds = timespent / oneSecond;
			if (seconds > 0 && finalString.equals("")) {
				text.append(seconds);
				text.append(" second");
				text.append(seconds>1? "s" : "");
				finalString = text.toString();
			}

			return "" + finalString + " ago";
		} else {
			return " a moment ago";
		}
	}
	
	/**
	 * Turns milliseconds into unpadded h:m:s with hours wrapped at 24, e.g. 3,725,000 ms gives
	 * 1:2:5.
	 */
	public static String getMediaPlayTimeFormat(int playTime){ 
	    long seconds = playTime/1000;
	    long minutes = seconds / 60;
	    long hours = minutes / 60;
	    long days = hours / 24;

	    int sec = (int)(seconds % 60);
	    int min = (int)(minutes % 60);
	    int hr = (int)(hours % 24);
	    
	    String format = hr + ":" + min + ":" + sec;
	    return format;
	}

	/**
	 * Converts a refresh interval given in seconds to milliseconds; when none is given the default
	 * is one minute in the foreground and three minutes in the background.
	 */
	public static long getSiccuraEmailSyncTime(String autoRefreshTime) {
		long result = 0L;
		if (StringUtils.isNullOrEmpty(autoRefreshTime)) {
			result = 60000;
		} else {
			// A non-numeric value throws NumberFormatException here, outside the try block; e.g.
			// 30 gives 30000.
			result = 1000L * Long.parseLong(autoRefreshTime);
		}
		// If background detection throws, the foreground value computed above is kept.
		try {
			boolean isApplicationInBackground = BackgroundDetecter.getDetecter().isAppInBackground();
			if (isApplicationInBackground) {
				if (StringUtils.isNullOrEmpty(autoRefreshTime)) {
					result = 1000 * 60 * 3;
				} else {
					result = 1000L * Long.parseLong(autoRefreshTime);
				}
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		
		return result;
	};

	/**
	 * Setting UTC on the calendar does not change its epoch milliseconds, so this equals the
	 * device clock without the stored offset.
	 */
	public static long getUTCTimeStamp() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		long milliSeconds = calendar.getTimeInMillis();
		return milliSeconds;
	}

	/**
	 * Current offset of the device zone as text, e.g. +05:30, or Z at zero offset; it changes with
	 * daylight saving and is empty if the lookup throws.
	 */
	public static String getTimeZoneId() {
		String mZoneOffset = "";
		try {
			ZoneId id = Calendar.getInstance().getTimeZone().toZoneId();
			ZonedDateTime zonedDateTime = ZonedDateTime.now(id);
			ZoneOffset offset = zonedDateTime.getOffset();
			mZoneOffset = offset.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mZoneOffset;
	}
	
	/**
	 * Whole calendar days are compared, including month and year, so the day count stays
	 * correct across month and year boundaries.
	 */
	public static String getHumanReadableFormat(long stamp){
		// Day counts come from daysBetween on device-zone calendars, with the current side taken
		// from the offset-corrected clock; example: seen at 23:50 and now 00:10 on the next day
		// gives Last seen yesterday with the time.
		Calendar calendarLastSeen = Calendar.getInstance();
		calendarLastSeen.setTimeInMillis(stamp);
		
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.setTimeInMillis(System.currentTimeMillis() + getTimeDifference());
		
		if (daysBetween(calendarLastSeen, calendarNow) == 0) {
			DateFormat dateFormat = DateFormat.getTimeInstance();
			String formatTime = dateFormat.format(calendarLastSeen.getTime());
			return "Last seen " + formatTime;
		}
		
		else if (daysBetween(calendarLastSeen, calendarNow) == 1) {
			DateFormat dateFormat = DateFormat.getTimeInstance();
			String formatTime = dateFormat.format(calendarLastSeen.getTime());
			return "Last seen yesterday " + formatTime;
		}
		
		else{
			int diff = daysBetween(calendarLastSeen, calendarNow);
			return "Last seen " + diff + " days ago";
		}
	}

	/**
	 * Works on clones, so the callers' calendars keep their time fields.
	 */
	private static int daysBetween(Calendar from, Calendar to) {
		Calendar a = (Calendar) from.clone();
		Calendar b = (Calendar) to.clone();
		a.set(Calendar.HOUR_OF_DAY, 0); a.set(Calendar.MINUTE, 0); a.set(Calendar.SECOND, 0); a.set(Calendar.MILLISECOND, 0);
		b.set(Calendar.HOUR_OF_DAY, 0); b.set(Calendar.MINUTE, 0); b.set(Calendar.SECOND, 0); b.set(Calendar.MILLISECOND, 0);
		// Rounding absorbs 23- and 25-hour days around daylight-saving changes, e.g. 23 hours over
		// 24 rounds to 1.
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
	}
	
}
