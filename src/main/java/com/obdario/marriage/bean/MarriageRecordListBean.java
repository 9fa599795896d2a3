package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageRecordListBean implements Serializable {
    public String data;

    public String getData() {
        return data;
    }
}
