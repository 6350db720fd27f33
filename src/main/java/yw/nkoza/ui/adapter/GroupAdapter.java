/*
 * Pairs a label string with a mutable list of child strings that starts empty.
 */
package yw.nkoza.ui.adapter;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter {

    public String string;
    public final List<String> children = new ArrayList<String>();

    public GroupAdapter(String string) {
        this.string = string;

    }


}
