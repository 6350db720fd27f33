/*
 * Shows who received and read one chat message, identified by the "packetid" intent extra, as a
 * list with a status icon, time and day label for each recipient, under a header with the chat
 * name, subtitle and avatar. onCreate reads the intent extras and registers a local receiver for
 * VIEWINFO_UPDATE. It then binds the views, fills the header and list, and applies theme colors.
 * Each such broadcast rebuilds the list from the database. The static packetId holds the message
 * id while the activity lives; onDestroy clears it and unregisters the receiver.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DeliveryActivity extends NgageBaseFragmentActivity {

	private ListView lvDelivered, lvRead;
	private TextView btnBack;
	/**
	 * Static, so it is reachable without an instance; it is set from the intent in initVariables
	 * and reset to null in onDestroy.
	 */
	public static String packetId;
	private String MainName,subName,Avatar,grpJid;
	private ImageView imvProfile;
	private TextView tvChatName,tvInitial,tvStatusOrthreadName,DeliveryInfo_tvTitle;
	private GroupChat_DataSource grpDataSource;
	//theme
	private LinearLayout linearMainLayout;
	private RelativeLayout realativeMainLayout;
	AppLanguageContainer language=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_info);
		SvgFont.initFont(this);
		language=new AppLanguageContainer(this);
		// The order matters: initView and initTheme use the view fields that initFindViewbyId
		// binds, and initView also uses the names read by initVariables.
		initVariables();
		initFindViewbyId();
		initView();
		initTheme();
	}

	/**
	 * Registered in initVariables and unregistered in onDestroy; the same instance must be used
	 * for both.
	 */
	Updater updater;

	private void initVariables(){
		grpDataSource = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
		packetId = getIntent().getStringExtra("packetid");
		MainName=getIntent().getStringExtra("Name");
		subName=getIntent().getStringExtra("ThreadName");
		Avatar= getIntent().getStringExtra("Avatar");
		// The group JID resolved from the "roomId" extra is the file name of the header avatar's
		// cached thumbnail.
		grpJid=grpDataSource.getGroupXmppId(getIntent().getStringExtra("roomId"));
		updater = new Updater();
		IntentFilter filter = new IntentFilter(Constants.VIEWINFO_UPDATE);
		filter.setPriority(2000);
		// Once registered, every VIEWINFO_UPDATE broadcast reaches Updater.onReceive, which calls
		// initAdapter.
		LocalBroadcastManager.getInstance(this).registerReceiver(updater, filter);
	}

	private void initFindViewbyId(){
		lvDelivered = (ListView) findViewById(R.id.DeliveryInfo_listviewDelivered);
		btnBack=(TextView) findViewById(R.id.DeliveryInfo_btnBack);
		imvProfile=(ImageView) findViewById(R.id.DeliveryInfo_imvprofile);
		tvChatName=(TextView) findViewById(R.id.DeliveryInfo_tvChatName);
		tvInitial=(TextView) findViewById(R.id.DeliveryInfo_tvInitial);
		tvStatusOrthreadName=(TextView) findViewById(R.id.DeliveryInfo_tvStatus);
		linearMainLayout=(LinearLayout) findViewById(R.id.DeliveryInfo_Titlebarll);
		realativeMainLayout=(RelativeLayout) findViewById(R.id.mainRelative);
		DeliveryInfo_tvTitle=(TextView) findViewById(R.id.DeliveryInfo_tvTitle);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView(){
		tvChatName.setText(MainName);
		tvStatusOrthreadName.setText(subName);
		initAdapter();
		showAvatar(Avatar);
	}

	/**
	 * initialize user list adapter
	 */
	public void initAdapter() {
		// A new adapter is built on each call, so every update queries the database again and
		// replaces the whole list.
		UserAdapter adapter = new UserAdapter(this, R.layout.delivery_item,
				getDeliveredMessages());
		lvDelivered.setAdapter(adapter);
	}

	private void showAvatar(String Avatar){
		// With a null or empty MainName the initial stays empty, and its background color comes
		// from getRandomColor("").
		String Initial="";
		if(MainName!=null && MainName.length()>0)
			Initial = MainName.substring(0, 1).toUpperCase();

		tvInitial.setVisibility(View.VISIBLE);
		tvInitial.setText(Initial);
		tvInitial.setBackgroundColor(getResources().getColor(UtilFunctions.getInstance().getRandomColor(Initial)));

		// A null or empty avatar leaves only the colored initial showing.
		if(Avatar!=null && !Avatar.equalsIgnoreCase("")){

			// The cached thumbnail under "userprofiles" for grpJid is tried first; only a cache
			// miss triggers a network load.
			Bitmap bitmap = UtilFunctions.getThumbNailBitmap(this, "userprofiles",grpJid,50);

			if(bitmap!=null)
			{
				imvProfile.setImageBitmap(bitmap);
				imvProfile.setVisibility(View.VISIBLE);
				tvInitial.setVisibility(View.INVISIBLE);
			}
			else{
				ImageLoader.getInstance().loadImageCallback(imvProfile, Avatar, new Callback() {
					@Override
					public void onSuccess(Object result) {
						imvProfile.setVisibility(View.VISIBLE);
						tvInitial.setVisibility(View.INVISIBLE);
						// The loaded bitmap is read back from the view and saved as grpJid +
						// ".jpg", so the next visit finds it in the cache.
						UtilFunctions.storeImage(
								((BitmapDrawable)imvProfile.getDrawable()).getBitmap(),
								FolderDirectories.get_NGAGE_THUMB_USERPROFILES(),
								grpJid+".jpg");
					}

					@Override
					public void onError(Object result) {
						imvProfile.setVisibility(View.INVISIBLE);
						tvInitial.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}


	/**
	 * get delivered messages
	 */
	private List<DeliveryInfo> getDeliveredMessages(){

		// Statuses are numeric strings; a null or non-numeric status makes parseInt throw. An
		// empty result returns an empty list.
		Chat_DataSource chatDataSource=new Chat_DataSource(this);
		List<DeliveryInfo> list=chatDataSource.getallDeliveryMessages(packetId);

		String previous=null;
		// Flags with setShowType the rows where a new status group starts. Row 0 is always
		// flagged. A later row is flagged when its status differs from the last flagged status and
		// either that status was "3" or the new one is above 2. Example statuses 1,1,2,3,3,2 flag
		// rows 0, 3 and 5: the "2" at row 2 follows "1" and is not above 2, so it is skipped and
		// previous stays "1".
		for(int i=0;i<list.size();i++){
			DeliveryInfo info=list.get(i);
			String status=info.getStatus();
			if(i==0){
				info.setShowType(true);
				previous=status;
			}else{
				// A matching status starts no new group, and previous stays unchanged.
				if(previous.equals(status)){
				}else{
					if(previous.equals("3")){
						previous=status;
						info.setShowType(true);
					}else{
						if(Integer.parseInt(status)>2){
							previous=status;
							info.setShowType(true);
						}
					}
				}
			}
		}

		return list;
	}


	/**
	 * user list adapter
	 */
	public class UserAdapter extends ArrayAdapter<DeliveryInfo> {
		/**
		 * The row layout id, inflated only when no recycled row is offered.
		 */
		private int viewResourceId;
		private final Activity context;
		List<DeliveryInfo> values;
		/**
		 * Looks up each recipient's stored avatar by their JID.
		 */
		private DatabaseHandler db;

		/**
		 * Read again on every getView; a value of 0 means rows get no mask overlay and a margin
		 * around the avatar instead.
		 */
		private int mask;
		private AppThemeClass appThemeContainer;
		public UserAdapter(Activity context, int viewResourceId,
				List<DeliveryInfo> values) {
			super(context, viewResourceId, values);
			this.context = context;
			this.values = values;
			this.viewResourceId = viewResourceId;
			db = new DatabaseHandler();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHold holder = null;
			mask = UtilFunctions.getInstance().getMaskType(context);
			appThemeContainer =NgageApplication.getInstance().getThemeClass();

			// New rows get a holder of their child views stored in the tag; recycled rows reuse
			// the tag and skip findViewById.
			if (rowView == null) {
				rowView = inflater.inflate(viewResourceId, parent, false);
				holder = new ViewHold();
				holder = initHolder(holder, rowView, values.get(position));
				rowView.setTag(holder);
			} else {
				holder = (ViewHold) rowView.getTag();
			}
			// Recycled rows still show the previous position's image and visibility, so everything
			// is hidden before populateHolder sets it again.
			processDefault(holder);
			holder = populateHolder(holder, rowView, values.get(position));

			return rowView;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift when the list is rebuilt.
			return position;
		}

		/**
		 * solves some default display issue,invisible
		 */
		private void processDefault(ViewHold holder){
			holder.imvAvatar.setVisibility(View.INVISIBLE);
			// Clears the bitmap so a recycled row doesn't show the last recipient's avatar while a
			// new load is pending.
			holder.imvAvatar.setImageBitmap(null);
			holder.user.setVisibility(View.INVISIBLE);
			holder.time.setVisibility(View.INVISIBLE);
			holder.tvday.setVisibility(View.INVISIBLE);
			holder.tvInitial.setVisibility(View.INVISIBLE);
			holder.msgstatus.setVisibility(View.INVISIBLE);
		}

		private ViewHold initHolder(ViewHold holder, View rowView,
				DeliveryInfo deliverMessage) {
			holder.user = (TextView) rowView.findViewById(R.id.user);
			holder.time = (TextView) rowView.findViewById(R.id.time);
			holder.tvday = (TextView) rowView.findViewById(R.id.tvday);
			holder.tvInitial = (TextView) rowView.findViewById(R.id.DeliveryItem_tvInitial);
			holder.imvAvatar = (ImageView) rowView.findViewById(R.id.DeliveryItem_imvAvatar);
			holder.msgstatus = (ImageView) rowView.findViewById(R.id.DeliveryItem_msgstatus);
			holder.imvAvatarMask = (ImageView) rowView.findViewById(R.id.imvAvatarMask);
			holder.fmAvatar = (FrameLayout) rowView.findViewById(R.id.fmAvatar);
			holder.linearDeliver=(LinearLayout)rowView.findViewById(R.id.linearDeliver);
			return holder;
		}

		private ViewHold populateHolder(ViewHold holder, View rowView,
				DeliveryInfo deliverMessage) {
			final ViewHold holder2 = holder;
			final int randomcolor;
			String status = deliverMessage.getStatus();
			final String toJid = deliverMessage.getToJid();
			// A null avatar skips image loading, and the row shows only the colored initial.
			String avatar = db.getNgageUserpic(toJid);
			
			final String UserName = UtilFunctions.getInstance().getGrpSenderName(context, toJid);
			// The exact time must be epoch milliseconds as a numeric string; getDay parses it with
			// Long.parseLong.
			final String day=getDay(deliverMessage.getExacttime());

			String Initial = "";
			holder2.user.setVisibility(View.VISIBLE);
			if(UserName!=null && !UserName.equalsIgnoreCase("") ){
				holder2.user.setText(UserName);
			}
			else{
				holder2.user.setText(toJid);
			}

			holder2.msgstatus.setVisibility(View.VISIBLE);
			holder2.time.setVisibility(View.VISIBLE);
			holder2.tvday.setVisibility(View.VISIBLE);

			// Maps the status to an icon: 3 or more gives blue ticks, 2 gives double ticks, 1 a
			// single tick, and anything below 1 the wait icon. Every branch sets the same time and
			// day text.
			if(Integer.parseInt(status)<3){
				if(Integer.parseInt(status)<2){
					holder2.time.setText(deliverMessage.getTime());
					holder2.tvday.setText(day);

					if(Integer.parseInt(status)==1)
						holder2.msgstatus.setImageResource(R.drawable.single_tick);
					else
						holder2.msgstatus.setImageResource(R.drawable.wait);
				}else{
					holder2.time.setText(deliverMessage.getTime());
					holder2.tvday.setText(day);
					holder2.msgstatus.setImageResource(R.drawable.double_tick);
				}
			}else{
				holder2.time.setText(deliverMessage.getTime());
				holder2.tvday.setText(day);
				holder2.msgstatus.setImageResource(R.drawable.blue_tick);
			}

			// The initial comes from the display name, else the JID, else it stays empty.
			if(UserName!=null && UserName.length()>0)
				Initial = UserName.substring(0, 1).toUpperCase();
			else if(toJid!=null && toJid.length()>0)
				Initial = toJid.substring(0, 1).toUpperCase();

			// The theme's profile text color wins when set; otherwise a palette color chosen by
			// the initial. It colors both the initial text and the default mask tint.
			if(appThemeContainer!=null && NgageApplication.getInstance().getThemeClass().getList_prof_txtclr()!=null && !NgageApplication.getInstance().getThemeClass().getList_prof_txtclr().equalsIgnoreCase(""))
				randomcolor=Color.parseColor(NgageApplication.getInstance().getThemeClass().getList_prof_txtclr());
			else{
				randomcolor=context.getResources().getColor(UtilFunctions.getInstance().getRandomColor(Initial));
			}
			if(appThemeContainer!=null && appThemeContainer.getList_bgclr()!=null && !appThemeContainer.getList_bgclr().equalsIgnoreCase("")){
				holder2.linearDeliver.setBackgroundColor(Color.parseColor(appThemeContainer.getList_bgclr()));
			}

			holder2.tvInitial.setVisibility(View.VISIBLE);
			holder2.tvInitial.setText(Initial);

			if (avatar != null) {
				// The load is asynchronous; its callbacks act on this holder, which may have been
				// rebound to another position when they run.
				ImageLoader.getInstance().loadImageCallback(holder2.imvAvatar, avatar, new Callback() {
					@Override
					public void onSuccess(Object result) {
						holder2.imvAvatar.setVisibility(View.VISIBLE);
						holder2.tvInitial.setVisibility(View.GONE);
					}

					@Override
					public void onError(Object result) {
						holder2.imvAvatar.setVisibility(View.GONE);
						holder2.tvInitial.setVisibility(View.VISIBLE);
						holder2.tvInitial.setTextColor(randomcolor);
						// Falls back to a single space, not an empty string, when both the name
						// and the JID are empty.
						String Initial = " ";
						if(UserName!=null && UserName.length()>0)
							Initial = UserName.substring(0, 1).toUpperCase();
						else if(toJid!=null && toJid.length()>0)
							Initial = toJid.substring(0, 1).toUpperCase();
						holder2.tvInitial.setText(Initial);
					}
				});
			} else {
				holder2.tvInitial.setText(Initial);
				holder2.tvInitial.setTextColor(randomcolor);
				holder2.tvInitial.setVisibility(View.VISIBLE);
				holder2.imvAvatar.setVisibility(View.INVISIBLE);
			}

			// This tint stays only when mask is 0; a non-zero mask replaces it below.
			holder2.imvAvatarMask.setColorFilter(randomcolor);
			if(mask!=0){
				holder2.imvAvatarMask.setVisibility(View.VISIBLE);
				holder2.imvAvatarMask.setImageResource(mask);
				if(NgageApplication.getInstance().getThemeClass()!=null){
					AppThemeClass themeContainer= NgageApplication.getInstance().getThemeClass();
					// With a theme the mask takes the app theme color; without one it takes plain
					// white.
					int theme_color= UtilFunctions.getInstance().getRandomAppThemeColor("", themeContainer);

					holder2.imvAvatarMask.setColorFilter(theme_color);
				}
				/**get default**/
				else{
					
					holder2.imvAvatarMask.setColorFilter(Color.parseColor("#FFFFFF")); // default white color in case appthemecontainer is null
				}
			}else{
				int dipDistance = 7;
				// Converts 7dp to pixels by screen density, for example 14 px at density 2.0, so
				// the margin looks the same on every screen.
				int pixelDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipDistance, context.getResources().getDisplayMetrics());

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(pixelDistance,pixelDistance,pixelDistance,pixelDistance);
				// Without a mask the avatar frame fills its parent, inset by that margin on all
				// four sides and centered.
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

				holder2.fmAvatar.setLayoutParams(params);
			}
			return holder2;
		}

		private String getDay(String time){

			// Both calendars use the default time zone, so day boundaries are local midnights.
			long thismsgtime=Long.parseLong(time);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTimeInMillis(thismsgtime);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(System.currentTimeMillis());

			String result = "";

			// Day, month and year are compared, so only the same calendar day reads "Today".
			if (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
					&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
					&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) 
			{
				DateFormat timeFormat = DateFormat.getTimeInstance();
				result = "Today";
			} 
			else if ((cal1.get(Calendar.DAY_OF_MONTH) - cal2.get(Calendar.DAY_OF_MONTH)) == 1
					&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
					&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) 
			{
				// The time part uses the default locale's time format.
				result = "Yesterday " +DateFormat.getTimeInstance().format(cal2.getTime());
			} 
			else 
			{
				// Difference in whole calendar days between the two dates, across months and years.
				int day  = (int) Math.round((startOfDay(cal1)-startOfDay(cal2))/86400000.0);
				// Also reached when yesterday falls in another month or year, which gives "1 days
				// ago".
				result = day + " days ago";
			}
			return result;
		}

		private long startOfDay(Calendar cal){
			// Works on a clone so the caller's calendar keeps its time of day.
			Calendar c = (Calendar) cal.clone();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			return c.getTimeInMillis();
		}
		/**
		 * Caches a row's child views, stored in the row's tag by getView.
		 */
		public class ViewHold {
			TextView user, time;
			public TextView tvInitial,tvday;
			public ImageView imvAvatar,msgstatus;
			ImageView imvAvatarMask;
			public FrameLayout fmAvatar;
			LinearLayout linearDeliver;
		}
	}

	//broadcast
	public class Updater extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored; any broadcast on this filter reloads all rows.
			initAdapter();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops callbacks into a destroyed activity, and clearing packetId leaves no
		// stale message id in the static field.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updater);
		packetId = null;
	}
	/**
	 * theme
	 */
	public void initTheme(){
		AppThemeClass appThemeContainer =NgageApplication.getInstance().getThemeClass();
		// Each color is applied only when the theme provides a non-empty value, and it must be a
		// string Color.parseColor accepts. Otherwise the layout defaults stay.
		if(appThemeContainer!=null){
			if(appThemeContainer.getApp_head_bgclr()!=null && !appThemeContainer.getApp_head_bgclr().equalsIgnoreCase(""))
				linearMainLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
			if(appThemeContainer.getApp_head_bk_btn_icon()!=null && !appThemeContainer.getApp_head_bk_btn_icon().equalsIgnoreCase(""))
				btnBack.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bk_btn_icon()));
			if(appThemeContainer.getApp_head_menu_act_txtclr()!=null && !appThemeContainer.getApp_head_menu_act_txtclr().equalsIgnoreCase("")){
				tvChatName.setTextColor(Color.parseColor(appThemeContainer.getApp_head_menu_act_txtclr()));
				tvStatusOrthreadName.setTextColor(Color.parseColor(appThemeContainer.getApp_head_menu_act_txtclr()));
			}
			//body theme
			if(appThemeContainer.getApp_body_bgclr()!=null && !appThemeContainer.getApp_body_bgclr().equalsIgnoreCase(""))
				realativeMainLayout.setBackgroundColor(Color.parseColor(appThemeContainer.getApp_body_bgclr()));
			if(appThemeContainer.getOptpg_hdng_txtclr()!=null && !appThemeContainer.getOptpg_hdng_txtclr().equalsIgnoreCase(""))
				DeliveryInfo_tvTitle.setTextColor(Color.parseColor(appThemeContainer.getOptpg_hdng_txtclr()));

			//list theme
			if(appThemeContainer.getList_prof_bgclr1()!=null && !appThemeContainer.getList_prof_bgclr1().equalsIgnoreCase(""))
				tvInitial.setBackgroundColor(Color.parseColor(appThemeContainer.getList_prof_bgclr1()));
			
		}
	}
}
