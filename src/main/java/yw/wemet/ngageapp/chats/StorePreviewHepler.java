/*
 * Callback that receives a store load result: several free and paid Sticker lists, a bghead list,
 * a Context, a name and the language list for filtering.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public interface StorePreviewHepler {

    void onLoadStoreResponse(ArrayList<Sticker> gfree, ArrayList<Sticker> gpaid, ArrayList<Sticker> xfree, ArrayList<Sticker> xpaid, ArrayList<Sticker> bghead, Context context, String name, ArrayList<Sticker> ljfree, ArrayList<Sticker> ljpaid, List<LanguageInfoStickers> listlanguageInfostickers);
}
