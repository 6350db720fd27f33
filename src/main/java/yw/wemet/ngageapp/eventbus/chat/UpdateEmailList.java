/*
 * Wraps a String array; the reference is stored, so later edits to the array show through.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class UpdateEmailList {
    String[] emailList;

    public UpdateEmailList(String[] emailList) {
        this.emailList = emailList;

    }

    public String[] getEmailList() {
        return emailList;
    }
}
