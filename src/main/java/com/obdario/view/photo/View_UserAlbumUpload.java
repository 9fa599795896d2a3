/*
 * Screen that uploads a list of selected album photos one at a time and shows each photo's state
 * in a drag grid. Photos come from the launching intent. uploadNext marks the first waiting photo
 * as in progress and starts a worker thread, which copies the image into a cache, sends it to
 * object storage, registers it with the server and posts a status code to the handler. The handler
 * updates the photo's flag and starts the next one, and the screen closes itself once every photo
 * has succeeded. Leaving early asks for confirmation while photos are unfinished.
 */
package com.obdario.view.photo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.obdario.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.album.dao.AlbumDao;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoUploadBean;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.DragAlbumFlagAdapter;
import com.obdario.view.custom.GragGridView;

import java.io.File;
import java.util.ArrayList;

public class View_UserAlbumUpload extends BaseActivity implements
		View.OnClickListener 
{

	private CustomObdarioDialogs dialog;
	private Boolean onlyForMe = false;

	private GragGridView gridView;
	private DragAlbumFlagAdapter adapter;
	/**
	 * List shared with the adapter; each flag is 0 while waiting, 1 while uploading, 2 once
	 * uploaded and 3 after a failure, and refresh is called after each change.
	 */
	private ArrayList<DragUserAlbumInfo> photos;
	
	private TextView titleView;

	/**
	 * Created with the activity on the main thread, so results posted by worker threads are
	 * handled there; what 1 carries the status in arg1 and the photo in obj.
	 */
	Handler handler=new Handler() {   
        public void handleMessage(Message msg) {
            
//			上传结果
        	if (msg.what == 1) {
    			int upcode = msg.arg1;
    			UserAlbumInfo photo = (DragUserAlbumInfo)msg.obj;
    			if (photo != null) {
    				updateItemFlag(photo.m_saveName, upcode);
    			}
    			// Each result starts the next waiting photo, which makes the uploads run one after
    			// another; a status of 4 does not continue the chain.
    			if (upcode != 4) {
    				uploadNext();
    			}
			}
        }   
  }; 
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_user_album_upload);
		readIntent();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.cancel();
		}
		dialog = null;
		if (photos != null) {
			photos.clear();
			photos = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
        if (id == R.id.activity_titlename_imagebtn_left) {
			confirmExit();
		}
	}

	public void readIntent() {
		Intent i = getIntent();
		// A missing extra leaves photos null, which uploadNext skips.
		photos = (ArrayList<DragUserAlbumInfo>) i.getSerializableExtra("selectPhotos");
		// The key is read as spelled, onleForMe, and must match the one the sender uses.
		onlyForMe = i.getBooleanExtra("onleForMe", false);
	}
	/**
	 * Passed to the adapter; code 0 marks that one photo as in progress and uploads it at once,
	 * and its result then feeds the same handler chain.
	 */
	private TaskCallback uploadCallback = new TaskCallback() {
		@Override
		public void callback(int msgwhat, Object viewwhat) {
			if (msgwhat == 0) {
				DragUserAlbumInfo info = (DragUserAlbumInfo) viewwhat;
				if (info != null) {
					updateItemFlag(info.m_saveName, 1);
					uploadPhoto(info);
				}
			}
		}
	};

	/* 初使化视图 */
	private void initView() {
		titleView = (TextView) findViewById(R.id.activity_titlename_textview);
		titleView.setText("上传照片");
		gridView = (GragGridView) findViewById(R.id.gv_upload_photo);
		adapter = new DragAlbumFlagAdapter(this, photos, uploadCallback);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(adapter);
		// Starts the chain with the first waiting photo as soon as the grid is bound.
		uploadNext();
	}

	/* 更新图片上传状态 */
	private void updateItemFlag(String filepath, int status) {
		// Matches by saved file name and stops at the first hit, so with duplicate names only the
		// earliest entry is updated.
		if (photos != null && photos.size() > 0) {
			for (DragUserAlbumInfo temp : photos) {
				if (temp != null && temp.m_saveName.equals(filepath)) {
					temp.flag = status;
					adapter.refresh();
					break;
				}
			}
		}
	}

	/**
	 * Counts photos not yet uploaded, failed ones included; with five photos of which three
	 * reached flag 2, the result is 2.
	 */
	private int countPending() {
		int count = 0;
		for (int i = 0; i < photos.size(); i++) {
			DragUserAlbumInfo t = photos.get(i);
			if (t != null && t.flag != 2) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Returns a copy in the gift cache folder named after the source file. An existing copy is
	 * reused; otherwise one is written scaled to the screen size at quality 70. Null means no copy
	 * could be made.
	 */
	private String prepareFile(String oldPath) {
		// 是否全路径
		String upfilePath = null;
        upfilePath = MediaManager.getFileName(oldPath);
        upfilePath = AppStorage.giftCachePath + "/" + upfilePath;
        // A path that already points at the cache copy is returned as is, so the file is never
        // copied onto itself.
        if (oldPath != null && oldPath.equals(upfilePath))
			return upfilePath;

		boolean exist = LocalFileUtils.isFileExists(upfilePath);
        AppLogs.log("==相册===oldPath=====" + oldPath + "   upfilepath==" + upfilePath);
        
		if (!exist) {
			exist = LocalFileUtils.saveImage(oldPath, upfilePath, new ImageSize2(ScreenUtil.screenWidth,ScreenUtil.screenHeight), 0, 70);
		}

		return exist ? upfilePath : null;
	}

	/**
	 * With unfinished photos it shows an ok/cancel prompt with their count and finishes only on
	 * ok; otherwise it closes at once. The single dialog is reused and cancelled before being set
	 * up again.
	 */
	private void confirmExit() {
		int count = countPending();
		if (count > 0) {
			if (dialog == null) {
				dialog = new CustomObdarioDialogs(this);
			} else {
				dialog.cancel();
			}
			dialog.setTitle("温馨提示");
			dialog.setPlainMessage(ResourceUtil.getAppFormattedString(R.string.multi_upload_prompt, count));
			dialog.setCancelable(true);
			dialog.setButtonTexts("确定", "取消", null);
			dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
				@Override
				public void EventActivated(DialogEnum.DialogPick pick,
                                           CustomObdarioDialogs dialog, Object objectTagValue,
                                           Object objectNewValue) {
					if (DialogEnum.DialogPick.ok.equals(pick)) {
						View_UserAlbumUpload.this.dialog.cancel();
						finish();
					}
				}
			});
			dialog.show();
		} else {
			if (dialog != null) {
				dialog.cancel();
			}
			finish();
		}
	}

	/* 上传图片任务 */
	private void uploadPhoto(final DragUserAlbumInfo photo) {
		// File and network work runs on its own thread, and every branch posts exactly one result
		// message.
		new Thread() {
			@Override
			public void run() {
				
				DragUserAlbumInfo albumPhoto;
				PhotoUploadBean photoUploadBean = null;
				String filepath;
				String newfile_name;
				Message msg = Message.obtain();
				filepath = prepareFile(photo.m_saveName);
				// A failed cache copy is reported as status 3 without contacting the server.
				if (StringUtil2.isBlank(filepath)) {
					msg.what = 1;
					msg.arg1 = 3;
				} else {
					newfile_name =AliOssHelper.getInstance().buildObjectKey("album/l", photo.m_saveName);
					// A blank image id leaves photoUploadBean null, which ends as status 3 below.
					String imgId = AliOssHelper.getInstance().uploadImage("type_album", newfile_name, filepath);
					if(!StringUtil2.isBlank(imgId)){
						HttpClient.ApiResponse httpClient = ApiRequests.uploadPhotoFile(newfile_name);
						String pJsonString = "";
						// Only a successful 200 response is parsed; anything else leaves the body
						// blank.
						if (httpClient.success && httpClient.statusCode == 200) {
							pJsonString = httpClient.content;
						}
						if (!StringUtil2.isBlank(pJsonString)) {
							GsonParser parser = new GsonParser();
							photoUploadBean = parser.parse(pJsonString,PhotoUploadBean.class);
						}
					}
					
					// Success needs errno 0 and data; the new entry points at the local file and
					// is saved to both the dao and the repository before status 2 is posted.
					if (photoUploadBean != null&&photoUploadBean.getErrno() == 0&&photoUploadBean.getData()!=null) {
						msg.what = 1;
						msg.arg1 = 2;
						albumPhoto = new DragUserAlbumInfo();
						albumPhoto.m_rensavioName = String.valueOf(ApplicationBase.getUserInfo().getUserid());
						albumPhoto.m_desc = photoUploadBean.getData().getDescription();
						albumPhoto.m_id = photoUploadBean.getData().getId();
						try {
							albumPhoto.m_icoNetWorkUrl = Uri.fromFile(new File(photo.m_saveName)) + "";
							albumPhoto.m_imageNetWorkUrl = Uri.fromFile(new File(photo.m_saveName)) + "";
						} catch (Exception e) {
							albumPhoto.m_icoNetWorkUrl ="";
							albumPhoto.m_imageNetWorkUrl ="";
						}
						albumPhoto.status = photoUploadBean.getData().getStatus();
						AlbumDao.save(albumPhoto);
						AlbumRepository.add(albumPhoto);
					} else if (photoUploadBean != null && photoUploadBean.getErrno() == 613) {
						// Errno 613 is also a failure, but it shows the server's message when one
						// is given.
						msg.what = 1;
						msg.arg1 = 3;
						if (StringUtils2.isNotEmpty(photoUploadBean.getContent())) {
							ToastUtils.show(photoUploadBean.getContent());
						}
					}else {
						msg.what = 1;
						msg.arg1 = 3;
					}
				}
				// The original photo is sent back so the handler can find its row by saved name.
				msg.obj=photo;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/* 上传下一张图片 */
	private void uploadNext() {
		// Starts the first photo with flag 0 and stops scanning there, while i counts uploaded
		// photos seen before that point. Finish therefore happens only when the loop runs to the
		// end with every entry non-null at flag 2; for example, three photos all at flag 2 give i
		// equal to 3.
		if (photos != null) {
			int size = photos.size();
			if (size > 0) {
				int i = 0;
				for (DragUserAlbumInfo temp : photos) {
					if (temp == null) {
						continue;
					}
					if (temp.flag == 0)
					{
						temp.flag = 1;
						adapter.refresh();
						uploadPhoto(temp);
						break;
					} else if (temp.flag == 2) {
						++i;
					}
				}
				if (i == size) {
					finish();
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
