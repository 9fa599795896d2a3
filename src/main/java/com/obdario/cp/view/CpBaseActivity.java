/*
 * Base activity for CP pages that shows CP notices and reacts to CP events. On creation it reads a
 * relieve record stored for the current user and, if one parses, shows a dissolve notice. On each
 * resume it asks CpDialogManager to show pending level dialogs, and its listener keeps
 * levelDialogShowing in step so that only one round of dialogs runs at a time. A main-thread
 * event-bus subscriber closes the page on codes 003 and 004 and shows a live dissolve notice on
 * code 007.
 */
package com.obdario.cp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.cp.bean.CpLevelDialogBean;
import com.obdario.cp.bean.CpPushRelieveBean;
import com.obdario.cp.dialog.CpDissolveNoticeDialog;
import com.obdario.cp.dialog.CpLevelDialog;
import com.obdario.cp.utils.CpDialogManager;
import com.obdario.view.BaseObdaRioActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CP业务 Activity 基类
 * 处理解除通知弹窗、升级弹窗及关闭事件
 */
public class CpBaseActivity extends BaseObdaRioActivity {

    /**
     * 收到 003 事件时是否关闭当前页面
     * 子类可按需设为 false
     */
    public boolean finishOnCode003Enabled = true;

    /** 是否在 onResume 中处理升级弹窗 */
    public boolean dialogCheckEnabled = true;

    /** 升级弹窗是否正在展示，防重标记 */
    public boolean levelDialogShowing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, including when the activity is recreated, and nothing here
        // clears the stored record, so the notice is shown again each time the record is still
        // present.
        loadRelieveData();
    }

    /**
     * 从缓存读取解除数据，存在时展示解除通知弹窗
     */
    private void loadRelieveData() {
        // The key ends with the current user id, so each account has its own record. A missing or
        // empty value, or JSON that parses to null, shows no dialog.
        String relieveJson = PreferenceManager2.getInstance().getString("common_KEY_CP_RELIEVE_DATA_" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(relieveJson)) {
            CpPushRelieveBean pushRelieveBean = new GsonParser().parse(relieveJson, CpPushRelieveBean.class);
            if (pushRelieveBean != null) {
                CpDissolveNoticeDialog cpDissolveNoticeDialog = new CpDissolveNoticeDialog(this);
                cpDissolveNoticeDialog.setPushBean(pushRelieveBean);
                // A notice restored from storage sends no event when confirmed, unlike the live
                // notice from code 007.
                cpDissolveNoticeDialog.setSendEventOnConfirm(false);
                cpDissolveNoticeDialog.showDialog();
            }
        }
    }

    /**
     * 展示升级弹窗（含数据校验）
     *
     * @param dialogBean 弹窗数据，为 null 时不展示
     * @return true 表示有数据并展示，false 表示无数据
     */
    public boolean showLevelDialog(CpLevelDialogBean dialogBean) {
        // 弹窗数据为 null 时不执行任何动作
        if (dialogBean == null) {
            return false;
        }
        // A new dialog is built on every call, and nothing here stops duplicates;
        // levelDialogShowing guards only the onResume path.
        CpLevelDialog cpLevelDialog = new CpLevelDialog(this);
        cpLevelDialog.setDialogBean(dialogBean);
        cpLevelDialog.refreshAndShow();
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // Base handling runs first, so the CP codes below are handled in addition to it.
        super.onMessageEvent(message);
        // cp_EVENT_CODE_003：按开关关闭当前页面
        if ("cp_EVENT_CODE_003".equals(message.getCode())) {
            if (!finishOnCode003Enabled) return;
            // Skips a second finish() when the page is already closing.
            if (isFinishing() || isDestroyed()) return;
            finish();
        }

        // cp_EVENT_CODE_004：关闭当前页面
        else if ("cp_EVENT_CODE_004".equals(message.getCode())) {
            // Code 004 ignores finishOnCode003Enabled and closes the page unconditionally.
            finish();
        }

        // cp_EVENT_CODE_007：收到解除信息，展示解除通知弹窗
        else if ("cp_EVENT_CODE_007".equals(message.getCode())
                && message.getData() instanceof CpPushRelieveBean) {
            CpDissolveNoticeDialog cpDissolveNoticeDialog = new CpDissolveNoticeDialog(this);
            cpDissolveNoticeDialog.setPushBean((CpPushRelieveBean) message.getData());
            // A live notice sends an event when confirmed, unlike the one shown from storage in
            // loadRelieveData.
            cpDissolveNoticeDialog.setSendEventOnConfirm(true);
            cpDissolveNoticeDialog.showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume while dialogs are on screen requests no second round. The flag is set by onShow
        // and cleared only by onDismiss.
        if (!dialogCheckEnabled || levelDialogShowing) {
            return;
        }
        CpDialogManager.getInstance().showLevelDialogs(this, new CpDialogManager.CpDialogListener() {
            @Override
            public void onShow() {
                // Set by the manager's callback, not by this activity, so the guard above depends
                // on the manager calling onShow and onDismiss.
                levelDialogShowing = true;
            }

            @Override
            public void onDismiss() {
                levelDialogShowing = false;
            }
        });
    }

    /**
     * 是否允许右滑关闭页面. Pages with horizontal tabs or lists set it to false in onCreate.
     * The app has no swipe-back layer yet, so the flag only records the page's wish.
     */
    public boolean enableSwipeBack = true;
}
