/*
 * Declares an empty public class with no fields or methods.
 */
package yw.wemet.ngageapp.xmpp.connection;

public class ConnectionManager {
}
