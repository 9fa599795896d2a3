/*
 * Lets the user pick one person from tabbed lists of recent contacts, friends, focus and fans,
 * then submits that person as an invitee for a marry live. The recent contacts come from
 * RecentMessageDao and are filtered and sorted. Any contact without an avatar starts a
 * FriendInfoSyncTask, and each result arrives in doAfterAscTask, which attaches it to the matching
 * message and sends "EVENT_CODE_0175". selectUser runs UserVersionCheckTask; on success it stores
 * currentUser and sends "EVENT_CODE_0211". The bottom button submits currentUser through
 * MarryLiveActionManager together with marryId, roleType and source.
 */
package com.obdario.marry.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryCheckUserVersionResult;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.UserVersionCheckTask;
import com.obdario.marry.view.BaseMarryActivity;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarryLiveInviteActivity extends BaseMarryActivity implements AscTaskCallback {

    private View titleBar;
    private TextView titleText;
    private ViewPager viewPager;
    private TextView inviteButton;

    private List<FriendTabBean> tabs;
    private TabLayout tabLayout;
    private MarryLiveInviteActivity.TabPagerAdapter tabAdapter;
    /**
     * Filled in initView. doAfterAscTask later updates its entries in place.
     */
    public List<RecentMessage> recentMessages = null;        // 最近联系人列表
    private RecentMessageDao recentMessageDao = null;
    private UserCacheManager userInfoDao;

    /**
     * Stays null until a UserVersionCheckTask succeeds in selectUser. Each later success replaces
     * the previous choice.
     */
    private MarryUserInfo currentUser = null;
    /**
     * Starts as "3", but onCreate overwrites it with the "role_type" extra, which is null when the
     * extra is absent.
     */
    private String roleType;
    private String pageTitle;
    private String marryId;
    /**
     * Set only in the constructor and passed to submitInvite.
     */
    private String source;
    /**
     * Ids parsed from the "users" extra and exposed through getUserIds.
     */
    private ArrayList<String> userIds = new ArrayList<>();

    public MarryLiveInviteActivity() {
        this.tabs = new ArrayList<>();
        this.recentMessages = null;
        this.recentMessageDao = null;
        this.currentUser = null;
        this.userIds = new ArrayList<>();
        pageTitle = "";
        marryId = "";
        this.roleType = "3";
        this.source = "";
    }

    /**
     * The add order fixes the tab positions 0 to 3. initView reads titles by the same index, and
     * position 0 is the one flagged as first in newPagerFragment.
     */
    private void initTabs() {
        tabs.add(new FriendTabBean("最近", "recent_contacts"));
        tabs.add(new FriendTabBean("好友", "friend"));
        tabs.add(new FriendTabBean("关注", "focus"));
        tabs.add(new FriendTabBean("粉丝", "fans"));
    }

    /**
     * Maps a tab name to a fragment class. Names with no branch, such as "focus" and "fans", fall
     * back to FocusFansListFragment. Every fragment receives the tab name under the "name" key.
     */
    private static class TabPagerAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        TabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment getFragment(int position, FriendTabBean data) {
            Bundle bundle = new Bundle();
            Class fragmentCls = FocusFansListFragment.class;
            if ("friend".equals(data.getName())) {
                fragmentCls = FriendListFragment.class;
            } else if ("recent_contacts".equals(data.getName())) {
                fragmentCls = RecentContactsFragment.class;
            } else if ("intimacy".equals(data.getName())) {
                fragmentCls = IntimacyListFragment.class;
            }
            bundle.putString("name", data.getName());
            // The last argument is true only for the first page.
            return BasePagerFragment.newPagerFragment(this.context, fragmentCls, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, FriendTabBean data) {
            return data.getTitle();
        }
    }

    /**
     * Asks the network only when the message has a user id and no avatar on its attached user
     * info, and UserCacheManager also has no non-blank avatar. The cache is created the first time
     * it is needed.
     */
    private void preloadAvatar(RecentMessage recentMessage) {
        if (recentMessage != null && !TextUtils.isEmpty(recentMessage.getUserid())) {
            if (recentMessage.getUserInfo() == null || !StringUtils2.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
                if (this.userInfoDao == null) {
                    this.userInfoDao = new UserCacheManager();
                }

                MsUserInfoBean userInfoBean = this.userInfoDao.getUserInfo(recentMessage.getUserid());
                if (userInfoBean == null || StringUtil2.isBlank(userInfoBean.getAvatar())) {
                    this.loadUserInfo(recentMessage.getUserid());
                }
            }
        }
    }

    //移除秘书和带房间号的消息
    private void removeFilteredMessages() {
        // Matches are collected first and removed afterwards, because removing from recentMessages
        // inside the for-each would throw ConcurrentModificationException.
        List<RecentMessage> removeMessages = new ArrayList<>();
        for (RecentMessage message : recentMessages) {
            // Drops messages whose user id passes UserConstants.CheckNumberIsMishu, and messages
            // that carry a room ID.
            if (UserConstants.CheckNumberIsMishu(message.getUserid())) {
                removeMessages.add(message);
            } else if (StringUtils2.isNotEmpty(message.getRoomID())) {
                removeMessages.add(message);
            }
        }
        for (RecentMessage message : removeMessages) {
            recentMessages.remove(message);
        }
    }

    private void initData() {
        // Expects a JSON array of strings, e.g. ["101","202"]. userIds is replaced only when the
        // parsed list is not empty, so an empty array keeps the current list.
        String json = getIntent().getStringExtra("users");
        if (StringUtils2.isNotEmpty(json)) {
            List<String> arr = new GsonParser().parseWithType(json, new TypeToken<List<String>>() {
            }.getType());
            if (ListUtils.isNotEmpty(arr)) {
                userIds.clear();
                userIds.addAll(arr);
            }
        }
    }

    private void initTitle() {
        titleBar = this.findViewById(R.id.title_bar);
        titleText = this.findViewById(R.id.title_text);
        tabLayout = this.findViewById(R.id.tabLayout);
        //修改TabLayout指示器
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF4795"));
        DeviceHelper.applyTabStyle(tabLayout);
        // A non-empty "page_title" extra replaces the default title.
        if (StringUtils2.isNotEmpty(pageTitle)) {
            titleText.setText(pageTitle);
        } else {
            titleText.setText("邀请见证人");
        }
        // A tap anywhere on the title bar closes the page.
        titleBar.setOnClickListener(v -> finish());
    }

    private void initView() {
        this.inviteButton = this.findViewById(R.id.bottom_button);
        this.viewPager = this.findViewById(R.id.view_pager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.initTabs();
        // The DAO is taken for the logged-in user's id, so only that account's conversations are
        // listed.
        this.recentMessageDao = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
        this.recentMessages = recentMessageDao.getRecentMessageList(false);   // 获取最近联系人列表
        if (ListUtils.isNotEmpty(recentMessages)) {
            //移除秘书和带房间号的消息
            this.removeFilteredMessages();
        }

        // Sorts by RecentMessage's natural ordering, after filtering and before the avatar
        // preload.
        Collections.sort(recentMessages);

        for (RecentMessage msg : recentMessages) {
            this.preloadAvatar(msg);
        }

        // A limit equal to the tab count (4) keeps every tab's fragment alive while the user
        // swipes between them.
        this.viewPager.setOffscreenPageLimit(tabs.size());
        this.tabAdapter = new MarryLiveInviteActivity.TabPagerAdapter(this);
        this.tabAdapter.setTypeList(tabs);
        this.viewPager.setAdapter(this.tabAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter. The custom views are applied
        // afterwards, and each title is taken from tabs by the same index the adapter uses.
        this.tabLayout.setupWithViewPager(viewPager);
        this.tabLayout.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < this.tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_tab_item_live_invite);
                if (tab.getCustomView() != null) {
                    RelativeLayout itemLayout = tab.getCustomView().findViewById(R.id.itemLayout);
                    ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                    // MATCH_PARENT lets each custom item fill its equal-width slot in MODE_FIXED.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemLayout.setLayoutParams(layoutParams);
                    TextView titleView = tab.getCustomView().findViewById(R.id.tab_title);
                    titleView.setText(this.tabs.get(i).getTitle());
                }
            }
        }

        // If no user has been selected, a toast is shown. Otherwise the selected id is submitted
        // with the page's marryId, roleType and source.
        this.inviteButton.setOnClickListener(v -> {
            if (ListUtils.isEmpty(currentUser)){
                ToastUtils.show("请选择用户");
            }else {
                MarryLiveActionManager.getInstance().submitInvite(this, currentUser.getUserid(), marryId, roleType, source);
            }
        });
    }

    /**
     * Compares by user id only, so a different object for the same person still matches.
     */
    public boolean isCurrentUser(String userid) {
        return this.currentUser != null && this.currentUser.getUserid().equals(userid);
    }

    public ArrayList<String> getUserIds() {
        return this.userIds;
    }

    /**
     * Sends the location's two components, indexes 0 and 1, as strings. This activity is passed as
     * the callback, so results arrive in doAfterAscTask.
     */
    public void loadUserInfo(String toUserid) {
        Double[] locations = ApplicationBase.getLocation();
        new FriendInfoSyncTask(this, "recent").executeTask(toUserid, String.valueOf(locations[0]), String.valueOf(locations[1]));
    }

    /**
     * Choosing the user who is already selected does nothing. The static running flag drops any
     * selection made while a check is still running. The flag is set here, before the task starts.
     */
    public void selectUser(final String userid, String avatar, String nickname, String distance) {
        if (this.currentUser != null && this.currentUser.getUserid().equals(userid)) {
        } else {
            if (UserVersionCheckTask.running) {

            } else {
                UserVersionCheckTask.running = true;
                (new UserVersionCheckTask(new AsyncTaskCallback<MarryCheckUserVersionResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(MarryCheckUserVersionResult result) {
                        // Only on success is the chosen user built from the arguments, plus the
                        // click_tag from the check result. distance is not stored.
                        MarryUserInfo userInfo = new MarryUserInfo();
                        userInfo.setUserid(userid);
                        userInfo.setAvatar(avatar);
                        userInfo.setNickname(nickname);
                        userInfo.setClick_tag(result.getClick_tag());
                        currentUser = userInfo;
                        // Tells listeners the selection changed, so any list can redraw its
                        // checked state.
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0211"));
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        // On failure currentUser stays unchanged and only the server message is
                        // shown.
                        ToastUtils.show(netResult.getMessage());
                    }
                }, userid, roleType)).executeTask(new Void[0]);
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseResult) {
        // Results that arrive after the page starts closing are ignored.
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (baseResult instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) baseResult;
                // The result is skipped only when the id is present, nickname and avatar are both
                // empty, and getApiRetryCount() is above 0. For example, id "7", empty name and
                // avatar and 2 retries left are skipped, while the same result with 0 retries is
                // applied.
                if (!StringUtils2.isNotEmpty(userInfo.getUserid()) || !StringUtils2.isEmpty(userInfo.getNickname()) || !StringUtils2.isEmpty(userInfo.getAvatar()) || userInfo.getApiRetryCount() <= 0) {
                    if (ListUtils.isNotEmpty(this.recentMessages)) {

                        // Only the first message with that user id gets the info, and the loop
                        // stops there.
                        for (RecentMessage item : this.recentMessages) {
                            if (item != null && item.getUserid().equals(userInfo.getUserid())) {
                                item.setUserInfo(userInfo);
                                break;
                            }
                        }

                        // Sent whenever the list is not empty, even if no message matched the id.
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0175"));
                    }
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_live_invite);
        StatusBarUtils.initStatusBar(this);

        // These extras must be read before initTitle, which shows pageTitle. roleType and marryId
        // are read when the invite button is clicked.
        roleType = this.getIntent().getStringExtra("role_type");
        pageTitle = this.getIntent().getStringExtra("page_title");
        marryId = this.getIntent().getStringExtra("marry_id");
        this.initData();
        this.initTitle();
        this.initView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
