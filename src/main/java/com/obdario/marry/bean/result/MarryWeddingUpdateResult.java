package com.obdario.marry.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.marry.bean.MarryMessageBean;

import java.io.Serializable;
import java.util.List;

public class MarryWeddingUpdateResult extends BaseBean {
    public MarryWeddingUpdateResult.DataBean data;

    public MarryWeddingUpdateResult.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public MarryMessageBean compere_message;
        public MarryMessageBean witness_message;

        public MarryMessageBean getCompere_message() {
            return compere_message;
        }

        public MarryMessageBean getWitness_message() {
            return witness_message;
        }
    }
}
