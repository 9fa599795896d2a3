package com.obdario.model.bean;

import java.io.Serializable;

/**
 * 好友：用户 id 与头像地址
 */
public class FriendInfo implements Serializable {
    public String userId;
    /** 头像地址（接口 avatar） */
    public String avatar;
    public String avatarUrl;
}
