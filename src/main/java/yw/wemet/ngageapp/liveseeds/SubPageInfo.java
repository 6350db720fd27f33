/*
 * Holds one sub page's title, description, menu ids, page id, order and image address as Strings.
 * They are filled through the setters or from a JSON object in which all eight keys are required.
 * MainPageInfo builds its entries through the setters with the same key names, so the two key
 * lists must stay in step.
 */
package yw.wemet.ngageapp.liveseeds;

import org.json.JSONException;
import org.json.JSONObject;

public class SubPageInfo {
	String jsonData;
	private String sub_page_title = null;
	private String sub_page_description = null;
	private String sub_page_menu_id = null;
	private String sub_page_sub_menu_id = null;
	private String sub_page_sub_sub_menu_id = null;
	private String sub_page_id = null;
	/**
	 * The order is kept as text, so sorting by it compares strings unless the caller parses it; as
	 * text, "10" sorts before "9".
	 */
	private String page_order = null;
	private String imageUrl = null;
	
	public SubPageInfo() {
	}
		
	/**
	 * A null object leaves every field null. Otherwise, if any of the eight keys is missing,
	 * init_sub_page_info throws JSONException and construction fails.
	 */
	public SubPageInfo(JSONObject obj) throws JSONException {
		
		if(obj != null){
			init_sub_page_info(obj);
		}
	}
	
	public String getSub_page_title() {
		return sub_page_title;
	}

	public void setSub_page_title(String sub_page_title) {
		this.sub_page_title = sub_page_title;
	}

	public String getSub_page_description() {
		return sub_page_description;
	}

	public void setSub_page_description(String sub_page_description) {
		this.sub_page_description = sub_page_description;
	}

	public String getSub_page_menu_id() {
		return sub_page_menu_id;
	}

	public void setSub_page_menu_id(String sub_page_menu_id) {
		this.sub_page_menu_id = sub_page_menu_id;
	}

	public String getSub_page_sub_menu_id() {
		return sub_page_sub_menu_id;
	}

	public void setSub_page_sub_menu_id(String sub_page_sub_menu_id) {
		this.sub_page_sub_menu_id = sub_page_sub_menu_id;
	}

	public String getSub_page_sub_sub_menu_id() {
		return sub_page_sub_sub_menu_id;
	}

	public void setSub_page_sub_sub_menu_id(String sub_page_sub_sub_menu_id) {
		this.sub_page_sub_sub_menu_id = sub_page_sub_sub_menu_id;
	}

	public String getSub_page_id() {
		return sub_page_id;
	}

	public void setSub_page_id(String sub_page_id) {
		this.sub_page_id = sub_page_id;
	}

	public String getPage_order() {
		return page_order;
	}

	public void setPage_order(String page_order) {
		this.page_order = page_order;
	}
		
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private void init_sub_page_info(JSONObject subPageInfo) throws JSONException{
		this.sub_page_title = subPageInfo.getString("sub_page_title");
		this.sub_page_description = subPageInfo.getString("sub_page_description");
		this.sub_page_menu_id = subPageInfo.getString("sub_page_menu_id");
		this.sub_page_sub_menu_id = subPageInfo.getString("sub_page_sub_menu_id");
		this.sub_page_sub_sub_menu_id = subPageInfo.getString("sub_page_sub_sub_menu_id");
		this.sub_page_id = subPageInfo.getString("sub_page_id");
		this.page_order = subPageInfo.getString("page_order");			
		// The JSON key sub_page_image maps to imageUrl, unlike the other fields, whose names match
		// their keys.
		this.imageUrl = subPageInfo.getString("sub_page_image");			
			
	}
}
