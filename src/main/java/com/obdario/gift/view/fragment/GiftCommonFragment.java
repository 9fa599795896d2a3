package com.obdario.gift.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.airdrop.task.AirDropUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.model.GiftDataModel;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.adapter.GiftAudioRoomMemberAvatarBinder;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.listener.GiftClickCallback;
import com.obdario.gift.model.GiftSpecialTabBean;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.gift.view.view.GiftNumberPopup;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.user.model.UserInfo;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback,
        View.OnClickListener, CountDownHelper.CountDownListener {
    /**
     * These positions are static, so every instance shares them and they outlive this fragment.
     */
    public static int lastShownTabIndex;
    public static int lastPageIndex;
    public static int tab0ItemIndex;
    public static int giftTypeFlag;
    public static int pageIndexTab1;
    public static int tab1ItemIndex;
    public static int pageIndex2;
    public static int defaultGiftNumber;
    public static int tab2ItemIndex;
    public static int interactGiftPage;
    public static int pageIndexTab3;
    public static int tab3ItemIndex;
    public static int currentTabIndex;
    private static String freshTabTitle = "\u65b0\u5947";
    private int maxAvatarCount = 0;
    public int maxCount = 9900;
    public int initialCount = 99;
    private String sessionId;
    private boolean hasMarryCandyTab;
    private String chatId = "";
    private int giftCount = 0;

    private String giftNumber = "1";
    private String defaultNumber = "1";
    private String lastRequestKey = "";

    private String currentRoomTag;
    private String chatRoomKey;
    private String receiverId = "";
    private String giftReason;
    private boolean hasPendingGift;
    private boolean hasLimitMessage = true;
    private boolean callbackSent = false;
    public boolean defaultSelectAll = false;
    private String dialogText;
    private String roomType;
    private String giftTip = "";
    private String comeFrom = "";
    private String giftHint = "";
    private GiftSpecialTabBean specialTabBean;
    private GiftSpecialTabBean interactTab;
    private boolean hasMailPigeonTab;
    private boolean hasMarryGiftTab;
    private boolean hasFreshGiftTab;
    private String giftToast = "";
    private int giftCount2 = 0;
    private Gift selectedGift;
    private ContentFragment liveContentFragment;
    private DialogButton dialogButton;
    private int defaultTabIndex = 0;
    private GiftUsersMember selectedMember = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View rootView;
    private ResultCallback giftCallback;
    private ResultCallback dialogCallback;
    private GiftChatRoomFragment.ViewDestroyListener giftListener;
    private CustomObdarioDialogs confirmDialog;
    private String giftScene = "";
    private String subScene;

    private TextView balanceText;

    private LinearLayout bottomLayout;
    private View bottomBar;
    private TextView goldCoinText;
    private ImageView animImage;
    private LinearLayout contentLayout;
    private ImageView closeImage;
    private LinearLayout bottomBarLayout;
    private RelativeLayout dialogLayout;

    private List<Gift> giftList = new ArrayList<>();
    private List<List<Gift>> giftPages = new ArrayList<>();

    private GiftCommonPagerAdapter pagerAdapter;

    /**
     * The ViewPager moves first; highlightDot then ignores an index with no dot.
     */
    private void selectPage(int index) {
        viewPager.setCurrentItem(index);
        highlightDot(index);
    }

    private LinearLayout dotLayout;
    private View[] dotViews;
    /**
     * Computed when the class loads, so ApplicationBase.instance must already be set by then.
     */
    private static final int dotSize = DensityUtils.dp2px(ApplicationBase.instance, 5);

    private void sendSelectedGift() {
        if (selectedGift == null) return;
        // Gifts of type "2" are never sent from here.
        if ("2".equals(selectedGift.getGift_type())) return;
        if (AirDropUtils.isAirDropGift(selectedGift)) {
            if (giftCallback != null) {
                giftCallback.callback(1015, null);
            }
            return;
        }
        // Price times count is computed in long so large counts do not overflow int. For example,
        // a price of 520 and a count of "99" give 51480. Long.parseLong throws if either string is
        // not a plain integer.
        long totalPrice = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
        int available = getAvailableGiftCount();
        // A balance of zero never passes, even when totalPrice is 0.
        if (available > 0 && available >= totalPrice) {
            // Private live checks its own gift limit; otherwise the live limit check applies.
            // Either one returning true stops the send.
            if (privateContentFragment != null) {
                if (isGiftLimitReached()) return;
            } else if (checkLiveGiftLimit()) {
                return;
            }
            if ("1".equals(selectedGift.getMulti())) {
                if (isThirdTabSelected()) {
                    sendGift("1");
                } else {
                    if (!CommonUtils.isSpecialAnimGift(selectedGift) && !isValidSelectedGift() && !isSingleGift() && StringUtils2.isEmpty(selectedGift.getPrice_desc())) {
                        showResultView();
                    }
                    sendGiftWithCheck(false);
                }
            } else {
                // A gift without multi="1" is not sent here. Only the count is reset to 1.
                giftNumber = "1";
                numberView.setNumber("1");
            }
            goldCoinText.setText(String.valueOf(giftCount));
        } else if (giftCallback != null) {
            giftCallback.callback(117, receiverId, null, null);
        }
    }

    private TextView nicknameView;
    private View headerView;
    private View emptyView;
    private TextView countdownText;
    private TextView receiverHintView;
    private int chatRoomType;
    private LinearLayout comboLayout;
    private String targetAvatar;
    private TextView sendCountText;
    private GiftNumberPopup numberPopup;
    private GiftCommonNumberView numberView;
    private View hostInfoLayout;
    private TextView countView;
    private Button sendButton3;
    private View sendButton;
    private View contentView;
    private RelativeLayout bottomBar2;
    private View liveHeaderView;
    private TextView countTextView;
    private UserInfo currentUserInfo;
    private UserInfo selfUserInfo;
    private Button sendButton2;
    private View panelView;
    private TextView titleText;
    private ImageView avatarImage;
    private Micinguser micUser;
    private Micinguser selectedMicUser;
    private GiftDataModel giftDataModel;

    private void highlightDot(int index) {
        // Out-of-range indices are ignored. For example, with three dots, index 3 changes nothing.
        if (index < 0 || index > dotViews.length - 1) return;
        dotViews[index].setEnabled(true);
        for (int i = 0; i < dotViews.length; i++) {
            if (i != index) {
                dotViews[i].setEnabled(false);
            }
        }
    }

    private GsonParser gsonParser = new GsonParser();
    private boolean fromMoreGift = false;

    private boolean isSingleTypeMode;

    /**
     * Unlike sendSelectedGift, there is no balance or limit check. A non-multi gift has its count
     * forced to 1 and is still sent.
     */
    private void refreshMultiGift() {
        if (selectedGift == null) return;
        if ("2".equals(selectedGift.getGift_type())) return;
        if (!"1".equals(selectedGift.getMulti())) {
            giftNumber = "1";
            numberView.setNumber("1");
        }
        if (isThirdTabSelected()) {
            sendGift("1");
        } else {
            if (!CommonUtils.isSpecialAnimGift(selectedGift) && "1".equals(selectedGift.getMulti()) && StringUtils2.isEmpty(selectedGift.getPrice_desc())) {
                showResultView();
            }
            sendGift2(false);
        }
        goldCoinText.setText(String.valueOf(giftCount));
    }

    private void refreshSingleGift() {
        if (selectedGift == null) return;
        if ("2".equals(selectedGift.getGift_type())) return;
        if (AirDropUtils.isAirDropGift(selectedGift)) {
            if (giftCallback != null) {
                giftCallback.callback(1015, null);
            }
            return;
        }
        // A blank price means nothing is sent and the coin text is not updated.
        if (!StringUtil2.isBlank(selectedGift.getPrice())) {
            goldCoinText.setText(giftCount + "");
            if (isThirdTabSelected()) {
                sendGift("1");
            } else {
                sendGiftAfterCheck(false);
            }
        }
    }

    /**
     * Splits allGifts into pages of ten. It also records which page and slot hold the gift whose
     * id equals giftTip, writing them into the static fields of the tab given by defaultTabIndex.
     * For example, with 23 gifts the pages hold 10, 10 and 3, and the gift at i=12 lands on page
     * 1, slot 2. An empty list leaves giftPages empty.
     */
    private void paginateGifts(List<Gift> allGifts) {
        // Only tab 2's remembered position is reset to 0 beforehand. The other tabs keep stale
        // values unless the tipped gift is found on their tab.
        if (StringUtils2.isNotEmpty(giftTip)) {
            defaultGiftNumber = 0;
            pageIndex2 = 0;
            tab2ItemIndex = 0;
        }
        giftList.clear();
        giftPages.clear();
        
        for (int i = 0; i < allGifts.size(); i++) {
            Gift gift = allGifts.get(i);
            giftList.add(gift);
            // Both indices are taken before a full page is closed, so they point at the page and
            // slot this gift was just placed in.
            int itemIndex = giftList.size() - 1;
            int pageIndex = giftPages.size();
            
            // ten gifts per page
            if (i % 10 == 9) {
                giftPages.add(giftList);
                giftList = new ArrayList<>();
            } else if (i == allGifts.size() - 1) {
                giftPages.add(giftList);
            }
            
            if (StringUtils2.isNotEmpty(giftTip) && StringUtils2.emptyIfNull(giftTip).equals(gift.getId())) {
                // Tab 0 stores the same page index in two fields, as do tabs 1, 2 and 3. The slot
                // index goes to a per-tab field.
                if (this.defaultTabIndex == 0) {
                    lastPageIndex = pageIndex;
                    lastShownTabIndex = pageIndex;
                    tab0ItemIndex = itemIndex;
                } else if (this.defaultTabIndex == 1) {
                    pageIndexTab1 = pageIndex;
                    giftTypeFlag = pageIndex;
                    tab1ItemIndex = itemIndex;
                } else if (this.defaultTabIndex == 2) {
                    defaultGiftNumber = pageIndex;
                    pageIndex2 = pageIndex;
                    tab2ItemIndex = itemIndex;
                } else if (this.defaultTabIndex == 3) {
                    pageIndexTab3 = pageIndex;
                    interactGiftPage = pageIndex;
                    tab3ItemIndex = itemIndex;
                }
            }
        }
        
        // Only the first gift decides the combo bar's visibility. Scenes not listed in the switch
        // leave it unchanged.
        if (allGifts.size() > 0) {
            Gift gift = allGifts.get(0);
            if (gift != null) {
                switch (giftScene) {
                    case "new_chat":
                    case "love_home":
                    case "intimate_imprint":
                    case "cp":
                    case "gift_wall":
                    case "guard_list":
                    case "guard_details":
                    case "chat_video":
                        if ("0".equals(gift.getAnim_type()) || StringUtil2.parseLongOrZero(gift.getPrice()) > 0) {
                            comboLayout.setVisibility(View.VISIBLE);
                        } else {
                            comboLayout.setVisibility(View.GONE);
                        }
                        // On tab 3, a special-animation gift overrides the rule above, and
                        // hasLimitMessage alone decides.
                        if (CommonUtils.isSpecialAnimGift(gift) && currentTabIndex == 3) {
                            comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                        }
                        break;
                    // Chat room and live also show the combo bar for anim_type "1", which the
                    // first group does not.
                    case "chat_room":
                    case "live":
                        if (!"0".equals(gift.getAnim_type()) && !"1".equals(gift.getAnim_type()) && StringUtil2.parseLongOrZero(gift.getPrice()) <= 0) {
                            comboLayout.setVisibility(View.GONE);
                        } else {
                            comboLayout.setVisibility(View.VISIBLE);
                        }
                        if (CommonUtils.isSpecialAnimGift(gift) && currentTabIndex == 3) {
                            comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                        }
                        break;
                }
            }
        }
    }

    private List<GiftUsersMember> memberListTwo = new ArrayList<>();
    private RecyclerView giftRecyclerView;
    private RecyclerView giftRecyclerView2;

    /**
     * Builds one dot per page, with only the first one enabled; the selector drawable shows the
     * enabled state. Nothing is built while the fragment has no context.
     */
    private void initDots() {
        if (getContext() == null) return;
        // Clearing first keeps repeated calls from stacking dots.
        dotLayout.removeAllViews();
        dotViews = new View[giftPages.size()];
        // This local value hides the static dotSize of the same name.
        int dotSize = DensityUtils.dp2px(getContext(), 5);
        int margin = DensityUtils.dp2px(getContext(), 5);
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.leftMargin = margin;
            params.width = dotSize;
            params.height = dotSize;
            dotViews[i].setLayoutParams(params);
            dotViews[i].setBackgroundResource(R.drawable.selector_live_gift_dot);
            if (i == 0) {
                dotViews[i].setEnabled(true);
            } else {
                dotViews[i].setEnabled(false);
            }
            dotLayout.addView(dotViews[i]);
        }
    }

    private MultiTypeAdapter memberAdapter;

    private void initMemberList() {
        memberAdapter = new MultiTypeAdapter(memberList);
        GiftAudioRoomMemberAvatarBinder binder = new GiftAudioRoomMemberAvatarBinder();
        // Toggles every member whose id matches, then refreshes the list and the selected ids.
        binder.setListener(userId -> {
            for (GiftUsersMember member : memberList) {
                if (member.getUserid().equals(userId)) {
                    member.setSelected(!member.isSelected());
                }
            }
            memberAdapter.notifyDataSetChanged();
            updateSelectedUserIds();
        });
        memberAdapter.register(GiftUsersMember.class, binder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        giftRecyclerView2.setLayoutManager(layoutManager);
        giftRecyclerView2.setAdapter(memberAdapter);
        // toggles between selecting all members and none
        hostInfoLayout.setOnClickListener(v -> {
            // If every member is selected, all are cleared; otherwise all become selected. An
            // empty list counts as all selected, so nothing changes.
            boolean allSelected = true;
            for (GiftUsersMember member : memberList) {
                if (!member.isSelected()) {
                    allSelected = false;
                    break;
                }
            }
            for (GiftUsersMember member : memberList) {
                member.setSelected(!allSelected);
            }
            memberAdapter.notifyDataSetChanged();
            updateSelectedUserIds();
        });
    }

    private List<GiftUsersMember> memberList = new ArrayList<>();
    private String defaultTitle = "\u4e92\u52a8\u793c\u7269";

    private String balanceValue;
    private TextView balanceText2;
    private boolean isMarryLive;
    private boolean isAudioRoom;
    private String receiverNickname;

    private void initNumberView() {
        comboLayout = rootView.findViewById(R.id.combo_layout);
        numberView = rootView.findViewById(R.id.number_view);
        numberView.setGiftNumberCallBack(new GiftClickCallback() {
            @Override
            public void onOtherClick(View view) {
                showDefaultGiftNumberListPop(view);
            }

            @Override
            public boolean interceptorClick(String text) {
                // Returning true blocks the count change and shows a toast. Any count other than
                // "1" is checked against the rules in order, and the first match decides the
                // toast.
                if (!"1".equals(text) && isValidSelectedGift()) {
                    ToastUtils.showToast("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                    return true;
                } else if (!"1".equals(text) && isFreeGift() && !hasLimitMessage) {
                    ToastUtils.showToast(giftToast);
                    return true;
                } else if (!"1".equals(text) && isSingleGift()) {
                    ToastUtils.showToast("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onNumberClick(String number) {
                // The count is kept as text; sendSelectedGift later parses it with Long.parseLong.
                giftNumber = number;
            }
        });
    }

    private int requestCount;
    private CountDownHelper countDownTimer;
    private PrivateContentFragment privateContentFragment;

    private FragmentManager fragmentManager;

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (BroadcastActions.liveGiftSelectedUpdateForNewChat.equals(intent.getAction())) {
                // The new-chat action only applies to the new_chat scene, which the other action's
                // switch does not list.
                if (!"new_chat".equals(giftScene)) return;
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showSendButton();
                    // Returning here also skips resetSingleSend.
                    if (comboLayout == null) return;
                    if (!"0".equals(selectedGift.getAnim_type()) && StringUtil2.parseLongOrZero(selectedGift.getPrice()) <= 0) {
                        comboLayout.setVisibility(View.GONE);
                    } else {
                        comboLayout.setVisibility(View.VISIBLE);
                    }
                    if (CommonUtils.isSpecialAnimGift(selectedGift) && currentTabIndex == 3) {
                        comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                    }
                }
                // Runs even when the extra is missing and selectedGift became null.
                resetSingleSend();
            } else if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
                // Scenes not listed ignore this broadcast entirely.
                switch (giftScene) {
                    case "live":
                    case "chat_video":
                    case "chat_room":
                    case "love_home":
                    case "intimate_imprint":
                    case "cp":
                    case "gift_wall":
                    case "guard_list":
                    case "guard_details":
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                        if (selectedGift != null) {
                            showSendButton();
                            // Video chat uses the same rule as new_chat. The other scenes also
                            // show the combo bar for anim_type "1".
                            if ("chat_video".equals(giftScene)) {
                                if (!"0".equals(selectedGift.getAnim_type()) && StringUtil2.parseLongOrZero(selectedGift.getPrice()) <= 0) {
                                    comboLayout.setVisibility(View.GONE);
                                } else {
                                    comboLayout.setVisibility(View.VISIBLE);
                                }
                                if (CommonUtils.isSpecialAnimGift(selectedGift) && currentTabIndex == 3) {
                                    comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                                }
                            } else {
                                if ("0".equals(selectedGift.getAnim_type()) || "1".equals(selectedGift.getAnim_type()) || StringUtil2.parseLongOrZero(selectedGift.getPrice()) > 0) {
                                    comboLayout.setVisibility(View.VISIBLE);
                                } else {
                                    comboLayout.setVisibility(View.GONE);
                                }
                                if (CommonUtils.isSpecialAnimGift(selectedGift) && currentTabIndex == 3) {
                                    comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                        resetSingleSend();
                        break;
                }
            }
        }
    };
}
