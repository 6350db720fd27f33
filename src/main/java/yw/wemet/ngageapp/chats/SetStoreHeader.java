/*
 * Chooses the section title for a store item type when no parent title is given, from string
 * resources or fixed labels.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;

import yw.wemet.ngageapp.R;

public class SetStoreHeader {

		/**
		 * A non-null parent is returned unchanged; otherwise the type string is parsed as an
		 * integer, so a non-numeric type throws NumberFormatException. For example, type "8" with
		 * a null parent gives "Canvas", and type "3" gives the sticker label resource.
		 */
		public static String setSectionOnTextview(String type, String parent,Context context) {
		if(parent==null) {
			switch (Integer.parseInt(type)) {
				case 2:
					parent = context.getResources().getString(R.string.lngpss_non_ngage_n_cards);
					break;
				case 3:
					parent = context.getResources().getString(R.string.lngpss_non_n_gage_n_sticker);
					break;
				case 4:
					parent = context.getResources().getString(R.string.chattheme_gallery_popupheader);
					break;
				case 5:
					parent = context.getResources().getString(R.string.lbl_appThemeheader);
					break;
				case 8:
					parent = "Canvas";
					break;
				case 11:
					parent = "Fonts";
					break;
                case 13:
                    parent = context.getResources().getString(R.string.collageLabel);
                    break;
                case 14:
                    parent = context.getResources().getString(R.string.klipyLabel);
                    break;
                case 15:
                    parent = context.getResources().getString(R.string.BobbleLabel);
                    break;
                case 16:
                    parent = context.getResources().getString(R.string.GifieLabel);
                    break;


// Unlisted type codes give an empty title.
default:parent="";
			}
		}
		return parent;
	}

	/**
	 * Holds no state; setSectionOnTextview is static, so an instance is not needed to call it.
	 */
	public SetStoreHeader() {
	}

}
