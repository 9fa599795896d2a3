/*
 * Shows the gift picker of a live room, where the user picks a receiver, browses gifts in pages of
 * ten and sends them in one or more presses. A tab change or view creation first fills pageList
 * from a per-user cache and then from a network task; results come back through onDataLoaded.
 * Sending runs send button → updateSelectedGift → trySendGift → sendGift (or, on the noble tab,
 * requestSendGift and the dialogInfo branch of onDataLoaded). From there, single-send gifts go to
 * sendGiftToUser as a network request, and every other gift goes through deductGold and
 * sendLiveGift. A 200-tick countdown panel lets later presses on the hold panel add to
 * multiSendCount through onGiftSendHold. The static page and tab fields outlive the fragment, and
 * the host must call the setters before onCreateView.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.airdrop.task.AirDropUtils;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.GsonHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.NetworkUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.task.DialogInfoTask;
import com.obdario.live.task.GiftSendTask;
import com.obdario.live.task.LiveGiftListTask;
import com.obdario.live.task.NobleGiftListTask;
import com.obdario.live.task.RoomStringTask;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.recharge.manager.RechargeManager;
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

@EventBusEnabled
public class GiftFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {
    /**
     * These statics are shared by every instance and keep their values after the fragment goes
     * away, so reopening restores the last tab and page. giftTab 0 means the normal tab and 1 the
     * noble tab. onPageSelected writes giftPage or noblePage, and getSelectedGift reads them
     * together with the index-in-page fields.
     */
    public static int giftPage = 0;
    public static int noblePage = 0;
    public static int giftIndexInPage = 0;
    public static int nobleIndexInPage = 0;
    public static int giftTab = 0;

    /**
     * The host's channel for actions this panel cannot finish itself. Codes sent here: 1015
     * air-drop gift, 117 not enough gold or first recharge, 125 store, 1006 bag, 1009 more, 119
     * invite or family tab, 1012 a built LiveGift, 1013 a sent chat message.
     */
    private ResultCallback giftCallback;
    /**
     * Must be set before onCreateView. When rightUser is null the view build reads leftUser's
     * nickname directly, so leftUser cannot be null then, and each avatar click dereferences its
     * own user.
     */
    private Micinguser leftUser;
    private Micinguser rightUser;

    private ImageView giftActionButton;

    private RadioGroup tabGroup;
    private RadioButton normalGiftTab;
    private RadioButton luxuryTab;
    private RadioButton nobleTab;
    private RadioButton bagTab;
    private RadioButton familyTab;

    private CircleBorderImageView leftAvatar;
    private CircleBorderImageView rightAvatar;
    private ImageView leftCrown;
    private ImageView rightCrown;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private TextView leftNameView;
    private TextView rightNameView;
    private TextView receiverNameView;
    private ImageView coverImageView;

    private ViewPager giftPager;
    /**
     * Used in attachUserExt to turn the JSONObject built by ChatMessageManager into a UserExt.
     */
    private Gson gson = new Gson();
    private LiveGiftPagerAdapter pagerAdapter;

    private RelativeLayout bagLayout;
    private RelativeLayout storeLayout;
    private CustomObdarioDialogs confirmDialog;
    private LinearLayout moreLayout;
    private Button sendButton;
    private LinearLayout holdToSendLayout;
    private TextView countdownText;
    private GiftNumberPopup numberPopup;
    private LinearLayout numberAnchor;
    private RelativeLayout receiverPanel;
    private TextView chargeText;
    private LinearLayout chargeLayout;
    private LinearLayout actionLayout;
    private LinearLayout dotsContainer;
    /**
     * Holds one dot per entry of pageList and is rebuilt by buildPageDots after each list load.
     * updatePageDots keeps exactly one dot enabled.
     */
    private View[] dots;
    private TextView goldCoinText;
    private LinearLayout moneyLayout;
    private TextView numberText;
    private TextView bottomText;
    private TextView inviteButton;
    private String roomId;
    private ContentFragment contentFragment;
    /**
     * The quantity per press, kept as a decimal string. It is compared as text against the popup's
     * "number" value and parsed with Integer.parseInt or Long.parseLong when gold is checked or
     * deducted.
     */
    private String giftNum = "1";
    private String senderNickname;
    private String receiverNickname;
    private String roomChatKey;
    /**
     * Lets only one GiftTask from sendGiftToUser run at a time. Both the success and the error
     * callback clear it, so a press made while a request is pending is dropped.
     */
    private boolean sendingInProgress;
    /**
     * Local gold balance. It is loaded from the "goldcoin" preference when the view is built,
     * replaced by the gold branch of onDataLoaded and by EVENT_CODE_0107, and reduced by
     * deductGold before any send goes out.
     */
    private int goldCoins = 0;
    /**
     * Set by giftSelectReceiver, filled lazily from the current page by isSingleSendGift or
     * updateSelectedGift, and cleared when the normal or noble tab is chosen.
     */
    private Gift selectedGift;
    private String chatSource = "";
    /**
     * Called with code 20 and the picked member's id and nickname when a family member is chosen.
     * It is null-checked before use.
     */
    private ResultCallback sendCallback;
    private CountDownHelper countdownTimer;
    /**
     * Counts down from 200 as the timer ticks. CountDownHelper runs for 20000 ms with a 100 ms
     * interval, giving 20000 / 100 = 200 ticks, so the count reaches zero as the timer finishes.
     * onPause treats any value from 1 to 199 as a combo in progress.
     */
    private int countdownSeconds;

    private FamilyGiftMemberView familyMemberView;
    private View rootView;
    /**
     * pageList holds pages of at most ten gifts, and currentPageGifts is the page being filled by
     * setGiftList. The same pageList object is handed to LiveGiftPagerAdapter, and every reload
     * clears and refills it in place before calling notifyDataSetChanged.
     */
    private List<Gift> currentPageGifts = new ArrayList();
    private List<List<Gift>> pageList = new ArrayList();
    /**
     * Total gifts sent in the current combo. sendGift sets it to giftNum, each onGiftSendHold
     * press adds giftNum, and resetCountdown sets it back to zero. sendLiveGift reports it as the
     * gift count and skips when it is zero.
     */
    private int multiSendCount = 0;
    /**
     * True from onCreate until onPause or onDestroy. Because it is static, it describes the most
     * recent instance.
     */
    public static boolean isShowing = false;

    /**
     * Handles liveGiftSelectedUpdate, which this fragment also sends itself from the bag tab. The
     * pager is refreshed first so the pages can redraw their selection, then the gift in the
     * "live_selected_gift" extra becomes selectedGift. The quantity control shows for anim_type
     * "0" or "1" or any price above zero. For example, anim_type "2" with price "0" hides it.
     */
    private BroadcastReceiver giftSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
                if (GiftFragment.this.pagerAdapter != null) {
                    GiftFragment.this.pagerAdapter.notifyDataSetChanged();
                }
                GiftFragment.this.selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (GiftFragment.this.selectedGift != null) {
                    GiftFragment.this.showSendButton();
                    if ("0".equals(GiftFragment.this.selectedGift.getAnim_type()) || "1".equals(GiftFragment.this.selectedGift.getAnim_type()) || StringUtil2.parseLongOrZero(GiftFragment.this.selectedGift.getPrice()) > 0) {
                        GiftFragment.this.numberAnchor.setVisibility(View.VISIBLE);
                    } else {
                        GiftFragment.this.numberAnchor.setVisibility(View.GONE);
                    }
                }
                // Runs even when the extra held no gift, forcing the quantity back to "1" if the
                // resolved gift counts as single-send.
                GiftFragment.this.resetNumIfSingleSend();
            }
        }
    };
    /**
     * Id of the chosen receiver. It starts as an empty string. sendGiftToUser rejects an id
     * containing a comma, and sendChatGiftMessage sends nothing for a blank id or "8000".
     */
    private String receiverId = "";
    /**
     * Written as the "Type" field of the chat gift body in sendChatGiftMessage.
     */
    private String giftTypeTag = "";
    FamilyMember selectedMember;

    /**
     * Called by FamilyGiftMemberView. Only code 100 is handled: the member becomes the receiver,
     * its nickname goes into the left name view, sendCallback hears code 20, and resetCountdown
     * ends any combo so its count does not carry over to the new receiver.
     */
    private TaskCallback memberPickListener = new TaskCallback() {
        @Override
        public void callback(int code, Object data) {
            if (100 == code) {
                GiftFragment.this.selectedMember = (FamilyMember) data;
                receiverNickname = GiftFragment.this.selectedMember.getNickname();
                GiftFragment.this.leftNameView.setText(receiverNickname);
                receiverId = GiftFragment.this.selectedMember.getUserid();
                if (sendCallback != null) {
                    sendCallback.callback(20, receiverId, receiverNickname, null);
                }
                resetCountdown();
            }
        }
    };

    /**
     * Parameter order is name, left border width, left crown visibility, right crown visibility,
     * left name colour, right border width, right name colour. rightCrownVisibility drives the right crown even
     * though it comes before the left colour.
     */
    private void updateReceiverView(String nickname, int leftBorderWidth, int leftCrownVisibility, int rightCrownVisibility, int leftNameColor, int rightBorderWidth, int rightNameColor) {
        // receiverNickname set here is what sendLiveGift, sendBlindBoxGift and sendChatGiftMessage
        // later report as the receiver name.
        receiverNickname = nickname;
        leftAvatar.setBorderWidth(leftBorderWidth);
        leftCrown.setVisibility(leftCrownVisibility);
        leftNameView.setTextColor(leftNameColor);
        rightAvatar.setBorderWidth(rightBorderWidth);
        rightCrown.setVisibility(rightCrownVisibility);
        rightNameView.setTextColor(rightNameColor);
        receiverNameView.setText(nickname);
    }

    /**
     * Only swaps the two panels. The countdown timer is left as it is, and callers that end a
     * combo call resetCountdown.
     */
    private void showSendButton() {
        sendButton.setVisibility(View.VISIBLE);
        holdToSendLayout.setVisibility(View.GONE);
    }

    /**
     * A single-send gift keeps the quantity at one and shows a toast instead of the picker. The
     * popup is built once and reused. A null selection means the custom-entry item was chosen and
     * opens the input dialog. A map selection supplies its "number" value, and the combo is reset
     * only when that value differs from giftNum. The popup is dismissed in both cases.
     */
    private void showNumberPicker() {
        if (isSingleSendGift()) {
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
        } else {
            if (numberPopup == null) {
                numberPopup = new GiftNumberPopup(getActivity(), 0);
                numberPopup.setListener(new GiftNumberPopup.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, Object selected) {
                        if (selected == null) {
                            GiftFragment.this.showNumberInputDialog();
                        } else {
                            Map<String, String> selectedMap = (Map<String, String>) selected;
                            if (!GiftFragment.this.giftNum.equals(selectedMap.get("number"))) {
                                GiftFragment.this.giftNum = selectedMap.get("number");
                                GiftFragment.this.numberText.setText(GiftFragment.this.giftNum);
                                GiftFragment.this.resetCountdown();
                            }
                        }
                        GiftFragment.this.numberPopup.dismiss();
                    }
                });
            }
            numberPopup.show(numberAnchor);
        }
    }

    /**
     * Blank input is ignored. Accepted input becomes giftNum, resets the combo and then calls
     * updateSelectedGift, which goes on to trySendGift, so confirming a custom number also tries
     * to send at once. The update is posted 350 ms later on numberText.
     */
    private void showNumberInputDialog() {
        if (getActivity() == null) {
            return;
        }
        GiftNumInputFragmentDialog dialogBigNum = new GiftNumInputFragmentDialog();
        dialogBigNum.setInputListener(new GiftNumInputFragmentDialog.OnNumberInputListener() {
            @Override
            public void onNumberInput(String text) {
                GiftFragment.this.numberText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtil2.isBlank(text)) {
                            return;
                        }
                        GiftFragment.this.giftNum = text;
                        GiftFragment.this.numberText.setText(GiftFragment.this.giftNum);
                        GiftFragment.this.resetCountdown();
                        GiftFragment.this.updateSelectedGift();
                    }
                }, 350);
            }
        });
        dialogBigNum.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
    }

    /**
     * Hides the send button, shows the hold-to-send panel and restarts the 200-tick countdown,
     * which begins the window for further presses.
     */
    private void showCountdownPanel() {
        sendButton.setVisibility(View.GONE);
        holdToSendLayout.setVisibility(View.VISIBLE);
        startCountdown();
    }

    /**
     * The dialog is created once and reused, and each call installs a new listener that captures
     * userIdParam. The OK pick calls sendGift(true), which skips the server check that led here.
     * The other pick starts a SendMessageTask for that user with "live" and ignores its result.
     */
    private void showUpgradeConfirmDialog(final String userIdParam, String message) {
        if (confirmDialog == null) {
            confirmDialog = new CustomObdarioDialogs(mContext);
        }

        confirmDialog.setTitle("温馨提示");
        confirmDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs tan, Object inputData, Object extraData) {
                if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
                    sendGift(true);
                } else {
                    new SendMessageTask(userIdParam, "live", new AsyncTaskCallback<SendResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(SendResult data) {
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult error) {
                        }
                    }).execute(new String[0]);
                }
            }
        });


        confirmDialog.setPlainMessage(message);
        confirmDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        confirmDialog.show();
    }

    /**
     * Ends a combo. The timer is cancelled, multiSendCount drops to zero and the send button
     * returns. countdownSeconds goes back to 200, so a later onPause sees no combo in progress and
     * sends no progress broadcast.
     */
    private void resetCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        multiSendCount = 0;
        showSendButton();
        countdownText.setText(countdownSeconds + "");
        countdownSeconds = 200;
    }

    /**
     * Does nothing while countdownTimer is null: before the view is first built, or after
     * onDestroy cleared it.
     */
    private void startCountdown() {
        // Cancelling before start restarts a running timer from a full 200 ticks, so each press on
        // the hold panel gives a fresh 20-second window.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownSeconds = 200;
            countdownText.setText(countdownSeconds + "");
            countdownTimer.start();
        }

    }

    /**
     * Called on each 100 ms tick. The count drops by one and is shown, so after 50 ticks the label
     * reads 150. Once it is at zero it stays there and the label is no longer updated.
     */
    @Override
    public void onTick2(long millisUntilFinished) {
        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
        } else {
            countdownSeconds--;
            countdownText.setText(countdownSeconds + "");
        }
    }

    /**
     * Forces the label to "0" and then ends the combo, which brings the send button back and
     * clears multiSendCount.
     */
    @Override
    public void onFinish() {
        countdownText.setText("0");
        resetCountdown();
    }

    /**
     * Returns early once the fragment is detached, because every branch touches views or the
     * activity. taskId 1 carries a DialogInfo plus a "type" string. 11 and 13 carry a gift list
     * JSON in "resultStr". 12 carries a JSON string with the gold balance.
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> data) {
        if (getActivity() == null) {
            return;
        }
        if (taskId == 1) {
            DialogInfo dialogInfo = (DialogInfo) data.get("dialogInfo");
            String tag = (String) data.get("type");
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else {
                // Status "0" shows a tips dialog whose OK opens the DialogInfo's tag through
                // ConfigResponseParser and closes the gift layout through contentFragment, which
                // must therefore be set. Any other status starts the combo panel, except for
                // single-send gifts, and sends without repeating the check.
                if (dialogInfo.getStatus().equals("0")) {
                    LiveTipsFragmentDialog tipsDialog = new LiveTipsFragmentDialog();
                    tipsDialog.setTitle("温馨提示");
                    tipsDialog.setMessage(dialogInfo.getText());
                    tipsDialog.setCancelButtonText(dialogInfo.getButton_cancel());
                    tipsDialog.setOkButtonText(dialogInfo.getButton_ok());
                    tipsDialog.setListener(new LiveTipsFragmentDialog.OnTipsListener() {
                        @Override
                        public void onConfirm(String msg) {
                            ConfigResponseParser.openTag(dialogInfo.getTag(), getActivity());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    contentFragment.closeGiftLayout();
                } else {
                    if (!isSingleSendGift()) {
                        showCountdownPanel();
                    }
                    sendGift(false);
                }
            }
        } else if (taskId == 11) {
            String result = (String) data.get("resultStr");
            if (!StringUtil2.isBlank(result)) {
                // The list is paged, the dots are rebuilt and the pager refreshed, and the saved
                // giftPage is reapplied only if it is still a valid page. For example, a saved
                // page 3 is kept only when there are at least four pages. The same JSON also
                // updates the bag tab through CommonUtils.updateHongbaoButton.
                List<Gift> giftList = parseGiftList(result);
                setGiftList(giftList);
                buildPageDots();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (giftPage < pagerAdapter.getCount()) {
                        AppLogs.e("GiftLog_", "LIVE_GIFT_SELECTED_PAGER==" + giftPage);
                        setPagerItem(giftPage);
                    }
                }
                CommonUtils.updateHongbaoButton(bagTab, result);
                resetNumIfSingleSend();
            }
        } else if (taskId == 12) {
            String result = (String) data.get("resultStr");
            if (!StringUtil2.isBlank(result)) {
                // The balance is written to the label, the "goldcoin" preference and the current
                // user info, and goldCoins is then read back from that preference.
                GoldCoinJiFenEntity bean = new ResponseParser().parseGoldCoinJiFenEntity(result);
                if (bean != null && !StringUtil2.isBlank(bean.getGoldcoin())) {
                    goldCoinText.setText(bean.getGoldcoin());
                    PreferenceUtils.putString("goldcoin", bean.getGoldcoin());
                    ApplicationBase.getCurrentUserInfo().setGold(bean.getGoldcoin());
                    goldCoins = Integer.parseInt(PreferenceUtils.getString("goldcoin", "0"));
                }
            }
        } else if (taskId == 13) {
            String result = (String) data.get("resultStr");
            if (!StringUtil2.isBlank(result)) {
                List<Gift> giftList = parseGiftList(result);
                // While the noble tab is checked, an extra Gift with an empty name is appended
                // before paging, so it counts toward the pages. For example, 19 gifts plus this
                // entry fill exactly two pages of ten.
                if (nobleTab.isChecked()) {
                    Gift secretBox = new Gift();
                    secretBox.setName("");
                    giftList.add(secretBox);
                }
                setGiftList(giftList);
                buildPageDots();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (noblePage < pagerAdapter.getCount()) {
                        AppLogs.e("GiftLog_", "LIVE_GIFT_NOBLE_SELECTED_PAGER==" + noblePage);
                        setPagerItem(noblePage);
                    }
                }
                CommonUtils.updateHongbaoButton(bagTab, result);
                resetNumIfSingleSend();
            }
        }
    }

    public void setGiftCallback(ResultCallback callback) {
        giftCallback = callback;
    }

    /**
     * The setters here only store values. leftUser, rightUser and receiverId are read once when
     * the view is first built, so they must be set before onCreateView.
     */
    public void setLeftUser(Micinguser user) {
        leftUser = user;
    }

    public void setRightUser(Micinguser user) {
        rightUser = user;
    }

    /**
     * Used only when the dialogInfo status is "0", to close the gift layout after the tips dialog
     * opens.
     */
    public void setContentFragment(ContentFragment frag) {
        contentFragment = frag;
    }

    @Override
    public void onVisible(boolean visible) {
        AppLogs.e("GiftLog", "GiftFragment_onVisible");
    }

    /**
     * Passes an empty list and the cover image view to GiftBannerHelper.showGiftBanner and returns
     * that list, so the gifts are whatever that helper adds to it. The result can be empty.
     */
    private List<Gift> parseGiftList(String json) {
        List gifts = new ArrayList();
        GiftBannerHelper.showGiftBanner(getActivity(), json, gifts, coverImageView);
        return gifts;
    }

    /**
     * With nothing selected, the gift is looked up from the page and index saved for the current
     * tab. A giftTab other than 0 or 1 leaves both at -1, and nothing is sent. Out-of-range page
     * or index values are also ignored without a message.
     */
    private void updateSelectedGift() {
        if (selectedGift != null) {
            trySendGift();
        } else {
            int page = -1;
            int indexInPage = -1;
            if (giftTab == 0) {
                indexInPage = GiftFragment.giftIndexInPage;
                page = GiftFragment.giftPage;
            } else if (giftTab == 1) {
                indexInPage = nobleIndexInPage;
                page = noblePage;
            }
            if (page != -1 && indexInPage != -1 && pageList != null && pageList.size() > page) {
                List<Gift> pageGifts = pageList.get(page);
                if (pageGifts != null && pageGifts.size() > indexInPage) {
                    selectedGift = pageGifts.get(indexInPage);
                    if (selectedGift != null) {
                        trySendGift();
                    }
                }
            }
        }
    }

    /**
     * Gifts with gift_type "2" take no action, and air-drop gifts are handed to the host with code
     * 1015. Otherwise the cost is price × quantity as a long: price "20" with giftNum "66" costs
     * 1320, and the balance must be above zero and at least that. Multi gifts on the noble tab go
     * through requestSendGift("1"). Other multi gifts open the combo panel, except single-send
     * ones, and call sendGift. Non-multi gifts only reset the quantity to one and send nothing. A
     * short balance sends code 117.
     */
    private void trySendGift() {
        long prost;
        if (selectedGift == null) {
            return;
        }
        if ("2".equals(selectedGift.getGift_type())) {
        } else if (AirDropUtils.isAirDropGift(selectedGift)) {
            if (giftCallback != null) {
                giftCallback.callback(1015, null);
            }
        } else {
            prost = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNum);
            if (goldCoins > 0 && goldCoins >= prost) {
                if ("1".equals(selectedGift.getMulti())) {
                    if (nobleTab.isChecked()) {
                        requestSendGift("1");
                    } else {
                        if (!isSingleSendGift()) {
                            showCountdownPanel();
                        }
                        sendGift(false);
                    }
                } else {
                    giftNum = "1";
                    numberText.setText("1");
                }
                goldCoinText.setText(goldCoins + "");
            } else if (giftCallback != null) {
                giftCallback.callback(117, receiverId, null, null);
            }
        }
    }

    /**
     * Makes one 5 dp square dot per page with 9 px margins on each side and enables only the
     * first. An empty pageList leaves the container empty and dots a zero-length array.
     */
    private void buildPageDots() {
        if (dotsContainer != null) {
            dotsContainer.removeAllViews();
            int dotCount = pageList.size();
            dots = new View[dotCount];
            int dotSize = DeviceUiUtils.dipToPx(getActivity(), 5.0f);

            for (int i = 0; i < dots.length; i++) {
                dots[i] = new View(getActivity());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dotParams.rightMargin = 9;
                dotParams.leftMargin = 9;
                dotParams.width = dotSize;
                dotParams.height = dotSize;
                dots[i].setLayoutParams(dotParams);
                dots[i].setBackgroundResource(R.drawable.live_gift_page_dot2);

                if (i == 0) {
                    dots[i].setEnabled(true);
                } else {
                    dots[i].setEnabled(false);
                }

                dotsContainer.addView(dots[i]);
            }
        }

    }

    /**
     * The fixed size of ten must match what LiveGiftPagerAdapter lays out per page.
     */
    private void setGiftList(List<Gift> gifts) {
        currentPageGifts.clear();
        pageList.clear();
        // ten gifts per pager page
        for (int i = 0; i < gifts.size(); ++i) {
            Gift gift = gifts.get(i);
            currentPageGifts.add(gift);
            // A page closes when i % 10 == 9 or at the last gift. For 23 gifts, indexes 9 and 19
            // close full pages and index 22 closes a page of three. For exactly 20, index 19
            // closes the second page and no empty third page is added.
            if (i % 10 == 9) {
                pageList.add(currentPageGifts);
                currentPageGifts = new ArrayList();
            } else if (i == gifts.size() - 1) {
                pageList.add(currentPageGifts);
            }
        }

        // The quantity control is shown or hidden from the first gift, using the same rule as
        // giftSelectReceiver: anim_type "0" or "1", or a price above zero. An empty list leaves it
        // unchanged.
        if (gifts.size() > 0) {
            Gift gift = gifts.get(0);
            if (gift != null && numberAnchor != null) {
                if (!"0".equals(gift.getAnim_type()) && !"1".equals(gift.getAnim_type())) {
                    long giftPrice = StringUtil2.parseLongOrZero(gift.getPrice());
                    if (giftPrice > 0L) {
                        numberAnchor.setVisibility(View.VISIBLE);
                    } else {
                        numberAnchor.setVisibility(View.GONE);
                    }
                } else {
                    numberAnchor.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This has a side effect: a null selectedGift is replaced by the gift at the saved page
     * position, even when the caller only wanted the check. Single-send means
     * ChatMessageUtils.isNormalGift returns true for that gift.
     */
    private boolean isSingleSendGift() {
        if (selectedGift == null) {
            selectedGift = getSelectedGift();
        }
        return com.obdario.chat.utils.ChatMessageUtils.isNormalGift(selectedGift);
    }

    /**
     * A blank quantity counts as one. Price "30" with giftNum "3" lowers the balance by 90. The
     * new value is saved to the preference, the user info and the label, so the other screens that
     * read them see the deduction before the server confirms it.
     */
    private void deductGold() {
        int giftNumInt = StringUtil2.isBlank(giftNum) ? 1 : Integer.parseInt(giftNum);
        goldCoins -= Integer.parseInt(selectedGift.getPrice()) * giftNumInt;
        PreferenceUtils.putString("goldcoin", goldCoins + "");
        ApplicationBase.getCurrentUserInfo().setGold(goldCoins + "");
        goldCoinText.setText(goldCoins + "");
    }

    /**
     * Registered on the activity in onCreate and unregistered in onDestroy, so getActivity must be
     * non-null in onCreate. Registering a second time would need the receiver, which onDestroy
     * sets to null.
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        getActivity().registerReceiver(giftSelectReceiver, filter);
    }

    /**
     * Uses getSelectedGift, which does not store its result, so the selection itself is left
     * unchanged. numberText is null-checked because cache loads can run before or during view
     * setup.
     */
    private void resetNumIfSingleSend() {
        if (com.obdario.chat.utils.ChatMessageUtils.isNormalGift(getSelectedGift())) {
            giftNum = "1";
            if (numberText != null) {
                numberText.setText("1");
            }
        }
    }

    /**
     * Checks run in order. No selection or an empty receiver returns silently. A comma in
     * receiverId, or a gift with send_self "0" sent to oneself, shows a toast. No network shows a
     * toast, and a request already pending returns silently. Gold is deducted before the request
     * is built.
     */
    private void sendGiftToUser() {
        if (selectedGift == null) {
        } else if (StringUtils2.isEmpty(receiverId)) {
        } else if (StringUtils2.safeString(receiverId).contains(",")) {
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
        } else if ("0".equals(StringUtils2.safeString(selectedGift.getSend_self())) && StringUtils2.safeString(receiverId).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
            ToastUtils.showToast("幸运盲盒不能送自己哦");
        } else {
            if (!NetworkUtils.isNetworkAvailable(true)) {
                ToastHelper.getInstance().showToast(getActivity(), "网络不可用");
            } else if (!sendingInProgress) {
                sendingInProgress = true;
                deductGold();
                String id = receiverId;
                GiftTask.Builder builder = GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {

                    // The server's returned gift is the one reported. Its blind-box image is
                    // blanked before sendBlindBoxGift forwards it, and the countdown restarts only
                    // while the view exists.
                    @Override
                    public void doAfterAscTaskSuccess(GiftResult result) {
                        sendingInProgress = false;
                        if (result.data != null) {
                            result.data.setBlind_box_image("");
                            sendBlindBoxGift(result.data);
                        }
                        if (rootView != null) {
                            showCountdownPanel();
                        }
                    }

                    // On failure the combo is reset and a liveGiftLinkAnimation broadcast with
                    // process 0 is sent, but only while the view exists. Any error object goes to
                    // handleErrorAction first.
                    @Override
                    public void doAfterAscTaskError(NetResult error) {
                        sendingInProgress = false;
                        if (error != null) {
                            handleErrorAction(error);
                        }
                        if (rootView != null) {
                            resetCountdown();
                            Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
                            intent.putExtra("process", 0);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                });
                // receiverId is copied into a local when the request is built, so a receiver
                // change while it runs does not alter this request.
                builder.setSessionId(id);
                builder.setGiftId("live");
                builder.build().execute(new String[0]);

            }
        }
    }

    /**
     * Code 1012 hands the built LiveGift to the host. A null giftCallback drops it.
     */
    private void notifyGiftCallback(LiveGift gift) {
        if (giftCallback != null) {
            giftCallback.callback(1012, gift);
        }
    }

    /**
     * Nothing is sent for a blank receiver or the id "8000". The body holds the gift JSON, a
     * "Forward" array built by wrapping receiverId in brackets, giftNum and the Type tag. The
     * message id joins the stored user id with the current time in milliseconds. Parsing errors
     * are caught and dropped, so a failure sends nothing and shows nothing.
     */
    private void sendChatGiftMessage(Gift gift) {
        try {
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (StringUtil2.isNotBlank(receiverId) && !receiverId.equals("8000")) {
                ChatMessage message = new ChatMessage();
                String giftJson = GsonHelper.toJson(gift);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gift", new JSONObject(giftJson));
                jsonObject.put("Forward", new JSONArray("[" + receiverId + "]"));
                jsonObject.put("giftNum", giftNum);
                jsonObject.put("Type", giftTypeTag);
                message.setBody(jsonObject.toString());
                message.setCreateTime(new Date().getTime());
                message.setMsgID(userid + System.currentTimeMillis());
                message.setState(2);
                message.setCommType(6);
                message.setFromUserid(userid);
                message.setToUserid(roomId);
                message.setMsgSendType("send");
                message.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
                message.setLocalFileName("played");
                // fileLength carries the gift count. A blind-box gift always counts as one, and
                // any other gift uses the combo total; for example, three presses of giftNum "10"
                // report 30.
                if (com.obdario.chat.utils.ChatMessageUtils.isBlindBoxGift(gift)) {
                    message.setFileLength(1L);
                } else {
                    message.setFileLength(multiSendCount);
                }
                attachUserExt(message);
                // The room message is keyed by roomChatKey from setRoomId. An empty roomId shows a
                // failure toast, and the host is sent code 1013 only after the room send.
                if (!StringUtil2.isBlank(roomId)) {
                    String content = ChatMessageManager.buildGiftMsg(message, chatSource, senderNickname, null, null, null, null);
                    ChatMessageManager.sendDorrerelMessageByType("gift", content, "" + roomChatKey);
                    message.setGiftReceiver("" + receiverNickname);
                    if (giftCallback != null) {
                        giftCallback.callback(1013, message);
                    }
                } else {
                    ToastHelper.getInstance().showToast(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException | JSONException ignored) {
        }
    }

    /**
     * Returns silently without a selection, a receiver or a nonzero multiSendCount. giftCount
     * carries the combo total, while giftNum carries the quantity per press. The chat message goes
     * out before the host callback.
     */
    private void sendLiveGift() {
        if (selectedGift == null) {
        } else if (multiSendCount == 0) {
        } else if (StringUtil2.isBlank(receiverId)) {
        } else {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(selectedGift.getId());
            liveGift.setPrice(selectedGift.getPrice());
            liveGift.setImage(selectedGift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(multiSendCount));
            liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
            liveGift.setName(selectedGift.getName());
            liveGift.setMulti(selectedGift.getMulti());
            liveGift.setAnim_type(selectedGift.getAnim_type());
            liveGift.setGiftNum(giftNum);
            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver("" + receiverNickname);
            sendChatGiftMessage(selectedGift);
            notifyGiftCallback(liveGift);
        }

    }

    /**
     * Reports a gift returned by the server after a single-send request. Count and quantity are
     * both fixed at "1", and fromBlindBox marks it for the host. A null gift or blank receiver is
     * skipped.
     */
    private void sendBlindBoxGift(Gift gift) {
        if (gift == null) {
        } else if (StringUtil2.isBlank(receiverId)) {
        } else {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
            liveGift.setGiftCount("1");
            liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setFromBlindBox(true);
            liveGift.setGiftNum("1");
            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver("" + receiverNickname);
            sendChatGiftMessage(gift);
            notifyGiftCallback(liveGift);
        }
    }

    /**
     * Positions outside the dots array, such as -1 or a page past the last dot, are ignored, so an
     * unloaded list does not throw here.
     */
    private void updatePageDots(int position) {
        if (dots != null && position >= 0 && position <= dots.length - 1) {
            dots[position].setEnabled(true);
            for (int i = 0; i < dots.length; i++) {
                if (i != position) {
                    dots[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * Uses the same page lookup as updateSelectedGift but only returns the gift without storing
     * it. The result is null when the saved page or index is outside pageList.
     */
    private Gift getSelectedGift() {
        Gift gift = selectedGift;
        if (gift == null) {
            int indexInPage = -1;
            int page = -1;
            if (giftTab == 0) {
                indexInPage = GiftFragment.giftIndexInPage;
                page = GiftFragment.giftPage;
            } else if (giftTab == 1) {
                indexInPage = nobleIndexInPage;
                page = noblePage;
            }
            if (page != -1 && indexInPage != -1 && pageList != null && pageList.size() > page) {
                List<Gift> pageGifts = pageList.get(page);
                if (pageGifts != null && pageGifts.size() > indexInPage) {
                    gift = pageGifts.get(indexInPage);
                }
            }
        }
        return gift;
    }

    /**
     * Sets the pager page and dots together, since setCurrentItem on the current page may not
     * trigger onPageSelected.
     */
    private void setPagerItem(int pageIndex) {
        giftPager.setCurrentItem(pageIndex);
        updatePageDots(pageIndex);
    }

    /**
     * The cache key is specific to the logged-in user. An empty cache leaves the current pages
     * untouched. The page is not restored here; the tab listener does that after this returns.
     */
    private void loadLiveGiftCache() {
        String cache = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_live");
        if (!StringUtil2.isEmpty2(cache)) {
            List gifts = parseGiftList(cache);
            setGiftList(gifts);
            buildPageDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.updateHongbaoButton(bagTab, cache);
            resetNumIfSingleSend();
        }
    }

    /**
     * Same as loadLiveGiftCache, with its own key, plus the extra empty-name Gift appended while
     * the noble tab is checked, which keeps cached and fresh noble lists paged alike.
     */
    private void loadNobleGiftCache() {
        String cache = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_live");
        if (!StringUtil2.isEmpty2(cache)) {
            List gifts = parseGiftList(cache);
            if (nobleTab.isChecked()) {
                Gift secretBox = new Gift();
                secretBox.setName("");
                gifts.add(secretBox);
            }
            setGiftList(gifts);
            buildPageDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.updateHongbaoButton(bagTab, cache);
            resetNumIfSingleSend();
        }
    }

    private void sendGift(boolean skipVipCheck) {
        Gift selectedGift = this.selectedGift;
        // gifts flagged for checking are verified by the server before sending
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !skipVipCheck) {
            // The precheck sends the receiver, gift, quantity and room. A successful check calls
            // sendGift again with skipVipCheck true, so the check runs only once per send.
            new GiftSendTask(receiverId, this.selectedGift.getId(), giftNum, "", roomId, "0", new AsyncTaskCallback<GiftSendResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftSendResult result) {
                    sendGift(true);
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    // A late error after the fragment lost its context is ignored. Code 105 offers
                    // the upgrade dialog with the server's message. Code 502 opens
                    // CommonDialogActivity as a new task. Any other code shows the server's
                    // message as a toast.
                    if (mContext == null) {
                        return;
                    }
                    if (error.getCode() == 105) {
                        showUpgradeConfirmDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showErrorToast(error.getMessage());
                    }
                }
            }).execute(new String[0]);
            return;
        }
        // For single-send gifts a quantity above one is put back to one and the send stops, so the
        // user must press again. A gift with send_self "0" cannot go to the current user.
        if (isSingleSendGift()) {
            if (StringUtil2.parseIntOrZero(giftNum) > 1) {
                giftNum = "1";
                numberText.setText("1");
                ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                return;
            }
            if (!"0".equals(StringUtils2.safeString(this.selectedGift.getSend_self())) || !StringUtils2.safeString(receiverId).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {

            } else {
                ToastUtils.showToast("幸运盲盒不能送自己哦");
                return;
            }
        }
        // Unlike onGiftSendHold, this replaces the combo total instead of adding to it, so each
        // sendGift starts a new count: giftNum "5" gives multiSendCount 5.
        if (!StringUtil2.isBlank(giftNum)) {
            multiSendCount = Integer.parseInt(giftNum);
        } else {
            multiSendCount = 1;
        }
        // Gold is taken off the local balance before any request goes out. A later balance from
        // task 12 or EVENT_CODE_0107 overwrites it.
        // Single-send gifts go through the network request in sendGiftToUser. All others are built
        // and reported by sendLiveGift.
        if (isSingleSendGift()) {
            sendGiftToUser();
        } else {
            deductGold();
            sendLiveGift();
        }
    }

    /**
     * Send, invite and the family tab all require a receiver first. The store and recharge text
     * send code 125. The recharge layout sends code 117 when first recharge is enabled and
     * otherwise opens the recharge activity directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_gift_send:
                if (StringUtil2.isBlank(receiverId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                } else {
                    updateSelectedGift();
                }
                break;
            case R.id.layout_live_gift_store:
            case R.id.tv_live_gift_recharge:
                if (giftCallback != null) {
                    giftCallback.callback(125, receiverId, null, null);
                }
                break;
            case R.id.layout_live_gift_recharge:
                if (RechargeManager.getInstance().isFirstChargeEnabled()) {
                    if (giftCallback != null) {
                        giftCallback.callback(117, receiverId, null, null);
                    }
                } else {
                    CommonUtils.startRechargeActivity(getActivity());
                }
                break;
            case R.id.iv_live_gift_bag:
                if (giftCallback != null) {
                    giftCallback.callback(1006, receiverId);
                }
                break;
            case R.id.iv_live_gift_more:
                if (giftCallback != null) {
                    giftCallback.callback(1009, receiverId);
                }
                break;
            case R.id.tv_live_gift_invite:
                if (StringUtil2.isBlank(receiverId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                } else {
                    if (giftCallback != null) {
                        giftCallback.callback(119, receiverId, null, null);
                    }
                }
                break;
            // An avatar click only acts when it changes the receiver. It highlights the chosen
            // side with a 1 dp border, crown and selected colour and clears the other. The combo
            // is not reset here.
            case R.id.iv_live_gift_left:
                if (!receiverId.equals(leftUser.getUserid())) {
                    receiverId = leftUser.getUserid();
                    updateReceiverView(leftUser.getNickname(), DeviceUiUtils.dipToPx(getActivity(), 1),
                            View.VISIBLE, View.GONE, getResources().getColor(R.color.live_gift_name_selected),
                            0, getResources().getColor(R.color.live_gift_name_normal));
                }
                break;
            case R.id.iv_live_gift_right:
                if (!receiverId.equals(rightUser.getUserid())) {
                    receiverId = rightUser.getUserid();
                    updateReceiverView(rightUser.getNickname(), 0,
                            View.GONE, View.VISIBLE, getResources().getColor(R.color.live_gift_name_normal),
                            DeviceUiUtils.dipToPx(getActivity(), 1), getResources().getColor(R.color.live_gift_name_selected));
                }
                break;
            case R.id.tv_live_gift_number:
                showNumberPicker();
                break;
            // Sends closeNotice with index 10 to the app so that whichever component owns the
            // panel can close it.
            case R.id.iv_float_close:
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
        }

    }

    /**
     * Removing the saved support-fragments state stops old child fragments from being restored
     * into the new pager. The countdown starts full, and the selection receiver is registered here
     * so it is active before the view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        countdownSeconds = 200;
        // The DisplayImageOptions built here are not stored.
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(getActivity(), 180))).showImageOnLoading(R.drawable.defaultavatar_girl).showImageOnFail(R.drawable.defaultavatar_girl).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        isShowing = true;
        registerGiftReceiver();
    }

    /**
     * rootView is built once and reused. On later calls it is only detached from its old parent,
     * so fields, listeners and the adapter set up on first creation stay as they were.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle param) {
        if (rootView != null) {
            ViewGroup inflatedView = (ViewGroup) rootView.getParent();
            if (inflatedView != null) {
                inflatedView.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_gift, root, false);

            coverImageView = rootView.findViewById(R.id.iv_live_gift_cover);
            receiverNameView = rootView.findViewById(R.id.tv_live_gift_name);
            leftAvatar = rootView.findViewById(R.id.iv_live_gift_left);
            rightAvatar = rootView.findViewById(R.id.iv_live_gift_right);
            leftCrown = rootView.findViewById(R.id.iv_live_gift_crown_left);
            rightCrown = rootView.findViewById(R.id.iv_live_gift_crown_right);
            leftContainer = rootView.findViewById(R.id.layout_live_gift_left);
            rightContainer = rootView.findViewById(R.id.layout_live_gift_right);

            leftAvatar.setOnClickListener(this);
            rightAvatar.setOnClickListener(this);
            tabGroup = rootView.findViewById(R.id.rg_live_gift);
            normalGiftTab = rootView.findViewById(R.id.rb_live_gift_normal);
            luxuryTab = rootView.findViewById(R.id.rb_live_gift_luxury);
            nobleTab = rootView.findViewById(R.id.rb_live_gift_horus);
            bagTab = rootView.findViewById(R.id.rb_live_gift_bag);
            familyTab = rootView.findViewById(R.id.rb_live_gift_family);

            // Saving the page before loading the cache and restoring it afterward keeps giftPage
            // or noblePage from being overwritten, because onPageSelected writes those fields
            // whenever the pager reports a page change. Each tab then requests a fresh list for
            // the receiver and room and clears the selection.
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_live_gift_normal:
                            GiftFragment.giftTab = 0;
                            int page = giftPage;
                            loadLiveGiftCache();
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                giftPage = page;
                                setPagerItem(page);
                            }
                            new LiveGiftListTask(getActivity(), GiftFragment.this, "live").execute("2", receiverId, roomId);
                            selectedGift = null;
                            showSendButton();
                            break;
                        case R.id.rb_live_gift_horus:
                            GiftFragment.giftTab = 1;
                            int nobleSavePage = GiftFragment.noblePage;
                            loadNobleGiftCache();
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                GiftFragment.noblePage = nobleSavePage;
                                setPagerItem(nobleSavePage);
                            }
                            new NobleGiftListTask(getActivity(), GiftFragment.this, "live").execute("3", receiverId, roomId);
                            selectedGift = null;
                            showSendButton();
                            break;
                        // Broadcasts a red-packet gift as the new selection. This fragment's own
                        // receiver picks it up and makes it selectedGift.
                        case R.id.rb_live_gift_bag:
                            Intent intent = new Intent(BroadcastActions.liveGiftSelectedUpdate);
                            intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
                            ApplicationBase.instance.sendBroadcast(intent);
                            break;
                        // Without a receiver the family tab is unchecked again and a toast asks
                        // for one. Otherwise the host is sent code 119.
                        case R.id.rb_live_gift_family:
                            if (StringUtil2.isBlank(receiverId)) {
                                ToastUtil.showToast("请先选择送礼对象");
                                familyTab.setChecked(false);
                            } else {
                                if (giftCallback != null) {
                                    giftCallback.callback(119, receiverId, null, null);
                                }
                            }
                        default:
                            break;
                    }
                }
            });

            bagLayout = rootView.findViewById(R.id.rl_gift_container_bag);
            bagLayout.setOnClickListener(this);

            familyMemberView = rootView.findViewById(R.id.live_gift_member_view);
            familyMemberView.setmCallback(memberPickListener);

            storeLayout = rootView.findViewById(R.id.iv_float_close);
            storeLayout.setOnClickListener(this);
            actionLayout = rootView.findViewById(R.id.layout_live_gift_action);
            actionLayout.setOnClickListener(this);
            moreLayout = rootView.findViewById(R.id.iv_live_gift_more);
            moreLayout.setOnClickListener(this);

            inviteButton = rootView.findViewById(R.id.tv_live_gift_invite);
            inviteButton.setOnClickListener(this);

            numberAnchor = rootView.findViewById(R.id.tv_live_gift_number);
            numberAnchor.setOnClickListener(this);

            numberText = rootView.findViewById(R.id.tv_live_gift_number_text);
            receiverPanel = rootView.findViewById(R.id.rl_live_gift_receiver);

            // When the receiver is the logged-in user, the receiver panel is hidden.
            if (StringUtil2.isNotBlank(receiverId) && receiverId.equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                receiverPanel.setVisibility(View.GONE);
            } else {
                receiverPanel.setVisibility(View.VISIBLE);
            }

            giftPager = rootView.findViewById(R.id.live_gift_pager);
            // onPageSelected keeps the dots in step and saves the page for the current tab, which
            // the list and cache loads later use to restore the pager.
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    AppLogs.e("GiftLog_", "position==" + position);
                    updatePageDots(position);
                    if (giftTab == 0) {
                        GiftFragment.giftPage = position;
                    } else if (giftTab == 1) {
                        noblePage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            sendButton = rootView.findViewById(R.id.live_gift_send);
            sendButton.setOnClickListener(this);
            holdToSendLayout = rootView.findViewById(R.id.live_gift_hold_send);
            // Each ACTION_DOWN restarts the 20-second window and sends another batch through
            // onGiftSendHold. Returning true consumes every touch event, so the panel gets no
            // separate click.
            holdToSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View p1, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startCountdown();
                        onGiftSendHold();
                    }
                    return true;
                }
            });
            countdownText = rootView.findViewById(R.id.tv_live_gift_countdown);
            countdownText.setText("" + countdownSeconds);
            goldCoinText = rootView.findViewById(R.id.tv_live_gift_coin);
            dotsContainer = rootView.findViewById(R.id.layout_live_gift_dots);
            bottomText = rootView.findViewById(R.id.tv_live_gift_hint);
            moneyLayout = rootView.findViewById(R.id.layout_live_gift_recharge);
            leftNameView = rootView.findViewById(R.id.tv_live_gift_name_left);
            rightNameView = rootView.findViewById(R.id.tv_live_gift_name_right);
            giftActionButton = rootView.findViewById(R.id.iv_live_gift_bag);
            giftActionButton.setOnClickListener(this);
            chargeText = rootView.findViewById(R.id.tv_live_gift_recharge);
            chargeLayout = rootView.findViewById(R.id.layout_live_gift_store);

            chargeText.setOnClickListener(this);
            chargeLayout.setOnClickListener(this);
            moneyLayout.setOnClickListener(this);

            pagerAdapter = new LiveGiftPagerAdapter(this, getActivity(), 0, getChildFragmentManager(), pageList);
            giftPager.setAdapter(pagerAdapter);

            // 20000 ms at a 100 ms interval gives the 200 ticks that countdownSeconds counts down
            // from.
            countdownTimer = new CountDownHelper(20000L, 100L);
            countdownTimer.setListener(this);
            // giftTab is static, so a reopened panel checks the tab used last. Only the normal
            // tab's list is requested directly here.
            if (giftTab == 0) {
                normalGiftTab.setChecked(true);
                new LiveGiftListTask(getActivity(), this, "live").execute("2", receiverId, roomId);
            } else if (giftTab == 1) {
                nobleTab.setChecked(true);
            }

            // The saved balance is shown at once. The RoomStringTask at the end of setup later
            // replaces it with a fresh value.
            if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
                goldCoinText.setText(PreferenceUtils.getString("goldcoin", ""));
                goldCoins = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
            }

            if (leftUser != null && !StringUtil2.isBlank(leftUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(leftUser.getAvatar(), leftAvatar, ImageOptions2.avatarOptions);
            }

            if (rightUser != null && !StringUtil2.isBlank(rightUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(rightUser.getAvatar(), rightAvatar, ImageOptions2.avatarOptions);
            }

            // With only leftUser the right side is hidden and the left is highlighted. With two
            // users, a receiverId equal to the left user's id highlights the left side, and any
            // other id, including an empty one, highlights the right.
            if (rightUser == null) {
                updateReceiverView(leftUser.getNickname(), DeviceUiUtils.dipToPx(getActivity(), 1),
                        View.VISIBLE, View.GONE, getResources().getColor(R.color.live_gift_name_selected),
                        0, getResources().getColor(R.color.live_gift_name_normal));
                leftNameView.setText(receiverNickname);
                rightContainer.setVisibility(View.GONE);
            } else {
                leftNameView.setText(leftUser.getNickname());
                rightNameView.setText(rightUser.getNickname());
                if (receiverId.equals(leftUser.getUserid())) {
                    updateReceiverView(leftUser.getNickname(), DeviceUiUtils.dipToPx(getActivity(), 1),
                            View.VISIBLE, View.GONE, getResources().getColor(R.color.live_gift_name_selected),
                            0, getResources().getColor(R.color.live_gift_name_normal));
                } else {
                    updateReceiverView(rightUser.getNickname(), 0,
                            View.GONE, View.VISIBLE, getResources().getColor(R.color.live_gift_name_normal),
                            DeviceUiUtils.dipToPx(getActivity(), 1), getResources().getColor(R.color.live_gift_name_selected));
                }
            }

            // The cached list is shown only when the normal tab ended up checked. The noble cache
            // is loaded by the tab listener instead.
            if (normalGiftTab.isChecked()) {
                loadLiveGiftCache();
            }

            // Asks for the "goldcoin" value. The reply arrives in onDataLoaded and updates the
            // label, the preference and goldCoins.
            new RoomStringTask(this).execute("goldcoin");

        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is set to null after unregistering so a second onDestroy does not
        // unregister it again.
        if (giftSelectReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftSelectReceiver);
            giftSelectReceiver = null;
        }

        // Clearing the timer makes startCountdown a no-op from here on, so late callbacks cannot
        // restart it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        isShowing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        switch (eventMessage.getEventCode()) {
            case "EVENT_CODE_0107"://余额变化
                // A payload that is not a number sets the balance to 0 through parseIntOrZero, and
                // a payload that is not a String is ignored. Other event codes are handled by the
                // base class only.
                if (eventMessage.getPayload() instanceof String) {
                    int goidCoinTemp = StringUtil2.parseIntOrZero((String) eventMessage.getPayload());
                    goldCoins = goidCoinTemp;
                    if (goldCoinText != null) goldCoinText.setText(String.valueOf(goidCoinTemp));
                }
                break;
        }
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled but kept, so startCountdown can run it again after resume.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        isShowing = false;
        // Sends the combo's remaining progress only while one is running, meaning a count from 1
        // to 199. Pausing at 120 sends process 120, while a full 200 or 0 sends nothing.
        if (countdownSeconds > 0 && countdownSeconds < 200) {
            Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
            intent.putExtra("process", countdownSeconds);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.e("GiftLog", "GiftFragment_onStart");
    }

    /**
     * The argument is passed straight to DialogInfoTask. Its DialogInfo comes back to
     * onDataLoaded, which either shows tips or goes on to sendGift.
     */
    public void requestSendGift(String chall) {
        new DialogInfoTask(this).execute(chall);

    }

    /**
     * Requires a gift already selected and a non-blank price; it does not look one up from the
     * pages. The single-send limits match sendGift. The balance check uses int arithmetic on price
     * × giftNum.
     */
    public void onGiftSendHold() {
        if (selectedGift != null && !StringUtil2.isBlank(selectedGift.getPrice())) {
            if (isSingleSendGift()) {
                if (StringUtil2.parseIntOrZero(giftNum) > 1) {
                    giftNum = "1";
                    numberText.setText("1");
                    ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                    return;
                }
                if (!"0".equals(StringUtils2.safeString(this.selectedGift.getSend_self())) || !StringUtils2.safeString(receiverId).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {

                } else {
                    ToastUtils.showToast("幸运盲盒不能送自己哦");
                    return;
                }
            }

            boolean goldEnough = goldCoins > 0 && goldCoins >= Integer.parseInt(selectedGift.getPrice()) * (Integer.parseInt(giftNum));
            if (goldEnough) {
                // Each press adds to the running total: giftNum "10" pressed three times makes
                // multiSendCount 30. resetCountdown or onFinish sets it back to zero.
                if (!StringUtil2.isBlank(giftNum)) {
                    multiSendCount += Integer.parseInt(giftNum);
                } else {
                    multiSendCount += 1;
                }

                if (isSingleSendGift()) {
                    sendGiftToUser();
                } else {
                    deductGold();
                    sendLiveGift();
                }
            } else {
                if (giftCallback != null) {
                    giftCallback.callback(117, receiverId, null, null);
                }
            }
        }
    }

    /**
     * Broadcasts giftLiveSend with from 10, the selected gift, the quantity per press as
     * multiClickNum, and the combo total as totalMultiGiftNum.
     */
    public void sendMultiGiftBroadcast() {
        Logger.log("GiftFragment", "送礼物", "关闭礼物发送层 multiSend");
        Intent intent = new Intent(BroadcastActions.giftLiveSend);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNum);
        intent.putExtra("totalMultiGiftNum", multiSendCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Gender "1" attaches the tuhao honor level. Otherwise a xingguang level of 2 or more is
     * attached, and below that the charm honor level. Missing honors become empty strings. A JSON
     * error leaves the message without a UserExt.
     */
    private void attachUserExt(ChatMessage chatMessage) {
        try {
            JSONObject info;
            UserHonor tuhaoHonor;
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                tuhaoHonor = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                info = ChatMessageManager.buildUserExt("", senderNickname, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", tuhaoHonor != null ? tuhaoHonor.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charmHonor = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getCurrentUserInfo().getXingguang();
                if (xingguang != null && !StringUtil2.isBlank(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    info = ChatMessageManager.buildUserExt("", senderNickname, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), "0", "0", null);
                } else {
                    info = ChatMessageManager.buildUserExt("", senderNickname, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", charmHonor != null ? charmHonor.getLevel() : "", "", "0", "0", null);
                }
            }
            if (info != null) {
                UserExt userExt = gson.fromJson(info.toString(), UserExt.class);
                chatMessage.setUserExt(userExt);
            }
        } catch (JSONException ignored) {
        }

    }

    public void setSenderNickname(String name) {
        senderNickname = name;
    }

    public void setChatSource(String source) {
        chatSource = source;
    }

    /**
     * Read once during the first onCreateView to choose the highlighted side and hide the receiver
     * panel for the current user. After that, avatar clicks and family picks change it.
     */
    public void setReceiverId(String uid) {
        receiverId = uid;
    }

    /**
     * The chat key joins the room and the logged-in user's id: room "123" and user "456" give
     * "roomchat_123_456". Login info must be available when this is called.
     */
    public void setRoomId(String id) {
        roomId = id;
        roomChatKey = "roomchat_" + roomId + "_" + ApplicationBase.getCurrentLoginInfo().getUserid();
    }


}
