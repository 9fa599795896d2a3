// Stand-in for Zego Express audio and video (a real-time service: it sends and receives no media).
package im.zego.zegoexpress.callback;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.constants.ZegoUpdateType;

public interface IZegoEventHandler {
    public void onCapturedSoundLevelInfoUpdate(ZegoSoundLevelInfo soundLevelInfo);

    public void onPlayerRecvSEI(String streamID, byte[] data);

    public void onPlayerRenderVideoFirstFrame(String streamID);

    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData);

    public void onPlayerVideoSizeChanged(String streamID, int width, int height);

    public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel);

    public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality);

    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData);

    public void onPublisherVideoSizeChanged(int width, int height, ZegoPublishChannel channel);

    public void onRemoteCameraStateUpdate(String streamID, ZegoRemoteDeviceState state);

    public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state);

    public void onRemoteSoundLevelInfoUpdate(HashMap<String, ZegoSoundLevelInfo> soundLevelInfos);

    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData);

    public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData);
}
