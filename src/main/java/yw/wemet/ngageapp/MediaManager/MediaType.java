/*
 * Lists the three media kinds as lowercase constants: image, audio, video.
 */
package yw.wemet.ngageapp.MediaManager;

public enum MediaType {
    image,audio,video
}
