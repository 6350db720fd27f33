/*
 * String constants naming the chat kinds: one-to-one, group and broadcast.
 */
package yw.wemet.ngageapp.util;

public class ChatType {

	public static String GROUPCHAT = "groupchat";
	public static String CHAT = "chat";
	public static String BROADCAST ="broadcast";

}
