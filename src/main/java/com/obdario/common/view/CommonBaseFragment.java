/*
 * Defers a fragment's data loading until the fragment is both visible to the user, as reported by
 * setUserVisibleHint, and past onActivityCreated, then calls onLazyLoad. If the hint arrives
 * first, onActivityCreated runs the pending load once. After that, every later hint of true calls
 * onLazyLoad again, because loaded guards only the call in onActivityCreated.
 */
package com.obdario.common.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class CommonBaseFragment extends Fragment {
    protected boolean visible;
    protected boolean loaded;
    protected boolean created;

    /**
     * 子类实现并复写此方法，并在此方法中加载数据或方法
     * 也可以根据isVisibleToUser标签判断
     *
     * @param isVisibleToUser 是否可见
     */
    public abstract void onLazyLoad(boolean isVisibleToUser);
    public boolean lazyLoad() {
        return lazyLoadIfVisible(false);
    }
    public boolean lazyLoadIfVisible(boolean force) {
        final boolean shown = this.visible;
        // Returns whether onLazyLoad ran.
        if (shown && this.created) {
            onLazyLoad(shown);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        if (!loaded) {
            lazyLoad();
            loaded = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        lazyLoad();
    }
}
