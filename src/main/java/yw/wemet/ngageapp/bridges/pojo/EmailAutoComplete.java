/*
 * Plain holder for one email autocomplete entry: the address plus is_frnd and is_end flags kept as
 * strings. No field has an initializer, so each getter returns null until its setter has been
 * called.
 */
package yw.wemet.ngageapp.bridges.pojo;

public class EmailAutoComplete {

    String email, is_frnd, is_end;

    public String getIs_frnd() {
        return is_frnd;
    }

    public void setIs_frnd(String is_frnd) {
        this.is_frnd = is_frnd;
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


}
