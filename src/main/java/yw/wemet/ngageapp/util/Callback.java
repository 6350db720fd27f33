/*
 * A single no-argument hook run when an asynchronous step finishes.
 */
package yw.wemet.ngageapp.util;

public interface Callback {
	void invoke();
}
