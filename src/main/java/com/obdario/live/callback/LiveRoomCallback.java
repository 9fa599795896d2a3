package com.obdario.live.callback;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.airdrop.entity.request.CallAirDropRequest;

import java.util.HashMap;

/**
 * Most events pass several plain strings, so callers and implementers must keep argument order
 * identical.
 */
public interface LiveRoomCallback extends BasePresenter{
    void onRoomJoined(String s);

    void onRoomLeft(String s);

    void onPkStatusChanged(String s, String s1, String s2, String s3);

    void onDisconnected(String s);

    void onParamsLoaded(HashMap<String, String> reqParams);

    void onTipShown(String s);

    void onUserAction(String s, String s1, String s2);

    void onRoomClosed(String s);

    void onMicStateChanged(String s, String s1, String s2);

    void onSeatUpdated(String s, String s1, String s2, String s3);

    void onFollowChanged(String s, String s1, String s2);

    void onBlockChanged(String s, String s1, String s2);

    void onReportSent(String s);

    void onKickUser(String s, String s1, String s2);

    void onNoticeShown(String s);

    void onMuteChanged(String s, String s1, String s2);

    /**
     * This method and onCountChanged carry an int; every other event uses strings only.
     */
    void onLevelChanged(int i);

    void onGiftReceived(String s, String s1, String s2, String s3);

    void onHeartbeat(String s, String s1, String s2);

    void onRankUpdated(String s, String s1, String s2);

    void onCountChanged(String s, int i);

    void onTitleChanged(String s, String s1, String s2);

    void onPkResult(String s, String s1, String s2, String s3);

    void onStatusUpdated(String s, String s1, String s2);

    void callAirDrop(@NonNull CallAirDropRequest airDropBean);

    void onAnnounce(String s);

    /**
     * The only event that takes no arguments.
     */
    void onRefresh();

    void onSessionExpired(String s);

    /**
     * Invites the room found in the PK record list; position comes back with the result.
     */
    default void invitePk(String roomId, int position) {
        onCountChanged(roomId, position);
    }

    /**
     * Invites the last PK's anchor to another round (comefrom says which, such as "again").
     */
    default void invitePk(String userId, String roomId, String comefrom) {
        onStatusUpdated(userId, roomId, comefrom);
    }

    /**
     * Loads a page of PK records (20 from offset).
     */
    default void loadPkRecords(int offset) {
        onLevelChanged(offset);
    }

    /**
     * Turns the viewer's consumption reminder on ("1", with the money key) or off ("0"); scene is
     * "audio_room" in an audio room.
     */
    default void updateConsume(String status, String money, String scene) {
        onBlockChanged(status, money, scene);
    }

    default void destroy() {
        detachView();
    }
}
