/*
 * Carries a quick-message page response: four page texts, a show_add_emoji value and the list of
 * QuickMessage entries. Each accessor reads or replaces one field as a whole, with no checks or
 * conversion.
 */
package com.obdario.chat.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.QuickMessage;

import java.util.List;

public class QuickMessageResult extends BaseBean {

    /**
     * page_title : 快捷消息
     * add_page_title : 添加快捷消息
     * add_page_tips : 添加快捷消息提示
     * long_click_top : 长按编辑
     * data : [{"content":"打字 {emoji} 词条1","id":"1","emoji":"1"},{"content":"打字 {emoji}  词条2","id":"2","emoji":"2"},{"content":"打字  {emoji}词条3","id":"3","emoji":"3"}]
     */

    private String page_title;
    private String add_page_title;
    private String add_page_tips;
    private String long_click_top;
    /**
     * show_add_emoji is not in the sample payload above, so a response without it leaves this
     * field null.
     */
    private String show_add_emoji;
    /**
     * In the sample, each entry's content holds a literal {emoji} token beside its own emoji
     * value, and this class leaves that text untouched.
     */
    private List<QuickMessage> data;


    public String getAdd_page_tips() {
        return add_page_tips;
    }

    public String getAdd_page_title() {
        return add_page_title;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * result too.
     */
    public List<QuickMessage> getData() {
        return data;
    }

    public String getLong_click_top() {
        return long_click_top;
    }

    public String getPage_title() {
        return page_title;
    }

    public String getShow_add_emoji() {
        return show_add_emoji;
    }

    public void setAdd_page_tips(String add_page_tips) {
        this.add_page_tips = add_page_tips;
    }

    public void setAdd_page_title(String add_page_title) {
        this.add_page_title = add_page_title;
    }

    public void setData(List<QuickMessage> data) {
        this.data = data;
    }

    public void setLong_click_top(String long_click_top) {
        this.long_click_top = long_click_top;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public void setShow_add_emoji(String show_add_emoji) {
        this.show_add_emoji = show_add_emoji;
    }
}
