/*
 * Holds one language option for FilterAdapter: an id, a display name, and two independent flags.
 * selected is the checkbox state, toggled by clicks when no download list is given.
 */
package yw.wemet.ngageapp.chats;

public class FilterLgng {

    private String lang_id;
    private String lang_name;

    public void setlang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public String getLang_id() {
        return lang_id;
    }

    public void setlang_name(String lang_name) {
        this.lang_name = lang_name;
    }

    public String getLang_name() {
        return lang_name;
    }

    private boolean selected;

    /**
     * Flipped on every click by FilterAdapter; it drives the row view's selected state.
     */
    private boolean setSelected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public FilterLgng(String lang_id, String lang_name) {
        super();
        this.lang_id = lang_id;
        this.lang_name = lang_name;
    }

    public FilterLgng() {
        super();
    }

    public boolean isSetSelected() {
        return setSelected;
    }

    public void setSetSelected(boolean setSelected) {
        this.setSelected = setSelected;
    }
}
