package com.rensavio.obdario.commonlibrary.user;

public class PreferenceKeys {

    public static String emptyString = "";

    public static String storyPagePrefix = "story_page_to_";
    public static String recommendEmojiPanelKey = "recommend_emoji_panel";
}
