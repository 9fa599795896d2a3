package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * A raw server reply read by Gson: errno 0 is success; data and type are left as parsed JSON.
 */
public class BaseEntity implements Serializable {

    public int errno;
    public Object data;
    public Object type;
}
