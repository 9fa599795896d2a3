package com.obdario.gift.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.DialogFragment;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.AppLogger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.SharedPrefs;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.callback.DataCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.gift.model.GiftCountModel;
import com.obdario.gift.model.GiftSpecialTabBean;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.gift.view.view.GiftNumberPopup;
import com.obdario.gift.memory.GiftMemoryCache;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.task.SpecialGiftListTask;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONObject;

@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {

    /**
     * Static fields are shared by every instance of this fragment.
     */
    public static int giftTypeFlag;
    public static int lastShownTabIndex;
    // 当前展示的Tab类型
    public static int currentTabIndex;

    private int currentCount;
    // 余额不足的回调是否已发出
    public boolean notEnoughNotified;
    private String sendStatus;

    // 私密直播间和直播间
    private PrivateContentFragment privateContentFragment;
    private ContentFragment liveContentFragment;
    private int chatRoomType;
    private boolean isAudioRoom;
    private boolean isRecyclerReady;
    private boolean isMarryLive;

    private BroadcastReceiver giftReceiver;
    private ResultCallback giftCallback;

    private DialogButton dialogButton;
    private String dialogText;
    private String giftScene;
    private int defaultTabIndex = 0;
    private boolean hasLimitMessage = false;
    private String limitMessage;
    private GiftSpecialTabBean specialTabBean;//特殊礼物Tab配置
    private GiftSpecialTabBean interactTab;//互动礼物Tab配置
    private String roomType;
    private String requestExtra;
    private boolean goldJumpFlag;
    private boolean defaultSelectAll;

    /**
     * Applies the server tab config string. Tab positions are fixed: 1 special, 2 nobility, 4
     * interact, 5 red packet, 6 airdrop. An empty config skips all visibility changes, but the tab
     * count below and resetSingleSend still run. Any exception is swallowed.
     */
    private void applyGiftTabConfig(String config, boolean isInit, boolean isSwitch) {
        try {
            if (StringUtils2.isNotEmpty(config)) {
                JSONObject rsp = new JSONObject(config);

                // Only the exact value "2" turns the gold jump on. A missing key gives "" and
                // turns it off.
                goldJumpFlag = "2".equals(rsp.optString("gold_jump_type"));

                String special = rsp.optString("show_special_tab");
                // Showing the special tab needs both the flag "1" and a loaded specialTabBean.
                // Otherwise the tab is hidden.
                View tabView = getTabView(tabLayout.getTabAt(1));
                if (tabView != null) {
                    if ("1".equals(special) && specialTabBean != null) {
                        tabView.setVisibility(View.VISIBLE);
                    } else {
                        tabView.setVisibility(View.GONE);
                    }
                }

                String nobilityStr = rsp.optString("show_nobility_tab");
                View nobilityTabView = getTabView(tabLayout.getTabAt(2));
                if (nobilityTabView != null) {
                    // The nobility tab is hidden only on an explicit "0", so a missing key leaves
                    // it visible.
                    nobilityTabView.setVisibility("0".equals(nobilityStr) ? View.GONE : View.VISIBLE);
                }

                String interact = rsp.optString("show_interact_tab");
                View interactTabView = getTabView(tabLayout.getTabAt(4));
                if (interactTabView != null) {
                    // The interact tab also needs interactTab to be loaded.
                    if ("1".equals(interact) && interactTab != null) {
                        interactTabView.setVisibility(View.VISIBLE);
                        ImageView iv_red_point = interactTabView.findViewById(com.luck.picture.lib.R.id.iv_red_point);
                        if (iv_red_point != null) {
                            if ("live".equals(giftScene)) {
                                // The red point stays hidden once the flag is "1". Otherwise it
                                // shows only when the config has an icon link. Scenes other than
                                // live and chat_video leave it untouched.
                                String isClick = SharedPrefs.getInstance().getString("common_KEY_LIVE_GIFT_NEW_FLAG", "");
                                if ("1".equals(isClick)) {
                                    //已被点击，不显示红点
                                    iv_red_point.setVisibility(View.GONE);
                                } else {
                                    MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
                                    if (msgListCfg != null && msgListCfg.getInteract_gift_config() != null && StringUtils2.isNotEmpty(msgListCfg.getInteract_gift_config().getLive_new_icon())) {
                                        //显示红点
                                        iv_red_point.setVisibility(View.VISIBLE);
                                    } else {
                                        //没返回链接，不显示红点
                                        iv_red_point.setVisibility(View.GONE);
                                    }
                                }
                            } else if ("chat_video".equals(giftScene)) {
                                String isClick = SharedPrefs.getInstance().getString("common_KEY_VIDEO_CALL_GIFT_NEW_FLAG", "");
                                if ("1".equals(isClick)) {
                                    //已被点击，不显示红点
                                    iv_red_point.setVisibility(View.GONE);
                                } else {
                                    MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
                                    if (msgListCfg != null && msgListCfg.getInteract_gift_config() != null && msgListCfg.getInteract_gift_config().getVideo_gift() != null && StringUtils2.isNotEmpty(msgListCfg.getInteract_gift_config().getVideo_gift().getNew_icon())) {
                                        //显示红点
                                        iv_red_point.setVisibility(View.VISIBLE);
                                    } else {
                                        //没返回链接，不显示红点
                                        iv_red_point.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } else {
                        interactTabView.setVisibility(View.GONE);
                    }
                }

                String hongbao = rsp.optString("show_hongbao");
                View hongbaoTabView = getTabView(tabLayout.getTabAt(5));
                if (hongbaoTabView != null) {
                    hongbaoTabView.setVisibility("1".equals(hongbao) ? View.VISIBLE : View.GONE);
                }

                // The airdrop tab and the select-all default are applied only in live and
                // chat_room scenes. Select-all applies only in audio rooms, where the member list
                // is refreshed so it takes effect.
                if ("live".equals(giftScene) || "chat_room".equals(giftScene)) {
                    String airdrop = rsp.optString("show_airdrop");
                    View airdropTabView = getTabView(tabLayout.getTabAt(6));
                    if (airdropTabView != null) {
                        airdropTabView.setVisibility("1".equals(airdrop) ? View.VISIBLE : View.GONE);
                    }
                    if (isAudioRoom) {
                        String defaultSelectAll = rsp.optString("default_selected_all");
                        if ("1".equals(defaultSelectAll)) {
                            this.defaultSelectAll = true;
                        } else {
                            this.defaultSelectAll = false;
                        }
                        refreshGiftMembers();
                    }
                }

                // On a refresh in single-type mode, the tab falls back only if the server sends an
                // explicit "0" for the flag matching defaultTabIndex and that tab is the current
                // one. A missing key never resets it.
                if (!isInit && isSingleTypeMode && defaultTabIndex > 0) {
                    if (defaultTabIndex == 1) {
                        if ("0".equals(nobilityStr) && currentTabIndex == 1) {
                            resetGiftTab();
                        }
                    } else if (defaultTabIndex == 2) {
                        if ("0".equals(special) && currentTabIndex == 2) {
                            resetGiftTab();
                        }
                    } else if (defaultTabIndex == 3) {
                        if ("0".equals(interact) && currentTabIndex == 3) {
                            resetGiftTab();
                        }
                    }
                }

                // Live scene only, and never on the first load. The toast text and the dialog are
                // copied into the static live and private-live fragment instances, so their send
                // interception uses the same config.
                if (!isInit && "live".equals(giftScene)) {
                    String sceneId = rsp.optString("gift_toast");
                    if (StringUtils2.isEmpty(sceneId)) {
                        dialogText = "";
                    } else {
                        dialogText = sceneId;
                    }

                    String dialog = rsp.optString("gift_dialog");
                    if (StringUtils2.isNotEmpty(dialog)) {
                        // A missing gift_dialog clears the button, so an old dialog is not reused.
                        dialogButton = jsonParser.parse(dialog, DialogButton.class);
                    } else {
                        dialogButton = null;
                    }
                    if (ContentFragment.current != null) {
                        ContentFragment.current.dialogButton = dialogButton;
                        ContentFragment.current.giftInterceptText = sceneId;
                    }
                    if (PrivateContentFragment.instance != null) {
                        PrivateContentFragment.instance.dialogButton = dialogButton;
                        PrivateContentFragment.instance.giftSceneId = sceneId;
                    }
                }


                if (liveContentFragment != null && liveContentFragment.isSpecialRoom() && hasMarryCandyTab) {
                    // Each tab gets a fixed width first. The mode switch and weight are posted
                    // again, so they run after those widths are laid out.
                    tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                View tabView = getTabView(tabLayout.getTabAt(i));
                                if (tabView != null) {
                                    ViewGroup.LayoutParams params = tabView.getLayoutParams();
                                    // 将总宽度扣除边距，然后平均分成5份
                                    params.width = (CommonUtils.getScreenWidth2() - DensityUtils.dp2px(mContext, 140)) / 5;
                                    tabView.setLayoutParams(params);
                                }
                            }
                            tabLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                    if (tabLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                        // 取出 LinearLayout.LayoutParams 并设置 weight
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
                                        // 设置 weight，这将使其拉伸以填满剩余空间
                                        layoutParams.weight = 999;
                                        // 应用新的 LayoutParams
                                        tabLayout.setLayoutParams(layoutParams);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            // Counts the tabs that are visible after the config above is applied. Special rooms
            // keep the layout set in the posted block above.
            if (tabLayout != null && (liveContentFragment == null || !liveContentFragment.isSpecialRoom())) {
                int count = 0;
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View v = getTabView(tabLayout.getTabAt(i));
                    if (v != null && v.getVisibility() == View.VISIBLE) {
                        count++;
                    }
                }

                // Six or more visible tabs do not fit, so the strip scrolls with five tab widths
                // in view. With fewer tabs it keeps its own layout.
                if (count >= 6) {
                    isRecyclerReady = true;

                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    if (tabLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        // 取出 LinearLayout.LayoutParams 并设置 weight
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
                        // 设置 weight，这将使其拉伸以填满剩余空间
                        layoutParams.weight = 999;
                        // 应用新的 LayoutParams
                        tabLayout.setLayoutParams(layoutParams);
                    }
                    tabLayout.post(() -> {
                        try {
                            // The first child of the TabLayout is taken as the strip holding the
                            // tab views. Any cast or layout failure here is ignored.
                            ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
                            int tabCount = slidingTabStrip.getChildCount();
                            int availableWidth = CommonUtils.getScreenWidth2() - DensityUtils.dp2px(mContext, 140);
                            // 滑动时按照默认显示的5个位置展示，后面位置展示滑动效果
                            int averageWidth = availableWidth / 5;
                            for (int i = 0; i < tabCount; i++) {
                                View tabView = slidingTabStrip.getChildAt(i);
                                if (tabView != null) {
                                    tabView.setMinimumWidth(averageWidth);
                                    ViewGroup.LayoutParams params = tabView.getLayoutParams();
                                    params.width = averageWidth;
                                    tabView.setLayoutParams(params);
                                }
                            }
                        } catch (Exception ignore) {
                        }
                    });
                } else {
                    isRecyclerReady = false;
                }
            }
        } catch (Exception ignore) {
        }
        // Runs after every config pass, even when parsing failed.
        resetSingleSend();
    }

    /**
     * <p>按累计的赠送数量组装礼物并发出</p>
     */
    private void sendLiveGift2() {
        // Nothing is sent until a gift is selected, a count has been accumulated and a receiver is
        // set.
        if (selectedGift == null || giftCount2 == 0 || StringUtil2.isBlank(receiverId)) {
            return;
        }
        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setPrice_desc(selectedGift.getPrice_desc());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        // giftCount2 is the total accumulated by repeated sends. giftNumber is the amount chosen
        // per send.
        liveGift.setGiftCount(String.valueOf(giftCount2));
        liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(giftNumber);//赠送礼物的数量

        liveGift.setGiftReceiverId(receiverId);//礼物赠送对象
        liveGift.setGiftReceiver(receiverNickname + "");
        sendGiftMessage(selectedGift);
        dispatchLiveGift(liveGift);
        sendGiftBroadcast();

        // Remembers the gift and the tab it came from, for the next time the panel opens.
        GiftMemoryCache.getInstance().saveChatVideoGift(selectedGift.getId(), currentTabIndex);

        if (CommonUtils.isSpecialAnimGift(selectedGift)) {
            if (StringUtils2.isNotEmpty(selectedGift.getPrice_desc())) {
                // Gifts with a price description restart the link animation progress at 0.
                currentCount = 0;
            }
            Intent lianhuaIntent = new Intent(BroadcastActions.liveGiftLinkAnimation);
            lianhuaIntent.putExtra("process", currentCount);
            ApplicationBase.instance.sendBroadcast(lianhuaIntent);
            // Only special-animation gifts close the panel after sending.
            handleExitAction();
        }
    }

    private void fetchGiftData() {
        // "9" is the tab type requested when no special tab config is loaded. The gift tip is
        // passed only when the default tab index is 2.
        String tab = specialTabBean != null ? specialTabBean.getType() : "9";
        String giftTab = defaultTabIndex == 2 && StringUtils2.isNotEmpty(giftTip) ? giftTip : "";
        // giftScene must not be null, since a switch on a null String throws NullPointerException.
        // Scenes not listed send no request.
        switch (giftScene) {
            case "chat_room":
                SpecialGiftListTask task = new SpecialGiftListTask(giftTab, getActivity(), this, roomType, chatRoomType == 2);
                task.execute(new String[]{tab, receiverId, requestExtra});
                break;
            case "new_chat":
            case "chat_video":
            case "live":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                // Order matters: an audio room wins over a marry room, which wins over private
                // live. A sendStatus of "1" asks for the return-gift list.
                if ("live".equals(giftScene) && isAudioRoom) {
                    if ("1".equals(sendStatus)) {
                        new SpecialGiftListTask(giftTab, getActivity(), this, "userinfo", "return_gift").execute(new String[]{tab, receiverId, requestExtra});
                    } else {
                        new SpecialGiftListTask(giftTab, getActivity(), this, "audio_room").execute(new String[]{tab, receiverId, requestExtra});
                    }
                } else if ("live".equals(giftScene) && isMarryLive) {
                    new SpecialGiftListTask(giftTab, getActivity(), this, roomType, "marry_live").execute(new String[]{tab, receiverId, requestExtra});
                } else if ("live".equals(giftScene) && privateContentFragment != null) {
                    new SpecialGiftListTask(giftTab, getActivity(), this, "private_live").execute(new String[]{tab, receiverId, requestExtra});
                } else {
                    new SpecialGiftListTask(giftTab, getActivity(), this, roomType).execute(new String[]{tab, receiverId, requestExtra});
                }
                break;
        }
    }

    /**
     * 如果有要接收礼物的人员头像信息，立即加载
     */
    private void refreshGiftUserList() {
        // Needs both a nickname and an id. The member list and the all-users list are then
        // replaced by this single receiver.
        if (StringUtils2.isNotEmpty(receiverNickname) && StringUtils2.isNotEmpty(receiverId) && memberAdapter != null) {
            GiftUsersMember member = new GiftUsersMember();
            member.setAvatar(targetAvatar);
            member.setUserid(receiverId);
            member.setNickname(receiverNickname);
            if (liveContentFragment != null && liveContentFragment.isSpecialRoom()) {
                // In special rooms the receiver's label is copied from the matching marry user.
                // The first match wins.
                for (MarryUserInfo userInfo : liveContentFragment.getMarryUsers()) {
                    if (userInfo.getUserid().equals(receiverId)) {
                        member.setLabel_text(userInfo.getLabel_text());
                        break;
                    }
                }
            }
            memberList.clear();
            memberList.add(member);
            allUsers.clear();
            allUsers.add(member);
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 单个送出指定礼物
     */
    private void sendOneLiveGift(Gift gift) {
        // Always sends exactly one gift, whatever amount is selected.
        if (gift != null && !StringUtil2.isBlank(receiverId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount("1");
            liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum("1");
            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver(receiverNickname + "");
            sendGiftMessage(gift);
            dispatchLiveGift(liveGift);
            sendGiftBroadcast();
            return;
        }
        AppLogger.log("GiftFragmentCommon", "送礼物",
                "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
    }

    private void showDefaultGiftNumberListPop(View view) {
        // Checks run in this order: blind-box gifts, then free gifts, then single-only gifts. Each
        // of them blocks the amount list.
        if (isValidSelectedGift()) {
            ToastUtils.show("盲盒礼物单次只能送1个哦");
            return;
        }
        if (isFreeGift() && !hasLimitMessage) {
            ToastUtils.show(limitMessage);
            return;
        }
        if (isSingleGift()) {
            ToastUtils.showMessage("该礼物单次只能送1个哦");
            return;
        }
        // The popup is built once and reused. Its listener keeps a reference to this fragment.
        if (numberPopup == null) {
            numberPopup = new GiftNumberPopup(getActivity(), giftScene);
            numberPopup.setOnItemClickListener(new GiftNumberPopup.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    // Null data is the custom-amount entry.
                    if (data == null) {
                        // 自定义数量
                        showNumberInputDialog();
                    } else if (data instanceof GiftCountModel) {
                        GiftCountModel model = (GiftCountModel) data;
                        // The countdown restarts only when the amount actually changes.
                        if (!giftNumber.equals(model.getCount())) {
                            giftNumber = model.getCount();
                            numberView.setNumber(giftNumber);
                            resetCountdown();
                        }
                    }
                    numberPopup.dismiss();
                }
            });
        }
        // When sendStatus is "1", the popup is anchored over the parent dialog's window. If that
        // dialog has no window, nothing is shown.
        if ("1".equals(sendStatus)) {
            if (getParentFragment() instanceof DialogFragment) {
                DialogFragment parentFragment = (DialogFragment) getParentFragment();
                if (parentFragment.getDialog() != null && parentFragment.getDialog().getWindow() != null) {
                    numberPopup.showWithParent(view, parentFragment.getDialog().getWindow().getDecorView());
                }
            }
        } else {
            numberPopup.show(view);
        }
    }

    /**
     * Returns true only after every check passes and the count has been added. The checks run in
     * this order: a price exists, blind-box conditions, the single-gift limit, balance,
     * interception, gift limit, recharge.
     */
    private boolean trySendGift() {
        if (selectedGift == null || StringUtil2.isBlank(selectedGift.getPrice())) {
            return false;
        }

        if (isValidSelectedGift()) {
            if (!checkSendConditions()) {
                return false;
            }
        }

        // Clamps the amount back to 1 and refuses this send.
        if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
            ToastUtils.show("该礼物单次只能送1个哦");
            return false;
        }

        // Receivers are comma separated. An empty id counts as one receiver.
        String[] arry = StringUtils2.isNotEmpty(receiverId) ? StringUtils2.nonNull(receiverId).split(",") : null;
        int recvNum = arry != null && ListUtils.isNotEmpty(arry) ? arry.length : 1;

        int current_gift_count = getAvailableGiftCount();
        // Cost = price × amount × receivers. Example: price 10, amount 5, receivers "a,b,c" gives
        // 150. A balance of 0 always fails.
        if (current_gift_count > 0 && current_gift_count >= StringUtil2.parseIntOrZero(selectedGift.getPrice()) * StringUtil2.parseIntOrZero(giftNumber) * recvNum) {
        } else {
            // The not-enough callback (117) fires once, then stays silent while notEnoughNotified
            // is true.
            if (giftCallback != null && !notEnoughNotified) {
                notEnoughNotified = true;
                giftCallback.callback(117, receiverId, null, null);
            }
            return false;
        }

        if (LiveConfig2.getInstance().interceptGiftSend(mContext, dialogButton, dialogText, false)) {
            return false;
        }

        if (shouldShowGiftLimit()) return false;

        if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, "" + current_gift_count)) {
            return false;
        }

        if (StringUtils2.isNotEmpty(giftNumber)) {
            // An empty amount counts as one gift.
            giftCount2 = giftCount2 + StringUtil2.parseIntOrZero(giftNumber);
        } else {
            giftCount2++;
        }
        // Gold is deducted only after the count has been added.
        deductGold();

        if (isValidSelectedGift()) {
            requestGiftDetail();
        } else {
            saveGiftRecord();
        }

        return true;
    }

    private void onGiftSendClick() {
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }

        if (LiveConfig2.getInstance().isReceiverBlocked(receiverId)) return;

        if ("live".equals(giftScene)) {
            if (LiveConfig2.getInstance().interceptGiftSend(mContext, dialogButton, dialogText, false)) {
                return;
            }
        }


        if (selectedGift != null) {
            // Long.parseLong throws NumberFormatException if the price or the amount is empty or
            // not numeric. This cost does not multiply by the number of receivers.
            long needCoin = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
            int balance = getAvailableGiftCount();

            // Here callback 117 fires on every failed attempt, without the notEnoughNotified
            // guard.
            if (isGiftUnavailable(balance, selectedGift) || balance < needCoin) {
                if (giftCallback != null) {
                    giftCallback.callback(117, receiverId, null, null);
                }
                return;
            }

            if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, "" + balance)) {
                return;
            }
        }

        // Scenes not listed do nothing. In live, audio rooms use a separate send path.
        switch (giftScene) {
            case "new_chat":
                tryPayByCoins(false);
                break;

            case "chat_video":
                refreshMultiGift();
                break;

            case "chat_room":
                refreshSingleGift();
                break;

            case "live":
                if (isAudioRoom) {
                    trySendGift3();
                } else {
                    sendSelectedGift();
                }
                break;

            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                tryPayByCoins(false);
                break;
        }
    }

    private String defaultTitle = "互动礼物";
    private String giftTip;
    private List<List<Gift>> giftPages = new ArrayList<>();
    private boolean hasMarryCandyTab;
    private int giftCount2;
    private String giftNumber;
    private GiftCommonNumberView numberView;
    private List<GiftUsersMember> memberList;
    private List<GiftUsersMember> allUsers;
    private MultiTypeAdapter memberAdapter;
    private String receiverId;
    private TabLayout tabLayout;
    private GiftNumberPopup numberPopup;
    private String receiverNickname;
    private String targetAvatar;
    private Gift selectedGift;
    private boolean isSingleTypeMode;
    private View rootView;
    private Button button;
    private GsonParser jsonParser;

}
