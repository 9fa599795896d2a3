/*
 * Serializable holder of three strings, base_url, help_url and real_ip, kept in public fields with
 * plain getters and setters. None has an initializer, so each stays null until it is set.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class RefreshBaseUrlBean implements Serializable {
    public String base_url;
    public String help_url;
    public String real_ip;

    public String getBase_url() {
        return this.base_url;
    }

    public String getHelp_url() {
        return this.help_url;
    }

    public String getReal_ip() {
        return this.real_ip;
    }

    public void setBase_url(String str) {
        this.base_url = str;
    }

    public void setHelp_url(String str) {
        this.help_url = str;
    }

    public void setReal_ip(String str) {
        this.real_ip = str;
    }
}
