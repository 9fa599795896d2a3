/*
 * Draws the top bar of a user profile screen and runs its actions. setData fills the title,
 * distance, edit and menu buttons from a UserInfo. onScrollChanged fades the bar from a
 * transparent look with white icons to an opaque look with grey icons. The right button opens a
 * menu whose items report, blacklist, share, unfollow, remove a fan or set a remark. Many paths
 * cast getContext() to UserInfoDetailActivity and read or change its userInfo field, so the view
 * has to sit inside that activity. Background tasks report back through onDataLoaded and
 * doAfterAscTask, which update the follow state, the local relation cache and other listeners;
 * unregisterEvents undoes the EventBus registration made in the constructor.
 */
package com.obdario.nearby.view.userinfoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.blacklist.BlacklistCache;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.asynctask.BlockUserTask;
import com.obdario.nearby.asynctask.FocusUserTask;
import com.obdario.nearby.asynctask.RemoveFansTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.model.net.NetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户资料详情页顶部作用标题 View
 */
@EventBusEnabled
public class UserinfoTitleView extends FrameLayout implements View.OnClickListener, AscTaskCallback, DataCallback {

    private ImageView backgroundImage;
    private View spaceView;
    RelativeLayout titleLayout;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView titleText;
    private TextView editText;
    private LinearLayout distanceLayout;
    private TextView distanceText;
    private ImageView editHint;
    /**
     * Last y passed to onScrollChanged, kept as an int so the divisions below are int-by-float and
     * yield fractions.
     */
    private int scrollOffset;
    /**
     * Scroll distance over which the background goes from transparent to opaque; it stays 0 until
     * onScrollChanged first computes it from laid-out heights.
     */
    private float scrollRange;

    private ImageView extraIcon;
    /**
     * 标题栏渐变的距离
     */
    private float fadeThreshold;
    /**
     * Local relation cache: onDataLoaded and doAfterAscTask write the new follow state for the
     * profile user here and then call isFollowed for the current user.
     */
    private UserCacheManager followDao = new UserCacheManager();
    /**
     * Full date-time stamp, used only for the relation rows written after an unfollow result in
     * onDataLoaded.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set by setData; while true, onScrollChanged leaves the title color alone so the red set
     * there survives scrolling.
     */
    private boolean redName;

    /**
     * Screen width in pixels minus 15dp, fixed at construction; onScrollChanged uses it both as
     * the base and as the upper bound of scrollRange. Example: 1080 px at density 3 gives 1080 -
     * 45 = 1035.
     */
    int screenWidth = ApplicationBase.screenWidth - DeviceUiUtils.dipToPx(ApplicationBase.instance, 15f);

    public UserinfoTitleView(Context context) {
        this(context, null);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The class carries @EventBusEnabled, so this check passes and the view subscribes;
        // onMessageEvent then receives EventMessage posts on the main thread.
        if (UserinfoTitleView.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
        // The layout is inflated into this FrameLayout before initViews, because every
        // findViewById there depends on it.
        LayoutInflater.from(context).inflate(R.layout.userinfo_title_view, this);
        initViews();
    }

    /**
     * Only ever hides the menu button: it does so when the profile user is in the current user's
     * blacklist cache or has the id "8000". Showing it again is left to setData and
     * EVENT_CODE_0025. nullToEmpty keeps a null id from reaching the cache lookup.
     */
    private void hideRightIfBlocked(UserInfo userInfo) {
        if (BlacklistCache.getInstance(AppSession.getInstance().getUserId()).isBlocked(StringUtils2.nullToEmpty(userInfo.getUserid())) || "8000".equals(userInfo.getUserid())) {
            rightImage.setVisibility(GONE);
        }
    }

    /**
     * Binds child views and routes clicks on the back, menu and edit views to onClick; called
     * once, from the constructor.
     */
    private void initViews() {
        editHint = (ImageView) findViewById(R.id.img_hint);
        backgroundImage = (ImageView) findViewById(R.id.iv_back_bg);
        spaceView = findViewById(R.id.view_space);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
        StatusBarUtil.setBarHeight(spaceView);
        extraIcon = (ImageView) findViewById(R.id.img_extra_icon);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        leftImage.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        rightImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        editText = (TextView) findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);
        distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        distanceText = (TextView) findViewById(R.id.tv_distance);
    }

    /**
     * 分享用户资料
     */
    private void shareBlog() {
        // Does nothing unless the host is UserInfoDetailActivity with a loaded userInfo; otherwise
        // it opens BlogShareView with the source tag "userinfo" and the whole UserInfo as extras.
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
            if (userInfoDetailActivity.userInfo != null) {
                Intent intentShare = new Intent(getContext(), BlogShareView.class);
                intentShare.putExtra("fromView", "userinfo");
                intentShare.putExtra("userInfo", userInfoDetailActivity.userInfo);
                userInfoDetailActivity.startActivity(intentShare);
            }
        }
    }

    @Override
    public void onDataLoaded(int what, Map<String, Object> parmasMap) {
        // Two callback codes are handled: 2 follows the same number FocusUserTask gets from the
        // unfollow menu item, and 4 ends in the "拉黑成功" toast. Any other code is ignored.
        switch (what) {
            case 2:
                // Unboxing the "suc" entry throws if it is absent, so the sender has to put it for
                // both codes.
                final boolean suc = (boolean) parmasMap.get("suc");
                String result = (String) parmasMap.get("result");
                if (suc) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    // Returning here leaves the whole method, so the relation refresh and the
                    // broadcast further down are skipped as well.
                    if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
                        return;
                    }
                    // The server's "content" field is shown when it is present; otherwise a fixed
                    // unfollow message is shown.
                    final String content1 = CommonUtils.getJsonString(result, "content");
                    if (StringUtils2.isEmpty(content1)) {
                        CommonUtils.showToastMessage("成功取消关注");
                    } else {
                        CommonUtils.showToastMessage(content1);
                    }
                    // State changes on success: "1" becomes "3", and any other non-blank value
                    // becomes "0". A blank value is left as is, and no relation row is written.
                    if (!StringUtil2.isBlank(userInfoDetailActivity.userInfo.getIsfollowed())) {
                        if ("1".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                            userInfoDetailActivity.userInfo.setIsfollowed("3");
                            if (StringUtil2.isNotBlank(userInfoDetailActivity.userInfo.getUserid())) {
                                followDao.tryInsertRelation(userInfoDetailActivity.userInfo.getUserid(), "3", timeFormat.format(new java.util.Date()));
                            }
                        } else {
                            userInfoDetailActivity.userInfo.setIsfollowed("0");
                            if (StringUtil2.isNotBlank(userInfoDetailActivity.userInfo.getUserid())) {
                                followDao.tryInsertRelation(userInfoDetailActivity.userInfo.getUserid(), "0", timeFormat.format(new java.util.Date()));
                            }
                        }
                    }
                    // The remark is cleared along with the follow change, so setData would next
                    // show the nickname.
                    userInfoDetailActivity.userInfo.setRemark("");
                    // Notifies the follow/fans list screen over RxEventBus, and then posts
                    // EVENT_CODE_0016 with the profile user id and false for other listeners.
                    RxEventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                    EventMessage message = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(userInfoDetailActivity.getProfileUserId(), false));
                    EventBus2.getInstance().sendEvent(message);
                } else {
                    // Failure shows the raw result string and then still runs the refresh and
                    // broadcast below.
                    CommonUtils.showContentMessage(result);
                }
                // Runs on success and on failure. It passes the current user's id and their
                // following count, parsed through parseIntOrZero and turned back into a string.
                followDao.isFollowed(ApplicationBase.getCurrentUserInfo().getUserid(), String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getFollowing())));
                // Broadcast with type 1 so other components can react to a follow or fans change.
                Intent mintent = new Intent(BroadcastActions.liveFollowAndFansChange);
                mintent.putExtra("type", 1);
                ApplicationBase.instance.sendBroadcast(mintent);
                break;
            case 4:
                // Only success is handled: the follow state is reset to "0" and EVENT_CODE_0057 is
                // sent, the code onMessageEvent answers by rechecking the blacklist. Failure shows
                // nothing.
                boolean isSuccess = (boolean) parmasMap.get("suc");
                if (isSuccess) {
                    UserInfoDetailActivity userActivity = (UserInfoDetailActivity) getContext();
                    if (CommonUtils.isUserInfoMissing(userActivity)) {
                        return;
                    }
                    userActivity.userInfo.setIsfollowed("0");
                    EventMessage message = new EventMessage<>("EVENT_CODE_0057", null);
                    EventBus2.getInstance().sendEvent(message);
                    DialogUtil.showToast(getContext(), "拉黑成功", 0);
                }
                break;
        }
    }

    /**
     * Counterpart of the registration in the constructor; the host calls this when the view is
     * discarded, so the default EventBus stops holding it.
     */
    public void unregisterEvents() {
        if (UserinfoTitleView.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof DelFunsBean) {
            if (baseBean.getErrno() == 0) {
                UserInfoDetailActivity userAct = (UserInfoDetailActivity) getContext();
                if (CommonUtils.isUserInfoMissing(userAct)) {
                    return;
                }
                if (!TextUtils.isEmpty(userAct.userInfo.getIsfollowed())) {
                    // Here "1" becomes "2" and any other non-empty value becomes "0". The stamp
                    // uses the shorter MM-dd HH:mm pattern, not the full timeFormat field.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    if ("1".equals(userAct.userInfo.getIsfollowed())) {
                        userAct.userInfo.setIsfollowed("2");
                        followDao.tryInsertRelation(userAct.userInfo.getUserid(),
                                "2", sdf.format(new Date()));
                    } else {
                        userAct.userInfo.setIsfollowed("0");
                        followDao.tryInsertRelation(userAct.userInfo.getUserid(),
                                "0", sdf.format(new Date()));
                    }
                }
                // Same current-user refresh as in onDataLoaded. The remark is not cleared on this
                // path, and no broadcast is sent.
                followDao.isFollowed(ApplicationBase.getCurrentUserInfo().getUserid(), String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getFollowing())));

                ToastUtil.showToast("移除粉丝成功");

                RxEventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
            } else {
                ToastUtil.showToast(baseBean.getContent());
            }
        }
    }

    /**
     * Picks one of two menus from userInfo.getIsfollowed(): "1" and "2" reach the second menu, and
     * every other value, including "3", "0" and null, reaches the first. Menu ids mean different
     * actions in each menu, for example 1 is report in the first and unfollow in the second, so
     * each click switch must match its own list.
     */
    public void showMoreMenu() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity userAct = (UserInfoDetailActivity) getContext();
            if (CommonUtils.isUserInfoMissing(userAct)) {
                return;
            }
            if (!("2".equals(userAct.userInfo.getIsfollowed()) || "1".equals(userAct.userInfo.getIsfollowed()))) {
                final CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(getContext());
                List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>();
                ListDialogBinder.ListDialogBean menuReport = new ListDialogBinder.ListDialogBean(1, "举报");
                ListDialogBinder.ListDialogBean menuBlacklist = new ListDialogBinder.ListDialogBean(2, "拉黑");
                ListDialogBinder.ListDialogBean menuRecommend = new ListDialogBinder.ListDialogBean(3, "推荐给好友");
                ListDialogBinder.ListDialogBean menuRemoveFans = new ListDialogBinder.ListDialogBean(4, "移除粉丝");
                ListDialogBinder.ListDialogBean menuSetRemark = new ListDialogBinder.ListDialogBean(5, "设置备注名");
                // Items show in the order they are added, not in id order: set remark comes first,
                // then recommend, report and blacklist.
                listDialogBeans.add(menuSetRemark);
                // The recommend item is offered only when the package name is exactly
                // "com.obdario".
                if ("com.obdario".equals(AppUtils.getAppPackageName())) {
                    listDialogBeans.add(menuRecommend);
                }
                listDialogBeans.add(menuReport);
                listDialogBeans.add(menuBlacklist);
                // In the first menu, remove fan is offered only for state "3".
                if ("3".equals(userAct.userInfo.getIsfollowed())) {
                    listDialogBeans.add(menuRemoveFans);
                }

                customObdarioListDialogs.setItems(listDialogBeans);
                customObdarioListDialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean value) {
                        switch (value.getMenuId()) {
                            case 1://举报
                                AnalyticsEvents.trackEventById(27);
                                reportUser();
                                break;
                            case 2://拉黑
                                AnalyticsEvents.trackEventById(28);
                                showBlacklistDialog();
                                break;
                            case 3://推荐
                                shareBlog();
                                break;
                            case 4://移除粉丝
                                if (!TextUtils.isEmpty(userAct.userInfo.getUserid())) {
                                    // This view is passed as the task's callback, so a successful
                                    // removal is handled by doAfterAscTask.
                                    new RemoveFansTask(UserinfoTitleView.this).execute(new String[]{userAct.userInfo.getUserid()});
                                }
                                break;
                            case 5://设置用户备注名
                                if (getContext() instanceof UserInfoDetailActivity) {
                                    // Setting a remark is handed to CommonUtils.startChatWithUser
                                    // with the profile user, the activity, the UserInfo and the
                                    // source tag "userinfo".
                                    CommonUtils.startChatWithUser(userAct.userInfo.getUserid(), ((UserInfoDetailActivity) getContext()), userAct.userInfo, "userinfo");
                                }
                                break;
                        }
                    }
                });
                customObdarioListDialogs.show();
            } else if ("1".equals(userAct.userInfo.getIsfollowed())
                    || "2".equals(userAct.userInfo.getIsfollowed())
                    || "3".equals(userAct.userInfo.getIsfollowed())) {
                final CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(getContext());
                List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>();
                ListDialogBinder.ListDialogBean menuUnfollow = new ListDialogBinder.ListDialogBean(1, "取消关注");
                ListDialogBinder.ListDialogBean menuReport = new ListDialogBinder.ListDialogBean(2, "举报");
                ListDialogBinder.ListDialogBean menuBlacklist = new ListDialogBinder.ListDialogBean(3, "拉黑");
                ListDialogBinder.ListDialogBean menuShare = new ListDialogBinder.ListDialogBean(4, "分享");
                ListDialogBinder.ListDialogBean menuSetRemark = new ListDialogBinder.ListDialogBean(5, "设置备注名");
                ListDialogBinder.ListDialogBean menuRemoveFans = new ListDialogBinder.ListDialogBean(6, "移除粉丝");
                // Fixed order: set remark, unfollow, report, blacklist, share, and remove fan last
                // when it applies.
                listDialogBeans.add(menuSetRemark);
                listDialogBeans.add(menuUnfollow);
                listDialogBeans.add(menuReport);
                listDialogBeans.add(menuBlacklist);
                listDialogBeans.add(menuShare);
                // Of the states that reach this menu, "1" gets the remove fan item.
                if ("3".equals(userAct.userInfo.getIsfollowed()) || "1".equals(userAct.userInfo.getIsfollowed())) {
                    listDialogBeans.add(menuRemoveFans);
                }

                customObdarioListDialogs.setItems(listDialogBeans);
                customObdarioListDialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean value) {
                        switch (value.getMenuId()) {
                            case 1://取消关注
                                AnalyticsEvents.trackEventById(26);
                                // Unfollow is refused offline with a toast; no task is started.
                                if (!NetState.CheckNetConnection()) {
                                    DialogUtil.showToast(getContext(), "网络异常，请检查网络", 1);
                                    break;
                                }
                                if (!TextUtils.isEmpty(userAct.userInfo.getUserid())) {
                                    // Mode 2 here is the code that onDataLoaded's first case
                                    // handles. The request is skipped when the profile user id is
                                    // empty.
                                    new FocusUserTask(UserinfoTitleView.this, 2).execute(new String[]{userAct.userInfo.getUserid()});
                                }
                                break;
                            case 2://举报
                                AnalyticsEvents.trackEventById(27);
                                reportUser();
                                break;
                            case 3://拉黑
                                AnalyticsEvents.trackEventById(28);
                                showBlacklistDialog();
                                break;
                            case 4://分享
                                shareBlog();
                                break;
                            case 5://设置用户备注名
                                if (getContext() instanceof UserInfoDetailActivity) {
                                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                                    CommonUtils.startChatWithUser(userAct.userInfo.getUserid(), userInfoDetailActivity, userAct.userInfo, "userinfo");
                                }
                                break;
                            case 6:
                                if (!TextUtils.isEmpty(userAct.userInfo.getUserid())) {
                                    new RemoveFansTask(UserinfoTitleView.this).execute(new String[]{userAct.userInfo.getUserid()});
                                }
                                break;
                        }
                    }
                });
                customObdarioListDialogs.show();
            }
        }
    }

    //举报
    public void reportUser() {
        // Casts without an instanceof check, so the view has to sit in UserInfoDetailActivity; it
        // returns quietly when userInfo is missing. The report is sent with scene "user" and the
        // profile user id.
        UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
        if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
            return;
        }
        ReportParamsBean bean = new ReportParamsBean(userInfoDetailActivity);
        bean.setReportScene("user");
        bean.setUserid(userInfoDetailActivity.userInfo.getUserid());
        CommonUtils.showReportDialog(bean);
    }

    /**
     * Returns silently when userInfo is missing or CommonUtils.checkAudioInterceptBusy() is true;
     * otherwise it asks for confirmation before blocking.
     */
    public void showBlacklistDialog() {
        UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
        if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
            return;
        }
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }
        final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(getContext());
        customObdarioDialogs.setTitle("确定要拉黑TA吗?");
        customObdarioDialogs.setPlainMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonTexts("确认", "取消", null);
        customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogCustom, Object awardUri, Object virtual_money) {
                // Cancel and dismiss do nothing. On confirm, an offline device gets a toast, and
                // an online one starts BlockUserTask.
                if (pick.equals(DialogEnum.DialogPick.ok)) {
                    if (!NetState.CheckNetConnection()) {
                        DialogUtil.showToast(getContext(), "网络异常，请检查网络", 1);
                    } else {
                        if (getContext() instanceof UserInfoDetailActivity) {
                            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                            // The task gets the current follow state plus the user id and the
                            // activity's comeFrom value; its result comes back to this view.
                            new BlockUserTask(UserinfoTitleView.this,
                                    userInfoDetailActivity.userInfo.getIsfollowed()).execute(new String[]{String.valueOf(userInfoDetailActivity.userInfo.getUserid()), userInfoDetailActivity.comeFrom});
                        }
                    }
                }
            }
        });
        customObdarioDialogs.show();
    }

    /**
     * 滑动
     *
     * @param y
     */
    public void onScrollChanged(int y) {
        scrollOffset = y;

        // Recomputed until it lands in (0, screenWidth), since heights read 0 before layout.
        // Example: screenWidth 1035, title 150 px, spacer 72 px give range 813 and fadeThreshold
        // 406.5.
        if (scrollRange <= 0 || scrollRange >= screenWidth) {
            scrollRange = screenWidth - titleLayout.getHeight() - spaceView.getHeight();
            fadeThreshold = scrollRange / 2;
        }
        AppLogs.e("UserinfoTitleView", "ApplicationBase.screen_width==" + ApplicationBase.screenWidth + " view_space.getHeight()==" + spaceView.getHeight() + " rel_title.getHeight()==" + titleLayout.getHeight());
        if (scrollRange > 0) {
            // Background opacity grows linearly with scroll: with range 813, y = 406 gives about
            // 0.5.
            backgroundImage.setAlpha(scrollOffset / scrollRange);
            backgroundImage.setBackgroundResource(R.color.white);

            // Since 0.8 is below 1, this amounts to y <= 0.8 * fadeThreshold. With threshold 406.5
            // that means up to y = 325.2. The light scheme is shown here, and at y = 200 the title
            // alpha is 1 - 0.492 = 0.508.
            if (scrollOffset < fadeThreshold && (scrollOffset / fadeThreshold) <= 0.8f) {
                titleLayout.setAlpha(1 - (scrollOffset / fadeThreshold));
                // On API 23 and up the content is laid out under the status bar with the
                // light-status-bar flag cleared, which keeps the status icons light over the
                // image.
                if (Build.VERSION.SDK_INT >= 23) {
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                spaceView.setBackgroundResource(0);
                leftImage.setImageResource(R.drawable.common_selector_return_icon_white);
                rightImage.setImageResource(R.drawable.ms_right_more_icon_white);
                if (!redName) {
                    titleText.setTextColor(getResources().getColor(R.color.white));
                }
                distanceText.setTextColor(getResources().getColor(R.color.white));
                extraIcon.setImageResource(R.drawable.ms_title_admin_icon_white);
                editText.setTextColor(getResources().getColor(R.color.white));
            } else {
                // The title fades back in from where the light branch stopped. At y/threshold =
                // 0.8 both formulas give 0.2, so there is no jump. With threshold 406.5, y = 650
                // gives 0.999 and y = 660 gives 1.024.
                float alpha = (scrollOffset / fadeThreshold) - 0.6f;
                // getAlpha() here reads this whole view's alpha, not titleLayout's. Once the
                // computed value reaches 1 and the view is opaque, the title is pinned at exactly
                // 1.
                if (alpha < 1.0f || getAlpha() < 1f) {
                    titleLayout.setAlpha(alpha);
                } else {
                    if (titleLayout.getAlpha() != 1f)
                        titleLayout.setAlpha(1f);
                }
                // The light-status-bar flag only exists from API 23. Older versions get a black
                // spacer behind the status bar, so its white icons stay visible on the white bar.
                if (Build.VERSION.SDK_INT >= 23) {
                    spaceView.setBackgroundResource(0);
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    spaceView.setBackgroundResource(R.color.black);
                }
                if (!redName) {
                    titleText.setTextColor(getResources().getColor(R.color.common_txt_dark_grey));
                }
                distanceText.setTextColor(getResources().getColor(R.color.common_txt_medium_grey));
                leftImage.setImageResource(R.drawable.common_selector_return_icon);
                rightImage.setImageResource(R.drawable.ms_top_more_icon_selector);
                extraIcon.setImageResource(R.drawable.ms_title_admin_icon);
                editText.setTextColor(getResources().getColor(R.color.common_selector_blue));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the view's context is UserInfoDetailActivity. Back finishes the
        // activity; menu and edit first require a loaded userInfo.
        if (v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity userAct = (UserInfoDetailActivity) v.getContext();
            switch (v.getId()) {
                case R.id.iv_left:
                    userAct.finish();
                    break;
                case R.id.iv_right:
                    if (CommonUtils.isUserInfoMissing(userAct)) {
                        return;
                    }
                    showMoreMenu();
                    break;
                case R.id.tv_edit:
                    if (CommonUtils.isUserInfoMissing(userAct)) {
                        return;
                    }
                    // The edit hint is hidden and the choice is saved as clickedMyselfEdit, so
                    // setData no longer shows the hint; the activity's rightBtnClick then handles
                    // editing.
                    editHint.setVisibility(GONE);
                    PreferenceUtils.putBoolean("clickedMyselfEdit", true);
                    userAct.rightBtnClick("");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread because it changes views. EVENT_CODE_0025 shows the menu button
     * without any blacklist check, and EVENT_CODE_0057 reruns that check on the current userInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        switch (message.getCode()) {
            case "EVENT_CODE_0025":
                rightImage.setVisibility(VISIBLE);
                break;
            case "EVENT_CODE_0057":
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
                    return;
                }
                hideRightIfBlocked(userInfoDetailActivity.userInfo);
                break;
        }
    }

    /**
     * Ignores a null user or an empty user id. Otherwise it first resets distance, menu and edit
     * to the defaults for another user's profile, and then narrows them in the order below.
     */
    public void setData(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
            return;
        }
        distanceLayout.setVisibility(VISIBLE);
        rightImage.setVisibility(VISIBLE);
        editText.setVisibility(GONE);
        String name;
        // The remark, when present, takes priority over the nickname as the title.
        if (!TextUtils.isEmpty(userInfo.getRemark())) {
            name = userInfo.getRemark();
        } else {
            name = StringUtil2.nullToEmpty(userInfo.getNickname());
        }
        titleText.setText(StringUtil2.nullToEmpty(name));
        if (!TextUtils.isEmpty(userInfo.getDistance())) {
            distanceLayout.setVisibility(VISIBLE);
            distanceText.setText(userInfo.getDistance());
        } else {
            // INVISIBLE rather than GONE keeps the distance row's space when there is no distance.
            distanceLayout.setVisibility(INVISIBLE);
        }
        UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
        // Runs after the menu button was made visible above, so a blocked user's profile ends with
        // it hidden.
        hideRightIfBlocked(userInfo);
        // On the current user's own profile, distance and menu are hidden and the edit button is
        // shown; the hint appears until clickedMyselfEdit has been saved by onClick.
        if (CommonUtils.isCurrentUser(userInfo.getUserid())) {
            distanceLayout.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
            if (!PreferenceUtils.getBoolean("clickedMyselfEdit", false)) {
                editHint.setVisibility(VISIBLE);
            } else {
                editHint.setVisibility(GONE);
            }
        }
        // A red title needs both CommonUtils.isLongDuration for this user and is_red_name "1". In
        // any other case redName becomes false, and the color is left for onScrollChanged to set
        // on the next scroll.
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && "1".equals(userInfo.getIs_red_name())) {
            titleText.setTextColor(Color.RED);
            redName = true;
        } else {
            redName = false;
        }
    }

}
