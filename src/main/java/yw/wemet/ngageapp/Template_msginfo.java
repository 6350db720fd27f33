/*
 * Holds a single message string with a setter and getter.
 */
package yw.wemet.ngageapp;

public class Template_msginfo {

    public void setmsg(String msg)
    {
        this.msg=msg;
    }
    public String getmsg()
    {
        return this.msg;
    }

    private String msg;
}
