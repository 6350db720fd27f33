/*
 * Holds the entered texts for the caller to read after success. Both start as null, and the
 * confirmation stays null when the dialog asks only once.
 */
package yw.wemet.ngageapp.util;

import yw.wemet.ngageapp.presenter.result.OnSuccess;

/**
 * The two texts a password dialog hands back on success: the password and, when it asks twice,
 * the confirmation.
 */
public class CallbackResult implements OnSuccess {

    private String password;
    private String confirmPassword;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
