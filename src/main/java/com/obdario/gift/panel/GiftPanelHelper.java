/*
 * Shared singleton helper for gift panels with three jobs: a balance check that opens a recharge
 * screen, a factory that picks the panel fragment for each scene, and the combo dialog timeout for
 * each scene. Fragment choice and timeout both read the gift page style from the app config bean,
 * where "2" for a scene selects the common panel and the configured combo time. interceptSend and
 * getCountdownDuration only delegate, so they behave exactly like the methods they call.
 */
package com.obdario.gift.panel;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.fragment.VideoGiftFragment;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.more.entity.CallFwStatusBean;

/**
 * 礼物面板辅助类 —— 统一各页面的余额不足判断、
 * Fragment 创建逻辑、连击Combo超时时间的配置化读取
 */
public class GiftPanelHelper {

    private static volatile GiftPanelHelper instance;

    /**
     * Held by the singleton, so one value is shared by every caller until it is set again.
     */
    private boolean sendBlocked = false;

    private GiftPanelHelper() {
    }

    public static GiftPanelHelper getInstance() {
        if (instance == null) {
            synchronized (GiftPanelHelper.class) {
                if (instance == null) {
                    instance = new GiftPanelHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 余额不足判断，不足则弹出充值弹窗
     *
     * @param context  宿主上下文
     * @param gift     礼物对象（获取单价）
     * @param num      赠送数量
     * @param keybalance 金币（传空则从 PreferenceUtils 读取）
     * @return true=余额不足并已弹窗，外部应停止发送；false=余额充足，可继续
     */
    public boolean showRechargeIfInsufficient(Context context, Gift gift, String num, String keybalance) {
        // A missing gift or context reports enough balance, so the caller goes on sending.
        if (gift == null || context == null) return false;

        boolean poorGifts = false;
        // The balance is only checked while a voice or video call is busy or the floating call
        // window is active; otherwise false is returned with no check.
        if (CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy()
                || CallFwFloatingManager.getInstance().isActive()) {
            if (StringUtils2.isEmpty(keybalance)) {
                // Falls back to the stored coin balance, or "0" when none is saved.
                keybalance = PreferenceUtils.getString("goldcoin", "0");
            }

            if (StringUtils2.isNotEmpty(AudioChatService.lastCallStatus)) {
                // The cost of the call so far is deducted before comparing: elapsed minutes,
                // rounded up, times the per-minute price. For example, balance 100, price 10 and
                // 61 seconds give 2 minutes, so 20 is spent and 80 is left. Three gifts at 30 cost
                // 90, so the balance is short.
                int callPrice = StringUtil2.parseIntOrZero(AudioChatService.lastCallStatus);
                if (callPrice > 0) {
                    // The double cast keeps the division fractional, so a partial minute counts as
                    // a whole one.
                    double giftMoney = Math.ceil((double) CountdownTimer.totalSeconds / 60) * callPrice;
                    if (StringUtil2.parseDouble(keybalance)
                            - giftMoney < StringUtil2.parseDouble(gift.getPrice())
                            * StringUtil2.parseIntOrZero(num)) {
                        poorGifts = true;
                    }
                }
            }

            // This second check runs only if the first found no shortfall, and only when the
            // current user started the floating call. It uses that call's voice price and elapsed
            // seconds in the same way.
            if (!poorGifts) {
                CallFwStatusBean callFwStatusBean = CallFwFloatingManager.getInstance().getCallFwStatusBean();
                if (callFwStatusBean != null && AppSession.getInstance().getUserId().equals(callFwStatusBean.getFrom_userid())) {
                    int callPrice = StringUtil2.parseIntOrZero(callFwStatusBean.getVoice_price());
                    if (callPrice > 0) {
                        double giftMoney = Math.ceil((double) CallFwFloatingManager.getInstance().getElapsedSeconds() / 60) * callPrice;
                        if (StringUtil2.parseDouble(keybalance)
                                - giftMoney < StringUtil2.parseDouble(gift.getPrice())
                                * StringUtil2.parseIntOrZero(num)) {
                            poorGifts = true;
                        }
                    }
                }
            }
        }

        if (poorGifts) {
            // 余额不足：跳转充值
            Intent intent = new Intent(context, CommonDialogActivity.class);
            // Android requires this flag to start an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 根据场景码创建对应的 Fragment
     *
     * <p>
     * 私聊/直播/群聊/视频通话的场景可通过后台配置决定使用视图A还是视图B
     * </p>
     **/
    public Fragment createGiftFragment(String scene) {
        // Stays null for an unknown scene, so callers must handle a null result; a null scene
        // throws, as any switch on a null String does.
        Fragment fragment = null;

        switch (scene) {
            case "new_chat":
                // A missing style object, or any value other than "2", keeps the scene-specific
                // view A.
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat())) {
                    // 视图B
                    fragment = new GiftCommonFragment(scene);
                } else {
                    // 视图A
                    fragment = new GiftNewChatFragment();
                }
                break;
            case "chat_room":
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getGroup_chat())) {
                    // 视图B
                    fragment = new GiftCommonFragment(scene);
                } else {
                    // 视图A
                    fragment = new GiftChatRoomFragment();
                }
                break;
            case "chat_video":
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getVideo_call())) {
                    // 视图B
                    fragment = new GiftCommonFragment(scene);
                } else {
                    // 视图A
                    fragment = new VideoGiftFragment();
                }
                break;
            case "live":
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat())) {
                    // 视图B
                    fragment = new GiftCommonFragment(scene);
                } else {
                    // 视图A
                    fragment = new GiftFragment();
                }
                break;
            // These scenes have no view A and always get the common panel.
            case "love_home":
                fragment = new GiftCommonFragment(scene);
                break;
            case "intimate_imprint":
                fragment = new GiftCommonFragment(scene);
                break;
            case "cp":
                fragment = new GiftCommonFragment(scene);
                break;
            case "gift_wall":
            case "guard_list":
            case "guard_details":
            case "audio_room":
                fragment = new GiftCommonFragment(scene);
                break;
            default:
                break;
        }
        return fragment;
    }


    /**
     * 获取 Combo 连击「多久不送礼取消弹框」的超时时间（毫秒）
     *
     * <p>场景启用通用礼物面板时读取后台配置，未配置时默认9900毫秒；否则返回20000毫秒</p>
     */
    public int getComboTimeoutMs(String scene) {
        float delaySec = StringUtil2.parseFloat(
                ApplicationBase.getAfterBean().getShow_gift_combo_time());
        // Converts seconds to milliseconds with truncation; for example, "2.5" gives 2500. A
        // result of 0 or less falls back to 9900.
        int defaultDelay = (int) (delaySec * 1000);
        if (defaultDelay <= 0) {
            defaultDelay = 9900;
        }

        int timeout = 20000;
        // 各场景依次向下检查，任一配置为"2"即使用配置时间
        switch (scene) {
            // The ternary only sets the starting value for new_chat; the checks it falls through
            // to can still switch it to defaultDelay.
            case "new_chat":
                timeout = ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat())
                        ? defaultDelay : 20000;
            case "chat_room":
                if(ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getGroup_chat())){
                    timeout = defaultDelay;
                }
            case "chat_video":
                if(ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getVideo_call())){
                    timeout = defaultDelay;
                }
            case "live":
                if(ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat())){
                    timeout = defaultDelay;
                }
            case "love_home":
                if(ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLove_home())){
                    timeout = defaultDelay;
                }
            case "intimate_imprint":
                if(ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getIntimate_imprint())){
                    timeout = defaultDelay;
                }
                break;
            // Every other scene gets 20000, including cp, gift_wall and audio_room, which
            // createGiftFragment still gives the common panel.
            default:
                timeout = 20000;
                break;
        }
        return timeout;
    }

    /** 连击倒计时时长（毫秒），同 getComboTimeoutMs */
    public int getCountdownDuration(String scene) {
        return getComboTimeoutMs(scene);
    }

    /** 余额不足时弹充值并返回 true，同 showRechargeIfInsufficient */
    public boolean interceptSend(Context context, Gift gift, String num, String keybalance) {
        return showRechargeIfInsufficient(context, gift, num, keybalance);
    }

    public boolean isSendBlocked() {
        return sendBlocked;
    }

    public void setSendBlocked(boolean sendBlocked) {
        this.sendBlocked = sendBlocked;
    }
}
