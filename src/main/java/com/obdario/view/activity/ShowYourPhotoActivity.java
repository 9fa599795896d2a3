/*
 * The activity runs a real-person verification screen. It takes a photo from the camera intent,
 * the picker or the crop screen, prepares it, sends it for checking and shows the result. onCreate
 * picks one of two layouts by NewFlowConfig. In the enabled flow, the camera path is mirrored,
 * saved, compressed with Luban and passed to presenter.checkAuthenticity, and the presenter
 * answers through showAuthenticity or showError. Picked or cropped images are uploaded to OSS and
 * then through a TaskRunner, whose avatarUploadCallback posts to uiHandler. authState,
 * authPhotoPath, headerPath and uploadMode are shared by all these paths, and authState plus the
 * action button text decide what later clicks do.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.asynctask.ErrorReportAsyncTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.config.NewFlowConfig;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.me.presenter.AuthenticityView;
import com.obdario.me.presenter.ProfilePresenter;
import com.obdario.me.presenter.UserAboutMePresenterContract;
import com.obdario.model.net.entry.UserApiHelper;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.AvatarExampleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 您的照片展示（真人认证主页面）
 */
@EventBusEnabled
@Route(path = "/app/ShowYourPhotoActivity")
public class ShowYourPhotoActivity extends BaseActivity implements AuthenticityView {

    // 我的资料presenter
    private UserAboutMePresenterContract presenter;
    /**
     * Shows the current avatar. In the enabled flow, init gives it its own listener, which ignores
     * clicks in the success and retake states.
     */
    private RoundedImageView avatarImage;
    private RoundedImageView previewImage;
    private TextView leftTipButton;
    private TextView rightTipButton;
    private CommonTitleView titleView;
    /**
     * Path of the image picked or cropped for an avatar upload. startCrop and the 188 result set
     * it, and the 1002 result and avatarUploadCallback read it.
     */
    private String headerPath = "";
    private AvatarExampleView avatarExampleView;
    /**
     * Camera photo path, first read from the intent extra KEY_PATH. cropAndCompressPhoto replaces
     * it twice, once after mirroring and again after compression, and part of that runs on a
     * background thread.
     */
    String authPhotoPath = "";
    /**
     * Cached in memory and on disk with EXACTLY scaling, so the avatar reloads in onResume come
     * from the cache when possible.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

    private LoadingDataView loadingView;
    private ImageView stateIconLeft, stateIconMiddle, stateIconRight;
    private TextView editLinkView;
    private CommonButton actionButton;
    private TextView statusText;
    private ImageView statusImage;

    /**
     * Starts at -1 before any result. showAuthenticity sets it to 0, and showError sets it to the
     * NetResult code (1001, 1002, 1003, 404 or any other code). The click handlers in init branch
     * on it.
     */
    private int authState = -1;
    private FaceGifHelper faceDialog;
    /**
     * Read from the intent extra KEY_TOP_MARGIN. When the extra is absent, it falls back to 32dp
     * converted to pixels.
     */
    private int topMargin = 0;
    /**
     * loadIntentPath and the compression step set it to 0. The 188 and 1002 results set it to 1 in
     * the enabled flow. showError reads it only for code 404.
     */
    private int uploadMode = 0; //0:拍照，1选择相册

    /**
     * Creates, configures and starts the face helper the first time it is needed, then returns the
     * same instance. onDestroy stops it only if it was created.
     */
    private FaceGifHelper getFaceDialog() {
        if (faceDialog == null) {
            faceDialog = new FaceGifHelper(this);
            faceDialog.setAnimated(true);
            faceDialog.setEnabled(true);
            faceDialog.setBold(true);
            faceDialog.startThread();
        }
        return faceDialog;
    }

    /**
     * A new instance is created on each uploadAuthPhoto call. handleUploadResult or uiHandler case
     * 0 dismisses it.
     */
    CustomizecLoadingProgress loadingDialog;

    /**
     * When the "1" config flag is on, it shows the example overlay, and the overlay's confirm
     * listener takes the next step: uploadAuthPhoto in the legacy layout, openPictureSelector in
     * the enabled flow. Otherwise it opens the picker directly.
     */
    private void showAvatarExample() {
        if ("1".equals(ApplicationBase.getAfterBean().getShow_upavatar_popup_cert())) {
            avatarExampleView.setVisibility(View.VISIBLE);
        } else {
            openPictureSelector();
        }

    }

    /**
     * Binds the legacy layout. Here confirming the example uploads authPhotoPath as it came from
     * the intent, with no mirroring or compression.
     */
    private void initLegacyViews() {
        avatarExampleView = (AvatarExampleView) findViewById(R.id.avatar_example_view);
        // 设置例图界面的大图性别
        avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
        avatarExampleView.setOnAvatarExampleListener(new AvatarExampleView.OnAvatarExampleListener() {
            @Override
            public void onConfirm() {
                uploadAuthPhoto();
            }

            @Override
            public void cancel() {
            }
        });
        avatarImage = (RoundedImageView) findViewById(R.id.avatar_image);
        avatarImage.setOnClickListener(clickListener);
        previewImage = (RoundedImageView) findViewById(R.id.preview_image);
        leftTipButton = (TextView) findViewById(R.id.tv_auth_action);
        leftTipButton.setOnClickListener(clickListener);
        rightTipButton = (TextView) findViewById(R.id.tv_auth_action_right);
        rightTipButton.setOnClickListener(clickListener);

        // In the legacy flow, loadIntentPath only copies KEY_PATH, so a preview appears only when
        // the launcher passed a path.
        if (!TextUtils.isEmpty(authPhotoPath)) {
            Bitmap newBitmap = BitmapChecker.loadBitmap(authPhotoPath);
            previewImage.setImageBitmap(newBitmap);
        }

    }

    /**
     * With clipping enabled, the helper opens its own picker. Otherwise PictureSelector opens the
     * gallery with a camera entry and no crop or compression, and returns with request code 1001.
     * The 1001 branch of onActivityResult uses only the first selected item and sends it to
     * startCrop.
     */
    private void openPictureSelector() {
        if (CommonUtils.isClipEnabled()) {
            PictureSelectorHelper.openPickerWithFlags(this, true, true);
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(1)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(false)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .minimumCompressSize(100)// 小于 多少kb的图片不压缩
                    .forResult(1001);
        }
    }

    /**
     * The background task decodes the file, mirrors it, saves a new JPEG and deletes the original.
     * onPostExecute then runs on the main thread and starts Luban compression on the io scheduler.
     * The result comes back to the main thread, which sets uploadMode, calls checkAuthenticity and
     * shows the preview. A null return means decoding or saving failed and leads to a retry toast.
     */
    private void cropAndCompressPhoto() {
        new AsyncTask<String, Integer, String>(){

            @Override
            protected String doInBackground(String... strings) {
                // decodeFile returns null for a missing or unreadable file. The method then
                // reports it and returns null, and no upload starts.
                Bitmap bitmap = BitmapFactory.decodeFile(authPhotoPath);
                if (bitmap == null) {
                    BuglyHelper.reportTagged("拍照","拍照失败,bitmap==null,authenticationPath:"+authPhotoPath);
                    return null;
                }

                // preScale(-1, 1) in mirrorBitmap flips the picture left to right before it is
                // saved.
                Bitmap filterBitmap = mirrorBitmap(bitmap);
                try {
                    // Changes the field by 20 on each run of this task. The field is only written
                    // in this file.
                    topMargin = topMargin -20;
                    // The leading slash lets the name append straight onto authenticityDir. The
                    // path on the next lines adds ".jpg" itself, so it must match the file name
                    // that saveBitmap writes.
                    String fileName = "/" + System.currentTimeMillis();
                    BitmapUtils.saveBitmap(filterBitmap, AppPaths.authenticityDir, fileName);
                    // The original is deleted only after saveBitmap returns. If saving throws, the
                    // catch returns null and the original file stays.
                    FileUtil.deleteContents(authPhotoPath);
                    //删除原文件

                    authPhotoPath = AppPaths.authenticityDir + fileName + ".jpg";
                    Logger.debugTagged(className, "裁剪完成，准备压缩,authenticationPath:"+authPhotoPath);
                    return authPhotoPath;
                }catch (Exception e){
                    BuglyHelper.reportTagged("拍照","图片处理异常:"+e.getLocalizedMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String newPath) {
                super.onPostExecute(newPath);

                // An empty result means doInBackground failed. A successful result has already
                // been written into authPhotoPath, and the chain reads that field.
                if (StringUtils2.isEmpty(newPath)) {
                    ToastUtils.show("拍照失败，请重试");
                }else {

                    // just emits on the calling main thread, and the first observeOn moves the
                    // Luban work to io. ignoreBy(100) leaves images under 100 KB uncompressed.
                    // get() returns a list, and its first element is the single output file.
                    Flowable.just(authPhotoPath).observeOn(Schedulers.io()).map(new Function<String, File>() {
                        @Override
                        public File apply(String path) throws Exception {
                            return Luban.with(ShowYourPhotoActivity.this).setTargetDir(AppPaths.authenticityDir).ignoreBy(100).load(path).get().get(0);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File s) throws Exception {
                            Logger.debugTagged(className,"新文件,authenticationPath:"+s.getAbsolutePath());
                            // When Luban hands back the same path, the file was not compressed, so
                            // it is reported and kept. Otherwise the uncompressed source is
                            // deleted, because the compressed copy now lives in authenticityDir.
                            if (s !=null && StringUtils2.isNotEmpty(authPhotoPath) && authPhotoPath.equals(s.getAbsolutePath())) {
                                String content = "已修复场景：认证图片过小，不走压缩 "+s.length();
                                new ErrorReportAsyncTask(null, "认证异常", content).executeTask(new Void[0]);
                            } else {
                                FileUtil.deleteContents(authPhotoPath);
                            }

                            authPhotoPath = s.getAbsolutePath();
                            Logger.debugTagged(className, "压缩完成，准备上传");
                            // 0 marks a camera-photo upload. showError uses it to choose the
                            // 404 message.
                            uploadMode = 0;
                            // The check result comes back through showAuthenticity on success or
                            // showError on failure.
                            presenter.checkAuthenticity(authPhotoPath, "1");

                            // The preview shows the compressed file that was uploaded. A failed
                            // decode leaves the previous image in place.
                            if (!TextUtils.isEmpty(authPhotoPath)) {
                                Bitmap newBitmap = BitmapChecker.loadBitmap(authPhotoPath);
                                if (newBitmap != null) {
                                    previewImage.setImageBitmap(newBitmap);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Hides the loading view that onNewIntent may have shown, so the screen
                        // does not stay blocked after a compression failure.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            BuglyHelper.reportTagged("拍照","图片压缩异常:"+throwable.getLocalizedMessage());
                            loadingView.hide();
                            ToastUtils.show("拍照失败，请重试");
                        }
                    });

                }
            }
        }.execute();
    }
    /**
     * 处理结果
     *
     * @param resultArray
     */
    private void handleUploadResult(String[] resultArray) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (resultArray != null && resultArray.length > 2 && !TextUtils.isEmpty(resultArray[2])) {
            ToastHelper.getInstance().showShortToast(this, resultArray[2]);
        }
    }

    /**
     * The two branches differ only in layout and in calling init or initLegacyViews.
     * loadIntentPath runs before init, but cropAndCompressPhoto only touches views in
     * onPostExecute. That callback is posted to the main looper, so it runs after onCreate has
     * bound the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(NewFlowConfig.getInstance().isEnabled()){
            setContentView(R.layout.activity_authentic);
            setRootViewFitsSystemWindows(false);
            StatusBarUtils.setStatusBarColor(this, R.color.CC_BLACK, false);
            //主动给状态栏占位
            BarHeightUtils.setBarHeight(findViewById(R.id.v_status_height));
            new ProfilePresenter(this);
            loadIntentPath();
            initTitle();
            init();
        }else {
            setContentView(R.layout.activity_preview_photo);
            setRootViewFitsSystemWindows(false);
            StatusBarUtils.setStatusBarColor(this, R.color.CC_BLACK, false);
            //主动给状态栏占位
            BarHeightUtils.setBarHeight(findViewById(R.id.v_status_height));
            new ProfilePresenter(this);
            loadIntentPath();
            initTitle();

            initLegacyViews();

        }
        // Called after the views are bound, since the presenter's answer goes to showAuthenticity
        // or showError, and both update views.
        presenter.loadAuthenticity();
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));

    }

    private void init() {
        avatarExampleView = (AvatarExampleView) findViewById(R.id.avatar_example_view);
        // 设置例图界面的大图性别
        avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
        loadingView = (LoadingDataView) findViewById(R.id.loading_view);
        stateIconLeft = (ImageView) findViewById(R.id.iv_left);
        stateIconMiddle = (ImageView) findViewById(R.id.iv_middle);
        stateIconRight = (ImageView) findViewById(R.id.iv_right);
        editLinkView = (TextView) findViewById(R.id.avatar_update_hint);
        actionButton = (CommonButton) findViewById(com.luck.picture.lib.R.id.commonButton);
        statusText = (TextView) findViewById(R.id.tv_auth_status);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        // In this flow, confirming the example opens the picker. The legacy listener uploads
        // instead.
        avatarExampleView.setOnAvatarExampleListener(new AvatarExampleView.OnAvatarExampleListener() {
            @Override
            public void onConfirm() {
                    openPictureSelector();
            }

            @Override
            public void cancel() {
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1001, or a button reading the retake string, opens the camera screen.
                // KEY_DATA is true for a male user, and KEY_BOOLEAN carries the verify-line flag.
                // After success (authState 0), the button closes this screen and
                // SetYourPhotoActivity. Any other state (-1, 1002, 1003, 404 or others) goes
                // through showAvatarExample.
                if (authState == 1001 || getResources().getString(R.string.retake).equals(actionButton.getTextView().getText().toString())) {
                    boolean isShowLine = "1".equals(ApplicationBase.getAfterBean().getShow_avatar_verify_line());
                    ARouter.getInstance().build(CommonUtils.getCameraActivityPath()).withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())).withBoolean("KEY_BOOLEAN", isShowLine).navigation();
                } else {
                    if (authState == 0) {
                        ActivityStackManager.getInstance().finishActivity(SetYourPhotoActivity.class);
                        ShowYourPhotoActivity.this.finish();
                    }else {
                        showAvatarExample();
                    }
                }
            }
        });
        // Always opens the camera screen, whatever authState is. showError makes this link visible
        // only for 1002 and 1003, and showAuthenticity hides it.
        editLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShowLine = "1".equals(ApplicationBase.getAfterBean().getShow_avatar_verify_line());
                ARouter.getInstance().build(CommonUtils.getCameraActivityPath()).withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())).withBoolean("KEY_BOOLEAN", isShowLine).navigation();
            }
        });
        avatarImage = (RoundedImageView) findViewById(R.id.avatar_image);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored after success and in the retake state. In those states the
                // action button is the only way forward.
                if (authState == 0
                        || authState == 1001
                        || getResources().getString(R.string.retake).equals(actionButton.getTextView().getText().toString())) {
                    return;
                }
                showAvatarExample();
            }
        });
        previewImage = (RoundedImageView) findViewById(R.id.preview_image);
        leftTipButton = (TextView) findViewById(R.id.tv_auth_action);
        leftTipButton.setOnClickListener(clickListener);
        rightTipButton = (TextView) findViewById(R.id.tv_auth_action_right);
        rightTipButton.setOnClickListener(clickListener);

        // Skips loading when the stored avatar URL is blank, so the layout's default image stays.
        if (!StringParseUtil.isBlankOrNullText(ApplicationBase.getUserInfo().getAvatar())) {
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), avatarImage, displayOptions);
        }
        ViewGroup rootView = (ViewGroup) findViewById(R.id.rl_root);
        ViewHelper.getInstance().applyLayout(rootView);
    }

    /**
     * The back arrow calls finish() directly rather than onBackPressed. A tap here does not close
     * SetYourPhotoActivity even after success, although showAuthenticity hides the arrow in that
     * state.
     */
    private void initTitle(){
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("真人认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.ic_back_black);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shared by both layouts. In the enabled flow, init replaces avatarImage's listener, so the
     * avatar_image case runs only in the legacy layout. tv_auth_action opens the example or picker
     * in both flows. tv_auth_action_right opens the picker only in the legacy layout.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar_image:
                    if (!NewFlowConfig.getInstance().isEnabled()) {
                        openPictureSelector();
                    }
                    break;
                case R.id.tv_auth_action:
                    showAvatarExample();
                    break;
                case R.id.tv_auth_action_right:
                    if (!NewFlowConfig.getInstance().isEnabled()){
                        openPictureSelector();
                    }
                    break;
            }
        }
    };

    /**
     * 截取
     *
     * @param uri 原路径
     */
    public void startCrop(Uri uri) {
        int mImgSize = ApplicationBase.getImageTargetWidth();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", mImgSize);
            intent.putExtra("outputY", mImgSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("size-limit", true);
            headerPath = MediaManager.getNewImagePath();
            LocalFileUtils.createFile(headerPath);
            intent.putExtra("output", Uri.fromFile(new File(headerPath)));
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 上传认证图片
     */
    @SuppressWarnings("rawtypes")
    public void uploadAuthPhoto() {
        // 显示菊花旋转
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();


            TaskRunner taskRunner = new TaskRunner();
            taskRunner.addToStack(new TaskItem(authPhotoPath));
            taskRunner.setListeners(authCallback, authCallback);
            taskRunner.startFallbackThread();



        SharePreferenceHelp.getInstance(this).setStringValue("AuthPhotoPath", authPhotoPath);
    }

    /**
     * 真人认证回调
     */
    ResultListener authCallback = new ResultListener() {
        @Override
        public void onResult(final TaskItem taskItem) {
            // 处理结果
            final String resultString = taskItem.getPrimary().toString();
            final String[] resultArray = UserApiHelper.parseUploadResult(resultString, "2");
            if ("0".equals(resultArray[0])) {
                SharePreferenceHelp.getInstance(ShowYourPhotoActivity.this).setStringValue("AuthPhotoPath", resultArray[1]);
                sendUiMessage(0, resultArray[2]);
            } else {
                if (DeviceUiUtils.isMainThread()) {
                    handleUploadResult(resultArray);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleUploadResult(resultArray);
                        }
                    });
                }
            }
        }
    };


    /**
     * When fromMessage is false, the item's primary value is the OSS URL. It queues
     * UserApiHelper.uploadAvatar with headerPath and "1" or "0" for the flow, then triggers the
     * queue. When fromMessage is true, the item holds the outcome: on success, tertiary is a
     * String array (index 1 the large avatar, 2 the avatar, 3 the text shown on success) and
     * secondary is a Bitmap; on failure, secondary is a file path.
     */
    ResultListener avatarUploadCallback = new ResultListener() {
        @Override
        public void onResult(TaskItem taskItem) {
            if (!taskItem.fromMessage) {
                TaskItem returnTask = UserApiHelper.uploadAvatar(taskItem.getPrimary().toString(), headerPath, true, NewFlowConfig.getInstance().isEnabled() ? "1" : "0");
                taskItem.getOwnerRunner().addToQueue(returnTask);
                taskItem.getOwnerRunner().sendMessage();
            } else {
                // 处理结果
                if (taskItem.getPrimary().equals(Boolean.TRUE)) {
                    String[] strArr = (String[]) taskItem.getTertiary();
                    //更新我的头像
                    ApplicationBase.getUserInfo().setAvatar_large(strArr[1]);
                    ApplicationBase.getUserInfo().setAvatar(strArr[2]);
                    sendUiMessage(4, (Bitmap) taskItem.getSecondary());

                    if (NewFlowConfig.getInstance().isEnabled()){
                        sendUiMessage(5,strArr[3]);
                    }

                } else if (taskItem.getTertiary() != null) {
                    // In the enabled flow, the failed file is still shown as the avatar, and
                    // tertiary is sent on. uiHandler case 3 turns a NetResult into showError,
                    // while the legacy branch sends its string form as a toast.
                    if (NewFlowConfig.getInstance().isEnabled()){
                        Bitmap bitmap = BitmapFactory.decodeFile((String) taskItem.getSecondary());
                        sendUiMessage(4, bitmap);
                        sendUiMessage(3,taskItem.getTertiary());
                    }else {
                        sendUiMessage(3,taskItem.getTertiary().toString());
                    }
                }
            }
        }
    };


    /**
     * Any thread may call this, because uiHandler is bound to the main looper. Message codes are 0
     * (legacy success), 3 (failure), 4 (avatar bitmap) and 5 (success text).
     */
    public void sendUiMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        uiHandler.sendMessage(message);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. So handleMessage always runs where views can be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Legacy success. It notifies UserInfoDetailActivity with code 103, sets
                // avatar_verify to "3", shows the message, dismisses the spinner and closes the
                // screen.
                case 0:
                    RxEventBus.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg<>(103, ""));
                    ApplicationBase.getUserInfo().setAvatar_verify("3");
                    ToastHelper.getInstance().showShortToast(ShowYourPhotoActivity.this, (String) message.obj);
                    if (loadingDialog != null) loadingDialog.dismiss();
                    finish();
                    break;
                // A String payload becomes a toast. A NetResult goes to showError, which updates
                // the status area only in the enabled flow. Other payload types only hide the
                // loading view.
                case 3:
                    if (NewFlowConfig.getInstance().isEnabled()){
                        loadingView.hide();
                    }

                    if (message.obj instanceof String) {

                        ToastUtil.showToast((String) message.obj);
                    }else if (message.obj instanceof NetResult) {
                        Logger.debugTagged(className, "headerPath:" + headerPath);
                        showError((NetResult) message.obj);
                    }

                    break;
                case 4:
                    Bitmap bitmap = (Bitmap) message.obj;
                    if (bitmap != null) {
                        avatarImage.setImageBitmap(bitmap);
                    }
                    break;
                // Wraps the text in an AuthenticityResult, whose content showAuthenticity reads
                // through getContent. A successful avatar upload therefore ends on the same
                // success screen as a successful photo check.
                case 5:
                    String token = (String) message.obj;
                    AuthenticityResult result1 = new AuthenticityResult();
                    result1.content = token;
                    showAuthenticity(result1);
                    break;
            }
        }
    };


    /**
     * Assigned only here. onCreate calls presenter.loadAuthenticity right after new
     * ProfilePresenter(this), so the presenter must already be set at that point.
     */
    @Override
    public void setPresenter(UserAboutMePresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * The two-argument callback opens the picker whatever code it receives. The four-argument
     * callback does nothing.
     */
    public void showTagSelection(CommonTagBean result) {
        CommonUtils.showTagDialog(result, this, new ResultCallback() {
            @Override
            public void callback(int code, Object result) {
                openPictureSelector();
            }

            @Override
            public void callback(int code, Object msg, Object data, Object data2) {

            }

        });
    }

    /**
     * Does nothing in the legacy layout. 1001 shows the middle icon and the retake button. 1002
     * and 1003 show the left or right icon with the edit-avatar button and link. 404 picks its
     * text by uploadMode; for example, a failed album upload (uploadMode 1) reads as an avatar
     * failure. Any other code shows the server message, or a default when that is empty.
     */
    @Override
    public void showError(NetResult result) {
        if(NewFlowConfig.getInstance().isEnabled()){
            loadingView.hide();
            authState = result.getCode();
            if (authState == 1001) {
                stateIconLeft.setVisibility(View.GONE);
                stateIconMiddle.setVisibility(View.VISIBLE);
                stateIconRight.setVisibility(View.GONE);
                editLinkView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("重新拍照");
                statusImage.setImageResource(R.drawable.ic_reweishenhe);
                statusText.setText(result.getMessage());
            }else if (authState == 1002) {
                stateIconLeft.setVisibility(View.VISIBLE);
                stateIconMiddle.setVisibility(View.GONE);
                stateIconRight.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("编辑头像");
                statusText.setText(result.getMessage());
                editLinkView.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.ic_reweishenhe);
            }else if (authState == 1003) {
                stateIconLeft.setVisibility(View.GONE);
                stateIconMiddle.setVisibility(View.GONE);
                stateIconRight.setVisibility(View.VISIBLE);
                statusText.setText(result.getMessage());
                editLinkView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("编辑头像");
                statusImage.setImageResource(R.drawable.ic_reweishenhe);
            }else{
                Logger.debugTagged(className,"code:"+authState);
                if (authState == 404) {
                    if (uploadMode == 0){
                        statusImage.setImageResource(R.drawable.ic_reweishenhe);
                        statusText.setText("认证照片上传失败，请重新拍照");
                    }else {
                        statusImage.setImageResource(R.drawable.ic_reweishenhe);
                        statusText.setText("当前头像上传失败，请重新编辑头像");
                    }
                    handleErrorAction(result);
                }else {
                    String msg = result.getMessage();
                    if (StringUtils2.isEmpty(msg)) {
                            msg = "认证照片上传失败，请重新拍照";
                    }
                    statusText.setText(msg);
                }
            }

            // Reports the failure code only while the dialog manager is enabled. showAuthenticity
            // reports success under the same condition.
            if (CommonDialogManager.getInstance().isEnabled()) {
                BuglyHelper.reportTagged("真人认证","真人认证 切换后失败"+authState);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogs.printLog("Tobin", "requestCode==" + requestCode + " resultCode==" + resultCode);
        switch (requestCode) {
            // A result from the picker holding a cut path. Missing data, an empty list or an empty
            // first path ends here silently. resultCode -1 is RESULT_OK. The image is uploaded to
            // OSS under a key built from "avatar_194/l" and the path. On success, the TaskRunner
            // starts on the UI thread; on failure, a message 3 is sent. Any exception while
            // parsing is dropped.
            case 188:
                if (data == null) {
                    return;
                }
                try {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (ListUtils.isEmpty(selectList)) {
                        return;
                    }

                    if (StringUtils2.isEmpty(selectList.get(0).getPath())) {
                        return;
                    }
                    String path = selectList.get(0).getCutPath();
                    File file = new File(path);
                    Uri myuri = Uri.fromFile(file);
                    if (myuri == null) {
                        return;
                    }

                    headerPath = FileUtil.getPathFromUri(this, myuri);
                    if (!TextUtils.isEmpty(headerPath) && -1 == resultCode) {

                        if (NewFlowConfig.getInstance().isEnabled()){
                            loadingView.show();
                            uploadMode = 1;
                        }
                        Logger.debugTagged(className, "headerPath:" + headerPath);
                        // Same OSS key and callback flow as the 1002 branch, so both end in
                        // avatarUploadCallback.
                        String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", headerPath);
                        AliOssHelper.getInstance().uploadFile("type_avatar", objectKey
                                , headerPath, new AliOssHelper.UploadCallback() {
                                    @Override
                                    public void onSuccess(String type, String objectKey, String url) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                TaskRunner b = new TaskRunner();
                                                b.addToStack(new TaskItem(url));
                                                b.setListeners(avatarUploadCallback, avatarUploadCallback);
                                                b.startFallbackThread();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String type, String message) {
                                        sendUiMessage(3, "当前头像上传失败，请重新编辑头像");
                                    }
                                });
                    }
                } catch (Exception e) {

                }
                break;
            // PictureSelector result from openPictureSelector. The first item's path is turned
            // into a file URI and cropped, and resultCode is not checked.
            case 1001:
                if (data != null) {
                    Iterator<LocalMedia> iterator = PictureSelector.obtainMultipleResult(data).iterator();
                    if (iterator.hasNext()) {
                        LocalMedia media = iterator.next();
                        if (!TextUtils.isEmpty(media.getPath())) {
                            startCrop(Uri.parse("file://" + media.getPath()));
                        }
                    }
                }
                break;
            // Return from CropPhoto. headerPath is the output file that startCrop created, and
            // only RESULT_OK with a non-empty path leads to an upload.
            case 1002:
                if (!TextUtils.isEmpty(headerPath) && -1 == resultCode) {

                    if (NewFlowConfig.getInstance().isEnabled()){
                        loadingView.show();
                        uploadMode = 1;
                    }
                    Logger.debugTagged(className, "headerPath:" + headerPath);
                    String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", headerPath);

                    AliOssHelper.getInstance().uploadFile("type_avatar", objectKey
                            , headerPath, new AliOssHelper.UploadCallback() {
                                @Override
                                public void onSuccess(String type, String objectKey, String url) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TaskRunner taskRunner = new TaskRunner();
                                            taskRunner.addToStack(new TaskItem(url));
                                            taskRunner.setListeners(avatarUploadCallback, avatarUploadCallback);
                                            taskRunner.startFallbackThread();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String type, String message) {
                                    sendUiMessage(3, "当前头像上传失败，请重新编辑头像");
                                }
                            });
                }
                break;
        }
    }

    /**
     * The first back press only closes the example overlay. After success in the enabled flow, it
     * also closes SetYourPhotoActivity before leaving.
     */
    @Override
    public void onBackPressed() {
        if (avatarExampleView.getVisibility() == View.VISIBLE) {
            avatarExampleView.setVisibility(View.GONE);
            return;
        } else  {
            if (NewFlowConfig.getInstance().isEnabled()){
                if (authState == 0) {
                    //认证成功
                    ActivityStackManager.getInstance().finishActivity(SetYourPhotoActivity.class);
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Switches the screen to the success state. authState 0 makes the action button close this
     * screen and SetYourPhotoActivity, and the back arrow is hidden. The status text turns green,
     * the state icons and edit link are hidden, and the same 103 event and avatar_verify "3" as
     * uiHandler case 0 go out, plus a nearby event carrying the verify link.
     */
    @Override
    public void showAuthenticity(AuthenticityResult result) {
        loadingView.hide();
        authState = 0;
        actionButton.setText("我知道了");
        actionButton.setVisibility(View.VISIBLE);
        statusText.setText(result.getContent());
        statusText.setTextColor(Color.parseColor("#4eb33a"));
        statusImage.setImageResource(R.drawable.ic_checked_circle);
        stateIconRight.setVisibility(View.GONE);
        stateIconLeft.setVisibility(View.GONE);
        stateIconMiddle.setVisibility(View.GONE);
        editLinkView.setVisibility(View.GONE);
        titleView.getIv_left().setVisibility(View.GONE);
        titleView.getTv_title().setText("认证成功");
        if (CommonDialogManager.getInstance().isEnabled()) {
            BuglyHelper.reportTagged("真人认证","真人认证 切换后成功");
        }

        RxEventBus.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg<>(103, ""));
        ApplicationBase.getUserInfo().setAvatar_verify("3");

        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://avatar_verify"));
    }

    /**
     * Ignored when the config or its data is null, or before the example view is bound. Otherwise
     * it hands over the reward info together with the lazily created face helper.
     */
    @Override
    public void showUserExtConf(UserExtConfBean userExtConfBean) {
        if (userExtConfBean != null && userExtConfBean.getData() != null && avatarExampleView != null) {
            avatarExampleView.setFaceList(userExtConfBean.getData().getAvatar_reward_info(), getFaceDialog());
        }
    }
    /**
     * Called from onCreate and from onNewIntent. In the legacy layout, it only stores KEY_PATH. In
     * the enabled flow, a missing path shows a toast and stops, and a present path resets
     * uploadMode and starts cropAndCompressPhoto.
     */
    public void loadIntentPath() {
        authPhotoPath = getIntent().getStringExtra("KEY_PATH");
        if (NewFlowConfig.getInstance().isEnabled()){
            topMargin = getIntent().getIntExtra("KEY_TOP_MARGIN", DensityUtils.dipToPx(ShowYourPhotoActivity.this, 32));
            Logger.debugTagged(className, "相机返回原路径authenticationPath:"+authPhotoPath);
            if (StringUtils2.isEmpty(authPhotoPath)) {
                ToastUtils.show("拍照失败");
                BuglyHelper.reportTagged("拍照","拍照失败");
                return;
            }
            uploadMode = 0;
            cropAndCompressPhoto();
        }
    }

    /**
     * 事件接收方法
     *
     * @param eventMessage 普通事件载体
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        if ("EVENT_CODE_0067".equals(eventMessage.getTertiary()) && eventMessage.getSecondary() instanceof String) {
            String source = (String) eventMessage.getSecondary();
            switch (source) {
                case "all":
                    if (avatarExampleView != null) {
                        avatarExampleView.setFaceList(null, faceDialog);
                    }
                    break;
                case "avatar":
                    if (avatarExampleView != null) {
                        avatarExampleView.setFaceList(null, faceDialog);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In the legacy layout, it reloads the avatar each time the screen comes back to the
     * foreground. The enabled flow loads it once in init and then updates it through uiHandler
     * case 4.
     */
    @Override
    protected void onResume() {
        if (!NewFlowConfig.getInstance().isEnabled()){
            if (!StringParseUtil.isBlankOrNullText(ApplicationBase.getUserInfo().getAvatar())) {
                ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), avatarImage, displayOptions);
            }
        }
        super.onResume();
    }
    /**
     * Detaches the presenter and stops the face helper's thread and caches, but only if the helper
     * was ever created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (faceDialog != null) {
            faceDialog.clearCaches();
            faceDialog.stopThread();
        }
    }
    /**
     * In the enabled flow, setIntent makes loadIntentPath read the new intent's extras instead of
     * the first one's. The loading view stays up until showAuthenticity, showError or the
     * compression error handler hides it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debugTagged(className, "onNewIntent:");
        if (NewFlowConfig.getInstance().isEnabled()) {
            setIntent(intent);
            loadingView.show();
            loadIntentPath();
        }

    }

    /**
     * preScale(-1, 1) flips the image left to right at full size with filtering off, so a
     * 1080x1440 bitmap stays 1080x1440 and pixel column x moves to 1079 - x. The source bitmap is
     * returned untouched alongside the new one.
     */
    public Bitmap mirrorBitmap(Bitmap originalBitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, false);
    }
}
