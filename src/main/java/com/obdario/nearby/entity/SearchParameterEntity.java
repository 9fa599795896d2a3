package com.obdario.nearby.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索条件: one search parameter of the nearby/marriage search (key, shown name, chosen value,
 * its options), as the search config JSON gives it. nameDefault/valueDefault keep the default
 * shown when the user resets, hotOrOther marks the hot ("1") and other ("2") groups, and viewType
 * picks the row layout of the multi-item adapters.
 */
public class SearchParameterEntity implements MultiItemEntity, Serializable {

    private String key;
    private String name;
    private String value;
    private String title;
    private String type;
    private String unit;
    private String style;
    private String section;
    private String is_auto;
    private String hintString;
    private List<OptionsEntity> options;

    private String nameDefault;
    private String valueDefault;
    private String hotOrOther;
    private int level;
    private int viewType;

    @Override
    public int getItemType() {
        return viewType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStyle() {
        return style;
    }

    public String getSection() {
        return section;
    }

    public String getIs_auto() {
        return is_auto;
    }

    public String getHintString() {
        return hintString;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public String getValueDefault() {
        return valueDefault;
    }

    public void setValueDefault(String valueDefault) {
        this.valueDefault = valueDefault;
    }

    public String getHotOrOther() {
        return hotOrOther;
    }

    public void setHotOrOther(String hotOrOther) {
        this.hotOrOther = hotOrOther;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 选项: one choice of a parameter (shown name and the value sent).
     */
    /** An option as the pickers' wheels show it: its name. */
    public static class OptionsEntity implements MultiItemEntity, Serializable, com.bigkoo.pickerview.model.IPickerViewData {
        private String name;
        private String value;
        private int viewType;

        @Override
        public int getItemType() {
            return viewType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
