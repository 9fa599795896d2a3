package com.obdario.airdrop.entity;

import java.io.Serializable;
import java.util.List;

public class AirDropListBean implements Serializable {

    private String title;
    private String button_text;
    private String dec_url;
    private String gold_icon;
    private List<AirDropListData> airdrop_list;
    private List<GenderLimitBean> gender_limit;
    private List<TimeSetBean> time_set;

    public String getTitle() {
        return title;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getDec_url() {
        return dec_url;
    }

    public String getGold_icon() {
        return gold_icon;
    }

    public List<AirDropListData> getAirdrop_list() {
        return airdrop_list;
    }

    public List<GenderLimitBean> getGender_limit() {
        return gender_limit;
    }

    public List<TimeSetBean> getTime_set() {
        return time_set;
    }

    public static class AirDropListData implements Serializable {
        private String level;
        private String icon;
        private String total_count_text;
        private String total_price;
        private String is_checked;
        private boolean checked;
        private List<GiftListBean> gift_list;

        public String getLevel() {
            return level;
        }

        public String getIcon() {
            return icon;
        }

        public String getTotal_count_text() {
            return total_count_text;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getIs_checked() {
            return is_checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        public static class GiftListBean implements Serializable {
            private String count;
            private String image;

            public String getCount() {
                return count;
            }

            public String getImage() {
                return image;
            }

        }

    }

    public static class GenderLimitBean implements Serializable {
        private String text;
        private String value;
        private boolean checked;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

    public static class TimeSetBean implements Serializable {
        private String text;
        private String value;
        private boolean checked;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }
}
