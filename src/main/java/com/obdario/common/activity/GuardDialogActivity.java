/*
 * Shows a dialog-styled screen about guarding one user. It reads the target user and that user's
 * current guard from the launching Intent, fills the views, and turns three buttons into actions.
 * readArguments must run before initViews, because updateViews picks its texts from userInfo,
 * guardInfo and the gold and tips strings looked up in UserConstants maps. The labels that
 * updateViews puts on anonymityButtonText and removeButtonText later decide what a click does, so
 * those strings carry state from display to click handling. Server replies come back through
 * changeAnonymity's callback or through onDataLoaded, and a reply with errno 0 closes the screen.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.asynctask.CommonTagAsyncTask;
import com.obdario.nearby.asynctask.UnguardTask;
import com.obdario.nearby.asynctask.ErrnoResultTask;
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
 * Receives results as a DataCallback; this activity is handed to ErrnoResultTask and UnguardTask
 * in the remove flow.
 */
public class GuardDialogActivity extends Activity implements DataCallback {

    /**
     * Both stay null when the Intent lacks the matching extra, and updateViews checks each before
     * use; a null guardInfo hides the guard section.
     */
    private UserInfo userInfo = null;
    private UserGuardInfo guardInfo = null;

    private TextView nicknameView, descriptionView, anonymityButtonText, statusView, removeButtonText;

    private ImageView avatarView, guardAvatarView, guardAvatarMaskView, anonymityIconView;

    private LinearLayout giftLayout, guardLayout, removeLayout;

    private RelativeLayout guardInfoLayout;

    /**
     * Rounded style for the user's avatar and for guards shown openly; the default icon covers
     * both loading and failure.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_user_icon)
            .showImageOnFail(R.drawable.default_user_icon)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer2())
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Same settings without the rounded displayer, for the anonymous-guard path where the bitmap
     * is blurred and rounded by hand.
     */
    private DisplayImageOptions plainImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_user_icon)
            .showImageOnFail(R.drawable.default_user_icon)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Empty by default and possibly replaced in readArguments; guardGold only decides whether
     * descriptionView shows the tips or a gift prompt.
     */
    private String guardGold = "";
    private String guardTips = "";

    /**
     * Sends the user id and an anonymity code to CommonTagAsyncTask: "1" when the button offers
     * anonymous guarding, "2" when it offers to cancel it. userInfo is non-null here because those
     * labels are set only when both userInfo and guardInfo exist.
     */
    private void changeAnonymity(String anonymity) {

        new CommonTagAsyncTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (!StringUtil2.isBlank(netResult.getMessage())) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                // The reply can arrive after the screen is closing, so nothing is touched then.
                if (isFinishing() || isDestroyed() || commonTagBean == null) {
                    return;
                }
                int errno = commonTagBean.errno;
                String content = commonTagBean.content;
                if (!StringUtil2.isBlank(content)) {
                    ToastUtils.showToast(content);
                }
                // Any non-blank message is toasted, but only errno 0 closes the dialog; other
                // codes leave it open for another try.
                if (errno == 0) {
                    finish();
                }
            }
        }).executeTask(new String[]{userInfo.getUserid(), anonymity});
    }

    /**
     * One listener serves all three buttons, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.llGiftLayout:
                    // Without a user there is nobody to send a gift to, so the tap does nothing.
                    if (userInfo == null) {
                        return;
                    }

                    // Opens the gift shop for this user and closes the dialog, so backing out of
                    // the shop does not return here.
                    Intent intent = new Intent(GuardDialogActivity.this, GiftShopActivity.class);
                    intent.putExtra("userId", userInfo.getUserid());
                    startActivity(intent);
                    finish();
                    break;

                case R.id.llGuardLayout:
                    // Only the two anonymity labels ask for confirmation; any other label
                    // updateViews may set, such as the leave texts, simply closes the dialog.
                    if (anonymityButtonText.getText().equals("匿名守护") || anonymityButtonText.getText().equals("取消匿名守护")) {
                        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(GuardDialogActivity.this);
                        dialogs.setTitle("温馨提示");
                        if (anonymityButtonText.getText().equals("匿名守护")) {
                            dialogs.setPlainMessage("确定要匿名守护?");
                        } else {
                            dialogs.setPlainMessage("确定要取消匿名守护?");
                        }
                        dialogs.setCancelable(true);
                        dialogs.setButtonTexts("确认", "取消", null);
                        dialogs.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

                            @Override
                            public void EventActivated(DialogPick pick, CustomObdarioDialogs dialog, Object attachment, Object options) {
                                if (DialogPick.ok.equals(pick)) {
                                    // The label is read again when OK is pressed, so the code sent
                                    // matches the choice the user confirmed.
                                    if (anonymityButtonText.getText().equals("匿名守护")) {
                                        changeAnonymity("1");
                                    } else if (anonymityButtonText.getText().equals("取消匿名守护")) {
                                        changeAnonymity("2");
                                    }
                                }
                            }
                        });
                        dialogs.show();
                    } else {
                        finish();
                    }
                    break;

                case R.id.llRemoveLayout:
                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(GuardDialogActivity.this);
                    dialogs.setTitle("温馨提示");
                    // The prompt comes from the shared ResponseParser.tipsMessage, falling back to
                    // an empty message.
                    dialogs.setPlainMessage(StringUtils2.isEmpty(ResponseParser.tipsMessage) ? "" : ResponseParser.tipsMessage);
                    dialogs.setCancelable(true);
                    dialogs.setButtonTexts("确认", "取消", null);
                    dialogs.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

                        @Override
                        public void EventActivated(DialogPick pick, CustomObdarioDialogs dialog, Object attachment, Object options) {
                            if (DialogPick.ok.equals(pick)) {
                                // The label chosen in updateViews picks the action: the kick label
                                // sends the guard's id to ErrnoResultTask, the release label sends
                                // the guarded user's id to UnguardTask, and any other label makes
                                // OK do nothing.
                                if (removeButtonText.getText().equals("踢除守护")) {
                                    new ErrnoResultTask(GuardDialogActivity.this).executeTask(new String[]{guardInfo.getUserid()});
                                } else if (removeButtonText.getText().equals("解除守护")) {
                                    new com.obdario.nearby.asynctask.UnguardTask(GuardDialogActivity.this).executeTask(new String[]{userInfo.getUserid()});
                                }
                            }
                        }
                    });
                    dialogs.show();
                    break;
            }
        }
    };

    /**
     * Tokens 1, 2 and 3 all toast the server content and close on errno 0; other tokens are
     * ignored.
     */
    @Override
    public void onDataLoaded(int token, Map<String, Object> result) {
        if (token == 1) {
            int errno = (Integer) result.get("errno");
            String content = (String) result.get("content");
            if (!StringUtil2.isBlank(content)) {
                Toast.makeText(GuardDialogActivity.this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            }
        } else if (token == 3) {
            int errno = (Integer) result.get("errno");
            String content = (String) result.get("content");
            if (!StringUtil2.isBlank(content)) {
                Toast.makeText(GuardDialogActivity.this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            }
        } else if (token == 2) {
            int errno = (Integer) result.get("errno");
            String content = (String) result.get("content");
            if (!StringUtil2.isBlank(content)) {
                Toast.makeText(GuardDialogActivity.this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            } else if (errno == 502) {
                Intent intent = new Intent(GuardDialogActivity.this, AlertDialogActivity.class);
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

    /**
     * Must run before initViews. Gold and tips are looked up by the user's id only when a user
     * exists and the maps are non-empty; blank tips are reset to an empty string before being
     * wrapped in a SpannableStringBuilder later.
     */
    public void readArguments() {
        userInfo = (UserInfo) this.getIntent().getSerializableExtra("userinfo");
        guardInfo = (UserGuardInfo) this.getIntent().getSerializableExtra("guardInfo");

        if (userInfo != null && UserConstants.userGuradGoldmap != null && UserConstants.userGuradGoldmap.size() > 0) {
            guardGold = UserConstants.userGuradGoldmap.get(userInfo.getUserid());
        }

        if (userInfo != null && UserConstants.userGuradTipsmap != null && UserConstants.userGuradTipsmap.size() > 0) {
            guardTips = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
            if (StringUtil2.isBlank(guardTips)) {
                guardTips = "";
            }
        }
    }

    /**
     * Needs setContentView and readArguments done first: it binds the views, wires the three
     * buttons to clickListener, then fills them through updateViews.
     */
    public void initViews() {

        nicknameView = (TextView) findViewById(R.id.tvMemberNickName);
        descriptionView = (TextView) findViewById(R.id.tvGuardConditionInfo);
        anonymityButtonText = (TextView) findViewById(R.id.tvGuardPremiseText);
        statusView = (TextView) findViewById(R.id.tvGuardStatus);
        avatarView = (ImageView) findViewById(R.id.ivMemberIcon);
        guardAvatarView = (ImageView) findViewById(R.id.ivGuardHeadIcon);
        guardAvatarMaskView = (ImageView) findViewById(R.id.ivGuardHeadIconMask);
        anonymityIconView = (ImageView) findViewById(R.id.ivAnonymityIcon);

        giftLayout = (LinearLayout) findViewById(R.id.llGiftLayout);
        guardLayout = (LinearLayout) findViewById(R.id.llGuardLayout);
        removeLayout = (LinearLayout) findViewById(R.id.llRemoveLayout);
        removeButtonText = (TextView) findViewById(R.id.tvRemoveText);

        guardInfoLayout = (RelativeLayout) findViewById(R.id.rlGuardInfoLayout);

        giftLayout.setOnClickListener(clickListener);
        guardLayout.setOnClickListener(clickListener);
        removeLayout.setOnClickListener(clickListener);

        updateViews();
    }

    /**
     * Texts are set in layers, each later block overriding earlier ones: first by whether a guard
     * exists, then by whether guardGold is blank, last by whether the logged-in user is the guard.
     * Example: the logged-in user guards someone else and gold is known, so the status ends as the
     * intimacy text, the remove button reads the release label, and the second button becomes the
     * anonymity toggle.
     */
    public void updateViews() {

        SpannableStringBuilder builder = null;

        if (userInfo != null) {
            nicknameView.setText(userInfo.getNickname());
            loadAvatar(userInfo.getAvatar(), avatarView, avatarOptions);
        }

        if (guardInfo != null) {
            loadGuardAvatar(guardInfo.getAvatar(), guardAvatarView, guardAvatarMaskView, avatarOptions);
            Drawable drawable =getResources().getDrawable(R.drawable.icon_guard_status_flag);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            statusView.setCompoundDrawables(drawable, null, null, null);
            // Gender "1" picks the 他 wording, any other value the 她 wording; both wrap the same
            // tips.
            if (guardInfo.getGender().equals("1")) {
                statusView.setText("我要取代他，就这么任性");
                builder = new SpannableStringBuilder(guardTips);
            } else {
                statusView.setText("我要取代她，就这么任性");
                builder = new SpannableStringBuilder(guardTips);
            }
            anonymityButtonText.setText("对方太强，我选择放弃");
            // When the viewed user is the logged-in user, they may kick out their guard, so the
            // remove button appears with the kick label.
            if (userInfo != null && userInfo.getUserid().equals(ApplicationBase.getCurrentUser().getUserid())) {
                removeButtonText.setText("踢除守护");
                removeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // No guard yet: the guard block is hidden and the status invites guarding this user.
            guardInfoLayout.setVisibility(View.GONE);
            if (userInfo != null) {
                if (userInfo.getGender().equals("1")) {
                    statusView.setText("守护他");
                    builder = new SpannableStringBuilder(guardTips);
                } else {
                    statusView.setText("守护她");
                    builder = new SpannableStringBuilder(guardTips);
                }
            }
            anonymityButtonText.setText("默默离开");
        }

        // Without gold data the description falls back to the gift prompt and the status to plain
        // guarding, overriding the texts above; otherwise the tips built earlier are shown.
        if (StringUtil2.isBlank(guardGold)) {
            if (userInfo != null) {
                if (userInfo.getGender().equals("1")) {
                    descriptionView.setText("想成为他的守护天使，给他送礼物吧");
                    statusView.setText("守护他");
                } else {
                    descriptionView.setText("想成为她的守护天使，给她送礼物吧");
                    statusView.setText("守护她");
                }
            }
            anonymityButtonText.setText("默默离开");
        } else {
            descriptionView.setText(builder);
        }

        if (userInfo != null && guardInfo != null) {
            // The logged-in user is the current guard: the dialog switches to raising intimacy,
            // shows removal and restyles the second button. Kick or release depends on whether
            // they are also the viewed user, and anonymity "0" offers going anonymous while any
            // other value offers cancelling it.
            if (guardInfo.getUserid().equals(ApplicationBase.getCurrentUser().getUserid())) {
                removeLayout.setVisibility(View.VISIBLE);
                descriptionView.setText("送礼物可以继续提升亲密度喔！亲密度越高守护时间越长。");
                statusView.setText("提升亲密度");
                if (userInfo.getUserid().equals(ApplicationBase.getCurrentUser().getUserid())) {
                    removeButtonText.setText("踢除守护");
                } else {
                    removeButtonText.setText("解除守护");
                }
                guardLayout.setBackgroundResource(R.drawable.shape_button_unguard);
                anonymityButtonText.setTextColor(Color.parseColor("#944af6"));
                if (guardInfo.getAnonymity().equals("0")) {
                    anonymityButtonText.setText("匿名守护");
                } else {
                    anonymityButtonText.setText("取消匿名守护");
                }
                // In this case a touch outside the window closes the dialog.
                setFinishOnTouchOutside(true);
            }
        }

    }

    public void loadAvatar(String imageUrl, ImageView imageView, DisplayImageOptions imageOptions) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
    }

    /**
     * Anonymity "1" hides the guard from others, who see a blurred, rounded copy under a mask plus
     * an anonymity icon. The guard themself, matched against the user id saved in
     * SharePreferenceHelp, sees the plain avatar with mask and icon hidden. Any other value shows
     * the avatar normally.
     */
    public void loadGuardAvatar(String imageUrl, final ImageView imageView, ImageView imageMaskView, DisplayImageOptions imageOptions) {

        if (guardInfo.getAnonymity().equals("1")) {
            anonymityIconView.setVisibility(View.VISIBLE);
            imageMaskView.setVisibility(View.VISIBLE);
            if (guardInfo.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
                anonymityIconView.setVisibility(View.GONE);
                imageMaskView.setVisibility(View.GONE);
            } else {
                anonymityIconView.setImageResource(R.drawable.icon_anonymity);
                // loadImage fetches the bitmap without binding it, so it can be blurred with
                // radius 30 and rounded before it reaches the view; on failure nothing is set.
                ImageLoader.getInstance().loadImage(imageUrl, plainImageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        imageView.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils.blurBitmap(ApplicationBase.instance, loadedImage, 30)));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else {
            anonymityIconView.setVisibility(View.GONE);
            imageMaskView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation fix and the no-title request come before super.onCreate and
        // setContentView, since window features must be requested before content is set.
        OrientationUtil.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_user_guard);

        readArguments();

        initViews();

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
