/*
 * Holds a type id, type name and list of SubcatTodo entries as mutable fields; it matches
 * CategoryTodo except that it has no nested category list.
 */
package yw.nkoza.todo;

import java.util.List;

public class TodoCategory {

private String typeid;
private String typename;
private List<SubcatTodo> listSubcat;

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

}
