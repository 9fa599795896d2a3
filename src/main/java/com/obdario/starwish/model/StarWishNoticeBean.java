package com.obdario.starwish.model;

import java.io.Serializable;
import java.util.List;

public class StarWishNoticeBean implements Serializable {
    public String data;

    public String getData() {
        return data;
    }
}
