/*
 * Works like FinishPolicy, but for loads. When state.loadCount reaches the load_strategy limit,
 * the state is blocked for the window from now, the count is reset and true is returned.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.state.AdState;

/**
 *
 * 说明:
 *     负责广告加载策略逻辑
 *
 */
public class LoadPolicy {

    public static boolean applyLoad(AdConfig config, AdState state) {
        LimitRule rule = LimitRule.parse(config.settings.get("load_strategy"));
        if (rule.reached(state.loadCount)) {
            state.nextAllowedTime = Math.max(
                    state.nextAllowedTime,
                    System.currentTimeMillis() + rule.windowMs
            );
            state.loadCount = 0;
            return true;
        }
        return false;
    }
}
