/*
 * Overlay bar for an H5 game with audio, call and close buttons and a tips label. bindListeners
 * registers three callbacks on the GameCallManager singleton: call-room task events, game
 * lifecycle events and volume updates, each doing its UI work inside post. The shared flag inRoom
 * controls whether volume updates may change the call icon. audioOpen and voiceOpen hold the two
 * audio toggles, shown as one icon by updateAudioIcon during a game call and by setAudioOpen
 * otherwise. setAudioClick opens a GameAudioDialog during a game call and toggles audioOpen
 * directly outside one.
 */
package com.obdario.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.im.receiver.AudioVolumeListener;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.TaskListener;
import com.obdario.common.manager.AudioCallManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.callback.GameLifecycleCallback;
import com.obdario.game.callback.GameToggleCallback;
import com.obdario.game.launcher.GameCallManager;

public class GameH5ControlView extends RelativeLayout {

    private ImageView audioButton;
    private ImageView callButton;
    private TextView tipsText;
    private ImageView closeButton;
    private String tipsContent;
    /**
     * Both audio toggles start open.
     */
    private boolean audioOpen = true;
    private boolean voiceOpen = true;
    /**
     * True after onSuccess or onFailure and while the call is not active in onStateChanged;
     * cancel, complete, toggle and every game lifecycle event set it back to false.
     */
    private boolean inRoom = false;
    /**
     * When true, the next inactive onToggle shows no hang-up toast; onSuccess clears it.
     */
    private boolean hangUpNotified = false;

    public GameH5ControlView(Context context) {
        this(context, null);
    }

    public GameH5ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameH5ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(2131495268, this);
        closeButton = findViewById(R.id.iv_close);
        audioButton = findViewById(R.id.iv_audio);
        callButton = findViewById(R.id.iv_call);
        tipsText = findViewById(R.id.tv_tips);
    }

    /**
     * During a game call the icon reflects both flags, otherwise only audioOpen.
     */
    private void refreshAudioState() {
        if (GameCallManager.getInstance().isInGameCall())
            updateAudioIcon(audioOpen, voiceOpen);
        else
            setAudioOpen(audioOpen);
    }

    /**
     * Nothing reacts to call, game or volume events until this is called; each callback posts its
     * view changes so they run on the UI thread.
     */
    public void bindListeners() {
        GameCallManager.getInstance().setTaskListener(new TaskListener() {

            @Override
            public void onCancel() {
                // Cancel, complete, game end and game reset all restore the same idle look: idle
                // call icon and the fixed waiting text.
                GameH5ControlView.this.post(() -> {
                    inRoom = false;
                    callButton.setImageResource(2131237372);
                    tipsText.setText("进入房间中");
                });
            }

            @Override
            public void onFailure(String toModule) {
                // The failure text from the manager replaces the tips, and inRoom stays true, so
                // volume updates keep changing the call icon.
                GameH5ControlView.this.post(() -> {
                    inRoom = true;
                    tipsText.setText(toModule);
                });
            }

            @Override
            public void onSuccess() {
                inRoom = true;
                GameH5ControlView.this.post(() -> {
                    // The auto-answer toast is shown only when the call was not placed outward.
                    if (!AudioCallManager.getInstance().isCallOut())
                        ToastUtils.showMessage(ApplicationBase.getAfterBean().getAuto_answer_toast());
                    refreshAudioState();
                    hangUpNotified = false;
                });
            }

            @Override
            public void onComplete() {
                GameH5ControlView.this.post(() -> {
                    inRoom = false;
                    callButton.setImageResource(2131237372);
                    tipsText.setText("进入房间中");
                });
            }

            @Override
            public void onToggle(boolean isActivactive) {
                GameH5ControlView.this.post(() -> {
                    inRoom = false;
                    callButton.setImageResource(2131237371);
                    tipsText.setText(tipsContent);
                    voiceOpen = true;
                    // Not calling out picks hang_up_on_toast, calling out picks
                    // abnormal_hang_up_toast.
                    String toast = !AudioCallManager.getInstance().isCallOut() ? ApplicationBase.getAfterBean().getHang_up_on_toast() : ApplicationBase.getAfterBean().getAbnormal_hang_up_toast();
                    // Example: an active toggle sets hangUpNotified, so a following inactive
                    // toggle shows no toast; an inactive toggle with the flag clear shows it.
                    if (!isActivactive) {
                        if (!hangUpNotified) {
                            ToastUtils.showMessage(toast);
                        }
                    } else
                        hangUpNotified = true;
                    refreshAudioState();
                });
            }

            @Override
            public void onStateChanged(boolean isActivactive, boolean isNetworkAvaliabe) {
                GameH5ControlView.this.post(() -> {
                    // inRoom is the inverse of isActivactive, and the icon follows the same flag.
                    inRoom = !isActivactive;
                    callButton.setImageResource(isActivactive ? 2131237371 : 2131237372);
                });
            }
        });

        GameCallManager.getInstance().setCallListener(new GameLifecycleCallback() {
            @Override
            public void onGameStart() {
                GameH5ControlView.this.post(() -> {
                    inRoom = false;
                    callButton.setImageResource(2131237371);
                    // Game start restores the caller-provided tips text instead of the waiting
                    // text.
                    tipsText.setText(tipsContent);
                });
            }

            @Override
            public void onGameEnd() {
                GameH5ControlView.this.post(() -> {
                    inRoom = false;
                    callButton.setImageResource(2131237372);
                    tipsText.setText("进入房间中");
                });
            }

            @Override
            public void onGameReset() {
                GameH5ControlView.this.post(() -> {
                    inRoom = false;
                    callButton.setImageResource(2131237372);
                    tipsText.setText("进入房间中");
                });
            }
        });

        GameCallManager.getInstance().setCallReceiver(new AudioVolumeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // inRoom is read on the calling thread before posting, so updates arriving outside
                // the room are dropped at once.
                if (!inRoom) return;
                GameH5ControlView.this.post(() -> {
                    // Volume maps to four icons: 0 or below, 1 to 30, 31 to 60, above 60; for
                    // example, 45 selects the third.
                    if (volume <= 0)
                        callButton.setImageResource(2131237372);
                    else if (volume > 0 && volume <= 30)
                        callButton.setImageResource(2131237368);
                    else if (volume > 30 && volume <= 60) {
                        callButton.setImageResource(2131237369);
                    } else {
                        callButton.setImageResource(2131237370);
                    }
                });
            }
        });
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    /**
     * The muted icon appears only when both flags are false; (true, false) still shows the open
     * icon.
     */
    public void updateAudioIcon(boolean audioOpen, boolean volumeOpen) {
        audioButton.setImageResource(!audioOpen && !volumeOpen ? 2131232850 : 2131232849);
    }


    /**
     * The audio button is always shown; the call button and tips appear only when getShowCall
     * returns "1", and the tips are hidden while a voice or video call is busy.
     */
    public void updateCallVisibility() {
        audioButton.setVisibility(VISIBLE);
        if ("1".equals(GameCallManager.getInstance().getShowCall())) {
            callButton.setVisibility(VISIBLE);
            if (CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy()) {
                tipsText.setVisibility(GONE);
            } else {
                tipsText.setVisibility(VISIBLE);
            }
        } else {
            callButton.setVisibility(GONE);
            tipsText.setVisibility(GONE);
        }
    }

    public void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    /**
     * The given listener is wrapped rather than set directly, so it runs only after the local
     * state has changed.
     */
    public void setAudioClick(OnClickListener listener) {
        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GameCallManager.getInstance().isInGameCall()) {
                    GameAudioDialog dialog = new GameAudioDialog(getContext());
                    dialog.setListener(new GameToggleCallback() {
                        @Override
                        public void setAudioEnabled(boolean isChecked) {
                            // The dialog setters below fire this when a box's initial state
                            // differs from the value passed; since that value equals the current
                            // flag, the guard makes such calls no-ops.
                            if (audioOpen == isChecked) {
                                return;
                            }
                            audioOpen = isChecked;
                            GameH5ControlView.this.updateAudioIcon(audioOpen, voiceOpen);
                            // The outer listener is notified only for audio changes, not for the
                            // voice box.
                            listener.onClick(view);
                        }

                        @Override
                        public void setVideoEnabled(boolean isChecked) {
                            if (voiceOpen == isChecked) {
                                return;
                            }
                            voiceOpen = isChecked;
                            GameH5ControlView.this.updateAudioIcon(audioOpen, voiceOpen);
                            // The voice box's checked value goes straight to the manager's
                            // setMute.
                            GameCallManager.getInstance().setMute(isChecked);
                        }
                    });
                    dialog.setAudioChecked(audioOpen);
                    dialog.setVoiceChecked(voiceOpen);
                    dialog.show();

                } else {
                    // Outside a game call a tap flips only audioOpen and shows the single-flag
                    // icon.
                    audioOpen = !audioOpen;
                    GameH5ControlView.this.setAudioOpen(audioOpen);
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * Looks only at the given flag and ignores voiceOpen.
     */
    public void setAudioOpen(boolean open) {
        audioButton.setImageResource(open ? 2131232849 : 2131232850);
    }

    public void setCallClick(OnClickListener listener) {
        callButton.setOnClickListener(listener);
    }

    public void setCloseClick(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * Also kept in a field because onToggle and onGameStart restore this text later.
     */
    public void setTipsContent(String content) {
        tipsContent = content;
        tipsText.setText(tipsContent);
    }
}
