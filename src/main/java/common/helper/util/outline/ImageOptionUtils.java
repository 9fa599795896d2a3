package common.helper.util.outline;

import android.content.Context;

import com.dorrerel.tools.SharePreferenceHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.user.dao.FriendDao;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;

/**
 * The display-option builders that the gift and account pages share: one placeholder image
 * while loading, another on failure, and the memory / disk cache switches.
 */
public class ImageOptionUtils {

    public static DisplayImageOptions.Builder newOptionsBuilder(int loadingRes, int failRes,
            boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk);
    }

    public static DisplayImageOptions.Builder baseOptions(int loadingRes, int failRes,
            boolean cacheInMemory, boolean cacheOnDisk) {
        return newOptionsBuilder(loadingRes, failRes, cacheInMemory, cacheOnDisk);
    }

    /** Hands the builder on, so callers can chain their own settings before build(). */
    public static DisplayImageOptions.Builder toOptionsBuilder(DisplayImageOptions.Builder builder) {
        return builder;
    }

    /** The stored string of the key (as "userid", the signed-in user), or null when none is stored. */
    public static String getPreferenceString(Context context, String key) {
        return SharePreferenceHelp.getInstance(context).getStringValue(key, null);
    }

    /**
     * The cached profile of userId (as "8000", the official account) in the friend tables of the
     * account stored under userKey; null when that user is not cached.
     */
    public static MsUserInfoBean getUserInfo(Context context, String userKey, String userId) {
        String loginUserId = getPreferenceString(context, userKey);
        if (loginUserId == null || loginUserId.length() == 0) {
            return null;
        }
        return FriendDao.getInstance(loginUserId).selectUserInfoById(userId);
    }

    /** The same as newOptionsBuilder. */
    public static DisplayImageOptions.Builder createBuilder(int loadingRes, int failRes,
            boolean cacheInMemory, boolean cacheOnDisk) {
        return newOptionsBuilder(loadingRes, failRes, cacheInMemory, cacheOnDisk);
    }

    /** The same as newOptionsBuilder. */
    public static DisplayImageOptions.Builder createOptionsBuilder(int loadingRes, int failRes,
            boolean cacheInMemory, boolean cacheOnDisk) {
        return newOptionsBuilder(loadingRes, failRes, cacheInMemory, cacheOnDisk);
    }

    /** Hands the builder on (as toOptionsBuilder), so callers can chain their own settings. */
    public static DisplayImageOptions.Builder applyDefaults(DisplayImageOptions.Builder builder) {
        return toOptionsBuilder(builder);
    }

    /** A text builder that starts with the given text, for preference keys and log lines. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }

    /**
     * Appends value to the builder and writes the whole text to the log at the given
     * android.util.Log priority (2 VERBOSE to 7 ASSERT) under tag; the text is returned.
     */
    public static String appendAndLog(StringBuilder builder, String value, int priority, String tag) {
        builder.append(value);
        String text = builder.toString();
        android.util.Log.println(priority, tag, text);
        return text;
    }
}
