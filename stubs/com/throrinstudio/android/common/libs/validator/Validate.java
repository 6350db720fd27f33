/*
 * A small stand-in for the android-validator library (com.throrinstudio.android.common.libs
 * .validator), which no registry serves. Only what the app calls is here: the checks of one text
 * field, with the first failing check's message shown as the field's error.
 */
package com.throrinstudio.android.common.libs.validator;

import android.widget.EditText;

import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.ArrayList;
import java.util.List;

public class Validate {

    private final EditText field;
    private final List<NotEmptyValidator> validators = new ArrayList<>();

    public Validate(EditText field) {
        this.field = field;
    }

    public void addValidator(NotEmptyValidator validator) {
        validators.add(validator);
    }

    /** True when every check passes; otherwise sets the first failure's message on the field. */
    boolean isValid() {
        String text = field.getText().toString();
        for (NotEmptyValidator validator : validators) {
            if (!validator.isValid(text)) {
                field.setError(validator.getMessage());
                return false;
            }
        }
        field.setError(null);
        return true;
    }
}
