package com.obdario.me.model.result;

import com.obdario.user.model.UserInfo;
import java.io.Serializable;

public class UserInfoResult implements Serializable {
    public UserInfo data;
}
