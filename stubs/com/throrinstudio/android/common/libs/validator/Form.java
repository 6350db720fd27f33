/*
 * A small stand-in for the android-validator library (com.throrinstudio.android.common.libs
 * .validator), which no registry serves. Only what the app calls is here: a set of field checks
 * that pass together or not at all.
 */
package com.throrinstudio.android.common.libs.validator;

import java.util.ArrayList;
import java.util.List;

public class Form {

    private final List<Validate> validates = new ArrayList<>();

    public void addValidates(Validate validate) {
        validates.add(validate);
    }

    /**
     * Checks every field, so each failing one shows its error, and is true only when all pass.
     */
    public boolean validate() {
        boolean valid = true;
        for (Validate validate : validates) {
            valid &= validate.isValid();
        }
        return valid;
    }
}
