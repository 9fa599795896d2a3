/*
 * Turns an error type into a cooldown on AdState and reports whether the state changed. Types 2, 3
 * and 6 apply fixed cooldowns, and type 4 counts consecutive errors. Types 1 and 5 use sliding
 * windows read from the error_strategy setting. Every cooldown is written to nextAllowedTime,
 * which only ever moves later.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.state.AdState;

import java.util.ArrayList;

/**
 *
 * 说明:
 *     负责广告错误策略逻辑
 *
 */
public class ErrorPolicy {

    public static boolean applyError(AdConfig config,
                                     AdState state,
                                     int errorType) {
        // 0 表示没有错误
        if (errorType == 0) {
            return false;
        }

        boolean changed = false;
        long now = System.currentTimeMillis();

        switch (errorType) {
            // Cases 2, 3 and 6 push nextAllowedTime to now plus 1 hour, 24 hours and 5 minutes.
            // changed stays false when an existing block already ends later.
            case 2:
                changed = extendUntil(state, now + 3600000L);
                break;

            case 3:
                changed = extendUntil(state, now + 24L * 3600000L);
                break;

            case 6:
                changed = extendUntil(state, now + 5L * 60000L);
                break;

            case 4:
                // 连续错误超过 2 次后冷却 2 小时
                state.consecutiveErrors++;
                // Example: the third consecutive type-4 error (count 3) blocks for two hours and
                // resets the count, while the first two only increment it. changed is true either
                // way, because the counter moved.
                if (state.consecutiveErrors > 2) {
                    state.nextAllowedTime = Math.max(
                            state.nextAllowedTime,
                            now + 2L * 3600000L
                    );
                    state.consecutiveErrors = 0;
                }
                changed = true;
                break;

            case 1: {
                // parse reads the first three fields of error_strategy, while case 5 reads fields
                // four to six of the same string. So one string "a;b;c;d;e;f" configures both
                // windows.
                WindowRule rule = WindowRule.parse(config.settings.get("error_strategy"));
                if (rule.isDisabled()) {
                    break;
                }

                if (state.errorTimes == null) {
                    state.errorTimes = new ArrayList<>();
                }

                ArrayList<Long> times = rule.recordAndPrune(state.errorTimes, now);
                // Reaching the limit extends the block, empties the stored list and resets
                // loadCount. Each |= marks changed only for what actually moved. Below the limit,
                // the pruned list, which includes now, replaces the stored one.
                if (times.size() >= rule.maxCount) {
                    changed |= extendUntil(state, now + rule.cooldownMs);
                    changed |= !state.errorTimes.isEmpty();
                    state.errorTimes.clear();
                    changed |= state.loadCount != 0;
                    state.loadCount = 0;
                } else {
                    state.errorTimes = times;
                    changed = true;
                }
                break;
            }

            case 5: {
                // parseErrorRule falls back to five errors in one minute with a one-minute
                // cooldown, so this case stays active when the setting is blank or malformed.
                // Unlike case 1, it leaves loadCount untouched.
                WindowRule rule = WindowRule.parseErrorRule(config.settings.get("error_strategy"));
                if (rule.isDisabled()) {
                    break;
                }

                if (state.windowErrorTimes == null) {
                    state.windowErrorTimes = new ArrayList<>();
                }

                ArrayList<Long> times = rule.recordAndPrune(state.windowErrorTimes, now);
                if (times.size() >= rule.maxCount) {
                    changed |= extendUntil(state, now + rule.cooldownMs);
                    changed |= !state.windowErrorTimes.isEmpty();
                    state.windowErrorTimes.clear();
                } else {
                    state.windowErrorTimes = times;
                    changed = true;
                }
                break;
            }

            // Any other type changes nothing and returns false.
            default:
                break;
        }

        return changed;
    }

    /**
     * This moves nextAllowedTime only to a strictly later time and returns whether it moved.
     */
    public static boolean extendUntil(AdState state, long newNextAllowedTime) {
        if (newNextAllowedTime <= state.nextAllowedTime) {
            return false;
        }
        state.nextAllowedTime = newNextAllowedTime;
        return true;
    }
}
