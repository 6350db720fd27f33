/*
 * compare turns both objects into names, then walks the two names side by side. Each name is cut
 * into alternating runs of digits and non-digits, and each pair of runs is compared until one pair
 * differs. If every pair matches, the name with text left over sorts later.
 */
package third_parties.daveKoeller;

import com.owncloud.android.datamodel.OCFile;

import java.io.File;
import java.util.Comparator;

/**
 * Orders names the way people read them: runs of digits compare by their number, so "file2"
 * comes before "file10"; other runs compare case-insensitively. Files compare by their names.
 */
public class AlphanumComparator<T> implements Comparator<T> {

    @Override
    public int compare(T t1, T t2) {
        return compareNames(nameOf(t1), nameOf(t2));
    }

    /**
     * Any other type, including null, goes through String.valueOf, so null is compared as the text
     * "null".
     */
    private static String nameOf(Object o) {
        if (o instanceof OCFile) {
            return ((OCFile) o).getFileName();
        }
        if (o instanceof File) {
            return ((File) o).getName();
        }
        return String.valueOf(o);
    }

    private static int compareNames(String s1, String s2) {
        int i1 = 0;
        int i2 = 0;
        while (i1 < s1.length() && i2 < s2.length()) {
            String chunk1 = chunk(s1, i1);
            String chunk2 = chunk(s2, i2);
            i1 += chunk1.length();
            i2 += chunk2.length();
            int result;
            if (Character.isDigit(chunk1.charAt(0)) && Character.isDigit(chunk2.charAt(0))) {
                // Leading zeros are stripped but one digit is kept: "007" becomes "7" and "000"
                // becomes "0".
                String n1 = chunk1.replaceFirst("^0+(?=.)", "");
                String n2 = chunk2.replaceFirst("^0+(?=.)", "");
                // A longer number is larger, and numbers of equal length compare digit by digit,
                // with no overflow for any length; "10" against "9" gives 2-1=1, so file10 sorts
                // after file9.
                result = n1.length() != n2.length() ? n1.length() - n2.length() : n1.compareTo(n2);
            } else {
                // A digit run against a letter run also lands here and compares as text.
                result = chunk1.compareToIgnoreCase(chunk2);
            }
            if (result != 0) {
                return result;
            }
        }
        // For example, "a1" against "a1b" matches "a" and "1", then has 0 against 1 characters
        // left, giving -1.
        return (s1.length() - i1) - (s2.length() - i2);
    }

    private static String chunk(String s, int start) {
        // Requires start < s.length(); the run grows while each character has the same digit-ness
        // as the first.
        boolean digits = Character.isDigit(s.charAt(start));
        int end = start + 1;
        while (end < s.length() && Character.isDigit(s.charAt(end)) == digits) {
            end++;
        }
        return s.substring(start, end);
    }
}
