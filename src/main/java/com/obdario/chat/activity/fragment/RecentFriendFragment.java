/*
 * Hosts a two-tab pager built from a fixed JSON list of focus and fans entries. Each entry without
 * sub-ranks becomes a RecentFollowFragment that carries the share arguments this fragment
 * received. Those arguments are copied into static fields in onCreate, because the static pager
 * adapter reads them when it creates pages. A receiver registered in onCreate and unregistered in
 * onDestroy keeps the new-fans badge and the notification banner current. onResume re-broadcasts
 * the notification state after the user returns from the permission page.
 */
package com.obdario.chat.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecentFriendFragment extends BasePagerFragment {
    private View contentView;
    private RankingPagerAdapter tabAdapter;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private int currentTabIndex;
    private RelativeLayout openBanner;   // 开启推送提示栏
    /**
     * Set when the banner opens the permission page, so the next onResume broadcasts whether
     * notifications are now enabled.
     */
    private boolean needOpenSettings = false;

    /**
     * Static so that RankingPagerAdapter, which has no fragment reference, can copy these values
     * into each page's arguments.
     */
    private static int intoFriendMode;
    private static String shareBody;
    private static String familyId = "";

    private List<RankingListType> rankingTypes = new ArrayList<>();

    /**
     * Sends settingNotice with isopen 1 or 0; fansReceiver hides or shows the banner in response.
     */
    private void broadcastOpenState() {
        Intent intent = new Intent(BroadcastActions.settingNotice);
        intent.putExtra("isopen", NotificationUtils.areNotificationsEnabled2() ? 1 : 0);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.msgMainTabNewRedFans);
        filter.addAction(BroadcastActions.settingNotice);
        getActivity().registerReceiver(fansReceiver, filter);
    }

    private BroadcastReceiver fansReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A new-fans broadcast while tab 0 is selected sets the flag and redraws the tab
            // labels; on other tabs it is ignored.
            if (intent.getAction().equals(BroadcastActions.msgMainTabNewRedFans)) {

                if (currentTabIndex == 0) {
                    PreferenceUtils.putBoolean("msg.new.fans", true);

                    if (tabIndicator != null) {
                        tabIndicator.refreshTabs();
                    }
                }
            } else if (BroadcastActions.settingNotice.equals(intent.getAction())) {
                int isopen = intent.getIntExtra("isopen", 0);
                // Values other than 0 and 1 leave the banner as it is.
                if (isopen == 1) {
                    if (openBanner != null) {
                        openBanner.setVisibility(View.GONE);
                    }
                } else if (isopen == 0) {
                    if (openBanner != null) {
                        openBanner.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Bundle bundle = getArguments();
        intoFriendMode = bundle.getInt("into_friend");
        shareBody = bundle.getString("shareBody");
        familyId = bundle.getString("familyId");

        // The tab list is a constant JSON with "focus" first and "fans" second; neither entry has
        // a subrank field, so both tabs become RecentFollowFragment.
        JSONArray listArray = JsonUtils.getJsonArray(JsonUtils.parseJsonObject("{\"friendlist\":[{\"name\":\"focus\",\"title\":\"关注\"},{\"name\":\"fans\",\"title\":\"粉丝\"}]}", true), "friendlist");
        if (listArray != null) {
            Gson gson = new Gson();
            rankingTypes = gson.fromJson(listArray.toString(), new TypeToken<ArrayList<RankingListType>>() {
            }.getType());
        }

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment rather than its view.
        registerReceivers();
        tabAdapter = new RankingPagerAdapter(getActivity());
        tabAdapter.setTypeList(rankingTypes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
        // The view is inflated once and reused; on later calls it is detached from its old parent
        // first, because a view can have only one parent.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.activity_message, container, false);

            openBanner = contentView.findViewById(R.id.open_msg_notice);
            // The banner is shown and made clickable only when notifications are off at inflation
            // time.
            if (!NotificationUtils.areNotificationsEnabled2()) {
                openBanner.setVisibility(View.VISIBLE);
                openBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUiUtils.openPermissionPage(getActivity());
                        needOpenSettings = true;
                    }
                });
            }
            viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
            viewPager.setAdapter(tabAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentTabIndex = position;

                    // Position 1 clears msg.new.friend and any other position clears msg.new.msg;
                    // the tab labels are redrawn only when a flag was actually set.
                    if (position == 1) {
                        if (PreferenceUtils.getBoolean("msg.new.friend", false)) {
                            PreferenceUtils.putBoolean("msg.new.friend", false);

                            if (tabIndicator != null) {
                                tabIndicator.refreshTabs();
                            }
                        }
                    } else {
                        if (PreferenceUtils.getBoolean("msg.new.msg", false)) {
                            PreferenceUtils.putBoolean("msg.new.msg", false);

                            if (tabIndicator != null) {
                                tabIndicator.refreshTabs();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            tabIndicator = (TabPageIndicator) contentView.findViewById(R.id.tabIndicator);
            tabIndicator.setIndex(3);
            tabIndicator.setViewPager(viewPager);
            // Page changes seen by the indicator are also passed to
            // RealVisibleOnPageChangeListener together with the adapter.
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(tabAdapter));
            tabIndicator.refreshTabs();
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && fansReceiver != null) {
            getActivity().unregisterReceiver(fansReceiver);
            fansReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void loadData(boolean cancelFilterUser, boolean loadFresh) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts the current state once after the user comes back from the permission page,
        // then clears the flag.
        if (needOpenSettings) {
            needOpenSettings = false;
            broadcastOpenState();
        }
    }


    /**
     * Static, so it keeps no reference to the fragment and reads the share values through the
     * static fields.
     */
    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType item) {
            Bundle args = new Bundle();
            Class<? extends Fragment> cls;
            // Entries with sub-ranks get the whole entry under key_dynamic_type for a
            // SubDynamicFragment. Others get their name as dynamicTypeName, which
            // RecentFollowFragment uses to choose fans or followed.
            if (item.getSubrank() != null && !item.getSubrank().isEmpty()) {
                args.putSerializable("key_dynamic_type", item);
                cls = SubDynamicFragment.class;
            } else {
                args.putString("dynamicTypeName", item.getName());

                args.putInt("into_friend",intoFriendMode);
                args.putString("shareBody",shareBody);
                args.putString("familyId",familyId);


                cls = RecentFollowFragment.class;
            }
            // The last argument is true only for the first page.
            return BasePagerFragment.newPagerFragment(activity, cls, args, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }

}
