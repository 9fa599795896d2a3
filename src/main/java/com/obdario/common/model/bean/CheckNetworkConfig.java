/*
 * Serializable holder for a network-diagnosis policy. It carries a tips text, a result button,
 * host lists for ping and for requests, a CDN host check, a DNS lookup URL and a dialog text for
 * the CDN check. LOCAL_CONFIG is built-in JSON text with one key per field, each named exactly
 * like its field; nothing in this class parses it.
 */
package com.obdario.common.model.bean;

import com.obdario.view.model.bean.ButtonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 检测网络策略
 */
public class CheckNetworkConfig implements Serializable {

    /**
     * Entries are separated by embedded newlines; result_button is a nested object with text and
     * tag, and the three list keys are JSON arrays matching the List<String> fields.
     */
    public static final String LOCAL_CONFIG = "{\"check_tips\":\"您的手机网络处于可用状态而示例应用无法连接网络时，您可以尝试诊断网络，并将诊断结果发送给我们\",\n" +
            "\"result_button\":{\"text\":\"在线客服\",\"tag\":\"mosheng://user_help\"},\n" +
            "\"ping_host_list\":[\"api.example\",\"img.example\",\"www.baidu.com\"],\n" +
            "\"curl_host_list\":[\"https://api.example/visitor_new_count.php\"],\n" +
            "\"curl_cdn_list\":[\"http://img.example/icon/news_kefu.jpg\"],\n" +
            "\"cdn_host_check\":\"cdn.example\",\n" +
            "\"dns_url\":\"https://nstool.netease.com\",\n" +
            "\"cdn_check_dialog_content\":\"\"}";
    /**
     * Each list is null when the source omits it; no getter substitutes an empty list.
     */
    private List<String> ping_host_list;
    private List<String> curl_host_list;
    private List<String> curl_cdn_list;
    private String cdn_host_check;
    /**
     * Typed as ButtonBean, so the nested result_button object must fit that class's shape.
     */
    private ButtonBean result_button;
    private String check_tips;
    private String cdn_check_dialog_content;

    private String dns_url;

    public String getCdn_check_dialog_content() {
        return cdn_check_dialog_content;
    }

    public String getCdn_host_check() {
        return cdn_host_check;
    }

    public String getCheck_tips() {
        return check_tips;
    }

    public List<String> getCurl_cdn_list() {
        return curl_cdn_list;
    }

    public List<String> getCurl_host_list() {
        return curl_host_list;
    }

    public String getDns_url() {
        return dns_url;
    }

    public List<String> getPing_host_list() {
        return ping_host_list;
    }

    public ButtonBean getResult_button() {
        return result_button;
    }

    public void setCdn_check_dialog_content(String cdn_check_dialog_content) {
        this.cdn_check_dialog_content = cdn_check_dialog_content;
    }

    public void setCdn_host_check(String cdn_host_check) {
        this.cdn_host_check = cdn_host_check;
    }

    public void setCheck_tips(String check_tips) {
        this.check_tips = check_tips;
    }

    public void setCurl_cdn_list(List<String> curl_cdn_list) {
        this.curl_cdn_list = curl_cdn_list;
    }

    public void setCurl_host_list(List<String> curl_host_list) {
        this.curl_host_list = curl_host_list;
    }

    public void setDns_url(String dns_url) {
        this.dns_url = dns_url;
    }

    public void setPing_host_list(List<String> ping_host_list) {
        this.ping_host_list = ping_host_list;
    }

    public void setResult_button(ButtonBean result_button) {
        this.result_button = result_button;
    }
}
