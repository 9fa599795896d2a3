/*
 * Pairs a list of user id strings with a single next user object, both stored and returned by
 * reference with no checks.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class WaitGuestBean implements Serializable {
    private List<String> userids;

    public CommonAudioRoomUserBean getNext_user() {
        return next_user;
    }

    public void setNext_user(CommonAudioRoomUserBean next_user) {
        this.next_user = next_user;
    }

    private CommonAudioRoomUserBean next_user;

    public List<String> getUserids() {
        return userids;
    }

    public void setUserids(List<String> userids) {
        this.userids = userids;
    }

}
