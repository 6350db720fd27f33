/*
 * Single-method callback through which the web bridge passes a picture request's details to the
 * code that handles it.
 */
package yw.wemet.ngageapp;

import java.io.File;

/**
 * Told by the web bridge that the page asked for a picture: the page's success and error
 * callbacks, the file the picture goes to, and whether it is the profile picture (true) or the
 * cover (false).
 */
public interface CallbackFile {
    void invoke(String success, String error, File file, Boolean profileOrCover);
}
