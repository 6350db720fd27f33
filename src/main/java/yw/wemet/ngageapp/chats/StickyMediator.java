/*
 * Launches one of three capture or editing flows for sticker content, picked by the boolean extras
 * read in initIntent, and chains their results through onActivityResult. The camera flow either
 * uses the system camera and hands the photo to DoodlePlusActivity, or uses ImageVideoCamera, then
 * DoodlePlusActivity, then posts the returned JSON through NgageSharing. The Komime flow opens
 * KomimeFragmentActivity with a saved face, or captures one first and forwards it. The platform
 * object, package name and flags set from the launching intent are shared by every branch, so
 * initIntent must run before any launch.
 */
package yw.wemet.ngageapp.chats;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.komime.KomimeFragmentActivity;
import yw.wemet.ngageapp.komime.KomimeHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;

public class StickyMediator extends NgageBaseFragmentActivity {
	
	/**
	 * Target package from the "Package" extra; only the system-camera result copies it into
	 * platform.
	 */
	private String packagename;
	/**
	 * Parcelable from the "SOCIAL" extra; openDoodle, the Komime capture branch and several result
	 * handlers dereference it.
	 */
	private SocialPlatform platform;
	private boolean isPicActve = false;
	private boolean isDoodle = false;
	private boolean isBobble = false;
	/**
	 * Output file given to the system camera, kept so the result can be found when the returned
	 * intent has no "filepath".
	 */
	private String cameraFilePath;
	public static final int CAMERA_CAPTURE_POPUP = 105;
	public static final int REQUEST_CODE_PHOTO_ACTIVE_DONE = 106;
	/**
	 * Request codes 105, 106 and 1107 select branches in onActivityResult; the doodle and Komime
	 * launches use the bare code 107 instead.
	 */
	public static final int REQUEST_CODE_PHOTO_ACTIVE_CAMERA_CAPTURE = 1107;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntent();
		// Selection example: isDoodle=true with isBobble=false opens the doodle; both false opens
		// the camera; isBobble=true skips both whatever isDoodle says.
		if(isDoodle && !isBobble){
			openDoodle();
		}else if(!isBobble){
			openCamera();
		}
		
		// Runs instead of the doodle or camera launch above.
		if(isBobble){
			openBobble();
		}
		

	}
	private void openBobble() {
		// A non-null result is passed on as the default face path, so no new capture is needed.
		String cropPath=KomimeHelper.getinstance().isFaceAvaliable();
		if(cropPath!=null){
			Intent intent = new Intent(StickyMediator.this, KomimeFragmentActivity.class);
			intent.putExtra("defaultFacePath", cropPath);
			intent.putExtra("moduleid",SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.KOMIME));
			startActivityForResult(intent, NgageRequestCode.REQUEST_CODE_KOMIME_PLUS);
		
			
		}else{
			// no saved face yet: capture one with the front camera first
			String filepath = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/" +"Ngage_img"+System.currentTimeMillis()+".png";
			Intent rintent = new Intent(this, ImageVideoCamera.class);
			rintent.putExtra("FromOutsideNgage", platform.isOutsideNgage());
			rintent.putExtra("SOCIAL", platform);
			rintent.putExtra("isFront", true);
			rintent.putExtra("isImage", true);
			rintent.putExtra("filepath",filepath);
			rintent.putExtra("mirror_ffc", true);
			rintent.putExtra("gallaryPick", true);
			rintent.putExtra("moduleid",SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.KOMIME));
			// REQUEST_CODE_KOMIME_PLUS_STICKY is handled in onActivityResult, which forwards the
			// captured image to KomimeFragmentActivity.
			startActivityForResult(rintent, NgageRequestCode.REQUEST_CODE_KOMIME_PLUS_STICKY);
		}
		
		
	}
	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("Package")) {
				packagename = intent.getStringExtra("Package");
			}

			if (getIntent().hasExtra("SOCIAL")) {
				platform = (SocialPlatform) intent.getParcelableExtra("SOCIAL");
			}
			
			// Both flags default to false when the extra is absent.
			isDoodle = intent.getBooleanExtra("isDoodle", false);
			isPicActve=intent.getBooleanExtra("isPicActive", false);
			
			// The guard changes nothing, since the default is also false.
			if(intent.hasExtra("isBobble")){
				isBobble = intent.getBooleanExtra("isBobble", false);
			}
			

		}

	}


	private void openCamera() {
		// Without a camera the alert is shown and the activity finishes at once.
		if (ifExist()) {
			openCameraForForeGround();
		}else{
			UtilFunctions.getInstance().showAlert(this,"No Camera Present...");
			finish();
		}
	}

	private boolean ifExist() {
		PackageManager pm = getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		}
		return false;
	}

	private void openDoodle() {
		Intent i = new Intent(this, DoodlePlusActivity.class);
		i.putExtra("FromOutsideNgage", platform.isOutsideNgage());
		i.putExtra("moduleid",SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.DOODLE));
		i.putExtra("ACTIVITY_VALUE", "0");
		i.putExtra("SOCIAL", platform);
		// Request code 107 has no case in onActivityResult, so its result reaches only the default
		// branch and the closing isDoodle check, which finishes this activity.
		startActivityForResult(i, 107);
	}


	private void openCameraForForeGround() {

		// Timestamped name, e.g. Ngage_img1700000000000.jpeg in the image folder, so repeated
		// captures do not overwrite each other.
		String filepath = FolderDirectories.get_NGAGE_FOLDER_IMAGE() + "/"
				+ "Ngage_img"+System.currentTimeMillis()+".jpeg";
		
		if(isPicActve){
			// The static flag is set before either camera is launched.
			NgageBaseFragmentActivity.ISFROMPLUS=true;
			Intent rintent = new Intent(this, ImageVideoCamera.class);
			rintent.putExtra("isFront", true);
			rintent.putExtra("isImage", true);
			rintent.putExtra("filepath",filepath);
			startActivityForResult(rintent, REQUEST_CODE_PHOTO_ACTIVE_CAMERA_CAPTURE);
			
		}else{
			// The system camera writes to EXTRA_OUTPUT; the result handler falls back to that path
			// when no "filepath" extra is returned.
			cameraFilePath = filepath;
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			NgageBaseFragmentActivity.ISFROMPLUS=true;
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(filepath)));
			startActivityForResult(intent, CAMERA_CAPTURE_POPUP);
		}

		
	}

	
	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = null;

		switch (requestCode) {
		case CAMERA_CAPTURE_POPUP:
			if (resultCode == RESULT_OK) {
				try {
					// ImageVideoCamera returns "filepath"; the system camera usually returns no
					// such extra, so the saved output path is used.
					if (data != null && data.hasExtra("filepath")) {
						path = data.getStringExtra("filepath");
					} else {
						path = cameraFilePath;
					}
					// An empty path or the photo-active mode ends here with finish, since that
					// mode is handled under REQUEST_CODE_PHOTO_ACTIVE_CAMERA_CAPTURE.
					if (!isPicActve && path != null && !path.equalsIgnoreCase("")) {
						File sourceFile = new File(path);
						if (sourceFile.exists()) {
							// The platform is marked as outside-app image sharing for the named
							// package before it is parcelled to the editor.
							platform.setOutsideNgage(true);
							platform.setPlatform(packagename);
							platform.setType("images");
							platform.setContext(this);
							Intent i_doodleplus = new Intent(
									StickyMediator.this,
									DoodlePlusActivity.class);
							i_doodleplus.putExtra("ACTIVITY_VALUE", "0");
							i_doodleplus.putExtra("FromOutsideNgage", true);
							i_doodleplus.putExtra("Uri", path);
							i_doodleplus.putExtra("SOCIAL", platform);
							i_doodleplus.putExtra("moduleid",SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.CAMERA));					
							startActivity(i_doodleplus);
							finish();
						} else {
							// The activity stays open when the file is missing.
							UtilFunctions.getInstance().showAlert(this,"Something went wrong...");
						}
					}else{
						finish();
					}

				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

			}
			break;

		case REQUEST_CODE_PHOTO_ACTIVE_DONE:
			// resultCode is not checked here; any returned intent is processed.
			if (data != null) {
				String imagePath = null;
				Bundle bundle;
				bundle = data.getExtras();
				String json = bundle.getString("json");

				try {
					// optString yields an empty string for a missing key, which triggers the
					// "gifurl" lookup below. A JSONException leaves imagePath as assigned so far,
					// and sharing still proceeds.
					imagePath = new JSONObject(json).optString("imageurl");

					// fall back to the gif url when no image url was returned
					if (imagePath != null && imagePath.equals("")) {
						imagePath = new JSONObject(json).getString("gifurl");

					} else if (imagePath == null) {
						imagePath = new JSONObject(json).getString("gifurl");
					}
				} catch (JSONException e) {
					PrintUtil.printStackTrace(e);
				}

				platform.setType("photo_active");
				platform.setImgPath(imagePath);
				try {
					platform.setJson(json);
					platform.setContext(this);
					platform.setActivity(this);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// The sharing task runs on the shared thread pool rather than the serial
						// executor.
						new NgageSharingHelper.NgageSharing(platform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new NgageSharingHelper.NgageSharing(platform).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

			}
			break;
		case REQUEST_CODE_PHOTO_ACTIVE_CAMERA_CAPTURE:
			if (resultCode == RESULT_OK) {
				
				// Only the returned extra supplies the path here; cameraFilePath is not used in
				// this mode.
				if (data.hasExtra("filepath")) {
					path = data.getStringExtra("filepath");
				}
					if(isPicActve){
						if (path != null && !path.equalsIgnoreCase("")) {
							File sourceFile = new File(path);
							if (sourceFile.exists()) {
								
								
								Intent i_doodleplus = new Intent(
										StickyMediator.this,
										DoodlePlusActivity.class);
								i_doodleplus.putExtra("Uri", path);
								i_doodleplus.putExtra("moduleid",SVGStructureHelper.getinstance().getModuleId(SVGStructureHelper.MODULE.LIFIE));					
								// The edited result comes back as REQUEST_CODE_PHOTO_ACTIVE_DONE,
								// which performs the share.
								startActivityForResult(i_doodleplus,REQUEST_CODE_PHOTO_ACTIVE_DONE);
								
								
							} else {
								UtilFunctions.getInstance().showAlert(this,"Something went wrong...");
							}
						}
						
					
				}

			
				
			}  
			break;
		case NgageRequestCode.REQUEST_CODE_KOMIME_PLUS_STICKY:
			String imagepath=null;
			// A cancelled capture skips the forward but still reaches the super call and the
			// isDoodle check below.
			if (resultCode != RESULT_OK || data == null) {
				break;
			}
			if (data.hasExtra("filepath")) {
				imagepath = data.getStringExtra("filepath");
			}

			Intent complntent = new Intent(StickyMediator.this, KomimeFragmentActivity.class);
			complntent.putExtra("FromOutsideNgage", platform.isOutsideNgage());
			complntent.putExtra("SOCIAL", platform);
			// imagepath stays null when the camera returned no "filepath" extra.
			complntent.putExtra("imagepath", imagepath);
			complntent.putExtra("isGif", true);
			startActivityForResult(complntent, 107);
			break;

		default:
			break;
		}
		
		// Runs for every request code, including those that already started another activity.
		super.onActivityResult(requestCode, resultCode, data);
		// In doodle mode any returned result finishes this activity. Other modes finish only from
		// the branches that call finish themselves.
		if(isDoodle){
			finish();
			
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, SplashActivity is started with CLEAR_TOP and NEW_TASK
		// and an "exit" flag set to true.
		Intent intent = new Intent(StickyMediator.this,SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("exit", true);
		startActivity(intent);
	}

	
}
