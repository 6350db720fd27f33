/*
 * Fills a list of share targets (resolved activities) with each app's label and icon, and on a tap
 * routes the current SocialPlatform share to the tapped app by its lowercased package name. With a
 * SocialPlatform passed in, a tap sets the platform and calls initializeVariable with a
 * SharingConstant for it. It then calls shareOnNgage for the app's own package or
 * shareOnOtherPlatform for others, falling back to shareImagesOnError or an alert when the error
 * flag was set at construction. Without one, the hosting activity is treated as a FriendsActivity
 * and an invite SocialPlatform is built from its template message before the same routing runs.
 * Binding also registers a media callback on the UtilFunctions instance that stores the thumbnail
 * and, for stickers and greetings, finishes or prepares the share once a platform is chosen.
 */
package yw.wemet.ngageapp.Sharing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ShareAdapter extends ArrayAdapter<ResolveInfo> {
	private final PackageManager pm;
	SocialPlatform shareObj;
	/**
	 * Set from the "other" key of a thumbnail JSON in the media callbacks when a platform other
	 * than the app's own package has been chosen; empty until then.
	 */
	String doodlePlusPathNgage = "";
	Activity activity;
	/**
	 * Copied once from the SocialPlatform in the four-argument constructor; stays false with the
	 * three-argument constructor, and loadShareObj does not update it.
	 */
	boolean errorOccured=false;

	/**
	 * Leaves shareObj null, so a tap takes the invite path, which requires the activity to be a
	 * FriendsActivity or the cast there throws ClassCastException.
	 */
	public ShareAdapter(Activity context, PackageManager pm,
			List<ResolveInfo> shareTargetList) {
		super(context, R.layout.drawer_list_item, shareTargetList);
		this.pm = pm;
		activity = context;
	}

	/**
	 * obj must be non-null, since isErrorOccured is called on it here.
	 */
	public ShareAdapter(Activity context, PackageManager pm,
			List<ResolveInfo> shareTargetList, SocialPlatform obj) {
		super(context, R.layout.drawer_list_item, shareTargetList);
		this.pm = pm;
		activity = context;
		shareObj = obj;
		errorOccured=shareObj.isErrorOccured();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Reuses a recycled row when the list offers one; bindView then resets visibility, label,
		// icon and click listener, so content from a previous position is overwritten.
		if (row == null) {

			row = newView(parent);
		}

		bindView(position, row);

		return row;
	}

	private View newView(ViewGroup parent) {
		// attachToRoot is false because the list attaches the returned row itself; passing parent
		// still lets the root's layout params apply.
		return (LayoutInflater.from(activity).inflate(
				R.layout.drawer_list_item, parent, false));
	}// newView()

	private void bindView(int position, View row) {
		TextView appname = (TextView) row.findViewById(R.id.bubble);
		// Hides the bubble and initial views so only the app icon and label remain visible.
		appname.setVisibility(View.GONE);
		TextView label = (TextView) row.findViewById(R.id.rank);
		label.setText(getItem(position).loadLabel(pm));
		TextView tvInitialLabel = (TextView) row.findViewById(R.id.tvInitial);
		final ImageView icon = (ImageView) row.findViewById(R.id.pp);
		LinearLayout Ll = (LinearLayout) row.findViewById(R.id.linearBookmark);
		icon.setVisibility(View.VISIBLE);
		tvInitialLabel.setVisibility(View.GONE);
		icon.setImageDrawable(getItem(position).loadIcon(pm));
		final String packname;

		ComponentName name = new ComponentName(
				getItem(position).activityInfo.applicationInfo.packageName,
				getItem(position).activityInfo.name);

		// The comparisons below use equalsIgnoreCase anyway, but this lowercased value is also
		// what setPlatform and SharingConstant receive in the generic branches.
		packname = name.getPackageName().toLowerCase();
		// Called on every bind, so each bound row registers a new media callback on the
		// UtilFunctions instance, capturing that row's package name.
		gettingCallBack(packname);

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComponentName name = new ComponentName(
						getItem(position).activityInfo.applicationInfo.packageName,
						getItem(position).activityInfo.name);
				String packname = name.getPackageName().toLowerCase();
				if (shareObj != null) {
					// Returning false on both events keeps the touch from being consumed, so click
					// handling still runs after the highlight is applied.
					row.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							final int evtAction = event.getAction();
				            switch(evtAction){
				            case MotionEvent.ACTION_DOWN:				                
				            	row.setBackgroundResource(R.color.lime);;
				                return false;
				            case MotionEvent.ACTION_UP:
				                row.setBackgroundColor(Color.parseColor("#FFFFFF"));
				                
				            }
				            return false;
						}
					});
					// The loader is shown before any branch, including the app's own package with
					// a type not listed below, where nothing else happens.
					UtilFunctions.showLoader(activity);
					if (packname.equalsIgnoreCase("yw.wemet.ngageapp")) {
						String chkType = shareObj.getType();
						shareObj.setPlatform("yw.wemet.ngageapp");
						// Types match ignoring case, e.g. "AUDIO_RECORDING" takes this branch; on
						// error these types show an alert, whereas stickers, greetings, collages,
						// photo_active and komime fall back to shareImagesOnError.
						if (chkType.equalsIgnoreCase("audio_Recording") || chkType.equalsIgnoreCase("video_Recording")
								 || chkType.equalsIgnoreCase("text/Emojicon")
								 || chkType.equalsIgnoreCase("Audio_Call")
								 || chkType.equalsIgnoreCase("Video_Call")
								 || chkType.equalsIgnoreCase("images")
								 || chkType.equalsIgnoreCase("myEvents")) {
							
							if(errorOccured){
								UtilFunctions.getInstance().showAlert(activity, "Cannot Be Shared");
							}else{
								shareObj.shareOnNgage(packname, false, true);
							}
						} else

						if (chkType.equalsIgnoreCase("sticker") || chkType.equalsIgnoreCase("greeting")) {
							// Exceptions from either share call are caught and logged, so a
							// failure does not propagate out of the click handler.
							try {
								if(errorOccured){
									shareObj.shareImagesOnError();
								}else{
									shareObj.shareOnNgage(packname, false, true);
								}
							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
							}
						}
						
					
						else
							if(chkType.equalsIgnoreCase("collage") || chkType.equalsIgnoreCase("photo_active")
									 || chkType.equalsIgnoreCase("komime")){
							try {
								if(errorOccured){
									shareObj.shareImagesOnError();
								}else{
									shareObj.shareOnNgage(packname, false, true);
								}
							} catch (Exception e) {
								PrintUtil.printStackTrace(e);
							}
						}
					} else if (packname.equalsIgnoreCase("com.facebook.katana")) {

						// Each external target follows the same order: setPlatform, then
						// initializeVariable with a SharingConstant carrying the package name and
						// a null second argument, then the share call.
						shareObj.setPlatform("com.facebook.katana");
						SharingConstant shareCon = new SharingConstant(
								"com.facebook.katana", null);
						shareObj.initializeVariable(shareCon);
						
						if(errorOccured){
							shareObj.shareImagesOnError();
						}else{
							shareObj.shareOnOtherPlatform(activity, true);
						}
					} else if (packname.equalsIgnoreCase("com.google.android.apps.plus")) {

						shareObj.setPlatform("com.google.android.apps.plus");
						SharingConstant shareCon = new SharingConstant(
								"com.google.android.apps.plus", null);
						shareObj.initializeVariable(shareCon);
						if(errorOccured){
							shareObj.shareImagesOnError();
						}else{
							shareObj.shareOnOtherPlatform(activity, true);
						}
					} else if (packname.equalsIgnoreCase("com.whatsapp")) {
						shareObj.setPlatform("com.whatsapp");
						SharingConstant shareCon = new SharingConstant(
								"com.whatsapp", null);
						shareObj.initializeVariable(shareCon);
						if(errorOccured){
							shareObj.shareImagesOnError();
						}else{
							shareObj.shareOnOtherPlatform(activity, true);
						}
					}else if(packname.equalsIgnoreCase("com.bsb.hike") || 
								packname.equalsIgnoreCase("com.facebook.orca") || 
								packname.equalsIgnoreCase("com.viber.voip") || 
								packname.equalsIgnoreCase("com.tencent.mm") ||
								packname.equalsIgnoreCase("jp.naver.line.android") ||
								packname.equalsIgnoreCase("com.imo.android.imoim") ||
								packname.equalsIgnoreCase("com.android.email") ||
								packname.equalsIgnoreCase("com.htc.android.mail") ||
								packname.equalsIgnoreCase("com.google.android.gm")){
						
						shareObj.setPlatform(packname);
						SharingConstant shareCon = new SharingConstant(packname, null);
						shareObj.initializeVariable(shareCon);
						
						if(errorOccured){
							shareObj.shareImagesOnError();
						}else{
							shareObj.shareOnOtherPlatform(activity, true);
						}
						
					}
					else if(packname.equalsIgnoreCase("com.android.mms") ||
								  packname.equalsIgnoreCase("com.htc.sense.mms") ||
								  packname.equalsIgnoreCase("com.sonyericsson.conversations")){
						
						shareObj.setPlatform(packname);
						SharingConstant shareCon = new SharingConstant(packname, null);
						shareObj.initializeVariable(shareCon);
						
						if(errorOccured){
							UtilFunctions.getInstance().showAlert(activity, "Cannot Be Shared");
						}else{
							shareObj.shareOnOtherPlatform(activity, true);
						}
					}
					else {
						shareObj.setPlatform(packname);
						SharingConstant shareCon = new SharingConstant(packname, null);
						shareObj.initializeVariable(shareCon);
						
						if(errorOccured){
							shareObj.shareImagesOnError();
						}else{
							shareObj.shareOnOtherPlatform(activity, true);
						}
						
					}
				}

				else {
					boolean type = false;
					// This path is reached only when no SocialPlatform was supplied, and the cast
					// requires the hosting activity to be a FriendsActivity.
					type = ((FriendsActivity) activity).chkTmplate();
										
					final SocialPlatform platform = new SocialPlatform();
					platform.setType("Invite_Friends");
					platform.setActivity(activity);
					platform.setContext(activity);
					platform.setPlus(false);
					platform.setShortCodeActivate(false);
					
					// When chkTmplate returns false the template already held by the activity is
					// used at once; otherwise sharing waits for the TemplateMsg callback
					// registered below.
					if(!type){
						platform.setTemplate(((FriendsActivity) activity).getTemplateMessage());
						// loadShareObj must come before sendTemplateMessage, which reads the
						// shareObj field.
						loadShareObj(platform);
						sendTemplateMessage(packname);
						
					}
					else{
						platform.setTemplateCallBack(new SocialPlatform.TemplateMsg() {
							
							@Override
							public void UpdateTemplate(HashMap<String, List<TemplateInvite>> map) {
								((FriendsActivity) activity).setTemplateMessage(map);
								// The map is stored on the activity before the platform uses it,
								// and the same load-then-send order as the direct path follows.
								platform.setTemplate(map);
								loadShareObj(platform);
								sendTemplateMessage(packname);
							}
						});
							
						// The callback is registered first so it is in place when the template
						// load reports back.
						platform.loadInviteFriendsTemplate();
					}
				}
			}
		});

	}
	
	/**
	 * Same routing as the generic external branch of the click handler, applied to whatever
	 * shareObj currently holds; errorOccured keeps its constructor value.
	 */
	private void sendTemplateMessage(String packname){
		shareObj.setPlatform(packname);
		SharingConstant shareCon = new SharingConstant(packname, null);
		shareObj.initializeVariable(shareCon);
		
		if(errorOccured){
			shareObj.shareImagesOnError();
		}else{
			shareObj.shareOnOtherPlatform(activity, true);
		}
	}
	
	private void getDecyptedPath(SocialPlatform socialPlatform) {
		if (socialPlatform.getType().equalsIgnoreCase("video_Recording")) {

		}

	}

	/**
	 * The SocialPlatform callback does nothing; the UtilFunctions callback stores the thumbnail on
	 * the given platform and acts further only once getPlatform is non-null.
	 */
	private void gettingCallBackForStickersAndCards(final SocialPlatform shareObj) {
		shareObj.setIPlusCallbackForMedia(new SocialPlatform.IPlus() {
			
			@Override
			public void update(Object data) {
			}
		});
		UtilFunctions.getInstance().setIPlusCallbackForMedia(new UtilFunctions.IPlus() {
					@Override
					public void update(ChatMessages data) {
					 try{
						shareObj.setData(data.getThumbnail());				
						
						if(shareObj.getPlatform()!=null){
							if (shareObj.getPlatform().equalsIgnoreCase(
									"yw.wemet.ngageapp")) {
								shareObj.shareOnNgage("packname", false, true);
							} else {
								try {
									// The thumbnail is parsed as a JSON string; if it is not valid
									// JSON the exception is logged and doodlePlusPathNgage keeps
									// its previous value.
									JSONObject obj = new JSONObject(String
											.valueOf(data
													.getThumbnail()));
									if (obj.has("other")) {
										doodlePlusPathNgage = obj
												.getString("other");
									}
								} catch (JSONException e) {
									PrintUtil.printStackTrace(e);
								}
								
							}
						}
						 
					 }catch(Exception e){
						 PrintUtil.printStackTrace(e);
					 }
					}
				});
	}

	/**
	 * Unlike the sticker version, this callback branches on type: stickers and greetings finish or
	 * prepare the share, while every other type only marks the platform as uploaded.
	 */
	private void gettingCallBack(String packname) {

		UtilFunctions.getInstance().setIPlusCallbackForMedia(
				new UtilFunctions.IPlus() {
					@Override
					public void update(ChatMessages data) {
						shareObj.setData(data.getThumbnail());
						if ((shareObj.getType()
								.equalsIgnoreCase("sticker") || shareObj.getType()
								.equalsIgnoreCase("greeting"))) {
							// As in the sticker callback above, the platform is null until a row
							// has been clicked, so the thumbnail is only stored until then.
							if (shareObj.getPlatform() == null) {
							} else if (shareObj.getPlatform().equalsIgnoreCase(
									"yw.wemet.ngageapp")) {
								shareObj.shareOnNgage(packname, false, true);
							} else {
								try {
									// For example a thumbnail string {"other":"x"} sets
									// doodlePlusPathNgage to "x"; a JSON object without that key
									// leaves it unchanged.
									JSONObject obj = new JSONObject(String.valueOf(data.getThumbnail()));
									if (obj.has("other")){
										doodlePlusPathNgage=obj.getString("other");
									}
								} catch (JSONException e) {

									PrintUtil.printStackTrace(e);
								}
							}
						}
						
						
						else {
							

							Object dataa = data.getThumbnail();
							// The uploaded flag only ever moves from false to true here.
							if (!shareObj.getIsUploaded()) {
								shareObj.setIsUploaded(true);
							}

						}

					}
				});
	}
	
	/**
	 * The media callback from gettingCallBack reads the shareObj field when it fires, so it also
	 * uses the replaced platform.
	 */
	public void loadShareObj(SocialPlatform shareObj) {
		this.shareObj = shareObj;
	}

}
