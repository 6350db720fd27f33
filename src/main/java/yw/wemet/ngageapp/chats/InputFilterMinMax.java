package yw.wemet.ngageapp.chats;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Edit-text filter that accepts a keystroke only if the resulting number lies between min and max,
 * inclusive. The bounds may be given in either order.
 */
public class InputFilterMinMax implements InputFilter {

    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The new text is assumed to be appended at the end. With dest "1" and source "5", the
            // candidate is 15, no matter where the cursor sits. Deletions (empty source) parse
            // what remains, and if nothing remains the result is rejected.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // An empty return drops the input. Out-of-range values and unparsable text such as "-" are
        // both refused.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
