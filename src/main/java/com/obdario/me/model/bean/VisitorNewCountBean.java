package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisitorNewCountBean extends BaseBean implements Serializable {
    private String cp_invited_num;
    private String cp_new_icon;
    private VisitmeBean visitme;
    private int verify;
    private int feedback;
    private int nobility;
    private String nobility_default_tag;
    private int super_name;
    private int settings;
    private int share;
    private ShareSubBean share_sub;
    private int task;
    private ArrayList<TaskBean> tasklist;
    private int prop_shop;
    private MarryMeMenuBean marry_new;
    private int income;
    private int payment;
    private int watchman;
    private NewGoodsBean new_goods;
    private TaskRewardBean task_reward;
    private ShowRedbag show_redbag;
    private List<MeTopShowBean> me_top_info;

    public static class NewGoodsBean implements Serializable {
        private String goods_id;
        private String text;
        private String color;

        public String getGoods_id() {
            return goods_id;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }

    public static class MarryMeMenuBean implements Serializable {
        private String marry_id;
        private String text;
        private String color;
        private String marry;

        public String getMarry_id() {
            return marry_id;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getMarry() {
            return marry;
        }
    }

    public static class ShowRedbag implements Serializable {
        private String type;
        private String icon;
        private String name;
        private String click_tag;

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getClick_tag() {
            return click_tag;
        }
    }

    public static class VisitmeBean implements Serializable {
        private String _new;
        private String image;

        public String get_new() {
            return _new;
        }

        public String getImage() {
            return image;
        }
    }

    public static class ShareSubBean implements Serializable {
        private String subicon;
        private String subtext;

        public String getSubicon() {
            return subicon;
        }

        public String getSubtext() {
            return subtext;
        }
    }

    public String getCp_invited_num() {
        return cp_invited_num;
    }

    public String getCp_new_icon() {
        return cp_new_icon;
    }

    public VisitmeBean getVisitme() {
        return visitme;
    }

    public int getVerify() {
        return verify;
    }

    public int getFeedback() {
        return feedback;
    }

    public int getNobility() {
        return nobility;
    }

    public String getNobility_default_tag() {
        return nobility_default_tag;
    }

    public int getSuper_name() {
        return super_name;
    }

    public int getSettings() {
        return settings;
    }

    public int getShare() {
        return share;
    }

    public ShareSubBean getShare_sub() {
        return share_sub;
    }

    public int getTask() {
        return task;
    }

    public ArrayList<TaskBean> getTasklist() {
        return tasklist;
    }

    public int getProp_shop() {
        return prop_shop;
    }

    public MarryMeMenuBean getMarry_new() {
        return marry_new;
    }

    public int getIncome() {
        return income;
    }

    public int getPayment() {
        return payment;
    }

    public int getWatchman() {
        return watchman;
    }

    public NewGoodsBean getNew_goods() {
        return new_goods;
    }

    public TaskRewardBean getTask_reward() {
        return task_reward;
    }

    public ShowRedbag getShow_redbag() {
        return show_redbag;
    }

    public List<MeTopShowBean> getMe_top_info() {
        return me_top_info;
    }
}
