/*
 * Shows one topic's poster feed: a collapsing header filled from the topic's init data above a
 * two-column staggered grid of posts that pages by offset and cursor. onCreate sizes the header
 * around the status bar and asks the presenter for the init data and the first page, and the
 * presenter answers through showPosterInit, showPosterList or showError. pageOffset and cursor are
 * shared by the pull callbacks, the reload button and the event handler, and setting pageOffset
 * back to 0 is what makes showPosterList replace the list instead of appending. The join button
 * opens a multi-image gallery, and the chosen images are compressed and passed to the publish
 * route with the topic's init data.
 */
package com.obdario.dynamic.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.dynamic.adapter.BlogPosterListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import core.app.common.util.FileConfig;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import core.app.media.compress.CompressOption;
import core.app.dynamic.poster.PosterBinder;
import core.app.dynamic.poster.PosterContract.PosterView;
import core.app.dynamic.poster.PosterContract.PosterPresenter;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.util.StringUtil2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import core.base.library.common.component.event.PageStatistics;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.e_2;
import com.obdario.common.util.statusbar.StatusBarUtil;
import core.app.media.file.FileUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import core.app.config.CompressDefaults;
import core.base.sdk.framework.net.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
@Route(path = "/app/DynamicPosterActivity")
@PageStatistics
public class DynamicPosterActivity extends BaseDynamicActivity implements PosterView {

	public View            statusBarPlaceholder;
	public PosterPresenter presenter;
	public LoadingDataView          loadingView;
	public CommonTitleView          titleBar;
	public LinearLayout             topContentLayout;
	public RelativeLayout           topLayout;
	public RelativeLayout           joinButton;
	public SmartRefreshLayout       refreshLayout;
	public RecyclerView             recyclerView;
	public BlogPosterListAdapter    posterAdapter;
	/**
	 * Backing list handed to the adapter by reference, so it is changed in place and the adapter
	 * is notified after each change.
	 */
	public List<BlogPosterEntity>   posterList     = new ArrayList<>();
	public ImageView                coverImage;
	public BlogPosterInitEntity     posterInit;
	public TextView                 titleView;
	public TextView                 sloganView;
	public TextView                 hotView;
	public AppBarLayout             appBarLayout;
	/**
	 * App bar offset in pixels over which the title bar fades from transparent to opaque white.
	 */
	public float                    scrollThreshold = 200; // 滚动阈值
	/**
	 * Replaced in initDatas by the "topic_type" intent extra, which is null if the extra is
	 * absent.
	 */
	public String                   topicType       = "xx";
	/**
	 * Paging token sent with each list request and replaced by the one each showPosterList
	 * receives.
	 */
	public String                   cursor          = "0";
	/**
	 * Grows by 20 after each non-empty page; 0 marks a load from the start.
	 */
	private int                     pageOffset      = 0;

	@Override
	public int initContentView() {
		return R.layout.ms_activity_dynamic_poster;
	}

	@Override
	public void setPresenter(PosterPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void initDatas() {
		super.initDatas();
		// Read here, before onCreate's first requests, so they use the topic passed by the caller.
		topicType = getIntent().getStringExtra("topic_type");
		if (posterAdapter == null) {
			posterAdapter = new BlogPosterListAdapter(R.layout.dynamic_item_poster, posterList);
		}
		// Two columns; GAP_HANDLING_NONE stops the manager from moving items between spans by
		// itself, so span assignments are invalidated on each scroll state change below to
		// recompute them.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setAdapter(posterAdapter);
		recyclerView.setLayoutManager(layoutManager);
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		// The first callback resets offset and cursor and reloads from the start; the second asks
		// for the next 20 with the current offset and cursor.
		refreshLayout.H(new e_2() {
			@Override
			public void l7(@NonNull j_2 refreshLayout) {
				pageOffset = 0;
				cursor = "";
				presenter.loadPosterList(topicType,pageOffset,20,cursor);
			}

			@Override
			public void Z1(@NonNull j_2 refreshLayout) {
				presenter.loadPosterList(topicType,pageOffset,20,cursor);
			}
		});
		posterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The adapter's data is posterList, so position indexes the same entity shown in
				// the cell.
				BlogPosterEntity bpe = (BlogPosterEntity) adapter.getData().get(position);
				// 审核中不允许点击
				if ("1".equals(bpe.getIn_audit())){
					ToastUtils.show("正在审核中，请耐心等待结果~");
					return;
				}
				// The whole entity is passed as the "entity" extra, so the detail screen needs no
				// further lookup to start.
				Intent intent = new Intent(DynamicPosterActivity.this,Dynamic_Details_Activity.class);
				intent.putExtra("entity",bpe);
				startActivity(intent);
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				layoutManager.invalidateSpanAssignments();
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	@Override
	public void initViews() {
		super.initViews();
		loadingView = findViewById(R.id.loadingView);
		titleBar = findViewById(com.rensavio.im.R.id.titleBar);
		coverImage = findViewById(R.id.imageCover);
		appBarLayout = findViewById(R.id.appbarLayout);
		refreshLayout = findViewById(com.rensavio.im.R.id.smartRefreshLayout);
		topLayout = findViewById(R.id.layoutTop);
		topContentLayout = findViewById(R.id.layoutTopContent);
		titleView = findViewById(R.id.textViewPosterTitle);
		sloganView = findViewById(R.id.textViewPosterDesc);
		hotView = findViewById(R.id.textViewPosterHot);
		joinButton = findViewById(R.id.rel_btn);
		recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);

		// Stays disabled until the first showPosterList, so the audit check below sees loaded
		// data.
		joinButton.setEnabled(false);
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 有正在审核中的不允许再次发布
				if (CollectionUtils.isNotEmpty(posterList) && "1".equals(posterList.get(0).getIn_audit())){
					ToastUtils.show("你有正在审核的动态，请审核结束后再试");
					return;
				}

				// Nothing opens until showPosterInit has stored the init data, which
				// onActivityResult forwards to the publish screen.
				if (posterInit != null) {
					// One to nine images, no camera or crop; request code 188 is the one
					// onActivityResult accepts.
					PictureSelector.create(DynamicPosterActivity.this)
							.openGallery(PictureMimeType.ofImage())
							.theme(R.style.picture_comm_style)
							.maxSelectNum(9)
							.minSelectNum(1)
							.imageSpanCount(4)
							.selectionMode(PictureConfig.MULTIPLE)
							.previewImage(true)
							.previewVideo(true)
							.isCamera(false)
							.isZoomAnim(true)
							.enableCrop(false)
							.compress(true)
							.synOrAsy(true)
							.glideOverride(160, 160)
							.selectionMedia(null)
							.minimumCompressSize(100)
							.fromActivity(DynamicPosterActivity.class.getName())
							.forMultiResult(188);
				}
			}
		});

		titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Three states: fully expanded gives a transparent bar with white icon and text; up to
		// scrollThreshold fades the background in; beyond it the bar is opaque white with the dark
		// back icon and black title.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				Logger.debug(TAG, "I:" + verticalOffset);
				if (Math.abs(verticalOffset) <= 0) {
					titleBar.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.common_transparent));// 设置 括标题栏 ，布局  背景
					titleBar.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);// 设置 括标题栏 左侧按钮
					titleBar.getTv_title().setTextColor(getResources().getColor(R.color.common_white));// 设置 括标题栏 文字颜色
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						statusBarPlaceholder.setBackgroundColor(getResources().getColor(R.color.common_transparent));
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} else {
						statusBarPlaceholder.setBackgroundResource(R.color.black);
					}
				} else {
					if (Math.abs(verticalOffset) <= scrollThreshold) {
						Logger.debug(TAG, "渐变中");// 状态栏渐变

						// Alpha grows linearly with the offset, e.g. offset -100 with threshold
						// 200 gives 100 / 200 * 255 = 127.5, cast to 127.
						float slide = (float) Math.abs(verticalOffset) / scrollThreshold * 255;   // 按 AppBarLayout 滑动距离计算透明度

						titleBar.getRel_commontitleView().setBackgroundColor(Color.argb((int) slide, 255, 255, 255));// 设置 括标题栏 ，布局 透明背景

						// The title stays fully transparent throughout the fade and only turns
						// black once the bar is opaque.
						titleBar.getTv_title().setTextColor(Color.argb(0, 0, 0, 0));// 设置 括标题栏 文字透明颜色
						// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; older versions get a
						// black placeholder instead of the fading white.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							statusBarPlaceholder.setBackgroundColor(Color.argb((int) slide, 255, 255, 255));
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
						} else {
							statusBarPlaceholder.setBackgroundResource(R.color.black);
						}
					} else {
						Logger.debug(TAG, "白色");

						titleBar.getRel_commontitleView().setBackgroundColor(Color.argb(255, 255, 255, 255));// 设置 括标题栏 ，布局 白色背景
						titleBar.getIv_left().setImageResource(R.drawable.common_selector_return_icon);// 设置 括标题栏 左侧按钮
						titleBar.getTv_title().setTextColor(Color.argb(255, 0, 0, 0));// 设置 括标题栏 文字黑色

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							statusBarPlaceholder.setBackgroundColor(Color.argb(255, 255, 255, 255));
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
						} else {
							statusBarPlaceholder.setBackgroundResource(R.color.black);
						}
					}
				}
			}
		});

	}

	/**
	 * SCROLL lets the header scroll off with the list, EXIT_UNTIL_COLLAPSED is used while no list
	 * has arrived; setLayoutParams is needed for the new flags to take effect.
	 */
	public void setTopScrollEnabled(boolean enabled){
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topLayout.getLayoutParams();
		if (enabled){
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
		}else{
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
		}
		topLayout.setLayoutParams(params);
	}

	@Override
	public void showPosterList(List<BlogPosterEntity> blogPosterEntities, String cursor) {
		setTopScrollEnabled(true);
		joinButton.setEnabled(true);
		this.cursor = cursor;
		// A zero offset means a load from the start, so the old items are cleared before adding.
		if (pageOffset == 0) {
			refreshLayout.Q();
			posterList.clear();
		} else {
			refreshLayout.x();
		}
		if (CollectionUtils.isNotEmpty(blogPosterEntities)){
			posterList.addAll(blogPosterEntities);
			refreshLayout.a0(true);
			// The offset moves by 20 for any non-empty page, whatever its actual size; an empty
			// page leaves offset unchanged.
			pageOffset += 20;
		}else{
			refreshLayout.a0(false);
		}

		// Loading status 2 when nothing is in the list, otherwise status 1 and the list is shown.
		if (CollectionUtils.isEmpty(posterList)) {
			loadingView.setStatus(2);
		} else {
			loadingView.setStatus(1);
			refreshLayout.setVisibility(View.VISIBLE);
		}
		posterAdapter.notifyDataSetChanged();
	}

	@Override
	public void showPosterInit(BlogPosterInitEntity blogPosterInitEntity) {
		// A null result is ignored, leaving posterInit null so the join button still opens
		// nothing.
		if (blogPosterInitEntity == null) {
			return;
		}
		posterInit = blogPosterInitEntity;
		titleView.setBackgroundColor(0);
		sloganView.setBackgroundColor(0);
		hotView.setBackgroundColor(0);
		hotView.setBackgroundResource(R.drawable.love_dynamic_shape_poster_hot_bg);
		titleView.setText(blogPosterInitEntity.getTitle());
		sloganView.setText(blogPosterInitEntity.getSlogan());
		// An empty hot value hides the badge with INVISIBLE, which keeps its layout space.
		if (StringUtil2.isEmpty(blogPosterInitEntity.getHot())) {
			hotView.setVisibility(View.INVISIBLE);
		} else {
			hotView.setVisibility(View.VISIBLE);
			hotView.setText(blogPosterInitEntity.getHot());
		}
		titleBar.getTv_title().setText(blogPosterInitEntity.getTitle());
		ImageLoaderHelper.getInstance().loadImage(blogPosterInitEntity.getPic(), coverImage);
	}

	@Override
	public void showError(ApiError apiError) {
		Logger.debug(TAG, "errorItem" + apiError.getCode());
		handleErrorAction(apiError);
		// Both refresh layout methods used at the end of a load are called, since either a full
		// load or a next-page load may have failed.
		refreshLayout.Q();
		refreshLayout.x();
		// Only a 404 switches to status 3, the same status used when the network is unavailable.
		if (apiError.getCode() == 404) {
			loadingView.setStatus(3);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片、视频、音频选择结果回调
		if (resultCode == Activity.RESULT_OK && requestCode == 188) {
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			if (selectList != null && selectList.size() > 0) {
				// Only the first selected item's type decides the route; a video is passed by its
				// path as "videPath".
				if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
					ARouter.getInstance().build("/app/Dynamic_PublicActivity").withString("topic_type", topicType).withSerializable("topic_init", posterInit).withString("videPath", selectList.get(0).getPath()).navigation();
				} else {
					UserPhotos userPhotos = new UserPhotos();
					ArrayList<UserAlbumInfo> userAlbumInfos = new ArrayList<>();
					for (int i = 0; i < selectList.size(); i++) {
						LocalMedia bean = selectList.get(i);
						// Each image is cached under its save name; an existing cached file is
						// reused, otherwise the image is compressed there within CompressDefaults'
						// maximum width and height.
						String saveName = MediaManager.getSaveName(bean.getPath());
						String filePath = FileConfig.cacheDir + "/" + saveName;
						boolean    isJpeg   = FileUtils.exists(filePath);
						if (!isJpeg) {
							isJpeg = MediaManager.compressImage(bean.getPath(), filePath, new CompressOption(CompressDefaults.maxWidth, CompressDefaults.maxHeight), 0, 50);
						}
						// Images whose compression fails are left out, so the album may hold fewer
						// entries than were selected.
						if (isJpeg) {
							if (!StringUtils.isEmpty(filePath)) {
								UserAlbumInfo item = new DragUserAlbumInfo();
								item.m_saveName = filePath;
								userAlbumInfos.add(item);
							}
						}
					}
					userPhotos.setAlbumInfos((java.util.ArrayList) userAlbumInfos);
					ARouter.getInstance().build("/app/Dynamic_PublicActivity").withString("topic_type", topicType).withSerializable("topic_init", posterInit).withSerializable("userPhotos", userPhotos).navigation();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class reads it during its own setup.
		initFullStatusBar = false;
		super.onCreate(savedInstanceState);
		// The presenter field must be set by the time the loads below run, as it is used without a
		// null check.
		new PosterBinder(this);
		setRootViewFitsSystemWindows(false);
		StatusBarUtil.setStatusBarStyle(this);
		LinearLayout.LayoutParams topParams = null;
		RelativeLayout.LayoutParams topContentParams = null;
		statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
		ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
		// Grows the placeholder by the status bar height so content drawn under the status bar is
		// pushed below it.
		params.height += DensityUtils.getStatusBarHeight();
		statusBarPlaceholder.setLayoutParams(params);

		topParams = (AppBarLayout.LayoutParams)topLayout.getLayoutParams();
		// Header is 175 dp plus the status bar height, e.g. 525 px at density 3 plus the status
		// bar.
		topParams.height = DensityUtil.dp2px(this, 175);
		topParams.height += DensityUtils.getStatusBarHeight();
		topLayout.setLayoutParams(topParams);

		topContentParams = (RelativeLayout.LayoutParams)topContentLayout.getLayoutParams();
		// Pushes the header content down by the status bar height; right and bottom margins become
		// 0.
		topContentParams.setMargins(topContentParams.leftMargin, topContentParams.topMargin + DensityUtils.getStatusBarHeight(), 0, 0);
		topContentLayout.setLayoutParams(topContentParams);

		// The header stays put until showPosterList enables scrolling.
		setTopScrollEnabled(false);

		// Offline start shows status 3 and sends no request; the reload button below retries both
		// loads.
		if (NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
			presenter.loadPosterInit(topicType);
			presenter.loadPosterList(topicType,pageOffset,20,cursor);
		} else {
			loadingView.setStatus(3);
		}

		loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setStatus(0);
				presenter.loadPosterInit(topicType);
				// Offset and cursor are reset so showPosterList treats the answer as a fresh list.
				pageOffset = 0;

				cursor = "";
				presenter.loadPosterList(topicType,pageOffset,20,cursor);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.destroy();
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		super.onMessageEvent(event);
		switch (event.getEventCode()) {
		// Reloads the list from the start.
		case "EVENT_CODE_0023":
			cursor = "";
			pageOffset = 0;
			presenter.loadPosterList(topicType,pageOffset,20,cursor);
			break;
		// Copies the updated counts and praise flag onto the matching post and rebinds only that
		// cell; the header count is added because adapter positions include headers.
		case "EVENT_CODE_0020":// 刷新对应的blog
			BlogEntity mBlog = (BlogEntity)event.getData();
			for (int ii = 0; ii < posterList.size(); ii++) {
				BlogEntity bb = posterList.get(ii);
				if (bb.getId().equals(mBlog.getId())) {
					Logger.debug(TAG, "列表刷新调试", "id:" + bb.getId() + ",点赞:" + mBlog.getPraises() + ",ii:" + ii);
					posterList.get(ii).setComments(mBlog.getComments());
					posterList.get(ii).setPraises(mBlog.getPraises());
					posterList.get(ii).setShares(mBlog.getShares());
					posterList.get(ii).setIs_praise(mBlog.getIs_praise());
					posterAdapter.notifyItemChanged(ii + posterAdapter.getHeaderLayoutCount(), "1");// 有效刷新
					// Stops at the first post with a matching id.
					break;
				}
			}
			break;
		}
	}
}
