/*
 * Builds a page model from one JSON object. The constructor keeps the object's serialized text,
 * copies six required string keys, then turns an optional sub_page_info array into a list of
 * SubPageInfo entries. Each entry is filled through setters rather than through the SubPageInfo
 * JSON constructor, though both read the same keys, so renaming a key means changing both places.
 * After construction the values are read through the getters and can be replaced through the
 * setters.
 */
package yw.wemet.ngageapp.liveseeds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageInfo {
	
	/**
	 * Stays null when the JSON has no sub_page_info key or its value is not an array; an empty
	 * array gives an empty list instead, so callers must tell the two cases apart.
	 */
	ArrayList<SubPageInfo> subPageInfoList = null;
	
	/**
	 * Package-private, so code in this package can read it directly; parsing fills it with the
	 * whole source object's text, sub pages included.
	 */
	String jsonData;
	private String title = null;
	private String menu_id = null;
	private String menu_name = null;
	private String sub_menu_id = null;
	private String sub_submenu_id = null;
	private String page_id = null;
	
	
	/**
	 * A null object leaves every field null. A missing key or a non-object array element makes
	 * parsing throw JSONException, so no partly built instance is returned.
	 */
	public MainPageInfo(JSONObject obj) throws JSONException {
		
		if(obj != null){
			init_main_page_info(obj);
		}
	}
	
	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getSub_menu_id() {
		return sub_menu_id;
	}

	public void setSub_menu_id(String sub_menu_id) {
		this.sub_menu_id = sub_menu_id;
	}

	public String getSub_submenu_id() {
		return sub_submenu_id;
	}

	public void setSub_submenu_id(String sub_submenu_id) {
		this.sub_submenu_id = sub_submenu_id;
	}

	public String getPage_id() {
		return page_id;
	}

	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}
	
	public ArrayList<SubPageInfo> getSubPageInfoList() {
		return subPageInfoList;
	}

	public void setSubPageInfoList(ArrayList<SubPageInfo> subPageInfoList) {
		this.subPageInfoList = subPageInfoList;
	}

	private void init_main_page_info(JSONObject mainPageInfo) throws JSONException{
		
		this.jsonData = mainPageInfo.toString();
		
		this.title = mainPageInfo.getString("title");
		this.menu_id = mainPageInfo.getString("menu_id");
		this.menu_name = mainPageInfo.getString("menu_name");
		this.sub_menu_id = mainPageInfo.getString("sub_menu_id");
		this.sub_submenu_id = mainPageInfo.getString("sub_submenu_id");
		this.page_id = mainPageInfo.getString("page_id");
				
		if(mainPageInfo.has("sub_page_info")){
			Object jsonValue = mainPageInfo.get("sub_page_info");
			if(jsonValue != null && jsonValue instanceof JSONArray){
				JSONArray subPageInfoListJSON = (JSONArray)jsonValue;
				this.subPageInfoList = new ArrayList<SubPageInfo>();								
				for (int i = 0; i < subPageInfoListJSON.length(); i++) {
					SubPageInfo subPageInfo = new SubPageInfo();
					JSONObject subPageInfoJSON = subPageInfoListJSON.getJSONObject(i);
					subPageInfo.setSub_page_title(subPageInfoJSON.getString("sub_page_title"));
					subPageInfo.setSub_page_description(subPageInfoJSON.getString("sub_page_description"));
					subPageInfo.setSub_page_menu_id(subPageInfoJSON.getString("sub_page_menu_id"));
					subPageInfo.setSub_page_sub_menu_id(subPageInfoJSON.getString("sub_page_sub_menu_id"));
					subPageInfo.setSub_page_sub_sub_menu_id(subPageInfoJSON.getString("sub_page_sub_sub_menu_id"));
					subPageInfo.setSub_page_id(subPageInfoJSON.getString("sub_page_id"));
					subPageInfo.setPage_order(subPageInfoJSON.getString("page_order"));	
					subPageInfo.setImageUrl(subPageInfoJSON.getString("sub_page_image"));					
					subPageInfoList.add(subPageInfo);
				}
			}
		}
	}
}
