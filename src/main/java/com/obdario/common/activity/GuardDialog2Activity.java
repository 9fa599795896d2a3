/*
 * Shows a dialog-styled screen about guarding one user: who is being viewed, who guards them now,
 * and what the current user may do. onCreate reads the intent extras and the static gold and tips
 * maps, then builds the views; refreshViews sets the texts and the visible buttons from the user,
 * the guard and the current account. The buttons open the gift shop, open the profile, or confirm
 * and start a kick or unguard task. Task results come back through onDataLoaded, which shows the
 * server message and closes the screen on success.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.asynctask.ErrnoResultTask;
import com.obdario.nearby.asynctask.UnguardTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

/**
 * Implements DataCallback so that tasks built with this activity can report their result maps to
 * onDataLoaded.
 */
public class GuardDialog2Activity extends Activity implements DataCallback {

    private TextView nicknameText;
    private TextView guardTipText;
    private TextView actionText;
    private TextView statusText;
    private TextView operationText;

    private ImageView avatarImage;
    private ImageView guardAvatarImage;
    private ImageView guardAvatarOverlay;
    private ImageView anonymousImage;

    private LinearLayout giftLayout;
    private LinearLayout profileLayout;
    private LinearLayout kickLayout;

    private RelativeLayout guardLayout;

    /**
     * The user being viewed, taken from the "userinfo" extra; may be null, so every use in
     * refreshViews is guarded.
     */
    private UserInfo userInfo = null;
    /**
     * The current guard of that user, taken from the "guardInfo" extra; null means nobody guards
     * them, which switches refreshViews to the "guard him/her" texts.
     */
    private UserGuardInfo guardInfo = null;

    /**
     * Options for plain avatars: the male default icon while loading and on failure, cached in
     * memory and on disk, drawn rounded by RoundedBitmapDisplayer2.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_def_avatar_of_male)
            .showImageOnFail(R.drawable.icon_def_avatar_of_male)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer2())
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Same as avatarOptions but with no rounded displayer, because the anonymous path blurs the
     * raw bitmap first and then rounds it itself with BitmapUtils.toAvatarBitmap.
     */
    private DisplayImageOptions blurOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_def_avatar_of_male)
            .showImageOnFail(R.drawable.icon_def_avatar_of_male)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Only tested for blankness in refreshViews; blank means no guard price is known for this
     * user, so the "send gifts to become the guard" hint is shown.
     */
    private String guardGold = "";
    private String guardTips = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtil.fixOrientation(this);

        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //设置对话框无标题
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.nc_dialog_guard2);
        // initData has to run before initViews, since initViews ends in refreshViews, which reads
        // userInfo, guardInfo, guardGold and guardTips.
        initData();
        initViews();
    }

    @Override
    public void onDataLoaded(int requestControl, Map<String, Object> map) {
        if (requestControl == 1) {
            int errno = (Integer) map.get("errno");
            String content = (String) map.get("content");
            if (!StringUtil2.isBlank(content)) {
                Toast.makeText(GuardDialog2Activity.this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            }
        } else if (requestControl == 3) {
            int errno = (Integer) map.get("errno");
            String content = (String) map.get("content");
            if (!StringUtil2.isBlank(content)) {
                Toast.makeText(GuardDialog2Activity.this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            }
        } else if (requestControl == 2) {
            int errno = (Integer) map.get("errno");
            String content = (String) map.get("content");
            if (!StringUtil2.isBlank(content)) {
                Toast.makeText(GuardDialog2Activity.this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            } else if (errno == 502) {
                Intent intent = new Intent(GuardDialog2Activity.this, AlertDialogActivity.class);
                intent.putExtra("from", "guardDialog");
                intent.putExtra("title", "温馨提示");
                intent.putExtra("content", content);
                intent.putExtra("ok_text", "去充值");
                intent.putExtra("cancel_text", "取消");
                startActivity(intent);
                finish();
            }
        }
    }

    public void initData() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        guardInfo = (UserGuardInfo) getIntent().getSerializableExtra("guardInfo");

        // Looks up the guard gold by the viewed user's id. If userInfo or the map is missing, or
        // the map is empty, guardGold keeps its "" default.
        if (null != userInfo && null != UserConstants.userGuradGoldmap && UserConstants.userGuradGoldmap.size() > 0) {
            guardGold = UserConstants.userGuradGoldmap.get(userInfo.getUserid());
        }

        if (null != userInfo && null != UserConstants.userGuradTipsmap && UserConstants.userGuradTipsmap.size() > 0) {
            guardTips = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
        }
        // Turns a missing map entry (null) or a blank entry into "", so guardTipText never gets
        // null.
        guardTips = StringUtil2.isBlank(guardTips) ? "" : guardTips;
    }

    public void initViews() {
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        guardTipText = (TextView) findViewById(R.id.guard_tip_text);
        actionText = (TextView) findViewById(R.id.action_text);
        statusText = (TextView) findViewById(R.id.status_text);

        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        guardAvatarImage = (ImageView) findViewById(R.id.guard_avatar_image);
        guardAvatarOverlay = (ImageView) findViewById(R.id.guard_avatar_mask);
        anonymousImage = (ImageView) findViewById(R.id.anonymous_image);

        giftLayout = (LinearLayout) findViewById(R.id.btn_gift);
        profileLayout = (LinearLayout) findViewById(R.id.btn_profile);
        kickLayout = (LinearLayout) findViewById(R.id.btn_kick);

        operationText = (TextView) findViewById(R.id.ll_operation_text);

        // Listeners are attached before refreshViews runs, so the kick button already works when
        // refreshViews makes it visible.
        guardLayout = (RelativeLayout) findViewById(R.id.relativeLayout5s);
        //设置独立空间监听器
        giftLayout.setOnClickListener(clickListener);
        profileLayout.setOnClickListener(clickListener);
        kickLayout.setOnClickListener(clickListener);

        refreshViews();
    }

    /**
     * Steps run in order and later steps overwrite earlier texts. Example: if the current user is
     * both the viewed user and the guard, the guard branch sets the "replace him/her" status, and
     * the last block then replaces it with "raise intimacy" and the text "踢除守护".
     */
    public void refreshViews() {
        if (null != userInfo) {
            nicknameText.setText(userInfo.getNickname());
            loadAvatar(userInfo.getAvatar(), avatarImage, avatarOptions);
        }

        if (null != guardInfo) {
            loadGuardAvatar(guardInfo.getAvatar(), guardAvatarImage, guardAvatarOverlay, avatarOptions);
            Drawable statusDrawable = getResources().getDrawable(R.drawable.icon_guard_7s);//守护Icon
            statusDrawable.setBounds(0, 0, statusDrawable.getMinimumWidth(), statusDrawable.getMinimumHeight());
            statusText.setCompoundDrawables(statusDrawable, null, null, null);
            if ("1".equals(guardInfo.getGender())) {
                statusText.setText("我要取代他，就这么任性");
            } else {
                statusText.setText("我要取代她，就这么任性");
            }
            actionText.setText("对方太强，我选择放弃");
            // A viewed profile that belongs to the current user shows the kick button with the
            // "踢除守护" label, which the kick dialog uses to choose ErrnoResultTask.
            if (null != userInfo && StringUtil2.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                operationText.setText("踢除守护");
                kickLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no guard there is no guard block to show, so the status and action texts offer
            // to become the guard.
            guardLayout.setVisibility(View.GONE);
            if (null != userInfo) {
                if ("1".equals(userInfo.getGender())) {
                    statusText.setText("守护他");
                } else {
                    statusText.setText("守护她");
                }
            }
            actionText.setText("默默离开");
        }

        // With no known gold, the gift hint and the gendered "guard him/her" status overwrite what
        // the guard branch set, even when a guard exists.
        if (StringUtil2.isBlank(guardGold)) {
            if (null != userInfo) {
                if ("1".equals(userInfo.getGender())) {
                    guardTipText.setText("想成为他的守护天使，给他送礼物吧");
                    statusText.setText("守护他");
                } else {
                    guardTipText.setText("想成为她的守护天使，给她送礼物吧");
                    statusText.setText("守护她");
                }
            }
            actionText.setText("默默离开");
        } else {
            guardTipText.setText(guardTips);
        }

        if (null != userInfo && null != guardInfo) {
            // Runs when the current user is the guard. The label turns to "踢除守护" if they also own
            // the viewed profile, or to "解除守护" otherwise, and the profile button becomes "view
            // profile". Touching outside now closes the screen.
            if (StringUtil2.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                kickLayout.setVisibility(View.VISIBLE);
                guardTipText.setText("送礼物可以继续提升亲密度喔！亲密度越高守护时间越长。");
                statusText.setText("提升亲密度");
                if (StringUtil2.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                    operationText.setText("踢除守护");
                } else {
                    operationText.setText("解除守护");
                }
                profileLayout.setBackgroundResource(R.drawable.nc_pub_white_btn_selector);
                actionText.setTextColor(Color.parseColor("#944af6"));
                actionText.setText("查看资料");
                setFinishOnTouchOutside(true);
            }
        }

        // Hides the guard block whatever the branches above did.
        guardLayout.setVisibility(View.GONE);
    }

    public void loadAvatar(String avatarUrl, ImageView targetView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(avatarUrl, targetView, options);
    }

    /**
     * Shows the guard's avatar. An anonymous guard gets a placeholder and a mask, and only a
     * blurred copy of the photo, unless the guard's id matches the "userid" stored in shared
     * preferences. In that case the normal rounded avatar is shown and the mask is hidden.
     */
    public void loadGuardAvatar(String avatarUrl, final ImageView targetView, ImageView maskView, DisplayImageOptions options) {
        if ("1".equals(guardInfo.getAnonymity())) {
            anonymousImage.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            if (StringUtil2.nullToEmpty(guardInfo.getUserid()).equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(avatarUrl, targetView, options);
                anonymousImage.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            } else {
                anonymousImage.setImageResource(R.drawable.placehold);
                // loadImage returns the bitmap instead of binding it to the view, so it can be
                // blurred with radius 30 and rounded before it is set. On failure or cancel
                // nothing is set, and the view keeps whatever it showed before.
                ImageLoader.getInstance().loadImage(avatarUrl, blurOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Bitmap result = BitmapUtils.toAvatarBitmap(BitmapUtils.blurBitmap(ApplicationBase.instance, loadedImage, 30));
                        targetView.setImageBitmap(result);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }

        } else {
            anonymousImage.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(avatarUrl, targetView, options);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every branch reads userInfo.getUserid(), and the kick branch may also read
            // guardInfo.getUserid(), so these buttons expect those extras to be present.
            switch (v.getId()) {
                case R.id.btn_gift:
                    final Intent giftShopIntent = new Intent(GuardDialog2Activity.this, GiftShopActivity.class);
                    giftShopIntent.putExtra("userId", userInfo.getUserid());
                    startActivity(giftShopIntent);
                    // Closes the dialog once the gift shop is opened, so going back skips this
                    // screen.
                    finish();
                    break;
                case R.id.btn_profile:
                    // Closes only when the launcher reports that it started the profile screen;
                    // otherwise the dialog stays open.
                    if(UserInfoDetailLauncher.startUserInfoDetail(GuardDialog2Activity.this, userInfo.getUserid())){
                        finish();
                    }
                    break;
                case R.id.btn_kick:
                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(GuardDialog2Activity.this);
                    dialogs.setTitle("温馨提示");
                    // The confirmation text comes from the caller's "tips_message" extra, not from
                    // this screen's state.
                    dialogs.setPlainMessage(getIntent().getStringExtra("tips_message"));
                    dialogs.setCancelable(true);
                    dialogs.setButtonTexts("确认", "取消", null);
                    dialogs.setButtons(DialogEnum.DialogType.ok_cancel,
                            new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs buildercustomObdarioDialogs, Object otag, Object tag) {
                                    if (DialogEnum.DialogPick.ok.equals(which)) {
                                        // The action is chosen by comparing the label that
                                        // refreshViews set. Kicking sends the guard's id,
                                        // unguarding sends the viewed user's id, and any other
                                        // label does nothing.
                                        if ("踢除守护".equals(operationText.getText())) {
                                            ErrnoResultTask task = new ErrnoResultTask(GuardDialog2Activity.this);
                                            task.execute(new String[]{guardInfo.getUserid()});
                                        } else if ("解除守护".equals(operationText.getText())) {
                                            UnguardTask unguardTask = new UnguardTask(GuardDialog2Activity.this);
                                            unguardTask.execute(new String[]{userInfo.getUserid()});
                                        }
                                    }
                                }
                            });
                    dialogs.show();
                    break;
            }
        }
    };

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // orientation changes are skipped when the utility reports they must not be applied
        if (OrientationUtil.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);

    }

}
