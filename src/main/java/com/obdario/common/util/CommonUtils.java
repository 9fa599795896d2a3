package com.obdario.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.obdario.control.util.ToastUtil;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.IntimacyChatActivity;
import com.obdario.chat.activity.IntimacyChatIdentificationActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.IntimacyLevelUpgradeBean;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.view.dialog.IntimacyLevelUpgradeDialog;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.service.AudioChatService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.entity.LiveGift;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.result.MarryApplyPopupResult;
import com.obdario.marry.view.dialog.MarryStatusConfirmDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 通用的工具类
 */
public class CommonUtils {

    private static String cachedString;
    private static volatile Long cachedLocationDialogInterval;
    /**
     * Shared display options. RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no alpha.
     * Memory and disk caching are both on.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();

    public static boolean isValidMediaFile(String filePath) {
        if (StringUtils2.isEmpty(filePath)) {
            return false;
        }

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);

            // 尝试获取关键元数据
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            // 关键元数据都存在才算有效文件
            return !StringUtils2.isEmpty(width) && !StringUtils2.isEmpty(height) &&
                    !StringUtils2.isEmpty(duration) && !StringUtils2.isEmpty(mimeType);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String ellipsizeText(String strData, int maxLength){
        // A non-positive limit returns the input unchanged. A null input is returned as null.
        if (maxLength <= 0){
            return strData;
        }
        try {
            if (StringUtils2.isNotEmpty(strData) && strData.length() > maxLength) {
                // Keeps maxLength - 1 characters plus "...", so the result is maxLength + 2 long:
                // "abcdef" with 4 becomes "abc...". With 1 it is just "...".
                strData = strData.substring(0, maxLength - 1) + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strData;
    }


    public static boolean checkAudioCallBusy() {
        return checkCallBusy("1");
    }

    /**
     * 显示亲密度升级对话框
     * @param userId    升级好友id
     */
    public static void showIntimacyLevelUpgradeDialog(Context context, String userId) {
        // The key combines the signed-in user id and the friend id, so pending upgrades are kept
        // per account and per friend.
        String intimacyLevelUpgradeKey = "chat_KEY_CHAT_INTIMACY_LEVEL_UPGRADE" + AppSession.getInstance().getUserId() + userId;
        String intimacyLevelUpgradeStr = PreferenceManager2.getInstance().getString(intimacyLevelUpgradeKey);
        if (StringUtils2.isNotEmpty(intimacyLevelUpgradeStr)) {
            IntimacyLevelUpgradeBean bean = new GsonParser().parse(intimacyLevelUpgradeStr, IntimacyLevelUpgradeBean.class);
            if (bean != null) {
                // Cleared before showing, so a stored upgrade appears only once. If parsing gives
                // null, the value stays stored.
                PreferenceManager2.getInstance().putString(intimacyLevelUpgradeKey, "");
                IntimacyLevelUpgradeDialog dialog = new IntimacyLevelUpgradeDialog(context);
                dialog.bindData(bean);
                dialog.show();
            }
        }
    }


    public static boolean isEmptyOrZero(String value) {
        // Only the exact string "0" counts as zero; "00" does not.
        return StringUtil2.isBlank(value) || "0".equals(value);
    }

    public static String getCallMessageText(final int aItemViewType, final int mesage_type, String duration) {
        String audioText = "[语音通话]";
        // Item view type 3 gets the voice label; every other type gets the video label.
        if (mesage_type == 15) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 16) {
            // Type 16 uses the configured list name and replaces every "{time}" with duration.
            // Without a usable name it falls back to the bracketed text with duration appended.
            if (ApplicationBase.getAfterBean() != null) {
                AfterBean.CallConfig config = ApplicationBase.getAfterBean().getCall_config();
                if (config != null) {
                    if (3 == aItemViewType) {
                        if (StringUtils2.isNotEmpty(config.getAudio_list_name())) {
                            if (config.getAudio_list_name().contains("{time}")) {
                                return config.getAudio_list_name().replace("{time}", duration);
                            }
                            return config.getAudio_list_name();
                        }
                    } else {
                        if (StringUtils2.isNotEmpty(config.getVideo_list_name())) {
                            if (config.getVideo_list_name().contains("{time}")) {
                                return config.getVideo_list_name().replace("{time}", duration);
                            }
                            return config.getVideo_list_name();
                        }
                    }
                }
            }
            return "[嗨聊" + duration + "]";
        } else if (mesage_type == 12) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 13) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 14) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 17) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 18) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 19) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 21) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type != 5 && mesage_type != 6) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else {
            // 未接来电
            return 3 == aItemViewType ? "[未接语音来电]" : "[未接视频来电]";
        }

    }

    /**
     * Type "0" checks silently. "2" says a new call cannot be started, and "1" or any other value
     * says to try later. A busy voice call is reported first and the video check is skipped.
     */
    public static boolean checkCallBusy(String type) {
        boolean isBusy = isCallBusy();
        if (isBusy) {
            if (!"0".equals(type)) {
                if ("1".equals(type)) {
                    ToastUtil.showToast("正在语音通话，请稍后再试");
                } else if ("2".equals(type)) {
                    ToastUtil.showToast("正在语音通话，无法再次发起");
                } else {
                    ToastUtil.showToast("正在语音通话，请稍后再试");
                }
            }
        } else {
            // Without the small window enabled, a video call does not count as busy here.
            if (!VideoCallManager.isSmallWindowEnabled()) {
                return isBusy;
            }
            isBusy = isVideoCallBusy();
            if (isBusy && !"0".equals(type)) {
                if ("1".equals(type)) {
                    ToastUtil.showToast("正在视频通话，请稍后再试");
                } else if ("2".equals(type)) {
                    ToastUtil.showToast("正在视频通话，无法再次发起");
                } else {
                    ToastUtil.showToast("正在视频通话，请稍后再试");
                }
            }
        }
        return isBusy;
    }

    /**
     * 显示亲密度升级对话框
     */
    public static void showIntimacyLevelUpgrade(IntimacyLevelUpgradeBean bean) {
        // bean must not be null. The dialog is shown only when the top activity is a chat with
        // to_userid. Otherwise the bean is saved as JSON under the key read by
        // showIntimacyLevelUpgradeDialog, and a newer upgrade for the same friend replaces an
        // older one. With no current activity reference it is neither shown nor saved.
        String intimacyLevelUpgradeKey = "chat_KEY_CHAT_INTIMACY_LEVEL_UPGRADE" + AppSession.getInstance().getUserId() + bean.getTo_userid();
        if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
            Activity activity = (Activity) ActivityStack.getInstance().getCurrentActivityRef().get();
            boolean isCurrentActivity = false;
            // An invalid activity leaves isCurrentActivity false, so the upgrade is saved for
            // later.
            if (DeviceHelper.isActivityInvalid(activity)) {

            } else if (activity instanceof NewChatActivity) {
                isCurrentActivity = StringUtils2.nullToEmpty(bean.getTo_userid()).equals(((NewChatActivity) activity).getChatTarget());
            } else if (activity instanceof IntimacyChatActivity) {
                isCurrentActivity = StringUtils2.nullToEmpty(bean.getTo_userid()).equals(((IntimacyChatActivity) activity).otherUserId);
            } else if (activity instanceof IntimacyChatIdentificationActivity) {
                isCurrentActivity = StringUtils2.nullToEmpty(bean.getTo_userid()).equals(((IntimacyChatIdentificationActivity) activity).userId);
            }
            if (isCurrentActivity) {
                IntimacyLevelUpgradeDialog dialog = new IntimacyLevelUpgradeDialog(activity);
                dialog.bindData(bean);
                dialog.show();
            } else {
                PreferenceManager2.getInstance().putString(intimacyLevelUpgradeKey, new GsonParser().toJsonString(bean));
            }
        }
    }


    public static boolean isCallBusy() {
        return isAnyCallBusy(false);
    }

    public static String getTipsImage(UserInfo.MessageTips messageTips) {
        if (messageTips == null) {
            return "";
        }
        if (StringUtils2.isEmpty(messageTips.getImage())) {
            return "";
        }
        // Values of at most two characters are treated as keys and replaced by the
        // ChatStateManager value. The result is written back onto messageTips, so later calls see
        // the resolved value.
        if (messageTips.getImage().length() <= 2) {
            messageTips.setImage(ChatStateManager.getInstance().getValueByKey(messageTips.getImage()));
        }
        if (StringUtils2.isEmpty(messageTips.getStatus())) {
            return messageTips.getImage();
        } else if ("1".equals(messageTips.getStatus())) {
            return messageTips.getImage();
        } else if ("0".equals(messageTips.getStatus()) && messageTips.getImage().contains(".png")) {
            return messageTips.getImage().substring(0, messageTips.getImage().lastIndexOf(".png")) + "_n.png";
        }
        return messageTips.getImage();
    }

    public static boolean checkAudioInterceptBusy() {
        // Interception counts as on when call_config is missing or open_intercept is "1". Only a
        // present config with another value turns it off and reports not busy.
        boolean isOpenFilter = ApplicationBase.getAfterBean().getCall_config() != null && !"1".equals(ApplicationBase.getAfterBean().getCall_config().getOpen_intercept()) ? false : true;
        if (isOpenFilter) {
            return checkCallBusy("1");
        } else {
            return false;
        }
    }

    /**
     * 显示定位权限弹窗
     */
    public static void showLocationPermissionDialog(final Activity context) {
        // The stored time defaults to 0, so the first call always shows the dialog.
        long locationDialogTime = PreferenceManager2.getInstance().getLong("common_key_location_show_dialog_time", 0L);
        // The interval is compared with a millisecond difference.
        if (System.currentTimeMillis() - locationDialogTime > getLocationDialogInterval()) {
            // Saved before showing, so a cancel still counts and the dialog stays hidden for the
            // whole interval.
            PreferenceManager2.getInstance().putLong("common_key_location_show_dialog_time", System.currentTimeMillis());
            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);
            dialogs.setTitle("权限申请");
            dialogs.setPlainMessage("定位权限开启失败，星遇是一款主打同城附近交友软件，为了提供最棒的体验，请在设置-应用-星遇-权限中开启定位权限。");
            dialogs.setCancelable(true);
            dialogs.setButtonTexts("开启权限", "取消", null);
            dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener(){

                @Override
                public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs Dia, Object actTag, Object Values) {
                    if (DialogEnum.DialogPick.ok.equals(result)) {
                        DeviceUiUtils.openAppDetailSettings(context);
                    }
                }
            });
            dialogs.show();
        }
    }

    /**
     * A floating call window counts as busy on its own. With the audio service running but the
     * chat manager not initialized, the answer is busy. The strict flag goes to isInCall
     * unchanged.
     */
    public static boolean isAnyCallBusy(boolean strict) {
        if (CallFwFloatingManager.getInstance().isActive()) {
            return true;
        } else if (!AudioChatService.started) {
            return false;
        } else if (!RensaVioAVChatManager.getInstance().isInitialized()) {
            return true;
        } else {
            boolean rtmBusy = RensaVioAVChatManager.getInstance().isInCall(strict);
            return rtmBusy;
        }
    }

    public static String getTipsTag(UserInfo.MessageTips messageTips) {
        if (messageTips == null) {
            return "";
        }
        if (StringUtils2.isEmpty(messageTips.getTag())) {
            return "";
        }
        // Same short-key resolution as getTipsImage, also written back.
        if (messageTips.getTag().length() <= 2) {
            messageTips.setTag(ChatStateManager.getInstance().getValueByKey(messageTips.getTag()));
        }
        return messageTips.getTag();
    }

    public static boolean checkInterceptBusy(String type) {
        // Same interception rule as checkAudioInterceptBusy, but with the caller's toast type.
        boolean isOpenFilter = ApplicationBase.getAfterBean().getCall_config() != null && !"1".equals(ApplicationBase.getAfterBean().getCall_config().getOpen_intercept()) ? false : true;
        if (isOpenFilter) {
            return checkCallBusy(type);
        } else {
            return false;
        }
    }

    private static void handleAvatarUploadPopup(final CommonTagBean requestResult, final Activity mContext, final com.obdario.common.interfaces.ResultCallback callback){
        if(requestResult.getPopup() != null){
            final DialogButtonHandler dialogHandler = new DialogButtonHandler();
            dialogHandler.handleDialogButton(mContext, 5, "", requestResult.getPopup());
            dialogHandler.setResultCallback(new com.obdario.common.interfaces.ResultCallback(){

                @Override
                public void callback(int callbackType, Object param) {

                }

                @Override
                public void callback(int resultCode, Object errorDesc, Object errorCode, Object extra) {
                    if(extra instanceof DialogButton){
                        DialogButton dialogButton = (DialogButton)extra;
                        String tag = dialogButton.getTag();
                        if(TextUtils.isEmpty(tag)){
                            return;
                        }
                        if(tag.startsWith("obdario://upload_avatar")){
                            callback.callback(0, tag);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same checks as isAnyCallBusy, without the floating window check.
     */
    public static boolean isAudioChatBusy(boolean isOngoing) {
        if (!AudioChatService.started) {
            return false;
        } else if (!RensaVioAVChatManager.getInstance().isInitialized()) {
            return true;
        } else {
            boolean isAudioChatBusy = RensaVioAVChatManager.getInstance().isInCall(isOngoing);
            return isAudioChatBusy;
        }
    }

    public static int getMobileMaxLength() {
        // Falls back to 11 when the stored value is empty, unparsable or not positive.
        String maxLengthStr = PreferenceManager2.getInstance().getStringOrDefault("KEY_MOBILE_MAX_LENGTH", "11");
        if (StringUtils2.isEmpty(maxLengthStr)) {
            return 11;
        }
        int maxLength = StringUtil2.parseIntOrZero(maxLengthStr);
        return maxLength <= 0 ? 11 : maxLength;
    }

    public static boolean isFirstCharge() {
        String firstNewCharge = RechargeManager.getInstance().getFirstNewCharge();
        // The recharge manager's "1" or "0" takes precedence. Any other value defers to
        // first_charge from the after bean.
        if ("1".equals(firstNewCharge)) {
            return true;
        } else if ("0".equals(firstNewCharge)) {
            return false;
        } else {
            return "1".equals(ApplicationBase.getAfterBean().getFirst_charge());
        }
    }

    /**
     * Scrolls one pay-list entry from right to left and chains the next, so the entries keep
     * cycling while animations run. A null activity does nothing.
     */
    public static void startMarqueeAnimation(final Activity activity, final FrameLayout container, final PaylistLunboAsyncTask.PaylistLunboBean bean, final int position) {
        if (activity != null) {
            try {
                final TextView textView = new TextView(activity);
                textView.setPadding(DeviceUiUtils.dipToPx(ApplicationBase.instance, 16), 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 16), 0);
                // The tag must be an Integer because the update listener casts it with (int).
                textView.setTag(0);
                textView.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_9f4bdf));
                textView.setBackgroundResource(R.drawable.common_shape_bg_betty_lunbo);
                textView.setLines(1);
                // An out-of-range position throws here before the view is added, and the catch
                // below swallows it, which ends the chain.
                textView.setText(bean.getPay_list().get(position));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = Integer.MIN_VALUE;
                textView.setLayoutParams(layoutParams);
                container.addView(textView);
                int width = DeviceUiUtils.measureViewWidth(textView);
                int default_speed = 320;
                // Speed is 320 px per second over the container width plus the text width. The
                // integer division truncates before the multiply: a 1080 px container and 200 px
                // text give 1280 / 320 = 4, so 4000 ms, and 1300 px also gives 4000 ms.
                long duration = ((long) container.getWidth() + width) / default_speed * 1000L;
                // Threshold for starting the next entry. With a 1080 px container and 200 px text
                // it is 360 + 200 = 560, reached when the gap behind this text's right edge equals
                // a third of the container.
                final int startPlayNextAnimWidth = container.getWidth() / 3 + width;
                ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", container.getWidth(), -width);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Each view removes itself once it has left the left edge, so the
                        // container holds only the texts still moving.
                        container.removeView(textView);
                    }
                });
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float xOffset = (float) animation.getAnimatedValue();
                        // Distance moved from the start, since translationX runs from the
                        // container width down to minus the text width.
                        float x = container.getWidth() - xOffset;
                        // The tag marks that this view has already started its successor, so each
                        // view starts exactly one follower.
                        if (x > startPlayNextAnimWidth && (int) textView.getTag() != 1) {
                            textView.setTag(1);
                            int nextPosition = position + 1;
                            // Wraps to the first entry after the last one, and also when position
                            // was negative.
                            if (nextPosition <= 0 || nextPosition >= bean.getPay_list().size()) {
                                nextPosition = 0;
                            }
                            startMarqueeAnimation(activity, container, bean, nextPosition);
                        }
                    }
                });
                animator.setDuration(duration);
                animator.start();
            } catch (Exception ignored) {
            }
        }
    }


    public static boolean isVideoCallBusy() {
        return isRtcBusy(false);
    }

    public static MsgPopupConfig getMsgPopupConfig() {
        String json = PreferenceManager2.getInstance().getStringOrDefault("common_key_msg_popup_config", "");
        // Never returns null: a blank value, or one that parses to null, yields a default config.
        MsgPopupConfig config = !StringUtils2.isBlank(json) ? new GsonParser().parse(json, MsgPopupConfig.class) : null;
        return config == null ? new MsgPopupConfig() : config;
    }

    public static boolean isSpecialAnimGift(Gift gift) {
        if (gift == null) {
            return false;
        }
        // Anim types "21" and "23" are special. isSpecialAnimLiveGift uses the same pair, so the
        // two should change together.
        return "21".equals(gift.getAnim_type()) || "23".equals(gift.getAnim_type());
    }

    /**
     * 显示提亲状态对话框
     */
    public static void showMarryStatusDialog(Context context, MarryApplyPopupResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        MarryStatusConfirmDialog dialog = new MarryStatusConfirmDialog(context);
        dialog.setData(result.getData());
        dialog.show();
    }

    /**
     * Same pattern as isAudioChatBusy, keyed on RTCStreamingActivity.callActive.
     */
    public static boolean isRtcBusy(boolean isOngoing) {
        if (!RTCStreamingActivity.callActive) {
            return false;
        } else if (!RensaVioAVChatManager.getInstance().isInitialized()) {
            return true;
        } else {
            boolean rtmBusy = RensaVioAVChatManager.getInstance().isInCall(isOngoing);
            return rtmBusy;
        }
    }

    /**
     * Reads android.os.SystemProperties through reflection. Returns null below KitKat or on any
     * reflection failure, otherwise the raw property string.
     */
    private static String readMainKeysSystemProperty() {
        String hasMenuKey = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method method  = systemProperties.getDeclaredMethod("get", String.class);
                method .setAccessible(true);
                hasMenuKey = (String) method .invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {

            }
        }
        return hasMenuKey;
    }


    public static boolean isSpecialAnimLiveGift(LiveGift gift) {
        if (gift == null) {
            return false;
        }
        return "21".equals(gift.getAnim_type()) || "23".equals(gift.getAnim_type());
    }

    /**
     * 显示提亲对话框
     */
    public static void showMarryPopup(Context context, MarryPopupBean marryPopupBean, final com.obdario.common.interfaces.ResultCallback callback) {
        if (marryPopupBean == null) {
            return;
        }
        if (marryPopupBean.getUnpopup() != null) {
            // The same preference key is handed to the dialog as spKey below, so both use one
            // opt-out flag per key_unpopup and user.
            String showUnpopupStr = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_SUMMON_ME_TIME_" + marryPopupBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId(), "");
            // 用户已勾选不再弹出时，直接执行最后一个按钮
            if ("1".equals(showUnpopupStr) && CollectionUtils.isNotEmpty(marryPopupBean.getButton_list()) && callback != null) {
                String tag = marryPopupBean.getButton_list().get(marryPopupBean.getButton_list().size() - 1).getTag();
                ConfigResponseParser.handleTag(tag, context);
                callback.callback(1, tag);
                return;
            }
        }

        CommonConfirmBean confirmBean = new CommonConfirmBean();
        confirmBean.setTitle(marryPopupBean.getTitle());
        confirmBean.setContent(marryPopupBean.getContent());
        confirmBean.setBottomDesc(marryPopupBean.getDesc());
        confirmBean.setClickDismiss(true);
        confirmBean.setSupportHtml(true);
        confirmBean.setShowClose(marryPopupBean.getShow_close());

        if (marryPopupBean.getUnpopup() != null) {
            confirmBean.setCheckShow("1");
            confirmBean.setCheckSelected(marryPopupBean.getUnpopup().getSelect_unpopup());
            confirmBean.setCheckText(marryPopupBean.getUnpopup().getSelect_unpopup_text());
            confirmBean.setSpKey("common_KEY_SUMMON_ME_TIME_" + marryPopupBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId());
        }
        List<MarryPopupBean.ButtonBean> buttonBeans;
        // button_list wins over button. One button fills the right slot. Two or more use the first
        // two as left and right and ignore the rest.
        if (ListUtils.isNotEmpty(marryPopupBean.getButton_list())) {
            buttonBeans = marryPopupBean.getButton_list();
        } else {
            buttonBeans = marryPopupBean.getButton();
        }
        if (ListUtils.isNotEmpty(buttonBeans)) {
            if (buttonBeans.size() == 1) {
                confirmBean.setRightBtn(buttonBeans.get(0).getText());
                confirmBean.setRightBtnTag(buttonBeans.get(0).getTag());
            } else if (buttonBeans.size() > 1) {
                confirmBean.setLeftBtn(buttonBeans.get(0).getText());
                confirmBean.setLeftBtnTag(buttonBeans.get(0).getTag());
                confirmBean.setRightBtn(buttonBeans.get(1).getText());
                confirmBean.setRightBtnTag(buttonBeans.get(1).getTag());
            }
        }

        CommonConfirmDialog dialog = createCommonConfirmDialog(context, confirmBean, callback);
        dialog.setButtonStyle(1);
        // Every dismissal reports type 100 with null arguments, whichever way the dialog closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.callback(100, null, null, null);
                }
            }
        });
    }


}
