package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpLockDetailDataBean implements Serializable {
    public String button_text;
    public String button_text_desc;
    public String selected;
    public CpLockDetailDataBean.SubmitTipsBean submit_tips;
    public String gold;
    public String id;
    public String corner_mark;
    public String name;
    public String img_url;
    public String lock_svga;

    public String getButton_text() {
        return button_text;
    }

    public String getButton_text_desc() {
        return button_text_desc;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public CpLockDetailDataBean.SubmitTipsBean getSubmit_tips() {
        return submit_tips;
    }

    public String getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLock_svga() {
        return lock_svga;
    }

    public static class SubmitTipsBean implements Serializable {
        public String show_unpopup;
        public String content;
        public String select_unpopup;
        public String select_unpopup_text;
        public List<ButtonBean> button;

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public String getContent() {
            return content;
        }

        public String getSelect_unpopup() {
            return select_unpopup;
        }

        public String getSelect_unpopup_text() {
            return select_unpopup_text;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public static class ButtonBean implements Serializable {
            public String text;
            public String tag;

            public String getText() {
                return text;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
