/*
 * Decides whether a video bubble may be shown by combining two limits kept in PreferenceManager2.
 * One is a global count for the logged-in user; once it passes overallTimes, bubbles are blocked
 * until overallDuration seconds after the moment the count reached the limit. The other is a
 * per-author cooldown of sameDuration seconds. shouldShowBubble first refreshes the static limits
 * from the entity, then checks the global limit and only after that the cooldown.
 * recordBubbleShown advances the global count after a bubble is shown.
 */
package com.obdario.dynamic.util;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * 视频气泡显示节流工具类，封装气泡限制逻辑
 */
public class VideoBubbleThrottle {

    /**
     * The limits are static, so updateConfig from any caller changes them for every later check in
     * the process.
     */
    private static long sameDuration = 10; // 同一用户两次气泡间隔时长/单位秒
    private static long overallDuration = 1800; // 两次批量间隔时长/单位秒
    private static int overallTimes = 5; // 批量显示次数上限/单位:次

    private static VideoBubbleThrottle instance;

    private VideoBubbleThrottle() {}

    public static VideoBubbleThrottle getInstance() {
        if (instance == null) {
            synchronized (VideoBubbleThrottle.class) {
                instance = new VideoBubbleThrottle();
            }
        }
        return instance;
    }

    /**
     * 更新气泡配置参数
     */
    public void updateConfig(BlogEntity entity) {
        // Only non-empty fields overwrite a limit; a missing field keeps the previous value, or
        // the default if none was set.
        if (entity != null && entity.getAccost_bubble() != null) {
            if (StringUtil2.isNotEmpty(entity.getAccost_bubble().getOverall_times())) {
                overallTimes = StringUtil2.parseInt(entity.getAccost_bubble().getOverall_times());
            }
            if (StringUtil2.isNotEmpty(entity.getAccost_bubble().getSame_duration())) {
                sameDuration = StringUtil2.parseInt(entity.getAccost_bubble().getSame_duration());
            }
            if (StringUtil2.isNotEmpty(entity.getAccost_bubble().getOverall_duration())) {
                overallDuration = StringUtil2.parseInt(entity.getAccost_bubble().getOverall_duration());
            }
        }
    }

    /**
     * 判断全局气泡显示次数是否已达上限
     * @param entity 动态实体
     * @return true 表示已达上限，不显示气泡
     */
    public boolean canShowMoreLook(BlogEntity entity) {
        // The count key ends with the logged-in user's id, so each account keeps its own tally.
        int lookNumber = PreferenceManager2.getInstance().getInt("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_NUMBER"+ ApplicationBase.getUserInfo().getUserid(), 0);

        boolean isCanShowMoreLook = false;
        //当前次数是否已经超过允许批量限制次数
        if (lookNumber > overallTimes) {
            long lookTime = PreferenceManager2.getInstance().getLong("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_TIME"+ ApplicationBase.getUserInfo().getUserid(), 0L);

            if (System.currentTimeMillis() - lookTime<overallDuration*1000) {
                isCanShowMoreLook = true;
            } else {
                // The window has elapsed, so the count is reset to zero and false is returned,
                // which starts a new batch.
                PreferenceManager2.getInstance().putInt("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_NUMBER"+ ApplicationBase.getUserInfo().getUserid(), 0);
            }
        } else if(lookNumber == overallTimes){
            // This stamps the window start when the count equals the limit, and rewrites it on
            // every check made while the count stays at that value.
            PreferenceManager2.getInstance().putLong("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_TIME"+ ApplicationBase.getUserInfo().getUserid(), System.currentTimeMillis());
        }
        Logger.debug("lookNember= > isCanShowMoreLook="+isCanShowMoreLook+"=lookNember="+lookNumber);
        return isCanShowMoreLook;
    }

    /**
     * 判断同一用户气泡是否在冷却时间内
     * @param entity 动态实体
     * @return true 表示在冷却中，不显示气泡
     */
    public boolean isUserOnCooldown(BlogEntity entity) {
        // The cooldown is keyed by the entity's user id, not the logged-in user's, so each author
        // has their own timer.
        long lastShowTime = PreferenceManager2.getInstance().getLong("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_TIME_ONE"+ entity.getUserid(), 0L);

        if (lastShowTime>0) {
            if (System.currentTimeMillis() - lastShowTime <sameDuration*1000) {
                return true;
            }else{
                // Passing the check records the current time, so the cooldown starts from this
                // check rather than from recordBubbleShown.
                PreferenceManager2.getInstance().putLong("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_TIME_ONE"+ entity.getUserid(), System.currentTimeMillis());
            }
        } else {
            PreferenceManager2.getInstance().putLong("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_TIME_ONE"+ entity.getUserid(), System.currentTimeMillis());
        }
        return false;
    }

    /**
     * 判断是否应该显示气泡
     * @param entity 动态实体
     * @return true 表示应该显示气泡，false 表示不显示
     */
    public boolean shouldShowBubble(BlogEntity entity) {
        updateConfig(entity);
        // Because of short-circuiting, the cooldown is checked, and its timestamp written, only
        // when the global limit has not blocked the bubble.
        return !canShowMoreLook(entity) && !isUserOnCooldown(entity);
    }

    /**
     * 记录气泡已显示（更新计数）
     */
    public void recordBubbleShown() {
        int count = PreferenceManager2.getInstance().getInt("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_NUMBER" + ApplicationBase.getUserInfo().getUserid(), 0);
                // The count stops growing at overallTimes + 1, which is the value canShowMoreLook
                // treats as over the limit.
                if(count<=overallTimes){
                    count++;
        PreferenceManager2.getInstance().putInt("common_KEY_DYNAMIC_VIDEO_BUBBLE_ANIMA_NUMBER" + ApplicationBase.getUserInfo().getUserid(), count);
        }
    }
}
