package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class CustomUserExtConf implements Serializable {
    private List<String> itemDatas;
    private int max_select_count;
    private CustomLabel customLabel;

    public List<String> getItemDatas() {
        return itemDatas;
    }

    public int getMax_select_count() {
        return max_select_count;
    }

    public CustomLabel getCustomLabel() {
        return customLabel;
    }

    public CustomUserExtConf(CustomLabel customLabel, List<String> itemDatas, int max_select_count) {
        this.customLabel = customLabel;
        this.itemDatas = itemDatas;
        this.max_select_count = max_select_count;
    }
}
