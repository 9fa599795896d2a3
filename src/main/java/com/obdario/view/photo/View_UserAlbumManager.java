/*
 * Shows a photo album grid for one user and, when that user is the signed-in one, lets them add,
 * reorder and delete photos. Photos are read from the local AlbumDao store into albumInfos, which
 * the grid adapter displays and which also holds one "add" placeholder item for the owner, put
 * first or last depending on whether the photos fill a page of rowCount rows of four. Network work
 * for upload, delete, status change and sorting runs on plain threads. Upload, delete and status
 * changes report back to the handler by message code, and the handler updates the grid, dialogs
 * and toasts. Picker, crop and camera results come back through the activity's result listener
 * keyed by request code. The busy flag stops onResume from reloading the list while a pick or
 * upload is in progress.
 */
package com.obdario.view.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.CollectionHelper;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.cp.bean.CpButtonBean;
import com.obdario.cp.bean.CpLockDetailDataBean;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.album.dao.AlbumDao;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoUploadBean;
import com.obdario.model.net.entry.NetResultHelper;
import com.obdario.nearby.asynctask.UserActionTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseView;
import com.obdario.view.Container_Activity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.AblumTipsAdapter;
import com.obdario.view.adapter.DragAlbumImageAdapter;
import com.obdario.view.custom.GragGridView;
import com.obdario.view.model.bean.AblumTipsBean;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户相册管理view
 */
public class View_UserAlbumManager extends BaseView {
	private CommonTitleView titleView;// 标题
	private GragGridView gridView;
	private LinearLayout tipsLayout;

	private DragAlbumImageAdapter adapter;
	private ArrayList<DragUserAlbumInfo> albumInfos;
	private DragUserAlbumInfo addPlaceholder;// 上传照片的占位对象
	private Context appContext;

	/**
	 * Set at the end of the constructor and cleared in onDestroyView, so it is non-null only while
	 * this view is alive.
	 */
	public static View_UserAlbumManager instance;

	private View moreView;

	/**
	 * Rows of four cells that fit in the grid; rowCount * 4 is the page size used to place the add
	 * placeholder. It is first estimated from screen height in initRowCount, then replaced once by
	 * the measured grid height.
	 */
	private int rowCount = 0;

	/**
	 * Makes the global layout listener recompute rowCount only on the first layout pass; later
	 * passes leave it alone.
	 */
	private boolean layoutDone = false;

	/**
	 * Image to crop or upload. startCamera reserves a new path here, and the picker result
	 * (request 188) replaces it with the chosen file. uploadPhoto only clears busy when this is
	 * null.
	 */
	private String photoPath = null;

	private String tempPath = null;

	/**
	 * True from the initial owner load and from a picker result until an upload ends through
	 * message 6 or 7, or uploadPhoto finds no path. While true, onResume skips reloading.
	 */
	private boolean busy = false;

	/**
	 * One progress dialog at a time; each operation creates a new one and dismissLoading dismisses
	 * it and clears the reference.
	 */
	CustomizecLoadingProgress loadingProgress;

	String userId = "";

	/**
	 * True when CommonUtils.isSelf rejects userId. The view is then read-only: no upload bar, no
	 * long-press menu and no drag reorder callback.
	 */
	boolean isOtherUser = false;

	boolean pendingPicker = false;

	private String nickname = "";

	boolean dataChanged;

	//相册tips
	private RecyclerView tipsRecyclerView;
	private List<AblumTipsBean> tipsList = new ArrayList<>();
	private AblumTipsAdapter tipsAdapter;
	private FaceGifHelper faceHelper;
	private RelativeLayout bottomLayout;
	private CommonButton btnUploadPublic;
	private CommonButton btnUploadPrivate;
	private CommonButton btnUpload;
	/**
	 * Set true only by the private upload button and false by every other entry into the picker
	 * flow.
	 */
	boolean onlyPrivate = false;

	/**
	 * Order matters here. The layout must be set before any findView. initTitle runs before
	 * initViews, because initViews rewrites the title for other users. initViews runs before
	 * initListeners, because the listeners attach to the buttons and adapter it creates.
	 */
	public View_UserAlbumManager(Context context, Container_Activity bActivity) {
		super(context, bActivity);
		appContext = context;
		setContentLayout(R.layout.view_me_editphoto_list);
		userId = getIntent().getStringExtra("userid");
		nickname = getIntent().getStringExtra("userNickname");
		if (!CommonUtils.isSelf(userId)) {
			isOtherUser = true;
		}
		initTitle();
		initViews();
		initListeners();

		// For the owner, load type "1" also fetches from the server, and busy then blocks the
		// onResume reload. Another user's album is loaded from onResume, which busy does not block
		// for them.
		if (!isOtherUser) {
			loadAlbums("1");
			busy = true;
		}
		EventBus.getDefault().register(this);
		// The activity's key listener simply closes the screen.
		getBaseActivity().setKeyListener(new ResultListener() {
			@Override
			public void onResult(TaskItem item) {
				getBaseActivity().finish();
			}
		});

		if (pendingPicker) {
			if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog_" + AppSession.getInstance().getUserId(), false)) {
				PictureDialogActivity.albumManager=View_UserAlbumManager.this;
				Intent intent=new Intent(getContext(), PictureDialogActivity.class);
				intent.putExtra("from","View_UserAlbumManager");
				getContext().startActivity(intent);
			} else {
				pickPhoto();
			}
		}

		// Paired with the unregisterReceiver call in onDestroyView; only the viewPhotoUploaded
		// action is delivered.
		networkReceiver = new UploadResultReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.viewPhotoUploaded);
		getBaseActivity().registerReceiver(networkReceiver, intentFilter);
		instance = this;
		// Gives rowCount a screen-based value until the grid's first layout pass supplies a
		// measured one.
		initRowCount();
		Logger.debug("view_UserAlbumManager==init");
	}

	/**
	 * 获取照片
	 */
	private void startCamera() {
		// Each pick starts from a fresh path, so a later upload never reuses the previous photo's
		// file name through photoPath.
		photoPath = MediaManager.createImagePath();
		tempPath = MediaManager.createImagePath();
		LocalFileUtils.createFile(tempPath);
		openCamera();
	}

	/**
	 * The reference is cleared after dismissing, so repeated calls do nothing. Any exception from
	 * dismiss is printed instead of propagating to the handler.
	 */
	private void dismissLoading() {
		try {
			if (loadingProgress != null) {
				loadingProgress.dismiss();
				loadingProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListeners() {
		// The TaskItem carries the result Intent as primary, the result code as secondary and the
		// request code as tertiary. Codes are compared through their string forms, and anything
		// other than RESULT_OK is dropped here.
		getBaseActivity().setResultListener(new ResultListener() {
			@Override
			public void onResult(TaskItem result) {
				Intent data = (Intent) result.getPrimary();
				int request = Integer.valueOf(String.valueOf(result.getTertiary()));
				String resultCode = String.valueOf(result.getSecondary());
				if (!String.valueOf(Activity.RESULT_OK).equals(resultCode)) {
					return;
				}
				if (request == 0) {
					return;
				} else if (request == 1) {
					try {
						cropPhoto(Uri.fromFile(new File(photoPath)));
					} catch (Exception e) {
						AppLogs.logException(e);
					}
				} else if (request == 3) { // 裁剪照片
					uploadPhoto();
				} else if (request == 4) {
					if (data != null) {
						try {
							cropPhoto(data.getData());
						} catch (Exception e) {
							AppLogs.logException(e);
						}
					}
				} else if (request == 6) {
					Logger.error("ACTIVITY_RESULT_SIX");
					DragUserAlbumInfo info = new DragUserAlbumInfo();
					info.m_id = data.getLongExtra("id", 0L);
					info.m_icoNetWorkUrl = data.getStringExtra("m_icoNetWorkUrl");
					info.m_imageNetWorkUrl = data.getStringExtra("m_imageNetWorkUrl");
					dataChanged = true;
					albumInfos.add(0, info);
					adapter.notifyDataSetChanged();
				}else if (request == 188) {
					busy = true;
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					if (ListUtils.isEmpty(selectList)) return;
					if (StringUtils2.isEmpty(selectList.get(0).getPath())) {
						return;
					}
					String filePath = selectList.get(0).getCutPath();
					final Uri uri = Uri.fromFile(new File(filePath));
					if (uri == null) {
						return;
					}
					photoPath = FileUtil.getPathFromUri(appContext, uri);
					uploadPhoto();
				}else if (String.valueOf(Activity.RESULT_OK).equals(resultCode) && 188 == request) {
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					if (CollectionUtils.isEmpty(selectList)) return;
					ArrayList<DragUserAlbumInfo> albumInfos = toAlbumInfos(selectList);
					Intent intent = new Intent(getBaseActivity(), View_UserAlbumUpload.class);
					intent.putExtra("selectPhotos", albumInfos);
					intent.putExtra("onleForMe", onlyPrivate);
					getBaseActivity().startActivity(intent);
				}
			}
		});
		// The intro screen PictureDialogActivity opens until the per-user preference
		// "showeduploadCommonPicdialog_<user id>" is true. It receives this view through its
		// static albumManager field; once the flag is set, the picker opens directly.
		btnUpload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onlyPrivate = false;
				if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog_" + AppSession.getInstance().getUserId(), false)) {
					PictureDialogActivity.albumManager=View_UserAlbumManager.this;
					Intent intent=new Intent(getContext(), PictureDialogActivity.class);
					intent.putExtra("from","View_UserAlbumManager");
					getContext().startActivity(intent);
				} else {
					pickPhoto();
				}
			}
		});

		/**
		 * 上传照片
		 */
		btnUploadPublic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onlyPrivate = false;
				if(!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog_"+ AppSession.getInstance().getUserId(),false)){
					PictureDialogActivity.albumManager=View_UserAlbumManager.this;
					Intent intent=new Intent(getContext(), PictureDialogActivity.class);
					intent.putExtra("from","View_UserAlbumManager");
					getContext().startActivity(intent);
					return;
				}
				pickPhoto();
			}
		});

		/**
		 * 上传照片(私照)
		 */
		btnUploadPrivate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onlyPrivate = true;
				if(!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadPrivatePicdialog",false)){
					PictureDialogActivity.albumManager=View_UserAlbumManager.this;
					Intent intent=new Intent(getContext(), PictureDialogActivity.class);
					intent.putExtra("from","View_UserAlbumManager_private");
					getContext().startActivity(intent);
					return;
				}
				pickPhoto();
			}
		});
		// 不是自己的相册，不允许添加
		if (!isOtherUser) {
			// The adapter reports drag results through orderCallback, which treats action 1 as a
			// reorder whose argument is the first index to re-sort.
			adapter.actionListener = orderCallback;
			gridView.setOnItemLongClickListener(onItemLongClickListener);
		}

		gridView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Reserved height is 60 + 135 = 195 units, or 88 + 135 = 223 when the isGirl preference holds
	 * (default true). It and the 85-unit cell go through the same helper, the reserve is
	 * subtracted from screen height and the rest is divided by the cell, dropping any partial row.
	 * If the helper gave 585 and 255, a 2000-pixel screen would yield (2000 − 585) / 255 = 5 rows.
	 */
	private void initRowCount() {
		int reservedDp = 60;
		if (PreferenceUtils.getBoolean("isGirl", true)) {
			// 女性用户
			reservedDp = 88;
		}
		int b_height = ApplicationBase.screenHeight;
		reservedDp += 135;
		int g_layoutHeight = b_height - com.scwang.smartrefresh.layout.c.b.d(reservedDp);
		//默认图片85dp
		rowCount = g_layoutHeight / com.scwang.smartrefresh.layout.c.b.d(85);
	}

	private void initTitle() {
		titleView = (CommonTitleView) findView(R.id.view_me_editphoto_list_title);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("我的相册");

		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.icon_close_title);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().finish();
			}
		});
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first; with empty bounds the icon would not appear.
		Drawable drawable = getResources().getDrawable(R.drawable.common_private_picture);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		titleView.getTv_right().setCompoundDrawables(drawable, null, null, null);
		titleView.getTv_right().setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 6));
		titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set in handler case 1 from a stored CpButtonBean; a click before that
				// has no tag and does nothing.
				if (v.getTag() instanceof CpButtonBean) {
					CpButtonBean buttonBean = (CpButtonBean) v.getTag();
					showTipsDialog(buttonBean);
				}
			}
		});
		titleView.getTv_right().setVisibility(View.GONE);
	}


	private void initViews() {
		albumInfos = new ArrayList<>();
		tipsLayout = (LinearLayout) findView(R.id.lly_ablum_tips);
		moreView = findView(R.id.fl_add);
		tipsLayout.setVisibility(View.GONE);
		bottomLayout = (RelativeLayout) findView(R.id.rl_bottom_layout);
		btnUploadPublic = (CommonButton) findView(R.id.btn_upload_public);
		btnUploadPrivate = (CommonButton) findView(R.id.btn_upload_private);
		btnUpload = (CommonButton) findView(R.id.btn_upload);
		tipsRecyclerView = (RecyclerView) findView(R.id.rcv_ablum_tips);
		// For another user the tips list and upload bar are hidden. The title becomes the nickname
		// followed by "的相册" when a nickname was passed in.
		if (isOtherUser) {
			tipsRecyclerView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			if (!StringUtil2.isEmpty(nickname)) titleView.getTv_title().setText(nickname + "的相册");
		} else {
			tipsRecyclerView.setVisibility(View.VISIBLE);
			tipsList.clear();
			// With isGirl (default true) three tips are shown and the public button is hidden.
			// Otherwise two tips are shown and only the public button remains.
			if (PreferenceUtils.getBoolean("isGirl", true)) {
				btnUploadPublic.setVisibility(View.GONE);
				AblumTipsBean tipsBean1 = new AblumTipsBean(getResources().getString(R.string.string_album_tips1));
				AblumTipsBean tipsBean2 = new AblumTipsBean(getResources().getString(R.string.string_ablum_tips3));
				AblumTipsBean tipsBean3 = new AblumTipsBean(getResources().getString(R.string.string_album_tips4));
				tipsList.add(tipsBean1);
				tipsList.add(tipsBean2);
				tipsList.add(tipsBean3);
			} else {
				btnUploadPrivate.setVisibility(View.GONE);
				btnUpload.setVisibility(View.GONE);
				btnUploadPublic.setVisibility(View.VISIBLE);
				AblumTipsBean tipsBean1 = new AblumTipsBean(getResources().getString(R.string.string_album_tips5));
				AblumTipsBean tipsBean2 = new AblumTipsBean(getResources().getString(R.string.string_ablum_tips3));
				tipsList.add(tipsBean1);
				tipsList.add(tipsBean2);
			}
			tipsAdapter = new AblumTipsAdapter(tipsList);
			tipsAdapter.setEmojiHelper(getFaceHelper());
			tipsAdapter.bindToRecyclerView(tipsRecyclerView);
		}
		gridView = (GragGridView) findView(R.id.view_me_editphoto_list_gridview);
		adapter = new DragAlbumImageAdapter(appContext, albumInfos, isOtherUser);

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(adapter);
		gridView.setDragImageId(R.id.imageView);
		// Four columns is the 4 in every rowCount * 4 page-size check.
		gridView.setNumColumns(4);
		// deletePhoto appends the placeholder and resets this flag only after it has become true.
		adapter.overlayEnabled = false;
		// 计算行数
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!layoutDone && gridView != null) {
					rowCount = gridView.getHeight() / com.scwang.smartrefresh.layout.c.b.d(85);
					layoutDone = true;
					if (isOtherUser) {
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
						layoutParams.bottomMargin = 0;
						gridView.setLayoutParams(layoutParams);
					}
				}
			}
		});
	}

	/**
	 * Copies each selected image into AppStorage.imageDir under its own file name, scaled to the
	 * screen size at quality 80. An existing file of that name is reused as is, so two sources
	 * with the same name map to one copy. Items with an empty path, or whose compression fails,
	 * are left out, so the result can be shorter than the input or empty.
	 */
	private ArrayList<DragUserAlbumInfo> toAlbumInfos(List<LocalMedia> list) {
		ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
		if (ListUtils.isNotEmpty(list)){
			for (LocalMedia media : list) {
				DragUserAlbumInfo info = new DragUserAlbumInfo();
				String saveName = null;
				if (StringUtil2.isNotEmpty(media.getPath())) {
					String oldPath = media.getPath();
					String upFileName = MediaManager.getFileName(oldPath); // 保存到本地的文件名，即将图片名作为文件名
					String upfilepath = AppStorage.imageDir + "/" + upFileName;

					if (!(oldPath == null || oldPath.equals(upfilepath))) {
						boolean isFile = LocalFileUtils.isFileExists(upfilepath);
						if (!isFile) {
							isFile = MediaManager.compressImage(oldPath, upfilepath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 80);
						}
						if (isFile) {
							saveName = upfilepath;
						}
					} else {
						saveName = upfilepath;
					}
				}
				if (StringUtils2.isNotEmpty(saveName)) {
					info.flag = 0;
					info.m_saveName = saveName;
					albumInfos.add(info);
				}
			}
		}
		return albumInfos;
	}
	/**
	 * A tap on the add placeholder starts the same intro-or-picker flow as the upload buttons. A
	 * tap on a photo opens the photo browser.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DragUserAlbumInfo info = adapter.getItem(position);
			if (info != null && info.m_IsAdd) {
				onlyPrivate = false;
				if(!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog_"+ AppSession.getInstance().getUserId(),false)){
					PictureDialogActivity.albumManager=View_UserAlbumManager.this;
					Intent intent=new Intent(getContext(), PictureDialogActivity.class);
					intent.putExtra("from","View_UserAlbumManager");
					getContext().startActivity(intent);
					return;
				}
				pickPhoto();
			} else {
				// The browser gets a list without the placeholder, so when the placeholder is
				// first the grid position is shifted by one: tapping cell 3 opens photo index 2. A
				// trailing placeholder sits after every photo and needs no shift. Each shared item
				// is also stamped with userId.
				ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
				if (ListUtils.isNotEmpty(View_UserAlbumManager.this.albumInfos)) {
					for (DragUserAlbumInfo userAlbumInfo : View_UserAlbumManager.this.albumInfos) {
						userAlbumInfo.userid = userId;
						if (!userAlbumInfo.m_IsAdd) {
							albumInfos.add(userAlbumInfo);
						}
					}
					if (View_UserAlbumManager.this.albumInfos.get(0).m_IsAdd) {
						position--;
					}
				}
				UserPhotos photoList = new UserPhotos();
				photoList.setAlbumInfos(albumInfos);
				// Only for another user is the download permission copied from that user's cached
				// UserInfo.
				if (isOtherUser && StringUtils2.isNotEmpty(userId)) {
					UserCacheManager userManager = new UserCacheManager();
					UserInfo userInfo = userManager.getUserInfo(userId);
					if (userInfo != null) {
						photoList.setAllow_download(userInfo.getAllow_download());
					}
				}
				PhotoBrowser.showPhotos(photoList, position, nickname, 2);
			}
		}
	};

	/**
	 * Attached only for the owner. Placeholders and items without a positive server id get no
	 * menu. Returning true consumes the long press, so no item click follows it.
	 */
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			DragUserAlbumInfo info = adapter.getItem(position);
			if (info == null)
				return true;

			if (info.m_id > 0 && !info.m_IsAdd) {
				CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(getBaseActivity());
				List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();

				if (PreferenceUtils.getBoolean("isGirl", true)) {
					if (info.status.equals("1")) {
						ListDialogBinder.ListDialogBean down = new ListDialogBinder.ListDialogBean(1, "查看大图");
						ListDialogBinder.ListDialogBean delete = new ListDialogBinder.ListDialogBean(2, "删除照片");
						list.add(down);
						list.add(delete);
					} else {
						ListDialogBinder.ListDialogBean down = new ListDialogBinder.ListDialogBean(1, "查看大图");
						ListDialogBinder.ListDialogBean delete = new ListDialogBinder.ListDialogBean(2, "删除照片");
						list.add(down);
						list.add(delete);
					}
				} else {
					ListDialogBinder.ListDialogBean down = new ListDialogBinder.ListDialogBean(1, "查看大图");
					ListDialogBinder.ListDialogBean delete = new ListDialogBinder.ListDialogBean(2, "删除照片");
					list.add(down);
					list.add(delete);
				}
				dialog.setItems(list);
				dialog.setDialogTitle("更多操作");
				dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
					@Override
					public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
						switch (listDialogBean.getMenuId()) {
							case 0:
								setPrivatePicture(position);
								break;
							// Same placeholder-free list and position shift as a normal tap, but
							// without the download permission.
							case 1: {
								int mposition = position;
								ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
								if (ListUtils.isNotEmpty(View_UserAlbumManager.this.albumInfos)) {
									for (DragUserAlbumInfo userAlbumInfo : View_UserAlbumManager.this.albumInfos) {
										userAlbumInfo.userid = userId;
										if (!userAlbumInfo.m_IsAdd) {
											albumInfos.add(userAlbumInfo);
										}
									}
									if (View_UserAlbumManager.this.albumInfos.get(0).m_IsAdd) {
										mposition = mposition - 1;
									}
								}
								UserPhotos photoList = new UserPhotos();
								photoList.setAlbumInfos(albumInfos);
								PhotoBrowser.showPhotos(photoList, mposition, nickname, 2);
							}
							break;
							// The untranslated grid position is passed, because deletePhoto
							// indexes adapter.getDataList() rather than the placeholder-free list.
							case 2:
								confirmDelete(position);
								break;
							default:
								break;
						}
					}
				});
				dialog.show();
			}
			return true;
		}
	};

	/**
	 * On action 1 a thread sends the ids of all albumInfos items, in their current order, to
	 * sortPhotos. When the request succeeds with errno 0, the local sort value of each item from
	 * the given index to the end is set to its list position. For example, with index 2 and six
	 * items, items 2 to 5 get sort values 2 to 5.
	 */
	TaskCallback orderCallback = new TaskCallback() {
		@Override
		public void callback(final int action, Object f) {
			if (action == 1) {
				new Thread() {
					@Override
					public void run() {
						int index = (Integer) f;
						ArrayList<Long> list = new ArrayList<>();
						for (DragUserAlbumInfo dragUserAlbumInfo : albumInfos) {
							list.add(dragUserAlbumInfo.m_id);
						}
						HttpClient.ApiResponse response = ApiRequests.sortPhotos(ApplicationBase.getCurrentUser().getUserid(), list);
						if (response.success) {
							if (HttpClient.ParsedResult.parse(response.body, 0).errno == 0) {
								dataChanged = true;
								for (int i = index; i < albumInfos.size(); i++) {
									AlbumDao.updateSort(albumInfos.get(i).m_id, i);
								}
							}
						}
					}
				}.start();
			}
		}
	};

	/**
	 * Rebuilds albumInfos from AlbumDao rows for userId. Results with fromMessage set are ignored,
	 * and the load type is the one passed to loadAlbums.
	 */
	ResultListener loadCallback = new ResultListener() {
		@Override
		public void onResult(TaskItem result) {
			String loadType = (String) result.getTertiary();
			if (!result.fromMessage) {
				ArrayList<DragUserAlbumInfo> info = AlbumDao.queryByUserId(DragUserAlbumInfo.class, userId);
				albumInfos.clear();
				if (info != null) {
					albumInfos.addAll(info);
				}

				// One placeholder instance is reused across loads. With rowCount 5 a page is 20
				// cells: 20 photos put the placeholder first (21 items), while 19 photos put it
				// last (20 items).
				if (!isOtherUser) {
					if (addPlaceholder == null) {
						addPlaceholder = new DragUserAlbumInfo();
						addPlaceholder.m_IsAdd = true;
					}
					if (albumInfos.size() >= rowCount * 4) { // 超过一页时，特殊显示
						albumInfos.add(0, addPlaceholder);
					} else {
						albumInfos.add(addPlaceholder);
					}
					if ("1".equals(loadType)) {
						getUserAlbum();
					}
				}else {
					// Another user's album is fetched from the server only when nothing is cached
					// locally.
					if (CollectionHelper.isEmpty(info)) getUserAlbum();
				}
				// The adapter and views are updated from the handler, not from this callback.
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * constructed this view. Worker threads post here instead of touching views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					adapter.refresh();
					//加图按钮
					if (!isOtherUser) {
						// The "more" view appears once placeholder plus photos exceed one page:
						// with rowCount 5, 21 items show it and 20 hide it.
						if (albumInfos.size() >= rowCount * 4 + 1) {
							moreView.setVisibility(View.VISIBLE);
						} else {
							moreView.setVisibility(View.GONE);
						}
					}
					// The empty-album tips appear only when the list is empty and the album is not
					// the session user's, that is, for another user with no photos.
					if (ListUtils.isEmpty(albumInfos) && !StringUtil2.nullToEmpty(userId).equals(AppSession.getInstance().getUserId())) {
						tipsLayout.setVisibility(View.VISIBLE);
					} else {
						tipsLayout.setVisibility(View.GONE);
					}
					String printInfo = PreferenceManager2.getInstance().getString("common_KEY_PHOTO_PRINT_INFO");
					if (StringUtils2.isNotEmpty(printInfo)) {
						CpButtonBean buttonBean = new GsonParser().fromJson(printInfo, CpButtonBean.class);
						if (buttonBean != null) {
							titleView.getTv_right().setVisibility(View.VISIBLE);
							titleView.getTv_right().setText(buttonBean.getText());
							titleView.getTv_right().setTag(buttonBean);
						} else {
							titleView.getTv_right().setVisibility(View.GONE);
						}
					} else {
						titleView.getTv_right().setVisibility(View.GONE);
					}

					// A stored JSON array of strings for this user controls one reward tip of item
					// type 1. An empty or missing array removes that tip, a non-empty one inserts
					// it at the top if absent, so at most one is kept.
					String albumRewardText = PreferenceManager2.getInstance().getString("me_ALBUN_REWARD_INFO_" + AppSession.getInstance().getUserId());
					List<String> list = null;
					if (StringUtils2.isNotEmpty(albumRewardText)) {
						list = (List<String>) new GsonParser().fromJsonType(albumRewardText, new TypeToken<ArrayList<String>>() {
						}.getType());
					}
					if (ListUtils.isEmpty(list)) {
						if (tipsAdapter != null && ListUtils.isNotEmpty(tipsAdapter.getData())) {
							int pos = -1;
							for (AblumTipsBean bean : tipsAdapter.getData()) {
								if (bean.getItemType() == 1) {
									pos = tipsAdapter.getData().indexOf(bean);
									break;
								}
							}
							if (pos > -1) {
								tipsAdapter.getData().remove(pos);
								tipsAdapter.notifyDataSetChanged();
							}
						}
					} else {
						if (tipsAdapter != null && ListUtils.isNotEmpty(tipsAdapter.getData())) {
							boolean needs = true;
							for (AblumTipsBean bean : tipsAdapter.getData()) {
								if (bean.getItemType() == 1) {
									needs = false;
									break;
								}
							}
							if (needs) {
								AblumTipsBean bean = new AblumTipsBean();
								bean.setItemType(1);
								bean.setReward_value(list);
								tipsAdapter.getData().add(0, bean);
								tipsAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				// Sent by deletePhoto and setPrivatePicture after a success. The "more" check here
				// reads the adapter's list after those threads changed it.
				case 5: {
					dismissLoading();
					if (!isOtherUser) {
						if (adapter.getDataList().size() >= rowCount * 4 + 1) {
							moreView.setVisibility(View.VISIBLE);
						} else {
							moreView.setVisibility(View.GONE);
						}
					}
					adapter.refresh();
				}
				break;
				// Upload failure. OK retries uploadPhoto with the same photoPath. busy is cleared
				// as soon as the dialog shows, whichever button is chosen.
				case 6:
					dismissLoading();
					CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getBaseActivity());
					dialogs.setTitle(R.string.error_title);
					if (msg.obj != null && StringUtils2.isNotEmpty(msg.obj.toString())) {
						dialogs.setPlainMessage(msg.obj.toString());
					} else {
						dialogs.setPlainMessage("网络异常，请检查网络");
					}
					dialogs.setButtonTexts(ResourceUtil.getAppString(R.string.take_again), ResourceUtil.getAppString(R.string.confirm), "");
					dialogs.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
						@Override
						public void EventActivated(DialogPick pick, CustomObdarioDialogs dlg, Object obj1, Object obj2) {
							if (pick.equals(DialogPick.ok)) {
								uploadPhoto();
							}
						}
					});
					dialogs.show();
					busy = false;
					break;
				case 7:
					dismissLoading();
					DragUserAlbumInfo dragInfo = (DragUserAlbumInfo) msg.obj;
					// Every stored sort value is shifted, then the new photo gets sort 0, matching
					// its place at the front of the grid.
					AlbumDao.shiftSort();
					AlbumDao.updateSort(dragInfo.m_id, 0);
					DragUserAlbumInfo info = new DragUserAlbumInfo();
					info.m_id = dragInfo.m_id;
					boolean success = false;
					// A readable local m_saveName file is preferred; otherwise the item's own URLs
					// are used. uploadPhoto does not set m_saveName, so its file URIs in
					// m_icoNetWorkUrl are the ones shown.
					if (StringUtils2.isNotEmpty(dragInfo.m_saveName)) {
						try {
							File fis = new File(dragInfo.m_saveName);
							if (fis.exists()) {
								info.m_icoNetWorkUrl = Uri.fromFile(fis).toString();
								info.m_imageNetWorkUrl = info.m_icoNetWorkUrl;
								success = true;
							}
						} catch (Exception e) {
							// 本地文件不可用时改用网络地址
						}
					}
					if (!success) {
						info.m_icoNetWorkUrl = dragInfo.m_icoNetWorkUrl;
						info.m_imageNetWorkUrl = dragInfo.m_imageNetWorkUrl;
					}
					info.status = dragInfo.status;
					dataChanged = true;
					// When the list already fills a page and the placeholder is last, the last
					// item is removed, the placeholder moves to index 0 and the photo goes to
					// index 1. With rowCount 5, 19 photos plus a trailing placeholder (20 items)
					// become 21 items. Below a page, the photo is simply inserted first.
					if (albumInfos.size() >= rowCount * 4) { // 超过一页时，特殊显示
						if (albumInfos.get(0).m_IsAdd) {
							albumInfos.add(1, info);
						} else {
							albumInfos.remove(albumInfos.size() - 1);
                            albumInfos.add(0, addPlaceholder);
							albumInfos.add(1, info);
						}
					} else {
						albumInfos.add(0, info);
					}
					adapter.notifyDataSetChanged();
					//加图按钮
					if (!isOtherUser) {
						if (albumInfos.size() >= rowCount * 4 + 1) {
							moreView.setVisibility(View.VISIBLE);
						} else {
							moreView.setVisibility(View.GONE);
						}
					}
					busy = false;
					break;
				// Failure from delete or status change; the server message is toasted when there
				// is one.
				case 2: {
					String errorMessage = (String) msg.obj;
					dismissLoading();
					if (!StringUtil2.isEmpty(errorMessage))
						ToastHelper.getInstance().showToast(getBaseActivity(), errorMessage);
				}
				break;
				case 3:
					ToastHelper.getInstance().showToast(getBaseActivity(), "网络不正常,请重试");
					break;
				// Upload rejected with errno 613; the server's content text is toasted and the
				// progress closed.
				case 8:
					if (msg.obj instanceof String && StringUtils2.isNotEmpty((String) msg.obj)) {
						ToastUtils.showToast((String) msg.obj);
					}
					dismissLoading();
					break;
				// Toast for a successful upload. uploadPhoto queues it before message 7, so it is
				// handled first.
				case 9:
					if (msg.obj instanceof String && StringUtils2.isNotEmpty((String) msg.obj)) {
						ToastUtils.showToast((String) msg.obj);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Asks UserActionTask (request code 11) for userId's album. Replies for any other user id are
	 * ignored, since the view may have changed user. On a match the album is read again from
	 * AlbumDao and rebuilt with the same placeholder rule as loadCallback.
	 */
	private void getUserAlbum() {
		new UserActionTask(new DataCallback() {
			@Override
			public void onDataLoaded(int requestCode, Map<String, Object> data) {
				// 获取相册
				try {
					String loadUserid = "";
					if (data != null && data.containsKey("userid")) {
						loadUserid = (String) data.get("userid");
					}
					if (StringUtils2.isNotEmpty(userId) && userId.equals(loadUserid)) {
						ArrayList<DragUserAlbumInfo> localAlbums = AlbumDao.queryByUserId(DragUserAlbumInfo.class, userId);
						if (albumInfos != null) {
							albumInfos.clear();
							if (localAlbums!=null){
								albumInfos.addAll(localAlbums);
							}
							if (!isOtherUser){
								if (addPlaceholder == null) {
									addPlaceholder = new DragUserAlbumInfo();
									addPlaceholder.m_IsAdd = true;
								}
								if (albumInfos.size() >= rowCount * 4) { // 超过一页时，特殊显示
									albumInfos.add(0, addPlaceholder);
								} else {
									albumInfos.add(addPlaceholder);
								}
							}
						}
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 11).executeTask(new String[]{userId});
	}


	/**
	 * Hands loadCallback a TaskItem carrying loadType; "1" also triggers the server fetch for the
	 * owner.
	 */
	private synchronized void loadAlbums(String loadType) {
		Logger.error("CityDataInit");
		TaskRunner runner = new TaskRunner();
		runner.executeWith(loadCallback);
		runner.addToStack(new TaskItem("", loadType));
		runner.startFallbackThread();
	}

	/**
	 * The id is read from adapter.getDataList() at the grid position, placeholder included. Result
	 * primary is a success Boolean and secondary is the message sent with code 5 or 2.
	 */
	private void deletePhoto(final int index, final DragUserAlbumInfo addPlaceholder) {
		new Thread() {
			@Override
			public void run() {
				ArrayList<DragUserAlbumInfo> list = adapter.getDataList();

				TaskItem result = NetResultHelper.deleteAlbumPhoto(list.get(index).m_id);
				String message = (String) result.getSecondary();
				Message msg = Message.obtain();
				if ((Boolean) result.getPrimary()) {
					dataChanged = true;
					msg.what = 5;
					// After removal, a leading placeholder moves to the end once the list no
					// longer exceeds a page. With rowCount 5, deleting from 21 items leaves 20 ≤
					// 20, so the placeholder goes last. A list of only the placeholder is left
					// alone.
					list.remove(index);

					if (list.size() <= rowCount * 4 && list.size() > 1 && list.get(0) != null && list.get(0).m_IsAdd) {
						list.remove(0);
						list.add(addPlaceholder);
					}
					if (adapter.overlayEnabled) {
						if (addPlaceholder != null) {
							list.add(addPlaceholder);
							adapter.overlayEnabled = false;
						}
					}
				} else {
					msg.what = 2;
				}
				msg.obj = message;
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Sends the item's current status to setAlbumPhotoStatus: "1" maps to 1 and any other value to
	 * 0. On success the status string returned in the result's tertiary slot replaces the item's
	 * status, and message 5 refreshes the grid.
	 */
	private void setPrivatePicture(final int index) {
		loadingProgress = new CustomizecLoadingProgress(getBaseActivity());
		loadingProgress.showIconOnly();
		loadingProgress.showLoading();
		new Thread() {
			@Override
			public void run() {
				DragUserAlbumInfo userAlbumInfo = adapter.getDataList().get(index);
				int status = 0;
				if (userAlbumInfo.status.equals("1")) {
					status = 1;
				} else {
					status = 0;
				}
				TaskItem result = NetResultHelper.setAlbumPhotoStatus(userAlbumInfo.m_id, "", status);
				String statu = (String) result.getTertiary();
				String message = (String) result.getSecondary();
				Message msg = Message.obtain();
				if ((Boolean) result.getPrimary()) {
					dataChanged = true;
					msg.what = 5;
					userAlbumInfo.status = statu;
				} else {
					msg.what = 2;
				}
				msg.obj = message;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 删除相片确认
	 */

	public void confirmDelete(final int index) {
		final CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getBaseActivity());
		// Title and message come from the server configuration bean when it has non-empty texts,
		// otherwise from built-in defaults.
		if (ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getDel_myphoto_title_text())) {
			dialogs.setPlainMessage(ApplicationBase.getAfterBean().getDel_myphoto_title_text());
		} else {
			dialogs.setTitle("温馨提示");
		}
		if (ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getDel_myphoto_tips_text())) {
			dialogs.setPlainMessage(ApplicationBase.getAfterBean().getDel_myphoto_tips_text());
		} else {
			dialogs.setPlainMessage("确定要删除该相片吗？");
		}
		dialogs.setCancelable(true);
		dialogs.setButtonTexts("删除", "取消", null);
		dialogs.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogPick pick, CustomObdarioDialogs dlg, Object obj1, Object obj2) {
				// The progress shown here is dismissed by deletePhoto's message 5 or 2.
				if (DialogPick.ok.equals(pick)) {
					deletePhoto(index, addPlaceholder);
					loadingProgress = new CustomizecLoadingProgress(
							getBaseActivity());
					loadingProgress.showIconOnly();
					loadingProgress.showLoading();
					dlg.cancel();
				} else if (DialogPick.cancel.equals(pick)) {
					dlg.cancel();
				}
			}
		});
		dialogs.show();
	}

	public void openCamera() {
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		PictureSelectorHelper.openSelector((Activity)appContext,false,true);
	}

	/**
	 * 裁剪图片，裁剪后保存到photoPath
	 *
	 * @param uri 待裁剪图片
	 */
	public void cropPhoto(Uri uri) {
		// Square crop at the shorter screen side (960..1280 px), quality 95, written to photoPath; the result
		// arrives as request 3.
		int size = NetResultHelper.getClampedScreenWidth();
		try {
			Intent intent = new Intent(getBaseActivity(), CropPhoto.class);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", false);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
			intent.putExtra("scale", false);
			intent.putExtra("return-data", false);
			intent.putExtra("quality", 95);
			intent.putExtra("output", Uri.fromFile(new File(photoPath)));
			getBaseActivity().startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			AppLogs.logException(e);
		}
	}

	public void pickPhoto() {
			// Every pick reserves new paths and opens the selector, whose result arrives as
			// request 188.
			startCamera();
	}

	@Override
	public void onDestroyView(Object b) {
		if (networkReceiver != null)
			getBaseActivity().unregisterReceiver(networkReceiver);
		networkReceiver = null;
		instance = null;
		if (faceHelper != null) {
			faceHelper.clearCaches();
			faceHelper.stopThread();
		}
		EventBus.getDefault().unregister(this);
		Logger.debug("view_UserAlbumManager==onDestroyView");
	}

	@Override
	public void onResume() {
		// Reloads only from the local store, since load type "" skips the server fetch for the
		// owner, and is skipped while busy.
		if (busy) {
			return;
		}
		loadAlbums("");
	}

	/**
	 * Steps: compress photoPath, build an object key under "album/l", upload to object storage,
	 * then register the key with the API. Errno 0 with data saves the photo to AlbumDao and sends
	 * 9 then 7; errno 613 sends 8; anything else, including a failed compression, an empty storage
	 * URL or a non-200 reply, sends 6.
	 */
	public void uploadPhoto() {
		if (photoPath != null) {

			loadingProgress = new CustomizecLoadingProgress(getBaseActivity());
			loadingProgress.showIconOnly();
			loadingProgress.showLoading();
			new Thread() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					// The object key comes from photoPath; the uploaded file is the compressed copy.
					String upfilepath = compressPhoto(photoPath);
					if (StringUtil2.isEmpty(upfilepath)) {
						msg.what = 6;
						msg.obj = "";
					} else {
						String imgUrl = AliOssHelper.getInstance().buildObjectKey("album/l", photoPath);
						String imageUrl = AliOssHelper.getInstance().uploadImage("type_album",imgUrl,upfilepath);
						String json = "";
						PhotoUploadBean bean = null;
						if (!StringUtil2.isEmpty(imageUrl)){
							HttpClient.ApiResponse response = ApiRequests.uploadPhotoFile(imgUrl);
							if (response.success) {
								// Only a successful call with status 200 has its body parsed;
								// otherwise bean stays null and the failure path runs.
								if (response.statusCode == 200) {
									json = response.body;
								}
							}
							if (!StringUtil2.isEmpty(json)) bean = new GsonParser().fromJson(json, PhotoUploadBean.class);
						}
						if (bean != null && bean.getErrno() == 0 && bean.getData() != null) {
							DragUserAlbumInfo info = new DragUserAlbumInfo();
							info.m_rensavioName = String.valueOf(ApplicationBase.getCurrentUser().getUserid());
							info.m_desc = bean.getData().getDescription();
							info.m_id = bean.getData().getId();
							try {
								// The grid shows the local file right away instead of waiting for
								// the server's image URL.
								info.m_icoNetWorkUrl = Uri.fromFile(new File(photoPath)).toString();
								info.m_imageNetWorkUrl = Uri.fromFile(new File(photoPath)).toString();
							} catch (Exception ex) {
								info.m_icoNetWorkUrl = "";
								info.m_imageNetWorkUrl = "";
							}
							info.status = bean.getData().getStatus();
							AlbumDao.save(info);
							msg.what = 7;
							msg.obj = info;
							Message notice = Message.obtain();
							notice.what = 9;
							notice.obj = StringUtils2.nullToEmpty(bean.getContent());
							handler.sendMessage(notice);
						}else if (bean != null && bean.getErrno() == 613) {
							msg.what = 8;
							msg.obj = StringUtils2.nullToEmpty(bean.getContent());
						} else {
							msg.what = 6;
							msg.obj = "";
						}
					}
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			busy = false;
		}
	}

	/**
	 * The target is AppStorage.imageDir plus the source's file name. A source that already is that
	 * file, or an existing file there, is returned unchanged. Otherwise saveImage writes a copy
	 * bounded by screen size at quality 70. It returns null when no file results, which
	 * uploadPhoto turns into message 6.
	 */
	private String compressPhoto(String oldPath) {
		// 压缩图片
		String upFileName = MediaManager.getFileName(oldPath); // 保存到本地的文件名，即将图片名作为文件名
		String upfilepath = AppStorage.imageDir + "/" + upFileName;
		boolean isFile = false;

		if (oldPath != null && oldPath.equals(upfilepath)) {
			return upfilepath;
		}

		isFile = LocalFileUtils.isFileExists(upfilepath);

		AppLogs.log("==相册===oldPath=====" + oldPath + "   upfilepath==" + upfilepath);
		if (!isFile) {
			// 先压缩到本地
			isFile = LocalFileUtils.saveImage(oldPath, upfilepath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 70);
		}
		if (isFile) {
			return upfilepath;
		}

		return null;
	}

	private void handleButtonTag(CpButtonBean buttonBean) {
		if (buttonBean != null) {
			ConfigResponseParser.handleTag(buttonBean.getTag(), getBaseActivity());
		}
	}

	/**
	 * Without click_tips the button's tag runs at once. With show_unpopup "1" and a stored "1"
	 * under the per-user key, the dialog is also skipped; that key is handed to the confirm dialog
	 * through setSpKey.
	 */
	private void showTipsDialog(final CpButtonBean buttonBean) {
		if (buttonBean == null || buttonBean.getClick_tips() == null) {
			handleButtonTag(buttonBean);
			return;
		}
		final CpLockDetailDataBean.SubmitTipsBean tipsBean = buttonBean.getClick_tips();
		String spKey = "common_KEY_PHOTO_PRINT_SHOW_" + AppSession.getInstance().getUserId();
		String saveText = PreferenceManager2.getInstance().getString(spKey, "");
		if ("1".equals(tipsBean.getShow_unpopup()) && "1".equals(saveText)) {
			//showUnPopup 为1且，有保存标识，不弹提示，直接执行tag
			handleButtonTag(buttonBean);
			return;
		}
		final CommonConfirmDialog dialog = new CommonConfirmDialog(getContext());
		CommonConfirmBean confirmBean = new CommonConfirmBean();
		confirmBean.setContent(tipsBean.getContent());
		confirmBean.setCheckShow(tipsBean.getSelect_unpopup());
		confirmBean.setCheckSelected(tipsBean.getSelect_unpopup());
		confirmBean.setCheckText(tipsBean.getSelect_unpopup_text());
		confirmBean.setSpKey(spKey);
		// The first configured button becomes the right button and the second the left; extra
		// buttons are ignored.
		if (tipsBean.getButton() != null && tipsBean.getButton().size() > 0) {
			if (tipsBean.getButton().size() >= 1) {
				confirmBean.setRightBtn(tipsBean.getButton().get(0).getText());
				confirmBean.setRightBtnTag(tipsBean.getButton().get(0).getTag());
			}
			if (tipsBean.getButton().size() >= 2) {
				confirmBean.setLeftBtn(tipsBean.getButton().get(1).getText());
				confirmBean.setLeftBtnTag(tipsBean.getButton().get(1).getTag());
			}
		}
		dialog.setCallbackListener(new ResultCallback() {
			@Override
			public void callback(int resultCode, Object data) {
				// Result codes 1 and 2 both run their String data as a tag; every result,
				// including others, closes the dialog.
				if (resultCode == 1) {
					if (data instanceof String) {
						ConfigResponseParser.handleTag((String) data, getBaseActivity());
					}
				} else if (resultCode == 2) {
					if (data instanceof String) {
						ConfigResponseParser.handleTag((String) data, getBaseActivity());
					}
				}
				dialog.dismiss();
			}

			@Override
			public void callback(int requestCode, Object resultData, Object data2, Object data3) {

			}
		});
		dialog.bindData(confirmBean);
	}

	@Override
	public void onPause(Object b) {

	}

	/**
	 * Delivered on the main thread. "album" or "all" under this code clears the stored reward list
	 * and removes the type-1 tip, as handler case 1 would for an empty list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		if ("EVENT_CODE_0067".equals(event.getCode())) {
			if (event.getData() instanceof String) {
				String action = (String) event.getData();
				if ("album".equals(action) || "all".equals(action)) {
					PreferenceManager2.getInstance().putString("me_ALBUN_REWARD_INFO_" + AppSession.getInstance().getUserId(), "");
					//需要删除tips
					if (tipsAdapter != null && ListUtils.isNotEmpty(tipsAdapter.getData())) {
						int pos = -1;
						for (AblumTipsBean bean : tipsAdapter.getData()) {
							if (bean.getItemType() == 1) {
								pos = tipsAdapter.getData().indexOf(bean);
								break;
							}
						}
						if (pos > -1) {
							tipsAdapter.getData().remove(pos);
							tipsAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * Created once, on first use by the tips adapter; its started thread is stopped in
	 * onDestroyView.
	 */
	private FaceGifHelper getFaceHelper() {
		if (faceHelper == null) {
			faceHelper = new FaceGifHelper(getContext());
			faceHelper.setAnimated(true);
			faceHelper.setEnabled(true);
			faceHelper.setBold(true);
			faceHelper.startThread();
		}
		return faceHelper;
	}

	private UploadResultReceiver networkReceiver;

	/**
	 * Matches only viewPhotoUploaded broadcasts whose event_tag extra is 1; a missing extra reads
	 * as -1 and is ignored.
	 */
	private class UploadResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadcastActions.viewPhotoUploaded.equals(intent.getAction()) && intent.getIntExtra("event_tag", -1) == 1) {
				String uploadImgUrl = intent.getStringExtra("net_path");
				StringUtil2.isNotEmpty(uploadImgUrl);
			}
		}
	}
}
