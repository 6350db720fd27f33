/*
 * Immutable pair of a list position and a text, both fixed at construction and afterwards only
 * read through the two getters.
 */
package yw.wemet.ngageapp.events.chat;

/**
 * Posted on the UI event bus with a text typed for the item at a list position.
 */
public class TextMessageEvent {
    private final int position;
    private final String text;

    public TextMessageEvent(int position, String text) {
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
