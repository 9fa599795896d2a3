/*
 * Receives statistics as a numeric video quality and a network status string.
 */
package com.obdario.live.sdk.entity;

public interface StatsCallback {
    void onStats(double videoQuality, String netStatus);
}
