/*
 * Shows live categories as tabs over a ViewPager. In onCreate, the "live_tabs" preference JSON is
 * parsed with Gson into LiveRankingListType entries and handed to LiveTypeAdapter, which opens a
 * LiveListFragment for each tab. onCreateView inflates the layout once, binds the pager, adapter
 * and indicator, and reuses the root view afterward. A TAB_REFRESH_ACTION broadcast calls u3 on
 * the indicator; its receiver is registered on first visibility and released in onDestroy only if
 * it was registered.
 */
package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import modules.app.common.ImageConstants;
import modules.app.config.constants.ActionConstants;
import com.obdario.control.init.PreferenceUtil;
import com.obdario.common.util.StringUtil2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LiveFragment extends BasePagerFragment {
    public static final String TAG = "LiveFragment";

    public View rootView;
    public ViewPager viewPager;
    public LiveTypeAdapter pagerAdapter;
    public TabPageIndicator tabIndicator;
    public List<LiveRankingListType> typeList = new ArrayList<>();
    /**
     * Needed because registration waits for first visibility, and unregistering a receiver that
     * was never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(ActionConstants.TAB_REFRESH_ACTION)) {
                tabIndicator.u3();
            }
        }
    };

    @Override
    public void onVisibilityChanged(boolean isFirstTime, boolean isVisibleToUser) {
        if (isFirstTime) {
            registerRefreshReceiver();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tabListStr = PreferenceUtil.getString("live_tabs", "");
        Type type = new TypeToken<List<LiveRankingListType>>(){}.getType();
        // Must run before onCreateView, which binds the adapter created here to the pager.
        typeList = ImageConstants.gson.fromJson(tabListStr, type);
        pagerAdapter = new LiveTypeAdapter(getActivity());
        pagerAdapter.setTypeList(typeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained root view is detached from its previous parent, since a view may have only
        // one parent. The pager and indicator are built only on the first inflate.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_live, container, false);
            viewPager = rootView.findViewById(R.id.pager_live);
            // Keeps two pages on each side of the current tab alive, so nearby tabs are not
            // recreated when the user switches between them.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator = rootView.findViewById(R.id.indicator_live);
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
            tabIndicator.u3();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(refreshReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionConstants.TAB_REFRESH_ACTION);
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * An inner class, so each instance keeps a reference to the enclosing fragment.
     */
    public class LiveTypeAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {

        public LiveTypeAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, LiveRankingListType type) {
            Bundle bundle = new Bundle();
            // The name is passed unchanged, while show_loc and title go through
            // StringUtil2.normalize first.
            bundle.putString("KEY_LIVE_NAME", type.getName());
            bundle.putString("KEY_SHOW_LOC", StringUtil2.normalize(type.getShow_loc()));
            bundle.putString("KEY_SHOW_NAME", StringUtil2.normalize(type.getTitle()));
            return newFragment(activity, LiveListFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType type) {
            // The tab shows the raw title, not the normalized copy passed to the list.
            return type.getTitle();
        }
    }
}
