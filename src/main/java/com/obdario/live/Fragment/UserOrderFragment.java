/*
 * Shows a live user's ranking as day, week and month tabs in a ViewPager. RankingPagerAdapter
 * builds each page fragment with the user id read from the arguments. A receiver on the
 * application context fills in or hides the top-user line when a "user_order_first" broadcast
 * arrives. Tapping the order layout broadcasts ACTION_SWITCH_INDEX with index 15. The receiver is
 * registered in onCreateView and unregistered in onDestroy.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.views.fragments.SubRankFragment;
import com.obdario.view.pager.BaseFragmentStatePagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnStatePageChangeListener;

import com.obdario.core.config.ActionConstants;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用户榜单
 *
 */
public class UserOrderFragment extends BaseFragment {

    public View rootView;
    public TabPageIndicator tabIndicator;
    public ViewPager pager;
    public RankingPagerAdapter pagerAdapter;
    public String userId;
    public LinearLayout orderLayout;
    /** The list's first (显示首位: its page's rows begin at No.2), which the shown list announces as "user_order_first". */
    public TextView firstView;
    /**
     * A missing "UsersEntity" extra hides the line. Otherwise it shows the nickname and
     * contribution value; for example, nickname A with giftgold 500 becomes "No.1 A  贡献值: 500".
     */
    private final BroadcastReceiver firstReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LiveUsersEntity first = (LiveUsersEntity) intent.getSerializableExtra("UsersEntity");
            firstView.setVisibility(first == null ? View.GONE : View.VISIBLE);
            if (first != null) {
                firstView.setText("No.1 " + first.getNickname() + "  贡献值: " + first.getGiftgold());
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "liveUserId", since getArguments is dereferenced directly. The
        // id goes to every plain list page.
        userId = getArguments().getString("liveUserId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_orderlist, container, false);
        pager = (ViewPager)rootView.findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator)rootView.findViewById(R.id.indicator);
        // The adapter starts with no types; initRankingTabs fills them in after the indicator is
        // attached.
        pagerAdapter = new RankingPagerAdapter(getActivity(), userId);
        pager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnStatePageChangeListener(pagerAdapter));
        initRankingTabs();
        orderLayout = (LinearLayout) rootView.findViewById(R.id.live_userorder_layout);
        firstView = (TextView) rootView.findViewById(R.id.live_userorder_first);
        // firstView is found just above, so a broadcast arriving right after registration never
        // sees it null. The application context keeps the receiver registered beyond this view's
        // life, so onDestroy must unregister it.
        ApplicationBase.appContext.registerReceiver(firstReceiver, new IntentFilter("user_order_first"));
        orderLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActionConstants.ACTION_SWITCH_INDEX);
                        intent.putExtra("index", 15);
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
        );
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onDataReset() {

    }

    /**
     * List order is tab order, so the day ranking is position 0. Setting the adapter again after
     * setTypeList makes the pager rebuild its pages, and notifyDataSetChanged redraws the
     * indicator's tabs.
     */
    private void initRankingTabs() {
        List<RankingListType> typeList = new ArrayList<>();
        RankingListType rankingListType = new RankingListType("day", "日榜");
        RankingListType rankingListType2 = new RankingListType("week", "周榜");
        RankingListType rankingListType3 = new RankingListType("month", "月榜");
        typeList.add(rankingListType);
        typeList.add(rankingListType2);
        typeList.add(rankingListType3);
        tabIndicator.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        pagerAdapter.setTypeList(typeList);
        pager.setAdapter(pagerAdapter);
        tabIndicator.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationBase.appContext.unregisterReceiver(firstReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static class RankingPagerAdapter extends BaseFragmentStatePagerAdapter<RankingListType> {

        public String userId;

        public RankingPagerAdapter(FragmentActivity activity, String userId) {
            super(activity);
            this.userId = userId;
        }

        @Override
        public Fragment createFragment(int position, RankingListType item) {
            Fragment fragment = null;
            Class c = null;
            Bundle bundle = new Bundle();
            List<RankingListType> childList = item.getSubrank();
            // A type with sub-rankings gets a SubRankFragment holding the whole type. A type whose
            // sub-ranking list is null or empty gets a UserOrderListFragment with its name and the
            // user id.
            if (childList != null && !childList.isEmpty()) {
                bundle.putSerializable("rankingType", item);
                c = SubRankFragment.class;
            } else {
                bundle.putString("liveOrderTypeName", item.getName());
                bundle.putString("liveUserId", userId);
                c = UserOrderListFragment.class;

            }
            // The last argument is true only for the first page; activity is inherited from the
            // base adapter.
            fragment = BasePagerFragment.newInstance(activity, c, bundle, position == 0);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType rankingListType) {
            // The indicator labels each tab with this title.
            return rankingListType.getTitle();
        }

    }
}
