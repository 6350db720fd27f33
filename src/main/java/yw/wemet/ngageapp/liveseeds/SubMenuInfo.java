/*
 * Models a menu entry with an id, a name, a link and an optional list of nested entries. It is
 * built either empty, through the no-argument constructor and the setters, or from a JSON object.
 * The JSON path reads three required string keys. If sub_sub_menu_info holds an array, it creates
 * one SubSubMenuInfo per element by copying the same three keys that the SubSubMenuInfo JSON
 * constructor reads.
 */
package yw.wemet.ngageapp.liveseeds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubMenuInfo {
	
	private String sub_menu_id = null;
	private String sub_menu_name = null;
	private String sub_menu_link = null;
	/**
	 * Null unless set or parsed from an array; an empty JSON array gives an empty list.
	 */
	ArrayList<SubSubMenuInfo> subSubMenuInfoList = null;
	
	public SubMenuInfo() {
	}
		
	/**
	 * A null object leaves all fields null; missing keys throw JSONException.
	 */
	public SubMenuInfo(JSONObject obj) throws JSONException {
		
		if(obj != null){
			init_SubMenuInfo(obj);
		}
	}
	
	public String getSub_menu_id() {
		return sub_menu_id;
	}

	public void setSub_menu_id(String sub_menu_id) {
		this.sub_menu_id = sub_menu_id;
	}

	public String getSub_menu_name() {
		return sub_menu_name;
	}

	public void setSub_menu_name(String sub_menu_name) {
		this.sub_menu_name = sub_menu_name;
	}

	public String getSub_menu_link() {
		return sub_menu_link;
	}

	public void setSub_menu_link(String sub_menu_link) {
		this.sub_menu_link = sub_menu_link;
	}
		
	public ArrayList<SubSubMenuInfo> getSubSubMenuInfoList() {
		return subSubMenuInfoList;
	}

	public void setSubSubMenuInfoList(ArrayList<SubSubMenuInfo> subSubMenuInfoList) {
		this.subSubMenuInfoList = subSubMenuInfoList;
	}

	private void init_SubMenuInfo(JSONObject subMenuInfo) throws JSONException{
		
		this.sub_menu_id = subMenuInfo.getString("sub_menu_id");
		this.sub_menu_name = subMenuInfo.getString("sub_menu_name");
		this.sub_menu_link = subMenuInfo.getString("sub_menu_link");
		
		if(subMenuInfo.has("sub_sub_menu_info")){
		Object jsonValue = subMenuInfo.get("sub_sub_menu_info");
			if(jsonValue != null && jsonValue instanceof JSONArray){
			JSONArray subSubMenuInfoListJSON = (JSONArray)jsonValue;
			this.subSubMenuInfoList = new ArrayList<SubSubMenuInfo>();								
			// getJSONObject throws if an element is not an object, which ends construction with
			// that exception.
			for(int i=0; i<subSubMenuInfoListJSON.length(); i++){
				SubSubMenuInfo subSubMenuInfo = new SubSubMenuInfo();
				JSONObject subSubMenuInfoJSON = subSubMenuInfoListJSON.getJSONObject(i);
				subSubMenuInfo.setSub_sub_menu_id(subSubMenuInfoJSON.getString("sub_sub_menu_id"));
				subSubMenuInfo.setSub_sub_menu_name(subSubMenuInfoJSON.getString("sub_sub_menu_name"));
				subSubMenuInfo.setSub_sub_menu_link(subSubMenuInfoJSON.getString("sub_sub_menu_link"));		
				subSubMenuInfoList.add(subSubMenuInfo);
				}
			}
		}
	}
}
