/*
 * Holds one category as plain mutable data: a type id, a type name, a list of SubcatTodo entries
 * and a list of further CategoryTodo objects, so categories can nest. Each accessor only reads or
 * replaces a field.
 */
package yw.nkoza.todo;

import java.util.List;

public class CategoryTodo {

	private String typeid;
	private String typename;
	private List<SubcatTodo> listSubcat;
    /**
     * The nested list lets one category hold child categories of the same type; nothing here
     * limits the depth or checks for cycles.
     */
    private List<CategoryTodo> listCategory;

public void settypeid(String typeid) {
this.typeid = typeid;
}
public String getTypeid() {
	return typeid;
}

/**
* 
* @return
* The typename
*/
public String getTypename() {
return typename;
}

/**
* 
* @return
* The listSUbcat
*/
public List<SubcatTodo> getListSubcat() {
return listSubcat;
}
public void settypename(String typename) {
this.typename = typename;
}

public void setlistSubcat(List<SubcatTodo> listSubcat) {
this.listSubcat = listSubcat;
}

public List<CategoryTodo> getListCategory() {
    return listCategory;
}

public void setListCategory(List<CategoryTodo> listCategory) {
    this.listCategory = listCategory;
}

}
