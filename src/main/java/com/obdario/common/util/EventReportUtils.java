/*
 * Tracks a pay-funnel trail in one shared static int and reports analytics events along it.
 * reportChatEvents runs on a button action: it finds the screen type from the context, or for the
 * common dialog from the screen beneath it, fires the event for that action and type, and stores
 * type | action. reportDisplayEvents runs when a later page shows: it advances the stored action
 * one step, fires the matching event and stores the new value. markRechargeClick swaps the stored
 * action for the recharge step. A completed call overwrites the flags, so the latest one decides
 * what the next display reports.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.match.util.MatchActivityRouter;

import java.util.ArrayList;

/**
 * 类描述：事件上报工具类
 */
public class EventReportUtils {

    /**
     * 事件上报 标志位
     * 低 8 位：数据类型【00：无，01：聊天，02：语音速配，03：视频速配，04：直播/回放】
     * 高 8 位：动作类型
     */
    public static int reportedEventFlags = 0;

    /**
     * 充值页点选充值项：keeps the recorded data type and records action 0x2100, which the next
     * display (the pay-way page) advances to 0x2200 and reports. Without a recorded data type
     * nothing is stored.
     */
    public static void markRechargeClick() {
        // The low byte holds the screen type, e.g. 0x1303 gives 0x03.
        int dataType = reportedEventFlags & 0x00FF;
        // Any earlier action is replaced, e.g. 0x1303 becomes 0x2103; with type 0 the flags become
        // 0 and later displays report nothing.
        reportedEventFlags = dataType != 0x00 ? (dataType | 0x2100) : 0;
    }

    /**
     * Advances and reports the trail on a display. The first switch moves the stored action one
     * step along 0x0300→0x0500→0x0700, 0x0400→0x0600→0x0800, 0x1300→0x1400→0x1500 and
     * 0x2100→0x2200→0x2300; the second fires the event for the new action. Chain ends are not
     * advanced, so a stored 0x0700, 0x0800, 0x1500 or 0x2300 fires its event again on each later
     * display until another call replaces the flags. Actions 0x0100, 0x0200, 0x1100 and 0x1200
     * have no step and no display event, and are kept.
     */
    public static void reportDisplayEvents() {
        // Exceptions are swallowed; one thrown before the write-back leaves the flags as they
        // were.
        try {
            int dataType = reportedEventFlags & 0x00FF;
            int actionType = reportedEventFlags & 0xFF00;

            switch (actionType) {// 已记录的动作推进到下一步
                // A 0x0300 stored by reportChatEvents reaches 0x0500 on the first display.
                case 0x0300:
                    actionType = 0x0500;
                    break;

                case 0x0400:
                    actionType = 0x0600;
                    break;

                // 0x0500 is both a target and a source, so two displays take 0x0300 through 0x0500
                // to 0x0700, reporting once at each step.
                case 0x0500:
                    actionType = 0x0700;
                    break;

                case 0x0600:
                    actionType = 0x0800;
                    break;

                // The 0x1300 chain runs 0x1400 then 0x1500 over two displays.
                case 0x1300:
                    actionType = 0x1400;
                    break;

                case 0x1400:
                    actionType = 0x1500;
                    break;

                // 0x2100 comes from markRechargeClick; its next steps are reported for type 0x05
                // only.
                case 0x2100:
                    actionType = 0x2200;
                    break;

                case 0x2200:
                    actionType = 0x2300;
                    break;

                default:
                    break;
            }

            // Each inner switch maps type 0x01 chat, 0x02 audio match, 0x03 video match and 0x04
            // live/playback to its own event; any other type reports nothing for these actions.
            switch (actionType) {
                case 0x0500:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxYebzGd);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspYebzGd);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspYebzGd);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjYebzGd);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x0600:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxYebzQrzf);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspYebzQrzf);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspYebzQrzf);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjYebzQrzf);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x0700:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxScylJlqyDjgm);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspScylJlqyDjgm);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspScylJlqyDjgm);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjScylJlqyDjgm);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x0800:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxYebzGdDjgm);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspYebzGdDjgm);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspYebzGdDjgm);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjYebzGdDjgm);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x1400:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxYebzDjgmFsxx);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspYebzDjgmFsxx);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspYebzDjgmFsxx);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjYebzDjgmFsxx);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x1500:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxYebzDjgmXzfa);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspYebzDjgmXzfa);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspYebzDjgmXzfa);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjYebzDjgmXzfa);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x2200:
                    // Only type 0x05 has events for 0x2200 and 0x2300; other types report nothing
                    // here but still store the advanced action.
                    if (dataType == 0x05) {
                        AnalyticsEvents.onEvent(AnalyticsEvents.payType5Action2200);
                    }
                    break;

                case 0x2300:
                    if (dataType == 0x05) {
                        AnalyticsEvents.onEvent(AnalyticsEvents.payType5Action2300);
                    }
                    break;

                default:
                    break;
            }

            // Stores the advanced action with the same type, e.g. 0x0301 becomes 0x0501 after one
            // display and 0x0701 after the next; type 0 clears everything.
            if ((dataType != 0x00)) {// 有痕迹
                reportedEventFlags = dataType | actionType;
            } else {// 无痕迹
                reportedEventFlags = 0;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Reports a button action in a pay prompt and records it as the start of a trail for
     * reportDisplayEvents. btnActionType carries the action in the high byte and must keep its low
     * byte zero, since it is ORed with the screen type when stored.
     */
    public static void reportChatEvents(Context context, int btnActionType) {
        // Exceptions are swallowed; one thrown before the end leaves the old flags.
        try {

            // Non-activity contexts return before the flags are touched, so an earlier trail
            // survives.
            if (!(context instanceof Activity)) {
                return;
            }
            int dataType = 0x00;

            // The dialog activity has no type of its own; the type comes from the activity beneath
            // it, the second-last name on the activity stack, matched by simple class name.
            if (context instanceof CommonDialogActivity) {
                ArrayList<String> activityList = ActivityStack.getInstance().getActivityNames();

                // With fewer than two activities on the stack the type stays 0x00.
                if (activityList.size() > 1) {

                    String lastActivityName = activityList.get(activityList.size() - 2);

                    if (StringUtils2.isNotEmpty(lastActivityName) ) {
                        if (lastActivityName.equals(NewChatActivity.class.getSimpleName())) { // 弹框之前在聊天页
                            dataType = 0x01;
                        } else if (lastActivityName.equals(MatchActivityRouter.getAudioSearchActivity().getSimpleName())) {
                            dataType = 0x02;
                        } else if (lastActivityName.equals(MatchActivityRouter.getVideoSearchActivity().getSimpleName())) {
                            dataType = 0x03;
                        } else if (lastActivityName.equals(LiveTypeManager.getInstance().getLivePlayClass().getSimpleName())
                                || lastActivityName.equals(LiveTypeManager.getInstance().getLiveStreamClass().getSimpleName())) {
                            dataType = 0x04;
                        }
                    }
                }
            }

            // A context that is itself one of these screens sets its type here, replacing any
            // value from the stack lookup; one that matches none keeps it.
            if ((context instanceof NewChatActivity)) {// 聊天页
                dataType = 0x01;
            } else if ((context instanceof BoySearchingActivity) || (context instanceof AudioMatchActivity)) {// 语音速配
                dataType = 0x02;
            } else if ((context instanceof BoyVideoTalkSearchingActivity) || (context instanceof VideoMatchActivity)) {// 视频速配
                dataType = 0x03;
            } else if ((context instanceof PlaybackActivity) || (context instanceof LivePlayActivity)
                    || ((context instanceof CapStreamingActivity)) || ((context instanceof LiveAnchorActivity))) {// 直播/回放
                dataType = 0x04;
            }

            // Events exist for actions 0x0100–0x0400 and 0x1100–0x1300; any other action reports
            // nothing but is still stored.
            switch (btnActionType) {
                case 0x0100:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxScyl);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspScyl);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspScyl);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjScyl);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x0200:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxScylCzsgz);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspScylCzsgz);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspScylCzsgz);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjScylCzsgz);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x0300:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxScylJlqy);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspScylJlqy);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspScylJlqy);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjScylJlqy);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x0400:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxScylMfzb);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspScylMfzb);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspScylMfzb);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjScylMfzb);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x1100:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxYebz);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspYebz);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspYebz);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjYebz);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x1200:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxYebzGdDjgmXzzf);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspYebzGdDjgmXzzf);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspYebzGdDjgmXzzf);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjYebzGdDjgmXzzf);
                            break;

                        default:
                            break;
                    }
                    break;

                case 0x1300:
                    switch (dataType) {
                        case 0x01:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payslxxYebzDjgm);
                            break;

                        case 0x02:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payyyspYebzDjgm);
                            break;

                        case 0x03:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payspspYebzDjgm);
                            break;

                        case 0x04:
                            AnalyticsEvents.onEvent(AnalyticsEvents.payzbjYebzDjgm);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }

            // e.g. a chat screen with action 0x0300 stores 0x0301, which the next display advances
            // to 0x0501; an unknown screen clears the flags.
            if ((dataType != 0x00)) {
                reportedEventFlags = dataType | btnActionType;
            } else {
                reportedEventFlags = 0;
            }

        } catch (Exception e) {
        }
    }
}
