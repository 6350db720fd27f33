/*
 * Wraps a list of CategoryTodo objects; the list stays null until setListCategory is called.
 */
package yw.nkoza.todo;

import java.util.List;

public class TodoResponseDetail {
    private List<CategoryTodo> listCategory = null;

    public List<CategoryTodo> getListCategory() {
        return listCategory;
    }

    public void setListCategory(List<CategoryTodo> listCategory) {
        this.listCategory = listCategory;
    }
}
