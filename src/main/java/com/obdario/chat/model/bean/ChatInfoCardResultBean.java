package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 私聊顶部资料卡（getChatInfoCard 接口，Gson 解析）：认证、城市、相册、基础资料与合婚分数。
 * 资料卡也随消息扩展 infoCardBean 保存。
 */
public class ChatInfoCardResultBean extends BaseBean {
    private InfoCardBean data;

    public InfoCardBean getData() {
        return data;
    }

    public static class InfoCardBean implements Serializable {
        private String userId; // 本地：资料卡所属的聊天对象
        private VerifyBean verify;
        private CityBean city_info;
        private PhotoBean photo_info;
        private BasicBean basic_info;
        private ScoreBean score;
        private String sys_tips;
        private String show_spouse_matching;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public VerifyBean getVerify() {
            return verify;
        }

        public CityBean getCity_info() {
            return city_info;
        }

        public PhotoBean getPhoto_info() {
            return photo_info;
        }

        public BasicBean getBasic_info() {
            return basic_info;
        }

        public ScoreBean getScore() {
            return score;
        }

        public String getSys_tips() {
            return sys_tips;
        }

        public String getShow_spouse_matching() {
            return show_spouse_matching;
        }

        /**
         * 相册照片列表（photo_info.info），没有时为 null。
         */
        public List<PhotoInfoBean> getPhotos() {
            return photo_info == null ? null : photo_info.getInfo();
        }

        public static class VerifyBean implements Serializable {
            private String title;
            private List<InfoBean> info;

            public String getTitle() {
                return title;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public static class InfoBean implements Serializable {
                private String type;
                private String status;
                private String text;
                private String invite_type_classify;

                public String getType() {
                    return type;
                }

                public String getStatus() {
                    return status;
                }

                public String getText() {
                    return text;
                }

                public String getInvite_type_classify() {
                    return invite_type_classify;
                }
            }
        }

        public static class CityBean implements Serializable {
            private String title;
            private List<String> info;

            public String getTitle() {
                return title;
            }

            public List<String> getInfo() {
                return info;
            }
        }

        public static class PhotoBean implements Serializable {
            private String title;
            private String invite_type_classify;
            private List<PhotoInfoBean> info;

            public String getTitle() {
                return title;
            }

            public String getInvite_type_classify() {
                return invite_type_classify;
            }

            public List<PhotoInfoBean> getInfo() {
                return info;
            }
        }

        public static class PhotoInfoBean implements Serializable {
            private String id;
            private String thumb;
            private String large;
            private String description;
            private String egg;
            private String praise;
            private String is_praise;
            private String price;
            private String unlock_times;
            private String status;
            private String share;
            private String width;
            private String height;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getLarge() {
                return large;
            }

            public String getDescription() {
                return description;
            }

            public String getEgg() {
                return egg;
            }

            public String getPraise() {
                return praise;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public String getPrice() {
                return price;
            }

            public String getUnlock_times() {
                return unlock_times;
            }

            public String getStatus() {
                return status;
            }

            public String getShare() {
                return share;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }
        }

        public static class BasicBean implements Serializable {
            private String title;
            private List<String> info;

            public String getTitle() {
                return title;
            }

            public List<String> getInfo() {
                return info;
            }
        }

        public static class ScoreBean implements Serializable {
            private String type;
            private String title;
            private String score;
            private String unit;
            private String color;
            private String bg_img;
            private String tag;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getScore() {
                return score;
            }

            public String getUnit() {
                return unit;
            }

            public String getColor() {
                return color;
            }

            public String getBg_img() {
                return bg_img;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
