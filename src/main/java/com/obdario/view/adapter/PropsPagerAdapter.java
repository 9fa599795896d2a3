/*
 * Builds the fragment for each tab of the my-props pager from a tab bean. The bean's tab key picks
 * a fragment class, and its name becomes both the page title and the KEY_TYPE argument. Keys
 * without a dedicated fragment share MorePropsFragment, which also receives the key itself.
 */
package com.obdario.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.view.fragment.MorePropsFragment;
import com.obdario.view.fragment.MyAvatarFrameFragment;
import com.obdario.view.fragment.MyCarFragment;
import com.obdario.view.fragment.MyPropCardFragment;
import com.obdario.view.fragment.MyRingFragment;
import com.obdario.view.fragment.MySuperNumFragment;

/**
 * 我的道具-Tab
 */
public class PropsPagerAdapter extends BaseFragmentPagerAdapter<ChatSquareListBean.TabListBean> {

    public PropsPagerAdapter(FragmentActivity activity){
        super(activity);
    }

    @Override
    public BaseCommonFragment generateFragment(int position, ChatSquareListBean.TabListBean tabBean) {
        // KEY_TYPE carries the display name, not the tab key.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE",tabBean.getName());
        Class clazz;
        if("car".equals(tabBean.getTab())){
            clazz = MyCarFragment.class;
        }else if("super_num".equals(tabBean.getTab())){
            clazz = MySuperNumFragment.class;
        }else if("avatar_frame".equals(tabBean.getTab())){
            clazz = MyAvatarFrameFragment.class;
        }else if("ring".equals(tabBean.getTab())){
            clazz = MyRingFragment.class;
        }else if ("card".equals(tabBean.getTab())){
            clazz = MyPropCardFragment.class;
        }else {
            // Unrecognised keys, null included, fall back to the generic fragment; KEY_TAB_NAME is
            // added only here so that fragment can tell which tab it serves.
            bundle.putString("KEY_TAB_NAME",tabBean.getTab());
            clazz = MorePropsFragment.class;
        }
        // The last argument is true only for the first page.
        return BasePagerFragment.newInstance(mContext, clazz, bundle,position==0);
    }

    @Override
    public CharSequence getPageTitle(int position, ChatSquareListBean.TabListBean tabBean) {
        return tabBean.getName();
    }
}
