/*
 * Wraps a list of MenuItemParcelable entries so a menu can travel in an Android Parcel.
 * writeToParcel writes the list as a typed list, and CREATOR rebuilds the object through the
 * Parcel constructor, which reads the entries back in the same order.
 */
package com.owncloud.android.ui.dialog.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MenuParcelable implements Parcelable {

    private List<MenuItemParcelable> mMenuItems = new ArrayList<>();

    public MenuParcelable(){
        mMenuItems = new ArrayList<>();
    }

    public MenuParcelable(Parcel parcel) {
        mMenuItems = new ArrayList<>();
        // Must read with MenuItemParcelable.CREATOR to mirror writeTypedList below; readTypedList
        // fills the list created on the line above.
        parcel.readTypedList(mMenuItems, MenuItemParcelable.CREATOR);
    }

    public List<MenuItemParcelable> getMenuItems() {
        return mMenuItems;
    }

    /**
     * Keeps the caller's list by reference, so the caller's later edits show up here and in the
     * next writeToParcel.
     */
    public void setMenuItems(List<MenuItemParcelable> mMenuItems) {
        this.mMenuItems = mMenuItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(mMenuItems);
    }

    public static final Parcelable.Creator<MenuParcelable> CREATOR = new Parcelable.Creator<MenuParcelable>() {
        public MenuParcelable createFromParcel(Parcel in) {
            return new MenuParcelable(in);
        }

        public MenuParcelable[] newArray(int size) {
            return new MenuParcelable[size];
        }
    };

}
