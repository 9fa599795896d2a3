package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpRelieveBean implements Serializable {
    public CpRelieveBean.DataBean data;

    public CpRelieveBean.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String title;
        public String sub_title;
        public String meeting_str;
        public String meeting_date;
        public String title_head;
        public CpRelieveBean.DataBean.LevelInfoBean level_info;
        public CpRelieveBean.DataBean.UserinfoBean userinfo;
        public List<CpRelieveBean.DataBean.AchListBean> ach_list;
        public CpRelieveBean.DataBean.ButtonBean confirm_button;
        public CpRelieveBean.DataBean.ButtonBean cancel_button;

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getMeeting_str() {
            return meeting_str;
        }

        public String getMeeting_date() {
            return meeting_date;
        }

        public String getTitle_head() {
            return title_head;
        }

        public CpRelieveBean.DataBean.LevelInfoBean getLevel_info() {
            return level_info;
        }

        public CpRelieveBean.DataBean.UserinfoBean getUserinfo() {
            return userinfo;
        }

        public List<CpRelieveBean.DataBean.AchListBean> getAch_list() {
            return ach_list;
        }

        public CpRelieveBean.DataBean.ButtonBean getConfirm_button() {
            return confirm_button;
        }

        public CpRelieveBean.DataBean.ButtonBean getCancel_button() {
            return cancel_button;
        }

        public static class AchListBean implements Serializable {
            public String icon;
            public String name;
            public String sub_name;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getSub_name() {
                return sub_name;
            }
        }

        public static class ButtonBean implements Serializable {
            public ConfirmPopBean confirm_pop;
            public String text;

            public ConfirmPopBean getConfirm_pop() {
                return confirm_pop;
            }

            public String getText() {
                return text;
            }

            public static class ConfirmPopBean implements Serializable {
                public String icon;
                public String sub_title;
                public String title;
                public List<Object> button_list;

                public String getIcon() {
                    return icon;
                }

                public String getSub_title() {
                    return sub_title;
                }

                public String getTitle() {
                    return title;
                }

                public List<Object> getButton_list() {
                    return button_list;
                }
            }
        }

        public static class LevelInfoBean implements Serializable {
            public String icon;
            public String level;
            public String level_name;

            public String getIcon() {
                return icon;
            }

            public String getLevel() {
                return level;
            }

            public String getLevel_name() {
                return level_name;
            }
        }

        public static class UserinfoBean implements Serializable {
            public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean my;
            public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean to;

            public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean getMy() {
                return my;
            }

            public com.obdario.cp.bean.result.CpHomeDataResult.UserInfoBean getTo() {
                return to;
            }
        }
    }
}
