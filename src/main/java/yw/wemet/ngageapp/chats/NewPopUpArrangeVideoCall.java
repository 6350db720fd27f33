/*
 * Lets the user schedule a video call, save it as an invitation image and pass it to sharing. The
 * date and time picker callbacks refuse past moments and keep the accepted choice in
 * calSelectTime. The invite buttons turn that choice into callTime, an ISO string and local text
 * on the invitation card. SaveInvitation saves the card as a timestamped JPEG, then fills a
 * SocialPlatform with the time, image path, session id and topic and runs NgageSharing. When the
 * screen is opened with OutsideNgage, it uses the SocialPlatform from the intent and afterwards
 * relaunches SplashActivity with exit set.
 */
package yw.wemet.ngageapp.chats;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class NewPopUpArrangeVideoCall extends NgageBaseFragmentActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener,
DatePickerDialog.OnDateSetListener {
	private LinearLayout idlinearConferenceOther;
	EditText edtTopic;
	EditText edtSearch;
	private TextView tvParticipantsOther;
	private TextView tvContactImageother;
	private TextView tvCallTypeOther;
	private Button btnCancel;
	private Button btnInvite;
	private RelativeLayout rl_invitation;
	private LinearLayout video_invitation;
	private ScrollView mainScrollView;
	/**
	 * Path of the invitation JPEG. Each invite click sets a new timestamped name, and
	 * onPostExecute saves the card to whatever value is current.
	 */
	public static String Video_invitation_path;
	private TextView calendertxt;
	private TextView ngageGreenLogoLeft;
	
	private TextView setTimeTxt;
	Bundle bundleSavedInstance;
	private String ngageUserName = "";
	
	/**
	 * The chosen call moment. It stays null until a picker accepts a value or an invite click
	 * fills it with the current time.
	 */
	Calendar calSelectTime;
	TextView tvDate;
	TextView tvTime;

	AppLanguageContainer language = null;
	/**
	 * callTime, dateTimeOfCallInISO and dateTimeOfCallLocal are recomputed from calSelectTime
	 * before each send and copied into the SocialPlatform.
	 */
	Long callTime;
	String dateTimeOfCallInISO;
	String dateTimeOfCallLocal;
	boolean isNow = true;
	private boolean isCalenderPermissionGrant = false;
	
	TextView tvSelectedParticipants;

	private LinearLayout linearTime;

	/**
	 * Taken from the OutsideNgage extra. It decides whether sendInvite builds its own
	 * SocialPlatform or uses the intent's, and whether leaving relaunches SplashActivity.
	 */
	private boolean outsideNgage = false;
	private SocialPlatform socialPlat;

	private String topicname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_video_call_activity);
		language = new AppLanguageContainer(this);	
		btnCancel = (Button) findViewById(R.id.btnCancelInvite);
		btnInvite = (Button) findViewById(R.id.btnInvite);
		btnCancel.setOnClickListener(this);
		btnInvite.setOnClickListener(this);
		tvDate  = (TextView) findViewById(R.id.tvDate);
		tvTime  = (TextView) findViewById(R.id.tvTime);
		tvDate.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		ngageGreenLogoLeft = (TextView) findViewById(R.id.ngageGreenLogoLeft);
		setTimeTxt = (TextView) findViewById(R.id.setTimeTxt);
		/**
		 * Video call invitation
		 */
		tvParticipantsOther = (TextView) findViewById(R.id.tvParticipantsOther);
		edtTopic = (EditText) findViewById(R.id.edtDescription);

		        rl_invitation = (RelativeLayout) findViewById(R.id.rl_invitation);

		tvContactImageother = (TextView) findViewById(R.id.tvContactImageother);
		tvCallTypeOther = (TextView) findViewById(R.id.tvCallTypeOther);
		tvContactImageother.setTypeface(SvgFont.getTypeFace(NewPopUpArrangeVideoCall.this));
		tvContactImageother.setText("\ue6d3");
		
		
		idlinearConferenceOther = (LinearLayout) findViewById(R.id.idlinearConferenceOther);


		linearTime= (LinearLayout) findViewById(R.id.linearTime);
		linearTime.setOnClickListener(this);

		mainScrollView=(ScrollView) findViewById(R.id.mainScrollView);
		calendertxt  = (TextView) findViewById(R.id.calendertxt);

		ngageUserName = PreferenceManager.getDefaultSharedPreferences(this).getString("NgageUserName", "");
		
		// Seeds the call time and the date and time labels with the present moment, so the screen
		// shows valid values before any picker is used.
		Calendar currTime = Calendar.getInstance();
		Date tempDate = currTime.getTime();
		callTime = currTime.getTimeInMillis();
		dateTimeOfCallInISO = TimeUtil.convertToUtc(tempDate);
		topicname = null;
		// An empty topic field gives the default topic. btnInvite reads the field again before
		// sending, so text typed later still counts.
		if(edtTopic.getText().toString().length() == 0)
		{
			topicname = "Let's have a Call";
		}
		else
			topicname = edtTopic.getText().toString();

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
		dateTimeOfCallLocal = dateFormat.format(tempDate);
		tvDate.setText(dateTimeOfCallLocal);
		tvTime.setText(TimeUtil.getHoursMinutes(callTime, this));

		// SOCIAL is read only when OutsideNgage is present; sendInvite uses socialPlat as given
		// whenever outsideNgage is true.
		if(getIntent().hasExtra("OutsideNgage"))
		{
			outsideNgage = getIntent().getBooleanExtra("OutsideNgage", false);
			if(getIntent().hasExtra("SOCIAL"))
			{
				socialPlat = (SocialPlatform) getIntent().getParcelableExtra("SOCIAL");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvDate:
			// The date dialog opens only when checkCalendarPermission returns true.
			isCalenderPermissionGrant = checkCalendarPermission();
			if(isCalenderPermissionGrant)
			{	
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
						NewPopUpArrangeVideoCall.this, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH),true,false);
				// Limits the years the picker offers; onDateSet still refuses any date before now.
				datePickerDialog.setYearRange(1985, 2028);
				datePickerDialog.setCloseOnSingleTapDay(true);
				datePickerDialog.show(getSupportFragmentManager(), "datepicker");
				// When bundleSavedInstance is set, the dialog found by its tag gets this activity
				// as its listener again, so a restored picker still reports here.
				if (bundleSavedInstance != null) {

					DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");
					if (dpd != null) {
						dpd.setOnDateSetListener(NewPopUpArrangeVideoCall.this);
					}
				}
			}
			break;
		case R.id.tvTime:
			isCalenderPermissionGrant = checkCalendarPermission();
			if(isCalenderPermissionGrant)
			{	
				Calendar now = Calendar.getInstance();
				// Opens at the current hour and minute; onTimeSet checks the choice against the
				// present.
				TimePickerDialog tpd = TimePickerDialog.newInstance(NewPopUpArrangeVideoCall.this,now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),false, false, false);

				tpd.show(getSupportFragmentManager(), "timepicker");
				if (bundleSavedInstance != null) {

					TimePickerDialog tpd1 = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag("timepicker");
					if (tpd1 != null) {
						tpd1.setOnTimeSetListener(NewPopUpArrangeVideoCall.this);
					}
				}
			}
			break;
		case R.id.btnCancelInvite:
			finish();
			break;
		// Fills calSelectTime with now if nothing was picked, writes topic, date and time onto the
		// card, then saves and sends. Passing this id makes sendInvite leave topic and description
		// unset.
		case R.id.submitbtn:
			Video_invitation_path = FolderDirectories.get_NGAGE_FOLDER_SHARING()
			+ "/N_INVITATION"
			+ System.currentTimeMillis() + ".jpeg";
			String timeTemp = null;
			if(isNow)
			{
				if(calSelectTime == null)
				{	
					calSelectTime = Calendar.getInstance();
				}
				Date date = calSelectTime.getTime();
				callTime = calSelectTime.getTimeInMillis();
				dateTimeOfCallInISO = TimeUtil.convertToUtc(date);
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
				dateTimeOfCallLocal = dateFormat.format(date);
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a",Locale.getDefault());
				timeTemp = timeFormat.format(date);
				tvParticipantsOther.setText((topicname +" on \n\n"+dateTimeOfCallLocal+"\n\n"+timeTemp));
			}
			tvParticipantsOther.setText((topicname +" on \n\n"+dateTimeOfCallLocal+"\n\n"+timeTemp));
			isNow = true;
			if(calSelectTime == null)
			{	
				calSelectTime = Calendar.getInstance();
			}
			Date date = calSelectTime.getTime();
			callTime = calSelectTime.getTimeInMillis();
			dateTimeOfCallInISO = TimeUtil.convertToUtc(date);
			// dateTimeOfCallLocal here holds the date and time in one string, unlike the date-only
			// form written everywhere else.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a",Locale.getDefault());
			dateTimeOfCallLocal = dateFormat.format(date);
			new SaveInvitation().execute(Video_invitation_path,rl_invitation,R.id.submitbtn);
			break;

		// Snapshots the chosen moment, or now, on the UI thread before the task starts; an empty
		// topic field falls back to the default.
		case R.id.btnInvite:
			isNow = true;
			if(calSelectTime == null)
			{	
				calSelectTime = Calendar.getInstance();
			}
			Date date1 = calSelectTime.getTime();
			callTime = calSelectTime.getTimeInMillis();
			dateTimeOfCallInISO = TimeUtil.convertToUtc(date1);
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
			dateTimeOfCallLocal = dateFormat1.format(date1);
			SimpleDateFormat timeFormat1 = new SimpleDateFormat("hh:mm a",Locale.getDefault());
			String timeTemp1 = timeFormat1.format(date1);

			if(edtTopic.getText().toString().length() == 0)
			{
				topicname = "Let's have a Call";
			}
			else
				topicname = edtTopic.getText().toString();

			tvParticipantsOther
			.setText((topicname +" on \n\n"+dateTimeOfCallLocal+"\n\n"+timeTemp1));
			String strMeetingIdTemp ="" ;
			if(UtilFunctions.getInstance().getCallSessionId()==null){
				strMeetingIdTemp = "" + UtilFunctions.getInstance().randomString(10);
			}else{
				strMeetingIdTemp = UtilFunctions.getInstance().getCallSessionId();
			}

			// The millisecond timestamp in the name gives each invite its own file rather than
			// overwriting the previous one.
			Video_invitation_path = FolderDirectories.get_NGAGE_FOLDER_SHARING()
			+ "/N_INVITATION"
			+ System.currentTimeMillis() + ".jpeg";
			new SaveInvitation().execute(Video_invitation_path,rl_invitation,R.id.btnInvite);
			break;
		default:
			break;

		}

	}

	/**
	 * Shows a loader, then saves the card and sends in onPostExecute on the UI thread, carrying
	 * the clicked button id from doInBackground to sendInvite.
	 */
	private class SaveInvitation extends AsyncTask<Object, Integer, String>
	{
		int id;
		@Override
		protected void onPreExecute() {
			UtilFunctions.showLoader(NewPopUpArrangeVideoCall.this);
			// Recomputes the time fields just before saving so the card text and the values sent
			// agree.
			if(isNow)
			{
				if(calSelectTime == null)
				{	
					calSelectTime = Calendar.getInstance();
				}
				Date date = calSelectTime.getTime();
				callTime = calSelectTime.getTimeInMillis();
				dateTimeOfCallInISO = TimeUtil.convertToUtc(date);
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
				dateTimeOfCallLocal = dateFormat.format(date);
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a",Locale.getDefault());
				String timeTemp = timeFormat.format(date);
				tvParticipantsOther.setText((topicname +" on \n\n"+dateTimeOfCallLocal+"\n\n"+timeTemp));
			}
		}

		@Override
		protected String doInBackground(Object... params) {

			RelativeLayout rl = (RelativeLayout)params[1];
			String path = (String)params[0];
			// params[2] is the clicked button id, converted through its text so an Integer
			// argument parses. The card and path are saved from the activity's fields later, not
			// from params[0] and params[1].
			id =Integer.parseInt(String.valueOf(params[2]));




			return "All Done!";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The card is saved before sendInvite so the image exists before its path is handed to
			// the SocialPlatform.
			saveinvitation(Video_invitation_path, rl_invitation);
			UtilFunctions.closeLoader();
			sendInvite(id);

		}


		private void sendInvite(int id){
			String strMeetingIdTemp ="" ;
			// Reuses the current call session id when one exists, otherwise a new 10-character
			// random string, so the invitation always carries a meeting id.
			if(UtilFunctions.getInstance().getCallSessionId()==null){
				strMeetingIdTemp = "" + UtilFunctions.getInstance().randomString(10);
			}else{
				strMeetingIdTemp = UtilFunctions.getInstance().getCallSessionId();
			}


			// Inside the app, a fresh SocialPlatform is built on each send; from outside, the one
			// from the intent is filled in instead.
			if(!outsideNgage)
			{
				socialPlat = new SocialPlatform();
				socialPlat.setActivity(NewPopUpArrangeVideoCall.this);
			}

			socialPlat.setContext(NewPopUpArrangeVideoCall.this);
			socialPlat.setType("Video_Call");
			socialPlat.setCallTime(callTime);
			socialPlat.setDateTimeOfCallLocal(dateTimeOfCallLocal);
			socialPlat.setDateTimeOfCallInISO(dateTimeOfCallInISO);
			socialPlat.setActivity(NewPopUpArrangeVideoCall.this);
			socialPlat.setImgPath(Video_invitation_path);
			socialPlat.setSession(strMeetingIdTemp);
			socialPlat.setIsFromNgageVideoInv(true);
			// Only btnInvite sets the topic and an empty description.
			if(id == R.id.btnInvite){
				socialPlat.setTopicName(topicname);
				socialPlat.setDescription("");
			}

			// Runs on the thread pool executor, so sharing does not queue behind other AsyncTasks
			// on the serial executor.
			new NgageSharingHelper.NgageSharing(socialPlat).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			// When launched from outside the app, the screen closes once sharing starts, and
			// SplashActivity starts with CLEAR_TOP, NEW_TASK and exit set.
			if(outsideNgage)
			{
				finish();
				Intent in = new Intent(NewPopUpArrangeVideoCall.this, SplashActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("exit",true);
				startActivity(in);
			}
		}

	}

	/**
	 * Renders rl_invitation to a bitmap and writes it to path through UtilFunctions.
	 */
	private void saveinvitation(String path, RelativeLayout rl){
		//		now we save image from rl to path;
		UtilFunctions.getInstance().saveBitmap(path, UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(rl_invitation));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// From outside the app, backing out also relaunches SplashActivity with exit set; inside,
		// it only hides the keyboard for the focused view.
		if(outsideNgage)
		{	
			Intent in = new Intent(NewPopUpArrangeVideoCall.this, SplashActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.putExtra("exit",true);
			startActivity(in);
		}
		else
		{	
			View view = this.getCurrentFocus();
			UtilFunctions.getInstance().closeKeyboard(this,view);
		}
	}	

	@Override
	public void onDateSet(DatePickerDialog datepickerdialog, int paramInt1, int paramInt2, int paramInt3,boolean changeTime) {
		// Stores the picked year, month and day for onTimeSet, then applies them to calSelectTime.
		// The time of day is kept from the earlier choice, or taken from now when there was none.
		Calendar mCalendar = Calendar.getInstance();		
		currentyear = paramInt1;
		currentmonth = paramInt2;
		currentday = paramInt3;

		Calendar currentDateTime = Calendar.getInstance();
		currentDateTime.setTimeInMillis(System.currentTimeMillis());
		// A copy of the earlier choice, so a refused date can be undone; null if nothing had been
		// chosen.
		Calendar previousSelectTime = calSelectTime == null ? null : (Calendar) calSelectTime.clone();
		if(calSelectTime == null)
		{	
			calSelectTime = Calendar.getInstance();
		}
		calSelectTime.set(currentyear, currentmonth, currentday);
		// A result before now is refused and the earlier choice restored. For example, yesterday
		// at the current time of day fails. Today with no earlier choice passes, because
		// calSelectTime was read just after currentDateTime.
		if(currentDateTime.getTimeInMillis()  > calSelectTime.getTimeInMillis() )
		{
			Toast.makeText(this,"Can't Select Past Date", Toast.LENGTH_SHORT).show();
			calSelectTime = previousSelectTime;
		}
		else
		{

			datepickerdialog.closeMe();
			Date date = calSelectTime.getTime();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
			String temp =  dateFormat.format(date);
			dateTimeOfCallLocal = temp;
			tvDate.setText(temp);
		}

	}
	/**
	 * Last picked date and time, stored even when the pick is refused. While the year, month and
	 * day are all 0, onTimeSet uses today's date.
	 */
	int currentyear,currentmonth,currentday,currenthour,currentmin;


	@Override
	public void onDismissDateDialog() {

	}


	@Override
	public void onTimeSet(TimePickerDialog paramTimePickerDialog,RadialPickerLayout view, int paramInt1, int paramInt2, boolean changeTime) {


		currenthour = paramInt1;
		currentmin = paramInt2;
		Calendar currentDateTime = Calendar.getInstance();
		currentDateTime.setTimeInMillis(System.currentTimeMillis());
		// Kept without a copy because calSelectTime is replaced by a new Calendar, not changed in
		// place.
		Calendar previousSelectTime = calSelectTime;
		calSelectTime = Calendar.getInstance();

		if(currentyear!=0||currentmonth!=0||currentday!=0)
		{

			// The new Calendar keeps the seconds and milliseconds of its creation, so choosing the
			// current minute passes the check below. At 14:30:20, choosing 14:30 gives 14:30:20
			// plus a few milliseconds and is accepted; 14:29 is refused.
			calSelectTime.set(currentyear, currentmonth, currentday,currenthour,currentmin);
		}
		else
		{
			calSelectTime.set(currentDateTime.get(Calendar.YEAR), currentDateTime.get(Calendar.MONTH), currentDateTime.get(Calendar.DAY_OF_MONTH),currenthour,currentmin);
		}
		if(currentDateTime.getTimeInMillis()  > calSelectTime.getTimeInMillis() )
		{
			Toast.makeText(this,"Can't Select Past Time", Toast.LENGTH_SHORT).show();
			calSelectTime = previousSelectTime;
		}
		else
		{

			paramTimePickerDialog.closeMe();
			Date date = calSelectTime.getTime();
			Long selectedTime = calSelectTime.getTimeInMillis();

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
			String temp =  dateFormat.format(date);
			// Only the date part is stored here, while the time label shows the chosen hours and
			// minutes.
			dateTimeOfCallLocal = temp;
			tvTime.setText(TimeUtil.getHoursMinutes(selectedTime, this));
		}

	}


	@Override
	public void onDismissTimeDialog() {

	}
















}
