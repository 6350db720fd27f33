/*
 * Localizes the app's screens using strings stored in the database. The constructor reads the
 * saved language code. For a non-zero code, initLang picks one private loader by the runtime class
 * of the activity. Each loader fetches string maps for numbered pages through
 * DBOpenHelper.getLanguageForPage. It either writes the strings straight into views found by id,
 * or keeps them in public String fields that the screens read later. The public init methods take
 * a View and are called by the screens themselves, and many of them return a fetched map so the
 * caller can read more keys. Every loader shares the activity and langcode fields set in the
 * constructor, so a string field stays null until a loader that sets it has run and found its key.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.AppthemeFragmentActivity;
import yw.wemet.ngageapp.chats.AssetFragmentActivityNew;
import yw.wemet.ngageapp.chats.DeliveryActivity;
import yw.wemet.ngageapp.chats.DownloadGallery;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.chats.NewEventActivity;
import yw.wemet.ngageapp.chats.NewPopUpArrangeVideoCall;
import yw.wemet.ngageapp.chats.PopupArrangeAudioCallConference;
import yw.wemet.ngageapp.chats.PopupArrangeVideoCall;
import yw.wemet.ngageapp.chats.StorePreviewDoodlePlus;
import yw.wemet.ngageapp.collage.CollageFragmentActivity;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.doodleplus.sketch.SketchActivity;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.giffy.GiffyFragmentActivity;
import yw.wemet.ngageapp.liveseeds.OptLiveSeedsActivity;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.privatearea.PrivateImageViewer;

/**
 * Loads and holds the localized strings used in the application, read per
 * page from the language tables of the database.
 */
public class AppLanguageContainer {

	/**
	 * The activity every loader works against. It is the context for each new DBOpenHelper and the
	 * root for every findViewById that does not take a passed View. initLang also picks its branch
	 * from this object's runtime class.
	 */
	private Activity activity;
	/**
	 * The language code passed with every page lookup. It is set once in the constructor and never
	 * changed afterwards, so a later call to initLang or to a public init method queries with that
	 * same value. Zero is the "no language chosen" case, and then the constructor loads nothing.
	 */
	private int langcode;

	// begin string members
	public String ALertTagForStickers,ImgUpdtFail,ProfileUpdtFail,aceptUsePolicy,addByFriends,addByIntrest,addByLoc,addManually,
	addManuallylbl,addParticpnt,addPicIconHeader,addQrCode,addusingFb,addusinggogle,appThmDwnlAlrt,arranegVideoCall,atchmntNoNetwrk,
	atlst2frndsAlert,attchmntAddrssSelct,attchmntMarkerClk,audioRecrdAlert,backUpMsg,bknkMsgRply,blckAlert,blckTag,blockAlertMsg,
	blockFrndLabel,blockdFrndHdr,brdcstnamealert,btnHeartNwfolder,btnheartLabel,byFriends,byInterests,cameraAlert,cameraHeader,
	cardDwnAlrt,cardHeader,cardText,causesPara,changePinHeader,changePinSubHeader,chatLabel,chatLoadingWaitAlert,chtDateAlrt,
	chtThemeDwnAlrt,clearConverHeader,clearConverQue,clearConvoClearResponse,clearConvolbl,cmgSoonHeader,cntctalert,collage1,
	comingSoon,commentadd,compressMediaLoader,conLbl,connectivityStatusConnected,converstnAlert,creatbrdcastlabl,createPinHeader,
	createPinHint1,createPinHint2,creategrpChatLabl,createonetooneChatLabl,delTag,deleteAlrt,deleteHeader,deleteSurety,dialogQue,
	dialogheader,dialogok,donatedPara,emailAlert,emailConverTag,emaillbl,erorOcrd,errorAllert,errormsg,everyone,evntNameAlrt,
	evntStartDteAlrt,existngImageHeader,extctSubHeader,extrctHeader,failLoadSticker,folderSuccessfullyAlert,foldernametag,followLbl,
	fontExtraLarge,fontSmall,fontlarge,fontmedium,foundTag,friendsLabel,greetingPopupheader,greetingsTag,grpNameAlert,inviteEmail,
	inviteRec,inviteSend,inviteSms,klipy1,klipy2,klipytempLbl,knowLabel,lblComments,lbllike,lblshare,likePopup,loctnNoNetwrk,
	mediaSizeLoader,mediaTag,messageInSugg,msgAlertSuggsted,muteAlrt,muteTag,myEvntJoin,myFriends,nameAlert,namelbl,networkAlrt,
	netwrkALert,newBlkAlrt,newGrpConvertnALrt,newHinthint,noBlockedUsr,noFriendsFound,noInvitesReceived,noInvitesSent,noLbl,
	noNgageFriendFound,noRequestFound,noTag,noThemeSetAlrt,noblockGroupFoundText,nobody,nobrdcastlabl,nochatLab,nogrpLabel,none,
	nonpersonaizeteg,noresltSrch,notTranslateAlrt,oldPinHint,optionsLabel,particpantslbl,personaliseText,personizetag,phoneAlert,
	phonelbl,privateHeader,privateSubHeader,privatealert1,privcyPolicy,privcyQue,privcyqueNo,privcyqueYes,purchaselbl,recrdngText,
	refeshTab,reptAdmin,reptAdminHint,reptAdmnBtntxt,resetHeader,resetok,resetsubHeader,rprtBlankAlert,safeChatALert,saveAlert,
	seedsLabel,seedsPara,sendEmail,sendSMS,sendText,sendToServer,serviceChargeAlert,shareHeader,stickerDwnAlrt,stickerHeader,
	stickerPopupheader,stickerText,stickermsg,stickersTag,successflUnblkAlrt,successmsg,termsOfService,thirdPartyNotic,timeAlert,
	tryAgainAlert,tvChatThemeError,tvchatthemetitl,txtSizelbl,unblockFrndAlrt,unblockGroupText,unblockGroupalert,unblockHeader,
	unblocksuccess,underConstruction,unpublishedTag,upcmgVideoCall,waitLoader,withoutMediaTag,yesLbl;
	// end string members


	public AppLanguageContainer(Activity activity) {
		// Stored before anything else because the language lookup below and every loader reached
		// through initLang depend on it.
		this.activity = activity;

		// The chosen language lives in the activity's default shared preferences under the key
		// "LangCode". When no entry exists, getInt returns the default 0 given here.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		
		langcode = preferences.getInt("LangCode", 0); 
		// The code is handed to the NgageApplication singleton on every construction, zero
		// included, so the application-wide value matches the container built most recently.
		NgageApplication.getInstance().setLang_code(langcode);
		 
		// With code 0 no loader runs, and every string field keeps its null default. The public
		// init methods can still be called later, and they then query pages with code 0.
		if (langcode != 0) {
			initLang(); 
		}

	}


	/**
	 * Loads the strings for the page of the current activity.
	 */
	public void initLang() {

		// The branches are tested top to bottom and only the first match runs. An activity that is
		// an instance of two of these classes gets the earlier loader. An activity that matches
		// none of them is left unchanged. Calling this again re-reads the database with the same
		// langcode and overwrites any field whose key is found again.
		if (activity instanceof OptLiveSeedsActivity) {

			initRewardsActivity();

		}else if (activity instanceof FriendsActivity){

			initFriendsPage(); 

		}else if (activity instanceof OptionsActivity){

			initOptionsActivity();

		}else if ( ! (activity instanceof MessageActivity) ){ 

			// These checks run only when the activity is not a MessageActivity. A MessageActivity
			// that also extends one of the classes below still gets no strings.
			if (activity instanceof DownloadGallery) {
				initDownloadGalleryPage();
			}else if (activity instanceof PopupArrangeVideoCall) {
				initPopUpArrangeVideoCall();
			}else if (activity instanceof PopupArrangeAudioCallConference) {
				initPopUpArrangeAudioCall();
			}else if (activity instanceof NewEventActivity) {
				initNewEventActivity();
			}else if (activity instanceof PrivateImageViewer) {
				initPrivateImageViewer();
			}else if(activity instanceof DoodlePlusActivity){
				// DoodlePlusActivity needs two loaders, in this order. initDoodle stores the
				// cancel alert from page "22". initDoodlepage then fills the editor's views and
				// fields from pages "62", "59", "29" and "23".
				initDoodle();
				initDoodlepage();
			}else if(activity instanceof DeliveryActivity){
				initDeliveryActivity();
			}else if(activity instanceof StorePreviewDoodlePlus){
				initStorePreviewDoodlePlus();
			}else if(activity instanceof AssetFragmentActivityNew){
				initStickerPage();
			}else if(activity instanceof StickerGreetingActivity){
				  initStickerGreetingPage();
			  }else if(activity instanceof CollageFragmentActivity){
				  initCollagePage(); 
			}else if(activity instanceof NewPopUpArrangeVideoCall){ 
				   initVideCall();
			}else if(activity instanceof AppthemeFragmentActivity) {
				initAppThemePage();
			}else if(activity instanceof SketchActivity){
			  	initSketch()  ;
			  }else if(activity instanceof GiffyFragmentActivity){
				initGiffyPage()  ;
			  }

		}

	}

	/**
	 * Applies page "62" to a layout with back, download-more and store captions. Each caption is
	 * written only when its key is in the map and its id resolves in the current layout. Four keys
	 * are kept in the fields delet, chatthm_alert, chatthm_alert1 and recent_alert for dialogs
	 * shown later. A null map leaves the views and all four fields unchanged.
	 */
	private void initChatThemePage() {
		HashMap<String, String> allStringsForPage;
		DBOpenHelper obj = new DBOpenHelper(activity);
		allStringsForPage = obj.getLanguageForPage("62",langcode);
		if (allStringsForPage != null) {
			if (allStringsForPage.containsKey("stckr_bk_lbl")) {
				TextView backText = (TextView) activity.findViewById(R.id.text_back);

				// findViewById returns null when the current layout has no view with this id. The
				// check lets one loader serve layouts that lack the back caption without throwing.
				if(backText!=null)
					backText.setText(allStringsForPage.get("stckr_bk_lbl"));

			}

			if (allStringsForPage.containsKey("stckr_dwnldMr_lbl")) {
				TextView downloadText = (TextView) activity.findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
				if(downloadText!=null)
					downloadText.setText(allStringsForPage.get("stckr_dwnldMr_lbl"));

			}
			if (allStringsForPage.containsKey("stckr_stre_lbl")) {
				TextView storeText = (TextView) activity.findViewById(R.id.text_store);
				if(storeText!=null)
					storeText.setText(allStringsForPage.get("stckr_stre_lbl"));

			}

			// Stored rather than shown, so the screen can put the text into a confirmation it
			// builds itself.
			if (allStringsForPage.containsKey("stckr_del_lbl")) {
				delet = allStringsForPage.get("stckr_del_lbl");

			}
			if (allStringsForPage != null) {
				if (allStringsForPage.containsKey("appthmAlert")) {

					chatthm_alert = allStringsForPage.get("appthmAlert");
				}
			}
			if (allStringsForPage != null) {
				if (allStringsForPage.containsKey("appthmAlert1")) {

					chatthm_alert1 = allStringsForPage.get("appthmAlert1");
				}
			}
			if (allStringsForPage.containsKey("recentAlrt")) {

				recent_alert = allStringsForPage.get("recentAlrt");

			}
		}
	}

	/**
	 * Fields filled by the loaders below. The explicit null marks a string that has not been
	 * loaded. Readers must expect null whenever the key was absent from its page, or the loader
	 * that sets it has not run.
	 */
	public String delet =null,chatthm_alert =null,chatthm_alert1=null,recent_alert =null,appthm_alert =null,appthm_alert1=null, recent_alrt =null,
			collage2 =null,collageRecentAlert =null,giffyRecentAlert =null,noAssetLbl =null,okLbl =null,backLbl =null,recordAgainLbl1 =null,
			playLbl1 =null,pauseLbl =null; 
	/**
	 * A second group of loader outputs. Like every field here, each one keeps its last value
	 * across calls. initAboutPage also reads cokiPolicy back, so a value stored by an earlier call
	 * is merged into later results.
	 */
	public String animationAlert =null,klipymsg =null,lifiemsg =null,recordAgainLbl =null,
			playLbl2 =null,noAssetLbl1 =null,typeLbl =null,pauseLbl1 =null,imgSavdAlrt =null,stickr =null,stickr1 =null,ncard =null,
			ncard1 =null,deleteLbl =null,dwnldmrLbl =null,earnPara =null,folderNameAlert =null,blockedGroupsHeader =null,
			noBlockdFriendsText =null,connectivityStatusNotConnected =null,exitLabel =null,recordedText =null,cokiPolicy =null,
			dialogCancel =null,resetCancel =null,btnReset =null,clearSuces =null,readlessTag =null,wrngNoalert =null,headerlbl =null,
			addIcn =null,broadcastParticipantAlert =null,cancelLbl =null,confrmPin =null,newConvo =null,clearConverTag =null,
			newMuteAlrt =null,datelabel =null,participant =null,noFrndAlrt =null,savePrivacyAlert =null,nonewsAlrt =null,
			noNewsAlertCeleb =null,noNewsLifestyl =null,publicHeader =null,attchmntNoMap =null,noMap =null,cancelDoodleAlrt =null,
			favHeader =null,noNgageContact =null,downloadFinishAlert =null,noRecentAlert =null,kollageframeLbl =null;
	
	/**
	 * Localizes the sketch screen from two pages: page "62" supplies most labels and page "54" the
	 * move label. One string often feeds several views. For example, the single "stckr_bk_lbl"
	 * value goes to four back captions, one per panel, so all panels show the same text. The views
	 * are used without null checks, so the sketch layout must contain every id looked up here.
	 */
	private void initSketch() {
	
		// Every view is found before the database is read. Each panel keeps its own back caption,
		// which is why four separate ids receive the same string.
		TextView tvEraserBack = (TextView) activity.findViewById(R.id.tvEraserBack);
		TextView ActivitySketch_llBrushSizetvBack = (TextView) activity.findViewById(R.id.tvBrushMoveBack);
		TextView tvBrushZoomBack = (TextView) activity.findViewById(R.id.tvBrushZoomBack);
		TextView ActivitySketch_llColorPanneltvBack = (TextView) activity.findViewById(R.id.tvBrushBackMenu);
		
		TextView eraserTxt = (TextView) activity.findViewById(R.id.tvEraser);
		TextView tvEraserMenu = (TextView) activity.findViewById(R.id.tvEraserMenu);
	
		TextView sizeLbltxt = (TextView) activity.findViewById(R.id.ActivitySketch_llBrushSizetvswipe);
		TextView colorLbltxt = (TextView) activity.findViewById(R.id.ActivitySketch_llColorPaneltvswipe);
		
		TextView zoomLbltxt = (TextView) activity.findViewById(R.id.tvBrushZoomMenu);
		TextView tvBrushTopZoom = (TextView) activity.findViewById(R.id.tvBrushTopZoom);
		TextView zoomInLbltxt = (TextView) activity.findViewById(R.id.ActivitySketch_tvZoomIn);
		TextView zoomOutLbltxt = (TextView) activity.findViewById(R.id.ActivitySketch_tvZoomOut);
		
		TextView tvBrushColor = (TextView) activity.findViewById(R.id.tvBrushColor);
		TextView tvSketch = (TextView) activity.findViewById(R.id.tvSketch);
		TextView ActivitySketch_tvSize = (TextView) activity.findViewById(R.id.ActivitySketch_tvSize);
		
	TextView movelbltxt1=(TextView)activity.findViewById(R.id.ActivitySketch_tvMove);
	TextView movelbltxt2=(TextView)activity.findViewById(R.id.ActivitySketch_tvBrushMoveMenu);
			
		// One helper serves both lookups, and both maps are fetched before any text is set.
		DBOpenHelper dbHelper=new DBOpenHelper(activity);
		 HashMap<String, String> skst = dbHelper
		   .getLanguageForPage("62", langcode);
		 HashMap<String, String> move = dbHelper
				   .getLanguageForPage("54", langcode);
		 
		// Every label write, the page "54" one included, sits inside this check. A null page "62"
		// map therefore also leaves the move labels unset.
		if (skst != null) {

			// The key test comes before the get, so a page without this key leaves the four
			// captions with their layout text instead of clearing them to null.
			if(skst.containsKey("stckr_bk_lbl")){
				String backText=skst.get("stckr_bk_lbl");
				tvEraserBack.setText(backText);
				ActivitySketch_llBrushSizetvBack.setText(backText);
				tvBrushZoomBack.setText(backText);
				ActivitySketch_llColorPanneltvBack.setText(backText);
			
			}
			
			if(skst.containsKey("eraseLbl")){
				String eraserString=skst.get("eraseLbl");
				eraserTxt.setText(eraserString);
				tvEraserMenu.setText(eraserString);
				 
			}
		
			// One swipe hint is shared by the brush size and colour panels.
			if(skst.containsKey("ddle_swipe_lbl")){
				String swipeLbl=skst.get("ddle_swipe_lbl");
				sizeLbltxt.setText(swipeLbl);
				colorLbltxt.setText(swipeLbl);
			
			}
			
			// The zoom text labels both the menu entry and the top zoom caption. Zoom in and zoom
			// out have keys of their own below.
			if(skst.containsKey("zoomLbl")){
				String zoomLbl=skst.get("zoomLbl");
				zoomLbltxt.setText(zoomLbl);
				tvBrushTopZoom.setText(zoomLbl);

			}
			
			if(skst.containsKey("zoomInLbl")){
				String zoomInLbl=skst.get("zoomInLbl");
				zoomInLbltxt.setText(zoomInLbl);
			}
			
			if(skst.containsKey("zoomOutLbl")){
				String zoomOutLbl=skst.get("zoomOutLbl");
				zoomOutLbltxt.setText(zoomOutLbl);
			}
			
			if(skst.containsKey("ddle_size_lbl")){
			String sizeLBl=skst.get("ddle_size_lbl");	
			ActivitySketch_tvSize.setText(sizeLBl);
			
			}
			if(skst.containsKey("ddle_clr_lbl")){
				String colorLBl=skst.get("ddle_clr_lbl");
				tvBrushColor.setText(colorLBl);
				
			}
			
		if(skst.containsKey("ddle_sktch_lbl")){
			String sketchLbl=skst.get("ddle_sktch_lbl");
			
			tvSketch.setText(sketchLbl);
			
			}
		// The page "54" map is null-checked, since it can be missing even when page "62" loaded.
		if(move != null && move.containsKey("pri_are_gall_moveBtn")){
			String imove=move.get("pri_are_gall_moveBtn");
			movelbltxt1.setText(imove);
			movelbltxt2.setText(imove);
		}
			
		}
		}
	
	/**
	 * Fills the back, download-more and store captions from page "62", each only when its key
	 * exists and its id resolves. It keeps appthm_alert, appthm_alert1 and recent_alrt for later
	 * use. Every step repeats the null test on the map, so a null result skips each step in turn
	 * without an exception.
	 */
	private void initAppThemePage() {

		HashMap<String, String> allStringsForPage;
		DBOpenHelper obj = new DBOpenHelper(activity);
		allStringsForPage = obj.getLanguageForPage("62",langcode);
		if (allStringsForPage != null) {
		
			// The key test and the view test are separate. A present key with an absent view is
			// skipped quietly, and an absent key leaves the view's layout text.
			if(allStringsForPage.containsKey("stckr_bk_lbl")){
				
				TextView backText = (TextView) activity.findViewById(R.id.text_back);
				
				if(backText!=null)
					backText.setText(allStringsForPage.get("stckr_bk_lbl"));
		  
			}
		}
			// The same map is tested again here because each block stands alone, so removing one
			// block leaves the others unaffected.
			if (allStringsForPage != null) {

				if(allStringsForPage.containsKey("stckr_dwnldMr_lbl")){
					
					TextView downloadText = (TextView) activity.findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
					if(downloadText!=null)
						downloadText.setText(allStringsForPage.get("stckr_dwnldMr_lbl"));
				}
		    
			}
			if (allStringsForPage != null) {

				if(allStringsForPage.containsKey("stckr_stre_lbl")){
					
					TextView storeText = (TextView) activity.findViewById(R.id.text_store);
					if(storeText!=null)
						storeText.setText(allStringsForPage.get("stckr_stre_lbl"));
				}
			    
			}
			  if (allStringsForPage != null) {
			if(allStringsForPage.containsKey("appthmAlert")){
				
				appthm_alert=allStringsForPage.get("appthmAlert");
			}}
			if (allStringsForPage != null) {
				if(allStringsForPage.containsKey("appthmAlert1")){
					
					appthm_alert1=allStringsForPage.get("appthmAlert1");
				}	
			
			}
			
			// Guarded like the blocks above, since the map can be null.
			if(allStringsForPage != null && allStringsForPage.containsKey("recentAlrt")){
				
				recent_alrt=allStringsForPage.get("recentAlrt");
				
			}
	
	}
	
	/**
	 * Localizes the video call popup from page "12". The header text goes to two title views. The
	 * description hint, date, time and invite labels go to one view each. Views here are used
	 * without a null check, so each id must exist in the layout whenever its key is present. A
	 * missing key leaves the layout's own text.
	 */
	private void initVideCall() {

		HashMap<String, String> allStringsForPage;
		DBOpenHelper obj = new DBOpenHelper(activity);
		allStringsForPage = obj.getLanguageForPage("12",langcode);
		if (allStringsForPage != null) {

		    // The single header string is shown on both the outer title and the inner header, so
		    // both always read the same.
		    if(allStringsForPage.containsKey("plsClk_vide_cht_hdr")){

			    TextView mianTitle = (TextView) activity.findViewById(R.id.ngageGreenLogoLeft);
			    TextView mianTitleinner = (TextView) activity.findViewById(R.id.headertext);
			    mianTitle.setText(allStringsForPage.get("plsClk_vide_cht_hdr"));
			    mianTitleinner.setText(allStringsForPage.get("plsClk_vide_cht_hdr"));
		    }
		    if(allStringsForPage.containsKey("conf_descrptnHdr")){

			    TextView mianTitle = (TextView) activity.findViewById(R.id.descHdr);
			    mianTitle.setText(allStringsForPage.get("conf_descrptnHdr"));
	}
		    
             if(allStringsForPage.containsKey("conf_descrptnHint")){
					
					// Set as a hint, not as text, so the field stays empty for input and the label
					// shows only while nothing has been typed.
					EditText mianTitle = (EditText) activity.findViewById(R.id.edtDescription);
					
					mianTitle.setHint(allStringsForPage.get("conf_descrptnHint"));
		     
	 }
             
     if(allStringsForPage.containsKey("conf_datelbl")){
					
					TextView mianTitle = (TextView) activity.findViewById(R.id.tvDatetxt);
					
					mianTitle.setText(allStringsForPage.get("conf_datelbl"));
		     
	 }
     if(allStringsForPage.containsKey("conf_timelbl")){
			
			TextView mianTitle = (TextView) activity.findViewById(R.id.tvTimetxt);
			
			mianTitle.setText(allStringsForPage.get("conf_timelbl"));
     
 }
     
     if(allStringsForPage.containsKey("conf_invteLbl")){
			
			TextView mianTitle = (TextView) activity.findViewById(R.id.btnInvite);
			
			mianTitle.setText(allStringsForPage.get("conf_invteLbl"));
     
 }
		
		}
	}

	/**
	 * Localizes the collage screen from page "62". The back and store captions use back_tv and
	 * store_tv, and the download caption uses the shared dialog caption id. The remaining keys are
	 * kept in klipy1, klipy2, collage1, collage2, collageRecentAlert, klipytempLbl and
	 * kollageframeLbl for the screen to read. Views are written without a null check, so a present
	 * key requires its view in the layout.
	 */
	private void initCollagePage() {

		HashMap<String, String> allStringsForPage;
		  DBOpenHelper obj = new DBOpenHelper(activity);
		  allStringsForPage = obj.getLanguageForPage("62",langcode);
		  if (allStringsForPage != null) {
		  if(allStringsForPage.containsKey("stckr_bk_lbl")){
			  
			  // back_tv and store_tv are the ids used by the collage and giffy layouts. The
			  // sticker loaders use text_back and text_store instead.
			  TextView backText = (TextView) activity.findViewById(R.id.back_tv);
			  
			   backText.setText(allStringsForPage.get("stckr_bk_lbl"));
		  
		  }
		  
		  }
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stckr_dwnldMr_lbl")){
				  
				  TextView downloadText = (TextView) activity.findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
				   downloadText.setText(allStringsForPage.get("stckr_dwnldMr_lbl"));
			  }
			
		  }
		  
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stckr_stre_lbl")){
				  
				  TextView storeText = (TextView) activity.findViewById(R.id.store_tv);
				   storeText.setText(allStringsForPage.get("stckr_stre_lbl"));
			  }
			
		  }
			  // From here on nothing is shown. Each string is only stored, and a missing key
			  // leaves its field at its previous value, which is null on a fresh container.
			  if (allStringsForPage != null) {
		     if(allStringsForPage.containsKey("klpy_lbl")){
		    	 
		    	 klipy1=allStringsForPage.get("klpy_lbl");
		     }
			  }
		     
			  if (allStringsForPage != null) {
			     if(allStringsForPage.containsKey("klpy_lbl1")){
			    	 
			    	 klipy2=allStringsForPage.get("klpy_lbl1");
			     }
				  }
		     
		     if (allStringsForPage != null) {
			     if(allStringsForPage.containsKey("collag_lbl")){
			    	 
			    	 collage1=allStringsForPage.get("collag_lbl");
			     }
		     }
		     if (allStringsForPage != null) {
			     if(allStringsForPage.containsKey("collag_lbl1")){
			    	 
			    	 collage2=allStringsForPage.get("collag_lbl1");
			     }
		     }
		     // Guarded like the blocks above, so a null page map is skipped here too.
		     if(allStringsForPage != null && allStringsForPage.containsKey("recenttabalertLbl")){
		    	 
		    	 collageRecentAlert=allStringsForPage.get("recenttabalertLbl");
		     }
		     if (allStringsForPage != null) {
			     if(allStringsForPage.containsKey("klipytempLbl")){
			    	 
			    	 klipytempLbl=allStringsForPage.get("klipytempLbl");
			     }
		     }
		     if (allStringsForPage != null) {
			     if(allStringsForPage.containsKey("kollageframeLbl")){
			    	 
			    	 kollageframeLbl=allStringsForPage.get("kollageframeLbl");
			     }
		     }
		
	}

	/**
	 * Localizes the giffy screen with only the three captions from page "62", using the same ids
	 * as the collage screen. No field is set, so no string from this page is kept for later
	 * dialogs.
	 */
	private void initGiffyPage() {

		HashMap<String, String> allStringsForPage;
		  DBOpenHelper obj = new DBOpenHelper(activity);
		  allStringsForPage = obj.getLanguageForPage("62",langcode);
		  if (allStringsForPage != null) {
		  if(allStringsForPage.containsKey("stckr_bk_lbl")){
			  
			  TextView backText = (TextView) activity.findViewById(R.id.back_tv);
			  
			   backText.setText(allStringsForPage.get("stckr_bk_lbl"));
		  
		  }
		  
		  }
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stckr_dwnldMr_lbl")){
				  
				  TextView downloadText = (TextView) activity.findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption);
				   downloadText.setText(allStringsForPage.get("stckr_dwnldMr_lbl"));
			  }
			 
		  }
		  
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stckr_stre_lbl")){
				  
				  TextView storeText = (TextView) activity.findViewById(R.id.store_tv);
				   storeText.setText(allStringsForPage.get("stckr_stre_lbl"));
			  }
			
		  }
		
	}

	/**
	 * Localizes the doodle editor from four pages: page "62" for most labels and alerts, page "59"
	 * for the cancel, save and OK labels, page "29" for the close label and page "23" for the
	 * capture label. Each block stands alone, so a missing key or a null map skips only that
	 * block. Strings used in dialogs go into fields rather than views. Many ids occur only in some
	 * editor panels, hence the null checks. Ids written without one must exist in the layout.
	 */
	private void initDoodlepage() {

		HashMap<String, String> allStringsForPage;
		  HashMap<String, String> allStringsForPage2;
		  DBOpenHelper obj = new DBOpenHelper(activity);
		  // Pages "62", "59" and "29" are fetched before any view is touched. Page "23" is fetched
		  // last, just before it is used.
		  allStringsForPage = obj.getLanguageForPage("62",langcode);
		  allStringsForPage2 = obj.getLanguageForPage("59",langcode);
		  HashMap<String, String> allStringsForPage3 = obj.getLanguageForPage("29",langcode);
		  if (allStringsForPage != null) {
		  // These three alert strings are only stored (lifiemsg, klipymsg, animationAlert). The
		  // editor shows them itself when needed.
		  if(allStringsForPage.containsKey("perLifieAlrt")){
			  
			  lifiemsg=allStringsForPage.get("perLifieAlrt");
		  
		  }}
		  
		  if (allStringsForPage != null) {
		  if(allStringsForPage.containsKey("perKlpyAlrt")){
			  
			  klipymsg=allStringsForPage.get("perKlpyAlrt");
		  
		  }
		  }
	
		  if (allStringsForPage != null) {
		  if(allStringsForPage.containsKey("alrtAnimtn")){
			  
			  animationAlert=allStringsForPage.get("alrtAnimtn");
		  
		  }
		  
		  }
		  
		  // The speed and transparency labels appear on more than one panel, so one key may write
		  // up to three views. Each view is null-checked because a panel's view may be absent.
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("adjustSpedLbl")){
				  
				  TextView adjText = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tvAdjustSpeed);
				  if(adjText!=null)
					  adjText.setText(allStringsForPage.get("adjustSpedLbl"));
			  }
			
		  }
		  
if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("spdLbl")){
				  
				  TextView spdText = (TextView) activity.findViewById(R.id.DoodlePlusActivity_llGifSpeedMenu_tvSpeed);
				  TextView spdText1 = (TextView) activity.findViewById(R.id.DoodlePlusActivity_llGifSpeedCaption_tvSpeed);
				
				  if(spdText!=null)
					  spdText.setText(allStringsForPage.get("spdLbl"));
				  if(spdText1!=null)
					  spdText1.setText(allStringsForPage.get("spdLbl"));
			  }
			
		  }
		  
	if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("doodle_transparency")){
				  
				  TextView transText = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tv_InsertTransperency);
				  TextView transText1 = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tv_DecorationTransperency);
				  TextView transText2 = (TextView) activity.findViewById(R.id.transTextone);
				  if(transText!=null)
					  transText.setText(allStringsForPage.get("doodle_transparency"));
				  if(transText1!=null)
					  transText1.setText(allStringsForPage.get("doodle_transparency"));
				  if(transText2!=null)
					  transText2.setText(allStringsForPage.get("doodle_transparency"));
			  }
			
		  }
	// The cast result is used directly. With "ddle_type_lbl" present, the layout must hold
	// edtBubbleClickNew as an EditText, or this step throws.
	if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("ddle_type_lbl")){
			  
			  ((EditText)activity.findViewById(R.id.edtBubbleClickNew)).setHint(allStringsForPage.get("ddle_type_lbl"));
		  }
	  }
	
// The same key "stckr_ply_lbl" is also written to DoodlePlusActivity_tvPlayState further down.
// This copy is kept in playLbl1 so the editor can set the play text again itself.
if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("stckr_ply_lbl")){
			  
			  playLbl1=allStringsForPage.get("stckr_ply_lbl");
		  }
	  }
	
	if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("doodle_pause")){
			  
			  pauseLbl=allStringsForPage.get("doodle_pause");
		  }
	  }
	
	if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("stckr_dwnld_lbl")){
			  
			  TextView downloadText = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tvdownloadfontCaption);
			  if(downloadText!=null)
				  downloadText.setText(allStringsForPage.get("stckr_dwnld_lbl"));
		  }
		
	  }
	
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("klpySlectFrmsSubHdr")){
			  
			  TextView frame2 = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tvFrame2);
			  if(frame2!=null)
				  frame2.setText(allStringsForPage.get("klpySlectFrmsSubHdr"));
		  }
		
	  }
	 
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("klpySelctFrmessubHdr")){
			  
			  TextView tv_frameno = (TextView) activity.findViewById(R.id.tv_frameno);
			  if(tv_frameno!=null)
			  tv_frameno.setText(allStringsForPage.get("klpySelctFrmessubHdr"));
		  }
		
	  }
	 // Stored in recordAgainLbl1. The greeting loader keeps the same key in recordAgainLbl, so the
	 // two editors do not share this field.
	 if (allStringsForPage != null) {
	
		  if(allStringsForPage.containsKey("stckr_recAgn_lbl")){
			  
			  recordAgainLbl1=allStringsForPage.get("stckr_recAgn_lbl");
		  }
	  }
	
	 // allStringsForPage2 is page "59", so cancel, save and OK labels come from a different page
	 // than the editor's own labels. Each page map is null-checked on its own.
	 if (allStringsForPage2 != null) {

		  if(allStringsForPage2.containsKey("cancelLbl")){
			  
			  TextView tvcancel = (TextView) activity.findViewById(R.id.tv_cancel);
			  if(tvcancel!=null)
				  tvcancel.setText(allStringsForPage2.get("cancelLbl"));
		  }
		
	  }
	 
	 if (allStringsForPage != null) {
			
		  if(allStringsForPage.containsKey("stckrSwpeMsk")){
			  
			  TextView mask_filter1 = (TextView) activity.findViewById(R.id.swipe_mask);
			  
				  mask_filter1.setText(allStringsForPage.get("stckrSwpeMsk"));
		  }
		
	  }
	 if (allStringsForPage != null) {
			
		  if(allStringsForPage.containsKey("stckrSwpeFilter")){
			  
			  TextView mask_filter2 = (TextView) activity.findViewById(R.id.swipe_filter);
			  
				  mask_filter2.setText(allStringsForPage.get("stckrSwpeFilter"));
		  }
		
	  }
	 
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("ddle_audio_lbl")){
			  
			  TextView tv_audio1 = (TextView) activity.findViewById(R.id.audio_tv1);
			  TextView tv_audio2 = (TextView) activity.findViewById(R.id.audio_tv2);
			  if(tv_audio1!=null)
				  tv_audio1.setText(allStringsForPage.get("ddle_audio_lbl"));
			  if(tv_audio2!=null)
				  tv_audio2.setText(allStringsForPage.get("ddle_audio_lbl"));
		  }
		
	  }
	 
 if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("stckr_ply_lbl")){
			  
			  TextView tv_play1 = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tvPlayState);
			  
			  if(tv_play1!=null)
				  tv_play1.setText(allStringsForPage.get("stckr_ply_lbl"));
		  }
		
	  }
 
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("stckr_del_lbl")){
			  
			  TextView tv_del1 = (TextView) activity.findViewById(R.id.tv_del1);
			  TextView tv_del2 = (TextView) activity.findViewById(R.id.tv_del2);
			  TextView tv_del3 = (TextView) activity.findViewById(R.id.tv_del3);
			  if(tv_del1!=null)
				  tv_del1.setText(allStringsForPage.get("stckr_del_lbl"));
			  if(tv_del2!=null)
				  tv_del2.setText(allStringsForPage.get("stckr_del_lbl"));
			  if(tv_del3!=null)
				  tv_del3.setText(allStringsForPage.get("stckr_del_lbl"));
			  
		  }
		
	  }
	 
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("stickr")){
		  
		  TextView tv_font = (TextView) activity.findViewById(R.id.tv_font);
		  if(tv_font!=null)
			  tv_font.setText(allStringsForPage.get("stickr"));
		  }
		  
	  }
	 // The close label comes from page "29", the third page of this method, and is written without
	 // a null check on the view.
	 if (allStringsForPage3 != null) {

		  if(allStringsForPage3.containsKey("optn_abt_thirdParty_close")){
			 
			  TextView tv_close = (TextView) activity.findViewById(R.id.tv_close);
			  
				  tv_close.setText(allStringsForPage3.get("optn_abt_thirdParty_close"));
		  }
		
	  }
	if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("ddle_sktch_lbl")){
			 TextView tv_sketch1=(TextView)activity.findViewById(R.id.tv_sketch1);
				tv_sketch1.setText(allStringsForPage.get("ddle_sktch_lbl"));
		  }
		
	  }
	 
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("ddle_txt_lbl")){
			  
			  TextView text1 = (TextView) activity.findViewById(R.id.text_tv1);
			  TextView text2 = (TextView) activity.findViewById(R.id.text_tv2);
			  if(text1!=null)
				  text1.setText(allStringsForPage.get("ddle_txt_lbl"));
			  if(text2!=null)
				  text2.setText(allStringsForPage.get("ddle_txt_lbl"));
		  }
		
	  }
	 
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("ddle_decrte_lbl")){
			  
			  TextView dec1 = (TextView) activity.findViewById(R.id.tv_dec1);
			  TextView dec2 = (TextView) activity.findViewById(R.id.tv_dec2);
			  if(dec1!=null)
				  dec1.setText(allStringsForPage.get("ddle_decrte_lbl"));
			  if(dec2!=null)
				  dec2.setText(allStringsForPage.get("ddle_decrte_lbl"));
		  }
		
	  }
	 
	 // The attach captions, like the background, canvas and send captions further down, are
	 // written without null checks, so these ids are required whenever their keys exist.
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("ddle_attach_lbl")){
			  
			  TextView attach1 = (TextView) activity.findViewById(R.id.tv_attach1);
			  TextView attach2 = (TextView) activity.findViewById(R.id.tv_attach2);
			  attach1.setText(allStringsForPage.get("ddle_attach_lbl"));
			  attach2.setText(allStringsForPage.get("ddle_attach_lbl"));
		  }
		
	  }
	 // Page "59"'s "saveLbl" labels three save views, each checked so a missing panel is skipped.
	 if (allStringsForPage2 != null) {
		  if(allStringsForPage2.containsKey("saveLbl")){
			  
			  TextView takeimagePlus=(TextView)activity.findViewById(R.id.saveImagePlus);
			  TextView save1=(TextView)activity.findViewById(R.id.save_tv1);
			  TextView save2=(TextView)activity.findViewById(R.id.save_tv2);
			  if(takeimagePlus!=null)
				  takeimagePlus.setText(allStringsForPage2.get("saveLbl"));
			  if(save1!=null)
				  save1.setText(allStringsForPage2.get("saveLbl"));
			  if(save2!=null)
				  save2.setText(allStringsForPage2.get("saveLbl"));
			 
		  }
	  }
		
	if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("ddle_bg_lbl")){
			  
			  TextView bg1 = (TextView) activity.findViewById(R.id.tv_bg1);
			  TextView bg2 = (TextView) activity.findViewById(R.id.tv_bg2);
			  bg1.setText(allStringsForPage.get("ddle_bg_lbl"));
			  bg2.setText(allStringsForPage.get("ddle_bg_lbl"));
		  }
		
	  }
	
	if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("ddle_canvas_lbl")){
			  
			  TextView canvas_text = (TextView) activity.findViewById(R.id.tv_canvas2);
			  
			  canvas_text.setText(allStringsForPage.get("ddle_canvas_lbl"));
		  }
		
	  }
	
	if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("ddle_send_lbl")){
			  
			 TextView sendcapture= (TextView) activity.findViewById(R.id.send_tv);
			  
			 sendcapture.setText(allStringsForPage.get("ddle_send_lbl"));
		  }
		
	  }
	// One "okLbl" value from page "59" goes to eight OK-style views, DoodlePlusActivity_tvCapture
	// included. The page "23" block at the end may then overwrite that capture view with
	// "go_captre".
	if (allStringsForPage2 != null) {
		
		  if(allStringsForPage2.containsKey("okLbl")){
			  
			 TextView okbtn1 = (TextView) activity.findViewById(R.id.editokbubble);
			 TextView okbtn2 = (TextView) activity.findViewById(R.id.editok);
			 TextView textback = (TextView) activity.findViewById(R.id.textback);
			 TextView okbtn3 = (TextView) activity.findViewById(R.id.ok_tv2);
			 TextView okbtn4 = (TextView) activity.findViewById(R.id.ok_tv3);
			 TextView okbtn5 = (TextView) activity.findViewById(R.id.ok_tv4);
			 TextView DoodlePlusActivitytvCapture = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tvCapture);
			
			 TextView DoodlePlusActivitytvGifSpeedOk = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tvGifSpeedOk);
			 if(okbtn1!=null)
			  okbtn1.setText(allStringsForPage2.get("okLbl"));
			 if(okbtn2!=null)
			  okbtn2.setText(allStringsForPage2.get("okLbl"));
			 if(textback!=null)
			  textback.setText(allStringsForPage2.get("okLbl"));
			 if(okbtn3!=null)
			  okbtn3.setText(allStringsForPage2.get("okLbl"));
			 if(okbtn4!=null)
			  okbtn4.setText(allStringsForPage2.get("okLbl"));
			 if(okbtn5!=null)
				  okbtn5.setText(allStringsForPage2.get("okLbl"));
			 if(DoodlePlusActivitytvCapture!=null)
				 DoodlePlusActivitytvCapture.setText(allStringsForPage2.get("okLbl"));
			 if(DoodlePlusActivitytvGifSpeedOk!=null)
				 DoodlePlusActivitytvGifSpeedOk.setText(allStringsForPage2.get("okLbl"));
		
		  }
		
	  }
	
	// Colour labels reuse page "62"'s "ddle_clr_lbl" for tv_clr3 and tv_clr5.
	if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("ddle_clr_lbl")){
			  
			 TextView color1 = (TextView) activity.findViewById(R.id.tv_clr3);
			 TextView color2 = (TextView) activity.findViewById(R.id.tv_clr5);
			 if(color1!=null)
			  color1.setText(allStringsForPage.get("ddle_clr_lbl"));
			 if(color2!=null)
			  color2.setText(allStringsForPage.get("ddle_clr_lbl"));
		
		  }
		
	  }
	
	if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("ddle_size_lbl")){
		  }
		
	  }
	
	if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("ddle_swipe_lbl")){
			  
			  TextView swipeDecoration = (TextView) activity.findViewById(R.id.tvswipeDecoration);
			  TextView swipe = (TextView) activity.findViewById(R.id.tvswipe);
			  TextView swipe2 = (TextView) activity.findViewById(R.id.linearFont_tvSwipe);
			  if(swipeDecoration!=null)
				  swipeDecoration.setText(allStringsForPage.get("ddle_swipe_lbl"));
			  if(swipe!=null)
				  swipe.setText(allStringsForPage.get("ddle_swipe_lbl"));
			  if(swipe2!=null)
				  swipe2.setText(allStringsForPage.get("ddle_swipe_lbl"));
		  }
		
	  }
	
	// Six back captions on different panels share the single "stckr_bk_lbl" value. The same value
	// is stored again in backLbl below for text the editor sets itself.
	if (allStringsForPage != null) {
		
		  if(allStringsForPage.containsKey("stckr_bk_lbl")){
			  
			  TextView back_tv2 = (TextView) activity.findViewById(R.id.tv_back2);
			  TextView back_tv3 = (TextView) activity.findViewById(R.id.tvDecorationText);
			  TextView back_tv4 = (TextView) activity.findViewById(R.id.tv_back3);
			  TextView back_tv5 = (TextView) activity.findViewById(R.id.tv_back4);
			  TextView back_tv6 = (TextView) activity.findViewById(R.id.tv_back5);
			  TextView back_tv7 = (TextView) activity.findViewById(R.id.tv_back6);
			
			  if(back_tv2!=null)
				  back_tv2.setText(allStringsForPage.get("stckr_bk_lbl"));
			  if(back_tv3!=null)
				  back_tv3.setText(allStringsForPage.get("stckr_bk_lbl"));
			  if(back_tv4!=null)
				  back_tv4.setText(allStringsForPage.get("stckr_bk_lbl"));
			  if(back_tv5!=null)
				  back_tv5.setText(allStringsForPage.get("stckr_bk_lbl"));
			  if(back_tv6!=null)
				  back_tv6.setText(allStringsForPage.get("stckr_bk_lbl"));
			  if(back_tv7!=null)
				  back_tv7.setText(allStringsForPage.get("stckr_bk_lbl"));
			
		  }
		
	  }
	
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("stckr_dwnldMr_lbl")){
			  
			  TextView downloadText = (TextView) activity.findViewById(R.id.DoodlePlusActivity_tvDecorationStoreSVGCaption);
			  if(downloadText!=null)
				  downloadText.setText(allStringsForPage.get("stckr_dwnldMr_lbl"));
		  }
		
	  }
	
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("stckr_stre_lbl")){
			  
			  TextView storeText = (TextView) activity.findViewById(R.id.store_tv);
			  TextView storeText1 = (TextView) activity.findViewById(R.id.text_store2);
			  TextView storeText2 = (TextView) activity.findViewById(R.id.text_store3);
			  if(storeText!=null)
				  storeText.setText(allStringsForPage.get("stckr_stre_lbl"));
			  if(storeText1!=null)
				  storeText1.setText(allStringsForPage.get("stckr_stre_lbl"));
			  if(storeText2!=null)
				  storeText2.setText(allStringsForPage.get("stckr_stre_lbl"));
		  }
		
	  }
	 // noAssetLbl, backLbl and okLbl are stored for the editor. okLbl comes from page "59", the
	 // same source as the OK views above.
	 if (allStringsForPage != null) {
			
		  if(allStringsForPage.containsKey("ddle_noasset_lbl")){
			  
			  noAssetLbl=allStringsForPage.get("ddle_noasset_lbl");
		  }
	  }
	 
	 if (allStringsForPage != null) {
			
		  if(allStringsForPage.containsKey("stckr_bk_lbl")){
			  
			  backLbl=allStringsForPage.get("stckr_bk_lbl");
		  }
	  }
	 
	 // The map test matches the source page of okLbl: a null page "59" leaves okLbl null even if
	 // page "62" loaded.
	 if (allStringsForPage2 != null) {
		 
		  if(allStringsForPage2.containsKey("okLbl")){
		   
		   okLbl=allStringsForPage2.get("okLbl");
		
		  }
	  }
	
	 if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("stckr_dwnld_lbl")){
			  
			  TextView downloadText = (TextView) activity.findViewById(R.id.download_more_Decoration_yes);
			  if(downloadText!=null)
				  downloadText.setText(allStringsForPage.get("stckr_dwnld_lbl"));
		  }
		
	  }
	 if (allStringsForPage != null) {
		 
		  if(allStringsForPage.containsKey("imgSavdAlert")){
		   
		   imgSavdAlrt=allStringsForPage.get("imgSavdAlert");
		   
		  }
	  }
	 
		// Page "23" is read last, so its "go_captre" text takes precedence over the "okLbl" set
		// earlier on the same capture view.
		HashMap<String, String> languagemap_23 = obj
				.getLanguageForPage("23", langcode);
		// The view is looked up even when the key is absent. It is only used when the map holds
		// "go_captre", and in that case it must exist, since it is not null-checked.
		TextView takeImagePlus = (TextView) activity
				.findViewById(R.id.DoodlePlusActivity_tvCapture);
		if (languagemap_23 != null && languagemap_23.containsKey("go_captre")) {
			
			takeImagePlus.setText(languagemap_23.get("go_captre"));
			
		}
	 
}

	/**
	 * Localizes the sticker greeting editor in the same way as the doodle editor: page "62" for
	 * labels and alerts, page "59" (allStringsForPage1) for cancel, save and OK. Strings needed
	 * later go into fields of their own, stickermsg, pauseLbl1, typeLbl, noAssetLbl1, playLbl2,
	 * recordAgainLbl and conLbl. Only imgSavdAlrt is shared with the doodle loader, so whichever
	 * of the two ran last decides its value.
	 */
	private void initStickerGreetingPage() {

		  HashMap<String, String> allStringsForPage;
		   DBOpenHelper obj = new DBOpenHelper(activity);
		   allStringsForPage = obj.getLanguageForPage("62",langcode);
		   // Page "59" is fetched once here and tested for null separately in each block that uses
		   // it.
		   HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("59",langcode);
		   
		   if (allStringsForPage != null) {
		   if(allStringsForPage.containsKey("perStckrAlrt")){
		    
		    stickermsg = allStringsForPage.get("perStckrAlrt");

		   }
	
}

		   // The greeting layout uses StickerGreeting-prefixed ids for the speed labels, so the
		   // doodle editor's views of the same role are not touched here.
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("adjustSpedLbl")){
				   
				   TextView adjText = (TextView) activity.findViewById(R.id.StickerGreeting_tvAdjustSpeed);
				   if(adjText!=null)
					   adjText.setText(allStringsForPage.get("adjustSpedLbl"));
			   }
			
		   }

if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("spdLbl")){
				      
				   TextView spdText = (TextView) activity.findViewById(R.id.StickerGreeting_llGifSpeedMenu_tvSpeed);
				   TextView spdText1 = (TextView) activity.findViewById(R.id.StickerGreeting_llGifSpeedCaption_tvSpeed);
				   if(spdText!=null)
					   spdText.setText(allStringsForPage.get("spdLbl"));
				   if(spdText1!=null)
					   spdText1.setText(allStringsForPage.get("spdLbl"));
			   }
			
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("doodle_pause")){
				      
				   pauseLbl1=allStringsForPage.get("doodle_pause");
			   }
				
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("doodle_transparency")){
				      
				   TextView transText = (TextView) activity.findViewById(R.id.transText);
				   TextView transText1 = (TextView) activity.findViewById(R.id.transTextone);
				   if(transText!=null)
					   transText.setText(allStringsForPage.get("doodle_transparency"));
				   if(transText1!=null)
					   transText1.setText(allStringsForPage.get("doodle_transparency"));
			   }
			
		   }
		   
// "ddle_type_lbl" is used twice. It is kept in typeLbl here, and the next block sets it as the
// hint of edtBubbleClickNew.
if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("ddle_type_lbl")){
				   
				   typeLbl=allStringsForPage.get("ddle_type_lbl");
				   
			   }
			   
		   }
		   
		   // The hint is written without a null check, so with this key present the layout must
		   // contain edtBubbleClickNew as an EditText.
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("ddle_type_lbl")){
				   
				    ((EditText)activity.findViewById(R.id.edtBubbleClickNew)).setHint(allStringsForPage.get("ddle_type_lbl"));
				    
			   }
				
		   }
		   if (allStringsForPage != null) { 

			   if(allStringsForPage.containsKey("ddle_noasset_lbl")){
				   
				   noAssetLbl1=allStringsForPage.get("ddle_noasset_lbl");
			   }
			
		   }
		   if (allStringsForPage != null) {
			
		if(allStringsForPage.containsKey("stckr_ply_lbl")){
				   
				   playLbl2=allStringsForPage.get("stckr_ply_lbl");
			   }
				
		   }
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("stckr_dwnldMr_lbl")){
				   
				   TextView downloadmore = (TextView) activity.findViewById(R.id.txt_downloadmore); 
				   TextView downloadmore1 = (TextView) activity.findViewById(R.id.StickerGreeting_tvdownloadfontCaption); 
				   if(downloadmore!=null)
				   downloadmore.setText(allStringsForPage.get("stckr_dwnldMr_lbl"));
				   if(downloadmore1!=null)
				   downloadmore1.setText(allStringsForPage.get("stckr_dwnldMr_lbl"));
			   }
			
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("stckr_stre_lbl")){
				      
				   TextView storeText1 = (TextView) activity.findViewById(R.id.SteekerGreeting_tvStore1);
				   if(storeText1!=null)
					   storeText1.setText(allStringsForPage.get("stckr_stre_lbl"));
			   }
			
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("klpySlectFrmsSubHdr")){
				      
				   TextView selectFrame = (TextView) activity.findViewById(R.id.StickerGreeting_tvFrames);
				   if(selectFrame!=null)
					   selectFrame.setText(allStringsForPage.get("klpySlectFrmsSubHdr"));
			   }
			
		   }
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("klpySelctFrmessubHdr")){
				      
				   TextView selectFrame = (TextView) activity.findViewById(R.id.tv_frameno);
				   if(selectFrame!=null)
					   selectFrame.setText(allStringsForPage.get("klpySelctFrmessubHdr"));
			   }
			
		   }
if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("stckr_recAgn_lbl")){
				      
				   recordAgainLbl=allStringsForPage.get("stckr_recAgn_lbl");
			   }
				
		   }

		   // The cancel caption uses the id tv_cancel, the same id the doodle loader fills, so
		   // both editors label it from page "59".
		   if (allStringsForPage1 != null) {

			   if(allStringsForPage1.containsKey("cancelLbl")){
				      
				   TextView canceltv = (TextView) activity.findViewById(R.id.tv_cancel);
				   if(canceltv!=null)
					   canceltv.setText(allStringsForPage1.get("cancelLbl"));
			   }
			
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("ddle_confrmatn_lbl")){
				      
				   conLbl=allStringsForPage.get("ddle_confrmatn_lbl");
			   }
			
		   }
		   if(allStringsForPage != null){
			   
			   if(allStringsForPage.containsKey("stckr_del_lbl")){
				   
				   TextView deleteText1 = (TextView)activity.findViewById(R.id.tv_detet1);
				   TextView deleteText2 = (TextView)activity.findViewById(R.id.tv_delet2); 
                   if(deleteText1!=null)
				   deleteText1.setText(allStringsForPage.get("stckr_del_lbl"));
                   if(deleteText2!=null)
				   deleteText2.setText(allStringsForPage.get("stckr_del_lbl"));
			   }
			   
		   }
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("stckr_bk_lbl")){
				      
				   TextView backtv1 = (TextView) activity.findViewById(R.id.text_back1);
				   TextView backtv2 = (TextView) activity.findViewById(R.id.text_back2);
				   TextView backtv3 = (TextView) activity.findViewById(R.id.text_back3);
				   if(backtv1!=null)
					   backtv1.setText(allStringsForPage.get("stckr_bk_lbl"));
				   if(backtv2!=null)
					   backtv2.setText(allStringsForPage.get("stckr_bk_lbl"));
				   if(backtv3!=null)
					   backtv3.setText(allStringsForPage.get("stckr_bk_lbl"));
			   }
			
		   }
		   // tv_sent is written without a null check, so the greeting layout must hold it when
		   // "stckr_Send_lbl" is present.
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("stckr_Send_lbl")){
				      
				   TextView sent = (TextView) activity.findViewById(R.id.tv_sent);
					   sent.setText(allStringsForPage.get("stckr_Send_lbl"));
			   }
			
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("ddle_decrte_lbl")){
				      
				   TextView decrate = (TextView) activity.findViewById(R.id.tv_decorate);
				   TextView decrate1 = (TextView) activity.findViewById(R.id.tv_decorate1);
				   TextView decrate2 = (TextView) activity.findViewById(R.id.tv_decorate2);
				   if(decrate!=null)
					   decrate.setText(allStringsForPage.get("ddle_decrte_lbl"));
				   if(decrate1!=null)
					   decrate1.setText(allStringsForPage.get("ddle_decrte_lbl"));
				   if(decrate2!=null)
					   decrate2.setText(allStringsForPage.get("ddle_decrte_lbl"));
			   }
			
		   }
		   if (allStringsForPage1 != null) {

			   if(allStringsForPage1.containsKey("languageFor59")){
				      
				   TextView save = (TextView) activity.findViewById(R.id.tv_save);
				   if(save!=null)
					   save.setText(allStringsForPage1.get("saveLbl"));
			   }
			
		   }
		   
		   // Both audio captions are required views here. Unlike most blocks in this method, they
		   // are not null-checked.
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("ddle_audio_lbl")){
				      
				   TextView audio1 = (TextView) activity.findViewById(R.id.tv_audio1);
				   TextView audio2 = (TextView) activity.findViewById(R.id.tv_audio2);
				   audio1.setText(allStringsForPage.get("ddle_audio_lbl"));
				   audio2.setText(allStringsForPage.get("ddle_audio_lbl"));
			   }
			
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("ddle_txt_lbl")){
				      
				   TextView tv_text1 = (TextView) activity.findViewById(R.id.tv_text1);
				   TextView tv_text2 = (TextView) activity.findViewById(R.id.tv_text2);
				   TextView tv_text3 = (TextView) activity.findViewById(R.id.tv_text3);
				   TextView tv_text4 = (TextView) activity.findViewById(R.id.tv_text4);
				  if(tv_text1!=null)
					   tv_text1.setText(allStringsForPage.get("ddle_txt_lbl"));
				  if(tv_text2!=null)
					   tv_text2.setText(allStringsForPage.get("ddle_txt_lbl"));
				  if(tv_text3!=null)
					   tv_text3.setText(allStringsForPage.get("ddle_txt_lbl"));
				  if(tv_text4!=null)
					   tv_text4.setText(allStringsForPage.get("ddle_txt_lbl"));
			   }
			
		   }
		   // Eight OK views share page "59"'s "okLbl". editokbubble and editok are the same ids
		   // the doodle loader fills.
		   if (allStringsForPage1 != null) {

			   if(allStringsForPage1.containsKey("okLbl")){
				      
				   TextView ok1 = (TextView) activity.findViewById(R.id.tv_ok1);
				   TextView ok2 = (TextView) activity.findViewById(R.id.tv_ok2);
				   TextView ok3 = (TextView) activity.findViewById(R.id.tv_ok3);
				   TextView ok4 = (TextView) activity.findViewById(R.id.tv_ok4);
				   TextView ok5 = (TextView) activity.findViewById(R.id.tv_ok5);
				   TextView ok6 = (TextView) activity.findViewById(R.id.editokbubble);
				   TextView ok7 = (TextView) activity.findViewById(R.id.tv_ok7);
				   TextView ok8 = (TextView) activity.findViewById(R.id.editok);
				   if(ok1!=null)
					   ok1.setText(allStringsForPage1.get("okLbl"));
				   if(ok2!=null)
					   ok2.setText(allStringsForPage1.get("okLbl"));
				   if(ok3!=null)
					   ok3.setText(allStringsForPage1.get("okLbl"));
				   if(ok4!=null)
					   ok4.setText(allStringsForPage1.get("okLbl"));
				   if(ok5!=null)
					   ok5.setText(allStringsForPage1.get("okLbl"));
				   if(ok6!=null)
					   ok6.setText(allStringsForPage1.get("okLbl"));
				   if(ok7!=null)
					   ok7.setText(allStringsForPage1.get("okLbl"));
				   if(ok8!=null)
					   ok8.setText(allStringsForPage1.get("okLbl"));
			   }
			
		   }
		   
		   // Three lookups feed one swipe string. Two of them resolve the same tvswipe id, so that
		   // view is written twice with the same value.
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("ddle_swipe_lbl")){
				      
				   TextView tvswipe = (TextView) activity.findViewById(R.id.tvswipe);
				   TextView tvswipe1 = (TextView) activity.findViewById(R.id.StrickerGreeingActivity_tvswipe);
				   TextView tvswipe2 = (TextView) activity.findViewById(R.id.tvswipe);
				   if(tvswipe!=null)
					   tvswipe.setText(allStringsForPage.get("ddle_swipe_lbl"));
				   if(tvswipe1!=null)
					   tvswipe1.setText(allStringsForPage.get("ddle_swipe_lbl"));
				   if(tvswipe2!=null)
					   tvswipe2.setText(allStringsForPage.get("ddle_swipe_lbl"));
			   }
			
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("ddle_clr_lbl")){
				      
				   TextView color = (TextView) activity.findViewById(R.id.tv_color);
				   TextView color1 = (TextView) activity.findViewById(R.id.tv_color1);
				   if(color!=null)
					   color.setText(allStringsForPage.get("ddle_clr_lbl"));
				   if(color1!=null)
					   color1.setText(allStringsForPage.get("ddle_clr_lbl"));
			   }
			
		   }
		   
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("stickr")){
				      
				   TextView tv_font = (TextView) activity.findViewById(R.id.tv_font);
				   if(tv_font!=null)
					   tv_font.setText(allStringsForPage.get("stickr"));
			   }
			
		   }
		   if (allStringsForPage != null) {

			   if(allStringsForPage.containsKey("stckr_ply_lbl")){
				      
				   TextView play = (TextView) activity.findViewById(R.id.SteekerGreeting_tvPlayState);
				   if(play!=null)
					   play.setText(allStringsForPage.get("stckr_ply_lbl"));
			   }
			
		   }
		  
		   if (allStringsForPage != null) {

				  if(allStringsForPage.containsKey("stckr_dwnld_lbl")){
					  TextView downloadmoreText = (TextView)activity.findViewById(R.id.download_more_Decoration_yes);
					  if(downloadmoreText!=null)
				 downloadmoreText.setText(allStringsForPage.get("stckr_dwnld_lbl"));
				  }
				
			  }
		   
		   // imgSavdAlrt is shared with the doodle loader. After this method it holds page "62"'s
		   // "imgSavdAlert" of the current language.
		   if (allStringsForPage != null) {
				 
				  if(allStringsForPage.containsKey("imgSavdAlert")){
				   
				   imgSavdAlrt=allStringsForPage.get("imgSavdAlert");
				   
				  }
			  }
	
}

	/**
	 * Localizes the sticker asset screen from page "62". Back, download-more, store and download
	 * captions are written to views. The delete label, the download-more text and five alerts are
	 * kept in deleteLbl, dwnldmrLbl, stickr, stickr1, ncard, ncard1 and noRecentAlert. A null map
	 * changes nothing.
	 */
	private void initStickerPage() {

		HashMap<String, String> allStringsForPage;
		  DBOpenHelper obj = new DBOpenHelper(activity);
		  allStringsForPage = obj.getLanguageForPage("62",langcode);

		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stckr_bk_lbl")){
			  
			  TextView backText = (TextView) activity.findViewById(R.id.text_back);

			   if(backText!=null)
			   
				   backText.setText(allStringsForPage.get("stckr_bk_lbl"));
			  
			  }
			  
		  }
		  
		  if (allStringsForPage != null) {
			  
			  // deleteLbl is stored for a confirmation the screen builds itself. It is not written
			  // to any view here.
			  if(allStringsForPage.containsKey("stckr_del_lbl")){
				  
				  deleteLbl=allStringsForPage.get("stckr_del_lbl");
			  }
			  
		  }
		  
		  if (allStringsForPage != null) {

		  if(allStringsForPage.containsKey("stckr_dwnldMr_lbl")){
			  
			  TextView downloadmoreText = (TextView)activity.findViewById(R.id.ChatGreetStickDialog_tvStoreSVGCaption); 
			  // dwnldmrLbl is stored only when the caption view exists. On a layout without
			  // ChatGreetStickDialog_tvStoreSVGCaption the field stays null even though the key
			  // was found.
			  if(downloadmoreText!=null) {
            downloadmoreText.setText(allStringsForPage.get("stckr_dwnldMr_lbl")); 
            dwnldmrLbl=allStringsForPage.get("stckr_dwnldMr_lbl");
			  }
		  }
		
	  }
		  
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stckr_stre_lbl")){
				  
				  TextView text_memoryRecording = (TextView)activity.findViewById(R.id.text_store); 
				  if(text_memoryRecording!=null)
				  
					  text_memoryRecording.setText(allStringsForPage.get("stckr_stre_lbl"));
			  }
			
		  }

		  // The four alert keys fill paired fields: a personalize alert and a plain alert for
		  // stickers (stickr, stickr1), and the same pair for cards (ncard, ncard1).
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stickr_alert_persnlze")){
				 
                stickr=allStringsForPage.get("stickr_alert_persnlze");
			  }
			
		  }
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stikcer_alert")){
				 
                stickr1=allStringsForPage.get("stikcer_alert");
			  }
			
		  }
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("cards_alert_persnlze")){
				 
                ncard=allStringsForPage.get("cards_alert_persnlze");
			  }
			
		  }
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("cards_alert")){
				 
                ncard1=allStringsForPage.get("cards_alert");
			  }
			
		  }
		  if (allStringsForPage != null) {
		  if(allStringsForPage.containsKey("norecentAlertLbl")){
			  
			  noRecentAlert = allStringsForPage.get("norecentAlertLbl");
		  }
		  }
		  if (allStringsForPage != null) {

			  if(allStringsForPage.containsKey("stckr_dwnld_lbl")){
				  
				  TextView downloadText = (TextView) activity.findViewById(R.id.download_more_Decoration_yes);
				  if(downloadText!=null)
					  downloadText.setText(allStringsForPage.get("stckr_dwnld_lbl"));
			  }
			
		  }
	}



	/////////////////////////////////
	//Locale Initialize Start
	////////////////////////////////
		public HashMap<String, String> initRecruiterPage(View view){
			// Labels a recruiter form inside the given view from page "29", then sets its heading
			// from page "16". It returns the page "29" map so the caller can read further keys.
			// Keys are compared ignoring case, and each key runs at most one branch. The map is
			// iterated without a null test, so page "29" must load.
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("29",langcode);
			// Iterating the key set handles only the keys the page actually has. Form fields whose
			// key is missing keep their layout text.
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				// Every label of the page is printed to standard output as the loop reaches it.
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				if (key
						.equalsIgnoreCase("option_accnt_settng_del_acnt_header")) {
					// The account-deletion header key is skipped on purpose, since this form has
					// no view for it. initDeleteAccountPage uses the same key instead.
					continue;
				} else if (key
						.equalsIgnoreCase("option_accnt_settng_mob_no")) {
					((EditText) view.findViewById(R.id.number1)).setHint(label);
				} else if (key
						.equalsIgnoreCase("option_accnt_settng_cnfrm_mob_no")) {
					((EditText) view.findViewById(R.id.number2)).setHint(label);
				} else if (key
						.equalsIgnoreCase("option_accnt_settng_country_code")) {
					// One country code hint labels both fields, the entry and its confirmation.
					EditText mobCode = (EditText) view
							.findViewById(R.id.countrycode1);
					EditText confrmMobCode = (EditText) view
							.findViewById(R.id.countrycode2);
					mobCode.setHint(label);
					confrmMobCode.setHint(label);
				} else if (key
						.equalsIgnoreCase("option_accnt_settng_next_lbl")) {
					((Button) view.findViewById(R.id.savebut)).setText(label);
				} else if (key.equalsIgnoreCase("delte_no_alert")) {
					// wrngNoalert is also filled by initDeleteAccountPage, so whichever of the two
					// ran last decides its value.
					wrngNoalert = label;
				}

			}

			// Page "16" is read only for the heading, and its map is neither returned nor kept.
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("16",langcode);

			 allKeys = allStringsForPage1.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();

				String label = allStringsForPage1.get(key);
				// contains is used here, not equals. Any page "16" key that has "myRecruiterLbl"
				// inside it sets the heading. If several keys match, the last one iterated wins,
				// and HashMap iteration order is not fixed.
				if (key.contains("myRecruiterLbl")) {

					((TextView) view.findViewById(R.id.head)).setText(label);

				}
			}

			// The returned map is page "29" only; the page "16" heading text is not included.
			return allStringsForPage;
		}

		/**
		 * Loads page "1" for the live seeds screen. Four "novalue" keys fill earnPara, causesPara,
		 * donatedPara and seedsPara, and "lbleditsearch" becomes the hint of edtSearch.
		 * ActionViewText then refreshes the chat and friend action labels from pages "27" and
		 * "28".
		 */
		private void initRewardsActivity() {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("1",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();

			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("rewards_lbl_myseeds")) {

				} else if (key.equalsIgnoreCase("rewards_lbl_donated")) {

				} else if (key.equalsIgnoreCase("rewards_lbl_causes")) {

				} else if (key.equalsIgnoreCase("rewards_lbl_earn")) {

				} else if (key
						.equalsIgnoreCase("seeds_earn_novalue_label")) {
					// These four paragraphs are stored, not shown. The screen uses them as the
					// empty-state text for each tab.
					earnPara = label;
				} else if (key
						.equalsIgnoreCase("seeds_cause_novalue_label")) {
					causesPara = label;
				} else if (key
						.equalsIgnoreCase("seeds_rewards_novalue_label")) {
					donatedPara = label;
				} else if (key
						.equalsIgnoreCase("seeds_my_seeds_novalue_label")) {
					seedsPara = label;
				} else if (key.equalsIgnoreCase("lbleditsearch")) {
					// edtSearch is used without a null check, so the live seeds layout must
					// contain it whenever the key is present.
					EditText searchText = (EditText) activity		
							.findViewById(R.id.edtSearch);
					searchText.setHint(label);
				}
			}
			// Runs after the page "1" loop, so the action labels are loaded even when page "1" had
			// none of its keys.
			ActionViewText();

		}

		/**
		 * Loads the chat list strings. Page "27" fills the empty-list labels and the create and
		 * call labels. Page "57" supplies group block strings. ActionViewText then re-reads pages
		 * "27" and "28". Nothing is written to views; every result is a field.
		 */
		private void initDataForMainActivity() {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("27",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				// Each branch compares ignoring case, and a key not listed is passed over without
				// effect.
				if (key.equalsIgnoreCase("brdcst_chat_novalue_lbl")) {
					nobrdcastlabl = label;
				} else if (key.equalsIgnoreCase("grp_chat_novalue_lbl")) {
					nogrpLabel = label;
				} else if (key.equalsIgnoreCase("chat_novalue_lbl")) {
					nochatLab = label;
				} else if (key.equalsIgnoreCase("follow_novalue_lbl")) {
					followLbl = label;
				} else if (key
						.equalsIgnoreCase("chat_new_create_one_to_onechat_lbl")) {
					createonetooneChatLabl = label;
				} else if (key
						.equalsIgnoreCase("chat_new_create_grp_chat_lbl")) {
					creategrpChatLabl = label;
				} else if (key
						.equalsIgnoreCase("chat_new_create_brdcst_chat_lbl")) {
					creatbrdcastlabl = label;
				} else if (key
						.equalsIgnoreCase("chat_new_audio_call_chat_lbl")) {
					arranegVideoCall = label;
				} else if (key
						.equalsIgnoreCase("chat_new_upcmg_video_chat_lbl")) {
					upcmgVideoCall = label;
				}

			}

			// The four page "57" tests form one if/else-if chain on the map. At most one of these
			// four fields is set per call: the first key found, in this order.
			allStringsForPage = obj.getLanguageForPage("57",langcode);

			// processing the messages
			if (allStringsForPage.containsKey("viewProGrpUnBlklbl")) {
				unblockGroupText = allStringsForPage.get("viewProGrpUnBlklbl");
			} else if (allStringsForPage.containsKey("unblockGroupAlert")) {
				unblockGroupalert = allStringsForPage.get("unblockGroupAlert");
			} else if (allStringsForPage.containsKey("noblockGroupFoundMsg")) {
				noblockGroupFoundText = allStringsForPage
						.get("noblockGroupFoundMsg");
			} else if (allStringsForPage.containsKey("blockedGroupHeader")) {
				blockedGroupsHeader = allStringsForPage.get("blockedGroupHeader");
			}

			// ActionViewText re-reads page "27", so createonetooneChatLabl, arranegVideoCall and
			// upcmgVideoCall are set again from the same page.
			ActionViewText();
		}

		/**
		 * Loads the friends screen strings. Page "5" gives the e-mail and SMS invite labels, and
		 * page "28" the add, invite, suggestion, block and unblock strings. Page "10" gives the
		 * no-friends text also used by new one-to-one chats. Nothing is written to views here. The
		 * page "5" and page "28" maps are iterated without a null test.
		 */
		private void initFriendsPage() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("5",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				// Only two page "5" keys are used. Other keys on that page pass through without
				// effect.
				if (key.equalsIgnoreCase("friends_send_Email_lbl")) {
					sendEmail = label;
				} else if (key.equalsIgnoreCase("friends_send_sms_lbl")) {
					sendSMS = label;
				}

			}

			// The same local variable and iterator are reused for page "28", so the page "5" map
			// is released after its loop.
			allStringsForPage = obj.getLanguageForPage("28",langcode);
			allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("friends_add_using_qr_lbl")) {
					addQrCode = label;
				} else if (key.equalsIgnoreCase("friends_addmanually_lbl")) {
					addManually = label;
				} else if (key.equalsIgnoreCase("friends_add_by_intrest_lbl")) {
					addByIntrest = label;
				} else if (key.equalsIgnoreCase("friends_add_by_friends_lbl")) {
					addByFriends = label;
				} else if (key.equalsIgnoreCase("friends_add_by_location_lbl")) {
					addByLoc = label;
				} else if (key
						.equalsIgnoreCase("makefrnds_friends_novalue_lbl")) {
					msgAlertSuggsted = label;
				} else if (key.equalsIgnoreCase("add_friendFrom_facebook")) {
					addusingFb = label;
				} else if (key.equalsIgnoreCase("add_friendFrom_google+")) {
					addusinggogle = label;
				} else if (key.equalsIgnoreCase("friend_refrsh_tag")) {
					refeshTab = label;
				} else if (key.equalsIgnoreCase("friends_make_frnds_header")) {
					cmgSoonHeader = label;
				} else if (key.equalsIgnoreCase("freinds_inviteSent")) {
					inviteSend = label;
				} else if (key.equalsIgnoreCase("freinds_invitereceived")) {
					inviteRec = label;
				} else if (key.equalsIgnoreCase("freinds_inviteSms")) {
					inviteSms = label;
				} else if (key.equalsIgnoreCase("freinds_inviteEmail")) {
					inviteEmail = label;
				} else if (key.equalsIgnoreCase("friends_no_req_foungTag")) {
					noRequestFound = label;
				} else if (key
						.equalsIgnoreCase("friends_no_inv_rec_foungTag")) {
					noInvitesReceived = label;
				} else if (key
						.equalsIgnoreCase("friends_no_inv_sent_foungTag")) {
					noInvitesSent = label;
				} else if (key
						.equalsIgnoreCase("friends_no_friends_foungTag")) {
					noFriendsFound = label;

				} else if (key.equalsIgnoreCase("AddManuallylbl")) {

					// The AddManually keys fill the add-contact form's caption, three field hints
					// and two alerts. The form reads these fields itself.
					addManuallylbl = label;

				} else if (key.equalsIgnoreCase("AddManuallyNameHint")) {

					namelbl = label;

				} else if (key.equalsIgnoreCase("AddManuallyPhoneNoHint")) {

					phonelbl = label;

				} else if (key.equalsIgnoreCase("AddManuallyEamilIdHint")) {

					emaillbl = label;

				} else if (key.equalsIgnoreCase("AddManuallyNameHintAlert")) {

					nameAlert = label;

				} else if (key
						.equalsIgnoreCase("AddManuallyPhoenNoHintAlert")) {

					phoneAlert = label;
				} else if (key.equalsIgnoreCase("SuggestinFrndsTag")) {

					byFriends = label;
				} else if (key.equalsIgnoreCase("friends_suggested_byInterests")) {

					byInterests = label;
				} else if (key
						.equalsIgnoreCase("friends_suggested_byInterestsMsg")) {

					messageInSugg = label;
				}

				else if (key.equalsIgnoreCase("friends_blck_list_header_lbl")) {

					blockFrndLabel = label;
				} else if (key.equalsIgnoreCase("blockedlist_novalue_lbl")) {

					noBlockedUsr = label;
				} else if (key.equalsIgnoreCase("blockedlist_novalue_lbl")) {

					unblocksuccess = label;
				} else if (key.equalsIgnoreCase("friends_unblock_popupTxt")) {

					unblockFrndAlrt = label;
				} else if (key.equalsIgnoreCase("friends_unblock_popupHdr")) {

					unblockHeader = label;
				} else if (key.equalsIgnoreCase("unblock_successflAlert")) {

					successflUnblkAlrt = label;
				}

				else if (allStringsForPage
						.containsKey("friends_blck_list_header_lbl")) {
					blockdFrndHdr = allStringsForPage
							.get("friends_blck_list_header_lbl");

				} else if (allStringsForPage.containsKey("invitebySMS_chargeAlert")) {
					serviceChargeAlert = allStringsForPage
							.get("invitebySMS_chargeAlert");
				} else if (key.equalsIgnoreCase("blockedlist_novalue_lbl")) {

					noBlockdFriendsText = label;
				}
				ActionViewText();
			}

			  // Page "10" is read with containsKey on the returned map directly, so that page must
			  // load.
			  allStringsForPage = obj.getLanguageForPage("10",langcode);
			
			if (allStringsForPage
					.containsKey("newonetoone_frnds_found")) {
				noNgageFriendFound = allStringsForPage
						.get("newonetoone_frnds_found");
			}

		}

		 /**
		  * Stores the two connection status strings from page "13". It returns the whole page map
		  * so the options screen can read any other key itself.
		  */
		 public HashMap<String, String> initDataForOptionsActivity(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("13",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();

			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("option_not_connected_status")) {
					connectivityStatusNotConnected = label;
				} else if (key.equalsIgnoreCase("option_connected_status")) {
					connectivityStatusConnected = label;

				}
			}
			// The caller gets the same map object the loop read, so further lookups need no second
			// database call.
			return allStringsForPage;
		 }

		/**
		 * Each footer key labels two views, a tab caption and a second copy, and keeps the text in
		 * a field. "footer_exit" labels five exit views, one per tab. No view here is
		 * null-checked, so the activity layout must hold every id for the keys present.
		 */
		private void initFooterText() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("6",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				// Keeping seedsLabel, knowLabel, chatLabel, friendsLabel, optionsLabel and
				// exitLabel lets other code set the same text without another query.
				if (key.equalsIgnoreCase("footer_seeds")) {

					TextView seeds = (TextView) activity
							.findViewById(R.id.txt1);
					TextView seeds1 = (TextView) activity
							.findViewById(R.id.seedstxt);

					seeds.setText(label);
					seeds1.setText(label);
					seedsLabel = label;

				} else if (key.equalsIgnoreCase("footer_know")) {

					TextView know = (TextView) activity
							.findViewById(R.id.knowtxt);

					know.setText(label);
					TextView know1 = (TextView) activity
							.findViewById(R.id.txt3);

					know1.setText(label);
					knowLabel = label;

				} else if (key.equalsIgnoreCase("footer_chat")) {
					TextView chat = (TextView) activity
							.findViewById(R.id.chattxt);

					chat.setText(label);
					TextView chat1 = (TextView) activity
							.findViewById(R.id.txt4);
					chat1.setText(label);
					chatLabel = label;

				} else if (key.equalsIgnoreCase("footer_friends")) {

					TextView friends = (TextView) activity
							.findViewById(R.id.friendstxt);
					friends.setText(label);
					TextView friends1 = (TextView) activity
							.findViewById(R.id.txt6);

					friends1.setText(label);
					friendsLabel = label;

				} else if (key.equalsIgnoreCase("footer_options")) {

					TextView optn = (TextView) activity
							.findViewById(R.id.optiontxt);
					optn.setText(label);
					TextView optn1 = (TextView) activity
							.findViewById(R.id.txt7);
					optn1.setText(label);
					optionsLabel = label;

				} else if (key.equalsIgnoreCase("footer_exit")) {
					TextView exitseeds = (TextView) activity
							.findViewById(R.id.seedexit);

					exitseeds.setText(label);
					TextView exitknow = (TextView) activity
							.findViewById(R.id.knowexit);

					exitknow.setText(label);
					TextView exitchat = (TextView) activity
							.findViewById(R.id.chatexit);

					exitchat.setText(label);

					TextView exitfriend = (TextView) activity
							.findViewById(R.id.friendexit);

					exitfriend.setText(label);

					TextView optnexit = (TextView) activity
							.findViewById(R.id.optionexit);

					optnexit.setText(label);

					exitLabel = label;
				}

			}

		}
	  
		/**
		 * Builds the About screen from three pages. Page "14" (allStringsForPage) gives contact,
		 * help and alert strings. Page "13" gives the header. Page "29" then gives the version,
		 * update date and policy labels. The five policy strings are stored in fields and copied
		 * into the page "14" map, which is returned, so the caller finds all of them in one map.
		 * The page "14" map is used without a null test.
		 */
		public HashMap<String, String> initAboutPage(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("14",langcode);
			
			// Page "13" is needed only for the "option_lbl_about" header. The same variable is
			// reused for page "29" below.
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("13",langcode);
			// processing the messages

			if (allStringsForPage.containsKey("option_abt_cntct_us")) {

				TextView extractText = (TextView) view
						.findViewById(R.id.tvExtract);

				// About-page views are null-checked, so layouts without one of these rows still
				// load.
				if (extractText != null)
					extractText
							.setText(allStringsForPage.get("option_abt_cntct_us"));
			}

			if (allStringsForPage.containsKey("option_abt_help_faq")) {

				TextView scumbleText = (TextView) view
						.findViewById(R.id.tvScrumble);

				if (scumbleText != null)
					scumbleText
							.setText(allStringsForPage.get("option_abt_help_faq"));
			}
			
			if (allStringsForPage1.containsKey("option_lbl_about")) {

				TextView chsText = (TextView) view
						.findViewById(R.id.idaccountset);
				if (chsText != null)
					chsText.setText(allStringsForPage1.get("option_lbl_about"));
			}

			// These five alerts are stored for the About screen's contact and search flows, not
			// shown here.
			if (allStringsForPage.containsKey("contct_us_reply")) {
				cntctalert = allStringsForPage.get("contct_us_reply");
			}

			if (allStringsForPage.containsKey("blank_msgReply")) {

				bknkMsgRply = allStringsForPage.get("blank_msgReply");
			}

			if (allStringsForPage.containsKey("netwrkalert")) {

				netwrkALert = allStringsForPage.get("netwrkalert");
			}
			if (allStringsForPage.containsKey("noresltSearch")) {

				noresltSrch = allStringsForPage.get("noresltSearch");
			}
			if (allStringsForPage.containsKey("errorOccured")) {

				erorOcrd = allStringsForPage.get("errorOccured");
			}
			 
			// Reassigning the variable drops page "13"; its header lookup has already run above.
			allStringsForPage1 = obj.getLanguageForPage("29",langcode);
			
			if (allStringsForPage1.containsKey("option_abt_ngage_ver")) {

				TextView verionsText = (TextView) view
						.findViewById(R.id.tvNgageVersion);
				if (verionsText != null)
					verionsText.setText(allStringsForPage1
							.get("option_abt_ngage_ver"));
			}
			
			if (allStringsForPage1.containsKey("option_abt_last_updated")) {

				TextView safeText = (TextView) view
						.findViewById(R.id.tvUpdated);
				if (safeText != null)
					safeText.setText(allStringsForPage1.get("option_abt_last_updated"));
			}
			
			if (allStringsForPage1.containsKey("option_abt_terms_of_servce")) {

				TextView strealthText = (TextView) view
						.findViewById(R.id.tvSafechat);
				if (strealthText != null)
					strealthText.setText(allStringsForPage1
							.get("option_abt_terms_of_servce"));
			}
			
			if (allStringsForPage1.containsKey("option_abt_prvcy_policy")) {

				TextView t1Text = (TextView) view
						.findViewById(R.id.tvStealth);
				if (t1Text != null)
					t1Text.setText(allStringsForPage1
							.get("option_abt_prvcy_policy"));
			}
			
			if (allStringsForPage1.containsKey("option_abt_thidprty_attrNotic")) {

				TextView privateText = (TextView) view
						.findViewById(R.id.tvPrivate);
				if (privateText != null)
					privateText.setText(allStringsForPage1
							.get("option_abt_thidprty_attrNotic"));
			}
			
			if (allStringsForPage1.containsKey("option_abt_acceptable_use_policy")) {

				TextView acpetText = (TextView) view
						.findViewById(R.id.tvAcceptableUsePolicy);
				if (acpetText != null)
					acpetText.setText(allStringsForPage1
							.get("option_abt_acceptable_use_policy"));
			}
			
			if (allStringsForPage1.containsKey("option_abt_cookies_policy")) {

				TextView cookiText = (TextView) view
						.findViewById(R.id.tvCookiesPolicy);
				if (cookiText != null)
					cookiText.setText(allStringsForPage1
							.get("option_abt_cookies_policy"));
			}
			
			if (allStringsForPage1.containsKey("option_abt_video")) {

				TextView privacyText = (TextView) view
						.findViewById(R.id.tvVideos);
				if (privacyText != null)
					privacyText.setText(allStringsForPage1
							.get("option_abt_video"));
			}
			
			// The policy strings are read a second time, into fields. The merge below takes its
			// values from these fields, not from the map directly.
			if (allStringsForPage1.containsKey("option_abt_terms_of_servce")) {

				termsOfService = allStringsForPage1
						.get("option_abt_terms_of_servce");
			}
			if (allStringsForPage1.containsKey("option_abt_prvcy_policy")) {

				privcyPolicy = allStringsForPage1
						.get("option_abt_prvcy_policy");
			}
			if (allStringsForPage1.containsKey("option_abt_acceptPolicy")) {

				aceptUsePolicy = allStringsForPage1
						.get("option_abt_acceptPolicy");
			}
			if (allStringsForPage1.containsKey("option_abt_cookies_policy")) {

				cokiPolicy = allStringsForPage1
						.get("option_abt_cookies_policy");
			}
			
			if (allStringsForPage1.containsKey("option_abt_thidprty_attrNotic")) {

				thirdPartyNotic = allStringsForPage1
						.get("option_abt_thidprty_attrNotic");
			}
			
			// The fields outlive a call, so a policy found by an earlier call is still merged when
			// the current page "29" lacks it. For example, if page "29" has
			// "option_abt_prvcy_policy" = P but no cookies key, and cokiPolicy is still null, the
			// result gains "option_abt_prvcy_policy" → P and no cookies entry. put also replaces
			// any value page "14" had under the same key.
			if (termsOfService != null) {
				allStringsForPage.put("option_abt_terms_of_servce",
						termsOfService);
			}
			if (privcyPolicy != null) {
				allStringsForPage.put("option_abt_prvcy_policy",
						privcyPolicy);
			}
			if (aceptUsePolicy != null) {
				allStringsForPage.put("option_abt_acceptPolicy",
						aceptUsePolicy);
			}
			if (cokiPolicy != null) {
				allStringsForPage.put("option_abt_cookies_policy",
						cokiPolicy);
			}
			
			if (thirdPartyNotic != null) {
				allStringsForPage.put("option_abt_thidprty_attrNotic",
						thirdPartyNotic);
			}

			// The returned map is the page "14" map, altered in place by the puts above.
			return allStringsForPage;
		}

		/**
		 * Labels the account settings rows. The delete-account header comes from page "29", the
		 * section title from page "13", and the network usage and recruiter rows from page "16".
		 * Pages "29" and "13" are null-tested, while page "16" is iterated directly. The views
		 * themselves are used without null checks.
		 */
		public void initAccountActivity(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);

			allStringsForPage = obj.getLanguageForPage("29",langcode);
			if (allStringsForPage != null) {

				if (allStringsForPage
						.containsKey("option_accnt_settng_del_acnt_header")) {

					TextView textextract = (TextView) view
							.findViewById(R.id.iddeleteaccount);

						textextract
								.setText(allStringsForPage
										.get("option_accnt_settng_del_acnt_header"));

				}

			}

			// Pages "16" and "13" are both fetched before either is used. Page "13" is applied
			// first, then page "16" in its loop.
			HashMap<String, String> allStringsForPage1;
			HashMap<String, String> allStringsForPage2;

			allStringsForPage1 = obj.getLanguageForPage("16",langcode);
			allStringsForPage2 = obj.getLanguageForPage("13",langcode);
			if (allStringsForPage2 != null) {

				if (allStringsForPage2
						.containsKey("option_lbl_accnt_setting")) {

					TextView textextract = (TextView) view
							.findViewById(R.id.idaccountset);

						textextract
								.setText(allStringsForPage2
										.get("option_lbl_accnt_setting"));

				}

			}

			// Only two page "16" keys matter here. Both views are required when their keys are
			// present.
			Iterator<String> allKeys = allStringsForPage1.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage1.get(key));
				String label = allStringsForPage1.get(key);

				if (key.equalsIgnoreCase("option_acct_netwrk_usage")) {
					TextView textExtrt = (TextView) view
							.findViewById(R.id.idnetworkusage);
					textExtrt.setText(label);

				} else if (key.equalsIgnoreCase("myRecruiterLbl")) {
					TextView textRecrtr = (TextView) view
							.findViewById(R.id.tvMyRecruiter);
					textRecrtr.setText(label);
				}

			}

		}

		/**
		 * Labels the network usage screen inside the given view. Page "16" gives the heading, six
		 * message and media byte counters, two totals and the reset button. Page "22" gives the
		 * reset dialog strings, stored in dialogheader, dialogQue, dialogok and dialogCancel. The
		 * page "22" map is returned, not the page "16" map.
		 */
		public HashMap<String, String> initOptionAccountNetworkSettingPage(
				View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);

			allStringsForPage = obj.getLanguageForPage("16",langcode);

			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);

				if (key.equalsIgnoreCase("option_acct_netwrk_usage")) {

					TextView osString = (TextView) view.findViewById(R.id.head);
					osString.setText(label);

				} else if (key.equalsIgnoreCase("option_netwrk_status_msg_sent")) {

					TextView pineString = (TextView) view
							.findViewById(R.id.idmesgsent);
					pineString.setText(label);

				} else if (key.equalsIgnoreCase("option_netwrk_status_msg_rec")) {

					TextView tuneString = (TextView) view
							.findViewById(R.id.idmsgrec);
					tuneString.setText(label);

				} else if (key
						.equalsIgnoreCase("option_netwrk_status_mediabyte_sent")) {

					TextView vib = (TextView) view
							.findViewById(R.id.idmediabytessent);
					vib.setText(label);

				} else if (key
						.equalsIgnoreCase("option_netwrk_status_mediabyte_res")) {

					TextView box = (TextView) view
							.findViewById(R.id.idmediabytesrec);
					box.setText(label);

				} else if (key
						.equalsIgnoreCase("option_netwrk_status_msg_byte_sent")) {

					TextView inappsVnd = (TextView) view
							.findViewById(R.id.idmsgbytessent);
					inappsVnd.setText(label);

				} else if (key
						.equalsIgnoreCase("option_netwrk_status_msg_byte_rec")) {

					TextView inappvibrate = (TextView) view
							.findViewById(R.id.idmsgbytesrec);
					inappvibrate.setText(label);

				} else if (key
						.equalsIgnoreCase("option_netwrk_status_tlt_byte_send")) {

					TextView shwPrvw = (TextView) view
							.findViewById(R.id.idtotalbytessent);
					shwPrvw.setText(label);

				} else if (key
						.equalsIgnoreCase("option_netwrk_status_tlt_byte_rec")) {

					TextView textShowpre = (TextView) view
							.findViewById(R.id.idtotalbytesrec);
					textShowpre.setText(label);

				} else if (key
						.equalsIgnoreCase("option_netwrk_status_reset_stats")) {

					// button133 is the reset control, which is why the statistics reset key labels
					// a Button rather than a TextView.
					Button grp = (Button) view.findViewById(R.id.button133);
					grp.setText(label);

				}

			}

			// The dialog strings are read only from page "22". Both maps are iterated without a
			// null test.
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("22",langcode);

			Iterator<String> allKeys1 = allStringsForPage1.keySet().iterator();
			while (allKeys1.hasNext()) {
				String key = allKeys1.next();
				System.out.println(allStringsForPage1.get(key));
				String label = allStringsForPage1.get(key);

				if (key
						.equalsIgnoreCase("option_netwrk_settn_resetStatsHeader")) {
					dialogheader = label;
				} else if (key
						.equalsIgnoreCase("option_netwrk_settn_resetStatsSubHeader")) {
					dialogQue = label;
				} else if (key
						.equalsIgnoreCase("option_netwrk_settn_resetStats_ok")) {
					dialogok = label;
				} else if (key
						.equalsIgnoreCase("option_netwrk_settn_resetStats_cancel")) {
					dialogCancel = label;
				}

			}
			// The caller receives page "22" so it can read more dialog keys for the reset prompt.
			return allStringsForPage1;
		}

		/**
		 * Labels the privacy settings screen. Page "16" gives the row labels. Page "22" gives the
		 * choice words (everyone, myFriends, nobody, none), the save and error messages, the save
		 * question and its answers, the reset dialog strings and two more views. Page "13"'s
		 * "optn_privcySEtngs_Themchn" labels one row and is copied into the page "22" map, which
		 * is returned.
		 */
		public HashMap<String, String> initPrivactSettingPage(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);

			allStringsForPage = obj.getLanguageForPage("16",langcode);

			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);

				// All row views are found in the passed view and used without null checks.
				if (key.equalsIgnoreCase("lbl_pvt_setting_typing")) {
					TextView txt = (TextView) view.findViewById(R.id.texttyp);
					txt.setText(label);

				} else if (key.equalsIgnoreCase("lbl_pvt_setting_lastseen")) {
					TextView textLastseen = (TextView) view
							.findViewById(R.id.textlast);
					textLastseen.setText(label);

				} else if (key
						.equalsIgnoreCase("lbl_pvt_setting_onlinestatus")) {
					TextView textOnlinestatus = (TextView) view
							.findViewById(R.id.textonlin);
					textOnlinestatus.setText(label);

				} else if (key.equalsIgnoreCase("lbl_pvt_profile_photo")) {

					TextView textProfiloto = (TextView) view
							.findViewById(R.id.textprofi);
					textProfiloto.setText(label);

				} else if (key.equalsIgnoreCase("Privicysetting_real_name_lbl")) {

					TextView textNewmMsag = (TextView) view
							.findViewById(R.id.textnewmsg);
					textNewmMsag.setText(label);

				} else if (key.equalsIgnoreCase("privicysetting_dailyMsg_lbl")) {
					TextView textDailyMsag = (TextView) view
							.findViewById(R.id.txtDailyMsg);
					textDailyMsag.setText(label);

				} else if (key.equalsIgnoreCase("privicysetting_encryptMsg_lbll")) {
					TextView textEncrypted = (TextView) view
							.findViewById(R.id.textencrypted);

					textEncrypted.setText(label);

				} else if (key.equalsIgnoreCase("option_privacy_setting_header")) {
					TextView textPrivacy = (TextView) view
							.findViewById(R.id.textHeader);

					textPrivacy.setText(label);

				}

			}

			// "option_privacy_setting_header" is matched in both page loops. Page "22" runs later,
			// so its header text wins whenever that page has the key.
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("22",langcode);

			Iterator<String> allKeys1 = allStringsForPage1.keySet().iterator();
			while (allKeys1.hasNext()) {
				String key = allKeys1.next();
				System.out.println(allStringsForPage1.get(key));
				String label = allStringsForPage1.get(key);

				if (key.equalsIgnoreCase("option_privcy_setting_everyone")) {

					everyone = label;
				} else if (key
						.equalsIgnoreCase("option_privcy_setting_myfriends")) {

					myFriends = label;
				} else if (key
						.equalsIgnoreCase("option_privcy_setting_nobody")) {

					nobody = label;
				} else if (key.equalsIgnoreCase("option_privcy_setting_none")) {

					none = label;

				} else if (key
						.equalsIgnoreCase("option_privcy_setting_setting_saved_status")) {

					successmsg = label;
				} else if (key
						.equalsIgnoreCase("option_privcy_setting_error_occrd")) {

					errormsg = label;
				} else if (key
						.equalsIgnoreCase("option_privacy_setting_save_changes_question")) {

					privcyQue = label;
				} else if (key
						.equalsIgnoreCase("option_privacy_setting_save_changes_yes")) {
					privcyqueYes = label;
				} else if (key
						.equalsIgnoreCase("option_privacy_setting_save_changes_no")) {
					privcyqueNo = label;
				} else if (key
						.equalsIgnoreCase("option_privcy_setting_lbl_messageRead")) {
					TextView messageRead = (TextView) view
							.findViewById(R.id.textreadblue);

					messageRead.setText(label);
				} else if (key
						.equalsIgnoreCase("option_privcy_setting_lbl_resetButton")) {
					Button resetBtn = (Button) view
							.findViewById(R.id.resetBtn);

					resetBtn.setText(label);

				} else if (key
						.equalsIgnoreCase("option_privacy_setting_header")) {
					TextView textPrivacy = (TextView) view
							.findViewById(R.id.textHeader);

					textPrivacy.setText(label);

				} else if (key
						.equalsIgnoreCase("option_netwrk_settn_resetStatsHeader")) {
					// These are the same page "22" keys initOptionAccountNetworkSettingPage reads,
					// but here they land in resetHeader, resetsubHeader, resetok and resetCancel.
					resetHeader = label;
				} else if (key
						.equalsIgnoreCase("option_netwrk_settn_resetStatsSubHeader")) {
					resetsubHeader = label;
				} else if (key
						.equalsIgnoreCase("option_netwrk_settn_resetStats_ok")) {
					resetok = label;
				} else if (key
						.equalsIgnoreCase("option_netwrk_settn_resetStats_cancel")) {
					resetCancel = label;
				}
			}

			// Page "13" is scanned for a single key. Other keys on that page are read but ignored,
			// and no value is printed.
			HashMap<String, String> allStringsForPage2 = obj.getLanguageForPage("13",langcode);

			Iterator<String> allKeys2 = allStringsForPage2.keySet().iterator();
			while (allKeys2.hasNext()) {
				String key = allKeys2.next();
				String label = allStringsForPage2.get(key);

				if (key.equalsIgnoreCase("optn_privcySEtngs_Themchn")) {
					TextView t1Txt = (TextView) view.findViewById(R.id.textnewmsg12);
					t1Txt.setText(label);
					// Copying the entry lets the caller read it from the returned map without
					// loading page "13". put replaces any value page "22" had under that key.
					allStringsForPage1.put("optn_privcySEtngs_Themchn", label);

				}

			}
			// The returned map is the page "22" map, altered in place by the put above.
			return allStringsForPage1;
		}

		/**
		 * Labels the notification settings screen. Page "16" gives the tone, alert, vibration,
		 * preview, header, notification and ringtone rows inside the given view. Page "22" gives
		 * the reset button label. The page "16" map is returned. Every view is used without a null
		 * check.
		 */
		public HashMap<String, String> initNotificationPage(View view) {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);

			allStringsForPage = obj.getLanguageForPage("16",langcode);

			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);

				// Several branches reuse the local name txtPreview for different views, but each
				// branch looks up its own id, so there is no shared state between them.
				if (key.equalsIgnoreCase("ntfctn_new_msg_tone")) {
					TextView txt = (TextView) view.findViewById(R.id.textnewmsg);
					txt.setText(label);

				} else if (key.equalsIgnoreCase("ntfctn_notifctn_alrt")) {

					TextView watsNptfAlrt = (TextView) view
							.findViewById(R.id.textalerts);
					watsNptfAlrt.setText(label);

				}

				else if (key.equalsIgnoreCase("ntfctn_grp_msg_tone")) {

					TextView grpTone = (TextView) view
							.findViewById(R.id.idgroupmsg);
					grpTone.setText(label);

				}

				else if (key
						.equalsIgnoreCase("noticatn_grop_mesge_notfication_lbl")) {
					TextView txtGroupAlert = (TextView) view
							.findViewById(R.id.grptextalerts);

					txtGroupAlert.setText(label);

				} else if (key.equalsIgnoreCase("ntfctn_app_vibratn")) {
					TextView vibratn = (TextView) view
							.findViewById(R.id.textvibrate);

					vibratn.setText(label);

				} else if (key.equalsIgnoreCase("ntfctn_in_app_vibratn")) {
					TextView inaphVibrate = (TextView) view
							.findViewById(R.id.textinappsound);

					inaphVibrate.setText(label);

				} else if (key.equalsIgnoreCase("ntfctn_app_prview_")) {
					TextView appPrvw = (TextView) view
							.findViewById(R.id.textinapprev);

					appPrvw.setText(label);

				} else if (key.equalsIgnoreCase("ntfctn_show_prview")) {
					TextView txtPreview = (TextView) view
							.findViewById(R.id.textshowpre);

					txtPreview.setText(label);

				} else if (key.equalsIgnoreCase("option_notification_header")) {
					TextView txtPreview = (TextView) view
							.findViewById(R.id.notificationTitle);

					txtPreview.setText(label);

				} else if (key
						.equalsIgnoreCase("option_notification_msgNotilbl")) {
					TextView txtPreview = (TextView) view
							.findViewById(R.id.textMessageNoti);

					txtPreview.setText(label);

				} else if (key
						.equalsIgnoreCase("option_notification_grpNotilbl")) {
					TextView txtPreview = (TextView) view
							.findViewById(R.id.groupNotificationtext);

					txtPreview.setText(label);

				} else if (key.equalsIgnoreCase("defaultRinglbl")) {
					TextView txtPreview = (TextView) view
							.findViewById(R.id.ringtone1);

					txtPreview.setText(label);

				}

			}

			// Only the reset button label is taken from page "22"; the rest of that page is
			// ignored here.
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("22",langcode);

			Iterator<String> allKeys1 = allStringsForPage1.keySet().iterator();
			while (allKeys1.hasNext()) {
				String key = allKeys1.next();
				System.out.println(allStringsForPage1.get(key));
				String label = allStringsForPage1.get(key);

				if (key
						.equalsIgnoreCase("option_privcy_setting_lbl_resetButton")) {
					Button resetBtn = (Button) view
							.findViewById(R.id.resetBtn);

					resetBtn.setText(label);

				}

			}

			// The caller gets page "16", the same map the row loop read.
			return allStringsForPage;

		}

		/**
		 * Loads article detail strings from three pages, all into fields. Page "24" gives the
		 * report-to-admin texts. Page "25" gives the like, share, comment and read-less labels.
		 * Page "26" gives the like, share, delete and folder popup strings. No view is touched, so
		 * these strings do not depend on which layout is current.
		 */
		private void initSingleItemViewPage() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);

			allStringsForPage = obj.getLanguageForPage("24",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);

				if (key.equalsIgnoreCase("report_to_admin_header_report_lbl")) {

					reptAdmin = label;

				} else if (key
						.equalsIgnoreCase("report_to_admin_hint_report_lbl")) {
					reptAdminHint = label;
				} else if (key
						.equalsIgnoreCase("report_to_admin_buttontext")) {
					reptAdmnBtntxt = label;
				}

			}

			// Each page has its own map and iterator, so an empty page simply runs no branch.
			HashMap<String, String> allStringsForPage2 = obj.getLanguageForPage("25",langcode);

			Iterator<String> allKeys2 = allStringsForPage2.keySet().iterator();
			while (allKeys2.hasNext()) {
				String key = allKeys2.next();
				System.out.println(allStringsForPage2.get(key));
				String label = allStringsForPage2.get(key);

				if (key.equalsIgnoreCase("article_dtl_likes_lbl")) {
					lbllike = label;
				} else if (key.equalsIgnoreCase("article_dtl_share_lbl")) {
					lblshare = label;
				} else if (key.equalsIgnoreCase("article_dtl_comments_lbl")) {
					lblComments = label;

				} else if (key.equalsIgnoreCase("singleItem_commentAlert")) {
					commentadd = label;

				} else if (key.equalsIgnoreCase("singleItem_readlessTag")) {

					readlessTag = label;
				}

			}

			// Page "26" feeds the popup texts: rprtBlankAlert and foldernametag are used for
			// blank-report and new-folder prompts.
			HashMap<String, String> allStringsForPage3 = obj.getLanguageForPage("26",langcode);

			Iterator<String> allKeys3 = allStringsForPage3.keySet().iterator();
			while (allKeys3.hasNext()) {
				String key = allKeys3.next();
				System.out.println(allStringsForPage3.get(key));
				String label = allStringsForPage3.get(key);

				if (key.equalsIgnoreCase("Article_likefooter_popup_header")) {
					btnheartLabel = label;

				} else if (key
						.equalsIgnoreCase("Article_likefooter_popup_createfolder")) {
					btnHeartNwfolder = label;

				} else if (key.equalsIgnoreCase("Article_liked_article_popup")) {

					likePopup = label;
				} else if (key.equalsIgnoreCase("article_sharefooter_headerlbl")) {
					shareHeader = label;

				} else if (key
						.equalsIgnoreCase("article_deletefooter_article_lblheader")) {
					deleteHeader = label;
				} else if (key
						.equalsIgnoreCase("article_deletefooter_article_r_u_sure")) {
					deleteSurety = label;
				} else if (key
						.equalsIgnoreCase("report_to_admin_popup_abt_blank")) {

					rprtBlankAlert = label;
				} else if (key
						.equalsIgnoreCase("singleItemCreateFolderTag")) {
					foldernametag = label;
				}

			}

		}

		/**
		 * Applies the same page "29" keys as initRecruiterPage to the delete account form in the
		 * given view. They set the header text, the number and confirmation hints, both country
		 * code hints and the next button. It also fills wrngNoalert and returns the page "29" map.
		 */
		public HashMap<String, String> initDeleteAccountPage(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);

			allStringsForPage = obj.getLanguageForPage("29",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				if (key
						.equalsIgnoreCase("option_accnt_settng_del_acnt_header")) {
					TextView textDeleteAcc = (TextView) view
							.findViewById(R.id.idDeleteAcc);
					textDeleteAcc.setText(label);
				} else if (key
						.equalsIgnoreCase("option_accnt_settng_mob_no")) {
					EditText pinford = (EditText) view
							.findViewById(R.id.editOldPhoneNumber);
					pinford.setHint(label);
				} else if (key
						.equalsIgnoreCase("option_accnt_settng_cnfrm_mob_no")) {
					EditText pinupper = (EditText) view
							.findViewById(R.id.confeditOldPhoneNumber);
					pinupper.setHint(label);
				} else if (key
						.equalsIgnoreCase("option_accnt_settng_country_code")) {
					EditText code = (EditText) view
							.findViewById(R.id.OldphoneCode);
					EditText confirmCode = (EditText) view
							.findViewById(R.id.confOldphoneCode);
					code.setHint(label);
					confirmCode.setHint(label);
				} else if (key
						.equalsIgnoreCase("option_accnt_settng_next_lbl")) {

					Button btnDeleteNext = (Button) view
							.findViewById(R.id.btnDeleteNext);
					btnDeleteNext.setText(label);

				} else if (key.equalsIgnoreCase("delte_no_alert")) {
					// Shares wrngNoalert with the recruiter form. The last of the two methods to
					// run decides the stored text.
					wrngNoalert = label;
				}

			}

			// Returned so the form can read further keys, such as its own alerts, from the same
			// map.
			return allStringsForPage;
		}

		/**
		 * Labels the app settings screen. Page "31" gives the title, language row, shared image
		 * row, the two plus usage rows and the location tracking row, and keeps the language
		 * chooser header in headerlbl. Page "16" gives the network row. The page "31" map is
		 * returned.
		 */
		public HashMap<String, String> initAppSettingPage(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("31",langcode);
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("16",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("option_app_setting")) {
					TextView txt = (TextView) view
							.findViewById(R.id.titleAppSettings);
					txt.setText(label);
				} else if (key.equalsIgnoreCase("option_app_setting_lang_label")) {
					TextView lblText = (TextView) view
							.findViewById(R.id.idtextsize);
					lblText.setText(label);
				} else if (key.equalsIgnoreCase("application_lang_chooseLang")) {
					// headerlbl is only stored; the screen uses it as the title of its language
					// choice dialog.
					headerlbl = label;
				} else if (key.equalsIgnoreCase("optn_app_stng_ShapdImgv_lbl")) {

					TextView sharedImg = (TextView) view
							.findViewById(R.id.appsetting_tvType);

					sharedImg.setText(label);

				} else if (key.equalsIgnoreCase("option_app_setting_ngageplus_lbl")) {

					TextView nggPlusTxt = (TextView) view
							.findViewById(R.id.nGage_tv);

					nggPlusTxt.setText(label);

				} else if (key
						.equalsIgnoreCase("option_app_setting_ngageplustime_lbl")) {

					TextView ngagePlusUseTxt = (TextView) view
							.findViewById(R.id.nGage_tv_use);

					ngagePlusUseTxt.setText(label);

				} else if (key.equalsIgnoreCase("option_app_setting_trackLoc_label")) {
					TextView locAprvlTxt = (TextView) view
							.findViewById(R.id.AppsettingActivity_tv_geoTracking);

					locAprvlTxt.setText(label);

				}
				// This test sits inside the page "31" loop. The network label is written once per
				// page "31" key, each time with the same page "16" text. With an empty page "31"
				// map it is never written.
				if (allStringsForPage1 != null && allStringsForPage1
						.containsKey("lbl_pvt_setting_onlinestatus")) {
					TextView networkTxt = (TextView) view
							.findViewById(R.id.AppsettingActivity_tv_network);

					networkTxt
							.setText(allStringsForPage1.get("lbl_pvt_setting_onlinestatus"));

				}

			}

			// Only page "31" is returned; the page "16" map is dropped after the loop.
			return allStringsForPage;
		}

		/**
		 * Reads page "41" for the screen that shows premium texts in tvNgageVersion, tvUpdated and
		 * tvStealth. It stores the change-password dialog strings in changePinHeader,
		 * changePinSubHeader, oldPinHint, newHinthint and confrmPin. The header idaccountset comes
		 * from page "40". The page "41" map is returned.
		 */
		public HashMap<String, String> initResetPaswrdPage(View view) {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("41",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("premium_feature_safeChat-purchasedHeader")) {
					TextView resetPswrdhdTxt = (TextView) view
							.findViewById(R.id.tvNgageVersion);
					resetPswrdhdTxt.setText(label);
				} else if (key.equalsIgnoreCase("premium_feature_safeChat-purchasedExpires")) {

					TextView resetPswrdhdTxt = (TextView) view
							.findViewById(R.id.tvUpdated);
					resetPswrdhdTxt.setText(label);

				} else if (key
						.equalsIgnoreCase("premium_feature_safeChat-purchasedRenewSub")) {
					TextView resetPswrdhdTxt = (TextView) view
							.findViewById(R.id.tvStealth);
					resetPswrdhdTxt.setText(label);

				} else if (key
						.equalsIgnoreCase("premium_feature_safeChat-purchasedChangePwdHeader")) {

					// The five change-password strings are not shown here. The screen builds its
					// dialog from these fields later.
					changePinHeader = label;

				} else if (key
						.equalsIgnoreCase("premium_feature_safeChat-purchasedChangePwdHeader2")) {
					changePinSubHeader = label;

				} else if (key
						.equalsIgnoreCase("premium_feature_safeChat-purchasedChangePwdHintOld")) {
					oldPinHint = label;
				} else if (key
						.equalsIgnoreCase("premium_feature_safeChat-purchasedChangePwdHintNew")) {
					newHinthint = label;
				} else if (key
						.equalsIgnoreCase("premium_feature_safeChat-purchasedChangePwdHintNewC")) {
					confrmPin = label;
				}
			}

			// Page "40" is used for a single key, read with containsKey directly on the result, so
			// the page must load.
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("40",langcode);
			if (allStringsForPage1
					.containsKey("premium_feature_safeChat")) {
				TextView resetPswrdhdTxt = (TextView) view
						.findViewById(R.id.idaccountset);
				resetPswrdhdTxt
						.setText(allStringsForPage1.get("premium_feature_safeChat"));

			}
			// The caller gets page "41" only; the page "40" header text is not included.
			return allStringsForPage;
		}

		/**
		 * Labels the download gallery screen. Page "44" gives the popular, new, free, filter and
		 * language tabs. Page "22" gives the unpublished tab. Page "11" gives the
		 * download-complete alerts for chat themes, cards, stickers and app themes. Tab views are
		 * used without null checks.
		 */
		private void initDownloadGalleryPage() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);

			allStringsForPage = obj.getLanguageForPage("44",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				System.out.println(allStringsForPage.get(key));
				String label = allStringsForPage.get(key);
				// Tab labels go straight to the activity's views. Each matched key writes exactly
				// one TextView.
				if (key.equalsIgnoreCase("sticker_gallery_mostPoplbl")) {

					TextView pop = (TextView) activity.findViewById(R.id.tvPopular);
					pop.setText(label);
				} else if (key.equalsIgnoreCase("sticker_gallery_new_lbl")) {

					TextView emptyText = (TextView) activity.findViewById(R.id.tvNew);
					emptyText.setText(label);
				} else if (key.equalsIgnoreCase("sticker_gallery_free_lbl")) {

					TextView emptyText = (TextView) activity.findViewById(R.id.tvFree);
					emptyText.setText(label);
				} else if (key.equalsIgnoreCase("stickerGallry_filtr")) {
					TextView emptyText = (TextView) activity.findViewById(R.id.tvFilter);
					emptyText.setText(label);
				} else if (key.equalsIgnoreCase("selctLangLbl")) {

					TextView emptyText = (TextView) activity
							.findViewById(R.id.tvLAnguage);
					emptyText.setText(label);
				}

			}
			// Page "22" is null-tested before use. The other pages read by this method are
			// iterated directly.
			HashMap<String, String> allStringsForPage2 = obj.getLanguageForPage("22",langcode);
			if (allStringsForPage2 != null) {

				if (allStringsForPage2.containsKey("unpublishedTag")) {
					TextView unPublished = (TextView) activity
							.findViewById(R.id.tvUnpublished);
					unPublished.setText(allStringsForPage2
							.get("unpublishedTag"));
				}
			}

			obj.getLanguageForPage("5",langcode);
			// The four completion alerts are stored for toasts or dialogs the gallery shows after
			// a download finishes.
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("11",langcode);
			Iterator<String> allKeys1 = allStringsForPage1.keySet().iterator();
			while (allKeys1.hasNext()) {
				String key = allKeys1.next();
				String label = allStringsForPage1.get(key);
				if (key.equalsIgnoreCase("chat_thm_alrt_compt")) {

					chtThemeDwnAlrt = label;

				} else if (key.equalsIgnoreCase("crd_alrt_compt")) {

					cardDwnAlrt = label;

				} else if (key.equalsIgnoreCase("stickr_alrt_compt")) {

					stickerDwnAlrt = label;
				} else if (key.equalsIgnoreCase("app_thm_alrt_compt")) {

					appThmDwnlAlrt = label;
				}

			}

		}

		  /**
		   * Refreshes a small shared set of action labels: three chat labels from page "27", and
		   * the QR and manual add labels from page "28". The rewards, main and friends loaders
		   * call it, so these fields are re-read from the database with each such call. Both maps
		   * are iterated without a null test.
		   */
		  private void ActionViewText(){

			  HashMap<String, String> allStringsForPage;
			  DBOpenHelper obj = new DBOpenHelper(activity);
			
			  allStringsForPage = obj.getLanguageForPage("27",langcode);
		        Iterator<String> allKeys = allStringsForPage.keySet().iterator();
		     
		        while (allKeys.hasNext()) {
		         String key = allKeys.next();
		         System.out.println(allStringsForPage.get(key));
		         String label = allStringsForPage.get(key);
		         if (key.equalsIgnoreCase("chat_new_create_one_to_onechat_lbl")) {
		          createonetooneChatLabl = label;
		         } else if (key.equalsIgnoreCase("chat_new_audio_call_chat_lbl")) {
		          arranegVideoCall = label;
		         } else if (key.equalsIgnoreCase("chat_new_upcmg_video_chat_lbl")) {
		          upcmgVideoCall = label;
		         }
		        }
		            
		        // Only two keys of page "28" are taken here. initFriendsPage reads the same two
		        // keys among many others.
		        allStringsForPage = obj.getLanguageForPage("28",langcode);
		        allKeys = allStringsForPage.keySet().iterator();
		        while (allKeys.hasNext()) {
		         String key = allKeys.next();
		         String label = allStringsForPage.get(key);
		         if (key.equalsIgnoreCase("friends_add_using_qr_lbl")) {
		          addQrCode = label;
		         } else if (key.equalsIgnoreCase("friends_addmanually_lbl")) {
		          addManually = label;
		         }
		         
		        }
		  }

		/**
		 * Labels the arrange video call popup from page "12". The date alert goes to chtDateAlrt.
		 * The rest label the description and topic hints, the invite, now and later buttons, both
		 * title views and the time caption. Only the time caption is null-checked, so the other
		 * ids must exist when their keys are present.
		 */
		private void initPopUpArrangeVideoCall() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("12",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				// chtDateAlrt is kept for the popup to show when a chosen date is rejected. It is
				// not written to any view here.
				if (key.equalsIgnoreCase("plsClk_vide_cht_date_Alrt")) {
					chtDateAlrt = label;
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_placHoldr_desciptn")) {
					EditText description = (EditText) activity
							.findViewById(R.id.description);
					description.setHint(label);
				} else if (key.equalsIgnoreCase("plsClk_invitFrnd")) {
					Button submitBtn = (Button) activity
							.findViewById(R.id.submitbtn);
					submitBtn.setText(label);
				} else if (key.equalsIgnoreCase("plsClk_vide_cht_hdr")) {
					TextView mianTitle = (TextView) activity
							.findViewById(R.id.ngageGreenLogoLeft);
					TextView mianTitleinner = (TextView) activity
							.findViewById(R.id.headertext);
					mianTitle.setText(label);
					mianTitleinner.setText(label);
				} else if (key.equalsIgnoreCase("plsClk_videoChat_Now")) {
					Button btnNow = (Button) activity.findViewById(R.id.btnNow);
					btnNow.setText(label);
				} else if (key.equalsIgnoreCase("plsClk_videoChat_Later")) {
					Button btnLater = (Button) activity
							.findViewById(R.id.btnLater);
					btnLater.setText(label);
				} else if (key.equalsIgnoreCase("plsClk_newOnetoone_evnt_hint")) {
					EditText callTopic = (EditText) activity
							.findViewById(R.id.edtCallTopic);
					callTopic.setHint(label);
				} else if (key.equalsIgnoreCase("plsClk_audioVideoTime")) {
					TextView setTimeTxt = (TextView) activity
							.findViewById(R.id.setTimeTxt);
					// The time caption is the one view checked for null, so layouts without
					// setTimeTxt still load.
					if (setTimeTxt != null)
						setTimeTxt.setText(label);
				}
			}
		}

		/**
		 * Uses the same page "12" keys as the video call popup, except two. The header key
		 * "plsClk_audioChat_header" labels only the outer title view, and no date alert is stored.
		 */
		private void initPopUpArrangeAudioCall() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("12",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				// Unlike the video popup, the inner header view is not written here, so it keeps
				// its layout text.
				if (key.equalsIgnoreCase("plsClk_audioChat_header")) {
					TextView mianTitle = (TextView) activity
							.findViewById(R.id.ngageGreenLogoLeft);
					mianTitle.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_placHoldr_desciptn")) {
					EditText description = (EditText) activity
							.findViewById(R.id.description);
					description.setHint(label);
				} else if (key.equalsIgnoreCase("plsClk_invitFrnd")) {
					Button submitBtn = (Button) activity
							.findViewById(R.id.submitbtn);
					submitBtn.setText(label);
				} else if (key.equalsIgnoreCase("plsClk_videoChat_Now")) {
					Button btnNow = (Button) activity.findViewById(R.id.btnNow);
					btnNow.setText(label);
				} else if (key.equalsIgnoreCase("plsClk_videoChat_Later")) {
					Button btnLater = (Button) activity
							.findViewById(R.id.btnLater);
					btnLater.setText(label);
				} else if (key.equalsIgnoreCase("plsClk_newOnetoone_evnt_hint")) {
					EditText callTopic = (EditText) activity
							.findViewById(R.id.edtCallTopic);
					callTopic.setHint(label);
				} else if (key.equalsIgnoreCase("plsClk_audioVideoTime")) {
					TextView setTimeTxt = (TextView) activity
							.findViewById(R.id.setTimeTxt);
					if (setTimeTxt != null)
						setTimeTxt.setText(label);
				}
			}
		}

		/**
		 * Labels the new event screen from page "12". It sets hints for title, description,
		 * address and map location, the check box, photo and save labels, and the start and end
		 * headers. Three alerts are stored in evntNameAlrt, evntStartDteAlrt and timeAlert. Every
		 * view is used without a null check.
		 */
		private void initNewEventActivity() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("12",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("plsClk_New_event_placHoldr_title")) {
					EditText eventTopic = (EditText) activity
							.findViewById(R.id.edtEventTopic);
					eventTopic.setHint(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_placHoldr_desciptn")) {
					EditText description = (EditText) activity
							.findViewById(R.id.edtdescription);
					description.setHint(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_placHoldr_addres")) {
					EditText eventAddress = (EditText) activity
							.findViewById(R.id.eventAddress);
					eventAddress.setHint(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_placHoldr_loc")) {
					EditText mapLocation = (EditText) activity
							.findViewById(R.id.mapLocation);
					mapLocation.setHint(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_chckbox_number")) {
					TextView checkAttendees = (TextView) activity
							.findViewById(R.id.text_checkAttendees);
					checkAttendees.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_chckbox_phot")) {
					TextView checkPhotoSharing = (TextView) activity
							.findViewById(R.id.text_checkPhotoSharing);
					checkPhotoSharing.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_Btn_AddPhot")) {
					TextView addPhotos = (TextView) activity
							.findViewById(R.id.textAddPhotos);
					addPhotos.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_Btn_saveNinvit")) {
					TextView save = (TextView) activity
							.findViewById(R.id.imvSave);
					save.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_alrt_evntName")) {
					// The event name and start date alerts are stored for the screen's own input
					// checks before saving.
					evntNameAlrt = label;
				} else if (key
						.equalsIgnoreCase("plsClk_New_event_alrt_evntStrtDate")) {
					evntStartDteAlrt = label;
				} else if (key.equalsIgnoreCase("plsClk_New_event")) {
					TextView mianTitle = (TextView) activity
							.findViewById(R.id.ngageGreenLogoLeft);
					mianTitle.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_newEvnts_strtDatenTime")) {
					TextView startDateHeader = (TextView) activity
							.findViewById(R.id.startdateheader);
					startDateHeader.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_newEvnts_endDatenTime")) {
					TextView endDateHeader = (TextView) activity
							.findViewById(R.id.endDateHeader);
					endDateHeader.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_time_selection_newEvnt")) {
					timeAlert = label;
				} else if (key.equalsIgnoreCase("plsClk_vide_cht_when")) {
					// One "plsClk_vide_cht_when" string labels both the start and the end date
					// views.
					TextView startDate = (TextView) activity
							.findViewById(R.id.tvConStartDate);
					TextView endDate = (TextView) activity
							.findViewById(R.id.tvConEndDate);
					startDate.setText(label);
					endDate.setText(label);
				} else if (key
						.equalsIgnoreCase("plsClk_newEvnts_locationBtn")) {
					// One "plsClk_newEvnts_locationBtn" string labels three views: both time views
					// and the map location view.
					TextView startTime = (TextView) activity
							.findViewById(R.id.tvConStartTime);
					TextView endTime = (TextView) activity
							.findViewById(R.id.tvConEndTime);
					TextView location = (TextView) activity
							.findViewById(R.id.tvMapLocation);
					startTime.setText(label);
					endTime.setText(label);
					location.setText(label);
				}
			}
		}
		
		/**
		 * Labels the profile screen inside the given view from page "13". It sets the status,
		 * personal details and name labels, and stores two update-failure alerts in
		 * ProfileUpdtFail and ImgUpdtFail. The page map is returned.
		 */
		public HashMap<String, String> initMyProfile(View view) {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("13",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("profil_status")) {
					TextView statusText = (TextView) view.findViewById(R.id.textStatusView);
					statusText.setText(label);

				} else if (key.equalsIgnoreCase("profil_persnl_detls")) {
					TextView personalDetails = (TextView) view
							.findViewById(R.id.text_personalDetails);
					personalDetails.setText(label);

				} else if (key.equalsIgnoreCase("profil_alrt_profi_updFail")) {
					ProfileUpdtFail = label;

				} else if (key.equalsIgnoreCase("profil_alrt_profi_updFail2")) {
					ImgUpdtFail = label;

				} else if (key.equalsIgnoreCase("optn_profile_nameText")) {
					TextView nameText = (TextView) view.findViewById(R.id.name);
					nameText.setText(label);
				}

			}
			// The same map is returned so the caller can read other profile keys without another
			// query.
			return allStringsForPage;

		}
		  private void appThemeDownload(){
			   HashMap<String, String> allStringsForPage1;
			   DBOpenHelper obj = new DBOpenHelper(activity);
			     allStringsForPage1 = obj.getLanguageForPage("11",langcode);
			     Iterator<String> allKeys1 = allStringsForPage1.keySet().iterator();
			     while (allKeys1.hasNext()) {
			      String key = allKeys1.next();
			     
			      String label = allStringsForPage1.get(key);
			     
			     }
			  
			  }
		/**
		 * Returns page "54" unchanged; the caller applies the keys it needs itself.
		 */
		public HashMap<String, String> initForPrivateGallery(View view) {

			HashMap<String, String> allStringsForPage1;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage1 = obj.getLanguageForPage("54",langcode);
			return allStringsForPage1;
		}

		/**
		 * Returns page "3" for the caller, which reads the magazine strings itself. The result is
		 * used without a null test.
		 */
		public HashMap<String, String> initMagazines(View view) {

			HashMap<String, String> allStringsForPage1;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage1 = obj.getLanguageForPage("3",langcode);
			allStringsForPage1.containsKey("know_magazine_commingSn_inst");
			
			return allStringsForPage1;
		}

		/**
		 * Labels the group profile edit screen. Page "57" gives mute, block and participants
		 * strings kept in fields, plus the change icon, remove icon and delete-and-exit labels.
		 * Page "10" labels the add participant button. Every view is found in the activity without
		 * a null check.
		 */
		public void initEditGroupProfile() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("57",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();

				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("viewProGrpMutelbl")) {

					muteTag = label;
				} else if (key.equalsIgnoreCase("viewProGrpBlklbl")) {

					blckTag = label;

				} else if (key.equalsIgnoreCase("viewProGrpMuteAlrt")) {

					newMuteAlrt = label;

				} else if (key.equalsIgnoreCase("viewProGrpBlklblAlrt")) {

					newBlkAlrt = label;

				} else if (key
						.equalsIgnoreCase("viewProfilegrpParticipantslbl")) {

					particpantslbl = label;
				} else if (key.equalsIgnoreCase("viewProChangeIconTag")) {
					TextView icon = (TextView) activity.findViewById(R.id.textChangeIcon);
					icon.setText(label);
				} else if (key.equalsIgnoreCase("editGrp_removeIcon")) {
					TextView removeIcon = (TextView) activity
							.findViewById(R.id.textRemoveIcon);
					removeIcon.setText(label);
				} else if (key.equalsIgnoreCase("viewProGrpDleteExitlbl")) {
					Button btn = (Button) activity.findViewById(R.id.butndel);

					btn.setText(label);

				} else if (key.equalsIgnoreCase("viewProfilegrpblockalert")) {

					blockAlertMsg = label;
				}

			}

			// Page "10" gives a single button label and is read with containsKey directly on the
			// result.
			HashMap<String, String> allStringsForPage1 = obj.getLanguageForPage("10",langcode);
			if (allStringsForPage1
					.containsKey("grp_create_grp_add_particpnts")) {

				Button btn = (Button) activity
						.findViewById(R.id.btnAddParticipant);

				btn.setText(allStringsForPage1
						.get("grp_create_grp_add_particpnts"));
			}

		}

		/**
		 * Uses page "10" for the new one-to-one chat screen: the friend search hint, the screen
		 * header and noFrndAlrt. The views come from the activity and are used without null
		 * checks.
		 */
		public void initNewOneToOne() {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("10",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();

			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("grp_create_grp_add_particpnts_hint")) {

					EditText searchFrndText = (EditText) activity.findViewById(R.id.NewOneToOneActivity_etSearchFriends);

					searchFrndText
							.setHint(label);

				} else if (key.equalsIgnoreCase("plsClk_newOnetoone_hedr")) {
					TextView selctFrndText = (TextView) activity.findViewById(R.id.NewOneToOneActivity_textView1);

					selctFrndText.setText(label);

				}

				// This test is a separate if, not part of the chain above. Each key still matches
				// at most one branch, since the three keys differ.
				if (key.equalsIgnoreCase("newonetoone_frnds_found")) {
					noFrndAlrt = label;

				}
			}

		}

		/**
		 * Stores the options screen's save and error messages from page "22" as saveAlert and
		 * errorAllert. These are the same keys the privacy page stores in successmsg and errormsg,
		 * so the two screens keep separate copies.
		 */
		private void initOptionsActivity() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("22",langcode);
				Iterator<String> allKeys = allStringsForPage.keySet().iterator();
				// processing the messages

				while (allKeys.hasNext()) {
					String key = allKeys.next();
					String label = allStringsForPage.get(key);

					if (key.equalsIgnoreCase("option_privcy_setting_setting_saved_status")) {
						
						saveAlert = label;
					} else if (key
							.equalsIgnoreCase("option_privcy_setting_error_occrd")) {
						
						errorAllert = label;
					}

					else if (key.equalsIgnoreCase("")) {

						networkAlrt = allStringsForPage
								.get("");

					} else if (key.equalsIgnoreCase("")) {

					}

				}

		}
        
		/**
		 * Sets the FAQ header inside the given view from page "16" and returns that map.
		 * containsKey is called on the result directly, so page "16" must load.
		 */
		public HashMap<String, String> initForFAQ(View view) {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("16",langcode);
			if (allStringsForPage.containsKey("option_abt_faq")) {

				TextView header = (TextView) view
						.findViewById(R.id.textheader);

				header.setText(allStringsForPage.get("option_abt_faq"));
			}
			
			return allStringsForPage;
		}

		/**
		 * Reads page "3" and keeps "know_news_nonews" in nonewsAlrt, returning the whole page for
		 * the caller.
		 */
		public HashMap<String, String> initHealthPage(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("3",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();

			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("know_news_nonews")) {
					nonewsAlrt = label;

				}

			}
			return allStringsForPage;

		}

		/**
		 * Reads page "3" and keeps "know_lifestyle_nonews" in noNewsAlertCeleb, returning the
		 * whole page.
		 */
		public HashMap<String, String> initCelebrityFragment(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("3",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();

			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("know_lifestyle_nonews")) {
					noNewsAlertCeleb = label;

				}

			}
			return allStringsForPage;

		}

		/**
		 * Reads page "3" and keeps "know_news_nonews" in noNewsLifestyl, the same key
		 * initHealthPage stores in nonewsAlrt. Returns the whole page.
		 */
		public HashMap<String, String> initLifeStyleFragment(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("3",langcode);

			Iterator<String> allKeys = allStringsForPage.keySet().iterator();

			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("know_news_nonews")) {
					noNewsLifestyl = label;
				}
			}
			return allStringsForPage;

		}

		/**
		 * Labels the date picker's done button from page "40" and returns that page.
		 */
		public HashMap<String, String> initTimePicker(View view) {

			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("40",langcode);

			Iterator<String> allKeys = allStringsForPage.keySet().iterator();

			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				// The map test does not depend on the current key, so the same branch is taken on
				// every pass. If the page has "date_picker_done", only the pass for that key
				// writes the button.
				if (allStringsForPage.containsKey("date_picker_done")) {
					if (key.equalsIgnoreCase("date_picker_done")) {

						Button done_btn = (Button) view
								.findViewById(R.id.done_button);
						done_btn.setText(label);

					}

				} else {
					// Otherwise every pass writes the literal "Done". For example, a page of three
					// keys without it writes "Done" three times. An empty page runs no pass, so
					// the button keeps its layout text.
					Button done_btn = (Button) view
							.findViewById(R.id.done_button);
					done_btn.setText("Done");
				}
			}

			return allStringsForPage;

		}

		/**
		 * Reads page "54" and keeps the private and public gallery headers in privateHeader and
		 * publicHeader for the image viewer to show. No view is written here.
		 */
		private void initPrivateImageViewer() {
			HashMap<String, String> allStringsForPage1;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage1 = obj.getLanguageForPage("54",langcode);
			Iterator<String> allKeys1 = allStringsForPage1.keySet().iterator();
			while (allKeys1.hasNext()) {
				String key = allKeys1.next();
				String label = allStringsForPage1.get(key);

				if (key.equalsIgnoreCase("pri_gallery")) {
					privateHeader = label;
				} else if (key.equalsIgnoreCase("public_gallery")) {
					publicHeader = label;

				}

			}
		}

		/**
		 * Reads page "22" for picking another location to attach. Four alerts go into
		 * atchmntNoNetwrk, attchmntAddrssSelct, attchmntMarkerClk and attchmntNoMap, and the send
		 * button is labelled.
		 */
		private void initOtherLocation() {
			HashMap<String, String> allStringsForPage;

			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("22",langcode);
				Iterator<String> allKeys = allStringsForPage.keySet().iterator();
				// processing the messages

				while (allKeys.hasNext()) {
					String key = allKeys.next();
					String label = allStringsForPage.get(key);

					if (key.equalsIgnoreCase("attchmnt__otherLoc_noNtwrkAlrt")) {
						
						atchmntNoNetwrk = label;
					} else if (key
							.equalsIgnoreCase("attchmnt__otherLoc_addrssSlct")) {
						
						attchmntAddrssSelct = label;
					} else if (key
							.equalsIgnoreCase("attchmnt__otherLoc_mrkerClk")) {
						
						attchmntMarkerClk = label;
					} else if (key
							.equalsIgnoreCase("attchmnt__otherLoc_MapNoRdy")) {

						attchmntNoMap = label;

					}

					else if (key
							.equalsIgnoreCase("attachmnt_other_sendLoctn")) {

						// btnSend is used without a null check, so the layout must hold it
						// whenever the send key is present.
						Button sendBtn = (Button) activity.findViewById(R.id.btnSend);
						sendBtn.setText(label);
						
					}

				}

		}

		/**
		 * Uses two of the same page "22" keys as initOtherLocation, but stores them in
		 * loctnNoNetwrk and noMap, so the two location screens keep separate copies.
		 */
		private void initLocation() {
			HashMap<String, String> allStringsForPage;

			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("22",langcode);
				Iterator<String> allKeys = allStringsForPage.keySet().iterator();
				// processing the messages

				while (allKeys.hasNext()) {
					String key = allKeys.next();
					String label = allStringsForPage.get(key);

					if (key.equalsIgnoreCase("attchmnt__otherLoc_noNtwrkAlrt")) {
						
						loctnNoNetwrk = label;
					} else if (key.equalsIgnoreCase("attchmnt__otherLoc_MapNoRdy")) {

						noMap = label;

					}

				}

		}

		/**
		 * Takes only "doodlePls_cancel_alert" from page "22" into cancelDoodleAlrt. initLang runs
		 * this before initDoodlepage for DoodlePlusActivity.
		 */
		private void initDoodle() {
			HashMap<String, String> allStringsForPage;

			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("22",langcode);
				Iterator<String> allKeys = allStringsForPage.keySet().iterator();
				// processing the messages

				while (allKeys.hasNext()) {
					String key = allKeys.next();
					String label = allStringsForPage.get(key);

					if (key.equalsIgnoreCase("doodlePls_cancel_alert")) {
						
						cancelDoodleAlrt = label;
					} 

				}

		}

		/**
		 * Reads page "10" for adding participants. It labels textParticipants and stores
		 * noNgageContact for the empty-contacts case.
		 */
		private void initAdd_User() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("10",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();
				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("grp_create_grp_add_particpnts")) {
					TextView text = (TextView) activity
							.findViewById(R.id.textParticipants);
					text.setText(label);
				} else if (key
						.equalsIgnoreCase("grp_create_grp_add_particpnts_hint")) {

				} else if (key
						.equalsIgnoreCase("addPartcpnt_nongagecontct")) {
					noNgageContact = label;
					
				}

			}
		}

		/**
		 * Reads page "49" and labels the delivery info title with "onLongClkViewInfo". The view is
		 * used without a null check.
		 */
		private void initDeliveryActivity() {

			HashMap<String, String> allStringsForPage;

			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("49",langcode);
				Iterator<String> allKeys = allStringsForPage.keySet().iterator();
				// processing the messages

				while (allKeys.hasNext()) {
					String key = allKeys.next();
					String label = allStringsForPage.get(key);

					if (key.equalsIgnoreCase("onLongClkViewInfo")) {
						
						TextView textView = (TextView) activity
								.findViewById(R.id.DeliveryInfo_tvTitle);
						textView.setText(label);
					}

				}
		}

		/**
		 * The store preview's result from this method is downloadFinishAlert, read from page "44".
		 */
		private void initStorePreviewDoodlePlus() {

			HashMap<String, String> allStringsForPage;

			DBOpenHelper obj = new DBOpenHelper(activity);

			allStringsForPage = obj.getLanguageForPage("22",langcode);
				Iterator<String> allKeys = allStringsForPage.keySet().iterator();
				// processing the messages

				while (allKeys.hasNext()) {
					String key = allKeys.next();
					String label = allStringsForPage.get(key);

					if (key.equalsIgnoreCase("chat_sticker_Press_Preview")) {
						
					}

				}

			HashMap<String, String> allStringsForPage1;

			// Page "44" is read with containsKey directly, and its other keys are ignored here.
			allStringsForPage1 = obj.getLanguageForPage("44",langcode);
			if (allStringsForPage1.containsKey("sticker_download_finished")) {
				downloadFinishAlert = allStringsForPage1
						.get("sticker_download_finished");

			}

		}

		/**
		 * Sets the same three labels as initMyProfile, but looks them up in the activity instead
		 * of a passed view, and stores no update-failure alerts.
		 */
		private void initProfileUser() {
			HashMap<String, String> allStringsForPage;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("13",langcode);
			Iterator<String> allKeys = allStringsForPage.keySet().iterator();
			while (allKeys.hasNext()) {
				String key = allKeys.next();

				String label = allStringsForPage.get(key);
				if (key.equalsIgnoreCase("profil_status")) {
					TextView statusText = (TextView) activity.findViewById(R.id.textStatusView);
					statusText.setText(label);

				} else if (key.equalsIgnoreCase("profil_persnl_detls")) {
					TextView personalDetails = (TextView) activity
							.findViewById(R.id.text_personalDetails);
					personalDetails.setText(label);

				} else if (key.equalsIgnoreCase("optn_profile_nameText")) {
					TextView nameText = (TextView) activity.findViewById(R.id.name);
					nameText.setText(label);
				}

			}

		}


		/**
		 * Labels the premium feature screen. The new, popular and free tabs come from page "44",
		 * and the search hint from page "1". The views come from the activity and are used without
		 * null checks.
		 */
		public void initPremiumFeaturePageNew() {

			HashMap<String, String> allStringsForPage;
			HashMap<String, String> allStringsForPage1;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage = obj.getLanguageForPage("44",langcode);
				Iterator<String> allKeys = allStringsForPage.keySet().iterator();
				// processing the messages

				while (allKeys.hasNext()) {
					String key = allKeys.next();
					String label = allStringsForPage.get(key);

					// contains is used, not equals. Any page "44" key that has one of these names
					// inside it also labels that tab, and the last such key iterated wins.
					if (key.contains("sticker_gallery_new_lbl")) {
						TextView newText = (TextView) activity.findViewById(R.id.tvNew);
						
						newText.setText(label);
					} else if (key.contains("sticker_gallery_mostPoplbl")) {
						TextView popularText = (TextView) activity
								.findViewById(R.id.tvPopular);

						popularText.setText(label);

					} else if (key.contains("sticker_gallery_free_lbl")) {

						TextView freeText = (TextView) activity.findViewById(R.id.tvFree);

						freeText.setText(label);
					} 

				}

			// Page "1" gives only the search hint, here for edit_text_search rather than the
			// edtSearch id used by the rewards loader.
			allStringsForPage1 = obj.getLanguageForPage("1",langcode);
			Iterator<String> allKeys1 = allStringsForPage1.keySet().iterator();
			while (allKeys1.hasNext()) {
				String key = allKeys1.next();
				String label = allStringsForPage1.get(key);

				if (key.equalsIgnoreCase("lbleditsearch")) {
					EditText edttxt = (EditText) activity
							.findViewById(R.id.edit_text_search);
					edttxt.setHint(label);

				}

			}

		}

		/**
		 * Labels the promotion screen inside the given view. The title comes from page "13", the
		 * instructions and submit button from page "40", and the code hint from page "64". Each
		 * map is null-tested before use. The page "64" map is returned.
		 */
		public HashMap<String, String> initPromotionPage(View view) {

			HashMap<String, String> allStringsForPage1;
			HashMap<String, String> allStringsForPage;
			HashMap<String, String> allStringsForPage2;
			DBOpenHelper obj = new DBOpenHelper(activity);
			allStringsForPage1 = obj.getLanguageForPage("64",langcode);
			allStringsForPage = obj.getLanguageForPage("13",langcode);
			allStringsForPage2 = obj.getLanguageForPage("40",langcode);

			if (allStringsForPage != null) {
				if (allStringsForPage.containsKey("option_lbl_promotion")) {
					TextView textcode = (TextView) view
							.findViewById(R.id.promotionTitle);

					textcode.setText(allStringsForPage
							.get("option_lbl_promotion"));

				}

			}

			if (allStringsForPage2 != null) {
				if (allStringsForPage2
						.containsKey("option_lbl_promtn_code_instct")) {
					TextView texCode = (TextView) view
							.findViewById(R.id.promotionSubtitle);

					texCode.setText(allStringsForPage2
							.get("option_lbl_promtn_code_instct"));

				}

			}

			// The code field gets a hint, so it stays empty for the user's entry.
			if (allStringsForPage1 != null) {
				if (allStringsForPage1.containsKey("PrmtnsPrCd")) {
					EditText edtCode1 = (EditText) view
							.findViewById(R.id.editPromotionCode);

					edtCode1.setHint(allStringsForPage1.get("PrmtnsPrCd"));

				}

			}
			if (allStringsForPage2 != null) {
				if (allStringsForPage2.containsKey("option_lbl_promtn_code_submt")) {
					Button btnPromotion = (Button) view
							.findViewById(R.id.btnPromoSubmit);

					btnPromotion
							.setText(allStringsForPage2
									.get("option_lbl_promtn_code_submt"));

				}

			}

			// Only page "64" is returned; the caller reads further promotion keys from it.
			return allStringsForPage1;

		}
	/////////////////////////////////
	//Locale Initialize End
	////////////////////////////////
		
}
