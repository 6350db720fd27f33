/*
 * Declares a single callback that delivers three theme-related lists together with a Context in
 * one call.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;

public interface ThemeListner {
     void onLoadStoreResponse(ArrayList<ThemeDetail> themeDetail, Context context, ArrayList<ThemeDetail> offlineThemes, List<LanguageInfoStickers> moreThemeDetails);
}
