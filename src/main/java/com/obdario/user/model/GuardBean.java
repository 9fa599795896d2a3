package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 守护列表（watchlist）的回复：the page of guards under data, the guardian angel, the price of
 * guarding this user and the texts that go with it.
 */
public class GuardBean extends BaseBean implements Serializable {

    public ArrayList<UserGuardInfo> data;
    /** 守护者总数 */
    public String data_num;
    public UserGuardInfo angel_info;
    public String watch_price;
    public String tips_message;
    public String message;
    public String guardian_invisible_status;

    public ArrayList<UserGuardInfo> getData() {
        return data;
    }

    public String getData_num() {
        return data_num;
    }

    public UserGuardInfo getAngel_info() {
        return angel_info;
    }

    public String getWatch_price() {
        return watch_price;
    }

    public String getTips_message() {
        return tips_message;
    }

    public String getMessage() {
        return message;
    }

    public String getGuardian_invisible_status() {
        return guardian_invisible_status;
    }
}
