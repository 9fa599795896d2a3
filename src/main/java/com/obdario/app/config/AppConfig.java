package com.obdario.app.config;

/**
 * Build-wide settings of the app. platformType tells which build the app is: 0 the standard app,
 * 1 a build that leaves the chat room's game entries out (ChatRoomFunctionPanelFragment shows only
 * its first three entries then). This build is the standard one.
 */
public class AppConfig {

    public static int platformType = 0;

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Whether faces and tags in user text are parsed into pictures and links: on in every build. */
    public boolean isParseEnabled() {
        return true;
    }
}
