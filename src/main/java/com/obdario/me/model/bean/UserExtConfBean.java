package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class UserExtConfBean extends BaseBean implements Serializable {
    private boolean ok;
    private UserExtConfData data;

    public static class UserExtConfData implements Serializable {
        private ConfData ext_sport;
        private ConfData ext_music;
        private ConfData ext_food;
        private ConfData ext_movie;
        private ConfData ext_book;
        private ConfData ext_tour;
        private ConfData ext_tags;
        private List<SelectItem> item_list;
        private RetainPopupInfo sign_title_content;
        private String skip;
        private String label_reward_info;
        private String show_style;
        private RetainPopupInfo retain_popup_info;
        private RetainPopupInfo skip_popup;
        private String proportion;
        private List<String> avatar_reward_info;

        public static class RewardInfoList implements Serializable {
            private List<String> introduce_myself;
            private List<String> label;

            public List<String> getIntroduce_myself() {
                return introduce_myself;
            }

            public List<String> getLabel() {
                return label;
            }

            /** The reward tips of the profile's basic info, more info and signature sections. */
            private List<String> basic_info;
            private List<String> more_info;
            private List<String> sign_info;

            public List<String> getBasic_info() {
                return basic_info;
            }

            public List<String> getMore_info() {
                return more_info;
            }

            public List<String> getSign_info() {
                return sign_info;
            }
        }

        public static class ConfData implements Serializable {
            private List<String> list;
            private int max_select_count;
            private int max_custom_length;

            public static class ConfItemData implements Serializable {
                private String value;
                private int isSelected;
                private int type;
                private List<String> itemDatas;
                private int max_select_count;

                public String getValue() {
                    return value;
                }

                public int getIsSelected() {
                    return isSelected;
                }

                public int getType() {
                    return type;
                }

                public List<String> getItemDatas() {
                    return itemDatas;
                }

                public int getMax_select_count() {
                    return max_select_count;
                }

                public void setIsSelected(int isSelected) {
                    this.isSelected = isSelected;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setItemDatas(List<String> itemDatas) {
                    this.itemDatas = itemDatas;
                }

                public void setMax_select_count(int max_select_count) {
                    this.max_select_count = max_select_count;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public List<String> getList() {
                return list;
            }

            public int getMax_select_count() {
                return max_select_count;
            }

            public int getMax_custom_length() {
                return max_custom_length;
            }
        }

        public static class RetainPopupInfo implements Serializable {
            private String title;
            private String sub_title;
            private String button_text_accept;
            private String button_text_refuse;

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getButton_text_accept() {
                return button_text_accept;
            }

            public String getButton_text_refuse() {
                return button_text_refuse;
            }
        }

        public ConfData getExt_sport() {
            return ext_sport;
        }

        public ConfData getExt_music() {
            return ext_music;
        }

        public ConfData getExt_food() {
            return ext_food;
        }

        public ConfData getExt_movie() {
            return ext_movie;
        }

        public ConfData getExt_book() {
            return ext_book;
        }

        public ConfData getExt_tour() {
            return ext_tour;
        }

        public ConfData getExt_tags() {
            return ext_tags;
        }

        public List<SelectItem> getItem_list() {
            return item_list;
        }

        public RetainPopupInfo getSign_title_content() {
            return sign_title_content;
        }

        public String getSkip() {
            return skip;
        }

        public String getLabel_reward_info() {
            return label_reward_info;
        }

        public String getShow_style() {
            return show_style;
        }

        public RetainPopupInfo getRetain_popup_info() {
            return retain_popup_info;
        }

        public RetainPopupInfo getSkip_popup() {
            return skip_popup;
        }

        public String getProportion() {
            return proportion;
        }

        public List<String> getAvatar_reward_info() {
            return avatar_reward_info;
        }
    }

    public boolean isOk() {
        return ok;
    }

    public UserExtConfData getData() {
        return data;
    }
}
