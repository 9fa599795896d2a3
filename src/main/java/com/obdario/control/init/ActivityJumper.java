/*
 * Static navigation helpers. Each one builds an explicit Intent for one screen, attaches any
 * extras, and starts it from the Context passed as moduleId. Only the user-details helper
 * branches, choosing between the own-profile screen and the other-user screen. No new-task flag is
 * added, so callers need a Context that can start activities directly.
 */
package com.obdario.control.init;

import android.content.Context;
import android.content.Intent;

import com.obdario.more.view.MyInfoActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.more.view.VipRightsSettingsActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;

/**
 * 功能:Activity跳转管理类
 *
 */
public class ActivityJumper {
    /**
     * 跳转到用户详情
     *
     * @param moduleId   moduleId
     * @param userId     userId
     * @param userBaseInfo 用户详情对象
     */
    public static void jumpToUserDetailsActivity(Context moduleId, String userId, UserBaseInfo userBaseInfo) {
        // ApplicationBase.userLoginInfo must be set and userId must be non-null, because equals is
        // called on userId. When the ids match, for example both "1001", the own-profile screen
        // opens and userBaseInfo is not passed on.
        if (userId.equals(ApplicationBase.userLoginInfo.getUserid())) {
            Intent myinfo_intent = new Intent(moduleId, MyInfoActivity.class).putExtra("userid", userId);
            moduleId.startActivity(myinfo_intent);
        }else{
            // UserBaseInfo must be Serializable or Parcelable for this putExtra to compile.
            Intent userinfodetail_intent = new Intent(moduleId, UserInfoDetailActivity.class).putExtra("userid", userId).putExtra("userInfo",userBaseInfo);
            moduleId.startActivity(userinfodetail_intent);
        }
    }

    /**
     * 跳转到播放小视频界面
     * @param moduleId    moduleId
     * @param videoPath   小视频路径
     */
    public static void jumpToPlayVideoActiviy(Context moduleId, String videoPath,String id) {
        // Extras are keyed "msgId" for id and "file_path" for videoPath, so the receiving screen
        // must use the same keys.
        Intent intent = new Intent(moduleId, PlayVideoActiviy.class).putExtra("msgId",id).putExtra("file_path", videoPath);
        moduleId.startActivity(intent);
    }

    /**
     * 跳转到vip权利设置
     *
     * @param moduleId
     */
    public static void jumpToVipRightsSettingsActivity(Context moduleId) {
        Intent intent = new Intent(moduleId, VipRightsSettingsActivity.class);
        moduleId.startActivity(intent);
    }


    /**
     * 跳转到vip
     * @param moduleId moduleId
     */
    public static void jumpToVipActivity(Context moduleId) {
        Intent intent = new Intent(moduleId, VipActivity.class);
        moduleId.startActivity(intent);

    }

}
