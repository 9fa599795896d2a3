package com.obdario.gift.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.android.material.tabs.TabLayout;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.ext.UserExtBuilder;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.live.task.GiftSendTask;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.user.model.UserInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * 通用礼物面板
 */
@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener,
        CountDownHelper.CountDownListener {

    // 各 Tab 选中的页码与礼物位置
    public static int lastShownTabIndex;
    /**
     * These indices are static, so they are shared by every panel instance in the process and
     * survive re-creation of the fragment.
     */
    public static int lastPageIndex;
    public static int tab0ItemIndex;
    public static int savedPageIndex;
    public static int pageIndexTab1;
    public static int tab1ItemIndex;
    public static int pageIndexTab2;
    public static int tab2ItemIndex;
    public static int interactGiftPage;
    public static int pageIndexTab3;
    public static int tab3ItemIndex;
    public static int currentTabIndex;

    private String requestExtra;
    private TextView goldCoinText;
    private String nickname;

    // 关联的私密直播Fragment
    private PrivateContentFragment privateContentFragment;
    private boolean hasPendingGift;
    private TabLayout tabLayout;
    private GiftCommonNumberView numberView;
    private boolean isInitialized;
    private String giftReason;

    // 礼物数据
    private Gift selectedGift;

    // 视图
    private Button sendButton3;

    // 父容器回调
    private GiftChatRoomFragment.ViewDestroyListener giftListener;
    private UserInfo currentUserInfo;
    private GiftCommonPagerAdapter pagerAdapter;
    private View rootView;
    private boolean isMarryLive;
    private boolean isAudioRoom;
    private RelativeLayout bottomBar2;

    // 送礼倒计时
    private CountDownHelper countDownTimer;
    private String defaultTitle = "互动礼物";
    /**
     * The outer list holds pages and each inner list holds that page's gifts. The static page and
     * item indices point into it.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();

    // 礼物状态缓存
    private int giftCount2;
    private int giftCount;
    private String giftNumber;
    private String receiverId;
    private String loveComefrom;
    private String loveUserId;
    private boolean hasLimitMessage;
    private String giftToast;
    private BroadcastReceiver giftReceiver;
    private GsonParser gsonParser;
    private String comeFrom;
    private String roomType;


    /**
     * 选中的礼物执行发送流程
     */
    private void sendGift2(boolean verified) {

        // Gifts flagged vcheck "1" first go through a GiftSendTask check. This call returns
        // without sending, and only a successful check re-enters through dispatchGiftSend(true).
        // If currentUserInfo is null, nothing is sent and no message is shown.
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !verified) {
            // 需要先校验，校验通过后重新发送
            if (currentUserInfo != null) {
                String userId = currentUserInfo.getUserid();
                new GiftSendTask(userId, selectedGift.getId(), "1", "",
                        requestExtra, "0",
                        new AsyncTaskCallback<GiftSendResult>() {
                            @Override
                            public void doAfterAscTaskSuccess(GiftSendResult mData) {
                                dispatchGiftSend(true);
                            }

                            @Override
                            public void doAfterAscTaskError(NetResult netResult) {
                                if (mContext == null) return;
                                // Code 105 shows a dialog with the server message, and 502 opens
                                // CommonDialogActivity. Any other code only shows a toast.
                                if (netResult.getCode() == 105) {
                                    showSendOrInviteDialog(userId, netResult.getMessage());
                                } else if (netResult.getCode() == 502) {
                                    Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                } else {
                                    ToastUtils.show(netResult.getMessage());
                                }
                            }
                        }).executeTask(new String[0]);
            }
            return;
        }

        if (CommonUtils.isSpecialAnimGift(selectedGift) && "1".equals(selectedGift.getMulti()) && StringUtils2.isEmpty(selectedGift.getPrice_desc())) {
            showResultView();
        }

        // 盲盒礼物限制
        if (isBlindBoxGift()) {
            // When more than one gift is requested, the count resets to 1 and the send stops. The
            // user has to tap send again.
            if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber("1");
                ToastUtils.showCenter("盲盒礼物单次只能送1个哦");
                return;
            }
        }

        // 免费礼物限制
        if (isFreeGift()) {
            // Free gifts are capped only when no limit message is present.
            if (!hasLimitMessage && StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber("1");
                ToastUtils.show(giftToast);
                return;
            }
        }

        // 单次只能送1个的礼物
        if (isSingleGift()) {
            if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber("1");
                ToastUtils.showCenter("该礼物单次只能送1个哦");
                return;
            }
        }

        // 余额是否足够
        int array = getAvailableGiftCount();
        // interceptSend returning true stops the send. The available count is passed as a string.
        if (GiftPanelHelper.getInstance().interceptSend(mContext, selectedGift, giftNumber, "" + array)) {
            return;
        }

        // A blank count is treated as 1.
        if (!StringUtil2.isBlank(giftNumber)) {
            giftCount2 = Integer.parseInt(giftNumber);
        } else {
            giftCount2 = 1;
        }

        // 余额扣减
        deductGold();

        // Blind box gifts use sendGiftToUser, and every other gift uses sendLiveGift2.
        if (isBlindBoxGift()) {
            sendGiftToUser();
        } else {
            sendLiveGift2();
        }
    }

    /**
     * 限制当前用户送礼金额，如果超限被拦截，则返回true
     */
    private boolean isGiftLimitReached() {
        // The check runs only when the per-user status flag is not "0". A missing flag also reads
        // as "0", which disables it.
        if ("0".equals(PreferenceManager2.getInstance().getString("privatelive_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0"))) {
            return false;
        }

        LiveRoomInfo.ConsumeTipsBean consumeTips = null;
        // Consume tips come only from PrivateLiveAnchorActivity. In any other host, consumeTips
        // stays null and the check passes.
        if (getActivity() != null && getActivity() instanceof PrivateLiveAnchorActivity) {
            PrivateLiveAnchorActivity activity = (PrivateLiveAnchorActivity) getActivity();
            if (activity.getJoinData() != null) {
                consumeTips = activity.getJoinData().getConsume_tips();
            }
        }
        if (privateContentFragment != null && consumeTips != null) {
            // 获取限制次数及剩余金额
            String giftCountLimit = PreferenceManager2.getInstance().getString("privatelive_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "");
            String sendGoldStill = PreferenceManager2.getInstance().getString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
            // A missing limit, a limit of "0" or a missing remaining budget means no restriction.
            if (StringUtils2.isEmpty(giftCountLimit) || "0".equals(giftCountLimit) || StringUtils2.isEmpty(sendGoldStill)) {
                return false;
            }
            int needGiftCount = PreferenceManager2.getInstance().getInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            String sp_key_date = PreferenceManager2.getInstance().getString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
            String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd");
            // needGiftCount resets once per calendar day, comparing yyyy-MM-dd strings with the
            // stored date.
            if (!currentDateString.equals(sp_key_date)) {
                PreferenceManager2.getInstance().putInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDateString);
                needGiftCount = 0;
            }
            int giftCountLimit1 = StringUtil2.parseIntOrDefault(giftCountLimit, 0);
            int new_gift_num = StringUtil2.parseIntOrDefault(giftNumber, 1);
            // Worked example: price 100 and giftNumber "3" give 300. With a stored remaining
            // budget of 250, i becomes -50, so the limit dialog shows while needGiftCount is below
            // the limit.
            long l = StringUtil2.parseIntOrDefault(selectedGift.getPrice(), 0) * new_gift_num * 1;
            long i = StringUtil2.parseLongOrZero(sendGoldStill) - l;
            // 剩余金额不足，且弹窗次数小于限制次数
            if (i <= 0 && needGiftCount < giftCountLimit1) {
                // 展示达到限制弹窗
                privateContentFragment.showGiftLimitDialog();
                return true;
            } else {
                // Once needGiftCount reaches the limit, the send is allowed and the stored budget
                // may be saved as zero or negative.
                PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), String.valueOf(i));
            }
        }
        return false;
    }

    /**
     * 获取选中礼物
     */
    private Gift getSelectedGift() {
        Gift gift = selectedGift;
        if (gift == null) {
            int giftItemIndex = -1;
            int giftPageIndex = -1;
            if (currentTabIndex == 0) {
                giftItemIndex = tab0ItemIndex;
                giftPageIndex = lastPageIndex;
            } else if (currentTabIndex == 1) {
                giftItemIndex = tab1ItemIndex;
                giftPageIndex = pageIndexTab1;
            } else if (currentTabIndex == 2) {
                giftItemIndex = tab2ItemIndex;
                giftPageIndex = pageIndexTab2;
            } else if (currentTabIndex == 3) {
                giftItemIndex = tab3ItemIndex;
                giftPageIndex = pageIndexTab3;
            }
            // The fallback uses the static page and item indices of the current tab. A tab outside
            // 0..3 leaves both at -1, and the method returns null.
            if (giftPageIndex != -1 && giftItemIndex != -1 && giftPages != null && giftPages.size() > giftPageIndex) {
                List<Gift> gifts = giftPages.get(giftPageIndex);
                if (gifts != null && gifts.size() > giftItemIndex) {
                    gift = gifts.get(giftItemIndex);
                }
            }
        }
        return gift;
    }

    /**
     * 余额扣减
     * <p>
     * 公式：giftCount = giftCount - giftPrice * giftNum * targetCount
     * - targetCount：聊天室-接收人数，音频房-接收人数，其他-1
     */
    private void deductGold() {
        int targetCount = 1;
        if ("chat_room".equals(comeFrom)) {
            // 聊天室：接收人数
            if (StringUtils2.isNotEmpty(receiverId)) {
                // Receivers are comma-separated ids, and an empty receiverId counts as one
                // receiver.
                String[] split = StringUtils2.nullToEmpty(receiverId).split(",");
                if (ListUtils.isNotEmpty(split)) {
                    targetCount = split.length;
                }
            }
        } else if (isAudioRoom) {
            targetCount = getTargetCount();
        }
        int new_gift_num = 1;
        if (!StringUtil2.isBlank(giftNumber)) {
            new_gift_num = Integer.parseInt(giftNumber);
        }
        // Worked example: price 10, giftNumber "5" and receivers "a,b,c" deduct 10 * 5 * 3 = 150.
        // Scenes other than the chat room and audio room count as one receiver.
        giftCount = giftCount - (Integer.parseInt(selectedGift.getPrice()) * new_gift_num * targetCount);
        // The new balance is written to preferences and to the shared user info so that other
        // screens show it.
        PreferenceUtils.putString("goldcoin", giftCount + "");
        ApplicationBase.getUserInfo().setGold(giftCount + "");
        if (goldCoinText != null) {
            goldCoinText.setText(String.valueOf(giftCount));
        }
    }

    /**
     * 计算接收人数
     */
    private int getTargetCount() {
        int count = 1;
        if (StringUtils2.isNotEmpty(receiverId)) {
            String[] split = StringUtils2.nullToEmpty(receiverId).split(",");
            if (ListUtils.isNotEmpty(split)) {
                count = split.length;
            }
        }
        return count;
    }

    /**
     * 注册广播接收器
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftSelectedUpdateForNewChat);
        filter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        // The receiver is registered on the host activity, so getActivity() must be non-null here.
        getActivity().registerReceiver(giftReceiver, filter);
    }

    /**
     * 重置礼物 Tab 到首个
     */
    private void resetToInitialPosition() {
        // Only an explicit "0" disables the reset. A missing key still resets to the first tab.
        if ("0".equals(PreferenceManager2.getInstance().getString("common_KEY_ENABLE_RESET_GIFT_TAB", ""))) {
            return;
        }
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) {
            firstTab.select();
        }
    }

    /**
     * 为消息填充当前用户的扩展信息（头像、等级）
     */
    private void fillUserExt(ChatMessage message) {
        try {
            JSONObject object;
            // Gender "1" uses the tuhao honor level. Otherwise a xingguang level of 2 or more
            // takes precedence over the charm honor level.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhaoHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                object = UserExtBuilder.build("", nickname, "", "", ApplicationBase.getUserInfo().getAvatar(), "",
                        tuhaoHonor != null ? tuhaoHonor.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                object = xingguang != null && !StringUtil2.isBlank(xingguang.getLevel())
                        && Integer.parseInt(xingguang.getLevel()) >= 2
                        ? UserExtBuilder.build("", nickname, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "",
                        xingguang.getLevel(), "0", "0", null)
                        : UserExtBuilder.build("", nickname, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "",
                        charmHonor != null ? charmHonor.getLevel() : "", "", "0", "0", null);
            }
            // Any failure, including a non-numeric xingguang level, leaves the message without
            // user ext.
            message.setUserExt(gsonParser.fromJson(object.toString(), UserExt.class));
        } catch (Exception e) {
            // 扩展信息构建失败时忽略
        }
    }

    /**
     * 选中的礼物不支持多个时，重置为单个发送
     */
    private void resetSingleSend() {
        Gift activeGift = getSelectedGift();
        // The special animation gift is forced to 1 only when there is no limit message. Normal
        // gifts, and gifts whose multi is not "1", are always forced to 1.
        if (CommonUtils.isSpecialAnimGift(activeGift) && !hasLimitMessage) {
            giftNumber = "1";
            numberView.setNumber("1");
        } else if (ChatMessageUtils.isNormalGift(activeGift)) {
            giftNumber = "1";
            numberView.setNumber("1");
        } else if (activeGift != null && !"1".equals(activeGift.getMulti())) {
            giftNumber = "1";
            numberView.setNumber("1");
        }
    }

    /**
     * 从缓存加载直播礼物列表
     */
    private void loadLiveGiftList() {
        String giftCacheType = roomType;
        // The assignments run in order, so later ones win: return_gift over private_live, then
        // audio_room, then marry_live.
        if ("live".equals(comeFrom) && isMarryLive) {
            giftCacheType = "marry_live";
        }
        if ("live".equals(comeFrom) && isAudioRoom) {
            giftCacheType = "audio_room";
        }
        // 私密直播
        if ("live".equals(comeFrom) && privateContentFragment != null) {
            giftCacheType = "private_live";
        }

        // 回赠类型
        if ("1".equals(giftReason)) {
            giftCacheType = "return_gift";
        }
        String cacheJson = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_" + giftCacheType);
        // With no cached list, the pages and the adapter are left unchanged.
        if (!StringUtil2.isEmpty2(cacheJson)) {
            List<Gift> giftList = loadGiftList(cacheJson);
            paginateGifts(giftList);
            initDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                // The saved tab index is restored only if the adapter still has that many pages.
                if (lastShownTabIndex < pagerAdapter.getCount()) {
                    selectPage(lastShownTabIndex);
                }
            }
            applyGiftTabConfig(cacheJson, true, false);

        }
    }

    /**
     * 音频房请求礼物详情后发送
     */
    private void requestGiftDetail() {
        if (selectedGift == null) return;
        if (StringUtils2.isEmpty(receiverId)) return;

        // Audio room sends are always forced to a single gift.
        if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
        }

        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        if (hasPendingGift) {
            return;
        }
        // Only one detail request runs at a time. Both callbacks clear the flag, but the network
        // check above returns before the flag is set.
        hasPendingGift = true;

        String sessionId = receiverId;
        String multi = selectedGift.getMulti();
        GiftTask.Builder r = GiftTask.create(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult mData) {
                hasPendingGift = false;
                Gift result = mData.data;
                if (result != null) {
                    // The blind box image is cleared before sending.
                    result.setBlind_box_image("");
                    sendGiftDirect(mData.data);
                }

                // The view may be gone by the time the callback runs.
                if (rootView != null) {
                    if ("1".equals(multi)) {
                        showResultView();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                hasPendingGift = false;
                if (netResult != null) {
                    handleErrorAction(netResult);
                }
                if (rootView != null) {
                    resetCountdown();
                }
            }
        });
        r.setSessionId(sessionId);
        // The scene string goes through setGiftId, while the gift's own id was already passed to
        // create().
        r.setGiftId("audio_room");
        r.build().executeTask(new String[0]);
    }

    /**
     * 按来源场景请求礼物详情后发送
     */
    private void fetchGiftResult(String request_extra) {
        if (selectedGift == null) return;
        if (StringUtils2.isEmpty(receiverId)) return;

        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        if (hasPendingGift) {
            return;
        }
        hasPendingGift = true;
        String sessionId = receiverId;
        String giftScene;
        // comeFrom must be non-null here, because a switch on a null String throws
        // NullPointerException. new_chat, chat_video and unknown sources all map to "user".
        switch (comeFrom) {
            case "new_chat":
                giftScene = "user";
                break;
            case "chat_room":
                giftScene = "roomchat";
                break;
            case "love_home":
                giftScene = "lovehome";
                break;
            case "intimate_imprint":
                giftScene = "intimate_imprint";
                break;
            case "cp":
                giftScene = "cp";
                break;
            case "live":
                giftScene = "live";
                break;
            case "gift_wall":
                giftScene = "gift_wall";
                break;
            case "guard_list":
                giftScene = "guard_list";
                break;
            case "guard_details":
                giftScene = "guard_details";
                break;
            case "chat_video":
                giftScene = "user";
                break;
            default:
                giftScene = "user";
                break;
        }
        // The gift is captured at request time, so a selection change during the request does not
        // affect what is broadcast.
        Gift gift = selectedGift;
        GiftTask.Builder r = GiftTask.create(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult mData) {
                hasPendingGift = false;
                if (mData.data != null && gift != null) {
                    // The result is dropped if the fragment is no longer attached.
                    if (getActivity() == null) {
                        return;
                    }
                    // chat_room, live and chat_video have no branch here, so a successful result
                    // is not broadcast for those sources.
                    if ("new_chat".equals(comeFrom)) {
                        mData.data.setBlind_box_image("");
                        broadcastSentGift(gift, mData.data, request_extra);
                    } else if ("love_home".equals(comeFrom)) {
                        mData.data.setComefrom(loveComefrom);
                        mData.data.setLove_userid(loveUserId);
                        broadcastSentGift(gift, mData.data, request_extra);
                    } else if ("intimate_imprint".equals(comeFrom)) {
                        mData.data.setComefrom("intimate_imprint");
                        broadcastSentGift(gift, mData.data, request_extra);
                    } else if ("cp".equals(comeFrom)) {
                        mData.data.setComefrom("cp");
                        broadcastSentGift(gift, mData.data, request_extra);
                    } else if ("gift_wall".equals(comeFrom)) {
                        mData.data.setComefrom("gift_wall");
                        broadcastSentGift(gift, mData.data, request_extra);
                    } else if ("guard_list".equals(comeFrom)) {
                        mData.data.setComefrom("guard_list");
                        broadcastSentGift(gift, mData.data, request_extra);
                    } else if ("guard_details".equals(comeFrom)) {
                        mData.data.setComefrom("guard_details");
                        broadcastSentGift(gift, mData.data, request_extra);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                hasPendingGift = false;
                if (netResult != null) {
                    handleErrorAction(netResult);
                }
            }
        });
        r.setSessionId(sessionId);
        r.setGiftId(giftScene);
        r.build().executeTask(new String[0]);
    }

    /**
     * 从缓存加载互动礼物列表
     */
    private void loadInteractGiftList() {
        String giftCacheType = roomType;
        String cacheJson = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_INTERACT_GIFT_LIST_CACHE_" + giftCacheType);
        if (!StringUtil2.isEmpty2(cacheJson)) {
            List<Gift> giftList = loadGiftList(cacheJson);
            paginateGifts(giftList);
            initDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                // The interact list restores its own saved page, separate from the live list's
                // page.
                if (interactGiftPage < pagerAdapter.getCount()) {
                    selectPage(interactGiftPage);
                }
            }
            applyGiftTabConfig(cacheJson, true, true);
        }
    }

}
