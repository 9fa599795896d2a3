package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageRecordInfoBean implements Serializable {
    public String id;

    public String getId() {
        return id;
    }
}
