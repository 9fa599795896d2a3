/*
 * Wraps the payment response: the result holds one MarryPaymentBean whose to_tag string and
 * MarryPayChatInfoBean are stored and returned unchanged, each null until set.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.model.MarryPayChatInfoBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class MarryPaymentResult extends CommonTagBean {

    private MarryPaymentBean data;

    public MarryPaymentBean getData() {
        return data;
    }

    public void setData(MarryPaymentBean data) {
        this.data = data;
    }

    /**
     * Serializable, so a non-null message_info must also be serializable for Java serialization of
     * this bean to succeed.
     */
    public static class MarryPaymentBean implements Serializable {
        private String to_tag;
        private MarryPayChatInfoBean message_info;

        public String getTo_tag() {
            return to_tag;
        }

        public void setTo_tag(String to_tag) {
            this.to_tag = to_tag;
        }

        public MarryPayChatInfoBean getMessage_info() {
            return message_info;
        }

        public void setMessage_info(MarryPayChatInfoBean message_info) {
            this.message_info = message_info;
        }
    }
}
