// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.logging.Level;
import java.util.logging.Logger;

/** SDK log, written to java.util.logging under the name "fm". */
public class Log {
    private static final Logger LOGGER = Logger.getLogger("fm");

    public static void debug(String message) {
        LOGGER.fine(message);
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void infoFormat(String format, String[] args) {
        LOGGER.info(StringExtensions.format(format, (Object[]) args));
    }

    public static void warn(String message) {
        LOGGER.warning(message);
    }

    public static void error(String message) {
        LOGGER.severe(message);
    }

    public static void error(String message, Exception ex) {
        LOGGER.log(Level.SEVERE, message, ex);
    }

    public static void fatal(String message) {
        LOGGER.severe("FATAL: " + message);
    }
}
