package yw.wemet.ngageapp.util;

import yw.wemet.ngageapp.tasks.callback.SuccessResult;

/**
 * The password a password popup hands back on success.
 */
public class PasswordResult implements SuccessResult {

    private final String s1;

    public PasswordResult(String password) {
        this.s1 = password;
    }

    public String getS1() {
        return s1;
    }
}
