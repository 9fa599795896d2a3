package com.obdario.match.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;
import java.util.List;

public class VideoMatchStartBean extends BaseBean implements Serializable {

    private DataBean data;
    private List<String> avatar_list;

    public DataBean getData() {
        return data;
    }

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }

    public static class DataBean extends DialogButton implements Serializable {


    }
}
