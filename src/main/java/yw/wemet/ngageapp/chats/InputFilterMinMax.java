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
            // The new text replaces dest between dstart and dend, so the candidate is the text as
            // it would read after the edit. A partial number that more digits could still bring into
            // range is accepted. Deletions (empty source) parse what remains, and if nothing
            // remains the result is rejected.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            int input = Integer.parseInt(result);
            if (isInRange(min, max, input) || canGrowIntoRange(input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // An empty return drops the input. Out-of-range values and unparsable text such as "-" are
        // both refused.
        return "";
    }

    private boolean canGrowIntoRange(int value) {
        long lo = Math.min(min, max);
        long hi = Math.max(min, max);
        long low = value;
        long high = value;
        for (int i = 0; i < 10; i++) {
            if (high >= lo && low <= hi)
                return true;
            if (value < 0) {
                low = low * 10 - 9;
                high = high * 10;
            } else {
                low = low * 10;
                high = high * 10 + 9;
            }
        }
        return false;
    }

    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
