/*
 * Opens the user detail screen for a target user id, stopping with a toast when a blacklist tip is
 * configured and the target is blacklisted. The launch, start and open overloads all narrow into
 * the six-argument startUserInfoDetail, filling an empty source and avatar, indexFrom -1 and flags
 * 0, and only values other than these defaults are put on the intent. startUserInfoDetailForResult
 * builds its intent separately for a result request.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.share2.BlackListManager;

/**
 * 跳转到用户资料页面的快捷入口
 */
public class UserInfoDetailLauncher {
    /**
     * Both checks must hold: with no tip configured, a blacklisted user still opens. Returns true
     * when the toast was shown and the caller must stop.
     */
    private static boolean showBlacklistTipIfBlocked(String targetUserId) {
        String blacklistTips = ApplicationBase.getAfterBean().getBlacklist_tips();
        if (StringUtils2.isNotEmpty(blacklistTips) && BlackListManager.getInstance().isBlacklisted(targetUserId)) {
            ToastUtils.showToast(blacklistTips);
            return true;
        }
        return false;
    }

    /** The same start under the names other screens call it by. */
    public static boolean launch(Context context, String targetUserId) {
        return startUserInfoDetail(context, targetUserId);
    }

    public static boolean launch(Context context, String targetUserId, String sourceTag) {
        return startUserInfoDetail(context, targetUserId, sourceTag);
    }

    public static boolean launch(Context context, String targetUserId, String sourceTag, String avatar) {
        return startUserInfoDetail(context, targetUserId, sourceTag, avatar);
    }

    public static boolean start(Context context, String targetUserId) {
        return startUserInfoDetail(context, targetUserId);
    }

    public static boolean start(Context context, String targetUserId, String sourceTag) {
        return startUserInfoDetail(context, targetUserId, sourceTag);
    }

    public static boolean open(Context context, String targetUserId) {
        return startUserInfoDetail(context, targetUserId);
    }

    public static boolean startUserInfoDetailWithAvatar(Context context, String targetUserId, String sourceTag, String avatar) {
        return startUserInfoDetail(context, targetUserId, sourceTag, avatar);
    }

    public static boolean startUserInfoDetail(Context context, String targetUserId) {
        // An empty source means no comefrom extra is added.
        return startUserInfoDetail(context, targetUserId, "");
    }

    public static boolean startUserInfoDetail(Context context, String targetUserId, String sourceTag) {
        return startUserInfoDetail(context, targetUserId, sourceTag, "");
    }

    public static boolean startUserInfoDetail(Context context, String targetUserId, String sourceTag, String avatar) {
        // -1 and 0 are the not-given values the six-argument form tests for.
        return startUserInfoDetail(context, targetUserId, sourceTag, avatar, -1, 0);
    }

    public static boolean startUserInfoDetail(Context context, String targetUserId, String sourceTag, String avatar, int indexFrom) {
        return startUserInfoDetail(context, targetUserId, sourceTag, avatar, indexFrom, 0);
    }

    public static boolean startUserInfoDetail(Context context, String targetUserId, String sourceTag, String avatar, int indexFrom, int intentFlags) {
        // Returns false without starting anything for a null context or a blocked user; true once
        // startActivity has been called.
        if (context == null) {
            return false;
        }
        if (showBlacklistTipIfBlocked(targetUserId)) {
            return false;
        }
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("userid", targetUserId);
        if (StringUtils2.isNotEmpty(sourceTag)) {
            intent.putExtra("comefrom", sourceTag);
        }
        if (StringUtils2.isNotEmpty(avatar)) {
            intent.putExtra("KEY_USERINFODETAIL_AVATAR", avatar);
        }
        // -1 stands for no index, so a real index of -1 cannot be passed on.
        if (indexFrom != -1) {
            intent.putExtra("indexFrom", indexFrom);
        }
        if (intentFlags != 0) {
            // Flags are ORed into the intent; 0 adds none.
            intent.addFlags(intentFlags);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * No indexFrom or flags are supported here, and nothing tells the caller whether the screen
     * was opened.
     */
    public static void startUserInfoDetailForResult(Activity activity, String targetUserId, String sourceTag, String avatar, int requestCode) {
        if (activity == null) {
            return;
        }
        if (showBlacklistTipIfBlocked(targetUserId)) {
            return;
        }
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        if (StringUtils2.isNotEmpty(sourceTag)) {
            intent.putExtra("comefrom", sourceTag);
        }
        if (StringUtils2.isNotEmpty(avatar)) {
            intent.putExtra("KEY_USERINFODETAIL_AVATAR", avatar);
        }
        intent.putExtra("userid", targetUserId);
        // The result is delivered to the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the user's detail page from the source (sourceTag, indexFrom), showing the avatar first. */
    public static boolean startUserInfoDetailWithSource(Context context, String targetUserId, String sourceTag, String avatar, int indexFrom) {
        return startUserInfoDetail(context, targetUserId, sourceTag, avatar, indexFrom);
    }
}
