/*
 * Pairs a list of ChatSquareListBean.TabListBean entries from the chat package with one
 * RightButton under CommonTagBean. The getters and setters only read and replace these two public
 * fields.
 */
package com.obdario.view.model.bean;

import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class PropsTabBean extends CommonTagBean {

    public RightButton right_button;

    public List<ChatSquareListBean.TabListBean> data;


    public List<ChatSquareListBean.TabListBean> getData() {
        return data;
    }

    public void setData(List<ChatSquareListBean.TabListBean> data) {
        this.data = data;
    }

    public RightButton getRight_button() {
        return right_button;
    }

    public void setRight_button(RightButton right_button) {
        this.right_button = right_button;
    }


    /**
     * Has the same two string fields as PropsStoneBean.DataBean.RightButtonBean but is a separate
     * class, so values cannot be assigned across without copying.
     */
    public static class RightButton implements Serializable {
        public String text;
        public String tag;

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
}
