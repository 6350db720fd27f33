/*
 * Adds a body to EmailReference; setBody stores it Base64-encoded.
 */
package yw.wemet.ngageapp.bridges.pojo;

import com.fsck.k9.mail.filter.Base64;

public class EmailDetailPogo extends EmailReference {

    private String body="";

    public void setBody(String body) {
        this.body = Base64.encode(body);
    }

}
