package com.obdario.gift.view.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.audioroom.callback.GiftSendListener;
import com.obdario.chat.entity.Gift;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.model.GiftSpecialTabBean;
import com.obdario.gift.view.view.GiftPanelView;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.live.task.RoomStringTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * This file is one piece of a larger fragment class. It holds the lifecycle callbacks,
 * the gift broadcast receiver, the view setup and the setters. The members below are
 * declared in the other pieces and are used here:
 *   private void highlightDot(int position)
 *   private void initNumberView()
 *   private void initViews()
 *   private void onTabFourSelected()
 *   private void onTabTwoSelected()
 *   private void resetSendState()
 *   private void resetSingleSend()
 *   private void loadLiveGiftList()
 *   private void showSendButton()
 *   private View getTabView(TabLayout.Tab tab)
 *   private String joinReceiverIds(List<GiftUsersMember> list)
 *   private void requestGiftUsers()
 *   private boolean trySendGift()
 *   private boolean trySendGift2()
 *   private void resetCountdown()
 *   private boolean trySendGiftToRoom()
 *   private void restartCountdown()
 *   private boolean trySendGiftWithNobility()
 *   private void buildGiftTabs()
 *   private void updateReceiverView()
 *   private boolean tryPayByCoins(boolean z)
 */
@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout bottomLayout;
    private RelativeLayout dialogLayout;
    private RelativeLayout bottomBar2;
    private LinearLayout contentLayout;
    private TextView countText;
    private ImageView closeImage;
    private LinearLayout bottomBarLayout;
    private Button sendButton2;
    private Button sendButton3;
    private View contentView;
    private TextView balanceText2;
    private ImageView animImage;
    private TextView goldCoinText;
    private LinearLayout dotLayout;
    private String defaultTitle = "互动礼物";
    private List<List<Gift>> giftPages = new ArrayList<>();
    private GiftCommonPagerAdapter pagerAdapter;
    /**
     * These are static, so all instances of this fragment read and write the same values.
     */
    public static int currentTabIndex;
    public static int lastPageIndex;
    public static int giftTypeFlag;
    public static int pageIndex2;
    public static int interactGiftPage;
    public static int lastShownTabIndex;
    public int maxCount = 9900;
    public int initialCount = 99;//初始值
    private int currentCount;
    private CountDownHelper countDownTimer;
    private String chatId = "";
    private int giftCount = 0;
    private int giftCount2 = 0;
    private String giftNumber = "1";
    private String defaultNumber = "1";
    private Gift selectedGift;
    private GiftSpecialTabBean specialTabBean;
    private List<GiftUsersMember> memberList = new ArrayList<>();
    private List<GiftUsersMember> allUsers = new ArrayList<>();
    private MultiTypeAdapter memberAdapter;
    private RecyclerView giftRecyclerView2;
    private String lastRequestKey = "";
    private String receiverId = "";
    private String receiverNickname;
    private String targetAvatar;
    private boolean defaultSelectAll = false;
    private boolean isAudioRoom;
    private ResultCallback dialogCallback;
    public boolean callbackSent = false;
    private String sendStatus;
    private String giftScene;
    private GsonParser giftJsonParser;
    private BroadcastReceiver giftReceiver;
    private ResultCallback giftCallback;
    private GiftChatRoomFragment.ViewDestroyListener giftListener;
    private GiftSendListener chatRoomCallback;
    private String giftTip = "";
    private int defaultTabIndex = 0;
    private boolean isMarryLive;
    private String roomType;
    private boolean isSingleTypeMode;
    private Micinguser micingUser;
    private int maxAvatarCount = 0;
    private String comeFrom = "";
    private LinearLayout comboLayout;
    private String giftHint = "";
    /**
     * This is static, so once a special tab name from config is stored, later instances keep it.
     */
    private static String specialTabName = "新奇";
    private boolean goldJumpFlag = false;
    private GiftSpecialTabBean interactTab;
    private GiftUsersMember selectedMember = null;
    private boolean hasLimitMessage = true;
    private String giftToast = "";
    private TextView countdownText;
    private ContentFragment liveContentFragment;
    private GiftPanelView giftPanelView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when onCreateView runs again. It must be detached
        // from its old parent before being returned, because a View can have only one parent and
        // adding one that still has a parent throws IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Single-type mode is on unless the config value is exactly "0"; a null value also
            // turns it on.
            isSingleTypeMode = !"0".equals(ApplicationBase.getAfterBean().getUse_gift_click_optimize());

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            specialTabBean = ApplicationBase.getAfterBean().getSpecial_tab();
            if (specialTabBean != null) {
                specialTabName = specialTabBean.getName();
            }

            // 添加互动礼物tab（常规礼物）
            MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
            if (msgListCfg != null && msgListCfg.getInteract_gift_config() != null) {
                // giftScene is set in the constructor, but isAudioRoom and isMarryLive must
                // already be set when the view is first created. The interactive tab is configured
                // only for chat_video, and for live rooms that are neither audio nor marry rooms.
                if ("chat_video".equals(giftScene)) {
                    defaultTitle = msgListCfg.getInteract_gift_config().getVideo_interact_tab_name();
                    interactTab = new GiftSpecialTabBean();
                    interactTab.setName(msgListCfg.getInteract_gift_config().getVideo_interact_tab_name());
                    interactTab.setType(msgListCfg.getInteract_gift_config().getVideo_interact_tab_type());
                    // The count row for interactive gifts is shown only when show_num_tab is "1".
                    hasLimitMessage = "1".equals(msgListCfg.getInteract_gift_config().getShow_num_tab());
                    giftToast = StringUtils.nullToEmpty(msgListCfg.getInteract_gift_config().getGift_number_toast());

                } else if ("live".equals(giftScene) && !isAudioRoom && !isMarryLive) {
                    defaultTitle = msgListCfg.getInteract_gift_config().getLive_interact_tab_name();
                    interactTab = new GiftSpecialTabBean();
                    interactTab.setName(msgListCfg.getInteract_gift_config().getLive_interact_tab_name());
                    interactTab.setType(msgListCfg.getInteract_gift_config().getLive_interact_tab_type());
                    hasLimitMessage = "1".equals(msgListCfg.getInteract_gift_config().getShow_num_tab());
                    giftToast = StringUtils.nullToEmpty(msgListCfg.getInteract_gift_config().getGift_number_toast());
                }

            }

            rootView = inflater.inflate(R.layout.fragment_gift_common_dialog, container, false);
            tabLayout = rootView.findViewById(com.luck.picture.lib.R.id.tabLayout);
            closeImage = rootView.findViewById(R.id.close_image);
            initNumberView();
            initViews();

            dialogLayout = rootView.findViewById(R.id.dialog_layout);
            dialogLayout.setOnClickListener(this);
            bottomBar2 = rootView.findViewById(R.id.bottom_bar2);
            bottomBar2.setOnClickListener(this);

            contentLayout = rootView.findViewById(R.id.content_layout);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 内容区域内部点击不穿透
                }
            });
            bottomLayout = rootView.findViewById(R.id.bottom_layout);
            bottomLayout.setOnClickListener(this);

            viewPager = rootView.findViewById(R.id.viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    highlightDot(position);
                    // The page index is remembered per tab in static fields: tab 0 uses
                    // lastShownTabIndex, 1 uses giftTypeFlag, 2 uses pageIndex2 and 3 uses
                    // interactGiftPage. Being static, these values are shared by every instance
                    // until onDetach resets them.
                    if (currentTabIndex == 0) {
                        lastShownTabIndex = position;
                    } else if (currentTabIndex == 1) {
                        giftTypeFlag = position;
                    } else if (currentTabIndex == 2) {
                        pageIndex2 = position;
                    }else if (currentTabIndex == 3) {
                        interactGiftPage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            sendButton2 = rootView.findViewById(R.id.btnSend2);
            sendButton2.setOnClickListener(this);
            sendButton3 = rootView.findViewById(R.id.btnSend2_3);
            sendButton3.setOnClickListener(this);
            contentView = rootView.findViewById(R.id.gift_common_view2);
            // Every touch is consumed, so nothing beneath this view receives it. Only ACTION_DOWN
            // acts: the countdown restarts only when canSendGift passes for the current scene.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!canSendGift()) {
                                return true;
                            }
                            restartCountdown();
                            return true;
                    }
                    return true;
                }
            });
            balanceText2 = rootView.findViewById(R.id.tv_balance_view2);
            animImage = rootView.findViewById(R.id.gift_anim_image);
            // This runs before currentCount is derived from the countdown duration below, so on
            // first creation it still holds the field default of 0.
            balanceText2.setText(currentCount + "");
            goldCoinText = rootView.findViewById(R.id.tv_balance);

            dotLayout = rootView.findViewById(R.id.dot_layout);
            countText = rootView.findViewById(R.id.tv_count);
            bottomBarLayout = rootView.findViewById(R.id.bottom_layout2);
            bottomBarLayout.setOnClickListener(this);

            pagerAdapter = new GiftCommonPagerAdapter(getActivity(), giftScene, getChildFragmentManager(), giftPages);
            viewPager.setAdapter(pagerAdapter);

            // maxCount is replaced with the scene's countdown duration, and currentCount is that
            // value divided by the 100 tick. For example, 9900 / 100 = 99, the same as the field
            // defaults. initialCount remembers this starting value so onPause can tell whether a
            // countdown is partway through.
            maxCount = GiftPanelHelper.getInstance().getCountdownDuration(giftScene);
            currentCount = maxCount / 100;
            initialCount = currentCount;
            countDownTimer = new CountDownHelper(maxCount, 100L);
            countDownTimer.setListener(this);
            requestGiftUsers();

            // 读取金币
            if (StringUtil.isEmpty(PreferenceUtils.getString("goldcoin", ""))) {
            } else {
                goldCoinText.setText(PreferenceUtils.getString("goldcoin", ""));
                // The stored coin value must be an integer string, since Integer.parseInt throws
                // otherwise. An empty value skips this branch.
                giftCount = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
            }
            // The cached coin value is shown right away, and this task then requests a fresh one
            // for the "giftlist" page.
            new RoomStringTask(this, "giftlist").execute(new String[]{
                    "goldcoin"
            });

            // The tabs must be built before the default-tab block below, because that block looks
            // them up through tabLayout.getTabAt.
            buildGiftTabs();

            boolean needLoad = true;
            // defaultTabIndex does not match tab positions one to one: 1 selects tab 2, 2 selects
            // tab 1, and 3 selects tab 4. A tab is selected only if it exists and its custom view
            // is VISIBLE. Otherwise needLoad stays true and the live gift list is loaded instead.
            if (defaultTabIndex > 0) {
                if (defaultTabIndex == 1) {
                    if (tabLayout.getTabAt(2) != null) {
                        View customView = getTabView(tabLayout.getTabAt(2));
                        if (customView != null && customView.getVisibility() == View.VISIBLE) {
                            tabLayout.getTabAt(2).select();
                            onTabTwoSelected();
                            needLoad = false;
                        }
                    }
                } else if (defaultTabIndex == 2) {
                    if (tabLayout.getTabAt(1) != null) {
                        View customView = getTabView(tabLayout.getTabAt(1));
                        if (customView != null && customView.getVisibility() == View.VISIBLE) {
                            tabLayout.getTabAt(1).select();
                            resetSendState();
                            needLoad = false;
                        }
                    }
                } else if (defaultTabIndex == 3) {
                    if (tabLayout.getTabAt(4) != null) {
                        View customView = getTabView(tabLayout.getTabAt(4));
                        if (customView != null && customView.getVisibility() == View.VISIBLE) {
                            tabLayout.getTabAt(4).select();
                            onTabFourSelected();
                            needLoad = false;
                        }
                    }
                }
            }

            if (needLoad) {
                loadLiveGiftList();
            }
            // Send mode "1" swaps in the second send button. setSendMode only has an effect if it
            // is called before the view is first created.
            if ("1".equals(sendStatus)) {
                sendButton2.setVisibility(View.GONE);
                sendButton3.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册广播接收器
        if (giftReceiver != null && getActivity() != null) {
            // Nulling the receiver keeps a later pass from unregistering it again, which would
            // throw IllegalArgumentException.
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (animImage != null) {
            animImage.clearAnimation();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (giftListener != null) {
            giftListener.onViewDestroyed();
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();

        // This clears the shared static tab and page state so the next panel opens on the first
        // tab and page.
        currentTabIndex = 0;
        lastPageIndex = 0;
        lastShownTabIndex = 0;
        giftTypeFlag = 0;
        pageIndex2 = 0;
        interactGiftPage = 0;
    }

    @Override
    public void onFinish() {
        // When the countdown finishes, it shows 0 before its state is reset.
        balanceText2.setText("0");
        resetCountdown();
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void onVisible(boolean isVisibleToUser) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0199":
            case "EVENT_CODE_0089":
                // Both event codes replace the receiver selection. Only EVENT_CODE_0199 also
                // reports the result through giftCallback. Events that arrive before the member
                // adapter exists are dropped.
                if (event.getData() instanceof List) {
                    if (memberAdapter == null) {
                        return;
                    }
                    List<GiftUsersMember> users = (List<GiftUsersMember>) event.getData();
                    // All receiver fields are cleared first, so an empty list leaves nothing
                    // selected and the view shows no receiver.
                    receiverNickname = "";
                    targetAvatar = "";
                    receiverId = "";
                    selectedMember = null;

                    memberList.clear();
                    allUsers.clear();

                    if (ListUtils.isEmpty(users)) {
                        updateReceiverView();
                        break;
                    }

                    allUsers.addAll(users);

                    // receiverId joins every user's id, even when only some avatars are shown.
                    receiverId = joinReceiverIds(users);
                    // A single user becomes the named, selected receiver. With several users,
                    // nickname and avatar stay empty and memberList holds at most maxAvatarCount
                    // entries, while allUsers keeps the full list.
                    if (users.size() == 1) {
                        GiftUsersMember user = users.get(0);
                        receiverNickname = StringUtil.nullToEmpty(user.getNickname());
                        targetAvatar = StringUtil.nullToEmpty(user.getAvatar());
                        memberList.add(user);
                        selectedMember = user;
                    }else {
                        if (users.size() > maxAvatarCount) {
                            memberList.addAll(users.subList(0, maxAvatarCount));
                        }else {
                            memberList.addAll(users);
                        }
                    }

                    // When the first entry carries the select-all flag and no single user was
                    // chosen, that entry stands as the selection.
                    if (users.get(0).isSelectAll() && selectedMember == null) {
                        selectedMember = users.get(0);
                    }

                    if (dialogCallback != null) {
                        // Code 20 passes the receiver ids and nickname; the nickname is empty when
                        // more than one user is chosen.
                        dialogCallback.callback(20, receiverId, receiverNickname, null);
                    }
                    updateReceiverView();
                    resetCountdown();
                    if ("EVENT_CODE_0199".equals(event.getCode())) {
                        if (StringUtils.isNotEmpty(receiverId) && giftCallback != null) {

                            giftCallback.callback(119, receiverId, selectedMember, null);
                        }
                    }
                }
                break;
            case "EVENT_CODE_0107":
                if (event.getData() instanceof String) {
                    giftCount = StringUtil.parseInt((String) event.getData());
                    if (goldCoinText != null) {
                        goldCoinText.setText(String.valueOf(giftCount));
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is broadcast only while a countdown is partway through, meaning strictly
        // between 0 and its starting value. A finished or untouched countdown sends nothing.
        if (currentCount > 0 && currentCount < initialCount) {
            Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
            intent.putExtra("process", currentCount);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public boolean canSendGift() {
        // The network check comes first and shows a toast. A blocked receiver returns false with
        // no message.
        if (!NetworkUtils.isConnected(true)) {
            ToastUtils.show("网络异常，请检查网络");
            return false;
        }
        if (LiveConfig2.getInstance().isSendBlocked(receiverId)) {
            return false;
        }
        // giftScene must be non-null, because a switch on a null String throws
        // NullPointerException. Scenes not listed here cannot send.
        switch (giftScene) {
            case "new_chat":
                return tryPayByCoins(true);
            case "chat_video":
                return trySendGiftWithNobility();
            case "chat_room":
                return trySendGiftToRoom();
            case "live":
                // In live rooms, audio rooms and video rooms take different send paths.
                if (isAudioRoom) {
                    return trySendGift();
                } else {
                    return trySendGift2();
                }
            case "intimate_imprint":
            case "love_home":
                return tryPayByCoins(true);
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                return tryPayByCoins(true);
        }
        return false;
    }

    public void setTargetUser(Micinguser user) {
        micingUser = user;
        // A null user keeps the previous nickname and avatar.
        if (micingUser != null) {
            receiverNickname = micingUser.getNickname();
            targetAvatar = micingUser.getAvatar();
        }
    }

    public void setOnMic(boolean isAudio) {
        this.isAudioRoom = isAudio;
    }

    public void setResultCallback(ResultCallback callback) {
        this.giftCallback = callback;
    }

    public void setChatRoomCallback(GiftSendListener callback) {
        this.chatRoomCallback = callback;
    }

    public void setSendMode(String mode) {
        this.sendStatus = mode;
    }

    public void setRoomId(String roomId) {
        this.comeFrom = roomId;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.liveContentFragment = contentFragment;
    }

    public GiftCommonFragment(String scene) {
        super();
        // The receiver is created up front, but it reads giftScene, pagerAdapter and comboLayout
        // only when a broadcast arrives, so it sees their values at that time.
        giftReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // The general selection action is ignored for new_chat, which listens to its own
                // action below. This keeps a new_chat panel from reacting to selections meant for
                // other panels.
                if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
                    switch (giftScene) {
                        case "new_chat":
                            break;
                        case "chat_video":
                        case "chat_room":
                        case "live":
                        case "love_home":
                        case "intimate_imprint":
                        case "cp":
                        case "gift_wall":
                        case "guard_list":
                        case "guard_details":
                            // The pager is refreshed so every page redraws its selection state.
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                            }
                            selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                            if (selectedGift != null) {
                                showSendButton();
                                if ("chat_video".equals(giftScene)) {
                                    // In video chat, the combo row is shown for anim_type "0" or a
                                    // positive price. Other scenes also accept anim_type "1".
                                    if ("0".equals(selectedGift.getAnim_type()) || StringUtil.parseLong(selectedGift.getPrice()) > 0) {
                                        comboLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        comboLayout.setVisibility(View.GONE);
                                    }
                                    // An interactive gift on tab 3 overrides the rule above, and
                                    // is then shown only when the count tab is enabled.
                                    if (CommonUtils.isInteractGift(selectedGift) && currentTabIndex == 3) {
                                        comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                                    }
                                } else {
                                    if ("0".equals(selectedGift.getAnim_type())||"1".equals(selectedGift.getAnim_type()) || StringUtil.parseLong(selectedGift.getPrice()) > 0) {
                                        comboLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        comboLayout.setVisibility(View.GONE);
                                    }
                                    if (CommonUtils.isInteractGift(selectedGift) && currentTabIndex == 3) {
                                        comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                                    }
                                }
                            }

                            resetSingleSend();
                            break;
                    }

                } else if (BroadcastActions.liveGiftSelectedUpdateForNewChat.equals(intent.getAction())) {
                    if ("new_chat".equals(giftScene)) {
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                        if (selectedGift != null) {
                            showSendButton();
                            // If comboLayout is not yet set, this returns early and skips
                            // resetSingleSend for this broadcast.
                            if (comboLayout == null)
                                return;
                            if ("0".equals(selectedGift.getAnim_type()) || StringUtil.parseLong(selectedGift.getPrice()) > 0) {
                                comboLayout.setVisibility(View.VISIBLE);
                            } else {
                                comboLayout.setVisibility(View.GONE);
                            }
                            if (CommonUtils.isInteractGift(selectedGift) && currentTabIndex == 3) {
                                comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                            }
                        }
                        resetSingleSend();
                    }
                }
            }
        };
        giftJsonParser = new GsonParser();
        // A scene not listed below leaves roomType null.
        giftScene = scene;
        // Each scene maps to the room type sent along with gift requests
        switch (giftScene) {
            case "new_chat":
                roomType = "userinfo";
                break;
            case "chat_video":
                roomType = "video";
                break;
            case "chat_room":
                roomType = "chatroom";
                break;
            case "live":
                roomType = "live";
                break;
            case "love_home":
                roomType = "lovehome";
                break;
            case "intimate_imprint":
                roomType = "intimate_imprint";
                break;
            case "cp":
                roomType = "cp";
                break;
            case "gift_wall":
                roomType = "gift_wall";
                break;
            case "guard_list":
                roomType = "guard_list";
                break;
            case "guard_details":
                roomType = "guard_details";
                break;
        }
    }
}
