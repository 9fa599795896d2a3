/*
 * Binds the voice-signature row. The current user's sign-sound status and audio path select one of
 * three panels: the record prompt, the pending-review notice or the player. The holder's click
 * listener either plays the audio or sends the user to the recording page. Playback runs through a
 * per-holder Handler. DownMusic posts message 2023 at once for a non-http path, or hands the same
 * handler to a downloader for http URLs, and on 2023 the handler starts the player inside the
 * holder's CustonRecordView with a listener that resets the UI when the track ends. The playing
 * flag on CustonRecordView is the shared state that clicks and messages check.
 */
package com.obdario.me.model.binder;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CustonRecordView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.view.view.AudioPlaySeekView;
import com.obdario.me.view.view.BaseinfoTitleView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.R;

import app.audio.sound.SoundManager.RecordThread;
import app.audio.sound.SoundManager.SoundListener;
import app.audio.sound.SoundManager.TrackThread;
import me.drakeet.multitype.ItemViewBinder;

public class BaseInfoSignSoundBinderNew extends ItemViewBinder<BaseInfoSignSoundBean, BaseInfoSignSoundBinderNew.ViewHolder> {
    /**
     * Holds only the most recently created holder, which getViewHolder exposes. Holders created
     * earlier cannot be reached through it.
     */
    ViewHolder viewHolder;
    private FaceGifHelper mFaceGifHelper;
    /**
     * Shared by all holders of this binder; the handler writes it in milliseconds just before
     * handing it to the seek view.
     */
    private long duration;

    @Override
    protected void onBindViewHolder(@NonNull BaseInfoSignSoundBinderNew.ViewHolder holder, @NonNull BaseInfoSignSoundBean item) {
        // Status and audio come from the global current user, not from the item; the item supplies
        // only the tips. With no user, bind returns before even the title is set.
        UserInfo info = ApplicationBase.getCurrentUserInfo();

        if (info == null) {
            return;
        }

        if (ListUtils.isNotEmpty(item.getSignsoundListTips())) {
            holder.baseinfoTitleView.infoText.setVisibility(View.VISIBLE);
            holder.baseinfoTitleView.infoText.setFaceGifHelper(mFaceGifHelper);
            holder.baseinfoTitleView.infoText.setValue(item.getSignsoundListTips());
        } else {
            holder.baseinfoTitleView.infoText.setVisibility(View.GONE);
        }

        // The order of checks matters. Status "0" shows the record prompt and "1" shows the review
        // notice. Status "3" with no audio also shows the record prompt. Otherwise any non-empty
        // audio shows the player, so status "3" with an audio path falls through to the player
        // branch.
        if ("0".equals(info.getSignsoundstatus())) { //0未录制
            showRecord(holder);
        } else if ("1".equals(info.getSignsoundstatus())) { //1待审
            holder.ll_audio.setVisibility(View.GONE);
            holder.ll_record.setVisibility(View.GONE);
            holder.ll_verify.setVisibility(View.VISIBLE);
        } else if ("3".equals(info.getSignsoundstatus()) && StringUtils2.isEmpty(info.getSignsound())) {
            showRecord(holder);
        } else if (!StringUtil2.isEmpty2(info.getSignsound())) { // 有上传音频 直接显示
            holder.ll_audio.setVisibility(View.VISIBLE);
            holder.ll_record.setVisibility(View.GONE);
            holder.ll_verify.setVisibility(View.GONE);
            // A missing or non-numeric sign-sound time shows as 0.
            holder.play_seek_view.setStartText(StringUtil2.parseIntOrZero(info.getSignsoundtime()));
        } else {
            showRecord(holder);
        }

        holder.baseinfoTitleView.titleText.setText("语音签名");

        ViewHelper.getInstance().processView(holder.itemView);
    }


    /**
     * Exactly one panel ends up visible: the record prompt.
     */
    private void showRecord(@NonNull BaseInfoSignSoundBinderNew.ViewHolder holder) {
        holder.ll_record.setVisibility(View.VISIBLE);
        holder.ll_audio.setVisibility(View.GONE);
        holder.ll_verify.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected BaseInfoSignSoundBinderNew.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494095, parent, false);
        // Each new holder replaces the one kept for getViewHolder.
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper) {
        this.mFaceGifHelper = mFaceGifHelper;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CustonRecordView custonRecordView;
        View voice_layout, ll_record, ll_verify, ll_audio;
        ImageView iv_record_icon, iv_audio_icon, iv_audio_again, iv_verify_icon, iv_record_next;
        AudioPlaySeekView play_seek_view;
        BaseinfoTitleView baseinfoTitleView;
        private UserBaseInfoActivity activity;


        ViewHolder(View itemView) {
            super(itemView);
            // The item view's context must be a UserBaseInfoActivity; any other context throws
            // ClassCastException here.
            this.activity = (UserBaseInfoActivity) itemView.getContext();
            ll_verify = itemView.findViewById(2131301250);
            ll_audio = itemView.findViewById(2131300875);
            ll_record = itemView.findViewById(R.id.ll_record);
            voice_layout = itemView.findViewById(2131305855);
            iv_record_icon = itemView.findViewById(2131299207);
            iv_audio_icon = itemView.findViewById(2131298640);
            iv_audio_again = itemView.findViewById(2131298638);
            iv_verify_icon = itemView.findViewById(R.id.iv_verify_icon);
            iv_record_next = itemView.findViewById(2131299208);
            play_seek_view = itemView.findViewById(2131301889);
            baseinfoTitleView = itemView.findViewById(R.id.baseinfo_title_view);

            // Only these three views react to taps, and all of them share the one listener below.
            voice_layout.setOnClickListener(clickListener);
            iv_audio_icon.setOnClickListener(clickListener);
            iv_audio_again.setOnClickListener(clickListener);

            // Built in code from the activity, and it supplies both the player (recorder) and the
            // playing flag that every branch reads.
            custonRecordView = new CustonRecordView(activity);
        }

        /**
         * Clears the flag and stops playback; the binder itself never calls it, so owners reach it
         * through getViewHolder.
         */
        public void destroyed() {
            if (custonRecordView != null) {
                custonRecordView.playing = false;
                custonRecordView.stopPlayback();
            }
        }

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action needs a current user; without one, only the network toast is shown.
                if (ApplicationBase.getCurrentUserInfo() == null) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                switch (v.getId()) {
                    // 播放
                    case 2131298640:
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtil.showToast("网络异常，请检查网络");
                            return;
                        }
                        // Works as a toggle. A tap while playing stops playback through a handler
                        // message and resets the seek bar and icon. A tap while idle marks
                        // playing, switches the icon and starts the download-or-play chain.
                        if (custonRecordView.playing) {
                            custonRecordView.playing = false;
                            stopSound();
                            play_seek_view.setProcess(0);
                            iv_audio_icon.setImageResource(2131232166);
                            custonRecordView.playing = false;
                        } else {
                            custonRecordView.playing = true;
                            custonRecordView.playedOnce = false;
                            //播放情况改为播放中
                            iv_audio_icon.setImageResource(2131232168);
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0090"));
                            DownMusic(ApplicationBase.getCurrentUserInfo()
                                    .getSignsound(), mHandler);
                        }
                        break;
                    case 2131298638: // 重录
                        // Tracked before the network check, so a re-record tap is counted even
                        // when offline.
                        AnalyticsEvents.trackEventById(56);
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtil.showToast("网络异常，请检查网络");
                            return;
                        }
                        // Playback is stopped before leaving for the recording page.
                        if (custonRecordView.playing) {
                            stopSound();
                            custonRecordView.playing = false;
                        }
                        checkToShowDialogForRecord();
                        break;
                    // Recording opens only when there is no audio and status is not "1". With
                    // status "1", a non-empty config notice is shown. When audio exists and status
                    // is not "1", the tap does nothing.
                    case 2131305855:
                        UserInfo info = ApplicationBase.getCurrentUserInfo();
                        if (info != null && StringUtils2.isEmpty(info.getSignsound()) && !"1".equals(info.getSignsoundstatus())) {
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtil.showToast("网络异常，请检查网络");
                                return;
                            }
                            if (custonRecordView.playing) {
                                stopSound();
                                custonRecordView.playing = false;
                            }
                            checkToShowDialogForRecord();
                        } else if (info != null && "1".equals(info.getSignsoundstatus())) {//已上传待审核
                            if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSignsound_checking_notice())) {
                                ToastUtils.show(ApplicationBase.getAfterBean().getSignsound_checking_notice());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * 检查审核状态后跳转到语音签名录制页
         */
        public void checkToShowDialogForRecord() {
            // Status is checked again because this is also reached from the re-record button.
            // After that, the audio-busy check and the live audio room controller can each stop
            // navigation by returning true.
            UserInfo userInfo = ApplicationBase.getCurrentUserInfo();
            if (userInfo != null && "1".equals(userInfo.getSignsoundstatus())) {
                if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSignsound_checking_notice())) {
                    ToastUtils.show(ApplicationBase.getAfterBean().getSignsound_checking_notice());
                }
                return;
            }
            if (CommonUtils.checkAudioInterceptBusy()) {
                return;
            }
            if(LiveAudioRoomController.getInstance().handleAction(activity, "normal_toast")){
                return;
            }
            ARouter.getInstance().build("/app/UserSignatureAudioActivity").navigation();
        }

        /**
         * 停止播放
         */
        private void stopSound() {
            // Stopping goes through the handler, so it runs on the handler's thread in order with
            // playback messages.
            Message msg = new Message();
            msg.what = CLICK_OTHER_STOP_SOUND;
            mHandler.sendMessage(msg);
        }

        /**
         * The same value as the literal 123 in handleMessage below.
         */
        private static final int CLICK_OTHER_STOP_SOUND = 123;
        /**
         * The no-argument Handler uses the Looper of the constructing thread; holders are created
         * by RecyclerView on the main thread, so these messages are handled there.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 123:
                        if (custonRecordView.recorder != null) {
                            custonRecordView.stopPlayback();
                        }
                        stopPlayUI();
                        break;
                    // msg.obj must be a String here, because it is cast and shown as toast text.
                    case 3:
                        ToastUtil.showToast((String) msg.obj);
                        break;
                    // A failed download shows a toast and returns the player to idle.
                    case 2024:
                        ToastUtil.showToast("下载失败,请确保网络连接正常");
                        stopPlayUI();
                        break;
                    // 开始播放
                    case 2023:
                        // msg.obj is the audio path; for local files it is the value DownMusic
                        // passed. Playback starts only if the user has not tapped stop in the
                        // meantime and the path is non-empty.
                        String audioName = (String) msg.obj;
                        if (custonRecordView.playing && StringUtils2.isNotEmpty(audioName)) {
                            // The stored time is in seconds: "12" gives 12000 ms. A missing or
                            // non-numeric time gives 0, which skips playback.
                            duration = StringUtil2.parseLongOrZero(ApplicationBase.getCurrentUserInfo().getSignsoundtime()) * 1000L;
                            if (duration > 0) {
                                // getOuter().duration is the same field that was just assigned.
                                play_seek_view.setTimeLength((int)getOuter().duration);
                                play_seek_view.startAnimator();
                                custonRecordView.recorder.setSpeakerOn(true);
                                custonRecordView.recorder.listener = new SoundListener() {
                                    @Override
                                    public void TrackEventActivated(TrackThread track, final int what) {
                                        // A track event of -1 or 2 is treated as the end of
                                        // playback. Because the callback may come from the
                                        // player's thread, the UI work is moved onto the
                                        // activity's UI thread.
                                        if (-1 == what || 2 == what) {
                                            // 更新UI
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // The bar fills to 100 and drops back to 0 after 150
                                                    // ms. The play icon and the flag are then reset.
                                                    play_seek_view.setProcess(100);
                                                    iv_audio_icon.setImageResource(2131232166);
                                                    mHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            play_seek_view.setProcess(0);
                                                        }
                                                    }, 150);
                                                    custonRecordView.playing = false;
                                                    // The record view's own listener is restored, so
                                                    // later track events stop reaching this playback
                                                    // listener.
                                                    custonRecordView.recorder.listener = custonRecordView.recordListener;
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void TrackTimerChange(TrackThread track, long seconds, float time) {

                                    }

                                    @Override
                                    public void RecordEventActivated(RecordThread track, boolean what) {
                                    }

                                    @Override
                                    public void RecordTimerChange(RecordThread track, long seconds, float time) {
                                    }
                                };
                                // The listener is installed before play starts, so the
                                // end-of-track event is caught.
                                custonRecordView.recorder.play(audioName);
                            }

                        }
                        break;
                }
            }
        };

        /**
         * 解除播放UI
         */
        private void stopPlayUI() {
            // The flag clears at once on the calling thread, while the view updates are posted to
            // the seek view's queue.
            custonRecordView.playing = false;

            play_seek_view.post(new Runnable() {
                @Override
                public void run() {
                    play_seek_view.setProcess(0);
                    iv_audio_icon.setImageResource(2131232166);
                }
            });
        }

        /**
         * 下载音频进行播放
         */
        public void DownMusic(final String file, final Handler handler) {
            // A blank path returns without posting any message.
            if (StringUtil2.isBlank(file)) {
                return;
            }
            // 完整路径名
            final String destpathname = AppStorage.audioPath + "/" + MediaManager.getFileName(file);

            // A path not starting with "http" is treated as local and played directly through
            // message 2023. Any "https" URL also starts with "http", so it goes to the downloader.
            if (!file.startsWith("http")) {
                Message msg = Message.obtain();
                msg.what = 2023;
                msg.obj = file;
                handler.sendMessage(msg);
            } else {
                // The downloader is given the same handler, so its results arrive in handleMessage
                // above.
                final AudioDownloader audioDownloader = new AudioDownloader(ApplicationBase.appContext, handler);
                audioDownloader.setUrl(file);
                audioDownloader.setSavePath(destpathname);
                audioDownloader.start();
            }
        }
    }

    /**
     * Lets the holder's anonymous handler reach the enclosing binder's duration field.
     */
    final BaseInfoSignSoundBinderNew getOuter() {
        return BaseInfoSignSoundBinderNew.this;
    }

}
