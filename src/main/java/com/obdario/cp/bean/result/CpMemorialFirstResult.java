package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpMemorialFirstBean;

import java.io.Serializable;
import java.util.List;

public class CpMemorialFirstResult extends BaseBean {
    public CpMemorialFirstResult.DataBean data;

    public CpMemorialFirstResult.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public CpMemorialFirstResult.UserinfoBean userinfo;
        public String meeting_str;
        public String bg1;
        public String bg2;
        public List<CpMemorialFirstBean> list;

        public CpMemorialFirstResult.UserinfoBean getUserinfo() {
            return userinfo;
        }

        public String getMeeting_str() {
            return meeting_str;
        }

        public String getBg1() {
            return bg1;
        }

        public String getBg2() {
            return bg2;
        }

        public List<CpMemorialFirstBean> getList() {
            return list;
        }
    }

    public static class UserinfoBean implements Serializable {
        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean my;
        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean to;

        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean getMy() {
            return my;
        }

        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean getTo() {
            return to;
        }
    }
}
