/*
 * Builds and runs a set of popups from an Activity or a plain Context: a grid of share and tool
 * actions, a sharing panel, an audio-recording panel, a video-call invitation form, an events web
 * page and a scheduled-chat list. Grid taps go through onItemClick to performClick, which switches
 * on the GridClass image id and starts the matching screen. That screen starts for a result on the
 * bound activity or, for items flagged outside the app, as a new task from the stored context.
 * createDialog must run before the three grid-showing methods, which fill the dialog it makes.
 * Storage-bound actions set open flags, ask through storageGranted and resume in
 * onStoragePermissionResult.
 */
package yw.wemet.ngageapp;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.owncloud.android.lib.common.utils.Log_OC;

import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.owncloud.android.authentication.AccountUtils;
import yw.nkoza.ui.activity.FileDisplayActivity;
import yw.nkoza.utils.Helper;
import yw.nkoza.utils.OwncloudAuthentication;
import yw.wemet.ngageapp.Invite.InviteHelper;
import yw.wemet.ngageapp.MyEvents.NewUpcomingConferenceEvents;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.Sharing.CustomGridView;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.ShareDocument;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.AdapterfrSchedule;
import yw.wemet.ngageapp.chats.DownloadGalleryWebview;
import yw.wemet.ngageapp.chats.NewPopUpArrangeVideoCall;
import yw.wemet.ngageapp.chats.PopupArrangeAudioCallConference;
import yw.wemet.ngageapp.chats.PopupArrangeVideoCall;
import yw.wemet.ngageapp.chats.ProfileUserWebView;
import yw.wemet.ngageapp.chats.Schedule;
import yw.wemet.ngageapp.chats.StickyMediator;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.giffy.GiffyFragmentActivity;
import yw.wemet.ngageapp.komime.KomimeFragmentActivity;
import yw.wemet.ngageapp.n_gallery.ui.activity.FileActivity;
import yw.wemet.ngageapp.notification.utility.PermissionNotification;
import yw.wemet.ngageapp.options.NewPremiumFeatureWebview;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.templates.text.TextTemplateFragmentActivity;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * One instance serves as the click, grid-item, date and time listener for every popup it builds.
 * onClick therefore dispatches on view ids from several layouts, and the picker callbacks write
 * into fields that the invitation form reads later.
 */
public class AddNewDialog extends BaseDialog implements OnClickListener,
		OnItemClickListener, DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {

	private static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Fragment tags under which the date and time pickers are shown on the support FragmentManager
	 * and later looked up again to reattach this listener.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";
	/** The dialog that asked its screen for storage, until the screen's answer comes. */
	static AddNewDialog addDialog;
	private Dialog EmotypeDialog;
	private Dialog shareDialog;
	private Dialog stickyshareDialog;
	private SocialPlatform socialPlatform;
	Dialog textEmojiDialog;
	private EditText editCountryCode;
	TextView titleText;
	private TextView tv_free_text, tv_template, tv_template_bg;
	boolean isOutsideNgage;
	JSONArray jsonArray;
	private boolean isGreetingPresent;
	private String filePath = null;
	private boolean isAddfriend = false;
	private boolean isAddfriendManually = false;
	private boolean outsideNgage = false;
	LinearLayout addLayout;
	/**
	 * Shared grid dialog, created once by createDialog. showNonGridDialog, showGridDialog and
	 * showOtherPlatform3 replace its content view each time, and performClick dismisses it for
	 * items not flagged outside the app.
	 */
	Dialog dialog = null;
	EditText text;
	TextView newGroupChattext;
	TextView desText;
	private String alert_proper_info;
	private boolean isNow = true;
	String networkMsg;
	private boolean isContactPermissionGrant = false;
	private boolean isStoragePermissionGrant = false;
	private boolean isCalenderPermissionGrant = false;
	GridClass gridObj;
	/**
	 * Set only by the Activity constructor and left null by the Context constructor. Any path that
	 * starts activities for a result or builds dialogs on it needs the first constructor.
	 */
	Activity activity;
	SocialPlatform socialObject;
	/**
	 * One Timer for the object's lifetime. Every recording schedules a fresh task on it through
	 * doTimerTask, and stopTask cancels only that task, leaving the Timer thread in place for the
	 * next recording.
	 */
	Timer t = new Timer();
	TimerTask mTimerTask;
	/**
	 * Elapsed recording time, advanced once per second by the timer task and shown as mm : ss;
	 * stopTask sets both back to zero.
	 */
	int seconds = 0;
	int minute = 0;
	/**
	 * Set by two grid items in performClick: true for video_note, false for voice_msg_plus.
	 */
	private boolean typeOfcall=false;
	/**
	 * Static, so the value is shared by every instance and outlives this dialog;
	 * showOtherPlatform3's item listener writes it.
	 */
	public static boolean isNgageFamily = false;


	/**
	 * Non-null only when the Activity passed in is an NgageBaseFragmentActivity. Storage and
	 * calendar permission checks and the picker fragments go through it. While it is null,
	 * storageGranted returns false without asking and taps on the date and time labels do nothing.
	 */
	NgageBaseFragmentActivity activity1;

	/**
	 * Keeps the screen in both activity and context, so Activity-based and Context-based paths see
	 * the same object.
	 */
	public AddNewDialog(Activity context) {
		super(context);
		activity = context;
		this.context = context;

		if (context instanceof NgageBaseFragmentActivity) {
			activity1 = (NgageBaseFragmentActivity) context;
		}
	}

	/**
	 * Leaves activity and activity1 null. This form suits callers without an Activity, whose flows
	 * go through context, as NonNgageSharing1 and the outside-the-app branches of performClick do.
	 */
	public AddNewDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Context used for outside-the-app launches, preferences and resources; showAudioPopUp
	 * overwrites it with activity.
	 */
	private Context context;
	/**
	 * Created on the constructing thread, so Runnables posted by the timer task run on that
	 * thread's Looper. The recording counter text is updated there rather than on the Timer's own
	 * thread, because views may only be touched from the thread that owns them.
	 */
	Handler handler = new Handler();

	/**
	 * Reads LangCode from the default preferences (0 when unset) into langcode, then loads the
	 * page "28" strings and copies ComingSoonTag into cmgSoonTxt. A null map or a missing key
	 * leaves cmgSoonTxt as it was.
	 */
	private void initLanguage() {
		// Falls back to the plain context when the Context constructor left activity null.
		Context ctx = activity == null ? context : activity;
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		langcode = sharedPreferences.getInt("LangCode", 0);
		DBOpenHelper openHelper = new DBOpenHelper(
				activity == null ? context : activity);

		HashMap<String, String> hmLang = openHelper.getLanguageForPage("28",
				langcode);
		if (hmLang != null) {
			if (hmLang.containsKey("ComingSoonTag")) {
				cmgSoonTxt = hmLang.get("ComingSoonTag");
			}
		}
	}

	/**
	 * Creates the shared dialog only the first time. Later calls keep the existing dialog and skip
	 * initLanguage, so langcode keeps the preference read at first creation unless
	 * NewVideoConferencePopup reloads it.
	 */
	public void createDialog(Context mActivity) {
		if (dialog == null) {
			dialog = new BaseDialog(mActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			initLanguage();
		}
	}

	private String cmgSoonTxt;
    ArrayAdapter<String> adapterCountry;
	/**
	 * Fills the shared dialog with the mode-0 grid. Given a GridClass, it skips showing the grid
	 * and hands the item straight to performClick. Given null, it shows the grid and lets
	 * onItemClick route the taps.
	 */
	public void showNonGridDialog(final GridClass gridClass) {
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.add_new_dialog, null);
		dialog.setContentView(view);
		// ColorDrawable(0) is fully transparent, so only the inflated layout's own background
		// shows around the grid.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);

		CustomGridView adapter = new CustomGridView(context, 0);

		GridView grid = (GridView) view.findViewById(R.id.grid);
		grid.setAdapter(adapter);

		// In this direct path the item runs without the grid ever being shown. performClick still
		// dismisses the dialog, which has no effect on a dialog that is not showing.
		if (gridClass != null)
			performClick(gridClass);
		else {
			grid.setOnItemClickListener(this);
			dialog.show();
		}

	}

	/**
	 * Shows the main grid in adapter mode 1 and passes the current number of scheduled chats from
	 * Chat_DataSource as a string. Needs activity, since the data source is built on it.
	 */
	public void showGridDialog() {
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.add_new_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		dialog.setContentView(view);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		Chat_DataSource datasource = new Chat_DataSource(activity);
		ArrayList<Schedule> schedule = datasource.getAllScheduleData();
		// Three saved schedules give "3"; an empty table gives "0".
		String countsch = String.valueOf(schedule.size());

		int showversion = 1;
		CustomGridView adapter = new CustomGridView(context, showversion,
				countsch);
		GridView grid = (GridView) view.findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);

		dialog.show();

	}

	/**
	 * Shows the cross-platform grid in the order getPriorityList1 returns. A tap builds a
	 * crossplatform SocialPlatform from the tapped item's package name and position and stores it
	 * in MainApp. It then calls showNonGridDialog with the GridClass given to this method, not the
	 * tapped one: null refills the same dialog with the mode-0 grid, and non-null runs that item
	 * at once.
	 */
	public void showOtherPlatform3(final GridClass gridClass) {
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.add_new_dialog, null);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);

		List<GridClass> gridOrders = UtilFunctions.getInstance()
				.getPriorityList1("crossplatform", context);
		PackageManager pckMngr = context.getPackageManager();

		CustomGridView adapter = new CustomGridView(context,
				3, gridOrders, pckMngr, false);
		GridView grid = (GridView) view.findViewById(R.id.grid);

		UtilFunctions.closeLoader();

		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// CustomGridView keeps a ViewHolder in each cell's tag and the GridClass in the
				// holder's image tag. Both lookups fail with a cast or null error if the adapter
				// stops setting them.
				CustomGridView.ViewHolder viewholder = (CustomGridView.ViewHolder) view
						.getTag();
				ImageView imageView = viewholder.img;
				GridClass grid = (GridClass) imageView.getTag();

				socialObject = new SocialPlatform();
				socialObject.setType("crossplatform");
				socialObject.setActivity(activity);
				socialObject.setContext(context);
				// The tapped item's package name becomes the platform the next share targets, and
				// arg2 records its grid position.
				socialObject.setPlatform(grid.getPkgName());
				socialObject.setPosition(arg2);

				if (socialObject.getPlatform().equals("yw.wemet.zulka")
						|| socialObject.getPlatform().equals(
								"yw.wemet.ngageapp")) {
					isNgageFamily = false;
				} else {
					isNgageFamily = false;

				}
				// Stored on the MainApp singleton rather than passed along, so it stays there
				// until the next setSocialPlatform call.
				MainApp.getInstance().setSocialPlatform(socialObject);
				showNonGridDialog(gridClass);
			}
		});
		dialog.show();

	}

	/**
	 * Dispatches taps from every popup built here by view id. Each branch touches the dialog
	 * fields of its own popup, which exist only once that popup has been built: shareDialog after
	 * NonNgageSharing, dialogRecordAudioSelfie after showAudioPopUp, dialog1 after
	 * showEventDialog, dialogUrl after showOtherEventDialog.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btnClose:
			dialog.dismiss();
			break;

		case R.id.cancelButton:
			textEmojiDialog.dismiss();
			break;

		// Closes this dialog object itself and the sharing panel together.
		case R.id.closeBtn:
			dismiss();
			shareDialog.dismiss();
			break;

		case R.id.layoutPhotoActive:// Photo Active
			dialog.dismiss();
			shareDialog.dismiss();
			break;

		case R.id.layoutGif:
			dialog.dismiss();
			shareDialog.dismiss();
			break;
		case R.id.layoutCollage:
			// ------> Collage FEATURE
			dialog.dismiss();
			shareDialog.dismiss();

			break;
		// Marks the next gallery as stickers rather than greetings and prepares a sticker
		// SocialPlatform on the activity; UtilFunctions keeps the activity for the sticker flow.
		case R.id.layoutStickers:
			shareDialog.dismiss();
			dialog.dismiss();
			isGreetingPresent = false;

			socialPlatform = new SocialPlatform();
			socialPlatform.setType("sticker");

			socialPlatform.setActivity(activity);
			UtilFunctions.getInstance().setActivityForSticker(activity);
			break;
		case R.id.layoutCards:
			isGreetingPresent = true;
			dialog.dismiss();
			shareDialog.dismiss();

			socialPlatform = new SocialPlatform();
			socialPlatform.setType("greeting");

			socialPlatform.setActivity(activity);
			UtilFunctions.getInstance().setActivityForSticker(activity);
			break;
		// openDoodleplus is set before the check. If storageGranted has to ask,
		// onStoragePermissionResult can then open the picker once the answer arrives.
		case R.id.layoutDoodle:

			shareDialog.dismiss();
			dialog.dismiss();
			openDoodleplus = true;
			if (storageGranted())
				openGalleryForforGround();
			break;
		case R.id.layoutCamera:

			dialog.dismiss();
			shareDialog.dismiss();

			break;
		// Same pattern as the doodle row: the flag survives a pending permission request, and
		// openGalleryForforGround clears it when it finally runs.
		case R.id.layoutGallery:
			dialog.dismiss();
			shareDialog.dismiss();

			openGallery = true;
			if (storageGranted())
				openGalleryForforGround();
			break;
		case R.id.layoutVideoMessage:
			dialog.dismiss();
			shareDialog.dismiss();
			openCameraForVideo();
			break;
		// Opens the recording panel on top of the sharing panel without closing it; audioSend
		// later dismisses both.
		case R.id.layoutVoiceMsg:
			showAudioPopUp();
			break;
		case R.id.btnBack:
			dialogUrl.dismiss();
			break;
		case R.id.btnBackOther:
			shareDialog.dismiss();
			break;
		case R.id.addfrdclose:
			addfrnd.dismiss();
			break;
		case R.id.addManallyBackbtn:
			dialogMan.dismiss();
			break;
		case R.id.btnBackfrnd:
			addfrnd.dismiss();
			break;
		// The panel's main button has two roles. While its label is "x" (case ignored) it closes
		// the panel; once startRecording relabels it, it stops the recording instead.
		case R.id.buttonRecord:
			if (btnRecord.getText().toString().equalsIgnoreCase("x")) {
				dialogRecordAudioSelfie.dismiss();
			} else {
				stopRecording();
			}
			break;
		// Starts only when no recording is running and none was just stopped, so repeated taps
		// cannot create a second MediaRecorder over the first. With any other label the tap stops
		// the recording.
		case R.id.imageButton1:

			if (btnRecord.getText().toString()
					.equalsIgnoreCase("x")) {
				if (!isRecordingStarted && !isAlreadyStopped)
					startRecording();

			} else {
				stopRecording();
			}

			break;
		// Discards the recording. MediaRecorder.stop throws a RuntimeException when stopped before
		// any data was captured; that is caught so release still runs. recorder is then nulled so
		// later stop paths skip it, and stopTask freezes and resets the counter.
		case R.id.imageButtonreject:
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (RuntimeException e) {
					PrintUtil.printStackTrace(e);
				}
				recorder.release();
				recorder = null;
				isRecordingStarted = false;
			}
			stopTask();
			dialogRecordAudioSelfie.dismiss();
			break;
		// Closes the grid dialog first. audioSend then closes the recording and sharing panels and
		// sends only if stopRecording has already run.
		case R.id.imageButtonSend:
			dialog.dismiss();
			audioSend();
			break;
		// dialog may be null here. The flag is set before the permission check so that a granted
		// request can still reopen the gallery.
		case R.id.layout1:
			if (dialog != null)
				dialog.dismiss();

			openNgageGallery = true;
			if (storageGranted()) {
				openNgageGallery();
			}
			break;
		case R.id.layout2:
			dismiss();
			NonNgageSharing();

			break;
		// dialog1 exists only if showEventDialog ran, hence the null check. The arrange-video-call
		// screen starts before the grid dialog closes.
		case R.id.layout3:
			if (dialog1 != null)
				dialog1.dismiss();
			Intent intentArrangeVideoCall = new Intent(activity,
					PopupArrangeVideoCall.class);

			activity.startActivity(intentArrangeVideoCall);
			dialog.dismiss();
			break;

		// Both event rows lead to the same web page; the event chooser and this object are closed
		// after the page is shown.
		case R.id.video_call:
			dialog1.dismiss();
			showOtherEventDialog(activity);
			dismiss();

			break;
		case R.id.other_event:// Other Events
			dialog1.dismiss();
			showOtherEventDialog(activity);
			dismiss();
			break;

		case R.id.layoutTextEmoticons:

			dialog.dismiss();
			shareDialog.dismiss();

			break;

		default:
			break;
		}
	}

	/**
	 * Starts the collage gallery, using context and falling back to activity. Outside-the-app
	 * shares add FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-Activity
	 * context, together with the SocialPlatform and its outside flag as extras.
	 */
	private void openCollageEditor(SocialPlatform socialPlatform) {
		Context ctx = context;
		if (ctx == null) {
			ctx = activity;
		}
		Intent collageIntent = new Intent(ctx, DownloadGalleryWebview.class);
		collageIntent.putExtra("catid", "13");
		collageIntent.putExtra("fromChat", false);
		collageIntent.putExtra("key", "cong");
		if (socialPlatform != null && socialPlatform.isOutsideNgage()) {
			collageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			collageIntent.putExtra("SOCIAL", socialPlatform);
			collageIntent.putExtra("FrmOutSideNgage", socialPlatform.isOutsideNgage());
		}
		collageIntent.putExtra("isCollage", true);
		ctx.startActivity(collageIntent);
	}

	/**
	 * Same launch as openCollageEditor with the GIF key, catid and isGif flag. A null or in-app
	 * platform gets no flags and no platform extras.
	 */
	private void openGIFEditor(SocialPlatform socialPlatform) {
		Context ctx = context;
		if (ctx == null) {
			ctx = activity;
		}
		Intent gifIntent = new Intent(ctx, DownloadGalleryWebview.class);
		gifIntent.putExtra("key", "klng");
		gifIntent.putExtra("fromChat", false);
		if (socialPlatform != null && socialPlatform.isOutsideNgage()) {
			gifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			gifIntent.putExtra("SOCIAL", socialPlatform);
			gifIntent.putExtra("FrmOutSideNgage", socialPlatform.isOutsideNgage());
		}
		gifIntent.putExtra("catid", "14");
		gifIntent.putExtra("isGif", true);
		ctx.startActivity(gifIntent);
	}

	// Shows the "coming soon" popup for events
	public void showDialog() {
		final Dialog dialogaddFav = new BaseDialog(activity);
		dialogaddFav.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogaddFav.setContentView(R.layout.comingsoondialog);
		Window dialogWindow = dialogaddFav.getWindow();
		// 80 % of the screen width: a 1080 px screen gives 864 px, and the height wraps the text.
		float displayWidth = UtilFunctions.getInstance().getScreenWidth(
				activity) / 100f * 80;
		dialogaddFav.getWindow().setLayout((int) displayWidth,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.CENTER);
		TextView header = (TextView) dialogaddFav.findViewById(R.id.labelHeader);
		TextView textData = (TextView) dialogaddFav.findViewById(R.id.tvtextdata);
		textData.setText("This feature is coming soon to " + Constants.APP_NAME
				+ ". With this feature you will be able to set up and share events with your friends and family on any social platform");
		Button btnCancelFav = (Button) dialogaddFav.findViewById(R.id.btnCancel);
		btnCancelFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogaddFav.dismiss();
			}
		});
		AppThemeClass atc = NgageApplication.getInstance().getThemeClass();
		// Each theme color applies only when set and non-empty. Color.parseColor throws
		// IllegalArgumentException on a malformed value, which is not caught here.
		if (atc.getPopdet_head_bgclr() != null
				&& !atc.getPopdet_head_bgclr().equalsIgnoreCase("")) {
			header.setBackgroundColor(Color.parseColor(atc.getPopdet_head_bgclr()));
		}
		if (atc.getPopdet_head_txtclr() != null
				&& !atc.getPopdet_head_txtclr().equalsIgnoreCase("")) {
			header.setTextColor(Color.parseColor(atc.getPopdet_head_txtclr()));
		}
		if (atc.getPopdet_body_bgclr() != null
				&& !atc.getPopdet_body_bgclr().equalsIgnoreCase("")) {
			textData.setBackgroundColor(Color.parseColor(atc.getPopdet_body_bgclr()));
		}
		if (atc.getPopdet_body_title_txtclr() != null
				&& !atc.getPopdet_body_title_txtclr().equalsIgnoreCase("")) {
			textData.setTextColor(Color.parseColor(atc.getPopdet_body_title_txtclr()));
		}
		if (atc.getPopdet_fullcncl_btn_bgclr() != null
				&& !atc.getPopdet_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
			btnCancelFav.setBackgroundColor(Color.parseColor(atc.getPopdet_fullcncl_btn_bgclr()));
		}
		if (atc.getPopdet_fullcncl_btn_txtclr() != null
				&& !atc.getPopdet_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
			btnCancelFav.setTextColor(Color.parseColor(atc.getPopdet_fullcncl_btn_txtclr()));
		}
		dialogaddFav.show();
	}

	/**
	 * Opens the text template picker for request 2392 on activity; outside-the-app platforms go in
	 * as extras, with new-task and clear-top flags.
	 */
	private void sendTextTemplate(SocialPlatform socialPlatform) {

		Intent textTemplateFragment = new Intent(activity, TextTemplateFragmentActivity.class);
		if (socialPlatform != null && socialPlatform.isOutsideNgage()) {
			textTemplateFragment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			textTemplateFragment.putExtra("SOCIAL", socialPlatform);
			textTemplateFragment.putExtra("FrmOutSideNgage", socialPlatform.isOutsideNgage());
		}
		activity.startActivityForResult(textTemplateFragment, 2392);
	}

	/**
	 * Colors the add-manually form from the theme. Blocks run in order, and later ones win on the
	 * same view. setBackgroundColor replaces the stroked GradientDrawable set first, and the
	 * popdet input colors override the comment-box colors on the fields they touch.
	 */
	private void initTheme(AppThemeClass appThemeClass, Dialog newGrpDialog) {
		AppThemeClass atc = appThemeClass;
		TextView add_Manually = (TextView) newGrpDialog
				.findViewById(R.id.addManuaaly);
		EditText editTextPhone = (EditText) newGrpDialog
				.findViewById(R.id.PhoneNumber);
		EditText usrName = (EditText) newGrpDialog.findViewById(R.id.userName);
		EditText usrCountryname = (EditText) newGrpDialog
				.findViewById(R.id.countryNamezFrnd);
		EditText usrEmailid = (EditText) newGrpDialog
				.findViewById(R.id.userEmailid);
		EditText refferalEmailid = (EditText) dialogMan
				.findViewById(R.id.refferalcode);
		EditText editcountryCode = (EditText) newGrpDialog
				.findViewById(R.id.editCountryCode);
		TextView btnAdd = (TextView) newGrpDialog.findViewById(R.id.btnAdd);
		TextView btnCancel = (TextView) newGrpDialog
				.findViewById(R.id.btnCancel);
		TextView btnBackAddManually = (TextView) newGrpDialog
				.findViewById(R.id.addManallyBackbtn);
		// One GradientDrawable instance is shared by five fields, so a later change to its stroke
		// shows on all of them.
		if (atc.getArtpg_cmntbx_borclr() != null
				&& !atc.getArtpg_cmntbx_borclr().equalsIgnoreCase("")) {
			// Gradient drawable.
			android.graphics.drawable.GradientDrawable gdDefault = new android.graphics.drawable.GradientDrawable();
			gdDefault.setStroke(1,
					Color.parseColor(atc.getArtpg_cmntbx_borclr()));
			editTextPhone.setBackgroundDrawable(gdDefault);
			editcountryCode.setBackgroundDrawable(gdDefault);
			usrName.setBackgroundDrawable(gdDefault);
			usrCountryname.setBackgroundDrawable(gdDefault);
			usrEmailid.setBackgroundDrawable(gdDefault);
		}
		if (atc.getArtpg_cmntbx_bgclr() != null
				&& !atc.getArtpg_cmntbx_bgclr().equalsIgnoreCase("")) {
			editTextPhone.setBackgroundColor(Color.parseColor(atc
					.getArtpg_cmntbx_bgclr()));
			usrName.setBackgroundColor(Color.parseColor(atc
					.getArtpg_cmntbx_bgclr()));
			editcountryCode.setBackgroundColor(Color.parseColor(atc
					.getArtpg_cmntbx_bgclr()));
			usrCountryname.setBackgroundColor(Color.parseColor(atc
					.getArtpg_cmntbx_bgclr()));
			usrEmailid.setBackgroundColor(Color.parseColor(atc
					.getArtpg_cmntbx_bgclr()));
			refferalEmailid.setBackgroundColor(Color.parseColor(atc
					.getArtpg_cmntbx_bgclr()));
		}
		if (atc.getArtpg_cmntbx_txtclr() != null
				&& !atc.getArtpg_cmntbx_txtclr().equalsIgnoreCase("")) {
			editTextPhone.setTextColor(Color.parseColor(atc
					.getArtpg_cmntbx_txtclr()));
			editcountryCode.setTextColor(Color.parseColor(atc
					.getArtpg_cmntbx_txtclr()));
			usrName.setTextColor(Color.parseColor(atc.getArtpg_cmntbx_txtclr()));
			usrCountryname.setTextColor(Color.parseColor(atc
					.getArtpg_cmntbx_txtclr()));
			usrEmailid.setTextColor(Color.parseColor(atc.getArtpg_cmntbx_txtclr()));
			refferalEmailid.setTextColor(Color.parseColor(atc
					.getArtpg_cmntbx_txtclr()));
		}
		if (atc.getPopdet_head_bgclr() != null
				&& !atc.getPopdet_head_bgclr().equalsIgnoreCase("")) {
			add_Manually.setTextColor(Color.parseColor(atc
					.getPopdet_head_bgclr()));
			btnBackAddManually.setTextColor(Color.parseColor(atc
					.getPopdet_head_bgclr()));
		}
		// setDrawableColorButtonDr tints the footer container as well as the cancel text's own
		// background.
		if (atc.getPopdet_hlfcncl_btn_bgclr() != null
				&& !atc.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
			btnCancel.setBackgroundColor(Color.parseColor(atc
					.getPopdet_hlfcncl_btn_bgclr()));

			UtilFunctions.getInstance().setDrawableColorButtonDr(
					newGrpDialog.findViewById(R.id.llfotterCancel),
					atc.getPopdet_hlfcncl_btn_bgclr());

		}
		if (atc.getPopdet_hlfcncl_btn_txtclr() != null
				&& !atc.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
			btnCancel.setTextColor(Color.parseColor(atc
					.getPopdet_hlfcncl_btn_txtclr()));

		}
		// As elsewhere in this class, the submit button's _bgclr value goes to its text, and its
		// _txtclr value goes to its background and footer.
		if (atc.getPopdet_hlfsbt_btn_bgclr() != null
				&& !atc.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
			btnAdd.setTextColor(Color.parseColor(atc.getPopdet_hlfsbt_btn_bgclr()));

		}
		if (atc.getPopdet_hlfsbt_btn_txtclr() != null
				&& !atc.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
			btnAdd.setBackgroundColor(Color.parseColor(atc
					.getPopdet_hlfsbt_btn_txtclr()));

			UtilFunctions.getInstance().setDrawableColorButton(
					newGrpDialog.findViewById(R.id.llfotterSend),
					atc.getPopdet_hlfsbt_btn_txtclr());

		}
		LinearLayout linearLayoutAddFriend = (LinearLayout) newGrpDialog
				.findViewById(R.id.mainLayout);
		if (atc.getPopdet_inp_bgclr() != null
				&& !atc.getPopdet_inp_bgclr().equalsIgnoreCase("")) {
			
			usrName.setBackgroundColor(Color.parseColor(atc
					.getPopdet_inp_bgclr()));
			usrCountryname.setTextColor(Color.parseColor(atc
					.getOptpg_hdng_txtclr()));
			usrEmailid.setBackgroundColor(Color.parseColor(atc
					.getPopdet_inp_bgclr()));
			refferalEmailid.setBackgroundColor(Color.parseColor(atc
					.getPopdet_inp_bgclr()));
			editTextPhone.setBackgroundColor(Color.parseColor(atc
					.getPopdet_inp_bgclr()));
		}
		if (atc.getPopdet_inp_txtclr() != null
				&& !atc.getPopdet_inp_txtclr().equalsIgnoreCase("")) {
			usrName.setHintTextColor(Color.parseColor(atc
					.getPopdet_inp_txtclr()));
			usrCountryname.setHintTextColor(Color.parseColor(atc
					.getPopdet_inp_txtclr()));
			usrEmailid.setHintTextColor(Color.parseColor(atc
					.getPopdet_inp_txtclr()));
			refferalEmailid.setHintTextColor(Color.parseColor(atc
					.getPopdet_inp_txtclr()));
			editTextPhone.setHintTextColor(Color.parseColor(atc
					.getPopdet_inp_txtclr()));
		}
	}

	/**
	 * Themes the contact-added confirmation; a null theme leaves the layout's own colors. The OK
	 * button shows an SvgFont glyph instead of text.
	 */
	@SuppressWarnings("deprecation")
	protected void initThemeContactAdded(Dialog congratulationPopup) {

		if (NgageApplication.getInstance().getThemeClass() != null) {
			AppThemeClass atc = NgageApplication.getInstance().getThemeClass();
			TextView title=(TextView)congratulationPopup.findViewById(R.id.header_clearconversation);
			if (atc.getPopdet_head_bgclr() != null
					&& !atc.getPopdet_head_bgclr().equalsIgnoreCase("")) {
				title.setBackgroundColor(Color.parseColor(atc
						.getPopdet_head_bgclr()));
				
			}
			if (atc.getPopdet_head_txtclr() != null
					&& !atc.getPopdet_head_txtclr().equalsIgnoreCase("")) {
				title
						.setTextColor(Color
								.parseColor(atc.getPopdet_head_txtclr()));

			}
			TextView contentall=(TextView)congratulationPopup.findViewById(R.id.clearconversation_content);
			if (atc.getPopdet_body_bgclr() != null
					&& !atc.getPopdet_body_bgclr().equalsIgnoreCase("")) {
				contentall.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
			}
			
			 if (atc.getPopdet_body_para_txtclr() != null
					&& !atc.getPopdet_body_para_txtclr().equalsIgnoreCase("")) {
				 contentall.setTextColor(Color.parseColor(atc
							.getPopdet_body_para_txtclr())); 
			}
			 
			 Button cancel=(Button)congratulationPopup.findViewById(R.id.button_clearconversation_cancel);
				if (atc.getPopdet_hlfcncl_btn_bgclr() != null
						&& !atc.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
					cancel.setBackgroundColor(Color.parseColor(atc.getPopdet_hlfcncl_btn_bgclr()));

				}
				if (atc.getPopdet_hlfcncl_btn_txtclr() != null
						&& !atc.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
					cancel
					.setTextColor(Color
							.parseColor(atc.getPopdet_hlfcncl_btn_txtclr()));

				}
				Button ok=(Button)congratulationPopup.findViewById(R.id.button_clearconversation_ok);
				ok.setTypeface(SvgFont.getTypeFace(activity));
				ok.setText("\ue618");
				if (atc.getPopdet_hlfsbt_btn_bgclr() != null
						&& !atc.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
					ok.setBackgroundColor(Color.parseColor(atc
									.getPopdet_hlfsbt_btn_bgclr()));

				}
				if (atc.getPopdet_hlfsbt_btn_txtclr() != null
						&& !atc.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
					ok
					.setTextColor(Color
							.parseColor(atc.getPopdet_hlfsbt_btn_txtclr()));

				}
				if (atc.getPopdet_foot_div_colr() != null
						&& !atc.getPopdet_foot_div_colr().equalsIgnoreCase("")) {
					congratulationPopup.findViewById(R.id.view1).setBackgroundColor(Color.parseColor(atc.getPopdet_foot_div_colr()));
				}
		}
	}

	/**
	 * Shows the contact-added confirmation through the shared GeneralDialogIcon. The message is
	 * the name followed by the page "28" template, so countName2 "X" with template " added" gives
	 * "X added". Button labels come from page "59" and the heading from page "22", each with an
	 * English fallback.
	 */
	private void ContactAddedSuccessful(String countName2) {

		final GeneralDialogIcon generalDialog = GeneralDialogIcon.getInstance();
		generalDialog.createDialog(activity);

		DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);

		final HashMap<String, String> stringHashMap1 = dbOpenHelper
				.getLanguageForPage("28", langcode);
		String messageFormat;
		if (stringHashMap1.containsKey("AddManually_contactAddedAlert")) {
			messageFormat = stringHashMap1.get("AddManually_contactAddedAlert");
			messageFormat = countName2 + messageFormat;
		} else {
			messageFormat = countName2
					+ " has been successfully added to your friends list.";
		}

		HashMap<String, String> stringHashMap = dbOpenHelper
				.getLanguageForPage("59", langcode);
		String okLbl, cancelLbl;
		if (stringHashMap != null && stringHashMap.containsKey("okLbl")) {
			okLbl = stringHashMap.get("okLbl");
		} else {
			okLbl = "Ok";
		}
		if (stringHashMap != null && stringHashMap.containsKey("cancelLbl")) {
			cancelLbl = stringHashMap.get("cancelLbl");
		} else {
			cancelLbl = "Cancel";
		}

		stringHashMap = dbOpenHelper.getLanguageForPage("22", langcode);
		String heading;
		if (stringHashMap.containsKey("option_privcy_setting_myfriends")) {
			heading = stringHashMap.get("option_privcy_setting_myfriends");
		} else {
			heading = "My Friend";
		}

		generalDialog.configureDialog(heading, messageFormat, cancelLbl, okLbl, 0,
				"\ue618", new OnDialogClicked() {

					// Both buttons close the same way: first the shared dialog, then the
					// add-manually form and the grid dialog if still showing. Activity.isDestroyed
					// is consulted only on JELLY_BEAN_MR2 and later; older versions check activity
					// only for null.
					@Override
					public void onOk() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							if (activity != null
									&& !activity.isDestroyed()) {
								generalDialog.closeDialog();
								if (dialogMan != null
										&& dialogMan.isShowing()) {
									dialogMan.dismiss();
								}
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						} else if (activity != null) {

							generalDialog.closeDialog();
							if (dialogMan != null && dialogMan.isShowing()) {
								dialogMan.dismiss();
							}
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}

						}

					}

					@Override
					public void onCancel() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							if (activity != null
									&& !activity.isDestroyed()) {
								generalDialog.closeDialog();
								if (dialogMan != null
										&& dialogMan.isShowing()) {
									dialogMan.dismiss();
								}
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						} else if (activity != null) {

							generalDialog.closeDialog();
							if (dialogMan != null && dialogMan.isShowing()) {
								dialogMan.dismiss();
							}
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					}
				});
		// Showing is skipped for a destroyed activity, and any exception from showing is logged,
		// so a closed screen does not crash this path.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (activity != null && !activity.isDestroyed())
					generalDialog.showDialog();
			} else if (activity != null) {
				generalDialog.showDialog();
			}

		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

	}

	// Opens the camera to record and send a video message
	private void openCameraForVideo() {

		// Static flag set on NgageBaseFragmentActivity before the camera launch, as the other
		// camera and gallery launches in this class do. The video goes to a new path from
		// getOutputMediaFile, and the result returns to activity with request 100.
		NgageBaseFragmentActivity.ISFROMPLUS = true;
		Intent VideoMsg = new Intent(activity, ImageVideoCamera.class);
		VideoMsg.putExtra("isFront", true);
		VideoMsg.putExtra("isImage", false);
		String path = UtilFunctions.getInstance().getOutputMediaFile(
				"MEDIA_TYPE_VIDEO").getAbsolutePath();
		VideoMsg.putExtra("filepath", path);
		activity.startActivityForResult(VideoMsg, 100);

	}

	private Dialog dialogRecordAudioSelfie;

	/**
	 * Closes the recording panel, the sharing panel and this object before checking state, so a
	 * tap before stopping closes everything and only shows a toast. After stopRecording, a
	 * recorder still held is stopped, reset and released. An audio_Recording SocialPlatform with
	 * filePath is then shared on the thread-pool executor, so it runs alongside other AsyncTasks
	 * instead of queuing on the default serial executor.
	 */
	private void audioSend() {
		dialogRecordAudioSelfie.dismiss();
		shareDialog.dismiss();
		dismiss();

		if (isRecordingStopped) {
			try {
				dialogRecordAudioSelfie.dismiss();
				if (null != recorder) {
					recorder.stop();
					recorder.reset();
					recorder.release();

					mPlayer.stop();
					mPlayer.release();
					recorder = null;
					mPlayer = null;
				}
				SocialPlatform socialPlatform = new SocialPlatform();
				socialPlatform.setType("audio_Recording");
				socialPlatform.setData(filePath);
				socialPlatform.setActivity(activity);
				socialPlatform.setContext(context);
				new NgageSharingHelper.NgageSharing(socialPlatform)
				 .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				// Any failure, including a stop on a recorder that never recorded, ends with an
				// alert and a logged stack trace, and the file is not shared.
				dialogRecordAudioSelfie.dismiss();
				UtilFunctions.getInstance().showModAlert1(activity,
						"Ooops!!\nFailed to send audio!");

				PrintUtil.printStackTrace(e);
			}

		} else {
			UtilFunctions.showToast(activity, "Stop recording first");
		}
	}

	/**
	 * Acts only on a running recording. It stops and releases the MediaRecorder and flips
	 * isRecordingStarted to false and isRecordingStopped to true, so audioSend will share. It
	 * swaps the record button for the send row and freezes the counter through stopTask. Without a
	 * running recording it only shows a toast.
	 */
	private void stopRecording() {

		if (isRecordingStarted) {
			try {

				if (null != recorder) {
					recorder.stop();
					recorder.release();
					recorder = null;
					isRecordingStarted = false;
					isRecordingStopped = true;
					layoutSend.setVisibility(View.VISIBLE);
					btnRecord.setVisibility(View.GONE);
					textHeader.setText("Recorded");
					stopTask();
					// When a player exists, its duration in milliseconds is logged as a
					// java.sql.Time string with activity log code 166.
					if (mPlayer != null) {
						UtilFunctions.getInstance().createActivityLogFile(
								activity,
								166,
								null,
								null,
								null,
								null,
								""
										+ new Time(mPlayer.getDuration())
												.toString());
					}
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		} else {
			UtilFunctions
					.showToast(activity, "Please start recording first.");

		}
	}

	/**
	 * Writes the final elapsed time, zero-padded to two digits, then cancels the task and resets
	 * the counters: minute 1 and seconds 5 show as "01 : 05", minute 12 and seconds 30 as "12 :
	 * 30". Nothing happens if no task was ever scheduled.
	 */
	private void stopTask() {
		if (mTimerTask != null) {
			suggestText1.setText("" + (minute > 9 ? minute : "0" + minute)
					+ " : " + (seconds > 9 ? seconds : "0" + seconds));
			Log.d("TIMER", "timer canceled");
			mTimerTask.cancel();
			minute = 0;
			seconds = 0;
			isAlreadyStopped = false;
		}
	}

	/**
	 * Recording state read across clicks. recorder exists between startRecording and a stop or
	 * reject. isRecordingStarted guards stopRecording, and isRecordingStopped gates audioSend.
	 * isAlreadyStopped, cleared by stopTask, guards startRecording.
	 */
	MediaPlayer mPlayer = null;
	MediaRecorder recorder = null;
	private boolean isRecordingStarted = false;
	private boolean isAlreadyStopped = false;
	private boolean isRecordingStopped = false;

	/**
	 * Starts the counter, picks a new audio file from getOutputMediaFile, and records only if
	 * external storage is mounted. MediaRecorder needs this order: audio source, output format,
	 * output file and encoder, then prepare and start; a different order throws
	 * IllegalStateException. The button is relabeled only when start succeeds.
	 */
	private void startRecording() {

		String FolderPath;
		try {
			// The value is a storage state string, compared with MEDIA_MOUNTED below, not a folder
			// path.
			FolderPath = Environment.getExternalStorageState();

			doTimerTask();
			filePath = UtilFunctions.getInstance().getOutputMediaFile(
					"MEDIA_TYPE_AUDIO").getAbsolutePath();
			if (FolderPath.equals(Environment.MEDIA_MOUNTED)) {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setOutputFile(filePath);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				try {
					recorder.prepare();

					recorder.start();
					btnRecord.setText("Tap to stop recording");

				} catch (IllegalStateException e) {
					PrintUtil.printStackTrace(e);
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);

				}
				isRecordingStarted = true;
			} else {
				UtilFunctions.getInstance().showAlert(activity,
						"Not enoough memory!");
			}
		} catch (Exception e) {
			// An unexpected failure stops and releases whatever recorder or player exists before
			// logging.
			if (recorder != null) {
				recorder.stop();
				recorder.release();
			}
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
			}
			PrintUtil.printStackTrace(e);
		}
	}

	/**
	 * Schedules a new TimerTask on t with no delay and a 1000 ms period; a TimerTask cannot be
	 * scheduled twice, so each recording needs a fresh one. Each tick posts to handler, which
	 * increments seconds and rolls 60 over into a minute: the first tick shows "00 : 01", the 60th
	 * "01 : 00", the 65th "01 : 05".
	 */
	private void doTimerTask() {

		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {

						seconds++;
						if (seconds == 60) {
							seconds = 0;
							minute++;
						}
						suggestText1.setText("" + (minute > 9 ? minute : "0"
								+ minute) + " : "
								+ (seconds > 9 ? seconds : "0" + seconds));
					}
				});
			}
		};
		t.schedule(mTimerTask, 0, 1000);
	}

	private LinearLayout layoutSend;
	private Button btnRecord;
	private TextView audRecord, audSend, btnCancel, suggestText1, textHeader;

	/**
	 * Builds the recording panel as non-cancelable, so it closes only through its own buttons
	 * handled in onClick. Its width is 60 % of the screen, so 1080 px gives 648 px. It wires the
	 * record, start, send and reject views to this object and applies initAudioTheme; activity
	 * must be set.
	 */
	private void showAudioPopUp() {


		dialogRecordAudioSelfie = new BaseDialog(activity);
		dialogRecordAudioSelfie.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRecordAudioSelfie.setContentView(R.layout.audio_record_panel);
		dialogRecordAudioSelfie.setCanceledOnTouchOutside(false);
		dialogRecordAudioSelfie.setCancelable(false);
		Window dialogWindow = dialogRecordAudioSelfie.getWindow();
		// context now points at the activity, which later launches from context in performClick
		// also use.
		context = activity;
		float displayWidth = UtilFunctions.getInstance().getScreenWidth(
				context)
				/ 100f * 60;

		dialogRecordAudioSelfie.getWindow().setLayout((int) displayWidth,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.CENTER);



		layoutSend = (LinearLayout) dialogRecordAudioSelfie
				.findViewById(R.id.layoutSend);
		LinearLayout layoutAudio = (LinearLayout) dialogRecordAudioSelfie
				.findViewById(R.id.layoutAudio);
		btnRecord = (Button) dialogRecordAudioSelfie
				.findViewById(R.id.buttonRecord);
		btnRecord.setOnClickListener(this);
		audRecord = (TextView) dialogRecordAudioSelfie
				.findViewById(R.id.imageButton1);
		audRecord.setTypeface(SvgFont.getTypeFace(activity));
		audRecord.setText("\ue616");
		audRecord.setOnClickListener(this);
		audSend = (TextView) dialogRecordAudioSelfie.findViewById(R.id.imageButtonSend);
		audSend.setTypeface(SvgFont.getTypeFace(activity));
		audSend.setText("\ue618");
		audSend.setOnClickListener(this);
		btnCancel = (TextView) dialogRecordAudioSelfie
				.findViewById(R.id.imageButtonreject);
		btnCancel.setOnClickListener(this);
		TextView timeInterval = (TextView) dialogRecordAudioSelfie
				.findViewById(R.id.texttimeinterval);
		suggestText1 = (TextView) dialogRecordAudioSelfie
				.findViewById(R.id.suggestText1);
		textHeader = (TextView) dialogRecordAudioSelfie
				.findViewById(R.id.textHeader);
		dialogRecordAudioSelfie.findViewById(R.id.audioSendView);
		suggestText1.setText("Tap to start recording");
		initAudioTheme(NgageApplication.getInstance().getThemeClass(),
				dialogRecordAudioSelfie);
		dialogRecordAudioSelfie.show();

	}

	/**
	 * Themes the recording panel and tolerates a null theme by skipping every block.
	 */
	private void initAudioTheme(AppThemeClass atc, Dialog audioDialog) {
		TextView textHeader = (TextView) audioDialog
				.findViewById(R.id.textHeader);
		if (atc != null && atc.getPopdet_head_txtclr() != null
				&& !atc.getPopdet_head_txtclr().equalsIgnoreCase("")) {
			textHeader.setTextColor(Color
					.parseColor(atc.getPopdet_head_txtclr()));

		}
		if (atc != null && atc.getPopdet_head_bgclr() != null
				&& !atc.getPopdet_head_bgclr().equalsIgnoreCase("")) {
			textHeader.setBackgroundColor(Color.parseColor(atc
					.getPopdet_head_bgclr()));
		}
		TextView buttonRecord = (TextView) audioDialog
				.findViewById(R.id.imageButton1);
		if (atc != null && atc.getPopdet_body_icon_colr() != null
				&& !atc.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
			buttonRecord.setTextColor(Color.parseColor(atc
					.getPopdet_body_icon_colr()));

		}
		Button button = (Button) audioDialog.findViewById(R.id.buttonRecord);
		if (atc != null && atc.getPopdet_fullcncl_btn_bgclr() != null
				&& !atc.getPopdet_fullcncl_btn_bgclr().equalsIgnoreCase("")) {
			button.setBackgroundColor(Color.parseColor(atc
					.getPopdet_fullcncl_btn_bgclr()));
			
		}
		View audioSendView = audioDialog.findViewById(R.id.audioSendView);
		if (atc != null && atc.getPopdet_div_colr() != null
				&& !atc.getPopdet_div_colr().equalsIgnoreCase("")) {
			audioSendView.setBackgroundColor(Color
					.parseColor(atc.getPopdet_div_colr()));
		}
		TextView buttonCncel = (TextView) audioDialog
				.findViewById(R.id.imageButtonreject);
		if (atc != null && atc.getPopdet_hlfcncl_btn_bgclr() != null
				&& !atc.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
			buttonCncel.setBackgroundColor(Color.parseColor(atc
					.getPopdet_hlfcncl_btn_bgclr()));
		}
		if (atc != null && atc.getPopdet_hlfcncl_btn_txtclr() != null
				&& !atc.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
			buttonCncel.setTextColor(Color.parseColor(atc
					.getPopdet_hlfcncl_btn_txtclr()));
		}

		TextView buttonSend = (TextView) audioDialog
				.findViewById(R.id.imageButtonSend);
		if (atc != null && atc.getPopdet_hlfsbt_btn_bgclr() != null
				&& !atc.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
			buttonSend.setBackgroundColor(Color.parseColor(atc
					.getPopdet_hlfcncl_btn_bgclr()));
		}
		if (atc != null && atc.getPopdet_hlfsbt_btn_txtclr() != null
				&& !atc.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
			buttonSend.setTextColor(Color.parseColor(atc
					.getPopdet_hlfcncl_btn_txtclr()));
		}

	}

	private LinearLayout addFriendsLayout, newGroupChatLayout, invitesfriendLayout,
			nonNgageLayout , newBroadcastLayout,
			newEventsLayout,calendarLayout, ngageGalleryLayout;
	private ProgressBar progressBar;
	TextView textEmoticons;
	TextView nStickersText ,addFriendstext;
	TextView newBroadcastText , newEventsText ,calendarText,
			 nonNgageText ;
	TextView invitesfriendText ,
			oneToOneChatText;
	TextView  videoMessageText, voiceMsgText, doodlePlusText;
	TextView collageText, photoActiveText, gifText;
	TextView cameraText, galleryText;
	ImageView privacyClick;


	/**
	 * Opens the file gallery from the bound activity. It is reached directly from onClick or from
	 * onStoragePermissionResult once storage is granted.
	 */
	private void openNgageGallery() {
		Intent gallaryIntent = new Intent(activity, FileActivity.class);

		activity.startActivity(gallaryIntent);

	}

	/**
	 * Starts the file gallery from context with FLAG_ACTIVITY_NEW_TASK, which a non-Activity
	 * context needs. When isOutsideNgage is set, it also passes the SocialPlatform from gridObj,
	 * which performClick stores before this runs.
	 */
	private void openNgageGalleryFromOutside() {
		if (isOutsideNgage) {
			Intent gallaryIntent = new Intent(context,
					 FileActivity.class);
			gallaryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			gallaryIntent.putExtra("FromOutsideNgage", true);
			gallaryIntent
					.putExtra("SOCIAL", gridObj.getShareObj());
			context.startActivity(gallaryIntent);
		} else {
			Intent gallaryIntent = new Intent(context,
					FileActivity.class);
			gallaryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(gallaryIntent);
		}

	}

	/**
	 * Sets isStoragePermissionGrant from the screen's storage permission; while it is not
	 * granted the screen asks for it, and what waits on the open flags runs from
	 * onStoragePermissionResult.
	 */
	private boolean storageGranted() {
		// Read and write storage must both be held. With activity1 null the result is false and no
		// request is made.
		isStoragePermissionGrant = activity1 != null && activity1.hasPermissions(activity1,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (!isStoragePermissionGrant && activity1 != null) {
			addDialog = this;
			activity1.checkStoragePermission();
		}
		return isStoragePermissionGrant;
	}

	/** The screen's answer to the storage request: once granted, what waited for it runs. */
	void onStoragePermissionResult(boolean granted) {
		isStoragePermissionGrant = granted;
		if (!granted) {
			return;
		}
		// Only one pending action resumes per grant, checked in this order.
		// openNgageGalleryOutside stays set, and performClick runs again with gridObj; that
		// repeats its dismiss and the storage check, which now passes. openGallery is cleared
		// inside openGalleryForforGround, and openDoodleplus here.
		if (openNgageGallery) {
			openNgageGallery = false;
			openNgageGallery();
		} else if (openNgageGalleryOutside) {
			performClick(gridObj);
		} else if (openGallery || openDoodleplus) {
			openDoodleplus = false;
			openGalleryForforGround();
		}
	}

	/**
	 * Clears openGallery so a later permission answer cannot reopen the picker. It then asks the
	 * system picker for an image from external storage, and the choice returns to activity with
	 * request 99.
	 */
	private void openGalleryForforGround() {
		openGallery = false;
		Intent gallaryIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		NgageBaseFragmentActivity.ISFROMPLUS = true;
		activity.startActivityForResult(gallaryIntent, 99);

	}

	/**
	 * Outside the app, it hands the platform to StickyMediator with isPicActive, so socialPlatform
	 * must be non-null there. Inside the app, it opens the front camera with a fresh image path
	 * and reports to activity with the given request code: 98 from the camera item, 105 from
	 * photo_active.
	 */
	private void openCameraForImage(int resultCode, boolean isOutSide,
			SocialPlatform socialPlatform) {

		if (isOutSide) {
			Intent outsidengage = new Intent(context, StickyMediator.class);
			outsidengage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			outsidengage.putExtra("Package", socialPlatform.getPlatform());
			outsidengage.putExtra("SOCIAL", socialPlatform);
			outsidengage.putExtra("isPicActive", true);
			context.startActivity(outsidengage);

		} else {
			String FILEPATH;
			NgageBaseFragmentActivity.ISFROMPLUS = true;
			FILEPATH = UtilFunctions.getInstance()
					.getOutputMediaFile("MEDIA_TYPE_IMAGE")
					.getAbsolutePath();

			Intent GalleryIntent = new Intent(activity, ImageVideoCamera.class);
			GalleryIntent.putExtra("isFront", true);
			GalleryIntent.putExtra("isImage", true);
			GalleryIntent.putExtra("filepath", FILEPATH);
			activity.startActivityForResult(GalleryIntent, resultCode);
		}
	}

	/**
	 * Shows the mode-5 grid as an overlay window for sharing into another app. The window type is
	 * TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT before; both need the
	 * draw-over-apps permission, and a SecurityException gets a permission notification. Taps go
	 * to onItemClick and performClick, which dismisses stickyshareDialog for these outside items.
	 */
	public void NonNgageSharing1(final Context context,
			String gridObj1, final SocialPlatform socialPlatform1) {
		try {
			LayoutInflater mInflater = getLayoutInflater();
			View view = mInflater.inflate(R.layout.add_new_dialog, null);
			stickyshareDialog = new BaseDialog(context);
			stickyshareDialog
					.requestWindowFeature(Window.FEATURE_NO_TITLE);
			stickyshareDialog.setContentView(view);
			// Color.alpha(100) takes the top byte of 0x00000064, which is 0, so the window
			// background is fully transparent.
			stickyshareDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.alpha(100)));
			stickyshareDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			stickyshareDialog.getWindow().setLayout(
					LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT);
			stickyshareDialog.getWindow().setGravity(Gravity.CENTER);
			stickyshareDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

			// The platform is flagged as outside before the adapter receives it.
			socialPlatform1.setOutsideNgage(true);
			CustomGridView adapter = new CustomGridView(
					this.context,
					5,
					socialPlatform1);
			GridView grid = (GridView) view.findViewById(R.id.grid);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(this);

			stickyshareDialog.show();
		} catch (SecurityException securityException) {
			PrintUtil.printStackTrace(securityException);
			new PermissionNotification().showPermissionNotification(
					this.context, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	LinearLayout layoutStickers, layoutCards, layoutDoodle,
			layoutTextEmoticons, layoutCamera, layoutGallery,
			layoutVideoMessage, layoutVoiceMsg, layoutCollage,
			layoutPhotoActive, layoutGif;
	Button closeBtn;
	private TextView btnBack;
	TextView nCardsText;

	/**
	 * Builds the in-app sharing panel on activity at 70 % of screen width, so 1080 px gives 756
	 * px. View lookup runs before theming because initNonNgageVariableTheme colors the text fields
	 * it sets. Listeners are attached last, after theming has looked the row layouts up again.
	 */
	public void NonNgageSharing() {

		shareDialog = new BaseDialog(activity);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.non_ngage_share_dialog, null);
		shareDialog.setContentView(view);
		btnBack = (TextView) shareDialog.findViewById(R.id.btnBackOther);
		btnBack.setTypeface(SvgFont.getTypeFace(activity));
		btnBack.setText("\ue603");
		Window window = dialog.getWindow();
		float displayWidth = UtilFunctions.getInstance().getScreenWidth(
				activity) / 100f * 70;
		shareDialog.getWindow()
				.setLayout((int) displayWidth, LayoutParams.WRAP_CONTENT);

		initNonNgageVariables(view);

		if (NgageApplication.getInstance().getThemeClass() != null) {
			AppThemeClass atc = NgageApplication.getInstance().getThemeClass();
			initNonNgageVariableTheme(atc, view);
		}
		layoutStickers.setOnClickListener(this);
		layoutCards.setOnClickListener(this);
		layoutDoodle.setOnClickListener(this);
		layoutTextEmoticons.setOnClickListener(this);
		layoutCamera.setOnClickListener(this);
		layoutGallery.setOnClickListener(this);
		layoutVideoMessage.setOnClickListener(this);
		layoutVoiceMsg.setOnClickListener(this);
		layoutCollage.setOnClickListener(this);
		layoutPhotoActive.setOnClickListener(this);
		layoutGif.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		shareDialog.show();

	}

	/**
	 * Looks up the overlay panel's rows and icon texts in stickyshareDialog and sets their SvgFont
	 * glyphs, loading the font through the given context.
	 */
	private void initNonNgageVariables1(View view, Context context) {
		layoutStickers = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutStickers);
		layoutCards = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutCards);
		layoutDoodle = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutDoodle);
		layoutCamera = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutCamera);
		layoutVideoMessage = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutVideoMessage);
		layoutVoiceMsg = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutVoiceMsg);
		layoutCollage = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutCollage);
		layoutGif = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutGif);
		layoutPhotoActive = (LinearLayout) stickyshareDialog
				.findViewById(R.id.layoutPhotoActive);
		closeBtn = (Button) stickyshareDialog.findViewById(R.id.closeBtn);

		nStickersText = (TextView) stickyshareDialog
				.findViewById(R.id.nStickersText);
		nCardsText = (TextView) stickyshareDialog
				.findViewById(R.id.nCardsText);
		doodlePlusText = (TextView) stickyshareDialog
				.findViewById(R.id.doodlePlusText);
		cameraText = (TextView) stickyshareDialog
				.findViewById(R.id.cameraText);

		nStickersText.setTypeface(SvgFont.getTypeFace(context));

		nStickersText.setText("\ue69b");
		nCardsText.setTypeface(SvgFont.getTypeFace(context));
		nCardsText.setText("\ue697");
		cameraText.setTypeface(SvgFont.getTypeFace(context));
		cameraText.setText("\ue683");
		doodlePlusText.setTypeface(SvgFont.getTypeFace(context));
		doodlePlusText.setText("\ue694");

	}


	/**
	 * Looks up the panel's rows and icon texts, gives every row the hover selector and sets each
	 * icon glyph. A themed body color set afterwards by initNonNgageVariableTheme replaces these
	 * selectors on the rows.
	 */
	private void initNonNgageVariables(View view) {
		layoutStickers = (LinearLayout) shareDialog
				.findViewById(R.id.layoutStickers);
		layoutCards = (LinearLayout) shareDialog
				.findViewById(R.id.layoutCards);
		layoutDoodle = (LinearLayout) shareDialog
				.findViewById(R.id.layoutDoodle);
		layoutTextEmoticons = (LinearLayout) shareDialog
				.findViewById(R.id.layoutTextEmoticons);
		layoutCamera = (LinearLayout) shareDialog
				.findViewById(R.id.layoutCamera);
		layoutGallery = (LinearLayout) shareDialog
				.findViewById(R.id.layoutGallery);
		layoutVideoMessage = (LinearLayout) shareDialog
				.findViewById(R.id.layoutVideoMessage);
		layoutVoiceMsg = (LinearLayout) shareDialog
				.findViewById(R.id.layoutVoiceMsg);
		layoutCollage = (LinearLayout) shareDialog
				.findViewById(R.id.layoutCollage);
		layoutGif = (LinearLayout) shareDialog
				.findViewById(R.id.layoutGif);
		layoutPhotoActive = (LinearLayout) shareDialog
				.findViewById(R.id.layoutPhotoActive);
		closeBtn = (Button) shareDialog.findViewById(R.id.closeBtn);


		layoutStickers
				.setBackgroundResource(R.drawable.selector_hover_effect_background);

		layoutCards
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutDoodle
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutTextEmoticons
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutCamera
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutGallery
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutVideoMessage
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutVoiceMsg
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutCollage
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutPhotoActive
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		layoutGif
				.setBackgroundResource(R.drawable.selector_hover_effect_background);
		closeBtn.setBackgroundResource(R.drawable.selector_hover_effect_background);

		nStickersText = (TextView) shareDialog
				.findViewById(R.id.nStickersText);
		nCardsText = (TextView) shareDialog
				.findViewById(R.id.nCardsText);
		doodlePlusText = (TextView) shareDialog.findViewById(R.id.doodlePlusText);
		textEmoticons = (TextView) shareDialog
				.findViewById(R.id.textEmoticons);
		cameraText = (TextView) shareDialog
				.findViewById(R.id.cameraText);
		galleryText = (TextView) shareDialog
				.findViewById(R.id.galleryText);
		videoMessageText = (TextView) shareDialog
				.findViewById(R.id.videoMessageText);
		voiceMsgText = (TextView) shareDialog
				.findViewById(R.id.voiceMsgText);
		collageText = (TextView) shareDialog
				.findViewById(R.id.CollageText);
		photoActiveText = (TextView) shareDialog
				.findViewById(R.id.PhotoActiveText);
		gifText = (TextView) shareDialog
				.findViewById(R.id.GifText);

		nStickersText.setTypeface(SvgFont.getTypeFace(activity));

		nStickersText.setText("\ue69b");
		nCardsText.setTypeface(SvgFont.getTypeFace(activity));
		nCardsText.setText("\ue697");
		textEmoticons.setTypeface(SvgFont.getTypeFace(activity));
		textEmoticons.setText("\ue67d");
		cameraText.setTypeface(SvgFont.getTypeFace(activity));
		cameraText.setText("\ue683");
		galleryText.setTypeface(SvgFont.getTypeFace(activity));
		galleryText.setText("\ue674 ");
		voiceMsgText.setTypeface(SvgFont.getTypeFace(activity));
		voiceMsgText.setText("\ue616");
		collageText.setTypeface(SvgFont.getTypeFace(activity));
		collageText.setText("\ue616");
		photoActiveText.setTypeface(SvgFont.getTypeFace(activity));
		photoActiveText.setText("\ue616");
		gifText.setTypeface(SvgFont.getTypeFace(activity));
		gifText.setText("\ue616");
		videoMessageText.setTypeface(SvgFont.getTypeFace(activity));
		videoMessageText.setText("\ue639");
		doodlePlusText.setTypeface(SvgFont.getTypeFace(activity));
		doodlePlusText.setText("\ue694");

	}

	/**
	 * Colors icons, title, dividers and row backgrounds from the theme. When langcode is not 0, it
	 * replaces button labels with page "12" strings and stores page "25"'s offline message in
	 * networkMsg for showOtherEventDialog. Must run after initNonNgageVariables, whose text fields
	 * it colors; with langcode 0 the layout's own labels stay.
	 */
	private void initNonNgageVariableTheme(AppThemeClass atc, View view) {
		Button stickersBtn, cardsBtn, doodlePlusBtn, emoticonsBtn, cameraBtn;
		Button videoMsgBtn, voiceMsgBtn, galleryBtn, collageBtn,
				photoActiveBtn, gifBtn;
		stickersBtn = (Button) view.findViewById(R.id.nStickersButton);
		cardsBtn = (Button) view.findViewById(R.id.nCardsButton);
		doodlePlusBtn = (Button) view.findViewById(R.id.doodlePlusButton);
		emoticonsBtn = (Button) view.findViewById(R.id.textEmoticonsButton);
		cameraBtn = (Button) view.findViewById(R.id.cameraButton);
		galleryBtn = (Button) view.findViewById(R.id.galleryButton);
		videoMsgBtn = (Button) view.findViewById(R.id.videoMessageButton);
		collageBtn = (Button) view.findViewById(R.id.collageButton);
		photoActiveBtn = (Button) view.findViewById(R.id.PhotoActiveButton);
		gifBtn = (Button) view.findViewById(R.id.GifButton);
		voiceMsgBtn = (Button) view.findViewById(R.id.voiceMsgButton);
		TextView textViewTitle = (TextView) shareDialog
				.findViewById(R.id.textViewTitle);
		if (atc != null) {
			if (atc.getPopdet_body_icon_colr() != null
					&& !atc.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
				nStickersText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				nCardsText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				doodlePlusText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				textEmoticons.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				cameraText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				galleryText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				videoMessageText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				voiceMsgText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				collageText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				photoActiveText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));
				gifText.setTextColor(Color.parseColor(atc
						.getPopdet_body_icon_colr()));

			}
			if (atc.getPopdet_head_txtclr() != null
					&& !atc.getPopdet_head_txtclr().equalsIgnoreCase("")) {
				textViewTitle.setTextColor(Color.parseColor(atc
						.getPopdet_head_txtclr()));

			}
			if (atc.getPopdet_head_bgclr() != null
					&& !atc.getPopdet_head_bgclr().equalsIgnoreCase("")) {
				textViewTitle.setBackgroundColor(Color.parseColor(atc
						.getPopdet_head_bgclr()));
			}
			if (atc.getApp_head_bk_btn_icon() != null
					&& !atc.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {
				btnBack.setTextColor(Color.parseColor(atc
						.getApp_head_bk_btn_icon()));

			}
			if (atc.getPopdet_body_para_txtclr() != null
					&& !atc.getPopdet_body_para_txtclr().equalsIgnoreCase("")) {
				stickersBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				cardsBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				doodlePlusBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				emoticonsBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				cameraBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				galleryBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				videoMsgBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				collageBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				photoActiveBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				gifBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
				voiceMsgBtn.setTextColor(Color.parseColor(atc
						.getPopdet_body_para_txtclr()));
			}
			View view1 = view.findViewById(R.id.attachView11);
			View view2 = view.findViewById(R.id.attachView22);
			View view3 = view.findViewById(R.id.attachView33);
			View view4 = view.findViewById(R.id.attachView44);
			View view5 = view.findViewById(R.id.attachView55);
			View view6 = view.findViewById(R.id.attachView66);
			View view7 = view.findViewById(R.id.attachView77);
			View view10 = view.findViewById(R.id.attachView101);
			View view11 = view.findViewById(R.id.attachView102);
			if (atc.getPopdet_div_colr() != null
					&& !atc.getPopdet_div_colr().equalsIgnoreCase("")) {
				view3.setBackgroundColor(Color.parseColor(atc
						.getPopdet_div_colr()));
				view4.setBackgroundColor(Color.parseColor(atc
						.getPopdet_div_colr()));
				view5.setBackgroundColor(Color.parseColor(atc
						.getPopdet_div_colr()));
				view6.setBackgroundColor(Color.parseColor(atc
						.getPopdet_div_colr()));
				view7.setBackgroundColor(Color.parseColor(atc
						.getPopdet_div_colr()));
				view10.setBackgroundColor(Color.parseColor(atc
						.getPopdet_div_colr()));
				view11.setBackgroundColor(Color.parseColor(atc
						.getPopdet_div_colr()));
			}
			// Rows are looked up again from shareDialog so the body color lands on the same views
			// NonNgageSharing attaches listeners to.
			layoutStickers = (LinearLayout) shareDialog
					.findViewById(R.id.layoutStickers);
			layoutCards = (LinearLayout) shareDialog
					.findViewById(R.id.layoutCards);
			layoutDoodle = (LinearLayout) shareDialog
					.findViewById(R.id.layoutDoodle);
			layoutTextEmoticons = (LinearLayout) shareDialog
					.findViewById(R.id.layoutTextEmoticons);
			layoutCamera = (LinearLayout) shareDialog
					.findViewById(R.id.layoutCamera);
			layoutGallery = (LinearLayout) shareDialog
					.findViewById(R.id.layoutGallery);
			layoutVideoMessage = (LinearLayout) shareDialog
					.findViewById(R.id.layoutVideoMessage);
			layoutVoiceMsg = (LinearLayout) shareDialog
					.findViewById(R.id.layoutVoiceMsg);
			layoutCollage = (LinearLayout) shareDialog
					.findViewById(R.id.layoutCollage);
			layoutPhotoActive = (LinearLayout) shareDialog
					.findViewById(R.id.layoutPhotoActive);
			layoutGif = (LinearLayout) shareDialog
					.findViewById(R.id.layoutGif);
			closeBtn = (Button) shareDialog.findViewById(R.id.closeBtn);

			ngageGalleryLayout = (LinearLayout) view
					.findViewById(R.id.layout1);

			ngageGalleryLayout = (LinearLayout) view
					.findViewById(R.id.layout1);

			newGroupChatLayout = (LinearLayout) view
					.findViewById(R.id.layout3);

			nonNgageLayout = (LinearLayout) view
					.findViewById(R.id.layout2);

			// setBackgroundColor replaces the hover selectors installed by initNonNgageVariables,
			// so a themed panel loses the pressed effect on these rows.
			if (atc.getPopdet_body_bgclr() != null
					&& !atc.getPopdet_body_bgclr().equalsIgnoreCase("")) {

				layoutStickers.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutCards.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutDoodle.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutTextEmoticons.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutCamera.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutGallery.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutVideoMessage.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutVoiceMsg.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutCollage.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutPhotoActive.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
				layoutGif.setBackgroundColor(Color.parseColor(atc
						.getPopdet_body_bgclr()));
			}
			if (atc.getPopdet_fullcncl_btn_bgclr() != null
					&& !atc.getPopdet_fullcncl_btn_bgclr().equalsIgnoreCase(
							"")) {
				closeBtn.setBackgroundColor(Color.parseColor(atc
						.getPopdet_fullcncl_btn_bgclr()));

			}
			if (atc.getPopdet_fullcncl_btn_txtclr() != null
					&& !atc.getPopdet_fullcncl_btn_txtclr()
							.equalsIgnoreCase("")) {
				closeBtn.setTextColor(Color.parseColor(atc
						.getPopdet_fullcncl_btn_txtclr()));

			}

		}
		// langcode comes from initLanguage or NewVideoConferencePopup; 0 keeps the layout text and
		// leaves networkMsg unset.
		if (langcode != 0) {
			DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
			HashMap<String, String> stringHashMap = dbOpenHelper
					.getLanguageForPage("12", langcode);
			if (stringHashMap.containsKey("lngpss_non_n_gage_n_sticker")) {
				stickersBtn
						.setText(stringHashMap.get("lngpss_non_n_gage_n_sticker"));
			}
			if (stringHashMap.containsKey("lngpss_non_ngage_n_cards")) {
				cardsBtn.setText(stringHashMap.get("lngpss_non_ngage_n_cards"));
			}
			if (stringHashMap.containsKey("lngpss_non_ngage_doodlepls")) {
				doodlePlusBtn
						.setText(stringHashMap.get("lngpss_non_ngage_doodlepls"));
			}
			if (stringHashMap.containsKey("lngpss_non_ngage_Txt_emoticons")) {
				emoticonsBtn.setText(stringHashMap
						.get("lngpss_non_ngage_Txt_emoticons"));
			}

			if (stringHashMap.containsKey("lngpss_non_ngage_video_msg")) {
				videoMsgBtn
						.setText(stringHashMap.get("lngpss_non_ngage_video_msg"));
			}
			if (stringHashMap.containsKey("lngpss_nonngage_popHdr")) {
				textViewTitle
						.setText(stringHashMap.get("lngpss_nonngage_popHdr"));
			}
			if (stringHashMap.containsKey("plsClk_nonngage_cameraTxt")) {
				cameraBtn
						.setText(stringHashMap.get("plsClk_nonngage_cameraTxt"));
			}
			if (stringHashMap.containsKey("plsClk_nonngage_galleryTxt")) {
				galleryBtn
						.setText(stringHashMap.get("plsClk_nonngage_galleryTxt"));
			}
			if (stringHashMap.containsKey("plsClk_nonngage_voicemsgTxt")) {
				voiceMsgBtn.setText(stringHashMap
						.get("plsClk_nonngage_voicemsgTxt"));
			}

			HashMap<String, String> stringHashMap1 = dbOpenHelper
					.getLanguageForPage("25", langcode);
			if (stringHashMap1.containsKey("nointrntcontyLbl")) {
				networkMsg = stringHashMap1.get("nointrntcontyLbl");
			}
		}
	}

	/**
	 * Shows a full-screen web view for events, with JavaScript on and a JavaScriptInterface named
	 * Android built on this dialog and web view. A temporary id is sent in the query and committed
	 * to preferences as TEMP_ID: the user id followed by the current milliseconds, so user "42" at
	 * 1234 ms gives "421234". Offline, the page is hidden and networkMsg, or an English fallback,
	 * is shown.
	 */
	private void showOtherEventDialog(Activity activity) {
		dialogUrl = new BaseDialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialogUrl.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.new_events_url, null);
		dialogUrl.setContentView(view);
		final TextView errorMsg = (TextView) dialogUrl
				.findViewById(R.id.textTermsConditions);
		final ProgressBar loading = (ProgressBar) dialogUrl
				.findViewById(R.id.progreassBar);
		loading.setVisibility(View.VISIBLE);
		loading.bringToFront();
		final WebView wv = (WebView) dialogUrl.findViewById(R.id.webTermsConditions);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
			}});
		TextView ll = (TextView) dialogUrl.findViewById(R.id.btnBack);
		ll.setTypeface(SvgFont.getTypeFace(activity));
		ll.setText("\ue603");
		wv.getSettings().setJavaScriptEnabled(true);

		wv.addJavascriptInterface(new JavaScriptInterface(activity, dialogUrl, wv), "Android");

		ll.setOnClickListener(this);


		wv.clearCache(true);
		String tempId = UtilFunctions.getInstance().getUserId(activity)
				+ System.currentTimeMillis();
		wv.setWebChromeClient(new WebChromeClient());
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(activity);
		// commit writes synchronously, so TEMP_ID is stored before the page load begins.
		sharedPreferences.edit().putString("TEMP_ID", tempId).commit();
		if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
			String mUrl = "https://online.example/events/events.html?user_id="
					+ UtilFunctions.getInstance().getUserId(activity)
					+ "&app_themeid=5&eventtempid="
					+ tempId
					+ "&platform="
					+ "android";
			wv.setVisibility(View.VISIBLE);
			wv.loadUrl(mUrl);

		}else {
			loading.setVisibility(View.GONE);
			wv.setVisibility(View.GONE);
			errorMsg.setVisibility(View.VISIBLE);
			if (networkMsg != null)
				errorMsg.setText(networkMsg);
			else
				errorMsg.setText("No internet connection");
		}
		dialogUrl.show();
	}

	/**
	 * Shows the event chooser, whose two rows onClick handles as video_call and other_event;
	 * dialog1 keeps it so those handlers can close it.
	 */
	private void showEventDialog() {
		dialog1 = new BaseDialog(activity);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.new_events_popup, null);

		dialog1.setContentView(view);

		LinearLayout layout1 = (LinearLayout) dialog1
				.findViewById(R.id.video_call);
		LinearLayout layout2 = (LinearLayout) dialog1
				.findViewById(R.id.other_event);

		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);

		dialog1.show();

	}

	private Dialog dialogUrl;

	/**
	 * Closes the events page if it was ever built, and is callable from outside this class.
	 */
	public void closeWebView() {
		if (dialogUrl != null) {
			dialogUrl.dismiss();
		}
	}

	ImageView imageloding;

	/**
	 * Finds the tapped GridClass through the cell's ViewHolder image tag and runs it through
	 * performClick; every grid that registers this object goes through here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		CustomGridView.ViewHolder viewholder = (CustomGridView.ViewHolder) view.getTag();
		ImageView imageView = viewholder.img;
		GridClass grid = (GridClass) imageView.getTag();

		performClick(grid);

	}

	private Dialog dialog1;
	/**
	 * Add-manually form, closed by its back button in onClick and by either button of the
	 * contact-added confirmation.
	 */
	Dialog dialogMan = null;
	private EditText PhoneNumberConfrm;
	private Button cancelButton, closeBtnemo;
	private Button btnClose, btnCloseAddManually;
	LinearLayout llvisible1, llvisible2;
	private LinearLayout ll_free_text, ll_template_bg,
			ll_template;
	private TextView  template, template_bg, free_text;
	private String ngageUserName, dateTimeOfCallInISO,
			dateTimeOfCallLocal;
	String topicname, dateTimeOfCallLocaltime;
	private SocialPlatform socialPlat;
	Long callTime;
	private RelativeLayout rl_invitation;
	private Dialog addfrnd;
	private EditText editCountryCodeConfrm;
	EditText editCountryDialog;
    private TextView title;
	/**
	 * Language code for localized labels; 0 when the LangCode preference is unset, which several
	 * lookups treat as keep the defaults.
	 */
	private int langcode;
	private ArrayList<String> arrayCountry;
	String cName;
	String cCode;
	private String countrytext;
	String ccode;
	public int countryIndex = 0;
	String countyName;
	int lang_id;
	private TextView sendButton;

	private TextView emojiicon;
	TextView btnTempEmo;
	private EditText edittextEmoji;

	/**
	 * Runs one grid action. It first dismisses the dialog the item came from: stickyshareDialog
	 * for items flagged outside the app, the shared grid dialog otherwise, so each must exist for
	 * its kind. It then switches on the item's image resource id. Outside items start screens from
	 * context with FLAG_ACTIVITY_NEW_TASK and the item's SocialPlatform; in-app items mostly start
	 * for a result on activity.
	 */
	public void performClick(final GridClass grid_shareObj) {
		boolean outsideNgage = grid_shareObj.isOutsideNgage();
		if (outsideNgage)
			stickyshareDialog.dismiss();
		else
			dialog.dismiss();

		switch (grid_shareObj.getImageId()) {
		case R.drawable.option_popup:
			if (outsideNgage) {
				Intent mOption = new Intent(context, OptionsActivity.class);
				mOption.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mOption.putExtra("NGageSticky", "yes");
				context.startActivity(mOption);

			} else {

				Intent sticker = new Intent(activity, OptionsActivity.class);

				// Private-area extras are added only when MainApp's private flag is on and the
				// number's string form is non-empty.
				String pvtNoString = String.valueOf(MainApp.getInstance()
						.getPrivateNo());
				if (MainApp.getInstance().getPrivateAreaFlag()
						&& (pvtNoString != null && !pvtNoString.isEmpty())) {
					sticker.putExtra("PRIVATE_KEY", "PRIVATE_KEY");
					sticker.putExtra("PVT_NO", pvtNoString);
				}
				sticker.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.startActivity(sticker);

			}

			break;
		case R.drawable.preemiumfeature: {
			Intent i = new Intent(context, NewPremiumFeatureWebview.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			context.startActivity(i);
			break;
		}
		case R.drawable.n_stickers: {
			SocialPlatform platform = null;
			isGreetingPresent = false;
			Intent intent = null;
			// The item's own SocialPlatform is changed in place to an outside sticker share bound
			// to context, so the GridClass carries these values afterwards.
			if (outsideNgage) {
				intent = new Intent(context, DownloadGalleryWebview.class);

				platform = grid_shareObj.getShareObj();
				platform.setOutsideNgage(true);
				platform.setPlatform(platform.getPlatform());
				platform.setType("sticker");
				platform.setContext(context);
			} else {
				intent = new Intent(activity, DownloadGalleryWebview.class);

			}
			intent.putExtra("catid", String.valueOf(3));
			intent.putExtra("key", "stng");
			intent.putExtra("fromChat", false);
			intent.putExtra("isGreeting", isGreetingPresent);
			intent.putExtra("isOutSideNgage",
					grid_shareObj.isOutsideNgage());
			intent.putExtra("isPlus", true);
			if (outsideNgage) {
				intent.putExtra("SocialPlatform", platform);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				// Request 104 is also used by the cards, gifie and sticker-module galleries below.
				activity.startActivityForResult(intent, 104);
			}
			break;
		}
		case R.drawable.n_cards: {
			// Same flow as stickers, with greeting type, catid 2 and key grng; isGreetingPresent
			// is true, so the gallery receives isGreeting true.
			isGreetingPresent = true;
			Intent intent;
			SocialPlatform socialObject = null;
			if (!outsideNgage) {
				intent = new Intent(activity, DownloadGalleryWebview.class);

			} else {
				intent = new Intent(context, DownloadGalleryWebview.class);

				socialObject = grid_shareObj.getShareObj();
				socialObject.setOutsideNgage(true);
				socialObject.setPlatform(socialObject.getPlatform());
				socialObject.setType("greeting");
				socialObject.setContext(context);

			}

			intent.putExtra("fromChat", false);
			intent.putExtra("catid", String.valueOf(2));
			intent.putExtra("key", "grng");
			intent.putExtra("isGreeting", isGreetingPresent);
			intent.putExtra("isPlus", true);
			intent.putExtra("isOutSideNgage", outsideNgage);
			if (outsideNgage) {
				intent.putExtra("SocialPlatform", socialObject);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				activity.startActivityForResult(intent, 104);
			}

			break;
		}
		case R.drawable.events:
			showDialog();
			break;

		case R.drawable.icon_face_detector: {
			// Each launch gets a new temp file name: current millis 1234 gives Ngage_img1234.jpeg
			// in the temp image folder. gallaryPick is passed along, and the result comes back
			// with request 110.
			String path = FolderDirectories
					.get_NGAGE_FOLDER_IMAGE_SENT_TMP()
					+ "/Ngage_img"
					+ System.currentTimeMillis() + ".jpeg";

			Intent camera_Intent_face_detector = new Intent(activity,
					ImageVideoCamera.class);
			camera_Intent_face_detector
					.putExtra("isFront", true); // is front camera
			camera_Intent_face_detector.putExtra("isImage", true);
			camera_Intent_face_detector.putExtra("filepath", path);
			camera_Intent_face_detector
					.putExtra("gallaryPick", true);
			activity.startActivityForResult(camera_Intent_face_detector,
					110);
			break;
		}
		case R.drawable.discover_me: {
			// Same camera launch as the face detector, but the result is reported with
			// REQUEST_CODE_DISCOVER_ME_PLUS instead of 110.
			String path = FolderDirectories
					.get_NGAGE_FOLDER_IMAGE_SENT_TMP()
					+ "/Ngage_img"
					+ System.currentTimeMillis() + ".jpeg";

			Intent camera_Intent_face_detector = new Intent(activity,
					ImageVideoCamera.class);
			camera_Intent_face_detector
					.putExtra("isFront", true); // is front camera
			camera_Intent_face_detector.putExtra("isImage", true);
			camera_Intent_face_detector.putExtra("filepath", path);
			camera_Intent_face_detector
					.putExtra("gallaryPick", true);
			activity.startActivityForResult(camera_Intent_face_detector,
					NgageRequestCode.REQUEST_CODE_DISCOVER_ME_PLUS);
			break;
		}
		case R.drawable.camera:
			openCameraForImage(98, outsideNgage,
					grid_shareObj.getShareObj());
			break;
		// Casts activity, so this item and devicemakeover need an NgageBaseFragmentActivity; they
		// pass 1 and 0 to openAppthemeDialog.
		case R.drawable.app_theme:
			((NgageBaseFragmentActivity) activity).openAppthemeDialog(1);
			break;
		case R.drawable.devicemakeover:
			((NgageBaseFragmentActivity) activity).openAppthemeDialog(0);
			break;

		// In-app it opens KomimeFragmentActivity for request 521; outside it hands the package and
		// platform to StickyMediator with isBobble.
		case R.drawable.bobble: {
			SocialPlatform socialPlatform = grid_shareObj.getShareObj();
			if (!outsideNgage) {

				Intent intent = new Intent(activity,
						KomimeFragmentActivity.class);
				activity.startActivityForResult(intent,
						521);
			} else {
				Intent intent = new Intent(context, StickyMediator.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Package", socialPlatform.getPlatform());
				intent.putExtra("SOCIAL", socialPlatform);
				intent.putExtra("isBobble", true);
				context.startActivity(intent);
			}

			break;
		}

		case R.drawable.doodle:
			// Outside the app, the platform becomes an images share and StickyMediator opens with
			// isDoodle. In-app, DoodlePlusActivity starts for request 107 with the DOODLE module
			// id.
			if (outsideNgage) {

				Intent doodleIntent = new Intent(context,
						StickyMediator.class);
				SocialPlatform socialPlatform = grid_shareObj.getShareObj();
				socialPlatform.setOutsideNgage(true);
				socialPlatform.setPlatform(socialPlatform.getPlatform());
				socialPlatform.setType("images");
				socialPlatform.setContext(context);
				doodleIntent.putExtra("isDoodle", true);
				doodleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				doodleIntent.putExtra("SOCIAL", socialPlatform);
				context.startActivity(doodleIntent);

			} else {
				Intent doodleIntent = new Intent(activity,
						DoodlePlusActivity.class);
				doodleIntent.putExtra("ACTIVITY_VALUE", "0");
				doodleIntent.putExtra("mod_id", "4");
				doodleIntent
						.putExtra("moduleid",
								SVGStructureHelper.getinstance().getModuleId(
										SVGStructureHelper.MODULE.DOODLE));
				activity.startActivityForResult(doodleIntent,
						107);
			}

			break;

		case R.drawable.gallery:
			// Same deferred pattern as the sharing panel's gallery row: the flag waits for a
			// pending permission answer.
			openGallery = true;
			if (storageGranted())
				openGalleryForforGround();
			break;

		case R.drawable.ngagegallery:

			// The flag and gridObj are stored before the storage check so
			// onStoragePermissionResult can replay this item after a grant. Without the grant
			// nothing else happens now.
			openNgageGalleryOutside = true;
			gridObj = grid_shareObj;
			if (storageGranted()) {
				// When IS_NKOZA_ENABLED is on and either stored credential is missing,
				// createOwncloudUser provisions a user and the gallery is left to that flow.
				if (UtilFunctions.IS_NKOZA_ENABLED
						&& (NgageSharePreferences.getInstance().getNkoza_User(
								context) == null || NgageSharePreferences
								.getInstance().getNkoza_Pswd(context) == null)) {
					createOwncloudUser(true, grid_shareObj);
					break;
				}

				String nkozaUser = NgageSharePreferences.getInstance()
						.getNkoza_User(context);
				String nkozaPswd = NgageSharePreferences.getInstance()
						.getNkoza_Pswd(context);
				Uri serverUri = Uri.parse(context
						.getString(R.string.server_url));
				Account account = AccountUtils
						.getCurrentOwnCloudAccount(context);

				AccountManager mAccountMgr = AccountManager.get(context);

				// A current account lacking oc_account_version triggers removal of accounts of the
				// app's type named "n-gage" (case ignored). If none of that type remain a user is
				// provisioned; otherwise the gallery opens. A versioned account opens it at once,
				// and no current account leads to provisioning.
				if (account != null) {
					String accountVersion = mAccountMgr.getUserData(account,
							"oc_account_version");
					if (accountVersion == null) {
						Log_OC.i("ACCOUNT",
								"Upgrading accounts to account version #1");
						Account[] allAccounts = mAccountMgr
								.getAccountsByType(MainApp.getAccountType());
						for (Account acc : allAccounts) {
							if (acc.name.equalsIgnoreCase("n-gage")) {
								mAccountMgr.removeAccount(acc, null, null);
							}
						}
						if (mAccountMgr.getAccountsByType(MainApp
								.getAccountType()).length == 0) {
							createOwncloudUser(true, grid_shareObj);

						} else {
							openNgageGalleryFromOutside();
						}
					} else {
						openNgageGalleryFromOutside();
					}
				} else {
					createOwncloudUser(true, grid_shareObj);
				}

			}

			break;

		case R.drawable.invite_to_ngage: {

			SocialPlatform platform1 = new SocialPlatform();
			platform1.setType("Invite_Friends");
			platform1.setActivity(activity);
			platform1.setContext(context);
			new InviteHelper(activity, platform1).showDialog();

			break;
		}

		// Same credential and account checks as the gallery item, ending in FileDisplayActivity
		// instead; with IS_NKOZA_ENABLED off it only shows a toast.
		case R.drawable.logo_nkoza_72:
			if(UtilFunctions.IS_NKOZA_ENABLED){
				if (NgageSharePreferences.getInstance().getNkoza_User(context) == null
						|| NgageSharePreferences.getInstance().getNkoza_Pswd(context) == null) {
					createOwncloudUser(false, null);
					break;
				}

				String nkozaUser = NgageSharePreferences.getInstance().getNkoza_User(
						context);
				String nkozaPswd = NgageSharePreferences.getInstance().getNkoza_Pswd(
						context);
				Uri serverUri = Uri.parse(context.getString(R.string.server_url));
				Account account = AccountUtils.getCurrentOwnCloudAccount(context);

				AccountManager mAccountMgr = AccountManager.get(context);

				if (account != null) {

					String accountVersion = mAccountMgr.getUserData(account,
							"oc_account_version");
					if (accountVersion == null) {
						Log_OC.i("ACCOUNT", "Upgrading accounts to account version #1");
						Account[] allAccounts = mAccountMgr
								.getAccountsByType(MainApp.getAccountType());
						for (Account acc : allAccounts) {
							if (acc.name.equalsIgnoreCase("n-gage")) {
								mAccountMgr.removeAccount(acc, null, null);
							}
						}
						if (mAccountMgr.getAccountsByType(MainApp.getAccountType()).length == 0) {
							createOwncloudUser(false, null);

						} else {
							Intent intent = new Intent(context,
									FileDisplayActivity.class);
							context.startActivity(intent);

						}
					} else {
						Intent intent = new Intent(context,
								FileDisplayActivity.class);
						context.startActivity(intent);
					}
				} else {
					createOwncloudUser(false, null);
				}
			}else {
				ToastUtil.createLiveToast("Comming Soon");
			}
			break;

		case R.drawable.schedule_chat_new_icon:
			 scheduleMesssages(); 
			break;
		case R.drawable.send_document:
			new ShareDocument(activity).fileSendPopUp();
			break;

		// The gifimage and collage items pass the item's platform, which may be null; the editors
		// add outside-the-app extras only for a non-null outside platform.
		case R.drawable.gifimage:
			openGIFEditor(grid_shareObj.getShareObj());
			break;
		case R.drawable.collage:
			openCollageEditor(grid_shareObj.getShareObj());
			break;
		case R.drawable.gifie_menu: {
			SocialPlatform shareObj = null;
			Intent intent = null;
			// Outside the app, the platform is turned into a sticker share and passed with a
			// new-task launch; in-app, the activity starts for request 104.
			if (outsideNgage) {
				intent = new Intent(context, GiffyFragmentActivity.class);
				shareObj = grid_shareObj.getShareObj();
				shareObj.setOutsideNgage(true);
				shareObj.setPlatform(shareObj.getPlatform());
				shareObj.setType("sticker");
				shareObj.setContext(context);

			} else {
				intent = new Intent(activity, GiffyFragmentActivity.class);
			}
			intent.putExtra("isOutSideNgage",
					grid_shareObj.isOutsideNgage());
			intent.putExtra("isPlus", true);
			if (!outsideNgage) {
				activity.startActivityForResult(intent, 104);

			} else {
				intent.putExtra("SocialPlatform", shareObj);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}

			break;
		}
		case R.drawable.photo_active:
			openCameraForImage(105, outsideNgage,
					grid_shareObj.getShareObj());
			break;

		// Opens the user's own profile with their user id and XMPP id taken from context.
		case R.drawable.profile: {
			String myid = UtilFunctions.getInstance().getUserId(context);
			Intent profileIntent = new Intent(context, ProfileUserWebView.class);

			profileIntent.putExtra("ID", myid);
			profileIntent.putExtra("jid",
					UtilFunctions.getSelfXMPPID(context));
			context.startActivity(profileIntent);

			break;
		}

		case R.drawable.reminder: {
			Intent intentUpcomingConfrenceEvents = new Intent(activity,
					NewUpcomingConferenceEvents.class);
			activity.startActivity(intentUpcomingConfrenceEvents);
			break;
		}

		// The speeches, badges, labels and decorations items open the same sticker-module gallery
		// for request 104. They differ only in key, decoration_sticker_key and type_id; catid is
		// "9" for all four.
		case R.drawable.speeches: {
			Intent intent = new Intent(activity, DownloadGalleryWebview.class);
			intent
					.putExtra(
							"moduleid",
							SVGStructureHelper.getinstance().getModuleId(
									SVGStructureHelper.MODULE.STICKER));

			intent.putExtra("decoration_sticker_key",
					"spng");
			intent.putExtra("isFromPlus", true);
			intent.putExtra("fromChat", false);
			intent.putExtra("catid", "9");
			intent.putExtra("type_id", "14");
			intent.putExtra("isPlus", true);
			intent.putExtra("isFromDoodle", "2");
			intent.putExtra("key", "spng");
			activity.startActivityForResult(intent, 104);
			break;
		}
		case R.drawable.badges: {
			Intent intent = new Intent(activity, DownloadGalleryWebview.class);

			intent.putExtra("key", "bgng");
			intent.putExtra("catid", "9");
			intent.putExtra("type_id", "11");
			intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.STICKER));
			intent.putExtra("isPlus", true);
			intent.putExtra("isFromDoodle", "2");
			intent.putExtra("decoration_sticker_key", "bgng");
			intent.putExtra("isFromPlus", true);
			intent.putExtra("fromChat", false);
			activity.startActivityForResult(intent, 104);

			break;
		}
		case R.drawable.labels: {
			Intent intent = new Intent(activity, DownloadGalleryWebview.class);
			intent.putExtra("catid", "9");
			intent.putExtra("type_id", "13");
			intent.putExtra("key", "lang");
			intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.STICKER));
			intent.putExtra("decoration_sticker_key", "lang");
			intent.putExtra("isFromPlus", true);
			intent.putExtra("fromChat", false);
			intent.putExtra("isPlus", true);
			intent.putExtra("isFromDoodle", "2");
			activity.startActivityForResult(intent, 104);

			break;
		}
		case R.drawable.decorations: {
			Intent intent = new Intent(activity, DownloadGalleryWebview.class);
			intent.putExtra("key", "deng");
			intent.putExtra("catid", "9");
			intent.putExtra("type_id", "6");
			intent.putExtra("isFromDoodle", "2");
			intent.putExtra("moduleid", SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.STICKER));
			intent.putExtra("decoration_sticker_key", "deng");
			intent.putExtra("isFromPlus", true);
			intent.putExtra("isPlus", true);
			intent.putExtra("fromChat", false);
			activity.startActivityForResult(intent, 104);
			break;
		}

		// If isPackageExisted finds the plugin named in the intent, it sends that app a broadcast
		// limited by setPackage. The broadcast carries the user id, app version, session key, the
		// first URL from getUrl and, when themed, the header color. Otherwise it opens an
		// ACTION_VIEW for the plugin's store listing with the same ids in the query. Any
		// exception, such as an empty URL array, is logged.
		case R.drawable.go_invite:
			try {

				String[] urlString = UtilFunctions.getInstance().getUrl(context);

				AppThemeClass atc = NgageApplication.getInstance()
						.getThemeClass();

				boolean isPackageExi = isPackageExisted();
				if (isPackageExi) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.STATE_CHANGE");
					intent.setPackage("yw.wemet.goplugin");
					intent.putExtra("ngage_id", UtilFunctions.getInstance()
							.getUserId(context));
					intent.putExtra("version", UtilFunctions.getInstance()
							.getApplicationVersionName(context));
					intent.putExtra("session_id", UtilFunctions.getInstance()
							.getSessionKey(context));
					intent.putExtra("url", urlString[0]);
					if (atc != null && atc.getApp_head_bgclr() != null) {
						intent.putExtra("headercolor", atc.getApp_head_bgclr());
					}
					activity.sendBroadcast(intent);
				} else {
					activity
							.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ "yw.wemet.goplugin"
											+ "&ngage_id="
											+ UtilFunctions.getInstance()
													.getUserId(context)
											+ "&session_id="
											+ UtilFunctions
													.getInstance()
													.getSessionKey(
															context)
											+ "&version="
											+ UtilFunctions
													.getInstance()
													.getApplicationVersionName(
															context))));

				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
			break;

		case R.drawable.arrange_video_chat:

			// Outside the app, the platform becomes a Video_Call share for
			// NewPopUpArrangeVideoCall; in-app, the invitation form opens through
			// NewVideoConferencePopup.
			if (outsideNgage) {

				Intent NewPopUpArrange = new Intent(context,
						NewPopUpArrangeVideoCall.class);

				NewPopUpArrange.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				SocialPlatform shareObj = grid_shareObj.getShareObj();
				shareObj.setOutsideNgage(true);
				shareObj.setPlatform(shareObj.getPlatform());
				shareObj.setType("Video_Call");
				shareObj.setContext(context);

				NewPopUpArrange.putExtra("OutsideNgage", true);
				NewPopUpArrange.putExtra("SOCIAL", shareObj);
				context.startActivity(NewPopUpArrange);

			} else {
				NewVideoConferencePopup();

			}

			break;

		case R.drawable.phone_conf_call:

			// Only items flagged outside the app act here, as an Audio_Call share bound to
			// activity; in-app taps do nothing.
			if (outsideNgage) {

				Intent NewPopUpArrange = new Intent(context,
						PopupArrangeAudioCallConference.class);

				NewPopUpArrange.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				SocialPlatform shareObj = grid_shareObj.getShareObj();
				shareObj.setOutsideNgage(true);
				shareObj.setPlatform(shareObj.getPlatform());
				shareObj.setType("Audio_Call");
				shareObj.setContext(activity);

				NewPopUpArrange.putExtra("OutsideNgage", true);
				NewPopUpArrange.putExtra("SOCIAL", shareObj);
				context.startActivity(NewPopUpArrange);

			}

			break;

		// Builds the broadcast page URL from getUrlPath(9) plus the user id, the LangCode
		// preference as lid, screen density height and width, own XMPP id and platform. It opens
		// the URL in NavigationActivity2 from context.
		case R.drawable.live_broadcast: {
			SharedPreferences mPref = PreferenceManager
					.getDefaultSharedPreferences(activity);

			int language = mPref.getInt("LangCode", 0);
			Intent iNavigationActivity = new Intent(context,
					NavigationActivity2.class);
			UpdateManagerWebView mUpdateManager = new UpdateManagerWebView();

			String apiUrl = mUpdateManager
					.getUrlPath(9);
			String screenSize = "&h="
					+ UtilFunctions.getInstance().getScreenHeightDensity(
							context) + "&w="
					+ UtilFunctions.getInstance().getScreenWidthDensity(context);

			String user_id = UtilFunctions.getInstance().getUserId(context);
			String xmppId = UtilFunctions.getSelfXMPPID();
			String finalUrl = apiUrl + "?app_id=YOUR_APP_ID&server_user_id=" + user_id
					+ "&lid=" + language + screenSize + "&xmpp_id=" + xmppId
					+ "&platform=" + "android";
			iNavigationActivity.putExtra("url", finalUrl);
			context.startActivity(iNavigationActivity);
			break;
		}
		// These two items only record the call type in typeOfcall; nothing is opened.
		case R.drawable.video_note:
			typeOfcall=true;
			break;
		case R.drawable.voice_msg_plus:
			typeOfcall=false;
			break;
		default:
			break;
		}

	}

	/**
	 * Saves the picked date in currentyear, currentmonth (zero-based, so March is 2) and
	 * currentday, then sets it on calSelectTime. set(year, month, day) changes only the date
	 * fields, so the hour and minute from an earlier time pick, or from when calSelectTime was
	 * created, are kept. A result earlier than now shows a toast and the picker stays open.
	 * Otherwise the picker closes and tvDate shows the "dd MMM yyyy" text.
	 */
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month,
			int day, boolean isFromTextBox) {
		Calendar cal = Calendar.getInstance();
		currentyear = year;
		currentmonth = month;
		currentday = day;

		Calendar sDateCal = Calendar.getInstance();
		sDateCal.setTimeInMillis(System.currentTimeMillis());

		if (calSelectTime == null) {
			calSelectTime = Calendar.getInstance();
		}
		calSelectTime.set(currentyear, currentmonth, currentday);

		if (sDateCal.getTimeInMillis() > calSelectTime.getTimeInMillis()) {
			Toast.makeText(activity, "Can't Select Past Date",
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.closeMe();
			Date date = calSelectTime.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
					java.util.Locale.getDefault());
			dateTimeOfCallLocal = sdf.format(date);
			tvDate.setText(dateTimeOfCallLocal);
		}
	}

	/**
	 * The minute parameter hides the recording timer's minute field, so that field is untouched
	 * here. calSelectTime is rebuilt at the chosen hour and minute on the stored date, or on today
	 * when no date was picked. A time before now, such as 15:30 chosen today at 16:00, shows a
	 * toast and keeps the picker open. Otherwise tvTime shows TimeUtil.getHoursMinutes of it.
	 */
	@Override
	public void onTimeSet(TimePickerDialog dialog, RadialPickerLayout view,
			int hourOfDay, int minute, boolean isFromTextBox) {
		currenthour = hourOfDay;
		currentmin = minute;

		Calendar sTimeCal = Calendar.getInstance();
		sTimeCal.setTimeInMillis(System.currentTimeMillis());

		calSelectTime = Calendar.getInstance();

		// All three date parts still 0 means onDateSet has not run for this object.
		if((currentyear == 0) && (currentmonth == 0) && (currentday == 0)){
			calSelectTime.set(sTimeCal.get(Calendar.YEAR),
					sTimeCal.get(Calendar.MONTH),
					sTimeCal.get(Calendar.DAY_OF_MONTH),
					currenthour, currentmin);
		}else{
			calSelectTime.set(currentyear, currentmonth, currentday, currenthour,
					currentmin);
		}
		

		
		if (sTimeCal.getTimeInMillis() > calSelectTime.getTimeInMillis()) {
			Toast.makeText(activity, "Can't Select Past Time",
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.closeMe();

			Date date = calSelectTime.getTime();
			Long time = calSelectTime.getTimeInMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
					java.util.Locale.getDefault());
			dateTimeOfCallLocal = sdf.format(date);
			tvTime.setText(TimeUtil.getHoursMinutes(time, activity));
		}
	}

	TextView tvParticipantsOther, tvConferenceTimeOther, tvDate, tvTime;

	/**
	 * Chosen call moment shared by both pickers and the invite; it stays null until one of them
	 * runs, and the invite then falls back to now.
	 */
	private Calendar calSelectTime;

	/**
	 * Date parts stay 0 until onDateSet runs; onTimeSet reads all three at zero as no date chosen.
	 */
	int currentday, currentmonth, currentyear, currenthour, currentmin;

	/**
	 * Shows the video-call invitation form. The local dialog hides the shared grid dialog field,
	 * so its listeners close only this form. rl_invitation is sized to a square of the screen
	 * width, 1080 × 1080 px on a 1080 px screen, and is later rendered to an image. The date and
	 * time labels start at now, and langcode is reloaded for the page "12" and "59" labels.
	 */
	public void NewVideoConferencePopup() {
		final Dialog dialog = new BaseDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.new_videoconference_layout);

		Window dialogWindow = dialog.getWindow();
		float displayWidth = UtilFunctions.getInstance().getScreenWidth(
				activity)
				/ 100f * 80;
		dialog.getWindow().setLayout((int) displayWidth,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		dialogWindow.setGravity(Gravity.CENTER);

		TextView descHeader = (TextView) dialog.findViewById(R.id.descHdr);
		final EditText edtDescription = (EditText) dialog.findViewById(R.id.edtDescription);

		TextView dateLabel = (TextView) dialog.findViewById(R.id.tvDatetxt);
		tvDate = (TextView) dialog.findViewById(R.id.tvDate);

		TextView timeLabel = (TextView) dialog.findViewById(R.id.tvTimetxt);
		tvTime = (TextView) dialog.findViewById(R.id.tvTime);

		TextView cancelInvite = (TextView) dialog.findViewById(R.id.btnCancelInvite);
		TextView inviteBtn = (TextView) dialog.findViewById(R.id.btnInvite);
		tvParticipantsOther = (TextView) dialog
				.findViewById(R.id.tvParticipantsOther);
		tvConferenceTimeOther = (TextView) dialog
				.findViewById(R.id.tvConferenceTimeOther);
		TextView ngageGreenLogoLeft = (TextView) dialog
				.findViewById(R.id.ngageGreenLogoLeft);
		rl_invitation = (RelativeLayout) dialog
				.findViewById(R.id.rl_invitation);
		int widthOfScreen = UtilFunctions.getInstance().getScreenWidth(activity);

		rl_invitation.getLayoutParams().width = widthOfScreen;
		rl_invitation.getLayoutParams().height = widthOfScreen;

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		ngageUserName = sharedPreferences.getString("NgageUserName", "");

		Calendar cal = Calendar.getInstance();

		Date date = cal.getTime();
		callTime = cal.getTimeInMillis();
		dateTimeOfCallInISO = TimeUtil.convertToUtc(date);

		topicname = null;
		// edtDescription was just inflated and is empty, so topicname starts as the default topic;
		// the invite handler reads the field again.
		if (edtDescription.getText().toString().length() == 0) {
			topicname = "Let's have a Call";

		} else {
			topicname = edtDescription.getText().toString();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
				java.util.Locale.getDefault());
		dateTimeOfCallLocal = sdf.format(date);
		tvDate.setText(dateTimeOfCallLocal);
		tvTime.setText(TimeUtil.getHoursMinutes(callTime, activity));

		langcode = PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt("LangCode", 0);

		DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
		HashMap<String, String> hashMap = dbOpenHelper.getLanguageForPage("12",
				langcode);
		HashMap<String, String> stringHashMap1 = dbOpenHelper
				.getLanguageForPage("59", langcode);

		if (stringHashMap1 != null && stringHashMap1.containsKey("Avc_Lbl")) {
			ngageGreenLogoLeft.setText(stringHashMap1.get("Avc_Lbl"));
		}

		if (hashMap != null) {
			if (hashMap.containsKey("conf_descrptnHdr")) {
				descHeader.setText(hashMap.get("conf_descrptnHdr"));
			}
			if (hashMap.containsKey("new_conf_descrptnHint")) {
				edtDescription.setHint(hashMap.get("new_conf_descrptnHint"));
			}
			if (hashMap.containsKey("conf_datelbl")) {
				dateLabel.setText(hashMap.get("conf_datelbl"));
			}
			if (hashMap.containsKey("conf_timelbl")) {
				timeLabel.setText(hashMap.get("conf_timelbl"));

			}
			if (hashMap.containsKey("conf_invteLbl")) {
				inviteBtn.setText(hashMap.get("conf_invteLbl"));
			}
		}
		AppThemeClass atc = NgageApplication.getInstance().getThemeClass();
		if (atc != null) {
			// Rounded GradientDrawables are installed first, so the casts of getBackground below
			// find a GradientDrawable to recolor.
			android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
			shape.setCornerRadius(10);
			android.graphics.drawable.GradientDrawable shapecancel = new android.graphics.drawable.GradientDrawable();

			shapecancel.setCornerRadius(10);
			inviteBtn.setBackgroundDrawable(shape);
			cancelInvite.setBackgroundDrawable(shapecancel);

			if (atc.getPopdet_head_bgclr() != null
					&& !atc.getPopdet_head_bgclr().equalsIgnoreCase("")) {
				ngageGreenLogoLeft.setTextColor(Color.parseColor(atc
						.getPopdet_head_bgclr()));
			}
			if (atc.getPopdet_hlfcncl_btn_txtclr() != null
					&& !atc.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
				cancelInvite.setTextColor(Color.parseColor(atc
						.getPopdet_hlfcncl_btn_txtclr()));
			}
			if (atc.getPopdet_hlfcncl_btn_bgclr() != null
					&& !atc.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
				// Gradient drawable.
				((android.graphics.drawable.GradientDrawable) cancelInvite
						.getBackground()).setColor(Color.parseColor(atc
						.getPopdet_hlfcncl_btn_bgclr()));

			}
			if (atc.getPopdet_hlfsbt_btn_txtclr() != null
					&& !atc.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				((android.graphics.drawable.GradientDrawable) inviteBtn
						.getBackground()).setColor(Color.parseColor(atc
						.getPopdet_hlfsbt_btn_txtclr()));

			}
			if (atc.getPopdet_hlfsbt_btn_bgclr() != null
					&& !atc.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
				inviteBtn.setTextColor(Color.parseColor(atc
						.getPopdet_hlfsbt_btn_bgclr()));

			}
		}

		cancelInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		tvDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking needs calendar permission through activity1; without it, or with
				// activity1 null, the tap does nothing.
				isCalenderPermissionGrant = activity1 != null && activity1.checkCalendarPermission();
				if (isCalenderPermissionGrant) {
					Calendar now = Calendar.getInstance();
					DatePickerDialog dpd = DatePickerDialog.newInstance(
							AddNewDialog.this, now.get(Calendar.YEAR),
							now.get(Calendar.MONTH),
							now.get(Calendar.DAY_OF_MONTH), true, false);

					// Years outside 1985–2028 cannot be chosen, and a single tap on a day closes
					// the picker.
					dpd.setYearRange(1985, 2028);
					dpd.setCloseOnSingleTapDay(true);
					dpd.show(activity1.getSupportFragmentManager(),
							DATEPICKER_TAG);

					// When bundleSavedInstance is set, the fragment found under DATEPICKER_TAG
					// gets this object again as its listener.
					if (bundleSavedInstance != null) {

						// Get the FragmentManager and search for the
						// fragment by tag
						DatePickerDialog dpd1 = (DatePickerDialog) activity1
								.getSupportFragmentManager().findFragmentByTag(
										DATEPICKER_TAG);
						if (dpd1 != null) {
							dpd1.setOnDateSetListener(AddNewDialog.this);
						}
					}
				}
			}
		});
		tvTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCalenderPermissionGrant = activity1 != null && activity1.checkCalendarPermission();
				if (isCalenderPermissionGrant) {
					Calendar now = Calendar.getInstance();
					TimePickerDialog tpd = TimePickerDialog.newInstance(
							AddNewDialog.this, now.get(Calendar.HOUR_OF_DAY),
							now.get(Calendar.MINUTE), false, false, false);

					tpd.show(activity1.getSupportFragmentManager(),
							TIMEPICKER_TAG);

					// Same rebinding as the date picker, using TIMEPICKER_TAG.
					if (bundleSavedInstance != null) {
						// Get the FragmentManager and search for the fragment
						// by tag
						TimePickerDialog tpd1 = (TimePickerDialog) activity1
								.getSupportFragmentManager().findFragmentByTag(
										TIMEPICKER_TAG);
						if (tpd1 != null) {
							tpd1.setOnTimeSetListener(AddNewDialog.this);
						}
					}

				}
			}
		});

		// Dismisses the form, then fixes the call moment from calSelectTime, or now if nothing was
		// picked. It produces a UTC ISO string plus local "dd MMM yyyy" and "hh:mm a" texts and
		// writes the topic and time onto the invitation card. It then starts SaveInvitation with a
		// new image path in the sharing folder, the card and the invite button id.
		inviteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				isNow = true;
				if (calSelectTime == null) {
					calSelectTime = Calendar.getInstance();
				}
				Date date = calSelectTime.getTime();
				callTime = calSelectTime.getTimeInMillis();
				dateTimeOfCallInISO = TimeUtil.convertToUtc(date);
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
						java.util.Locale.getDefault());
				dateTimeOfCallLocal = sdf.format(date);
				SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a",
						java.util.Locale.getDefault());
				dateTimeOfCallLocaltime = dateFormat.format(date);

				if (edtDescription.getText().toString().length() == 0) {
					topicname = "Let's have a Call";

				} else {
					topicname = edtDescription.getText().toString();
				}
				tvParticipantsOther.setText(topicname);
				tvConferenceTimeOther.setText(dateTimeOfCallLocal + " at "
						+ dateTimeOfCallLocaltime);

				String session_id = null;
				if (UtilFunctions.getInstance().getCallSessionId() == null) {
					session_id = String.valueOf(UtilFunctions.randomString(10));
				} else {
					session_id = UtilFunctions.getInstance()
							.getCallSessionId();
				}

				String Video_invitation_path = FolderDirectories
						.get_NGAGE_FOLDER_SHARING()
						+ "/N_INVITATION"
						+ System.currentTimeMillis() + ".jpeg";
				new SaveInvitation().execute(Video_invitation_path,
						rl_invitation, R.id.btnInvite);

			}
		});

		dialog.show();

	}

	/**
	 * Renders and sends the invitation. onPreExecute shows the loader and, because isNow is set,
	 * recomputes the call fields from calSelectTime. doInBackground only unpacks the three
	 * parameters. onPostExecute runs on the main thread, where views may be drawn: it shows the
	 * card, saves it as an image, closes the loader and shares it.
	 */
	private class SaveInvitation extends AsyncTask<Object, Integer, String> {
		String Video_invitation_path;
		int id;

		@Override
		protected void onPreExecute() {

			UtilFunctions.showLoader(activity);
			if (isNow) {
				if (calSelectTime == null) {
					calSelectTime = Calendar.getInstance();
				}
				Date date = calSelectTime.getTime();
				callTime = calSelectTime.getTimeInMillis();
				dateTimeOfCallInISO = TimeUtil.convertToUtc(date);
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
						java.util.Locale.getDefault());
				dateTimeOfCallLocal = sdf.format(date);
				SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a",
						java.util.Locale.getDefault());
				String time = dateFormat.format(date);
				tvParticipantsOther.setText(topicname);
				tvConferenceTimeOther.setText(dateTimeOfCallLocal + " at "
						+ time);
			}
		}

		@Override
		protected String doInBackground(Object... params) {
			RelativeLayout layout = (RelativeLayout) params[1];
			Video_invitation_path = (String) params[0];
			// The id arrives boxed as an Object and is turned back into an int through its string
			// form.
			id = Integer.parseInt(String.valueOf(params[2]));
			return "All Done!";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			rl_invitation.setVisibility(View.VISIBLE);
			saveinvitation(Video_invitation_path, rl_invitation);
			UtilFunctions.closeLoader();
			sendInvite(id);

		}

		/**
		 * Reuses the current call session id, or makes one with UtilFunctions.randomString(10). A
		 * fresh SocialPlatform on activity is made when the outsideNgage field is false; otherwise
		 * socialPlat is reused. The call time, ISO strings, image path and session are set, and
		 * the topic only for the invite button. The share runs on the thread-pool executor;
		 * outside the app, SplashActivity then starts with exit set.
		 */
		private void sendInvite(int id2) {
			String session_id = null;
			if (UtilFunctions.getInstance().getCallSessionId() == null) {
				session_id = String.valueOf(UtilFunctions.randomString(10));
			} else {
				session_id = UtilFunctions.getInstance()
						.getCallSessionId();
			}

			if (!outsideNgage) {
				socialPlat = new SocialPlatform();
				socialPlat.setActivity(activity);
			}
			socialPlat.setContext(activity);
			socialPlat.setType("Video_Call");
			socialPlat.setCallTime(callTime);
			socialPlat.setDateTimeOfCallLocal(dateTimeOfCallLocal);
			socialPlat.setDateTimeOfCallInISO(dateTimeOfCallInISO);
			socialPlat.setNowAsISO(TimeUtil.UTCfromLocalTime());
			socialPlat.setImgPath(Video_invitation_path);
			socialPlat.setSession(session_id);
			socialPlat.setIsFromNgageVideoInv(true);
			if (id2 == R.id.btnInvite) {
				socialPlat.setTopicName(topicname);
				socialPlat.setDescription(topicname);
			}

			new NgageSharingHelper.NgageSharing(socialPlat)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			if (outsideNgage) {
				Intent intent = new Intent(activity, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("exit", true);
				activity.startActivity(intent);
			}

		}

	}

	/**
	 * Draws rl_invitation into a bitmap and writes it to the given path through UtilFunctions.
	 */
	private void saveinvitation(String Video_invitation_path,
			RelativeLayout rl_invitation) {

		UtilFunctions
				.getInstance()
				.saveBitmap(Video_invitation_path,
						UtilFunctions.getInstance()
								.getBitmapFromViewForDoodlePlus(
										rl_invitation));
	}

	/**
	 * Scans installed applications for a package name containing the plugin id. contains is a
	 * substring match, so a longer name that includes the id also counts. From Android 11 on, the
	 * list holds only packages visible to this app.
	 */
	public boolean isPackageExisted() {

		boolean isPackageExisted = false;
		PackageManager packageManager = activity
				.getPackageManager();
		List<ApplicationInfo> appInfoList = packageManager
				.getInstalledApplications(0);

		for (ApplicationInfo packageName : appInfoList) {
			if (packageName.packageName.contains("yw.wemet.goplugin")) {
				isPackageExisted = true;
				break;
			}
		}
		return isPackageExisted;
	}

	/**
	 * When non-null, the picker click handlers look their picker up by tag and set this object as
	 * its listener again.
	 */
	private Bundle bundleSavedInstance;

	/**
	 * Pending actions waiting for storage permission; onStoragePermissionResult reads them to
	 * decide what to open after a grant.
	 */
	private boolean openNgageGallery = false;
	private boolean openNgageGalleryOutside = false;

	private boolean openDoodleplus = false;
	private boolean openGallery = false;

	/**
	 * Fetches storage credentials through Helper under a non-cancelable progress dialog. The reply
	 * must be JSON whose ResponseDetail is itself a JSON string holding nkoza_user and
	 * nkoza_password, as in {"ResponseDetail":"{\"nkoza_user\":\"u\",\"nkoza_password\":\"p\"}"}.
	 * The user is saved before the password is checked. Every early exit, parse error or onError
	 * dismisses the dialog; on success it goes to OwncloudAuthentication, with gridObj for the
	 * gallery.
	 */
	public void createOwncloudUser(final boolean isFromNGageGallery,
			final GridClass gridObj) {

		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait");
		progressDialog.show();
		Helper.getInstance().setupOwnCloudNKozaDetails(new ApiCallback() {
				@Override
				public void onSuccess(Object object) {

					try {
						if (object == null) {
							if(progressDialog != null)
								progressDialog.dismiss();
							return;
						}
						String response = object.toString();
						JSONObject jsonObject = new JSONObject(response);
						if (!jsonObject.has("ResponseDetail")) {
							if(progressDialog != null)
								progressDialog.dismiss();
							return;
						}
						String strResponse = jsonObject
								.getString("ResponseDetail");

						if (strResponse == null) {
							if(progressDialog != null)
								progressDialog.dismiss();
							return;
						}
						JSONObject json = new JSONObject(strResponse);
						if (!json.has("nkoza_user")
								|| !json.has("nkoza_password")) {
							if(progressDialog != null)
								progressDialog.dismiss();
							return;
						}
						String userName = json.getString("nkoza_user");
						String password = json.getString("nkoza_password");
						if (userName == null || userName.isEmpty()) {
							if(progressDialog != null)
								progressDialog.dismiss();
							return;
						}
						NgageSharePreferences.getInstance().setNkoza_User(
								MainApp.getInstance(), userName);
						if (password == null || password.isEmpty()) {
							if(progressDialog != null)
								progressDialog.dismiss();
							return;
						}
						NgageSharePreferences.getInstance().setNkoza_Pswd(
								MainApp.getInstance(), password);
						if (isFromNGageGallery && gridObj != null) {
							new OwncloudAuthentication(userName, password,
									progressDialog, true, gridObj)
									.startAuthentication();
						} else {
							new OwncloudAuthentication(userName, password,
									progressDialog, true).startAuthentication();
						}

					} catch (JSONException e) {
						PrintUtil.printStackTrace(e);
						if(progressDialog != null)
							progressDialog.dismiss();
					}

				}

				@Override
				public void onError(Object object) {
					if(progressDialog != null){
						progressDialog.dismiss();
					}
				}
			});
	}

	/**
	 * Lists scheduled chats in a dialog at 70 % of screen width, so 1080 px gives 756 px. Labels
	 * come from page "22" with English defaults, and the page "59" cancelLbl goes on the OK
	 * button. With no schedules, the list shows the no-data adapter with the localized error text.
	 */
	public void scheduleMesssages() {

		int windowMetricsWidth = activity.getResources()
				.getDisplayMetrics().widthPixels;
		int width = (int) (windowMetricsWidth * .7);
		final Dialog dialog = new BaseDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(R.layout.dialog_shedule_chat_new);
		dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setGravity(Gravity.CENTER);

		TextView tvScheduleChat = (TextView) dialog
				.findViewById(R.id.tvScheduleChat);

		ListView lsvSchedule = (ListView) dialog
				.findViewById(R.id.lsvScheduleChats);
		TextView tvOK = (TextView) dialog.findViewById(R.id.btnOK);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		int LangCode = sharedPreferences.getInt("LangCode", 0);
		final DBOpenHelper dbOpenHelper = new DBOpenHelper(
				context);
		HashMap<String, String> stringHashMap = dbOpenHelper
				.getLanguageForPage("22", LangCode);
		String chat_schedule_chat_lbl = "Schedule Chat";
		String chat_schedule_chat_error = "No Records Found";
		// Scans every entry instead of looking keys up directly; the title is set only when its
		// key is present, otherwise the layout's title remains.
		for (Entry<String, String> mEntry : stringHashMap.entrySet()) {

			String key = mEntry.getKey();
			String value = mEntry.getValue();
			if (key.equalsIgnoreCase("chat_schedule_chat_lbl")) {
				chat_schedule_chat_lbl = value;
				tvScheduleChat.setText(chat_schedule_chat_lbl);
			} else if (key.equalsIgnoreCase("chat_schedule_chat_error")) {
				chat_schedule_chat_error = stringHashMap
						.get("chat_schedule_chat_error");
			}
		}
		HashMap<String, String> stringHashMap1 = dbOpenHelper
				.getLanguageForPage("59", LangCode);
		if (stringHashMap1 != null
				&& stringHashMap1.containsKey("cancelLbl")) {
			tvOK.setText(stringHashMap1.get("cancelLbl"));
		}

		AppThemeClass atc = NgageApplication.getInstance()
				.getThemeClass();
		if (atc != null) {

			if (atc.getPopdet_head_bgclr() != null
					&& !atc.getPopdet_head_bgclr().equalsIgnoreCase("")) {
				tvScheduleChat.setTextColor(Color.parseColor(atc
						.getPopdet_head_bgclr()));

			}
			if (atc.getPopdet_hlfsbt_btn_bgclr() != null
					&& !atc.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
				tvOK.setTextColor(Color.parseColor(atc
						.getPopdet_hlfsbt_btn_bgclr()));

			}
			if (atc.getPopdet_hlfsbt_btn_txtclr() != null
					&& !atc.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				
				UtilFunctions.getInstance().setDrawableColorButtonDr(
						dialog.findViewById(R.id.footer_layout),
						atc.getPopdet_hlfsbt_btn_txtclr());
				tvOK.setBackgroundColor(Color.parseColor(atc
						.getPopdet_hlfsbt_btn_txtclr()));

			}

		}

		Chat_DataSource datasource = new Chat_DataSource(activity);
		ArrayList<Schedule> data = new ArrayList<Schedule>();
		data = datasource.getAllScheduleData();
		// With saved schedules, AdapterfrSchedule fills the list; the false argument is passed as
		// given.
		if (data.size() > 0) {
			AdapterfrSchedule customGridAdapter = new AdapterfrSchedule(
					activity, R.layout.n_row_schedule_chat, data,false);
			lsvSchedule.setAdapter(customGridAdapter);
			lsvSchedule.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

				}
			});

		} else {
			lsvSchedule.setAdapter(UtilFunctions
					.getNoDataFoundAdapter(activity,
							chat_schedule_chat_error,
							5));
		}

		tvOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	public void loadNewAds() {
	}

	/**
	 * Required by the picker listener interfaces; closing a picker needs no work here.
	 */
	@Override
	public void onDismissDateDialog() {
	}

	@Override
	public void onDismissTimeDialog() {
	}
}
