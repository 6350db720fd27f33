/*
 * Keeps one shared, ordered list of recently used Master items in the default SharedPreferences.
 * Each entry is stored as an image path and a folder path joined by "#@", with entries separated
 * by '~'. The Master data itself is not stored. Loading rebuilds each entry by reading the JSON
 * file inside its saved folder and parsing it with KomimeHelper. push and pull act on memory only,
 * and saveRecents writes the list back.
 */
package yw.wemet.ngageapp.komime;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.komime.model.Komime;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class KomimiRecentManager extends ArrayList<Master>{
	private static final String PREF_RECENTS_KOMMIME = "kommime";
	private static KomimiRecentManager sInstance;
	private static final Object LOCK = new Object();
	private String PREFIX="#@";
	private Context mContext;
	 /**
	  * Double-checked locking builds the single instance once. Later calls ignore their ctx.
	  */
	 public static KomimiRecentManager getInstance(Context ctx) {
	        if (sInstance == null) {
	            synchronized (LOCK) {
	                if (sInstance == null) {
	                    sInstance = new KomimiRecentManager(ctx);
	                }
	            }
	        }
	        return sInstance;
	    }
	 String type_id;
	 private KomimiRecentManager(Context ctx) {
	        mContext = ctx.getApplicationContext();
	        this.type_id=type_id;
	       loadRecents();
	    }
	 
	 /**
	  * Removing the item first, matched by Master.equals, keeps a single copy and moves it to the
	  * front.
	  */
	 public void push(Master master) {
		 if (contains(master)) {
			 super.remove(master);
	        }
		 add(0, master);
	 }
	 
	 public void pull(Master master) {
		 if (contains(master)) {
			 super.remove(master);
	        }
	 }
	 
	 public boolean add(Master socialSticker) {
	        return super.add(socialSticker);
	    }

	    public void add(int index, Master new_name) {
	        super.add(index, new_name);
	    }

	    public boolean remove(Object o) {
	        return super.remove(o);
	    }
	    
	    private void loadRecents() {
	        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(mContext);
	        String s = p.getString(PREF_RECENTS_KOMMIME, "");
	        // A missing or empty preference gives no tokens and an empty list.
	        StringTokenizer st = new StringTokenizer(s, "~");
	        while(st.hasMoreTokens()){
	        	try{
	        		String token = st.nextToken();
					
	        		String[] parts = token.split(PREFIX);
					String imagePath=parts[0];
					String folerPath = parts[1];
					// The JSON file is named after the folder's last segment. For example, folder
					// "/k/abc" gives "abc", so the file read is "/k/abc/abc.json".
					String kommimeJson=Uri.parse(folerPath).getLastPathSegment();
					String jsonpath=folerPath+File.separator+kommimeJson+".json";
					
					String jsonString_ = UtilFunctions.getInstance().readFile(jsonpath);
					Komime komime=KomimeHelper.getinstance().showResultMaster(jsonString_);
					
					// When parsing yields null, the entry is skipped, so the next saveRecents
					// drops it from storage.
					if(komime!=null){
						List<Master> list=komime.getCategory().getListMaster();
						// Each stored entry restores a single Master, the first in the file,
						// with that image and folder. Saving writes one entry per Master, so
						// the stored string keeps its size across a load-save cycle.
						for(Master master:list){
							master.setCollage_image_localpath(imagePath);
							master.setCollage_folder_path(folerPath);
							add(master);
							break;
						}
					}
	        	
				}catch(Exception e){
					// A failing entry, such as a token with no folder part, is logged and skipped,
					// and the other entries still load.
					PrintUtil.printStackTrace(e);
				}
	        }
	        
	 
	    }
	    
	    public void saveRecents() {
	        StringBuilder sb = new StringBuilder();
	        int size = size();
	        for (int i = 0; i < size; i++) {
	        	Master category = get(i);
	        	String folerPath=category.getCollage_folder_path();
	        	String imagePath=category.getCollage_image_localpath();
	            sb.append(imagePath+PREFIX+folerPath);
	            if (i < size - 1) {
	                sb.append('~');
	            }
	        }
	        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_RECENTS_KOMMIME, sb.toString()).commit();
	   
	    }
}
