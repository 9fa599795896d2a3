package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class MeMenuListBean implements Serializable {
    private List<MeMenuBean> meMenuBeanList;

    public List<MeMenuBean> getMeMenuBeanList() {
        return meMenuBeanList;
    }

    public void setMeMenuBeanList(List<MeMenuBean> meMenuBeanList) {
        this.meMenuBeanList = meMenuBeanList;
    }
}
