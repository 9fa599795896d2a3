/*
 * Shows a red-packet popup and drives it from closed packet to result screen to close. onCreate
 * reads the packet and its mode flags from the arguments and registers a share-result receiver;
 * onCreateView finds the views and bindPacket picks the first screen through showState. Tapping
 * the open image calls requestOpen, which asks the presenter for data; onResponse passes the reply
 * to parseResponse. parseResponse stores amounts and types on the packet and in preferences, tags
 * the buttons, shows a result screen and posts closeRunnable to send the close broadcast 3 s
 * later. View tags read by refreshButtons, the zoomBeans queue, the requesting flag and errno are
 * the state these steps share.
 */
package com.obdario.common.activity;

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
import android.text.TextUtils;
import android.util.TypedValue;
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

import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.entity.RedPacketZoomBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.mvp.DataPresenter;
import com.obdario.common.mvp.DataPresenterImpl;
import com.obdario.common.mvp.ResponseView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the overlay, open image, bottom bar, action text and share text.
 * It is also the ResponseView that DataPresenterImpl reports back to, first through setPresenter
 * and then through onResponse or onRequestError.
 */
public class SystemRedPacketShowFragmentNew extends BaseFragment implements View.OnClickListener, ResponseView {

    /**
     * Read from the "redPacket" argument; bindPacket and requestOpen skip their work when it is
     * null. parseResponse writes the returned content, gold number, packet type and money sum back
     * into this object.
     */
    private LiveRedPacket packet;//红包数据
    /**
     * errno from the last parsed reply. "100" makes requestOpen send fromStr "1" and, with
     * apiIndex 0, turns the action text into a retry of the open request.
     */
    private String errno = "";
    private String shareRoomId = "";//分享房间id
    private String goldNum = "";
    /**
     * packetstp from the reply. "1" means the amount is in yuan and state 2 is shown; any other
     * value, empty included, shows coins and state 1.
     */
    private String packetsType = "";//红包类型
    private String moneySum = "";//总金额
    /**
     * Selects the flow. 1 sends queryData, 2 sends no request, switches to state 5 after 2 s and
     * closes with appShowCloseNotice, and any other value sends sendChat.
     */
    private int apiIndex = 0;
    /**
     * With value 1 and apiIndex other than 2, the fragment starts straight on state 5 without the
     * open animation. It is also forwarded as "showindex" in the closeNotice broadcast.
     */
    private int showIndex = 0;
    /**
     * Value 1 makes state 5 show the amount saved under "_share_nums"; any other value shows the
     * share-first message. shareReceiver overwrites it, with -1 when the extra is missing.
     */
    private int shareResult = 0;//分享结果
    /**
     * Called with (1, null) after each close broadcast from sendOpenBroadcast; null means no
     * callback.
     */
    private ResultCallback callback;

    private RelativeLayout scalingLayout;
    private RelativeLayout rotatingLayout;
    private RensaVioSVGAImageView backgroundSvg;
    private LinearLayout bottomLayout;
    private RelativeLayout popupLayout;
    private ImageView openImage;
    private TextView tvNickname;
    private TextView tvAction;
    private TextView tvAmount;
    private TextView tvUnit;
    private Button btnOpen;
    private TextView tvShare;
    private RensaVioSVGAImageView coinSvg;
    private RensaVioSVGAImageView lightSvg;
    private RensaVioSVGAImageView goldOpenSvg;
    private ImageView closeImage;
    private TextView tvMessage;
    private TextView tvHint;
    private TextView tvError;
    private TextView tvSubtitle;
    private TextView tvNicknameSub;
    private TextView tvTitleTips;
    private RelativeLayout overlayLayout;

    /**
     * Stays null until the DataPresenterImpl created in bindPacket hands itself back through
     * setPresenter.
     */
    private DataPresenter presenter;
    /**
     * Created only when apiIndex is 2. Its single job is the 2 s delay before state 5.
     */
    private CountDownHelper countDownTimer;

    /**
     * Queue of scale steps for the bounce of scalingLayout. startOpenAnimation clears and refills
     * it, and playZoomSequence takes steps from the front until it is empty.
     */
    private List<RedPacketZoomBean> zoomBeans = new ArrayList<>();
    private ContentFragment contentFragment;

    /**
     * Set by requestOpen and reset in onResponse. This keeps repeated taps from sending a second
     * request while one is pending.
     */
    private boolean requesting; //是否正在请求

    private Handler handler = new Handler();
    /**
     * Posted 3 s after a reply is parsed, so the popup closes by itself. onDestroy removes it so
     * the broadcast does not fire after the fragment is gone.
     */
    private Runnable closeRunnable = () -> sendOpenBroadcast();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before bindPacket because bindPacket reads and changes the view fields
        // that initView fills in.
        final View view = inflater.inflate(R.layout.layout_system_red_package_fragment_new, container, false);
        // 初始化界面视图
        initView(view);
        //展示红包数据
        bindPacket();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to 3 while this fragment exists and put back to 0 in onDestroy.
        ContentFragment.redPacketCount = 3;
        // getArguments must not be null here, because the next lines read from it without a check.
        Bundle argument = getArguments();
        packet = (LiveRedPacket) argument.getSerializable("redPacket");
        // When "share_roomid" is missing, the existing value "" is kept as the default.
        shareRoomId = argument.getString("share_roomid", shareRoomId);
        apiIndex = argument.getInt("apiIndex", 0);
        showIndex = argument.getInt("showindex", 0);
        // The key is spelled "shareReslut" and must match the sender's key exactly.
        shareResult = argument.getInt("shareReslut", 0);
        // The receiver is registered on the hosting activity and unregistered in onDestroy.
        registerShareReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 绑定红包数据
     */
    private void bindPacket() {
        // 控制器通过 setPresenter 回传
        new DataPresenterImpl(this);
        // Close, hint and share views always start hidden, and both nickname views start visible,
        // whatever packet holds.
        closeImage.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);

        tvNickname.setVisibility(View.VISIBLE);
        tvNicknameSub.setVisibility(View.VISIBLE);
        // With no packet nothing further is set, so rotatingLayout stays INVISIBLE from initView.
        if (packet != null) {
            if (StringUtil2.isNotEmpty(packet.getNickname())) {
                // Each view's text size is fitted before its text is set, so the name fits its
                // width limit on the first layout pass.
                fitNameText(packet.getNickname());
                fitSubNameText(packet.getNickname());
                tvNickname.setText(packet.getNickname());
                tvNicknameSub.setText(packet.getNickname());
            }
            // Default title used when the packet carries no title_tips.
            String title = "恭喜获得";
            if (StringUtils2.isNotEmpty(packet.getTitle_tips())) {
                title = packet.getTitle_tips();
            }
            tvTitleTips.setText(title);

            // Picks the first screen. showIndex 1 with apiIndex 2 gives the animated state 0,
            // showIndex 1 with any other apiIndex gives a static state 5, and every other
            // showIndex gives the animated state 0. For example, showIndex 0 with apiIndex 1 plays
            // the open animation and then waits for a tap.
            if (showIndex == 1) {
                if (apiIndex == 2) {
                    showState(0, packet.getContent(), true);
                } else {
                    showState(5, packet.getContent(), false);
                }
            } else {
                showState(0, packet.getContent(), true);
            }
            // For apiIndex 2 the packet is shown without a request. After 2000 ms (ticks every
            // 1000 ms are ignored), the animated state 5 shows the packet's goldnum in yuan.
            if (apiIndex == 2) {
                countDownTimer = new CountDownHelper(2000, 1000);
                countDownTimer.setListener(new CountDownHelper.CountDownListener() {
                    @Override
                    public void onTick2(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The countdown can finish after the fragment is detached, so the context
                        // is checked before any view is touched.
                        if (DeviceHelper.isContextInvalid(getContext())) {
                            return;
                        }
                        showState(5, packet.getContent(), true);
                    }
                });
                countDownTimer.start();
            }
        }
    }

    /**
     * Starts the result animations: a float of the packet, three SVGA effects, and hidePopup,
     * which slides the popup away and refreshes the buttons.
     */
    private void playEntranceEffects() {
        playFloatAnimation();
        loadSvgAnimations();
        hidePopup();
    }

    /**
     * Each SVGA is fetched through the cache manager by its relative path. initView sets all three
     * to play a single loop.
     */
    private void loadSvgAnimations() {
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), coinSvg, "redpacket/pop_limianjinbi.svga");
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), lightSvg, "redpacket/pop_kaiqihouguanghuang.svga");
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), goldOpenSvg, "redpacket/pop_red_open_gold.svga");
    }

    /**
     * Used by parseResponse as the result text; the fixed greeting covers a missing packet or
     * empty content.
     */
    private String getContentOrDefault() {
        return packet != null && StringUtil2.isNotEmpty(packet.getContent()) ? packet.getContent() : "恭喜发财,大吉大利";
    }

    /**
     * 展示状态信息
     *
     * @param type
     * @param content
     * @param isAction 执行动作的标识
     */
    private void showState(int type, String content, boolean isAction) {
        // Type 0 is the closed packet, 1 a coin result, 2 a yuan result, 4 a failure and 5 the
        // after-claim or share screen; any other type changes nothing. isAction chooses between
        // the animated entrance and an instant static layout.
        switch (type) {
            case 0:
                if (isAction) {
                    // Posting through the view delays startOpenAnimation by 100 ms. This gives
                    // rotatingLayout and scalingLayout time to be laid out, since their widths and
                    // heights set the animation pivots.
                    rotatingLayout.postDelayed(new Runnable() {
                        public void run() {
                            if (DeviceHelper.isContextInvalid(getContext())) {
                                return;
                            }
                            startOpenAnimation();
                        }
                    }, 100L);
                } else {
                    // Static closed packet, used for the errno "100" retry: popup shown, all
                    // result buttons hidden and the open image enabled at once, with no zoom
                    // sequence.
                    popupLayout.setVisibility(View.VISIBLE);
                    tvAction.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.GONE);
                    btnOpen.setVisibility(View.GONE);
                    tvNickname.setVisibility(View.VISIBLE);
                    openImage.setEnabled(true);
                    showContentLayouts();
                }
                break;
            // Cases 1 and 2 run the same steps; they differ only in the unit text the caller set
            // beforehand, "金币" or "元".
            case 1:
                showContentLayouts();
                tvAmount.setVisibility(View.VISIBLE);
                tvUnit.setVisibility(View.VISIBLE);
                tvMessage.setText(StringUtil2.isEmpty(content) ? "" : content);

                // Without action the popup disappears at once and no float or slide plays, but the
                // SVGA effects still load and the buttons are refreshed right away.
                if (isAction) {
                    playEntranceEffects();
                } else {
                    popupLayout.setVisibility(View.GONE);
                    loadSvgAnimations();
                    refreshButtons();
                }
                break;
            case 2:
                showContentLayouts();
                tvAmount.setVisibility(View.VISIBLE);
                tvUnit.setVisibility(View.VISIBLE);
                tvMessage.setText(StringUtil2.isEmpty(content) ? "" : content);
                if (isAction) {
                    playEntranceEffects();
                } else {
                    popupLayout.setVisibility(View.GONE);
                    loadSvgAnimations();
                    refreshButtons();
                }
                break;
            // The failure screen shows only the error text: the message is cleared, and amount and
            // unit are GONE, so they take up no space.
            case 4: //失败界面
                showContentLayouts();
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(StringUtil2.isEmpty(content) ? "" : content);

                tvMessage.setText("");
                tvAmount.setVisibility(View.GONE);
                tvUnit.setVisibility(View.GONE);

                if (isAction) {
                    playEntranceEffects();
                } else {
                    popupLayout.setVisibility(View.GONE);
                    loadSvgAnimations();
                    refreshButtons();
                }
                break;
            case 5: //领取后界面/分享失败显示
                showContentLayouts();
                // For apiIndex 2 the amount comes from the packet's goldnum. Otherwise it comes
                // from the "_share_nums" preference after a successful share. When the share did
                // not succeed, amount and unit are INVISIBLE, which keeps their space in the
                // layout.
                if (apiIndex == 2) {
                    tvMessage.setText("现金可提现，邀请的人越多金额越大哦！");
                    if (packet != null) {
                        String gold = packet.getGoldnum();
                        if (StringUtil2.isNotEmpty(gold)) {
                            tvAmount.setText(gold);
                            tvAmount.setVisibility(View.VISIBLE);
                        }
                    }
                    tvUnit.setText("元");
                    tvUnit.setVisibility(View.VISIBLE);
                } else {
                    if (shareResult == 1) { //分享成功
                        tvMessage.setText("现金可提现，邀请的人越多金额越大哦！");
                        String gold = PreferenceUtils.getString("_share_nums", "");
                        if (StringUtil2.isNotEmpty(gold)) {
                            tvAmount.setText(gold);
                            tvAmount.setVisibility(View.VISIBLE);
                        }
                        tvUnit.setText("元");
                        tvUnit.setVisibility(View.VISIBLE);
                    } else {
                        tvMessage.setText("只有分享成功才能拿到现金红包哦！");
                        tvAmount.setVisibility(View.INVISIBLE);
                        tvUnit.setVisibility(View.INVISIBLE);
                    }
                }
                // The tag makes refreshButtons show tvMessage on every path through this case.
                tvMessage.setTag(true);
                if (isAction) {
                    playEntranceEffects();
                } else {
                    popupLayout.setVisibility(View.GONE);
                    loadSvgAnimations();
                    refreshButtons();
                }
                break;
        }
    }

    /**
     * Hides all three controls, then shows some back based on their tags. A true tag on btnOpen
     * wins and shows only that button; otherwise tvAction and tvMessage each come back if their
     * own tag is true. For example, a reply with button_text and content but no "button" shows the
     * action text and the message.
     */
    private void refreshButtons() {
        tvAction.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        btnOpen.setVisibility(View.GONE);
        if ((btnOpen.getTag() instanceof Boolean) && (Boolean) btnOpen.getTag()) {//新增按钮
            tvAction.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            btnOpen.setVisibility(View.VISIBLE);
        } else {
            if ((tvAction.getTag() instanceof Boolean) && (Boolean) tvAction.getTag()) {//原有按钮
                tvAction.setVisibility(View.VISIBLE);
            }
            if ((tvMessage.getTag() instanceof Boolean) && (Boolean) tvMessage.getTag()) {
                tvMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The nickname is hidden in every case. If the popup is not visible the method returns at
     * once, before the slide, the fade and the delayed refreshButtons are scheduled.
     */
    private void hidePopup() {
        tvNickname.setVisibility(View.GONE);
        if (popupLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // The slide distance is the on-screen top of rotatingLayout. If that top is 600 px,
        // topMargin runs from 0 to -600 over 350 ms, moving the popup up out of view; at the end
        // it is set to GONE.
        final int[] location = new int[2];
        rotatingLayout.getLocationOnScreen(location);
        ValueAnimator animator = ValueAnimator.ofInt(0, location[1]);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                int value = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupLayout.getLayoutParams();
                layoutParams.topMargin = -1 * value;
                popupLayout.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                popupLayout.setVisibility(View.GONE);
            }
        });
        animator.setDuration(350);
        animator.start();

        // The fade from 1.0 to 0.3 alpha starts at 150 ms and lasts 200 ms, so it ends at 350 ms
        // together with the slide.
        popupLayout.postDelayed(new Runnable() {
            public void run() {
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                ObjectAnimator opacityAnimator = ObjectAnimator.ofFloat(popupLayout, "alpha", 1.0f, 0.3f);
                opacityAnimator.setDuration(200);
                opacityAnimator.start();
            }
        }, 150);

        // refreshButtons runs after 100 ms. By then parseResponse has set the button tags, which
        // it does after calling showState. The context check skips it if the fragment has been
        // detached meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                refreshButtons();
            }
        }, 100);
    }

    /**
     * The packet starts turned -71 degrees around its vertical center line and scaled to 0.6. It
     * then turns back to 0 in 150 ms while the zoom sequence plays; the background SVGA starts
     * when the turn ends.
     */
    private void startOpenAnimation() {
        rotatingLayout.setPivotX(rotatingLayout.getWidth() / 2.0f);
        rotatingLayout.setPivotY(rotatingLayout.getHeight() / 2.0f);
        rotatingLayout.setRotationY(-71);

        scalingLayout.setScaleX(.6f);
        scalingLayout.setScaleY(.6f);
        scalingLayout.setPivotX(scalingLayout.getWidth() / 2.0f);
        scalingLayout.setPivotY(scalingLayout.getHeight() / 2.0f);

        // A camera distance of densityDpi × 32 (15360 at 480 dpi) keeps the Y rotation from
        // looking too strongly in perspective.
        rotatingLayout.setCameraDistance(getResources().getDisplayMetrics().densityDpi * 32);
        rotatingLayout.setVisibility(View.VISIBLE);
        popupLayout.setVisibility(View.VISIBLE);

        ObjectAnimator animation = ObjectAnimator.ofFloat(rotatingLayout, "rotationY", -71, 0);
        animation.setDuration(150);
        animation.setInterpolator(new LinearInterpolator());
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), backgroundSvg, "redpacket/pop_kaiqianniubeijing.svga");
            }
        });
        animation.start();

        // Three steps give a bounce of 550 ms in total: 0.6→1.0 in 150 ms, 1.0→0.95 in 250 ms,
        // then 0.95→1.0 in 150 ms.
        RedPacketZoomBean zoomPacketBeanOne = new RedPacketZoomBean(.6f, .6f, 1.0f, 1.0f, 150);
        RedPacketZoomBean zoomPacketBeanTwo = new RedPacketZoomBean(1.0f, 1.0f, .95f, .95f, 250);
        RedPacketZoomBean zoomPacketBeanThree = new RedPacketZoomBean(.95f, .95f, 1.0f, 1.0f, 150);

        // Clearing first stops a second call from adding steps behind any still queued.
        zoomBeans.clear();
        zoomBeans.add(zoomPacketBeanOne);
        zoomBeans.add(zoomPacketBeanTwo);
        zoomBeans.add(zoomPacketBeanThree);

        playZoomSequence();
    }

    /**
     * Each step's end listener starts the next step, so the steps run in order. When the queue is
     * empty the open image becomes clickable and the bottom bar appears; on the animated path this
     * is the only place the open image is enabled.
     */
    private void playZoomSequence() {
        if (ListUtils.isEmpty(zoomBeans)) {
            openImage.setEnabled(true);
            bottomLayout.setVisibility(View.VISIBLE);
            return;
        }
        RedPacketZoomBean zoomPacketBean = zoomBeans.get(0);
        // The step is removed before it starts, so the queue shrinks by one each round and the
        // recursion ends.
        zoomBeans.remove(0);
        ObjectAnimator animOne = ObjectAnimator.ofFloat(scalingLayout, "scaleX", zoomPacketBean.getStartX(), zoomPacketBean.getEndX());
        ObjectAnimator animTwo = ObjectAnimator.ofFloat(scalingLayout, "scaleY", zoomPacketBean.getStartY(), zoomPacketBean.getEndY());

        AnimatorSet set = new AnimatorSet();
        set.setDuration(zoomPacketBean.getDuration());
        set.setInterpolator(new LinearInterpolator());
        set.play(animOne).with(animTwo);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                playZoomSequence();
            }
        });
        set.start();
    }

    /**
     * Moves the packet up 7 dp and back to 0 within 600 ms.
     */
    private void playFloatAnimation() {
        ObjectAnimator floatAnimator = ObjectAnimator.ofFloat(
                scalingLayout,
                "translationY",
                0,
                -1 * DensityUtils.dip2px(scalingLayout.getContext(), 7),
                0
        );
        floatAnimator.setDuration(600);
        floatAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        floatAnimator.start();
    }

    /**
     * 调整长度，自适应；
     *
     * @param nickName
     */
    private void fitSubNameText(String nickName) {
        // Tries sizes from 20 dp down to 1 dp and keeps the first one whose measured width is
        // below 230 dp. For example, a name 260 dp wide at 20 dp measures about 234 dp at 18 dp
        // and about 221 dp at 17 dp, so 17 is chosen. If no size fits, the view's text size is
        // left as it was.
        TextPaint paint = tvNicknameSub.getPaint();
        float width = DensityUtils.dip2px(tvNicknameSub.getContext(), 230);
        for (int i = 20; i > 0; i--) {
            paint.setTextSize(DensityUtils.dip2px(ApplicationBase.instance, i));
            if (paint.measureText(StringUtils2.emptyIfNull(nickName)) < width) {
                int size = i;
                tvNicknameSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                break;
            }
        }
    }

    /**
     * 调整长度，自适应；
     *
     * @param nickName
     */
    private void fitNameText(String nickName) {
        // Same search for the main nickname, from 22 dp down, with a 250 dp limit.
        TextPaint paint = tvNickname.getPaint();
        float width = DensityUtils.dip2px(tvNickname.getContext(), 250);
        for (int i = 22; i > 0; i--) {
            paint.setTextSize(DensityUtils.dip2px(ApplicationBase.instance, i));
            if (paint.measureText(StringUtils2.emptyIfNull(nickName)) < width) {
                int size = i;
                tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                break;
            }
        }
    }

    /**
     * 初始化界面视图
     *
     * @param view
     */
    private void initView(View view) {
        // The field rotatingLayout is bound to layoutZoomPacket and scalingLayout to
        // layoutRotatingPacket. The animations act on the fields, so these pairings decide which
        // view turns and which one scales.
        rotatingLayout = view.findViewById(R.id.layoutZoomPacket);
        scalingLayout = view.findViewById(R.id.layoutRotatingPacket);
        backgroundSvg = view.findViewById(R.id.imageSvgPacketBg);

        openImage = view.findViewById(R.id.imagePacketOpen);
        popupLayout = view.findViewById(R.id.layoutPopOpenPacket);
        tvNickname = view.findViewById(R.id.tvPacketNickname);
        bottomLayout = view.findViewById(R.id.layoutPacketBottom);
        coinSvg = view.findViewById(R.id.imageSvgGoldMove);
        goldOpenSvg = view.findViewById(R.id.imageSvgGoldOpen);
        lightSvg = view.findViewById(R.id.imageSvgLight);
        tvAction = view.findViewById(R.id.tvPacketAction);
        tvAmount = view.findViewById(R.id.tvPacketAmount);
        tvUnit = view.findViewById(R.id.tvPacketUnit);
        btnOpen = view.findViewById(R.id.btnOpen);
        tvShare = view.findViewById(R.id.tvPacketShare);
        closeImage = view.findViewById(R.id.imagePacketClose);
        tvMessage = view.findViewById(R.id.tvPacketMessage);
        tvHint = view.findViewById(R.id.tvPacketHint);
        tvError = view.findViewById(R.id.tvPacketError);
        tvSubtitle = view.findViewById(R.id.tvNoticeMessage);
        tvNicknameSub = view.findViewById(R.id.tvPacketNicknameSub);
        tvTitleTips = view.findViewById(R.id.tvTitleTips);

        overlayLayout = view.findViewById(R.id.layoutOverlay);
        // No branch of onClick matches the overlay's id, so taps on the dimmed background are
        // taken by it and do nothing.
        overlayLayout.setOnClickListener(this);

        // 0x80 alpha makes the backdrop half-transparent black.
        overlayLayout.setBackgroundColor(Color.parseColor("#80000000"));
        tvAction.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        btnOpen.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the packet measured, so its width and height are ready
        // for the pivots in startOpenAnimation.
        rotatingLayout.setVisibility(View.INVISIBLE);

        openImage.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        tvAction.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        // 初始情况下，禁止点击
        openImage.setEnabled(false);

        // The coin effect plays once and keeps its last frame when it stops.
        coinSvg.setLoops(1);
        coinSvg.setClearsAfterStop(false);
        goldOpenSvg.setLoops(1);
        lightSvg.setLoops(1);
        backgroundSvg.setInterceptDetachedFromWindow(true);
        coinSvg.setInterceptDetachedFromWindow(true);
        goldOpenSvg.setInterceptDetachedFromWindow(true);
        lightSvg.setInterceptDetachedFromWindow(true);
    }

    /**
     * 展示红包和按钮
     */
    private void showContentLayouts() {
        // Safe to call repeatedly: each view is made visible only if it is not already.
        if (rotatingLayout.getVisibility() != View.VISIBLE) {
            rotatingLayout.setVisibility(View.VISIBLE);
        }

        if (bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the popup by broadcast. apiIndex 2 sends appShowCloseNotice; every other value sends
     * closeNotice with showIndex added; both carry index 9. It runs from closeRunnable, from a tap
     * on the bottom bar and from the action text.
     */
    private void sendOpenBroadcast() {
        if (DeviceHelper.isContextInvalid(getContext())) {
            return;
        }
        if (apiIndex != 2) {
            Intent shareIntent = new Intent(BroadcastActions.closeNotice);
            shareIntent.putExtra("index", 9);
            shareIntent.putExtra("showindex", showIndex);
            ApplicationBase.instance.sendBroadcast(shareIntent);
        } else {
            Intent appShowIntent = new Intent(BroadcastActions.appShowCloseNotice);
            appShowIntent.putExtra("index", 9);
            ApplicationBase.instance.sendBroadcast(appShowIntent);
        }
        if (callback != null) {
            callback.callback(1, null);
        }
    }

    /**
     * 解析领取通用红包的返回数据
     *
     * @param data
     */
    private void parseResponse(String data) {
        // Handles the reply in order. Empty data returns without posting the close. Unparseable
        // JSON or an empty errno shows failure, "0" shows a result, "100" shows failure with the
        // packet's own content, and other codes show failure with the server's content. Each path
        // except empty data ends by disabling the open image and posting the 3 s close.
        try {
            if (!StringUtil2.isNotEmpty(data)) {
                return;
            }
            JSONObject jsonObj = JsonUtils.parseObject(data, false);
            if (jsonObj == null) {
                showState(4, "", true);
            } else {
                errno = jsonObj.optString("errno");
                String content = jsonObj.optString("content");
                JSONObject jsonobjData = jsonObj.optJSONObject("data");

                if (!StringUtil2.isNotEmpty(errno)) {
                    showState(4, content, true);
                } else if ("0".equals(errno)) {
                    if (jsonobjData != null) {
                        String openContent = jsonobjData.optString("content");
                        // The returned content replaces the packet's content, so
                        // getContentOrDefault below shows it, or the greeting if it is empty.
                        packet.setContent(openContent);
                        goldNum = jsonobjData.optString("goldnum");
                        packetsType = jsonobjData.optString("packetstp");
                        if (StringUtil2.isNotEmpty(goldNum)) {
                            tvAmount.setText(goldNum);
                            packet.setGoldnum(goldNum);

                            // Adds the won coins to the stored total; a stored "120" plus goldnum
                            // "30" is saved as "150".
                            PreferenceUtils.putString("goldcoin", "" + (StringUtil2.parseInt(PreferenceUtils.getString("goldcoin", "0")) + StringUtil2.parseInt(goldNum)));
                        }
                        if (StringUtil2.isNotEmpty(packetsType)) {
                            packet.setPacketstype(packetsType);
                        }
                        // If reading moneysum fails, the error is only logged and moneySum keeps
                        // its earlier value.
                        if (jsonobjData.has("moneysum")) {
                            try {
                                moneySum = jsonobjData.getString("moneysum");
                            } catch (Exception e) {
                                AppLogs.log("===moneysum===" + e.getMessage());
                            }

                            if (StringUtil2.isNotEmpty(moneySum)) {
                                packet.setMoneysum(moneySum);
                            }
                        }
                        String omsg = getContentOrDefault();
                        // A packetstp of "1" shows yuan with state 2; anything else shows coins
                        // with state 1. The tags set further down still take effect because
                        // refreshButtons runs 100 ms later from hidePopup, as long as the popup
                        // was visible.
                        if ("1".equals(packetsType)) {
                            tvUnit.setText("元");
                            showState(2, omsg, true);
                        } else {
                            tvUnit.setText("金币");
                            showState(1, omsg, true);
                        }

                        if (StringUtil2.isNotEmpty(packetsType) && "1".equals(packetsType)) {
                            // Only yuan packets save their pkdtlid, and only when it is not empty.
                            String pkdtlId = jsonobjData.optString("pkdtlid");
                            if (StringUtil2.isNotEmpty(pkdtlId)) {
                                PreferenceUtils.putString("pkdtlid", pkdtlId);
                            }
                        }
                        if (jsonobjData.has("packetstime")) {
                            String packetstime = jsonobjData.getString("packetstime");
                            if (!StringUtil2.isEmpty(packetstime)) {
                                // A non-empty packetstime is broadcast together with the packet's
                                // userid.
                                Intent intent = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                                intent.putExtra("packetstime", packetstime);
                                intent.putExtra("userid", packet.getUserid());
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                        String button_text = jsonobjData.optString("button_text");
                        final String button_tag = jsonobjData.optString("button_tag");
                        if (StringUtils2.isNotEmpty(button_text)) {
                            tvAction.setText(button_text);
                            // The true tag lets refreshButtons show the action text. A second tag
                            // under btnDialogOk holds button_tag, which onClick passes to
                            // ConfigResponseParser.handleTag.
                            tvAction.setTag(true);
                            tvAction.setTag(R.id.btnDialogOk, button_tag);
                        }
                        if (StringUtils2.isNotEmpty(openContent)) {
                            tvMessage.setTag(true);
                        }

                        // 新增按钮
                        if (jsonobjData.has("button")) {
                            // The "button" value is parsed into a RedButtonBean. The extra button
                            // is set up only with a non-empty title while attached to an activity,
                            // and its tag then takes priority in refreshButtons.
                            String button_value = jsonobjData.getString("button");
                            GsonParser parser = new GsonParser();
                            final RedButtonBean button = parser.parse(button_value, RedButtonBean.class);
                            if (button != null && !TextUtils.isEmpty(button.getTitle()) && getActivity() != null) {
                                btnOpen.setTag(Boolean.TRUE);
                                btnOpen.setText(button.getTitle());
                                btnOpen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A tap opens the url through contentFragment; nothing
                                        // happens if the url is empty or no contentFragment was
                                        // set.
                                        if (!TextUtils.isEmpty(button.getUrl()) && contentFragment != null) {
                                            contentFragment.openUrl(button.getUrl());
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Runs for every errno "0" reply; without a data object it gets "" or the type
                    // kept from an earlier reply.
                    CommonUtils.handlePacketType(packetsType);
                } else if ("100".equals(errno)) {
                    String omsg = getContentOrDefault();
                    showState(4, omsg, true);
                } else {
                    showState(4, content, true);
                }
            }
            // Disabling the open image keeps a second tap from starting another request before the
            // popup closes.
            openImage.setEnabled(false);
            handler.postDelayed(closeRunnable, 3 * 1000);
        } catch (JSONException e) {

        }
    }


    /**
     * 点击打开红包
     */
    private void requestOpen() {
        // The flag is raised before the branch, and only onResponse lowers it. For apiIndex 2 no
        // request is sent.
        if (!requesting) {
            requesting = true;
            if (packet != null) {
                if (apiIndex == 1) {
                    String userid = "";
                    if (!StringUtil2.isBlank(packet.getUserid())) {
                        userid = packet.getUserid();
                    }
                    presenter.queryData(userid);
                } else if (apiIndex != 2) {

                    String fromStr = "";
                    // After an errno "100" reply, the retry sends fromStr "1".
                    if ("100".equals(errno)) {
                        //  走兜底逻辑
                        fromStr = "1";
                    }

                    // The packet's scene_type is sent as text together with its packetsid.
                    presenter.sendChat("", packet.getPacketsid(), fromStr, String.valueOf(packet.getScene_type()));
                }
            }
        }
    }

    /**
     * 接收分享结果
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A result that arrives after the fragment has left its activity is ignored.
            if (intent == null || getActivity() == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.showShareResultNotice.equals(action)) {
                intent.getIntExtra("index", 0);
                // The extra key is spelled "reslut" and must match the sender. Any value other
                // than 1, the default -1 included, shows the share-first message.
                int shareReslut = intent.getIntExtra("reslut", -1);
                shareResult = shareReslut;
                // Redraws state 5 with the new result, using the animated entrance.
                showState(5, "", true);
            }
        }
    };

    /**
     * If no activity is attached yet the receiver is not registered; onDestroy makes the same
     * check before it unregisters.
     */
    public void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.showShareResultNotice);
        if (getActivity() != null) {
            getActivity().registerReceiver(shareReceiver, intentFilter);
        }
    }

    /**
     * Used only by the extra button's click handler to open its url.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPresenter(DataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult netResult) {
        // Shows the failure message as a toast; the screen does not change.
        if (netResult != null) {
            ToastUtils.showMessage(netResult.getMessage());
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * requesting is reset whether or not the reply was empty, so the next tap can send a new
     * request.
     */
    @Override
    public void onResponse(String s) {
        if (StringUtil2.isNotEmpty(s)) {
            parseResponse(s);
        }
        requesting = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Share asks the host, by closeNotice with index 4, to handle sharing.
            case R.id.tvPacketShare:  //分享
                Intent shareIntent = new Intent(BroadcastActions.closeNotice);
                shareIntent.putExtra("index", 4);
                ApplicationBase.instance.sendBroadcast(shareIntent);
                break;
            case R.id.layoutPacketBottom:
                sendOpenBroadcast();
                break;
            case R.id.tvPacketAction://操作按钮
                // Retry path: with apiIndex 0 and errno "100", the packet returns to the static
                // closed state and the request is sent again. Otherwise any stored tag is handled
                // and the popup closes.
                if (apiIndex == 0 && StringUtil2.isNotEmpty(errno) && "100".equals(errno)) {
                    showState(0, "", false);
                    requestOpen();
                } else {
                    if (tvAction.getTag(R.id.btnDialogOk) instanceof String) {
                        ConfigResponseParser.handleTag((String) tvAction.getTag(R.id.btnDialogOk), tvAction.getContext());
                    }
                    sendOpenBroadcast();
                }
                break;
            case R.id.imagePacketOpen:  //打开红包
                // With no network a toast is shown and no request is made, so requesting stays
                // unchanged.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showText("网络异常，请检查网络");
                    return;
                }
                requestOpen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup: the counter goes back to 0, the receiver is unregistered and set to null so a
        // later call skips it, the presenter is released, and the pending auto-close is removed.
        super.onDestroy();
        ContentFragment.redPacketCount = 0;
        if (shareReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
        if (presenter != null) {
            presenter.release();
        }
        handler.removeCallbacks(closeRunnable);
    }
}
