/*
 * Shows a bottom-anchored dialog that offers to save an account QR code image into the gallery or
 * to open a configured page URL in another app. Both URLs come from
 * ApplicationBase.getAfterBean(). The save path checks storage permission and, if it is missing,
 * routes to a permission screen and keeps the dialog open. Otherwise it dismisses the dialog,
 * shows progress and downloads to a temporary file. On an io thread it then decodes the file,
 * saves it into the camera directory and deletes the temporary file. Back on the main thread it
 * closes progress, scans the new image into the gallery and shows a success dialog.
 */
package com.obdario.view.custom.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.common.dialog.ProgressDialog;
import com.obdario.common.dialog.ShareImageVideoDialog;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.share2.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 设置-关注我们弹窗
 */
public class SettingAboutFocusDialog extends BaseDialog{
    private View contentView;
    /**
     * Each showProgress call creates a new dialog and overwrites this field, so dismissProgress
     * closes only the most recent one.
     */
    private ProgressDialog progressDialog;

    @SuppressLint("InflateParams")
    public SettingAboutFocusDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The window animation resource and BOTTOM gravity make the dialog appear from the
            // bottom edge, and the matching height comes from WRAP_CONTENT in onCreate.
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(2131493645, null);
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.showWithDuration(70L);
    }

    /**
     * 关闭进度条
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void onWeiboClick() {
        // The extracted uid only decides whether the page opens; openWeiboPage itself parses the
        // full URL again from the bean.
        String uid = extractUid(ApplicationBase.getAfterBean().getWeibo_page_url());
        if (StringUtils2.isNotEmpty(uid)) {
            try {
                openWeiboPage();
            } catch (Exception e) {
                openWeiboPage();
            }
        }
    }

    private void initViews() {
        View cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(v -> dismiss());

        View saveView = contentView.findViewById(2131301269);
        saveView.setOnClickListener(v -> saveWechatQrCode());

        View weiboView = contentView.findViewById(2131301265);
        weiboView.setOnClickListener(v -> onWeiboClick());

        // The same press effect is applied to the three tappable rows.
        ViewHelper.getInstance().addPressEffect(saveView, weiboView, cancelView);

    }

    /**
     * The intent uses ACTION_VIEW with the DEFAULT category on the configured URL, the NEW_TASK
     * flag lets startActivity run from a context that is not an Activity, and any failure, such as
     * no app able to handle the URL, shows a toast.
     */
    private void openWeiboPage() {
        try {
            Intent goWebView = new Intent();
            goWebView.setAction("android.intent.action.VIEW");
            goWebView.addCategory("android.intent.category.DEFAULT");
            Uri url = Uri.parse(ApplicationBase.getAfterBean().getWeibo_page_url());
            goWebView.setData(url);
            goWebView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(goWebView);
        } catch (Exception e) {
            ToastUtils.show("打开失败");
        }
    }

    /**
     * 保存二维码成功
     */
    private void showSaveSuccessDialog() {
        // The download finishes after this dialog has been dismissed, so a host Activity that is
        // finishing or destroyed is checked first, because showing a dialog on a dead window
        // throws.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        final ShareImageVideoDialog imageVideoDialog = new ShareImageVideoDialog(getContext());
        // Outside taps do not close the dialog; confirming opens the messaging app through
        // ShareUtils, and cancelling does nothing.
        imageVideoDialog.setCanceledOnTouchOutside(false);
        ShareImageVideoDialog.ShareParams params = new ShareImageVideoDialog.ShareParams();
        params.setTitle("已保存至相册");
        params.setSubtitle("二维码已保存至相册，点击下方按钮打开微信扫码，即可关注晨光公众号。");
        params.setDesc("去微信扫码");
        params.setImageRes(2131232503);
        params.setBackgroundRes(2131236694);
        imageVideoDialog.setShareListener(new ShareImageVideoDialog.ShareActionListener() {
            @Override
            public void onConfirm() {
                ShareUtils.openWeixin();
            }

            @Override
            public void cancel() {

            }
        });
        imageVideoDialog.showWithData(params);
    }

    /**
     * 删除文件
     */
    private void deleteFile(String path) {
        // The result of delete is ignored, and a path that does not exist is skipped.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    private String extractUid(String weiboUrl) {
        if (StringUtils2.isEmpty(weiboUrl)) {
            return "";
        }
        String searchString = "/u/";
        // Only the text after the last "/u/" is kept: "x/u/42" gives index 1 and returns "42",
        // "/u/42" gives index 0 and returns empty, and "x/u/" has nothing after the marker, so it
        // also returns empty.
        int startIndex = weiboUrl.lastIndexOf(searchString);
        if (startIndex <= 0) {
            return "";
        }
        String uid = "";
        if (weiboUrl.length() > startIndex + searchString.length()) {
            uid = weiboUrl.substring(startIndex + searchString.length());
        }
        return uid;
    }

    /**
     * 保存二维码
     */
    private void saveWechatQrCode() {
        // Without write permission, the dialog stays open and routes to the permission activity,
        // and the user has to tap save again afterwards.
        if (!PermissionUtils.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .navigation();
        } else {
            // The dialog is dismissed before the download starts, but the callbacks below still
            // use its methods and its context field after that.
            dismiss();
            showProgress();
            FileDownloader fileDownloader = new FileDownloader(ApplicationBase.getAfterBean().getWechat_official_account_ercode(), new DownloadCallback() {
                @Override
                public void onCount(int Max) {
                    ToastUtils.show("图片下载失败");
                    dismissProgress();
                }

                @Override
                public void onData(final String path) {
                    if (StringUtils2.isNotEmpty(path)) {
                        // 保存到相册
                        ObservableOnSubscribe<String> onSubscribe = new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                // A value is saved and emitted only when the downloaded file
                                // decodes to a bitmap, and the current-millis file name keeps
                                // repeated saves from overwriting one another.
                                if (bitmap != null) {
                                    String imagePath = AppStorage.saveBitmap(AppStorage.cameraPath + "/", "sample_" + System.currentTimeMillis() + ".jpg", bitmap);
                                    deleteFile(path);
                                    Thread.sleep(500L);
                                    observableEmitter.onNext(imagePath);
                                }
                            }
                        };

                        // Decoding, saving and deleting run on the io scheduler, and the result is
                        // delivered on the main thread, which the progress, gallery and dialog
                        // calls need.
                        Observable.create(onSubscribe)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        dismissProgress();

                                        //通知图库更新
                                        BitmapUtils.scanToGallery(ApplicationBase.instance, s, true);
                                        showSaveSuccessDialog();
                                    }
                                });
                    } else {
                        ToastUtils.show("图片下载失败");
                        dismissProgress();
                    }
                }

                @Override
                public void onStatus(int curr) {

                }
            }, true);
            // The temporary path is made unique with the current time and must be set before
            // startDownload begins writing.
            fileDownloader.setLocalPath(AppStorage.tempPath + "/sample_" + System.currentTimeMillis() + ".jpg");
            fileDownloader.startDownload();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The width comes from the base class's resolver, and the height wraps the content, so the
        // sheet is only as tall as its rows.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }
}
