/*
 * Builds one tab page per CustomTabItem and titles each tab with the item's title. The item's name
 * picks the fragment class and fills its argument bundle, and BasePagerFragment.newPagerFragment
 * wraps the result.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.CommonEmptyFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.common.fragment.WebViewFragment;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.view.fragment.FitDegreeFragment;
import com.obdario.me.view.fragment.SameDayFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

public class MixPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {


    public MixPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment generateFragment(int position, CustomTabItem item) {
        Class fragmentClass;
        Bundle bundle = new Bundle();
        // Only the page at position 0 is flagged as first, and the flag is passed through to
        // newPagerFragment.
        boolean isFirst = position == 0;
        if ("spouse_index".equals(item.getName())) {
            fragmentClass = WebViewFragment.class;
            bundle.putString("url", StringUtils2.nullToEmpty(item.getWeb_url()).replace("webview://", ""));
        } else if ("same_day".equals(item.getName())) {
            fragmentClass = SameDayFragment.class;
            // The scene value is read by name from the item's web_url.
            bundle.putString("scene", ConfigResponseParser.getUrlParam(item.getWeb_url(), "scene"));
        } else if ("best_match".equals(item.getName())) {
            fragmentClass = FitDegreeFragment.class;
            String weburl = item.getWeb_url();
            // Both values are read by name from the same web_url and stored under the fit-degree
            // bundle keys.
            String type = ConfigResponseParser.getUrlParam(weburl, "type");
            String do_count = ConfigResponseParser.getUrlParam(weburl, "do_count");
            bundle.putString("key_fit_degree_type", type);
            bundle.putString("key_fit_degree_do_count", do_count);
        } else if ("td_permit".equals(item.getName())) {
            fragmentClass = WebViewFragment.class;
            bundle.putString("url", StringUtils2.nullToEmpty(item.getWeb_url()).replace("webview://", ""));
            // The url is handled as in the spouse_index branch. This branch and the manghe branch
            // differ only in KEY_TYPE, which is "1" here and "2" there.
            bundle.putString("KEY_TYPE", "1");
        } else if ("manghe".equals(item.getName())) {
            fragmentClass = WebViewFragment.class;
            bundle.putString("url", StringUtils2.nullToEmpty(item.getWeb_url()).replace("webview://", ""));
            bundle.putString("KEY_TYPE", "2");
        } else {
            // Any other name falls here, including null, since equals on a literal returns false
            // for null; the empty bundle is still passed.
            fragmentClass = CommonEmptyFragment.class;
        }
        return BasePagerFragment.newPagerFragment(mContext, fragmentClass, bundle, isFirst);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem item) {
        return item.getTitle();
    }
}
