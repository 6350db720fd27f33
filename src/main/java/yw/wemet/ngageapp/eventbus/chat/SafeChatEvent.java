package yw.wemet.ngageapp.eventbus.chat;

//Eventbus for updating base ui from safe flag
public class SafeChatEvent {

}
