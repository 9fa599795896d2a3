/*
 * Runs the gift panel of a one-to-one chat. Gift lists come first from a per-user cache and then
 * from LiveGiftListTask or NobleGiftListTask, whose results arrive in onDataLoaded. They are split
 * into pages of ten in giftPages, which feeds the ViewPager adapter. The selected gift arrives by
 * broadcast, or is looked up from the shared static page and index fields in GiftFragment. Sending
 * goes through trySendGift into doSend, or into sendBlindBoxGift for blind boxes; both start
 * SendGiftIntentService and broadcast giftLiveSend. A CountDownHelper counts countdownSeconds down
 * from 200 while the repeat-send panel is shown.
 */
package com.obdario.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.live.task.DialogInfoTask;
import com.obdario.live.task.LiveGiftListTask;
import com.obdario.live.task.NobleGiftListTask;
import com.obdario.live.task.RoomStringTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class GiftNewChatFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {

    /**
     * Starts the gift count at "1" and builds the callback that FamilyGiftMemberView is given in
     * onCreateView.
     */
    public GiftNewChatFragment() {
        new Gson();
        giftNumber = "1";

        // Runs only when FamilyGiftMemberView reports code 100. The chosen member becomes the
        // receiver, so the label, targetUserId and giftListener (code 20) all follow it. The
        // countdown is reset so a repeat-send sequence never carries over to a new receiver.
        // Because receiverNameText is dereferenced here, the callback relies on being attached
        // only after onCreateView has inflated the views.
        this.familyMemberCallback = new TaskCallback() {
            @Override
            public void callback(int code, Object member) {
                if (100 == code) {
                    GiftNewChatFragment.this.selectedMember = (FamilyMember) member;
                    GiftNewChatFragment.this.receiverNickname = (GiftNewChatFragment.this.selectedMember).getNickname();
                    GiftNewChatFragment.this.receiverNameText.setText(GiftNewChatFragment.this.receiverNickname);
                    GiftNewChatFragment.this.targetUserId = GiftNewChatFragment.this.selectedMember.getUserid();
                    if (GiftNewChatFragment.this.giftListener != null) {
                        GiftNewChatFragment.this.giftListener.callback(20, GiftNewChatFragment.this.targetUserId, GiftNewChatFragment.this.receiverNickname, null);
                    }
                    GiftNewChatFragment.this.resetCountdown();
                }
            }
        };
    }

    private DisplayImageOptions avatarOptions = null;
    private View rootView;
    private Gift selectedGift;
    private RadioButton liveGiftTab;
    /**
     * The page being filled while splitGiftPages walks the list; once a page holds ten gifts it is
     * replaced by a fresh list.
     */
    private List<Gift> currentPageGifts = new ArrayList();
    /**
     * Handed to the pager adapter once in onCreateView and afterwards refilled in place with clear
     * and add, followed by notifyDataSetChanged, rather than being reassigned.
     */
    private List<List<Gift>> giftPages = new ArrayList();
    private ViewPager giftPager;
    private Button sendButton;
    private LinearLayout sendPanel;
    private TextView countdownText;
    private TextView goldcoinText;
    private LinearLayout pageIndicatorContainer;
    private TextView goldLabel;
    private LinearLayout giftLayout;
    private String pendingNumber = "";
    private RelativeLayout giftHeader;
    private FamilyGiftMemberView familyMemberView;
    private TextView rechargeText;
    private LinearLayout rechargeLayout;
    private ImageView avatarImage;
    private LinearLayout multiSendLayout;
    private TextView giftNumText;
    private GiftNumberPopup numberPicker;
    /**
     * Whole-coin balance used by doSend's affordability check; set from the "goldcoin" preference,
     * from onDataLoaded code 12 and from the EVENT_CODE_0107 event.
     */
    private int goldcoinBalance = 0;
    private TextView receiverNameText;
    private CountDownHelper countDownTimer;
    /**
     * Counts down from 200 by one per onTick2; values strictly between 0 and 200 mean a
     * repeat-send sequence is running, which onPause reports.
     */
    private int countdownSeconds;
    private RelativeLayout bottomBar;
    private ImageView giftImage;
    private RelativeLayout firstPaymentRoot;
    private LinearLayout familyLayout;
    private RelativeLayout chatEntry;
    private LiveGiftPagerAdapter pagerAdapter;
    private String ownerId;
    private String userName;
    private String lastNickname = "";
    /**
     * The gift receiver: guards the send and blind-box paths, is the session id for GiftTask and
     * is passed to every giftCallback call.
     */
    private String targetUserId = "";
    private String source;
    private String receiverNickname;
    /**
     * Set while a blind-box GiftTask is in flight so a second tap cannot start another request;
     * both task callbacks clear it.
     */
    private boolean submitting;
    /**
     * Count chosen in the picker or typed in; doSend validates this value but reads the number it
     * actually sends from giftNumText.
     */
    private String giftNumber;
    FamilyMember selectedMember;
    private TaskCallback familyMemberCallback;
    private ImageView firstPaymentImage;
    private LinearLayout extraLayout;
    private DisplayImageOptions firstPaymentOptions;
    private RadioGroup tabGroup;
    private RadioButton userTab;
    private RadioButton secondTab;
    private RadioButton nobleTab;
    private String avatarUrl;
    private RadioButton blindBoxTab;

    private TextView blindBoxText;

    private ResultCallback giftCallback;
    private ResultCallback giftListener;
    private View[] pageIndicators;
    /**
     * Set together with ownerId in setOwnerId; it is the "userId" extra handed to
     * SendGiftIntentService.
     */
    private String giftUserId;

    /**
     * Registered in onCreate and unregistered in onDestroy. It handles picks from the gift grid
     * and the red-packet tab, which broadcasts the same action.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the grid first so the highlight moves, then adopts the gift from the
            // "live_selected_gift" extra, which may be null.
            if (intent == null) {} else if (BroadcastActions.liveGiftSelectedUpdateForNewChat.equals(intent.getAction())) {
                if (GiftNewChatFragment.this.pagerAdapter != null) {
                    GiftNewChatFragment.this.pagerAdapter.notifyDataSetChanged();
                }
                GiftNewChatFragment.this.selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (GiftNewChatFragment.this.selectedGift != null) {
                    GiftNewChatFragment.this.showGiftButton();
                    // Returning here also skips the red-packet check and resetGiftCount below
                    // while the views are not yet inflated.
                    if (GiftNewChatFragment.this.multiSendLayout == null) {
                        return;
                    }
                    // The count picker is offered when the animation type is "0" or the price is
                    // positive. For example, price "0" with animation type "1" hides it.
                    if ("0".equals(GiftNewChatFragment.this.selectedGift.getAnim_type()) || StringUtil2.parseLongOrZero(GiftNewChatFragment.this.selectedGift.getPrice()) > 0) {
                        GiftNewChatFragment.this.multiSendLayout.setVisibility(View.VISIBLE);
                    } else {
                        GiftNewChatFragment.this.multiSendLayout.setVisibility(View.GONE);
                    }
                }
                // A gift of type "2" opens the red-packet send screen in the current chat activity
                // instead of the normal send flow.
                if (!(GiftNewChatFragment.this.selectedGift == null || !"2".equals(GiftNewChatFragment.this.selectedGift.getGift_type()))) {
                    NewChatActivity chatActivity = NewChatBaseActivity.current;
                    if (chatActivity != null) {
                        chatActivity.showRedPacketSendFragment();
                    }
                }
                // A blind-box pick forces the count back to 1.
                GiftNewChatFragment.this.resetGiftCount();
            }
        }
    };

    /**
     * fromScene is true only for taps on the repeat-send panel and becomes the "key_from_scene"
     * extra "1" or "0".
     */
    private void doSend(boolean fromScene) {
        Logger.log("GiftNewChatFragment", "送礼物", "doSend");
        // Blind-box gifts go through only with a count of 1 or less; any larger count is reset to
        // 1 and a toast is shown in the final else branch.
        if (!isBlindBoxSelected() || StringUtil2.parseIntOrZero(giftNumber) <= 1) {
            // Worked example: price "10" and count "66" give 660, so the balance must be positive
            // and at least 660, or giftCallback receives 117.
            long totalPrice = Long.parseLong(this.selectedGift.getPrice()) * Long.parseLong(giftNumber);
            int balance = this.goldcoinBalance;
            if (balance > 0 && ((long) balance) >= totalPrice) {
                // Multi-send gifts switch to the repeat-send panel and restart the countdown;
                // other gifts force the count back to 1.
                if ("1".equals(this.selectedGift.getMulti())) {
                    this.sendButton.setVisibility(View.GONE);
                    this.sendPanel.setVisibility(View.VISIBLE);
                    restartCountdown();
                } else {
                    giftNumber = "1";
                    giftNumText.setText("1");
                }
                if (!StringUtil2.isBlank(giftNumber)) {
                    Integer.parseInt(giftNumber);
                }
                if (!NetworkUtils.isNetworkAvailable(true)) {
                    ToastHelper.getInstance().showToast(getActivity(), "网络不可用");
                } else {
                    // The count is read from the label, so a value typed in showNumInputDialog is
                    // used even if giftNumber differs in form.
                    String number = this.giftNumText.getText().toString().trim();
                    String cachedGoldcoin = PreferenceUtils.getString("goldcoin", "0");
                    // Only applies while AudioChatService reports a positive per-minute charge,
                    // checked against the cached "goldcoin" preference rather than
                    // goldcoinBalance.
                    if (!TextUtils.isEmpty(AudioChatService.lastCallStatus) && Integer.parseInt(AudioChatService.lastCallStatus) > 0) {
                        int callCharge = Integer.parseInt(AudioChatService.lastCallStatus);
                        // Coins already reserved for the running call, charged per started minute
                        double callMinutes = Math.ceil(((double) CountdownTimer.totalSeconds) / 60.0);
                        double callChargeValue = Double.valueOf((double) callCharge).doubleValue();
                        Double.isNaN(callChargeValue);
                        // Example: 125 seconds at a charge of 20 gives ceil(2.08) = 3 minutes, so
                        // 60 coins are reserved; with 100 cached, 40 remain, and a gift costing 10
                        // × 5 = 50 opens AlertDialogActivity and stops the send.
                        Double reserved = Double.valueOf(callMinutes * callChargeValue);
                        double remaining = Double.parseDouble(cachedGoldcoin) - reserved.doubleValue();
                        double price = Double.parseDouble(this.selectedGift.getPrice());
                        double count = (double) Integer.parseInt(number);
                        Double.isNaN(count);
                        if (remaining < price * count) {
                            startActivity(new Intent(getActivity(), AlertDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("from", "giftDetail"));
                            return;
                        }
                    }
                    if (isBlindBoxSelected()) {
                        sendBlindBoxGift(cachedGoldcoin);
                    } else {
                        // Normal gifts are sent by the intent service; the giftLiveSend broadcast
                        // carries the same gift so listeners can show it, with a blank or "0"
                        // count sent as "1".
                        this.selectedGift.setIndexFrom(1);
                        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", this.selectedGift).putExtra("userId", this.giftUserId).putExtra("mBlog_id", "").putExtra("key_from_scene", fromScene ? "1" : "0").putExtra("gift_number", number));
                        Intent intent = new Intent(BroadcastActions.giftLiveSend);
                        intent.putExtra("gift", this.selectedGift);
                        intent.putExtra("indexFrom", 1);
                        intent.putExtra("multiClickNum", (StringUtil2.isBlank(number) || "0".equals(number)) ? "1" : number);
                        ApplicationBase.instance.sendBroadcast(intent);
                        // Remembers the count so later screens can reuse it; Integer.parseInt on
                        // the label runs here too.
                        PreferenceUtils.putInt("last_sended_gift_number", Integer.parseInt(number));
                        double balanceValue = Double.parseDouble(cachedGoldcoin);
                        double price = Double.parseDouble(this.selectedGift.getPrice());
                        double count = (double) Integer.parseInt(number);
                        Double.isNaN(count);
                        // The link animation broadcast with process 200 is only sent when the
                        // cached balance covers price × count.
                        if (!(balanceValue < price * count)) {
                            Intent linkIntent = new Intent(BroadcastActions.liveGiftLinkAnimation);
                            linkIntent.putExtra("process", 200);
                            ApplicationBase.instance.sendBroadcast(linkIntent);
                        }
                    }
                }
            } else if (this.giftCallback != null) {
                this.giftCallback.callback(117, this.targetUserId, null, null);
            }
        } else {
            this.giftNumber = "1";
            this.giftNumText.setText("1");
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
        }
    }

    /**
     * Falls back to the shared GiftFragment position when nothing is selected. Tab 0 uses the gift
     * page and index, and tab 1 the noble page and index. Any other tab, an out-of-range page or
     * index, or a null entry returns null. The result is not stored in selectedGift. Example: page
     * 1, index 3 returns the fourth gift of the second page, the 14th overall.
     */
    private Gift getSelectedGift() {
        Gift gift = this.selectedGift;
        if (gift == null) {
            int page = -1;
            int indexInPage = -1;
            int tab = GiftFragment.giftTab;
            if (tab == 0) {
                indexInPage = GiftFragment.giftIndexInPage;
                page = GiftFragment.giftPage;
            } else if (tab == 1) {
                indexInPage = GiftFragment.nobleIndexInPage;
                page = GiftFragment.noblePage;
            }
            if (!(page == -1 || indexInPage == -1 || this.giftPages == null || this.giftPages.size() <= page)) {
                List<Gift> list = this.giftPages.get(page);
                if (!(list == null || list.size() <= indexInPage || (gift = list.get(indexInPage)) == null)) {
                    return gift;
                }
            }
        }
        return gift;
    }

    /**
     * Fills the regular-gift grid from the per-user cache. When the cache is empty nothing
     * changes, so the grid keeps whatever the previous tab showed until the network result
     * arrives.
     */
    private void loadGiftListCache() {
        String cachedGiftList = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_userinfo");
        if (!StringUtil2.isEmpty(cachedGiftList)) {
            splitGiftPages(parseGiftList(cachedGiftList));
            rebuildPageIndicators();
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.updateHongbaoButton(this.liveGiftTab, cachedGiftList);
            resetGiftCount();
        }
    }

    /**
     * Same as loadGiftListCache but for noble gifts. While the noble tab is checked it appends one
     * Gift with an empty name, as onDataLoaded does for code 13, so cached and fresh noble lists
     * page the same way.
     */
    private void loadNobleGiftListCache() {
        String cachedGiftList = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_userinfo");
        if (!StringUtil2.isEmpty(cachedGiftList)) {
            List<Gift> pageGifts = parseGiftList(cachedGiftList);
            if (this.nobleTab.isChecked()) {
                Gift gift = new Gift();
                gift.setName("");
                pageGifts.add(gift);
            }
            splitGiftPages(pageGifts);
            rebuildPageIndicators();
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.updateHongbaoButton(this.liveGiftTab, cachedGiftList);
            resetGiftCount();
        }
    }

    /**
     * GiftBannerHelper fills the list from the JSON string and also receives giftImage; an
     * unparsable string yields whatever the helper adds, possibly nothing.
     */
    private List<Gift> parseGiftList(String resultStr) {
        ArrayList<Gift> arrayList = new ArrayList<>();
        GiftBannerHelper.showGiftBanner(getActivity(), resultStr, arrayList, this.giftImage);
        return arrayList;
    }

    /**
     * Unlike getSelectedGift, this stores the gift resolved from the shared page and index in
     * selectedGift before sending, so later sends reuse it.
     */
    private void sendSelectedGift() {
        if (this.selectedGift != null) {
            trySendGift(false);
            return;
        }
        int tab = GiftFragment.giftTab;
        int page = -1;
        int indexInPage = -1;
        if (tab == 0) {
            indexInPage = GiftFragment.giftIndexInPage;
            page = GiftFragment.giftPage;
        } else if (tab == 1) {
            indexInPage = GiftFragment.nobleIndexInPage;
            page = GiftFragment.noblePage;
        }
        if (page != -1 && indexInPage != -1 && this.giftPages != null && this.giftPages.size() > page) {
            List list = this.giftPages.get(page);
            if (list != null && list.size() > indexInPage) {
                this.selectedGift = (Gift) list.get(indexInPage);
                if (this.selectedGift != null) {
                    trySendGift(false);
                }
            }
        }
    }

    /**
     * Red-packet gifts (type "2") and gifts without a price never reach doSend. The displayed
     * balance is refreshed from goldcoinBalance before each attempt.
     */
    private void trySendGift(boolean fromScene) {
        if (this.selectedGift != null && !"2".equals(this.selectedGift.getGift_type()) && !StringUtil2.isBlank(this.selectedGift.getPrice())) {
            this.goldcoinText.setText("" + this.goldcoinBalance);
            // Noble gifts first go through DialogInfoTask; onDataLoaded code 1 then shows a tip or
            // calls doSend(false), so the fromScene flag is not carried along this path.
            if (nobleTab.isChecked()) {
                sendGiftWithNumber("1");
            } else {
                doSend(fromScene);
            }
        }
    }

    /**
     * Creates one 5dp square dot per page with 9px side margins, enabling only the first; called
     * after every splitGiftPages so the dot count matches the adapter's pages.
     */
    private void rebuildPageIndicators() {
        this.pageIndicatorContainer.removeAllViews();
        this.pageIndicators = new View[this.giftPages.size()];
        int dipToPx = DeviceUiUtils.dipToPx(getActivity(), 5.0f);
        for (int i = 0; i < this.pageIndicators.length; i++) {
            this.pageIndicators[i] = new View(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.rightMargin = 9;
            layoutParams.leftMargin = 9;
            layoutParams.width = dipToPx;
            layoutParams.height = dipToPx;
            this.pageIndicators[i].setLayoutParams(layoutParams);
            this.pageIndicators[i].setBackgroundResource(R.drawable.app_gray);
            if (i == 0) {
                this.pageIndicators[i].setEnabled(true);
            } else {
                this.pageIndicators[i].setEnabled(false);
            }
            this.pageIndicatorContainer.addView(this.pageIndicators[i]);
        }
    }

    // Splits the gifts into pages of ten
    private void splitGiftPages(List<Gift> list) {
        // Both lists are cleared before refilling, so no gifts remain from the previous tab.
        this.currentPageGifts.clear();
        this.giftPages.clear();
        for (int i = 0; i < list.size(); i++) {
            Gift gift = list.get(i);
            this.currentPageGifts.add(gift);
            // Example: 23 gifts close pages at i = 9 and 19, and the last-item branch closes a
            // page of three at i = 22. With exactly 20 gifts, i = 19 matches the first branch, so
            // no empty page is added.
            if (i % 10 == 9) {
                this.giftPages.add(this.currentPageGifts);
                this.currentPageGifts = new ArrayList();
            } else if (i == list.size() - 1) {
                this.giftPages.add(this.currentPageGifts);
            }
        }
        // The count-picker visibility follows the first gift by the same rule as the broadcast
        // receiver; an empty list leaves it unchanged.
        if (list.size() > 0) {
            Gift firstGift = list.get(0);
            if (firstGift != null) {
                if ("0".equals(firstGift.getAnim_type()) || StringUtil2.parseLongOrZero(firstGift.getPrice()) > 0) {
                    this.multiSendLayout.setVisibility(View.VISIBLE);
                } else {
                    this.multiSendLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Has the side effect of caching the resolved gift in selectedGift when none was selected; may
     * still test a null gift.
     */
    private boolean isBlindBoxSelected() {
        if (this.selectedGift == null) {
            this.selectedGift = getSelectedGift();
        }
        return ChatMessageUtils.isBlindBoxGift(this.selectedGift);
    }

    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveGiftSelectedUpdateForNewChat);
        getActivity().registerReceiver(this.giftReceiver, intentFilter);
    }

    /**
     * Called after every list reload and selection so a blind-box gift never keeps a count above
     * 1.
     */
    private void resetGiftCount() {
        if (ChatMessageUtils.isBlindBoxGift(getSelectedGift())) {
            this.giftNumber = "1";
            this.giftNumText.setText("1");
        }
    }

    /**
     * goldcoin is the cached balance string doSend read, passed through to sendGiftResult for the
     * animation check.
     */
    private void sendBlindBoxGift(final String goldcoin) {
        if (this.selectedGift != null && !StringUtils2.isEmpty(this.targetUserId)) {
            if (!NetworkUtils.isNetworkAvailable(true)) {
                ToastHelper.getInstance().showToast(getActivity(), "网络不可用");
            } else if (!this.submitting) {
                this.submitting = true;
                // The gift is captured now, so a selection change while the request runs does not
                // affect what sendGiftResult reports.
                final Gift gift = this.selectedGift;
                GiftTask.Builder builder = GiftTask.builder(gift.getId(), new AsyncTaskCallback<GiftResult>() {
                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        GiftNewChatFragment.this.submitting = false;
                        if (netResult != null) {
                            GiftNewChatFragment.this.handleErrorAction(netResult);
                        }
                    }

                    @Override
                    public void doAfterAscTaskSuccess(GiftResult giftResult) {
                        GiftNewChatFragment.this.submitting = false;
                        // The result is dropped when the fragment has lost its activity, since
                        // sendGiftResult needs it to start the service.
                        if (giftResult.data != null && gift != null && GiftNewChatFragment.this.getActivity() != null) {
                            // The blind-box image of the returned gift is blanked before it is
                            // passed on to sendGiftResult.
                            giftResult.data.setBlind_box_image("");
                            GiftNewChatFragment.this.sendGiftResult(gift, giftResult.data, goldcoin);
                        }
                    }
                });
                // The receiver's id is the session and the source type is "user" for this chat
                // screen.
                builder.setSessionId(this.targetUserId);
                builder.setFromType("user");
                builder.build().execute(new String[0]);
            }
        }
    }

    /**
     * The service sends the gift returned by the server, while the giftLiveSend broadcast carries
     * the gift the user picked. The count is fixed at 1, so the animation check compares the
     * balance with a single price.
     */
    private void sendGiftResult(Gift selected, Gift result, String goldcoin) {
        result.setIndexFrom(1);
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", result).putExtra("userId", this.giftUserId).putExtra("mBlog_id", "").putExtra("gift_number", "1"));
        Intent intent = new Intent(BroadcastActions.giftLiveSend);
        intent.putExtra("gift", selected);
        intent.putExtra("indexFrom", 1);
        intent.putExtra("multiClickNum", "1");
        ApplicationBase.instance.sendBroadcast(intent);
        PreferenceUtils.putInt("last_sended_gift_number", 1);
        if (!(StringUtil2.parseDouble(goldcoin) < StringUtil2.parseDouble(selected.getPrice()))) {
            Intent intent2 = new Intent(BroadcastActions.liveGiftLinkAnimation);
            intent2.putExtra("process", 200);
            ApplicationBase.instance.sendBroadcast(intent2);
        }
    }

    /**
     * Out-of-range pages are ignored. Otherwise the page's dot is enabled and every other dot
     * disabled, so exactly one is enabled.
     */
    private void updatePageIndicator(int page) {
        if (page >= 0 && page <= this.pageIndicators.length - 1) {
            this.pageIndicators[page].setEnabled(true);
            int i2 = 0;
            while (true) {
                View[] viewArr = this.pageIndicators;
                if (i2 < viewArr.length) {
                    if (i2 != page) {
                        viewArr[i2].setEnabled(false);
                    }
                    i2++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Shows the first-payment link in an ad dialog; used only for links that are not in-app tags.
     */
    private void showAdDialog(String actUrl) {
        LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
        liveAdFragmentDialog.setActUrl(actUrl);
        liveAdFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }

    /**
     * Restores the single send button and hides the repeat-send panel; null checks allow calls
     * from the receiver before views are inflated.
     */
    private void showGiftButton() {
        AppLogs.e("Morgan", "showBtnGift");
        Button button = this.sendButton;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        LinearLayout linearLayout = this.sendPanel;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The count picker is refused for blind-box gifts, matching the 1-only rule in doSend.
     */
    private void showGiftNumDialog() {
        if (isBlindBoxSelected()) {
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        // The popup is built once and reused; it is anchored to the count-picker view.
        if (this.numberPicker == null) {
            this.numberPicker = new GiftNumberPopup(getActivity(), 0);
            this.numberPicker.setListener(new GiftNumberPopup.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int i, Object item) {
                    // A null item stands for the custom-count entry and opens the input dialog.
                    // Preset items are maps with a "number" key, and only a changed count resets
                    // the countdown.
                    if (item == null) {
                        GiftNewChatFragment.this.showNumInputDialog();
                    } else {
                        Map map = (Map) item;
                        if (!GiftNewChatFragment.this.giftNumber.equals(map.get("number"))) {
                            GiftNewChatFragment.this.giftNumber = (String) map.get("number");
                            GiftNewChatFragment.this.giftNumText.setText(GiftNewChatFragment.this.giftNumber);
                            GiftNewChatFragment.this.resetCountdown();
                        }
                    }
                    GiftNewChatFragment.this.numberPicker.dismiss();
                }
            });
        }
        this.numberPicker.show(this.multiSendLayout);
    }

    /**
     * A custom count entered here is applied after a 350 ms delay and then sent at once through
     * sendSelectedGift; picking a preset count does not send.
     */
    private void showNumInputDialog() {
        if (getActivity() != null) {
            GiftNumInputFragmentDialog giftNumInputFragmentDialog = new GiftNumInputFragmentDialog();
            giftNumInputFragmentDialog.setInputListener(new GiftNumInputFragmentDialog.OnNumberInputListener() {
                @Override
                public void onNumberInput(final String number) {
                    GiftNewChatFragment.this.giftNumText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!StringUtil2.isBlank(number)) {
                                GiftNewChatFragment.this.giftNumber = number;
                                GiftNewChatFragment.this.giftNumText.setText(GiftNewChatFragment.this.giftNumber);
                                GiftNewChatFragment.this.resetCountdown();
                                GiftNewChatFragment.this.sendSelectedGift();
                            }
                        }
                    }, 350);
                }
            });
            giftNumInputFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
        }
    }

    /**
     * Ends any repeat-send sequence: the timer is cancelled but not restarted, and the single send
     * button returns until doSend shows the panel again.
     */
    private void resetCountdown() {
        CountDownHelper countDownHelper = this.countDownTimer;
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        showGiftButton();
        this.countdownText.setText("" + this.countdownSeconds);
        this.countdownSeconds = 200;
    }

    /**
     * Does nothing when countDownTimer is null, which it is after onDestroy, or after onPause
     * until onResume creates it again.
     */
    private void restartCountdown() {
        CountDownHelper countDownHelper = this.countDownTimer;
        if (countDownHelper != null) {
            countDownHelper.cancel();
            this.countdownSeconds = 200;
            this.countdownText.setText("" + this.countdownSeconds);
            this.countDownTimer.start();
        }
    }

    /**
     * Called by CountDownHelper on each interval; decrements and shows the count, clamping at 0.
     * The helper is built with 20000 and 100, and 20000 / 100 = 200 matches the starting count.
     */
    @Override
    public void onTick2(long j) {
        int i = this.countdownSeconds;
        if (i <= 0) {
            this.countdownSeconds = 0;
            return;
        }
        this.countdownSeconds = i - 1;
        this.countdownText.setText("" + this.countdownSeconds);
    }

    @Override
    public void onDataLoaded(int resultCode, Map<String, Object> map) {
        if (getActivity() != null) {
            // Code 1 carries the DialogInfo from sendGiftWithNumber. Status "0" shows a tip whose
            // confirm opens the dialog's tag link, any other status sends the gift, and a missing
            // DialogInfo shows a failure toast.
            if (resultCode == 1) {
                final DialogInfo dialogInfo = (DialogInfo) map.get("dialogInfo");
                map.get("type");
                if (dialogInfo == null) {
                    Toast.makeText(ApplicationBase.instance, "请求失败", 0).show();
                } else if (dialogInfo.getStatus().equals("0")) {
                    LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
                    liveTipsFragmentDialog.setTitle("温馨提示");
                    liveTipsFragmentDialog.setMessage(dialogInfo.getText());
                    liveTipsFragmentDialog.setCancelButtonText(dialogInfo.getButton_cancel());
                    liveTipsFragmentDialog.setConfirmButtonText(dialogInfo.getButton_ok());
                    liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.OnTipsActionListener() {
                        @Override
                        public void onConfirm(String str) {
                            ConfigResponseParser.openTagUrl(dialogInfo.getTag(), GiftNewChatFragment.this.getActivity());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                } else {
                    doSend(false);
                }
            } else if (resultCode == 13) {
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    List<Gift> pageGifts = parseGiftList(resultStr);
                    if (nobleTab.isChecked()) {
                        Gift gift = new Gift();
                        gift.setName("");
                        pageGifts.add(gift);
                    }
                    splitGiftPages(pageGifts);
                    rebuildPageIndicators();
                    if (this.pagerAdapter != null) {
                        this.pagerAdapter.notifyDataSetChanged();
                    }
                    resetGiftCount();
                    CommonUtils.updateHongbaoButton(this.liveGiftTab, resultStr);
                }
            }
            // Code 11 rebuilds the regular grid and, when the saved GiftFragment.giftPage still
            // exists, scrolls back to it.
            if (resultCode == 11) {
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    splitGiftPages(parseGiftList(resultStr));
                    rebuildPageIndicators();
                    if (this.pagerAdapter != null) {
                        this.pagerAdapter.notifyDataSetChanged();
                        if (GiftFragment.giftPage < this.pagerAdapter.getCount()) {
                            this.giftPager.setCurrentItem(GiftFragment.giftPage);
                        }
                    }
                    CommonUtils.updateHongbaoButton(this.liveGiftTab, resultStr);
                    resetGiftCount();
                }
            } else if (resultCode == 12) {
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    GoldCoinJiFenEntity parseGoldCoinJiFenEntity = new ResponseParser().parseGoldCoinJiFenEntity(resultStr);
                    if (parseGoldCoinJiFenEntity != null && !StringUtil2.isBlank(parseGoldCoinJiFenEntity.getGoldcoin())) {
                        this.goldcoinText.setText(parseGoldCoinJiFenEntity.getGoldcoin());
                        PreferenceUtils.putString("goldcoin", parseGoldCoinJiFenEntity.getGoldcoin());
                        ApplicationBase.getCurrentUserInfo().setGold(parseGoldCoinJiFenEntity.getGoldcoin());
                        this.goldcoinBalance = Integer.parseInt(PreferenceUtils.getString("goldcoin", "0"));
                    }
                }
            }
        }
    }

    @Override
    public void onVisible(boolean visible) {
        AppLogs.e("Morgan", "GiftFragment_onVisible");
    }

    /**
     * Starts DialogInfoTask with the given type; its result comes back to onDataLoaded as code 1
     * before any noble gift is sent.
     */
    public void sendGiftWithNumber(final String type) {
        new DialogInfoTask(this).execute(new String[]{type});
    }

    public void setGiftCallback(ResultCallback resultCallback) {
        this.giftCallback = resultCallback;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGiftListener(ResultCallback resultCallback) {
        this.giftListener = resultCallback;
    }

    /**
     * The same id serves as owner for the gift-list tasks and family lookup, and as the send
     * service's "userId".
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        this.giftUserId = ownerId;
    }

    /**
     * The label is only updated when both values are non-blank and the view exists; before
     * onCreateView, the nickname is shown there instead, with a prefix.
     */
    public void setTargetUser(String targetUserId, String receiverNickname) {
        this.targetUserId = targetUserId;
        this.receiverNickname = receiverNickname;
        if (StringUtil2.isNotBlank(targetUserId) && this.receiverNameText != null && StringUtil2.isNotBlank(this.receiverNickname)) {
            this.receiverNameText.setText(this.receiverNickname);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        // Taps are forwarded through giftCallback codes when an action belongs to the host screen;
        // without a callback those taps do nothing.
        switch (view.getId()) {
            case R.id.ll_gift_recharge:
            case R.id.txt_recharge:
                ResultCallback resultCallback = this.giftCallback;
                if (resultCallback != null) {
                    resultCallback.callback(125, this.targetUserId, null, null);
                    return;
                }
                return;
            // Toggles the family member list, loading members by userName, or by ownerId when
            // userName is blank; a choice comes back through familyMemberCallback.
            case R.id.ll_family:
                if (this.familyMemberView.getVisibility() == View.VISIBLE) {
                    this.familyMemberView.setVisibility(View.GONE);
                    return;
                }
                this.familyMemberView.setVisibility(View.VISIBLE);
                FamilyGiftMemberView familyGiftMemberView = this.familyMemberView;
                String str = this.userName;
                if (StringUtil2.isBlank(str)) {
                    str = this.ownerId;
                }
                familyGiftMemberView.loadMembers(str);
                return;
            case R.id.multiclickview:
                showGiftNumDialog();
                return;
            // Broadcasts closeNotice with index 10, then asks the current chat activity to close
            // this panel.
            case R.id.rl_chat_main:
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(intent);
                NewChatActivity context = NewChatBaseActivity.current;
                if (context != null) {
                    context.closeGiftFragment();
                    return;
                }
                return;
            // A receiver must be chosen before any send.
            case R.id.send_button:
                if (StringUtil2.isBlank(this.targetUserId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                sendSelectedGift();
                return;
            case R.id.ll_gift:
                // With the first-charge offer enabled the host handles it through code 117;
                // otherwise the recharge screen opens directly.
                if (RechargeManager.getInstance().isFirstChargeEnabled()) {
                    if (this.giftCallback != null) {
                        this.giftCallback.callback(117, this.targetUserId, null, null);
                    }
                    return;
                }
                CommonUtils.startRechargeActivity(getActivity());
                return;
            case R.id.img_avatar:
                // Uses the two-argument form of the callback with the receiver id.
                if (this.giftCallback != null) {
                    this.giftCallback.callback(1006, this.targetUserId);
                    return;
                }
                return;
            case R.id.text_followee:
                if (StringUtil2.isBlank(this.targetUserId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                } else if (this.giftCallback != null) {
                    this.giftCallback.callback(119, this.targetUserId, null, null);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Removes the saved child-fragment state key after super.onCreate has run.
        if (bundle != null) {
            bundle.remove("android:support:fragments");
        }
        // Resets the countdown start and the shared GiftFragment tab and page so a new panel
        // starts on the first regular-gift page.
        this.countdownSeconds = 200;
        this.avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(getActivity(), 180.0f))).showImageOnLoading(R.drawable.img_default_portrait_new1).showImageOnFail(R.drawable.img_default_portrait_new1).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        registerGiftReceiver();
        GiftFragment.nobleIndexInPage = 0;
        GiftFragment.noblePage = 0;
        GiftFragment.giftPage = 0;
        GiftFragment.giftTab = 0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // A kept view is reused: it is detached from its old parent and returned without repeating
        // any setup below.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            this.firstPaymentOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
            this.rootView = layoutInflater.inflate(R.layout.new_chat_frag_gift, viewGroup, false);
            this.giftImage = (ImageView) this.rootView.findViewById(R.id.img_gift_gif);
            this.tabGroup = (RadioGroup) this.rootView.findViewById(R.id.newchat_activity_chat_gift_tablayout);
            this.userTab = (RadioButton) this.rootView.findViewById(R.id.newchat_activity_chat_gift_usertab);
            this.secondTab = (RadioButton) this.rootView.findViewById(R.id.newchat_activity_chat_gift_secondtab);
            this.nobleTab = (RadioButton) this.rootView.findViewById(R.id.newchat_activity_chat_gift_nobletab);
            this.blindBoxTab = (RadioButton) this.rootView.findViewById(R.id.newchat_activity_chat_gift_blindbox);
            this.liveGiftTab = (RadioButton) this.rootView.findViewById(R.id.newchat_activity_chat_gift_livegifttab);
            this.liveGiftTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BroadcastActions.liveGiftSelectedUpdateForNewChat);
                    intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            });
            // Each tab change reloads the grid from cache at once, then requests fresh data,
            // clears the selection and returns to the single send button.
            this.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    switch (i) {
                        case R.id.newchat_activity_chat_gift_blindbox:
                            // The blind-box tab needs a receiver; without one it is unchecked
                            // again and a toast is shown, otherwise the host gets code 119.
                            if (StringUtil2.isBlank(GiftNewChatFragment.this.targetUserId)) {
                                ToastUtil.showToast("请先选择送礼对象");
                                GiftNewChatFragment.this.blindBoxTab.setChecked(false);
                                return;
                            } else if (GiftNewChatFragment.this.giftCallback != null) {
                                GiftNewChatFragment.this.giftCallback.callback(119, GiftNewChatFragment.this.targetUserId, null, null);
                                return;
                            } else {
                                return;
                            }
                        case R.id.newchat_activity_chat_gift_nobletab:
                            // The shared tab index decides which page and index fields
                            // getSelectedGift and onPageSelected use.
                            GiftFragment.giftTab = 1;
                            GiftNewChatFragment.this.loadNobleGiftListCache();
                            if (GiftNewChatFragment.this.pagerAdapter != null) {
                                GiftNewChatFragment.this.pagerAdapter.notifyDataSetChanged();
                            }
                            new NobleGiftListTask(GiftNewChatFragment.this.getActivity(), GiftNewChatFragment.this, "userinfo").execute(new String[]{"3", GiftNewChatFragment.this.targetUserId, GiftNewChatFragment.this.ownerId});
                            GiftNewChatFragment.this.selectedGift = null;
                            GiftNewChatFragment.this.showGiftButton();
                            return;
                        case R.id.newchat_activity_chat_gift_usertab:
                            GiftFragment.giftTab = 0;
                            GiftNewChatFragment.this.loadGiftListCache();
                            new LiveGiftListTask(GiftNewChatFragment.this.getActivity(), GiftNewChatFragment.this, "userinfo").execute(new String[]{"4", GiftNewChatFragment.this.targetUserId, GiftNewChatFragment.this.ownerId});
                            GiftNewChatFragment.this.selectedGift = null;
                            GiftNewChatFragment.this.showGiftButton();
                            return;
                        default:
                            return;
                    }
                }
            });
            this.giftHeader = (RelativeLayout) this.rootView.findViewById(R.id.lin_header_chatMain);
            this.giftHeader.setOnClickListener(this);
            this.familyMemberView = (FamilyGiftMemberView) this.rootView.findViewById(R.id.ll_chat_family_member);
            this.familyMemberView.setmCallback(this.familyMemberCallback);
            this.firstPaymentImage = (ImageView) this.rootView.findViewById(R.id.img_header_radioGroup);
            this.chatEntry = (RelativeLayout) this.rootView.findViewById(R.id.rl_chat_main);
            this.chatEntry.setOnClickListener(this);
            this.extraLayout = (LinearLayout) this.rootView.findViewById(R.id.img_headerback);
            this.familyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_family);
            this.familyLayout.setOnClickListener(this);
            this.blindBoxText = (TextView) this.rootView.findViewById(R.id.text_followee);
            this.blindBoxText.setOnClickListener(this);
            this.multiSendLayout = (LinearLayout) this.rootView.findViewById(R.id.multiclickview);
            this.multiSendLayout.setOnClickListener(this);
            this.giftNumText = (TextView) this.rootView.findViewById(R.id.text_follow_num);
            this.bottomBar = (RelativeLayout) this.rootView.findViewById(R.id.rl_gift_bottom);
            // Sending to oneself is hidden by removing the bottom bar when the receiver is the
            // logged-in user.
            if (StringUtil2.isNotBlank(this.targetUserId) && this.targetUserId.equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                this.bottomBar.setVisibility(View.GONE);
            } else {
                this.bottomBar.setVisibility(View.VISIBLE);
            }
            this.giftPager = (ViewPager) this.rootView.findViewById(R.id.live_chat_gift_viewPager);
            this.giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int i, float f, int i2) {
                }

                // Stores the visible page under the active tab so getSelectedGift and a later
                // code-11 reload find the same page.
                @Override
                public void onPageSelected(int page) {
                    GiftNewChatFragment.this.updatePageIndicator(page);
                    if (GiftFragment.giftTab == 0) {
                        GiftFragment.giftPage = page;
                    } else if (GiftFragment.giftTab == 1) {
                        GiftFragment.noblePage = page;
                    }
                }
            });
            this.sendButton = (Button) this.rootView.findViewById(R.id.send_button);
            this.sendButton.setOnClickListener(this);
            this.sendPanel = (LinearLayout) this.rootView.findViewById(R.id.rapid_fire_layout);
            // Each press (ACTION_DOWN) on the repeat-send panel restarts the 200 countdown and
            // sends once more with fromScene true; returning true consumes every touch event.
            this.sendPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == 0) {
                        GiftNewChatFragment.this.restartCountdown();
                        GiftNewChatFragment.this.trySendGift(true);
                    }
                    return true;
                }
            });
            this.countdownText = (TextView) this.rootView.findViewById(R.id.countdown_action);
            this.countdownText.setText("" + this.countdownSeconds);
            this.goldcoinText = (TextView) this.rootView.findViewById(R.id.text_goldcoin);
            this.pageIndicatorContainer = (LinearLayout) this.rootView.findViewById(R.id.group);
            this.goldLabel = (TextView) this.rootView.findViewById(R.id.text_goldcoin_title);
            this.giftLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_gift);
            this.receiverNameText = (TextView) this.rootView.findViewById(R.id.text_nikname);
            this.avatarImage = (ImageView) this.rootView.findViewById(R.id.img_avatar);
            this.avatarImage.setOnClickListener(this);
            this.rechargeText = (TextView) this.rootView.findViewById(R.id.txt_recharge);
            this.rechargeLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_gift_recharge);
            ImageLoader instance = ImageLoader.getInstance();
            instance.displayImage(StringUtil2.isBlank(this.avatarUrl) ? "" : this.avatarUrl, this.avatarImage, this.avatarOptions);
            if (!StringUtil2.isBlank(this.receiverNickname)) {
                this.receiverNameText.setText("送给" + this.receiverNickname);
            }
            this.rechargeText.setOnClickListener(this);
            this.rechargeLayout.setOnClickListener(this);
            this.giftLayout.setOnClickListener(this);
            // The cache is loaded before the adapter exists, so giftPages is already filled when
            // the adapter is built; the adapter null checks skip the refresh meanwhile.
            loadGiftListCache();
            this.pagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 2, getChildFragmentManager(), this.giftPages);
            this.giftPager.setAdapter(this.pagerAdapter);
            // Created but not started; restartCountdown starts it when a multi-send gift is sent.
            this.countDownTimer = new CountDownHelper(20000L, 100L);
            this.countDownTimer.setListener(this);
            new LiveGiftListTask(getActivity(), this, "userinfo").execute(new String[]{"4", this.targetUserId, this.ownerId});
            // The cached balance is shown and used at once, then RoomStringTask refreshes it
            // through onDataLoaded code 12.
            if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
                this.goldcoinText.setText(PreferenceUtils.getString("goldcoin", ""));
                this.goldcoinBalance = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
            }
            new RoomStringTask(this).execute(new String[]{"goldcoin"});
            ImageLoader.getInstance().displayImage(PreferenceUtils.getString("first_payment_img", ""), this.firstPaymentImage, this.firstPaymentOptions);
            this.firstPaymentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtil2.isNotBlank(PreferenceUtils.getString("first_payment_url", ""))) {
                        // Links starting with "obdario" open as in-app tags. Any other link is
                        // shown in the ad dialog.
                        if (PreferenceUtils.getString("first_payment_url", "").startsWith("obdario")) {
                            ConfigResponseParser.openTagUrl(PreferenceUtils.getString("first_payment_url", ""), GiftNewChatFragment.this.getActivity());
                        } else {
                            GiftNewChatFragment.this.showAdDialog(PreferenceUtils.getString("first_payment_url", ""));
                        }
                    }
                }
            });
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!(this.giftReceiver == null || getActivity() == null)) {
            getActivity().unregisterReceiver(this.giftReceiver);
            this.giftReceiver = null;
        }
        CountDownHelper countDownHelper = this.countDownTimer;
        if (countDownHelper != null) {
            countDownHelper.cancel();
            this.countDownTimer = null;
        }
    }

    @Override
    public void onFinish() {
        this.countdownText.setText("0");
        resetCountdown();
    }

    /**
     * Only EVENT_CODE_0107 with String data is handled; other codes leave c at 65535 and change
     * nothing. The balance and its label are updated from that data.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String code = eventMessage.getCode();
        char c = 65535;
        if (code.hashCode() == -1593871531 && code.equals("EVENT_CODE_0107")) {
            c = 0;
        }
        if (c == 0 && (eventMessage.getData() instanceof String)) {
            this.goldcoinBalance = StringUtil2.parseIntOrZero((String) eventMessage.getData());
            TextView textView = this.goldcoinText;
            if (textView != null) {
                textView.setText(String.valueOf(this.goldcoinBalance));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is released rather than paused; onResume creates a new one.
        CountDownHelper countDownHelper = this.countDownTimer;
        if (countDownHelper != null) {
            countDownHelper.cancel();
            this.countDownTimer = null;
        }
        // A value between 0 and 200 means a repeat-send sequence is running; its remaining count
        // is broadcast as the animation progress. For example, pausing at 150 sends process 150,
        // where doSend sends 200.
        int i = this.countdownSeconds;
        if (i > 0 && i < 200) {
            Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
            intent.putExtra("process", this.countdownSeconds);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.countDownTimer == null && this.rootView != null) {
            this.countDownTimer = new CountDownHelper(20000L, 100L);
            this.countDownTimer.setListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.e("Morgan", "GiftFragment_onStart");
    }

    @Override
    public void onHidden() {
    }
}
