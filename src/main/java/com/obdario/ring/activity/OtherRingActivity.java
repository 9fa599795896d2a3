/*
 * Shows another user's rings. The user id and nickname from the launching intent drive two
 * presenter loads, first from cache and then from the network, and showMineListByKey hands each
 * result to handleRingData. handleRingData chooses between an empty-state page and a coordinator
 * layout holding the worn-ring header and a two-column grid of rings grouped under title rows.
 * ringList is shared by the grid adapter, the span lookup and the click handler, so it is cleared
 * and refilled in place. While the user touches the screen, the touch flag and mScreenOffset, set
 * in onResume, limit how far the app bar may collapse.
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
import com.obdario.ring.adapter.RingMineRingEmptyAdapter;
import com.obdario.ring.adapter.RingOtherRingAdapter;
import com.obdario.ring.cache.ImageCacheManager;
import com.obdario.ring.contract.RingMineListView;
import com.obdario.ring.contract.RingPresenter;
import com.obdario.ring.contract.RingPresenterImpl;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.RingBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.view.MineRingTitleView;
import com.obdario.view.BaseObdaRioActivity;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 他人戒指列表展示 */
@EventBusEnabled
public class OtherRingActivity extends BaseObdaRioActivity implements RingMineListView, View.OnClickListener {

  private AppBarLayout appBarLayout;
  private MineRingTitleView titleView;
  private RecyclerView ringRecyclerView;
  private RingOtherRingAdapter otherRingAdapter;
  private RingPresenter presenter;
  private ImageView headerImage;
  private RensaVioSVGAImageView dynamicRingView;
  private TextView hintView;
  private TextView wearNumberText;
  private TextView statusText;
  private TextView nameText;
  private ImageView bgImage;
  /**
   * Set on ACTION_DOWN in dispatchTouchEvent. While true, the app-bar listener pins the offset
   * itself instead of only reporting it to the title view.
   */
  private boolean isTouching = false;
  /**
   * Filled with the single empty_tips text from a response whose grouped ring list came out empty,
   * and shown by the empty adapter.
   */
  private List<String> emptyTips = new ArrayList<>();
  private RingMineRingEmptyAdapter emptyAdapter;
  private boolean backFinish = false;
  /**
   * A flattened list: for each group, a title entry carrying the group image, followed by that
   * group's rings.
   */
  private List<RingInfoBean> ringList = new ArrayList<>();
  private boolean isWearing = false;
  private RingInfoBean wearRing;
  /**
   * Stays 0 until the post in initEmptyList has measured the layout.
   */
  private int emptyHeight = 0;
  private int itemSpacing = DensityUtils.dp2px(ApplicationBase.instance, 11);
  /**
   * Visible content height (screen height minus status bar), refreshed in each onResume.
   */
  private int mScreenOffset = 0;
  private String userId;
  private String nickName;
  int callCount = CommonUtils.getLocalCallCount(ApplicationBase.instance);
  private int statusBarHeight = DeviceUiUtils.getStatusBarHeight();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Assigned before super.onCreate so the value is already set while the base activity's
    // onCreate runs.
    initFullStatusBar = false;
    super.onCreate(savedInstanceState);
    guestView = false;
    setContentView(R.layout.ring_mine_ring_activity);
    backFinish  = getIntent().getBooleanExtra("backFinish",false);
    userId= getIntent().getStringExtra("userId");
    nickName = getIntent().getStringExtra("nickName");
    setRootViewFitsSystemWindows(false);
    StatusBarUtils.setStatusBar(this);
    // the presenter registers itself through setPresenter
    new RingPresenterImpl(this);
    // initView must run first, because the listener and the grid setup use the views it looks up.
    initView();
    initAppBarListener();
    initRingList();
    // The cached list is requested first so something can show before the network result replaces
    // it through the same callback.
    presenter.loadMineListFromCacheByKey(userId);
    presenter.loadMineListByKey(userId);
  }

  private void initAppBarListener() {
    // i is the app bar's vertical offset: 0 when fully expanded and negative as it collapses.
    // alphaOffset is the header height plus the list height minus the status bar. For example,
    // with a header of 600, a list of 2000, a status bar of 80 and mScreenOffset 2200, alphaOffset
    // is 2520. Offsets down to -320 pass through, and anything deeper is pinned at -320. If
    // everything fits within mScreenOffset, the bar is held at 0.
    appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {
      titleView.setLessHeight(headerImage.getHeight());
      int alphaOffset = (headerImage.getHeight() + ringRecyclerView.getHeight()) - statusBarHeight  ;
      // The content is shorter than the visible area, so collapsing is cancelled and the title is
      // told the offset is 0.
      if (isTouching && alphaOffset < mScreenOffset) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
          behavior.setTopAndBottomOffset(0);
        }
        titleView.onScrollChanged(Math.abs(0));
      } else {
        if (isTouching && Math.abs(i) <= alphaOffset - mScreenOffset) {
          AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
          if (behavior != null) {
            behavior.setTopAndBottomOffset(i);
          }
          titleView.onScrollChanged(Math.abs(i));

        } else if (isTouching) {
          AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
          if (behavior != null) {
            behavior.setTopAndBottomOffset(-(alphaOffset - mScreenOffset));
            titleView.onScrollChanged(alphaOffset - mScreenOffset);
          }
        } else {
          // With no touch recorded, the offset is only forwarded to the title view and not
          // clamped.
          titleView.onScrollChanged(Math.abs(i));
        }
      }
    });

  }


  /** 空戒指列表 */
  private void initEmptyList() {
    // Posted so it runs after layout, when the coordinator and list have real sizes. Until then
    // the adapter uses the current emptyHeight.
    ringRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        // Space left below the list's top, minus 71dp. For example, 2000 - 600 - 213 (71dp at 3x
        // density) = 1187 px.
        emptyHeight = findViewById(R.id.coordinator).getHeight() - ringRecyclerView.getTop() - DeviceUiUtils.dipToPx(OtherRingActivity.this, 71);
        if (emptyAdapter != null) {
          emptyAdapter.setHeight(emptyHeight);
          emptyAdapter.notifyDataSetChanged();
        }

      }
    });
    // Replaces the grid manager and adapter with a single-column list holding the tip item.
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    emptyAdapter = new RingMineRingEmptyAdapter(R.layout.ring_mine_empty_item, emptyTips, this);
    emptyAdapter.setHeight(emptyHeight);
    ringRecyclerView.setLayoutManager(layoutManager);
    ringRecyclerView.setAdapter(emptyAdapter);
  }

  /** 戒指列表 */
  private void initRingList() {
    otherRingAdapter = new RingOtherRingAdapter(ringList);
    // Title rows are not clickable, and taps that ClickUtils.isFastClick reports as too quick are
    // dropped.
    otherRingAdapter.setOnItemClickListener((adapter, view, position) -> {
      if(ringList.get(position).isTitle()){
        return;
      }
      if (ClickUtils.isFastClick()) {
        return;
      }
      // The last argument is "4" here and "5" for the worn-ring entry in onClick.
      RingInfoActivity.start("1", ringList.get(position).getRid(), ringList.get(position).getOid(), "", "", OtherRingActivity.this, true, "4");
    });
    ringRecyclerView.setAdapter(otherRingAdapter);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Title rows span both columns, so [title, a, b, c] lays out as title, then a and b, then
        // c alone.
        return ringList.get(position).isTitle() ? 2 : 1;
      }
    });
    ringRecyclerView.setLayoutManager(layoutManager);
    otherRingAdapter.notifyDataSetChanged();
  }

  /**
   * Shows the empty page when the data is null, when there is neither a worn ring nor any
   * ring_list item, or when the worn ring has an empty rid and ring_list is empty. The emptiness
   * check uses ring_list, but the grid is filled from ring_list_new. When that yields nothing, the
   * tip list is shown instead of the grid.
   */
  private void handleRingData(MineDataBean data) {
    if (data == null || data.getData() == null) {
      showEmptyState(true);
    } else {
      if (data.getData().getWear_ring() == null && CollectionUtils.isEmpty(data.getData().getRing_list()) ) {
        showEmptyState(true);
        return;
      } else if (data.getData().getWear_ring() != null && StringUtils2.isEmpty(data.getData().getWear_ring().getRid()) && CollectionUtils.isEmpty(data.getData().getRing_list())) {
        showEmptyState(true);
        return;
      }
      showEmptyState(false);
      wearRing = data.getData().getWear_ring();
      // Passes true when there is no worn ring or its rid is empty, which hides the worn-ring
      // header.
      updateWearState(data.getData().getWear_ring() == null || StringUtils2.isEmpty(data.getData().getWear_ring().getRid()));
      fillRingList(data.getData().getRing_list_new());
      // Only possible when ring_list_new is null or empty, because each group adds at least its
      // title entry.
      if (ringList.size() == 0) {
        emptyTips.clear();
        emptyTips.add(data.getData().getEmpty_tips());
        initEmptyList();
      } else {
        // Reinstalls the grid adapter and manager, which a previous switch to the empty list may
        // have replaced.
        initRingList();
        if (otherRingAdapter != null) {
          otherRingAdapter.notifyDataSetChanged();
        }
      }

    }
  }

  /**
   * For example, groups G1 with rings r1 and r2 and G2 with a null list produce [G1 title, r1, r2,
   * G2 title].
   */
  private void fillRingList(List<RingBean> ring_list_new) {
    ringList.clear();
    if (ring_list_new != null) {
      for (RingBean ring : ring_list_new) {
        RingInfoBean titleBean = new RingInfoBean();
        titleBean.setImage(ring.getImage());
        titleBean.setTitle(true);
        ringList.add(titleBean);
        if (ring.getList() != null) ringList.addAll(ring.getList());
      }
    }

    otherRingAdapter.notifyDataSetChanged();


  }



  /**
   * Switches between the empty page (scroll content, description and the tv_ok button) and the
   * coordinator. The tv_ok listener is attached only while that button is visible.
   */
  private void showEmptyState(boolean show) {
    if (show) {
      findViewById(R.id.nestedScroll).setVisibility(View.VISIBLE);
      findViewById(R.id.layout_mine_ring_desc).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_ok).setVisibility(View.VISIBLE);
      findViewById(R.id.coordinator).setVisibility(View.GONE);
      findViewById(R.id.tv_ok).setOnClickListener(this);
      titleView.applyDefaultTheme();
    } else {
      findViewById(R.id.nestedScroll).setVisibility(View.GONE);
      findViewById(R.id.layout_mine_ring_desc).setVisibility(View.GONE);
      findViewById(R.id.tv_ok).setVisibility(View.GONE);
      findViewById(R.id.coordinator).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_ok).setOnClickListener(null);
    }
  }


  /**
   * Screen height in pixels minus the status bar height, used as mScreenOffset.
   */
  public int getContentHeight() {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics.heightPixels - DeviceUiUtils.getStatusBarHeight();
  }


  /**
   * Stores the detail background bitmap in the shared bitmap cache when one exists, shows the
   * static ring image in bgImage, and hides bgImage once the animated ring has loaded. If loading
   * fails, the static image stays.
   */
  private void loadBackground(RingInfoBean wearRing) {
    if (wearRing == null) {
      return;
    }
    bgImage.setVisibility(View.VISIBLE);
    RensaVioImageLoader.getInstance().downloadBitmap(wearRing.getImage_bg_detail(), new ImageLoadCallback<Bitmap>() {
      @Override
      public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
        if(ImageCacheManager.getInstance().getBitmapCache()!=null){
          ImageCacheManager.getInstance().getBitmapCache().put(wearRing.getImage_bg_detail(), bitmap);
        }

      }

      @Override
      public void onLoadingFailed(String imageUri, View view) {

      }
    });

    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, wearRing.getImage(), bgImage, -1);

    SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, wearRing.getImage_dynamic(), dynamicRingView, new SvgaCacheManager.SvgaLoadCallback() {
      @Override
      public void onSuccess() {
        if(bgImage==null){
          return;
        }
        bgImage.setVisibility(View.GONE);
      }

      @Override
      public void onError() {

      }
    });
  }




  @Override
  public void setPresenter(RingPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void showError(NetResult data) {

  }

  @Override
  public void showMineListByKey(MineDataBean data) {
    handleRingData(data);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Only ACTION_DOWN sets the flag, and the event is always passed on to the normal dispatch.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      isTouching = true;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onClick(View v) {
    // With backFinish the button returns to the caller, otherwise it opens RingStoreActivity.
    if (v.getId() == R.id.tv_ok) {
      if (backFinish) {
        finish();
      } else {
        Intent ringStoreActivity = new Intent(this, RingStoreActivity.class);
        startActivity(ringStoreActivity);
      }
    } else if(v.getId() == R.id.ivMineHelp){
      // The help view opens details only while a worn ring is shown.
      if(isWearing&&wearRing!=null){
        if (ClickUtils.isFastClick()) {
          return;
        }
        RingInfoActivity.start("1", wearRing.getRid(), wearRing.getOid(), "", "", OtherRingActivity.this, true, "5");
      }
    }
  }

  /**
   * @param isNull 穿戴戒指信息，是否为空
   */
  private void updateWearState(boolean isNull) {
    // An empty wear number clears the text, but an empty name leaves whatever text nameText
    // already had.
    if (wearRing == null || isNull) {
      isWearing = false;
      dynamicRingView.setVisibility(View.GONE);
      dynamicRingView.stopAnimation(true);
      findViewById(2131303588).setVisibility(View.GONE);
      statusText.setText("未佩戴");
      nameText.setVisibility(View.INVISIBLE);
      wearNumberText.setVisibility(View.INVISIBLE);
      hintView.setVisibility(View.GONE);
    } else {
      isWearing = true;
      findViewById(2131303588).setVisibility(View.VISIBLE);
      dynamicRingView.setVisibility(View.VISIBLE);
      nameText.setVisibility(View.VISIBLE);
      hintView.setVisibility(View.GONE);
      wearNumberText.setVisibility(View.VISIBLE);
      if(!StringUtils2.isEmpty(wearRing.getWear_number())){
        wearNumberText.setText(wearRing.getWear_number());
      }else {
        wearNumberText.setText("");
      }

      if (!StringUtils2.isEmpty(wearRing.getName())) {
        nameText.setText(wearRing.getName());
      }
      statusText.setText("佩戴中");
      // Only reached for a worn ring, so loadBackground always receives a non-null ring here.
      loadBackground(wearRing);

    }
  }


  private void initView() {


    appBarLayout = findViewById(R.id.app_bar);
    ringRecyclerView = findViewById(R.id.ring_list);
    titleView = findViewById(R.id.title);
    headerImage = findViewById(R.id.civ_header_image);
    dynamicRingView = findViewById(R.id.svga_image_view);
    hintView = findViewById(R.id.tv_hint);
    wearNumberText = findViewById(R.id.tv_number);
    nameText = findViewById(R.id.tv_ring_name);
    statusText = findViewById(R.id.tv_wear_status);
    bgImage = findViewById(R.id.bg_img);
    View mineHelp = findViewById(R.id.ivMineHelp);
    mineHelp.setOnClickListener(this);

    // The header height is known only after layout, so it is read in a post. The app-bar listener
    // also refreshes it on every offset change.
    headerImage.post(new Runnable() {
      @Override
      public void run() {
        titleView.setLessHeight(headerImage.getHeight());
      }
    });


    titleView.setLeftName(nickName+"的戒指");
    titleView.setRightName("戒指商城");


    ViewHelper.getInstance().applyTextStyle(wearNumberText,statusText);


  }



  @Override
  protected void onDestroy() {
    // The SVGA resources for this activity are released before super.onDestroy.
    SvgaCacheManager.getInstance().releaseSvga(this);

    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
    if(dynamicRingView!=null){
      dynamicRingView.clearAnimation();
      dynamicRingView.h();
    }
    if(emptyAdapter!=null){
      emptyAdapter.release();
    }
    // The shared bitmap cache is cleared only when the page was not opened with backFinish.
    if(!backFinish&&ImageCacheManager.getInstance().getBitmapCache()!=null){
      ImageCacheManager.getInstance().getBitmapCache().clear();
    }
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventMessage<Object> event) {
    super.onMessageEvent(event);
    switch (event.getCode()) {
      // Reloads only from the network, not from the cache.
      case "EVENT_CODE_0100": {
        if (presenter != null) {
          presenter.loadMineListByKey(userId);
        }
      }
      break;
      default:
        break;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Recomputed on every resume so the app-bar clamp uses the current display height.
    mScreenOffset = getContentHeight();

  }
}
