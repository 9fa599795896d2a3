package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class RingStoreDataBean implements Serializable {
    public String data;

    public String getData() {
        return data;
    }
}
