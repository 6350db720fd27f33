/*
 * A plain holder with setters and getters only. Both fields stay null until set, and nothing
 * checks the id or the name.
 */
package yw.wemet.ngageapp;

/**
 * One language the template store offers: its id and its name.
 */
public class Language {

    private String lang_id;
    private String language;

    public String getLang_id() {
        return lang_id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
