/*
 * Notified with a room stream state and the list of other streams.
 */
package com.obdario.live.sdk.entity;

import java.util.List;

public interface RoomStreamCallback {
    void onRoomStreamChanged(RoomStreamState state, List<StreamInfo> otherList);
}
