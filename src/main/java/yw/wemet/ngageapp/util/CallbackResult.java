package yw.wemet.ngageapp.util;

import yw.wemet.ngageapp.presenter.result.OnSuccess;

/**
 * The two texts a password dialog hands back on success: the password and, when it asks twice,
 * the confirmation.
 */
public class CallbackResult implements OnSuccess {

    private String password;
    private String confirmPassword;

    public String getS1() {
        return password;
    }

    public void setS1(String password) {
        this.password = password;
    }

    public String getS2() {
        return confirmPassword;
    }

    public void setS2(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
