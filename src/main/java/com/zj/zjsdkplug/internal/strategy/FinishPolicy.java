/*
 * Once state.finishCount reaches the finish_strategy limit, the state is blocked for the rule's
 * window from now and the count is reset. This class only reads and resets the count.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.state.AdState;

/**
 *
 * 说明:
 *     负责广告完成策略逻辑
 *
 */
public class FinishPolicy {

    public static boolean applyFinish(AdConfig config, AdState state) {
        LimitRule rule = LimitRule.parse(config.settings.get("finish_strategy"));
        // Example: with "5;30" and finishCount 5, the state is blocked for 30 minutes and the
        // method returns true.
        if (rule.reached(state.finishCount)) {
            state.nextAllowedTime = Math.max(
                    state.nextAllowedTime,
                    System.currentTimeMillis() + rule.windowMs
            );
            state.finishCount = 0;
            return true;
        }
        return false;
    }
}
