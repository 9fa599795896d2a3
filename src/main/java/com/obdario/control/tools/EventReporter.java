package com.obdario.control.tools;

/**
 * Analytics events of the "me" page's navigation entries, reported as AnalyticsEvents does.
 */
public class EventReporter extends AnalyticsEvents {
    public static final String ME_NAV_WATCHMAN = meSh;
    public static final String ME_NAV_INCOME = meSy;
    public static final String ME_NAV_PAYMENT = meCz;
    public static final String ME_NAV_PAYMENT_LINK = meCz;
    public static final String ME_NAV_FAMILY = meJz;
}
