/*
 * Runs the screen where a CP diary entry is written, holding either one video or up to nine
 * photos, plus text, and hands it to the presenter for posting. onCreate copies the stored draft
 * first, then reads the video or photo list from the intent or the draft, builds the views and
 * applies the album config's word limit. Every later change to the photos, the video or the text
 * is written back through CpDraftHelper, so the draft follows the screen. Leaving either keeps
 * that draft or restores the copy. The video is held as one '#'-separated string: field 1 is its
 * duration in milliseconds and field 2 is the local file path.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.CpDailyDraftDBDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.RensaVioItemDragAndSwipeCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.PictureLibraryCallBack;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapChecker;
import com.obdario.cp.adapter.CpAlbumEditPhotosAdapter;
import com.obdario.cp.bean.CpAlbumConfigBean;
import com.obdario.cp.bean.CpAlbumEditPhotos;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpResultView;
import com.obdario.cp.utils.CpDraftHelper;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements PictureLibraryCallBack so that the video player can call showDialog on this activity
 * when the user deletes the video.
 */
@EventBusEnabled
public class CpDailyEditActivity extends CpBaseActivity implements View.OnClickListener, CpResultView,
		PictureLibraryCallBack{
	private TextView previewButton;// 预览按钮
	private View dragTipsView;// 拖拽提示
	private View videoPlayView;
	private TextView wordCountText;
	private View dragTipsDismissView;// 取消拖拽提示
	private EditText contentEditText;
	private TextView publishButton;
	/**
	 * Inflated once, on the first showFooterAddButton call, and then removed and re-added as the
	 * photo count changes.
	 */
	private View footerView;// 最后一位 +添加图片
	private RecyclerView photoRecyclerView;

	private CpDetailView presenter;

	private CpAlbumEditPhotosAdapter photoAdapter;
	/**
	 * The same list the adapter is built on. Code that changes it calls refreshPhotoState to
	 * redraw, and CpDraftHelper.setDraftPhotos to save.
	 */
	private ArrayList<CpAlbumEditPhotos> photoList = new ArrayList<>();
	
	/**
	 * Set by parseVideoInfo. videoWidth and videoHeight are swapped for 90 or 270 degree videos,
	 * and publishDaily also reuses them for the size of a single photo.
	 */
	private int rotation;// 定义视频旋转的角度
	private int videoWidth;
	private int videoHeight;
	private int bitrate;
	private View coverLayout;
	private ImageView coverImage;

	/**
	 * Null or empty means photo mode. Otherwise it holds the '#'-separated form until publishDaily
	 * replaces it with the plain file path.
	 */
	private String videoPath;
	/**
	 * Set when a drag starts and cleared by a tap on the grid or the root view. While it is set,
	 * refreshPhotoState keeps the delete icons shown.
	 */
	private boolean isDragging = false;
	/**
	 * Replaced in initData by the album config's word_limit when that config is present.
	 */
	private int wordLimit = 1000;
	private int maxVideoDuration = 60 * 1000;//ms
	private String cpId;
	private CpAlbumConfigBean albumConfig;
	/**
	 * Written by loadCoverImage once the cover frame is saved, and sent with the post. It stays
	 * null if saving failed.
	 */
	private String coverPath;
	private UserPhotos userPhotos;// 用来傳入照片浏览进行转换的数据
	private CpDailyDraftEntity originalDraft;// 进入编辑前的草稿

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpdailyedit);
		// 要用到软键盘就要加上这句
		openCheckSoftInput = true;
		new CpPresenterImpl(this);
		PictureLibraryCallBacks.add(this);
		// A copy: the dao hands out the one entity that the draft helpers then change.
		CpDailyDraftEntity first = CpDailyDraftDBDao.getInstance().getFirst();
		// This copy is taken before parseIntentData, which writes the intent's video or photos
		// into the stored draft.
		originalDraft = first == null ? null : new CpDailyDraftEntity(first.get_id(), first.getVideoPath(), first.getPicPathJson(), first.getCpDailyDesc());
		// The order matters: initView reads videoPath to choose between the cover and the grid,
		// fillDraftContent needs the edit text, and initData must see the draft text to place the
		// cursor and count words.
		parseIntentData();
		initView();
		fillDraftContent();
		initData();
		// Runs after initView because it sizes coverLayout.
		if (StringUtils2.isNotEmpty(videoPath)) {
			loadCoverImage();
		}
	}

	private void showFooterAddButton(){
		photoAdapter.setFooterViewAsFlow(true);
		if (footerView == null) {
			footerView = View.inflate(this, R.layout.picture_load_page_boost_footer, null);
			View addButton = footerView.findViewById(R.id.tv_more);
			addButton.setVisibility(View.VISIBLE);
			footerView.setOnClickListener(view -> openPictureSelector());
		}
		// Removing all footers before adding this one means repeated calls leave exactly one
		// footer.
		photoAdapter.removeAllFooterView();
		photoAdapter.addFooterView(footerView);
	}

	private void openPictureSelector(){
		// Both branches open an image gallery. With photos already present, the limit is what is
		// left of nine (4 photos allow 5 more) and request 1000 is used. An empty list allows 9,
		// uses request 1001 and passes the video config, and onActivityResult checks whether the
		// first result is a video.
		String fromActivity = PictureSelectionConfig.getInstance().fromActivity;
		if (ListUtils.isNotEmpty(photoList)){
			PictureSelector.create(this)
					.openGallery(PictureMimeType.ofImage())
					.theme(R.style.picture_comm_style)
					.maxSelectNum(9-photoList.size())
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
					.glideOverride(160,160)
					.selectionMedia(null)
					.minimumCompressSize(100)
					.fromActivity(fromActivity)
					.forResult(1000);
		}else {
			PictureSelector.create(this)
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
					.glideOverride(160,160)
					.selectionMedia(null)
					.minimumCompressSize(100)
					.fromActivity(fromActivity)
					.forMultiResult(1001,
							DynamicConfigManager.getInstance().getVideoConfig());
		}
	}

	private void removePhoto(int position) {
		// Positions at or past the end are ignored. The draft is saved only after a real removal.
		if (photoList != null && photoList.size() > position) {
			photoList.remove(position);
			refreshPhotoState();
			CpDraftHelper.setDraftPhotos(photoList);
		}
	}

	@Override
	public void showResult(BaseBean result) {

	}

	@Override
	public void onNetResult(NetResult net) {

	}

	@Override
	public void setPresenter(CpDetailView presenter) {
		// The only place the presenter is stored; publishDaily and onDestroy use it.
		this.presenter = presenter;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is shared by the picker and by the photo browser opened from the grid. Both
		// results pass through this block and the current_num check below.
		if (requestCode == 1000 || requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				// 图片选择结果回调
				try {
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					if (selectList != null && selectList.size() > 0) {
						// Only the first item decides the mode. A video replaces the photo flow
						// and goes through onNewIntent under the same "videPath" key that
						// parseIntentData reads.
						if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
							parseVideoInfo(selectList.get(0).getPath());
							Intent intent = new Intent();
							intent.putExtra("videPath", selectList.get(0).getPath());
							onNewIntent(intent);
						} else {
							List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
							ArrayList<CpAlbumEditPhotos> tempPhotos = new ArrayList<>();
							for (LocalMedia localMedia : localMedias) {
								String path = localMedia.getCompressPath();
								if (StringUtils2.isEmpty(path)) {
									path = localMedia.getPath();
								}
								// WebP files are re-encoded into the cache directory as JPEG,
								// named by time plus a UUID so that names never clash. If the file
								// was not written, the original path is kept.
								if (path.toLowerCase().endsWith(".webp")) {
									Bitmap bitmap = BitmapFactory.decodeFile(path);
									String dirPath = getCacheDir() + "/" + System.currentTimeMillis() +
											UUID.randomUUID().toString() + ".jpg";
									File file = new File(dirPath);
									PictureFileUtils.saveBitmapFile(bitmap, file);
									if (file.exists()){
										path = dirPath;
									}
								}

								CpAlbumEditPhotos photos = new CpAlbumEditPhotos();
								photos.setPath(path);
								tempPhotos.add(photos);
							}
							// New photos are appended after the existing ones, keeping the order
							// the user had.
							photoList.addAll(tempPhotos);
							refreshPhotoState();
							CpDraftHelper.setDraftPhotos(photoList);
						}
					}
				} catch (Exception e) {

				}
			}
		} else if (requestCode == 2000) {
			if (data != null) {
				String path = data.getStringExtra("video_path");
				if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(path) && videoPath.split("#").length > 2
						&& path.equals(videoPath.split("#")[2])) {
					videoPath = "";
					coverLayout.setVisibility(View.GONE);
					photoRecyclerView.setVisibility(View.VISIBLE);
					refreshPhotoState();
					CpDraftHelper.setDraftVideoPath(videoPath);
				}
			}
		}
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			if (data != null) {
				// The photo browser returns the index of a deleted photo. When the extra is
				// missing, the default of -1 means nothing was removed.
				int currentItem = data.getIntExtra("current_num", -1);
				if (currentItem != -1) {//如果删除了图片
					removePhoto(currentItem);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same confirmation as the cancel button.
		confirmExit();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.videoPlayView) {
			// Only a video string with at least three '#' fields is played, because field 2 is the
			// file given to the player. The result comes back as request 2000.
			if (!TextUtils.isEmpty(videoPath) && videoPath.split("#").length > 2) {
				Intent intent = new Intent(this, PictureVideoPlayActivity.class);
				intent.putExtra("video_path", videoPath.split("#")[2]);
				intent.putExtra("show_delete", true);
				startActivityForResult(intent, 2000);
			}
		}
	}

	@Override
	public void showDialog(PictureVideoPlayActivity activity) {
		CustomObdarioDialogs dialog = new CustomObdarioDialogs(activity);
		dialog.setTitle("提示");
		dialog.setPlainMessage("确定删除这段视频吗？");
		dialog.setCancelable(true);
		dialog.setButtonTexts("确定", "取消", null);
		dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick btnPicked, CustomObdarioDialogs dialog, @Nullable Object netEvent, @Nullable Object netHead) {
				if (DialogEnum.DialogPick.ok.equals(btnPicked)) {
					// The result carries the current video's file path, which the request 2000
					// branch compares before clearing the video. If there is no such path, the
					// player closes with no result set.
					if (!TextUtils.isEmpty(videoPath) && videoPath.split("#").length > 2) {
						Intent intent = new Intent();
						intent.putExtra("video_path", videoPath.split("#")[2]);
						activity.setResult(RESULT_OK, intent);
					}
					activity.finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 检查改动弹出确认,草稿箱存在处理
	 */
	private void confirmExit() {
		//如果当前存在草稿箱,提示保留此次的修改
		CpDailyDraftEntity draft = CpDailyDraftDBDao.getInstance().getFirst();
		// The draft entity is read before the dialog opens. "保留" closes and keeps the draft as it
		// is now. "不保留" puts back the draft as it was when the screen opened (none, if there was none)
		// and then closes.
		if (draft != null) {
			CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
			dialog.setTitle("提示");
			dialog.setPlainMessage("保留此次编辑？");
			dialog.setCancelable(true);
			dialog.setButtonTexts("保留", "不保留", null);
			dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
				@Override
				public void EventActivated(DialogEnum.DialogPick btnPicked, CustomObdarioDialogs dialog, @Nullable Object netEvent, @Nullable Object netHead) {
					if (DialogEnum.DialogPick.ok.equals(btnPicked)) {
						finish();
					} else if (DialogEnum.DialogPick.cancel.equals(btnPicked)) {
						CpDailyDraftDBDao.getInstance().deleteDraft(draft);
						CpDailyDraftDBDao.getInstance().insertDraft(originalDraft);
						finish();
					}
				}
			});
			dialog.show();
		} else {
			// No draft row exists, so there is nothing to restore, and confirming only closes.
			CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
			dialog.setTitle("提示");
			dialog.setPlainMessage("要放弃发布CP日记吗？");
			dialog.setCancelable(true);
			dialog.setButtonTexts("确定", "取消", null);
			dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
				@Override
				public void EventActivated(DialogEnum.DialogPick btnPicked, CustomObdarioDialogs dialog, @Nullable Object netEvent, @Nullable Object netHead) {
					if (DialogEnum.DialogPick.ok.equals(btnPicked)) {
						finish();
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * 填充文本草稿
	 */
	private void fillDraftContent() {
		CpDailyDraftEntity draft = CpDailyDraftDBDao.getInstance().getFirst();
		// An empty entity stands in for a missing draft, so the text box starts empty.
		if (draft == null) {
			draft = new CpDailyDraftEntity();
		}
		contentEditText.setText(StringUtil2.nullToEmpty(draft.getCpDailyDesc()));
	}

	private void initPhotoList() {
		photoAdapter = new CpAlbumEditPhotosAdapter(photoList);
		RensaVioItemDragAndSwipeCallback itemDragAndSwipeCallback = new RensaVioItemDragAndSwipeCallback(photoAdapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
		itemTouchHelper.attachToRecyclerView(photoRecyclerView);

		// Only the delete icon inside an item is handled here; a tap on the rest of the item opens
		// the browser.
		photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			int id = view.getId();
			if (id == R.id.item_pic_iv_delete) {
				removePhoto(position);
			}
		});

		photoAdapter.setOnItemClickListener((adapter, view, position) -> {
			// userPhotos is rebuilt from photoList on every tap so that the browser's indexes
			// match the current order, including after drags.
			if (userPhotos == null) {
				userPhotos = new UserPhotos();
				userPhotos.setAlbumInfos(new ArrayList());
			}
			userPhotos.getAlbumInfos().clear();
			for (CpAlbumEditPhotos info : photoList){
				DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
				userAlbumInfo.m_saveName = info.getPath();
				userPhotos.getAlbumInfos().add(userAlbumInfo);
			}
			PhotoBrowser.open(this, 1000,
					userPhotos, position,
					2, 0, null);
		});

		photoAdapter.setOnItemDragListener(new OnItemDragListener() {
			@Override public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) { }

			@Override
			public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos){
				// 开始时
				viewHolder.itemView.setScaleX(1.1f);
				viewHolder.itemView.setScaleY(1.1f);
				// The first drag switches the screen into delete mode and shows the icons directly
				// on the bound views, without changing the photo flags.
				if (!isDragging) {
					isDragging = true;
					updateDeleteState(false);
				}
			}

			@Override
			public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos){
				// 结束时
				viewHolder.itemView.setScaleX(1f);
				viewHolder.itemView.setScaleY(1f);
				// Saving on drag end stores the new order once per drag instead of at every move.
				CpDraftHelper.setDraftPhotos(photoList);
			}
		});

		// 开启拖拽
		photoAdapter.enableDragItem(itemTouchHelper);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		photoRecyclerView.setLayoutManager(gridLayoutManager);
		photoRecyclerView.setAdapter(photoAdapter);
		photoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(this, 5), false, false));

		// Tapping the grid or the root view leaves delete mode and hides the icons.
		photoRecyclerView.setOnClickListener(v -> {
			isDragging = false;
			updateDeleteState(true);
		});
		dragTipsDismissView.setOnClickListener(v -> {
			// Turning the preference off hides the drag tip for good, since refreshPhotoState
			// reads the same key.
			PreferenceManager2.getInstance().putBoolean("cp_KEY_DAILY_ALBUM_TIPS_DRAG", false);
			dragTipsView.setVisibility(View.INVISIBLE);
		});
		refreshPhotoState();
	}

	private void parseVideoInfo(String videoPath) {
		this.videoPath = videoPath;
		AppLogs.e("xiaoming", "传过来的视频信息:" + this.videoPath);
		MediaMetadataRetriever retr = null;
		try {
			retr = new MediaMetadataRetriever();
			// Field 2 of the '#' string is the file to read. If the string has fewer fields, the
			// catch reports it and the size fields keep their old values.
			String path = videoPath.split("#")[2];
			retr.setDataSource(path);// videoPath 本地视频的路径
			rotation = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			bitrate = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
			// For 90 or 270 degree videos the stored width and height are swapped, so they
			// describe the picture as it is seen.
			if (rotation == 90 || rotation == 270) {
				videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			} else {
				videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			}
			Logger.debugTagged(TAG, "height:" + videoHeight + ",width:" + videoWidth + ",rotation:" + rotation);
		} catch (Exception e) {
			BuglyHelper.reportTagged("动态", "获取宽高失败:" + e.getMessage());
		} finally {
			if (retr != null) {
				try {
					retr.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void updateDeleteState(boolean hide) {
		// With hide set, every photo's flag is set to isDragging and the adapter rebinds. Callers
		// clear isDragging first to hide the icons, while refreshPhotoState calls this during a
		// drag to keep them shown.
		if (hide) {
			for (CpAlbumEditPhotos photo : photoList) {
				photo.setShowDel(isDragging);
			}
			photoAdapter.notifyDataSetChanged();
		} else {
			// The footer is left out of the count. Items with no bound view return null and are
			// skipped.
			for (int i = 0, len = photoAdapter.getItemCount() - photoAdapter.getFooterLayoutCount(); i < len; i++) {
				View view = photoAdapter.getViewByPosition(photoRecyclerView, i, R.id.item_pic_iv_delete);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 刷新拖拽提示与图片列表
	 */
	@SuppressLint("SetTextI18n")
	private void refreshPhotoState() {
		// The drag tip needs at least two photos, and it shows only while the preference has not
		// been turned off.
		if (photoList.size() > 1) {
			if (PreferenceManager2.getInstance().getBoolean("cp_KEY_DAILY_ALBUM_TIPS_DRAG", true)) {
				dragTipsView.setVisibility(View.VISIBLE);
			} else {
				dragTipsView.setVisibility(View.INVISIBLE);
			}
		} else {
			dragTipsView.setVisibility(View.INVISIBLE);
		}

		// The null check covers calls made before initPhotoList has created the adapter.
		if (photoAdapter != null){
			// The add button is shown only in photo mode and when the count is not nine; at nine
			// photos the footer is removed.
			if (photoList.size() != 9 && !StringUtils2.isNotEmpty(videoPath)) {
				showFooterAddButton();
			} else {
				photoAdapter.removeAllFooterView();
			}
			photoAdapter.notifyDataSetChanged();
			if (isDragging) {
				updateDeleteState(true);
			}
		}

	}

	/**
	 * 解析intent中的数据
	 */
	private void parseIntentData() {
		String videoPath = getIntent().getStringExtra("videPath");
		// A blank intent value falls back to the draft's saved video, so a reopened draft keeps
		// its video.
		if (StringUtil2.isBlank(videoPath)) {
			videoPath = CpDraftHelper.getDraftVideoPath();
		}
		if (!StringUtil2.isBlank(videoPath)) {
			AppLogs.e("xiaoming", "传过来的视频信息:" + this.videoPath);
			parseVideoInfo(videoPath);
			// Saves this.videoPath, which parseVideoInfo has just set, so the draft holds the same
			// string the screen uses.
			CpDraftHelper.setDraftVideoPath(this.videoPath);
		} else {
			ArrayList<String> imgList;
			imgList = getIntent().getStringArrayListExtra("KEY_CP_ALBUM_LIST");
			// Without an intent list, the draft's photos are used. The result is written back to
			// the draft, replacing what it held.
			if (imgList == null) {
				imgList = new ArrayList<>();
				List<CpAlbumEditPhotos> list = CpDraftHelper.getDraftPhotos();
				if (list != null) {
					for (CpAlbumEditPhotos localMedia : list) {
						imgList.add(localMedia.getPath());
					}
				}
			}
			CpAlbumEditPhotos albumEditPhotos;
			for (String path : imgList) {
				albumEditPhotos = new CpAlbumEditPhotos();
				albumEditPhotos.setPath(path);
				photoList.add(albumEditPhotos);
			}
			CpDraftHelper.setDraftPhotos(photoList);
		}
		String albumConfigJson = getIntent().getStringExtra("KEY_CP_ALBUM_DATA");
		if (StringUtils2.isNotEmpty(albumConfigJson)) {
			albumConfig = new GsonParser().parse(albumConfigJson, CpAlbumConfigBean.class);
		}
		cpId = getIntent().getStringExtra("cp_id");
	}

	private void loadCoverImage() {
		if (videoPath == null) {
			return;
		}
		// Needs field 2, the video file path, so strings with fewer than three '#' fields show no
		// cover.
		if (videoPath.split("#").length < 3) {
			return;
		}
		Bitmap bitmap = BitmapUtils2.loadLocalBitmap(videoPath.split("#")[2]);
		if (bitmap == null) {
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// The cast requires coverLayout's parent to be a LinearLayout; the size comes from
		// PicSizeUtil.computeThumbSize for the bitmap's own width and height.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
		Pic_Size pic_size1 = new Pic_Size();
		pic_size1.setWidth(String.valueOf(bitmapWidth));
		pic_size1.setHeight(String.valueOf(bitmapHeight));
		Pic_Size pic_size2 = PicSizeUtil.computeThumbSize(pic_size1);
		layoutParams.height = Integer.parseInt(pic_size2.getHeight());
		layoutParams.width = Integer.parseInt(pic_size2.getWidth());
		coverLayout.setLayoutParams(layoutParams);
		coverImage.setImageBitmap(bitmap);
		try {
			String videoPathLocal = videoPath.split("#")[2];
			Logger.debugTagged(TAG, "videoPathLocal:" + videoPathLocal);
			String mediaName = MediaManager.getMediaName(videoPathLocal);
			String path = AppStorage.giftCachePath + "/";
			// The JPEG is named after the media name of the video file, so the same video gives
			// the same cover file name.
			coverPath = FileUtil.saveBitmap(bitmap, mediaName + ".jpg", path).getAbsolutePath();
			Logger.debugTagged(TAG, "coverPath:" + coverPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		View rootView = findViewById(R.id.root_layout);
		contentEditText = (EditText) findViewById(R.id.content_edit);
		wordCountText = (TextView) findViewById(R.id.word_count_text);
		dragTipsView = findViewById(R.id.drag_tips_view);
		photoRecyclerView = (RecyclerView) findViewById(R.id.photo_list);
		dragTipsDismissView = findViewById(R.id.tips_dismiss_view);

		previewButton = (TextView) findViewById(R.id.preview_button);
		coverLayout = findViewById(R.id.coverLayout);
		coverImage = (ImageView) findViewById(R.id.coverImage);
		videoPlayView = findViewById(R.id.videoPlayView);

		publishButton = (TextView) findViewById(R.id.publish_button);
		TextView backButton = (TextView) findViewById(R.id.cancel_button);

		publishButton.setText("发布");
		publishButton.setOnClickListener(view -> {
			// Publishing is refused only when there is no video, no photo and no text after
			// trimming.
			if (TextUtils.isEmpty(videoPath) && ListUtils.isEmpty(photoList) && ListUtils.isEmpty(contentEditText.getText().toString().trim())) {
				ToastUtils.showWarning("请输入日记内容");
			} else {
				// The screen closes right after handing off; it does not wait for the post result.
				publishDaily();
				finish();
			}
		});

		backButton.setText(getResources().getString(R.string.cancel));
		backButton.setOnClickListener(view -> confirmExit());

		initPhotoList();

		// Video mode shows the cover and hides the grid; photo mode shows the grid.
		if (!StringUtil2.isBlank(videoPath)) {
			coverLayout.setVisibility(View.VISIBLE);
			photoRecyclerView.setVisibility(View.GONE);
			videoPlayView.setOnClickListener(this);
		} else {
			photoRecyclerView.setVisibility(View.VISIBLE);
		}

		// This button calls publishDaily too, but without closing the screen.
		previewButton.setOnClickListener(view -> publishDaily());

		rootView.setOnClickListener(view -> {
			isDragging = false;
			updateDeleteState(true);
		});
		ViewHelper.getInstance().setupViews(backButton, publishButton, contentEditText, wordCountText);
	}

	/**
	 * 发布CP日记
	 */
	private void publishDaily() {
		// Runs first so that the buttons are disabled before the post begins.
		showProgressResult();
		ArrayList<String> localMedias = new ArrayList<>();
		for (CpAlbumEditPhotos image : photoList){
			localMedias.add(image.getPath());
		}
		// A single photo without a video sends that photo's size in the video width and height
		// fields. parseIntOrZero turns an unreadable size into 0.
		if (localMedias.size() == 1 && StringUtils2.isEmpty(videoPath)) {
			Pic_Size imageSize = BitmapChecker.getImageSize(localMedias.get(0));
			if (imageSize != null) {
				videoWidth = StringUtil2.parseIntOrZero(imageSize.getWidth());
				videoHeight = StringUtil2.parseIntOrZero(imageSize.getHeight());
			}
		}
		String videoDuration = "";
		if (StringUtils2.isNotEmpty(videoPath)) {
			try {
				// Field 1 is the duration in milliseconds, capped at maxVideoDuration and sent in
				// whole seconds: 75000 ms is capped to "60", and 42500 ms becomes "42".
				long duration = StringUtil2.parseLongOrZero(videoPath.split("#")[1]);
				if (duration > maxVideoDuration) {
					videoDuration = "" + maxVideoDuration / 1000;
				} else {
					videoDuration = "" + duration / 1000;
				}
				// From here the field holds only the file path, which is what the presenter is
				// given. If the fields are missing, the catch leaves the duration empty.
				videoPath = videoPath.split("#")[2];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ToastUtils.show("日记发布中，请稍候....");
		presenter.showPostResult(cpId,
				contentEditText.getText().toString().trim(),
				localMedias,
				videoWidth,
				videoHeight,
				videoDuration,
				rotation,
				bitrate,
				videoPath,
				coverPath);
	}
	@SuppressLint("SetTextI18n")
	private void initData() {
		if (albumConfig != null) {
			contentEditText.setHint(albumConfig.getDefault_word());
			// An unreadable word_limit falls back to 1000.
			wordLimit = StringUtil2.parseIntOrDefault(albumConfig.getWord_limit(), 1000);
		}
		try {
			// Puts the cursor after the draft text. The catch covers a position the text box
			// refuses.
			contentEditText.setSelection(StringUtils2.trimText(contentEditText.getText().toString()).length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		wordCountText.setText(contentEditText.length() + "/" + wordLimit);
		// The length filter is set after the draft text is filled in. From then on, input beyond
		// wordLimit characters is not accepted.
		InputFilter[] filters = {new InputFilter.LengthFilter(wordLimit)};
		contentEditText.setFilters(filters);
		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				wordCountText.setText(text.length() + "/" + wordLimit);
				// The counter turns red once the text reaches the limit, for example at 1000 of
				// 1000.
				if (text.length() >= wordLimit) {
					wordCountText.setTextColor(getResources().getColor(R.color.common_color_d73540));
				} else {
					wordCountText.setTextColor(getResources().getColor(R.color.common_c_888888));
				}
				// Every edit is saved as the draft's text, so leaving with "保留" keeps what was
				// typed.
				CpDraftHelper.setDraftDesc(text.toString());
			}
		});
		// The 150 ms delay lets the layout settle before the keyboard is asked for.
		contentEditText.postDelayed(() -> KeyboardUtils.showKeyboard(this, contentEditText), 150);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clear() empties the whole callback list, not only this activity's entry.
		PictureLibraryCallBacks.clear();
		if (presenter != null) {
			presenter.release();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Called directly from onActivityResult after a video is picked. A blank extra still
		// overwrites videoPath, but leaves the views unchanged.
		this.videoPath = intent.getStringExtra("videPath");
		//封面显示
		if (!StringUtil2.isBlank(videoPath)) {
			coverLayout.setVisibility(View.VISIBLE);
			videoPlayView.setOnClickListener(this);
			loadCoverImage();
			CpDraftHelper.setDraftVideoPath(this.videoPath);
			// Refreshing with a video present removes the add-photo footer.
			refreshPhotoState();
		}
	}

	/**
	 * The publishing state, shown when the publish starts: the keyboard goes away and the
	 * publish buttons stop taking taps, so one diary is not sent twice.
	 */
	private void showProgressResult() {
		KeyboardUtils.hideKeyboard(this, contentEditText);
		previewButton.setEnabled(false);
		publishButton.setEnabled(false);
	}
}
