package yw.wemet.ngageapp.util;

/**
 * The older name of PrintUtil that the call screens still use; it logs the same way.
 */
public class ErrorLogger extends PrintUtil {
}
