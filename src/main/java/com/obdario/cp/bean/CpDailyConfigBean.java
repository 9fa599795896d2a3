/*
 * Holds the configuration for the CP daily feed page: a title, a word limit, default wording,
 * empty_info with per-view empty-state texts, two CpButtonBean settings (header_hint and
 * print_info) and a list of CpTabBean tabs. All values are stored and returned as set, with no
 * checks.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cp空间-恋爱日常数据配置
 *
 */
public class CpDailyConfigBean implements Serializable {

    public String title;
    /**
     * Stored as text; callers must parse it and handle a null or non-numeric value.
     */
    public String word_limit;
    /**
     * empty_info holds separate my, to and all entries, and callers choose which one to read.
     */
    public CpEmptyInfoBean empty_info;
    public String default_word;
    /**
     * header_hint and print_info share the CpButtonBean shape, so each has a label, text, tag and
     * click tips.
     */
    public CpButtonBean header_hint;
    public CpButtonBean print_info;
    /**
     * getTab returns this same list object, so a caller that edits it changes the bean's tabs too.
     */
    public List<CpTabBean> tab;

    public String getDefault_word() {
        return default_word;
    }

    public CpEmptyInfoBean getEmpty_info() {
        return empty_info;
    }

    public CpButtonBean getHeader_hint() {
        return header_hint;
    }

    public CpButtonBean getPrint_info() {
        return print_info;
    }

    public List<CpTabBean> getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public String getWord_limit() {
        return word_limit;
    }

    public void setDefault_word(String default_word) {
        this.default_word = default_word;
    }

    public void setEmpty_info(CpEmptyInfoBean empty_info) {
        this.empty_info = empty_info;
    }

    public void setHeader_hint(CpButtonBean header_hint) {
        this.header_hint = header_hint;
    }

    public void setPrint_info(CpButtonBean print_info) {
        this.print_info = print_info;
    }

    public void setTab(List<CpTabBean> tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWord_limit(String word_limit) {
        this.word_limit = word_limit;
    }
}
