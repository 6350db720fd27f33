/*
 * Shows scheduled messages as list rows and handles deleting them. getView builds each row through
 * initHolder and populateHolder, which fill in the type label, the receiver and the date and time,
 * and attach a remove handler. The remove handler opens a confirmation dialog. Its OK button drops
 * the schedule from the shared values list, deletes its database row by packet id and reports the
 * change to the host activity if that activity implements communicator. The dialog header and body
 * text are loaded once in the constructor from the language table, and the dialog colours come
 * from the app theme.
 */
package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AdapterfrSchedule extends ArrayAdapter<Schedule> {

	/**
	 * English defaults, kept when the language map is null or lacks the matching key.
	 */
	private  String  schConfmtnHdr = "Confirmation";
	private  String  schConfrmtnSubHdr = "Are you sure you want to delete this scheduled message.";
	private Activity activity;
	private int viewResourceId;
	/**
	 * The same list passed to the ArrayAdapter superclass, so removing from it here changes what
	 * the adapter shows.
	 */
	private List<Schedule> values;
	boolean groupChat;
	private ThemeContainer themeContainer;
	
	public AdapterfrSchedule(Activity activity2, int viewResourceId, List<Schedule> values, boolean groupChat) {
		super(activity2, viewResourceId, values);
		this.activity = activity2;
		this.viewResourceId = viewResourceId;
		this.values = values;
		this.groupChat = groupChat;
		new MessageActivity();

		// Must run before any dialog opens, because the dialog reads these two strings and does
		// not reload them.
		initLanguage();

		this.themeContainer = NgageApplication.getInstance().getThemecontainer();
	}

	private void initLanguage(){
		// Page "9" holds this screen's labels, and language code 0 is used when no "LangCode"
		// preference has been saved.
		int langCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
		DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
		HashMap<String, String> langMap= dbOpenHelper.getLanguageForPage("9", langCode);
		if (langMap != null) {
			if (langMap.containsKey("schdConfrmHdr")) {
				schConfmtnHdr = langMap.get("schdConfrmHdr");
			}
			if (langMap.containsKey("schdConfrmsubHdr")) {
				schConfrmtnSubHdr = langMap.get("schdConfrmsubHdr");
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(viewResourceId, parent, false);
		final Schedule schedule = values.get(position);
		ViewHold viewHolder = initHolder(new ViewHold(), rowView,schedule);
		rowView.setTag(viewHolder);
		populateHolder(viewHolder, rowView, values.get(position));
		return rowView;
	}

	/**
	 * Only looks up the four TextViews, and the schedule argument is not read here.
	 */
	private ViewHold initHolder(ViewHold vwHolder, View rowView, final Schedule schedule) {
		vwHolder.subject = (TextView)rowView.findViewById(R.id.tvChatType);
		vwHolder.date = (TextView)rowView.findViewById(R.id.tvDate);
		vwHolder.remove = (TextView)rowView.findViewById(R.id.tvRemove);
		vwHolder.name = (TextView)rowView.findViewById(R.id.tvName);
		return vwHolder;

	}

	private ViewHold populateHolder(final ViewHold vwHolder, View rowView, final Schedule schedule) {
		String type = null;
		// The remove label is tinted only when the theme gives a non-empty colour string,
		// otherwise the layout colour stays.
		if(themeContainer != null && themeContainer.getPopup_fullcncl_btn_bgclr()!= null && !themeContainer.getPopup_fullcncl_btn_bgclr().equalsIgnoreCase(""))
			vwHolder.remove.setTextColor(Color.parseColor(themeContainer.getPopup_fullcncl_btn_bgclr()));

		type = GetType(schedule.getSubject());

		// With no receiver the name view keeps whatever text the inflated layout gives it.
		if (schedule.getReceiver()!= null) {

			vwHolder.name.setText(schedule.getReceiver());

		}
		setDate(schedule.getTime(), vwHolder);
		vwHolder.subject.setText(type);



		vwHolder.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each row's listener captures its own schedule, so the dialog deletes the item
				// that was tapped.
				scheduleDelteConfirmation(schedule);
			}
		});

		return vwHolder;
	}

	private void scheduleDelteConfirmation(final Schedule schedule) {
		final Dialog dialogConfirmation = new BaseDialog(activity);
		final Window window = activity.getWindow();
		dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = activity.getLayoutInflater().inflate(R.layout.clear_conversation_mod, null);
		dialogConfirmation.setContentView(dialogView);
		// The dialog takes 70 percent of the screen width, for example 1080 px gives 756 px, with
		// the height wrapped to the content.
		double width = UtilFunctions.getInstance().getScreenWidth(activity) / 100f * 70f;
		dialogConfirmation.getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogConfirmation.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);

		final TextView field_text1 = (TextView) dialogConfirmation.findViewById(R.id.header_clearconversation);
		final TextView field_text = (TextView) dialogView.findViewById(R.id.clearconversation_content);
		final TextView field_button_cancel = (TextView) dialogView.findViewById(R.id.button_clearconversation_cancel);
		final TextView field_button_ok = (TextView) dialogView.findViewById(R.id.button_clearconversation_ok);

		field_button_ok.setText(R.string.okLbl);

		//Reteriving the conformation lable from DB for schedule item when user deleting the  any message form scheduling list-start
		field_text1.setText(  schConfmtnHdr );
		field_text.setText( schConfrmtnSubHdr );
		//Reteriving the conformation lable from DB for schedule item when user deleting the  any message form scheduling list-end
		iniThemeDialog(dialogConfirmation);


		field_button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogConfirmation.dismiss();
			}
		});

		field_button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// Schedules with a null or empty packet id are not deleted, but the dialog
					// still closes.
					if(schedule.getPcktId() != null && schedule.getPcktId().length() > 0){
						values.remove(schedule);
						// The row leaves the list before the database delete, so a failure in
						// deleteRow is logged but the row stays hidden until the list is rebuilt.
						notifyDataSetChanged();
						Chat_Db_Helper chatDbHelp = new Chat_Db_Helper();
						chatDbHelp.deleteRow(schedule.getPcktId(), true);

						if(activity instanceof  communicator){
							((communicator)activity).updateScheduleCount( 1, groupChat );
						}
					}

					dialogConfirmation.dismiss();
				}catch(Exception e){
					PrintUtil.printStackTrace(e);	
				}

				dialogConfirmation.dismiss();
			}
		});


		dialogConfirmation.show();


	}

	/**
	 * Looks the views up again on the dialog and recolours them. COLOUR_1 sets the header text,
	 * the cancel text, the OK background and the send footer. COLOUR_4 sets the cancel background,
	 * the cancel footer and the OK text. Each group is skipped when its colour string is empty.
	 */
	private  void iniThemeDialog(Dialog dialogConfirmation){

		final TextView field_text1 = (TextView) dialogConfirmation.findViewById(R.id.header_clearconversation);
		final TextView field_button_cancel = (TextView) dialogConfirmation.findViewById(R.id.button_clearconversation_cancel);
		final TextView field_button_ok = (TextView) dialogConfirmation.findViewById(R.id.button_clearconversation_ok);


		if(!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {

			field_text1.setTextColor(Color.parseColor( AppThemeConstansts.getInstance().getCOLOUR_1()));
			field_button_cancel.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
			field_button_ok.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

			final LinearLayout llfotterSend = dialogConfirmation.findViewById(R.id.llfotterSend);

			UtilFunctions.getInstance().setDrawableColorButton(llfotterSend,AppThemeConstansts.getInstance().getCOLOUR_1());
		}



		if(!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {

			field_button_cancel.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
			final LinearLayout llfotterCancel = dialogConfirmation.findViewById(R.id.llfotterCancel);
			UtilFunctions.getInstance().setDrawableColorButtonDr(llfotterCancel,AppThemeConstansts.getInstance().getCOLOUR_4());
			field_button_ok.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));

		}

	}

	/**
	 * Maps a subject to a display label by substring, and the first check that matches wins in the
	 * order written. A subject that matches none of the checks is returned unchanged, so an
	 * unknown type shows its raw subject.
	 */
	private  String GetType(String type){	

		if(type.contains("text")){
			type = "Text Chat";
		}else if(type.contains("image")){
			type = "Image";
		}else if(type.contains("video")){
			type = "Video";
		}else if(type.contains("audio")){
			type = "Audio";
		}else if(type.contains("stickers")){
			type = "Stickers";
		}else if(type.contains("current_location")){
			type = "Current Location";
		}else if(type.contains("other_location")){
			type = "Other Location";
		}else if(type.contains("attach_audio")){
			type = "Attach Audio";
		}else if(type.contains("contact")){
			type = "Contact";
		}else if(type.contains("greetings")){
			type = "Greeting";
		}else if(type.contains("collage")){
			type = "Kollage";
		}
		return type;
	}

	/**
	 * The time string is read as epoch milliseconds, so a non-numeric value throws
	 * NumberFormatException. The date and the hours-and-minutes are shown on two lines.
	 */
	public void setDate(String getDate,ViewHold holder){
		String date = TimeUtil.getDateForCall(Long.parseLong(getDate));
		String time = setTime(getDate,holder);
		holder.date.setText(date+"\n"+time);
	}

	/**
	 * The holder is not used. The time is formatted with the activity as context.
	 */
	public String setTime(String getDate,ViewHold holder){
		String time = TimeUtil.getHoursMinutes(Long.parseLong(getDate),activity);
		return time;
	}

	/**
	 * Keeps the row's four TextViews so populateHolder can fill them without new lookups.
	 */
	public class ViewHold{
		public TextView subject,name;
		public TextView remove;
		public TextView date;
	}
	
	/**
	 * Host activities implement this to hear about deletions. This adapter only calls
	 * updateScheduleCount, once per confirmed delete.
	 */
	public interface communicator{
		 void deleteScheduleChat(String packetId);
		 void updateScheduleCount(int count, boolean groupChat);
	}

}
