package common.app.live.sdk.callback;

/**
 * Who logs into which streaming room.
 */
public class LoginRoomUser {
    private String userId;
    private String roomId;

    public LoginRoomUser(String userId, String roomId) {
        this.userId = userId;
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }
}
