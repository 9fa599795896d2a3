/*
 * Describes one configurable item: its key and name, display strings such as title, unit, color,
 * style and section, a required flag with tips, current and default values including a province
 * and city pair, and a list of OptionsEntity choices taken from the nearby search entity model.
 * MarriageConditionsBean holds a list of these. All scalar values are strings, and nothing checks
 * that value or the defaults match an entry in options.
 */
package com.obdario.marriage.bean;

import com.obdario.nearby.entity.SearchParameterEntity.OptionsEntity;

import java.io.Serializable;
import java.util.List;

public class ListInitBean implements Serializable {
    public String style;
    /**
     * A string flag paired with required_tips; the class never reads it, so its accepted values
     * are up to callers.
     */
    public String required;
    public String unit;
    /**
     * Three default fields, default_select, default_value and default_desc, are kept apart from
     * value; setting value leaves them untouched, and the reverse holds too.
     */
    public String default_select;
    public String type;
    public String key;
    /**
     * Province and city defaults are separate strings, and nothing here ties the city to the
     * province.
     */
    public String  default_province;
    public String  default_city;
    public String name;
    public String required_tips;
    public String value;
    public String default_desc;
    public String title;
    public String color;
    public String section;
    public String default_value;
    /**
     * OptionsEntity is a nested type of SearchParameterEntity, imported directly. The list is
     * stored as given, so a null list stays null.
     */
    public List<OptionsEntity> options;

    public String getColor() {
        return color;
    }

    public String getDefault_city() {
        return default_city;
    }

    public String getDefault_desc() {
        return default_desc;
    }

    public String getDefault_province() {
        return default_province;
    }

    public String getDefault_select() {
        return default_select;
    }

    public String getDefault_value() {
        return default_value;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public String getRequired() {
        return required;
    }

    public String getRequired_tips() {
        return required_tips;
    }

    public String getSection() {
        return section;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDefault_city(String default_city) {
        this.default_city = default_city;
    }

    public void setDefault_desc(String default_desc) {
        this.default_desc = default_desc;
    }

    public void setDefault_province(String default_province) {
        this.default_province = default_province;
    }

    public void setDefault_select(String default_select) {
        this.default_select = default_select;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setRequired_tips(String required_tips) {
        this.required_tips = required_tips;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
