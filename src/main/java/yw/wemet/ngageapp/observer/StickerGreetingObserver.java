/*
 * A single callback interface for refreshing a sticker or greeting dialog fragment, driven by a
 * boolean argument.
 */
package yw.wemet.ngageapp.observer;

public interface StickerGreetingObserver {
    void refreshStickerGreetingDialogFragment(boolean isSticker);
}
