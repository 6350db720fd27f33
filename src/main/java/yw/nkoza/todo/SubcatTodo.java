/*
 * Holds one subcategory entry as plain mutable data: an id, flag, name, icon path, age, publish
 * value, description and category id. Every field is a String, and no setter parses or checks its
 * value, so an unset field reads back as null.
 */
package yw.nkoza.todo;

public class SubcatTodo {
	private String id;
	private String flag;
	private String cat_name;
	private String cat_icon_path;
	private String age;
	private String publish;

    private String description;

    /**
     * catId ties the entry to a category id; nothing in this class checks it against any
     * CategoryTodo.
     */
    private String catId;
/**
* 
* @return
* The id
*/
public String getId() {
return id;
}
public void setcat_name(String cat_name) {
    this.cat_name = cat_name;
}


public void setcat_icon_path(String cat_icon_path) {
this.cat_icon_path = cat_icon_path;
}


public void setage(String age) {
this.age = age;
}


public void setpublish(String publish) {
this.publish = publish;
}
public void setflag(String flag) {
this.flag = flag;
}
/**
* 
* @param id
* The id
*/
public void setId(String id) {
this.id = id;
}

/**
* 
* @return
* The name
*/
public String getCat_name() {
return cat_name;
}

/**
* 
* @return
* The iconPath
*/
public String getCat_icon_path() {
return cat_icon_path;
}

/**
* 
* @return
* The age
*/
public String getAge() {
return age;
}

    public String getPublish() {
        return publish;
    }

    public String getFlag() {
        return flag;
    }

    public String getDescription() {
        return description;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setdescription(String description) {
        this.description = description;
    }

}
