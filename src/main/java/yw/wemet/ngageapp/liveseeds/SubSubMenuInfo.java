/*
 * Holds a nested menu entry's id, name and link as Strings, set through the setters or read from
 * three required keys of a JSON object; SubMenuInfo fills its list through the setters using the
 * same keys.
 */
package yw.wemet.ngageapp.liveseeds;

import org.json.JSONException;
import org.json.JSONObject;

public class SubSubMenuInfo {
	/**
	 * Fields are package-private, so classes in this package can bypass the setters.
	 */
	String sub_sub_menu_id = null;
	String sub_sub_menu_name = null;
	String sub_sub_menu_link = null;		
	
	public SubSubMenuInfo(){
		
	}
	
	/**
	 * A null object leaves the fields null; a missing key throws JSONException.
	 */
	public SubSubMenuInfo(JSONObject obj) throws JSONException {
		
		if(obj != null){
			init_SubSubMenuInfo(obj);	
		}
	}
	
	public String getSub_sub_menu_id() {
		return sub_sub_menu_id;
	}

	public void setSub_sub_menu_id(String sub_sub_menu_id) {
		this.sub_sub_menu_id = sub_sub_menu_id;
	}

	public String getSub_sub_menu_name() {
		return sub_sub_menu_name;
	}

	public void setSub_sub_menu_name(String sub_sub_menu_name) {
		this.sub_sub_menu_name = sub_sub_menu_name;
	}

	public String getSub_sub_menu_link() {
		return sub_sub_menu_link;
	}

	public void setSub_sub_menu_link(String sub_sub_menu_link) {
		this.sub_sub_menu_link = sub_sub_menu_link;
	}
	
	private void init_SubSubMenuInfo(JSONObject subSubMenuInfo) throws JSONException{
		this.sub_sub_menu_id = subSubMenuInfo.getString("sub_sub_menu_id");
		this.sub_sub_menu_name = subSubMenuInfo.getString("sub_sub_menu_name");
		this.sub_sub_menu_link = subSubMenuInfo.getString("sub_sub_menu_link");
	
	}
}
