/*
 * Turns each mall tag into a pager page: a MallFragment created through
 * BasePagerFragment.newInstance, given the tag's type under KEY_TYPE and titled with the tag's
 * title.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.view.fragment.MallFragment;

public class MallPagerAdapter  extends BaseFragmentPagerAdapter<MallBean.DataBean.TagListBean> {

    public MallPagerAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public BaseCommonFragment generateFragment(int position, MallBean.DataBean.TagListBean item) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", item.getType());
        // The last argument is true only for position 0, so only the first page is created with
        // that flag set.
        return BasePagerFragment.newInstance(mContext, MallFragment.class, bundle, position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, MallBean.DataBean.TagListBean item) {
        return item.getTitle();
    }
}
