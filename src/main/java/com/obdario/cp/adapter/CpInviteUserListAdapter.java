/*
 * Binds one row per user: avatar, remark or nickname, id, gender badge, age, follow tag and a
 * voice-signature block. It also plays one user's voice signature at a time through a single
 * shared SoundManager. Tapping a voice block sets playingItem and stops any current audio, then
 * either turns that row off or starts it. Starting may first run RelateSignSoundTask when the
 * "check_signsound" preference is "1", whose result arrives in doAfterAscTask. It then continues
 * through onSoundReady and downloadAndPlay, which posts message 2023 for a local path or hands the
 * handler to AudioDownloader for http URLs. Playback events come back through playbackListener as
 * handler messages, and those messages flip playingItem's flag and redraw the list.
 */
package com.obdario.cp.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.sound.SoundManager;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.StringParseUtil;
import com.obdario.cp.bean.CpUserListData;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.network.api.AudioDownloader;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;

/**
 * Acts as the click listener for every row's voice block and as the callback that receives
 * RelateSignSoundTask results.
 */
public class CpInviteUserListAdapter extends BaseQuickAdapter<CpUserListData, BaseViewHolder> implements View.OnClickListener, AscTaskCallback {
    /**
     * 正在播放的单元条目
     */
    private CpUserListData playingItem = null;
    /**
     * 声音加载管理器
     */
    private SoundManager audioPlayer = new SoundManager();

    // 25: playback stopped, 26: playback started, 2023: audio file ready, 2024: download failed
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Playback events and downloader results arrive here, so row state and list redraws
            // run on the looper of the thread that built the adapter.
            switch (msg.what) {
                case 25:
                    if (playingItem != null) {
                        playingItem.setPlaying(false);
                        notifyDataSetChanged();
                        // Resets the player's playback state after the track ends, so the next tap
                        // starts from a stopped player.
                        stopAudio();
                    }
                    break;
                case 26:
                    if (playingItem != null) {
                        playingItem.setPlaying(true);
                        notifyDataSetChanged();
                    }
                    break;
                case 2023:
                    String voicePath = (String) msg.obj;
                    if (playingItem != null) {
                        // Stores the resolved local path on the item. On a later tap,
                        // downloadAndPlay sees a non-http value and posts 2023 directly, skipping
                        // the download.
                        playingItem.setSignsound(voicePath);
                        if (!TextUtils.isEmpty(voicePath)) {
                            // 播放录音
                            playAudio(voicePath);
                            playingItem.setPlaying(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 2024:
                    ToastUtils.showToast("网络异常，请检查网络");
                    break;
            }
        }
    };


    public CpInviteUserListAdapter(@Nullable List<CpUserListData> data) {
        super(R.layout.cp_item_search_user, data);
        // playbackListener is a field initializer, which runs before the constructor body, so it
        // is already non-null here.
        audioPlayer.listener = playbackListener;
    }

    SoundManager.SoundListener playbackListener = new SoundManager.SoundListener() {
        @Override
        public void RecordEventActivated(SoundManager.RecordThread recorder, boolean active) {

        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread recorder, long nSeconds, float level) {

        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread trackThread, int event) {
            // -1 and 2 end the playback, 1 starts it
            if (event == -1 || event == 2) {
                // These track callbacks do not touch the list directly; they only post messages so
                // the handler does the UI work.
                sendStopMessage();
            } else if (event == 1) {
                Message msg = new Message();
                msg.what = 26;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread trackThread, long nSeconds, float level) {

        }
    };

    /**
     * Shows the hint at most once per install, because the "FirstPlay" flag is saved right after
     * the toast. onSoundReady and playAudio can both call this during one play, but only the first
     * call shows anything.
     */
    private void showFirstPlayHint() {
        if (!SharePreferenceHelp
                .getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtils.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
        }
    }

    /**
     * Redraws first, so a row that onClick has just turned off loses its animation before the new
     * audio is fetched.
     */
    private void onSoundReady(String soundUrl) {
        notifyDataSetChanged();
        if (StringUtils2.isNotEmpty(soundUrl)) {
            downloadAndPlay(soundUrl, handler);
        }
        showFirstPlayHint();
    }

    /**
     * Passes the user id as the task's only argument. The answer comes back asynchronously in
     * doAfterAscTask.
     */
    private void requestSignSoundCheck(String unionId) {
        RelateSignSoundTask task = new RelateSignSoundTask(this);
        task.execute(new String[]{unionId});
    }

    private void updatePlayingIcon(ImageView ivPlayingIcon, ImageView ivIcon, CpUserListData item) {
        // Rows are recycled, so both branches set both views' visibility. A new looping
        // AnimationDrawable is created on each bind of a playing row.
        ivPlayingIcon.clearAnimation();
        if (item.isPlaying()) {
            ivIcon.setVisibility(View.GONE);
            ivPlayingIcon.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources().
                    getDrawable(R.drawable.radiobutton_playing);
            animationDrawable.setOneShot(false);
            ivPlayingIcon.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivPlayingIcon.setVisibility(View.GONE);
        }
    }

    private void sendStopMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpUserListData item) {
        // load avatar
        ImageView imageView = helper.getView(R.id.iv_icon);

        // The avatar is loaded with 5 dp converted to pixels for the current density; a null
        // avatar becomes an empty string.
        RensaVioImageLoader.getInstance().displayAnimated(imageView.getContext(), StringUtils2.nullToEmpty(item.getAvatar()),
                imageView, DensityUtils.dp2px(ApplicationBase.instance, 5));
        TextView tvName = helper.getView(R.id.tv_name);
        // A non-empty remark wins over the nickname. A row with both "A" and "Bob" shows "A".
        if (StringUtils2.isNotEmpty(item.getRemark())) {
            tvName.setText(item.getRemark());
        } else {
            tvName.setText(StringUtils2.nullToEmpty(item.getNickname()));
        }
        helper.<TextView>getView(R.id.tv_user_id).setText(StringUtils2.nullToEmpty(item.getFriendly()));

        // Any gender other than UserInfo.MAN, including null, gets the female drawables.
        int gender = UserInfo.MAN.equals(item.getGender()) ? R.drawable.icon_user_male_round_bg : R.drawable.icon_user_female_round_bg;
        int sex = UserInfo.MAN.equals(item.getGender()) ? R.drawable.icon_user_male : R.drawable.icon_user_female;

        helper.getView(R.id.createAge).setBackgroundResource(gender);
        helper.getView(R.id.iv_user_sex).setBackgroundResource(sex);
        helper.<TextView>getView(R.id.tv_user_age).setText(StringUtils2.nullToEmpty(item.getAge()));
        // The follow tag shows only for the exact string "1".
        helper.getView(R.id.tv_is_followed).setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);
        // 语音签名布局
        View llVoiceLayout = helper.getView(R.id.ll_voice_layout);
        // The row item travels on the view's tag, so onClick can tell which row was tapped without
        // knowing its position.
        llVoiceLayout.setTag(item);
        llVoiceLayout.setOnClickListener(this);
        TextView tv_voice_duration = helper.getView(R.id.tv_voice_duration);
        ImageView ivPlayingIcon = helper.getView(R.id.iv_playing);
        ImageView ivIcon = helper.getView(R.id.iv_playing_icon);
        bindSignSoundView(llVoiceLayout, tv_voice_duration, item);
        updatePlayingIcon(ivPlayingIcon, ivIcon, item);
    }

    /**
     * The block is hidden when there is no signsound. A signsoundtime of "8" shows as 8''; a blank
     * time hides only the duration text.
     */
    private void bindSignSoundView(View llVoiceLayout, TextView tv_voice_duration, CpUserListData item) {
        if (!TextUtils.isEmpty(item.getSignsound())) {
            llVoiceLayout.setVisibility(View.VISIBLE);
            llVoiceLayout.setTag(item);
            if (!StringParseUtil.isBlankOrNullText(item.getSignsoundtime())) {
                tv_voice_duration.setVisibility(View.VISIBLE);
                tv_voice_duration.setText(item.getSignsoundtime() + "''");
            } else {
                tv_voice_duration.setVisibility(View.GONE);
            }
        } else {
            llVoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下载音频并播放
     */
    public void downloadAndPlay(final String voice, Handler handler) {

        String audio_md5 = MediaManager.getAudioCacheName(voice);
        String voicePath = AppStorage.audioPath + "/" + audio_md5;
        // Any value not starting with "http" is treated as an already local file and reported as
        // ready at once. URLs are saved under AppStorage.audioPath using the name from
        // MediaManager.getAudioCacheName.
        if (!voice.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = voice;
            handler.sendMessage(msg);
        } else {
            AudioDownloader downloader = new AudioDownloader(voice, handler);
            downloader.setUrl(voice);
            downloader.setSavePath(voicePath);
            downloader.start();
        }

    }

    /**
     * Marks the player as playing before startPlay. Row state is not changed here; the 2023
     * handler case does that.
     */
    public void playAudio(String path) {
        audioPlayer.setPlaybackState(true);
        audioPlayer.startPlay(path);
        showFirstPlayHint();
    }

    public void playOrCheckSound(String voice, String userid) {
        // An empty voice does nothing further, although onClick has already stopped the audio and
        // set playingItem.
        if (!TextUtils.isEmpty(voice)) {
            if ("1".equals(PreferenceUtils.getString("check_signsound", "0"))) {
                requestSignSoundCheck(userid);
            } else {
                onSoundReady(voice);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopAudio() {
        audioPlayer.stopPlay();
        audioPlayer.setPlaybackState(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_voice_layout) {
            CpUserListData data = (CpUserListData) view.getTag();
            // For example, if row A is playing and row B is tapped, A is flagged off, B becomes
            // playingItem, the audio stops, and B starts because its flag is false.
            if (playingItem != null && playingItem != data) {
                // 切换另外一个条目播放时
                playingItem.setPlaying(false);
            }
            playingItem = data;
            if (playingItem != null) {
                stopAudio();
                // A second tap on the playing row finds its flag true, so it only turns the row
                // off. That audio was already stopped just above.
                if (!playingItem.isPlaying()) {
                    playOrCheckSound(playingItem.getSignsound(), playingItem.getUserid());
                } else {
                    playingItem.setPlaying(false);
                    notifyDataSetChanged();
                }
            }


        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof RelateSignSoundBean) {

            RelateSignSoundBean relateSignSoundBean = (RelateSignSoundBean) baseBean;
            // Errno 0 continues with the signsound of playingItem, which onClick set before
            // starting the task. A non-zero errno plays nothing and only shows the server's dialog
            // when one was returned and the adapter has a context.
            if (relateSignSoundBean.getErrno() == 0) {
                onSoundReady(playingItem.getSignsound());
            } else if (relateSignSoundBean.getDialog() != null) {
                if (mContext != null) {
                    DialogButtonHandler dbh = new DialogButtonHandler();
                    dbh.handleDialogButton(mContext, 0, "",
                            relateSignSoundBean.getDialog());
                }
            }
        }
    }
}
