/*
 * Binds a list of UserInfo rows (avatar, remark or nickname, gender-styled age badge, follow mark
 * and a sign-sound block) and plays one row's sign sound when that block is tapped. A tap in
 * onClick makes the row currentUser, then startSignSound either runs RelateSignSoundTask first
 * (its result comes back in doAfterAscTask) or goes straight to playSignSound. playSignSound hands
 * the URL to downloadSignSound, which posts message 2023 or starts an AudioDownloader bound to the
 * same handler, and the 2023 branch plays the file through playAudio. SoundManager status
 * callbacks post 25 or 26, which flip currentUser's playing flag and refresh every row so convert
 * redraws the icons. currentUser is the single shared state read by the handler, the listener,
 * doAfterAscTask and onClick.
 */
package com.obdario.more.view.adapter;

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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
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
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.network.api.AudioDownloader;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;

public class LoveSelectListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements View.OnClickListener, AscTaskCallback {

    /**
     * Row whose sign sound was last tapped. It stays null until the first tap, which is why every
     * handler branch checks it before use.
     */
    private UserInfo       currentUser  = null;
    private SoundManager   audioPlayer  = new SoundManager();
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the adapter. Playback and download state changes are routed through here before any
     * row is touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler        handler      = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Stop: clears the flag, redraws and stops the player, so the row falls back to
                // the static icon.
                case 25:
                    if (currentUser != null) {
                        currentUser.setPlaying(false);
                        notifyDataSetChanged();
                        stopPlaying();
                    }
                    break;
                case 26:
                    if (currentUser != null) {
                        currentUser.setPlaying(true);
                        notifyDataSetChanged();
                    }
                    break;
                // obj is taken as a file path. setSignsound runs before the empty check, so an
                // empty path also blanks the row's sign sound, and the next bind hides its block
                // in updateSignSoundView.
                case 2023:
                    String recorPath = (String) msg.obj;
                    if (currentUser != null) {
                        currentUser.setSignsound(recorPath);
                        if (!TextUtils.isEmpty(recorPath)) {
                            playAudio(recorPath);
                            currentUser.setPlaying(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                // Only shows a network toast. No playing flag is changed here.
                case 2024:
                    ToastUtils.show("网络异常，请检查网络");
                    break;
            }
        }
    };

    /**
     * The playerListener field initializer has already run when the constructor body executes, so
     * the listener assigned here is non-null even though the field is declared below.
     */
    public LoveSelectListAdapter(@Nullable List<UserInfo> data) {
        super(R.layout.item_face_select_list, data);
        audioPlayer.listener = playerListener;
    }

    // 录音/播放回调
    SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {

        @Override
        public void TrackEventActivated(SoundManager.TrackThread track, int status) {
            switch (status) {
                case -1:
                case 2:
                    sendStopMessage();
                    break;
                case 1:
                    Message msg = new Message();
                    msg.what = 26;
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread track, long min, float sec) {

        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread record, boolean finish) {

        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread record, long min, float sec) {

        }
    };


    /**
     * Shows the hold-to-ear tip only while the "FirstPlay" preference is false, then sets it. So
     * although playSignSound and playAudio both call this, the toast appears once per install.
     */
    private void showFirstPlayTip() {
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtils.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
        }
    }

    /**
     * Refreshes the rows before downloading. The playing flag is not set here; that happens later
     * through message 2023 or status 1. An empty URL skips the download but still reaches the tip.
     */
    private void playSignSound(String signsound) {
        notifyDataSetChanged();
        if (StringUtils2.isNotEmpty(signsound)) {
            downloadSignSound(signsound, handler);
        }
        showFirstPlayTip();
    }

    /**
     * The adapter passes itself as the task callback, so the answer arrives in doAfterAscTask.
     */
    private void requestSignSoundCheck(String userid) {
        new RelateSignSoundTask(this).executeTask(new String[]{userid});
    }

    /**
     * Each bind of a playing row loads a fresh AnimationDrawable from the resource and starts it
     * looping. Non-playing rows just swap visibility between the two icons.
     */
    private void updatePlayingIcon(ImageView ivPlaying, ImageView ivUnPlay, UserInfo bean) {
        ivPlaying.clearAnimation();
        if (bean.isPlaying()) {
            ivUnPlay.setVisibility(View.GONE);
            ivPlaying.setVisibility(View.VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.play_voice);
            ad.setOneShot(false);
            ivPlaying.setImageDrawable(ad);
            ad.start();
        } else {
            ivUnPlay.setVisibility(View.VISIBLE);
            ivPlaying.setVisibility(View.GONE);
        }
    }

    private void sendStopMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * The tag is set again here with the same item. A duration of "12" is shown as 12 followed by
     * two apostrophes, and a blank duration hides the label.
     */
    private void updateSignSoundView(View views, TextView tvSignSoundTime, UserInfo item) {
        if (!TextUtils.isEmpty(item.getSignsound())) {
            views.setVisibility(View.VISIBLE);
            views.setTag(item);
            if (!StringParseUtil.isBlankOrNullText(item.getSignsoundtime())) {
                tvSignSoundTime.setVisibility(View.VISIBLE);
                tvSignSoundTime.setText(item.getSignsoundtime() + "''");
            } else {
                tvSignSoundTime.setVisibility(View.GONE);
            }
        } else {
            views.setVisibility(View.GONE);
        }
    }

    /**
     * On errno 0 it plays currentUser's sign sound, relying on onClick having set currentUser
     * before the task started. Otherwise it shows the server-supplied dialog, and only when both
     * that dialog and a context exist.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof RelateSignSoundBean) {
            RelateSignSoundBean relateSignSoundBean = (RelateSignSoundBean) result;
            if (relateSignSoundBean.getErrno() == 0) {
                playSignSound(currentUser.getSignsound());
            } else {
                if (null != relateSignSoundBean.getDialog() && null != mContext) {
                    new DialogButtonHandler().handleDialogButton(mContext, 0, "", relateSignSoundBean.getDialog());
                }
            }
        }
    }

    /**
     * The remark wins over the nickname when it is non-empty. The badge defaults to the girl
     * drawables unless gender equals UserInfo.MAN. iv_relation is visible only when isfollowed is
     * "1".
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserInfo item) {

        ImageView           imageView = holder.getView(R.id.iv_icon);
        RensaVioImageLoader.getInstance().displayAnimated(imageView.getContext(),
                StringUtils2.emptyIfNull(item.getAvatar()), imageView, DensityUtils.dp2px(ApplicationBase.instance, 5));
        TextView tv_name = holder.getView(R.id.tv_name);
        if (StringUtils2.isNotEmpty(item.getRemark())) {
            tv_name.setText(item.getRemark());
        } else {
            tv_name.setText(StringUtils2.emptyIfNull(item.getNickname()));
        }

        int             mSexBgDrawableId = R.drawable.fa_guangchang_base_girl;
        int             mSexIconId = R.drawable.girl_icon;
        if (UserInfo.MAN.equals(item.getGender())) {
            mSexBgDrawableId = R.drawable.fa_guangchang_base_boy;
            mSexIconId = R.drawable.boy_icon;
        }
        holder.getView(R.id.lly_age).setBackgroundResource(mSexBgDrawableId);
        holder.getView(R.id.iv_sex).setBackgroundResource(mSexIconId);

        TextView textView = holder.getView(R.id.tv_age);
        textView.setText(StringUtils2.emptyIfNull(item.getAge()));

        View view = holder.getView(R.id.lly_signsound);
        holder.getView(R.id.iv_relation).setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);
        view.setTag(item);
        view.setOnClickListener(this);
        TextView tvSignSoundTime = holder.getView(R.id.tv_signsound_time);
        ImageView iv_playing = holder.getView(R.id.iv_playing);
        ImageView iv_unplay = holder.getView(R.id.iv_unplay);
        updateSignSoundView(view, tvSignSoundTime, item);
        updatePlayingIcon(iv_playing, iv_unplay, item);
        ViewHelper.getInstance().applyStyle(holder.itemView);
    }

    /**
     * 下载声音秀
     */
    public void downloadSignSound(String downUrl, Handler handler) {
        String fileName = MediaManager.getFileName(downUrl);
        String toFileName = AppStorage.audioPath + "/" + fileName;
        if (!downUrl.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = toFileName;
            handler.sendMessage(msg);
        } else {
            AudioDownloader downloader = new AudioDownloader(downUrl, handler);
            downloader.setUrl(downUrl);
            downloader.setSavePath(toFileName);
            downloader.start();
        }
    }

    /**
     * 播放声音
     *
     * @param recorPath
     */
    public void playAudio(String recorPath) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.play(recorPath);
        showFirstPlayTip();
    }


    /**
     * 启动声音秀
     *
     * @param recorPath
     * @param userid
     */
    public void startSignSound(String recorPath, String userid) {
        if (!TextUtils.isEmpty(recorPath)) {
            String CHECK_SIGNSOUND = PreferenceUtils.getString("check_signsound", "0");
            if ("1".equals(CHECK_SIGNSOUND)) {
                requestSignSoundCheck(userid);
            } else {
                playSignSound(recorPath);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlaying() {
        audioPlayer.stopTrack();
        audioPlayer.setSpeakerOn(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_signsound:
                UserInfo item = (UserInfo) v.getTag();
                if (currentUser != null && currentUser != item) {
                    currentUser.setPlaying(false);
                }
                currentUser = item;
                if (currentUser != null) {
                    stopPlaying();
                    if (!currentUser.isPlaying()) {
                        startSignSound(currentUser.getSignsound(), currentUser.getUserid());
                    } else {
                        currentUser.setPlaying(false);
                        notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
}
