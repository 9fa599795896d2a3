/*
 * Shows a red packet as a dialog-like fragment: onCreate reads the packet and display options from
 * the arguments, onCreateView binds the views, and setupView picks a first screen through
 * showState. Tapping the open image calls requestOpen, which goes through the presenter; the reply
 * comes back to onResponse and handleResponse, which parse errno and data, update the packet's
 * status and post it on the event bus, switch the screen, and schedule a closing broadcast three
 * seconds later. The field flag keeps requests from overlapping, and handler holds two delayed
 * runnables, for closing and for the open animation, which other paths cancel. Boolean tags on
 * messageText and detailButton mark views waiting to be revealed, and refreshTagVisibility
 * consumes them. A share-result broadcast received while the fragment lives redraws the cash
 * result screen.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.StateHolder;
import com.obdario.common.entity.RedPacketZoomBean;
import com.obdario.common.mvp.DataPresenter;
import com.obdario.common.mvp.DataPresenterImpl;
import com.obdario.common.mvp.ResponseView;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every bound view and as the ResponseView that the presenter
 * reports request results to.
 */
public class LiveRedPacketShowFragmentNew extends BaseFragment implements View.OnClickListener, ResponseView {
    private RensaVioSVGAImageView backgroundSvg;
    private RelativeLayout packetContainer;
    private RelativeLayout packetPanel;
    private TextView waitingText;
    private ImageView openButton;
    private TextView hintText;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView tipText;
    private TextView subtitleText;
    private ImageView packetImage;
    private RensaVioSVGAImageView goldSvg;
    private TextView nicknameShadowText;
    private ImageView avatarShadowImage;
    private TextView shareButton;
    private RelativeLayout redPacketCard;
    private TextView resultTitleText;
    private TextView messageText;
    private TextView goldNumText;
    private TextView goldUnitText;
    private TextView statusText;
    private RensaVioSVGAImageView glowSvg;
    private RensaVioSVGAImageView openGoldSvg;
    private TextView contentText;
    private Button actionButton;
    private TextView detailButton;
    private LinearLayout bottomLayout;
    private TextView goldHintText;
    /**
     * Comes from the "redPacket" argument. markExpired, markReceived and markUnavailable change
     * its status and description in place and post this same object on the event bus, so listeners
     * see the changed packet.
     */
    private LiveRedPacket redPacket = null;
    /**
     * Holds the last errno from the server. "100" turns the share button into a retry, and
     * requestOpen then sends confirm "1".
     */
    private String errorNo = "";
    /**
     * Comes from the "share_roomid" argument and is passed on to the share activity.
     */
    private String shareRoomId = "";
    private String roomId;
    private CountDownHelper countDownHelper;
    /**
     * Filled from the response's "goldnum" and "packetstp". A packetstp of "1" selects state 2 and
     * the first unit string; any other value selects state 1.
     */
    private String goldNum = "";
    private String packetsType = "";
    /**
     * Guards against overlapping requests. It is set in requestOpen and cleared in onResponse or
     * onRequestError. It is not the showState parameter of the same name.
     */
    private boolean flag = false;
    private DataPresenter presenter;
    /**
     * Holds 0 by default. With 1, opening queries by user id; with 2, no request is sent and the
     * cash result appears after a countdown. It also picks which close broadcast is sent.
     */
    private int apiIndex = 0;
    /**
     * With the value 1, and apiIndex other than 2, the dialog starts directly on state 5. The
     * value is also forwarded in the closeNotice broadcast.
     */
    private int showIndex = 0;
    /**
     * The value 1 makes state 5 show the success texts and the saved share amount; any other value
     * shows the failure texts. It is set from the arguments and from shareReceiver.
     */
    private int shareReslut = 0;
    /**
     * When true, the detail tag is always false and closing also dismisses the current chat
     * screen's packet.
     */
    private boolean fromNewchat = false;
    /**
     * A Handler created without a looper binds to the looper of the thread that constructs the
     * fragment; both runnables below are posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Sends the closing broadcast. It is posted 3000 ms after any reply that carries an errno, and
     * removed by the detail tap, by the retry and in onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendNavigationBroadcast();
        }
    };
    /**
     * Posted 100 ms ahead by showState(0, ..., true). setupView removes it when the packet already
     * has a settled status to show instead.
     */
    private Runnable showOpenRedPacket = new Runnable() {
        @Override
        public void run() {
            playOpenAnimation();
        }
    };
    /**
     * Queue of zoom steps filled by playOpenAnimation and consumed head-first by playZoomSequence.
     */
    private List<RedPacketZoomBean> list = new ArrayList<>();
    /**
     * Set from the response's "fromtp" and forced to "0" on errno 109; updateDetailTag reads it.
     */
    private String fromType = "";
    /**
     * Set from the response's "moneysum". The share button uses it to decide whether the amount
     * goes into the share text.
     */
    private String moneySum = "";

    /**
     * Android recreates fragments through a public no-argument constructor, so all inputs arrive
     * through the arguments read in onCreate.
     */
    public LiveRedPacketShowFragmentNew() {
    }

    /**
     * Runs three steps for an animated result screen: the container bob, the three result SVGA
     * files, and the panel sliding away, which also reveals the tagged views.
     */
    private void playEntranceAnimations() {
        playFloatAnimation();
        loadSvgAnimations();
        animateClose();
    }

    /**
     * Sets status 2 with a fixed description and posts the packet under event code
     * "chat_EVENT_CODE_003", the same code the other two mark methods use. It does nothing when no
     * packet was supplied.
     */
    private void markExpired() {
        if (this.redPacket != null) {
            this.redPacket.setStatus(2);
            this.redPacket.setStatusDesc("\u8be5\u7ea2\u5305\u5df2\u8d85\u8fc724\u5c0f\u65f6\u3002\u5982\u5df2\u9886\u53d6\uff0c\u53ef\u5728\u201c\u6536\u652f\u8bb0\u5f55\u201d\u4e2d\u67e5\u770b");
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", this.redPacket));
        }

    }

    /**
     * Each path is loaded through the shared SVGA cache into its view; initView sets these three
     * views to one loop each.
     */
    private void loadSvgAnimations() {
        SvgaCacheManager.getInstance().playSvgaFromNet(this.getContext(), this.goldSvg, "redpacket/pop_limianjinbi.svga");
        SvgaCacheManager.getInstance().playSvgaFromNet(this.getContext(), this.glowSvg, "redpacket/pop_kaiqihouguanghuang.svga");
        SvgaCacheManager.getInstance().playSvgaFromNet(this.getContext(), this.openGoldSvg, "redpacket/pop_red_open_gold.svga");
    }

    /**
     * Sets status 1. A blank server content falls back to one of two RedPacket constants, chosen
     * by the accost button style.
     */
    private void markReceived(String content) {
        if (this.redPacket != null) {
            this.redPacket.setStatus(1);
            String defaultDesc = AccostManager.getInstance().isAccostButtonStyle() ? RedPacket.LEFT_RECEIVED2 : RedPacket.LEFT_RECEIVED;

            String statusDesc = StringUtil2.isBlank(content) ? defaultDesc : content;
            this.redPacket.setStatusDesc(statusDesc);
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", this.redPacket));
        }

    }

    /**
     * Sets status 3 with an empty description, so no text is carried to listeners.
     */
    private void markUnavailable() {
        if (this.redPacket != null) {
            this.redPacket.setStatus(3);
            this.redPacket.setStatusDesc("");
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", this.redPacket));
        }

    }

    /**
     * The state number selects the screen: 0 is the closed packet waiting to be opened, 1 to 6 are
     * result screens. The parameter flag shadows the request-guard field and only chooses between
     * animated and immediate display.
     */
    private void showState(int i, String content, boolean flag) {
        String statusDesc = content;
        // This runs first so the detail tag is set before refreshTagVisibility reads it, whether
        // that happens here or later in animateClose.
        this.updateDetailTag();
        switch (i) {
            case 0:
                if (flag) {
                    // Animated state 0 defers the flip-and-zoom by 100 ms. The open button stays
                    // disabled until playZoomSequence finishes.
                    this.handler.postDelayed(this.showOpenRedPacket, 100L);
                } else {
                    // Immediate state 0 shows the panel with the waiting text and enables the open
                    // button straight away; the retry in onClick uses this path.
                    this.packetPanel.setVisibility(View.VISIBLE);
                    this.detailButton.setVisibility(View.GONE);
                    this.messageText.setVisibility(View.GONE);
                    this.waitingText.setVisibility(View.VISIBLE);
                    this.openButton.setEnabled(true);
                    this.ensureButtonsVisible();
                }
                break;
            case 1:
            // States 1 and 2 share one screen. A tag of true queues the message to be revealed by
            // refreshTagVisibility instead of showing it now.
            case 2:
                this.ensureButtonsVisible();
                if (StringUtil2.isNotBlank(content)) {
                    this.messageText.setText(content);
                    this.messageText.setTag(true);
                }

                // The amount is shown only when the packet carries one. packetstp "1" picks the
                // first unit string and anything else the second, the same choice handleResponse
                // makes.
                if (this.redPacket != null && StringUtils2.isNotEmpty(this.redPacket.getGoldnum())) {
                    this.goldNumText.setText(this.redPacket.getGoldnum());
                    this.goldNumText.setVisibility(View.VISIBLE);
                    if ("1".equals(this.redPacket.getPacketstp())) {
                        this.goldUnitText.setText("\u5143");
                    } else {
                        this.goldUnitText.setText("\u91d1\u5e01");
                    }

                    this.goldUnitText.setVisibility(View.VISIBLE);
                }

                // Animated display slides the panel away and reveals the tagged views after 100
                // ms. Immediate display hides the panel and reveals them at once.
                if (flag) {
                    this.playEntranceAnimations();
                } else {
                    this.packetPanel.setVisibility(View.GONE);
                    this.loadSvgAnimations();
                    this.refreshTagVisibility();
                }
                break;
            // State 3 sets only the message, so the amount views keep whatever visibility an
            // earlier state gave them.
            case 3:
                this.ensureButtonsVisible();
                if (StringUtil2.isNotBlank(statusDesc)) {
                    this.messageText.setText(statusDesc);
                    this.messageText.setTag(true);
                }

                if (flag) {
                    this.playEntranceAnimations();
                } else {
                    this.packetPanel.setVisibility(View.GONE);
                    this.loadSvgAnimations();
                    this.refreshTagVisibility();
                }
                break;
            // Hides the amount and shows the content in statusText; nullToEmpty turns a null
            // content into an empty line.
            case 4:
                this.ensureButtonsVisible();
                this.goldNumText.setVisibility(View.GONE);
                this.goldUnitText.setVisibility(View.GONE);
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(StringUtils2.nullToEmpty(content));
                if (flag) {
                    this.playEntranceAnimations();
                } else {
                    this.packetPanel.setVisibility(View.GONE);
                    this.loadSvgAnimations();
                    this.refreshTagVisibility();
                }
                break;
            // Cash result screen. With apiIndex 2 the amount comes from the packet. Otherwise
            // shareReslut 1 uses the amount saved under "_share_nums" when the share button was
            // tapped, and any other result shows the failure texts.
            case 5:
                this.ensureButtonsVisible();
                String golds;
                if (this.apiIndex == 2) {
                    this.resultTitleText.setText("\u606d\u559c\u60a8\u6210\u529f\u9886\u53d6\u73b0\u91d1\u7ea2\u5305");
                    this.messageText.setText("\u73b0\u91d1\u53ef\u63d0\u73b0\uff0c\u9080\u8bf7\u7684\u4eba\u8d8a\u591a\u91d1\u989d\u8d8a\u5927\u54e6\uff01");
                    golds = this.redPacket.getGoldnum();
                    if (StringUtil2.isNotBlank(golds)) {
                        this.goldNumText.setText(golds);
                        this.goldNumText.setVisibility(View.VISIBLE);
                    }
                    this.goldUnitText.setText("\u5143");
                    this.goldUnitText.setVisibility(View.VISIBLE);
                    this.resultTitleText.setVisibility(View.VISIBLE);
                    this.messageText.setTag(true);
                } else {
                    if (this.shareReslut == 1) {
                        this.resultTitleText.setText("\u606d\u559c\u60a8\u6210\u529f\u9886\u53d6\u73b0\u91d1\u7ea2\u5305");
                        this.messageText.setText("\u73b0\u91d1\u53ef\u63d0\u73b0\uff0c\u9080\u8bf7\u7684\u4eba\u8d8a\u591a\u91d1\u989d\u8d8a\u5927\u54e6\uff01");
                        golds = PreferenceUtils.getString("_share_nums", "");
                        if (StringUtil2.isNotBlank(golds)) {
                            this.goldNumText.setText(golds);
                            this.goldNumText.setVisibility(View.VISIBLE);
                        }

                        this.goldUnitText.setText("\u5143");
                        this.goldUnitText.setVisibility(View.VISIBLE);
                        this.resultTitleText.setVisibility(View.VISIBLE);
                        this.messageText.setTag(true);
                    } else {
                        this.resultTitleText.setText("\u73b0\u91d1\u7ea2\u5305\u9886\u53d6\u5931\u8d25");
                        this.messageText.setText("\u53ea\u6709\u5206\u4eab\u6210\u529f\u624d\u80fd\u62ff\u5230\u73b0\u91d1\u7ea2\u5305\u54e6\uff01");
                        // INVISIBLE keeps the layout space of the amount views, so the title and
                        // message do not shift.
                        this.goldNumText.setVisibility(View.INVISIBLE);
                        this.goldUnitText.setVisibility(View.INVISIBLE);
                        this.resultTitleText.setVisibility(View.VISIBLE);
                        this.messageText.setTag(true);
                    }
                }

                if (flag) {
                    this.playEntranceAnimations();
                } else {
                    this.packetPanel.setVisibility(View.GONE);
                    this.loadSvgAnimations();
                    this.refreshTagVisibility();
                }
                break;
            // Like state 4, but the title is hidden too. setupView uses this state for packets
            // that already have status 2.
            case 6:
                this.ensureButtonsVisible();
                this.resultTitleText.setVisibility(View.GONE);
                this.goldNumText.setVisibility(View.GONE);
                this.goldUnitText.setVisibility(View.GONE);
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(StringUtils2.nullToEmpty(content));
                if (flag) {
                    this.playEntranceAnimations();
                } else {
                    this.packetPanel.setVisibility(View.GONE);
                    this.loadSvgAnimations();
                    this.refreshTagVisibility();
                }
        }

    }

    /**
     * Hides both views, then shows each one whose tag is Boolean true and resets that tag to
     * false, so each request reveals a view once. For example, showState(3, "x", false) tags the
     * message true; this call shows it, and a later call with no new tag hides it again.
     */
    private void refreshTagVisibility() {
        this.messageText.setVisibility(View.GONE);
        this.detailButton.setVisibility(View.GONE);
        if (this.messageText.getTag() instanceof Boolean && (Boolean) this.messageText.getTag()) {
            this.messageText.setVisibility(View.VISIBLE);
            this.messageText.setTag(false);
        }

        if (this.detailButton.getTag() instanceof Boolean && (Boolean) this.detailButton.getTag()) {
            this.detailButton.setVisibility(View.VISIBLE);
            this.detailButton.setTag(false);
        }

    }

    /**
     * Runs only while the panel is visible (0 equals View.VISIBLE); otherwise it just hides the
     * waiting text. Over 350 ms it drives a negative top margin from 0 to the card's screen Y. If
     * the card sits at y = 600 px, the margin goes 0 to -600. From 150 ms the panel fades from 1.0
     * to 0.3 over 200 ms, and it is set GONE when the slide ends.
     */
    private void animateClose() {
        this.waitingText.setVisibility(View.GONE);
        if (this.packetPanel.getVisibility() == 0) {
            int[] vp = new int[2];
            this.redPacketCard.getLocationOnScreen(vp);
            ValueAnimator moveAnimator = ValueAnimator.ofInt(0, vp[1]);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each animation callback checks the host context first, so no view is touched
                    // after the screen is destroyed.
                    if (DeviceHelper.isDestroyed(LiveRedPacketShowFragmentNew.this.getContext())) {
                        return;
                    }
                    int curValue = (Integer) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) LiveRedPacketShowFragmentNew.this.packetPanel.getLayoutParams();
                    layoutParams.topMargin = curValue * -1;
                    LiveRedPacketShowFragmentNew.this.packetPanel.setLayoutParams(layoutParams);
                }
            });
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (DeviceHelper.isDestroyed(LiveRedPacketShowFragmentNew.this.getContext())) {
                        return;
                    }
                    LiveRedPacketShowFragmentNew.this.packetPanel.setVisibility(View.GONE);
                }
            });
            moveAnimator.setDuration(350L);
            moveAnimator.start();
            this.packetPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceHelper.isDestroyed(LiveRedPacketShowFragmentNew.this.getContext())) {
                        return;
                    }
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(LiveRedPacketShowFragmentNew.this.packetPanel, "alpha", new float[]{1.0F, 0.3F});
                    alphaAnimator.setDuration(200L);
                    alphaAnimator.start();
                }
            }, 150L);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceHelper.isDestroyed(LiveRedPacketShowFragmentNew.this.getContext())) {
                        return;
                    }
                    LiveRedPacketShowFragmentNew.this.refreshTagVisibility();
                }
            }, 100L);
        }

    }

    /**
     * Starts the card rotated -71 degrees about its centre and the container at 60 percent scale.
     * The card turns to 0 degrees in 150 ms and then starts the background SVGA. Meanwhile the
     * container zooms 0.6 to 1.0 in 150 ms, 1.0 to 0.95 in 250 ms, and 0.95 back to 1.0 in 150 ms,
     * 550 ms in all.
     */
    private void playOpenAnimation() {
        if (DeviceHelper.isDestroyed(this.getContext())) {
            return;
        }
        this.redPacketCard.setPivotX((float) ((double) this.redPacketCard.getWidth() / 2.0D));
        this.redPacketCard.setPivotY((float) ((double) this.redPacketCard.getHeight() / 2.0D));
        this.redPacketCard.setRotationY(-71.0F);
        this.packetContainer.setScaleX(0.6F);
        this.packetContainer.setScaleY(0.6F);
        this.packetContainer.setPivotX((float) ((double) this.packetContainer.getWidth() / 2.0D));
        this.packetContainer.setPivotY((float) ((double) this.packetContainer.getHeight() / 2.0D));
        // A larger camera distance flattens the perspective of the Y rotation. At 480 dpi this
        // gives 15360.
        this.redPacketCard.setCameraDistance((float) (this.getResources().getDisplayMetrics().densityDpi * 32));
        this.redPacketCard.setVisibility(View.VISIBLE);
        this.packetPanel.setVisibility(View.VISIBLE);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this.redPacketCard, "rotationY", new float[]{-71.0F, 0.0F});
        rotationAnimator.setDuration(150L);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isDestroyed(LiveRedPacketShowFragmentNew.this.getContext())) {
                    return;
                }
                SvgaCacheManager.getInstance().playSvgaFromNet(LiveRedPacketShowFragmentNew.this.getContext(), LiveRedPacketShowFragmentNew.this.backgroundSvg, "redpacket/pop_kaiqianniubeijing.svga");
            }
        });
        rotationAnimator.start();
        RedPacketZoomBean bean1 = new RedPacketZoomBean(0.6F, 0.6F, 1.0F, 1.0F, 150);
        RedPacketZoomBean bean2 = new RedPacketZoomBean(1.0F, 1.0F, 0.95F, 0.95F, 250);
        RedPacketZoomBean bean3 = new RedPacketZoomBean(0.95F, 0.95F, 1.0F, 1.0F, 150);
        // Clearing first makes a repeated call restart the three steps instead of appending to
        // leftover ones.
        this.list.clear();
        this.list.add(bean1);
        this.list.add(bean2);
        this.list.add(bean3);
        this.playZoomSequence();
    }

    /**
     * Pops the head step and scales X and Y together for its duration, then calls itself again
     * from onAnimationEnd, so each step starts only after the previous one ends. When the queue is
     * empty it enables the open button and shows the bottom layout. If the context is destroyed
     * midway, the chain stops.
     */
    private void playZoomSequence() {
        if (ListUtils.isEmpty(this.list)) {
            this.openButton.setEnabled(true);
            this.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            RedPacketZoomBean bean = this.list.get(0);
            this.list.remove(0);
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(this.packetContainer, "scaleX", new float[]{bean.getStartX(), bean.getEndX()});
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this.packetContainer, "scaleY", new float[]{bean.getStartY(), bean.getEndY()});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(bean.getDuration());
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(xAnimator).with(yAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (DeviceHelper.isDestroyed(LiveRedPacketShowFragmentNew.this.getContext())) {
                        return;
                    }
                    LiveRedPacketShowFragmentNew.this.playZoomSequence();
                }
            });
            animatorSet.start();
        }

    }

    /**
     * Sets the title's own paint to 17 dp as a side effect, then compares the content's width at
     * that size with 210 dp. At density 3 the limit is 630 px and the font size 51 px.
     */
    private boolean isTextFitting(String content) {
        TextPaint textPaint = this.resultTitleText.getPaint();
        float maxWidth = (float) DensityUtils.dp2px(this.resultTitleText.getContext(), 210);

        float fontSize = (float) DensityUtils.dp2px(ApplicationBase.instance, 17);
        textPaint.setTextSize(fontSize);
        float textWidth = textPaint.measureText(StringUtils2.nullToEmpty(content));
        return textWidth <= maxWidth;
    }

    /**
     * Moves the container up 7 dp and back over 600 ms; at density 2 that is -14 px. Repeat mode 2
     * is REVERSE, but with the default repeat count of zero the animation runs once.
     */
    private void playFloatAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.packetContainer, "translationY", new float[]{0.0F, (float) (DensityUtils.dp2px(this.packetContainer.getContext(), 7) * -1), 0.0F});
        animator.setDuration(600L);
        animator.setRepeatMode(2);
        animator.start();
    }

    /**
     * Binds every view and sets the start state. The share button, gold hint and action button are
     * hidden, and the card stays INVISIBLE until playOpenAnimation or ensureButtonsVisible shows
     * it. The open button stays disabled until the zoom sequence or an immediate state 0 enables
     * it.
     */
    private void initView(View rootView) {
        RelativeLayout maskLayer = rootView.findViewById(R.id.opbg);
        // A mask tap closes the dialog through onClick. The card gets a listener too; onClick
        // ignores its id, but the clickable card takes taps that would otherwise reach the mask.
        maskLayer.setOnClickListener(this);
        maskLayer.setBackgroundColor(Color.parseColor("#80000000"));
        this.redPacketCard = rootView.findViewById(R.id.panel);
        this.redPacketCard.setOnClickListener(this);
        this.packetContainer = rootView.findViewById(R.id.optop);
        this.backgroundSvg = rootView.findViewById(R.id.orz);
        this.openButton = rootView.findViewById(R.id.opimg);
        this.packetPanel = rootView.findViewById(R.id.opall);
        this.waitingText = rootView.findViewById(R.id.opmoney);
        this.bottomLayout = rootView.findViewById(R.id.opbot);
        this.goldSvg = rootView.findViewById(R.id.opuserorz);
        this.openGoldSvg = rootView.findViewById(R.id.opuserorz3);
        this.glowSvg = rootView.findViewById(R.id.opuserorz2);
        this.shareButton = rootView.findViewById(R.id.share);
        this.goldNumText = rootView.findViewById(R.id.opgold);
        this.goldUnitText = rootView.findViewById(R.id.opgoldunit);
        this.contentText = rootView.findViewById(R.id.opco);
        this.actionButton = rootView.findViewById(R.id.open);
        this.detailButton = rootView.findViewById(R.id.opdetail);
        this.avatarImage = rootView.findViewById(R.id.opmvl);
        this.goldHintText = rootView.findViewById(R.id.opgmoney);
        this.nicknameText = rootView.findViewById(R.id.opmnn);
        this.statusText = rootView.findViewById(R.id.opfail);
        this.hintText = rootView.findViewById(R.id.opuserm);
        this.tipText = rootView.findViewById(R.id.opfgua);
        this.packetImage = rootView.findViewById(R.id.opuseri);
        this.subtitleText = rootView.findViewById(R.id.opmon);
        this.nicknameShadowText = rootView.findViewById(R.id.opmnn2);
        this.avatarShadowImage = rootView.findViewById(R.id.opmvl2);
        this.resultTitleText = rootView.findViewById(R.id.opsend);
        this.messageText = rootView.findViewById(R.id.opsx);
        this.shareButton.setVisibility(View.GONE);
        this.goldHintText.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.GONE);
        this.redPacketCard.setVisibility(View.INVISIBLE);
        this.openButton.setOnClickListener(this);
        this.bottomLayout.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.detailButton.setOnClickListener(this);
        this.openButton.setEnabled(false);
        // The gold SVGA plays once and keeps its last frame; the other two views play once with
        // default clearing.
        this.goldSvg.setLoops(1);
        this.goldSvg.setClearsAfterStop(false);
        this.openGoldSvg.setLoops(1);
        this.glowSvg.setLoops(1);
        this.backgroundSvg.setInterceptDetachedFromWindow(true);
        this.goldSvg.setInterceptDetachedFromWindow(true);
        this.openGoldSvg.setInterceptDetachedFromWindow(true);
        this.glowSvg.setInterceptDetachedFromWindow(true);
    }

    /**
     * Every state calls this, so the card and the bottom layout become visible even when no open
     * animation has run.
     */
    private void ensureButtonsVisible() {
        if (this.redPacketCard.getVisibility() != View.VISIBLE) {
            this.redPacketCard.setVisibility(View.VISIBLE);
        }

        if (this.bottomLayout.getVisibility() != View.VISIBLE) {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The tag becomes true only when the fragment was not opened from new chat, fromType is
     * non-blank and not "1", and apiIndex is not 1. For example, errno 109 sets fromType to "0",
     * and with apiIndex 0 the detail button is tagged for display.
     */
    private void updateDetailTag() {
        if (this.fromNewchat) {
            this.detailButton.setTag(false);
        } else if (!StringUtil2.isBlank(this.fromType) && !"1".equals(this.fromType)) {
            if (this.apiIndex == 1) {
                this.detailButton.setTag(false);
            } else {
                this.detailButton.setTag(true);
            }
        } else {
            this.detailButton.setTag(false);
        }

    }

    /**
     * With apiIndex other than 2 this sends closeNotice with index 9 and showindex, and also
     * dismisses the chat screen's packet when the fragment came from new chat. With apiIndex 2 it
     * sends appShowCloseNotice with index 9 only. Both go out through the application context.
     */
    private void sendNavigationBroadcast() {
        if (DeviceHelper.isDestroyed(LiveRedPacketShowFragmentNew.this.getContext())) {
            return;
        }

        Intent intent;
        if (this.apiIndex != 2) {
            intent = new Intent(BroadcastActions.closeNotice);
            intent.putExtra("index", 9);
            intent.putExtra("showindex", this.showIndex);
            ApplicationBase.instance.sendBroadcast(intent);
            if (this.fromNewchat && NewChatBaseActivity.current != null) {
                NewChatBaseActivity.current.dismissRedPacket();
            }

        } else {
            intent = new Intent(BroadcastActions.appShowCloseNotice);
            intent.putExtra("index", 9);
            ApplicationBase.instance.sendBroadcast(intent);
        }

    }

    /**
     * A blank reply is ignored, and one that JsonUtils cannot parse shows state 3 with an empty
     * message. Without an errno it shows state 3 and schedules no close. "0" applies the data and
     * shows state 1 or 2; "100" marks the packet expired and shows state 4; "107" marks it
     * received and shows state 3; "109" marks it unavailable and shows state 3; "200" only marks
     * it received, without changing the screen. Any other errno marks it expired and shows state
     * 3.
     */
    private void handleResponse(String result) {
        try {
            if (!StringUtil2.isNotBlank(result)) {
                return;
            }

            JSONObject root = JsonUtils.parse(result, false);
            if (root == null) {
                this.showState(3, "", true);
                this.openButton.setEnabled(false);
                return;
            }

            this.errorNo = root.optString("errno");
            String content = root.optString("content");
            JSONObject data = root.optJSONObject("data");
            if (StringUtil2.isNotBlank(this.errorNo)) {
                if ("0".equals(this.errorNo)) {
                    if (data != null) {
                        // Each of these fields overwrites the earlier value, and an absent key
                        // yields an empty string. The packet gets goldnum and packetstype only
                        // when they are non-blank.
                        this.goldNum = data.optString("goldnum");
                        this.fromType = data.optString("fromtp");
                        this.packetsType = data.optString("packetstp");
                        if (StringUtil2.isNotBlank(this.goldNum)) {
                            this.redPacket.setGoldnum(this.goldNum);
                            this.goldNumText.setText(this.goldNum);
                        }

                        if (StringUtil2.isNotBlank(this.packetsType)) {
                            this.redPacket.setPacketstype(this.packetsType);
                        }

                        // If reading "moneysum" fails, the error is logged and moneySum keeps its
                        // earlier value.
                        if (data.has("moneysum")) {
                            try {
                                this.moneySum = data.getString("moneysum");
                            } catch (Exception e) {
                                AppLogs.log("===moneysum===" + e.getMessage());
                            }

                            if (StringUtil2.isNotBlank(this.moneySum)) {
                                this.redPacket.setMoneysum(this.moneySum);
                            }
                        }

                        // The message now comes from data, or is empty when data has no "content".
                        // markReceived below then falls back to its default description.
                        content = data.optString("content");
                        if ("1".equals(this.packetsType)) {
                            this.goldUnitText.setText("\u5143");
                            this.showState(2, content, true);
                        } else {
                            this.goldUnitText.setText("\u91d1\u5e01");
                            this.showState(1, content, true);
                        }

                        if (StringUtil2.isNotBlank(this.packetsType) && "1".equals(this.packetsType)) {
                            String pkdtlid = data.optString("pkdtlid");
                            if (StringUtil2.isNotBlank(pkdtlid)) {
                                // The detail id of a cash packet is saved to preferences.
                                PreferenceUtils.putString("pkdtlid", pkdtlid);
                            }
                        }

                        if (data.has("packetstime")) {
                            // A JSONException from getString goes to the outer catch, which skips
                            // markReceived, the delayed close and disabling the open button.
                            String packetstime = data.getString("packetstime");
                            if (!StringUtil2.isBlank(packetstime)) {
                                // Broadcasts the packet time together with the sender's user id.
                                Intent intent = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                                intent.putExtra("packetstime", packetstime);
                                intent.putExtra("userid", this.redPacket.getUserid());
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                    }

                    this.markReceived(content);
                    CommonUtils.recordPacketType(this.packetsType);
                } else {
                    if ("100".equals(this.errorNo)) {
                        this.markExpired();
                        this.showState(4, content, true);
                    } else if ("107".equals(this.errorNo)) {
                        this.markReceived(content);
                        this.showState(3, content, true);
                    } else if ("109".equals(this.errorNo)) {
                        this.markUnavailable();
                        this.fromType = "0";
                        this.showState(3, content, true);
                    } else if ("200".equals(this.errorNo)) {
                        this.markReceived(content);
                    } else {
                        this.markExpired();
                        this.showState(3, content, true);
                    }
                }

                // Any reply with an errno, including the error codes, closes the dialog after 3000
                // ms unless detail, retry or onDestroy removes the runnable first.
                this.handler.postDelayed(this.runnable, 3000L);
            } else {
                this.showState(3, content, true);
            }

            // The open button is disabled after every parsed reply; only a fresh state 0 enables
            // it again.
            this.openButton.setEnabled(false);
        } catch (JSONException e) {
            // a malformed response leaves the dialog as it is
        }

    }

    /**
     * flag blocks a second request while one is pending, and onResponse or onRequestError clears it. apiIndex 2
     * sends nothing. apiIndex 1 queries by the sender's user id, which is empty when the packet
     * has none. Any other value opens through sendTask.
     */
    private void requestOpen() {
        if (!this.flag) {
            this.flag = true;
            if (this.redPacket != null) {
                if (this.apiIndex == 2) {
                    return;
                }

                if (this.apiIndex == 1) {
                    String userId = "";
                    if (!StringUtil2.isEmpty(this.redPacket.getUserid())) {
                        userId = this.redPacket.getUserid();
                    }

                    this.presenter.queryData(userId);
                } else {
                    // A retry after errno 100 sends confirm "1"; a first attempt sends an empty
                    // string.
                    String confirm = "100".equals(this.errorNo) ? "1" : "";
                    this.presenter.sendTask("", this.roomId, this.redPacket.getPacketsid(), confirm, String.valueOf(this.redPacket.getScene_type()));
                }
            }

        }
    }

    /**
     * The presenter built here is not stored; the presenter field is set only through
     * setPresenter. The sender's avatar, nickname and content override the defaults when present.
     * The first screen is state 5 shown at once when showIndex is 1 and apiIndex is not 2;
     * otherwise it is the animated state 0. The packet's stored status can replace this below.
     */
    private void setupView() {
        new DataPresenterImpl(this);
        this.waitingText.setVisibility(View.GONE);
        this.tipText.setVisibility(View.GONE);
        this.subtitleText.setVisibility(View.GONE);
        this.avatarImage.setVisibility(View.VISIBLE);
        this.nicknameText.setVisibility(View.VISIBLE);
        this.nicknameShadowText.setVisibility(View.VISIBLE);
        this.avatarShadowImage.setVisibility(View.VISIBLE);
        // The status text and the amount are moved down by fixed margins of 129 dp and 136 dp.
        this.statusText.setTextColor(ContextCompat.getColor(this.statusText.getContext(), com.luck.picture.lib.R.color.common_c_808080));
        ConstraintLayout.LayoutParams statusParams = (ConstraintLayout.LayoutParams) this.statusText.getLayoutParams();
        statusParams.topMargin = DensityUtils.dp2px(this.statusText.getContext(), 129);
        this.statusText.setLayoutParams(statusParams);
        ConstraintLayout.LayoutParams goldParams = (ConstraintLayout.LayoutParams) this.goldNumText.getLayoutParams();
        goldParams.topMargin = DensityUtils.dp2px(this.goldNumText.getContext(), 136);
        this.goldNumText.setLayoutParams(goldParams);
        this.packetImage.setImageResource(R.drawable.im_img_redpacket);
        this.nicknameText.setText(StateHolder.getStrings().getSecretBookLabel());
        this.nicknameShadowText.setText(StateHolder.getStrings().getSecretBookLabel());
        if (this.redPacket != null) {
            if (StringUtil2.isNotBlank(this.redPacket.getAvatar())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this.avatarImage.getContext(), this.redPacket.getAvatar(), this.avatarImage, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this.avatarShadowImage.getContext(), this.redPacket.getAvatar(), this.avatarShadowImage, 0);
            }

            if (StringUtil2.isNotBlank(this.redPacket.getNickname())) {
                this.nicknameText.setText(this.redPacket.getNickname());
                this.nicknameShadowText.setText(this.redPacket.getNickname());
            }

            if (StringUtil2.isNotBlank(this.redPacket.getContent())) {
                // A content wider than 210 dp at 17 dp font pulls the title's top margin up to 2
                // dp.
                if (!this.isTextFitting(this.redPacket.getContent())) {
                    ConstraintLayout.LayoutParams hintParams = (ConstraintLayout.LayoutParams) this.resultTitleText.getLayoutParams();
                    hintParams.topMargin = DensityUtils.dp2px(this.resultTitleText.getContext(), 2);
                    this.resultTitleText.setLayoutParams(hintParams);
                }

                this.contentText.setText(this.redPacket.getContent());
                this.resultTitleText.setText(this.redPacket.getContent());
                this.resultTitleText.setVisibility(View.VISIBLE);
                this.contentText.setVisibility(View.VISIBLE);
            }

            if (this.showIndex == 1) {
                if (this.apiIndex == 2) {
                    this.showState(0, this.redPacket.getContent(), true);
                } else {
                    this.showState(5, this.redPacket.getContent(), false);
                }
            } else {
                this.showState(0, this.redPacket.getContent(), true);
            }

            if (this.apiIndex == 2) {
                // With apiIndex 2 no request is sent. The listener ignores ticks, and onFinish
                // switches to the animated cash result.
                this.countDownHelper = new CountDownHelper(2000L, 1000L);
                this.countDownHelper.setListener(new CountDownHelper.CountDownListener() {
                    @Override
                    public void onTick2(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (DeviceHelper.isDestroyed(LiveRedPacketShowFragmentNew.this.getContext())) {
                            return;
                        }
                        LiveRedPacketShowFragmentNew.this.showState(5, LiveRedPacketShowFragmentNew.this.redPacket.getContent(), true);
                    }
                });
                this.countDownHelper.start();
            }

            // A packet that already has a non-blank status description skips opening. Status 0 or
            // 1 shows state 1 and status 2 shows state 6, both at once. Removing showOpenRedPacket
            // cancels the flip posted by the state 0 call above. Any other status keeps the first
            // screen.
            int status = this.redPacket.getStatus();
            switch (status) {
                case 0:
                    // a packet the current user sent and nobody opened yet
                    if (StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(this.redPacket.getFromUserid()) && !StringUtil2.isBlank(this.redPacket.getStatusDesc())) {
                        this.showState(1, this.redPacket.getStatusDesc(), false);
                        this.handler.removeCallbacks(this.showOpenRedPacket);
                    }
                    break;
                case 1:
                    if (!StringUtil2.isBlank(this.redPacket.getStatusDesc())) {
                        this.showState(1, this.redPacket.getStatusDesc(), false);
                        this.handler.removeCallbacks(this.showOpenRedPacket);
                    }
                    break;
                case 2:
                    if (!StringUtil2.isBlank(this.redPacket.getStatusDesc())) {
                        this.showState(6, this.redPacket.getStatusDesc(), false);
                        this.handler.removeCallbacks(this.showOpenRedPacket);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Called from onCreate. The receiver goes on the host activity, and onDestroy unregisters it
     * from that same activity.
     */
    public void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.showShareResultNotice);
        if (this.getActivity() != null) {
            this.getActivity().registerReceiver(this.shareReceiver, intentFilter);
        }

    }

    /**
     * Reads the "reslut" extra and redraws the cash result screen with animation.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && LiveRedPacketShowFragmentNew.this.getActivity() != null) {
                String action = intent.getAction();
                if (BroadcastActions.showShareResultNotice.equals(action)) {
                    // The "index" extra is read but not used.
                    intent.getIntExtra("index", 0);
                    // A missing extra gives -1. Any value other than 1 leads to the failure texts,
                    // except with apiIndex 2, which ignores shareReslut.
                    int reslut = intent.getIntExtra("reslut", -1);
                    LiveRedPacketShowFragmentNew.this.shareReslut = reslut;

                    try {
                        LiveRedPacketShowFragmentNew.this.showState(5, "", true);
                    } catch (Exception e) {
                        // the views may already be gone
                    }
                }
            }

        }
    };

    /**
     * Needed before the open tap; sendTask sends this value as the room id.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * The only place the presenter field is assigned; requestOpen and onDestroy depend on it.
     */
    @Override
    public void setPresenter(DataPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Clearing the guard lets another tap send a new request. The error message is shown as a
     * toast.
     */
    @Override
    public void onRequestError(NetResult error) {
        this.flag = false;
        if (error != null) {
            ToastUtils.show(error.getMessage());
        }

    }

    @Override
    public void onDataLoaded() {
    }

    /**
     * The guard is cleared even for a blank result, after handling, so a tap during handleResponse
     * cannot send a second request.
     */
    @Override
    public void onResponse(String result) {
        if (StringUtil2.isNotBlank(result)) {
            this.handleResponse(result);
        }

        this.flag = false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * The open image checks connectivity before requestOpen. The share button either retries or
     * launches sharing. Detail closes the dialog and hands over the packet. The mask and the
     * bottom bar close at once.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.opimg:
                if (NetworkUtils.isNetworkAvailable(this.getContext())) {
                    this.requestOpen();
                } else {
                    ToastUtils.showMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }

                return;
            case R.id.share:
                // With apiIndex 0 and errno "100", the share button acts as a retry. It cancels
                // the pending close, returns to the immediate state 0 and requests again with
                // confirm "1".
                if (this.apiIndex == 0 && StringUtil2.isNotBlank(this.errorNo) && "100".equals(this.errorNo)) {
                    this.handler.removeCallbacks(this.runnable);
                    this.showState(0, "", false);
                    this.requestOpen();
                } else {
                    intent = new Intent(this.getActivity(), LiveShareActivity.class);
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.setShareType("1");
                    if (this.apiIndex == 1) {
                        // With apiIndex 1, the amount goes into the share text only when moneySum
                        // is non-blank and not "0", "0.0" or "0.00". With "0.00" only the fixed
                        // text is shared; with "1.5" the amount is included.
                        if (!StringUtil2.isBlank(this.moneySum) && !"0".equals(this.moneySum) && !"0.0".equals(this.moneySum) && !"0.00".equals(this.moneySum)) {
                            shareEntity.setObj1(this.redPacket.getGoldnum());
                            shareEntity.setObj2(StateHolder.getStrings().getGrabbedInLiveText());
                        } else {
                            shareEntity.setObj2("\u5feb\u6765\u548c\u6211\u4e00\u8d77\u770b\u76f4\u64ad\u62a2\u73b0\u91d1\u7ea2\u5305");
                        }
                    } else {
                        shareEntity.setObj1(this.redPacket.getGoldnum());
                        shareEntity.setObj2(StateHolder.getStrings().getGrabbedInLiveText());
                    }

                    // State 5 reads this saved amount back when a share result of 1 arrives.
                    PreferenceUtils.putString("_share_nums", this.redPacket.getGoldnum());
                    intent.putExtra("from", 3);
                    intent.putExtra("shareEntity", shareEntity);
                    intent.putExtra("share_roomid", this.shareRoomId);
                    this.startActivity(intent);

                    AnalyticsEvents.onEvent(87);
                }

                return;
            case R.id.opdetail:
                // Sends closeNotice with index 4 and the packet when there is one. It also cancels
                // the automatic close so only this broadcast goes out.
                intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 4);
                if (this.redPacket != null) {
                    intent.putExtra("data", this.redPacket);
                }

                ApplicationBase.instance.sendBroadcast(intent);
                if (this.fromNewchat && NewChatBaseActivity.current != null) {
                    NewChatBaseActivity.current.dismissRedPacket();
                }

                this.handler.removeCallbacks(this.runnable);
                return;
            case R.id.opbg:
            case R.id.opbot:
                this.sendNavigationBroadcast();
                return;
            default:
                break;
        }
    }

    /**
     * The arguments must be set, or getBoolean fails on a null bundle. The redPacket argument may
     * be absent, and setupView and the mark methods then skip the packet work.
     * ContentFragment.redPacketCount is 3 while this fragment lives and goes back to 0 in
     * onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentFragment.redPacketCount = 3;
        Bundle bundle = this.getArguments();
        this.fromNewchat = bundle.getBoolean("fromNewchat");
        this.redPacket = (LiveRedPacket) bundle.getSerializable("redPacket");
        this.shareRoomId = bundle.getString("share_roomid", this.shareRoomId);
        this.apiIndex = bundle.getInt("apiIndex", 0);
        this.showIndex = bundle.getInt("showindex", 0);
        this.shareReslut = bundle.getInt("shareReslut", 0);
        this.registerShareReceiver();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livefragment_redpacketshow, container, false);
        // initView must run before setupView, which uses the bound views.
        this.initView(view);
        this.setupView();
        return view;
    }

    /**
     * Resets the shared counter and unregisters the receiver once; nulling the field blocks a
     * second unregister. It also removes the pending close runnable and releases the presenter
     * when one was set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentFragment.redPacketCount = 0;
        if (this.shareReceiver != null && this.getActivity() != null) {
            this.getActivity().unregisterReceiver(this.shareReceiver);
            this.shareReceiver = null;
        }

        this.handler.removeCallbacks(this.runnable);
        if (this.presenter != null) {
            this.presenter.release();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
