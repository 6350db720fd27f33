package yw.wemet.ngageapp.util;

/**
 * Two unrelated callback shapes. The four-string one (bridge name, data, success and error
 * callbacks) must be provided; screens that only take bridge calls need not provide the flag one.
 */
public interface BooleanCallback {
	default void invoke(boolean b) {
	}
	public void invoke(String string,String string2,String string3,String string4);
}
