package com.obdario.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.fragment.TVWallListFragment;
import com.obdario.view.model.bean.TVWallBean;

public class TVWallPagerAdapter extends BaseFragmentPagerAdapter<TVWallBean.TitleMenuBean> {

    public TVWallPagerAdapter(FragmentActivity activity){
        super(activity);
    }

    /**
     * Every menu gets a TVWallListFragment. The menu name goes in as KEY_TYPE, the title from
     * getTitle labels the page, and the flag is true only for the first page.
     */
    @Override
    public BaseCommonFragment generateFragment(int position, TVWallBean.TitleMenuBean menuBean) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE",menuBean.getName());
        return BasePagerFragment.newInstance(mContext, TVWallListFragment.class, bundle,position==0);
    }

    @Override
    public CharSequence getPageTitle(int position, TVWallBean.TitleMenuBean menuBean) {
        return menuBean.getTitle();
    }
}
