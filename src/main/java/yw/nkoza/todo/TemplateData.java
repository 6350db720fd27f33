/*
 * Holds one template record as plain mutable data: its name, zip value, pages value and id, all as
 * Strings. Setters store the argument unchanged and getters return it, so fields not yet set read
 * back as null.
 */
package yw.nkoza.todo;

public class TemplateData {
    private String template_name;
    private String template_zip;
    private String for_pages;
    private String template_id;

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getTemplate_zip() {
        return template_zip;
    }

    public void setTemplate_zip(String template_zip) {
        this.template_zip = template_zip;
    }

    public String getFor_pages() {
        return for_pages;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setfor_pages(String for_pages) {
       this.for_pages=for_pages;
    }
}
