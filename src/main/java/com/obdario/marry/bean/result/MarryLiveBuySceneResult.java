package com.obdario.marry.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarryLiveBuySceneResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The bought scene's text flag, copied onto the selected scene row. */
    public static class DataBean implements Serializable {
        private String have_text;

        public String getHave_text() {
            return have_text;
        }
    }
}
