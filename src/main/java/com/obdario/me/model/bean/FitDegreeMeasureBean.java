package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;
import java.util.List;

public class FitDegreeMeasureBean implements Serializable {
    private UserResultBean user_result;
    private MyResultBean my_result;
    private String result_fenzhi;
    private List<ScoreBean> fen_list;
    private String share_url;
    private String result_title;
    private String result_fenzhi_suffix_img;
    private String share_img;
    private MyinfoBean myinfo;
    private UserinfoBean userinfo;
    private List<FitDegreeMeasureBean.BestMatchBean> best_match;
    private String best_match_style;
    private DialogButton best_button;
    private String guwen_svga;
    private String create_message;
    private String message_body;
    private List<String> rand_avatar_list;
    private List<MeasurementItemBean> calculate_title_list;
    private String image_title_mid;
    private HehunInfoBean hehun_info;
    private BottomButtonBean bottom_button;
    private String tag_text;
    private String right_title;
    private String send_msg;
    private String msg_text;
    private String msgid;
    private String best_result_toast;
    private List<FitDegreeBestButton> best_button_list;
    private String guwen_static_img;
    private String result_fenzhi_suffix_img_high;
    private FitDegreePopupData pop;
    private String right_title_tag;

    public static class BestMatchBean implements Serializable {
        private ResultBean result;
        private UserinfoBean userinfo;

        public static class ResultBean implements Serializable {
            private String best_extend_id;
            private String is_locked;
            private String fenzhi;
            private String price_text;
            private String fenzhi_unit;

            public String getBest_extend_id() {
                return best_extend_id;
            }

            public String getIs_locked() {
                return is_locked;
            }

            public String getFenzhi() {
                return fenzhi;
            }

            public String getPrice_text() {
                return price_text;
            }

            public String getFenzhi_unit() {
                return fenzhi_unit;
            }

            public void setIs_locked(String is_locked) {
                this.is_locked = is_locked;
            }
        }

        public static class UserinfoBean implements Serializable {
            private String userid;
            private String avatar;

            public String getUserid() {
                return userid;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public ResultBean getResult() {
            return result;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }
    }

    public static class ShowListBean implements Serializable {
        private String title;
        private String val;

        public String getTitle() {
            return title;
        }

        public String getVal() {
            return val;
        }
    }

    public static class ScoreBean implements Serializable {
        private String title;
        private String value_text_size;
        private String value;
        private String value_is_bold;
        private String value_text_color;

        public String getTitle() {
            return title;
        }

        public String getValue_text_size() {
            return value_text_size;
        }

        public String getValue() {
            return value;
        }

        public String getValue_is_bold() {
            return value_is_bold;
        }

        public String getValue_text_color() {
            return value_text_color;
        }
    }

    public static class UserResultBean implements Serializable {
        private String nickname;
        private String character;
        private String poster_show_tag;
        private String title;
        private String character_prefix;
        private String avatar;
        private List<ShowListBean> show_list;

        public String getNickname() {
            return nickname;
        }

        public String getCharacter() {
            return character;
        }

        public String getPoster_show_tag() {
            return poster_show_tag;
        }

        public String getTitle() {
            return title;
        }

        public String getCharacter_prefix() {
            return character_prefix;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<ShowListBean> getShow_list() {
            return show_list;
        }
    }

    public static class MyResultBean implements Serializable {
        private String nickname;
        private String character;
        private String poster_show_tag;
        private String title;
        private String character_prefix;
        private String avatar;
        private List<ShowListBean> show_list;

        public String getNickname() {
            return nickname;
        }

        public String getCharacter() {
            return character;
        }

        public String getPoster_show_tag() {
            return poster_show_tag;
        }

        public String getTitle() {
            return title;
        }

        public String getCharacter_prefix() {
            return character_prefix;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<ShowListBean> getShow_list() {
            return show_list;
        }
    }

    public static class MyinfoBean implements Serializable {
        private String avatar;
        private String nickname;
        private String click_tag;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getClick_tag() {
            return click_tag;
        }
    }

    public static class UserinfoBean implements Serializable {
        private String avatar;
        private String nickname;
        private String gender;
        private String userid;
        private String click_tag;
        private String lock;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getUserid() {
            return userid;
        }

        public String getClick_tag() {
            return click_tag;
        }

        public String getLock() {
            return lock;
        }
    }

    public static class HehunInfoBean implements Serializable {
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class BottomButtonBean implements Serializable {
        private String text;
        private String extend;
        private String tag;

        public String getText() {
            return text;
        }

        public String getExtend() {
            return extend;
        }

        public String getTag() {
            return tag;
        }
    }

    public UserResultBean getUser_result() {
        return user_result;
    }

    public MyResultBean getMy_result() {
        return my_result;
    }

    public String getResult_fenzhi() {
        return result_fenzhi;
    }

    public List<ScoreBean> getFen_list() {
        return fen_list;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getResult_title() {
        return result_title;
    }

    public String getResult_fenzhi_suffix_img() {
        return result_fenzhi_suffix_img;
    }

    public String getShare_img() {
        return share_img;
    }

    public MyinfoBean getMyinfo() {
        return myinfo;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public List<FitDegreeMeasureBean.BestMatchBean> getBest_match() {
        return best_match;
    }

    public String getBest_match_style() {
        return best_match_style;
    }

    public DialogButton getBest_button() {
        return best_button;
    }

    public String getGuwen_svga() {
        return guwen_svga;
    }

    public String getCreate_message() {
        return create_message;
    }

    public String getMessage_body() {
        return message_body;
    }

    public List<String> getRand_avatar_list() {
        return rand_avatar_list;
    }

    public List<MeasurementItemBean> getCalculate_title_list() {
        return calculate_title_list;
    }

    public String getImage_title_mid() {
        return image_title_mid;
    }

    public HehunInfoBean getHehun_info() {
        return hehun_info;
    }

    public BottomButtonBean getBottom_button() {
        return bottom_button;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getRight_title() {
        return right_title;
    }

    public String getSend_msg() {
        return send_msg;
    }

    public String getMsg_text() {
        return msg_text;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getBest_result_toast() {
        return best_result_toast;
    }

    public List<FitDegreeBestButton> getBest_button_list() {
        return best_button_list;
    }

    public String getGuwen_static_img() {
        return guwen_static_img;
    }

    public String getResult_fenzhi_suffix_img_high() {
        return result_fenzhi_suffix_img_high;
    }

    public FitDegreePopupData getPop() {
        return pop;
    }

    public String getRight_title_tag() {
        return right_title_tag;
    }
}
