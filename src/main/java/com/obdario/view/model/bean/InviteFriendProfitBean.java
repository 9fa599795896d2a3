package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Invitation earnings: the totals at the top with their button, and one row per earning.
 */
public class InviteFriendProfitBean extends BaseBean implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public List<CountBean> top;
        public ButtonBean button;
        public List<DetailBean> detail;
        public String empty_tips;

        public List<CountBean> getTop() {
            return top;
        }

        public void setTop(List<CountBean> top) {
            this.top = top;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public String getEmpty_tips() {
            return empty_tips;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        /**
         * The button under the totals: text and the tag it opens.
         */
        public static class ButtonBean implements Serializable {
            public String text;
            public String tag;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
        /**
         * One earning: its date and time, description, number and amount.
         */
        public static class DetailBean implements Serializable {
            public String date;
            public String datetime;
            public String description;
            public String number;
            public String count;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }
        }
    }
}
