/*
 * A callback with no arguments for reacting to a notification click.
 */
package fm.android.conference.webrtc;

 public interface NotificationClickListener {
     void onNotificationClicked();
}
