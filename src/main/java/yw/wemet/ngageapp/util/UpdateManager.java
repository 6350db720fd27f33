/*
 * Holds the text fields describing one update entry through getter and setter pairs, with no
 * validation or conversion. Flags such as is_force and is_later stay strings, so callers decide
 * how to interpret their values.
 */
package yw.wemet.ngageapp.util;

public class UpdateManager {

	/**
	 * Package-private, so code in the same package can read or set these directly, bypassing the
	 * accessors.
	 */
	String update_type,update_name,reference_id
			,source,is_background,is_force,is_impact,is_later,status;

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	/**
	 * Like every field here, it is null until its setter runs.
	 */
	String display_name;

	public String getUpdate_type() {
		return update_type;
	}

	public void setUpdate_type(String update_type) {
		this.update_type = update_type;
	}

	public String getUpdate_name() {
		return update_name;
	}

	public void setUpdate_name(String update_name) {
		this.update_name = update_name;
	}

	public String getReference_id() {
		return reference_id;
	}

	public void setReference_id(String reference_id) {
		this.reference_id = reference_id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getIs_background() {
		return is_background;
	}

	public void setIs_background(String is_background) {
		this.is_background = is_background;
	}

	public String getIs_force() {
		return is_force;
	}

	public void setIs_force(String is_force) {
		this.is_force = is_force;
	}

	public String getIs_impact() {
		return is_impact;
	}

	public void setIs_impact(String is_impact) {
		this.is_impact = is_impact;
	}

	public String getIs_later() {
		return is_later;
	}

	public void setIs_later(String is_later) {
		this.is_later = is_later;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
