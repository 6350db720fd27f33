/*
 * A small stand-in for the Emojicon library (github.ankushsachdeva.emojicon), which no registry
 * serves. Only what the app calls is here: one emoji, as handed to the popup's click listener.
 */
package github.ankushsachdeva.emojicon.emoji;

public final class Emojicon {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /** The emoji whose characters are given, for example "\uD83D\uDE00". */
    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    /** The emoji's characters, ready to be appended to a text field. */
    public String getEmoji() {
        return emoji;
    }
}
