/*
 * Shows dynamic-list categories as tabs over a ViewPager. In onCreate, the tab list is read as
 * JSON from the "dynamiclist_type" preference and parsed by Gson into RankingListType entries.
 * onCreateView inflates the layout once, binds the pager, adapter and TabPageIndicator, and reuses
 * that root view on later calls. A TAB_REFRESH_ACTION broadcast calls u3 on the indicator; its
 * receiver is registered on first visibility and unregistered in onDestroy. DynamicTypeAdapter
 * turns each type into either a list fragment or a nested sub-pager fragment.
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
import com.obdario.dynamic.fragment.DynamicListFragment;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import modules.app.common.ImageConstants;
import modules.app.config.constants.ActionConstants;
import com.obdario.control.init.PreferenceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BasePagerFragment {
    public static final String TAG = "DynamicFragment";

    public View rootView;
    public ViewPager viewPager;
    public DynamicTypeAdapter pagerAdapter;
    public TabPageIndicator tabIndicator;
    public List<RankingListType> typeList = new ArrayList<>();
    /**
     * Records whether registerRefreshReceiver ran. Registration waits for first visibility, and
     * unregistering a receiver that was never registered throws IllegalArgumentException.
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
        String tabListStr = PreferenceUtil.getString("dynamiclist_type", "");
        Type type = new TypeToken<List<RankingListType>>() {
        }.getType();
        // The adapter built from typeList here must exist before onCreateView binds it to the
        // pager.
        typeList = ImageConstants.gson.fromJson(tabListStr, type);
        pagerAdapter = new DynamicTypeAdapter(getActivity());
        pagerAdapter.setTypeList(typeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the retained root view is detached from its old
        // container before being returned again. The pager and indicator are set up only on the
        // first inflate.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_dynamic, container, false);
            viewPager = rootView.findViewById(R.id.pager_dynamic);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator = rootView.findViewById(R.id.indicator_dynamic);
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
     * A static nested class, so it holds no reference to the enclosing fragment.
     */
    public static class DynamicTypeAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public DynamicTypeAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType type) {
            Bundle bundle = new Bundle();
            List<RankingListType> subList = type.getSubrank();
            Class<?> fragmentClz;
            // Types with sub-rankings open a nested pager, the others a plain list
            if (subList == null || subList.isEmpty()) {
                // A plain list receives only the type name under "dynamicTypeName". A nested pager
                // receives the whole type, sub-rankings included, serialized under
                // "key_dynamic_type".
                bundle.putString("dynamicTypeName", type.getName());
                fragmentClz = DynamicListFragment.class;
            } else {
                bundle.putSerializable("key_dynamic_type", type);
                fragmentClz = SubDynamicFragment.class;
            }
            return newFragment(activity, fragmentClz, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            // Tabs show the title, while list fragments receive the name.
            return type.getTitle();
        }
    }
}
