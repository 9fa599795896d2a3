package com.obdario.chat.entity;

import java.util.List;

/**
 * 按日期查找聊天记录的日历：一个月（title 为年月）及当月各格子（含补位空格）。
 */
public class ChatHistoryDateBean {
    private String title;
    private List<DateBean> dateBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DateBean> getDateBeans() {
        return dateBeans;
    }

    public void setDateBeans(List<DateBean> dateBeans) {
        this.dateBeans = dateBeans;
    }

    public static class DateBean {
        private boolean hasDate; // 当天有聊天记录
        private String showDate; // 格子上显示的日（补位格为空）
        private String showMonth;
        private String realDate; // 日期（与 DateSearchBean.date 同格式）
        private long localId; // 当天第一条消息的 _id

        public boolean isHasDate() {
            return hasDate;
        }

        public void setHasDate(boolean hasDate) {
            this.hasDate = hasDate;
        }

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public String getShowMonth() {
            return showMonth;
        }

        public void setShowMonth(String showMonth) {
            this.showMonth = showMonth;
        }

        public String getRealDate() {
            return realDate;
        }

        public void setRealDate(String realDate) {
            this.realDate = realDate;
        }

        public long getLocalId() {
            return localId;
        }

        public void setLocalId(long localId) {
            this.localId = localId;
        }
    }
}
