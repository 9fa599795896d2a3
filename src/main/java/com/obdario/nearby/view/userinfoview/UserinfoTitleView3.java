/*
 * Runs a collapsing title bar for a user-profile screen. As the host reports scroll offsets, it
 * fades from a transparent header with white icons to an opaque header with dark icons, and it
 * holds the profile's follow, edit and more-actions controls. The host should call setPageStyle
 * first, because it inflates the stub that supplies the title, distance and extra-bar views. After
 * that come setShowGuardAngel, setData, onScrollChanged on each scroll, and unregisterEvents at
 * the end. Clicks and menu choices start tasks whose results come back through doAfterAscTask or
 * onDataLoaded. Those handlers rewrite the follow-status string on the hosting activity's
 * userInfo, update followCache and post bus events.
 */
package com.obdario.nearby.view.userinfoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.blacklist.BlackListCache;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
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
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.BlockUserTask;
import com.obdario.nearby.asynctask.FocusUserTask;
import com.obdario.nearby.asynctask.RemoveFansTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.UserInfoMoreActivity;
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
 * The constructor and unregisterEvents both check for this annotation before touching the default
 * greenrobot EventBus. Without it, onMessageEvent is never registered and receives nothing.
 */
@EventBusEnabled
public class UserinfoTitleView3 extends FrameLayout implements View.OnClickListener, AscTaskCallback, DataCallback {
    /**
     * Scroll offset beyond which the floating follow button may appear. Only computeTitleOffset
     * sets it, so it stays 0 until setShowGuardAngel runs, and until then any positive scroll
     * passes it.
     */
    private int followThreshold;
    /**
     * Last offset passed to onScrollChanged; setFollowed compares it with followThreshold.
     */
    private int scrollY;
    private TextView followText;
    private TextView titleText;
    private ImageView rightBtn;
    private ImageView stubIcon,editIcon,titleBackground,redDot;
    private TextView editText;
    private TextView distanceText;
    private LinearLayout infoLayout;
    private LinearLayout extraLayout;
    RelativeLayout titleBar;
    private ImageView leftIcon;
    private ImageView rightIcon;
    /**
     * Last value stored by setFollowed. onScrollChanged replays it so the follow button's
     * visibility keeps tracking the scroll offset.
     */
    private boolean followed;
    /**
     * Set by setData when the title was painted red. The scroll handlers then skip recoloring
     * titleText, so the red survives the fade.
     */
    private boolean isRedName;
    /**
     * Scroll distance over which the header fades in, derived from contentWidth minus the measured
     * bar heights. It is recomputed whenever it is not positive or not below contentWidth. That
     * happens before layout, when both heights are 0 and the result equals contentWidth.
     */
    private float titleHeight;
    /**
     * Half of titleHeight; onScrollChanged divides the offset by it to choose between the light
     * and dark header.
     */
    private float midScroll;
    public UserinfoTitleView3(Context context) {
        this(context, null);
    }

    public UserinfoTitleView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Style code set by setPageStyle. The code tests only for "3", "4" and "5"; any other value
     * takes the default paths.
     */
    private String pageStyle;
    public UserinfoTitleView3(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only unregisterEvents undoes this registration, so the owner must call it or the bus
        // keeps this view reachable.
        if (UserinfoTitleView3.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
        // Inflating into this view attaches the layout's children, so the lookups in initViews
        // resolve against them. Field initializers such as contentWidth have already run by this
        // point.
        LayoutInflater.from(context).inflate(R.layout.include_userinfo_titlebar3, this);
        initViews();
    }

    /**
     * Re-anchors rightBtn next to whatever sits on its right. It goes left of the edit text with
     * no margin when the edit icon is gone, otherwise left of the edit icon with a 3dp gap.
     * addRule with the same verb replaces the earlier anchor, so repeated calls do not pile up
     * rules.
     */
    private void layoutRightIcon() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rightBtn.getLayoutParams();
        if (editIcon.getVisibility() == View.GONE) {
            lp.addRule(RelativeLayout.LEFT_OF,R.id.tv_edit);
            lp.rightMargin = 0;
        } else {
            lp.addRule(RelativeLayout.LEFT_OF,R.id.iv_edit);
            lp.rightMargin = DeviceUiUtils.dipToPx(getContext(),3);
        }
        rightBtn.setLayoutParams(lp);
    }
    /**
     * Derives followThreshold from the header height plus fixed offsets. Example with a 1080px
     * screen at density 3 and 480 dpi: contentWidth is 1035, and a 132px title bar plus a 72px
     * spacer give titleHeight 831. Adding 30, 72 and an assumed 75px status bar gives 1008.
     * Subtracting 3, then another 3 because 480 is not below XXHIGH, gives 1002. Without the guard
     * flag the threshold becomes 1002 - 45 = 957.
     */
    private void computeTitleOffset() {
        // Before layout both bar heights are 0, which makes titleHeight equal contentWidth.
        // onScrollChanged then recomputes it once real heights exist.
        if (this.titleHeight <= 0 || this.titleHeight >= contentWidth) {
            this.titleHeight = contentWidth - titleBar.getHeight() - spaceView.getHeight();
            this.midScroll = this.titleHeight / 2;
        }
        int middleY = (int) this.titleHeight
                + DeviceUiUtils.dipToPx(getContext(), 10)
                + DeviceUiUtils.dipToPx(getContext(), 24)
                + DeviceUiUtils.getStatusBarHeight();
        int dpi = DeviceUiUtils.getDensityDpi(getContext());
        int dp2px;
        // Below xxhigh density the point is pushed 2dp further; at or above it, it moves back 1dp.
        if (dpi < DisplayMetrics.DENSITY_XXHIGH) {
            dp2px = DeviceUiUtils.dipToPx(getContext(), 2);
        } else {
            dp2px = -DeviceUiUtils.dipToPx(getContext(), 1);
        }
        middleY = middleY - DeviceUiUtils.dipToPx(getContext(), 1) + dp2px;
        this.followThreshold = middleY;
        // With the guard flag the threshold sits 10dp past the middle point; without it, 15dp
        // before it.
        if (showGuardAngel) {
            this.followThreshold = middleY + DeviceUiUtils.dipToPx(getContext(), 10);
        } else {
            this.followThreshold = middleY - DeviceUiUtils.dipToPx(getContext(), 15);
        }
    }

    /**
     * Hides the more-actions icon when the current account's block-list cache holds this user or
     * the id is "8000". It never makes the icon visible again; setData and the EVENT_CODE_0025
     * handler do that.
     */
    private void updateBlockedState(UserInfo user) {
        if (BlackListCache.getInstance(AppSession.getInstance().getUserId()).isBlocked(StringUtils2.nullToEmpty(user.getUserid())) || "8000".equals(user.getUserid())) {
            rightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views that are always present. The title, distance and location views live in a
     * ViewStub that setPageStyle inflates later, so they are not bound here.
     */
    private void initViews() {
        editIcon = findViewById(R.id.iv_edit);
        titleBackground = findViewById(R.id.img_bg);
        spaceView = findViewById(R.id.view_space);
        titleBar = findViewById(R.id.rel_title);
        BarHeightUtils.setBarHeight(spaceView);
        leftIcon = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        leftIcon.setOnClickListener(this);
        rightIcon = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_right);
        rightIcon.setOnClickListener(this);
        editText = findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);
        rightBtn = findViewById(R.id.iv_right_btn);
        rightBtn.setOnClickListener(this);
        followText = findViewById(R.id.btn_follow);
        followText.setOnClickListener(this);
        redDot = findViewById(R.id.img_red_dot);
        // The red dot starts hidden. setData later decides whether it shows, and a tap on the more
        // icon hides it.
        redDot.setVisibility(View.GONE);
        ViewHelper.getInstance().applyStatusBarPadding(titleBar);
    }
    /**
     * Inflates the first stub only once. The null check on extraLayout makes any later call,
     * including one to inflateAltTitleBar, return without switching layouts, so the first page
     * style chosen wins.
     */
    private void inflateTitleBar() {
        if (extraLayout == null) {
            ViewStub viewStub = findViewById(R.id.extra_title_bar_stub);
            viewStub.inflate();
            titleText = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
            infoLayout = findViewById(R.id.layout_info);
            stubIcon = findViewById(R.id.iv_lon_lat);
            distanceText = findViewById(R.id.tv_distance);
            extraLayout = findViewById(R.id.extra_title_bar);
            ViewHelper.getInstance().applyStatusBarPadding(extraLayout);
        }
    }
    /**
     * Same as inflateTitleBar but from the second stub. Both layouts must provide tv_title,
     * layout_info, iv_lon_lat, tv_distance and extra_title_bar, because the same lookups follow
     * either inflation.
     */
    private void inflateAltTitleBar() {
        if (extraLayout == null) {
            ViewStub viewStub = findViewById(R.id.extra_title_bar_stub2);
            viewStub.inflate();
            titleText = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
            infoLayout = findViewById(R.id.layout_info);
            stubIcon = findViewById(R.id.iv_lon_lat);
            distanceText = findViewById(R.id.tv_distance);
            extraLayout = findViewById(R.id.extra_title_bar);
            ViewHelper.getInstance().applyStatusBarPadding(extraLayout);
        }
    }
    /**
     * Set by setShowGuardAngel; only computeTitleOffset reads it.
     */
    private boolean showGuardAngel;
    /**
     * Local follow-relation cache, written after unfollow and remove-fan results and refreshed for
     * the current account afterwards.
     */
    private UserCacheManager followCache = new UserCacheManager();
    /**
     * Timestamp format for relations written in onDataLoaded; doAfterAscTask builds its own
     * shorter month-day format instead.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set once setData has shown the current account's own profile. It suppresses the floating
     * follow button and gates edit-text recoloring during scroll.
     */
    private boolean isSelf = false;

    /**
     * Opens the share screen with the activity's userInfo. It does nothing outside a
     * UserInfoDetailActivity or before userInfo is loaded.
     */
    private void shareBlog() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
            if (userInfoDetailActivity.userInfo == null) {
                return;
            }
            Intent intent = new Intent(getContext(),BlogShareView.class);
            intent.putExtra("fromView","userinfo");
            intent.putExtra("userInfo",userInfoDetailActivity.userInfo);
            userInfoDetailActivity.startActivity(intent);
        }
    }

    /**
     * Handles results keyed by loadType, and each case unboxes the Boolean under "suc" directly.
     * Case 4, on success, marks the user as "0", sends EVENT_CODE_0057 with null data and toasts.
     * The menu's unfollow entry creates FocusUserTask with 2, the same value case 2 handles.
     */
    @Override
    public void onDataLoaded(int loadType, Map<String, Object> returnData) {
        switch (loadType) {
            case 4:
                boolean isSuc = (boolean) returnData.get("suc");
                if (isSuc) {
                    // Assumes the host context is a UserInfoDetailActivity; this cast has no
                    // instanceof check before it.
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
                        return;
                    }
                    userInfoDetailActivity.userInfo.setIsfollowed("0");
                    EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0057", null));
                    DialogUtil.showToast(getContext(), "拉黑成功", 0);
                }
            break;
            case 2:
                boolean isSuc1 = (boolean) returnData.get("suc");
                String result = (String) returnData.get("result");
                if (isSuc1) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
                        return;
                    }
                    // The server's "content" field, when present, replaces the default unfollow
                    // toast text.
                    String content = CommonUtils.getJsonString(result, "content");
                    if (StringUtils2.isEmpty(content)) {
                        CommonUtils.showToastMessage("成功取消关注");
                    } else {
                        CommonUtils.showToastMessage(content);
                    }
                    // Unfollow transition: "1" becomes "3", any other non-blank status becomes
                    // "0", and a blank status is left as is. The new value is also written to
                    // followCache with a yyyy-MM-dd HH:mm:ss timestamp when the user id is
                    // non-blank.
                    if (!StringUtil2.isBlank(userInfoDetailActivity.userInfo.getIsfollowed())) {
                        if ("1".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                            userInfoDetailActivity.userInfo.setIsfollowed("3");
                            if (StringUtil2.isNotBlank(userInfoDetailActivity.userInfo.getUserid())) {
                                followCache.tryInsertRelation(userInfoDetailActivity.userInfo.getUserid(), "3", dateFormat.format(new Date()));
                            }
                        } else {
                            userInfoDetailActivity.userInfo.setIsfollowed("0");
                            if (StringUtil2.isNotBlank(userInfoDetailActivity.userInfo.getUserid())) {
                                followCache.tryInsertRelation(userInfoDetailActivity.userInfo.getUserid(), "0", dateFormat.format(new Date()));
                            }
                        }
                    }
                    // Clears the remark, so a later setData falls back to the nickname for the
                    // title.
                    userInfoDetailActivity.userInfo.setRemark("");

                    // Asks the focus/fans list to refresh, then sends EVENT_CODE_0016 carrying the
                    // profile's id and false as the new follow flag.
                    RxEventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg<>(1, null));

                    EventMessage<FocusStatusData> eventMessage = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(userInfoDetailActivity.getProfileUserId(), false));
                    EventBus2.getInstance().sendEvent(eventMessage);

                } else {
                    CommonUtils.showContentMessage(result);
                }
                // Runs after both success and failure, but not after the early return for missing
                // user info. It refreshes the current account's follow cache and broadcasts a
                // follow/fans change with type 1.
                followCache.isFollowed(ApplicationBase.getCurrentUser().getUserid(),
                        String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUser().getFollowing())));
                Intent intent=new Intent(BroadcastActions.liveFollowAndFansChange);
                intent.putExtra("type", 1);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
        }
    }

    /**
     * Positions a caller's popup just under the edit text: 13dp from the right, with its top at
     * the text's window y plus its height minus 6dp. For example, y 120, height 60 and density 3
     * give 120 + 60 - 18 = 162. The params stay untouched when the text is missing or not laid out
     * yet (height 0).
     */
    public void layoutPopupBelowEdit(RelativeLayout.LayoutParams lp) {
        if (editText == null) {
            return;
        }
        if (editText.getHeight() == 0) {
            return;
        }
        int[] location = new int[2];
        editText.getLocationInWindow(location);
        lp.rightMargin = DeviceUiUtils.dipToPx(getContext(), 13);
        lp.topMargin = location[1] + editText.getHeight() - DeviceUiUtils.dipToPx(getContext(), 6);

    }

    /**
     * Result handler for remove-fan and add-follow tasks, told apart by bean type; other bean
     * types are ignored. An errno of 0 counts as success.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof DelFunsBean) {
            if (result.getErrno() == 0) {
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
                    return;
                }
                // On remove-fan success, "1" becomes "2" and any other non-empty status becomes
                // "0". The cache entry uses a month-day timestamp with no year or seconds.
                if (!TextUtils.isEmpty(userInfoDetailActivity.userInfo.getIsfollowed())) {
                    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
                    if ("1".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                        userInfoDetailActivity.userInfo.setIsfollowed("2");
                        followCache.tryInsertRelation(userInfoDetailActivity.userInfo.getUserid(), "2", df.format(new Date()));
                    } else {
                        userInfoDetailActivity.userInfo.setIsfollowed("0");
                        followCache.tryInsertRelation(userInfoDetailActivity.userInfo.getUserid(), "0", df.format(new Date()));
                    }
                }
                followCache.isFollowed(ApplicationBase.getCurrentUser().getUserid(),
                        String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUser().getFollowing())));
                ToastUtil.showToast("移除粉丝成功");
                RxEventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg<>(1, null));
            } else {
                ToastUtil.showToast(result.getContent());
            }
        } else if (result instanceof AddFollowBean) {
            // On follow success, the status is copied from the server's bean rather than computed
            // locally. EVENT_CODE_0016 then carries the bean's followed-user id with true.
            if (result.getErrno() == 0) {
                AddFollowBean addFollowBean= (AddFollowBean) result;
                if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (userInfoDetailActivity.userInfo != null && !TextUtils.isEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                        userInfoDetailActivity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
                    }
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(addFollowBean.getFollowUserId(), true)));
            }
            // Any server message is toasted whether or not errno was 0.
            if (!TextUtils.isEmpty(result.getContent())) {
                CommonUtils.showToastMessage(result.getContent());
            }
        }
    }

    /**
     * Goes through onClick's edit branch, so a programmatic tap gets the same checks, preference
     * write and activity callback as a real one.
     */
    public void clickEdit(){
        if (editText == null) {
            return;
        }
        editText.performClick();
    }

    /**
     * The tag mirrors visibility as a Boolean. onScrollChanged only re-shows the extra bar while
     * the tag is true, so a bar hidden here stays hidden during scrolling. There is no effect
     * before setPageStyle has inflated the bar.
     */
    public void setExtraBarHidden(boolean hide) {
        if (extraLayout != null) {
            if (hide) {
                extraLayout.setVisibility(View.GONE);
                extraLayout.setTag(false);
            } else {
                extraLayout.setVisibility(View.VISIBLE);
                extraLayout.setTag(true);
            }
        }
    }

    /**
     * Counterpart of the constructor's registration, guarded by the same annotation check.
     */
    public void unregisterEvents() {
        if (UserinfoTitleView3.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the more-actions dialog from the shown user's follow status: one menu when the status
     * is neither "1" nor "2", another when it is one of them. Each menu gives the same labels
     * different ids; report is 1 in the first and 2 in the second. An entry's id and its switch
     * case must therefore change together.
     */
    public void showMoreMenu() {
        if (getContext() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
            if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
                return;
            }
            // Order in this menu: remark, share (behind the package check), invite when
            // invite_title is non-empty, report, block, and remove-fan when the status is "3".
            if (!"2".equals(userInfoDetailActivity.userInfo.getIsfollowed()) && !"1".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(getContext());
                List<ListDialogBinder.ListDialogBean> data = new ArrayList<>();
                ListDialogBinder.ListDialogBean reportBean = new ListDialogBinder.ListDialogBean(1, "举报");
                ListDialogBinder.ListDialogBean blockBean = new ListDialogBinder.ListDialogBean(2, "拉黑");
                ListDialogBinder.ListDialogBean shareBean = new ListDialogBinder.ListDialogBean(3, "推荐给好友");
                ListDialogBinder.ListDialogBean removeBean = new ListDialogBinder.ListDialogBean(4, "移除粉丝");

                ListDialogBinder.ListDialogBean changeNameBean = new ListDialogBinder.ListDialogBean(5, "设置备注名");
                String invite_title = userInfoDetailActivity.userInfo.getInvite_title();
                // The invite entry is labelled with the server's invite title. Choosing it passes
                // invite_tag and the activity to ConfigResponseParser.
                ListDialogBinder.ListDialogBean handleInviteBean = new ListDialogBinder.ListDialogBean(7, StringUtils2.nullToEmpty(invite_title));

                data.add(changeNameBean);
                // Sharing is offered only when the running package name is "com.obdario".
                if ("com.obdario".equals(AppUtils.getAppPackageName())) {
                    data.add(shareBean);
                }
                if (StringUtils2.isNotEmpty(invite_title)) {
                    data.add(handleInviteBean);
                }
                data.add(reportBean);
                data.add(blockBean);
                if ("3".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                    data.add(removeBean);
                }
                dialog.setItems(data);
                // Report and block log the same analytics ids (27 and 28) in both menus before
                // acting.
                dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                                                  @Override
                                                  public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                                                      switch (bean.getMenuId()) {
                                                          case 1:
                                                              AnalyticsEvents.trackEventById(27);
                                                              reportUser();
                                                              break;
                                                          case 2:
                                                              AnalyticsEvents.trackEventById(28);
                                                              showBlacklistDialog();
                                                              break;
                                                          case 3:
                                                              shareBlog();
                                                              break;
                                                          case 4:
                                                              // Removing a fan needs a non-empty user id. The task
                                                              // gets this view as its callback, and the
                                                              // DelFunsBean branch of doAfterAscTask handles
                                                              // remove-fan results.
                                                              if (!TextUtils.isEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                                                                  RemoveFansTask task = new RemoveFansTask(UserinfoTitleView3.this);
                                                                  task.execute(userInfoDetailActivity.userInfo.getUserid());
                                                              }
                                                              break;
                                                          case 5:
                                                              if (getContext() instanceof UserInfoDetailActivity) {
                                                                  CommonUtils.startChatWithUser(userInfoDetailActivity.userInfo.getUserid(), (UserInfoDetailActivity) getContext(), userInfoDetailActivity.userInfo, "userinfo");
                                                              }
                                                              break;
                                                          case 7:
                                                              ConfigResponseParser.handleInviteTag(userInfoDetailActivity.userInfo.getInvite_tag(), userInfoDetailActivity);
                                                              break;
                                                          default:
                                                              break;
                                                      }
                                                  }
                                              }

                );
                dialog.show();
            } else if ("1".equals(userInfoDetailActivity.userInfo.getIsfollowed()) || "2".equals(userInfoDetailActivity.userInfo.getIsfollowed()) || "3".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(getContext());
                List<ListDialogBinder.ListDialogBean> data = new ArrayList<>();
                ListDialogBinder.ListDialogBean reportBean = new ListDialogBinder.ListDialogBean(2, "举报");
                ListDialogBinder.ListDialogBean blockBean = new ListDialogBinder.ListDialogBean(3, "拉黑");
                ListDialogBinder.ListDialogBean shareBean = new ListDialogBinder.ListDialogBean(4, "分享");

                ListDialogBinder.ListDialogBean changeNameBean = new ListDialogBinder.ListDialogBean(5, "设置备注名");

                ListDialogBinder.ListDialogBean removeBean = new ListDialogBinder.ListDialogBean(6, "移除粉丝");
                String invite_title = userInfoDetailActivity.userInfo.getInvite_title();
                ListDialogBinder.ListDialogBean handleInviteBean = new ListDialogBinder.ListDialogBean(7, StringUtils2.nullToEmpty(invite_title));

                data.add(changeNameBean);
                if (!"5".equals(pageStyle) && !"4".equals(pageStyle)) {
                    data.add(new ListDialogBinder.ListDialogBean(1, "取消关注"));
                }
                if (StringUtils2.isNotEmpty(invite_title)) {
                    data.add(handleInviteBean);
                }
                data.add(reportBean);
                data.add(blockBean);
                data.add(shareBean);
                if ("3".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                    data.add(removeBean);
                }
                if ("1".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                    data.add(removeBean);
                }

                dialog.setItems(data);
                dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                                                  @Override
                                                  public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                                                      switch (bean.getMenuId()) {
                                                          case 1:
                                                              AnalyticsEvents.trackEventById(26);
                                                              // Unfollow checks connectivity first and then needs
                                                              // a non-empty user id. FocusUserTask is created with
                                                              // 2, the value onDataLoaded's case 2 handles.
                                                              if (!NetState.CheckNetConnection()) {
                                                                  DialogUtil.showToast(getContext(), "网络异常，请检查网络", 1);
                                                              } else if (!TextUtils.isEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                                                                  FocusUserTask followUserTask = new FocusUserTask(UserinfoTitleView3.this, 2);
                                                                  followUserTask.execute(userInfoDetailActivity.userInfo.getUserid());
                                                              }

                                                              break;
                                                          case 2:
                                                              AnalyticsEvents.trackEventById(27);
                                                              reportUser();
                                                              break;
                                                          case 3:
                                                              AnalyticsEvents.trackEventById(28);
                                                              showBlacklistDialog();
                                                              break;
                                                          case 4:
                                                              shareBlog();
                                                              break;
                                                          case 5:
                                                              if (getContext() instanceof UserInfoDetailActivity) {
                                                                  CommonUtils.startChatWithUser(userInfoDetailActivity.userInfo.getUserid(), (UserInfoDetailActivity) getContext(), userInfoDetailActivity.userInfo, "userinfo");
                                                              }
                                                              break;
                                                          case 6:
                                                              if (!TextUtils.isEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                                                                  RemoveFansTask task = new RemoveFansTask(UserinfoTitleView3.this);
                                                                  task.execute(userInfoDetailActivity.userInfo.getUserid());
                                                              }
                                                              break;
                                                              case 7:
                                                                  ConfigResponseParser.handleInviteTag(userInfoDetailActivity.userInfo.getInvite_tag(),userInfoDetailActivity);
                                                                  break;
                                                          default:
                                                              break;
                                                      }
                                                  }
                                              }

                );
                dialog.show();
            }
        }
    }

    /**
     * Toggles rightBtn, the button beside the edit control, not rightIcon. It skips setVisibility
     * when the state is already right and does nothing before binding.
     */
    public void setRightIconVisible(boolean visible) {
        if (rightBtn == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (rightBtn.getVisibility() != visibility) {
            rightBtn.setVisibility(visibility);
        }
    }

    /**
     * Opens the report dialog with scene "user" and the shown user's id, assuming a
     * UserInfoDetailActivity host with userInfo loaded.
     */
    public void reportUser() {
        UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
        if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
            return;
        }
        final ReportParamsBean reportParamsBean = new ReportParamsBean(userInfoDetailActivity);
        reportParamsBean.setReportScene("user");
        reportParamsBean.setUserid(userInfoDetailActivity.userInfo.getUserid());
        CommonUtils.showReportDialog(reportParamsBean);
    }

    /**
     * Ignores clicks unless the clicked view's context is a UserInfoDetailActivity. The branches
     * that need user data re-check it through isUserInfoMissing.
     */
    @Override
    public void onClick(View v) {
        if (!(v.getContext() instanceof UserInfoDetailActivity)) {
            return;
        }
        UserInfoDetailActivity context = (UserInfoDetailActivity) v.getContext();
        switch (v.getId()) {
            case tech.sud.gip.SudGIPWrapper.R.id.iv_right:
                if (CommonUtils.isUserInfoMissing(context)) {
                    return;
                }
                // When the server flag show_userinfo_more_page is "1", a separate more-actions
                // screen opens with the user and comeFrom. Any other value shows the in-place
                // menu.
                if (context.userInfo != null && "1".equals(context.userInfo.getShow_userinfo_more_page())) {
                    Intent intent = new Intent(context, UserInfoMoreActivity.class);
                    intent.putExtra("userinfo", context.userInfo);
                    intent.putExtra("comefrom", context.comeFrom);
                    context.startActivityWithAnim(intent);
                } else {
                    showMoreMenu();
                }
                // Clears the invite red dot and stores "1" under the read key. setData checks that
                // key, so the dot stays hidden on later loads.
                if (redDot.getVisibility() == View.VISIBLE){
                    redDot.setVisibility(View.GONE);
                    PreferenceManager2.getInstance().putString("me_ME_USER_MORE_RED_TIPS","1");
                }
                AnalyticsEvents.onEvent(AnalyticsEvents.userMoreClick);
                break;

            case R.id.btn_follow:
                if (CommonUtils.isUserInfoMissing(context)) {
                    return;
                }
                if (context.userInfo == null || !StringUtils2.isNotEmpty(context.userInfo.getUserid())) {
                    return;
                }
                String userId = context.userInfo.getUserid();

                // Follow runs through AddFollowAsyncTask with this view as callback;
                // doAfterAscTask's AddFollowBean branch applies the result.
                AddFollowAsyncTask task = new AddFollowAsyncTask(this);
                task.execute(userId);
                break;

            case tech.sud.gip.SudGIPWrapper.R.id.iv_left:
                context.finish();
                break;

            case R.id.tv_edit:
            case R.id.iv_right_btn:
                if (CommonUtils.isUserInfoMissing(context)) {
                    return;
                }
                // The first edit tap hides the hint icon and re-anchors rightBtn to the edit text.
                // It also records clickedMyselfEdit, so setData keeps the icon hidden from then
                // on.
                editIcon.setVisibility(View.GONE);
                layoutRightIcon();
                PreferenceUtils.putBoolean("clickedMyselfEdit", true);
                context.rightBtnClick("");
                break;
        }
    }

    /**
     * Delivered on the main thread by the greenrobot default bus. EVENT_CODE_0025 re-shows the
     * more icon. EVENT_CODE_0057 resets the status to "0" only when its String payload equals the
     * shown user's id, then re-runs the block check, which may hide the icon again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "EVENT_CODE_0025":
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case "EVENT_CODE_0057":
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
                    return;
                }
                if (event.getData() instanceof String && StringUtils2.nullToEmpty((String) event.getData()).equals(userInfoDetailActivity.userInfo.getUserid())){
                    userInfoDetailActivity.userInfo.setIsfollowed("0");
                }
                updateBlockedState(userInfoDetailActivity.userInfo);
                break;
        }
    }

    /**
     * Shows a block confirmation unless user info is missing or checkAudioInterceptBusy reports
     * true. On confirm with a working connection, BlockUserTask starts with the current follow
     * status, the user id and comeFrom. Cancel does nothing.
     */
    public void showBlacklistDialog() {
        UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
        if (CommonUtils.isUserInfoMissing(userInfoDetailActivity)) {
            return;
        }
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }
        CustomObdarioDialogs audioDialog = new CustomObdarioDialogs(getContext());
        audioDialog.setTitle("确定要拉黑TA吗?");
        audioDialog.setPlainMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        audioDialog.setCancelable(true);
        audioDialog.setButtonTexts("确认", "取消", null);
        audioDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs infoDialogsMessage, Object data, Object data1) {
                if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
                    if (!NetState.CheckNetConnection()) {
                        DialogUtil.showToast(getContext(), "网络异常，请检查网络", 1);
                        return;
                    }
                    if (getContext() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                        BlockUserTask task = new BlockUserTask(UserinfoTitleView3.this, userInfoDetailActivity.userInfo.getIsfollowed());
                        task.execute(String.valueOf(userInfoDetailActivity.userInfo.getUserid()), userInfoDetailActivity.comeFrom);
                    }
                }
            }
        });
        audioDialog.show();
    }

    /**
     * Drives the header fade. maxScroll = scrollY / midScroll selects the light branch (white
     * icons, titleBar alpha 1 - maxScroll) while it stays at most 0.8, and the dark branch (dark
     * icons, titleBar alpha maxScroll - 0.6) beyond that. Both formulas give 0.2 at the 0.8
     * boundary, so the bar's alpha does not jump when the branch switches.
     */
    public void onScrollChanged(int scrollY) {
        this.scrollY = scrollY;
        // Replays the stored follow flag so the floating follow button appears or hides as the
        // offset crosses followThreshold.
        setFollowed(followed);
        if (this.titleHeight <= 0 || this.titleHeight >= contentWidth) {
            this.titleHeight = contentWidth - titleBar.getHeight() - spaceView.getHeight();
            this.midScroll = this.titleHeight / 2;
        }
        AppLogs.e("UserinfoTitleView", "ApplicationBase.screen_width==" + ApplicationBase.screenWidth + " view_space.getHeight()==" + spaceView.getHeight() + " rel_title.getHeight()==" + titleBar.getHeight());
        if (this.titleHeight > 0) {
            // Example with titleHeight 831 and midScroll 415.5: scrollY 300 gives scrollFar 0.36
            // and maxScroll 0.72, the light branch, with titleBar alpha 0.28. scrollY 500 gives
            // maxScroll 1.20, the dark branch, with alpha 0.60.
            float scrollFar = this.scrollY / this.titleHeight;

            this.titleBackground.setAlpha(scrollFar);
            this.titleBackground.setBackgroundResource(com.kwad.sdk.R.color.white);
            float maxScroll = this.scrollY / this.midScroll;
            if (this.scrollY < this.midScroll && maxScroll <= 0.8f) {
                //转成白色
                if ("3".equals(pageStyle)) {
                    // Style "3" recolors every title element, including the stub's title, distance
                    // and location icon; the other styles recolor those only for style "5".
                    titleBar.setAlpha(1 - maxScroll);
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//设置状态栏白色字体
                    }
                    // Resets any black spacer background the dark branch set on API levels below
                    // 23.
                    this.spaceView.setBackgroundResource(0);

                    this.leftIcon.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.common_selector_return_icon_white);
                    this.rightIcon.setImageResource(R.drawable.nearby_more_icon_white);
                    // Leaves the title color alone while red-name styling is on.
                    if (!isRedName){
                        titleText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                    }
                    distanceText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                    stubIcon.setImageResource(R.drawable.nearby_location_icon_white);
                    editText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                } else {
                    // The extra bar reappears only if setExtraBarHidden last marked it shown, and
                    // style "4" hides it in this light range even then.
                    if (extraLayout.getTag() instanceof Boolean && (Boolean) extraLayout.getTag()) {
                        if ("4".equals(pageStyle)) {
                            extraLayout.setVisibility(View.GONE);
                        } else {
                            extraLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    titleBar.setAlpha((1 - maxScroll));
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//设置状态栏白色字体
                    }
                    this.spaceView.setBackgroundResource(0);

                    this.leftIcon.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.common_selector_return_icon_white);
                    this.rightIcon.setImageResource(R.drawable.nearby_more_icon_white);
                    // The edit text is recolored only on one's own profile, where setData made it
                    // visible.
                    if (isSelf) {
                        editText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                    }

                    if ("5".equals(pageStyle)) {
                        if (!isRedName){
                            titleText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                        }
                        distanceText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                        stubIcon.setImageResource(R.drawable.nearby_location_icon_white);
                    }
                }
            } else {
                if ("3".equals(pageStyle)) {
                    // maxScroll - 0.6 reaches 1 at maxScroll 1.6, a scrollY of about 665 in the
                    // example. From there, if this view's own alpha is 1, titleBar is pinned at
                    // exactly 1, and only when it differs.
                    float alpha = maxScroll - 0.6f;
                    if (alpha < 1 || getAlpha() < 1) {
                        titleBar.setAlpha(alpha);
                    } else if (titleBar.getAlpha() != 1) {
                        titleBar.setAlpha(1);
                    }
                    // From API 23 the status-bar text can turn dark. Older levels cannot, so the
                    // spacer behind the status bar gets a black background instead.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        this.spaceView.setBackgroundResource(0);
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏黑色字体
                    } else {
                        this.spaceView.setBackgroundResource(com.kwad.sdk.R.color.black);
                    }
                    if (!isRedName){
                        titleText.setTextColor(getResources().getColor(R.color.nearbyactivity_single_message_title_text_color_0));
                    }
                    distanceText.setTextColor(getResources().getColor(R.color.nearbyactivity_single_message_title_red_color));
                    this.leftIcon.setImageResource(R.drawable.common_selector_return_icon);
                    this.rightIcon.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.ms_top_more_icon_selector);
                    stubIcon.setImageResource(R.drawable.nearby_location_icon_red);
                    editText.setTextColor(getResources().getColor(R.color.d_title));
                } else {
                    // Outside style "3", the extra bar is shown in the dark range whenever its tag
                    // is true, style "4" included.
                    if (extraLayout.getTag() instanceof Boolean && (Boolean) extraLayout.getTag()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    }
                    float alpha = maxScroll - 0.6f;
                    if (alpha < 1 || getAlpha() < 1) {
                        titleBar.setAlpha(alpha);
                    } else if (titleBar.getAlpha() != 1) {
                        titleBar.setAlpha(1);
                    }
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        this.spaceView.setBackgroundResource(0);
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏黑色字体
                    } else {
                        this.spaceView.setBackgroundResource(com.kwad.sdk.R.color.black);
                    }
                    this.leftIcon.setImageResource(R.drawable.common_selector_return_icon);
                    this.rightIcon.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.ms_top_more_icon_selector);

                    if (isSelf) {
                        editText.setTextColor(getResources().getColor(R.color.d_title));
                    }

                    // Style "5" also switches the title, distance and location icon to their dark
                    // variants.
                    if ("5".equals(pageStyle)) {
                        if (!isRedName){
                            titleText.setTextColor(getResources().getColor(R.color.nearbyactivity_single_message_title_text_color_0));
                        }
                        distanceText.setTextColor(getResources().getColor(R.color.nearbyactivity_single_message_title_text_color_0));
                        stubIcon.setImageResource(R.drawable.view_hui_icon);
                    }
                }
            }

        }

    }

    /**
     * Fills the bar for a loaded profile and ignores null input or an empty user id. setPageStyle
     * must have run first, because titleText, infoLayout and distanceText come from the inflated
     * stub.
     */
    public void setData(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
            return;
        }
        infoLayout.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);


        String title = null;
        // A remark overrides the nickname. Outside style "3", titles longer than 10 characters
        // keep their first 10 plus "...": a 12-character name shows 10 characters and the
        // ellipsis.
        if (!TextUtils.isEmpty(userInfo.getRemark())) {
            title = userInfo.getRemark();
        } else {
            title = StringUtil2.nullToEmpty(userInfo.getNickname());
        }
        if (!"3".equals(pageStyle)){
            if (StringUtils2.isNotEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
        }

        titleText.setText(StringUtil2.nullToEmpty(title));
        // With no distance the info row becomes INVISIBLE and keeps its space, whereas the
        // own-profile case below uses GONE.
        if (!TextUtils.isEmpty(userInfo.getDistance())) {
            infoLayout.setVisibility(View.VISIBLE);
            distanceText.setText(userInfo.getDistance());
        } else {
            infoLayout.setVisibility(View.INVISIBLE);
        }
        UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();

        // Runs after the more icon was made visible above, so a blocked user's icon ends up
        // hidden.
        updateBlockedState(userInfo);
        // Own profile: the info row and more icon are hidden and the edit text is shown. The edit
        // hint icon stays until the first edit tap stores clickedMyselfEdit.
        if (CommonUtils.isCurrentUser(userInfo.getUserid())) {
            isSelf = true;
            infoLayout.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            if (!PreferenceUtils.getBoolean("clickedMyselfEdit",false)){
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.GONE);
            }

            layoutRightIcon();
        } else {
            // For other users, the red dot shows only when an invite title exists, the show flag
            // is "1" and the read flag is not "1". Without an invite title the dot keeps its
            // previous state.
            if (StringUtils2.isNotEmpty(userInfo.getInvite_title())){
                String isNeedShowIntive = PreferenceManager2.getInstance().getString("common_KEY_SHOW_USER_INVITE_RED_TIPS");
                String isHadReadMeUserMore = PreferenceManager2.getInstance().getString("me_ME_USER_MORE_RED_TIPS");
                if("1".equals(isNeedShowIntive) && !"1".equals(isHadReadMeUserMore)){
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
            }
        }

        // Red titles need both isLongDuration and is_red_name "1"; isRedName then shields the
        // color from the scroll handlers.
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && "1".equals(userInfo.getIs_red_name())) {
            titleText.setTextColor(Color.RED);
            isRedName = true;
        } else {
            isRedName = false;
        }

        // Statuses "1" and "2" count as followed and keep the floating follow button hidden; "0",
        // "3" and anything else leave it eligible.
        boolean followed = "2".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed());
        setFollowed(followed);
    }

    /**
     * Styles "5" and "4" return before storing the flag, so the follow button keeps whatever
     * visibility it had. Otherwise the button shows only past followThreshold, when not followed
     * and not on one's own profile. With a threshold of 957, scrollY 1000 and followed false, it
     * shows.
     */
    public void setFollowed(boolean followed) {
        if ("5".equals(pageStyle) || "4".equals(pageStyle)) {
            return;
        }
        this.followed = followed;
        if (followText != null) {
            if (scrollY > this.followThreshold && !followed && !isSelf) {
                followText.setVisibility(View.VISIBLE);
            } else {
                followText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must come before setData and onScrollChanged because it inflates the stub that supplies
     * titleText and extraLayout. "3" picks the first layout and any other value the second; the
     * extra bar then starts hidden with its tag false.
     */
    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
        if ("3".equals(pageStyle)) {
            inflateTitleBar();
        } else {
            inflateAltTitleBar();
        }
        setExtraBarHidden(true);
    }

    /**
     * Stores the flag and recomputes followThreshold right away. If called before layout, the bar
     * heights read as 0 and titleHeight falls back to contentWidth.
     */
    public void setShowGuardAngel(boolean showGuardAngel) {
        this.showGuardAngel = showGuardAngel;
        computeTitleOffset();
    }

    /**
     * Spacer above the title bar, sized by BarHeightUtils in initViews; its height is subtracted
     * when titleHeight is derived.
     */
    private View spaceView;
    /**
     * Screen width minus 15dp, read once at construction; titleHeight is derived from it and must
     * stay below it.
     */
    int contentWidth =  ApplicationBase.screenWidth - DeviceUiUtils.dipToPx(ApplicationBase.instance,15);
}
