/*
 * An Android screen that shows a tabbed pager of user lists (recent contacts or intimacy, then
 * friends, focus and fans) and that the list fragments call back into when a user is picked.
 * onCreate copies the launching Intent's extras into fields, then initTitle sets up the title bar
 * and initView builds the tabs, may load recent messages from the local RecentMessageDao, attaches
 * the adapter and picks the starting tab. The fromPage extra, friendMode and chooseUserType decide
 * which pick handler acts: sending or asking for gifts and medals, giving a ring after a confirm
 * dialog, returning a user to the marriage screens, or opening a car recharge screen. Most
 * handlers end by finishing the screen, setting a result or starting another activity. Async task
 * callbacks first check that the activity is still alive.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomArrowTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonArrowTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.marry.activity.MarryMakeAppointmentActivity;
import com.obdario.marry.activity.MarryWeddingActivity;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.result.MarryCheckUserVersionResult;
import com.obdario.marry.task.UserVersionCheckTask;
import com.obdario.me.asynctask.AskMedalAsyncTask;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.model.result.AskMedalResult;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.asynctask.OperationFetchRewardTask;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友
 */
@EventBusEnabled
public class FriendsActivity extends BaseActivity implements AscTaskCallback {

    /**
     * Holds one fragment per entry in tabs, in the same order, so a tab's index in tabs is its
     * pager position.
     */
    private ViewPager viewPager;
    private FriendTabPagerAdapter pagerAdapter;
    /**
     * Tab name from the "name" extra. selectInitialTab uses it only when there are no recent
     * messages.
     */
    private String initialTabName;
    private CommonArrowTitleView titleView;
    /**
     * Name of the launching screen. It is compared with full class names, except for the two
     * marriage screens, which are compared by simple name.
     */
    private String fromPage;
    private String shareBody;
    /**
     * Read from SEND_MSG_DATA only in chat mode (friendMode 1). A message whose commType is 10
     * stops initView from adding the family room message.
     */
    private ChatMessage chatMessage;
    //最近联系人列表
    public List<RecentMessage> recentMessages;
    /**
     * oid and giveOid are read only when the screen is launched from MyRingActivity, and are
     * exposed through getters.
     */
    private String oid;
    private String giveOid;
    /**
     * Read from the "bean" extra by both ring launch paths. confirmDialogAndGive needs it to be
     * non-null before it calls sendRingOperation.
     */
    private RingInfoBean ringInfo;
    /**
     * Kept as a plain Object. handleCarUserChosen acts only when it is a LiveCar.
     */
    private Object carInfo;
    /**
     * Created lazily by loadAvatarIfMissing the first time a cache lookup is needed.
     */
    private UserCacheManager userService;
    /**
     * Template for the gift and give dialogs. The CONFIRM_DIALOG extra takes priority, and
     * send_gift_dialog from data_json is used only when that extra is absent.
     */
    private DialogButton confirmDialog;
    private MarryPopupBean marryPopup;
    private ArrayList<String> filterUsers;
    private String userType;
    /**
     * "1", "2" and "3" select the branches of handleUserChosen. Any other non-empty value except
     * "3" also makes recent contacts the first tab.
     */
    private String chooseUserType;
    /**
     * Gift count as text. The "3" branch of handleUserChosen rewrites it to "1" when it parses to
     * 0.
     */
    private String giftNum;
    private String medalId;
    private Gift gift;
    /**
     * These three values come only from data_json with choose type "3". They become arguments of
     * the intimacy fragment.
     */
    private String currentBrowseText;
    private String showCurrentBrowse;
    private String lookUserId;
    /**
     * Filled once by initTabs. The adapter, the offscreen limit and name lookup all read this same
     * list.
     */
    private List<FriendTabBean> tabs = new ArrayList<>();
    /**
     * Stays an empty string unless the screen is launched from family share, where it takes the
     * familyId extra.
     */
    private String familyId = "";
    private RecentMessageDao recentDao = null;
    /**
     * 1 means chat mode (isChatMode) and 2 means recent-select mode (isRecentSelectMode). Other
     * values, including the default 0, skip loading recent messages unless the screen is launched
     * from family share.
     */
    private int friendMode = 0;
    /**
     * From CURRENT_PAGE. When it is false, confirmDialogAndGive does nothing and returns false.
     */
    private boolean currentPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // Every extra is read before initTitle and initView, because initTabs and initView branch
        // on fromPage, friendMode and chooseUserType.
        initialTabName = getIntent().getStringExtra("name");
        fromPage = getIntent().getStringExtra("fromPage");
        userType = getIntent().getStringExtra("type");
        this.friendMode = getIntent().getIntExtra("FRIEND_MODE", 0);
        confirmDialog = (DialogButton) getIntent().getSerializableExtra("CONFIRM_DIALOG");
        currentPage = getIntent().getBooleanExtra("CURRENT_PAGE", false);

        filterUsers = getIntent().getStringArrayListExtra("filter_user");
        marryPopup = (MarryPopupBean) getIntent().getSerializableExtra("marry_popup");
        chooseUserType = getIntent().getStringExtra("choose_user_type");
        gift = (Gift) getIntent().getSerializableExtra("send_gift");
        medalId = getIntent().getStringExtra("medal_id");
        giftNum = getIntent().getStringExtra("gift_num");
        // data_json is parsed only for choose type "3". Malformed JSON is printed and ignored, so
        // the extras read above are kept.
        String dataJson = getIntent().getStringExtra("data_json");
        if (StringUtils2.isNotEmpty(dataJson)) {
            try {
                JSONObject jsonObj = new JSONObject(dataJson);
                if ("3".equals(chooseUserType)) {//礼物
                    String sendGiftDialog = jsonObj.optString("send_gift_dialog");
                    // The dialog parsed from JSON fills confirmDialog only when no CONFIRM_DIALOG
                    // extra was given.
                    DialogButton dialogBtn = new GsonParser().fromJson(sendGiftDialog, DialogButton.class);
                    if (confirmDialog == null && dialogBtn != null) {
                        confirmDialog = dialogBtn;
                    }
                    // optString returns "" for missing keys, so these fields are empty rather than
                    // null, and createFragment then skips them.
                    currentBrowseText = jsonObj.optString("current_browse_text");
                    showCurrentBrowse = jsonObj.optString("show_current_browse");
                    lookUserId = jsonObj.optString("lookUserId");
                }
            } catch (JSONException j) {
                j.printStackTrace();
            }
        }
        // Only the first matching branch runs. For example, a family share launch with friendMode
        // 1 reads shareBody but never reads SEND_MSG_DATA.
        if (FamilyShareActivity.class.getName().equals(fromPage)) {//家族分享
            shareBody = getIntent().getStringExtra("shareBody");
            familyId = getIntent().getStringExtra("familyId");
        } else if (this.isChatMode()) {
            this.chatMessage = (ChatMessage) getIntent().getSerializableExtra("SEND_MSG_DATA");
        } else if (MyRingActivity.class.getName().equals(fromPage)) {
            oid = getIntent().getStringExtra("oid");
            giveOid = getIntent().getStringExtra("give_oid");
            ringInfo = (RingInfoBean) getIntent().getSerializableExtra("bean");
        } else if (CarDetailActivity.class.getName().equals(fromPage)) {
            carInfo = getIntent().getSerializableExtra("carInfo");
        } else if (RingInfoActivity.class.getName().equals(fromPage)) {
            ringInfo = (RingInfoBean) getIntent().getSerializableExtra("bean");
        }

        // initTitle must run first, because initView uses titleView to bind and style the tabs.
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initData() {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventCenter) {
        super.onMessageEvent(eventCenter);
        if ("EVENT_CODE_0197".equals(eventCenter.getCode())) {
            this.finish();
        }
    }

    /**
     * Maps each tab's name to a fragment class. "focus", "fans" and any unknown name all fall to
     * FocusFansListFragment, which receives the tab name as an argument.
     */
    private class FriendTabPagerAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        public FriendTabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, FriendTabBean item) {
            Class clazz;
            Bundle args = new Bundle();
            if ("friend".equals(item.getName())) {
                clazz = FriendListFragment.class;
            } else if ("recent_contacts".equals(item.getName())) {
                clazz = RecentContactsFragment.class;
            } else if ("intimacy".equals(item.getName())) {
                clazz = IntimacyListFragment.class;
                // Intimacy arguments are added only when non-empty, so absent data_json values
                // leave the bundle without these keys.
                if (StringUtils2.isNotEmpty(showCurrentBrowse)) {
                    args.putString("show_current_browse", showCurrentBrowse);
                }
                if (StringUtils2.isNotEmpty(currentBrowseText)) {
                    args.putString("current_browse_text", currentBrowseText);
                }
                if (StringUtils2.isNotEmpty(lookUserId)) {
                    args.putString("lookUserId", lookUserId);
                }
            } else {
                clazz = FocusFansListFragment.class;
            }
            args.putString("name", item.getName());
            // position == 0 is passed as the final flag, so only the first tab's fragment gets
            // true.
            return BasePagerFragment.newPagerFragment(activity, clazz, args, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, FriendTabBean item) {
            return item.getTitle();
        }

    }

    /**
     * 最近好友列表中，如果头像为空，现场从后台拉取
     */
    private void loadAvatarIfMissing(RecentMessage data) {
        // Entries with no user id, or whose attached user info already has an avatar, need no
        // lookup.
        if (data == null || TextUtils.isEmpty(data.getUserid()))
            return;
        if (data.getUserInfo() != null && StringUtils2.isNotEmpty(data.getUserInfo().getAvatar()))
            return;
        if (userService == null) {
            userService = new UserCacheManager();
        }
        // The local cache is checked before the network. FriendInfoSyncTask starts only when the
        // cache also lacks an avatar, and its result comes back through doAfterAscTask.
        MsUserInfoBean userInfo = userService.getUserInfo(data.getUserid());
        if (userInfo == null || StringUtil2.isBlank(userInfo.getAvatar())) {
            requestRecentUserInfo(data.getUserid());
        }
    }

    /**
     * 移除秘书消息
     */
    private void removeMishuMessages() {
        // Matches are collected first and removed afterwards, because removing from recentMessages
        // inside the for-each would throw ConcurrentModificationException.
        List<RecentMessage> mishuList = new ArrayList<>();
        for (RecentMessage item : recentMessages) {
            if (UserConstants.CheckNumberIsMishu(item.getUserid())) {//检查是否是秘书
                mishuList.add(item);
            }
        }
        for (RecentMessage mishu : mishuList) {
            recentMessages.remove(mishu);
        }
    }


    /**
     * 直接发送礼物，或打开私聊页并带上礼物
     */
    private void sendGiftOrOpenChat(final String userId, final Gift gift, final String giftNum) {
        // When CommonUtils.isCurrentUser accepts the id, the gift is sent here, unless LiveConfig2
        // intercepts it; an intercepted send returns without finishing. Otherwise the chat screen
        // opens carrying the gift and count. Both non-intercepted paths finish this screen.
        if (CommonUtils.isCurrentUser(userId)) {
            if (LiveConfig2.getInstance().shouldIntercept(userId)) {
                return;
            }
            sendGiftAndBroadcast(userId, gift, giftNum);
        } else {
            Intent intent = new Intent(FriendsActivity.this, NewChatActivity.class);
            intent.putExtra("userid", userId);
            intent.putExtra("send_gift", gift);
            intent.putExtra("gift_num", giftNum);
            startActivity(intent);
        }
        this.finish();
    }

    private void sendGiftAndBroadcast(final String userId, final Gift gift, String giftNum) {
        // An empty count becomes "1" before it goes into the service extras and the stored
        // preference.
        if (StringUtils2.isEmpty(giftNum)) {
            giftNum = "1";
        }
        // The same index value 1 is set on the gift and sent separately as indexFrom in the
        // broadcast.
        gift.setIndexFrom(1);
        startService(new Intent(FriendsActivity.this, SendGiftIntentService.class).putExtra("gift", gift)
                .putExtra("userId", userId).putExtra("mBlog_id", "").putExtra("key_from_scene", "0").putExtra("gift_number", giftNum));

        final Intent intent = new Intent(BroadcastActions.GIFT_LIVE_SEND);
        intent.putExtra("gift", gift);
        intent.putExtra("indexFrom", 1);
        // A blank count or "0" becomes "1", so "0" gives "1" and "5" stays "5". Because empty
        // counts were already defaulted above, only "0" changes here.
        intent.putExtra("multiClickNum", (StringUtil2.isBlank(giftNum) ? "1" : (giftNum.equals("0") ? "1" : giftNum)));
        intent.putExtra("giftScene", "new_chat");
        ApplicationBase.appContext.sendBroadcast(intent);

        // Integer.parseInt requires giftNum to be a decimal integer; non-numeric text throws
        // NumberFormatException at this point.
        PreferenceUtils.putInt("last_sended_gift_number", Integer.parseInt(giftNum));
        Intent it = new Intent(BroadcastActions.LIVE_GIFT_LINK_ANIMATION);
        // Sent after the gift broadcast, with process fixed at 200.
        it.putExtra("process", 200);
        ApplicationBase.appContext.sendBroadcast(it);
    }

    private void selectTabByGender() {
        // Any gender other than "1" or "2" leaves the pager on its current page, which is position
        // 0.
        if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {//男性
            selectTabByName("focus");
        } else if ("2".equals(ApplicationBase.getCurrentUserInfo().getGender())) {//女性
            selectTabByName("fans");
        }
    }

    private void selectInitialTab() {
        // The order of preference is: recent contacts when recent messages exist, then the "name"
        // extra, then gender. When recentMessages was never loaded, it is null and the first check
        // fails.
        if (ListUtils.isNotEmpty(recentMessages)) {
            this.selectTabByName("recent_contacts");
        } else {
            if (!TextUtils.isEmpty(initialTabName)) {
                selectTabByName(initialTabName);
            } else {
                selectTabByGender();
            }
        }
    }

    private void selectTabByName(String tabName) {
        for (int i = 0; i < tabs.size(); i++) {
            FriendTabBean tabBean = tabs.get(i);
            // The first tab whose name matches wins. A name with no match leaves the pager
            // unchanged.
            if (StringUtil2.safeString(tabName).equals(tabBean.getName())) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.titleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        // The indicator drawable comes from the picture library's resources, not from this
        // module's R.
        titleView.getTab_layout().setSelectedTabIndicator(getResources().getDrawable(com.luck.picture.lib.R.drawable.common_tablayout_indicator_purple_19));
        titleView.getIv_left().setVisibility(View.VISIBLE);
        // The left arrow only finishes the screen, with no result set.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getLayoutRight().setVisibility(View.GONE);
        titleView.getIv_right().setVisibility(View.GONE);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // All three callbacks are empty, so changing page triggers no work here.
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
        // Tabs must exist before the adapter, the offscreen limit and the title tabs are set up
        // below.
        initTabs();

        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            // The DAO instance is keyed by the user id stored under "userid" in shared
            // preferences.
            recentDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            recentMessages = recentDao.getRecentMessageList(false);
            if (ListUtils.isNotEmpty(recentMessages)) {
                removeMishuMessages();
            }
            // Sorting uses RecentMessage's natural ordering (Comparable).
            Collections.sort(recentMessages);
        } else if (this.friendMode == 1 || this.friendMode == 2) {
            recentDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            recentMessages = recentDao.getRecentMessageList(false);
            if (ListUtils.isNotEmpty(recentMessages)) {
                removeMishuMessages();
            }
            if (this.friendMode == 1) {
                // In chat mode the latest message of the current family room is appended, but only
                // when the forwarded message is not commType 10 and the found message's room id
                // equals the family room id. The list is then sorted again with it included.
                if (this.chatMessage == null || chatMessage.getCommType() != 10) {
                    RecentMessage familyMessage = null;
                    if (StringUtils2.isNotEmpty(ApplicationBase.getFamilyMessageRoomId())) {
                        familyMessage = recentDao.getLatestRoomMessage(ApplicationBase.getFamilyMessageRoomId());
                    }
                    //添加家族内的消息
                    if (familyMessage != null && StringUtil2.isNotBlank(familyMessage.getRoomID()) && familyMessage.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId())) {
                        recentMessages.add(familyMessage);
                    }
                }
            }
            Collections.sort(recentMessages);
            // In recent-select mode each entry is checked, and each entry without an avatar can
            // start its own network request.
            if (this.friendMode == 2) {
                for (RecentMessage data : recentMessages) {
                    //头像为空，现场拉取
                    loadAvatarIfMissing(data);
                }
            }
        }

        // The limit equals the tab count, four, so every tab's fragment stays alive once it is
        // created.
        viewPager.setOffscreenPageLimit(tabs.size());
        pagerAdapter = new FriendTabPagerAdapter(this);
        pagerAdapter.setTypeList(tabs);
        viewPager.setAdapter(pagerAdapter);

        // The tab layout is bound to the pager before setTabs. The padding loop afterwards changes
        // only tabs whose custom view is a CustomArrowTabItemView.
        titleView.getTab_layout().setupWithViewPager(viewPager);
        titleView.setTabs(tabs, null, true);

        for (int i = 0; i < titleView.getTab_layout().getTabCount(); i++) {
            TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(i);
            if (tabAt != null && tabAt.getCustomView() instanceof CustomArrowTabItemView) {
                CustomArrowTabItemView view = (CustomArrowTabItemView) tabAt.getCustomView();
                // Sets 14dp of horizontal padding on the title text and keeps its existing top and
                // bottom padding.
                view.getTv_title().setPadding(DensityUtils.dp2px(this, 14), view.getTv_title().getPaddingTop(), DensityUtils.dp2px(this, 14), view.getTv_title().getPaddingBottom());
            }
        }
        // Runs last so that setCurrentItem acts on a pager that already has its adapter.
        selectInitialTab();
    }

    private void initTabs() {
        // The first tab is recent contacts for the marriage screens (simple names), family share
        // (full name), chat mode, or a non-empty choose type other than "3". Otherwise the first
        // tab is intimacy. The other three tabs always follow, giving four in total.
        if (MarryWeddingActivity.class.getSimpleName().equals(fromPage)
                || MarryMakeAppointmentActivity.class.getSimpleName().equals(fromPage)
                || FamilyShareActivity.class.getName().equals(fromPage) || this.isChatMode()
                || (StringUtils2.isNotEmpty(chooseUserType) && !"3".equals(chooseUserType))) {
            tabs.add(new FriendTabBean("最近", "recent_contacts"));
        } else {
            tabs.add(new FriendTabBean("亲密", "intimacy"));
        }
        tabs.add(new FriendTabBean("好友", "friend"));
        tabs.add(new FriendTabBean("关注", "focus"));
        tabs.add(new FriendTabBean("粉丝", "fans"));
    }

    private void askMedal(final String user_id) {
        // A static flag stops a second request while one is marked running; this method only ever
        // sets it to true.
        if (AskMedalAsyncTask.isRunning) {
            return;
        }
        AskMedalAsyncTask.isRunning = true;
        new AskMedalAsyncTask(medalId, user_id, new AsyncTaskCallback<AskMedalResult>() {

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }

            @Override
            public void doAfterAscTaskSuccess(AskMedalResult result) {
                // A success that arrives after the screen is gone, or that has a null result or no
                // ask_medal, leaves the screen open and sends nothing.
                if (DeviceHelper.isActivityInvalid(FriendsActivity.this)) {
                    return;
                }
                if (result == null || result.getAsk_medal() == null) {
                    return;
                }
                ChatModuleManager.getInstance().sendAskMedal(FriendsActivity.this, result.getAsk_medal(), user_id, result.getMessage_id());
                // After the medal message is sent, an event with no code is posted and the screen
                // closes.
                EventBus2.getInstance().sendEvent(new EventMessage<>());
                FriendsActivity.this.finish();
            }
        }).executeTask(new Void[0]);
    }

    public boolean handleUserChosen(Object user) {
        // Returns true when a branch has handled the pick, and false so the caller can fall back.
        // A missing gift, an empty medalId or an empty choose type all give false.
        if (StringUtils2.isNotEmpty(chooseUserType)) {
            if (chooseUserType.equals("1")) {
                if (gift != null) {
                    // The user id comes from any of three bean types. Any other object leaves it
                    // as "" and the request still goes out.
                    int num = StringUtil2.toInt(giftNum);
                    String uid = "";
                    if (user instanceof IntimacyBean.IntimacyDataBean) {
                        IntimacyBean.IntimacyDataBean intimacy = (IntimacyBean.IntimacyDataBean) user;
                        uid = intimacy.getUserid();
                    } else if (user instanceof UserBaseInfo) {
                        UserBaseInfo userInfo = (UserBaseInfo) user;
                        uid = userInfo.getUserid();
                    } else if (user instanceof UserInfo) {
                        UserInfo info = (UserInfo) user;
                        uid = info.getUserid();
                    }
                    // Branch "1" sends the gift's ask message with the parsed count, then finishes
                    // at once.
                    ChatModuleManager.getInstance().sendAskGift(this, gift.getAsk_message(), num, gift, uid);
                    finish();
                    return true;
                }
            } else if (chooseUserType.equals("2")) {//赠送勋章
                if (StringUtils2.isNotEmpty(medalId)) {
                    String uid = "";
                    if (user instanceof IntimacyBean.IntimacyDataBean) {
                        IntimacyBean.IntimacyDataBean intimacy = (IntimacyBean.IntimacyDataBean) user;
                        uid = intimacy.getUserid();
                    } else if (user instanceof UserBaseInfo) {
                        UserBaseInfo userInfo = (UserBaseInfo) user;
                        uid = userInfo.getUserid();
                    } else if (user instanceof UserInfo) {
                        UserInfo info = (UserInfo) user;
                        uid = info.getUserid();
                    }
                    // Returns true even when askMedal skipped the request because one was already
                    // running.
                    askMedal(uid);
                    return true;
                }
            } else if (chooseUserType.equals("3")) {//赠送礼物
                if (gift != null) {
                    String userId = "";
                    String nickname = "";
                    String remark = "";
                    if (user instanceof IntimacyBean.IntimacyDataBean) {
                        IntimacyBean.IntimacyDataBean intimacy = (IntimacyBean.IntimacyDataBean) user;
                        userId = intimacy.getUserid();
                        nickname = intimacy.getNickname();
                        remark = intimacy.getRemark();
                    } else if (user instanceof UserBaseInfo) {
                        UserBaseInfo userInfo = (UserBaseInfo) user;
                        userId = userInfo.getUserid();
                        nickname = userInfo.getNickname();
                        remark = userInfo.getRemark();
                    } else if (user instanceof UserInfo) {
                        UserInfo info = (UserInfo) user;
                        userId = info.getUserid();
                        nickname = info.getNickname();
                        remark = info.getRemark();
                    }
                    // The remark falls back to the nickname, and fills the {nickname} placeholder.
                    if (!StringUtils2.isNotEmpty(remark)) {
                        remark = nickname;
                    }
                    // Branch "3" alone refuses a pick with no user id, returning false so the
                    // caller can handle it.
                    if (StringUtils2.isEmpty(userId)) {
                        return false;
                    }
                    int num = StringUtil2.toInt(giftNum);
                    // A count of 0 becomes 1 in both the number and the text; for example giftNum
                    // "0" becomes num 1 and "1".
                    if (num == 0) {
                        num = 1;
                        giftNum = String.valueOf(1);
                    }
                    final String finalUserId = userId;
                    if (confirmDialog != null) {
                        // A Gson round trip copies the template, so replacing placeholders never
                        // changes confirmDialog for later picks.
                        String dialog_json = new GsonParser().toJson(confirmDialog);
                        DialogButton dialogBtn = new GsonParser().fromJson(dialog_json, DialogButton.class);
                        String content = dialogBtn.getContent();
                        // Total gold is count times price; for example a count of 3 and a price
                        // "100" fill {gift_gold} with 300.
                        long gift_gold = num * StringUtil2.toLong(gift.getPrice());
                        if (StringUtils2.isNotEmpty(content)) {
                            String newContent = content.replace("{gift_gold}", String.valueOf(gift_gold)).replace("{nickname}", remark)
                                    .replace("{gift_num}", giftNum).replace("{gift_name}", gift.getName());
                            dialogBtn.setContent(newContent);
                        }
                        CommonUtils.showObdarioDialog(this, dialogBtn, true, new ResultCallback() {
                            @Override
                            public void callback(int index, Object target) {
                                if (target instanceof String) {
                                    String tag = (String) target;
                                    // Only a button tag that starts with the confirm prefix sends
                                    // the gift. Other buttons leave the screen open.
                                    if (tag.startsWith("obdario://tag_confirm")) {
                                        sendGiftOrOpenChat(finalUserId, gift, giftNum);
                                    }
                                }
                            }

                            @Override
                            public void callback(int index, Object target, Object data, Object extra) {

                            }
                        });
                    } else {
                        sendGiftOrOpenChat(userId, gift, giftNum);
                    }
                    // Returns true while the dialog may still be showing, before the user has
                    // answered.
                    return true;
                }
            }
        }
        return false;
    }

    public void handleCarUserChosen(Object target) {
        if (CarDetailActivity.class.getName().equals(fromPage)) {
            String username = "";
            // The username is taken from UserInfo or UserBaseInfo. For any other type it stays
            // empty and nothing opens.
            if (target instanceof UserInfo) {
                UserInfo user = (UserInfo) target;
                username = user.getUsername();
            }
            if (target instanceof UserBaseInfo) {
                UserBaseInfo user = (UserBaseInfo) target;
                username = user.getUsername();
            }
            if (StringUtils2.isNotEmpty(username) && carInfo instanceof LiveCar) {
                // Opens the recharge screen with formIndex 1 and KEY_SCENE 2, and leaves this
                // screen open.
                Intent it = new Intent(this, ChooseRechargeWayActivity.class);
                it.putExtra("formIndex", 1);
                it.putExtra("carInfo", (LiveCar) carInfo);
                it.putExtra("KEY_USERNAME", username);
                it.putExtra("KEY_SCENE", 2);
                startActivity(it);
            }
        }
    }

    public boolean isChatMode() {
        return this.friendMode == 1;
    }

    public String getFamilyId() {
        return this.familyId;
    }

    public ArrayList<String> getFilterUsers() {
        return this.filterUsers;
    }

    public ChatMessage getChatMessage() {
        return this.chatMessage;
    }

    public String getFromPage() {
        // Never returns null: a missing or empty fromPage gives "".
        if (StringUtils2.isEmpty(fromPage)) {
            return "";
        }
        return this.fromPage;
    }

    public String getGiveOid() {
        return this.giveOid;
    }

    public String getOid() {
        return this.oid;
    }

    public RingInfoBean getRingInfo() {
        return this.ringInfo;
    }

    public void requestRecentUserInfo(String userid) {
        // Latitude and longitude order follows the location array's indexes 0 and 1. The task is
        // built with this activity, and its result arrives in doAfterAscTask.
        Double[] location = ApplicationBase.getLocation();
        FriendInfoSyncTask friendinfoSyncTask = new FriendInfoSyncTask(FriendsActivity.this, "recent");
        friendinfoSyncTask.executeTask(userid, String.valueOf(location[0]), String.valueOf(location[1]));
    }

    public String getShareBody() {
        return this.shareBody;
    }

    public void sendRingOperation(final String oid, final RingInfoBean ringInfo) {
        OperationFetchRewardTask operationFetchRewardTask = new OperationFetchRewardTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void doAfterAscTaskSuccess(OperationBean data) {
                // On success the screen shows the server's content as a toast, posts events, sends
                // the ring message to oid, handles any returned tag and then finishes. An error
                // only shows a toast, and the screen stays open.
                if (data == null) {
                    return;
                }
                if (StringUtils2.isNotEmpty(data.content)) {
                    ToastUtils.show(data.content);
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0100"));
                //赠送消息--添加到消息列表
                RingInfoBean ringInfoBean = new RingInfoBean();
                ringInfoBean.setTale(ringInfo.getTale());
                ringInfoBean.setImage(ringInfo.getImage());
                ringInfoBean.setImage_dynamic(ringInfo.getImage_dynamic());
                ringInfoBean.setName(ringInfo.getName());
                ringInfoBean.setOid(data.getOid());
                ringInfoBean.setRid(ringInfo.getRid());
                // Passes a fixed upgrade notice as the text part, alongside the ring data.
                ChatModuleManager.getInstance().sendRingMessage(oid, "此条消息仅支持高版本查看，请升级版本", ringInfoBean);

                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
                if (StringUtils2.isNotEmpty(data.getTag())) {
                    ConfigResponseParser.handleTag(data.getTag(), FriendsActivity.this);
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0198", "ring"));
                FriendsActivity.this.finish();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
                    ToastUtils.show(netResult.getMessage());
                }
            }
        }, ringInfo.getRid(), oid);
        operationFetchRewardTask.executeTask();
    }

    public boolean isCarDetailPage() {
        if (CarDetailActivity.class.getName().equals(fromPage)) {
            return true;
        }
        return false;
    }

    public boolean isRecentSelectMode() {
        return this.friendMode == 2;
    }

    public boolean confirmDialogAndGive(String content, String userId) {
        // Does nothing unless CURRENT_PAGE was set. The return value is currentPage even when no
        // confirmDialog exists and no dialog is shown.
        if (this.currentPage) {
            if (this.confirmDialog != null) {
                // The content argument is passed to CommonUtils.showConfirmDialog together with
                // the template.
                CommonUtils.showConfirmDialog(this, this.confirmDialog, content, new ResultCallback() {
                    @Override
                    public void callback(int index, Object target) {
                        if (target instanceof String) {
                            String tag = (String) target;
                            // The route depends on fromPage. The ring screen gives the ring, the
                            // gift detail screen returns the user id as a result, and any other
                            // source hands the tag plus &give_userid=<id> to ConfigResponseParser.
                            if (RingInfoActivity.class.getName().equals(fromPage)) {
                                if (ringInfo != null && tag.startsWith("obdario://tag_confirm")) {
                                    sendRingOperation(userId, ringInfo);
                                }
                            } else if (GiftDetailActivity.class.getName().equals(fromPage)) {
                                if (tag.startsWith("obdario://tag_confirm")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("userid", userId);
                                    FriendsActivity.this.setResult(RESULT_OK, intent);
                                    FriendsActivity.this.finish();
                                }
                            } else {
                                ConfigResponseParser.handleTag(tag + "&give_userid=" + userId, FriendsActivity.this);
                            }
                        }
                    }

                    @Override
                    public void callback(int index, Object target, Object data, Object extra) {
                        // The four-argument callback appends &userid= rather than &give_userid=,
                        // and acts only on a DialogButton whose tag starts with the confirm
                        // prefix.
                        if (extra instanceof DialogButton) {
                            DialogButton dialogButton = (DialogButton) extra;
                            if (dialogButton.getTag().startsWith("obdario://tag_confirm")) {
                                ConfigResponseParser.handleTag(dialogButton.getTag() + "&userid=" + userId, FriendsActivity.this);
                            }
                        }
                    }
                });
            }
        }
        return currentPage;
    }


    /* marry start */
    public boolean isMarryPage() {
        // Compares simple class names, unlike the full-name checks used for other screens.
        if (MarryWeddingActivity.class.getSimpleName().equals(fromPage)
                || MarryMakeAppointmentActivity.class.getSimpleName().equals(fromPage)) {
            return true;
        }
        return false;
    }

    public boolean checkMarryUserAndReturn(String nickname, String avatar, String userId,String gender,String age) {
        if (isMarryPage()) {
            // While a check is running, further picks are reported as handled (true) but are
            // ignored.
            if (UserVersionCheckTask.running) {
                return true;
            }
            UserVersionCheckTask.running = true;
            new UserVersionCheckTask(new AsyncTaskCallback<MarryCheckUserVersionResult>() {

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    // The error toast reads netResult's message without a null check.
                    ToastUtils.show(netResult.getMessage());
                }

                @Override
                public void doAfterAscTaskSuccess(MarryCheckUserVersionResult result) {
                    if (DeviceHelper.isActivityInvalid(FriendsActivity.this)) {
                        return;
                    }
                    // The wedding screen gets id, nickname, avatar, gender and age, after a popup
                    // when marryPopup is set. The appointment screen gets only id, nickname and
                    // avatar, with no popup.
                    if (MarryWeddingActivity.class.getSimpleName().equals(fromPage)) {
                        if (marryPopup != null) {
                            // A Gson copy is made so the {nickname} replacement never changes the
                            // marryPopup template.
                            GsonParser parser = new GsonParser();
                            String marry_popup_json = parser.toJson(marryPopup);
                            MarryPopupBean marryPopupBean = parser.fromJson(marry_popup_json, MarryPopupBean.class);
                            String content = marryPopupBean.getContent().replace("{nickname}", nickname);
                            marryPopupBean.setContent(content);
                            CommonUtils.showMarryPopup(FriendsActivity.this, marryPopupBean, new ResultCallback() {
                                @Override
                                public void callback(int index, Object target) {
                                    if (target instanceof String) {
                                        String tag = (String) target;
                                        if (tag.startsWith("obdario://tag_confirm")) {
                                            Intent returnIntent = new Intent();
                                            returnIntent.putExtra("KEY_USERID", userId);
                                            returnIntent.putExtra("KEY_NICKNAME", nickname);
                                            returnIntent.putExtra("KEY_AVATAR", avatar);
                                            returnIntent.putExtra("KEY_GENDER", gender);
                                            returnIntent.putExtra("KEY_AGE", age);
                                            FriendsActivity.this.setResult(RESULT_OK, returnIntent);
                                            FriendsActivity.this.finish();
                                        }
                                    }
                                }

                                @Override
                                public void callback(int index, Object target, Object data, Object extra) {

                                }
                            });
                        } else {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("KEY_USERID", userId);
                            returnIntent.putExtra("KEY_NICKNAME", nickname);
                            returnIntent.putExtra("KEY_AVATAR", avatar);
                            returnIntent.putExtra("KEY_GENDER", gender);
                            returnIntent.putExtra("KEY_AGE", age);
                            FriendsActivity.this.setResult(RESULT_OK, returnIntent);
                            FriendsActivity.this.finish();
                        }
                    } else if (MarryMakeAppointmentActivity.class.getSimpleName().equals(fromPage)) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("KEY_USERID", userId);
                        returnIntent.putExtra("KEY_NICKNAME", nickname);
                        returnIntent.putExtra("KEY_AVATAR", avatar);
                        FriendsActivity.this.setResult(RESULT_OK, returnIntent);
                        FriendsActivity.this.finish();
                    }

                }
            }, userId, userType).executeTask(new Void[0]);
            return true;
        }
        return false;

    }
    /* marry end */

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Results that arrive after the screen has started finishing are ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (result instanceof UserInfo) {
            UserInfo userInfo2 = (UserInfo) result;

            // A result that has an id but no nickname and no avatar, with a retry count above
            // zero, is dropped without updating the list.
            if (StringUtils2.isNotEmpty(userInfo2.getUserid()) && StringUtils2.isEmpty(userInfo2.getNickname()) && StringUtils2.isEmpty(userInfo2.getAvatar()) && userInfo2.getApiRetryCount() > 0) {
                return;
            }
            if (ListUtils.isNotEmpty(recentMessages)) {
                for (RecentMessage item : recentMessages) {
                    // Only the first entry with a matching user id gets the info. An entry whose
                    // user id is null would throw here.
                    if (item != null && item.getUserid().equals(userInfo2.getUserid())) {
                        item.setUserInfo(userInfo2);
                        break;
                    }
                }
                //用户资料刷新，重新加载
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0175"));
            }
        }
    }

    /** The friend list adapter asks the page under these names. */
    public String getFrom() {
        return getFromPage();
    }

    /**
     * Each alias below forwards to one method above with the same arguments, so behavior changes
     * belong in those targets.
     */
    public boolean isShareMode() {
        return isChatMode();
    }

    public ChatMessage getShareData() {
        return getChatMessage();
    }

    public boolean isSelectFriendMode() {
        return isRecentSelectMode();
    }

    public boolean handleSelectByName(String name, String userId) {
        // The display name becomes the content argument of the confirm dialog.
        return confirmDialogAndGive(name, userId);
    }

    public boolean handleSelectUser(Object user) {
        return handleUserChosen(user);
    }

    public boolean handleSelectUserInfo(String nickname, String avatar, String userId, String gender, String age) {
        return checkMarryUserAndReturn(nickname, avatar, userId, gender, age);
    }

    public RingInfoBean getRingBean() {
        return getRingInfo();
    }

    public boolean isSelectUserMode() {
        return isCarDetailPage();
    }

    public void onSelectUser(Object user) {
        handleCarUserChosen(user);
    }
}
