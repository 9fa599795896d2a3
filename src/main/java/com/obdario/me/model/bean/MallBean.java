package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class MallBean implements Serializable {
    private DataBean data;

    public static class DataBean implements Serializable {
        private String empty_tips;
        private String no_input_tips;
        private String title;
        private List<TagListBean> tag_list;
        private TopInfoBean top_info;

        public static class TagListBean implements Serializable {
            private String title;
            private String defaultX;
            private String type;

            public String getTitle() {
                return title;
            }

            public String getDefaultX() {
                return defaultX;
            }

            public String getType() {
                return type;
            }
        }

        public static class TopInfoBean implements Serializable {
            private CreditTotalBean credit_total;
            private CreditDetailBean credit_detail;
            private CreditTodayBean credit_today;
            private CreditYesterdayBean credit_yesterday;

            public static class CreditTotalBean implements Serializable {
                private String title;
                private String value;
                private String img;

                public String getTitle() {
                    return title;
                }

                public String getValue() {
                    return value;
                }

                public String getImg() {
                    return img;
                }
            }

            public static class CreditDetailBean implements Serializable {
                private String title;
                private String tag;

                public String getTitle() {
                    return title;
                }

                public String getTag() {
                    return tag;
                }
            }

            public static class CreditTodayBean implements Serializable {
                private String title;
                private String value;
                private String img;
                private String img_right;

                public String getTitle() {
                    return title;
                }

                public String getValue() {
                    return value;
                }

                public String getImg() {
                    return img;
                }

                public String getImg_right() {
                    return img_right;
                }
            }

            public static class CreditYesterdayBean implements Serializable {
                private String title;
                private String value;
                private String img;
                private String img_right;

                public String getTitle() {
                    return title;
                }

                public String getValue() {
                    return value;
                }

                public String getImg() {
                    return img;
                }

                public String getImg_right() {
                    return img_right;
                }
            }

            public CreditTotalBean getCredit_total() {
                return credit_total;
            }

            public CreditDetailBean getCredit_detail() {
                return credit_detail;
            }

            public CreditTodayBean getCredit_today() {
                return credit_today;
            }

            public CreditYesterdayBean getCredit_yesterday() {
                return credit_yesterday;
            }
        }

        public String getEmpty_tips() {
            return empty_tips;
        }

        public String getNo_input_tips() {
            return no_input_tips;
        }

        public String getTitle() {
            return title;
        }

        public List<TagListBean> getTag_list() {
            return tag_list;
        }

        public TopInfoBean getTop_info() {
            return top_info;
        }
    }

    public DataBean getData() {
        return data;
    }
}
