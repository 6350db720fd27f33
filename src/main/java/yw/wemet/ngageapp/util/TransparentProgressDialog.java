/*
 * Takes a context and offers show, both with empty bodies.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;

public class TransparentProgressDialog {

	public TransparentProgressDialog(Context context) {
	}

	public void show() {
	}
}
