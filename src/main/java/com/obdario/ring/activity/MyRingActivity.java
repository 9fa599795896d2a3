/*
 * Shows the user's rings: a header with the ring currently worn, and below it either a two-column
 * grid of owned rings or a single empty-tips item. onCreate creates RingPresenterImpl and then
 * uses the presenter field at once, so the presenter has to arrive through setPresenter while it
 * is being constructed. Results reach showMineList, and handleMineData then chooses between the
 * empty page, the worn-ring header and the grid or empty list. A touch flag and an app bar offset
 * listener stop the header scrolling beyond the content. The event "EVENT_CODE_0100" triggers a
 * new refresh.
 */
package com.obdario.ring.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ring.cache.ImageCacheManager;
import com.obdario.ring.contract.RingMineView;
import com.obdario.ring.contract.RingPresenter;
import com.obdario.ring.contract.RingPresenterImpl;
import com.obdario.ring.adapter.RingMineRingAdapter;
import com.obdario.ring.adapter.RingMineRingEmptyAdapter;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.view.MineRingTitleView;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的指环页面
 */
@EventBusEnabled
public class MyRingActivity extends BaseRingActivity implements RingMineView, View.OnClickListener {

    private RecyclerView recyclerView;
    private MineRingTitleView titleView;
    private ImageView topImageView;
    private RensaVioSVGAImageView dynamicBgView;
    private TextView wearHintText;
    private TextView wearStatusText;
    private TextView wearNumberText;
    private TextView wearNameText;
    private ImageView bgImageView;

    private RingPresenter presenter;
    private RingMineRingAdapter ringAdapter;
    private RingMineRingEmptyAdapter emptyAdapter;

    /**
     * Becomes true on the first ACTION_DOWN and is never reset; until then the app bar listener
     * only passes the offset on to the title view.
     */
    private boolean userTouched = false;
    /**
     * Backs ringAdapter, and click positions index into it; handleMineData clears and refills it
     * on each result.
     */
    private List<RingInfoBean> ringList = new ArrayList<>();
    /**
     * Holds the single empty-list tip shown when the user owns no rings apart from a worn one.
     */
    private List<String> emptyTipsList = new ArrayList<>();

    /**
     * Read from the "backFinish" extra; it decides whether the empty-page button closes this page
     * or opens the store, and whether onDestroy keeps the shared bitmap cache.
     */
    private boolean backFinish = false;


    /**
     * Screen height minus status bar height, set in onCreate and again in onResume; the app bar
     * listener compares the content height against it.
     */
    private int availableHeight;
    private int statusBarHeight;
    //佩戴中的指环
    private RingInfoBean wearRing;
    //是否在佩戴戒指
    private boolean isWearing = false;
    //空列表高度
    private int emptyListHeight = 0;

    private AppBarLayout appBarLayout;

    public MyRingActivity() {
        DensityUtils.dip2px(ApplicationBase.instance, 11);
        availableHeight = 0;
        statusBarHeight = DeviceUiUtils.getStatusBarHeight();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        fullScreen = false;
        setContentView(R.layout.activity_my_ring);
        backFinish = getIntent().getBooleanExtra("backFinish", false);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.applyStatusBarStyle(this);
        availableHeight = getAvailableHeight();
        // The instance is not kept here; the presenter field is filled only by setPresenter, and
        // the calls two lines below depend on it.
        new RingPresenterImpl(this);
        initView();
        setupAppBarListener();
        // The grid adapter is installed before any data arrives, so the list is empty until the
        // first result.
        setupRingList();
        // Cached data is requested before the network refresh, so the page can fill before the
        // refresh returns.
        presenter.loadMineListFromCache();
        presenter.refreshMineList("chat");
    }

    /**
     * 设置appBar监听
     */
    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            //标题栏高度动态适配
            titleView.setLessHeight(topImageView.getHeight());
            // Example: list 800 px, image 600 px, status bar 60 px gives 1340; with
            // availableHeight 1800 the content is under one screen and the bar is pinned at 0,
            // while with 1000 the allowed scroll is 340 px.
            int totalHeight = recyclerView.getHeight() + topImageView.getHeight() - statusBarHeight;
            //用户触摸后，内容不足一屏时固定appBar位置，否则限制最大滚动距离
            if (userTouched && totalHeight < availableHeight) {
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    behavior.setTopAndBottomOffset(0);
                }
                titleView.onScrollChanged(Math.abs(0));
            } else if (userTouched) {
                int scrollHeight = totalHeight - availableHeight;
                // verticalOffset is zero or negative as the bar collapses upward; in the 340 px
                // example an offset of -200 is kept, and -500 is clamped to -340 with 340 sent to
                // the title view.
                if (Math.abs(verticalOffset) <= scrollHeight) {
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior != null) {
                        behavior.setTopAndBottomOffset(verticalOffset);
                    }
                    titleView.onScrollChanged(Math.abs(verticalOffset));
                } else {
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior != null) {
                        behavior.setTopAndBottomOffset(-scrollHeight);
                        titleView.onScrollChanged(scrollHeight);
                    }
                }

            } else {
                // Before any touch the offset is passed on unchanged, with no limit applied.
                titleView.onScrollChanged(Math.abs(verticalOffset));
            }
        });
    }

    /**
     * 设置空列表
     */
    private void setupEmptyList() {
        // Posted so the size is computed after layout: coordinator height minus the list's top
        // minus 71 dp, for example 2000 - 900 - 213 (71 dp at density 3) = 887 px; until then the
        // adapter uses the previous emptyListHeight, which is 0 the first time.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                emptyListHeight = findViewById(R.id.coordinator).getHeight() - recyclerView.getTop() - DeviceUiUtils.dipToPx(MyRingActivity.this, 71.0F);
                if (emptyAdapter != null) {
                    emptyAdapter.setHeight(emptyListHeight);
                    emptyAdapter.notifyDataSetChanged();
                }
            }
        });
        // Switches the list to a vertical linear layout holding the tips adapter; setupRingList
        // switches it back to the grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        emptyAdapter = new RingMineRingEmptyAdapter(R.layout.item_ring_mine_list_empty, emptyTipsList, this);
        emptyAdapter.setHeight(emptyListHeight);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(emptyAdapter);
    }

    /**
     * 设置指环列表
     */
    private void setupRingList() {
        // Each call builds a new grid manager and adapter, which is how handleMineData restores
        // the grid after the empty list was shown.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        ringAdapter = new RingMineRingAdapter(R.layout.item_ring_mine_list, ringList);
        ringAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickUtils.isFastClick()) return;
            // The intent goes out through BaseRingActivity.startActivity, so a non-empty ring user
            // id is attached; wearStatus "0" and fromType "2" mark a ring opened from the grid.
            Intent intent = new Intent(this, RingInfoActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("wearStatus", "0");
            intent.putExtra("isShowWear", true);
            intent.putExtra("oid", ringList.get(position).getOid());
            intent.putExtra("give_oid", ringList.get(position).getGive_oid());
            intent.putExtra("bean", ringList.get(position));
            intent.putExtra("fromType", "2");
            startActivity(intent);
        });
        recyclerView.setAdapter(ringAdapter);
    }

    /**
     * 显示佩戴中的指环
     */
    private void showWearRing(boolean isShowEmptyData) {
        // Either a null worn ring or the flag shows the not-worn header, and isWearing is cleared
        // so the imageOK click does nothing.
        if (wearRing == null || isShowEmptyData) {
            //如果没有佩戴中指环
            isWearing = false;
            dynamicBgView.setVisibility(View.GONE);
            dynamicBgView.stopAnimation(true);
            findViewById(R.id.anchor).setVisibility(View.GONE);
            wearHintText.setText("未佩戴");
            wearNameText.setVisibility(View.INVISIBLE);
            wearNumberText.setVisibility(View.INVISIBLE);
            wearStatusText.setVisibility(View.GONE);
            bgImageView.setVisibility(View.GONE);
        } else {
            isWearing = true;
            findViewById(R.id.anchor).setVisibility(View.VISIBLE);
            dynamicBgView.setVisibility(View.VISIBLE);
            wearNameText.setVisibility(View.VISIBLE);
            wearStatusText.setVisibility(View.GONE);
            wearNumberText.setVisibility(View.VISIBLE);
            // An empty wear number is cleared rather than left over from an earlier ring, while an
            // empty name leaves whatever text the view already had.
            if(!StringUtils2.isEmpty(wearRing.getWear_number()))
                wearNumberText.setText(wearRing.getWear_number());
            else
                wearNumberText.setText("");
            if(!StringUtils2.isEmpty(wearRing.getName()))
                wearNameText.setText(wearRing.getName());
            wearHintText.setText("佩戴中");
            loadRingBackground(wearRing);
        }
    }

    private void handleMineData(MineDataBean mineDataBean) {
        if (mineDataBean != null && mineDataBean.getData() != null) {
            // The empty page is shown when there is no data, or when there is no worn ring (null,
            // or with an empty rid) and the ring list is null or empty. Example: a worn ring with
            // rid "" and three rings in the list shows the page with the not-worn header and a
            // grid of three.
            if (mineDataBean.getData().getWear_ring() == null && CollectionUtils.isEmpty(mineDataBean.getData().getRing_list())) {
                showEmptyState(true);
            } else if (mineDataBean.getData().getWear_ring() != null && StringUtils2.isEmpty(mineDataBean.getData().getWear_ring().getRid()) && CollectionUtils.isEmpty(mineDataBean.getData().getRing_list())) {
                showEmptyState(true);
            } else {
                showEmptyState(false);
                wearRing = mineDataBean.getData().getWear_ring();
                // Repeats the rid test from the branch above, so a worn ring without an rid is
                // treated as not worn.
                boolean isShowEmptyData = mineDataBean.getData().getWear_ring() == null || StringUtils2.isEmpty(mineDataBean.getData().getWear_ring().getRid());
                showWearRing(isShowEmptyData);
                ringList.clear();
                if (mineDataBean.getData().getRing_list() != null) {
                    ringList.addAll(mineDataBean.getData().getRing_list());
                }
                // Reached only when a worn ring exists but the list is empty; the single tip comes
                // from the response's empty_tips.
                if (ringList.size() == 0) {
                    emptyTipsList.clear();
                    emptyTipsList.add(mineDataBean.getData().getEmpty_tips());
                    setupEmptyList();
                } else {
                    setupRingList();
                    if (ringAdapter != null) {
                        ringAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            showEmptyState(true);
        }
    }

    private void showEmptyState(boolean isShowEmpty) {
        if (isShowEmpty) {
            // While the empty page is shown the coordinator is hidden, and the tips text is the
            // only click target; its listener is removed again when content returns.
            findViewById(R.id.layoutLottieInit).setVisibility(View.VISIBLE);
            findViewById(R.id.lottie).setVisibility(View.VISIBLE);
            findViewById(R.id.textLoadingTips).setVisibility(View.VISIBLE);
            findViewById(R.id.coordinator).setVisibility(View.GONE);
            findViewById(R.id.textLoadingTips).setOnClickListener(this);
            titleView.applyDefaultTheme();
        } else {
            findViewById(R.id.layoutLottieInit).setVisibility(View.GONE);
            findViewById(R.id.lottie).setVisibility(View.GONE);
            findViewById(R.id.textLoadingTips).setVisibility(View.GONE);
            findViewById(R.id.coordinator).setVisibility(View.VISIBLE);
            findViewById(R.id.textLoadingTips).setOnClickListener(null);
        }
    }

    /**
     * 加载背景或动态背景
     */
    private void loadRingBackground(RingInfoBean info) {
        // Starts three independent loads: the detail background bitmap, which is only stored in
        // ImageCacheManager's cache under its URL; the static image into bgImageView; and the SVGA
        // animation into dynamicBgView.
        if (info == null) {
            return;
        }
        bgImageView.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().downloadBitmap(info.getImage_bg_detail(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingFailed(String url, View view) {

            }

            @Override
            public void onLoadingComplete(String url, @NonNull Bitmap loadedImage, View view) {
                if (ImageCacheManager.getInstance().getBitmapCache() != null) {
                    ImageCacheManager.getInstance().getBitmapCache().put(info.getImage_bg_detail(), loadedImage);
                }
            }
        });
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, info.getImage(), bgImageView, -1);
        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, info.getImage_dynamic(), dynamicBgView, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {
                // Once the animation has loaded, the static image is hidden so the animation
                // shows; if it fails, the static image stays.
                if (bgImageView == null) return;
                bgImageView.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        appBarLayout = findViewById(R.id.app_bar);
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.titleView);
        topImageView = findViewById(R.id.image);
        dynamicBgView = findViewById(R.id.svga);
        wearStatusText = findViewById(R.id.tv_tips);
        wearNumberText = findViewById(R.id.tv_id);
        wearNameText = findViewById(R.id.tv_name);
        wearHintText = findViewById(R.id.tv_wear);
        bgImageView = findViewById(R.id.bg);
        findViewById(R.id.imageOK).setOnClickListener(this);
        // Posted so the title view receives the image height after it has been measured.
        topImageView.post(new Runnable() {
            @Override
            public void run() {
                titleView.setLessHeight(topImageView.getHeight());
            }
        });
        // The right-hand title label is set only when a ring user id was passed in.
        if (StringUtils2.isNotEmpty(ringUserId)) {
            titleView.setRightName("戒指商城");
        }
        ViewHelper.getInstance().applyTextStyle(wearNumberText, wearHintText);
    }

    @Override
    public void showMineList(MineDataBean mineDataBean) {
        handleMineData(mineDataBean);
    }


    /**
     * Height of the default display minus the status bar, for example 2400 - 80 = 2320 px.
     */
    public int getAvailableHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels - DeviceUiUtils.getStatusBarHeight();
    }


    @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first down event of each gesture is checked, so any touch on the page turns on
        // the scroll limits in the app bar listener.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            userTouched = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // This listener is active only while showEmptyState(true) has set it.
        if (v.getId() == R.id.textLoadingTips) {
            if (backFinish) {
                finish();
            } else {
                startActivity(new Intent(this, RingStoreActivity.class));
            }
        } else if (v.getId() == R.id.imageOK) {
            // Acts only when the header shows a worn ring; wearStatus "1" and fromType "3" mark it
            // as opened from the header, and the ring user id is added as in the grid click.
            if (isWearing && wearRing != null) {
                if (ClickUtils.isFastClick()) return;
                Intent intent = new Intent(this, RingInfoActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("wearStatus", "1");
                intent.putExtra("isShowWear", true);
                intent.putExtra("oid", wearRing.getOid());
                intent.putExtra("give_oid", wearRing.getGive_oid());
                intent.putExtra("fromType", "3");
                intent.putExtra("bean", wearRing);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {

    }

    @Override
    protected void onDestroy() {
        // The shared bitmap cache is cleared on destroy unless backFinish was set, in which case
        // cached backgrounds are kept.
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (dynamicBgView != null) {
            dynamicBgView.clearAnimation();
            dynamicBgView.stopAnimation();
        }
        if (emptyAdapter != null) {
            emptyAdapter.release();
        }
        if (!backFinish && ImageCacheManager.getInstance().getBitmapCache() != null) {
            ImageCacheManager.getInstance().getBitmapCache().clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_0100":
                if (presenter != null) {
                    // Reloads from the network with the same argument that onCreate uses.
                    presenter.refreshMineList("chat");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume so the scroll limit follows the current display height.
        availableHeight = getAvailableHeight();
    }
}
