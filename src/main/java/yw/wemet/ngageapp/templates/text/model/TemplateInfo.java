/*
 * Carries one template's data as String fields with getter and setter pairs and no other logic. No
 * field has a serialization annotation, so any mapping goes by field name. Counts, dates, points
 * and flags are all kept as text, and whoever needs a number must parse it.
 */
package yw.wemet.ngageapp.templates.text.model;

public class TemplateInfo {
    /**
     * Stays null until setTemplate_id is called; nothing here rejects an empty or missing id.
     */
    private String template_id = null;

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * Returns the count as text, for example "12" rather than 12, so parse it before any numeric
     * comparison.
     */
    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    private String catname = null;
    private String cat_id = null;
    private String total_count = null;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg = null;

    /**
     * template created date
     */
    private String created = null;
    /**
     * user seeds points of that specific template
     */
    private String seeds_points = null;
    /**
     * No set of allowed values is checked, so the getter returns whatever string the setter last
     * received.
     */
    private String fav_status = null;
    /**
     * template share count
     */
    private String sharecount = null;

    /**
     * @return template created date
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * @return user seeds points of that specific template
     */
    public String getSeeds_points() {
        return seeds_points;
    }

    public void setSeeds_points(String seeds_points) {
        this.seeds_points = seeds_points;
    }

    public String getFav_status() {
        return fav_status;
    }

    public void setFav_status(String fav_status) {
        this.fav_status = fav_status;
    }

    /**
     * @return template share count
     */
    public String getSharecount() {
        return sharecount;
    }

    public void setSharecount(String sharecount) {
        this.sharecount = sharecount;
    }


}
