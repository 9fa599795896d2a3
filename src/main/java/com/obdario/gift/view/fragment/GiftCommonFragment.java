/*
 * Runs the gift panel: it shows gifts in ten-per-page pager tabs, keeps track of the chosen gift,
 * its receivers and the count, and sends along a path picked by giftScene, the string fixed in the
 * constructor. Setters fill receiverId, sendStatus, the room flags and the callbacks. onCreateView
 * reads several of them, so those must be set before the view is created; it then builds the tabs,
 * shows the cached list and starts list and balance requests, whose results come back through
 * onDataLoaded. A send passes a scene router (onGiftSendClick, canSendGift or dispatchGiftSend),
 * then count, receiver and balance checks, then deductGold, then a chat message, draw task or
 * broadcast. Tab positions live in static fields that every instance shares, while giftCount2 and
 * the countdown track repeated taps until resetCountdown clears them.
 */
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
import com.obdario.gift.view.view.TrackedPage;
import com.obdario.view.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.user.model.UserInfo;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.audioroom.callback.GiftSendListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.util.DateUtil;
import com.obdario.gift.adapter.GiftCommonMemberAvatarBinder;
import com.obdario.gift.adapter.GiftMarryLiveMemberAvatarBinder;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.view.dialog.MarryLiveSendGiftDialog;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.live.task.GiftSendTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.gift.memory.GiftMemoryCache;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.entity.GiftSendResult;
import android.content.IntentFilter;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import org.json.JSONObject;
import android.text.TextUtils;
import com.obdario.audioroom.manager.GiftSender;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.entity.ClientConfIds;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.family.activity.kt.GiftMemberListListActivity;
import com.obdario.gift.view.view.GiftCommonNumberInputDialog;
import com.obdario.live.entity.LiveGift;
import com.dorrerel.tools.SharePreferenceHelp;
import java.lang.reflect.Field;
import java.util.Date;
import org.json.JSONArray;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.live.task.InteractGiftListTask;
import com.obdario.live.task.LiveGiftListTask;
import com.obdario.live.task.NobleGiftListTask;
import com.obdario.live.utils.LiveConfig2;
import com.rensavio.android.sdk.utils.log.AppLogger;
import com.rensavio.obdario.commonlibrary.core.SharedPrefs;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.gift.model.GiftCountModel;
import com.obdario.live.task.SpecialGiftListTask;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import android.os.Bundle;
import android.widget.Toast;
import androidx.annotation.Nullable;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.data.bean.GiftSendData;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.parser.ResponseParser;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.live.task.DialogInfoTask;
import java.util.Map;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.gift.view.view.GiftPanelView;
import com.obdario.live.task.RoomStringTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DataCallback so the list, dialog-info and balance tasks it starts report back to
 * onDataLoaded, OnClickListener for the buttons wired in onCreateView, and CountDownListener so
 * the combo countdown drives onTick2 and onFinish.
 */
@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback,
        View.OnClickListener, CountDownHelper.CountDownListener {
    /**
     * Tab and page positions are static, so every instance of this fragment shares them; onCreate
     * zeroes them and onDetach zeroes the page ones. Each tab keeps two positions: the page on
     * screen (lastShownTabIndex, giftTypeFlag, pageIndex2, interactGiftPage for tabs 0 to 3) and
     * the page and slot of its remembered gift (lastPageIndex/tab0ItemIndex,
     * pageIndexTab1/tab1ItemIndex, defaultGiftNumber/tab2ItemIndex, pageIndexTab3/tab3ItemIndex).
     */
    public static int lastShownTabIndex = 0;
    public static int lastPageIndex;
    public static int tab0ItemIndex;
    public static int giftTypeFlag;
    public static int pageIndexTab1;
    public static int tab1ItemIndex;
    public static int pageIndex2;
    public static int defaultGiftNumber = 0;
    public static int tab2ItemIndex;
    public static int interactGiftPage;
    public static int pageIndexTab3;
    public static int tab3ItemIndex;
    /**
     * Which list is loaded: 0 is the gift list, 1 is loadNobleGifts' list, 2 is loadSpecialGifts'
     * list and 3 is loadInteractGiftList's list. It is not the TabLayout position; those lists sit
     * at positions 0, 2, 1 and 4.
     */
    public static int currentTabIndex = 0;
    private static String freshTabTitle = "\u65b0\u5947";
    /**
     * Number of receiver avatars that fit in one row. initMemberList2 computes it; onMessageEvent
     * uses it to cap memberList, and updateReceiverView uses it to choose the count label.
     */
    private int maxAvatarCount = 0;
    /**
     * Countdown length given to CountDownHelper in onCreateView, which replaces this default with
     * GiftPanelHelper's value for the scene; initialCount then becomes maxCount / 100, so 9900
     * would give 99.
     */
    public int maxCount = 9900;
    /**
     * Full value of the combo badge that currentCount counts down from; restartCountdown and
     * resetCountdown put currentCount back to it.
     */
    public int initialCount = 99;
    private String sessionId;
    private boolean hasMarryCandyTab;
    private String chatId = "";
    /**
     * The balance as this panel tracks it. It is seeded from the "goldcoin" preference, replaced
     * by the server value (onDataLoaded code 12) or by EVENT_CODE_0107, and lowered by deductGold
     * on every send.
     */
    private int giftCount = 0;

    /**
     * Count per send, kept as a string and parsed wherever a price is multiplied; the single-count
     * rules force it back to "1".
     */
    private String giftNumber = "1";
    private String defaultNumber = "1";
    private String lastRequestKey = "";

    private String currentRoomTag;
    /**
     * Session key set by setChatTarget; it goes to SendGiftIntentService as "userId" and to
     * ChatMessageManager as the message target.
     */
    private String chatRoomKey;
    /**
     * Either one user id or several joined by commas with no trailing comma. An empty string means
     * no receiver, and most send paths then stop or prompt for one.
     */
    private String receiverId = "";
    private String giftReason;
    /**
     * Allows only one GiftTask draw at a time. It is set before a task starts and cleared in both
     * of its callbacks, so extra taps during a request are dropped.
     */
    private boolean hasPendingGift;
    /**
     * Comes from the interact config's show_num_tab ("1" keeps it true). When it is false,
     * special-animation gifts are held to a count of one, and on list index 3 the combo bar is
     * hidden for them.
     */
    private boolean hasLimitMessage = true;
    /**
     * One-shot flag in trySendGiftToRoom: the host hears of a short balance only the first time.
     */
    private boolean callbackSent = false;
    /**
     * Set from default_selected_all in audio rooms. When no target ids are given,
     * refreshGiftMembers then preselects guests and mic users as well as the host.
     */
    public boolean defaultSelectAll = false;
    /**
     * The gift_toast text of the last live list response, or a title from setGiftBoardTitle; the
     * LiveConfig2 send intercepts receive it.
     */
    private String dialogText;
    private String roomType;
    /**
     * Gift id to preselect. paginateGifts stores its page and slot for the tab named by
     * defaultTabIndex, and the special and interact requests send it along when their tab is that
     * default.
     */
    private String giftTip = "";
    /**
     * Source string set through setRoomId. deductGold, loadLiveGiftList and the blind-box draw in
     * fetchGiftResult branch on it rather than on giftScene.
     */
    private String comeFrom = "";
    private String giftHint = "";
    /**
     * Special tab config from the after-bean. While it is null the tab at position 1 stays hidden,
     * and fetchGiftData requests type "9".
     */
    private GiftSpecialTabBean specialTabBean;
    /**
     * Built in onCreateView only for chat_video and for live rooms that are neither audio nor
     * marry rooms. While it is null the interact tab stays hidden and requestSendGift asks for
     * type "8".
     */
    private GiftSpecialTabBean interactTab;
    private boolean hasMailPigeonTab;
    private boolean hasMarryGiftTab;
    private boolean hasFreshGiftTab;
    /**
     * Toast shown when a count above one is refused for a special-animation gift; it comes from
     * the interact config and defaults to empty.
     */
    private String giftToast = "";
    /**
     * Number of gifts in the current send. One-shot paths set it from giftNumber, combo taps add
     * each tap's count to it, and resetCountdown zeroes it; sendGiftBroadcast passes it as
     * totalMultiGiftNum, and sendLiveGift and saveGiftRecord skip sending while it is 0.
     */
    private int giftCount2 = 0;
    /**
     * The chosen gift. It comes from setCurrentGift, from the live_selected_gift extra of the
     * selection broadcasts, or lazily from the tab's remembered position through getSelectedGift;
     * every list switch sets it back to null.
     */
    private Gift selectedGift;
    private ContentFragment liveContentFragment;
    private DialogButton dialogButton;
    /**
     * Tab to open on: 0 is gifts, 1 the list at position 2, 2 the list at position 1, 3 the list
     * at position 4. onCreateView honours it only when that tab view is visible.
     */
    private int defaultTabIndex = 0;
    /**
     * Single receiver passed to the host together with code 119; setSelectedUser and
     * onMessageEvent fill it.
     */
    private GiftUsersMember selectedMember = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View rootView;
    /**
     * Host callback. Each event this panel raises carries a numeric code, usually together with
     * receiverId.
     */
    private ResultCallback giftCallback;
    /**
     * Set through setExternalCallback; it receives code 20 with the new receiver ids and nickname
     * whenever a picked member list arrives.
     */
    private ResultCallback dialogCallback;
    private GiftChatRoomFragment.ViewDestroyListener giftListener;
    /**
     * Created once on first use and reused, so repeated prompts do not stack new dialogs.
     */
    private CustomObdarioDialogs confirmDialog;
    /**
     * Scene string fixed by the constructor. Every router in the class switches on it; a value
     * outside the listed cases leaves roomType null and makes most routers do nothing.
     */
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

    /**
     * giftList is the page being filled inside paginateGifts. giftPages holds the finished pages
     * and is the list object the pager adapter was built with, so it is cleared and refilled in
     * place and never reassigned.
     */
    private List<Gift> giftList = new ArrayList<>();
    private List<List<Gift>> giftPages = new ArrayList<>();

    /**
     * Built once in onCreateView over giftPages; every list change calls notifyDataSetChanged on
     * it instead of making a new adapter.
     */
    private GiftCommonPagerAdapter pagerAdapter;

    /**
     * Moves the pager and the dot row together. Callers check the index against
     * pagerAdapter.getCount first, and highlightDot ignores indexes with no dot.
     */
    private void selectPage(int index) {
        viewPager.setCurrentItem(index);
        highlightDot(index);
    }

    private LinearLayout dotLayout;
    /**
     * One dot per page, rebuilt by initDots each time a list is paginated.
     */
    private View[] dotViews;
    /**
     * 5dp in pixels. The receiver-strip decoration in initViews also uses it as a negative left
     * offset, so each avatar after the first overlaps its neighbour by 5dp.
     */
    private static final int dotSize = DensityUtils.dp2px(ApplicationBase.instance, 5);

    /**
     * Send path for live rooms that are not audio rooms, reached from onGiftSendClick. It skips
     * gift_type "2", hands air-drop gifts to the host as code 1015, checks the balance, runs the
     * private-live or live-room spending guard, and then sends. A gift whose multi is not "1" is
     * not sent here; only its count is put back to one.
     */
    private void sendSelectedGift() {
        if (selectedGift == null) return;
        if ("2".equals(selectedGift.getGift_type())) return;
        if (AirDropUtils.isAirDropGift(selectedGift)) {
            if (giftCallback != null) {
                giftCallback.callback(1015, null);
            }
            return;
        }
        // Example: price "30" and giftNumber "4" give 120, so a balance of 100 takes the else
        // branch and the host gets 117 with receiverId. Long.parseLong throws if the price or
        // count is blank or not a number.
        long totalPrice = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
        int available = getAvailableGiftCount();
        // Requiring available > 0 means a zero-price gift still needs a balance above zero.
        if (available > 0 && available >= totalPrice) {
            // A private live room uses isGiftLimitReached and any other room uses
            // checkLiveGiftLimit; when either returns true it has already shown its dialog, and
            // the send stops.
            if (privateContentFragment != null) {
                if (isGiftLimitReached()) return;
            } else if (checkLiveGiftLimit()) {
                return;
            }
            if ("1".equals(selectedGift.getMulti())) {
                // isThirdTabSelected means loadNobleGifts' list; those gifts go through sendGift
                // with the identity pre-check counted as done ("1").
                if (isThirdTabSelected()) {
                    sendGift("1");
                } else {
                    // The combo area is shown before sending only for a special-animation gift
                    // that is neither blind-box nor single-count and has no price_desc.
                    if (!CommonUtils.isSpecialAnimGift(selectedGift) && !isValidSelectedGift() && !isSingleGift() && StringUtils2.isEmpty(selectedGift.getPrice_desc())) {
                        showResultView();
                    }
                    sendGiftWithCheck(false);
                }
            } else {
                giftNumber = "1";
                numberView.setNumber("1");
            }
            // Refreshes the label from giftCount, which deductGold has lowered if the send went
            // through.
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
    private TrackedPage numberPopup;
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

    /**
     * Enables the dot of the shown page and disables all others. An index outside dotViews is
     * ignored, so a stale page index leaves the dots unchanged.
     */
    private void highlightDot(int index) {
        if (index < 0 || index > dotViews.length - 1) return;
        dotViews[index].setEnabled(true);
        for (int i = 0; i < dotViews.length; i++) {
            if (i != index) {
                dotViews[i].setEnabled(false);
            }
        }
    }

    /**
     * Shared parser for the user ext block in fillUserExt and for the gift_dialog button in
     * applyGiftTabConfig.
     */
    private GsonParser gsonParser = new GsonParser();
    /**
     * Set by setPickerVisible; in intimate_imprint it adds the lc_more_gift and lc_send_gift
     * tracking events.
     */
    private boolean fromMoreGift = false;
    /**
     * Set in onCreateView: on unless use_gift_click_optimize is "0". When it is on, list tabs
     * switch through the TabLayout selection listener, and the is*TabSelected checks read
     * currentTabIndex instead of the TabLayout position.
     */
    private boolean isSingleTypeMode = false; // 用 flag 区分 type 模式

    /**
     * Send path for chat_video, reached from onGiftSendClick. Unlike sendSelectedGift, a gift
     * whose multi is not "1" is still sent after its count is forced to one. The noble list goes
     * through sendGift; other lists go through sendGift2 without the pre-check counted as done.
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
            // The combo area opens first only for a special-animation gift that allows several and
            // has no price_desc.
            if (!CommonUtils.isSpecialAnimGift(selectedGift) && "1".equals(selectedGift.getMulti()) && StringUtils2.isEmpty(selectedGift.getPrice_desc())) {
                showResultView();
            }
            sendGift2(false);
        }
        goldCoinText.setText(String.valueOf(giftCount));
    }

    /**
     * Send path for chat_room, reached from onGiftSendClick. It skips gift_type "2", passes
     * air-drop gifts to the host as 1015, and does nothing when the price is blank. Otherwise it
     * sends through sendGift for the noble list or sendGiftAfterCheck for other lists.
     */
    private void refreshSingleGift() {
        if (selectedGift == null) return;
        if ("2".equals(selectedGift.getGift_type())) return;
        if (AirDropUtils.isAirDropGift(selectedGift)) {
            if (giftCallback != null) {
                giftCallback.callback(1015, null);
            }
            return;
        }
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
     * Splits a gift list into pages of ten for the pager and records where the preselect id
     * giftTip sits. It finishes by setting combo bar visibility from the list's first gift.
     * Callers follow it with initDots and notifyDataSetChanged so the dots and pages match.
     */
    private void paginateGifts(List<Gift> allGifts) {
        // With a preselect id, only tab 2's page and slot are cleared first; other tabs keep their
        // remembered positions unless the id is found below.
        if (StringUtils2.isNotEmpty(giftTip)) {
            defaultGiftNumber = 0;
            pageIndex2 = 0;
            tab2ItemIndex = 0;
        }
        // Clearing giftList also empties the last partial page from the previous run, which was
        // stored in giftPages; both are rebuilt from scratch.
        giftList.clear();
        giftPages.clear();
        
        // Example with 23 gifts: indices 9 and 19 close full pages and start a fresh giftList, and
        // index 22 adds the partial page, giving pages of 10, 10 and 3. With exactly 20 gifts, the
        // last one closes a full page through the first branch, so no empty page is added.
        for (int i = 0; i < allGifts.size(); i++) {
            Gift gift = allGifts.get(i);
            giftList.add(gift);
            // Both indexes are read before the page can be closed, so they give the gift's own
            // slot and page: the 13th gift (i = 12) is on page 1, slot 2.
            int itemIndex = giftList.size() - 1;
            int pageIndex = giftPages.size();
            
            // ten gifts per page
            if (i % 10 == 9) {
                giftPages.add(giftList);
                giftList = new ArrayList<>();
            } else if (i == allGifts.size() - 1) {
                giftPages.add(giftList);
            }
            
            // When this gift is the preselect id, its page goes into both the shown-page and
            // selected-page statics of the tab in defaultTabIndex, so the pager opens on it and
            // getSelectedGift finds it.
            if (StringUtils2.isNotEmpty(giftTip) && StringUtils2.emptyIfNull(giftTip).equals(gift.getId())) {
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
        
        // Combo bar visibility follows the first gift of the new list, not selectedGift, and
        // scenes not listed leave the bar as it was.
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
                        // In chats and page scenes the bar shows for anim_type "0" or a price
                        // above zero.
                        if ("0".equals(gift.getAnim_type()) || StringUtil2.parseLongOrZero(gift.getPrice()) > 0) {
                            comboLayout.setVisibility(View.VISIBLE);
                        } else {
                            comboLayout.setVisibility(View.GONE);
                        }
                        // A special-animation gift on list index 3 then overrides that with
                        // hasLimitMessage.
                        if (CommonUtils.isSpecialAnimGift(gift) && currentTabIndex == 3) {
                            comboLayout.setVisibility(hasLimitMessage ? View.VISIBLE : View.GONE);
                        }
                        break;
                    case "chat_room":
                    case "live":
                        // In chat_room and live the bar hides only when anim_type is neither "0"
                        // nor "1" and the price is zero or less, so anim_type "1" keeps it visible
                        // here but not in the scenes above.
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
    /**
     * Receiver strip for chat rooms and for live rooms that are linked-mic or special; it sits in
     * place of the gift count view.
     */
    private RecyclerView giftRecyclerView;
    private RecyclerView giftRecyclerView2;

    /**
     * Rebuilds the page dots from giftPages, so it must run after paginateGifts. Each dot is 5dp
     * wide with 5dp margins on both sides, and the first starts enabled. Without a context nothing
     * is rebuilt and dotViews keeps its old length.
     */
    private void initDots() {
        if (getContext() == null) return;
        dotLayout.removeAllViews();
        dotViews = new View[giftPages.size()];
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

    /**
     * Selectable receiver strip for audio rooms, built by initViews. The adapter holds memberList
     * itself, so refreshGiftMembers refills that list in place and then notifies the adapter.
     */
    private void initMemberList() {
        memberAdapter = new MultiTypeAdapter(memberList);
        GiftAudioRoomMemberAvatarBinder binder = new GiftAudioRoomMemberAvatarBinder();
        binder.setListener(userId -> {
            // Every member with the tapped id flips, and receiverId is rewritten through
            // updateSelectedUserIds.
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
            // If every member is already selected, all become unselected; otherwise all become
            // selected. With an empty list allSelected stays true and nothing changes.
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

    /**
     * Avatars on screen. allUsers holds every receiver, so the two lists differ when the picked
     * list is longer than maxAvatarCount.
     */
    private List<GiftUsersMember> memberList = new ArrayList<>();
    /**
     * Interact tab title. For chat_video and plain live rooms onCreateView replaces it with the
     * configured name, and the tab listeners match the tab by comparing titles with it.
     */
    private String defaultTitle = "\u4e92\u52a8\u793c\u7269";

    private String balanceValue;
    private TextView balanceText2;
    /**
     * Set by setPrivateMode; in live rooms it switches the list caches and requests to the
     * marry_live variants.
     */
    private boolean isMarryLive;
    /**
     * Set by setOnMic; it selects the audio-room send paths, receiver strip, list variants and the
     * receiver count used in balance checks.
     */
    private boolean isAudioRoom;
    private String receiverNickname;

    /**
     * Wires the count selector. A tap on a count other than "1" is refused with a toast for
     * blind-box gifts, for special-animation gifts while hasLimitMessage is false, and for gifts
     * whose multi is "0". An accepted tap only stores the count.
     */
    private void initNumberView() {
        comboLayout = rootView.findViewById(R.id.combo_layout);
        numberView = rootView.findViewById(R.id.number_view);
        numberView.setGiftNumberCallBack(new GiftClickCallback() {
            @Override
            public void onOtherClick(View view) {
                // The "other" entry opens the preset count popup, which applies the same refusals.
                showDefaultGiftNumberListPop(view);
            }

            @Override
            public boolean interceptorClick(String text) {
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
                giftNumber = number;
            }
        });
    }

    private int requestCount;
    /**
     * Built in onCreateView with maxCount and a 100 step; restartCountdown and resetCountdown do
     * nothing to it before then.
     */
    private CountDownHelper countDownTimer;
    /**
     * Set for private live rooms. It selects the private spending guard, the private_live list
     * variants and the "private_live" source on chat messages.
     */
    private PrivateContentFragment privateContentFragment;

    /**
     * Set through setFragmentManager; chat_video's exit uses it to pop and remove this fragment.
     */
    private FragmentManager fragmentManager;

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (BroadcastActions.liveGiftSelectedUpdateForNewChat.equals(intent.getAction())) {
                if (!"new_chat".equals(giftScene)) return;
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showSendButton();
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
                resetSingleSend();
            } else if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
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
    public static int savedTabIndex;
    public static int savedPageIndex;
    private ImageView giftIcon;
    private View dotContainerView;
    private String sendStatus;
    private GsonParser giftJsonParser;
    /**
     * Listener used in return-gift mode (sendStatus "1"): sendGift() passes it the gift, the exit
     * passes a null gift, and onSendGiftClick dismisses through it.
     */
    private GiftSendListener chatRoomCallback;
    /**
     * Linked-mic user from setMicingUser. When it reports isConnecting, initViews gives a plain
     * live room the chat-room style receiver strip.
     */
    private Micinguser micingUser2;

    /**
     * Finds the receiver and countdown views and lays out the receiver area for the scene. It
     * reads isAudioRoom, sendStatus, micingUser2 and liveContentFragment, so their setters must
     * run before onCreateView. Audio rooms get the selectable strip, chat rooms and linked-mic or
     * special live rooms get the read-only strip and the choose-receiver button, and page scenes
     * hide both.
     */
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
                // Every avatar after the first is pulled left by dotSize, so the strip shows
                // overlapping heads.
                if (position != 0) {
                    outRect.left = -dotSize;
                }
            }
        });
        // Choose-receiver button. Chat rooms open the member picker; special live rooms pick one
        // marry user in a dialog; other live rooms broadcast "Show_live_userinfo" for the current
        // receiver.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                                // The picked user replaces the whole strip and becomes the only
                                // receiver, and liveContentFragment.defaultGiftUserId is kept in
                                // step.
                                if (data instanceof MarryUserInfo) {
                                    MarryUserInfo userInfo = (MarryUserInfo) data;
                                    GiftUsersMember member = new GiftUsersMember();
                                    member.setAvatar(userInfo.getAvatar());
                                    member.setAge(userInfo.getAge());
                                    member.setGender(userInfo.getGender());
                                    member.setLabel_text(userInfo.getLabel_text());
                                    member.setNickname(userInfo.getNickname());
                                    member.setUserid(userInfo.getUserid());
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
        switch (giftScene) {
            case "live":
                if (isAudioRoom) {
                    sendButton.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                    liveHeaderView.setVisibility(View.VISIBLE);
                    initMemberList();
                    // Return-gift mode shows currentRoomTag as text and hides the auction card,
                    // dots and select-all row.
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
                    if (micingUser2 != null && micingUser2.isConnecting()) {
                        sendButton.setVisibility(View.VISIBLE);
                        countView.setVisibility(View.GONE);
                        giftRecyclerView.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.VISIBLE);
                        initMemberList2();
                        // In these layouts the red-packet broadcast and the receiver-count view
                        // are refreshed as soon as the strip is built.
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
                rootView.findViewById(R.id.btn_live_send_gift).setVisibility(View.GONE);
                break;
            case "chat_video":
            case "new_chat":
            case "love_home":
                sendButton.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_live_send_gift).setVisibility(View.GONE);   // their send is btnSend2 (onGiftSendClick), under it
                break;
        }
    }


    /**
     * 礼物发送防护弹窗判定
     */
    private boolean shouldShowGiftLimit() {
        // Audio-room spending guard for trySendGift. It acts only when the per-user status
        // preference is not "0", the room's join data has consume_tips, liveContentFragment is
        // set, and the limit and remaining-gold preferences are filled. When this send's cost
        // takes the stored remainder to zero or below and today's shown-count is under the limit,
        // it shows the dialog and returns true; otherwise it stores the lowered remainder.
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
                // The shown-count resets to 0 when the stored date differs from today's
                // yyyy-MM-dd, so the limit applies per calendar day.
                if (!currentDateString.equals(audio_room_dialog_date)) {
                    more_live_gift_count_need = 0;
                    PreferenceManager2.getInstance().putInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), more_live_gift_count_need);
                    PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDateString);
                }
                int giftTypeFlag = StringUtil2.parseIntOrDefault(more_live_gift_count_limit, 0);

                int targetSize = 1;
                // Audio rooms multiply by the number of comma-separated receivers; other rooms
                // count one.
                if (isAudioRoom) {
                    targetSize = getTargetCount();
                }

                int price = StringUtil2.parseIntOrDefault(selectedGift.getPrice(), 0);
                int number = StringUtil2.parseIntOrDefault(giftNumber, 1);

                // Example: remainder "1000", price 50, count 4 and three receivers cost 600, so
                // 400 is stored. The next identical send leaves -200 and shows the dialog if the
                // shown-count is still below the limit.
                long totalPrice = number * price * targetSize;

                long goldStill = StringUtil2.parseLongOrZero(send_gold_still) - totalPrice;
                if (goldStill <= 0 && more_live_gift_count_need < giftTypeFlag) {
                    liveContentFragment.showConsumeTipsDialog();
                    return true;
                } else {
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
        // Read-only receiver strip, with marry-room avatars in special rooms. maxAvatarCount is
        // (screen width − 140dp) / 20dp: if the screen width is 1080px at density 3, that is (1080
        // − 420) / 60 = 11.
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

        int screenWidth = CommonUtils.getScreenWidth2() - DensityUtils.dpToPx(ApplicationBase.instance, 140);
        int avatarWidth = DensityUtils.dpToPx(ApplicationBase.instance, 20);
        maxAvatarCount = screenWidth / avatarWidth;
    }


    /**
     * 更新 receiverId 为 "," 拼接的已选用户 ID，并按是否全选切换背景
     */
    private void updateSelectedUserIds() {
        // Example: members a (selected), b (not) and c (selected) give receiverId "a,c" and the
        // partial-selection background. With none selected receiverId becomes "", which the send
        // paths treat as no receiver; an empty list counts as all selected.
        StringBuilder sb = new StringBuilder();
        boolean isAllSelected = true;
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
            receiverId = sb.substring(0, sb.length() - 1);
        } else {
            receiverId = "";
        }
    }

    /**
     * These four checks match a list to its tab. In single-type mode they read currentTabIndex,
     * otherwise the TabLayout position: gifts are 0 and 0, the noble list 1 and position 2, the
     * special list 2 and position 1, the interact list 3 and position 4.
     */
    private boolean isFirstTabSelected() {
        if (isSingleTypeMode) {
            return currentTabIndex == 0;
        } else {
            return tabLayout.getSelectedTabPosition() == 0;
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

    /**
     * Switches to the interact list: the cache is shown at once, then requestSendGift asks for a
     * fresh one, which onDataLoaded applies only while this list is still current. Opening the tab
     * stores the scene's flag, so its red point stays hidden from then on, hides the point now,
     * and posts EVENT_CODE_0232.
     */
    private void onTabFourSelected() {
        currentTabIndex = 3;
        loadInteractGiftList();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        requestSendGift();
        // The previous selection belonged to another list, so it is dropped and the plain send
        // button comes back.
        selectedGift = null;
        showSendButton();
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

    /**
     * The server turned the current tab off: back to the gift tab (tab 0), as selecting it does.
     */
    private void resetGiftTab() {
        // Unlike a tap, this does not move the TabLayout selection; it resets currentTabIndex,
        // shows the cached gift list and starts a fresh request.
        currentTabIndex = 0;
        loadLiveGiftList();
        requestGiftUsers();
        selectedGift = null;
        showSendButton();
    }

    /**
     * Switches to the noble list: the cache first (with its placeholder cell, since
     * currentTabIndex is already 1), then requestGiftPreview for a fresh list.
     */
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

    /**
     * Blind-box rules shared by sendGiftAfterCheck, trySendGift and trySendGiftToRoom. A count
     * above one is reset to "1"; several comma-joined receivers, or a gift with send_self "0" sent
     * to the current user, are refused. Each refusal toasts and returns false, and selectedGift
     * must not be null here.
     */
    private boolean checkSendConditions() {
        if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.show("盲盒礼物单次只能送1个哦");
            return false;
        }
        if (StringUtils2.nullToEmpty(receiverId).contains(",")) {
            ToastUtils.show("盲盒礼物单次只能送给一个人哦");
            return false;
        }
        if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self())) && StringUtils2.nullToEmpty(receiverId).equals(AppSession.getInstance().getUserId())) {
            ToastUtils.show("幸运盲盒不能送自己哦");
            return false;
        }
        return true;
    }

    /**
     * Blind-box test. It fills selectedGift from the tab's remembered position when empty, so
     * calling it can change selectedGift.
     */
    private boolean isValidSelectedGift() {
        if (selectedGift == null) {
            selectedGift = getSelectedGift();
        }
        return ChatMessageUtils.isValidGift(selectedGift);
    }

    /**
     * Tests CommonUtils.isSpecialAnimGift on the selected gift, filling it from the tab position
     * first like isValidSelectedGift.
     */
    private boolean isFreeGift() {
        if (selectedGift == null) {
            selectedGift = getSelectedGift();
        }
        return CommonUtils.isSpecialAnimGift(selectedGift);
    }

    /**
     * True only for a gift whose multi is exactly "0"; a null gift or any other value allows
     * counts above one here.
     */
    private boolean isFreeGiftSelected() {
        if (selectedGift == null) {
            selectedGift = getSelectedGift();
        }
        return selectedGift != null && "0".equals(selectedGift.getMulti());
    }

    /** 单次只能送 1 个的礼物（multi 为 "0"） */
    private boolean isSingleGift() {
        return isFreeGiftSelected();
    }

    /** 盲盒礼物 */
    private boolean isBlindBoxGift() {
        return isValidSelectedGift();
    }

    /** checked 为 "1" 时视为已校验过，不再请求 vcheck */
    private void sendGift(String checked) {
        sendGift("1".equals(checked));
    }

    private void sendBlindBoxGift() {
        sendBlindBoxGift(selectedGift);
    }

    private void sendGiftMessage() {
        sendGiftMessage(selectedGift);
    }

    /**
     * 判断礼物是否不可用：
     * 特殊动画礼物且有价格描述时，仅数量小于 0 不可用；其余情况数量不大于 0 即不可用
     */
    private boolean isGiftUnavailable(int giftCount, Gift selectedGift) {
        // Example: balance 0 with a special-animation gift that has price_desc counts as
        // available, so such a gift can still go; any other gift at 0 is unavailable.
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

    /**
     * Used by selectCurrentGift when directSend is true. If the balance covers price × count, the
     * gift is handed to chatRoomCallback rather than sent here; otherwise a confirm dialog opens
     * on the activity of the parent DialogFragment, if there is one.
     */
    private void sendGift() {
        if (selectedGift == null) {
            return;
        }
        long totalCost = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
        int balance = getAvailableGiftCount();
        if (!isGiftUnavailable(balance, selectedGift) && balance >= totalCost) {
            if (chatRoomCallback != null) {
                chatRoomCallback.onGiftSelected(selectedGift, String.valueOf(giftNumber));
            }
        } else {
            if (getParentFragment() instanceof DialogFragment) {
                CommonUtils.showConfirmDialog(((DialogFragment) getParentFragment()).getActivity(), "");
            }
        }
    }

    /**
     * Action of the red-packet tab, also called when initViews builds the read-only strip.
     * new_chat asks the current NewChatActivity to show its red-packet fragment; every other scene
     * broadcasts a red-packet gift from CommonUtils.
     */
    private void broadcastSelectedGifts() {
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
        if (giftSceneId != 0) {
            // Only chat_video, chat_room and live (ids 1, 2, 3) get liveGiftSelectedUpdate; the
            // rest, unknown scenes included (-1), broadcast with an empty action that
            // registerGiftReceiver does not listen for.
            String broadcastAction = giftSceneId != 1 && giftSceneId != 2 && giftSceneId != 3 ? "" : BroadcastActions.liveGiftSelectedUpdate;
            Intent intent = new Intent(broadcastAction);
            intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
            ApplicationBase.instance.sendBroadcast(intent);
            return;
        }
        NewChatActivity activity = NewChatBaseActivity.current;
        if (activity != null) {
            activity.showRedPacketSendFragment();
        }
    }

    /**
     * Action of the "更多" tab. Return-gift mode dismisses through chatRoomCallback. Otherwise,
     * without a receiver it prompts; with one it gives the host 119 with selectedMember.
     * chat_video instead opens GiftShopActivity for the receiver and closes the panel, and
     * intimate_imprint sends 119 without a member.
     */
    private void onSendGiftClick() {
        switch (giftScene) {
            case "new_chat":
            case "chat_room":
            case "love_home":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
            case "cp":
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
            case "chat_video":
                if (StringUtils2.isEmpty(receiverId)) {
                    ToastUtils.show("请先选择送礼对象");
                } else {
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
                    // The tracking event fires only when the panel was opened with
                    // setPickerVisible(true).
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

    /**
     * Action of the air-drop tab: code 1015 to the host, in live and chat_room only; choosing an
     * air-drop gift for sending raises the same code.
     */
    private void notifyGiftRefresh() {
        if ("live".equals(giftScene) || "chat_room".equals(giftScene)) {
            if (giftCallback != null) {
                giftCallback.callback(1015, null);
            }
        }
    }

    /**
     * Code 1025 to the host in live rooms. It is the candy tab's action and also runs before a
     * send when no combo is running.
     */
    private void notifyLiveDismiss() {
        if ("live".equals(giftScene)) {
            if (giftCallback != null) {
                giftCallback.callback(1025, null);
            }
        }
    }
    /**
     * Target id from setChatTarget. It is the chat message's to-user, the room id given to the
     * member picker, and the third argument of every list request.
     */
    private String requestExtra;

    /**
     * True outside special rooms once six or more tabs are visible and the strip scrolls. The
     * touch listener then runs the last four action tabs on ACTION_UP instead of ACTION_DOWN, so
     * they act when the finger lifts.
     */
    private boolean isRecyclerReady;
    /**
     * Switches to the special list (currentTabIndex 2): the cache first, then fetchGiftData for a
     * fresh list.
     */
    private void resetSendState() {
        GiftCommonFragment.currentTabIndex = 2;
        loadSpecialGifts();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        fetchGiftData();
        selectedGift = null;
        showSendButton();
    }


    /**
     * Closes the panel the way the scene needs. new_chat broadcasts closeNotice with index 10 and
     * asks the chat activity to close the fragment; chat_video pops and removes this fragment;
     * chat_room and live broadcast closeNotice, or in return-gift mode report a null gift to
     * chatRoomCallback; page scenes give the host 124 "exit".
     */
    private void handleExitAction() {
        switch (giftScene) {
            case "new_chat":
                Intent broadcastIntent = new Intent(BroadcastActions.closeNotice);
                broadcastIntent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(broadcastIntent);
                NewChatActivity chatActivity = NewChatBaseActivity.current;
                if (chatActivity != null) {
                    chatActivity.closeGiftFragment();
                }
                return;

            case "chat_video":
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    // commitAllowingStateLoss lets the removal go ahead even after the activity
                    // has saved its state; the removal is then not part of what is restored.
                    beginTransaction.remove(this);
                    beginTransaction.commitAllowingStateLoss();
                }
                return;

            case "chat_room":
            case "live":
                if("1".equals(sendStatus)){
                    if (chatRoomCallback!=null){
                        chatRoomCallback.onGiftSelected(null,"0");
                    }
                }else {
                    Intent giftIntent = new Intent(BroadcastActions.closeNotice);
                    giftIntent.putExtra("index", 10);
                    ApplicationBase.instance.sendBroadcast(giftIntent);
                }
                return;

            case "gift_wall":
            case "intimate_imprint":
            case "guard_list":
            case "guard_details":
            case "cp":
            case "love_home":
                if (giftCallback != null) {
                    giftCallback.callback(124, "exit");
                }
                return;

            default:
                return;
        }
    }

    /**
     * 发送礼物
     */
    private void sendGift(final boolean askVcheck) {
        // Send with an identity pre-check, used by the shared send button, the noble-list branches
        // and, for audio rooms, dispatchGiftSend. With vcheck "1" and no earlier check,
        // GiftSendTask runs first and success calls this again with true. Error 105 opens the
        // continue-or-invite dialog, 502 opens CommonDialogActivity, and any other error is
        // toasted.
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !askVcheck) {
            new GiftSendTask(receiverId, selectedGift.getId(), giftNumber, "", requestExtra, "0", new AsyncTaskCallback<GiftSendResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftSendResult result) {
                    sendGift(true);
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    // Nothing is shown once mContext is null.
                    if (mContext == null) return;
                    if (error.getCode() == 105) {
                        showSendOrInviteDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }).executeTask();
            return;
        }

        // Blind-box gifts are held to one and cannot be sent to the current user when send_self is
        // "0".
        if (isValidSelectedGift()) {
            if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber("1");
                ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                return;
            }
            if ("0".equals(StringUtils2.orEmpty(selectedGift.getSend_self())) && StringUtils2.orEmpty(receiverId).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                ToastUtils.showToast("幸运盲盒不能送自己哦");
                return;
            }
        }
        if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showTip("该礼物单次只能送1个哦");
            return;
        }
        // The recharge prompt gets the available balance as text; if it returns true, the send
        // stops.
        int currentJinBi = getAvailableGiftCount();
        if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, currentJinBi + ""))
            return;

        // A blank count is taken as one gift.
        if (!StringUtil2.isBlank(giftNumber)) {
            giftCount2 = Integer.parseInt(giftNumber);
        } else {
            giftCount2 = 1;
        }
        // The balance drops before any request, so a failed draw leaves the lowered figure until a
        // server balance (code 12 or EVENT_CODE_0107) replaces it.
        deductGold();
        // Blind-box gifts are drawn through requestGiftDetail; other gifts are queued with
        // GiftSender by saveGiftRecord.
        if (isValidSelectedGift()) {
            requestGiftDetail();
        } else {
            saveGiftRecord();
        }
    }

    /**
     * 送礼
     */
    private boolean sendGiftNow(boolean diamondNotEnough) {
        // One-shot send for new_chat and the page scenes, reached from onGiftSendClick,
        // dispatchGiftSend and canSendGift. It returns false when a count rule, the balance, the
        // network or the recharge prompt stops it, and true once the send has started.
        Logger.log("GiftFragmentCommon", "送礼物", "doSend");
        if (isValidSelectedGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showTip("盲盒礼物单次只能送1个哦");
            return false;
        }
        if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showTip("该礼物单次只能送1个哦");
            return false;
        }
        int currentJinBi = getAvailableGiftCount();
        // Example: balance 250, price "100", count "3": 250 < 300, so the host gets 117 and
        // nothing is sent.
        long totalGold = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
        if (currentJinBi <= 0 || currentJinBi < totalGold) {
            if (giftCallback != null) {
                giftCallback.callback(117, receiverId, null, null);
            }
            return false;
        }
        // Gifts that allow several show the combo area; any other gift is forced back to one.
        if ("1".equals(selectedGift.getMulti())) {
            showResultView();
        } else {
            giftNumber = "1";
            numberView.setNumber("1");
        }
        if (!StringUtil2.isBlank(giftNumber)) {
            giftCount2 = Integer.parseInt(giftNumber);
        } else {
            giftCount2 = 1;
        }
        if (!NetworkUtils.isConnected(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return false;
        }
        if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, currentJinBi + ""))
            return false;

        deductGold();

        // Blind-box gifts are drawn first through fetchGiftResult; the source tags set here stay
        // on the selected gift, which is shown when the draw comes back.
        if (isValidSelectedGift()) {
            if ("love_home".equals(giftScene)) {
                selectedGift.setComefrom(getGiftPanelTitle());
                selectedGift.setLove_userid(getGiftHint());
            } else if ("intimate_imprint".equals(giftScene)) {
                selectedGift.setComefrom("intimate_imprint");
            } else if ("cp".equals(giftScene) || "gift_wall".equals(giftScene) || "guard_list".equals(giftScene)
                    || "guard_details".equals(giftScene)) {
                selectedGift.setComefrom(giftScene);
            }
            fetchGiftResult(currentJinBi + "");
        } else {
            // Other gifts are tagged with their source and indexFrom (0 for page scenes, 1 for
            // chats), then SendGiftIntentService sends them with chatRoomKey as the user.
            // key_from_scene is "1" when the caller passed true.
            if ("love_home".equals(giftScene)) {
                selectedGift.setIndexFrom(0);
                selectedGift.setComefrom(getGiftPanelTitle());
                selectedGift.setLove_userid(getGiftHint());
            } else if ("intimate_imprint".equals(giftScene)) {
                selectedGift.setIndexFrom(0);
                selectedGift.setComefrom("intimate_imprint");
            } else if ("cp".equals(giftScene) || "gift_wall".equals(giftScene) || "guard_list".equals(giftScene) || "guard_details".equals(giftScene)) {
                selectedGift.setIndexFrom(0);
                selectedGift.setComefrom(giftScene);
            } else {
                selectedGift.setIndexFrom(1);
            }

            getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra(
                    "gift", selectedGift).putExtra("userId", chatRoomKey).putExtra("mBlog_id", "")
                    .putExtra("key_from_scene", diamondNotEnough ? "1" : "0").putExtra("gift_number", giftNumber));
            // The giftLiveSend broadcast lets listeners show the gift; multiClickNum falls back to
            // "1" when the count is blank or "0".
            Intent intent = new Intent(BroadcastActions.giftLiveSend);
            intent.putExtra("gift", selectedGift);
            intent.putExtra("indexFrom", 1);
            intent.putExtra("multiClickNum", !StringUtil2.isBlank(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");
            intent.putExtra("giftScene", this.giftScene);
            ApplicationBase.instance.sendBroadcast(intent);
            PreferenceUtils.putInt("last_sended_gift_number", Integer.parseInt(giftNumber));
            // The link-animation broadcast with the full countdown goes out only when the balance
            // covered price × count.
            if (!(Double.parseDouble(currentJinBi + "") < Double.parseDouble(selectedGift.getPrice()) * Integer.parseInt(giftNumber))) {
                Intent ret = new Intent(BroadcastActions.liveGiftLinkAnimation);
                ret.putExtra("process", initialCount);
                ApplicationBase.instance.sendBroadcast(ret);
            }
            if ("intimate_imprint".equals(giftScene) && fromMoreGift) {
                EventTracker.getInstance().trackEvent("lc_send_gift");
            }
            // Remembers the gift with the current list index for the chat scenes.
            GiftMemoryCache.getInstance().saveChatGift(selectedGift.getId(), GiftCommonFragment.currentTabIndex);
        }
        return true;
    }

    /**
     * 送礼流程
     */
    private void sendGiftWithCheck(final boolean hasChecked) {
        // 送礼物需要验证身份
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !hasChecked) {
            // Send for live rooms that are not audio rooms, reached from sendSelectedGift and
            // dispatchGiftSend. After the same GiftSendTask pre-check as sendGift come the count
            // rules (blind-box, special-animation while hasLimitMessage is false, single-count),
            // the recharge prompt and the balance deduction. Then sendBlindBoxGift or sendLiveGift
            // builds and sends the LiveGift directly, without a draw request.
            new GiftSendTask(receiverId, selectedGift.getId(), giftNumber, "", requestExtra, "0", new AsyncTaskCallback<GiftSendResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftSendResult result) {
                    //验证成功
                    sendGiftWithCheck(true);
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    if (mContext == null) return;
                    if (error.getCode() == 105) {
                        showSendOrInviteDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }).executeTask();
            return;
        } else if (CommonUtils.isSpecialAnimGift(selectedGift) && !isValidSelectedGift() && !isSingleGift() &&
                StringUtils2.isEmpty(selectedGift.getPrice_desc())) {
            if (!isValidSelectedGift()) {
                showResultView();
            }
        }
        if (isValidSelectedGift()) {
            if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber("1");
                ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                return;
            }
            if ("0".equals(StringUtils2.orEmpty(selectedGift.getSend_self())) && StringUtils2.orEmpty(receiverId).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                ToastUtils.showToast("幸运盲盒不能送自己哦");
                return;
            }
        }
        // With hasLimitMessage false, special-animation gifts are held to one and the configured
        // giftToast explains why.
        if (isFreeGift() && !hasLimitMessage && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showToast(giftToast);
            return;
        }
        if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
            ToastUtils.showTip("该礼物单次只能送1个哦");
            return;
        }
        int jinbi = getAvailableGiftCount();
        if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, jinbi + ""))
            return;
        if (!StringUtil2.isBlank(giftNumber)) {
            giftCount2 = Integer.parseInt(giftNumber);
        } else {
            giftCount2 = 1;
        }
        deductGold();

        if (isValidSelectedGift()) {
            sendBlindBoxGift();
        } else {
            sendLiveGift();
        }
    }

    /**
     * Daily spending guard for live rooms, read from the me_ preferences; it also needs
     * liveContentFragment's room info with consume_tips. The cost is price × count, times the
     * receivers in audio rooms. When the stored remainder minus the cost is at or below zero and
     * the shown-count is under the limit, it shows the dialog and returns true.
     */
    private boolean checkLiveGiftLimit() {
        String moreGiftStatus = PreferenceManager2.getInstance().getString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0");
        if ("0".equals(moreGiftStatus)) {
            return false;
        }

        if (liveContentFragment == null || liveContentFragment.getRoomInfo() == null ||
                liveContentFragment.getRoomInfo().getConsume_tips() == null) {
            return false;
        }

        // An empty or "0" limit, or no stored remainder, turns the guard off.
        String maxCount = PreferenceManager2.getInstance().getString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "");
        String roomChatSendGoldStill = PreferenceManager2.getInstance().getString("me_ROOMCHAT_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isEmpty(maxCount) || "0".equals(maxCount) || StringUtils2.isEmpty(roomChatSendGoldStill)) {
            return false;
        }
        int dialogCount = PreferenceManager2.getInstance().getInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
        String date = PreferenceManager2.getInstance().getString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
        String curDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        //不是同一天则重置弹窗次数
        if (!curDate.equals(date)) {
            dialogCount = 0;
            PreferenceManager2.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), dialogCount);
            PreferenceManager2.getInstance().putString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), curDate);
        }
        //限制次数
        int count = StringUtil2.parseIntOrDefault(maxCount, 0);
        //送礼个数
        int nums = 1;
        if (isAudioRoom) {
            nums = getTargetCount();
        }

        //礼物金额
        int selectCount = StringUtil2.parseIntOrDefault(giftNumber, 1);
        long price = StringUtil2.parseIntOrDefault(selectedGift.getPrice(), 0) * selectCount * nums;
        long jinbi = StringUtil2.parseLongOrZero(roomChatSendGoldStill) - price;
        if (jinbi <= 0 && dialogCount < count) {//满足弹窗
            liveContentFragment.showConsumeTipsDialog();
            return true;
        }
        // Each send that passes stores the lowered remainder. Example: "150", then a 100 gift
        // leaves 50; the next 100 gift gives -50 and shows the dialog.
        PreferenceManager2.getInstance().putString("me_ROOMCHAT_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), String.valueOf(jinbi));
        return false;
    }

    /**
     * 发送礼物
     *
     * @param hasChecked false 没有验证对方身份  true 已验证 不需要再次验证
     */
    private void sendGiftAfterCheck(final boolean hasChecked) {
        // Chat-room send, reached from refreshSingleGift and dispatchGiftSend. Its pre-check uses
        // count "1", and success goes back through dispatchGiftSend(true), which routes by scene
        // again. Without the pre-check, the balance is checked per receiver, the count is fixed if
        // needed and deducted, and the gift goes as a blind-box draw or a chat message.
        if (isValidSelectedGift() && !checkSendConditions()) return;
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !hasChecked) {
            new GiftSendTask(receiverId, selectedGift.getId(), "1", "", requestExtra, "0", new AsyncTaskCallback<GiftSendResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftSendResult result) {
                    dispatchGiftSend(true);
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    if (mContext == null) return;
                    if (error.getCode() == 105) {
                        showSendOrInviteDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }).executeTask();
        } else {
            if (selectedGift == null) return;
            // Example: price "20", count "3" and receiverId "a,b" need 60 × 2 = 120.
            long price = StringUtil2.parseLongOrZero(selectedGift.getPrice()) * StringUtil2.parseLongOrZero(giftNumber);
            String userIds = StringUtil2.nullToEmpty(receiverId);
            int userCount = 1;
            // "".split(",") returns one empty string, so a blank receiver still counts as one
            // here.
            String[] sss = userIds.split(",");
            if (ListUtils.isNotEmpty(sss)) {
                userCount = sss.length;//受赠人数量
            }
            int currentJinBi = getAvailableGiftCount();
            // The balance must exceed zero and cover every receiver before the recharge prompt is
            // consulted.
            if (currentJinBi > 0 && currentJinBi >= price * userCount) {//金币足够
                if (GiftPanelHelper.getInstance().showRechargeIfInsufficient(mContext, selectedGift, giftNumber, currentJinBi + ""))
                    return;

                if ("1".equals(selectedGift.getMulti())) {
                    if (!isValidSelectedGift()) {
                        showResultView();
                    }
                } else {
                    giftNumber = "1";
                    numberView.setNumber("1");
                }
                if (!StringUtil2.isBlank(giftNumber)) {
                    giftCount2 = Integer.parseInt(giftNumber);
                } else {
                    giftCount2 = 1;
                }
                deductGold();
                // Blind-box gifts are drawn through sendGiftToRoom; other gifts go out as chat
                // messages through sendGiftMessage().
                if (isValidSelectedGift()) {
                    sendGiftToRoom();
                } else {
                    sendGiftMessage();
                }
                return;
            } else {
                if (giftCallback != null) {
                    giftCallback.callback(117, receiverId, null, null);
                }
            }
        }
    }
    public static int pageIndexTab2;
    private String nickname;
    private boolean isInitialized;
    private String loveComefrom;
    private String loveUserId;


    /**
     * 选中的礼物执行发送流程
     */
    private void sendGift2(boolean verified) {

        // chat_video send, reached from refreshMultiGift and dispatchGiftSend. The pre-check uses
        // currentUserInfo's id; when that is not set, the method returns without sending. After
        // the count rules, GiftPanelHelper.interceptSend and the deduction, the gift goes through
        // sendGiftToUser if blind-box, or sendLiveGift2 otherwise.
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

        // The combo area opens first for a special-animation gift that allows several and has no
        // price_desc.
        if (CommonUtils.isSpecialAnimGift(selectedGift) && "1".equals(selectedGift.getMulti()) && StringUtils2.isEmpty(selectedGift.getPrice_desc())) {
            showResultView();
        }

        // 盲盒礼物限制
        if (isBlindBoxGift()) {
            if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber("1");
                ToastUtils.showCenter("盲盒礼物单次只能送1个哦");
                return;
            }
        }

        // 免费礼物限制
        if (isFreeGift()) {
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
        // chat_video uses interceptSend where other paths use showRechargeIfInsufficient.
        if (GiftPanelHelper.getInstance().interceptSend(mContext, selectedGift, giftNumber, "" + array)) {
            return;
        }

        if (!StringUtil2.isBlank(giftNumber)) {
            giftCount2 = Integer.parseInt(giftNumber);
        } else {
            giftCount2 = 1;
        }

        // 余额扣减
        deductGold();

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
        // Spending guard for private live rooms, read from the privatelive_ preferences and the
        // PrivateLiveAnchorActivity's join data. The cost is price × count with no receiver
        // factor; when the guard trips it shows privateContentFragment's consume tips and returns
        // true.
        if ("0".equals(PreferenceManager2.getInstance().getString("privatelive_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0"))) {
            return false;
        }

        LiveRoomInfo.ConsumeTipsBean consumeTips = null;
        // Outside PrivateLiveAnchorActivity, consumeTips stays null and the guard never trips.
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
            if (StringUtils2.isEmpty(giftCountLimit) || "0".equals(giftCountLimit) || StringUtils2.isEmpty(sendGoldStill)) {
                return false;
            }
            int needGiftCount = PreferenceManager2.getInstance().getInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            String sp_key_date = PreferenceManager2.getInstance().getString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
            String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd");
            if (!currentDateString.equals(sp_key_date)) {
                PreferenceManager2.getInstance().putInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDateString);
                needGiftCount = 0;
            }
            // Example: remainder "500", price "200", count "3": 500 − 600 = −100, so the tips show
            // if today's shown-count is under the limit.
            int giftCountLimit1 = StringUtil2.parseIntOrDefault(giftCountLimit, 0);
            int new_gift_num = StringUtil2.parseIntOrDefault(giftNumber, 1);
            long giftCost = StringUtil2.parseIntOrDefault(selectedGift.getPrice(), 0) * new_gift_num * 1;
            long i = StringUtil2.parseLongOrZero(sendGoldStill) - giftCost;
            // 剩余金额不足，且弹窗次数小于限制次数
            if (i <= 0 && needGiftCount < giftCountLimit1) {
                // 展示达到限制弹窗
                privateContentFragment.showConsumeTips();
                return true;
            } else {
                PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), String.valueOf(i));
            }
        }
        return false;
    }

    /**
     * 获取选中礼物
     */
    private Gift getSelectedGift() {
        // Returns the chosen gift, or the gift at the current tab's remembered selection page and
        // slot. It returns null when those are out of range for the current giftPages or the tab
        // index is not 0–3. Example: tab 2 with defaultGiftNumber 1 and tab2ItemIndex 4 gives the
        // 15th gift of the list.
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
                giftPageIndex = defaultGiftNumber;
            } else if (currentTabIndex == 3) {
                giftItemIndex = tab3ItemIndex;
                giftPageIndex = pageIndexTab3;
            }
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
        // Example: source "chat_room", receiverId "7,8,9", price "10" and count "5": giftCount
        // 1000 becomes 850 and is written to the goldcoin preference, the user info and the label.
        // The receiver factor comes from comeFrom or isAudioRoom, not giftScene, and a non-numeric
        // price makes Integer.parseInt throw.
        int targetCount = 1;
        if ("chat_room".equals(comeFrom)) {
            // 聊天室：接收人数
            if (StringUtils2.isNotEmpty(receiverId)) {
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
        giftCount = giftCount - (Integer.parseInt(selectedGift.getPrice()) * new_gift_num * targetCount);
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
        // Example: "a,b,c" gives 3, and "" or null gives 1; String.split drops trailing empty
        // strings, so "a," also gives 1.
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
        // Called from onCreate and undone in onDestroy; it uses getActivity, so the fragment must
        // be attached.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftSelectedUpdateForNewChat);
        filter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        getActivity().registerReceiver(giftReceiver, filter);
    }

    /**
     * 重置礼物 Tab 到首个
     */
    private void resetToInitialPosition() {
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
        // Builds the sender's ext block for a gift message. Gender "1" reports the tuhao honor
        // level; other genders report the xingguang level when it is at least 2, otherwise the
        // charm honor level, each in its own argument slot of buildUserExt.
        try {
            JSONObject object;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhaoHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                object = ChatMessageManager.buildUserExt("", nickname, "", "", ApplicationBase.getUserInfo().getAvatar(), "",
                        tuhaoHonor != null ? tuhaoHonor.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                object = xingguang != null && !StringUtil2.isBlank(xingguang.getLevel())
                        && Integer.parseInt(xingguang.getLevel()) >= 2
                        ? ChatMessageManager.buildUserExt("", nickname, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "",
                        xingguang.getLevel(), "0", "0", null)
                        : ChatMessageManager.buildUserExt("", nickname, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "",
                        charmHonor != null ? charmHonor.getLevel() : "", "", "0", "0", null);
            }
            message.setUserExt(gsonParser.fromJson(object.toString(), UserExt.class));
        } catch (Exception e) {
            // 扩展信息构建失败时忽略
        }
    }

    /**
     * 选中的礼物不支持多个时，重置为单个发送
     */
    private void resetSingleSend() {
        // Forces the count back to "1" when the gift (the chosen one or the tab's remembered one)
        // is special-animation while hasLimitMessage is false, is a normal gift by
        // ChatMessageUtils, or has a multi other than "1". It runs after each list config and each
        // selection broadcast.
        Gift activeGift = getSelectedGift();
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
        // Shows the cached gift list before any network result. The cache key ends in roomType,
        // replaced for live sources by marry_live, audio_room or private_live (checked in that
        // order, the later one winning), and by return_gift when giftReason is "1". With no cache
        // the screen is left unchanged.
        String giftCacheType = roomType;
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
        // Caches are per user, keyed by AppSession's user id.
        String cacheJson = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_" + giftCacheType);
        if (!StringUtil2.isEmpty2(cacheJson)) {
            List<Gift> giftList = loadGiftList(cacheJson);
            paginateGifts(giftList);
            initDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                // The pager jumps to tab 0's remembered page only if that page exists in the new
                // list.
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
        // Blind-box draw for audio rooms, reached from sendGift and trySendGift. GiftTask asks for
        // the drawn gift with "audio_room" as scene and the receiver as session, and success
        // queues that gift as one through sendGiftDirect. The count is forced to one, and a
        // failure resets the countdown.
        if (selectedGift == null) return;
        if (StringUtils2.isEmpty(receiverId)) return;

        if (StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber("1");
        }

        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        // hasPendingGift drops repeat taps until the current draw answers.
        if (hasPendingGift) {
            return;
        }
        hasPendingGift = true;

        String sessionId = receiverId;
        String multi = selectedGift.getMulti();
        GiftTask.Builder taskBuilder = GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult mData) {
                hasPendingGift = false;
                Gift result = mData.data;
                if (result != null) {
                    // The drawn gift's blind-box image is blanked before it is queued.
                    result.setBlind_box_image("");
                    sendGiftDirect(mData.data);
                }

                // rootView being non-null shows the view still exists before the combo area is
                // touched.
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
        taskBuilder.setSessionId(sessionId);
        taskBuilder.setGiftId("audio_room");
        taskBuilder.build().executeTask(new String[0]);
    }

    /**
     * 按来源场景请求礼物详情后发送
     */
    private void fetchGiftResult(String request_extra) {
        // Blind-box draw for sendGiftNow. The scene string sent comes from comeFrom: new_chat,
        // chat_video and unknown values become "user", chat_room becomes "roomchat", love_home
        // becomes "lovehome", and the rest keep their name. On success the drawn gift is tagged
        // and shown through broadcastSentGift; chat_room, live and chat_video sources get no
        // follow-up in that callback.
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
        // This local shadows the giftScene field for the rest of the method; the callback reads
        // comeFrom and the field is not used here.
        String giftScene;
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
        // The picked gift is captured now, so a later change of selectedGift does not change what
        // is displayed when the draw returns.
        Gift gift = selectedGift;
        GiftTask.Builder taskBuilder = GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult mData) {
                hasPendingGift = false;
                if (mData.data != null && gift != null) {
                    if (getActivity() == null) {
                        return;
                    }
                    // love_home copies loveComefrom and loveUserId onto the drawn gift; the other
                    // sources tag it with their own name.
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
        taskBuilder.setSessionId(sessionId);
        taskBuilder.setGiftId(giftScene);
        taskBuilder.build().executeTask(new String[0]);
    }

    /**
     * 从缓存加载互动礼物列表
     */
    private void loadInteractGiftList() {
        // Cached interact list. Its key ends in roomType alone, with none of the room-type
        // substitutions the other caches use.
        String giftCacheType = roomType;
        String cacheJson = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_INTERACT_GIFT_LIST_CACHE_" + giftCacheType);
        if (!StringUtil2.isEmpty2(cacheJson)) {
            List<Gift> giftList = loadGiftList(cacheJson);
            paginateGifts(giftList);
            initDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                if (interactGiftPage < pagerAdapter.getCount()) {
                    selectPage(interactGiftPage);
                }
            }
            applyGiftTabConfig(cacheJson, true, true);
        }
    }
    private List<GiftUsersMember> allUsers = new ArrayList<>();
    private String extraText;

    /**
     * 直播间送礼
     */
    private void sendGiftToLive() {
        if (selectedGift == null) return;
        final String receiver = receiverId;
        if (StringUtils2.isEmpty(receiver)) return;
        if (StringUtils2.nullToEmpty(receiver).contains(",")) {
            ToastUtils.showTip("盲盒礼物单次只能送给一个人哦");
            return;
        }
        if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self())) && StringUtils2.nullToEmpty(receiver).equals(ApplicationBase.getLoginUser().getUserid())) {
            ToastUtils.showTip("幸运盲盒不能送自己哦");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (hasPendingGift) return;
        hasPendingGift = true;
        GiftTask.Builder builder = GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                hasPendingGift = false;
                if (result.data != null) {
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
        // Blind-box draw for chat rooms, reached from sendGiftAfterCheck and trySendGiftToRoom.
        // The session is the receiver, and the scene is "family" when chatRoomType is 0 and
        // "roomchat" otherwise. Success sends one drawn gift through sendSingleGift and shows the
        // combo area for gifts that allow several; failure resets the countdown.
        if (selectedGift == null) return;
        final String receiver = receiverId;
        if (StringUtils2.isEmpty(receiver)) return;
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
        // chatRoomType comes from setGiftSourceType.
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
        // Blind-box draw for chat_video, reached from sendGift2 and trySendGiftWithNobility. Only
        // one receiver is allowed, the scene is "user", and success sends one drawn gift through
        // sendSingleGift.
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
                    sendSingleGift(result.data);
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
        // Cached noble list, keyed like loadLiveGiftList but decided from giftScene, with
        // return_gift when sendStatus is "1". onTabTwoSelected sets currentTabIndex to 1 before
        // calling, so the placeholder cell is added on that path.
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
        String jsonData = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_" + paramUse);
        if (!StringUtil2.isEmpty(jsonData)) {
            List<Gift> results = loadGiftList(jsonData);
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
        // Hands a built LiveGift to whoever shows the animation: code 1012 to the host for chats,
        // page scenes and live, an ACTION_LIVE_GIFT_ANIMATION broadcast for chat_video, and
        // nothing for chat_room.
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
        // Shows the plain send button again in place of the combo area. Return-gift mode keeps
        // btnSend2_3 instead and is left as it is.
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
        // Same lookup as getSelectedGift but without storing the result; the shared send button
        // uses it for the air-drop check.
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
            pageIndex = defaultGiftNumber;
        } else if (tempTab == 3) {
            itemIndex = tab3ItemIndex;
            pageIndex = pageIndexTab3;
        } else {
            itemIndex = -1;
            pageIndex = -1;
        }
        if (pageIndex == -1 || itemIndex == -1 || giftPages == null || giftPages.size() <= pageIndex)
            return null;
        List<Gift> currentList = giftPages.get(pageIndex);
        if (currentList == null || currentList.size() <= itemIndex) return null;
        return currentList.get(itemIndex);
    }

    private void sendGiftMessage(Gift data) {
        // Builds and sends the gift chat message. The body has the gift, Forward (the receiver
        // ids), giftNum and Type, and it is sent through ChatMessageManager with chatRoomKey,
        // chatId and giftReason. The scene then decides who else sees it: the host with 1013,
        // AlbumRepository for chat_video, or no one further for chat_room. Any exception is
        // swallowed, so a failed build sends nothing and reports nothing.
        try {
            String mUserID = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            String receiver = receiverId;
            // A blank receiver or the id "8000" skips the message entirely.
            if (StringUtil2.isNotBlank(receiver) && !receiver.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                // Private live rooms override the gift's source with "private_live" before it is
                // serialized.
                if (privateContentFragment != null) {
                    data.setComefrom("private_live"); // 私密直播不按照默认方式设置场景类型，直接设置
                }
                String giftJson = giftJsonParser.toJsonString(data);
                JSONObject json = new JSONObject();
                json.put("gift", new JSONObject(giftJson));
                // The comma-joined ids are wrapped in brackets and parsed as a JSON array: "7,8"
                // becomes [7,8].
                JSONArray uids = new JSONArray("[" + receiver + "]");
                json.put("Forward", uids);
                json.put("giftNum", giftNumber);
                json.put("Type", lastRequestKey);
                chatMessage.setBody(json.toString());
                chatMessage.setCreateTime(new Date().getTime());
                chatMessage.setMsgID(mUserID + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(mUserID);
                chatMessage.setToUserid(requestExtra);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getLoginUser().getNickname());
                chatMessage.setLocalFileName("played");
                // The length field carries the gift count: 1 for single-count gifts, otherwise the
                // running giftCount2.
                if (ChatMessageUtils.isSingleCountGift(data)) {
                    chatMessage.setFileLength(1);
                } else {
                    chatMessage.setFileLength(giftCount2);
                }
                fillUserExt(chatMessage);
                // A blank requestExtra only toasts a failure; no message is sent.
                if (StringUtil2.isBlank(requestExtra)) {
                    ToastUtils.showToast("送礼失败");
                } else {
                    if ("live".equals(giftScene)) {
                        // In live rooms the message id is stored in
                        // MessageNotifyManager.lastContent.
                        MessageNotifyManager.lastContent = chatMessage.getMsgID();
                    }
                    ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildGiftMsg(chatMessage, chatId, giftReason, null, null, null, null), chatRoomKey + "");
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
        // Custom count entry. In chat rooms a receiver must be chosen first. The count is applied
        // 350 ms after input, and because of operator precedence the condition holds whenever the
        // fragment still has an activity. Outside return-gift mode the new count resets the
        // countdown and sends the current gift at once through selectCurrentGift(false).
        if (getActivity() == null) return;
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
                numberView.postDelayed(() -> {
                    if (StringUtils2.isEmpty(number)) return;
                    giftNumber = number;
                    ClientConfIds conf = ApplicationBase.getAppConfig().getClient_conf_ids();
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
        // Queues an audio-room gift in GiftSender with the accumulated giftCount2, the receivers
        // and all of allUsers. Nothing is queued while the count is 0 or no receiver is set, and
        // live rooms also remember the gift per list.
        if (selectedGift != null && giftCount2 != 0 && !StringUtil2.isBlank(receiverId)) {
            GiftSender.getInstance().enqueueGifts(selectedGift, requestExtra,
                    receiverId, receiverNickname, targetAvatar, giftNumber, giftCount2, false, allUsers);
            if ("live".equals(giftScene)) {
                GiftMemoryCache.getInstance().saveAudioRoomGift(selectedGift.getId(), currentTabIndex);
            }
        }
    }

    /**
     * 打开礼物选择列表
     */
    private void openGiftMemberList(boolean moreUserGift) {
        // Opens the member picker with the room id, the current receivers and whether several may
        // be picked.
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
        // Cached special list, keyed like loadNobleGifts; the pager returns to pageIndex2 if it
        // exists.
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
        // Queues one drawn blind-box gift with count "1", the flag true where saveGiftRecord
        // passes false, and no avatar.
        GiftSender.getInstance().enqueueGifts(data, requestExtra, receiverId, receiverNickname, "", "1", 1, true, allUsers);
    }

    /**
     * 显示结果
     */
    private void showResultView() {
        // Shows the combo area in place of the send button and restarts the countdown; return-gift
        // mode leaves both as they are.
        if ("1".equals(sendStatus)) return;
        sendButton2.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        restartCountdown();
    }

    /**
     * 获取tab(使用反射VIEW)
     */
    private View getTabView(TabLayout.Tab tab) {
        // Reads TabLayout.Tab's private "view" field by reflection, since the visibility and width
        // changes act on that view. If the field cannot be read, the stack trace is printed and
        // null returned.
        if (tab == null) return null;
        Field fieldView = null;
        View view = null;
        try {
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
        // Sends the drawn gift as one through SendGiftIntentService and broadcasts
        // ACTION_SEND_GIFT with the picked gift for display. For love_home the picked gift first
        // takes the drawn gift's blind-box fields, name, image, price and other details. The
        // countdown broadcast goes out only when the balance text passed from sendGiftNow covers
        // the displayed price.
        if (getActivity() == null) return;
        gift.setIndexFrom(1);
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", chatRoomKey).putExtra("mBlog_id", "").putExtra("gift_number", "1"));
        Intent intent = new Intent(BroadcastActions.ACTION_SEND_GIFT);
        // From love_home, the display gift takes the sent gift's blind-box data, name, image, price
        // and other details.
        if ("love_home".equals(comeFrom)) {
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
        PreferenceUtils.putValue("last_sended_gift_number", 1);
        if (!(StringUtil2.toNumber(userJifen) < StringUtil2.toNumber(displayGift.getPrice()))) {
            Intent countDownIntent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            countDownIntent.putExtra("process", initialCount);
            ApplicationBase.instance.sendBroadcast(countDownIntent);
        }
    }

    /**
     * Continue-or-invite dialog after pre-check error 105. Page scenes and new_chat show nothing;
     * the others pick the type sent with the invite.
     */
    private void showSendOrInviteDialog(String receiverId, String message) {
        String type;
        switch (giftScene) {
            case "new_chat":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                return;
            case "chat_room":
                type = "roomchat";
                break;
            case "live":
                type = "live";
                break;
            case "chat_video":
            default:
                type = "user";
                break;
        }

        if (confirmDialog == null) {
            confirmDialog = new CustomObdarioDialogs(mContext);
        }
        confirmDialog.setTitle("温馨提示");
        // OK sends again with the pre-check counted as done; the other button sends an invite to
        // the receiver through SendMessageTask.
        confirmDialog.setButtons(DialogEnum.DialogType.ok_cancel, (pick1, btnText, arg1, dialog) -> {
            if (pick1.equals(DialogEnum.DialogPick.ok)) {
                dispatchGiftSend(true);
            } else {
                SendMessageTask task = new SendMessageTask(receiverId, type, new GiftCommonTaskCallback(this));
                task.g(new String[0]);
            }
        });
        confirmDialog.setPlainMessage(message);
        confirmDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        confirmDialog.show();
    }

    /** Gift count minus the count taken by the audio room, never below zero */
    private int getAvailableGiftCount() {
        // Example: giftCount 500 with a controller sent count of "120" gives 380; "600" gives 0.
        int num = giftCount;
        if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getSentGiftCount())) {
            num -= StringUtil2.toInt(LiveAudioRoomController.getInstance().getSentGiftCount());
            if (num < 0) num = 0;
        }
        return num;
    }

    /** Builds a LiveGift from the selected gift and sends it */
    private void sendLiveGift() {
        // Live-room send of the selected gift, reached from sendGiftWithCheck and trySendGift2. It
        // builds a LiveGift with the sender's data, giftCount2 as the total and giftNumber per
        // tap, then sends the chat message, hands the LiveGift to dispatchLiveGift and broadcasts
        // giftLiveSend. Callers set giftCount2 first, since nothing is sent while it is 0.
        if (selectedGift == null || giftCount2 == 0 || StringUtil2.isEmpty(receiverId)) {
            return;
        }
        if ("live".equals(giftScene)) {
            GiftMemoryCache.getInstance().saveLiveGift(selectedGift.getId(), currentTabIndex);
        }
        LiveGift updataCcontent = new LiveGift();
        updataCcontent.setId(selectedGift.getId());
        updataCcontent.setPrice(selectedGift.getPrice());
        updataCcontent.setImage(selectedGift.getImage());
        updataCcontent.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        updataCcontent.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        updataCcontent.setGiftCount(giftCount2 + "");
        updataCcontent.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
        updataCcontent.setName(selectedGift.getName());
        updataCcontent.setMulti(selectedGift.getMulti());
        updataCcontent.setAnim_type(selectedGift.getAnim_type());
        updataCcontent.setGiftNum(giftNumber);
        updataCcontent.setGiftReceiverId(receiverId);
        updataCcontent.setGiftReceiver("" + receiverNickname);
        sendGiftMessage(selectedGift);
        dispatchLiveGift(updataCcontent);
        sendGiftBroadcast();
    }

    /** Route by room type to different send logic */
    private void dispatchGiftSend(boolean auto) {
        // The flag is passed through unchanged: for most targets it marks the identity pre-check
        // as done, while for sendGiftNow it becomes key_from_scene "1".
        switch (giftScene) {
            case "new_chat":
                sendGiftNow(auto);
                break;
            case "chat_video":
                sendGift2(auto);
                break;
            case "chat_room":
                sendGiftAfterCheck(auto);
                break;
            case "live":
                if (isAudioRoom) {
                    sendGift(auto);
                } else {
                    sendGiftWithCheck(auto);
                }
                break;
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                sendGiftNow(auto);
                break;
            default:
                break;
        }
    }

    /** Joins the members' user ids with commas */
    private String joinReceiverIds(List<GiftUsersMember> selectedMemberList) {
        // Example: members 7, 8 and 9 give "7,8,9", one member gives its id alone, and an empty
        // list gives "".
        StringBuilder receiverId = new StringBuilder();
        if (selectedMemberList.size() > 1) {
            for (GiftUsersMember user : selectedMemberList) {
                receiverId.append(user.getUserid()).append(",");
            }
            if (!StringUtil2.isBlank(receiverId.toString())) {
                // drop the trailing comma
                receiverId = new StringBuilder(receiverId.substring(0, receiverId.length() - 1));
            }
        } else if (selectedMemberList.size() == 1) {
            GiftUsersMember user = selectedMemberList.get(0);
            receiverId = new StringBuilder(user.getUserid());
        }
        return receiverId.toString();
    }

    /** Sends a gift that came from a blind box */
    private void sendBlindBoxGift(Gift gift) {
        // Sends a blind-box gift as one: count "1", the fromBlindBox flag set, and the sender id
        // taken from AppSession. Callers pass either the drawn gift or, through
        // sendBlindBoxGift(), the selected one.
        if (gift == null || StringUtil2.isEmpty(receiverId)) {
            return;
        }
        LiveGift updataCcontent = new LiveGift();
        updataCcontent.setId(gift.getId());
        updataCcontent.setPrice(gift.getPrice());
        updataCcontent.setImage(gift.getImage());
        updataCcontent.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        updataCcontent.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        updataCcontent.setGiftCount("1");
        updataCcontent.setGiftSenderId(AppSession.getInstance().getUserId());
        updataCcontent.setName(gift.getName());
        updataCcontent.setMulti(gift.getMulti());
        updataCcontent.setAnim_type(gift.getAnim_type());
        updataCcontent.setFromBlindBox(true);
        updataCcontent.setGiftNum("1");
        updataCcontent.setGiftReceiverId(receiverId);
        updataCcontent.setGiftReceiver("" + receiverNickname);
        sendGiftMessage(gift);
        dispatchLiveGift(updataCcontent);
        sendGiftBroadcast();
    }

    // ==================== Data Loading ====================

    private void requestGiftUsers() {
        // Starts the request for the gift list. The first argument is "4" for chats, page scenes,
        // private live and return-gift audio rooms, and "2" for chat rooms and other live rooms;
        // the task's type and label differ by room.
        switch (giftScene) {
            case "new_chat":
            case "chat_video":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                new LiveGiftListTask(getActivity(), this, roomType).g(new String[]{"4", receiverId, requestExtra});
                break;
            case "chat_room":
                new LiveGiftListTask(getActivity(), this, roomType, chatRoomType == 2).g(new String[]{"2", receiverId, requestExtra});
                break;
            // Live rooms pick the audio, marry or private variant in that order, and fall back to
            // the plain roomType.
            case "live":
                // audio room
                if (isAudioRoom) {
                    if ("1".equals(sendStatus)) {
                        new LiveGiftListTask(getActivity(), this, "userinfo", "return_gift")
                                .g(new String[]{"4", receiverId, requestExtra});
                    } else {
                        new LiveGiftListTask(getActivity(), this, "audio_room").g(new String[]{"2", receiverId, requestExtra});
                    }
                } else if (isMarryLive) {
                    // marry_live
                    new LiveGiftListTask(getActivity(), this, roomType, "marry_live")
                            .g(new String[]{"2", receiverId, requestExtra});
                } else if (privateContentFragment != null) {
                    // private_live
                    new LiveGiftListTask(getActivity(), this, "private_live").g(new String[]{"4", receiverId, requestExtra});
                } else {
                    new LiveGiftListTask(getActivity(), this, roomType).g(new String[]{"2", receiverId, requestExtra});
                }
                break;
            default:
                break;
        }
    }

    /** Refresh visible receiver list */
    private void refreshGiftMembers() {
        // Rebuilds the audio-room receiver strip from LiveAudioRoomController's room info, in the
        // order host, intimate seat, then guest and auctioneer in auction rooms only, then mic
        // users. Members whose id is in the controller's gift user ids start selected. Return-gift
        // mode and missing room info leave the strip as it is.
        if ("1".equals(sendStatus)) {
            return;
        }

        AudioRoomInfoBean model = LiveAudioRoomController.getInstance().getRoomInfo();
        if (model == null) return;

        memberList.clear();
        allUsers.clear();
        GiftUsersMember defaultGiftUsersMember = null;
        List<String> r_gift_userids = LiveAudioRoomController.getInstance().getGiftUserIds();
        // When no target ids are given, the host is added to them, and guests and mic users are
        // added too when defaultSelectAll is set, so the default is the host alone or everyone.
        boolean isMicro = ListUtils.isEmpty(r_gift_userids);

        // 主持
        if (model.getCompere_userinfo() != null && StringUtils2.isNotEmpty(model.getCompere_userinfo().getUserid())) {
            if (isMicro) {
                r_gift_userids.add(model.getCompere_userinfo().getUserid());
            }
            GiftUsersMember giftUsers = new GiftUsersMember();
            giftUsers.setAvatar(model.getCompere_userinfo().getAvatar());
            giftUsers.setUserid(model.getCompere_userinfo().getUserid());
            giftUsers.setNickname(model.getCompere_userinfo().getNickname());
            giftUsers.setLabel_text(model.getCompere_userinfo().getGift_label_text());
            if (r_gift_userids.contains(giftUsers.getUserid())) {
                giftUsers.setSelected(true);
                defaultGiftUsersMember = giftUsers;
            }
            memberList.add(giftUsers);
            allUsers.add(giftUsers);
        }
        // 情人
        if (model.getIntimate_mike() != null && StringUtils2.isNotEmpty(model.getIntimate_mike().getUserid())) {
            GiftUsersMember giftUsers = new GiftUsersMember();
            giftUsers.setAvatar(model.getIntimate_mike().getAvatar());
            giftUsers.setUserid(model.getIntimate_mike().getUserid());
            giftUsers.setNickname(model.getIntimate_mike().getNickname());
            giftUsers.setLabel_text(model.getIntimate_mike().getGift_label_text());
            if (r_gift_userids.contains(giftUsers.getUserid())) {
                giftUsers.setSelected(true);
                defaultGiftUsersMember = giftUsers;
            }
            memberList.add(giftUsers);
            allUsers.add(giftUsers);
        }
        // 嘉宾
        boolean hasPicked = LiveAudioRoomController.getInstance().isAuctionRoom();
        if (hasPicked) {
            if (model.getGuest_info() != null && model.getGuest_info().getUserinfo() != null
                    && StringUtils2.isNotEmpty(model.getGuest_info().getUserinfo().getUserid())) {
                if (isMicro && defaultSelectAll) {
                    r_gift_userids.add(model.getGuest_info().getUserinfo().getUserid());
                }
                GiftUsersMember giftUsers = new GiftUsersMember();
                giftUsers.setAvatar(model.getGuest_info().getUserinfo().getAvatar());
                giftUsers.setUserid(model.getGuest_info().getUserinfo().getUserid());
                giftUsers.setNickname(model.getGuest_info().getUserinfo().getNickname());
                giftUsers.setLabel_text(model.getGuest_info().getUserinfo().getGift_label_text());
                if (r_gift_userids.contains(giftUsers.getUserid())) {
                    giftUsers.setSelected(true);
                    defaultGiftUsersMember = giftUsers;
                }
                memberList.add(giftUsers);
                allUsers.add(giftUsers);
            }
            // 竞拍
            if (model.getAuctioneer_userinfo() != null && StringUtils2.isNotEmpty(model.getAuctioneer_userinfo().getUserid())) {
                GiftUsersMember giftUsers = new GiftUsersMember();
                giftUsers.setAvatar(model.getAuctioneer_userinfo().getAvatar());
                giftUsers.setUserid(model.getAuctioneer_userinfo().getUserid());
                giftUsers.setNickname(model.getAuctioneer_userinfo().getNickname());
                giftUsers.setLabel_text(model.getAuctioneer_userinfo().getGift_label_text());
                if (r_gift_userids.contains(giftUsers.getUserid())) {
                    giftUsers.setSelected(true);
                    defaultGiftUsersMember = giftUsers;
                }
                memberList.add(giftUsers);
                allUsers.add(giftUsers);
            }
        }
        // 麦上用户
        if (ListUtils.isNotEmpty(model.getMike_userlist())) {
            for (CommonAudioRoomUserBean user : model.getMike_userlist()) {
                if (StringUtils2.isNotEmpty(user.getUserid())) {
                    if (isMicro && defaultSelectAll) {
                        r_gift_userids.add(user.getUserid());
                    }
                    GiftUsersMember giftUsers = new GiftUsersMember();
                    giftUsers.setAvatar(user.getAvatar());
                    giftUsers.setUserid(user.getUserid());
                    giftUsers.setNickname(user.getNickname());
                    giftUsers.setLabel_text(user.getGift_label_text());
                    if (r_gift_userids.contains(giftUsers.getUserid())) {
                        giftUsers.setSelected(true);
                        defaultGiftUsersMember = giftUsers;
                    }
                    memberList.add(giftUsers);
                    allUsers.add(giftUsers);
                }
            }
        }
        if (hasPicked) {
            // a single target id that is not on the mic: look for it among the next guest and the bidders
            if (LiveAudioRoomController.getInstance().isAuctioning() && r_gift_userids != null && r_gift_userids.size() == 1 && defaultGiftUsersMember == null) {
                String r_gift_userid = r_gift_userids.get(0);
                if (model.getWait_guest() != null && model.getWait_guest().getNext_user() != null && StringUtils2.isNotEmpty(model.getWait_guest().getNext_user().getUserid())
                        && model.getWait_guest().getNext_user().getUserid().equals(r_gift_userid)) {
                    defaultGiftUsersMember = new GiftUsersMember();
                    defaultGiftUsersMember.setAvatar(model.getWait_guest().getNext_user().getAvatar());
                    defaultGiftUsersMember.setUserid(model.getWait_guest().getNext_user().getUserid());
                    defaultGiftUsersMember.setNickname(model.getWait_guest().getNext_user().getNickname());
                    defaultGiftUsersMember.setSelected(true);
                    memberList.add(defaultGiftUsersMember);
                    allUsers.add(defaultGiftUsersMember);
                } else {
                    // 竞拍出价
                    if (model.getBidder_list() != null) {
                        for (CommonAudioRoomUserBean user : model.getBidder_list()) {
                            if (StringUtils2.isNotEmpty(user.getUserid()) && user.getUserid().equals(r_gift_userid)) {
                                defaultGiftUsersMember = new GiftUsersMember();
                                defaultGiftUsersMember.setAvatar(user.getAvatar());
                                defaultGiftUsersMember.setUserid(user.getUserid());
                                defaultGiftUsersMember.setNickname(user.getNickname());
                                defaultGiftUsersMember.setSelected(true);
                                memberList.add(defaultGiftUsersMember);
                                allUsers.add(defaultGiftUsersMember);
                            }
                        }
                    }
                }
            }

            // In auction rooms, if nobody ends up selected, the first member becomes selected.
            if (memberList.size() > 0) {
                boolean isSelected = false;
                for (GiftUsersMember user : memberList) {
                    if (user.isSelected()) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    // nobody selected: select the first member
                    GiftUsersMember giftUsers = memberList.get(0);
                    giftUsers.setSelected(true);
                }
            }
        }

        // updateSelectedUserIds turns the selection into receiverId, so the strip and the send
        // target stay in step.
        memberAdapter.notifyDataSetChanged();
        updateSelectedUserIds();

        // During an auction with a known target, the strip collapses to one card with that
        // member's label, nickname and avatar; tapping it opens the live user dialog.
        if (LiveAudioRoomController.getInstance().isAuctioning() && defaultGiftUsersMember != null) {
            hostInfoLayout.setVisibility(View.GONE);
            dotContainerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (StringUtils2.isEmpty(defaultGiftUsersMember.getLabel_text())) {
                balanceText.setVisibility(View.GONE);
            } else {
                balanceText.setVisibility(View.VISIBLE);
                balanceText.setText(defaultGiftUsersMember.getLabel_text());
            }
            countTextView.setText(defaultGiftUsersMember.getNickname());
            RensaVioImageLoader.getInstance().displayImage(giftIcon.getContext(), defaultGiftUsersMember.getAvatar(), giftIcon, 0);
            GiftUsersMember selectedMember = defaultGiftUsersMember;
            emptyView.setOnClickListener(v -> {
                if (liveContentFragment != null) {
                    liveContentFragment.showLiveUserDialog(selectedMember.getUserid(), selectedMember.getNickname(), false, true);
                }
            });
        } else {
            hostInfoLayout.setVisibility(View.VISIBLE);
            dotContainerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /** Sends the selected gift to the chosen members */
    private void sendRoomGift() {
        if (selectedGift == null || giftCount2 == 0 || StringUtil2.isEmpty(receiverId)) {
            return;
        }
        LiveConfig2.getInstance().sendGift(selectedGift, receiverId, receiverNickname, targetAvatar, giftNumber, giftCount2, false, allUsers);
        if ("chat_room".equals(giftScene)) {
            GiftMemoryCache.getInstance().saveChatRoomGift(selectedGift.getId(), currentTabIndex);
        }
    }

    /** Starts the gift task for the current tab type */
    private void requestSendGift() {
        // Requests the interact list. The type comes from interactTab or is "8", and giftTip goes
        // along only when the interact tab is the one to open on.
        String ids = interactTab != null ? interactTab.getType() : "8";
        String extra = defaultTabIndex == 3 && StringUtils2.isNotEmpty(giftTip) ? giftTip : "";
        switch (giftScene) {
            case "new_chat":
            case "chat_video":
            case "live":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                if ("live".equals(giftScene) && isAudioRoom) {
                    new InteractGiftListTask(extra, getActivity(), this, "audio_room").g(new String[]{ids, receiverId, requestExtra});
                } else if ("live".equals(giftScene) && isMarryLive) {
                    new InteractGiftListTask(extra, getActivity(), this, roomType, "marry_live").g(new String[]{ids, receiverId, requestExtra});
                } else if ("live".equals(giftScene) && privateContentFragment != null) {
                    new InteractGiftListTask(extra, getActivity(), this, "private_live").g(new String[]{ids, receiverId, requestExtra});
                } else if ("chat_video".equals(giftScene)) {
                    // Video chats opened from dating ask for the video_dating variant.
                    if (getActivity() instanceof VideoChatActivity) {
                        VideoChatActivity temp = (VideoChatActivity) getActivity();
                        if (temp.fromDating) {
                            new InteractGiftListTask(extra, getActivity(), this, roomType, "video_dating").g(new String[]{ids, receiverId, requestExtra});
                        } else {
                            new InteractGiftListTask(extra, getActivity(), this, roomType).g(new String[]{ids, receiverId, requestExtra});
                        }
                    } else {
                        new InteractGiftListTask(extra, getActivity(), this, roomType).g(new String[]{ids, receiverId, requestExtra});
                    }
                } else {
                    new InteractGiftListTask(extra, getActivity(), this, roomType).g(new String[]{ids, receiverId, requestExtra});
                }
                break;
            case "chat_room":
                new InteractGiftListTask(extra, getActivity(), this, roomType, chatRoomType == 2).g(new String[]{ids, receiverId, requestExtra});
                break;
        }
    }

    /**
     * Parses list JSON into gifts through GiftBannerHelper.showGiftBanner, which fills the passed
     * list and also gets closeImage. The result is a new ArrayList that callers may add to.
     */
    private List<Gift> loadGiftList(String type) {
        ArrayList<Gift> tempGifts = new ArrayList<>();
        GiftBannerHelper.showGiftBanner(getActivity(), type, tempGifts, closeImage);
        return tempGifts;
    }

    /**
     * Sends one drawn gift through LiveConfig2 with count "1", the flag true, and every user in
     * allUsers.
     */
    private void sendSingleGift(Gift selectedGift) {
        LiveConfig2.getInstance().sendGift(selectedGift, receiverId, receiverNickname, "", "1", 1, true, allUsers);
    }

    /**
     * Requests the noble list with first argument "3", picking the room variant in the same order
     * as requestGiftUsers.
     */
    private void requestGiftPreview() {
        switch (giftScene) {
            case "new_chat":
            case "chat_video":
            case "live":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                if ("live".equals(giftScene) && isAudioRoom) {
                    if ("1".equals(sendStatus)) {
                        new NobleGiftListTask(getActivity(), this, "userinfo", "return_gift")
                                .g(new String[]{"3", receiverId, requestExtra});
                    } else {
                        new NobleGiftListTask(getActivity(), this, "audio_room").g(new String[]{"3", receiverId, requestExtra});
                    }
                } else if ("live".equals(giftScene) && isMarryLive) {
                    new NobleGiftListTask(getActivity(), this, roomType, "marry_live").g(new String[]{"3", receiverId, requestExtra});
                } else if ("live".equals(giftScene) && privateContentFragment != null) {
                    new NobleGiftListTask(getActivity(), this, "private_live").g(new String[]{"3", receiverId, requestExtra});
                } else {
                    // new_chat / chat_video / normal live rooms
                    NobleGiftListTask task = new NobleGiftListTask(getActivity(), this, roomType);
                    task.g(new String[]{"3", receiverId, requestExtra});
                }
                break;
            case "chat_room":
                new NobleGiftListTask(getActivity(), this, roomType, chatRoomType == 2).g(new String[]{"3", receiverId, requestExtra});
                break;
        }
    }

    private int currentCount;
    // 余额不足的回调是否已发出
    public boolean notEnoughNotified;
    private String limitMessage;
    /**
     * True when the list config's gold_jump_type is "2"; the recharge button then gives the host
     * 117 instead of opening recharge, provided RechargeManager is enabled.
     */
    private boolean goldJumpFlag = false;

    /**
     * Applies a gift-list response's tab switches, red point, audio-room default selection, live
     * intercept text and tab widths. isInit is true for cached lists, and only a network result
     * (false) can leave a tab the server turned off or update the intercept text. A JSON that
     * fails to parse skips all of it, but resetSingleSend still runs at the end.
     */
    private void applyGiftTabConfig(String config, boolean isInit, boolean isSwitch) {
        try {
            if (StringUtils2.isNotEmpty(config)) {
                JSONObject rsp = new JSONObject(config);

                goldJumpFlag = "2".equals(rsp.optString("gold_jump_type"));

                String special = rsp.optString("show_special_tab");
                View tabView = getTabView(tabLayout.getTabAt(1));
                if (tabView != null) {
                    // The special tab needs both show_special_tab "1" and a configured
                    // specialTabBean; the noble tab hides only on an explicit "0".
                    if ("1".equals(special) && specialTabBean != null) {
                        tabView.setVisibility(View.VISIBLE);
                    } else {
                        tabView.setVisibility(View.GONE);
                    }
                }

                String nobilityStr = rsp.optString("show_nobility_tab");
                View nobilityTabView = getTabView(tabLayout.getTabAt(2));
                if (nobilityTabView != null) {
                    nobilityTabView.setVisibility("0".equals(nobilityStr) ? View.GONE : View.VISIBLE);
                }

                String interact = rsp.optString("show_interact_tab");
                View interactTabView = getTabView(tabLayout.getTabAt(4));
                if (interactTabView != null) {
                    // The red point stays hidden once the scene's flag is "1", which opening the
                    // tab sets; otherwise it shows only when the config has a new-icon link.
                    if ("1".equals(interact) && interactTab != null) {
                        interactTabView.setVisibility(View.VISIBLE);
                        ImageView iv_red_point = interactTabView.findViewById(com.luck.picture.lib.R.id.iv_red_point);
                        if (iv_red_point != null) {
                            if ("live".equals(giftScene)) {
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

                // The air-drop tab exists only in live and chat_room; other scenes keep the hidden
                // state buildGiftTabs gave it.
                if ("live".equals(giftScene) || "chat_room".equals(giftScene)) {
                    String airdrop = rsp.optString("show_airdrop");
                    View airdropTabView = getTabView(tabLayout.getTabAt(6));
                    if (airdropTabView != null) {
                        airdropTabView.setVisibility("1".equals(airdrop) ? View.VISIBLE : View.GONE);
                    }
                    // In audio rooms each list response re-reads default_selected_all and rebuilds
                    // the receiver strip.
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

                // Only in single-type mode and only for network responses: if the tab the panel
                // opened on is turned off while it is current, the panel falls back to gifts.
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

                // Live rooms copy gift_toast and gift_dialog to this panel and to the current live
                // and private live pages, so all of them run the same send intercept.
                if (!isInit && "live".equals(giftScene)) {
                    String sceneId = rsp.optString("gift_toast");
                    if (StringUtils2.isEmpty(sceneId)) {
                        dialogText = "";
                    } else {
                        dialogText = sceneId;
                    }

                    String dialog = rsp.optString("gift_dialog");
                    if (StringUtils2.isNotEmpty(dialog)) {
                        dialogButton = gsonParser.parse(dialog, DialogButton.class);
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


                // Special rooms with the candy tab get tab widths of a fifth of (screen − 140dp),
                // applied after layout through post, and then a scrollable strip stretched by
                // weight.
                if (liveContentFragment != null && liveContentFragment.isSpecialRoom() && hasMarryCandyTab) {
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

            // Outside special rooms, six or more visible tabs switch to a scrollable strip with
            // the same width per tab. Example: on a 1080px screen at density 3, (1080 − 420) / 5 =
            // 132px per tab; fewer tabs clear isRecyclerReady.
            if (tabLayout != null && (liveContentFragment == null || !liveContentFragment.isSpecialRoom())) {
                int count = 0;
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View v = getTabView(tabLayout.getTabAt(i));
                    if (v != null && v.getVisibility() == View.VISIBLE) {
                        count++;
                    }
                }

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
                            // The TabLayout's first child is the strip holding the tab views; any
                            // failure here is ignored.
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
        resetSingleSend();
    }

    /**
     * <p>按累计的赠送数量组装礼物并发出</p>
     */
    private void sendLiveGift2() {
        // chat_video version of sendLiveGift. It also carries price_desc and remembers the gift
        // for video chats. For special-animation gifts it broadcasts the countdown (0 when
        // price_desc is set) and closes the panel.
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

        GiftMemoryCache.getInstance().saveChatVideoGift(selectedGift.getId(), currentTabIndex);

        if (CommonUtils.isSpecialAnimGift(selectedGift)) {
            if (StringUtils2.isNotEmpty(selectedGift.getPrice_desc())) {
                currentCount = 0;
            }
            Intent lianhuaIntent = new Intent(BroadcastActions.liveGiftLinkAnimation);
            lianhuaIntent.putExtra("process", currentCount);
            ApplicationBase.instance.sendBroadcast(lianhuaIntent);
            handleExitAction();
        }
    }

    private void fetchGiftData() {
        // Requests the special list. The type comes from specialTabBean or is "9", giftTip goes
        // along when the special tab is the one to open on, and chat rooms pass whether
        // chatRoomType is 2.
        String tab = specialTabBean != null ? specialTabBean.getType() : "9";
        String giftTab = defaultTabIndex == 2 && StringUtils2.isNotEmpty(giftTip) ? giftTip : "";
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
        if (StringUtils2.isNotEmpty(receiverNickname) && StringUtils2.isNotEmpty(receiverId) && memberAdapter != null) {
            GiftUsersMember member = new GiftUsersMember();
            member.setAvatar(targetAvatar);
            member.setUserid(receiverId);
            member.setNickname(receiverNickname);
            if (liveContentFragment != null && liveContentFragment.isSpecialRoom()) {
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
        // Opens the preset count popup, refused by the same rules as the count selector. The popup
        // is built once; an entry with no data opens the custom input, and a new count resets the
        // countdown. In return-gift mode it anchors to the parent dialog's window, and shows
        // nothing when the parent is not a DialogFragment with a window.
        if (isValidSelectedGift()) {
            ToastUtils.show("盲盒礼物单次只能送1个哦");
            return;
        }
        if (isFreeGift() && !hasLimitMessage) {
            ToastUtils.show(giftToast);
            return;
        }
        if (isSingleGift()) {
            ToastUtils.showMessage("该礼物单次只能送1个哦");
            return;
        }
        if (numberPopup == null) {
            numberPopup = new TrackedPage(getActivity(), giftScene);
            numberPopup.setOnItemClickListener(new TrackedPage.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    if (data == null) {
                        // 自定义数量
                        showNumberInputDialog();
                    } else if (data instanceof GiftCountModel) {
                        GiftCountModel model = (GiftCountModel) data;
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

    private boolean trySendGift() {
        // Combo-tap send for audio rooms, reached from canSendGift and onGiftSendClick. It runs
        // the count rules, the receiver-scaled balance check, the LiveConfig2 intercept,
        // shouldShowGiftLimit and the recharge prompt. Then this tap's count joins giftCount2, the
        // balance drops, and the gift is drawn (requestGiftDetail) or queued (saveGiftRecord).
        if (selectedGift == null || StringUtil2.isBlank(selectedGift.getPrice())) {
            return false;
        }

        if (isValidSelectedGift()) {
            if (!checkSendConditions()) {
                return false;
            }
        }

        if (isSingleGift() && StringUtil2.parseIntOrZero(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
            ToastUtils.show("该礼物单次只能送1个哦");
            return false;
        }

        String[] arry = StringUtils2.isNotEmpty(receiverId) ? StringUtils2.nonNull(receiverId).split(",") : null;
        // Example: price "10", count "2" and receivers "a,b,c" need 60; no receiver counts as one.
        int recvNum = arry != null && ListUtils.isNotEmpty(arry) ? arry.length : 1;

        int current_gift_count = getAvailableGiftCount();
        if (current_gift_count > 0 && current_gift_count >= StringUtil2.parseIntOrZero(selectedGift.getPrice()) * StringUtil2.parseIntOrZero(giftNumber) * recvNum) {
        } else {
            // notEnoughNotified is set here and nothing in this class clears it, so the host hears
            // of a short balance once.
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
            // Each tap adds its count: two taps at "5" make giftCount2 10 until resetCountdown
            // zeroes it.
            giftCount2 = giftCount2 + StringUtil2.parseIntOrZero(giftNumber);
        } else {
            giftCount2++;
        }
        deductGold();

        if (isValidSelectedGift()) {
            requestGiftDetail();
        } else {
            saveGiftRecord();
        }

        return true;
    }

    private void onGiftSendClick() {
        // Entry for btnSend2 and selectCurrentGift. Network, blocked-receiver, live intercept and
        // balance checks run here first, then the scene picks the path; without a chosen gift,
        // only the shared checks run before routing.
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
            // Example: price "100", count "3" and balance 250: 250 < 300, so the host gets 117.
            long needCoin = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
            int balance = getAvailableGiftCount();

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

        switch (giftScene) {
            case "new_chat":
                sendGiftNow(false);
                break;

            case "chat_video":
                refreshMultiGift();
                break;

            case "chat_room":
                refreshSingleGift();
                break;

            case "live":
                if (isAudioRoom) {
                    trySendGift();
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
                sendGiftNow(false);
                break;
        }
    }
    private Button button;
    private GsonParser jsonParser;

    public static int  tab0PageIndex;
    public static int  tab1PageIndex;
    public static int  tab2PageIndex;
    public static int  tab3PageIndex;
    private static String newTag = "新奇";
    private List<List<Gift>> mLists   = new ArrayList<>();
    private TrackedPage                 countPopup;

    private boolean trySendGift2() {
        // Combo-tap send for live rooms that are not audio rooms. It runs the count rules, the tip
        // dialog, the balance check (price × count, receivers not counted), the recharge prompt
        // and the private or live spending guard. Then the tap's count joins giftCount2 and the
        // gift goes through sendBlindBoxGift or sendLiveGift.
        if (selectedGift != null && !StringUtil2.isBlank(selectedGift.getPrice())) {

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

            if (LiveConfig2.getInstance().showTipDialogIfNeeded(mContext, dialogButton, dialogText, false)) {
                //如果显示了提示，就不可以继续了
                return false;
            }

            int availableCount = getAvailableGiftCount(); //【本地金币或背包余额】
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

            if (privateContentFragment != null) {
                if (isGiftLimitReached()) {
                    return false;
                }
            } else { //直播间
                if (checkLiveGiftLimit()) {
                    return false;
                }
            }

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
     * Ends a combo. It stops the timer, zeroes giftCount2, brings back the send button, stops the
     * spinner and puts currentCount back to initialCount. It runs when the timer finishes, after a
     * failed draw, and when the count or receivers change.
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
     * Combo-tap send for chat rooms. The balance must cover every comma-joined receiver; the host
     * hears of a short balance once (callbackSent). Then the tap's count joins giftCount2 and the
     * gift is drawn through sendGiftToRoom or sent as a message.
     */
    private boolean trySendGiftToRoom() {
        if (selectedGift != null && StringUtils2.isNotEmpty(selectedGift.getPrice())) {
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
                String[] idsStr = StringUtils2.nullToEmpty(receiverId).split(",");
                if (CollectionUtils.isNotEmpty(idsStr)) {
                    receiverCount = idsStr.length;
                }
            }
            int availableCount = getAvailableGiftCount(); //【本地金币或背包余额】
            if (availableCount <= 0 || availableCount < StringUtil2.parseIntOrZero(selectedGift.getPrice()) * StringUtil2.parseIntOrZero(giftNumber) * receiverCount) {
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

    private void restartCountdown() {
        //继续点击礼物时，倒计时继续计时
        if (countDownTimer != null) {
            // Does nothing before onCreateView has built countDownTimer. Otherwise the countdown
            // restarts from the full count and the image spins one turn per second without end,
            // pivoting on its bottom-left corner.
            countDownTimer.cancel();
            //循环倒计时
            currentCount = initialCount;
            balanceText2.setText(currentCount + "");
            countDownTimer.start();

            //旋转动画
            RotateAnimation circleAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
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
                // chat_video combo tap: the same count rules as sendGift2, checked before the
                // nobility and balance checks below.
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
                // Gifts on the noble list need a nobility level other than "0"; otherwise the
                // combo area is hidden and the send refused.
                contentView.setVisibility(View.GONE);
                ToastUtils.show("该礼物仅供贵族赠送");
                return false;
            }

            // isGiftUnavailable lets a zero balance pass for special-animation gifts with
            // price_desc; then the tap's count joins giftCount2 and the gift goes through
            // sendGiftToUser or sendLiveGift2.
            int availableCount = getAvailableGiftCount(); //【本地金币或背包余额】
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

    private void buildGiftTabs() { //生成礼物的标题
        // Rebuilds the tabs in a fixed order: gifts, special (newTag), noble, "更多", interact
        // (defaultTitle), red packet and air drop, plus the candy tab in special rooms unless
        // show_marry_candy is "0". getTabAt positions elsewhere rely on this order.
        tabLayout.removeAllTabs();
        final List<String> tabTitleList = new ArrayList<>();
        tabTitleList.add("送礼");
        tabTitleList.add(newTag);
        tabTitleList.add("贵族");
        tabTitleList.add("更多");
        tabTitleList.add(defaultTitle);
        tabTitleList.add("红包");
        tabTitleList.add("空投");
        if (liveContentFragment != null && liveContentFragment.isSpecialRoom() && !"0".equals(ApplicationBase.getAfterBean().getShow_marry_candy())) {
            hasMarryCandyTab = true;
            tabTitleList.add("发喜糖");
        }
        // Label width is a fifth of (screen − 140dp); titles longer than three characters get 30dp
        // more.
        int textWidth = (CommonUtils.getScreenWidth2()-DensityUtils.dp2px(mContext,140))/5;
        for (final String tabTitle : tabTitleList) {
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(tabTitle);
            newTab.setCustomView(R.layout.item_gift_panel_tab);
            TextView titleTextView = newTab.getCustomView().findViewById(R.id.tab_text_view);
            titleTextView.setText(tabTitle);
            titleTextView.setWidth(textWidth);
            if (tabTitle.length() > 3){
                titleTextView.setWidth(DensityUtils.dp2px(ApplicationBase.instance,30)+textWidth);
            }else {
                titleTextView.setWidth(textWidth);
            }
            View tabView = getTabView(newTab);
            // The air-drop tab starts hidden; the special and interact tabs start hidden while
            // their config is missing.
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
                // Special rooms use click listeners with the same title table as the touch path,
                // and ignore single-type mode.
                if (liveContentFragment != null && liveContentFragment.isSpecialRoom()) {
                    tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int tabSelectedIndex;
                            // Titles map to actions, not positions: 0 gifts, 1 the noble list, 2
                            // onSendGiftClick, 3 broadcastSelectedGifts, 4 notifyGiftRefresh, 5
                            // notifyLiveDismiss. newTag and defaultTitle fall to default.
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
                                    if (StringUtils2.nullToEmpty(tabTitle).equals(newTag)) {
                                        resetSendState();
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    // Other rooms react on touch, before TabLayout's own selection. List tabs act
                    // on ACTION_DOWN only outside single-type mode and return false, so the tab is
                    // still selected. The action tabs return true, which consumes the touch, so
                    // they never become the selected tab.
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
                                    if (!isRecyclerReady) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            onSendGiftClick();
                                        }
                                    } else {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            onSendGiftClick();
                                        }
                                    }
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
                                        return true;//我们自己处理
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                }
            }
            tabLayout.addTab(newTab);
        }
        // In single-type mode outside special rooms, selecting a tab switches the list by the
        // tab's text, so the touch handlers above leave list tabs alone.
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
        // The ripple is made transparent both by color and through DeviceHelper.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(com.luck.picture.lib.R.color.common_transparent)));
        DeviceHelper.setTabRippleTransparent(tabLayout);
    }

    private void selectCurrentGift(boolean directSend) {
        // Sends the chosen gift, or stores and sends the current tab's remembered one: directSend
        // true goes to sendGift(), false to onGiftSendClick. Out-of-range positions send nothing.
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

        if (currentTabIndex == 0) {
            itemIndex = tab0ItemIndex;
            pageIndex = lastPageIndex;
        } else if (currentTabIndex == 1) {
            itemIndex = tab1ItemIndex;
            pageIndex = pageIndexTab1;
        } else if (currentTabIndex == 2) {
            itemIndex = tab2ItemIndex;
            pageIndex = defaultGiftNumber;
        } else if (currentTabIndex == 3) {
            itemIndex = tab3ItemIndex;
            pageIndex = pageIndexTab3;
        } else {
            itemIndex = -1;
            pageIndex = -1;
        }

        if (pageIndex != -1 && itemIndex != -1 && giftPages != null && giftPages.size() > pageIndex) {

            List<Gift> currentGiftList = giftPages.get(pageIndex);
            if (currentGiftList != null && currentGiftList.size() > itemIndex) {

                selectedGift = currentGiftList.get(itemIndex);
                if (selectedGift != null) {

                    if (directSend) {
                        sendGift();
                    } else {
                        onGiftSendClick();
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateReceiverView() {
        // Three layouts by the size of allUsers: none shows the pick hint, one shows the nickname,
        // several show a count. Example: with maxAvatarCount 11, 14 users show "等14位" and 5 users
        // show "5位".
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
            if (allUsers.size() > maxAvatarCount) {
                countView.setText("等" + allUsers.size() + "位");

            } else {
                countView.setText(allUsers.size() + "位");
            }
            headerView.setVisibility(View.VISIBLE);
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onCreate removes this key from the saved state before super.onCreate reads it.
     */
    private static final String KEY_FRAGMENTS = "android:support:fragments";

    /**
     * Prefix of chatRoomKey for chat_video, chat_room and live.
     */
    private static final String ALIAS_ROOM_CHAT = "roomchat";

    /**
     * Extra name used by sendGiftBroadcast for its source value 10.
     */
    private static final String PARAM_FROM = "from";
    private GiftSendData giftSendData;
    /**
     * From the client config's gift-fragment-close setting, on unless it is "0". When on, onTick2
     * never shows the full initialCount and starts one lower.
     */
    private boolean bugfixCloseEnabled;
    private boolean multiSendEnabled;

    /** The combo bar is showing, so the panel stays up for further clicks. */
    private boolean isKeepPanelOpen() {
        return comboLayout != null && comboLayout.getVisibility() == View.VISIBLE;
    }

    /** Gifts were sent since the last resetCountdown (a combo is running). */
    private boolean isComboSending() {
        return giftCount2 > 0;
    }

    private void handleGiftSelected() {
        Gift gift = this.selectedGift;
        if (gift == null) {
            return;
        }
        if ("2".equals(gift.getGift_type())) {
            return;
        }
        if (AirDropUtils.isAirDropGift(this.selectedGift)) {
            ResultCallback listener = this.giftCallback;
            if (listener != null) {
                listener.callback(1015, null);
            }
            return;
        }
        int multiNum = multiSendEnabled ? getTargetCount() : 1;
        long totalPrice = Long.parseLong(this.selectedGift.getPrice()) * Long.parseLong(giftNumber) * multiNum;
        int availableCount = this.getAvailableGiftCount();
        if (availableCount > 0 && availableCount >= totalPrice) {
            if (GiftPanelHelper.getInstance().interceptSend(mContext, selectedGift, giftNumber, "" + availableCount)) {
                return;
            }
            if ("1".equals(this.selectedGift.getMulti())) {
                // 支持倍数送礼
                if (this.isThirdTabSelected()) {
                    this.requestDialogInfo("1");
                } else {
                    if (!isKeepPanelOpen() && !isComboSending()) {
                        this.notifyLiveDismiss();
                    }
                    this.dispatchGiftSend(false);
                }
            } else {
                // 不支持倍数送礼
                this.giftNumber = "1";
                this.numberView.setNumber("1");
            }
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
            if (!StringUtil2.isBlank(this.selectedGift.getPrice())) {
                this.goldCoinText.setText(String.valueOf(this.giftCount));
                if (this.isThirdTabSelected()) {
                    this.requestDialogInfo("1");
                    return true;
                }
                return this.canSendGift();
            }
        }
        return false;
    }

    /**
     * Preselect id read by paginateGifts and by the special and interact requests.
     */
    public void setGiftTip(String giftTip) {
        this.giftTip = giftTip;
    }

    /**
     * Stores the tab to open on, read once by onCreateView.
     */
    public void setGiftPosition(int position) {
        this.defaultTabIndex = position;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Stores the callback that gets code 20 when a picked member list arrives.
     */
    public void setExternalCallback(ResultCallback callback) {
        this.dialogCallback = callback;
    }

    /**
     * chatRoomType: 0 draws chat-room blind boxes with scene "family", and 2 passes true to the
     * chat-room list tasks.
     */
    public void setGiftSourceType(int sourceType) {
        this.chatRoomType = sourceType;
    }

    /**
     * A non-empty list replaces allUsers; an empty or null list keeps the current one.
     */
    public void updateMembers(List<GiftUsersMember> list) {
        if (ListUtils.isNotEmpty(list)) {
            this.allUsers.clear();
            this.allUsers.addAll(list);
        }
    }

    public void setMultiClickNum(String multiClickNum) {
        this.giftNumber = multiClickNum;
    }

    /**
     * Text shown in the countdown view of a return-gift audio room.
     */
    public void setGiftAnimationTag(String animationTag) {
        this.currentRoomTag = animationTag;
    }

    /**
     * Reloads giftCount from the goldcoin preference, keeping the old value while the preference
     * is empty.
     */
    public void refreshGoldCoin() {
        if (StringUtils2.isNotEmpty(PreferenceUtils.getString("goldcoin", ""))) {
            this.giftCount = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", ""));
        }
    }

    /**
     * Sets isMarryLive, which picks the marry_live list variants in live rooms.
     */
    public void setPrivateMode(boolean privateMode) {
        this.isMarryLive = privateMode;
    }

    /**
     * 设置 TargetUid
     */
    public void setTargetUserId(String targetUserId) {
        // Sets the receiver even to null or empty; setValidTargetUserId below ignores empty ids.
        this.receiverId = targetUserId;
    }

    public void setValidTargetUserId(String targetUserId) {
        if (StringUtils2.isNotEmpty(targetUserId)) {
            this.receiverId = targetUserId;
        }
    }

    @Override
    public void onTick2(long j) {
        // Turns the remaining time into the badge number: j / 100 rounded up, so 2950 shows 30.
        // With the close setting on, a value equal to initialCount shows one less. Once
        // currentCount reaches 0 it stays there until resetCountdown or restartCountdown restores
        // it.
        if (this.currentCount <= 0) {
            this.currentCount = 0;
            return;
        }

        this.currentCount = (int) Math.ceil((((double) j) / 100.0d));
        if (this.currentCount == this.initialCount && this.bugfixCloseEnabled) {
            int i3 = this.currentCount - 1;
            this.currentCount = i3;
        }
        this.balanceText2.setText(String.valueOf(this.currentCount));
    }

    /**
     * Sets fromMoreGift, which adds tracking events in intimate_imprint.
     */
    public void setPickerVisible(boolean pickerVisible) {
        this.fromMoreGift = pickerVisible;
    }

    public void setGiftHint(String giftHint) {
        this.giftHint = giftHint;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Lets the host seed the running total of a combo.
     */
    public void setTotalMultiGiftNum(int totalMultiGiftNum) {
        this.giftCount2 = totalMultiGiftNum;
    }

    @Override
    public void onDataLoaded(int resultCode, Map<String, Object> map) {
        if (getActivity() != null) {
            if (1 == resultCode) {
                final DialogInfo dialogInfo = (DialogInfo) map.get("dialogInfo");
                String type = (String) map.get("type");
                if (dialogInfo == null) {
                    Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                } else if (dialogInfo.getStatus().equals("0")) {
                    LiveTipsFragmentDialog tipsDialog = new LiveTipsFragmentDialog();
                    tipsDialog.setTitle("温馨提示");
                    tipsDialog.setContent(dialogInfo.getText());
                    tipsDialog.setCancelButton(dialogInfo.getButton_cancel());
                    tipsDialog.setOkButton(dialogInfo.getButton_ok());
                    tipsDialog.setCallback(new LiveTipsFragmentDialog.TipsDialogListener() {
                        @Override
                        public void onConfirm(String str) {
                            ConfigResponseParser.openLink(dialogInfo.getTag(), GiftCommonFragment.this.getActivity());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    if ("live".equals(this.giftScene)) {
                        ContentFragment liveContentFragment = this.liveContentFragment;
                        if (liveContentFragment != null) {
                            liveContentFragment.closeGiftLayout();
                        }
                        PrivateContentFragment privateContentFragment = this.privateContentFragment;
                        if (privateContentFragment != null) {
                            privateContentFragment.closeGiftSendLayout();
                        }
                    }
                } else {
                    if ("live".equals(this.giftScene) && !isKeepPanelOpen() && !isComboSending()) {
                        notifyLiveDismiss();
                    }
                    this.dispatchGiftSend(false);
                }
            } else if (13 == resultCode) {
                // Noble list result, handled like loadNobleGifts with its placeholder cell and the
                // giftTypeFlag page.
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    if (!this.isThirdTabSelected()) {
                        return;
                    }
                    List<Gift> qb = this.loadGiftList(resultStr);
                    if (currentTabIndex == 1) {
                        Gift gift = new Gift();
                        gift.setName("");
                        qb.add(gift);
                    }
                    this.paginateGifts(qb);
                    this.initDots();
                    GiftCommonPagerAdapter giftCommonPagerAdapter = this.pagerAdapter;
                    if (giftCommonPagerAdapter != null) {
                        giftCommonPagerAdapter.notifyDataSetChanged();
                        if (giftTypeFlag < this.pagerAdapter.getCount()) {
                            selectPage(giftTypeFlag);
                        }
                    }

                    applyGiftTabConfig(resultStr, false, true);
                }
            } else if (14 == resultCode) {
                // Special list result, applied only while that list is current.
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    if (!this.isSecondTabSelected()) {
                        return;
                    }
                    this.paginateGifts(this.loadGiftList(resultStr));
                    this.initDots();
                    GiftCommonPagerAdapter giftCommonPagerAdapter = this.pagerAdapter;
                    if (giftCommonPagerAdapter != null) {
                        giftCommonPagerAdapter.notifyDataSetChanged();
                        if (pageIndex2 < this.pagerAdapter.getCount()) {
                            selectPage(pageIndex2);
                        }
                    }
                    this.applyGiftTabConfig(resultStr, false, true);
                }
            } else if (15 == resultCode) {
                // Interact list result, returning to interactGiftPage.
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    if (!this.isFourthTabSelected()) {
                        return;
                    }
                    this.paginateGifts(this.loadGiftList(resultStr));
                    this.initDots();
                    GiftCommonPagerAdapter giftCommonPagerAdapter = this.pagerAdapter;
                    if (giftCommonPagerAdapter != null) {
                        giftCommonPagerAdapter.notifyDataSetChanged();
                        if (interactGiftPage < this.pagerAdapter.getCount()) {
                            selectPage(interactGiftPage);
                        }
                    }
                    this.applyGiftTabConfig(resultStr, false, true);
                }
            } else if (11 == resultCode) {
                // Gift list result, returning to lastShownTabIndex; like the cache, it is applied
                // as a non-switch config.
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    if (!this.isFirstTabSelected()) {
                        return;
                    }
                    this.paginateGifts(this.loadGiftList(resultStr));
                    this.initDots();
                    GiftCommonPagerAdapter giftCommonPagerAdapter = this.pagerAdapter;
                    if (giftCommonPagerAdapter != null) {
                        giftCommonPagerAdapter.notifyDataSetChanged();
                        if (lastShownTabIndex < this.pagerAdapter.getCount()) {
                            selectPage(lastShownTabIndex);
                        }
                    }
                    this.applyGiftTabConfig(resultStr, false, false);
                }
            } else if (12 == resultCode) {
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    // Server balance: shown, frozen amount stored in LiveAudioRoomController,
                    // written to the preference and user info, then read back into giftCount;
                    // Integer.parseInt throws if it is not an integer.
                    GoldCoinJiFenEntity goldCoinEntity = new ResponseParser().parseGoldCoinJiFenEntity(resultStr);
                    if (goldCoinEntity != null) {
                        if (!StringUtil2.isBlank(goldCoinEntity.getGoldcoin())) {
                            TextView textView = this.goldCoinText;
                            textView.setText(goldCoinEntity.getGoldcoin());
                            LiveAudioRoomController.getInstance().setFrozenGoldCount(goldCoinEntity.getFreeze_goldcoin());
                            PreferenceUtils.putString("goldcoin", goldCoinEntity.getGoldcoin());
                            ApplicationBase.getCurrentUserInfo().setGold(goldCoinEntity.getGoldcoin());
                            this.giftCount = Integer.parseInt(PreferenceUtils.getString("goldcoin", "0"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the value returned by getGiftDesc; nothing else here reads it.
     */
    public void setGiftDesc(String giftDesc) {
        this.defaultNumber = giftDesc;
    }

    public void setGiftListener(GiftChatRoomFragment.ViewDestroyListener listener) {
        this.giftListener = listener;
    }

    /**
     * 设置 TargetUser
     */
    public void setTargetUser(UserInfo userInfo) {
        // Sets the receiver's id, nickname and avatar together; null leaves the receiver fields
        // unchanged.
        this.currentUserInfo = userInfo;
        if (userInfo != null) {
            this.receiverId = userInfo.getUserid();
            this.receiverNickname = StringUtils2.nullToEmpty(userInfo.getNickname());
            this.targetAvatar = StringUtils2.nullToEmpty(userInfo.getAvatar());
        }
    }

    public void setPrivateContentFragment(PrivateContentFragment privateContentFragment) {
        this.privateContentFragment = privateContentFragment;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setChatTarget(String targetId) {
        // Sets requestExtra and chatRoomKey from the target. For chat_video, chat_room and live
        // the key is "roomchat_" + target + "_" + own id: target "55" and user "7" give
        // "roomchat_55_7". An unknown scene sets neither.
        switch (this.giftScene) {
            case "new_chat":
                this.requestExtra = targetId;
                this.chatRoomKey = targetId;
                break;
            case "chat_video":
            case "chat_room":
            case "live":
                // 会话 key 由房间 id 与当前用户 id 组成
                this.requestExtra = targetId;
                this.chatRoomKey = ALIAS_ROOM_CHAT + "_" + this.requestExtra + "_" + AppSession.getInstance().getUserId();
                break;
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                this.requestExtra = targetId;
                this.chatRoomKey = targetId;
                break;
            default:
                break;
        }
    }

    public void sendGiftBroadcast() {
        // Broadcasts giftLiveSend with source 10, the selected gift, the per-tap count and the
        // running total giftCount2.
        Intent intent = new Intent(BroadcastActions.giftLiveSend);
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
    public void setCurrentGift(Gift gift) {
        this.selectedGift = gift;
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

    /**
     * Stores the text in dialogText, the value the live send intercepts use.
     */
    public void setGiftBoardTitle(String title) {
        this.dialogText = title;
    }

    /**
     * Returns comeFrom; sendGiftNow uses it as the love_home source tag.
     */
    public String getGiftPanelTitle() {
        return this.comeFrom;
    }

    /**
     * The result comes back to onDataLoaded as code 1.
     */
    public void requestDialogInfo(String type) {
        new DialogInfoTask(this).execute(new String[]{type});
    }

    /**
     * 设置 TargetUser TargetUserNickname
     */
    public void setTargetUserInfo(String userId, String nickname) {
        this.receiverId = userId;
        this.receiverNickname = nickname;
    }

    /**
     * Also builds selectedMember, which goes to the host with code 119.
     */
    public void setSelectedUser(String userId, String nickname, String avatar) {
        this.receiverId = userId;
        this.receiverNickname = nickname;
        this.targetAvatar = avatar;
        this.selectedMember = new GiftUsersMember();
        this.selectedMember.setAvatar(avatar);
        this.selectedMember.setUserid(userId);
        this.selectedMember.setNickname(nickname);
    }

    /**
     * 获取当前选择的倍数送礼数量
     */
    public String getMultiClickNum() {
        return this.giftNumber;
    }

    public void setTargetNickname(String nickname) {
        this.receiverNickname = nickname;
    }

    /**
     * 如果是连麦用户，那么设置用户信息
     */
    public void setMicingUser(Micinguser micinguser) {
        // Takes the nickname and avatar only when the mic user is the current receiver; initViews
        // reads it to lay out the linked-mic case.
        this.micingUser2 = micinguser;
        if (this.micingUser2 != null) {
            String receiverId = this.receiverId;
            if (receiverId != null && receiverId.equals(this.micingUser2.getUserid())) {
                this.receiverNickname = this.micingUser2.getNickname();
                this.targetAvatar = this.micingUser2.getAvatar();
            }
        }
    }

    public String getGiftHint() {
        return this.giftHint;
    }

    public void setGiftReason(String giftReason) {
        this.giftReason = giftReason;
    }

    public String getGiftDesc() {
        return this.defaultNumber;
    }

    /**
     * 设置 ChatId
     */
    public void setGiftNote(String chatId) {
        this.chatId = chatId;
    }

    public Gift getCurrentGift() {
        return this.selectedGift;
    }

    @Override
    public void onClick(View v) {
        // Click handler for the buttons registered in onCreateView.
        switch (v.getId()) {
            case R.id.btn_live_choose_gift:
                if (giftSendData != null) {
                    sendGift(true);
                }
                break;
            case R.id.btn_live_send_gift:// 赠送按钮
                // The shared send button does nothing in return-gift mode. In chat rooms an
                // air-drop gift goes to the host as 1015; a missing receiver prompts, and opens
                // the picker in chat rooms. Otherwise sendGift(false) runs with the identity
                // pre-check.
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
                    if ("chat_room".equals(giftScene))
                        openGiftMemberList(false);
                    return;
                }
                sendGift(false);
                break;
            case R.id.avatar:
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
                // With gold_jump_type "2" and RechargeManager enabled, the host gets 117 instead
                // of opening recharge.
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
            case R.id.btnSend2:   // the send that showSendButton shows: the chosen gift (else the tab's remembered one) goes the scene's way
                if (selectedGift == null) {
                    selectedGift = getSelectedGift();
                }
                if (selectedGift != null) {
                    onGiftSendClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Drops the saved fragments key before super.onCreate, reads the close setting, registers
        // the selection receiver for the fragment's lifetime, and zeroes the shared position
        // statics, so a new panel starts on page 0 whatever an earlier instance left.
        if (bundle != null) {
            bundle.remove(KEY_FRAGMENTS);
        }
        super.onCreate(bundle);
        this.bugfixCloseEnabled = true;
        if (ApplicationBase.getAfterBean().getClient_conf_ids() != null) {
            this.bugfixCloseEnabled = !"0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getBugfix_gift_fragment_close());
        }
        this.currentCount = this.initialCount;
        registerGiftReceiver();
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
    private TextView countText;
    private Micinguser micingUser;
    private static String specialTabName = "新奇";
    private GiftPanelView giftPanelView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls reuse rootView after detaching it from its old parent, since a view can have
        // only one parent; everything else runs only on the first call.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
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
            // The interact tab is configured only for chat_video and for live rooms that are
            // neither audio nor marry rooms; isAudioRoom and isMarryLive must already be set.
            if (msgListCfg != null && msgListCfg.getInteract_gift_config() != null) {
                if ("chat_video".equals(giftScene)) {
                    defaultTitle = msgListCfg.getInteract_gift_config().getVideo_interact_tab_name();
                    interactTab = new GiftSpecialTabBean();
                    interactTab.setName(msgListCfg.getInteract_gift_config().getVideo_interact_tab_name());
                    interactTab.setType(msgListCfg.getInteract_gift_config().getVideo_interact_tab_type());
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
                    // Records the shown page for the current list, so a return to that list opens
                    // on the same page.
                    highlightDot(position);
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
            rootView.findViewById(R.id.btn_live_send_gift).setOnClickListener(this);
            View contributors = rootView.findViewById(2131300430);   // 贡献榜: 125 with the receiver, which the room's page (ContentFragment) opens
            contributors.setOnClickListener(this);
            contributors.setVisibility(liveContentFragment != null ? View.VISIBLE : View.GONE);
            rootView.findViewById(2131302304).setOnClickListener(this);   // the panel's close (handleExitAction)
            contentView = rootView.findViewById(R.id.gift_common_view2);
            // The combo area consumes every touch; ACTION_DOWN sends one more through canSendGift
            // and restarts the countdown when that succeeds.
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
            balanceText2.setText(currentCount + "");
            goldCoinText = rootView.findViewById(R.id.tv_balance);

            dotLayout = rootView.findViewById(R.id.dot_layout);
            countText = rootView.findViewById(R.id.tv_count);
            bottomBarLayout = rootView.findViewById(R.id.bottom_layout2);
            bottomBarLayout.setOnClickListener(this);

            pagerAdapter = new GiftCommonPagerAdapter(getActivity(), giftScene, getChildFragmentManager(), giftPages);
            viewPager.setAdapter(pagerAdapter);

            // Example: a duration of 3000 gives 30 as both currentCount and initialCount, with
            // ticks every 100.
            maxCount = GiftPanelHelper.getInstance().getCountdownDuration(giftScene);
            currentCount = maxCount / 100;
            initialCount = currentCount;
            countDownTimer = new CountDownHelper(maxCount, 100L);
            countDownTimer.setListener(this);
            // Starts tab 0's list request; the goldcoin preference seeds giftCount, and
            // RoomStringTask asks for the goldcoin value.
            requestGiftUsers();

            // 读取金币
            if (StringUtil.isEmpty(PreferenceUtils.getString("goldcoin", ""))) {
            } else {
                goldCoinText.setText(PreferenceUtils.getString("goldcoin", ""));
                giftCount = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
            }
            new RoomStringTask(this, "giftlist").execute(new String[]{
                    "goldcoin"
            });

            buildGiftTabs();

            // A default tab opens only if its view is visible after buildGiftTabs; otherwise, or
            // with no default, the cached gift list loads.
            boolean needLoad = true;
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
            // Return-gift mode swaps btnSend2 for btnSend2_3.
            if ("1".equals(sendStatus)) {
                sendButton2.setVisibility(View.GONE);
                sendButton3.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate and stops the timer and spinner, so
        // nothing touches the panel after it is gone.
        super.onDestroy();
        // 取消注册广播接收器
        if (giftReceiver != null && getActivity() != null) {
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
        // Tells the listener from setGiftListener that the view has gone.
        if (giftListener != null) {
            giftListener.onViewDestroyed();
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();

        // Only page and tab positions reset here; the item slots keep their values until the next
        // onCreate.
        currentTabIndex = 0;
        lastPageIndex = 0;
        lastShownTabIndex = 0;
        giftTypeFlag = 0;
        pageIndex2 = 0;
        interactGiftPage = 0;
    }

    @Override
    public void onFinish() {
        // Countdown end: the badge shows 0, then resetCountdown ends the combo.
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
        // EVENT_CODE_0199 and 0089 replace the receivers with a picked member list. One member
        // becomes selectedMember with its nickname and avatar; several fill the strip up to
        // maxAvatarCount. dialogCallback gets 20, and 0199 also gives the host 119 when a receiver
        // exists. EVENT_CODE_0107 carries a new balance string.
        switch (event.getCode()) {
            case "EVENT_CODE_0199":
            case "EVENT_CODE_0089":
                if (event.getData() instanceof List) {
                    // Lists that arrive before a strip adapter exists are dropped.
                    if (memberAdapter == null) {
                        return;
                    }
                    List<GiftUsersMember> users = (List<GiftUsersMember>) event.getData();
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

                    receiverId = joinReceiverIds(users);
                    if (users.size() == 1) {
                        GiftUsersMember user = users.get(0);
                        receiverNickname = StringUtil.nullToEmpty(user.getNickname());
                        targetAvatar = StringUtil.nullToEmpty(user.getAvatar());
                        memberList.add(user);
                        selectedMember = user;
                    }else {
                        // Example: 14 users with maxAvatarCount 11 show 11 avatars, while
                        // receiverId holds all 14 ids.
                        if (users.size() > maxAvatarCount) {
                            memberList.addAll(users.subList(0, maxAvatarCount));
                        }else {
                            memberList.addAll(users);
                        }
                    }

                    // A select-all list puts its first member in selectedMember.
                    if (users.get(0).isSelectAll() && selectedMember == null) {
                        selectedMember = users.get(0);
                    }

                    if (dialogCallback != null) {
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
        // A combo in progress (between 0 and the full count) passes its remaining count to the
        // link animation.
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
        // Combo-tap router for the contentView touch; it returns whether a gift went out, and the
        // countdown restarts only on true.
        if (!NetworkUtils.isConnected(true)) {
            ToastUtils.show("网络异常，请检查网络");
            return false;
        }
        // A receiver blocked by LiveConfig2 stops the tap silently.
        if (LiveConfig2.getInstance().isSendBlocked(receiverId)) {
            return false;
        }
        switch (giftScene) {
            case "new_chat":
                return sendGiftNow(true);
            case "chat_video":
                return trySendGiftWithNobility();
            case "chat_room":
                return trySendGiftToRoom();
            case "live":
                if (isAudioRoom) {
                    return trySendGift();
                } else {
                    return trySendGift2();
                }
            case "intimate_imprint":
            case "love_home":
                return sendGiftNow(true);
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                return sendGiftNow(true);
        }
        return false;
    }

    public void setTargetUser(Micinguser user) {
        // Takes only the nickname and avatar; receiverId stays as set elsewhere.
        micingUser = user;
        if (micingUser != null) {
            receiverNickname = micingUser.getNickname();
            targetAvatar = micingUser.getAvatar();
        }
    }

    /**
     * Sets isAudioRoom; set it before onCreateView, which lays out the receiver area from it.
     */
    public void setOnMic(boolean isAudio) {
        this.isAudioRoom = isAudio;
    }

    public void setResultCallback(ResultCallback callback) {
        this.giftCallback = callback;
    }

    public void setChatRoomCallback(GiftSendListener callback) {
        this.chatRoomCallback = callback;
    }

    /**
     * "1" makes the panel use the return_gift lists, swap btnSend2 for btnSend2_3 and block the
     * shared send button.
     */
    public void setSendMode(String mode) {
        this.sendStatus = mode;
    }

    /**
     * Sets comeFrom, the source that deductGold, loadLiveGiftList and fetchGiftResult branch on.
     */
    public void setRoomId(String roomId) {
        this.comeFrom = roomId;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.liveContentFragment = contentFragment;
    }

    /**
     * An empty scene matches no case, so roomType stays null and the scene routers do nothing.
     */
    public GiftCommonFragment() {
        this("");
    }

    /**
     * Fixes the scene and its roomType and creates the receiver that onCreate registers.
     */
    public GiftCommonFragment(String scene) {
        super();
        giftReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // liveGiftSelectedUpdate is taken by every listed scene except new_chat. It sets
                // selectedGift from the extra, refreshes the pager, brings back the send button,
                // sets the combo bar and then resets the count if needed.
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
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                            }
                            selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                            if (selectedGift != null) {
                                showSendButton();
                                if ("chat_video".equals(giftScene)) {
                                    // chat_video shows the bar for anim_type "0" or a positive
                                    // price; the other scenes also accept anim_type "1". Interact
                                    // gifts on list index 3 follow hasLimitMessage.
                                    if ("0".equals(selectedGift.getAnim_type()) || StringUtil.parseLong(selectedGift.getPrice()) > 0) {
                                        comboLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        comboLayout.setVisibility(View.GONE);
                                    }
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
                    // liveGiftSelectedUpdateForNewChat applies only to new_chat.
                    if ("new_chat".equals(giftScene)) {
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                        if (selectedGift != null) {
                            showSendButton();
                            // comboLayout is null until onCreateView, so a broadcast that early
                            // stops after the send button step and skips resetSingleSend.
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
        // Serializes gifts into the chat message body in sendGiftMessage.
        giftJsonParser = new GsonParser();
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
