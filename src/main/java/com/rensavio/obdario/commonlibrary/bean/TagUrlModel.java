package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A link tag found in a message: its whole markup (html), the url it opens, the text shown and
 * where that text starts in the shown message.
 */
public class TagUrlModel implements Serializable {
    private String url;
    private String content;
    private String html;
    private int index;

    public TagUrlModel(String url, String content) {
        this.url = url;
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
