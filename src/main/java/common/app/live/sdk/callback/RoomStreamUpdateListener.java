package common.app.live.sdk.callback;

import com.obdario.live.sdk.entity.RoomStreamState;

import java.util.List;

/**
 * Told when streams are added to or removed from the room.
 */
public interface RoomStreamUpdateListener {
    void onRoomStreamUpdate(RoomStreamState state, List<PublishStreamInfo> streamList);
}
