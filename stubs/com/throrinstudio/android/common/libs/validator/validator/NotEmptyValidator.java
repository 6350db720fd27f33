/*
 * A small stand-in for the android-validator library (com.throrinstudio.android.common.libs
 * .validator), which no registry serves. Only what the app calls is here: the check that a field
 * holds more than white space.
 */
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

public class NotEmptyValidator {

    private static final String MESSAGE = "This field must not be empty";

    public NotEmptyValidator(Context context) {
    }

    public boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }

    public String getMessage() {
        return MESSAGE;
    }
}
