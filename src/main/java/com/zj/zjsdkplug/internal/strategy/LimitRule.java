/*
 * Holds a count limit and a window in milliseconds, parsed from a "count;minutes" setting, and
 * tells whether a counter has reached that limit.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;

/**
 *
 * 说明:
 *     负责时间窗口限制策略规则
 *
 */
public class LimitRule {

    public static final LimitRule EMPTY = new LimitRule(0, 0L);
    public final int maxCount;
    public final long windowMs;

    public LimitRule(int maxCount, long windowMs) {
        this.maxCount = maxCount;
        this.windowMs = windowMs;
    }

    /**
     * Only input with exactly two numeric parts gives a rule; blank, malformed or differently
     * sized input yields EMPTY. Example: "5;30" gives maxCount 5 and windowMs 1,800,000. The
     * minutes are multiplied as a long, so large values do not overflow an int.
     */
    public static LimitRule parse(String rule) {
        if (StringUtils2.isNotBlank(rule)) {
            try {
                String[] parts = rule.split(";");
                if (parts.length == 2) {
                    return new LimitRule(
                            Integer.parseInt(parts[0]),
                            Integer.parseInt(parts[1]) * 60000L
                    );
                }
            } catch (Throwable e) {
                LogUtil.error("Error", "parse string error", e);
            }
        }
        return EMPTY;
    }

    public boolean reached(int currentCount) {
        // A zero count or a zero window disables the rule, so EMPTY never reports reached.
        return maxCount != 0 && windowMs != 0 && currentCount >= maxCount;
    }
}
