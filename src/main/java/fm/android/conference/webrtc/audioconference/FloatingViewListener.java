/*
 * Single callback asking an implementer to remove its floating view.
 */
package fm.android.conference.webrtc.audioconference;

public interface FloatingViewListener {

    public void removeFloatingView();

}
