/*
 * Full-screen wait screen that stays up until BeautyModelManager reports on its beauty model
 * download, then forwards to the screen chosen by the launching intent. onCreate copies the
 * routing and call extras into fields and calls startBeautyDownload, which binds the views and the
 * spinning animation and registers a manager listener. Progress callbacks update a percentage
 * label, onComplete runs jumpToTarget on the UI thread and onError only closes the screen. The
 * listener is cleared on complete, on error and in onDestroy, so the manager stops calling into
 * this activity once it is done.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.LogHelper;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.chat.model.bean.ChatInviteVideoInitiateBean;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.user.model.UserInfo;
import com.obdario.R;

public class UpLoadingActivity extends Activity {
    private Animation loadingAnimation;
    private ImageView loadingImage;
    private TextView progressText;
    private TextView tipText;
    private String calledUserId = "";
    /**
     * Selects the destination in jumpToTarget: 0 opens the live stream class with role 1, 1 opens
     * beauty settings and 2 opens the call screen; any other value just finishes.
     */
    private int targetType = 0;
    private boolean callOut = false;
    private String callId = "";
    private String callOperate = "";
    private UserInfo userInfo = null;
    private boolean fromMatch = false;
    private boolean fromDating = false;
    private boolean fromInvite = false;
    private boolean datingMatchSkipCallScroll = false;
    private boolean videoInviteSkipCallMsg = false;
    private String callbackMsgId = null;
    private ChatInviteVideoInitiateBean inviteData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation fix and the no-title feature (1) must come before content is set; flag
        // 1024 below is the fullscreen window flag.
        OrientationUtil.fixOrientation(this);
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.fromMatch = getIntent().getBooleanExtra("fromMatch", false);
        this.fromDating = getIntent().getBooleanExtra("fromDating", false);
        this.fromInvite = getIntent().getBooleanExtra("fromInvite", false);
        this.datingMatchSkipCallScroll = getIntent().getBooleanExtra("dating_match_skip_call_scroll", false);
        this.targetType = getIntent().getIntExtra("index", 0);
        // getStringExtra yields null when an extra is absent, replacing the empty-string defaults
        // of calledUserId, callId and callOperate; only callbackMsgId goes through nullToEmpty
        // when forwarded.
        this.calledUserId = getIntent().getStringExtra("called_userid");
        this.callOut = getIntent().getBooleanExtra("call_out", false);
        this.callId = getIntent().getStringExtra("KEY_CALL_ID");
        this.callOperate = getIntent().getStringExtra("KEY_CALL_OPERATE");
        this.userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        this.inviteData = (ChatInviteVideoInitiateBean) getIntent().getSerializableExtra("invite_data");
        this.callbackMsgId = getIntent().getStringExtra("callback_msgid");
        this.videoInviteSkipCallMsg = getIntent().getBooleanExtra("video_invite_skip_call_msg", false);
        getWindow().setFlags(1024, 1024);
        setContentView(2131493184);
        // Must follow setContentView, since startBeautyDownload looks up views in this layout.
        startBeautyDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Animation animation = this.loadingAnimation;
        if (animation != null) {
            animation.cancel();
            this.loadingAnimation = null;
        }
        // Dropping the listener keeps late manager callbacks from touching this destroyed
        // activity.
        BeautyModelManager.getInstance().setListener(null);
    }

    // Back and home keys are swallowed while the download is running
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 3 is KEYCODE_HOME. Returning true consumes them, so the screen
        // can't be left before onComplete or onError.
        if (keyCode == 4) {
            return true;
        }
        if (keyCode == 3) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Animation animation = this.loadingAnimation;
        if (animation != null) {
            // reset rewinds the animation, so start replays it from the beginning when the screen
            // returns to the foreground.
            animation.reset();
            this.loadingAnimation.start();
        }
    }

    private void jumpToTarget() {
        int i = this.targetType;
        if (i == 0) {
            Intent liveIntent = new Intent(this, LiveTypeManager.getInstance().getLiveStreamClass());
            liveIntent.putExtra("role", 1);
            startActivity(liveIntent);
        } else if (i == 1) {
            BeautyUtils.startBeautySettings(this);
        } else if (i == 2) {
            // An outgoing call opens the call screen as role 2 and also forwards userinfo; an
            // incoming one uses role 1 without it. Every other extra is forwarded in both cases,
            // using the application context.
            if (this.callOut) {
                startActivity(new Intent(ApplicationBase.instance, VideoCallManager.getCallActivityClass()).putExtra("called_userid", this.calledUserId).putExtra("call_out", this.callOut).putExtra("userinfo", this.userInfo).putExtra("role", 2).putExtra("KEY_CALL_ID", this.callId).putExtra("fromMatch", this.fromMatch).putExtra("fromDating", this.fromDating).putExtra("invite_data", this.inviteData).putExtra("fromInvite", this.fromInvite).putExtra("callback_msgid", StringUtils2.nullToEmpty(this.callbackMsgId)).putExtra("video_invite_skip_call_msg", this.videoInviteSkipCallMsg).putExtra("dating_match_skip_call_scroll", this.datingMatchSkipCallScroll).putExtra("KEY_CALL_OPERATE", this.callOperate));
            } else {
                startActivity(new Intent(ApplicationBase.instance, VideoCallManager.getCallActivityClass()).putExtra("called_userid", this.calledUserId).putExtra("call_out", this.callOut).putExtra("role", 1).putExtra("fromMatch", this.fromMatch).putExtra("fromDating", this.fromDating).putExtra("fromInvite", this.fromInvite).putExtra("dating_match_skip_call_scroll", this.datingMatchSkipCallScroll).putExtra("KEY_CALL_ID", this.callId).putExtra("invite_data", this.inviteData).putExtra("callback_msgid", StringUtils2.nullToEmpty(this.callbackMsgId)).putExtra("video_invite_skip_call_msg", this.videoInviteSkipCallMsg).putExtra("KEY_CALL_OPERATE", this.callOperate));
            }
        }
        // Runs for every targetType, so this screen leaves the back stack once jumpToTarget is
        // called, even when no screen was opened.
        finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void startBeautyDownload() {
        this.progressText = (TextView) findViewById(R.id.progress_text);
        this.tipText = (TextView) findViewById(2131303995);
        this.loadingImage = (ImageView) findViewById(R.id.img_loading);
        this.loadingAnimation = AnimationUtils.loadAnimation(this, 2130772147);
        this.loadingImage.setAnimation(this.loadingAnimation);
        // startBeautyDownload starts no download itself; it only wires the views and the listener
        // that reacts to the manager.
        BeautyModelManager.getInstance().setListener(new BeautyModelManager.BeautyModelListener() {
            @Override
            public void onError() {
                // A failure is logged, the listener is cleared and the screen closes on the UI thread.
                LogHelper.log("美颜设置", "美颜配置下载失败");
                BeautyModelManager.getInstance().setListener(null);
                // Callbacks are not assumed to arrive on the UI thread, so finish is posted to it.
                UpLoadingActivity.this.runOnUiThread(() -> UpLoadingActivity.this.finish());
            }

            @Override
            public void onComplete() {
                BeautyModelManager.getInstance().setListener(null);
                // The listener is cleared first, so a repeated onComplete cannot reach this screen
                // again; the jump itself is posted to the UI thread.
                UpLoadingActivity.this.runOnUiThread(() -> UpLoadingActivity.this.jumpToTarget());
            }

            // The shown percentage is the average of the three model downloads
            @Override
            public void onProgress(int faceProgress, int greenProgress, int gestureProgress) {
                // Integer division truncates: progresses of 100, 100 and 99 sum to 299 and show
                // 99%. Passing false makes setProgressText post the update to the UI thread.
                UpLoadingActivity.this.setProgressText((faceProgress + greenProgress + gestureProgress) / 3 + "%", false);
            }
        });
    }

    /**
     * With isRunOnUiThread true the caller is already on the UI thread and the label is set
     * directly; with false the update is posted through runOnUiThread. Either way nothing happens
     * while progressText is still null.
     */
    public void setProgressText(final String text, boolean isRunOnUiThread) {
        if (isRunOnUiThread) {
            TextView textView = this.progressText;
            if (textView != null) {
                textView.setText(String.valueOf(text));
                return;
            }
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UpLoadingActivity.this.progressText != null) {
                    UpLoadingActivity.this.progressText.setText(String.valueOf(text));
                }
            }
        });
    }
}
