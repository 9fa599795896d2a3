/*
 * Describes one field of an appointment settings form: its tag and key, a title and description, a
 * mandatory flag, hint text, a default value and text, a toast text, an optional user info, and a
 * titled list of options. Each option is an OptionBean that implements the picker library's
 * IPickerViewData, so an option list can be handed straight to a picker view, which shows each
 * option's name. MarryWeddingBean extends this class and derives its view type from key, so the
 * fields here are shared by every wedding row.
 */
package com.obdario.marry.model;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.obdario.marry.bean.MarryUserInfo;

import java.io.Serializable;
import java.util.List;

public class MarryMakeAppointmentSettingModelBean implements Serializable {
    private String tag;
    private String title;
    private String title_desc;
    /**
     * Kept as a String flag that this class never interprets, so callers decide which values count
     * as mandatory.
     */
    private String is_mandatory;
    private String hint_text;
    private String default_value;
    private String default_text;
    /**
     * MarryWeddingBean.getItemType reads key, so changing the key values a row carries changes
     * which view that row gets.
     */
    private String key;
    private String option_title;
    private List<OptionBean> option;
    private String toast;
    private MarryUserInfo userinfo;
    
    public static class OptionBean implements Serializable, IPickerViewData {
        private String name;
        private String value;
        
        public String getName() {
            return name;
        }
    
        /**
         * Returns name, not value, so the picker shows the name. The value is stored beside it and
         * is only returned by getValue.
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
    
    public String getDefault_text() {
        return default_text;
    }
    
    public String getDefault_value() {
        return default_value;
    }
    
    public String getHint_text() {
        return hint_text;
    }
    
    public String getIs_mandatory() {
        return is_mandatory;
    }
    
    public String getKey() {
        return key;
    }
    
    /**
     * Returns the stored list itself, not a copy. Edits made through it change this bean, and it
     * is null when unset.
     */
    public List<OptionBean> getOption() {
        return option;
    }
    
    public String getOption_title() {
        return option_title;
    }
    
    public String getTag() {
        return tag;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getTitle_desc() {
        return title_desc;
    }
    
    public String getToast() {
        return toast;
    }
    
    public MarryUserInfo getUserinfo() {
        return userinfo;
    }
    
    public void setDefault_text(String default_text) {
        this.default_text = default_text;
    }
    
    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }
    
    public void setHint_text(String hint_text) {
        this.hint_text = hint_text;
    }
    
    public void setIs_mandatory(String is_mandatory) {
        this.is_mandatory = is_mandatory;
    }
    
    public void setKey(String key) {
        this.key = key;
    }
    
    public void setOption(List<OptionBean> option) {
        this.option = option;
    }
    
    public void setOption_title(String option_title) {
        this.option_title = option_title;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setTitle_desc(String title_desc) {
        this.title_desc = title_desc;
    }
    
    public void setToast(String toast) {
        this.toast = toast;
    }
    
    public void setUserinfo(MarryUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
