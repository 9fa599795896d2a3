/*
 * Describes a popup that asks for dating conditions: its texts and image, which condition keys to
 * show, and the option lists to pick from. show_list names each condition through ShowKeyBean,
 * while income_map and education_map hold name/value pairs as ConfigData and education_new_map
 * holds the same pairs as ConfigSelectData, which the pickerview library can display directly
 * through getPickerViewText. Every value, flags included, is kept as a String, so a flag such as
 * is_must arrives as text, for example "1", not as a number.
 */
package com.obdario.nearby.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * 婚恋条件弹窗
 */

public class MarriageConditionsPopupData implements Serializable {

    private String button_text;//提交按钮
    private String desc;//描述
    private String title;//标题
    private String pic;//图片
    /**
     * A String flag, not a boolean; the class attaches no meaning to its values.
     */
    private String show_close;//是否展示关闭按钮
    private String tag;
    private String default_age;//默认年龄标签
    /**
     * Each entry pairs a key with its label, required flag and prompt text; the order and content
     * come from whatever fills the bean.
     */
    private List<ShowKeyBean> show_list;

    private List<ConfigData> income_map;
    /**
     * Same element type as income_map, so both lists carry plain name/value pairs with no picker
     * support.
     */
    private List<ConfigData> education_map;

    /**
     * Holds the same name/value shape as education_map but as ConfigSelectData, so the list can be
     * handed to a pickerview widget without conversion.
     */
    private List<ConfigSelectData> education_new_map;

    public String getButton_text() {
        return button_text;
    }

    public String getDefault_age() {
        return default_age;
    }

    public String getDesc() {
        return desc;
    }

    public List<ConfigData> getEducation_map() {
        return education_map;
    }

    public List<ConfigSelectData> getEducation_new_map() {
        return education_new_map;
    }

    public List<ConfigData> getIncome_map() {
        return income_map;
    }

    public String getPic() {
        return pic;
    }

    public String getShow_close() {
        return show_close;
    }

    public List<ShowKeyBean> getShow_list() {
        return show_list;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setDefault_age(String default_age) {
        this.default_age = default_age;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEducation_map(List<ConfigData> education_map) {
        this.education_map = education_map;
    }

    public void setEducation_new_map(List<ConfigSelectData> education_new_map) {
        this.education_new_map = education_new_map;
    }

    public void setIncome_map(List<ConfigData> income_map) {
        this.income_map = income_map;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setShow_list(List<ShowKeyBean> show_list) {
        this.show_list = show_list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ShowKeyBean implements Serializable {
        /**
         * is_must : 1
         * key : income
         * key_name : 收入
         * toast_text : 请选择收入
         */

        private String is_must;
        private String key;
        private String key_name;
        private String toast_text;

        public String getIs_must() {
            return is_must;
        }

        public String getKey() {
            return key;
        }

        public String getKey_name() {
            return key_name;
        }

        public String getToast_text() {
            return toast_text;
        }

        public void setIs_must(String is_must) {
            this.is_must = is_must;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public void setToast_text(String toast_text) {
            this.toast_text = toast_text;
        }
    }

    /**
     * A display name paired with a value; both are Strings, so a value such as "1" is never parsed
     * here.
     */
    public static class ConfigData implements Serializable {

        /**
         * name : 20-29岁
         * value : 1
         */

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same two fields as ConfigData plus the IPickerViewData method, which the picker uses to get
     * each row's label.
     */
    public static class ConfigSelectData implements Serializable, IPickerViewData {

        /**
         * name : 20-29岁
         * value : 1
         */

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        /**
         * Returns name, not value, so the picker shows the label while the value stays available
         * through getValue.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
