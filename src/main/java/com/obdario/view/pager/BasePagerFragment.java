/*
 * Base for pager page fragments that load data when they become visible rather than when created.
 * The autoLoad flag travels in the arguments bundle: onCreate reads it, and onActivityCreated,
 * which runs later in the lifecycle, reports the page visible once so the starting page loads
 * without a swipe. Later changes arrive from the pager listeners through onVisibilityChanged, and
 * firstLoad lets loadData tell the first call from the rest.
 */
package com.obdario.view.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obdario.view.BaseFragment;

public abstract class BasePagerFragment extends BaseFragment {

    private boolean autoLoad;

    private boolean firstLoad = true;

    /**
     * The bundle must not be null and gains the autoLoad key in place; the class is instantiated
     * by name, so it needs a public no-argument constructor.
     */
    public static Fragment newPagerFragment(Context context, Class<?> fragmentClass, Bundle bundle, boolean autoLoad) {
        bundle.putBoolean("autoLoad", autoLoad);
        return Fragment.instantiate(context, fragmentClass.getName(), bundle);
    }

    /** The same page as newPagerFragment, typed as the caller keeps it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T newInstance(Context context, Class<?> fragmentClass, Bundle bundle, boolean autoLoad) {
        return (T) newPagerFragment(context, fragmentClass, bundle, autoLoad);
    }

    /** newInstance under the shrunk name of the release build, as the story tabs call it. */
    public static <T extends Fragment> T S5(Context context, Class<?> fragmentClass, Bundle bundle, boolean autoLoad) {
        return newInstance(context, fragmentClass, bundle, autoLoad);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (autoLoad) {
            onVisibilityChanged(true);
            autoLoad = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            autoLoad = getArguments().getBoolean("autoLoad");
        }
    }

    /**
     * firstLoad is true only on the first call, visible or not; an autoLoad page gets
     * loadData(true, true) at creation and loadData(false, false) when swiped away.
     */
    public final void onVisibilityChanged(boolean isVisible) {
        loadData(firstLoad, isVisible);
        if (firstLoad) {
            firstLoad = false;
        }
    }

    public abstract void loadData(boolean firstLoad, boolean visible);

    /** The same page as newInstance, for screens that hold a single page fragment. */
    public static <T extends Fragment> T createFragment(Context context, Class<?> fragmentClass, Bundle bundle, boolean autoLoad) {
        return newInstance(context, fragmentClass, bundle, autoLoad);
    }
}
