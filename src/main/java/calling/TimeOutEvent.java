/*
 * Event object holding only the subject string given when it is built.
 */
package calling;

public class TimeOutEvent {

    private String subject;

    public TimeOutEvent(String sub) {
        subject = sub;
    }
}
