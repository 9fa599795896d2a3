package com.obdario.gift.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.airdrop.task.AirDropUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.data.bean.GiftSendData;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.live.task.DialogInfoTask;
import com.obdario.user.model.UserInfo;
import java.util.List;
import java.util.Map;

@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {

    private static final String KEY_FRAGMENTS = "Android:support:fragments";

    private static final String ALIAS_ROOM_CHAT = "roomchat";

    private static final String PARAM_FROM = "from";

    /**
     * Static, so the values outlive any one fragment and are shared between instances.
     */
    public static int lastShownTabIndex;
    public static int lastPageIndex;
    public static int giftTypeFlag;
    public static int tab1ItemIndex;
    public static int pageIndexTab1;
    public static int pageIndex2;
    public static int defaultGiftNumber;
    public static int tab2ItemIndex;
    public static int interactGiftPage;
    public static int pageIndexTab3;
    public static int tab3ItemIndex;
    public static int currentTabIndex;
    private String requestExtra;
    private String sessionId;
    private int chatRoomType;
    private TextView goldCoinText;
    private Micinguser micingUser2;
    private String giftReason;
    private ContentFragment liveContentFragment;
    private ResultCallback giftCallback;
    private PrivateContentFragment privateContentFragment;
    private DialogButton dialogButton;
    private boolean hasPendingGift;
    private String dialogText;
    private boolean fromMoreGift;
    private GiftCommonNumberView numberView;
    private String sendStatus;
    private GiftSendData giftSendData;
    private String currentRoomTag;
    private View dotContainerView;
    private boolean bugfixCloseEnabled;
    private Gift selectedGift;
    private View contentView;
    private GiftChatRoomFragment.ViewDestroyListener giftListener;
    private TextView balanceText2;
    private UserInfo selfUserInfo;
    private UserInfo currentUserInfo;
    private GiftCommonPagerAdapter pagerAdapter;
    private String receiverNickname;
    private boolean isMarryLive;
    private boolean multiSendEnabled;
    private RelativeLayout bottomBar2;
    private CountDownHelper countDownTimer;
    private String chatRoomKey;
    private ResultCallback dialogCallback;
    private String targetAvatar;
    private FragmentManager fragmentManager;
    private int currentCount;
    /** 倍数送礼礼物数量 */
    private int giftCount2;
    public int initialCount;
    private String chatId;
    private int giftCount;
    private String giftNumber;
    private String defaultNumber;
    private List<GiftUsersMember> memberList;
    private List<GiftUsersMember> allUsers;
    private String receiverId;
    private boolean isAudioRoom;
    private String giftTip;
    private int defaultTabIndex;
    private String comeFrom;
    private String giftHint;
    private boolean goldJumpFlag;
    private GiftUsersMember selectedMember;
    private String giftScene;
    private String roomType;

    private void handleGiftSelected() {
        Gift gift = this.selectedGift;
        if (gift == null) {
            return;
        }
        // Gifts of type "2" are never sent from here; prepareGiftSend rejects them the same way.
        if ("2".equals(gift.getGift_type())) {
            return;
        }
        // Air-drop gifts skip the price check completely and only report 1015 to the callback.
        if (AirDropUtils.isAirDropGift(this.selectedGift)) {
            ResultCallback listener = this.giftCallback;
            if (listener != null) {
                listener.callback(1015, null);
            }
            return;
        }
        int multiNum = multiSendEnabled ? getMultiple() : 1;
        // Price times count times multiple: a price of "10", a count of "5" and a multiple of 3
        // give 150. Both strings must be numeric, because Long.parseLong throws on blank or
        // non-numeric text.
        long totalPrice = Long.parseLong(this.selectedGift.getPrice()) * Long.parseLong(giftNumber) * multiNum;
        int availableCount = this.getAvailableGiftCount();
        // A zero balance never passes, even for a zero total. Any shortfall falls through to
        // callback 117 with the receiver id.
        if (availableCount > 0 && availableCount >= totalPrice) {
            if (isSendIntercepted()) {
                return;
            }
            // Only gifts marked "1" keep the chosen count. All others are forced back to one, in
            // both the field and the number view, so the two stay in sync.
            if ("1".equals(this.selectedGift.getMulti())) {
                // 支持倍数送礼
                if (this.isCustomGiftTab()) {
                    // On the custom tab the send waits for the dialog-info result, which the
                    // type-1 branch of onDataLoaded handles.
                    this.requestDialogInfo("1");
                } else {
                    // The panel stays up if it is pinned open or a combo send is running.
                    if (!isKeepPanelOpen() && !isComboSending()) {
                        this.hideGiftPanel();
                    }
                    this.updateSendState(false);
                }
            } else {
                // 不支持倍数送礼
                this.giftNumber = "1";
                this.numberView.setNumber("1");
            }
            // The balance label is refreshed from the cached giftCount on every affordable path.
            this.goldCoinText.setText(String.valueOf(this.giftCount));
            return;
        }
        ResultCallback listener = this.giftCallback;
        if (listener != null) {
            listener.callback(117, this.receiverId, null, null);
        }
    }

    private boolean prepareGiftSend(boolean flag) {
        Gift gift = this.selectedGift;
        if (gift != null) {
            if ("2".equals(gift.getGift_type())) {
                return false;
            }
            // A blank price returns false and leaves the balance label unchanged.
            if (!StringUtil2.isBlank(this.selectedGift.getPrice())) {
                this.goldCoinText.setText(String.valueOf(this.giftCount));
                // Returns true because the send is handed off to the dialog-info request, not
                // because a gift was sent.
                if (this.isCustomGiftTab()) {
                    this.requestDialogInfo("1");
                    return true;
                }
                return this.checkSendable(flag);
            }
        }
        return false;
    }

    public void setGiftTip(String str) {
        this.giftTip = str;
    }

    public void setGiftPosition(int i) {
        this.defaultTabIndex = i;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setExternalCallback(ResultCallback bVar) {
        this.dialogCallback = bVar;
    }

    public void setGiftSourceType(int i) {
        this.chatRoomType = i;
    }

    public void updateMembers(List<GiftUsersMember> list) {
        // A null or empty list keeps the previous members rather than clearing them.
        if (ListUtils.isNotEmpty(list)) {
            this.allUsers.clear();
            this.allUsers.addAll(list);
        }
    }

    public void setMultiClickNum(String str) {
        this.giftNumber = str;
    }

    public void setGiftAnimationTag(String str) {
        this.currentRoomTag = str;
    }

    public void refreshGoldCoin() {
        // A stored balance is used only when present; parseIntOrZero turns non-numeric text into
        // 0.
        if (StringUtils2.isNotEmpty(PreferenceUtils.getString("goldcoin", ""))) {
            this.giftCount = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", ""));
        }
    }

    public void setPrivateMode(boolean z) {
        this.isMarryLive = z;
    }

    /**
     * 设置 TargetUid
     */
    public void setTargetUserId(String str) {
        this.receiverId = str;
    }

    public void setValidTargetUserId(String str) {
        // Empty ids are ignored, so an existing receiver is not wiped.
        if (StringUtils2.isNotEmpty(str)) {
            this.receiverId = str;
        }
    }

    @Override
    public void onTick2(long j) {
        // Once the count reaches zero it is pinned there, and later ticks no longer touch the
        // label. Only onCreate sets it from initialCount again.
        if (this.currentCount <= 0) {
            this.currentCount = 0;
            return;
        }

        // Rounds the remaining value up to whole steps of 100, so j of 2350 shows 24 and j of 2301
        // shows 24 too; a value of 0.5 steps still shows 1.
        this.currentCount = (int) Math.ceil((((double) j) / 100.0d));
        // While the config switch is on, the first step is shown one lower: with initialCount 30,
        // j of 3000 gives 30, which is displayed as 29.
        if (this.currentCount == this.initialCount && this.bugfixCloseEnabled) {
            int i3 = this.currentCount - 1;
            this.currentCount = i3;
        }
        this.balanceText2.setText(String.valueOf(this.currentCount));
    }

    public void setPickerVisible(boolean z) {
        this.fromMoreGift = z;
    }

    public void setGiftHint(String str) {
        this.giftHint = str;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setTotalMultiGiftNum(int i) {
        this.giftCount2 = i;
    }

    @Override
    public void onDataLoaded(int i, Map<String, Object> map) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() != null) {
            if (1 == i) {
                final DialogInfo bVar = (DialogInfo) map.get("dialogInfo");
                String str2 = (String) map.get("type");
                if (bVar == null) {
                    Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                } else if (bVar.getStatus().equals("0")) {
                    LiveTipsFragmentDialog fVar = new LiveTipsFragmentDialog();
                    fVar.setTitle("温馨提示");
                    fVar.setContent(bVar.getText());
                    fVar.setCancelButton(bVar.getButton_cancel());
                    fVar.setOkButton(bVar.getButton_ok());
                    fVar.setCallback(new LiveTipsFragmentDialog.TipsDialogListener() {
                        @Override
                        public void onConfirm(String str) {
                            ConfigResponseParser.openLink(bVar.getTag(), GiftCommonFragment.this.getActivity());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    fVar.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    // In the live scene both the live and the private content panels are closed,
                    // whichever of them is set.
                    if ("live".equals(this.giftScene)) {
                        ContentFragment iVar = this.liveContentFragment;
                        if (iVar != null) {
                            iVar.closeGiftLayout();
                        }
                        PrivateContentFragment jVar = this.privateContentFragment;
                        if (jVar != null) {
                            jVar.closeGiftSendLayout();
                        }
                    }
                } else {
                    if ("live".equals(this.giftScene) && !isKeepPanelOpen() && !isComboSending()) {
                        hideGiftPanel();
                    }
                    this.performSendGift(false);
                }
            } else if (13 == i) {
                String str3 = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(str3)) {
                    // Each list result is ignored unless its tab is still the current one. This
                    // stops a late response from replacing the list of a tab the user has left.
                    if (!this.isCustomGiftTab()) {
                        return;
                    }
                    List<Gift> qb = this.parseGiftList(str3);
                    // On tab index 1 an extra gift with an empty name is appended after the parsed
                    // ones.
                    if (currentTabIndex == 1) {
                        Gift gift = new Gift();
                        gift.setName("");
                        qb.add(gift);
                    }
                    this.setGiftList(qb);
                    this.refreshGiftPages();
                    GiftCommonPagerAdapter giftCommonPagerAdapter = this.pagerAdapter;
                    if (giftCommonPagerAdapter != null) {
                        giftCommonPagerAdapter.notifyDataSetChanged();
                        // The saved page is restored only while it is still within the new page
                        // count; otherwise the adapter's own position stays.
                        if (giftTypeFlag < this.pagerAdapter.getCount()) {
                            selectPage(giftTypeFlag);
                        }
                    }

                    handleGiftListResult(str3, false, true);
                }
            } else if (14 == i) {
                String str3 = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(str3)) {
                    if (!this.isSecondaryGiftTab()) {
                        return;
                    }
                    this.setGiftList(this.parseGiftList(str3));
                    this.refreshGiftPages();
                    GiftCommonPagerAdapter giftCommonPagerAdapter = this.pagerAdapter;
                    if (giftCommonPagerAdapter != null) {
                        giftCommonPagerAdapter.notifyDataSetChanged();
                        if (pageIndex2 < this.pagerAdapter.getCount()) {
                            selectPage(pageIndex2);
                        }
                    }
                    this.handleGiftListResult(str3, false, true);
                }
            } else if (15 == i) {
                String str3 = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(str3)) {
                    if (!this.isInteractGiftTab()) {
                        return;
                    }
                    this.setGiftList(this.parseGiftList(str3));
                    this.refreshGiftPages();
                    GiftCommonPagerAdapter giftCommonPagerAdapter = this.pagerAdapter;
                    if (giftCommonPagerAdapter != null) {
                        giftCommonPagerAdapter.notifyDataSetChanged();
                        if (interactGiftPage < this.pagerAdapter.getCount()) {
                            selectPage(interactGiftPage);
                        }
                    }
                    this.handleGiftListResult(str3, false, true);
                }
            } else if (11 == i) {
                String str3 = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(str3)) {
                    if (!this.isGiftTab()) {
                        return;
                    }
                    this.setGiftList(this.parseGiftList(str3));
                    this.refreshGiftPages();
                    GiftCommonPagerAdapter giftCommonPagerAdapter = this.pagerAdapter;
                    if (giftCommonPagerAdapter != null) {
                        giftCommonPagerAdapter.notifyDataSetChanged();
                        if (lastShownTabIndex < this.pagerAdapter.getCount()) {
                            selectPage(lastShownTabIndex);
                        }
                    }
                    this.handleGiftListResult(str3, false, false);
                }
            } else if (12 == i) {
                String str4 = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(str4)) {
                    GoldCoinJiFenEntity a = new ResponseParser().parseGoldCoinJiFenEntity(str4);
                    if (a != null) {
                        if (!StringUtil2.isBlank(a.getGoldcoin())) {
                            TextView textView = this.goldCoinText;
                            textView.setText(a.getGoldcoin());
                            LiveAudioRoomController.getInstance().setFrozenGoldCount(a.getFreeze_goldcoin());
                            // The balance is stored first and then read back, so giftCount matches
                            // the stored text. Integer.parseInt throws if the server sends a
                            // non-integer balance.
                            PreferenceUtils.putString("goldcoin", a.getGoldcoin());
                            ApplicationBase.getCurrentUserInfo().setGold(a.getGoldcoin());
                            this.giftCount = Integer.parseInt(PreferenceUtils.getString("goldcoin", "0"));
                        }
                    }
                }
            }
        }
    }

    public void setGiftDesc(String str) {
        this.defaultNumber = str;
    }

    public void setGiftListener(GiftChatRoomFragment.ViewDestroyListener cVar) {
        this.giftListener = cVar;
    }

    /**
     * 设置 TargetUser
     */
    public void setTargetUser(UserInfo userInfo) {
        this.currentUserInfo = userInfo;
        // A null user clears currentUserInfo but keeps the previous receiver id, nickname and
        // avatar.
        if (userInfo != null) {
            this.receiverId = userInfo.getUserid();
            this.receiverNickname = StringUtils2.nullToEmpty(userInfo.getNickname());
            this.targetAvatar = StringUtils2.nullToEmpty(userInfo.getAvatar());
        }
    }

    public void setPrivateContentFragment(PrivateContentFragment jVar) {
        this.privateContentFragment = jVar;
    }

    public void setTargetAvatar(String str) {
        this.targetAvatar = str;
    }

    public void setChatTarget(String str) {
        // giftScene must be set before this call, because switching on a null String throws
        // NullPointerException. Unknown scenes leave requestExtra and chatRoomKey unchanged.
        switch (this.giftScene) {
            case "new_chat":
                this.requestExtra = str;
                this.chatRoomKey = str;
                break;
            case "chat_video":
            case "chat_room":
            case "live":
                // 会话 key 由房间 id 与当前用户 id 组成
                this.requestExtra = str;
                // For room "123" and user "456" the key is "roomchat_123_456".
                this.chatRoomKey = ALIAS_ROOM_CHAT + "_" + this.requestExtra + "_" + AppSession.getInstance().getUserId();
                break;
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                this.requestExtra = str;
                this.chatRoomKey = str;
                break;
            default:
                break;
        }
    }

    public void sendGiftBroadcast() {
        Intent intent = new Intent(BroadcastActions.giftLiveSend);
        // Receivers see this send tagged with a "from" value of 10.
        intent.putExtra(PARAM_FROM, 10);
        intent.putExtra("gift", this.selectedGift);
        intent.putExtra("multiClickNum", this.giftNumber);
        intent.putExtra("giftScene", this.giftScene);
        intent.putExtra("totalMultiGiftNum", this.giftCount2);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 设置选中的 Gift
     */
    public void setCurrentGift(Gift aVar) {
        this.selectedGift = aVar;
    }

    /**
     * 设置 self UserInfo
     */
    public void setSenderUser(UserInfo userInfo) {
        this.selfUserInfo = userInfo;
    }

    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
    }

    public void setGiftBoardTitle(String str) {
        this.dialogText = str;
    }

    public String getGiftPanelTitle() {
        return this.comeFrom;
    }

    public void requestDialogInfo(String str) {
        // This fragment is passed as the callback; the type-1 branch of onDataLoaded reads its
        // dialogInfo.
        new DialogInfoTask(this).execute(new String[]{str});
    }

    /**
     * 设置 TargetUser TargetUserNickname
     */
    public void setTargetUserInfo(String str, String str2) {
        this.receiverId = str;
        this.receiverNickname = str2;
    }

    public void setSelectedUser(String str, String str2, String str3) {
        this.receiverId = str;
        this.receiverNickname = str2;
        this.targetAvatar = str3;
        // The selected member is rebuilt from the same three values, so it always matches the
        // receiver fields.
        this.selectedMember = new GiftUsersMember();
        this.selectedMember.setAvatar(str3);
        this.selectedMember.setUserid(str);
        this.selectedMember.setNickname(str2);
    }

    /**
     * 获取当前选择的倍数送礼数量
     */
    public String getMultiClickNum() {
        return this.giftNumber;
    }

    public void setTargetNickname(String str) {
        this.receiverNickname = str;
    }

    /**
     * 如果是连麦用户，那么设置用户信息
     */
    public void setMicingUser(Micinguser micinguser) {
        this.micingUser2 = micinguser;
        if (this.micingUser2 != null) {
            String str = this.receiverId;
            // Nickname and avatar are replaced only when the mic user is the current receiver.
            if (str != null && str.equals(this.micingUser2.getUserid())) {
                this.receiverNickname = this.micingUser2.getNickname();
                this.targetAvatar = this.micingUser2.getAvatar();
            }
        }
    }

    public String getGiftHint() {
        return this.giftHint;
    }

    public void setGiftReason(String str) {
        this.giftReason = str;
    }

    public String getGiftDesc() {
        return this.defaultNumber;
    }

    /**
     * 设置 ChatId
     */
    public void setGiftNote(String str) {
        this.chatId = str;
    }

    public Gift getCurrentGift() {
        return this.selectedGift;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296774:
                if (giftSendData != null) {
                    sendGift(true);
                }
                break;
            case 2131296775:// 赠送按钮
                // The checks run in this order: blocked status, then air-drop in chat_room, then a
                // missing receiver, and only then the send.
                if ("1".equals(sendStatus)) {// 屏蔽赠送
                    return;
                }
                if ("chat_room".equals(giftScene) && AirDropUtils.isAirDropGift(getSelectedGift2())) {
                    if (giftCallback != null)
                        giftCallback.callback(1015, null);
                    return;
                }
                if (StringUtils2.isEmpty(receiverId)) {//当未设置礼物赠送对象的情况，提示用户需要选择列表
                    ToastUtils.show("请先选择送礼对象");
                    // Only the chat room opens the member list; other scenes just show the toast.
                    if ("chat_room".equals(giftScene))
                        openGiftMemberList(false);
                    return;
                }
                sendGift(false);
                break;
            case 2131298649:
                if (giftCallback != null) {
                    giftCallback.callback(1006, receiverId);
                }
                break;
            case 2131300430:
            case 2131305050:
                if (giftCallback != null) {
                    giftCallback.callback(125, receiverId, null, null);
                }
                break;
            case 2131301060:
                // With the jump flag set and recharge enabled, the callback handles it with 117
                // instead of opening recharge directly.
                if (goldJumpFlag && RechargeManager.getInstance().isEnabled()) {
                    if (giftCallback != null) {
                        giftCallback.callback(117, receiverId, null, null);
                    }
                    break;
                }
                //去充值界面
                CommonUtils.startRecharge(getActivity());
                break;
            case 2131302304:
                handleExitAction();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Later readers of this bundle find no saved child-fragment state under this key.
        if (bundle != null) {
            bundle.remove(KEY_FRAGMENTS);
        }
        // The adjustment stays on unless the client config holds exactly "0". A missing config
        // block also keeps it on.
        this.bugfixCloseEnabled = true;
        if (ApplicationBase.getAfterBean().getClient_conf_ids() != null) {
            this.bugfixCloseEnabled = !"0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getBugfix_gift_fragment_close());
        }
        // initialCount is a public field, so it must be set before onCreate for the countdown to
        // start from it.
        this.currentCount = this.initialCount;
        registerGiftReceiver();
        // These indexes are static and shared by every instance. They are reset here so a new
        // panel opens at the first tab and page, and the list results restore pages from them.
        pageIndexTab1 = 0;
        tab1ItemIndex = 0;
        defaultGiftNumber = 0;
        tab2ItemIndex = 0;
        pageIndexTab3 = 0;
        tab3ItemIndex = 0;
        lastPageIndex = 0;
        currentTabIndex = 0;
        lastShownTabIndex = 0;
        giftTypeFlag = 0;
        pageIndex2 = 0;
        interactGiftPage = 0;
    }
}
