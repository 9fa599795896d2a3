package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 账户余额：金币数、金币图标与提示语
 */
public class CreditBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String goldcoin;
        public String icon;
        public String gold_slogan;
        public String gold_slogan_font_size;

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        public String getIcon() {
            return icon;
        }

        public String getGold_slogan() {
            return gold_slogan;
        }

        public String getGold_slogan_font_size() {
            return gold_slogan_font_size;
        }
    }
}
