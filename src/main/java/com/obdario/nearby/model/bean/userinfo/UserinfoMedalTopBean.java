/*
 * Serializable medal header data for a user-info view, extending UserinfoBase. It holds a medal
 * list, a second list named nolightupList, a show flag, show_lines text and a lightup count. Both
 * lists are stored by reference through their setters and start null, as does every string;
 * show_medal starts false.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.io.Serializable;
import java.util.List;

/**
 * ================================================
 * 类描述：勋章
 * <p>
 * ================================================
 */
public class UserinfoMedalTopBean extends UserinfoBase implements Serializable {
    public List<MedalEntity> medalEntityList; //勋章列表
    /**
     * Separate list from medalEntityList; nothing here keeps an entry out of both lists.
     */
    public List<MedalEntity> nolightupList;
    public boolean show_medal;
    public String show_lines; //线路
    /**
     * Count kept as a string and not derived from medalEntityList, so the two can disagree unless
     * the caller keeps them in step.
     */
    public String lightup_num; //点亮的勋章数

    public String getLightup_num() {
        return lightup_num;
    }

    public List<MedalEntity> getMedalEntityList() {
        return medalEntityList;
    }

    public List<MedalEntity> getNolightupList() {
        return nolightupList;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public boolean isShow_medal() {
        return show_medal;
    }

    public void setLightup_num(String lightup_num) {
        this.lightup_num = lightup_num;
    }

    public void setMedalEntityList(List<MedalEntity> medalEntityList) {
        this.medalEntityList = medalEntityList;
    }

    public void setNolightupList(List<MedalEntity> nolightupList) {
        this.nolightupList = nolightupList;
    }

    public void setShow_lines(String show_lines) {
        this.show_lines = show_lines;
    }

    public void setShow_medal(boolean show_medal) {
        this.show_medal = show_medal;
    }
}
