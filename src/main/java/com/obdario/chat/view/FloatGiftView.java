/*
 * Floating gift bubble for a chat screen. setBubbleGiftInfo fills in the gift image, price and
 * texts. The bubble's grow animation and the tip's pulse animation play once per BubbleGiftInfo,
 * as soon as this view is not fully transparent, and the played mark is written to the user's
 * cache entry. A tap can first show a one-time confirmation dialog, then asks the ChatPresenter to
 * send the bubble gift. showGiftResult, the GiftView callback, either sends at once or shows a
 * popup first. The send takes coins off the locally stored balance and starts
 * SendGiftIntentService.
 */
package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.mvp.ChatPresenter2;
import com.obdario.chat.mvp.GiftView;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.user.model.BubbleGiftBean;
import com.obdario.user.model.BubbleGiftInfo;

import java.util.ArrayList;

/**
 * Serves as the click, long-click and touch listener of its own bubble layout, and as the GiftView
 * for a ChatPresenter.
 */
public class FloatGiftView extends CommonStateListenerView implements View.OnClickListener, GiftView, View.OnTouchListener,
        View.OnLongClickListener {
    /**
     * Grow-in animation of the bubble layout, kept so that a restart or detach can cancel the
     * running set.
     */
    AnimatorSet fadeAnimSet;
    /**
     * Grow-and-pulse animation of the tip text, kept so it can be cancelled in the same way as
     * fadeAnimSet.
     */
    AnimatorSet scaleAnimSet;
    /**
     * Gift currently shown; while it is null, setAlpha does not trigger the intro and
     * submitBubbleGift does nothing.
     */
    private BubbleGiftInfo bubbleInfo;
    private LinearLayout bubbleLayout;
    private ChatPresenter presenter;
    private TextView priceView;

    /**
     * Bound to the looper of the thread that builds the view, and used only to schedule and cancel
     * hideTipTask.
     */
    private Handler handler = new Handler();


    /**
     * Both animations start from scale 0 and use the same 600 ms hold, so the tip and the bubble
     * grow in step.
     */
    private void restartAnimations() {
        startBubbleAnim();
        startFadeAnim();
    }

    private void cancelScaleAnim() {
        if (this.scaleAnimSet != null) {
            this.scaleAnimSet.cancel();
        }
    }

    /**
     * Plays the intro at most once per info: only when the tip view exists, the info is not yet
     * marked as animated, and this view is not fully transparent. It then writes the now-marked
     * info as JSON into the user's cached ext entry, if one exists, so the cached copy carries the
     * mark too.
     */
    private void showBubbleOnce(BubbleGiftInfo info) {
        if (this.tipView != null && info != null && !info.isShowAnimed() && getAlpha() > 0.0f) {
            this.tipView.setVisibility(View.VISIBLE);
            restartAnimations();
            info.setShowAnimed(true);
            UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(StringUtils2.nullToEmpty(info.getUserid()));
            if (entity != null) {
                entity.setBubbleGiftJsonData(new GsonParser().toJsonString(info));
                AppCacheDao.getInstance().saveUserCacheExt(StringUtils2.nullToEmpty(info.getUserid()), entity);
            }
        }
    }

    /**
     * Timeline: the first animator holds alpha at 0 for 600 ms and acts as a delay. Then scaleX,
     * scaleY and alpha run together from 0 to 1 over 1500 ms, so the bubble is fully shown at 2100
     * ms.
     */
    private void startFadeAnim() {
        ObjectAnimator animatorScaleXStart = ObjectAnimator.ofFloat(bubbleLayout, "alpha", new float[]{0.0f, 0.0f});
        animatorScaleXStart.setDuration(600L);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(bubbleLayout, "scaleX", new float[]{0.0f, 1.0f});
        animatorScaleX.setDuration(1500L);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(bubbleLayout, "scaleY", new float[]{0.0f, 1.0f});
        animatorScaleY.setDuration(1500L);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(bubbleLayout, "alpha", new float[]{0.0f, 1.0f});
        animatorAlpha.setDuration(1500L);
        // Cancelling the previous set first stops two sets from driving the same properties at
        // once.
        cancelFadeAnim();
        fadeAnimSet = new AnimatorSet();
        fadeAnimSet.play(animatorScaleX).after(animatorScaleXStart);
        fadeAnimSet.play(animatorScaleX)
                .with(animatorScaleY)
                .with(animatorAlpha);
        fadeAnimSet.start();
    }

    /**
     * Checks run in this order: skip if ClickUtils.isFastClick is true, then require both
     * presenter and bubbleInfo, then require a network (otherwise a toast). A flag of "1" stores
     * the first-gift preference before the request, so the next tap in onClick computes flag "0".
     */
    private void submitBubbleGift(String flag) {
        if (!ClickUtils.isFastClick()) {
            if (presenter != null && bubbleInfo != null) {
                if (!NetworkUtils.isNetworkAvailable(true)) {
                    ToastUtils.show("网络不可用");
                    return;
                }
                if ("1".equals(flag)) {
                    PreferenceManager2.getInstance().putString("common_key_show_bubble_gift_first", "1");
                }
                presenter.requestSendGift(bubbleInfo.getId(), "", "bubble_gift", flag);
            }
        }
    }

    /**
     * Must run after inflation; the three listeners set on the bubble layout route click, long
     * press and touch into this class.
     */
    private void initViews() {
        bubbleLayout = this.findViewById(R.id.layout_bubble_gift);
        bubbleLayout.setOnClickListener(this);
        bubbleLayout.setOnLongClickListener(this);
        bubbleLayout.setOnTouchListener(this);
        tipView = this.findViewById(R.id.tv_bubble);
        titleView = this.findViewById(R.id.tv_bubble_title);
        giftImage = this.findViewById(R.id.img_gift);
        priceView = this.findViewById(R.id.tv_price);
        moneyLayout = this.findViewById(R.id.layout_gift_money);
    }

    private TextView tipView;
    private TextView titleView;
    private ImageView giftImage;
    private LinearLayout moneyLayout;
    private String userId;

    public FloatGiftView(@NonNull Context context) {
        this(context, null);
    }

    public FloatGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself and then binds the children, so initViews has to
     * stay after inflate.
     */
    public FloatGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ChatPresenter2 instance is not stored here; the presenter field is assigned only
        // through setPresenter.
        new ChatPresenter2(this);
        LayoutInflater.from(context).inflate(R.layout.view_chat_float_gift, this);
        initViews();
    }


    /**
     * The pivot sits 20 dp left of the tip's measured right edge, at its bottom, so the tip grows
     * out of that corner.
     */
    private void startBubbleAnim() {
        tipView.setPivotX((float) (DeviceUiUtils.measureViewWidth(tipView) - DeviceUiUtils.dipToPx(ApplicationBase.appContext, 20f)));
        tipView.setPivotY(DeviceUiUtils.measureViewHeight(tipView));
        ObjectAnimator animatorScaleXStart = ObjectAnimator.ofFloat(tipView, "alpha", new float[]{0.0f, 0.0f});
        animatorScaleXStart.setDuration(600L);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{0.0f, 1.0f});
        animatorScaleX.setDuration(1500L);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(tipView, "scaleY", new float[]{0.0f, 1.0f});
        animatorScaleY.setDuration(1500L);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(tipView, "alpha", new float[]{0.0f, 1.0f});
        animatorAlpha.setDuration(1500L);

        ObjectAnimator animatorScaleXS11 = ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{1.0f, 0.95f});
        animatorScaleXS11.setDuration(500L);
        ObjectAnimator animatorScaleYS11 = ObjectAnimator.ofFloat(tipView, "scaleY", new float[]{1.0f, 0.95f});
        animatorScaleYS11.setDuration(500L);

        ObjectAnimator animatorScaleXE11 = ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{0.95f, 1.0f});
        animatorScaleXE11.setDuration(500L);
        ObjectAnimator animatorScaleYE11 = ObjectAnimator.ofFloat(tipView, "scaleY", new float[]{0.95f, 1.0f});
        animatorScaleYE11.setDuration(500L);

        ObjectAnimator animatorScaleXS21 = ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{1.0f, 0.97f});
        animatorScaleXS21.setDuration(500L);
        ObjectAnimator animatorScaleYS21 = ObjectAnimator.ofFloat(tipView, "scaleY", new float[]{1.0f, 0.97f});
        animatorScaleYS21.setDuration(500L);

        ObjectAnimator animatorScaleXE21 = ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{0.97f, 1.0f});
        animatorScaleXE21.setDuration(500L);
        ObjectAnimator animatorScaleYE21 = ObjectAnimator.ofFloat(tipView, "scaleY", new float[]{0.97f, 1.0f});
        animatorScaleYE21.setDuration(500L);
        cancelScaleAnim();
        scaleAnimSet = new AnimatorSet();
        // Timeline: 600 ms at zero alpha, then growth to full size and opacity over 1500 ms (done
        // at 2100 ms). After that it pulses 1.0 to 0.95 to 1.0 to 0.97 to 1.0 in 500 ms steps and
        // finishes at 4100 ms.
        scaleAnimSet.play(animatorScaleX).after(animatorScaleXStart);
        scaleAnimSet.play(animatorScaleX)
                .with(animatorScaleY)
                .with(animatorAlpha);

        scaleAnimSet.play(animatorScaleXS11).after(animatorAlpha);
        scaleAnimSet.play(animatorScaleXS11)
                .with(animatorScaleYS11);

        scaleAnimSet.play(animatorScaleXE11).after(animatorScaleXS11);
        scaleAnimSet.play(animatorScaleXE11)
                .with(animatorScaleYE11);

        scaleAnimSet.play(animatorScaleXS21).after(animatorScaleXE11);
        scaleAnimSet.play(animatorScaleXS21)
                .with(animatorScaleYS21);

        scaleAnimSet.play(animatorScaleXE21).after(animatorScaleXS21);
        scaleAnimSet.play(animatorScaleXE21)
                .with(animatorScaleYE21);
        scaleAnimSet.start();

        // The hide task is rescheduled on every start, and getBubbleGiftBean never returns null.
        // tips_time is in seconds: a cached "5" hides the tip 5000 ms after the animation begins,
        // whether or not the pulses have finished.
        handler.removeCallbacks(hideTipTask);
        long time = StringUtil2.parseLong(getBubbleGiftBean().getTips_time()) * 1000L;
        handler.postDelayed(hideTipTask, time);
    }

    /**
     * Hides only the tip text; the bubble itself stays on screen.
     */
    Runnable hideTipTask = new Runnable() {
        public void run() {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sends only from a NewChatActivity with a non-empty chat user id. An equal balance counts as
     * too little: gold "100" with price "100" opens recharge. Gold "120" with price "50" stores
     * "70" in both the preference and the user info before the service starts.
     */
    private void sendGift(Gift gift) {
        if (getContext() instanceof NewChatActivity && gift != null) {
            NewChatActivity chatActivity = (NewChatActivity) getContext();
            if (!StringUtils2.isEmpty(chatActivity.getChatUserId())) {
                String goldStr = PreferenceUtils.getString("goldcoin", "");
                int goldInt = StringUtil2.parseInt(goldStr);
                int giftPriceInt = StringUtil2.parseInt(gift.getPrice());
                if (goldInt <= giftPriceInt) {
                    chatActivity.showRecharge("");
                } else {
                    int count = goldInt - giftPriceInt;
                    PreferenceUtils.putString("goldcoin", String.valueOf(count));
                    ApplicationBase.getUserInfo().setGold(count + "");
                    userId = StringUtils2.nullToEmpty(chatActivity.getChatUserId());
                    gift.setIndexFrom(1);
                    gift.setComefrom("bubble_gift");
                    PreferenceUtils.putInt("last_sended_gift_number", 1);
                    // The send itself runs in SendGiftIntentService with a count of one, an empty
                    // blog id and scene "0".
                    getContext().startService(new Intent(getContext(), SendGiftIntentService.class)
                            .putExtra("gift", gift)
                            .putExtra("userId", chatActivity.getChatUserId())
                            .putExtra("mBlog_id", "")
                            .putExtra("key_from_scene", "0")
                            .putExtra("gift_number", "1"));
                }
            }
        }
    }

    @Override
    public void showPayNotice(LivePayNoticeBean liveGiftPayNoticeBean) {

    }

    @Override
    public void showNetError(NetResult netResult) {

    }

    /**
     * If the result has no popup, the gift is sent directly; otherwise the popup is shown and its
     * callback decides what happens.
     */
    @Override
    public void showGiftResult(final Gift gift, GiftResult giftResult) {
        if (giftResult == null || giftResult.getPopup() == null) {
            sendGift(gift);
            return;
        }

        CommonUtils.showPopupDialog(getContext(), giftResult.getPopup(), new ResultCallback() {
            @Override
            public void callback(int requestCode, Object data, Object var3, Object var4) {
            }

            @Override
            public void callback(int requestCode, Object data) {
                if (data instanceof String) {
                    String action = (String) data;
                    // The confirm action sends the gift. The close action only records the chat
                    // user id and posts EVENT_CODE_0080 with 0. Any other action, or data that is
                    // not a String, does nothing.
                    if ("obdario://tag_confirm".equals(action)) {
                        sendGift(gift);
                    } else if ("obdario://close".equals(action) && getContext() instanceof NewChatActivity && gift != null) {
                        NewChatActivity chatActivity = (NewChatActivity) getContext();
                        userId = StringUtils2.nullToEmpty(chatActivity.getChatUserId());
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0080", 0));
                    }
                }
            }
        });
    }

    @Override
    public void showGiftError(NetResult netResult) {

    }

    @Override
    public void showGiftSent(Gift gift) {

    }

    /**
     * Reads the settings cached as JSON under KEY_BUBBLE_GIFT. An empty cache or a null parse
     * result yields a default bean, so callers can read its fields directly.
     */
    public BubbleGiftBean getBubbleGiftBean() {
        String jsonByKey = AppCacheDao.getInstance().getJsonByKey("KEY_BUBBLE_GIFT");
        BubbleGiftBean tbb = null;
        if (!StringUtils2.isEmpty(jsonByKey)) {

            GsonParser gsonParser = new GsonParser();
            tbb = gsonParser.parse(jsonByKey, BubbleGiftBean.class);
        }
        if (tbb == null) {
            tbb = new BubbleGiftBean();
        }
        return tbb;
    }

    public String getUserid() {
        return userId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_bubble_gift) {
            // A fully transparent bubble ignores taps.
            if (this.getAlpha() == 0f) {
                return;
            }

            String showTipDialog = PreferenceManager2.getInstance().getString("common_key_show_bubble_gift_tips");
            String showFirstGift = PreferenceManager2.getInstance().getString("common_key_show_bubble_gift_first");

            // The flag stays "1" until the first-gift preference holds "1", which submitBubbleGift
            // writes on the first attempt that passes its checks; after that the flag is "0".
            final String flag = "1".equals(showFirstGift) ? "0" : "1";

            // The tip dialog appears at most once: it needs the tips preference unset and the
            // cached show_popup equal to "1". The preference is written right after show(), so
            // choosing cancel does not bring the dialog back.
            if (!"1".equals(showTipDialog) && "1".equals(getBubbleGiftBean().getShow_popup())) {
                final SecondPopup popup = new SecondPopup();
                popup.setTitle("温馨提示");
                // When the price row is visible, the subtitle leaves out the long-press hint.
                if (bubbleInfo != null && "1".equals(bubbleInfo.getShow_money())) {
                    popup.setTitle_sub("点击即可送出礼物，送个礼物聊表心意吧~");
                } else {
                    popup.setTitle_sub("点击即可送出礼物，长按可以查看礼物价格，送个礼物聊表心意吧~");
                }
                ArrayList<SecondPopup.ButtonBean> buttonList = new ArrayList<SecondPopup.ButtonBean>();
                SecondPopup.ButtonBean cancelBean = new SecondPopup.ButtonBean();
                cancelBean.setText("我再想想");
                SecondPopup.ButtonBean confirmBean = new SecondPopup.ButtonBean();
                confirmBean.setText("立即赠送");
                buttonList.add(cancelBean);
                buttonList.add(confirmBean);
                popup.setButton(buttonList);
                final RechargeExitDialog dialog = new RechargeExitDialog(getContext(), true);
                dialog.setPopup(popup);
                dialog.setOnItemClickListener(new RechargeExitDialog.ItemClickListener() {

                    @Override
                    public void OnItemClick(View view, Object callbackEntity) {
                        // Only confirm submits the gift; cancel just dismisses the dialog.
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.tv_confirm:
                                dialog.dismiss();
                                submitBubbleGift(flag);
                                break;
                        }
                    }
                });
                dialog.show();
                PreferenceManager2.getInstance().saveString("common_key_show_bubble_gift_tips", "1");
            } else {
                submitBubbleGift(flag);
            }
        }
    }

    /**
     * Stops everything that could outlive the view: both animator sets, the pending hide task and
     * the presenter.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelScaleAnim();
        cancelFadeAnim();
        handler.removeCallbacks(hideTipTask);
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    /**
     * Returning true consumes the long press, so no click is delivered on release; the title stays
     * visible until onTouch sees ACTION_UP.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.layout_bubble_gift && getAlpha() != 0f) {
            titleView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Returns false so the bubble's normal click and long-click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            titleView.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Every alpha change retries showBubbleOnce, so a bubble set while transparent plays its intro
     * as soon as it is faded in; the played mark stops later changes from replaying it.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (this.bubbleInfo != null) {
            showBubbleOnce(this.bubbleInfo);
        }
    }

    /**
     * Null hides the whole view. Otherwise the tip stays hidden until its animation, the price row
     * follows show_money, and long press is enabled only when there is a title to reveal.
     */
    public void setBubbleGiftInfo(BubbleGiftInfo bInfo) {
        this.bubbleInfo = bInfo;

        if (this.bubbleInfo != null) {
            this.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            if ("1".equals(this.bubbleInfo.getShow_money())) {
                moneyLayout.setVisibility(View.VISIBLE);
            } else {
                moneyLayout.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(bInfo.getTitle())) {
                bubbleLayout.setOnLongClickListener(this);
            } else {
                bubbleLayout.setOnLongClickListener(null);
            }
            priceView.setText(StringUtils2.nullToEmpty(bInfo.getPrice()));
            RensaVioImageLoader.getInstance().loadImage(getContext(), StringUtils2.nullToEmpty(bInfo.getImage()), giftImage, 0);
            tipView.setText(StringUtils2.nullToEmpty(bInfo.getText()));
            titleView.setText(StringUtils2.nullToEmpty(bInfo.getTitle()));
            showBubbleOnce(bInfo);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void setUserid(String userid) {
        this.userId = userid;
    }

    private void cancelFadeAnim() {
        if (fadeAnimSet != null) {
            fadeAnimSet.cancel();
        }
    }
}
