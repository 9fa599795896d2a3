package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageSquareListBean implements Serializable {
    public String data;

    public String getData() {
        return data;
    }
}
