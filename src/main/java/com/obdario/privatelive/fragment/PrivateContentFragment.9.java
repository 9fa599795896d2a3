package com.obdario.privatelive.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ViewEventCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.me.view.view.HonorDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 私密直播内容界面
 */
public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, CountDownHelper.CountDownListener, AscTaskCallback, RedShowCountDownView.CountDownCallback {
    /**
     * Set to the fragment whose view was created most recently, because onCreateView assigns it
     * every time. It holds the fragment statically, so the lint warning is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    public static PrivateContentFragment instance;
    private ImageView closeImage;
    private TextView countText;
    private ZanView zanView;
    private CircleTextProgressbar circleProgress;
    private View clickView;
    private RelativeLayout bottomBarView;
    private boolean isPlayingGift;
    private GradientRelativelayout gradientLayout; //消息列表背景布局
    private TextView hintText;
    private ImageView headerIcon;
    /**
     * 直播上面的聊天信息
     */
    private ListView messageListView;
    private FrameLayout danmakuContainer1;
    private LiveMessageAdapter chatAdapter;
    private FrameLayout bottomDanmakuContainer;
    private RelativeLayout bottomLayout;
    private EnterFrameLayout enterFrame;
    private EnterFrameLayout3 enterFrame3;
    private ShipGiftFrameLayout shipGiftFrame;  //游艇礼物动画
    private Timer timer;
    private BikeGiftFrameLayout bikeGiftLayout;  //自行车礼物动画
    private LinearLayout bottomMenuLayout;
    private Fireworks2017GiftFrameLayout fireworksGiftFrame;
    private ImageView charmIcon;
    private CastleGiftFrameLayout castleGiftLayout;  //城堡礼物动画
    private TextView charmText;
    private CarGiftFrameLayout carGiftLayout;  //汽车礼物动画
    private TextView countText2;
    private FragmentManager fragmentManager;
    private RocketGiftFrameLayout rocketGiftFrame;  //火箭礼物动画
    private CustomRelativeLayout customLayout;
    private FenghuangGiftFrameLayout fenghuangGiftFrame; //礼物动画-凤舞
    private RelativeLayout bottomLayout2;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private ImageView ageIcon;
    private FireCrackerGiftFrameLayout fireCrackerGiftFrame;  //鞭炮礼物动画
    private TextView ageView;
    private CommonGiftFrameLayout commonGiftLayout;
    private View ageLayout;
    private GuardGiftFrameLayout guardGiftFrame; //守护礼物动画
    public TextView priceText;
    private FrameLayout effectContainer;
    private FireBalloonSvgaGiftFrameLayout fireBalloonGiftFrame2;  //热气球礼物动画
    private LuckyCameraGiftFrameLayout luckyCameraGiftFrame;
    private SvgaGiftFrameLayout svgaGiftFrame; //SVGA礼物动画
    private MeteorGiftFrameLayout meteorGiftLayout; // 流星礼物动画
    private LibgdxGiftFragment libgdxGiftFragment;
    private LinearLayout charmLayout;
    private RelativeLayout bottomBar;
    private ImageView charmBadge;
    private ImageView avatarView;
    private TextView charmText2;
    private FrameLayout giftContainer;
    private ImageView avatarView2;
    private ImageView closeButton;
    private ImageView avatarView3;
    private RelativeLayout bottomLayout4;
    private RelativeLayout chatLayout;
    private FrameLayout fansLayout;
    private boolean chatEnabled;
    private FrameLayout userInfoContainer;
    private TextView joinTipView;
    private LinearLayout autoFollowLayout;
    private GiftFrameLayout giftFrame1;
    private RelativeLayout anchorLayout;
    private RelativeLayout bottomInputLayout;
    private GiftFrameLayout giftFrame2;
    private FrameLayout followLayout;
    private GiftFrameLayout giftFrame3;
    private TextView fansText;
    private GiftFrameLayout giftFrame4;
    private TextView followText;
    private TextView countText3;
    private CountDownHelper avatarHelper;
    private MaskImageView avatarMaskImage;
    private MaskImageView giftMaskImage;
    private FrameLayout marqueeContainer; //跑马灯
    private Runnable pendingRunnable;
    private ImageView bgImageView2;
    private TextView focusTipView;
    private Button sendButton;
    private GiftLongPressView giftLongPressView;
    private DisplayImageOptions imageOptions = null;
    /**
     * 聊天消息列表
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private LinearLayout bottomLayout3 = null;
    private String currentUserId = "";
    public String avatarUrl = "";
    private String anchorId = "";
    private String avatarUrl2 = "";
    /**
     * Gift count sent per tap, kept as a string and shown as "x" plus its value. A long press
     * swaps it for the configured batch size until the press ends.
     */
    public String multiClickNum = "1";  //连击数
    /**
     * Holds the tap count saved when a long press starts, so that onPressEnd can put it back.
     */
    public String defaultMultiClickNum = "1";
    private View rootView = null;
    private boolean isAnchorMode2 = false;
    private Handler handler2;
    private int sendNumber;
    /**
     * Batch size and repeat interval for long-press sending. Both stay 0 when the config has no
     * live entry, and a 0 in either one turns the auto-repeat off.
     */
    private int sendDelay;
    /**
     * 长按运行状态
     */
    private boolean isAnimating;
    private PrivateLiveLooperResult looperResult;
    private ViewEventCallback giftCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content_chat_private, container, false);
        instance = this;

        headerIcon = (ImageView) rootView.findViewById(R.id.header_icon);
        bottomMenuLayout = (LinearLayout) rootView.findViewById(R.id.fl_bottom_menu);
        countText2 = (TextView) rootView.findViewById(R.id.count_text2);
        charmText = (TextView) rootView.findViewById(R.id.charm_text);
        charmIcon = (ImageView) rootView.findViewById(R.id.charm_icon);

        anchorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_anchor_container);
        chatLayout = (RelativeLayout) rootView.findViewById(R.id.chat_container);

        joinTipView = (TextView) rootView.findViewById(R.id.join_tip);
        joinTipView.setOnClickListener(this);

        // Chat starts disabled. INVISIBLE keeps the container's space in the layout, where GONE
        // would let the views around it collapse.
        chatEnabled = false;
        chatLayout.setVisibility(View.INVISIBLE);

        bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);

        bottomLayout3 = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        bottomLayout3.setOnClickListener(this);

        avatarView = (ImageView) rootView.findViewById(R.id.image_avatar);
        avatarView.setOnClickListener(this);
        // The two stored icon values are keyed by the current user id, so each account reads its
        // own entries.
        loadAvatar(PreferenceManager2.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + AppSession.getInstance().getUserId() + "_live"),
                PreferenceManager2.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + AppSession.getInstance().getUserId() + "_live"));

        giftContainer = (FrameLayout) rootView.findViewById(R.id.gift_container); //礼物容器
        giftContainer.setOnClickListener(this);
        avatarView3 = (ImageView) rootView.findViewById(R.id.btn_message);
        avatarView3.setOnClickListener(this);
        bottomLayout4 = (RelativeLayout) rootView.findViewById(R.id.bottom_layout4);
        clickView = rootView.findViewById(R.id.click_view);
        clickView.setOnClickListener(this);

        closeButton = (ImageView) rootView.findViewById(R.id.iv_cancel);
        closeButton.setOnClickListener(this);

        gradientLayout = (GradientRelativelayout) rootView.findViewById(R.id.layout_gradient);    //直播消息列表底层渐变背景布局
        if (gradientLayout != null) {
            PrivateLiveJoinResultBean.DataBean data = getJoinData();
            // Shown only when join data exists and show_message_list is exactly "1". Null data or
            // any other value hides it but keeps its space.
            if (data != null && "1".equals(data.getShow_message_list())) {
                gradientLayout.setVisibility(View.VISIBLE);
            } else {
                gradientLayout.setVisibility(View.INVISIBLE);
            }
        }

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_container);
        customLayout = (CustomRelativeLayout) rootView.findViewById(R.id.main_layout);
        bottomLayout2 = (RelativeLayout) rootView.findViewById(R.id.layout_bottom);
        ageIcon = (ImageView) rootView.findViewById(R.id.age_icon);
        ageLayout = rootView.findViewById(R.id.age_bg);
        ageView = (TextView) rootView.findViewById(R.id.age_view);

        // The top padding equals the status bar height, which keeps the content below the status
        // bar. Left and right padding are 8dp each.
        customLayout.setPadding(DensityUtils.dp2px(ApplicationBase.instance, 8), DeviceUiUtils.getStatusBarHeight(), DensityUtils.dp2px(ApplicationBase.instance, 8), 0);

        // This same params object is passed to applyBottomMargins later in this method. Its 140dp
        // height is therefore already set when the margins are applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(ApplicationBase.instance, 140);
        gradientLayout.setLayoutParams(layoutParams);
        messageListView = (ListView) rootView.findViewById(R.id.message_list);
        messageListView.setOnTouchListener(this::onMessageListTouch);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
        // Pins the list to the parent's bottom, so a short message list sits at the bottom edge.
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        messageListView.setLayoutParams(layoutParams1);

        //创建聊天信息头部的提示信息TextView
        View headView = View.inflate(getActivity(), R.layout.f_privatelive_chat_list_header, null);
        hintText = (TextView) headView.findViewById(R.id.join_tip);
        hintText.setTextColor(getResources().getColor(R.color.private_living_hint_textcolor));

        SpannableStringBuilder style = new SpannableStringBuilder("星海：请勿发布低俗涉黄言论，封面和直播内容含低俗、暴露等都将被封停账号！");
        // The bold span runs from 0 to 36, which is the full length of this 36-character text. If
        // the text becomes shorter than 36 characters, setSpan throws IndexOutOfBoundsException.
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(style);

        // The header is added before setAdapter, which older platform versions require for
        // ListView headers. Because of the header, list positions are one higher than adapter
        // positions.
        messageListView.addHeaderView(headView);
        // The adapter is built on the chatMessages list field itself.
        chatAdapter = new LiveMessageAdapter(getActivity(), chatMessages, giftCallback);
        chatAdapter.setPrivateLive(true);

        messageListView.setAdapter(chatAdapter);

        fansLayout = (FrameLayout) rootView.findViewById(R.id.btn_fans);

        userInfoContainer = (FrameLayout) rootView.findViewById(R.id.user_info_container);
        userInfoContainer.setOnClickListener(view -> showLivePanel(0, true));

        autoFollowLayout = (LinearLayout) rootView.findViewById(R.id.auto_follow_layout);
        autoFollowLayout.setOnClickListener(this);
        followLayout = (FrameLayout) rootView.findViewById(R.id.follow_layout);
        followLayout.setOnClickListener(this);

        fansText = (TextView) rootView.findViewById(R.id.fans_text);
        followText = (TextView) rootView.findViewById(R.id.follow_text);
        countText3 = (TextView) rootView.findViewById(R.id.count_text3);
        bgImageView2 = (ImageView) rootView.findViewById(R.id.bg_image);
        avatarMaskImage = (MaskImageView) rootView.findViewById(R.id.avatar_mask_image);
        giftMaskImage = (MaskImageView) rootView.findViewById(R.id.gift_mask_image);
        bottomInputLayout = (RelativeLayout) rootView.findViewById(R.id.btn_text);
        bottomInputLayout.setOnClickListener(this);
        bgImageView2.setOnClickListener(this);
        followText.setOnClickListener(this);

        //送礼长按
        giftLongPressView = (GiftLongPressView) rootView.findViewById(R.id.gift_long_press_view);
        sendButton = (Button) rootView.findViewById(R.id.button_send);
        closeImage = (ImageView) rootView.findViewById(R.id.close_image);
        countText = (TextView) rootView.findViewById(R.id.count_text);
        //魅力值
        charmLayout = (LinearLayout) rootView.findViewById(R.id.layout_charm);
        charmBadge = (ImageView) rootView.findViewById(R.id.charm_badge);
        charmText2 = (TextView) rootView.findViewById(R.id.charm_text2);
        // A tap opens the dialog only after looper data with a charm entry exists. Before that,
        // the tap does nothing.
        charmLayout.setOnClickListener((View.OnClickListener) view -> {
            if (looperResult != null && looperResult.getLiveuser_charm() != null) {
                UserInfo
                        userInfo = new UserInfo();
                userInfo.setUserid(currentUserId);
                userInfo.setAvatar(avatarUrl2);
                UserHonor tuhaoHonor = new UserHonor();
                // The dialog gets an empty tuhao honor, and only the charm honor is filled in.
                userInfo.setTuhao_honor(tuhaoHonor);
                UserHonor
                        charmHonor = new UserHonor();
                charmHonor.setValue(looperResult.getLiveuser_charm().getNum());
                charmHonor.setLevel_text(looperResult.getLiveuser_charm().getLevel_text());
                charmHonor.setName(looperResult.getLiveuser_charm().getName());
                userInfo.setCharm_honor(charmHonor);
                new HonorDialog(view.getContext(), "charm", userInfo).show();
            }
        });

        circleProgress = (CircleTextProgressbar) rootView.findViewById(R.id.circleProgress);
        circleProgress.setVisiableType(1);
        circleProgress.setCallBack(giftCallback);

        circleProgress.setTimeMillis(GiftPanelHelper.getInstance().getComboTimeoutMs("live"));
        circleProgress.setProgressLineWidth(8);//进度条宽度
        circleProgress.setOutLineWidth(8);
        circleProgress.setOutLineColor(ResourceUtil.getAppColor(R.color.h_function_title_bg));//背景颜色
        circleProgress.setProgressColor(ResourceUtil.getAppColor(R.color.h_magenta_redpacket));
        // Both values are read only when the live send-gift config is present. Otherwise the
        // defaults of 0 stay and the long press falls back to a single send.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {
            sendNumber = ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum();
            sendDelay = ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime();
            Logger.debugTagged("PrivateContentFragment", "sendGiftNumber:" + sendNumber + ",sendGiftDelay:" + sendDelay);
        }
        // Sends one batch, then reposts itself every sendDelay ms for as long as isAnimating stays
        // true. For example, with sendNumber 10 and sendDelay 500, a two-second press sends about
        // four batches of 10. Ending the loop needs both the flag cleared and the callback
        // removed.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.log("PrivateContentFragment", "直播送礼物", "run 长按触发" + sendDelay + "毫秒之后发送礼物一次，一次发礼物" + sendNumber + "个");
                if (isAnimating) {
                    sendMultiGift(true);
                    handler2.postDelayed(pendingRunnable, sendDelay);
                }
            }
        };
        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
            @Override
            public void onPressEnd() {
                //长按取消
                Logger.log("PrivateContentFragment", "直播送礼物", "长按结束");
                // The flag is cleared before the callback is removed. A pass that is already
                // running then skips its repost, so nothing is left queued.
                isAnimating = false;
                handler2.removeCallbacks(pendingRunnable);
                // Restores the tap count saved in onLongPress and refreshes the "x" label to
                // match.
                multiClickNum = defaultMultiClickNum;
                Logger.debugTagged("PrivateContentFragment", "单击送的礼物个数:" + multiClickNum);
                if (countText != null) {
                    countText.setText("x" + multiClickNum);
                }
            }

            @Override
            public void onLongPress() {
                //长按开始
                Logger.log("PrivateContentFragment", "直播送礼物", "长按开始");
                isAnimating = true;
                // Saves the current tap count before it is replaced by sendNumber. This happens
                // even when auto-repeat is off, so onPressEnd always has a value to restore.
                defaultMultiClickNum = multiClickNum;
                // With a zero batch size nothing is sent, and a zero delay would repost with no
                // gap at all. Either one disables the repeat.
                if (sendNumber == 0 || sendDelay == 0) {
                    isAnimating = false;
                } else {
                    multiClickNum = String.valueOf(sendNumber);
                    // The first batch goes out after one sendDelay, not at the moment of the
                    // press.
                    handler2.postDelayed(pendingRunnable, sendDelay);
                }
            }

            @Override
            public void onClick() {
                //短按点击
                Logger.log("PrivateContentFragment", "直播送礼物", "点击");
                sendMultiGift(false);
            }
        });

        // Returns false so the touch continues to the button's normal handling.
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });

        priceText = (TextView) rootView.findViewById(R.id.price_text);
        // anchorId is still "" at this point, so the price text starts empty. nonNull covers a
        // null value.
        priceText.setText(StringUtils2.nonNull(anchorId));
        avatarView2 = (ImageView) rootView.findViewById(R.id.avatar_image2);
        avatarView2.setOnClickListener(this);

        giftFrame1 = (GiftFrameLayout) rootView.findViewById(R.id.gift_frame_1);
        giftFrame1.setCallback(giftCallback);
        // All four gift frames render on a software layer instead of hardware.
        giftFrame1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrame2 = (GiftFrameLayout) rootView.findViewById(R.id.gift_frame_2);
        giftFrame2.setCallback(giftCallback);
        giftFrame2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrame3 = (GiftFrameLayout) rootView.findViewById(R.id.gift_frame_3);
        giftFrame3.setCallback(giftCallback);
        giftFrame3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrame4 = (GiftFrameLayout) rootView.findViewById(R.id.gift_frame_4);
        giftFrame4.setCallback(giftCallback);
        giftFrame4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        enterFrame = (EnterFrameLayout) rootView.findViewById(R.id.anim_enter_frame);
        enterFrame.setCallBack(giftCallback);
        enterFrame3 = (EnterFrameLayout3) rootView.findViewById(R.id.layout_enter3);

        danmakuContainer1 = (FrameLayout) rootView.findViewById(R.id.danmu_container_1);
        bottomDanmakuContainer = (FrameLayout) rootView.findViewById(R.id.bottom_danmaku_container);

        shipGiftFrame = (ShipGiftFrameLayout) rootView.findViewById(R.id.gift_frame_ship);
        shipGiftFrame.setCallback(giftCallback);
        bikeGiftLayout = (BikeGiftFrameLayout) rootView.findViewById(R.id.gift_frame_bike);
        bikeGiftLayout.setCallback(giftCallback);
        castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.gift_frame_castle);
        castleGiftLayout.setCallback(giftCallback);
        carGiftLayout = (CarGiftFrameLayout) rootView.findViewById(R.id.gift_frame_car);
        carGiftLayout.setCallback(giftCallback);
        rocketGiftFrame = (RocketGiftFrameLayout) rootView.findViewById(R.id.gift_frame_rocket);
        rocketGiftFrame.setCallback(giftCallback);

        commonGiftLayout = (CommonGiftFrameLayout) rootView.findViewById(R.id.gift_layout_common);
        commonGiftLayout.setCallback(giftCallback);

        fireworksGiftFrame = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.gift_frame_fireworks_2017);
        fireworksGiftFrame.setCallback(giftCallback);
        fenghuangGiftFrame = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.gift_frame_fenghuang);//凤舞礼物动画
        fenghuangGiftFrame.setCallback(giftCallback);
        //飞机动画
        airplaneGiftLayout = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.gift_frame_airplane);
        airplaneGiftLayout.setCallback(giftCallback);
        //鞭炮动画
        fireCrackerGiftFrame = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.gift_frame_firecracker);
        fireCrackerGiftFrame.setCallback(giftCallback);
        //守护礼物动画
        guardGiftFrame = (GuardGiftFrameLayout) rootView.findViewById(R.id.gift_frame_guard);
        guardGiftFrame.setCallback(giftCallback);

        effectContainer = (FrameLayout) rootView.findViewById(R.id.effect_container);
        //热气球动画
        fireBalloonGiftFrame2 = (FireBalloonSvgaGiftFrameLayout) rootView.findViewById(R.id.balloon_svga_gift_frame);
        fireBalloonGiftFrame2.setCallback(giftCallback);
        //幸运摄影动画
        luckyCameraGiftFrame = (LuckyCameraGiftFrameLayout) rootView.findViewById(R.id.gift_frame_lucky_camera);
        luckyCameraGiftFrame.setCallback(giftCallback);
        //SVGA礼物动画
        svgaGiftFrame = (SvgaGiftFrameLayout) rootView.findViewById(R.id.svga_gift_frame);
        svgaGiftFrame.setCallback(giftCallback);
        //流星礼物动画
        meteorGiftLayout = (MeteorGiftFrameLayout) rootView.findViewById(R.id.gift_frame_meteor);
        meteorGiftLayout.setCallback(giftCallback);

        //libgdx 礼物动画
        libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.libgdx_fragment);
        libgdxGiftFragment.setGiftCallback(giftCallback);
        libgdxGiftFragment.setHostFragmentManager(fragmentManager);
        // avatarHelper reports back to this fragment through CountDownListener.
        avatarHelper = new CountDownHelper(3000L, 1000L);
        avatarHelper.setListener(this);

        focusTipView = (TextView) rootView.findViewById(R.id.focus_tip);
        //隐藏关注提示语
        focusTipView.setVisibility(View.GONE);
        focusTipView.setOnClickListener(this);

        //跑马灯容器
        marqueeContainer = (FrameLayout) rootView.findViewById(R.id.marquee_container);

        zanView = (ZanView) rootView.findViewById(R.id.iv_zan);
        bottomBarView = (RelativeLayout) rootView.findViewById(R.id.bottom_bar2);
        loadLoopBitmaps();
        // Receives the gradient layout's params that were changed above, not new ones.
        applyBottomMargins(layoutParams);
        loadGoldBalance();

        // isAnchorMode2 starts false in this class, so onLayoutReady runs unless that flag was set
        // before the view was created. In the other case, the main layout and bottom bar stay
        // INVISIBLE.
        if (!isAnchorMode2) {
            onLayoutReady();
        } else {
            customLayout.setVisibility(View.INVISIBLE);
            bottomBarView.setVisibility(View.INVISIBLE);
        }
        // Created on the thread that runs onCreateView, and never cancelled. Every field it uses
        // is null-checked before use.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlayingGift = true;
                if (messageListView != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                    // Passing the adapter count lands on the last row because of the header. With
                    // 5 messages the rows are 0 to 5, header at 0, so row 5 is the last message.
                    messageListView.smoothScrollToPosition(chatAdapter.getCount());
                }

            }
        }, 2000L);

        // Runs last, after every view it styles has been found and set up.
        ViewHelper.getInstance().applyHeaderStyle(headView, joinTipView);
        ViewHelper.getInstance().applyBarStyle(bottomBar);
        return rootView;
    }

}
