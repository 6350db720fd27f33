/*
 * Broadcasts UI refresh events to registered java.util.Observer instances. Each method marks the
 * observable as changed, then notifies with a string tag that tells observers which refresh is
 * meant. refreshRecentChat and refreshMenuTabs pass no argument, so observers receive null for
 * both and cannot tell them apart.
 */
package yw.wemet.ngageapp.observer;

import java.util.Observable;

public class RefreshObserver extends Observable {

    public void refreshRecentChat(){
        // Without setChanged, Observable.notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers();
    }

    public void refreshMenuTabs(){
        setChanged();
        notifyObservers();
    }
    public void refreshAppTheme(){
        setChanged();
        notifyObservers("apptheme_change");
    }
    public void refreshRecentChatOnetoOneCounter(){
        setChanged();
        notifyObservers("update_onetoone_counter");
    }
    public void refreshOnPrivateAreaChanges(){
        setChanged();
        notifyObservers("private_area_changes");
    }

    public void refreshRecentChatGroup(){

        setChanged();
        notifyObservers("refresh_group");
    }

    public void refreshRecentChatGroupCounter(){

        setChanged();
        notifyObservers("refresh_group_counter");
    }
    public void refreshAppLanguage(){
        setChanged();
        notifyObservers("applanguage_Changed");
    }

    public void refreshFriendsBlockList(){
        setChanged();
        notifyObservers("refresh_friends_blocklist");
    }
    public void refreshChatBlockList(){
        setChanged();
        notifyObservers("refresh_chat_blocklist");
    }
}
