/*
 * Holds one ranking view: a title, a text for an empty list, rule notes, column headings and the
 * ranked users. The rules nest three levels: RuleDesc has a title and a list of TipsBean, and each
 * TipsBean has a title and a list of content lines. All lists are stored as passed, without
 * copying.
 */
package com.obdario.marry.bean;

import java.io.Serializable;
import java.util.List;

public class MarryLiveRankDataBean implements Serializable {

    private String title;
    /**
     * Text to show in place of the list, for when the list is null or empty.
     */
    private String empty_text;
    /**
     * May be null; callers check it before reading the rule tips.
     */
    private RuleDesc rule_desc;
    /**
     * Column heading strings; nothing here checks that their count matches the fields shown for
     * each user.
     */
    private List<String> list_title;
    /**
     * The ranked users as MarryUserInfo entries, kept in the order the setter receives them.
     */
    private List<MarryUserInfo> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public RuleDesc getRule_desc() {
        return rule_desc;
    }

    public void setRule_desc(RuleDesc rule_desc) {
        this.rule_desc = rule_desc;
    }

    public List<String> getList_title() {
        return list_title;
    }

    public void setList_title(List<String> list_title) {
        this.list_title = list_title;
    }

    public List<MarryUserInfo> getList() {
        return list;
    }

    public void setList(List<MarryUserInfo> list) {
        this.list = list;
    }

    /**
     * The rules section: a heading and an ordered list of TipsBean sections.
     */
    public static class RuleDesc implements Serializable{

        private String title;
        private List<TipsBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<TipsBean> getList() {
            return list;
        }

        public void setList(List<TipsBean> list) {
            this.list = list;
        }

    }

    /**
     * One rule section with a title and its lines of text; an empty or null content_list means no
     * lines.
     */
    public static class TipsBean implements Serializable{

        private String title;
        private List<String> content_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getContent_list() {
            return content_list;
        }

        public void setContent_list(List<String> content_list) {
            this.content_list = content_list;
        }
    }
}
