/*
 * Declares three callbacks, for avatar click, long click and item click, each passing the room
 * user involved.
 */
package com.obdario.audioroom.callback;

import com.obdario.audioroom.model.CommonAudioRoomUserBean;

public interface RoomUserClickListener {
    void onUserAvatarClick(CommonAudioRoomUserBean user);
    void onUserLongClick(CommonAudioRoomUserBean user);
    void onItemClick(CommonAudioRoomUserBean user);
}
