/*
 * Builds a friends screen with a tab strip and a ViewPager: addTabs fills the shared tabs list,
 * FriendsPagerAdapter turns each tab into a page fragment, and the same list is searched by name
 * to place count badges on the tabs. The first tab shows recent contacts when opened from
 * FamilyShareActivity or with showRecent set, and the intimacy list otherwise; in those recent
 * modes the recent messages are loaded, stripped of mishu entries and sorted. onCreateView builds
 * everything only once and afterwards hands back the same root view. Each custom tab view gets an
 * extra count text that is visible only while its tab is selected.
 */
package com.obdario.me.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomArrowTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.kwad.sdk.R;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonArrowTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private View rootView; //View类是Android里的一个核心类，其中ViewGroup表示的是一组View的集合
    private CommonArrowTitleView titleView;
    public ViewPager viewPager;
    private FriendsPagerAdapter pagerAdapter;
    /**
     * The order of this list is the order of the pager pages and tabs, and updateTabBadge relies
     * on that index matching the TabLayout position.
     */
    private List<FriendTabBean> tabs = new ArrayList();
    private String sourceClassName; //根据类名来判断进入此界面的入口
    private boolean showRecent; //是否显示最近联系人
    private String searchKey = "";
    private RecentMessageDao messageDao = null; //专门用来处理与最近联系人相关的操作类
    /**
     * Filled only in the two recent-contact modes of initViewPager.
     */
    public List<RecentMessage> recentMessages;
    /**
     * Chooses the neutral light background over white in initTitleBar.
     */
    private boolean darkStyle = true;

    /**
     * Matches are collected first and removed in a second loop, because removing from the list
     * while a for-each loop walks it throws ConcurrentModificationException.
     */
    private void removeMishuMessages() {
        List<RecentMessage> removeMsgList = new ArrayList();
        for (RecentMessage msg : this.recentMessages) {
            if (UserConstants.CheckNumberIsMishu(msg.getUserid())) { //判断是否秘书
                removeMsgList.add(msg);
            }
        }

        for (RecentMessage msg : removeMsgList) {
            this.recentMessages.remove(msg);
        }

    }

    /**
     * Always adds four tabs; only the first one depends on the entry mode. Each call appends, so
     * it must run once per root view, which onCreateView ensures.
     */
    private void addTabs() {
        if (FamilyShareActivity.class.getName().equals(this.sourceClassName) || this.showRecent) {
            this.tabs.add(new FriendTabBean("最近", "recent_contacts"));
        } else {
            this.tabs.add(new FriendTabBean("亲密", "intimacy"));
        }

        this.tabs.add(new FriendTabBean("好友", "friend"));
        this.tabs.add(new FriendTabBean("关注", "focus"));
        this.tabs.add(new FriendTabBean("粉丝", "fans"));
    }

    private void setupExtras() {
    }

    /**
     * Must run before initViewPager, which uses titleView to attach the tabs.
     */
    private void initTitleBar() {
        this.titleView = (CommonArrowTitleView)this.rootView.findViewById(R.id.titleView); //标题栏
        this.titleView.getRel_commontitleView().getLayoutParams().height = DeviceUiUtils.dip2px(ApplicationBase.instance, 36.0F);
        this.titleView.getTab_layout().setVisibility(View.VISIBLE);
        if (this.darkStyle) {
            this.titleView.getRel_commontitleView().setBackgroundColor(this.getResources().getColor(R.color.common_bg_neutral_light1));
            this.titleView.getTab_layout().setBackgroundColor(this.getResources().getColor(R.color.common_bg_neutral_light1));
        } else {
            this.titleView.getRel_commontitleView().setBackgroundColor(this.getResources().getColor(R.color.white));
            this.titleView.getTab_layout().setBackgroundColorLayout(this.mContext.getResources().getColor(com.luck.picture.lib.R.color.common_white));
        }

        // The tab strip is 36 dp tall with 9 dp side margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.titleView.getTab_layout().getLayoutParams();
        params.height = DeviceUiUtils.dip2px(ApplicationBase.instance, 36.0F);
        params.leftMargin = DensityUtils.dp2px(ApplicationBase.instance, 9);
        params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 9);
        this.titleView.getTab_layout().setLayoutParams(params);
        this.titleView.getIv_left().setVisibility(View.GONE);
        this.titleView.getIv_right().setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams)this.titleView.getIv_right().getLayoutParams();
        rightParams.rightMargin = DeviceUiUtils.dip2px(ApplicationBase.instance, 5.0F);
        this.titleView.getIv_right().setPadding(DeviceUiUtils.dip2px(ApplicationBase.instance, 8.0F), DeviceUiUtils.dip2px(ApplicationBase.instance, 8.0F), DeviceUiUtils.dip2px(ApplicationBase.instance, 8.0F), DeviceUiUtils.dip2px(ApplicationBase.instance, 8.0F));
        // Scrolls the intimacy page to top and reloads it. The loop finds the intimacy tab's
        // index; in recent mode there is no such tab, so the loop ends without doing anything.
        this.titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = 0;

                while(i < FriendsFragment.this.tabs.size()) {
                    if (!"intimacy".equals(FriendsFragment.this.tabs.get(i).getName())) {
                        ++i;
                        continue;
                    }

                    // Checks the page exists and is really an IntimacyListFragment before casting.
                    if (FriendsFragment.this.pagerAdapter.getCount() > i && FriendsFragment.this.pagerAdapter.getItem(i) instanceof IntimacyListFragment) {
                        ((IntimacyListFragment)FriendsFragment.this.pagerAdapter.getItem(i)).scrollToTopAndReload(FriendsFragment.this.titleView.getIv_right());
                    }
                    break;
                }
            }
        });
    }

    private void initViewPager() {
        this.viewPager = (ViewPager)this.rootView.findViewById(R.id.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        this.addTabs(); //给viewpager集合添加元素
        // Family share mode: loads the current user's recent messages, drops mishu entries and
        // sorts by RecentMessage's own ordering.
        if (FamilyShareActivity.class.getName().equals(this.sourceClassName)) { //判断是否为家族分享
            this.messageDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            this.recentMessages = this.messageDao.getRecentMessageList(false);
            if (ListUtils.isNotEmpty(this.recentMessages)) {
                this.removeMishuMessages(); //移除秘书的信息
            }

            Collections.sort(this.recentMessages);
        } else if (this.showRecent) {
            this.messageDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            this.recentMessages = this.messageDao.getRecentMessageList(false);
            if (ListUtils.isNotEmpty(this.recentMessages)) {
                this.removeMishuMessages();
            }

            RecentMessage last_message = null;
            // showRecent mode also appends the latest message of the family room, but only when a
            // room id is set and the message really belongs to that room.
            if(StringUtils2.isNotEmpty(ApplicationBase.getFamilyMessageRoomId())) {
                last_message = this.messageDao.getLatestRoomMessage(ApplicationBase.getFamilyMessageRoomId());
            }
            if (last_message != null && StringUtil2.isNotBlank(last_message.getRoomID()) && last_message.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId())) {
                this.recentMessages.add(last_message);
            }

            Collections.sort(this.recentMessages);
        }
        //视图滑动可预见缓存的屏数
        this.viewPager.setOffscreenPageLimit(this.tabs.size());
        // Tabs have to be complete before this point, since the adapter and the offscreen limit
        // above both read the list.
        this.pagerAdapter = new FriendsPagerAdapter(this.getActivity()); //将数据和滑动结合起来
        this.pagerAdapter.setTypeList(this.tabs);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.titleView.getTab_layout().setupWithViewPager(this.viewPager);
        this.titleView.getTab_layout().setTabMode(1);
        this.titleView.getTab_layout().setTabGravity(0);
        // -1 is MATCH_PARENT, so the tab strip spans the full title width.
        this.titleView.getTab_layout().getLayoutParams().width = -1;
        this.titleView.getTab_layout().setChatListStyle(true);
        this.titleView.getTab_layout().setSelectedTabIndicator(this.getResources().getDrawable(com.luck.picture.lib.R.drawable.common_tablayout_indicator_circle));
        this.titleView.setTabs(this.tabs, (android.widget.ImageView) null, true);

        // Adds a count text with id tab_num at index 1 of each custom tab's group, right after the
        // title. Only the first tab's count starts visible, matching the initially selected page;
        // the listener below then shows the selected tab's count and hides the others.
        for(int i = 0; i < this.titleView.getTab_layout().getTabCount(); ++i) {
            TabLayout.Tab tab = this.titleView.getTab_layout().getTabAt(i);
            if (tab != null) {
                View v = tab.getCustomView();
                if (v instanceof CustomArrowTabItemView) {
                    CustomArrowTabItemView item = (CustomArrowTabItemView)v;
                    TextView tv_title = item.getTv_title();
                    tv_title.setPadding(tv_title.getPaddingLeft(), tv_title.getPaddingTop(), DensityUtils.dp2px(tv_title.getContext(), 2), tv_title.getPaddingBottom());
                    LinearLayout ll_group = item.getLl_group();
                    TextView tv_right = new TextView(ll_group.getContext());
                    tv_right.setIncludeFontPadding(false);
                    tv_right.setTextSize(1, 13.0F);
                    tv_right.setTextColor(Color.parseColor("#AA70FA"));
                    tv_right.setPadding(0, 0, DensityUtils.dp2px(ll_group.getContext(), 8), 0);
                    tv_right.setId(R.id.tab_num);
                    if (i == 0) {
                        tv_right.setVisibility(View.VISIBLE);
                    } else {
                        tv_right.setVisibility(View.GONE);
                    }

                    ll_group.addView(tv_right, 1);
                }
            }
        }

        // Badges come from the current user's counts; in recent mode the intimacy name matches no
        // tab, so that call changes nothing.
        UserInfo user_info = ApplicationBase.getCurrentUserInfo();
        this.updateTabBadge("intimacy", user_info.getIntimacy_num());
        this.updateTabBadge("friend", user_info.getFriend_num());
        this.updateTabBadge("focus", user_info.getFollowing());
        this.updateTabBadge("fans", user_info.getFollowers());
        this.titleView.getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    View v = tab.getCustomView();
                    if (v instanceof CustomArrowTabItemView) {
                        CustomArrowTabItemView item = (CustomArrowTabItemView)v;
                        if (item != null) {
                            TextView tv = (TextView)item.findViewById(R.id.tab_num);
                            if (tv != null) {
                                tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    View v = tab.getCustomView();
                    if (v instanceof CustomArrowTabItemView) {
                        CustomArrowTabItemView item = (CustomArrowTabItemView)v;
                        if (item != null) {
                            TextView tv = (TextView)item.findViewById(R.id.tab_num);
                            if (tv != null) {
                                tv.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        for(int i = 0; i < this.tabs.size() && !"intimacy".equals(this.tabs.get(i).getName()); ++i) {
        }

    }

    /**
     * Posts the current page index under event code EVENT_CODE_0193; before onCreateView has run
     * there is no pager and nothing is sent.
     */
    public void sendCurrentPageEvent() {
        if (this.viewPager != null) { //判断viewpager不为空
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0193", Integer.valueOf(this.viewPager.getCurrentItem())));
        }

    }

    /**
     * Finds the first tab whose name equals name and writes the count in brackets into its tab_num
     * text. The friend count is shown one higher, and values above 999 are capped: friend "5"
     * shows "(6)", fans "1200" shows "(999+)", and friend "999" becomes 1000 and shows "(999+)".
     * Unknown names, or indexes the TabLayout does not have yet, change nothing.
     */
    public void updateTabBadge(String name, String count) {
        int index = -1;

        for(int i = 0; i < this.tabs.size(); ++i) {
            FriendTabBean tab = this.tabs.get(i);
            if (StringUtils2.nullToEmpty(tab.getName()).equals(name)) {
                index = i;
                break;
            }
        }

        if (index > -1 && this.titleView.getTab_layout().getTabCount() > index) {
            TabLayout.Tab tab = this.titleView.getTab_layout().getTabAt(index);
            if (tab != null) {
                View v = tab.getCustomView();
                if (v instanceof CustomArrowTabItemView) {
                    CustomArrowTabItemView item = (CustomArrowTabItemView)v;
                    TextView tv_right = (TextView)item.findViewById(R.id.tab_num);
                    if (tv_right != null) {
                        int count_num = StringUtil2.parseIntOrZero(count);
                        if ("friend".equals(name)) {
                            ++count_num;
                        }

                        tv_right.setText((count_num > 999 ? "(" + "999+" : "(" + count_num) + ")");
                    }
                }
            }
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached root view is detached from its old parent so it can be added
        // again, and setup is skipped so tabs are not added twice.
        if(rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.chat_fragment_friendlist, container, false);
            this.initTitleBar();
            this.initViewPager();
            this.setupExtras();
        }
        return rootView;
    }

    /**
     * Picks the page fragment from the tab name; focus, fans and any other name share
     * FocusFansListFragment, and the "name" argument tells them apart.
     */
    private class FriendsPagerAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {
        public FriendsPagerAdapter(FragmentActivity context) {
            super(context);
        }

        @Override
        public CharSequence getPageTitle(int position, FriendTabBean obj) {
            return obj.getTitle();
        }

        @Override
        public Fragment getItem(int position, FriendTabBean obj) {
            Bundle bundle = new Bundle();
            Object clazz;
            if ("friend".equals(obj.getName())) {
                clazz = FriendListFragment.class;
            } else if ("recent_contacts".equals(obj.getName())) {
                clazz = RecentContactsFragment.class;
            } else if ("intimacy".equals(obj.getName())) {
                clazz = IntimacyListFragment.class;
            } else {
                clazz = FocusFansListFragment.class;
            }

            bundle.putString("name", obj.getName());
            // The last argument is true only for the first page.
            return BasePagerFragment.newPagerFragment(this.mContext, (Class)clazz, bundle, position == 0);
        }
    }
}
