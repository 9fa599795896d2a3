package com.obdario.me.model.result;

import java.io.Serializable;

public class SingsoundConfResult implements Serializable {
    public String data;
}
