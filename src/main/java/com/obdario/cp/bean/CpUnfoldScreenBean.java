package com.obdario.cp.bean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenBean implements Serializable {
    public String template_id;
    public String content;
    public String sign;
    public String id;
    public String label;
    public String create_time;
    public String open_time;
    public String day;
    public String status;
    public String status_desc;
    public String pic;
    public List<ButtonBean> button;
    public String top_tips;

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getDay() {
        return day;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getPic() {
        return pic;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public static class ButtonBean implements Serializable {
        public String text;
        public DialogButton pop;
        public String tag;

        public String getText() {
            return text;
        }

        public DialogButton getPop() {
            return pop;
        }

        public String getTag() {
            return tag;
        }
    }
}
