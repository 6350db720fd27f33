/*
 * Keeps one process-wide, ordered list of recent face images. The list is loaded from the default
 * SharedPreferences when first created and written back only when saveRecents is called. Each
 * entry is stored as the path, "#@" and the creation time, with entries joined by '~'. push and
 * pull change only the in-memory list.
 */
package yw.wemet.ngageapp.komime;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.komime.model.FaceData;
import yw.wemet.ngageapp.util.PrintUtil;

public class KomimeFaceRecentManager extends ArrayList<FaceData>{
	private static final String PREF_RECENTS_KOMMIME_FACE = "kommime_face";
	private static KomimeFaceRecentManager sInstance;
	private static final Object LOCK = new Object();
	private String PREFIX="#@";
	private Context mContext;
	 /**
	  * Double-checked locking builds the single instance once. Later calls ignore their ctx.
	  */
	 public static KomimeFaceRecentManager getInstance(Context ctx) {
	        if (sInstance == null) {
	            synchronized (LOCK) {
	                if (sInstance == null) {
	                    sInstance = new KomimeFaceRecentManager(ctx);
	                }
	            }
	        }
	        return sInstance;
	    }
	 
	 String type_id;
	 private KomimeFaceRecentManager(Context ctx) {
	        // Keeps the application context, so the long-lived singleton does not hold on to an
	        // Activity.
	        mContext = ctx.getApplicationContext();
	        this.type_id=type_id;
	       loadRecents();
	    }
	 
	 /**
	  * Removing the item first, matched by FaceData.equals, keeps a single copy and moves it to
	  * index 0.
	  */
	 public void push(FaceData wallpaper ) {
		 if (contains(wallpaper)) {
			 super.remove(wallpaper);
	        }
		 add(0, wallpaper);
	 }
	 
	 public void pull(FaceData wallpaper ) {
		 if (contains(wallpaper)) {
			 super.remove(wallpaper);
	        }
	 }
	 
	 public boolean add(FaceData wallpaper) {
	        return super.add(wallpaper);
	    }

	    public void add(int index, FaceData wallpaper) {
	        super.add(index, wallpaper);
	    }

	    public boolean remove(Object wallpaper) {
	        return super.remove(wallpaper);
	    }
	    
	    private void loadRecents() {
	        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(mContext);
	        String s = p.getString(PREF_RECENTS_KOMMIME_FACE, "");
	        // A missing or empty preference gives no tokens and an empty list. For example,
	        // "/f/a.gif#@1500~/f/b.gif#@1600" loads two items in stored order, with times 1500 and
	        // 1600.
	        StringTokenizer st = new StringTokenizer(s, "~");
	        while(st.hasMoreTokens()){
	        	try{
	        		String token = st.nextToken();
					
	        		// Stored paths must contain neither "#@" nor "~", because either would split
	        		// the entry at the wrong place.
	        		String[] parts = token.split(PREFIX);
	        		
	        		String imagePath=parts[0];
	        		String creationTime = parts[1];
					
					FaceData kommiFav=new FaceData();
					kommiFav.setPath(imagePath);
					kommiFav.setCreationTime(Long.parseLong(creationTime));
					add(kommiFav);
	        	
				}catch(Exception e){
					PrintUtil.printStackTrace(e);
				}
	        }
	        
	 
	    }
	    
	    public void saveRecents() {
	        StringBuilder sb = new StringBuilder();
	        int size = size();
	        for (int i = 0; i < size; i++) {
	        	FaceData wallpaper = get(i);
	        	String folerPath=wallpaper.getPath();
	        	long creationTime=wallpaper.getCreationTime();
	            sb.append(folerPath+PREFIX+creationTime);
	            if (i < size - 1) {
	                sb.append('~');
	            }
	        }
	        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_RECENTS_KOMMIME_FACE, sb.toString()).commit();
	   
	    }
	    
	    /**
	     * Removes only the stored string. The in-memory list stays as it is, and the next
	     * saveRecents writes it back.
	     */
	    public void clearRecent() {
	    	PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove(PREF_RECENTS_KOMMIME_FACE).commit();
	    }

}
