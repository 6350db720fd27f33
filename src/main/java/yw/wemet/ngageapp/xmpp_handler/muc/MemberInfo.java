/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package yw.wemet.ngageapp.xmpp_handler.muc;

public class MemberInfo {
}
