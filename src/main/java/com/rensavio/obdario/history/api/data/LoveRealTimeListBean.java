package com.rensavio.obdario.history.api.data;

import java.io.Serializable;
import java.util.List;

/**
 * 实时热门：一天（date）的一组条目
 */
public class LoveRealTimeListBean implements Serializable {
    public String date;
    public List<LoveRealTimeListListBean> list;

    public String getDate() {
        return date;
    }

    public List<LoveRealTimeListListBean> getList() {
        return list;
    }
}
