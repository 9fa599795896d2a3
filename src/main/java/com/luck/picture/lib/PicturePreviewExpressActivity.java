/*
 * Previews one image before it is returned to the caller. onCreate reads the LocalMedia from
 * KEY_DATA and the mode from KEY_FROM. In TYPE_ACTIVITY mode the image goes to imageGif through
 * the SDK loader, the confirm button is hidden, and a parsed ExpressData can be inserted through
 * the module service. In the other modes, showImage picks the edited, compressed or original path
 * and loads it with Glide into either the PhotoView or the subsampling long-image view. The
 * confirm button checks the file size against maxSize: an oversized file shows a dialog that
 * closes the screen, and anything else is returned with RESULT_OK along with the privacy flag.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.PictureUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;

/**
 * 预览表情界面
 */
@Route(path = "/picture/PicturePreviewExpressActivity")
public class PicturePreviewExpressActivity extends BasePictureActivity {

    private CommonTitleView commonTitleView;
    private ImageView imageGif;
    /**
     * Limit in megabytes, since the check multiplies it by 1024 against a size in KB; -1 means no
     * limit. onCreate always replaces this default of 5.
     */
    private int maxSize = 5;

    private ImageView ivCheckBox;
    private TextView tvCheckBox;
    /**
     * Flipped by the private-option row and copied into the media just before it is returned.
     */
    private boolean checkPrivate;
    private LinearLayout llCheckBoxPrivate, llCheckBox;
    private CustomObdarioDialogs customObdarioDialogs;
    private LinearLayout item_layout;
    private PhotoView imageView;
    private SubsamplingScaleImageView longImg;
    private LocalMedia photoBean;

    /**
     * Values read from the KEY_FROM extra. TYPE_GALLERY is also compared against KEY_FROM_CHAT to
     * lift the size limit.
     */
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_GALLERY = 1;
    public static final int TYPE_CHAT_SINGLE = 2;
    public static final int TYPE_CHAT_ROOM = 3;
    private int from = TYPE_ACTIVITY;
    private ExpressData expressData;
    protected PictureDialog dialog;

    /**
     * Enables pinch, quick-scale, pan and a 100 ms double-tap zoom, then shows the bitmap with a
     * view state anchored at point (0,0).
     */
    private void displayLongPic(final Bitmap bmp, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(2);
        longImg.setDoubleTapZoomDpi(2);
        longImg.setImage(ImageSource.cachedBitmap(bmp), new ImageViewState(0,
                new PointF(0, 0), 0));
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled, and its only button dismisses
     * it and finishes the activity, so an oversized image ends the preview without a result.
     */
    private void showCustomObdarioDialogs() {
        if (customObdarioDialogs == null) {
            customObdarioDialogs = new CustomObdarioDialogs(this);
        }
        customObdarioDialogs.setCancelable(false);
        customObdarioDialogs.setPlainMessage("图片过大，无法添加");
        customObdarioDialogs.setTitle("温馨提示");
        customObdarioDialogs.setButtonTexts("我知道了", null, null);
        customObdarioDialogs.setButtons(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customDialogs, Object perform, Object perform2) {
                customObdarioDialogs.dismiss();
                finish();
            }
        });
        customObdarioDialogs.show();
    }

    private void showImage() {
        if (photoBean != null) {
            final String pictureType = photoBean.getPictureType();
            String path = "";
            // A cut-only image uses the cut path. Any compressed image uses the compress path,
            // whether or not it was also cut. Everything else uses the original path.
            if (photoBean.isCut() && !photoBean.isCompressed()) {
                // 裁剪过
                path = photoBean.getCutPath();
            } else if (photoBean.isCompressed()
                    || (photoBean.isCut() && photoBean.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = photoBean.getCompressPath();
            } else {
                // 原图
                path = photoBean.getPath();
            }
            // The progress dialog is shown only for http paths. Both Glide callbacks dismiss it,
            // and for local files dismissDialog finds nothing to close.
            if (PictureMimeType.isHttp(path)) {
                showPleaseDialog();
            }
            final boolean isGif = PictureMimeType.isGif(pictureType);
            final boolean isLongImg = PictureMimeType.isLongImg(photoBean);
            // Only a long non-GIF image uses the subsampling view; every other image goes to the
            // PhotoView.
            imageView.setVisibility(isLongImg && !isGif ? View.GONE : View.VISIBLE);
            longImg.setVisibility(isLongImg && !isGif ? View.VISIBLE : View.GONE);
            // An uncompressed GIF is loaded as an animated drawable, capped at 480x800 and never
            // disk-cached. A compressed GIF falls to the bitmap branch and shows as a still frame.
            if (isGif && !photoBean.isCompressed()) {
                RequestOptions options = new RequestOptions()
                        .override(480, 800)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this)
                        .asGif()
                        .apply(options)
                        .load(path)
                        .listener(new RequestListener<GifDrawable>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                dismissDialog();
                                // Returning false lets Glide go on to set the drawable, or its
                                // error handling, on imageView.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                dismissDialog();
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                // Still images are fully disk-cached and requested at a 480x800 target size.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this)
                        .asBitmap()
                        .load(path)
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>(480, 800) {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                dismissDialog();
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                dismissDialog();
                                if (isLongImg && !isGif) {
                                    displayLongPic(resource, longImg);
                                } else {
                                    // Only a bitmap wider than 480 and taller than 1080 is
                                    // stretched with FIT_XY. For example, 1080x1920 qualifies,
                                    // while 1080x1000 keeps the current scale type.
                                    if (resource.getWidth() > 480
                                            && resource.getHeight() > 1080) {
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    }
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_picture_preview_single);
        commonTitleView = findViewById(R.id.titleBar);
        imageGif = findViewById(R.id.imageViewExpress);
        imageView = findViewById(R.id.preview_image);
        longImg = findViewById(R.id.longImg);
        llCheckBox = findViewById(R.id.ll_check_box);
        llCheckBoxPrivate = findViewById(R.id.ll_check_box_private);
        ivCheckBox = findViewById(R.id.iv_check_box);
        tvCheckBox = findViewById(R.id.tv_check_box);
        item_layout = findViewById(R.id.item_layout);
        setRootViewFitsSystemWindows(false);
        BarHeightUtils.setTransparentStatusBar(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // A KEY_FROM_CHAT of TYPE_GALLERY removes the limit. Otherwise the limit comes from the
        // stored preference.
        if (getIntent().getIntExtra("KEY_FROM_CHAT", TYPE_ACTIVITY) == TYPE_GALLERY) {
            maxSize = -1;
        } else {
            maxSize = PreferenceManager2.getInstance().getInt("common_key_max_express_size");
        }
        commonTitleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is measured on the original path, not the cut or compressed path shown.
                // Example: maxSize 5 gives 5120 KB, so a 6000 KB file opens the too-large dialog.
                float size = FileUtil.getFileSizeKb(SdkConfig.appContext, new File(photoBean.getPath()));
                Logger.debugTagged(TAG, "size:" + size);
                if (maxSize != -1 && size > maxSize * 1024) {
                    showCustomObdarioDialogs();
                } else {
                    photoBean.setCheckPrivate(checkPrivate);
                    setResult(RESULT_OK, new Intent().putExtra("KEY_DATA", photoBean));
                    finish();
                }
            }
        });
        // Without media the screen stays blank apart from the title bar, since none of the
        // branches below run.
        photoBean = getIntent().getParcelableExtra("KEY_DATA");
        if (photoBean == null) {
            return;
        }
        from = getIntent().getIntExtra("KEY_FROM", TYPE_ACTIVITY);
        // Activity mode shows a light status bar on a white page and hides the confirm button, so
        // nothing is returned from this mode.
        if (from == TYPE_ACTIVITY) {
            BarHeightUtils.setStatusBarLightMode(this, true);
            item_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            commonTitleView.setTheme(1);
            commonTitleView.getTv_right().setVisibility(View.GONE);
            commonTitleView.getTv_right().setText("完成");

            String express_data = getIntent().getStringExtra("KEY_EXPRESS_DATA");
            if (StringUtils2.isNotEmpty(express_data)) {
                // The more icon appears only when the JSON extra is non-empty and parses to an
                // ExpressData.
                expressData = new GsonParser().parse(express_data, ExpressData.class);
                if (expressData != null) {
                    commonTitleView.getIv_right().setVisibility(View.VISIBLE);
                    commonTitleView.getIv_right().setImageResource(R.drawable.ms_top_more_icon_selector);
                    commonTitleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iObdarioModuleSeivice != null) {
                                iObdarioModuleSeivice.insertExpress(PicturePreviewExpressActivity.this, expressData);
                            }
                        }
                    });
                }
            }
            //展示图片
            RensaVioImageLoader.getInstance().displayDefault(this, photoBean.getPath(), imageGif);
            llCheckBox.setVisibility(View.GONE);
        } else {
            commonTitleView.getTv_right().setVisibility(View.VISIBLE);
            commonTitleView.getTv_right().setText("完成");

            showImage();

            //单聊选择图片时显示私密选项
            if (from == TYPE_CHAT_SINGLE) {
                if (iObdarioModuleSeivice == null) {
                    iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
                }
                String userTokenStr = "";
                if (iObdarioModuleSeivice != null) {
                    userTokenStr = StringUtils2.nullToEmpty(iObdarioModuleSeivice.getUserToken());
                }
                if (StringUtils2.isNotEmpty(userTokenStr)) {
                    tvCheckBox.setText(userTokenStr);
                    llCheckBox.setVisibility(View.VISIBLE);
                    //让整个布局可点击
                    llCheckBox.setClickable(true);
                    llCheckBoxPrivate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips the flag and swaps the checkbox icon to match.
                            checkPrivate = !checkPrivate;
                            ivCheckBox.setImageResource(checkPrivate ? R.drawable.images_checkbox_h : R.drawable.images_checkbox_n);
                        }
                    });
                } else {
                    llCheckBox.setVisibility(View.GONE);
                }
            } else {
                llCheckBox.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Any earlier dialog is dismissed before a new one is created, so at most one is held in the
     * field. Nothing happens once the activity is finishing.
     */
    protected void showPleaseDialog() {
        if (!isFinishing()) {
            dismissDialog();
            dialog = new PictureDialog(this);
            dialog.show();
        }
    }

    protected void dismissDialog() {
        // Any exception from dismissing is caught and only printed.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
