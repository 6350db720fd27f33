/*
 * Keeps a process-wide, thread-safe list of chat partner ids, where the last one added counts as
 * current. Adding an id already present does not move it to the end. Removing the current id makes
 * the one before it current again.
 */
package yw.wemet.ngageapp.util;

import java.util.concurrent.ConcurrentLinkedDeque;

public class ChatPatner {

    private static ConcurrentLinkedDeque<String> chatPatners = new ConcurrentLinkedDeque<>();

    public static String getChatPatner() {
        return chatPatners.peekLast();
    }

    public static void setChatPatner(String chatPatner) {
        if(!chatPatners.contains(chatPatner))
            chatPatners.add(chatPatner);
    }

    public static void removeChatPatner(String chatPatner)
    {
        if(chatPatner != null && !chatPatners.isEmpty()) {
            if (chatPatners.remove(chatPatner)) {
                System.out.println("Removed: " + chatPatner);
            }
        }
    }

    public static boolean isChatPatner(String chatPatner) {
        boolean isChatPatners = false;
        // The comparison ignores case, and it returns false when the list is empty.
        if (chatPatners.peekLast() != null &&  chatPatners.peekLast().equalsIgnoreCase(chatPatner))
            isChatPatners = true;
        return isChatPatners;
    }
}
