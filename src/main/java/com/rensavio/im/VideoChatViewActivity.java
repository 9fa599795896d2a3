/*
 * Runs a video call screen on an RTC engine. onCreate binds the views, and once audio, camera and
 * storage permissions are held, startCall creates the engine, sets 640x360 video, attaches the
 * local preview and joins channel "gwl". Engine callbacks are posted to the UI thread with
 * runOnUiThread before any view work. A remote view is added on a uid's first decoded frame and
 * removed when a user goes offline. The call button alternates between leaving with the views
 * cleared and rejoining, and onDestroy leaves when needed and destroys the engine.
 */
package com.rensavio.im;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;

import com.rensavio.android.sdk.utils.log.Logger;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoChatViewActivity extends AppCompatActivity {

    public static final String TAG = VideoChatViewActivity.class.getSimpleName();
    /**
     * Used for every permission request here. onRequestPermissionsResult ignores results carrying
     * any other code.
     */
    public static final int PERMISSION_REQUEST_CODE = 22;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0], [1] and [2] as audio,
     * camera and storage, because this whole array is what gets requested.
     */
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public FrameLayout localViewContainer;
    public RelativeLayout remoteViewContainer;
    public SurfaceView remoteSurfaceView;
    public SurfaceView localSurfaceView;

    public ImageView callButton;
    public ImageView muteButton;
    public ImageView switchCameraButton;

    /**
     * Null until startCall runs. The click handlers and leaveChannel use it directly, so they need
     * the call to have started.
     */
    public RtcEngine rtcEngine;
    public MiPushMessageReceiver miPushReceiver;

    /**
     * Mirrors the last value passed to muteLocalAudioStream.
     */
    public boolean isMuted = false;
    /**
     * Starts false and is flipped only by onCallClicked. setControlsVisible and onDestroy decide
     * from it.
     */
    public boolean isInCall = false;

    /**
     * Each callback posts its work with runOnUiThread, because it touches views or logs in step
     * with view changes.
     */
    public final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            VideoChatViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // uid & 0xFFFFFFFFL reads the int as unsigned, so a uid of -1 is logged as
                    // 4294967295.
                    Logger.e("Join channel success, uid: " + (uid & 0xFFFFFFFFL));
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            // Copied into a final local so the Runnable below can capture it.
            final int currentUid = uid;
            VideoChatViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("First remote video decoded, uid: " + (currentUid & 0xFFFFFFFFL));
                    // Hands off to addRemoteView, which ignores a uid that already has a view.
                    VideoChatViewActivity.onRemoteVideoDecoded(VideoChatViewActivity.this, currentUid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            VideoChatViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("User offline, uid: " + (uid & 0xFFFFFFFFL));
                    // Removes whichever view remoteSurfaceView holds, the one added last, whatever
                    // uid went offline.
                    VideoChatViewActivity.onRemoteUserOfflineStatic(VideoChatViewActivity.this);
                }
            });
        }
    };

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    private void showToast(final String msg) {
        VideoChatViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Static bridge that lets the event handler reach the private addRemoteView.
     */
    public static void onRemoteVideoDecoded(VideoChatViewActivity activity, int uid) {
        activity.addRemoteView(uid);
    }

    private void onRemoteUserOffline() {
        removeRemoteView();
    }

    /**
     * Returns true if the named permission is held. If not, it requests the whole
     * REQUIRED_PERMISSIONS set, not only the one named, and returns false.
     */
    private boolean requestPermissionIfNeeded(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length check runs first so the three index reads cannot go out of bounds. An empty
        // result array, as after an interrupted request, counts as denied.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length < REQUIRED_PERMISSIONS.length ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                showToast("Need permissions " + Manifest.permission.RECORD_AUDIO + "/" +
                        Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without all three permissions the screen closes instead of starting a call.
                finish();
                return;
            }

            startCall();
        }
    }

    /**
     * The order is required: the engine must exist before it is configured, video is enabled
     * before the local canvas is set, and joining comes last.
     */
    private void startCall() {
        initEngine();
        configureVideo();
        setupLocalVideo();
        joinChannel();
    }

    /**
     * Must run after setContentView, or findViewById returns null.
     */
    private void initViews() {
        localViewContainer = findViewById(R.id.local_video_view_container);
        remoteViewContainer = findViewById(R.id.remote_video_view_container);

        callButton = findViewById(R.id.btn_call);
        muteButton = findViewById(R.id.btn_mute);
        switchCameraButton = findViewById(R.id.btn_switch_camera);

        afterViewsInit();
    }

    private void afterViewsInit() {

    }

    private void initEngine() {
        try {
            // If creation throws, rtcEngine stays null and the RuntimeException ends the screen
            // instead of going on without an engine.
            rtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", rtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel() {
        String accessToken = "YOUR_ACCESS_TOKEN";
        // An empty token, or one equal to the marker string, is replaced by null before joining.
        if (TextUtils.isEmpty(accessToken) || TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
            accessToken = null; // default, no token
        }

        // Joins channel "gwl" with uid 0, which lets the engine assign the user id.
        rtcEngine.joinChannel(accessToken, "gwl", "Extra Optional Data", 0);
    }

    private void leaveChannel() {
        rtcEngine.leaveChannel();
    }

    /**
     * The null check makes a second call do nothing, and the field is cleared either way.
     */
    private void removeLocalView() {
        if (localSurfaceView != null) {
            localViewContainer.removeView(localSurfaceView);
        }
        localSurfaceView = null;
    }

    private void removeRemoteView() {
        if (remoteSurfaceView != null) {
            remoteViewContainer.removeView(remoteSurfaceView);
        }
        remoteSurfaceView = null;
    }

    /**
     * Creates a new renderer on every call, so resumeCall depends on leaveAndClearViews having
     * removed the old one. setZOrderMediaOverlay(true) draws the preview above the remote surface,
     * and canvas uid 0 means the local user.
     */
    private void setupLocalVideo() {
        localSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        localSurfaceView.setZOrderMediaOverlay(true);
        localViewContainer.addView(localSurfaceView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    private void addRemoteView(int uid) {
        View targetView = null;
        // Looks for a child already tagged with this uid. A repeated decode event for the same uid
        // then adds nothing.
        for (int i = 0; i < remoteViewContainer.getChildCount(); i++) {
            View child = remoteViewContainer.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer && ((Integer) tag).intValue() == uid) {
                targetView = child;
                break;
            }
        }
        if (targetView != null) {
            return;
        }

        // The field is overwritten, so with several remote users only the newest view is reachable
        // through it.
        remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        remoteViewContainer.addView(remoteSurfaceView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // Tagging after setup lets the loop above find this view next time. Only Integer tags
        // match there.
        remoteSurfaceView.setTag(uid);
    }

    private void configureVideo() {
        rtcEngine.enableVideo();
        // Encodes 640x360 at 15 fps with the standard bitrate. Fixed portrait keeps the encoded
        // frame from rotating with the device.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));
    }

    /**
     * Hides only mute and switch-camera. The call button stays visible so it can be pressed again.
     */
    private void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        muteButton.setVisibility(visibility);
        switchCameraButton.setVisibility(visibility);
    }

    public void onLocalAudioMuteClicked(View view) {
        // Flips the flag first and then applies it, so the first press mutes and the second
        // unmutes.
        isMuted = !isMuted;
        rtcEngine.muteLocalAudioStream(isMuted);
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    private void leaveAndClearViews() {
        removeLocalView();
        removeRemoteView();

        leaveChannel();
    }

    private void resumeCall() {
        setupLocalVideo();
        joinChannel();
    }

    /**
     * Worked trace: isInCall starts false, so the first press runs leaveAndClearViews, sets it
     * true and hides the controls. The second press runs resumeCall, sets it false and shows them
     * again.
     */
    public void onCallClicked(View view) {
        if (isInCall) {
            resumeCall();
            isInCall = false;
        } else {
            // Views are removed before leaving the channel. resumeCall later recreates only the
            // local view, and the remote one returns on the next decoded frame.
            leaveAndClearViews();
            isInCall = true;
        }

        setControlsVisible(!isInCall);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);
        initViews();
        // The && chain stops at the first missing permission, whose request already covers all
        // three. startCall then waits for onRequestPermissionsResult.
        if (requestPermissionIfNeeded(REQUIRED_PERMISSIONS[0], PERMISSION_REQUEST_CODE) &&
                requestPermissionIfNeeded(REQUIRED_PERMISSIONS[1], PERMISSION_REQUEST_CODE) &&
                requestPermissionIfNeeded(REQUIRED_PERMISSIONS[2], PERMISSION_REQUEST_CODE)) {
            startCall();
        }
    }

    /**
     * Static bridge that lets the event handler reach the private onRemoteUserOffline.
     */
    public static void onRemoteUserOfflineStatic(VideoChatViewActivity activity) {
        activity.onRemoteUserOffline();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the engine is only created once all permissions are granted
        if (!isInCall && rtcEngine != null) {
            leaveChannel();
        }
        // The static destroy runs whether or not initEngine ever created an engine.
        RtcEngine.destroy();
    }
}
