/*
 * Drives a lottery screen that shows the current round, the user's own codes and a record of past
 * prizes. onCreate finds the views, starts the decorative animations and paints whatever home,
 * code and record JSON AppCacheDao holds. It then asks LuckyDrawPresenter for fresh data, which
 * comes back through the LuckyDrawView callbacks showHome, showCode and showPrize; these rewrite
 * the caches and rebind the views. Home data passes through applyHomeData into the binders and
 * into updateStatus, which picks a countdown, live-draw or result layout from the status field. A
 * live draw chains SVGA playback into revealCode's digit roll and steps through a list of winners
 * on an Rx interval, and onDestroy stops the timers and animators started here.
 */
package com.obdario.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.IntervalTimer;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.LotteryLooperAdapter;
import com.obdario.view.adapter.LuckyDrawCodeAdapter;
import com.obdario.view.adapter.LuckyDrawPrizeAdapter;
import com.obdario.view.adapter.LuckyDrawPrizeInnerAdapter;
import com.obdario.view.custom.LuckyDrawCodeHeadView;
import com.obdario.view.custom.dialog.LuckyDrawDialog;
import com.obdario.view.custom.dialog.LuckyDrawH5Dialog;
import com.obdario.view.custom.lottery.RollTextView;
import com.obdario.view.model.bean.LuckyDrawCodeBean;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;
import com.obdario.view.presenter.LuckyDrawPresenter;
import com.obdario.view.presenter.LuckyDrawPresenterImpl;
import com.obdario.view.presenter.LuckyDrawView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.d_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.b;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 幸运抽奖主页
 */
@EventBusEnabled
public class LotteryActivity extends BaseObdaRioActivity implements View.OnClickListener, LuckyDrawView {

    private LinearLayout      closeButton;
    private TextView          topTitleText;
    private TextView          ruleButton;
    private TextView          statusText;
    private LinearLayout      countdownLayout;
    private TextView          hourText;
    private TextView          minuteText;
    private TextView          secondText;
    private ImageView         topBannerImage;
    private TextView          tipTextView;
    private TextView          issueText;
    private ImageView         lampLeft;
    private ImageView         lightImage;
    private RelativeLayout    popup0Bubble;
    private ImageView         popup1Image;
    private ImageView         popup1ImageAlt;
    private TextView          prize1Title;
    private TextView          prize1Level;
    private RelativeLayout    popup1Bubble;
    private ImageView         prize0Image;
    private ImageView         popup0Image;
    private TextView          prize0Title;
    private TextView          prize0Level;
    private RelativeLayout    popup2Bubble;
    private ImageView         prize2Image;
    private ImageView         popup2Image;
    private TextView          prize2Title;
    private TextView          prize2Level;
    private ImageView         pageIcon;
    private LinearLayout      codeLayout;
    private RollTextView      rollText1;
    private RollTextView      rollText2;
    private RollTextView      rollText3;
    private RollTextView      rollText4;
    private RollTextView      rollText5;
    private RollTextView      rollText6;
    private TextView          levelNameText;
    private LinearLayout      codeLayoutAlt;
    private TextView          midDigit1;
    private TextView          midDigit2;
    private TextView          midDigit3;
    private TextView          midDigit4;
    private TextView          midDigit5;
    private TextView          midDigit6;
    private ImageView         midCountdownIcon;
    private TextView          nextIssueText;
    private SVGAImageView     svgaImage;
    private RensaVioSVGAImageView getCodeSvga;
    private RecyclerView homeRecycler;
    private LinearLayout tabLayout;
    private TextView     tabHomeText;
    private TextView     tabMineText;
    private RecyclerView     codeRecycler;
    private RecyclerView     prizeRecycler;
    private SmartRefreshLayout codeRefresh;
    private SmartRefreshLayout prizeRefresh;
    private LinearLayout         codeEmptyLayout;
    private TextView             prizeTipsText;
    private TextView             pageBottomText;
    private TextView             emptyTipsText;
    private ImageView            ticketImage;
    /*=====================data=====================*/
    private GsonParser jsonParser = new GsonParser();
    /**
     * Set only through setPresenter. onCreate constructs LuckyDrawPresenterImpl with this view but
     * keeps no reference to it, and onMessageEvent skips its reloads while this is still null.
     */
    private LuckyDrawPresenter presenter;
    /**
     * Latest home payload, either from the cache in loadCachedHome or from showHome. The binders
     * read all page text, images and status from it, and most return early when it or its data is
     * null.
     */
    private LuckyDrawHomeBean  homeBean;
    private MultiTypeAdapter multiAdapter = new MultiTypeAdapter();
    /**
     * Winner rows for homeRecycler. bindHomeData clears and refills this same instance, which
     * initAdapters passes to LotteryLooperAdapter, and startScrollLoop only scrolls while it holds
     * more than one row.
     */
    private List<LuckyDrawHomeBean.DataBean.OnPrizeResBean> onPrizeResList = new ArrayList<LuckyDrawHomeBean.DataBean.OnPrizeResBean>();
    private LotteryLooperAdapter looperAdapter;

    private List<LuckyDrawCodeBean.ListData> codeList = new ArrayList<LuckyDrawCodeBean.ListData>();
    private LuckyDrawCodeAdapter             codeAdapter;
    /**
     * Paging cursor for the user's code list. At 0 the next response replaces the list and is
     * cached; otherwise the response is appended. showCode advances it by codePageSize after each
     * non-empty page, so it goes 0, then 5, then 10.
     */
    private int codeOffset   = 0;
    private int codePageSize = 5;

    private List<LuckyDrawPrizeBean.ListData> prizeList = new ArrayList<LuckyDrawPrizeBean.ListData>();
    private LuckyDrawPrizeAdapter             prizeAdapter;
    /**
     * Same cursor rule as codeOffset, but for the prize record list; showPrize advances it.
     */
    private int prizeOffset   = 0;
    private int prizePageSize = 5;

    private RensaVioEmojiTextView popupText;
    private LinearLayout        loopLayout;
    private FaceGifHelper       tipDialog;
    private FaceUtil.FaceConfig faceConfig;
    private FaceUtil.FaceConfig gifFaceConfig;
    private LuckyDrawCodeHeadView codeHeadView;
    /**
     * Subscription of the one-second countdown ticker. disposeCountdown clears it, so
     * startCountdownTimer never leaves two tickers running.
     */
    private Disposable            countdownDisposable;
    /**
     * Counts calls to updateCountdown made after the open time has passed. It is never reset in
     * this class, so only the first such call reloads the home data.
     */
    private int                   countdownTicks              = 0;
    ValueAnimator lightAnimatorA = new ValueAnimator();
    ValueAnimator lightAnimatorB = new ValueAnimator();
    ValueAnimator lightAnimatorC = new ValueAnimator();
    /**
     * Draw time in epoch milliseconds, taken from open_time seconds times 1000. A value of 0 means
     * there is no countdown, and updateCountdown then hides the countdown row.
     */
    private long openTimeMillis = 0L;
    private Disposable prizeDisposable;
    /**
     * Position in on_prize_list of the winner being revealed. updateStatus plays the entry at this
     * index, and each tick of startPrizeTimer advances it by one.
     */
    private int                    prizeIndex = 0;
    /**
     * Step between the six digit reveals in revealCode. Slot k rolls at k times this value, so 160
     * ms gives 160, 320 … 960 ms. startPrizeTimer also folds six of these steps into its period.
     */
    private long                   rollDelayMs = 160L;
    ValueAnimator fadeInAnimator = new ValueAnimator();
    ValueAnimator fadeOutAnimator = new ValueAnimator();
    /**
     * Decides which of the two light drawables the next blink tick shows. It starts true and flips
     * on every tick.
     */
    private boolean lightToggle = true;

    private View shareView1;
    private View shareView2;
    private View shareView3;

    /**
     * Rebuilds the code list from the per-user cache key that showCode writes, so the tab shows
     * the last known codes before the network answers. A missing or empty string leaves the list
     * untouched, and the header view only rebinds when now_issue is present.
     */
    private void loadCachedMine() {
        String json = AppCacheDao.getInstance().getJsonByKey(
                "key_lottery_mine_" + ApplicationBase.getCurrentUserInfo().getUserid());
        if (StringUtils2.isNotEmpty(json)) {
            LuckyDrawCodeBean bean = jsonParser.parse(json, LuckyDrawCodeBean.class);
            codeList.clear();
            if (bean.getData() != null && bean.getData().getList() != null) {
                codeList.addAll(bean.getData().getList());
            }
            if (null != codeAdapter) {
                codeAdapter.notifyDataSetChanged();
            }
            if (null != codeHeadView && null != bean.getData() && null != bean.getData().getNow_issue()) {
                codeHeadView.bindIssue(bean.getData().getNow_issue());
            }
        }
    }

    /**
     * Restores the prize record from the per-user cache key that showPrize writes, mirroring
     * loadCachedMine; nothing changes when no JSON is stored.
     */
    private void loadPrizeRecord() {
        String json = AppCacheDao.getInstance().getJsonByKey(
                "key_lottery_record_" + ApplicationBase.getCurrentUserInfo().getUserid());
        if (StringUtils2.isNotEmpty(json)) {
            LuckyDrawPrizeBean bean = jsonParser.parse(json, LuckyDrawPrizeBean.class);
            prizeList.clear();
            if (bean.getData() != null && bean.getData().getList() != null) {
                prizeList.addAll(bean.getData().getList());
            }
            if (null != prizeAdapter) {
                prizeAdapter.notifyDataSetChanged();
            }
            // The record tips show only when at least one record exists. The recycler stays
            // visible in both cases, leaving room for the empty view set in initAdapters.
            if (ListUtils.isEmpty(prizeList)) {
                prizeTipsText.setVisibility(View.GONE);
                prizeRecycler.setVisibility(View.VISIBLE);
            } else {
                prizeTipsText.setVisibility(View.VISIBLE);
                prizeRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Has no null check of its own; both callers reach it only after checking that homeBean and
     * its data are non-null.
     */
    private void bindPageBottomTips() {
        pageBottomText.setText(homeBean.getData().getPage_bottom_tips());
    }

    /**
     * true selects the code tab: its list is shown and the empty layout hidden. false selects the
     * record tab and swaps the two. The selected label gets #C41F00, the other #FF8F29, and the
     * bar background changes with the choice. showCode reads codeEmptyLayout's visibility to tell
     * which tab is active.
     */
    private void setTabSelected(boolean selectHome) {
        if (selectHome) {
            tabLayout.setBackgroundResource(R.drawable.luckydraw_tab_bg1);
            tabHomeText.setTextColor(Color.parseColor("#C41F00"));
            tabMineText.setTextColor(Color.parseColor("#FF8F29"));
            codeRefresh.setVisibility(View.VISIBLE);
            codeEmptyLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setBackgroundResource(R.drawable.luckydraw_tab_bg2);
            tabMineText.setTextColor(Color.parseColor("#C41F00"));
            tabHomeText.setTextColor(Color.parseColor("#FF8F29"));
            codeRefresh.setVisibility(View.GONE);
            codeEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disposes and clears the ticker only while it is still live. A subscription that is already
     * disposed stays referenced but does nothing.
     */
    private void disposeCountdown() {
        if (null != countdownDisposable && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * Same as disposeCountdown, but for the winner-stepping timer.
     */
    private void disposePrizeTimer() {
        if (null != prizeDisposable && !prizeDisposable.isDisposed()) {
            prizeDisposable.dispose();
            prizeDisposable = null;
        }
    }

    /**
     * 首页数据
     */
    private void loadCachedHome() {
        // Runs the same binders as applyHomeData except the cache write and updateStatus. Cached
        // data therefore fills in text and images, while the status area waits for the network
        // response.
        String json = AppCacheDao.getInstance().getJsonByKey("key_lottery_home");
        if (StringUtils2.isNotEmpty(json)) {
            LuckyDrawHomeBean bean = jsonParser.parse(json, LuckyDrawHomeBean.class);
            if (null != bean && null != bean.getData()) {
                homeBean = bean;
                startLooper();
                bindHomeData();
                bindTopBanner();
                bindPrizeSlots();
                bindCountdownDigits();
                bindPrizeTips();
                bindPageBottomTips();
            }
        }
    }

    /**
     * 绑定分享图
     */
    private void loadShareImages() {
        // Downloads the three share images and sets each one as the background of its share view
        // when it arrives. A failed download is ignored and the view keeps its previous
        // background. Callers guarantee that homeBean and its data are non-null.
        RensaVioImageLoader.getInstance().downloadBitmap(homeBean.getData().getShare_img_1(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                shareView1.setBackground(new BitmapDrawable(bitmap));
            }

            @Override
            public void onLoadingFailed(String s, View view) {
            }
        });
        RensaVioImageLoader.getInstance().downloadBitmap(homeBean.getData().getShare_img_2(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                shareView2.setBackground(new BitmapDrawable(bitmap));
            }

            @Override
            public void onLoadingFailed(String s, View view) {
            }
        });
        RensaVioImageLoader.getInstance().downloadBitmap(homeBean.getData().getShare_img_3(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                shareView3.setBackground(new BitmapDrawable(bitmap));
            }

            @Override
            public void onLoadingFailed(String s, View view) {
            }
        });
    }

    private void applyHomeData() {
        if (null != homeBean && null != homeBean.getData()) {
            // Caches the fresh response under a key that carries no user id; loadCachedHome reads
            // it on the next launch.
            AppCacheDao.getInstance().saveJson("key_lottery_home", jsonParser.toJsonString(homeBean));

            startLooper();

            // bindHomeData writes current_user_in into nextIssueText. updateStatus runs later and,
            // in the no-winners drawing state and the results state, replaces it with
            // next_issue_tips, so this order decides which text stays.
            bindHomeData();

            // 绑定顶部标题和大图
            bindTopBanner();
            // 绑定奖品槽
            bindPrizeSlots();
            // 绑定倒计时数字
            bindCountdownDigits();
            // 绑定底部提示
            bindPrizeTips();

            // 更新开奖状态
            updateStatus();

            bindPageBottomTips();
        }
    }

    /**
     * Fills the issue label and, only when prize_list has exactly three entries, the three prize
     * slots. Entry 0 goes to the prize0 views, entry 2 to the prize2 views, and entry 1 to
     * popup1Image and popup1ImageAlt. With any other count the slots keep what they showed before.
     */
    private void bindPrizeSlots() {
        if (null != homeBean && null != homeBean.getData()) {
            issueText.setText(homeBean.getData().getIssue());

            if (null != homeBean.getData().getPrize_list()) {
                if (3 == homeBean.getData().getPrize_list().size()) {
                    RensaVioImageLoader.getInstance()
                            .displayWithPlaceholder(this, homeBean.getData().getPrize_list().get(0).getImage(), prize0Image, -1);
                    RensaVioImageLoader.getInstance()
                            .displayWithPlaceholder(this, homeBean.getData().getPrize_list().get(0).getImage_popup(), popup0Image, -1);
                    prize0Title.setText(homeBean.getData().getPrize_list().get(0).getTitle());
                    prize0Level.setText(homeBean.getData().getPrize_list().get(0).getLevel_name());

                    RensaVioImageLoader.getInstance()
                            .displayWithPlaceholder(this, homeBean.getData().getPrize_list().get(2).getImage(), prize2Image, -1);
                    RensaVioImageLoader.getInstance()
                            .displayWithPlaceholder(this, homeBean.getData().getPrize_list().get(2).getImage_popup(), popup2Image, -1);
                    prize2Title.setText(homeBean.getData().getPrize_list().get(2).getTitle());
                    prize2Level.setText(homeBean.getData().getPrize_list().get(2).getLevel_name());

                    RensaVioImageLoader.getInstance()
                            .displayWithPlaceholder(this, homeBean.getData().getPrize_list().get(1).getImage(), popup1Image, -1);
                    RensaVioImageLoader.getInstance()
                            .displayWithPlaceholder(this, homeBean.getData().getPrize_list().get(1).getImage_popup(), popup1ImageAlt, -1);
                    prize1Title.setText(homeBean.getData().getPrize_list().get(1).getTitle());
                    prize1Level.setText(homeBean.getData().getPrize_list().get(1).getLevel_name());
                }
            }
        }
    }

    /**
     * Makes the three prize bubbles bob forever. Each cycle lasts 2000 ms and passes linearly
     * through three offsets, and because a cycle ends where it began, the restart is seamless. The
     * middle bubble uses the mirrored holder, so it rises while the outer two sink. Must run after
     * initView has found the bubble views.
     */
    private void startFloatAnimations() {
        // Offsets are -2 dp, +4 dp, -2 dp; pvhP2 uses the same magnitudes with the signs flipped.
        final PropertyValuesHolder pvhP1 = PropertyValuesHolder.ofFloat(
                "translationY",
                -DeviceUiUtils.dipToPx(this, 2.0F),
                DeviceUiUtils.dipToPx(this, 4.0F),
                -DeviceUiUtils.dipToPx(this, 2.0F));
        final PropertyValuesHolder pvhP2 = PropertyValuesHolder.ofFloat(
                "translationY",
                DeviceUiUtils.dipToPx(this, 2.0F),
                -DeviceUiUtils.dipToPx(this, 4.0F),
                DeviceUiUtils.dipToPx(this, 2.0F));

        lightAnimatorA = ObjectAnimator.ofPropertyValuesHolder(popup0Bubble, pvhP1);
        lightAnimatorA.setDuration(2000);
        lightAnimatorA.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimatorA.setInterpolator(new LinearInterpolator());
        lightAnimatorA.setRepeatMode(ObjectAnimator.RESTART);
        lightAnimatorA.start();

        lightAnimatorB = ObjectAnimator.ofPropertyValuesHolder(popup1Bubble, pvhP2);
        lightAnimatorB.setDuration(2000);
        lightAnimatorB.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimatorB.setInterpolator(new LinearInterpolator());
        lightAnimatorB.setRepeatMode(ObjectAnimator.RESTART);
        lightAnimatorB.start();

        lightAnimatorC = ObjectAnimator.ofPropertyValuesHolder(popup2Bubble, pvhP1);
        lightAnimatorC.setDuration(2000);
        lightAnimatorC.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimatorC.setInterpolator(new LinearInterpolator());
        lightAnimatorC.setRepeatMode(ObjectAnimator.RESTART);
        lightAnimatorC.start();
    }

    /**
     * Auto-scroll animator for the winners list. It is kept so that startScrollLoop can skip a
     * restart and onDestroy can cancel it.
     */
    private ValueAnimator scrollAnimator;

    /**
     * 循环滚动
     */
    private void startScrollLoop() {
        // Prevents stacking a second scroller while the loop is already running.
        if (null != scrollAnimator && scrollAnimator.isRunning()) {
            return;
        }

        scrollAnimator = new ValueAnimator();
        // Start and end are both 4, so every update yields 4 and scrolls the list by 4 px. The
        // 1000 ms duration only sets when a repeat occurs; the scroll speed follows the number of
        // update frames.
        scrollAnimator.setFloatValues(4, 4);
        scrollAnimator.setDuration(1000);
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setRepeatMode(ValueAnimator.RESTART);

        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Scrolling pauses while there are fewer than two winner rows or while
                // setResultMode has hidden the list, and it resumes by itself once both conditions
                // hold again.
                if (null != onPrizeResList && onPrizeResList.size() > 1 && null != homeRecycler && homeRecycler.getVisibility() == View.VISIBLE) {
                    homeRecycler.smoothScrollBy(0, (int) fraction);
                }
            }
        });
        scrollAnimator.start();
    }

    /**
     * Copies the first six characters of mid_countdown_text into the six middle digit views, one
     * character each. For "0815" only digits 1 to 4 change, and digits 5 and 6 keep their earlier
     * text. A null or empty string changes nothing.
     */
    private void bindCountdownDigits() {
        if (null != homeBean && null != homeBean.getData()) {
            String mid_countdown_text = homeBean.getData().getMid_countdown_text();
            if (StringUtils2.isEmpty(mid_countdown_text)) {
                return;
            }

            if (mid_countdown_text.length() >= 1) {
                midDigit1.setText(String.valueOf(mid_countdown_text.charAt(0)));
            }

            if (mid_countdown_text.length() >= 2) {
                midDigit2.setText(String.valueOf(mid_countdown_text.charAt(1)));
            }

            if (mid_countdown_text.length() >= 3) {
                midDigit3.setText(String.valueOf(mid_countdown_text.charAt(2)));
            }

            if (mid_countdown_text.length() >= 4) {
                midDigit4.setText(String.valueOf(mid_countdown_text.charAt(3)));
            }

            if (mid_countdown_text.length() >= 5) {
                midDigit5.setText(String.valueOf(mid_countdown_text.charAt(4)));
            }

            if (mid_countdown_text.length() >= 6) {
                midDigit6.setText(String.valueOf(mid_countdown_text.charAt(5)));
            }
        }
    }

    private void initAdapters() {
        // Creates the three list adapters. It is called from initView after the recyclers are
        // found and before any data arrives, so later binders can call notifyDataSetChanged on
        // them. The code adapter gets a header view whose invite button runs the same pop_type
        // action as the ticket image.
        looperAdapter = new LotteryLooperAdapter(this, onPrizeResList);
        homeRecycler.setAdapter(looperAdapter);

        codeAdapter = new LuckyDrawCodeAdapter(codeList);
        codeHeadView = new LuckyDrawCodeHeadView(this);
        codeHeadView.setInviteClick(view -> openPopType());
        codeAdapter.setHeaderView(codeHeadView);
        codeRecycler.setAdapter(codeAdapter);

        prizeAdapter = new LuckyDrawPrizeAdapter(prizeList);

        // The inflated empty view supplies emptyTipsText, which bindPrizeTips later fills.
        // Inflating with a null parent leaves the root's layout parameters unset.
        View empty = LayoutInflater.from(this).inflate(R.layout.item_item_lotterray_prize_empty, null);
        emptyTipsText = (TextView) empty.findViewById(R.id.tv_empty_tip);
        prizeAdapter.setEmptyView(empty);

        prizeAdapter.setUserClickListener(new LuckyDrawPrizeInnerAdapter.PrizeUserClickListener() {
            @Override
            public void onUserClick(String userId, String userNickName) {
                UserInfoDetailLauncher.startUserInfoDetail(LotteryActivity.this, userId, "", userNickName);
            }
        });
        prizeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the address child view reacts: its row's tag is passed to
                // ConfigResponseParser, and rows that are not LuckyDrawPrizeBean.ListData are
                // ignored.
                if (view.getId() == R.id.tv_address) {
                    Object data = adapter.getData().get(position);
                    if (null != data && data instanceof LuckyDrawPrizeBean.ListData) {
                        LuckyDrawPrizeBean.ListData mData = (LuckyDrawPrizeBean.ListData) data;
                        ConfigResponseParser.handleTag(mData.getTag(), LotteryActivity.this);
                    }
                }
            }
        });

        prizeRecycler.setAdapter(prizeAdapter);
        prizeTipsText.setVisibility(View.GONE);
    }

    /**
     * Sets the record tips text. It also passes prize_empty_tips through a new FaceGifHelper's
     * showFaceHtml into the adapter's empty view, creating a helper on each call. A null field
     * leaves the previous text in place.
     */
    private void bindPrizeTips() {
        if (null != homeBean && null != homeBean.getData()) {
            if (null != homeBean.getData().getPrize_bottom_tips()) {
                prizeTipsText.setText(homeBean.getData().getPrize_bottom_tips());
            }
            if (null != homeBean.getData().getPrize_empty_tips()) {
                FaceGifHelper faceGifHelper = new FaceGifHelper(this);
                faceGifHelper.setFaceSize(com.luck.picture.lib.R.color.common_c_FE002A);
                faceGifHelper.showFaceHtml(null, emptyTipsText, homeBean.getData().getPrize_empty_tips(), null, null, true);
            }
        }
    }

    /**
     * Sets up load-more for both lists. Each listener requests another page only when its offset
     * is non-zero, which happens only after a non-empty first page. The code list pairs codeOffset
     * with loadLuckyDrawPrize and the record list pairs prizeOffset with loadLuckyDrawCode,
     * matching initData and onMessageEvent.
     */
    private void initRefreshLayouts() {
        codeRefresh.g(false);
        prizeRefresh.g(false);
        codeRefresh.G(false);
        prizeRefresh.G(false);
        codeRefresh.J(new b() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                if (codeOffset != 0) {
                    presenter.loadLuckyDrawPrize(codeOffset + "", codePageSize + "");
                }
            }
        });

        prizeRefresh.J(new b() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                if (prizeOffset != 0) {
                    presenter.loadLuckyDrawCode(prizeOffset + "", prizePageSize + "");
                }
            }
        });
    }

    /**
     * Chooses the top state from status. "1" labels the round as drawing: with no winners it shows
     * the list layout and next-round tips, otherwise it plays the winner at prizeIndex and steps
     * through the rest. "2" shows the finished results. Any other value, including null, shows the
     * countdown. Only the countdown branch leaves the countdown ticker running.
     */
    private void updateStatus() {
        if (null != homeBean && null != homeBean.getData()) {
            if ("1".equals(homeBean.getData().getStatus())) {
                if (null == homeBean.getData().getOn_prize_list() || 0 == homeBean.getData().getOn_prize_list().size()) {
                    disposeCountdown();
                    statusText.setText("正在开奖");
                    countdownLayout.setVisibility(View.GONE);
                    nextIssueText.setText(homeBean.getData().getNext_issue_tips());
                    // 结果槽
                    setResultMode(false);
                } else {
                    // The first winner plays immediately and startPrizeTimer reveals the rest, one
                    // per period. setResultMode(true) shows the code slots that revealCode writes
                    // into.
                    disposeCountdown();
                    statusText.setText("正在开奖");
                    countdownLayout.setVisibility(View.GONE);
                    // 开奖，准备播放动画
                    playSvgaPrize(homeBean.getData().getOn_prize_list().get(prizeIndex));

                    // 结果槽
                    setResultMode(true);

                    // 多个开奖时的定时器
                    startPrizeTimer();
                }
            } else if ("2".equals(homeBean.getData().getStatus())) {
                disposeCountdown();
                statusText.setText("本期开奖结果");
                countdownLayout.setVisibility(View.GONE);
                nextIssueText.setText(homeBean.getData().getNext_issue_tips());
                // 结果槽
                setResultMode(false);
            } else {
                // Countdown state: the result slots stay visible together with the countdown row.
                // With an empty open_time, openTimeMillis keeps its previous value and no ticker
                // starts.
                statusText.setText("开奖倒计时");
                // 结果槽
                setResultMode(true);
                countdownLayout.setVisibility(View.VISIBLE);
                // openTime 结束时间秒数
                if (!StringUtils2.isEmpty(homeBean.getData().getOpen_time())) {
                    // open_time is in seconds, and a non-numeric value makes Long.parseLong throw
                    // NumberFormatException. Calling updateCountdown right away paints the first
                    // value instead of waiting a second for the first tick.
                    openTimeMillis = Long.parseLong(homeBean.getData().getOpen_time()) * 1000L;
                    updateCountdown();
                    startCountdownTimer();
                }
            }
        }
    }

    /**
     * Steps through on_prize_list after updateStatus has played the first entry. The period is 6 ×
     * 160 + 90 × 60 = 6360 ms plus 4000 ms, or 10360 ms, and Observable.interval emits first after
     * one period. With three winners, entry 0 plays at 0 s, entry 1 at 10.36 s and entry 2 at
     * 20.72 s. The tick at 31.08 s finds no entry, stops the timer, and 2 s later the layout
     * switches to results.
     */
    private void startPrizeTimer() {
        // Disposing first keeps a repeated status update from running two steppers over the same
        // prizeIndex.
        disposePrizeTimer();
        long total = 6L * rollDelayMs + 90L * 60L; // 累计延迟

        // 每轮间隔：累计延迟再加 4s
        Observable.interval(total + 2000L + 2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        prizeDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // The home data may have been replaced by a response that has no winner
                        // list; in that case the stepper stops.
                        if (null == homeBean || null == homeBean.getData() || null == homeBean.getData().getOn_prize_list()) {
                            disposePrizeTimer();
                            return;
                        }
                        prizeIndex++;
                        if (homeBean.getData().getOn_prize_list().size() > prizeIndex) {
                            playSvgaPrize(homeBean.getData().getOn_prize_list().get(prizeIndex));
                        } else {
                            // lampLeft serves only as a handle for posting to the main thread. The
                            // 2000 ms delay keeps the last reveal visible before the layout flips
                            // back to the list.
                            disposePrizeTimer();
                            // 所有开奖都结束了
                            lampLeft.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    statusText.setText("本期开奖结果");
                                    if (null != nextIssueText && null != homeBean && null != homeBean.getData()) {
                                        nextIssueText.setText(homeBean.getData().getNext_issue_tips());
                                    }
                                    setResultMode(false);
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        disposePrizeTimer();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Arms the SVGA player for a single loop, with a callback whose onFinished reveals this
     * winner's code; the other callback methods do nothing. The bean is captured, so each run
     * reveals the winner it was started for.
     */
    private void playSvgaPrize(LuckyDrawHomeBean.DataBean.OnPrizeListBean bean) {
        svgaImage.t();
        svgaImage.setLoops(1);
        svgaImage.setCallback(new com.opensource.svgaplayer.b() {
            @Override
            public void a(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
                revealCode(bean);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void b() {

            }
        });
    }

    /**
     * Shows a winner's code in the six roll slots. When codeLayout is fully transparent, it fades
     * that layout in over 125 ms; otherwise it resets each slot the code covers to "?" and marks
     * it first-in. Either way, it fades the middle-digit layout out if that layout is fully
     * opaque, schedules one roll per slot at rollDelayMs steps, and shows the level name. A null
     * bean does nothing.
     */
    private void revealCode(LuckyDrawHomeBean.DataBean.OnPrizeListBean bean) {
        if (null == bean) {
            return;
        }
        // Captured as final for the delayed runnables. Slots beyond the code's length still roll
        // but keep whatever text they held, so a four-character code leaves slots 5 and 6
        // unchanged.
        final String code = bean.getCode();

        // 切换两个号码布局
        if (codeLayout.getAlpha() == 0.0f) {
            fadeInAnimator.setFloatValues(0, 1.0f);
            fadeInAnimator.setDuration(125);

            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    codeLayout.setAlpha(alpha);
                }
            });
            fadeInAnimator.start();
        } else {
            if (code.length() >= 1) {
                rollText1.setText("?");
                rollText1.setFirstIn(true);
            }
            if (code.length() >= 2) {
                rollText2.setText("?");
                rollText2.setFirstIn(true);
            }
            if (code.length() >= 3) {
                rollText3.setText("?");
                rollText3.setFirstIn(true);
            }
            if (code.length() >= 4) {
                rollText4.setText("?");
                rollText4.setFirstIn(true);
            }
            if (code.length() >= 5) {
                rollText5.setText("?");
                rollText5.setFirstIn(true);
            }
            if (code.length() >= 6) {
                rollText6.setText("?");
                rollText6.setFirstIn(true);
            }
        }
        // Fires only when codeLayoutAlt's alpha is exactly 1.0, so once the first fade has
        // finished, that layout stays transparent for later winners.
        if (codeLayoutAlt.getAlpha() == 1.0f) {
            fadeOutAnimator.setFloatValues(1.0f, 0);
            fadeOutAnimator.setDuration(125);
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    codeLayoutAlt.setAlpha(alpha);
                }
            });
            fadeOutAnimator.start();
        }

        // 逐位出现
        rollText1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Slot 1 gets its digit at one rollDelayMs, which is 160 ms. Slots 2 to 6 below
                // follow at 320, 480, 640, 800 and 960 ms, so the digits appear left to right.
                if (code.length() >= 1) {
                    rollText1.setText(String.valueOf(code.charAt(0)));
                }
                rollText1.startRoll();
            }
        }, rollDelayMs);

        rollText2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (code.length() >= 2) {
                    rollText2.setText(String.valueOf(code.charAt(1)));
                }
                rollText2.startRoll();
            }
        }, rollDelayMs * 2);

        rollText3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (code.length() >= 3) {
                    rollText3.setText(String.valueOf(code.charAt(2)));
                }
                rollText3.startRoll();
            }
        }, rollDelayMs * 3);

        rollText4.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (code.length() >= 4) {
                    rollText4.setText(String.valueOf(code.charAt(3)));
                }
                rollText4.startRoll();
            }
        }, rollDelayMs * 4);

        rollText5.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (code.length() >= 5) {
                    rollText5.setText(String.valueOf(code.charAt(4)));
                }
                rollText5.startRoll();
            }
        }, rollDelayMs * 5);

        rollText6.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (code.length() >= 6) {
                    rollText6.setText(String.valueOf(code.charAt(5)));
                }
                rollText6.startRoll();
            }
        }, rollDelayMs * 6);

        // The level name appears together with the first digit, at one rollDelayMs.
        levelNameText.postDelayed(new Runnable() {
            @Override
            public void run() {
                levelNameText.setText(bean.getLevel_name());
                levelNameText.setVisibility(View.VISIBLE);
            }
        }, rollDelayMs);
    }

    /**
     * Sets the top title and banner image, then starts the share image downloads. loadShareImages
     * reads homeBean without checking, so this guard covers it.
     */
    private void bindTopBanner() {
        if (null != homeBean && null != homeBean.getData()) {
            topTitleText.setText(homeBean.getData().getTop_title());
            RensaVioImageLoader.getInstance()
                    .displayWithPlaceholder(this, homeBean.getData().getTop_big_img(), topBannerImage, -1);

            // 分享背景
            loadShareImages();
        }
    }

    /**
     * First shows any dialogs queued in the cache, then requests the home data and the first page
     * of both lists using the current offsets, which are 0 at launch.
     */
    private void initData() {
        showCodeDialogs();
        showPriceDialogs();

        presenter.loadLuckyDrawHome();
        presenter.loadLuckyDrawPrize(codeOffset + "", codePageSize + "");
        presenter.loadLuckyDrawCode(prizeOffset + "", prizePageSize + "");
    }

    /**
     * Every view registered here routes to onClick, which dispatches on the view id.
     */
    private void initClick() {
        closeButton.setOnClickListener(this);
        getCodeSvga.setOnClickListener(this);
        tabHomeText.setOnClickListener(this);
        tabMineText.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        ticketImage.setOnClickListener(this);
    }

    /**
     * Runs the server-configured pop_type action through ConfigResponseParser. The header invite
     * button, the get-code animation and the ticket image all share it, and it does nothing until
     * home data with a pop_type has arrived.
     */
    private void openPopType() {
        if (null != homeBean && null != homeBean.getData() && null != homeBean.getData().getPop_type()) {
            ConfigResponseParser.handleTag(homeBean.getData().getPop_type(), LotteryActivity.this);
        }
    }

    /**
     * Opens the rules in LuckyDrawH5Dialog using rule.url and the rule's title image. It does
     * nothing until home data with a rule has arrived.
     */
    private void showRuleDialog() {
        if (null != homeBean && null != homeBean.getData() && null != homeBean.getData().getRule()) {
            LuckyDrawH5Dialog dialog = new LuckyDrawH5Dialog(this);
            dialog.setUrl(homeBean.getData().getRule().getUrl());
            dialog.setImageUrl(homeBean.getData().getRule().getTitle_img());
            dialog.show();
        }
    }

    /**
     * Shows one "scene_invite_code_get" dialog for each entry in the list stored under the cache
     * key, then writes an empty string under that key. The key is cleared only when at least one
     * dialog was shown, and a null parse result is treated as an empty list.
     */
    private void showCodeDialogs() {
        String tmp = AppCacheDao.getInstance().getJsonByKey("KEY_LUCKY_DRAW_DIALOG_CODE_DATA");
        List<LuckyDrawCodeInfoBean> beans = new ArrayList<LuckyDrawCodeInfoBean>();
        if (StringUtils2.isNotEmpty(tmp)) {
            GsonParser parser = new GsonParser();
            beans = (List<LuckyDrawCodeInfoBean>) parser.parseType(tmp, new TypeToken<List<LuckyDrawCodeInfoBean>>() {
            }.getType());
        }
        if (beans == null) {
            beans = new ArrayList<LuckyDrawCodeInfoBean>();
        }
        if (ListUtils.isNotEmpty(beans)) {
            for (LuckyDrawCodeInfoBean codeInfo : beans) {
                LuckyDrawDialog dialog = new LuckyDrawDialog(LotteryActivity.this, "scene_invite_code_get");
                dialog.setCodeInfo(codeInfo);
                dialog.show();
            }
            AppCacheDao.getInstance().saveJson("KEY_LUCKY_DRAW_DIALOG_CODE_DATA", "");
        }
    }

    /**
     * true shows the lamp, the light, both code layouts and the result block, and hides the
     * winners list; false reverses all of these. Hiding the list also pauses startScrollLoop,
     * whose update checks the list's visibility.
     */
    private void setResultMode(boolean showResult) {
        if (showResult) {
            // 结果槽
            lampLeft.setVisibility(View.VISIBLE);
            lightImage.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            codeLayoutAlt.setVisibility(View.VISIBLE);
            homeRecycler.setVisibility(View.GONE);
            findViewById(R.id.rl_result).setVisibility(View.VISIBLE);
        } else {
            lampLeft.setVisibility(View.GONE);
            lightImage.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            codeLayoutAlt.setVisibility(View.GONE);
            findViewById(R.id.rl_result).setVisibility(View.GONE);

            homeRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same queue handling as showCodeDialogs, but for prize notices, with its own cache key and
     * the "scene_reward_get" dialog scene.
     */
    private void showPriceDialogs() {
        String tmp = AppCacheDao.getInstance().getJsonByKey("KEY_LUCKY_DRAW_DIALOG_PRICE_DATA");
        List<LuckyDrawPrizeInfoBean> beans = new ArrayList<LuckyDrawPrizeInfoBean>();

        if (StringUtils2.isNotEmpty(tmp)) {
            GsonParser parser = new GsonParser();
            beans = (List<LuckyDrawPrizeInfoBean>) parser.parseType(tmp, new TypeToken<List<LuckyDrawPrizeInfoBean>>() {
            }.getType());

        }

        if (beans == null) {
            beans = new ArrayList<LuckyDrawPrizeInfoBean>();
        }

        if (ListUtils.isNotEmpty(beans)) {
            for (LuckyDrawPrizeInfoBean prizeInfo : beans) {
                LuckyDrawDialog dialog = new LuckyDrawDialog(LotteryActivity.this, "scene_reward_get");
                dialog.setPrizeInfo(prizeInfo);
                dialog.show();
            }

            AppCacheDao.getInstance().saveJson("KEY_LUCKY_DRAW_DIALOG_PRICE_DATA", "");
        }
    }

    /**
     * Alternates the ring light between two drawables on each IntervalTimer tick, starting with
     * the first. The timer is cancelled first, so a repeated call leaves only one timer ticking.
     * IntervalTimer is called statically, so the cancel in onDestroy also stops it.
     */
    private void startLightBlink() {
        IntervalTimer.cancel();
        lightToggle = true;
        IntervalTimer.start(500, new IntervalTimer.TickListener() {
            @Override
            public void onTick(long count) {
                if (lightToggle) {
                    lightImage.setBackgroundResource(R.drawable.luckydraw_circle_light1);
                } else {
                    lightImage.setBackgroundResource(R.drawable.luckydraw_circle_light2);
                }
                lightToggle = !lightToggle;
            }
        });
    }

    /**
     * Calls updateCountdown once a second on the main thread. The ticker runs until
     * disposeCountdown is called, an error occurs or onDestroy runs.
     */
    private void startCountdownTimer() {
        disposeCountdown();
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        updateCountdown();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        disposeCountdown();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Writes the hours, minutes and seconds left until openTimeMillis, measured against the server
     * clock. For 3,725,000 ms left: 3725 s gives h = 1, leaving 125 s, so m = 2 and s = 5, shown
     * as 01, 02, 05. Hours are not capped, so 100 hours shows as 100.
     */
    private void updateCountdown() {
        // With no open time, the row is hidden and the ticker stops.
        if (openTimeMillis <= 0L) {
            countdownLayout.setVisibility(View.GONE);
            disposeCountdown();
            return;
        }
        // getServerTime is multiplied by 1000 here, so its value is taken as seconds.
        long now = CommonUtils.getServerTime() * 1000L;
        long delta = openTimeMillis - now;
        if (delta > 0L) {
            long totalSec = delta / 1000L;
            long h = totalSec / 3600L;
            totalSec -= h * 3600L;
            long m = totalSec / 60L;
            long s = totalSec - m * 60L;

            if (h < 10) {
                hourText.setText("0" + h);
            } else {
                hourText.setText(String.valueOf(h));
            }

            if (m < 10) {
                minuteText.setText("0" + m);
            } else {
                minuteText.setText(String.valueOf(m));
            }

            if (s < 10) {
                secondText.setText("0" + s);
            } else {
                secondText.setText(String.valueOf(s));
            }
        } else {
            hourText.setText("00");
            minuteText.setText("00");
            secondText.setText("00");
            // At or past the open time the digits read 00. The first such call reloads the home
            // data and stops the ticker, and showHome then runs updateStatus, which picks the new
            // state. Later calls push countdownTicks past 1 and return without reloading again.
            countdownTicks++;
            if (countdownTicks > 1) {
                return;
            }
            // 定时结束，主动拉接口
            presenter.loadLuckyDrawHome();
            disposeCountdown();
        }
    }

    /**
     * Order matters here. The base-class flags are set around super.onCreate, and the layout is
     * set before any view lookup. Views and adapters exist before animations and clicks touch
     * them, and cached content is painted before initData's network requests, so the responses
     * overwrite it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        applyBaseStyle = false;
        setContentView(R.layout.activity_lottery);
        // The constructed presenter is not kept here; the presenter field is filled only when
        // setPresenter is called.
        new LuckyDrawPresenterImpl(this);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.view_status_bg));
        BarHeightUtils.setBarHeight(findViewById(R.id.view_status_bg1));
        initView();
        initClick();
        startFloatAnimations();
        startLightBlink();
        setTabSelected(true);
        initRefreshLayouts();
        startScrollLoop();

        // These three calls read only the local cache. initData then sends the network requests,
        // whose callbacks replace what they painted.
        loadCachedHome();
        loadCachedMine();
        loadPrizeRecord();
        initData();
    }

    /**
     * Looks up every view by id, creates the adapters and loads a bundled SVGA asset into
     * svgaImage. Must run after setContentView and before any binder, because the binders
     * dereference these fields without null checks.
     */
    private void initView() {
        popupText = (RensaVioEmojiTextView) findViewById(R.id.popup_text);

        loopLayout = (LinearLayout) findViewById(R.id.rl_loop_layout);

        closeButton = findViewById(R.id.ll_close);

        topTitleText = findViewById(R.id.tv_topTitle);

        ruleButton = findViewById(R.id.tv_rule);
        statusText = findViewById(R.id.tv_status);
        countdownLayout = findViewById(R.id.ll_countdown);
        hourText = findViewById(R.id.tv_hour);
        minuteText = findViewById(R.id.tv_minute);
        secondText = findViewById(R.id.tv_second);
        topBannerImage = findViewById(R.id.img_banner);
        tipTextView = findViewById(R.id.tv_tip);
        issueText = findViewById(R.id.tv_issue);

        popup0Bubble = findViewById(R.id.popup_0);
        popup1Image = findViewById(R.id.popup_img);
        popup1ImageAlt = findViewById(R.id.popup_img2);
        prize1Title = findViewById(R.id.tv_title);
        prize1Level = findViewById(R.id.tv_level);
        popup1Bubble = findViewById(R.id.popup_1);
        prize0Image = findViewById(R.id.prize_img);
        popup0Image = findViewById(R.id.popup_img_0);
        prize0Title = findViewById(R.id.tv_title_0);
        prize0Level = findViewById(R.id.tv_level_0);
        popup2Bubble = findViewById(R.id.popup_2);
        prize2Image = findViewById(R.id.prize_img_2);
        popup2Image = findViewById(R.id.popup_img_2);
        prize2Title = findViewById(R.id.tv_title_2);
        prize2Level = findViewById(R.id.tv_level_2);
        pageIcon = findViewById(R.id.img_icon);
        shareView3 = findViewById(R.id.vg_share_3);
        shareView1 = findViewById(R.id.vg_share_1);
        shareView2 = findViewById(R.id.vg_share_2);

        lampLeft = findViewById(R.id.mgn_left);
        lightImage = findViewById(com.netease.nimlib.push.R.id.light);
        ticketImage = findViewById(R.id.img_ticket);

        codeLayout = findViewById(R.id.ll_code);
        rollText1 = findViewById(R.id.roll_1);
        rollText2 = findViewById(R.id.roll_2);
        rollText3 = findViewById(R.id.roll_3);
        rollText4 = findViewById(R.id.roll_4);
        rollText5 = findViewById(R.id.roll_5);
        rollText6 = findViewById(R.id.roll_6);
        levelNameText = findViewById(R.id.tv_code_level);

        codeLayoutAlt = findViewById(R.id.ll_code_l);
        midDigit1 = findViewById(R.id.digit_1);
        midDigit2 = findViewById(R.id.digit_2);
        midDigit3 = findViewById(R.id.digit_3);
        midDigit4 = findViewById(R.id.digit_4);
        midDigit5 = findViewById(R.id.digit_5);
        midDigit6 = findViewById(R.id.digit_6);
        midCountdownIcon = findViewById(R.id.img_loading);

        nextIssueText = findViewById(R.id.tv_tip0);
        svgaImage = findViewById(R.id.svga_view);
        getCodeSvga = findViewById(R.id.svga_get_code);

        // tab1
        homeRecycler = findViewById(R.id.home_recycler);

        // tab2 bar
        tabLayout = findViewById(R.id.tab_layout);
        tabHomeText = findViewById(R.id.tab_code);
        tabMineText = findViewById(R.id.tab_record);

        // tab2 内容
        codeRecycler = findViewById(R.id.recycler_code);
        prizeRecycler = findViewById(R.id.recycler_prize);
        codeRefresh = findViewById(R.id.refresh_code);
        prizeRefresh = findViewById(R.id.refresh_prize);
        codeEmptyLayout = findViewById(R.id.tab_code_empty);
        // 记录底部的提示
        prizeTipsText = findViewById(R.id.tv_record_tip);

        pageBottomText = findViewById(R.id.tv_bottom_tip);

        initAdapters();

        SVGAParser.h.b().v(this);
        SVGAParser.h.b()
                .o("lottery/jiqi_icon_ygan.svga", new SVGAParser.c() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void a(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        // On a successful parse, the animation is set on svgaImage for a single
                        // loop with FillMode.Backward and clearsAfterStop turned off.
                        // playSvgaPrize later reuses this drawable and replaces its callback. A
                        // parse error is ignored and svgaImage stays empty.
                        d_2 drawable = new d_2(svgaVideoEntity);

                        svgaImage.setImageDrawable(drawable);
                        svgaImage.w(1, false);
                        svgaImage.setLoops(1);
                        svgaImage.setFillMode(SVGAImageView.FillMode.Backward);
                        svgaImage.setClearsAfterStop(false);
                    }
                });
    }

    /**
     * Stops the timers and animators this screen started, then releases the winners adapter, the
     * carousel's FaceGifHelper and the presenter. Each animator is cancelled and nulled only if it
     * is running; a stopped one keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        IntervalTimer.cancel();
        disposeCountdown();
        disposePrizeTimer();

        // Cancelling the carousel fires onAnimationCancel, which hides loopLayout, before the
        // listeners are removed.
        if (loopAnimator != null && loopAnimator.isRunning()) {
            loopAnimator.cancel();
            loopAnimator.removeAllListeners();
            loopAnimator = null;
        }

        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
            scrollAnimator.removeAllListeners();
            scrollAnimator = null;
        }

        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
            fadeInAnimator.removeAllListeners();
            fadeInAnimator = null;
        }

        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator = null;
        }

        if (lightAnimatorA != null && lightAnimatorA.isRunning()) {
            lightAnimatorA.cancel();
            lightAnimatorA.removeAllListeners();
            lightAnimatorA = null;
        }

        if (lightAnimatorB != null && lightAnimatorB.isRunning()) {
            lightAnimatorB.cancel();
            lightAnimatorB.removeAllListeners();
            lightAnimatorB = null;
        }

        if (lightAnimatorC != null && lightAnimatorC.isRunning()) {
            lightAnimatorC.cancel();
            lightAnimatorC.removeAllListeners();
            lightAnimatorC = null;
        }

        if (null != looperAdapter) {
            looperAdapter.release();
        }

        // tipDialog exists only if startLooper has run with home data.
        if (null != tipDialog) {
            tipDialog.clearCaches();
            tipDialog.stopThread();
        }

        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Network failures are handled by the base-class handleErrorAction.
     */
    @Override
    public void onRequestError(NetResult error) {
        handleErrorAction(error);
    }

    @Override
    public void setPresenter(LuckyDrawPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Handles one page of the prize record. At offset 0 it replaces the list and caches the page
     * under the per-user record key; any other offset appends. A non-empty page advances
     * prizeOffset by prizePageSize, and an empty page leaves it as is. With a page size of 5 and 7
     * records, the offset goes 0 → 5 → 10 and stays at 10 once the request at 10 comes back empty.
     */
    @Override
    public void showPrize(LuckyDrawPrizeBean bean) {
        if (prizeOffset == 0) {
            AppCacheDao.getInstance().saveJson("key_lottery_record_" + ApplicationBase.getCurrentUserInfo().getUserid(),
                    jsonParser.toJsonString(bean));
            // 刷新
            prizeList.clear();
            if (bean.getData() != null && bean.getData().getList() != null) {
                prizeList.addAll(bean.getData().getList());
            }

            if (ListUtils.isEmpty(prizeList)) {
                prizeRefresh.s();
            }
        } else {
            if (bean.getData() != null && bean.getData().getList() != null) {
                prizeList.addAll(bean.getData().getList());
            }
            // 上拉加载
            prizeRefresh.s();
        }

        if (bean.getData() != null && ListUtils.isNotEmpty(bean.getData().getList())) {
            prizeOffset += prizePageSize;
            prizeRefresh.G(true);
        } else {
            prizeRefresh.G(false);
        }

        if (null != prizeAdapter) {
            prizeAdapter.notifyDataSetChanged();
        }

        // The tips show only when at least one record is held.
        if (ListUtils.isEmpty(prizeList)) {
            prizeTipsText.setVisibility(View.GONE);
            prizeRecycler.setVisibility(View.VISIBLE);
        } else {
            prizeTipsText.setVisibility(View.VISIBLE);
            prizeRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPrizeError() {
        codeRefresh.s();
    }

    /**
     * Handles one page of the user's codes with the same replace-or-append and offset rules as
     * showPrize, caching first pages under the per-user code key. The header rebinds to now_issue
     * whenever it is present, on first pages and appended pages alike.
     */
    @Override
    public void showCode(LuckyDrawCodeBean code) {
        if (codeOffset == 0) {
            AppCacheDao.getInstance().saveJson("key_lottery_mine_" + ApplicationBase.getCurrentUserInfo().getUserid(),
                    jsonParser.toJsonString(code));

            // 刷新
            codeList.clear();
            if (code.getData() != null && code.getData().getList() != null) {
                codeList.addAll(code.getData().getList());
            }
            // An empty first page, with no codes in the current issue either, moves to the record
            // tab. This happens only while the code tab is showing, judged by codeEmptyLayout
            // being gone.
            if (codeList.isEmpty()) {
                // 本期没有号码时切换到记录页
                if (code.getData() != null && code.getData().getNow_issue() != null && ListUtils.isEmpty(code.getData().getNow_issue().getCode_list())) {
                    if (codeEmptyLayout.getVisibility() == View.GONE) {
                        setTabSelected(false);
                    }
                }
                codeRefresh.s();
            }
        } else {
            if (code.getData() != null && code.getData().getList() != null) {
                codeList.addAll(code.getData().getList());
            }

            // 上拉加载
            codeRefresh.s();
        }

        // Same offset advance as showPrize: 0 → 5 after any non-empty page, unchanged after an
        // empty one.
        if (code.getData() != null && ListUtils.isNotEmpty(code.getData().getList())) {
            codeOffset += codePageSize;
            codeRefresh.G(true);
        } else {
            codeRefresh.G(false);
        }

        if (null != codeAdapter) {
            codeAdapter.notifyDataSetChanged();
        }

        if (null != codeHeadView && null != code.getData() && null != code.getData().getNow_issue()) {
            codeHeadView.bindIssue(code.getData().getNow_issue());
        }
    }

    /**
     * Stores the fresh payload and runs the full binding, including the cache write and
     * updateStatus.
     */
    @Override
    public void showHome(LuckyDrawHomeBean home) {
        this.homeBean = home;
        applyHomeData();
    }

    @Override
    public void showHomeError() {
        prizeRefresh.s();
    }

    /**
     * Refills the winner rows and refreshes the adapters. It then sets the current_user_in text,
     * the middle countdown icon and the get-code SVGA from the home data. Every row receives the
     * longest prize name through setMaxLength.
     */
    public void bindHomeData() {
        if (null == homeBean || null == homeBean.getData()) {
            return;
        }

        if (null != onPrizeResList) {
            onPrizeResList.clear();

            // 处理中奖数据
            if (null != homeBean.getData().getOn_prize_res() && homeBean.getData().getOn_prize_res().size() > 0) {
                // The longest name is measured in GB18030 bytes, so a CJK character counts as 2
                // and an ASCII letter as 1: "红包" (4 bytes) beats "Cup" (3 bytes). On a tie the
                // earlier name wins, and empty or null names are skipped. An encoding failure is
                // logged, and the rows are still added below, possibly without setMaxLength
                // applied.
                try {
                    String maxPrizeName = "";
                    for (LuckyDrawHomeBean.DataBean.OnPrizeResBean resBean : homeBean.getData().getOn_prize_res()) {
                        if (StringUtils2.isNotEmpty(resBean.getPrize_name())) {
                            if (resBean.getPrize_name().getBytes("GB18030").length > maxPrizeName.getBytes("GB18030").length) {
                                maxPrizeName = resBean.getPrize_name();
                            }
                        }
                    }

                    for (LuckyDrawHomeBean.DataBean.OnPrizeResBean resBean : homeBean.getData().getOn_prize_res()) {
                        resBean.setMaxLength(maxPrizeName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BuglyHelper.logError("抽奖字符串", "getBytes():" + e.getLocalizedMessage());
                }
            }
            if (null != homeBean.getData().getOn_prize_res()) {
                onPrizeResList.addAll(homeBean.getData().getOn_prize_res());
            }
        }
        if (null != multiAdapter) {
            multiAdapter.notifyDataSetChanged();
        }
        if (null != looperAdapter) {
            looperAdapter.notifyDataSetChanged();
        }

        // When updateStatus runs after this, it may replace this text with next_issue_tips.
        nextIssueText.setText(homeBean.getData().getCurrent_user_in());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, homeBean.getData().getMid_countdown_icon(), midCountdownIcon, -1);
        SvgaCacheManager.getInstance().loadSvgaUrl(LotteryActivity.this, homeBean.getData().getGet_code_svga(), getCodeSvga);
    }

    /**
     * Carousel animator, created once and reused across calls; startLooper reconfigures it only
     * when it is not running.
     */
    private ValueAnimator loopAnimator = new ValueAnimator();
    /**
     * Slides one carousel line at a time across the strip. Each 9000 ms cycle runs linearly from 1
     * to 0 and then restarts, and each restart shows the next entry of lunbo_list. The
     * FaceGifHelper that renders the entries is created once, and its thread is started here;
     * onDestroy stops that thread.
     */
    private void startLooper() {
        if (null != homeBean && null != homeBean.getData()) {
            if (null == tipDialog) {
                tipDialog = new FaceGifHelper(LotteryActivity.this);
                tipDialog.setFaceSize(R.color.color_FFECC6);
                tipDialog.setAnimated(false);
                tipDialog.setEnabled(true);
                tipDialog.startThread();
            }

            if (loopAnimator.isRunning()) {
                return;
            }

            // With a missing or empty list the strip is hidden, but the animator still starts.
            // onAnimationStart then cancels it at once, so a later startLooper call with entries
            // can start it again.
            if (null == homeBean.getData().getLunbo_list() || 0 == homeBean.getData().getLunbo_list().size()) {
                loopLayout.setVisibility(View.INVISIBLE);
            }

            loopAnimator.setFloatValues(1.0f, .0f);
            loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loopAnimator.setInterpolator(new LinearInterpolator());
            loopAnimator.removeAllUpdateListeners();
            loopAnimator.removeAllListeners();
            loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Moves the strip from just past the right edge (value 1, x = screenWidth) to
                    // just past the left edge (value 0, x = −width). With screenWidth 1080 and a
                    // 600 px strip, value 0.5 gives 540 − 300 = 240 px.
                    loopLayout.setTranslationX(value * ApplicationBase.screenWidth - (1 - value) * loopLayout.getMeasuredWidth());
                }
            });
            loopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    loopLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // homeBean may have been replaced by a response with no entries. Cancelling
                    // then hides the strip through onAnimationCancel.
                    if (null == homeBean || null == homeBean.getData() || null == homeBean.getData().getLunbo_list() || 0 == homeBean.getData().getLunbo_list()
                            .size()) {
                        loopAnimator.cancel();
                        return;
                    }
                    // loopIndex only grows, and each use takes it modulo the current list size.
                    // With 3 entries, after the first cycle shows 0, the repeats show 1, 2, 0, 1
                    // and so on.
                    loopIndex++;
                    String carouselEntry = homeBean.getData().getLunbo_list().get(loopIndex % homeBean.getData().getLunbo_list().size());

                    tipDialog.showFaceSpans(carouselEntry, popupText, carouselEntry, buildDefaultFace(FaceUtil.FaceType.DefaultFace), buildGifFace(FaceUtil.FaceType.DefaultGifFace), true);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (null == homeBean || null == homeBean.getData() || null == homeBean.getData().getLunbo_list() || 0 == homeBean.getData().getLunbo_list()
                            .size()) {
                        loopAnimator.cancel();
                        return;
                    }
                    loopLayout.setVisibility(View.VISIBLE);

                    // 调整样式
                    String carouselEntry = homeBean.getData().getLunbo_list().get(loopIndex);
                    // The first cycle shows the entry at loopIndex itself, which is 0 on the first
                    // start, without the modulo used on repeats.
                    tipDialog.showFaceSpans(carouselEntry, popupText, carouselEntry, buildDefaultFace(FaceUtil.FaceType.DefaultFace), buildGifFace(FaceUtil.FaceType.DefaultGifFace), true);
                }
            });
            loopAnimator.setDuration(9000);
            loopAnimator.setRepeatMode(ValueAnimator.RESTART);
            loopAnimator.start();
        }
    }

    /**
     * Creates one FaceConfig lazily and reuses it on each call, resetting its type. Only the
     * DefaultFace type gets the 25 × 25 size, and every call returns the same instance, so callers
     * share its settings.
     */
    FaceUtil.FaceConfig buildDefaultFace(FaceUtil.FaceType type) {
        if (null == faceConfig) {
            faceConfig = new FaceUtil.FaceConfig(false);
        }
        faceConfig.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            faceConfig.setSize(25, 25);
        }

        return faceConfig;
    }
    /**
     * The GIF counterpart of buildDefaultFace, with its own cached instance and a 27 × 27 size for
     * DefaultGifFace.
     */
    FaceUtil.FaceConfig buildGifFace(FaceUtil.FaceType type) {
        if (null == gifFaceConfig) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }
        gifFaceConfig.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setSize(27, 27);
        }

        return gifFaceConfig;
    }

    /**
     * Index into lunbo_list for the carousel; onAnimationRepeat shows how it wraps.
     */
    private int loopIndex = 0;

    /**
     * Opens the invite-friend dialog with invite_popop and the three popup images from the home
     * data. It does nothing until those are loaded.
     */
    public void showInvitePopup() {
        if (null != homeBean && null != homeBean.getData() && null != homeBean.getData().getInvite_popop()) {
            LuckyDrawHomeBean.DataBean.InvitePopopBean bean = homeBean.getData().getInvite_popop();
            LuckyDrawDialog dialog = new LuckyDrawDialog(LotteryActivity.this, "scene_invite_friend");
            dialog.setInvitePopup(bean);
            dialog.setPopupImages(homeBean.getData().getPopup_img(), homeBean.getData().getPopup_hongbao_img_1(), homeBean.getData().getPopup_hongbao_img_2());
            dialog.show();
        }
    }

    /**
     * Dispatches by view id. The get-code animation and the ticket image both run openPopType, and
     * the tab labels switch tabs without reloading any data.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_close) {
            finish();
        } else if (view.getId() == R.id.tab_code) {
            setTabSelected(true);
        } else if (view.getId() == R.id.tab_record) {
            setTabSelected(false);
        } else if (view.getId() == R.id.svga_get_code) {
            openPopType();
        } else if (view.getId() == R.id.tv_rule) {
            showRuleDialog();
        } else if (view.getId() == R.id.img_ticket) {
            openPopType();
        }
    }

    /**
     * On "EVENT_CODE_0114" both paging cursors return to 0 and the first pages are requested
     * again. The responses then replace both lists and rewrite their caches instead of appending.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("EVENT_CODE_0114".equals(event.getCode())) {

            if (null == presenter) {
                return;
            }

            // Each reset comes right before its request, so the request asks for the first page.
            codeOffset = 0;
            presenter.loadLuckyDrawPrize(codeOffset + "", codePageSize + "");
            prizeOffset = 0;
            presenter.loadLuckyDrawCode(prizeOffset + "", prizePageSize + "");
        }
    }
}
