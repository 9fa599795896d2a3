package com.obdario.chat.data.bean;

import java.io.Serializable;

/**
 * 守护结果（守护接口 data，Gson 解析）：双方头像、标题与守护称号/等级。
 */
public class WatchGuardUserResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String avatar;
    private String watch_avatar;
    private String watch_honor;
    private String watch_honor_level;

    public String getTitle() {
        return title;
    }


    public String getAvatar() {
        return avatar;
    }


    public String getWatch_avatar() {
        return watch_avatar;
    }

    public String getWatch_honor() {
        return watch_honor;
    }


    public String getWatch_honor_level() {
        return watch_honor_level;
    }

}
