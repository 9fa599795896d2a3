package com.obdario.gift.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.live.task.GiftSendTask;
import com.obdario.audioroom.callback.GiftSendListener;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.gift.memory.GiftMemoryCache;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the gift panel fragment. giftScene decides how sending is routed and how the panel
 * closes.
 */
@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {

     /**
      * These are static, so every panel instance shares the same tab and number state.
      */
     public static int currentTabIndex;
     public static int lastShownTabIndex;
     public static int defaultGiftNumber;
    private String requestExtra;
    private String sendStatus;
    private  GiftSendListener chatRoomCallback;
    private ResultCallback giftCallback;
    private boolean isAudioRoom;
    private boolean fromMoreGift;
    private String receiverId;
    private String chatRoomKey;
    private FragmentManager fragmentManager;
    private CountDownHelper countDownTimer;
    private String giftScene;
    private ContentFragment liveContentFragment;
    public int initialCount;
    private Gift selectedGift;
    private GiftChatRoomFragment.ViewDestroyListener giftListener;
    private String defaultTitle = "互动礼物";
    private RelativeLayout bottomBar2;
    private TextView balanceText2;
    private String giftToast;
    private boolean hasLimitMessage;
    private int giftCount2;
    private GiftCommonNumberView numberView;
    private String giftNumber;
    private GsonParser giftJsonParser;
    private Button sendButton3;

    private boolean isRecyclerReady;

    private BroadcastReceiver giftReceiver;

    private GiftCommonPagerAdapter pagerAdapter;

    private List<List<Gift>> giftPages = new ArrayList<>();
    /**
     * The tab is set to 2 before gifts load. The selection is cleared only after the data refresh
     * starts, and the send button is shown again.
     */
    private void resetSendState() {
        GiftCommonFragment.currentTabIndex = 2;
        loadSpecialGifts();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        fetchGiftData();
        selectedGift = null;
        showSendButton();
    }


    private void handleExitAction() {
        // giftScene must not be null, because switching on a null String throws. Unknown scenes do
        // nothing.
        switch (giftScene) {
            case "new_chat":
                // Index 10 in the closeNotice broadcast asks listeners to close the gift notice.
                Intent broadcastIntent = new Intent(BroadcastActions.closeNotice);
                broadcastIntent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(broadcastIntent);
                NewChatActivity p = NewChatBaseActivity.currentChatActivity;
                if (p != null) {
                    p.closeGiftFragment();
                }
                return;

            case "chat_video":
                if (fragmentManager != null) {
                    // The back stack is popped and this fragment is removed.
                    // commitAllowingStateLoss lets this run after state has been saved without
                    // throwing.
                    fragmentManager.popBackStack();
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.remove(this);
                    beginTransaction.commitAllowingStateLoss();
                }
                return;

            case "chat_room":
            case "live":
                // With sendStatus "1", the room callback gets a null gift and "0". Otherwise the
                // close broadcast is sent instead.
                if("1".equals(sendStatus)){
                    if (chatRoomCallback!=null){
                        chatRoomCallback.onGiftSelected(null,"0");
                    }
                }else {
                    Intent giftIntent = new Intent(BroadcastActions.closeNotice);
                    giftIntent.putExtra("index", 10);
                    ApplicationBase.instance.sendBroadcast(giftIntent);
                }
                return;

            case "gift_wall":
            case "intimate_imprint":
            case "guard_list":
            case "guard_details":
            case "cp":
            case "love_home":
                if (giftCallback != null) {
                    // Code 124 with "exit" tells hosting pages to close the panel.
                    giftCallback.callback(124, "exit");
                }
                return;

            default:
                return;
        }
    }

    /**
     * 发送礼物
     */
    private void sendGift(final boolean askVcheck) {
        // A gift with vcheck "1" first makes a verification request. On success the method runs
        // again with true, so the check happens only once per send.
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !askVcheck) {
            new GiftSendTask(receiverId, selectedGift.getId(), giftNumber, "", requestExtra, "0", new AsyncTaskCallback<GiftSendResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftSendResult result) {
                    sendGift(true);
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    // The callback can arrive after the fragment has lost its context, so nothing
                    // is shown then.
                    if (mContext == null) return;
                    // Code 105 offers a send-or-invite dialog and code 502 opens
                    // CommonDialogActivity. Any other error only shows its message.
                    if (error.getCode() == 105) {
                        showSendOrInviteDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }).executeTask();
            return;
        }

        if (isValidSelectedGift()) {
            // Blind boxes go one at a time. The number is reset to 1 and the send stops, so the
            // user has to press send again.
            if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber("1");
                ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                return;
            }
            // When send_self is "0", the gift cannot go to the current user.
            if ("0".equals(StringUtils2.orEmpty(selectedGift.getSend_self())) && StringUtils2.orEmpty(receiverId).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                ToastUtils.showToast("幸运盲盒不能送自己哦");
                return;
            }
        }
        if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showTip("该礼物单次只能送1个哦");
            return;
        }
        int currentJinBi = getAvailableGiftCount();
        // True means the recharge prompt was shown, and the send ends here.
        if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, currentJinBi + ""))
            return;

        // A blank number counts as 1. Any other value must parse as an int or parseInt throws.
        if (!StringUtil2.isBlank(giftNumber)) {
            giftCount2 = Integer.parseInt(giftNumber);
        } else {
            giftCount2 = 1;
        }
        // Gold is deducted locally before the request goes out.
        deductGold();
        if (isValidSelectedGift()) {
            requestGiftDetail();
        } else {
            saveGiftRecord();
        }
    }

    /**
     * 送礼
     */
    private boolean sendGiftNow(boolean diamondNotEnough) {
        Logger.log("GiftFragmentCommon", "送礼物", "doSend");
        // This refuses with false instead of sending more than one blind box.
        if (isValidSelectedGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showTip("盲盒礼物单次只能送1个哦");
            return false;
        }
        if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showTip("该礼物单次只能送1个哦");
            return false;
        }
        int currentJinBi = getAvailableGiftCount();
        // Price and number must both be numeric, or parseLong throws. For example, price 10 × 66
        // gives 660.
        long totalGold = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
        // Code 117 tells the host the balance is too low. No recharge prompt is shown from here.
        if (currentJinBi <= 0 || currentJinBi < totalGold) {
            if (giftCallback != null) {
                giftCallback.callback(117, receiverId, null, null);
            }
            return false;
        }
        // Only gifts with multi "1" keep the chosen number. All others are forced to 1.
        if ("1".equals(selectedGift.getMulti())) {
            showResultView();
        } else {
            giftNumber = "1";
            numberView.setNumber("1");
        }
        if (!StringUtil2.isBlank(giftNumber)) {
            giftCount2 = Integer.parseInt(giftNumber);
        } else {
            giftCount2 = 1;
        }
        // This returns before any gold is deducted when the network is down.
        if (!NetworkUtils.isConnected(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return false;
        }
        if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, currentJinBi + ""))
            return false;

        deductGold();

        if (isValidSelectedGift()) {
            if ("love_home".equals(giftScene)) {
                selectedGift.setComefrom(getGiftPanelTitle());
                selectedGift.setLove_userid(getGiftHint());
            } else if ("intimate_imprint".equals(giftScene)) {
                selectedGift.setComefrom("intimate_imprint");
            } else if ("cp".equals(giftScene) || "gift_wall".equals(giftScene) || "guard_list".equals(giftScene)
                    || "guard_details".equals(giftScene)) {
                selectedGift.setComefrom(giftScene);
            }
            fetchGiftResult(currentJinBi + "");
        } else {
            // Panel scenes such as love_home, intimate_imprint, cp and the guard lists use
            // indexFrom 0 and tag comefrom. Every other scene uses 1.
            if ("love_home".equals(giftScene)) {
                selectedGift.setIndexFrom(0);
                selectedGift.setComefrom(getGiftPanelTitle());
                selectedGift.setLove_userid(getGiftHint());
            } else if ("intimate_imprint".equals(giftScene)) {
                selectedGift.setIndexFrom(0);
                selectedGift.setComefrom("intimate_imprint");
            } else if ("cp".equals(giftScene) || "gift_wall".equals(giftScene) || "guard_list".equals(giftScene) || "guard_details".equals(giftScene)) {
                selectedGift.setIndexFrom(0);
                selectedGift.setComefrom(giftScene);
            } else {
                selectedGift.setIndexFrom(1);
            }

            // The room key is passed under "userId". key_from_scene is "1" only when
            // diamondNotEnough was set.
            getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra(
                    "gift", selectedGift).putExtra("userId", chatRoomKey).putExtra("mBlog_id", "")
                    .putExtra("key_from_scene", diamondNotEnough ? "1" : "0").putExtra("gift_number", giftNumber));
            Intent intent = new Intent(BroadcastActions.giftLiveSend);
            intent.putExtra("gift", selectedGift);
            intent.putExtra("indexFrom", 1);
            // The broadcast never carries a blank or "0" count; it falls back to "1".
            intent.putExtra("multiClickNum", !StringUtil2.isBlank(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");
            intent.putExtra("giftScene", this.giftScene);
            ApplicationBase.instance.sendBroadcast(intent);
            PreferenceUtils.putInt("last_sended_gift_number", Integer.parseInt(giftNumber));
            // The link animation plays only when the balance read before deduction covers price ×
            // number. For example, a balance of 500 covers 10 × 50 but not 10 × 51.
            if (!(Double.parseDouble(currentJinBi + "") < Double.parseDouble(selectedGift.getPrice()) * Integer.parseInt(giftNumber))) {
                Intent ret = new Intent(BroadcastActions.liveGiftLinkAnimation);
                ret.putExtra("process", initialCount);
                ApplicationBase.instance.sendBroadcast(ret);
            }
            if ("intimate_imprint".equals(giftScene) && fromMoreGift) {
                EventTracker.getInstance().trackEvent("lc_send_gift");
            }
            // The gift is remembered together with the tab it was sent from.
            GiftMemoryCache.getInstance().saveChatGift(selectedGift.getId(), GiftCommonFragment.currentTabIndex);
        }
        return true;
    }

    /**
     * 送礼流程
     */
    private void sendGiftWithCheck(final boolean hasChecked) {
        // 送礼物需要验证身份
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !hasChecked) {
            new GiftSendTask(receiverId, selectedGift.getId(), giftNumber, "", requestExtra, "0", new AsyncTaskCallback<GiftSendResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftSendResult result) {
                    //验证成功
                    sendGiftWithCheck(true);
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    if (mContext == null) return;
                    if (error.getCode() == 105) {
                        showSendOrInviteDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }).executeTask();
            return;
        } else if (CommonUtils.isSpecialAnimGift(selectedGift) && !isValidSelectedGift() && !isSingleGift() &&
                StringUtils2.isEmpty(selectedGift.getPrice_desc())) {
            if (!isValidSelectedGift()) {
                showResultView();
            }
        }
        if (isValidSelectedGift()) {
            if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber("1");
                ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                return;
            }
            if ("0".equals(StringUtils2.orEmpty(selectedGift.getSend_self())) && StringUtils2.orEmpty(receiverId).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                ToastUtils.showToast("幸运盲盒不能送自己哦");
                return;
            }
        }
        // Free gifts without a limit message are held to one per send, and the server-provided
        // toast is shown.
        if (isFreeGift() && !hasLimitMessage && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showToast(giftToast);
            return;
        }
        if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showTip("该礼物单次只能送1个哦");
            return;
        }
        int jinbi = getAvailableGiftCount();
        if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, jinbi + ""))
            return;
        if (!StringUtil2.isBlank(giftNumber)) {
            giftCount2 = Integer.parseInt(giftNumber);
        } else {
            giftCount2 = 1;
        }
        deductGold();

        if (isValidSelectedGift()) {
            sendBlindBoxGift();
        } else {
            sendLiveGift();
        }
    }

    /**
     * Returns true only when the consume tips dialog has been shown, meaning the caller should
     * stop the send. A stored status of "0", a missing room tip, or an empty or "0" limit all skip
     * the check.
     */
    private boolean checkLiveGiftLimit() {
        String moreGiftStatus = PreferenceManager2.getInstance().getString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0");
        if ("0".equals(moreGiftStatus)) {
            return false;
        }

        if (liveContentFragment == null || liveContentFragment.getRoomInfo() == null ||
                liveContentFragment.getRoomInfo().getConsume_tips() == null) {
            return false;
        }

        String maxCount = PreferenceManager2.getInstance().getString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "");
        String roomChatSendGoldStill = PreferenceManager2.getInstance().getString("me_ROOMCHAT_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isEmpty(maxCount) || "0".equals(maxCount) || StringUtils2.isEmpty(roomChatSendGoldStill)) {
            return false;
        }
        int dialogCount = PreferenceManager2.getInstance().getInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
        String date = PreferenceManager2.getInstance().getString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
        String curDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        //不是同一天则重置弹窗次数
        if (!curDate.equals(date)) {
            dialogCount = 0;
            PreferenceManager2.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), dialogCount);
            PreferenceManager2.getInstance().putString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), curDate);
        }
        //限制次数
        int count = StringUtil2.parseIntOrDefault(maxCount, 0);
        //送礼个数
        int nums = 1;
        // In an audio room the cost is multiplied by the number of targets. Elsewhere one target
        // is assumed.
        if (isAudioRoom) {
            nums = getTargetCount();
        }

        //礼物金额
        int selectCount = StringUtil2.parseIntOrDefault(giftNumber, 1);
        // This is the cost of this send across all targets. For example, price 100, number 10 and
        // 1 target gives 1000.
        long price = StringUtil2.parseIntOrDefault(selectedGift.getPrice(), 0) * selectCount * nums;
        // This is the room budget left after this send. For example, a stored 1000 minus 1000
        // leaves 0, which triggers the tips dialog if today's dialog count is still under the
        // limit.
        long jinbi = StringUtil2.parseLongOrZero(roomChatSendGoldStill) - price;
        if (jinbi <= 0 && dialogCount < count) {//满足弹窗
            liveContentFragment.showConsumeTipsDialog();
            return true;
        }
        // The reduced budget is saved only when no dialog is shown, so the next send is checked
        // against what remains.
        PreferenceManager2.getInstance().putString("me_ROOMCHAT_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), String.valueOf(jinbi));
        return false;
    }

    /**
     * 发送礼物
     *
     * @param hasChecked false 没有验证对方身份  true 已验证 不需要再次验证
     */
    private void sendGiftAfterCheck(final boolean hasChecked) {
        // Blind box conditions are checked before verification, so a failing blind box never makes
        // the verification request.
        if (isValidSelectedGift() && !checkSendConditions()) return;
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !hasChecked) {
            // Verification here always asks for a count of "1", whatever number is selected. On
            // success it continues through dispatchGiftSend, not back through this method.
            new GiftSendTask(receiverId, selectedGift.getId(), "1", "", requestExtra, "0", new AsyncTaskCallback<GiftSendResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftSendResult result) {
                    dispatchGiftSend(true);
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    if (mContext == null) return;
                    if (error.getCode() == 105) {
                        showSendOrInviteDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }).executeTask();
        } else {
            if (selectedGift == null) return;
            // Unparseable price or number gives 0 here.
            long price = StringUtil2.parseLongOrZero(selectedGift.getPrice()) * StringUtil2.parseLongOrZero(giftNumber);
            String userIds = StringUtil2.nullToEmpty(receiverId);
            int userCount = 1;
            // receiverId may hold several ids separated by commas, and every recipient is charged.
            // For example, "a,b,c" gives 3. An empty id still splits into one empty piece, so the
            // count stays 1.
            String[] sss = userIds.split(",");
            if (ListUtils.isNotEmpty(sss)) {
                userCount = sss.length;//受赠人数量
            }
            int currentJinBi = getAvailableGiftCount();
            // The balance must be positive and cover price × number × recipients. For example,
            // price 10, number 2 and 3 recipients need at least 60. A zero balance is refused even
            // for a zero-priced gift.
            if (currentJinBi > 0 && currentJinBi >= price * userCount) {//金币足够
                if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, currentJinBi + ""))
                    return;

                // A multi gift that is not a blind box shows the result view. A non-multi gift is
                // reset to 1.
                if ("1".equals(selectedGift.getMulti())) {
                    if (!isValidSelectedGift()) {
                        showResultView();
                    }
                } else {
                    giftNumber = "1";
                    numberView.setNumber("1");
                }
                if (!StringUtil2.isBlank(giftNumber)) {
                    giftCount2 = Integer.parseInt(giftNumber);
                } else {
                    giftCount2 = 1;
                }
                deductGold();
                if (isValidSelectedGift()) {
                    sendGiftToRoom();
                } else {
                    sendGiftMessage();
                }
                return;
            } else {
                if (giftCallback != null) {
                    giftCallback.callback(117, receiverId, null, null);
                }
            }
        }
    }
}
