package com.obdario.gift.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.audioroom.callback.GiftSendListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatGiftUtils;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.adapter.GiftCommonMemberAvatarBinder;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.adapter.GiftMarryLiveMemberAvatarBinder;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.view.dialog.MarryLiveSendGiftDialog;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {
    private static final int dotSize = DensityUtils.dpToPx(ApplicationBase.instance, 5);
    /**
     * The tab and page indices are static, so they carry over between instances of this fragment
     * and any instance can overwrite them.
     */
    public static int currentTabIndex = 0;
    public static int lastShownTabIndex = 0;
    public static int savedTabIndex;
    public static int savedPageIndex;
    private View rootView;
    private TabLayout tabLayout;
    private View bottomBar;
    private View sendButton;
    private GiftCommonNumberView numberView;
    private TextView countTextView;
    private TextView sendCountText;
    private ImageView giftIcon;
    private TextView balanceText;
    private View emptyView;
    private View hostInfoLayout;
    private View dotContainerView;

    private RecyclerView giftRecyclerView;
    private GiftCommonPagerAdapter pagerAdapter;
    private MultiTypeAdapter memberAdapter;
    private List<GiftUsersMember> memberList;

    private String giftNumber;
    private String receiverId;
    private String receiverNickname;
    private boolean isSingleTypeMode = false; // 用 flag 区分 type 模式
    private Gift selectedGift;
    private boolean isAudioRoom;
    private View headerView;
    private TextView receiverHintView;
    private TextView nicknameView;
    private TextView countView;
    private String giftScene;
    private String sendStatus;
    private GsonParser giftJsonParser;
    private boolean fromMoreGift;
    private View liveHeaderView;

    private TextView countdownText;
    private RecyclerView giftRecyclerView2;
    private int maxAvatarCount;
    private GiftUsersMember selectedMember;
    private BroadcastReceiver giftReceiver;
    private GiftSendListener chatRoomCallback;
    private GiftChatRoomFragment.ViewDestroyListener giftListener;
    private ContentFragment liveContentFragment;
    private String currentRoomTag;
    private Micinguser micingUser2;
    private ResultCallback giftCallback;

    private void initViews() {
        sendButton = rootView.findViewById(R.id.sendButton);
        bottomBar = rootView.findViewById(R.id.bottom_bar_layout);
        headerView = rootView.findViewById(R.id.receiver_layout);
        receiverHintView = rootView.findViewById(R.id.receiver_hint_textview);
        nicknameView = rootView.findViewById(R.id.nickname_textview);
        countView = rootView.findViewById(R.id.count_view);
        liveHeaderView = rootView.findViewById(R.id.host_info_layout);
        giftRecyclerView2 = rootView.findViewById(R.id.recyclerView_header);
        emptyView = rootView.findViewById(R.id.empty_view);
        dotContainerView = rootView.findViewById(R.id.dot_container);

        giftIcon = rootView.findViewById(R.id.gift_icon);
        balanceText = rootView.findViewById(R.id.balance_textview);
        countTextView = rootView.findViewById(R.id.count_textview);
        sendCountText = rootView.findViewById(R.id.send_count_textview);
        hostInfoLayout = rootView.findViewById(R.id.host_select_layout);
        countdownText = rootView.findViewById(R.id.countdown_text);
        countdownText.setVisibility(View.GONE);

        giftRecyclerView = rootView.findViewById(R.id.recyclerView);
        giftRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Every item except the first gets a negative left offset of dotSize (5dp), so
                // neighbours overlap by that much.
                if (position != 0) {
                    outRect.left = -dotSize;
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In chat_room the button opens the member picker. In a special live room it opens
                // the marry-user dialog. In other live rooms it broadcasts a user-info request for
                // the current receiver.
                if ("chat_room".equals(giftScene)) {
                    openGiftMemberList(false);
                } else if ("live".equals(giftScene)) {
                    if (liveContentFragment != null && liveContentFragment.isSpecialRoom()) {
                        MarryLiveSendGiftDialog dialog = new MarryLiveSendGiftDialog(getContext());
                        dialog.setGiftUsers(liveContentFragment.getMarryUsers(), receiverId);
                        dialog.setCallback(new ResultCallback() {
                            @Override
                            public void callback(int type, Object data, Object object1, Object object2) {

                            }

                            @Override
                            public void callback(int type, Object data) {
                                if (data instanceof MarryUserInfo) {
                                    MarryUserInfo userInfo = (MarryUserInfo) data;
                                    GiftUsersMember member = new GiftUsersMember();
                                    member.setAvatar(userInfo.getAvatar());
                                    member.setAge(userInfo.getAge());
                                    member.setGender(userInfo.getGender());
                                    member.setLabel_text(userInfo.getLabel_text());
                                    member.setNickname(userInfo.getNickname());
                                    member.setUserid(userInfo.getUserid());
                                    // A choice from the marry-live dialog replaces the whole
                                    // member list with that single user. It also updates
                                    // receiverId, the nickname and the content fragment's default
                                    // receiver so they stay in step.
                                    memberList.clear();
                                    memberList.add(member);

                                    memberAdapter.notifyDataSetChanged();
                                    receiverId = member.getUserid();
                                    receiverNickname = member.getNickname();
                                    if (liveContentFragment != null) {
                                        liveContentFragment.defaultGiftUserId = receiverId;
                                    }
                                    nicknameView.setText(userInfo.getNickname());
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent("Show_live_userinfo");
                        intent.putExtra("liveLookUserid", receiverId);
                        intent.putExtra("liveNickname", receiverNickname);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }

                }
            }
        });
        // A switch on a String throws NullPointerException on null, so giftScene must be set
        // before initViews runs. A scene not listed here leaves every visibility as the layout set
        // it.
        switch (giftScene) {
            case "live":
                if (isAudioRoom) {
                    sendButton.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                    liveHeaderView.setVisibility(View.VISIBLE);
                    initMemberList();
                    // When sendStatus is "1", the countdown text takes currentRoomTag and the
                    // empty view, dots and host selector are hidden.
                    if ("1".equals(sendStatus)) {
                        countdownText.setVisibility(View.VISIBLE);
                        countdownText.setText(currentRoomTag);
                        emptyView.setVisibility(View.GONE);
                        dotContainerView.setVisibility(View.GONE);
                        hostInfoLayout.setVisibility(View.GONE);
                    } else {
                        countdownText.setVisibility(View.GONE);
                    }
                } else {
                    // A connecting mic user or a special room gets the same receiver-strip layout
                    // as chat_room. Any other live room hides both the send button and the bottom
                    // bar.
                    if (micingUser2 != null && micingUser2.isConnecting()) {
                        sendButton.setVisibility(View.VISIBLE);
                        countView.setVisibility(View.GONE);
                        giftRecyclerView.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.VISIBLE);
                        initMemberList2();
                        broadcastSelectedGifts();
                        updateReceiverView();
                    } else if (liveContentFragment != null && liveContentFragment.isSpecialRoom()) {
                        sendButton.setVisibility(View.VISIBLE);
                        countView.setVisibility(View.GONE);
                        giftRecyclerView.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.VISIBLE);
                        initMemberList2();
                        broadcastSelectedGifts();
                        updateReceiverView();
                    } else {
                        sendButton.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                }
                break;
            case "chat_room":
                sendButton.setVisibility(View.VISIBLE);
                countView.setVisibility(View.GONE);
                giftRecyclerView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                initMemberList2();
                broadcastSelectedGifts();
                updateReceiverView();
                break;
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                sendButton.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                break;
            case "chat_video":
            case "new_chat":
            case "love_home":
                sendButton.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 礼物发送防护弹窗判定
     */
    private boolean shouldShowGiftLimit() {
        // The whole check is off unless the per-user status preference holds something other than
        // "0", and a missing value counts as "0".
        if ("0".equals(PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0"))) {
            return false;
        }
        LiveRoomInfo.ConsumeTipsBean consumeTips;
        if (LiveAudioRoomController.getInstance().getJoinData() != null) {
            consumeTips = LiveAudioRoomController.getInstance().getJoinData().getConsume_tips();
        } else {
            consumeTips = null;
        }
        if (liveContentFragment != null && consumeTips != null) {
            String more_live_gift_count_limit = PreferenceManager2.getInstance().getString("audio_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "");
            String send_gold_still = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
            if (!StringUtils2.isEmpty(more_live_gift_count_limit) && !"0".equals(more_live_gift_count_limit) && !StringUtils2.isEmpty(send_gold_still)) {
                int more_live_gift_count_need = PreferenceManager2.getInstance().getInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                String audio_room_dialog_date = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
                String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd");
                // The per-user count resets once per calendar day. A stored date that is not
                // today's yyyy-MM-dd string sets the count back to 0 and stores today's date.
                if (!currentDateString.equals(audio_room_dialog_date)) {
                    more_live_gift_count_need = 0;
                    PreferenceManager2.getInstance().putInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), more_live_gift_count_need);
                    PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDateString);
                }
                int giftTypeFlag = StringUtil2.parseIntOrDefault(more_live_gift_count_limit, 0);

                int targetSize = 1;
                if (isAudioRoom) {
                    // Only audio rooms multiply by the number of targets; every other scene counts
                    // one receiver.
                    targetSize = getTargetCount();
                }

                // This needs selectedGift to be non-null. An unparseable price counts as 0, which
                // never blocks, and an unparseable number counts as 1.
                int price = StringUtil2.parseIntOrDefault(selectedGift.getPrice(), 0);
                int number = StringUtil2.parseIntOrDefault(giftNumber, 1);

                // The product is worked out in int and only then widened to long. Example: price
                // 10, number 3 and targetSize 2 give 60. With 50 gold stored, the remainder is
                // -10, which trips the guard below.
                long totalPrice = number * price * targetSize;

                long goldStill = StringUtil2.parseLongOrZero(send_gold_still) - totalPrice;
                // The send is blocked only when the stored gold would not stay positive and
                // today's count is still under the limit. The dialog is shown and true is
                // returned, so the caller must not go on to send.
                if (goldStill <= 0 && more_live_gift_count_need < giftTypeFlag) {
                    liveContentFragment.showConsumeTipsDialog();
                    return true;
                } else {
                    // The stored gold is reduced on every send that gets past the check. If the
                    // daily count has reached the limit, the value written here can be zero or
                    // negative.
                    PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), goldStill + "");
                }
            }
        }
        return false;
    }


    /**
     * 初始化列表
     */
    private void initMemberList2() {
        // The binder depends on the room type: special rooms use the marry-live avatar binder and
        // all others the common one. Both bind GiftUsersMember rows from memberList.
        memberAdapter = new MultiTypeAdapter(memberList);
        if (liveContentFragment != null && liveContentFragment.isSpecialRoom()) {
            memberAdapter.register(GiftUsersMember.class, new GiftMarryLiveMemberAvatarBinder());
        } else {
            memberAdapter.register(GiftUsersMember.class, new GiftCommonMemberAvatarBinder());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRecyclerView.setLayoutManager(layoutManager);
        giftRecyclerView.setAdapter(memberAdapter);

        // The avatar capacity is the screen width minus 140dp, divided by 20dp and floored.
        // Example: a 1080px screen at density 3 gives (1080 - 420) / 60 = 11.
        int screenWidth = CommonUtils.getScreenWidth2() - DensityUtils.dpToPx(ApplicationBase.instance, 140);
        int avatarWidth = DensityUtils.dpToPx(ApplicationBase.instance, 20);
        maxAvatarCount = screenWidth / avatarWidth;
    }


    /**
     * 更新 receiverId 为 "," 拼接的已选用户 ID，并按是否全选切换背景
     */
    private void updateSelectedUserIds() {
        StringBuilder sb = new StringBuilder();
        boolean isAllSelected = true;
        // An empty memberList leaves isAllSelected true, which picks the all-selected background
        // while receiverId ends up "".
        for (GiftUsersMember member : memberList) {
            if (member.isSelected()) {
                sb.append(member.getUserid()).append(",");
            } else {
                isAllSelected = false;
            }
        }
        if (isAllSelected) {
            hostInfoLayout.setBackgroundResource(R.drawable.gift_host_info_layout_bg1);
        } else {
            hostInfoLayout.setBackgroundResource(R.drawable.gift_host_info_layout_bg2);
        }
        if (StringUtils2.isNotEmpty(sb.toString())) {
            // This drops the trailing comma, so selected ids 12 and 34 become "12,34". When
            // nothing is selected, receiverId becomes "".
            receiverId = sb.substring(0, sb.length() - 1);
        } else {
            receiverId = "";
        }
    }

    /**
     * In single-type mode these checks read currentTabIndex, whose values follow the onTab…
     * setters rather than tab positions. onTabTwoSelected stores 1 and onTabFourSelected stores 3.
     */
    private boolean isFirstTabSelected() {
        if (isSingleTypeMode) {
            return currentTabIndex == 0;
        } else {
            boolean b = tabLayout.getSelectedTabPosition() == 0;
            return b;
        }
    }

    private boolean isSecondTabSelected() {
        if (isSingleTypeMode) {
            return currentTabIndex == 2;
        } else {
            return tabLayout.getSelectedTabPosition() == 1;
        }
    }

    private boolean isThirdTabSelected() {
        if (isSingleTypeMode) {
            return currentTabIndex == 1;
        } else {
            return tabLayout.getSelectedTabPosition() == 2;
        }
    }

    private boolean isFourthTabSelected() {
        if (isSingleTypeMode) {
            return currentTabIndex == 3;
        } else {
            return tabLayout.getSelectedTabPosition() == 4;
        }
    }

    private void onTabFourSelected() {
        currentTabIndex = 3;
        loadInteractGiftList();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        requestSendGift();
        selectedGift = null;
        showSendButton();
        // The per-scene flag records that the new-gift tab has been seen. This lets the red point
        // on tab position 4, hidden just below, stay off.
        if ("live".equals(giftScene)) {
            PreferenceManager2.getInstance().saveString("common_KEY_LIVE_GIFT_NEW_FLAG", "1");
        } else if ("chat_video".equals(giftScene)) {
            PreferenceManager2.getInstance().saveString("common_KEY_VIDEO_CALL_GIFT_NEW_FLAG", "1");
        }
        View tabView = getTabView(tabLayout.getTabAt(4));
        if (tabView != null) {
            ImageView ivRedPoint = tabView.findViewById(com.luck.picture.lib.R.id.iv_red_point);
            if (ivRedPoint != null) {
                ivRedPoint.setVisibility(View.GONE);
            }
        }
        EventBus2.getDefault().sendEvent(new EventMessage<>("EVENT_CODE_0232"));
    }

    private void onTabTwoSelected() {
        currentTabIndex = 1;
        loadNobleGifts();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        requestGiftPreview();
        selectedGift = null;
        showSendButton();
    }

    private boolean checkSendConditions() {
        // Blind-box gifts go one at a time. A larger count is reset to 1 in both the field and the
        // number view, and the send is refused. A non-numeric count parses to 0 and passes.
        if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.show("盲盒礼物单次只能送1个哦");
            return false;
        }
        // A comma in receiverId means several receivers were joined by updateSelectedUserIds.
        if (StringUtils2.nullToEmpty(receiverId).contains(",")) {
            ToastUtils.show("盲盒礼物单次只能送给一个人哦");
            return false;
        }
        // Sending to oneself is refused only when the gift's send_self flag is exactly "0".
        if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self())) && StringUtils2.nullToEmpty(receiverId).equals(AppSession.getInstance().getUserId())) {
            ToastUtils.show("幸运盲盒不能送自己哦");
            return false;
        }
        return true;
    }

    private boolean isValidSelectedGift() {
        // These checks fill selectedGift from getSelectedGift on first use and keep the result.
        // The tab handlers clear it so that the next check reads the new selection.
        if (selectedGift == null) {
            selectedGift = getSelectedGift();
        }
        return ChatGiftUtils.isValidGift(selectedGift);
    }

    private boolean isFreeGift() {
        if (selectedGift == null) {
            selectedGift = getSelectedGift();
        }
        return CommonUtils.isSpecialAnimGift(selectedGift);
    }

    private boolean isFreeGiftSelected() {
        if (selectedGift == null) {
            selectedGift = getSelectedGift();
        }
        return selectedGift != null && "0".equals(selectedGift.getMulti());
    }

    /**
     * 判断礼物是否不可用：
     * 特殊动画礼物且有价格描述时，仅数量小于 0 不可用；其余情况数量不大于 0 即不可用
     */
    private boolean isGiftUnavailable(int giftCount, Gift selectedGift) {
        if (selectedGift == null) {
            return giftCount <= 0;
        } else {
            if (CommonUtils.isSpecialAnimGift(selectedGift)) {
                if (StringUtils2.isNotEmpty(selectedGift.getPrice_desc())) {
                    return giftCount < 0;
                } else {
                    return giftCount <= 0;
                }
            } else {
                return giftCount <= 0;
            }
        }
    }

    private void sendGift() {
        if (selectedGift == null) {
            return;
        }
        // Long.parseLong throws on a null or non-numeric price or number, so both must already be
        // plain integers. Example: price 20 and number 3 need a balance of at least 60.
        long totalCost = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
        int balance = getAvailableGiftCount();
        if (!isGiftUnavailable(balance, selectedGift) && balance >= totalCost) {
            if (chatRoomCallback != null) {
                chatRoomCallback.onGiftSelected(selectedGift, String.valueOf(giftNumber));
            }
        } else {
            // When the balance is short, a confirm dialog appears only if the parent is a
            // DialogFragment. Otherwise the tap does nothing.
            if (getParentFragment() instanceof DialogFragment) {
                CommonUtils.showConfirmDialog(((DialogFragment) getParentFragment()).getActivity(), "");
            }
        }
    }

    private void notifyRedPacketGiftSelected() {
        int giftSceneId = -1;
        switch (giftScene) {
            case "new_chat":
                giftSceneId = 0;
                break;
            case "chat_video":
                giftSceneId = 1;
                break;
            case "chat_room":
                giftSceneId = 2;
                break;
            case "live":
                giftSceneId = 3;
                break;
            case "love_home":
                giftSceneId = 4;
                break;
            case "intimate_imprint":
                giftSceneId = 5;
                break;
            case "cp":
                giftSceneId = 6;
                break;
            case "gift_wall":
                giftSceneId = 7;
                break;
            case "guard_list":
                giftSceneId = 8;
                break;
            case "guard_details":
                giftSceneId = 9;
                break;
        }
        // Only new_chat (id 0) opens the red-packet fragment, and only on the active chat activity
        // when one exists. Every other scene, including an unknown one left at -1, broadcasts a
        // red-packet gift instead.
        if (giftSceneId != 0) {
            // Only ids 1 to 3 (chat_video, chat_room and live) use the liveGiftSelectedUpdate
            // action.
            String broadcastAction = giftSceneId != 1 && giftSceneId != 2 && giftSceneId != 3 ? "" : BroadcastActions.liveGiftSelectedUpdate;
            Intent intent = new Intent(broadcastAction);
            intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
            ApplicationBase.instance.sendBroadcast(intent);
            return;
        }
        NewChatActivity activity = NewChatBaseActivity.activeChatActivity;
        if (activity != null) {
            activity.showRedPacketSendFragment();
        }
    }

    private void onSendGiftClick() {
        switch (giftScene) {
            case "new_chat":
            case "chat_room":
            case "love_home":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
            case "cp":
                // With sendStatus "1", the tap dismisses through the listener instead of sending.
                if ("1".equals(sendStatus)) {
                    if (chatRoomCallback != null) {
                        chatRoomCallback.onDismiss();
                    }
                } else {
                    if (StringUtils2.isEmpty(receiverId)) {
                        ToastUtils.show("请先选择送礼对象");
                        if ("chat_room".equals(giftScene)) {
                            openGiftMemberList(true);
                        }
                    } else {
                        if (giftCallback != null) {
                            // Code 119 hands the receiver ids and the selected member to the
                            // callback. The intimate_imprint branch passes null for the member.
                            giftCallback.callback(119, receiverId, selectedMember, null);
                        }
                    }
                }
                break;
            case "chat_video":
                if (StringUtils2.isEmpty(receiverId)) {
                    ToastUtils.show("请先选择送礼对象");
                } else {
                    // chat_video does not send from here. It opens GiftShopActivity for the
                    // receiver with index 10 and then exits this view.
                    Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                    intent.putExtra("userId", receiverId);
                    intent.putExtra("giftScene", giftScene);
                    intent.putExtra("index", 10);
                    startActivity(intent);
                    handleExitAction();
                }
                break;
            case "live":
                if ("1".equals(sendStatus)) {
                    if (chatRoomCallback != null) {
                        chatRoomCallback.onDismiss();
                    }
                } else {
                    if (StringUtils2.isEmpty(receiverId)) {
                        ToastUtils.show("请先选择送礼对象");
                        if ("chat_room".equals(giftScene)) {
                            openGiftMemberList(true);
                        }
                    } else {
                        if (giftCallback != null) {
                            giftCallback.callback(119, receiverId, selectedMember, null);
                        }
                    }
                }
                break;
            case "intimate_imprint":
                if (StringUtils2.isEmpty(receiverId)) {
                    ToastUtils.show("请先选择送礼对象");
                    if ("chat_room".equals(giftScene)) {
                        openGiftMemberList(true);
                    }
                } else {
                    if (fromMoreGift) {
                        EventTracker.getInstance().trackEvent("lc_more_gift");
                    }
                    if (giftCallback != null) {
                        giftCallback.callback(119, receiverId, null, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void notifyGiftRefresh() {
        // Refresh code 1015 goes out only in live and chat_room. Dismiss code 1025 goes out only
        // in live.
        if ("live".equals(giftScene) || "chat_room".equals(giftScene)) {
            if (giftCallback != null) {
                giftCallback.callback(1015, null);
            }
        }
    }

    private void notifyLiveDismiss() {
        if ("live".equals(giftScene)) {
            if (giftCallback != null) {
                giftCallback.callback(1025, null);
            }
        }
    }
}
