/*
 * Builds and drives an audio-room auction stage inside a FrameLayout: a guest seat, host, compere,
 * wait seat, three caller seats and eight speaker seats, plus bidder buttons, an add-price entry,
 * relation and return-gift panels and a countdown to the auction end. The owner pushes state in
 * through the public setters. setGuestUserInfo chooses the guest panels and starts the countdown,
 * which re-reads a server-corrected clock on each tick of the shared half-second dispatcher and,
 * at zero, opens a configured page for users who qualify. Bids and price raises go out as
 * CommonTagQuintFetchTask requests behind one static flag, and gifts are routed to seat views and
 * queued until setMicUserInfoList first arrives. bindClickListeners must be called before the
 * middle and guest buttons respond, and release or detaching stops the timer and the pulse.
 */
package com.obdario.audioroom.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.audioroom.adapter.AudioRoomBidderMiddleButtonAdapter;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomGuestInfoBean;
import com.obdario.audioroom.model.AudioRoomHistoryGiftBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomPriceIncrease;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.CommonTagQuintFetchTask;
import com.obdario.live.cache.HalfSecondTickDispatcher;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the return-gift box button, which initView registers
 * with this. Every other button gets its own listener in initView or bindClickListeners.
 */
public class LiveAudioRoomSaleView extends FrameLayout implements View.OnClickListener {

  /**
   * Receives one measurement from the runnable posted in initView: code 0 and the on-screen bottom
   * y of the first speaker seat. If it is still null when that runnable runs, nothing is reported.
   */
  private TaskCallback fastCallBack;
  private RecyclerView bidderRecyclerView;
  private ViewGroup guestButtonLayout;
  private View queueGuestButton;
  private View guestOperateButton;
  private View callerLayout;
  private View micLayout;
  private View addPriceLayout;
  private ImageView addPriceIcon;
  private TextView addPriceCornerText;
  private TextView addPriceDescText;
  private ImageView middleButton1;
  private ImageView middleButton2;
  private ImageView middleButton3;
  private TextView guestBadgeText;
  private ImageView guestRedDot;
  private TextView guestOperateText;
  private TextView queueGuestText;
  private ImageView guestOperateIcon;
  /**
   * Every touchable child, seats and buttons alike; getAllClickView hands out a copy, so callers
   * cannot change this list.
   */
  private List<View> allClickViews = new ArrayList<>();
  /**
   * The three middle buttons, exposed as a copy through getCoreView.
   */
  private List<View> coreViews = new ArrayList<>();
  /**
   * Guest, host, compere and the eight speakers. Voice activity, emoji, room id and click
   * callbacks are broadcast over this list.
   */
  private List<LiveAudioRoomUserSaleBaseView> userViews = new ArrayList<>();
  /**
   * userViews plus the wait seat and the three callers. Gifts are offered to every view here, so
   * these four also see gifts.
   */
  private List<LiveAudioRoomUserSaleBaseView> allUserViews = new ArrayList<>();
  private View applyGuestButton;
  private View auctionBottomLayout;
  private View relationLevelTagButton;
  private TextView bottomDescText;
  private TextView maxAuctionPriceText;
  private ImageView relationIcon;
  private ImageView emptyRelationIcon;
  private ImageView emptyLevelImage;
  private SaleRelationLevelView relationLevelView;
  private TextView topRelationText;
  private TextView expireText;
  private AudioRoomSaleProgressView relationProgressView;
  private ViewGroup emptyRelationLayout;
  private ViewGroup relationLayout;
  private ViewGroup emptyReturnGiftLayout;
  private ViewGroup returnGiftLayout;
  private ImageView emptyReturnGiftRelationIcon;
  private TextView emptyReturnGiftNameText;
  private ImageView returnGiftRelationIcon;
  private RensaVioSVGAImageView returnGiftSvgaView;
  private RensaVioSVGAImageView emptyReturnGiftSvgaView;
  private TextView returnGiftNameText;
  private SaleRelationLevelView returnGiftLevelView;
  private AudioRoomSaleProgressView returnGiftProgressView;
  private View returnGiftBoxButton;
  private View emptyReturnGiftBoxButton;
  private ImageView middleButtonNewIcon;
  private ImageView guestOperateNewIcon;
  private AudioRoomRandomRelationAnimView returnGiftRelationAnimView;
  private AudioRoomRandomRelationAnimView emptyReturnGiftRelationAnimView;
  private AudioRoomRandomRelationAnimView relationAnimView;
  private AudioRoomRandomRelationAnimView emptyRelationAnimView;
  /**
   * The eight speaker seats in order; setMicUserInfoList fills them by index from the mic list.
   */
  private List<LiveAudioRoomUserSaleSpeakerView> speakerViews = new ArrayList<>();
  private LiveAudioRoomUserSaleGuestView guestView;
  private LiveAudioRoomUserSaleHostView hostView;
  private LiveAudioRoomUserSaleWaitView waitView;
  private LiveAudioRoomUserSaleCompereView compereView;
  private LiveAudioRoomUserSaleCallerView callerView1;
  private LiveAudioRoomUserSaleCallerView callerView2;
  private LiveAudioRoomUserSaleCallerView callerView3;
  private LiveAudioRoomUserSaleSpeakerView speakerView1;
  private LiveAudioRoomUserSaleSpeakerView speakerView2;
  private LiveAudioRoomUserSaleSpeakerView speakerView3;
  private LiveAudioRoomUserSaleSpeakerView speakerView4;
  private LiveAudioRoomUserSaleSpeakerView speakerView5;
  private LiveAudioRoomUserSaleSpeakerView speakerView6;
  private LiveAudioRoomUserSaleSpeakerView speakerView7;
  private LiveAudioRoomUserSaleSpeakerView speakerView8;
  private TextView countdownText;
  private ViewGroup countdownLayout;
  /**
   * Set on detach or release. The countdown listener checks it first and returns without touching
   * views. setGuestUserInfo clears it again when a new end time arrives.
   */
  private boolean isDetached;
  /**
   * End time as a string of whole seconds; getCurrTime multiplies it by 1000.
   */
  private String auctionEndTime;
  /**
   * Non-null only while a countdown is registered with the half-second dispatcher. stopCountdown
   * clears it, and startCountdown uses it to tell a running countdown from a new one.
   */
  private HalfSecondTickDispatcher.HalfSecondTickListener countdownListener;
  /**
   * Sale data from the last call that showed the bidder row. sendBid reads the guest id and bidder
   * price from it, and the item click reads its confirm popup.
   */
  private AudioRoomSaleAuctionResult.DataBean mSaleData;
  /**
   * Backing list handed to bidderAdapter in initView. updateSaleData refills it in place and then
   * notifies the adapter, so the reference must never be replaced.
   */
  private List<AudioRoomSaleAuctionResult.ListBean> auctionList = new ArrayList<>();
  private AudioRoomBidderMiddleButtonAdapter bidderAdapter;
  private List<CommonAudioRoomUserBean> mLiveMikeUsers = new ArrayList<>();

  /**
   * False until the first setMicUserInfoList call; while false, gifts that no seat handled are
   * queued in pendingGiftRequests.
   */
  private boolean micListReady = false;
  /**
   * The endless scale pulse on the add-price icon. At most one exists, and cancelGiftAnimation
   * both cancels it and drops the reference so that the next startGiftAnimation builds a fresh
   * one.
   */
  private AnimatorSet animatorSet;
  private List<AudioRoomHistoryGiftBean> pendingGiftRequests = new ArrayList<>();
  /**
   * Remaining whole seconds until the auction end, recomputed on each tick; zero or below means
   * the countdown is over.
   */
  private long clickTime = 0L;
  /**
   * Local clock minus server clock in milliseconds, added back in getCurrTime so that the
   * remaining time follows the server.
   */
  private long timeOffset;
  /**
   * The last second value that triggered a pulse, or 0 when no pulse has fired in the final
   * window. It keeps the pulse to once per second although ticks arrive every half second.
   */
  private long countdownTickAt;
  /**
   * Remembers a red-dot request that arrived while the guest operate button was hidden, so
   * setGuestOperateButton can show the dot once the button appears.
   */
  private boolean relationFlag;

  /**
   * Each constructor inflates the layout and wires the children through initView, so every view
   * field is set once construction returns.
   */
  public LiveAudioRoomSaleView(Context context) {
    super(context);
    this.initView(context);
  }

  public LiveAudioRoomSaleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initView(context);
  }

  public LiveAudioRoomSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView(context);
  }

  /**
   * precisionTime is the server's current time and is treated as milliseconds. Example: the server
   * says 990000 while the local clock reads 995000, so timeOffset is 5000 and later local readings
   * are shifted back by five seconds. clickTime is computed at once, so the first
   * updateCountdownText shows a real value.
   */
  private void setAuctionTime(String endTime, String precisionTime) {
    this.auctionEndTime = endTime;

    long serverTime;
    serverTime = StringUtil2.parseLong(precisionTime);
    this.timeOffset = System.currentTimeMillis() - serverTime;
    this.clickTime = getCurrTime() / 1000L;
  }

  /**
   * Renders clickTime after the prefix stored as the text view's plain tag. At zero or below it
   * hides the countdown and unregisters the listener. From 15 seconds down, the digits turn red
   * and pulse.
   */
  private void updateCountdownText() {
    if (this.clickTime <= 0L) {
      this.countdownLayout.setVisibility(8);
      this.stopCountdown();
    } else {
      String prefix = "";
      if (this.countdownText.getTag() instanceof String) {
        prefix = (String) this.countdownText.getTag();
      }

      // Below 16 the span runs from the end of the prefix to the end of the text, so only the time
      // part turns red; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
      if (this.clickTime < 16L) {
        String text = prefix + CountdownTimer.formatMinutesSeconds(this.clickTime);
        SpannableString spannable = new SpannableString(text);
        int start;
        if (StringUtils2.isNotEmpty(prefix)) {
          start = prefix.length();
        } else {
          start = 0;
        }

        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7373")), start, spannable.length(), 33);
        this.countdownText.setText(spannable);
      } else {
        // Outside the final window the pulse marker resets, so the first second inside the window
        // pulses at once.
        this.countdownTickAt = 0L;
        this.countdownText.setText(prefix + CountdownTimer.formatMinutesSeconds(this.clickTime));
      }

      // pulse once per second during the last 15 seconds
      if (this.clickTime < 16L && (this.countdownTickAt > this.clickTime || this.countdownTickAt == 0L)) {
        // Example: ticks read 15, 15, then 14 seconds. The first 15 finds countdownTickAt at 0 and
        // pulses. The second 15 is not below the stored 15 and skips. The 14 pulses again.
        this.pulseCountdown();
        this.countdownTickAt = this.clickTime;
      }

    }
  }

  /**
   * Recomputes clickTime, then either finishes at once or registers countdownListener with the
   * shared half-second dispatcher.
   */
  private void startCountdown() {
    if ((this.clickTime = getCurrTime() / 1000L) <= 0L) {
      // A running countdown finishes as its tick would; one that never ran is only hidden.
      boolean running = this.countdownListener != null;
      // running must be read before this call, because at zero updateCountdownText calls
      // stopCountdown, which nulls the listener.
      this.updateCountdownText();
      if (running) {
        this.onCountdownFinished();
      }
      return;
    }

    if (this.countdownListener == null) {
      this.updateCountdownText();
      // The tick returns true on detach and when time runs out, and false otherwise, including
      // after an exception, which is printed and swallowed.
      this.countdownListener = () -> {
        try {
          if (this.isDetached) {
            return true;
          }

          // Remaining time is recomputed from the clock on every tick rather than decremented, so
          // late or skipped ticks cause no drift.
          this.clickTime = getCurrTime() / 1000L;
          this.updateCountdownText();
          if (this.clickTime <= 0L) {
            this.onCountdownFinished();
            return true;
          }

          return false;
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
      };
    } else {
      // A second start removes the existing listener before the add below, so it is never
      // registered twice.
      HalfSecondTickDispatcher.getInstance().removeListener(this.countdownListener);
    }

    HalfSecondTickDispatcher.getInstance().addListener(this.countdownListener);
  }

  /**
   * Milliseconds until the end as the server sees it: end×1000 minus (local now minus timeOffset).
   * Example: an end of 1000 s, an offset of 5000 and a local now of 996000 give 1000000 − 996000 +
   * 5000 = 9000 ms, so clickTime becomes 9.
   */
  private long getCurrTime() {
    long endMillis = StringUtil2.parseLong(this.auctionEndTime) * 1000L;
    long now = System.currentTimeMillis();
    return endMillis - now + this.timeOffset;
  }

  /**
   * Half the gap between a width scaled to a 360-unit screen and the same count converted from dp,
   * or 0 when the scaled width is not larger. Example: a 1080-px screen gives 3 px per unit, so
   * 121 scales to 363; if dp2px returns 333, the gap is 30 and the offset 15. The parameter is
   * reused to hold the gap.
   */
  private int computeCenterOffset(int size) {
    int offset = 0;
    size = (int) ((float) CommonUtils.getScreenWidth2() / 360.0F * (float) size) - DensityUtils.dp2px(this.getContext(), size);
    if (size > 0) {
      offset = size / 2;
    }

    return offset;
  }

  /**
   * Treats margin as units of a 360-unit-wide design and scales it by the screen width, so a
   * 1080-px screen turns 138 into 414 px. The cast needs MarginLayoutParams, so the view must
   * already have params from inflation.
   */
  private void applyTopMargin(View view, int margin) {
    MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
    layoutParams.topMargin = (int) ((float) CommonUtils.getScreenWidth2() / 360.0F * (float) margin);
    view.setLayoutParams(layoutParams);
  }
  /**
   * Uses the same 360-unit scaling as applyTopMargin, applied to width; 206 units on a 1080-px
   * screen come to 618 px.
   */
  private void applyWidth(View view, int width) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width = (int) ((float) CommonUtils.getScreenWidth2() / 360.0F * (float) width);
    view.setLayoutParams(layoutParams);
  }

  /**
   * Sends one bid for the tapped bidder item with the stored guest id and bidder price, and does
   * nothing until updateSaleData has stored sale data. The static submitting flag is shared with
   * sendAddPrice, so while it is set neither method sends, and nothing in this class resets it.
   */
  final void sendBid(AudioRoomSaleAuctionResult.ListBean item) {
    if (this.mSaleData != null) {
      if (CommonTagQuintFetchTask.submitting) {
        return;
      }

      // The flag is set before the task is created, so a second tap during the request sees it at
      // once.
      CommonTagQuintFetchTask.submitting = true;

      (new CommonTagQuintFetchTask(LiveAudioRoomController.getInstance().getRoomId(), item.getNun(), this.mSaleData.getGuest_id(), this.mSaleData.getBidder_price(), "", new AsyncTaskCallback<CommonTagBean>() {
        @Override
        public void doAfterAscTaskSuccess(CommonTagBean result) {
          // Success shows the returned content as a toast; a null result shows nothing.
          if (result != null) {
            ToastUtils.show(result.getContent());
          }

        }

        @Override
        public void doAfterAscTaskError(NetResult error) {
          ToastUtils.show(error.getMessage());
        }
      })).executeTask(new Void[0]);
    }
  }

  /**
   * Scales the text to 106% about its own centre (pivot type 1 is relative to self) for 200 ms,
   * then reverses once (repeat mode 2), 400 ms in all, and does not keep the final state. Any
   * running pulse is cleared first so that pulses do not stack.
   */
  private void pulseCountdown() {
    this.countdownText.clearAnimation();
    ScaleAnimation animation = new ScaleAnimation(1.0F, 1.06F, 1.0F, 1.06F, 1, 0.5F, 1, 0.5F);
    animation.setDuration(200L);
    animation.setRepeatMode(2);
    animation.setRepeatCount(1);
    animation.setFillAfter(false);
    this.countdownText.startAnimation(animation);
  }

  /**
   * Touches the dispatcher only when a listener is registered, but always resets the pulse marker
   * so that a later countdown pulses afresh.
   */
  private void stopCountdown() {
    if (this.countdownListener != null) {
      HalfSecondTickDispatcher.getInstance().removeListener(this.countdownListener);
      this.countdownListener = null;
    }

    this.countdownTickAt = 0L;
  }

  /**
   * Opens the scheme stored in the countdown text's id_tag only for the host, the compere, a user
   * in the bidder list or the user seated as guest. Host and compere pass even when room info is
   * null, while the bidder and guest checks need room info. Example: a listener who holds no seat
   * and is not in the bidder list gets no page.
   */
  private void onCountdownFinished() {
    if (this.countdownText.getTag(R.id.id_tag) instanceof String) {
      String endTag = (String) this.countdownText.getTag(R.id.id_tag);
      boolean isHost = LiveAudioRoomController.getInstance().isHost();
      boolean canOpen = false;
      if (!isHost && !LiveAudioRoomController.getInstance().isCompere()) {
        canOpen = false;
      } else {
        canOpen = true;
      }

      int index;
      if (LiveAudioRoomController.getInstance().getRoomInfo() != null) {
        AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
        // matched carries the host/compere result, then the bidder scan, into the guest check; no
        // stage ever turns it back to false.
        boolean matched = canOpen;
        if (!canOpen) {
          matched = canOpen;
          if (ListUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomInfo().getBidder_list())) {
            for (index = 0; index < LiveAudioRoomController.getInstance().getRoomInfo().getBidder_list().size(); ++index) {
              if (CommonUtils.isSelf(LiveAudioRoomController.getInstance().getRoomInfo().getBidder_list().get(index).getUserid())) {
                canOpen = true;
                break;
              }
            }

            matched = canOpen;
          }
        }

        canOpen = matched;
        if (!matched) {
          canOpen = matched;
          if (roomInfo.getGuest_info() != null) {
            canOpen = matched;
            if (roomInfo.getGuest_info().getUserinfo() != null) {
              // A placeholder guest has no user id, so it never matches the current user.
              if (!StringUtils2.isNotEmpty(roomInfo.getGuest_info().getUserinfo().getUserid())) {
                canOpen = matched;
              } else {
                canOpen = matched;
                if (CommonUtils.isSelf(roomInfo.getGuest_info().getUserinfo().getUserid())) {
                  canOpen = true;
                }
              }
            }
          }
        }
      }

      if (canOpen) {
        ConfigResponseParser.openScheme(endTag, this.getContext());
      }

    }
  }

  /**
   * Dropping the reference is what lets startGiftAnimation build a new set later, since it builds
   * only when the field is null.
   */
  private void cancelGiftAnimation() {
    if (this.animatorSet != null) {
      this.animatorSet.cancel();
      this.animatorSet = null;
    }
  }

  /**
   * Raises the price with a fixed second argument of "1", the first bidder's price and the
   * price-increase gift id. It returns without sending when room info, the price increase, guest
   * info, a first bidder or that bidder's price is missing, or while another request is in flight.
   */
  final void sendAddPrice() {
    AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
    if (roomInfo != null && roomInfo.getPrice_increase() != null && roomInfo.getGuest_info() != null) {
      List<CommonAudioRoomUserBean> bidderList = roomInfo.getBidder_list();
      if (ListUtils.isEmpty(bidderList)) {
        return;
      }

      if (bidderList.get(0) == null) {
        return;
      }

      // Only the first entry of the bidder list supplies the price.
      String price = bidderList.get(0).getPrice();
      if (StringUtils2.isEmpty(price)) {
        return;
      }

      if (CommonTagQuintFetchTask.submitting) {
        return;
      }

      CommonTagQuintFetchTask.submitting = true;

      (new CommonTagQuintFetchTask(LiveAudioRoomController.getInstance().getRoomId(), "1", roomInfo.getGuest_info().getGuest_id(), price, roomInfo.getPrice_increase().getGift_id(), new AsyncTaskCallback<CommonTagBean>() {
        @Override
        public void doAfterAscTaskSuccess(CommonTagBean result) {
          if (result != null) {
            ToastUtils.show(result.getContent());
          }

        }

        @Override
        public void doAfterAscTaskError(NetResult error) {
          ToastUtils.show(error.getMessage());
        }
      })).executeTask(new Void[0]);
    }
  }

  /**
   * Inflates into this view with attachToRoot true, looks up the children, builds the seat lists,
   * scales margins to the screen width and installs the listeners that need no later data. The
   * middle and guest buttons get their listeners later, in bindClickListeners.
   */
  private void initView(Context context) {
    View rootView = LayoutInflater.from(context).inflate(2131495283, this, true);
    this.bidderRecyclerView = (RecyclerView) rootView.findViewById(2131303050);
    this.bidderAdapter = new AudioRoomBidderMiddleButtonAdapter(this.auctionList);
    // Orientation 0 is horizontal, so the bidder buttons lie in one row.
    this.bidderRecyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
    this.bidderRecyclerView.setAdapter(this.bidderAdapter);
    if (this.bidderRecyclerView.getItemAnimator() != null) {
      // A zero change duration makes item-change animations finish at once when the list is
      // refreshed.
      this.bidderRecyclerView.getItemAnimator().setChangeDuration(0L);
    }

    this.guestButtonLayout = (ViewGroup) rootView.findViewById(2131301934);
    this.queueGuestButton = rootView.findViewById(2131300995);
    this.guestOperateButton = rootView.findViewById(2131300994);
    this.callerLayout = rootView.findViewById(2131300905);
    this.micLayout = rootView.findViewById(2131301202);
    this.addPriceLayout = rootView.findViewById(2131302780);
    this.addPriceIcon = (ImageView) rootView.findViewById(R.id.iv_add_price_icon);
    this.addPriceCornerText = (TextView) rootView.findViewById(2131304346);
    this.addPriceDescText = (TextView) rootView.findViewById(2131304345);
    this.middleButton1 = (ImageView) rootView.findViewById(2131299060);
    this.middleButton2 = (ImageView) rootView.findViewById(2131299108);
    this.middleButton3 = (ImageView) rootView.findViewById(2131299109);
    this.guestBadgeText = (TextView) rootView.findViewById(2131296480);
    this.guestRedDot = (ImageView) rootView.findViewById(2131298632);
    this.guestOperateText = (TextView) rootView.findViewById(2131304674);
    this.queueGuestText = (TextView) rootView.findViewById(2131304678);
    this.guestOperateIcon = (ImageView) rootView.findViewById(2131298918);
    this.auctionBottomLayout = rootView.findViewById(2131302849);
    this.relationLevelView = (SaleRelationLevelView) rootView.findViewById(2131300694);
    this.topRelationText = (TextView) rootView.findViewById(2131304230);
    this.expireText = (TextView) rootView.findViewById(2131297590);
    this.bottomDescText = (TextView) rootView.findViewById(R.id.bottom_desc_text);
    this.maxAuctionPriceText = (TextView) rootView.findViewById(2131304675);
    this.applyGuestButton = rootView.findViewById(2131298092);
    this.relationIcon = (ImageView) rootView.findViewById(2131302441);
    this.relationProgressView = (AudioRoomSaleProgressView) rootView.findViewById(2131303104);
    this.emptyRelationLayout = (ViewGroup) rootView.findViewById(2131297517);
    this.relationLayout = (ViewGroup) rootView.findViewById(2131301931);
    this.returnGiftLayout = (ViewGroup) rootView.findViewById(2131302520);
    this.emptyReturnGiftLayout = (ViewGroup) rootView.findViewById(2131302517);
    this.emptyRelationIcon = (ImageView) rootView.findViewById(2131302440);
    this.emptyLevelImage = (ImageView) rootView.findViewById(2131302438);
    this.relationLevelTagButton = rootView.findViewById(2131296371);
    this.emptyReturnGiftRelationIcon = (ImageView) rootView.findViewById(2131302522);
    this.emptyReturnGiftSvgaView = (RensaVioSVGAImageView) rootView.findViewById(2131302514);
    this.emptyReturnGiftNameText = (TextView) rootView.findViewById(2131302516);
    this.returnGiftRelationIcon = (ImageView) rootView.findViewById(2131302524);
    this.returnGiftSvgaView = (RensaVioSVGAImageView) rootView.findViewById(2131302511);
    this.returnGiftLevelView = (SaleRelationLevelView) rootView.findViewById(2131302519);
    this.returnGiftNameText = (TextView) rootView.findViewById(2131302513);
    this.returnGiftProgressView = (AudioRoomSaleProgressView) rootView.findViewById(2131302526);
    this.returnGiftBoxButton = rootView.findViewById(2131296716);
    this.emptyReturnGiftBoxButton = rootView.findViewById(2131297505);
    this.middleButtonNewIcon = (ImageView) rootView.findViewById(2131301642);
    this.guestOperateNewIcon = (ImageView) rootView.findViewById(2131302682);
    this.returnGiftRelationAnimView = (AudioRoomRandomRelationAnimView) rootView.findViewById(2131302521);
    this.emptyReturnGiftRelationAnimView = (AudioRoomRandomRelationAnimView) rootView.findViewById(2131302518);
    this.relationAnimView = (AudioRoomRandomRelationAnimView) rootView.findViewById(2131302063);
    this.emptyRelationAnimView = (AudioRoomRandomRelationAnimView) rootView.findViewById(2131297520);
    this.returnGiftSvgaView.setInterceptDetachedFromWindow(true);
    this.emptyReturnGiftSvgaView.setInterceptDetachedFromWindow(true);
    // A loop count of -1 repeats both return-gift animations without end; setGuestUserInfo checks
    // isPlaying and the tag to avoid restarting them.
    this.emptyReturnGiftSvgaView.setLoops(-1);
    this.returnGiftSvgaView.setLoops(-1);
    // Only this box button uses the class-level onClick; the empty variant gets its own toast
    // listener below.
    this.returnGiftBoxButton.setOnClickListener(this);
    this.applyGuestButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        if (clickedView.getTag() instanceof String) {
          ConfigResponseParser.openScheme((String) clickedView.getTag(), LiveAudioRoomSaleView.this.getContext());
        }

      }
    });
    this.relationLevelTagButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        if (clickedView.getTag() instanceof String) {
          ConfigResponseParser.openScheme((String) clickedView.getTag(), LiveAudioRoomSaleView.this.getContext());
        }

      }
    });
    // Repeats the checks in sendAddPrice so that no dialog appears when the request could not be
    // made, then either asks for confirmation with the popup text or sends directly.
    this.addPriceLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
        if (roomInfo != null && roomInfo.getPrice_increase() != null && roomInfo.getGuest_info() != null) {
          List<CommonAudioRoomUserBean> bidderList = roomInfo.getBidder_list();
          if (!ListUtils.isEmpty(bidderList)) {
            if (bidderList.get(0) == null) {
              return;
            }

            String price = bidderList.get(0).getPrice();
            if (StringUtils2.isEmpty(price)) {
              return;
            }

            if (roomInfo.getPrice_increase().getConfirm_popup() != null) {
              // The popup object is turned into a DialogButton by serialising and parsing it.
              // {price} is replaced with the first bidder's price, so "Raise to {price}?" with
              // price 520 becomes "Raise to 520?".
              String json = (new GsonParser()).toJson(roomInfo.getPrice_increase().getConfirm_popup());
              DialogButton button = (new GsonParser()).fromJson(json, DialogButton.class);
              String content = button.getContent();
              if (StringUtils2.isNotEmpty(content) && content.contains("{price}")) {
                button.setContent(content.replace("{price}", price));
              }

              CommonUtils.createObdarioDialog(LiveAudioRoomSaleView.this.getContext(), button, true, new LiveAudioRoomSaleCallback(LiveAudioRoomSaleView.this));
            } else {
              LiveAudioRoomSaleView.this.sendAddPrice();
            }
          }
        }

      }
    });
    this.emptyReturnGiftBoxButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        if (clickedView.getTag() instanceof String) {
          ToastUtils.show((String) clickedView.getTag());
        }

      }
    });
    this.guestView = (LiveAudioRoomUserSaleGuestView) rootView.findViewById(2131298093);
    this.hostView = (LiveAudioRoomUserSaleHostView) rootView.findViewById(R.id.host_view);
    this.waitView = (LiveAudioRoomUserSaleWaitView) rootView.findViewById(2131305867);
    this.compereView = (LiveAudioRoomUserSaleCompereView) rootView.findViewById(R.id.compere_view);
    this.callerView1 = (LiveAudioRoomUserSaleCallerView) rootView.findViewById(R.id.caller_view_1);
    this.callerView2 = (LiveAudioRoomUserSaleCallerView) rootView.findViewById(R.id.caller_view_2);
    this.callerView3 = (LiveAudioRoomUserSaleCallerView) rootView.findViewById(R.id.caller_view_3);
    // Each caller seat is given its position, 1 to 3.
    this.callerView1.setIndex(1);
    this.callerView2.setIndex(2);
    this.callerView3.setIndex(3);
    this.speakerView1 = (LiveAudioRoomUserSaleSpeakerView) rootView.findViewById(2131303682);
    this.speakerView2 = (LiveAudioRoomUserSaleSpeakerView) rootView.findViewById(2131303683);
    this.speakerView3 = (LiveAudioRoomUserSaleSpeakerView) rootView.findViewById(2131303684);
    this.speakerView4 = (LiveAudioRoomUserSaleSpeakerView) rootView.findViewById(2131303685);
    this.speakerView5 = (LiveAudioRoomUserSaleSpeakerView) rootView.findViewById(2131303686);
    this.speakerView6 = (LiveAudioRoomUserSaleSpeakerView) rootView.findViewById(2131303687);
    this.speakerView7 = (LiveAudioRoomUserSaleSpeakerView) rootView.findViewById(2131303688);
    this.speakerView8 = (LiveAudioRoomUserSaleSpeakerView) rootView.findViewById(2131303689);
    this.countdownText = (TextView) rootView.findViewById(R.id.countdown_text);
    this.countdownLayout = (ViewGroup) rootView.findViewById(R.id.countdown_layout);
    // allClickViews covers every touchable child. The three lists that follow decide which seats
    // receive broadcasts, gifts and mic data.
    this.allClickViews.add(this.guestView);
    this.allClickViews.add(this.hostView);
    this.allClickViews.add(this.waitView);
    this.allClickViews.add(this.compereView);
    this.allClickViews.add(this.callerView1);
    this.allClickViews.add(this.callerView2);
    this.allClickViews.add(this.callerView3);
    this.allClickViews.add(this.speakerView1);
    this.allClickViews.add(this.speakerView2);
    this.allClickViews.add(this.speakerView3);
    this.allClickViews.add(this.speakerView4);
    this.allClickViews.add(this.speakerView5);
    this.allClickViews.add(this.speakerView6);
    this.allClickViews.add(this.speakerView7);
    this.allClickViews.add(this.speakerView8);
    this.allClickViews.add(this.queueGuestButton);
    this.allClickViews.add(this.guestOperateButton);
    this.allClickViews.add(this.middleButton1);
    this.allClickViews.add(this.middleButton2);
    this.allClickViews.add(this.middleButton3);
    this.allClickViews.add(this.bidderRecyclerView);
    this.allClickViews.add(this.applyGuestButton);
    this.allClickViews.add(this.returnGiftBoxButton);
    this.allClickViews.add(this.emptyReturnGiftBoxButton);
    this.allClickViews.add(this.relationLevelTagButton);
    this.allClickViews.add(this.addPriceLayout);
    this.coreViews.add(this.middleButton1);
    this.coreViews.add(this.middleButton2);
    this.coreViews.add(this.middleButton3);
    this.userViews.add(this.guestView);
    this.userViews.add(this.hostView);
    this.userViews.add(this.compereView);
    this.userViews.add(this.speakerView1);
    this.userViews.add(this.speakerView2);
    this.userViews.add(this.speakerView3);
    this.userViews.add(this.speakerView4);
    this.userViews.add(this.speakerView5);
    this.userViews.add(this.speakerView6);
    this.userViews.add(this.speakerView7);
    this.userViews.add(this.speakerView8);
    this.allUserViews.add(this.guestView);
    this.allUserViews.add(this.hostView);
    this.allUserViews.add(this.compereView);
    this.allUserViews.add(this.speakerView1);
    this.allUserViews.add(this.speakerView2);
    this.allUserViews.add(this.speakerView3);
    this.allUserViews.add(this.speakerView4);
    this.allUserViews.add(this.speakerView5);
    this.allUserViews.add(this.speakerView6);
    this.allUserViews.add(this.speakerView7);
    this.allUserViews.add(this.speakerView8);
    this.allUserViews.add(this.waitView);
    this.allUserViews.add(this.callerView1);
    this.allUserViews.add(this.callerView2);
    this.allUserViews.add(this.callerView3);
    this.speakerViews.add(this.speakerView1);
    this.speakerViews.add(this.speakerView2);
    this.speakerViews.add(this.speakerView3);
    this.speakerViews.add(this.speakerView4);
    this.speakerViews.add(this.speakerView5);
    this.speakerViews.add(this.speakerView6);
    this.speakerViews.add(this.speakerView7);
    this.speakerViews.add(this.speakerView8);
    // Top margins and the width of the bottom layout are 360-unit design values, scaled to the
    // screen by applyTopMargin and applyWidth.
    this.applyTopMargin(this.guestView, 138);
    this.applyTopMargin(this.auctionBottomLayout, 122);
    this.applyTopMargin(this.applyGuestButton, 122);
    this.applyTopMargin(this.hostView, 93);
    this.applyTopMargin(this.compereView, 93);
    this.applyTopMargin(this.waitView, 93);
    this.applyTopMargin(this.middleButton1, 17);
    this.applyTopMargin(this.middleButton2, 17);
    this.applyTopMargin(this.callerLayout, 63);
    this.applyTopMargin(this.addPriceLayout, 69);
    this.applyWidth(this.auctionBottomLayout, 206);
    this.applyTopMargin(this.countdownLayout, 240);
    // When dp units are narrower than screen-scaled units, the guest seat and its button row both
    // move down by half the difference for 121 units.
    int offset = this.computeCenterOffset(121);
    if (offset > 0) {
      MarginLayoutParams guestParams = (MarginLayoutParams) this.guestView.getLayoutParams();
      guestParams.topMargin += offset;
      this.guestView.setLayoutParams(guestParams);
      MarginLayoutParams buttonParams = (MarginLayoutParams) this.guestButtonLayout.getLayoutParams();
      buttonParams.topMargin += offset;
      this.guestButtonLayout.setLayoutParams(buttonParams);
    }

    // Tapping a bidder item removes the controller's overlay view. It then confirms with the sale
    // data's popup, with {price} replaced by the item's price, or bids at once when there is no
    // popup.
    this.bidderAdapter.setOnItemClickListener((adapter, itemView, position) -> {
      LiveAudioRoomController.getInstance().removeOverlayView();
      AudioRoomSaleAuctionResult.ListBean item = (AudioRoomSaleAuctionResult.ListBean) adapter.getData().get(position);
      AudioRoomSaleAuctionResult.DataBean saleData = this.mSaleData;
      if (saleData != null && saleData.getConfirm_popup() != null) {
        String json = (new GsonParser()).toJson(this.mSaleData.getConfirm_popup());
        DialogButton button = (new GsonParser()).fromJson(json, DialogButton.class);
        String content = button.getContent();
        if (StringUtils2.isNotEmpty(content) && content.contains("{price}")) {
          button.setContent(content.replace("{price}", item.getPrice()));
        }

        CommonUtils.createObdarioDialog(this.getContext(), button, true, new AuctionItemCallback(this, item));
      } else {
        this.sendBid(item);
      }

    });

    // Measurement runs unless the config value is exactly "0"; a missing client_conf_ids yields ""
    // and so still measures.
    if (!"0".equals(ApplicationBase.getAppConfig().getClient_conf_ids() != null
        ? ApplicationBase.getAppConfig().getClient_conf_ids().getMeasure_sale_message_height() : "")) {
      // Posted rather than run inside the constructor, where the seat has not yet been laid out.
      // The callback gets 0 and the seat's bottom y on screen, and any exception is ignored.
      this.speakerView1.post(new Runnable() {
        @Override
        public void run() {
          try {
            if (LiveAudioRoomSaleView.this.fastCallBack != null) {
              int[] location = new int[2];
              LiveAudioRoomSaleView.this.speakerView1.getLocationOnScreen(location);
              int bottom = location[1] + LiveAudioRoomSaleView.this.speakerView1.getHeight();
              if (LiveAudioRoomSaleView.this.fastCallBack != null) {
                LiveAudioRoomSaleView.this.fastCallBack.callback(0, bottom);
              }
            }
          } catch (Exception e) {
          }
        }
      });
    }
  }

  /**
   * A button counts only with both a non-empty icon and a non-empty tag; setMainButtons needs both
   * the second and the third button to pass.
   */
  private boolean isValidButton(AudioRoomInfoBean.MiddleButtonBean button) {
    return button != null && StringUtils2.isNotEmpty(button.getIcon()) && StringUtils2.isNotEmpty(button.getTag());
  }

  /**
   * Builds a scale of 1 to 1.2 to 1 on both axes, 1 s per cycle, repeating forever. If a set
   * already exists it does nothing, so repeated setAddPrice calls keep the first animation and its
   * target view.
   */
  private void startGiftAnimation(View view) {
    if (this.animatorSet == null) {
      this.animatorSet = new AnimatorSet();
      ValueAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 1.2F, 1.0F}).setDuration(1000L);
      ValueAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.2F, 1.0F}).setDuration(1000L);
      scaleX.setRepeatCount(-1);
      scaleY.setRepeatCount(-1);
      this.animatorSet.play(scaleX).with(scaleY);
      this.animatorSet.start();
    }
  }

  /**
   * Fills up to three caller seats in order and ignores extra entries. A null or empty list
   * changes nothing, and a shorter list leaves the later seats with their previous data.
   */
  public void setCallerUserInfo(List<CommonAudioRoomUserBean> callers) {
    if (callers != null && callers.size() != 0) {
      this.callerLayout.setVisibility(0);
      this.callerView1.setUserInfo(callers.get(0));
      if (callers.size() > 1) {
        this.callerView2.setUserInfo(callers.get(1));
      }

      if (callers.size() > 2) {
        this.callerView3.setUserInfo(callers.get(2));
      }
    }

  }

  /**
   * Broadcasts to guest, host, compere and the eight speakers; the callers and the wait seat are
   * not included.
   */
  public void setVadEffect(boolean speaking, String userId, double volume) {
    for (LiveAudioRoomUserSaleBaseView view : this.userViews) {
      view.showVadEffect(speaking, userId, volume);
    }

  }

  /**
   * The three-button mode set by setMainButtons comes first: while middleButton3 is visible, the
   * bidder row stays hidden whatever the data. Otherwise the row shows only for showType "1" with
   * a non-empty list. mSaleData keeps the last shown data and is not cleared when the row hides.
   */
  public void updateSaleData(AudioRoomSaleAuctionResult.DataBean saleData, String showType) {
    if (this.middleButton3.getVisibility() == 0) {
      this.bidderRecyclerView.setVisibility(4);
      LiveAudioRoomController.getInstance().removeOverlayView();
    } else if ("1".equals(showType) && saleData != null && ListUtils.isNotEmpty(saleData.getList())) {
      this.mSaleData = saleData;
      this.auctionList.clear();
      this.auctionList.addAll(saleData.getList());
      this.bidderAdapter.notifyDataSetChanged();
      this.bidderRecyclerView.setVisibility(0);
      // After 200 ms the guide is shown when the data asks for it, the preference has no value yet
      // and the "paipai_guide" animation is already cached. This method never writes that
      // preference.
      this.bidderRecyclerView.postDelayed(new Runnable() {
        @Override
        public void run() {
          String guideShown = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_SHOW_SALE_GUIDE");
          if ("1".equals(saleData.getShow_guide_animation()) && StringUtils2.isEmpty(guideShown) && SvgaCacheManager.getInstance().findSvgaBean("paipai_guide") != null) {
            LiveAudioRoomController.getInstance().showSaleGuideView(LiveAudioRoomSaleView.this.bidderRecyclerView);
          }

        }
      }, 200L);
    } else {
      this.bidderRecyclerView.setVisibility(4);
      LiveAudioRoomController.getInstance().removeOverlayView();
    }

  }

  /**
   * Uses the same eleven-seat broadcast as setVadEffect.
   */
  public void playEmojiAnim(AudioRoomEmojiAnimBean emoji, String userId) {
    for (LiveAudioRoomUserSaleBaseView view : this.userViews) {
      view.playEmojiAnim(emoji, userId);
    }

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }

  /**
   * Takes the relation type id left on the hosting LivePlayActivity and clears it so it is applied
   * once. It then opens the first visible apply-sale tag among middleButton1, middleButton2 and
   * the guest operate button, with relation_type_id appended. It does nothing in any other context
   * or when the id is empty.
   */
  public void applyPendingRelationType() {
    if (this.getContext() instanceof LivePlayActivity) {
      LivePlayActivity activity = (LivePlayActivity) this.getContext();
      if (StringUtils2.isEmpty(activity.relationTypeId)) {
        return;
      }

      String relationTypeId = activity.relationTypeId;
      activity.relationTypeId = "";
      String tag;
      if (this.middleButton1.getVisibility() == 0 && this.middleButton1.getTag() instanceof String) {
        tag = (String) this.middleButton1.getTag();
        if (tag.startsWith("obdario://audio_room_apply_sale")) {
          if (tag.contains("?")) {
            tag = tag + "&relation_type_id=" + relationTypeId;
          } else {
            tag = tag + "?relation_type_id=" + relationTypeId;
          }

          ConfigResponseParser.openScheme(tag, this.getContext());
          // Opening through this path also marks the new badge as seen, just as a tap on the
          // button does.
          if (this.middleButtonNewIcon.getVisibility() == 0) {
            this.middleButtonNewIcon.setVisibility(8);
            if (this.middleButtonNewIcon.getTag() instanceof String && this.middleButtonNewIcon.getTag(R.id.id_tag) instanceof String) {
              PreferenceManager2.getInstance().putString((String) this.middleButtonNewIcon.getTag(), (String) this.middleButtonNewIcon.getTag(R.id.id_tag));
            }
          }

          return;
        }
      }

      // middleButton2 has no new badge, so nothing is recorded for it.
      if (this.middleButton2.getVisibility() == 0 && this.middleButton2.getTag() instanceof String) {
        tag = (String) this.middleButton2.getTag();
        if (tag.startsWith("obdario://audio_room_apply_sale")) {
          if (tag.contains("?")) {
            tag = tag + "&relation_type_id=" + relationTypeId;
          } else {
            tag = tag + "?relation_type_id=" + relationTypeId;
          }

          ConfigResponseParser.openScheme(tag, this.getContext());
          return;
        }
      }

      // If none of the three tags matches, the id is still consumed and nothing opens.
      if (this.guestOperateButton.getVisibility() == 0 && this.guestOperateButton.getTag() instanceof String) {
        tag = (String) this.guestOperateButton.getTag();
        if (tag.startsWith("obdario://audio_room_apply_sale")) {
          if (tag.contains("?")) {
            tag = tag + "&relation_type_id=" + relationTypeId;
          } else {
            tag = tag + "?relation_type_id=" + relationTypeId;
          }

          ConfigResponseParser.openScheme(tag, this.getContext());
          if (this.guestOperateNewIcon.getVisibility() == 0) {
            this.guestOperateNewIcon.setVisibility(8);
            if (this.guestOperateNewIcon.getTag() instanceof String && this.guestOperateNewIcon.getTag(R.id.id_tag) instanceof String) {
              PreferenceManager2.getInstance().putString((String) this.guestOperateNewIcon.getTag(), (String) this.guestOperateNewIcon.getTag(R.id.id_tag));
            }
          }
        }
      }

    }
  }

  /**
   * Null hides the add-price entry and stops its pulse. Otherwise it loads the icon, starts the
   * pulse and shows the corner mark only when it is non-empty.
   */
  public void setAddPrice(AudioRoomPriceIncrease increase) {
    if (increase == null) {
      this.addPriceLayout.setVisibility(8);
      this.cancelGiftAnimation();
    } else {
      this.addPriceLayout.setVisibility(0);
      RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), increase.getIcon(), this.addPriceIcon, 0);
      this.startGiftAnimation(this.addPriceIcon);
      if (StringUtils2.isNotEmpty(increase.getCorner_mark())) {
        this.addPriceCornerText.setVisibility(0);
        this.addPriceCornerText.setText(increase.getCorner_mark());
      } else {
        this.addPriceCornerText.setVisibility(8);
      }

      this.addPriceDescText.setText(increase.getDesc());
    }
  }

  /**
   * Without text the button becomes INVISIBLE (4) rather than GONE, so it keeps its space; its old
   * tag is left in place.
   */
  public void setQueueGuestButton(AudioRoomInfoBean.GuestOperateBean operate) {
    if (operate != null && StringUtils2.isNotEmpty(operate.getText())) {
      this.queueGuestButton.setVisibility(0);
      this.queueGuestButton.setTag(operate.getTag());
      this.queueGuestText.setText(operate.getText());
    } else {
      this.queueGuestButton.setVisibility(4);
    }

  }

  /**
   * Shows the button with its text, optional icon and badges, or hides it together with every
   * badge when there is no text.
   */
  public void setGuestOperateButton(AudioRoomInfoBean.GuestOperateBean operate) {
    if (operate != null && StringUtils2.isNotEmpty(operate.getText())) {
      this.guestOperateButton.setVisibility(0);
      this.guestOperateButton.setTag(operate.getTag());
      this.guestOperateText.setText(operate.getText());
      if (StringUtils2.isEmpty(operate.getText_icon())) {
        this.guestOperateIcon.setVisibility(8);
      } else {
        this.guestOperateIcon.setVisibility(0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this.guestOperateIcon.getContext(), operate.getText_icon(), this.guestOperateIcon, 0);
      }

      // Shows a dot that updateGuestBadge recorded while this button was hidden; a false flag does
      // not hide a dot that is already showing.
      if (this.relationFlag) {
        this.guestRedDot.setVisibility(0);
      }

      String newKey;
      boolean showNew;
      // The new badge appears when show_new is positive and above the version stored under a key
      // built from the user id and the tag without its query. Example: show_new "3" with a stored
      // "2" shows it, and a stored "3" hides it.
      if (StringUtils2.isNotEmpty(operate.getTag()) && StringUtils2.isNotEmpty(operate.getIcon_new())) {
        String tagPath = operate.getTag();
        if (tagPath.contains("?")) {
          tagPath = tagPath.substring(0, tagPath.indexOf("?"));
        }

        int newVersion = StringUtil2.parseInt(operate.getShow_new());
        if (newVersion > 0) {
          // stores the last "new" badge version the user has already seen
          newKey = "audio_KEY_AUDIO_ROOM_SALE_MAIN_BUTTON_NEM1" + AppSession.getInstance().getUserId() + tagPath;
          String seenVersion = PreferenceManager2.getInstance().getString(newKey);
          if (!StringUtils2.isEmpty(seenVersion) && newVersion <= StringUtil2.parseIntOrDefault(seenVersion, 0)) {
            showNew = false;
          } else {
            showNew = true;
          }
        } else {
          newKey = "";
          showNew = false;
        }
      } else {
        newKey = "";
        showNew = false;
      }

      if (showNew) {
        this.guestOperateNewIcon.setVisibility(0);
        // The key and version ride on the badge's tags, so the click handlers can store them when
        // the user taps.
        this.guestOperateNewIcon.setTag(newKey);
        this.guestOperateNewIcon.setTag(R.id.id_tag, operate.getShow_new());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), operate.getIcon_new(), this.guestOperateNewIcon, 0);
      } else {
        this.guestOperateNewIcon.setVisibility(8);
      }
    } else {
      // Hiding the button also hides both badges and the new icon.
      this.guestOperateButton.setVisibility(4);
      this.guestBadgeText.setVisibility(8);
      this.guestRedDot.setVisibility(8);
      this.guestOperateNewIcon.setVisibility(8);
    }
  }

  /**
   * Marks the mic list as known, fills up to eight speaker seats by index and replays gifts that
   * dispatchGift queued before this call. Seats past the end of the list keep their old data.
   */
  public void setMicUserInfoList(List<CommonAudioRoomUserBean> users) {
    this.micListReady = true;
    // The queue is copied and cleared before the null check, so a null list drops the queued
    // gifts.
    List<AudioRoomHistoryGiftBean> pendingGifts = new ArrayList<>(this.pendingGiftRequests);
    this.pendingGiftRequests.clear();
    if (users != null) {
      this.mLiveMikeUsers.clear();
      // Only the first eight users are kept, one per speaker seat.
      if (users.size() <= 8) {
        this.mLiveMikeUsers.addAll(users);
      } else {
        this.mLiveMikeUsers.addAll(users.subList(0, 8));
      }

      this.micLayout.setVisibility(0);

      int index;
      for (index = 0; index < this.mLiveMikeUsers.size(); ++index) {
        if (index < this.speakerViews.size()) {
          this.speakerViews.get(index).setUserInfo(this.mLiveMikeUsers.get(index));
        }
      }

      // When no entry has a user id, the operate control is hidden on every speaker.
      boolean hasUser = false;
      for (CommonAudioRoomUserBean user : this.mLiveMikeUsers) {
        if (StringUtils2.isNotEmpty(user.getUserid())) {
          hasUser = true;
          break;
        }
      }

      if (!hasUser) {
        for (LiveAudioRoomUserSaleSpeakerView speaker : this.speakerViews) {
          speaker.setOperateVisible(false);
        }
      }

      // replay gifts that arrived before the mic list was known
      if (ListUtils.isNotEmpty(pendingGifts)) {
        // Replayed gifts go to all fifteen seats with count 0 and no effect, because the queue
        // stores only the receiver and the gift.
        for (AudioRoomHistoryGiftBean giftBean : pendingGifts) {
          if (StringUtils2.isNotEmpty(giftBean.getReceiverId())) {
            for (LiveAudioRoomUserSaleBaseView view : this.allUserViews) {
              view.onGiftReceived(giftBean.getReceiverId(), 0, giftBean.getGift(), false);
            }
          }
        }
      }

    }
  }

  /**
   * Null is ignored, so the wait seat keeps its previous user.
   */
  public void setWaitViewInfo(CommonAudioRoomUserBean user) {
    if (user != null) {
      this.waitView.setUserInfo(user);
    }

  }

  /**
   * Unlike the host and wait seats, a null compere hides the seat.
   */
  public void setCompereUserInfo(CommonAudioRoomUserBean user) {
    if (user == null) {
      this.compereView.setVisibility(8);
    } else {
      this.compereView.setUserInfo(user);
      this.compereView.setVisibility(0);
    }

  }

  /**
   * Null is ignored, so the host seat keeps its previous user.
   */
  public void setHostUserInfo(CommonAudioRoomUserBean user) {
    if (user != null) {
      this.hostView.setUserInfo(user);
    }

  }

  /**
   * Rebuilds the guest area from one bean: a placeholder seat when nobody holds it, one of four
   * relation panels when someone does, the guest seat's anchoring, and the auction countdown. A
   * null bean only clears the apply button.
   */
  public void setGuestUserInfo(AudioRoomGuestInfoBean guestInfo) {
    this.applyGuestButton.setTag(null);
    this.applyGuestButton.setVisibility(8);
    if (guestInfo != null) {
      if (guestInfo.getUserinfo() == null) {
        // The placeholder user is written back into guestInfo, so afterwards the caller's bean
        // holds a user without an id, which the code below treats as an empty seat.
        CommonAudioRoomUserBean emptyUser = new CommonAudioRoomUserBean();
        emptyUser.setMike_desc(StringUtils2.nullToEmpty(guestInfo.getEmpty_text()));
        guestInfo.setUserinfo(emptyUser);
        // The apply button shows only for a compere who is not the host, and only when the bean
        // carries a tag.
        if (StringUtils2.isNotEmpty(guestInfo.getTag()) && !LiveAudioRoomController.getInstance().isHost() && LiveAudioRoomController.getInstance().isCompere()) {
          this.applyGuestButton.setVisibility(0);
          this.applyGuestButton.setTag(guestInfo.getTag());
        }

        this.stopCountdown();
        this.countdownLayout.setVisibility(8);
        this.returnGiftRelationAnimView.setVisibility(8);
        this.emptyReturnGiftRelationAnimView.setVisibility(8);
        this.relationAnimView.setVisibility(8);
        this.emptyRelationAnimView.setVisibility(8);
      }

      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.guestView.getLayoutParams();
      if (guestInfo.getUserinfo() != null && StringUtils2.isNotEmpty(guestInfo.getUserinfo().getUserid())) {
        this.auctionBottomLayout.setVisibility(0);
        this.topRelationText.setText(guestInfo.getTop_relation_info());
        if (LiveAudioRoomController.getInstance().getJoinData() != null && "1".equals(LiveAudioRoomController.getInstance().getJoinData().getShow_corner_expire())) {
          String expire = StringUtils2.nullToEmpty(guestInfo.getExpire_days()) + StringUtils2.nullToEmpty(guestInfo.getExpire_desc());
          if (StringUtils2.isNotEmpty(expire)) {
            this.expireText.setVisibility(0);
            this.expireText.setText(expire);
          } else {
            this.expireText.setVisibility(8);
          }
        } else {
          this.expireText.setVisibility(8);
        }

        // relationLayout goes INVISIBLE rather than GONE, so it keeps its space while the other
        // panels are removed; the branch below reveals exactly one panel.
        this.relationLayout.setVisibility(4);
        this.emptyRelationLayout.setVisibility(8);
        this.emptyReturnGiftLayout.setVisibility(8);
        this.returnGiftLayout.setVisibility(8);
        // The filled panels are used when a max price other than "0" is present or when there is
        // no empty-level text; otherwise the empty panels are used. Example: max price "0" with
        // empty-level text "No bids" picks an empty panel, while max "1200" picks a filled one. In
        // each case a return gift id selects the return-gift variant.
        if (!StringUtils2.isEmpty(guestInfo.getMax_auction_price()) && !"0".equals(guestInfo.getMax_auction_price())
            || !StringUtils2.isNotEmpty(guestInfo.getEmpty_level_desc())) {
          if (StringUtils2.isNotEmpty(guestInfo.getReturn_gift_id())) {
            this.returnGiftLayout.setVisibility(0);
            this.returnGiftLevelView.updateLevel(guestInfo.getRelation_level(), guestInfo.getRelation_name());
            this.returnGiftProgressView.setLabels(guestInfo.getRelation_current_level(), guestInfo.getRelation_next_level());
            this.returnGiftProgressView.setProgressInfo(guestInfo.getRelation_current_progress_desc(), guestInfo.getRelation_current_progress());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), guestInfo.getRelation_icon(), this.returnGiftRelationIcon, 0);
            // A URL ending in .svga is played as an animation and reloaded only if the view is not
            // already playing that same URL, which is kept in the view's tag. Other URLs are
            // loaded as images.
            if (guestInfo.getReturn_gift_svga().endsWith(".svga")) {
              boolean needReload;
              if (this.returnGiftSvgaView.isPlaying() && this.returnGiftSvgaView.getTag() instanceof String && ((String) this.returnGiftSvgaView.getTag()).equals(guestInfo.getReturn_gift_svga())) {
                needReload = false;
              } else {
                needReload = true;
              }

              if (needReload) {
                this.returnGiftSvgaView.setTag(guestInfo.getReturn_gift_svga());
                SvgaCacheManager.getInstance().loadSvgaUrl(this.getContext(), guestInfo.getReturn_gift_svga(), this.returnGiftSvgaView);
              }
            } else {
              RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), guestInfo.getReturn_gift_svga(), this.returnGiftSvgaView, 0);
            }

            this.returnGiftNameText.setText(guestInfo.getReturn_gift_box_name());
            // The box button's tag holds the toast text that onClick shows.
            this.returnGiftBoxButton.setTag(guestInfo.getReturn_gift_click_toast());
            if (ListUtils.isNotEmpty(guestInfo.getRandom_relation_list())) {
              this.returnGiftRelationAnimView.setVisibility(0);
              this.returnGiftRelationAnimView.setImageUrls(guestInfo.getRandom_relation_list());
            } else {
              this.returnGiftRelationAnimView.setVisibility(8);
            }

            this.emptyRelationAnimView.setVisibility(8);
            this.relationAnimView.setVisibility(8);
            this.emptyReturnGiftRelationAnimView.setVisibility(8);
          } else {
            this.relationLayout.setVisibility(0);
            this.relationLevelView.updateLevel(guestInfo.getRelation_level(), guestInfo.getRelation_name());
            this.relationProgressView.setLabels(guestInfo.getRelation_current_level(), guestInfo.getRelation_next_level());
            this.relationProgressView.setProgressInfo(guestInfo.getRelation_current_progress_desc(), guestInfo.getRelation_current_progress());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), guestInfo.getRelation_icon(), this.relationIcon, 0);
            if (ListUtils.isNotEmpty(guestInfo.getRandom_relation_list())) {
              this.relationAnimView.setVisibility(0);
              this.relationAnimView.setImageUrls(guestInfo.getRandom_relation_list());
            } else {
              this.relationAnimView.setVisibility(8);
            }

            this.emptyRelationAnimView.setVisibility(8);
            this.returnGiftRelationAnimView.setVisibility(8);
            this.emptyReturnGiftRelationAnimView.setVisibility(8);
          }

          // The max price text is visible only with the filled panels.
          this.maxAuctionPriceText.setVisibility(0);
          this.maxAuctionPriceText.setText(guestInfo.getMax_auction_price());
          this.bottomDescText.setText(guestInfo.getBottom_auction_price_desc());
        } else {
          if (StringUtils2.isNotEmpty(guestInfo.getReturn_gift_id())) {
            this.emptyReturnGiftLayout.setVisibility(0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), guestInfo.getRelation_empty_icon(), this.emptyReturnGiftRelationIcon, 0);
            if (guestInfo.getReturn_gift_svga().endsWith(".svga")) {
              boolean needReload;
              if (this.emptyReturnGiftSvgaView.isPlaying() && this.emptyReturnGiftSvgaView.getTag() instanceof String && ((String) this.emptyReturnGiftSvgaView.getTag()).equals(guestInfo.getReturn_gift_svga())) {
                needReload = false;
              } else {
                needReload = true;
              }

              if (needReload) {
                this.emptyReturnGiftSvgaView.setTag(guestInfo.getReturn_gift_svga());
                SvgaCacheManager.getInstance().loadSvgaUrl(this.getContext(), guestInfo.getReturn_gift_svga(), this.emptyReturnGiftSvgaView);
              }
            } else {
              RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), guestInfo.getReturn_gift_svga(), this.emptyReturnGiftSvgaView, 0);
            }

            this.emptyReturnGiftNameText.setText(guestInfo.getReturn_gift_box_name());
            this.emptyReturnGiftBoxButton.setTag(guestInfo.getReturn_gift_click_toast());
            if (ListUtils.isNotEmpty(guestInfo.getRandom_relation_list())) {
              this.emptyReturnGiftRelationAnimView.setVisibility(0);
              this.emptyReturnGiftRelationAnimView.setImageUrls(guestInfo.getRandom_relation_list());
            } else {
              this.emptyReturnGiftRelationAnimView.setVisibility(8);
            }

            this.returnGiftRelationAnimView.setVisibility(8);
            this.relationAnimView.setVisibility(8);
            this.emptyRelationAnimView.setVisibility(8);
          } else {
            this.emptyRelationLayout.setVisibility(0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), guestInfo.getRelation_empty_icon(), this.emptyRelationIcon, 0);
            if (ListUtils.isNotEmpty(guestInfo.getRandom_relation_list())) {
              this.emptyRelationAnimView.setVisibility(0);
              this.emptyRelationAnimView.setImageUrls(guestInfo.getRandom_relation_list());
            } else {
              this.emptyRelationAnimView.setVisibility(8);
            }

            this.returnGiftRelationAnimView.setVisibility(8);
            this.relationAnimView.setVisibility(8);
            this.emptyReturnGiftRelationAnimView.setVisibility(8);
          }

          this.bottomDescText.setText(guestInfo.getEmpty_level_desc());
          this.maxAuctionPriceText.setVisibility(8);
        }

        // Rule 14 is CENTER_HORIZONTAL and rule 18 is ALIGN_START. The anchor id is the one
        // auctionBottomLayout was found by, so a seated guest lines up 2 dp inside the start of
        // the bottom panel instead of being centred.
        layoutParams.removeRule(14);
        layoutParams.setMarginStart(DensityUtils.dp2px(this.getContext(), 2));
        layoutParams.addRule(18, 2131302849);
        if (StringUtils2.isNotEmpty(guestInfo.getRelation_level_tag())) {
          this.relationLevelTagButton.setVisibility(0);
          this.relationLevelTagButton.setTag(guestInfo.getRelation_level_tag());
        } else {
          this.relationLevelTagButton.setVisibility(8);
        }

        // A new end time reopens the countdown: isDetached is cleared, the plain tag holds the
        // time prefix and id_tag holds the scheme opened at zero. setAuctionTime must run before
        // startCountdown so that clickTime and the offset are current.
        if (StringUtils2.isNotEmpty(guestInfo.getAuction_end_time())) {
          this.isDetached = false;
          this.countdownText.setTag(guestInfo.getDuration_prefix());
          this.countdownText.setTag(R.id.id_tag, guestInfo.getAuction_end_tag());
          this.setAuctionTime(guestInfo.getAuction_end_time(), guestInfo.getAuction_precision_time());
          this.countdownLayout.setVisibility(0);
          this.startCountdown();
        } else {
          this.stopCountdown();
          this.countdownLayout.setVisibility(8);
        }
      } else {
        // An empty seat hides the bottom panel and the tag button, centres the guest seat and
        // stops the countdown.
        this.auctionBottomLayout.setVisibility(8);
        this.relationLevelTagButton.setVisibility(8);
        layoutParams.removeRule(18);
        layoutParams.setMarginStart(0);
        layoutParams.addRule(14);
        this.stopCountdown();
        this.countdownLayout.setVisibility(8);
      }

      // The layout params are applied in both cases before the user info reaches the seat.
      this.guestView.setLayoutParams(layoutParams);
      this.guestView.setUserInfo(guestInfo.getUserinfo());
    }
  }

  /**
   * Must be set before the measurement runnable posted from initView runs, or that measurement is
   * lost.
   */
  public void setFastCallBack(TaskCallback callback) {
    this.fastCallBack = callback;
  }

  /**
   * Broadcast over userViews only; the callers and the wait seat do not get it.
   */
  public void setRoomId(String roomId) {
    for (LiveAudioRoomUserSaleBaseView view : this.userViews) {
      view.setRoomId(roomId);
    }

  }

  /**
   * Two-button mode needs both the second and the third button to be valid; it hides
   * middleButton1, its new badge and the bidder row. Otherwise those two are hidden, and
   * middleButton1 shows whenever mainButton is non-null, without the icon and tag check.
   */
  public void setMainButtons(AudioRoomInfoBean.MiddleButtonBean mainButton, AudioRoomInfoBean.MiddleButtonBean secondButton, AudioRoomInfoBean.MiddleButtonBean thirdButton) {
    if (this.isValidButton(secondButton) && this.isValidButton(thirdButton)) {
      this.middleButton1.setVisibility(8);
      this.middleButtonNewIcon.setVisibility(8);
      this.middleButton2.setVisibility(0);
      RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), secondButton.getIcon(), this.middleButton2, 0);
      this.middleButton2.setTag(secondButton.getTag());
      this.middleButton3.setVisibility(0);
      RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), thirdButton.getIcon(), this.middleButton3, 0);
      this.middleButton3.setTag(thirdButton.getTag());
      this.bidderRecyclerView.setVisibility(4);
      LiveAudioRoomController.getInstance().removeOverlayView();
    } else {
      this.middleButton2.setVisibility(8);
      this.middleButton3.setVisibility(8);
      if (mainButton != null) {
        this.middleButton1.setVisibility(0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), mainButton.getIcon(), this.middleButton1, 0);
        this.middleButton1.setTag(mainButton.getTag());
        String newKey = "";
        boolean showNew;
        if (StringUtils2.isNotEmpty(mainButton.getTag()) && StringUtils2.isNotEmpty(mainButton.getIcon_new())) {
          newKey = mainButton.getTag();
          String tagPath = newKey;
          if (newKey.contains("?")) {
            tagPath = newKey.substring(0, newKey.indexOf("?"));
          }

          int newVersion = StringUtil2.parseInt(mainButton.getShow_new());
          if (newVersion > 0) {
            // stores the last "new" badge version the user has already seen
            newKey = "audio_KEY_AUDIO_ROOM_SALE_MAIN_BUTTON_NEM1" + AppSession.getInstance().getUserId() + tagPath;
            // tagPath is reused here to hold the stored version string.
            tagPath = PreferenceManager2.getInstance().getString(newKey);
            if (!StringUtils2.isEmpty(tagPath) && newVersion <= StringUtil2.parseIntOrDefault(tagPath, 0)) {
              showNew = false;
            } else {
              showNew = true;
            }
          } else {
            newKey = "";
            showNew = false;
          }
        } else {
          showNew = false;
          newKey = "";
        }

        if (showNew) {
          this.middleButtonNewIcon.setVisibility(0);
          this.middleButtonNewIcon.setTag(newKey);
          this.middleButtonNewIcon.setTag(R.id.id_tag, mainButton.getShow_new());
          RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), mainButton.getIcon_new(), this.middleButtonNewIcon, 0);
        } else {
          this.middleButtonNewIcon.setVisibility(8);
        }
      } else {
        this.middleButton1.setVisibility(8);
        this.middleButtonNewIcon.setVisibility(8);
      }
    }

  }

  /**
   * Wires the queue, guest operate and middle buttons, which initView leaves without listeners, so
   * none of them responds until this is called. Each listener ignores fast repeat clicks and opens
   * the view's string tag.
   */
  public void bindClickListeners() {
    this.queueGuestButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        if (!ClickUtils.isFastClick()) {
          if (clickedView.getTag() instanceof String) {
            if (clickedView.getTag() instanceof String) {
              ConfigResponseParser.openScheme((String) clickedView.getTag(), clickedView.getContext());
            }

          }
        }
      }
    });
    this.guestOperateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        if (!ClickUtils.isFastClick()) {
          if (clickedView.getTag() instanceof String) {
            if (clickedView.getTag() instanceof String) {
              ConfigResponseParser.openScheme((String) clickedView.getTag(), clickedView.getContext());
            }
          }

          // A tap hides the new badge and stores its version under its key, so the next
          // setGuestOperateButton with the same version keeps it hidden.
          if (LiveAudioRoomSaleView.this.guestOperateNewIcon.getVisibility() == 0) {
            LiveAudioRoomSaleView.this.guestOperateNewIcon.setVisibility(8);
            if (LiveAudioRoomSaleView.this.guestOperateNewIcon.getTag() instanceof String && LiveAudioRoomSaleView.this.guestOperateNewIcon.getTag(R.id.id_tag) instanceof String) {
              PreferenceManager2.getInstance().putString((String) LiveAudioRoomSaleView.this.guestOperateNewIcon.getTag(), (String) LiveAudioRoomSaleView.this.guestOperateNewIcon.getTag(R.id.id_tag));
            }

          }
        }
      }
    });
    this.middleButton1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        if (!ClickUtils.isFastClick()) {
          if (clickedView.getTag() instanceof String) {
            ConfigResponseParser.openScheme((String) clickedView.getTag(), clickedView.getContext());
          }

          if (LiveAudioRoomSaleView.this.middleButtonNewIcon.getVisibility() == 0) {
            LiveAudioRoomSaleView.this.middleButtonNewIcon.setVisibility(8);
            if (LiveAudioRoomSaleView.this.middleButtonNewIcon.getTag() instanceof String && LiveAudioRoomSaleView.this.middleButtonNewIcon.getTag(R.id.id_tag) instanceof String) {
              PreferenceManager2.getInstance().putString((String) LiveAudioRoomSaleView.this.middleButtonNewIcon.getTag(), (String) LiveAudioRoomSaleView.this.middleButtonNewIcon.getTag(R.id.id_tag));
            }

          }
        }
      }
    });
    // middleButton2 and middleButton3 share one listener, since neither has a badge to record.
    View.OnClickListener tagListener = new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        if (!ClickUtils.isFastClick()) {
          if (clickedView.getTag() instanceof String) {
            ConfigResponseParser.openScheme((String) clickedView.getTag(), clickedView.getContext());
          }

        }
      }
    };
    this.middleButton2.setOnClickListener(tagListener);
    this.middleButton3.setOnClickListener(tagListener);
  }

  /**
   * Returns a copy; changes to it do not affect this view.
   */
  public List<View> getAllClickView() {
    return new ArrayList<>(this.allClickViews);
  }

  @Override
  public void onClick(View view) {
    // Matches the ids that returnGiftBoxButton and emptyReturnGiftBoxButton were found by and
    // shows the tag text as a toast; only the first is registered with this listener.
    if ((view.getId() == 2131296716 || view.getId() == 2131297505) && view.getTag() instanceof String) {
      ToastUtils.show((String) view.getTag());
    }

  }

  /**
   * Stops the countdown and the add-price pulse and flags detachment. A later setGuestUserInfo
   * with an end time restarts the countdown, and a later setAddPrice restarts the pulse.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.stopCountdown();
    this.cancelGiftAnimation();
    this.isDetached = true;
  }

  /**
   * Returns a copy of the three middle buttons.
   */
  public List<View> getCoreView() {
    return new ArrayList<>(this.coreViews);
  }

  /**
   * Offers the gift to all fifteen seats and ORs their answers; an empty receiver or a count of
   * zero or less is ignored. Before the mic list is known, a gift that no seat took is queued for
   * setMicUserInfoList; after that, unhandled gifts are not kept.
   */
  public void dispatchGift(String receiverId, int count, Gift gift, boolean showEffect) {
    if (StringUtils2.isNotEmpty(receiverId) && count > 0) {
      boolean handled = false;
      for (LiveAudioRoomUserSaleBaseView view : this.allUserViews) {
        // |= rather than || makes every seat see the gift, even after one has handled it.
        handled |= view.onGiftReceived(receiverId, count, gift, showEffect);
      }

      if (!this.micListReady && !handled) {
        AudioRoomHistoryGiftBean history = new AudioRoomHistoryGiftBean();
        history.setReceiverId(receiverId);
        history.setGift(gift);
        this.pendingGiftRequests.add(history);
      }
    }

  }

  /**
   * compereView is in userViews and is also set directly, so it receives the listener twice; the
   * callers and the wait seat get it only through the direct calls.
   */
  public void setCallBack(RoomUserClickListener listener) {
    for (LiveAudioRoomUserSaleBaseView view : this.userViews) {
      view.setCallBack(listener);
    }

    this.callerView1.setCallBack(listener);
    this.callerView2.setCallBack(listener);
    this.callerView3.setCallBack(listener);
    this.waitView.setCallBack(listener);
    this.compereView.setCallBack(listener);
  }

  /**
   * Performs the same cleanup as onDetachedFromWindow without needing a detach.
   */
  public void release() {
    this.stopCountdown();
    this.cancelGiftAnimation();
    this.isDetached = true;
  }

  /**
   * badgeType 1 shows a count, badgeType 2 shows a dot when showDot is true, and any other type
   * hides both. While the guest operate button is hidden, both are hidden and showDot is only
   * remembered in relationFlag for setGuestOperateButton. The flag resets on every call, so a dot
   * request lasts only until the next call.
   */
  public void updateGuestBadge(boolean showDot, int count, int badgeType) {
    this.relationFlag = false;
    if (this.guestOperateButton.getVisibility() != 0) {
      this.guestBadgeText.setVisibility(8);
      this.guestRedDot.setVisibility(8);
      if (showDot) {
        this.relationFlag = true;
      } else {
        this.relationFlag = false;
      }
    } else if (badgeType == 1) {
      this.guestRedDot.setVisibility(8);
      CommonUtils.setBadgeCount(this.guestBadgeText, count);
    } else if (badgeType == 2) {
      this.guestBadgeText.setVisibility(8);
      if (showDot) {
        this.guestRedDot.setVisibility(0);
      } else {
        this.guestRedDot.setVisibility(8);
      }
    } else {
      this.guestBadgeText.setVisibility(8);
      this.guestRedDot.setVisibility(8);
    }

  }
}
