/*
 * Drives a screen for editing one chat group: its name, its avatar, its mute and block state, and
 * leaving it, with the member list shown below. The screen is built only once storage permission
 * is granted. While the activity is in the foreground it binds the chat service, which joins the
 * group room on connect. A name change is posted to the server; on success the local database is
 * updated, a group event is posted and the activity finishes with the new name. An avatar change
 * follows a chain: a gallery pick or camera capture lands in tempPhotoFile, is cropped, saved as a
 * thumbnail, uploaded as multipart, announced through the chat service, and then saved to the
 * group record by AvatarSaveTask. Along the way photoPath, uploadedPath, pendingAvatar and
 * pendingGroupName carry values from one step to the next.
 */
package yw.wemet.ngageapp.groupChat;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.janmuller.android.simplecropimage.CropImage;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.FontHelper;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.LanguageStore;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.PayloadBuilder;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.ThemedDialog;
import yw.wemet.ngageapp.eventbus.notifications.GroupMessageEvent;
import yw.wemet.ngageapp.recent_section.recent_updater.GroupUpdateListener;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.ActivityHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderPaths;
import yw.wemet.ngageapp.util.ImageScaler;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ToastUtil;

/**
 * Builds its views lazily through setupScreen, and implements PermissionListener so that
 * onPermissionFinalResult can resume setup or open the camera once the requested permissions come
 * back.
 */
public class EditGroupProfile extends NgageBaseFragmentActivity  implements
        PermissionListener {
	public boolean active = false; 
	boolean initialized = false;
	/**
	 * Becomes true only when Save is pressed with a name that differs from the original.
	 * GroupNameUpdateTask returns it to the caller as "isgroupnamechanged".
	 */
	boolean nameChanged = false;
	private String groupId;
	/**
	 * Read from the "groupUserLimit" extra and used only as the denominator in the participants
	 * header.
	 */
	private String userLimit;
	private String userId;	
	private String groupServerName;
	private Intent serviceIntent;
	/**
	 * Set by AvatarUploadTask to the uploaded path just before AvatarSaveTask starts, and read in
	 * that task's background work.
	 */
	private String pendingAvatar;
	private ServiceConnection serviceConnection;
	private String selfXmppId;
	private Connection_Service chatService;
	/**
	 * Holds the name sent with the avatar save. AvatarUploadTask copies it from the groupName
	 * field and not from the name read out of the database.
	 */
	String pendingGroupName="";
	List<GroupRecentChat> recentChats = new ArrayList<GroupRecentChat>();
	private Button saveButton;
	private EditText groupNameEdit;
	private TextView backButton,removeIconView,changeIconView,participantsText,logoLeftView,logoRightView;
	TextView emoticonButton;
	private ImageView logoImage;
	private GroupMemberAdapter memberAdapter;
	private ListView memberListView;
	/**
	 * Strings holding "0" or "1" from the intent extras, or null when an extra is missing. The
	 * dialogs toggle them and the label helpers treat null like "0".
	 */
	String blockedState="",mutedState="";
	private Button deleteButton,muteButton,blockButton;
	private GroupChatDatabaseHandler groupDataManager;
	private String groupName,avatarUrl;
	private String photoPath,groupXmppId;
	/**
	 * Starts as an empty list in initViews, then is replaced by the "listOfUsers" extra. It
	 * becomes null when that extra is absent.
	 */
	List<GroupRecentChat> memberList;
	private View emojiBarView;
	EmojiconsPopup emojiPopup;
	private AppTheme theme;
	/**
	 * Screen width in pixels, used to size each confirmation dialog to 90 percent of the screen.
	 */
	private int screenWidth;
	ActivityHelper localeLabels=null;
	private boolean stateFlag = false;
	
	/**
	 * Switches between the emoji panel and the soft keyboard for the name field. The panel is
	 * shown above an open keyboard. When the keyboard is closed, the field is focused and the
	 * keyboard is requested, and the panel is queued to appear once it opens.
	 */
	private void toggleEmojiPopup(View rootView) {
        if (!emojiPopup.isShowing()) {
            // If keyboard is visiable, simply show the emoji popup
            rootView.setVisibility(View.VISIBLE);
            if (emojiPopup.isKeyBoardOpen()) {
                emojiPopup.showAtBottom();
            }

            // else, open the text keyboard first and immediately after that show the emoji popup
            else {
                // Focus has to be on the name field before showSoftInput; without it the request
                // targets a view that cannot take input.
                groupNameEdit
                        .setFocusableInTouchMode(true);
                groupNameEdit.requestFocus();
                // Marks the popup to show as soon as the keyboard reports it is open, which is why
                // it comes before the keyboard is requested.
                emojiPopup.showAtBottomPending();

                final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(
                        groupNameEdit,
                        InputMethodManager.SHOW_IMPLICIT);
            }
        }

        // If popup is showing, simply dismiss it to show the undelying text keyboard
        else {
            // Closing only the popup leaves the keyboard underneath it, so the user returns to
            // plain typing.
            emojiPopup.dismiss();
        }
    }

	/**
	 * Receives group updates from RecentChatManager, but only between onResume and onPause. Only
	 * the mute and block callbacks change anything, rewriting the button captions and, for block,
	 * blockedState.
	 */
	public GroupUpdateListener groupUpdateListener = new GroupUpdateListener() {

		@Override
		public void newGroupCreated() {
		}

		@Override
		public void updateRecent(RecentChat recents) {
		}

		@Override
		public void updateRecentCounter(RecentChat recents) {
		}

		@Override
		public void muteGroup(String groupId) {
			
			muteButton.setText("UnMute Group");
			
		}

		@Override
		public void blockGroup(String groupId) {
			blockButton.setText("Unblock Group");
			// Keeps blockedState in step with the new caption, so the next block dialog toggles
			// from the state that was just applied.
			blockedState="1";
		}

		@Override
		public void unmuteGroup(String groupId) {
			muteButton.setText("Mute Group");
			
		}

		@Override
		public void unblockGroup(String groupId) {
			blockButton.setText("Block Group");
			blockedState="0";
		}

		@Override
		public void updateGroupRecent(GroupRecentChat chat) {
			
		}

		@Override
		public void deleteRecent(String groupId) {			
		}
	};
	
	/**
	 * Picks the mute button caption. Both null and "0" count as unmuted and show the localized
	 * mute label, falling back to the built-in text when the label is null or empty. Any other
	 * value, for example "1", shows the unmute text.
	 */
	private void updateMuteLabel(String muteStatus){
		if(muteStatus != null){
		if(muteStatus.equals("0")){
			
			
			if(localeLabels.muteGroupLabel != null && !localeLabels.muteGroupLabel.equalsIgnoreCase("")){
				muteButton.setText(localeLabels.muteGroupLabel);
	    		}else{
	    			muteButton.setText("Mute Group");
	    		}
			
		}else{
			muteButton.setText("UnMute Group");
		}
		}else{
			if(localeLabels.muteGroupLabel != null && !localeLabels.muteGroupLabel.equalsIgnoreCase("")){
				muteButton.setText(localeLabels.muteGroupLabel);
	    		}else{
	    			muteButton.setText("Mute Group");
	    		}
		}
	}
	
	/**
	 * Prepares the intent and connection that onResume binds with. On connect it keeps the
	 * Connection_Service instance for the later exit and avatar steps, and asks it to join the
	 * group room.
	 */
	private void initServiceConnection() {
		serviceIntent = new Intent(this, Connection_Service.class);
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// cast the IBinder and get ConnectionService instance
				Connection_Service.LocalBinder binder = (Connection_Service.LocalBinder) service;
				chatService = binder.getInstance();
				
				// A full address such as "room7@host" is cut to the part before the first '@',
				// here "room7". An id without '@' is passed through as it is.
				if (groupXmppId.contains("@")) {

					String roomJID = groupXmppId.split("@")[0];
					chatService.joinGroup(roomJID);

				} else {
					chatService.joinGroup(groupXmppId);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

		};
	}
	/**
	 * Picks the block button caption in the same way as updateMuteLabel. Null, and "0" compared
	 * ignoring case, give the block label; any other value gives the unblock text.
	 */
	private void updateBlockLabel(String blockStatus){
		if(blockStatus != null){
			if (blockStatus.equalsIgnoreCase("0")) {
				if(localeLabels.blockGroupLabel != null && !localeLabels.blockGroupLabel.equalsIgnoreCase("")){
					blockButton.setText(localeLabels.blockGroupLabel);
	    		}else{
	    			blockButton.setText("Block Group");
	    		}
			} else {
				blockButton.setText("Unblock Group");
			}
		
		}else {
			if(localeLabels.blockGroupLabel != null && !localeLabels.blockGroupLabel.equalsIgnoreCase("")){
				blockButton.setText(localeLabels.blockGroupLabel);
	    		}else{
	    			blockButton.setText("Block Group");
	    		}
		}
	}
	
	/**
	 * Registered here and unregistered in onPause, so the listener only touches views while the
	 * activity is in the foreground. The chat service is bound here too (once the screen is set
	 * up) and unbound in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		RecentChatManager.getInstance().registerGroupUpdater(groupUpdateListener);
		// The connection is null until setupScreen has run. When onCreate runs setupScreen
		// straight away, the first onResume binds; otherwise binding waits for a later onResume
		// after permission is granted.
		if (serviceConnection != null) {
			bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		}
	}

	/**
	 * Any exception from unbinding is caught and printed. Android throws when a connection that is
	 * not bound is passed in, as happens when onPause runs before any bind.
	 */
	private void unbindChatService() {
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onPause() {
		// The service is unbound on every pause and bound again in onResume.
		super.onPause();
		unbindChatService();
		RecentChatManager.getInstance().unregisterGroupUpdater(groupUpdateListener);
	}

	/**
	 * Working image file shared by the pick, camera, crop and upload steps. It normally names
	 * temp_photo1.jpg in the base folder, or in the app files folder when external storage is not
	 * mounted. The remove-icon handler points it at man.png.
	 */
	File tempPhotoFile;

	/**
	 * Copies input to output in 1024-byte chunks until read returns -1. It neither flushes nor
	 * closes either stream, so the caller must close both, as onActivityResult does.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
        
        byte[] buffer = new byte[1024]; 
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
        }
}
	/**
	 * Server path of the last uploaded avatar. AvatarUploadTask sets it, and AvatarSaveTask
	 * returns it to the caller as "profileimage".
	 */
	String uploadedPath;

	
	 /**
	  * Looks up the network-problem title for the saved "LangCode" preference, defaulting to 0, on
	  * language page "25". When the page or the "netwrkisuLbl" key is missing it falls back to
	  * fixed English text.
	  */
	 private void loadNetworkLabel(){
 		int lanCode=PreferenceManager.getDefaultSharedPreferences(EditGroupProfile.this).getInt("LangCode", 0);
 		HashMap<String, String> language=new LanguageStore(EditGroupProfile.this).getLanguageForPage("25", lanCode);
 		if(language!=null && language.containsKey("netwrkisuLbl")){
 			networkIssueLabel= language.get("netwrkisuLbl");
 		}else{
 			networkIssueLabel="Network Issue";
 		}
 	}
	 /**
	  * Filled by loadNetworkLabel, which setupScreen calls after initViews. It is read only from
	  * click handlers and result callbacks, which run after setup.
	  */
	 String networkIssueLabel;
	
    /**
     * Copies the launch extras into fields. A missing string extra leaves its field null, and the
     * later label and dialog code handles null mute and block states explicitly.
     */
    private void readIntentExtras() {
    	groupName = getIntent().getStringExtra("chat_name");
		groupId=getIntent().getStringExtra("GRP_ID");
		groupServerName=getIntent().getStringExtra("GRP_SERVER_NAME");
		avatarUrl = getIntent().getStringExtra("avatar");
		memberList = getIntent().getParcelableArrayListExtra("listOfUsers");
		blockedState=getIntent().getStringExtra("isBlocked");
		mutedState=getIntent().getStringExtra("isMuted");
		userLimit=getIntent().getStringExtra("groupUserLimit");
		groupXmppId = getIntent().getStringExtra("GRP_XMPP");
    }
    
    /**
     * Finds views, fills them from the intent, wires every click handler, and then applies the
     * theme and builds the emoji popup. The theme and emoji steps run last because they use views
     * found earlier in this method.
     */
    private void initViews() {
    	memberList = new ArrayList<GroupRecentChat>();
    	readIntentExtras();
    	localeLabels=new ActivityHelper(this);
    	
    	// Only creates the connection objects; the actual bind happens in onResume.
    	initServiceConnection();
		 screenWidth=AppUtils.getInstance().getScreenWidth(this);
	    	logoImage=(ImageView)findViewById(R.id.imgViewlogo);
	    	muteButton=(Button)findViewById(R.id.textMutegroup);
	    	blockButton=(Button)findViewById(R.id.textBlockGroup);
	    	
	    	if(localeLabels.muteGroupLabel != null && !localeLabels.muteGroupLabel.equalsIgnoreCase("")){
	    		blockButton.setText(localeLabels.muteGroupLabel);
	    	}
	    	
	    	if(localeLabels.blockGroupLabel != null && !localeLabels.blockGroupLabel.equalsIgnoreCase("")){
	    		blockButton.setText(localeLabels.blockGroupLabel);
	    	}
			           
	    	backButton=(TextView)findViewById(R.id.btnBack);
	    	backButton.setTypeface(FontHelper.getTypeFace(this));
			backButton.setText("\ue603");
			removeIconView=(TextView)findViewById(R.id.textRemoveIcon);
			changeIconView=(TextView)findViewById(R.id.textChangeIcon);
			
			logoLeftView=(TextView)findViewById(R.id.ngageGreenLogoLeft);
			logoLeftView.setTypeface(FontHelper.getTypeFace(this));
			logoLeftView.setText("\ue653");
	    	
			emojiBarView=(LinearLayout) findViewById(R.id.emojibar);
			
	    	logoRightView=(TextView)findViewById(R.id.ngageBlueLogoRight);
			logoRightView.setTypeface(FontHelper.getTypeFace(this));
			logoRightView.setText("\ue654");
			
			emoticonButton=(TextView)findViewById(R.id.btnemoticon);
			emoticonButton.setTypeface(FontHelper.getTypeFace(this));
			emoticonButton.setText("\ue60c");
			
	    	// With no penalty chosen, Android logs the network and disk violations detected on
	    	// this thread; nothing is stopped.
	    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.detectNetwork()
			.detectAll() 
			.build();
	StrictMode.setThreadPolicy(policy);
	
	groupNameEdit=(EditText)findViewById(R.id.edGroup);
	groupNameEdit.setText(groupName);
	// Places the cursor after the existing name, so typed text and emoji are added at the end.
	groupNameEdit.setSelection(groupNameEdit.getText().length());
	participantsText=(TextView)findViewById(R.id.textParticipants);
	saveButton=(Button)findViewById(R.id.SavegrpProfile);
	saveButton.setTypeface(FontHelper.getTypeFace(this));
	saveButton.setText("\ue618");
	
	memberListView=(ListView)findViewById(R.id.listView1);
	deleteButton=(Button)findViewById(R.id.butndel);
	muteButton=(Button)findViewById(R.id.textMutegroup);
	blockButton=(Button)findViewById(R.id.textBlockGroup);

	
	groupDataManager=new GroupChatDatabaseHandler(this);
	
	
	userId=AppUtils.getInstance().getUserId(this);
	selfXmppId=AppUtils.getSelfXMPPID(this);
	// Must come after memberListView and participantsText are found, since the adapter is attached
	// to the list and its counter writes to the participants header.
	setAdapter();
	updateMuteLabel(mutedState);
	updateBlockLabel(blockedState);
	// The avatar is loaded only when a URL was passed in. On a load error the default drawable is
	// shown instead.
	if (avatarUrl != null) {
		
		 ImageLoader.getInstance().loadImageCallback(logoImage, avatarUrl, new yw.wemet.ngageapp.presenter.result.Callback() {
			
			@Override
			public void onSuccess(Object result) {
				
			}
			
			@Override
			public void onError(Object error) {
				logoImage.setImageResource(R.drawable.man);
			}
		});
		
	}
	
	emoticonButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			toggleEmojiPopup(v);
		}
	});
	
	deleteButton.setOnClickListener(new OnClickListener() {
		
		// Builds the leave-group confirmation from the clear_conversation layout and themes it
		// with applyDialogTheme. The width is 90 percent of screenWidth; for example, 1080 px
		// gives 972 px.
		private void showDeleteDialog(final String grpName, String title) {

			final Dialog dialog = new ThemedDialog(
					EditGroupProfile.this);
			Window window = getWindow();

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = getLayoutInflater().inflate(
					R.layout.clear_conversation, null);

			window.setGravity(Gravity.CENTER);
			dialog.setContentView(layout);
			double width = (((float) screenWidth / (float) 100.0) * 90.0f);
			dialog.getWindow().setLayout((int) width,
					LayoutParams.WRAP_CONTENT);

			TextView textContent = (TextView) layout
					.findViewById(R.id.clearconversation_content);

			textContent.setText("Are you sure you would like to Delete and Exit the \""
					+ grpName + "\" group?");
			Button btnCancel = (Button) layout
					.findViewById(R.id.button_clearconversation_cancel);
			Button btnOkay = (Button) layout
					.findViewById(R.id.button_clearconversation_ok);
			btnOkay.setTypeface(FontHelper.getTypeFace(EditGroupProfile.this));
    		btnOkay.setText("\ue618");

			TextView t_title = (TextView) layout
					.findViewById(R.id.header_clearconversation);
			t_title.setText(title);
			
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btnOkay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// On OK, GroupExitTask runs on the thread pool with the group id, a server
					// name derived from groupServerName and the bound chatService, but only when
					// the network is available. Otherwise the network alert is shown. Any
					// exception is printed and the dialog is still dismissed.
					try {
						
						String oldgroupServerName="";
						if (groupServerName
								.contains("@")) {

							oldgroupServerName=groupServerName;
							
						} else {
							oldgroupServerName=groupServerName.split("@")[0];
						}
						
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					    .detectNetwork()
					    .detectAll() 
					    .build();
					StrictMode.setThreadPolicy(policy);
					if(AppUtils.getInstance().isNetworkAvailable(
							EditGroupProfile.this)){
						// On Honeycomb and later, executeOnExecutor with THREAD_POOL_EXECUTOR is
						// used so the task does not queue behind other AsyncTasks on the serial
						// executor.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new ConferenceCallTasks.GroupExitTask(userId, groupId,
									oldgroupServerName,EditGroupProfile.this,chatService)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new ConferenceCallTasks.GroupExitTask(userId, groupId,
									oldgroupServerName,EditGroupProfile.this,chatService).execute();
						}
					}else{
						AppUtils.getInstance().showModAlert(EditGroupProfile.this, networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
					}
						
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			applyDialogTheme(dialog);
			dialog.show();
		}
		

		@Override
		public void onClick(View v) {
			
			showDeleteDialog(groupName, "Delete and Exit Group");
		}
	});
	
	
	muteButton.setOnClickListener(new OnClickListener() {
		 
		@Override
		public void onClick(View v) {
			
			showMuteDialog();
		}
	});
	
	blockButton.setOnClickListener(new OnClickListener() {
	
		@Override
		public void onClick(View v) {
			
			showBlockDialog();
		}
	});
	
	// Finishes without setting a result, so the caller receives RESULT_CANCELED unless an earlier
	// task already set one.
	backButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				
				finish();
				break;
			}
		}
	});
	
	changeIconView.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		
			showChangeIconDialog();
			
		}
	});
	
	// Resets the avatar to the default image. It writes man.png into the base folder, stores a
	// thumbnail under the group's local id, points photoPath at man.png, shows the default
	// drawable, and uploads that file through AvatarUploadTask.
	removeIconView.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Drawable avatarD=	getResources().getDrawable(R.drawable.man);
			
			Bitmap manIcon=BitmapFactory.decodeResource(getResources(),R.drawable.man);
			File pathToSave = new File(FolderPaths.baseDir);
			File image = new File(pathToSave, "man.png");
			
			FileOutputStream outStream;
			try {
				outStream = new FileOutputStream(image);
			
			manIcon.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Repoints tempPhotoFile from temp_photo1.jpg to man.png, so AvatarSaveTask later
			// resets it before deleting its file.
			if ("mounted".equals(Environment
					.getExternalStorageState())) {

				 tempPhotoFile = new File(
						FolderPaths.baseDir,
						"man.png");
			} else {
				tempPhotoFile = new File(getFilesDir(),
						"man.png");
			}
			
  		  try {
  		        
  		
  		String JID=null;
  		 
  		 if(groupXmppId.contains("@")){
				JID=groupXmppId.split("@")[0];
			}
  		     
  		AppUtils.storeImage(manIcon,FolderPaths.get_NGAGE_THUMB_GROUPPROFILES(),JID+".jpg");
  		// The bitmap can be recycled here because the preview below uses the separately loaded
  		// drawable avatarD, not this bitmap.
  		manIcon.recycle();
  		  } catch (Exception e1) {
				e1.printStackTrace();
			}
			photoPath = tempPhotoFile.getPath();
			logoImage.setImageDrawable(avatarD);
			new AvatarUploadTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
	});
	
	// Saves the typed name. An empty field shows an alert. An unchanged name finishes at once. A
	// new name runs GroupNameUpdateTask when the network is available, or shows the network alert
	// otherwise.
	saveButton.setOnClickListener(new OnClickListener() {

		
		@Override    
		public void onClick(View v) {			
			
			String updateNAME = groupNameEdit.getText()
					.toString();
			// compareToIgnoreCase with "" is non-zero for any non-empty text, so only a truly
			// empty field is rejected; a name of spaces passes.
			if (updateNAME.compareToIgnoreCase("") != 0) {
				if (!groupName.equals(updateNAME)) {
					nameChanged = true;
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectNetwork()
					.detectAll() 
					.build();
			        StrictMode.setThreadPolicy(policy);
			        if(AppUtils.getInstance().isNetworkAvailable(
							EditGroupProfile.this)){
					new GroupNameUpdateTask(updateNAME).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
			        }else{
			        	AppUtils.getInstance().showModAlert(EditGroupProfile.this, networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
			        }
				} else {
					finish();
				}

			} else {
				AppUtils.getInstance()
						.showModAlert1(EditGroupProfile.this, "Group name cannot be blank.");
			}
		
			
		}
	});
         // Sets the default target for picked or captured photos. It falls back to private app
         // storage whenever external storage is not in the "mounted" state.
         if ("mounted".equals(Environment.getExternalStorageState())) {
			
			 tempPhotoFile = new File(
					FolderPaths.baseDir,
					"temp_photo1.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(),
					"temp_photo1.jpg");
		}
         
         theme=NgageApplication.getInstance().getThemeClass();  	 
     	 initTheme();
     	 
     	initEmojiPopup();
	}
   
    /**
     * Asks to mute or unmute, depending on mutedState. Null or "0" asks to mute, using the
     * localized confirmation prefix followed by the quoted name when one exists. Any other value
     * asks to unmute.
     */
    private void showMuteDialog(){

			final Dialog dialog = new ThemedDialog(
					EditGroupProfile.this);
			Window window = getWindow();
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = getLayoutInflater().inflate(R.layout.mute_popup, null);
			
			
			window.setGravity(Gravity.CENTER);
			dialog.setContentView(layout);
			double width = (((float) screenWidth / (float) 100.0) * 90.0f);
			dialog.getWindow().setLayout((int)width, LayoutParams.WRAP_CONTENT);
			
			TextView textContent = (TextView) layout.findViewById(R.id.textcontent);
				if(mutedState != null){    						
    				if(mutedState.equals("0")){
    					
    					if(localeLabels.muteConfirmLabel != null && !localeLabels.muteConfirmLabel.equalsIgnoreCase("")){
    						textContent.setText(localeLabels.muteConfirmLabel+"\""+groupName+"\" ?");
    			    		}else{
    			    			textContent.setText("Are you sure you would like to Mute the group \""+groupName+"\" ?");
    			    		}
    					
    				}else{
    					textContent.setText("Are you sure you would like to Unmute the group \""+groupName+"\" ?");
    				}
    			}else{    					
    				if(localeLabels.muteConfirmLabel != null && !localeLabels.muteConfirmLabel.equalsIgnoreCase("")){
						textContent.setText(localeLabels.muteConfirmLabel+"\""+groupName+"\" ?");
			    		}else{
			    			textContent.setText("Are you sure you would like to Mute the group \""+groupName+"\" ?");
			    		}
    			}
			
			Button btnCancel = (Button) layout
					.findViewById(R.id.button_clearconversation_cancel);
			Button btnOkay = (Button) layout
					.findViewById(R.id.button_clearconversation_ok);
			btnOkay.setTypeface(FontHelper.getTypeFace(EditGroupProfile.this));
    		btnOkay.setText("\ue618");
			TextView t_title = (TextView) layout.findViewById(R.id.header_clearconversation);
			
			if(localeLabels.muteGroupLabel != null && !localeLabels.muteGroupLabel.equalsIgnoreCase("")){
				t_title.setText(localeLabels.muteGroupLabel);
	    		}else{
	    			t_title.setText("Mute Group");
	    		}
			btnCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		
			// On OK, mutedState flips: "0" becomes "1", any other value becomes "0", and null
			// becomes "1". GroupMuteTask is then started with the new value if the network is
			// available.
			btnOkay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						if(mutedState != null){
							if(mutedState.equals("0"))
								mutedState="1";
							else
								mutedState="0";
						}else{
							mutedState="1";
						}
						// This local userId shadows the field, reading the id again from AppUtils
						// at the moment of confirmation.
						String userId=AppUtils.getInstance().getUserId(EditGroupProfile.this);					
						
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					    .detectNetwork()
					    .detectAll() 
					    .build();
					StrictMode.setThreadPolicy(policy);
					if(AppUtils.getInstance().isNetworkAvailable(EditGroupProfile.this)){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new ConferenceCallTasks.GroupMuteTask(userId,groupId,mutedState,EditGroupProfile.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new ConferenceCallTasks.GroupMuteTask(userId,groupId,mutedState,EditGroupProfile.this).execute();
						}
					}else{
						AppUtils.getInstance().showModAlert(EditGroupProfile.this, networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
					}
						
					
					dialog.dismiss();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			AppUtils.getInstance().initTheme(dialog, theme);
			dialog.show();
		
	}
    
    /**
     * Asks to block or unblock, depending on blockedState. It reuses the mute_popup layout, and
     * its title always shows the block label or "Block Group", whichever the state.
     */
    private void showBlockDialog(){

			final Dialog dialog = new ThemedDialog(
					EditGroupProfile.this);
			Window window = getWindow();
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = getLayoutInflater().inflate(R.layout.mute_popup, null);
			
			
			window.setGravity(Gravity.CENTER);
			dialog.setContentView(layout);
			double width = (((float) screenWidth / (float) 100.0) * 90.0f);
			dialog.getWindow().setLayout((int)width, LayoutParams.WRAP_CONTENT);
			
			TextView textContent = (TextView) layout.findViewById(R.id.textcontent);
				if(blockedState != null){    						
    				if(blockedState.equals("0")){
    					
    					if(localeLabels.blockConfirmLabel != null && !localeLabels.blockConfirmLabel.equalsIgnoreCase("")){
    						textContent.setText(localeLabels.blockConfirmLabel+"\""+groupName+"\" ?");
			    		}else{
			    			textContent.setText("Are you sure you would like to Block the group \""+groupName+"\" ?");
			    		}
    				}else{
    					
    					if(localeLabels.unblockConfirmLabel != null && !localeLabels.unblockConfirmLabel.equalsIgnoreCase("")){
    						textContent.setText(localeLabels.unblockConfirmLabel+"\""+groupName+"\" ?");
			    		}else{
			    			textContent.setText("Are you sure you would like to UnBlock the group \""+groupName+"\" ?");
			    		}
    				}
    			}else{    					
    				if(localeLabels.unblockConfirmLabel != null && !localeLabels.unblockConfirmLabel.equalsIgnoreCase("")){
						textContent.setText(localeLabels.unblockConfirmLabel+"\""+groupName+"\" ?");
		    		}else{
		    			textContent.setText("Are you sure you would like to Block the group \""+groupName+"\" ?");
		    		}
    			}
			
			Button btnCancel = (Button) layout
					.findViewById(R.id.button_clearconversation_cancel);
			Button btnOkay = (Button) layout
					.findViewById(R.id.button_clearconversation_ok);
			btnOkay.setTypeface(FontHelper.getTypeFace(EditGroupProfile.this));
    		btnOkay.setText("\ue618");
			TextView t_title = (TextView) layout.findViewById(R.id.header_clearconversation);
			
			if(localeLabels.blockGroupLabel != null && !localeLabels.blockGroupLabel.equalsIgnoreCase("")){
				t_title.setText(localeLabels.blockGroupLabel);
	    		}else{
	    			t_title.setText("Block Group");
	    		}
			btnCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		
			// On OK, blockedState flips the same way as mutedState in the mute dialog. The server
			// call goes through blockUnblockgroup with a callback that does nothing, so the
			// caption changes only through groupUpdateListener.
			btnOkay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						if(blockedState != null){
							if(blockedState.equals("0"))
								blockedState="1";
							else
								blockedState="0";						
						
						}else{
							blockedState="1";
						}
						String userId=AppUtils.getInstance().getUserId(EditGroupProfile.this);
					
					if(AppUtils.getInstance().isNetworkAvailable(EditGroupProfile.this)){
						new ConferenceCallTasks().blockUnblockgroup(groupId,blockedState,new yw.wemet.ngageapp.recent_section.chat.Callback() {
							
							@Override
							public void invoke(String grpId,int statusCode, boolean isUnderBlock) {
								
							}
						});
					}else{
						AppUtils.getInstance().showModAlert(EditGroupProfile.this, networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
					}
						
					
					dialog.dismiss();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			AppUtils.getInstance().initTheme(dialog, theme);
			dialog.show();
		
	}
	
    /**
     * Continues the avatar chain by request code. 100, from the camera screen, starts cropping
     * tempPhotoFile. 0, from the gallery picker with RESULT_OK and data, copies the chosen content
     * into tempPhotoFile and then crops. 8, from CropImage with RESULT_OK and data, saves a
     * thumbnail, shows a preview and uploads.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// This branch checks neither resultCode nor data, so any return from the camera request
		// goes on to cropping.
		if (requestCode == 100) {

			startCrop();

		} else if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			try {
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						tempPhotoFile);
				copyStream(inputStream, fileOutputStream);
				// Both streams are closed here, after copyStream, because copyStream leaves them
				// open. An exception is logged, and no crop starts then.
				fileOutputStream.close();
				inputStream.close();
				startCrop();
			} catch (Exception e) {
				Log.e("Change Avatar", "Error while creating temp file", e);
			}

		} else if (requestCode == 8 && resultCode == RESULT_OK
				&& data != null) {
			// Only the presence of "image-path" is checked. The preview, the thumbnail and
			// photoPath are all taken from tempPhotoFile, the path that startCrop handed to
			// CropImage.
			String path = data.getStringExtra("image-path");

			if (path != null) {
				if(AppUtils.getInstance().isNetworkAvailable(EditGroupProfile.this)){
					
					
					 Bitmap croppedPic=BitmapFactory.decodeFile(tempPhotoFile.getPath());
			         
			         try{
				  		        
			        	 
				  		String JID=null;
				  		 
				  		 if(groupXmppId.contains("@")){
				  			  
				 			JID=groupXmppId.split("@")[0];
						 }
				  		    
				
				  		  File f = new File(tempPhotoFile.getPath());
				  		
				  		   // Scales the image file with factor 50 before storing it as the group
				  		   // thumbnail named after the part of the group XMPP id before '@'.
				  		   Bitmap b = new ImageScaler(f, 50).getScaled();
				  		      
				  		 AppUtils.storeImage(b,FolderPaths.get_NGAGE_THUMB_GROUPPROFILES(),JID+".jpg");
				  		b.recycle();
				  		  } catch (IOException e) {
								e.printStackTrace();
							}
						
					      
					Log.e("", "image path  of chane avavtar "+tempPhotoFile.getPath());
					 photoPath = tempPhotoFile.getPath();
					logoImage.setImageBitmap(croppedPic);
					new AvatarUploadTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					AppUtils.getInstance().showModAlert(EditGroupProfile.this, networkIssueLabel, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
				}

			}

		} else if (data==null) {
			AppUtils.getInstance()
					.showModAlert(this,
							networkIssueLabel,
							MainApp.getInstance().getString(
									R.string.nonetwork_articleComment),"\ue960");
		}
	}
    
    /**
     * With storage read access already granted, the screen is built right away. Otherwise
     * REQUEST_STORAGE_PERMISSION is issued, and setupScreen runs later from
     * onPermissionFinalResult.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_group_profile);
		 if (ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED ) {
			 setupScreen();
		 }else{
			 requestStoragePermission();
		 }
    }
	 /**
	  * Shows a toast and does nothing more while PermissionRequestManager reports another request
	  * in progress. Otherwise it asks for both read and write storage access under
	  * REQUEST_STORAGE_PERMISSION, and the answer arrives in onPermissionFinalResult.
	  */
	 private void requestStoragePermission() {
		 if(PermissionRequestManager.isRequestOngoing()){
			 ToastUtil.showTempShortToast("Edt group request running");
		 }else {
			 ToastUtil.showTempShortToast("File check");
			checkPermissions(this,
					REQUEST_STORAGE_PERMISSION,
					permission.READ_EXTERNAL_STORAGE,
					permission.WRITE_EXTERNAL_STORAGE);
				 }
	 }

	/**
	 * REQUEST_STORAGE_PERMISSION builds the screen and 55 opens the camera with tempPhotoFile as
	 * the target. Any error list shows the rationale, and dismissing it finishes the activity. If
	 * any permission is permanently denied, the user is sent to settings, and the activity
	 * finishes afterwards.
	 */
	@Override
	public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report,
										List<PermissionResponse> errorList, PermissionToken token) {
		ToastUtil.showTempShortToast("Edit Group activity");
		// The rationale is shown without returning, so the report below is still inspected in the
		// same call.
		if(errorList!=null && errorList.size()>0){
			PermissionHelper.showPermissionRationale(this, token,
					requestCode, new Callback(){
						@Override
						public void invoke() {
							EditGroupProfile.this.finish();
						}
					});
		}

		if(report!=null) {
			// Acts only when nothing in the report was denied, choosing what to do from the
			// report's own request code.
			if (report.getDeniedPermissionResponses().size() == 0) {
				switch (report.getPermissionRequestCode()) {
					case REQUEST_STORAGE_PERMISSION:
						setupScreen();
						break;
					case 55:
						Intent intent = new Intent(EditGroupProfile.this,
								ImageVideoCamera.class);
						intent.putExtra("isFront", false);
						intent.putExtra("isImage", true);
						intent.putExtra("filepath", tempPhotoFile.getPath());
						EditGroupProfile.this.startActivityForResult(intent, 100);
						break;
						// Any other request code is ignored.
						default:
				}
			} else if (report.isAnyPermissionPermanentlyDenied()) {
				PermissionHelper.goToSettings(this, new Callback() {
					@Override
					public void invoke() {
						EditGroupProfile.this.finish();
					}
				});
			}
		}
	}

	/**
	 * initViews must run before loadNetworkLabel only because setupScreen orders them so; the
	 * label is first needed by click handlers, which fire later.
	 */
	private void setupScreen() {
		initViews();
		loadNetworkLabel();
	}

	 /**
	  * Offers the gallery and the camera as avatar sources, with labels from language page "57"
	  * and colours from the theme. The gallery choice starts ACTION_PICK for images with request
	  * 0. The camera choice starts ImageVideoCamera with request 100, writing into tempPhotoFile,
	  * or shows an alert when no camera is available.
	  */
	 protected void showChangeIconDialog() {
		 int lanCode=PreferenceManager.getDefaultSharedPreferences(this).getInt("LangCode", 0);
		 HashMap<String, String> language=new LanguageStore(this).getLanguageForPage("57", lanCode);
			final Dialog dialog = new ThemedDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.chng_profile_popup);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialog.setCanceledOnTouchOutside(false);
				TextView imvGallery=(TextView)dialog.findViewById(R.id.imvGallery);
				imvGallery.setTypeface(FontHelper.getTypeFace(this));
				imvGallery.setText("\ue60d");
				
				LinearLayout cnclLayout=(LinearLayout)dialog.findViewById(R.id.llfotterCancel);
				LinearLayout sendLayout=(LinearLayout)dialog.findViewById(R.id.llfotterSend);
				TextView viewProGrpExstngImgLbl=(TextView)dialog.findViewById(R.id.chooseGallery);
				TextView viewProGrpCameraLbl=(TextView)dialog.findViewById(R.id.chooseCamera);
				TextView viewProGrpGrpIconLbl=(TextView)dialog.findViewById(R.id.title);
				LinearLayout changePrflPopupLyt=(LinearLayout)dialog.findViewById(R.id.mainLinear);
				TextView imvCamera=(TextView)dialog.findViewById(R.id.imvCamera);
				if(language!=null && language.containsKey("viewProGrpGrpIconlbl")){
					viewProGrpGrpIconLbl.setText(language.get("viewProGrpGrpIconlbl"));
				}else{
					viewProGrpGrpIconLbl.setText("Change Group Icon");
				}
				
				if(language!=null && language.containsKey("viewProGrpExstngImglbl")){
					viewProGrpExstngImgLbl.setText(language.get("viewProGrpExstngImglbl"));
				}
				
				if(language!=null && language.containsKey("viewProGrpCameralbl")){
					viewProGrpCameraLbl.setText(language.get("viewProGrpCameralbl"));
				}
				
				// Each colour is applied only when the theme string is non-null and non-empty.
				// Color.parseColor throws IllegalArgumentException on a malformed value, so theme
				// strings must be valid colour strings such as "#RRGGBB".
				if (theme != null) {       				
    				if (theme.getPopdet_head_bgclr() != null
   						 
   						 && !theme.getPopdet_head_bgclr().equalsIgnoreCase("")) {
    					viewProGrpGrpIconLbl.setTextColor(Color.parseColor(theme.getPopdet_head_bgclr())); 
    				}
    				
    				TextView clearConvTxt=(TextView)dialog.findViewById(R.id.clearconversation_content);
    				if (theme.getPopdet_body_bgclr() != null
    						 
      						 && !theme.getPopdet_body_bgclr().equalsIgnoreCase("")) {
    					changePrflPopupLyt.setBackgroundColor(Color.parseColor(theme.getPopdet_body_bgclr()));
      				}
    				if (theme.getPopdet_hlfcncl_btn_bgclr() != null
         						 
         						 && !theme.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {

    					viewProGrpExstngImgLbl.setBackgroundColor(Color.parseColor(theme.getPopdet_hlfcncl_btn_bgclr()));
    					AppUtils.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), theme.getPopdet_hlfcncl_btn_bgclr());
         				}
    				if (theme.getPopdet_hlfcncl_btn_txtclr() != null
           						 
           						 && !theme.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
    					viewProGrpExstngImgLbl.setTextColor(Color.parseColor(theme.getPopdet_hlfcncl_btn_txtclr()));
           				}
    				if (theme.getPopdet_hlfsbt_btn_bgclr() != null
              						 
              						 && !theme.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
    					
    					viewProGrpCameraLbl.setTextColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_bgclr()));	
              				}
    				if (theme.getPopdet_hlfsbt_btn_txtclr() != null
             						 
             						 && !theme.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
    					viewProGrpCameraLbl.setBackgroundColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_txtclr()));
    					AppUtils.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), theme.getPopdet_hlfsbt_btn_txtclr());
             				}
    				if (theme.getPopdet_fullcncl_btn_txtclr() != null
            						 
            						 && !theme.getPopdet_fullcncl_btn_txtclr().equalsIgnoreCase("")) {
    					
    					imvGallery.setTextColor(Color.parseColor(theme.getPopdet_fullcncl_btn_txtclr()));
    					imvCamera.setTextColor(Color.parseColor(theme.getPopdet_fullcncl_btn_txtclr()));
    					
            				}
    					
				}
				
				// The footer named cancel opens the gallery and the one named send opens the
				// camera. The dialog is dismissed after the activity is started.
				cnclLayout.setOnClickListener(new OnClickListener() {
					
	                @Override
	                public void onClick(View v) {
						
						Intent intent = new Intent(Intent.ACTION_PICK);
	                       intent.setType("image/*");
	                       startActivityForResult(intent, 0);
	                       dialog.dismiss();
					}
				});
				
				imvCamera.setTypeface(FontHelper.getTypeFace(this));
				imvCamera.setText("\ue619");
				
				sendLayout.setOnClickListener(new OnClickListener() {
					
	                @Override
	                public void onClick(View v) {
	                    if(AppUtils.getInstance().isCameraAvailable(EditGroupProfile.this))
	                    {
	                        Intent intent = new Intent(EditGroupProfile.this,ImageVideoCamera.class);
	                       intent.putExtra("isFront",false);
	                       intent.putExtra("isImage", true);
	                       intent.putExtra("filepath", tempPhotoFile.getPath());
	                       
	                       startActivityForResult(intent, 100);
	                       
	                    }
	                    else    
	                    {
	                        AppUtils.getInstance().showAlert(EditGroupProfile.this, "The use of this feature requires access to the device camera.");
	                    }
	                    dialog.dismiss();
	                }
				});				
				dialog.show();
			}


		/**
		 * Colours the title, body, buttons and footer divider of a dialog built from
		 * clear_conversation, and resets the OK button font and text. It looks views up by fixed
		 * ids, so it suits only layouts that contain all of them, as the delete dialog's does.
		 */
		protected void applyDialogTheme(Dialog alertDialog) {
			if (theme != null) {
				final TextView t_title = (TextView) alertDialog
						.findViewById(R.id.header_clearconversation);
				if (theme.getPopdet_head_bgclr() != null
						&& !theme.getPopdet_head_bgclr().equalsIgnoreCase("")) {
					t_title.setBackgroundColor(Color.parseColor(theme.getPopdet_head_bgclr()));
					
				}
				if (theme.getPopdet_head_txtclr() != null
						&& !theme.getPopdet_head_txtclr().equalsIgnoreCase("")) {					
					t_title.setTextColor(Color.parseColor(theme.getPopdet_head_txtclr()));
					
				}
	
				final TextView textContent = (TextView) alertDialog
						.findViewById(R.id.clearconversation_content);
				if (theme.getPopdet_body_bgclr() != null
						&& !theme.getPopdet_body_bgclr().equalsIgnoreCase("")) {
					textContent.setBackgroundColor(Color.parseColor(theme.getPopdet_body_bgclr()));
				}
				if (theme.getPopdet_body_para_txtclr() != null
						&& !theme.getPopdet_body_para_txtclr().equalsIgnoreCase("")) {
					textContent.setTextColor(Color.parseColor(theme.getPopdet_body_para_txtclr()));
				}
	
				final Button btnCancel = (Button) alertDialog
						.findViewById(R.id.button_clearconversation_cancel);
				if (theme.getPopdet_hlfcncl_btn_bgclr() != null
						&& !theme.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
					btnCancel.setBackgroundColor(Color.parseColor(theme.getPopdet_hlfcncl_btn_bgclr()));
				}
				if (theme.getPopdet_hlfcncl_btn_txtclr() != null
						&& !theme.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
					btnCancel.setTextColor(Color.parseColor(theme.getPopdet_hlfcncl_btn_txtclr()));
				}
	
				final Button btnOkay = (Button) alertDialog
						.findViewById(R.id.button_clearconversation_ok);
				
				btnOkay.setTypeface(FontHelper.getTypeFace(this));
	    		btnOkay.setText("\ue618");
				
				if (theme.getPopdet_hlfsbt_btn_bgclr() != null
						&& !theme.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
					btnOkay.setBackgroundColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_bgclr()));
				}
				if (theme.getPopdet_hlfsbt_btn_txtclr() != null
						&& !theme.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {					
					
					btnOkay.setTextColor(Color.parseColor(theme.getPopdet_hlfsbt_btn_txtclr()));
				}
				
				if (theme.getPopdet_foot_div_colr() != null
						&& !theme.getPopdet_foot_div_colr().equalsIgnoreCase("")) {					
					
					alertDialog.findViewById(R.id.view1).setBackgroundColor(Color.parseColor(theme.getPopdet_foot_div_colr()));
				}
			}
		}
	 
	 /**
	  * Colours the header, logos, name field, participants header, action buttons and list
	  * background from the app theme. It needs the views found in initViews, and it does nothing
	  * when no theme is set.
	  */
	 public void initTheme()
	 { 
		 if (theme != null) {       				
			 RelativeLayout t_titlePrimarybackground = (RelativeLayout) findViewById(R.id.lintitlepri);
			 if (theme.getApp_head_bgclr() != null
					 && !theme.getApp_head_bgclr().equalsIgnoreCase("")) {
				 t_titlePrimarybackground.setBackgroundColor(Color.parseColor(theme.getApp_head_bgclr()));

			 }

			 if (theme.getApp_head_bk_btn_icon() != null
					 && !theme.getApp_head_bk_btn_icon().equalsIgnoreCase("")) {

				 backButton.setTextColor(Color.parseColor(theme.getApp_head_bk_btn_icon()));

			 }

			 if (theme.getLogo_left_svg_color() != null
					 && !theme.getLogo_left_svg_color().equalsIgnoreCase("")) {
				 logoLeftView.setTextColor(Color.parseColor(theme.getLogo_left_svg_color()));

			 }

			 if (theme.getLogo_right_svg_color() != null
					 && !theme.getLogo_right_svg_color().equalsIgnoreCase("")) {
				 logoRightView.setTextColor(Color.parseColor(theme.getLogo_right_svg_color())); 

			 }
			 View separator=(View) findViewById(R.id.view1);
			 if (theme.getProf_hor_sep_borclr() != null
					 && !theme.getProf_hor_sep_borclr().equalsIgnoreCase("")) {
				 separator.setBackgroundColor(Color.parseColor(theme.getProf_hor_sep_borclr())); 

			 }
			 RelativeLayout logoMainRl=(RelativeLayout) findViewById(R.id.editButton);
			 ImageView imgViewlogo=(ImageView) findViewById(R.id.imgViewlogo);
			 if (theme.getCreat_grp_head_bgcolr() != null
					 && !theme.getCreat_grp_head_bgcolr().equalsIgnoreCase("")) {

				 logoMainRl.setBackgroundColor(Color.parseColor(theme.getCreat_grp_head_bgcolr()));
				 imgViewlogo.setBackgroundColor(Color.parseColor(theme.getCreat_grp_head_bgcolr())); 

			 }

			 if (theme.getProf_prsnlinfo_txtclr() != null
					 && !theme.getProf_prsnlinfo_txtclr().equalsIgnoreCase("")) {
				 emoticonButton.setTextColor(Color.parseColor(theme.getProf_prsnlinfo_txtclr()));
			 }
			 if (theme.getPopdet_head_right_icon() != null
					 && !theme.getPopdet_head_right_icon().equalsIgnoreCase("")) {

				 saveButton.setTextColor(Color.parseColor(theme.getPopdet_head_right_icon()));

			 }
			 if (theme.getPopdet_inp_bgclr() != null
					 && !theme.getPopdet_inp_bgclr().equalsIgnoreCase("")) {

				 groupNameEdit.setBackgroundColor(Color.parseColor(theme.getPopdet_inp_bgclr()));  

			 }
			 if (theme.getPopdet_inp_txtclr() != null
						&& !theme.getPopdet_inp_txtclr().equalsIgnoreCase("")) {

				 groupNameEdit.setHintTextColor(Color.parseColor(theme.getPopdet_inp_txtclr()));		 

			 }
			 TextView textParticipants=(TextView) findViewById(R.id.textParticipants);
			 if (theme.getCreat_grp_subhead_txtcolr() != null
					 && !theme.getCreat_grp_subhead_txtcolr().equalsIgnoreCase("")) {
				 textParticipants.setTextColor(Color.parseColor(theme.getCreat_grp_subhead_txtcolr()));

			 }

			 if (theme.getApp_body_bgclr() != null
					 && !theme.getApp_body_bgclr().equalsIgnoreCase("")) {

				 textParticipants.setBackgroundColor(Color.parseColor(theme.getApp_body_bgclr()));

			 }
			 if (theme.getArtpg_cmntbtn_bgclr() != null
						&& !theme.getArtpg_cmntbtn_bgclr().equalsIgnoreCase("")) {
					blockButton.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
					muteButton.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));
					deleteButton.setBackgroundColor(Color.parseColor(theme.getArtpg_cmntbtn_bgclr()));

				} 
			 if (theme.getArtpg_cmntbtn_txtclr() != null
						&& !theme.getArtpg_cmntbtn_txtclr().equalsIgnoreCase("")) {
					blockButton.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
					muteButton.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));
			     deleteButton.setTextColor(Color.parseColor(theme.getArtpg_cmntbtn_txtclr()));

				}
				
			 LinearLayout llLst=(LinearLayout) findViewById(R.id.listLayout);  
			
			 if (theme.getApp_body_bgclr() != null
						&& !theme.getApp_body_bgclr().equalsIgnoreCase("")) {
				 
				 llLst.setBackgroundColor(Color.parseColor(theme.getApp_body_bgclr()));

				}

		 }
	 }

	/**
	 * Saves a new group name to the server and, on success, applies it locally, posts a
	 * subject-changed event, returns the name to the caller and finishes. The loader shown in
	 * onPreExecute is closed on the failure paths.
	 */
	class GroupNameUpdateTask extends AsyncTask<String, String, InputStream> {
		String newGroupName;
		private String line;
		private String groupNameResult,groupIdResult;

		private JSONObject responseJson;

		public GroupNameUpdateTask(String newName) {
			newGroupName = newName;
		}

		/**
		 * Posts a form with the common payload plus group_avatar, group_id and group_name to the
		 * first configured base URL with "Group/save_group_data" appended. It returns the response
		 * body stream, or null when an IOException is caught.
		 */
		@Override
		protected InputStream doInBackground(String... params) {
			
			String url = AppUtils.getInstance().getUrl(
					EditGroupProfile.this)[0]
					+ "Group/save_group_data";
			Log.e("Group name update url", url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(url);

			List<NameValuePair> data = PayloadBuilder.getinstance().commonpaylodWithoutLangid(
					EditGroupProfile.this);

			data.add(new BasicNameValuePair("group_avatar",
					avatarUrl));
			data.add(new BasicNameValuePair("group_id", groupId));
			data.add(new BasicNameValuePair("group_name", newGroupName));
			InputStream inputStream = null;
			try {
				postRequest
						.setEntity(new UrlEncodedFormEntity(data));
				HttpResponse response = httpClient
						.execute(postRequest);
				HttpEntity entity = response.getEntity();
				System.out.println("response entity "
						+ response.getEntity());
				System.out.println(" response " + response.toString());
				System.out.println("received contacts form server ");
				inputStream = entity.getContent();

			} catch (MalformedURLException e) {
				AppUtils.closeLoader();
				e.printStackTrace();
			} catch (IOException e) {
				AppUtils.closeLoader();
				e.printStackTrace();
			}
			return inputStream;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showLoader(EditGroupProfile.this);
		}

		/**
		 * Reads the whole body, then parses JSON. A null stream, a request_type of "error", or a
		 * JSON error shows the generic alert. The update is applied only when request_type
		 * contains "success" and the returned group_name does not contain "null"; otherwise the
		 * loader just closes.
		 */
		@Override
		protected void onPostExecute(InputStream result) {
			GroupChatDatabaseHandler threadDb = null;
			try {
				super.onPostExecute(result);
				if (result == null) {
					AppUtils.closeLoader();
					AppUtils.getInstance().showSmtgWrongAlert(
							EditGroupProfile.this);
					return;
				}
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(result));

				try {
					// line is a field of the task, so the loop condition both assigns it and tests
					// it for end of stream.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} catch (IOException e) {
					AppUtils.closeLoader();
					e.printStackTrace();
				}
				String testResult = builder.toString();
				try {
					responseJson = new JSONObject(testResult);
					String requestType = responseJson.getJSONObject(
							"ResponseHeader").getString("request_type");
					if (requestType.equals("error")) {
						AppUtils.closeLoader();
						AppUtils.getInstance().showSmtgWrongAlert(
								EditGroupProfile.this);
						return;
					}
					JSONObject response = responseJson
							.getJSONObject("ResponseDetail");

					groupIdResult = response.getString("group_id");
					groupNameResult = response.getString("group_name");
					if (requestType.contains("success") && !groupNameResult.contains("null")) {
						

						threadDb = new GroupChatDatabaseHandler(
								EditGroupProfile.this);				
						
						groupNameEdit.setText(groupNameResult);
						
						// The server-returned name and id are written to the local group table;
						// the event and the returned extras below use the name that was sent.
						threadDb.updategrp_name(groupNameResult, groupIdResult);
						AppUtils.postOnGroupChatBus(new GroupMessageEvent(EditGroupProfile.this, groupServerName, userId, selfXmppId, "group_subject_changed", newGroupName,
								"You changed the subject to "+newGroupName,groupId));
						
						Intent returnIntent = new Intent();
						returnIntent.putExtra("isgroupnamechanged", nameChanged);
						returnIntent.putExtra("group_changed_name", newGroupName);
						// Sets the result before finish, so the caller sees RESULT_OK with both
						// extras.
						setResult(Activity.RESULT_OK,returnIntent);
						
						int lanCode=PreferenceManager.getDefaultSharedPreferences(EditGroupProfile.this).getInt("LangCode", 0);
						LanguageStore lStore=new LanguageStore(EditGroupProfile.this);
						
						String grpNmUpMsg;
						// The message comes from language page "10" key "grpnmupdatedLbl" and the
						// title from page "64" key "PrmtnsSuc", each with an English fallback.
						HashMap<String, String> lDetails = lStore.getLanguageForPage("10", lanCode);
						if(lDetails != null && lDetails.containsKey("grpnmupdatedLbl")){
							grpNmUpMsg = lDetails.get("grpnmupdatedLbl");
						}else{
							grpNmUpMsg = "Group name updated";
						}
						
						HashMap<String, String> titleDetails = lStore.getLanguageForPage("64", lanCode);
						String title;
						if(titleDetails != null && titleDetails.containsKey("PrmtnsSuc")){
							title = titleDetails.get("PrmtnsSuc");
						}else{
							title = "Success";
						}
						AppUtils.getInstance().showModAlert(EditGroupProfile.this,title,grpNmUpMsg,"\ue618");
						finish();
					} else {
						AppUtils.closeLoader();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppUtils.closeLoader();
					AppUtils.handleException(getApplicationContext(), EditGroupProfile.class, e);
					AppUtils.getInstance().showSmtgWrongAlert(EditGroupProfile.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.closeLoader();
				AppUtils.handleException(getApplicationContext(), EditGroupProfile.class, e);
				AppUtils.getInstance().showSmtgWrongAlert(EditGroupProfile.this);
			} finally {
				// The database helper is opened only on the success path, and the finally block
				// closes it whichever path was taken.
				if (threadDb != null)
					threadDb.close();
			}
		}
	}

	

	/**
	 * Uploads the image at photoPath and, on success, starts the chain that records the new
	 * avatar. That chain announces the change through the chat service, updates the thread
	 * database, broadcasts "RefreshView" and runs AvatarSaveTask.
	 */
	class AvatarUploadTask extends AsyncTask<String, String, String> {
		
		
		private String uploadUrl;

		@Override
		protected String doInBackground(String... params) {

			// The query string sets request_type=upload_profile_group and appends the session
			// parameters returned by getVersionSession.
			uploadUrl = AppUtils.getInstance().getMediaLink(EditGroupProfile.this)
					+ "?request_type=upload_profile_group" + AppUtils.getInstance().getVersionSession(EditGroupProfile.this);

			

			try {
				String selectedPhotoPath = photoPath;
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(uploadUrl);

				File uploadFile = new File(selectedPhotoPath);
				
				FileBody fileBody = new FileBody(uploadFile);
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				// The file is sent as the multipart part named "uploaded", in browser-compatible
				// mode.
				reqEntity.addPart("uploaded", fileBody);
				postRequest.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(postRequest);
				String responseStr = EntityUtils.toString(response
						.getEntity());

				responseStr = responseStr.trim();

				// Returns the trimmed response text, or null after any exception, which
				// onPostExecute reports as "Something went wrong".
				return responseStr;

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showLoader(EditGroupProfile.this);
		}

		@Override
		protected void onPostExecute(String resultString) {
			super.onPostExecute(resultString);
			if (resultString != null) {

				try {
					JSONObject imageJson = new JSONObject(resultString);
					JSONObject responseDetail = imageJson
							.getJSONObject("ResponseDetail");
					// The new avatar path is ResponseDetail.upload_content.upload_content_path.
					// upload_file_path_original is read but not used afterwards.
					JSONObject uploadedContent = responseDetail
							.getJSONObject("upload_content");
					String filePathOriginal = uploadedContent
							.getString("upload_file_path_original");
					String filePathFinal = uploadedContent
							.getString("upload_content_path");

				
					uploadedPath = filePathFinal;
					
					ThreadDatabaseHelper threadDb=new ThreadDatabaseHelper(EditGroupProfile.this);
					String userId=AppUtils.getInstance().getUserId(EditGroupProfile.this);
					
					String groupName="";
					SQLiteDatabase grpDb=AppUtils.getInstance().getGroupDbHelper(EditGroupProfile.this);
					
					// Reads the stored name for this room id. With several matching rows the loop
					// keeps the last one, and with none the name stays "".
					Cursor groupCursor=grpDb.rawQuery("select groupName from grouplist where roomid = ?",new String[]{String.valueOf(groupId)});
					
					if(groupCursor !=null && groupCursor.getCount() > 0){
						
						
						groupCursor.moveToFirst();
						while (!groupCursor.isAfterLast()) {
							
							groupName=groupCursor.getString(groupCursor
									.getColumnIndex("groupName"));
							
							
							groupCursor.moveToNext();
						}
					}
					
					String actualGroupServerName="";
					// A name without '@' gets the group server address appended to form the
					// destination; one that already has '@' is used as it is.
					if(groupName.contains("@")){
						actualGroupServerName=groupName;
					}else{
						actualGroupServerName=groupName + AppUtils.getInstance().getGroupServerIP(EditGroupProfile.this);
					}
					// Needs chatService to be bound; a NullPointerException here is caught below
					// and stops the rest of the chain, including the avatar save.
					chatService.groupNotificationMessage(EditGroupProfile.this,actualGroupServerName,userId ,selfXmppId, "group_avatar_changed", uploadedPath,
							 "You changed group avatar "+uploadedPath,groupId);
					
					threadDb.updateGroupAvatar(uploadedPath, groupId);
	                Intent intent = new Intent("RefreshView");
	   	      	 LocalBroadcastManager.getInstance(EditGroupProfile.this).sendBroadcast(intent);
					pendingAvatar = uploadedPath;
					// Uses the activity field, the name from the intent, not the local groupName
					// read from the database above.
					pendingGroupName = EditGroupProfile.this.groupName;
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new AvatarSaveTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new AvatarSaveTask().execute();
					}

				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Runs right after AvatarSaveTask starts. executeOnExecutor calls that task's
				// onPreExecute, which shows its own loader, before returning.
				AppUtils.closeLoader();
			} else {
				AppUtils.closeLoader();
				AppUtils.getInstance().showAlert(EditGroupProfile.this,
						"Something went wrong, Please try again!");
			}

			
		}

	}

	/**
	 * Posts pendingAvatar, groupId and pendingGroupName to the same save_group_data endpoint as
	 * the name update. It does not read the response, and whatever the outcome it cleans up and
	 * finishes with the uploaded path.
	 */
	class AvatarSaveTask extends AsyncTask<String, String, InputStream>
	{
		@Override
		protected InputStream doInBackground(String... params) {
			String url = AppUtils.getInstance().getUrl(EditGroupProfile.this)[0]+"Group/save_group_data";
			DefaultHttpClient httpClient= new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(url);
			
			List<NameValuePair> data = PayloadBuilder.getinstance().commonpaylodWithoutLangid(EditGroupProfile.this);
			
			data.add(new BasicNameValuePair("group_avatar", pendingAvatar));
			data.add(new BasicNameValuePair("group_id", groupId));
			data.add(new BasicNameValuePair("group_name", pendingGroupName));
			InputStream inStr=null;
			try {
				postRequest.setEntity(new UrlEncodedFormEntity(data));
				HttpResponse resp = httpClient.execute(postRequest);
				HttpEntity entity=resp.getEntity();
				System.out.println("response entity "+resp.getEntity());
				System.out.println(" response "+resp.toString());
				System.out.println("received contacts form server ");
				inStr=entity.getContent();
			} catch (UnsupportedEncodingException e) {
				System.out.println(" url encode error");
				e.printStackTrace();
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			return inStr;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showLoader(EditGroupProfile.this);
		}
		
		@Override
		protected void onPostExecute(InputStream result) {
			super.onPostExecute(result);
			
			// Resets tempPhotoFile to temp_photo1.jpg, so only that file is deleted, even when the
			// upload came from man.png.
			if ("mounted".equals(Environment.getExternalStorageState())) {

				 tempPhotoFile = new File(
						FolderPaths.baseDir,
						"temp_photo1.jpg");
			} else {
				tempPhotoFile = new File(getFilesDir(),
						"temp_photo1.jpg");
			}
			
			if (tempPhotoFile.exists()) {
				tempPhotoFile.delete();
			}
			AppUtils.closeLoader();
			
			// The caller receives RESULT_OK with "profileimage" set to uploadedPath, which is null
			// if the upload result could not be parsed.
			Intent returnIntent = new Intent();
			returnIntent.putExtra("profileimage",uploadedPath);
			setResult(Activity.RESULT_OK,returnIntent);
			finish();
		}
		
	}
	
	/**
	 * Launches CropImage on tempPhotoFile with a 1:1 aspect ratio and scaling on. Request code 8
	 * routes its result to the crop branch of onActivityResult.
	 */
	private void startCrop() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempPhotoFile.getPath());
		intent.putExtra(
				"scale",
				true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		startActivityForResult(intent, 8);
	}
	
	/**
	 * Builds the emoji popup anchored to the emoji bar. A tapped emoji is appended to the end of
	 * the name field. Backspace sends a delete key down event to the field, which removes one
	 * character before the cursor. The bar shows when the soft keyboard opens and hides, closing
	 * the popup, when it closes.
	 */
	private void initEmojiPopup(){
		  emojiPopup = new EmojiconsPopup(emojiBarView, getApplicationContext());
	       emojiPopup.setSizeForSoftKeyboard();  
	       emojiPopup.setOnEmojiconClickedListener( new  EmojiconGridView.OnEmojiconClickedListener() {

	           @Override
	           public void onEmojiconClicked(Emojicon emojicon) {
	        	   groupNameEdit
	                       .append(emojicon.getEmoji());
	           }
	       });
	       
	       emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

	           @Override
	           public void onEmojiconBackspaceClicked(View v) {
	               // Action 0 is ACTION_DOWN. A single down event is enough for an EditText to
	               // delete once.
	               KeyEvent event = new KeyEvent(
	                       0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
	                       KeyEvent.KEYCODE_ENDCALL);
	               groupNameEdit.dispatchKeyEvent(event);
	           }
	       });

	       emojiPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

	           @Override
	           public void onKeyboardOpen(int keyBoardHeight) {

	               emojiBarView.setVisibility(View.VISIBLE);
	           }

	           @Override
	           public void onKeyboardClose() {
	        
	               // Dismissing when the keyboard closes keeps the popup from staying on screen
	               // without the keyboard it sits over.
	               if (emojiPopup.isShowing())
	                	   emojiPopup.dismiss();

	               emojiBarView.setVisibility(View.GONE);
	           }
	       });

	       emojiPopup.setOnEmojiconClickedListener(new  EmojiconGridView.OnEmojiconClickedListener() {

	           @Override
	           public void onEmojiconClicked(Emojicon emojicon) {
	        	   groupNameEdit
	                       .append(emojicon.getEmoji());
	           }
	       });

	       emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

	           @Override
	           public void onEmojiconBackspaceClicked(View v) {
	               KeyEvent event = new KeyEvent(
	                       0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
	                       KeyEvent.KEYCODE_ENDCALL);
	               groupNameEdit.dispatchKeyEvent(event);
	           }
	       });
	}
	
	/**
	 * Attaches a new GroupMemberAdapter over memberList, passing the group XMPP id and a
	 * ParticipantCounter through which the adapter can update the participants header.
	 */
	public void setAdapter() {
	     
	    memberAdapter = new GroupMemberAdapter(this,
	    		R.layout.new_grp_profile_member,memberList,null,groupXmppId,new ParticipantCounter());
	   
	    memberListView.setAdapter(memberAdapter);
	 
	   memberAdapter.notifyDataSetChanged();
	}
	/**
	 * Writes the header as "Participants ( count /limit)". For example, "5" with userLimit "50"
	 * gives "Participants ( 5 /50)", and a null limit prints as "null".
	 */
	class ParticipantCounter implements GroupMemberAdapter.Counter {
		public void updateCounter(String i) {
			participantsText.setText("Participants ( "+ i+" /"+userLimit+")");
		}
	}
}
