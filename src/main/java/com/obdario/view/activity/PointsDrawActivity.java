/*
 * Runs a points prize-draw screen made of a wheel of prize images, a start button, rule and record
 * links, and a vertically scrolling text carousel. onCreate builds the views and asks the
 * presenter for cached home data and then live home data; showLocalPointsHome and showPointsHome
 * store it in homeBean, and initData fills the texts, the carousel and the wheel from it. A draw
 * goes from startDraw to the presenter to showPrizeDraw, which refreshes the carousel and calls
 * startSpinToPrize; the end of the spin starts startHighlightAnimation, and the end of that opens
 * the prize dialog. Dialogs report back through callback(int, Object), which routes scheme URLs,
 * record paging and new draws. The scroll timer, the light blink interval, the face helper thread
 * and both animators are stopped in onDestroy.
 */
package com.obdario.view.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.IntervalTimer;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.PointsLooperAdapter;
import com.obdario.view.custom.ImageLayout;
import com.obdario.view.custom.PointsDrawView;
import com.obdario.view.custom.SpinInterpolator;
import com.obdario.view.custom.dialog.NotIntegralDialog;
import com.obdario.view.custom.dialog.PointsDrawPrizeDialog;
import com.obdario.view.custom.dialog.PointsDrawRulerDialog;
import com.obdario.view.custom.dialog.RecordPointsDialog;
import com.obdario.view.model.bean.PointsDrawHomeBean;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;
import com.obdario.view.model.bean.PrizeDrawRecordBean;
import com.obdario.view.presenter.AddressPresenter;
import com.obdario.view.presenter.PointsDrawPresenterImpl;
import com.obdario.view.presenter.PointsDrawView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName PointsDrawActivity
 * @Description 积分抽奖页面
 */
public class PointsDrawActivity extends BaseObdaRioActivity implements
        View.OnClickListener, PointsDrawView2,
        ResultCallback {
    private ConstraintLayout rootLayout;
    private TextView prizeRecordText, ruleText, buttonText, buttonSubText, copyrightText;
    private FrameLayout wheelLayout;
    private ImageView startImage, lightImage, titleImage, titleMiniImage, topImage;
    private RecordPointsDialog recordDialog;
    private PointsDrawView drawView;
    /**
     * prizeIndex is the wheel slot of the prize just won and is read by both animations;
     * lunboIndex is the carousel position to scroll to, where -1 means the carousel is empty and
     * auto-scroll does nothing.
     */
    private int prizeIndex = 0, lunboIndex = -1;
    private AddressPresenter presenter;
    private List<PointsDrawHomeBean.DataBean.PrizeListBean> prizeList;
    private CommonRoundFrameLayout lunboLayout;
    private PointsDrawRulerDialog rulerDialog;
    private PrizeDrawPrizeBean prizeBean;
    private PointsLooperAdapter looperAdapter;
    private NoTouchRecyclerView recyclerView;
    private Timer timer;
    private TimerTask timerTask;
    private ScrollHandler scrollHandler;
    private boolean autoScroll = true;
    private String scene;
    /**
     * This exact list instance is handed to PointsLooperAdapter in setupLooper, so updates clear
     * and refill it instead of assigning a new list, which the adapter would never see.
     */
    private ArrayList<String> lunboList = new ArrayList<>();
    private PointsDrawHomeBean homeBean;
    private FaceGifHelper faceController;

    /**
     * Must run before initView, because setupLooper passes faceController into the carousel
     * adapter; the worker thread started here is stopped in onDestroy.
     */
    private void initFaceDialog() {
        faceController = new com.obdario.chat.view.face.FaceGifHelper(this);
        faceController.setFaceSize(2131100434);
        faceController.setAnimated(false);
        faceController.setEnabled(true);
        faceController.startThread();
    }

    /**
     * 添加转盘外圈的奖品图片
     */
    private void fillWheel() {
        if (prizeList == null)return;
        // Old images are removed first so a second home-data response (cached, then live) does not
        // stack duplicate prize views on the wheel.
        wheelLayout.removeAllViews();
        ImageLayout item;
        for (int i = 0; i < prizeList.size(); i++) {
            item = new ImageLayout(this);
            item.setPath(prizeList.get(i).getImage());
            // Each prize gets an equal slice and is rotated to the middle of it: with 8 prizes a
            // slice is 45°, so item 0 sits at 22.5°, item 1 at 67.5° and item 2 at 112.5°.
            item.setRotation(360f / prizeList.size() * i + ((360f / prizeList.size()) / 2f));
            wheelLayout.addView(item);
        }
    }

    // 页面控件间距调整用，按屏幕高度在两个基准值之间换算缩放系数
    private int designWidth = 2400;
    private int baseWidth = 1920;
    /**
     * Span between the two screen-height thresholds, 480 px with these values, used as the divisor
     * when initView computes scaleFactor.
     */
    private float widthRange = designWidth - baseWidth;
    /**
     * Ranges from 0 to 1 and stays 1 when the screen is at least designWidth tall; it scales the
     * extra spacing added in initView.
     */
    float scaleFactor = 1f;

    /**
     * 启动自动滚动机制计时器
     */
    private void startScrollTimer() {
        // 设置并且启动计时循环
        scrollHandler = new ScrollHandler(this);
        // Timer runs its task on a background thread, so the task only posts message 100 to
        // scrollHandler, which is created here on the UI thread and calls scrollLooperNext there;
        // the first tick comes after 1500 ms and then every 1500 ms.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // No scroll is queued when the carousel has zero or one entries, or once onDestroy
                // has nulled scrollHandler.
                if (autoScroll && lunboList.size() > 1 && null != scrollHandler) {
                    // 每次滚动操作如果处于进行中则不再加入新的操作
                    if (scrollHandler.hasMessages(100)) {
                        return;
                    }
                    scrollHandler.sendEmptyMessage(100);
                }
            }
        };
        timer.schedule(timerTask, 1500, 1500);
    }

    /**
     * Holds the activity only through a WeakReference, so messages still queued do not keep a
     * destroyed activity reachable; if the activity is gone the message is dropped.
     */
    static class ScrollHandler extends Handler {
        WeakReference<PointsDrawActivity> activityRef;

        ScrollHandler(PointsDrawActivity activity) {
            activityRef = new WeakReference<PointsDrawActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (activityRef == null) return;
                PointsDrawActivity activity = activityRef.get();
                if (activity != null) {
                    activity.scrollLooperNext();
                }
            }
        }
    }

    /**
     * 初始化轮播列表
     */
    private void setupLooper() {
        // The speed set here governs how fast each smoothScrollToPosition in scrollLooperNext
        // moves; the adapter is given lunboList itself, which later updates refill in place.
        final SpeedLinearLayoutValueManager linearLayoutManager = new SpeedLinearLayoutValueManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setSpeed(500);
        looperAdapter = new PointsLooperAdapter(this, lunboList, this.faceController);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(looperAdapter);
        // 滚动计时器启动
        startScrollTimer();
    }

    @Override
    public void callback(int type, Object o) {
        // Types 1 and 2 treat the payload as a scheme URL, type 3 as a record page to load, and
        // type 5 as a URL with a special case for the chat-menu scene; any other type or a
        // non-String payload is ignored.
        if (type == 1) {
            if (o instanceof String) {
                handleUrl((String) o);
            }
        } else if (type == 2) {
            if (o instanceof String) {
                handleUrl((String) o);
            }
        } else if (type == 3) {
            if (o instanceof String) {
                requestPrizeRecord((String) o);
            }
        } else if (type == 5) {
            if (o instanceof String) {
                String targetUrl = (String) o;
                if (StringUtils2.isEmpty(targetUrl)) {
                    return;
                }
                // When the page was opened with scene "chat_menu", a message-list link only closes
                // this page instead of opening another screen; every other URL goes through
                // handleUrl.
                if ("chat_menu".equals(scene)) {
                    if (targetUrl.startsWith("obdario://messagelist")) {// 从聊天菜单进入时跳转消息列表即关闭页面
                        finish();
                    } else {
                        handleUrl(targetUrl);
                    }
                } else {
                    handleUrl(targetUrl);
                }
            }
        }
    }

    /**
     * Four-argument callbacks are ignored by this screen.
     */
    @Override
    public void callback(int i, Object o, Object o1, Object o2) {

    }

    private void handleUrl(String url) {
        if (StringUtils2.isNotEmpty(url)) {
            if (url.startsWith("obdario://points_start")) {
                // 抽奖
                startDraw();
            } else {
                ConfigResponseParser.openScheme(url, this);
            }
        }
    }

    private boolean lightOn = true;// 灯光闪烁图片状态
    /**
     * Set in startDraw and cleared in both showPrizeDraw and showPrizeError, so only one draw
     * request is outstanding at a time.
     */
    private boolean requesting = false;// 是否正在请求抽奖数据
    private ValueAnimator rotateAnimator, highlightAnimator;
    /**
     * These hold defaults and are overwritten for each spin from the draw response in
     * startSpinToPrize.
     */
    private int animCount = 8;
    private long animDuration = 4500;//动效时长单位为毫秒
    private long changeDuration = 1000;//切换时长单位为毫秒

    // 转盘旋转到中奖奖品所在位置
    private void startSpinToPrize(String prize_id) {
        // The loop has no break, so if two slots share an id the last one wins; an id missing from
        // prizeList leaves prizeIndex at -1 and no animation runs.
        if(prizeList == null || prizeList.size() == 0)return;
        prizeIndex = -1;
        for (int i = 0; i < prizeList.size(); i++) {
            if (prizeList.get(i).getId().equals(prize_id)) {
                prizeIndex = i;
            }
        }
        if (prizeIndex == -1) return;//奖励未命中奖品
        // The selection highlight is cleared before spinning and switched back on in
        // onAnimationEnd once the wheel has stopped.
        drawView.setStartSelect(false);
        drawView.invalidate();
        animCount = 8;//默认8
        animDuration = 4500;//默认4500毫秒
        changeDuration = 1000;//默认1000毫秒
        if (prizeBean != null && prizeBean.getData() != null) {
            // Server values are seconds converted to milliseconds: anim_time "3" gives 3000 ms,
            // and an unparsable value falls back to 4.5 s, i.e. 4500 ms; anim_change_time falls
            // back to 1 s. Zero or negative results are clamped to 1 ms, or to one turn for
            // animCount.
            animDuration = (long) (StringUtil2.parseDoubleOrDefault(prizeBean.getData().getAnim_time(), 4.5) * 1000);
            if(animDuration <= 0) animDuration =1;
            animCount = StringUtil2.parseIntOrDefault(prizeBean.getData().getAnim_num(), 8);
            if(animCount <= 0) animCount =1;
            changeDuration = (long) (StringUtil2.parseDoubleOrDefault(prizeBean.getData().getAnim_change_time(), 1) * 1000);
            if(changeDuration <= 0) changeDuration =1;
        }
        rotateAnimator= new ValueAnimator();
        // Starts from the current rotation modulo 360 and ends at animCount full turns minus the
        // centre angle of the won slice. With 8 prizes, prizeIndex 2 and animCount 8 the end is
        // 2880 − 2.5 × 45 = 2767.5°, which is 247.5° mod 360; added to item 2's own 112.5° this
        // puts that prize's centre at 360°, the 0° direction.
        rotateAnimator.setFloatValues(wheelLayout.getRotation()%360f, animCount* 360 - (prizeIndex + 0.5f) * 360f / prizeList.size());
        rotateAnimator.setDuration(animDuration);
        rotateAnimator.setInterpolator(new SpinInterpolator());
        // drawView and wheelLayout receive the same angle, so the drawn segments and the prize
        // images turn together; a finishing activity cancels the animator from here.
        rotateAnimator.addUpdateListener(animation -> {
            if(isFinishing() || isDestroyed()){
                animation.cancel();
            }
            float value = (float) animation.getAnimatedValue();
            drawView.setRotation(value);
            wheelLayout.setRotation(value);
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                drawView.setStartSelect(true);
                startHighlightAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.start();
    }

    /**
     * 开启中奖项闪烁效果
     */
    private void startHighlightAnimation() {
        // Marks slot prizeIndex and animates its percent from 0 to 1 over changeDuration ms; the
        // prize dialog opens only when this ends, giving the order spin, highlight, dialog.
        drawView.setPosition(prizeIndex);
        highlightAnimator = new ValueAnimator();
        highlightAnimator.setFloatValues(0, 1);
        highlightAnimator.setDuration(changeDuration);
        highlightAnimator.addUpdateListener(animation -> {
            if (isFinishing() || isDestroyed()){
                return;
            }
            drawView.setPercent((float) animation.getAnimatedValue());
            drawView.invalidate();
        });
        highlightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same guard as for the spin, because cancel in onDestroy also reaches
                // onAnimationEnd; prizeBean is the response that started this spin.
                if (isFinishing() || isDestroyed()){
                    return;
                }
                showPrizeDialog(prizeBean);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        highlightAnimator.start();
    }

    /**
     * 启动中奖弹框
     *
     * @param data
     */
    private void showPrizeDialog(PrizeDrawPrizeBean data) {
        // A new dialog is built for each win and gets this activity as its ResultCallback, so its
        // actions come back through callback().
        PointsDrawPrizeDialog prizeDialog = new PointsDrawPrizeDialog(this);
        prizeDialog.setCallback(this);
        prizeDialog.setPrize(data);
        prizeDialog.show();
    }

    /**
     * 轮播滚动到下一条
     */
    private void scrollLooperNext() {
        // A negative index means the carousel is empty, so no scroll happens; otherwise the index
        // only grows and each tick asks the RecyclerView to smooth-scroll one position further.
        if (lunboIndex < 0) {
            return;
        }
        lunboIndex++;
        if (null != recyclerView) {
            recyclerView.smoothScrollToPosition(lunboIndex);
        }
    }

    /**
     * 根据首页数据刷新界面
     */
    private void initData() {
        // Runs for both cached and live home data, so it may run twice; each text is either set or
        // hidden, so a later response replaces everything shown by an earlier one.
        if(homeBean == null || homeBean.getData() == null)return;
        PointsDrawHomeBean.DataBean data = homeBean.getData();
        if (StringUtils2.isNotEmpty(data.getPrize_record_text())) {
            prizeRecordText.setVisibility(View.VISIBLE);
            prizeRecordText.setText(data.getPrize_record_text());
        } else {
            prizeRecordText.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(data.getRule_text())) {
            ruleText.setVisibility(View.VISIBLE);
            ruleText.setText(data.getRule_text());
        } else {
            ruleText.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(data.getButton_text())) {
            buttonText.setVisibility(View.VISIBLE);
            buttonText.setText(data.getButton_text());
        } else {
            buttonText.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(data.getButton_subtext())) {
            buttonSubText.setVisibility(View.VISIBLE);
            buttonSubText.setText(data.getButton_subtext());
        } else {
            buttonSubText.setVisibility(View.GONE);
        }
        copyrightText.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(data.getCopyright())) {
            copyrightText.setText(data.getCopyright());
        } else {
            copyrightText.setText("");
        }
        if (homeBean.getData().getLunbo_list() != null && homeBean.getData().getLunbo_list().size() != 0) {
            if (lunboLayout != null) {
                lunboLayout.setVisibility(View.VISIBLE);
            }
            // The first non-empty list starts the carousel at 0, while a running index is kept so
            // a refresh does not jump back; an empty list sets -1, which stops scrolling.
            if (lunboIndex == -1) {
                lunboIndex = 0;
            }
            lunboList.clear();
            lunboList.addAll(homeBean.getData().getLunbo_list());
        } else {
            if (lunboLayout != null) {
                lunboLayout.setVisibility(View.GONE);
            }
            lunboIndex = -1;
        }
        if (looperAdapter != null) {
            looperAdapter.notifyDataSetChanged();
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, homeBean.getData().getTitle_img(), titleImage, -1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, homeBean.getData().getTitle_mini_img(), titleMiniImage, -1);
        // prizeList takes the response's list; when it is null the wheel images and drawView keep
        // their previous contents, but startSpinToPrize then returns early.
        prizeList = homeBean.getData().getPrize_list();
        if (prizeList != null) {
            fillWheel();
            drawView.setData(prizeList);
            drawView.invalidate();
        }
    }

    /**
     * 初始化所有View
     */
    private void initView() {
        drawView = findViewById(R.id.drawView);
        wheelLayout = findViewById(R.id.layoutWheel);
        startImage = findViewById(R.id.btnStart);
        lightImage = findViewById(com.netease.nimlib.push.R.id.light);
        titleImage = findViewById(R.id.title);
        titleMiniImage = findViewById(R.id.titleMini);
        prizeRecordText = findViewById(R.id.textAward);
        ruleText = findViewById(R.id.textRule);
        buttonText = findViewById(R.id.textBtn);
        buttonSubText = findViewById(R.id.textBtnSub);
        recyclerView = findViewById(R.id.recyclerView);
        lunboLayout = findViewById(R.id.lunboLayout);
        copyrightText = findViewById(R.id.textCopyright);
        topImage = findViewById(R.id.top);

        // setupLooper also starts the auto-scroll timer here, before any home data arrives; ticks
        // do nothing until lunboList holds at least two entries.
        lunboLayout.setRadius(DeviceUiUtils.dipToPx(this, 20));
        setupLooper();
        findViewById(R.id.imgClose).setOnClickListener(this);
        findViewById(com.luck.picture.lib.R.id.layoutLeft).setOnClickListener(this);
        startImage.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        prizeRecordText.setOnClickListener(this);
        rootLayout = findViewById(R.id.rootLayout);

        View contentLayout = findViewById(R.id.content);
        View bottomView = findViewById(R.id.bottomTra);
        // 计算缩放调整系数 适应版面
        if (designWidth > CommonUtils.getScreenHeight2()) {
            if (CommonUtils.getScreenHeight2() <= baseWidth) {
                scaleFactor = 0f;
            } else {
                scaleFactor = (CommonUtils.getScreenHeight2() - baseWidth) / widthRange;
            }
            // 标题底部间距
            titleImage.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleImage.getLayoutParams();
                params.bottomMargin = (int) (DeviceUiUtils.dipToPx(this, 6) + DeviceUiUtils.dipToPx(this, 11) * scaleFactor);
                titleImage.setLayoutParams(params);
            });
            // 轮播底部间距
            lunboLayout.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lunboLayout.getLayoutParams();
                // This margin is purely scaled, so on the shortest screens the carousel gets no
                // bottom margin.
                params.bottomMargin = (int) (DeviceUiUtils.dipToPx(this, 22) * scaleFactor);
                lunboLayout.setLayoutParams(params);
            });
            // 获奖记录顶部间距
            prizeRecordText.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) prizeRecordText.getLayoutParams();
                params.topMargin = (int) (DeviceUiUtils.dipToPx(this, 6) + DeviceUiUtils.dipToPx(this, 11) * scaleFactor);
                prizeRecordText.setLayoutParams(params);
            });
            // 底部文字底部间距
            copyrightText.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) copyrightText.getLayoutParams();
                params.bottomMargin = (int) (DeviceUiUtils.dipToPx(this, 2) + DeviceUiUtils.dipToPx(this, 17) * scaleFactor);
                copyrightText.setLayoutParams(params);
            });
            topImage.post(() -> {
                ConstraintLayout.LayoutParams topParam = (ConstraintLayout.LayoutParams) topImage.getLayoutParams();
                // The top image margin shrinks on shorter screens: 215 dp minus (1 − scaleFactor)
                // × 44 dp, so 0.5 gives 193 dp and 0 gives 171 dp.
                topParam.topMargin = DeviceUiUtils.dipToPx(this, 215) - DeviceUiUtils.dipToPx(this, (1-scaleFactor)*44);
                topImage.setLayoutParams(topParam);
                rootLayout.post(() -> {
                    int centerHeight = contentLayout.getHeight();// 卡片主板
                    int[] location = new int[2];
                    copyrightText.getLocationInWindow(location);
                    int bottomDest = location[1] + DeviceUiUtils.dipToPx(this, 12 + scaleFactor*17);
                    bottomDest = Math.max(bottomDest, centerHeight);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                    params.height = bottomDest;
                    rootLayout.setLayoutParams(params);
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
                    params2.height = bottomDest;
                    bottomView.setLayoutParams(params2);
                });// 根据底部文字位置计算页面高度
            });
        } else {
            rootLayout.post(() -> {
                int centerHeight = contentLayout.getHeight();// 卡片主板
                int[] location = new int[2];
                copyrightText.getLocationInWindow(location);
                int bottomDest = location[1] + DeviceUiUtils.dipToPx(this, 12 + scaleFactor*17);
                bottomDest = Math.max(bottomDest, centerHeight);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                params.height = bottomDest;
                rootLayout.setLayoutParams(params);
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
                params2.height = bottomDest;
                bottomView.setLayoutParams(params2);
            });// 根据底部文字位置计算页面高度
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose || view.getId() == R.id.btnStart) {
            // Taps are ignored while the spin or the highlight is still running, so a second draw
            // cannot restart the wheel mid-animation; startDraw also refuses while a request is in
            // flight.
            if(rotateAnimator != null && rotateAnimator.isRunning()){
                return;
            }
            if(highlightAnimator != null && highlightAnimator.isRunning()){
                return;
            }
            startDraw();
        } else if (view.getId() == R.id.textAward) {//奖品记录
            if(homeBean == null || homeBean.getData() == null || homeBean.getData().getRule()==null){
                return;
            }
            // Opens the record list at page "1"; later pages are requested by the dialog through
            // callback type 3.
            requestPrizeRecord("1");
        } else if (view.getId() == R.id.textRule) {// 查看规则
            if(homeBean == null || homeBean.getData() == null || homeBean.getData().getRule()==null){
                return;
            }
            // The rule dialog is built once from the homeBean at the first tap; later taps show it
            // again with those same values even if home data has since changed.
            if (rulerDialog == null) {
                rulerDialog = new PointsDrawRulerDialog(this);
                rulerDialog.setImageUrl(homeBean.getData().getRule().getTitle_img());
                rulerDialog.setUrl(homeBean.getData().getRule().getUrl());
                rulerDialog.setTitle(homeBean.getData().getRule().getTitle_text());
                rulerDialog.show();
            } else {
                rulerDialog.show();
            }
        } else if (view.getId() == com.luck.picture.lib.R.id.layoutLeft) {
            finish();
        }
    }


    /**
     * 注册闪烁效果定时器
     */
    private void startLightBlink() {
        // Cancels any running interval first so repeated calls do not stack blink timers; the
        // light then alternates between the two backgrounds every 500 ms, starting with
        // ic_lunbo_bg.
        IntervalTimer.cancel();
        lightOn = true;
        IntervalTimer.start(500, i -> {
            if (lightOn) {
                lightImage.setBackgroundResource(R.drawable.ic_lunbo_bg);
            } else {
                lightImage.setBackgroundResource(R.drawable.ic_lunbo_bg2);
            }
            lightOn = !lightOn;
        });
    }

    /**
     * 发起抽奖请求
     */
    private void startDraw() {
        // Needs home data because the request sends its latest_time; the requesting flag drops
        // further taps until showPrizeDraw or showPrizeError arrives.
        if (homeBean == null || homeBean.getData() == null || requesting) return;
        // 发送抽奖请求
        requesting = true;
        if (this.presenter != null) {
            this.presenter.loadPrizeDraw(scene, homeBean.getData().getLatest_time());
        }
    }

    @Override
    public void showPointsHome(PointsDrawHomeBean responseRechargeIntegral) {
        homeBean = responseRechargeIntegral;
        initData();
    }

    @Override
    public void onNetResultIgnored(NetResult netResult) {

    }

    @Override
    public void showLocalPointsHome(PointsDrawHomeBean localRechargeData) {
        // Cached home data goes through the same initData path as the live response, which later
        // overwrites it.
        homeBean = localRechargeData;
        initData();
    }

    @Override
    public void showRecordsError(NetResult netResult) {
        if (StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.show(netResult.getMessage());
        }
    }

    @Override
    public void setPresenter(AddressPresenter basePresenter) {
        this.presenter = basePresenter;
    }

    @Override
    public void showPrizeDraw(PrizeDrawPrizeBean responsePrizeDraw) {
        // requesting is cleared before the null checks, so even an empty response lets the user
        // draw again. The carousel is then refreshed from the draw response the same way initData
        // does it from home data, before the spin starts for the returned prize id.
        requesting = false;
        if (responsePrizeDraw == null || responsePrizeDraw.getData() == null) {
            return;
        }
        prizeBean = responsePrizeDraw;
        if (prizeBean.getData().getLunbo_list() != null && prizeBean.getData().getLunbo_list().size() != 0) {
            if (lunboLayout != null) {
                lunboLayout.setVisibility(View.VISIBLE);
            }
            if (lunboIndex == -1) {
                lunboIndex = 0;
            }
            lunboList.clear();
            lunboList.addAll(prizeBean.getData().getLunbo_list());
        } else {
            if (lunboLayout != null) {
                lunboLayout.setVisibility(View.GONE);
            }
            lunboIndex = -1;
        }
        if (looperAdapter != null) {
            looperAdapter.notifyDataSetChanged();
        }
        // 开始抽奖动画
        startSpinToPrize(prizeBean.getData().getPrize_id());
    }

    @Override
    public void showPrizeError(NetResult netResult) {
        requesting = false;
        if (netResult == null) {
            return;
        }
        // Code 619 opens the recharge popup, 618 opens NotIntegralDialog only when the result
        // carries a PrizeDrawPrizeBean, and 617 reloads home data; in every case a non-empty
        // server message is also shown as a toast.
        if (netResult.getCode() == 619) {
            CommonUtils.showRechargePopup(this, "", true, null, false);
        } else if (netResult.getCode() == 618) {// 积分不足
            if(netResult.getData() != null && netResult.getData() instanceof PrizeDrawPrizeBean){
                NotIntegralDialog notIntegralDialog = new NotIntegralDialog(this);
                notIntegralDialog.setCallback(this);
                notIntegralDialog.setPrize((PrizeDrawPrizeBean) netResult.getData());
                notIntegralDialog.show();
            }
        } else if (netResult.getCode() == 617) {// 重新加载首页数据
            if (this.presenter != null) {
                this.presenter.loadPointsHome(scene);
            }
        }
        if (StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.show(netResult.getMessage());
        }
    }

    @Override
    public void showPrizeRecords(PrizeDrawRecordBean prizeDrawRecordBean, String page) {
        if(prizeDrawRecordBean == null || prizeDrawRecordBean.getData() == null)return;
        // While the record dialog is open, a response is applied only for a page other than its
        // current one and other than "1", so a repeated or first-page reply does not overwrite its
        // list; after applying, the dialog's refresh is finished. With no dialog showing, a new
        // one is built from this response and homeBean's record data.
        if (recordDialog != null && recordDialog.isShowing()) {
            if(page.equals(recordDialog.getPage()) || page.equals("1")){
                return;
            }
            recordDialog.setPage(page);
            recordDialog.setPrizeRecord(prizeDrawRecordBean);
            recordDialog.finishRefresh();
        } else {
            recordDialog = new RecordPointsDialog(this);
            recordDialog.setListener(this);
            recordDialog.setPrizeRecord(prizeDrawRecordBean);
            recordDialog.setPage(page);
            recordDialog.setRecordBean(homeBean.getData().getRecord());
            recordDialog.show();
        }
    }

    /**
     * Called with page "1" from the record link and with later pages from the record dialog via
     * callback type 3; with no presenter nothing is requested.
     */
    public void requestPrizeRecord(String page) {
        if (this.presenter != null) {
            this.presenter.loadPrizeRecords(scene, page);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        guestView = false;
        setContentView(R.layout.activity_points_draw);
        scene = getIntent().getStringExtra("scene");
        // The presenter is not kept from this constructor call; the field is filled only through
        // setPresenter, and the loads below run only if it has been set by then.
        new PointsDrawPresenterImpl(this);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.applyStatusBar(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.barHeightView));
        initFaceDialog();
        initView();
        // 启动灯光闪烁
        startLightBlink();
        // Cached home data is requested before the live copy, so the screen can fill from local
        // data first and be redrawn by initData when the network response arrives.
        if (this.presenter != null) {
            this.presenter.loadLocalPointsHome(scene);
            this.presenter.loadPointsHome(scene);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the blink interval, the face helper thread, the rule dialog's web view, the timer
        // and its task, and queued scroll messages; nulling scrollHandler also makes any timer
        // tick still running skip its post. Animators are cancelled last, and their end listeners
        // return early because the activity is destroyed.
        super.onDestroy();
        IntervalTimer.cancel();
        if (this.faceController != null) {
            this.faceController.clearCaches();
            this.faceController.stopThread();
        }
        if (rulerDialog != null) {
            rulerDialog.releaseWebView();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }
        if (null != presenter) {
            this.presenter.release();
        }
        if(rotateAnimator != null){
            rotateAnimator.cancel();
        }
        if(highlightAnimator != null){
            highlightAnimator.cancel();
        }
    }
}
