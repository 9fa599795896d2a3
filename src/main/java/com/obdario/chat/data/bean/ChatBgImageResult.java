/*
 * Holds a chat background listing. The top-level bean wraps one ChatBgDataBean, which carries two
 * file strings, a bottom text, one RightBottomBean and a list of ChatBgImageBean entries. Every
 * field is public and also has a plain getter and setter, so both routes read and write the same
 * storage with no checks or copying. The three nested classes are inner (non-static), so each
 * instance belongs to an enclosing ChatBgImageResult, and code outside must create one with
 * outer.new.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ChatBgImageResult extends BaseBean{
    /**
     * Null until set, so a reader of data.list must check both levels.
     */
    public ChatBgDataBean data;

    public ChatBgDataBean getData() {
        return data;
    }

    public void setData(ChatBgDataBean data) {
        this.data = data;
    }

    public class ChatBgDataBean implements Serializable {

        public String file_min;
        public String file_max;
        public String bottom_text;
        public RightBottomBean right_bottom;
        /**
         * setList stores the reference it is given, so later changes made through that list show
         * up here too.
         */
        public List<ChatBgImageBean> list;

        public String getFile_min() {
            return file_min;
        }

        public void setFile_min(String file_min) {
            this.file_min = file_min;
        }

        public String getFile_max() {
            return file_max;
        }

        public void setFile_max(String file_max) {
            this.file_max = file_max;
        }

        public String getBottom_text() {
            return bottom_text;
        }

        public void setBottom_text(String bottom_text) {
            this.bottom_text = bottom_text;
        }

        public RightBottomBean getRight_bottom() {
            return right_bottom;
        }

        public void setRight_bottom(RightBottomBean right_bottom) {
            this.right_bottom = right_bottom;
        }

        public List<ChatBgImageBean> getList() {
            return list;
        }

        public void setList(List<ChatBgImageBean> list) {
            this.list = list;
        }

    }

    public class RightBottomBean implements Serializable{

        public String show;
        public String text;
        /**
         * Like show, is_c is kept as text; nothing in this class turns it into a boolean or a
         * number.
         */
        public String is_c;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIs_c() {
            return is_c;
        }

        public void setIs_c(String is_c) {
            this.is_c = is_c;
        }
    }

    public class ChatBgImageBean implements Serializable{
        public String b_bg;
        public String s_bg;
        public String is_default;
        public String is_c;
        /**
         * Starts as an empty string rather than null, so getBg_id returns "" for an entry whose id
         * was never assigned, unless it is later set to null.
         */
        public String bg_id="";

        /**
         * These three primitive fields hold per-entry state, so a fresh entry starts with isDown
         * false, downProgress 0 and isStartDown false. Nothing here keeps downProgress within a
         * range or ties it to the two flags.
         */
        public boolean isDown;
        public int downProgress;
        public boolean isStartDown;

        public boolean isDown() {
            return isDown;
        }

        /**
         * Because the accessors are named setDown and isDown, JavaBean tools see the property as
         * down rather than isDown; the same holds for setStartDown and isStartDown.
         */
        public void setDown(boolean down) {
            isDown = down;
        }

        public int getDownProgress() {
            return downProgress;
        }

        public void setDownProgress(int downProgress) {
            this.downProgress = downProgress;
        }

        public boolean isStartDown() {
            return isStartDown;
        }

        public void setStartDown(boolean startDown) {
            isStartDown = startDown;
        }

        public String getB_bg() {
            return b_bg;
        }

        public void setB_bg(String b_bg) {
            this.b_bg = b_bg;
        }

        public String getS_bg() {
            return s_bg;
        }

        public void setS_bg(String s_bg) {
            this.s_bg = s_bg;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getIs_c() {
            return is_c;
        }

        public void setIs_c(String is_c) {
            this.is_c = is_c;
        }

        public String getBg_id() {
            return bg_id;
        }

        public void setBg_id(String bg_id) {
            this.bg_id = bg_id;
        }
    }
}
