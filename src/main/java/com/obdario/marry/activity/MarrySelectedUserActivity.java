/*
 * Shows a screen where the user picks guests to invite from four tabbed lists (recent contacts,
 * friends, focus, fans) and returns the picks to the caller. onCreate runs initData, initTitle and
 * initView in that order, because the title and the confirm label read the page_title and
 * max_number extras that initData stores. Each new pick first passes a UserVersionCheckTask check,
 * and only its success callback adds a MarryUserInfo to selectedUsers. Every change to the
 * selection sends EVENT_CODE_0211 and refreshes the count on the confirm button. Recent contacts
 * that still lack an avatar trigger FriendInfoSyncTask requests, whose results come back through
 * doAfterAscTask.
 */
package com.obdario.marry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonArrowTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryCheckUserVersionResult;
import com.obdario.marry.view.BaseMarryActivity;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.marry.task.UserVersionCheckTask;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 选择要邀请的用户列表页面
 */

public class MarrySelectedUserActivity extends BaseMarryActivity implements AscTaskCallback {
    private TextView confirmButton, titleView;  // 确定按钮与标题
    /**
     * Public so other code can read it; initView filters and sorts it, and doAfterAscTask attaches
     * fetched UserInfo objects to its entries in place.
     */
    public List<RecentMessage> recentMessages;  // 显示的最近联系人列表
    /**
     * Created lazily by fetchAvatarIfNeeded on first use.
     */
    private UserCacheManager userInfoHelper;    // 本地用户信息

    /**
     * 带Tab的标题栏
     */
    private CommonArrowTitleView arrowTitleView;
    /**
     * Tab页集合
     */
    private List<FriendTabBean> tabList = new ArrayList<>();
    /**
     * Tab页面适配
     */
    private FriendTabPagerAdapter pagerAdapter;
    /**
     * ViewPager容器
     */
    private ViewPager viewPager;
    private RecentMessageDao recentMessageDao   = null;

    /**
     * The confirm label, isUserSelected and the returned result all read selectedUsers;
     * selectedUserIds only holds the ids passed in through the intent.
     */
    private ArrayList<MarryUserInfo>      selectedUsers   = new ArrayList<>();      // 选中的用户信息
    private ArrayList<String>             selectedUserIds = new ArrayList<>();      // 选中的用户id
    /**
     * Upper limit on picks, overridden by the "max_number" extra in initData.
     */
    private int maxNumber = MarryInviteVipActivity.maxUserNum;

    private String pageTitle = "";

    /**
     * Tab order matters: index 0 is "recent_contacts", which gets position == 0 in createFragment.
     * The name keys pick the fragment class there, and "focus" and "fans" share
     * FocusFansListFragment, told apart by the "name" argument.
     */
    private void initTabs() {
        tabList.add(new FriendTabBean("最近", "recent_contacts"));   // 历史
        tabList.add(new FriendTabBean("好友", "friend"));     // 好友
        tabList.add(new FriendTabBean("关注", "focus"));        // 关注
        tabList.add(new FriendTabBean("粉丝", "fans"));        // 粉丝
    }

    /**
     * 拉取用户数据
     */
    private void fetchAvatarIfNeeded(RecentMessage recentMessage) {
        //如果有id
        if (recentMessage != null && !TextUtils.isEmpty(recentMessage.getUserid())) {
            //若已获取到头像
            if (recentMessage.getUserInfo() != null && StringUtils2.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
                // An avatar is already attached, so neither the cache nor the network is
                // consulted.
                return;
            }
            if (userInfoHelper == null) {
                userInfoHelper = new UserCacheManager();
            }
            // Checks the local cache first; only when it also has no avatar is a network request
            // sent, and its result arrives in doAfterAscTask.
            MsUserInfoBean msUserInfoBean = userInfoHelper.getUserInfo(recentMessage.getUserid());
            //若本地无头像
            if (msUserInfoBean == null || StringUtil2.isBlank(msUserInfoBean.getAvatar())) {
                requestUserInfo(recentMessage.getUserid());
            }
        }
    }

    /**过滤最近联系人*/
    private void removeFilteredMessages(){
        // 临时保存需要移除的内容
        List<RecentMessage> temp = new ArrayList<>();
        // Collects matches into temp first, because removing from recentMessages inside this
        // for-each would throw ConcurrentModificationException.
        for (RecentMessage m : recentMessages) {
            // 如果是秘书号码则不显示
            if (UserConstants.CheckNumberIsMishu(m.getUserid())) {
                temp.add(m);
                // continue keeps a secretary message that also has a room id from being added to
                // temp twice.
                continue;
            }

            // 带房间id的会话也不显示
            if (StringUtils2.isNotEmpty(m.getRoomID())) {
                temp.add(m);
            }
        }
        for (RecentMessage m : temp) {
            // remove(Object) drops the first element equal to m.
            recentMessages.remove(m);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // pageTitle may be null here; initTitle falls back to a default title in that case.
        pageTitle = getIntent().getStringExtra("page_title");
        String userInfoStr = getIntent().getStringExtra("users");
        maxNumber = getIntent().getIntExtra("max_number", MarryInviteVipActivity.maxUserNum);
        if (StringUtils2.isNotEmpty(userInfoStr)) {
            // "users" is a JSON array of id strings, e.g. ["a","b"] gives selectedUserIds [a, b];
            // an empty or missing result leaves the list unchanged.
            List<String> userIds = new GsonParser().parseType(userInfoStr, new TypeToken<List<String>>() {
            }.getType());

            if (ListUtils.isNotEmpty(userIds)) {
                // Cleared before addAll so ids are replaced rather than appended.
                selectedUserIds.clear();
                selectedUserIds.addAll(userIds);
            }
        }
    }
    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView = findViewById(R.id.title_tv);

        arrowTitleView = findViewById(R.id.layout_tab_title);
        arrowTitleView.getTab_layout().setVisibility(View.VISIBLE);
        arrowTitleView.getTab_layout().setSelectedTabIndicator(getResources().getDrawable(R.drawable.shape_rectangle_5_ff8226));

        arrowTitleView.getIv_left().setVisibility(View.GONE);
        if (StringUtils2.isNotEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        } else {
            titleView.setText("邀请贵宾");
        }
        arrowTitleView.getLayoutRight().setVisibility(View.GONE);
        arrowTitleView.getIv_right().setVisibility(View.GONE);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        confirmButton = findViewById(R.id.btnRight);

        viewPager = findViewById(R.id.vp_fragment_container);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        initTabs();

        // The DAO is scoped to the logged-in user's id.
        recentMessageDao = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
        recentMessages = recentMessageDao.getRecentMessageList(false);

        // Filtering runs only when the list has entries.
        if (ListUtils.isNotEmpty(recentMessages)) {
            removeFilteredMessages();
        }

        // Orders entries by RecentMessage's own compareTo.
        Collections.sort(recentMessages);
        for (RecentMessage m : recentMessages) {
            // Can start one network request for each entry that has no avatar anywhere.
            fetchAvatarIfNeeded(m);
        }
        // A limit equal to the tab count (four) keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(tabList.size());
        pagerAdapter = new FriendTabPagerAdapter(MarrySelectedUserActivity.this);
        pagerAdapter.setTypeList(tabList);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates tabs titled by getPageTitle; setTabs then applies the title
        // view's own tab styling to tabList.
        arrowTitleView.getTab_layout().setupWithViewPager(viewPager);
        arrowTitleView.setTabs(tabList, null, true);
        arrowTitleView.getTab_layout().setTabMode(TabLayout.MODE_FIXED);
        // The cast relies on the parent giving MarginLayoutParams; full width with 20dp side
        // margins, plus fixed mode and fill gravity, spreads the four tabs evenly.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) arrowTitleView.getTab_layout().getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 20);
        lp.leftMargin = DensityUtils.dp2px(ApplicationBase.instance, 20);
        arrowTitleView.getTab_layout().setLayoutParams(lp);
        arrowTitleView.getTab_layout().setTabGravity(TabLayout.GRAVITY_FILL);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing picked shows a toast and keeps the screen open.
                if (ListUtils.isEmpty(selectedUsers)) {
                    ToastUtils.showToast("您还没有选择贵宾");
                    return;
                }

                Intent intent = new Intent();
                // The result extra "users" holds serialized MarryUserInfo objects, not the plain
                // id strings that came in under the same key.
                intent.putExtra("users", new GsonParser().toJsonString(selectedUsers));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // With 0 picks and maxNumber 5 this reads 确认（0/5）.
        confirmButton.setText("确认（" + selectedUsers.size() + "/" + maxNumber + "）");
    }

    /**
     * 判断用户是否在勾选的用户列表中
     * @param userId
     * @return
     */
    public boolean isUserSelected(String userId) {
        // Linear scan over selectedUsers; userId must be non-null because equals is called on it.
        boolean isSelect = false;
        for (MarryUserInfo info : selectedUsers) {
            if (userId.equals(info.getUserid())) {
                isSelect = true;
            }
        }

        return isSelect;
    }

    /**
     * 获取选中的用户id集合
     */
    public ArrayList<String> getSelectedUserIds() {
        // Returns the field itself, so changes made by a caller change this activity's list.
        return selectedUserIds;
    }

    /**
     * 更新最近联系人的头像
     */
    public void requestUserInfo(String item){
        // Latitude and longitude come from indices 0 and 1 and are sent as strings; the reply
        // comes back through doAfterAscTask.
        Double[] location = ApplicationBase.getLocation();
        new FriendInfoSyncTask(this, "recent").executeTask(item,
                String.valueOf(location[0]), String.valueOf(location[1]));
    }

    /**
     * 切换勾选用户的选中状态
     */
    public void toggleUserSelection(final String userId, final String avatar, final String nickname, String latestActive) {
        // Looks for an existing pick with this id; a match means this call deselects.
        MarryUserInfo inviteUserInfo = null;
        for (MarryUserInfo info : selectedUsers) {
            if (userId.equals(info.getUserid())) {
                // 该用户之前已经被选中了
                inviteUserInfo = info;
            }
        }

        if (inviteUserInfo == null) {
            // 选择新的用户
            if (selectedUsers.size() >= maxNumber) {
                ToastUtils.showToast("邀请人次已达上限");
                return;
            }

            // 防止重复请求校验
            if (UserVersionCheckTask.running) {
                return;
            }

            UserVersionCheckTask.running = true;
            // The user is added only when the check succeeds, taking click_tag from the result;
            // userId and "3" are passed to the task as they are.
            new UserVersionCheckTask(new AsyncTaskCallback<MarryCheckUserVersionResult>() {
                @Override
                public void doAfterAscTaskSuccess(MarryCheckUserVersionResult result) {
                    MarryUserInfo inviteUserInfo = new MarryUserInfo();
                    inviteUserInfo.setUserid(userId);
                    inviteUserInfo.setAvatar(avatar);
                    inviteUserInfo.setNickname(nickname);
                    inviteUserInfo.setClick_tag(result.getClick_tag());
                    selectedUsers.add(inviteUserInfo);
                    // Tells listeners the selection changed so they can redraw check marks.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0211"));
                    confirmButton.setText("确认（" + selectedUsers.size() + "/" + maxNumber + "）");
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    // On failure nothing is added; only the server message is shown.
                    ToastUtils.showToast(netResult.getMessage());
                }
            }, userId, "3").executeTask();
        } else {
            // 取消选中用户
            selectedUsers.remove(inviteUserInfo);

            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0211"));
            confirmButton.setText("确认（" + selectedUsers.size() + "/" + maxNumber + "）");
        }
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // The task can finish after the screen has closed; its result is then dropped.
        if (isFinishing() || isDestroyed()){
            return;
        }
        if (bean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) bean;
            // A result with an id but no nickname or avatar, and a retry count above zero, is
            // ignored and leaves the entry unchanged.
            if (StringUtils2.isNotEmpty(userInfo.getUserid()) && StringUtils2.isEmpty(userInfo.getNickname())
                    && StringUtils2.isEmpty(userInfo.getAvatar()) && userInfo.getApiRetryCount() > 0) {
                return;
            }
            if (ListUtils.isNotEmpty(recentMessages)) {
                for (RecentMessage m : recentMessages) {
                    // Updates only the first entry with a matching id; every entry is expected to
                    // have a non-null id.
                    if (m != null && m.getUserid().equals(userInfo.getUserid())) {
                        m.setUserInfo(userInfo);
                        break;
                    }
                }
                // Sent once after the loop, even when no entry matched.
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0175"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_selected_userlist);

        // initData must run first because initTitle and initView read pageTitle and maxNumber.
        initData();
        initTitle();
        initView();

        // Styling is applied after initTitle has set the text.
        ViewHelper.getInstance().applyTitleStyle(titleView);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity.
     */
    private static class FriendTabPagerAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        FriendTabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, FriendTabBean type) {
            Bundle args = new Bundle();
            Class pageClass;
            // "intimacy" is handled here although initTabs never adds it; any name not listed
            // falls through to FocusFansListFragment.
            if ("friend".equals(type.getName())) {
                pageClass = FriendListFragment.class;
            } else if ("recent_contacts".equals(type.getName())) {
                pageClass = RecentContactsFragment.class;
            } else if ("intimacy".equals(type.getName())) {
                pageClass = IntimacyListFragment.class;
            } else {
                pageClass = FocusFansListFragment.class;
            }
            args.putString("name", type.getName());
            // position == 0 is passed as a flag to newPagerFragment, so only the first tab gets
            // true.
            return BasePagerFragment.newPagerFragment(activity, pageClass, args, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, FriendTabBean type) {
            // Tab titles are the display strings from FriendTabBean, e.g. "最近" for the first tab.
            return type.getTitle();
        }
    }
}
