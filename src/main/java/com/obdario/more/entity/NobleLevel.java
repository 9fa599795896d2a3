package com.obdario.more.entity;

import com.obdario.me.model.bean.NoblePriceBean;
import java.io.Serializable;
import java.util.List;

public class NobleLevel implements Serializable {
    private String level;
    private String title;
    private String icon;
    private String is_promotion;
    private String img_entrance;
    private InfoBean info;
    private String privilege_num;
    private String icon_dynamic;

    public static class InfoBean implements Serializable {
        private String description;
        private String pay_modes;
        private String price_text;
        private String product_id;
        private List<NobleRight> rights;
        private String desc_money;
        private List<NoblePriceBean> prices;

        public String getDescription() {
            return description;
        }

        public String getPay_modes() {
            return pay_modes;
        }

        public String getPrice_text() {
            return price_text;
        }

        public String getProduct_id() {
            return product_id;
        }

        public List<NobleRight> getRights() {
            return rights;
        }

        public String getDesc_money() {
            return desc_money;
        }

        public List<NoblePriceBean> getPrices() {
            return prices;
        }
    }

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public String getImg_entrance() {
        return img_entrance;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getPrivilege_num() {
        return privilege_num;
    }

    public String getIcon_dynamic() {
        return icon_dynamic;
    }
}
