/*
 * A plain holder of a folder's id and name, filled through its two setters.
 */
package yw.wemet.ngageapp.know;

/**
 * A folder that saved wavemark banners are kept in.
 */
public class WavemarkFolder {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
