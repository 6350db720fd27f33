package com.owncloud.android.ui.dialog.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a menu handed to a dialog: its id and its title.
 */
public class MenuItemParcelable implements Parcelable {

    private int mMenuItemId;
    private String mMenuText;

    public MenuItemParcelable() {
    }

    public MenuItemParcelable(int menuItemId, String menuText) {
        mMenuItemId = menuItemId;
        mMenuText = menuText;
    }

    private MenuItemParcelable(Parcel in) {
        mMenuItemId = in.readInt();
        mMenuText = in.readString();
    }

    public int getMenuItemId() {
        return mMenuItemId;
    }

    public String getMenuText() {
        return mMenuText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMenuItemId);
        dest.writeString(mMenuText);
    }

    public static final Parcelable.Creator<MenuItemParcelable> CREATOR = new Parcelable.Creator<MenuItemParcelable>() {
        @Override
        public MenuItemParcelable createFromParcel(Parcel in) {
            return new MenuItemParcelable(in);
        }

        @Override
        public MenuItemParcelable[] newArray(int size) {
            return new MenuItemParcelable[size];
        }
    };
}
