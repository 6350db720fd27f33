package yw.wemet.ngageapp.doodleplus;

/**
 * Holds a language id and name as two unchecked strings; the setters are spelled setlang_id and
 * setlang_name, unlike the getters.
 */
public class LanguageInfo {

	private String lang_id;
	private String lang_name;

	public void setlang_id(String lang_id) {
		this.lang_id = lang_id;
	}

	public String getLang_id() {
		return lang_id;
	}

	public String getLang_name() {
		return lang_name;
	}

	public void setlang_name(String lang_name) {
		this.lang_name = lang_name;
	}
}
