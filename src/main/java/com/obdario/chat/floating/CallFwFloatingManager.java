/*
 * Keeps one process-wide state for a call-forward floating window and draws that window into
 * whichever activity is on top. Status updates come in through startCallFw or handleStatus.
 * Statuses 1 and 9 normally store the bean and show the view, while statuses 6 and 10 report a
 * result to ChatStateManager and clear the state. The stored status, the last position reported by
 * the view and the saved animation time are shared by every activity, so refreshFloatingView can
 * rebuild the same window, at the same spot and with the same progress, when a page resumes.
 * Activities that received the view are recorded by name, so a later refresh can hide it there
 * after dismissal.
 */
package com.obdario.chat.floating;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.activity.HalfMessageBottomActivity;
import com.obdario.chat.activity.SearchEmoActivity;
import com.obdario.chat.view.CallFwFloatingView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CmdDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.activity.SystemRedPacketShowActivityNew;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.activity.WaringDialogActivity;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.daily.activity.SignSuccessActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.asynctask.CommonTagTask;
import com.obdario.more.entity.CallFwBean;
import com.obdario.more.entity.CallFwStatusBean;
import com.obdario.more.entity.StartCallFwBean;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;

import java.util.HashSet;

/**
 * 呼叫转移 悬浮窗管理类.
 */
public class CallFwFloatingManager {

    /**
     * Single lazily created instance; volatile makes the double-checked locking in getInstance
     * publish a fully built object.
     */
    private static volatile CallFwFloatingManager instance;

    private CallFwFloatingManager() {
    }

    public static CallFwFloatingManager getInstance() {
        if (instance == null) {
            synchronized (CallFwFloatingManager.class) {
                if (instance == null) {
                    instance = new CallFwFloatingManager();
                }
            }
        }
        return instance;
    }


    // 保存最新的呼叫转移数据
    private CallFwBean callFwBean = null;
    // 当前呼叫转移状态
    private CallFwStatusBean statusBean = null;
    // 记录上次悬浮窗位置
    private int marginTop = -1;
    /**
     * A value of -1 in either margin means no position is known yet. initMargins replaces it with
     * a default, and startCallFw resets both so each new forward starts at the default spot.
     */
    private int marginLeft = -1;

    // 动画已播放的时长
    private long animPlayingTime = 0;

    // 已添加悬浮窗的Activity
    private HashSet<String> activityNames = new HashSet<>();


    // UI 更新回调
    private CallFwFloatingView.PositionCallback uiCallback = (top, left) -> {
        // The view reports its position through this callback; storing it here lets the next
        // activity's copy of the view open at the same place.
        marginTop = top;
        marginLeft = left;
    };

    /**
     * Fills only the margins still at -1, so a position already reported by the view is kept. The
     * default top is 80dp plus the status bar height, and the default left is the screen width
     * less 91dp. At a density of 3, with a 72px status bar on a 1080px screen, that gives top 312
     * and left 807.
     */
    private void initMargins() {
        if (marginTop == -1) {
            marginTop = DensityUtils.dp2px(ApplicationBase.instance, 80) + DeviceUiUtils.getStatusBarHeight();
        }
        if (marginLeft == -1) {
            marginLeft = CommonUtils.getScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 91);
        }

    }


    /**
     * 是否应该被排除显示
     */
    private boolean isExcludedActivity(Activity activity) {

        // Teenage mode or an empty session token hides the window on every page, before any
        // activity type is checked; a null activity then counts as not excluded.
        if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)) {
            return true;
        } else if (StringUtils2.isEmpty(AppSession.getInstance().getToken())) {
            return true;
        } else return activity != null &&
                (activity instanceof SystemRedPacketShowActyivity
                        || activity instanceof SystemRedPacketShowActivityNew
                        || activity instanceof VersionUpgradeActivity
                        || activity instanceof DailySignLocalActivity
                        || activity instanceof SignSuccessActivity
                        || activity instanceof MedalDialogActivity
                        || activity instanceof GuardDialogActivity
                        || activity instanceof GuardDialog2Activity
                        || activity instanceof GuardDialog3Activity
                        || activity instanceof PictureDialogActivity
                        || activity instanceof AlertDialogActivity
                        || activity instanceof InstallApkActivity
                        || activity instanceof PermissionsActivity
                        || activity instanceof XGTHMLGiftDialogActivity
                        || activity instanceof RingInfoActivity
                        || activity instanceof SendRingActivity
                        || activity instanceof ShowGuardDialogActivity
                        || activity instanceof MedalGiftActivity
                        || activity instanceof MedalGiftDialogActivity
                        || activity instanceof UpLoadingActivity
                        || activity instanceof GameListActivity
                        || activity instanceof CommonDialogActivity
                        || activity instanceof AppStartPager
                        || activity instanceof HalfMessageBottomActivity
                        || activity instanceof SearchEmoActivity
                        || activity instanceof AvatarFrameInfoActivity
                        || activity instanceof CmdDialogActivity
                        || activity instanceof WaringDialogActivity
                        || (activity instanceof UserInfoDetailActivity && ((UserInfoDetailActivity) activity).isDetailFragment3Flag())
                );
    }


    /**
     * 显示悬浮窗
     */
    private void showFloatingView() {
        try {
            // Targets the activity that ActivityStack reports as current; an empty reference, or a
            // page that is destroyed or finishing, is skipped.
            if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
                Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (statusBean == null) {
                        return;
                    }

                    if (isExcludedActivity(activity)) {
                        return;
                    }

                    if (activity.getWindow() != null) {
                        // The view is looked up by its fixed id inside the content FrameLayout, so
                        // repeated calls reuse the one already added rather than stacking another.
                        FrameLayout containerLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        CallFwFloatingView floatingView = containerLayout.findViewById(R.id.call_fw_float_view);

                        if (floatingView != null) {
                            // An already visible view only gets its position, status and animation
                            // time refreshed, with false passed to updateStatus. A hidden view
                            // falls through and is shown below with true.
                            if (floatingView.getVisibility() == View.VISIBLE) {
                                // 如果悬浮窗已显示，重设位置
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
                                initMargins();
                                layoutParams.topMargin = marginTop;
                                layoutParams.leftMargin = marginLeft;
                                floatingView.setLayoutParams(layoutParams);
                                floatingView.updateStatus(statusBean, false);
                                floatingView.setAnimPlayingTime(animPlayingTime);
                                return;
                            }
                        } else {
                            // 不存在则创建新的悬浮窗视图
                            floatingView = new CallFwFloatingView(activity);
                            floatingView.setId(R.id.call_fw_float_view);
                            floatingView.setCallFwUICallback(uiCallback);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                            initMargins();
                            layoutParams.topMargin = marginTop;
                            layoutParams.leftMargin = marginLeft;

                            // 设置悬浮窗的初始位置
                            containerLayout.addView(floatingView, layoutParams);
                        }

                        // 显示悬浮窗
                        floatingView.setVisibility(View.VISIBLE);
                        floatingView.updateStatus(statusBean, true);
                        floatingView.setAnimPlayingTime(animPlayingTime);
                        // Recording the activity lets refreshFloatingView hide this view when that
                        // page resumes after the status has been cleared.
                        activityNames.add(activity.toString());
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * 关闭悬浮窗
     */
    public void dismissFloatingView() {
        // 清除数据
        statusBean = null;
        // Clearing the status and animation time first makes isActive false and makes the next
        // display start its animation from zero.
        animPlayingTime = 0;

        if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
            // 获取当前活动的 Activity 实例
            Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
            // Only the current activity's view is hidden here. Views left in other activities are
            // hidden through activityNames when refreshFloatingView runs for those pages.
            if (activity != null && activity.getWindow() != null) {
                FrameLayout containerLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                CallFwFloatingView floatingView = containerLayout.findViewById(R.id.call_fw_float_view);
                if (floatingView != null && floatingView.getVisibility() == View.VISIBLE) {
                    floatingView.setVisibility(View.GONE);
                }
            }
        }
    }


    public CallFwBean getCallFwBean() {
        return callFwBean;
    }

    public void setCallFwBean(CallFwBean fwBean) {
        this.callFwBean = fwBean;
    }

    public CallFwStatusBean getCallFwStatusBean() {
        return statusBean;
    }

    /**
     * put_time is read as epoch seconds and compared with the clock in seconds: with put_time 1000
     * and a clock of 1065 the result is 65. A missing status, a non-positive put_time or a
     * put_time in the future all give 0.
     */
    public long getElapsedSeconds() {
        if (statusBean == null) {
            return 0;
        } else {
            if (StringUtil2.parseLong(statusBean.getPut_time()) > 0) {
                return Math.max(System.currentTimeMillis() / 1000 - StringUtil2.parseLong(statusBean.getPut_time()), 0);
            }
        }
        return 0;
    }

    /**
     * 是否有效
     */
    public boolean isActive() {
        return statusBean != null;
    }

    /**
     * 开始呼叫转移
     */
    public void startCallFw (StartCallFwBean bean, String from_uid, String to_uid, String oriCallId) {
        // Builds a fresh status with status 0 and resets the saved position, so the window
        // reappears at its default place.
        statusBean = new CallFwStatusBean();
        statusBean.setFrom_userid(from_uid);
        statusBean.setTo_userid(to_uid);

        statusBean.setStatus(0);
        statusBean.setCallid(bean.getCallid());
        statusBean.setOri_callid(oriCallId);
        statusBean.setDesc(bean.getDesc());

        marginTop = -1;
        marginLeft = -1;

        // handleStatus acts only on statuses 1, 9, 6 and 10, so status 0 shows nothing yet. The
        // field is already set, though, so isActive turns true and a later refreshFloatingView
        // draws the window.
        handleStatus(statusBean);

    }

    /**
     * 保存当前动画播放时间
     */
    public void saveAnimPlayingTime(Activity activity) {
        // Copies the view's animation progress into the shared field. The show and refresh paths
        // pass it back through setAnimPlayingTime, so a view in another activity continues from
        // there. Nothing is saved when no status is active.
        if (statusBean == null) {
            return;
        }
        if (activity.getWindow() != null) {
            FrameLayout containerLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            CallFwFloatingView floatingView = containerLayout.findViewById(R.id.call_fw_float_view);
            if (floatingView != null) {
                animPlayingTime = floatingView.getAnimPlayingTime();
            }
        }
    }

    /**
     * 页面恢复时刷新当前悬浮窗
     */
    public void refreshFloatingView(Activity activity) {
        if (activity == null)
            return;

        // With no status, the view is hidden only in activities recorded in activityNames.
        // Removing the name means each page is cleaned up once.
        if (statusBean == null) {
            if (activityNames.remove(activity.toString())) {
                if (activity.getWindow() != null) {
                    FrameLayout containerLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    CallFwFloatingView floatingView = containerLayout.findViewById(R.id.call_fw_float_view);
                    if (floatingView != null) {
                        floatingView.setVisibility(View.GONE);
                    }
                }
            }
            return;
        }

        // MainTabActivity never gets the window from this path, although it is not on the
        // exclusion list that showFloatingView also uses.
        if (activity instanceof MainTabActivity) {
            return;
        }

        if (isExcludedActivity(activity)) {
            return;
        }

        // From here the steps match showFloatingView: reposition a visible view, show a hidden
        // one, or create and add a new one.
        if (activity.getWindow() != null) {
            FrameLayout containerLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            CallFwFloatingView floatingView = containerLayout.findViewById(R.id.call_fw_float_view);

            if (floatingView != null) {
                if (floatingView.getVisibility()  == View.VISIBLE) {
                    // 如果悬浮窗已显示，重设位置
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
                    initMargins();
                    layoutParams.topMargin = marginTop;
                    layoutParams.leftMargin = marginLeft;
                    floatingView.setLayoutParams(layoutParams);
                    floatingView.updateStatus(statusBean, false);
                    floatingView.setAnimPlayingTime(animPlayingTime);
                    return;
                }
            } else {
                // 不存在则创建新的悬浮窗视图
                floatingView = new CallFwFloatingView(activity);
                floatingView.setId(R.id.call_fw_float_view);
                floatingView.setCallFwUICallback(uiCallback);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                initMargins();
                layoutParams.topMargin = marginTop;
                layoutParams.leftMargin = marginLeft;

                // 设置悬浮窗的初始位置
                containerLayout.addView(floatingView, layoutParams);
            }

            // 显示悬浮窗
            floatingView.setVisibility(View.VISIBLE);
            floatingView.updateStatus(statusBean, true);
            floatingView.setAnimPlayingTime(animPlayingTime);
            activityNames.add(activity.toString());
        }
    }


    /**
     * 处理呼叫转移状态变化
     */
    public void handleStatus(CallFwStatusBean statusBean) {
        if (statusBean == null) {
            return;
        }
        // Statuses 6 and 10 end the forward: a reason code and an optional duration are sent for
        // the original call id, and then the window is dismissed.
        if (statusBean.getStatus() == 6 || statusBean.getStatus() == 10) {
            // 更新已有的通话消息状态
            int reason = 0;
            String duration = "";
            if (statusBean.getStatus() == 6) {
                // Status 6 always maps to reason 15 with an empty duration.
                reason = 15;
            } else if (statusBean.getStatus() == 10) {
                // 通话结束显示通话时长
                long put_t = StringUtil2.parseLong(statusBean.getPut_time());
                long cmd_t = StringUtil2.parseLong(statusBean.getCmd_time());

                // The duration is cmd_time minus put_time, clamped at 0. For example, put 1000 and
                // cmd 1065 give 65 seconds, "01:05" and reason 16. A zero time on either side, or
                // equal times, leave reason at 0.
                if (put_t > 0 && cmd_t > 0) {
                    long seconds = Math.max(cmd_t - put_t, 0);
                    // 格式化为 mm:ss 的字符串
                    if (seconds > 0) {
                        String formated = formatDuration(seconds);
                        duration = formated;
                        reason = 16;
                    }
                }

                // Without a usable duration, the reason depends on who started the forward: 13
                // when the current user is from_userid, 6 otherwise.
                if (reason == 0) {
                    if (AppSession.getInstance().getUserId().equals(statusBean.getFrom_userid())) {
                        // 我发起的
                        reason = 13;
                    } else {
                        reason = 6;
                    }
                }
            }

            // Uses the original call id, which bindCallId linked to the forward call id when the
            // window was shown.
            ChatStateManager.getInstance().updateCallState(statusBean.getOri_callid(), duration, reason);

            // 隐藏悬浮窗
            dismissFloatingView();
        } else if (statusBean.getStatus() == 1 || statusBean.getStatus() == 9) {
            // A callee who is already in a video or audio call gets no window. A CommonTagTask is
            // sent with the call id, its callbacks ignore the result, and any shown window is
            // dismissed.
            if (AppSession.getInstance().getUserId().equals(statusBean.getTo_userid())) {
                if (CommonUtils.isInVideoCall(false) || CommonUtils.isInAudioCall(false)) {
                    new CommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(CommonTagBean taskResult) {

                        }

                        @Override
                        public void doAfterAscTaskError(NetResult taskResult) {

                        }
                    }, statusBean.getCallid()).executeTask();
                    dismissFloatingView();
                    return;
                }
            }
            // The parameter shadows the field, so this assignment is what makes the new status
            // current. Any status value other than 1, 9, 6 or 10 leaves both the field and the
            // window untouched.
            this.statusBean = statusBean;
            // 显示悬浮窗
            showFloatingView();
            // 绑定状态到ChatStateManager
            ChatStateManager.getInstance().bindCallId(this.statusBean.getCallid(), this.statusBean.getOri_callid());
        }
    }

    /**
     * Pads seconds and minutes to two digits but does not cap minutes, so 754 gives "12:34" and
     * 3725 gives "62:05".
     */
    private String formatDuration(long seconds) {
        long second = seconds % 60;
        String secondStr = second < 10 ? ("0" + second) : (second + "");
        long min = seconds / 60;
        String minStr;
        if (min == 0) {
            minStr = "00";
        } else if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = min + "";
        }
        return minStr + ":" + secondStr;
    }


}
