package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 私聊消息提示规则弹窗的内容（Gson 解析）：标题、正文、按钮文字与点击跳转 tag。
 */
public class MsgTipsRuleBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String button_text;
        private String tag;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getTag() {
            return tag;
        }
    }
}
