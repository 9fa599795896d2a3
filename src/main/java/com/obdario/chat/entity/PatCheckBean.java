/*
 * Holds the result strings of a pat check: the display text, the animation background text and the
 * other user's nickname. The setters store values exactly as given, so keeping pat_content in line
 * with the rule described beside it is up to whoever fills the object.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class PatCheckBean implements Serializable {

    public String pat_text;	    //拍一拍的显示文案
    public String pat_content;	   //拍一拍的动画背景文案，仅用于拍一拍的右下背景文案。“pat_real_text”字段如果有值，则该字段与“pat_real_text”相同；否则该字段与“pat_text”相同
    public String to_nick;	//对方昵称

    public String getPat_text() {
        return pat_text;
    }

    public void setPat_text(String pat_text) {
        this.pat_text = pat_text;
    }

    public String getPat_content() {
        return pat_content;
    }

    public void setPat_content(String pat_content) {
        this.pat_content = pat_content;
    }

    public String getTo_nick() {
        return to_nick;
    }

    public void setTo_nick(String to_nick) {
        this.to_nick = to_nick;
    }

}
