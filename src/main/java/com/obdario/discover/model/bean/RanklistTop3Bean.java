package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜前三: each ranking list (name, title) with its top users, shown in the discover flipper.
 */
public class RanklistTop3Bean extends BaseBean {

    private List<RankDataBean> data;

    public List<RankDataBean> getData() {
        return data;
    }

    /** 一个榜单 */
    public static class RankDataBean implements Serializable {

        private String name;
        private String title;
        private List<RankUserInfoBean> data;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public List<RankUserInfoBean> getData() {
            return data;
        }

        /** 上榜用户 (from_* is the other side of a pair list) */
        public static class RankUserInfoBean implements Serializable {

            private String userid;
            private String avatar;
            private String from_userid;
            private String from_avatar;

            public String getUserid() {
                return userid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getFrom_userid() {
                return from_userid;
            }

            public String getFrom_avatar() {
                return from_avatar;
            }
        }
    }
}
