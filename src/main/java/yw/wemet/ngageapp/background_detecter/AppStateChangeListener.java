/*
 * Callbacks for app start and stop, an allowed flag, back presses and window focus changes.
 */
package yw.wemet.ngageapp.background_detecter;

public interface AppStateChangeListener {
	public void onAppStop();

	public void onAppStart();

	public void isAllowed(boolean appDetail);

	public void onBackPressed(boolean isTrue);

	public void onWindowFocusChange(boolean isTrue);
}
