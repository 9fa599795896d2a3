package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class PointListDetailBean extends BaseBean implements Serializable {
    private DataBean data;

    public static class ListBean implements Serializable {
        private String image;
        private String name;
        private String num;
        private String subtitle;
        private String withdraw_content;
        private String status;
        private String time;
        private String other_tips;
        private String datetime;
        private String number;
        private String count;
        private String title;
        private String date;
        private String tag;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getWithdraw_content() {
            return withdraw_content;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getOther_tips() {
            return other_tips;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getNumber() {
            return number;
        }

        public String getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class DataBean implements Serializable {
        private String empty_tips;
        private String top_html;
        private String title;
        private List<ListBean> list;

        public String getEmpty_tips() {
            return empty_tips;
        }

        public String getTop_html() {
            return top_html;
        }

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    public DataBean getData() {
        return data;
    }
}
