/*
 * Runs the chat-room gift panel: it shows gifts in pages of ten in a ViewPager, tracks the chosen
 * gift and the chosen recipients, checks the cached gold balance, and sends gifts. Gift lists are
 * shown from a per-user cache first and then replaced by network results that arrive through
 * onDataLoaded. The selection comes from a broadcast receiver, or from the page and index kept in
 * GiftFragment's static fields. Recipients come from the member selector callback, the
 * EVENT_CODE_0089 event or the setters, and are stored as a comma-joined userid. A send deducts
 * gold locally and hands off to LiveConfig2; blind-box gifts first ask GiftTask for a result gift,
 * and multi gifts open a 20-second countdown in which each press sends another batch.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.airdrop.task.AirDropUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.SchemeRouter;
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
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.activity.kt.GiftMemberListListActivity;
import com.obdario.family.adapter.binder.GiftMemberAvatarBinder;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.live.task.DialogInfoTask;
import com.obdario.live.task.GiftSendTask;
import com.obdario.live.task.LiveGiftListTask;
import com.obdario.live.task.NobleGiftListTask;
import com.obdario.live.task.RoomStringTask;
import com.obdario.accost.cache.AfterConfigStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天室送礼
 */
@EventBusEnabled
public class GiftChatRoomFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {

    /**
     * Lets the host react when this panel's view is torn down; onDestroyView calls it, while the
     * cached rootView itself is kept.
     */
    public interface ViewDestroyListener {
        void onViewDestroyed();
    }

    /**
     * Computed once, when the class loads, from the application context; used as a negative left
     * offset so that recipient avatars overlap in the horizontal row.
     */
    private static final int itemSpacingPx = DeviceUiUtils.dipToPx(ApplicationBase.instance, 5);
    private LinearLayout llRecharge;
    private TextView tvRechargeText;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvAllHint;
    private LinearLayout llAllMember;
    private LinearLayout llNum;
    private RelativeLayout rlInputHint;
    private TextView tvNum;
    private TextView tvMemberNum;
    private RadioGroup rgTab;
    private RadioButton rbGift;
    private RadioButton rbRank;
    private RadioButton rbFamily;
    private RadioButton rbSelected;
    private String sourceTag;
    private ResultCallback mCallBack;
    private FamilyGiftMemberView memberSelector;
    private ConstraintLayout clSelectMember;
    private RadioButton rbNoble;
    private ImageView ivClose;
    private RecyclerView rvUser;
    private MultiTypeAdapter adapter;
    /**
     * Guards fetchGiftResult so that only one blind-box request is in flight at a time; both the
     * success and the error callback clear it.
     */
    private boolean requesting;
    /**
     * Set by setRoomType; 0 makes fetchGiftResult report the source as "family" (any other value
     * gives "roomchat"), and 2 is passed as a boolean flag to the gift list tasks.
     */
    private int isVip;
    /**
     * One dot per page of giftGroups, rebuilt by buildIndicators whenever the gift list changes;
     * updateIndicator ignores positions outside this array.
     */
    private View[] indicators;
    /**
     * Can be set by the selection broadcast, by setSelectedGift, or lazily by isCurrentGiftBlind
     * and prepareSend from the remembered page position; the tab handlers reset it to null.
     */
    private Gift selectedGift;
    private ViewPager vpGiftChatroom;
    private Button btnSend;
    private LinearLayout llSend;
    private String fromNickname;
    private TextView tvCountDown;
    private String iconUrl;
    private String cacheKey;
    private ResultCallback roomCallback;
    private LiveGiftPagerAdapter giftPagerAdapter;
    private String fromAvatar;
    private LinearLayout llIndicator;
    private CustomObdarioDialogs dialog;
    private View rootView;
    private GiftNumberPopup pop;
    private RelativeLayout rlMulti;
    private LinearLayout llFooter;
    private RelativeLayout rlBroadcast;
    /**
     * Package-private; filled only by memberSelectCallback when the family member selector reports
     * a choice.
     */
    FamilyMember selectedMember;
    /**
     * Created in onCreateView with 20000 ms total and 100 ms ticks, and set to null in onDestroy;
     * startCountDown does nothing once it is null.
     */
    private CountDownHelper sendCountDown;
    private ViewDestroyListener destroyListener;
    /**
     * Combo countdown shown in tvCountDown: it starts at 200, onTick2 lowers it by one every 100
     * ms and stops at 0, so 200 ticks match the helper's 20 seconds.
     */
    private int max;
    private String roomId;
    private String roomSource;
    private TextView tvGold;
    private DisplayImageOptions options = null;
    /**
     * The page that setGiftList is currently filling; after each full page it is replaced by a new
     * list, so afterwards it refers to the last partial page or to a fresh empty list.
     */
    private List<Gift> giftList = new ArrayList<>();
    /**
     * Pages of at most ten gifts; the same list object is handed to giftPagerAdapter, so it is
     * cleared and refilled in place and never reassigned.
     */
    private List<List<Gift>> giftGroups = new ArrayList<>();
    /**
     * Running total of gifts in the current combo: sendGift sets it to giftNum, handleSend adds
     * giftNum on each press, and resetSendState sets it to zero; sendMultiGift and closeMultiSend
     * pass it on.
     */
    private int batchClickCount = 0;
    private String topType = "";
    /**
     * Local balance read from the "goldcoin" preference, from task type 12 or from
     * EVENT_CODE_0107; deductGold lowers it before the send call is made.
     */
    private int goldCoins = 0;
    /** 列表中展示的头像，最多4个 */
    private List<GiftUsersMember> displayMemberList = new ArrayList<>();
    /** 全部已选送礼对象 */
    private List<GiftUsersMember> selectedMemberList = new ArrayList<>();
    /**
     * setGiftList looks for this id and writes its page and index into GiftFragment's gift-tab
     * statics, so it becomes the fallback selection.
     */
    private String defaultGiftId = "";
    /**
     * Public; handleSend sets it to true when it reports insufficient gold, and from then on
     * handleSend sends no further 117 reports; this class only ever sets it to true.
     */
    public boolean isSending = false;
    /**
     * Listens for liveGiftSelectedUpdate; registered in onCreate and unregistered, then nulled, in
     * onDestroy.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
                Logger.log("GiftChatRoomFragment", "送礼物", "收到广播 ACTION_LIVE_GIFT_SELECTED_UPDATE ");
                // The pager is refreshed before the new selection is read, so the pages redraw
                // with the updated selection state.
                notifyPagerChanged();
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showSendButton();
                    // The number picker is hidden only for gifts whose anim type is neither "0"
                    // nor "1" and whose price parses to zero or less; for example, anim "2" with
                    // price "0" hides it, while anim "2" with price "10" shows it.
                    if (!"0".equals(selectedGift.getAnim_type())
                            && !"1".equals(selectedGift.getAnim_type())
                            && StringUtil2.parseLongOrZero(selectedGift.getPrice()) <= 0L) {
                        llNum.setVisibility(View.GONE);
                    } else {
                        llNum.setVisibility(View.VISIBLE);
                    }
                }
                // Runs even when the extra is missing; it checks the gift that findDefaultGift
                // returns, not only the broadcast one.
                resetNumForBlindBox();
            }
        }
    };
    private String fromHead = "";
    private String userid = "";
    private String giftNum;
    private String giftNumBackup;
    private TaskCallback memberSelectCallback;

    /**
     * Count fields start at "1"; the member selector callback is built here so that it exists
     * before onCreateView hands it to memberSelector.
     */
    public GiftChatRoomFragment() {
        new Gson();
        giftNum = "1";
        giftNumBackup = "1";
        memberSelectCallback = new TaskCallback() {
            @Override
            public void callback(int code, Object data) {
                // Only code 100 is handled; its data must be a FamilyMember, whose nickname,
                // avatar and id become the single recipient.
                if (100 == code) {
                    selectedMember = (FamilyMember) data;
                    fromNickname = selectedMember.getNickname();
                    tvName.setText(fromNickname);
                    fromAvatar = selectedMember.getAvatar();
                    userid = selectedMember.getUserid();
                    if (roomCallback != null) {
                        // Tells the room host the new recipient id and nickname, using code 20,
                        // the same code the EVENT_CODE_0089 path uses.
                        roomCallback.callback(20, userid, fromNickname, null);
                    }
                    // Changing the recipient ends any running combo, so the next press starts a
                    // new count.
                    resetSendState();
                }
            }
        };
    }

    /**
     * Delivers the current combo batch; it is skipped when there is no gift, a zero count or a
     * blank recipient, and otherwise it passes giftNum, the running total and the full
     * selectedMemberList.
     */
    private void sendMultiGift() {
        if (selectedGift != null && batchClickCount != 0 && !StringUtil2.isBlank(userid)) {
            LiveConfig2.getInstance().sendGift(selectedGift, userid,
                    fromNickname, fromAvatar, giftNum, batchClickCount,
                    false, selectedMemberList);
            Logger.log("GiftChatRoomFragment", "送礼物", "multiClickGiftNum:" + batchClickCount + ",giftNum:" + giftNum);
        }
    }

    /**
     * Sends the gift returned for a blind box, always as number "1" with count 1, an empty avatar
     * and the true flag, unlike sendMultiGift.
     */
    private void sendSingleGift(Gift gift) {
        LiveConfig2.getInstance().sendGift(gift, userid, fromNickname, "", "1", 1, true, selectedMemberList);
    }

    /**
     * Enables only the dot at pagePos; positions outside the array, for example after indicators
     * were rebuilt with fewer pages, leave every dot unchanged.
     */
    private void updateIndicator(int pagePos) {
        if (pagePos < 0 || pagePos > indicators.length - 1) {
            return;
        }
        indicators[pagePos].setEnabled(true);
        for (int i = 0; i < indicators.length; i++) {
            if (i == pagePos) {
                continue;
            }
            indicators[i].setEnabled(false);
        }

    }

    /**
     * Switches from the combo area back to the plain send button; it does not cancel the countdown
     * itself.
     */
    private void showSendButton() {
        AppLogs.e("Dev", "showBtnGift");
        llSend.setVisibility(View.GONE);
        btnSend.setVisibility(View.VISIBLE);

    }

    /**
     * Blind-box gifts cannot change their number; the popup is created once and reused, a null
     * option opens free input, and any other option is a Map whose "number" entry becomes giftNum.
     */
    private void openGiftNumberPicker() {
        if (isCurrentGiftBlind()) {
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        if (pop == null) {
            pop = new GiftNumberPopup(getActivity(), 0);
            pop.setListener(new GiftNumberPopup.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int pos, Object option) {
                    if (option == null) {
                        showGiftNumInputDialog();
                    } else {
                        Map map = (Map) option;
                        // Only a number that actually changed resets the combo; picking the
                        // current number keeps the countdown running.
                        if (!giftNum.equals(map.get("number"))) {
                            giftNum = (String) map.get("number");
                            tvNum.setText(giftNum);
                            resetSendState();
                        }
                    }
                    pop.dismiss();
                }
            });
        }
        pop.show(llNum);
    }

    /**
     * The entered number is applied 350 ms later on tvNum's handler; a blank entry is ignored, and
     * otherwise the combo is reset and prepareSend runs, so confirming a number immediately tries
     * to send.
     */
    private void showGiftNumInputDialog() {
        if (getActivity() == null) {
            return;
        }
        final GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
        dialog.setInputListener(new GiftNumInputFragmentDialog.OnNumberInputListener() {
            @Override
            public void onNumberInput(final String number) {
                tvNum.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtil2.isBlank(number)) {
                            return;
                        }
                        giftNum = number;
                        tvNum.setText(giftNum);
                        resetSendState();
                        prepareSend();
                    }
                }, 350L);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
    }

    /**
     * 用于选择送礼对象
     */
    private void openMemberList() {
        // Passes the room id and the current comma-joined recipient ids, turning null into an
        // empty string, to the member list screen.
        Intent intent = new Intent(getActivity(), GiftMemberListListActivity.class);
        intent.putExtra("KEY_ROOM_ID", StringUtil2.nullToEmpty(roomId));
        intent.putExtra("KEY_USERIDS", StringUtil2.nullToEmpty(userid));
        startActivity(intent);
    }

    /**
     * 赠送确认窗口
     */
    private void showBatchSendConfirmDialog(final String beSendId, String msg) {
        // One dialog instance is reused; its buttons and message are set again on every call.
        if (dialog == null) {
            dialog = new CustomObdarioDialogs(mContext);
        }
        dialog.setTitle("温馨提示");
        dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogInterface, Object obj, Object tag) {
                // OK re-enters sendGift with confirmed=true, which skips the server check; cancel
                // sends a "roomchat" message task to beSendId and ignores its result.
                if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
                    sendGift(true);
                } else {
                    new SendMessageTask(beSendId, "roomchat", new AsyncTaskCallback<SendResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(SendResult sendResult) {

                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {

                        }
                    }).executeTask(new String[0]);
                }
            }
        });
        dialog.setPlainMessage(msg);
        dialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        dialog.show();
    }

    /**
     * Ends a combo: the countdown is cancelled, the total returns to zero, the plain send button
     * shows again, and max ends at 200.
     */
    private void resetSendState() {
        if (sendCountDown != null) {
            sendCountDown.cancel();
        }
        batchClickCount = 0;
        showSendButton();
        tvCountDown.setText("" + max);
        max = 200;
    }

    /**
     * One-shot send from the plain button: blind-box rules first, then an optional server check,
     * then the balance check, the combo setup and the actual send.
     */
    private void sendGift(boolean confirmed) {
        if (isCurrentGiftBlind() && !validateGiftSend()) {
            return;
        }
        // Gifts with vcheck "1" first call GiftSendTask with number "1"; success re-enters with
        // confirmed=true, error 105 shows the confirm dialog, 502 opens CommonDialogActivity, and
        // any other error shows the server message.
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !confirmed) {
            new GiftSendTask(userid, selectedGift.getId(), "1", "", roomId, "0", new AsyncTaskCallback<GiftSendResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftSendResult giftSendResult) {
                    sendGift(true);
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    if (mContext == null) {
                        return;
                    }
                    if (netResult.getCode() == 105) {
                        showBatchSendConfirmDialog(userid, netResult.getMessage());
                    } else if (netResult.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showMessage(netResult.getMessage());
                    }
                }
            }).executeTask(new String[0]);
            return;
        }
        // Cost per recipient; for example price "10" with giftNum "5" gives 50. Both strings must
        // be decimal numbers for the parse to succeed.
        long price = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNum);
        // Recipients are counted from the comma-split id: "7,8,9" gives 3, and a blank id splits
        // into one empty string, so it counts as 1.
        String[] users = StringUtil2.nullToEmpty(userid).split(",");
        int count;
        if (ListUtils.isNotEmpty(users)) {
            count = users.length;
        } else {
            count = 1;
        }
        Logger.debugTagged("GiftChatRoomFragment", "COUNT==" + count);
        // Needs a positive balance that covers every recipient; for example 50 per recipient for 3
        // recipients requires goldCoins >= 150. A zero balance fails even for a zero-price gift.
        if (goldCoins > 0 && goldCoins >= price * count) {
            // Multi gifts that are not blind boxes switch to the combo area and start the
            // countdown; all other gifts have their number forced back to 1.
            if ("1".equals(selectedGift.getMulti())) {
                if (!isCurrentGiftBlind()) {
                    btnSend.setVisibility(View.GONE);
                    llSend.setVisibility(View.VISIBLE);
                    startCountDown();
                }
            } else {
                giftNum = "1";
                tvNum.setText("1");
            }
            // Assigns rather than adds, so every plain-button send starts a new combo total that
            // handleSend then grows.
            if (!StringUtil2.isBlank(giftNum)) {
                batchClickCount = Integer.parseInt(giftNum);
            } else {
                batchClickCount = 1;
            }
            // Blind boxes deduct gold inside fetchGiftResult before their request; other gifts
            // deduct locally and then send at once.
            if (isCurrentGiftBlind()) {
                fetchGiftResult();
            } else {
                deductGold();
                sendMultiGift();
            }
            return;
        }
        // 金币不足
        if (mCallBack != null) {
            mCallBack.callback(117, userid, null, null);
        }
    }

    /**
     * Restarts the 200-tick countdown from the top; it only works while the helper exists, between
     * onCreateView and onDestroy.
     */
    private void startCountDown() {
        if (sendCountDown != null) {
            sendCountDown.cancel();
            max = 200;
            tvCountDown.setText("" + max);
            sendCountDown.start();
        }
    }

    /**
     * Returns selectedGift, or else the gift at the remembered page and index of the active tab (0
     * normal, 1 noble), without storing it. For example, tab 0 with giftPage 1 and giftIndexInPage
     * 3 gives the 14th gift overall.
     */
    private Gift findDefaultGift() {
        Gift gift = selectedGift;
        if (gift == null) {
            int pos;
            int page;
            if (GiftFragment.giftTab == 0) {
                pos = GiftFragment.giftIndexInPage;
                page = GiftFragment.giftPage;
            } else if (GiftFragment.giftTab == 1) {
                pos = GiftFragment.nobleIndexInPage;
                page = GiftFragment.noblePage;
            } else {
                pos = -1;
                page = -1;
            }
            if (page != -1 && pos != -1) {
                if (giftGroups != null && giftGroups.size() > page) {
                    List<Gift> tempList = giftGroups.get(page);
                    if (tempList != null && tempList.size() > pos) {
                        return tempList.get(pos);
                    }
                }
            }
            gift = null;
        }
        return gift;
    }

    private void loadGiftCache() {
        // The cache is keyed by the logged-in user; an empty cache does nothing, so the pages
        // shown before stay in place.
        String cache = AfterConfigStore.getInstance(AppSession.getInstance().getUserId())
                .getString("KEY_LIVE_GIFT_LIST_CACHE_chatroom");
        if (!StringUtil2.isEmpty(cache)) {
            setGiftList(parseGiftList(cache));
            buildIndicators();
            notifyPagerChanged();
            // The remembered page is restored only if it exists in the rebuilt pager; otherwise
            // the pager keeps its current item.
            if (GiftFragment.giftPage < giftPagerAdapter.getCount()) {
                vpGiftChatroom.setCurrentItem(GiftFragment.giftPage);
            }
            CommonUtils.updateHongbaoButton(rbSelected, cache);
            resetNumForBlindBox();
        }
    }

    /**
     * Like loadGiftCache, but for the noble list: when the noble tab is checked an empty-named
     * Gift is appended as the last item, and the page position is not restored.
     */
    private void loadNobleGiftCache() {
        String cache = AfterConfigStore.getInstance(AppSession.getInstance().getUserId())
                .getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_chatroom");
        if (!StringUtil2.isEmpty(cache)) {
            List<Gift> gifts = parseGiftList(cache);
            if (rbNoble.isChecked()) {
                Gift gift = new Gift();
                gift.setName("");
                gifts.add(gift);
            }
            setGiftList(gifts);
            buildIndicators();
            notifyPagerChanged();
            CommonUtils.updateHongbaoButton(rbSelected, cache);
            resetNumForBlindBox();
        }
    }

    /**
     * Same position lookup as findDefaultGift; onClick uses it to test for an airdrop gift before
     * any recipient check.
     */
    private Gift getSelectedOrDefaultGift() {
        if (selectedGift != null) {
            return selectedGift;
        }

        int page;
        int pos;
        if (GiftFragment.giftTab == 0) {
            pos = GiftFragment.giftIndexInPage;
            page = GiftFragment.giftPage;
        } else if (GiftFragment.giftTab == 1) {
            pos = GiftFragment.nobleIndexInPage;
            page = GiftFragment.noblePage;
        } else {
            pos = -1;
            page = -1;
        }

        Gift defaultGift = null;
        if (page != -1 && pos != -1) {
            if (giftGroups != null && giftGroups.size() > page) {
                List<Gift> tempList = giftGroups.get(page);
                if (tempList != null && tempList.size() > pos) {
                    defaultGift = tempList.get(pos);
                }
            }
        }

        return defaultGift;
    }

    /**
     * Builds the recipient id string: ids 7, 8, 9 give "7,8,9", one member gives its id, and an
     * empty list gives "".
     */
    private String joinUserIds(List<GiftUsersMember> members) {
        String userIds = "";
        if (members.size() > 1) {
            for (GiftUsersMember member : members) {
                userIds += member.getUserid() + ",";
            }
            // 去掉末尾的逗号
            if (StringUtil2.isNotBlank(userIds)) {
                // Drops the trailing comma that the loop leaves, so "7,8," becomes "7,8".
                userIds = userIds.substring(0, userIds.length() - 1);
            }
        } else if (members.size() == 1) {
            userIds = members.get(0).getUserid();
        }

        return userIds;
    }

    private List<Gift> parseGiftList(final String giftInfo) {
        List<Gift> giftList;
        giftList = new ArrayList<>();
        // The list is filled by GiftBannerHelper, which also receives the activity and ivClose;
        // this method only returns what the helper added.
        GiftBannerHelper.showGiftBanner(this.getActivity(), giftInfo, giftList, ivClose);

        return giftList;
    }

    /**
     * Applies a recipient given before the view existed; the avatar row and selectedMemberList are
     * seeded only when id, avatar and nickname are all non-blank, otherwise only the name label is
     * set.
     */
    private void initSelectedMember() {
        if (!StringUtil2.isBlank(fromNickname)) {
            tvName.setText(fromNickname);
            if (!StringUtils2.isBlank(userid) && !StringUtils2.isBlank(fromAvatar) && adapter != null) {
                GiftUsersMember member = new GiftUsersMember();
                member.setAvatar(fromAvatar);
                member.setUserid(userid);
                member.setNickname(fromNickname);
                displayMemberList.clear();
                displayMemberList.add(member);
                selectedMemberList.clear();
                selectedMemberList.add(member);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the current selection, or else stores the gift at the remembered page position into
     * selectedGift before handling the click; with no valid position nothing happens.
     */
    private void prepareSend() {
        if (selectedGift != null) {
            handleGiftClick();
        } else {
            int pos;
            int page;
            if (GiftFragment.giftTab == 0) {
                pos = GiftFragment.giftIndexInPage;
                page = GiftFragment.giftPage;
            } else if (GiftFragment.giftTab == 1) {
                pos = GiftFragment.nobleIndexInPage;
                page = GiftFragment.noblePage;
            } else {
                pos = -1;
                page = -1;
            }
            if (page != -1 && pos != -1) {
                if (giftGroups != null && giftGroups.size() > page) {
                    List<Gift> tempList = giftGroups.get(page);
                    // The assignment inside the condition makes the fallback gift the selection
                    // for all later sends.
                    if (tempList != null && tempList.size() > pos && (selectedGift = tempList.get(pos)) != null) {
                        handleGiftClick();
                    }
                }
            }
        }
    }

    /**
     * Routes a send by gift kind: gift_type "2" is ignored, airdrop gifts report code 1015, a
     * blank price is ignored, the noble tab goes through DialogInfoTask, and everything else goes
     * to sendGift.
     */
    private void handleGiftClick() {
        if (selectedGift == null) {
            return;
        }
        if ("2".equals(selectedGift.getGift_type())) {
            return;
        }
        if (AirDropUtils.isAirDropGift(selectedGift)) {
            if (mCallBack != null) {
                mCallBack.callback(1015, null);
            }
            return;
        }
        if (!StringUtil2.isBlank(selectedGift.getPrice())) {
            // Refreshes the balance label from the local value before the send changes it.
            tvGold.setText("" + goldCoins);
            if (rbNoble.isChecked()) {
                // Noble gifts wait for the dialog-info result in onDataLoaded type 1, which either
                // shows a tip or calls sendGift(false).
                submitGift("1");
            } else {
                sendGift(false);
            }
        }
    }

    /**
     * 构建左右滑动指示计
     */
    private void buildIndicators() {
        // Old dots are removed first, so repeated builds do not stack up.
        llIndicator.removeAllViews();

        indicators = new View[giftGroups.size()];
        int size = DeviceUiUtils.dipToPx(getActivity(), 5);
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 9 raw pixels, while the dot size is 5 dp converted to pixels.
            params.setMargins(9, 0, 9, 0);
            params.width = size;
            params.height = size;
            indicators[i].setLayoutParams(params);

            indicators[i].setBackgroundResource(R.drawable.circle_bg);
            // The first dot starts enabled whatever page the pager shows; onPageSelected corrects
            // it on the next page change.
            if (i == 0) {
                indicators[i].setEnabled(true);
            } else {
                indicators[i].setEnabled(false);
            }
            llIndicator.addView(indicators[i]);
        }

    }

    /**
     * Splits gifts into pages of ten: with 23 gifts, i=9 closes page 0, i=19 closes page 1, and
     * the last index 22 closes page 2 with three gifts.
     */
    private void setGiftList(List<Gift> gifts) {
        giftList.clear();
        giftGroups.clear();

        //布局分页，每页10个
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            giftList.add(gift);
            // Both positions are taken before the page may be closed, so they describe the page
            // the gift was just added to; for example i=12 gives page 1, index 2.
            int indexInPage = giftList.size() - 1;
            int currentPage = giftGroups.size();
            if (i % 10 == 9) {
                giftGroups.add(giftList);
                giftList = new ArrayList<>();
            } else if (i == gifts.size() - 1) {
                giftGroups.add(giftList);
            }

            // A match always writes the gift-tab statics, even when the list being built is the
            // noble list.
            if (StringUtil2.nullToEmpty(defaultGiftId).equals(gift.getId())) {
                GiftFragment.giftPage = currentPage;
                GiftFragment.giftIndexInPage = indexInPage;
            }

        }

        // The first gift decides the number picker's visibility, using the inverse of the
        // receiver's hide rule.
        if (gifts.size() > 0) {
            Gift gift = gifts.get(0);
            if (gift != null) {
                if ("0".equals(gift.getAnim_type())
                        || "1".equals(gift.getAnim_type())
                        || StringUtil2.parseLongOrZero(gift.getPrice()) > 0L) {
                    llNum.setVisibility(View.VISIBLE);
                } else {
                    llNum.setVisibility(View.GONE);

                }
            }
        }


    }

    /**
     * 盲盒礼物的发送校验
     */
    private boolean validateGiftSend() {
        // giftNum must be a numeric string here, since it is parsed without the blank check used
        // elsewhere.
        if (Integer.parseInt(giftNum) > 1) {
            giftNum = "1";
            tvNum.setText("1");
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return false;
        }

        if (StringUtils2.nullToEmpty(userid).contains(",")) {
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
            return false;
        }

        if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self())) && StringUtils2.nullToEmpty(userid).equals(ApplicationBase.getUserInfo().getUserid())) {
            ToastUtils.showToast("幸运盲盒不能送自己哦");
            return false;
        }
        return true;
    }

    /**
     * 当前选中的礼物是否为盲盒礼物
     */
    private boolean isCurrentGiftBlind() {
        if (selectedGift == null) {
            selectedGift = findDefaultGift();
        }

        return ChatMessageUtils.isBlindBoxGift(selectedGift);
    }

    /**
     * Skipped until onCreateView has built both the adapter and the pager.
     */
    private void notifyPagerChanged() {
        if (giftPagerAdapter != null && vpGiftChatroom != null) {
            giftPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same recipient count as sendGift and subtracts price × number × count in int; for
     * example 1000 − 20 × 3 × 2 leaves 880, which is written to the preference, to the user info
     * and to the label.
     */
    private void deductGold() {
        String[] ids;
        int count;
        if (!StringUtil2.isBlank(userid) && ListUtils.isNotEmpty(ids = StringUtil2.nullToEmpty(userid).split(","))) {
            count = ids.length;
        } else {
            count = 1;
        }

        Logger.debugTagged("GiftChatRoomFragment", "COUNT==" + count);
        // A blank giftNum counts as one gift.
        int num = !StringUtil2.isBlank(giftNum) ? Integer.parseInt(giftNum) : 1;

        goldCoins -= Integer.parseInt(selectedGift.getPrice()) * num * count;

        PreferenceUtils.putString("goldcoin", "" + goldCoins);
        ApplicationBase.getUserInfo().setGold("" + goldCoins);
        if (tvGold != null) {
            tvGold.setText("" + goldCoins);
        }
    }

    /**
     * Registers on the host activity, so getActivity must be non-null by onCreate; onDestroy
     * unregisters from the same activity.
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        getActivity().registerReceiver(giftReceiver, filter);
    }

    /**
     * 盲盒礼物数量固定为1
     */
    private void resetNumForBlindBox() {
        if (ChatMessageUtils.isBlindBoxGift(findDefaultGift())) {
            giftNum = "1";
            tvNum.setText("1");
        }
    }

    /**
     * Blind-box send: it needs a gift and a recipient, forces the number to 1, checks the network,
     * and runs only when no request is pending. Gold is deducted before the request, and the
     * returned gift is then sent as a single gift.
     */
    private void fetchGiftResult() {
        if (selectedGift == null) {
            return;
        }

        if (StringUtils2.isEmpty(this.userid)) {
            return;
        }

        if (StringUtil2.parseIntOrZero(giftNum) > 1) { // 数量置为1
            giftNum = "1";
            tvNum.setText("1");
        }

        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastHelper.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }

        if (requesting) {
            return;
        }

        requesting = true;
        deductGold();

        String toUserId = this.userid;
        //礼物来源
        String from = isVip == 0 ? "family" : "roomchat";

        // Read at request time, so the callback uses the multi flag of the gift that was sent even
        // if selectedGift changes while the request runs.
        final String multi = selectedGift.getMulti();

        GiftTask.Builder giftTask = GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                requesting = false;

                Gift data = result.data;
                if (data != null) {
                    // The returned gift has its blind-box image cleared before it is forwarded to
                    // LiveConfig2.
                    data.setBlind_box_image("");
                    sendSingleGift(result.data);
                }

                // The combo area opens only while the view still exists and the gift was a multi
                // gift.
                if (rootView != null && "1".equals(multi)) {
                    btnSend.setVisibility(View.GONE);
                    llSend.setVisibility(View.VISIBLE);
                    startCountDown();
                }

            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                requesting = false;
                if (error != null) {
                    handleErrorAction(error);
                }
                // On error the combo is reset when the view exists; the earlier gold deduction
                // stays as it is.
                if (rootView != null) {
                    resetSendState();
                }
            }
        });

        // The recipient id is passed as the session id together with the source type.
        giftTask.setSessionId(toUserId);
        giftTask.setFromType(from);
        giftTask.build().executeTask(new String[0]);
    }

    public void setCallback(ResultCallback callBack) {
        mCallBack = callBack;
    }

    public void setDefaultGiftId(String giftId) {
        defaultGiftId = giftId;
    }

    public void setRoomSource(String roomSource) {
        this.roomSource = roomSource;
    }

    public void setRoomCallback(ResultCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    public void setRoomType(int roomType) {
        this.isVip = roomType;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * Reads the "goldcoin" preference; a blank value leaves the current balance unchanged, and any
     * other value must parse as an int.
     */
    public void loadGoldCoins() {
        if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
            goldCoins = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
        }
    }

    public void setTargetUserId(String userId) {
        userid = userId;
    }

    public void setBatchClickCount(int count) {
        batchClickCount = count;
    }

    public void setGiftNumBackup(String giftNumBackup) {
        this.giftNumBackup = giftNumBackup;
    }

    /**
     * Called every 100 ms while the countdown runs; it stops lowering max at 0.
     */
    @Override
    public void onTick2(long millisUntilFinished) {
        if (max <= 0) {
            max = 0;
            return;
        }
        max--;
        tvCountDown.setText("" + max);
    }

    public void setDestroyListener(ViewDestroyListener destroyListener) {
        this.destroyListener = destroyListener;
    }

    public void setAvatarUrl(String avatarUrl) {
        fromAvatar = avatarUrl;
    }

    /**
     * Also builds cacheKey from the room id and the logged-in user id, so login user info must be
     * available when it is called.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        cacheKey = "roomchat_" + this.roomId + "_" + ApplicationBase.getLoginUserInfo().getUserid();
    }

    public void setSelectedGift(Gift gift) {
        selectedGift = gift;
    }

    /**
     * Handles results by task type: 1 is the dialog-info check started by submitGift, 13 the noble
     * list, 11 the normal list, and 12 the gold balance; nothing runs once the fragment has no
     * activity.
     */
    @Override
    public void onDataLoaded(int taskType, Map<String, Object> params) {
        if (getActivity() == null) {
            return;
        }
        if (taskType == 1) {
            final DialogInfo dialogInfo = (DialogInfo) params.get("dialogInfo");
            String type = (String) params.get("type");
            // A null dialogInfo shows a failure toast; status "0" shows a tip dialog whose confirm
            // button routes the dialog's tag, and any other status goes on to sendGift(false).
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else if (dialogInfo.getStatus().equals("0")) {
                LiveTipsFragmentDialog tipsDialog = new LiveTipsFragmentDialog();
                tipsDialog.setTitleText("温馨提示");
                tipsDialog.setContentText(dialogInfo.getText());
                tipsDialog.setCancelText(dialogInfo.getButton_cancel());
                tipsDialog.setOkText(dialogInfo.getButton_ok());
                tipsDialog.setListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(String text) {
                        SchemeRouter.handleTag(dialogInfo.getTag(), getActivity());
                    }

                    @Override
                    public void cancel() {
                    }
                });
                tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                sendGift(false);
            }
        } else if (taskType == 13) {
            String result = (String) params.get("resultStr");
            if (!StringUtil2.isBlank(result)) {
                List<Gift> gifts = parseGiftList(result);
                // The empty-named placeholder gift is added only while the noble tab is checked,
                // as in loadNobleGiftCache.
                if (rbNoble.isChecked()) {
                    Gift gift = new Gift();
                    gift.setName("");
                    gifts.add(gift);
                }
                setGiftList(gifts);
                buildIndicators();
                notifyPagerChanged();
                resetNumForBlindBox();
                CommonUtils.updateHongbaoButton(rbSelected, result);
            }
        }
        if (taskType == 11) {
            String parseResult = (String) params.get("resultStr");
            if (!StringUtil2.isBlank(parseResult)) {
                setGiftList(parseGiftList(parseResult));
                buildIndicators();
                // Unlike task 13, this branch restores the remembered gift-tab page once the
                // adapter has the new pages.
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.giftPage < giftPagerAdapter.getCount()) {
                        vpGiftChatroom.setCurrentItem(GiftFragment.giftPage);
                    }
                }
                resetNumForBlindBox();
                CommonUtils.updateHongbaoButton(rbSelected, parseResult);
            }
        } else if (taskType == 12) {
            String result = (String) params.get("resultStr");
            if (!StringUtil2.isBlank(result)) {
                GoldCoinJiFenEntity entity = new ResponseParser().parseGoldCoinJiFenEntity(result);
                // A blank gold value is ignored; otherwise the value is stored in the label, the
                // preference and the user info, and goldCoins is re-read from the preference as an
                // int.
                if (entity != null && !StringUtil2.isBlank(entity.getGoldcoin())) {
                    tvGold.setText(entity.getGoldcoin());
                    PreferenceUtils.putString("goldcoin", entity.getGoldcoin());
                    ApplicationBase.getUserInfo().setGold(entity.getGoldcoin());
                    goldCoins = Integer.parseInt(PreferenceUtils.getString("goldcoin", "0"));
                }
            }
        }
    }

    /**
     * Stores the recipient; the name label changes only when the view exists and both id and
     * nickname are non-blank, and the avatar row is not refreshed here.
     */
    public void setUserInfo(String item, String nickname, String avatar) {
        userid = item;
        fromNickname = nickname;
        fromAvatar = avatar;
        if (StringUtil2.isNotBlank(item) && tvName != null && StringUtil2.isNotBlank(fromNickname)) {
            tvName.setText(fromNickname);
        }

    }

    public void setTo_name(String toName) {
        fromNickname = toName;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void onVisible(boolean visible) {
        AppLogs.e("Dev", "GiftFragment_onVisible");

    }

    /**
     * Passes isCheck as the only task argument; the result comes back to onDataLoaded as type 1.
     */
    public void submitGift(String isCheck) {
        new DialogInfoTask(this).executeTask(new String[]{isCheck});
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getGiftNumBackup() {
        return giftNumBackup;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    public FamilyGiftMemberView getFamilyMemberView() {
        return memberSelector;
    }

    /**
     * Combo press path, reached from the combo area's touch: unlike sendGift it skips the vcheck
     * step, adds to the running total, and reports insufficient gold only once because of
     * isSending.
     */
    public void handleSend() {
        Logger.log("GiftChatRoomFragment", "送礼物", "handleSend");
        if (selectedGift == null || StringUtil2.isBlank(selectedGift.getPrice())) {
            return;
        }

        if (isCurrentGiftBlind() && !validateGiftSend()) {
            return;
        }

        String[] targetUserArr;
        int targetUserCount;
        // Counts recipients the same way as deductGold; a blank id counts as one recipient.
        if (!StringUtil2.isBlank(userid) && ListUtils.isNotEmpty(targetUserArr = StringUtil2.nullToEmpty(userid).split(","))) {
            targetUserCount = targetUserArr.length;
        } else {
            targetUserCount = 1;
        }

        // Int check; for example price 20 × number 5 × 2 recipients needs at least 200 gold.
        if (goldCoins > 0 && goldCoins >= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNum) * targetUserCount) {
            if (!StringUtil2.isBlank(giftNum)) {
                // The total grows on each press: a combo started by sendGift with giftNum "10" and
                // pressed twice more reaches 30.
                batchClickCount = batchClickCount + Integer.parseInt(giftNum);
            } else {
                batchClickCount++;
            }

            Logger.log("GiftChatRoomFragment", "送礼物", "handleSend 准备计算金币");
            // 盲盒先请求接口获取结果
            if (isCurrentGiftBlind()) {
                fetchGiftResult();
            } else {
                deductGold();
                sendMultiGift();
            }

        } else if (mCallBack != null && !isSending) { // 金币不足
            Logger.log("GiftChatRoomFragment", "送礼物", "mCallBack 117");
            isSending = true;
            mCallBack.callback(117, userid, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Click routing: each id below either reports a code to mCallBack, opens a screen, or
        // starts a send.
        switch (v.getId()) {
            case R.id.btn_send:
                // Airdrop gifts report 1015 before any recipient check, using the selected gift or
                // the remembered default.
                if (AirDropUtils.isAirDropGift(getSelectedOrDefaultGift())) {
                    if (mCallBack != null) {
                        mCallBack.callback(1015, null);
                    }
                    return;
                }

                // Without a recipient the user is asked to pick one and the member list opens;
                // nothing is sent.
                if (StringUtil2.isBlank(userid)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    openMemberList();
                    return;
                }
                prepareSend();
                break;

            case R.id.cl_select_member:
                openMemberList();
                break;

            case R.id.iv_avatar:
                if (mCallBack != null) {
                    mCallBack.callback(1006, userid);
                }
                break;

            case R.id.ll_all_member:
            case R.id.tv_all_hint:
                if (mCallBack != null) {
                    mCallBack.callback(125, userid, null, null);
                }
                break;

            case R.id.ll_num:
                openGiftNumberPicker();
                break;

            case R.id.ll_recharge:
                // When first charge is enabled, code 117 goes to the owner callback instead of
                // opening the recharge screen.
                if (RechargeManager.getInstance().isFirstChargeEnabled()) {
                    if (mCallBack != null) {
                        mCallBack.callback(117, userid, null, null);
                    }
                    break;
                }
                CommonUtils.startRechargeActivity(getActivity());
                break;

            case R.id.rl_broadcast:
                // Sends closeNotice with index 10 through the application context.
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 10);

                ApplicationBase.instance.sendBroadcast(intent);
                break;

            case R.id.tv_member_num:
                // Requires a recipient before reporting code 119, the same code the family tab
                // uses.
                if (StringUtil2.isBlank(userid)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                if (mCallBack != null) {
                    mCallBack.callback(119, userid, null, null);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing this saved-state key stops the fragment manager from restoring saved child
        // fragments.
        if (null != savedInstanceState) {
            savedInstanceState.remove("android:support:fragments");
        }

        // max starts at 200 before onCreateView writes it into tvCountDown.
        max = 200;
        // Avatar options: round corners of 180 dp, a default circle for loading and failure, and
        // memory plus disk caching.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(getActivity(), 180)))
                .showImageOnLoading(R.drawable.default_circle)
                .showImageOnFail(R.drawable.default_circle)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // The receiver lives from here until onDestroy, across view re-creations.
        registerGiftReceiver();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and then reused: on later calls it is only detached from its old
        // parent, so all wiring and the network requests below run only the first time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.layout_live_gift_panel, container, false);
            rvUser = rootView.findViewById(R.id.rv_user);
            rvUser.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    // 头像向左重叠
                    if (parent.getChildAdapterPosition(view) != 0) {
                        // Every avatar but the first is shifted left by 5 dp so that it overlaps
                        // the previous one.
                        outRect.left = -itemSpacingPx;
                    }

                }

            });
            // The adapter holds displayMemberList itself, so clearing and refilling that list,
            // then notifying, updates the row.
            adapter = new MultiTypeAdapter(displayMemberList);
            adapter.register(GiftUsersMember.class, new GiftMemberAvatarBinder());
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvUser.setLayoutManager(gridLayoutManager);
            rvUser.setAdapter(adapter);

            ivClose = rootView.findViewById(R.id.iv_close);
            rgTab = rootView.findViewById(R.id.rg_tab);
            rbGift = rootView.findViewById(R.id.rb_gift);
            rbRank = rootView.findViewById(R.id.rb_rank);
            rbNoble = rootView.findViewById(R.id.rb_noble);
            rbFamily = rootView.findViewById(R.id.rb_family);
            rbSelected = rootView.findViewById(R.id.rb_selected);
            rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    switch (i) {
                        // The selected tab broadcasts a created red-packet gift, and giftReceiver
                        // then takes it as the selection.
                        case R.id.rb_selected:
                            Intent intent = new Intent(BroadcastActions.liveGiftSelectedUpdate);
                            intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
                            ApplicationBase.instance.sendBroadcast(intent);
                            break;

                        // Shows the cached gift list at once, then requests a fresh one whose
                        // result arrives in onDataLoaded; the selection is cleared so the
                        // remembered default applies.
                        case R.id.rb_gift:
                            GiftFragment.giftTab = 0;
                            loadGiftCache();
                            new LiveGiftListTask(getActivity(), GiftChatRoomFragment.this,
                                    "chatroom", isVip == 2).executeTask(new String[]{"2", userid, roomId});
                            selectedGift = null;
                            showSendButton();
                            break;

                        case R.id.rb_family:
                            // 家族
                            if (StringUtil2.isBlank(userid)) {
                                ToastUtil.showToast("请先选择送礼对象");
                                rbFamily.setChecked(false);
                                openMemberList();
                                return;
                            }
                            if (mCallBack != null) {
                                mCallBack.callback(119, userid, null, null);
                            }
                            break;

                        // Noble tab: sets tab 1 so the page statics switch to the noble pair, and
                        // loads cache and network like the gift tab.
                        case R.id.rb_noble:
                            GiftFragment.giftTab = 1;
                            loadNobleGiftCache();
                            new NobleGiftListTask(getActivity(), GiftChatRoomFragment.this,
                                    "chatroom", isVip == 2).executeTask(new String[]{"3", userid, roomId});
                            selectedGift = null;
                            showSendButton();
                            break;

                        default:
                            break;
                    }
                }
            });
            rlMulti = rootView.findViewById(R.id.rl_multi);
            rlMulti.setOnClickListener(this);
            memberSelector = rootView.findViewById(R.id.familymember_selector);
            memberSelector.setmCallback(memberSelectCallback);
            memberSelector.setRoomId(roomId);
            rlBroadcast = rootView.findViewById(R.id.rl_broadcast);
            rlBroadcast.setOnClickListener(this);
            llFooter = rootView.findViewById(R.id.ll_footer);
            clSelectMember = rootView.findViewById(R.id.cl_select_member);
            clSelectMember.setOnClickListener(this);
            tvMemberNum = rootView.findViewById(R.id.tv_member_num);
            tvMemberNum.setOnClickListener(this);
            llNum = rootView.findViewById(R.id.ll_num);
            llNum.setOnClickListener(this);
            tvNum = rootView.findViewById(R.id.tv_num);
            rlInputHint = rootView.findViewById(R.id.rl_input_hint);
            // The input hint is hidden when the recipient is the logged-in user.
            if (StringUtil2.isNotBlank(userid) && userid.equals(ApplicationBase.getLoginUserInfo().getUserid())) {
                rlInputHint.setVisibility(View.GONE);
            } else {
                rlInputHint.setVisibility(View.VISIBLE);
            }

            vpGiftChatroom = rootView.findViewById(R.id.vp_gift_chatroom);
            vpGiftChatroom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicator(position);
                    // Remembers the page per tab in the static fields, which loadGiftCache and the
                    // default-gift lookups read.
                    if (GiftFragment.giftTab == 0) {
                        GiftFragment.giftPage = position;
                    } else if (GiftFragment.giftTab == 1) {
                        GiftFragment.noblePage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            btnSend = rootView.findViewById(R.id.btn_send);
            btnSend.setOnClickListener(this);
            llSend = rootView.findViewById(R.id.ll_send);
            // Every ACTION_DOWN restarts the countdown and sends another batch; returning true
            // consumes every touch on the combo area.
            llSend.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        startCountDown();
                        handleSend();
                    }
                    return true;
                }
            });
            tvCountDown = rootView.findViewById(R.id.tv_count_down);
            tvCountDown.setText("" + max);
            tvGold = rootView.findViewById(R.id.tv_gold);
            llIndicator = rootView.findViewById(R.id.ll_indicator);
            tvRechargeText = rootView.findViewById(R.id.tv_recharge);
            llRecharge = rootView.findViewById(R.id.ll_recharge);
            tvName = rootView.findViewById(R.id.tv_name);
            ivAvatar = rootView.findViewById(R.id.iv_avatar);
            ivAvatar.setOnClickListener(this);
            tvAllHint = rootView.findViewById(R.id.tv_all_hint);
            llAllMember = rootView.findViewById(R.id.ll_all_member);
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(iconUrl) ? "" : iconUrl, ivAvatar, options);
            tvAllHint.setOnClickListener(this);
            llAllMember.setOnClickListener(this);
            llRecharge.setOnClickListener(this);

            // The pager adapter receives giftGroups by reference, so setGiftList followed by
            // notifyDataSetChanged refreshes the pages.
            giftPagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 1, getChildFragmentManager(), giftGroups);
            vpGiftChatroom.setAdapter(giftPagerAdapter);

            // The cache is shown first, then the list task below and the balance task refresh it.
            loadGiftCache();

            // 20000 ms at 100 ms per tick gives the 200 ticks that max counts down.
            sendCountDown = new CountDownHelper(20000L, 100L);
            sendCountDown.setListener(this);

            new LiveGiftListTask(getActivity(), this, "chatroom", isVip == 2).executeTask(new String[]{"2", userid, roomId});
            // Shows the preference balance right away; it must parse as an int.
            if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
                tvGold.setText(PreferenceUtils.getString("goldcoin", ""));
                goldCoins = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
            }
            // Applies a recipient set before the view existed; adapter must already be built,
            // which the lines above ensure.
            initSelectedMember();
            new RoomStringTask(this).executeTask(new String[]{"goldcoin"});
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering, so a second onDestroy does not unregister it
        // again.
        if (giftReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        if (sendCountDown != null) {
            // After this, startCountDown and resetSendState skip the countdown.
            sendCountDown.cancel();
            sendCountDown = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debugTagged("GiftChatRoomFragment", "onDestroyView");
        // Only the listener is notified; rootView is kept for reuse by the next onCreateView.
        if (destroyListener != null) {
            destroyListener.onViewDestroyed();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the static gift tab and page so the next panel opens on the first gift page; the
        // noble page and the indexes are not reset.
        GiftFragment.giftTab = 0;
        GiftFragment.giftPage = 0;
        Logger.debugTagged("GiftChatRoomFragment", "onDetach");
    }

    @Override
    public void onFinish() {
        // When the countdown ends, the label shows 0 and the combo ends.
        tvCountDown.setText("0");
        resetSendState();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);

        switch (message.getCode()) {
            case "EVENT_CODE_0089":
                // Requires a list payload and a built view; the list's elements are assumed to be
                // GiftUsersMember.
                if (!(message.getData() instanceof List) || tvName == null || adapter == null) {
                    return;
                }
                List<GiftUsersMember> selectChatroomMembers = (List<GiftUsersMember>) message.getData();

                // Recipient fields are cleared first, so an empty list leaves no recipient and
                // shows the prompt text.
                fromNickname = "";
                fromAvatar = "";
                userid = "";

                displayMemberList.clear();
                selectedMemberList.clear();
                if (ListUtils.isEmpty(selectChatroomMembers)) {
                    adapter.notifyDataSetChanged();
                    tvName.setText("选择送礼对象");
                    return;
                }

                selectedMemberList.addAll(selectChatroomMembers);
                userid = joinUserIds(selectChatroomMembers);
                // One member also sets the nickname and avatar; more than four show only the first
                // four avatars, so six members show four avatars with the label "共6人".
                if (selectChatroomMembers.size() == 1) {
                    GiftUsersMember member = selectChatroomMembers.get(0);
                    fromNickname = StringUtil2.nullToEmpty(member.getNickname());
                    fromAvatar = StringUtil2.nullToEmpty(member.getAvatar());
                    displayMemberList.add(member);
                } else if (selectChatroomMembers.size() > 4) {
                    // subList is a view of the event's list, and addAll copies its first four
                    // elements into the adapter's list.
                    List<GiftUsersMember> subList = selectChatroomMembers.subList(0, 4);
                    displayMemberList.addAll(subList);
                } else {
                    displayMemberList.addAll(selectChatroomMembers);
                }

                if (selectChatroomMembers.size() > 1) {
                    tvName.setText("共" + selectChatroomMembers.size() + "人");
                } else {
                    tvName.setText(fromNickname);
                }
                adapter.notifyDataSetChanged();
                // Reports the new comma-joined ids with code 20 and resets the combo, as the
                // member selector callback does.
                if (roomCallback != null) {
                    roomCallback.callback(20, userid, fromNickname, null);
                }
                resetSendState();
                break;

            case "EVENT_CODE_0107":
                // 金币变化
                if (message.getData() instanceof String) {
                    // Gold balance events carry a string; a value that does not parse gives 0.
                    goldCoins = StringUtil2.parseIntOrZero((String) message.getData());
                    if (tvGold != null) {
                        tvGold.setText(String.valueOf(goldCoins));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The countdown is cancelled on pause.
        if (null != sendCountDown) {
            sendCountDown.cancel();
        }
        // If paused during a combo, the remaining ticks are broadcast as "process"; for example,
        // pausing after 5 seconds sends 150. Nothing is sent for untouched (200) or finished (0)
        // countdowns.
        if (max > 0 && max < 200) {
            Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
            intent.putExtra("process", max);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.e("Dev", "GiftFragment_onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debugTagged("GiftChatRoomFragment", "onStop");
    }

    /**
     * Broadcasts the combo summary: source 10, the gift, the number per press and the running
     * total.
     */
    public void closeMultiSend() {
        Logger.log("GiftChatRoomFragment", "送礼物", "关闭礼物发送层 multiSend");
        Intent intent = new Intent(BroadcastActions.giftMultiSend);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNum);
        intent.putExtra("totalMultiGiftNum", batchClickCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    @Override
    public void onRefreshDone() {

    }

    /**
     * Serializable holder of four strings (avatar, gift id, nickname, user id) with plain getters
     * and setters.
     */
    public static class GiftChatRoomParams implements Serializable {
        private String avatar;
        private String giftid;
        private String nickanme;
        private String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getGiftid() {
            return giftid;
        }

        public String getNickanme() {
            return nickanme;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGiftid(String giftid) {
            this.giftid = giftid;
        }

        public void setNickanme(String nickanme) {
            this.nickanme = nickanme;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
