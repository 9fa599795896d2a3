package com.obdario.control.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdario.chat.floating.OfficialServiceChat;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;
import com.obdario.user.model.UserInfo;
import com.misalia.StringUtils2;

/**
 * 功能:客服与播放页的跳转（ActivityJumper 的其他名字）
 */
public class CustomerServiceHelper extends ActivityJumper {

    /** 官方客服账号 */
    public static final String SERVICE_USER_ID = "8000";

    /**
     * 打开客服：服务端下发的客服链接（official_service_chat 的 tag），没有时与官方客服账号私聊
     */
    public static void open(Context context) {
        if (context == null) {
            return;
        }
        String tag = OfficialServiceChat.getInstance().getTag2();
        if (StringUtils2.isNotEmpty(tag) && ConfigResponseParser.openTag(tag, context)) {
            return;
        }
        UserInfo service = new UserInfo();
        service.setUserid(SERVICE_USER_ID);
        CommonUtils.startChatWithUser(SERVICE_USER_ID, context, service, "customer_service");
    }

    public static void openCustomerService(Context context, int from) {
        open(context);
    }

    public static void startCustomerService(Context context) {
        open(context);
    }

    /** 设置页的会员入口：会员页 */
    public static void open(Context context, int from) {
        jumpToVipActivity(context);
    }

    /** 播放小视频：视频路径与消息（动态）id */
    public static void playVideo(Context context, String videoPath, String id) {
        jumpToPlayVideoActiviy(context, videoPath, id);
    }

    /** 播放动态视频：视频地址、动态 id、位置与封面 */
    public static void playBlogVideo(Context context, String videoPath, String blogId, int index, String coverUrl) {
        Intent intent = new Intent(context, PlayVideoActiviy.class).putExtra("msgId", blogId)
                .putExtra("file_path", videoPath).putExtra("index", index).putExtra("cover_url", coverUrl);
        context.startActivity(intent);
    }

    /** 用户详情 */
    public static void openUserInfo(Context context, String userId, UserBaseInfo userBaseInfo) {
        jumpToUserDetailsActivity(context, userId, userBaseInfo);
    }

    /**
     * 投诉：the report reasons of a live scene, with the recorded clip (its local path) as the
     * evidence and userId as the reported user. Without an activity nothing opens.
     */
    public static void openReport(Activity activity, String mediaPath, String userId) {
        if (activity == null) {
            return;
        }
        ReportParamsBean reportParamsBean = new ReportParamsBean(activity);
        reportParamsBean.setReportScene("live");
        reportParamsBean.setUserid(StringUtils2.nullToEmpty(userId));
        reportParamsBean.setImageUrl(StringUtils2.nullToEmpty(mediaPath));
        CommonUtils.showReportDialog(reportParamsBean);
    }

    /** 播放分享的视频：本地视频路径与消息 id（同 playVideo），分享视频弹框点图时调用 */
    public static void open(Context context, String videoPath, String id) {
        if (context == null) {
            return;
        }
        jumpToPlayVideoActiviy(context, videoPath, id);
    }
}
