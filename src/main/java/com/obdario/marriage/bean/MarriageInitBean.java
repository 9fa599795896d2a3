/*
 * Wraps one MarriageInitBean.DataBean under data on top of BaseBean. The nested type collects
 * content, title and picture beans, a DaysRecycleBean of day choices, a MarriageConditionsBean of
 * condition items, a DialogButton quit popup and a time_bottom string. Each nested bean brings its
 * own list and required rules, so this class only links them and adds no checks.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class MarriageInitBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested type, separate from MarriageBean.DataBean despite the same simple name;
     * reference it through the right outer class when using it.
     */
    public static class DataBean implements Serializable {
        public ContentBean content;
        public DaysRecycleBean days;
        public MarriageConditionsBean marriage_conditions;
        /**
         * Uses DialogButton from the chat entities rather than the DialogBean used in
         * MarriageBean.
         */
        public DialogButton quit_pop;
        public PicBean pic;

        public String time_bottom;
        public TitleBean title;

        public ContentBean getContent() {
            return content;
        }

        public DaysRecycleBean getDays() {
            return days;
        }

        public MarriageConditionsBean getMarriage_conditions() {
            return marriage_conditions;
        }

        public DialogButton getQuit_pop() {
            return quit_pop;
        }

        public PicBean getPic() {
            return pic;
        }

        public String getTime_bottom() {
            return time_bottom;
        }

        public TitleBean getTitle() {
            return title;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setDays(DaysRecycleBean days) {
            this.days = days;
        }

        public void setMarriage_conditions(MarriageConditionsBean marriage_conditions) {
            this.marriage_conditions = marriage_conditions;
        }

        public void setQuit_pop(DialogButton quit_pop) {
            this.quit_pop = quit_pop;
        }

        public void setPic(PicBean pic) {
            this.pic = pic;
        }

        public void setTime_bottom(String time_bottom) {
            this.time_bottom = time_bottom;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }
    }
}
