/*
 * Immutable holder: the password is fixed at construction and only read back through getPassword.
 */
package yw.wemet.ngageapp.util;

import yw.wemet.ngageapp.presenter.result.OnSuccess;

/**
 * The password a password popup hands back on success.
 */
public class PasswordResult implements OnSuccess {

    private final String password;

    public PasswordResult(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
