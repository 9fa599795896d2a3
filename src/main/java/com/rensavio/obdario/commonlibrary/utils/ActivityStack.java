package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈: registered as the application's lifecycle callbacks, it keeps the open activities
 * in order (weakly), the top one (last created) and the current one (last resumed), and counts
 * started activities to tell foreground from background. The callback hears of resumes, stops
 * and foreground changes.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onActivityStopped(Activity activity);

        void onForegroundChanged(boolean isForegroundMode);

        void onActivityResumed(Activity activity);
    }

    /** True while no activity of the app is started. */
    public static boolean isAppBackground = true;
    /** Set by dialogs that must not be stacked with another one while shown. */
    public static boolean dialogShowing = false;

    private static volatile ActivityStack instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> currentRef;
    private int startedCount;
    private Callback callback;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The last created activity still open, or null. */
    public synchronized WeakReference<Activity> getTopActivityRef() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activities.get(i);
            if (ref.get() != null) {
                return ref;
            }
        }
        return null;
    }

    public Activity getTopActivity() {
        WeakReference<Activity> ref = getTopActivityRef();
        return ref == null ? null : ref.get();
    }

    /** The last resumed activity, or null. */
    public WeakReference<Activity> getCurrentActivityRef() {
        return currentRef;
    }

    public WeakReference<Activity> getCurrentRef() {
        return currentRef;
    }

    public Activity getCurrentActivity() {
        return currentRef == null ? null : currentRef.get();
    }

    public boolean isAppInBackground() {
        return startedCount <= 0;
    }

    public boolean isInBackground() {
        return isAppInBackground();
    }

    public boolean isAppForeground() {
        return !isAppInBackground();
    }

    /** The class names of the open activities, bottom first. */
    public synchronized ArrayList<String> getActivityNames() {
        ArrayList<String> names = new ArrayList<>();
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null) {
                names.add(a.getClass().getName());
            }
        }
        return names;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            isAppBackground = false;
            if (callback != null) {
                callback.onForegroundChanged(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentRef = new WeakReference<>(activity);
        if (callback != null) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (callback != null) {
            callback.onActivityStopped(activity);
        }
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            isAppBackground = true;
            if (callback != null) {
                callback.onForegroundChanged(false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
        if (currentRef != null && currentRef.get() == activity) {
            currentRef = null;
        }
    }
}
