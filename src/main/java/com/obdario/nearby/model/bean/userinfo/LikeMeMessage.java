package com.obdario.nearby.model.bean.userinfo;

import java.io.Serializable;

/**
 * 喜欢我: a like received (the liked user's id and the count it adds).
 */
public class LikeMeMessage implements Serializable {

    private String toUserId;
    private String num;

    public String getToUserId() {
        return toUserId;
    }

    public String getNum() {
        return num;
    }
}
