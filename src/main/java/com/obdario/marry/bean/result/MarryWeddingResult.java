/*
 * Models a wedding page response as a DataBean with a title, a right-button tag string, a list of
 * MarryWeddingBean entries, a list of ButtonBean entries and one CancelButtonBean. Each ButtonBean
 * pairs display text with a tag string, while the cancel button pairs its text with a
 * MarryPopupBean instead. Nothing is validated, so every field and list may be null.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.model.MarryWeddingBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MarryWeddingResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so Java serialization also writes each non-null MarryWeddingBean and
     * MarryPopupBean it reaches; those types must be serializable too, or writing fails.
     */
    public static class DataBean implements Serializable{
        private String page_title;
        private String right_button_tag;
        private List<MarryWeddingBean> content_list;
        /**
         * Buttons keep list order; nothing here limits their count or rejects duplicate tags.
         */
        private List<ButtonBean> button_list;
        private CancelButtonBean cancel_button;

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public String getRight_button_tag() {
            return right_button_tag;
        }

        public void setRight_button_tag(String right_button_tag) {
            this.right_button_tag = right_button_tag;
        }

        public List<MarryWeddingBean> getContent_list() {
            return content_list;
        }

        public void setContent_list(List<MarryWeddingBean> content_list) {
            this.content_list = content_list;
        }

        public List<ButtonBean> getButton_list() {
            return button_list;
        }

        public void setButton_list(List<ButtonBean> button_list) {
            this.button_list = button_list;
        }

        public CancelButtonBean getCancel_button() {
            return cancel_button;
        }

        public void setCancel_button(CancelButtonBean cancel_button) {
            this.cancel_button = cancel_button;
        }
    }

    /**
     * Holds only a label and a tag string; this class attaches no behaviour to the tag.
     */
    public static class ButtonBean implements Serializable {
        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Unlike ButtonBean, this holds a MarryPopupBean dialog in place of a tag string, and the
     * dialog may be null even when text is set.
     */
    public static class CancelButtonBean implements Serializable{
        private String text;
        private MarryPopupBean dialog;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public MarryPopupBean getDialog() {
            return dialog;
        }

        public void setDialog(MarryPopupBean dialog) {
            this.dialog = dialog;
        }
    }
}
