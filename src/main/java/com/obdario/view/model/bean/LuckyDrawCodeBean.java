/*
 * Extends BaseBean with a lucky draw payload, where DataBean holds a NowIssue and a list of
 * ListData. Both NowIssue and ListData carry an issue string, a text string and a list of CodeList
 * entries, and NowIssue adds a max_code_get string. CodeList is shared by both and holds a code, a
 * prize level, a tag and an isLast flag.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LuckyDrawCodeBean extends BaseBean {

    public DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public NowIssue now_issue;
        public List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public NowIssue getNow_issue() {
            return now_issue;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }

        public void setNow_issue(NowIssue now_issue) {
            this.now_issue = now_issue;
        }
    }

    /**
     * Has the same issue, text and code_list fields as NowIssue but no max_code_get; the two are
     * unrelated classes, so a value of one cannot be assigned to the other.
     */
    public static class ListData implements Serializable {
        public String issue;
        public String text;
        public List<CodeList> code_list;

        public List<CodeList> getCode_list() {
            return code_list;
        }

        public String getIssue() {
            return issue;
        }


        public String getText() {
            return text;
        }

        public void setCode_list(List<CodeList> code_list) {
            this.code_list = code_list;
        }


        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    public static class NowIssue implements Serializable {
        /**
         * Kept as a String, so any numeric use needs parsing, and the caller must handle a null or
         * non-numeric value.
         */
        public String max_code_get;
        public String issue;
        public String text;
        public List<CodeList> code_list;

        public List<CodeList> getCode_list() {
            return code_list;
        }

        public String getMax_code_get() {
            return max_code_get;
        }

        public String getText() {
            return text;
        }

        public String getIssue() {
            return this.issue;
        }

        public void setCode_list(List<CodeList> code_list) {
            this.code_list = code_list;
        }

        public void setMax_code_get(String max_code_get) {
            this.max_code_get = max_code_get;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

    }

    /**
     * Its only constructor takes code and prize_level, so new instances start with tag null and
     * isLast false until the setters run.
     */
    public static class CodeList implements Serializable {
        public String code;
        public String prize_level;
        public String tag;
        /**
         * Read through isLast() and written through setLast(boolean), so a JavaBeans-style mapping
         * sees the property name as last rather than isLast.
         */
        public boolean isLast;

        public CodeList(String code, String prize_level) {
            this.code = code;
            this.prize_level = prize_level;
        }

        public String getCode() {
            return code;
        }

        public String getPrize_level() {
            return prize_level;
        }

        public String getTag() {
            return tag;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

}
