/*
 * Shows the users who can be invited to a chat room and plays a user's voice signature when that
 * user's row is tapped. A tap on a row's sound area makes that row currentData. After an optional
 * server check through RelateSignSoundTask, loadSignSound either posts a local path or starts an
 * AudioDownloader. The resulting messages reach handler, which plays the file through the one
 * shared SoundManager and sets the row's playing flag. Player track events come back through
 * playerListener and also become handler messages, and every flag change calls
 * notifyDataSetChanged so convert redraws the play animation.
 */
package com.obdario.marry.adapter;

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
import com.obdario.marry.bean.MarryChatRoomUserListData;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.network.api.AudioDownloader;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;

/**
 * 聊天室邀请用户列表，可播放用户的语音签名
 */
public class MarryChatRoomInviteUserListAdapter extends BaseQuickAdapter<MarryChatRoomUserListData, BaseViewHolder>
        implements View.OnClickListener, AscTaskCallback {
    /**
     * The row whose sound was tapped last. Every handler message acts on it, and doAfterAscTask
     * reads its signsound, so it is set in onClick before any load starts.
     */
    private MarryChatRoomUserListData currentData;
    /**
     * One player serves the whole adapter, which is why onClick calls stopSound before starting
     * another row.
     */
    private SoundManager player;
    SoundManager.SoundListener playerListener;

    /**
     * Created without a Looper, so it binds to the thread that constructs the adapter, and every
     * row update it makes runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //播放完毕
                case 25:
                    if (currentData != null) {
                        currentData.setPlaying(false);
                        notifyDataSetChanged();
                        stopSound();
                    }
                    break;
                //准备开始播放
                case 26:
                    if (currentData != null) {
                        currentData.setPlaying(true);
                        notifyDataSetChanged();
                    }
                    break;
                //服务器文件准备完毕
                case 2023:
                    // An empty path still overwrites the row's signsound, but then nothing plays
                    // and the playing flag stays as it was.
                    String filePath = (String) msg.obj;
                    if (currentData != null) {
                        currentData.setSignsound(filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            playSound(filePath);
                            currentData.setPlaying(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 2024:
                    ToastUtils.show("网络异常，请检查网络");
                    break;
            }
        }
    };

    public MarryChatRoomInviteUserListAdapter(@Nullable List<MarryChatRoomUserListData> data) {
        super(2131494279, data);
        player = new SoundManager();
        playerListener = new SoundManager.SoundListener() {
            @Override
            public void RecordTimerChange(SoundManager.RecordThread recordThread, long timeRecord, float timePos) {

            }

            @Override
            public void RecordEventActivated(SoundManager.RecordThread recordThread, boolean status) {
            }

            @Override
            public void TrackEventActivated(SoundManager.TrackThread inThread, int event) {
                // Event 1 is handled as a start, and events -1 and 2 as a stop. Each is relayed as
                // a handler message instead of touching the row here, so the flag change and
                // notifyDataSetChanged run on the handler's thread.
                switch (event) {
                    case -1:
                    case 2:
                        sendStopMessage();
                        break;
                    case 1:
                        Message message = new Message();
                        message.what = 26;
                        handler.sendMessage(message);
                        break;
                }
            }

            @Override
            public void TrackTimerChange(SoundManager.TrackThread orginTrack, long l1, float f1) {

            }
        };
        player.listener = playerListener;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryChatRoomUserListData item) {
        //头像
        ImageView ivAvatar = helper.getView(R.id.iv_icon);
        RensaVioImageLoader.getInstance().displayAnimated(ivAvatar.getContext(), StringUtils2.nullToEmpty(item.getAvatar()), ivAvatar, DensityUtils.dp2px(ApplicationBase.appContext, 5));
        TextView tv_name = helper.getView(R.id.tv_name);
        //昵称
        if (StringUtils2.isNotEmpty(item.getRemark())) {
            tv_name.setText(item.getRemark());
        } else {
            tv_name.setText(StringUtils2.nullToEmpty(item.getNickname()));
        }
        //亲密度
        TextView tv_intimacy = helper.getView(R.id.tv_intimacy);
        tv_intimacy.setText(StringUtils2.nullToEmpty(item.getFriendly()));
        //性别
        int sexTv = UserInfo.MAN.equals(item.getGender()) ? 2131237161 : 2131237166;
        int sdRes = UserInfo.MAN.equals(item.getGender()) ? 2131232532 : 2131232531;
        View llSex = helper.getView(2131301240);
        llSex.setBackgroundResource(sexTv);
        View ivSex = helper.getView(R.id.iv_sex);
        ivSex.setBackgroundResource(sdRes);
        //年龄
        TextView tvAge = (TextView) helper.getView(2131305363);
        tvAge.setText(StringUtils2.nullToEmpty(item.getAge()));
        //是否关注
        helper.getView(2131304616).setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);
        View rlSoundContainer = helper.getView(2131302982);
        // The row's bean is stored as the tag because onClick reads it back to know which user was
        // tapped; the click listener is the adapter itself.
        rlSoundContainer.setTag(item);
        rlSoundContainer.setOnClickListener(this);
        TextView tvTime = helper.getView(R.id.tv_time);

        ImageView playAnim = helper.getView(2131299439);
        ImageView playDef = helper.getView(2131299438);
        //有录音
        bindSoundView(rlSoundContainer, tvTime, item);
        updatePlayAnimation(playAnim, playDef, item);
    }

    public void loadSignSound(String soundUrl, Handler handler) {
        String fileName = MediaManager.getFileName(soundUrl);
        String targetPath = AppStorage.audioPath + "/" + fileName;
        // A url that does not start with http is not downloaded. A 2023 message is posted at once,
        // and it carries targetPath, the file under AppStorage.audioPath named by MediaManager,
        // not the string passed in.
        if (!soundUrl.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = targetPath;
            handler.sendMessage(message);
            return;
        }
        // When called from onSignSoundReady, the handler is the filtering wrapper built there, so
        // downloader messages for a row the user has since left are dropped.
        AudioDownloader downloader = new AudioDownloader(soundUrl, handler);
        downloader.setUrl(soundUrl);
        downloader.setSavePath(targetPath);
        downloader.download();
    }

    public void playSound(String soundPath) {
        player.setSpeakerOn(true);
        player.play(soundPath);
        showFirstPlayTip();
    }

    public void handleSignSound(String path, String userid) {
        if (!TextUtils.isEmpty(path)) {
            // When the stored check_signsound flag is "1", the server is asked first and playback
            // waits for doAfterAscTask. Otherwise, including when the flag was never stored and
            // defaults to "0", the sound loads directly. An empty path does nothing.
            if ("1".equals(PreferenceUtils.getString("check_signsound", "0"))) {
                checkSignSound(userid);
            } else {
                onSignSoundReady(path);
            }
        }
    }


    public void stopSound() {
        player.stopTrack();
        player.setSpeakerOn(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131302982:
                MarryChatRoomUserListData data = (MarryChatRoomUserListData) v.getTag();
                // The previous row's flag is cleared here, but its redraw waits for a later
                // notifyDataSetChanged.
                if (currentData != null && currentData != data) {
                    currentData.setPlaying(false); // 停止上一个播放
                }
                currentData = data;
                if (currentData != null) {
                    // The player is stopped before either branch, so a second tap on the playing
                    // row acts as a stop, and a tap on a new row cuts off the old sound.
                    stopSound();
                    if (!currentData.isPlaying()) {
                        handleSignSound(currentData.getSignsound(), currentData.getUserid());
                    } else {
                        currentData.setPlaying(false);
                        notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // 处理语音签名的结果
        if (baseBean instanceof RelateSignSoundBean) {
            RelateSignSoundBean signSoundBean = (RelateSignSoundBean) baseBean;
            // An errno of 0 means the sound may play, and it is loaded from currentData's
            // signsound. Any other value shows the bean's dialog when one exists and a context is
            // present, and nothing plays.
            if (signSoundBean.getErrno() == 0) {
                onSignSoundReady(currentData.getSignsound());
            } else {
                // 不能播放的处理
                if (signSoundBean.getDialog() != null && mContext != null) {
                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                    dialogButtonHandler.handleDialogButton(mContext, 0, "", signSoundBean.getDialog());
                }
            }
        }
    }

    private void showFirstPlayTip() {
        // The tip is shown only once: after the first showing the FirstPlay flag is set to true,
        // so later calls skip it.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("FirstPlay")) {
            ToastUtils.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("FirstPlay", Boolean.TRUE);
        }
    }

    /**
     * 语音已经准备ok啦
     *
     * @param path
     */
    private void onSignSoundReady(String path) {

        // The notify runs before loading, so a previous row whose flag was just cleared is redrawn
        // at once.
        notifyDataSetChanged();
        // 如果有地址，就加载并播放
        if (StringUtils2.isNotEmpty(path)) {
            // requested captures the row at request time. The wrapper forwards a copy of each
            // message to handler only while that row is still currentData; a copy is needed
            // because the original message is recycled once handleMessage returns.
            final MarryChatRoomUserListData requested = currentData;
            loadSignSound(path, new Handler() {
                public void handleMessage(Message msg) {
                    if (requested == currentData) {
                        handler.sendMessage(Message.obtain(msg));
                    }
                }
            });
        }
        showFirstPlayTip();
    }

    private void checkSignSound(String userid) {
        RelateSignSoundTask task = new RelateSignSoundTask(this);
        task.executeTask(new String[]{userid});
    }

    private void updatePlayAnimation(ImageView playAnim, ImageView playDef, MarryChatRoomUserListData item) {
        // Each bind loads a fresh AnimationDrawable and sets it to loop, so the playing row keeps
        // animating until its flag turns false and the row is bound again.
        playAnim.clearAnimation();
        if (item.isPlaying()) {
            playDef.setVisibility(View.GONE);
            playAnim.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.appContext.getResources().getDrawable(2131233559);
            animationDrawable.setOneShot(false);
            playAnim.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            playDef.setVisibility(View.VISIBLE);
            playAnim.setVisibility(View.GONE);
        }
    }

    private void sendStopMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    private void bindSoundView(View rlSoundContainer, TextView tvTime, MarryChatRoomUserListData item) {
        // Rows without a signsound hide the whole sound area, so they cannot be tapped to play. A
        // blank duration hides only the time, and a duration of 12 shows as 12 followed by two
        // apostrophes.
        if (!TextUtils.isEmpty(item.getSignsound())) {
            rlSoundContainer.setVisibility(View.VISIBLE);
            rlSoundContainer.setTag(item);
            if (!StringParseUtil.isBlankOrNullText(item.getSignsoundtime())) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.getSignsoundtime() + "''");
            } else {
                tvTime.setVisibility(View.GONE);
            }
        } else {
            rlSoundContainer.setVisibility(View.GONE);
        }
    }
}
