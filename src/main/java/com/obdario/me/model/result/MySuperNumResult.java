/*
 * Models a response whose data holds a title, a list of MySuperNumBean entries and a DataTipsBean
 * with tips and button strings. Both nested types here are inner classes rather than static ones,
 * so each instance belongs to an enclosing MySuperNumResult.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.MySuperNumBean;

import java.io.Serializable;
import java.util.List;

public class MySuperNumResult extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not static, so every instance keeps a hidden reference to a MySuperNumResult, and outside
     * code can only create one through an existing result, as in result.new DataBean().
     */
    public class DataBean implements Serializable{
        public String title;
        public List<MySuperNumBean> list;
        public DataTipsBean data_tips;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<MySuperNumBean> getList() {
            return list;
        }

        public void setList(List<MySuperNumBean> list) {
            this.list = list;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }
    }

    /**
     * Also an inner class; serializing an instance also writes its enclosing MySuperNumResult,
     * which must itself be Serializable for that to succeed.
     */
    public class DataTipsBean implements Serializable{
        public String tips_text;
        public String botton_text;
        public String botton_tag;

        public String getTips_text() {
            return tips_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }
    }
}
