package com.obdario.control.tools;

/**
 * 统计事件（AnalyticsEvents 的另一名字）：按编号或名称上报
 */
public class EventTracker extends AnalyticsEvents {

    /** 退出挽留弹窗展示 */
    public static String EXIT_GUIDE_DIALOG_SHOW = "exit_guide_dialog_show";
}
