/*
 * Shows a horizontally looping two-row grid of entries, a vertical rolling ticker, background
 * images, looping animations and background music, all filled from a paged list response. onCreate
 * wires the views and helpers, shows the cached first page at once, then asks the presenter for a
 * fresh first page. Each later page is requested from loadMoreListener while scrolling and
 * appended by bindHomeData. pageOffset, isLoading, loadingMore and pendingRefresh decide whether a
 * response replaces or extends the shared lists, and whether a refresh must wait for a load-more
 * to finish. EventBus messages from ThreeStoneSubmitActivity drive music pause and resume and
 * trigger refreshes.
 */
package com.obdario.threestone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadListener;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.threestone.adapter.ThreeScrollLooperAdapter;
import com.obdario.threestone.adapter.ThreeStoneLooperAdapter;
import com.obdario.threestone.dialog.ThreeStoneDialog;
import com.obdario.threestone.model.ListBean;
import com.obdario.threestone.model.ThreeStoneBean;
import com.obdario.threestone.presenter.ThreeStoneListView;
import com.obdario.threestone.presenter.ThreeStonePresenter;
import com.obdario.threestone.presenter.ThreeStonePresenterImpl;
import com.obdario.threestone.utils.AutoScrollHelper;
import com.obdario.threestone.utils.GalleryAnimHelper;
import com.obdario.threestone.utils.MusicHelper;
import com.obdario.threestone.utils.MusicManager;
import com.obdario.threestone.utils.PreloadingThreeStoneRecyclerView;
import com.obdario.threestone.utils.StarView;
import com.obdario.view.BaseObdaRioActivity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.obdario.common.util.AppTool;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for ThreeStonePresenter through the onList callbacks, and as the single click
 * handler for the overlay buttons.
 */
@EventBusEnabled
public class ThreeStoneHomeActivity extends BaseObdaRioActivity implements ThreeStoneListView, View.OnClickListener {

    /**
     * Offset sent with the next list request. 0 means the next response replaces all lists. It
     * grows by pageSize after each successful response.
     */
    private int pageOffset = 0;
    /**
     * True while a load-more request is in flight. refreshHomeData defers itself while this is
     * set, so a page-0 reset cannot interleave with an append.
     */
    private boolean loadingMore;
    /**
     * Set when a refresh is asked for during a load-more. finishLoadMore runs that refresh once
     * and clears the flag.
     */
    private boolean pendingRefresh;
    /**
     * Sent with every request and replaced by the timestamp of each successful response.
     */
    private String timestamp = "0";
    private String scene = "";
    private String fromUserId = "";
    private ThreeScrollLooperAdapter scrollAdapter;
    private GsonParser jsonParser;
    private ThreeStoneLooperAdapter looperAdapter;
    private NoTouchRecyclerView looperRecyclerView;
    /**
     * Shared by reference with looperAdapter and looperController, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<String> rollList;
    private boolean isResumed = true;
    private AutoScrollHelper looperController;
    private MusicHelper musicHelper;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared by reference with scrollAdapter, scrollController and preloadRecyclerView. It is
     * mutated in place so all of them see the same items.
     */
    private List<ListBean> listData;
    private RensaVioSVGAImageView stoneSvgaView,waterSvgaView,auroraSvgaView,buttonSvgaView;
    private View topView,rightButton;
    private ImageView myNameImage,backgroundImage,homeRollBgView,leftIcon;
    private boolean isLoading;
    private boolean hasNoMore;
    private PreloadingThreeStoneRecyclerView preloadRecyclerView;
    private GalleryAnimHelper scrollController = new GalleryAnimHelper();
    private FaceGifHelper loadingDialog;
    private boolean needShowAnimation;
    private StarView starView;
    private ThreeStoneBean homeBean;
    /**
     * True after this screen opens a link from a button. onPause keeps the music playing while it
     * is set, and submit-screen events set or clear it.
     */
    public boolean isSubmitting = false;
    private String toUserId = "";
    private String toUserName = "";
    private int pageSize = 100;
    /**
     * Adapter position of the entry flagged as the user's own, already shifted by centerOffset.
     */
    private int myItemPosition = 0;
    /**
     * Adapter position where the first data item is placed. It starts at 500 and is recomputed
     * from the list size in bindHomeData.
     */
    private int centerOffset = 500;
    private ThreeStonePresenter presenter;

    /**
     * Creates the shared collections before any view exists, so the adapters and helpers built
     * later in initView all hold these same instances.
     */
    public ThreeStoneHomeActivity() {
        jsonParser = new GsonParser();
        rollList = new ArrayList<String>();
        looperController = new AutoScrollHelper();
        listData = new ArrayList<>();
        new ListBean();
    }

    /**
     * Missing extras come back as null and replace the empty-string defaults. All four values are
     * passed unchanged to every list request.
     */
    private void readIntentExtras() {
        fromUserId = getIntent().getStringExtra("from_userid");
        toUserId = getIntent().getStringExtra("to_userid");
        toUserName = getIntent().getStringExtra("to_user_name");
        scene = getIntent().getStringExtra("scene");
    }

    /**
     * Renders the last cached first-page response before the network answers. Without a cache,
     * only the stone animation is loaded, from a fixed address. It must run after initView,
     * because bindHomeData uses the grid, the views and musicHelper.
     */
    private void loadCachedHome() {
        String cache = AppCacheDao.getInstance().getJsonByKey("KEY_THREE_STONE_HOME_CACHE");
        if (StringUtils2.isNotEmpty(cache)) {
            ThreeStoneBean bean = jsonParser.parse(cache, ThreeStoneBean.class);
            if (bean != null) {
                bindHomeData(bean);
            }
        }else {
            SvgaCacheManager.getInstance().loadSvgaUrl(this,"https://img1.liang520.com/vhuaboss/images/stone/stone1.svga",stoneSvgaView);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecycler(){

        // Two rows laid out horizontally, so positions 2k and 2k+1 share column k. The override
        // only changes how smoothScrollToPosition animates.
        gridLayoutManager = new GridLayoutManager(this, 2,GridLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel. At 480 dpi this is about 0.104 ms, so a 1000 px
                        // scroll takes roughly 104 ms; a larger numerator slows the scroll.
                        return 50f / displayMetrics.densityDpi; // 可调节速度
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Ignores the snap preference and always moves the target's start onto the
                        // box start, so the target column lands at the left edge.
                        return boxStart - viewStart;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        // With no item animator, the frequent notifyDataSetChanged calls redraw items without
        // change animations.
        recyclerView.setItemAnimator(null);

        scrollAdapter = new ThreeScrollLooperAdapter(this, listData);
        recyclerView.setAdapter(scrollAdapter);
        scrollAdapter.setTagClickListener(new ThreeScrollLooperAdapter.OnTagClickListener() {
            @Override
            public void onClick(String link) {
                if (!TextUtils.isEmpty(link)) {
                    ConfigResponseParser.handleLink(link, ThreeStoneHomeActivity.this);
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Negative left and right offsets of 10dp each make neighbouring columns overlap
                // by 20dp in total.
                outRect.left = -AppTool.dip2px(ThreeStoneHomeActivity.this,10);
                outRect.right = -AppTool.dip2px(ThreeStoneHomeActivity.this,10);
            }
        });

        // Gives the gallery helper the same adapter, list and RecyclerView as the grid, so its
        // looping and its focus and scale animations act on the items actually shown.
        scrollController.bindAdapter(scrollAdapter);
        scrollController.prepareScaleIn();
        scrollController.prepareScaleOut();
        scrollController.setItems(listData);
        scrollController.bindRecyclerView(recyclerView);
        scrollController.startLooping();
        scrollController.setActivity(this);
        scrollController.setView(findViewById(2131300334));

        // Scroll listener that is given loadMoreListener for requesting the next page. It also
        // gets the list, page size and layout manager it measures against.
        preloadRecyclerView = new PreloadingThreeStoneRecyclerView(listData,loadMoreListener,pageSize,gridLayoutManager);
        recyclerView.addOnScrollListener(preloadRecyclerView);
    }

    /**
     * Merges one response into the screen. On the first page (pageOffset 0) it replaces everything
     * and re-anchors the grid at centerOffset. On later pages it appends and keeps the visible
     * item in place.
     */
    private void bindHomeData(ThreeStoneBean bean) {
        if(bean == null || bean.getData() == null){
            return;
        }
        // Only the first page becomes homeBean, resets the no-more-data state and reconfigures the
        // music. Later pages contribute only list and ticker items.
        if(pageOffset == 0){
            homeBean = bean;
            hasNoMore = false;
            if (preloadRecyclerView != null) {
                preloadRecyclerView.setNoMoreData(false);
            }
            //音乐配置
            if(bean.getData().getMusic() != null){
                musicHelper.setMusicBean(bean.getData().getMusic());
                musicHelper.initDownloadMusic();
                musicHelper.musicAnimation(musicHelper.isMusicStatus());
            }else {
                musicHelper.setMusicBean(null);
            }
        }

        if(pageOffset == 0){
            rollList.clear();
        }
        rollList.addAll(bean.getData().getLunbo_list());
        // An empty ticker hides the ticker views and marks the position -1. The next check moves
        // it back to 0 on a first page.
        if(rollList == null || rollList.size() == 0){
            if (looperRecyclerView != null) {
                looperRecyclerView.setVisibility(View.GONE);
                homeRollBgView.setVisibility(View.GONE);
            }
            looperController.setPosition(-1);
        } else {
            if (looperRecyclerView != null) {
                looperRecyclerView.setVisibility(View.VISIBLE);
                homeRollBgView.setVisibility(View.VISIBLE);
            }
        }
        if(pageOffset == 0 && looperController.getPosition() == -1) {
            looperController.setPosition(0);
        }
        if(looperAdapter != null){
            looperAdapter.notifyDataSetChanged();
        }

        // For an append, this records the pixel left of the first visible view and its index
        // within the data. Example: old centerOffset 100, 100 items, first visible 130 gives
        // (130-100)%100 = 30.
        int currentFirstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int offset = 0;
        if(pageOffset != 0 && listData != null && listData.size() > 0){
            View firstView = gridLayoutManager.findViewByPosition(currentFirstVisibleItemPosition);
            offset = firstView != null ? firstView.getLeft() : 0;
            currentFirstVisibleItemPosition = (currentFirstVisibleItemPosition- centerOffset) % listData.size();
        }

        if(pageOffset == 0){
            listData.clear();
        }

        if(bean.getData().getList() != null){
            listData.addAll(bean.getData().getList());
        }
        // Places the data start further from position 0 for short lists. For example, 8 items give
        // 400, 15 give 375, 25 give 250 and 40 give 40.
        if(listData.size() > 0){
            if(listData.size() < 10){
                centerOffset = listData.size() * 50;
            }else if(listData.size() < 20){
                centerOffset = listData.size() * 25;
            }else if(listData.size() < 30){
                centerOffset = listData.size() * 10;
            }else {
                centerOffset = listData.size();
            }
        }
        // Uses the first page's has_data flag. The loop keeps the last item marked as the user's
        // own. Example: index 3 with centerOffset 400 gives 403.
        if("1".equals(homeBean.getData().getHas_data())){
            for(ListBean itemBean:listData){
                if("1".equals(itemBean.getIs_my())){
                    myItemPosition = listData.indexOf(itemBean) + centerOffset;
                }
            }
        }

        // Brackets each programmatic jump with setLoadingData(true) and then false. In the append
        // example, 200 items give centerOffset 200, so the jump goes to 230, shifted by the saved
        // left plus 30 px.
        if(pageOffset == 0){
            preloadRecyclerView.setLoadingData(true);
            gridLayoutManager.scrollToPositionWithOffset(centerOffset, 0);
            preloadRecyclerView.setLoadingData(false);
        }else {
            preloadRecyclerView.setLoadingData(true);
            gridLayoutManager.scrollToPositionWithOffset(centerOffset+currentFirstVisibleItemPosition, offset+30);
            preloadRecyclerView.setLoadingData(false);
        }

        // Hands the list over again after the change so the preloader and gallery helper count the
        // new size.
        preloadRecyclerView.setDataList(listData);
        if (scrollController != null) {
            scrollController.setItems(listData);
        }
        scrollAdapter.notifyDataSetChanged();

        // Artwork and the stone animation come only from the first page. Appended pages leave them
        // untouched.
        if(pageOffset == 0){
            SvgaCacheManager.getInstance().loadSvgaUrl(this,bean.getData().getStone_svga(),stoneSvgaView);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this,bean.getData().getTop_img(),findViewById(2131304237), -1);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this,bean.getData().getHome_roll_bg(),homeRollBgView, -1);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this,bean.getData().getBg_star(),findViewById(2131303719), -1);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this,bean.getData().getHome_hill(),findViewById(2131303746), -1);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this,bean.getData().getHome_fog(),findViewById(2131301395), -1);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this,bean.getData().getMyname_img(),myNameImage, -1);
        }
    }
    /**
     * Created before initLooper because the ticker adapter receives it. Its thread is stopped and
     * its caches are cleared in onDestroy.
     */
    private void initLoadingDialog() {
        loadingDialog = new FaceGifHelper(this);
        loadingDialog.setFaceSize(2131100601);
        loadingDialog.setAnimated(false);
        loadingDialog.setEnabled(true);
        loadingDialog.startThread();
    }

    /**
     * Vertical ticker over rollList. Its timer is paused and resumed through setAutoScroll in
     * onPause and onResume and stopped in onDestroy.
     */
    private void initLooper() {
        SpeedLinearLayoutValueManager speedLinearLayoutValueManager = new SpeedLinearLayoutValueManager(this, LinearLayoutManager.VERTICAL, false);
        speedLinearLayoutValueManager.setSpeed(1000f);
        looperAdapter = new ThreeStoneLooperAdapter(ThreeStoneHomeActivity.this, rollList,loadingDialog);
        looperRecyclerView.setLayoutManager(speedLinearLayoutValueManager);
        looperRecyclerView.setAdapter(looperAdapter);
        looperController.setItems(rollList);
        looperController.bindAdapter(looperAdapter);
        looperController.setRecyclerView(looperRecyclerView);
        looperController.startTimer();
    }

    /**
     * Releases whatever helper the MusicManager singleton held before registering this one, so a
     * new instance of this screen takes over the music. It must run before any bindHomeData call,
     * which uses musicHelper without a null check.
     */
    private void initMusic() {
        ImageView staticMusicButton = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_right);
        MusicManager.getInstance().release();
        musicHelper = new MusicHelper();
        MusicManager.getInstance().setMusicHelper(musicHelper);
        musicHelper.setmContext(this);
        musicHelper.setIv_right(staticMusicButton);
        musicHelper.setPrefix_path(AppStorage.stoneMusicPath);
        ViewHelper.getInstance().adjustForStatusBar((View) staticMusicButton);
    }

    /**
     * Loads three named animations from the shared cache. Each is shown from frame 0 with playback
     * started. Load errors are ignored, leaving that view empty.
     */
    private void loadSvgaEffects() {
        SvgaCacheManager.getInstance().loadSvga(this, "stone_button", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                buttonSvgaView.setVideoItem(videoItem);
                buttonSvgaView.stepToFrame(0,true);
            }

            @Override
            public void onError() {

            }
        });
        SvgaCacheManager.getInstance().loadSvga(this, "stone_aurora", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                auroraSvgaView.setVideoItem(videoItem);
                auroraSvgaView.stepToFrame(0,true);
            }

            @Override
            public void onError() {

            }
        });
        SvgaCacheManager.getInstance().loadSvga(this, "stone_water", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                waterSvgaView.setVideoItem(videoItem);
                waterSvgaView.stepToFrame(0,true);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Starts a first-page request. If a load-more is running, it is only flagged and replayed by
     * finishLoadMore, so the two responses cannot clash over pageOffset.
     */
    private void refreshHomeData() {
        if (loadingMore) {
            pendingRefresh = true;
            return;
        }
        pageOffset = 0;
        isLoading = true;
        if (preloadRecyclerView != null) {
            preloadRecyclerView.setLoadingData(true);
        }
        this.presenter.loadList(fromUserId, toUserId, pageOffset, pageSize, timestamp,scene);
    }

    /**
     * Button 0 becomes the cancel (negative) action and button 1 the OK (positive) action; any
     * later buttons are ignored. With a single button, the positive text stays null.
     */
    private void showEmptyTips(DialogButton tips) {
        if (tips == null) {
            return ;
        }
        // Attaches the dialog to the activity on top of the stack rather than to this one.
        CustomObdarioDialogs tipDialog = new CustomObdarioDialogs((Context) ActivityStack.getInstance().getTopActivityRef().get());
        tipDialog.setTitle("温馨提示");
        tipDialog.setPlainMessage(tips.getContent());
        tipDialog.setCancelable(true);
        String positiveTagValue = "";
        String positiveText = null;
        String negativeTagValue = "";
        String negativeText = null;
        for (int i = 0; i < tips.getButton().size(); i++) {
            DialogButton button = tips.getButton().get(i);

            if(i == 0){
                negativeText = button.getText();
                negativeTagValue = button.getTag();
            }else if(i == 1){
                positiveText = button.getText();
                positiveTagValue = button.getTag();
            }

        }
        // Copies the tags into effectively final locals so the dialog lambda can capture them.
        String positiveTag = positiveTagValue;
        String negativeTag = negativeTagValue;

        tipDialog.setButtonTexts(positiveText,negativeText,null);
        tipDialog.setButtons(DialogType.ok_cancel, (dialogPick, dialogInterface, s, obj) -> {
            if (DialogPick.ok.equals(dialogPick)) {
                if(StringUtils2.isNotEmpty(positiveTag)){
                    // Only a non-empty positive tag marks the screen as submitting and opens the
                    // link. The cancel path opens its tag unchecked.
                    isSubmitting = true;
                    ConfigResponseParser.handleLink(positiveTag, ThreeStoneHomeActivity.this);
                }

                tipDialog.dismiss();
            } else if (DialogPick.cancel.equals(dialogPick)) {
                ConfigResponseParser.handleLink(negativeTag, ThreeStoneHomeActivity.this);
                tipDialog.dismiss();
            }
        });
        tipDialog.show();

    }


    /**
     * Animates the grid to the user's own entry. When no animation was requested and has_data is
     * "0", it shows the server's empty tips instead. needShowAnimation is consumed here.
     */
    private void scrollToMyItem() {
        if(homeBean == null || homeBean.getData() == null){
            return;
        }else {
            if(needShowAnimation || !"0".equals(homeBean.getData().getHas_data())){
                needShowAnimation = false;
            }else {
                showEmptyTips(homeBean.getData().getEmpty_tips());
                return;
            }
        }

        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int targetPosition = 0;
        // Targets the top item of the column before the user's column. For example, 403 gives 400
        // and 402 gives 400, both the first item of column 200.
        if(myItemPosition % 2 == 0){
            targetPosition = myItemPosition - 2;
        }else {
            targetPosition = myItemPosition - 3;
        }
        int finalPosition = targetPosition;
        if (gridLayoutManager == null) return;

        // When more than 50 positions away, it first jumps to 30 positions short on the same side,
        // then smooth-scrolls the rest. For example, first visible 500 and target 400 give a jump
        // to 430.
        if (targetPosition >= 0) {
            preloadRecyclerView.setLoadingData(true);
            int dis = firstVisibleItem - targetPosition;
            if (Math.abs(dis) > 50) {
                if (dis > 0) {
                    recyclerView.scrollToPosition(targetPosition + 30);
                } else {
                    recyclerView.scrollToPosition(targetPosition - 30);
                }
            }
            // Posted so the smooth scroll starts after the jump has been laid out.
            // setNeedScrollBack is also set only once this posted scroll runs.
            recyclerView.post(() -> {
                recyclerView.smoothScrollToPosition(finalPosition);
                preloadRecyclerView.setNeedScrollBack(true);
                preloadRecyclerView.setLoadingData(false);
                scrollAdapter.notifyDataSetChanged();
            });
        }
        scrollController.focus(true);
    }

    /**
     * Order matters: loadingDialog must exist before initLooper, and musicHelper and
     * gridLayoutManager must exist before loadCachedHome calls bindHomeData.
     */
    private void initView(){
        starView = findViewById(2131303724);
        starView.showStars();
        looperRecyclerView = findViewById(2131301336);
        recyclerView = findViewById(2131303744);
        stoneSvgaView = findViewById(2131303745);
        waterSvgaView = findViewById(2131305878);
        auroraSvgaView = findViewById(2131296523);
        buttonSvgaView = findViewById(2131296669);
        myNameImage = findViewById(R.id.btn_name);
        backgroundImage = findViewById(R.id.btn_explain);
        rightButton = findViewById(R.id.right_button);
        topView = findViewById(2131304237);
        homeRollBgView = findViewById(2131301332);
        leftIcon = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        findViewById(2131300334).setOnClickListener(this);
        findViewById(2131300440).setOnClickListener(this);
        ImageView leftExitButton = findViewById(2131299258);
        // Each animation view is told to intercept detach from its window.
        stoneSvgaView.setInterceptDetachedFromWindow(true);
        waterSvgaView.setInterceptDetachedFromWindow(true);
        auroraSvgaView.setInterceptDetachedFromWindow(true);
        buttonSvgaView.setInterceptDetachedFromWindow(true);
        myNameImage.setOnClickListener(this);
        buttonSvgaView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        findViewById(2131300601).setOnClickListener(v->{
            ThreeStoneHomeActivity.this.finish();
        });
        initLoadingDialog();
        loadSvgaEffects();
        initLooper();
        initMusic();
        initRecycler();

        ViewHelper.getInstance().adjustForStatusBar(leftExitButton,looperRecyclerView,leftIcon);
    }

    /**
     * Passing true fades the overlay views to alpha 0, removes the ticker from layout and drops
     * the click handlers. Passing false restores the alpha, the visibility and the handlers.
     */
    public void setContentVisible(boolean hideContent) {
        if (!hideContent) {
            topView.setAlpha(1);
            rightButton.setAlpha(1);
            myNameImage.setAlpha(1);
            looperRecyclerView.setAlpha(1);
            homeRollBgView.setAlpha(1);

            looperRecyclerView.setVisibility(View.VISIBLE);

            myNameImage.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            buttonSvgaView.setOnClickListener(this);
        } else {
            topView.setAlpha(0);
            rightButton.setAlpha(0);
            myNameImage.setAlpha(0);
            looperRecyclerView.setAlpha(0);
            homeRollBgView.setAlpha(0);

            looperRecyclerView.setVisibility(View.GONE);

            myNameImage.setOnClickListener(null);
            rightButton.setOnClickListener(null);
            buttonSvgaView.setOnClickListener(null);
        }
    }

    /**
     * Stores the server timestamp, caches and binds the page, and only then advances pageOffset.
     * bindHomeData relies on pageOffset still being 0 to tell a replacement from an append.
     */
    @Override
    public void onListSuccess(ThreeStoneBean result) {
        if(result==null || result.getData() == null){
            finishLoadMore();
            return;
        }else{
            timestamp = result.getData().getTimestamp();
        }
        // Only first pages are cached, so loadCachedHome always restores a complete first screen.
        if(pageOffset == 0){
            AppCacheDao.getInstance().saveJson("KEY_THREE_STONE_HOME_CACHE", jsonParser.toJsonString(result));
        }

        bindHomeData(result);

        if(pageOffset == 0){
            // The server flag adds to a request already made by the refresh event; neither clears
            // the other here.
            if("1".equals(result.getData().getShow_animation())){
                needShowAnimation = true;
            }
            if(needShowAnimation){
                scrollToMyItem();
            }
        }

        pageOffset += pageSize;
        isLoading = false;
        if (preloadRecyclerView != null) {
            preloadRecyclerView.setLoadingData(false);
        }
        // A null or empty list stops further preloading until the next first page resets
        // hasNoMore.
        if(result.getData().getList() == null || result.getData().getList().size() == 0){
            hasNoMore = true;
            if (preloadRecyclerView != null) {
                preloadRecyclerView.setNoMoreData(true);
            }
        }
        finishLoadMore();
    }

    /**
     * Ends a load-more and runs at most one deferred refresh.
     */
    private void finishLoadMore() {
        loadingMore = false;
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshHomeData();
        }
    }

    @Override
    public void setPresenter(ThreeStonePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * pageOffset stays unchanged, so the next preload retries the same page.
     */
    @Override
    public void onListFailed(NetResult result) {
        isLoading = false;
        if (preloadRecyclerView != null) {
            preloadRecyclerView.setLoadingData(false);
        }
        finishLoadMore();
    }

    @Override
    public void onHttpError(NetResult result) {
    }

    @Override
    public void onClick(View v) {
        // The animated button and the right button both open the first page's button link. Nothing
        // happens when that link is empty.
        if (v.getId() == 2131296669 || v.getId() == R.id.right_button) {
            if(homeBean != null && homeBean.getData() != null && StringUtils2.isNotEmpty(homeBean.getData().getButton_tag())){
                isSubmitting = true;
                ConfigResponseParser.handleLink(homeBean.getData().getButton_tag(), this);
            }
        } else if (v.getId() == 2131300440) {
            if (homeBean == null || homeBean.getData() == null) {
                return;
            }
            ThreeStoneDialog dialog = new ThreeStoneDialog(this);
            dialog.setItems(homeBean.getData().getRule());
            dialog.setTopImageUrl(homeBean.getData().getExplain_bg());
            dialog.setBottomImageUrl(homeBean.getData().getExplain_title());
            dialog.show();
        }else if (v.getId() == R.id.btn_name) {
            scrollToMyItem();
        }else if(v.getId() == 2131300334){
            // Resets gallery focus only when it is focused and no animation is running.
            if (scrollController != null && scrollController.isFocused() && !scrollController.isAnimating()) {
                scrollController.resetFocus();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493178);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparentStatusBar(this);

        // The presenter field used by refreshHomeData is assigned only in setPresenter.
        new ThreeStonePresenterImpl(this);

        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));

        // Requests stone animation preloading before the views ask for any animation.
        SvgaCacheManager.getInstance().preloadStone();

        readIntentExtras();

        initView();

        loadCachedHome();

        refreshHomeData();

    }

    /**
     * Requests the next page at the current pageOffset unless the end was reached or a request is
     * running. It sets loadingMore so that a refresh arriving meanwhile is deferred.
     */
    private PreloadListener loadMoreListener = new PreloadListener() {
        @Override
        public void onPreload() {
            if(!hasNoMore && !isLoading){
                isLoading = true;
                loadingMore = true;
                if (preloadRecyclerView != null) {
                    preloadRecyclerView.setLoadingData(isLoading);
                }
                presenter.loadList(fromUserId, toUserId, pageOffset, pageSize, timestamp,scene);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases this screen's animations before the superclass teardown. The helpers below are
        // then stopped, and the music singleton is released last.
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();

        if(starView != null){
            starView.stopAnimations();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null) {
            loadingDialog.clearCaches();
            loadingDialog.stopThread();
        }
        if (looperController != null) {
            looperController.stopTimer();
        }
        if(musicHelper != null){
            musicHelper.onDestroy();
        }
        if(scrollController != null){
            scrollController.release();
        }
        MusicManager.getInstance().release();
    }

    /**
     * EVENT_CODE_0149 mirrors ThreeStoneSubmitActivity's lifecycle onto the music and
     * isSubmitting. EVENT_CODE_0150 triggers a first-page refresh, and the data "1" also requests
     * the scroll animation.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        if ("EVENT_CODE_0149".equals(msg.getEventCode())) {
            if (msg.getData() != null && msg.getData() instanceof String) {
                String title = (String) msg.getData();
                if (("onResume_" + ThreeStoneSubmitActivity.class.getName()).equals(title)) {
                    if (musicHelper != null) {
                        musicHelper.resume();
                    }
                }else if(("onPause_" + ThreeStoneSubmitActivity.class.getName()).equals(title)){
                    if (musicHelper != null) {
                        musicHelper.pause();
                    }
                }else if(("onDestroy_" + ThreeStoneSubmitActivity.class.getName()).equals(title)){
                    isSubmitting = false;
                    // Music resumes only if this screen is currently in the foreground.
                    if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED){
                        if (musicHelper != null) {
                            musicHelper.resume();
                        }
                    }
                }else if(("start_" + ThreeStoneSubmitActivity.class.getName()).equals(title)){
                    isSubmitting = true;
                }
            }
        }else if("EVENT_CODE_0150".equals(msg.getEventCode())){
            if(msg.getData() != null){
                Object data = msg.getData();
                if((data instanceof String) && "1".equals(data)){
                    needShowAnimation = true;
                    refreshHomeData();
                }
            }else{
                refreshHomeData();
            }
        }
    }

    /**
     * Stops gallery scrolling and the ticker timer. Music keeps playing only when a submission was
     * started from here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (scrollController != null) {
            scrollController.setScrollEnabled(false);
        }
        if (looperController != null) {
            looperController.setAutoScroll(isResumed);
        }
        if (isSubmitting)
            return;

        if (musicHelper != null) {
            musicHelper.pause();
        }
    }

    /**
     * Re-enables gallery scrolling and the ticker. The first resume skips music handling, which is
     * left to the data binding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        isSubmitting = false;
        if(scrollController != null){
            scrollController.setScrollEnabled(true);
        }
        if (looperController != null) {
            looperController.setAutoScroll(isResumed);
        }
        if (!firstResumeDone) {
            firstResumeDone = true;
            return;
        }
        if (isSubmitting)
            return;

        if(musicHelper!=null){
            // When CommonUtils.checkInterceptBusy("0") returns true, the music is switched off and
            // its animation stopped instead of resumed.
            if (CommonUtils.checkInterceptBusy("0")) {
                musicHelper.setMusicStatus(false);
                musicHelper.musicAnimation(false);
            } else {
                musicHelper.resume();
            }
        }
    }

    /**
     * Lets onResume tell the first resume after onCreate from later ones.
     */
    private boolean firstResumeDone = false;
}
