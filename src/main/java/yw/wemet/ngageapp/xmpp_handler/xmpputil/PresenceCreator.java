/*
 * Declares an empty public class in the XMPP utility package, with no members.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpputil;

public class PresenceCreator {

}
