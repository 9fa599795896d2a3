package com.obdario.ring.entity;
import com.obdario.me.model.result.MySuperNumResult;

import java.io.Serializable;
import java.util.List;

public class MineDataBean implements Serializable {
    public String data;
    public MySuperNumResult.DataTipsBean data_tips;

    public String getData() {
        return data;
    }

    public MySuperNumResult.DataTipsBean getData_tips() {
        return data_tips;
    }
}
