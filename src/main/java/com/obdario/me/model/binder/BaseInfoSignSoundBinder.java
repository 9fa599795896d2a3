/*
 * Binds the profile row for the user's voice signature in a MultiType list. onBindViewHolder reads
 * the global UserInfo to choose which buttons are visible and what status or duration text to
 * show. The ViewHolder wires the record, play and re-record buttons. Recording itself opens
 * another screen through ARouter. Playing either uses a local file or downloads the audio, then
 * plays it through CustonRecordView's recorder, and progress and time reach the UI through the
 * holder's Handler messages. custonRecordView.playing is the shared flag that the click handler,
 * the Handler and the playback listener all read and reset. Upload results arrive in onFinished,
 * which updates UserInfo and hands persistence to the Handler.
 */
package com.obdario.me.model.binder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.AppStorage;
import com.obdario.common.view.CustonRecordView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.StreamUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.util.NetworkUtil;
import com.obdario.user.dao.UserDao;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import app.audio.sound.SoundManager;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class BaseInfoSignSoundBinder extends ItemViewBinder<BaseInfoSignSoundBean , BaseInfoSignSoundBinder.ViewHolder> {
    private Context mContext;
    /**
     * Holds the holder most recently created by onCreateViewHolder, which getViewHolder returns.
     */
    ViewHolder viewHolder;

    public ViewHolder getViewHolder(){
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoSignSoundBean item) {
        mContext = holder.itemView.getContext();
        UserInfo info = ApplicationBase.getUserInfo();
        // With no user, the time shows "00:00" in grey and the row's button visibility is left
        // unchanged.
        if(info == null) {
            holder.record_time.setText("00:00");
            holder.record_time.setTextColor(ResourceUtil.getAppColor(R.color.color_777b91));
            return;
        }
        // A non-empty verified sound switches the row to play/re-record mode; an empty one leaves
        // visibility as it is.
        if(!StringUtil2.isEmpty(info.getSignsound_verify())) {
            holder.play.setVisibility(View.VISIBLE);
            holder.img_retaped_record.setVisibility(View.VISIBLE);
            holder.record_time.setVisibility(View.VISIBLE);
            holder.reord.setVisibility(View.GONE);
            holder.tx_noreord.setVisibility(View.GONE);
        }

        // Status "1" shows the under-review label in red and "3" the rejected label in red; any
        // other status shows the verified duration, which is left unchanged if the duration is
        // empty.
        if(StringUtil2.isNotEmpty(info.getSignsoundstatus()) && "1".equals(info.getSignsoundstatus())) {
            holder.record_time.setText("审核中");
            holder.record_time.setTextColor(ResourceUtil.getAppColor(R.color.color_ec3632));
        } else if(StringUtil2.isNotEmpty(info.getSignsoundstatus()) && "3".equals(info.getSignsoundstatus())) {
            holder.record_time.setText("审核不通过");
            holder.record_time.setTextColor(ResourceUtil.getAppColor(R.color.color_ec3632));
        } else {
            if(!StringUtil2.isEmpty(info.getDuration_verify())) {
                // The duration is parsed as whole seconds; the play branch multiplies the same
                // value by 1000 to get milliseconds.
                holder.record_time.setText(StreamUtil.formatDuration(Integer.parseInt(info.getDuration_verify())));
                holder.record_time.setTextColor(ResourceUtil.getAppColor(R.color.color_7c8dff));
            }
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_tab_5_itembinder_item_base_info_sign_sound,parent,false);
        // Kept in the field as well as returned, so that getViewHolder can reach it.
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CustonRecordView.OnUploadListener {

        boolean m_soundHeadsets = false;
        CustonRecordView custonRecordView;
        RelativeLayout voice_layout;
        private UserBaseInfoActivity activity;
        private RxPermissions rxPermission;
        SeekBar play_voice_recorder_pbar;// 录音进度条
        Button reord;
        public Button play;// 播放
        Button img_retaped_record; //重新录制
        TextView record_time;// 录音时间
        TextView tx_noreord;// 还没有录用语音

        ViewHolder(View view) {
            super(view);
            // The item view's context must be a UserBaseInfoActivity, otherwise the cast throws;
            // the activity also backs RxPermissions and the progress dismissal.
            activity = (UserBaseInfoActivity) view.getContext();
            rxPermission = new RxPermissions(activity);

            voice_layout = (RelativeLayout) view.findViewById(R.id.voice_layout);
            // The record view is built in code with this holder as its upload listener, so the
            // results of uploads started through it arrive in onFinished.
            custonRecordView = new CustonRecordView(activity);// 初始化录音控件
            custonRecordView.setOnUploadListener(this);
            play_voice_recorder_pbar = (SeekBar) view.findViewById(R.id.play_voice_recorder_pbar);// 播放录音的进度条
            reord = (Button) view.findViewById(R.id.btn_voice_recorder);
            play = (Button) view.findViewById(R.id.btn_play_voice_recorder);
            img_retaped_record = (Button) view.findViewById(R.id.img_retaped_record);
            record_time = (TextView) view.findViewById(R.id.record_time);// 显示录音时长
            tx_noreord = (TextView) view.findViewById(R.id.tx_noreord);// 提示无语音录音文字

            play.setOnClickListener(clickListener);// 录音播放事件
            img_retaped_record.setOnClickListener(clickListener);// 重新录音事件
            reord.setOnClickListener(clickListener);// 录音事件

            // The speaker mode starts from the record view's pausable flag, the same value the
            // headset receiver goes back to when the headset is unplugged.
            custonRecordView.recorder.setSpeakerOn(custonRecordView.pausable);// 默认播放模式
        }

        private void showRecordDialog() {
            custonRecordView.showRecordDialog();
        }
        /**
         * 录音播放按钮事件监听
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A missing user stops every button at this point with the network toast, before
                // any branch is chosen.
                if (ApplicationBase.getUserInfo() == null) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                switch (arg0.getId()) {
                    case R.id.btn_voice_recorder://进行录音
                        // An analytics event is logged even when the network check that follows
                        // fails.
                        AnalyticsEvents.trackEventById(56);
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.show("网络异常，请检查网络");
                            return;
                        }
                        // Recording happens on the routed screen, and this holder only opens it.
                        checkToShowDialogForRecord();
                        break;
                    case R.id.btn_play_voice_recorder://录音播放
                    {
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.show("网络异常，请检查网络");
                            return;
                        }

                        // 如果播放中，再次播放停止
                        if (custonRecordView.playing) {
                            custonRecordView.playing = false;
                            stopSound();
                            play_voice_recorder_pbar.setProgress(100);
                            play.setBackgroundResource(R.drawable.icon_play);
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    play_voice_recorder_pbar.setProgress(0);
                                }
                            }, 150);

                            custonRecordView.playing = false;
                        } else {
                            // 开始播放
                            custonRecordView.playing = true;
                            custonRecordView.playedOnce = false;
                            play.setBackgroundResource(R.drawable.icon_xiatexiao);

                            DownMusic(ApplicationBase.getUserInfo().getSignsound_verify(), mHandler);
                        }
                    }
                    break;
                    case R.id.img_retaped_record: {
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.show("网络异常，请检查网络");
                            return;
                        }
                        // Any current playback is stopped before the recording screen opens, so
                        // the audio doesn't keep playing in the background.
                        if (custonRecordView.playing) {
                            stopSound();
                            custonRecordView.playing = false;
                        }
                        //重新进行录音
                        checkToShowDialogForRecord();
                    }
                    break;
                }
            }


        };

        public void checkToShowDialogForRecord() {
            ARouter.getInstance().build("/app/UserSignatureAudioActivity").navigation();
        }

        /**
         * The message code for stopping playback, used by stopSound and handled by the Handler.
         */
        private static final  int CLICK_OTHER_STOP_SOUND = 123;


        /**
         * 停止播放
         */
        private void stopSound() {
            // Stopping goes through the Handler, so the recorder is stopped and the UI reset on
            // the Looper of the thread that built the holder.
            Message msg = new Message();
            msg.what = CLICK_OTHER_STOP_SOUND;//通知停止播放
            mHandler.sendMessage(msg);
        }

        /**
         * Receives messages from stopSound, onFinished, the playback listener and DownMusic, which
         * passes this Handler to AudioDownloader.
         */
        private Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CLICK_OTHER_STOP_SOUND: {//停止播放声音
                        // Playback is stopped only if a recorder exists; 100 ms later the bar, the
                        // playing flag and both play-button images are reset whether or not it was
                        // stopped.
                        if(custonRecordView.recorder != null)
                            custonRecordView.stopPlayback();//关闭播放语音
                        mHandler.postDelayed(new Runnable() {// 重置播放状态;
                            @Override
                            public void run() {

                                play_voice_recorder_pbar.setProgress(0);
                                custonRecordView.playing = false;
                                play.setBackgroundResource(R.drawable.icon_play);
                                if (custonRecordView.playButton != null)
                                    custonRecordView.playButton.setBackgroundResource(R.drawable.anim_lookrecord_default);
                            }
                        }, 100);
                    }
                    break;
                    case 20: {
                        // Sent by onFinished after a successful upload: the row switches to
                        // play/re-record mode, the global UserInfo is saved in the UserDao for the
                        // stored userid, and the server's content text is shown.
                        String msgTip = (String) msg.obj;
                        play.setVisibility(View.VISIBLE);
                        record_time.setVisibility(View.VISIBLE);
                        img_retaped_record.setVisibility(View.VISIBLE);
                        reord.setVisibility(View.GONE);
                        tx_noreord.setVisibility(View.GONE);

                        UserInfo info = ApplicationBase.getUserInfo();
                        AppLogs.log(Log.WARN, "Alex", "=insertUserInfo="+SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                        UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).insertUserInfo(info);

                        ToastUtil.show(msgTip);
                    }
                    break;
                    case 27: {
                        // Carries the formatted play time from TrackTimerChange; a null text
                        // leaves the label unchanged.
                        String time = (String) msg.obj;
                        if(time != null) {
                            record_time.setText(time);
                            record_time.setTextColor(ResourceUtil.getAppColor(R.color.color_777b91));
                        }
                    }
                    break;
                    case 3: {
                        // Dismisses the activity's progress indicator and shows the message text.
                        activity.dismissProgress();
                        ToastUtil.show((String) msg.obj);
                        break;
                    }

                    case 2023: {// 下载完成
                        String path = (String) msg.obj;
                        // Plays only if the user has not stopped playback meanwhile and the path
                        // is not empty; otherwise the file is not played.
                        if (custonRecordView.playing && !StringUtil2.isEmpty(path)) {
                            String tempViewPath = path;
                            // Seconds become milliseconds to match the listener's timer, so a
                            // verified duration of 15 gives 15000.
                            final long duration = Long.parseLong(ApplicationBase.getUserInfo().getDuration_verify()) * 1000L;
                            custonRecordView.recorder.setSpeakerOn(true);
                            custonRecordView.recorder.listener = new SoundManager.SoundListener() {

                                @Override
                                public void TrackEventActivated(SoundManager.TrackThread paramTimerThread,
                                                                int paramInt) {
                                    // Event -1 or 2 ends playback: on the UI thread the bar is
                                    // filled and then reset to 0 after 150 ms, the flag is
                                    // cleared, and the recorder's listener goes back to
                                    // recordListener.
                                    if (paramInt == -1 || paramInt == 2) {
                                        activity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                play_voice_recorder_pbar.setProgress(100);
                                                play.setBackgroundResource(R.drawable.icon_play);
                                                mHandler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        play_voice_recorder_pbar.setProgress(0);
                                                    }
                                                }, 150);
                                                custonRecordView.playing = false;

                                                custonRecordView.recorder.listener = custonRecordView.recordListener;
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void TrackTimerChange(SoundManager.TrackThread paramTimerThread, long paramLong, float paramFloat) {
                                    AppLogs.debug("timer: " + paramLong);

                                    // Progress is the elapsed share of the duration: 7500 ms of
                                    // 15000 gives 50.
                                    play_voice_recorder_pbar.setProgress((int) (paramLong
                                            / (duration * 1.0f) * 100));
                                    // Adding 200 ms before the integer division rounds up near a
                                    // second boundary: 7500 gives 7, and 7800 gives 8.
                                    int progCur = (int) ((paramLong + 200) / 1000);

                                    Message intmsg = mHandler.obtainMessage(27,
                                            StreamUtil.formatDuration(progCur));
                                    mHandler.sendMessage(intmsg);
                                }

                                @Override
                                public void RecordTimerChange(SoundManager.RecordThread paramTimerThread, long paramLong,
                                                              float paramFloat) {

                                }

                                @Override
                                public void RecordEventActivated(SoundManager.RecordThread paramTimerThread,
                                                                 boolean paramBoolean) {

                                }
                            };
                            custonRecordView.recorder.play(tempViewPath);
                        }

                    }
                    break;
                    case 2024: {// 下载失败
                        // A failed download clears the playing flag and restores the play icon so
                        // the user can try again.
                        ToastUtil.show("下载失败,请确保网络连接正常");
                        custonRecordView.playing = false;
                        play.setBackgroundResource(R.drawable.icon_play);
                        break;
                    }
                }
            }

        };

        /**************以下为语音用*********************************/
        public void DownMusic(String filename, Handler hander) {
            //加入判断，判断外部是网络地址还是本地地址

            String tempViewPath = MediaManager.getFileName(filename);
            // The save path is the file name from MediaManager placed under AppStorage.audioPath.
            String url = AppStorage.audioPath + "/" + tempViewPath;

            // A path that doesn't start with "http" is played locally: it is posted at once as the
            // download-complete message, so it uses the same playback branch as a finished
            // download.
            if (!filename.startsWith("http")) {//本地播放
                Message msg = Message.obtain();
                msg.what = 2023;
                msg.obj = filename;
                hander.sendMessage(msg);
            } else {
                // A remote address is downloaded to the save path, with this Handler passed to the
                // downloader.
                AudioDownloader audioDownloader = new AudioDownloader(ApplicationBase.appContext, hander);
                audioDownloader.setUrl(filename);
                audioDownloader.setSavePath(url);
                audioDownloader.start();
            }

        }

        public class HeadsetPlugReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {

                // A headset state of 0 (unplugged) restores the speaker mode from pausable, and 1
                // (plugged) turns the speaker off; any other value, or a missing extra, changes
                // nothing.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        m_soundHeadsets = false;
                        custonRecordView.recorder.setSpeakerOn(custonRecordView.pausable);
                    }
                    else if (intent.getIntExtra("state", 0) == 1) {
                        m_soundHeadsets = true;
                        custonRecordView.recorder.setSpeakerOn(false);
                    }
                }

            }


        }

        @Override
        public void onFinished(JSONObject jsonObject) {// 上传结束
            // Success requires errno 0; a missing errno falls back to -1 and is treated as a
            // failure.
            if (jsonObject != null && jsonObject.optInt("errno", -1) == 0) {
                String signSound = JsonUtils.getString(jsonObject, "signsound");
                String content = JsonUtils.getString(jsonObject, "content");
                String signSoundStatus = JsonUtils.getString(jsonObject, "signsoundstatus");

                // The global UserInfo takes the new sound, the duration from the record view and
                // the status, and the label shows the under-review text for status "1" and the
                // formatted duration otherwise.
                ApplicationBase.getUserInfo().setSignsound(signSound);
                ApplicationBase.getUserInfo().setSignsoundtime(String.valueOf(custonRecordView.duration));
                ApplicationBase.getUserInfo().setSignsoundstatus(signSoundStatus);
                ApplicationBase.getUserInfo().setSignsoundstatus(signSoundStatus);//1:待审核;3:审核未通过
                if( StringUtil2.isNotEmpty(signSoundStatus) && "1".equals(signSoundStatus)) {
                    record_time.setText("审核中");
                    record_time.setTextColor(ResourceUtil.getAppColor(R.color.color_ec3632));
                } else {
                    record_time.setText(StreamUtil.formatDuration(custonRecordView.duration));
                    record_time.setTextColor(ResourceUtil.getAppColor(R.color.color_777b91));
                }
                // The activity is notified first, then message 20 updates visibility, persists the
                // user and shows the server text.
                activity.onSignSoundUploaded();

                Message message = new Message();
                message.what = 20;
                message.obj = content;
                mHandler.sendMessage(message);

            } else {
                // On failure the server's content text is shown, or a generic upload-failed toast
                // when there is no response.
                if (jsonObject != null) {
                    String content = JsonUtils.getString(jsonObject, "content");
                    ToastUtil.show(content);
                } else {
                    ToastUtil.show("上传失败");
                }
            }
        }

        /**
         * Clears the playing flag and stops playback, so audio doesn't go on after the page is
         * gone.
         */
        public void destroyed() {//销毁页面
            if(custonRecordView!=null){
                custonRecordView.playing = false;
                custonRecordView.stopPlayback();
            }
        }


    }


}
