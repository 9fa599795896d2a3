package com.rensavio.obdario.commonlibrary.user;

/**
 * The signed-in user's session as the Kotlin screens name it: reads and writes go to the one
 * {@link AppSession}, so the user id and member level stay the same for both names.
 */
public class MSConfig {

    private static final MSConfig INSTANCE = new MSConfig();

    public static MSConfig getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return AppSession.getInstance().getUserId();
    }

    public String getUserID() {
        return getUserId();
    }

    public int getLevel() {
        return AppSession.getInstance().getLevel();
    }

    public void setLevel(int level) {
        AppSession.getInstance().setLevel(level);
    }
}
