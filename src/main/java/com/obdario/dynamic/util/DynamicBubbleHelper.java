/*
 * Decides whether a blog's bubble animation may play, using counters and timestamps stored in
 * PreferenceManager2. shouldShowBubble first loads limits from the blog's accost_bubble config,
 * then checks the overall view cap for the current user, and only if that passes records the view
 * against the blog author. A view counts toward the cap only when it is not a repeat of the same
 * author within the short interval. The limits are static fields, so the last config applied stays
 * in effect for every later check.
 */
package com.obdario.dynamic.util;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;

public class DynamicBubbleHelper {

    private static final String TAG = "com.obdario.dynamic.util.e";

    private DynamicBubbleHelper(){}

    private static DynamicBubbleHelper instance;
    /**
     * Seconds within which another view of the same author counts as a repeat.
     */
    private static long SAME_VIEW_INTERVAL_TIME = 10L;
    /**
     * Seconds the overall cap stays in force once reached, 1800 being half an hour.
     */
    private static long MORE_VIEW_INTERVAL_TIME = 1800L;
    private static int MAX_VIEW_COUNT = 5;
    public static DynamicBubbleHelper getInstance() {
        if (instance == null) {
            synchronized (DynamicBubbleHelper.class) {
                instance = new DynamicBubbleHelper();
            }
        }
        return instance;
    }

    /**
     * 动态气泡时间设置
     */
    public void applyConfig(BlogEntity dynamicBubbleAnimaTime) {
        if (dynamicBubbleAnimaTime != null && dynamicBubbleAnimaTime.getAccost_bubble() != null) {
            if (StringUtil2.isNotBlank(dynamicBubbleAnimaTime.getAccost_bubble().getOverall_times())){
                MAX_VIEW_COUNT = StringUtil2.toInt(dynamicBubbleAnimaTime.getAccost_bubble().getOverall_times());
            }

            if (StringUtil2.isNotBlank(dynamicBubbleAnimaTime.getAccost_bubble().getSame_duration())){
                SAME_VIEW_INTERVAL_TIME = StringUtil2.toInt(dynamicBubbleAnimaTime.getAccost_bubble().getSame_duration());
            }

            if (StringUtil2.isNotBlank(dynamicBubbleAnimaTime.getAccost_bubble().getOverall_duration())){
                MORE_VIEW_INTERVAL_TIME = StringUtil2.toInt(dynamicBubbleAnimaTime.getAccost_bubble().getOverall_duration());
            }
        }
    }

    /**
     * 1.多读
     */
    public boolean isOverMaxViews(BlogEntity dynamicBubbleAnimaTime) {


        int lookNember = PreferenceManager2.getInstance().getInt("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_NUMBER" + ApplicationBase.v().getUserid(), 0);
        Logger.debugTagged(TAG,"lookNember= "+lookNember);
        boolean isCanShowMoreLook = false;
        if (lookNember > MAX_VIEW_COUNT) {
            long moerLookNember = PreferenceManager2.getInstance().getLong("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_TIME" + ApplicationBase.v().getUserid(), 0L);
            boolean isMore = System.currentTimeMillis() - moerLookNember < MORE_VIEW_INTERVAL_TIME * 1000;
            if (isMore) {
                Logger.debugTagged(TAG,"lookNember= > MAX_VIEW_COUNT");
                isCanShowMoreLook = true;
            } else {
                PreferenceManager2.getInstance().putInt("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_NUMBER" + ApplicationBase.v().getUserid(), 0);
            }
        } else if (lookNember == MAX_VIEW_COUNT){
            // The stamp is rewritten on each call that sees a count equal to the cap, so a view
            // treated as a repeat at that count moves the start time forward.
            PreferenceManager2.getInstance().putLong("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_TIME" + ApplicationBase.v().getUserid(), System.currentTimeMillis());
            isCanShowMoreLook = false;
        }
        Logger.debugTagged(TAG,"lookNember= > isCanShowMoreLook="+isCanShowMoreLook+"=lookNember="+lookNember);
        return  isCanShowMoreLook;
    }

    /**
     * 2. 同读
     */
    public boolean recordSameUserView(BlogEntity dynamicBubbleAnimaTime) {

        //重复看一段时间后再显示
        long tempTime=PreferenceManager2.getInstance().getLong("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_TIME_ONE" + dynamicBubbleAnimaTime.getUserid(), 0L);
        boolean isRepeat=false;
        if (tempTime>0){
            if (System.currentTimeMillis() - tempTime < SAME_VIEW_INTERVAL_TIME * 1000) {
                isRepeat = true;
            } else {
                PreferenceManager2.getInstance().putLong("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_TIME_ONE" + dynamicBubbleAnimaTime.getUserid(), System.currentTimeMillis());
            }
        } else {
            PreferenceManager2.getInstance().putLong("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_TIME_ONE" + dynamicBubbleAnimaTime.getUserid(), System.currentTimeMillis());
        }

        // Only non-repeat views increase the per-user counter that isOverMaxViews reads.
        if (!isRepeat) {//不是同读
            int lookNember = PreferenceManager2.getInstance().getInt("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_NUMBER" + ApplicationBase.v().getUserid(), 0);
            lookNember++;
            PreferenceManager2.getInstance().putInt("common_KEY_DYNAMIC_IMG_BUBBLE_ANIMA_NUMBER" + ApplicationBase.v().getUserid(), lookNember);
        }
        return isRepeat;
    }

    /**
     * 是否可以播放
     * @return 是/否
     */
    public boolean shouldShowBubble(BlogEntity dynamicBubbleAnimaTime) {

        applyConfig(dynamicBubbleAnimaTime);
        // Short-circuits: when the cap blocks, the same-author stamp and the counter are left
        // untouched.
        return !isOverMaxViews(dynamicBubbleAnimaTime) && !recordSameUserView(dynamicBubbleAnimaTime);

    }


}
