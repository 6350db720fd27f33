/*
 * Describes the gallery's fixed two-level folder tree and how to move through it. The root "App
 * Gallery" holds nine category folders, and each category holds a "Sent" and a "Receive" folder.
 * The tree lives in static lists built once when the class loads, and the lookup methods return
 * those same list objects, so a change a caller makes to a returned list is seen by every later
 * caller. getDirectory goes down one level, getParentDirectory and whosMyParent go up, and
 * getFolderTitleFromSubject maps a chat subject to its category folder. Every lookup is a string
 * switch, so names must match exactly, including case, and a null name throws
 * NullPointerException.
 */
package yw.wemet.ngageapp.n_gallery.fileHelper;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.n_gallery.ui.pojo.FileItem;

public class FileTree {
    /**
     * The name whosMyParent gives as the parent of root, marking the top of the tree.
     */
    public final static String rootParent = "0";
    public final static String root = "App Gallery";
    public final static String fileFolder = "File";
    private final static String fileSentFolder = "Sent";
    private final static String fileReceiveFolder = "Receive";
    public final static String audioFolder = "Audio";
    private final static String audioSentFolder = "Sent";
    private final static String audioReceiveFolder = "Receive";
    public final static String videoFolder = "Video";
    private final static String videoSentFolder = "Sent";
    private final static String videoReceiveFolder = "Receive";
    public final static String stickerFolder = "Sticker";
    private final static String stickerSentFolder = "Sent";
    private final static String stickerReceiveFolder = "Receive";
    public final static String greetingFolder = "Greeting";
    private final static String greetingSentFolder = "Sent";
    private final static String greetingReceiveFolder = "Receive";
    public final static String imageFolder = "Image";
    private final static String imageSentFolder = "Sent";
    private final static String imageReceiveFolder = "Receive";
    public final static String collageFolder = "Collage";
    private final static String collageSentFolder = "Sent";
    private final static String collageReceiveFolder = "Receive";
    public final static String picActiveFolder = "PicActive";
    private final static String picActiveSentFolder = "Sent";
    private final static String picActiveReceiveFolder = "Receive";
    public final static String crossPlatformFolder = "CrossPlatform";
    private final static String crossPlatformSentFolder = "Sent";
    private final static String crossPlatformReceiveFolder = "Receive";
    /**
     * The two leaf names shared by every category. A leaf name alone does not tell which category
     * it sits under.
     */
    public final static String sent = "Sent";
    public final static String receive = "Receive";

    public static int iWantChild = 1, iWantParent = 2, iWantChildPrivateGallery = 3;

    /**
     * The nine category items that sit directly under root. The double-brace initializer creates
     * an anonymous ArrayList subclass filled in once, when the class loads.
     */
    private static List<FileItem> rootDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(fileFolder, root));
        add(new FileItem(audioFolder, root));
        add(new FileItem(videoFolder, root));
        add(new FileItem(stickerFolder, root));
        add(new FileItem(greetingFolder, root));
        add(new FileItem(imageFolder, root));
        add(new FileItem(collageFolder, root));
        add(new FileItem(picActiveFolder, root));
        add(new FileItem(crossPlatformFolder, root));
    }};

    /**
     * The children of one category: a Sent item and a Receive item, each built with the category's
     * name as its second argument. The eight lists below follow the same pattern.
     */
    private static List<FileItem> fileDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, fileFolder));
        add(new FileItem(receive, fileFolder));
    }};

    private static List<FileItem> audioDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, audioFolder));
        add(new FileItem(receive, audioFolder));
    }};

    private static List<FileItem> videoDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, videoFolder));
        add(new FileItem(receive, videoFolder));
    }};

    private static List<FileItem> stickerDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, stickerFolder));
        add(new FileItem(receive, stickerFolder));
    }};

    private static List<FileItem> greetingDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, greetingFolder));
        add(new FileItem(receive, greetingFolder));
    }};

    private static List<FileItem> imageDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, imageFolder));
        add(new FileItem(receive, imageFolder));
    }};

    private static List<FileItem> collageDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, collageFolder));
        add(new FileItem(receive, collageFolder));
    }};

    private static List<FileItem> picActiveDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, picActiveFolder));
        add(new FileItem(receive, picActiveFolder));
    }};

    private static List<FileItem> crossPlatformDirectory = new ArrayList<FileItem>() {{
        add(new FileItem(sent, crossPlatformFolder));
        add(new FileItem(receive, crossPlatformFolder));
    }};

    /**
     * Returns the children of a folder. getDirectory("Audio") gives the audio list with Sent and
     * Receive. "Sent", "Receive" and any unknown name give null, which marks a leaf or a miss.
     */
    public static List<FileItem> getDirectory(String str) {
        List<FileItem> list = null;

        // Labels are compared case-sensitively, so "audio" does not match audioFolder and gives
        // null.
        switch (str) {
            case root:
                list = rootDirectory;
                break;

            case fileFolder:
                list = fileDirectory;
                break;

            case audioFolder:
                list = audioDirectory;
                break;

            case videoFolder:
                list = videoDirectory;
                break;

            case stickerFolder:
                list = stickerDirectory;
                break;

            case greetingFolder:
                list = greetingDirectory;
                break;

            case imageFolder:
                list = imageDirectory;
                break;

            case collageFolder:
                list = collageDirectory;
                break;

            case picActiveFolder:
                list = picActiveDirectory;
                break;

            case crossPlatformFolder:
                list = crossPlatformDirectory;
                break;
        }

        return list;
    }

    /**
     * Returns the list that the named folder belongs to, so navigation can go up and show the
     * folder among its siblings. Every category gives rootDirectory, and root gives rootDirectory
     * as well, so going up from the top stays at the top.
     */
    public static List<FileItem> getParentDirectory(String str) {
        List<FileItem> list = null;

        switch (str) {
            case root:
                list = rootDirectory;
                break;

            case fileFolder:
                list = rootDirectory;
                break;

            case audioFolder:
                list = rootDirectory;
                break;

            case videoFolder:
                list = rootDirectory;
                break;

            case stickerFolder:
                list = rootDirectory;
                break;

            case greetingFolder:
                list = rootDirectory;
                break;

            case imageFolder:
                list = rootDirectory;
                break;

            case collageFolder:
                list = rootDirectory;
                break;

            case picActiveFolder:
                list = rootDirectory;
                break;

            case crossPlatformFolder:
                list = rootDirectory;
                break;
        }

        // Null for "Sent", "Receive" and unknown names: a leaf name alone cannot say which
        // category list to return.
        return list;
    }

    /**
     * Gives the name of a folder's parent. Root gives rootParent ("0"), and each category gives
     * root.
     */
    public static String whosMyParent(String str) {
        switch (str) {
            case root:
                str = rootParent;
                break;

            case fileFolder:
                str = root;
                break;

            case audioFolder:
                str = root;
                break;

            case videoFolder:
                str = root;
                break;

            case stickerFolder:
                str = root;
                break;

            case greetingFolder:
                str = root;
                break;

            case imageFolder:
                str = root;
                break;

            case collageFolder:
                str = root;
                break;

            case picActiveFolder:
                str = root;
                break;

            case crossPlatformFolder:
                str = root;
                break;

            // Leaves and unknown names end here. Since every category's children share the names
            // "Sent" and "Receive", the parent of a leaf cannot be worked out from its name.
            default:
                str = null;
                break;
        }

        return str;
    }

    /**
     * Maps every plain, "safe_" and "blink-" form of a subject to the same category folder. For
     * example, "safe_photo_active" maps to "PicActive". These groups are the same ones FileQueries
     * builds for its queries. No subject maps to crossPlatformFolder.
     */
    public static String getFolderTitleFromSubject(String filter) {
        // Unknown subjects are returned unchanged
        String str = filter;
        // Unlike FileQueries, the subject is not lower-cased first, so "Image" matches no case and
        // is returned unchanged.
        switch (filter) {
            case "file":
            case "safe_file":
            case "blink-file":
                str = fileFolder;
                break;

            case "audio":
            case "safe_audio":
            case "blink-audio":
                str = audioFolder;
                break;

            case "video":
            case "safe_video":
            case "blink-video":
                str = videoFolder;
                break;

            case "personal_stickers_other":
            case "safe_personal_stickers_other":
            case "blink-personal_stickers_other":
                str = stickerFolder;
                break;

            case "personal_greetings_other":
            case "safe_personal_greetings_other":
            case "blink-personal_greetings_other":
                str = greetingFolder;
                break;

            case "image":
            case "safe_image":
            case "blink-image":
                str = imageFolder;
                break;

            case "collage":
            case "safe_collage":
            case "blink-collage":
                str = collageFolder;
                break;

            case "photo_active":
            case "safe_photo_active":
            case "blink-photo_active":
                str = picActiveFolder;
                break;

        }
        return str;
    }
}
