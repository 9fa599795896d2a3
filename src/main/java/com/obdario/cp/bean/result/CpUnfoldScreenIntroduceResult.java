/*
 * Holds a payload whose outer result wraps one DataBean. DataBean has two background strings, a
 * RightButtonBean, a DataListBean and a CpUnfoldScreenRuleBean. DataListBean nests a list of
 * CpHomeOpenWindowBean with its own title and title_bg, so title_bg exists at two levels. All
 * fields are public, can also be reached through plain getters and setters, and are null until
 * set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenIntroduceResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String bg;
        public String title_bg;
        public RightButtonBean right_button;
        /**
         * Despite the name, this holds a single DataListBean, not a list; the entries themselves
         * sit one level down in DataListBean.list.
         */
        public DataListBean data_list;
        public CpUnfoldScreenRuleBean rule_desc;

        public String getBg() {
            return bg;
        }

        public String getTitle_bg() {
            return title_bg;
        }

        public RightButtonBean getRight_button() {
            return right_button;
        }

        public DataListBean getData_list() {
            return data_list;
        }

        public CpUnfoldScreenRuleBean getRule_desc() {
            return rule_desc;
        }

        /**
         * The setters here assign the same fields the getters above read. Each setter touches only
         * one field, so the order of calls has no effect.
         */
        public void setRule_desc(CpUnfoldScreenRuleBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setTitle_bg(String title_bg) {
            this.title_bg = title_bg;
        }

        public void setRight_button(RightButtonBean right_button) {
            this.right_button = right_button;
        }

        public void setData_list(DataListBean data_list) {
            this.data_list = data_list;
        }
    }

    public static class DataListBean implements Serializable {
        /**
         * getList returns and setList stores the same reference, so changes made through either
         * are shared with every holder of this bean.
         */
        public List<CpHomeOpenWindowBean>list;
        public String title_bg;
        public String title;

        public List<CpHomeOpenWindowBean> getList() {
            return list;
        }

        public String getTitle_bg() {
            return title_bg;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<CpHomeOpenWindowBean> list) {
            this.list = list;
        }

        public void setTitle_bg(String title_bg) {
            this.title_bg = title_bg;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Another tag-and-text pair, kept separate from the same-shaped types in other result files of
     * this package.
     */
    public static class RightButtonBean implements Serializable {
        public String tag;
        public String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
