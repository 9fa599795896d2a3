package com.obdario.marry.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarryInviteVipSubmitResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The invitation messages to send, one per invited user. */
    public static class DataBean implements Serializable {
        private List<com.obdario.marry.bean.MarryMessageBean> message_list;

        public List<com.obdario.marry.bean.MarryMessageBean> getMessage_list() {
            return message_list;
        }
    }
}
