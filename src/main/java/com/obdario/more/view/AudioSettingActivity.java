/*
 * Screen that lists the audio and video call setting items taken from
 * ApplicationBase.getAfterBean(), and drives call forwarding plus the overlay and background-start
 * permission prompts. onCreate creates a CallForwardPresenterImpl and then fills an
 * AudioSettingAdapter. If the showDialog extra allows it, onCreate also prompts for overlay
 * permission or shows the background-start animation. A call-forward change from the adapter runs
 * in two presenter steps: a "check" request, whose result in onCallForwardSwitched fires a "set"
 * request, whose result stores the status in the user info and redraws the list. On every resume
 * after the first, the list is redrawn and the background-start animation is dismissed once that
 * status reads 0.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.chat.entity.DialogPopupBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.BackgroundStartPermission;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.more.presenter.CallForwardPresenter;
import com.obdario.more.presenter.CallForwardPresenterImpl;
import com.obdario.more.presenter.CallForwardView;
import com.obdario.more.adapter.AudioSettingAdapter;
import com.obdario.util.validate.StringValidator;
import com.obdario.more.view.dialog.ShowAnimationDialog;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音视频通话设置界面
 *
 */
@EventBusEnabled
public class AudioSettingActivity extends BaseObdaRioActivity implements CallForwardView {
    /**
     * Assigned only through setPresenter; some callers check it for null before use.
     */
    CallForwardPresenter presenter;
    private AudioSettingAdapter adapter;
    /**
     * Comes from the showDialog intent extra, default true; false skips the startup prompt in
     * checkOverlayPermission.
     */
    private boolean showDialog = true;
    /**
     * False until the first onResume, so the refresh in onResume only runs on later resumes, such
     * as returning from a settings page.
     */
    private boolean resumed = false;
    /**
     * Overlay-permission dialog built in showPopupDialog; onMessageEvent may dismiss it.
     */
    private CustomObdarioDialogs customDialog;
    /**
     * At most one animation dialog is kept, because showAnimationDialog dismisses any dialog still
     * showing before replacing it.
     */
    private ShowAnimationDialog animationDialog;
    private FaceGifHelper faceHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492911);
        //数据初始化
        new CallForwardPresenterImpl(this);
        // Read before checkOverlayPermission, which returns early when this is false.
        showDialog = getIntent().getBooleanExtra("showDialog", true);
        // faceHelper must exist before initView, which hands it to the adapter, and before any
        // animation dialog binds it.
        initFaceHelper();
        initTitle();
        initView();
        // Runs last, once the adapter and list are in place.
        checkOverlayPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears caches and stops the thread started in initFaceHelper.
        if (faceHelper != null) {
            faceHelper.clearCaches();
            faceHelper.stopThread();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void initTitle() {
        CommonTitleView titleView = this.findViewById(R.id.titleview);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("音视频通话设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // When the config has no settings list, nothing is shown and adapter stays null, which
        // onResume tolerates.
        AfterBean.SettingFloatItem afterBean = ApplicationBase.getAfterBean().getSetting_float_item();
        if (afterBean == null || !CollectionUtils.isNotEmpty(afterBean.getSetting_item_list())) {
            return;
        }
        int backgroundStartStatus = BackgroundStartPermission.getBackgroundStartStatus();
        //后台启动权限弹框是否展示
        boolean isBackgroundStart = BackgroundStartPermission.isShowBackgroundStart();
        //如果权限不为-1，仅展示一次，后台启动权限弹框
        if (!isBackgroundStart && backgroundStartStatus != 0 && backgroundStartStatus != -1) {
            // For any status other than 0 and -1, the prompt is recorded as shown the first time,
            // so later visits treat it as already shown.
            BackgroundStartPermission.setBackgroundStartShown();
            isBackgroundStart = true;
        }
        List<AudioSettingItemBean> settingItemList = new ArrayList<>();
        boolean hasVoip = false;
        for (AudioSettingItemBean itemBean : afterBean.getSetting_item_list()) {
            // Null entries from the config are dropped and never reach the adapter.
            if (itemBean == null) {
                continue;
            }
            //后台启动权限项按权限状态决定是否展示
            if ("background_start".equals(itemBean.getKey())) {
                // Inclusion rule: status -1 always hides the item, and any other non-zero status
                // shows it. Status 0 shows it only if the prompt was already marked shown, e.g.
                // status 0 with the flag false hides it, and status 0 with the flag true shows it.
                if (backgroundStartStatus != -1 && (backgroundStartStatus != 0 || isBackgroundStart)) {
                    settingItemList.add(itemBean);
                }
            } else {
                settingItemList.add(itemBean);
            }
            // A voip item anywhere in the list turns on the adapter's compact layout.
            if ("voip".equals(itemBean.getKey())) {
                hasVoip = true;
            }
        }
        adapter = new AudioSettingAdapter(settingItemList, faceHelper);
        adapter.setCompact(hasVoip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //呼叫转移监听
        adapter.setCallFwListener(new StringValidator() {
            @Override
            public boolean isValid(String value) {
                //进行检测
                presenter.switchCallForward("check", value);
                // Always false; the outcome is delivered through onCallForwardSwitched instead,
                // which chains this check into a set request.
                return false;
            }
        });
    }

    @Override
    public void onCallForwardSwitched(String action, String value) {
        // A finished check is followed by a set request with the same value; any other action is
        // the final step, and its value is stored as the new status.
        if ("check".equals(action)) {
            if (presenter != null) {
                presenter.switchCallForward("set", value);
            }
        } else {
            //呼叫转移状态
            ApplicationBase.getUserInfo().setCall_fw_status(value);
            adapter.notifyDataSetChanged();
            // Only the value "1" also broadcasts refreshSetConfig; other statuses just redraw the
            // list.
            if ("1".equals(value)) {
                sendBroadcast(new Intent(BroadcastActions.refreshSetConfig));
            }
        }
    }

    @Override
    public void showCallForwardDialog(String action, String op, DialogButton popup) {
        if (popup == null) {
            return;
        }
        DialogButtonHandler dialog = new DialogButtonHandler();
        dialog.handleDialogButton(this, 0, "", popup);
        // op "0" gives a dialog that back press or an outside touch can close; any other op makes
        // it non-cancelable both ways.
        if ("0".equals(op)) {
            dialog.customDialog.setCancelable(true);
            dialog.customDialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.customDialog.setCancelable(false);
            dialog.customDialog.setCanceledOnTouchOutside(false);
        }
        dialog.setResultCallback(new ResultCallback() {
            @Override
            public void callback(int pick, Object extra1) {

            }

            @Override
            public void callback(int pick, Object extra1, Object customDialog, Object extra3) {
                // Sends a set request only when the popup has exactly two buttons, extra3 is a
                // DialogButton with the confirm tag, and op is "0". E.g. op "0" with that tag
                // sends set with "0"; a one-button popup or op "1" sends nothing.
                if (CollectionUtils.isNotEmpty(popup.getButton()) && popup.getButton().size() == 2
                        && extra3 instanceof DialogButton
                        && "obdario://tag_confirm".equals(((DialogButton) extra3).getTag())
                        && "0".equals(op)) {
                    if (presenter != null) {
                        presenter.switchCallForward("set", op);
                    }
                }
            }

        });
    }

    @Override
    public void setPresenter(CallForwardPresenter presenter) {
        this.presenter = presenter;
    }

    public void showAnimationDialog(AudioSettingItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // Dismisses a dialog still on screen so that two animation dialogs never stack.
        if (animationDialog != null && animationDialog.isShowing()) {
            animationDialog.dismiss();
        }
        animationDialog = new ShowAnimationDialog(this);
        animationDialog.bindAnimation(itemBean.getAnimation(), itemBean.getTitle(),
                itemBean.getTips(), itemBean.getTag(), faceHelper);
        animationDialog.show();
    }

    private void initFaceHelper() {
        faceHelper = new FaceGifHelper(this);
        faceHelper.setFaceSize(R.color.common_c_0d0dff);
        faceHelper.setAnimated(false);
        // The enabled state is taken from ChatModuleManager once, at creation, and is not read
        // again later.
        faceHelper.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceHelper.startThread();
    }

    @Override
    public void onNetworkResponse(NetResult netResult) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {

        // Base handling runs first for every event.
        super.onMessageEvent(msg);
        // Reacts to one event code only: when its String payload is "2", the overlay-permission
        // dialog from showPopupDialog is dismissed, if it was ever built.
        if ("chat_EVENT_CODE_037".equals(msg.getCode())) {
            if (msg.getData() instanceof String) {
                try {
                    if ("2".equals(msg.getData())) {
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which already built the list and ran the prompt
        // check, so it only sets the flag. Later resumes redraw the list and re-check background
        // start without showing the animation.
        if (resumed) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateBackgroundStartDialog(false);
        } else {
            resumed = true;
        }
    }

    private void checkOverlayPermission() {
        if (!showDialog) {
            return;
        }
        // Only one prompt appears at startup: the permission dialog when overlay permission is
        // missing, otherwise possibly the background-start animation.
        if (!canDrawOverlays()) {
            showPopupDialog();
        } else {
            updateBackgroundStartDialog(true);
        }
    }

    private boolean canDrawOverlays() {
        boolean canDrawOverlays;
        // Below API 23 (M), overlay permission is granted at install time, so it is treated as
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(ApplicationBase.instance);
        } else {
            canDrawOverlays = true;
        }
        return canDrawOverlays;
    }

    private void showPopupDialog() {
        // Returns without a dialog when the activity is going away or the config has no popup.
        if (isFinishing() || isDestroyed() || ApplicationBase.getAfterBean().getSetting_float_item() == null
                || ApplicationBase.getAfterBean().getSetting_float_item().getDialog_popup() == null) {
            return;
        }
        DialogPopupBean dialogPopupBean = ApplicationBase.getAfterBean().getSetting_float_item().getDialog_popup();
        // Per-user preference flag, default false; when it is set, a red-packet marker is appended
        // to the right button text.
        boolean isShowRedPackage = PreferenceManager2.getInstance().getBoolean("me_CALL_SETTING_SHOW_REDPACKET_" + AppSession.getInstance().getUserId(), false);
        String right_button = dialogPopupBean.getRight_button();
        if (isShowRedPackage) {
            right_button += "<img_red_packet>";
        }
        customDialog = new CustomObdarioDialogs(this);
        customDialog.setTitle(dialogPopupBean.getTitle());
        customDialog.setPlainMessage(StringUtils2.toSafeText(dialogPopupBean.getContent()));
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        // Back press, outside touch and button taps do not close the dialog by themselves; only
        // cancel dismisses it, while ok opens overlay settings and leaves it showing.
        customDialog.setDismissOnClick(false);
        // The config's right_button text is passed first and left_button second.
        customDialog.setButtonTexts(right_button, dialogPopupBean.getLeft_button(), "");
        customDialog.setButtons(DialogEnum.DialogType.ok_cancel, (pick, customDialog, extra1, extra2) -> {
            if (DialogEnum.DialogPick.ok.equals(pick)) {
                //打开悬浮窗权限设置页
                TaskPermissionManager.getInstance().openOverlaySettings(this);
            } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void updateBackgroundStartDialog(boolean showAnimation) {

        if (ApplicationBase.getAfterBean().getSetting_float_item() == null || !CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getSetting_float_item().getSetting_item_list())) {
            return;
        }
        AudioSettingItemBean itemBean = null;
        List<AudioSettingItemBean> settingItemList = ApplicationBase.getAfterBean().getSetting_float_item().getSetting_item_list();
        // Finds the first background_start item that has an animation; without one there is
        // nothing to show or dismiss.
        for (AudioSettingItemBean itemBean1 : settingItemList) {
            if (itemBean1 != null && "background_start".equals(itemBean1.getKey()) && StringUtils2.isNotEmpty(itemBean1.getAnimation())) {
                itemBean = itemBean1;
                break;
            }
        }
        if (itemBean == null) {
            return;
        }
        // Nothing happens until the prompt is marked shown, which initView records for statuses
        // other than 0 and -1.
        if (!BackgroundStartPermission.isShowBackgroundStart()) {
            return;
        }
        int backgroundStartStatus = BackgroundStartPermission.getBackgroundStartStatus();
        // Status -1 leaves everything as it is.
        if (-1 == backgroundStartStatus) {
            return;
        }
        // Status 0 dismisses an open animation dialog, including when called from onResume.
        if (backgroundStartStatus == 0) {
            if (animationDialog != null && animationDialog.isShowing()) {
                animationDialog.dismiss();
            }
            return;
        }
        // Other statuses show the animation only on the startup call, because onResume passes
        // false.
        if (!showAnimation) {
            return;
        }
        showAnimationDialog(itemBean);
    }
}
