package com.obdario.control.tools;

/**
 * 统计事件（AnalyticsEvents 的另一名字）：按编号或名称上报，注册的步骤按编号上报
 */
public class StatisticsHelper extends AnalyticsEvents {

    public static void trackEvent(int eventId) {
        trackEventById(eventId);
    }

    public static void recordStep(int eventId) {
        trackEventById(eventId);
    }
}
