package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 聊天页底部菜单接口的返回：菜单项列表
 */
public class BottomMenuBean extends BaseBean {
    public List<MenuData> data;

    public List<MenuData> getData() {
        return data;
    }

    public void setData(List<MenuData> data) {
        this.data = data;
    }
}
