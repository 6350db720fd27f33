/*
 * Callback that removes the row with a given packet id from an event list.
 */
package yw.wemet.ngageapp.MyEvents;

public interface DeleteEventsListener {

	 void deleteEvent(String MessageId);
}
