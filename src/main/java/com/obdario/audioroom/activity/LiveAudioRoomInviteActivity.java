/*
 * Lets the user pick one person from four tabs (recent, friends, following, fans) and sends that
 * person an audio-room invite. onCreate reads the title, button text, room id, invite type and a
 * JSON list of user ids from the Intent, then builds the title bar and the pager. The
 * recentMessages list is loaded from the current user's RecentMessageDao, filtered and sorted, and
 * its missing user info is filled in later as results arrive in doAfterAscTask. selectUser changes
 * the single selection only after CommonTagPairTask succeeds. The invite button then sends
 * AudioRoomInviteSendTask for roomId, selectedUserId and inviteType.
 */
package com.obdario.audioroom.activity;

import android.content.Intent;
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
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.audioroom.task.AudioRoomInviteSendTask;
import com.obdario.audioroom.task.CommonTagPairTask;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveAudioRoomInviteActivity extends BaseObdaRioActivity implements AscTaskCallback
{

    private View backView;
    private TextView titleView;
    /**
     * Recent conversations of the logged-in user, set once in initView and then updated in place
     * by doAfterAscTask.
     */
    public List<RecentMessage> recentMessages;

    /**
     * Created lazily on the first call to loadMissingAvatar that needs it.
     */
    private com.obdario.cache.facade.UserCacheManager userInfoCache;
    private TextView inviteButton;
    private ViewPager viewPager;
    private FriendTabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private List<FriendTabBean> tabBeans = new ArrayList<>();
    private RecentMessageDao recentMessageDao = null;
    /**
     * The one chosen user id; it stays null until a CommonTagPairTask started by selectUser
     * succeeds.
     */
    String selectedUserId = null;
    /**
     * The "" default is overwritten in onCreate by the "type" extra, which may be null.
     */
    private String inviteType = "";
    /**
     * Filled only from the "users" extra in initData and returned as the same list instance by
     * getSelectedUsers.
     */
    private ArrayList<String> selectedUsers = new ArrayList<>();
    private String pageTitle = "";
    private String pageButtonText = "";
    private String roomId = "";

    /**
     * 初始化tab标签
     */
    private void initTabs() {
        // List order sets the page positions, and the name strings are matched in createFragment,
        // so renaming one changes which fragment that tab gets.
        tabBeans.add(new FriendTabBean("最近", "recent_contacts"));
        tabBeans.add(new FriendTabBean("好友", "friend"));
        tabBeans.add(new FriendTabBean("关注", "focus"));
        tabBeans.add(new FriendTabBean("粉丝", "fans"));
    }

    /**
     * Returns early for a null message, a message with no user id, or one that already has an
     * avatar; otherwise it asks the server only when the cache also lacks an avatar.
     */
    private void loadMissingAvatar(RecentMessage recentMessage) {
        if (null == recentMessage) return;

        if (TextUtils.isEmpty(recentMessage.getUserid())) {
            return;
        }

        if (recentMessage.getUserInfo() != null && StringUtils2.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
            return;
        }

        if (null == userInfoCache) {
            userInfoCache = new com.obdario.cache.facade.UserCacheManager();
        }

        MsUserInfoBean userInfo = userInfoCache.getUserInfo(recentMessage.getUserid());
        if (null == userInfo || StringUtil2.isBlank(userInfo.getAvatar())) {
            requestUserInfo(recentMessage.getUserid());
        }
    }

    /**
     * Drops every entry whose user id passes CheckNumberIsMishu or that carries a room id; matches
     * are collected first because removing inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    private void removeUnavailableMessages() {
        List<RecentMessage> list = new ArrayList<>();
        for (RecentMessage recentMessage : recentMessages) {
            if (UserConstants.CheckNumberIsMishu(recentMessage.getUserid())) {
                list.add(recentMessage);
            } else if (StringUtils2.isNotEmpty(recentMessage.getRoomID())) {
                list.add(recentMessage);
            }
        }

        for (RecentMessage recentMessage : list) {
            recentMessages.remove(recentMessage);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        String users = intent.getStringExtra("users");
        if (StringUtils2.isNotEmpty(users)) {
            // A missing, empty or empty-parsing "users" extra leaves selectedUsers unchanged,
            // which means empty on a fresh activity.
            List<String> usersList = new GsonParser().parseType(users, new TypeToken<List<String>>() {
            }.getType());
            if (ListUtils.isNotEmpty(usersList)) {
                selectedUsers.clear();
                selectedUsers.addAll(usersList);
            }
        }
    }

    private void initTitle() {
        backView = findViewById(R.id.iv_head_back);
        titleView = findViewById(R.id.tv_head_title1);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicator(R.drawable.ic_msg_edu_live_tab_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#936DFF"));
        DeviceHelper.setTabRippleTransparent(tabLayout);
        // Falls back to the built-in title when the "page_title" extra is null or empty.
        if (StringUtils2.isNotEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        } else {
            titleView.setText("邀请聊友");
        }
        backView.setOnClickListener(v -> finish());
    }

    private void initView() {
        inviteButton = this.findViewById(R.id.btn_invite);
        viewPager = findViewById(R.id.viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        initTabs();

        // 最近列表
        recentMessageDao = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
        // Sorting below uses RecentMessage's natural ordering and runs after filtering.
        recentMessages = recentMessageDao.getRecentMessageList(false);
        if (ListUtils.isNotEmpty(recentMessages)) {
            removeUnavailableMessages();
        }
        Collections.sort(recentMessages);

        // Each message without an avatar may start one FriendInfoSyncTask, so a long list can fire
        // many requests.
        for (RecentMessage recentMessage : recentMessages) {
            this.loadMissingAvatar(recentMessage);
        }

        // A limit equal to the tab count (4) keeps every tab fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(tabBeans.size());
        pagerAdapter = new FriendTabPagerAdapter(LiveAudioRoomInviteActivity.this);
        pagerAdapter.setTypeList(tabBeans);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // setupWithViewPager builds the tabs from the adapter, so tab index i lines up with
        // tabBeans index i.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_tab);
                if (tab.getCustomView() != null) {
                    RelativeLayout itemLayout = tab.getCustomView().findViewById(R.id.itemLayout);
                    ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                    // With MODE_FIXED, a MATCH_PARENT custom view lets each label fill its equal
                    // share of the strip.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemLayout.setLayoutParams(layoutParams);
                    TextView titleView = tab.getCustomView().findViewById(R.id.tab_title);
                    titleView.setText(tabBeans.get(i).getTitle());
                }
            }
        }
        inviteButton.setOnClickListener(view -> {
            // Nothing is sent until selectUser has stored a user; roomId and inviteType are passed
            // exactly as read from the Intent.
            if (StringUtils2.isEmpty(selectedUserId)) {
                ToastUtils.show("请选择用户");
                return;
            }
            new AudioRoomInviteSendTask(new LiveAudioRoomInviteCallback(this), roomId, selectedUserId, inviteType).executeTask();
        });
        if (StringUtils2.isNotEmpty(pageButtonText)) {
            inviteButton.setText(pageButtonText);
        }
    }

    /**
     * Null-safe check against the single selection; a null userId returns false.
     */
    public boolean isSelectedUser(String userId) {
        return this.selectedUserId != null && this.selectedUserId.equals(userId);
    }

    /** isSelectedUser, as the contacts list calls it. */
    public boolean isUserSelected(String userId) {
        return isSelectedUser(userId);
    }

    public ArrayList<String> getSelectedUsers() {
        return this.selectedUsers;
    }

    /**
     * Sends the location's first two entries as strings, with this activity as the task's first
     * argument; the reply is handled in doAfterAscTask.
     */
    public void requestUserInfo(String userId) {
        Double[] location = ApplicationBase.getLocation();
        (new FriendInfoSyncTask(this, "recent")).executeTask(userId, String.valueOf(location[0]), String.valueOf(location[1]));
    }

    public void selectUser(String userId) {
        // Picking the user who is already selected does nothing.
        if (this.selectedUserId == null || !this.selectedUserId.equals(userId)) {
            // A static flag shared by the whole class drops further picks while one tag request is
            // still running.
            if (CommonTagPairTask.isFetching) {
                return;
            }

            CommonTagPairTask.isFetching = true;
            (new CommonTagPairTask(new AsyncTaskCallback<CommonTagBean>() {
                @Override
                public void doAfterAscTaskSuccess(CommonTagBean result) {
                    // The selection changes only on success and then EVENT_CODE_0211 is posted; on
                    // error only the message is toasted and the old selection stays.
                    selectedUserId = userId;
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0211"));
                }

                @Override
                public void doAfterAscTaskError(NetResult errorBean) {
                    ToastUtils.show(errorBean.getMessage());
                }
            }, userId, inviteType)).executeTask();
        }
    }

    @Override
    public void doAfterAscTask(BaseBean json) {
        // Ignores results that arrive after the activity has started finishing or has been
        // destroyed.
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (json instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) json;
                // Skips a result that has an id but neither nickname nor avatar, once the retry
                // count is above zero.
                if (StringUtils2.isNotEmpty(userInfo.getUserid()) && StringUtils2.isEmpty(userInfo.getNickname()) && StringUtils2.isEmpty(userInfo.getAvatar()) && userInfo.getApiRetryCount() > 0) {
                    return;
                }

                if (ListUtils.isNotEmpty(recentMessages)) {
                    // Only the first message with a matching user id gets the info, and
                    // EVENT_CODE_0175 is posted even when no message matched.
                    for (RecentMessage recentMessage : recentMessages) {
                        if (null != recentMessage && recentMessage.getUserid().equals(userInfo.getUserid())) {
                            recentMessage.setUserInfo(userInfo);
                            break;
                        }
                    }
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0175"));
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_activity_audio_room_invite);
        ActivityHelper.StatusBarUtils.setStatusBar(this);
        // Each of these four extras may be null; later code tests the title and button text for
        // emptiness.
        pageTitle = this.getIntent().getStringExtra("page_title");
        pageButtonText = this.getIntent().getStringExtra("page_button");
        roomId = this.getIntent().getStringExtra("roomid");
        inviteType = this.getIntent().getStringExtra("type");
        // Order matters: initTitle reads pageTitle and initView reads pageButtonText, roomId and
        // inviteType.
        initData();
        initTitle();
        initView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Turns each FriendTabBean into a pager fragment whose class is chosen by the bean's name, and
     * puts that name in the bundle.
     */
    private static class FriendTabPagerAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        FriendTabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, FriendTabBean type) {
            Bundle bundle = new Bundle();
            Class<? extends Fragment> cls;
            if ("friend".equals(type.getName())) {
                cls = FriendListFragment.class;
            } else if ("recent_contacts".equals(type.getName())) {
                cls = RecentContactsFragment.class;
            } else if ("intimacy".equals(type.getName())) {
                cls = IntimacyListFragment.class;
            } else {
                // "focus", "fans" and any other unmatched name all get FocusFansListFragment,
                // which receives its tab name through the "name" bundle entry.
                cls = FocusFansListFragment.class;
            }
            bundle.putString("name", type.getName());
            // The last flag is true only for position 0, the recent-contacts tab.
            return BasePagerFragment.newPagerFragment(context, cls, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, FriendTabBean type) {
            return type.getTitle();
        }
    }
}
