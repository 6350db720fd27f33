/*
 * Holds a language option's id, display name and selected flag, with plain accessors and no other
 * logic; the fields are declared after the methods that use them.
 */
package yw.wemet.ngageapp.chats;

public class LanguageInfoStickers {

    public void setlang_id(String lang_id)
    {
        this.lang_id = lang_id;
    }
    public String getLang_name()
    {
        return this.lang_name;
    }
    public String getLang_id()
    {
        return this.lang_id;
    }
    public void setlang_name(String lang_name)
    {
        this.lang_name = lang_name;
    }
    private String lang_name;
    private String lang_id;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
