/*
 * Describes one counter entry with a name, a count, a type and a tag, and names the possible type
 * values as constants.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * The five constants give the type strings. The defaultData JSON array holds three entries, of
 * types intimacy, accost and following, so FRIEND and FOLLOWERS have no entry there. Nothing in
 * this class parses that array.
 */
public class MeTopShowBean implements Serializable {

    /**
     * 亲密度
     */
    public static final String INTIMACY = "intimacy";
    /**
     * 搭讪
     */
    public static final String ACCOST = "accost";
    /**
     * 好友
     */
    public static final String FRIEND = "friend";
    /**
     * 关注
     */
    public static final String FOLLOWING = "following";
    /**
     * 粉丝
     */
    public static final String FOLLOWERS = "followers";

    /**
     * 默认数据
     */
    public static final String defaultData = "[{\"name\":\"亲密\",\"type\":\"intimacy\",\"tag\":\"mosheng://intimacy_list?type=intimacy\"},{\"name\":\"搭讪\",\"type\":\"accost\",\"tag\":\"mosheng://heart_beat\"},{\"name\":\"关注\",\"type\":\"following\",\"tag\":\"mosheng://intimacy_list?type=focus\"}]";

    public String name;
    /**
     * The count is text, and the entries in defaultData carry no num key, only name, type and tag.
     */
    public String num;
    public String type;
    public String tag;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
