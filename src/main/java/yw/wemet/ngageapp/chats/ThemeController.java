/*
 * Finds the default app and chat theme ids from files bundled in the app's assets, and builds
 * their folder paths under the app's theme directories. When a folder is missing, the assets are
 * copied out first. Results are cached in static fields shared by every caller; only a null result
 * is computed again. The path methods call the id methods, so the id lookup always runs first.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;

import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ThemeController {
	private static ThemeController instance = null;

	/**
	 * Null means not yet found. An id stays null, and is looked up again on the next call, if the
	 * asset folder is empty or listing it fails.
	 */
	private static String default_chat_id = null,
			default_chat_path = null, default_app_id = null,
			default_app_path = null;

	/**
	 * Used as the category folder in both the app and chat theme paths. Changing it after a path
	 * is cached does not affect that cached path.
	 */
	public static String App_theme_cat = "32";

	public static ThemeController getInstance() {
		if (instance == null) {
			instance = new ThemeController();

		}
		return instance;
	}

	/**
	 * Takes each file name in the asset folder, cuts it at its last dot, and keeps the last one
	 * listed: "a.zip" then "b.zip" gives "b".
	 */
	public String getDefaultApptheme_id(Context app_context) {

		if (default_app_id == null) {
			String themeList = null;
			AssetManager manager = app_context.getAssets();
			try {
				for (String filename : manager.list("AppTheme/103_960_640")) {

					themeList = filename;
					themeList = themeList.substring(0, themeList.lastIndexOf("."));
				}

				default_app_id = themeList;
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			}

		}

		return default_app_id;
	}

	public String getDefaultChattheme_id(Context app_context) {
		if (default_chat_id == null) {
			String themeList = null;
			AssetManager manager = app_context.getAssets();
			try {
				for (String filename : manager.list("ChatTheme/271_960_640")) {

					themeList = filename;
					themeList = themeList.substring(0, themeList.lastIndexOf("."));
				}

				default_chat_id = themeList;
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			}

		}

		return default_chat_id;
	}

	public String getDefaultApptheme_path(Context app_context) {

		if (default_app_path == null) {
			String theme_id = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES()
					+ "/" + App_theme_cat + "/" + getDefaultApptheme_id(app_context);

			if (!new File(theme_id).exists()) {
				AssetManager manager = app_context.getAssets();
				UtilFunctions.getInstance().copyAssetFromAssets(manager, app_context);
				// This rebuild usually gives the same string as before, since the id is cached. It
				// differs only if the id was null the first time.
				theme_id = FolderDirectories.get_NGAGE_FOLDER_APPTHEMES()
						+ "/" + App_theme_cat + "/" + getDefaultApptheme_id(app_context);
			}

			default_app_path = theme_id;
		}

		return default_app_path;
	}

	public String getDefaultChattheme_path(Context app_context) {

		if (default_chat_path == null) {
			String theme_id = FolderDirectories.get_NGAGE_FOLDER_THEMES()
					+ "/" + App_theme_cat + "/" + getDefaultChattheme_id(app_context);

			// Same copy-and-retry as the app theme path, copying the chat themes out, and the
			// result is cached whether or not the copy produced the folder.
			if (!new File(theme_id).exists()) {
				AssetManager manager = app_context.getAssets();
				UtilFunctions.getInstance().copyChatAssets(manager, app_context);
				theme_id = FolderDirectories.get_NGAGE_FOLDER_THEMES()
						+ "/" + App_theme_cat + "/" + getDefaultChattheme_id(app_context);
			}

			default_chat_path = theme_id;
		}

		return default_chat_path;
	}

}
