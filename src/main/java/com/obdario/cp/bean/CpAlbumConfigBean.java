/*
 * Holds the text configuration for the love-record album: a page title, a word limit, two deletion
 * prompts, default and empty-state wording, and print_info button settings. The bean does no
 * validation; every value is stored and returned as set.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * cp空间-恋爱记录数据配置
 *
 */
public class CpAlbumConfigBean implements Serializable {

    public String title;
    /**
     * word_limit is stored as text. A caller that needs a number must parse it and handle a null
     * or non-numeric value itself.
     */
    public String word_limit;
    /**
     * del_text and del_text_last are two separate prompts, and the choice between them is made by
     * callers, not here.
     */
    public String del_text;
    public String default_word;
    public String empty_text;
    public String del_text_last;
    /**
     * Reuses CpButtonBean, so the print entry has the same label, text, tag and click tips shape
     * as the other configurable buttons.
     */
    public CpButtonBean print_info;

    public String getDefault_word() {
        return default_word;
    }

    public String getDel_text() {
        return del_text;
    }

    public String getDel_text_last() {
        return del_text_last;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public CpButtonBean getPrint_info() {
        return print_info;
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

    public void setDel_text(String del_text) {
        this.del_text = del_text;
    }

    public void setDel_text_last(String del_text_last) {
        this.del_text_last = del_text_last;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setPrint_info(CpButtonBean print_info) {
        this.print_info = print_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWord_limit(String word_limit) {
        this.word_limit = word_limit;
    }
}
