package com.obdario.marry.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarryLiveBuySceneResult extends BaseBean {
    public String data;

    public String getData() {
        return data;
    }
}
