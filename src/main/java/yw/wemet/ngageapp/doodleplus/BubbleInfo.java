/*
 * Serializable holder of text-bubble settings: each setting is a public String field with a getter
 * and setter pair. No value is parsed or checked here, so whoever writes and reads an instance
 * must agree on each string's format.
 */
package yw.wemet.ngageapp.doodleplus;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it and breaks reading instances serialized before.
 */
public class BubbleInfo implements Serializable{

	public String bubble_font_size;
	public String bubble_font_color;
	public String bubble_font;
	public String bubble_font_path;
	/**
	 * Position and size are each packed into one string, so how the two numbers are separated is
	 * set by the writer, not by this class.
	 */
	public String bubble_left_top;
	public String bubble_width_height;
	public String bubble_max_length;
	public String rotation_angle;
	
	public String getBubble_font_size() {
		return bubble_font_size;
	}
	public void setBubble_font_size(String bubble_font_size) {
		this.bubble_font_size = bubble_font_size;
	}
	
	public String getBubble_font_color() {
		return bubble_font_color;
	}
	public void setBubble_font_color(String bubble_font_color) {
		this.bubble_font_color = bubble_font_color;
	}
	
	public String getBubble_font() {
		return bubble_font;
	}
	public void setBubble_font(String bubble_font) {
		this.bubble_font = bubble_font;
	}
	
	public String getBubble_font_path() {
		return bubble_font_path;
	}
	public void setBubble_font_path(String bubble_font_path) {
		this.bubble_font_path = bubble_font_path;
	}
	
	public String getBubble_left_top() {
		return bubble_left_top;
	}
	public void setBubble_left_top(String bubble_left_top) {
		this.bubble_left_top = bubble_left_top;
	}
	public String getBubble_width_height() {
		return bubble_width_height;
	}
	public void setBubble_width_height(String bubble_width_height) {
		this.bubble_width_height = bubble_width_height;
	}
	public String getBubble_max_length() {
		return bubble_max_length;
	}
	public void setBubble_max_length(String bubble_max_length) {
		this.bubble_max_length = bubble_max_length;
	}
	public String getRotation_angle() {
		return rotation_angle;
	}
	public void setRotation_angle(String rotation_angle) {
		this.rotation_angle = rotation_angle;
	}
}
