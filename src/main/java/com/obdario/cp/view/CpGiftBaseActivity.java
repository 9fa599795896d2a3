/*
 * Base activity for CP pages that sits on BaseActivity. On creation it registers a receiver that
 * accepts only this app's gift-animation broadcasts and passes each one to handleIntentExtras,
 * which subclasses override; onDestroy unregisters it. The stored dissolve notice and the gift
 * named by the launch intent are handled in onPostCreate, so a subclass can turn either off in its
 * own onCreate. On resume it asks CpDialogManager to show level dialogs, guarded by
 * levelDialogShowing. Event codes 003, 004 and 007 close the page or show a live dissolve notice,
 * but code 004 leaves CpHomePageActivity open.
 */
package com.obdario.cp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.bean.CpLevelDialogBean;
import com.obdario.cp.bean.CpPushRelieveBean;
import com.obdario.cp.dialog.CpDissolveNoticeDialog;
import com.obdario.cp.dialog.CpLevelDialog;
import com.obdario.cp.utils.CpDialogManager;
import com.obdario.view.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CP业务 Activity 基类（继承 BaseActivity）
 */
public class CpGiftBaseActivity extends BaseActivity {

    /**
     * 收到 003 事件时是否关闭当前页面
     * 子类可按需设为 false
     */
    public boolean finishOnCode003Enabled = true;

    /** 是否在 onResume 中处理升级弹窗 */
    public boolean dialogCheckEnabled = true;

    /** 升级弹窗是否正在展示，防重标记 */
    public boolean levelDialogShowing = false;

    /**
     * 是否由基类播放启动 Intent 携带的礼物（gift_image_url 等 extra）。
     * 自行播放礼物的子类在 onCreate 中置为 false
     */
    public boolean handleLaunchGift = true;

    /**
     * 是否由基类展示缓存的解除通知弹窗。
     * 自行展示的子类在 onCreate 中置为 false
     */
    public boolean handleRelieveNotice = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String filter = BroadcastActions.showGiftAnimation;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(filter);
        // giftReceiver is a field initializer, so it already exists before onCreate.
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered.
        ContextCompat.registerReceiver(this, giftReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs after the subclass's onCreate, so the flags it cleared there are honoured: the stored
     * relieve notice and the gift of the launch intent are shown only while still set.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (handleRelieveNotice) {
            loadRelieveData();
        }
        // The launch gift is handed to showGiftFromIntent only when the intent has a non-empty
        // gift_image_url extra.
        if (handleLaunchGift && getIntent() != null && StringUtils2.isNotEmpty(getIntent().getStringExtra("gift_image_url"))) {
            showGiftFromIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would stay registered to a
        // destroyed activity.
        unregisterReceiver(giftReceiver);
    }

    /** Hands each gift-animation broadcast to handleIntentExtras. */
    private final BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler is called on the main thread, so overrides
            // can touch views directly.
            handleIntentExtras(intent);
        }
    };

    /**
     * A gift-animation broadcast (its extras name the user it concerns); the CP pages that show
     * gift effects override it.
     */
    protected void handleIntentExtras(Intent intent) {
    }

    /**
     * 从缓存读取解除数据，存在时展示解除通知弹窗
     */
    private void loadRelieveData() {
        // The key ends with the current user id. An empty value, or JSON that parses to null,
        // shows nothing.
        String relieveJson = PreferenceManager2.getInstance().getString("common_KEY_CP_RELIEVE_DATA_" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(relieveJson)) {
            CpPushRelieveBean pushRelieveBean = new GsonParser().parse(relieveJson, CpPushRelieveBean.class);
            if (pushRelieveBean != null) {
                CpDissolveNoticeDialog cpDissolveNoticeDialog = new CpDissolveNoticeDialog(this);
                cpDissolveNoticeDialog.setPushBean(pushRelieveBean);
                // A notice restored from storage sends no event when confirmed, unlike the live
                // one from code 007.
                cpDissolveNoticeDialog.setSendEventOnConfirm(false);
                cpDissolveNoticeDialog.showDialog();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // cp_EVENT_CODE_003：按开关关闭当前页面
        if ("cp_EVENT_CODE_003".equals(message.getCode())) {
            if (!finishOnCode003Enabled) return;
            // Skips finish() when the page is already closing.
            if (isFinishing() || isDestroyed()) return;
            finish();
        }

        // cp_EVENT_CODE_004：关闭当前页面
        else if ("cp_EVENT_CODE_004".equals(message.getCode())) {
            // Code 004 closes every CP page built on this base except the CP home page.
            if (this instanceof CpHomePageActivity) {
                // CP 主页不关闭
            } else {
                finish();
            }
        }

        // cp_EVENT_CODE_007：收到解除信息，展示解除通知弹窗
        else if ("cp_EVENT_CODE_007".equals(message.getCode())
                && message.getData() instanceof CpPushRelieveBean) {
            CpDissolveNoticeDialog cpDissolveNoticeDialog = new CpDissolveNoticeDialog(this);
            cpDissolveNoticeDialog.setPushBean((CpPushRelieveBean) message.getData());
            // A live notice sends an event when confirmed.
            cpDissolveNoticeDialog.setSendEventOnConfirm(true);
            cpDissolveNoticeDialog.showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests no second round while dialogs are showing. The flag is set by onShow and
        // cleared by onDismiss.
        if (!dialogCheckEnabled || levelDialogShowing) {
            return;
        }
        CpDialogManager.getInstance().showLevelDialogs(this, new CpDialogManager.CpDialogListener() {
            @Override
            public void onShow() {
                levelDialogShowing = true;
            }

            @Override
            public void onDismiss() {
                levelDialogShowing = false;
            }
        });
    }

    /**
     * 展示升级弹窗（含数据校验）
     *
     * @param dialogBean 弹窗数据，为 null 时不展示
     * @return true 表示有数据并展示，false 表示无数据
     */
    public boolean showLevelDialog(CpLevelDialogBean dialogBean) {
        if (dialogBean == null) {
            return false;
        }
        // A new dialog is built on every call; nothing here stops duplicates.
        CpLevelDialog cpLevelDialog = new CpLevelDialog(this);
        cpLevelDialog.setDialogBean(dialogBean);
        cpLevelDialog.refreshAndShow();
        return true;
    }
}
