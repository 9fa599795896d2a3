package com.obdario.privatelive.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.core.data.AlbumRepository;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LiveTipsPayFragment;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.Date;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Room content layer for a private live: chat list, gift send layer, IM message callback, consume
 * tips and the quit-room message.
 */
public class PrivateContentFragment extends BaseContentFragment implements
        View.OnClickListener,
        DataCallback,
        CountDownHelper.CountDownListener,
        AscTaskCallback,
        RedShowCountDownView.CountDownCallback {

    /**
     * Static reference that onDestroy clears, so a destroyed fragment is not kept reachable
     * through it.
     */
    @SuppressLint("StaticFieldLeak")
    public static PrivateContentFragment instance;
    // number of open gift send layers
    public static int currentSeat;
    private ZanView zanView;
    private ImageView imageView;
    private ListView messageListView;
    private LiveMessageAdapter chatAdapter;
    private BikeGiftFrameLayout bikeGiftLayout;
    private String chatRoomId;
    private FragmentManager fragmentManager;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private CountDownHelper countDownTimer;
    private long joinTime;
    private TextView textView;
    private String liveRoomId;
    private FrameLayout contentContainer;
    private LinearLayout linearLayout;
    private Timer timer;
    private boolean giftSending;
    private CountDownHelper avatarHelper;
    private MaskImageView maskImageView;
    private Handler handler3;
    protected String userId2 = "";
    private String currentUserId = "";
    public String multiClickNum = "1";                                                               //连续送礼的次数
    public int totalMultiGiftNum = 0;                                                                   //连续送礼总数
    private int pendingCount = 0;
    private String lastMessage = "";
    private String avatarUrl3 = "";
    private boolean isAnchorMode2 = false;
    private BroadcastReceiver receiver;

    /**
     * IM SDK 消息回调
     */
    public RecevierMessageInterface messageReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (meteorGiftLayout != null) {
            meteorGiftLayout.release();
        }
        if (bikeGiftLayout != null) {
            bikeGiftLayout.release();
        }

        clearPendingLists();
        // The receiver is unregistered only when isAnchorMode2 is false.
        if (!isAnchorMode2) {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        }
        cancelPendingTimer();
        // Clears the IM callback registered in onResume so messages stop reaching this fragment.
        DorrerelInterface.setMessageCallback(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The counter is static and outlives this fragment, so it is zeroed here for the next
        // room.
        currentSeat = 0;
        LiveUserInfoNewFragment.isShowing = false;
        // Shared room keys are cleared when the room content goes away.
        PreferenceUtils.putStrings("share_roomid", "", "pkdtlid", "");
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        zanView.release();
        if (avatarHelper != null) {
            avatarHelper.cancel();
            avatarHelper = null;
        }
        if(null != handler3){
            handler3.removeCallbacksAndMessages(null);
        }

        PreferenceUtils.putString("currentLiveUserid", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFinish() {
        resetCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        giftSending = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // giftSending is true only between onResume and onPause.
        giftSending = true;
        // Registered on every resume because onDestroy clears the IM callback with null.
        DorrerelInterface.setMessageCallback(messageReceiver);
        if (zanView != null) {
            zanView.setDestroyed(false);
        }
    }

    public void updateConsumeTips(LivePayNoticeBean livePayNoticeBean) {
        if (livePayNoticeBean != null   && livePayNoticeBean.getData() != null) {
            // Stored status and tip fields change only when join data with consume tips exists.
            if (this.getJoinResultData() != null  ) {
                LiveRoomInfo.ConsumeTipsBean consumeTipsBean = this.getJoinResultData().getConsume_tips();
                if (consumeTipsBean != null ) {
                    // Status "0" clears the per-user still-sending key; both keys end with the
                    // current user id.
                    if ("0".equals(livePayNoticeBean.getData().getStatus())) {
                        PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
                    }
                    PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), livePayNoticeBean.getData().getStatus());
                    consumeTipsBean.setStatus(livePayNoticeBean.getData().getStatus());
                    consumeTipsBean.setMoney(livePayNoticeBean.getData().getMoney());
                    consumeTipsBean.setMoney_text(livePayNoticeBean.getData().getMoney_text());
                }
            }
            // Sent whenever the notice has data, even when nothing above was updated.
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0126"));
        }
    }

    public void closeGiftSendLayout() {
        Logger.log("PrivateContentFragment",
               "送礼物",
                "关闭礼物发送层 closeGiftSendLayout :");
        // With no gift layer open this returns early and currentSeat stays unchanged.
        Fragment overlayFragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (overlayFragment == null) return;
        if (overlayFragment instanceof GiftFragment) {
            ((GiftFragment) overlayFragment).sendMultiGiftBroadcast();
        } else if (overlayFragment instanceof GiftCommonFragment) {
        }
        try {
            LiveFragmentNavigator.removeGiftFragment(fragmentManager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs only when a fragment tagged "GiftFragment" was found, and still runs if the removal
        // throws, so each decrement pairs with one increment in showGiftSendLayout.
        currentSeat -= 1;

        Logger.log("PrivateContentFragment",
                "送礼物",
                "关闭礼物发送层 closeGiftSendLayout 执行 :" +currentSeat);
    }

    /**
     * 滚动到底部
     **/
    public void scrollToBottom() {
        // Delayed 10 ms, and the adapter count is read when the task runs, so the latest item
        // count is used; an empty list is not scrolled.
        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null && chatAdapter.getCount() > 0) {
                    // Selects the last row, e.g. 5 items selects position 4.
                    messageListView.setSelection(chatAdapter.getCount() - 1);
                }
            }
        }, 10L);
    }

    public void hideGiftLayer() {
        LiveFragmentNavigator.hideFragments(fragmentManager, this);
    }

    public void showGiftSendLayout() {
        LiveFragmentNavigator.hideFragments(fragmentManager, this);
        ResultCallback resultCallback = null;
        // A result callback is passed only when hosted by PrivateLiveAnchorActivity, otherwise
        // null.
        if (getActivity() instanceof PrivateLiveAnchorActivity) {
            resultCallback = ((PrivateLiveAnchorActivity) getActivity()).helper;
        }
        LiveFragmentNavigator.showGiftFragment(fragmentManager,
                this,
                R.id.live_gift_fl_container,
                resultCallback);
        contentContainer.setVisibility(View.VISIBLE);
        // Counts open gift send layers; closeGiftSendLayout decrements it and onDestroy resets it
        // to 0.
        currentSeat += 1;
    }

    /**
     * The accumulated pendingCount is sent before it is zeroed; zeroing first would always send
     * "0". avatarHelper must already be set when this runs.
     */
    public void resetCountdown() {
        avatarHelper.setRunning(false);
        avatarHelper.cancel();
        sendCommMessage(String.valueOf(pendingCount), 0, "", 0L);
        requestLiveStatus();
        pendingCount = 0;
    }

    public void showRechargeTips(String userId) {
        // A first-charge user always gets the confirm dialog, whatever userId is.
        if (CommonUtils.isFirstCharge()) {
            CommonUtils.showConfirmDialog(getActivity(), "");
            return;
        }

        // The recharge dialog appears only when userId is the current user; any other id gets the
        // confirm dialog.
        if (StringUtil2.isNotBlank(userId) && userId.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
            final LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
            liveTipsFragmentDialog.setTitle("温馨提示");
            liveTipsFragmentDialog.setContent("亲，你余额不足！");
            liveTipsFragmentDialog.setCancelText("取消");
            liveTipsFragmentDialog.setConfirmText("去充值");
            liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
                @Override
                public void onConfirm(String content) {
                    CommonUtils.startRechargeActivity(getActivity());
                }

                @Override
                public void cancel() {
                }
            });
            liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } else {
            CommonUtils.showConfirmDialog(getActivity(), "");
        }

    }

    /**
     * 退出房间，发送推出房间消息
     */
    public void sendQuitRoomMessage(String liveRoomId){
        AppLogs.e("Ryan_","liveRoomId=="+liveRoomId);

        // Key per room and user, e.g. room "12" and user "7" give "roomchat_12_7".
        String msgKey = "roomchat_" + liveRoomId + "_" + ApplicationBase.getCurrentLoginInfo().getUserid();
        String nickName = (ApplicationBase.getCurrentUserInfo() != null) ? ApplicationBase.getCurrentUserInfo().getNickname() : "";

        // Id is userId2 followed by the current millis, so two calls in the same millisecond share
        // an id.
        String msgId = userId2 + System.currentTimeMillis();
        ChatMessage chatMessage = ChatMessageManager.createChatMessageWithRoom(userId2, liveRoomId,
                nickName,
                msgId,
                "",
                14,
                "",
                0L, 0, "send");

        AppLogs.e("Ryan_","sendAtherRoomQuitRoom_quit_room");
        ChatMessageManager.sendDorrerelMessageByType("quit_room", ChatMessageManager.buildQuitRoomMsg(chatMessage), msgKey);
    }

    public void handleClickUrl(String url) {

        AppLogs.e("Ryan", "url===" + url);

        // Null or blank urls are ignored.
        if (!StringUtil2.isNotBlank(url)) {
            return;
        }

        //页面跳转
        if (url.startsWith("obdario") || url.startsWith("goto://")) {
            ConfigResponseParser.handleUrl(url, getActivity());
            //广告
        } else if (url.startsWith("webview://")) {
            showLiveAdDialog(url.replace("webview://", ""));
        } else {
            showLiveAdDialog(url);
        }
    }

    public void broadcastGiftAnimation(LiveGift liveGift) {
        Intent sendWrap = new Intent(BroadcastActions.liveGiftAnimation);
        sendWrap.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(sendWrap);
    }

    /**
     * 显示打赏信息
     */
    public void showConsumeTipsDialog() {
        LiveRoomInfo.ConsumeTipsBean consumeTipsBean = null;
        if(this.getJoinResultData() != null){
            consumeTipsBean = this.getJoinResultData().getConsume_tips();

        }
        // Nothing is shown without an activity, a fragment manager or consume tips.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null || consumeTipsBean == null) {
            return;
        }
        LiveTipsPayFragment liveTipsPayFragment = new LiveTipsPayFragment();
        liveTipsPayFragment.setPrivateLive(true);
        liveTipsPayFragment.setContent(consumeTipsBean.getTips_title());
        liveTipsPayFragment.setConfirmText("取消提醒");
        liveTipsPayFragment.setCancelText("我知道了");
        liveTipsPayFragment.setListener(new LiveTipsPayFragment.PayTipsListener() {
            @Override
            public void onSubmit(String content) {
                // Submitting notifies the anchor with status "0".
                notifyAnchor("0", "");
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void cancel() {

            }
        });
        liveTipsPayFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsPayFragment");
    }

    /**
     * 赠送礼物 IM 消息构造并发送
     *
     * @param gift
     */
    public void sendGiftMessage(final Gift gift) {
        // Any exception while building or sending, such as invalid JSON, drops the gift without
        // feedback.
        try {
            SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            final String loginUserId = sharePreferenceHelp.getStringValue("userid");
            // Nothing is sent while currentUserId is blank or equals "8000".
            if (!StringUtil2.isNotBlank(currentUserId) || currentUserId.equals("8000")) {
                return;
            }
            ChatMessage chatMessage = new ChatMessage();
            gift.setComefrom("private_live");
            String giftJson = ImageLoaderConfig.GsonHelper.toJson(gift);
            JSONObject body = new JSONObject();
            body.put("gift", new JSONObject(giftJson));
            // The receiver id is wrapped in brackets and parsed as a JSON array, e.g. "123" gives
            // [123]; text that does not parse throws and the gift is dropped.
            JSONArray jsonArray = new JSONArray("[" + getReceiverId() + "]");
            body.put("Forward", jsonArray);
            // giftNum comes from multiClickNum, which starts at "1".
            body.put("giftNum", StringUtil2.parseLongOrZero(multiClickNum));
            body.put("Type", "");
            chatMessage.setBody(body.toString());
            chatMessage.setCreateTime(new Date(). getTime());
            chatMessage.setMsgID(loginUserId + System.currentTimeMillis());
            chatMessage.setState(2);
            chatMessage.setCommType(6);
            chatMessage.setFromUserid(loginUserId);
            chatMessage.setToUserid(liveRoomId);
            chatMessage.setMsgSendType("send");
            chatMessage.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
            chatMessage.setLocalFileName("played");
            // File length carries the running total of a multi-click gift, not a file size.
            chatMessage.setFileLength(totalMultiGiftNum);
            // The message is sent and stored only with a room id; it is addressed to chatRoomId
            // while toUserid holds liveRoomId.
            if(!StringUtil2.isBlank(liveRoomId)) {
                PropertysBean helloPropertys = newPropertysBean();
                // Set before sending so the notify manager can match this message id.
                MessageNotifyManager.lastContent = chatMessage.getMsgID();
                ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildGiftMsg(chatMessage, avatarUrl3, lastMessage, null, null, null, helloPropertys), "" + chatRoomId);
                // Set after the send call and before the message is stored locally.
                chatMessage.setGiftReceiver(gift.getDesc());
                AlbumRepository.saveGiftMessage(chatMessage);
            }else {
                ToastHelper.getInstance().showToast(getActivity(), "送礼失败");
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(String clickUrl) {
        if (!TextUtils.isEmpty(clickUrl)) {
            handleClickUrl(clickUrl);
        }
    }

    private void onSetupDone() {
    }

    public void onLayoutReady() {
    }

    @Override
    public void onCountDownTick(long millisUntilFinished) {
    }

    @Override
    public void onCountDownEnd() {

    }

}
