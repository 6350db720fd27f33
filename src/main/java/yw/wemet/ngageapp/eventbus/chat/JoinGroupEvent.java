/*
 * Carries one string, stored as groupName and returned by getGroupName.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class JoinGroupEvent {
    String groupName;

    public JoinGroupEvent(String ress){
        groupName=ress;
    }

    public String getGroupName(){
       return groupName;
    }
}
