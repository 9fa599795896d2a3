package com.rensavio.obdario.commonlibrary.user;

public class PreferenceKeys {

    public static String emptyString = "";
    /** The analytics event name under which the common library reports. */
    public static String eventKey = "common_library";

    public static String storyPagePrefix = "story_page_to_";
    public static String recommendEmojiPanelKey = "recommend_emoji_panel";
}
