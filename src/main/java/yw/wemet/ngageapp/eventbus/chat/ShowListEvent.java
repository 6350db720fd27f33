/*
 * Empty marker event; posting it is the whole signal, with no data.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class ShowListEvent {

}
