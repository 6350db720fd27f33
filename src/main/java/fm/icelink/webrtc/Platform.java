package fm.icelink.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Various runtime platform utilities.
 */
public class Platform {
    private static boolean _isAndroid = false;

    static {
        try {
            // Android lacks java.awt, so if this class cannot be found, the code treats the
            // runtime as Android. The check runs once, when the class loads.
            Class.forName("java.awt.image.BufferedImage");
        }
        catch (ClassNotFoundException ex) {
            _isAndroid = true;
        }
    }

    /**
     * Gets properties of the Java runtime.
     *
     * @return Properties.
     */
    public static String getProperties() {
        // Returns one "name: value" line per property, sorted by name, with the platform line
        // separator.
        StringBuilder builder = new StringBuilder();
        Properties properties = System.getProperties();
        List<String> propertyNames = new ArrayList<String>();
        for (String propertyName : properties.stringPropertyNames()) {
            propertyNames.add(propertyName);
        }
        Collections.sort(propertyNames);
        for (String propertyName : propertyNames) {
            String propertyValue = properties.getProperty(propertyName);
            builder.append(String.format("%s: %s%n", propertyName, propertyValue));
        }
        return builder.toString();
    }

    /**
     * Gets whether the code is running on Android.
     *
     * @return Whether the code is running on Android.
     */
    public static boolean isAndroid() {
        return _isAndroid;
    }
}
