/*
 * Describes one search parameter group: a name and key, start and end colours, a line count, a
 * chosen value and a list of ParamsBean options. Nothing here parses line_count or ties
 * chooseValue to any option, so callers must do both and keep them consistent.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class SuperSearchParamsBean implements Serializable {

    public String name;
    public String key;
    public String start_color;
    public String end_color;
    /**
     * line_count is a string with no conversion here, so parse it before use and handle null or
     * non-numeric input.
     */
    public String line_count;
    public String chooseValue;
    public List<ParamsBean> options;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStart_color() {
        return start_color;
    }

    public void setStart_color(String start_color) {
        this.start_color = start_color;
    }

    public String getEnd_color() {
        return end_color;
    }

    public void setEnd_color(String end_color) {
        this.end_color = end_color;
    }

    public String getLine_count() {
        return line_count;
    }

    public void setLine_count(String line_count) {
        this.line_count = line_count;
    }

    public String getChooseValue() {
        return chooseValue;
    }

    public void setChooseValue(String chooseValue) {
        this.chooseValue = chooseValue;
    }

    public List<ParamsBean> getOptions() {
        return options;
    }

    public void setOptions(List<ParamsBean> options) {
        this.options = options;
    }

    /**
     * ParamsBean is a non-static inner class, so each instance holds a hidden reference to an
     * enclosing SuperSearchParamsBean and can only be built as outer.new ParamsBean(). Serializing
     * an option also serializes that enclosing object.
     */
    public class ParamsBean implements Serializable {

        public String name_icon;
        public String name;
        public String value;
        public String key;
        /**
         * is_default is a string flag and no values for it are defined here, so compare it with
         * equals against whatever codes the caller expects.
         */
        public String is_default;

        public String getName_icon() {
            return name_icon;
        }

        public void setName_icon(String name_icon) {
            this.name_icon = name_icon;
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

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
