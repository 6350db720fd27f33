/*
 * Holds static fields only; the private constructor stops anyone from creating an instance.
 */
package yw.wemet.ngageapp.chats;

/**
 * Chat state shared between screens.
 */
public class ChatGlobals {

    /** true while the open group thread shows its messages scrambled */
    public static boolean scrambleEnabled;

    private ChatGlobals() {
    }
}
