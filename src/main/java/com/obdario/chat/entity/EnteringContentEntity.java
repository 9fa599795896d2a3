package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * The body of an "entering" (typing) message: whether typing started or stopped (flag) and what
 * is being entered.
 */
public class EnteringContentEntity implements Serializable {
    private int flag;
    private int enteringType;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getEnteringType() {
        return enteringType;
    }

    public void setEnteringType(int enteringType) {
        this.enteringType = enteringType;
    }
}
