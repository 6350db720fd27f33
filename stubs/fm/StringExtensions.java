// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.Locale;

/** String helpers; format uses {0}, {1}, ... placeholders. */
public class StringExtensions {
    public static final String empty = "";

    public static String concat(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            if (v != null) {
                sb.append(v);
            }
        }
        return sb.toString();
    }

    public static String format(String format, Object... args) {
        String result = format;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public static int indexOf(String value, String search) {
        return value.indexOf(search);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String join(String separator, String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String toLower(String value) {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }
}
