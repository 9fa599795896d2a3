/*
 * Holds an SVGA animation URL with its play time plus two more strings, reset_blog_comment and
 * text, all kept as text with no checks.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class DynamicVideoAnimaBean implements Serializable{
    private String svga_url;//	发布按钮点击后播放的动画
    /**
     * duration holds milliseconds as text, so "1500" has to be parsed to 1500 before use;
     * Long.parseLong on null or on "1.5s" throws NumberFormatException.
     */
    private String duration;//	svga动画的播放时间，毫秒
    private String reset_blog_comment;//	发布后默认的内容
    private String text;

    public String getDuration() {
        return duration;
    }

    public String getReset_blog_comment() {
        return reset_blog_comment;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public String getText() {
        return text;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setReset_blog_comment(String reset_blog_comment) {
        this.reset_blog_comment = reset_blog_comment;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public void setText(String text) {
        this.text = text;
    }
}
