package com.obdario.view.dialog2;

import android.app.Activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.RecommendList;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.view.activity.HeartInfoDialog;
import com.obdario.view.asynctask.HeartInfoTask;
import com.obdario.view.model.bean.HeartInfoResult;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;

import java.util.List;

/**
 * Heart signals: a chat message whose type the signal config lists opens the heart-info dialog
 * of its sender over the top screen, with the count of signals received since; later signals
 * raise the count while the dialog shows. Also holds, until a screen takes them, the friend
 * recommendations and the marriage conditions that came with a push.
 */
public class HeartInfoManager {

    private static volatile HeartInfoManager instance;

    /** Signals are held back until the main screen has started. */
    private boolean started = false;
    /** Set while another dialog (recharge) must not be covered. */
    private boolean ignoreSignal = false;
    private int signalCount = 0;
    private HeartInfoDialog dialog;
    private RecommendList recommendList;
    private MarriageConditionsPopupData marriageConditions;
    /** "2" once the recommendation page has shown. */
    private String heartInfoState = "";
    private boolean todayChecked = false;

    private HeartInfoManager() {
    }

    public static HeartInfoManager getInstance() {
        if (instance == null) {
            synchronized (HeartInfoManager.class) {
                if (instance == null) {
                    instance = new HeartInfoManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    /** At logout: the dialog goes and all held data is dropped. */
    public void clear() {
        dismissHeartInfoDialog();
        started = false;
        ignoreSignal = false;
        signalCount = 0;
        recommendList = null;
        marriageConditions = null;
        heartInfoState = "";
        todayChecked = false;
    }

    public void setIgnoreSignal(boolean ignoreSignal) {
        this.ignoreSignal = ignoreSignal;
    }

    /** Offers the message as a heart signal; true when it was taken, so no banner is needed. */
    public boolean showPopup(ChatMessage message) {
        return tryShowSignal(message);
    }

    public boolean tryShowSignal(ChatMessage message) {
        if (!started || ignoreSignal || message == null) {
            return false;
        }
        AfterBean afterBean = ApplicationBase.getAfterBean();
        AfterBean.SignalConfig config = afterBean == null ? null : afterBean.getSignal_config();
        if (config == null || !"1".equals(config.getStart_heart_info_dialog())) {
            return false;
        }
        List<String> signalTypes = config.getSignal_global();
        if (signalTypes == null || !signalTypes.contains(String.valueOf(message.getCommType()))) {
            return false;
        }
        Activity activity = topActivity();
        if (activity == null) {
            return false;
        }
        List<String> filter = config.getSignal_global_filter();
        if (filter != null && filter.contains(activity.getClass().getSimpleName())) {
            return false;
        }
        signalCount++;
        if (dialog != null && dialog.isShowing()) {
            dialog.setBadgeCount(signalCount);
            dialog.updateBadge();
            return true;
        }
        if (!HeartInfoTask.loading) {
            HeartInfoTask.loading = true;
            new HeartInfoTask(new AsyncTaskCallback<HeartInfoResult>() {
                @Override
                public void doAfterAscTaskSuccess(HeartInfoResult result) {
                    HeartInfoTask.loading = false;
                    if (result != null && result.getData() != null) {
                        showDialog(result);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    HeartInfoTask.loading = false;
                }
            }, CommonUtils.getChatUserId(message)).executeTask(new Void[0]);
        }
        return true;
    }

    private void showDialog(HeartInfoResult result) {
        Activity activity = topActivity();
        if (activity == null || activity.isFinishing() || ignoreSignal) {
            return;
        }
        int count = signalCount;
        dismissHeartInfoDialog();
        signalCount = count;
        dialog = new HeartInfoDialog(activity);
        dialog.setHeartInfo(result.getData());
        dialog.setBadgeCount(signalCount);
        dialog.refresh();
        dialog.setOnDismissListener(d -> {
            signalCount = 0;
            dialog = null;
        });
        dialog.show();
    }

    private Activity topActivity() {
        if (ActivityStack.getInstance().getTopActivityRef() == null) {
            return null;
        }
        return ActivityStack.getInstance().getTopActivityRef().get();
    }

    public void dismissHeartInfoDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        signalCount = 0;
    }

    /** Shows the count of signals received while the dialog was closed, if one is open. */
    public void showUnreadInfo() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setBadgeCount(signalCount);
            dialog.updateBadge();
        }
    }

    /**
     * Marriage conditions to offer on the nearby page; null takes back any held ones, and the
     * dialog gives way to them.
     */
    public void showHeartInfo(MarriageConditionsPopupData data) {
        dismissHeartInfoDialog();
        marriageConditions = data;
    }

    /** Recommendations that came with a push, kept until the recommendation page opens. */
    public void showRecommendPop(RecommendList recommendList) {
        this.recommendList = recommendList;
    }

    public RecommendList getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(RecommendList recommendList) {
        this.recommendList = recommendList;
    }

    public MarriageConditionsPopupData getMarriageConditions() {
        return marriageConditions;
    }

    public void setMarriageConditions(MarriageConditionsPopupData marriageConditions) {
        this.marriageConditions = marriageConditions;
    }

    public void setHeartInfoState(String state) {
        this.heartInfoState = state;
    }

    public void markTodayChecked() {
        todayChecked = true;
    }
}
