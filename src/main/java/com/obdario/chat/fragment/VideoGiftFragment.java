/*
 * Runs the gift panel of a two-person video room. It pages gift lists, read from a per-user cache
 * and from list results handled in onDataLoaded, into a ViewPager with dot indicators. It lets the
 * user pick a recipient (self, peer or family member) and a count, and sends the chosen gift. A
 * normal send lowers the locally held gold balance, posts a gift chat message to the room and
 * broadcasts a LiveGift for animation; gifts accepted by isSpecialGift first go to the server
 * through GiftTask and are held to one per send. After a multi gift is sent, a combo area and a
 * countdown from 200 let further presses add to totalGiftNum until the countdown ends. Selection
 * state is shared with GiftFragment through its static tab, page and index fields, and with other
 * screens through broadcasts and EventBus.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.GsonHelper;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.scheme.SchemeHandler;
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
import com.obdario.broadcast.ImageOptions2;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.network.api.NetworkUtils;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.view.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.live.task.GiftSendTask;
import com.obdario.live.task.RoomStringTask;
import com.obdario.live.task.LiveGiftListTask;
import com.obdario.live.task.NobleGiftListTask;
import com.obdario.live.task.RoomStringTask;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频送礼
 */
@EventBusEnabled
public class VideoGiftFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {
    /**
     * View from the first onCreateView, kept so the panel is built only once per fragment
     * instance.
     */
    private View                             rootView;
    private Gson gson = new Gson();

    private UserInfo                         selfUser;                  // 自己个人信息
    private UserInfo                         peerUser;                  // 对方个人信息
    /**
     * Starts as an empty string rather than null and is passed to ChatMessageManager.buildGiftMsg
     * with every room gift message; replaced through setChatId.
     */
    private String                           chatId = "";
    private String                           roomId;
    /**
     * Set only by setRoomId, which builds it from the room id and the current login user id; used
     * as the target key when a gift message is sent.
     */
    private String                           chatKey;
    private String                           sessionId;
    /**
     * Receives numeric action codes together with liveUserId for actions the host handles, such as
     * 117 when the balance cannot cover a send, or 119, 125, 1006 and 1009 from taps; every call
     * site checks it for null first.
     */
    private ResultCallback giftCallback;                       // 送礼回调接口
    /**
     * Told, with code 20, the id and name of a family member picked in FamilyGiftMemberView; used
     * only when non-null.
     */
    private ResultCallback familyCallback;

    private CircleBorderImageView            selfAvatarView, peerAvatarView;
    private ImageView                        selfBadgeView, peerBadgeView;
    private LinearLayout                     peerPanel;
    private LinearLayout                     peerInfoLayout, sendToPeerView;
    private RadioGroup                       tabGroup;
    private RadioButton                      liveTab, bagTab;
    private RadioButton                      nobleTab, nobleCheck;
    private RadioButton                      shopTab;
    private ViewPager                        giftPager;
    private LinearLayout                     dotContainer;
    private View[]                           pageDots;
    private Button                           sendButton;

    private TextView                         selectedUserNameView, peerNameView;
    private ImageView giftCloseButton;
    private RelativeLayout                   closeLayout, panelLayout;
    private LinearLayout                     nobleLayout, rechargeLayout, bottomLayout;
    private TextView                         giftShopView, giftNumView;
    private RelativeLayout                   selfHintLayout;
    private TextView                         sendToSelfView;
    private LinearLayout                     comboTouchLayout;
    private TextView                         countdownView, rankLabel;
    private TextView                         goldView;
    private TextView                         targetNameView;
    private LinearLayout                     multiSendLayout;
    private FamilyGiftMemberView familyMemberView;

    private ImageView                        giftIconView;

    /**
     * Scratch list for setGiftPages: it collects up to ten gifts, is added to giftPages as a page
     * and is then replaced by a fresh list, so after paging it may still be the same object as the
     * last page in giftPages.
     */
    private List<Gift>                       liveGiftList = new ArrayList<>();
    /**
     * Cleared and refilled in place by setGiftPages, never reassigned; the same object is handed
     * to LiveGiftPagerAdapter and indexed by getDefaultGift and handleSendGift by page and
     * position.
     */
    private List<List<Gift>>                 giftPages = new ArrayList<>();   // 分页后的礼物列表
    private LiveGiftPagerAdapter             pagerAdapter;

    /**
     * Set from the ACTION_LIVE_SELECTED_GIFT broadcast and set to null on tab changes; when null,
     * isSpecialGift and handleSendGift fill it from GiftFragment's saved page and index.
     */
    private Gift                             selectedGift;
    /**
     * Reset to 0 by resetCombo, set to the chosen count by sendGift and grown by onComboSend; with
     * a count of 5 and two combo presses it reads 5, then 10, then 15.
     */
    private int                              totalGiftNum = 0;          // 总的多点送礼的数量
    /**
     * Local copy of the gold balance, first parsed from the "goldcoin" preference, refreshed by
     * onDataLoaded case 12 and by EVENT_CODE_0107, and lowered by deductGold as soon as a send is
     * made locally.
     */
    private int                              goldBalance  = 0;
    private CountDownHelper               comboTimer;                // 连送倒计时
    /**
     * Count per send or per combo press as a decimal string, "1" by default; cost checks and
     * deductions parse it as a number, so it must stay numeric. It is forced back to "1" whenever
     * the current gift is one that isSpecialGift accepts.
     */
    private String giftNum = "1";
    /**
     * Value shown in countdownView: 200 means idle or freshly started, onTick2 lowers it by one
     * down to 0, and onPause reports it only when it is strictly between those two values.
     */
    private int comboCount;
    /**
     * Set while a GiftTask from sendSingleGift is in flight so a second press does nothing;
     * cleared in both the success and the error callback.
     */
    private boolean                          sendingInProgress;
    /**
     * Written into the gift message body as its Type field; starts empty.
     */
    private String                           giftType = "";
    /**
     * Created on the first use of the count selector and reused afterwards, together with the
     * listener set on it then.
     */
    private GiftNumberPopup numPickDialog;
    /**
     * Recipient name shown in the panel and stored as the receiver in LiveGift objects and in the
     * saved chat message; written by setTargetViews and by the family member callback.
     */
    private String                           selectedUserName;
    /**
     * Id of the gift recipient. Empty means none is chosen, which the send button and the gift
     * shop reject with a toast. It may hold several ids joined by commas; sendSingleGift refuses
     * that, and sendChatRoomGiftMessage turns it into a JSON array.
     */
    private String liveUserId = "";
    FamilyMember selectedMember;

    private FragmentManager                        fragmentManager;
    private CustomObdarioDialogs tipDialog;

    /**
     * Adopts the gift carried in the live_selected_gift extra of ACTION_LIVE_SELECTED_GIFT; the
     * bag tab of this panel sends that same action, so a bag gift also becomes selectedGift
     * through this path.
     */
    private BroadcastReceiver                giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            if (BroadcastActions.ACTION_LIVE_SELECTED_GIFT.equals(intent.getAction())) {
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                // A missing extra makes selectedGift null; the buttons then stay as they were and
                // only resetGiftNum runs.
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    sendButton.setVisibility(View.VISIBLE);
                    comboTouchLayout.setVisibility(View.GONE);
                    // The count selector shows when anim_type is "0" or the price parses above
                    // zero; a price of "0" with any other anim_type hides it. parseLongOrZero
                    // treats a price that does not parse as 0.
                    if ("0".equals(selectedGift.getAnim_type()) || StringUtil2.parseLongOrZero(selectedGift.getPrice()) > 0) {
                        multiSendLayout.setVisibility(View.VISIBLE);
                    } else {
                        multiSendLayout.setVisibility(View.GONE);
                    }
                }

                resetGiftNum();
            }
        }
    };

    /**
     * Invoked by FamilyGiftMemberView; code 100 carries the FamilyMember chosen there, whose id
     * and nickname become the recipient. Other codes are ignored.
     */
    private TaskCallback memberCallback = new TaskCallback() {
        @Override
        public void callback(int what, Object obj) {
            if (100 == what) {
                selectedMember = (FamilyMember) obj;
                selectedUserName = selectedMember.getNickname();
                selectedUserNameView.setText(selectedUserName);
                liveUserId = selectedMember.getUserid();
                if (familyCallback != null) {
                    familyCallback.callback(20, liveUserId, selectedUserName, null);
                }
                // A new recipient ends any running combo, so totalGiftNum starts again from zero
                // for that person.
                resetCombo();
            }
        }
    };

    /**
     * Builds the sender's display extras and attaches them to the message as a UserExt, converting
     * the JSON through Gson. Gender "1" sends the tuhao honor level; otherwise a xingguang level
     * of 2 or more is sent in its own slot, else the charm honor level. A JSONException leaves the
     * message without extras. A xingguang level that does not parse throws NumberFormatException,
     * which the caller sendChatRoomGiftMessage catches, so that message is then not sent.
     */
    private void fillUserExt(final ChatMessage message) {
        try {
            JSONObject userExJson = null;
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                UserHonor tuhaoHonor = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                userExJson = ChatMessageManager.buildUserExt("", sessionId, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", tuhaoHonor != null
                        ? tuhaoHonor.getLevel()
                        : "", "", "", "0", "0", null);
            } else {
                UserHonor charmHonor = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getCurrentUserInfo().getXingguang();
                if (xingguang != null && !StringUtil2.isBlank(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    userExJson = ChatMessageManager.buildUserExt("", sessionId, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), "0", "0", null);
                } else {
                    userExJson = ChatMessageManager.buildUserExt("", sessionId, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", charmHonor != null
                            ? charmHonor.getLevel()
                            : "", "", "0", "0", null);
                }
            }
            if (userExJson != null) {
                UserExt userExt = gson.fromJson(userExJson.toString(), UserExt.class);
                message.setUserExt(userExt);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Highlights one of the two avatars: border widths, badge visibilities and name colours come
     * in as self and peer pairs so each caller picks a side. Both labels change colour, but only
     * targetNameView gets the new text; selectedUserNameView keeps whatever the caller set.
     */
    private void setTargetViews(String name, int selfBorder, int selfBadge, int peerBadge, int selfNameColor, int peerBorder, int peerNameColor) {
        selectedUserName = name;
        selfAvatarView.setBorderWidth(selfBorder);
        selfBadgeView.setVisibility(selfBadge);
        selectedUserNameView.setTextColor(selfNameColor);
        peerAvatarView.setBorderWidth(peerBorder);
        peerBadgeView.setVisibility(peerBadge);
        peerNameView.setTextColor(peerNameColor);
        targetNameView.setText(name);
    }

    /**
     * Swaps the combo area back for the plain send button; the countdown is left alone, which is
     * why resetCombo cancels it itself.
     */
    private void showSingleSendButton() {
        sendButton.setVisibility(View.VISIBLE);
        comboTouchLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the count picker anchored to multiSendLayout, reached when that layout is tapped.
     */
    private void onSendNumClick() {
        // Gifts held to one per send cannot change their count, so the picker is not shown for
        // them.
        if (isSpecialGift()) {
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }

        if (numPickDialog == null) {
            numPickDialog = new GiftNumberPopup(getActivity(), 0);

            numPickDialog.setListener(new GiftNumberPopup.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object item) {
                    // A null item is the picker's custom entry; otherwise the item is a map whose
                    // "number" value becomes the new count.
                    if (item == null) {
                        // 显示自定义数量输入框
                        showNumInputDialog();
                    } else {
                        Map data = (Map) item;
                        // Picking the count already in use keeps the combo running; a different
                        // count resets it, so totalGiftNum starts again from zero.
                        if (!giftNum.equals(data.get("number"))) {
                            giftNum = (String) data.get("number");
                            giftNumView.setText(giftNum);
                            resetCombo();
                        }
                    }

                    // Dismissed in both branches; the custom input dialog opens separately on top.
                    numPickDialog.dismiss();
                }
            });
        }

        numPickDialog.show(multiSendLayout);
    }

    /**
     * Shows a dialog for a typed count. A non-blank entry becomes giftNum 350 ms later through a
     * task posted on giftNumView, then the combo is reset and the gift is sent at once through
     * handleSendGift; a blank entry changes nothing and sends nothing.
     */
    private void showNumInputDialog() {
        if (getActivity() == null) {
            return;
        }

        final GiftNumInputFragmentDialog inputDialog
                = new GiftNumInputFragmentDialog();

        inputDialog.setInputListener(new GiftNumInputFragmentDialog.OnNumberInputListener() {
            @Override
            public void onNumberInput(final String numText) {
                giftNumView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtil2.isBlank(numText)) {
                            giftNum = numText;
                            giftNumView.setText(giftNum);
                            resetCombo();

                            // 立即触发发送逻辑
                            handleSendGift();
                        }
                    }
                }, 350);
            }
        });

        FragmentTransaction ft
                = getActivity().getSupportFragmentManager()
                .beginTransaction();
        inputDialog.show(ft, "GiftNumInputFragmentDialog");
    }

    /**
     * Replaces the send button with the combo area and restarts the countdown; called right before
     * the first send of a multi gift, so the next presses reach onComboSend.
     */
    private void showMultiSendButton() {
        Logger.log("VideoGiftFragment", "送礼物", "showMulti");
        sendButton.setVisibility(View.GONE);
        comboTouchLayout.setVisibility(View.VISIBLE);
        startComboTimer();
    }

    /**
     * Shown when the pre-send check in sendGift fails with code 105. The dialog object is created
     * once and reused. The first button calls sendGift(true), which skips the check; the other
     * starts a SendMessageTask to userId with the argument "user".
     */
    private void showNobleTipDialog(final String userId, String message) {
        if (tipDialog == null) {
            tipDialog = new CustomObdarioDialogs(this.mContext);
        }

        tipDialog.setTitle("温馨提示");
        tipDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick event, CustomObdarioDialogs dialog, Object btnData, Object activity_obj) {
                if (event.equals(DialogEnum.DialogPick.ok)) {
                    sendGift(true);
                } else {
                    new SendMessageTask(userId, "user", new AsyncTaskCallback<SendResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(SendResult result) {

                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {

                        }
                    }).executeTask(new String[0]);
                }
            }
        });
        tipDialog.setPlainMessage(message);

        tipDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        tipDialog.show();
    }

    /**
     * Ends a combo: cancels the countdown, zeroes totalGiftNum, brings back the single send button
     * and sets comboCount back to 200 for the next start.
     */
    private void resetCombo() {
        if (comboTimer != null) {
            comboTimer.cancel();
        }
        totalGiftNum = 0;
        showSingleSendButton();

        countdownView.setText("" + comboCount);
        comboCount = 200;
    }

    /**
     * Restarts the countdown on every call; cancelling before starting means repeated presses
     * restart one timer rather than run several. The arguments 20000 and 100 divide to 200, the
     * value comboCount restarts from, and onTick2 takes one off per tick.
     */
    private void startComboTimer() {
        Logger.log("VideoGiftFragment", "送礼物", "timeStart ");
        // onPause and onDestroy set comboTimer to null, and onCreateView creates it only on first
        // inflation, so it is created again here when missing.
        if (comboTimer == null) {
            comboTimer = new CountDownHelper(20000L, 100L);
            comboTimer.setListener(this);
        }
        if (comboTimer != null) {
            comboTimer.cancel();
            comboCount = 200;
            countdownView.setText("" + comboCount);
            comboTimer.start();
        }
    }

    /**
     * Sends selectedGift at the count giftNum. With duo false, a gift whose vcheck is "1" is first
     * checked on the server; duo true is passed after that check succeeds or the user confirms the
     * tip dialog, so the check is skipped on that second pass.
     */
    private void sendGift(boolean duo) {

        // 需要先校验的礼物
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !duo) {
            // Without a peer the check cannot run, and the method returns without sending.
            if (peerUser != null) {
                final String peerId = peerUser.getUserid();
                // The check request always names the peer and a count of "1", whatever giftNum
                // holds.
                new GiftSendTask(peerId, selectedGift.getId(), "1", "", roomId, "0",
                        new AsyncTaskCallback<GiftSendResult>() {
                            @Override
                            public void doAfterAscTaskSuccess(GiftSendResult result) {
                                sendGift(true);
                            }

                            @Override
                            public void doAfterAscTaskError(NetResult netResult) {
                                if (mContext == null) {
                                    //mContext为空，说明activity被回收
                                    return;
                                }

                                // Code 105 opens the tip dialog with the server message, 502
                                // starts CommonDialogActivity in a new task, and any other code
                                // shows the server message as an error toast.
                                if (netResult.getCode() == 105) {
                                    showNobleTipDialog(peerId, netResult.getMessage());
                                } else if (netResult.getCode() == 502) {
                                    Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showErrorToast(netResult.getMessage());
                                }
                            }
                        }).executeTask(new String[0]);
            }
            return;
        }

        if (isSpecialGift()) {
            // 盲盒礼物，必须单次1个
            if (StringUtil2.parseIntOrZero(giftNum) > 1) {
                this.giftNum = "1";
                giftNumView.setText("1");
                ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                return;
            }
        }

        // 计算单次多点礼物的数量，
        if (!StringUtil2.isBlank(giftNum)) {
            // totalGiftNum restarts at the chosen count, so "5" gives 5; a blank count counts as
            // 1. The combo presses in onComboSend then add to it.
            totalGiftNum = Integer.parseInt(giftNum);
        } else {
            totalGiftNum = 1;
        }

        // The balance is deducted locally at once for gifts sent without a request. Blind box
        // gifts are deducted only after the server accepts the send.
        if (isSpecialGift()) {
            sendSingleGift();
        } else {
            deductGold();
            sendLiveGift();
        }
    }

    /**
     * Returns selectedGift, or, when it is null, the gift at GiftFragment's saved page and index
     * for the current tab (0 is set by the live gift tab, 1 by the noble tab). Pages hold ten
     * gifts, so page 1 with index 3 is the fourteenth gift. An unset position (-1), a position out
     * of range or another tab value yields null. Unlike isSpecialGift, it does not store the
     * result.
     */
    private Gift getDefaultGift() {
        if (selectedGift == null) {
            int selectedIndex = -1;
            int selectedPage = -1;
            if (GiftFragment.giftTab == 0) {
                selectedIndex = GiftFragment.giftIndexInPage;
                selectedPage = GiftFragment.giftPage;
            } else if (GiftFragment.giftTab == 1) {
                selectedIndex = GiftFragment.nobleIndexInPage;
                selectedPage = GiftFragment.noblePage;
            }
            if (selectedPage != -1 && selectedIndex != -1
                    && giftPages != null && giftPages.size() > selectedPage) {
                List<Gift> giftListInPage = giftPages.get(selectedPage);
                if (giftListInPage != null && giftListInPage.size() > selectedIndex) {
                    return giftListInPage.get(selectedIndex);
                }
            }
        }

        return selectedGift;
    }

    /**
     * Starts a LiveGiftListTask for the "video" list with the arguments "4", liveUserId and
     * roomId, handing it this fragment as its DataCallback.
     */
    private void requestGiftList() {
        final LiveGiftListTask task = new LiveGiftListTask(getActivity(), this, "video");
        task.executeTask(new String[]{"4", liveUserId, roomId});
    }

    /**
     * Shows the last cached normal gift list at once, read from the current user's store under
     * KEY_LIVE_GIFT_LIST_CACHE_video; an empty value leaves the current pages as they are. It
     * repeats the paging, dot and red-packet steps of onDataLoaded case 11 but does not restore
     * the saved page.
     */
    private void loadGiftCache() {
        final String value = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_video");
        if (!StringUtil2.isEmpty2(value)) {
            List<Gift> gifts = parseGiftList(value);
            setGiftPages(gifts);
            // 设置礼物分页指示器
            buildPageDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.updateHongbaoButton(bagTab, value);
            resetGiftNum();
        }
    }

    /**
     * Noble counterpart of loadGiftCache. When nobleCheck is checked, an unnamed Gift is appended
     * after the cached ones, so 19 cached gifts fill exactly two pages of ten.
     */
    private void loadNobleGiftCache() {
        final String value = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_video");
        if (!StringUtil2.isEmpty2(value)) {
            List<Gift> gifts = parseGiftList(value);
            // 追加一个空礼物占位
            if (nobleCheck.isChecked()) {
                Gift dutyGift = new Gift();
                dutyGift.setName("");
                gifts.add(dutyGift);
            }
            setGiftPages(gifts);
            // 设置礼物分页指示器
            buildPageDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.updateHongbaoButton(bagTab, value);
            resetGiftNum();
        }
    }

    /**
     * Returns the list after GiftBannerHelper.showGiftBanner has been given it together with the
     * raw response and giftIconView; whatever the helper adds is the result, and an empty list if
     * it adds nothing.
     */
    private List<Gift> parseGiftList(final String value) {
        List<Gift> liveGifts = new ArrayList<>();
        GiftBannerHelper.showGiftBanner(getActivity(), value, liveGifts, giftIconView);
        return liveGifts;
    }

    /**
     * Entry point for the send button and typed counts. It uses selectedGift if set; otherwise it
     * resolves GiftFragment's saved page and index the same way getDefaultGift does, stores that
     * gift and sends it. Nothing is sent when no position is saved or it lies out of range.
     */
    private void handleSendGift() {
        Logger.log("VideoGiftFragment", "送礼物", "handleSendGift");
        if (selectedGift != null) {//如果selectedGift为空，用这个pageposition的index选
            Logger.log("VideoGiftFragment", "送礼物", "handleSendGift  selectedGift不为空");
            sendSelectedGift();
        } else {
            int selectedIndex = -1;
            int selectedPage = -1;
            Logger.log("VideoGiftFragment", "送礼物", "handleSendGift  selectedGift为空");
            if (GiftFragment.giftTab == 0) {
                selectedIndex = GiftFragment.giftIndexInPage;
                selectedPage = GiftFragment.giftPage;
            } else if (GiftFragment.giftTab == 1) {
                selectedIndex = GiftFragment.nobleIndexInPage;
                selectedPage = GiftFragment.noblePage;
            }
            if (selectedPage != -1 && selectedIndex != -1 && giftPages != null && giftPages.size() > selectedPage) {
                List<Gift> giftListInPage = giftPages.get(selectedPage);
                if (giftListInPage != null && giftListInPage.size() > selectedIndex) {
                    selectedGift = giftListInPage.get(selectedIndex);
                    if (selectedGift != null) {
                        Logger.log("VideoGiftFragment", "送礼物", "handleSendGift-------  selectedGift 不为空");
                        sendSelectedGift();
                    } else {
                        Logger.log("VideoGiftFragment", "送礼物", "handleSendGift-------  selectedGift 为空");
                    }
                }
            }
        }
    }

    /**
     * Checks the balance and starts a send; a gift_type of "2" is never sent from here. The cost
     * is price times count in long arithmetic: price "10" and count "5" cost 50, so a balance of
     * 50 sends and 49 reports code 117. A balance of 0 reports 117 even for a free gift.
     */
    private void sendSelectedGift() {
        if (selectedGift == null) {
            return;
        }

        if ("2".equals(selectedGift.getGift_type())) {
            return;
        }

        long totalCost = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNum);
        if (goldBalance > 0 && goldBalance >= totalCost) {
            // With nobleCheck checked the send goes through sendMultiGift("1"); otherwise the
            // combo area appears and sendGift runs, the same two steps that onDataLoaded case 1
            // takes when its dialog status is not "0".
            if ("1".equals(selectedGift.getMulti())) {
                if (nobleCheck.isChecked()) {
                    sendMultiGift("1");
                } else {
                    showMultiSendButton();
                    sendGift(false);
                }
            } else {
                this.giftNum = "1";
                giftNumView.setText(giftNum);
            }
            // Refreshes the balance label from goldBalance, which the sendGift call above may
            // already have lowered.
            goldView.setText("" + goldBalance);
        } else {
            // 余额不足
            if (giftCallback != null) {
                giftCallback.callback(117, liveUserId, null, null);
            }
        }
    }

    /**
     * Rebuilds one indicator dot per page in giftPages, each 5 dp square with 9 px margins on both
     * sides, and enables only the first; three pages give three dots with dot 0 enabled. With no
     * pages the container is only emptied. It must run after setGiftPages so the dot count matches
     * the pages.
     */
    private void buildPageDots() {
        if (dotContainer != null) {
            dotContainer.removeAllViews();
            pageDots = new View[giftPages.size()];

            int pxSize = DeviceUiUtils.dipToPx(getActivity(), 5f);
            for (int index = 0; index < pageDots.length; index++) {
                pageDots[index] = new View(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 9;
                layoutParams.leftMargin = 9;
                layoutParams.width = pxSize;
                layoutParams.height = pxSize;
                pageDots[index].setLayoutParams(layoutParams);
                pageDots[index].setBackgroundResource(R.drawable.point_background_live_gift);
                if (index == 0) {
                    // 默认第一个选中
                    pageDots[index].setEnabled(true);
                } else {
                    pageDots[index].setEnabled(false);
                }
                dotContainer.addView(pageDots[index]);
            }
        }
    }

    /**
     * 按每页10个礼物分页
     * @param gifts
     */
    private void setGiftPages(List<Gift> gifts) {
        // Both lists are cleared rather than replaced, so giftPages stays the same object that was
        // handed to LiveGiftPagerAdapter.
        liveGiftList.clear();
        giftPages.clear();

        // A page is closed at every tenth gift and at the last one: 23 gifts close at indexes 9,
        // 19 and 22, giving pages of 10, 10 and 3. With 20 gifts, index 19 closes through the
        // first branch, so no empty page follows; with none, giftPages stays empty.
        for (int index = 0; index < gifts.size(); index++) {
            Gift tempGift = gifts.get(index);
            liveGiftList.add(tempGift);
            // 5*2分页
            if (index % 10 == 9) {
                giftPages.add(liveGiftList);
                liveGiftList = new ArrayList<>();
            } else if (index == gifts.size() - 1) {
                giftPages.add(liveGiftList);
            }
        }

        // The count selector follows the first gift with the same rule giftReceiver uses for a
        // selected gift.
        if (gifts.size() > 0) {
            Gift tempGift = gifts.get(0);
            if (tempGift != null) {
                if (multiSendLayout != null) {
                    if ("0".equals(tempGift.getAnim_type()) || StringUtil2.parseLongOrZero(tempGift.getPrice()) > 0) {
                        multiSendLayout.setVisibility(View.VISIBLE);
                    } else {
                        multiSendLayout.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Reports ChatMessageUtils.isNormalGift for the current gift; gifts it accepts are held to one
     * per send and go through sendSingleGift. As a side effect, a null selectedGift is replaced by
     * getDefaultGift's result, so calling it can change which gift a later send uses.
     */
    private boolean isSpecialGift() {
        if (selectedGift == null) {
            selectedGift = getDefaultGift();
        }
        return ChatMessageUtils.isNormalGift(selectedGift);
    }

    /**
     * Broadcasts ACTION_CLOSE_GIFT_PANEL with from set to 10, the current gift, the count per
     * press and the combo total; a null selectedGift is only logged and still sent as the extra.
     */
    private void closeMultiSend() {
        Logger.log("VideoGiftFragment", "送礼物", "关闭礼物发送层 multiSend");
        if (selectedGift == null) {
            Logger.log("VideoGiftFragment", "送礼物", "关闭礼物发送层 multiSend selectedGift竟然为空？");
        }
        Intent intent = new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNum);
        intent.putExtra("totalMultiGiftNum", totalGiftNum);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Subtracts price times count from goldBalance and writes the result to the "goldcoin"
     * preference, to the current user info and to the label: a balance of 100 with price 10 and
     * count 3 leaves 70. A blank count counts as 1. It expects selectedGift to be set and both
     * strings to parse as integers.
     */
    private void deductGold() {
        int giftPrice = StringUtil2.isBlank(giftNum) ? 1 : Integer.parseInt(giftNum);
        goldBalance = goldBalance - Integer.parseInt(selectedGift.getPrice()) * giftPrice;
        // 更新金币
        PreferenceUtils.putString("goldcoin", "" + goldBalance);
        // 更新内存中的金币值
        ApplicationBase.getCurrentUserInfo().setGold("" + goldBalance);
        goldView.setText("" + goldBalance);
    }

    /**
     * Called from onCreate and undone in onDestroy, so the receiver lives as long as the fragment,
     * not only its view.
     */
    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_SELECTED_GIFT);
        getActivity().registerReceiver(giftReceiver, intentFilter);
    }

    /**
     * Forces the count back to 1 when the current or default gift is one isSpecialGift would
     * accept; other gifts keep their count. It goes through getDefaultGift, so unlike
     * isSpecialGift it leaves selectedGift unchanged.
     */
    private void resetGiftNum() {
        boolean isNormalGift = ChatMessageUtils.isNormalGift(getDefaultGift());
        if (isNormalGift) {
            this.giftNum = "1";
            if (giftNumView != null) {
                giftNumView.setText("1");
            }
        }
    }

    // 送盲盒礼物，只能单次1个
    private void sendSingleGift() {
        // Sends one gift accepted by isSpecialGift through GiftTask, and only on success lowers
        // the gold and announces the gift the server returns. It needs a gift, a single recipient,
        // a network and no request already in flight; each failed condition returns quietly or
        // with a toast.
        if (selectedGift == null) {
            return;
        }

        if (StringUtils2.isEmpty(liveUserId)) {
            return;
        }
        // Several ids joined by commas, such as "12,34", are refused with a toast.
        if (StringUtils2.safe(liveUserId).contains(",")) {
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
            return;
        }

        // 网络不可用
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastHelper.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }


        // 防止多次点击
        if (sendingInProgress) {
            return;
        }
        // Set before the request starts and cleared in both callbacks, so a press while waiting
        // returns at the check above.
        sendingInProgress = true;
        String  userId = liveUserId;
        // When the current user is the selected recipient and a peer is known, the gift goes to
        // the peer instead; sendChatRoomGiftMessage makes the same swap for the message receivers.
        if (!TextUtils.isEmpty(liveUserId) && liveUserId.equals(ApplicationBase.getCurrentUserInfo().getUserid()) && peerUser != null && !TextUtils.isEmpty(peerUser.getUserid())) {
            userId = peerUser.getUserid();
        }

        GiftTask.Builder builder = GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                sendingInProgress = false;
                if (selectedGift != null) {
                    deductGold();
                }
                // The gift the server returns, with its blind box image cleared, is what gets
                // announced rather than the selected gift; null data means nothing is announced.
                final Gift blindBox = result.data;
                if (blindBox != null) {
                    blindBox.setBlind_box_image("");
                    sendBlindBoxGift(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                sendingInProgress = false;
                if (netResult != null) {
                    handleErrorAction(netResult);
                }
            }
        });
        builder.setSessionId(userId);
        builder.setGiftId("user");
        builder.build().executeTask(new String[0]);

    }

    /**
     * Hands the LiveGift to receivers of ACTION_GIFT_ANIMATION through a broadcast sent from the
     * application context.
     */
    private void sendAnimationBroadcast(LiveGift liveGift) {
        Logger.log("VideoGiftFragment", "送礼物", "sendBroadcastForAnimation ");
        Intent agmationIntent = new Intent(BroadcastActions.ACTION_GIFT_ANIMATION);
        agmationIntent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(agmationIntent);
    }

    /**
     * Builds a gift chat message whose body holds the gift as JSON, the receivers under Forward,
     * the per-press count and Type, then adds sender details, sends it to the room under chatKey
     * and saves a copy through AlbumRepository. Nothing is built when liveUserId is blank or
     * "8000"; a blank roomId shows a failure toast instead of sending. JSON and number errors are
     * caught and drop the message.
     */
    private void sendChatRoomGiftMessage(Gift giftInList) {
        Logger.log("VideoGiftFragment", "送礼物", "sendChatRoomGiftMessage");
        try {
            String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (StringUtil2.isNotBlank(liveUserId) && !liveUserId.equals("8000")) {
                ChatMessage sendMessage = new ChatMessage();
                String currentLivePageJson = GsonHelper.gson.toJson(giftInList);
                JSONObject sendMessageJson = new JSONObject();
                JSONObject giftJsonObject = new JSONObject(currentLivePageJson);
                sendMessageJson.put("gift", giftJsonObject);

                String giftReceiverIds = liveUserId;
                if (!TextUtils.isEmpty(liveUserId) && liveUserId.equals(ApplicationBase.getCurrentUserInfo().getUserid()) && peerUser != null && !TextUtils.isEmpty(peerUser.getUserid())) {
                    giftReceiverIds = peerUser.getUserid();
                }
                // The ids are wrapped in brackets and parsed, so "12,34" becomes a two-element
                // array; this works only while each id is a valid JSON value, such as a number.
                JSONArray jsonArray = new JSONArray("[" + giftReceiverIds + "]");
                sendMessageJson.put("Forward", jsonArray);
                sendMessageJson.put("giftNum", giftNum);

                sendMessageJson.put("Type", giftType);

                sendMessage.setBody(sendMessageJson.toString());
                sendMessage.setCreateTime(new Date().getTime());
                // The id joins the sender id and the current time in ms as text, so user 7 at time
                // 1000 gives "71000".
                sendMessage.setMsgID(currentUserId + System.currentTimeMillis());
                sendMessage.setState(2);
                sendMessage.setCommType(6);// 消息类型
                sendMessage.setFromUserid(currentUserId);// 发送人
                sendMessage.setToUserid(roomId);// 房间号
                sendMessage.setMsgSendType("send");
                sendMessage.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
                sendMessage.setLocalFileName("played");// 播放礼物消息的标记
                sendMessage.setFileLength(totalGiftNum);// 多点礼物的数量

                fillUserExt(sendMessage);

                if (!StringUtil2.isBlank(roomId)) {
                    // The message is built and sent first; the receiver name is set on the local
                    // copy only afterwards, right before it is saved.
                    String buildGiftMsg = ChatMessageManager.buildGiftMsg(sendMessage, chatId, sessionId, null, null, null, null);
                    ChatMessageManager.sendDorrerelMessageByType("gift", buildGiftMsg, "" + chatKey);
                    sendMessage.setGiftReceiver("" + selectedUserName);
                    AlbumRepository.insertMessage(sendMessage);
                } else {
                    ToastHelper.getInstance().showToast(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException e) {
        } catch (JSONException e) {
        }
    }

    /**
     * Announces a sent gift: it needs selectedGift, a non-zero totalGiftNum and a recipient, then
     * posts the room message and the animation broadcast. giftCount carries the running combo
     * total and giftNum the per-press count, so the third press at 5 carries count 15 and number
     * 5.
     */
    private void sendLiveGift() {
        Logger.log("VideoGiftFragment", "送礼物", "sendGift");
        if (selectedGift != null && totalGiftNum != 0 && !StringUtil2.isBlank(liveUserId)) {
            LiveGift giftInList = new LiveGift();
            Gift giftInSelectedPage = selectedGift;
            giftInList.setId(selectedGift.getId());
            giftInList.setPrice(selectedGift.getPrice());
            giftInList.setImage(selectedGift.getImage());
            giftInList.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
            giftInList.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());

            giftInList.setGiftCount(String.valueOf(totalGiftNum));

            // 送礼人
            giftInList.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
            giftInList.setName(selectedGift.getName());
            giftInList.setMulti(giftInSelectedPage.getMulti());
            giftInList.setAnim_type(giftInSelectedPage.getAnim_type());
            giftInList.setGiftNum(giftNum);
            // 礼物接收人
            giftInList.setGiftReceiverId(liveUserId);
            giftInList.setGiftReceiver("" + selectedUserName);

            sendChatRoomGiftMessage(selectedGift);
            sendAnimationBroadcast(giftInList);

        } else {
            Logger.log("VideoGiftFragment", "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
        }
    }

    /**
     * Counterpart of sendLiveGift for the gift returned by the server after sendSingleGift, with
     * count and number both fixed at "1"; it checks only the gift and the recipient, not
     * totalGiftNum.
     */
    private void sendBlindBoxGift(Gift giftInList) {
        if (giftInList == null || StringUtil2.isBlank(liveUserId)) {
            Logger.log("VideoGiftFragment", "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
            return;
        }
        LiveGift sendGift = new LiveGift();
        sendGift.setId(giftInList.getId());
        sendGift.setPrice(giftInList.getPrice());
        sendGift.setImage(giftInList.getImage());
        sendGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
        sendGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());

        // 盲盒礼物，单次只有1个
        sendGift.setGiftCount("1");

        // 送礼人
        sendGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
        sendGift.setName(giftInList.getName());
        sendGift.setMulti(giftInList.getMulti());
        sendGift.setAnim_type(giftInList.getAnim_type());
        sendGift.setGiftNum("1");
        // 礼物接收人
        sendGift.setGiftReceiverId(liveUserId);
        sendGift.setGiftReceiver("" + selectedUserName);

        sendChatRoomGiftMessage(giftInList);

        sendAnimationBroadcast(sendGift);
    }

    /**
     * Enables the dot at index and disables the rest; a null array or an index outside 0 to
     * length-1, such as 3 with three dots, changes nothing.
     */
    private void updatePageDots(int index) {
        if (pageDots != null && index >= 0 && index <= pageDots.length - 1) {
            pageDots[index].setEnabled(true);
            // 将其他指示点设置为false
            for (int i = 0; i < pageDots.length; i++) {
                if (i != index) {
                    pageDots[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * Moves the pager and updates the dots directly, because ViewPager does not report a page
     * selection when the item is already the current one.
     */
    private void setCurrentPage(int index) {
        giftPager.setCurrentItem(index);
        updatePageDots(index);
    }

    /**
     * The peer supplies the avatar and the name, is the target of the pre-send check in sendGift
     * and becomes the real recipient when the user selects themself; onCreateView reads it once,
     * so it has to be set before the view is created to show there.
     */
    public void setPeerUser(UserInfo peerUser) {
        this.peerUser = peerUser;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setChatId(String cId) {
        this.chatId = cId;
    }

    /**
     * Called on each countdown tick; lowers comboCount by one and clamps it at 0, so later ticks
     * never show a negative value.
     */
    @Override
    public void onTick2(long millisUntilFinished) {
        if (comboCount <= 0) {
            comboCount = 0;
            return;
        }
        comboCount -= 1;
        countdownView.setText("" + comboCount);
    }

    /**
     * Handles task results by symbol: 1 carries dialog info for a send, 11 the normal gift list,
     * 12 the gold balance and 13 the noble gift list; other symbols are ignored. Results that
     * arrive once the fragment has no activity are dropped.
     */
    @Override
    public void onDataLoaded(int callbackSymbol, Map<String, Object> obj) {
        if (getActivity() == null) {
            return;
        }

        switch (callbackSymbol) {
            case 1:
                // A missing dialogInfo shows a failure toast. Status "0" shows a tips dialog whose
                // confirm button passes the dialog's tag to SchemeHandler; any other status starts
                // the combo and sends.
                final DialogInfo dialogInfo = (DialogInfo) obj.get("dialogInfo");
                String    type       = (String) obj.get("type");
                if (dialogInfo == null) {
                    Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (dialogInfo.getStatus().equals("0")) {
                        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                        dialog.setTitleText("温馨提示");
                        dialog.setContentText(dialogInfo.getText());
                        dialog.setCancelText(dialogInfo.getButton_cancel());
                        dialog.setOkText(dialogInfo.getButton_ok());
                        dialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
                            @Override
                            public void onConfirm(String s) {
                                SchemeHandler.handle(dialogInfo.getTag(), getActivity());
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        dialog.show(ft, "LiveTipsFragmentDialog");
                    } else {
                        showMultiSendButton();
                        sendGift(false);
                    }
                }
                break;
            case 11:// 普通礼物列表
                String resultStr0 = (String) obj.get("resultStr");// 成功的resultStr参数

                // A blank result keeps whatever pages the cache already showed.
                if (!StringUtil2.isBlank(resultStr0)) {
                    List<Gift> liveGifts0 = parseGiftList(resultStr0);
                    setGiftPages(liveGifts0);
                    buildPageDots();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                        // GiftFragment's saved page is restored only when it is below the
                        // adapter's page count, so page 2 needs at least three pages.
                        if (GiftFragment.giftPage < pagerAdapter.getCount()) {
                            AppLogs.e("GiftDebug_", "LIVE_GIFT_SELECTED_PAGER==" + GiftFragment.giftPage);
                            setCurrentPage(GiftFragment.giftPage);
                        }
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr0);
                        // The mingold and minnum strings of packet_info are copied into fields of
                        // the host when it is an RTCStreamingActivity or a VideoChatActivity; a
                        // missing key raises JSONException, which is swallowed here.
                        if (jsonObject.has("packet_info")) {
                            JSONObject object = jsonObject.getJSONObject("packet_info");
                            if (object.has("mingold")) {
                                if (getActivity() != null && getActivity() instanceof RTCStreamingActivity) {
                                    ((RTCStreamingActivity) getActivity()).pendingRoomId = object.getString("mingold");
                                    ((RTCStreamingActivity) getActivity()).pendingRoomToken = object.getString("minnum");
                                }
                                if (getActivity() != null && getActivity() instanceof VideoChatActivity) {
                                    ((VideoChatActivity) getActivity()).extraTag = object.getString("mingold");
                                    ((VideoChatActivity) getActivity()).extraInfo = object.getString("minnum");
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                    CommonUtils.updateHongbaoButton(bagTab, resultStr0);
                    resetGiftNum();
                }

                break;
            case 12:
                String resultStr1 = (String) obj.get("resultStr");

                if (!StringUtil2.isBlank(resultStr1)) {
                    // The parsed goldcoin string goes to the label, the preference and the user
                    // info, and goldBalance is then parsed back from the stored preference so all
                    // four agree.
                    GoldCoinJiFenEntity goldCoinJiFenEntity = new ResponseParser().parseGoldCoinJiFenEntity(resultStr1);
                    if (goldCoinJiFenEntity != null) {
                        if (!StringUtil2.isBlank(goldCoinJiFenEntity.getGoldcoin())) {
                            goldView.setText(goldCoinJiFenEntity.getGoldcoin());
                            PreferenceUtils.putString("goldcoin", goldCoinJiFenEntity.getGoldcoin());
                            ApplicationBase.getCurrentUserInfo().setGold(goldCoinJiFenEntity.getGoldcoin());
                            goldBalance = Integer.parseInt(PreferenceUtils.getString("goldcoin", "0"));
                        }
                    }
                }
                break;
            case 13:
                String resultStr2 = (String) obj.get("resultStr");// 成功的resultStr参数

                if (!StringUtil2.isBlank(resultStr2)) {
                    List<Gift> liveGifts0 = parseGiftList(resultStr2);
                    // 追加一个空礼物占位
                    if (nobleCheck.isChecked()) {
                        Gift dutyGift = new Gift();
                        dutyGift.setName("");
                        liveGifts0.add(dutyGift);
                    }
                    setGiftPages(liveGifts0);
                    buildPageDots();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                        if (GiftFragment.noblePage < pagerAdapter.getCount()) {
                            AppLogs.e("GiftDebug_", "LIVE_GIFT_NOBLE_SELECTED_PAGER==" + GiftFragment.noblePage);
                            setCurrentPage(GiftFragment.noblePage);
                        }
                    }
                    CommonUtils.updateHongbaoButton(bagTab, resultStr2);
                    resetGiftNum();
                }
                break;
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        AppLogs.e("VideoGiftFragment", "GiftFragment_onVisible");
    }

    @Override
    public void onHidden() {
    }

    /**
     * Starts a RoomStringTask with a single argument and this fragment as its callback;
     * sendSelectedGift calls it with "1" when nobleCheck is checked.
     */
    public void sendMultiGift(String gold) {
        RoomStringTask task = new RoomStringTask(this);
        task.executeTask(new String[]{gold});
    }

    // 多点礼物触发的回调
    public void onComboSend() {
        // Runs on each press of the combo area, right after the countdown restarts. A gift without
        // a price is ignored, and a one-per-send gift with a count above one is reset to "1" as in
        // sendGift.
        if (selectedGift == null || StringUtil2.isBlank(selectedGift.getPrice())) {
            return;
        }

        if (isSpecialGift() && StringUtil2.parseIntOrZero(giftNum) > 1) {
            this.giftNum = "1";
            giftNumView.setText("1");
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }

        // The balance check uses int arithmetic, then the per-press count is added to the running
        // total: after a first send of 5, presses at "5" give 10 and then 15. With too little gold
        // the host gets code 117 and the total stays the same.
        if (goldBalance > 0 && goldBalance >= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNum)) {
            // 计算单次多点礼物的数量，
            if (!StringUtil2.isBlank(giftNum)) {
                totalGiftNum += Integer.parseInt(giftNum);
            } else {
                totalGiftNum += 1;
            }

            if (isSpecialGift()) {
                sendSingleGift();
            } else {
                deductGold();
                sendLiveGift();
            }

        } else {
            // 余额不足
            if (giftCallback != null) {
                giftCallback.callback(117, liveUserId, null, null);
            }
        }

    }

    /**
     * Dispatches taps by view id; ids written as numbers are the same literals passed to
     * findViewById in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_gift:
                // A recipient is required before anything is sent.
                if (StringUtil2.isBlank(liveUserId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                handleSendGift();
                break;
            case R.id.cl_rel_gift_root:
                Logger.log("VideoGiftFragment","送礼物","关闭礼物发送层 rel_gift_root");
                // Works only when the host has supplied a FragmentManager through
                // setFragmentManager. The combo state is broadcast first, then the back stack is
                // popped and this fragment removed; commitAllowingStateLoss lets the removal
                // commit even after the activity has saved its state.
                if (fragmentManager != null) {
                    closeMultiSend();
                    fragmentManager.popBackStack();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(this);
                    transaction.commitAllowingStateLoss();
                }
                break;

            case R.id.tv_send_to_other:
            case R.id.tv_send_to_other_for_multi:
                if (giftCallback != null) {
                    giftCallback.callback(125, liveUserId,null,null);

                }
                break;

            case R.id.noble_layout:
                if (giftCallback != null) {
                    giftCallback.callback(1009, liveUserId);
                }
                break;
            case 2131301060:
                // When RechargeManager is enabled the host gets code 117, the same code sent when
                // the balance cannot cover a send; otherwise recharge opens directly.
                if (RechargeManager.getInstance().isEnabled()) {
                    if (giftCallback != null) {
                        giftCallback.callback(117, liveUserId,null,null);
                    }
                } else {
                    CommonUtils.openRecharge(getActivity());
                }

                break;

            case 2131304903:
                if (StringUtil2.isBlank(liveUserId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                if (giftCallback != null) {
                    giftCallback.callback(119, liveUserId,null,null);
                }
                break;

            case 2131300987:
                onSendNumClick();
                break;

            case R.id.civ_self_avatar:
                // 点击的是自己
                if (!liveUserId.equals(selfUser.getUserid())) {
                    liveUserId = selfUser.getUserid();
                    setTargetViews(selfUser.getNickname(),
                            DeviceUiUtils.dipToPx(getActivity(), 1f), View.VISIBLE, View.GONE, getResources().getColor(R.color.broadcast_focus_background),
                            0, getResources().getColor(R.color.gray_black));
                }
                break;

            case R.id.civ_peer_avatar:
                // 送指定人
                if (!liveUserId.equals(peerUser.getUserid())) {
                    liveUserId = peerUser.getUserid();
                    setTargetViews(peerUser.getNickname(),
                            0, View.GONE, View.VISIBLE, getResources().getColor(R.color.gray_black),
                            DeviceUiUtils.dipToPx(getActivity(), 1f), getResources().getColor(R.color.broadcast_focus_background));

                }
                break;

            case R.id.iv_gift_close:
                if (giftCallback != null) {
                    giftCallback.callback(1006, liveUserId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Registers the selection receiver before any view exists and sets comboCount to 200, so the
     * countdown label starts full when onCreateView first writes it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        this.comboCount=200;
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(getActivity(), 180)))
                .showImageOnLoading(R.drawable.conversation_photo).showImageOnFail(R.drawable.conversation_photo).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        registerGiftReceiver();
        getArguments().getBoolean("fromVideoChat", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.log("VideoGiftFragment","送礼物","onCreateView");
        // Later calls only detach the kept view from its previous parent and return it, so every
        // lookup, listener and read of the setter values below runs once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_gift, container, false);
            giftIconView = (ImageView) rootView.findViewById(R.id.iv_gift_icon);
            targetNameView = (TextView) rootView.findViewById(R.id.tv_large_select_name);
            selfAvatarView = (CircleBorderImageView) rootView.findViewById(R.id.civ_self_avatar);
            peerAvatarView = (CircleBorderImageView) rootView.findViewById(R.id.civ_peer_avatar);
            selfBadgeView = (ImageView) rootView.findViewById(R.id.iv_self_gift_selected);
            peerBadgeView = (ImageView) rootView.findViewById(R.id.iv_peer_gift_selected);
            peerPanel = (LinearLayout) rootView.findViewById(R.id.ll_gift_peer_panel);
            peerInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_peer_info);
            selfAvatarView.setOnClickListener(this);
            peerAvatarView.setOnClickListener(this);

            tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_radio_group);
            liveTab = (RadioButton) rootView.findViewById(R.id.rb_live_gift_tab);
            nobleTab = (RadioButton) rootView.findViewById(R.id.rb_live_noble_tab);
            nobleCheck = (RadioButton) rootView.findViewById(R.id.rb_live_noble_activate);
            shopTab = (RadioButton) rootView.findViewById(R.id.rb_live_gift_shop_tab);
            bagTab = (RadioButton) rootView.findViewById(R.id.rb_live_bag_tab);
            // Tab changes set GiftFragment.giftTab, which later decides whose saved page and index
            // getDefaultGift and handleSendGift use.
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_live_gift_tab:
                            GiftFragment.giftTab = 0;
                            // 记录一下现在所在普通礼物的页
                            int tmpGiftPage = GiftFragment.giftPage;
                            // The saved page is kept in a local, the cache is shown, and the page
                            // is then written back and restored; afterwards the network list
                            // replaces the cached one.
                            loadGiftCache();// 立刻显示本地的
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                GiftFragment.giftPage = tmpGiftPage;
                                setCurrentPage(tmpGiftPage);
                            }
                            requestGiftList();// 再请求网络的
                            // The selection is cleared so the next send falls back to this tab's
                            // saved page and index.
                            selectedGift = null;
                            showSingleSendButton();
                            break;
                        case R.id.rb_live_noble_activate:
                            GiftFragment.giftTab = 1;
                            // 记录一下现在所在贵族礼物的页
                            int tmpNoblePage = GiftFragment.noblePage;
                            loadNobleGiftCache();// 立刻显示本地的
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                GiftFragment.noblePage = tmpNoblePage;
                                setCurrentPage(tmpNoblePage);
                            }

                            // Noble counterpart of requestGiftList, with "3" in place of "4" as
                            // the first argument.
                            new NobleGiftListTask(getActivity(), VideoGiftFragment.this, "video").executeTask(new String[]{"3", liveUserId, roomId});
                            selectedGift = null;
                            showSingleSendButton();
                            break;
                        case R.id.rb_live_gift_shop_tab:
                            // Without a recipient the shop tab is unchecked again and nothing
                            // opens; otherwise the shop gets the peer's id if a peer is known,
                            // else liveUserId.
                            if (StringUtil2.isBlank(liveUserId)) {
                                ToastUtil.showToast("请先选择送礼对象");
                                shopTab.setChecked(false);
                                return;
                            }
                            Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                            intent.putExtra("userId", peerUser != null ? peerUser.getUserid() : liveUserId);
                            intent.putExtra("index", 10);
                            startActivity(intent);
                            break;
                        case R.id.rb_live_bag_tab:
                            // Sends the same selection broadcast giftReceiver listens to, so the
                            // bag gift becomes selectedGift through that path.
                            Intent homeIntent = new Intent(BroadcastActions.ACTION_LIVE_SELECTED_GIFT);
                            homeIntent.putExtra("live_selected_gift", CommonUtils.getBagGift());
                            ApplicationBase.instance.sendBroadcast(homeIntent);
                            break;
                        default:
                            break;
                    }
                }
            });
            panelLayout = (RelativeLayout) rootView.findViewById(2131302338);
            panelLayout.setOnClickListener(this);

            familyMemberView = (FamilyGiftMemberView) rootView.findViewById(R.id.familyMemberView);
            familyMemberView.setmCallback(memberCallback);

            closeLayout = (RelativeLayout) rootView.findViewById(R.id.cl_rel_gift_root);
            closeLayout.setOnClickListener(this);

            bottomLayout = (LinearLayout) rootView.findViewById(2131302847);
            bottomLayout.setOnClickListener(this);

            nobleLayout = (LinearLayout) rootView.findViewById(R.id.noble_layout);
            nobleLayout.setOnClickListener(this);

            giftShopView = (TextView) rootView.findViewById(2131304903);
            giftShopView.setOnClickListener(this);

            multiSendLayout = (LinearLayout) rootView.findViewById(2131300987);
            multiSendLayout.setOnClickListener(this);
            giftNumView = (TextView) rootView.findViewById(R.id.tv_gift_num);

            selfHintLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gift_peer_hint);
            // The hint row is hidden only when the recipient set before inflation is the logged-in
            // user.
            if (StringUtil2.isNotBlank(liveUserId) && liveUserId.equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                selfHintLayout.setVisibility(View.GONE);
            } else {
                selfHintLayout.setVisibility(View.VISIBLE);
            }

            giftPager = (ViewPager) rootView.findViewById(R.id.vp_gift_pager);
            // Keeps the dots and the current tab's saved page in GiftFragment in step with swipes.
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int position, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    AppLogs.e("VideoGiftFragment", "position==" + position);
                    updatePageDots(position);
                    if (GiftFragment.giftTab == 0) {
                        GiftFragment.giftPage = position;
                    } else if (GiftFragment.giftTab == 1) {
                        GiftFragment.noblePage = position;
                    }
                }
            });

            sendButton = (Button) rootView.findViewById(R.id.btn_send_gift);

            sendButton.setOnClickListener(this);
            comboTouchLayout = (LinearLayout) rootView.findViewById(R.id.ll_combo_send);
            // Only ACTION_DOWN counts, so each press sends once; the listener consumes every
            // event, so the area gets no click handling.
            comboTouchLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startComboTimer();
                        onComboSend();
                    }
                    return true;
                }
            });
            countdownView = (TextView) rootView.findViewById(R.id.tv_count_down);
            countdownView.setText("" + comboCount);

            goldView = (TextView) rootView.findViewById(R.id.tv_gold_balance);
            dotContainer = (LinearLayout) rootView.findViewById(R.id.ll_dot_point);

            rankLabel = (TextView) rootView.findViewById(R.id.tv_current_rank);
            rechargeLayout = (LinearLayout) rootView.findViewById(2131301060);

            selectedUserNameView = (TextView) rootView.findViewById(R.id.tv_select_name);
            peerNameView = (TextView) rootView.findViewById(R.id.tv_gift_peer_name);
            giftCloseButton = (ImageView) rootView.findViewById(R.id.iv_gift_close);
            giftCloseButton.setOnClickListener(this);
            sendToSelfView = (TextView) rootView.findViewById(R.id.tv_send_to_other);
            sendToPeerView = (LinearLayout) rootView.findViewById(R.id.tv_send_to_other_for_multi);

            sendToSelfView.setOnClickListener(this);
            sendToPeerView.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);

            // The adapter receives giftPages itself, which setGiftPages later clears and refills
            // without replacing it.
            pagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 3, getChildFragmentManager(), giftPages);
            giftPager.setAdapter(pagerAdapter);
            comboTimer = new CountDownHelper(20000L, 100L);
            comboTimer.setListener(this);

            // The panel opens on the tab GiftFragment last recorded; the normal tab also requests
            // its list here.
            if(GiftFragment.giftTab == 0){
                liveTab.setChecked(true);
                requestGiftList();// 再请求网络的
            }else if(GiftFragment.giftTab == 1){
                nobleCheck.setChecked(true);
            }

            // The cached balance is shown and parsed at once; the goldcoin RoomStringTask at the
            // end of setup asks for a fresh value.
            if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
                goldView.setText(PreferenceUtils.getString("goldcoin", ""));
                goldBalance = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
            }

            if (selfUser != null && !StringUtil2.isBlank(selfUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(selfUser.getAvatar(), selfAvatarView, ImageOptions2.avatarOptions);
            }
            if (peerUser != null && !StringUtil2.isBlank(peerUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(peerUser.getAvatar(), peerAvatarView, ImageOptions2.avatarOptions);
            }

            // Without a peer, self is the only recipient and the peer row is hidden.
            if (peerUser == null) {
                if(selfUser != null){
                    setTargetViews(selfUser.getNickname(),
                            DeviceUiUtils.dipToPx(getActivity(), 1f), View.VISIBLE, View.GONE, getResources().getColor(R.color.broadcast_focus_background),
                            0, getResources().getColor(R.color.gray_black));
                }
                selectedUserNameView.setText(selectedUserName);
                peerInfoLayout.setVisibility(View.GONE);
            } else {
                selectedUserNameView.setText(selfUser.getNickname());
                peerNameView.setText(peerUser.getNickname());
                // When liveUserId is the current user, the self avatar is highlighted but the
                // label shows the peer's name. Otherwise the peer avatar is highlighted and the
                // label also shows the peer's name.
                if (liveUserId.equals(selfUser.getUserid())) {
                    setTargetViews(peerUser.getNickname(),
                            DeviceUiUtils.dipToPx(getActivity(), 1f), View.VISIBLE, View.GONE, getResources().getColor(R.color.broadcast_focus_background),
                            0, getResources().getColor(R.color.gray_black));
                } else {
                    setTargetViews(peerUser.getNickname(),
                            0, View.GONE, View.VISIBLE, getResources().getColor(R.color.gray_black),
                            DeviceUiUtils.dipToPx(getActivity(), 1f), getResources().getColor(R.color.broadcast_focus_background));
                }
            }


            // Fills the pager from the cache when the normal tab is checked.
            if(liveTab.isChecked())loadGiftCache();

            RoomStringTask task = new RoomStringTask(this);
            task.executeTask(new String[]{"goldcoin"});

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver field is set to null after unregistering, so a repeat call does not
        // unregister it twice; the countdown is also stopped and dropped.
        super.onDestroy();
        Logger.log("VideoGiftFragment","送礼物","onDestroy");
        if (giftReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("VideoGiftFragment","送礼物","onDestroyView");
    }

    /**
     * When the countdown runs out, the label reads 0 and the combo ends, bringing back the single
     * send button.
     */
    @Override
    public void onFinish() {
        countdownView.setText("0");
        resetCombo();
    }

    /**
     * On EVENT_CODE_0107 with String data, the balance becomes its integer value (0 if it does not
     * parse) and is shown if the view exists; other actions reach only the superclass.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String action = eventMessage.getAction();
        switch (action) {
            case "EVENT_CODE_0107": {
                if (eventMessage.getData() instanceof String) {
                    String goldCoin = (String) eventMessage.getData();
                    goldBalance = StringUtil2.parseIntOrZero(goldCoin);
                    if (goldView != null) {
                        goldView.setText(String.valueOf(goldBalance));
                    }
                }
            }
            break;
        }
    }

    /**
     * Stops the countdown and, while a combo is part way through (comboCount from 1 to 199),
     * broadcasts ACTION_COMBO_PROCESS with the remaining count.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.log("VideoGiftFragment","送礼物","onPause");
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }
        if (comboCount > 0 && comboCount < 200) {
            // 发送广播，告诉活动中的计时器的进度
            Intent broadCastIntent = new Intent(BroadcastActions.ACTION_COMBO_PROCESS);
            broadCastIntent.putExtra("process", comboCount);
            ApplicationBase.instance.sendBroadcast(broadCastIntent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.e("VideoGiftFragment", "GiftFragment_onStart");
    }

    public void setSelfUser(UserInfo selfUser) {
        this.selfUser = selfUser;
    }

    public void setGiftCallback(ResultCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    /**
     * Sets the recipient; onCreateView reads it to choose the highlighted avatar and the hint row.
     * The code calls equals on it, so it is expected to be non-null.
     */
    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    /**
     * Needed by the close action in onClick, which does nothing without it.
     */
    public void setFragmentManager(FragmentManager fragmentManger) {
        this.fragmentManager = fragmentManger;
    }

    /**
     * Also builds chatKey from the room and the current login user, so room 55 and user 7 give
     * roomchat_55_7; it has to run before any gift message is sent.
     */
    public void setRoomId(String roomId){
        this.roomId=roomId;
        chatKey = "roomchat_" + this.roomId + "_" + ApplicationBase.getCurrentLoginInfo().getUserid();
    }
}
