package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * The noble level of a user, its rights included.
 */
public class MyNobleBean extends BaseBean implements Serializable {
    private MyNobleInfo data;

    public MyNobleInfo getData() {
        return data;
    }
}
