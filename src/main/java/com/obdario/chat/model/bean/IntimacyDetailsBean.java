package com.obdario.chat.model.bean;

import com.obdario.ring.entity.RingInfoBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 亲密关系详情（friendlyDetail 接口，Gson 解析）：亲密度等级、进度条区间、思念、戒指、
 * 水晶花、姻缘石及亲密特权列表等。
 */
public class IntimacyDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private UserinfoBean userinfo;
        private UserinfoFriendBean userinfo_friend;
        private FriendlyInfoBean friendly_info;
        private List<FriendlyLevelBean> friendly_level;
        private List<ShowListBean> show_list;
        private GuideBean guide;
        private MissBean miss;
        private MusicBean music;
        private RingInfoBean ring;
        private KarmaStoneBean karma_stone;
        private CrystalPedalBean crystal_pedal;
        private SendGiftBean send_gift;
        private SendGiftBean cp_entrance;
        private String click_sound;
        private String acquaintance_days;
        private String know_days_text;
        private String small_love_image;
        private String show_miss_text_model;
        private String all_miss_text;
        private String all_miss_me_text;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public UserinfoFriendBean getUserinfo_friend() {
            return userinfo_friend;
        }

        public FriendlyInfoBean getFriendly_info() {
            return friendly_info;
        }

        public List<FriendlyLevelBean> getFriendly_level() {
            return friendly_level;
        }

        public List<ShowListBean> getShow_list() {
            return show_list;
        }

        public GuideBean getGuide() {
            return guide;
        }

        public MissBean getMiss() {
            return miss;
        }

        public MusicBean getMusic() {
            return music;
        }

        public RingInfoBean getRing() {
            return ring;
        }

        public KarmaStoneBean getKarma_stone() {
            return karma_stone;
        }

        public CrystalPedalBean getCrystal_pedal() {
            return crystal_pedal;
        }

        public SendGiftBean getSend_gift() {
            return send_gift;
        }

        public SendGiftBean getCp_entrance() {
            return cp_entrance;
        }

        public String getClick_sound() {
            return click_sound;
        }

        public String getAcquaintance_days() {
            return acquaintance_days;
        }

        public String getKnow_days_text() {
            return know_days_text;
        }

        public String getSmall_love_image() {
            return small_love_image;
        }

        public String getShow_miss_text_model() {
            return show_miss_text_model;
        }

        public String getAll_miss_text() {
            return all_miss_text;
        }

        public void setAll_miss_text(String all_miss_text) {
            this.all_miss_text = all_miss_text;
        }

        public String getAll_miss_me_text() {
            return all_miss_me_text;
        }

        public void setAll_miss_me_text(String all_miss_me_text) {
            this.all_miss_me_text = all_miss_me_text;
        }

        public static class UserinfoBean implements Serializable {
            private String avatar;
            private String avatar_frame_image;
            private String avatar_frame_image_anim;
            private String tag;

            public String getAvatar() {
                return avatar;
            }

            public String getAvatar_frame_image() {
                return avatar_frame_image;
            }

            public String getAvatar_frame_image_anim() {
                return avatar_frame_image_anim;
            }

            public String getTag() {
                return tag;
            }
        }

        public static class UserinfoFriendBean implements Serializable {
            private String userid;
            private String nickname;
            private String avatar;
            private String avatar_frame_image;
            private String avatar_frame_image_anim;
            private String tag;

            public String getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAvatar_frame_image() {
                return avatar_frame_image;
            }

            public String getAvatar_frame_image_anim() {
                return avatar_frame_image_anim;
            }

            public String getTag() {
                return tag;
            }
        }

        public static class FriendlyInfoBean implements Serializable {
            private String title;
            private String text;
            private String level_name;
            private String level_text;
            private String val;
            private String next_level_need;
            private String progress_svga;

            public String getTitle() {
                return title;
            }

            public String getText() {
                return text;
            }

            public String getLevel_name() {
                return level_name;
            }

            public String getLevel_text() {
                return level_text;
            }

            public String getVal() {
                return val;
            }

            public String getNext_level_need() {
                return next_level_need;
            }

            public String getProgress_svga() {
                return progress_svga;
            }
        }

        public static class FriendlyLevelBean implements Serializable {
            private String level;
            private String title;
            private String min;
            private String max;
            private String type;
            private String show_temperature;
            private String big_heart_url;
            private String big_heart_svga;
            private ButtonBean receive_award_button;
            private List<RewardListBean> reward_list;
            private DialogBean dialog;

            public String getLevel() {
                return level;
            }

            public String getTitle() {
                return title;
            }

            public String getMin() {
                return min;
            }

            public String getMax() {
                return max;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getShow_temperature() {
                return show_temperature;
            }

            public String getBig_heart_url() {
                return big_heart_url;
            }

            public String getBig_heart_svga() {
                return big_heart_svga;
            }

            public ButtonBean getReceive_award_button() {
                return receive_award_button;
            }

            public List<RewardListBean> getReward_list() {
                return reward_list;
            }

            public DialogBean getDialog() {
                return dialog;
            }
        }

        public static class ShowListBean implements Serializable {
            private String title_icon;
            private String show_day;
            private MoreBean more;
            private List<ListBean> list;

            public String getTitle_icon() {
                return title_icon;
            }

            public String getShow_day() {
                return show_day;
            }

            public MoreBean getMore() {
                return more;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class MoreBean implements Serializable {
                private String show;
                private String text;
                private String icon;
                private String tag;

                public String getShow() {
                    return show;
                }

                public String getText() {
                    return text;
                }

                public String getIcon() {
                    return icon;
                }

                public String getTag() {
                    return tag;
                }
            }

            public static class ListBean implements Serializable {
                private String icon;
                private String title;
                private String text;
                private String tag;
                private String toast_text;
                private String status;
                private String title_color;
                private String desc_color;
                private String bg_top_color;
                private String bg_bottom_color;
                private ButtonBean button;
                private DialogBean dialog;

                public String getIcon() {
                    return icon;
                }

                public String getTitle() {
                    return title;
                }

                public String getText() {
                    return text;
                }

                public String getTag() {
                    return tag;
                }

                public String getToast_text() {
                    return toast_text;
                }

                public String getStatus() {
                    return status;
                }

                public String getTitle_color() {
                    return title_color;
                }

                public String getDesc_color() {
                    return desc_color;
                }

                public String getBg_top_color() {
                    return bg_top_color;
                }

                public String getBg_bottom_color() {
                    return bg_bottom_color;
                }

                public ButtonBean getButton() {
                    return button;
                }

                public DialogBean getDialog() {
                    return dialog;
                }
            }
        }

        public static class GuideBean implements Serializable {
            private String show;
            private String icon;
            private String tag;

            public String getShow() {
                return show;
            }

            public String getIcon() {
                return icon;
            }

            public String getTag() {
                return tag;
            }
        }

        public static class MissBean implements Serializable {
            private String icon;
            private String top_tips;
            private String miss_me_num;
            private String miss_me_txt;
            private String miss_ta_num;
            private String miss_ta_txt;
            private String num_text_size;

            public String getIcon() {
                return icon;
            }

            public String getTop_tips() {
                return top_tips;
            }

            public String getMiss_me_num() {
                return miss_me_num;
            }

            public String getMiss_me_txt() {
                return miss_me_txt;
            }

            public String getMiss_ta_num() {
                return miss_ta_num;
            }

            public String getMiss_ta_txt() {
                return miss_ta_txt;
            }

            public String getNum_text_size() {
                return num_text_size;
            }
        }

        public static class MusicBean implements Serializable {
            private String name;
            private String path;

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }
        }

        public static class CrystalPedalBean implements Serializable {
            private String title;
            private String bg_img;
            private String svga_img;
            private String svga_img_frame;
            private List<String> pedal_list;
            private String is_click_popup;
            private String toast_text;
            private String tag;

            public String getTitle() {
                return title;
            }

            public String getBg_img() {
                return bg_img;
            }

            public String getSvga_img() {
                return svga_img;
            }

            public String getSvga_img_frame() {
                return svga_img_frame;
            }

            public List<String> getPedal_list() {
                return pedal_list;
            }

            public String getIs_click_popup() {
                return is_click_popup;
            }

            public String getToast_text() {
                return toast_text;
            }

            public String getTag() {
                return tag;
            }
        }
    }

    public static class ButtonBean implements Serializable {
        private String title;
        private String text;
        private String icon;
        private String color;
        private String tag;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class DialogBean implements Serializable {
        private String title;
        private String icon;
        private String text;
        private String level_name;
        private String level_text;
        private String heart_icon;
        private String award_title;
        private String upgrate_need_txt;
        private String bottom_tips;
        private List<RewardListBean> reward_list;
        private ButtonBean button;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getLevel_text() {
            return level_text;
        }

        public String getHeart_icon() {
            return heart_icon;
        }

        public String getAward_title() {
            return award_title;
        }

        public String getUpgrate_need_txt() {
            return upgrate_need_txt;
        }

        public String getBottom_tips() {
            return bottom_tips;
        }

        public List<RewardListBean> getReward_list() {
            return reward_list;
        }

        public ButtonBean getButton() {
            return button;
        }
    }

    public static class RewardListBean implements Serializable {
        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
