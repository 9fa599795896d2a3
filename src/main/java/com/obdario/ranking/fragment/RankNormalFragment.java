/*
 * Ranking list tab that plays a user's voice clip from a row button and keeps that row's play
 * indicator in step. A tap goes from playSoundClick to playSound, which may first wait for
 * checkVoicePermission. playAudio then marks the row, and prepareAudioFile either posts the file
 * path to the handler or starts a download. handleMessage passes the path to showAudioPanel, which
 * plays it through the activity's shared type holder. Track events, the rank_004 event and the
 * base pause hook all end in stopAudio, which stops the holder and clears the row.
 */
package com.obdario.ranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.sound.SoundManager.RecordThread;
import app.audio.sound.SoundManager.SoundListener;
import app.audio.sound.SoundManager.TrackThread;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.MSAppCommon;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.network.api.AudioDownloader;
import com.obdario.nearby.asynctask.NearbyRequestTask;
import com.obdario.ranking.adapter.RankNormalUserListAdapter;
import com.obdario.ranking.entity.RankingUser;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.WeakHandler;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EventBusEnabled
public class RankNormalFragment extends BaseRankSubFragment {

    private RankNormalUserListAdapter userAdapter;
    /**
     * Set as the type holder's listener in onAttach and showAudioPanel. Events -1 and 2 become a
     * what-1 message, which handleMessage turns into stopAudio through pauseRankContent.
     */
    private SoundListener eventListener = new SoundListener() {
        @Override
        public void TrackEventActivated(TrackThread sender, int evttype) {
            if (evttype == -1 || evttype == 2) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = evttype;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            } else if (evttype == 1) {
                Message message = new Message();
                message.what = 2;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void TrackTimerChange(TrackThread sender, long msec, float volume) {

        }

        @Override
        public void RecordEventActivated(RecordThread sender, boolean isRecord) {

        }

        @Override
        public void RecordTimerChange(RecordThread sender, long msec, float volume) {

        }
    };

    /**
     * Written by playSound and read by checkVoicePermission when its reply arrives, so a newer
     * playSound call made before then decides what plays.
     */
    private String soundUrl;
    private int soundPosition;

    /**
     * 准备语音
     */
    private void prepareAudioFile(String voiceUrl, Handler handler) {
        String savePath = MediaManager.getFileName(voiceUrl);
        String saveDir = AppStorage.audioPath + "/" + savePath;
        // Non-http values are not downloaded. The path derived from the URL, not voiceUrl itself,
        // is sent as what 2023, and handleMessage passes it to showAudioPanel.
        if (!voiceUrl.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = saveDir;
            handler.sendMessage(message);
        } else {
            // Remote clips go to AudioDownloader with the same handler and saveDir. handleMessage
            // plays on what 2023 and stops on what 2024.
            AudioDownloader audioDownloader = new AudioDownloader(voiceUrl, handler);
            audioDownloader.setUrl(voiceUrl);
            audioDownloader.setSavePath(saveDir);
            audioDownloader.start();
        }
    }

    /**
     * 语音播放
     */
    private void playAudio(String voiceUrl, int position) {
        if (StringUtils2.isEmpty(voiceUrl)) {
            return;
        }
        showFirstPlayTip();
        if (getActivity() == null) {
            return;
        }
        Logger.log(TAG, "语音播放", "path:" + voiceUrl);
        // Only queues playback; the clip starts when the handler gets what 2023, while the row
        // highlight below changes at once.
        prepareAudioFile(voiceUrl, handler);

        // Old and new rows are refreshed with the REFRESH_AUDIO_PLAY payload so only their play
        // state rebinds. For example, moving from row 3 to row 5 refreshes 3, then 5. With no
        // previous row (-1), only 5 is refreshed.
        if (userAdapter != null) {
            int oldPosition = userAdapter.getPlayingPosition();
            userAdapter.setPlayingPosition(position);
            Logger.log(TAG, "语音播放", "mPlayingPosition old:" + oldPosition);
            if (oldPosition != -1) {
                userAdapter.notifyItemChanged(oldPosition, "REFRESH_AUDIO_PLAY");
            }
            userAdapter.notifyItemChanged(position, "REFRESH_AUDIO_PLAY");
        }
    }

    /**
     * Sends mUserId through NearbyRequestTask (action 8601) and plays the stored soundUrl and
     * soundPosition only if the JSON reply has errno 0.
     */
    private void checkVoicePermission(String mUserId) {
        NearbyRequestTask nearbyRequestTask = new NearbyRequestTask(new DataCallback() {
            @Override
            public void onDataLoaded(int currentActionId, Map<String, Object> resultMap) {
                String result = (String) resultMap.get("result");
                try {
                    if (!StringUtil2.isBlank(result)) {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
                        if (jsonObject != null) {
                            if (jsonObject.optInt("errno") == 0) {
                                playAudio(soundUrl, soundPosition);
                            } else {
                                DialogButton dialogButton = new Gson().fromJson(jsonObject.optString("dialog"), DialogButton.class);

                                if (dialogButton != null) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                                    dialogButtonHandler.handleDialogButton(RankNormalFragment.this.getActivity(), 0, "", dialogButton);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 8601);

        nearbyRequestTask.executeTask(new String[]{mUserId});
    }

    /**
     * What 2023 carries a file path to play; what 1 (from eventListener) and 2024 stop playback.
     * Other codes are ignored.
     */
    private void handleMessage(Message message) {
        switch (message.what) {
            case 2024:
                pauseRankContent();
                break;
            case 2023:
                String url = (String) message.obj;
                showAudioPanel(url);
                break;
            case 1:
                pauseRankContent();
                break;
        }
    }

    private void stopAudio() {

        // Returns early unless a row is marked playing and the fragment is still attached to a
        // rank activity.
        if (userAdapter == null) {
            return;
        }
        if (userAdapter.getPlayingPosition() == -1) {
            return;
        }
        if (isDetached() || rankActivity == null) {
            return;
        }
        if (rankActivity.getTypeHolder() != null ) {
            rankActivity.getTypeHolder().stopTrack();
            rankActivity.getTypeHolder().setSpeakerOn(false);
        }
        // Captured before the reset to -1, so the refresh targets the row that was playing.
        final int playingPos = userAdapter.getPlayingPosition();
        userAdapter.setPlayingPosition(-1);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "语音播放", "playingPos:" + playingPos);
                userAdapter.notifyItemChanged(playingPos, "REFRESH_AUDIO_PLAY");
            }
        });

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built once. userAdapter keeps the typed reference that the playback code reads.
        if (listAdapter == null) {
            listAdapter = new RankNormalUserListAdapter(2131494992, dataList);
            userAdapter = (RankNormalUserListAdapter) listAdapter;
            listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int i = view.getId();
                    // Adds the header count because playing positions and notifyItemChanged use
                    // adapter positions. For example, one header and data index 4 give 5.
                    if (i == 2131296501) {
                        RankingUser item = (RankingUser) adapter.getData().get(position);
                        Logger.log(TAG, "语音播放", "position:" + position);
                        playSoundClick(item, position + adapter.getHeaderLayoutCount());
                    } else if (i == 2131300779) {
                        RankingUser item = (RankingUser) adapter.getData().get(position);
                        if(StringUtils2.isNotEmpty(item.getLive_tag())){
                            ConfigResponseParser.handleTag(item.getLive_tag(),view.getContext());
                        }
                    }
                }
            });
        }
        return listAdapter;
    }

    @Override
    protected void pauseRankContent() {
        stopAudio();
    }

    /**
     * Needs the rank activity and its type holder. It turns the speaker on, points the holder's
     * listener at eventListener so track events come back here, plays savePath and routes audio.
     */
    public void showAudioPanel(String savePath) {
        if (rankActivity == null) {
            return;
        }
        if (rankActivity.getTypeHolder() == null) {
            return;
        }
        rankActivity.getTypeHolder().setSpeakerOn(true);
        rankActivity.getTypeHolder().listener = eventListener;
        rankActivity.getTypeHolder().play(savePath);
        setAudioRoute(true);
    }


    /**
     * Blank URLs are ignored. If sign sound is enabled, playback waits for the permission reply;
     * otherwise it starts at once.
     */
    public void playSound(String voiceUrl, int position, String mUserId) {
        if (!StringUtil2.isBlank(voiceUrl)) {
            this.soundUrl = voiceUrl;
            this.soundPosition = position;
            if (MSAppCommon.isSignSoundEnabled()) {
                checkVoicePermission(mUserId);
            } else {
                playAudio(voiceUrl, position);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (rankActivity == null) {
            return;
        }
        rankActivity.getTypeHolder().listener = eventListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a pending what 2023 cannot start playback after destruction.
        // The listener is cleared only if it is still this instance's.
        handler.removeCallbacksAndMessages(null);
        if (rankActivity.getTypeHolder().listener == eventListener) {
            rankActivity.getTypeHolder().listener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private MessageHandler handler = new MessageHandler(this);


    //事件
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getEventCode()) {
            case "rank_004":
                Logger.log(TAG, "刷新图片", "EVENT_CODE_RANK_004 关闭语音播放");
                pauseRankContent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private static class MessageHandler extends WeakHandler {

        public MessageHandler(Object o) {
            super(o);
        }

        @Override
        public void handleMessage(Message message, Object newHandler) {
            // instanceof is false for null, so a message without a fragment reference is dropped.
            if (newHandler instanceof RankNormalFragment) {
                ((RankNormalFragment) newHandler).handleMessage(message);
            }
        }
    }

    public void playSoundClick(RankingUser item, int position) {
        // Tapping the playing row stops it. Tapping any other row plays that user's signsound and
        // moves the highlight there.
        if (userAdapter != null && userAdapter.getPlayingPosition() == position) {
            stopAudio();
        } else {
            playSound(item.getSignsound(), position, item.getUserid());
        }
    }
}
