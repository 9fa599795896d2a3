package com.obdario.privatelive.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.audioroom.model.AudioRoomMedalInfoBean;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.ClientConfIds;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.AutoHeightLayout.KeyboardHeightStore;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.more.asynctask.ParsedJsonAsyncTask;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import com.obdario.live.task.ReportTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Content layer for a private live room. It handles its own clicks, app broadcasts (only when not
 * in anchor mode), countdown ticks and async task results.
 */
public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, CountDownHelper.CountDownListener, AscTaskCallback
    , RedShowCountDownView.CountDownCallback {
    /**
     * Static, so every instance shares it; onViewerLeft decrements it.
     */
    public static int currentSeat;
    private GradientRelativelayout gradientLayout;
    private TextView hintText;
    private Timer timer;
    private String chatRoomId;
    private FragmentManager fragmentManager;
    private Micinguser micingUser;
    private RelativeLayout bottomLayout2;
    private ImageView ageBadgeIcon;
    private TextView ageView;
    private View ageLayout;
    public TextView roomNameText;
    private LinearLayout extraLayout;
    private long joinTime;
    private TextView infoText;
    private ImageView avatarView2;
    private int followState;
    private ImageView closeButton;
    private String liveRoomId;
    private ImageView iconView;
    private String giftImageUrl;
    private RelativeLayout avatarView3;
    private String lookNickname;
    private FrameLayout panelContainer;
    public String anchorId2;
    private RelativeLayout anchorLayout;
    private LiveAsViewContainer activityContainer;
    public LiveMenuPrivateLiveFragment menuFragment;
    private CountDownHelper countDownUtils;
    private Handler handler3;
    private FrameLayout marqueeContainer;
    private DisplayImageOptions imageOptions = null;
    protected String userId2 = "";
    private String currentUserId = "";
    private String nickname2 = "";
    private String roomName = "";
    private String avatarUrl2 = "";
    private boolean isIntercepted = false;
    /**
     * Kept between 0 and 10 by the like-click handler and sent by requestLiveStatus.
     */
    private int pendingCount = 0;
    private View rootView = null;
    private boolean isAnchorMode = false;
    private PrivateLiveLooperResult looperResult;
    private ResultCallback giftCallback;
    private BroadcastReceiver receiver;

    /**
     * Shows one marquee at a time and removes it after the time calcMarqueeDuration gives for this
     * text and repeat count.
     */
    public void showMarquee(String msg, int repeat) {
        if (this.getActivity() != null) {
            TextView hintText = new MarqueeTextView(this.getActivity());
            hintText.setPadding(DeviceUiUtils.dipToPx(this.getActivity(), 10.0F), DeviceUiUtils.dipToPx(this.getActivity(), 3.0F), DeviceUiUtils.dipToPx(this.getActivity(), 10.0F), DeviceUiUtils.dipToPx(this.getActivity(), 3.0F));
            hintText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            hintText.setSingleLine(true);
            hintText.setMarqueeRepeatLimit(repeat);
            hintText.setTextColor(this.getActivity().getResources().getColor(com.kwad.sdk.R.color.white));
            hintText.setTextSize(2, 15.0f);
            hintText.setBackgroundResource(2131233825);
            hintText.setText(msg);
            hintText.setGravity(Gravity.CENTER);
            // Drops any marquee still showing so a new one replaces it instead of stacking.
            this.marqueeContainer.removeAllViews();
            this.marqueeContainer.addView(hintText);
            // Created once and bound to the main looper, so the delayed removal touches views on
            // the UI thread.
            if (this.handler3 == null) {
                this.handler3 = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0 && PrivateContentFragment.this.marqueeContainer != null) {
                            PrivateContentFragment.this.marqueeContainer.removeAllViews();
                        }

                    }
                };
            }
            // Cancels the removal scheduled by an earlier marquee; without this, the older timer
            // could clear the new text early.
            this.handler3.removeCallbacksAndMessages((Object) null);
            this.handler3.sendEmptyMessageDelayed(0, this.calcMarqueeDuration(hintText, repeat));
            ViewHelper.getInstance().startMarquee(hintText);
        }
    }

    public void showConsumeTips2() {
        // Closes the private menu first so the rules dialog does not open on top of it.
        LiveFragmentNavigator.dismissLiveMenuPrivate(this.fragmentManager, this);
        // Nothing is shown until join data with consume tips exists.
        if (getJoinResultData() != null && getJoinResultData().getConsume_tips() != null) {
            LiveFragmentNavigator.showConsumptionRulePrivate(this.fragmentManager, this, getJoinResultData().getConsume_tips(), 2131297756);
        }
    }

    public void setMicUser(String userId, String nickname, String avatar) {
        // An empty id clears the mic user. Otherwise the existing instance is reused, its fields
        // overwritten and marked as connecting.
        if (StringUtils2.isEmpty(userId)) {
            this.micingUser = null;
        } else {
            if (this.micingUser == null) {
                this.micingUser = new Micinguser();
            }
            this.micingUser.setUserid(userId);
            this.micingUser.setAvatar(avatar);
            this.micingUser.setNickname(nickname);
            this.micingUser.setConnecting(true);
        }
    }

    public void showMedalDialog() {
        LiveFragmentNavigator.dismissLiveMenuPrivate(this.fragmentManager, this);
        // Avoids committing a dialog transaction to an activity that is finishing or already
        // destroyed.
        if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed()) {
            MyMedalNewDialog dialog = new MyMedalNewDialog();
            dialog.setAudioRoomId(this.liveRoomId);
            dialog.setPrivateLive(true);
            dialog.show(this.getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalNewDialog");
        }
    }

    public void bindJoinResult(PrivateLiveJoinResultBean.DataBean data) {
        this.setLiveUserId(data.getOwner_userid());
        this.anchorId2 = data.getOwner_userid();
        this.setJoinGrade(data.getGifid());
        if (data.getMycar() != null) {
            // The current user's car is only replaced when the response carries one; otherwise the
            // previous value stays.
            ApplicationBase.getCurrentUserInfo().setCar(data.getMycar());
        }

        if (this.bottomLayout2 != null) {
            this.bottomLayout2.setVisibility(View.VISIBLE);
        }

        if (this.hintText != null) {
            this.hintText.setText(data.getNotice());
        }

        // Menus are chosen by role: the creator list for the room owner, the other list for
        // viewers. A null set_config leaves the menu untouched.
        if (data.getSet_config() != null) {
            ArrayList<LiveMenu> menus = new ArrayList<>();
            if (this.isSelfUser()) {
                menus.addAll(data.getSet_config().getCreator());
            } else {
                menus.addAll(data.getSet_config().getOther());
            }

            // An existing menu fragment is refreshed in place. The first call only creates and
            // configures it; it is shown later from the menu click.
            if (this.menuFragment != null) {
                this.menuFragment.setMenusAndRefresh(menus);
            } else {
                this.menuFragment = new LiveMenuPrivateLiveFragment();
                this.menuFragment.setContentFragment(this);
                this.menuFragment.setSourceTag(this.liveRoomId);
                this.menuFragment.setMenus(menus);
            }
        }

        if (this.gradientLayout != null) {
            // Only the exact value "1" shows the message list. INVISIBLE keeps its layout space.
            if ("1".equals(data.getShow_message_list())) {
                this.gradientLayout.setVisibility(View.VISIBLE);
            } else {
                this.gradientLayout.setVisibility(View.INVISIBLE);
            }
        }

        // The age badge appears only with a non-blank age. Gender "1" picks one background pair,
        // and any other value picks the other.
        if (this.ageLayout != null) {
            if (StringUtil2.isNotBlank(data.getOwner_age())) {
                this.ageView.setText(data.getOwner_age());
                this.ageView.setVisibility(View.VISIBLE);
                if (StringUtil2.isNotBlank(data.getOwner_age())) {
                    if ("1".equals(data.getOwner_gender())) {
                        this.ageLayout.setBackgroundResource(2131237161);
                        this.ageBadgeIcon.setBackgroundResource(2131232532);
                    } else {
                        this.ageLayout.setBackgroundResource(2131237166);
                        this.ageBadgeIcon.setBackgroundResource(2131232531);
                    }
                }

                this.ageLayout.setVisibility(View.VISIBLE);
            } else {
                this.ageLayout.setVisibility(View.GONE);
            }
        }

        this.setOwnerAvatar(data.getOwner_avatar());
        this.setOwnerNickname(data.getOwner_nickname());
        this.setRoomName(data.getRoom_name());
        this.updateFollowState(data.getIsfollow());
        this.loadIcon(data.getGift_subicon());
    }

    public void setLooperResult(PrivateLiveLooperResult data) {
        this.looperResult = data;
    }

    public void sendRefreshBroadcast() {
        Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_CAMERA);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public void setRoomId(String roomId) {
        this.liveRoomId = roomId;
        // Example: room "88" and login user "1001" give "roomchat_88_1001". The login info must be
        // available when this is called.
        this.chatRoomId = "roomchat_" + this.liveRoomId + "_" + ApplicationBase.getCurrentLoginInfo().getUserid();
    }

    public boolean shouldAutoExit() {
        // Applies only while not following (followState 0), after a join time is recorded, and
        // when the room's user is not the current user.
        if (this.followState == 0 && this.joinTime != 0L && !CommonUtils.isCurrentUser(this.currentUserId)) {
            long currentTime = System.currentTimeMillis();
            int forbidTime = 30;
            ClientConfIds config = ApplicationBase.getAfterBean().getClient_conf_ids();
            if (config != null) {
                // Server delay in seconds. A missing or unparsable value falls back to the
                // 30-second default.
                forbidTime = StringUtil2.parseIntOrDefault(config.getPrivate_live_exit_focus_delay(), 30);
            }

            // The long multiply keeps milliseconds from overflowing int. For example, 30 gives
            // 30000 ms, so the exit-follow dialog is offered only after 30 s in the room.
            if (currentTime - this.joinTime > forbidTime * 1000L) {
                return this.showExitFollowDialog();
            }
        }

        return false;
    }

    public void requestGoldCoin() {
        (new ParsedJsonAsyncTask(this, 8588)).execute(new String[]{"goldcoin"});
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
        if (this.roomNameText != null) {
            this.roomNameText.setText(StringUtils2.formatText(roomName));
        }

    }

    public void updateMedalView() {
        if (this.looperResult == null) {
            return;
        }
        boolean showMedal = false;
        AudioRoomMedalInfoBean medalInfo = this.looperResult.getMedal_info();
        // The medal counts as shown once the info has a non-empty id, even when its image is
        // blank. An image is also needed to place it in the ad container.
        if (medalInfo != null && StringUtils2.isNotEmpty(this.looperResult.getMedal_info().getMedal_id())) {
            showMedal = true;
            AdLiveEntity medal = new AdLiveEntity();
            medal.act_img = this.looperResult.getMedal_info().getImg();
            medal.act_url = this.looperResult.getMedal_info().getUrl();
            medal.act_endtime = "0";
            medal.act_type = "0";
            medal.position = "right_5";
            // Used for both width and height, so the medal is a 50dp square.
            int width = DeviceUiUtils.dipToPxByDensityDpi(this.getActivity(), 50.0F);
            if (StringUtil2.isNotBlank(medal.act_img)) {
                // Position "right_5" is kept only when there is no image; with an image it becomes
                // "5".
                medal.position = "5";
                if (this.activityContainer == null) {
                    // Looked up lazily from rootView on first use.
                    this.activityContainer = (LiveAsViewContainer) this.rootView.findViewById(2131301040);
                }
                if (this.activityContainer != null) {
                    this.activityContainer.setAdSize(width, width);
                    this.activityContainer.setClickData(this.giftCallback, 210, medal);
                    this.activityContainer.setAd(medal);
                }

                // A "viewmedal" link in the anchor's own room sets a per-user preference flag,
                // keyed by "hasSetMedalToPrivateLive" plus the user id.
                if (!StringUtil2.isBlank(medal.act_url) && medal.act_url.contains("viewmedal")) {
                    if (!StringUtil2.isBlank(this.currentUserId) && this.currentUserId.equals(ApplicationBase.userInfo.getUserid())) {
                        PreferenceUtils.putBoolean("hasSetMedalToPrivateLive" + ApplicationBase.userInfo.getUserid(), true);
                    }
                }
            }
        }

        // anchorLayout visibility follows the medal state, so a missing medal hides it.
        if (showMedal) {
            this.anchorLayout.setVisibility(View.VISIBLE);
        } else {
            this.anchorLayout.setVisibility(View.GONE);
        }

    }

    public void refreshLiveView() {
        if (this.looperResult != null) {
            this.updateMedalView();
            // The payment button shows only when its show flag is exactly "1"; a missing button
            // hides it.
            if (this.looperResult.getPayment_button() == null || !"1".equals(this.looperResult.getPayment_button().getShow())) {
                this.closeButton.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(this.looperResult.getPayment_button().getImg(), this.closeButton, this.imageOptions);
                this.closeButton.setVisibility(View.VISIBLE);
            }
        }
        // These run even when no looper result has arrived yet.
        this.refreshLiveCharm();
        this.gradientLayout.setUseGradient(false);
        this.checkAutoFollow(0);
    }

    public void registerActionReceiver() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(BroadcastActions.ACTION_START);
        ifilter.addAction(BroadcastActions.ACTION_CONTROL_SET);
        ifilter.addAction(BroadcastActions.ACTION_GIFT_LINK_ANIMATION);
        ifilter.addAction(BroadcastActions.ACTION_NOTICE_JOIN);
        ifilter.addAction(BroadcastActions.ACTION_LIVE_LEVEL_NOTICE);
        ifilter.addAction(BroadcastActions.ACTION_NOTICE_CLOSE);
        ifilter.addAction(BroadcastActions.ACTION_CLOSE_LIVE);
        ifilter.addAction(BroadcastActions.ACTION_APP_EXIT);
        ifilter.addAction(BroadcastActions.ACTION_SHOW_USERINFO_SMALL);
        ifilter.addAction(BroadcastActions.ACTION_REWARD_SHOWER);
        ifilter.addAction(BroadcastActions.ACTION_SCREENSHOT);
        ifilter.addAction("Show_live_userinfo");
        ifilter.addAction(BroadcastActions.ACTION_RANKS_RICH_ADD_MESSAGE);
        ifilter.addAction(BroadcastActions.ACTION_MSG_SHOWER);
        ifilter.addAction(BroadcastActions.ACTION_GIFT_ANIMATION);
        ifilter.addAction(BroadcastActions.ACTION_USER_STATUS);
        ifilter.addAction(BroadcastActions.ACTION_LIVE_WARNING);
        ifilter.addAction(BroadcastActions.ACTION_LIVE_CONTROL_SET);
        ifilter.addAction(BroadcastActions.ACTION_GIFT_LIVE_SEND);
        ifilter.addAction(BroadcastActions.ACTION_ANCHOR_STOP);
        ifilter.addAction(BroadcastActions.ACTION_DANMAKU_ITEM_ADD);
        ifilter.addAction(BroadcastActions.ACTION_LIVE_AD_NOTICE);
        ifilter.addAction(BroadcastActions.ACTION_RED_PACKET_RECEIVE);
        ifilter.addAction(BroadcastActions.ACTION_RED_PACKET_UNPOINT);
        ifilter.addAction(BroadcastActions.ACTION_FOCUS_CANCEL_FOCUS);
        ifilter.addAction(BroadcastActions.ACTION_BECOME_VIP);
        ifilter.addAction(BroadcastActions.ACTION_GIFT_SELECTED_UPDATE);
        ifilter.addAction(BroadcastActions.ACTION_SHOW_MEDAL_ANIMATION);
        ifilter.addAction(BroadcastActions.ACTION_SHOW_XGTHML_ANIMATION);
        ifilter.addAction(BroadcastActions.ACTION_SHOW_MEDAL_ANIMATION_2);
        ifilter.addAction(BroadcastActions.ACTION_CHARGE_TIPS);
        ifilter.addAction(BroadcastActions.ACTION_PACKETS_REWARD);
        ifilter.addAction(BroadcastActions.ACTION_VIEWER_CLICK_DARK_MEDAL);
        ifilter.addAction(BroadcastActions.ACTION_CLOSE_BEAUTY_CONFIG);
        ifilter.addAction(BroadcastActions.ACTION_GUARD_UP);
        ifilter.addAction(BroadcastActions.ACTION_AIRDROP_RECEIVE);
        ifilter.addAction(BroadcastActions.ACTION_MARRY_CANDY_RECEIVE);
        ifilter.addAction(BroadcastActions.ACTION_CLOSE_FRAGMENT);
        ifilter.addAction(BroadcastActions.ACTION_TOAST_MSG);
        ifilter.addAction(BroadcastActions.ACTION_PRIVATE_LIVE_EVENT);
        ifilter.addAction(BroadcastActions.ACTION_PRIVATE_LIVE_STATE);
        // Registered on the hosting activity, so this needs an attached activity. onCreate calls
        // it only when not in anchor mode.
        this.getActivity().registerReceiver(this.receiver, ifilter);
    }

    public void setOwnerAvatar(String pic) {
        this.avatarUrl2 = pic;
        if (this.avatarView2 != null) {
            ImageLoader.getInstance().displayImage(pic, this.avatarView2, ImageOptions2.AVATAR_OPTIONS);
        }

    }

    public void clearMarquee() {
        if (this.marqueeContainer != null) {
            this.marqueeContainer.removeAllViews();
        }
    }

    public void setOwnerNickname(String nickname) {
        this.nickname2 = nickname;
    }

    public void requestLiveStatus() {
        (new ReportTask()).execute(new String[]{this.liveRoomId, String.valueOf(this.pendingCount)});
    }

    public void onViewerLeft() {
        LiveFragmentNavigator.dismissBeautyConfigPrivate(this.fragmentManager, this);
        this.panelContainer.setVisibility(View.GONE);
        // The shared static seat count drops by one per viewer leaving.
        --currentSeat;
    }

    public void shareRoom() {
        this.hideGiftLayer();
        if (this.getActivity() != null && this.getJoinResultData() != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNickname(this.lookNickname);
            userInfo.setAvatar(this.avatarUrl2);
            userInfo.setUserid(this.currentUserId);
            userInfo.setRoomid(this.liveRoomId);
            Intent intent = new Intent(this.getActivity(), LiveShareActivity.class);
            intent.putExtra("userInfo", userInfo);
            intent.putExtra("from", 7);
            intent.putExtra("share_roomid", this.liveRoomId);
            intent.putExtra("shareEntity", this.getJoinResultData().getShare_conf());
            this.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Boxed zero passed as the last two arguments of the message callback.
        Integer zero = 0;
        switch (id) {
            case 2131297712: {
                // The tag is cast to String, so this view's tag must be a String or null.
                String tag = (String) v.getTag();
                if (!StringUtil2.isBlank(tag)) {
                    this.showLiveAdDialog(tag);
                }
                break;
            }
            case 2131297762:
                LiveFragmentNavigator.showLiveMenuPrivate(this.fragmentManager, this, this.menuFragment, 2131297756);
                break;
            case 2131298398:
            case 2131300361: {
                ResultCallback callback = this.giftCallback;
                if (callback != null) {
                    callback.callback(205, null, null, null);
                }
                break;
            }
            case 2131298871: {
                PrivateLiveLooperResult result = this.looperResult;
                if (result != null && result.getPayment_button() != null) {
                    this.handleClickUrl(this.looperResult.getPayment_button().getUrl());
                }
                break;
            }
            case 2131298886:
                this.showPrivateMode();
                break;
            case 2131299021:
            case 2131301104:
                // Repeated fast taps are dropped before the panel state is changed.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                this.giftImageUrl = this.anchorId2;
                this.isIntercepted = false;
                this.onSetupDone();
                this.showLivePanel(3, true);
                break;
            case 2131299024:
                if (this.getActivity() instanceof PrivateLiveAnchorActivity) {
                    ((PrivateLiveAnchorActivity) this.getActivity()).handleBackExit();
                }
                break;
            case 2131300342:
                this.checkAutoFollow(-1);
                break;
            case 2131302331: {
                this.onSetupDone();
                this.showLivePanel(0, true);
                PrivateLiveJoinResultBean.DataBean data = this.getJoinResultData();
                if (data != null && "1".equals(data.getShow_zan())) {
                    this.rotateZanBitmap();
                    // The countdown is started only once; later taps while it runs do not restart
                    // it.
                    if (!this.countDownUtils.isRunning()) {
                        this.countDownUtils.setRunning(true);
                        this.countDownUtils.start();
                    }

                    // Counts taps up to 10. For example, taps 1 to 10 raise it from 0 to 10, and
                    // the 11th calls resetCountdown instead of incrementing.
                    if (this.pendingCount < 10) {
                        ++this.pendingCount;
                    } else {
                        this.resetCountdown();
                    }
                }
                break;
            }
            case 2131302865:
            case 2131304731:
                this.avatarView3.setVisibility(View.GONE);
                AppLogs.e("Morgan", "tv_input_message==" + KeyboardHeightStore.getKeyboardHeight(this.getActivity()));
                this.scrollToBottom();
                break;
            case 2131304611:
                if (StringUtils2.isNotEmpty(this.currentUserId)) {
                    this.requestRoomInfo("", this.currentUserId);
                }
                break;
            case 2131304807:
                this.requestRoomInfo("", this.currentUserId);
                break;
            case 2131304883: {
                // The message is read from a keyed tag that uses this same id as its key.
                ChatMessage message = (ChatMessage) v.getTag(2131304883);
                if (message != null && this.giftCallback != null && !StringUtil2.isBlank(message.getFromUserid())) {
                    this.giftCallback.callback(100, message, zero, zero);
                }
                break;
            }
            case 2131304909:
                this.scrollToBottom();
                break;
            case 2131305826:
                this.showNormalMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogs.e("PrivateContentFragment", "onCreate");
        // GiftFragment page and tab state is static. Resetting it makes the gift panel in a new
        // room open on the first page and tab.
        GiftFragment.giftPage = 0;
        GiftFragment.noblePage = 0;
        GiftFragment.nobleIndexInPage = 0;
        GiftFragment.giftTab = 0;
        this.userId2 = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, but it drops alpha.
        this.imageOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        if (!this.isAnchorMode) {
            this.registerActionReceiver();
        }

        // The activity's manager, not the child manager, is used for every navigator call. Calls
        // made before onCreate would see null.
        this.fragmentManager = this.getActivity().getSupportFragmentManager();
    }

}
