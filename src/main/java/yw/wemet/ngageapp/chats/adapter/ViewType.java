/*
 * Maps a message type string from the chat data to one of seven row layout ids. Plain, blinking
 * and safe variants of a message share the same layout.
 */
package yw.wemet.ngageapp.chats.adapter;

public class ViewType {
    public static final int TYPE_1 = 1;//Text
    public static final int TYPE_2 = 2;//Image/Video
    public static final int TYPE_3 = 3;//File/Event/Contact
    public static final int TYPE_4 = 4;//Location/Article
    public static final int TYPE_5 = 5;//Audio
    public static final int TYPE_6 = 6;//Load more
    public static final int TYPE_7 = 7;//Broken message

    /**
     * Matching is exact and case-sensitive, and a null msgType throws NullPointerException at the
     * switch. Any string not listed keeps the default TYPE_1, so for example "sticker" gives 1
     * while "blink_attach_audio" gives 5.
     */
    public static int getViewType(String msgType) {
        int viewType = TYPE_1;
        switch (msgType) {
            // Text, call, group event, screenshot, date and unread markers all render as text
            // rows, the same result an unlisted type gets.
            case "text":
            case "blink-text":
            case "safe_text":
            case "extract":
            case "extract-all":
            case "extract_complete":
            // Hyphen and underscore spellings such as extract_complete and extract-complete are
            // separate strings, so each one needs its own case.
            case "extract-complete":
            case "extract_all_complete":
            case "extract_failure":
            case "extract_all_failure":
            case "videocall":
            case "audiocall":
            case "callaccepted":
            case "callrejected":
            case "callbusy":
            case "missedcall":
            case "missedaudiocall":
            case "theme":
            case "group_avatar_changed":
            case "group_subject_changed":
            case "group_exit":
            case "group_thread_exit":
            case "group_user_added":
            case "group_user_removed":
            case "screen_shot":
            case "screen_shot_ack":
            case "screen_shot_capture":
            case "datesection":
            case "unread":
            case "blinked":
                viewType = ViewType.TYPE_1;
                break;

            case "broken_message":
                viewType = ViewType.TYPE_7;
                break;

            // Pictures, stickers, greetings, collages, GIFs, videos and pokes share the media
            // layout.
            case "image":
            case "blink-image":
            case "safe_image":
            case "personal_stickers_other":
            case "blink-personal_stickers_other":
            case "personal_greetings_other":
            case "blink-personal_greetings_other":
            case "collage":
            case "blink-collage":
            case "safe_collage":
            case "komime":
            case "blink-komime":
            case "safe_komime":
            case "gif":
            case "photo_active":
            case "blink-photo_active":
            case "safe_photo_active":
            case "discover_me":
            case "safe_discover_me":
            case "blink-discover_me":
            case "prism_activate":
            case "video":
            case "blink-video":
            case "safe_video":
            case "poke":
            case "safe_poke":
            case "safe_personal_stickers_other":
            case "safe_personal_greetings_other":
            case "safe_attach_video":
                viewType = ViewType.TYPE_2;
                break;

            // Files, events, contacts and conference calls share layout 3.
            case "events":
            case "file":
            case "blink-file":
            case "safe_file":
            case "contact":
            case "safe_contact":
            case "blink-contact":
            case "conference_audio_call":
            case "conference_video_call":
                viewType = ViewType.TYPE_3;
                break;

            // Locations, prism reports, articles and banners share layout 4, which ChatHolder
            // pairs with rlUpperBar as the bubble.
            case "other_location":
            case "current_location":
            case "blink_other_location":
            case "blink_current_location":
            case "safe_other_location":
            case "safe_current_location":
            case "prism_report_view":
            case "article":
            case "banner":
                viewType = ViewType.TYPE_4;
                break;

            // Every audio variant maps to 5, the type for which ChatHolder.getChatHolder returns
            // the percent layout.
            case "audio":
            case "blink-audio":
            case "safe_audio":
            case "attach_audio":
            case "blink_attach_audio":
            case "safe_attach_audio":
                viewType = ViewType.TYPE_5;
                break;
            // Not a message but the load-more row.
            case "show_loadmore":
                viewType = ViewType.TYPE_6;
                break;

        }
        return viewType;
    }

}
