/*
 * Shows a pager of recent-chat tabs. The tab list comes from a JSON config, and the inner adapter
 * turns each tab into a fragment. onCreate applies a theme, inflates the layout and pads the
 * status-bar view. It then runs initView, which must come before loadTabs because loadTabs relies
 * on the adapter, pager and indicator that initView creates. A receiver registered in onCreate and
 * removed in onDestroy sets preference flags and redraws the indicator, while page selection
 * clears those flags and updates currentTab. The right button sends a broadcast asking to ignore
 * the stranger chat list.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.fragment.RecentFriendFragment;
import com.obdario.chat.activity.fragment.RecentStrangerMsgFragment;
import com.obdario.common.StateHolder;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecentStrangerChatActivityNew extends BaseFragmentActivity implements View.OnClickListener {

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private RecentChatPagerAdapter pagerAdapter;
    /**
     * 0 while a non-friend tab is selected and 1 while the friend tab is; written in
     * onPageSelected and read by the broadcast receiver.
     */
    private int currentTab;

    private Button actionButton;
    private Button backButton;
    /**
     * Compared with each tab's name, both when a page is selected and when its fragment is built.
     */
    private final String friendTabName = "friend";


    /**
     * Starts empty and is replaced by the parsed list in loadTabs; the page listener indexes into
     * it by page position.
     */
    private List<RankingListType> typeList = new ArrayList<>();
    /**
     * Each action is acted on only when currentTab has the matching value; otherwise the broadcast
     * is ignored.
     */
    private BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.msgMainTabNewRedFans.equals(intent.getAction())) {
                if (currentTab == 0) {//当前在消息
                    PreferenceUtils.setBoolean("msg.new.friend", true);
                    if (null != tabIndicator) {
                        tabIndicator.notifyDataSetChanged();
                    }
                }
            } else if (BroadcastActions.msgRefreshChatMessageCount.equals(intent.getAction())) {
                if (currentTab == 1) {//当前在我的好友
                    PreferenceUtils.setBoolean("msg.new.msg", true);
                    if (null != tabIndicator) {
                        tabIndicator.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private void loadTabs() {
        // The inline JSON is the default passed to getConfigJson and defines a single tab named
        // msg.
        String result = JsonUtils.getConfigJson("{\"msglist\":[{\"name\":\"msg\",\"title\":\"\u6d88\u606f\"}]}", true);
        JSONArray madein = JsonUtils.getJSONArray(result, "msglist");
        if (null != madein) {
            // A TypeToken keeps the generic element type for Gson; if madein is null, typeList
            // keeps its empty initial list and the block below is skipped.
            List<RankingListType> baseList = new Gson().fromJson(madein.toString(), new TypeToken<ArrayList<RankingListType>>() {
            }.getType());

            typeList = baseList;
        }
        // typeList can also be null if Gson parses to null, so both cases leave the pager without
        // tabs.
        if (typeList != null && typeList.size() > 0) {
            pagerAdapter.setTypeList(typeList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Page index i lines up with typeList because the adapter was given the same
                    // list.
                    if (typeList != null && typeList.get(i) != null) {
                        RankingListType rankingListType = typeList.get(i);
                        if (rankingListType != null && StringParseUtil.isNotEmpty(rankingListType.getName()) &&
                                friendTabName.equals(rankingListType.getName())) {//当前在我的好友中

                            actionButton.setVisibility(View.INVISIBLE);
                            // Entering the friend tab hides the action button, records tab 1,
                            // clears msg.new.friend and redraws the indicator.
                            currentTab = 1;
                            PreferenceUtils.setBoolean("msg.new.friend", false);
                            if (null != tabIndicator) {
                                tabIndicator.notifyDataSetChanged();
                            }
                        } else {//当前在消息中
                            // Any other tab name counts as the message tab: the button is shown
                            // and msg.new.msg is cleared.
                            currentTab = 0;
                            actionButton.setVisibility(View.VISIBLE);
                            PreferenceUtils.setBoolean("msg.new.msg", false);
                            if (null != tabIndicator) {
                                tabIndicator.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Redraws the indicator so it picks up the titles of the new tab list.
            tabIndicator.notifyDataSetChanged();
        }
    }


    /**
     * Adds the status-bar height to the tint view only in immersive mode; because of +=, each call
     * grows the height again.
     */
    private void adjustForStatusBar() {
        View statusBarView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height += getStatusBarHelper().isImmersive() ? getStatusBarHeight(this) : 0;
        statusBarView.setLayoutParams(lp);
    }

    private void initView() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_new_chat_msg);
        tabIndicator.setIndex(2);

        viewPager = (ViewPager) findViewById(2131301784);
        // Keeps one neighbouring page alive on each side of the current page.
        viewPager.setOffscreenPageLimit(1);
        // The adapter starts with no tabs; loadTabs supplies them later.
        pagerAdapter = new RecentChatPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // Page changes reach the pager through the indicator's listener, which is built on this
        // adapter.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        actionButton = findViewById(R.id.button_right);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
        backButton = findViewById(R.id.button_left);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left://返回
                finish();
                break;
            case R.id.button_right:
                // The receiver registered by this activity does not listen for this action.
                Intent intent = new Intent(BroadcastActions.msgIgnoreStrangerChatList);
                sendBroadcast(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so it applies to the inflated views.
        if (StateHolder.mode == 0) {
            setTheme(2131952080);
        } else {
            setTheme(2131952079);
        }
        setContentView(2131493534);

        setRootViewFitsSystemWindows(false);
        getStatusBarHelper().setDarkFont(false);
        adjustForStatusBar();

        initView();

        loadTabs();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.msgMainTabNewRedFans);
        filter.addAction(BroadcastActions.msgRefreshChatMessageCount);
        registerReceiver(newMsgReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering stops a second unregister, which would throw
        // IllegalArgumentException.
        if (null != newMsgReceiver) {
            unregisterReceiver(newMsgReceiver);
            newMsgReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class RecentChatPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RecentChatPagerAdapter(FragmentActivity context) {
            super(context);
        }

        @Override
        public Fragment createFragment(int position, RankingListType tab) {
            Bundle bundle = new Bundle();
            List<RankingListType> list = tab.getSubrank();
            Class<?> clazz;
            if (null != list && !list.isEmpty()) {
                bundle.putSerializable("key_dynamic_type", tab);
                clazz = SubDynamicFragment.class;
            } else {
                String type = tab.getName();
                bundle.putString("findTypeName", type);
                if (friendTabName.equals(type)) {
                    clazz = RecentFriendFragment.class;
                } else {
                    clazz = RecentStrangerMsgFragment.class;
                }
            }
            return BasePagerFragment.newPagerFragment(context, clazz, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType tab) {
            return tab.getTitle();
        }

    }
}
