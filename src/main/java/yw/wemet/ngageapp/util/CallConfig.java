package yw.wemet.ngageapp.util;

/**
 * The name the video call screen uses for HelperUtil's call settings (videoTimeOut).
 */
public class CallConfig extends HelperUtil {
}
