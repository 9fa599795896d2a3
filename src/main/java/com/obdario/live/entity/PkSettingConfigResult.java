/*
 * Holds the PK setting configuration. data.config_list is a list of named groups, each with its
 * own list of LivePkSettingBean entries, so a setting is reached in two steps. The extra json
 * String sits beside data on the result object and is independent of it: setting one does not fill
 * the other.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class PkSettingConfigResult extends CommonTagBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Separate from data; nothing here parses it or keeps the two in step.
     */
    public String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public static class DataBean implements Serializable {
        public List<ConfigListBean> config_list;

        public List<ConfigListBean> getConfig_list() {
            return config_list;
        }

        public void setConfig_list(List<ConfigListBean> config_list) {
            this.config_list = config_list;
        }
    }

    public static class ConfigListBean implements Serializable {

        public String name;
        public List<LivePkSettingBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<LivePkSettingBean> getList() {
            return list;
        }

        public void setList(List<LivePkSettingBean> list) {
            this.list = list;
        }
    }
}
