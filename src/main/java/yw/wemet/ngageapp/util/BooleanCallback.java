package yw.wemet.ngageapp.util;

/**
 * Two unrelated callback shapes; implementers must provide both.
 */
public interface BooleanCallback {
	void invoke(boolean b);
	public void invoke(String string,String string2,String string3,String string4);
}
