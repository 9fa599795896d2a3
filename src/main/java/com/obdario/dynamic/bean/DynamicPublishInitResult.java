/*
 * Holds the setup data for publishing a blog post: tag titles and button texts, an empty-content
 * hint, a pre-submit popup and a tag popup. The outer class adds only a data field to
 * CommonTagBean, and every nested type implements Serializable, so DataBean and its parts can be
 * passed on without the outer result. A single ButtonBean shape serves the empty hint, every popup
 * button and every tag list entry. All flags stay strings, so callers compare them as text, for
 * example against "0" or "1".
 */
package com.obdario.dynamic.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 发布动态初始化
 */
public class DynamicPublishInitResult extends CommonTagBean{


    /**
     * data : {"empty_type":{"text":"正文内容缺少话题标签哟~","type":"0"},"tag_title":"聊天列表优先被搜到","select_tag_title":"选择相应的标签内容","confirm_button_text":"放回","select_label_button_text":"主动选择标签","pre_popup":{"title":"信息提交保护","content":"你正在进行一项可能会有风险的操作，系统检测到你是女生，不能随意留下联系方式，点击确认将放弃本次操作","button":[{"text":"继续提交","type":"0","select":"0"},{"text":"放弃","type":"0","select":"0"}]},"tag_popup":{"title":"聊天列表优先被搜到","list":[{"text":"发视频聊天列表优先被搜到","type":"0","select":"0"},{"text":"获取更多曝光，下播提醒新动态和聊天列表优先被搜到","type":"0","select":"0"}]},"show_tag":"1"}
     */

    private DataBean data;

    /**
     * Null until setData runs; callers must check it before reading nested fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable on its own, and every field is a String or another Serializable nested type
     * here, so the whole group serializes together.
     */
    public static class DataBean implements Serializable{
        /**
         * empty_type : {"text":"正文内容缺少话题标签哟~","type":"0"}
         * tag_title : 聊天列表优先被搜到
         * select_tag_title : 选择相应的标签内容
         * confirm_button_text : 放回
         * select_label_button_text : 主动选择标签
         * pre_popup : {"title":"信息提交保护","content":"你正在进行一项可能会有风险的操作，系统检测到你是女生，不能随意留下联系方式，点击确认将放弃本次操作","button":[{"text":"继续提交","type":"0","select":"0"},{"text":"放弃","type":"0","select":"0"}]}
         * tag_popup : {"title":"聊天列表优先被搜到","list":[{"text":"发视频聊天列表优先被搜到","type":"0","select":"0"},{"text":"获取更多曝光，下播提醒新动态和聊天列表优先被搜到","type":"0","select":"0"}]}
         * show_tag : 1
         */

        private ButtonBean empty_type;
        /**
         * Plain text values with no defaults; an absent value stays null.
         */
        private String tag_title;
        private String select_tag_title;
        private String confirm_button_text;
        private String select_label_button_text;
        private PrePopupBean pre_popup;
        private TagPopupBean tag_popup;
        private String show_tag; // 标签有效性（0：无效，1：显示）

        /**
         * Reuses ButtonBean, but the sample entry carries only text and type, so select should not
         * be relied on here.
         */
        public ButtonBean getEmpty_type() {
            return empty_type;
        }

        public void setEmpty_type(ButtonBean empty_type) {
            this.empty_type = empty_type;
        }

        public String getTag_title() {
            return tag_title;
        }

        public void setTag_title(String tag_title) {
            this.tag_title = tag_title;
        }

        public String getSelect_tag_title() {
            return select_tag_title;
        }

        public void setSelect_tag_title(String select_tag_title) {
            this.select_tag_title = select_tag_title;
        }

        public String getConfirm_button_text() {
            return confirm_button_text;
        }

        public void setConfirm_button_text(String confirm_button_text) {
            this.confirm_button_text = confirm_button_text;
        }

        public String getSelect_label_button_text() {
            return select_label_button_text;
        }

        public void setSelect_label_button_text(String select_label_button_text) {
            this.select_label_button_text = select_label_button_text;
        }

        public PrePopupBean getPre_popup() {
            return pre_popup;
        }

        public void setPre_popup(PrePopupBean pre_popup) {
            this.pre_popup = pre_popup;
        }

        public TagPopupBean getTag_popup() {
            return tag_popup;
        }

        public void setTag_popup(TagPopupBean tag_popup) {
            this.tag_popup = tag_popup;
        }

        public String getShow_tag() {
            return show_tag;
        }

        public void setShow_tag(String show_tag) {
            this.show_tag = show_tag;
        }

    }

    /**
     * One shared shape for three roles: the empty-content hint, each pre_popup button and each
     * tag_popup list entry. type and select are strings, not numbers or booleans.
     */
    public static class ButtonBean implements Serializable{
        /**
         * text : 继续提交
         * type : 0
         * select : 0
         */

        private String text;
        private String type;
        private String select;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Text such as "0"; compare as a string, since this class does no conversion.
         */
        public String getSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
        }
    }

    /**
     * Pre-submit popup: title, body text and an ordered list of buttons.
     */
    public static class PrePopupBean implements Serializable{
        /**
         * title : 信息提交保护
         * content : 你正在进行一项可能会有风险的操作，系统检测到你是女生，不能随意留下联系方式，点击确认将放弃本次操作
         * button : [{"text":"继续提交","type":"0","select":"0"},{"text":"放弃","type":"0","select":"0"}]
         */

        private String title;
        private String content;
        /**
         * The getter returns this list reference itself, so a caller that changes it changes this
         * bean.
         */
        private List<ButtonBean> button;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

    }

    /**
     * Tag popup: a title and an ordered list of entries built from ButtonBean.
     */
    public static class TagPopupBean implements Serializable{
        /**
         * title : 聊天列表优先被搜到
         * list : [{"text":"发视频聊天列表优先被搜到","type":"0","select":"0"},{"text":"获取更多曝光，下播提醒新动态和聊天列表优先被搜到","type":"0","select":"0"}]
         */

        private String title;
        /**
         * Null until set; callers iterating it must check for null first.
         */
        private List<ButtonBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ButtonBean> getList() {
            return list;
        }

        public void setList(List<ButtonBean> list) {
            this.list = list;
        }

    }
}
