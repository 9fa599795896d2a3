package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageRecordSubmitBean implements Serializable {
    public MarriageSubmitBean data;
    public String content;

    public MarriageSubmitBean getData() {
        return data;
    }

    public String getContent() {
        return content;
    }
}
