/*
 * Callback told that a call screen is going to the background, along with a numeric type.
 */
package fm.android.conference.webrtc;

public interface AppBackgroundListener
{
     void appWillEnterBackGround(int type);
}
