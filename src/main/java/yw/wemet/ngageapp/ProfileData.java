/*
 * Process-wide lazy singleton holding profile key/value strings in two maps: an LruCache capped at
 * 1024 entries and an unbounded HashMap. setProfiledata fills both, while getProfiledata and
 * replaceFunction touch only the HashMap.
 */
package yw.wemet.ngageapp;

import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

public class ProfileData {

    private static ProfileData instance = null;
    private LruCache<String,String> profiledata = new LruCache<>(1024);
    private HashMap<String,String> profiledata1 = new HashMap<>();
    private ProfileData() {
    }

    public static ProfileData getInstance() {
        if (instance == null) {
            instance = new ProfileData();
        }
        return instance;
    }

    public HashMap<String, String> getProfiledata() {

        return profiledata1;
    }

    public void setProfiledata(HashMap<String, String> profiledata) {
    // Keys and values are converted with toString, so a null key or value throws
    // NullPointerException partway through the copy.
    for(Map.Entry m:profiledata.entrySet()){
        this.profiledata.put(m.getKey().toString(),m.getValue().toString());
        profiledata1.put(m.getKey().toString(),m.getValue().toString());
    }
    }

    public void replaceFunction(String key,String value){
        profiledata1.remove(key);
        profiledata1.put(key,value);
    }


}
