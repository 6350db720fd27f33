/*
 * An immutable pair of a Templates value and a display name; getId reads the value from the
 * template on every call, so a null template fails only there.
 */
package yw.nkoza.scribbleapp.model;

import yw.nkoza.scribbleapp.common.Templates;

/**
 * A note template as the template picker lists it: the template and the name shown for it. Its id
 * is the template's number, the theme id the note screens are started with.
 */
public class Theme {

    private final Templates template;
    private final String name;

    public Theme(Templates template, String name) {
        this.template = template;
        this.name = name;
    }

    public int getId() {
        return template.getValue();
    }

    public String getName() {
        return name;
    }
}
