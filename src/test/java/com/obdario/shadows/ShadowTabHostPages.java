package com.obdario.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric shadow (test harness, not app code): Robolectric's own TabHost shadow keeps the
 * added tabs in a list and starts no page. This one implements nothing, so TabHost's own code
 * runs: a tab whose content is an Intent starts its activity in the LocalActivityManager and
 * shows its window under tabcontent when the tab becomes current.
 * Enabled by shadows= in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowTabHostPages extends ShadowViewGroup {

    /** Likewise for the tabs' specs: TabSpec's own code keeps the indicator and the content. */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecPages {
    }
}
