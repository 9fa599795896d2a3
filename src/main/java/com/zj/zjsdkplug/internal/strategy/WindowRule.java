/*
 * Describes a sliding-window rule: at most maxCount events within windowMs, then a cooldown of
 * cooldownMs. Policies parse it from a semicolon-separated setting given in minutes. They then
 * call recordAndPrune with their stored timestamps and compare the size of the returned list with
 * maxCount.
 */
package com.zj.zjsdkplug.internal.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;

import java.util.ArrayList;

/**
 *
 * 说明:
 *     负责窗口和冷却策略规则
 *
 */
@SuppressWarnings({"SameParameterValue"})

public class WindowRule {

    public static final WindowRule EMPTY = new WindowRule(0, 0, 0);
    // Five events within one minute, then a one-minute cooldown. parseErrorRule returns this
    // whenever no usable rule is given.
    public static final WindowRule DEFAULT_ERROR = new WindowRule(5, 60000L, 60000L); // 默认错误策略
    public final int maxCount;
    public final long windowMs;
    public final long cooldownMs;

    public WindowRule(int maxCount, long windowMs, long cooldownMs) {
        this.maxCount = maxCount;
        this.windowMs = windowMs;
        this.cooldownMs = cooldownMs;
    }

    @NonNull
    public static WindowRule parse(String rule) {
        // Blank input yields EMPTY, which isDisabled reports as disabled. At least three parts are
        // needed and only the first three are read, so a six-part error_strategy string also
        // parses here. Example: "3;10;30" gives 3 events per 600,000 ms with a 1,800,000 ms
        // cooldown.
        if (!StringUtils2.isNotBlank(rule)) {
            return EMPTY;
        }
        try {
            String[] parts = rule.split(";");
            if (parts.length >= 3) {
                return new WindowRule(
                        Integer.parseInt(parts[0]),
                        Integer.parseInt(parts[1]) * 60000L,
                        Integer.parseInt(parts[2]) * 60000L
                );
            }
        } catch (Throwable e) {
            LogUtil.error("Error", "parse string error", e);
        }
        return EMPTY;
    }

    @NonNull
    public static WindowRule parseErrorRule(String rule) {
        if (!StringUtils2.isNotBlank(rule)) {
            return DEFAULT_ERROR;
        }
        try {
            String[] parts = rule.split(";");
            // This needs exactly six parts and reads the last three. Anything else, including a
            // parse error, falls back to DEFAULT_ERROR rather than disabling the rule.
            if (parts.length == 6) {
                return new WindowRule(
                        Integer.parseInt(parts[3]),
                        Integer.parseInt(parts[4]) * 60000L,
                        Integer.parseInt(parts[5]) * 60000L
                );
            }
        } catch (Throwable e) {
            LogUtil.error("Error", "parse string error", e);
        }
        return DEFAULT_ERROR;
    }

    public boolean isDisabled() {
        // Any zero field disables the rule.
        return maxCount == 0 || windowMs == 0 || cooldownMs == 0;
    }

    @NonNull
    public ArrayList<Long> recordAndPrune(@Nullable ArrayList<Long> times, long now) {
        // This builds a new list and leaves the input untouched. It keeps non-null times strictly
        // after now minus windowMs, then adds now. Example: with windowMs 60000, now 100000 and
        // times [30000, 50000, 90000], it keeps 50000 and 90000 and returns three entries.
        ArrayList<Long> result = new ArrayList<>();
        long windowStart = now - windowMs;
        if (times != null) {
            for (Long time : times) {
                if (time != null && time > windowStart) {
                    result.add(time);
                }
            }
        }
        result.add(now);
        return result;
    }
}
