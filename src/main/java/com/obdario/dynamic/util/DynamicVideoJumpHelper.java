/*
 * Opens a video blog in DynamicScrollActivity, with extras chosen by the scene that asked for it.
 * jumpToVideoScroll returns false and does nothing when the context or blog is missing, when the
 * blog has no video URL, or when the config reports detail video as enabled. In those cases the
 * caller keeps handling the tap.
 */
package com.obdario.dynamic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.DynamicScrollActivity;

public final class DynamicVideoJumpHelper {

    public enum Scene {
        SQUARE,
        PERSONAL_LIST,
        PROFILE,
        TOP,
        OTHER
    }

    public static boolean isVideoBlog(BlogEntity blogEntity) {
        return blogEntity != null && StringUtils2.isNotEmpty(blogEntity.getVideo_url());
    }

    public static boolean jumpToVideoScroll(Context context, BlogEntity blogEntity, Scene scene, String squareTab) {
        if (context == null || blogEntity == null) {
            return false;
        }
        if (!isVideoBlog(blogEntity) || DynamicConfigManager.getInstance().isDetailVideoEnabled()) {
            return false;
        }
        // Null becomes OTHER before the switch, because switching on a null enum throws.
        if (scene == null) {
            scene = Scene.OTHER;
        }
        openVideoScroll(context, blogEntity, scene, squareTab);
        return true;
    }

    private static void openVideoScroll(Context context, BlogEntity blogEntity, Scene scene, String squareTab) {
        Intent intent = new Intent(context, DynamicScrollActivity.class);
        intent.putExtra("blogEntity", blogEntity);
        intent.putExtra("positions", 0);
        intent.putExtra("curretPage", 0);
        // Example: TOP adds "show_top_list" = "1" together with the user-info flag, while OTHER
        // always forces the "all" tab and the recommend-feed flag.
        switch (scene) {
            case PERSONAL_LIST:
            case PROFILE:
                intent.putExtra("KEY_COME_ON", true);
                intent.putExtra("KEY_FROM_USERINFO_IMAGE", true);
                break;
            case TOP:
                intent.putExtra("show_top_list", "1");
                intent.putExtra("KEY_FROM_USERINFO_IMAGE", true);
                break;
            case SQUARE:
                if (StringUtils2.isNotEmpty(squareTab)) {
                    intent.putExtra("dynamicTab", squareTab);
                }
                break;
            case OTHER:
            default:
                intent.putExtra("dynamicTab", "all");
                intent.putExtra("KEY_RECOMMEND_FEED", true);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
