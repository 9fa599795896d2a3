/*
 * Each call is recorded in state.bidFloorTimes under a WindowRule read from the bid_floor_strategy
 * setting. Once maxCount calls fall inside windowMs, the state is blocked until the cooldown
 * passes and the record is emptied.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.state.AdState;

import java.util.ArrayList;

/**
 *
 * 说明:
 *     负责广告请求底价策略逻辑
 *
 */
public class BidFloorPolicy {

    public static void applyBidFloor(AdConfig config, AdState state) {
        WindowRule rule = WindowRule.parse(config.settings.get("bid_floor_strategy"));
        if (rule.isDisabled()) {
            return;
        }

        long now = System.currentTimeMillis();
        ArrayList<Long> times = rule.recordAndPrune(state.bidFloorTimes, now);
        // Example with rule "3;10;30": the third call within ten minutes sets nextAllowedTime to
        // at least now plus 30 minutes and clears the list. A block that already ends later is
        // kept by the max.
        if (times.size() >= rule.maxCount) {
            state.nextAllowedTime = Math.max(state.nextAllowedTime, now + rule.cooldownMs);
            times.clear();
        }
        state.bidFloorTimes = times;
    }
}
