package yw.wemet.ngageapp;

/**
 * Receives the pictures an APictureCapturingService takes. The service only declares
 * startCapturing with it; no implementation in the app calls anything on it.
 */
public interface PictureCapturingListener {
}
