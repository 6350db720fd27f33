/*
 * Routes a tap on a share-target grid item to the right sharing call on a SocialPlatform. A click
 * on the grid gives a GridClass whose package name is used to fetch ShareDetails from
 * UtilFunctions; the ngage_family flag then sends the share either to ngageFamilyShare or to the
 * per-package switch that prepares the platform and calls shareOnOtherPlatform. Before
 * dispatching, a media callback is registered with UtilFunctions so that a later result can update
 * the same shareObj. The last clicked item is kept so the no-argument performClick can replay it.
 */
package yw.wemet.ngageapp.Sharing;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AddNewDialog;
import yw.wemet.ngageapp.MarketSticker;
import yw.wemet.ngageapp.NotificationService;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ShareAdapterNew implements AdapterView.OnItemClickListener {
	Context context;
	private final boolean setSocialPlatform;
	private GridClass gridObj;
	private AddNewDialog dialog;
	private String doodlePlusPathNgage;
	private final SocialPlatform shareObj;
	/**
	 * Copied once from shareObject in the constructor, so later changes to shareObj's error state
	 * are not seen by the branches that test this field.
	 */
	boolean errorOccured = false;
	private BaseDialog shareDialog;	

	public ShareAdapterNew(Context context, SocialPlatform shareObject,
			boolean setSocialPlatform, BaseDialog shareDialog) {
		this.context = context;
		this.shareObj = shareObject;
		this.errorOccured = shareObject.isErrorOccured();
		this.setSocialPlatform = setSocialPlatform;
		this.shareDialog = shareDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Expects the row view's tag to be a CustomGridView.ViewHolder and its img tag to be a
		// GridClass; any other tag type throws ClassCastException.
		final CustomGridView.ViewHolder holder = (CustomGridView.ViewHolder) view.getTag();
		GridClass gridItem = (GridClass) holder.img.getTag();
		performClick(gridItem, position);
	}
	
	/**
	 * Replays the last item passed to performClick with position 0, then optionally stores
	 * shareObj on MainApp. With no earlier click only the MainApp step runs.
	 */
	public void performClick(){
		if(gridObj != null){
			performClick(gridObj, 0);
		}
		if (setSocialPlatform) {
			MainApp.getInstance().setSocialPlatform(shareObj);
		}
	}

	public void performClick(GridClass gridObj, int position) {
		// Kept so the no-argument performClick can repeat this share.
		this.gridObj = gridObj;
		// The static flag is itself one of the alternatives, so after this block it is false in
		// every case.
		if (context instanceof NotificationService || !shareObj.isPlus
				|| NgageSharingHelper.isFromImageNotification
				|| context instanceof StickerGreetingActivity || context instanceof MarketSticker) {
			NgageSharingHelper.isFromImageNotification = false;
		}

		// The chooser dialog is closed before any share call starts.
		if (shareDialog != null)
			shareDialog.dismiss();

		if (context instanceof MarketSticker) {
			((MarketSticker) context).finish();
		}

		String type = shareObj.getType();

		final String package_name_new = gridObj.getPkgName();
		String package_name = package_name_new;
		// The ShareDetails found for the package decides the family route below, and it is the
		// object handed to SharingConstant in each switch branch.
		final ShareDetails shareDetails = UtilFunctions.getInstance()
				.getShareDetails(package_name, context);
		final boolean ngage_family = shareDetails.isNgage_family();
		// The callback is registered before any share call, so update already points at this
		// package name and family flag.
		gettingCallBack(package_name, ngage_family);
		// Any non-empty image path marks the details as file sharing before SharingConstant is
		// built. For a path such as dir/a.png.x that CryptoHelper recognises, the last suffix is
		// dropped first, so png is taken instead of x.
		if (shareObj.getImgPath() != null
				&& !shareObj.getImgPath().equalsIgnoreCase("")) {
			String imagePath = shareObj.getImgPath();
			if (CryptoHelper.isSiccuraExtension(imagePath)) {
				String extension = imagePath.substring(0,
						imagePath.lastIndexOf("."));
				extension = extension.substring(
						extension.lastIndexOf(".") + 1, extension.length());
			} else {
				String extension = imagePath.substring(
						imagePath.lastIndexOf(".") + 1, imagePath.length());
			}
			shareDetails.setFile_sharing(true);
		}
		// A family package other than yw.wemet.ngageapp goes straight to ngageFamilyShare, and the
		// switch sends that package name there too, so every family package ends up in the same
		// method.
		if (ngage_family && !package_name.equals("yw.wemet.ngageapp")) {
			ngageFamilyShare(package_name, type, ngage_family);
		} else {
			// Every case sets the platform, then builds a SharingConstant from the package name
			// and shareDetails, then calls initializeVariable before sharing. On error, every case
			// except the group at the next-to-last case falls back to shareImagesOnError.
			switch (package_name) {
			case "yw.wemet.ngageapp":
				ngageFamilyShare(package_name, type, ngage_family);
				break;

			case "com.facebook.katana":
				shareObj.setPlatform("com.facebook.katana");
				SharingConstant sharingConstantObj = new SharingConstant(
						"com.facebook.katana", shareDetails);
				shareObj.initializeVariable(sharingConstantObj);
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnOtherPlatform(context, ngage_family);
				}
				break;

			case "com.google.android.apps.plus":
				shareObj.setPlatform("com.google.android.apps.plus");
				sharingConstantObj = new SharingConstant(
						"com.google.android.apps.plus", shareDetails);
				shareObj.initializeVariable(sharingConstantObj);
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnOtherPlatform(context, ngage_family);
				}
				break;

			case "com.whatsapp":
				shareObj.setPlatform("com.whatsapp");
				sharingConstantObj = new SharingConstant("com.whatsapp",
						shareDetails);
				shareObj.initializeVariable(sharingConstantObj);
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnOtherPlatform(context, ngage_family);
				}
				break;

			case "com.bsb.hike":
			case "com.facebook.orca":
			case "com.viber.voip":
			case "com.tencent.mm":
			case "jp.naver.line.android":
			case "com.imo.android.imoim":
			case "com.android.email":
			case "com.htc.android.mail":
			case "com.google.android.gm":
				// gridObj.getPkgName() is the same string as package_name, so each package in this
				// group gets its own SharingConstant.
				shareObj.setPlatform(gridObj.getPkgName());
				sharingConstantObj = new SharingConstant(gridObj.getPkgName(),
						shareDetails);
				shareObj.initializeVariable(sharingConstantObj);
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnOtherPlatform(context, ngage_family);
				}
				break;

			case "com.android.mms":
			case "com.htc.sense.mms":
			case "com.sonyericsson.conversations":
				shareObj.setPlatform(gridObj.getPkgName());
				sharingConstantObj = new SharingConstant(gridObj.getPkgName(),
						shareDetails);
				shareObj.initializeVariable(sharingConstantObj);
				// For this group an error gives an alert instead of the image fallback.
				if (errorOccured) {
					UtilFunctions.getInstance().showAlert(context, "Cannot Be Shared");
				} else {
					shareObj.shareOnOtherPlatform(context, ngage_family);
				}
				break;

			default:
				shareObj.setPlatform(gridObj.getPkgName());
				sharingConstantObj = new SharingConstant(gridObj.getPkgName(),
						shareDetails);
				shareObj.initializeVariable(sharingConstantObj);
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnOtherPlatform(context, ngage_family);
				}
				break;
			}
		}
	}

	/*
	 * Sets Share Logic for ngage family
	 */
	private void ngageFamilyShare(String package_name, String type,
			boolean ngage_family) {
		// type must be non-null: the first comparison below calls a method on it outside any try
		// block.
		shareObj.setPlatform(package_name);
		// All comparisons here are case-insensitive. For this first group an error shows an alert,
		// and exceptions from shareOnNgage are not caught.
		if (type.equalsIgnoreCase("audio_Recording")
				|| (type.equalsIgnoreCase("video_Recording"))
				|| type.equalsIgnoreCase("text/Emojicon")
				|| (type.equalsIgnoreCase("Audio_Call"))
				|| type.equalsIgnoreCase("Video_Call") 
				|| type.equalsIgnoreCase("images")
				|| type.equalsIgnoreCase("myEvents")
				|| (type.equalsIgnoreCase("gif"))) {
			if (errorOccured) {
				UtilFunctions.getInstance().showAlert(context,"Cannot Be Shared");
			} else {
				shareObj.shareOnNgage(package_name, false, ngage_family);
			}
		} else if (type.equalsIgnoreCase("sticker") || type.equalsIgnoreCase("greeting")) {
			// In the later groups, an exception from either share call is only logged and is not
			// passed to the caller.
			try {
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnNgage(package_name, false, ngage_family);
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		} else if (type.equalsIgnoreCase("collage") || type.equalsIgnoreCase("photo_active") || type.equalsIgnoreCase("komime")) {
			try {
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnNgage(package_name, false, ngage_family);
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		} else if (type.equalsIgnoreCase("discover_me")) {
			try {
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnNgage(package_name, false, ngage_family);
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		} else if (type.equalsIgnoreCase("file") || type.equalsIgnoreCase("application/*") || type.startsWith("text")) {
			try {
				if (errorOccured) {
					shareObj.shareImagesOnError();
				} else {
					shareObj.shareOnNgage(package_name, false, ngage_family);
				}
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		} else {
			UtilFunctions.getInstance().showModAlert1(context, "Could not process your data! Please try again later!");
		}
	}

	/*
	 * Getting Path when ever selected from other platform
	 */
	private void gettingCallBack(final String package_name,
			final boolean ngage_family) {
		// update stores the thumbnail on shareObj first. Types outside the sticker group only mark
		// the item as uploaded. For sticker-group types, the yw.wemet.ngageapp platform shares at
		// that point, while other platforms read the optional "other" key from the thumbnail
		// parsed as JSON.
		UtilFunctions.getInstance().setIPlusCallbackForMedia(new UtilFunctions.IPlus() {

			@Override
			public void update(ChatMessages chatObj) {
				shareObj.setData(chatObj.getThumbnail());
				String type = shareObj.getType();
				if (!type.equalsIgnoreCase("sticker") && !type.equalsIgnoreCase("greeting") 
						&& !type.equalsIgnoreCase("collage") && !type.equalsIgnoreCase("photo_active")
						&& !type.equalsIgnoreCase("komime")) {
					chatObj.getThumbnail();
					if (shareObj.getIsUploaded() == false)
						shareObj.setIsUploaded(true);
				} else {
					if (shareObj.getPlatform().equalsIgnoreCase("yw.wemet.ngageapp")) {
						shareObj.shareOnNgage(package_name, false, ngage_family);
					} else {
						try {
							// String.valueOf turns a null thumbnail into the text null, which is
							// not a JSON object, so JSONObject throws and the catch logs it.
							JSONObject metadataObj = new JSONObject(String.valueOf(chatObj.getThumbnail()));
							if (metadataObj.has("other")) {
								doodlePlusPathNgage = metadataObj.getString("other");
							}
						} catch (JSONException e) {
							PrintUtil.printStackTrace(e);
						}
					}
				}
			}
		});

	}
}
