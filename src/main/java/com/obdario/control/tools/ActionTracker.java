package com.obdario.control.tools;

/**
 * 统计事件（AnalyticsEvents 的另一名字）：按编号或名称上报
 */
public class ActionTracker extends AnalyticsEvents {

    public static void track(int eventId) {
        trackEventById(eventId);
    }

    public static void record(int eventId) {
        trackEventById(eventId);
    }
}
