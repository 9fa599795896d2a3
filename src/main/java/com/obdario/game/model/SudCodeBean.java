package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class SudCodeBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String code;

        public String getCode() {
            return code;
        }

    }
}
