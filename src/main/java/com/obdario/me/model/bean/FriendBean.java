package com.obdario.me.model.bean;

import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class FriendBean extends BaseBean implements Serializable {
    private ArrayList<UserBaseInfo> data;
    private String count;
    private int version;

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }

    public String getCount() {
        return count;
    }

    public int getVersion() {
        return version;
    }

    public void setData(ArrayList<UserBaseInfo> data) {
        this.data = data;
    }
}
