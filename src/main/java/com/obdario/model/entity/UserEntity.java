package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 列表中的用户：id、头像与语音播放状态
 */
public class UserEntity implements Serializable {
    public String userId;
    public String avatar;
    /** 语音签名是否正在播放 */
    public boolean isPlaying;
}
