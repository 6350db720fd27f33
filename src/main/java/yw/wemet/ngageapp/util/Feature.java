/*
 * String keys that name optional app features such as screenshot, call and stealth mode; most are
 * CamelCase words, while the media auto-download key uses snake_case.
 */
package yw.wemet.ngageapp.util;

public class Feature {
	public static final String SCREENSHOT = "Screenshot";
	public static final String CALL = "Call";
	public static final String EXTRACTMESSAGE = "ExtractMessage";
	public static final String DOODLEPLUS = "DoodlePlus";
	public static final String SCRAMBLECHAT = "ScrambleChat";
	public static final String STEALTHMODE = "StealthMode";
	public static final String TRANSLATECHAT = "TranslateChat";
	public static final String BLINKCHAT = "BlinkChat";
	public static final String MEDIAAUTODOWNLOAD = "media_auto_download";
}
