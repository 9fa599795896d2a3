package com.obdario.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Robolectric shadow (test harness, not app code): Robolectric's own TabActivity shadow answers
 * getTabHost() with a new TabHost of its own, outside the activity's layout, so the pages added
 * to it never show. This one implements nothing, so TabActivity's own code runs: getTabHost()
 * is the layout's TabHost (android:id/tabhost), set up with the activity's LocalActivityManager.
 * Enabled by shadows= in robolectric.properties.
 */
@Implements(TabActivity.class)
public class ShadowTabActivityPages extends ShadowActivityGroup {
}
