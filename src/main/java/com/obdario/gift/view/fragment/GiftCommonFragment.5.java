package com.obdario.gift.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.android.material.tabs.TabLayout;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.audioroom.manager.GiftSender;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.entity.ClientConfIds;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.core.repository.AlbumRepository;
import com.obdario.family.activity.kt.GiftMemberListListActivity;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.common.callback.DataCallback;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.view.view.GiftCommonNumberInputDialog;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.user.model.UserInfo;
import com.obdario.gift.memory.GiftMemoryCache;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener,
        CountDownHelper.CountDownListener {
    private View rootView;
    private GsonParser giftJsonParser;
    private String chatId;
    private String chatRoomKey;
    private String giftReason;
    private ResultCallback giftCallback;
    private String defaultTitle = "互动礼物";
    private String giftScene;
    private GiftCommonNumberView numberView;

    private List<GiftUsersMember> allUsers;

    private UserInfo currentUserInfo;

    /* 记录tab及位置 */
    public static int currentTabIndex;
    public static int lastPageIndex;
    public static int giftTypeFlag;
    private List<List<Gift>> giftPages = new ArrayList<>();
    public static int defaultGiftNumber;
    public static int pageIndex2;
    public static int pageIndexTab1;
    public static int pageIndexTab3;
    public static int tab0ItemIndex;
    public static int tab1ItemIndex;
    public static int tab2ItemIndex;
    public static int tab3ItemIndex;
    private Gift selectedGift;

    private boolean isMarryLive;
    private boolean isAudioRoom;
    private String giftNumber;
    private String sendStatus;
    private String requestExtra;
    private String lastRequestKey;
    private String comeFrom;//跳转页面
    private String roomType;
    private String extraText;

    /* 礼物送礼数量 */
    private int giftCount2;
    private int chatRoomType;
    private String receiverId;
    private String receiverNickname;
    private String targetAvatar;

    /* 是否有礼物正在发送 */
    private boolean hasPendingGift;
    private BroadcastReceiver giftReceiver;

    private GiftCommonPagerAdapter pagerAdapter;
    public int initialCount;
    private RecyclerView giftRecyclerView2;

    private View contentView;
    private Button sendButton2;
    private Button sendButton3;
    private CountDownHelper countDownTimer;
    private PrivateContentFragment privateContentFragment;

    /**
     * 直播间送礼
     */
    private void sendGiftToLive() {
        if (selectedGift == null) return;
        final String receiver = receiverId;
        if (StringUtils2.isEmpty(receiver)) return;
        // A comma in receiverId means several receivers were selected. Blind-box gifts accept
        // exactly one.
        if (StringUtils2.nullToEmpty(receiver).contains(",")) {
            ToastUtils.showTip("盲盒礼物单次只能送给一个人哦");
            return;
        }
        // A send_self value of "0" marks a gift that cannot be sent to the logged-in user.
        if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self())) && StringUtils2.nullToEmpty(receiver).equals(ApplicationBase.getLoginUser().getUserid())) {
            ToastUtils.showTip("幸运盲盒不能送自己哦");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        // Guard against double submission: it is set only after every validation has passed, and
        // both task callbacks clear it. A new early return added after this line must clear it
        // too, or every later send is blocked.
        if (hasPendingGift) return;
        hasPendingGift = true;
        GiftTask.Builder builder = GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                hasPendingGift = false;
                if (result.data != null) {
                    // The blind-box image is cleared on the returned gift before it is handed on
                    // to be sent.
                    result.data.setBlind_box_image("");
                    sendBlindBoxGift(result.data);
                }
                if (rootView != null) {
                    showResultView();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                hasPendingGift = false;
                if (netResult != null) {
                    handleErrorAction(netResult);
                }
                // The UI reset and the progress broadcast with value 0 happen only while the view
                // still exists.
                if (rootView != null) {
                    resetCountdown();
                    Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
                    intent.putExtra("process", 0);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            }
        });
        builder.setSessionId(receiver);
        builder.setGiftId("live");
        builder.build()
                .start(new String[0]);
    }

    /**
     * 家族/聊天室送礼
     */
    private void sendGiftToRoom() {
        if (selectedGift == null) return;
        final String receiver = receiverId;
        if (StringUtils2.isEmpty(receiver)) return;
        // Room sends always go out one at a time. Any count above 1 is forced to 1 before the
        // network check, so the count resets even when the send is refused.
        if (StringUtil2.toInt(giftNumber) > 1) {
            // 发送单个的时候，修改数量为1
            giftNumber = "1";
            numberView.setNumber(giftNumber);
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (hasPendingGift) return;
        hasPendingGift = true;
        // A chatRoomType of 0 selects the family channel; any other value selects roomchat.
        String chatType = (chatRoomType == 0) ? "family" : "roomchat";
        final String multi = selectedGift.getMulti();
        String giftId = selectedGift.getId();
        GiftTask.Builder builder = GiftTask.builder(giftId, new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                hasPendingGift = false;
                if (result.data != null) {
                    result.data.setBlind_box_image("");
                    sendSingleGift(result.data);
                }
                // The result view and its countdown appear only for gifts whose multi flag is "1".
                if (rootView != null && "1".equals(multi)) {
                    showResultView();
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
        builder.setSessionId(receiver);
        builder.setGiftId(chatType);
        builder.build()
                .start(new String[0]);
    }

    /**
     * 给用户送礼
     */
    private void sendGiftToUser() {
        if (selectedGift == null) return;
        final String receiver = receiverId;
        if (StringUtils2.isEmpty(receiver)) return;
        if (StringUtils2.nullToEmpty(receiver).contains(",")) {
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (hasPendingGift) return;
        hasPendingGift = true;
        String sessionid;
        // 送礼对象是自己时，改用用户信息中的 userid
        if (!TextUtils.isEmpty(receiver) && receiver.equals(ApplicationBase.getLoginUser().getUserid())
                && currentUserInfo != null && !TextUtils.isEmpty(currentUserInfo.getUserid())) {
            sessionid = currentUserInfo.getUserid();
        } else {
            sessionid = receiver;
        }
        String giftId = selectedGift.getId();
        GiftTask.Builder builder = GiftTask.builder(giftId, new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                hasPendingGift = false;
                if (result.data != null) {
                    result.data.setBlind_box_image("");
                    sendSingleGift2(result.data);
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
        builder.setSessionId(sessionid);
        builder.setGiftId("user");
        builder.build()
                .start(new String[0]);
    }

    /**
     * 刷新高级礼物列表
     */
    private void loadNobleGifts() {
        String paramUse = roomType;
        // These checks run in order, so later matches win: return_gift beats private_live, which
        // beats audio_room, which beats marry_live. With no match, roomType is used as is.
        if ("live".equals(giftScene) && isMarryLive) {
            paramUse = "marry_live";
        }
        if ("live".equals(giftScene) && isAudioRoom) { // 判断是否是语音房
            paramUse = "audio_room";
        }
        if ("live".equals(giftScene) && privateContentFragment != null) { // 判断是否是私密直播
            paramUse = "private_live";
        }
        if ("1".equals(sendStatus)) {
            paramUse = "return_gift";
        }
        // 从缓存中读取礼物列表
        String jsonData = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_" + paramUse);
        if (!StringUtil2.isEmpty(jsonData)) {
            List<Gift> results = loadGiftList(jsonData);
            // Tab 1 gets a blank trailing Gift. It is added before paging, so it occupies a real
            // slot in the last page.
            if (currentTabIndex == 1) {
                // 添加一个空礼物占位
                Gift gift = new Gift();
                gift.setName("");
                results.add(gift);
            }
            paginateGifts(results);
            initDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                // The saved page is restored only if it still exists after the list was re-paged.
                if (giftTypeFlag < pagerAdapter.getCount()) {
                    selectPage(giftTypeFlag);
                }
            }
            applyGiftTabConfig(jsonData, true, true);
        }
    }

    /**
     * 直播礼物派发，根据使用场景进行分类派发
     *
     * @param liveGift
     */
    private void dispatchLiveGift(LiveGift liveGift) {
        // giftScene must be non-null. A Java switch on a null String throws NullPointerException.
        switch (giftScene) {
            case "new_chat":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
            case "live": {
                if (giftCallback != null) {
                    // Code 1012 hands the LiveGift to the host callback. The chat_room scene and
                    // unknown scenes do nothing.
                    giftCallback.callback(1012, liveGift);
                }
                break;
            }
            case "chat_video": {
                Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
                intent.putExtra("live_gift_for_animation", liveGift);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            }
            case "chat_room":
            default:
                break;
        }
    }

    /**
     * 显示送礼按钮
     */
    private void showSendButton() {
        if ("1".equals(sendStatus)) return;
        if (sendButton2 != null) {
            sendButton2.setVisibility(View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取选中礼物
     */
    private Gift getSelectedGift2() {
        // An explicitly selected gift wins. Otherwise the item is rebuilt from the static per-tab
        // page and item indexes, which outlive this instance.
        Gift tempGift = this.selectedGift;
        if (tempGift != null) return tempGift;
        int tempTab = currentTabIndex;
        int itemIndex;
        int pageIndex;
        if (tempTab == 0) {
            itemIndex = tab0ItemIndex;
            pageIndex = lastPageIndex;
        } else if (tempTab == 1) {
            itemIndex = tab1ItemIndex;
            pageIndex = pageIndexTab1;
        } else if (tempTab == 2) {
            itemIndex = tab2ItemIndex;
            // Tab 2 reads its page index from defaultGiftNumber.
            pageIndex = defaultGiftNumber;
        } else if (tempTab == 3) {
            itemIndex = tab3ItemIndex;
            pageIndex = pageIndexTab3;
        } else {
            itemIndex = -1;
            pageIndex = -1;
        }
        // An unknown tab, or an index past the page list or page size, yields null rather than an
        // exception.
        if (pageIndex == -1 || itemIndex == -1 || giftPages == null || giftPages.size() <= pageIndex)
            return null;
        List<Gift> currentList = giftPages.get(pageIndex);
        if (currentList == null || currentList.size() <= itemIndex) return null;
        return currentList.get(itemIndex);
    }

    private void sendGiftMessage(Gift data) {
        try {
            String mUserID = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            String receiver = receiverId;
            // Nothing is sent for a blank receiver or the receiver "8000".
            if (StringUtil2.isNotBlank(receiver) && !receiver.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                if (privateContentFragment != null) {
                    data.setComefrom("private_live"); // 私密直播不按照默认方式设置场景类型，直接设置
                }
                String giftJson = giftJsonParser.toJsonString(data);
                JSONObject json = new JSONObject();
                json.put("gift", new JSONObject(giftJson));
                // receiverId is spliced into a JSON array literal, so "12,34" becomes [12,34].
                // Text that is not valid JSON throws, and the catch below swallows it silently.
                JSONArray uids = new JSONArray("[" + receiver + "]");
                json.put("Forward", uids);
                json.put("giftNum", giftNumber);
                json.put("Type", lastRequestKey);
                chatMessage.setBody(json.toString());
                chatMessage.setCreateTime(new Date().getTime());
                // The message id is the sender id followed by the current millis, for example
                // "1001" + 1700000000000.
                chatMessage.setMsgID(mUserID + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(mUserID);
                chatMessage.setToUserid(requestExtra);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getLoginUser().getNickname());
                chatMessage.setLocalFileName("played");
                // Single-count gifts always record a count of 1; all others record giftCount2.
                if (ChatMessageUtils.isSingleCountGift(data)) {
                    chatMessage.setFileLength(1);
                } else {
                    chatMessage.setFileLength(giftCount2);
                }
                fillUserExt(chatMessage);
                // Without requestExtra the message has no recipient, so the send is abandoned with
                // a toast.
                if (StringUtil2.isBlank(requestExtra)) {
                    ToastUtils.showToast("送礼失败");
                } else {
                    if ("live".equals(giftScene)) {
                        MessageNotifyManager.lastContent = chatMessage.getMsgID();
                    }
                    ChatMessageManager.sendMessageByType("gift", ChatMessageManager.buildGiftMsg(chatMessage, chatId, giftReason, null, null, null, null), chatRoomKey + "");
                    // The receiver nickname is set after the message is queued. Only the copy
                    // passed to the scene callbacks carries it.
                    chatMessage.setGiftReceiver(receiverNickname + "");
                    switch (giftScene) {
                        case "new_chat":
                        case "love_home":
                        case "intimate_imprint":
                        case "cp":
                        case "gift_wall":
                        case "guard_list":
                        case "guard_details":
                        case "live": {
                            if (giftCallback != null) {
                                // Code 1013 hands the finished ChatMessage to the host callback.
                                giftCallback.callback(1013, chatMessage);
                            }
                            break;
                        }
                        case "chat_room": {
                            break;
                        }
                        case "chat_video": {
                            AlbumRepository.handleGiftMessage(chatMessage);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 选择送礼数量
     */
    private void showNumberInputDialog() {
        if (getActivity() == null) return;
        // In chat rooms a receiver must be chosen before the count picker opens. Otherwise the
        // member list opens instead.
        if ("chat_room".equals(giftScene) && StringUtils2.isEmpty(receiverId)) {
            //需要首先选择接收人
            ToastUtils.showToast("请先选择送礼对象");
            openGiftMemberList(false);
            return;
        }
        GiftCommonNumberInputDialog dialog = new GiftCommonNumberInputDialog(mContext);
        dialog.setDefaultNumber(sendStatus);
        dialog.setOnNumberInputListener(new GiftCommonNumberInputDialog.NumberInputListener() {
            @Override
            public void onNumberInput(final String number) {
                // The new number is applied 350 ms after the dialog reports it, inside a post on
                // numberView.
                numberView.postDelayed(() -> {
                    if (StringUtils2.isEmpty(number)) return;
                    giftNumber = number;
                    ClientConfIds conf = ApplicationBase.getAppConfig().getClient_conf_ids();
                    // && binds tighter than ||. The block runs when the config exists with
                    // fix_gift_number_send "0", or whenever the fragment is still attached.
                    if (conf != null && "0".equals(conf.getFix_gift_number_send()) || getActivity() != null) {
                        // 设置数量，重置倒计时，修改礼物选中状态
                        if (!"1".equals(sendStatus)) {
                            numberView.setNumber(giftNumber);
                            resetCountdown();
                            selectCurrentGift(false);
                        } else {
                            numberView.setNumber(giftNumber);
                            resetCountdown();
                        }
                    }
                }, 350);
            }
        });
        dialog.show();
    }

    /**
     * 保存送礼记录
     */
    private void saveGiftRecord() {
        // A record is queued only with a selected gift, a non-zero count and a non-blank receiver.
        if (selectedGift != null && giftCount2 != 0 && !StringUtil2.isBlank(receiverId)) {
            GiftSender.getInstance().enqueueGifts(selectedGift, requestExtra,
                    receiverId, receiverNickname, targetAvatar, giftNumber, giftCount2, false, allUsers);
            if ("live".equals(giftScene)) {
                // In live scenes the gift id is remembered together with the tab it came from.
                GiftMemoryCache.getInstance().saveAudioRoomGift(selectedGift.getId(), currentTabIndex);
            }
        }
    }

    /**
     * 打开礼物选择列表
     */
    private void openGiftMemberList(boolean moreUserGift) {
        Intent intent = new Intent(getActivity(), GiftMemberListListActivity.class);
        intent.putExtra("KEY_ROOM_ID", StringUtils2.nullToEmpty(requestExtra));
        intent.putExtra("KEY_USERIDS", StringUtils2.nullToEmpty(receiverId));
        intent.putExtra("KEY_MORE_USER_GIFT", moreUserGift);
        startActivity(intent);
    }

    /**
     * 刷新特殊礼物列表
     */
    private void loadSpecialGifts() {
        String paramUse = roomType;
        if ("live".equals(giftScene) && isMarryLive) {
            paramUse = "marry_live";
        }
        if ("live".equals(giftScene) && isAudioRoom) { // 判断是否是语音房
            paramUse = "audio_room";
        }
        if ("live".equals(giftScene) && privateContentFragment != null) { // 判断是否是私密直播
            paramUse = "private_live";
        }
        if ("1".equals(sendStatus)) {
            paramUse = "return_gift";
        }
        // 从缓存中读取礼物列表
        String jsonData = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_SPECIAL_GIFT_LIST_CACHE_" + paramUse);
        if (!StringUtil2.isEmpty(jsonData)) {
            // Unlike the noble list, no placeholder is added, and the saved page comes from
            // pageIndex2.
            paginateGifts(loadGiftList(jsonData));
            initDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                if (pageIndex2 < pagerAdapter.getCount()) {
                    selectPage(pageIndex2);
                }
            }
            applyGiftTabConfig(jsonData, true, true);
        }
    }

    /**
     * 单个礼物直接加入发送
     */
    private void sendGiftDirect(Gift data) {
        // Direct sends always enqueue exactly one gift, pass the true flag and an empty avatar.
        GiftSender.getInstance().enqueueGifts(data, requestExtra, receiverId, receiverNickname, "", "1", 1, true, allUsers);
    }

    /**
     * 显示结果
     */
    private void showResultView() {
        if ("1".equals(sendStatus)) return;
        // Unlike showSendButton, this does not null-check sendButton2 or contentView, so it must
        // run only after both views exist.
        sendButton2.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        restartCountdown();
    }

    /**
     * 获取tab(使用反射VIEW)
     */
    private View getTabView(TabLayout.Tab tab) {
        if (tab == null) return null;
        Field fieldView = null;
        View view = null;
        try {
            // TabLayout.Tab keeps its view in a private field named "view", read here by
            // reflection. If the field is missing or unreadable, the error is logged and null is
            // returned.
            fieldView = TabLayout.Tab.class.getDeclaredField("view");
            fieldView.setAccessible(true);
            view = (View) fieldView.get(tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 广播显示赠送
     */
    private void broadcastSentGift(Gift displayGift, Gift gift, String userJifen) {
        if (getActivity() == null) return;
        gift.setIndexFrom(1);
        // The service always sends a count of "1", with chatRoomKey as the user id.
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", chatRoomKey).putExtra("mBlog_id", "").putExtra("gift_number", "1"));
        Intent intent = new Intent(BroadcastActions.ACTION_SEND_GIFT);
        // From lovehome, the display gift takes the sent gift's blind-box data, name, image, price
        // and other details.
        if ("lovehome".equals(comeFrom)) {
            displayGift.setBlind_box_id(gift.getBlind_box_id());
            displayGift.setBlind_box_price(gift.getBlind_box_price());
            displayGift.setBlind_box_image(gift.getBlind_box_image());
            displayGift.setFriendly(gift.getFriendly());
            displayGift.setName(gift.getName());
            displayGift.setImage(gift.getImage());
            displayGift.setMulti(gift.getMulti());
            displayGift.setPrice(gift.getPrice());
            displayGift.setJifen(gift.getJifen());
            displayGift.setCategory(gift.getCategory());
            displayGift.setDesc(gift.getDesc());
            displayGift.setFriendly(gift.getFriendly());
        }
        intent.putExtra("gift", displayGift);
        intent.putExtra("indexFrom", 1);
        intent.putExtra("giftScene", giftScene);
        intent.putExtra("multiClickNum", "1");
        ApplicationBase.instance.sendBroadcast(intent);
        // The stored last-sent count is always 1 after this path.
        PreferenceUtils.putValue("last_sended_gift_number", 1);
        // The countdown broadcast fires only when the user's jifen covers the price. For example,
        // jifen 120 against price 100 fires it; jifen 80 against price 100 does not.
        if (!(StringUtil2.toNumber(userJifen) < StringUtil2.toNumber(displayGift.getPrice()))) {
            Intent countDownIntent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            countDownIntent.putExtra("process", initialCount);
            ApplicationBase.instance.sendBroadcast(countDownIntent);
        }
    }

}
