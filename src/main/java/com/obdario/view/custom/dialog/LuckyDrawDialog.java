/*
 * Shows a lucky-draw popup in one of three scenes, selected by a scene string: inviting friends,
 * getting a draw code, or receiving a reward. Its buttons either open a link or save a rendered
 * image to the gallery. Callers pass data through setInvitePopup, setCodeInfo or setPrizeInfo, and
 * optionally setPopupImages, before the dialog is created, because onCreate reads those fields
 * once. onCreate then runs initViews, updateContent and playEntranceAnimation in that order. In
 * the code scene a Handler posts itself once per second to refresh a countdown, and dismiss clears
 * its queue. Saving draws an offscreen LuckyDrawSaveView into a JPEG once both of its image loads
 * report back.
 */
package com.obdario.view.custom.dialog;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.custom.LuckyDrawPriceView;
import com.obdario.view.custom.LuckyDrawSaveView;
import com.obdario.view.custom.LuckyDrawTimeDownView;
import com.obdario.view.model.bean.ButtonListBean;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Dialog that handles its own clicks for the two action buttons. The scene string given at
 * construction decides both which branch of updateContent fills the layout and how onClick treats
 * a button's link.
 */
@SuppressLint("HandlerLeak")
public class LuckyDrawDialog extends BaseDialog {

    /**
     * Inflated in the constructor with no parent, so its size comes only from the layout params
     * passed to setContentView in onCreate.
     */
    private View contentView64;

    // 位置rel_bonus下
    private View bonusView;
    // 位置rel_prize下
    private LinearLayout prizeContainer;
    /**
     * Text, colour and size of this label are set differently in each scene branch of
     * updateContent.
     */
    private TextView prizeNameText;
    private TextView openText;
    private TextView descText;
    // 位置bab_btn_container下
    private View buttonLayout;
    private TextView firstButtonText;
    private TextView secondButtonText;
    private View firstButton;
    private View secondButton;
    private ImageView firstButtonIcon;
    private ImageView secondButtonIcon;

    private TextView nicknameText;
    private TextView prizeDescText;
    private ImageView titleImage;
    // 位置前景遮罩
    private ImageView overlayImage;
    // 位置奖品礼包图片
    private ImageView popupImage;
    // 位置奖品图片光晕
    private ImageView glowImage;
    private ImageView avatarImage;
    private ImageView decorImage;
    private LuckyDrawTimeDownView timeDownView;
    private LuckyDrawPriceView pricePanel;
    private ImageView hongbaoImage1;
    private ImageView hongbaoImage2;
    /**
     * Draw open time in seconds; updateCountdown multiplies it by 1000 to compare with server time
     * in milliseconds. It stays 0 outside the code scene.
     */
    private long openTime = 0L;

    /**
     * Only the bean matching the scene is read by updateContent. The code bean and prize bean are
     * also read again by the save methods.
     */
    private LuckyDrawCodeInfoBean codeInfo;
    private LuckyDrawPrizeInfoBean prizeInfo;
    private LuckyDrawHomeBean.DataBean.InvitePopopBean invitePopup;
    /**
     * Expected to be "scene_invite_friend", "scene_invite_code_get" or "scene_reward_get". Any
     * other value leaves updateContent with type -1, so nothing is filled, and onClick ignores
     * both buttons.
     */
    private String scene;

    /**
     * Created anew on each save and dismissed by captureAndSave after the bitmap is written.
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Filled by setPopupImages or copied from the code or prize bean, so whichever setter runs
     * last wins. These are read only in initViews, so changes made after onCreate are not shown.
     */
    private String popupImg;
    private String hongbaoImg1;
    private String hongbaoImg2;

    /**
     * Created only in the code scene and null otherwise, which is why dismiss checks it before
     * clearing messages.
     */
    private Handler timerHandler;

    /**
     * Only stores state and inflates the layout; views are looked up later in onCreate. The
     * transparent window background lets the layout's own shapes show. The window field inherited
     * from BaseDialog may be null, hence the check.
     */
    public LuckyDrawDialog(@NonNull Context context, String scene) {
        super(context, com.luck.picture.lib.R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView64 = LayoutInflater.from(context).inflate(R.layout.obdario_dialog_lucky_draw, null);
        this.scene = scene;
    }

    /**
     * Timeline: the popup image grows from 0 to 1.05 over 300 ms, settles to 1 over the next 100
     * ms, then spins a full turn every 11000 ms with no end. The glow starts 200 ms in, fading in
     * while scaling 0.88 to 1.05 over 100 ms, then settles to 1 over 400 ms, ending at 700 ms. The
     * bonus view appears at 100 ms and pops in over 300 + 200 ms, ending at 600 ms.
     */
    private void playEntranceAnimation() {
        ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(popupImage, "scaleX", 0f, 1.05f);
        objectAnimatorX1.setDuration(300);
        ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(popupImage, "scaleY", 0f, 1.05f);
        objectAnimatorY1.setDuration(300);

        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(popupImage, "scaleX", 1.05f, 1f);
        objectAnimatorX2.setDuration(100);
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(popupImage, "scaleY", 1.05f, 1f);
        objectAnimatorY2.setDuration(100);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(popupImage, "rotation", 0f, 360f);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.setDuration(11000);
        objectAnimator2.setRepeatCount(ObjectAnimator.INFINITE);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX1).with(objectAnimatorY1);
        // Linking after objectAnimatorX1 is enough because its Y partner has the same 300 ms
        // duration. Linking before the rotation starts the endless spin at 400 ms, once the scale
        // has settled.
        animatorSet.play(objectAnimatorX2).with(objectAnimatorY2).after(objectAnimatorX1).before(objectAnimator2);
        animatorSet.start();

        // Alpha and both scale axes start together, so the glow fades in while it grows.
        ObjectAnimator glowAnimatorX1 = ObjectAnimator.ofFloat(glowImage, "alpha", 0f, 1f);
        glowAnimatorX1.setDuration(100);
        ObjectAnimator glowAnimatorX2 = ObjectAnimator.ofFloat(glowImage, "scaleX", 0.88f, 1.05f);
        glowAnimatorX2.setDuration(100);
        ObjectAnimator glowAnimatorY1 = ObjectAnimator.ofFloat(glowImage, "scaleY", 0.88f, 1.05f);
        glowAnimatorY1.setDuration(100);
        ObjectAnimator glowAnimatorY11 = ObjectAnimator.ofFloat(glowImage, "scaleX", 1.05f, 1f);
        glowAnimatorY11.setDuration(400);
        ObjectAnimator glowAnimatorY2 = ObjectAnimator.ofFloat(glowImage, "scaleY", 1.05f, 1f);
        glowAnimatorY2.setDuration(400);

        AnimatorSet glowSet = new AnimatorSet();
        glowSet.play(glowAnimatorX1).with(glowAnimatorX2).with(glowAnimatorY1);
        // The settle step is linked after the alpha animator, whose 100 ms matches the first scale
        // step.
        glowSet.play(glowAnimatorY11).with(glowAnimatorY2).after(glowAnimatorX1);
        glowSet.setStartDelay(200);
        glowSet.start();

        // INVISIBLE rather than GONE keeps the view's space in the layout, so nothing shifts when
        // it appears 100 ms later. Hiding it also stops it showing at full size before its scale
        // animation begins.
        bonusView.setVisibility(View.INVISIBLE);
        bonusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                bonusView.setVisibility(View.VISIBLE);
                ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(bonusView, "scaleX", 0f, 1.05f);
                objectAnimatorX1.setDuration(300);
                ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(bonusView, "scaleY", 0f, 1.05f);
                objectAnimatorY1.setDuration(300);

                ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(bonusView, "scaleX", 1.05f, 1f);
                objectAnimatorX2.setDuration(200);
                ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(bonusView, "scaleY", 1.05f, 1f);
                objectAnimatorY2.setDuration(200);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(objectAnimatorX1).with(objectAnimatorY1);
                animatorSet.play(objectAnimatorX2).with(objectAnimatorY2).after(objectAnimatorX1);
                animatorSet.start();
            }
        }, 100);
    }


    /**
     * Must run after setContentView, since findViewById searches the dialog's content. Every field
     * used by updateContent and playEntranceAnimation is assigned here.
     */
    private void initViews() {
        bonusView = findViewById(R.id.rel_bonus);
        prizeContainer = (LinearLayout) findViewById(R.id.ll_prize);
        prizeNameText = (TextView) findViewById(R.id.text_prize_name);
        openText = (TextView) findViewById(R.id.text_open);
        descText = (TextView) findViewById(R.id.text_des);
        buttonLayout = findViewById(R.id.bab_btn_container);
        firstButtonText = (TextView) findViewById(R.id.text_cancel);
        secondButtonText = (TextView) findViewById(R.id.text_confirm);
        firstButton = findViewById(R.id.btn_cancel);
        secondButton = findViewById(R.id.btn_confirm);
        firstButtonIcon = (ImageView) findViewById(R.id.iv_btn_cancel);
        secondButtonIcon = (ImageView) findViewById(R.id.iv_btn_confirm);

        nicknameText = (TextView) findViewById(R.id.text_nickname);
        prizeDescText = (TextView) findViewById(R.id.text_prize_des);
        titleImage = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_title);
        overlayImage = (ImageView) findViewById(R.id.iv_fore_group);
        popupImage = (ImageView) findViewById(R.id.iv_gift);
        glowImage = (ImageView) findViewById(R.id.iv_prize);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        decorImage = (ImageView) findViewById(R.id.iv_border);
        timeDownView = (LuckyDrawTimeDownView) findViewById(R.id.time_draw);
        pricePanel = (LuckyDrawPriceView) findViewById(R.id.price);
        hongbaoImage1 = (ImageView) findViewById(R.id.iv_hb_1);
        hongbaoImage2 = (ImageView) findViewById(R.id.iv_hb_2);

        // Dismissing through this icon also goes through the dismiss override below, which clears
        // the countdown handler.
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());

        // Both buttons route to onClick, which acts on the link string that bindButtons stores in
        // each button's tag.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        // Each image is loaded only when its URL is non-empty; otherwise the layout's own drawable
        // stays.
        if (StringUtils2.isNotEmpty(popupImg)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(popupImage.getContext(), popupImg, popupImage, 0);
        }

        if (StringUtils2.isNotEmpty(hongbaoImg1)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(popupImage.getContext(), hongbaoImg1, hongbaoImage1, 0);
        }
        if (StringUtils2.isNotEmpty(hongbaoImg2)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(popupImage.getContext(), hongbaoImg2, hongbaoImage2, 0);
        }
    }

    /**
     * Returns without doing anything when there is no code data. Without storage permission it
     * only opens the permission screen through the router, so the user must tap the button again
     * after granting it.
     */
    private void saveCodeImage() {
        if (codeInfo == null || codeInfo.getData() == null) {
            return;
        }
        if (!PermissionUtils.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .navigation();
            return;
        }

        loadingDialog = new CustomizecLoadingProgress(getContext());
        // Not cancelable, so the spinner stays until captureAndSave dismisses it after the image
        // is written.
        loadingDialog.setCancelable(false);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();

        LuckyDrawSaveView saveView = new LuckyDrawSaveView(getContext());
        // capture only after both images finished loading (or failed)
        final boolean[] loaded = {false,false};
        // A final array lets both anonymous listeners share mutable flags: index 0 belongs to the
        // first listener and index 1 to the second. Each listener sets its own flag and captures
        // only when the other flag is already set, so exactly the later of the two results
        // triggers one capture. A cancelled load sets no flag.
        saveView.bindCodeInfo(codeInfo, new ImageLoadingListener2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                loaded[0] = true;
                if (loaded[1]) {
                    captureAndSave(saveView);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loaded[0] = true;
                if (loaded[1]) {
                    captureAndSave(saveView);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, new ImageLoadingListener2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                loaded[1] = true;
                if (loaded[0]) {
                    captureAndSave(saveView);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loaded[1] = true;
                if (loaded[0]) {
                    captureAndSave(saveView);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Same guard, permission, spinner and two-flag capture flow as saveCodeImage, but it renders
     * the prize bean through bindPrizeInfo.
     */
    private void savePrizeImage() {
        if (prizeInfo == null || prizeInfo.getData() == null) {
            return;
        }

        if (!PermissionUtils.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .navigation();
            return;
        }

        loadingDialog = new CustomizecLoadingProgress(getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();

        LuckyDrawSaveView saveView = new LuckyDrawSaveView(getContext());

        // new boolean[2] starts as {false, false}, the same start state as the literal used in
        // saveCodeImage.
        final boolean[] loaded = new boolean[2];
        saveView.bindPrizeInfo(prizeInfo, new ImageLoadingListener2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                loaded[0] = true;
                if (loaded[1]) {
                    captureAndSave(saveView);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loaded[0] = true;
                if (loaded[1]) {
                    captureAndSave(saveView);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, new ImageLoadingListener2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                loaded[1] = true;
                if (loaded[0]) {
                    captureAndSave(saveView);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loaded[1] = true;
                if (loaded[0]) {
                    captureAndSave(saveView);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * First maps the scene string to 0, 1 or 2, then fills the views for that scene. Each branch
     * returns early when its bean or its data is missing, which leaves the inflated defaults and
     * no bound buttons.
     */
    private void updateContent() {
        int type = -1;
        switch (scene) {
            case "scene_invite_friend": {
                type = 0;
                break;
            }
            case "scene_invite_code_get": {
                type = 1;
                break;
            }
            case "scene_reward_get": {
                type = 2;
            }
        }
        switch (type) {
            case 0: {
                if (invitePopup == null) {
                    return;
                }
                // INVISIBLE keeps the title's space, while the other decorations are GONE and
                // collapse.
                titleImage.setVisibility(View.INVISIBLE);
                overlayImage.setVisibility(View.GONE);
                decorImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                timeDownView.setVisibility(View.GONE);

                pricePanel.setPrizeModel("");

                prizeNameText.setText(invitePopup.getTitle());
                openText.setText(invitePopup.getCode_text());
                descText.setText(invitePopup.getDesc());
                bindButtons(invitePopup.getButton_list());
                break;
            }
            case 1: {
                if (codeInfo == null || codeInfo.getData() == null) {
                    return;
                }

                // The bean's title value is loaded as an image URL into the title view.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), codeInfo.getData().getTitle(), titleImage, 0);
                overlayImage.setVisibility(View.GONE);
                decorImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                timeDownView.setVisibility(View.VISIBLE);

                prizeNameText.setText(codeInfo.getData().getOpen_text());
                prizeNameText.setTextColor(Color.parseColor(""));
                prizeNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                openText.setText(codeInfo.getData().getOpen_time_prefix());
                descText.setText(codeInfo.getData().getDesc());

                pricePanel.setPrizeModel(codeInfo);
                bindButtons(codeInfo.getData().getButton_list());

                // A missing or unparsable value leaves openTime at 0. With a positive server time,
                // the first tick then sees a non-positive remainder and dismisses the dialog.
                openTime = StringUtil2.parseLongOrZero(codeInfo.getData().getOpen_time());
                // ticks once per second to refresh the countdown
                timerHandler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 100: {
                                updateCountdown();
                                // The hasMessages check stops a second tick chain from stacking
                                // when a tick is already queued, keeping one refresh per second.
                                if (timerHandler.hasMessages(100)) {
                                    return;
                                }
                                timerHandler.sendEmptyMessageDelayed(100, 1000);
                            }
                        }
                    }
                };
                // The first tick is sent without delay so the countdown shows a value immediately
                // rather than after one second.
                timerHandler.sendEmptyMessage(100);

                break;

            }
            case 2: {
                if (prizeInfo == null || prizeInfo.getData() == null) {
                    return;
                }
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), prizeInfo.getData().getTitle(), titleImage, 0);
                overlayImage.setVisibility(View.VISIBLE);
                decorImage.setVisibility(View.VISIBLE);
                nicknameText.setVisibility(View.VISIBLE);
                prizeDescText.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.VISIBLE);
                timeDownView.setVisibility(View.GONE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), prizeInfo.getData().getAvatar(), avatarImage, 0);
                nicknameText.setText(prizeInfo.getData().getNickname());
                prizeDescText.setText(prizeInfo.getData().getDesc());
                prizeNameText.setText(prizeInfo.getData().getPrize_name());

                prizeNameText.setTextColor(Color.parseColor(""));
                prizeNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                openText.setText(prizeInfo.getData().getOpen_text());

                // The first prize fills the pricePanel field from the layout, and each further
                // prize gets a new full-width view appended to prizeContainer. For example, three
                // prizes give the field index 0 plus two added views for indexes 1 and 2. The
                // local variable in the loop shadows the field, so the field keeps the first
                // prize.
                if (CollectionUtils.isNotEmpty(prizeInfo.getData().getPrize_list())) {
                    pricePanel.setPrizeModel(prizeInfo.getData().getPrize_list().get(0));

                    if (prizeInfo.getData().getPrize_list().size() > 1) {
                        for (int i = 1; i < prizeInfo.getData().getPrize_list().size(); i++) {
                            LuckyDrawPriceView pricePanel = new LuckyDrawPriceView(getContext());
                            pricePanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            pricePanel.setPrizeModel(prizeInfo.getData().getPrize_list().get(i));
                            prizeContainer.addView(pricePanel);
                        }
                    }
                }
                bindButtons(prizeInfo.getData().getButton_list());
            }
        }

    }

    /**
     * The file name is the current epoch milliseconds plus ".jpg", placed in AppStorage.savesPath.
     * mkdir creates only the last directory level. If the directory is missing and cannot be made,
     * the method returns without a toast.
     */
    private void saveBitmap(Bitmap mBitmap) {
        String fileName = System.currentTimeMillis() + "";
        File filePath = new File(AppStorage.savesPath);
        if (!filePath.exists() && !filePath.mkdir()) {
            return;
        }
        File bitmapPath = new File(filePath, fileName + ".jpg");
        FileOutputStream fos = null;
        // A write error is only printed; the path is still handed to the gallery and the toast
        // still shows.
        try {
            fos = new FileOutputStream(bitmapPath);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 把位图输出到指定的文件中
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(bitmapPath.getAbsolutePath())) {
            //保存照片到相册
            BitmapUtils.saveImageToGallery(ApplicationBase.appContext, bitmapPath.getAbsolutePath());
        }

        ToastUtils.show("已保存至手机系统相册");

    }

    /**
     * Waits 2000 ms on a new Handler, which requires the thread delivering the load callback to
     * have a Looper. The view is never attached to a window, so measure and layout must run by
     * hand. Otherwise getWidth and getHeight stay 0 and createBitmap cannot make a bitmap.
     */
    private void captureAndSave(LuckyDrawSaveView saveView) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen sizes are passed as raw measure specs. With no mode bits set, they
                // read as UNSPECIFIED with that size.
                saveView.measure(ApplicationBase.screenWidth, ApplicationBase.screenHeight);
                saveView.layout(0, 0, saveView.getMeasuredWidth(), saveView.getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(saveView.getWidth(), saveView.getHeight(), Bitmap.Config.ARGB_8888); // 根据view的宽高，创建Bitmap
                Canvas canvas = new Canvas(bitmap); // 创建canvas画布
                saveView.draw(canvas); // 将视图内容绘制到画布中
                saveBitmap(bitmap);
                // Runs after saveBitmap returns, including when that method returned early because
                // the directory could not be made.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * The remainder in milliseconds is openTime × 1000 minus server time × 1000. For example,
     * openTime 1000 and server time 940 give 60000 ms left. Once the remainder reaches 0 or below
     * while the dialog is showing, it is dismissed.
     */
    private void updateCountdown() {
        long dateTime = CommonUtils.getServerTime() * 1000L;
        timeDownView.updateCountdown(openTime * 1000 - dateTime);
        if (openTime * 1000 - dateTime <= 0 && isShowing()) {
            dismiss();
        }
    }

    /**
     * Both buttons start hidden so a shorter list than the last call leaves no stale button
     * showing. Index 0 fills the first button and index 1 the second; any further entries are
     * ignored, and null entries keep their button hidden. An empty list leaves both hidden with
     * the padding unchanged.
     */
    private void bindButtons(List<ButtonListBean> buttons) {
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        if (CollectionUtils.isNotEmpty(buttons)) {
            ButtonListBean button = buttons.get(0);
            if (button != null) {
                firstButton.setVisibility(View.VISIBLE);
                firstButtonText.setText(button.getText());
                if (StringUtils2.isNotEmpty(button.getImg())) {
                    firstButtonIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(firstButtonIcon.getContext(), button.getImg(), firstButtonIcon, 0);
                } else {
                    firstButtonIcon.setVisibility(View.GONE);
                }
                // The tag holds the button's link, which onClick reads back only when it is a
                // String.
                firstButton.setTag(button.getTag());
            }

            if (buttons.size() > 1) {
                button = buttons.get(1);
                if (button != null) {
                    secondButton.setVisibility(View.VISIBLE);
                    secondButtonText.setText(button.getText());
                    if (StringUtils2.isNotEmpty(button.getImg())) {
                        secondButtonIcon.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(secondButtonIcon.getContext(), button.getImg(), secondButtonIcon, 0);
                    } else {
                        secondButtonIcon.setVisibility(View.GONE);
                    }
                    secondButton.setTag(button.getTag());
                }
            } else {
                buttonLayout.setPadding(DensityUtils.dp2px(getContext(), 18), 0, DensityUtils.dp2px(getContext(), 18), 0);
            }
        }
    }

    /**
     * Must be called before the dialog is created, since onCreate reads it once. The popup image
     * URLs are overwritten only when data is present; with null data, URLs from an earlier call
     * remain.
     */
    public void setPrizeInfo(LuckyDrawPrizeInfoBean prizeInfo) {
        this.prizeInfo = prizeInfo;
        if (prizeInfo != null && prizeInfo.getData() != null) {
            popupImg = prizeInfo.getData().getPopup_img();
            hongbaoImg1 = prizeInfo.getData().getPopup_hongbao_img_1();
            hongbaoImg2 = prizeInfo.getData().getPopup_hongbao_img_2();
        }
    }

    /**
     * Same rules as setPrizeInfo, for the code scene's bean.
     */
    public void setCodeInfo(LuckyDrawCodeInfoBean codeInfo) {
        this.codeInfo = codeInfo;
        if (codeInfo != null && codeInfo.getData() != null) {
            popupImg = codeInfo.getData().getPopup_img();
            hongbaoImg1 = codeInfo.getData().getPopup_hongbao_img_1();
            hongbaoImg2 = codeInfo.getData().getPopup_hongbao_img_2();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Replaces all three URLs, null included, so calling this after setCodeInfo or setPrizeInfo
     * overrides the bean's images. It takes effect only if called before onCreate.
     */
    public void setPopupImages(String popImg, String hbImg1, String hbImg2) {
        this.popupImg = popImg;
        this.hongbaoImg1 = hbImg1;
        this.hongbaoImg2 = hbImg2;

    }

    public void setInvitePopup(LuckyDrawHomeBean.DataBean.InvitePopopBean invitePopup) {
        this.invitePopup = invitePopup;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_confirm: {
                if (v.getTag() instanceof String) {
                    String link = (String) v.getTag();
                    switch (scene) {
                        case "scene_invite_friend": {
                            ConfigResponseParser.handleLink(link, getContext());
                            break;
                        }
                        case "scene_invite_code_get": {
                            if ("obdario://luckydraw_save_album".equals(link)) {
                                saveCodeImage();
                            } else {
                                ConfigResponseParser.handleLink(link, getContext());
                            }
                            break;
                        }
                        case "scene_reward_get": {
                            if ("obdario://luckydraw_save_album".equals(link)) {
                                savePrizeImage();
                            } else {
                                ConfigResponseParser.handleLink(link, getContext());
                            }
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView64, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        initViews();
        updateContent();
        playEntranceAnimation();
    }


    @Override
    public void show() {
        super.show();
        setCancelable(false);
    }
}
