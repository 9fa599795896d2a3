package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import androidx.fragment.app.FragmentActivity;
import com.rensavio.android.sdk.utils.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.dialog.AVOfflineDialog;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.fragment.RechargeFragmentDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.network.api.ApiRequests;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.ring.entity.RingCmdBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * 功能：通用工具方法。
 */
public class CommonUtils {

    /**
     * 判断是否在通话界面中
     *
     * @return isInCallScreen
     */
    public static boolean isInCallScreen() {
        // The result can only be true when the call_no_push config is "1"; any other value means
        // this method always reports false.
        if ("1".equals(ApplicationBase.getAfterBean().getCall_no_push())) {
            // Audio busy is checked before video busy, so when both are busy only an audio chat
            // screen counts.
            if (isCallBusy()) {
                if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
                    // The current activity is held by reference and may already be cleared, which
                    // also yields false.
                    Activity currentActivity = ActivityStack.getInstance().getCurrentActivityRef().get();
                    if (currentActivity != null) {
                        return currentActivity instanceof AudioChatActivity;
                    }
                }
            } else if (isVideoCallBusy()) {
                if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
                    Activity currentActivity = ActivityStack.getInstance().getCurrentActivityRef().get();
                    if (currentActivity != null) {
                        return currentActivity instanceof RTCStreamingActivity || currentActivity instanceof VideoChatActivity;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the system navigation bar height in pixels, or 0 when there is no navigation bar or
     * the dimension resource is not found.
     */
    public static int getLocalCallCount(Context mContext) {
        if (hasNavigationBar(mContext)) {
            Resources resources = mContext.getResources();
            int resourceId = resources.getIdentifier(
                    "navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * 判断该文件名是否存在同名文件
     */
    public static boolean isDuplicateFileName(String fileName) {
        if (StringUtils2.isEmpty(fileName)) {
            return false;
        }
        // A name counts as a duplicate when the text between the last "_" and the last "." is a
        // number above 1. For example, "photo_2.jpg" gives true, while "photo_1.jpg", "photo.jpg"
        // and "a.b_c" give false.
        int position = fileName.lastIndexOf(".");
        int position1 = fileName.lastIndexOf("_");
        // With no dot, position is -1, so this test fails and the name is never a duplicate.
        if (position1 > -1 && position1 + 1 < position) {
            try {
                String temp = fileName.substring(position1 + 1, position);
                return StringUtil2.toInt(temp) > 1;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
    /**
     * 显示婚恋弹窗，点击按钮后通过回调返回按钮的tag
     */
    public static void showPopupDialog(Context mContext, MarryPopupBean data, final ResultCallback callback) {
        if (data == null) {
            return;
        }
        final CustomObdarioDialogs mCustomObdarioDialogs = new CustomObdarioDialogs(mContext);
        if (StringUtils2.isNotEmpty(data.getTitle())) {
            mCustomObdarioDialogs.setTitle(data.getTitle());
        }
        mCustomObdarioDialogs.setContentText(data.getContent());
        final List<MarryPopupBean.ButtonBean> buttons;
        // button_list takes priority over button; the second list is used only when the first is
        // empty.
        if (ListUtils.isNotEmpty(data.getButton_list())) {
            buttons = data.getButton_list();
        } else {
            buttons = data.getButton();
        }
        if (ListUtils.isNotEmpty(buttons)) {
            // With one button, the dialog closes only on the ok pick and the callback gets code 1
            // with that button's tag.
            if (buttons.size() == 1) {
                mCustomObdarioDialogs.setButtonTexts(buttons.get(0).getText(), "", "");
                mCustomObdarioDialogs.setDialogTypeAndListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object object, Object cookie) {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            if (callback != null) {
                                callback.callback(1, buttons.get(0).getTag());
                            }
                            mCustomObdarioDialogs.dismiss();
                        }
                    }
                });
                mCustomObdarioDialogs.show();
            } else if (buttons.size() > 1) {
                // With two or more buttons, the second is the confirm button (code 1) and the
                // first is the cancel button (code 2). Any extra buttons are ignored. Every pick
                // dismisses the dialog.
                mCustomObdarioDialogs.setButtonTexts(buttons.get(1).getText(), buttons.get(0).getText(), "");
                mCustomObdarioDialogs.setDialogTypeAndListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object object, Object cookie) {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            if (callback != null) {
                                callback.callback(1, buttons.get(1).getTag());
                            }
                        } else {
                            if (callback != null) {
                                callback.callback(2, buttons.get(0).getTag());
                            }
                        }
                        mCustomObdarioDialogs.dismiss();
                    }
                });
                mCustomObdarioDialogs.show();
            }
        }
    }

    /**
     * 是否开启修复匹配的开关，"1"为开启
     */
    public static boolean isFixMatchRunEnabled() {
        return "1".equals(PreferenceManager2.getInstance().getString("common_KEY_FIX_MATCH_RUN_SWITCH"));
    }

    /**
     * Never returns null. Missing or unparsable stored JSON yields a default bean.
     */
    public static NewPeopleConfBean getNewPeopleConf() {
        String jsonNewPeopleConf = PreferenceManager2.getInstance().getStringOrDefault("nearby_KEY_NEW_PEOPLE_CONF", "");
        NewPeopleConfBean newPeopleConfBean = null;
        if (!StringUtil2.isEmpty(jsonNewPeopleConf)) {
            GsonParser gsonParser = new GsonParser();
            newPeopleConfBean = gsonParser.parse(jsonNewPeopleConf, NewPeopleConfBean.class);
        }
        if(newPeopleConfBean==null){
            newPeopleConfBean = new NewPeopleConfBean();
        }
        return newPeopleConfBean;
    }
    public static boolean isIntervalElapsed() {
        long lastTime = AppSession.getInstance().getLastTime();
        long currentTime = System.currentTimeMillis();
        long interval = getMessageAdRefreshTime();
        // The stored time moves forward only when true is returned, so calls within one interval
        // keep returning false until it passes.
        if (currentTime - lastTime > interval) {
            AppSession.getInstance().setLastTime(System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }
    /**
     * 创建CommonConfirmDialog
     */
    public static CommonConfirmDialog createCommonConfirmDialog(Context context, CommonConfirmBean confirmBean, ResultCallback callback) {
        // Builds and binds the dialog but does not show it.
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(context);
        commonConfirmDialog.setCallbackListener(callback);
        if(commonConfirmDialog.getContentView()!=null) {
            commonConfirmDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        commonConfirmDialog.bindData(confirmBean);
        return commonConfirmDialog;
    }
    public static void initNewUserFlags() {
        // -1 is the default for a key that was never written, so both new-user flags are set only
        // while no beauty model has been stored.
        if (-1 == PreferenceManager2.getInstance().getInt("im_KEY_BEAUTY_MODEL", -1)) {
            PreferenceManager2.getInstance().putBoolean("bsn_is_new", true);
            PreferenceManager2.getInstance().putBoolean("bsn_is_new_606", true);
        }
    }
    /**
     * 当Bitmap的像素占用超过阈值时，宽高减半缩小直到低于阈值。
     */
    public static Bitmap scaleBitmapDown(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap ret = bitmap;
        // The threshold is 80 MiB (83,886,080 bytes), with 4 bytes per pixel assumed.
        int maxTextureSize = 80 * 1024 * 1024;
        // 图片分辨最大限制
        int widthOrg = ret.getWidth();
        int heightOrg = ret.getHeight();
        if (widthOrg * heightOrg * 4 < maxTextureSize) {
            return ret;
        }
        // Each halving of width and height cuts the byte count to a quarter. For example,
        // 8000x4000 is 128,000,000 bytes, so it is halved once to 4000x2000, which is 32,000,000
        // bytes.
        while (widthOrg * heightOrg * 4 >= maxTextureSize) {
            widthOrg /= 2;
            heightOrg /= 2;
        }
        // If scaling throws, the unscaled original bitmap is returned.
        try {
            ret = Bitmap.createScaledBitmap(ret, widthOrg, heightOrg, true);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * 获取撤回本地消息值
     *
     * @param message 撤回的消息
     * @return int值
     */
    public static int getRetractValue(ChatMessage message) {
        if (message == null || message.getUserExt() == null) {
            return 0;
        }
        return message.getUserExt().retract;
    }
    public static void showConfirmFromButton(Context mContext, DialogButton dialogButton, ResultCallback callback) {
        CommonConfirmBean commonConfirmBean = toConfirmBean(dialogButton);
        commonConfirmBean.setSupportHtml(false);
        commonConfirmBean.setClickDismiss(true);
        createCommonConfirmDialog(mContext, commonConfirmBean, callback);
    }
    /**
     * 登陆是否过期
     *
     * @return 是否过期 true为过期 false为未过期
     */
    public static boolean isLoginExpired() {
        // A missing login time defaults to 0, so the elapsed time is huge and the login counts as
        // expired.
        long loginTime = PreferenceManager2.getInstance().getLong("common_key_login_time", 0L);

        long currentTime = System.currentTimeMillis();
        long lastTime =currentTime -loginTime;
        String loginLocationTimeExpire = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_LOGIN_LOC_STAMP", "");
        // Defaults to one day. A stored value is in seconds; for example, "3600" gives 3,600,000
        // ms.
        long interval = 1000 * 60 * 60 * 24;
        if (StringUtils2.isNotEmpty(loginLocationTimeExpire)) {
            interval = StringUtil2.toLong(loginLocationTimeExpire) * 1000;
        }
        return lastTime > interval;
    }

    /**
     * 获取当前用户保存的通知用户id映射
     */
    public static HashMap<String, String> getNoticeUserIdMap() {
         String json = PreferenceManager2.getInstance().getString("common_key_notice_userid_list_" + AppSession.getInstance().getUserId());
        HashMap<String, String> map = null;
        if (!StringUtils2.isEmpty(json)) {
            map = (HashMap<String, String>) new GsonParser().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    public static boolean isCurrentUser(String from) {
        // A null from never matches, because the user id is turned into "" and not into null.
        String fromId = StringUtil2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getUserid());
        if (fromId.equals(from)) {
            return true;
        }
        return false;
    }

    /**
     * 显示音视频离线弹窗
     */
    public static void showAVOfflineDialog(Context context, DialogButton dialogButton, String skip) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Skips activities that are going away, so no window is shown on them.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        AVOfflineDialog avOfflineDialog = new AVOfflineDialog(context);
        // The dialog is shown only when showButtons reports that it has something to display.
        if (avOfflineDialog.showButtons(dialogButton, skip)) {
            avOfflineDialog.show();
        }
    }
    /**
     * 检测是否安装支付应用
     */
    public static boolean checkPayAppInstalled(String payCode) {
        if ("alipay".equals(payCode)) {
            boolean result = isAlipayInstalled(ApplicationBase.instance);
            if (!result) {
                String not_install = ApplicationBase.getAfterBean().getNot_installed_zfb_toast();
                ToastUtils.showToast(not_install);
            }
            return result;
        } else if ("wxpay".equals(payCode)) {
            // The package checked for wxpay.
            boolean result = DeviceUiUtils.isAppInstalled("com.tencent.mm");
            if (!result) {
                String not_install = ApplicationBase.getAfterBean().getNot_Installed_wx_toast();
                ToastUtils.showToast(not_install);
            }
            return result;
        } else {
            // Pay codes other than alipay and wxpay are treated as installed, and no toast is
            // shown.
            return true;
        }
    }

    /**
     * 获取权限缓存时间间隔（毫秒），未配置时为一天
     */
    public static long getLocationDialogInterval() {
        long interval = PreferenceUtils.getLong("permission_cache_time", 0L);
        // Zero or negative means not configured and falls back to one day. A positive value is in
        // seconds.
        if (interval <= 0) {
            return 24 * 60 * 60 * 1000;
        } else {
            return interval * 1000;
        }
    }

    public static boolean isLongDuration(String duration) {
        return StringUtil2.toLong(duration) > 10000;
    }
    /**
     * 充值弹窗
     */
    private static void showRechargeDialog(FragmentActivity fragmentActivity, RechargeBean nofity) {
        RechargeFragmentDialog rechargeFragmentDialog = new RechargeFragmentDialog();
        // Neither the back key nor a touch outside can cancel the recharge dialog.
        rechargeFragmentDialog.setBackPressable(false);
        rechargeFragmentDialog.setTouchOutsideCancelable(false);
        rechargeFragmentDialog.setRechargeBean(nofity);
        rechargeFragmentDialog.showWithTransaction(fragmentActivity.getSupportFragmentManager().beginTransaction(), RechargeFragmentDialog.class.getName());
    }
    /**
     * 在配置允许的页面展示铃铛奖励动画
     */
    public static void showRingReward(final Context context) {
        try {
            // The pending reward is stored per user. It stays stored until a page reports that it
            // opened the ring image.
            final String cacheKey = "common_key_ring_reward_" + AppSession.getInstance().getUserId();
            String json = PreferenceManager2.getInstance().getString(cacheKey);
            if (StringUtils2.isEmpty(json)) {
                return;
            }
            GsonParser gsonParser = new GsonParser();
            final RingCmdBean ringCmdBean = gsonParser.parse(json, RingCmdBean.class);
            if (ringCmdBean == null) {
                return;
            }
            final String svgaUrl = ringCmdBean.getSvga_url();
            if (StringUtils2.isEmpty(svgaUrl)) {
                return;
            }
            //根据配置判断当前页面是否展示
            String locationObjects = PreferenceManager2.getInstance().getStringOrDefault("common_ring_reword_animation_location", "");
            // An empty location config lets every page show the reward. Pages not listed below are
            // also always allowed.
            if (StringUtils2.isNotEmpty(locationObjects)) {
                // Malformed config JSON throws here and is swallowed by the outer catch, so
                // nothing is shown.
                JSONObject jsonObject = new JSONObject(locationObjects);
                if (context instanceof NearByActivityNew) {
                    if (!"1".equals(jsonObject.optString("home"))) {
                        return;
                    }
                } else if (context instanceof RecentChatActivityNew) {
                    if (!"1".equals(jsonObject.optString("message_list"))) {
                        return;
                    }
                } else if (context instanceof NewChatActivity) {
                    if (!"1".equals(jsonObject.optString("message"))) {
                        return;
                    }
                } else if (context instanceof LivePlayActivity) {
                    // Audio rooms use the audio_room flag. Marry play rooms are always allowed;
                    // other live rooms need live_room.
                    if (((LivePlayActivity) context).isAudioRoomMode) {
                        if (!"1".equals(jsonObject.optString("audio_room"))) {
                            return;
                        }
                    } else if (!((LivePlayActivity) context).isMarryPlay && !"1".equals(jsonObject.optString("live_room"))) {
                        return;
                    }
                } else if (context instanceof LiveAnchorActivity) {
                    if (!"1".equals(jsonObject.optString("live_room"))) {
                        return;
                    }
                } else if (context instanceof ChatRoomChatActivity) {
                    // roomType 1 uses chat_room; every other room type uses chat_family_room.
                    if (((ChatRoomChatActivity) context).roomType == 1) {
                        if (!"1".equals(jsonObject.optString("chat_room"))) {
                            return;
                        }
                    } else {
                        if (!"1".equals(jsonObject.optString("chat_family_room"))) {
                            return;
                        }
                    }
                } else if (context instanceof GiftWallActivity) {
                    if (!"1".equals(jsonObject.optString("gift_wall"))) {
                        return;
                    }
                } else if (context instanceof GetMedalListNewActivity) {
                    if (!"1".equals(jsonObject.optString("medal_wall"))) {
                        return;
                    }
                }
            }
            // The SVGA preload runs off the calling thread. Everything after it must recheck the
            // page state, because the page may be gone by then.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String encodeSvga = URLEncoder.encode(svgaUrl);
                    // The cache is looked up by the URL-encoded address but created from the raw
                    // address.
                    if (SvgaCacheManager.getInstance().findSvgaBean(encodeSvga) == null) {
                        SvgaCacheManager.getInstance().createSvgaBean(svgaUrl);
                    }
                    boolean isSuccess = SvgaCacheManager.getInstance().preloadSvgas(new String[]{"ring_get", encodeSvga});
                    if (DeviceHelper.isContextDestroyed(context)) {
                        return;
                    }
                    // The cache is read again because another call may have consumed and cleared
                    // the reward while the preload ran.
                    if (isSuccess && StringUtils2.isNotEmpty(PreferenceManager2.getInstance().getString(cacheKey))) {
                        boolean reset = false;
                        if (context instanceof NearByActivityNew) {
                            reset = ((NearByActivityNew) context).openRingImage(json);
                        } else if (context instanceof RecentChatActivityNew) {
                            reset = ((RecentChatActivityNew) context).showRingImage(json);
                        } else if (context instanceof NewChatActivity) {
                            reset = ((NewChatActivity) context).openRingImage(json);
                        } else if (context instanceof BaseActivity) {
                            final BaseActivity baseActivity = (BaseActivity) context;
                            // A BaseActivity gets the ring page only while it is resumed.
                            // Otherwise reset stays false, so the reward is kept for a later call.
                            if (baseActivity.resumed) {
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(baseActivity, RingImageActivity.class);
                                        intent.putExtra("KEY_DATA", json);
                                        baseActivity.startActivity(intent);
                                    }
                                });
                                reset = true;
                            }
                        } else if (context instanceof LivePlayActivity) {
                            reset = ((LivePlayActivity) context).openRingImage(json);
                        } else if (context instanceof LiveAnchorActivity) {
                            reset = ((LiveAnchorActivity) context).openRingImage(json);
                        } else if (context instanceof ChatRoomChatActivity) {
                            reset = ((ChatRoomChatActivity) context).openRingImage(json);
                        }
                        // The stored reward is cleared only after a page accepted it, so a failed
                        // or refused display is retried next time.
                        if (reset) {
                            PreferenceManager2.getInstance().putString(cacheKey, "");
                        }
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }

    public static int getPositionRefreshInterval() {
        int interval = StringUtil2.toInt(PreferenceUtils.getString("get_position_time", "0"));
        // Only a negative value falls back to 30 s. A stored "0" gives 0 ms, and other values are
        // seconds; for example, "60" gives 60,000 ms.
        if (interval < 0) {
            return 30 * 1000;
        }
        return interval * 1000;
    }


    public static boolean isVideoAutoPlayAllowed() {
        if ("1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
            // Playing on mobile networks is allowed by default. Only an explicit false restricts
            // autoplay to Wi-Fi.
            if (PreferenceUtils.getBoolean("play_on_mobile_network", true)) {
                return true;
            }
            return NetworkUtils.isWifi(ApplicationBase.instance);
        }
        return false;
    }
    /**
     * 弹出弹窗
     */
    public static void showCommonDialog(Context context) {
        if (context == null) {
            return;
        }
        // Only a FragmentActivity can host the dialog directly. Other contexts open a dialog
        // activity, which needs FLAG_ACTIVITY_NEW_TASK when started from outside an activity.
        if (context instanceof FragmentActivity) {
            showConfirmDialog((FragmentActivity) context, "");
        } else {
            Intent intent = new Intent(context, CommonDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 是否第一次播放
     */
    public static boolean isFirstPlay(Context applicationContext) {
        // The hint toast appears once. After the flag is written, every later call returns false.
        if (!SharePreferenceHelp.getInstance(applicationContext).getBooleanValue("FirstPlay")) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(applicationContext).setBooleanValue("FirstPlay", true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取私密直播刷新时间（毫秒）
     */
    public static int getPrivateLiveRefreshInterval() {
        int refreshTime = PreferenceUtils.getInt("private_live_refresh_time", 0);
        if (refreshTime <= 0) {
            // Zero or negative falls back to 300 s (300,000 ms). A stored value is in seconds.
            refreshTime = 5 * 60;
        }
        return refreshTime * 1000;
    }
    /**
     * 弹出自定义的弹框
     */
    public static void showConfirmDialog(FragmentActivity fragmentActivity, String nofity) {
        showDialogWithCallback(fragmentActivity, nofity, true, null);
    }
    /**
     * 签名校验开关打开时，签名不一致则结束进程
     */
    public static void checkAppIntegrity() {
        // The check runs only when the switch is "1". An empty signature skips it, and a mismatch
        // ends the process at once.
        if("1".equals(PreferenceManager2.getInstance().getStringOrDefault("common_KEY_A_S_C", ""))) {
            String signature = DeviceHelper.getSignature(ApplicationBase.instance);
            if (StringUtils2.isNotEmpty(signature)) {
                if (!signature.equals(DeviceHelper.getCertificateHex())) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
        // Hooks are disabled unless the enable flag is exactly "1", so a missing flag also
        // disables them.
        if(!"1".equals(PreferenceManager2.getInstance().getStringOrDefault("common_KEY_APP_XP_ENABLE", ""))){
            ApplicationBase.disableXposedHooks();
        }
    }

    /**
     * 根据原图找到网络或者本地图片
     */
    public static String resolveImageUrl(String url, String original, String suffix) {
        if (url != null && url.startsWith("file:/")) {
            String absoluteName = url.replaceFirst("file:/", "");
            File file = new File(absoluteName);
            if (!file.exists()) {
                // If the local file is missing, an http original is returned as is, any other
                // original is turned into a message URL, and an empty original leaves the url
                // unchanged.
                if (StringUtils2.isNotEmpty(original)) {
                    if (original.startsWith("http")) {
                        return original;
                    } else {
                        url = ApiRequests.getMessageUrl(original, suffix);
                    }
                }
            } else {
                url = file.getAbsolutePath();
            }
        }
        return url;
    }

    /**
     * 根据监听弹出自定义的弹框
     */
    public static void showConfirmDialogWithListener(FragmentActivity fragmentActivity, String nofity, BaseDialog.OnDialogResultListener onDialogResultListener) {
        showDialogWithCallback(fragmentActivity, nofity, true, onDialogResultListener);
    }
    /**
     * 判断两个url是否相同
     */
    public static boolean isUrlEqual(String nofity1, String nofity2) {
        if (nofity1 == null || nofity2 == null) {
            return false;
        }
        if (nofity1.equals(nofity2)) {
            return true;
        }
        try {
            // Matches forms that differ only in encoding; for example, "a%20b" equals "a b". Note
            // that "+" also decodes to a space. A decode failure counts as not equal.
            String d1 = URLDecoder.decode(nofity1, "UTF-8");
            String d2 = URLDecoder.decode(nofity2, "UTF-8");
            if (d1.equals(d2)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static String getCameraActivityPath() {
        // The meaning of the user_native_real_man switch is reversed when the dialog manager is
        // enabled.
        if (CommonDialogManager.getInstance().isEnabled()) {
            if ("1".equals(ApplicationBase.getAfterBean().getUser_native_real_man())) {//是否开启本人认证切换
                return "/picture/CameraActivity";
            } else {
                return "/picture/CameraNativeActivity";
            }
        } else {
            if ("1".equals(ApplicationBase.getAfterBean().getUser_native_real_man())) {
                return "/picture/CameraNativeActivity";
            } else {
                return "/picture/CameraActivity";
            }
        }
    }

    /**
     * 带回调的弹出自定义的弹框
     */
    public static void showDialogWithCallback(FragmentActivity fragmentActivity, String nofity, boolean needFinish, BaseDialog.OnDialogResultListener onDialogResultListener) {
        showRechargePopup(fragmentActivity, nofity, needFinish, onDialogResultListener, true);
    }

    /**
     * 是否认证点击
     */
    public static boolean isAuthClicked(String userid) {
        int anInt = PreferenceManager2.getInstance().getInt("common_key_auth_clicked", 0);
        // Any nonzero global flag wins over the per-user flag. The per-user flag counts only when
        // it is exactly 1.
        if (anInt != 0) {
            return true;
        }
        if (StringUtils2.isEmpty(userid)) {
            userid = AppSession.getInstance().getUserId();
        }
        if (StringUtils2.isEmpty(userid)) {
            return false;
        }
        int i = PreferenceManager2.getInstance().getInt("common_key_auth_clicked_" + userid, 0);
        if (i == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * message must not be null. Returns the other party: the receiver when the stored user sent
     * the message, otherwise the sender.
     */
    public static String getChatPeerUserId(ChatMessage message) {
        String myUserid = TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) ? "" : SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (myUserid.equals(message.getFromUserid())) {
            return message.getToUserid();
        } else {
            return message.getFromUserid();
        }
    }
}
