package app.core.common.util;

import android.content.Context;

import com.obdario.common.util.UserInfoDetailLauncher;

/**
 * Opens a user's profile page (UserInfoDetailLauncher's start): false when nothing was opened
 * (no context, or the user is on the blacklist).
 */
public class UserProfileOpener {

    public static boolean open(Context context, String userId) {
        return UserInfoDetailLauncher.startUserInfoDetail(context, userId);
    }

    public static boolean openProfile(Context context, String userId) {
        return open(context, userId);
    }

    public static boolean openUserProfile(Context context, String userId, String sourceTag) {
        return UserInfoDetailLauncher.startUserInfoDetail(context, userId, sourceTag);
    }
}
