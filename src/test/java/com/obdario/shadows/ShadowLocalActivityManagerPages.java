package com.obdario.shadows;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric shadow (test harness, not app code): a LocalActivityManager (the pages of a
 * TabActivity) starts its activities through the ActivityThread, which under Robolectric can't
 * launch an activity itself. Here each page's activity is built and resumed by Robolectric, once
 * per id, and its window handed back as the framework's does: TabHost shows the window's decor
 * view under its tabcontent. Enabled by shadows= in robolectric.properties.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManagerPages {

    private final Map<String, ActivityController<? extends Activity>> pages = new HashMap<>();
    private Activity current;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> page = pages.get(id);
        if (page == null) {
            page = Robolectric.buildActivity(activityClass(intent), intent).create().start().postCreate(null).resume();
            pages.put(id, page);
        }
        current = page.get();
        return current.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> page = pages.get(id);
        return page == null ? null : page.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no activity " + intent.getComponent(), e);
        }
    }
}
