/*
 * Shows the detail panel for one gift, lets the user pick a quantity and, in audio rooms, the
 * recipients, and then sends the gift along one of several paths. The path depends on the launch
 * extra "type", the room id, the chatroom flag, the gift's indexFrom value and the chooseGiftType
 * extra. onCreate copies the launch extras into fields, binds the views and ends with
 * setGiftNumber, which stores giftNumber and rebuilds the price line through updatePrice. onClick
 * then routes a tap to sendGift, sendReturnGift, handleTagGift, sendAudioRoomGift or openBlindBox.
 * Sends happen by starting SendGiftIntentService, calling GiftSender, or broadcasting
 * ACTION_GIFT_LIVE_SEND and related actions, and most paths then finish the activity. Results from
 * the presenter come back through the GiftView callbacks, and the per-scene daily spending
 * reminders keep their counters in PreferenceManager2 keys that end with the current user id.
 */
package com.obdario.chat.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.accost.AccostManager;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.audioroom.manager.GiftSender;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomReturnGiftBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.chat.adapter.GiftSourceListAdapter;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.mvp.ChatPresenter2;
import com.obdario.chat.mvp.GiftView;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CenteredTextSpan;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.gift.adapter.GiftAudioRoomMemberAvatarBinder;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.live.view.LiveTipsPayFragment;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.entity.CallFwStatusBean;
import com.obdario.nearby.entity.GiftSourceResult;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.view.BaseActivity;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

@EventBusEnabled
public class GiftDetailActivity extends BaseActivity implements GiftView {

    /**
     * Maps the type value to the string resource used as the primary button label. Every lookup
     * passes 2131887410 as the default, which is also the entry for type 1, so types without an
     * entry (such as 8) get the type-1 label. Types 4, 9 and 10 share 2131887413, and onClick
     * compares button text with that resource to detect the send-to-others case.
     */
    private static final SparseIntArray giftNameResIds = new SparseIntArray();

    static {
        giftNameResIds.put(1, 2131887410);
        giftNameResIds.put(2, 2131887411);
        giftNameResIds.put(3, 2131887412);
        giftNameResIds.put(4, 2131887413);
        giftNameResIds.put(5, 2131887414);
        giftNameResIds.put(6, 2131887415);
        giftNameResIds.put(7, 2131887416);
        giftNameResIds.put(9, 2131887413);
        giftNameResIds.put(10, 2131887413);
    }

    /**
     * Static fallback receiver: onCreate uses it only when the "receiver_id" extra is empty, and
     * then sets it to null, so a value set here affects just the next launch.
     */
    public static String pendingReceiverId;

    public GiftDetailActivity() {
        new UserConstants();
    }

    /**
     * Selects the flow. 3 is a return gift, 5 only closes, 7 uses the gift's tag, 9 sends to
     * chosen audio room members, 6 keeps a custom button text, 8 applies the medal and quantity
     * cap, and 2 and 3 load gift detail on start. The value is overwritten in onCreate from the
     * "type" extra, defaulting to 1.
     */
    public int type = 1;
    /**
     * Read from the "gift" extra and replaced in showGiftResult; onCreate, updatePrice and most
     * send paths dereference it.
     */
    private Gift gift;

    /**
     * Scheme string for the type-4 send-to-others action; onClick opens a friend chooser when it
     * starts with the send-to-user scheme and hands other values to ConfigResponseParser.
     */
    private String sendGiftTag;
    private boolean isAccost = false;
    private String sourceMark;
    /**
     * Only with type 8: sendGift rejects a quantity above gift.getNum() when that number is
     * positive.
     */
    private boolean maxLimit;

    /**
     * A non-empty value switches sendGift and setGiftNumber to the live room behaviour. onCreate
     * replaces the initial "" with the extra, which can be null, so checks go through
     * StringUtil2.isEmpty.
     */
    private String roomId = "";

    /**
     * For a room send this can be a single id, a comma list or a bracketed JSON array; onCreate
     * derives memberCount from it, and sendGift strips its first and last character before passing
     * it to the service.
     */
    private String receiverId;
    /**
     * Quantity as text, assigned in setGiftNumber. Broadcasts send "1" as "multiClickNum" when it
     * is empty or "0", and several paths parse it with Integer.parseInt.
     */
    private String giftNumber;
    /**
     * Explicit recipient count from the launch extra; when it parses above 0 it takes precedence
     * over counting receiverId.
     */
    private String memberNum;
    private String isCheckedAllType = "";
    private String nextData;
    /**
     * The value "1" turns the panel into return-gift setup: onCreate takes the button label from
     * preferences, setGiftNumber leaves that label alone, and a tap posts audio_EVENT_CODE_025
     * instead of sending.
     */
    private String chooseGiftType;
    private String medalId;
    private String giftScene;
    private int fromType;
    /**
     * Comma-joined ids of the selected audio room members, rebuilt by updateSelectedMembers; an
     * empty value makes sendAudioRoomGift show a toast and stop.
     */
    private String selectedUserIds;

    private boolean fromChatroom = false;

    private String blogId;

    /**
     * True when the receiver equals the current user's cp_user_id; it switches updatePrice to the
     * cp description and gives the primary button a different background.
     */
    private boolean isCpGift;
    private int askType;

    /**
     * Default shown until onCreate overwrites it with the "to_nickname" extra, which may be null.
     */
    private String toNickname = "\u672a\u77e5\u7528\u6237";
    private String toAvatar = "";
    private String selectAllFlag = "";

    private EditText inputEdit;
    private GiftNumberPopup numberDialog;
    private Button numberButton;
    private TextView coinText;
    private TextView descText;
    private TextView cpDescText;
    private ChatPresenter presenter;

    private GiftSourceListAdapter sourceAdapter;
    private RecyclerView sourceRecycler;
    /**
     * Starting quantity: the "gift_total" extra, or, when that is 0 or less, the stored
     * "last_sended_gift_number" (default 1) that each finished send path writes.
     */
    int totalGiftCount = 0;
    /**
     * Picks between the two type-3 labels in the chatroom branch of setGiftNumber.
     */
    private boolean sendMe = false;

    private boolean fromNewChatShop = false;
    private boolean fromAskForGift = false;

    /**
     * Enables playNormalGiftAnim after a room send, and switches the chatroom title to the short
     * "name x count" form.
     */
    private boolean playNormalAnim = false;
    private boolean fromWall = false;

    private RelativeLayout typeDescLayout;
    public RelativeLayout askLayout;
    private RelativeLayout normalLayout;

    private View inputLayout;
    /**
     * Label kept for types 6, 7 and 8 so setGiftNumber can put it back after quantity changes; it
     * starts from the mapped label and is replaced by gift.getButton_text() when that is
     * non-empty.
     */
    private String buttonText = "";
    private Button sendButton;
    private Button askButton;
    private Button primaryButton;
    private ViewGroup memberContainer;
    private RecyclerView memberRecycler;
    /**
     * members backs the avatar adapter and carries the selection flags; allMembers is filled with
     * the same objects in the same order and goes to GiftSender and onGiftSent as the full room
     * list.
     */
    private List<GiftUsersMember> members = new ArrayList<>();
    private List<GiftUsersMember> allMembers = new ArrayList<>();
    private MultiTypeAdapter memberAdapter;
    private ViewGroup selectAllView;
    private ImageView selectAllIcon;
    /**
     * Number of recipients. It comes from the launch extras in onCreate or from the selection in
     * updateSelectedMembers; updatePrice multiplies by it when it is above 1, and
     * sendAudioRoomGift when it is above 0.
     */
    private int memberCount;
    /**
     * Repeating pulse on the gift image started in onCreate; onDestroy cancels it while it runs.
     */
    private AnimatorSet giftAnimatorSet;

    /**
     * Appends a blind-box suffix and the blind box price in parentheses to the current primary
     * button text, with a larger centred span on the label and a smaller one on the price. It runs
     * only for blind box gifts that have a price, after the label has been set.
     */
    private void showBlindBoxPrice() {
        if (ChatMessageUtils.isBlindBoxGift(gift)) {
            if (gift != null && StringUtils2.isNotEmpty(gift.getBlind_box_price())) {
                // Any failure while building the spans leaves the button with its plain label.
                try {
                    String text = primaryButton.getText().toString() + "\u76f2\u76d2 ";
                    String price = "(" + gift.getBlind_box_price() + "\u91d1\u5e01)";
                    // The label ends with a space; the first span stops one character before
                    // length so the space stays unstyled, and the price span starts at length.
                    // Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                    int length = text.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(text + price);
                    builder.setSpan(new CenteredTextSpan(DeviceUiUtils.dp2px(this, 18.0F)), 0, length - 1, 34);
                    builder.setSpan(new CenteredTextSpan(DeviceUiUtils.dp2px(this, 13.0F), 0.5F), length,
                            builder.length(), 34);
                    primaryButton.setText(builder);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Opens the friend chooser in mode 2 with choose_user_type "1", passing the gift and the
     * current quantity; this panel stays open.
     */
    private void openFriendChooser() {
        Intent intent = new Intent(this, FriendsActivity.class);
        intent.putExtra("FRIEND_MODE", 2);
        intent.putExtra("choose_user_type", "1");
        intent.putExtra("send_gift", gift);
        intent.putExtra("gift_num", giftNumber);
        startActivity(intent);
    }

    /** Returns true when the daily audio room spending reminder was shown instead of sending. */
    private boolean checkAudioRoomGiftLimit(Gift gift) {
        // A stored status of "0", which is also the default, means the reminder is off, so nothing
        // is checked or stored.
        if ("0".equals(PreferenceManager2.getInstance()
                .getString("audio_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0"))) {
            return false;
        }
        String limit = PreferenceManager2.getInstance()
                .getString("audio_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "");
        String goldStill = PreferenceManager2.getInstance()
                .getString("audio_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
        // The check needs a non-zero per-day limit and a stored gold budget; without both, the
        // method returns false and leaves the budget alone.
        if (!StringUtils2.isEmpty(limit) && !"0".equals(limit) && !StringUtils2.isEmpty(goldStill)) {
            int shownCount = PreferenceManager2.getInstance()
                    .getInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            String lastDate = PreferenceManager2.getInstance()
                    .getString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
            String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd");
            // On the first send of a new day the shown counter is reset to 0 and the date is
            // saved, so the daily limit starts again.
            if (!currentDateString.equals(lastDate)) {
                PreferenceManager2.getInstance()
                        .putInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                PreferenceManager2.getInstance()
                        .putString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDateString);
                shownCount = 0;
            }
            int maxCount = StringUtil2.parseInt(limit, 0);
            int number = StringUtil2.parseInt(giftNumber, 1);
            // The price is parsed as an int with default 0, so a price that does not parse adds no
            // cost. Example: price 30, quantity 2 gives cost 60.
            long cost = StringUtil2.parseInt(gift.getPrice(), 0) * number * 1;
            long remaining = StringUtil2.parseLong(goldStill) - cost;
            // Example: a budget of 100 minus 60 leaves 40, which is stored; a second identical
            // send gives -20, and the reminder shows if the day's counter is still below the
            // limit. The budget is not stored when the dialog is shown, so the send is blocked and
            // the old value kept.
            if (remaining <= 0L && shownCount < maxCount) {
                showAudioRoomLimitDialog();
                return true;
            }
            PreferenceManager2.getInstance()
                    .putString("audio_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), String.valueOf(remaining));
        }
        return false;
    }

    /**
     * Recomputes the selection after any toggle. It builds the comma list of selected ids, sets
     * the select-all icon to the checked image only when every member is selected (an empty list
     * counts as all selected), updates memberCount and refreshes the price. Example: A selected, B
     * not, C selected gives "A,C", memberCount 2 and the unchecked icon.
     */
    private void updateSelectedMembers() {
        StringBuilder builder = new StringBuilder();
        boolean allSelected = true;
        for (GiftUsersMember member : members) {
            if (!member.isSelected()) {
                allSelected = false;
                continue;
            }
            builder.append(member.getUserid());
            builder.append(",");
        }
        if (allSelected) {
            selectAllIcon.setImageResource(2131232570);
        } else {
            selectAllIcon.setImageResource(2131232569);
        }
        if (StringUtils2.isNotEmpty(builder.toString())) {
            // Drops the trailing comma that the loop leaves after the last id.
            selectedUserIds = builder.substring(0, builder.length() - 1);
            memberCount = selectedUserIds.split(",").length;
        } else {
            selectedUserIds = "";
            memberCount = 0;
        }
        // At startup giftNumber is still unset when loadAudioRoomMembers calls this, so the
        // default of 1 is used until setGiftNumber runs.
        updatePrice(StringUtil2.parseInt(giftNumber, 1));
    }

    /**
     * A null gift counts as affordable, and a quantity that parses to 0 is charged as 1. Example:
     * gold "50", quantity "3", price "20" needs 60, so the result is false and callers open the
     * recharge dialog.
     */
    private boolean hasEnoughGold(Gift gift, String number, String goldCoin) {
        if (gift == null) {
            return true;
        }
        double gold = StringUtil2.parseDouble(goldCoin);
        int count = StringUtil2.parseInt(number);
        int realCount = count == 0 ? 1 : count;
        double price = StringUtil2.parseDouble(gift.getPrice());
        return !(gold < realCount * price);
    }

    /**
     * True only when the source list is visible and holds rows; callers then take the receiver
     * from the selected row instead of receiverId.
     */
    private boolean isSourceListShown() {
        if (sourceRecycler == null) {
            return false;
        }
        return sourceRecycler.getVisibility() == View.VISIBLE && CollectionUtils.isNotEmpty(sourceAdapter.getData());
    }

    /**
     * Runs only when KEY_PLAY_NORMAL_ANIM was set. It shows the gift animation with the quantity,
     * treating empty or "0" as "1".
     */
    private void playNormalGiftAnim(Gift gift) {
        if (playNormalAnim) {
            String number;
            if (!StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber)) {
                number = giftNumber;
            } else {
                number = "1";
            }
            AlbumRepository.showGiftAnim(gift.getImage(), number, 1);
            // When the current user sent to themselves, a received-gift record is built locally
            // from their own profile and posted as EVENT_CODE_0096. Example: quantity "3" and
            // price "10" give goldcoin "30".
            if (AppSession.getInstance().getUserId().equals(receiverId)) {
                GiftReceiveBean.DataBean bean = new GiftReceiveBean.DataBean();
                bean.setGift(gift);
                bean.setAvatar(ApplicationBase.getUserInfo().getAvatar());
                bean.setGift_num(number);
                bean.setNickname(ApplicationBase.getUserInfo().getNickname());
                bean.setUserid(AppSession.getInstance().getUserId());
                bean.setDateline(new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())));
                bean.setDesc(gift.getName() + "x" + number);
                bean.setGoldcoin(String.valueOf(StringUtil2.parseInt(number) * StringUtil2.parseInt(gift.getPrice())));
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0096", bean));
            }
        }
    }

    /**
     * Type-7 handler. It checks the gold balance and the running-call cost first, then acts on the
     * gift's tag: the user-choose scheme opens a friend chooser for a result, any other non-empty
     * tag goes to ConfigResponseParser, and the panel closes.
     */
    private void handleTagGift(String goldCoin) {
        if (gift != null) {
            if (!hasEnoughGold(gift, giftNumber, goldCoin)) {
                Intent intent = new Intent(this, CommonDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            }
            if (handleAudioChatEvent(goldCoin)) {
                return;
            }
            String tag = gift.getTag();
            if (StringUtils2.isNotEmpty(tag)) {
                if (tag.startsWith("obdario://gift_user_choose")) {
                    // Example: price "5.5" and quantity "3" give 16.5. A quantity that parses to 0
                    // is charged as one gift.
                    int count = StringUtil2.parseInt(giftNumber);
                    int realCount = count == 0 ? 1 : count;
                    double totalPrice = StringUtil2.parseDouble(gift.getPrice()) * realCount;
                    int toastLimit = StringUtil2.parseInt(gift.getToast_lt_gold());
                    // A positive toast_lt_gold works as a minimum order value. Example: a
                    // threshold of 100 with a total of 60 shows the gift's toast and keeps the
                    // panel open.
                    if (toastLimit > 0 && toastLimit > totalPrice) {
                        ToastUtils.show(gift.getToast());
                        return;
                    }
                    int intPrice = (int) totalPrice;
                    // Whole totals are printed without a decimal part: 20.0 becomes "20", while
                    // 16.5 stays "16.5".
                    String priceText = totalPrice == intPrice ? String.valueOf(intPrice) : String.valueOf(totalPrice);
                    DialogButton button = null;
                    if (gift.getDialog() != null) {
                        GsonParser parser = new GsonParser();
                        // The dialog object is round-tripped through Gson into a new DialogButton,
                        // so the {price} and {num} placeholders are filled on that new object and
                        // not on the gift's own dialog data.
                        button = parser.fromJson(parser.toJson(gift.getDialog()), DialogButton.class);
                        String content = button.getContent();
                        if (StringUtils2.isNotEmpty(content)) {
                            button.setContent(content.replace("{price}", priceText).replace("{num}", giftNumber));
                        }
                    }
                    Intent intent = new Intent(this, FriendsActivity.class);
                    intent.putExtra("FRIEND_MODE", 2);
                    intent.putExtra("CURRENT_PAGE", true);
                    intent.putExtra("CONFIRM_DIALOG", button);
                    intent.putExtra("fromPage", GiftDetailActivity.class.getName());
                    // Request code 10022 is matched in onActivityResult, which sends to the chosen
                    // user and then finishes.
                    startActivityForResult(intent, 10022);
                    return;
                }
                ConfigResponseParser.handleScheme(tag, this);
            }
        }
        // Reached when the gift is null, the tag is empty, or the tag went to
        // ConfigResponseParser.
        finish();
    }

    /**
     * Rebuilds the audio room recipient list from the room info in a fixed order: host, intimate
     * mike, then guest and auctioneer in auction mode, then the mike users. A member starts
     * selected when their id is in the controller's gift user ids. With no room info both lists
     * are left as they were.
     */
    private void loadAudioRoomMembers() {
        AudioRoomInfoBean bean = LiveAudioRoomController.getInstance().getRoomInfo();
        if (bean == null) {
            return;
        }
        members.clear();
        allMembers.clear();
        List<String> list = LiveAudioRoomController.getInstance().getGiftUserIds();
        boolean noSelection = ListUtils.isEmpty(list);
        if (bean.getCompere_userinfo() != null && StringUtils2.isNotEmpty(bean.getCompere_userinfo().getUserid())) {
            // the host is preselected when nobody was chosen before
            if (noSelection) {
                // When no earlier selection exists, the host id is added to the list the
                // controller returned, so the host ends up selected.
                list.add(bean.getCompere_userinfo().getUserid());
            }
            GiftUsersMember member = new GiftUsersMember();
            member.setAvatar(bean.getCompere_userinfo().getAvatar());
            member.setUserid(bean.getCompere_userinfo().getUserid());
            member.setNickname(bean.getCompere_userinfo().getNickname());
            member.setLabel_text(bean.getCompere_userinfo().getGift_label_text());
            if (list.contains(member.getUserid())) {
                member.setSelected(true);
            }
            members.add(member);
            allMembers.add(member);
        }
        if (bean.getIntimate_mike() != null && StringUtils2.isNotEmpty(bean.getIntimate_mike().getUserid())) {
            GiftUsersMember member = new GiftUsersMember();
            member.setAvatar(bean.getIntimate_mike().getAvatar());
            member.setUserid(bean.getIntimate_mike().getUserid());
            member.setNickname(bean.getIntimate_mike().getNickname());
            member.setLabel_text(bean.getIntimate_mike().getGift_label_text());
            if (list.contains(member.getUserid())) {
                member.setSelected(true);
            }
            members.add(member);
            allMembers.add(member);
        }
        boolean auctionMode = LiveAudioRoomController.getInstance().isAuctionMode();
        // Guest and auctioneer entries exist only in auction mode.
        if (auctionMode) {
            if (bean.getGuest_info() != null && bean.getGuest_info().getUserinfo() != null
                    && StringUtils2.isNotEmpty(bean.getGuest_info().getUserinfo().getUserid())) {
                GiftUsersMember member = new GiftUsersMember();
                member.setAvatar(bean.getGuest_info().getUserinfo().getAvatar());
                member.setUserid(bean.getGuest_info().getUserinfo().getUserid());
                member.setNickname(bean.getGuest_info().getUserinfo().getNickname());
                member.setLabel_text(bean.getGuest_info().getUserinfo().getGift_label_text());
                if (list.contains(member.getUserid())) {
                    member.setSelected(true);
                }
                members.add(member);
                allMembers.add(member);
            }
            if (bean.getAuctioneer_userinfo() != null
                    && StringUtils2.isNotEmpty(bean.getAuctioneer_userinfo().getUserid())) {
                GiftUsersMember member = new GiftUsersMember();
                member.setAvatar(bean.getAuctioneer_userinfo().getAvatar());
                member.setUserid(bean.getAuctioneer_userinfo().getUserid());
                member.setNickname(bean.getAuctioneer_userinfo().getNickname());
                member.setLabel_text(bean.getAuctioneer_userinfo().getGift_label_text());
                if (list.contains(member.getUserid())) {
                    member.setSelected(true);
                }
                members.add(member);
                allMembers.add(member);
            }
        }
        if (ListUtils.isNotEmpty(bean.getMike_userlist())) {
            for (CommonAudioRoomUserBean userBean : bean.getMike_userlist()) {
                if (StringUtils2.isNotEmpty(userBean.getUserid())) {
                    GiftUsersMember member = new GiftUsersMember();
                    member.setAvatar(userBean.getAvatar());
                    member.setUserid(userBean.getUserid());
                    member.setNickname(userBean.getNickname());
                    member.setLabel_text(userBean.getGift_label_text());
                    if (list.contains(member.getUserid())) {
                        member.setSelected(true);
                    }
                    members.add(member);
                    allMembers.add(member);
                }
            }
        }
        // In auction mode at least one recipient stays selected: if none matched, the first member
        // (the host when present) is selected.
        if (auctionMode && members.size() > 0) {
            boolean anySelected = false;
            for (GiftUsersMember member : members) {
                if (member.isSelected()) {
                    anySelected = true;
                }
            }
            if (!anySelected) {
                members.get(0).setSelected(true);
            }
        }
        // The adapter shares the members list, so the notify call is needed for the rebuilt rows
        // to show; updateSelectedMembers then recomputes ids, count and price.
        memberAdapter.notifyDataSetChanged();
        updateSelectedMembers();
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space, and the number button handler checks for
     * INVISIBLE to decide whether to wait for the keyboard to close.
     */
    private void hideNumberInput() {
        inputLayout.setVisibility(View.INVISIBLE);
        KeyboardUtils.hideKeyboard(this, inputEdit);
    }

    private void initMemberList() {
        // The adapter wraps the members field itself, so loadAudioRoomMembers' clear and add calls
        // reach the list on the next notify.
        memberAdapter = new MultiTypeAdapter(members);
        GiftAudioRoomMemberAvatarBinder binder = new GiftAudioRoomMemberAvatarBinder();
        // An avatar tap flips the selection of each member with that id, then recomputes the
        // totals.
        binder.setListener(userId -> {
            for (GiftUsersMember member : members) {
                if (member.getUserid().equals(userId)) {
                    member.setSelected(!member.isSelected());
                }
            }
            memberAdapter.notifyDataSetChanged();
            updateSelectedMembers();
        });
        memberAdapter.register(GiftUsersMember.class, binder);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecycler.setLayoutManager(manager);
        memberRecycler.setAdapter(memberAdapter);
        // Select-all works as a toggle: when every member is selected it clears all, otherwise it
        // selects all.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean allSelected = true;
                for (GiftUsersMember member : members) {
                    if (!member.isSelected()) {
                        allSelected = false;
                        break;
                    }
                }
                for (GiftUsersMember member : members) {
                    member.setSelected(!allSelected);
                }
                memberAdapter.notifyDataSetChanged();
                updateSelectedMembers();
            }
        });
    }

    /**
     * Sets up the list of source users for this gift, using the "source" extra and the "mark"
     * extra that later EventBus updates must match. It must run after the buttons and askLayout
     * are bound, because showGiftSource changes their text and visibility.
     */
    private void initSourceList() {
        sourceRecycler = (RecyclerView) findViewById(2131303654);
        sourceAdapter = new GiftSourceListAdapter(2131493284, new ArrayList<>());
        sourceAdapter.bindToRecyclerView(sourceRecycler);
        sourceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected row does nothing; any other row becomes the
                // receiver used by sendGift and the ask button.
                if (sourceAdapter.getSelectedPosition() == position) {
                    return;
                }
                sourceAdapter.setSelectedPosition(position);
            }
        });
        sourceRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Layout position 0 is the header added below, so it gets no top gap and each row
                // after it gets 4dp.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = DensityUtils.dp2px(GiftDetailActivity.this, 4);
                }
            }
        });
        GiftSourceResult sourceResult = (GiftSourceResult) getIntent().getSerializableExtra("source");
        sourceMark = getIntent().getStringExtra("mark");
        View header = View.inflate(this, 2131494696, null);
        sourceAdapter.addHeaderView(header);
        showGiftSource(sourceResult);
    }

    /** Returns true when the daily room chat spending reminder was shown instead of sending. */
    private boolean checkRoomChatGiftLimit(Gift gift) {
        if ("0".equals(PreferenceManager2.getInstance()
                .getString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0"))) {
            return false;
        }
        String limit = PreferenceManager2.getInstance()
                .getString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "");
        String goldStill = PreferenceManager2.getInstance()
                .getString("me_ROOMCHAT_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
        if (!StringUtils2.isEmpty(limit) && !"0".equals(limit) && !StringUtils2.isEmpty(goldStill)) {
            int shownCount = PreferenceManager2.getInstance()
                    .getInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            String lastDate = PreferenceManager2.getInstance()
                    .getString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
            String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd");
            if (!currentDateString.equals(lastDate)) {
                PreferenceManager2.getInstance()
                        .putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                PreferenceManager2.getInstance()
                        .putString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDateString);
                shownCount = 0;
            }
            int maxCount = StringUtil2.parseInt(limit, 0);
            int number = StringUtil2.parseInt(giftNumber, 1);
            long cost = StringUtil2.parseInt(gift.getPrice(), 0) * number * 1;
            long remaining = StringUtil2.parseLong(goldStill) - cost;
            if (remaining <= 0L && shownCount < maxCount) {
                showRoomChatLimitDialog();
                return true;
            }
            PreferenceManager2.getInstance()
                    .putString("me_ROOMCHAT_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), String.valueOf(remaining));
        }
        return false;
    }

    /** Returns true when the daily private live spending reminder was shown instead of sending. */
    private boolean checkPrivateLiveGiftLimit(Gift gift) {
        if ("0".equals(PreferenceManager2.getInstance()
                .getString("privatelive_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0"))) {
            return false;
        }
        String limit = PreferenceManager2.getInstance()
                .getString("privatelive_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "");
        String goldStill = PreferenceManager2.getInstance()
                .getString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
        if (!StringUtils2.isEmpty(limit) && !"0".equals(limit) && !StringUtils2.isEmpty(goldStill)) {
            int shownCount = PreferenceManager2.getInstance()
                    .getInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            String lastDate = PreferenceManager2.getInstance()
                    .getString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
            String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd");
            if (!currentDateString.equals(lastDate)) {
                PreferenceManager2.getInstance()
                        .putInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                PreferenceManager2.getInstance()
                        .putString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDateString);
                shownCount = 0;
            }
            int maxCount = StringUtil2.parseInt(limit, 0);
            int number = StringUtil2.parseInt(giftNumber, 1);
            long cost = StringUtil2.parseInt(gift.getPrice(), 0) * number * 1;
            long remaining = StringUtil2.parseLong(goldStill) - cost;
            if (remaining <= 0L && shownCount < maxCount) {
                showPrivateLiveLimitDialog();
                return true;
            }
            PreferenceManager2.getInstance()
                    .putString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), String.valueOf(remaining));
        }
        return false;
    }

    /**
     * Asks the presenter to open a blind box for receiverId; the opened gift comes back in
     * showGiftSent, which sends it. Without a network the warning toast shows and the panel stays
     * open.
     */
    private void openBlindBox() {
        if (gift == null) {
            finish();
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showWarning("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }
        String receiver = receiverId;
        String scene = "intimate_imprint";
        // Scene selection: chatroom gives "family" when from_type is 0 and "roomchat" otherwise;
        // outside a chatroom, comefrom "lovehome" gives "lovehome", "intimate_imprint" keeps the
        // default "intimate_imprint", and any other comefrom gives "user".
        if (fromChatroom) {
            scene = fromType == 0 ? "family" : "roomchat";
        } else if ("lovehome".equals(gift.getComefrom())) {
            scene = "lovehome";
        } else if (!"intimate_imprint".equals(gift.getComefrom())) {
            scene = "user";
        }
        presenter.openBlindBox(StringUtils2.nullToEmpty(gift.getBlind_box_id()), receiver, scene);
    }

    /**
     * Type-3 (return gift) send. It shares the tail of sendGift but uses its own receiver
     * handling, and applies the spending reminders only in the chatroom branch.
     */
    private void sendReturnGift(String goldCoin, Gift gift) {
        // The passed gift can be the opened blind box result rather than this.gift, so the
        // lovehome or intimate_imprint origin, and the lovehome user id, are copied over from
        // this.gift before sending.
        if (this.gift != null) {
            if (StringUtils2.isNotEmpty(this.gift.getComefrom()) && "lovehome".equals(this.gift.getComefrom())) {
                gift.setComefrom(this.gift.getComefrom());
                gift.setLove_userid(this.gift.getLove_userid());
            } else if (StringUtils2.isNotEmpty(this.gift.getComefrom())
                    && "intimate_imprint".equals(this.gift.getComefrom())) {
                gift.setComefrom(this.gift.getComefrom());
            }
        }
        String blindBoxImage = gift.getBlind_box_image();
        // The blind box image is blanked on the gift before the send steps and put back just
        // before an ACTION_GIFT_LIVE_SEND broadcast is built.
        gift.setBlind_box_image("");
        String defaultNumber = "1";
        if (!fromChatroom) {
            if (handleAudioChatEvent(goldCoin)) {
                return;
            }
            gift.setIndexFrom(1);
            startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", receiverId)
                    .putExtra("mBlog_id", blogId).putExtra("gift_number", giftNumber));
            // A price or quantity that fails to parse leaves the total at 0, which passes the
            // balance check below.
            double totalPrice = 0.0;
            try {
                double price = Double.parseDouble(gift.getPrice());
                int count = Integer.parseInt(giftNumber);
                totalPrice = count * price;
            } catch (Exception ignored) {
            }
            // When the balance does not cover the total, the panel closes without the live-send
            // broadcast; the service was already started above.
            if (Double.parseDouble(goldCoin) < totalPrice) {
                finish();
                return;
            }
            if (StringUtils2.isNotEmpty(blindBoxImage)) {
                gift.setBlind_box_image(blindBoxImage);
            }
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
            intent.putExtra("gift", gift);
            intent.putExtra("indexFrom", 1);
            if (StringUtils2.isNotEmpty(giftScene)) {
                intent.putExtra("giftScene", giftScene);
            }
            if (type == 4) {
                intent.putExtra("fromInfo", true);
            }
            intent.putExtra("multiClickNum", !StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : defaultNumber);
            ApplicationBase.appContext.sendBroadcast(intent);
            Intent processIntent = new Intent(BroadcastActions.ACTION_GIFT_SEND_PROCESS);
            processIntent.putExtra("process", 200);
            ApplicationBase.appContext.sendBroadcast(processIntent);
            finish();
        } else {
            if (!NetworkUtils.isAvailable(true)) {
                ToastHelper.getInstance().showToast(this, "\u7f51\u7edc\u4e0d\u53ef\u7528");
                return;
            }
            if (handleAudioChatEvent(goldCoin)) {
                return;
            }
            // Inside the chatroom branch there are three cases: a room id broadcasts with receiver
            // name and avatar; indexFrom 10 applies the scene's spending reminder and broadcasts;
            // anything else starts the service and broadcasts.
            if (!StringUtil2.isEmpty(roomId)) {
                if (gift != null && StringUtil2.isNotEmpty(receiverId) && StringUtil2.isNotEmpty(toNickname)) {
                    String receiver = receiverId;
                    if (StringUtils2.isNotEmpty(blindBoxImage)) {
                        gift.setBlind_box_image(blindBoxImage);
                    }
                    Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    intent.putExtra("gift", gift);
                    intent.putExtra("receiveid", receiver);
                    intent.putExtra("receiveName", toNickname);
                    intent.putExtra("receiveAvatar", toAvatar);
                    intent.putExtra("indexFrom", 1);
                    if (StringUtils2.isNotEmpty(giftScene)) {
                        intent.putExtra("giftScene", giftScene);
                    }
                    if (type == 4) {
                        intent.putExtra("fromInfo", true);
                    }
                    intent.putExtra("multiClickNum", !StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : defaultNumber);
                    ApplicationBase.appContext.sendBroadcast(intent);
                    setResult(2000);
                    playNormalGiftAnim(gift);
                }
            } else if (gift != null && gift.getIndexFrom() == 10) {
                // The scene is chosen in this order: private live when its fragment exists, then
                // audio room when the controller has a room id, then room chat.
                boolean inAudioRoom = StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId());
                if (PrivateContentFragment.instance != null) {
                    if (checkPrivateLiveGiftLimit(gift)) {
                        return;
                    }
                } else if (inAudioRoom) {
                    if (checkAudioRoomGiftLimit(gift)) {
                        return;
                    }
                } else if (checkRoomChatGiftLimit(gift)) {
                    return;
                }
                if (StringUtils2.isNotEmpty(blindBoxImage)) {
                    gift.setBlind_box_image(blindBoxImage);
                }
                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent.putExtra("gift", gift);
                if (StringUtils2.isNotEmpty(giftScene)) {
                    intent.putExtra("giftScene", giftScene);
                }
                if (type == 4) {
                    intent.putExtra("fromInfo", true);
                }
                intent.putExtra("multiClickNum", !StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : defaultNumber);
                ApplicationBase.appContext.sendBroadcast(intent);
            } else {
                startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", receiverId)
                        .putExtra("mBlog_id", blogId).putExtra("gift_number", giftNumber));
                // Read as !fromNewChatShop || (anim type is neither "0" nor "1"). Result 4000 is
                // set unless the panel came from the new chat gift shop with anim type "0" or "1".
                if (!fromNewChatShop || !gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1")) {
                    setResult(4000);
                }
                if (StringUtils2.isNotEmpty(blindBoxImage)) {
                    gift.setBlind_box_image(blindBoxImage);
                }
                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent.putExtra("gift", gift);
                intent.putExtra("indexFrom", 1);
                if (StringUtils2.isNotEmpty(giftScene)) {
                    intent.putExtra("giftScene", giftScene);
                }
                if (type == 4) {
                    intent.putExtra("fromInfo", true);
                }
                intent.putExtra("multiClickNum", !StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : defaultNumber);
                ApplicationBase.appContext.sendBroadcast(intent);
            }
            // Stores the quantity as the starting value for the next panel.
            PreferenceUtils.putInt("last_sended_gift_number", Integer.parseInt(giftNumber));
            finish();
            // This tail runs after finish() has been requested. indexFrom 10 closes the gift panel
            // and switches to tab 1 unless a reminder blocks it (checked only with a room id);
            // other gifts send progress 200 when the balance covers the total.
            if (gift != null && gift.getIndexFrom() == 10) {
                boolean inAudioRoom = StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId());
                if (PrivateContentFragment.instance != null) {
                    if (!StringUtil2.isEmpty(roomId) && checkPrivateLiveGiftLimit(gift)) {
                        return;
                    }
                } else if (inAudioRoom) {
                    if (!StringUtil2.isEmpty(roomId) && checkAudioRoomGiftLimit(gift)) {
                        return;
                    }
                } else if (!StringUtil2.isEmpty(roomId) && checkRoomChatGiftLimit(gift)) {
                    return;
                }
                LocalBroadcastManager.getInstance(ApplicationBase.appContext)
                        .sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL));
                Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_GIFT_TAB);
                intent.putExtra("index", 1);
                ApplicationBase.appContext.sendBroadcast(intent);
            } else {
                double gold = Double.parseDouble(goldCoin);
                double price = Double.parseDouble(gift.getPrice());
                double count = Integer.parseInt(giftNumber);
                if (gold < price * count) {
                    return;
                }
                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SEND_PROCESS);
                intent.putExtra("process", 200);
                ApplicationBase.appContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Callback route for an opened blind box: it reads the current gold balance again and sends as
     * a return gift for type 3, or through sendGift otherwise.
     */
    private void sendOpenedGift(Gift gift) {
        String goldCoin = CommonUtils.getGoldCoin();
        if (type != 3) {
            sendGift(goldCoin, gift);
        } else {
            sendReturnGift(goldCoin, gift);
        }
    }

    /**
     * Main send path. It copies the gift origin, applies the type-8 cap, the balance, network and
     * running-call checks, then takes one of three branches: room send (room id set), direct send
     * (gift not from the live panel, indexFrom not 10), or live panel broadcast (indexFrom 10).
     * The shared tail stores the quantity, finishes, and then closes or switches the gift panel or
     * reports progress.
     */
    private void sendGift(String goldCoin, Gift gift) {
        if (this.gift != null) {
            if (StringUtils2.isNotEmpty(this.gift.getComefrom()) && "lovehome".equals(this.gift.getComefrom())) {
                gift.setComefrom(this.gift.getComefrom());
                gift.setLove_userid(this.gift.getLove_userid());
            } else if (StringUtils2.isNotEmpty(this.gift.getComefrom())
                    && "intimate_imprint".equals(this.gift.getComefrom())) {
                gift.setComefrom(this.gift.getComefrom());
            }
        }
        // Example: gift num "10" with quantity "20" shows the limit toast and keeps the panel
        // open; a num of 0 or less disables the cap.
        if (type == 8 && maxLimit) {
            int count = StringUtil2.parseInt(giftNumber);
            int maxCount = StringUtil2.parseInt(gift.getNum());
            if (maxCount > 0 && count > maxCount) {
                ToastUtils.show("\u793c\u7269\u6570\u91cf\u4e0d\u80fd\u5927\u4e8e" + maxCount);
                return;
            }
        }
        Logger.log("GiftDetailActivity", "\u9001\u793c\u7269",
                "1\u9001\u51fa(\u9ed8\u8ba4) 2\u7ee7\u7eed\u8d60\u9001 3\u56de\u8d60 4\u6211\u4e5f\u8981\u9001:" + type);
        if (!hasEnoughGold(gift, giftNumber, goldCoin)) {
            Intent intent = new Intent(this, CommonDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // The blind box image is taken off the gift here and put back only just before each
        // ACTION_GIFT_LIVE_SEND broadcast.
        String blindBoxImage = gift.getBlind_box_image();
        gift.setBlind_box_image("");
        if (!NetworkUtils.isAvailable(true)) {
            ToastHelper.getInstance().showToast(this, "\u7f51\u7edc\u4e0d\u53ef\u7528");
            return;
        }
        if (handleAudioChatEvent(goldCoin)) {
            return;
        }
        Logger.log("GiftDetailActivity", "\u9001\u793c\u7269", "\u76f4\u64ad\u95f4room_id:" + roomId);
        if (!StringUtil2.isEmpty(roomId)) {
            AppLogs.e("GiftDetailActivity", "\u793c\u7269\u6570\u91cf\uff1a" + giftNumber);
            String receivers = receiverId;
            // receiver ids arrive wrapped in brackets here
            String userIds = receivers.substring(1, receivers.length() - 1);
            if (fromChatroom) {
                String receiver = receiverId;
                if (StringUtils2.isNotEmpty(blindBoxImage)) {
                    gift.setBlind_box_image(blindBoxImage);
                }
                // In the chatroom branch a failed balance check opens the recharge dialog without
                // finishing here; the shared tail still finishes.
                if (!hasEnoughGold(gift, giftNumber, goldCoin)) {
                    Intent intent = new Intent(this, CommonDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    intent.putExtra("gift", gift);
                    intent.putExtra("receiveid", receiver);
                    intent.putExtra("receiveName", toNickname);
                    intent.putExtra("receiveAvatar", toAvatar);
                    intent.putExtra("indexFrom", 1);
                    if (StringUtils2.isNotEmpty(giftScene)) {
                        intent.putExtra("giftScene", giftScene);
                    }
                    if (type == 4) {
                        intent.putExtra("fromInfo", true);
                    }
                    intent.putExtra("multiClickNum", !StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");
                    ApplicationBase.appContext.sendBroadcast(intent);
                }
            } else if (type != 8 || !LiveConfig2.getInstance().handleMedalGift(medalId, gift, giftNumber, false)) {
                Intent intent = new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                        .putExtra("userId", userIds).putExtra("room_id", roomId).putExtra("gift_number", giftNumber)
                        .putExtra("key_from_scene", "2");
                startService(intent.putExtra("isCheckedAllType", isCheckedAllType == null ? "" : isCheckedAllType));
            }
            setResult(2000);
            playNormalGiftAnim(gift);
        } else if (gift == null || gift.getIndexFrom() != 10) {
            Logger.log("GiftDetailActivity", "\u9001\u793c\u7269",
                    "\u5f00\u542f\u53d1\u9001\u793c\u7269\u670d\u52a1");
            gift.setIndexFrom(1);
            boolean fromCp = type == 6;
            String receiver = receiverId;
            // With a visible source list, the selected row's user becomes the receiver; for type 4
            // the origin is also marked as a return from the gift wall or from the user profile.
            if (isSourceListShown()) {
                if (type == 4) {
                    if (fromWall) {
                        gift.setComefrom("gift_wall_return");
                    } else {
                        gift.setComefrom("userinfo_return");
                    }
                }
                receiver = sourceAdapter.getData().get(sourceAdapter.getSelectedPosition()).getUserid();
            }
            // Type 8 goes through the medal handler first; the service and the broadcast run only
            // when it did not take the gift.
            if (type != 8 || !LiveConfig2.getInstance().handleMedalGift(medalId, gift, giftNumber, false)) {
                startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", receiver)
                        .putExtra("mBlog_id", blogId).putExtra("key_from_scene", "2").putExtra("gift_number", giftNumber)
                        .putExtra("key_from_cp", fromCp));
                if (!fromNewChatShop || !gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1")) {
                    Logger.log("GiftDetailActivity", "\u9001\u793c\u7269",
                            "\u5f00\u542f\u53d1\u9001\u793c\u7269\u670d\u52a1\u4e4b\u540e\uff0c\u6ee1\u8db3\u6761\u4ef6 !from_newchat_giftshop ");
                    setResult(4000);
                }
                if (StringUtils2.isNotEmpty(blindBoxImage)) {
                    gift.setBlind_box_image(blindBoxImage);
                }
                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent.putExtra("gift", gift);
                intent.putExtra("indexFrom", 1);
                if (StringUtils2.isNotEmpty(giftScene)) {
                    intent.putExtra("giftScene", giftScene);
                }
                if (type == 4) {
                    intent.putExtra("fromInfo", true);
                }
                intent.putExtra("multiClickNum", !StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");
                ApplicationBase.appContext.sendBroadcast(intent);
                Logger.log("GiftDetailActivity", "\u9001\u793c\u7269",
                        "\u5f00\u542f\u53d1\u9001\u793c\u7269\u670d\u52a1\u4e4b\u540e\uff0c\u53d1\u9001\u4e86\u4e00\u4e2a\u5e7f\u64ad  ACTION_GIFT_LIVE_SEND");
            }
            // Type 8 posts me_EVENT_CODE_024 whether or not the medal handler took the gift.
            if (type == 8) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_024"));
            }
        } else {
            boolean inAudioRoom = StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId());
            if (PrivateContentFragment.instance != null) {
                if (checkPrivateLiveGiftLimit(gift)) {
                    return;
                }
            } else if (inAudioRoom) {
                if (checkAudioRoomGiftLimit(gift)) {
                    return;
                }
            } else if (checkRoomChatGiftLimit(gift)) {
                return;
            }
            Logger.log("GiftDetailActivity", "\u9001\u793c\u7269",
                    "\u4ece\u76f4\u64ad\u95f4\u7684\u66f4\u591a\u793c\u7269\u6309\u94ae\u6765\u7684");
            if (StringUtils2.isNotEmpty(blindBoxImage)) {
                gift.setBlind_box_image(blindBoxImage);
            }
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
            intent.putExtra("gift", gift);
            // Type 10 marks the broadcast as a live gift with live_gift "1".
            if (10 == type) {
                intent.putExtra("live_gift", "1");
            }
            intent.putExtra("multiClickNum", !StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");
            if (StringUtils2.isNotEmpty(giftScene)) {
                intent.putExtra("giftScene", giftScene);
            }
            if (type == 4) {
                intent.putExtra("fromInfo", true);
            }
            ApplicationBase.appContext.sendBroadcast(intent);
            // A local animation plays here only for anim types "0" and "1" when the stored
            // window_type is "2".
            if ((gift.getAnim_type().equals("0") || gift.getAnim_type().equals("1"))
                    && PreferenceUtils.getString("window_type", "1").equals("2")) {
                AlbumRepository.showGiftAnim(gift.getImage(),
                        !StringUtil2.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1", 1);
            }
        }
        PreferenceUtils.putInt("last_sended_gift_number", Integer.parseInt(giftNumber));
        finish();
        if (gift != null && gift.getIndexFrom() == 10) {
            boolean inAudioRoom = StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId());
            if (PrivateContentFragment.instance != null) {
                if (!StringUtil2.isEmpty(roomId) && checkPrivateLiveGiftLimit(gift)) {
                    return;
                }
            } else if (inAudioRoom) {
                if (!StringUtil2.isEmpty(roomId) && checkAudioRoomGiftLimit(gift)) {
                    return;
                }
            } else if (!StringUtil2.isEmpty(roomId) && checkRoomChatGiftLimit(gift)) {
                return;
            }
            // Read as (anim type is neither "0" nor "1") || window_type is "1". The panel is told
            // to close in those cases; otherwise it stays for the local animation started above.
            // The tab switch to index 1 happens either way.
            if (!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1")
                    || PreferenceUtils.getString("window_type", "1").equals("1")) {
                LocalBroadcastManager.getInstance(ApplicationBase.appContext)
                        .sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL));
            }
            Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_GIFT_TAB);
            intent.putExtra("index", 1);
            ApplicationBase.appContext.sendBroadcast(intent);
        } else {
            // A balance that covers price times quantity sends progress 200; otherwise nothing
            // more happens and the activity is already finishing.
            double gold = Double.parseDouble(goldCoin);
            double price = Double.parseDouble(gift.getPrice());
            double count = Integer.parseInt(giftNumber);
            if (gold < price * count) {
                return;
            }
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SEND_PROCESS);
            intent.putExtra("process", 200);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
    }

    /**
     * Type-9 send to the selected audio room members. It closes when no audio room is active,
     * stays with a toast when nobody is selected, and checks gold for quantity times recipients.
     * Example: quantity 5 with 3 recipients checks the cost of 15 gifts.
     */
    private void sendAudioRoomGift(String goldCoin) {
        if (StringUtil2.isEmpty(LiveAudioRoomController.getInstance().getRoomId())) {
            finish();
            return;
        }
        if (StringUtils2.isEmpty(selectedUserIds)) {
            ToastUtils.show("\u8bf7\u5148\u9009\u62e9\u9001\u793c\u5bf9\u8c61");
            return;
        }
        int count = StringUtil2.parseInt(giftNumber);
        int totalCount = memberCount > 0 ? count * memberCount : count;
        if (!hasEnoughGold(gift, String.valueOf(totalCount), goldCoin)) {
            Intent intent = new Intent(this, CommonDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // A quantity that parses to 0 is sent as a count of 1, while the raw giftNumber text is
        // passed alongside it.
        int sendCount = StringUtil2.parseInt(giftNumber) == 0 ? 1 : StringUtil2.parseInt(giftNumber);
        GiftSender.getInstance().sendGift(gift, LiveAudioRoomController.getInstance().getRoomId(), selectedUserIds, "", "",
                giftNumber, sendCount, false, allMembers);
        // The room screen is told directly when it and its content fragment exist, using the same
        // ids and member list.
        if (LiveAudioRoomController.getInstance().getRoomActivity() != null
                && LiveAudioRoomController.getInstance().getRoomActivity().getContentFragment() != null) {
            LiveAudioRoomController.getInstance().getRoomActivity().getContentFragment()
                    .onGiftSent(gift, giftNumber, selectedUserIds, allMembers);
        }
        finish();
    }

    /**
     * Applies a new quantity: formats the number button label, reprices, stores giftNumber, then
     * resets the primary label for the current context. The number must parse as an int. The span
     * covers characters 1 to number.length(), so the formatted resource is expected to place the
     * number right after its first character.
     */
    private void setGiftNumber(String number) {
        Spannable spannable = new SpannableString(getString(2131886773, number));
        spannable.setSpan(new TextAppearanceSpan(this, 2131951921), 1, number.length() + 1, 33);
        numberButton.setText(spannable);
        updatePrice(Integer.parseInt(number));
        giftNumber = number;
        // In a room the label shows the recipient count, and chatroom types 2 and 3 replace it
        // with their own label plus the blind box price.
        if (!StringUtil2.isEmpty(roomId)) {
            StringUtil2.toInteger(number).intValue();
            primaryButton.setText("\u9001\u51fa(" + memberCount + "\u4eba)");
            if (fromChatroom) {
                if (type == 2) {
                    primaryButton.setText("\u7ee7\u7eed\u8d60\u9001");
                    showBlindBoxPrice();
                }
                if (type == 3) {
                    if (sendMe) {
                        primaryButton.setText("\u56de\u8d60");
                    } else {
                        primaryButton.setText("\u6211\u4e5f\u8981\u9001");
                    }
                    showBlindBoxPrice();
                }
            }
        } else {
            // Return-gift setup keeps the label set in onCreate; this early return also skips the
            // ask-for-gift override below.
            if ("1".equals(chooseGiftType)) {
                return;
            }
            if (type == 6) {
                primaryButton.setText(buttonText);
            } else if (type != 7 && type != 8) {
                // With a source list, the label goes to whichever send button is visible, matching
                // showGiftSource.
                if (isSourceListShown()) {
                    if (primaryButton.getVisibility() == View.VISIBLE) {
                        primaryButton.setText("\u6211\u4e5f\u8981\u7ed9TA\u9001");
                    } else {
                        sendButton.setText("\u7ed9TA\u9001");
                    }
                } else {
                    primaryButton.setText(giftNameResIds.get(type, 2131887410));
                }
            } else {
                primaryButton.setText(buttonText);
            }
            if (type == 2 || type == 3 || type == 4) {
                showBlindBoxPrice();
            }
        }
        // Applied last, so the ask-for-gift label replaces any label chosen above (except in the
        // early-return case).
        if (fromAskForGift) {
            primaryButton.setText("\u8d60\u9001");
        }
    }

    /**
     * Rebuilds the price line: a 12dp coin icon, the total price, then the description with
     * {friendly} and {cp_value} filled in for the quantity. A cp gift with a cp description shows
     * it in cpDescText; otherwise the description is appended to the price line except for type 9.
     */
    private void updatePrice(int count) {
        Drawable drawable = getResources().getDrawable(2131235041);
        drawable.setBounds(0, 0, DeviceUiUtils.dp2px(this, 12.0F), DeviceUiUtils.dp2px(this, 12.0F));
        Spannable spannable = new SpannableStringBuilder("coin ");
        // The ImageSpan covers the four letters of "coin", so only the icon shows; alignment 1 is
        // ImageSpan.ALIGN_BASELINE.
        spannable.setSpan(new ImageSpan(drawable, 1), 0, 4, 33);
        coinText.setText(spannable);
        // Example: price "20", quantity 3 and 2 recipients give 120; with one recipient or none it
        // is 60.
        int totalPrice = memberCount > 1
                ? memberCount * count * StringUtil2.parseInt(gift.getPrice())
                : StringUtil2.parseInt(gift.getPrice()) * count;
        coinText.append(getString(2131886770, Integer.valueOf(totalPrice)));
        String desc = gift.getDesc();
        if (isCpGift && StringUtils2.isNotEmpty(gift.getCp_value_desc())) {
            desc = gift.getCp_value_desc();
        }
        if (desc == null) {
            desc = "";
        }
        // In a chatroom, a description without the {friendly} placeholder is replaced by a fixed
        // template that contains it.
        if (fromChatroom && !desc.contains("{friendly}")) {
            desc = "(\u4eb2\u5bc6\u5ea6+{friendly}\u2103)";
        }
        String friendly = gift.getFriendly();
        if (!TextUtils.isEmpty(friendly)) {
            // The per-gift value is multiplied by the quantity and rounded half-up to 2 decimals.
            // Example: friendly "0.3" and quantity 3 give 0.9.
            float value = Float.parseFloat(friendly) * count;
            desc = desc.replace("{friendly}", "" + new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        }
        String cpValue = gift.getCp_value();
        if (isCpGift && StringUtils2.isNotEmpty(cpValue)) {
            float value = StringUtil2.parseFloat(cpValue) * count;
            desc = desc.replace("{cp_value}", "" + new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        }
        Spannable descSpannable = new SpannableString(desc);
        descSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(2131100118)), 0, descSpannable.length(), 33);
        if (isCpGift && StringUtils2.isNotEmpty(gift.getCp_value_desc())) {
            cpDescText.setVisibility(View.VISIBLE);
            cpDescText.setText(descSpannable);
        } else {
            cpDescText.setVisibility(View.GONE);
            if (type != 9) {
                coinText.append(descSpannable);
            }
        }
    }

    /** Returns true when the gold left after the running call cannot pay for the gift. */
    private boolean handleAudioChatEvent(String goldCoin) {
        AppLogs.e("GiftDetailActivity", "AudioChatService.goldcoin===" + AudioChatService.goldcoin);
        boolean notEnough = false;
        if (!TextUtils.isEmpty(AudioChatService.goldcoin) && StringUtil2.parseInt(AudioChatService.goldcoin) > 0) {
            int pricePerMinute = StringUtil2.parseInt(AudioChatService.goldcoin);
            // Minutes are rounded up. Example: 125 seconds at 10 per minute costs 30, so a balance
            // of 100 leaves 70, and a gift costing 20 times 4 is refused.
            double minutes = Math.ceil(CountdownTimer.totalSeconds / 60.0);
            Double callCost = minutes * pricePerMinute;
            double remaining = StringUtil2.parseDouble(goldCoin) - callCost;
            if (remaining < StringUtil2.parseDouble(gift.getPrice()) * StringUtil2.parseInt(giftNumber)) {
                notEnough = true;
            }
        }
        if (!notEnough) {
            CallFwStatusBean bean = CallFwFloatingManager.getInstance().getCallFwStatusBean();
            if (bean != null && AppSession.getInstance().getUserId().equals(bean.getFrom_userid())) {
                int voicePrice = StringUtil2.parseInt(bean.getVoice_price());
                if (voicePrice > 0) {
                    double minutes = Math.ceil(CallFwFloatingManager.getInstance().getElapsedSeconds() / 60.0);
                    double remaining = StringUtil2.parseDouble(goldCoin) - minutes * voicePrice;
                    if (remaining < StringUtil2.parseDouble(gift.getPrice()) * StringUtil2.parseInt(giftNumber)) {
                        notEnough = true;
                    }
                }
            }
        }
        if (notEnough) {
            Intent intent = new Intent(this, CommonDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Gifts of type "1" show only the description block; every other gift shows the normal layout.
     */
    private void initGiftType() {
        if (gift != null && "1".equals(gift.getType())) {
            AppLogs.e("GiftDetailActivity", gift.getType());
            normalLayout.setVisibility(View.GONE);
            typeDescLayout.setVisibility(View.VISIBLE);
            descText.setText(gift.getDesc());
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            typeDescLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the source list when the result has rows and relabels the visible send button. When
     * gift_status is not "1" it hides the primary and number buttons and the ask layout, leaving
     * the send button. An empty or null result hides the list, so isSourceListShown turns false.
     */
    private void showGiftSource(GiftSourceResult result) {
        if (result != null && !CollectionUtils.isEmpty(result.getList())) {
            sourceRecycler.setVisibility(View.VISIBLE);
            if (primaryButton.getVisibility() == View.VISIBLE) {
                primaryButton.setText("\u6211\u4e5f\u8981\u7ed9TA\u9001");
            } else {
                sendButton.setText("\u7ed9TA\u9001");
            }
            if (!"1".equals(result.getGift_status())) {
                primaryButton.setVisibility(View.GONE);
                numberButton.setVisibility(View.GONE);
                askLayout.setVisibility(View.GONE);
            }
            sourceAdapter.setSelectMode(result.getGift_status());
            sourceAdapter.setNewData(result.getList());
        } else {
            sourceRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Blind box gifts stay at quantity 1, so a tip is shown instead of the popup. The popup is
     * created on first use and reused.
     */
    private void showNumberPopup() {
        if (ChatMessageUtils.isBlindBoxGift(gift)) {
            ToastUtils.showTip("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
            return;
        }
        if (numberDialog == null) {
            numberDialog = new GiftNumberPopup(this);
            numberDialog.setListener(new GiftNumberPopup.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object data) {
                    // a null item stands for custom input
                    if (data == null) {
                        showNumberInput();
                    } else {
                        Map map = (Map) data;
                        setGiftNumber((String) map.get("number"));
                    }
                    numberDialog.dismiss();
                }
            });
        }
        numberDialog.show(numberButton);
    }

    private void showNumberInput() {
        inputLayout.setVisibility(View.VISIBLE);
        // The keyboard request is posted after the input layout becomes visible instead of being
        // run at once.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(GiftDetailActivity.this, inputEdit);
            }
        });
    }

    /**
     * Called on start for types 2 and 3, after the presenter exists; a null blind box id is sent
     * as "". The result returns in showGiftResult.
     */
    private void loadGiftDetail() {
        if (gift != null) {
            presenter.loadGiftDetail(gift.getId(), StringUtils2.nullToEmpty(gift.getBlind_box_id()));
        }
    }

    private void startGiftAnimation(View view) {
        giftAnimatorSet = new AnimatorSet();
        // Each axis scales 1.0 to 1.2 and back over one second; a repeat count of -1 is
        // ValueAnimator.INFINITE, so the pulse runs until onDestroy cancels it.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 1.2F, 1.0F})
                .setDuration(1000L);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.2F, 1.0F})
                .setDuration(1000L);
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        giftAnimatorSet.play(scaleX).with(scaleY);
        giftAnimatorSet.start();
    }

    /**
     * Replaces the gift with the loaded detail and re-applies the starting quantity
     * totalGiftCount, so a quantity the user already picked is reset.
     */
    @Override
    public void showGiftResult(Gift gift, GiftResult result) {
        if (gift == null) {
            return;
        }
        this.gift = gift;
        setGiftNumber("" + totalGiftCount);
    }

    @Override
    public void showNetError(NetResult error) {
        handleErrorAction(error);
    }

    /**
     * A null gift means nothing was opened, so nothing is sent.
     */
    @Override
    public void showGiftSent(Gift gift) {
        if (gift == null) {
            return;
        }
        sendOpenedGift(gift);
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shown only while the activity is alive. Its text comes from the room config's consume tips
     * title, or "" when that is missing.
     */
    public void showAudioRoomLimitDialog() {
        if (!isFinishing() && !isDestroyed()) {
            LiveTipsPayFragment fragment = new LiveTipsPayFragment();
            fragment.setContent(StringUtils2.nullToEmpty(LiveAudioRoomController.getInstance().getRoomConfig() != null
                    && LiveAudioRoomController.getInstance().getRoomConfig().getConsume_tips() != null
                    ? LiveAudioRoomController.getInstance().getRoomConfig().getConsume_tips().getTips_title() : ""));
            fragment.setAudioRoom(true);
            fragment.setConfirmText("\u53d6\u6d88\u63d0\u9192");
            fragment.setCancelText("\u6211\u77e5\u9053\u4e86");
            fragment.setListener(new LiveTipsPayFragment.PayTipsListener() {
                @Override
                public void onSubmit(String text) {
                    // The left button turns the audio room reminder off on the server.
                    // showPayNotice then stores the new status.
                    if (presenter != null) {
                        presenter.updateLivePayNotice("0", "", "audio_room");
                    }
                }

                @Override
                public void onConfirm() {
                }

                @Override
                public void cancel() {
                }
            });
            fragment.show(getSupportFragmentManager().beginTransaction(), "LiveTipsPayFragment");
        }
    }

    /**
     * Room chat version of the reminder; its text comes from the stored live gift limit text and
     * its submit uses an empty scene.
     */
    public void showRoomChatLimitDialog() {
        if (!isFinishing() && !isDestroyed()) {
            LiveTipsPayFragment fragment = new LiveTipsPayFragment();
            fragment.setContent(PreferenceManager2.getInstance().getString("me_LIVE_GIFT_LIMIT_TEXT", ""));
            fragment.setConfirmText("\u53d6\u6d88\u63d0\u9192");
            fragment.setCancelText("\u6211\u77e5\u9053\u4e86");
            fragment.setListener(new LiveTipsPayFragment.PayTipsListener() {
                @Override
                public void onSubmit(String text) {
                    if (presenter != null) {
                        presenter.updateLivePayNotice("0", "", "");
                    }
                }

                @Override
                public void onConfirm() {
                }

                @Override
                public void cancel() {
                }
            });
            fragment.show(getSupportFragmentManager().beginTransaction(), "LiveTipsPayFragment");
        }
    }

    /**
     * Private live version of the reminder; its submit passes the "private_live" scene.
     */
    public void showPrivateLiveLimitDialog() {
        if (!isFinishing() && !isDestroyed()) {
            LiveTipsPayFragment fragment = new LiveTipsPayFragment();
            fragment.setContent(PreferenceManager2.getInstance().getString("privatelive_SP_LIVE_GIFT_LIMIT_TEXT", ""));
            fragment.setPrivateLive(true);
            fragment.setConfirmText("\u53d6\u6d88\u63d0\u9192");
            fragment.setCancelText("\u6211\u77e5\u9053\u4e86");
            fragment.setListener(new LiveTipsPayFragment.PayTipsListener() {
                @Override
                public void onSubmit(String text) {
                    if (presenter != null) {
                        presenter.updateLivePayNotice("0", "", "private_live");
                    }
                }

                @Override
                public void onConfirm() {
                }

                @Override
                public void cancel() {
                }
            });
            fragment.show(getSupportFragmentManager().beginTransaction(), "LiveTipsPayFragment");
        }
    }

    /**
     * Result of the friend chooser opened by handleTagGift: a returned user id becomes the
     * receiver and the gift is sent. Any RESULT_OK closes the panel, even without an id; other
     * results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10022 && resultCode == RESULT_OK) {
            String userId = data.getStringExtra("userid");
            if (StringUtils2.isNotEmpty(userId) && gift != null) {
                receiverId = userId;
                sendGift(CommonUtils.getGoldCoin(), gift);
            }
            finish();
        }
    }

    public void onClick(View view) {
        String goldCoin = CommonUtils.getGoldCoin();
        switch (view.getId()) {
            case R.id.chooseNumButton: {
                // When the number input is showing, the popup waits 200 ms for it and the keyboard
                // to hide; otherwise it opens at once.
                long delay = inputLayout.getVisibility() == View.INVISIBLE ? 0L : 200L;
                hideNumberInput();
                postRunnableDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNumberPopup();
                    }
                }, delay);
                break;
            }
            case R.id.confirmButton: {
                String input = inputEdit.getText().toString();
                // Empty input or a value of 0 or less leaves the input open. Parsing and
                // re-printing drops leading zeros, so "007" becomes "7".
                if (!"".equals(input) && Integer.parseInt(input) > 0) {
                    setGiftNumber(String.valueOf(Integer.parseInt(input)));
                    hideNumberInput();
                    break;
                }
                return;
            }
            // Routing order: type 3 return gift, type 5 close, type 7 tag, type 9 audio room,
            // return-gift setup, type-4 send-to-others, then the ordinary send or blind box.
            case R.id.primary_button:
            case R.id.send_button: {
                Logger.log("GiftDetailActivity", "\u9001\u793c\u7269",
                        "1\u9001\u51fa(\u9ed8\u8ba4) 2\u7ee7\u7eed\u8d60\u9001 3\u56de\u8d60 4\u6211\u4e5f\u8981\u9001:" + type);
                if (type == 3) {
                    // interceptSendGift can block the send for this receiver before anything else
                    // happens.
                    if (LiveConfig2.getInstance().interceptSendGift(receiverId)) {
                        return;
                    }
                    if (ChatMessageUtils.isBlindBoxGift(gift)) {
                        openBlindBox();
                        break;
                    }
                    sendReturnGift(goldCoin, gift);
                    break;
                }
                if (type == 5) {
                    finish();
                    break;
                }
                if (type == 7) {
                    handleTagGift(goldCoin);
                    break;
                }
                if (type == 9) {
                    sendAudioRoomGift(goldCoin);
                    break;
                }
                // Return-gift setup posts the chosen gift and quantity as audio_EVENT_CODE_025,
                // closes the gift panel and finishes, after the balance check.
                if ("1".equals(chooseGiftType)) {
                    if (!hasEnoughGold(gift, giftNumber, goldCoin)) {
                        Intent intent = new Intent(this, CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    AudioRoomReturnGiftBean bean = new AudioRoomReturnGiftBean();
                    bean.setGift(gift);
                    bean.setGiftNum(giftNumber);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_025", bean));
                    LocalBroadcastManager.getInstance(ApplicationBase.appContext)
                            .sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL));
                    finish();
                    return;
                }
                if (type == 4 && StringUtils2.isNotEmpty(sendGiftTag)) {
                    boolean sendToOthers = false;
                    // The action is chosen from the tapped button's current text: a label equal to
                    // the shared send-to-others resource opens the chooser or scheme; any other
                    // label falls through to a normal send.
                    if (view.getId() == R.id.primary_button) {
                        sendToOthers = getString(2131887413).equals(primaryButton.getText().toString());
                    } else if (view.getId() == R.id.send_button) {
                        sendToOthers = getString(2131887413).equals(sendButton.getText().toString());
                    }
                    if (sendToOthers) {
                        if (!hasEnoughGold(gift, giftNumber, goldCoin)) {
                            Intent intent = new Intent(this, CommonDialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        if (sendGiftTag.startsWith("obdario://send_gift_to_user")) {
                            Intent intent = new Intent(this, FriendsActivity.class);
                            intent.putExtra("FRIEND_MODE", 2);
                            intent.putExtra("choose_user_type", "3");
                            intent.putExtra("send_gift", gift);
                            intent.putExtra("data_json", nextData);
                            intent.putExtra("gift_num", giftNumber);
                            startActivity(intent);
                        } else {
                            ConfigResponseParser.handleScheme(sendGiftTag, this);
                        }
                        finish();
                        return;
                    }
                }
                // With a visible source list the receiver comes from that list, so the
                // interception check on receiverId is skipped.
                if (!isSourceListShown() && LiveConfig2.getInstance().interceptSendGift(receiverId)) {
                    return;
                }
                if (ChatMessageUtils.isBlindBoxGift(gift)) {
                    openBlindBox();
                    break;
                }
                sendGift(goldCoin, gift);
                break;
            }
            // A third clickable view only closes the panel.
            case 2131297959:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the presenter for this view before any call that needs it, such as
        // loadGiftDetail further down.
        new ChatPresenter2(this);
        memberNum = getIntent().getStringExtra("member_num");
        receiverId = getIntent().getStringExtra("receiver_id");
        if (StringUtil2.isEmpty(receiverId) && !StringUtil2.isEmpty(pendingReceiverId)) {
            receiverId = pendingReceiverId;
        }
        pendingReceiverId = null;
        String cpUserId = ApplicationBase.getUserInfo().getCp_user_id();
        giftScene = getIntent().getStringExtra("giftScene");
        toNickname = getIntent().getStringExtra("to_nickname");
        toAvatar = getIntent().getStringExtra("to_avatar");
        selectAllFlag = getIntent().getStringExtra("select_all");
        blogId = getIntent().getStringExtra("blog_id");
        medalId = getIntent().getStringExtra("medalId");
        gift = (Gift) getIntent().getSerializableExtra("gift");
        isAccost = getIntent().getBooleanExtra("isSendAccostGift", false);
        isCheckedAllType = getIntent().getStringExtra("isCheckedAllType");
        totalGiftCount = getIntent().getIntExtra("gift_total", 0);
        roomId = getIntent().getStringExtra("room_id");
        fromChatroom = getIntent().getBooleanExtra("fromChatroom", false);
        sendMe = getIntent().getBooleanExtra("sendMe", false);
        fromType = getIntent().getIntExtra("from_type", 0);
        playNormalAnim = getIntent().getBooleanExtra("KEY_PLAY_NORMAL_ANIM", false);
        fromWall = getIntent().getBooleanExtra("fromWall", false);
        maxLimit = getIntent().getBooleanExtra("max_limit", false);
        askType = getIntent().getIntExtra("ask_type", 0);
        sendGiftTag = getIntent().getStringExtra("send_gift_tag");
        nextData = getIntent().getStringExtra("next_data");
        chooseGiftType = getIntent().getStringExtra("chooseGiftType");
        // Works out memberCount for room sends. The explicit member_num wins; otherwise a
        // bracketed value is counted as a JSON array, and a comma list by its parts, minus one
        // when it starts with an empty part. Example: ",5,6" splits into three parts, giving 2. A
        // single id without commas leaves memberCount at 0, and a parse failure keeps whatever was
        // already set.
        if (!StringUtil2.isEmpty(roomId) && !StringUtil2.isEmpty(receiverId)) {
            // receivers come as a member count, a JSON array or a comma separated list
            try {
                if (!StringUtil2.isEmpty(memberNum) && StringParseUtil.parseInt(memberNum) > 0) {
                    memberCount = StringParseUtil.parseInt(memberNum);
                } else if (StringUtil2.nullToEmpty(receiverId).contains("[") && StringUtil2.nullToEmpty(receiverId).contains("]")) {
                    memberCount = new JSONArray(receiverId).length();
                } else if (StringUtil2.nullToEmpty(receiverId).contains(",")) {
                    String[] ids = StringUtil2.nullToEmpty(receiverId).split(",");
                    if (CollectionUtils.isNotEmpty(ids)) {
                        memberCount = ids.length;
                        if (StringUtil2.isEmpty(ids[0])) {
                            memberCount--;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (totalGiftCount <= 0) {
            totalGiftCount = PreferenceUtils.getInt("last_sended_gift_number", 1);
        }
        // A null receiver never matches; an empty cp id matches only an empty receiver.
        isCpGift = StringUtils2.nullToEmpty(cpUserId).equals(receiverId);
        if (!AppSession.translucentStatusBar) {
            disableTranslucentStatusBarEffects();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(tech.sud.gip.SudGIPWrapper.R.color.transparent));
        }
        setContentView(2131493023);
        inputLayout = findViewById(2131297473);
        inputEdit = (EditText) findViewById(2131297470);
        numberButton = (Button) findViewById(R.id.chooseNumButton);
        coinText = (TextView) findViewById(2131298000);
        cpDescText = (TextView) findViewById(R.id.cp_desc_text);
        typeDescLayout = (RelativeLayout) findViewById(2131302957);
        normalLayout = (RelativeLayout) findViewById(2131302845);
        descText = (TextView) findViewById(2131303845);
        memberRecycler = (RecyclerView) findViewById(2131297976);
        memberContainer = (ViewGroup) findViewById(2131296510);
        memberContainer.setVisibility(View.GONE);
        selectAllView = (ViewGroup) findViewById(2131297975);
        selectAllIcon = (ImageView) findViewById(2131297974);
        View contentView = findViewById(R.id.content_view);
        // Tapping the content area hides the number input.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    hideNumberInput();
                }
            }
        });
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        initGiftType();
        // A touch-down on the scroll view closes the number input if it is open, otherwise closes
        // the panel. Returning false lets the scroll view handle the touch as usual.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (inputLayout.getVisibility() == View.VISIBLE) {
                        hideNumberInput();
                    } else {
                        finish();
                    }
                }
                return false;
            }
        });
        // The root layout reports keyboard changes to KeyboardResizeListener, which keeps the
        // panel in view and hides the input when the keyboard goes away.
        AutoHeightLayout rootView = (AutoHeightLayout) getRootView();
        rootView.setAutoHeightLayoutView(findViewById(2131303754));
        rootView.setOnResizeListener2(new KeyboardResizeListener(this, contentView, scrollView));
        ImageView giftImage = (ImageView) findViewById(R.id.gift_image);
        // The "gift" extra must be present: its image and name are used here without a null check.
        ImageLoader.getInstance()
                .displayImage(gift.getImage(), giftImage,
                        new DisplayImageOptions.Builder().showImageOnLoading(2131234659).showImageOnFail(2131234659)
                                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build());
        // The pulse animation runs only when the app config's gift_alert flag is "1".
        if (ApplicationBase.getConfig().getGift_animation_scene() != null
                && "1".equals(ApplicationBase.getConfig().getGift_animation_scene().getGift_alert())) {
            startGiftAnimation(giftImage);
        }
        type = getIntent().getIntExtra("type", 1);
        String name = gift.getName();
        // The chatroom title shows name and count, adding the recipient nickname unless the normal
        // animation is used.
        if (fromChatroom) {
            if (playNormalAnim) {
                ((TextView) findViewById(2131297978)).setText(name + "x" + totalGiftCount);
            } else {
                ((TextView) findViewById(2131297978)).setText("\u9001\u7ed9" + toNickname + name + "x" + totalGiftCount);
            }
        } else {
            ((TextView) findViewById(2131297978)).setText(type == 3 ? getString(2131886772, name) : name);
        }
        if (ChatMessageUtils.isBlindBoxGift(gift) && ChatMessageUtils.isBlindBoxTipEnabled()) {
            findViewById(2131296651).setVisibility(View.VISIBLE);
        } else {
            findViewById(2131296651).setVisibility(View.GONE);
        }
        sendButton = (Button) findViewById(R.id.send_button);
        primaryButton = (Button) findViewById(R.id.primary_button);
        // Initial label from the type map; later code can replace it for types 4, 6, 7, 8,
        // return-gift setup, accost and ask-for-gift.
        primaryButton.setText(giftNameResIds.get(type, 2131887410));
        if (type == 4 && askType == 1) {
            sendButton.setText(giftNameResIds.get(type, 2131887410));
        }
        TextView tipText = (TextView) findViewById(R.id.tip_text);
        if (type == 5) {
            tipText.setText(getString(2131886771, Integer.valueOf(totalGiftCount)));
        } else if (type == 3 && !fromChatroom) {
            tipText.setText(2131887200);
        }
        // Types 3 and 5 show the tip text instead of the quantity picker, except that a chatroom
        // keeps the picker visible.
        if (type != 5 && type != 3) {
            tipText.setVisibility(View.INVISIBLE);
            numberButton.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            if (fromChatroom) {
                numberButton.setVisibility(View.VISIBLE);
            } else {
                numberButton.setVisibility(View.INVISIBLE);
            }
        }
        if (type == 3 || type == 2) {
            loadGiftDetail();
        }
        if (type == 6) {
            buttonText = primaryButton.getText().toString();
            primaryButton.setBackgroundResource(2131236416);
            if (gift != null && StringUtils2.isNotEmpty(gift.getButton_text())) {
                buttonText = gift.getButton_text();
                primaryButton.setText(buttonText);
            }
        } else if (type != 7 && type != 8) {
            // Type 9 shows the member strip; initMemberList must run before loadAudioRoomMembers
            // because the loader notifies the adapter it creates.
            if (type == 9) {
                memberContainer.setVisibility(View.VISIBLE);
                initMemberList();
                loadAudioRoomMembers();
            }
        } else {
            buttonText = primaryButton.getText().toString();
            if (gift != null && StringUtils2.isNotEmpty(gift.getButton_text())) {
                buttonText = gift.getButton_text();
                primaryButton.setText(gift.getButton_text());
            }
        }
        // Default label when the preference is missing; setGiftNumber returns early for this mode,
        // so this label is kept.
        if ("1".equals(chooseGiftType)) {
            String text = PreferenceManager2.getInstance()
                    .getString("audio_KEY_RETURN_GIFT_BUTTON", "\u8bbe\u7f6e\u56de\u9988\u793c\u7269");
            primaryButton.setText(text);
        }
        // Must run after the buttons, memberCount and member list are set up, since it reprices
        // and relabels through them.
        setGiftNumber("" + totalGiftCount);
        if (isCpGift) {
            primaryButton.setBackgroundResource(2131236416);
            cpDescText.setVisibility(View.VISIBLE);
        }
        // Accost mode hides the quantity picker and sets a listener on the primary button that
        // continues the accost through the current chat screen.
        if (isAccost) {
            numberButton.setVisibility(View.GONE);
            if (AccostManager.getInstance().isAccostButtonStyle()) {
                primaryButton.setText("\u7ee7\u7eed\u6253\u62db\u547c");
            } else {
                primaryButton.setText("\u7ee7\u7eed\u642d\u8baa");
            }
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LiveConfig2.getInstance().interceptSendGift(receiverId)) {
                        return;
                    }
                    // The panel closes only when a chat screen is present; the accost is sent only
                    // when that screen already holds accost info, which is loaded at the end of
                    // onCreate when missing.
                    NewChatActivity chatActivity = NewChatBaseActivity.current;
                    if (chatActivity != null) {
                        AccostInfo accostInfo = chatActivity.accostInfo;
                        if (accostInfo != null) {
                            chatActivity.sendAccost(accostInfo);
                        }
                        finish();
                    }
                }
            });
        }
        askLayout = (RelativeLayout) findViewById(2131301643);
        fromNewChatShop = getIntent().getBooleanExtra("from_newchat_giftshop", false);
        fromAskForGift = getIntent().getBooleanExtra("fromAskForGiftMessage", false);
        // In the chat_room scene asking is disabled when the target is the current user, or when
        // there is no avatar and select-all is off; every other scene allows it.
        boolean canAsk = !("chat_room".equals(giftScene)
                && (StringUtils2.isEmpty(toAvatar) && !"1".equals(selectAllFlag) || CommonUtils.isCurrentUser(receiverId)));
        // With asking allowed for this gift, the primary button is hidden and the send button
        // forwards to onClick, so both go through the same routing.
        if (fromNewChatShop && "1".equals(gift.getAllow_ask()) && canAsk) {
            primaryButton.setVisibility(View.GONE);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GiftDetailActivity.this.onClick(view);
                }
            });
            askButton = (Button) findViewById(2131297957);
            askLayout.setVisibility(View.VISIBLE);
            askButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For askType 1 the request goes to the selected source user, or to the friend
                    // chooser when that user is the current user or no source list is shown.
                    // Otherwise the request goes through the chat screen that matches giftScene.
                    if (askType == 1) {
                        if (isSourceListShown()) {
                            String userid = sourceAdapter.getData()
                                    .get(sourceAdapter.getSelectedPosition()).getUserid();
                            if (CommonUtils.isCurrentUser(userid)) {
                                openFriendChooser();
                            } else {
                                ChatModuleManager.getInstance().sendAskGiftMessage(GiftDetailActivity.this,
                                        gift.getAsk_message(), StringUtil2.parseInt(giftNumber), gift, userid);
                            }
                        } else {
                            openFriendChooser();
                        }
                    } else {
                        if (NewChatBaseActivity.current != null && "new_chat".equals(giftScene)) {
                            NewChatBaseActivity.current.sendAskGiftMessage(gift.getAsk_message(),
                                    StringUtil2.parseInt(giftNumber), gift);
                        }
                        if (ChatRoomChatActivity.instance != null && "chat_room".equals(giftScene)) {
                            ChatRoomChatActivity.instance.sendAskGiftMessage(gift.getAsk_message(),
                                    StringUtil2.parseInt(giftNumber), gift, receiverId, toAvatar, toNickname,
                                    "1".equals(selectAllFlag));
                        }
                    }
                    // Whichever route was taken, the gift panel is told to close and this panel
                    // finishes.
                    LocalBroadcastManager.getInstance(ApplicationBase.appContext)
                            .sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL));
                    finish();
                }
            });
        }
        if (fromAskForGift) {
            primaryButton.setText("\u8d60\u9001");
        }
        NewChatActivity chatActivity = NewChatBaseActivity.current;
        if (chatActivity != null && chatActivity.accostInfo == null && isAccost) {
            chatActivity.loadAccostInfo();
        }
        // Runs last because showGiftSource, called inside, changes the labels and visibility of
        // views set up above, including askLayout.
        initSourceList();
    }

    /**
     * Releases the presenter and stops the repeating pulse so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        AnimatorSet set = giftAnimatorSet;
        if (set != null && set.isRunning()) {
            giftAnimatorSet.cancel();
            giftAnimatorSet = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // A source-list update is applied only when its mark equals the one this panel was opened
        // with; a null mark matches only an empty one.
        if ("me_EVENT_CODE_023".equals(message.getEventCode())) {
            if (message.getData() instanceof GiftSourceResult) {
                GiftSourceResult result = (GiftSourceResult) message.getData();
                if (StringUtils2.nullToEmpty(sourceMark).equals(result.getMark())) {
                    showGiftSource(result);
                }
            }
        } else if ("audio_EVENT_CODE_022".equals(message.getEventCode())) {
            // The audio room event closes only the audio room panel types 9 and 10.
            if (type == 9 || type == 10) {
                finish();
            }
        }
    }

    /**
     * Stores the reminder status returned by the server for the current scene, using the same
     * order as the send paths: private live, then audio room, then room chat. Status "0" also
     * clears that scene's stored budget, so the next limit check returns false at once. The bean
     * is then broadcast as ACTION_LIVE_PAY_NOTICE.
     */
    @Override
    public void showPayNotice(LivePayNoticeBean bean) {
        if (bean != null && bean.getData() != null) {
            boolean inAudioRoom = StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId());
            boolean inPrivateLive = PrivateContentFragment.instance != null;
            if ("0".equals(bean.getData().getStatus())) {
                if (inPrivateLive) {
                    PreferenceManager2.getInstance()
                            .putString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
                } else if (inAudioRoom) {
                    PreferenceManager2.getInstance()
                            .putString("audio_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
                } else {
                    PreferenceManager2.getInstance()
                            .putString("me_ROOMCHAT_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
                }
            }
            if (inPrivateLive) {
                PreferenceManager2.getInstance()
                        .putString("privatelive_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(),
                                bean.getData().getStatus());
            } else if (inAudioRoom) {
                PreferenceManager2.getInstance()
                        .putString("audio_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(),
                                bean.getData().getStatus());
            } else {
                PreferenceManager2.getInstance()
                        .putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(),
                                bean.getData().getStatus());
            }
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.ACTION_LIVE_PAY_NOTICE);
            intent.putExtra("LivePayNoticeBean", bean);
            sendBroadcast(intent);
        }
    }

    @Override
    public void showGiftError(NetResult error) {
    }

    /** Keeps the gift panel in view while the soft keyboard resizes the root layout. */
    private static class KeyboardResizeListener extends AutoHeightLayout.SimpleResizeListener {
        /**
         * Holds the activity so it can read inputLayout and call hideNumberInput when the keyboard
         * closes.
         */
        private final GiftDetailActivity activity;
        private final View contentView;
        private final ScrollView scrollView;

        KeyboardResizeListener(GiftDetailActivity activity, View contentView, ScrollView scrollView) {
            this.activity = activity;
            this.contentView = contentView;
            this.scrollView = scrollView;
        }

        @Override
        public void onSoftKeyboardShown(int height) {
            // The scroll is posted so it runs after the resize, bringing the bottom of the content
            // area into view above the keyboard.
            scrollView.post(() -> scrollView.smoothScrollTo(0, contentView.getBottom()));
        }

        @Override
        public void onSoftKeyboardHidden(int height) {
            // When the keyboard closes by other means, the number input is hidden too, so it does
            // not stay open without a keyboard.
            if (activity.inputLayout.getVisibility() == View.VISIBLE) {
                activity.hideNumberInput();
            }
        }
    }

    /** Runs the task on the main thread after the current layout pass (through the window's decor view). */
    public void post(Runnable runnable) {
        getWindow().getDecorView().post(runnable);
    }
}
