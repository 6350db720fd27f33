/*
 * Carries an int position and a text string, both fixed at construction.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class AmendTextEvent {

    int position;
    String text;


    /**
     * Position is not range-checked here; subscribers must handle bad values.
     */
    public AmendTextEvent(int position, String text) {
        this.position = position;
        this.text = text;

    }


    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }
}
