package com.obdario.gift.view.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.model.GiftSpecialTabBean;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.gift.view.view.GiftCountPopup;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {

    public static int  tab0PageIndex;
    public static int  tab0ItemIndex;
    public static int  defaultGiftNumber;
    public static int  tab1PageIndex;
    public static int  tab1ItemIndex;
    public static int  tab2PageIndex;
    public static int  tab2ItemIndex;
    public static int  tab3PageIndex;
    public static int  tab3ItemIndex;
    public static int  currentTabIndex;
    private static String newTag = "新奇";

    private String     defaultTitle  = "互动礼物";
    private List<List<Gift>> mLists   = new ArrayList<>();

    private ResultCallback giftCallback;

    private boolean      hasLimitMessage;
    private String       giftToast;

    private String       giftScene;
    private String       dialogText;
    private DialogButton dialogButton;
    private String       receiverId;
    private boolean      isSingleTypeMode;

    private TextView                    balanceText2;
    private String                      giftNumber;              //记录礼物的个数.
    private Button                      sendButton2;                   //赠送礼物.

    private TextView goldCoinText;
    private GiftCommonNumberView        numberView;                  //礼物数个数.
    private GiftCountPopup              countPopup;
    private View                        contentView;

    private ImageView              animImage;

    private TextView               countView;
    private TextView               nicknameView;

    private TextView               receiverHintView;
    private View                   headerView;                      //房间用户头像列表
    private RecyclerView           giftRecyclerView;                   //房间头像列表
    private TabLayout              tabLayout;

    public  boolean                callbackSent;

    private Gift selectedGift;

    private MultiTypeAdapter    memberAdapter;
    private CountDownHelper     countDownTimer;   //倒计时
    private int                 currentCount;
    public  int                 initialCount;
    private int                 giftCount2;

    private int maxAvatarCount;//最大显示头像个数
    private boolean                isRecyclerReady;

    private ContentFragment liveContentFragment;//live页面fragment
    private PrivateContentFragment privateContentFragment;//live页面fragment

    private List<GiftUsersMember> allUsers;//房间礼物用户列表
    private GiftSpecialTabBean specialTabBean;
    private GiftSpecialTabBean interactTab;
    private GiftCommonPagerAdapter pagerAdapter;
    private boolean hasMarryCandyTab;//显示发喜糖item

    /**
     * Runs the send checks in order and stops at the first failure. Each count check puts the
     * count back to "1" and shows a toast instead of sending. Gold is deducted and the gift is
     * sent only when every check passes.
     */
    private boolean trySendGift2() {
        if (selectedGift != null && !StringUtil2.isBlank(selectedGift.getPrice())) {

            // When isValidSelectedGift() holds, only one gift may be sent at a time. If send_self
            // is "0", the gift also cannot go to the current user.
            if (isValidSelectedGift()) {
                if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
                    giftNumber = "1";
                    numberView.setNumber(giftNumber);
                    ToastUtils.show("盲盒礼物单次只能送1个哦");
                    return false;
                }
                if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self())) && StringUtils2.nullToEmpty(receiverId).equals(ApplicationBase.getCurrentUser().getUserid())) {
                    ToastUtils.show("幸运盲盒不能送自己哦");
                    return false;
                }
            }
            //验证免费礼物的数量
            if (isFreeGift() && !hasLimitMessage && StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtils.show(giftToast);
                return false;
            }

            //单次礼物验证 只能送1个
            if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtils.showTip("该礼物单次只能送1个哦");
                return false;
            }

            // A true result means a tip dialog is now showing, and sending must wait until the
            // user has dealt with it.
            if (LiveConfig2.getInstance().showTipDialogIfNeeded(mContext, dialogButton, dialogText, false)) {
                //如果显示了提示，就不可以继续了
                return false;
            }

            int availableCount = getAvailableGiftCount(); //【本地金币或背包余额】
            // Price and giftNumber must be numeric here, because Integer.parseInt throws on other
            // text. Example: price 10 and count 3 need 30, so a balance of 25 ends in callback
            // 117.
            if (availableCount <= 0 || availableCount < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber)) {

                if (giftCallback != null) {
                    giftCallback.callback(117, receiverId, null, null);//余额不足
                }
                return false;
            }

            //余额够时
            if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, "" + availableCount)) {
                return false;
            }

            // Private live rooms use their own limit check; every other room uses the live-room
            // limit.
            if (privateContentFragment != null) {
                if (isGiftLimitReached()) {
                    return false;
                }
            } else { //直播间
                if (checkLiveGiftLimit()) {
                    return false;
                }
            }

            // giftCount2 adds up the gifts sent since the last resetCountdown. A blank count adds
            // 1.
            if (!StringUtil2.isBlank(giftNumber)) { //有数量
                giftCount2 = giftCount2 + Integer.parseInt(giftNumber);
            } else {
                giftCount2++;
            }

            //成功了就更新之前维护的用户金币和背包等
            deductGold();

            if (isValidSelectedGift()) {
                sendBlindBoxGift();
            } else {
                sendLiveGift();
            }
            return true;

        }

        return false;
    }

    /**
     * Stops the countdown and clears the running gift total. The label is set before currentCount
     * goes back to initialCount, so it shows the count as it was before the reset.
     */
    private void resetCountdown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
        giftCount2 = 0;
        this.showSendButton();
        balanceText2.setText(String.valueOf(currentCount));
        animImage.clearAnimation();
        currentCount = initialCount;
    }

    /**
     * Room version of the send checks. In the "chat_room" scene the cost is multiplied by the
     * number of receivers.
     */
    private boolean trySendGiftToRoom() {
        if (selectedGift != null && StringUtils2.isNotEmpty(selectedGift.getPrice())) {
            // When isValidSelectedGift() holds, checkSendConditions must pass before any other
            // check runs.
            if(isValidSelectedGift() && !checkSendConditions()) {
                return false;
            }
            //单次礼物验证 只能送1个
            if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtils.show("该礼物单次只能送1个哦");
                return false;
            }
            //新增多人礼物送出房间
            int receiverCount = 1;
            if ("chat_room".equals(giftScene) && StringUtils2.isNotEmpty(receiverId)) {
                // receiverId holds comma-separated ids here. Example: "a,b,c" gives 3 receivers.
                String[] idsStr = StringUtils2.nullToEmpty(receiverId).split(",");
                if (CollectionUtils.isNotEmpty(idsStr)) {
                    receiverCount = idsStr.length;
                }
            }
            int availableCount = getAvailableGiftCount(); //【本地金币或背包余额】
            // parseIntOrZero turns non-numeric text into 0, so such a price or count costs 0, and
            // only a balance of zero or less fails. Example: price 10, count 2 and 3 receivers
            // need 60.
            if (availableCount <= 0 || availableCount < StringUtil2.parseIntOrZero(selectedGift.getPrice()) * StringUtil2.parseIntOrZero(giftNumber) * receiverCount) {
                // callbackSent lets the balance callback fire only once. After that, further
                // failures return quietly until something else clears the flag.
                if (GiftCommonFragment.this.giftCallback != null && !callbackSent) {
                    callbackSent = true;
                    giftCallback.callback(117, receiverId, null, null);//余额不足
                }
                return false;
            }
            if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, "" + availableCount)) {
                return false;
            }

            if (StringUtils2.isNotEmpty(giftNumber)) { //有数量
                giftCount2 = giftCount2 + StringUtil2.parseIntOrZero(giftNumber);
            } else {
                giftCount2++;
            }
            //成功了就更新之前维护的用户金币和背包等
            GiftCommonFragment.this.deductGold();
            if (isValidSelectedGift()) {
                GiftCommonFragment.this.sendGiftToRoom();
            } else {
                GiftCommonFragment.this.sendGiftMessage();
            }
            return true;

        }
        return false;
    }

    /**
     * Does nothing while countDownTimer is null. Otherwise each new tap restarts the countdown
     * from initialCount and starts the spinner again.
     */
    private void restartCountdown() {
        //继续点击礼物时，倒计时继续计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            //循环倒计时
            currentCount = initialCount;
            balanceText2.setText(currentCount + "");
            countDownTimer.start();

            //旋转动画
            RotateAnimation circleAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            // The rotation pivots on the view's left edge at its bottom and makes one turn per
            // second. It keeps repeating until clearAnimation is called in resetCountdown.
            circleAnimation.setFillAfter(true);
            circleAnimation.setInterpolator(new LinearInterpolator());
            circleAnimation.setDuration(1000);
            circleAnimation.setRepeatCount(ValueAnimator.INFINITE);
            animImage.startAnimation(circleAnimation);
        }
    }

    //----------------------------直播间送礼物相关------------------------
    private boolean trySendGiftWithNobility() {
        //赠送礼物时候的数据检测
        if (selectedGift != null && !StringUtil2.isBlank(selectedGift.getPrice())) {

            //验证盲盒礼物的数量
            if (isValidSelectedGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
                // The live-room send path checks the same one-per-send rules as trySendGift2, then
                // checks nobility.
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtils.show("盲盒礼物单次只能送1个哦");
                return false;
            }
            //验证免费礼物的数量
            if (isFreeGift() && !hasLimitMessage && StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtils.show(giftToast);
                return false;
            }

            //单次礼物验证 只能送1个
            if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtils.show("该礼物单次只能送1个哦");
                return false;
            }

            //贵族礼物验证贵族身份
            if (isThirdTabSelected() && (ApplicationBase.userInfo == null || ApplicationBase.userInfo.getNobility_info() == null ||
                    ApplicationBase.userInfo.getNobility_info().getNobility_level() == null || ApplicationBase.userInfo.getNobility_info().getNobility_level().equals("0"))) {
                // Gifts on the third tab need a nobility level that is present and not "0".
                // Without one, the panel content is hidden.
                contentView.setVisibility(View.GONE);
                ToastUtils.show("该礼物仅供贵族赠送");
                return false;
            }

            int availableCount = getAvailableGiftCount(); //【本地金币或背包余额】
            // isGiftUnavailable takes the place of the plain "balance is zero or less" test used
            // by the other send paths. The parseInt calls need numeric text.
            if (isGiftUnavailable(availableCount, selectedGift) || availableCount < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber)) {
                if (giftCallback != null) {
                    giftCallback.callback(117, receiverId, null, null);
                }
                return false;
            }
            //余额够时
            if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, "" + availableCount)) {
                return false;
            }
            if (!StringUtil2.isBlank(giftNumber)) { //有数量
                giftCount2 = giftCount2 + Integer.parseInt(giftNumber);
            } else {
                giftCount2++;
            }

            //成功了就更新之前维护的用户金币和背包等
            deductGold();
            if (isValidSelectedGift()) {
                sendGiftToUser();
            } else {
                sendLiveGift2();
            }
            return true;

        }
        return false;
    }

    /**
     * The list holds every tab. Tabs that should not show are added but hidden, so tab positions
     * stay the same.
     */
    private void buildGiftTabs() { //生成礼物的标题
        tabLayout.removeAllTabs();
        final List<String> tabTitleList = new ArrayList<>();
        tabTitleList.add("送礼");
        tabTitleList.add(newTag);
        tabTitleList.add("贵族");
        tabTitleList.add("更多");
        tabTitleList.add(defaultTitle);
        tabTitleList.add("红包");
        tabTitleList.add("空投");
        // The candy tab appears only in a special room, and only when show_marry_candy is not "0".
        if (liveContentFragment != null && liveContentFragment.isSpecialRoom() && !"0".equals(ApplicationBase.getAfterBean().getShow_marry_candy())) {
            hasMarryCandyTab = true;
            tabTitleList.add("发喜糖");
        }
        // Roughly five tabs fit in the screen width minus 140dp. Example: a 1080px screen at
        // density 3 gives (1080 - 420) / 5 = 132px.
        int textWidth = (CommonUtils.getScreenWidth2()-DensityUtils.dp2px(mContext,140))/5;
        for (final String tabTitle : tabTitleList) {
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(tabTitle);
            newTab.setCustomView(R.layout.item_gift_panel_tab);
            TextView titleTextView = newTab.getCustomView().findViewById(R.id.tab_text_view);
            titleTextView.setText(tabTitle);
            titleTextView.setWidth(textWidth);
            // Titles longer than three characters, such as defaultTitle, get 30dp more width.
            if (tabTitle.length() > 3){
                titleTextView.setWidth(DensityUtils.dp2px(ApplicationBase.instance,30)+textWidth);
            }else {
                titleTextView.setWidth(textWidth);
            }
            View tabView = getTabView(newTab);
            // The airdrop tab is always hidden. The new and interactive tabs are hidden when their
            // data is missing.
            if ("空投".equals(tabTitle)) {
                tabView.setVisibility(View.GONE);
            }
            if (newTag.equals(tabTitle) && specialTabBean == null) {
                tabView.setVisibility(View.GONE);
            }
            if (defaultTitle.equals(tabTitle) && interactTab == null) {
                tabView.setVisibility(View.GONE);
            }

            if (tabView != null) {
                // Special rooms act on a click. The switch value is a key for the action, not the
                // tab's position; for example, "贵族" is key 1 but sits third.
                if (liveContentFragment != null && liveContentFragment.isSpecialRoom()) {
                    tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int tabSelectedIndex;
                            switch (tabTitle) {
                                case "送礼":
                                    tabSelectedIndex = 0;
                                    break;
                                case "贵族":
                                    tabSelectedIndex = 1;
                                    break;
                                case "更多":
                                    tabSelectedIndex = 2;
                                    break;
                                case "红包":
                                    tabSelectedIndex = 3;
                                    break;
                                case "空投":
                                    tabSelectedIndex = 4;
                                    break;
                                case "发喜糖":
                                    tabSelectedIndex = 5;
                                    break;
                                default:
                                    tabSelectedIndex = -1;
                                    break;

                            }
                            switch (tabSelectedIndex) {
                                case 0: //送礼
                                    currentTabIndex = 0;
                                    loadLiveGiftList();
                                    requestGiftUsers();
                                    selectedGift = null;
                                    showSendButton();
                                    break;
                                case 1: //贵族
                                    onTabTwoSelected();
                                    break;
                                case 2:
                                    onSendGiftClick();
                                    break;
                                case 3:
                                    broadcastSelectedGifts();
                                    break;
                                case 4:
                                    notifyGiftRefresh();
                                    break;
                                case 5:
                                    notifyLiveDismiss();
                                    break;
                                default:
                                    // Only the new tab is handled here. The defaultTitle tab does
                                    // nothing in a special room.
                                    if (StringUtils2.nullToEmpty(tabTitle).equals(newTag)) {
                                        resetSendState();
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    // Outside special rooms, touches are handled directly. Returning true uses up
                    // the touch, so TabLayout never selects that tab itself.
                    tabView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            final int tabSelectedIndex;
                            switch (tabTitle) {
                                case "送礼":
                                    tabSelectedIndex = 0;
                                    break;
                                case "贵族":
                                    tabSelectedIndex = 1;
                                    break;
                                case "更多":
                                    tabSelectedIndex = 2;
                                    break;
                                case "红包":
                                    tabSelectedIndex = 3;
                                    break;
                                case "空投":
                                    tabSelectedIndex = 4;
                                    break;
                                case "发喜糖":
                                    tabSelectedIndex = 5;
                                    break;
                                default:
                                    tabSelectedIndex = -1;
                                    break;
                            }
                            switch (tabSelectedIndex) {
                                case 0: //送礼
                                    // In single-type mode these touches are ignored, and the
                                    // tab-selected listener added below does the work instead.
                                    if (!isSingleTypeMode) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            currentTabIndex = 0;
                                            loadLiveGiftList();
                                            requestGiftUsers();
                                            selectedGift = null;
                                            showSendButton();
                                        }
                                    }
                                    break;
                                case 1: //贵族
                                    if (!isSingleTypeMode) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            onTabTwoSelected();
                                        }
                                    }
                                    break;
                                case 2:
                                    // Whether isRecyclerReady is set decides if the action fires
                                    // on press or on release. In either case it fires once per
                                    // touch.
                                    if (!isRecyclerReady) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            onSendGiftClick();
                                        }
                                    } else {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            onSendGiftClick();
                                        }
                                    }
                                    // The tab takes the touch so it never becomes the selected
                                    // tab. Only its action runs.
                                    return true;
                                case 3:
                                    if (!isRecyclerReady) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            broadcastSelectedGifts();
                                        }
                                    } else {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            broadcastSelectedGifts();
                                        }
                                    }
                                    return true;
                                case 4:
                                    if (!isRecyclerReady) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            notifyGiftRefresh();
                                        }
                                    } else {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            notifyGiftRefresh();
                                        }
                                    }
                                    return true;
                                case 5:
                                    if (!isRecyclerReady) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            notifyLiveDismiss();
                                        }
                                    } else {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            notifyLiveDismiss();
                                        }
                                    }
                                    return true;
                                default:
                                    if (StringUtils2.nullToEmpty(tabTitle).equals(newTag)) {
                                        if (!isSingleTypeMode) {
                                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                resetSendState();
                                            }
                                        }
                                    } else if (StringUtils2.nullToEmpty(tabTitle).equals(defaultTitle)) {
                                        if (!isSingleTypeMode) {
                                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                onTabFourSelected();
                                            }
                                        }
                                    } else {
                                        // Any other title takes the touch and does nothing.
                                        return true;//我们自己处理
                                    }
                                    break;
                            }
                            // Returning false lets TabLayout select these tabs the usual way.
                            return false;
                        }
                    });
                }
            }
            tabLayout.addTab(newTab);
        }
        // This listener is added only in single-type mode outside special rooms. It matches tabs
        // by the text set with setText.
        if (isSingleTypeMode && (liveContentFragment == null || !liveContentFragment.isSpecialRoom())) {
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> tabSelectedListener = new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null && tab.getText() instanceof String) {
                        String tabText = (String) tab.getText();
                        if ("送礼".equals(tabText)) {
                            currentTabIndex = 0;
                            loadLiveGiftList();
                            requestGiftUsers();
                            selectedGift = null;
                            showSendButton();
                        } else if ("贵族".equals(tabText)) {
                            onTabTwoSelected();
                        } else if (StringUtils2.nullToEmpty(tabText).equals(newTag)) {
                            resetSendState();
                        } else if (StringUtils2.nullToEmpty(tabText).equals(defaultTitle)) {
                            onTabFourSelected();
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            tabLayout.addOnTabSelectedListener(tabSelectedListener);//添加TablayOut的监听
        }
        tabLayout.setSelectedTabIndicator(R.drawable.bg_tab_news_tip);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#C499FF"));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(com.luck.picture.lib.R.color.common_transparent)));
        DeviceHelper.setTabRippleTransparent(tabLayout);
    }

    /**
     * A gift that is already selected is used first. Otherwise the gift is looked up from the page
     * and item remembered for the current tab.
     */
    private void selectCurrentGift(boolean directSend) {
        if (selectedGift != null) {
            if (directSend) {
                sendGift();
            } else {
                onGiftSendClick();
            }
            return;
        }

        int itemIndex;
        int pageIndex;

        // The remembered positions are static, so they are shared by all instances and outlive
        // this fragment. Tab indexes above 3 have no remembered position, and nothing is sent.
        if (currentTabIndex == 0) {
            itemIndex = tab0ItemIndex;
            pageIndex = tab0PageIndex;
        } else if (currentTabIndex == 1) {
            itemIndex = tab1ItemIndex;
            pageIndex = tab1PageIndex;
        } else if (currentTabIndex == 2) {
            itemIndex = tab2ItemIndex;
            pageIndex = tab2PageIndex;
        } else if (currentTabIndex == 3) {
            itemIndex = tab3ItemIndex;
            pageIndex = tab3PageIndex;
        } else {
            itemIndex = -1;
            pageIndex = -1;
        }

        // Both positions must be inside the current lists. A position past the end sends nothing
        // and leaves selectedGift unchanged.
        if (pageIndex != -1 && itemIndex != -1 && mLists != null && mLists.size() > pageIndex) {

            List<Gift> currentGiftList = mLists.get(pageIndex);
            if (currentGiftList != null && currentGiftList.size() > itemIndex) {

                selectedGift = currentGiftList.get(itemIndex);
                if (selectedGift != null) {

                    // directSend sends at once; otherwise the gift goes through the usual
                    // send-button handling.
                    if (directSend) {
                        sendGift();
                    } else {
                        onGiftSendClick();
                    }
                }
            }
        }
    }

    /**
     * allUsers must not be null. Zero users shows a prompt, one user shows that user's nickname,
     * and more than one shows a count.
     */
    @SuppressLint("SetTextI18n")
    private void updateReceiverView() {
        if (allUsers.size() == 0) {
            receiverHintView.setVisibility(View.VISIBLE);
            receiverHintView.setText("选择送礼对象");
            giftRecyclerView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);

        } else if (allUsers.size() == 1) {
            receiverHintView.setVisibility(View.VISIBLE);
            receiverHintView.setText("送给");
            giftRecyclerView.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(allUsers.get(0).getNickname());
            countView.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            memberAdapter.notifyDataSetChanged();
        } else {
            receiverHintView.setVisibility(View.VISIBLE);
            receiverHintView.setText("送给");
            giftRecyclerView.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            // "等" is added to the count only when there are more users than avatars shown.
            // Example: with maxAvatarCount 5, seven users show "等7位" and three users show "3位".
            if (allUsers.size() > maxAvatarCount) {
                countView.setText("等" + allUsers.size() + "位");

            } else {
                countView.setText(allUsers.size() + "位");
            }
            headerView.setVisibility(View.VISIBLE);
            memberAdapter.notifyDataSetChanged();
        }
    }


}
