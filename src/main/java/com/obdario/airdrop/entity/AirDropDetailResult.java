package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class AirDropDetailResult extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private UserinfoBean userinfo;
        private List<ReceiveListBean> receive_list;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public List<ReceiveListBean> getReceive_list() {
            return receive_list;
        }

        public static class ReceiveListBean implements Serializable {


        }

        public static class UserinfoBean implements Serializable {


        }

    }
}
