package com.obdario.chat.model.bean;

import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 召唤接口返回（Gson 解析）：data 为发给对方的召唤消息文案与本地提示。
 */
public class SummonBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String msg;
        private String success_msg;
        private String fail_msg;
        private String time;
        private String to_button_text;
        private String title_text;
        private UserInfo.MessageTips message_tips;

        public String getMsg() {
            return msg;
        }

        public String getSuccess_msg() {
            return success_msg;
        }

        public String getFail_msg() {
            return fail_msg;
        }

        public String getTime() {
            return time;
        }

        public String getTo_button_text() {
            return to_button_text;
        }

        public String getTitle_text() {
            return title_text;
        }

        public UserInfo.MessageTips getMessage_tips() {
            return message_tips;
        }
    }
}
