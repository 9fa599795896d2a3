package common.app.live.sdk.streaming;

import android.view.View;

import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

import java.util.List;

import common.app.live.sdk.beauty.BeautyProcessor;
import common.app.live.sdk.callback.ChannelListener;
import common.app.live.sdk.callback.LoginRoomUser;
import common.app.live.sdk.callback.PublishStreamInfo;
import common.app.live.sdk.callback.RoomStreamUpdateListener;
import common.app.live.sdk.callback.SeiDataChangeListener;
import common.app.live.sdk.callback.SoundLevelListener;
import common.app.live.sdk.callback.StreamStateListener;
import common.app.live.sdk.callback.VideoSizeChangeListener;

/**
 * A live streaming engine (Zego or Agora): room login, pushing and playing streams, preview,
 * camera and microphone.
 */
public interface IStreaming {
    void destroy();

    void setBeautyProcessor(BeautyProcessor beautyProcessor);

    void setChannelListener(ChannelListener listener);

    void setPlayStreamStateListener(StreamStateListener listener);

    void setPublishStreamStateListener(StreamStateListener listener);

    void setRoomStreamUpdateListener(RoomStreamUpdateListener listener);

    void setSeiDataChangeListener(SeiDataChangeListener listener);

    void setSoundListener(SoundLevelListener listener);

    void setVideoSizeChangeListener(VideoSizeChangeListener listener);

    boolean isFrontCamera();

    List<StreamUserInfo> loadAllMic();

    void loadMic(StreamUserInfo user, View view);

    void configBeauty(BeautyConfig config);

    void configStream(LiveConfig liveConfig, boolean isPublish);

    void configPrivateStream(LiveConfig liveConfig, boolean isPublish);

    void joinChannel(PublishStreamInfo info);

    boolean checkRtcStatus();

    void loginRoom(LoginRoomUser user);

    void logoutRoom();

    void reLoginRoom(LoginRoomUser user, PublishStreamInfo publishStreamInfo, boolean flag);

    void setLiveAudio(boolean enable);

    void mutePrivateLive(boolean enable);

    void setLiveVideo(boolean enable);

    void setPrivateLiveVideo(boolean enable);

    void setSei(String sei);

    void setStreamingAudio(String streamId, boolean enable);

    void setVideoMirror(boolean enable);

    void startPlayingStream(PublishStreamInfo streamInfo, Object view);

    void stopPlayingStream(PublishStreamInfo streamInfo);

    void startPreview(Object view);

    void stopPreview();

    void startPublishingStream(PublishStreamInfo streamInfo);

    void stopPublishingStream();

    void startPlayRemoteVideo(PublishStreamInfo streamInfo, Object view);

    void stopPlayRemoteVideo(PublishStreamInfo streamInfo);

    void startMediaReplay(PublishStreamInfo streamInfo);

    void stopMediaReplay();

    void switchCamera();
}
