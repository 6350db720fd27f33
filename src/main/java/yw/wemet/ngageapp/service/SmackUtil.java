/*
 * Shared helpers for the XMPP chat service. Static methods judge message delay, split user ids,
 * map presence modes to numbers and turn last-activity seconds into text. Instance methods keep
 * per-user login times and last message ids in SharedPreferences, in a file named after
 * StringUtils.parseName of the user, so every read and write for one user hits the same file.
 * These instance methods read the context field, so they need the Context constructor. When
 * SmsDatabaseHelper reports a centralized database path, login time updates are also sent as a
 * system broadcast.
 */
package yw.wemet.ngageapp.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jxmpp.jid.Jid;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class SmackUtil {



	/**
	 * Set only by the Context constructor and null after the no-argument one. Methods that read it
	 * then throw NullPointerException.
	 */
	public Context context;
	boolean created;
	boolean isVibrated;
	private MediaPlayer mp;
	private boolean isinappsound;
	 Chat_DataSource chatDatasource;

	public SmackUtil(){}
	public SmackUtil(Context context){
		
		this.context=context;
		
		  chatDatasource = new Chat_DataSource(context);
		 
	}

	/**
	 * ca is device time shifted by TimeUtil.getTimeDifference. cb is the timestamp converted from
	 * UTC to local time and then to milliseconds. The gap is absolute, so future timestamps count
	 * too. Example: 45,000 ms gives 45 and true; 30,999 ms gives 30 after integer division and
	 * false.
	 */
	public static boolean isDelay(String timestamp) {
		Calendar ca = Calendar.getInstance();
		Calendar cb = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis() + TimeUtil.getTimeDifference());
		cb.setTimeInMillis(Long.valueOf(TimeUtil.getTimestampForCall(TimeUtil.getLocalTimeFromUtc(timestamp))));
		long milis = Math.abs(ca.getTimeInMillis()-cb.getTimeInMillis());

		if (milis/1000 > 30)
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same computation and the same 30-second threshold as isDelay.
	 */
	public static boolean is10SecsDelay(String timestamp) {
		Calendar ca = Calendar.getInstance();
		Calendar cb = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis() + TimeUtil.getTimeDifference());
		cb.setTimeInMillis(Long.valueOf(TimeUtil.getTimestampForCall(TimeUtil.getLocalTimeFromUtc(timestamp))));
		long milis = Math.abs(ca.getTimeInMillis()-cb.getTimeInMillis());

		if (milis/1000 > 30)
		{
			return true;
		} else {
			return false;
		}
	}

	public static String seperate(String x,String y,int index){
		// y is used as a regular expression. With an '@', "alice@host", "@", 0 gives "alice".
		// Without one but containing "reffcode", the chosen part loses its first character. Null
		// or other strings come back unchanged. An index past the parts throws
		// ArrayIndexOutOfBoundsException.
		return (x == null || !x.contains("@")) ? ((x == null || !x.contains("reffcode")) ? x : x.split(y)[index].substring(1)) : x.split(y)[index];
	}

	public static String seperate(Jid xmppJID, String splitChar, int index) {
		String userName = xmppJID.asUnescapedString();
		// Applies the same rule to the JID's unescaped string.
		return (userName == null || !userName.contains("@")) ? ((userName == null || !userName.contains("reffcode")) ? userName : userName.split(splitChar)[index].substring(1)) : userName.split(splitChar)[index];

	}

	public static String[] seperate(String x,String y){
		// y is a regular expression, so characters such as '.' or '|' must be escaped to split
		// literally.
		return x.split(y);
	}
	/**
	 * dnd gives 3 and away or xa gives 2, whatever b is. Any other mode gives 1 when b is true and
	 * 0 otherwise.
	 */
	public static int retrieveState_mode(Presence.Mode x, boolean b){
		int y=0;
		if(x==Presence.Mode.dnd){
			y=3;
		}
		else if(x==Presence.Mode.away|| x==Presence.Mode.xa){
			y=2;
		}
		else if(b){
			y=1;
		}
		return y;
	}



	//@param status will be lastActivity
	public static String lastActivity(String status){



		// A non-numeric value or one outside int range throws NumberFormatException. The long type
		// keeps the multiplication by 1000 below from overflowing int.
		long LastActivityInSeconds = Integer.parseInt(status);



		String ago = "offline";



		if (LastActivityInSeconds == -1) {



			return ago;



		} else if (LastActivityInSeconds == 0) {



			return "online";



		}

		Calendar lastActivityCal = Calendar.getInstance();

		// The seconds are turned into milliseconds and taken back from the current time to get the
		// moment of last activity.
		lastActivityCal.setTimeInMillis(System.currentTimeMillis() - (LastActivityInSeconds * 1000));

		Calendar currentTime = Calendar.getInstance();

		currentTime.setTimeInMillis(System.currentTimeMillis());

		// Whole calendar days are compared, so only a last activity earlier today shows as
		// "Last seen" with a time.
		if (calendarDaysBetween(lastActivityCal, currentTime) == 0) {



			// Time only, in the device locale's default format.
			DateFormat dsp = DateFormat.getTimeInstance();

			return "Last seen " + dsp.format(lastActivityCal.getTime());



		} else if (calendarDaysBetween(lastActivityCal, currentTime) == 1) {



			DateFormat dsp = DateFormat.getTimeInstance();

			return "Last seen yesterday " + dsp.format(lastActivityCal.getTime());



		} else {



			// The number of whole calendar days between the two dates, counted across months and
			// years. For example, Mar 2 against Feb 27 of a non-leap year gives 3.
			int daysCount = calendarDaysBetween(lastActivityCal, currentTime);
			
			return "Last seen " + daysCount + " days ago";

	}
	}
	
	/**
	 * Works on clones so the caller's calendars stay unchanged. Both are cut to midnight. Rounding
	 * absorbs days of 23 or 25 hours at daylight saving changes: 23 h / 24 h rounds to 1. Example:
	 * 23:50 yesterday against 00:10 today gives 1.
	 */
	private static int calendarDaysBetween(Calendar from, Calendar to) {
		Calendar a = (Calendar) from.clone();
		Calendar b = (Calendar) to.clone();
		a.set(Calendar.HOUR_OF_DAY, 0);
		a.set(Calendar.MINUTE, 0);
		a.set(Calendar.SECOND, 0);
		a.set(Calendar.MILLISECOND, 0);
		b.set(Calendar.HOUR_OF_DAY, 0);
		b.set(Calendar.MINUTE, 0);
		b.set(Calendar.SECOND, 0);
		b.set(Calendar.MILLISECOND, 0);
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
	}

	/**
	 * Returns a new Presence of type available with nothing else set on it.
	 */
	public static Presence createPresence(Context mContext){
		PreferenceManager.getDefaultSharedPreferences(mContext).getString("lastseen", "0");
		PreferenceManager.getDefaultSharedPreferences(mContext).getString("Profilrphoto", "0");
		PreferenceManager.getDefaultSharedPreferences(mContext).getString("Statuspr", "0");
		PreferenceManager.getDefaultSharedPreferences(mContext).getString("Realname", "0");
		PreferenceManager.getDefaultSharedPreferences(mContext).getString("Typingpr", "0");
		PreferenceManager.getDefaultSharedPreferences(mContext).getString("onliStatuspr", "0");
		PreferenceManager.getDefaultSharedPreferences(mContext).getString("Interestpr", "0");
		
		Presence pr=new Presence(Presence.Type.available);
	    return pr;
	}

	public boolean isCreated() {
		// Reads the "create_account" flag, false when absent, and caches it in the field.
		created=PreferenceManager.getDefaultSharedPreferences(context).getBoolean("create_account", false);
		return created;
	}

	public void created(boolean created) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("create_account", created);
		// apply writes to disk in the background, but the in-memory preferences update at once, so
		// a following isCreated sees the new value.
		edit.apply();
		this.created = created;
		System.out.println(" the account has been created");

	}

	public void checkIfCreated(){
		created=PreferenceManager.getDefaultSharedPreferences(context).getBoolean("create_account", false);
	}

	/**
	 * Save login timestamp for future login
	 * @param user
	 */
	public void registerLoginTime(String user){
		// commit writes synchronously, so the read-back below logs and broadcasts the value just
		// stored.
		SharedPreferences prefs = context.getSharedPreferences(StringUtils.parseName(user), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("last_login", new Date().getTime());
		edit.commit();
		System.out.println(" archive last login"+prefs.getLong("last_login", 0L));
		// The broadcast carries the package name, the stored time, the fixed app id and the own
		// XMPP id.
		if(SmsDatabaseHelper.isDbPathCentralize()) {
			Intent lastlogin = new Intent("com.TIME_UPDATE");
			lastlogin.putExtra("packageName",context.getPackageName());
			lastlogin.putExtra("last_login", prefs.getLong("last_login",0L));
			lastlogin.putExtra("app_id", "6016");
			lastlogin.putExtra("self_xmpp",UtilFunctions.getSelfXMPPID());
			context.sendBroadcast(lastlogin);
		}
	}

    /**
     * Method to get last archieve fetch time
     *
     * @return the stored last login time, or 0 if none
     */
    public Long lastArchieveFetchTime(String user){
        SharedPreferences prefs = context.getSharedPreferences(StringUtils.parseName(user), Context.MODE_PRIVATE);
        return prefs.getLong("last_login", 0L);
    }
	
	 /**
	  * The current time goes to current_login, while the caller's lastLogin becomes last_login,
	  * which is what getLastLogin and lastArchieveFetchTime read.
	  */
	 public void registerLoginTime(String user, Long lastLogin) {
	        SharedPreferences prefs = context.getSharedPreferences(StringUtils.parseName(user), Context.MODE_PRIVATE);
	        SharedPreferences.Editor edit = prefs.edit();
	        edit.putLong("current_login", new Date().getTime());
	        edit.putLong("last_login", lastLogin);
	        edit.commit();
			System.out.println(" archive last login"+prefs.getLong("last_login", 0L));
            if(SmsDatabaseHelper.isDbPathCentralize()) {
                Intent lastlogin = new Intent("com.TIME_UPDATE");
                lastlogin.putExtra("packageName",context.getPackageName());
                lastlogin.putExtra("last_login", prefs.getLong("last_login",0L));
                lastlogin.putExtra("app_id", "6016");
                lastlogin.putExtra("self_xmpp",UtilFunctions.getSelfXMPPID());
                context.sendBroadcast(lastlogin);
            }
	    }
	 
	 /**
	  * With no stored last_login, this returns the time 30 days before the call.
	  */
	 public  long getLastLogin(String user){
	     	
	    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	     	Date now = new Date();
	     	Calendar cal = new GregorianCalendar();
	     	cal.setTime(now);
	     	cal.add(Calendar.DATE, -30);
	     	Date ago  = cal.getTime();
	    	 String tag_json_obj = "Last_Login_Detail";
	     	
	     	// The preference is read twice, once for the log line and once for the return value;
	     	// both use the same 30-day default.
	     	PrintUtil.printLogFile("Last Login- "+context.getSharedPreferences(StringUtils.parseName(user), Context.MODE_PRIVATE).getLong("last_login", ago.getTime()), tag_json_obj);
	    	 
	     	return context.getSharedPreferences(StringUtils.parseName(user), Context.MODE_PRIVATE).getLong("last_login", ago.getTime());
	     }

	/**
	 * Uses the passed context instead of the field, so it works on an instance made with the
	 * no-argument constructor.
	 */
	public  long getLastLogin(String user,Context context){

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(now);
		cal.add(Calendar.DATE, -30);
		Date ago  = cal.getTime();
		String tag_json_obj = "Last_Login_Detail";

		PrintUtil.printLogFile("Last Login- "+context.getSharedPreferences(StringUtils.parseName(user), Context.MODE_PRIVATE).getLong("last_login", ago.getTime()), tag_json_obj);

		return context.getSharedPreferences(StringUtils.parseName(user), Context.MODE_PRIVATE).getLong("last_login", ago.getTime());
	}

	// Search is not performed; the user is always reported as not existing
	public  boolean searchExistence(final XMPPConnection xmppConnection, String username) throws SmackException.NoResponseException, SmackException.NotConnectedException{

		new UserSearchManager(xmppConnection);

		return false;
	}

	/**
	 * Stores the id of the last message for the user
	 *
	 * @param username
	 * @param messageId
	 */
	public void registerLastMessageId(String username, String messageId) {
		SharedPreferences prefs = context.getSharedPreferences(StringUtils.parseName(username), Context.MODE_PRIVATE);
		// commit writes synchronously, so getLastMessageID right after returns this id.
		prefs.edit().putString("last_msg_id", messageId).commit();
	}

	/**
	 * Returns the stored id of the last message for the user
	 *
	 * @param user
	 * @return the last message id, or an empty string if none
	 */
	public String getLastMessageID(String user) {
		return context.getSharedPreferences(StringUtils.parseName(user), Context.MODE_PRIVATE).getString("last_msg_id", "");
	}
}
