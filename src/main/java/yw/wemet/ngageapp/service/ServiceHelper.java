/*
 * Fetches a theme's details from the server and makes sure its zip is present on the device, for
 * either an app theme or a chat theme. Each public method builds a query-string URL and sends it
 * through UtilFunctions.invokeRequest. The URL carries the user id, screen resolution, theme id, a
 * fixed app id, an RSA-encrypted UTC timestamp and the app version. The raw response goes to a
 * private parser. The parser checks the header for success and reads the zip location, then either
 * downloads a missing pack or deletes the local copies and downloads them again. Only the app
 * theme parser then reloads the active theme and sends a local broadcast.
 */
package yw.wemet.ngageapp.service;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.chat_util.Media_Util;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ServiceHelper {

	private static Media_Util media;
	
	public void getDownloadUpdateUrlChatTheme(Context com, String catId, String themeId, String is_paid) throws JSONException
	{
		String resolution = UtilFunctions.getInstance().getResolution(com);
		
		// The first entry of getUrl is the base endpoint, and t_dt holds the current UTC time
		// encrypted with the RSA private key.
		String url = UtilFunctions.getInstance().getUrl(com)[0] + "?request_type=download_themev2"
				+ "&user_id=" + UtilFunctions.getInstance().getUserId(com) + "&dimension=" + resolution + "&theme_id="
				+ themeId + "&app_id=6016" + "&t_dt=" + CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime()) +"&version="+UtilFunctions.getInstance().getApplicationVersionName(com);


		// The response is passed on without checks; a null response makes the parser do nothing.
		downloadChatthemeEdit(com,themeId, UtilFunctions.getInstance().invokeRequest(url));

	}
	
	public void getDownloadUpdateUrlAppTheme(Context com, String catId, String themeId, String is_paid) throws JSONException
	{
		String resolution = UtilFunctions.getInstance().getResolution(com);
		
		// Same request as the chat theme method except for request_type store_app_themev1, and its
		// response goes to the app theme parser.
		String url = UtilFunctions.getInstance().getUrl(com)[0] + "?request_type=store_app_themev1"
				+ "&user_id=" + UtilFunctions.getInstance().getUserId(com) + "&dimension=" + resolution + "&theme_id="
				+ themeId + "&app_id=6016" + "&t_dt=" + CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime()) +"&version="+UtilFunctions.getInstance().getApplicationVersionName(com);

		downloadAppthemEdit(com,themeId, UtilFunctions.getInstance().invokeRequest(url));

	}
	
	
	
	/**
	 * Any exception inside the try, such as a missing key or an empty array, lands in the outer
	 * catch and is only printed. No result or error reaches the caller.
	 */
	private void downloadAppthemEdit(Context com,String themeId, String response) { 
	if (response != null) { 
		try {
			JSONObject responseJson = new JSONObject(response);
			JSONObject responseHeaderJson = responseJson.getJSONObject("ResponseHeader");
			String errorType = responseHeaderJson.getString("request_type");

			// The header's request_type value must equal "success"; any other value leaves the
			// local files untouched.
			if (errorType.equals("success")) {
				JSONObject responseDetailJson = responseJson.getJSONObject("ResponseDetail");
				JSONObject appthemeJson =responseDetailJson.getJSONObject("theme_data");


				JSONArray themearray = appthemeJson.getJSONArray("theme_info");
				// Only the first element is read, here and in default_theme_chat below. An empty
				// array throws and ends the method through the outer catch.
				JSONObject themeinfo = themearray.getJSONObject(0);
				String appthemepath = themeinfo.getString("theme_zip");
				JSONArray defaultthemearray = themeinfo.getJSONArray("default_theme_chat");


				JSONObject defaultchatthemeinfo = defaultthemearray.getJSONObject(0);
				String defaultchatthemepath = defaultchatthemeinfo.getString("zip");

				String path = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES();

				String zipPath = appthemepath;

				// When the pack is missing, the app zip and its default chat theme zip are
				// downloaded together. This only happens when the network is up; offline, nothing
				// happens.
				if (!UtilFunctions.getInstance().checkPackExistCon(com,path, zipPath))
				{

					if (UtilFunctions.getInstance().isNetworkAvailable(com))
						UtilFunctions.getInstance().downloadAppThemeZip(com,appthemepath, defaultchatthemepath);
				} else
				{
					if((UtilFunctions.getInstance().checkPackExistCon(com,path, zipPath)))
					{

                        try{
                            // theme id is the zip file name without extension
                            int start = zipPath.lastIndexOf("/");
                            int end = zipPath.lastIndexOf(".");
                            String appThemeId = zipPath.substring(start+1, end);
                            String chatThemeId = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId(appThemeId);
                            // The extracted pack folder and its zip are removed from the app
                            // themes folder, and the linked chat theme's zip from the chat themes
                            // folder, so the download below starts from nothing.
                            UtilFunctions.getInstance().deletePack(new File(path + "/" + appThemeId));
                            File appThemeZipFile = new File(path + "/" + appThemeId + ".zip");
                            if (appThemeZipFile.exists()) {
                                appThemeZipFile.delete();
                            }
                            String chatThemePath = FolderDirectories.get_NGAGE_FOLDER_THEMES();
                            File chatThemeDirFile = new File(chatThemePath + "/" + chatThemeId + ".zip");
                            if (chatThemeDirFile.exists()) {
                                chatThemeDirFile.delete();
                            }
                            // Offline, the local copies are already deleted and nothing replaces
                            // them.
                            if (UtilFunctions.getInstance().isNetworkAvailable(com)) {
                                UtilFunctions.getInstance().downloadAppThemeZip(com,appthemepath, defaultchatthemepath);
                            }

                            // The theme object is rebuilt from getAppThemeJson for the requested
                            // themeId, not the id taken from the zip name. It is stored on the
                            // application before the broadcast, so receivers read the new theme.
                            JSONObject response1 = UtilFunctions.getInstance().getAppThemeJson(themeId);
                            AppThemeClass themeClass = new AppThemeClass(response1);
                            NgageApplication.getInstance().setThemeClass(themeClass);
                            // Sent through LocalBroadcastManager, so only receivers registered
                            // inside this process get it.
                            Intent appThemeIntent = new Intent("yw.ngageapp.appthemeupdater");
                            LocalBroadcastManager.getInstance(com).sendBroadcast(appThemeIntent);
                        }catch (JSONException e){
                            PrintUtil.printStackTrace(e);
                        }

					
					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	}



	/**
	 * Parses the download_themev2 response, where theme_data.themeinfo is a single object rather
	 * than an array. No theme reload or broadcast follows. As in the app theme parser, every
	 * exception ends in the outer catch.
	 */
	private void downloadChatthemeEdit(Context com,String themeId, String response) {

	
		if (response != null) {
			try {

				JSONObject responseJson = new JSONObject(response);

				JSONObject responseHeaderJson = responseJson.getJSONObject("ResponseHeader");
				String errorType = responseHeaderJson.getString("request_type");


				if (errorType.equals("success")) {
					JSONObject responseDetailJson = responseJson.getJSONObject("ResponseDetail");
					JSONObject catDetailJson  =responseDetailJson.getJSONObject("theme_data");

					JSONObject themeinfo = catDetailJson.getJSONObject("themeinfo");
					String path = themeinfo.getString("zip");
						String zipPath = path;
						String path1 = FolderDirectories.get_NGAGE_FOLDER_THEMES();
						// A missing pack is downloaded from its zip location, but only when the
						// network is available.
						if (!UtilFunctions.getInstance().checkPackExistCon(com,path1, zipPath))
						{

							if (UtilFunctions.getInstance().isNetworkAvailable(com))
								UtilFunctions.getInstance().downloadThemeZip(com, path);
						} else
						{
							if((UtilFunctions.getInstance().checkPackExistCon(com,path1, zipPath)))
							{


                                try{
                                    // theme id is the zip file name without extension
                                    int start = zipPath.lastIndexOf("/");
                                    int end = zipPath.lastIndexOf(".");
                                    // The name comes from the zip location as in the app theme
                                    // parser. Here the folder and zip of that name are both
                                    // removed from the chat themes folder. The zip named by
                                    // getChatThemeIdFromAppThemeId is removed from the same
                                    // folder.
                                    String appThemeId = zipPath.substring(start+1, end);
                                    String chatThemeId = UtilFunctions.getInstance().getChatThemeIdFromAppThemeId(appThemeId);
                                    UtilFunctions.getInstance().deletePack(new File(path1 + "/" + appThemeId));
                                    File appThemeZipFile = new File(path1 + "/" + appThemeId + ".zip");
                                    if (appThemeZipFile.exists()) {
                                        appThemeZipFile.delete();
                                    }
                                    String chatThemePath = FolderDirectories.get_NGAGE_FOLDER_THEMES();
                                    File chatThemeDirFile = new File(chatThemePath + "/" + chatThemeId + ".zip");
                                    if (chatThemeDirFile.exists()) {
                                        chatThemeDirFile.delete();
                                    }
                                    // Without a network the deleted files are not fetched again.
                                    if (UtilFunctions.getInstance().isNetworkAvailable(com)) {
                                        UtilFunctions.getInstance().downloadThemeZip(com, path);
                                    }
                                }catch (JSONException e){
                                    PrintUtil.printStackTrace(e);
                                }
								
	
					
						}
					
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}


		}

	}
}
