/*
 * Holds three public one-letter string keys, named for an id, a recipient and a body.
 */
package yw.wemet.ngageapp.sms;

public class SMSConstants {

	public static String ID = "i";
	public static String TO = "t";
	public static String BODY = "b";
}
