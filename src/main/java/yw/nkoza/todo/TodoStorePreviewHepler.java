/*
 * Declares one callback that receives a loaded store response already split into sticker lists by
 * kind, along with a filter list, a list of language info, the Context and the category id.
 */
package yw.nkoza.todo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.chats.Sticker;

public interface TodoStorePreviewHepler {
        void onLoadStoreResponse(ArrayList<Sticker> charmList, ArrayList<Sticker> scrapBookList, ArrayList<Sticker> flipBookList, ArrayList<Sticker> stickerList, ArrayList<Sticker> fancycornerList, Context context, String categoryId, ArrayList<Sticker> funStickerList, ArrayList<Sticker> filterList, List<LanguageInfoStickers>lList);
}
