/*
 * Holds a DataBean with a page title, a right-hand CommonDialogButton, an exit DialogButton and a
 * list of MarryLiveSettingBean entries. Because exit_popup is left empty when the page exits
 * directly, code that reads it should treat null as an expected value rather than an error.
 */
package com.obdario.marry.bean.result;

import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.obdario.chat.entity.DialogButton;
import com.obdario.marry.bean.MarryLiveSettingBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 设置管理
 */
public class MarryLiveSettingResult extends CommonTagBean {

    /**
     * content_list 红娘用户操作项
     * exit_popup 关闭按钮点击弹框, 直接退出时候为空
     * page_title ：设置
     * right_button: {}   帮助按钮
     */


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean  implements Serializable{
        private String page_title;
        /**
         * right_button and exit_popup use two different button types, CommonDialogButton from the
         * common library and DialogButton from the chat package, so one cannot be assigned to the
         * other.
         */
        private CommonDialogButton right_button;
        private DialogButton exit_popup;

        private List<MarryLiveSettingBean> content_list;

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public CommonDialogButton getRight_button() {
            return right_button;
        }

        public void setRight_button(CommonDialogButton right_button) {
            this.right_button = right_button;
        }

        public DialogButton getExit_popup() {
            return exit_popup;
        }

        public void setExit_popup(DialogButton exit_popup) {
            this.exit_popup = exit_popup;
        }

        public List<MarryLiveSettingBean> getContent_list() {
            return content_list;
        }

        /**
         * The list is stored as passed, without copying.
         */
        public void setContent_list(List<MarryLiveSettingBean> content_list) {
            this.content_list = content_list;
        }
    }
}
