/*
 * A small stand-in for the Emojicon library (github.ankushsachdeva.emojicon), which no registry
 * serves. Only what the app calls is here: a text field that shows emoji as the platform draws
 * them, and records whether the emoji popup is standing in for the soft keyboard.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    private boolean emoticonActivated;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmoticonActivated(boolean activated) {
        emoticonActivated = activated;
    }
}
