package com.obdario.view.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Occupations that need a confirmation: each key comes with the dialog shown before it is applied.
 */
public class OccupationCheckBean extends BaseBean implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String key;
        public DialogButton click_pop;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public DialogButton getClick_pop() {
            return click_pop;
        }

        public void setClick_pop(DialogButton click_pop) {
            this.click_pop = click_pop;
        }
    }
}
