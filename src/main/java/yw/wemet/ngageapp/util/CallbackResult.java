package yw.wemet.ngageapp.util;

import yw.wemet.ngageapp.presenter.result.OnSuccess;

/**
 * The two texts a password dialog hands back on success: the password and, when it asks twice,
 * the confirmation.
 */
public class CallbackResult implements OnSuccess {

    private String s1;
    private String s2;

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }
}
