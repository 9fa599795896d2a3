package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * The user's light_info from the profile JSON. It is only carried from one UserInfo to another
 * (FriendInfoSyncTask); no member of it is read yet.
 */
public class LightInfo implements Serializable {
}
