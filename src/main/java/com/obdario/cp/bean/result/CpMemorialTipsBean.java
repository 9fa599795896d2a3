package com.obdario.cp.bean.result;

import java.io.Serializable;
import java.util.List;

public class CpMemorialTipsBean implements Serializable {
    public String type;
    public String content;
    public String daytime;
    public CpMemorialTipsBean.UserInfoBean avatar_list;
    public String icon;
    public List<com.obdario.chat.entity.DialogButton> button;
    public String send_time;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDaytime() {
        return daytime;
    }

    public CpMemorialTipsBean.UserInfoBean getAvatar_list() {
        return avatar_list;
    }

    public String getIcon() {
        return icon;
    }

    public List<com.obdario.chat.entity.DialogButton> getButton() {
        return button;
    }

    public String getSend_time() {
        return send_time;
    }

    public static class UserInfoBean implements Serializable {
        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean my;
        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean to;

        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean getMy() {
            return my;
        }

        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean getTo() {
            return to;
        }
    }
}
