package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpMemorialDayBean;

import java.io.Serializable;
import java.util.List;

public class CpMemorialDayResult extends BaseBean {
    public CpMemorialDayResult.DataBean data;

    public CpMemorialDayResult.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public CpMemorialDayResult.UserInfoBean userinfo;
        public String meeting_str;
        public String meeting_date;
        public List<CpMemorialDayBean> list;
        public String botton_text;
        public String botton_tag;
        public String bg1;
        public String bg2;
        public String bg3;
        public String caidai_url;

        public CpMemorialDayResult.UserInfoBean getUserinfo() {
            return userinfo;
        }

        public String getMeeting_str() {
            return meeting_str;
        }

        public String getMeeting_date() {
            return meeting_date;
        }

        public List<CpMemorialDayBean> getList() {
            return list;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public String getBg1() {
            return bg1;
        }

        public String getBg2() {
            return bg2;
        }

        public String getBg3() {
            return bg3;
        }

        public String getCaidai_url() {
            return caidai_url;
        }
    }

    public static class UserInfoBean implements Serializable {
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
