package yw.wemet.ngageapp.util;

/**
 * The name the data-channel code uses for ChatPatner: isChatPatner tells whether a JID is the
 * chat partner whose conversation is open.
 */
public class ChatUtils extends ChatPatner {
}
