package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpInviteInteractBean;

import java.io.Serializable;
import java.util.List;

public class CpFromInviteResult extends BaseBean {
    public CpFromInviteResult.DataBean data;

    public CpFromInviteResult.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public CpFromInviteResult.PlayDescBean cp_play_desc;
        public CpFromInviteResult.RuleDescBean cp_rule_desc;
        public String bg_2;
        public String title;
        public com.obdario.view.model.bean.ButtonBean right_button;
        public ImageButtonBean button;
        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean my_user;
        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean to_user;

        public CpFromInviteResult.PlayDescBean getCp_play_desc() {
            return cp_play_desc;
        }

        public CpFromInviteResult.RuleDescBean getCp_rule_desc() {
            return cp_rule_desc;
        }

        public String getBg_2() {
            return bg_2;
        }

        public String getTitle() {
            return title;
        }

        public com.obdario.view.model.bean.ButtonBean getRight_button() {
            return right_button;
        }

        public ImageButtonBean getButton() {
            return button;
        }

        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean getMy_user() {
            return my_user;
        }

        public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean getTo_user() {
            return to_user;
        }
    }

    /** The picture button of the invite page: its image and the link it opens. */
    public static class ImageButtonBean implements Serializable {
        public String url;
        public String tag;

        public String getUrl() {
            return url;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class PlayDescBean implements Serializable {
        public List<CpInviteInteractBean> desc_list;
        public String bg;
        public String title;
        public String bottom_text;

        public List<CpInviteInteractBean> getDesc_list() {
            return desc_list;
        }

        public String getBg() {
            return bg;
        }

        public String getTitle() {
            return title;
        }

        public String getBottom_text() {
            return bottom_text;
        }
    }

    public static class RuleDescBean implements Serializable {
        public List<String> desc_list;
        public String bg;
        public String title;

        public List<String> getDesc_list() {
            return desc_list;
        }

        public String getBg() {
            return bg;
        }

        public String getTitle() {
            return title;
        }
    }
}
