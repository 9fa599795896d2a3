package com.obdario.me.model.result;

import java.io.Serializable;

public class UserInfoResult implements Serializable {
    public String data;
}
