/*
 * Gson-mapped description of one decoration asset, in which each field carries the JSON key it is
 * read from and written to, with getters and setters around them. Values are kept as strings,
 * including GIF flags, frame counts and delays, so callers parse them; only bubble_info is a
 * nested object. @Expose marks every field, which matters when the Gson instance is built to
 * exclude fields without it.
 */
package yw.wemet.ngageapp.doodleplus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so a non-null bubble_info must itself be serializable for Java serialization to
 * succeed.
 */
public class DecorationInfo implements Serializable {

	@Expose
	@SerializedName("price_id")
	private String price_id;
	
	/**
	 * The JSON key is features_id while the field is feature_id; renaming either breaks the
	 * mapping.
	 */
	@Expose
	@SerializedName("features_id")
	private String feature_id;
	
	/**
	 * Several fields are public as well as having accessors, so they can be written without going
	 * through the setters.
	 */
	@Expose
	@SerializedName("decoration_name")
	public String decoration_name;

	@Expose
	@SerializedName("asset_lang")
	private String asset_lang;

	@Expose
	@SerializedName("decoration_type")
	public String decoration_type;

	@Expose
	@SerializedName("decoration_img")
	public String decoration_img;

	@Expose
	@SerializedName("decoration_icon_path")
	public String decoration_icon_path;

	@Expose
	@SerializedName("decoration_zip")
	public String decoration_zip;

	@Expose
	@SerializedName("discover")
	private String discover;

	/**
	 * Stored as text, not a boolean; nothing in this class interprets its value.
	 */
	@Expose
	@SerializedName("is_gif")
	public String is_gif;
	
	/**
	 * Frame count and frame delay are also kept as text.
	 */
	@Expose
	@SerializedName("gif_number_of_frames")
	public String gif_number_of_frames;
	
	@Expose
	@SerializedName("gif_delay_frame")
	public String gif_delay_frame;

	@Expose
	@SerializedName("gif_resizable")
	public String gif_resizable;

	/**
	 * The one nested object; Gson maps its JSON object through BubbleInfo's own fields.
	 */
	@Expose
	@SerializedName("bubble_info")
	public BubbleInfo bubble_info;
	
	@Expose
	@SerializedName("user_defined_color")
	public String user_defined_color;
	

	public String getPrice_id() {
		return price_id;
	}

	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}

	public String getFeature_id() {
		return feature_id;
	}

	public void setFeature_id(String feature_id) {
		this.feature_id = feature_id;
	}

	public String getIs_gif() {
		return is_gif;
	}

	public void setIs_gif(String is_gif) {
		this.is_gif = is_gif;
	}

	public String getGif_number_of_frames() {
		return gif_number_of_frames;
	}

	public void setGif_number_of_frames(String gif_number_of_frames) {
		this.gif_number_of_frames = gif_number_of_frames;
	}

	public String getGif_delay_frame() {
		return gif_delay_frame;
	}

	public void setGif_delay_frame(String gif_delay_frame) {
		this.gif_delay_frame = gif_delay_frame;
	}

	public String getGif_resizable() {
		return gif_resizable;
	}

	public void setGif_resizable(String gif_resizable) {
		this.gif_resizable = gif_resizable;
	}

	public BubbleInfo getBubbleInfo() {
		return bubble_info;
	}

	public void setBubbleInfo(BubbleInfo bubble_info) {
		this.bubble_info = bubble_info;
	}

	public String getUser_defined_color() {
		return user_defined_color;
	}

	public void setUser_defined_color(String user_defined_color) {
		this.user_defined_color = user_defined_color;
	}

	public String getDecoration_name() {
		return decoration_name;
	}

	public void setDecoration_name(String decoration_name) {
		this.decoration_name = decoration_name;
	}

	public String getDecoration_zip() {
		return decoration_zip;
	}

	public void setDecoration_zip(String decoration_zip) {
		this.decoration_zip = decoration_zip;
	}

	public String getAsset_lang() {
		return asset_lang;
	}

	public String getDecoration_type() {
		return decoration_type;
	}

	public void setDecoration_type(String decoration_type) {
		this.decoration_type = decoration_type;
	}

	public String getDecoration_img() {
		return decoration_img;
	}

	public void setDecoration_img(String decoration_img) {
		this.decoration_img = decoration_img;
	}

	public String getDecoration_icon_path() {
		return decoration_icon_path;
	}

	public void setDecoration_icon_path(String decoration_icon_path) {
		this.decoration_icon_path = decoration_icon_path;
	}

	/**
	 * The setter for asset_lang is spelled setasset_lang, so search for that name when tracing
	 * writes.
	 */
	public void setasset_lang(String asset_lang) {
		this.asset_lang = asset_lang;
	}

	public String getDiscover() {
		return discover;
	}

	public void setDiscover(String discover) {
		this.discover = discover;
	}

}
