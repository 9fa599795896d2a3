/*
 * Builds a settings menu from a JSON menu layout cached in preferences, filters and decorates each
 * row by its type, and routes taps either to a navigation tag or to a per-type handler. onCreate
 * sets up the RecyclerView, builds the menu with loadMenu, starts a request with code 1000 whose
 * result comes back through onDataLoaded, and registers a broadcast receiver that onDestroy
 * unregisters. loadMenu rebuilds the whole list on every resume after the first and on a type-5
 * broadcast, while onMessageEvent patches voip and pwd rows in place. Click handlers that clear a
 * red dot also save a flag, and bindItem reads that flag when it rebuilds the list.
 */
package com.obdario.more.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.activity.UpLoadingActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BackgroundStartPermission;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.network.api.ApiRequests;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.model.entity.UserSet;
import com.obdario.more.entity.SettingMenuItem;
import com.obdario.more.view.adapter.SettingMenuAdapter;
import com.obdario.share2.CacheManager;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetChangePWDActivity;
import com.obdario.view.activity.SystemSettingsActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class SettingMenuActivity extends BaseActivity implements DataCallback {

    /**
     * Flat list of rows behind menuAdapter, holding spacer rows (mode 0 and 3) as well as real
     * items. It is mutated by loadMenu, the click handlers and onMessageEvent, and each mutation
     * that should show is followed by notifyDataSetChanged.
     */
    private List<SettingMenuItem> menuItems = new ArrayList<>();

    private SettingMenuAdapter menuAdapter;
    /**
     * Per-user settings reloaded in loadMenu and replaced by an empty UserSet when the DAO returns
     * nothing. It supplies the recharge and renew titles and charge_type, and is passed as an
     * extra to the notification screen.
     */
    private UserSet userSet = null;
    /**
     * Supplies the "about is new" flag that bindItem reads for the about row's red dot;
     * handleAboutClick clears it.
     */
    private NewFlagPrefs aboutState = new NewFlagPrefs();
    /**
     * Lets onResume skip its first call, because onCreate has already built the menu.
     */
    private boolean firstResume = true;
    /**
     * Kept so that onDestroy can unregister the same instance that registerEventReceiver
     * registered.
     */
    private SettingReceiver receiver;

    /**
     * Creates the adapter over menuItems and decides what a tap does. A row with a non-empty tag
     * is always handled by tag navigation, even when it also has a type; only rows without a tag
     * fall back to handleClick.
     */
    private void initView() {
        menuAdapter = new SettingMenuAdapter(menuItems);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a position that no longer exists after the list was rebuilt.
            if (position < menuItems.size()) {
                SettingMenuItem item = menuItems.get(position);
                if (item == null) {
                    return;
                }
                // mode 0 and 3 are spacer rows and not clickable
                if (0 == item.getMode() || 3 == item.getMode()) {
                    return;
                }
                // Tags are checked before types, so a server-supplied tag overrides the built-in
                // handler for that type. Only tags that start with the check_network scheme are
                // also sent to both analytics trackers before navigating.
                if (StringUtils2.isNotEmpty(item.getTag())) {
                    if (item.getTag().startsWith("obdario://check_network")) {
                        AnalyticsEvents.trackEventWithCommonKey(AnalyticsEvents.CHECK_NETWORK, "设置页");
                        EventTracker.getInstance().trackEvent("check_network", "设置页");
                    }
                    ConfigResponseParser.navigate(item.getTag(), SettingMenuActivity.this);
                } else {
                    handleClick(item);
                }
            }
        });
    }

    /**
     * Shows the cached menu at once, then starts request code 1000 with scene "setting".
     * onDataLoaded accepts only that same code.
     */
    private void initData() {
        loadMenu();
        new WeakRequestTask(this, 1000, "setting").executeTask(new String[0]);
    }

    /**
     * Rebuilds menuItems from the stored JSON, which is a list of groups, each a list of items.
     * Each group is preceded by a mode 0 spacer and the list ends with a mode 3 spacer. For
     * example, [[a,b],[logout]] with every item kept gives six rows: spacer, a, b, spacer, logout,
     * end spacer. If the stored string is empty, the current list is left as it is, but the
     * adapter is still notified.
     */
    private void loadMenu() {
        // Reloaded on each rebuild so that the recharge and renew rows reflect the latest per-user
        // values.
        userSet = UserSetDao.getUserSet(AppSession.getInstance().getUserId());
        if (userSet == null) {
            userSet = new UserSet();
        }
        String localMenuStr = PreferenceManager2.getInstance().getString("common_KEY_SETTING_MENU");
        if (StringUtils2.isNotEmpty(localMenuStr)) {
            menuItems.clear();
            // The anonymous TypeToken subclass keeps the nested generic type so that Gson can
            // build List<List<SettingMenuItem>>.
            TypeToken<List<List<SettingMenuItem>>> token = new TypeToken<List<List<SettingMenuItem>>>() {
            };
            List<List<SettingMenuItem>> localMenus = new GsonParser().parseType(localMenuStr, token.getType());
            if (CollectionUtils.isNotEmpty(localMenus)) {
                int groupSize = localMenus.size();
                for (int i = 0; i < groupSize; i++) {
                    menuItems.add(new SettingMenuItem(0));
                    for (SettingMenuItem item : localMenus.get(i)) {
                        // Mode 2 marks the logout row and mode 1 a normal row; the click listener
                        // ignores only modes 0 and 3.
                        if ("logout".equals(item.getType())) {
                            item.setMode(2);
                        } else {
                            item.setMode(1);
                        }
                        // Uses the built-in fallback title only when the server sent none.
                        // bindItem may still replace this title for pat, recharge, renew and pwd.
                        if (StringUtils2.isEmpty(item.getTitle())) {
                            item.setTitle(titleForType(item.getType()));
                        }
                        // bindItem decides whether the item is appended, so a group can end up
                        // with no visible rows after its spacer.
                        bindItem(item);
                    }
                }
                // The trailing spacer is added only when at least one group was parsed.
                menuItems.add(new SettingMenuItem(3));
            }
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the item unless a condition for its type returns early, and sets the description,
     * image flag, red dot or title along the way. Types with no branch here, such as beauty, vip,
     * notification, block, logout and the two share/collect list types, are always appended.
     */
    private void bindItem(SettingMenuItem item) {
        // The voip row is hidden only when a config exists and voip_enable is 0; a null config
        // keeps the row.
        if ("voip".equals(item.getType())) {
            VoipConfig voipConfig = VoipConfigLoader.loadVoipConfig();
            if (voipConfig != null && voipConfig.getVoip_enable() == 0) {
                return;
            }
            // The red dot stays until handleVoipClick saves voip_clicked as true.
            item.setShowPoint(!PreferenceUtils.getBoolean("voip_clicked", false));
            if (ApplicationBase.getCurrentUserInfo().getVoip_switch() == 1) {
                item.setDesc("已开启");
                item.setShowImg(false);
            } else {
                item.setDesc("未开启");
                item.setShowImg(true);
            }
        } else if ("pat".equals(item.getType())) {
            // The pat row is hidden when there is no pat config or when show is "0". Otherwise the
            // config's desc becomes the title, and the dot shows until handlePatClick stores "1"
            // under KEY_PAT_RED.
            AfterBean.PatConf patConf = ApplicationBase.getAfterBean().getPat_conf();
            if (patConf != null) {
                if ("0".equals(patConf.getShow())) {
                    return;
                }
                item.setTitle(patConf.getDesc());
                item.setShowPoint(!"1".equals(PreferenceManager2.getInstance().getString("KEY_PAT_RED")));
            } else {
                return;
            }
        } else if ("privacy".equals(item.getType())) {
            // Shown only when the current user has a non-empty invisible list.
            if (ApplicationBase.getCurrentUserInfo() == null
                    || ApplicationBase.getCurrentUserInfo().getInvisible_list() == null
                    || ApplicationBase.getCurrentUserInfo().getInvisible_list().size() == 0) {
                return;
            }
        } else if ("common".equals(item.getType())) {
            // Shown only when the after-login config sets video_auto_play to "1".
            if (!"1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
                return;
            }
        } else if ("call".equals(item.getType())) {
            // The call row's dot comes from up to three sources, and each later one is tried only
            // if the dot is still off. First: the stored flag (default true) together with a
            // non-empty red text. A granted background-start permission then clears the dot and
            // the description. Next: a voip entry in the list while the user's voip switch is not
            // 1 and voip was never clicked. Last: a call_fw entry with show_red "1" that was never
            // clicked. Example: stored flag false, permission not granted, and a call_fw entry
            // with show_red "1" before any click gives the red text as the description and the dot
            // on.
            AfterBean.SettingFloatItem settingFloatItem = ApplicationBase.getAfterBean().getSetting_float_item();
            if (settingFloatItem != null) {
                if (PreferenceManager2.getInstance().getBoolean("me_CALL_SETTING_SHOW_RED_POINT", true) && StringUtils2.isNotEmpty(settingFloatItem.getSetting_item_red_text())) {
                    item.setShowPoint(true);
                } else {
                    item.setShowPoint(false);
                }
                if (BackgroundStartPermission.isGranted()) {
                    item.setDesc("");
                    item.setShowPoint(false);
                } else {
                    item.setDesc(StringUtils2.nullToEmpty(settingFloatItem.getSetting_item_red_text()));
                }
                boolean hasVoip = false;
                boolean hasCallFw = false;
                if (settingFloatItem.getSetting_item_list() != null) {
                    for (AudioSettingItemBean itemBean : ApplicationBase.getAfterBean().getSetting_float_item().getSetting_item_list()) {
                        if ("voip".equals(itemBean.getKey())) {
                            hasVoip = true;
                        } else if ("call_fw".equals(itemBean.getKey()) && "1".equals(itemBean.getShow_red())) {
                            hasCallFw = true;
                        }
                    }
                    if (hasVoip && !item.isShowPoint()) {
                        if (ApplicationBase.getCurrentUserInfo() != null
                                && ApplicationBase.getCurrentUserInfo().getVoip_switch() != 1
                                && !PreferenceUtils.getBoolean("voip_clicked", false)) {
                            item.setShowPoint(true);
                        }
                    }
                    if (hasCallFw && !item.isShowPoint()) {
                        if (!PreferenceUtils.getBoolean("call_fw_clicked", false)) {
                            item.setShowPoint(true);
                        }
                    }
                }
            } else {
                return;
            }
        } else if ("safe".equals(item.getType())) {
            // The safe row is shown when the stored value is "1", which is also the default when
            // nothing is stored.
            if (!"1".equals(PreferenceManager2.getInstance().getStringOrDefault("me_MORE_SETTING_SAFE_SET", "1"))) {
                return;
            }
        } else if ("recharge".equals(item.getType())) {
            // The recharge and renew rows exist only when the user settings carry a non-empty
            // button text, which then becomes the row title.
            if (userSet != null && StringUtils2.isNotEmpty(userSet.button_desc)) {
                item.setTitle(userSet.button_desc);
            } else {
                return;
            }
        } else if ("renew".equals(item.getType())) {
            if (userSet != null && StringUtils2.isNotEmpty(userSet.renew_button_desc)) {
                item.setTitle(userSet.renew_button_desc);
            } else {
                return;
            }
        } else if ("clear".equals(item.getType())) {
            // The description comes from CacheManager.onCleared(), the same value handleClearClick
            // writes back after clearing.
            CacheManager cacheManager = CacheManager.getInstance();
            item.setDesc(cacheManager.onCleared());
        } else if ("teenagers".equals(item.getType())) {
            if (!"1".equals(ApplicationBase.getAfterBean().getShow_teenagers_model_port())) {
                return;
            }
        } else if ("about".equals(item.getType())) {
            // The dot shows if the about flag is still new or if hasUnreadPolicy finds a policy
            // version that has not been read.
            if (aboutState.isAboutNew() || hasUnreadPolicy()) {
                item.setShowPoint(true);
            } else {
                item.setShowPoint(false);
            }
        } else if ("pwd".equals(item.getType())) {
            // Reads the same preference as the safe row but with the opposite test, so at most one
            // of safe and pwd is shown; with the default "1", pwd is hidden.
            if ("1".equals(PreferenceManager2.getInstance().getStringOrDefault("me_MORE_SETTING_SAFE_SET", "1"))) {
                return;
            }
            if (PreferenceUtils.getBoolean("last_login_type", false)) {
                return;
            }
            // The title depends on whether a password must be set after logout. In that case the
            // dot shows until handlePwdClick stores 1 under the per-user key.
            if (LoginPrefs.getInstance().isPasswordRequiredAfterLogout()) {
                item.setTitle("设置密码");
                if (PreferenceManager2.getInstance().getInt("common_key_set_pwd_show_red_point_" + AppSession.getInstance().getUserId()) == 0) {
                    item.setShowPoint(true);
                }
            } else {
                item.setTitle("修改密码");
            }
        }
        menuItems.add(item);
    }

    /**
     * Gives the fallback title for a type and returns an empty string for an empty or unrecognised
     * type. For pwd this fallback is later overwritten by bindItem.
     */
    private String titleForType(String type) {
        String title = "";
        if (StringUtils2.isEmpty(type)) {
            return title;
        }
        switch (type) {
            case "logout":
                title = "退出登录";
                break;
            case "voip":
                title = "呼叫不通转手机";
                break;
            case "beauty":
                title = "美颜设置";
                break;
            case "pat":
                title = "拍一拍设置";
                break;
            case "vip":
                title = "贵族特权设置";
                break;
            case "privacy":
                title = "隐私设置";
                break;
            case "common":
                title = "通用设置";
                break;
            case "notification":
                title = "新消息通知";
                break;
            case "call":
                title = "音视频通话设置";
                break;
            case "safe":
                title = "账号与安全";
                break;
            case "recharge":
                title = "收费设置";
                break;
            case "renew":
                title = "自动续费";
                break;
            case "block":
                title = "黑名单";
                break;
            case "user_share_list":
                title = "个人信息第三方共享清单";
                break;
            case "user_collect_list":
                title = "个人信息收集与使用清单";
                break;
            case "clear":
                title = "清除缓存";
                break;
            case "teenagers":
                title = "青少年模式";
                break;
            case "about":
                title = "关于爱聊";
                break;
            case "pwd":
                title = "设置密码";
                break;

        }
        return title;
    }

    /**
     * 根据type，点击做不同的处理
     */
    private void handleClick(SettingMenuItem item) {
        if (StringUtils2.isEmpty(item.getType())) {
            return;
        }
        // An unrecognised type matches no case, so the tap does nothing.
        switch (item.getType()) {
            case "logout":
                handleLogoutClick();
                break;
            case "voip":
                handleVoipClick(item);
                break;
            case "beauty":
                handleBeautyClick();
                break;
            case "pat":
                handlePatClick(item);
                break;
            case "vip":
                handleVipClick();
                break;
            case "privacy":
                handlePrivacyClick();
                break;
            case "common":
                handleCommonClick();
                break;
            case "notification":
                handleNotificationClick();
                break;
            case "call":
                handleCallClick(item);
                break;
            case "safe":
                handleSafeClick();
                break;
            case "recharge":
                handleRechargeClick();
                break;
            case "renew":
                handleRenewClick();
                break;
            case "block":
                handleBlockClick();
                break;
            case "user_share_list":
                handleUserShareListClick();
                break;
            case "user_collect_list":
                handleUserCollectListClick();
                break;
            case "clear":
                handleClearClick(item);
                break;
            case "teenagers":
                handleTeenagersClick();
                break;
            case "about":
                handleAboutClick();
                break;
            case "pwd":
                handlePwdClick(item);
                break;
        }
    }

    /**
     * Clearing the about flag before opening the screen means the next rebuild in onResume drops
     * the dot, unless hasUnreadPolicy still returns true.
     */
    private void handleAboutClick() {
        AnalyticsEvents.trackEventById(51);
        aboutState.setAboutNew(false);
        startActivity(new Intent(SettingMenuActivity.this, SetAboutActivity.class));
    }

    /**
     * Blocked while the user is in a live room. Otherwise it stores 1 under the per-user key so
     * that bindItem stops showing the dot, refreshes the row, and opens the password screen with
     * KEY_NEEDGOLOGIN set to 1.
     */
    private void handlePwdClick(SettingMenuItem item) {
        if (LiveAudioRoomController.getInstance().checkInLiveRoom(this, "normal_toast")) {
            return;
        }
        item.setShowPoint(false);
        PreferenceManager2.getInstance().putInt("common_key_set_pwd_show_red_point_" + AppSession.getInstance().getUserId(), 1);
        menuAdapter.notifyDataSetChanged();
        startActivity(new Intent(SettingMenuActivity.this, SetChangePWDActivity.class).putExtra("KEY_NEEDGOLOGIN", 1));
    }

    /**
     * Does nothing when the action is restricted or the user is in a live room.
     */
    private void handleTeenagersClick() {
        if (CommonUtils.isActionRestricted()) {
            return;
        }
        if (LiveAudioRoomController.getInstance().checkInLiveRoom(this, "normal_toast")) {
            return;
        }
        startActivity(new Intent(SettingMenuActivity.this, OpenTeenagersActivity.class));
    }

    private void handleUserShareListClick() {
        String url = "https://user." + ApiRequests.getBaseDomain() + "/user_share_list.php?show_web_error=0";
        String tag = "webview://" + url;
        Activity mContext = SettingMenuActivity.this;
        ConfigResponseParser.navigate(tag, mContext);
    }

    private void handleUserCollectListClick() {
        String url = "https://user." + ApiRequests.getBaseDomain() + "/user_collect_list.php?show_web_error=0";
        String tag = "webview://" + url;
        Activity mContext = SettingMenuActivity.this;
        ConfigResponseParser.navigate(tag, mContext);
    }

    /**
     * Kept as a field so the clearCache callback can dismiss the same progress dialog it was shown
     * with.
     */
    private CustomizecLoadingProgress loadingDialog;
    /**
     * A fast-click guard stops repeated dialogs. On OK, a non-cancelable progress dialog is shown,
     * the cache is cleared, and the callback updates the row description and refreshes the list.
     */
    private void handleClearClick(SettingMenuItem item) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
        customObdarioDialogs.setTitle(getString(R.string.operation_tips));
        customObdarioDialogs.setPlainMessage("清除缓存不会删除聊天记录，请放心使用~");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonTexts("确定", "取消", null);
        customObdarioDialogs.setButtons(DialogType.ok_cancel, (pick, dialog, editText, tv) -> {
            if (pick.equals(DialogPick.ok)) {
                customObdarioDialogs.dismiss();
                loadingDialog = new CustomizecLoadingProgress(this);
                loadingDialog.showIconOnly();
                loadingDialog.showWithMessageAndCancelable("正在清除缓存", false);
                CacheManager.getInstance().clearCache(() -> {
                    loadingDialog.dismiss();
                    item.setDesc(CacheManager.getInstance().onCleared());
                    menuAdapter.notifyDataSetChanged();
                });
            }
        });
        customObdarioDialogs.show();
    }

    private void handleBlockClick() {
        AnalyticsEvents.trackEventById(63);
        startActivity(new Intent(SettingMenuActivity.this, BlackListActivity.class));
    }

    /**
     * Does nothing while an audio call is busy. charge_type is turned into text by concatenation
     * before being compared with "1". The value "1" goes to the in-app call message setting tag,
     * and any other value, or a null userSet, opens the web charge page on the m. subdomain.
     */
    private void handleRechargeClick() {
        if (CommonUtils.checkAudioCallBusy()){
            return;
        }
        if (userSet != null && "1".equals("" + userSet.charge_type)) {
            String tag = "obdario://call_msg_setting";
            Activity mContext = SettingMenuActivity.this;
            ConfigResponseParser.navigate(tag, mContext);
        } else {
            String tag = "webview://https://m." + DeviceHelper.getWebsiteUrl() + "/callcharge/index.php";
            Activity mContext = SettingMenuActivity.this;
            ConfigResponseParser.navigate(tag, mContext);
        }
    }

    private void handleRenewClick() {
        startActivity(new Intent(SettingMenuActivity.this, RenewSettingActivity.class));
    }

    private void handleSafeClick() {
        if (CommonUtils.isActionRestricted()){
            return;
        }
        startActivity(new Intent(SettingMenuActivity.this, SafeSettingActivity.class));
    }

    /**
     * Opens the call settings screen first. If the dot was showing, it also saves the call red-dot
     * flag as false and call_fw_clicked as true, which turns off the first and last sources in
     * bindItem. The voip source still depends on voip_clicked.
     */
    private void handleCallClick(SettingMenuItem item) {
        startActivity(new Intent(SettingMenuActivity.this, AudioSettingActivity.class));
        if (item.isShowPoint()) {
            item.setShowPoint(false);
            PreferenceManager2.getInstance().putBoolean("me_CALL_SETTING_SHOW_RED_POINT", false);
            PreferenceUtils.putBoolean("call_fw_clicked", true);
            menuAdapter.notifyDataSetChanged();
        }
    }

    private void handleNotificationClick() {
        AnalyticsEvents.trackEventById(61);
        startActivity(new Intent(SettingMenuActivity.this,
                SystemSettingsActivity.class).putExtra("userSet", userSet));
    }

    private void handleCommonClick() {
        startActivity(new Intent(SettingMenuActivity.this, CommonSettingActivity.class));
    }

    private void handlePrivacyClick() {
        startActivity(new Intent(SettingMenuActivity.this, SetPrivacyActivity.class));
    }

    /**
     * Stops with a toast during a video call. If the camera permission is missing, it opens the
     * permission screen with request code 9911 and stops. Otherwise the RxPermissions request
     * decides the next step.
     */
    private void handleBeautyClick() {
        if (CommonUtils.isInVideoCall()) {
            ToastUtils.show("正在视频通话，请稍后再试");
            return;
        }
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                    .withString("KEY_PERMISSION_SCENE", "beauty_setting").navigation(this, 9911);
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(SettingMenuActivity.this);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                // When granted: a null beauty config triggers the same request as initData; a
                // model that needs no download opens the beauty settings; otherwise the download
                // screen opens with index 1.
                if (granted) {
                    if (LiveListFragment.beautyConfig == null) {
                        new WeakRequestTask(SettingMenuActivity.this, 1000, "setting").executeTask(new String[0]);
                    } else if (!BeautyModelManager.getInstance().needsDownload()) {
                        BeautyUtils.startBeautySettings(SettingMenuActivity.this);
                    } else {
                        Intent intent = new Intent(SettingMenuActivity.this, UpLoadingActivity.class);
                        intent.putExtra("index",1);
                        startActivity(intent);
                    }
                } else {
                    // When denied, the settings dialog is shown only if the camera permission is
                    // still not granted.
                    if (com.obdario.common.util.PermissionUtils.checkPermission(SettingMenuActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        com.obdario.common.util.PermissionUtils.showPermissionDialog(SettingMenuActivity.this, 1,
                                "爱聊需要获取照相机权限。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Blocked while the user is in a live room; otherwise it opens the customer service helper
     * with argument 1.
     */
    private void handleVipClick() {
        if (LiveAudioRoomController.getInstance().checkInLiveRoom(this, "normal_toast")) {
            return;
        }
        CustomerServiceHelper.open(this, 1);
    }

    /**
     * Does nothing when there is no pat config. Otherwise it navigates to the config's tips tag
     * and, if the dot was showing, stores "1" under KEY_PAT_RED so bindItem stops showing it.
     */
    private void handlePatClick(SettingMenuItem item) {
        AfterBean.PatConf patConf = ApplicationBase.getAfterBean().getPat_conf();
        if (patConf != null) {
            ConfigResponseParser.navigate(patConf.getTips_tag(), SettingMenuActivity.this);
            if (item.isShowPoint()) {
                item.setShowPoint(false);
                PreferenceManager2.getInstance().putString("KEY_PAT_RED", "1");
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing while an audio call is busy. A user with a mobile number gets the web settings
     * page; others are sent to bind a mobile number first. In both cases the dot is cleared and
     * voip_clicked is saved.
     */
    private void handleVoipClick(SettingMenuItem item) {
        if (CommonUtils.checkAudioCallBusy()){
            return;
        }
        if (!TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getMobile())) {
            String tag = "webview://https://m." + DeviceHelper.getWebsiteUrl() + "/setting/index.php";
            Activity mContext = SettingMenuActivity.this;
            ConfigResponseParser.navigate(tag, mContext);
        } else {
            startActivity(new Intent(SettingMenuActivity.this, BindMobileActivity.class));
        }
        if (item.isShowPoint()) {
            PreferenceUtils.putBoolean("voip_clicked", true);
            item.setShowPoint(false);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The analytics event is tracked before the restriction and live-room checks, so it is counted
     * even when logout is blocked. If password login is required, the user is sent to set a
     * password and this screen finishes without asking to confirm.
     */
    private void handleLogoutClick() {
        AnalyticsEvents.trackEventById(64);
        if (CommonUtils.isActionRestricted()) {
            return;
        }
        if (LiveAudioRoomController.getInstance().checkInLiveRoom(this, "normal_toast")) {
            return;
        }
        if (LoginPrefs.getInstance().needsPasswordLogin()) {
            Intent intent = new Intent(SettingMenuActivity.this, SetChangePWDActivity.class);
            intent.putExtra("me_SETTING_PASSWORD_KEY", "1");
            startActivity(intent);
            finish();
            return;
        }
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
        customObdarioDialogs.setTitle("确定要退出吗？");
        customObdarioDialogs.setPlainMessage("退出后不会删除历史数据，下次登录时需要手动输入账号和密码");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setClearTitleOnDismiss(false);
        customObdarioDialogs.setButtonTexts("退出", "取消", null);
        customObdarioDialogs.setButtons(DialogType.ok_cancel, (pick, dialog, editText, tv) -> {
            if (DialogPick.ok.equals(pick)) {
                dialog.dismiss();
                // The fast-login type only clears the stored login data, while any other login
                // type runs the full logout. Both paths then finish this screen.
                if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
                    CommonUtils.clearLoginData();
                } else {
                    CommonUtils.logout();
                }
                finish();
            }
        });
        customObdarioDialogs.show();
    }

    /**
     * Listens for two actions with a non-exported receiver, so broadcasts from other apps are not
     * delivered.
     */
    private void registerEventReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.settingDisturb);
        intentFilter.addAction(BroadcastActions.settingClearData);
        receiver = new SettingReceiver();
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Handles only request code 1000, the one started by initData and handleBeautyClick. It casts
     * resultStr and passes it to the config parser with scene "setting".
     */
    @Override
    public void onDataLoaded(int requestType, Map<String, Object> dataMap) {
        if (requestType == 1000) {
            String resultStr = (String) dataMap.get("resultStr");
            new ConfigResponseParser().parseResponse(resultStr, false, "setting");
        }
    }

    /**
     * The layout must be set before initView looks up the RecyclerView, and initView must run
     * before initData, because loadMenu calls notifyDataSetChanged on menuAdapter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_more);
        initView();
        initData();
        registerEventReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. 0110 refreshes the voip rows from the current voip switch, 0047
     * retitles the pwd rows, and 0174 closes the screen. The adapter is notified only when a
     * matching row was found.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        switch (eventMessage.getEventCode()) {
            case "EVENT_CODE_0110":
                boolean hasVoip = false;
                for (SettingMenuItem itemBean : menuItems) {
                    if ("voip".equals(itemBean.getType())) {
                        if (ApplicationBase.getCurrentUserInfo() != null) {
                            if (ApplicationBase.getCurrentUserInfo().getVoip_switch() == 1) {
                                itemBean.setDesc("已开启");
                                itemBean.setShowImg(false);
                            } else {
                                itemBean.setDesc("未开启");
                                itemBean.setShowImg(true);
                            }
                        }
                        hasVoip = true;
                    }
                }
                if (hasVoip) {
                    menuAdapter.notifyDataSetChanged();
                }
                break;
            case "EVENT_CODE_0047":
                boolean hasPwd = false;
                for (SettingMenuItem itemBean : menuItems) {
                    if ("pwd".equals(itemBean.getType())) {
                        if (LoginPrefs.getInstance().isPasswordRequiredAfterLogout()) {
                            itemBean.setTitle("设置密码");
                        } else {
                            itemBean.setTitle("修改密码");
                        }
                        hasPwd = true;
                    }
                }
                if (hasPwd) {
                    menuAdapter.notifyDataSetChanged();
                }
                break;
            case "EVENT_CODE_0174":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes rebuild the menu, so flags changed on child screens, such as the voip
        // switch or read policy versions, show up when the user returns.
        if (firstResume) {
            firstResume = false;
        } else {
            loadMenu();
        }
    }

    /**
     * A settingDisturb broadcast rebuilds the menu only when its type extra is 5; a missing extra
     * reads as 0 and is ignored. settingClearData is passed to CommonUtils.onClearData.
     */
    private class SettingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.settingDisturb.equals(intent.getAction())) {
                int type = intent.getIntExtra("type", 0);
                if (type == 5) {
                    loadMenu();
                }
            } else if (BroadcastActions.settingClearData.equals(intent.getAction())) {
                CommonUtils.onClearData();
            }
        }
    }

    /**
     * Returns true when a newest version is stored for either policy and differs from the recorded
     * read version. The read privacy version comes from PreferenceUtils and the read user-policy
     * version from PreferenceManager2. Example: newest privacy "3" and read "2" gives true; both
     * newest values empty gives false.
     */
    public boolean hasUnreadPolicy() {
        String newestPrivacyPolicy = PreferenceManager2.getInstance().getString("common_KEY_NEWEST_PRIVACY_POLICY");
        String newestUserPolicy = PreferenceManager2.getInstance().getString("common_KEY_NEWEST_USER_POLICY");
        if (StringUtils2.isEmpty(newestPrivacyPolicy) && StringUtils2.isEmpty(newestUserPolicy)) {
            return false;
        }
        String readPrivacyPolicy = PreferenceUtils.getString("read_user_privacy_version", "");
        if (StringUtils2.isNotEmpty(newestPrivacyPolicy) && !newestPrivacyPolicy.equals(readPrivacyPolicy)) {
            return true;
        }
        String readUserPolicy = PreferenceManager2.getInstance().getString("common_KEY_READ_USER_POLICY");
        return StringUtils2.isNotEmpty(newestUserPolicy) && !newestUserPolicy.equals(readUserPolicy);
    }

}
