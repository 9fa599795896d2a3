/*
 * Lazy-loading fragment base with empty visibility and title-menu hooks, so subclasses override
 * only the ones they need.
 */
package com.obdario.me.view.fragment;

import com.obdario.me.model.bean.MixTitleMenu;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

public class BaseMixFragment extends BaseLazyFragment {

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    public void showTitleMenu(MixTitleMenu menu){

    }
}
