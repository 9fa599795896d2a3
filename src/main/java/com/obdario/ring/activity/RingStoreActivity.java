/*
 * Shows a ring store made of two parts: a vertically auto-scrolling carousel at the top, and a
 * two-column grid of rings grouped under full-width header rows. Both parts are filled from the
 * presenter through showRingStore. A Timer thread posts message 100 every 2.5 s to a Handler,
 * which advances scrollPosition, and it only does so while autoScrollEnabled is set and the
 * carousel has more than one item. Tapping a ring opens RingInfoActivity, while purchase requests
 * arrive as bus events that lead to presenter.operateRing and then onOperationResult. onDestroy
 * stops the timer, drains the handler and detaches the presenter.
 */
package com.obdario.ring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.ring.cache.ImageCacheManager;
import com.obdario.ring.contract.RingPresenter;
import com.obdario.ring.contract.RingStoreView;
import com.obdario.ring.contract.RingPresenterImpl;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.nearby.view.SpeedLinearLayoutManager;
import com.obdario.ring.adapter.RingStoreRingAdapter;
import com.obdario.ring.adapter.RingStoreTopAdapter;
import com.obdario.ring.entity.LoopBean;
import com.obdario.ring.entity.LoopItemBean;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingStoreDataBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 戒指商城 */
@EventBusEnabled
public class RingStoreActivity extends BaseRingActivity implements RingStoreView {

    private CommonTitleView titleView;

    private View loopContainer;

    private ImageView backgroundImage;

    private NoTouchRecyclerView topRecyclerView;

    private RingStoreTopAdapter topAdapter;

    private List<LoopItemBean> loopItems = new ArrayList<>();

    /**
     * Index of the carousel item last scrolled to. -1 means no carousel data has been bound yet,
     * which makes scrollToNext do nothing until bindLoopData sets it to 0.
     */
    private int scrollPosition = -1;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Gates both the timer's scroll requests and the purchase confirmation for EVENT_CODE_0099. It
     * is cleared in onPause unless a ring detail screen is being opened, and set again in
     * onResume.
     */
    private boolean autoScrollEnabled = true;

    private RecyclerView ringRecyclerView;

    private RingStoreRingAdapter ringAdapter;

    private RingPresenter presenter;

    /**
     * Flat list backing the grid: each group adds one header entry (isTitle true) followed by its
     * rings, and the span lookup indexes into it by adapter position.
     */
    private List<RingInfoBean> ringInfos = new ArrayList<>();

    /**
     * Created in startAutoScroll on the thread running initViews, so its messages are handled on
     * that thread. It is nulled in onDestroy, and the timer task checks for null before posting.
     */
    private RingStoreHandler handler;

    /** 从我的道具进来的添加 */
    private boolean comeFromMyProps;

    /** 正在跳转到戒指详情，暂停时保持轮播 */
    private boolean navigatingToRing = false;
    /** 设置需要跳转到戒指信息 */
    private String pendingRingId = "";

    @Override
    protected int initContentView() {
        return R.layout.activity_ring_store;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Empties the shared image cache before the screen builds its views; onDestroy clears it
        // again.
        if (ImageCacheManager.getInstance().getCache() != null) {
            ImageCacheManager.getInstance().getCache().clear();
        }
        titleView = findViewById(R.id.titleBar);
        loopContainer = findViewById(R.id.loop_container);
        topRecyclerView = findViewById(R.id.list);
        ringRecyclerView = findViewById(R.id.rclview);
        backgroundImage = findViewById(R.id.iv_lunbo);
        initTitleBar();
        initTopList();
        initRingGrid();
        startAutoScroll();
        ViewHelper.getInstance().applyTitleBarPadding(loopContainer);
    }

    /** 初始化标题 */
    private void initTitleBar() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(R.string.TomatoRing);

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());

        titleView.getTv_right().setText(R.string.my_rings);
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.common_c_888888));
        // The right-hand button opens the user's own rings; onCreate hides it when ringUserId is
        // non-empty.
        titleView.getTv_right().setOnClickListener(v-> CommonUtils.openMyRing(RingStoreActivity.this, true));
    }

    /** 初始化戒指轮播列表 */
    private void initTopList() {
        // The carousel shares loopItems with its adapter, so bindLoopData only changes that list
        // in place and notifies.
        SpeedLinearLayoutManager spl = new SpeedLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        topAdapter = new RingStoreTopAdapter(this, loopItems);

        topRecyclerView.setLayoutManager(spl);
        topRecyclerView.setAdapter(topAdapter);
    }

    private void startAutoScroll() {
        handler = new RingStoreHandler(this);
        timer = new Timer();
        // Runs on the Timer's background thread and touches no views; it only posts message 100
        // for the handler to act on.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (autoScrollEnabled && loopItems.size() > 1) {
                    if (handler != null) {
                        // Skips posting while an earlier message 100 is still queued, so ticks
                        // that arrive while the handler's thread is busy do not pile up into
                        // back-to-back scrolls.
                        if (handler.hasMessages(100)) return;
                        handler.sendEmptyMessage(100);
                    }
                }
            }
        };
        // First tick after 1000 ms, then every 2500 ms until onDestroy cancels the timer.
        timer.schedule(timerTask, 1000, 2500);
    }

    /** 轮播滚动到下一项 */
    private void scrollToNext() {
        // Guards the -1 state before any carousel data arrives. Each call pre-increments, so once
        // bindLoopData sets 0 the first tick scrolls to position 1 and the next to 2; the index is
        // never wrapped here.
        if (scrollPosition < 0) return;
        topRecyclerView.smoothScrollToPosition(++scrollPosition);
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * activity reachable, and a cleared reference turns the message into a no-op.
     */
    static class RingStoreHandler extends Handler {

        WeakReference<RingStoreActivity> activityRef;

        RingStoreHandler(RingStoreActivity storeActivity) {
            this.activityRef = new WeakReference<>(storeActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (activityRef != null) {
                    RingStoreActivity storeActivity = activityRef.get();
                    if (storeActivity != null) {
                        storeActivity.scrollToNext();
                    }
                }
            }
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // The instance is not stored here. presenter is only assigned in setPresenter, so the next
        // line depends on this constructor having called setPresenter with itself.
        new RingPresenterImpl(this);
        presenter.start();
        // Cached data is requested before the network refresh, so showRingStore may run twice; the
        // bind methods replace their lists each time rather than appending.
        presenter.loadStoreFromCache();
        // A non-empty ringUserId selects the "give" variant of the store request; otherwise an
        // empty type is sent.
        if (StringUtils2.isNotEmpty(ringUserId)) {
            presenter.refreshRingStore("give");
        } else {
            presenter.refreshRingStore("");
        }
    }

     @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }

    private void initRingGrid() {
        GridLayoutManager glm = new GridLayoutManager(this, 2) {

             @Override
             public boolean canScrollVertically() {
                 return false;
             }
        };

        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header entries take both columns and rings take one each. For example, [header,
                // r1, r2, r3] lays out as a full-width header, then r1 and r2 side by side, then
                // r3 alone.
                RingInfoBean infoBean = ringInfos.get(position);
                return infoBean.isTitle() ? 2 : 1;
            }
        });

        ringRecyclerView.setLayoutManager(glm);

        ringAdapter = new RingStoreRingAdapter(this, ringInfos);
        // Taps for which ClickUtils.isFastClick returns true are ignored before the detail screen
        // is opened.
        ringAdapter.setOnItemClickListener((bean, position, itemView) -> {
            if (ClickUtils.isFastClick()) return;
            openRingInfo(bean);
        });
        ringRecyclerView.setAdapter(ringAdapter);

        ringAdapter.notifyDataSetChanged();

    }

    private void bindLoopData(LoopBean loopBean) {
        // Null, missing or empty carousel data hides the whole carousel container and leaves
        // loopItems and scrollPosition as they were.
        if(loopBean == null || loopBean.getList() == null || loopBean.getList().size() == 0) {
            findViewById(R.id.loop_container).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.loop_container).setVisibility(View.VISIBLE);
        }
        loopItems.clear();
        loopItems.addAll(loopBean.getList());

        ImageLoader.getInstance().displayWithPlaceholder(this, loopBean.getImage_background(), backgroundImage,  -1);
        topAdapter.setText(loopBean.getImage_background());
        topAdapter.notifyDataSetChanged();
        // Starts auto-scroll on the first bind by lifting -1 to 0, but keeps a positive position
        // on later binds. For example, a refresh after five ticks leaves it at 5 instead of
        // jumping back.
        if (scrollPosition <= 0) scrollPosition = 0;
    }
    private void bindRingList(List<RingBean> ringBeans) {
        ringInfos.clear();
        if (ringBeans != null) {
            for (RingBean ringBean : ringBeans) {
                // Each group becomes a header entry carrying only the group image and the title
                // flag, followed by the group's rings.
                RingInfoBean title = new RingInfoBean();
                title.setImage(ringBean.getImage());
                title.setTitle(true);
                ringInfos.add(title);
                if (ringBean.getList() != null) ringInfos.addAll(ringBean.getList());
                // A ring id passed in the launch intent opens that ring's detail screen once it is
                // found. Clearing pendingRingId first keeps a second bind, such as the network
                // result after the cache, from opening it again. The break only leaves the current
                // group's inner loop.
                if (ListUtils.isNotEmpty(ringBean.getList()) && StringUtils2.isNotEmpty(pendingRingId)) {
                    for (RingInfoBean it : ringBean.getList()) {
                        if (pendingRingId.equals(it.getRid())) {
                            pendingRingId = "";
                            openRingInfo(it);
                            break;
                        }
                    }
                }
            }
        }
        ringAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StringUtils2.isNotEmpty(ringUserId)) {
            // titleView is used right after super.onCreate, so initViews must already have set it
            // during that call.
            titleView.getTv_right().setVisibility(View.GONE);
        }
        comeFromMyProps = getIntent().getBooleanExtra("KEY_MY_PROPS_COME_FROM", false);
        // Kept for bindRingList, which opens the matching ring once store data arrives.
        pendingRingId = getIntent().getStringExtra("KEY_RING_ID");
    }

    /** 打开戒指详情 */
    private void openRingInfo(RingInfoBean bean) {
        // Set before startActivity so the onPause it triggers keeps auto-scroll running; onResume
        // clears it again.
        navigatingToRing = true;
        Intent intent = new Intent(this, RingInfoActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("type","2");//来自商店
        intent.putExtra("rid", ""+bean.getRid());
        intent.putExtra("fromType","1");
        intent.putExtra("isShowBuy",true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();

        // Cancelling timer and task, then emptying and nulling the handler, means a tick already
        // running finds no handler and a queued message 100 never reaches scrollToNext.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (presenter != null) presenter.detachViews();

        if (topAdapter != null) topAdapter.release();
        if (ImageCacheManager.getInstance().getCache() != null) { ImageCacheManager.getInstance().getCache().clear(); }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        switch (message.getCode()) {
            case "EVENT_CODE_0099":
                // Purchase request, ignored without data or while autoScrollEnabled is false, that
                // is, while paused for anything other than opening a ring detail. The dialog shows
                // the price in gold coins and the ring name highlighted, and only its confirm
                // button calls operateRing with ringUserId.
                if (message.getData() == null) return;
                if (!autoScrollEnabled) return;
                if (message.getData() instanceof RingInfoBean) {
                    RingInfoBean ringBean = (RingInfoBean) message.getData();
                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
                    dialogs.setTitle("温馨提示");
                    dialogs.setHtmlMessage("将花费" + ringBean.getPrice() + "金币用于购买<br><font color='#9549ff'>" + ringBean.getName() + "</font>");
                    dialogs.setCancelable(true);
                    dialogs.setButtonTexts("确定", "取消", null);
                    dialogs.setButtons(DialogEnum.DialogType.ok_cancel, (pick, clickedDialog, extra1, extra2) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            if (presenter != null) presenter.operateRing(ringBean.getRid(), ringUserId, ringBean);
                        } else {
                            dialogs.dismiss();
                        }
                    });
                    dialogs.show();
                }
                break;
            case "EVENT_CODE_0142":
                // Same operateRing call as a confirmed purchase, but made without asking first.
                if (message.getData() instanceof RingInfoBean) {
                    RingInfoBean infoBean = (RingInfoBean) message.getData();
                    if (presenter != null) presenter.operateRing(infoBean.getRid(), ringUserId, infoBean);
                }
                break;
        }
    }

    @Override
    public void showRingStore(RingStoreDataBean data) {
        // Nothing is rebound when the response or its inner data is null, so the previous carousel
        // and grid stay as they were.
        if (data == null || data.getData() == null) return;

        bindLoopData(data.getData().getLunbo());
        bindRingList(data.getData().getRing());
    }

    @Override
    public void onOperationResult(OperationBean bean, RingInfoBean ringBean) {
        // Every successful operation shows the server message and broadcasts EVENT_CODE_0100.
        ToastUtils.show(bean.content);

        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0100"));

        // With a recipient in ringUserId, the ring is sent to that user as a chat message built
        // from the bought ring plus the oid from the result. EVENT_CODE_0011 is then broadcast and
        // the server tag, if any, is opened. Without a recipient or ring, the user's own rings are
        // opened instead.
        if (StringUtils2.isNotEmpty(ringUserId) && ringBean != null) {
            RingInfoBean infoBean = new RingInfoBean();
            infoBean.setTale(ringBean.getTale());
            infoBean.setImage(ringBean.getImage());
            infoBean.setImage_dynamic(ringBean.getImage_dynamic());
            infoBean.setName(ringBean.getName());
            infoBean.setOid(bean.getOid());
            infoBean.setRid(ringBean.getRid());
            ChatModuleManager.getInstance().sendRingMessageReceived(ringUserId,"此条消息仅支持高版本查看，请升级版本", infoBean);

            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            if (StringUtils2.isNotEmpty(bean.getTag())) {
                ConfigResponseParser.openTag(bean.getTag(), this);
            }
        } else {
            CommonUtils.openMyRing(this, true);
        }
    }


    @Override
    public void onNetError(NetResult netResult) {

    }

    @Override
    public void onStoreError() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-scroll and purchase events stop while paused, except when the pause comes from
        // openRingInfo.
        autoScrollEnabled = false;
        if (navigatingToRing) autoScrollEnabled = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoScrollEnabled = true;
        navigatingToRing = false;
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            intent.putExtra("KEY_MY_PROPS_COME_FROM",comeFromMyProps);
        }
        super.startActivity(intent);
    }

}
